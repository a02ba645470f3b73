// Stand-in for OpenCV's Android loader callback (org.opencv.android.BaseLoaderCallback), which
// only OpenCV's Android SDK ships.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Default handling of the load result: success needs nothing; a failure or an install request
 * is logged, and an install request is declined, as there is no OpenCV Manager to install here.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";

    /** May be null: callers build the callback before their context is set. */
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        switch (status) {
            case SUCCESS:
                break;
            case MARKET_ERROR:
                Log.e(TAG, "Package installation failed: no app store to install from");
                break;
            case INSTALL_CANCELED:
                Log.d(TAG, "OpenCV library installation was canceled");
                break;
            case INCOMPATIBLE_MANAGER_VERSION:
                Log.e(TAG, "OpenCV Manager service is incompatible with this app");
                break;
            default:
                Log.e(TAG, "OpenCV loading failed, status " + status);
                break;
        }
    }

    @Override
    public void onPackageInstall(int operation, InstallCallbackInterface callback) {
        if (callback == null) {
            return;
        }
        switch (operation) {
            case InstallCallbackInterface.NEW_INSTALLATION:
                Log.d(TAG, "OpenCV Manager is not installed; declining " + callback.getPackageName());
                callback.cancel();
                break;
            case InstallCallbackInterface.INSTALLATION_PROGRESS:
                Log.d(TAG, "Waiting for the OpenCV Manager installation to end");
                callback.wait_install();
                break;
            default:
                break;
        }
    }
}
