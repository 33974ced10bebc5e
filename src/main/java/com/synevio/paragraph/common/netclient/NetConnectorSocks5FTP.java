/*
 * As NetConnectorSocks4FTP, but each connection goes through a SOCKS5 proxy: the greeting offers
 * "no authentication", and also username/password (RFC 1929) when the proxy ServerInfo has a user
 * name; then a CONNECT request names the server's host by name, for the proxy to resolve.
 */
package com.synevio.paragraph.common.netclient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class NetConnectorSocks5FTP extends NetConnectorSocks4FTP{

	/**
	 * Passes proxy and server straight to NetConnectorSocks4FTP.
	 */
	public NetConnectorSocks5FTP(ServerInfo proxy, ServerInfo server) {
		super(proxy, server);
	}

	@Override
	protected Socket openSocket(String host, int port) throws IOException {
		boolean credentials = proxy.getUsername() != null && !proxy.getUsername().isEmpty();
		Socket proxySocket = new Socket(proxy.getHostname(), proxy.getPort().intValue());
		DataOutputStream out = new DataOutputStream(proxySocket.getOutputStream());
		DataInputStream in = new DataInputStream(proxySocket.getInputStream());
		try {
			// method 0: no authentication, method 2: username/password
			out.write(credentials ? new byte[] {5, 2, 0, 2} : new byte[] {5, 1, 0});
			out.flush();
			in.readUnsignedByte();
			int method = in.readUnsignedByte();
			if (method == 2 && credentials) {
				byte[] user = proxy.getUsername().getBytes();
				byte[] password = (proxy.getPassword() == null ? "" : proxy.getPassword()).getBytes();
				out.writeByte(1);
				out.writeByte(user.length);
				out.write(user);
				out.writeByte(password.length);
				out.write(password);
				out.flush();
				in.readUnsignedByte();
				if (in.readUnsignedByte() != 0) {
					throw new IOException("SOCKS5 proxy refused the user name or password");
				}
			} else if (method != 0) {
				throw new IOException("SOCKS5 proxy accepts none of the offered methods");
			}
			// CONNECT with address type 3, a host name
			byte[] name = host.getBytes();
			out.write(new byte[] {5, 1, 0, 3, (byte) name.length});
			out.write(name);
			out.writeShort(port);
			out.flush();
			in.readUnsignedByte();
			int status = in.readUnsignedByte();
			if (status != 0) {
				throw new IOException("SOCKS5 proxy refused the connection to " + host + ":" + port + " (code " + status + ")");
			}
			in.readUnsignedByte();
			// the bound address and port follow; their length depends on the address type
			int type = in.readUnsignedByte();
			in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2]);
		} catch (IOException e) {
			proxySocket.close();
			throw e;
		}
		return proxySocket;
	}
}
