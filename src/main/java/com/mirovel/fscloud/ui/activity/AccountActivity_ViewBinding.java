/*
 * Wires AccountActivity's views and click handlers. The constructor looks up the two avatar
 * ImageViews and three clickable rows in the given root and attaches debouncing listeners that
 * call itemClick or logoutClick. unbind reverses all of it. A missing id makes the lookup throw,
 * with a message naming the field or method.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    private View accountAvaView;
    private View accountModifyPwdView;
    private View accountLogoutView;

    public AccountActivity_ViewBinding(AccountActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        target.ivAva = Utils.findRequiredViewAsType(source, R.id.account_icon, "field \'ivAva\'", ImageView.class);
        target.ivAvaTemp = Utils.findRequiredViewAsType(source, R.id.account_icon_temp, "field \'ivAvaTemp\'", ImageView.class);

        // The avatar and password rows share itemClick, which tells them apart by view id.
        accountAvaView = Utils.findRequiredView(source, R.id.account_ava, "method \'itemClick\'");
        accountAvaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        accountModifyPwdView = Utils.findRequiredView(source, R.id.account_modify_pwd, "method \'itemClick\'");
        accountModifyPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        accountLogoutView = Utils.findRequiredView(source, R.id.account_logout, "method \'logoutClick\'");
        accountLogoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logoutClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A second unbind throws; the target is cleared first, so later calls see null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAva = null;
        target.ivAvaTemp = null;

        // Clearing the listeners drops their references to the activity.
        accountAvaView.setOnClickListener(null);
        accountAvaView = null;
        accountModifyPwdView.setOnClickListener(null);
        accountModifyPwdView = null;
        accountLogoutView.setOnClickListener(null);
        accountLogoutView = null;
    }
}
