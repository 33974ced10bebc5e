/*
 * Checks the shape of generated licence codes, how their input is normalised and the error result
 * for bad input, and that Hasher yields a stable eight-digit code.
 */
package com.synevio.paragraph.common.licencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Format and error paths only, on made-up IDs.
 */
public class LicenceCodeCreatorTest {

	@Test
	public void licenceCodeHasFiveGroupsWithoutAmbiguousCharacters() {
		// Codes use upper-case letters and digits in five groups of four, with none of 0, O, B, 8,
		// I, 1, G, 6, S or 5.
		String code = LicenceCodeCreator.createLicenceCode("test-id", "AAAA-BBBB-CCCC-DDDD-EEEE", "1");
		assertTrue(code, code.matches("[0-9A-Z]{4}(-[0-9A-Z]{4}){4}"));
		assertTrue(code, code.matches("[^0OB8I1G6S5]*"));
		// The ID is trimmed and both texts are compared without case; an empty third argument
		// gives the same code as 1, while 3 gives a different one.
		assertEquals(code, LicenceCodeCreator.createLicenceCode(" TEST-ID ", "aaaa-bbbb-cccc-dddd-eeee", ""));
		String multiplied = LicenceCodeCreator.createLicenceCode("test-id", "AAAA-BBBB-CCCC-DDDD-EEEE", "3");
		assertTrue(multiplied.matches("[0-9A-Z]{4}(-[0-9A-Z]{4}){4}"));
		assertTrue(!multiplied.equals(code));
	}

	@Test
	public void badInputGivesTheErrorMessage() {
		// A blank ID, a key of only two groups or a non-numeric third argument each return
		// ERROR_MESSAGE instead of a code.
		assertEquals(LicenceCodeCreator.ERROR_MESSAGE, LicenceCodeCreator.createLicenceCode("  ", "AAAA-BBBB-CCCC-DDDD-EEEE", "1"));
		assertEquals(LicenceCodeCreator.ERROR_MESSAGE, LicenceCodeCreator.createLicenceCode("test-id", "AAAA-BBBB", "1"));
		assertEquals(LicenceCodeCreator.ERROR_MESSAGE, LicenceCodeCreator.createLicenceCode("test-id", "AAAA-BBBB-CCCC-DDDD-EEEE", "x"));
	}

	@Test
	public void checkCodeIsEightDigits() {
		Hasher hasher = new Hasher();
		// Even an empty ID yields eight digits, and equal input gives equal output.
		for (String id : new String[] { "TEST-APP", "", "a", "TEST-OTHER" })
			assertTrue(hasher.getCoded(id, "TEST-CODE").matches("[0-9]{8}"));
		assertEquals(hasher.getCoded("TEST-APP", "TEST-CODE"), hasher.getCoded("TEST-APP", "TEST-CODE"));
	}
}
