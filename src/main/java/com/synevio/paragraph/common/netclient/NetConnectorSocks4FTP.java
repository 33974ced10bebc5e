/*
 * Connector for a proxy and a server in which every operation returns a fixed value without
 * touching the network. connect, disconnect and refresh return false; download, getDate and
 * getFilesAndSizes return null; getSize returns 0. The only state is the download counter, which
 * changes only through its setter.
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

public class NetConnectorSocks4FTP extends NetConnector{
	
	/**
	 * Holds whatever setDownloadProgress last stored; nothing else in the class writes it.
	 */
	private int downloadProgress;
	
	/**
	 * Hands both proxy and server to the base class, which keeps them; this class never reads
	 * them.
	 */
	public NetConnectorSocks4FTP(ServerInfo proxy, ServerInfo server) {
		super(proxy, server);
	}

	@Override
	public int getDownloadProgress() {
		return downloadProgress;
	}

	@Override
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#connect()
	 */
	public boolean connect() throws ConnectException {
		// false is returned with no socket opened, so a caller checking the result sees a failed
		// connect.
		boolean successful = false;
		return successful;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#disconnect()
	 */
	public boolean disconnect() throws DisconnectException {
		boolean successful = false;
		return successful;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#refresh()
	 */
	public boolean refresh() throws ConnectException, DisconnectException {
		boolean successful = false;
		return successful;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#download(java.lang.String)
	 */
	public InputStream download(String fileName) throws DownloadException {
		// No transfer takes place, and the caller gets null, the same value the direct connector
		// returns for a failed download.
		InputStream theFile = null;
		return theFile;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getDate(java.lang.String)
	 */
	public Date getDate(String fileName) throws GetDateException {
		Date fileDate = null;
		return fileDate;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getSize(java.lang.String)
	 */
	public long getSize(String fileName) throws GetSizeException {
		// 0 here matches the direct connector's value for a size it could not read.
		long fileSize = 0;
		return fileSize;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getFilesAndSizes()
	 */
	public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException {
		FilesAndSizes fileSizeTable = null;
		return fileSizeTable;
	}
}
