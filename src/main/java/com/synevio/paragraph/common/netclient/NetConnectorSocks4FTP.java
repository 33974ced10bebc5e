/*
 * Speaks FTP exactly as NetConnectorDirectFTP does, but opens the control connection and every
 * data connection through a SOCKS4 proxy: a TCP connection to the proxy, then a CONNECT request
 * for the server's host and port. The proxy's user name goes out as the SOCKS4 user id. Because the
 * control socket's peer is the proxy, the data host after PASV is the server's own host name.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.netclient.exceptions.ConnectException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class NetConnectorSocks4FTP extends NetConnectorDirectFTP{
	
	/**
	 * proxy is the SOCKS proxy, server the FTP server behind it.
	 */
	public NetConnectorSocks4FTP(ServerInfo proxy, ServerInfo server) {
		super(proxy, server);
	}

	/**
	 * SOCKS4 CONNECT: version 4, command 1, port, IPv4 address, user id, zero byte. Reply code 90
	 * in the 8-byte answer means granted.
	 */
	@Override
	protected Socket openSocket(String host, int port) throws IOException {
		Socket proxySocket = new Socket(proxy.getHostname(), proxy.getPort().intValue());
		DataOutputStream out = new DataOutputStream(proxySocket.getOutputStream());
		out.writeByte(4);
		out.writeByte(1);
		out.writeShort(port);
		out.write(InetAddress.getByName(host).getAddress());
		if (proxy.getUsername() != null) {
			out.write(proxy.getUsername().getBytes());
		}
		out.writeByte(0);
		out.flush();
		byte[] reply = new byte[8];
		new DataInputStream(proxySocket.getInputStream()).readFully(reply);
		if (reply[1] != 90) {
			proxySocket.close();
			throw new IOException("SOCKS4 proxy refused the connection to " + host + ":" + port + " (code " + (reply[1] & 0xff) + ")");
		}
		return proxySocket;
	}

	/**
	 * PASV as in the direct connector; the data connection then goes through the proxy to the
	 * server's host.
	 */
	@Override
	protected void passiveMode() throws ConnectException {
		super.passiveMode();
		address = server.getHostname();
	}
}
