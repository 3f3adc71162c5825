/*
 * A dialog that edits an agent's target income and manages a list of income entries from other
 * platforms, each saved to the server under the logged-in agent id. Callers create it with
 * getInstance and open it with show(fm, callback). onCreateDialog then builds the views and loads
 * the list. Adding an entry or swiping one away sends a request, and each reply either updates the
 * list adapter in place or reloads it. A successful add or delete also posts
 * EventRefreshBacklogIndex. Commit saves the target, passes the server's value to the callback and
 * dismisses the dialog.
 */
package com.evnofen.restructure.backlog.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.fastlib.app.EventObserver;
import com.fastlib.utils.N;
import com.fastlib.utils.TimeUtil;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.backlog.adapter.OtherPlatformIncomeAdapterForRecycler;
import com.evnofen.restructure.backlog.model_bean.EventRefreshBacklogIndex;
import com.evnofen.restructure.backlog.model_bean.ResponseOtherPlatformIncome;
import com.evnofen.restructure.backlog.model_bean.ResponseSetTargetIncome;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class SetTargetIncomeFragment extends DialogFragment {
    /**
     * The argument key for the initial target text. The METHOD_ constants that follow are server
     * method names, passed as the first argument of each WlbxGsonRequest.
     */
    public static final String ARG_STR_TARGET_INCOME = "targetIncome";
    public static final String METHOD_SAVE_TARGET_INCOME = "saveTargetIncomeInfo";
    public static final String METHOD_SAVE_OTHER_PLATFORM_INCOME  ="saveOtherPlatformFeeInfo";
    public static final String METHOD_OTHER_PLATFORM_INCOME_LIST  ="queryOtherPlatformFeeInfo";
    public static final String METHOD_DEL_OTHER_PLATFORM_INFO="deleteOtherPlatformFeeInfo";//删除其他平台收益
    /**
     * Set only by show(fm, callback), so it is null when the dialog is opened another way. The
     * success handler checks it before use.
     */
    SetTargetIncomeCallback mCallback;
    TextView mOtherPlatformDate;
    EditText mOtherPlatformIncome;
    SwipeMenuRecyclerView mOtherPlatformIncomeList;
    /**
     * Holds the commit button once it has been clicked, so the asynchronous callbacks can enable
     * it again after a failure.
     */
    View mCommit;

    private SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator(){
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu,SwipeMenu swipeRightMenu,int position){
            // The row height dimension is reused as the width of the swipe button.
            int size=getResources().getDimensionPixelSize(R.dimen.item_height);

            // Each row gets a single right-side menu item, so the click listener only ever sees
            // menuPosition 0.
            swipeRightMenu.addMenuItem(new SwipeMenuItem(getContext()).setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.drawable.ic_action_delete).setText("删除")
                    .setTextColor(Color.WHITE).setWidth(size).setHeight(MATCH_PARENT));
        }
    };

    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener=new OnSwipeMenuItemClickListener(){
        @Override
        public void onItemClick(Closeable closeable,int adapterPosition,int menuPosition,int direction){
            // The swipe menu is closed before the request starts, so the row springs back whether
            // or not the delete succeeds.
            closeable.smoothCloseMenu();
            if(menuPosition==0){//删除
                // The adapterPosition from the swipe library indexes straight into the adapter's
                // data. This listener can only fire once requestOtherPlatformIncome has set an
                // adapter with rows.
                ResponseOtherPlatformIncome data= ((OtherPlatformIncomeAdapterForRecycler)mOtherPlatformIncomeList.getAdapter()).getItem(adapterPosition);
                requestDeleteOtherPlatformIncome(data.otherPlatformIncomeId);
            }
        }
    };

    public interface SetTargetIncomeCallback{
        void targetIncome(float targetIncome);
    }

    /**
     * The initial target is stored in the arguments rather than a field, so it survives fragment
     * recreation. The callback does not survive this way.
     */
    public static SetTargetIncomeFragment getInstance(String targetIncome){
        SetTargetIncomeFragment fragment=new SetTargetIncomeFragment();
        Bundle bundle=new Bundle();
        bundle.putString(ARG_STR_TARGET_INCOME,targetIncome);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the callback and then shows the dialog under the class's simple name as its fragment
     * tag.
     */
    public void show(FragmentManager fm,SetTargetIncomeCallback callback){
        mCallback=callback;
        show(fm,SetTargetIncomeFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The whole dialog body is a custom view inside a plain AlertDialog, and the fragment
        // keeps references to its child views.
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        View root= LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_target_income,null);
        final EditText targetIncome=root.findViewById(R.id.targetIncome);
        mOtherPlatformIncome=root.findViewById(R.id.income);
        mOtherPlatformDate=root.findViewById(R.id.date);
        mOtherPlatformIncomeList=root.findViewById(R.id.list);
        mOtherPlatformIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));
        mOtherPlatformIncomeList.setHasFixedSize(true);
        mOtherPlatformIncomeList.setItemAnimator(new DefaultItemAnimator());
        mOtherPlatformIncomeList.setSwipeMenuCreator(swipeMenuCreator);
        mOtherPlatformIncomeList.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);

        // Bundle.getString with a default returns "0" when the key is missing or its value is
        // null. append leaves the cursor after the prefilled text.
        targetIncome.append(getArguments().getString(ARG_STR_TARGET_INCOME,"0"));

        mOtherPlatformIncome.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
                // IME_NULL is the action id reported for an Enter key press, so both Enter and the
                // Done key save the entry.
                if(actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_DONE){
                    saveOtherPlatformIncome(v,mOtherPlatformIncome,mOtherPlatformDate);
                    return true;
                }
                return false;
            }
        });
        mOtherPlatformDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The picker opens on today's date. The same calendar is reused to format the
                // chosen day.
                final Calendar calendar=Calendar.getInstance();
                calendar.set(Calendar.SECOND,1);

                DatePickerDialog dialog=new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view,int year,int month,int dayOfMonth){
                        calendar.set(year,month,dayOfMonth);
                        // The displayed text is the value later sent as incomeDate, so its format
                        // must stay yyyy-MM-dd.
                        mOtherPlatformDate.setText(TimeUtil.dateToString(calendar.getTime(),"yyyy-MM-dd"));
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                DatePicker picker=dialog.getDatePicker();
                Calendar c1=Calendar.getInstance();
                Calendar c2=Calendar.getInstance();
                // c1 becomes midnight on the first day of the current month, which is the earliest
                // date the picker allows.
                c1.set(Calendar.DAY_OF_MONTH,1);
                c1.set(Calendar.HOUR_OF_DAY,0);
                c1.set(Calendar.MINUTE,0);
                c1.set(Calendar.SECOND,0);
                // Day 0 of the next month rolls back to the last day of this month. For example,
                // in March the month moves to April and day 0 gives March 31, which becomes the
                // latest date the picker allows.
                c2.set(Calendar.MONTH,c2.get(Calendar.MONTH)+1);
                c2.set(Calendar.DAY_OF_MONTH,0);

                //只能选择本月内的日期
                picker.setMinDate(c1.getTimeInMillis());
                picker.setMaxDate(c2.getTimeInMillis());
                dialog.show();
            }
        });
        // The add button is gated on login, while the keyboard path in the editor listener calls
        // saveOtherPlatformIncome directly.
        root.findViewById(R.id.addOtherPlatformIncome).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(WlbxAccountManage.getInstance().isUserIsLogin())
                    saveOtherPlatformIncome(v,mOtherPlatformIncome,mOtherPlatformDate);
            }
        });
        root.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Disabling the button blocks repeat submits while the request is in flight. The
                // save callbacks enable it again on failure.
                v.setEnabled(false);
                mCommit=v;
                requestSaveTargetIncome(targetIncome);
            }
        });
        builder.setView(root);
        // When no user is logged in, the list keeps no adapter. The add path handles that case by
        // loading the list.
        if(WlbxAccountManage.getInstance().isUserIsLogin())
            requestOtherPlatformIncome();
        // builder.show() displays the dialog here, inside onCreateDialog, before it is returned.
        // Showing it first lets the window attributes below take effect.
        final Dialog dialog=builder.show();
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        // When no attributes exist, new ones are built with wrap-content width. Otherwise only the
        // height changes, to fill the screen.
        if(params==null)
            params=new WindowManager.LayoutParams(WRAP_CONTENT,MATCH_PARENT);
        else
            params.height=MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * 删除其他平台收入
     * @param otherPlatformIncomeId
     */
    private void requestDeleteOtherPlatformIncome(String  otherPlatformIncomeId){
        // The request is keyed by both the agent id and the entry's own id.
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        params.put("otherPlatformIncomeId",otherPlatformIncomeId);

        WlbxGsonRequest<CommonBean> request=new WlbxGsonRequest<>(METHOD_DEL_OTHER_PLATFORM_INFO,params,new TypeToken<CommonBean>(){}.getType(),new WlbxGsonResponse<CommonBean>(){
            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
                // Fragment.getString needs an attached fragment, so the error toast is skipped
                // after the fragment is detached.
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean response){
                super.onResponse(response);

                // After a successful delete, the whole list is fetched again rather than patched,
                // which also refreshes the total row.
                if(response.getSuccess()){
                    requestOtherPlatformIncome();
                    //通知首页重新加载新式
                    EventObserver.getInstance().sendEvent(new EventRefreshBacklogIndex());

                }
                else{
                    N.showShort(getContext(), response.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 保存其他平台收益
     * @param v
     * @param income
     * @param date
     */
    private void saveOtherPlatformIncome(final View v,final EditText income,final TextView date){
        // Date and amount are sent as the raw text the user entered. Only emptiness is checked
        // here, with the date checked first.
        String date_=date.getText().toString();
        final String income_=income.getText().toString();

        if(TextUtils.isEmpty(date_)){
            N.showShort(getContext(),"日期未选择");
            return;
        }
        else if(TextUtils.isEmpty(income_)){
            N.showShort(getContext(),"未输入金额");
            return;
        }
        // The trigger view and both inputs stay disabled until a response or error arrives, which
        // blocks a second save of the same entry.
        v.setEnabled(false);
        date.setEnabled(false);
        income.setEnabled(false);

        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        params.put("incomeDate",date_);
        params.put("income",income_);

        WlbxGsonRequest<CommonBean<ResponseOtherPlatformIncome>> request=new WlbxGsonRequest<>(METHOD_SAVE_OTHER_PLATFORM_INCOME,params,new TypeToken<CommonBean<ResponseOtherPlatformIncome>>(){}.getType(),new WlbxGsonResponse<CommonBean<ResponseOtherPlatformIncome>>(){
            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
                // The detach check runs before the inputs are re-enabled, so a detached fragment
                // leaves them untouched.
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
                v.setEnabled(true);
                date.setEnabled(true);
                income.setEnabled(true);
            }

            @Override
            public void onResponse(CommonBean<ResponseOtherPlatformIncome> response){
                super.onResponse(response);
                // Any response, including one whose success flag is false, re-enables the inputs
                // and clears both fields.
                v.setEnabled(true);
                date.setEnabled(true);
                income.setEnabled(true);
                date.setText(null);
                income.setText(null);
                if(response.getSuccess()){
                    OtherPlatformIncomeAdapterForRecycler adapter=(OtherPlatformIncomeAdapterForRecycler)mOtherPlatformIncomeList.getAdapter();
                    // With no adapter or no rows, there is no total row to adjust, so the list is
                    // loaded from the server instead.
                    if(adapter==null||adapter.getItemCount()==0){
                        requestOtherPlatformIncome();
                        EventObserver.getInstance().sendEvent(new EventRefreshBacklogIndex());
                        return;
                    }
                    // The adapter's last row is a running total: the new entry's income is added
                    // to it in place, with two decimals. For example, a total of "100.5" plus "20"
                    // becomes "120.50".
                    ResponseOtherPlatformIncome footData=adapter.getItem(adapter.getItemCount()-1);

                    // If the total fails to parse, the new entry's amount is never parsed either,
                    // both stay 0, and the total is written as "0.00".
                    float  footIncome=0f;
                    float addIncome=0f;
                    try{
                        footIncome=Float.parseFloat(footData.income);
                        addIncome=Float.parseFloat(response.getObj().income);
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                    footData.income=new DecimalFormat("0.00").format(footIncome+addIncome);
                    // The new entry goes in at the top, and the updated total row stays last.
                    adapter.addData(0,response.getObj());

                    //通知首页重新加载新式
                    EventObserver.getInstance().sendEvent(new EventRefreshBacklogIndex());
                }
                else{
                    N.showShort(getContext(),response.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 获取其他平台的收入
     */
    private void requestOtherPlatformIncome(){
        // Only the agent id is sent, and the server returns the whole list, including the total
        // row that save relies on.
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());

        WlbxGsonRequest<CommonBean<List<ResponseOtherPlatformIncome>>> request=new WlbxGsonRequest<>(METHOD_OTHER_PLATFORM_INCOME_LIST,params,new TypeToken<CommonBean<List<ResponseOtherPlatformIncome>>>(){}.getType(),new WlbxGsonResponse<CommonBean<List<ResponseOtherPlatformIncome>>>(){
            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<List<ResponseOtherPlatformIncome>> response){
                super.onResponse(response);

                if(response.getSuccess()){
                    // Each successful load swaps in a new adapter, so the swipe and save handlers
                    // always read the current list through getAdapter.
                    OtherPlatformIncomeAdapterForRecycler adapter=new OtherPlatformIncomeAdapterForRecycler();
                    adapter.setData(response.getObj());
                    mOtherPlatformIncomeList.setAdapter(adapter);
                }
                else{
                    N.showShort(getContext(),response.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 保存目标收入
     * @param income
     */
    private void requestSaveTargetIncome(EditText income){
        // An empty field is sent as "0". Any other text goes to the server unchecked.
        String target=income.getText().toString();
        if(TextUtils.isEmpty(target))
            target="0";
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        params.put("targetIncome",target);

        // The fragment reaches this request only through the commit button, which stays disabled
        // until an error or a failed response.
        WlbxGsonRequest<CommonBean<ResponseSetTargetIncome>> request=new WlbxGsonRequest<>(METHOD_SAVE_TARGET_INCOME,params,new TypeToken<CommonBean<ResponseSetTargetIncome>>(){}.getType(),new WlbxGsonResponse<CommonBean<ResponseSetTargetIncome>>(){
            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
                // mCommit is null-checked even though the click handler sets it before this
                // request is sent.
                if(mCommit!=null)
                    mCommit.setEnabled(true);
            }

            @Override
            public void onResponse(CommonBean<ResponseSetTargetIncome> response){
                super.onResponse(response);

                if(response.getSuccess()){
                    // The callback receives the value returned by the server, not the typed text.
                    // The dialog closes only on success.
                    if(mCallback!=null)
                        mCallback.targetIncome(response.getObj().targetIncome);
                    dismiss();
                }
                else{
                    N.showShort(getContext(),response.getMsg());
                    if(mCommit!=null)
                        mCommit.setEnabled(true);
                }
            }
        });
        // Each request goes onto the shared application queue, and its response handlers run after
        // this method returns.
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }
}
