package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Folders for screenshots, video frames and exported videos, under the app's files folder.
 */
public class ImageCache {

    private static ImageCache instance;

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Folder for saved screenshots, or null when it cannot be created.
     */
    public String getCacheDir() {
        File dir = new File(FileDirectories.getInstance().getRootDir(), "screenshots");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /**
     * A screenshot file named by the time, e.g. ".../screenshots/img_1700000000000.png".
     */
    public String getCacheFile(long time) {
        return folder("screenshots") + "img_" + time + ".png";
    }

    /**
     * Folder of captured video frames, ending with a separator.
     */
    public String getImageDir() {
        return folder("frames");
    }

    /**
     * A frame file in getImageDir(), named by the time.
     */
    public String getImagePath(long time) {
        return getImageDir() + "img_" + time + ".png";
    }

    /**
     * An exported video, e.g. name "clip" gives ".../videos/clip.mp4".
     */
    public String getVideoPath(String name) {
        return folder("videos") + name + ".mp4";
    }

    /**
     * Tells observers of the media store that an image row was added at this URI.
     */
    public static void registerUri(Context context, Uri uri) {
        if (uri != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    private String folder(String name) {
        File dir = new File(FileDirectories.getInstance().getRootDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
