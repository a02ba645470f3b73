// Stand-in for OpenCV's Android loader interface (org.opencv.android.LoaderCallbackInterface),
// which only OpenCV's Android SDK ships.
package org.opencv.android;

/**
 * Receives the result of loading OpenCV's native library.
 */
public interface LoaderCallbackInterface {
    /** The library is loaded and OpenCV can be used. */
    int SUCCESS = 0;
    /** No app store to install the OpenCV Manager from. */
    int MARKET_ERROR = 2;
    /** The user declined to install the OpenCV Manager. */
    int INSTALL_CANCELED = 3;
    /** The installed OpenCV Manager does not match. */
    int INCOMPATIBLE_MANAGER_VERSION = 4;
    /** The native library could not be loaded. */
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);

    void onPackageInstall(int operation, InstallCallbackInterface callback);
}
