/*
 * Hosts a bridged WebView that loads the URL from the "ex_datas" extra and answers calls from the
 * page's script. A URL ending in "pdf" or "PDF" is shown through the bundled pdf.js viewer with
 * file access and zoom turned on, and any other URL turns those settings back off. Bridge calls
 * post messages to the handler from getValuedCommonHandler, and handleMsg does the UI work: the
 * sign dialog, the photo picker, history navigation, image preview and downloads. A string
 * callback is kept in stringHandler while a dialog, picker or upload runs, and strHandlerComplete
 * answers it once. Downloads record their id in dIdTemp, and the download receiver checks that
 * id's status.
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
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.ImagInfo;
import com.mirovel.fscloud.bean.Notifies;
import com.mirovel.fscloud.bean.PictureState;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.dsbridge.CompletionHandler;
import com.mirovel.fscloud.dsbridge.DWebView;
import com.mirovel.fscloud.dsbridge.DWebView2;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.dia.PicChoiceDiaFragment;
import com.mirovel.fscloud.ui.dia.SignDialogFrag;
import com.mirovel.fscloud.ui.util.WebJs;
import com.mirovel.fscloud.util.DownloadManagerUtil;
import com.mirovel.fscloud.util.FileUtil;
import com.mirovel.fscloud.util.GlideEngine;
import com.mirovel.fscloud.util.ListUtils;
import com.mirovel.fscloud.util.PictureSelectUtils;
import com.mirovel.fscloud.util.UrlUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Implements the bridge interface WebJs.IInterface, the signature and picture-choice dialog
 * callbacks, and the hook that lets PictureSelectUtils start activities for results.
 */
public class WebActivity2 extends BaseCurrencyTitleActivity implements SignDialogFrag.OnSignCallback, WebJs.IInterface, PicChoiceDiaFragment.IItemClick, PictureSelectUtils.ISkipForResult {

    /**
     * Intent extra holding a Notifies parcelable; its presence makes the title bar visible.
     */
    public static final String EX_NOTICE = "ex_notice";
    /**
     * Int extra; any value above zero forces the title bar visible.
     */
    public static final String EX_TITLE = "ex_title_enable";

    @BindView(R.id.dwebview)
    protected DWebView2 dWebView;
    @BindView(R.id.web_error_lay)
    protected View errorView;
    @BindView(R.id.progressBar3)
    protected ProgressBar progressBar;
    @BindView(R.id.web_title)
    protected View titleView;
    /**
     * Message codes for handleMsg; each bridge call or progress update is posted with one of these
     * instead of doing its UI work in place.
     */
    private static final int WHAT_PROGRESS_UPDATE = 8000;
    private static final int WHAT_SIGN = 8001;
    private static final int WHAT_DOWN_ = 8002;
    private static final int WHAT_DOWN_PIC = 8003;
    private static final int WHAT_PIC = 8004;
    private static final int WHAT_BACK = 8005;
    private static final int WHAT_RECORD = 8006;
    private static final int WHAT_BIG_PHOTO = 8007;
    private String url;
    /**
     * Completed only by the permission-denied paths and the empty-picture path in
     * onActivityResult.
     */
    private CompletionHandler<JSONObject> jsonHandler;
    /**
     * Pending callback from showNativeSignView or userNativePhoto; a second call before completion
     * replaces the first.
     */
    private CompletionHandler<String> stringHandler;
    /**
     * Size and aspect values passed to PictureSelectUtils.onActivityResult for cropping.
     */
    private ImagInfo imagInfo = new ImagInfo();

    /**
     * Shared with PictureSelectUtils: takePhoto stores the camera file path in it, and
     * onActivityResult reads that path and the continue flag back.
     */
    private final PictureState pictureState = new PictureState();
    /**
     * Id of the most recent download; starting another download overwrites it, so the receiver
     * only checks the latest one.
     */
    private long dIdTemp;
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
    /**
     * Fires on download broadcasts and checks the status of dIdTemp, which reports success or
     * failure through statusCallBack.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManagerUtil.checkStatus(dIdTemp, statusCallBack);
        }
    };

    /**
     * Builds the URL by formatting expar with name, longExPar and thirdPar in that order, then
     * joins it to baseurl; e.g. expar "?n=%s&id=%d&t=%s" with "a", 5, "x" gives "?n=a&id=5&t=x". A
     * format that does not match these argument types throws at String.format.
     */
    public static void startNew(Context ctx, String baseurl, String expar, String name, String thirdPar, long longExPar){
        startNew(ctx, baseurl, expar, name, thirdPar, longExPar, false);
    }
    public static void startNew(Context ctx, String baseurl, String expar, String name, String thirdPar, long longExPar, boolean single){
        String url = UrlUtils.linkUrls(baseurl, String.format(expar, name, longExPar, thirdPar));
        Log.i("mmmm", "startNew: wwww  url="+url);
        startNew(ctx, url, single);
    }

    public static void startNew(Context ctx,String url) {
        startNew(ctx,url, false);
    }
    /**
     * With single set, FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance, and
     * onNewIntent reloads the URL when the intent is delivered there.
     */
    public static void startNew(Context ctx,String url, boolean single) {
        Intent intent = new Intent(ctx, WebActivity2.class);
        intent.putExtra("ex_datas", url);
        if (single) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_web2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remote debugging of page content is turned on only when the app is built debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        progressBar.setMax(100);
        // The title bar's back button steps back through page history first and closes the screen
        // only when there is none.
        titleHelper.setBackListener(v -> {
            if (dWebView.canGoBack()) {
                dWebView.goBack();
            } else {
                finish();
            }
        });
        // The clients and bridge object are installed before the first load so that they see its
        // progress and errors.
        initWebView();
        if (getIntent().hasExtra(EX_NOTICE)) {
            Notifies notifies = getIntent().getParcelableExtra(EX_NOTICE);
            if (notifies != null) {
                titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(notifies.getNoticeTypeDetails())) {
                    titleHelper.setTitle(notifies.getNoticeTypeDetails());
                }
            }
        }
        if (getIntent().hasExtra(EX_TITLE)){
            if (getIntent().getIntExtra(EX_TITLE,0)>0&&titleView.getVisibility()!=View.VISIBLE){
                titleView.setVisibility(View.VISIBLE);
            }
        }
        // Loading happens after the title checks, so initPdfShow can still change title visibility
        // for a PDF.
        initAndLoadUrl(getIntent().getStringExtra("ex_datas"));
        // Registered after loading; onDestroy unregisters it.
        DownloadManagerUtil.registerDownloadReceiver(this, receiver);
        Log.i("wwww", "onCreate: "+this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this screen for a new URL, switching PDF mode on or off again.
        initAndLoadUrl(intent.getStringExtra("ex_datas"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dWebView != null) {
            dWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dWebView != null) {
            dWebView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The WebView chooser callback must be answered once, with null when cancelled
        // (parseResult gives null then), and is cleared so it is not answered again.
        if (requestCode == REQUEST_CODE_FILE) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_IMG) {
            // For the picker the final path is chosen as compressed, else cropped, else original;
            // a cancelled or empty pick completes the page callback with an empty string.
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isListValued(selectList)) {
                    LocalMedia one = selectList.get(0);
                    Log.i("wwww", "onActivityResult: path=" + one.getCutPath());
                    String imgPath;
                    if (one.isCompressed()) {
                        imgPath = one.getCompressPath();
                    } else {
                        if (one.isCut()) {
                            imgPath = one.getCutPath();
                        } else {
                            imgPath = one.getPath();
                        }
                    }
                    uploadImg(imgPath);
                } else {
                    strHandlerComplete("");
                }
            } else {
                strHandlerComplete("");
            }
        } else {
            // Any other request code goes to PictureSelectUtils with the crop settings. When the
            // returned URI cannot be resolved to a file path, the camera path stored in
            // pictureState is used, and failing that the URI's raw path.
            Uri photoUrl = PictureSelectUtils.onActivityResult(this, requestCode, resultCode, data, imagInfo.getWidth(), imagInfo.getHeight(), imagInfo.getAspectX(), imagInfo.getAspectY(), pictureState);
            if (photoUrl != null) {
                String path = FileUtil.getFilePathByUri(this,photoUrl);
                Log.i("wwww", "onActivityResult: uri shehm="+photoUrl.getScheme()+"  parsed path="+path+"\n uri="+photoUrl+"    auth="+photoUrl.getAuthority() +"  phtot path="+pictureState.getCameraPath());
                if (TextUtils.isEmpty(path)) {
                    if (TextUtils.isEmpty(pictureState.getCameraPath())) {
                        path = photoUrl.getPath();
                    } else {
                        path = pictureState.getCameraPath();
                    }
                }
                uploadImg(path);
            } else {
                // No image and no further step pending, so the page callback is completed without
                // a value and dropped.
                if (!pictureState.isContinue() && jsonHandler != null) {
                    this.jsonHandler.complete();
                    jsonHandler = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows page history before leaving the activity.
        if (dWebView.canGoBack()) {
            dWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dWebView != null) {
            dWebView.destroy();
        }
        // The catch stops an error from unregistering the download receiver, such as when it was
        // never registered, from escaping onDestroy.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        dWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                Log.i("www", "onProgressChanged: i=" + newProgress);
                // Progress goes through the common handler; handleMsg applies it to the progress
                // bar.
                Message msg = Message.obtain(getValuedCommonHandler(), WHAT_PROGRESS_UPDATE);
                msg.arg1 = newProgress;
                getValuedCommonHandler().sendMessage(msg);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                boolean r = super.onJsAlert(view, url, message, result);
                Log.i("wwww", "onJsAlert: s=" + url + "   s1=" + message + "  r=" + r);
                return r;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With parameters, the callback is stored and the chooser intent launched for
                // REQUEST_CODE_FILE; returning true tells the WebView the chooser result will come
                // through the callback.
                if (fileChooserParams != null) {
                    super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    fileCallback = filePathCallback;
                    startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE);
                    return true;
                } else {
                    boolean r = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    Log.i("ssss", "onShowFileChooser: param=" + fileChooserParams + "\n  r=" + r);
                }
                return false;
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                boolean r = super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
                Log.i("ssss", "onCreateWindow: b=" + isDialog + "  b1=" + isUserGesture + "  msg=" + resultMsg + "   r=" + r);
                return r;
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
                // Forcing 100 and hiding the bar covers pages whose last progress report was below
                // 100.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Log.i("wwww", "onPageStarted: s=" + url+"  \n    hasinipdf="+hasInitedPdf);
                super.onPageStarted(webView, url, favicon);
                // Starting at 3 makes the bar show movement before the first progress report.
                progressBar.setProgress(3);
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // Leaving a PDF for any other page reverts the file-URL access and zoom settings
                // that initPdfShow turned on.
                if(!((!TextUtils.isEmpty(url)&&(url.endsWith("pdf")||url.endsWith("PDF"))))){
                    if (hasInitedPdf) {
                        initPdfShow(false);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.w("wwww", "onReceivedError: i=" + 1 + "   s=" + description + "   s1=" + failingUrl);
                // The title bar is shown along with the error view so the back button stays
                // reachable.
                errorView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }


        });
        // Registers the bridge object in the default namespace; page calls reach the
        // WebJs.IInterface methods below.
        dWebView.addJavascriptObject(new WebJs.WeakImpl(this), null);
    }

    private Gson gson;

    private void initAndLoadUrl(String url) {

        boolean needPdf;
        if (!TextUtils.isEmpty(url)&&(url.endsWith("pdf")||url.endsWith("PDF"))) {
            needPdf = true;
        } else {
            needPdf = false;
        }
        if(needPdf){
            initPdfShow(true);
        }else {
            if(hasInitedPdf){
                initPdfShow(false);
            }
        }
        Log.i("wwww", "onCreate: will load url:\n" + url);
        if (needPdf) {
            showPdf(url);
        } else {
            dWebView.loadUrl(url);
        }
        this.url = url;
    }

    private boolean hasInitedPdf;
    private ValueCallback<Uri[]> fileCallback;

    /**
     * Toggles the settings that let the local pdf.js viewer fetch files and zoom, shows or hides
     * the title bar, and records the mode in hasInitedPdf for onPageStarted and initAndLoadUrl.
     */
    private void initPdfShow(boolean show) {
        WebSettings webSettings = dWebView.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(show);
        webSettings.setAllowUniversalAccessFromFileURLs(show);
        webSettings.setBuiltInZoomControls(show);
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        hasInitedPdf = show;
    }

    /**
     * The document URL becomes the viewer's file query parameter; Uri.encode keeps its own '?',
     * '&' and '/' from breaking the viewer URL. Below KitKat it is Base64-encoded first.
     */
    private void showPdf(String url) {
        Log.i("wwww", "showPdf: version sdk =" + Build.VERSION.SDK_INT + " url=\n" + url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(url)) {
            url = encodeUrl(url);
        }
        dWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(url));
    }

    /**
     * Returns the UTF-8 bytes as Base64 on a single line (NO_WRAP adds no line breaks); an empty
     * or null URL, or a failed encoding, returns the input unchanged.
     */
    private String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        byte[] bytes = null;
        try {
            bytes = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (bytes != null) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        return url;
    }

    /**
     * Creates a single Gson on first use and reuses it for later bridge arguments.
     */
    private Gson getValideGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }


    @Override
    public void showNativeSignView(Object o, CompletionHandler<String> completionHandler) {
        Log.i("wwww", "showNativeSignView: called strs=" + o);
        stringHandler = completionHandler;
        getValuedCommonHandler().sendEmptyMessage(WHAT_SIGN);
    }

    @Override
    public void userNativePhoto(Object o, CompletionHandler<String> completionHandler) {
        Log.i("wwww", "userNativePhoto: obj=" + o);
        stringHandler = completionHandler;
        getValuedCommonHandler().sendEmptyMessage(WHAT_PIC);
    }

    private void showPicChoiceDialog() {
        new PicChoiceDiaFragment().showNow(getSupportFragmentManager(), "picChoice");
    }

    @Override
    public void downPDF(Object arg) {
        if (arg == null) {
            return;
        }
        JSObj obj = getValideGson().fromJson(arg.toString(), JSObj.class);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_DOWN_);
        msg.obj = obj;
        getValuedCommonHandler().sendMessage(msg);
    }

    @Override
    protected void onH5InfoGetResult(String rsn, long time, H5Data info, Object obj) {
        if (obj instanceof CompletionHandler) {
            CompletionHandler handler = (CompletionHandler) obj;
            if (info == null) {
                handler.complete("");
                return;
            }
            String data = info.getEncryptData();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rsn", data);
                jsonObject.put("time", time);
                String str = jsonObject.toString();
                Log.w("wwww", "onH5InfoGetResult: str=" + str);
                handler.complete(str);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.complete("");
            }
        }
    }

    @Override
    public void getNewestServerIpAndEencryData(Object arg, CompletionHandler<String> handler) {
        if (arg == null) {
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
        if (json == null) {
            handler.complete();
            toast("数据格式错误");
            return;
        }
        String rsnStr = getJsonStr(json, "rsn");
        if (TextUtils.isEmpty(rsnStr)) {
            handler.complete();
            toast("rsn 错误");
            return;
        }
        this.getH5Info(rsnStr, handler);
    }

    @Override
    public void popNativeVC(Object arg) {
        Log.i("wwww", "popNativeVC: str=" + arg);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_BACK);
        msg.obj = arg;
        getValuedCommonHandler().sendMessage(msg);
    }

    @Override
    public void saveImgToSystemLibray(Object arg) {
        Log.i("wwww", "saveImgToSystemLibray: str=" + arg);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_DOWN_PIC);
        msg.obj = arg;
        getValuedCommonHandler().sendMessage(msg);
    }

    @Override
    public void jumpToNativeRecordCenter(Object arg) {
        Log.i("wwww", "jumpToNativeRecordCenter: str=" + arg);
        if (arg == null) {
            toast("参数错误");
            return;
        }
        getRecordInfo(arg.toString());
    }

    @Override
    public void userNativeBigPhoto(Object arg) {
        Log.i("wwww", "userNativeBigPhoto: str=" + arg);
        Message msg = Message.obtain(getValuedCommonHandler(), WHAT_BIG_PHOTO);
        msg.obj = arg;
        getValuedCommonHandler().sendMessage(msg);
    }

    @Override
    public void onSingCallback(String path) {
        if (!TextUtils.isEmpty(path)) {
            NetUtils.getNetAdapter().uploadFile(path,
                    new CommonObjNetBack<SingleData>(this)
                            .setOnNetSuc((data, back) -> {
                                strHandlerComplete(data.getStr());
                            })
                            .setOnNetGetError((code, msg, back) -> {
                                toast(msg);
                                strHandlerComplete("");
                            })
            );

        } else {
            strHandlerComplete("");
        }
    }


    @Override
    public void itemClick(Activity activity, int position, int requestCode) {
        if (position == 1) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .compress(true)
                    .minimumCompressSize(1200)/*设置小于多少kb则压缩，不设置有默认*/
                    .forResult(REQUEST_IMG);
        } else if (2 == position) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(true)
                    .minimumCompressSize(1200)/*设置小于多少kb则压缩，不设置有默认*/
                    .forResult(REQUEST_IMG);
        } else {
            strHandlerComplete("");
        }
    }


    /**
     * Request codes checked in onActivityResult; any other code is handed to PictureSelectUtils.
     */
    private static final int REQUEST_CODE_FILE = 301;
    private static final int REQUEST_IMG = 303;

    @Override
    public void onSkipForResult(Intent intent, int requstCode) {
        startActivityForResult(intent, requstCode);
    }

    @Override
    public void handleMsg(Handler handler, Message msg) {
        super.handleMsg(handler, msg);
        switch (msg.what) {
            case WHAT_SIGN:
                showSignDialog();
                break;
            case WHAT_PROGRESS_UPDATE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 (N) the progress change is animated.
                    progressBar.setProgress(msg.arg1, true);
                } else {
                    progressBar.setProgress(msg.arg1);
                }
                break;
            case WHAT_DOWN_:
                JSObj jsObj = (JSObj) msg.obj;
                if (jsObj != null) {
                    // Opens the download link as a new page instead of saving it.
                    startNew(this, jsObj.getUrl());
                } else {
                    toast("下载信息错误");
                }
                break;
            case WHAT_DOWN_PIC:
                // A missing link becomes null, which callDown rejects with a message.
                callDown(msg.obj != null ? (msg.obj.toString()) : null, null);
                break;
            case WHAT_PIC:
                showPicChoiceDialog();
                break;
            case WHAT_BACK:
                // equals on the Object only matches a String, so a numeric -1 from the page falls
                // through to history navigation.
                if ("-1".equals(msg.obj)) {
                    MainActivity.back(this);
                    break;
                }
                if (dWebView.canGoBack()) {
                    dWebView.goBack();
                } else {
                    finish();
                }
                break;
            case WHAT_BIG_PHOTO:
                if (msg.obj != null) {
                    showBigPhoto(msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onBack(int parentType) {

    }

    protected void showSignDialog() {
        new SignDialogFrag().show(getSupportFragmentManager(), "sign");
    }

    /**
     * Continues the pending permission request without showing an explanation first.
     */
    void signRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Tells the user that storage permission was denied and completes jsonHandler without a value
     * if one is pending.
     */
    void signPermissionDenied() {
        toast("您拒绝了存储权限，无法签名");
        if (jsonHandler != null) {
            jsonHandler.complete();
        }
    }

    /**
     * Used when permission has been permanently denied; points the user to settings and completes
     * jsonHandler if set.
     */
    void signNever() {
        toast("请在设置中允许存储权限后继续");
        if (jsonHandler != null) {
            jsonHandler.complete();
        }
    }


    /**
     * Each URL becomes a LocalMedia flagged compressed, with the URL as its compress path and PNG
     * as its MIME type. The shared selection config gets the Glide engine before previewing from
     * index 0.
     */
    private void showBigPhoto(String ...imgUrl) {
        if (imgUrl != null&&imgUrl.length>0) {
            List<LocalMedia> localMedias = new ArrayList<>();
            for (int i=0;i<imgUrl.length;i++){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCompressPath(imgUrl[i]);
                localMedia.setMimeType(PictureMimeType.ofPNG());
                localMedias.add(localMedia);
            }

            PictureSelectionConfig.getCleanInstance().imageEngine = GlideEngine.createGlideEngine();
            PictureSelector.create(this).externalPicturePreview(0, localMedias, 0);
        }
    }

    /**
     * Opens the album through PictureSelectUtils; the result comes back in onActivityResult.
     */
    void takeImg() {
        PictureSelectUtils.getByAlbum(this);
    }

    /**
     * Opens the camera and stores the photo path in pictureState for onActivityResult to read.
     */
    void takePhoto() {
        PictureSelectUtils.getByCamera(this, pictureState);
    }

    /**
     * Proceeds straight away with the camera or storage permission request.
     */
    void photoRation(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Reports the refused camera or storage permission and completes jsonHandler if set.
     */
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the permission-guarded calls can continue or fall back.
        WebActivity2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * null completes with no value and any other string, empty included, completes with that
     * string. The handler is cleared afterwards, so later calls do nothing until a new bridge call
     * stores one.
     */
    private void strHandlerComplete(String data) {
        if (stringHandler != null) {
            if (data == null) {
                stringHandler.complete();
            } else {
                stringHandler.complete(data);
            }
            stringHandler = null;
        }
    }


    /**
     * Opens RecordKeepingActivity with the fetched Shop in "ex_datas"; a null result or a network
     * error only shows a message.
     */
    private void getRecordInfo(String recordId) {
        NetUtils.getNetAdapter().getRecordInfo(recordId, new CommonObjNetBack<Shop>(this)
                .setOnNetSuc((data, back) -> {
                    if (data == null) {
                        toast("未获取到相关信息");
                        return;
                    }
                    Intent intent = new Intent(this, RecordKeepingActivity.class);
                    intent.putExtra("ex_datas", data);
                    startActivity(intent);
                })
                .setOnNetGetError((code, msg, back) -> {
                    toast(msg);
                })
        );
    }

    private void callDown(String link, String fileName) {
        if (TextUtils.isEmpty(link)) {
            toast("下载链接错误");
            return;
        }
        String realName = null;
        String exName = null;
        int dotIndex = link.lastIndexOf(".");
        int slashIndex = link.lastIndexOf("/");
        if (slashIndex <= 0 || slashIndex == link.length() - 1) {
            fileName = "unknow";
            realName = fileName;
        } else {
            realName = link.substring(slashIndex + 1);
            if (slashIndex < dotIndex) {
                exName = link.substring(dotIndex);
                if (fileName == null) {
                    fileName = realName.substring(0, dotIndex - slashIndex - 1);
                } else {
                    // A name passed in that already ends in the extension is stripped by the
                    // length of the link's base name, not its own length.
                    if (fileName.endsWith(exName)) {
                        String temp = fileName.substring(0, dotIndex - slashIndex - 1);
                        realName = fileName;
                        fileName = temp;
                    } else {
                        realName = fileName + exName;
                    }
                }
            } else {
                fileName = realName;
            }
        }
        String path = PictureSelectUtils.createFilePathStr("down", fileName, exName);
        toast("开始保存，请稍后");
        Log.i("wwww", "callDown: path=" + path + "   \n  url=" + link + " \n  index=" + dotIndex + "  i1=" + slashIndex + "   name=" + fileName + "  fex=" + exName);
        // The returned id is kept in dIdTemp so the download receiver can check this task's
        // status; an error string for the id is shown at once.
        dIdTemp = DownloadManagerUtil.download(this, link, realName, "str", path, false);
        String errStr = DownloadManagerUtil.getErrorStr(dIdTemp);
        if (!TextUtils.isEmpty(errStr)) {
            toast(errStr);
        }
    }

    /**
     * Uploads the chosen image and returns the server's string to the page; on error the callback
     * is completed with no value, not an empty string.
     */
    private void uploadImg(String sourth) {
        NetUtils.getNetAdapter().uploadFile(sourth,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetSuc((data, back) -> {
                            strHandlerComplete(data.getStr());
                        })
                        .setOnNetGetError((code, msg, back) -> {
                            strHandlerComplete(null);
                        })
        );
    }

    /**
     * Returns null when the key is missing or its value cannot be read as a string.
     */
    private String getJsonStr(JSONObject obj, String name) {
        try {
            return obj.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Target type for downPDF's JSON; Gson fills the url and name fields by their names.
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
}
