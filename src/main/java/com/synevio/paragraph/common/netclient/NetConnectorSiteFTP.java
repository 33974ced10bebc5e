/*
 * Reaches the FTP server through an FTP proxy that accepts a SITE command. It logs in at the
 * proxy, asks the proxy to connect onward to the server, then logs in again with the server's own
 * user and password over the same control socket. Everything else is inherited: download and
 * getFilesAndSizes each ask for passive mode first, and the data socket goes to the control
 * socket's peer, here the proxy, at the port it names.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.WrongHostException;
import com.synevio.paragraph.common.netclient.exceptions.WrongLoginException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class NetConnectorSiteFTP extends NetConnectorDirectFTP{

	
	
	/**
	 * @param proxy - proxy TCP information
	 * @param server - server TCP information
	 */
	public NetConnectorSiteFTP(ServerInfo proxy, ServerInfo server) {
		// The base class keeps both proxy and server details, and proxy supplies the first
		// connection and login.
		super(proxy, server);
	}
	
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#connect()
	 */
	@Override
	public boolean connect() throws ConnectException {
		boolean successful = false;

		// As in the direct connector, a set socket means a session is open, and disconnect must
		// come first.
		if (socket != null) {
            throw new ConnectException("FTP is already connected. Disconnect first.");
		}

	        //connecting to proxy
        try {
        
        try {
			// The control socket goes to the proxy, not the server, and every later command
			// travels through it.
			socket = new Socket(proxy.getHostname(), proxy.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException("Wrong proxy hostname:port!");
		}
		
        try {
			if (!checkResponse("220")) {
	            throw new ConnectException("Received an unknown response when connecting to the proxy: ");
	        }
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConnectException("Can't read line");
		}
		
        
        
		
		//sending username to proxy
        
        		try {
        			// The proxy credentials go first and must draw 331 and then 230.
        			sendLine("USER " + proxy.getUsername());
				} catch (IOException e) {
					e.printStackTrace();
					throw new ConnectException("Send Proxy Username error");
				}
        
        try {
			if (!checkResponse("331")) {
	            throw new ConnectException("Received an unknown response after sending the proxy Username: ");
	        }
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConnectException("Can't read line");
		}
        
        
        //sending proxy password
        
        try {
			sendLine("PASS " + proxy.getPassword());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException("Send Proxy Password error");
		}
        
        
        try {
			// The proxy's own 230 leaves SuperMask alone; only the server login below sets it.
			if (!checkResponse("230", false)) {
			    throw new ConnectException("Unable to login onto the Proxy with the supplied usarname-password: ");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConnectException("Can't read line");
		}
        
		//sending SITE command to proxy for connecting with server
        
        try {
			// SITE host:port asks the proxy to open the link to the real server, so for port 21
			// the command ends in ':21'. A send failure is reported as WrongHostException.
			sendLine("SITE " + server.getHostname() + ":" + server.getPort().intValue());
		} catch (IOException e) {
			throw new WrongHostException();
	    }
        
        try {
			// The server's greeting, relayed through the proxy, must carry 220.
			if (!checkResponse("220")) {
	            throw new ConnectException("Received an unknown response when connecting to the FTP Server: ");
	        }
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WrongHostException("Can't read line");
		}

        try {
    		// Send or read failures during the server login raise WrongLoginException, while an
    		// unexpected reply code raises ConnectException.
    		sendLine("USER " + server.getUsername());
    	} catch (IOException e) {
    		throw new WrongLoginException();
    	}
        
		try {
			if (!checkResponse("331")) {
	            throw new ConnectException("Received an unknown response after sending the Server Username: ");
	        }
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WrongLoginException("Can't read line");
		}

        //sending servers password
        		try {
        			sendLine("PASS " + server.getPassword());
		        } catch (IOException e) {
		        	throw new WrongLoginException();
		        }
        
        try {
			if (!checkResponse("230")) {
			    throw new ConnectException("Unable to login onto the Server with the supplied usarname-password: ");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new WrongLoginException("Can't read line");
		}
	    // Reaching here means every step got its expected code.
	    successful = true;
	
	    return successful;
        } finally {
            // A failed step leaves no half-open control socket behind.
            if (!successful && socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }
	}


}
