// Stand-in for the Easemob helpdesk SDK class com.hyphenate.chat.ChatClient (not served): a chat service is
// not rebuilt. This one keeps its accounts in memory (fresh at each init, i.e. each app start) and answers
// every call through its Callback, posted to the main thread: login of an unknown user answers 204, of a
// wrong password 202; register of a taken name answers 203, else adds the account. The logged-in user stays
// logged in until the app ends.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    private static final int ERROR_WRONG_PASSWORD = 202;
    private static final int ERROR_USER_EXISTS = 203;
    private static final int ERROR_USER_NOT_FOUND = 204;
    private static final ChatClient INSTANCE = new ChatClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private String loggedInUser;

    /** The service's settings: the helpdesk tenant and the app key. */
    public static class Options {
        private String tenantId;
        private String appkey;

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client with no accounts and nobody logged in. */
    public synchronized boolean init(Context context, Options options) {
        accounts.clear();
        loggedInUser = null;
        return true;
    }

    public synchronized boolean isLoggedInBefore() {
        return loggedInUser != null;
    }

    public synchronized void login(String userName, String password, Callback callback) {
        if (!accounts.containsKey(userName)) {
            answer(callback, ERROR_USER_NOT_FOUND, "user not found");
        } else if (!accounts.get(userName).equals(password)) {
            answer(callback, ERROR_WRONG_PASSWORD, "wrong password");
        } else {
            loggedInUser = userName;
            answer(callback, 0, null);
        }
    }

    public synchronized void register(String userName, String password, Callback callback) {
        if (accounts.containsKey(userName)) {
            answer(callback, ERROR_USER_EXISTS, "user already exists");
        } else {
            accounts.put(userName, password);
            answer(callback, 0, null);
        }
    }

    private void answer(Callback callback, int error, String message) {
        main.post(() -> {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, message);
            }
        });
    }
}
