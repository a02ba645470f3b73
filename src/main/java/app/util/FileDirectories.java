package app.util;

import android.content.Context;

import com.selrelor.redmond.configs.TApplication;

import java.io.File;

/**
 * Where the app keeps its files: all under the app's external files folder (its internal files
 * folder when there is no external storage). Folder paths end with a separator, and folders are
 * created when first asked for.
 */
public class FileDirectories {

    private static FileDirectories instance;

    private final File root;

    private FileDirectories(Context context) {
        File dir = context.getExternalFilesDir(null);
        root = dir != null ? dir : context.getFilesDir();
    }

    public static synchronized FileDirectories getInstance() {
        if (instance == null) {
            instance = new FileDirectories(TApplication.getInstance());
        }
        return instance;
    }

    /**
     * The app's base folder, ending with a separator.
     */
    public String getRootDir() {
        return folder(null);
    }

    /**
     * Folder of the users' avatar images.
     */
    public String getAvatarDir() {
        return folder("avatar");
    }

    /**
     * Folder of the robots' voice packages; one sub-folder per package id.
     */
    public String getVoicePath() {
        return folder("voice");
    }

    /**
     * The downloaded app update; its partial download sits beside it with ".temp" added.
     */
    public String getApkPath() {
        return folder("update") + "app-update.apk";
    }

    /**
     * The photo the camera writes when the user takes a new avatar.
     */
    public String getCaptureFilePath() {
        return folder("avatar") + "capture.jpg";
    }

    /**
     * The cropped avatar the crop screen writes.
     */
    public String getCropFilePath() {
        return folder("avatar") + "crop.jpg";
    }

    private String folder(String name) {
        File dir = name == null ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
