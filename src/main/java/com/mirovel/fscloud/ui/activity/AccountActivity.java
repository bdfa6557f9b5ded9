/*
 * Account screen: shows the user's current avatar and lets the user replace it from the camera or
 * the gallery, cropped square with a circular mask. It also opens password change and logs out
 * after a confirmation dialog. A new avatar goes through three steps: itemClick launches
 * PictureSelector with REQUEST_PIC_GET, and onActivityResult takes the first returned media and
 * hands its path to uploadImg. On upload success, modifyImg posts the returned URL to the server,
 * then updates the cached user, saves the login and refreshes both avatar views. Permission
 * results are passed on to AccountActivityPermissionsDispatcher.
 */
package com.mirovel.fscloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.PictureState;
import com.mirovel.fscloud.glide.GlideApp;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.dia.ConfirmDialogFrag;
import com.mirovel.fscloud.ui.dia.PicChoiceDiaFragment;
import com.mirovel.fscloud.util.GlideEngine;
import com.mirovel.fscloud.util.ListUtils;
import com.mirovel.fscloud.util.PictureSelectUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class AccountActivity extends BaseCurrencyTitleActivity implements PicChoiceDiaFragment.IItemClick, PictureSelectUtils.ISkipForResult, ConfirmDialogFrag.OnConfirmCallback {

    /**
     * Request code shared by the camera and gallery launches; onActivityResult reacts only to this
     * code combined with RESULT_OK.
     */
    private static final int REQUEST_PIC_GET=33;
    @BindView(R.id.account_icon)
    protected ImageView ivAva;
    /**
     * 用于修改头像成功后，作为临时图片替换之前的图片。
     */
    @BindView(R.id.account_icon_temp)
    protected ImageView ivAvaTemp;
    //选择图片相关缓存
    private final PictureState pictureState=new PictureState();

    private String fileTemp;

    private String urlTemp;
    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.account_management);
        // Loads the stored portrait with Glide's avatars() option; getUser() is dereferenced
        // directly, so a logged-in user is expected here.
        GlideApp.with(this).load(UserManager.getInstance().getUser().getPortrait()).avatars().into(ivAva);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_PIC_GET&&resultCode==Activity.RESULT_OK){
            List<LocalMedia> photos=PictureSelector.obtainMultipleResult(data);
            // Guards against a null or empty result list before reading index 0; only the first
            // item is ever used.
            if(ListUtils.isListValued(photos)){
                LocalMedia local=photos.get(0);
                // Uses the cropped file when the user cropped, otherwise the original path.
                String imgPath=local.isCut()?local.getCutPath():local.getPath();
                uploadImg(imgPath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher map the request code back to takeImg, takePhoto or the denial
        // toasts.
        AccountActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    public void itemClick(Activity activity, int position, int requestCode) {
        // 1：拍照，2：相册
        if(position==1){
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .enableCrop(true)
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .withAspectRatio(1, 1)// 裁剪比例
                    .forResult(REQUEST_PIC_GET);
        } else if(2==position){
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .enableCrop(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .withAspectRatio(1, 1)// 裁剪比例
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .forResult(REQUEST_PIC_GET);
        }
    }

    @Override
    public void onSkipForResult(Intent intent, int requestCode) {
        // Lets PictureSelectUtils start its own intent for a result from this activity.
        startActivityForResult(intent,requestCode);
    }

    /**
     * 点击修改头像
     */
    private void showPicSelectDia(){
        // showNow commits the dialog fragment synchronously, unlike show.
        new PicChoiceDiaFragment().showNow(getSupportFragmentManager(),"picSelect");
    }

    /**
     * Clears the cached picture state before the album pick; the dispatcher calls this once
     * storage permission is held.
     */
    void takeImg(){
        pictureState.reset();
        PictureSelectUtils.getByAlbum(this);
    }

    /**
     * Reached after camera and storage permission are granted; here it only resets the picture
     * state.
     */
    void takePhoto(){
        pictureState.reset();
    }

    void photoRation(final PermissionRequest request){
        // Used for the rationale step; it goes straight on to the system permission prompt without
        // showing extra UI.
        request.proceed();
    }

    void photoDenied(){
        toast("\u60a8\u62d2\u7edd\u4e86\u62cd\u7167\u6216\u5b58\u50a8\u6743\u9650\uff0c\u65e0\u6cd5\u62cd\u7167");
    }

    void photoNever(){
        toast("\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u62cd\u7167\u548c\u5b58\u50a8\u6743\u9650\u540e\u7ee7\u7eed");
    }

    @OnClick({R.id.account_ava,R.id.account_modify_pwd})
    public void itemClick(View view) {
        if(view.getId()==R.id.account_ava){
            showPicSelectDia();
        } else{
            startActivity(new Intent(this,ModifyPwdActivity.class));
        }
    }

    @OnClick(R.id.account_logout)
    public void logoutClick(View view){
        // The user's answer comes back through onConfirmCallback.
        ConfirmDialogFrag.newInstance(getString(R.string.login_out_confirm),0).show(getSupportFragmentManager(),"confirm");
    }

    @Override
    public boolean onConfirmCallback(int clickItem) {
        // A clickItem of 1 or more logs out, while 0 or less keeps the session; false is returned
        // in both cases.
        if(clickItem>=1){
            logout();
        }
        return false;
    }

    private void logout(){
        //执行网络层注销
        NetUtils.getNetAdapter().logout();
        UserManager.logout();
        MainActivity.back(this,true);
    }

    private void uploadImg(String filePath){
        // The local path rides on the callback as str1 so the success handler can pass it on to
        // modifyImg.
        NetUtils.getNetAdapter().uploadFile(filePath,new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((data,netb)->{
                    if(null!=data){
                        modifyImg(data.getStr(),netb.getStr1());
                    } else{
                        // A null payload goes into the same error path, which toasts the message.
                        netb.onError(null,"\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                    }
                }).setOnNetGetError((code,msg,netb)->toast(msg)).setStr1(filePath));
    }

    /**
     * 图片上传成功，获取到了图片Url
     * @param imgUrl
     */
    private void modifyImg(String imgUrl,String filePath){
        // One-entry map carrying the new portrait URL for the edit request.
        ArrayMap args=new ArrayMap(1);
        args.put("portrait",imgUrl);
        NetUtils.getNetAdapter().postObtainSingle("app/user/editportrait",args,new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((d,netb)->{
                    UserManager.getInstance().getUser().setPortrait(netb.getStr1());
                    UserManager.saveLogin(this);
                    GlideApp.with(this).load(netb.getTagStr()).avatars().into(ivAva);
                    GlideApp.with(this).load(netb.getStr1()).avatars().into(ivAvaTemp);
                    toast("\u4fee\u6539\u5934\u50cf\u6210\u529f");
                    // RESULT_OK tells the calling screen that the avatar changed.
                    setResult(RESULT_OK);
                })
                .setOnNetGetError((code,msg,netb)->toast(msg))
                .setStr1(imgUrl)
        .setTagStr(filePath));
    }
}
