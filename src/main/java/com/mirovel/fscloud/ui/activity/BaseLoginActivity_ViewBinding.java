/*
 * Wires the login screen's views to BaseLoginActivity. The constructor finds five required views
 * under a root view and stores them in the activity's fields. It also attaches listeners that
 * forward text edits and clicks to the activity's handler methods. Each bound view and listener is
 * kept in this object so that unbind can detach exactly those listeners later. Construct it on the
 * UI thread after the activity's content view is set, and call unbind once, because a second call
 * throws.
 */
package com.mirovel.fscloud.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private BaseLoginActivity target;

  private View phoneView;
  /**
   * Kept so unbind can remove this same watcher instance, since removeTextChangedListener is given
   * the instance to remove and a new watcher would not detach this one.
   */
  private TextWatcher phoneWatcher;

  private View pwdView;
  private TextWatcher pwdWatcher;

  private View codeView;
  private TextWatcher codeWatcher;

  private View getCodeView;
  private View actionView;

  @UiThread
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be
    // inflated or the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLoginActivity_ViewBinding(final BaseLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the id is absent, and
    // castView throws if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.login_phone, "field 'etPhone' and method 'phoneChanged'");
    target.etPhone = Utils.castView(view, R.id.login_phone, "field 'etPhone'", EditText.class);
    phoneView = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    // The password and code fields share one handler, otherIputChange, which receives only the
    // text and positions and not which field changed.
    view = Utils.findRequiredView(source, R.id.login_pwd, "field 'etPwd' and method 'otherIputChange'");
    target.etPwd = Utils.castView(view, R.id.login_pwd, "field 'etPwd'", EditText.class);
    pwdView = view;
    pwdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.otherIputChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdWatcher);
    view = Utils.findRequiredView(source, R.id.login_code, "field 'etCode' and method 'otherIputChange'");
    target.etCode = Utils.castView(view, R.id.login_code, "field 'etCode'", EditText.class);
    codeView = view;
    codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.otherIputChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeWatcher);
    view = Utils.findRequiredView(source, R.id.login_get_code, "field 'tvGetCode' and method 'gotCodeClick'");
    target.tvGetCode = Utils.castView(view, R.id.login_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a rapid double
    // tap does not call gotCodeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotCodeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_action, "field 'btnAction' and method 'actionClick'");
    target.btnAction = Utils.castView(view, R.id.login_action, "field 'btnAction'", Button.class);
    actionView = view;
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
    BaseLoginActivity target = this.target;
    // Guards against a second unbind; target is cleared before any other step, so a repeated call
    // also fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields first, then detaches listeners from the views held here,
    // so the views no longer call back into the activity.
    target.etPhone = null;
    target.etPwd = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.btnAction = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) pwdView).removeTextChangedListener(pwdWatcher);
    pwdWatcher = null;
    pwdView = null;
    ((TextView) codeView).removeTextChangedListener(codeWatcher);
    codeWatcher = null;
    codeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
