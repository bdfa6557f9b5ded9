/*
 * onCreate shows the installed version, then reads the VersionInfos extra and compares its version
 * number with the installed versionCode to decide whether to show the update button. download
 * hands the url and a target path to DownloadManagerUtil and toasts its error or a downloading
 * notice.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.VersionInfos;
import com.mirovel.fscloud.util.DownloadManagerUtil;
import com.mirovel.fscloud.util.PictureSelectUtils;
import com.mirovel.fscloud.util.VersionUtil;

/**
 * About screen: the installed version and, from the VersionInfos in "ex_datas", the server's
 * version with its update text. The download is offered only when the server's version is newer.
 */
public class AboutActivity extends BaseCurrencyTitleActivity {
    /**
     * Set only in onCreate; download runs only after a non-null value was found there.
     */
    private VersionInfos versionInfos;

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.about_us);
        ((TextView) findViewById(R.id.about_tx_version)).setText(getString(R.string.v_, VersionUtil.getVersion(this)));
        // Without the extra, only the installed version is shown and the update button keeps its
        // layout default.
        versionInfos = getIntent().getParcelableExtra(EX_DATAS);
        if (versionInfos == null) {
            return;
        }
        ((TextView) findViewById(R.id.about_tx_title)).setText(versionInfos.getUpdateTitle());
        ((TextView) findViewById(R.id.about_tx_new_version)).setText(getString(R.string.v_, versionInfos.getVerName()));
        ((TextView) findViewById(R.id.about_tx_content)).setText(versionInfos.getContentStr());
        // Strictly newer only: a server version of 12 against an installed 12 shows nothing, while
        // 13 shows the button.
        if (versionInfos.getVerNum() > getVersionCode()) {
            View update = findViewById(R.id.about_update);
            update.setVisibility(View.VISIBLE);
            update.setOnClickListener(v -> download());
        }
    }

    private int getVersionCode() {
        try {
            // Reads PackageInfo.versionCode for this package.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 if the package is not found, so any positive server version then counts as
            // newer.
            return 0;
        }
    }

    private void download() {
        long id = DownloadManagerUtil.download(this, versionInfos.getDownUrl(), getString(R.string.app_name),
                versionInfos.getUpdateTitle(), PictureSelectUtils.createFilePathStr("down", "fscloud", ".apk"), true);
        // A null error text is taken as success and leads to the downloading toast.
        String error = DownloadManagerUtil.getErrorStr(id);
        toast(error != null ? error : getString(R.string.about_downloading));
    }
}
