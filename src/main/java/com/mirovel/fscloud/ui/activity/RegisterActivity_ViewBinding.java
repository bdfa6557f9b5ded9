/*
 * Wires the register screen's extra repeat-password field and agreement checkbox to their handlers
 * on the activity, on top of the base login-form bindings. The constructor attaches a text watcher
 * that forwards onTextChanged to pwdRChanged and a checked-change listener that forwards to chang.
 * unbind removes both and nulls the fields, then runs the base unbind, and it throws if called a
 * second time.
 */
package com.mirovel.fscloud.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class RegisterActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
    private RegisterActivity target;

    private View view7f090168;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher view7f090168TextWatcher;
    private View view7f090207;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.login_pwd_agin, "field 'etPwdA' and method 'pwdRChanged'");
        target.etPwdA = Utils.castView(view, R.id.login_pwd_agin, "field 'etPwdA'", EditText.class);
        view7f090168 = view;
        // Only onTextChanged forwards; before and after changes are ignored.
        view7f090168TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                target.pwdRChanged(sequence, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(view7f090168TextWatcher);
        view = Utils.findRequiredView(source, R.id.register_agreement, "field 'cbAgreement' and method 'chang'");
        target.cbAgreement = Utils.castView(view, R.id.register_agreement, "field 'cbAgreement'", CheckBox.class);
        view7f090207 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.chang(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPwdA = null;
        target.cbAgreement = null;

        ((TextView) view7f090168).removeTextChangedListener(view7f090168TextWatcher);
        view7f090168TextWatcher = null;
        view7f090168 = null;
        ((CompoundButton) view7f090207).setOnCheckedChangeListener(null);
        view7f090207 = null;
        super.unbind();
    }
}
