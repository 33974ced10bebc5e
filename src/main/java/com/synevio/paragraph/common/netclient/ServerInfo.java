/*
 * Holds one server's host, port, credentials and connection type. Two static factories build the
 * proxy entry and the origin entry from configuration properties. The constants name the
 * connection types: values below 100 are listed for FTP and values from 100 up for HTTP. Any field
 * can be changed after construction through the setters.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.configuration.ConfigurationManager;

public class ServerInfo {
	
	// In the authorization type we determine the way of server connection
	
	// Directly to FTPserver
	public static final int DIRECT_ACCESS_FTP = 0;
	
	// Simple http proxy like squid
	public static final int SITE_AUTHORIZATION_FTP = 1;
	// Socks4 proxy
	public static final int SOCKS4_AUTHORIZATION_FTP = 2;
	// Socks5 proxy
	public static final int SOCKS5_AUTHORIZATION_FTP = 3;
	// Common ftpProxy
	public static final int COMMON_PROXY_FTP = 4;
	
	
	
	// For http servers only!!!
	
	// Directly to http distribution server
	public static final int DIRECT_ACCESS_HTTP = 100;
	
	// Simple proxy like squid
	public static final int COMMON_PROXY_HTTP = 101;
	
	//Simple http proxy with NTLM authentication
	public static final int COMMON_PROXY_HTTP_NTLM = 102;
	
	protected String hostname = "";
	protected Long port = Long.valueOf(0L);
	protected String username = "";
	protected String password = "";
	/**
	 * The no-argument and four-argument constructors leave this at DIRECT_ACCESS_HTTP.
	 */
	protected int authorizationType = DIRECT_ACCESS_HTTP;
	
	/**
	 * Builds the proxy entry from the FTPProxy properties. Long.parseLong throws
	 * NumberFormatException when FTPProxyPort is missing or not a number, which is why
	 * PacketDownloadAlarm.init checks that the port is present and non-blank before calling this.
	 */
	public static ServerInfo getProxySeverInfo() {
		int authorizationType = COMMON_PROXY_HTTP;
		// NTLM is chosen only when ProxyAuthorizationType equals NTLM in any case, for example
		// ntlm. Any other value, or no value at all, keeps COMMON_PROXY_HTTP.
		if (ConfigurationManager.getInstance().getProperty("ProxyAuthorizationType") != null && ConfigurationManager.getInstance().getProperty("ProxyAuthorizationType").equalsIgnoreCase("NTLM"))
			authorizationType = COMMON_PROXY_HTTP_NTLM;

		return new ServerInfo(ConfigurationManager.getInstance().getProperty("FTPProxyHost"),
				Long.parseLong(ConfigurationManager.getInstance().getProperty("FTPProxyPort")), 
				ConfigurationManager.getInstance().getProperty("FTPProxyUsername"),
				ConfigurationManager.getInstance().getProperty("FTPProxyPassword"), authorizationType);
	}
	
	/**
	 * Builds the origin entry from FTPServer, FTPPort, Username and Password, always with
	 * DIRECT_ACCESS_HTTP. FTPPort must parse as a long.
	 */
	public static ServerInfo getOriginSeverInfo() {
		return new ServerInfo(ConfigurationManager.getInstance().getProperty("FTPServer"),
				Long.parseLong(ConfigurationManager.getInstance().getProperty("FTPPort")), 
				ConfigurationManager.getInstance().getProperty("Username"),
				ConfigurationManager.getInstance().getProperty("Password"), DIRECT_ACCESS_HTTP);
	}

	/**
	 * Keeps the defaults: empty strings, port 0 and DIRECT_ACCESS_HTTP.
	 */
	public ServerInfo(){
		
	}
	
	public ServerInfo(String hostname, Long port, String username, String password){
		this.hostname = hostname;
		this.port = port;
		this.username = username;
		this.password = password;
	}
	
	public ServerInfo(String hostname, Long port, String username, String password, int authorizationType){
		this.hostname = hostname;
		this.port = port;
		this.username = username;
		this.password = password;
		this.authorizationType = authorizationType;
	}

	public int getAuthorizationType() {
		return authorizationType;
	}

	public void setAuthorizationType(int authorizationType) {
		this.authorizationType = authorizationType;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getPort() {
		return port;
	}

	public void setPort(Long port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
