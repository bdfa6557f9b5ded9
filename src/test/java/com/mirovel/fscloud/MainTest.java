/*
 * Checks the main screen under Robolectric, starting from the splash screen that hands over to
 * MainActivity. The tests cover the home grid and shop banner as they change with login state and
 * with the shown shop, clock-in, and the record centre list backed by the test backend. They also
 * cover an expired session and a login-gated tab returning the user to the home tab. Users and
 * shops are created on the server through the TestBackend helpers before the app starts, so the
 * first load reads them. List contents are read by polling their attached rows, because data
 * arrives asynchronously; the config fixes a 360 by 1000 dp screen.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.adapter.HomeSecondListAdapter;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.HomeItemBean;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.ui.activity.ListActivity;
import com.mirovel.fscloud.ui.activity.LoginActivity;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.RecordKeepingActivity;
import com.mirovel.fscloud.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Clock;
import java.util.concurrent.TimeUnit;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainTest {
    static final String PWD = "secret1";

    /** Splash (the launcher) → MainActivity, as a user starts the app. */
    static ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A registered user, logged in through the app, owning approved shops of these types. */
    static String user(int... shopTypes) {
        String phone = newPhone();
        registerUser(phone, PWD);
        for (int i = 0; i < shopTypes.length; i++) addShop(phone, PWD, "门店" + phone.substring(7) + i, shopTypes[i], true);
        loginApp(phone, PWD);
        return phone;
    }

    /** The texts of view id in the rows of a list, once it shows at least min rows. */
    static List<String> texts(RecyclerView rv, int id, int min) {
        List<String> out = new ArrayList<>();
        waitFor(() -> {
            out.clear();
            for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
            return out.size() >= min;
        });
        return out;
    }

    /** The row showing text in view id. */
    static View row(RecyclerView rv, int id, String text) {
        waitFor(() -> texts(rv, id, 0).contains(text));
        for (int i = 0; ; i++) {
            if (((TextView) rv.getChildAt(i).findViewById(id)).getText().toString().equals(text)) return rv.getChildAt(i);
        }
    }

    /** A finger pull of dy px over a refresh layout (down = refresh, up = load more). */
    static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 400;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 20, y + dy * step[1] / 2, 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    static void nextTap() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The page a web screen intent loads, fetched from the server as the web view would. */
    static String page(Intent web) throws IOException {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(web.getStringExtra("ex_datas")).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    @Test
    public void launcherOpensTheHomeTabLoggedOutWithTheSevenFunctions() {
        MainActivity main = launch().get();
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        List<String> titles = texts(grid, R.id.item_home_title, 7);
        System.out.println("The home tab shows the login bar and " + titles);
        // The seven titles must appear in this exact order; the next line ties the first to its
        // string resource.
        assertEquals(List.of("备案中心", "自查自纠", "每宴报备", "食材溯源", "菜品留样", "餐厨垃圾", "在线考试"), titles);
        assertEquals(main.getString(R.string.record_center), titles.get(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frg_home_login_lay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frg_home_stores).getVisibility());

        // A logged-out tap on a function shows a toast and starts login for a result, the same
        // start the login bar gives.
        row(grid, R.id.item_home_title, "食材溯源").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.findViewById(R.id.frg_home_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void afterLoginTheBannerShowsTheShopsAndTheGridFollowsTheShownShop() {
        String phone = newPhone();
        registerUser(phone, PWD);
        addShop(phone, PWD, "江北小厨", 1, true);
        addShop(phone, PWD, "望湖团餐", 2, true);
        MainActivity main = launch().get();
        main.findViewById(R.id.frg_home_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        // The user is logged in through the helper rather than the login screen; delivering
        // RESULT_OK is what makes main reload.
        loginApp(phone, PWD);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);

        RecyclerView pager = main.findViewById(R.id.cbLoopViewPager);
        String first = texts(pager, R.id.item_shop_name, 1).get(0);
        assertTrue(List.of("江北小厨", "望湖团餐").contains(first));
        assertEquals(View.GONE, main.findViewById(R.id.frg_home_login_lay).getVisibility());
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        String groupOnly = "每宴报备", otherOnly = "自查自纠";
        // The banner's first shop is not fixed, so the expected titles depend on it: the type-2
        // shop adds one title and the type-1 shop another.
        boolean firstIsGroup = first.equals("望湖团餐");
        assertTrue(texts(grid, R.id.item_home_title, 5).contains(firstIsGroup ? groupOnly : otherOnly));

        // Scrolling one page width shows the other shop; two seconds of looper time let the scroll
        // settle before the grid is read again.
        pager.smoothScrollBy(pager.getWidth(), 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> after = texts(grid, R.id.item_home_title, 5);
        assertTrue(after.toString(), after.contains(firstIsGroup ? otherOnly : groupOnly));
        assertFalse(after.contains(firstIsGroup ? groupOnly : otherOnly));
    }

    @Test
    public void clockInFromABannerCardIsRecordedByTheServer() {
        String phone = user(1);
        MainActivity main = launch().get();
        RecyclerView pager = main.findViewById(R.id.cbLoopViewPager);
        // Waits for the banner so the merchant's shops are loaded before reading the first shop
        // id.
        texts(pager, R.id.item_shop_name, 1);
        String shopId = UserManager.getMerchant().getShops().get(0).getShopId();
        ImageView punch = pager.getChildAt(0).findViewById(R.id.item_shop_punch);
        assertEquals(R.drawable.icon_shouye_daka, shadowOf(punch.getDrawable()).getCreatedFromResId());

        punch.performClick();
        waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must have recorded today's date for the shop, and the icon must have switched
        // to the clocked-in drawable.
        assertTrue(server().clockIns.get(shopId).contains(LocalDate.now()));
        assertEquals(R.drawable.icon_shouye_yidaka, shadowOf(punch.getDrawable()).getCreatedFromResId());
        nextTap();
        punch.performClick();
        // Checked right after the click with no wait, so the repeat is answered on the device.
        assertEquals(main.getString(R.string.you_hase_punch), ShadowToast.getTextOfLatestToast());
    }

    /** The record centre list of a user with shops, opened from the home grid. */
    static ActivityController<ListActivity> recordCentre(MainActivity main) {
        // The banner must show a shop first, so the merchant's shops are loaded before the grid
        // item is tapped.
        texts(main.findViewById(R.id.cbLoopViewPager), R.id.item_shop_name, 1);
        row(main.findViewById(R.id.home_recycler), R.id.item_home_title, "备案中心").performClick();
        // A one-element array lets the polling lambda keep the intent, since the screen may start
        // only after a server reply.
        Intent[] list = new Intent[1];
        waitFor(() -> (list[0] = shadowOf(main).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(ListActivity.class, list[0]).setup();
    }

    @Test
    public void recordCentreRefreshesAndOpensRecordsAndTheRecordScreen() throws IOException {
        String phone = user(1);
        ListActivity list = recordCentre(launch().get()).get();
        assertEquals("备案中心", ((TextView) list.findViewById(R.id.title_title)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // The user's one approved shop gives exactly one row.
        assertEquals(1, texts(rv, R.id.item_list_second_title, 1).size());

        pull(list.findViewById(R.id.list_refresh), -300); // a pull-up: the list has no load-more
        // The new shop is not approved; the pull down that follows refreshes the list so it shows
        // both rows.
        String draft = addShop(phone, PWD, "草稿小店", 1, false);
        pull(list.findViewById(R.id.list_refresh), 300);
        texts(rv, R.id.item_list_second_title, 2);

        View drafted = row(rv, R.id.item_list_second_title, "草稿小店");
        assertEquals(R.drawable.icon_beianzhongxin_caogao, AuthTest.shownRes(drafted.findViewById(R.id.item_list_second_img)));
        // A draft row opens the record screen with its Shop serialized under "ex_datas".
        drafted.performClick();
        Intent record = started(list, RecordKeepingActivity.class);
        assertEquals(draft, ((Shop) record.getSerializableExtra("ex_datas")).getShopId());

        String approved = UserManager.getMerchant().getShops().get(0).getShopName();
        // An approved row opens a web page whose URL carries a token, and the server's page for it
        // names the shop.
        row(rv, R.id.item_list_second_title, approved).performClick();
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertTrue(web[0].getStringExtra("ex_datas").contains("/app/management.html?token="));
        assertTrue(page(web[0]).contains(approved));

        // The title's right button opens the record screen without a shop, for a new record.
        list.findViewById(R.id.title_right).performClick();
        assertFalse(started(list, RecordKeepingActivity.class).hasExtra("ex_datas"));
    }

    @Test
    public void aConsultModeListShowsShopRowsNotRecordRows() {
        // Builds ListActivity directly from an intent with no server data: a consult-mode item and
        // one empty Shop.
        HomeItemBean item = new HomeItemBean(R.drawable.icon_shouye_beianzhongxin, "咨询");
        item.setMode(HomeSecondListAdapter.MODE_CONSULT);
        ArrayList<Shop> shops = new ArrayList<>(List.of(new Shop()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra(ListActivity.EX_DATA, item).putExtra("ex_datas", shops);
        RecyclerView rv = Robolectric.buildActivity(ListActivity.class, intent).setup().get().findViewById(R.id.rv_list);
        waitFor(() -> rv.getChildCount() == 1);
        // Row types are told apart by ids: consult rows have item_title and lack the record row
        // title.
        assertTrue(rv.getChildAt(0).findViewById(R.id.item_title) != null);
        assertTrue(rv.getChildAt(0).findViewById(R.id.item_list_second_title) == null);
    }

    @Test
    public void anExpiredLoginBringsTheUserBackToTheHomeTabLoggedOut() {
        user(1);
        ActivityController<MainActivity> main = launch();
        ActivityController<ListActivity> list = recordCentre(main.get());
        BackendServer server = server();
        // Moves the server clock one minute past SESSION_TIME so the next request finds the
        // session expired; finally restores it even if an assertion fails.
        server.clock = Clock.offset(Clock.systemDefaultZone(), BackendServer.SESSION_TIME.plusMinutes(1));
        try {
            // The refresh sends the request that fails; the app logs out and starts MainActivity
            // with FLAG_ACTIVITY_CLEAR_TOP.
            pull(list.get().findViewById(R.id.list_refresh), 300);
            Intent[] back = new Intent[1];
            waitFor(() -> (back[0] = shadowOf(list.get()).getNextStartedActivity()) != null);
            assertEquals(MainActivity.class.getName(), back[0].getComponent().getClassName());
            assertTrue((back[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertFalse(UserManager.isLogin());

            // Delivers that intent to the existing main screen, which must show the login bar and
            // select the home tab.
            main.newIntent(back[0]);
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, main.get().findViewById(R.id.frg_home_login_lay).getVisibility());
            assertTrue(main.get().findViewById(R.id.main_tab_home).isSelected());
        } finally {
            server.clock = Clock.systemDefaultZone();
        }
    }

    @Test
    public void aTabThatNeedsLoginAsksForItAndShowsOnlyOnceLoggedIn() {
        String phone = newPhone();
        registerUser(phone, PWD);
        addShop(phone, PWD, "江北小厨", 1, true);
        MainActivity main = launch().get();
        main.findViewById(R.id.main_tab_consult).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A cancelled login leaves the home tab selected instead of the tab that asked for login.
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());

        main.findViewById(R.id.main_tab_mine).performClick();
        login = shadowOf(main).getNextStartedActivityForResult().intent;
        loginApp(phone, PWD);
        // After an OK login the requested tab stays selected and its title shows the user's shop
        // once loaded.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
        TextView title = main.findViewById(R.id.mine_title_select);
        waitFor(() -> "江北小厨".equals(title.getText().toString()));
    }
}
