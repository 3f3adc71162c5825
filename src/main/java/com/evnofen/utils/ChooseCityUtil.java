/*
 * Shows a two-column province/city picker built from assets/city1.json. createDialog parses the
 * list into mProvinces and fills the province picker. It preselects the previous choice by code or
 * name and fills the city picker with fillCitys. Changing the province refills the city column
 * through the same method. The pickers and list are instance state shared with the listeners, so
 * the dialog reads the current selection when confirm is pressed.
 */
package com.evnofen.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evnofen.agent.FileUtil;
import com.evnofen.inter.ChooseCityInterface;
import com.evnofen.restructure.commom.bean.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 省市选择弹框：两个 NumberPicker（省、市），数据取自 assets/city1.json。
 * 确定后回调 {省名, 市名} 与 {省编码, 市编码}。
 */
public class ChooseCityUtil {
    /**
     * Replaced on every createDialog call; the picker listeners read from it.
     */
    private List<Province> mProvinces;
    private NumberPicker mProPicker;
    private NumberPicker mCityPicker;

    /**
     * @param oldCityArray     之前选中的 {省名, 市名}，可为 null
     * @param oldCityCodeArray 之前选中的 {省编码, 市编码}，可为 null；按编码或名字定位
     */
    public void createDialog(Context context, String[] oldCityArray, String[] oldCityCodeArray,
                             final ChooseCityInterface chooseCityInterface) {
        // The file is parsed again on each call, and Gson fills Province objects with their nested
        // citys lists.
        mProvinces = new Gson().fromJson(FileUtil.readAssets(context, "city1.json"),
                new TypeToken<List<Province>>() {
                }.getType());
        // If the asset is empty or has no provinces, the method returns without showing any
        // dialog.
        if (mProvinces == null || mProvinces.isEmpty()) {
            return;
        }
        mProPicker = new NumberPicker(context);
        mCityPicker = new NumberPicker(context);
        // Blocking descendant focus stops the picker's text field from opening a keyboard, so
        // values are chosen only by scrolling.
        mProPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mCityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String[] proNames = new String[mProvinces.size()];
        int proIndex = 0;
        for (int i = 0; i < mProvinces.size(); i++) {
            Province p = mProvinces.get(i);
            proNames[i] = p.name;
            // Every match overwrites proIndex, so the last matching province wins. With no match
            // the index stays 0.
            if (matches(p.code, p.name, oldCityCodeArray, oldCityArray, 0)) {
                proIndex = i;
            }
        }
        mProPicker.setMinValue(0);
        mProPicker.setMaxValue(proNames.length - 1);
        mProPicker.setDisplayedValues(proNames);
        mProPicker.setValue(proIndex);
        int cityIndex = 0;
        // Only cities of the preselected province are searched. A city code that matches under
        // another province is ignored and leaves index 0.
        List<Province.City> citys = mProvinces.get(proIndex).citys;
        for (int i = 0; citys != null && i < citys.size(); i++) {
            if (matches(citys.get(i).code, citys.get(i).name, oldCityCodeArray, oldCityArray, 1)) {
                cityIndex = i;
            }
        }
        fillCitys(proIndex, cityIndex);
        mProPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A province change always resets the city column to its first entry.
                fillCitys(newVal, 0);
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Both pickers get zero width with weight 1, so each takes half the row. The city picker
        // gets a copy of these params rather than sharing the same object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(mProPicker, lp);
        layout.addView(mCityPicker, new LinearLayout.LayoutParams(lp));

        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The values are read when the button is pressed, so they reflect the
                        // latest scrolling.
                        Province p = mProvinces.get(mProPicker.getValue());
                        String cityName = "";
                        String cityCode = "";
                        // A province with no cities reports "" for both city name and code.
                        if (p.citys != null && !p.citys.isEmpty()) {
                            Province.City c = p.citys.get(mCityPicker.getValue());
                            cityName = c.name;
                            cityCode = c.code;
                        }
                        if (chooseCityInterface != null) {
                            chooseCityInterface.sure(new String[]{p.name, cityName}, new String[]{p.code, cityCode});
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Index 0 compares against the province entries, and index 1 against the city entries. For
     * example, with codes {"44", null} and names {null, "广州"}, a province with code "44" matches
     * at index 0. At index 1 the null code is skipped and only the name "广州" can match.
     */
    private static boolean matches(String code, String name, String[] codes, String[] names, int index) {
        return (codes != null && codes.length > index && codes[index] != null && codes[index].equals(code))
                || (names != null && names.length > index && names[index] != null && names[index].equals(name));
    }

    private void fillCitys(int proIndex, int cityIndex) {
        List<Province.City> citys = mProvinces.get(proIndex).citys;
        // An empty or missing city list gets a single "" entry, so the picker always has at least
        // one value.
        String[] names = new String[citys == null || citys.isEmpty() ? 1 : citys.size()];
        if (citys == null || citys.isEmpty()) {
            names[0] = "";
        } else {
            for (int i = 0; i < citys.size(); i++) {
                names[i] = citys.get(i).name;
            }
        }
        // The old labels are cleared before the range changes so that an old array never has to
        // cover a new range. Moving from a province with 15 cities to one with 3 would otherwise
        // leave 15 labels in play for a range of 0 to 2.
        mCityPicker.setDisplayedValues(null);
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(names.length - 1);
        mCityPicker.setDisplayedValues(names);
        // cityIndex must lie within 0 to names.length - 1. Callers pass 0 or an index found in
        // this same list.
        mCityPicker.setValue(cityIndex);
    }
}
