/*
 * Keeps one auth token in sync across outgoing request headers, response headers and UserManager,
 * for every call passing through OkHttp. Before proceeding, it rewrites or strips the
 * "Authorization-token" request header to match the cached tokenTemp. After the response arrives,
 * it adopts a token or refresh token sent by the server and writes any change back to UserManager.
 * The static showResponseBodyOnce flag works with a weakly held HttpLoggingInterceptor so that one
 * response body is printed by this class. While that happens, the logger is lowered from BODY to
 * HEADERS, and its level is restored on a later call.
 */
package com.mirovel.fscloud.net.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.mirovel.fscloud.app.UserManager;

import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class CommonIntercepter implements Interceptor {
    /**
     * Null means no token is known, and the header is then stripped from requests. The value is
     * filled lazily from the logged-in user and replaced by server response headers.
     */
    private String tokenTemp;

    /**
     * Held weakly so this interceptor does not keep the logger alive. Until setLogInterceptor is
     * called, none of the level switching or body logging below has any effect.
     */
    private WeakReference<HttpLoggingInterceptor> logWeak;
    public static boolean showResponseBodyOnce;

    /**
     * The logger level saved while it is forced to HEADERS. A non-null value means a restore is
     * pending for the next call where showResponseBodyOnce is false.
     */
    private HttpLoggingInterceptor.Level levelTemp;


    /**
     * Returns this so it can be chained right after construction.
     */
    public CommonIntercepter setLogInterceptor(HttpLoggingInterceptor loginter) {
        logWeak = new WeakReference<>(loginter);
        return this;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String tokenOld = original.header("Authorization-token");
        // Loaded only when nothing is cached. After logout() clears the field, the next call
        // reloads it if UserManager still reports a login.
        if (this.tokenTemp == null && UserManager.isLogin()) {
            this.tokenTemp = UserManager.getInstance().getUser().getTokenTemp();
        }
        if (this.tokenTemp != null) {//有token的情况下修改为新的token
            // The request is rebuilt only when the header differs. For example, a header of "abc"
            // with a cache of "xyz" is replaced by "xyz", while equal values keep the original
            // request untouched.
            if (!this.tokenTemp.equals(tokenOld)) {
                original = setAuthTokenHeader(original, this.tokenTemp);
            }
        } else {//没有token的情况下清理所有
            // With no token known, any non-empty header the caller set is removed so no stale
            // token is sent.
            if (!TextUtils.isEmpty(tokenOld)) {
                original = setAuthTokenHeader(original, null);
            }
        }
        Log.i("dddd", "intercept: befor proceed");
        // While a one-shot dump is pending and the logger is at BODY, it drops to HEADERS so the
        // logger prints only headers and this class prints the body.
        if (showResponseBodyOnce) {
            if (isLogginLeveBody()) {
                levelTemp = logWeak.get().getLevel();
                logWeak.get().setLevel(HttpLoggingInterceptor.Level.HEADERS);
            }
        } else {
            // Once the flag has been cleared, the saved level is put back on this call. The saved
            // value is then dropped so the restore happens only once.
            if (levelTemp != null) {
                if (logWeak != null) {
                    HttpLoggingInterceptor logging = logWeak.get();
                    if (logging != null) logging.setLevel(levelTemp);
                }
                levelTemp = null;
            }
        }
        Response response = null;
        try {
            response = chain.proceed(original);
        } catch (Exception e) {
            throw e;
        }
        // A token from the response is taken only when none is cached. A refresh header, read
        // next, overrides both.
        if (TextUtils.isEmpty(tokenTemp)) {
            tokenTemp = response.header("Authorization-token", null);
        }
        String refreshToken = response.header("Authorization-refeshtoken", null);
        if (!TextUtils.isEmpty(refreshToken)) {
            tokenTemp = refreshToken;
        }
        // When logged in, only a changed token is stored and then persisted through
        // saveLogin(null). When not logged in, the value is stored as is, even if null.
        if (UserManager.isLogin()) {
            if (!TextUtils.equals(UserManager.getInstance().getTokenTemp(), tokenTemp)) {
                UserManager.getInstance().setTokenTemp(tokenTemp);
                UserManager.saveLogin(null);
            }
        } else {
            UserManager.getInstance().setTokenTemp(tokenTemp);
        }
        Log.i("token--", "intercept: after token is\n" + (TextUtils.isEmpty(tokenTemp) ? "empty" : "set"));
        if (showResponseBodyOnce) {
            // Body logging runs only at a level other than NONE or BODY. Otherwise the flag stays
            // set and a later call tries again.
            if (isCanLogBody()) {
                showResponseBodyOnce = false;
                logResponseBody(response);
            }
        }
        return response;
    }

    /**
     * True only when a logger is attached, not yet collected, and at BODY level.
     */
    private boolean isLogginLeveBody() {
        if (logWeak != null) {
            HttpLoggingInterceptor logging = logWeak.get();
            if (logging != null) {
                if (logging.getLevel() == HttpLoggingInterceptor.Level.BODY) return true;
            }
        }
        return false;
    }

    private boolean isCanLogBody() {
        if (logWeak != null) {
            HttpLoggingInterceptor logging = logWeak.get();
            if (logging != null) {
                HttpLoggingInterceptor.Level lev = logging.getLevel();
                if (lev != HttpLoggingInterceptor.Level.NONE && lev != HttpLoggingInterceptor.Level.BODY) {
                    return true;
                }
            }
        }
        return false;
    }

    private void logResponseBody(Response response) {
        ResponseBody body = response.body();
        Headers headers = response.headers();
        long contentLength = body.contentLength();
        BufferedSource source = body.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The buffer holds the whole body without consuming it. Every read below works on a clone
        // or a new buffer, so the caller can still read the response.
        Buffer buffer = source.getBuffer();

        Long gzippedLength = null;
        // For gzip, the compressed size is kept in gzippedLength, and buffer is replaced by the
        // decompressed bytes, which are built from a clone.
        if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
            gzippedLength = buffer.size();
            GzipSource gzippedResponseBody = null;
            try {
                gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            } catch (Exception e) {
            } finally {
                if (gzippedResponseBody != null) {
                    try {
                        gzippedResponseBody.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // UTF-8 is used unless the Content-Type names a charset.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        if (!isPlaintext(buffer)) {
            Log.d("intercepter-nnnn", "logResponseBody: ");
            Log.d("intercepter-nnnn", "<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
            return;
        }

        // Skipped only when Content-Length is 0. An unknown length of -1 still prints the text.
        if (contentLength != 0) {
            Log.d("intercepter-nnnn", "");
            Log.d("intercepter-nnnn", buffer.clone().readString(charset));
        }

        if (gzippedLength != null) {
            Log.d("intercepter-nnnn", "<-- END HTTP (" + buffer.size() + "-byte, " + gzippedLength + "-gzipped-byte body)");
        } else {
            Log.d("intercepter-nnnn", "<-- END HTTP (" + buffer.size() + "-byte body)");
        }

    }

    /**
     * Samples at most the first 64 bytes and decodes up to 16 code points from them. Any
     * non-whitespace ISO control character, such as 0x00, marks the body as binary, while tab or
     * newline pass. An empty buffer counts as plain text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Builds a copy because Request is immutable. A null token removes the header; otherwise
     * header() replaces all existing values.
     */
    private Request setAuthTokenHeader(Request original, String token) {
        Request.Builder builder = original.newBuilder();
        if (token == null) {
            builder.removeHeader("Authorization-token");
        } else {
            builder.header("Authorization-token", token);
        }
        return builder.build();
    }

    public String getTokenTemp() {
        return tokenTemp;
    }

    //退出登录后清除自己的token
    public void logout() {
        // Afterwards, the next intercept reloads the token only if UserManager still reports a
        // login. Otherwise requests go out without the header until a response supplies one.
        tokenTemp = null;
    }
}
