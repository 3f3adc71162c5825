/*
 * Shows a to-do screen that combines an income-target progress panel, monthly and total ranking
 * text, an unread-message dot, a list of to-do days and a floating menu of shortcuts. onCreate
 * builds the views and the animator list, then sends Volley requests through the application
 * queue, and each response callback fills the views on return. mData keeps the last index
 * response, so the target editor can read it and the index can be requested again after a change.
 * The menu's open state lives in isMoreMenuOpened; every shortcut action toggles it back after
 * launching its screen. Event-bus methods re-run the requests when other screens post refresh
 * events.
 */
package com.evnofen.restructure.backlog.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.utils.DensityUtils;
import com.fastlib.utils.N;
import com.fastlib.utils.ScreenUtils;
import com.fastlib.utils.TimeUtil;
import com.fastlib.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.PolicyProductActivity;
import com.evnofen.agent.ProposalActivity;
import com.evnofen.agent.R;
import com.evnofen.agent.RecommendActivity;
import com.evnofen.agent.WebViewActivity;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.backlog.adapter.BacklogAdapter;
import com.evnofen.restructure.backlog.fragment.SetTargetIncomeFragment;
import com.evnofen.restructure.backlog.model_bean.EventRefreshBacklog;
import com.evnofen.restructure.backlog.model_bean.EventRefreshBacklogIndex;
import com.evnofen.restructure.backlog.model_bean.EventRefreshThings;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklog;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklogIndex;
import com.evnofen.restructure.backlog.model_bean.ResponseBacklogWrapper;
import com.evnofen.restructure.customter.activity.CustomerDetailActivity;
import com.evnofen.restructure.customter.activity.PolicyManagerActivity;
import com.evnofen.restructure.index.activity.MessageActivity;
import com.evnofen.restructure.index.model_bean.CheckMessageUnread;
import com.evnofen.restructure.index.model_bean.EventNewNotification;
import com.evnofen.restructure.me.activity.WithdrawCashActivity;
import com.evnofen.restructure.me.model_bean.response.ResponseCanwithdrawCash;
import com.evnofen.utils.permission.OnPermissionCheckListener;
import com.evnofen.utils.permission.RunTimePermissionUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity that owns all the request, rendering and menu logic described above, and also serves as
 * the list's item-click listener.
 */
@Deprecated
public class BacklogActivity extends FastActivity implements AdapterView.OnItemClickListener {

    public static final String METHOD_TODO_LIST = "queryTodoListInfo";
    public static final String METHOD_BACKLOG_INDEX = "queryTargetInfo";
    @Bind(R.id.login)
    TextView mLogin;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.unreadNotify)
    View mUnreadNotify;

    @Bind(R.id.monthRanking)
    TextView mMonthRanking;
    @Bind(R.id.allRanking)
    TextView mAllRanking;

    //目标视图
    @Bind(R.id.targetMoney)
    TextView mTargetMoney;
    @Bind(R.id.progress)
    View mIncomeProgress;
    @Bind(R.id.balanceMoney)
    TextView mBalanceMoney;
    @Bind(R.id.progressHint)
    TextView mProgressHint;
    @Bind(R.id.rankOver)
    TextView mRankOver;
    @Bind(R.id.unit)
    TextView mMoneyUnit;
    @Bind(R.id.targetMoneyTitle)
    TextView mTargetMoneyTitle;
    @Bind(R.id.incomeCount)
    TextView mIncomeCount;
    @Bind(R.id.rankLayout)
    View mRankLayout;
    @Bind(R.id.bgProgress)
    View mBgProgress;
    @Bind(R.id.bgIncomeComplete)
    View mBgIncomeComplete;
    @Bind(R.id.bgExplosion)
    View mBgExplosion;

    //进度条
    @Bind(com.fastlib.R.id.progressbar)
    View mProgressBar;

    /**
     * Created once in initViews; requestTodoList only replaces its data, so item clicks read
     * whatever the last successful response supplied.
     */
    BacklogAdapter mAdapter;
    /**
     * Null until the first successful index response, and the target-money click does nothing
     * while it is null. It is the same object passed to inflaterData, so the spaced-out
     * progressMsg is written back into it.
     */
    ResponseBacklogIndex mData;

    //显示更多操作菜单
    @Bind(R.id.moreMenu)
    View mMoreMenuLayout;
    /**
     * Duration in milliseconds for every menu animator, both opening and reversing.
     */
    final int ANIMATION_DURATION = 150;
    /**
     * Filled once by initAnimatorViews: two scale animators for each of the eight menu buttons,
     * one alpha animator for the background and one rotation for the fab, 18 in all, started or
     * reversed together.
     */
    List<ObjectAnimator> mAnimators = new ArrayList<>();
    /**
     * Flipped before the animators run, so the alpha listener reads the new state when it decides
     * whether to show or hide the menu layout.
     */
    boolean isMoreMenuOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_backlog);
        initViews();
        initAnimatorViews();
        requestCheckUnread();
        checkLoginOrPermission();
    }

    private void checkLoginOrPermission() {
        if (WlbxAccountManage.getInstance().isUserIsLogin()) {
            requestBacklogIndex();
            requestTodoList();
        } else {
            // Passes MainActivity.mOwner, not this activity, to the permission helper; on failure
            // only a toast with the reason is shown and nothing is loaded.
            RunTimePermissionUtil.onPhoneState(MainActivity.mOwner, new OnPermissionCheckListener() {
                @Override
                public void onPermissionSuccess() {
                    requestBacklogIndex();
                    requestTodoList();
                }

                @Override
                public void onPermissionFailure(String reason) {
                    N.showShort(BacklogActivity.this, reason);
                }
            });
        }
    }

    /**
     * Sent on every create, logged in or not, with the agent id from the account manager.
     */
    private void requestCheckUnread() {
        RequestParams params = new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());

        WlbxGsonRequest request = new WlbxGsonRequest<>("getMsgIsUnRead", params, new TypeToken<CommonBean<CheckMessageUnread>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<CheckMessageUnread>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(BacklogActivity.this, getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<CheckMessageUnread> response) {
                super.onResponse(response);

                if (response.getSuccess()) {
                    // INVISIBLE rather than GONE keeps the dot's space in the layout; any value
                    // other than "Y" hides it.
                    mUnreadNotify.setVisibility("Y".equals(response.getObj().isUnReadMsg) ? View.VISIBLE : View.INVISIBLE);
                } else {
                    N.showShort(BacklogActivity.this, response.getMsg());
                }
            }
        });

        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * The id choice mirrors requestTodoList: agentId when logged in, otherwise the device's
     * machineCode.
     */
    private void requestBacklogIndex() {
        RequestParams params = new RequestParams();
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        else
            params.put("machineCode", Utils.getPhoneId(this));

        WlbxGsonRequest request = new WlbxGsonRequest<>(METHOD_BACKLOG_INDEX, params, new TypeToken<CommonBean<ResponseBacklogIndex>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponseBacklogIndex>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(BacklogActivity.this, getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponseBacklogIndex> response) {
                super.onResponse(response);

                if (response.getSuccess()) {
                    // Assigns mData before rendering so the target-money click sees the newest
                    // values even if inflaterData returns early.
                    inflaterData(mData = response.getObj());
                } else {
                    N.showShort(BacklogActivity.this, response.getMsg());
                }
            }
        });

        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * Runs once from onCreate, before any request, and sets fonts, the adapter, the login label
     * and the target-money click.
     */
    private void initViews() {
        // Loaded from the assets folder and applied to the six title, target, unit and ranking
        // text views.
        Typeface tfYuanti = Typeface.createFromAsset(getAssets(), "MFLANGQIAN_NONCOMMERCIAL-REGULAR.OTF");
        mTargetMoneyTitle.setTypeface(tfYuanti);
        mTargetMoney.setTypeface(tfYuanti);
        mMoneyUnit.setTypeface(tfYuanti);
        mMonthRanking.setTypeface(tfYuanti);
        mAllRanking.setTypeface(tfYuanti);
        mRankOver.setTypeface(tfYuanti);
        mList.setAdapter(mAdapter = new BacklogAdapter(this));
        mList.setOnItemClickListener(this);

        // When logged out the login view keeps its layout text, and tapping it opens LoginActivity
        // through login.
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            mLogin.setText(WlbxAccountManage.getInstance().getUserMobile());

        // The underline marks the target amount as tappable.
        mTargetMoney.getPaint().setUnderlineText(true);
        mTargetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login; logged-in users get the target editor only after
                // an index response has filled mData.
                if (!WlbxAccountManage.getInstance().isUserIsLogin())
                    startActivity(new Intent(BacklogActivity.this, LoginActivity.class));
                else if (mData != null) {
                    // The dialog starts from the current targetIncome string; its callback writes
                    // the new float into mData and re-requests the index, and the server reply
                    // then replaces mData wholesale.
                    SetTargetIncomeFragment.getInstance(mData.targetIncome).show(getSupportFragmentManager(), new SetTargetIncomeFragment.SetTargetIncomeCallback() {
                        @Override
                        public void targetIncome(float target) {
                            mData.targetIncome = String.valueOf(target);
                            requestBacklogIndex();
                        }
                    });
                }
            }
        });
    }


    /**
     * Renders one index response: progress bar, progress message, target, rank-over sentence and
     * the two ranking lines. A null response leaves every view as it was.
     */
    private void inflaterData(ResponseBacklogIndex data) {
        if (data == null)
            return;

        //进度文字的字符之间插入空格
        if (!TextUtils.isEmpty(data.progressMsg)) {
            // Inserts a space between each pair of characters, walking from the end so earlier
            // indices stay valid; for example "abc" becomes "ab c" at i=2, then "a b c" at i=1. A
            // one-character message is left unchanged.
            StringBuilder builder = new StringBuilder(data.progressMsg);
            for (int i = data.progressMsg.length() - 1; i > 0; i--)
                builder.insert(i, ' ');
            data.progressMsg = builder.toString();
        }

        // Only when incomeFlag is "Y" is the progress panel filled; any other value hides the
        // unit, count and balance views and puts a set-target prompt in the target field.
        if ("Y".equals(data.incomeFlag)) {
            // Usable bar width is the screen width less 40dp; at density 3 on a 1080px screen that
            // is 1080 - 120 = 960px.
            int totalWidthPixel = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(this, 40);
            int progress = 0;
            try {
                // progressRate is expected to end in one suffix character such as "%": "75%"
                // parses to 75. A non-integer such as "75.5%" throws, is logged, and leaves
                // progress at 0.
                if (!TextUtils.isEmpty(data.progressRate))
                    progress = Integer.parseInt(data.progressRate.substring(0, data.progressRate.length() - 1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Every value above 101 collapses to 101, so any rate over 100 lands in the final else
            // branch; for example 250 becomes 101.
            progress = progress > 101 ? 101 : progress;
            RelativeLayout.LayoutParams paramProgress = (RelativeLayout.LayoutParams) mIncomeProgress.getLayoutParams();
            mTargetMoney.setText(String.format(Locale.getDefault(), "%s", data.targetIncome));
            mMoneyUnit.setVisibility(View.VISIBLE);
            mProgressHint.setText(String.format(Locale.getDefault(), "%s", data.progressRate));

            // At 100 or more the bar fills its parent; below that it scales linearly, e.g. 960 *
            // 75 / 100 = 720px. Multiplying before dividing keeps the integer result exact to the
            // pixel.
            paramProgress.width = progress >= 100 ? RelativeLayout.LayoutParams.MATCH_PARENT : totalWidthPixel * progress / 100;
            //进度小于50%
            if (progress < 50) {
                // Below 50 the message is shown in the balance view and the count view is hidden,
                // with the normal backgrounds and no right margin.
                mBalanceMoney.setText(data.progressMsg);
                mIncomeCount.setVisibility(View.GONE);
                mBalanceMoney.setVisibility(View.VISIBLE);
                mBgIncomeComplete.setVisibility(View.INVISIBLE);
                mBgExplosion.setVisibility(View.INVISIBLE);
                mRankLayout.setBackgroundResource(R.drawable.bg_rank_info);
                mProgressBar.setBackgroundResource(R.drawable.progress);
                paramProgress.setMargins(paramProgress.leftMargin, paramProgress.topMargin, 0, paramProgress.bottomMargin);
                mBgProgress.setBackgroundResource(R.drawable.shape_target_money_bg);
            }
            //进度在50%到100%之间
            else if (progress >= 50 && progress <= 100) {
                // From 50 to 100 the message moves to the count view instead, with the same normal
                // backgrounds.
                mIncomeCount.setText(data.progressMsg);
                mIncomeCount.setVisibility(View.VISIBLE);
                mBalanceMoney.setVisibility(View.INVISIBLE);
                mBgExplosion.setVisibility(View.INVISIBLE);
                mBgIncomeComplete.setVisibility(View.INVISIBLE);
                mRankLayout.setBackgroundResource(R.drawable.bg_rank_info);
                mProgressBar.setBackgroundResource(R.drawable.progress);
                mBgProgress.setBackgroundResource(R.drawable.shape_target_money_bg);
                // Above 95 a 23dp right margin is kept, so at 96 to 100 the bar stops short of the
                // edge.
                if (progress > 95)//接近满额时留出右边距
                    paramProgress.setMargins(paramProgress.leftMargin, paramProgress.topMargin, DensityUtils.dp2px(this, 23), paramProgress.bottomMargin);
                else
                    paramProgress.setMargins(paramProgress.leftMargin, paramProgress.topMargin, 0, paramProgress.bottomMargin);
            }
            //进度超过100%,显示爆炸和完成背景
            else {
                // Reached only at 101, that is any rate over 100: explosion and completion
                // backgrounds are shown, the rank background is cleared and the alternate progress
                // drawables are used.
                mIncomeCount.setText(data.progressMsg);
                mIncomeCount.setVisibility(View.VISIBLE);
                mBalanceMoney.setVisibility(View.INVISIBLE);
                mBgExplosion.setVisibility(View.VISIBLE);
                mBgIncomeComplete.setVisibility(View.VISIBLE);
                mRankLayout.setBackgroundResource(0);
                mProgressBar.setBackgroundResource(R.drawable.progress2);
                mBgProgress.setBackgroundResource(R.drawable.shape_target_money_bg_over);
                paramProgress.setMargins(paramProgress.leftMargin, paramProgress.topMargin, DensityUtils.dp2px(this, 23), paramProgress.bottomMargin);
            }
            // The height is reset to 20dp on every render and the params are re-applied so the
            // width and margin changes take effect.
            paramProgress.height = DensityUtils.dp2px(this, 20);
            mIncomeProgress.setLayoutParams(paramProgress);
            // An empty or missing rankProgress shows as "0%".
            String rankProgress = TextUtils.isEmpty(data.rankProgress) ? "0%" : data.rankProgress;
            // The highlight runs from index 7 to 7 plus the length of rankProgress, because the
            // fixed text before %s is seven characters, so exactly the inserted percentage is
            // colored.
            mRankOver.setText(Utils.getTextSomeOtherColor(7, 7 + rankProgress.length(), String.format(Locale.getDefault(), "您本月已超越了%s的小伙伴", rankProgress), getResources().getColor(R.color.tv_value)));

        } else {
            // Hides the unit, count and balance but leaves the progress bar and rank-over text as
            // they were.
            mMoneyUnit.setVisibility(View.GONE);
            mIncomeCount.setVisibility(View.GONE);
            mBalanceMoney.setVisibility(View.GONE);
            mTargetMoney.setText("请设置");
        }

        // Each rank is tested with Integer.parseInt; a null or non-integer value throws and keeps
        // the flag false, so that rank is shown as plain formatted text without highlighting.
        boolean isNumber = false;
        try {
            Integer.parseInt(data.monthRank);
            isNumber = true;
        } catch (NumberFormatException e) {
        }
        boolean isNumber2 = false;
        try {
            Integer.parseInt(data.totalRank);
            isNumber2 = true;
        } catch (NumberFormatException e) {
        }
        // Numeric ranks use the form with the ordinal prefix and suffix and get the highlighted
        // number; anything else is appended after the colon unchanged.
        mMonthRanking.setText(isNumber ? generateTextSpecial(String.format(Locale.getDefault(), "本月排名：第%s名", data.monthRank), data.monthRank) : String.format(Locale.getDefault(), "本月排名：%s", data.monthRank));
        mAllRanking.setText(isNumber2 ? generateTextSpecial(String.format(Locale.getDefault(), "累计排名：第%s名", data.totalRank), data.totalRank) : String.format(Locale.getDefault(), "累计排名：%s", data.totalRank));
    }

    /**
     * Colors and enlarges the number by 1.3 inside text. The fixed start of 6 matches the
     * six-character prefix ending in the ordinal marker used by both ranking formats, so the span
     * covers exactly the digits; a different prefix would shift it.
     */
    private SpannableStringBuilder generateTextSpecial(String text, String number) {
        SpannableStringBuilder ss1 = new SpannableStringBuilder(text);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_value)), 6, 6 + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new RelativeSizeSpan(1.3f), 6, 6 + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss1;
    }

    /**
     * Needs the inflated layout, since it looks up each view by id; the order of addition sets the
     * order of animators in mAnimators.
     */
    private void initAnimatorViews() {
        addScaleAnimator(findViewById(R.id.addBacklog));
        addScaleAnimator(findViewById(R.id.addCustomer));
        addScaleAnimator(findViewById(R.id.withdraw));
        addScaleAnimator(findViewById(R.id.toInsure));
        addScaleAnimator(findViewById(R.id.toPlan));
        addScaleAnimator(findViewById(R.id.toOrder));
        addScaleAnimator(findViewById(R.id.guide));
        addScaleAnimator(findViewById(R.id.inviteFriend));
        setAlphaAnimator(findViewById(R.id.background));
        // The fab turns from 0 to 45 degrees when the menu opens and back when it closes.
        setRotationAnimator(findViewById(R.id.fab));
    }

    /**
     * Asks for today's entries, formatted yyyy-MM-dd, using the same agentId or machineCode choice
     * as the index request.
     */
    private void requestTodoList() {
        RequestParams params = new RequestParams();
        params.put("toDay", TimeUtil.dateToString(new Date(), "yyyy-MM-dd"));
        params.put("queryToDoType", "04");
        if (WlbxAccountManage.getInstance().isUserIsLogin())
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        else
            params.put("machineCode", Utils.getPhoneId(this));

        WlbxGsonRequest request = new WlbxGsonRequest<>(METHOD_TODO_LIST, params, new TypeToken<CommonBean<ResponseBacklogWrapper>>() {
        }.getType(), new WlbxGsonResponse<CommonBean<ResponseBacklogWrapper>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(BacklogActivity.this, getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<ResponseBacklogWrapper> response) {
                super.onResponse(response);

                if (response.getSuccess()) {
                    // A successful response with no object is replaced by an empty wrapper, so the
                    // adapter call below does not dereference null.
                    if (response.getObj() == null)
                        response.setObj(new ResponseBacklogWrapper());

                    mAdapter.setData(response.getObj().list);
                } else {
                    N.showShort(BacklogActivity.this, response.getMsg());
                }
            }
        });

        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Bind(R.id.login)
    public void login(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin())
            startActivity(new Intent(this, LoginActivity.class));
    }

    @Bind(R.id.openNotify)
    public void openNotify(View view) {
        startActivity(new Intent(this, MessageActivity.class));
    }

    @Bind(R.id.toRank)
    public void toRank(View view) {
        startActivity(new Intent(this, RankingActivity.class));
    }

    /**
     * 日历按钮被点击
     */
    @Bind(R.id.calendar)
    public void toBacklogCalendar(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The calendar button opens page index 1, while a list item with entries opens page
            // index 0.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("pageIndex", 1);
            startActivity(intent);
        }
    }

    /**
     * 打开或者关闭更多菜单
     */
    @Bind(R.id.fab)
    public void openMoreMenu(View view) {
        // A single toggle used for opening and closing; each shortcut and the close view call it
        // to close the menu after acting.
        if (isMoreMenuOpened) {
            isMoreMenuOpened = false;
            reverseAnimators();
        } else {
            isMoreMenuOpened = true;
            startAnimators();
        }
    }

    @Bind(R.id.addBacklog)
    public void addBacklog(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, AddBacklogActivity.class));
            // Because the menu is open whenever this button is visible, toggling here closes it.
            openMoreMenu(view);
        }
    }

    @Bind(R.id.addCustomer)
    public void addCustomer(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, CustomerDetailActivity.class));
            openMoreMenu(view);
        }
    }

    @Bind(R.id.withdraw)
    public void withdraw(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The withdraw screen opens only after the server replies with the amount and the
            // certified real name; a failed call shows a toast instead.
            RequestParams params = new RequestParams();
            params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());

            WlbxGsonRequest request = new WlbxGsonRequest<>("proposedPageList", params,
                    new TypeToken<CommonBean<ResponseCanwithdrawCash>>() {
                    }.getType(), new WlbxGsonResponse<CommonBean<ResponseCanwithdrawCash>>() {

                @Override
                public void onResponse(CommonBean<ResponseCanwithdrawCash> response) {
                    super.onResponse(response);
                    if (response.getSuccess()) {
                        Intent intent = new Intent(BacklogActivity.this, WithdrawCashActivity.class);
                        intent.putExtra("canWithdrawMoney", response.getObj().proposedMoney);
                        intent.putExtra("truename", response.getObj().certificationRealName);
                        startActivity(intent);
                    } else {
                        N.showShort(BacklogActivity.this, response.getMsg());
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    N.showShort(BacklogActivity.this, getString(R.string.err_net));
                }
            });
            WlbxApplication.getInstance().getmRequestQueue().add(request);
            // The menu closes right after the request is queued, without waiting for the reply.
            openMoreMenu(view);
        }
    }

    /**
     * 跳转到投保页面
     */
    @Bind(R.id.toInsure)
    public void toInsure(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, PolicyProductActivity.class));
            openMoreMenu(view);
        }
    }

    /**
     * 跳转到计划书页面
     */
    @Bind(R.id.toPlan)
    public void toPlan(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, ProposalActivity.class);
            intent.putExtra("visibleBack", true);
            startActivity(intent);
            openMoreMenu(view);
        }
    }

    /**
     * 跳转到保单管理页面
     */
    @Bind(R.id.toOrder)
    public void toOrder(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // Uses the FastActivity helper that takes a class, unlike the Intent-based launches
            // around it.
            startActivity(PolicyManagerActivity.class);
            openMoreMenu(view);
        }
    }

    /**
     * 跳转到新手指引页面
     */
    @Bind(R.id.guide)
    public void toGuide(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webTitle", "新手指引");
            intent.putExtra("url", "https://pms.agent-portal.example/riskProductApp/greenHandGuideUrl");
            // The page title, address, cache_mode 0 and refresh_mode 1 are passed as extras for
            // WebViewActivity to read.
            intent.putExtra("cache_mode", 0);
            intent.putExtra("refresh_mode", 1);
            startActivity(intent);
            openMoreMenu(view);
        }
    }

    /**
     * 邀请好友(在more menu里面)
     */
    @Bind(R.id.inviteFriend)
    public void inviteFriend(View view) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, RecommendActivity.class));
            openMoreMenu(view);
        }
    }

    @Bind(R.id.closeMoreMenu)
    public void closeMoreMenu(View view) {
        // Delegates to the toggle, so it only closes the menu while isMoreMenuOpened is true.
        openMoreMenu(view);
    }

    /**
     * Plays every animator forward from 0 to its end value: buttons scale up, the background fades
     * in and the fab rotates.
     */
    private void startAnimators() {
        for (ObjectAnimator animator : mAnimators) {
            animator.start();
        }
    }

    /**
     * Plays every animator back toward 0; the alpha listener hides the menu layout when this ends.
     */
    private void reverseAnimators() {
        for (ObjectAnimator animator : mAnimators) {
            animator.reverse();
        }
    }

    /**
     * Adds two animators for one button, scaling X and Y from 0 to 1 together.
     */
    private void addScaleAnimator(View target) {
        ObjectAnimator animXScale = ObjectAnimator.ofFloat(target, "scaleX", 0, 1).setDuration(ANIMATION_DURATION);
        ObjectAnimator animYScale = ObjectAnimator.ofFloat(target, "scaleY", 0, 1).setDuration(ANIMATION_DURATION);
        mAnimators.add(animXScale);
        mAnimators.add(animYScale);
    }

    /**
     * The listener fires for both forward and reverse runs, which is why it checks
     * isMoreMenuOpened rather than assuming a direction.
     */
    private void setAlphaAnimator(View target) {
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(ANIMATION_DURATION);
        animAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The layout becomes visible at the start of an opening fade so the fade-in can be
                // seen.
                if (isMoreMenuOpened)
                    mMoreMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The layout is removed only once a closing fade has finished, so it does not
                // vanish mid-animation.
                if (!isMoreMenuOpened)
                    mMoreMenuLayout.setVisibility(View.GONE);
            }
        });
        mAnimators.add(animAlpha);
    }

    private void setRotationAnimator(View target) {
        ObjectAnimator animRotation = ObjectAnimator.ofFloat(target, "rotation", 0, 45).setDuration(ANIMATION_DURATION);
        mAnimators.add(animRotation);
    }

    /**
     * Requires login; otherwise the clicked day decides the target screen by whether it already
     * has to-do entries.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!WlbxAccountManage.getInstance().isUserIsLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            ResponseBacklog backlog = mAdapter.getItem(position);
            if (backlog.toDoList == null || backlog.toDoList.isEmpty()) {
                Intent intent = new Intent(this, AddBacklogActivity.class);
                Date date = TimeUtil.StringToDate(backlog.todoDate, "yyyy-MM-dd");
                if (date == null) {
                    date = new Date();
                }
                intent.putExtra("setTime", date.getTime());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CalendarActivity.class);
                // The raw date string is passed as-is, unlike the add branch, which converts it to
                // milliseconds.
                intent.putExtra("time", backlog.todoDate);
                intent.putExtra("pageIndex", 0);
                startActivity(intent);
            }
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(BacklogActivity.this)
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.drawable.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Event-bus handler: another screen's refresh event reloads the target and ranking panel.
     */
    @Event
    public void refreshBacklogIndex(EventRefreshBacklogIndex event) {
        requestBacklogIndex();
    }

    /**
     * Both this and the next handler reload only the to-do list, for their two event types.
     */
    @Event
    public void refreshBacklogList(EventRefreshBacklog event) {
        requestTodoList();
    }

    @Event
    public void refreshThings(EventRefreshThings things) {
        requestTodoList();
    }


    /** 新消息事件 */
    @Event
    private void eNewNotification(EventNewNotification event){
        // A read notification hides the dot, keeping its space; an unread one shows it.
        mUnreadNotify.setVisibility(event.isReaded()?View.INVISIBLE:View.VISIBLE);
    }
}
