/*
 * Shows the article list in a RecyclerView with pull-to-refresh, leaving loading to
 * ArticleAdapter, which is also given the SwipeRefreshLayout. The list reloads on every resume, on
 * swipe, on return from an article detail screen, and when an EventRefreshList naming exactly this
 * class arrives through EventObserver. The edit button sends logged-out users to login and
 * otherwise opens IndexFragment.sToEditUrl in a WebView. onCreateView builds the adapter, so it
 * exists before onResume first calls refresh.
 */
package com.evnofen.restructure.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastlib.annotation.Event;
import com.fastlib.app.EventObserver;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.restructure.share.activity.ArticleDetailActivity;
import com.evnofen.restructure.share.adapter.ArticleAdapter;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.bean.ResponseArticleList;

/**
 * 描述 文章列表
 */
public class ArticleFragment extends Fragment {
    /**
     * Request code matched in onActivityResult to reload after the detail screen closes.
     */
    public static final int REQ_ARTICLE_DETAIL=1;
    /**
     * Created in initView; every refresh path goes through it.
     */
    ArticleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.frag_page_article,null);
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ArticleFragment refresh");
        mAdapter.refresh();
    }

    private void initView(View rootView){
        final SwipeRefreshLayout refresh=rootView.findViewById(R.id.refresh);
        ImageView toEdit=rootView.findViewById(R.id.toEdit);
        final RecyclerView rv=rootView.findViewById(R.id.list);
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Spinner starts before the first load; setRefresh below hands this same layout to the
        // adapter.
        refresh.setRefreshing(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter=new ArticleAdapter(getContext()));
        mAdapter.setRefresh(refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.refresh();
            }
        });
        toEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login and never reach the edit page.
                if(!WlbxAccountManage.getInstance().isUserIsLogin()){
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // The URL comes from IndexFragment's banner response and is null until one
                // succeeds or after its view is destroyed, in which case the tap does nothing.
                if(!TextUtils.isEmpty(IndexFragment.sToEditUrl)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", IndexFragment.sToEditUrl);
                    intent.putExtra("webTitle", "朋友圈文章加名片");
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position comes from the adapter's own click callback, so it indexes the
                // adapter's current data.
                ResponseArticleList.Article article=mAdapter.getItemAtPosition(i);
                Intent intent=new Intent(getContext(), ArticleDetailActivity.class);
                intent.putExtra("id",article.shareArticleInfoId);
                intent.putExtra("title",article.articleTitle);
                intent.putExtra("url",article.detailUrl);
                // Started for a result so onActivityResult can refresh when the user comes back.
                startActivityForResult(intent,REQ_ARTICLE_DETAIL);
            }
        });

        // Registers eRefreshList with EventObserver; onDestroy removes it.
        EventObserver.getInstance().subscribe(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads after every return from the detail
        // screen, cancel included.
        if(requestCode==REQ_ARTICLE_DETAIL){
            mAdapter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventObserver.getInstance().unsubscribe(this);
    }

    @Event
    public void eRefreshList(EventRefreshList eventRefreshList){
        // Only an event carrying this fragment's exact runtime class reloads; IndexFragment sends
        // ArticleFragment.class when tab 0 is selected, and a null class never matches.
        if(eventRefreshList.getmClass()==getClass()) {
            System.out.println("ArticleFragment refresh");

            mAdapter.refresh();
        }
    }
}
