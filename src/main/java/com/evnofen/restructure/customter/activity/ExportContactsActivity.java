/*
 * Shows the agent's customer list so that chosen customers can be written into the phone's
 * contacts. startRequestCustomerList fetches every customer from the server. compareUnExport then
 * marks each customer already present in the device contacts and gives each one a sort letter. The
 * result goes into mData and the adapter, where the text filter and the letter side bar work on
 * it. commit takes the selected customers, inserts them once write permission is granted, then
 * reloads the list so the new entries show as imported.
 */
package com.evnofen.restructure.customter.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.app.TaskAction;
import com.fastlib.app.TaskChainHead;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.adapter.SortAdapter;
import com.evnofen.agent.R;
import com.evnofen.agent.SideBar;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.util.Contact;
import com.evnofen.utils.ChineseToSpell;

import java.util.ArrayList;
import java.util.List;

public class ExportContactsActivity extends FastActivity {

    @Bind(R.id.filter_edit)
    EditText mFilter;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.dialog)
    TextView mLetterDialog;
    @Bind(R.id.import_text)
    TextView  mCommit;
    @Bind(com.gxz.R.id.title)
    TextView mTitle;
    @Bind(R.id.sidebar)
    SideBar mSideBar;

    SortAdapter mAdapter;

    /**
     * Full customer list from the last successful load; stays null until the first response has
     * been processed.
     */
    List<SortModel> mData;
    /**
     * Subset shown by the adapter; it is rebuilt in place by the filter and starts as a copy of
     * mData.
     */
    List<SortModel> mFilterData;
    /**
     * Guards commit against a second run while one is being set up.
     */
    boolean exporting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);

        mTitle.setText("导出联系人");
        mCommit.setText("导出");
        mList.setAdapter(mAdapter = new SortAdapter(this,"ImportConstactActivity"));
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter is given the letter's character; -1 means no customer has that
                // letter, so the list is not moved.
                int firstLetterPosition = mAdapter.getPositionForSection(s.charAt(0));
                if(firstLetterPosition!=-1)
                    mList.setSelection(firstLetterPosition);
            }
        });
        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first load does nothing; mFilterData is created together with
                // mData, so it is non-null here.
                if(mData!=null&&!mData.isEmpty()){
                    mFilterData.clear();
                    for (SortModel sortModel : mData) {
                        // Case-sensitive substring match on the name; empty text matches every
                        // customer, which restores the full list.
                        if(sortModel.getCustomerName().contains(s))
                            mFilterData.add(sortModel);
                    }
                    mAdapter.refreshCustomer(mFilterData);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runtime permission applies only above API 22; when granted, the list is requested again
        // so contact matching can run.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1 && !canReadContacts()) {
            requestPermission(Manifest.permission.READ_CONTACTS, new Runnable() {
                @Override
                public void run() {
                    startRequestCustomerList();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    N.showShort(ExportContactsActivity.this, "请给予读取通讯录的权限");
                }
            });
        }

        // Always runs, so the list loads at once even before permission is settled;
        // compareUnExport then matches against an empty contact list.
        startRequestCustomerList();
    }

    private boolean canReadContacts() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private void startRequestCustomerList() {
        // Empty strings for every filter field, so the whole customer list for this agent is
        // requested.
        RequestParams params=new RequestParams();
        params.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        params.put("customerName","");
        params.put("custGradeCode","");
        params.put("custTypeCode","");
        params.put("custSourceCode","");
        params.put("custAreaCode","");
        WlbxGsonRequest request=new WlbxGsonRequest<CommonBean<List<SortModel>>>("customerList", params,
                new TypeToken<CommonBean<List<SortModel>>>(){}.getType(),
                new WlbxGsonResponse<CommonBean<List<SortModel>>>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        N.showShort(ExportContactsActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(CommonBean<List<SortModel>> response) {
                        super.onResponse(response);
                        // Only a successful response goes on to matching and sorting; otherwise
                        // the server's message is shown.
                        if(response.getSuccess())
                            compareUnExport(response.getObj());
                        else
                            N.showShort(ExportContactsActivity.this,response.getMsg());
                    }
                });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private void compareUnExport(List<SortModel> obj) {
        startTasks(TaskChainHead.begin(obj).next(new TaskAction<List<SortModel>, List<SortModel>>() {
            @Override
            public List<SortModel> call(List<SortModel> para) {
                // Without read permission no customer can match, so none gets the imported flag.
                List<Contact> contacts= canReadContacts() ? Contact.getContacts(ExportContactsActivity.this) : new ArrayList<Contact>();
                for (SortModel sortModel : para) {
                    for (Contact contact : contacts) {
                        // A customer counts as exported only when both name and mobile equal a
                        // device contact exactly; the first match sets "Y" and stops the inner
                        // loop.
                        if (TextUtils.equals(sortModel.getCustomerName(), contact.name) &&
                                TextUtils.equals(sortModel.getCustomerMobile(), contact.phone)) {
                            sortModel.setImportFlag("Y");
                            break;
                        }
                    }
                }

                for (int i = 0; i < para.size(); i++) {
                    // The sort letter is the upper-cased first letter of the name's spelling. For
                    // example, a spelling starting "zhang" gives "Z", while an empty spelling or
                    // one starting with a digit gives "#".
                    String pinyin = ChineseToSpell.getSpelling(para.get(i).getCustomerName());
                    String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]"))
                        para.get(i).setSortLetters(sortString.toUpperCase());
                    else
                        para.get(i).setSortLetters("#");
                }
                return para;
            }
        }).next(new TaskAction<List<SortModel>, Integer>() {
            @Override
            public Integer call(List<SortModel> para) {
                // Stores the processed list and shows all of it; the text filter only reads mData
                // from here on.
                mData=para;
                // A separate copy, so clearing it while filtering leaves mData intact.
                mFilterData=new ArrayList<>(mData);
                mAdapter.refreshCustomer(mFilterData);
                return 0;
            }
        }, 1));;
    }

    /**
     * 确认导出
     */
    @Bind({R.id.import_text})
    public void commit(View view) {
        // Nothing to export until a list has loaded.
        if(exporting||mData==null)
            return;
        exporting=true;

        final List<Contact> contacts=new ArrayList<>();
        // Reads mData rather than the filtered list, so selected customers hidden by the current
        // filter are still exported; only name and mobile are carried over.
        for(SortModel sortModel:mData){
            if(sortModel.isSelected())
                contacts.add(new Contact(sortModel.getCustomerName(),"",sortModel.getCustomerMobile(),"",""));
        }

        // The flag is reset here, so an empty selection does not block the next tap.
        if(contacts.isEmpty()){
            N.showShort(this, "请选择要导出的联系人");
            exporting=false;
            return;
        }

        // Insert only on grant, then reload so the new contacts are matched and flagged; on denial
        // a message asks for the write permission.
        requestPermission(Manifest.permission.WRITE_CONTACTS, new Runnable() {
            @Override
            public void run() {
                Contact.insertContacts(ExportContactsActivity.this,contacts);
                startRequestCustomerList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                N.showShort(ExportContactsActivity.this,"请给予写入联系人的权限");
            }
        });
        exporting=false;
    }

    @Bind({R.id.back})
    public void back(View view) {
        finish();
    }
}
