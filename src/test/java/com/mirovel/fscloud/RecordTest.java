/*
 * Drives the shop record form (RecordKeepingActivity) under Robolectric against the in-JVM backend
 * server, then checks what the server holds. Helpers open the form from the Mine tab, tap with
 * looper idling on both sides, pick from the type dialog and walk the area sheet level by level.
 * waitFor polls for the results of requests answered off the main thread. Server state outlives
 * each test, so shops are looked up by their owner's phone, and web() drops earlier started
 * screens until the one a save opens.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.AuthTest.*;
import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.ui.activity.JWGetShowActivity;
import com.mirovel.fscloud.ui.activity.ListActivity;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.RecordKeepingActivity;
import com.mirovel.fscloud.ui.activity.WebActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /** The record form of a user without shops, opened from the Mine tab's title. */
    static RecordKeepingActivity newForm(boolean certified) {
        // Logs a user in, opens MainActivity's Mine tab and clicks its title. The form is built
        // from the intent MainActivity started for a result, so it gets the extras the app itself
        // passes. getNextStartedActivityForResult pops that start.
        AuthTest.user(certified);
        MainActivity main = mine();
        main.findViewById(R.id.mine_title_select).performClick();
        return open(RecordKeepingActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    static void tap(Activity a, int id) {
        // Idling first runs posts left by earlier steps, among them ButterKnife's post that turns
        // clicks back on after the last click; without it a quick second tap could be dropped.
        ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
        // Idling after lets the click's handlers finish, e.g. a picker dialog becoming shown.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly; TextWatchers fire at once, so the code row reacts to a new phone
     * without idling.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The open type picker's list. */
    static ListView typeList() {
        // A one-slot array carries the found view out of the lambda, which may only capture
        // effectively final locals.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            // Scans every dialog shown so far, not just the latest, since other dialogs may be
            // newer; the last showing one that holds the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.picker_type_list) != null) list[0] = d.findViewById(R.id.picker_type_list);
            }
            return list[0] != null;
        });
        return list[0];
    }

    static void pickType(int pos) {
        // Clicks through the adapter's own row view so the list checks that position, then
        // confirms with the button beside the list; the idle lets the form show the chosen type.
        // Positions run one below the server type: position 1 is saved as type 2 in the first
        // test, and type 3 shows checked at position 2 in the second.
        ListView list = typeList();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ((View) list.getParent()).findViewById(R.id.picker_type_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the area row with this name in the open area sheet. */
    static void area(RecyclerView rv, String name) {
        // Rows arrive from requests answered off the main thread, so this polls until a row with
        // exactly this text appears and clicks it once. Each child must be a TextView or the cast
        // fails. Picking a city loads its districts, so there is one call per level.
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (((TextView) rv.getChildAt(i)).getText().toString().equals(name)) {
                    rv.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        ShadowLooper.idleMainLooper();
    }

    /** The web screen the form opens after a save (earlier starts, e.g. the picture selector, skipped). */
    static Intent web(Activity form) {
        // Each poll pops one started intent, so earlier starts are consumed and dropped; the &&
        // keeps polling while the queue is empty or the intent targets another screen.
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = shadowOf(form).getNextStartedActivity()) != null
                && web[0].getComponent().getClassName().equals(WebActivity2.class.getName()));
        return web[0];
    }

    @Test
    public void aCertifiedUserAddsARecordTheServerHoldsAndItsH5PageOpens() throws Exception {
        RecordKeepingActivity form = newForm(true);
        String phone = UserManager.getInstance().getUser().getPhoneNum();
        assertEquals(NAME, text(form, R.id.record_keeping_et_per_name));
        assertEquals(phone, text(form, R.id.login_phone));
        assertEquals(form.getString(R.string.record_keeping_half), text(form, R.id.title_title));

        tap(form, R.id.record_keeping_lay_type);
        pickType(1);
        assertEquals("团餐", text(form, R.id.record_keeping_type));

        tap(form, R.id.record_keeping_lay_addr);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.dia_addr_recycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user's default province is picked first
        area(rv, "临江市");
        area(rv, "江北区");
        area(rv, "望湖街道");
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_addr_complete).performClick();
        ShadowLooper.idleMainLooper();
        // The field joins the default province with the three levels picked below it.
        assertEquals("东海省临江市江北区望湖街道", text(form, R.id.record_keeping_addr));

        type(form, R.id.record_keeping_et_name, "望湖小馆");
        type(form, R.id.record_keeping_et_addr, "湖滨路8号");
        type(form, R.id.record_keeping_et_social_credit_code, "91310101MA1FL0XQ3B");
        type(form, R.id.record_keeping_et_lla, "121.47,31.23");
        // A principal phone other than the login phone shows the code row. Waiting for the
        // 60-second countdown text proves the code request reached the server before smsCode reads
        // the last code it sent.
        String second = newPhone();
        type(form, R.id.login_phone, second);
        assertEquals(View.VISIBLE, form.findViewById(R.id.record_keeping_lay_code).getVisibility());
        tap(form, R.id.login_get_code);
        waitFor(() -> text(form, R.id.login_get_code).equals(form.getString(R.string.get_code_agin_, 60)));
        type(form, R.id.login_code, smsCode(second));

        pick(form, form.findViewById(R.id.record_keeping_inch_photo), file(png(null, null)), true);
        waitFor(() -> shownRes(form.findViewById(R.id.record_keeping_inch_photo)) == -1); // the linked photo shows
        BackendServer server = server();

        tap(form, R.id.login_action);
        Intent web = web(form);
        // Shops from every test in the run stay on the server, so the new one is found by its
        // owner's phone.
        BackendServer.Shop shop = server.shops.values().stream().filter(s -> phone.equals(s.owner)).findFirst().get();
        assertTrue(web.getStringExtra("ex_datas").contains("/app/recored.html?token="));
        assertTrue(web.getStringExtra("ex_datas").endsWith("rsn=" + shop.shopId));
        assertTrue(MainTest.page(web).contains("望湖小馆"));
        assertEquals(-1, shop.verifyStatus); // a draft until its filing page is submitted
        assertEquals("121.47,31.23", shop.latitudeLongitude);
        // Posting an empty body to the page URL acts as submitting the filing page; only then does
        // the shop move from -1 to 2 and carry the form's fields.
        new OkHttpClient().newCall(new Request.Builder().url(web.getStringExtra("ex_datas"))
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        assertEquals(2, shop.verifyStatus);
        assertEquals("湖滨路8号", shop.address);
        assertEquals(2, shop.type);
        assertEquals("310101002", shop.areaId);
        assertEquals(second, shop.principalPhone);
        assertEquals("91310101MA1FL0XQ3B", shop.socialCreditCode);
        // The form sent the photo the user already had, so the shop's inch photo equals the
        // user's.
        assertEquals(server.users.get(phone).inchPhoto, shop.inchPhoto);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aDraftOpensForEditFilledAndSavesTheChangedNameAndCoordinates() {
        // A seeded draft of type 3 opens from the record centre list prefilled. Its type list
        // shows position 2 checked, and cancel closes the list unchanged.
        String phone = AuthTest.user(true);
        String id = addShop(phone, MainTest.PWD, "老街面馆", 3, false);
        ListActivity list = MainTest.recordCentre(MainTest.launch().get()).get();
        MainTest.row(list.findViewById(R.id.rv_list), R.id.item_list_second_title, "老街面馆").performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        RecordKeepingActivity form = open(RecordKeepingActivity.class, edit);
        assertEquals("老街面馆", text(form, R.id.record_keeping_et_name));
        assertEquals("食品销售", text(form, R.id.record_keeping_type));
        assertEquals("东海省临江市江北区江北街道", text(form, R.id.record_keeping_addr));
        assertEquals("1号", text(form, R.id.record_keeping_et_addr));
        assertEquals(phone, text(form, R.id.login_phone));

        tap(form, R.id.record_keeping_iv_type);
        assertEquals(2, typeList().getCheckedItemPosition());
        ((View) typeList().getParent()).findViewById(R.id.picker_type_cancel).performClick();

        type(form, R.id.record_keeping_et_name, "老街新面馆");
        type(form, R.id.record_keeping_et_lla, "121.47,31.23");
        // Saving an edit updates the same shop: the name changes, it stays a draft (-1), and the
        // owner still has one shop.
        tap(form, R.id.login_action);
        web(form);
        assertEquals("老街新面馆", server().shops.get(id).shopName);
        assertEquals(-1, server().shops.get(id).verifyStatus);
        assertEquals(1, server().shops.values().stream().filter(s -> phone.equals(s.owner)).count());

        // Handing the list RESULT_OK for the edit intent lets the renamed row be reopened; its
        // coordinates show the saved value.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null); // the list refreshes
        MainTest.row(list.findViewById(R.id.rv_list), R.id.item_list_second_title, "老街新面馆").performClick();
        form = open(RecordKeepingActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("121.47,31.23", text(form, R.id.record_keeping_et_lla));
    }

    @Test
    public void submittingChecksTheFormFieldByField() {
        // Each submit toasts only the first failing check, in this order: type, name, name
        // characters, address. Fixing one moves the toast to the next, and a name with # fails the
        // character check.
        RecordKeepingActivity form = newForm(true);
        tap(form, R.id.login_action);
        assertEquals("请选择经营类型", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.record_keeping_lay_type);
        pickType(0);
        tap(form, R.id.login_action);
        assertEquals("请输入经营名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.record_keeping_et_name, "小店#1");
        tap(form, R.id.login_action);
        assertEquals("经营名称不能含有特殊字符", ShadowToast.getTextOfLatestToast());
        type(form, R.id.record_keeping_et_name, "小店");
        tap(form, R.id.login_action);
        assertEquals("请选择经营地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoordinatesHelpCopiesTheSiteToTheClipboard() {
        // An uncertified user's form still opens the coordinates help screen. Its copy button puts
        // the site string on the clipboard and toasts.
        RecordKeepingActivity form = newForm(false);
        tap(form, R.id.record_keeping_addr_getting);
        JWGetShowActivity help = open(JWGetShowActivity.class, shadowOf(form).getNextStartedActivity());
        tap(help, R.id.show_btn_copy);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(help.getString(R.string.websit_baidu_position), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void afterTheScreenTurnsTheAreaSheetStartsAgainFromTheProvinces() {
        // The sheet picks the default province by itself, seen as its second tab becoming checked.
        // After recreate, the latest dialog must be a new sheet, and it again reaches the city
        // rows.
        RecordKeepingActivity form = newForm(true);
        tap(form, R.id.record_keeping_lay_addr);
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> ((CompoundButton) sheet.findViewById(R.id.dia_addr_rb_two)).isChecked()); // the default province is picked
        form.recreate();
        ShadowLooper.idleMainLooper();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != sheet);
        area(again.findViewById(R.id.dia_addr_recycler), "临江市");
    }
}
