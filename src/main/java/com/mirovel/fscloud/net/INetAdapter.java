/*
 * Typed request API for the server. Each method names one operation and takes its inputs plus a
 * callback. The callback's type parameter fixes what the response is parsed into. Every method
 * returns void, so results arrive only through the callback. Single-object results use
 * AbsNetCallBack, and list results use AbsListNetCallback. NetUtils exposes an implementation only
 * when its server object also implements this interface.
 */
package com.mirovel.fscloud.net;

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

import java.util.Map;

public interface INetAdapter {
    /**
     * 请求短信和图形验证码
     */
    int MODE_CODE_SMS = 1;
    /**
     * Distinct int codes 1 to 5; nothing in this interface ties them to a particular parameter.
     */
    int MODE_CODE_REGISTER = 2;
    int MODE_CODE_RESET = 3;
    int MODE_CODE_IMG = 4;
    int MODE_CODE_RECORD = 5;


    void register(String phone, String pwd, String code, AbsNetCallBack<SingleData> callBack);

    /**
     * smsCode is read when type is LoginTabHelper.MODE_CODE, pwd when it is MODE_PWD.
     */
    void login(String account, String pwd, String smsCode, String deviceId, int type, AbsNetCallBack<UserBean> callBack);

    void loginByCode(String mobile, String msgCode, AbsNetCallBack<UserBean> callBack);

    void logout();

    void getSingleWithParam(String methods, Map<String, Object> param, AbsNetCallBack<SingleData> callBack);

    void getImgCode(String phone, AbsNetCallBack<SingleData> callBack);

    /**
     * Unlike getCodes, which takes an int type, this overload takes the request path as a string.
     */
    void getCodesToPhone(String phone, String methods, AbsNetCallBack<SingleData> callBack);

    void getCodes(String phone, int type, AbsNetCallBack<SingleData> callBack);

    void getSigns(String shopId, String date, AbsListNetCallback<DailySign> absCallBackNet);

    /**
     * Takes free-form parameters as a map and delivers a list of IMInfo.
     */
    void getIMInfos( Map<String, Object> param, AbsListNetCallback<IMInfo> callBack);

    /**
     * The two uploadFile overloads differ by arity and by result type: this one parses SingleData,
     * while the three-argument one also takes a direction and parses UpFileBean.
     */
    void uploadFile(String file, AbsNetCallBack<SingleData> absNetCallBack);

    void changeShop(String shopId, AbsNetCallBack<SingleData> callBack);

    /**
     * 向服务器发送post获取单个数据的接口请求，并异步回调数据
     *
     * @param methods
     * @param param
     * @param absNetCallBack
     */
    void postObtainSingle(String methods, Map<String, Object> param, AbsNetCallBack<SingleData> absNetCallBack);

    void getUpdateInfo(AbsNetCallBack<VersionInfos> absNetCallBack);

    void getMsgInfo(AbsNetCallBack<UnReadMsg> call);

    /**
     * type picks the kind of notice; page and size select one page.
     */
    void getNoticesPage(int type, int page, int size, AbsNetCallBack<NoticeListResult> call);

    void updateMessageStatus(int id, AbsNetCallBack<SingleData> call);

    void getMerchantInfo(AbsNetCallBack<Merchant> call);

    /**
     * 获取店铺列表
     *
     * @param absListCallback
     */
    void getRecordAll(String methods, AbsListNetCallback<Shop> absListCallback);

    void getRecordInfo(String storeId, AbsNetCallBack<Shop> callBack);

    /**
     * Takes no input beyond the callback and delivers a list of BusinessType.
     */
    void getBusinessType(AbsListNetCallback<BusinessType> absListCallback);

    void logResponseBodyOnce();

    void judgeVoiceCode(String phone, String voiceCode, String type, AbsNetCallBack<SingleData> callBack);


    void getAddrArea(String id, AbsListNetCallback<AddrPart> absListCallback);

    void getH5Data(String rsn, String time, AbsNetCallBack<H5Data> callBack);

    //获取认证结果
    public void getCertification(AbsNetCallBack<Certification> absCallBackNet);

    public void uploadFile(String filePath,String direction,AbsNetCallBack<UpFileBean> callBack);
}
