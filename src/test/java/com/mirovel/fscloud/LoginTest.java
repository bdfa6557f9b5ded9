/*
 * Drives the login flows end to end under Robolectric against the test backend. Each test opens
 * the main screen logged out and follows its home login entry into the login screen. From there it
 * registers, logs in with a password or an SMS code, passes the picture-code check after repeated
 * failures, or resets a forgotten password. Child screens are built by hand from the intents their
 * parents started, and their results are handed back with receiveResult. openLogin fills the
 * shared fields main and loginIntent, and assertLoggedIn reads them, so openLogin must run first
 * in each test.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.ui.activity.ForgotActivity;
import com.mirovel.fscloud.ui.activity.LoginActivity;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.PicCodeActivity;
import com.mirovel.fscloud.ui.activity.RegisterActivity;
import com.mirovel.fscloud.ui.activity.ResetPwdActivity;
import com.mirovel.fscloud.ui.activity.WebActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Password for every registered user; the tests show a 5-character password is refused, so
     * this must stay longer.
     */
    static final String PWD = "secret1";
    /**
     * Set by openLogin and used by assertLoggedIn to give the login result back to the same main
     * screen.
     */
    private MainActivity main;
    private Intent loginIntent;

    /** The main screen, logged out; its home login entry starts the login screen. */
    private LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume, so the home layout exists
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.frg_home_login).performClick();
        // The login screen is started for a result; its intent is kept so the result can later be
        // delivered under the same request.
        loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /** The login screen closed with the user and token saved, and the main screen shows it. */
    private void assertLoggedIn(Activity login, String phone) {
        // The screen finishes only after the server reply arrives, so this waits instead of
        // asserting at once.
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin());
        assertEquals(phone, UserManager.getInstance().getUser().getPhoneNum());
        assertNotNull(UserManager.getInstance().getUser().getTokenTemp());
        // Forwards the login screen's own result code, which is what makes main refresh and hide
        // its login bar, checked next.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        waitFor(() -> main.findViewById(R.id.frg_home_login_lay).getVisibility() == View.GONE);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Asserting enabled first makes a test fail on a disabled button instead of clicking it with
     * no effect; idling afterwards runs work the click posted.
     */
    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fires the first ClickableSpan in the text, as a tap on linked text would; the text must be a
     * Spanned holding at least one such span, or the cast or the [0] index throws.
     */
    private static void tapLink(TextView tv) {
        Spanned s = (Spanned) tv.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(tv);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advances the main looper clock by one second; tests call it between repeated taps, and
     * smsCodeLogin shows it ticking the code countdown from 60 to 59.
     */
    private static void nextTap() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Polls because the toast appears only after the server reply is handled.
     */
    private static void toastIs(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for the SMS code of the form and waits for the server to send it. */
    private static String getCode(Activity a, String phone) {
        tap(a, R.id.login_get_code);
        // Both conditions are needed: the server must have stored a code, and the button must have
        // switched to its countdown, whose 60-second text is checked next.
        waitFor(() -> smsCode(phone) != null && !a.findViewById(R.id.login_get_code).isEnabled());
        assertEquals(a.getString(R.string.get_code_agin_, 60), ((TextView) a.findViewById(R.id.login_get_code)).getText().toString());
        return smsCode(phone);
    }

    @Test
    public void registerFromTheLoginLinkLogsInAndClosesBothScreens() {
        LoginActivity login = openLogin();
        tapLink(login.findViewById(R.id.login_to_register));
        Intent regIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, regIntent).setup().get();

        String phone = newPhone();
        type(reg, R.id.login_phone, phone);
        String code = getCode(reg, phone);
        type(reg, R.id.login_code, code);
        type(reg, R.id.login_pwd, PWD);
        // The confirmation is deliberately one character off; the button stays disabled until the
        // agreement box is checked, as the next lines show.
        type(reg, R.id.login_pwd_agin, PWD + "x");
        assertFalse(reg.findViewById(R.id.login_action).isEnabled());
        CheckBox agree = reg.findViewById(R.id.register_agreement);
        agree.setChecked(true);
        tap(reg, R.id.login_action);
        // The mismatch is caught on the device with a toast, and the next line proves no user was
        // created on the server.
        assertEquals(reg.getString(R.string.two_pwd_not_same), ShadowToast.getTextOfLatestToast());
        assertFalse(server().users.containsKey(phone));

        // The agreement checkbox text holds the link; tapping it opens WebActivity2 with a URL
        // built from the server's base URL in "ex_datas".
        tapLink(agree);
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("ex_datas").startsWith(server().baseUrl()));
        assertTrue(web.getStringExtra("ex_datas").endsWith("/registerdoc.html"));

        type(reg, R.id.login_pwd_agin, PWD);
        nextTap();
        tap(reg, R.id.login_action);
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(PWD, server().users.get(phone).password);
        // Returning RESULT_OK to the login screen makes it close as logged in, so registration
        // closes both screens.
        shadowOf(login).receiveResult(regIntent, Activity.RESULT_OK, null);
        assertLoggedIn(login, phone);
    }

    @Test
    public void passwordLoginAfterLogout() {
        String phone = newPhone();
        registerUser(phone, PWD);
        loginApp(phone, PWD);
        // Both the app's user state and the network adapter's session are cleared, so the login
        // screen starts fully logged out.
        UserManager.logout();
        NetUtils.getNetAdapter().logout();
        LoginActivity login = openLogin();

        type(login, R.id.login_phone, "1234");
        // Moving focus off the phone field, not a tap, triggers the check whose toast is compared
        // below.
        login.findViewById(R.id.login_phone).requestFocus();
        login.findViewById(R.id.login_pwd).requestFocus();
        assertEquals("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801", ShadowToast.getTextOfLatestToast());
        // a 5-character password stays refused whichever field is typed last
        type(login, R.id.login_pwd, "abcde");
        type(login, R.id.login_phone, phone);
        assertFalse(login.findViewById(R.id.login_action).isEnabled());

        // A 6-character wrong password enables the button; the server rejects it and the user
        // stays logged out.
        type(login, R.id.login_pwd, "wrong1");
        tap(login, R.id.login_action);
        toastIs("账号或密码错误");
        assertFalse(UserManager.isLogin());
        type(login, R.id.login_pwd, PWD);
        nextTap();
        tap(login, R.id.login_action);
        assertLoggedIn(login, phone);
    }

    @Test
    public void smsCodeLogin() {
        String phone = newPhone();
        registerUser(phone, PWD);
        LoginActivity login = openLogin();
        // In code mode the forgot link is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        login.findViewById(R.id.login_tab_code).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_input_lay_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_input_lay_pwd).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_forgot_pwd).getVisibility());

        type(login, R.id.login_phone, phone);
        String code = getCode(login, phone);
        nextTap();
        assertEquals(login.getString(R.string.get_code_agin_, 59), ((TextView) login.findViewById(R.id.login_get_code)).getText().toString());
        // A 5-character prefix keeps the button disabled; substring(0, 5) also requires the
        // server's code to have at least five characters.
        type(login, R.id.login_code, code.substring(0, 5));
        assertFalse(login.findViewById(R.id.login_action).isEnabled());
        type(login, R.id.login_code, code);
        tap(login, R.id.login_action);
        assertLoggedIn(login, phone);
    }

    @Test
    public void tooManyFailuresGoThroughThePictureCode() {
        String phone = newPhone();
        registerUser(phone, PWD);
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "wrong1");
        for (int i = 0; i < 3; i++) {
            // Clearing the last toast makes toastIs wait for this attempt's toast, which has the
            // same text as the previous one.
            ShadowToast.reset();
            nextTap();
            tap(login, R.id.login_action);
            toastIs("账号或密码错误");
        }
        // After three failures even the right password is refused, and the picture-code screen is
        // started for a result instead.
        type(login, R.id.login_pwd, PWD);
        nextTap();
        tap(login, R.id.login_action);
        toastIs("您已登陆失败次数太多，请验证后再继续");
        Intent picIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PicCodeActivity.class.getName(), picIntent.getComponent().getClassName());
        assertFalse(UserManager.isLogin());

        PicCodeActivity pic = Robolectric.buildActivity(PicCodeActivity.class, picIntent).setup().get();
        ImageView img = pic.findViewById(R.id.pic_code_img);
        // The picture is ready only when the server has made a code and the image view has a
        // drawable.
        waitFor(() -> server().pictureCode(phone) != null && img.getDrawable() != null);
        String first = server().pictureCode(phone);
        // Tapping the image asks for a new picture code; the wait ends when the server's code
        // differs from the first one.
        img.performClick();
        waitFor(() -> !first.equals(server().pictureCode(phone)));

        TextView voice = pic.findViewById(R.id.pic_code_tv_code);
        String sms = smsCode(phone);
        // The link in this text requests another SMS code, which must differ from the earlier one,
        // and disables the link during the 60-second countdown.
        tapLink(voice);
        waitFor(() -> !voice.isEnabled());
        assertEquals(pic.getString(R.string.get_code_agin_, 60), voice.getText().toString());
        assertNotEquals(sms, smsCode(phone));

        EditText input = pic.findViewById(R.id.pic_code_et_input);
        // A two-character input is refused on the device with a toast before any request, so no
        // wait is needed.
        input.setText("ab");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入有效长度验证码", ShadowToast.getTextOfLatestToast());
        // The replaced first code is rejected by the server; only the current one, typed next,
        // passes.
        input.setText(first);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        toastIs("验证码错误");
        input.setText(server().pictureCode(phone));
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(pic::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());
        shadowOf(login).receiveResult(picIntent, Activity.RESULT_OK, null);
        assertLoggedIn(login, phone);
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() {
        String phone = newPhone();
        registerUser(phone, PWD);
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, phone);
        // The phone typed on the login screen is passed on and pre-filled in the forgot screen, as
        // the next check shows.
        tap(login, R.id.login_forgot_pwd);
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(phone, ((EditText) forgot.findViewById(R.id.login_phone)).getText().toString());
        assertFalse(forgot.findViewById(R.id.login_action).isEnabled());

        type(forgot, R.id.login_code, getCode(forgot, phone));
        tap(forgot, R.id.login_action);
        // the list of starts for a result still holds the login screen's start of this one
        waitFor(() -> shadowOf(forgot).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(ResetPwdActivity.class.getName()));
        Intent resetIntent = shadowOf(forgot).getNextStartedActivityForResult().intent;
        assertEquals(ResetPwdActivity.class.getName(), resetIntent.getComponent().getClassName());
        // The reset screen reuses the ids login_phone and login_pwd for its password and
        // confirmation fields.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, resetIntent).setup().get();

        // Each row gives the password, the confirmation and the expected toast. The rows show the
        // check order: both empty gets its own message, and an empty password with a filled
        // confirmation counts as a mismatch. A matching 5-character pair passes the match check
        // but fails the 6-16 length check.
        String[][] cases = {{"", "", "请输入密码"}, {"", "newpwd1", "两次的密码输入不一致"}, {"newpwd1", "", "请再次输入密码"},
                {"newpwd1", "newpwd2", "两次的密码输入不一致"}, {"12345", "12345", "请输入6-16位密码"}};
        for (String[] c : cases) {
            type(reset, R.id.login_phone, c[0]);
            type(reset, R.id.login_pwd, c[1]);
            nextTap();
            tap(reset, R.id.login_action);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.VISIBLE, reset.findViewById(R.id.reset_clear).getVisibility());
        // reset_clear empties only the first field; the confirmation still holds the last case's
        // value until it is retyped.
        tap(reset, R.id.reset_clear);
        assertEquals("", ((EditText) reset.findViewById(R.id.login_phone)).getText().toString());
        type(reset, R.id.login_phone, "newpwd1");
        type(reset, R.id.login_pwd, "newpwd1");
        nextTap();
        tap(reset, R.id.login_action);
        waitFor(reset::isFinishing);
        assertEquals("重置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("newpwd1", server().users.get(phone).password);
        // An OK result from the reset screen makes the forgot screen finish as well.
        shadowOf(forgot).receiveResult(resetIntent, Activity.RESULT_OK, null);
        assertTrue(forgot.isFinishing());

        // The login screen stayed open with the phone still typed, so only the new password is
        // entered.
        type(login, R.id.login_pwd, "newpwd1");
        tap(login, R.id.login_action);
        assertLoggedIn(login, phone);
    }
}
