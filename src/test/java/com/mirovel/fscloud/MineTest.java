/*
 * Robolectric tests drive the main screen's Mine tab and the screens it opens against the test
 * backend reached through TestBackend's statics. A test first creates a logged-in user with
 * `user`, then builds the main activity with `mineTab` and waits until the shop title holds text.
 * `tap` clicks a view, polls until an activity start is recorded and checks its class. `open` then
 * builds that screen from the recorded intent, so navigation is followed one screen at a time.
 * Results are checked on screen and in the server's state through `server()`, and `settle` idles
 * the main looper after every test.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.ui.activity.AboutActivity;
import com.mirovel.fscloud.ui.activity.AccountActivity;
import com.mirovel.fscloud.ui.activity.FeedbackActivity;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.ModifyPwdActivity;
import com.mirovel.fscloud.ui.activity.PunchActivity;
import com.mirovel.fscloud.ui.activity.SettingActivity;
import com.mirovel.fscloud.ui.activity.WebActivity2;
import com.mirovel.fscloud.util.PictureSelectUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Password given to every user made here; the password test compares the server's stored
     * password against it and against the new one.
     */
    static final String PWD = "secret1";
    /**
     * Set by `mineTab`; the logout test needs the controller to hand a new intent to the same main
     * activity.
     */
    ActivityController<MainActivity> mainCtl;
    MainActivity main;

    /** Lets a pending ButterKnife re-enable run even after a failure, so one failure stays one. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** A registered user owning approved shops with these names, logged in through the app. */
    static String user(String... shops) {
        String phone = newPhone();
        registerUser(phone, PWD);
        // Shop order matters: the first name given is the one the Mine title shows once the
        // merchant loads.
        for (String name : shops) addShop(phone, PWD, name, 1, true);
        loginApp(phone, PWD);
        return phone;
    }

    /** The main screen on the Mine tab, once the merchant has arrived. */
    TextView mineTab() {
        // setup() runs the activity through create, start and resume, so the tab views exist
        // before the click.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // A non-empty title is the sign that the merchant request has returned and the tab has
        // bound it.
        waitFor(() -> main.findViewById(R.id.mine_title_select) != null
                && ((TextView) main.findViewById(R.id.mine_title_select)).getText().length() > 0);
        // Moving the looper clock on one second lets the next tap pass a time-based click debounce
        // instead of being dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a phone has been up a while
        return main.findViewById(R.id.mine_title_select);
    }

    /** Taps a view, lets the tap settle (ButterKnife's debounce) and gives the screen it started. */
    static Intent tap(Activity from, int id, Class<?> screen) {
        from.findViewById(id).performClick();
        // One-element array so the polling lambda can keep the intent it found;
        // getNextStartedActivity removes each entry it returns, so the first non-null one must be
        // kept.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * The screen is built straight from the intent, so its extras reach it, but its result is not
     * delivered to the caller on its own; `accountClosed` does that by hand.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for the DialogFragment with this tag and returns its window's decor view, so a test
     * can find the dialog's buttons by id; the fragment must be a DialogFragment whose dialog
     * exists.
     */
    static View dialog(FragmentActivity host, String tag) {
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    AccountActivity account() {
        mineTab();
        return open(AccountActivity.class, tap(main, R.id.mine_img_ava, AccountActivity.class));
    }

    /** Hands the account screen's result back to the Mine tab, as closing it would. */
    void accountClosed(AccountActivity account) {
        // The Mine tab started the account screen for a result; that recorded request is paired
        // with the account screen's result code, with no data intent.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(asked, shadowOf(account).getResultCode(), null);
    }

    @Test
    public void headerShowsDefaultAvatarAndMaskedPhoneAndWithoutShopsTheTitleAddsARecord() {
        String phone = user();
        TextView title = mineTab();
        // The middle four digits are masked: for 12345678901, substring(0, 3) gives "123" and
        // substring(7) gives "8901", so the expected text is "123****8901".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) main.findViewById(R.id.mine_tv_name)).getText().toString());
        ImageView ava = main.findViewById(R.id.mine_img_ava);
        // A default avatar is shown when the user has no portrait.
        assertEquals(R.drawable.icon_default_avatar, shadowOf(ava.getDrawable()).getCreatedFromResId());
        // With no shops the title offers a new record instead of a shop name.
        assertEquals(main.getString(R.string.new_records), title.getText().toString());
    }

    @Test
    public void pickingAShopInTheListSwitchesItOnTheServer() {
        String phone = user("东门小馆", "西街面馆");
        TextView title = mineTab();
        assertEquals("东门小馆", title.getText().toString());
        title.performClick();
        ListPopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(2, pop.getListView().getAdapter().getCount());
        // Picks the second row of the two-row list.
        pop.performItemClick(1);
        // The id is read before the switch completes; the wait then expects the reloaded merchant
        // to list the chosen shop first, at index 0.
        String second = UserManager.getMerchant().getShops().get(1).getShopId();
        waitFor(() -> second.equals(UserManager.getMerchant().getShops().get(0).getShopId()));
        // The switch must reach the server, not only the local merchant.
        assertEquals(second, server().users.get(phone).currentShopId);
        assertEquals("西街面馆", title.getText().toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void aShopRecordedMeanwhileShowsInTheShopList() {
        String phone = user("东门小馆");
        TextView title = mineTab();
        title.performClick();
        ListPopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // The popup is dismissed but kept, and the last check reads this same popup's adapter.
        pop.dismiss();
        // The shop is added on the server only, so the app learns of it only by reloading.
        addShop(phone, PWD, "西街面馆", 1, true);
        main.findViewById(R.id.main_tab_home).performClick();
        main.findViewById(R.id.main_tab_mine).performClick(); // the tab reloads the merchant
        waitFor(() -> UserManager.getMerchant().getShops().size() == 2);
        // Advances the clock past the debounce so the next title click is not dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        title.performClick();
        // The earlier popup's adapter must now show both shops.
        assertEquals(2, pop.getListView().getAdapter().getCount());
    }

    @Test
    public void punchCardTappedAsTheTabOpensClocksInTheFirstShop() {
        user("东门小馆");
        // Built without `mineTab` so the home tab loads the merchant first and the Mine tab is
        // opened while its own request is still pending.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(UserManager::hasGetMerchant); // the home tab has the merchant
        main.findViewById(R.id.main_tab_mine).performClick();
        main.getSupportFragmentManager().executePendingTransactions(); // the tab's own merchant request is on its way
        // The punch card must work from the merchant the home tab already loaded.
        Intent punch = tap(main, R.id.mine_punch_card, PunchActivity.class);
        // The first shop's id is handed to the clock-in screen as the "ex_datas" extra.
        assertEquals(UserManager.getMerchant().getShops().get(0).getShopId(), punch.getStringExtra("ex_datas"));
    }

    @Test
    public void theQrCodeDialogShowsTheServersImage() {
        user("东门小馆");
        mineTab();
        main.findViewById(R.id.mine_my_code).performClick();
        // The QR code dialog is found by the "code" fragment tag.
        ImageView code = dialog(main, "code").findViewById(R.id.dia_code_img);
        // The image is filled only after the server's code image has loaded, so the test passes
        // once any drawable appears.
        waitFor(() -> code.getDrawable() != null);
    }

    @Test
    public void managementOpensTheH5PageWithTheServersToken() throws IOException {
        user("东门小馆");
        mineTab();
        Intent web = tap(main, R.id.mine_manage_info, WebActivity2.class);
        String url = web.getStringExtra("ex_datas");
        // The URL must carry a token and end with the first shop's id as rsn.
        assertTrue(url, url.contains("/app/management.html?token=") && url.endsWith("rsn=" + UserManager.getMerchant().getShops().get(0).getShopId()));
        // Fetched with a plain OkHttp client so the server itself must accept the token and render
        // the shop's name.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(r.body().string().contains("东门小馆"));
        }
    }

    @Test
    public void theExamEntryChecksForTheExamApp() {
        user("东门小馆");
        mineTab();
        main.findViewById(R.id.mine_test_history).performClick();
        // Robolectric has no exam app installed, so the entry can only show its install prompt.
        assertEquals("请先安装食安考试APP！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsClearTheCacheAfterConfirming() throws IOException {
        user();
        // Granting storage permission up front keeps the settings screen from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Context app = RuntimeEnvironment.getApplication();
        File junk = new File(app.getCacheDir(), "junk.bin");
        // 4096 bytes in the cache dir is 4096 / 1024 = 4 KB, shown as "4.00KB".
        Files.write(junk.toPath(), new byte[4096]);
        mineTab();
        SettingActivity setting = open(SettingActivity.class, tap(main, R.id.mine_setting, SettingActivity.class));
        TextView size = setting.findViewById(R.id.setting_clear_num);
        assertEquals("4.00KB", size.getText().toString());
        setting.findViewById(R.id.setting_clear_cache).performClick();
        View confirm = dialog(setting, "confirm");
        assertEquals("确认清除所有缓存？", ((TextView) confirm.findViewById(R.id.dia_confirm_msg)).getText().toString());
        confirm.findViewById(R.id.dia_confirm_ok).performClick();
        // The size label reads "0B" only once clearing has finished.
        waitFor(() -> "0B".equals(size.getText().toString()));
        assertFalse(junk.exists());
        // Confirming must also dismiss the dialog.
        assertNull(setting.getSupportFragmentManager().findFragmentByTag("confirm"));
    }

    @Test
    public void settingsDoNotAskForStorageAgainOnResumeAfterADenial() {
        user();
        mineTab();
        // Kept as a controller so the test can pause and resume the screen.
        ActivityController<SettingActivity> ctl = Robolectric.buildActivity(SettingActivity.class, tap(main, R.id.mine_setting, SettingActivity.class)).setup();
        // Without granted permission, setup makes the screen ask for storage.
        ShadowActivity.PermissionsRequest ask = shadowOf(ctl.get()).getLastRequestedPermission();
        ctl.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ctl.pause().resume();
        // The same request object means resuming did not ask again.
        assertSame(ask, shadowOf(ctl.get()).getLastRequestedPermission());
        ctl.get().findViewById(R.id.setting_clear_cache).performClick();
        // An explicit clear still asks, so a denial only silences the automatic request.
        assertNotSame(ask, shadowOf(ctl.get()).getLastRequestedPermission());
    }

    @Test
    public void aboutShowsTheServersVersionAndOffersANewerOne() throws Exception {
        // Reflection reaches the server's private version map, the data the about screen reports.
        Field f = server().getClass().getDeclaredField("version");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, Object> version = (Map<String, Object>) f.get(server());
        try {
            // Version 1 is reported with no download URL; version 2 is reported with the server's
            // app file URL.
            for (int verNum : new int[]{1, 2}) {
                version.put("verNum", verNum);
                version.put("downUrl", verNum == 1 ? "" : server().baseUrl() + "files/app.apk");
                user();
                mineTab();
                Intent[] setting = new Intent[1];
                // Each attempt taps again until the settings intent carries "ex_datas", the point
                // at which the Mine tab has the version data to pass on.
                waitFor(() -> {
                    setting[0] = tap(main, R.id.mine_setting, SettingActivity.class);
                    return setting[0].hasExtra("ex_datas");
                });
                AboutActivity about = open(AboutActivity.class, tap(open(SettingActivity.class, setting[0]), R.id.setting_about, AboutActivity.class));
                assertEquals("当前版本", ((TextView) about.findViewById(R.id.about_tx_title)).getText().toString());
                // The installed version is shown whichever version the server reports.
                assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_tx_new_version)).getText().toString());
                assertEquals("首个版本", ((TextView) about.findViewById(R.id.about_tx_content)).getText().toString());
                View update = about.findViewById(R.id.about_update);
                // The update entry shows only when the server offers version 2.
                assertEquals(verNum == 1 ? View.GONE : View.VISIBLE, update.getVisibility());
                if (verNum == 2) {
                    PackageInfo downloads = new PackageInfo(); // the system's download provider, as on a phone
                    downloads.packageName = "com.android.providers.downloads";
                    // The download manager is used only when this package is present.
                    shadowOf(about.getPackageManager()).installPackage(downloads);
                    update.performClick();
                    DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
                    // One tap enqueues exactly one download.
                    assertEquals(1, shadowOf(dm).getRequestCount());
                }
            }
        } finally {
            // Restored in finally so later tests on the shared server see version 1 with no URL
            // even after a failure.
            version.put("verNum", 1);
            version.put("downUrl", "");
        }
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() {
        String phone = user();
        mineTab();
        Intent setting = tap(main, R.id.mine_setting, SettingActivity.class);
        FeedbackActivity feedback = open(FeedbackActivity.class, tap(open(SettingActivity.class, setting), R.id.setting_feedback, FeedbackActivity.class));
        // The title bar's right button submits; with no text it must only show a toast.
        feedback.findViewById(R.id.title_right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.title_right).performClick();
        // The screen closes itself after the server accepts the feedback.
        waitFor(feedback::isFinishing);
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        // Each stored feedback entry is a pair of the sender's phone and the text, newest last.
        String[] last = server().feedback.get(server().feedback.size() - 1);
        assertEquals(List.of(phone, "希望增加夜间模式"), List.of(last));
    }

    @Test
    public void aPickedImageBecomesTheAvatarAndTheTabReloadsIt() throws IOException {
        String phone = user();
        AccountActivity account = account();
        account.findViewById(R.id.account_ava).performClick();
        // The avatar tap opens a picture source dialog, and its album entry starts the picker for
        // a result.
        dialog(account, "picSelect").findViewById(R.id.dia_pic_album).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        File img = new File(account.getFilesDir(), "ava.png");
        // png(null, null) writes a small image so the upload has a real file to send.
        Files.write(img.toPath(), png(null, null));
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        media.setCutPath(img.getPath());
        media.setCut(true);
        // The picker's result is built with the library's own helper, marked as cropped with the
        // file as the crop path.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // The portrait is set only after the upload returns.
        waitFor(() -> UserManager.getInstance().getUser().getPortrait() != null);
        assertEquals(server().users.get(phone).portrait, UserManager.getInstance().getUser().getPortrait());
        // The account screen records RESULT_OK so its caller knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        ImageView ava = main.findViewById(R.id.mine_img_ava);
        // The Mine tab keeps the default avatar until the result reaches it.
        assertEquals(R.drawable.icon_default_avatar, shadowOf(ava.getDrawable()).getCreatedFromResId());
        accountClosed(account);
        // Only after the result arrives does the tab load the new portrait.
        waitFor(() -> shadowOf(ava.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_avatar);
    }

    @Test
    public void anAlbumPickWithoutSizesStartsASquareCrop() {
        // A plain Activity is enough, since the helper needs only a host that can start the crop.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picked = Uri.fromFile(new File(host.getFilesDir(), "ava.png"));
        // Null means no image yet: with no sizes given, an album pick starts a crop instead of
        // returning a file.
        assertNull(PictureSelectUtils.onActivityResult(host, PictureSelectUtils.GET_BY_ALBUM, Activity.RESULT_OK, new Intent().setData(picked)));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // aspectX of 1 makes the crop square.
        assertEquals(1, crop.getIntExtra("aspectX", 0));
    }

    @Test
    public void thePasswordChangesAndTheNewOneLogsIn() {
        String phone = user();
        AccountActivity account = account();
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, tap(account, R.id.account_modify_pwd, ModifyPwdActivity.class));
        ((EditText) modify.findViewById(R.id.modify_pwd_old)).setText("wrong11");
        ((EditText) modify.findViewById(R.id.modify_pwd_new)).setText("newpass2");
        ((EditText) modify.findViewById(R.id.modify_pwd_again)).setText("newpass2");
        modify.findViewById(R.id.modify_pwd_action).performClick();
        // A wrong old password is rejected by the server, which the app shows as a toast.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) modify.findViewById(R.id.modify_pwd_old)).setText(PWD);
        modify.findViewById(R.id.modify_pwd_action).performClick();
        waitFor(modify::isFinishing);
        assertEquals("newpass2", server().users.get(phone).password);
        // The old password no longer yields a token, so the change took effect on the server.
        assertNull(token(phone, PWD));
        assertNotNull(loginApp(phone, "newpass2"));
    }

    @Test
    public void logoutAfterConfirmingReturnsToTheHomeTabLoggedOut() {
        user("东门小馆");
        AccountActivity account = account();
        account.findViewById(R.id.account_logout).performClick();
        View confirm = dialog(account, "confirm");
        assertEquals(account.getString(R.string.login_out_confirm), ((TextView) confirm.findViewById(R.id.dia_confirm_msg)).getText().toString());
        confirm.findViewById(R.id.dia_confirm_ok).performClick();
        // Logout restarts MainActivity instead of only closing the account screen.
        Intent back = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(UserManager.isLogin());
        // The intent goes to the existing main activity, as it would for a running activity.
        mainCtl.newIntent(back);
        waitFor(() -> main.findViewById(R.id.main_tab_home).isSelected());
        // The home tab shows its login block once the user is logged out.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frg_home_login_lay).getVisibility());
    }
}
