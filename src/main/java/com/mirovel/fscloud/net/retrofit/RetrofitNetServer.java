/*
 * Turns each API call of the app's network interfaces into a Retrofit request and delivers the
 * outcome to a callback. Each public method builds a Call from the lazily created NetRetrofitInfs
 * proxy and passes it to a runner. doNetObjAsync handles single objects, doNetAsync lists,
 * doNetPageAsync whole paged arrays, doNetStringAsync plain text and downloadAsync raw bodies.
 * Each runner is an anonymous AsyncTask: doInBackground executes the call synchronously on the
 * thread pool, reduces the outcome to a netcode plus message, and lets the callback transform data
 * off the UI thread. onPostExecute then picks onSuc or onError, then onEnd. The Retrofit instance,
 * its OkHttp client and the CommonIntercepter are built once and shared by all calls.
 */
package com.mirovel.fscloud.net.retrofit;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.mirovel.fscloud.app.Constances;
import com.mirovel.fscloud.app.UserManager;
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
import com.mirovel.fscloud.net.AbsListNetCallback;
import com.mirovel.fscloud.net.AbsNetCallBack;
import com.mirovel.fscloud.net.INetAdapter;
import com.mirovel.fscloud.net.INetCallback;
import com.mirovel.fscloud.net.INetServer;
import com.mirovel.fscloud.net.NetResponseBase;
import com.mirovel.fscloud.net.NetResponseObject;
import com.mirovel.fscloud.net.NetResponseObjectArray;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.ui.util.LoginTabHelper;
import com.mirovel.fscloud.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Serves as both the INetServer and the INetAdapter. Instances hold state: a weak context, the
 * lazily built Retrofit, its service proxy and the interceptor that logout acts on.
 */
public class RetrofitNetServer implements INetServer, INetAdapter {
    /**
     * getPageUrl looks for this suffix. A URL that ends with it gets the page number inserted just
     * before it.
     */
    public static final String LIST_URL_END = ".json";
    /**
     * Prefix for the message built from a caught exception, followed by a space and the
     * exception's toString.
     */
    public final String ERROR_CATCH = "catch_error";
    public final String ERROR_FAILD = "faild_error";
    /**
     * Root for both the Retrofit builder and getHoleUrl, fixed when the instance is created.
     */
    private final String baseUrl = Constances.BASE_URL;
    private final String TEST_TAG = "test";

    /**
     * Kept weak so this long-lived server does not keep an Activity or other context from being
     * collected. It is null until setContext is called.
     */
    public WeakReference<Context> ctx;

    /**
     * Built on first use by getRetrofit and reused by every later service call.
     */
    private Retrofit retrofit;
    private Retrofit logRetrofit;
    private Retrofit mallRetrofit;
    private static final boolean ISHTTPS = false;
    /**
     * Cached service proxy; created on the first getNetAdapterService call, which in turn builds
     * the Retrofit instance.
     */
    private NetRetrofitInfs netRetrofitInfs;

    /**
     * Stays null until getRetrofit runs for the first time, so logout has no effect before any
     * request has been made.
     */
    private CommonIntercepter commonIntercepter;

    /**
     * Nothing is set up here. The HTTP stack is built lazily on the first request, and the context
     * must be supplied through setContext.
     */
    public RetrofitNetServer() {

    }

    @Override
    public void setContext(Context ctx) {
        // A new WeakReference replaces the old one, so only the latest context is tracked.
        this.ctx = new WeakReference<Context>(ctx);
    }

    public Context getContext() {
        // Returns null both when setContext was never called and when the context has since been
        // garbage collected.
        if (ctx != null) return ctx.get();
        return null;
    }

    @Override
    public boolean hasSetContext() {
        // Also becomes false again once a previously set context has been collected.
        return getContext() != null;
    }

    /**
     * Lazily builds the single OkHttp client and Retrofit instance. Every service proxy created
     * through getRetrofitService shares them.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor mLog = new HttpLoggingInterceptor();
            // Full request and response bodies are logged only when Constances.IS_TESTING is set;
            // otherwise the logger prints nothing.
            mLog.setLevel(Constances.IS_TESTING ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // The same logger is handed to CommonIntercepter. The interceptor is added before the
            // logger, so OkHttp runs it first in the application chain.
            commonIntercepter = new CommonIntercepter().setLogInterceptor(mLog);
            // Read and write timeouts are 30 seconds each; the connect timeout keeps OkHttp's
            // default.
            OkHttpClient client = new OkHttpClient.Builder().
                    addInterceptor(commonIntercepter).addInterceptor(mLog).//打印
                    readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();

            // Retrofit tries converter factories in the order added. Scalars comes first, so
            // Call<String> endpoints such as those used by doNetStringAsync get the raw text.
            // Envelope types fall through to Gson.
            retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl).
                    addConverterFactory(ScalarsConverterFactory.create()). //支持基本数据类型
                            addConverterFactory(GsonConverterFactory.create()).//支持gson
                            build();
        }
        return retrofit;
    }

    /**
     * Example: with url "news/list.json" and page 3, the dot before "json" is found and the result
     * is ".../news/list_3.json". For page 0 or below, or a URL not ending in ".json", the full URL
     * comes back unchanged.
     */
    private String getPageUrl(String url, int page) {
        String real = getHoleUrl(url);
        if (real.endsWith(LIST_URL_END) && page > 0) {
            int dian = real.lastIndexOf(".");
            if (dian > 0) {
                real = real.substring(0, dian) + "_" + page + LIST_URL_END;
            }
        }
        return real;
    }

    /**
     * Joins baseUrl and the relative path through UrlUtils.linkUrls.
     */
    private String getHoleUrl(String url) {
        return UrlUtils.linkUrls(baseUrl, url);
    }

    /**
     * The first call here triggers getRetrofit, so the OkHttp client and interceptor exist after
     * any public request method has run.
     */
    private NetRetrofitInfs getNetAdapterService() {
        if (netRetrofitInfs == null) {
            netRetrofitInfs = getRetrofitService(NetRetrofitInfs.class);
        }
        return netRetrofitInfs;
    }

    private static class NetTestAsync<T, E> extends AsyncTask<Void, Void, E> {
        protected Call<T> call;
        protected INetCallback<E> callbackTemp;

        public NetTestAsync(Call<T> call, INetCallback<E> callback) {
            this.call = call;
            this.callbackTemp = callback;
        }

        public void ex() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected E doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Holder for the call, the callback and an owner string. Its own doInBackground does nothing,
     * so each runner subclasses it anonymously and supplies the real work.
     */
    public static class NetAsync<T, E> extends AsyncTask<Void, Void, Void> {
        protected Call<T> call;
        protected INetCallback<E> callbackTemp;
        protected String ownerString;

        public NetAsync(String owner, Call<T> call, INetCallback<E> callback) {
            this.call = call;
            this.ownerString = owner;
            this.callbackTemp = callback;
        }

        /**
         * Null-safe forward to the callback. Runners call it from the background thread, so
         * callbacks must tolerate being called off the UI thread.
         */
        protected void setNetStatus(int status) {
            if (callbackTemp != null) {
                callbackTemp.setNetStatus(status);
            }
        }

        /**
         * Uses AsyncTask's shared thread pool instead of the default serial executor, so several
         * requests can be in flight at once.
         */
        public void ex() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Same shape as NetAsync, but the call is fixed to a raw ResponseBody.
     */
    public static class DownNetAsync<T, E> extends AsyncTask<Void, Void, Void> {

        protected Call<ResponseBody> call;
        protected INetCallback<E> callbackTemp;
        protected String ownerString;

        public DownNetAsync(String owner, Call<ResponseBody> call, INetCallback<E> callback) {
            this.call = call;
            ownerString = owner;
            this.callbackTemp = callback;
        }

        public void ex() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Only AbsListNetCallback receives the whole array response; other callbacks are ignored. It
     * runs before the null check on the body, so the callback may receive null. Any exception it
     * throws is printed and swallowed, so request handling continues.
     */
    private void setPageResponse(INetCallback callback, NetResponseObjectArray netResponseObjects) {
        try {
            if (callback instanceof AbsListNetCallback) {
                ((AbsListNetCallback) callback).setPageResponse(netResponseObjects);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from the Retrofit response to the raw OkHttp response and its request, and reports
     * that request's URL to the callback. Every step is null-checked, so a missing piece just
     * skips the report.
     */
    private void setRequestUrl(INetCallback callback, Response response) {
        if (callback != null && response != null) {
            okhttp3.Response raw = response.raw();
            if (raw != null) {
                Request request = raw.request();
                if (request != null) {
                    HttpUrl url = request.url();
                    if (url != null) {
                        callback.setRequestUrl(url.toString());
                    }
                }
            }
        }
    }

    /**
     * Runner for list endpoints: it unwraps NetResponseObjectArray and hands only the inner list
     * to onSuc.
     */
    private <T> void doNetAsync(String ownerString, Call<NetResponseObjectArray<T>> call, INetCallback<List<T>> callback, String log) {
        NetAsync<NetResponseObjectArray<T>, List<T>> task = new NetAsync<NetResponseObjectArray<T>, List<T>>(ownerString, call, callback) {
            // Starts as "unconnected". If execute throws before any response, this is the code
            // onError receives.
            int netcode = INetCallback.NET_CODE_UNCONNECT;
            // These fields are written in doInBackground and read in onPostExecute. AsyncTask
            // makes background results visible to onPostExecute on the UI thread.
            NetResponseObjectArray<T> nr;
            String msg;
            Throwable error;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work starts, so the callback can
                // show progress.
                if (callbackTemp != null) callbackTemp.onPrepare();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Log.i("uuuu", "doInBackground: url=" + call.request().url().url().getPath());
                    // A blocking call, which is why it runs inside doInBackground and never on the
                    // UI thread.
                    Response<NetResponseObjectArray<T>> response = call.execute();
                    if (response == null) {
                        setNetStatus(INetCallback.STATUS_NET_NONE);
                        netcode = INetCallback.NET_CODE_NULLDATA;
                        msg = "can't get response";
                    } else {
                        // For a non-2xx reply the HTTP status becomes netcode. When the reason
                        // phrase is empty, the error body text is used as the message instead.
                        if (!response.isSuccessful()) {
                            setNetStatus(INetCallback.STATUS_NET_FAILED);
                            msg = response.message();
                            if (TextUtils.isEmpty(msg)) {
                                msg = response.errorBody().string();
                            }
                            netcode = response.code();
                        } else {
                            // The array response is passed to list callbacks here, before its body
                            // is checked for null.
                            nr = response.body();
                            setPageResponse(callbackTemp, nr);
                            if (nr == null) {
                                setNetStatus(INetCallback.STATUS_NET_FAILED_NONE);
                                netcode = response.code();
                                msg = "response is return null body";
                            } else {
                                // The transport succeeded; isNetOk decides whether the server's
                                // envelope reports success.
                                if (nr.isNetOk()) {
                                    setNetStatus(INetCallback.STATUS_NET_SUC);
                                    if (callbackTemp != null && callbackTemp.isOwnerAlive()) {
                                        // The callback may transform the list in the background.
                                        // Its result replaces the stored list only when it is
                                        // non-null and not the same object.
                                        List<T> data = callbackTemp.doInBackground(nr.getData().getList());
                                        if (data != null && data != nr.getData()) {
                                            nr.getData().setList(data);//重新设置解析后的数据
                                        }
                                    }
                                    nr.whenSucdoOthers(nr);
                                    // The envelope's own code becomes netcode, and onPostExecute
                                    // treats only 0 as success.
                                    netcode = nr.getCode();
                                } else {
                                    // Status stays at success because the HTTP exchange worked.
                                    // The business failure is carried by the envelope code and
                                    // message.
                                    setNetStatus(INetCallback.STATUS_NET_SUC);
                                    netcode = nr.getCode();
                                    msg = nr.getMessage();
                                }
                            }

                        }
                    }
                    // 20007 means the login has expired
                    if (netcode == INetCallback.NET_CODE_USER_ERROR && callbackTemp.whenLoginExpiredBackGround()) {
                        // publishProgress is only a way back onto the UI thread, where
                        // onProgressUpdate logs the user out. It fires only when the callback
                        // agrees through whenLoginExpiredBackGround.
                        publishProgress();
                    }

                    // A message over 100 characters, such as a full HTML error body, is replaced
                    // with a short generic network-error text.
                    if (msg != null && msg.length() > 100) {
                        msg = "网络错误";
                    }

                } catch (IOException ex) {
                    // Example: an IOException with no message gives "catch_error
                    // java.io.IOException", 31 characters, which is kept. A SocketTimeoutException
                    // with text "timeout" gives 52 characters and becomes the generic
                    // network-error text. netcode stays unconnected.
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    if (msg.length() > 35) msg = "网络错误";
                    error = ex;
                } catch (Exception ex) {
                    // Any other exception, for example from the callback's doInBackground, follows
                    // the same 35-character rule but falls back to the generic internal-error
                    // text.
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    if (msg.length() > 35) msg = "内部错误";
                    error = ex;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                // Runs on the UI thread in response to publishProgress, and only in the
                // login-expired case.
                UserManager.logout();
            }

            @Override
            protected void onPostExecute(Void com) {
                // If the owner is gone, nothing is delivered, not even onEnd; the skipped callback
                // is only logged.
                if (callbackTemp != null && callbackTemp.isOwnerAlive()) {
                    // Success needs both a parsed envelope and netcode 0. An HTTP error, a null
                    // body or a non-zero business code all go to onError.
                    if (nr != null && netcode == 0) {
                        callbackTemp.onSuc(nr.getData().getList());
                    } else {
                        callbackTemp.onError(error, msg, netcode);
                    }
                    callbackTemp.onEnd();
                } else {
                    Log.i("ssss", "onPostExecute: not alive callback=" + callbackTemp);
                }
            }

        };
        task.ex();
    }

    /**
     * Like doNetAsync, but onSuc receives the whole NetResponseObjectArray. This runner calls
     * neither onPrepare nor setNetStatus, and does not shorten long messages.
     */
    private <T> void doNetPageAsync(String ownerString, Call<NetResponseObjectArray<T>> call, INetCallback<NetResponseObjectArray<T>> callback) {
        NetAsync<NetResponseObjectArray<T>, NetResponseObjectArray<T>> task = new NetAsync<NetResponseObjectArray<T>, NetResponseObjectArray<T>>(ownerString, call, callback) {
            int netcode = INetCallback.NET_CODE_UNCONNECT;
            NetResponseObjectArray<T> nr;
            String msg;
            Throwable error;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Response<NetResponseObjectArray<T>> response = call.execute();
                    if (response == null) {
                        netcode = INetCallback.NET_CODE_NULLDATA;
                        msg = "can't get response";
                    } else {
                        if (!response.isSuccessful()) {
                            msg = response.message();
                            if (TextUtils.isEmpty(msg)) {
                                msg = response.errorBody().string();
                            }
                            netcode = response.code();
                        } else {
                            nr = response.body();
                            if (nr == null) {
                                netcode = response.code();
                                msg = "response is return null body";
                            } else {
                                // On an OK envelope, netcode is taken only inside the owner-alive
                                // branch. If the owner has gone, netcode stays unconnected.
                                if (nr.isNetOk()) {
                                    if (callbackTemp != null && callbackTemp.isOwnerAlive()) {
                                        // Here the callback may return a whole new response
                                        // object, which then replaces nr and is what onSuc
                                        // receives.
                                        NetResponseObjectArray<T> data = callbackTemp.doInBackground(nr);
                                        if (data != null && data != nr) {
                                            nr = data;//重新设置解析后的数据
                                        }
                                        nr.whenSucdoOthers(nr);
                                        netcode = nr.getCode();
                                    }
                                } else {
                                    netcode = nr.getCode();
                                    msg = nr.getMessage();
                                }
                            }

                        }
                    }
                    // Same login-expired hand-off to the UI thread as in the list runner.
                    if (netcode == INetCallback.NET_CODE_USER_ERROR && callbackTemp.whenLoginExpiredBackGround()) {
                        publishProgress();
                    }

                } catch (Exception ex) {
                    // Every exception is handled alike here: netcode stays unconnected and the
                    // "catch_error" message keeps its full length.
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    error = ex;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                UserManager.logout();
            }

            @Override
            protected void onPostExecute(Void com) {
                if (callbackTemp != null && callbackTemp.isOwnerAlive()) {
                    if (nr != null && netcode == 0) {
                        callbackTemp.onSuc(nr);
                    } else {
                        callbackTemp.onError(error, msg, netcode);
                    }
                    callbackTemp.onEnd();
                }
            }

        };
        task.ex();
    }

    /**
     * Runner for endpoints that return one object in a NetResponseObject envelope; most public
     * methods below use it. onSuc receives the unwrapped data.
     */
    private <T> void doNetObjAsync(String ownerString, Call<NetResponseObject<T>> call, INetCallback<T> callback) {
        NetAsync<NetResponseObject<T>, T> task = new NetAsync<NetResponseObject<T>, T>(ownerString, call, callback) {
            int netcode = INetCallback.NET_CODE_UNCONNECT;
            NetResponseObject<T> nr;
            String msg;
            Throwable error;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callbackTemp != null) callbackTemp.onPrepare();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Log.i("uuuu", "doInBackground: url=" + call.request().url().url().getPath());
                    Response<NetResponseObject<T>> response = call.execute();
                    if (response == null) {
                        netcode = INetCallback.NET_CODE_NULLDATA;
                        setNetStatus(INetCallback.STATUS_NET_NONE);
                        msg = "can't get response";
                    } else {
                        if (!response.isSuccessful()) {
                            setNetStatus(INetCallback.STATUS_NET_FAILED);
                            msg = response.message();
                            // For an unsuccessful reply Retrofit's body() is null, so nr stays
                            // null and onSuc cannot fire on this branch.
                            nr = response.body();
                            if (TextUtils.isEmpty(msg)) {
                                msg = response.errorBody().string();
                            }
                            // An error text that looks like a JSON object is parsed with Gson as
                            // NetResponseBase, and its message, when present, replaces the raw
                            // text. A parse failure is thrown into the generic catch and reported
                            // as an internal error.
                            if (msg != null && msg.startsWith("{") && msg.endsWith("}")
                                    && callback != null) {
                                NetResponseBase err = new Gson().fromJson(msg, NetResponseBase.class);
                                if (err != null && err.getMessage() != null) msg = err.getMessage();

                            }
                            netcode = response.code();
                        } else {
                            nr = response.body();
                            if (nr == null) {
                                setNetStatus(INetCallback.STATUS_NET_FAILED_NONE);
                                netcode = response.code();
                                msg = "response is return null body";
                            } else {
                                // With a body present, the server's code and message are always
                                // recorded, so a failing envelope carries its own text to onError.
                                setNetStatus(INetCallback.STATUS_NET_SUC);
                                netcode = nr.getCode();
                                msg = nr.getMessage();
                                if (nr.isNetOk()) {
                                    if (callbackTemp != null && callbackTemp.isOwnerAlive()) {
                                        // Transformation and whenSucdoOthers run only while the
                                        // owner is alive. The callback's non-null, different
                                        // result replaces the envelope's data.
                                        T data = callbackTemp.doInBackground(nr.getData());
                                        if (data != null && data != nr.getData()) {
                                            nr.setData(data);//重新设置解析后的数据
                                        }
                                        nr.whenSucdoOthers(nr);
                                    }
                                }
                            }
                        }
                    }
                    if (netcode == INetCallback.NET_CODE_USER_ERROR && callbackTemp.whenLoginExpiredBackGround()) {
                        publishProgress();
                    }

                    // This runner caps messages at 50 characters, not the list runner's 100.
                    if (msg != null && msg.length() > 50) {
                        msg = "网络错误";
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    if (msg.length() > 35) msg = "网络错误";
                    error = ex;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    if (msg.length() > 35) msg = "内部错误";
                    error = ex;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                UserManager.logout();
            }

            @Override
            protected void onPostExecute(Void com) {
                if (callbackTemp != null && callbackTemp.isOwnerAlive()) {
                    // Debug trace of the final code and envelope before dispatch.
                    Log.i("tttt", "onPostExecute: netcode=" + netcode + "  nr=" + String.valueOf(nr));
                    if (nr != null && netcode == 0) {
                        callbackTemp.onSuc(nr.getData());
                    } else {
                        callbackTemp.onError(error, msg, netcode);
                    }
                    callbackTemp.onEnd();
                }
            }

        };
        task.ex();
    }

    /**
     * Runs a raw ResponseBody call with the same netcode and message handling as the other
     * runners. onProgressUpdate is empty here, so the login-expired publishProgress does not log
     * out. onPostExecute calls the callback without checking isOwnerAlive.
     */
    private <T> void downloadAsync(String ownerString, Call<ResponseBody> call, INetCallback<T> callback) {
        DownNetAsync<NetResponseObject<T>, T> task = new DownNetAsync<NetResponseObject<T>, T>(ownerString, call, callback) {
            int netcode = INetCallback.NET_CODE_UNCONNECT;
            NetResponseObject<T> nr;
            String msg;
            Throwable error;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Log.i("uuuu", "doInBackground: url=" + call.request().url().url().getPath());
                    Response<ResponseBody> response = call.execute();
                    if (response == null) {
                        netcode = INetCallback.NET_CODE_NULLDATA;
                        msg = "can't get response";
                    } else {
                        if (!response.isSuccessful()) {
                            msg = response.message();
                            if (TextUtils.isEmpty(msg)) {
                                msg = response.errorBody().string();
                            }
                            netcode = response.code();
                        } else {
                            ResponseBody body = response.body();
                            if (body == null) {
                                netcode = response.code();
                                msg = "response is return null body";
                            } else {
                                netcode = nr.getCode();
                                if (nr.isNetOk()) {
                                    T data = callbackTemp.doInBackground(nr.getData());
                                    if (data != null && data != nr.getData()) {
                                        nr.setData(data);//重新设置解析后的数据
                                    }
                                    nr.whenSucdoOthers(nr);
                                }
                            }
                        }
                    }
                    if (netcode == INetCallback.NET_CODE_USER_ERROR && callbackTemp.whenLoginExpiredBackGround()) {
                        publishProgress();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    error = ex;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(Void com) {
                Log.i("tttt", "onPostExecute: netcode=" + netcode);
                if (nr != null && netcode == 0) {
                    callbackTemp.onSuc(nr.getData());
                } else {
                    callbackTemp.onError(error, msg, netcode);
                }
                callbackTemp.onEnd();
            }

        };
        task.ex();
    }

    /**
     * Runner for plain-text endpoints: the Scalars converter delivers the body as a String and
     * there is no envelope. The login-expired check is absent, and results are delivered whatever
     * the owner's state.
     */
    private void doNetStringAsync(String ownerString, Call<String> call, INetCallback<String> callback) {
        NetAsync<String, String> task = new NetAsync<String, String>(ownerString, call, callback) {
            int netcode = INetCallback.NET_CODE_UNCONNECT;
            String msg;
            String netResult;
            Throwable error;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Response<String> response = call.execute();
                    if (response == null) {
                        netcode = INetCallback.NET_CODE_NULLDATA;
                        msg = "can't get response";
                    } else {
                        if (!response.isSuccessful()) {
                            // The request URL is reported on both the failure and success
                            // branches, so the callback knows which address produced the outcome.
                            setRequestUrl(callbackTemp, response);
                            msg = response.message();
                            if (TextUtils.isEmpty(msg)) {
                                msg = response.errorBody().string();
                            }
                            netcode = response.code();
                        } else {
                            setRequestUrl(callbackTemp, response);
                            netResult = response.body();
                            // With no envelope, a 2xx reply with a body counts as success, hence
                            // netcode 0.
                            netcode = 0;
                            if (netResult == null) {
                                netcode = response.code();
                                msg = "response is return null body";
                            } else {
                                String data = callbackTemp.doInBackground(netResult);
                                // TextUtils.equals compares content, so a transformed string equal
                                // to the original leaves netResult as it was.
                                if (data != null && !TextUtils.equals(data, netResult)) {
                                    netResult = data;//重新设置解析后的数据
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg = ERROR_CATCH + " " + ex.toString();
                    error = ex;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }

            @Override
            protected void onPostExecute(Void com) {
                if (netResult != null && netcode == 0) {
                    callbackTemp.onSuc(netResult);
                } else {
                    callbackTemp.onError(error, msg, netcode);
                }
                callbackTemp.onEnd();
            }

        };
        task.ex();
    }

    @Override
    public void logResponseBodyOnce() {
        // Sets a static flag on CommonIntercepter, shared by every RetrofitNetServer instance.
        CommonIntercepter.showResponseBodyOnce = true;
    }

    @Override
    public void logout() {
        // Delegates to the shared interceptor; does nothing if no request has built it yet.
        if (commonIntercepter != null)
            commonIntercepter.logout();
    }

    @Override
    public void login(String username, String password, String smsCode, String deviceId, int type, AbsNetCallBack<UserBean> callback) {
        // registrationId, deviceType "android" and deviceId are sent in both modes; the mode only
        // adds the credential fields.
        com.mirovel.fscloud.net.Params params = new com.mirovel.fscloud.net.Params();
        params.addParams("registrationId", Constances.REGISTER_ID).addParams("deviceType", "android").addParams("deviceId", deviceId);
        Call<NetResponseObject<UserBean>> call = null;
        // 202: login by sms code, 201: login by user name and password
        if (type == LoginTabHelper.MODE_CODE) {
            params.addParams("mobile", username);
            params.addParams("smsCode", smsCode);
            call = getNetAdapterService().loginBySms(params.getParams());
        } else if (type == LoginTabHelper.MODE_PWD) {
            params.addParams("password", password);
            params.addParams("username", username);
            call = getNetAdapterService().login(params.getParams());
        } else {
            // An unknown mode reports on the calling thread, without onPrepare, and no request is
            // sent.
            if (callback != null) {
                callback.onError(null, "wrong mode");
                callback.onEnd();
            }
            return;
        }
        // Every public method in this class passes an empty owner string.
        doNetObjAsync("", call, callback);
    }

    @Override
    public void loginByCode(String phone, String code, AbsNetCallBack<UserBean> callback) {

    }

    @Override
    public void register(String phone, String password, String voiceCode, AbsNetCallBack<SingleData> callback) {
        com.mirovel.fscloud.net.Params params = new com.mirovel.fscloud.net.Params();
        // The checkBox flag is always sent as true.
        params.addParams("phone", phone).addParams("password", password).addParams("voiceCode", voiceCode).addParams("checkBox", true);
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().register(params.getParams());
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getCodes(String phone, int type, AbsNetCallBack<SingleData> callback) {
        Call<NetResponseObject<SingleData>> call = null;
        // Maps the mode to a code endpoint. MODE_CODE_RECORD instead delegates to getCodesToPhone
        // with a fixed method string and returns early.
        if (type == MODE_CODE_SMS) {
            call = getNetAdapterService().getCodeInLogin(phone);
        } else if (type == MODE_CODE_REGISTER) {
            call = getNetAdapterService().getCodeInRegister(phone);
        } else if (type == MODE_CODE_RESET) {
            call = getNetAdapterService().getUdpPwdCode(phone);
        } else if (type == MODE_CODE_IMG) {
            call = getNetAdapterService().getImgCode(phone);
        } else if (type == MODE_CODE_RECORD) {
            getCodesToPhone(phone, "getCode/app/sms/IdAuth", callback);
            return;
        }
        // Any mode without a branch leaves call null and reports "wrong mode" synchronously.
        if (call == null) {
            if (callback != null) {
                callback.onError(null, "wrong mode");
                callback.onEnd();
            }
            return;
        }
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getCodesToPhone(String phone, String method, AbsNetCallBack<SingleData> callback) {
        // The caller's method string goes to the service together with the phone number.
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().getCodesToPhone(method, phone);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getImgCode(String phone, AbsNetCallBack<SingleData> callback) {
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().getImgCode(phone);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void judgeVoiceCode(String phone, String voiceCode, String type, AbsNetCallBack<SingleData> callback) {
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().judgeVoiceCode(phone, voiceCode, type);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getMerchantInfo(AbsNetCallBack<Merchant> callback) {
        Call<NetResponseObject<Merchant>> call = getNetAdapterService().getMerchantInfo();
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getSigns(String shopId, String createTime, AbsListNetCallback<DailySign> callBack) {
        // An ArrayMap holds the shop id and creation time for the list request.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopId", shopId);
        params.put("createTime", createTime);
        doNetAsync("", getNetAdapterService().getSigns(params), callBack, "getSigns");
    }

    @Override
    public void postObtainSingle(String url, Map<String, Object> params, AbsNetCallBack<SingleData> callback) {
        // Both the URL and the parameter map come from the caller and are passed to the service
        // unchanged.
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().postObtainSingle(url, params);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getCertification(AbsNetCallBack<Certification> callback) {
        Call<NetResponseObject<Certification>> call = getNetAdapterService().getCertification();
        doNetObjAsync("", call, callback);
    }

    @Override
    public void uploadFile(String filePath, String direction, AbsNetCallBack<UpFileBean> callback) {
        // RequestBody.create with a File reads the file only when the body is written during
        // execute. A missing file then surfaces as an IOException in the runner, which reports the
        // generic network-error text.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ArrayMap<String, String> map = new ArrayMap<>();
        // The file name and direction are also passed to the service in a map alongside the
        // multipart part.
        map.put("file", file.getName());
        map.put("direction", direction);
        Call<NetResponseObject<UpFileBean>> call = getNetAdapterService().uploadFile(map, body);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void uploadFile(String filePath, AbsNetCallBack<SingleData> callback) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Sets the log-once flag just before this upload is sent.
        logResponseBodyOnce();
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().uploadFileNoParm(body);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getAddrArea(String addrId, AbsListNetCallback<AddrPart> callback) {
        // Area entries come back through the list runner as a plain list.
        Call<NetResponseObjectArray<AddrPart>> call = getNetAdapterService().getAddrArea(addrId);
        doNetAsync("", call, callback, "getSigns");
    }

    @Override
    public void getRecordAll(String method, AbsListNetCallback<Shop> callback) {
        // The method string selects the record endpoint on the service.
        Call<NetResponseObjectArray<Shop>> call = getNetAdapterService().getRecordsAll(method);
        doNetAsync("", call, callback, "getRecordAll");
    }

    @Override
    public void getBusinessType(AbsListNetCallback<BusinessType> callback) {
        // No parameters; the full type list comes back through the list runner.
        Call<NetResponseObjectArray<BusinessType>> call = getNetAdapterService().getBusinessTypes();
        doNetAsync("", call, callback, "getBusinessType");
    }

    @Override
    public void getH5Data(String rsn, String time, AbsNetCallBack<H5Data> callback) {
        // Both values go straight to the service.
        Call<NetResponseObject<H5Data>> call = getNetAdapterService().getH5Data(rsn, time);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getIMInfos(Map<String, Object> params, AbsListNetCallback<IMInfo> callback) {
        // The caller's map is passed as the query or body parameters of the IM info request.
        Call<NetResponseObjectArray<IMInfo>> call = getNetAdapterService().getIMInfos(params);
        doNetAsync("", call, callback, "getBusinessType");
    }

    @Override
    public void getSingleWithParam(String url, Map<String, Object> params, AbsNetCallBack<SingleData> callback) {
        // GET counterpart of postObtainSingle, with a caller-supplied URL and parameters.
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().getSingleWithParam(url, params);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void changeShop(String shopId, AbsNetCallBack<SingleData> callback) {
        // The server replies with a single value through the object runner.
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().changeShop(shopId);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getMsgInfo(AbsNetCallBack<UnReadMsg> callback) {
        // Unread-message counts come back as one object.
        Call<NetResponseObject<UnReadMsg>> call = getNetAdapterService().getMsgInfo();
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getNoticesPage(int type, int page, int size, AbsNetCallBack<NoticeListResult> callback) {
        // Paging values go to the server, but the result arrives as one NoticeListResult through
        // the object runner, not the paged runner.
        Call<NetResponseObject<NoticeListResult>> call = getNetAdapterService().getNoticePages(type, page, size);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getRecordInfo(String recordId, AbsNetCallBack<Shop> callback) {
        // Fetches a single Shop record by id.
        Call<NetResponseObject<Shop>> call = getNetAdapterService().recordInfo(recordId);
        doNetObjAsync("", call, callback);
    }

    @Override
    public void getUpdateInfo(AbsNetCallBack<VersionInfos> callback) {
        // The platform is fixed to "android".
        Call<NetResponseObject<VersionInfos>> call = getNetAdapterService().getUpdateInfo("android");
        doNetObjAsync("", call, callback);
    }

    @Override
    public void updateMessageStatus(int id, AbsNetCallBack<SingleData> callback) {
        // Marks the message with this id through the service's updateMessateStatus call.
        Call<NetResponseObject<SingleData>> call = getNetAdapterService().updateMessateStatus(id);
        doNetObjAsync("", call, callback);
    }

    @Override
    public <T> void get(String url, INetCallback<T> callback) {

    }

    @Override
    public <T> void post(String s, com.mirovel.fscloud.net.Params params, INetCallback<T> netCallback) {

    }

    private  <T> T  getRetrofitService(Class<T> clz) {
        // Calling getRetrofit here builds the shared client on first use, so every proxy created
        // through this method shares one OkHttp stack.
        return  getRetrofit().create(clz);
    }
}
