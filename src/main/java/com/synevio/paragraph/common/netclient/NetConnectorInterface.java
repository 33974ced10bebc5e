/*
 * Defines what every connector offers: opening and closing a session, reconnecting, fetching a
 * file as a stream, tracking download progress, and reading a file's date, its size, or the list
 * of files with sizes. Callers open a session with connect before the other calls and close it
 * with disconnect.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.DisconnectException;
import com.synevio.paragraph.common.netclient.exceptions.DownloadException;
import com.synevio.paragraph.common.netclient.exceptions.FilesAndSizesException;
import com.synevio.paragraph.common.netclient.exceptions.GetDateException;
import com.synevio.paragraph.common.netclient.exceptions.GetSizeException;

import java.io.InputStream;
import java.util.Date;

public interface NetConnectorInterface {
	public boolean connect() throws ConnectException;

	public boolean disconnect() throws DisconnectException;

	public boolean refresh() throws ConnectException, DisconnectException;

	public InputStream download(String fileName) throws DownloadException;
	
	/**
	 * Progress is a byte count kept by the connector, and setDownloadProgress lets callers reset
	 * it.
	 */
	public int getDownloadProgress();
	public void setDownloadProgress(int downloadProgress);

	public Date getDate(String fileName) throws GetDateException;

	public long getSize(String fileName) throws GetSizeException;

	public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException;
}
