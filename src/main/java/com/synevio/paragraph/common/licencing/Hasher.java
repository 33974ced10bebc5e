/*
 * Derives an eight-character digit string from an application ID and code. getCoded hashes each
 * input with String.hashCode, joins the decimal hash of the code with that of the ID, hashes the
 * joined text and passes its decimal form to code. code picks one of six cases by sign and digit
 * count. getFinalWord then reverses the last eight characters, or reverses all the digits and pads
 * with '0' when there are fewer than eight.
 */
package com.synevio.paragraph.common.licencing;

public class Hasher {
	private static final int _STATUS_SITUATION_1_1 = 1;
	private static final int _STATUS_SITUATION_1_2 = 2;
	private static final int _STATUS_SITUATION_1_3 = 3;
	private static final int _STATUS_SITUATION_2_1 = 4;
	private static final int _STATUS_SITUATION_2_2 = 5;
	private static final int _STATUS_SITUATION_2_3 = 6;
	
	public String getCoded(String applicationID, String applicationCode) {
		
		String codedPhone = String.valueOf(applicationID.hashCode());
		
		String temp = String.valueOf(applicationCode.hashCode()).concat(codedPhone);
		
		String coded = String.valueOf(temp.hashCode());
		return code(coded);
	}

	/**
	 * A negative value has a leading '-', so its digit count is its length minus one: '> 9' means
	 * at least nine digits, '== 9' exactly eight, and otherwise fewer than eight.
	 */
	private String code(String code) {
		String mid_coded = code;
		//odredjuje se da li je broj pozitivan ili negativan
		if(mid_coded.charAt(0) == '-') {
			if(mid_coded.length() > 9) {
				return getFinalWord(mid_coded, _STATUS_SITUATION_1_1);
			} else if (mid_coded.length() == 9) {
				return getFinalWord(mid_coded, _STATUS_SITUATION_1_2);
			} else {
				return getFinalWord(mid_coded, _STATUS_SITUATION_1_3);
			}
		} else {
			if(mid_coded.length() > 8) {
				return getFinalWord(mid_coded, _STATUS_SITUATION_2_1);
			} else if (mid_coded.length() == 8) {
				return getFinalWord(mid_coded, _STATUS_SITUATION_2_2);
			} else {
				return getFinalWord(mid_coded, _STATUS_SITUATION_2_3);
			}
		}
		
	}

	/**
	 * Example for case 4: "1234567890" is read from index 9 down to 2, giving "09876543". Case 3:
	 * "-12345" stops before index 0, so the minus is dropped and "54321" is padded to "54321000".
	 * Every case yields exactly eight characters.
	 */
	private String getFinalWord(String word, int status) {
		String new_word = "";
		switch (status) {
		case 1:
			for (int i = word.length(); i > word.length()-8; i--) {
				new_word = new_word.concat(String.valueOf(word.charAt(i-1)));
			}//case 1
			break;
		case 2: 
			for (int i = word.length(); i > word.length()-8; i--) {
				new_word = new_word.concat(String.valueOf(word.charAt(i-1)));
			}//case 2
			break;
		case 3: 
				//od pozadine, bez znaka minus
				for (int i = word.length(); i > 1; i--) {
					new_word = new_word.concat(String.valueOf(word.charAt(i-1)));
				}//for
				//dopuni do osmo cifarnog broja nulama
				while (new_word.length() < 8) {
					new_word = new_word.concat("0");
				}//while
				
				break;//case 3
		case 4: 
				for (int i = word.length(); i > word.length()-8; i--) {
					new_word = new_word.concat(String.valueOf(word.charAt(i-1)));
				}//case 4
				break;
		case 5:
				for (int i = word.length(); i > word.length()-8; i--) {
					new_word = new_word.concat(String.valueOf(word.charAt(i-1)));
				}//case 5
				break;
		case 6: 
				for (int i = word.length(); i > 0; i--) {
					new_word = new_word.concat(String.valueOf(word.charAt(i-1)));
				}//for
				//dopuni do osmo cifarnog broja nulama
				while (new_word.length() < 8) {
					new_word = new_word.concat("0");
				}//while
				break;
		default:
			break;
		}//switch
		return new_word;
	}
	
}
