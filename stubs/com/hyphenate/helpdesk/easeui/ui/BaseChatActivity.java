// Stand-in for the Easemob helpdesk UI class com.hyphenate.helpdesk.easeui.ui.BaseChatActivity (not served):
// a chat service is not rebuilt, so this chat screen only shows the title and the service number it was
// started with (IntentBuilder's extras). The subclass's layout includes res/layout/ease_chat_stub.xml, whose
// views are filled whenever the content is set.
package com.hyphenate.helpdesk.easeui.ui;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.mirovel.fscloud.R;

public class BaseChatActivity extends AppCompatActivity {
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        TextView title = findViewById(R.id.ease_chat_title);
        TextView service = findViewById(R.id.ease_chat_service);
        if (title != null) {
            title.setText(getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME));
        }
        if (service != null) {
            service.setText(getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        }
    }
}
