/*
 * Shows a pull-to-refresh list of posters and opens a preview for the tapped one. An edit button
 * leads to the poster templates, or to login when no user is logged in. onCreateView subscribes to
 * EventObserver before init builds the list, and onDestroy ends the subscription. The adapter is
 * asked to reload on resume, on a pull-down, after a preview closes, on any
 * EventRefreshPosterList, and on an EventRefreshList aimed at this class.
 */
package com.evnofen.restructure.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.share.activity.PosterTemplateActivity;
import com.evnofen.restructure.share.activity.PreviewPosterActivity;
import com.evnofen.restructure.share.adapter.PosterAdapter;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.bean.EventRefreshPosterList;
import com.evnofen.restructure.share.bean.ResponsePoster;

/**
 * Description:海报
 */
public class PosterFragment extends Fragment {
    /**
     * Request code for the preview screen. onActivityResult matches it and reloads the list
     * whatever result code comes back.
     */
    public static final int REQ_PREVIEW_POSTER=1;

    PosterAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the article page layout, which also holds the toEdit image view used in init.
        View ret = inflater.inflate(R.layout.frag_page_article,null);
        EventObserver.getInstance().subscribe(this);
        init(ret);
        return ret;
    }

    private void init(View root){
        SwipeRefreshLayout swipeRefreshLayout=(SwipeRefreshLayout) root.findViewById(R.id.refresh);
        RecyclerView recyclerView=(RecyclerView) root.findViewById(R.id.list);
        ImageView toEditView=(ImageView) root.findViewById(R.id.toEdit);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter=new PosterAdapter(getContext()));
        // The adapter gets the refresh layout it shares with the pull-down listener below.
        mAdapter.setRefresh(swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        // The shared layout's edit button gets the poster-specific icon here.
        toEditView.setImageResource(R.drawable.to_edit_article_red);
        toEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked on every tap, so a login finished between taps leads to
                // the template screen on the next tap.
                if(!WlbxAccountManage.getInstance().isUserIsLogin()){
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getContext(), PosterTemplateActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The item listener is set through setListener, this adapter's own setter.
        mAdapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the poster's id and image URL reach the preview. It is started for a result
                // so that closing it reloads the list through onActivityResult.
                ResponsePoster.Poster poster = mAdapter.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), PreviewPosterActivity.class);
                intent.putExtra("id", poster.shareImgPosterInfoId);
                intent.putExtra("url", poster.imgUrl);
                startActivityForResult(intent, REQ_PREVIEW_POSTER);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_PREVIEW_POSTER is handled. Any other request code falls through with no effect.
        switch (requestCode){
            case REQ_PREVIEW_POSTER:
                mAdapter.refresh();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("PosterFragment refresh");
        // Runs on each resume, including the first one after onCreateView, so the spinner turned
        // on in init is followed by a load without an extra call.
        mAdapter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreateView, so neither @Event handler is called after
        // destruction.
        EventObserver.getInstance().unsubscribe(this);
    }

    @Event
    public void refresPosterList(EventRefreshPosterList eventReFresh){
        mAdapter.refresh();
    }
    @Event
    public void eRefreshList(EventRefreshList eventRefreshList){
        // The classes are compared by reference, so only an event naming exactly PosterFragment
        // triggers a reload.
        if(eventRefreshList.getmClass()==getClass()){
            System.out.println("PosterFragment refresh");
            mAdapter.refresh();
        }
    }
}
