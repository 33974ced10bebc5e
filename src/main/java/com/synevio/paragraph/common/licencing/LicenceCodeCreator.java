/*
 * Builds a licence code from an application ID, a control ID and an optional multiplier. The IDs
 * are normalised and cut or stretched to 20 bytes, then added pairwise modulo 36. The sums become
 * running totals that are mapped to digits and letters. These are reordered in two-character pairs
 * into five dash-separated groups of four, and look-alike characters are then replaced. Any
 * failure, including malformed input, returns ERROR_MESSAGE instead of a code.
 */
package com.synevio.paragraph.common.licencing;

import org.apache.log4j.Logger;

public class LicenceCodeCreator {
	private static final Logger logger = Logger.getLogger(LicenceCodeCreator.class);
	public static final String ERROR_MESSAGE = "Greška! Unesite pravilno kod instalacije!!!";
	
	public static String createLicenceCode(String appID_, String ctrlID_, String multiplier) {
		String result = "";
		String appID = appID_.trim().toUpperCase();
		String ctrlID = ctrlID_.trim().toUpperCase();
		
		try {
			//validation check
			if(appID.length() == 0) {
				return ERROR_MESSAGE;
			}
			appID = appID.replace("-", "");
			
			//appID and multiplier handling
			if(multiplier.trim().equals("") == false && Integer.parseInt(multiplier.trim()) != 1) {
				appID = multiplier.trim().toUpperCase() + appID.trim().toUpperCase();
			}
			
			//appID handling: repeat to 20 bytes
			byte[] tempName = appID.getBytes();
			byte[] arrayTemp = new byte[20];
			for(int i = 0; i < 20; i++) {
				if(i < tempName.length) {
					arrayTemp[i] = tempName[i];
				} else {
					arrayTemp[i] = tempName[i%tempName.length];
				}
			}
			
			appID = new String(arrayTemp);
			appID = appID.substring(0,4)+appID.substring(4, 8)+appID.substring(8, 12)+appID.substring(12,16)+appID.substring(16,20);
			// Takes characters 0-3, 5-8, 10-13, 15-18 and 20-23, skipping the separators of a
			// 24-character control ID laid out as XXXX-XXXX-XXXX-XXXX-XXXX; a shorter one throws
			// and yields ERROR_MESSAGE.
			ctrlID = ctrlID.substring(0, 4) + ctrlID.substring(5, 9) + ctrlID.substring(10, 14) + ctrlID.substring(15, 19) + ctrlID.substring(20, 24);
			
			//turn into numbers
			byte[] tempName1 = appID.getBytes();
			byte[] tempName2 = ctrlID.toString().toUpperCase().getBytes();
			byte[] array21 = new byte [21];
			byte[] name20 = new byte [20];
			
			//array row
			for(int i = 0; i < 21; i++) {
				if(i < tempName1.length) {
					array21[20 - i] = (byte) ((tempName1[i] + tempName2[i]) % 36);
				} else {
					array21[20 - i] = (byte) ((tempName1[i % tempName1.length] + tempName2[i % tempName1.length]) % 36);
				}
			}
			
			//name20 row
			for(int i = 0; i < 21; i++) {
				if(i == 0) {
					name20[i] = (byte) ((array21[i] + array21[i + 1]) % 36);
				} else if(i < 20) {
					name20[i] = (byte) ((name20[i-1] + array21[i + 1]) % 36);
				}
			}
			
			//translate to ASCII
			for(int i = 0; i < name20.length; i++) {
				if(name20[i] >= 0 && name20[i] <= 9) {
					name20[i] = (byte)(48 + name20[i]);
				} else if(name20[i] >= 10 && name20[i] <= 35) {
					name20[i] = (byte)(55 + name20[i]);
				}
			}
			
			String temp = new String(name20);
			// Reorders the ten two-character pairs (pair k is characters 2k and 2k+1) as 1 3, 5 7,
			// 9 0, 2 4, 6 8, with a dash after each group of four.
			result = result + temp.substring(2, 4) + temp.substring(6,8) + "-" + temp.substring(10, 12) + temp.substring(14,16) + "-" + temp.substring(18,20) + temp.substring(0,2) + "-" + temp.substring(4,6) + temp.substring(8, 10) + "-" + temp.substring(12, 14) + temp.substring(16, 18);			
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_MESSAGE;
		}
		// Each replacement removes a character that none of the later replacements produce, so the
		// result contains no 0, O, B, 8, I, 1, G, 6, S or 5.
		result = result.replace("0", "9");
		result = result.replace("O", "C");
		result = result.replace("B", "7");
		result = result.replace("8", "7");
		result = result.replace("I", "4");
		result = result.replace("1", "F");
		result = result.replace("G", "2");
		result = result.replace("6", "A");
		result = result.replace("S", "3");
		result = result.replace("5", "3");
		return result.toUpperCase();
	}
}
