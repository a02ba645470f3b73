package com.selrelor.redmond.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.AppVersionBean;
import com.selrelor.redmond.service.DownloadCallback;
import com.selrelor.redmond.service.UpdateService;
import com.selrelor.redmond.view.dialog.ProgressDialog2;
import com.yanzhenjie.permission.AndPermission;

import app.util.AccountManager;
import app.util.AppInfo;
import app.util.CommonUtils;
import app.util.FileDirectories;

import java.io.File;

/**
 * The app's own version screen. It shows the installed and the newest version; the update button
 * downloads the new APK through UpdateService, shows the progress in a dialog and then installs
 * it. The version arrives as a Serializable AppVersionBean in "intent_bean", else the one the
 * server announced at login is used.
 */
public class CheckVersionActivity extends BaseActivity {
    AppVersionBean versionBean;
    int currentVersionCode;
    String currentVersion;
    ProgressDialog2 downloadDialog;
    UpdateService.UpdateBinder updateBinder;
    DownloadCallback updateCallback;
    private UpdateServiceConnection connection;
    private boolean serviceBound = false;
    private TextView currentText;
    private TextView latestText;

    /**
     * The public beta's own URL when there is one, else the regular upgrade URL.
     */
    private String getDownloadUrl() {
        if (!TextUtils.isEmpty(versionBean.getPublic_Beta_URL())) {
            return versionBean.getPublic_Beta_URL();
        }
        return versionBean.getUpgradeUrl();
    }

    /**
     * Binds to the update service; once bound, the connection attaches updateCallback and shows
     * the dialog. Already bound, the callback is attached again at once.
     */
    private void bindUpdateService() {
        if (updateBinder != null) {
            if (updateBinder.attachListener(updateCallback) && !downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            return;
        }
        if (!serviceBound) {
            serviceBound = bindService(new Intent(context, UpdateService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Starts (or, after a failure, restarts) the download of the newest version.
     */
    final void startUpdate() {
        if (versionBean == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("intent_str", getDownloadUrl());
        startService(intent);
        downloadDialog.setMessage(getString(R.string.version_downloading));
        downloadDialog.setProgress(100, 0);
        // Shown here, since the service may not have started the download yet when it binds.
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
        bindUpdateService();
    }

    /**
     * An APK already downloaded for the newest version is installed at once; otherwise the
     * download starts.
     */
    final void checkAndUpdate() {
        File apk = new File(FileDirectories.getInstance().getApkPath());
        if (apk.exists() && !UpdateService.isRunning) {
            PackageInfo info = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            if (info != null && info.versionCode >= versionBean.getLatestVersion()) {
                installApk();
                return;
            }
        }
        startUpdate();
    }

    /**
     * Installing needs the permission to install packages; without it the system settings page
     * for it opens (request 1001).
     */
    final void installApk() {
        AndPermission.with(context)
                .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .callback(new InstallPermissionListener(this))
                .start();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_check_version;
    }

    @Override
    protected void findViews() {
        currentText = (TextView) findViewById(R.id.checkApp_txt_current);
        latestText = (TextView) findViewById(R.id.checkApp_txt_latest);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_check_version);
        titleView.setBackBtn(R.string.back);

        if (getIntent().getExtras() != null) {
            versionBean = (AppVersionBean) getIntent().getExtras().getSerializable("intent_bean");
        }
        if (versionBean == null) {
            versionBean = TApplication.getVersion();
        }
        if (versionBean == null) {
            versionBean = AccountManager.getInstance().getAppVersion();
        }
        currentVersionCode = AppInfo.getVersionCode(context);
        currentVersion = AppInfo.getVersionName(context);

        currentText.setText(getString(R.string.check_version_current, currentVersion));
        if (versionBean != null && versionBean.getLatestVersion() > currentVersionCode) {
            String latest = TextUtils.isEmpty(versionBean.getPublic_Beta_Version())
                    ? String.valueOf(versionBean.getLatestVersion()) : versionBean.getPublic_Beta_Version();
            latestText.setText(getString(R.string.version_new, latest));
        } else {
            latestText.setText(getString(R.string.version_is_new, currentVersion));
        }

        updateCallback = new UpdateDownloadListener(this);
        connection = new UpdateServiceConnection(this);
        downloadDialog = new ProgressDialog2(context);
        downloadDialog.setDialogTitle(getString(R.string.title_check_version));
        downloadDialog.setLeftButtonDismiss(getString(R.string.cancel), null);
        downloadDialog.setRightButton(getString(R.string.update), new VersionRefreshListener(this));
        downloadDialog.setOnDismissListener(new UpdateDismissListener(this));

        // A download still running from an earlier visit is shown again.
        if (UpdateService.isRunning) {
            bindUpdateService();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.checkApp_txt_update).setOnClickListener(new DownloadClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the install permission page: install if the permission was given there.
        if (1001 == requestCode && Build.VERSION.SDK_INT >= 26 && getPackageManager().canRequestPackageInstalls()) {
            CommonUtils.installApk(this, CommonUtils.getFileUri(context,
                    new File(FileDirectories.getInstance().getApkPath())));
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        if (serviceBound) {
            if (updateBinder != null) {
                updateBinder.detachListener();
            }
            unbindService(connection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
