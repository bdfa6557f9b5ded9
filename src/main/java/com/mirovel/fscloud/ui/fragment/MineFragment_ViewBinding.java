/*
 * View binder for MineFragment. The constructor finds nine views by id in source and writes three
 * of them into the fragment's fields. It gives each view a debouncing click listener: four forward
 * to target.topClick and five to target.itemClick. Every view is kept in a field so unbind can
 * later remove its listener. unbind nulls target first, then the fragment's three fields, then
 * each listener and view reference.
 */
package com.mirovel.fscloud.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

/**
 * Binds the MineFragment's views from its root view and clears them again in unbind. Each instance
 * can be unbound only once.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its marker that the bindings were
   * already cleared.
   */
  private MineFragment target;

  /**
   * The view fields below exist only so unbind can reach each view to remove its listener.
   */
  private View viewTitleSelect;

  private View viewTvName;

  private View viewImgAva;

  private View viewSetting;

  private View viewRealAuth;

  private View viewManageInfo;

  private View viewMyCode;

  private View viewTestHistory;

  private View viewPunchCard;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup and is reassigned before each use.
    View view;
    // Each findRequired call fails at once if source lacks the id or the view has another type, so
    // the layout must hold every id bound here.
    view = Utils.findRequiredView(source, R.id.mine_title_select, "field 'tvSelect' and method 'topClick'");
    // The description strings only feed the error message. They name the fragment members this id
    // binds.
    target.tvSelect = Utils.castView(view, R.id.mine_title_select, "field 'tvSelect'", TextView.class);
    viewTitleSelect = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances,
    // so a second click on any bound view before the next main-thread pass is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so topClick can tell the four top views apart by id.
        target.topClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_name, "field 'tvName' and method 'topClick'");
    target.tvName = Utils.castView(view, R.id.mine_tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_img_ava, "field 'ivAva' and method 'topClick'");
    // This id is cast to ImageView, not TextView, so the layout must declare it as an image.
    target.ivAva = Utils.castView(view, R.id.mine_img_ava, "field 'ivAva'", ImageView.class);
    viewImgAva = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    // The settings view gets only a listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'topClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    // The five entries share target.itemClick, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.mine_real_auth, "method 'itemClick'");
    viewRealAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_manage_info, "method 'itemClick'");
    viewManageInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // Like the other four entries, this view is bound only for its click and is not stored in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.mine_my_code, "method 'itemClick'");
    viewMyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_test_history, "method 'itemClick'");
    viewTestHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_punch_card, "method 'itemClick'");
    viewPunchCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled first, so a second unbind sees null and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these three fragment fields were assigned in the constructor, so only they are cleared.
    target.tvSelect = null;
    target.tvName = null;
    target.ivAva = null;

    // Each listener captures target, so it is removed here.
    viewTitleSelect.setOnClickListener(null);
    viewTitleSelect = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewImgAva.setOnClickListener(null);
    viewImgAva = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewRealAuth.setOnClickListener(null);
    viewRealAuth = null;
    viewManageInfo.setOnClickListener(null);
    viewManageInfo = null;
    viewMyCode.setOnClickListener(null);
    viewMyCode = null;
    viewTestHistory.setOnClickListener(null);
    viewTestHistory = null;
    viewPunchCard.setOnClickListener(null);
    // After this, the binder holds no view and no fragment.
    viewPunchCard = null;
  }
}
