package com.mirovel.fscloud;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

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
        super.onCreate();
        // ButterKnife turns its clicks back on by a post on the main looper, which Robolectric drops
        // between tests: each test starts with clicks on, as a new process does.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
