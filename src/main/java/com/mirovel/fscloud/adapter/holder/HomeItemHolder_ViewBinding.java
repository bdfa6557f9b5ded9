/*
 * Fills the holder's two view fields by id from the source view, and clears them again on unbind.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class HomeItemHolder_ViewBinding implements Unbinder {
  private HomeItemHolder target;

  public HomeItemHolder_ViewBinding(HomeItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_home_img, "field 'imageView'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_home_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeItemHolder target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
  }
}
