// Stand-in for OpenCV's Android install callback (org.opencv.android.InstallCallbackInterface),
// which only OpenCV's Android SDK ships.
package org.opencv.android;

/**
 * Lets the app answer a request to install the OpenCV Manager.
 */
public interface InstallCallbackInterface {
    /** The OpenCV Manager is not installed yet. */
    int NEW_INSTALLATION = 0;
    /** An installation of the OpenCV Manager is already running. */
    int INSTALLATION_PROGRESS = 1;

    String getPackageName();

    /** Gives up on the installation. */
    void cancel();

    /** Waits for the running installation to end. */
    void wait_install();
}
