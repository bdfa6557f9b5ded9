/*
 * Robolectric tests of real-name certification against TestBackend's server. Each test registers a
 * new user, certifies that user over HTTP first when asked, logs in through the app, and opens
 * AuthActivity from the Mine tab, or RecordKeepingActivity in the last test. Photos are supplied
 * by pick(): it taps a view, chooses the album in the chooser dialog and feeds a temporary file
 * back as PictureSelector's result. The tests cover the state card versus the edit form, state
 * kept across recreate(), the form filled from the front photo, refusal of a file that isn't an
 * image, and what the server stores.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.ui.activity.AuthActivity;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.RecordKeepingActivity;
import com.mirovel.fscloud.ui.fragment.AuthEditFragment;
import com.mirovel.fscloud.ui.fragment.AuthStateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * png() writes these values into the front card image, and the tests expect them back in the
     * form and on the card, so all uses must keep the same values.
     */
    static final String NAME = "李明", ID = "310101199003071230";

    /** A registered user, certified over HTTP if asked (as done earlier), logged in through the app. */
    static String user(boolean certified) {
        // Returns the phone number, which is the user's key in the server's maps.
        String phone = newPhone();
        registerUser(phone, MainTest.PWD);
        if (certified) {
            // Certification goes over HTTP with its own token, separate from the app login that
            // follows.
            String t = token(phone, MainTest.PWD);
            // Each upload's data.fileInfoId goes into the certification body; the front image
            // carries NAME and ID, and the back image carries neither.
            String f = upload(t, "app/file/upload/idcardImg?direction=front", "f.png", png(NAME, ID)).getAsJsonObject("data").get("fileInfoId").getAsString();
            String b = upload(t, "app/file/upload/idcardImg?direction=back", "b.png", png(null, null)).getAsJsonObject("data").get("fileInfoId").getAsString();
            call("POST", "app/user/certification", "{\"trueName\":\"" + NAME + "\",\"idcard\":\"" + ID
                    + "\",\"idcardImgId\":\"" + f + "\",\"idcardBackImgId\":\"" + b + "\"}", t);
        }
        loginApp(phone, MainTest.PWD);
        return phone;
    }

    /** The app launched on the Mine tab, once the merchant is there. */
    static MainActivity mine() {
        // The Mine tab needs the merchant, so the helper waits for UserManager.hasGetMerchant and
        // then runs the main-thread work that was posted.
        MainActivity main = MainTest.launch().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(UserManager::hasGetMerchant);
        ShadowLooper.idleMainLooper();
        return main;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early if the intent targets another screen, instead of building the wrong
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static File file(byte[] bytes) throws Exception {
        // A real file is written because the picked path is read from disk.
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Taps view, chooses the album in the chooser and hands the file back as PictureSelector does. */
    static void pick(FragmentActivity act, View tap, File file, boolean cut) {
        TestFscloudApplication.pictureSelectorRested();
        ShadowLooper.idleMainLooper();
        // After idling, the tap must have added the chooser dialog fragment tagged "select"; its
        // album button then starts PictureSelectorActivity for a result.
        tap.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment chooser = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("select");
        chooser.getDialog().findViewById(R.id.dia_pic_album).performClick();
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // With cut, the cropped path is the same file, so the result looks like a cropped photo;
        // without it, the cropped path stays null.
        media.setCut(cut);
        media.setCutPath(cut ? file.getPath() : null);
        List<LocalMedia> result = new ArrayList<>(List.of(media));
        // The result is delivered through the shadow as the answer to the recorded request, so the
        // activity's result handling runs as it would on a device.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int shownRes(ImageView iv) {
        // 0 means no drawable; a drawable not built from a resource id, such as a decoded photo,
        // gives -1.
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** The certification screen, opened from the Mine tab, with its controller (to recreate it). */
    static ActivityController<AuthActivity> authScreen() {
        MainActivity main = mine();
        main.findViewById(R.id.mine_real_auth).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not only the activity, so that tests can call recreate().
        ActivityController<AuthActivity> ctl = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ctl;
    }

    static AuthActivity openAuth() {
        return authScreen().get();
    }

    @Test
    public void aCertifiedUserSeesNameAndNumberAndTheCardReopensTheForm() {
        user(true);
        AuthActivity auth = openAuth();
        // The certified state comes from the server, so the card layout appears only after that
        // fetch.
        waitFor(() -> auth.findViewById(R.id.frg_auth_card_lay).getVisibility() == View.VISIBLE);
        assertEquals(NAME, text(auth, R.id.frg_auth_name));
        assertEquals(ID, text(auth, R.id.frg_auth_id));
        // A null edit field shows that the form fragment isn't in the view tree at all.
        assertNull(auth.findViewById(R.id.frg_auth_et_name));

        auth.findViewById(R.id.frg_auth_card_lay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(auth.findViewById(R.id.frg_auth_et_name).isShown());
        // Back removes the form and returns to the card instead of finishing the activity.
        auth.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(auth.isFinishing());
        assertTrue(auth.findViewById(R.id.frg_auth_card_lay).isShown());
    }

    @Test
    public void aRecreatedScreenKeepsOneStateView() {
        user(true);
        ActivityController<AuthActivity> ctl = authScreen();
        waitFor(() -> ctl.get().findViewById(R.id.frg_auth_card_lay).isShown());
        // recreate() restores the fragments from saved state, and the count below fails if the
        // activity adds another state fragment on top of the restored one.
        AuthActivity auth = ctl.recreate().get();
        waitFor(() -> auth.findViewById(R.id.frg_auth_card_lay).isShown());
        assertEquals(1, auth.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AuthStateFragment).count());
        auth.findViewById(R.id.frg_auth_card_lay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(auth.findViewById(R.id.frg_auth_et_name).isShown());
    }

    @Test
    public void aRecreatedFormKeepsWhatWasTyped() {
        user(false);
        ActivityController<AuthActivity> ctl = authScreen();
        waitFor(() -> ctl.get().findViewById(R.id.frg_auth_et_name) != null);
        ((TextView) ctl.get().findViewById(R.id.frg_auth_et_name)).setText(NAME);
        AuthActivity auth = ctl.recreate().get();
        int[] rounds = {0};
        // waitFor evaluates the condition again and again, so it returns on the hundredth
        // evaluation.
        waitFor(() -> ++rounds[0] == 100); // lets the restored state view fetch again and answer
        // Exactly one edit fragment and the typed name must survive, so the restored state must
        // not replace the form.
        assertEquals(1, auth.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AuthEditFragment).count());
        assertEquals(NAME, text(auth, R.id.frg_auth_et_name));
    }

    @Test
    public void bothSidesAreUploadedTheFormFilledAndTheUserCertified() throws Exception {
        String phone = user(false);
        AuthActivity auth = openAuth();
        waitFor(() -> auth.findViewById(R.id.frg_auth_et_name) != null);
        ImageView front = auth.findViewById(R.id.frg_auth_iv_front);
        // The front is picked through its button and marked cut, and the back through its image
        // view without a cut, which covers both tap targets and both kinds of result.
        pick(auth, auth.findViewById(R.id.frg_auth_btn_fromt), file(png(NAME, ID)), true);
        pick(auth, auth.findViewById(R.id.frg_auth_id_back), file(png(null, null)), false);
        waitFor(() -> NAME.equals(text(auth, R.id.frg_auth_et_name)));
        assertEquals(ID, text(auth, R.id.frg_auth_et_id));
        // The value is -1 only after the picked image has replaced the placeholder resource.
        waitFor(() -> shownRes(front) == -1); // the picked photo, not a placeholder
        BackendServer server = server();
        // The server's file map is read under the server's lock because the server uses it from
        // other threads.
        synchronized (server) {
            // Expects one upload per side, both owned by this user and each with a direction.
            assertEquals(2, server.files.values().stream().filter(f -> phone.equals(f.owner) && f.direction != null).count());
        }

        auth.findViewById(R.id.frg_auth_action).performClick();
        waitFor(() -> "身份验证成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> auth.findViewById(R.id.frg_auth_card_lay).isShown() && NAME.equals(text(auth, R.id.frg_auth_name)));
        assertEquals(ID, text(auth, R.id.frg_auth_id));
        // After certifying, no form fragment is left on the back stack.
        assertEquals(0, auth.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(UserManager.isCertificateSuc());
        // The server's user record is read directly to check what the certification request
        // stored.
        BackendServer.User u = server.users.get(phone);
        assertEquals(1, u.realNameStatus);
        assertEquals(NAME, u.trueName);
        assertEquals(ID, u.idcard);
    }

    @Test
    public void aFileThatIsNotAnImageIsRefusedAndBothPhotosReset() throws Exception {
        String phone = user(false);
        AuthActivity auth = openAuth();
        waitFor(() -> auth.findViewById(R.id.frg_auth_et_name) != null);
        // The front gets bytes that are not an image, so the screen must refuse it once the back
        // has been picked too.
        pick(auth, auth.findViewById(R.id.frg_auth_id_front), file("no picture".getBytes()), false);
        pick(auth, auth.findViewById(R.id.frg_auth_btn_back), file(png(null, null)), false);
        waitFor(() -> "请上传身份证照片".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        // Both image views go back to their placeholder resources, not only the front one.
        assertEquals(R.drawable.icon_card_front, shownRes(auth.findViewById(R.id.frg_auth_iv_front)));
        assertEquals(R.drawable.icon_card_back, shownRes(auth.findViewById(R.id.frg_auth_iv_back)));
        assertEquals("", text(auth, R.id.frg_auth_et_name));
        assertEquals(0, server().users.get(phone).realNameStatus);

        // For an uncertified user the form is the first view shown, so back finishes the activity.
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void theRecordFormCertifiesRightAfterBothUploads() throws Exception {
        String phone = user(false);
        MainActivity main = mine();
        // The title entry starts RecordKeepingActivity for a result; open() checks the target and
        // builds the activity from that intent.
        main.findViewById(R.id.mine_title_select).performClick();
        RecordKeepingActivity form = open(RecordKeepingActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        // Submitting before any photo has been picked only shows a toast.
        form.findViewById(R.id.login_action).performClick();
        assertTrue(ShadowToast.showedToast("请先拍照或上传身份证照片进行实名认证"));

        pick(form, form.findViewById(R.id.record_keeping_iv_front), file(png(NAME, ID)), true);
        pick(form, form.findViewById(R.id.record_keeping_btn_back), file(png(null, null)), false);
        // There is no separate submit: certification runs as soon as both uploads have finished.
        waitFor(() -> "身份验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NAME, text(form, R.id.record_keeping_et_per_name));
        assertEquals(ID, text(form, R.id.record_keeping_et_idcard));
        // After success the front image no longer takes taps and its button is gone.
        assertFalse(form.findViewById(R.id.record_keeping_iv_front).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.record_keeping_btn_fromt).getVisibility());
        assertEquals(1, server().users.get(phone).realNameStatus);
    }
}
