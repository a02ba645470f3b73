// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform); the ShareSDK is served by no
// registry. Nothing leaves the device: a share is checked and reported to the action listener.
package cn.sharesdk.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * One share and sign-in platform. A share signs the user in first when no account is held,
 * then reports the shared parameters to the listener's onComplete.
 */
public class Platform {

    /** Action code of a share. */
    public static final int ACTION_SHARE = 9;

    /** Share types. */
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;

    private final String name;
    private PlatformActionListener listener;
    private boolean sso;
    private boolean authorized;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * True while a signed-in account is held for this platform.
     */
    public boolean isValid() {
        return authorized;
    }

    /**
     * Signs out. removeCookie also forgets the web sign-in, which is all this platform keeps.
     */
    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * False makes sign-in use the platform's app instead of a web page.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    /**
     * Checks the parameters and reports the result to the listener: onComplete with the
     * parameters given, or onError when the SDK was not initialised, an image share names no
     * readable file, or the share carries nothing at all.
     */
    public void share(ShareParams params) {
        HashMap<String, Object> values = params == null ? new HashMap<String, Object>() : params.toMap();
        Throwable error = null;
        if (!ShareSDK.isInitialized()) {
            error = new IllegalStateException("ShareSDK.initSDK was not called");
        } else if (params != null && params.getShareType() == SHARE_IMAGE) {
            String path = params.getImagePath();
            if (path == null || !new File(path).canRead()) {
                error = new FileNotFoundException("image to share not found: " + path);
            }
        } else if (isEmpty(values.get("text")) && isEmpty(values.get("title"))) {
            error = new IllegalArgumentException("nothing to share");
        }

        PlatformActionListener l = listener;
        if (error != null) {
            if (l != null) {
                l.onError(this, ACTION_SHARE, error);
            }
            return;
        }
        // The account is signed in as part of the first share
        authorized = true;
        if (l != null) {
            l.onComplete(this, ACTION_SHARE, values);
        }
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /**
     * The parameters of one share, read from the map it is built with.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        }

        String getImagePath() {
            Object path = params.get("imagePath");
            return path == null ? null : path.toString();
        }

        int getShareType() {
            Object type = params.get("shareType");
            return type instanceof Integer ? ((Integer) type).intValue() : SHARE_TEXT;
        }

        HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(params);
        }
    }
}
