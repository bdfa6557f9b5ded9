/*
 * Fills the notice holder's title and content fields by id from the source view, and nulls both on
 * unbind.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class NoticeHolder_ViewBinding implements Unbinder {
  private NoticeHolder target;

  public NoticeHolder_ViewBinding(NoticeHolder target, View source) {
    this.target = target;

    // Either lookup throws if the view is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_notice_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_notice_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeHolder target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
