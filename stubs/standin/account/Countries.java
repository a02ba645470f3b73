/*
 * Part of the stand-in of the app's account server: its table of countries and their calling
 * codes in each language the app asks for (country_code). The server keeps the same table the
 * app ships for offline use, read from the app's res/raw files.
 */
package standin.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Country names to calling codes ("United States" -> "+1"), by app language.
 */
final class Countries {

    private static final Map<String, JsonObject> loaded = new HashMap<String, JsonObject>();

    private Countries() {
    }

    /** A copy of the table in the language ("en", "de", "zh-Hans", "zhTW", ...), or null. */
    static synchronized JsonObject forLanguage(String language) {
        String file = fileOf(language == null ? "en" : language);
        JsonObject table = loaded.get(file);
        if (table == null) {
            File source = new File(folder(), file + ".json");
            if (!source.isFile()) {
                return null;
            }
            try {
                Reader in = new InputStreamReader(new FileInputStream(source), "UTF-8");
                try {
                    table = JsonParser.parseReader(in).getAsJsonObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                return null;
            }
            loaded.put(file, table);
        }
        return table.deepCopy();
    }

    private static String fileOf(String language) {
        if (language.equalsIgnoreCase("zh-Hans")) {
            return "zh_hans";
        } else if (language.equalsIgnoreCase("zhTW")) {
            return "zh_tw_hk";
        }
        return language.toLowerCase();
    }

    private static File folder() {
        String path = System.getProperty("standin.account.countries");
        return new File(path != null ? path : "src/main/res/raw");
    }
}
