/*
 * Shows a pull-to-refresh list of platform news items and opens a detail screen for the tapped
 * item. init connects the RecyclerView to a PlatformInfoAdapter, gives the adapter the refresh
 * layout, and subscribes the fragment to EventObserver. From then on the adapter is asked to
 * reload on every resume, on a pull-down, on return from the detail screen, and on an
 * EventRefreshList aimed at this class. The subscription ends in onDestroy.
 */
package com.evnofen.restructure.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.bean.ShareBean;
import com.evnofen.restructure.share.activity.PlatformDetailActivity;
import com.evnofen.restructure.share.adapter.PlatformInfoAdapter;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.bean.ResponsePlatformInfo;

/**
 * Description:平台资讯
 */
public class PlatformInfoFragment extends Fragment {
    /**
     * Request code for the detail screen. onActivityResult matches it and reloads the list
     * whatever result code comes back.
     */
    public static final int REQ_PLATFORM_DETAIL=1;

    /**
     * Assigned in init during onCreateView, so onResume, onActivityResult and the event handler
     * run only after it exists.
     */
    PlatformInfoAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.frag_page_platform_info,null);
        init(ret);
        return ret;
    }

    private void init(View root){
        SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout) root.findViewById(R.id.refresh);
        RecyclerView recyclerView=(RecyclerView) root.findViewById(R.id.list);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The spinner shows before any data arrives, and the same layout goes to the adapter just
        // below.
        refreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter=new PlatformInfoAdapter(getContext()));

        mAdapter.setRefresh(refreshLayout);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index in the adapter. The item's detail URL, id and
                // title image become the intent extras and the ShareBean sent as the shareMode
                // extra.
                ResponsePlatformInfo.PlatformInfo info = mAdapter.getItemAtPosition(position);
                Intent intent = new Intent(getContext(), PlatformDetailActivity.class);
                intent.putExtra("url", info.detailUrl);
                intent.putExtra("webTitle", "平台咨询");
                intent.putExtra("id", info.platformMsgInfoId);
                ShareBean shareBean = new ShareBean();
                shareBean.url = info.detailUrl;
                shareBean.content = "";
                shareBean.title = "平台咨询";
                shareBean.cover = info.titleImg;
                intent.putExtra("shareMode", shareBean);
                // Started for a result so that closing the detail screen reaches onActivityResult
                // and reloads the list.
                startActivityForResult(intent, REQ_PLATFORM_DETAIL);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        // eRefreshList receives events only between this call and the unsubscribe in onDestroy.
        EventObserver.getInstance().subscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("PlatformInfoFragment refresh");
        // Runs on every return to the foreground, including the first one after onCreateView, so
        // the initial load needs no separate call.
        mAdapter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_PLATFORM_DETAIL is handled. Any other request code falls through with no
        // effect.
        switch (requestCode){
            case REQ_PLATFORM_DETAIL:
                mAdapter.refresh();
                break;
        }
    }

    @Event
    public void eRefreshList(EventRefreshList eventRefreshList){
        // The classes are compared by reference, so only an event naming exactly
        // PlatformInfoFragment reloads this list. Events for other fragments or subclasses are
        // ignored.
        if(eventRefreshList.getmClass()==getClass()){
            System.out.println("PlatformInfoFragment refresh");
            mAdapter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventObserver.getInstance().unsubscribe(this);
    }
}
