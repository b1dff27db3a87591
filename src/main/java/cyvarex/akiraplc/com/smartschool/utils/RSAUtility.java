package cyvarex.akiraplc.com.smartschool.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment gateway's parameters with the RSA public key it hands out (base64 of the
 * X.509 key), as the gateway's page expects them: RSA/PKCS#1, answered as base64.
 */
public class RSAUtility {

    /**
     * The base64 cipher text of plainText, or null when the key or the text cannot be used.
     */
    public static String encrypt(String plainText, String key) {
        try {
            byte[] keyBytes = Base64.decode(key.trim(), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
