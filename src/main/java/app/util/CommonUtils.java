package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Small helpers shared by the whole app: dp and screen sizes, text checks, closing streams, touch
 * hit tests, hashing and a few system queries.
 */
public class CommonUtils {

    /**
     * Authority of the FileProvider declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.selrelor.redmond.fileProvider";

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private CommonUtils() {
    }

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel; for example
     * 20 dp at density 3 gives 60.
     */
    public static int dpToPxRounded(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * Screen width in pixels for the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system status bar in pixels, from the framework's status_bar_height dimension;
     * 0 when the framework has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * An oval filled with color and outlined with a stroke of the given width and color.
     */
    public static GradientDrawable createOvalDrawableWithStroke(int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * True when the touch lands on one of the views (the event's raw screen point falls inside a
     * view's on-screen rectangle); callers negate it to act on touches outside all of them. Null
     * entries are skipped.
     */
    public static boolean isTouchInside(MotionEvent event, View[] views) {
        float x = event.getRawX();
        float y = event.getRawY();
        int[] location = new int[2];
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(location);
            if (x >= location[0] && x < location[0] + view.getWidth()
                    && y >= location[1] && y < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses HTML markup into styled text, in the legacy mode on every API level.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * True when at least one field holds no text.
     */
    public static boolean isAnyEmpty(EditText... inputs) {
        for (EditText input : inputs) {
            if (TextUtils.isEmpty(input.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the button enabled only while every field holds text: the state is set now and
     * again after each edit of any field.
     */
    public static void bindButtonEnable(View button, EditText[] inputs) {
        button.setEnabled(!isAnyEmpty(inputs));
        TextWatcher watcher = new EnableWatcher(button, inputs);
        for (EditText input : inputs) {
            input.addTextChangedListener(watcher);
        }
    }

    /**
     * Closes each non-null closeable, ignoring failures.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logError(e);
            }
        }
    }

    /**
     * Sleeps the calling thread; an interrupt ends the wait early and stays set on the thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters long.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inflates GZIP data; data that is not GZIP throws IllegalArgumentException.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        InputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not GZIP data", e);
        } finally {
            closeQuietly(in);
        }
        return out.toByteArray();
    }

    /**
     * Turns "\\uXXXX" escapes into the characters they name; other text is kept. For example
     * "\\u673a\\u5668" gives two CJK characters.
     */
    public static String unescapeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, 4)) {
                builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                builder.append(c);
                i++;
            }
        }
        return builder.toString();
    }

    private static boolean isHex(String text, int start, int count) {
        if (start + count > text.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Quotes a name as an SQL identifier: wrapped in double quotes, inner quotes doubled.
     */
    public static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * SSID of the Wi-Fi network the phone is on, as the system reports it (usually in quotes), or
     * null when Wi-Fi is not connected.
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return info.getSSID();
    }

    /**
     * True when this app's process is not the one in front, i.e. another app has the screen.
     */
    public static boolean isOtherAppOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A content URI from the app's FileProvider on API 24 and later, a file URI before.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Hands the APK to the system installer.
     */
    public static void installApk(Activity activity, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Re-checks the fields after each edit and enables the button only when none is empty.
     */
    private static class EnableWatcher implements TextWatcher {
        private final View button;
        private final EditText[] inputs;

        EnableWatcher(View button, EditText[] inputs) {
            this.button = button;
            this.inputs = inputs;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            button.setEnabled(!isAnyEmpty(inputs));
        }
    }
}
