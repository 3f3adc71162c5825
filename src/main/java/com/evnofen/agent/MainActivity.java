/*
 * Hosts the app's four tabs: two HomeActivity tabs with orderType "01" and "02", a customer tab
 * and a personal tab. On start it reloads login fields into Common from the preferences file that
 * LoginActivity writes and registers for logout events. It also runs the privacy-dialog and
 * version checks. When opened with IS_FROM_LOGIN it queries adverts and opens AdvertActivity if
 * any URLs come back. A logout event reopens LoginActivity, and two back presses within 1.5
 * seconds end the process.
 */
package com.evnofen.agent;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.app.EventObserver;
import com.fastlib.db.SaveUtil;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.application.VersionManager;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.even.LogoutEvent;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.customter.activity.CustomerActivity;
import com.evnofen.restructure.index.activity.AdvertActivity;
import com.evnofen.restructure.index.fragment.FirstShareExperienceFragment;
import com.evnofen.restructure.index.model_bean.Advert;
import com.evnofen.restructure.me.activity.MeActivity;
import com.evnofen.utils.ToastUtils;
import com.evnofen.utils.permission.RunTimePermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends TabActivity {

    private TabHost tabHost;
    /**
     * index is the tab shown and currentPosition the one just clicked. Both start at 0, matching
     * the tab selected in onCreate.
     */
    private int index, currentPosition;
    private TextView[] tabGroup;
    /**
     * Times of the last two back-key presses, older first, used to detect a double press.
     */
    private long[] keyBack = new long[2];

    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static MainActivity mOwner;

    public static final String IS_FROM_LOGIN = "isFromLogin";
    public static final String METHOD_ADVERT = "getAdvertImage";
    public static final String SAVE_SP_FIRST_EXPERIENCE = "firstExperience";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventObserver.getInstance().subscribe(this);
        EventBus.getDefault().register(this);
        mOwner = this;

        // Each key defaults to "", so before any login the Common fields hold empty strings rather
        // than null.
        SharedPreferences sp = getSharedPreferences(Common.path, 0);
        Common.mobile = sp.getString("mobile", "");
        Common.ifcomit = sp.getString("ifcomit", "");
        Common.agentId = sp.getString("agentId", "");
        Common.isGroupLeader = sp.getString("isGroupLeader", "");
        Common.sharePageUrl = sp.getString("sharePageUrl","");
        /**
         * 主要目的是获取TabActivity中的TabHost对象
         */
        tabHost = getTabHost();
        Intent OrderIntent = new Intent(this, HomeActivity.class);
        OrderIntent.putExtra("orderType", "01");
        Intent InsureIntent = new Intent(this, HomeActivity.class);
        InsureIntent.putExtra("orderType", "02");
        Intent CustomerIntent = new Intent(this, CustomerActivity.class);
        Intent MeIntent = new Intent(this, MeActivity.class);
        // Tags "0" to "3" match the positions set in onTabClicked and the indices of tabGroup, so
        // the addTab order and the tabGroup array must stay aligned.
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator("0")
                .setContent(OrderIntent));
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
                .setContent(InsureIntent));
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
                .setContent(CustomerIntent));
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                .setContent(MeIntent));

        tabGroup = new TextView[]{
                (TextView) findViewById(R.id.tabProductOrder),
                (TextView) findViewById(R.id.tabProductInsure),
                (TextView) findViewById(R.id.tabCustomer),
                (TextView) findViewById(R.id.tabMe)
        };
        tabHost.setCurrentTab(0);
        tabGroup[0].setSelected(true);
        new PrivacyPolicyDialog(this).firstInstallAppShow();           //判断是否首次安装app
        new VersionManager(this).checkAndUpdateVersion();           //检测版本
        checkNeedOpenAdvert();
    }

    public void onTabClicked(View v) {
        switch (v.getId()) {
            case R.id.tabProductOrder:
                currentPosition = 0;
                break;
            case R.id.tabProductInsure:
                currentPosition = 1;
                break;
            case R.id.tabCustomer:
                currentPosition = 2;
                break;
            case R.id.tabMe:
                // The personal tab needs login. Without it LoginActivity opens and the current
                // selection stays unchanged.
                if (WlbxAccountManage.getInstance().isUserIsLogin()) {
                    currentPosition = 3;
                } else {
                    Intent loginIntent = new Intent(this,LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                break;
        }

        // Returning also avoids the swap below, which for the same tab would select it and then
        // immediately deselect it.
        if (index == currentPosition) {    //点击自己不做反应
            return;
        }
        tabHost.setCurrentTab(currentPosition);
        tabGroup[currentPosition].setSelected(true);
        tabGroup[index].setSelected(false);
        index = currentPosition;
    }

    //退出登录监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LogOutEvent(LogoutEvent event) {
        // LoginActivity is started before finish, so a screen remains after this activity closes.
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RunTimePermissionUtil.onHandlePermissionResult(this,requestCode,permissions,grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so a destroyed instance stops receiving logout
        // events.
        EventBus.getDefault().unregister(this);
        EventObserver.getInstance().unsubscribe(this);
        mOwner = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Slot 0 gets the previous press time. Presses at 10000 and 11200 ms differ by 1200,
            // which is under 1500, so the app exits. Presses at 10000 and 12000 only show the
            // toast. The first press compares against 0, so it never exits.
            keyBack[0] = keyBack[1];
            keyBack[1] = System.currentTimeMillis();
            if (keyBack[1] - keyBack[0] < 1500) {
                finish();
                // System.exit ends the whole process after this activity finishes.
                System.exit(0);
            } else {
                ToastUtils.showToast(this, "再按一次退出程序", Gravity.CENTER);
            }
        } else {
            handle = super.dispatchKeyEvent(event);
        }
        return handle;
    }

    /**
     * 登录成功后查询广告
     */
    private WlbxGsonResponse<CommonBean<List<Advert>>> advertResponse = new WlbxGsonResponse<CommonBean<List<Advert>>>() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            N.showShort(MainActivity.this, getString(R.string.err_net));
        }

        @Override
        public void onResponse(CommonBean<List<Advert>> response) {
            super.onResponse(response);
            // On success, each advert's url is collected, and AdvertActivity starts only if at
            // least one URL exists. A failed reply shows the server message, and a network error
            // shows err_net.
            if (response.getSuccess()) {
                Intent intent = new Intent(MainActivity.this, AdvertActivity.class);
                List<String> advertList = new ArrayList<>();
                if (response.getObj() != null && !response.getObj().isEmpty()) {
                    for (Advert advert : response.getObj()) {
                        advertList.add(advert.url);
                    }
                }
                intent.putExtra("advertList", (ArrayList<String>) advertList);
                if (!advertList.isEmpty()) {
                    startActivity(intent);
                }
            } else {
                N.showShort(MainActivity.this, response.getMsg());
            }
        }
    };

    private void checkNeedOpenAdvert() {
        // Only a launch carrying IS_FROM_LOGIN, as LoginActivity sends, queries adverts for the
        // stored agent id.
        if (getIntent().getBooleanExtra(IS_FROM_LOGIN, false)) {
            RequestParams params = new RequestParams();
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
            TypeToken<CommonBean<List<Advert>>> typeToken = new TypeToken<CommonBean<List<Advert>>>() {
            };
            WlbxGsonRequest<CommonBean<List<Advert>>> request = new WlbxGsonRequest<>(METHOD_ADVERT, params, typeToken.getType(), advertResponse);
            WlbxApplication.getInstance().getmRequestQueue().add(request);
        }
    }

    /**
     * 新用户引导分享
     */
    private void firstShareExperience() {
        // Replaces the content view with FirstShareExperienceFragment only while the saved flag is
        // false, which is also the default when nothing is saved.
        Boolean first = SaveUtil.getFromSpByName(this, SAVE_SP_FIRST_EXPERIENCE, false);
        if (!first) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new FirstShareExperienceFragment()).commit();
        }
    }
}
