/*
 * Lighter callback contract with the same processing and lifecycle hooks as INetCallback. It has
 * no parse-type, status or owner-alive queries.
 */
package com.mirovel.fscloud.net;

public interface ISimpleNetCallBack<T> {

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
}
