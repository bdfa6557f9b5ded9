/*
 * Settings screen that shows the app version and the cache size, opens the about and feedback
 * screens, and clears the cache. Every cache action goes through
 * SettingActivityPermissionsDispatcher with a mode. Mode 1 refreshes the size label, mode 0 shows
 * the confirm dialog, and mode -1 clears the cache in the background. The dispatcher calls
 * cacheActivon once storage permission is held or granted, and cacheDea or cacheNever on denial;
 * those three methods keep the two permission flags in step.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.VersionInfos;
import com.mirovel.fscloud.ui.dia.ConfirmDialogFrag;
import com.mirovel.fscloud.util.CommonNoParamAsyncTask;
import com.mirovel.fscloud.util.FileUtil;
import com.mirovel.fscloud.util.VersionUtil;

import permissions.dispatcher.PermissionRequest;

public class SettingActivity extends BaseCurrencyTitleActivity implements ConfirmDialogFrag.OnConfirmCallback {

    @BindView(R.id.setting_tx_version)
    protected TextView tvVersion;

    @BindView(R.id.setting_clear_num)
    protected TextView tvCache;

    private VersionInfos versionInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ssss", "onCreate: base="+getBaseContext());
        titleHelper.setTitle(R.string.setting);
        tvVersion.setText(VersionUtil.getVersion(this));

        // An optional VersionInfos passed under "ex_datas" is kept here only to forward it to
        // AboutActivity.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ex_datas")) {
            versionInfos = intent.getParcelableExtra("ex_datas");
        }

    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 1 refreshes the cache size on every resume. If storage permission is missing, this
        // asks for it instead, until the user has denied it once; the clear-cache tap still asks.
        if (hasCachePermission || !cacheDenied)
            SettingActivityPermissionsDispatcher.cacheActivonWithPermissionCheck(this, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which runs the pending cache mode on a grant or one
        // of the denial callbacks otherwise.
        SettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.setting_about, R.id.setting_clear_cache, R.id.setting_feedback})
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.setting_about:
                Intent intent = new Intent(this, AboutActivity.class);
                if(versionInfos != null){
                    intent.putExtra("ex_datas", versionInfos);
                }
                startActivity(intent);
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            // Only the clear-cache item reaches here. When permission is already recorded, mode 0
            // asks for confirmation. Otherwise mode 1 requests permission, and a grant only
            // refreshes the size, so a second tap is needed to clear.
            default:
                if(hasCachePermission){
                    SettingActivityPermissionsDispatcher.cacheActivonWithPermissionCheck(this, 0);
                }else{
                    SettingActivityPermissionsDispatcher.cacheActivonWithPermissionCheck(this, 1);
                }

                break;
        }
    }

    @Override
    public boolean onConfirmCallback(int code) {
        // Codes of 1 or more start the background clear (mode -1); lower codes do nothing. Returns
        // true in every case.
        if(code >= 1){
            SettingActivityPermissionsDispatcher.cacheActivonWithPermissionCheck(this, -1);
        }
        return true;
    }

    private void showConfirmDia(){
        ConfirmDialogFrag.newInstance("确认清除所有缓存？", 0).show(getSupportFragmentManager(), "confirm");
    }

    /**
     * Set only in cacheActivon and cleared on denial. It decides whether a clear-cache tap
     * confirms or re-requests permission, and lets a resume refresh the size after a denial.
     */
    private boolean hasCachePermission;
    /**
     * Set on denial, so closing the permission prompt does not ask again on resume.
     */
    private boolean cacheDenied;

    /**
     * Runs only once storage permission is held, so it first records that. A positive mode
     * refreshes the label; if sizing fails, the error is printed and the old text stays. Zero
     * opens the confirm dialog. A negative mode clears all cache off the main thread and then
     * re-reads the size; if sizing throws there, the null result becomes an empty label.
     */
    void cacheActivon(int code) {
        hasCachePermission = true;
        if(code > 0){
            try{
                tvCache.setText(FileUtil.getCacheSizeStr(this));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(code == 0) {

            showConfirmDia();

        }else{
            new CommonNoParamAsyncTask<String>(this)
                    .setDoInBackground(task-> {
                        FileUtil.clearAllCache(this);
                        try{
                            return FileUtil.getCacheSizeStr(this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return null;
                    })
                    .setPostExcute((s,task)->{
                        if(s == null){
                            s = "";
                        }
                        tvCache.setText(s);
                    })
                    .excute();
        }
    }

    /**
     * Handles a denial that can still be asked again: it shows a toast and sets the flags so a
     * resume stops re-asking.
     */
    void cacheDea() {
        toast("请允许获取存储权限才能获取和操作缓存");
        hasCachePermission = false;
        cacheDenied = true;
    }

    /**
     * Skips any explanation and goes straight to the system prompt.
     */
    void cacheRation(PermissionRequest request) {

        request.proceed();
    }

    /**
     * Handles a permanent denial: the toast points to the system settings, and the flags are set
     * as in cacheDea.
     */
    void cacheNever() {
        toast("请在系统设置中允许本应用获取存储权限才能获取和操作缓存");
        hasCachePermission = false;
        cacheDenied = true;
    }
}
