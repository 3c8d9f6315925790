/*
 * Holds one DES key and IV, plus one cipher for each direction, all set up in the constructor.
 * encrypt64 returns Base64 text on a single line, and decrypt64 turns such text back into bytes.
 * Each doFinal returns its cipher to the initialised state, so both ciphers serve repeated calls.
 */
package com.QuareTo.integrate.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC with PKCS5 padding, the text form in Base64. DES takes 8-byte keys and IVs: the first 8
 * bytes of the given strings are used.
 */
public class DesSecurity {

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesSecurity(String key, String iv) throws GeneralSecurityException {
        // Arrays.copyOf cuts a longer key to 8 bytes and pads a shorter one with zeros: a 5-byte
        // key gets 3 zero bytes. The IV is handled the same way.
        DESKeySpec keySpec = new DESKeySpec(Arrays.copyOf(key.getBytes(), 8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(iv.getBytes(), 8));
        encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
    }

    public String encrypt64(byte[] data) throws GeneralSecurityException {
        return Base64.encodeToString(encryptCipher.doFinal(data), Base64.NO_WRAP);
    }

    public byte[] decrypt64(String data) throws GeneralSecurityException {
        // Bad Base64 or wrong padding ends in an exception rather than partial output.
        return decryptCipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }
}
