/*
 * Shows the honor list screen from layout activity_honorlist; initView and setupListeners add
 * nothing to BaseActivity.
 */
package com.evnofen.agent.ui.activity;

import com.evnofen.agent.R;
import com.evnofen.agent.base.BaseActivity;

/**
 * 荣誉榜
 */

public class HonorListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_honorlist;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setupListeners() {

    }
}
