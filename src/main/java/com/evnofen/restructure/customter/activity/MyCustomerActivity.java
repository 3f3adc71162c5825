/*
 * Shows the agent's customers in a list fetched from the server, with a letter side bar for
 * jumping, a search box, and a left drawer of four single-choice filters whose options come from a
 * second server request. onCreate starts both requests; the list response fills the adapter, keeps
 * the rows in mDatas and closes the loading dialog. Filter taps record codes in the mSelected*Code
 * fields, which commitFilter sends and clearFilter empties. When started with
 * ARG_BOOL_IS_GET_CUSTOMER, tapping a customer returns it as the activity result instead of
 * opening its details.
 */
package com.evnofen.restructure.customter.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.VolleyError;
import com.fastlib.adapter.MultiAdapter2;
import com.fastlib.annotation.Bind;
import com.fastlib.app.FastActivity;
import com.fastlib.app.LoadingDialog;
import com.fastlib.utils.N;
import com.google.gson.reflect.TypeToken;
import com.evnofen.agent.ImportConstactActivity;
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
import com.evnofen.restructure.customter.adapter.CustomerAdapter;
import com.evnofen.restructure.customter.bean.CustomerConditions;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity extends FastActivity implements AdapterView.OnItemClickListener {
    /**
     * Extra key under which the tapped SortModel is returned to the caller in picker mode.
     */
    public static final String RES_SEL_CUSTOMER="resultCustomer";
    /**
     * Boolean intent extra; when true the activity acts as a customer picker and hides the
     * more-menu.
     */
    public static final String ARG_BOOL_IS_GET_CUSTOMER="getCustomer";
    /**
     * Server method names passed to WlbxGsonRequest for the filter options and the customer list.
     */
    public static final String METHOD_CUSTOMER_FILTER_CONDITION="queryCustomerTypeInfo";
    public static final String METHOD_CUSTOMER_LIST="customerList";
    /**
     * Request codes whose RESULT_OK in onActivityResult clears the filters and reloads the whole
     * list.
     */
    public static final int REQ_CUST_DETAIL=1;
    public static final int REQ_IMPORT_CUST=2;
    @Bind(R.id.searchContent)EditText mSearchContent;
    @Bind(R.id.letterBar)SideBar mLetterBar;
    @Bind(R.id.list)ListView mList;
    @Bind(R.id.drawer)DrawerLayout mDrawerLayout;
    @Bind(R.id.customerLevel)RadioGroup mCustomerLevel;
    @Bind(R.id.customerType)RadioGroup mCustomerType;
    @Bind(R.id.customerFrom)RadioGroup mCustomerFrom;
    @Bind(R.id.customerDistrict)RadioGroup mCustomerDistrict;
    @Bind(R.id.customerCount)TextView mCustomerCount;
    @Bind(R.id.rotationIcon)View mRotationIcon;
    @Bind(R.id.rotationIcon2)View mRotationIcon2;
    @Bind(R.id.rotationIcon3)View mRotationIcon3;
    @Bind(R.id.rotationIcon4)View mRotationIcon4;
    @Bind(R.id.moreMenu)View mMoreMenu;

    /**
     * The bound icon views are not yet assigned when these initializers run, so onCreate sets the
     * real targets; each animator turns its arrow from 0 to 90 degrees in 200 ms, and reverse()
     * turns it back.
     */
    ObjectAnimator mLevelAnimator=ObjectAnimator.ofFloat(mRotationIcon,"rotation",0f,90f).setDuration(200);
    ObjectAnimator mTypeAnimator=ObjectAnimator.ofFloat(mRotationIcon2,"rotation",0f,90f).setDuration(200);
    ObjectAnimator mSourceAnimator=ObjectAnimator.ofFloat(mRotationIcon3,"rotation",0f,90f).setDuration(200);
    ObjectAnimator mAreaAnimator=ObjectAnimator.ofFloat(mRotationIcon4,"rotation",0f,90f).setDuration(200);
    CustomerAdapter mAdapter;

    /**
     * Codes picked in the drawer; an empty string means no choice and is sent as such to the
     * server.
     */
    String mSelectedLevelCode="";
    String mSelectedTypeCode="";
    String mSelectedSourceCode="";
    String mSelectedAreaCode="";

    /**
     * Last successful customer list, kept for the contact sync in compareAndInsertContacts.
     */
    List<SortModel> mDatas;

    /**
     * Counter used by generateId to give the inflated filter buttons ids.
     */
    int mGeneratedId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_customer);

        // Locked closed so swiping cannot open the drawer; openFilter still opens it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mList.setAdapter(mAdapter=new CustomerAdapter(this));
        mList.setOnItemClickListener(this);
        mLetterBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // getLetterIndex gives null when no row starts with that letter, and the list then
                // stays where it is.
                Integer index=mAdapter.getLetterIndex(letter);
                if(index!=null){
                    mList.setSelection(index);
                }
            }
        });

        mLevelAnimator.setTarget(mRotationIcon);
        mTypeAnimator.setTarget(mRotationIcon2);
        mSourceAnimator.setTarget(mRotationIcon3);
        mAreaAnimator.setTarget(mRotationIcon4);

        // INVISIBLE rather than GONE, so the hidden menu button keeps its place in the layout.
        if(getIntent().getBooleanExtra(ARG_BOOL_IS_GET_CUSTOMER,false))
            mMoreMenu.setVisibility(View.INVISIBLE);

        requestCustomerCondition();
        requestCustomerList();
        // Dismissed only by the customer-list response, on success, failure or network error.
        LoadingDialog.show(this);
    }

    /**
     * 请求客户过滤条件
     */
    private void requestCustomerCondition(){
        RequestParams params=new RequestParams();
        // The options are fetched per agent, once, from onCreate.
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());

        WlbxGsonResponse<CommonBean<List<CustomerConditions>>> response=
                new WlbxGsonResponse<CommonBean<List<CustomerConditions>>>(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                N.showShort(MyCustomerActivity.this,"网络异常,获取用户过滤条件失败");
            }

            @Override
            public void onResponse(CommonBean<List<CustomerConditions>> result) {
                super.onResponse(result);
                // A failed result shows the server's message and leaves the four filter groups
                // empty.
                if(result.getSuccess())
                    parseCustomerCondition(result.getObj());
                else
                    N.showShort(MyCustomerActivity.this,result.getMsg());
            }
        };
        WlbxGsonRequest<CommonBean<List<CustomerConditions>>> request=new WlbxGsonRequest<>(METHOD_CUSTOMER_FILTER_CONDITION,
                params,new TypeToken<CommonBean<List<CustomerConditions>>>(){}.getType(),response);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    /**
     * 解析客户条件
     * @param conditions 条件集合
     */
    private void parseCustomerCondition(List<CustomerConditions> conditions){
        //分类
        CustomerConditions level=null;
        CustomerConditions type=null;
        CustomerConditions from=null;
        CustomerConditions district=null;
        // Sorts entries by which list is non-null, testing grade, type, source and area in that
        // order. An entry with several lists counts only as the first. A later entry of the same
        // kind replaces an earlier one.
        for(CustomerConditions c:conditions){
            if(c.custGradeList!=null)
                level=c;
            else if(c.custTypeList!=null)
                type=c;
            else if(c.custSourceList!=null)
                from=c;
            else if(c.custAreaList!=null)
                district=c;
        }

        // One LayoutParams object is shared by every button, making each full width.
        RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);

        if(level!=null)
            for(final CustomerConditions.CustLevel l:level.custGradeList){
                final RadioButton radioButton=(RadioButton)LayoutInflater.from(this).inflate(R.layout.part_customer_filter_item,null);
                // RadioGroup tracks its checked child by id, so each inflated button needs its own
                // id.
                radioButton.setId(generateId());
                radioButton.setText(l.custGradeName);
                radioButton.setLayoutParams(params);
                // A RadioButton is always checked after a tap, so a repeated tap on the selected
                // option means "deselect". Example: tap grade A, and the code becomes A; tap A
                // again, the codes match, the code becomes empty and the group is cleared.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(radioButton.isChecked()){
                            if(mSelectedLevelCode.equals(l.custGradeCode)){
                                mSelectedLevelCode="";
                                mCustomerLevel.clearCheck();
                            }else mSelectedLevelCode=l.custGradeCode;
                        }
                    }
                });
                mCustomerLevel.addView(radioButton);
            }

        // Same deselect-on-second-tap logic as the level group, applied to customer type.
        if(type!=null)
            for(final CustomerConditions.CustType t:type.custTypeList){
                RadioButton radioButton=(RadioButton)LayoutInflater.from(this).inflate(R.layout.part_customer_filter_item,null);
                radioButton.setId(generateId());
                radioButton.setText(t.custTypeName);
                radioButton.setLayoutParams(params);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(radioButton.isChecked()){
                            if(mSelectedTypeCode.equals(t.custTypeCode)){
                                mSelectedTypeCode="";
                                mCustomerType.clearCheck();
                            }else mSelectedTypeCode=t.custTypeCode;
                        }
                    }
                });
                mCustomerType.addView(radioButton);
            }

        // Same logic for customer source.
        if(from!=null)
            for(final CustomerConditions.CustSourece s:from.custSourceList){
                RadioButton radioButton=(RadioButton)LayoutInflater.from(this).inflate(R.layout.part_customer_filter_item,null);
                radioButton.setId(generateId());
                radioButton.setText(s.custSourceName);
                radioButton.setLayoutParams(params);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(radioButton.isChecked()){
                            if(mSelectedSourceCode.equals(s.custSourceCode)){
                                mSelectedSourceCode="";
                                mCustomerFrom.clearCheck();
                            }else mSelectedSourceCode=s.custSourceCode;
                        }
                    }
                });
                mCustomerFrom.addView(radioButton);
            }

        // Same logic for customer area.
        if(district!=null)
            for(final CustomerConditions.CustArea a:district.custAreaList){
                RadioButton radioButton=(RadioButton)LayoutInflater.from(this).inflate(R.layout.part_customer_filter_item,null);
                radioButton.setId(generateId());
                radioButton.setText(a.custAreaName);
                radioButton.setLayoutParams(params);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(radioButton.isChecked()){
                            if(mSelectedAreaCode.equals(a.custAreaCode)){
                                mSelectedAreaCode="";
                                mCustomerDistrict.clearCheck();
                            }else mSelectedAreaCode=a.custAreaCode;
                        }
                    }
                });
                mCustomerDistrict.addView(radioButton);
            }
    }

    /**
     * 生成一个ID给没有ID的控件
     */
    private int generateId(){
        // Advances the counter past the first id for which findViewById finds nothing and returns
        // the counter's new value. Example: from 0, if id 0 finds no view, the counter becomes 1
        // and 1 is returned; the next call starts checking at 1.
        while(true){
            if(findViewById(mGeneratedId++)==null)
                break;
        }
        return mGeneratedId;
    }

    /**
     * 请求客户列表(无任何筛选条件)
     */
    private void requestCustomerList(){
        // Sends every condition as an empty string.
        requestCustomerList("","","","","");
    }

    /**
     * 请求客户列表
     * @param fuzzyName 模糊查找用户名
     * @param custGradeCode 客户等级编号
     * @param custTypeCode 客户类型编号
     * @param custSourceCode 客户来源编号
     * @param custAreaCode 客户地区编号
     */
    private void requestCustomerList(String fuzzyName,String custGradeCode,
                                     String custTypeCode,String custSourceCode,String custAreaCode){
        RequestParams params=new RequestParams();
        params.put("agentId",WlbxAccountManage.getInstance().getUserAgentId());
        params.put("customerName",fuzzyName);
        params.put("custGradeCode",custGradeCode);
        params.put("custTypeCode",custTypeCode);
        params.put("custSourceCode",custSourceCode);
        params.put("custAreaCode",custAreaCode);
        // Every list request shares mCustomerListResponse, so whichever response arrives last
        // decides what the list shows.
        WlbxGsonRequest<CommonBean<List<SortModel>>> request=new WlbxGsonRequest<>(METHOD_CUSTOMER_LIST,params,
                new TypeToken<CommonBean<List<SortModel>>>(){}.getType(),mCustomerListResponse);
        WlbxApplication.getInstance().getmRequestQueue().add(request);
    }

    private WlbxGsonResponse<CommonBean<List<SortModel>>> mCustomerListResponse=new WlbxGsonResponse<CommonBean<List<SortModel>>>(){
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Appends the HTTP status code when the error carries a network response, otherwise an
            // empty suffix.
            N.showToastLong(MyCustomerActivity.this,"网络错误:"+(error.networkResponse!=null?Integer.toString(error.networkResponse.statusCode):""));
            LoadingDialog.dismissNow(MyCustomerActivity.this);
        }

        @Override
        public void onResponse(CommonBean<List<SortModel>> result) {
            super.onResponse(result);
            if(result.getSuccess()){
                // Example: 12 rows give the count text "12人".
                mCustomerCount.setText(Integer.toString(result.getObj().size())+"人");
                // mDatas keeps the same list object that the adapter gets.
                mAdapter.setDatas(mDatas=result.getObj());
            }else N.showShort(MyCustomerActivity.this,result.getMsg());
            LoadingDialog.dismissNow(MyCustomerActivity.this);
        }
    };

    @Bind(R.id.search)
    public void search(View v){
        // Searches by name alone and sends empty codes, though the drawer selections stay recorded
        // for the next commit.
        requestCustomerList(mSearchContent.getText().toString(),"","","","");
    }

    @Bind(R.id.back)
    public void back(View v){
        finish();
    }

    @Bind(R.id.filter)
    public void openFilter(View v){
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Bind(R.id.more)
    public void openMoreMenu(View v){
        // Menu rows come from R.menu.my_customer_more; each handled item returns true, and unknown
        // ids return false.
        final PopupMenu popup=new PopupMenu(this,v);
        MenuInflater inflater=new MenuInflater(this);
        inflater.inflate(R.menu.my_customer_more,popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_from_contacts:
                        Intent fromIntent=new Intent(MyCustomerActivity.this, ImportConstactActivity.class);
                        // Import and add-customer start for a result, so a RESULT_OK reloads the
                        // list; export is started without one.
                        startActivityForResult(fromIntent,REQ_IMPORT_CUST);
                        break;
                    case R.id.menu_to_contacts:
                        startActivity(ExportContactsActivity.class);
                        break;
                    case R.id.menu_add_customer:
                        startActivityForResult(new Intent(MyCustomerActivity.this,CustomerDetailActivity.class),REQ_CUST_DETAIL);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        popup.show();
    }

    @Bind(R.id.openLevelChoose)
    public void openCustomerLevelFilter(View v){
        // The group's tag holds whether it is open; no tag counts as closed. First tap: false, so
        // it shows, starts the arrow animation and stores true. The next tap hides it and reverses
        // the animation.
        Boolean lastVisible=mCustomerLevel.getTag()==null?false:(Boolean)mCustomerLevel.getTag();
        mCustomerLevel.setVisibility(lastVisible?View.GONE:View.VISIBLE);
        mCustomerLevel.setTag(!lastVisible);
        if(lastVisible)
            mLevelAnimator.reverse();
        else
            mLevelAnimator.start();
    }

    @Bind(R.id.openTypeChoose)
    public void openCustomerTypeFilter(View v){
        // Same open/close toggle for the type group.
        Boolean lastVisible=mCustomerType.getTag()==null?false:(Boolean)mCustomerType.getTag();
        mCustomerType.setVisibility(lastVisible?View.GONE:View.VISIBLE);
        mCustomerType.setTag(!lastVisible);
        if(lastVisible)
            mTypeAnimator.reverse();
        else
            mTypeAnimator.start();
    }

    @Bind(R.id.openFromChoose)
    public void openCustomerFromFilter(View v){
        // Same toggle for the source group.
        Boolean lastVisible=mCustomerFrom.getTag()==null?false:(Boolean)mCustomerFrom.getTag();
        mCustomerFrom.setVisibility(lastVisible?View.GONE:View.VISIBLE);
        mCustomerFrom.setTag(!lastVisible);
        if(lastVisible)
            mSourceAnimator.reverse();
        else
            mSourceAnimator.start();
    }

    @Bind(R.id.openDistrictChoose)
    public void openCustomerDistrictFilter(View v){
        // Same toggle for the area group.
        Boolean lastVisible=mCustomerDistrict.getTag()==null?false:(Boolean)mCustomerDistrict.getTag();
        mCustomerDistrict.setVisibility(lastVisible?View.GONE:View.VISIBLE);
        mCustomerDistrict.setTag(!lastVisible);
        if(lastVisible)
            mAreaAnimator.reverse();
        else
            mAreaAnimator.start();
    }

    @Bind(R.id.closeFilter)
    public void closeDrawer(View v){
        mDrawerLayout.closeDrawers();
    }

    @Bind(R.id.commitFilter)
    public void commitFilter(View v) {
        // Combines the search text with the four selected codes in one request, then closes the
        // drawer.
        requestCustomerList(mSearchContent.getText().toString(),mSelectedLevelCode,mSelectedTypeCode,
                mSelectedSourceCode,mSelectedAreaCode);
        mDrawerLayout.closeDrawers();
    }

    @Bind(R.id.resetFitler)
    public void resetFitler(View v) {
        // Only resets the choices; the list shown is not requested again until the next search or
        // commit.
        clearFilter();
    }

    /**
     * 异步做操作,比对所有与当前客户名字和手机号均相同用户 不做插入操作.不存在客户信息的 进行插入
     */
    private void compareAndInsertContacts(){
        // Non-cancelable, so the dialog stays up until the background work posts its dismiss.
        final LoadingDialog loading=new LoadingDialog();
        loading.setCancelable(false);
        loading.show(getSupportFragmentManager(),"loading");
        // Runs on the thread pool; every dialog and toast change is posted back with
        // runOnUiThread. Needs mDatas loaded, since it is copied at once.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<Contact> rawcontacts= Contact.getContacts(MyCustomerActivity.this);
                List<SortModel> allRemoteExist=new ArrayList<>(mDatas);
                List<SortModel> allLocalExist=new ArrayList<>();
                List<Contact> mayBeInsertList=new ArrayList<>();

                if(rawcontacts!=null&&!rawcontacts.isEmpty()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.setHint("正在校对同步数据");
                        }
                    });

                    // A server customer is marked as present when some device contact has both the
                    // same name and the same phone; one customer can be marked more than once.
                    for(Contact contact:rawcontacts){
                        for(int i=0;i<mDatas.size();i++){
                            SortModel remoteModel=mDatas.get(i);
                            if(TextUtils.equals(contact.name,remoteModel.getCustomerName())&&TextUtils.equals(contact.phone,remoteModel.getCustomerMobile())){
                                allLocalExist.add(mDatas.get(i));
                            }
                        }
                    }

                    //除去不用插入的对象
                    for(SortModel model:allLocalExist)
                        allRemoteExist.remove(model);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.setHint("正在同步数据");
                    }
                });

                // Each remaining customer becomes a new contact built from its name and mobile.
                for(SortModel model:allRemoteExist){
                    mayBeInsertList.add(new Contact(model.getCustomerName(),"",model.getCustomerMobile(),
                            "",""));
                }

                // The insert is skipped when nothing is left.
                if(!mayBeInsertList.isEmpty())
                    Contact.insertContacts(MyCustomerActivity.this,mayBeInsertList);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        N.showShort(MyCustomerActivity.this,"数据同步成功");
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose data is not a SortModel get no reaction.
        MultiAdapter2.ItemMVC itemMVC=mAdapter.getItem(position);
        if(itemMVC.getData() instanceof SortModel){
            SortModel sortModel=(SortModel)itemMVC.getData();

            // In picker mode the customer goes back to the caller and the activity closes.
            if(getIntent().getBooleanExtra(ARG_BOOL_IS_GET_CUSTOMER,false)){
                Intent intent=new Intent();
                intent.putExtra(RES_SEL_CUSTOMER,sortModel);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                // Otherwise opens the details with the customer id, name and save-page URL; a
                // RESULT_OK on return reloads the list.
                Intent intent = new Intent(this, CustomerDetailActivity.class);
                intent.putExtra("customerId", sortModel.getCustomerId());
                intent.putExtra("customerName", sortModel.getCustomerName());
                intent.putExtra("insuredSaveUrl",sortModel.getInsuredSavePageUrl());
                startActivityForResult(intent, REQ_CUST_DETAIL);
            }
        }
    }

    @Override
    public void onBackPressed() {
        //首先关闭抽屉 再退出当前界面
        if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
            mDrawerLayout.closeDrawers();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results clear the filters before the reload, so the drawer and search box match the
        // unfiltered list that is shown.
        if(requestCode==REQ_CUST_DETAIL&&resultCode==RESULT_OK){
            clearFilter();
            requestCustomerList();//客户修改数据可能会对结果有影响 则重新刷新数据
        }else if(requestCode==REQ_IMPORT_CUST&&resultCode==RESULT_OK){
            clearFilter();
            requestCustomerList();
        }
    }

    /**
     * 清除所有筛选选项
     */
    private void clearFilter(){
        // Unchecks the buttons, forgets the selected codes and empties the search box.
        mSelectedLevelCode=mSelectedTypeCode=mSelectedSourceCode=mSelectedAreaCode="";
        // clearCheck does not fire the buttons' click listeners, which is why the codes above are
        // reset directly.
        mCustomerLevel.clearCheck();
        mCustomerType.clearCheck();
        mCustomerFrom.clearCheck();
        mCustomerDistrict.clearCheck();
        mSearchContent.setText(null);
    }
}
