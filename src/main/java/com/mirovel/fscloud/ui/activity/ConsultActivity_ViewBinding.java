/*
 * Connects clicks on the consult record view to ConsultActivity.itemClick through a debouncing
 * listener, keeping the view so unbind can remove that listener. By default the view is found
 * under the window's decor view, so the layout must be set first, and unbind may be called only
 * once.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class ConsultActivity_ViewBinding implements Unbinder {
  private ConsultActivity target;

  private View consultRecordView;

  @UiThread
  public ConsultActivity_ViewBinding(ConsultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultActivity_ViewBinding(final ConsultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.consult_record, "method 'itemClick'");
    consultRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    consultRecordView.setOnClickListener(null);
    consultRecordView = null;
  }
}
