/*
 * Lets the user pick a start date and an end date, each through its own DatePickerDialog opened
 * from a text view. Confirming passes both dates to the listener as {year, zero-based month, day}
 * arrays. The arrays live in fields and default to today on first build, so reopening a picker
 * starts from the last value chosen. show(manager, listener) is the intended entry point because
 * it stores the listener before showing the fragment.
 */
package com.evnofen.restructure.me.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evnofen.agent.R;

import java.util.Calendar;

public class SelectDateDialog extends DialogFragment {
    /**
     * Set only by show(FragmentManager, OnDateSelectedListener). The null check on confirm makes
     * an unset listener a silent no-op.
     */
    private OnDateSelectedListener mListener;
    /**
     * Layout is {year, month 0-11, day}. The same array instances are handed to the listener, not
     * copies.
     */
    private int[]startTime;
    private int[]endTime;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choice_date, null);
        TextView startDate = (TextView) rootView.findViewById(R.id.startdate);
        TextView endDate = (TextView) rootView.findViewById(R.id.enddate);
        // Must run before the builder so both arrays are non-null by the time confirm can be
        // pressed.
        initTimeTextView(startDate, endDate);
        return new AlertDialog.Builder(getContext())
                .setView(rootView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the user never opened a picker, both arrays still hold today's date.
                        if(mListener!=null)mListener.onDateResult(startTime,endTime);
                    }
                })
                .create();
    }

    public void show(FragmentManager manager, OnDateSelectedListener listener) {
        mListener = listener;
        show(manager, "select date dialog");
    }

    private void initTimeTextView(final TextView startDate, final TextView endDate) {
        Calendar c = Calendar.getInstance();//当前日期
        // Filled only when null, so a later onCreateDialog on the same instance keeps earlier
        // picks.
        if(startTime==null){
            startTime=new int[]{c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)};
        }
        if(endTime==null){
            endTime=new int[]{c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)};
        }
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog startTimeDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        startTime[0]=year;
                        startTime[1]=month;
                        startTime[2]=dayOfMonth;
                        // The label shows year and month only. One is added because the picker's
                        // months are zero-based, so month 0 is shown as 1月.
                        startDate.setText(year+"年"+(month+1)+"月");
                    }
                }, startTime[0], startTime[1], startTime[2]);
                startTimeDialog.show();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog endTimeDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        endTime[0]=year;
                        endTime[1]=month;
                        endTime[2]=dayOfMonth;
                        endDate.setText(year+"年"+(month+1)+"月");
                    }
                }, endTime[0], endTime[1], endTime[2]);
                endTimeDialog.show();
            }
        });
    }

    /**
     * Receives both arrays when the user confirms.
     */
    public interface OnDateSelectedListener{
        void onDateResult(int[] startTime,int[] endTimes);
    }
}
