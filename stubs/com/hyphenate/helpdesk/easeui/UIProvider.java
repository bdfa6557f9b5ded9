// Stand-in for the Easemob helpdesk UI class com.hyphenate.helpdesk.easeui.UIProvider (not served): the
// chat UI's set-up, which the stand-in chat screen (BaseChatActivity) does not need.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {
    private static final UIProvider INSTANCE = new UIProvider();

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up for the stand-in chat screen. */
    public void init(Context context) {
    }
}
