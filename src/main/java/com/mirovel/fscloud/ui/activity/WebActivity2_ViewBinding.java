/*
 * Fills WebActivity2's progress bar, DWebView2 web view, title view and error layout from the
 * given view, or from the decor view by default, and nulls them on unbind. No click handlers are
 * wired here.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.dsbridge.DWebView2;

public class WebActivity2_ViewBinding implements Unbinder {
  private WebActivity2 target;

  public WebActivity2_ViewBinding(WebActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity2_ViewBinding(WebActivity2 target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar'", ProgressBar.class);
    target.dWebView = Utils.findRequiredViewAsType(source, R.id.dwebview, "field 'dWebView'", DWebView2.class);
    // The title and error views are bound as plain View, so only generic operations such as
    // visibility apply without a cast.
    target.titleView = Utils.findRequiredView(source, R.id.web_title, "field 'titleView'");
    target.errorView = Utils.findRequiredView(source, R.id.web_error_lay, "field 'errorView'");
  }

  @Override
  public void unbind() {
    WebActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbinding twice throws.
    this.target = null;

    target.progressBar = null;
    target.dWebView = null;
    target.titleView = null;
    target.errorView = null;
  }
}
