/*
 * Shows a full-width dialog for filtering personal income by a pay-status choice of "01" or "02"
 * and by a start and end date. onCreate reads the previous values from arguments, and onCreateView
 * fills blank dates with today and copies them into the working fields shown on screen. pickDate
 * then updates a field and its label together. When a listener is set, confirm sends the checked
 * status and both dates to it whether or not anything changed, then closes the dialog.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnofen.agent.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人收益筛选Fragment：日期分类(payStatus "01"/"02")和开始、结束日期
 */
public class PersonalIncomeScreenFragment extends DialogFragment {
    private TextView startDate;
    private TextView endDate;
    private RadioGroup rgPayStatus;
    private String payStatus; //从上一个页面传过来的日期分类
    private String oldAcceptDateStart; //从上一个页面传过来的开始时间
    private String oldAcceptDateEnd; //从上一个页面传过来的结束时间
    private String newAcceptDateStart; //从本页面选择的开始时间
    private String newAcceptDateEnd; //从本页面选择的结束时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payStatus = getArguments().getString("oldPayStatus");
            oldAcceptDateStart = getArguments().getString("oldAcceptDateStart");
            oldAcceptDateEnd = getArguments().getString("oldAcceptDateEnd");
        }
        // A missing or empty status defaults to "01"; the dates are defaulted later, in
        // onCreateView.
        if (TextUtils.isEmpty(payStatus)) {
            payStatus = "01";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Back is consumed, so the dialog stays open on back; a touch outside still closes it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        View v = inflater.inflate(R.layout.personalincome_filter_dialog, container);
        v.findViewById(R.id.tv_personalIncomeFilter_cancel).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_personalIncomeFilter_confirm).setOnClickListener(onClickListener);
        //日期分类
        rgPayStatus = (RadioGroup) v.findViewById(R.id.rg_personalIncomeFilter_payStatus);
        // Any status other than "02", such as "03", checks the 01 button.
        rgPayStatus.check("02".equals(payStatus) ? R.id.rb_personalIncomeFilter_payStatus02 : R.id.rb_personalIncomeFilter_payStatus01);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        //开始日期
        startDate = (TextView) v.findViewById(R.id.tv_personalIncomeFilter_acceptDateStart);
        // A blank start becomes today in yyyy-MM-dd and overwrites the old value too, so confirm
        // never sends an empty date.
        if (TextUtils.isEmpty(oldAcceptDateStart)) {
            oldAcceptDateStart = sf.format(new Date());
        }
        // Because the working dates are reset from the old ones here, building the view again
        // discards dates picked earlier.
        newAcceptDateStart = oldAcceptDateStart;
        startDate.setText(newAcceptDateStart);
        startDate.setOnClickListener(onClickListener);
        //结束日期
        endDate = (TextView) v.findViewById(R.id.tv_personalIncomeFilter_acceptDateEnd);
        if (TextUtils.isEmpty(oldAcceptDateEnd)) {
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
        // The width follows the screen width in pixels; the height stays whatever the window
        // already has.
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
                case R.id.tv_personalIncomeFilter_confirm: //确定
                    if (onValueChangeListener != null) {
                        // With no button checked the id is -1, which is not the 02 button, so the
                        // status falls back to "01".
                        String status = rgPayStatus.getCheckedRadioButtonId() == R.id.rb_personalIncomeFilter_payStatus02 ? "02" : "01";
                        onValueChangeListener.onValue(status, newAcceptDateStart, newAcceptDateEnd);//日期分类,开始时间,结束时间
                    }
                    dismiss();
                    break;
                case R.id.tv_personalIncomeFilter_cancel: //取消
                    dismiss();
                    break;
                case R.id.tv_personalIncomeFilter_acceptDateStart: //开始日期
                    pickDate(true);
                    break;
                case R.id.tv_personalIncomeFilter_acceptDateEnd: //结束日期
                    pickDate(false);
                    break;
                default:
                    break;
            }
        }
    };

    private void pickDate(final boolean isStart) {
        Calendar c = Calendar.getInstance();
        // The picker always opens on today, not on the date currently shown.
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Picker months are zero-based like Calendar's, so they pass straight through; the
                // formatted result keeps only the date.
                c.set(year, monthOfYear, dayOfMonth);
                String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                // isStart decides which field and label receive the date.
                if (isStart) {
                    newAcceptDateStart = date;
                    startDate.setText(date);
                } else {
                    newAcceptDateEnd = date;
                    endDate.setText(date);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 回调函数传递参数(日期分类,开始时间,结束时间)
     */
    public interface onValueChangeListener {
        /**
         * Values arrive as status, start date and end date, in that order; the dates are
         * yyyy-MM-dd.
         */
        void onValue(String payStatus, String proDateStart, String proDateEnd);
    }

    /**
     * Set only through the setter; while it is null, confirm just closes the dialog.
     */
    private onValueChangeListener onValueChangeListener;

    public PersonalIncomeScreenFragment.onValueChangeListener getOnValueChangeListener() {
        return onValueChangeListener;
    }

    public void setOnValueChangeListener(PersonalIncomeScreenFragment.onValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
