/*
 * Extends the Socks4 connector and gives every operation except refresh and the progress accessors
 * the same fixed results. connect and disconnect return false; download, getDate and
 * getFilesAndSizes return null; getSize returns 0. refresh and the download counter come from
 * NetConnectorSocks4FTP, so refresh also returns false.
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

public class NetConnectorSocks5FTP extends NetConnectorSocks4FTP{

	/**
	 * Passes proxy and server straight to NetConnectorSocks4FTP.
	 */
	public NetConnectorSocks5FTP(ServerInfo proxy, ServerInfo server) {
		super(proxy, server);
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#connect()
	 */
	public boolean connect() throws ConnectException {
		// Returns false without opening any connection, just as the parent does.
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
	 * @see com.synevio.paragraph.common.netclient.NetConnector#download(java.lang.String)
	 */
	public InputStream download(String fileName) throws DownloadException {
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
		long fileSize = 0;
		return fileSize;
	}

	@Override
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getFilesAndSizes()
	 */
	public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException {
		// null here, as in the parent, stands for no listing.
		FilesAndSizes fileSizeTable = null;
		return fileSizeTable;
	}

}
