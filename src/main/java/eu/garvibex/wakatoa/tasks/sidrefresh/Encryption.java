/*
 * Turns config-file credentials into text and back with AES-GCM under one key built once from a
 * fixed string. encrypt draws a fresh IV on every call, so the same input gives a different text
 * each time. decrypt reads that IV back from the front of the text, so it can only open output of
 * encrypt made with this key.
 */
package eu.garvibex.wakatoa.tasks.sidrefresh;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the credentials in the config file. The text is Base64 of a random 12-byte IV
 * followed by the cipher text. null passes through as null.
 */
public class Encryption {
    private static final SecretKeySpec KEY = new SecretKeySpec("wakatoa-sid-key!".getBytes(StandardCharsets.UTF_8), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text) {
        if (text == null) return null;
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The packed bytes are the IV, the cipher text, then the 16-byte tag that GCM appends:
            // "secret" gives 12 + 6 + 16 = 34 bytes, which is 48 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        if (text == null) return null;
        try {
            byte[] data = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Bad Base64 (in decode) or data under 12 bytes (in this spec) throws
            // IllegalArgumentException, which is not caught here; a text that was altered or made
            // under another key fails the tag check in doFinal and leaves as
            // IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
