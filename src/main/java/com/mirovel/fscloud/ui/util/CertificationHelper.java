/*
 * Runs an ID card verification flow around two ImageViews. A choice dialog opens the camera or
 * gallery through PictureSelector, and the returned path is shown in the front or back view and
 * stored. Once both paths exist, the front is uploaded and its success chains the back upload.
 * Each result is kept as an UpFileBean, and a newly picked photo for that side clears it. With
 * both results held, the host is told and, by default, the recognized or typed name and card
 * number are posted for certification. The host is held weakly and receives toasts, dialogs,
 * permission requests and results.
 */
package com.mirovel.fscloud.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.RequestBuilder;
import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseDialogFragment;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.bean.PictureState;
import com.mirovel.fscloud.bean.UpFileBean;
import com.mirovel.fscloud.glide.GlideApp;
import com.mirovel.fscloud.net.INetCallback;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.dia.PicChoiceDiaFragment;
import com.mirovel.fscloud.util.GlideEngine;
import com.mirovel.fscloud.util.ListUtils;
import com.mirovel.fscloud.util.PermissionUtils;
import com.mirovel.fscloud.util.PictureSelectUtils;
import com.mirovel.fscloud.util.ScreenDensityUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CertificationHelper implements PictureSelectUtils.ISkipForResult, PicChoiceDiaFragment.IItemClick {
    /**
     * Host contract; every call goes through a weak reference, so calls are skipped once the host
     * has been collected.
     */
    public interface ICertification extends PictureSelectUtils.ISkipForResult {

    FragmentManager getFragmentManagerss();

    void toast(String message);

    void requestPicPermission(String[] permissions, int requestCode);

    /**
     * upFileBean is the front info on success and null on failure; doNext is true on success, or
     * on failure when the error carries INetCallback.STATUS_NET_SUC.
     */
    void onCertificateResult(UpFileBean upFileBean, boolean doNext);
    void whenUploadAllSuc(UpFileBean upfront, UpFileBean upBack);
    /**
     * side is the packed value that resetImgs decodes: the request code shifted left by two (3 for
     * net code 5) over a low bit.
     */
    void whenUpSucGetedInfo(UpFileBean upfront, int side, boolean isSuc);
}

    /**
     * Request codes 1 and 2 double as bits: 1 | 2 = 3 marks both sides in the packed side value.
     */
    public static final int REQUEST_PHOTO_FRONT = 1, REQUEST_PHOTO_BACK = 2, REQUEST_PHOTO_ALL = 3,
            REQUEST_CROP = 76;

    protected ImageView ivFont, ivBack;

    private int screenWidth;

    private WeakReference<BaseFragment> callerFragmentWeak;
    private WeakReference<ICertification> skipResultWeak;

    /**
     * When true (the default), certification is posted as soon as both uploads succeed and
     * checkInfo passes.
     */
    private boolean isCertificateAfterUpload = true;

    /**
     * Crop ratio for the camera and, when canCropInImg is set, for the gallery; takePic sets it.
     */
    private int aspectx, aspecty, cropH;

    private boolean canCropInImg;

    /**
     * A host that is also a BaseFragment becomes the caller used by PictureSelector; otherwise the
     * activity handed to itemClick is used.
     */
    public CertificationHelper(ICertification skipForResult, ImageView ivFont, ImageView ivBack) {
        this.ivFont = ivFont;
        this.ivBack = ivBack;
        if (skipForResult != null) skipResultWeak = new WeakReference<>(skipForResult);

        if (skipForResult instanceof BaseFragment) {
            callerFragmentWeak = new WeakReference<>((BaseFragment) skipForResult);
        }
        screenWidth = ScreenDensityUtils.getScreenWidth();
    }

    private void loadImages(Context context, String path, final ImageView imageView) {
        BaseFragment fragment = getCaller();
        RequestBuilder build = null;
        if (fragment != null)
            build = GlideApp.with(fragment).load(path);
        else
            build = GlideApp.with(context).load(path);
        build.into(imageView);
    }

    /**
     * Takes the first result and prefers the compressed file, then the cropped one, then the
     * original path; returns null when the list is empty.
     */
    public String getImgPath(Intent data) {
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if (ListUtils.isListValued(list)) {
            LocalMedia localMedia = list.get(0);
            return localMedia.isCompressed() ? localMedia.getCompressPath()
                    : localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath();
        }
        return null;
    }

    /**
     * Loading null makes Glide show each view's fallback, the blank card front or back drawable.
     */
    public void resetAllImag(Context context) {
        loadImagFront(context, null);
        loadImagBack(context, null);
    }

    public void loadImagFront(Context context, String url) {
        GlideApp.with(context).load(url)
                .placeholder(R.drawable.icon_load_ing).fallback(R.drawable.icon_card_front)
                .into(ivFont);
    }

    public void loadImagBack(Context context, String url) {
        GlideApp.with(context).load(url)
                .placeholder(R.drawable.icon_load_ing).fallback(R.drawable.icon_card_back)
                .into(ivBack);
    }


    /**
     * Cancelled picks and empty paths are ignored, so the stored paths and upload results stay as
     * they were.
     */
    private void result(Context context, Intent data, int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            String path = getImgPath(data);
            if (!TextUtils.isEmpty(path)) {
                resultPath(context, path, requestCode);
            }
        }
    }

    /**
     * context is cast to ILifeChecker when an upload starts, so callers must pass one. Picking the
     * same path again only reloads the image.
     */
    private void resultPath(Context context, String path, int requestCode) {
        if (requestCode == REQUEST_PHOTO_FRONT) {
            loadImagFront(context, path);

            if (!TextUtils.equals(path, fontFile)) {
                fontFile = path;

                // The old front info and the typed name and code belonged to the previous image,
                // so they are dropped.
                fontFileInfo = null;
                nameTemp = null;
                codeTemp = null;
                // Upload starts only once a back path exists; backFileInfo is kept, so if the back
                // was already uploaded, front success goes straight to whenSucAll.
                if (backFile != null) {
                    if (shouldUploadWhenSelected())
                        uploadImg((ILifeChecker) context, fontFile, DIRECTION_FRONT, REQUEST_PHOTO_FRONT, null);
                }
            }
        } else if (requestCode == REQUEST_PHOTO_BACK) {
            loadImagBack(context, path);

            if (!TextUtils.equals(path, backFile)) {
                 backFile = path;

                // A new back clears only the back info and keeps the front info.
                backFileInfo = null;
                if (!TextUtils.isEmpty(fontFile)) {
                    if (shouldUploadWhenSelected()) {
                        // If the front is already uploaded, only the back is sent; otherwise the
                        // front goes first and its success chains the back.
                        if (fontFileInfo != null)
                            uploadImg((ILifeChecker) context, backFile, DIRECTION_BACK, REQUEST_PHOTO_BACK, null);
                        else
                            uploadImg((ILifeChecker) context, fontFile, DIRECTION_FRONT, REQUEST_PHOTO_FRONT, null);
                    }
                }
            }
        }
    }

    /**
     * Only request codes 1 and 2 are handled; any other code is ignored, so the host can route all
     * its results here.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PHOTO_FRONT:
            case REQUEST_PHOTO_BACK:
                result(context, data, requestCode,
                        resultCode);
                break;

        }
    }


    public CertificationHelper setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    /**
     * True once the front upload has returned info; cleared when a new front photo is picked.
     */
    public boolean isFrontUpload() {
        return fontFileInfo != null;
    }
    public boolean isBackFrontUpload() {
        return backFileInfo != null;
    }

    /**
     * Checks that both photos exist, stores the typed name and code, then resumes at the first
     * missing step: front upload, back upload or certification. Returns false on every path;
     * outcomes arrive through the host callbacks.
     */
    public boolean actionCheckAndUpload(ILifeChecker lifeChecker, String name, String cardCode) {
        if (TextUtils.isEmpty(fontFile)) {
            toast("请拍摄身份证正面");
            return false;
        }
        if (TextUtils.isEmpty(backFile)) {
            toast("请拍摄身份证反面");
            return false;
        }
        nameTemp = name;
        codeTemp = cardCode;
        if (fontFileInfo == null) {
            uploadImg(lifeChecker, fontFile, DIRECTION_FRONT, REQUEST_PHOTO_FRONT, null);
        } else if (backFileInfo == null) {
            uploadImg(lifeChecker, backFile, DIRECTION_BACK, REQUEST_PHOTO_BACK, null);
        } else {
            if (checkInfo())
                certificate(lifeChecker);
        }
        return false;
    }

    private String nameTemp, codeTemp;

    /**
     * Tags the callback with requestCode through setInt1 so the shared handlers know which side
     * answered. A null netBack gets a new callback; a passed one is copied with newInstance, so a
     * chained upload reuses the same handlers.
     */
    private void uploadImg(ILifeChecker lifeChecker, String imgPath, String direction, int requestCode, CommonObjNetBack<UpFileBean> netBack) {
        NetUtils.getNetAdapter().logResponseBodyOnce();
        NetUtils.getNetAdapter().logResponseBodyOnce();
        if (netBack==null) netBack = new CommonObjNetBack<UpFileBean>(lifeChecker).setOnNetSuc(((data, backNetSuc) -> {
            if (data == null) {
                toast("上传未获取到信息，请重新上传");
                return;
            }
            // Front stored; if back info is missing, the back upload is chained with this
            // callback. Otherwise both are done and the host gets side (1 << 2) | 1 = 5.
            if (backNetSuc.getInt1() == REQUEST_PHOTO_FRONT) {
                fontFileInfo = data;
                if (backFileInfo == null)
                    uploadImg(backNetSuc.getLifeChecker(), backFile, DIRECTION_BACK, REQUEST_PHOTO_BACK, backNetSuc);
                else {
                    whenGetedInfo(data, (backNetSuc.getInt1() << 2) | REQUEST_PHOTO_FRONT, true);
                    whenSucAll(backNetSuc.getLifeChecker());
                }
            } else {
                // Back success: the host gets side (2 << 2) | 1 = 9 before backFileInfo is set,
                // then whenSucAll sees both results.
                whenGetedInfo(fontFileInfo, (backNetSuc.getInt1() << 2) | REQUEST_PHOTO_FRONT, true);
                backFileInfo = data;
                whenSucAll(backNetSuc.getLifeChecker());
            }
        })).setOnNetGetError((e, msg, backNetReq) -> {
            toast(msg);
            // The low bit is set when back info is already held, and the bits above hold the
            // failing request code, or 3 for net code 5. Example: front fails with no back info,
            // giving 0 | (1 << 2) = 4; net code 5 with back info gives 1 | 12 = 13.
            int side = backFileInfo != null ? REQUEST_PHOTO_FRONT : 0;
            if (backNetReq.getNetCode() == 5) side |= 0b1100;
            else side |= (backNetReq.getInt1() << 2);
            whenGetedInfo(fontFileInfo, side, backNetReq.getNetStatus() == INetCallback.STATUS_NET_SUC);
        })
                ;
        else netBack = netBack.newInstance();
        // setInt1 runs on every call, so a copied callback is retagged with this upload's side.
        NetUtils.getNetAdapter().uploadFile(imgPath, direction, netBack.setInt1(requestCode));
    }

    public BaseFragment getCaller() {
        return callerFragmentWeak != null ? callerFragmentWeak.get() : null;
    }

    /**
     * Returns true only when both infos exist, checkInfo passes and the request is sent; it never
     * starts an upload.
     */
    public boolean callCertificate(ILifeChecker lifeChecker, String name, String cardCode) {
        if (fontFileInfo == null || backFileInfo == null){
            return false;
        }
        nameTemp = name;
        codeTemp = cardCode;
        if (checkInfo()) {
            certificate(lifeChecker);
            return true;
        }
        return false;
    }

    /**
     * Posts the name, card number and both file ids to app/user/certification.
     */
    private void certificate(ILifeChecker lifeChecker) {
        Map<String, Object> parMap = new ArrayMap<>();
        parMap.put("trueName", nameTemp);
        parMap.put("idcard", codeTemp);
        parMap.put("idcardImgId", fontFileInfo.getFileInfoId());
        parMap.put("idcardBackImgId", backFileInfo.getFileInfoId());
        NetUtils.getNetAdapter().logResponseBodyOnce();
        // The sent infos and values are kept, since a new photo picked meanwhile clears the fields.
        final UpFileBean font = fontFileInfo, back = backFileInfo;
        final String name = nameTemp, code = codeTemp;
        NetUtils.getNetAdapter().postObtainSingle("app/user/certification", parMap,
                new CommonObjNetBack<SingleData>(lifeChecker).setOnNetSuc((data, backNetSuc) -> {
                    toast("身份验证成功");

                    // On success the merchant gets real name status 1, and the front info takes
                    // the sent name and code if they differ. The merchant's card fields are filled
                    // from it, and the host is told with doNext true.
                    UserManager.getMerchant().setRealNameStatus(1);
                    if(!TextUtils.equals(font.getName(),name)) font.setName(name);
                    UserManager.getMerchant().setTrueName(font.getName());
                    if(!TextUtils.equals(font.getCardCode(),code)) font.setCardCode(code);
                    UserManager.getMerchant().setIdcard(font.getCardCode())
                            .setIdcardImgURL(font.getFileUrl())
                            .setIdcardBackImgURL(back.getFileUrl());
                    onCertificateResult(font, true);
                })
                        .setOnNetGetError((e1, msg, backNetReq) -> {
                            toast(msg);
                            // On failure the host gets null info; doNext is true only when the
                            // status is STATUS_NET_SUC.
                            onCertificateResult(null, backNetReq.getNetStatus() == INetCallback.STATUS_NET_SUC);
                        })
        );
    }

    /**
     * Reset before each camera capture.
     */
    private PictureState picState = new PictureState();
    /**
     * Local paths of the chosen photos; null until picked.
     */
    private  String fontFile, backFile;
    /**
     * Upload results, null until that side's upload succeeds; checkInfo and certificate
     * dereference fontFileInfo, so they run only after the front upload.
     */
    private UpFileBean fontFileInfo, backFileInfo;
    private static final String DIRECTION_FRONT = "front", DIRECTION_BACK = "back";

    /**
     * Default ratio is 11:7 with gallery crop off; the fields are read only when a dialog item is
     * clicked, after this returns.
     */
    public void takePic(Activity activity, int requestCode) {
        showSelectDialog(requestCode);
        aspectx = 11;
        aspecty = 7;
        canCropInImg = false;
    }

    /**
     * Same as takePic, with the caller's ratio and gallery crop choice.
     */
    public void takePic(Activity activity, int requestCode, int ax, int ay, boolean canCrop) {
        showSelectDialog(requestCode);
        aspectx=ax;
        aspecty=ay;
        canCropInImg = canCrop;
    }

    /**
     * Shown only while the host is reachable; choices come back through itemClick.
     */
    private void showSelectDialog(int requestCode) {
        PicChoiceDiaFragment diaFragment = new PicChoiceDiaFragment().setType(requestCode)
                .setItemClick(this);
        showDiaFragment(diaFragment, "select");
    }

    /**
     * A null result from PermissionUtils means nothing is missing, and the method returns true.
     * When the returned and denied counts match, it asks the host to request them if request is
     * set, and toasts otherwise. Any other case toasts a pointer to system settings.
     */
    private boolean checkPermissions(Activity activity, boolean request, int requestCode) {
        List<String> denied = new ArrayList<>();
        String[] permissions = PermissionUtils.checkPermissions(activity, denied,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissions == null) return true;
        if (permissions.length == denied.size())
        if (request) {
            requestPermissions(permissions, requestCode);
        } else {
            toast("请允许获取拍照和读写存储卡权限");
        }
        else
        toast("请去\"设置\"允许APP获取拍照和读写存储卡权限");
        return false;
    }


    /**
     *  直接单张拍照
     */
    private void takePhoto(Activity activity, BaseFragment fragment, int requestCode) {
        // Capture always crops to aspectx:aspecty and compresses; a fragment caller is used when
        // present so the result goes to that fragment.
        if (fragment == null)
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(aspectx, aspecty)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .loadImageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .minimumCompressSize(1200)
                .forResult(requestCode);
        else PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(aspectx, aspecty)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .loadImageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .minimumCompressSize(1200)
                .forResult(requestCode);
    }

    /**
     * On Android Q and above the path is parsed as a URI as it is; below, a File based URI is
     * built.
     */
    private Uri getUri(Context context, String path) {
        if (SdkVersionUtils.isQ()) {
            return Uri.parse(path);
        } else {
            return parUri(context, new File(path));
        }
    }

    private Uri parUri(Context context, File dir) {
        // From Android N on, a FileProvider content URI with authority packageName +
        // ".fileProvider" is used, since file URIs cannot be shared with other apps there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", dir);
        } else {
            return Uri.fromFile(dir);
        }
    }

    /**
     * Drops the view references that the load methods write into.
     */
    public void destory() {
        ivFont = null;
        ivBack = null;

    }

    @Override
    public void onSkipForResult(Intent intent, int req) {
        // Forwards the launch request to the host, if still reachable.
        ICertification resultSkip = getWeakObj(skipResultWeak);
        if (resultSkip != null) resultSkip.onSkipForResult(intent, req);
    }

/** 弹框回调*/
    @Override
    public void itemClick(Activity activity, int type, int requestCode) {
        // Type 1 resets picState and opens the camera; type 2 opens a single image gallery that
        // crops only when canCropInImg is set; other types do nothing.
        BaseFragment fragment = getCaller();
        if (type == 1) {
            if (picState != null) picState.reset();
            takePhoto(activity, fragment, requestCode);
        }
        else if (type == 2) {
            if (fragment == null)
                if (canCropInImg)
                PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(aspectx, aspecty)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .compress(true)
                        .minimumCompressSize(1200)
                        .forResult(requestCode);
                else PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .minimumCompressSize(1200)
                        .forResult(requestCode);
            else
                if (canCropInImg)
                PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(aspectx, aspecty)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .compress(true)
                        .minimumCompressSize(1200)
                        .forResult(requestCode);
                else
                PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .minimumCompressSize(1200)
                        .forResult(requestCode);
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public CertificationHelper setCertificateAfterUpload(boolean isCertificateAfterUpload) {
        this.isCertificateAfterUpload = isCertificateAfterUpload;
        return this;
    }

    /**
     * Prefers recognized values: a non-empty name or card code in the front info overwrites the
     * typed one. The typed one is used only when recognition gave nothing, and the method fails
     * with a toast when both are empty. Requires fontFileInfo to be non-null.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(fontFileInfo.getName())) {
            if (TextUtils.isEmpty(nameTemp)) {
                toast("未识别出姓名，请重新上传身份证正面");
                return false;
            }
        } else {
            nameTemp = fontFileInfo.getName();
        }
        if (TextUtils.isEmpty(fontFileInfo.getCardCode())) {
            if (TextUtils.isEmpty(codeTemp)) {
                toast("未识别出身份证号，请重新上传身份证正面");
                return false;
            }
        } else {
            codeTemp = fontFileInfo.getCardCode();
        }
        return true;
    }
    private void toast(String s) {
        ICertification resultSkip = getWeakObj(skipResultWeak);
        if (resultSkip != null) resultSkip.toast(s);
    }
    private void requestPermissions(String[] permissions, int requestCode) {
        ICertification resultSkip = getWeakObj(skipResultWeak);
        if (resultSkip != null) resultSkip.requestPicPermission(permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHOTO_FRONT:
            case REQUEST_PHOTO_BACK:
                // Re-checks without requesting again, so a refusal ends in a toast instead of
                // another prompt.
                if (checkPermissions(activity, false, requestCode))
                    showSelectDialog(requestCode);
                break;
        }
    }
    private void showDiaFragment(BaseDialogFragment diaFragment, String tag) {
        ICertification resultSkip = getWeakObj(skipResultWeak);
        if (resultSkip != null && diaFragment != null)
            diaFragment.showNow(resultSkip.getFragmentManagerss(), tag);
    }

    /**
     * The host gets both results first; certification follows only if enabled and checkInfo
     * passes.
     */
    private void whenSucAll(ILifeChecker lifeChecker) {
        ICertification resultSkip = getWeakObj(skipResultWeak);
        if (resultSkip!=null) resultSkip.whenUploadAllSuc(fontFileInfo, backFileInfo);
        if (isCertificateAfterUpload&&checkInfo()) certificate(lifeChecker);
    }

    private void whenGetedInfo(UpFileBean infoFont, int side, boolean isSuc) {
        ICertification resultSkip = getWeakObj(skipResultWeak);
        // With auto certification off, the host gets null unless the front info exists and passes
        // checkInfo; the null test comes first so checkInfo never sees a null front.
        if (!isCertificateAfterUpload&&(infoFont==null||!checkInfo())) infoFont=null;
        if (resultSkip!=null) resultSkip.whenUpSucGetedInfo(infoFont, side,isSuc);
    }

    private void onCertificateResult(UpFileBean fontFileInfo, boolean isNet) {
        ICertification resultSkip = getWeakObj(skipResultWeak);
        if (resultSkip!=null) resultSkip.onCertificateResult(fontFileInfo,isNet);
    }

    public <E> E getWeakObj(WeakReference<E> weak) {
        return weak != null ? weak.get() : null;
    }

    /**
     * Always true, so choosing a photo starts uploading once both paths exist.
     */
    private boolean shouldUploadWhenSelected(){ return true;}

    /**
     * The bits above the low two give the side type, and type 3 resets both images and returns
     * true. Otherwise upBack clears the back only for type 2 with low bits 0, while !upBack clears
     * the front plus the back for type 2. Example: side 8 with upBack true is type 2 with low bits
     * 0, so the back is cleared and false is returned.
     */
    public boolean resetImgs(Context context, boolean upBack, int side, boolean isNet) {
        int sideType = side >> 2;
        if (sideType == (REQUEST_PHOTO_FRONT | REQUEST_PHOTO_BACK)) {
            resetAllImag(context);
            return true;
        }
        boolean hasBack = sideType == REQUEST_PHOTO_BACK;
        if (upBack) {
            if (hasBack)
                if ((side & 0b11) < REQUEST_PHOTO_FRONT) loadImagBack(context, null);
        } else {
            loadImagFront(context, null);
            if (hasBack)
                loadImagBack(context, null);
        }
        return false;
    }
}
