/*
 * Encrypts and decrypts strings with one cached AES key, and hashes text with SHA-256. init must
 * run first to name the key file. getKey then loads or generates the key under the class lock and
 * keeps it until init is called again. encrypt and decrypt both get the key through getKey, so the
 * first of them after init may read or write the file.
 */
package com.dramefen.mypasswords.data;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a random IV per value; the output is Base64 of the IV followed by the cipher text.
 * The key is made on first use and kept in the file handed to init.
 */
public final class PasswordCrypto {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 32 bytes gives AES-256; if the single read of the key file does not return exactly 32 bytes,
     * getKey throws.
     */
    private static final int KEY_SIZE = 32;
    /**
     * AES block size, and the length of the IV prefix that decrypt splits off.
     */
    private static final int IV_SIZE = 16;

    private static File keyFile;
    private static SecretKeySpec key;

    private PasswordCrypto() {}

    /**
     * Sets where the key lives. The key is read, or made, on the next encrypt or decrypt.
     */
    static synchronized void init(File file) {
        keyFile = file;
        // Clearing the cached key makes the next getKey use the new file rather than the old key.
        key = null;
    }

    private static synchronized SecretKeySpec getKey() throws IOException {
        if (key == null) {
            byte[] bytes = new byte[KEY_SIZE];
            // An existing file wins. A key is generated and written only when no file exists, so
            // with a new key, values encrypted earlier can no longer be decrypted.
            if (keyFile.exists()) {
                try (FileInputStream in = new FileInputStream(keyFile)) {
                    if (in.read(bytes) != KEY_SIZE) {
                        throw new IOException("Bad key file");
                    }
                }
            } else {
                new SecureRandom().nextBytes(bytes);
                try (FileOutputStream out = new FileOutputStream(keyFile)) {
                    out.write(bytes);
                }
            }
            key = new SecretKeySpec(bytes, "AES");
        }
        return key;
    }

    /**
     * SHA-256 of the text, as lowercase hex. Needs no key.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so the result is always 64 characters; for
                // example, byte -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plain) throws GeneralSecurityException, IOException {
        byte[] iv = new byte[IV_SIZE];
        // A fresh IV per call makes equal inputs encrypt differently, which is why stored values
        // cannot be matched without decrypting them.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));

        // The layout is 16 IV bytes and then the padded cipher text. For example, a 5-byte input
        // pads to 16 bytes, which gives 32 bytes and 44 Base64 characters.
        byte[] out = new byte[IV_SIZE + body.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(body, 0, out, IV_SIZE, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException, IOException {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are the IV and the rest is cipher text, mirroring the layout
        // encrypt builds.
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_SIZE));
        byte[] plain = cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
