/*
 * Robolectric tests of the consult entry. Each test logs in a new user through TestBackend, opens
 * ConsultActivity from MainActivity's consult tab and taps the record entry, which opens
 * ChatActivity with a service contact and a title. A user with a shop gets the contact for the
 * shop. A user without a shop is located through a location simulated on LocationManager and
 * geocoded by GivenGeocoder, which returns an address set by the test. Other tests cover a user
 * with no chat account being registered, and the toasts and the repeated request after location
 * permission is refused.
 */
package com.mirovel.fscloud;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.UserBean;
import com.mirovel.fscloud.ui.activity.ChatActivity;
import com.mirovel.fscloud.ui.activity.ConsultActivity;
import com.mirovel.fscloud.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Online consult: from the main screen's entry to the chat with the service contact. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    private static final String PWD = "abc12345";

    /** A new user, logged in; with an approved shop (in 东海省, area 31) if asked. */
    private static UserBean newUser(boolean withShop) {
        // The shop is added before the login, so the merchant the app fetches already holds it.
        String phone = TestBackend.newPhone();
        TestBackend.registerUser(phone, PWD);
        if (withShop) TestBackend.addShop(phone, PWD, "江北小馆", 1, true);
        return TestBackend.loginApp(phone, PWD);
    }

    /** The user has talked to the chat service before (an account there). */
    private static void chatAccount(UserBean user) {
        // Registers the user's id with ChatClient, ignoring the callbacks;
        // firstTimeChatUserIsRegisteredThenChats leaves this step out so that it starts with no
        // account.
        ChatClient.getInstance().register(user.getUserId(), "fscloud", new Callback() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
    }

    /** The main screen's consult entry, tapped (again once the merchant is there): the consult screen. */
    private static ConsultActivity openConsult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_consult).performClick();
        TestBackend.waitFor(UserManager::hasGetMerchant);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The first tap may come before the merchant has loaded and start nothing; in that case
        // the tap is repeated once the merchant is there.
        if (next == null) {
            main.findViewById(R.id.main_tab_consult).performClick();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ConsultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConsultActivity.class, next).setup().get();
    }

    /** Waits for the chat screen the consult screen opens, and shows it. */
    private static ChatActivity chatOpened(ConsultActivity consult) {
        // The chat screen starts asynchronously, so the test peeks without taking the intent until
        // it is there.
        TestBackend.waitFor(() -> shadowOf(consult).peekNextStartedActivity() != null);
        Intent chat = shadowOf(consult).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void userWithShopChatsWithTheServiceContact() {
        chatAccount(newUser(true));
        ConsultActivity consult = openConsult();
        assertEquals("在线咨询", text(consult, R.id.title_title));
        consult.findViewById(R.id.consult_record).performClick();
        ChatActivity chat = chatOpened(consult);
        // A user with a shop gets this contact and title without any location.
        assertEquals("kefu31", text(chat, R.id.ease_chat_service));
        assertEquals("东海省客服", text(chat, R.id.ease_chat_title));
    }

    /** Android's geocoder, answering with the address the test gives. */
    @Implements(Geocoder.class)
    public static class GivenGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The coordinates and max are ignored, and the list holds only the address the test
            // set.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GivenGeocoder.class)
    public void userWithoutShopIsLocatedAndAsksWithTheAddress() {
        chatAccount(newUser(false));
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front, so the consult screen can locate the user without
        // asking.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.CHINA);
        // The expected chat title below repeats this admin area.
        address.setAdminArea("西岭省");
        address.setLocality("云阳市");
        address.setSubLocality("云阳区");
        address.setThoroughfare("城关街道");
        address.setSubThoroughfare("8号");
        GivenGeocoder.address = address;
        ConsultActivity consult = openConsult();
        consult.findViewById(R.id.consult_record).performClick(); // before the fix: asks once located
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.04);
        fix.setLongitude(102.71);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // The location carries accuracy, time and elapsed realtime, and the shadowed
        // LocationManager delivers it to the app's listeners.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        ChatActivity chat = chatOpened(consult);
        // Here the contact and title follow the geocoded address, because the user has no shop.
        assertEquals("kefu32", text(chat, R.id.ease_chat_service));
        assertEquals("西岭省客服", text(chat, R.id.ease_chat_title));
    }

    @Test
    public void firstTimeChatUserIsRegisteredThenChats() {
        newUser(true);
        ConsultActivity consult = openConsult();
        // Without chatAccount the user has no chat account, and ChatClient reports no earlier
        // login.
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        consult.findViewById(R.id.consult_record).performClick();
        ChatActivity chat = chatOpened(consult);
        assertEquals("kefu31", text(chat, R.id.ease_chat_service));
        // The user is logged in to chat after the tap, so the consult screen registered the
        // account before opening the chat.
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void refusedLocationPermissionGivesTheToasts() {
        newUser(false);
        ConsultActivity consult = openConsult();
        String[] perms = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The test passes request code 2 as the consult screen's location request; while
        // shouldShowRequestPermissionRationale is false, the first toast is expected.
        consult.onRequestPermissionsResult(2, perms, denied); // "don't ask again"
        assertEquals("请在设置中允许定位，才能提供继续服务", ShadowToast.getTextOfLatestToast());
        // With the rationale flag set, the same denial gives the other toast.
        shadowOf(consult.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        consult.onRequestPermissionsResult(2, perms, denied);
        assertEquals("请允许定位用以获取服务信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapAfterRefusedLocationAsksForItAgain() {
        newUser(false);
        ConsultActivity consult = openConsult();
        String[] perms = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        consult.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Keeps the shadow's last request object so it can be compared by identity after the tap.
        Object asked = shadowOf(consult).getLastRequestedPermission();
        consult.findViewById(R.id.consult_record).performClick(); // before the fix: a crash
        // assertNotSame compares references, so any new request after the tap passes, even one for
        // the same permissions.
        assertNotSame(asked, shadowOf(consult).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        consult.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // mLocationClient is read directly; a granted result must start it.
        assertTrue(consult.mLocationClient.isStarted());
    }
}
