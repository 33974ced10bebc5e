/*
 * Base64 for the HTTP connectors' Basic and NTLM authorization headers, handed on to
 * java.util.Base64.
 */
package com.synevio.paragraph.common.netclient.common.thirdparty;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Codec {

	public static String encodeString(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
	}

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
