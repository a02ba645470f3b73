package app.util;

import com.selrelor.redmond.configs.TApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads JSON files shipped in res/raw.
 */
public class LocalJsonLoader {

    private LocalJsonLoader() {
    }

    /**
     * The raw resource parsed as one JSON object (UTF-8), or null when it cannot be read or is not
     * a JSON object.
     */
    public static JSONObject loadRawJson(int rawResId) {
        InputStream in = null;
        try {
            in = TApplication.getInstance().getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        } finally {
            CommonUtils.closeQuietly(in);
        }
    }
}
