/*
 * Binds AuthStateFragment's three text views and its card layout by id, and routes debounced
 * clicks on the card layout to cardClick. unbind clears those fields and the listener, and throws
 * IllegalStateException if called a second time.
 */
package com.mirovel.fscloud.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class AuthStateFragment_ViewBinding implements Unbinder {
  private AuthStateFragment target;

  private View cardLayClickView;

  @UiThread
  public AuthStateFragment_ViewBinding(final AuthStateFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.frg_auth_name, "field 'tvName'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.frg_auth_id, "field 'tvCard'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.frg_auth_state, "field 'tvState'", TextView.class);
    // The card layout is found once as a plain View for the listener, then cast to ViewGroup for
    // the field. castView throws if it is not a ViewGroup.
    view = Utils.findRequiredView(source, R.id.frg_auth_card_lay, "field 'cardLay' and method 'cardClick'");
    target.cardLay = Utils.castView(view, R.id.frg_auth_card_lay, "field 'cardLay'", ViewGroup.class);
    cardLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthStateFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCard = null;
    target.tvState = null;
    target.cardLay = null;

    // The listener is cleared so the view stops holding the fragment through it.
    cardLayClickView.setOnClickListener(null);
    cardLayClickView = null;
  }
}
