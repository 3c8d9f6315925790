/*
 * Turns a "modulus|exponent" key text into a JCA RSA key and runs the cipher block by block, so
 * text longer than one RSA block can be handled. enCode and deCode share parse and doFinal and
 * differ only in the key type, the cipher mode and the side that is Base64 text.
 */
package jvc.util.security;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA加解密。密钥写成 "模数Base64|指数Base64"：enCode用公钥(公钥指数)，deCode用私钥(私钥指数)。
 * 结果/密文为Base64文本。密钥或密文不对时返回null。
 */
public class RSAUtils {

	private static BigInteger[] parse(String key) {
		String[] kk = key.split("[|]");
		// Signum 1 reads the decoded bytes as an unsigned big-endian number, so a first byte of
		// 0x80 or more does not make the value negative.
		return new BigInteger[] { new BigInteger(1, Base64.getDecoder().decode(kk[0])),
				new BigInteger(1, Base64.getDecoder().decode(kk[1])) };
	}

	private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		// PKCS#1 v1.5 padding takes 11 bytes of each block. With a 1024-bit modulus, each 128-byte
		// block carries 117 bytes of text, so 300 bytes encrypt as 117, 117 and 66 into 384 bytes,
		// and decryption reads them back in 128-byte blocks.
		int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block)
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		return out.toByteArray();
	}

	public static String enCode(String key, String text) {
		try {
			BigInteger[] k = parse(key);
			Key pub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(k[0], k[1]));
			return Base64.getEncoder().encodeToString(doFinal(Cipher.ENCRYPT_MODE, pub, text.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String deCode(String key, String text) {
		try {
			BigInteger[] k = parse(key);
			Key pri = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(k[0], k[1]));
			return new String(doFinal(Cipher.DECRYPT_MODE, pri, Base64.getDecoder().decode(text.trim())), "UTF-8");
		} catch (Exception e) {
			// Unlike enCode, a failure here returns null without printing anything.
			return null;
		}
	}
}
