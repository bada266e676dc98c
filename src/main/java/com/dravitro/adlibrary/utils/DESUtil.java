/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as unwrapped Base64 text. Each direction builds its own Cipher through cipher(mode).
 * Any failure is logged through LogUtils.e and returned as an empty string.
 */
package com.dravitro.adlibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口参数加解密：DES/ECB/PKCS5Padding，密文为 Base64（NO_WRAP），服务端用同一个 key。
 * Returns "" when a value cannot be encrypted or decrypted.
 */
public class DESUtil {
    public static final String KEY = "bbkdDes8";
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    public static final DESUtil instance = new DESUtil();

    public static DESUtil getInstance() {
        return instance;
    }

    public String desEncode(String data) {
        try {
            // The text is encoded as UTF-8 before encryption, and desDecode reads the plaintext
            // back as UTF-8. A null data throws inside the try and so also yields "".
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("desEncode:" + e);
            return "";
        }
    }

    public String desDecode(String data) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("desDecode:" + e);
            return "";
        }
    }

    private Cipher cipher(int mode) throws Exception {
        // Each call creates and initialises its own Cipher, so the shared instance keeps no cipher
        // state between calls.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher;
    }
}
