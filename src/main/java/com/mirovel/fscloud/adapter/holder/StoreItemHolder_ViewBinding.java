/*
 * Assigns the icon, title and checkbox views of a StoreItemHolder by resource id from source.
 * unbind nulls them so the holder no longer references the row's views.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class StoreItemHolder_ViewBinding implements Unbinder {
  private StoreItemHolder target;

  public StoreItemHolder_ViewBinding(StoreItemHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'tvTitle'", TextView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'box'", CheckBox.class);
  }

  @Override
  public void unbind() {
    StoreItemHolder target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.box = null;
  }
}
