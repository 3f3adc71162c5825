/*
 * Hosts the agent's order lists as swipeable tabs and lets the user filter them through a dialog.
 * The pager gets its pages from PersonalOrderPageAdapter, and the tab strip is bound to that
 * pager. The filter button opens PersonOrderScreenFragment pre-filled with the last chosen name
 * and date range. When the user confirms, the values are stored in this activity and posted as a
 * PersonOredeFilterEvent on the default EventBus, where any subscriber can apply them.
 */
package com.evnofen.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.gxz.PagerSlidingTabStrip;
import com.evnofen.adapter.PersonalOrderPageAdapter;
import com.evnofen.even.PersonOredeFilterEvent;
import com.evnofen.fragment.PersonOrderScreenFragment;

import org.greenrobot.eventbus.EventBus;

public class PersonalOrderActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView tvFilter;
    private PagerSlidingTabStrip tabsStrip;
    private ViewPager viewPager;
    private ImageView ivBack;
    /**
     * Last filter values confirmed in the dialog. They are null until the first confirmation and
     * are passed back as the dialog's arguments so it reopens with them.
     */
    private String apptName;
    private String oldAcceptDateStart;
    private String oldAcceptDateEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_order);
        bindView();
    }

    private void bindView() {
        tvFilter = findViewById(R.id.bt_personalOrder_filter);
        tvFilter.setOnClickListener(this);
        ivBack = findViewById(R.id.im_personalOrder_back);
        ivBack.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_personalOrder);
        viewPager.setAdapter(new PersonalOrderPageAdapter(getSupportFragmentManager()));
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.pageTab_personalOrder);
        tabsStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_personalOrder_filter:
                //筛选
                showFilterDialog();
                break;

            case R.id.im_personalOrder_back:
                //返回
                finish();
                break;
        }
    }

    /**
     * 显示筛选dialog
     */
    private void showFilterDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag must match the one used in show below. An earlier instance still attached is
        // removed in the same transaction, so only one filter dialog exists at a time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("personInsuranceOrderScreenFragment");
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        // Putting the transaction on the back stack lets the back key close the dialog by popping
        // it.
        fragmentTransaction.addToBackStack(null);
        PersonOrderScreenFragment personOrderScreenFragment = new PersonOrderScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apptName", apptName);
        bundle.putString("oldAcceptDateStart", oldAcceptDateStart);
        bundle.putString("oldAcceptDateEnd", oldAcceptDateEnd);
        personOrderScreenFragment.setArguments(bundle);
        personOrderScreenFragment.setOnValueChangeListener(new PersonOrderScreenFragment.onValueChangeListener() {
            @Override
            public void onValue(String name, String oldAcceptDateStart, String oldAcceptDateEnd) {
                PersonalOrderActivity.this.apptName = name;
                PersonalOrderActivity.this.oldAcceptDateStart = oldAcceptDateStart;
                PersonalOrderActivity.this.oldAcceptDateEnd = oldAcceptDateEnd;
                // The fields are set before posting, so this event and the next dialog carry the
                // same values.
                EventBus.getDefault().post(new PersonOredeFilterEvent(apptName, PersonalOrderActivity.this.oldAcceptDateStart, PersonalOrderActivity.this.oldAcceptDateEnd));
            }
        });
        personOrderScreenFragment.show(fragmentTransaction, "personInsuranceOrderScreenFragment");
    }
}
