/*
 * Non-instantiable holder of request path strings, blocked from instantiation by the private
 * constructor. The paths fall under two prefixes, getCode/ and app/. Callers pass these constants
 * where a method path string is expected.
 */
package com.mirovel.fscloud.net;

public class Methods {
    private Methods(){}
    /**
     * Voice verification-code path, under the getCode/ prefix.
     */
    public static final String CODE_VOICE="getCode/app/getVoiceCode";
    //重置密码
    public static final String RESET_PWD="getCode/app/resetPwd";
    //食品安全管理
    public static final String FOOD_RUBBISH="app/shop/food/rubbish";
    /**
     * The food-safety paths share the app/shop/food/ prefix and differ only in the last segment.
     */
    public static final String FOOD_TRACEABILITY="app/shop/food/traceability";
    public static final String FOOD_SAMPLE="app/shop/food/samples";
    //党员活动
    public static final String PARTY_CHECK="app/shop/party/check";

    //自助巡查
    public static final String SELF_CHECK="app/shop/self/check";
    //添加资质信息
    public static final String RECORD_ADD="app/shop/record/add";
    //修改资质信息
    public static final String RECORD_EDIT="app/shop/record/edit";
    //获取主体信息
    public static final String RECORD_ALL="app/shop/record/all";
    //获取唯一码
    public static final String RECORD_CODE_GET="getCode/app/sms/IdAuth";
    //关联承包户
    public static final String RELATE_INCH_PHOTO="app/shop/record/inchPhoto";
    //修改密码等
    public static final String MODIFY_PWD="app/user/getUploadePwd";
    //获取二维码
    public static final String GET_QRCODE="app/shop/qr/code";
    /**
     * Same string as GET_QRCODE, so both constants address one path.
     */
    public static final String GET_QR_LINK="app/shop/qr/code";
    //获取登录失败次数
    public static final String GET_LOGIN_NUM_E="getCode/getErrorNum";
    //修改从相册或本地拍摄的头像
    public static final String MODIFY_AVA="app/user/editportrait";
    //意见反馈
    public static final String FEEDBACK="app/user/feedback";
    //实名认证
    public static final String CERTIFY="app/user/certification";
    //更新消息状态
    public static final String UPDATE_MSG_STATUS="app/updateMessageStatus";
    //打卡
    public static final String PUNCH="app/shop/clockIn";

}
