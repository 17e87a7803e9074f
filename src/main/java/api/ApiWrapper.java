package api;

import java.security.SecureRandom;

/**
 * Request helpers of the login page.
 */
public class ApiWrapper {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random 12-digit code: the key a captcha image is made for and checked against. */
    public static String getRandom12Code() {
        StringBuilder sb = new StringBuilder(12);
        for (int i = 0; i < 12; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
