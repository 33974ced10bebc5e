/*
 * Computes the NTLMv1 LM and NT responses to a proxy's challenge: the 16-byte hash of the
 * password, zero-padded to 21 bytes, gives three DES keys, each of which encrypts the first eight
 * bytes of the challenge. MD4 comes from bouncycastle, DES from the JDK.
 */
package com.synevio.paragraph.common.licencing;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;

public class NTLMResponseManager {

	private static final byte[] LM_MAGIC = "KGS!@#$%".getBytes(StandardCharsets.US_ASCII);

	public static byte[] getLMResponse(String password, byte[] challenge) throws Exception {
		return getResponse(getLMHash(password), challenge);
	}

	public static byte[] getNTLMResponse(String password, byte[] challenge) throws Exception {
		return getResponse(getNTLMHash(password), challenge);
	}

	static byte[] getLMHash(String password) throws Exception {
		byte[] oem = password.toUpperCase().getBytes(StandardCharsets.US_ASCII);
		byte[] key = new byte[14];
		System.arraycopy(oem, 0, key, 0, Math.min(oem.length, 14));
		byte[] hash = new byte[16];
		System.arraycopy(des(key, 0, LM_MAGIC), 0, hash, 0, 8);
		System.arraycopy(des(key, 7, LM_MAGIC), 0, hash, 8, 8);
		return hash;
	}

	static byte[] getNTLMHash(String password) {
		byte[] unicode = password.getBytes(StandardCharsets.UTF_16LE);
		MD4Digest md4 = new MD4Digest();
		md4.update(unicode, 0, unicode.length);
		byte[] hash = new byte[16];
		md4.doFinal(hash, 0);
		return hash;
	}

	private static byte[] getResponse(byte[] hash, byte[] challenge) throws Exception {
		byte[] keys = new byte[21];
		System.arraycopy(hash, 0, keys, 0, 16);
		byte[] data = new byte[8];
		System.arraycopy(challenge, 0, data, 0, 8);
		byte[] response = new byte[24];
		for (int i = 0; i < 3; i++)
			System.arraycopy(des(keys, i * 7, data), 0, response, i * 8, 8);
		return response;
	}

	/**
	 * Spreads the 7 key bytes from offset into an 8-byte DES key and encrypts the 8 data bytes.
	 */
	private static byte[] des(byte[] keyBytes, int offset, byte[] data) throws Exception {
		byte[] k = new byte[7];
		System.arraycopy(keyBytes, offset, k, 0, 7);
		byte[] key = new byte[8];
		key[0] = k[0];
		key[1] = (byte) (k[0] << 7 | (k[1] & 0xff) >>> 1);
		key[2] = (byte) (k[1] << 6 | (k[2] & 0xff) >>> 2);
		key[3] = (byte) (k[2] << 5 | (k[3] & 0xff) >>> 3);
		key[4] = (byte) (k[3] << 4 | (k[4] & 0xff) >>> 4);
		key[5] = (byte) (k[4] << 3 | (k[5] & 0xff) >>> 5);
		key[6] = (byte) (k[5] << 2 | (k[6] & 0xff) >>> 6);
		key[7] = (byte) (k[6] << 1);
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		return cipher.doFinal(data);
	}
}
