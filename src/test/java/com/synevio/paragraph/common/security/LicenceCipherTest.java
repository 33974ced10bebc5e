/*
 * Encrypts a short licence text into a temporary file with LicenceCipher and checks that
 * decryption gives the same text back. The stored length must be a multiple of 8, and the start of
 * the stored bytes must differ from the plain text. The test then checks that a damaged file and a
 * missing file both decrypt to an empty stream instead of throwing.
 */
package com.synevio.paragraph.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class LicenceCipherTest {

	@Test
	public void encryptedFileDecryptsBackAndDamageGivesNothing() throws Exception {
		File file = File.createTempFile("licence", ".lic");
		file.deleteOnExit();
		byte[] plain = "UID=test\nexpiringDate=2027-01-01\n".getBytes(StandardCharsets.UTF_8);
		LicenceCipher cipher = new LicenceCipher(file.getPath());
		cipher.encryptFile(new ByteArrayInputStream(plain));
		byte[] stored = Files.readAllBytes(file.toPath());
		assertEquals(0, stored.length % 8);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(stored, plain.length)));
		assertEquals(new String(plain, StandardCharsets.UTF_8), ((ByteArrayOutputStream) cipher.decryptFile()).toString("UTF-8"));

		try (FileOutputStream out = new FileOutputStream(file)) {
			// Cutting 3 bytes leaves a length that is no longer a multiple of 8, so decryptFile
			// must return an empty result.
			out.write(Arrays.copyOf(stored, stored.length - 3));
		}
		assertEquals(0, ((ByteArrayOutputStream) cipher.decryptFile()).size());
		assertEquals(0, ((ByteArrayOutputStream) new LicenceCipher(file.getPath() + ".missing").decryptFile()).size());
	}
}
