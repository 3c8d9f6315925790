package jvc.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import jvc.util.db.sequence.UUIDGenerator;

import org.junit.Test;

public class CryptTest {

	@Test
	public void simpleCryptRoundTrip() throws Exception {
		String text = "hello 中文 \u0001";
		String enc = new String(SimpleCrypt.encodeByte(text.getBytes()));
		assertTrue(enc.matches("[A-Za-z0-9+/=]+"));
		assertNotEquals(Base64.getEncoder().encodeToString(text.getBytes()), enc);
		assertEquals(text, new String(SimpleCrypt.decodeString(enc).getBytes("ISO-8859-1")));
		assertEquals("", SimpleCrypt.decodeString("not base64!"));
	}

	@Test
	public void rsaRoundTripAndRedactedKeyFails() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(512);
		KeyPair kp = g.generateKeyPair();
		Base64.Encoder b64 = Base64.getEncoder();
		RSAPublicKey pub = (RSAPublicKey) kp.getPublic();
		RSAPrivateKey pri = (RSAPrivateKey) kp.getPrivate();
		String pubKey = b64.encodeToString(pub.getModulus().toByteArray()) + "|"
				+ b64.encodeToString(pub.getPublicExponent().toByteArray());
		String priKey = b64.encodeToString(pri.getModulus().toByteArray()) + "|"
				+ b64.encodeToString(pri.getPrivateExponent().toByteArray());
		String text = "00-1A-2B-3C-4D-5E|4102444800000|一个比单个RSA块更长的地址信息，用来检查分块加密和解密是否正确";
		String enc = RSAUtils.enCode(pubKey, text);
		assertEquals(text, RSAUtils.deCode(priKey, enc));
		assertNull(RSAUtils.deCode("RSA_DECODE_MODULUS_PLACEHOLDER|RSA_DECODE_EXPONENT_PLACEHOLDER", enc));
	}

	@Test
	public void uuidsAreUniqueHex() {
		UUIDGenerator g = new UUIDGenerator();
		String a = g.generate(), b = g.generate();
		assertTrue(a.matches("[0-9a-f]{32}") && b.matches("[0-9a-f]{32}"));
		assertNotEquals(a, b);
		assertEquals(a.substring(0, 16), b.substring(0, 16));
	}
}
