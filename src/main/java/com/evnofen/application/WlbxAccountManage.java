/*
 * Keeps the signed-in user's profile, agent details and login flag as one shared object. Callers
 * get the object through getInstance() and must call init() with a Context first, because every
 * accessor except isInit throws a RuntimeException until both the context and the preferences are
 * set. Each getter fills its in-memory field from SecurePreferences on first use, and each setter
 * updates the field and writes it back with apply(). The agent's consultant list is kept in
 * FastDatabase instead. The updateBy methods copy a whole response object into the fields and
 * preferences through one editor, and clear() wipes both.
 */
package com.evnofen.application;

import android.content.Context;

import com.fastlib.app.EventObserver;
import com.fastlib.db.FastDatabase;
import com.evnofen.javabean.InsuranceConsulter;
import com.evnofen.javabean.LoginBean;
import com.evnofen.javabean.UserBaseInfoBean;
import com.evnofen.javabean.WsxxDetailInfo;
import com.evnofen.restructure.login.model_bean.UserInfo;
import com.evnofen.restructure.me.event.EventLogin;

import java.util.List;

/**
 * 用户信息管理类。客户端内部属性由SecurePreferences储存，agentNameWithMobile由FastDatabase储存
 *
 * 如果要查看本地登陆后的用户属性信息请查看toString()
 */
public class WlbxAccountManage{
    /**
     * Lazily created shared instance, so all callers see the same cached fields and the same
     * preferences object.
     */
    private static WlbxAccountManage instance;
    private Context context;
    private SecurePreferences preferences;
    /**
     * Each cache field mirrors the preference key of the same name. Null means the value has not
     * been read yet, so a getter goes back to preferences whenever its field is still null,
     * including when the stored value itself is null.
     */
    private String userMobile,userName,userSex,userIdNo,userAccBank,userAccBranchBank,userAccCardNo,userProvince,userCity;
    private String userRecommendCode,userSharePageUrl,userQuicklyRegisterUrl;
    private String userAgentMobile,userAgentName,userAgentId,userIsGroupLeader,userComitState,userIsLogin;
    private String imageUrl;
    /**
     * Unlike the string fields, this list is kept in FastDatabase, in the database selected by the
     * current agent id, not in preferences.
     */
    private List<InsuranceConsulter> agentNameWithMobile;

    /**
     * Private, so getInstance() is the only way to obtain an instance.
     */
    private WlbxAccountManage(){
    }

    public static WlbxAccountManage getInstance(){
        // The outer check skips the lock once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance after another thread already
        // made one.
        if (instance == null) {
            //双重检查锁定单例
            synchronized (WlbxAccountManage.class) {
                if (instance == null) {
                    instance = new WlbxAccountManage();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any accessor. Calling it again swaps the context and preferences but keeps
     * any values already cached in the fields.
     */
    public void init(Context context){
        this.context = context;
        this.preferences = new SecurePreferences(context);
    }

    /**
     * Lets callers test readiness without triggering the RuntimeException that the accessors
     * throw.
     */
    public boolean isInit() {
        return context != null && preferences != null;
    }

    public boolean isUserIsLogin() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // The flag is stored as text, so it is read as a string first and parsed below.
        if (userIsLogin == null)
            userIsLogin = preferences.getString("userIsLogin", null);
        try {
            // Boolean.valueOf gives true only for "true" in any letter case. A missing value
            // (null) or any other text gives false; for example, "TRUE" gives true and "1" gives
            // false.
            return Boolean.valueOf(userIsLogin);
        }catch (Exception ignore){
            return false;
        }
    }

    public void setUserIsLogin(boolean userIsLogin) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // Stored as the text "true" or "false", which isUserIsLogin parses. The field is updated
        // before the event is sent, so a listener that calls isUserIsLogin sees the new value.
        this.userIsLogin = String.valueOf(userIsLogin);
        preferences.edit().putString("userIsLogin",this.userIsLogin).apply();
        // Screens that show the agent's pages reload them (ToolFragment).
        EventObserver.getInstance().sendEvent(new EventLogin(userIsLogin));
    }

    public List<InsuranceConsulter> getAgentNameWithMobile() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManager not init()");
        // The list is loaded once, from the database named by getUserAgentId(), so the agent id
        // must be correct before the first call. A later change of agent id does not reload a list
        // already cached here.
        if (agentNameWithMobile == null)
            agentNameWithMobile = FastDatabase.getDefaultInstance(context).toWhichDatabase(getUserAgentId()).get(InsuranceConsulter.class);
        return agentNameWithMobile;
    }

    public void setAgentNameWithMobile(List<InsuranceConsulter> agentNameWithMobile) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.agentNameWithMobile = agentNameWithMobile;
        // All stored consultant rows for this agent are deleted before the new list is saved. The
        // database therefore ends up holding exactly the given list, not a merge of old and new
        // entries.
        FastDatabase.getDefaultInstance(context).toWhichDatabase(getUserAgentId()).delete(InsuranceConsulter.class);
        FastDatabase.getDefaultInstance(context).toWhichDatabase(getUserAgentId()).saveOrUpdate(agentNameWithMobile);
    }

    public String getUserSharePageUrl() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // This is the lazy pattern the other getters share: preferences are read only while the
        // cached field is null, with null as the default when the key is absent.
        if (userSharePageUrl == null) {
            userSharePageUrl = preferences.getString("userSharePageUrl", null);
        }
        return userSharePageUrl;
    }

    public void setUserSharePageUrl(String userSharePageUrl) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userSharePageUrl = userSharePageUrl;
        // Setters update the cache first and then persist with apply(). Passing null stores null,
        // and the next getter call reads preferences again because the field is null.
        preferences.edit().putString("userSharePageUrl",this.userSharePageUrl).apply();
    }

    public String getUserSex() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userSex == null)
            userSex = preferences.getString("userSex",null);
        return userSex;
    }

    public void setUserSex(String userSex) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userSex = userSex;
        preferences.edit().putString("userSex",this.userSex).apply();
    }

    public String getUserRecommendCode() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userRecommendCode == null)
            userRecommendCode = preferences.getString("userRecommendCode",null);
        return userRecommendCode;
    }

    public void setUserRecommendCode(String userRecommendCode) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userRecommendCode = userRecommendCode;
        preferences.edit().putString("userRecommendCode",this.userRecommendCode).apply();
    }

    public String getUserQuicklyRegisterUrl() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userQuicklyRegisterUrl == null) {
            userQuicklyRegisterUrl = preferences.getString("userQuicklyRegisterUrl", null);
        }
        return userQuicklyRegisterUrl;
    }

    public void setUserQuicklyRegisterUrl(String userQuicklyRegisterUrl) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userQuicklyRegisterUrl = userQuicklyRegisterUrl;
        preferences.edit().putString("userQuicklyRegisterUrl",this.userQuicklyRegisterUrl).apply();
    }

    public String getUserProvince() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userProvince == null)
            userProvince = preferences.getString("userProvince",null);
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userProvince = userProvince;
        preferences.edit().putString("userProvince",this.userProvince).apply();
    }

    public String getUserName() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userName == null)
            userName = preferences.getString("userName",null);
        return userName;
    }

    public void setUserName(String userName) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userName = userName;
        preferences.edit().putString("userName",this.userName).apply();
    }

    public String getUserMobile() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userMobile == null)
            userMobile = preferences.getString("userMobile",null);
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userMobile = userMobile;
        preferences.edit().putString("userMobile",this.userMobile).apply();
    }

    /**
     * Despite the "is" prefix, this returns the raw stored string, not a boolean, so callers must
     * compare the text themselves.
     */
    public String isUserIsGroupLeader() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (this.userIsGroupLeader == null)
            this.userIsGroupLeader = preferences.getString("userIsGroupLeader",null);
        return this.userIsGroupLeader;
    }

    /**
     * Writes the same "userIsGroupLeader" key that updateByLoginInfo, updateByCompleteInformation
     * and updateByWsxx fill from their source objects.
     */
    public void setUserIsGroupLeader(String isGroupLeader) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userIsGroupLeader = isGroupLeader;
        preferences.edit().putString("userIsGroupLeader",this.userIsGroupLeader).apply();
    }

    public String getUserComitState() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userComitState == null)
            userComitState = preferences.getString("userComitState",null);
        return userComitState;
    }

    public void setUserComitState(String userComitState) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userComitState = userComitState;
        preferences.edit().putString("userComitState",this.userComitState).apply();
    }

    public String getUserIdNo() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userIdNo == null)
            userIdNo = preferences.getString("userIdNo",null);
        return userIdNo;
    }

    public void setUserIdNo(String userIdNo) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userIdNo = userIdNo;
        preferences.edit().putString("userIdNo",this.userIdNo).apply();
    }

    public String getImageUrl() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (imageUrl == null)
            imageUrl = preferences.getString("imageUrl",null);
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.imageUrl = imageUrl;
        preferences.edit().putString("imageUrl",this.imageUrl).apply();
    }

    public String getUserCity() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userCity == null)
            userCity = preferences.getString("userCity",null);
        return userCity;
    }

    public void setUserCity(String userCity) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userCity = userCity;
        preferences.edit().putString("userCity",this.userCity).apply();
    }

    public String getUserAgentName() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // When the key is absent this returns an empty string instead of null, unlike most getters
        // here.
        if (userAgentName == null)
            userAgentName = preferences.getString("userAgentName","");
        return userAgentName;
    }

    public void setUserAgentName(String userAgentName) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userAgentName = userAgentName;
        preferences.edit().putString("userAgentName",this.userAgentName).apply();
    }

    public String getUserAgentMobile() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userAgentMobile == null)
            userAgentMobile = preferences.getString("userAgentMobile",null);
        return userAgentMobile;
    }

    public void setUserAgentMobile(String userAgentMobile) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userAgentMobile = userAgentMobile;
        preferences.edit().putString("userAgentMobile",this.userAgentMobile).apply();
    }

    public String getUserAgentId() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // Same empty-string default as the agent name. This value selects the FastDatabase used by
        // the consultant-list methods and updateByLoginInfo.
        if (userAgentId == null)
            userAgentId = preferences.getString("userAgentId","");
        return userAgentId;
    }

    public void setUserAgentId(String userAgentId) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // Changing the agent id here does not move or reload the consultant list. Later database
        // calls simply go to the database for the new id, while an already cached list stays in
        // memory.
        this.userAgentId = userAgentId;
        preferences.edit().putString("userAgentId",this.userAgentId).apply();
    }

    public String getUserAccCardNo() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // Among the methods here, only setUserAccCardNo writes this key; none of the updateBy
        // methods fill it.
        if (userAccCardNo == null)
            userAccCardNo = preferences.getString("userAccCardNo",null);
        return userAccCardNo;
    }

    public void setUserAccCardNo(String userAccCardNo) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userAccCardNo = userAccCardNo;
        preferences.edit().putString("userAccCardNo",this.userAccCardNo).apply();
    }

    public String getUserAccBranchBank() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userAccBranchBank == null)
            userAccBranchBank = preferences.getString("userAccBranchBank",null);
        return userAccBranchBank;
    }

    public void setUserAccBranchBank(String userAccBranchBank) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userAccBranchBank = userAccBranchBank;
        preferences.edit().putString("userAccBranchBank", this.userAccBranchBank).apply();
    }

    public String getUserAccBank() {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        if (userAccBank == null)
            userAccBank = preferences.getString("userAccBank",null);
        return userAccBank;
    }

    public void setUserAccBank(String userAccBank) {
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        this.userAccBank = userAccBank;
        preferences.edit().putString("userAccBank", this.userAccBank).apply();
    }

    public void clear(){
        if(context == null || preferences == null)
            throw new RuntimeException("WlbxAccountManage not init()");
        // All cached fields are reset to null so that the next getter reads preferences again.
        // After the clear below, each getter then returns its default.
        userMobile = userName = userSex = userIdNo = userAccBank = userAccBranchBank = userAccCardNo = userProvince = userCity = null;
        userRecommendCode = userSharePageUrl = userQuicklyRegisterUrl = null;
        userAgentMobile = userAgentName = userAgentId = userIsGroupLeader = userComitState = userIsLogin = imageUrl = null;
        agentNameWithMobile = null;
        // Only preferences are cleared here. The consultant rows in FastDatabase are not touched,
        // so they stay in the per-agent database.
        preferences.edit().clear().apply();
    }

    /**
     * Copies a login response into the cache fields and preferences through one editor. There is
     * no init check here, so preferences must already be set. Each putString assigns the field and
     * stores the same value, which keeps cache and storage equal.
     */
    public void updateByLoginInfo(LoginBean bean){
        SecurePreferences.Editor editor = preferences.edit();
        editor.putString("userMobile",userMobile = bean.getMobile());
        // userAgentId is assigned here, before getUserAgentId() runs below. The consultant list
        // therefore goes into the new agent's database; for example, an agent id "1024" in the
        // bean selects database "1024" rather than the previous agent's.
        editor.putString("userAgentId",userAgentId = bean.getAgentId());
        editor.putString("imageUrl",imageUrl = bean.getImageUrl());
        editor.putString("userAgentName",userAgentName = bean.getAgentName());
        editor.putString("userAgentMobile",userAgentMobile = bean.getAgentMobile());
        editor.putString("userComitState",userComitState = bean.getIfcomit());
        editor.putString("userIsGroupLeader",userIsGroupLeader = bean.getIsGroupLeader());
        editor.putString("userSharePageUrl",userSharePageUrl = bean.getSharePageUrl());
        editor.putString("userQuicklyRegisterUrl",userQuicklyRegisterUrl = bean.getQuicklyRegisterUrl());
        editor.putString("userRecommendCode",userRecommendCode = bean.getRecomeCode());
        // Same delete-then-save replacement as setAgentNameWithMobile, with the list taken from
        // the bean and cached directly without a separate read.
        agentNameWithMobile = bean.getInsuranceConsulting();
        FastDatabase.getDefaultInstance(context).toWhichDatabase(getUserAgentId()).delete(InsuranceConsulter.class);
        FastDatabase.getDefaultInstance(context).toWhichDatabase(getUserAgentId()).saveOrUpdate(bean.getInsuranceConsulting());
        // The preference writes are committed only here, after the database work, in a single
        // apply(). userName, userAccCardNo and userIsLogin keep their previous values.
        editor.apply();
    }

    /**
     * Fills the profile from a completed-information record. It leaves imageUrl, userComitState,
     * userName, userAccCardNo, userIsLogin and the consultant list unchanged, and like the other
     * update methods it needs init() to have run.
     */
    public void updateByCompleteInformation(UserInfo info){
        SecurePreferences.Editor editor = preferences.edit();
        editor.putString("userMobile",userMobile = info.mobile);
        // The numeric agent id is turned into its decimal text, so 1024 is stored and later
        // returned by getUserAgentId() as "1024".
        editor.putString("userAgentId",userAgentId = Long.toString(info.agentId));
        editor.putString("userAgentName",userAgentName = info.agentName);
        editor.putString("userAgentMobile",userAgentMobile = info.agentMobile);
        editor.putString("userIsGroupLeader",userIsGroupLeader = info.isGroupLeader);
        editor.putString("userSharePageUrl",userSharePageUrl = info.sharePageUrl);
        editor.putString("userQuicklyRegisterUrl",userQuicklyRegisterUrl = info.quicklyRegisterUrl);
        editor.putString("userRecommendCode", userRecommendCode = info.recommendCode);
        editor.putString("userSex",userSex = info.sex);
        editor.putString("userProvince",userProvince = info.province);
        editor.putString("userCity",userCity = info.city);
        editor.putString("userAccBank",userAccBank = info.accBank);
        editor.putString("userAccBranchBank",userAccBranchBank = info.accBranchBank);
        editor.putString("userIdNo", userIdNo = info.idNO);
        editor.apply();
    }

    /**
     * Writes the same set of fields as updateByCompleteInformation, read through the detail
     * record's getters. Here the agent id already arrives as a string and is stored unchanged.
     */
    public void updateByWsxx(WsxxDetailInfo info){
        SecurePreferences.Editor editor = preferences.edit();
        editor.putString("userMobile",userMobile = info.getMobile());
        editor.putString("userAgentId",userAgentId = info.getAgentId());
        editor.putString("userAgentName",userAgentName = info.getAgentName());
        editor.putString("userAgentMobile",userAgentMobile = info.getAgentMobile());
        editor.putString("userIsGroupLeader",userIsGroupLeader = info.getIsGroupLeader());
        editor.putString("userSharePageUrl",userSharePageUrl = info.getSharePageUrl());
        editor.putString("userQuicklyRegisterUrl",userQuicklyRegisterUrl = info.getQuicklyRegisterUrl());
        editor.putString("userRecommendCode", userRecommendCode = info.getRecommendCode());
        editor.putString("userSex",userSex = info.getSex());
        editor.putString("userProvince",userProvince = info.getProvince());
        editor.putString("userCity",userCity = info.getCity());
        editor.putString("userAccBank",userAccBank = info.getAccBank());
        editor.putString("userAccBranchBank",userAccBranchBank = info.getAccBranchBank());
        editor.putString("userIdNo", userIdNo = info.getIdNo());
        editor.apply();
    }

    /**
     * Updates only personal and bank details plus name and image. Agent data, URLs, the recommend
     * code, the login flag and the consultant list stay as they were.
     */
    public void updateByBaseInfo(UserBaseInfoBean bean){
        SecurePreferences.Editor editor = preferences.edit();
        editor.putString("userName",userName = bean.getName());
        editor.putString("imageUrl",imageUrl = bean.getImageUrl());
        editor.putString("userMobile",userMobile = bean.getMobile());
        editor.putString("userSex",userSex = bean.getSex());
        editor.putString("userProvince",userProvince = bean.getProvince());
        editor.putString("userCity",userCity = bean.getCity());
        editor.putString("userAccBank",userAccBank = bean.getAccBank());
        editor.putString("userAccBranchBank",userAccBranchBank = bean.getAccBranchBank());
        // The id number is read with getIdNOtr but stored under the usual "userIdNo" key that
        // getUserIdNo reads.
        editor.putString("userIdNo", userIdNo = bean.getIdNOtr());
        editor.apply();
    }

    /**
     * Shows only the cached fields, so a value not read or set since the instance was created
     * prints null even when preferences hold it. imageUrl and the consultant list are left out.
     */
    @Override
    public String toString() {
        return "WlbxAccountManage{" +
                "userMobile='" + userMobile + '\'' +
                ", userName='" + userName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userIdNo='" + userIdNo + '\'' +
                ", userAccBank='" + userAccBank + '\'' +
                ", userAccBranchBank='" + userAccBranchBank + '\'' +
                ", userAccCardNo='" + userAccCardNo + '\'' +
                ", userProvince='" + userProvince + '\'' +
                ", userCity='" + userCity + '\'' +
                ", userRecommendCode='" + userRecommendCode + '\'' +
                ", userSharePageUrl='" + userSharePageUrl + '\'' +
                ", userQuicklyRegisterUrl='" + userQuicklyRegisterUrl + '\'' +
                ", userAgentMobile='" + userAgentMobile + '\'' +
                ", userAgentName='" + userAgentName + '\'' +
                ", userAgentId='" + userAgentId + '\'' +
                ", userIsGroupLeader='" + userIsGroupLeader + '\'' +
                ", userComitState='" + userComitState + '\'' +
                ", userIsLogin=" + userIsLogin +
                '}';
    }
}
