/*
 * Robolectric tests of app start. The splash screen shows the version, then after a delay starts
 * MainActivity and finishes. With a saved login on disk, it loads the merchant again. The second
 * test builds that state through TestBackend, then clears the user and the merchant from memory so
 * that only the saved file remains.
 */
package com.mirovel.fscloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.SplashActivity;

import com.mirovel.fscloud.app.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsVersionThenStartsMain() {
        // The check uses instanceof, so a subclass of FscloudApplication also passes.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FscloudApplication);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = splash.findViewById(R.id.splash_version);
        assertEquals("V1.0", version.getText().toString());
        System.out.println("Splash shows " + version.getText());

        // Runs the main-looper tasks due within the next 3 seconds, which must include the
        // splash's delayed start of the next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRefreshesTheMerchantOfASavedLogin() {
        String phone = TestBackend.newPhone();
        TestBackend.registerUser(phone, "secret1");
        TestBackend.addShop(phone, "secret1", "东海小馆", 1, true);
        TestBackend.loginApp(phone, "secret1");
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), UserManager.FILE_NAME);
        // waitFor polls until the whole object can be read back; a file that is only partly
        // written throws and counts as not ready.
        TestBackend.waitFor(() -> {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
                return in.readObject() != null;
            } catch (Exception e) {
                return false; // not written whole yet
            }
        });
        // as after a restart: nothing in memory but the saved file
        UserManager.getInstance().setUser(null);
        // Clearing both means the checks below can only pass if the splash reads the file and
        // fetches the merchant again.
        UserManager.setMerchant(null);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The merchant is fetched asynchronously, and its shop must be the one added before the
        // login.
        TestBackend.waitFor(() -> UserManager.getMerchant() != null);
        assertTrue(UserManager.isLogin());
        assertEquals("东海小馆", UserManager.getMerchant().getShops().get(0).getShopName());
    }
}
