/*
 * Base for main-screen fragments that turns resumes, visibility changes and login-activity results
 * into onShow calls and login-state hooks. loginTemp holds the last login state acted on and is
 * compared with UserManager.isLogin() on each later show or login result. The hooks
 * whenLoginChanged or whenLoginChanged2 run only when the two differ. The first resume gives
 * onShow(true, true), later visible resumes give comeFromBack true, and becoming visible gives
 * false. A user who is still logged out is sent to item 0 through the host's ISkipItem unless the
 * fragment is the main home.
 */
package com.mirovel.fscloud.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.ui.activity.LoginActivity;

public abstract class  BaseMainFragment extends BaseFragment {
    /**
     * Set in onAttach only when the context implements ISkipItem and cleared in onDetach, so each
     * use checks it for null.
     */
    protected ISkipItem skipItem;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISkipItem) {
            skipItem = (ISkipItem) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        skipItem = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Within this class onHiddenChanged ignores showing until hasResumed is set, so the first
        // onShow comes from here.
        if (!hasResumed) {
            hasResumed = true;

            onShow(true, true);

        } else {
            // A hidden fragment is skipped on resume; it gets its onShow when onHiddenChanged
            // makes it visible.
            if (!isHidden()) {
                onShow(false, true);
            }
        }
        Log.i("ffff", "onResume: " + this + "   " + isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("ffff", "onHiddenChanged: " + this + "   " + hidden);
        super.onHiddenChanged(hidden);
        if (hasResumed) {
            if (!hidden) {
                onShow(false, false);
            }
        }
    }

    protected boolean hasResumed;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ffff", "onActivityResult: " + this);
        // Only the login request code is handled; both toLogin methods use it.
        if (requestCode == REQUEST_CODE_LOGIN) {
            loginResult();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ffff", "onPause: " + this);
    }

    protected boolean loginTemp;

    /**
     * loginTemp is updated here, so the next show does not handle the same change again.
     */
    public void loginResult() {
        boolean isLogin = UserManager.isLogin();
        // Example: loginTemp false and the user now logged in gives whenLoginChanged(true, false).
        // If the user is still logged out, whenLoginResultFaile runs, and by default that goes to
        // item 0.
        if (loginTemp != isLogin) {
            loginTemp = isLogin;
            whenLoginChanged(isLogin, false);
        } else {
            if (!isLogin) {
                whenLoginResultFaile();
            }
        }
    }

    protected void whenLoginResultFaile() {
        skipToHome();
    }

    protected void skipToHome() {
        if (skipItem != null) {
            skipItem.skipToItem(0);
        }
    }

    protected boolean isSingleTap() {
        // Counts as single tap when there is no host.
        return skipItem == null || skipItem.isSingleTap();
    }

    public static final int REQUEST_CODE_LOGIN = 101;

    /**
     * For callers holding an activity; the result then arrives at that activity's
     * onActivityResult, not at a fragment.
     */
    public static void toLogin(BaseActivity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE_LOGIN);
    }

    protected void toLogin() {
        startActivityForResult(new Intent(getContext(), LoginActivity.class), REQUEST_CODE_LOGIN);
    }

    /**
     * A first show sets loginTemp without comparing. It calls whenLoginChanged(true, true) if the
     * user is logged in, and whenFirstShowUnLogin otherwise. Later shows compare with loginTemp.
     * For example, logged out at first show and logged in on return gives whenLoginChanged2(true,
     * comeFromBack); an unchanged login gives whenLoginedReShow.
     */
    protected void onShow(boolean firstShow, boolean comeFromBack) {
        Log.i("ffff", "onShow: " + this);
        if (firstShow) {
            if (UserManager.isLogin()) {
                loginTemp = true;
                whenLoginChanged(true, true);
            } else {
                whenFirstShowUnLogin();
            }
        } else {
            boolean isLogin = UserManager.isLogin();
            Log.i("ffff", "onShow: isLogin =" + isLogin + "   temp=" + loginTemp);
            if (isLogin != loginTemp) {
                loginTemp = isLogin;
                whenLoginChanged2(isLogin, comeFromBack);
            } else {
                if (!isLogin) {
                    if (!isMainHome() && comeFromBack) {
                        //防止程序一直处于mainhome页面而误切到首页
                        skipToHome();
                    }
                } else {
                    whenLoginedReShow(comeFromBack);
                }


            }
        }

    }

    protected void whenLoginChanged2(boolean isLoginNow, boolean comeFromBack) {
        Log.w("ssss", "whenLoginChanged2: islogin=" + isLoginNow + "  isMain=" + isMainHome() + "  resume=" + comeFromBack);
        // Goes to item 0 only on a logout seen on resume in a non-home fragment, then reports the
        // change as not a first show.
        if (!isLoginNow && !isMainHome() && comeFromBack) {
            skipToHome();
        }
        whenLoginChanged(isLoginNow, false);
    }

    /*当前账号被强制退出登录*/
    public void onLogouted() {
        // Handled as a logout seen on resume, so non-home fragments also move to item 0; loginTemp
        // is left unchanged.
        whenLoginChanged2(false, true);
    }

    /**
     * A subclass returning true is exempt from the redirects to item 0 in onShow and
     * whenLoginChanged2.
     */
    protected boolean isMainHome() {
        return false;
    }

    protected void whenFirstShowUnLogin() {
    }

    protected void whenLoginedReShow(boolean comeFromBack) {
    }

    protected void whenLoginChanged(boolean isLoginNow, boolean firstShow) {
    }


    /**
     * Host contract: skipToItem receives 0 from skipToHome, and isSingleTap answers this class's
     * isSingleTap.
     */
    public interface ISkipItem {
        void skipToItem(int item);

        boolean isSingleTap();
    }

}
