package com.mirovel.fscloud.ui.widget;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * Drop-down list under an anchor view, as wide as the anchor. show(Context) makes it modal and
 * shows it.
 */
public class MyListPopupWindow extends ListPopupWindow {

    public MyListPopupWindow(Context context) {
        super(context);
    }

    public void show(Context ctx) {
        setModal(true);
        show();
    }
}
