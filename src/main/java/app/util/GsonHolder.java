package app.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app. Gson is thread-safe, so every caller may use the same
 * instance.
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
