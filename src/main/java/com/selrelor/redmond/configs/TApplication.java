package com.selrelor.redmond.configs;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.AppVersionBean;
import com.selrelor.redmond.model.PlaceBean;

import app.robot.net.HttpsClient;
import app.util.AccountManager;
import app.util.PlaceManager;
import db.store.DatabaseManager;

/**
 * 应用入口：一次性初始化数据库、证书、图片加载与下载器，并保存全局状态
 */
public class TApplication extends Application {

    private static TApplication instance;

    /**
     * The main screen while it is alive; MainActivity sets it in onCreate and clears it in
     * onDestroy.
     */
    public static MainActivity mainActivity;

    /**
     * Length of the current service session; a positive value shows the service hint.
     */
    public static long sessionTime;

    private static AppVersionBean version;
    private static PlaceBean place;

    private boolean inForeground;

    public static TApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: classes loaded during set-up read getInstance() in their static fields.
        instance = this;
        DatabaseManager.getInstance(this).createTables();
        // Each HttpsClient request then trusts only the asset AmazonRootCA1.cer, which it reads
        // through getInstance().
        HttpsClient.installDefaultSslFactory(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .build());
        FileDownloader.setup(this);
        // The notification switches keep their last stored state across starts.
        AccountManager settings = AccountManager.getInstance();
        IntentKeys.NOTIFY_ACCEPT = settings.getBoolean("notify_accept", IntentKeys.NOTIFY_ACCEPT);
        IntentKeys.NOTIFY_SOUND = settings.getBoolean("notify_sound", IntentKeys.NOTIFY_SOUND);
        IntentKeys.NOTIFY_VIBRATE = settings.getBoolean("notify_vibrate", IntentKeys.NOTIFY_VIBRATE);
    }

    /**
     * The signed-in account as "00code-number", e.g. "0044-1234"; "" before sign-in.
     */
    public static String getAccountKey() {
        AccountManager account = AccountManager.getInstance();
        return PlaceManager.joinPlaceAndNumber(account.getString("loginName", ""),
                account.getString("place_num", ""));
    }

    public static String getStringById(int resId) {
        return instance.getString(resId);
    }

    /**
     * The latest app version the server reported, or null before the check ran.
     */
    public static AppVersionBean getVersion() {
        return version;
    }

    public static void setVersion(AppVersionBean value) {
        version = value;
    }

    public static PlaceBean getPlace() {
        return place;
    }

    public static void setPlace(PlaceBean value) {
        place = value;
    }

    public void setInForeground(boolean value) {
        inForeground = value;
    }
}
