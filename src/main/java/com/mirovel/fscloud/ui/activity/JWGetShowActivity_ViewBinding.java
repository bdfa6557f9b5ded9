/*
 * Wires the copy button of JWGetShowActivity to its copyClick method through a debouncing click
 * listener, and unbind detaches that listener again.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class JWGetShowActivity_ViewBinding implements Unbinder {
  private JWGetShowActivity target;

  private View showBtnCopyView;

  public JWGetShowActivity_ViewBinding(JWGetShowActivity target) {
    // The window's decor view is the root searched for the button, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public JWGetShowActivity_ViewBinding(final JWGetShowActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.show_btn_copy, "method 'copyClick'");
    showBtnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    showBtnCopyView.setOnClickListener(null);
    showBtnCopyView = null;
  }
}
