/*
 * Binds AuthEditFragment's views by id and routes their clicks. The front and back card areas and
 * the front and back buttons all go to photoClick, and the action view goes to actionClick. Each
 * listener is a DebouncingOnClickListener, and each clickable view is also kept in a field so
 * unbind can remove its listener. unbind clears the fragment's view fields and the listeners; a
 * second call throws IllegalStateException.
 */
package com.mirovel.fscloud.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class AuthEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private AuthEditFragment target;

  private View frontLayClickView;
  private View backLayClickView;
  private View frontBtnClickView;
  private View backBtnClickView;
  private View actionClickView;

  @UiThread
  public AuthEditFragment_ViewBinding(final AuthEditFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or of the wrong type; the string names the field for that error
    // message.
    target.ivFont = Utils.findRequiredViewAsType(source, R.id.frg_auth_iv_front, "field 'ivFont'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.frg_auth_iv_back, "field 'ivBack'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.frg_auth_et_name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.frg_auth_et_id, "field 'etId'", EditText.class);
    // frontLay is both a field and a click source, so the same view is stored in the fragment and
    // in frontLayClickView.
    view = Utils.findRequiredView(source, R.id.frg_auth_id_front, "field 'frontLay' and method 'photoClick'");
    target.frontLay = view;
    frontLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_id_back, "field 'backLay' and method 'photoClick'");
    target.backLay = view;
    backLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    // The buttons have no field in the fragment; they are kept here only so their listeners can be
    // cleared on unbind.
    view = Utils.findRequiredView(source, R.id.frg_auth_btn_fromt, "method 'photoClick'");
    frontBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_btn_back, "method 'photoClick'");
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frg_auth_action, "method 'actionClick'");
    actionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFont = null;
    target.ivBack = null;
    target.etName = null;
    target.etId = null;
    target.frontLay = null;
    target.backLay = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    frontLayClickView.setOnClickListener(null);
    frontLayClickView = null;
    backLayClickView.setOnClickListener(null);
    backLayClickView = null;
    frontBtnClickView.setOnClickListener(null);
    frontBtnClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    actionClickView.setOnClickListener(null);
    actionClickView = null;
  }
}
