/*
 * Shows a full-width dialog where the user picks a start and end date, each as a yyyy-MM-dd
 * string, and reports the pair to a listener on confirm. The caller passes the current range as
 * arguments, which onCreate reads. onCreateView fills empty ones with today and copies them into
 * the working values newAcceptDateStart and newAcceptDateEnd, which the date pickers then
 * overwrite. Confirm sends the working values to onValueChangeListener if one is set, while cancel
 * dismisses without calling it.
 */
package com.evnofen.fragment;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evnofen.agent.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 团队收益筛选Fragment
 */
public class TeamIncomeScreenFragment extends DialogFragment {
    private TextView startDate;
    private TextView endDate;
    /**
     * Null when the caller gives no arguments; onCreateView then replaces an empty value with
     * today's date.
     */
    private String oldAcceptDateStart; //从上一个页面传过来的开始时间
    private String oldAcceptDateEnd; //从上一个页面传过来的结束时间
    /**
     * Working copies shown in the text views; only the confirm button hands them out.
     */
    private String newAcceptDateStart; //从本页面选择的开始时间
    private String newAcceptDateEnd; //从本页面选择的结束时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            oldAcceptDateStart = getArguments().getString("oldAcceptDateStart");
            oldAcceptDateEnd = getArguments().getString("oldAcceptDateEnd");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is attached,
        // which is why it happens here rather than later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // The back key is consumed on both its down and up events, so the dialog closes only
        // through the buttons or a touch outside it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        View v = inflater.inflate(R.layout.teamincome_filter_dialog, container);
        v.findViewById(R.id.tv_teamIncome_cancel).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_teamIncome_confirm).setOnClickListener(onClickListener);
        // The same pattern is used when a date is picked, so initial and picked values share one
        // format.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        //开始日期
        startDate = (TextView) v.findViewById(R.id.tv_teamIncome_acceptDateStart);
        if(TextUtils.isEmpty(oldAcceptDateStart)){
            oldAcceptDateStart = sf.format(new Date());
        }
        newAcceptDateStart = oldAcceptDateStart;
        startDate.setText(newAcceptDateStart);
        startDate.setOnClickListener(onClickListener);
        //结束日期
        endDate = (TextView) v.findViewById(R.id.tv_teamIncome_acceptDateEnd);
        if(TextUtils.isEmpty(oldAcceptDateEnd)){
            oldAcceptDateEnd = sf.format(new Date());
        }
        newAcceptDateEnd = oldAcceptDateEnd;
        endDate.setText(newAcceptDateEnd);
        endDate.setOnClickListener(onClickListener);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        //dialog宽度铺满屏幕，背景透明
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the screen width in pixels while the height keeps the window's current
        // layout value; the dialog window exists by onStart, so this is done here.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0X0000000));
    }

    /**
     * 按钮的监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_teamIncome_confirm: //确定
                    // With no listener set, confirm still dismisses the dialog; the range just
                    // goes nowhere.
                    if (onValueChangeListener != null) {
                        onValueChangeListener.onValue(newAcceptDateStart,newAcceptDateEnd);//开始时间,结束时间
                    }
                    dismiss();
                    break;
                case R.id.tv_teamIncome_cancel: //取消
                    dismiss();
                    break;
                case R.id.tv_teamIncome_acceptDateStart: //开始日期
                    // The picker opens on today's date, not on the value currently shown.
                    final Calendar cStart = Calendar.getInstance();
                    DatePickerDialog dbBirth = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // DatePicker months are zero-based like Calendar's, so monthOfYear
                            // passes through unchanged; month index 0 formats as 01. The time of
                            // day stays at now, but the pattern drops it.
                            c.set(year, monthOfYear, dayOfMonth);
                            Date d = c.getTime();
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                            newAcceptDateStart = sf.format(d);
                            startDate.setText(newAcceptDateStart);
                        }
                    }, cStart.get(Calendar.YEAR), cStart.get(Calendar.MONTH), cStart.get(Calendar.DAY_OF_MONTH));
                    dbBirth.show();
                    break;
                case R.id.tv_teamIncome_acceptDateEnd: //结束日期
                    final Calendar cEnd = Calendar.getInstance();
                    DatePickerDialog dbEnd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            Date d = c.getTime();
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                            newAcceptDateEnd = sf.format(d);
                            endDate.setText(newAcceptDateEnd);
                        }
                    }, cEnd.get(Calendar.YEAR), cEnd.get(Calendar.MONTH), cEnd.get(Calendar.DAY_OF_MONTH));
                    dbEnd.show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 回调函数传递参数(开始时间,结束时间)
     */
    public interface onValueChangeListener {
        /**
         * Both arguments are yyyy-MM-dd strings, start first.
         */
        void onValue(String proDateStart, String proDateEnd);
    }
    private onValueChangeListener onValueChangeListener;

    public TeamIncomeScreenFragment.onValueChangeListener getOnValueChangeListener() {
        return onValueChangeListener;
    }

    /**
     * The listener is read only when confirm is clicked, so it has to be set before then.
     */
    public void setOnValueChangeListener(TeamIncomeScreenFragment.onValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
