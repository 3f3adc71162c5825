/*
 * Shows a full-width dialog for filtering personal orders by applicant name and by a start and end
 * date. The starting values arrive as arguments in onCreate and are copied into working fields,
 * which onCreateView puts on screen. The date labels and the new* fields change together through
 * pickDate and setDate. On confirm, the trimmed name and the new dates are compared with the
 * starting values, and onValueChangeListener is called only when something differs; cancel and
 * confirm both close the dialog.
 */
package com.evnofen.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evnofen.agent.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人订单筛选条件输入Fragment 1.apptName 投保人姓名
 * 2.acceptDate 开始、结束
 * 日期不选时为空(不按日期筛选)；确定时只有条件与打开时不同才回调。
 */
public class PersonOrderScreenFragment extends DialogFragment {

    private TextView startDate;
    private TextView endDate;
    private EditText etApptName;
    /**
     * apptName is the starting name; the current name is read from etApptName only at confirm.
     */
    private String apptName;
    private String oldAcceptDateStart;
    private String oldAcceptDateEnd;
    private String newAcceptDateStart;
    private String newAcceptDateEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            apptName = getArguments().getString("apptName");
            oldAcceptDateStart = getArguments().getString("oldAcceptDateStart");
            oldAcceptDateEnd = getArguments().getString("oldAcceptDateEnd");
        }
        // Missing arguments become empty strings so the equals checks on confirm never meet null,
        // and the new dates start equal to the old ones so an untouched dialog reports no change.
        if (apptName == null) apptName = "";
        if (oldAcceptDateStart == null) oldAcceptDateStart = "";
        if (oldAcceptDateEnd == null) oldAcceptDateEnd = "";
        newAcceptDateStart = oldAcceptDateStart;
        newAcceptDateEnd = oldAcceptDateEnd;
    }

    @Override
    public void onStart() {
        super.onStart();
        //dialog宽度铺满屏幕，背景透明
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is set to the screen width in pixels, while the window keeps its current
        // height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it comes
        // first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Consuming the back key keeps the dialog open on back, while a touch outside still
        // dismisses it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        View view = inflater.inflate(R.layout.personorder_screen_dialog, container);
        view.findViewById(R.id.tv_personOrder_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_personOrder_confirm).setOnClickListener(onClickListener);
        etApptName = (EditText) view.findViewById(R.id.et_personOrder_apptName);
        etApptName.setText(apptName);
        startDate = (TextView) view.findViewById(R.id.tv_personOrder_acceptDateStart);
        startDate.setText(newAcceptDateStart);
        startDate.setOnClickListener(onClickListener);
        endDate = (TextView) view.findViewById(R.id.tv_personOrder_acceptDateEnd);
        endDate.setText(newAcceptDateEnd);
        endDate.setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_personOrder_cancel:
                    dismiss();
                    break;
                case R.id.tv_personOrder_confirm:
                    String name = etApptName.getText().toString().trim();
                    // Example: opened with name "abc" and no dates, typing " abc " trims to "abc"
                    // and sends nothing; picking any start date differs from "" and sends all
                    // three values.
                    if (onValueChangeListener != null && (!name.equals(apptName)
                            || !oldAcceptDateStart.equals(newAcceptDateStart) || !oldAcceptDateEnd.equals(newAcceptDateEnd))) {
                        onValueChangeListener.onValue(name, newAcceptDateStart, newAcceptDateEnd);
                    }
                    dismiss();
                    break;
                case R.id.tv_personOrder_acceptDateStart:
                    pickDate(true);
                    break;
                case R.id.tv_personOrder_acceptDateEnd:
                    pickDate(false);
                    break;
            }
        }
    };

    /**
     * 日期选择器从当前显示的日期打开(未选时为今天)；"清除"恢复为不限日期
     */
    private void pickDate(final boolean isStart) {
        // The same formatter parses the shown label and formats the picked date, so both sides use
        // yyyy-MM-dd.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String shown = isStart ? newAcceptDateStart : newAcceptDateEnd;
        if (!TextUtils.isEmpty(shown)) {
            try {
                // If the label does not parse, the calendar stays on today.
                calendar.setTime(format.parse(shown));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar.set expects, so month passes
                // through unchanged; the time of day from getInstance is dropped by the format.
                c.set(year, month, day);
                Date date = c.getTime();
                setDate(isStart, format.format(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.setButton(DialogInterface.BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing stores an empty string, the same value an unset date holds, so clearing
                // a date that was never set counts as no change.
                setDate(isStart, "");
            }
        });
        picker.show();
    }

    private void setDate(boolean isStart, String date) {
        // Keeps the working field and its on-screen label in step.
        if (isStart) {
            newAcceptDateStart = date;
            startDate.setText(date);
        } else {
            newAcceptDateEnd = date;
            endDate.setText(date);
        }
    }

    /**
     * 只在本字段里保存，重建后为 null，此时确定只关闭弹窗
     */
    private onValueChangeListener onValueChangeListener;

    public PersonOrderScreenFragment.onValueChangeListener getOnValueChangeListener() {
        return onValueChangeListener;
    }

    public void setOnValueChangeListener(PersonOrderScreenFragment.onValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * 三个值都不为 null；未填写的为空字符串，日期为 yyyy-MM-dd
     */
    public interface onValueChangeListener {
        void onValue(String apptName, String acceptDateStart, String acceptDateEnd);
    }
}
