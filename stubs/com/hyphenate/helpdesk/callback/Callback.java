// Stand-in for the Easemob helpdesk SDK interface com.hyphenate.helpdesk.callback.Callback (not served): the
// answer of a chat-service call (ChatClient.login, register).
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
