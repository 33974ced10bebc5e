/*
 * Pairs a numeric file name with its size, both as public Long fields.
 */
package com.synevio.paragraph.common.netclient.common;

public class FileSizeBean {
	
	public Long fileName;
	public Long fileSize;
	
	public FileSizeBean(Long fileName, Long fileSize){
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

}
