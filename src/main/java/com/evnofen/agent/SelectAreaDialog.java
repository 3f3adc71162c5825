/*
 * Shows a dialog at the bottom of the screen with two linked NumberPickers, one for a province and
 * one for a city in that province, and reports the pick together with its codes. onCreate loads
 * the province list from the city1.json asset through Gson and fills the province picker. It
 * preselects the province and city passed to the constructor and adds a listener that refills the
 * city picker whenever the province changes. Confirm reads both pickers' shown labels, looks their
 * codes up again in the loaded list, and passes all four values to the listener set with
 * setOnaAreaSelected before closing; cancel only closes.
 */
package com.evnofen.agent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evnofen.restructure.commom.bean.Province;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectAreaDialog extends Dialog {

    private Context mContext;
    private NumberPicker numberPicker_pro;
    private NumberPicker numberPicker_city;
    private Button bt_sure, bt_cancel;
    private JsonObject areaJsonObject;
    /**
     * Filled in onCreate; a province picker value is also an index into this list, which the
     * change listener relies on.
     */
    private List<Province> mProvinces;
    /**
     * Optional; when null, confirm still closes the dialog but reports nothing.
     */
    private onAreaSelected onaAreaSelected;
    /**
     * Preselection names are matched by exact equality against the labels; a null or empty
     * cityName selects the first city.
     */
    private String cityName;
    private String proName;

    public SelectAreaDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Either name may be null or empty; onCreate falls back to the first province or city in that
     * case.
     */
    public SelectAreaDialog(Context context, String proName, String cityName) {
        super(context);
        this.mContext = context;
        this.cityName = cityName;
        this.proName = proName;
        debugI("默认显示省市:", proName, cityName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selectarea);
        // Bottom gravity, full width and a transparent background let the layout's own views form
        // a panel along the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.share_pop_anim);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Read and parsed on every onCreate. The list must hold at least one province and each
        // province at least one city, or get(0) fails or a max value of -1 reaches NumberPicker,
        // which throws on it.
        String jsonStr = FileUtil.readAssets(mContext, "city1.json");
        Gson gson = new Gson();
        mProvinces = gson.fromJson(jsonStr, new TypeToken<List<Province>>() {
        }.getType());
        bt_cancel = (Button) findViewById(R.id.bt_selectarea_cancel);
        bt_cancel.setOnClickListener(onClickListener);
        bt_sure = (Button) findViewById(R.id.bt_selectarea_sure);
        bt_sure.setOnClickListener(onClickListener);
        numberPicker_pro = (NumberPicker) findViewById(R.id.numberPicker_selectarea_pro);
        numberPicker_city = (NumberPicker) findViewById(R.id.numberPicker_selectarea_city);
        int proSize = mProvinces.size();
        String proments[] = new String[proSize];
        int i = 0;
        // Label i is the name of province i, so the picker value and the list index stay the same
        // number.
        for (Province p : mProvinces) {
            proments[i] = p.name;
            i++;
        }
        numberPicker_pro.setMinValue(0);
        // Labels are cleared before the max value changes, so a new, larger range is never checked
        // against the shorter old label array; the new labels are set right after.
        numberPicker_pro.setDisplayedValues(null);
        numberPicker_pro.setMaxValue(proSize - 1);
        numberPicker_pro.setDisplayedValues(proments);
        // A null or empty proName takes the else branch, which shows province 0.
        if (!TextUtils.isEmpty(proName)) {
            String proments_city[] = null; //省对应的城市
            for (int k = 0; k < proSize; k++) {
                // No break here, so if a province name appears twice, the last match wins.
                // Province 0 is loaded first as a fallback, then replaced by any match.
                if (proments[k].equals(proName) || k == 0) {
                    numberPicker_pro.setValue(k);
                    proments_city = new String[mProvinces.get(k).citys.size()];
                    for (int j = 0; j < mProvinces.get(k).citys.size(); j++) {
                        proments_city[j] = mProvinces.get(k).citys.get(j).name;
                    }
                }
            }
            // City labels come from the matched province, or province 0 when proName matched none.
            if (proments_city != null) {
                numberPicker_city.setMinValue(0);
                numberPicker_city.setDisplayedValues(null);
                numberPicker_city.setMaxValue(proments_city.length - 1);
                numberPicker_city.setDisplayedValues(proments_city);
                if (!TextUtils.isEmpty(cityName)) {
                    // No break, so a city name listed twice selects its last index; with no match
                    // the city picker keeps its current value.
                    for (int x = 0; x < proments_city.length; x++) {
                        if (proments_city[x].equals(cityName)) {
                            numberPicker_city.setValue(x);
                        }
                    }
                } else {
                    numberPicker_city.setValue(0);
                }
            }
        } else {
            // Same steps as above with province 0 fixed; cityName can still preselect one of that
            // province's cities.
            numberPicker_pro.setValue(0);
            String proments_city[] = new String[mProvinces.get(0).citys.size()]; //省对应的城市
            for (int j = 0; j < mProvinces.get(0).citys.size(); j++) {
                proments_city[j] = mProvinces.get(0).citys.get(j).name;
            }
            numberPicker_city.setMinValue(0);
            numberPicker_city.setDisplayedValues(null);
            numberPicker_city.setMaxValue(proments_city.length - 1);
            numberPicker_city.setDisplayedValues(proments_city);
            if (!TextUtils.isEmpty(cityName)) {
                for (int x = 0; x < proments_city.length; x++) {
                    if (proments_city[x].equals(cityName)) {
                        numberPicker_city.setValue(x);
                    }
                }
            } else {
                numberPicker_city.setValue(0);
            }
        }

        // The city picker's value is not reset; setMaxValue clamps it, so with index 7 selected
        // and a new province of 5 cities it becomes 4, while an index inside the new range is
        // kept.
        numberPicker_pro.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String proStr = mProvinces.get(newVal).name;
                String[] cityStr = new String[mProvinces.get(newVal).citys.size()];
                for (int i = 0; i < mProvinces.get(newVal).citys.size(); i++) {
                    cityStr[i] = mProvinces.get(newVal).citys.get(i).name;
                }
                numberPicker_city.setMinValue(0);
                numberPicker_city.setDisplayedValues(null);
                numberPicker_city.setMaxValue(cityStr.length - 1);
                numberPicker_city.setDisplayedValues(cityStr);
            }
        });

    }

    /**
     * Created as a field initializer, so it already exists when onCreate attaches it to both
     * buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_selectarea_cancel:
                    dismiss();
                    break;
                case R.id.bt_selectarea_sure:
                    // Both pickers have minimum 0, so each value indexes its shown label array
                    // directly.
                    String selPro = numberPicker_pro.getDisplayedValues()[numberPicker_pro.getValue()];//获取省份名称
                    String selCity = numberPicker_city.getDisplayedValues()[numberPicker_city.getValue()];//获取城市名称
                    String proCode = "";
                    String cityCode = "";
                    // Stops at the first province whose name equals selPro. The city code is taken
                    // from the first city named selCity in that province. A code that is never
                    // found stays "".
                    for (Province p : mProvinces) {
                        if (p.name.equals(selPro)) {
                            for (Province.City c : p.citys) {
                                if (c.name.equals(selCity)) {
                                    cityCode = c.code;
                                    break;
                                }
                            }
                        }
                        if (p.name.equals(selPro)) {
                            proCode = p.code;
                            break;
                        }
                    }
                    if (onaAreaSelected != null) {
                        onaAreaSelected.onSelecte(proCode, selPro, cityCode, selCity);
                    }
                    // Closes whether or not a listener is set.
                    dismiss();
                    break;
            }
        }
    };

    private static class AreaFactory {
        private Map<String, String[]> areaName = new HashMap<>();
        private Map<String, String> pros = new HashMap<>();
        private Map<String, String> cities = new HashMap<>();
        public static AreaFactory areaFactory;

        public static AreaFactory Create(String jsonStr) {
            if (areaFactory == null) {
                areaFactory = new AreaFactory(jsonStr);
            }
            return areaFactory;
        }

        private AreaFactory(String str) {
            JsonObject mJsonObject = new JsonParser().parse(str).getAsJsonObject();
            JsonObject area0 = mJsonObject.getAsJsonObject("area0");
            Iterator iter = area0.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                pros.put(((JsonElement) entry.getValue()).getAsString(), ((String) entry.getKey()));
                pros.put(((String) entry.getKey()), ((JsonElement) entry.getValue()).getAsString());
            }
            JsonObject area1 = mJsonObject.getAsJsonObject("area1");
            Iterator iter1 = area1.entrySet().iterator();
            while (iter1.hasNext()) {
                Map.Entry entry = (Map.Entry) iter1.next();
                JsonArray valArray = ((JsonElement) entry.getValue()).getAsJsonArray();
                String[] cityNameArr = new String[valArray.size()];
                for (int i = 0; i < valArray.size(); i++) {
                    cities.put(valArray.get(i).getAsJsonArray().get(0).getAsString(), valArray.get(i).getAsJsonArray().get(1).getAsString());
                    cityNameArr[i] = valArray.get(i).getAsJsonArray().get(0).getAsString();
                }
                areaName.put(pros.get((String) entry.getKey()), cityNameArr);
            }
        }

        private String[] getProNames() {
            String[] proNames = new String[areaName.keySet().size()];
            return areaName.keySet().toArray(proNames);
        }

        private String[] getCityNames(String proName) {
            return areaName.get(proName);
        }

        private String getProId(String proName) {
            return pros.get(proName);
        }

        private String getCityId(String cityName) {
            return cities.get(cityName);
        }

    }

    /**
     * The listener is read only when confirm is pressed, so it may be set before or after show().
     */
    public void setOnaAreaSelected(onAreaSelected onaAreaSelected) {
        this.onaAreaSelected = onaAreaSelected;
    }

    /**
     * Gets the code before the name for both province and city; codes come from the loaded list
     * and may be empty strings.
     */
    public interface onAreaSelected {
        void onSelecte(String proId, String proName, String cityId, String cityName);
    }

    private void debugI(String... msg) {
    }

    private void debugE(String... msg) {
    }

    protected static final boolean DEBUG = false;
}
