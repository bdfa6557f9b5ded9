/*
 * Extends the base login binding with LoginActivity's own views. The forgot-password text is
 * stored in tvForgot and also wired to click through a debouncing listener. The registration text
 * and the two input layouts are stored as fields. unbind clears these fields and the listener,
 * then lets the base binding clear its own.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class LoginActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
  private LoginActivity target;

  private View forgotPwdView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding runs first and fills the fields that BaseLoginActivity declares.
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The view is kept in forgotPwdView so
    // unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.login_forgot_pwd, "field 'tvForgot' and method 'click'");
    target.tvForgot = Utils.castView(view, R.id.login_forgot_pwd, "field 'tvForgot'", TextView.class);
    forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvToRegister = Utils.findRequiredViewAsType(source, R.id.login_to_register, "field 'tvToRegister'", TextView.class);
    target.layPwd = Utils.findRequiredViewAsType(source, R.id.login_input_lay_pwd, "field 'layPwd'", ViewGroup.class);
    target.layCode = Utils.findRequiredViewAsType(source, R.id.login_input_lay_code, "field 'layCode'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForgot = null;
    target.tvToRegister = null;
    target.layPwd = null;
    target.layCode = null;

    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;

    // Runs last, so this class's fields and listener are cleared before the base binding clears
    // its own.
    super.unbind();
  }
}
