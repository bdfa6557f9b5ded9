/*
 * Wires SettingActivity's views. It fills the version and cache-size labels and routes taps on the
 * about, clear-cache and feedback rows to itemClick, keeping each row so unbind can detach it. The
 * one-argument constructor binds against the activity's decor view.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View aboutView;

  private View clearCacheView;

  private View feedbackView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field if the view is absent from the layout.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.setting_tx_version, "field 'tvVersion'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_num, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'itemClick'");
    aboutView = view;
    // Debouncing drops repeated taps that arrive before the listener re-enables, so one tap
    // triggers one itemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache, "method 'itemClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback, "method 'itemClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Binding is single-use, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvCache = null;

    // Listeners are removed so the rows no longer reference the activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
