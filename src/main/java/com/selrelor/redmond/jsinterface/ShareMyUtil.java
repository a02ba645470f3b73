package com.selrelor.redmond.jsinterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.selrelor.redmond.view.dialog.ShareDialog;

import app.util.Logger;
import app.util.RobotUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens the share picker for what a discovery page asks to share.
 */
public class ShareMyUtil {

    private ShareMyUtil() {
    }

    /**
     * Shows the share dialog on the activity's main thread. shareJson is the page's share request,
     * {"Title": "", "Text": "", "Url": ""} (each optional); text that is not JSON is shared as it
     * is. imagePath is the picture to share with it; empty shares a picture of the screen (the
     * page), as the dialog always makes an image share.
     */
    public static void shareText(Activity activity, String shareJson, String imagePath) {
        String title = "";
        String text = shareJson;
        String url = null;
        try {
            JSONObject json = new JSONObject(shareJson);
            title = json.optString("Title", "");
            text = json.optString("Text", "");
            url = json.optString("Url", "");
        } catch (JSONException e) {
            Logger.d("ShareMyUtil", "share text is not JSON, shared as it is");
        }
        activity.runOnUiThread(new ShowShareDialog(activity, title, text,
                TextUtils.isEmpty(url) ? null : url, TextUtils.isEmpty(imagePath) ? null : imagePath));
    }

    /**
     * Builds and shows the dialog; the platforms are listed in the order of the app's language.
     */
    private static class ShowShareDialog implements Runnable {
        private final Activity activity;
        private final String title;
        private final String text;
        private final String url;
        private final String imagePath;

        ShowShareDialog(Activity activity, String title, String text, String url, String imagePath) {
            this.activity = activity;
            this.title = title;
            this.text = text;
            this.url = url;
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            new ShareDialog(activity, RobotUtils.getLanguageOptions(RobotUtils.getAppLanguage()))
                    .setShareTitle(title)
                    .setShareText(text)
                    .setTitleUrl(url)
                    .setImagePath(imagePath != null ? imagePath : snapshot(activity))
                    .show();
        }

        /**
         * Saves what the screen shows to the cache folder; the file's path, or null when the
         * screen is not laid out yet or the file can't be written.
         */
        private static String snapshot(Activity activity) {
            View screen = activity.getWindow().getDecorView();
            if (screen.getWidth() == 0 || screen.getHeight() == 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File(activity.getCacheDir(), "share_page.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return file.getPath();
            } catch (IOException e) {
                Logger.d("ShareMyUtil", "page picture not saved: " + e.getMessage());
                return null;
            } finally {
                bitmap.recycle();
            }
        }
    }
}
