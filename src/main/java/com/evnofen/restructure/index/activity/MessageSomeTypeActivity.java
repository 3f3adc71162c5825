/*
 * Lists the messages of one category, chosen by a MessageType passed in the intent, under a
 * matching title. The type sets the header text and is passed to SubMessageAdapter, which fills
 * the list.
 */
package com.evnofen.restructure.index.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.Utils;
import com.evnofen.agent.R;
import com.evnofen.restructure.index.adapter.SubMessageAdapter;

public class MessageSomeTypeActivity extends FastActivity {

    public static final String ARG_MESSAGE_TYPE="messageType";

    SubMessageAdapter mAdapter;

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(com.gxz.R.id.title)
    TextView mTitle;
    @Bind(R.id.list)
    ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        init();
    }

    private void init()
    {
        // The enum arrives as a Serializable extra under ARG_MESSAGE_TYPE; Java enums are
        // serializable by default.
        MessageType type=(MessageType)getIntent().getSerializableExtra(ARG_MESSAGE_TYPE);
        // Each of the three constants sets its own title text.
        switch (type)
        {
            case REGISTER:
                mTitle.setText("注册消息");
                break;
            case ORDER:
                mTitle.setText("订单动态");
                break;
            case PROMOTE:
                mTitle.setText("推广费消息");
                break;
        }

        mBack.setImageDrawable(Utils.tintDrawable(getResources().getDrawable(R.drawable.header_arrow),getResources().getColor(android.R.color.white)));

        // The adapter receives the type together with this activity as its context.
        mList.setAdapter(mAdapter=new SubMessageAdapter(this,type));
    }

    @Bind(R.id.back)
    public void back(View view)
    {
        finish();
    }

    /**
     * Three message categories, order updates, registration and promotion fees, matching the
     * titles set in init.
     */
    public enum MessageType
    {
        ORDER,REGISTER,PROMOTE
    }

}
