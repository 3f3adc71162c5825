/*
 * Builds a fragment whose whole view is one centered TextView; newInstance puts the title in the
 * argument bundle under BUNDLE_TITLE, and onCreateView reads it back from there each time the view
 * is created.
 */
package com.evnofen.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class PersonalVpSimpleFragment extends Fragment {

    public static final String BUNDLE_TITLE = "title";

    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 从bundle中取出字符串
        Bundle bundle = getArguments();
        // When the fragment was made without arguments, mTitle stays null and the TextView gets no
        // title.
        if (bundle != null) {
            mTitle = bundle.getString(BUNDLE_TITLE);
        }
        // 设置TextView的标题以及居中显示
        TextView tv = new TextView(getActivity());
        tv.setText(mTitle);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * 利用newInstance()生成此Fragment实例，并利用bundle携带要TextView显示的文本
     */
    public static PersonalVpSimpleFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);

        PersonalVpSimpleFragment fragment = new PersonalVpSimpleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
