package com.mirovel.fscloud.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListPopupWindow;

/**
 * Drop-down list under an anchor view. show(Context) sizes it to the anchor (or the screen when
 * there is none), makes it modal so an outside tap closes it, and shows it.
 */
public class MyListPopupWindow extends ListPopupWindow {

    public MyListPopupWindow(Context context) {
        super(context);
    }

    public void show(Context ctx) {
        View anchor = getAnchorView();
        int width = anchor != null && anchor.getWidth() > 0 ? anchor.getWidth()
                : ctx.getResources().getDisplayMetrics().widthPixels;
        setWidth(width);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setModal(true);
        show();
    }
}
