/*
 * Assigns the nine shop-row views of HomeShopHolder by id from the source view and nulls them
 * again on unbind. It matches the banner binding field for field, since both holders use the same
 * ids.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomeShopHolder_ViewBinding implements Unbinder {
  private HomeShopHolder target;

  public HomeShopHolder_ViewBinding(HomeShopHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, so a layout lacking any of
    // these nine ids cannot be bound.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_shop_icon, "field 'icon'", ImageView.class);
    target.punch = Utils.findRequiredViewAsType(source, R.id.item_shop_punch, "field 'punch'", ImageView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.item_shop_ration, "field 'rating'", MaterialRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_shop_name, "field 'tvTitle'", TextView.class);
    target.tvInsure = Utils.findRequiredViewAsType(source, R.id.item_shop_insure, "field 'tvInsure'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_shop_type, "field 'tvType'", TextView.class);
    target.tvRisk = Utils.findRequiredViewAsType(source, R.id.item_shop_risk, "field 'tvRisk'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_shop_status, "field 'tvStatus'", TextView.class);
    target.tvCheckSafe = Utils.findRequiredViewAsType(source, R.id.item_shop_check, "field 'tvCheckSafe'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeShopHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are cleared, bindData cannot be used until a new binding fills them.
    target.icon = null;
    target.punch = null;
    target.rating = null;
    target.tvTitle = null;
    target.tvInsure = null;
    target.tvType = null;
    target.tvRisk = null;
    target.tvStatus = null;
    target.tvCheckSafe = null;
  }
}
