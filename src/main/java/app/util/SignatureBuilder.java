package app.util;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs account-server requests: HMAC-SHA256, keyed with the app secret, over the account, the
 * timestamp in seconds and the request id joined in that order, as lower-case hex.
 */
public class SignatureBuilder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SignatureBuilder() {
    }

    /**
     * For example account "0044-1234", timestamp 1700000000 and id "ab12" sign the text
     * "0044-12341700000000ab12".
     */
    public static String build(String secret, String account, long timestamp, String requestId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA256"));
            String text = (account == null ? "" : account) + timestamp + requestId;
            byte[] hash = mac.doFinal(text.getBytes(UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
