// Stand-in for the Easemob helpdesk SDK class com.hyphenate.chat.ChatClient (not served): a chat service is
// not rebuilt. This one keeps its account names in memory (fresh at each init, i.e. each app start) and
// answers every call through its Callback, posted to the main thread: login of an unknown user answers 204,
// register adds the account. The logged-in user stays logged in until the app ends.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashSet;
import java.util.Set;

public class ChatClient {
    private static final int ERROR_USER_NOT_FOUND = 204;
    private static final ChatClient INSTANCE = new ChatClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> accounts = new HashSet<>();
    private String loggedInUser;

    /** The service's settings (the helpdesk tenant and the app key), which the stand-in does not need. */
    public static class Options {
        public Options setTenantId(String tenantId) {
            return this;
        }

        public Options setAppkey(String appkey) {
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
        if (!accounts.contains(userName)) {
            answer(callback, ERROR_USER_NOT_FOUND, "user not found");
        } else {
            loggedInUser = userName;
            answer(callback, 0, null);
        }
    }

    public synchronized void register(String userName, String password, Callback callback) {
        accounts.add(userName);
        answer(callback, 0, null);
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
