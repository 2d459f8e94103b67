/*
 * One static encrypt call: hash the key string into a 16-byte AES key, encrypt the UTF-8 body,
 * then Base64 the bytes. The same body and key always give the same output, since ECB takes no IV.
 */
package fr.s.rf.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the 16-byte MD5 of the key string as the key; the result is
 * Base64 without line breaks. The backend decrypts with the same rule.
 */
public class CryptoUtil {

    public static String encrypt(String body, String key) {
        try {
            // A null key or body throws NullPointerException, which is not caught here.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            byte[] encrypted = cipher.doFinal(body.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Java platforms are required to provide MD5 and AES/ECB/PKCS5Padding, so this path is
            // not expected, and the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
