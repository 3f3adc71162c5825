/*
 * Runs a search screen with a keyword field and a tag list of past searches, stored as one
 * serialized string under the cache key "search_history". A search starts from the keyboard's
 * search action or the search button. It adds the trimmed keyword to the history, drops duplicates
 * and saves the list. It then closes the screen or navigates, depending on the "flag" extra, and
 * posts a FilterEvent carrying the keyword and the filter values held in AppConfig. Tapping a
 * history tag does the same without changing the history. AppConfig.searchKeyword is read to
 * prefill the field and is written by every search and by clearing the history.
 */
package com.evnofen.agent.ui.activity;

import event.FilterEvent;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import config.AppConfig;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnofen.agent.R;

import com.alibaba.fastjson.JSON;
import com.evnofen.agent.base.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import util.CacheUtils;
import util.NavigationHelper;
import util.SerializationUtils;

import logging.AppLogger;

import bus.EventBusHelper;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.mHistoryTFL)
    TagFlowLayout mHistoryTFL;
    private List<String> history = new ArrayList<>();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_clear_history)
    ImageView ivClearHistory;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * 来源标记，为 product 时搜索后直接关闭本页
     */
    private String flag;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Replaces the history field with a fresh load from the cache even when the tag layout is not
     * bound. The debug line performs a separate load of its own. Searches append to this field, so
     * it must be loaded before one runs, or saving would overwrite the earlier entries.
     */
    private void refreshHistoryView() {
        AppLogger.debug(JSON.toJSONString(loadHistory()));
        history = loadHistory();
        if (mHistoryTFL != null) {

            mHistoryTFL.setAdapter(new TagAdapter<String>(history) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag shows one history string, and tag positions match list indexes, so
                    // the click listener can read history.get(position).
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.history_item_layout, null);
                    TextView textView = view.findViewById(R.id.tv_text);
                    textView.setText(s);
                    return view;
                }

            });
            mHistoryTFL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The screen is closed or left before the event is posted. A tag click never
                    // adds to or saves the history.
                    if (flag.equals("product")){
                        finish();
                    }else{
                        NavigationHelper.navigate("1", SearchActivity.this);
                    }
                    FilterEvent mData = new FilterEvent();
                    mData.setKeyword(history.get(position));
                    mData.setType(AppConfig.filterType);
                    mData.setCategory(AppConfig.filterCategory);
                    mData.setSort(AppConfig.filterSort);
                    EventBusHelper.getInstance().post(mData);
                    AppConfig.searchKeyword = history.get(position);
                    etSearch.setText(history.get(position));

                    return true;
                }
            });
        }
    }

    /**
     * Keeps the first occurrence of each string and its order, and changes the given list in place
     * before returning it. For example, ["a","b","a","c"] becomes ["a","b","c"], so a repeated
     * search stays at its older position.
     */
    public static List<String> removeDuplicates(List<String> originalList) {
        Set<String> uniqueSet = new LinkedHashSet<>();
        uniqueSet.addAll(originalList);
        originalList.clear();
        originalList.addAll(uniqueSet);
        return originalList;
    }

    @Override
    public void initData() {
        // Clears the sort and filter selection flags each time the screen is set up.
        AppConfig.sortSelected = false;
        AppConfig.filterSelected = false;
        refreshHistoryView();
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // Shows the soft keyboard 500 ms after focus is requested. The task runs on the Timer's
        // own thread and cancels the timer after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
                timer.cancel();
            }
        }, 500);
        etSearch.setText(AppConfig.searchKeyword);
        // Puts the cursor after the prefilled keyword.
        etSearch.setSelection(AppConfig.searchKeyword.length());
        // The flag is read here, and the search listeners and tag clicks compare it with
        // "product".
        flag = getIntent().getStringExtra("flag");
        AppLogger.debug("flag---" + flag);
    }

    @Override
    public void initListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                AppLogger.debug("actionId>>>>>>" + actionId);
                // Only the search action runs a search. Returning false in every case leaves the
                // editor's default handling in place. Empty input is not added to the history, but
                // it is still saved, the screen still closes or navigates, and an event with an
                // empty keyword is posted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        history.add(str);
                    }
                    saveHistory(removeDuplicates(history));
                    if (flag.equals("product")) {
                        finish();
                    } else {
                        NavigationHelper.navigate("1", SearchActivity.this);
                    }
                    FilterEvent mData = new FilterEvent();
                    mData.setKeyword(str);
                    mData.setType(AppConfig.filterType);
                    mData.setCategory(AppConfig.filterCategory);
                    mData.setSort(AppConfig.filterSort);
                    EventBusHelper.getInstance().post(mData);
                    AppLogger.debug("post关键字---" + JSON.toJSONString(mData));
                    AppConfig.searchKeyword = str;
                    etSearch.setText(str);
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_clear_history, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_search:
                // Repeats the steps of the keyboard search action, in the same order.
                String str = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    history.add(str);
                }
                saveHistory(removeDuplicates(history));
                if (flag.equals("product")) {
                    finish();
                } else {
                    NavigationHelper.navigate("1", SearchActivity.this);
                }
                FilterEvent mData = new FilterEvent();
                mData.setKeyword(str);
                mData.setType(AppConfig.filterType);
                mData.setCategory(AppConfig.filterCategory);
                mData.setSort(AppConfig.filterSort);
                EventBusHelper.getInstance().post(mData);
                AppLogger.debug("post关键字---" + JSON.toJSONString(mData));
                AppConfig.searchKeyword = str;
                etSearch.setText(str);

                break;
            case R.id.iv_clear_history:
                Toast.makeText(SearchActivity.this, "清除历史记录", Toast.LENGTH_SHORT).show();
                // Removes the stored history, empties the field and the shared keyword, then
                // reloads so the tags reflect the emptied cache.
                CacheUtils.remove("search_history");
                etSearch.setText("");
                AppConfig.searchKeyword = "";
                refreshHistoryView();
                break;
            case R.id.iv_clear:
                etSearch.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the clear icon in line with the field on resume, because the TextWatcher reacts
        // only to edits.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ivClear.setVisibility(View.INVISIBLE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载历史列表
     */
    public List<String> loadHistory() {
        // Stays as the empty list if deserializing throws. When the key is absent, the cache
        // lookup yields "".
        List<String> hisList = new ArrayList<>();
        String result = (String) CacheUtils.get("search_history", "");
        try {
            hisList = SerializationUtils.deserialize(result);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hisList;
    }

    /**
     * 保存搜索历史
     */
    public void saveHistory(List<String> historyList) {
        String json = null;
        try {
            // Stores the serialized list as a string under the key that loadHistory reads. If
            // serializing throws, nothing is written and the earlier value stays.
            json = SerializationUtils.serialize(historyList);
            CacheUtils.put("search_history", json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
