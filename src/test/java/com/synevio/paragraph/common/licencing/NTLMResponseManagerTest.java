/*
 * Checks the LM and NTLM hashes and challenge responses against fixed hex values, using helpers
 * that convert between bytes and hex text.
 */
package com.synevio.paragraph.common.licencing;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class NTLMResponseManagerTest {

	private static String hex(byte[] b) {
		// BigInteger drops leading zero bytes, and signum 1 keeps it non-negative. The width of
		// two digits per byte pads the zeros back, so {0x00, 0x0f} becomes 000f.
		return String.format("%0" + (b.length * 2) + "x", new BigInteger(1, b));
	}

	private static byte[] bytes(String hex) {
		// Reads two hex digits per byte; an odd last digit is ignored.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void responsesMatchPublishedNtlmV1Values() throws Exception {
		// published NTLMv1 example: password "SecREt01", challenge 0123456789abcdef
		byte[] challenge = bytes("0123456789abcdef");
		// Each response is 24 bytes, 48 hex digits.
		assertEquals("c3bb291ad913cd8702723beaecf82ff9eb0b8a50debdf883", hex(NTLMResponseManager.getLMResponse("SecREt01", challenge)));
		assertEquals("25dc5403e59ef61dcd3578c47a1fd5ff213c542a04465099", hex(NTLMResponseManager.getNTLMResponse("SecREt01", challenge)));
		// only the first 8 challenge bytes count
		assertEquals(hex(NTLMResponseManager.getNTLMResponse("SecREt01", challenge)),
				hex(NTLMResponseManager.getNTLMResponse("SecREt01", bytes("0123456789abcdefffeeddcc"))));
		// An empty password still gives a 16-byte hash of each kind.
		assertEquals("aad3b435b51404eeaad3b435b51404ee", hex(NTLMResponseManager.getLMHash("")));
		assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", hex(NTLMResponseManager.getNTLMHash("")));
	}
}
