// Stand-in for the Easemob helpdesk UI class com.hyphenate.helpdesk.easeui.util.IntentBuilder (not served):
// builds the Intent that opens the chat screen set as target (a BaseChatActivity) for a service number, with
// the title to show.
package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentBuilder {
    /** The extras the chat screen reads. */
    public static final String EXTRA_SERVICE_IM_NUMBER = "chat_service_im_number";
    public static final String EXTRA_TITLE_NAME = "chat_title_name";

    private final Context context;
    private Class<? extends Activity> targetClass;
    private String serviceIMNumber;
    private String titleName;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<? extends Activity> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public Intent build() {
        return new Intent(context, targetClass)
                .putExtra(EXTRA_SERVICE_IM_NUMBER, serviceIMNumber)
                .putExtra(EXTRA_TITLE_NAME, titleName);
    }
}
