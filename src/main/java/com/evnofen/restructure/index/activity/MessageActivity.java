/*
 * Shows the message center as two pages in a ViewPager, with platform messages first and the
 * user's own messages second, switched by a radio group. The pager holds fragments through a
 * CommonFragmentViewPager built from title and fragment pairs. When the activity is destroyed, it
 * posts an EventRefreshMessageReaded event through EventObserver, so observers of that event learn
 * that the message center has closed.
 */
package com.evnofen.restructure.index.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.fastlib.annotation.Bind;
import com.fastlib.app.EventObserver;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.Utils;
import com.evnofen.agent.R;
import com.evnofen.restructure.commom.CommonFragmentViewPager;
import com.evnofen.restructure.index.fragment.MyMessageFragment;
import com.evnofen.restructure.index.fragment.OfficialMessageFragment;
import com.evnofen.restructure.index.model_bean.EventRefreshMessageReaded;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 消息中心
 */
public class MessageActivity extends FastActivity {
    //快读消息
    public static final String METHOD_MESSAGE = "msgInfoList";
    //保存消息已读标识
    public static final String METHOD_READED = "saveMsgReadFlagInfo";

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        init();
    }

    private void init()
    {
        // A raw list of title and fragment pairs. Its order sets the page index, 0 for platform
        // messages and 1 for the user's messages, and the radio handler relies on that order.
        List list=new ArrayList<>();
        list.add(Pair.create("平台消息",new OfficialMessageFragment()));
        list.add(Pair.create("我的消息",new MyMessageFragment()));

        mViewPager.setAdapter(new CommonFragmentViewPager(getSupportFragmentManager(),list));

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the officialMessage button selects page 0. Any other checked id, including
                // -1 when the group is cleared, selects page 1, without animation.
                if(i==R.id.officialMessage)
                    mViewPager.setCurrentItem(0,false);
                else mViewPager.setCurrentItem(1,false);
            }
        });

        // Tints the header arrow drawable white before showing it on the back button.
        mBack.setImageDrawable(Utils.tintDrawable(getResources().getDrawable(R.drawable.header_arrow),getResources().getColor(android.R.color.white)));
    }

    /**
     * Bound to the same back view as mBack, so a tap on it closes the screen.
     */
    @Bind(R.id.back)
    public void finishSelf(View v)
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is sent after super.onDestroy, once the user has left the message center.
        EventObserver.getInstance().sendEvent(new EventRefreshMessageReaded());
    }
}
