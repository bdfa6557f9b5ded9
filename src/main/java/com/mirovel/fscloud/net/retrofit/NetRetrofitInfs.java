/*
 * Describes the app's backend as a Retrofit service, which Retrofit.create turns into an
 * implementation. Each method maps one endpoint, relative to the base URL, to a Call whose body is
 * parsed into NetResponseObject for single results or NetResponseObjectArray for lists. Several
 * methods take the whole path as an argument so one signature can serve many endpoints sharing a
 * result type. Request maps are serialized by the Retrofit converter configured on the builder.
 */
package com.mirovel.fscloud.net.retrofit;

import com.mirovel.fscloud.bean.AddrPart;
import com.mirovel.fscloud.bean.BusinessType;
import com.mirovel.fscloud.bean.Certification;
import com.mirovel.fscloud.bean.DailySign;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.IMInfo;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.NoticeListResult;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.bean.UnReadMsg;
import com.mirovel.fscloud.bean.UpFileBean;
import com.mirovel.fscloud.bean.UserBean;
import com.mirovel.fscloud.bean.VersionInfos;
import com.mirovel.fscloud.net.NetResponseObject;
import com.mirovel.fscloud.net.NetResponseObjectArray;
import com.mirovel.fscloud.net.SingleData;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NetRetrofitInfs {
    @POST("app/login")
    Call<NetResponseObject<UserBean>> login(@Body Map<String, Object> login);

    /**
     * The caller supplies the full relative path. Because encoded is true, slashes are kept as
     * given, so "app/x/y" stays three segments rather than one escaped segment.
     */
    @POST("{method}")
    Call<NetResponseObject<SingleData>> postObtainSingle(@Path(value = "method", encoded = true) String method, @Body Map<String, Object> param);

    /**
     * A PUT with no body; the id is URL-encoded and placed into the path.
     */
    @PUT("app/user/update/check/shop/{id}")
    Call<NetResponseObject<SingleData>> changeShop(@Path("id") String id);

    @GET("{method}")
    Call<NetResponseObjectArray<Shop>> getRecordsAll(@Path(value = "method", encoded = true) String method);

    @GET("app/user")
    Call<NetResponseObject<Merchant>> getMerchantInfo();

    @GET("{method}")
    Call<NetResponseObject<SingleData>> getCodesToPhone(@Path(value = "method", encoded = true) String method, @Query("phone") String phone);

    @GET("getCode/app/sms/register")
    Call<NetResponseObject<SingleData>> getCodeInRegister(@Query("phone") String phone);

    @GET("getCode/app/sms/login")
    Call<NetResponseObject<SingleData>> getCodeInLogin(@Query("phone") String phone);

    @GET("getCode/app/sms/getImgCode")
    Call<NetResponseObject<SingleData>> getImgCode(@Query("phone") String phone);

    @GET("getCode/app/judgeVoiceCode")
    Call<NetResponseObject<SingleData>> judgeVoiceCode(@Query("phone") String phone, @Query("voiceCode") String voiceCode, @Query("type") String type);

    @GET("getCode/app/sms/updPwd")
    Call<NetResponseObject<SingleData>> getUdpPwdCode(@Query("phone") String phone);

    @POST("common/app/register")
    Call<NetResponseObject<SingleData>> register(@Body Map<String, Object> register);

    /**
     * In this multipart request, the map entries become URL query parameters rather than form
     * fields, and part carries the file. The part's form name and content type come from how the
     * caller built it.
     */
    @Multipart
    @POST("app/file/upload/idcardImg")
    Call<NetResponseObject<UpFileBean>> uploadFile(@QueryMap Map<String, String> map, @Part MultipartBody.Part part);

    @Multipart
    @POST("app/file/upload/signImg")
    Call<NetResponseObject<SingleData>> uploadFileNoParm(@Part MultipartBody.Part part);

    @GET("app/getHistoryMessageAll")
    Call<NetResponseObject<UnReadMsg>> getMsgInfo();

    /**
     * Paging is driven by the current page index and the page size, both sent as query parameters.
     */
    @GET("app/getHistoryMessage")
    Call<NetResponseObject<NoticeListResult>> getNoticePages(@Query("type") int type, @Query("current") int current, @Query("size") int size);

    @POST("app/shop/clockIn/all")
    Call<NetResponseObjectArray<DailySign>> getSigns(@Body Map<String, Object> params);

    @POST("app/loginBySms")
    Call<NetResponseObject<UserBean>> loginBySms(@Body Map<String, Object> params);

    @POST("app/updateMessageStatus/{type}")
    Call<NetResponseObject<SingleData>> updateMessateStatus(@Path("type") int type);

    /**
     * Each map entry becomes a query parameter. A null key or value makes Retrofit throw while
     * building the request.
     */
    @GET("{method}")
    Call<NetResponseObject<SingleData>> getSingleWithParam(@Path(value = "method", encoded = true) String method, @QueryMap Map<String, Object> params);

    @GET("app/user/getcertification")
    Call<NetResponseObject<Certification>> getCertification();

    @GET("app/shop/getBusinessType")
    Call<NetResponseObjectArray<BusinessType>> getBusinessTypes();

    @GET("app/shop/record/{id}")
    Call<NetResponseObject<Shop>> recordInfo(@Path("id") String id);

    @GET("app/area/children/{id}")
    Call<NetResponseObjectArray<AddrPart>> getAddrArea(@Path("id") String id);

    @GET("common/app/getUpdateNotificationBytype")
    Call<NetResponseObject<VersionInfos>> getUpdateInfo(@Query("type") String t);

    @GET("app/shop/server/jump")
    Call<NetResponseObject<H5Data>> getH5Data(@Query("rsn") String rsn, @Query("time") String time);

    /**
     * Because encoded is true, keys and values are sent exactly as given, so the caller must
     * escape any reserved characters first.
     */
    @GET("app/shop/record/consult")
    Call<NetResponseObjectArray<IMInfo>> getIMInfos(@QueryMap(encoded = true) Map<String, Object> params);
}
