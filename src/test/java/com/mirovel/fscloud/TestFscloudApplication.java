package com.mirovel.fscloud;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import android.os.AsyncTask;

import com.luck.picture.lib.tools.DoubleUtils;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.net.NetUtils;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this class (Test + the manifest's application name) in place of
 * FscloudApplication: it starts the stand-in backend and sets fscloud.baseUrl before any app class
 * reads Constances.BASE_URL, so no test can reach the default address.
 */
public class TestFscloudApplication extends FscloudApplication {
    static {
        TestBackend.start();
    }

    @Override
    public void onCreate() {
        // An earlier test's requests may still be running: let them end and run their answers now,
        // before the reset below, so that none lands in this test (the pool first: an ended request
        // has posted its answer before it leaves the pool).
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        TestBackend.waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && shadowOf(getMainLooper()).isIdle());
        super.onCreate();
        // Each test starts as a new process does: nobody logged in (the app's statics outlive a test
        // in Robolectric), ButterKnife's clicks on (it turns them back on by a post on the main
        // looper, which Robolectric drops between tests) and no recent PictureSelector start.
        UserManager.getInstance().setUser(null);
        UserManager.setMerchant(null);
        NetUtils.getNetAdapter().logout();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        pictureSelectorRested();
    }

    /** As after a pause: PictureSelector ignores a start within 800 ms (wall clock) of the last. */
    static void pictureSelectorRested() {
        try {
            Field lastStart = DoubleUtils.class.getDeclaredField("lastClickTime");
            lastStart.setAccessible(true);
            lastStart.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
