/*
 * Hosts the platform-message list: it inflates the layout, finds its ListView and attaches a new
 * OfficialMessageFromInterfaceAdapter built with the fragment's context.
 */
package com.evnofen.restructure.index.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evnofen.agent.R;
import com.evnofen.restructure.index.adapter.OfficialMessageFromInterfaceAdapter;

public class OfficialMessageFragment extends Fragment
{
    ListView mListView;

    OfficialMessageFromInterfaceAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_official_message,null);
        init(v);
        return v;
    }

    private void init(View v)
    {
        mListView=(ListView)v.findViewById(R.id.list);
        // The adapter is kept in mAdapter. It is created each time init runs from onCreateView.
        mListView.setAdapter(mAdapter=new OfficialMessageFromInterfaceAdapter(getContext()));
    }
}
