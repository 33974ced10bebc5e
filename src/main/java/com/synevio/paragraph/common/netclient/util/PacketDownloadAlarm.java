/*
 * Asks the configured server about numbered packet files. alarm reports whether the packet after
 * PacketNumber has a nonzero size, and getTheLatestPacketNumber returns the highest packet number
 * listed. Both use the NetClient built by init and connect, query and disconnect in that order.
 * alarm rebuilds the client on every call, while getTheLatestPacketNumber reuses whichever client
 * was built last.
 */
package com.synevio.paragraph.common.netclient.util;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.NetClient;
import com.synevio.paragraph.common.netclient.ServerInfo;
import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.DisconnectException;
import com.synevio.paragraph.common.netclient.exceptions.DownloadException;
import com.synevio.paragraph.common.netclient.exceptions.FilesAndSizesException;
import com.synevio.paragraph.common.netclient.exceptions.GetSizeException;

import org.apache.log4j.Logger;

public class PacketDownloadAlarm {
	protected static final Logger logger = Logger.getLogger (PacketDownloadAlarm.class);
	
	private NetClient nClient = null;
	
	public PacketDownloadAlarm() {
		init();
	}
	
	public void init() {
		String userFolder = ConfigurationManager.getInstance().getProperty("UserFolder");
		// The proxy client is used only when FTPProxyUse is exactly yes, all four proxy properties
		// exist, and host and port are non-blank. Otherwise a direct client to the origin is
		// built.
		if ("yes".equals(ConfigurationManager.getInstance().getProperty("FTPProxyUse")) 
				&& ConfigurationManager.getInstance().getProperty("FTPProxyHost") != null
				&& ConfigurationManager.getInstance().getProperty("FTPProxyPort") != null 
				&& ConfigurationManager.getInstance().getProperty("FTPProxyUsername") != null
				&& ConfigurationManager.getInstance().getProperty("FTPProxyPassword") != null 
				&& !ConfigurationManager.getInstance().getProperty("FTPProxyHost").trim().equals("")
				&& !ConfigurationManager.getInstance().getProperty("FTPProxyPort").trim().equals("")) {
			nClient = new NetClient(ServerInfo.getProxySeverInfo(), ServerInfo.getOriginSeverInfo(), userFolder);
		} else {
			nClient = new NetClient(ServerInfo.getOriginSeverInfo(), userFolder);
		}
			
	}
	
	public boolean alarm() throws DownloadException, ConnectException, DisconnectException, GetSizeException {
		logger.debug("alarm()--------------");
		
		boolean alarm = false;
		
		// refresh properties
		ConfigurationManager.getInstance().refresh();
		
		//creates a NetClient object with system properties
		init();		
		
		//read the number of the last packet
		String packetNumberStr = ConfigurationManager.getInstance().getProperty("PacketNumber");
		// Integer.valueOf throws NumberFormatException when PacketNumber is missing or not an
		// integer, and this happens before any connection is made.
		int packetNumber = Integer.valueOf(packetNumberStr);
		
		//check whether the next packet is available on the server
		nClient.connect();
		
		// The pre-increment asks for the next packet: PacketNumber 41 checks 42.pkg. Any size
		// other than 0 sets the alarm.
		long packetSize = nClient.getSize((++packetNumber) + ".pkg");
		if (packetSize != 0)
			alarm = true;
		
		nClient.disconnect();
		return alarm;
	}
	
	/**
	 * Does not call init or refresh the configuration. It returns the newest packet from
	 * getFilesAndSizes, which is 0 when no listed name is above 0.
	 */
	public Long getTheLatestPacketNumber() throws ConnectException, DisconnectException, FilesAndSizesException {
		Long packetNumber = 0L;
		
		nClient.connect();
		
		FilesAndSizes fas = nClient.getFilesAndSizes();
		if (fas != null)
			packetNumber = fas.getTheNewestPacket();
		
		nClient.disconnect();
		return packetNumber;
	}

}
