package com.mirovel.fscloud.net;

import android.content.Context;

/**
 * 网络服务端口
 *
 */
public interface INetServer {
    /**
     * 设置context上下文参数
     * @param context
     */
    void setContext(Context context);

    /**
     * 是否设置过Context
     * @return true 是
     */
    boolean hasSetContext();


    /**
     * get
     * @param url
     * @param netCallback
     * @param <T>
     */
    <T> void get(String url, INetCallback<T> netCallback);

    /**
     * post
     *
     * @param url
     * @param params
     * @param netCallback
     * @param <T>
     */
    <T> void post(String url, Params params, INetCallback<T> netCallback);
}
