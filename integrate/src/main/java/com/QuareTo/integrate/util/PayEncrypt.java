package com.QuareTo.integrate.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs pay requests: Triple DES (DESede/ECB/PKCS5) under the pay key, as hex.
 */
public class PayEncrypt {

    /**
     * The key's bytes are cut or zero-padded to the 24 that DESede takes.
     */
    public static String encryptMode(String key, String data) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede");
        // ECB takes no IV, so equal data under the same key always gives the same hex. The output
        // is a multiple of 16 hex chars, one 8-byte block each.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return ByteArrayUtil.byteArray2HexString(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
