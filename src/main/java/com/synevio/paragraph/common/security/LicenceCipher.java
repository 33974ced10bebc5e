package com.synevio.paragraph.common.security;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is used for encrypting and decrypting a licence file with DESede.
 */
public class LicenceCipher {
	
	/**
	 * Default constructor where file path isn't set.
	 */
	public LicenceCipher() {
	}

	/**
	 * Constructor with defined path for the licence file.
	 */
	public LicenceCipher(String path) {
		this.filePath = path;
	}
	
	
	private String filePath = null;
	// placeholder 24-byte DESede key
	private final byte[] commonKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * This method is used for encrypting input stream and saving it to file filePath
	 * @param plainText - InputStream
	 */
	public void encryptFile(InputStream plainText) {
		ByteArrayOutputStream chiperText = new ByteArrayOutputStream();
		ByteArrayOutputStream tempArray = new ByteArrayOutputStream();
	
		try {
			byte[] b = new byte[8192];
	        int n = 0; 
	        while( -1 != (n = plainText.read(b)) ) {
	            tempArray.write(b, 0, n);
	        }
	        tempArray.close();
	        
			SecretKeySpec key = new SecretKeySpec(commonKey, "DESede");
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			chiperText.write(cipher.doFinal(tempArray.toByteArray()));
			chiperText.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			fos.write(chiperText.toByteArray());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This method is used for decrypting file defined by filePath variable
	 * @return OutputStream holding the decrypted bytes
	 */
	public OutputStream decryptFile() {
		ByteArrayOutputStream plainText = new ByteArrayOutputStream();
		ByteArrayOutputStream chiperText = new ByteArrayOutputStream();

		try {
			FileInputStream fis = new FileInputStream(filePath);
	        
	        byte[] b = new byte[8192];
	        int n = 0; 

	        while( -1 != (n = fis.read(b)) ) {
	        	chiperText.write(b, 0, n);
	        }
	        chiperText.close();
	        fis.close();
	        
	        SecretKeySpec key = new SecretKeySpec(commonKey, "DESede");
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, key);
			
			plainText.write(cipher.doFinal(chiperText.toByteArray()));
			plainText.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return plainText;
	}
}
