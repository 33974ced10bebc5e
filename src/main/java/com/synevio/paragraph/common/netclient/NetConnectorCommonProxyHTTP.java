/*
 * Fetches files, file dates, file sizes and a numbered file listing from an HTTP server, always
 * going through a proxy. Each public operation opens a new socket to the proxy and sends one
 * HTTP/1.0 request whose target is an absolute URL made from the server host, port, repository
 * prefix and file name. It then reads the reply and closes everything through disconnect in a
 * finally block. The socket, reader and writer are inherited shared state: every operation refuses
 * to start while socket is non-null, and disconnect sets all three back to null, so calls must run
 * one after another, never overlapping. When a reply is not 200, the remaining lines are searched
 * for a Location header and the same operation is called again with that URL.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.netclient.common.FileSizeBean;
import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
import com.synevio.paragraph.common.netclient.common.thirdparty.Base64Codec;
import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.DisconnectException;
import com.synevio.paragraph.common.netclient.exceptions.DownloadException;
import com.synevio.paragraph.common.netclient.exceptions.FilesAndSizesException;
import com.synevio.paragraph.common.netclient.exceptions.GetDateException;
import com.synevio.paragraph.common.netclient.exceptions.GetSizeException;
import com.synevio.paragraph.common.netclient.exceptions.WrongLoginException;
import com.synevio.paragraph.common.netclient.exceptions.WrongProxyHostException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class NetConnectorCommonProxyHTTP extends NetConnector
{
	protected static final Logger	logger 			= Logger.getLogger(NetConnectorCommonProxyHTTP.class);	
	private String					repository 		= "";
	/**
	 * Byte count of the body read so far by the current download, not a percentage; download
	 * resets it to zero before reading the body.
	 */
	private int 					downloadProgress;

	/**
	 * Statuses checkHTTPResponse can tell apart from the text of a reply line; any other reply
	 * maps to UNKNOWN.
	 */
	public enum HTTP_response {
		OK_200,
		MOVED_PERMANENTLY_301,
		FOUND_302,
		TEMPORARY_REDIRECT_307,
		BAD_REQUEST_400,
		UNAUTHORIZED_401,
		FORBIDDEN_403,
		NOT_FOUND_404,
		METHOD_NOT_ALLOWED_405,
		NOT_ACCEPTABLE_406,
		BAD_PROXY_AUTHENTICATION_407,
		REQUEST_TIMEOUT_408,
		GONE_410,
		LENGTH_REQUIRED_411,
		ENTITY_TOO_LARGE_413,
		URI_TOO_LONG_414,
		UNSUPPORTED_MEDIA_TYPE_415,
		INTERNAL_SERVER_ERROR_500,
		BAD_GATEWAY_502,
		SERVICE_UNAVAILABLE_503,
		GATEWAY_TIMEOUT_504,
		HTTP_VERSION_NOT_SUPPORTED_505,
		UNKNOWN
	}; 

	public String getRepository() {
		return(repository);
	}

	@Override
	public int getDownloadProgress() 
	{
		return downloadProgress;
	}
	@Override
	public void setDownloadProgress(int downloadProgress) 
	{
		this.downloadProgress = downloadProgress;
	}

	/**
	 * Normalizes the prefix by removing one leading slash and adding a trailing slash if missing,
	 * e.g. "/files/data" becomes "files/data/"; null or whitespace-only input is stored unchanged.
	 */
	public void setRepository(String repository)
	{
		String temp = repository;

		if (null != temp && 0 != temp.trim().length())
		{
			if (temp.charAt(0) == '/')
				temp = temp.replaceFirst("/", "");

			if (temp.charAt(temp.length() - 1) != '/')
			{
				temp += '/';
			}
		}
		this.repository = temp;
	}

	public NetConnectorCommonProxyHTTP(ServerInfo proxy, ServerInfo server)
	{
		super(proxy, server);		
	}

	/**
	 * Applies the same normalization as setRepository to the given prefix.
	 */
	public NetConnectorCommonProxyHTTP(ServerInfo proxy, ServerInfo server, String repository)
	{
		super(proxy, server);	
		
		String temp = repository;

		if (null != temp && 0 != temp.trim().length())
		{
			if (temp.charAt(0) == '/')
				temp = temp.replaceFirst("/", "");

			if (temp.charAt(temp.length() - 1) != '/')
			{
				temp += '/';
			}
		}
		this.repository = temp;
	}
	
	/**
	 * Checks the server and proxy credentials with a HEAD request for the repository root, then
	 * closes the connection again. It returns true on 200, throws for the statuses listed below,
	 * and returns false for any other status.
	 */
	@Override
	public boolean connect() throws ConnectException 
	{
		boolean		successful	= false;
		String 		response ;
		HTTP_response httpResponse;
		
		logger.debug("NetConnectorProxyHTTP :: CONNECT funkcija ! ");

		// A non-null socket means another operation has not yet run disconnect.
		if (null != socket) 
		{
			throw new ConnectException("Client is already connected. Disconnect first.");
		}
		try
		{
			socket	= new Socket(proxy.getHostname(), proxy.getPort().intValue());

			reader	= new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer	= new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}	
		catch(IOException e)
		{
			e.printStackTrace();
			throw new ConnectException("Create Socket Exception");
		}

		try
		{
			logger.debug(" ----- PROXY CONNECT ----- ");

			logger.debug("Request :: HEAD http://" + server.hostname + ":" + server.port + "/" + this.repository + " HTTP/1.0");
			sendLine("HEAD http://" + server.hostname + ":" + server.port + "/" + this.repository + " HTTP/1.0");

			// Basic credentials are Base64 of "user:password"; both headers are built first, and
			// each is only sent when its condition below holds.
			String authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());	
			String authorizeProxy = "Proxy-Authorization: Basic " + Base64Codec.encodeString(proxy.getUsername() + ":" + proxy.getPassword());	
			
			logger.debug("Request :: Host: " + server.getHostname() + ":" + server.getPort().intValue());
			sendLine("Host: " + server.getHostname() + ":" + server.getPort().intValue());

			// The proxy header is left out when the proxy username is null or empty.
			if (proxy.getUsername() != null && !proxy.getUsername().isEmpty())
			{
				logger.debug("Request proxy authorization :: Proxy-Authorization: Basic ********");
				sendLine(authorizeProxy);
			}
			
			logger.debug("Request Basic authorization :: Authorization: Basic ********");
			// Unlike the file operations, connect always sends the server credentials, because its
			// target is always the server itself.
			sendLine(authorize);
			
			// The empty line ends the request headers; the request is a HEAD, so it has no body.
			sendLine("");

			response = "";
		}
		catch (IOException e)
		{
			e.printStackTrace();
			closeQuietly();
			throw new ConnectException("Send User Name error");
		}
		// prijem odgovora
		try {
			// Only the status line is read; the rest of the reply is dropped when the socket is
			// closed below.
			response = readLine(1);
		} catch (IOException e1) {
			logger.debug("IOException prilikom citanja responsa sa servera !!!");
			e1.printStackTrace();
			closeQuietly();
			throw new ConnectException("Can't read line !");
		}

		httpResponse = checkHTTPResponse(response);

		if (httpResponse == HTTP_response.OK_200)
		{
			logger.debug("----------------------------------------------------");
			logger.debug("------------------- 200 OK -------------------------");
			logger.debug("----------------------------------------------------");
			successful = true;
		}
		else
		{
			closeQuietly();
			// The 301, 400, 401, 502 and 505 statuses raise WrongLoginException, 403 and 407 raise
			// WrongProxyHostException, and every other status, including 404, gives false without
			// an exception.
			if(httpResponse==HTTP_response.MOVED_PERMANENTLY_301)
				throw new WrongLoginException("ERROR HTTP 301 !\n" + "Zahtevani resursi su trajno premešteni! ");
			else if (httpResponse == HTTP_response.BAD_REQUEST_400) 
				throw new WrongLoginException("ERROR HTTP 400 !\n" + "Bad Request!");
			else if (httpResponse == HTTP_response.UNAUTHORIZED_401) 
				throw new WrongLoginException("Vaša licenca više nije važeca. \n"+"Molimo vas obratite se našoj službi za produženje licence!");
			else if (httpResponse == HTTP_response.FORBIDDEN_403) 
				throw new WrongProxyHostException("Proxy autorizacija nije validna!\n" + "Proverite unete podatke za autorizaciju!");
			else if (httpResponse == HTTP_response.BAD_PROXY_AUTHENTICATION_407) 
				throw new WrongProxyHostException("Nije uspela proxy autorizacija!\n" + "Proverite unete podatke za autorizaciju!");
			else if (httpResponse == HTTP_response.BAD_GATEWAY_502) 
				throw new WrongLoginException("ERROR HTTP 502 !\n" + "Bad Gateway!");
			else if (httpResponse == HTTP_response.HTTP_VERSION_NOT_SUPPORTED_505) 
				throw new WrongLoginException("ERROR HTTP 505 !\n" + "HTTP verzija nije podržana!");
			else 
				successful = false;		
		}
		
		// After a 200 or an unlisted status, the socket is closed, so connect leaves nothing open
		// for later calls; errors while closing are only printed.
		try
		{
			disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return successful;
	}

	/**
	 * Closes the writer, the reader and the socket, whichever are set, then clears all three so
	 * the next operation passes its already-connected check. It returns true or throws
	 * DisconnectException.
	 */
	@Override
	public boolean disconnect() throws DisconnectException 
	{
		boolean successful = false;
		
		logger.debug("NetConnectorProxyHTTP :: DISCONNECT funkcija ! ");

		try 
		{
			if (null != writer) 
			{
				// Flushing first pushes any buffered request text onto the socket before it
				// closes.
				writer.flush();
				writer.close();
			}
			if (null != reader) 
			{	
				reader.close();
			}
			if (null != socket) 
			{	
				socket.close();
			}
			// These three assignments are reached only if every close above succeeded.
			socket	= null;
			reader	= null;
			writer	= null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new DisconnectException("Disconnect exception!");
		}
		successful = true;
		return successful;
	}

	/**
	 * Runs disconnect and then connect; since connect closes its own socket, the net effect is a
	 * fresh credential check. It returns true whenever neither call throws.
	 */
	@Override
	public boolean refresh() throws ConnectException, DisconnectException
	{
		boolean successful = false;
		logger.debug("NetConnectorProxyHTTP :: REFRESH funkcija ! ");
		disconnect();
		this.connect();
		successful = true;
		return successful;
	}


	/**
	 * Sends a GET through the proxy and reads the entire body into memory, returning it as a
	 * byte-array stream. It returns null when the reply is not 200 and no Location line follows,
	 * or when sending the request fails with an IOException.
	 */
	@Override
	public InputStream download(String fileName) throws DownloadException
	{
		int 		 n;
		byte[]       buffer;
		String		 tempStr;		
		InputStream  sInput			= null;
		InputStream  stream;
		ByteArrayInputStream theFile		= null; 
		ByteArrayOutputStream temp  		= new ByteArrayOutputStream();
		
		logger.debug("NetConnectorProxyHTTP :: DOWNLOAD funkcija ! ");

		if (null != socket) 
		{
			throw new DownloadException("Client is already connected. Disconnect first.");
		}
		try
		{
			socket  = new Socket(proxy.getHostname(), proxy.getPort().intValue());			
			// The raw byte stream is read instead of a reader, because InputStreamReader would
			// decode the body into characters and could alter binary content.
			sInput	= socket.getInputStream();

			writer	= new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}	
		catch(IOException e)
		{
			e.printStackTrace();
			throw new DownloadException("Create Socket Exception");
		}

		try
		{
			if(fileName.startsWith("http://"))
				sendLine("GET " + fileName + " HTTP/1.0");
			else
				sendLine("GET " + "http://" + server.hostname + ":" + server.port + "/" + this.repository + fileName + " HTTP/1.0");

			String authorize   = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
			String authorizeProxy  = "Proxy-Authorization: Basic " + Base64Codec.encodeString(proxy.getUsername() + ":" + proxy.getPassword());	

			sendLine("Host: " + server.getHostname() + ":" + server.getPort().intValue());

			if (proxy.getUsername() != null && !proxy.getUsername().isEmpty())
			{
				sendLine(authorizeProxy);
			}
			// Server credentials are sent only when the target is on the configured server host
			// and port, so a redirect to another host is requested without them.
			if (isServerLocation(fileName))
			{
				sendLine(authorize);
			}
			
			sendLine("");

			if (this.checkStreamResponse("200 OK", sInput))
			{			
				// Header lines are skipped until a line of length 0 or 1; if the last one had
				// length 1, one more byte is read and thrown away before the body starts.
				try
				{	
					//iscitamo zaglavlje
					while (null != (tempStr = readStreamLine(sInput)) && tempStr.length() != 0 && tempStr.length() != 1){}					
					if(tempStr.length() == 1)
						sInput.read();
					 
					//uzmi sadrzaj - catch File object
					buffer = new byte[8192];
					n = 0;
					// Progress restarts for each download and grows by each chunk size, e.g.
					// chunks of 8192 and 100 bytes leave it at 8292.
					this.downloadProgress	= 0;
					while (-1 != (n = sInput.read(buffer))) 
					{						
						this.downloadProgress += n;
						temp.write(buffer, 0, n);
					}
					temp.close();
					sInput.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
					throw new DownloadException("Reading HEAD error!!!");
				}
				try
				{
					// The returned stream reads the bytes held in memory, so it stays usable after
					// the socket is closed in the finally block.
					theFile 	 = new ByteArrayInputStream(temp.toByteArray());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					throw new DownloadException("Ilegal socket action...");
				}
			} 
			else 
			{
				logger.debug("Received an unknown response when connecting to the HTTP server: ");
				try
				{
					// On a non-200 reply, the remaining lines are searched for a Location header,
					// and the result of downloading that URL is returned.
					while ((tempStr = readStreamLine(sInput)).length() > 1)
					{
						if (tempStr.trim().startsWith("Location")) 
						{
							String nextUrl = tempStr.trim().substring("Location :".length()).trim();
							closeQuietly();
							stream = this.download(nextUrl);
							return stream;
						}
					}
				}
				catch(IOException e2)
				{
					e2.printStackTrace();
					throw new DownloadException("Reading HEAD error!!!");
				}
				theFile = null;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early return after a redirect, so the socket is
			// always released.
			try {
				disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
		return theFile;
	}	

	/**
	 * Sends a HEAD for the file and parses the Last-Modified header into a Date. It returns null
	 * if a 200 reply has no such header, or if a redirect reply has no Location line.
	 */
	@Override
	public Date getDate(String fileName) throws GetDateException
	{
		String 		 tempStr;	
		SimpleDateFormat sdf;
		int          begin    = -1;
		Date         fileDate = null;
		Date date1;
		
		logger.debug("NetConnectorProxyHTTP :: GetDate funkcija ! ");

		if (null != socket) 
		{
			throw new GetDateException("Client is already connected. Disconnect first.");
		}
		try
		{
			socket  = new Socket(proxy.getHostname(), proxy.getPort().intValue());			
			reader	= new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer	= new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}	
		catch(IOException e)
		{
			e.printStackTrace();
			throw new GetDateException("Create Socket Exception");
		}

		try
		{
			if(fileName.startsWith("http://"))
				sendLine("HEAD " + fileName + " HTTP/1.0");
			else
				sendLine("HEAD " + "http://" + server.hostname + ":" + server.port + "/" + this.repository + fileName + " HTTP/1.0");

			String authorize   = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
			String authorizeProxy  = "Proxy-Authorization: Basic " + Base64Codec.encodeString(proxy.getUsername() + ":" + proxy.getPassword());	

			sendLine("Host: " + server.getHostname() + ":" + server.getPort().intValue());

			if (proxy.getUsername() != null && !proxy.getUsername().isEmpty())
			{
				sendLine(authorizeProxy);
			}
			if (isServerLocation(fileName))
			{
				sendLine(authorize);
			}
			sendLine("");

			try {
				// Matches "200 OK" anywhere in the status line, ignoring case.
				if (checkResponse("200 OK", 1))
				{
					try
					{
						// procitaj ceo header
						while (null != (tempStr = readLine()))
						{
							// Header lines are read one by one until Last-Modified is found; the
							// rest of the reply is left unread and dropped on disconnect.
							if((begin = tempStr.trim().indexOf("Last-Modified: ")) != -1)
							{
								// The English locale is needed because the header uses English day
								// and month names, which a default locale in another language
								// would fail to parse.
								sdf      = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
								fileDate = sdf.parse(tempStr.trim().substring(begin + "Last-Modified: ".length()));
								break;									
							}
						}
					}
					catch(IOException e)
					{
						e.printStackTrace();
						throw new GetDateException("Reading HEAD error!!!");
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						throw new GetDateException("Cannot parse file date!");
					}
				} 
				else 
				{
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					try
					{
						while (null != (tempStr = readLine()))
						{
							// As in download, the Location value becomes the new target, and that
							// call's result is returned.
							if (tempStr.trim().startsWith("Location")) {
								String nextUrl = tempStr.trim().substring("Location :".length()).trim();
								closeQuietly();
								date1= this.getDate(nextUrl);
								return date1;
							}
						}
					}
					catch(IOException e2)
					{
						e2.printStackTrace();
						throw new GetDateException("Reading HEAD error!!!");
					}
					// No Location line was found, so no date is returned.
					fileDate = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new GetDateException("Can't read line");
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();			
		}
		finally
		{
			try {
				disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
		return fileDate;
	}

	/**
	 * Sends a HEAD for the file and returns the value of its Content-Length header. It returns 0
	 * when that header is missing, when a redirect has no Location line, or when sending the
	 * request fails.
	 */
	@Override
	public long getSize(String fileName) throws GetSizeException
	{
		String 		 tempStr;
		int          begin    = -1;
		long         fileSize = 0;
		long size1;
		
		logger.debug("NetConnectorProxyHTTP :: GetSize funkcija ! ");

		if (null != socket) 
		{
			throw new GetSizeException("Client is already connected. Disconnect first.");
		}
		try
		{
			socket  = new Socket(proxy.getHostname(), proxy.getPort().intValue());
			reader	= new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer	= new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}	
		catch(IOException e)
		{
			e.printStackTrace();
			throw new GetSizeException("Create Socket Exception");
		}

		try
		{
			if(fileName.startsWith("http://"))
				sendLine("HEAD " + fileName + " HTTP/1.0");
			else sendLine("HEAD " + "http://" + server.hostname + ":" + server.port + "/" + this.repository + fileName + " HTTP/1.0");

			String authorize   = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
			String authorizeProxy  = "Proxy-Authorization: Basic " + Base64Codec.encodeString(proxy.getUsername() + ":" + proxy.getPassword());	

			sendLine("Host: " + server.getHostname() + ":" + server.getPort().intValue());

			if(proxy.getUsername() != null && !proxy.getUsername().isEmpty())
			{
				sendLine(authorizeProxy);
			}
			if (isServerLocation(fileName))
			{
				sendLine(authorize);
			}
			sendLine("");

			try {
				if (checkResponse("200 OK", 1))
				{
					try
					{
						// procitaj ceo header
						while (null != (tempStr = readLine()))
						{
							if((begin = tempStr.trim().indexOf("Content-Length: ")) != -1)
							{
								// Takes the text after the header name, e.g. "Content-Length:
								// 1234" gives 1234; a value that is not a number throws
								// NumberFormatException, and the finally block still disconnects.
								fileSize = Long.parseLong(tempStr.trim().substring(begin + "Content-Length: ".length()));
								break;									
							}
						}
					}
					catch(IOException e)
					{
						e.printStackTrace();
						throw new GetSizeException("Reading HEAD error!!!");
					}
				} 
				else 
				{
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					try
					{
						while (null != (tempStr = readLine()))
						{
							if (tempStr.trim().startsWith("Location")) {
								String nextUrl = tempStr.trim().substring("Location :".length()).trim();
								// Follows the redirect and returns the size reported for the new
								// location.
								closeQuietly();
								size1= this.getSize(nextUrl);
								return size1;
							}
						}
					}
					catch(IOException e2)
					{
						e2.printStackTrace();
						throw new GetSizeException("Reading HEAD error!!!");
					}
					fileSize = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new GetSizeException("Can't read line");
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try {
				disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
		return fileSize;
	}


	/**
	 * Requests the repository root with GET and parses the body as a listing with one entry per
	 * line: a numeric name, a dot, then a tab and a size. It returns null when no line qualifies,
	 * or when sending the request fails.
	 */
	@Override
	public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException
	{
		String tempStr;
		String tempFileName;
		long   fileName;
		long   fileSize;
		FilesAndSizes fileSizeTable   = null;
		FileSizeBean  fsb;
		int      	begin    = -1;
		boolean		control;
		
		logger.debug("NetConnectorProxyHTTP :: GetFilesAndSizes funkcija ! ");

		if (null != socket) 
		{
			throw new FilesAndSizesException("Client is already connected. Disconnect first.");
		}
		try
		{
			socket  = new Socket(proxy.getHostname(), proxy.getPort().intValue());
			reader	= new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer	= new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}	
		catch(IOException e)
		{
			e.printStackTrace();
			throw new FilesAndSizesException("Create Socket Exception");
		}

		try
		{
			// Always addresses the repository root, so the listing reflects the current repository
			// prefix.
			sendLine("GET " + "http://" + server.hostname + ":" + server.port + "/" + this.repository + " HTTP/1.0");

			String authorize   = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
			String authorizeProxy  = "Proxy-Authorization: Basic " + Base64Codec.encodeString(proxy.getUsername() + ":" + proxy.getPassword());	

			sendLine("Host: " + server.getHostname() + ":" + server.getPort().intValue());

			if(proxy.getUsername() != null && !proxy.getUsername().isEmpty()) 
			{
				sendLine(authorizeProxy);
			}
			// Server credentials are always sent here, since the target is built from the server
			// and is never a redirect.
			sendLine(authorize);
			sendLine("");

			try {
				if (checkResponse("200 OK", 1))
				{
					try
					{
						// procitaj ceo header
						while (null != (tempStr = readLine()))
						{
							// The first blank line ends the headers; everything after it is the
							// listing.
							if(tempStr.trim().length() == 0)
							{
								break;									
							}
						}
						// A null here means the stream ended inside the headers, so there is no
						// body to parse.
						if (null != tempStr)
						{
							// procitaj liniju po liniju
							while (null != (tempStr = readLine()))
							{
								// Lines without a tab are skipped; begin is the tab position in
								// the trimmed line, and the size is read from just after it.
								if((begin = tempStr.trim().indexOf("\t")) != -1)
								{
									tempFileName = "";
									fileName = 0;
									fileSize = 0;
									// A dot at position 0 or no dot at all skips the line, so the
									// name before the first dot is never empty.
									if(tempStr.trim().indexOf(".") > 0)
									{
										tempFileName = tempStr.trim().substring(0,tempStr.trim().indexOf("."));
										logger.debug("File name: " + tempFileName);

										control = false;
										// The name must consist of ASCII digits only, e.g.
										// "abc.txt\t10" is skipped.
										for(int i = 0; i < tempFileName.length(); i++)
											if (tempFileName.charAt(i) < '0' || tempFileName.charAt(i)  > '9')
											{	
												control = true;
												break;
											}

										if(control == false)	
										{
											try {
												// For "123.dat\t4567", the name part "123" gives 123
												// and the text after the tab gives size 4567; a size
												// that is not a number is caught, and the line is
												// skipped.
												fileName = Long.parseLong(tempFileName);
												fileSize = Long.parseLong(tempStr.trim().substring(begin + "\t".length()));	
											} catch (NumberFormatException e) { e.printStackTrace();continue; }
											fsb = new FileSizeBean(fileName,fileSize);
											// The table is created on the first valid entry, which
											// is why a listing with no valid lines gives null.
											if(fileSizeTable == null)
												fileSizeTable = new FilesAndSizes();										
											fileSizeTable.add(fsb);
										}
									}
								}
							}
						}
					}
					catch(IOException e)
					{
						e.printStackTrace();
						throw new FilesAndSizesException("Reading HEAD error!!!");
					}
				} 
				else 
				{
					// Unlike download, getDate and getSize, a non-200 reply here is not followed
					// through Location and always fails.
					throw new FilesAndSizesException("Received an unknown response when connecting to the HTTP server: ");
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new FilesAndSizesException("Can't read line");
			}
		}
		catch(IOException e) 
		{
			// An IOException while sending the request is only printed, and the method goes on to
			// return null.
			e.printStackTrace();
		}
		finally
		{
			try {
				disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
		return fileSizeTable;
	}

	/**
	 * Decides whether a target belongs to the configured server: relative names always do, while
	 * absolute URLs must match its host (ignoring case) and port. An unparsable URL counts as not
	 * the server.
	 */
	private boolean isServerLocation(String fileName)
	{
		if (!fileName.startsWith("http://"))
			return true;
		try
		{
			URI uri = new URI(fileName);
			int port = uri.getPort() == -1 ? 80 : uri.getPort();
			return server.getHostname() != null
					&& server.getHostname().equalsIgnoreCase(uri.getHost())
					&& server.getPort() != null
					&& port == server.getPort().intValue();
		}
		catch (URISyntaxException e)
		{
			return false;
		}
	}

	private void closeQuietly()
	{
		try {
			disconnect();
		} catch (DisconnectException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a line through readLine(n) and reports whether it contains command, ignoring case,
	 * e.g. "HTTP/1.1 200 ok" matches "200 OK".
	 */
	protected boolean checkResponse(String command, int n) throws IOException
	{
		boolean checker = false;
		String response = null;
		response = readLine(n);
	    if(response.toUpperCase().indexOf(command.toUpperCase()) != -1)
	    	checker = true;
		return checker;
	}
	
	// reads lines until one contains the command or the stream ends
	protected boolean checkResponse(String command) throws IOException
	{
		boolean checker = false;
		String response = null;
		// With a null command nothing can match, so the loop reads until the stream ends and
		// returns false.
		do
		{
			response = readLine();
			if(response != null  && command != null) 
			{
				if(response.toUpperCase().indexOf(command.toUpperCase()) != -1)
				{
					checker = true;
				}
			}
		}while(response != null && !checker);
		
		return checker;
	}

	
	/**
	 * Maps a reply line to a status by plain substring search, case-sensitive and in the order
	 * below; the first match wins, so "200 OK" is tested before anything else. The 401 test looks
	 * only for "401 ", while the others need the full reason phrase, e.g. "HTTP/1.1 404 Not Found"
	 * gives NOT_FOUND_404, but "HTTP/1.1 404 not found" gives UNKNOWN.
	 */
	protected HTTP_response checkHTTPResponse(String command)
	{
		HTTP_response response;
		
		// Successful 2xx
		if(command.indexOf("200 OK") != -1)
			response = HTTP_response.OK_200;
		
		// Redirection 3xx
		else if(command.indexOf("301 Moved Permanently") != -1)
			response = HTTP_response.MOVED_PERMANENTLY_301;
		else if(command.indexOf("302 Found") != -1)
			response = HTTP_response.FOUND_302;
		else if(command.indexOf("307 Temporary Redirect") != -1)
			response = HTTP_response.TEMPORARY_REDIRECT_307;
		
		
		// Client Error 4xx
		else if(command.indexOf("400 Bad Request") != -1)
			response = HTTP_response.BAD_REQUEST_400;
		else if(command.indexOf("401 ") != -1)
			response = HTTP_response.UNAUTHORIZED_401;
		else if(command.indexOf("403 Forbidden") != -1)
			response = HTTP_response.FORBIDDEN_403;
		else if(command.indexOf("404 Not Found") != -1)
			response = HTTP_response.NOT_FOUND_404;
		else if(command.indexOf("405 Method Not Allowed") != -1)
			response = HTTP_response.METHOD_NOT_ALLOWED_405;
		else if(command.indexOf("406 Not Acceptable") != -1)
			response = HTTP_response.NOT_ACCEPTABLE_406;
		else if(command.indexOf("407 Proxy Authentication Required") != -1)
			response = HTTP_response.BAD_PROXY_AUTHENTICATION_407;
		else if(command.indexOf("408 Request Timeout") != -1)
			response = HTTP_response.REQUEST_TIMEOUT_408;
		else if(command.indexOf("410 Gone") != -1)
			response = HTTP_response.GONE_410;
		else if(command.indexOf("411 Length Required") != -1)
			response = HTTP_response.LENGTH_REQUIRED_411;
		else if(command.indexOf("413 Request Entity Too Large") != -1)
			response = HTTP_response.ENTITY_TOO_LARGE_413;
		else if(command.indexOf("414 Request-URI Too Long") != -1)
			response = HTTP_response.URI_TOO_LONG_414;
		else if(command.indexOf("415 Unsupported Media Type") != -1)
			response = HTTP_response.UNSUPPORTED_MEDIA_TYPE_415;
		
		
		// Server Error 5xx
		else if(command.indexOf("500 Internal Server Error") != -1)
			response = HTTP_response.INTERNAL_SERVER_ERROR_500;
		else if(command.indexOf("502 Bad Gateway") != -1)
			response = HTTP_response.BAD_GATEWAY_502;
		else if(command.indexOf("503 Service Unavailable") != -1)
			response = HTTP_response.SERVICE_UNAVAILABLE_503;
		else if(command.indexOf("504 Gateway Timeout") != -1)
			response = HTTP_response.GATEWAY_TIMEOUT_504;
		else if(command.indexOf("505 HTTP Version Not Supported") != -1)
			response = HTTP_response.HTTP_VERSION_NOT_SUPPORTED_505;
		else
			response = HTTP_response.UNKNOWN;
		
		return response;
	}
}
