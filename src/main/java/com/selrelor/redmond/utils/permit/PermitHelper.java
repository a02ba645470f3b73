/*
 * request hands the permissions and a Listener to AndPermission. The Listener turns onSucceed into
 * callback.onGranted, and turns onFailed into callback.onDenied with the refused permissions.
 * Request codes are ignored, and each request gets its own Listener.
 */
package com.selrelor.redmond.utils.permit;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Asks for runtime permissions through AndPermission and reports the outcome to a
 * PermissionCallback.
 */
public class PermitHelper {

    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        // callback must not be null, because the Listener calls it without checking.
        AndPermission.with(activity)
                .permission(permissions)
                .callback(new Listener(callback))
                .start();
    }

    private static final class Listener implements PermissionListener {
        private final PermissionCallback callback;

        Listener(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // The list of granted permissions is dropped, since onGranted takes no arguments.
            callback.onGranted();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Passes the refused permissions on; by default onDenied does nothing with them.
            callback.onDenied(deniedPermissions);
        }
    }
}
