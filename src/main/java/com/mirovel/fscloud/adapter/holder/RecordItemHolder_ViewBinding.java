/*
 * Fills the four view fields of a RecordItemHolder by looking each one up by resource id in
 * source. unbind sets them back to null.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class RecordItemHolder_ViewBinding implements Unbinder {
  private RecordItemHolder target;

  public RecordItemHolder_ViewBinding(RecordItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so the layout and the holder must agree.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_list_second_title, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_list_second_type, "field 'tvType'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.item_list_second_person, "field 'tvPerson'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.item_list_second_img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordItemHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvPerson = null;
    target.img = null;
  }
}
