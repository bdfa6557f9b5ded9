/*
 * Hosts the chat screen by extending the helpdesk chat base activity and swapping in its own
 * layout after the base onCreate; its Callback methods have empty bodies, so progress, success and
 * errors reported to it are ignored.
 */
package com.mirovel.fscloud.ui.activity;

import android.os.Bundle;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.im.CommonIMCallback;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;

public class ChatActivity extends BaseChatActivity implements Callback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
	}

	private void logoins() {
		ChatClient.getInstance().login(UserManager.getInstance().getUser().getUserId(),
				"fscloud", new CommonIMCallback(this));
	}

	@Override
	public void onError(int code, String info) {

	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onSuccess() {

	}
}
