package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests for request signs.
 */
public class Md5Util {

    /**
     * The MD5 of the UTF-8 bytes of text as 32 lower-case hex digits; null text counts as "".
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As md5(text), in upper-case hex when upperCase is set.
     */
    public static String md5(String text, boolean upperCase) {
        String hex = md5(text);
        return upperCase ? hex.toUpperCase(java.util.Locale.US) : hex;
    }
}
