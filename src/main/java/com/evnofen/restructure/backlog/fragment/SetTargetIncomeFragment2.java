/*
 * Runs a full-height dialog for setting a target income and for recording dated incomes from other
 * platforms, while the fragment itself fills the activity's content area as a tappable backdrop.
 * show() stores the callback and puts the fragment in place, and onCreateView builds both the
 * backdrop and the dialog, loading the income list when a user is logged in. Adding a row or
 * swipe-deleting one posts to the server, updates the list and sends EventRefreshBacklogIndex.
 * Committing hands the server's target value to the callback and removes the fragment, whose
 * onDestroyView closes the dialog. The add and commit controls are disabled while their request
 * runs and come back when it fails.
 */
package com.evnofen.restructure.backlog.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

import java.util.Calendar;
import java.util.List;

public class SetTargetIncomeFragment2 extends Fragment {
    /**
     * Key under which getInstance stores the starting target income and initView reads it back,
     * falling back to "0" when absent.
     */
    public static final String ARG_STR_TARGET_INCOME = "targetIncome";

    /**
     * Operation names passed as the first argument of WlbxGsonRequest; each of the four request
     * methods below uses one of them.
     */
    public static final String METHOD_SAVE_TARGET_INCOME = "saveTargetIncomeInfo";
    public static final String METHOD_OTHER_PLATFORM_INCOME_LIST = "queryOtherPlatformFeeInfo";
    public static final String METHOD_SAVE_OTHER_PLATFORM_INCOME = "saveOtherPlatformFeeInfo";
    public static final String METHOD_DEL_OTHER_PLATFORM_INFO = "deleteOtherPlatformFeeInfo";

    /**
     * These views belong to the dialog's layout, not to the fragment's own root, and are assigned
     * in initView.
     */
    SwipeMenuRecyclerView mOtherPlatformIncomeList;
    EditText mOtherPlatformIncome;
    TextView mOtherPlatformDate;
    /**
     * The commit button, kept so the target-income reply can enable it again after a failure; it
     * stays null until the first tap.
     */
    View mCommit;

    /**
     * Set only through show(); when it is null a saved target is not reported to anyone.
     */
    SetTargetIncomeFragment.SetTargetIncomeCallback mCallback;
    /**
     * Built and shown in initView, closed in onDestroyView.
     */
    Dialog mDialog;

    /**
     * The target income travels in the arguments bundle, so initView can read it when the view is
     * built.
     */
    public static SetTargetIncomeFragment2 getInstance(String targetIncome){
        SetTargetIncomeFragment2 instance=new SetTargetIncomeFragment2();
        Bundle args=new Bundle();
        args.putString(ARG_STR_TARGET_INCOME,targetIncome);
        instance.setArguments(args);
        return instance;
    }

    /**
     * The callback is kept in a field, so it lives only as long as this instance; the fragment
     * replaces whatever occupies the activity's content area and its view becomes the backdrop
     * behind the dialog.
     */
    public void show(FragmentManager fm,SetTargetIncomeFragment.SetTargetIncomeCallback callback){
        mCallback=callback;
        fm.beginTransaction().replace(android.R.id.content,this).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets default layout params rather than the
        // container's.
        View root= inflater.inflate(R.layout.dialog_set_target_incom2,null);
        initView(root);
        return root;
    }

    /**
     * Wires two separate views: the fragment root, whose bg view dismisses everything, and a
     * second layout holding all form controls, which becomes the dialog. The list request is
     * queued before the dialog is shown.
     */
    private void initView(View root){
        root.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                dismiss();
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_target_income,null);
        final EditText targetIncome= (EditText) view.findViewById(R.id.targetIncome);
        mOtherPlatformIncome=(EditText) view.findViewById(R.id.income);
        mOtherPlatformDate=(TextView) view.findViewById(R.id.date);
        mOtherPlatformIncomeList=(SwipeMenuRecyclerView) view.findViewById(R.id.list);
        mOtherPlatformIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));
        mOtherPlatformIncomeList.setHasFixedSize(true);
        mOtherPlatformIncomeList.setItemAnimator(new DefaultItemAnimator());
        mOtherPlatformIncomeList.setSwipeMenuCreator(swipeMenuCreator);
        mOtherPlatformIncomeList.setSwipeMenuItemClickListener(onSwipeMenuItemClickListener);

        // With no argument the field starts as "0".
        targetIncome.append(getArguments().getString(ARG_STR_TARGET_INCOME,"0"));
        mOtherPlatformIncome.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL arrives with a hardware Enter key and IME_ACTION_DONE from the soft
                // keyboard's done key; both save the row, and returning true consumes the event.
                if(actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_DONE){
                    saveOtherPlatformIncome(v,mOtherPlatformIncome,mOtherPlatformDate);
                    return true;
                }
                return false;
            }
        });
        mOtherPlatformDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today; the chosen day overwrites year, month and day in the
                // same calendar. The picker's month is zero-based like Calendar's, so it is passed
                // straight through before formatting as yyyy-MM-dd.
                final Calendar calendar=Calendar.getInstance();
                calendar.set(Calendar.SECOND,1);
                DatePickerDialog dialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year,month,dayOfMonth);
                        mOtherPlatformDate.setText(TimeUtil.dateToString(calendar.getTime(),"yyyy-MM-dd"));
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                DatePicker datePicker=dialog.getDatePicker();
                // Limits choice to the current month. min is the first day at midnight. For max,
                // day 0 of the next month rolls back to the last day of this month because
                // Calendar is lenient: on 15 March, month becomes April, then day 0 gives 31
                // March, keeping the current time of day. In December month 12 rolls into January
                // and day 0 gives 31 December.
                Calendar min=Calendar.getInstance();
                Calendar max=Calendar.getInstance();
                min.set(Calendar.DAY_OF_MONTH,1);
                min.set(Calendar.HOUR_OF_DAY,0);
                min.set(Calendar.MINUTE,0);
                min.set(Calendar.SECOND,0);
                max.set(Calendar.MONTH,max.get(Calendar.MONTH)+1);
                max.set(Calendar.DAY_OF_MONTH,0);
                datePicker.setMinDate(min.getTimeInMillis());
                datePicker.setMaxDate(max.getTimeInMillis());
                dialog.show();
            }
        });
        view.findViewById(R.id.addOtherPlatformIncome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing, with no message, when no user is logged in.
                if(!WlbxAccountManage.getInstance().isUserIsLogin()) return;
                saveOtherPlatformIncome(view,mOtherPlatformIncome,mOtherPlatformDate);
            }
        });
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so a second tap cannot queue another save; mCommit
                // keeps the view so the reply can re-enable it.
                v.setEnabled(false);
                mCommit=v;
                requestSaveTargetIncome(targetIncome);
            }
        });
        builder.setView(view);
        // Without a login the list never gets an adapter, so a later successful save takes the
        // reload path instead of updating a total.
        if(WlbxAccountManage.getInstance().isUserIsLogin()){
            requestOtherPlatformIncome();
        }

        Dialog dialog=builder.show();
        mDialog=dialog;
        // Height is set to MATCH_PARENT either way; width is set to WRAP_CONTENT only when the
        // window has no attributes yet.
        WindowManager.LayoutParams attr=dialog.getWindow().getAttributes();
        if(attr==null){
            attr=new WindowManager.LayoutParams();
            attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        }else{
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow().setAttributes(attr);
    }

    /**
     * 请求删除第三方平台某日的收入
     * @param otherPlatformIncomeId
     */
    private void requestDeleteOtherPlatformIncome(String otherPlatformIncomeId){
        // On success the whole list is fetched again rather than one row removed, so the total row
        // comes back from the server, and the backlog index refresh event is posted. A rejected
        // request shows the server's message.
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("otherPlatformIncomeId",otherPlatformIncomeId);
        WlbxGsonRequest<CommonBean> request=new WlbxGsonRequest<CommonBean>(METHOD_DEL_OTHER_PLATFORM_INFO,params,new TypeToken<CommonBean>(){}.getType(),new WlbxGsonResponse<CommonBean>(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // A network failure arriving after the fragment has left its activity shows
                // nothing.
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean value) {
                super.onResponse(value);
                if(value.getSuccess()){
                    requestOtherPlatformIncome();
                    EventObserver.getInstance().sendEvent(new EventRefreshBacklogIndex());
                } else {
                    N.showShort(getContext(),value.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 保存第三方平台收入
     * @param v                 触发提交的视图
     * @param otherPlatformIncome
     * @param otherPlatformDate
     */
    private void saveOtherPlatformIncome(final View v,final EditText otherPlatformIncome,final TextView otherPlatformDate){
        // The date is checked before the amount, so with both empty only the date message appears.
        // The amount is sent as typed text, with no numeric check here.
        final String date=otherPlatformDate.getText().toString();
        String input=otherPlatformIncome.getText().toString();
        if(TextUtils.isEmpty(date)){
            N.showShort(getContext(),"日期未选择");
            return;
        }
        if(TextUtils.isEmpty(input)){
            N.showShort(getContext(),"未输入金额");
            return;
        }
        // The triggering view and both inputs stay disabled until one of the two callbacks runs.
        v.setEnabled(false);
        otherPlatformDate.setEnabled(false);
        otherPlatformIncome.setEnabled(false);
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("incomeDate",date);
        params.put("income",input);
        WlbxGsonRequest<CommonBean<ResponseOtherPlatformIncome>> request=new WlbxGsonRequest<CommonBean<ResponseOtherPlatformIncome>>(METHOD_SAVE_OTHER_PLATFORM_INCOME,params,new TypeToken<CommonBean<ResponseOtherPlatformIncome>>(){}.getType(),new WlbxGsonResponse<CommonBean<ResponseOtherPlatformIncome>>(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
                v.setEnabled(true);
                otherPlatformDate.setEnabled(true);
                otherPlatformIncome.setEnabled(true);
            }

            @Override
            public void onResponse(CommonBean<ResponseOtherPlatformIncome> value) {
                super.onResponse(value);
                // Inputs are re-enabled and cleared on every server reply, including a rejected
                // save.
                v.setEnabled(true);
                otherPlatformDate.setEnabled(true);
                otherPlatformIncome.setEnabled(true);
                otherPlatformDate.setText(null);
                otherPlatformIncome.setText(null);
                if(value.getSuccess()){
                        OtherPlatformIncomeAdapterForRecycler adapter = (OtherPlatformIncomeAdapterForRecycler) mOtherPlatformIncomeList.getAdapter();
                        // With no adapter, because the list was never loaded, or an empty list,
                        // there is no total row to update, so the list is fetched again.
                        if(adapter==null||adapter.getItemCount()==0){
                            requestOtherPlatformIncome();
                            EventObserver.getInstance().sendEvent(new EventRefreshBacklogIndex());
                            return;
                        }
                        // The last row of the list is used as a running total. The saved amount is
                        // added to it before the new row goes in at the top, so the total stays
                        // last. Without an adapter holding that row, the list is loaded again.
                        ResponseOtherPlatformIncome lastData=adapter.getItem(adapter.getItemCount()-1);
                        // If the total fails to parse, the new amount is never parsed and the sum
                        // is 0; if only the new amount fails, the old total is kept. Example:
                        // total "100" plus new "25.5" becomes "125.5", while whole sums gain ".0",
                        // such as "125.0", and 10000000 or more is written like "1.0E7".
                        float existIncome=0;
                        float newIncome=0;
                        try{
                            existIncome= Float.parseFloat(lastData.income);
                            newIncome= Float.parseFloat(value.getObj().income);
                        }catch(NumberFormatException ex){
                            ex.printStackTrace();
                        }
                        lastData.income= String.valueOf(existIncome+newIncome);
                        adapter.addData(0,value.getObj());
                        EventObserver.getInstance().sendEvent(new EventRefreshBacklogIndex());
                } else {
                    N.showShort(getContext(),value.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 获取第三方平台收入
     */
    private void requestOtherPlatformIncome(){
        // Each successful reply builds a new adapter that replaces the old one, so rows from
        // earlier loads are not kept.
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        WlbxGsonRequest<CommonBean<List<ResponseOtherPlatformIncome>>> request=new WlbxGsonRequest<CommonBean<List<ResponseOtherPlatformIncome>>>(METHOD_OTHER_PLATFORM_INCOME_LIST,params,new TypeToken<CommonBean<List<ResponseOtherPlatformIncome>>>(){}.getType(),new WlbxGsonResponse<CommonBean<List<ResponseOtherPlatformIncome>>>(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
            }

            @Override
            public void onResponse(CommonBean<List<ResponseOtherPlatformIncome>> value) {
                super.onResponse(value);
                if(value.getSuccess()){
                    // The list arrives in server order; saveOtherPlatformIncome treats its last
                    // row as the total.
                    OtherPlatformIncomeAdapterForRecycler recycler=new OtherPlatformIncomeAdapterForRecycler();
                    recycler.setData(value.getObj());
                    mOtherPlatformIncomeList.setAdapter(recycler);
                } else {
                    N.showShort(getContext(),value.getMsg());
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 提交目标收入
     */
    private void requestSaveTargetIncome(EditText targetIncome){
        // An empty field is sent as "0".
        String ti=targetIncome.getText().toString();
        if(TextUtils.isEmpty(ti)) ti="0";
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("targetIncome",ti);
        WlbxGsonRequest<CommonBean<ResponseSetTargetIncome>> request=new WlbxGsonRequest<CommonBean<ResponseSetTargetIncome>>(METHOD_SAVE_TARGET_INCOME,params,new TypeToken<CommonBean<ResponseSetTargetIncome>>(){}.getType(),new WlbxGsonResponse<CommonBean<ResponseSetTargetIncome>>(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (getActivity() == null) return;
                N.showShort(getContext(),getString(R.string.err_net));
                if(mCommit!=null)
                    mCommit.setEnabled(true);
            }

            @Override
            public void onResponse(CommonBean<ResponseSetTargetIncome> value) {
                super.onResponse(value);
                if(value.getSuccess()){
                    // The callback receives the server's value, not the typed text; removing the
                    // fragment then closes the dialog through onDestroyView.
                    if(mCallback!=null) mCallback.targetIncome(value.getObj().targetIncome);
                    dismiss();
                } else {
                    N.showShort(getContext(),value.getMsg());
                    // After a rejection the button comes back so the user can correct the value
                    // and retry.
                    if(mCommit!=null)
                        mCommit.setEnabled(true);
                }
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    // A reply that arrives after the backdrop removed the fragment finds no manager to remove it.
    private void dismiss(){
        if(!isAdded()) return;
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    // The form's dialog goes with the backdrop, and a recreated view builds its own.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDialog.dismiss();
    }

    //菜单创建器。在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Every row, whatever its position, gets the same single delete button on the right,
            // its width taken from the item_height dimension.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackgroundDrawable(R.drawable.selector_green)
                        .setImage(R.drawable.ic_action_delete)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
            }
        }
    };


    //菜单点击事件
    private OnSwipeMenuItemClickListener onSwipeMenuItemClickListener=new OnSwipeMenuItemClickListener(){
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the request. The right menu holds only index 0, so that is
            // the one index that deletes, using the id of the row at adapterPosition.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            if (menuPosition == 0) { // 右侧按钮。
                OtherPlatformIncomeAdapterForRecycler adapter=(OtherPlatformIncomeAdapterForRecycler) mOtherPlatformIncomeList.getAdapter();
                ResponseOtherPlatformIncome data=adapter.getItem(adapterPosition);
                requestDeleteOtherPlatformIncome(data.otherPlatformIncomeId);
            }
        }
    };
}
