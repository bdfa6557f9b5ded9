/*
 * Binds a HomeFragment's view fields and click handlers to the views in a given layout, and later
 * undoes that binding. The constructor looks up each required view by id and assigns seven view
 * fields on the target. It also attaches a debouncing click listener to eight views: seven route
 * to onItemClick and the login view routes to onLoginClick. Those eight views are kept in fields
 * so that unbind can detach their listeners, clear the target's fields and mark the binding as
 * used up.
 */
package com.mirovel.fscloud.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mirovel.fscloud.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and null afterwards
   * marks the binding as cleared.
   */
  private HomeFragment target;

  /**
   * Each view field like this one keeps a clicked view only so that unbind can remove its
   * listener. No other code reads it.
   */
  private View view7f090107;

  private View view7f090101;

  private View view7f090102;

  private View view7f090103;

  private View view7f090104;

  private View view7f090105;

  private View view7f090106;

  private View view7f0900ee;

  /**
   * The findRequired calls throw if an id is missing from source, and the AsType variants also
   * throw on a wrong class. The quoted text names the field or method for that error.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.rvStores = Utils.findRequiredViewAsType(source, R.id.frg_home_stores, "field 'rvStores'", ConvenientBanner.class);
    target.loginLay = Utils.findRequiredViewAsType(source, R.id.frg_home_login_lay, "field 'loginLay'", ViewGroup.class);
    target.constraint = Utils.findRequiredViewAsType(source, R.id.constraint1, "field 'constraint'", ViewGroup.class);
    target.titleView = Utils.findRequiredView(source, R.id.frg_home_title_none, "field 'titleView'");
    target.topLay = Utils.findRequiredView(source, R.id.frg_home_top_lay, "field 'topLay'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'recyclerView'", RecyclerView.class);
    target.rvRecycle = Utils.findRequiredViewAsType(source, R.id.cbLoopViewPager, "field 'rvRecycle'", RecyclerView.class);
    // The single local view is reused for each click target, so it must be copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.home_record_center, "method 'onItemClick'");
    view7f090107 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it forwards the clicked view to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_check_correction, "method 'onItemClick'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_dishes_sample, "method 'onItemClick'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_every_report, "method 'onItemClick'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_food_traceability, "method 'onItemClick'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_food_wast, "method 'onItemClick'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_online_examination, "method 'onItemClick'");
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // Unlike the seven item views above, the login view is routed to onLoginClick.
    view = Utils.findRequiredView(source, R.id.frg_home_login, "method 'onLoginClick'");
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStores = null;
    target.loginLay = null;
    target.constraint = null;
    target.titleView = null;
    target.topLay = null;
    target.recyclerView = null;
    target.rvRecycle = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, and nulling
    // the field drops the view.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
  }
}
