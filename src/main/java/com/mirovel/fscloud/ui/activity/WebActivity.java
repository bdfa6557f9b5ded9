/*
 * Hosts a bridged web page for the app, and also shows PDFs through a bundled pdf.js viewer.
 * Static starters put the target URL in the "ex_datas" extra; onCreate and onNewIntent load it.
 * Page calls arrive through the WebJs interface and are posted as WHAT_* messages to the common
 * handler, so dialogs, navigation and downloads run in handleMsg. Sign and photo requests keep the
 * page's CompletionHandler in stringHandler until the chosen image is uploaded; strHandlerComplete
 * answers it once and clears it. Downloads store their id in dIdTemp, which the registered
 * broadcast receiver checks to show a result toast.
 */
package com.mirovel.fscloud.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.ImagInfo;
import com.mirovel.fscloud.bean.Notifies;
import com.mirovel.fscloud.bean.PictureState;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.dsbridge.CompletionHandler;
import com.mirovel.fscloud.dsbridge.DWebView;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.dia.PicChoiceDiaFragment;
import com.mirovel.fscloud.ui.dia.SignDialogFrag;
import com.mirovel.fscloud.ui.util.WebJs;
import com.mirovel.fscloud.util.DownloadManagerUtil;
import com.mirovel.fscloud.util.FileUtil;
import com.mirovel.fscloud.util.ListUtils;
import com.mirovel.fscloud.util.PictureSelectUtils;
import com.mirovel.fscloud.util.UrlUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Implements the sign dialog, page-bridge, picture-choice and activity-launch callbacks, so each
 * flow returns here.
 */
public class WebActivity extends BaseActivity implements SignDialogFrag.OnSignCallback, WebJs.IInterface, PicChoiceDiaFragment.IItemClick, PictureSelectUtils.ISkipForResult {
    public final static String EX_TITLE = "ex_title_enable";
    public final static String EX_NOTICE = "ex_notice";
    private final static int REQUEST_CODE_FILE = 301;
    private final static int REQUEST_IMG = 303;
    private final static int WHAT_PROGRESS_UPDATE = 8000;
    private final static int WHAT_SIGN = 8001;
    private final static int WHAT_DOWN_ = 8002;
    private final static int WHAT_DOWN_PIC = 8003;
    private final static int WHAT_PIC = 8004;
    private final static int WHAT_BACK = 8005;
    private final static int WHAT_RECORD = 8006;
    @BindView(R.id.dwebview)
    protected DWebView dWebView;
    @BindView(R.id.progressBar3)
    protected ProgressBar progressBar;
    /**
     * Holds the default width, height and aspect values passed to the crop step in
     * onActivityResult.
     */
    private ImagInfo imagInfo = new ImagInfo();
    /**
     * Completed and cleared only at the end of the image-result and permission paths below.
     */
    private CompletionHandler<JSONObject> jsonHandler;
    /**
     * Pending reply to the page for sign and photo requests; it is answered at most once, through
     * strHandlerComplete.
     */
    private CompletionHandler<String> stringHandler;
    /**
     * Callback from the WebView file chooser; it is kept until the picker in onActivityResult
     * returns.
     */
    private ValueCallback<Uri[]> fileCallback;
    private String url;
    private Gson gson;
    /**
     * Id of the most recent download; the receiver checks only this id.
     */
    private long dIdTemp;

    /**
     * Shared between takePhoto and onActivityResult, so the camera output path and the continue
     * flag survive the round trip to the camera.
     */
    private final PictureState pictureState = new PictureState();

    public static void startNew(Context context, String data, boolean newTask) {
        startNew(context, null, data, 0, newTask);
    }

    public static void startNew(Context context, String baseUrl, String format,
                                String name, String auth, long id) {
        startNew(context, baseUrl, format, name, auth, id, false);
    }

    public static void startNew(Context context, String baseUrl, String format,
                                String name, String auth, long id, boolean newTask) {
        // String.format fills the format's placeholders in the order name, id, auth. For example,
        // "page?n=%s&id=%d&t=%s" with "a", 5, "k" gives "page?n=a&id=5&t=k", which
        // UrlUtils.linkUrls then joins to baseUrl.
        String url = UrlUtils.linkUrls(baseUrl, String.format(format, name, id, auth));
        Log.i("mmmm", "startNew: wwww  url=" + url);
        startNew(context, url, newTask);
    }

    public static void startNew(Context context, String data) {
        startNew(context, data, false);
    }

    public static void startNew(Context context, String data, int titleEnable) {
        startNew(context, null, data, titleEnable, false);
    }

    public static void startNew(Context context, Notifies notifies, String data, int titleEnable) {
        startNew(context, notifies, data, titleEnable, false);
    }

    /**
     * Every startNew overload ends here. The intent targets WebActivity2 and carries the URL in
     * "ex_datas" plus the title flag.
     */
    public static void startNew(Context context, Notifies notifies, String data, int titleEnable, boolean newTask) {
        Intent intent = new Intent(context, WebActivity2.class);
        intent.putExtra("ex_datas", data);
        intent.putExtra(EX_TITLE, titleEnable);
        if (notifies != null)
            intent.putExtra(EX_NOTICE, notifies);
        // Despite its name, newTask only adds FLAG_ACTIVITY_CLEAR_TOP; no new-task flag is set.
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public static void forResult(BaseActivity activity, String data, int request) {
        forResult(activity, data, request, false);
    }

    /**
     * Same extras as startNew but without the title flag; the result comes back under the caller's
     * request code.
     */
    public static void forResult(BaseActivity activity, String data, int request, boolean newTask) {
        Intent intent = new Intent(activity, WebActivity2.class);
        intent.putExtra("ex_datas", data);
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivityForResult(intent, request);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //enable WebView debugging on debuggable builds only
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The bar's maximum is set to 100 because progress values from the chrome client and
        // onPageFinished use a 0–100 scale.
        progressBar.setMax(100);
        // The clients and the JS bridge object must be attached before the first loadUrl, or the
        // first page would load without them.
        initWebView();

        initAndLoadUrl(getIntent().getStringExtra("ex_datas"));
        // The receiver stays registered for the whole life of the activity and is removed in
        // onDestroy.
        DownloadManagerUtil.registerDownloadReceiver(this, receiver);
    }

    /**
     * A relaunch that reaches this instance loads the new intent's "ex_datas" into the same
     * WebView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initAndLoadUrl(intent.getStringExtra("ex_datas"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dWebView != null)
            dWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dWebView != null)
            dWebView.onPause();
    }

    /**
     * Three sources feed this method: the WebView file chooser, the PictureSelector camera or
     * gallery, and any other request code, which goes to PictureSelectUtils for its camera, album
     * and crop results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILE) {
            if (fileCallback != null) {
                // parseResult turns the picker result into a Uri array. A cancel yields no URIs,
                // and the page still gets an answer.
                fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Cleared so that a later chooser result cannot reach an already answered
                // callback.
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_IMG) {
            // A cancel or failure answers the page with an empty string, so the JS call does not
            // stay pending.
            if (resultCode == RESULT_OK) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);

                if (ListUtils.isListValued(mediaList)) {
                    LocalMedia localMedia = mediaList.get(0);
                    Log.i("wwww", "onActivityResult: path=" + localMedia.getCutPath());
                    // Uses the cropped file when cropping happened, otherwise the original path;
                    // only the first selected item is used.
                    uploadImg(localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath());
                } else {
                    strHandlerComplete("");
                }

            } else {
                strHandlerComplete("");

            }
        } else {
            // Returns a URI only when the picture flow is finished; null means it was cancelled or
            // still needs another step, which pictureState.isContinue tells apart.
            Uri uri = PictureSelectUtils.onActivityResult(this, requestCode, resultCode, data, this.imagInfo.getWidth(),
                    imagInfo.getHeight(), imagInfo.getAspectX(), imagInfo.getAspectY(), pictureState);

            if (uri != null) {
                String path = FileUtil.getFilePathByUri(this, uri);
                Log.i("wwww", "onActivityResult: uri shehm=" + uri.getScheme() + "  parsed path=" + path + "\n uri=" + uri + "    auth="
                        + uri.getAuthority() + "  phtot path=" + pictureState.getCameraPath());
                // Path fallback order: the path resolved from the URI, then the saved camera path,
                // then the raw URI path.
                if (TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(pictureState.getCameraPath())) {
                        path = pictureState.getCameraPath();
                    } else {
                        path = uri.getPath();
                    }
                }

                uploadImg(path);

            } else if (!pictureState.isContinue() && jsonHandler != null) {
                jsonHandler.complete();
                jsonHandler = null;
            }

        }
    }

    /**
     * Uploads the file and passes the server's string to the page. On error it passes null, which
     * strHandlerComplete turns into an empty complete().
     */
    private void uploadImg(String path) {
        NetUtils.getNetAdapter().uploadFile(path, new CommonObjNetBack<SingleData>(this).setOnNetSuc((data, back) -> {

            strHandlerComplete(data.getStr());
        }).setOnNetGetError((e, message, back) -> {
            strHandlerComplete(null);
        }));
    }

    /**
     * Toasts save success or failure for the download that checkStatus reports.
     */
    private DownloadManagerUtil.IStatusCallBack statusCallBack = new DownloadManagerUtil.IStatusCallBack() {
        @Override
        public void onDownloadSuc(long taskId, String mediaType) {
            toast("保存成功");
        }

        @Override
        public void onDownloadFail(long taskId, String mediaType) {
            toast("保存失败");
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each download broadcast triggers a status check of dIdTemp only, so an earlier
            // download finishing after a newer one started is checked under the newer id.
            DownloadManagerUtil.checkStatus(dIdTemp, statusCallBack);
        }
    };

    /**
     * The back key walks the page history first and closes the activity only when there is no
     * history left.
     */
    @Override
    public void onBackPressed() {
        if (dWebView.canGoBack()) {
            dWebView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dWebView != null)
            dWebView.destroy();

        // Unregistration is wrapped in a try block, so an exception from it is printed instead of
        // breaking onDestroy.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets PictureSelectUtils launch its camera or album intent from this activity, so the result
     * returns to onActivityResult.
     */
    @Override
    public void onSkipForResult(Intent intent, int request) {
        startActivityForResult(intent, request);
    }

    /**
     * Permission results are forwarded to WebActivityPermissionsDispatcher, which routes them to
     * the permission callbacks below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //NOTE: 此处需添加PermissionsDispatcher的权限处理
        WebActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Receives the saved signature image path. An empty path, or a failed upload, answers the page
     * with "" so its call always ends.
     */
    @Override
    public void onSingCallback(String path) {
        if (!TextUtils.isEmpty(path)) {
            NetUtils.getNetAdapter().uploadFile(path, new CommonObjNetBack<SingleData>(this).
                    setOnNetSuc((data, back) ->
                    {
                        strHandlerComplete(data.getStr());
                    })
                    .setOnNetGetError((throwable, msg, back) -> {
                        toast(msg);
                        strHandlerComplete("");
                    }));
        } else {
            strHandlerComplete("");
        }

    }

    /**
     * Gson fills url and name from the matching keys of the page's JSON in downPDF.
     */
    private static class JSObj {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Runs the UI side of the bridge calls and of WebView progress updates, all posted as WHAT_*
     * messages.
     */
    @Override
    public void handleMsg(Handler handler, Message msg) {
        super.handleMsg(handler, msg);

        switch (msg.what) {
            case WHAT_PROGRESS_UPDATE:
                // The animated setProgress overload exists only from Android N, so older versions
                // set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(msg.arg1, true);
                } else
                    progressBar.setProgress(msg.arg1);
                break;

            case WHAT_SIGN:
                showSignDialog();
                break;

            // A PDF request is not downloaded here: its url goes through initAndLoadUrl, which
            // shows it in this WebView (in the pdf viewer when it ends in pdf).
            case WHAT_DOWN_:
                JSObj object = (JSObj) msg.obj;

                if (null != object) {
                    initAndLoadUrl(object.getUrl());
                } else {
                    toast("下载信息错误");
                }
                break;
            case WHAT_DOWN_PIC:
                // A missing object becomes null, and callDown then rejects it as an empty URL.
                callDown(msg.obj != null ? msg.obj.toString() : null, null);
                break;
            case WHAT_PIC:
                showPicChoiceDialog();
                break;
            // The string "-1" returns to MainActivity; any other value goes back one page, or
            // finishes the activity when there is no history.
            case WHAT_BACK:
                if ("-1".equals(msg.obj)) {
                    MainActivity.back(this);
                } else {
                    if (dWebView.canGoBack()) {
                        dWebView.goBack();
                    } else
                        finish();
                }

                break;

        }
    }

    private void initWebView() {

        // Forwards page load progress to handleMsg and handles file inputs; the alert and
        // new-window callbacks keep the default result and only log.
        dWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                Log.i("www", "onProgressChanged: i=" + newProgress);
                // Progress goes through the handler instead of touching the bar here, so the bar
                // updates in handleMsg.
                Message msg = Message.obtain(getValuedCommonHandler(), WHAT_PROGRESS_UPDATE);
                msg.arg1 = newProgress;
                getValuedCommonHandler().sendMessage(msg);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                boolean r = super.onJsAlert(webView, url, message, jsResult);
                Log.i("wwww", "onJsAlert: s=" + url + "   s1=" + message + "  r=" + r);

                return r;
            }

				@Override
				public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
					boolean r=super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
					Log.i("ssss", "onCreateWindow: b="+isDialog +"  b1="+isUserGesture+"  msg="+resultMsg
							+"   r="+r);
					return r;
				}
				// With params present, the callback is kept and the params' intent is launched.
				// Returning true tells the WebView to wait for onReceiveValue in onActivityResult.
				@Override
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
					boolean r;
					if(params!=null){
						r=super.onShowFileChooser(webView, callback, params);
						fileCallback=callback;
						
						
						Log.i("ssss", "onShowFileChooser: param="+params
								+"\n  r="+r+"  intent="+params.createIntent());
						startActivityForResult(params.createIntent(), REQUEST_CODE_FILE);
						return true;
					}else{
						r=super.onShowFileChooser(webView, callback, params);
						Log.i("ssss", "onShowFileChooser: param="+params
								+"\n  r="+r);
					}
					
		// Without params no picker is started, and false leaves the chooser to the WebView's
		// default handling.
		return  false;
				}
			});

        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // A finished page forces the bar to full and hides it.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Starting at 3 shows a small visible bar at once, before the first progress
                // callback.
                progressBar.setProgress(3);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.w("wwww", "onReceivedError: i=1   s=" + description + "   s1=" + failingUrl);

            }
        });

        // Registered in the default (null) namespace, so the page calls the WebJs methods by their
        // plain names.
        dWebView.addJavascriptObject(new WebJs.WeakImpl(this), null);

    }

    /**
     * Every page load goes through here. PDF URLs go to the bundled viewer, other URLs load
     * directly, and url records the last request either way.
     */
    private void initAndLoadUrl(String urlStr) {
        // Only the suffix is checked, and only "pdf" or "PDF": "a.pdf" matches, while "a.Pdf" or
        // "a.pdf?x=1" load as normal pages.
        boolean isPdf = urlStr != null && (urlStr.endsWith("pdf") || urlStr.endsWith("PDF"));
        if (isPdf) {
            initPdfShow();
        }

        Log.i("wwww", "onCreate: will load url:\n" + urlStr);
        // initPdfShow runs first because the local viewer page needs file URL access before it
        // loads.
        if (isPdf) {
            showPdf(urlStr);
        } else
            dWebView.loadUrl(urlStr);
        url = urlStr;
    }

    private void initPdfShow() {
        WebSettings webSettings = dWebView.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * Passes the PDF location to the asset viewer as its file query parameter.
     */
    private void showPdf(String urlStr) {
        Log.i("wwww", "showPdf: version sdk =" + Build.VERSION.SDK_INT + " url=\n" + urlStr);
        // Below KitKat a non-empty URL is sent Base64-encoded in UTF-8 with no line breaks,
        // instead of as plain text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(urlStr)) {
            byte[] bytes = null;
            try {
                bytes = urlStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (bytes != null)
                urlStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        dWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(urlStr));
    }

    /**
     * Creates one Gson on first use and reuses it after that.
     */
    private Gson getValideGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    /**
     * Stores the page's reply handler, then shows the sign dialog from handleMsg; the answer comes
     * from onSingCallback.
     */
    @Override
    public void showNativeSignView(Object obj, CompletionHandler<String> handler) {
        Log.i("wwww", "showNativeSignView: called strs=" + obj);
        this.stringHandler = handler;
        getValuedCommonHandler().sendEmptyMessage(WHAT_SIGN);
    }

    @Override
    public void userNativePhoto(Object obj, CompletionHandler<String> handler) {
        Log.i("wwww", "userNativePhoto: obj=" + obj);
        this.stringHandler = handler;
        getValuedCommonHandler().sendEmptyMessage(WHAT_PIC);
    }

    /**
     * Parses the JSON text of obj into a JSObj and posts it as a WHAT_DOWN_ message; a null obj is
     * ignored.
     */
    @Override
    public void downPDF(Object obj) {
        if (null == obj) {
            return;
        }

        JSObj object = getValideGson().fromJson(obj.toString(), JSObj.class);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_DOWN_);
        msg.obj = object;
        getValuedCommonHandler().sendMessage(msg);
    }

    @Override
    public void userNativeBigPhoto(Object data) {

    }

    /**
     * Expects JSON carrying a non-empty "rsn". A null arg, bad JSON, or a missing or empty rsn
     * each end the call with an empty complete() and a toast.
     */
    @Override
    public void getNewestServerIpAndEencryData(Object arg, CompletionHandler<String> handler) {

        if (null == arg) {
            handler.complete();
            toast("参数错误");
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(arg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null == json) {
            handler.complete();
            toast("数据格式错误");
            return;
        }

        // A missing key gives null from getJsonStr, which the isEmpty check below catches.
        String rsn = getJsonStr(json, "rsn");

        if (TextUtils.isEmpty(rsn)) {
            handler.complete();
            toast("rsn 错误");
            return;
        }

        // The reply is sent later, from onH5InfoGetResult.
        getH5Info(rsn, handler);
    }

    /**
     * Returns null instead of throwing when the key is missing.
     */
    private String getJsonStr(JSONObject js, String key) {


        try {
            return js.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Answers only when msgInfo is a CompletionHandler. Null data gives "", otherwise JSON with
     * the encrypted data under "rsn" and the time under "time".
     */
    @Override
    protected void onH5InfoGetResult(String rsn, long time, H5Data data, Object msgInfo) {
        if (msgInfo instanceof CompletionHandler) {
            CompletionHandler<String> handler = (CompletionHandler<String>) msgInfo;

            if (null == data) {

                handler.complete("");
                return;
            }

            try {
                // A JSONException while building the reply still answers the page, with "".
                String json = new JSONObject().put("rsn", data.getEncryptData())
                        .put("time", time).toString();

                Log.w("wwww", "onH5InfoGetResult: str=" + json);
                handler.complete(json);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.complete("");
            }

        }
    }

    /**
     * Passes obj unchanged to handleMsg, where the value "-1" picks the return to MainActivity.
     */
    @Override
    public void popNativeVC(Object obj) {
        Log.i("wwww", "popNativeVC: str=" + obj);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_BACK);
        msg.obj = obj;
        getValuedCommonHandler().sendMessage(msg);
    }

    /**
     * The object's text is used as the download URL in callDown, with the file name taken from
     * that URL.
     */
    @Override
    public void saveImgToSystemLibray(Object obj) {
        Log.i("wwww", "saveImgToSystemLibray: str=" + obj);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_DOWN_PIC);
        msg.obj = obj;
        getValuedCommonHandler().sendMessage(msg);
    }

    /**
     * A null id gives a toast and nothing more. Otherwise getRecordInfo loads the record and opens
     * RecordKeepingActivity.
     */
    @Override
    public void jumpToNativeRecordCenter(Object data) {
        Log.i("wwww", "jumpToNativeRecordCenter: str=" + data);
        if (null == data) {
            toast("参数错误");
            return;
        }

        getRecordInfo(data.toString());
    }

    /**
     * Type 1 opens the camera, type 2 the gallery in single-select mode, and both return under
     * REQUEST_IMG; any other type cancels the pending page call.
     */
    @Override
    public void itemClick(Activity activity, int type, int requestCode) {
        if (type == 1) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .forResult(REQUEST_IMG); //结果回调onActivityResult code
        } else if (2 == type) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(REQUEST_IMG);
        } else {
            strHandlerComplete(null);
        }
    }

    /**
     * SignDialogFrag reports the saved signature path back through onSingCallback.
     */
    protected void showSignDialog() {
        SignDialogFrag fragment = new SignDialogFrag();
        fragment.show(getSupportFragmentManager(), "sign");
    }

    /**
     * Permission-denied paths complete jsonHandler with no value, so a waiting call does not hang.
     */
    void signPermissionDenied() {
        toast("您拒绝了存储权限，无法签名");
        if (jsonHandler != null) {
            jsonHandler.complete();
        }
    }

    /**
     * Proceeds with the request at once, without showing a rationale.
     */
    void signRationale(PermissionRequest request) {
        request.proceed();
    }

    void signNever() {
        toast("请在设置中允许存储权限后继续");
        if (jsonHandler != null) {
            jsonHandler.complete();
        }
    }

    private void showPicChoiceDialog() {
        new PicChoiceDiaFragment().showNow(getSupportFragmentManager(), "picChoice");
    }

    /**
     * Album pick; the result comes back through onActivityResult's PictureSelectUtils branch.
     */
    void takeImg() {
        PictureSelectUtils.getByAlbum(this);
    }

    /**
     * pictureState receives the camera output path, which onActivityResult uses as a fallback.
     */
    void takePhoto() {
        PictureSelectUtils.getByCamera(this, pictureState);
    }

    void photoRation(PermissionRequest request) {
        request.proceed();
    }

    void photoDenied() {
        toast("您拒绝了拍照或存储权限，无法拍照");
        if (jsonHandler != null) {
            jsonHandler.complete();
        }
    }

    void photoNever() {
        toast("请在设置中允许拍照和存储权限后继续");
        if (jsonHandler != null) {
            jsonHandler.complete();
        }
    }

    /**
     * Answers the pending page call once and clears it, so later results with no pending call are
     * dropped. Null becomes a no-argument complete().
     */
    private void strHandlerComplete(String str) {
        if (null != stringHandler) {
            if (null == str) {
                stringHandler.complete();
            } else
                stringHandler.complete(str);

            stringHandler = null;
        }
    }

    /**
     * A null shop only toasts; a valid one is passed as an extra to RecordKeepingActivity.
     */
    private void getRecordInfo(String id) {
        NetUtils.getNetAdapter().getRecordInfo(id, new CommonObjNetBack<Shop>(this).setOnNetSuc((shop, back) -> {
            if (null == shop) {
                toast("未获取到相关信息");
                return;
            }

            Intent intent = new Intent(this, RecordKeepingActivity.class);
            intent.putExtra("ex_datas", shop);
            startActivity(intent);

        }).setOnNetGetError((throwable, msg, back) -> {
            toast(msg);

        }));
    }

    @Override
    public void onBack(int p) {
    }

    private void callDown(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            toast("下载链接错误");
            return;
        }

        String exten = null, nameTemp;


        // The last dot and the last slash decide whether the final path segment has an extension.
        int dotIndex = url.lastIndexOf(".");
        int slashIndex = url.lastIndexOf("/");
        // A URL whose last slash is at index 0, or that ends with a slash or has none, gets the
        // name "unknow" with no extension.
        if (slashIndex > 0 && slashIndex != url.length() - 1) {
            nameTemp = url.substring(slashIndex + 1);

            if (slashIndex < dotIndex) {
                exten = url.substring(dotIndex);
                if (name == null) {
                    name = nameTemp.substring(0, dotIndex - slashIndex - 1);
                } else {
                    if (name.endsWith(exten)) {
                        String shortName = name.substring(0, dotIndex - slashIndex - 1);
                        nameTemp = name;
                        name = shortName;
                    } else
                        nameTemp = name + exten;
                }
            } else {
                name = nameTemp;
            }
        } else nameTemp = name = "unknow";

        // The target path is built from the base name and the extension, while nameTemp, the full
        // file name, goes to the download request.
        String path = PictureSelectUtils.createFilePathStr("down", name, exten);
        toast("开始保存，请稍后");
        Log.i("wwww", "callDown: path=" + path + "   \n  url=" + url
                + " \n  index=" + dotIndex + "  i1=" + slashIndex + "   name=" + name + "  fex=" + exten);
        // Stores the id so the broadcast receiver can check this download's status later.
        dIdTemp = DownloadManagerUtil.download(this, url, nameTemp, "str",
                path, false);

        // A non-empty error string for the new id is shown at once as a toast.
        String error = DownloadManagerUtil.getErrorStr(dIdTemp);
        if (!TextUtils.isEmpty(error)) {
            toast(error);
        }
    }
}
