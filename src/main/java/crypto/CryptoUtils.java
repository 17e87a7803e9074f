package crypto;

import android.util.Base64;

import com.quarinex.basic.utils.preferences.PreferencesHelper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config3.AppConfig;

/**
 * AES encryption of the POS member login (cryption4pos): a random 16-byte iv per login, data
 * encrypted with AES/CBC/PKCS5Padding and sent as Base64. The first step encrypts with the
 * platform key (a setting: manifest meta-data "pos_memberLoginKey", or "pos_memberLoginKeyTest"
 * when the POS settings switch the member login to the test environment); the second step with
 * the secret key the server returned.
 */
public class CryptoUtils {

    private static final String TEST_ENVIRONMENT_PREF = "member_login_key_test_environment";

    public static byte[] generateIv() {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    public static String encodeIv(byte[] iv) {
        return Base64.encodeToString(iv, Base64.NO_WRAP);
    }

    /**
     * Encrypts data with the key's UTF-8 bytes, cut or zero-padded to 16 bytes (AES-128).
     */
    public static String encrypt(String key, byte[] iv, String data) {
        try {
            byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] out = cipher.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The platform key of the member login. The key is configured per build for the platform;
     * platformNum is the platform that asks for it.
     */
    public static String getPlatformKey(String platformNum) {
        boolean test = PreferencesHelper.getBoolean(TEST_ENVIRONMENT_PREF, false);
        return AppConfig.getString(test ? "pos_memberLoginKeyTest" : "pos_memberLoginKey");
    }
}
