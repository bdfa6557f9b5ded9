package com.mirovel.fscloud;

/**
 * Robolectric takes this class (Test + the manifest's application name) in place of
 * FscloudApplication: it starts the stand-in backend and sets fscloud.baseUrl before any app class
 * reads Constances.BASE_URL, so no test can reach the default address.
 */
public class TestFscloudApplication extends FscloudApplication {
    static {
        TestBackend.start();
    }
}
