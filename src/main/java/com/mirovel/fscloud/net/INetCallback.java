package com.mirovel.fscloud.net;

import java.lang.reflect.Type;

/**
 * 网络回调函数
 */
public interface INetCallback<T> {

    /** 网络错误，无数据 **/
    int NET_CODE_NULLDATA = 30;
    /** 网络超时 **/
    int NET_CODE_TIMEOUT = 31;
    /**
     * 端口未连接
     */
    int NET_CODE_UNCONNECT = 32;

    /**
     * Error codes; kept apart from the status values 0 and 21 to 23 so the two sets never overlap.
     */
    int NET_CODE_USER_ERROR = 20007;

    /**
     * Equals the default int value, so an unset status reads as none.
     */
    int STATUS_NET_NONE = 0;

    int STATUS_NET_SUC = 21;//成功

    int STATUS_NET_FAILED = 22;//失败
    /**
     * Failure because the data was empty, separate from a general failure.
     */
    int STATUS_NET_FAILED_NONE = 23;//空数据


    /**
     *如幕代表是这个View,增加一个变量帮助指代
     * @param some
     */
    void setSome(Object some);

    /**
     * 获取解析的json类型
     * @return
     */
    Class<T> getParseClass();

    /**
     * Expects one of the STATUS_NET_ values.
     */
    void setNetStatus(int result);

    int getNetStatus();

    void setRequestUrl(String url);

    void setIsTest(boolean isTest);

    /**
     * 获取解析的json类型
     * @return
     */
    Type getParseType();

    /**
     * 在子线程中处理数据
     * @return 处理后的数据
     */
    T doInBackground(T result);

    void onError(Throwable error, String msg, int netCode);

    void onError(Throwable error, String msg);

    void onSuc(T result);

    void onPrepare();


    void onEnd();

    /**
     * 向后台登陆过期时，是否需要在后台维持自动登陆
     * @return true 需要维持
     *          false 不维持
     */
    boolean whenLoginExpiredBackGround();

    /**
     * 回调的持有者是否仍然存活
     * @return
     */
    boolean isOwnerAlive();
}
