package app.robot.client.util.text;

/**
 * Makes Base64 text fit the character set of a thing attribute value (letters, digits and
 * "_.,@/:#-"): the line breaks that Android's encoder puts inside long text are dropped, "+"
 * becomes "-" and the "=" padding becomes "_". "P+a/b=\n" gives "P-a/b_".
 */
public class Base64Sanitizer {

    private Base64Sanitizer() {
    }

    public static String sanitize(String base64) {
        if (base64 == null) {
            return null;
        }
        return base64.replace("\r", "").replace("\n", "").replace('+', '-').replace('=', '_');
    }
}
