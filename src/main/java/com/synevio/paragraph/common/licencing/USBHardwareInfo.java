package com.synevio.paragraph.common.licencing;

/**
 * container od HardwareInfo
 * 
 */
public class USBHardwareInfo {

	static{
		System.loadLibrary("ParagrafLex");
	}
	
	private String results = null;
	private String security = null;

	public USBHardwareInfo() {
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return results;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result) {
		this.results = result;
	}

	/**
	 * @return the security
	 */
	public String getSecurity() {
		return security;
	}

	/**
	 * @param security
	 *            the security to set
	 */
	public void setSecurity(String security) {
		this.security = security;
	}

	@Override
	public String toString() {
		String result = "USBHWInfo\n";
		result += "result :: " + getResult() + "\n";
		result += "sec :: " + getSecurity();
		return result;

	}

	public native int process(String query, String property, String sec);

}
