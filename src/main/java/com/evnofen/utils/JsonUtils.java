/*
 * Turns JSON response text into the app's bean objects, with one static method per response shape
 * and no state shared between them. Most methods read a top-level "success" string and "msg", and
 * only when success reads "true" do they go into "obj", an object or an array, and copy its fields
 * into beans. Fields are read with optString or optInt, so a missing key gives "" or 0 rather than
 * an exception. Input that cannot be parsed throws JSONException, which is printed; the method
 * then returns what it had built by then, which is usually null.
 */
package com.evnofen.utils;

import android.util.Log;

import com.evnofen.javabean.BankInfo;
import com.evnofen.javabean.BankUserInfo;
import com.evnofen.javabean.CustomerInfo;
import com.evnofen.javabean.InsurerCompanyDetailInfo;
import com.evnofen.javabean.InsurerCompanyInfo;
import com.evnofen.javabean.LoginBean;
import com.evnofen.javabean.LoginInfo;
import com.evnofen.javabean.MyteamInfo;
import com.evnofen.javabean.MytemDetailInfo;
import com.evnofen.javabean.ProductHistoryDeleteInfo;
import com.evnofen.javabean.RewardBaseDetailInfo;
import com.evnofen.javabean.RewardBaseInfo;
import com.evnofen.javabean.RewardExtraProportionInfo;
import com.evnofen.javabean.RewardHistoryDeleteInfo;
import com.evnofen.javabean.RewardHistoryListDetailInfo;
import com.evnofen.javabean.RewardHistoryListInfo;
import com.evnofen.javabean.RewardHistoryListlbInfo;
import com.evnofen.javabean.WsxxDetailInfo;
import com.evnofen.javabean.WsxxInfo;
import com.evnofen.javabean.YzmDetailInfo;
import com.evnofen.javabean.YzmInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns a BankInfo that wraps the user's bank and identity fields only when success is
     * "true" and "obj" is a JSON object. In every other case the result is null. The id number is
     * read under the key "idNO" as written.
     */
    public static BankInfo creteBankInfo(String json) {
        BankInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing key, so the equals check below cannot throw and a
            // missing flag simply skips the branch; a JSON boolean true is also read back as the
            // string "true".
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            if (success.equals("true")) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                // Returns null even though success was "true", so callers cannot tell a missing
                // "obj" apart from a failed request.
                if (obj == null) return null;
                String mobile = obj.optString("mobile");
                String name = obj.optString("name");
                String sex = obj.optString("sex");
                String idNo = obj.optString("idNO");
                String accBank = obj.optString("accBank");
                String accBranchBank = obj.optString("accBranchBank");
                String accCardNo = obj.optString("accCardNo");
                String province = obj.optString("province");
                String city = obj.optString("city");
                String recommendCode = obj.optString("recommendCode");

                // Arguments are passed by position, so the order here must stay in step with the
                // constructor's parameter order.
                BankUserInfo userInfo = new BankUserInfo(mobile, name, sex, idNo, accBank, accBranchBank, accCardNo, province, city, recommendCode);
                info = new BankInfo(success, msg, userInfo);
                // Logs the bean's string form under the tag "123".
                Log.i("123", "info--->" + info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds a MyteamInfo from the direct and indirect counts and the page number, all kept as
     * strings, plus a list of referrer name and registration-date pairs. Returns null unless
     * success is "true" and "obj" is an object.
     */
    public static MyteamInfo creteMyteamInfo(String json) {
        MyteamInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            if (success.equals("true")) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                if (obj == null) return null;
                String pageNo = obj.optString("pageNo");
                String directRecom = obj.optString("directRecom");
                String indirectRecom = obj.optString("indirectRecom");
                info = new MyteamInfo();
                info.setDirectRecom(directRecom);
                info.setIndirectRecom(indirectRecom);
                info.setPageNo(pageNo);
                JSONArray array1 = obj.optJSONArray("referrerList");
                // The detail list is only set when "referrerList" has at least one entry, so an
                // empty or missing array leaves mdinfo at whatever MyteamInfo holds by default.
                if (array1 != null && array1.length() > 0) {
                    List<MytemDetailInfo> mdinfo = new ArrayList<MytemDetailInfo>();
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject1 = array1.optJSONObject(i);
                        // Entries that are not objects are skipped, so the list can be shorter
                        // than the array; for [{...}, 5, {...}] it gets two items.
                        if (jsonObject1 != null) {
                            String name = jsonObject1.optString("name");
                            Log.i("name", name);
                            String regDate = jsonObject1.optString("regDate");
                            Log.i("regDate", regDate);
                            MytemDetailInfo md = new MytemDetailInfo(name, regDate);
                            mdinfo.add(md);
                        }
                    }
                    info.setMdinfo(mdinfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Here "obj" is an array of insurer companies, each mapped to an id and short-name pair.
     */
    public static InsurerCompanyInfo creteInsurerCompanyInfo(String json) {
        InsurerCompanyInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");

            if (success.equals("true")) {
                JSONArray array = jsonObject.optJSONArray("obj");
                // Created as soon as success is "true", so a missing or empty array still returns
                // a non-null InsurerCompanyInfo whose icinfo is never set.
                info = new InsurerCompanyInfo();
                if (array != null && array.length() > 0) {
                    List<InsurerCompanyDetailInfo> icinfo = new ArrayList<InsurerCompanyDetailInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.optJSONObject(i);
                        // Items that are not objects are skipped, so icinfo only holds well-formed
                        // entries.
                        if (jsonObject1 != null) {
                            String agencyComId = jsonObject1.optString("agencyComId");
                            String agencyComShortName = jsonObject1.optString("agencyComShortName");
                            InsurerCompanyDetailInfo icd = new InsurerCompanyDetailInfo(agencyComId, agencyComShortName);
                            icinfo.add(icd);
                        }
                    }
                    info.setIcinfo(icinfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Pairs the mobile number with the validation code from "obj". Returns null unless success is
     * "true" and "obj" is an object.
     */
    public static YzmInfo creteYzmInfo(String json) {
        YzmInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            if (success.equals("true")) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                if (obj == null) return null;
                String mobile = obj.optString("mobile");
                String validateCode = obj.optString("validateCode");
                YzmDetailInfo detailInfo = new YzmDetailInfo(mobile, validateCode);
                info = new YzmInfo(success, msg, detailInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds a LoginInfo around a LoginBean. Four fields go through the bean's constructor and the
     * rest through setters; null is returned unless success is "true" and "obj" is an object.
     */
    public static LoginInfo creteLoginInfo(String json) {
        LoginInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            if (success.equals("true")) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                if (obj == null) return null;
                // The mobile number is read under the capitalised key "Mobile", unlike the
                // lower-case "mobile" the other methods use.
                String mobile = obj.optString("Mobile");
                String isGroupLeader = obj.optString("isGroupLeader");
                String ifcomit = obj.optString("ifcomit");
                String agentId = obj.optString("agentId");
                String sharePageUrl = obj.optString("sharePageUrl");
                String recomeCode = obj.optString("recomeCode");
                String quicklyRegisterUrl = obj.optString("quicklyRegisterUrl");
                String agentName = obj.optString("agentName");
                String agentMobile = obj.optString("agentMobile");

                LoginBean lb = new LoginBean(mobile, isGroupLeader, ifcomit, agentId);
                lb.setSharePageUrl(sharePageUrl);
                lb.setRecomeCode(recomeCode);
                lb.setQuicklyRegisterUrl(quicklyRegisterUrl);
                lb.setAgentMobile(agentMobile);
                lb.setAgentName(agentName);

                info = new LoginInfo(success, msg, lb);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Unlike the other object parsers, this one creates the result before testing success. A false
     * success or a missing "obj" still returns a WsxxInfo that carries the flag and msg, just
     * without detail data.
     */
    public static WsxxInfo creteWsxxInfo(String json) {
        WsxxInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // success must be a JSON boolean, or a value that org.json can coerce to one; if it is
            // missing or unreadable, the JSONException skips everything below and null is
            // returned.
            boolean success = jsonObject.getBoolean("success");
            String msg = jsonObject.optString("msg");
            info = new WsxxInfo();
            info.setSuccess(success);
            info.setMsg(msg);

            if (success) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                // Returns the partly filled info, not null, so callers must check getObj before
                // use.
                if (obj == null) return info;
                String mobile = obj.optString("mobile");
                String name = obj.optString("name");
                String sex = obj.optString("sex");
                String idNo = obj.optString("idNo");
                String accBank = obj.optString("accBank");
                String accBranchBank = obj.optString("accBranchBank");
                String accCardNo = obj.optString("accCardNo");
                String province = obj.optString("province");
                String city = obj.optString("city");
                String recommendCode = obj.optString("recommendCode");
                String sharePageUrl = obj.optString("sharePageUrl");
                String agentName = obj.optString("agentName");
                String agentMobile = obj.optString("agentMobile");
                String agentId = obj.optString("agentId");
                String isGroupLeader = obj.optString("isGroupLeader");
                String quicklyRegisterUrl = obj.optString("quicklyRegisterUrl");
                String memberSumNext = obj.optString("memberSumNext");

                // The first ten fields go to the constructor in this exact order; the remaining
                // seven are applied through setters below.
                WsxxDetailInfo detailInfo = new WsxxDetailInfo(mobile, name, sex, idNo, accBank, accBranchBank, accCardNo, province, city, recommendCode);
                detailInfo.setSharePageUrl(sharePageUrl);
                detailInfo.setAgentName(agentName);
                detailInfo.setAgentMobile(agentMobile);
                detailInfo.setAgentId(agentId);
                detailInfo.setIsGroupLeader(isGroupLeader);
                detailInfo.setQuicklyRegisterUrl(quicklyRegisterUrl);
                detailInfo.setMemberSumNext(memberSumNext);


                info.setObj(detailInfo);

            }

            // Runs for both the success and the failure path, logging the bean's string form under
            // the tag "123".
            Log.i("123", "info--->" + info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * isBaseAdd picks which two extra fields are read. With true, extraAddReeRate and totalFeeRate
     * are read and agentRecomFeeId and totalExpandFeeRate stay "". With false it is the other way
     * round. Returns null unless success is "true" and "obj" is an object.
     */
    public static RewardBaseInfo creteRewardBaseInfo(String json, boolean isBaseAdd) {
        RewardBaseInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            if (success.equals("true")) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                if (obj == null) return null;
                String basicFeeRate = obj.optString("basicFeeRate");
                String expandFeeRate = obj.optString("expandFeeRate");
                String startDate = obj.optString("startDate");
                String endDate = obj.optString("endDate");
                String referalBonusCaps = obj.optString("referalBonusCaps");//推荐奖金上限
                // These "" defaults mean the constructor always gets non-null strings, whichever
                // branch runs.
                String extraAddReeRate = "";
                String totalFeeRate = "";
                String agentRecomFeeId = "";
                String totalExpandFeeRate = "";
                if (isBaseAdd) {
                    extraAddReeRate = obj.optString("extraAddReeRate");
                    totalFeeRate = obj.optString("totalFeeRate");
                } else {
                    agentRecomFeeId = obj.optString("agentRecomFeeId");
                    totalExpandFeeRate = obj.optString("totalExpandFeeRate");
                }


                // Arguments are passed by position; the two fields the isBaseAdd branch did not
                // read go in as "".
                RewardBaseDetailInfo detailInfo = new RewardBaseDetailInfo(agentRecomFeeId, basicFeeRate, expandFeeRate, totalExpandFeeRate, startDate, endDate, extraAddReeRate, totalFeeRate);
                detailInfo.setReferalBonusCaps(referalBonusCaps);
                info = new RewardBaseInfo(success, msg, detailInfo);
                Log.i("123", "info--->" + info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads only the status pair. The bean is built whatever success holds, so it is null only
     * when the text fails to parse.
     */
    public static RewardExtraProportionInfo creteRewardExtraProportionInfo(String json) {
        RewardExtraProportionInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            info = new RewardExtraProportionInfo(success, msg);
            Log.i("123", "info--->" + info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Unlike its siblings, it builds the info before checking success but returns it only from
     * inside the success branch. Any other success value therefore ends in the null at the bottom.
     */
    public static RewardHistoryListInfo creteRewardHistoryListlbInfo(String json) {
        RewardHistoryListInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            info = new RewardHistoryListInfo();
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            info.setSuccess(success);
            info.setMsg(msg);
            if (success.equals("true")) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                // With a missing "obj", the info is still returned, carrying success and msg but
                // no detail object.
                if (obj != null) {
                    String agentId = obj.optString("agentId");
                    RewardHistoryListlbInfo detailInfo = new RewardHistoryListlbInfo();
                    detailInfo.setAgentId(agentId);
                    JSONArray array = obj.optJSONArray("recommendFeeList");
                    if (array != null && array.length() > 0) {
                        List<RewardHistoryListDetailInfo> rldinfo = new ArrayList<RewardHistoryListDetailInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.optJSONObject(i);
                            if (jsonObject1 != null) {
                                // optInt gives 0 when the id is missing or not numeric, so 0 can
                                // stand for an absent id.
                                int agentRecomExtraFeeId = jsonObject1.optInt("agentRecomExtraFeeId");
                                String startDate = jsonObject1.optString("startDate");
                                String endDate = jsonObject1.optString("endDate");
                                String isDelete = jsonObject1.optString("isDelete");
                                RewardHistoryListDetailInfo rld = new RewardHistoryListDetailInfo(agentRecomExtraFeeId, startDate, endDate, isDelete);
                                // isDelete is passed to the constructor and then set again; both
                                // calls use the same value.
                                rld.setIsDelete(isDelete);
                                rldinfo.add(rld);
                            }
                        }
                        detailInfo.setRldinfo(rldinfo);
                    }
                    info.setObj(detailInfo);
                }
                // This is the only non-null exit, reached whenever success is "true".
                return info;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when success is not "true" or parsing threw; the info built above is discarded.
        return null;
    }

    /**
     * Same status-only shape as creteRewardExtraProportionInfo: success and msg are copied
     * whatever their values.
     */
    public static RewardHistoryDeleteInfo creteRewardHistoryDeleteInfo(String json) {
        RewardHistoryDeleteInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            info = new RewardHistoryDeleteInfo(success, msg);
            Log.i("123", "info--->" + info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Status-only parser: it returns a bean holding success and msg whenever the text parses, and
     * null otherwise.
     */
    public static ProductHistoryDeleteInfo creteProductHistoryDeleteInfo(String json) {
        ProductHistoryDeleteInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            info = new ProductHistoryDeleteInfo(success, msg);
            Log.i("123", "info--->" + info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Status-only parser for the customer-save response; like the two above, it logs the bean,
     * here under its own tag.
     */
    public static CustomerInfo createSaveCustomerInfo(String json) {
        CustomerInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String success = jsonObject.optString("success");
            String msg = jsonObject.optString("msg");
            info = new CustomerInfo(success, msg);
            Log.i("手动保存客户详情", "info--->" + info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }


}
