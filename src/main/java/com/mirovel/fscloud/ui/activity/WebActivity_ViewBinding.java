/*
 * Butter Knife view binding for WebActivity: it looks up the progress bar and the DWebView in the
 * given view (by default the window's decor view) and stores them in the activity's fields. unbind
 * clears both fields and may run only once.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.dsbridge.DWebView;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the layout lacks the id or the view has another type, so
        // the layout must contain both ids.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar'", ProgressBar.class);
        target.dWebView = Utils.findRequiredViewAsType(source, R.id.dwebview, "field 'dWebView'", DWebView.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.dWebView = null;
    }
}
