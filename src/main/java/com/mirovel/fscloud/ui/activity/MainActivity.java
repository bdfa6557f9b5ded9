/*
 * Each tab is tracked twice: tabs holds the fragment and tabViews holds its bottom button, both
 * indexed by the TAB_ constants. skipToItem first looks up fragments by tag, so those restored by
 * the FragmentManager are reused. Only a missing tab is created and added. It then hides or shows
 * the tabs and records currentTab, which onActivityResult uses to route login results. Merchant
 * results go to each tab whose view is built. Update info is stored for a MineFragment created
 * later or handed to the existing one. onNewIntent handles the logout flag and tapped push
 * messages.
 */
package com.mirovel.fscloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.Constances;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.Notifies;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.bean.VersionInfos;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.fragment.BaseMainFragment;
import com.mirovel.fscloud.ui.fragment.HomeFragment;
import com.mirovel.fscloud.ui.fragment.MessageFragment;
import com.mirovel.fscloud.ui.fragment.MineFragment;
import com.mirovel.fscloud.ui.util.ILifeChecker;
import com.mirovel.fscloud.util.UrlUtils;

import java.util.List;

/**
 * 主界面：首页、消息、我的三个页签（只添加一次，切换时隐藏/显示），底部栏另有在线咨询入口。
 * 为页签获取商户信息，转交登录结果，获取一次版本信息交给“我的”。
 */
public class MainActivity extends BaseActivity implements BaseFragment.OnMerchantListener, BaseMainFragment.ISkipItem {
    /**
     * Set by back(activity, logout) and read in onNewIntent to reset the tabs.
     */
    private static final String EX_LOGOUT = "ex_logout";
    /**
     * The prefix plus the tab index forms the fragment tag, for example main_tab_2 for the mine
     * tab.
     */
    private static final String TAG_TAB = "main_tab_";
    private static final int TAB_HOME = 0;
    private static final int TAB_MSG = 1;
    private static final int TAB_MINE = 2;

    /**
     * Filled lazily by skipToItem; a null slot means that tab was never added or found.
     */
    private final BaseMainFragment[] tabs = new BaseMainFragment[3];
    private final View[] tabViews = new View[3];
    /**
     * Stays -1 until the first skipToItem, so a login result arriving before any tab exists is
     * ignored.
     */
    private int currentTab = -1;
    /**
     * Null until getUpdateInfo succeeds, so a MineFragment created before then receives null.
     */
    private VersionInfos versionInfos;

    /**
     * Brings the main screen to the front, closing the screens above it.
     */
    public static void back(Activity activity) {
        back(activity, false);
    }

    /**
     * As back(activity); with logout the home tab is shown and the tabs are told of the logout.
     */
    public static void back(Activity activity, boolean logout) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a running instance in the task is reused and receives the
        // extras in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EX_LOGOUT, logout);
        activity.startActivity(intent);
    }

    /**
     * Login expired (code 20007), after UserManager.logout(): drops the client's token and brings a
     * live screen that asks for it back to the main screen, logged out.
     */
    public static void AuthorError(ILifeChecker owner, boolean ownerAlive) {
        // Drops the network client's token before any screen navigation.
        NetUtils.getNetAdapter().logout();
        // Only a live screen that opts in through shouldBackWhenLogout is sent back. MainActivity
        // returns false, so it never reopens itself here.
        if (ownerAlive && owner instanceof BaseActivity && ((BaseActivity) owner).shouldBackWhenLogout()) {
            back((BaseActivity) owner, true);
        }
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public boolean shouldBackWhenLogout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSingleTap(800);
        tabViews[TAB_HOME] = findViewById(R.id.main_tab_home);
        tabViews[TAB_MSG] = findViewById(R.id.main_tab_msg);
        tabViews[TAB_MINE] = findViewById(R.id.main_tab_mine);
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy of i for the lambda; each button then maps to its own tab index.
            final int item = i;
            tabViews[i].setOnClickListener(v -> onTabClick(item));
        }
        findViewById(R.id.main_tab_consult).setOnClickListener(v -> toConsult());
        // Home is shown first, so the mine tab is created only later and can use versionInfos if
        // it has arrived by then.
        skipToItem(TAB_HOME);
        getUpdateInfo();
        // Handles a push in the launch intent; later pushes arrive through onNewIntent.
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for any later read.
        setIntent(intent);
        // After a logout, home is shown and every tab that was added hears of it; slots never
        // filled are skipped.
        if (intent.getBooleanExtra(EX_LOGOUT, false)) {
            skipToItem(TAB_HOME);
            for (BaseMainFragment tab : tabs) {
                if (tab != null) {
                    tab.onLogouted();
                }
            }
        }
        openPush(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only login results are routed, and only to the tab showing now; a login started from the
        // mine tab reaches tabs[2].loginResult().
        if (requestCode == BaseMainFragment.REQUEST_CODE_LOGIN && currentTab >= 0 && tabs[currentTab] != null) {
            tabs[currentTab].loginResult();
        }
    }

    @Override
    public void skipToItem(int item) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) {
                // Restored fragments keep their tags, so looking them up first avoids adding a
                // duplicate on top of them.
                tabs[i] = (BaseMainFragment) fm.findFragmentByTag(TAG_TAB + i);
            }
            if (i == item) {
                if (tabs[i] == null) {
                    tabs[i] = createTab(i);
                    // The tag is set here so the lookup above finds this fragment after
                    // recreation.
                    transaction.add(R.id.main_container, tabs[i], TAG_TAB + i);
                } else {
                    transaction.show(tabs[i]);
                }
            } else if (tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setSelected(i == item);
        }
        // Allowing state loss lets this run after the state is saved, for example from
        // onNewIntent, at the risk that this hide/show is not restored.
        transaction.commitAllowingStateLoss();
        currentTab = item;
    }

    private BaseMainFragment createTab(int item) {
        if (item == TAB_MSG) {
            return MessageFragment.newInstance();
        } else if (item == TAB_MINE) {
            return MineFragment.newInstance(versionInfos);
        }
        // Any index other than the message or mine tab falls back to home.
        return HomeFragment.newInstance();
    }

    private void onTabClick(int item) {
        skipToItem(item);
        // The message and mine tabs are shown even when logged out; checkLogin then only toasts
        // and opens login, and its result is not used.
        if (item != TAB_HOME) {
            checkLogin();
        }
    }

    private boolean checkLogin() {
        if (UserManager.isLogin()) {
            return true;
        }
        toast("请先登录");
        BaseMainFragment.toLogin(this);
        return false;
    }

    private void toConsult() {
        if (!checkLogin()) {
            return;
        }
        // Without merchant info, a fetch starts here and the user must tap again once it arrives.
        if (!UserManager.hasGetMerchant()) {
            toast("正在获取商户信息");
            // A null extra carries no shop id, so no shop is selected unless a shop's own id is
            // null.
            onMerchantGetting(null);
            return;
        }
        startActivity(new Intent(this, ConsultActivity.class));
    }

    @Override
    public void onMerchantGetting(String extra) {
        // The extra rides on the callback as str1 and comes back through back.getStr1().
        NetUtils.getNetAdapter().getMerchantInfo(new CommonObjNetBack<Merchant>(this)
                .setOnNetSuc((merchant, back) -> {
                    // The selected index comes from the extra shop id: shops A, B and C with extra
                    // B give 1, and no match gives -1.
                    merchant.setSelectedShopIndexTemp(indexOfShop(merchant.getShops(), back.getStr1()));
                    UserManager.setMerchant(merchant);
                    // A tab whose view is not built yet asks for the merchant on its first show.
                    for (BaseMainFragment tab : tabs) {
                        if (tab != null && tab.getView() != null) {
                            tab.onMerchantGeted(merchant);
                        }
                    }
                })
                .setOnNetGetError((e, msg, back) -> {
                    // The message is toasted, and only tabs whose view is built are told of the
                    // failure.
                    toast(msg);
                    for (BaseMainFragment tab : tabs) {
                        if (tab != null && tab.getView() != null) {
                            tab.onMerchantGettedFailed();
                        }
                    }
                })
                .setStr1(extra));
    }

    /**
     * A linear search with TextUtils.equals, so two null ids count as equal; a null list or no
     * match gives -1.
     */
    private static int indexOfShop(List<Shop> shops, String shopId) {
        if (shops != null) {
            for (int i = 0; i < shops.size(); i++) {
                if (TextUtils.equals(shopId, shops.get(i).getShopId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void getUpdateInfo() {
        NetUtils.getNetAdapter().getUpdateInfo(new CommonObjNetBack<VersionInfos>(this)
                .setOnNetSuc((infos, back) -> {
                    // Kept here so that a mine tab created later receives it through createTab.
                    versionInfos = infos;
                    // A mine tab that already exists is updated at once instead.
                    if (tabs[TAB_MINE] != null) {
                        ((MineFragment) tabs[TAB_MINE]).setVersionInfos(infos);
                    }
                })
                .setTagInt(TAG_INT_SKIP_PROGRESS));
    }

    /**
     * A tapped push message (Notifies under "ex_datas", passed on by the splash) opens its page.
     */
    private void openPush(Intent intent) {
        Notifies notifies = intent.getParcelableExtra(EX_DATAS);
        if (notifies != null) {
            // The page url is Constances.BASE_URL joined with the push's url by UrlUtils.linkUrls.
            WebActivity.startNew(this, notifies, UrlUtils.linkUrls(Constances.BASE_URL, notifies.getUrl()), 1);
        }
    }
}
