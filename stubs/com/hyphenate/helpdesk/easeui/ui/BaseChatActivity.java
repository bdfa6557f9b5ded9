// Stand-in for the Easemob helpdesk UI class com.hyphenate.helpdesk.easeui.ui.BaseChatActivity (not served):
// a chat service is not rebuilt, so this chat screen only shows the title and the service number it was
// started with (IntentBuilder's extras). Its views are those of res/layout/ease_chat_stub.xml: they are
// filled whenever the content is set, also by a subclass's own layout that includes ease_chat_stub.
package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.mirovel.fscloud.R;

public class BaseChatActivity extends AppCompatActivity {
    private String serviceIMNumber;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceIMNumber = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        titleName = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        setContentView(R.layout.ease_chat_stub);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        TextView title = findViewById(R.id.ease_chat_title);
        TextView service = findViewById(R.id.ease_chat_service);
        if (title != null) {
            title.setText(titleName);
        }
        if (service != null) {
            service.setText(serviceIMNumber);
        }
    }
}
