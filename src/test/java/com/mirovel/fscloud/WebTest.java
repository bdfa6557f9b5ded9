/*
 * Exercises WebActivity2 and its JavaScript bridge under Robolectric without running page script.
 * call() hands JsBridge the JSON a page's dsbridge.js would build, and answer() reads the callback
 * the view evaluates back from the ShadowWebView's last evaluated script. Native steps the bridge
 * starts, such as dialogs, pickers, new screens and downloads, are driven through shadows. Their
 * results are read from the shared backend server, whose file store keeps uploads. Two custom
 * shadows record the WebView debugging switch and the cursors that download queries hand out.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.dsbridge.DWebView2;
import com.mirovel.fscloud.dsbridge.JsBridge;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.RecordKeepingActivity;
import com.mirovel.fscloud.ui.activity.WebActivity2;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /** The web screen on url, as WebActivity.startNew opens it. */
    static WebActivity2 web(String url) {
        // The URL travels in ex_datas; setup() runs create, start and resume, so the page load has
        // been asked of the view before the screen is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity2.class).putExtra("ex_datas", url);
        return Robolectric.buildActivity(WebActivity2.class, intent).setup().get();
    }

    static ShadowWebView view(Activity web) {
        return shadowOf((DWebView2) web.findViewById(R.id.dwebview));
    }

    /**
     * A page's dsbridge.js call bridge.call(name, data[, callback]) as it reaches the view's _dsbridge:
     * the JSON it builds (stub = the callback's window.dscbN name, or null) and the answer it reads.
     */
    static JSONObject call(Activity web, String name, String dataJson, String stub) throws Exception {
        // Example: call(web, "x", "{}", "dscb0") sends {"data":{},"_dscbstub":"dscb0"}, while a
        // null dataJson joins as the word null, giving {"data":null}. The returned JSON is the
        // synchronous reply, such as a code; the result for a stub comes later through answer.
        String arg = "{\"data\":" + dataJson + (stub == null ? "" : ",\"_dscbstub\":\"" + stub + "\"") + "}";
        return new JSONObject(((JsBridge) view(web).getJavascriptInterface(JsBridge.NAME)).call(name, arg));
    }

    /** What the view hands to the page's callback window.stub, decoded (null for none); it deletes the stub after. */
    static Object answer(Activity web, String stub) throws Exception {
        String[] js = new String[1];
        String head = "window." + stub + "(", tail = ");delete window." + stub;
        // Only the latest evaluated script is checked, so an answer overwritten by a later
        // evaluation is missed. window.dscb0("");delete window.dscb0 decodes to the empty string,
        // and window.dscb0();delete window.dscb0 decodes to null; JSONTokener gives a String,
        // JSONObject or number as the text holds.
        waitFor(() -> (js[0] = view(web).getLastEvaluatedJavascript()) != null && js[0].startsWith(head));
        assertTrue(js[0], js[0].endsWith(tail));
        String arg = js[0].substring(head.length(), js[0].length() - tail.length());
        return arg.isEmpty() ? null : new JSONTokener(arg).nextValue();
    }

    static Dialog dialog(WebActivity2 web, String tag) {
        // Idling first commits the transaction that adds the dialog fragment; an unknown tag
        // yields null and the getDialog call throws.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The stored file that an uploaded file's URL names. */
    static BackendServer.StoredFile stored(Object url) {
        String u = (String) url;
        // The file key is the URL's last path segment, e.g. .../files/abc gives abc.
        return server().files.get(u.substring(u.lastIndexOf('/') + 1));
    }

    static BackendServer.Shop shopOf(String phone) {
        // Throws NoSuchElementException if the user owns no shop.
        return server().shops.values().stream().filter(s -> s.owner.equals(phone)).findFirst().get();
    }

    static String anyPage() {
        // Any page the server serves; the tests call the bridge directly, so they do not rely on
        // its content.
        return server().baseUrl() + "registerdoc.html";
    }

    @Test
    public void homeGridPageOpensWithTheServersTokenAndStepsBackThroughItsHistory() throws Exception {
        MainTest.user(1);
        MainActivity main = MainTest.launch().get();
        MainTest.texts(main.findViewById(R.id.cbLoopViewPager), R.id.item_shop_name, 1);
        MainTest.row(main.findViewById(R.id.home_recycler), R.id.item_home_title, "自查自纠").performClick();
        Intent[] next = new Intent[1];
        // The tile's start may follow a request, so it is polled for.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        WebActivity2 web = Robolectric.buildActivity(WebActivity2.class, next[0]).setup().get();
        ShadowWebView view = view(web);
        String url = view.getLastLoadedUrl();
        assertEquals(next[0].getStringExtra("ex_datas"), url);
        Shop shop = UserManager.getMerchant().getShops().get(0);
        assertTrue(MainTest.page(next[0]).contains(shop.getShopName()));
        // The token call answers a JSON string holding a time and an rsn token. Building the
        // management page URL from that token and finding the shop's name on the page shows the
        // server accepts the token.
        call(web, "getNewestServerIpAndEencryData", "{\"rsn\":\"" + shop.getShopId() + "\"}", "dscb0");
        JSONObject token = new JSONObject((String) answer(web, "dscb0"));
        assertTrue(token.getLong("time") > 0);
        Intent page = new Intent().putExtra("ex_datas", server().baseUrl() + "app/management.html?token="
                + token.getString("rsn") + "&rsn=" + shop.getShopId());
        assertTrue(MainTest.page(page).contains(shop.getShopName()));

        // The client callbacks are called directly: start shows the progress bar, finish hides it
        // while the title bar stays gone, and an error shows both the error layout and the title
        // bar.
        view.getWebViewClient().onPageStarted(web.findViewById(R.id.dwebview), url, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.progressBar3).getVisibility());
        view.getWebViewClient().onPageFinished(web.findViewById(R.id.dwebview), url);
        assertEquals(View.INVISIBLE, web.findViewById(R.id.progressBar3).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.web_title).getVisibility());
        view.getWebViewClient().onReceivedError(web.findViewById(R.id.dwebview), -2, "net::ERR_FAILED", url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_error_lay).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_title).getVisibility());

        // With history, both the title's back button and the system back call goBack, two in all,
        // instead of closing; once history is empty, back finishes the screen.
        view.setCanGoBack(true);
        web.findViewById(R.id.title_back).performClick();
        web.onBackPressed();
        assertEquals(2, view.getGoBackInvocations());
        view.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pdfLinkOpensTheBundledViewerInANewScreen() throws Exception {
        WebActivity2 web = web(anyPage());
        String pdf = server().baseUrl() + "files/guide.pdf";
        // downPDF replies code 0 and starts a second WebActivity2 on the bundled pdf.js viewer,
        // with the PDF URL encoded into its file parameter and the title bar shown.
        assertEquals(0, call(web, "downPDF", new JSONObject().put("url", pdf).put("name", "guide").toString(), null).getInt("code"));
        ShadowLooper.idleMainLooper();
        WebActivity2 viewer = Robolectric.buildActivity(WebActivity2.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(pdf), view(viewer).getLastLoadedUrl());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.web_title).getVisibility());

        // Each viewer asset must open and yield bytes, proving it is packaged in the app.
        for (String asset : new String[]{"pdfjs/web/viewer.html", "pdfjs/build/pdf.min.js", "pdfjs/build/pdf.worker.min.js"}) {
            try (InputStream in = viewer.getAssets().open(asset)) {
                assertTrue(asset, in.read(new byte[64]) > 0);
            }
        }
    }

    /** Android's WebView, noting whether remote debugging of the pages was switched on. */
    @Implements(WebView.class)
    public static class DebugFlagWebView extends ShadowWebView {
        /**
         * Null until the app calls the method, so FALSE shows it was called with false rather than
         * never called.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugFlagWebView.class)
    public void pagesCanBeDebuggedOnlyInADebuggableBuild() {
        web(anyPage());
        assertEquals(Boolean.FALSE, DebugFlagWebView.debugging); // before the fix: on in every build
        // The flag is read when a screen is built, so raising FLAG_DEBUGGABLE before building a
        // second screen turns debugging on.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        web(anyPage());
        assertEquals(Boolean.TRUE, DebugFlagWebView.debugging);
    }

    @Test
    public void signatureIsUploadedAndItsUrlAnsweredOrCancelAnswersEmpty() throws Exception {
        MainTest.user();
        WebActivity2 web = web(anyPage());
        // OK on an empty pad only toasts and leaves the callback unanswered.
        call(web, "showNativeSignView", "{}", "dscb0");
        Dialog pad = dialog(web, "sign");
        pad.findViewById(R.id.dia_sign_ok).performClick();
        assertEquals(web.getString(R.string.sign_empty), ShadowToast.getTextOfLatestToast());

        View board = ((ViewGroup) pad.findViewById(R.id.dia_sign_pad)).getChildAt(0);
        // Down at (20,20), a move to (60,60) and up draw one stroke. OK then uploads the drawing
        // and answers its URL, and the stored bytes carry the PNG signature's P at index 1.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1], step[1], 0));
        }
        pad.findViewById(R.id.dia_sign_ok).performClick();
        assertEquals('P', stored(answer(web, "dscb0")).bytes[1]); // a PNG

        // Null data is sent here; cancel answers the empty string.
        call(web, "showNativeSignView", null, "dscb1");
        dialog(web, "sign").findViewById(R.id.dia_sign_cancel).performClick();
        assertEquals("", answer(web, "dscb1"));
    }

    @Test
    public void photoFromTheAlbumIsUploadedAndCancelAnswersEmpty() throws Exception {
        MainTest.user();
        WebActivity2 web = web(anyPage());
        call(web, "userNativePhoto", null, "dscb0");
        // The album choice starts the picker for a result. The test answers it with a PNG written
        // to the cache dir, packed by PictureSelector.putIntentResult.
        dialog(web, "picChoice").findViewById(R.id.dia_pic_album).performClick();
        Intent album = shadowOf(web).getNextStartedActivityForResult().intent;

        File png = new File(web.getCacheDir(), "album.png");
        Files.write(png.toPath(), png(null, null));
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        shadowOf(web).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        assertEquals('P', stored(answer(web, "dscb0")).bytes[1]);

        call(web, "userNativePhoto", null, "dscb1");
        dialog(web, "picChoice").findViewById(R.id.dia_pic_cancel).performClick();
        assertEquals("", answer(web, "dscb1"));
    }

    @Test
    public void anEmptyRsnAnswersNothingAndDsbridgesOwnAndUnknownCallsAnswerTheirCodes() throws Exception {
        WebActivity2 web = web(anyPage());
        // An empty rsn answers the callback with no argument and toasts instead of fetching a
        // token.
        call(web, "getNewestServerIpAndEencryData", "{\"rsn\":\"\"}", "dscb0");
        assertNull(answer(web, "dscb0"));
        assertEquals("rsn 错误", ShadowToast.getTextOfLatestToast());

        // _dsb.dsinit is dsbridge's own method and replies code 0; an unknown name replies a
        // non-zero code.
        assertEquals(0, call(web, "_dsb.dsinit", null, null).getInt("code"));
        assertTrue(call(web, "noSuchMethod", null, "dscb1").getInt("code") != 0);
    }

    @Test
    public void bigPhotoOpensThePreview() throws Exception {
        WebActivity2 web = web(anyPage());
        String img = server().baseUrl() + "files/big.png";
        // The image URL goes as a JSON string and comes back as the first preview item's compress
        // path.
        call(web, "userNativeBigPhoto", JSONObject.quote(img), null);
        ShadowLooper.idleMainLooper();
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals(img, shown.get(0).getCompressPath());
    }

    @Test
    public void leavingWithMinusOneGoesToTheMainScreenElseClosesTheScreen() throws Exception {
        WebActivity2 web = web(anyPage());
        // -1 starts MainActivity with CLEAR_TOP; 0 finishes this screen.
        call(web, "popNativeVC", "\"-1\"", null);
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        call(web, "popNativeVC", "\"0\"", null);
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    /** The download service, keeping the cursors its queries hand out. */
    @Implements(DownloadManager.class)
    public static class QueriedCursors extends ShadowDownloadManager {
        /**
         * Kept so a test can check that each queried cursor was closed.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor c = super.query(query);
            cursors.add(c);
            return c;
        }
    }

    @Test
    @Config(shadows = QueriedCursors.class)
    public void savingAnImageQueuesTheDownloadAndToastsTheResult() throws Exception {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads"; // a device's download service
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(anyPage()))); // ids start at 1 on a device, at 0 here
        WebActivity2 web = web(anyPage());
        call(web, "saveImgToSystemLibray", JSONObject.quote(server().baseUrl() + "files/menu.png"), null);
        ShadowLooper.idleMainLooper();
        assertEquals("开始保存，请稍后", ShadowToast.getTextOfLatestToast());
        // Request 1 is the app's because of the enqueue above; its file lands in a down folder,
        // named from menu with a .png ending.
        DownloadManager.Request request = shadowOf(dm).getRequest(1);
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/down/menu.*\\.png"));

        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING); // another download completes first
        web.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        // A completion broadcast that does not end this request still closes the cursor of its
        // query.
        assertTrue(QueriedCursors.cursors.get(0).isClosed());

        // Once the request succeeds, the next completion broadcast toasts success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        web.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordCallOpensTheRecordFormWithTheShop() throws Exception {
        BackendServer.Shop shop = shopOf(MainTest.user(1));
        WebActivity2 web = web(anyPage());
        // The shop id goes as a JSON string. The form, started with the Shop in ex_datas, shows
        // that shop's name prefilled.
        call(web, "jumpToNativeRecordCenter", JSONObject.quote(shop.shopId), null);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(RecordKeepingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(shop.shopId, ((Shop) next[0].getSerializableExtra("ex_datas")).getShopId());
        RecordKeepingActivity form = Robolectric.buildActivity(RecordKeepingActivity.class, next[0]).setup().get();
        assertEquals(shop.shopName, ((TextView) form.findViewById(R.id.record_keeping_et_name)).getText().toString());
    }
}
