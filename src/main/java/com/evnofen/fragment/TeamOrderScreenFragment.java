/*
 * Shows a full-width, untitled dialog where the user enters team order filters: three free-text
 * names plus a start and an end date. onCreate copies any earlier filter values out of the
 * arguments Bundle. onCreateView puts them into the views, filling an empty date with today, and
 * attaches watchers that keep the name fields in step with each edit. One shared click listener
 * handles cancel, confirm and the two date pickers. On confirm the values go to the registered
 * onValueChangeListener, but only when a name is filled in or a date has moved from its starting
 * value.
 */
package com.evnofen.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.evnofen.utils.WlbxTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 团队订单筛选条件输入Fragment 1.agentName 用户名称
 * 2.riskName 险种名称
 * 3.agencyComShortName 险企名称
 * 4.acceptDate 开始、结束
 */

public class TeamOrderScreenFragment extends DialogFragment {

    private TextView startDate;
    private TextView endDate;
    /**
     * The new dates hold what the picker last set, in yyyy-MM-dd. The old dates keep the starting
     * values so that confirm can tell whether either date changed.
     */
    private String newAcceptDateStart;
    private String newAcceptDateEnd;
    private String oldAcceptDateStart;//旧的开始日期
    private String oldAcceptDateEnd;//旧的结束日期
    /**
     * Current text of the three filter fields. A field is null when neither the arguments nor an
     * edit gave it a value, and it becomes an empty string once its EditText is cleared.
     */
    private String agentName;
    private String riskName;
    private String agencyComName;
    private EditText etagentName;
    private EditText etriskName;
    private EditText etagencyComName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every filter starts null; onCreateView later fills the missing dates
        // with today.
        if (getArguments() != null) {
            agentName = getArguments().getString("agentName");
            riskName = getArguments().getString("riskName");
            agencyComName = getArguments().getString("agencyComName");
            oldAcceptDateStart = getArguments().getString("oldAcceptDateStart");
            oldAcceptDateEnd = getArguments().getString("oldAcceptDateEnd");
        }
    }

    // 重写Fragment的onStart()方法，在onStart()方法里面设置显示的内容和相关属性等，如下面的代码
    @Override
    public void onStart() {
        super.onStart();

        // The dialog takes the full display width in pixels, and its height stays whatever the
        // window attributes already hold.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //设置全屏时设置
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉半透明背景
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, so this call
        // comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Returning true swallows every back-key event, both down and up, so the back key cannot
        // close the dialog. A tap outside still cancels it, and the cancel button still closes it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        View view = inflater.inflate(R.layout.teamorder_dialog, container);
        //为View绑定事件
        //1.取消按钮
        view.findViewById(R.id.tv_teamOrder_cancel).setOnClickListener(onClickListener);
        //2.确定按钮
        view.findViewById(R.id.tv_teamOrder_confirm).setOnClickListener(onClickListener);
        //3.时间选择器 1)开始时间;2)结束时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        startDate = (TextView) view.findViewById(R.id.tv_teamOrder_acceptDateStart);
        startDate.setOnClickListener(onClickListener);
        // An empty start date becomes today, and old and new start out equal. As a result an
        // untouched date never counts as a change, and oldAcceptDateStart is never null when
        // confirm calls equals on it.
        if (TextUtils.isEmpty(oldAcceptDateStart))
            oldAcceptDateStart = format.format(new Date());
        newAcceptDateStart = oldAcceptDateStart;
        startDate.setText(newAcceptDateStart);
        endDate = (TextView) view.findViewById(R.id.tv_teamOrder_acceptDateEnd);
        endDate.setOnClickListener(onClickListener);
        if (TextUtils.isEmpty(oldAcceptDateEnd))
            oldAcceptDateEnd = format.format(new Date());
        newAcceptDateEnd = oldAcceptDateEnd;
        endDate.setText(newAcceptDateEnd);
        //4.用户名称.险种名称.险企名称
        etagentName = (EditText) view.findViewById(R.id.et_teamOrder_agentName);
        // The text is set before the watcher is attached, so filling in the starting value does
        // not fire the watcher. setText(null) shows an empty field while agentName stays null.
        etagentName.setText(agentName);
        etagentName.addTextChangedListener(agentNameWatcher);
        etriskName = (EditText) view.findViewById(R.id.et_teamOrder_riskName);
        etriskName.setText(riskName);
        etriskName.addTextChangedListener(riskNameWatcher);
        etagencyComName = (EditText) view.findViewById(R.id.et_teamOrder_agencyComName);
        etagencyComName.setText(agencyComName);
        etagencyComName.addTextChangedListener(agencyComNameWatcher);

        return view;
    }

    /**
     * Each watcher copies its EditText into the matching field on every edit, so the click
     * listener reads the fields instead of the views.
     */
    private WlbxTextWatcher agentNameWatcher = new WlbxTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            agentName = editable.toString();
        }
    };

    private WlbxTextWatcher riskNameWatcher = new WlbxTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            riskName = editable.toString();
        }
    };

    private WlbxTextWatcher agencyComNameWatcher = new WlbxTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            agencyComName = editable.toString();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_teamOrder_cancel:
                    // Cancel closes the dialog without calling the listener, so any edits are
                    // dropped.
                    TeamOrderScreenFragment.this.dismiss();
                    break;
                case R.id.tv_teamOrder_confirm:
                    // The listener fires only if it is set and at least one name is non-empty or a
                    // date differs from its starting value. For example, with all three names
                    // empty and both dates untouched, nothing is reported and the dialog simply
                    // closes. When it does fire, both dates are passed, changed or not.
                    if (onValueChangeListener != null && (!TextUtils.isEmpty(agentName) || !TextUtils.isEmpty(riskName)
                            || !TextUtils.isEmpty(agencyComName) || !oldAcceptDateStart.equals(newAcceptDateStart)
                            || !oldAcceptDateEnd.equals(newAcceptDateEnd))) {
                        onValueChangeListener.onValue(agentName, riskName, agencyComName,
                                newAcceptDateStart, newAcceptDateEnd);
                    }
                    TeamOrderScreenFragment.this.dismiss();
                    break;
                case R.id.tv_teamOrder_acceptDateStart:
                    // The picker opens on today, not on the date already shown in the field.
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(TeamOrderScreenFragment.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            Calendar calendar2 = Calendar.getInstance();
                            // The picker's month is zero-based like Calendar's, so month 0 is
                            // formatted as "01". The time of day left over from getInstance is
                            // dropped by the yyyy-MM-dd pattern.
                            calendar2.set(i, i1, i2);
                            Date date = calendar2.getTime();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            newAcceptDateStart = format.format(date);
                            startDate.setText(newAcceptDateStart);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.tv_teamOrder_acceptDateEnd:
                    // Same flow as the start picker, but it writes newAcceptDateEnd and endDate.
                    calendar = Calendar.getInstance();
                    new DatePickerDialog(TeamOrderScreenFragment.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.set(i, i1, i2);
                            Date date = calendar2.getTime();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            newAcceptDateEnd = format.format(date);
                            endDate.setText(newAcceptDateEnd);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    break;
            }
        }
    };

    /**
     * Null until setOnValueChangeListener is called; confirm checks for null before using it.
     */
    private onValueChangeListener onValueChangeListener;

    public com.evnofen.fragment.TeamOrderScreenFragment.onValueChangeListener getOnValueChangeListener() {
        return onValueChangeListener;
    }

    public void setOnValueChangeListener(com.evnofen.fragment.TeamOrderScreenFragment.onValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * Receives the filters on confirm. The names may be null or empty, and the dates are
     * yyyy-MM-dd strings.
     */
    public interface onValueChangeListener {
        void onValue(String agentName, String riskName, String agencyComName, String acceptDateStart, String acceptDateEnd);
    }
}
