/*
 * Shows the user's message list through MyMessageFromInterfaceAdapter, above three entry rows for
 * order, register and promote messages. Each row's right-hand arrow is tinted from the order
 * label's text colour. Each row starts MessageSomeTypeActivity with a "messageType" extra holding
 * the matching MessageType constant, which selects the category that activity shows.
 */
package com.evnofen.restructure.index.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fastlib.utils.Utils;
import com.evnofen.agent.R;
import com.evnofen.restructure.index.activity.MessageSomeTypeActivity;
import com.evnofen.restructure.index.adapter.MyMessageFromInterfaceAdapter;

public class MyMessageFragment extends Fragment
{
    ListView mListView;
    /**
     * These are the clickable entry rows, separate from the label TextViews found below.
     */
    View mRegisterMessage,mOrderMessage,mPromoteMessage;

    MyMessageFromInterfaceAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent drops the root's layout_* attributes. The view is returned
        // for the fragment manager to attach.
        View v=inflater.inflate(R.layout.fragment_my_message,null);
        init(v);
        return v;
    }

    private void init(View v)
    {
        mListView=(ListView)v.findViewById(R.id.list);
        mOrderMessage=v.findViewById(R.id.orderMessage);
        mRegisterMessage=v.findViewById(R.id.registerMessage);
        mPromoteMessage=v.findViewById(R.id.promoteMessage);

        TextView orderMessageTv=(TextView)v.findViewById(R.id.orderMessageTv);
        TextView registerMessageTv=(TextView)v.findViewById(R.id.registerMessageTv);
        TextView promoteMessageTv=(TextView)v.findViewById(R.id.promoteMessageTv);

        // The adapter is created with the fragment's context and also kept in mAdapter.
        mListView.setAdapter(mAdapter=new MyMessageFromInterfaceAdapter(getContext()));
        // One arrow drawable is loaded and tinted three times, each time with the order label's
        // default text colour. All three arrows therefore share that colour, whatever colour the
        // other labels have.
        Drawable drawable=getResources().getDrawable(R.drawable.content_arrow);
        orderMessageTv.setCompoundDrawablesWithIntrinsicBounds(null,null, Utils.tintDrawable(drawable,orderMessageTv.getTextColors().getDefaultColor()),null);
        registerMessageTv.setCompoundDrawablesWithIntrinsicBounds(null,null, Utils.tintDrawable(drawable,orderMessageTv.getTextColors().getDefaultColor()),null);
        promoteMessageTv.setCompoundDrawablesWithIntrinsicBounds(null,null, Utils.tintDrawable(drawable,orderMessageTv.getTextColors().getDefaultColor()),null);

        // The three listeners differ only in the MessageType constant they put in the
        // "messageType" extra.
        mOrderMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(getContext(), MessageSomeTypeActivity.class);
                intent.putExtra("messageType", MessageSomeTypeActivity.MessageType.ORDER);
                startActivity(intent);
            }
        });

        mRegisterMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(getContext(),MessageSomeTypeActivity.class);
                intent.putExtra("messageType", MessageSomeTypeActivity.MessageType.REGISTER);
                startActivity(intent);
            }
        });

        mPromoteMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(getContext(),MessageSomeTypeActivity.class);
                intent.putExtra("messageType", MessageSomeTypeActivity.MessageType.PROMOTE);
                startActivity(intent);
            }
        });
    }
}
