/*
 * Looks up the five notice-row views by id in the source view and assigns them to the holder, then
 * nulls them all on unbind.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class NoticeItemHolder_ViewBinding implements Unbinder {
  private NoticeItemHolder target;

  public NoticeItemHolder_ViewBinding(NoticeItemHolder target, View source) {
    this.target = target;

    // Each call throws if the id is absent or the view is of another type, so bindData can assume
    // all five fields are non-null after binding.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_notice_img, "field 'icon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_notice_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_notice_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_notice_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.item_notice_number, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeItemHolder target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, bindData would throw when given a non-null item.
    target.icon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvNum = null;
  }
}
