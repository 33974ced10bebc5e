/*
 * Collects name and size pairs and tracks the largest name as the newest packet number.
 */
package com.synevio.paragraph.common.netclient.common;

import java.util.Vector;

public class FilesAndSizes {
	
	private Long theNewestPacket = 0L;
	private Vector<FileSizeBean> fileSizeArray = null;
	
	public Vector<FileSizeBean> getFileSizeArray() {
		return fileSizeArray;
	}
	
	public void setFileSizeArray(Vector<FileSizeBean> fileSizeArray) {
		this.fileSizeArray = fileSizeArray;
	}
	
	public Long getTheNewestPacket() {
		return theNewestPacket;
	}
	
	public void setTheNewestPacket(Long theNewestPacket) {
		this.theNewestPacket = theNewestPacket;
	}
		
	public void add(FileSizeBean theBean) {
	
		// The vector is created on the first add, so getFileSizeArray returns null until then.
		if (fileSizeArray == null)
			fileSizeArray = new Vector<FileSizeBean>();
		
		fileSizeArray.add(theBean);
		
		// Keeps the maximum: adding names 5, 3 and 9 leaves 9, and names at or below 0 leave the
		// starting 0.
		if (theNewestPacket.compareTo(theBean.fileName) < 0)
			theNewestPacket = theBean.fileName;
	}

}
