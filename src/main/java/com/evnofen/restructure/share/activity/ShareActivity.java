/*
 * Deprecated screen that pages through four fragment tabs under a tab strip. On each page change
 * it posts an EventRefreshList naming the selected page's fragment class, so that fragment can
 * reload.
 */
package com.evnofen.restructure.share.activity;

import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fastlib.adapter.CommonFragmentViewPagerAdapter;
import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.google.android.material.tabs.TabLayout;
import com.evnofen.agent.R;
import com.evnofen.restructure.share.bean.EventRefreshList;
import com.evnofen.restructure.share.fragment.IndexFragment;
import com.evnofen.restructure.share.fragment.MomentsFragment;
import com.evnofen.restructure.share.fragment.ToolFragment;
import com.evnofen.restructure.share.fragment.VisitHistoryFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ShareActivity extends FastActivity {

    /**
     * These service method names are the same strings that ProblemDetailActivity passes as
     * literals for hiding, reporting and deleting.
     */
    public static final String METHOD_COVER="saveShareUnattentionInfo";//屏蔽
    public static final String METHOD_INFORM="saveShareReportInfo";//举报
    public static final String METHOD_DEL_THINGS="deleteShareInfo";//删除发言

    @Bind(R.id.tabLayout) TabLayout mTabLayout;
    @Bind(R.id.viewPager) ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_share);

        List<Pair<String,Fragment>> tabs=new ArrayList<>();
        tabs.add(Pair.create("分享",new IndexFragment()));
        tabs.add(Pair.create("用户说",new MomentsFragment()));
        tabs.add(Pair.create("谁看我",new VisitHistoryFragment()));
        tabs.add(Pair.create("工具",new ToolFragment()));
        // The limit counts pages on each side of the current one. With four pages, 4 keeps all of
        // them alive, so switching tabs never recreates a fragment.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(),tabs));
        // Links the tab strip to the pager, so selecting a tab moves the pager and swiping the
        // pager moves the selected tab.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 map to a class. The tool page at position 3 sends the
                // event with a null target.
                Class target=null;
                switch(position){
                    case 0: target=IndexFragment.class;break;
                    case 1: target=MomentsFragment.class;break;
                    case 2: target=VisitHistoryFragment.class;break;
                }
                // The event is posted on every selection, including a return to a page that is
                // already loaded.
                EventObserver.getInstance().sendEvent(new EventRefreshList(target));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
