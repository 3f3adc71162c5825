/*
 * Declares each backend call as a Retrofit method whose name is the path under /api/. Methods
 * returning ApiCall go through ApiCall's adapter and callback executor; upload returns a plain
 * Call of String.
 */
package network;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 新版接口：POST {服务器}/api/{方法名}。JSON 字符串和 Map 参数作 JSON 请求体，单值参数作表单；
 * 回复 {"code":"1000","msg","data"}。
 */
public interface ApiService {

    @POST("getBillboardList")
    ApiCall getBillboardList(@Body String json);

    @FormUrlEncoded
    @POST("checkValidCode")
    ApiCall checkValidCode(@Field("validCode") String validCode);

    @FormUrlEncoded
    @POST("sendValidCode")
    ApiCall sendValidCode(@Field("phone") String phone);

    /** 头像上传，表单部分名 files */
    @Multipart
    @POST("upload")
    Call<String> upload(@Part List<MultipartBody.Part> parts);

    @POST("getUserInfo")
    ApiCall getUserInfo();

    @POST("changePassword")
    ApiCall changePassword(@Body String json);

    @POST("getNewsList")
    ApiCall getNewsList(@Body String json);

    @FormUrlEncoded
    @POST("getValidCode")
    ApiCall getValidCode(@Field("phone") String phone);

    @POST("bindMobile")
    ApiCall bindMobile(@Body String json);

    @POST("getSuitableGroups")
    ApiCall getSuitableGroups(@Body Map<String, String> params);

    @POST("getIssueList")
    ApiCall getIssueList(@Body Map<String, String> params);

    @POST("getPartnerList")
    ApiCall getPartnerList(@Body Map<String, String> params);

    @POST("getProductSubTypeList")
    ApiCall getProductSubTypeList(@Body Map<String, String> params);

    @POST("getProductList")
    ApiCall getProductList(@Body Map<String, String> params);

    @POST("getProductSubTypes")
    ApiCall getProductSubTypes(@Body Map<String, String> params);

    @POST("getAgentInfo")
    ApiCall getAgentInfo();

    /** 向当前用户的手机发验证码 */
    @POST("getVerifyCode")
    ApiCall getVerifyCode();

    @FormUrlEncoded
    @POST("checkVersion")
    ApiCall checkVersion(@Field("appType") String appType, @Field("versionNo") String versionNo);

    @POST("cancelAccount")
    ApiCall cancelAccount(@Body String json);
}
