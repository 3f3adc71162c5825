/*
 * Compares the phone's contacts with the agent's customer list on the server and offers the ones
 * not yet on the server for import. When the user is logged in, a read-contacts permission check
 * starts the comparison; a customer-list request follows, and a chained task builds the shared
 * mCompareContacts list and passes the count of new contacts to a second step that updates the
 * badge and hint. Three flags record permission denial, request completion and request error, and
 * openNewContacts reads them to either retry, wait, or open the compare screen. Contacts reported
 * back from that screen are marked imported and the count is rebuilt.
 */
package com.evnofen.restructure.customter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fastlib.annotation.Bind;
import com.fastlib.annotation.Event;
import com.fastlib.app.FastActivity;
import com.fastlib.app.TaskAction;
import com.fastlib.app.TaskChainHead;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.LoginActivity;
import com.evnofen.agent.MainActivity;
import com.evnofen.agent.R;
import com.evnofen.application.WlbxAccountManage;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.SortModel;
import com.evnofen.net.RequestParams;
import com.evnofen.net.WlbxGsonRequest;
import com.evnofen.net.WlbxGsonResponse;
import com.evnofen.restructure.commom.util.Contact;
import com.evnofen.restructure.customter.bean.CompareContacts;
import com.evnofen.restructure.customter.bean.EReCompareContact;
import com.evnofen.utils.permission.OnPermissionCheckListener;
import com.evnofen.utils.permission.RunTimePermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends FastActivity {
    public static final int REQ_COMPAREMOBILE_CONTACTS=1;

    @Bind(R.id.newContactsHint)
    TextView mNewContactsHint;
    @Bind(R.id.newsNotify)
    TextView mNewsNotify;

    /**
     * Shared list: filled by the comparison task, sent as an extra to the compare screen, and
     * updated in onActivityResult, with new contacts first and imported ones after.
     */
    ArrayList<CompareContacts> mCompareContacts=new ArrayList<CompareContacts>();

    /**
     * False while a comparison is running and until the UI step finishes or the request fails, so
     * taps in that window only show a waiting message.
     */
    boolean isCustomerListRequestDone=false;
    boolean isCustomerListRequestError =false;
    boolean isContactsPermissionDenied=false;

    /**
     * Number of complete phone contacts not found on the server; zero or less keeps
     * openNewContacts from opening the compare screen.
     */
    int mUnimportCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer);

        // A logged-out user starts no comparison here, so the flags keep their initial values.
        if(WlbxAccountManage.getInstance().isUserIsLogin())
            requestPermissionToCompareContact(null);
    }

    /**打开我的客户界面*/
    @Bind(R.id.my_customer_ll)
    public void openMyCustomer(View view){
        if(!WlbxAccountManage.getInstance().isUserIsLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        startActivity(MyCustomerActivity.class);
    }

    @Bind(R.id.newContactContainer)
    public void openNewContacts(View view){
        if(!WlbxAccountManage.getInstance().isUserIsLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Checks run in this order: login, permission (which retries), request still running,
        // failed request (which retries), then nothing new to show.
        if(isContactsPermissionDenied){
            requestPermissionToCompareContact(null);
            N.showShort(this,"读取手机通讯录权限被禁止，请给予权限");
            return;
        }
        if(!isCustomerListRequestDone){
            N.showShort(this,"正在请求处理新联系人");
            return;
        }
        if(isCustomerListRequestError){
            requestPermissionToCompareContact(null);
            N.showShort(this,"正在查询新联系人");
            return;
        }
        if(mUnimportCount<=0)
            return;

        Intent intent=new Intent(this, CompareMobileContactsActivity.class);
        intent.putExtra(CompareMobileContactsActivity.ARG_SEL_COMPARED_LIST,mCompareContacts);
        startActivityForResult(intent,REQ_COMPAREMOBILE_CONTACTS);
    }

    /**打开保单管理界面*/
    @Bind(R.id.policyManager)
    public void openPolicyManager(View view){
        if(!WlbxAccountManage.getInstance().isUserIsLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        startActivity(PolicyManagerActivity.class);
    }

    /**
     * Also reachable as an event handler; the argument is never read, so direct calls pass null.
     */
    @Event
    private void requestPermissionToCompareContact(EReCompareContact eRecompare){
        // The permission check runs against MainActivity.mOwner; success clears the denial flag
        // and starts the comparison, failure sets it so the next tap asks again.
        RunTimePermissionUtil.onReadContacts(MainActivity.mOwner, new OnPermissionCheckListener() {
            @Override
            public void onPermissionSuccess() {
                isContactsPermissionDenied=false;
                compareContact();
            }

            @Override
            public void onPermissionFailure(String str) {
                isContactsPermissionDenied=true;
                N.showShort(CustomerActivity.this,str);
            }
        });
    }

    private void compareContact(){
        // Reset before sending so that openNewContacts waits until this run finishes.
        isCustomerListRequestDone=false;
        RequestParams requestParams=new RequestParams();
        requestParams.put("agentId", WlbxAccountManage.getInstance().getUserAgentId());
        requestParams.put("customerName","");
        requestParams.put("custGradeCode","");
        requestParams.put("custTypeCode","");
        requestParams.put("custSourceCode","");
        requestParams.put("custAreaCode","");

        WlbxGsonRequest request=new WlbxGsonRequest<CommonBean<List<SortModel>>>("customerList",requestParams, new TypeToken<CommonBean<List<SortModel>>>(){}.getType(), new WlbxGsonResponse<CommonBean<List<SortModel>>>(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(CustomerActivity.this,"网络异常");
                isCustomerListRequestDone=true;
                isCustomerListRequestError=true;
            }

            @Override
            public void onResponse(final CommonBean<List<SortModel>> response) {
                super.onResponse(response);
                // Error is set first and cleared only after the success check, so an unsuccessful
                // response counts as an error and the next tap retries the whole check.
                isCustomerListRequestError=true;
                if(!response.getSuccess()){
                    isCustomerListRequestDone=true;
                    return;
                }

                isCustomerListRequestError=false;
                // The first action returns the count of new contacts, which becomes the input of
                // the UI action chained after it.
                startTasks(TaskChainHead.begin(0).next(new TaskAction<Integer,Integer>(){
                    @Override
                    public Integer call(Integer input) {
                        List<Contact> remoteContacts= new ArrayList<>();//服务器上的联系人转换为android通讯录对应的数据格式
                        for(SortModel model:response.getObj()){
                            Contact contact=new Contact();
                            contact.phone=model.getCustomerMobile();
                            contact.name=model.getCustomerName();
                            remoteContacts.add(contact);
                        }

                        List<Contact> mContacts= Contact.getContacts(CustomerActivity.this);
                        List<Contact> importedList=new ArrayList<Contact>();
                        List<Contact> incompletedList=new ArrayList<Contact>();

                        for(Contact a:mContacts){
                            for(Contact b:remoteContacts){
                                // A phone contact counts as imported only if both phone and name
                                // equal one server entry; the same number under another name stays
                                // new, and break stops one contact being added twice.
                                if(TextUtils.equals(a.phone,b.phone) && TextUtils.equals(a.name,b.name)){
                                    importedList.add(a);
                                    break;
                                }
                            }
                        }
                        for(Contact a:mContacts){
                            if(TextUtils.isEmpty(a.phone) || TextUtils.isEmpty(a.name))
                                incompletedList.add(a);//号码和名称二者之一空的都加入不完整列表
                        }
                        // Incomplete and imported contacts are removed, so mContacts ends up
                        // holding only complete contacts missing from the server.
                        for(Contact a:incompletedList)
                            mContacts.remove(a);
                        for(Contact a:importedList)
                            mContacts.remove(a);

                        // Rebuilt from scratch on every run; incomplete contacts are left out of
                        // the list entirely.
                        mCompareContacts.clear();
                        for(Contact contact:mContacts)
                            mCompareContacts.add(new CompareContacts(contact.name,contact.phone,false));
                        for(Contact contact:importedList)
                            mCompareContacts.add(new CompareContacts(contact.name,contact.phone,true));

                        // For example, 120 phone contacts with 5 incomplete and 15 matched gives
                        // 100, which the badge shows as "99+".
                        return mContacts.size();
                    }
                }).next(new TaskAction<Integer, Integer>() {//在主线程更新UI
                    @Override
                    public Integer call(Integer input) {
                        mUnimportCount=input;
                        mNewsNotify.setText(input>99?"99+":Integer.toString(input));
                        mNewsNotify.setVisibility(input<=0?View.GONE:View.VISIBLE);
                        mNewContactsHint.setText(input<=0?"无新联系人":"有新联系人");
                        // Set only after the views are updated, so the count and list are ready
                        // once openNewContacts gets past its waiting check.
                        isCustomerListRequestDone=true;
                        return null;
                    }
                },1));
            }
        });
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode==REQ_COMPAREMOBILE_CONTACTS){
            ArrayList<CompareContacts> list=data.getParcelableArrayListExtra(CompareMobileContactsActivity.RES_ADDED_FRIENDS);

            // Returned entries are located in the shared list through indexOf, which uses
            // CompareContacts.equals.
            for(CompareContacts a:list)
                mCompareContacts.get(mCompareContacts.indexOf(a)).isImport=true;
            // The count is rebuilt from the isImport flags instead of being reduced by the
            // returned size, so an entry returned twice is counted once.
            mUnimportCount=0;
            for(CompareContacts b:mCompareContacts)
                if(!b.isImport)
                    mUnimportCount++;

            mNewsNotify.setText(mUnimportCount>99?"99+":Integer.toString(mUnimportCount));
            // Only a zero count hides the badge and resets the hint; otherwise the badge just
            // shows the new number.
            if(mUnimportCount<=0) {
                mNewContactsHint.setText("无新联系人");
                mNewsNotify.setVisibility(View.GONE);
            }
        }
    }
}
