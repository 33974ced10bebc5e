/*
 * Fetches files and their metadata from an HTTP server by writing HTTP/1.0 requests by hand over a
 * plain socket, adding a Basic Authorization header built from the server's username and password.
 * Each public operation first refuses to run while the inherited socket is non-null. It then opens
 * its own socket, sends a request line built from hostname, port and the normalized repository
 * prefix, reads the status line and headers, and calls disconnect before returning, so socket,
 * reader and writer are non-null only during a single call. download, getDate and getSize pass the
 * URL from a Location header to a recursive call when the status line lacks "200 OK".
 * getFilesAndSizes turns a tab-separated listing body into numeric file ids and sizes.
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class NetConnectorDirectHTTP extends NetConnector
{
	protected static final Logger					 logger 	   = Logger.getLogger(NetConnectorDirectHTTP.class);
	
	/**
	 * Path prefix inserted after "host:port/" in every request URL, stored without its first
	 * leading slash and, when not blank, with a trailing slash, so "docs", "/docs" and "/docs/"
	 * all become "docs/".
	 */
	private String	   								repository	   = "";
	
	/**
	 * Running count of body bytes copied by download; set to zero when a 200 body starts and
	 * increased by each chunk, so getDownloadProgress reports the bytes read so far.
	 */
	private int										downloadProgress;

	/**
	 * Outcomes of checkHTTPResponse; connect is the only caller that branches on them, and any
	 * status line not matched maps to UNKNOWN.
	 */
	public enum  HTTP_response {
	    // Successful 2xx
	    OK_200,
	    // Redirection 3xx
	    MOVED_PERMANENTLY_301,
	    FOUND_302,
	    TEMPORARY_REDIRECT_307,
	    // Client Error 4xx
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
	    // Server Error 5xx
	    INTERNAL_SERVER_ERROR_500,
	    BAD_GATEWAY_502,
	    SERVICE_UNAVAILABLE_503,
	    GATEWAY_TIMEOUT_504,
	    HTTP_VERSION_NOT_SUPPORTED_505,
	    
	    //Unknown
	    UNKNOWN
	 }
	
	public String getRepository()
	{
		return repository;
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
	 * Normalizes the prefix the same way the two-argument constructor does; null or an all-blank
	 * string is stored unchanged.
	 */
	public void setRepository(String repository)
	{
		String temp = repository;
		
		if(temp != null && temp.trim().length() != 0) {
			// replaceFirst removes only one leading slash, so "//x" becomes "/x/".
			if(temp.charAt(0) == '/')
				temp = temp.replaceFirst("/", "");
			// The length test matters because an input of just "/" is empty after the slash is
			// removed, and charAt(-1) would throw.
			if(temp.length() > 0 && temp.charAt(temp.length() - 1) != '/')
				temp += "/";
		}
		
		this.repository=temp;
	}
	
	
	
	public NetConnectorDirectHTTP(ServerInfo server)
	{
		super(server);
	}
	
	
	
	/**
	 * Applies the same normalization as setRepository before storing the prefix, e.g. "/files" is
	 * kept as "files/".
	 */
	public NetConnectorDirectHTTP(ServerInfo server, String repository)
	{
		super(server);
		
		String temp = repository;
		
		if(temp != null && temp.trim().length() != 0) {
			if(temp.charAt(0) == '/')
				temp = temp.replaceFirst("/", "");
			if(temp.length() > 0 && temp.charAt(temp.length() - 1) != '/')
				temp += "/";
		}
		this.repository = temp;
	}
	
	
	/**
	 * Sends a HEAD request for the repository root with credentials to check that the server
	 * answers and accepts the login, and returns true only for a status line containing "200 OK".
	 * Statuses 301, 400, 401, 403, 502 and 505 raise WrongLoginException with a message per code,
	 * and any other status returns false. On the non-throwing paths the socket is closed again by
	 * disconnect, so a successful connect leaves no open connection behind.
	 */
	@Override
	public boolean connect() throws ConnectException
	{
		boolean	successful	= false;
		logger.debug("NetConnectorDirectHTTP :: CONNECT funkcija ! ");
		
		// Checking, whether the socket is already opened
		if(null != socket)
			throw new ConnectException("Client is already connected. Disconnect first.");
		
		try {
			
			socket = new Socket(server.getHostname(), server.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		}
		catch(IOException e1){
			e1.printStackTrace();
			throw new ConnectException("Create Socket Exception");
		}
		
		
		try {
			// Checking whether the website exists
			String authorize;
			String response;
			
			logger.debug("REQUEST :: HEAD http://"+server.hostname+":"+server.port+"/"+repository+" HTTP/1.0");
			sendLine("HEAD http://"+server.hostname+":"+server.port+"/"+repository+" HTTP/1.0");
			logger.debug("REQUEST :: Host: "+server.hostname+":"+server.port);
			sendLine("Host: "+server.hostname+":"+server.port);
			// Basic authorization is the Base64 form of "username:password"; the log line below
			// masks it so credentials never reach the debug log.
			authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
			logger.debug("REQUEST :: Authorization: Basic ****");
			sendLine(authorize);
			// The empty line ends the request header block; the server does not answer until it
			// arrives.
			sendLine("");
			
			
			try {
				// readLine(1) supplies the line that checkHTTPResponse classifies, expected to be
				// the status line.
				response = readLine(1);
				HTTP_response httpResponse = checkHTTPResponse(response);
				
				//
				// Ukoliko imamo gresku 400 ili 301,401,403,502,505
				//
				if (httpResponse == HTTP_response.OK_200) {
					logger.debug("----------------------------------------------------");
					logger.debug("------------------- 200 OK -------------------------");
					logger.debug("----------------------------------------------------");
					successful = true;
				}
				else if(httpResponse == HTTP_response.MOVED_PERMANENTLY_301) {
					throw new WrongLoginException("ERROR HTTP 301 !\nZahtevani resursi su trajno premešteni! ");
				}
				else if(httpResponse == HTTP_response.BAD_REQUEST_400) {
					throw new WrongLoginException("ERROR HTTP 400 !\nBad Request!");
				}
				else if(httpResponse == HTTP_response.UNAUTHORIZED_401) {
					throw new WrongLoginException("Vaša licenca više nije važeca. \nMolimo vas obratite se našoj službi za produženje licence!");
				}
				else if(httpResponse == HTTP_response.FORBIDDEN_403){
					throw new WrongLoginException("ERROR HTTP 403 !\nForbidden access!");
				}
				else if(httpResponse == HTTP_response.BAD_GATEWAY_502) {
					throw new WrongLoginException("ERROR HTTP 502 !\nBad Gateway!");
				}
				else if(httpResponse == HTTP_response.HTTP_VERSION_NOT_SUPPORTED_505) {
					throw new WrongLoginException("ERROR HTTP 505 !\nHTTP verzija nije podržana!");
				}
				else
					successful = false;
			}
			catch (IOException e) {
				logger.debug("IOException prilikom citanja responsa sa servera !!!");
				e.printStackTrace();
				throw new ConnectException("Can't read line !");
			}
		}
		catch(IOException e){
			e.printStackTrace();
			throw new ConnectException("Send User Name error");
		}
		finally {
			// Failures while closing are only printed, so the status-based result is still returned.
			try {
				disconnect();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return successful;
	}
	
	
	
	/**
	 * Flushes and closes writer, reader and socket, then clears all three so the next operation
	 * passes its "already connected" check. The fields are cleared only when every close succeeds;
	 * otherwise a DisconnectException is thrown and the fields keep their values.
	 */
	@Override
	public boolean disconnect() throws DisconnectException
	{
		boolean	successful	  = false;
		logger.debug("NetConnectorDirectHTTP :: DISCONNECT funkcija ! ");
		
		try {
			if(null != writer) {
				writer.flush();
				writer.close();
			}
			
			if(null != reader) {
				reader.close();
			}
			
			if(null != socket) 
				socket.close();
			
			socket 	= null;
			reader = null;
			writer = null;

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new DisconnectException("Disconnect exception!");
			
		}
			
		successful = true;
		
		return successful;
	}
	
	
	
	/**
	 * Closes any connection and repeats connect; connect's own boolean is not used, so this
	 * returns true whenever neither call throws.
	 */
	@Override
	public boolean refresh() throws ConnectException, DisconnectException
	{
		boolean	successful = false;
		logger.debug("NetConnectorDirectHTTP :: REFRESH funkcija ! ");
		disconnect();
		connect();
		successful = true;
		
		return successful;
	}
	
	
	
	@Override
	public InputStream download(String fileName) throws DownloadException
	{
		ByteArrayInputStream  theFile  			 = null;
		
		ByteArrayOutputStream temp  			 = new ByteArrayOutputStream();
		InputStream			  sInput 			 = null;
		
		logger.debug("NetConnectorDirectHTTP :: DOWNLOAD funkcija ! ");
		
		// Checking, whether the socket is already opened
		if(null != socket)
			throw new DownloadException("Client is already connected. Disconnect first.");
		
		try {
			// The socket's byte stream is read directly rather than through a character reader, so
			// the body bytes reach the buffer undecoded.
			socket 	= new Socket(server.getHostname(), server.getPort().intValue());
			sInput	= socket.getInputStream();
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}
		catch(IOException e1){
			e1.printStackTrace();
			throw new DownloadException("Create Socket Exception");
		}

		try {
		
			if(fileName.startsWith("http://")){
				logger.debug("REQUEST :: GET "+fileName+" HTTP/1.0");
				sendLine("GET "+ fileName + " HTTP/1.0");
			}
			else {
				logger.debug("REQUEST :: GET http://"+server.hostname+":"+server.port+"/"+repository+fileName+" HTTP/1.0");
				sendLine("GET http://"+server.hostname+":"+server.port+"/"+repository+fileName+" HTTP/1.0");
				logger.debug("REQUEST :: Host: "+server.hostname+":"+server.port);
				sendLine("Host: "+server.hostname+":"+server.port);
			}
			
			logger.debug("server.getUsername() = "+server.getUsername()+" i server.getPassword() = ****");
			// Credentials are added only for relative names or absolute URLs on the configured
			// host and port, so they are not sent to another host named in a Location header.
			if(isServerUrl(fileName)) {
				String authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
				logger.debug("REQUEST :: Authorization: Basic ****");
				sendLine(authorize);
			}
			sendLine("");
	
			
			try {
				// checkStreamResponse reads the status line from sInput itself; the headers follow
				// it on the same stream.
				if(checkStreamResponse("200 OK", sInput)){
					// Skipping the header lines up to the first empty line
					String tempStr = null; 
					// The header block ends at the first line of length 0 or 1, that is, empty
					// apart from at most one line-ending character.
					while((tempStr = readStreamLine(sInput)) != null) {
						if(tempStr.length() == 1 || tempStr.length() == 0)
							break;
					}
					// In the length-1 case one more byte is read and dropped before copying, so
					// that byte is not stored as the first byte of the body.
					if(tempStr.length() == 1)
						sInput.read();
					
					
					int n=0;
					byte[] buffer = new byte[8192];
					
					//
					// Resetting download progress
					//
					this.downloadProgress = 0; 
					
					// Copies the body in chunks of up to 8192 bytes until end of stream; a
					// 20000-byte body takes at least three reads and leaves downloadProgress at
					// 20000.
					while(-1 != (n = sInput.read(buffer))) {
						temp.write(buffer, 0, n);
						this.downloadProgress += n;
					}
					temp.close();
					
					sInput.close();
					try {
						// The complete body is held in memory, so the returned stream does not
						// depend on the socket, which is closed in the finally block.
						theFile = new ByteArrayInputStream(temp.toByteArray());
					}
					catch (Exception e) {
						e.printStackTrace();
						throw new DownloadException("Ilegal socket action...");
					}
				}
				else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					
					String tempStr;
					reader = new BufferedReader(new InputStreamReader(sInput));
					try {
						while((tempStr = readLine()) != null) {
							//
							// Following the redirect to the new location
							//
							if(tempStr.trim().startsWith("Location")) {
								String nextUrl = tempStr.trim().substring("Location :".length()).trim();
								try {
									disconnect();
								}
								catch(DisconnectException e) {
									e.printStackTrace();
								}
								return this.download(nextUrl);
							}
						}
						theFile = null;
					}
					catch (IOException e) {
						e.printStackTrace();
						throw new DownloadException("Reading HEAD error!!!");
					}
				}
			}
			catch(IOException e) {
				e.printStackTrace();
				throw new DownloadException("Reading HEAD error!!!");
			}
		}
		catch(DownloadException e){
			e.printStackTrace();
			throw e;
		}
		catch(Exception e){
			e.printStackTrace();
			throw new DownloadException("Download error!");
		}
		finally {
			try {
				disconnect();
			}
			catch(DisconnectException e){
				e.printStackTrace();
			}
		}
		
		return theFile;
	}

	
	
	/**
	 * Sends HEAD for the file and parses its Last-Modified header into a Date. The result is null
	 * when the 200 response has no Last-Modified line, when a non-200 response has no Location
	 * line, or when sending the request fails, since that IOException is only printed. A read
	 * failure or an unparseable date raises GetDateException.
	 */
	@Override
	public Date getDate(String fileName) throws GetDateException
	{
		Date fileDate = null;
		
		Date temp = null;
		logger.debug("NetConnectorDirectHTTP :: GetDate funkcija ! ");
		
		// Checking, whether the socket is already opened
		if(null != socket)
			throw new GetDateException("Client is already connected. Disconnect first.");
		
		try {
			socket 	= new Socket(server.getHostname(), server.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}
		catch(IOException e1){
			e1.printStackTrace();
			throw new GetDateException("Create Socket Exception");
		}
	
		try {
			
			if(fileName.startsWith("http://")){
				logger.debug("REQUEST :: HEAD "+fileName+" HTTP/1.0");
				sendLine("HEAD "+ fileName + " HTTP/1.0");
			}
			else {
				logger.debug("REQUEST :: HEAD http://"+server.hostname+":"+server.port+"/"+repository+fileName+" HTTP/1.0");
				sendLine("HEAD http://"+server.hostname+":"+server.port+"/"+repository+fileName+" HTTP/1.0");
				logger.debug("REQUEST :: Host: "+server.hostname+":"+server.port);
				sendLine("Host: "+server.hostname+":"+server.port);
			}
			
			if(isServerUrl(fileName)) {
				String authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
				logger.debug("REQUEST :: Authorization: Basic ****");
				sendLine(authorize);
			}
			logger.debug("REQUEST :: ");
			sendLine("");
			
			
			try {
				// checkResponse consumes the status line, so the loop below starts with the first
				// header line.
				if(checkResponse("200 OK", 1)){
					try {
						String tempStr = "";
						int begin = -1;
						while((tempStr = readLine()) != null) {
							//
							// Looking for the Last-Modified header
							//
							if((begin = tempStr.trim().indexOf("Last-Modified: ")) != -1) {
								// The pattern expects day name, day, month name, four-digit year,
								// time and zone; the English locale lets the day and month names
								// parse whatever the default locale is.
								SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
								// begin is an index into the trimmed line, so the date text is
								// taken from the same trimmed string just after the header name.
								temp = sdf.parse(tempStr.trim().substring(begin + "Last-Modified: ".length()));
								fileDate = temp;
								break;
							}
						}
					}
					catch (IOException e) {
						e.printStackTrace();
						throw new GetDateException("Reading HEAD error!!!");
					}
					catch (ParseException e) {
						e.printStackTrace();
						throw new GetDateException("Cannot parse file date!");
					}
				}
				else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					
					String tempStr;
					try {
						while((tempStr = readLine()) != null) {
							//
							// Following the redirect to the new location
							//
							if(tempStr.trim().startsWith("Location")) {
								String nextUrl = tempStr.trim().substring("Location :".length()).trim();
								try {
									disconnect();
								}
								catch(DisconnectException e) {
									e.printStackTrace();
								}
								return this.getDate(nextUrl);
							}
						}
						fileDate = null;
					}
					catch (IOException e) {
						e.printStackTrace();
						throw new GetDateException("Reading HEAD error!!!");
					}
				}
			}
			catch(IOException e){
				e.printStackTrace();
				throw new GetDateException("Can't read line");
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				disconnect();
			}
			catch(DisconnectException e) {
				e.printStackTrace();
			}
		}

		return fileDate;
	}

	
	
	/**
	 * Sends HEAD for the file and returns the number from its Content-Length header, e.g.
	 * "Content-Length: 1532" gives 1532. The result stays 0 when the 200 response has no such
	 * header, when a non-200 response has no Location line, or when sending the request fails.
	 */
	@Override
	public long getSize(String fileName) throws GetSizeException
	{
		long 		fileSize 		 = 0L;
		long		temp   			 = 0L;
		logger.debug("NetConnectorDirectHTTP :: GetSize funkcija ! ");
		
		// Checking, whether the socket is already opened
		if(null != socket)
			throw new GetSizeException("Client is already connected. Disconnect first.");
		
		try {
			// Establishing connection
			socket 	= new Socket(server.getHostname(), server.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}
		catch(IOException e1){
			e1.printStackTrace();
			throw new GetSizeException("Create Socket Exception");
		}

		try {
			String tempStr;
			
			if(fileName.startsWith("http://")){
				logger.debug("REQUEST :: HEAD "+fileName+" HTTP/1.0");
				sendLine("HEAD "+ fileName + " HTTP/1.0");
			}
			else {
				logger.debug("REQUEST :: HEAD http://"+server.hostname+":"+server.port+"/"+repository+fileName+" HTTP/1.0");
				sendLine("HEAD http://"+server.hostname+":"+server.port+"/"+repository+fileName+" HTTP/1.0");
				logger.debug("REQUEST :: Host: "+server.hostname+":"+server.port);
				sendLine("Host: "+server.hostname+":"+server.port);
			}
			
			if(isServerUrl(fileName)) {
				String authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
				logger.debug("REQUEST :: Authorization: Basic ****");
				sendLine(authorize);
			}
			sendLine("");
			
			
			try {
				if(checkResponse("200 OK", 1)){
					int begin = -1;
					while((tempStr = readLine()) != null) {
						if((begin = tempStr.trim().indexOf("Content-Length: ")) != -1) {
							// Long.parseLong throws NumberFormatException for a value with
							// trailing text; that exception is not caught here and leaves the
							// method after the finally block disconnects.
							temp = Long.parseLong(tempStr.trim().substring(begin + "Content-Length: ".length()));
							fileSize = temp;
							break;
						}
					}
				}
				else {
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
					
					try {
						while((tempStr = readLine()) != null) {
							//
							// Following the redirect to the new location
							//
							if(tempStr.trim().startsWith("Location")) {
								String nextUrl = tempStr.trim().substring("Location :".length()).trim();
								try {
									disconnect();
								}
								catch(DisconnectException e) {
									e.printStackTrace();
								}
								return this.getSize(nextUrl);
							}
						}
						fileSize = 0;
					}
					catch (IOException e) {
						e.printStackTrace();
						throw new GetSizeException("Reading HEAD error!!!");
					}
				}
			}
			catch(IOException e) {
				e.printStackTrace();
				throw new GetSizeException("Reading HEAD error!!!");
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				disconnect();
			}
			catch(DisconnectException e) {
				e.printStackTrace();
			}
		}

		return fileSize;
	}
	
	
	/**
	 * GETs the repository root and reads its body as lines of "name<TAB>size", keeping only
	 * entries whose name before the first dot is all digits. For example "123.dat\t4096" adds
	 * FileSizeBean(123, 4096), while "readme.txt\t10" and lines without a tab are skipped. A
	 * non-200 status throws FilesAndSizesException. The table is created on the first accepted
	 * entry, so the result is null when none is accepted.
	 */
	@Override
	public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException
	{
		FilesAndSizes fileSizeTable = null;
		logger.debug("NetConnectorDirectHTTP :: GetFilesAndSizes funkcija ! ");
		
		// Checking, whether the socket is already opened
		if(null != socket)
			throw new FilesAndSizesException("Client is already connected. Disconnect first.");
		
		try {
			 // Establishing connection
			socket 	=  new Socket(server.getHostname(), server.getPort().intValue());
			reader  = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer  = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}
		catch(IOException e1){
			e1.printStackTrace();
			throw new FilesAndSizesException("Create Socket Exception");
		}

		try {
			
			logger.debug("REQUEST :: GET http://"+server.hostname+":"+server.port+"/"+repository+" HTTP/1.0");
			sendLine("GET http://"+server.hostname+":"+server.port+"/"+repository+" HTTP/1.0");
			logger.debug("REQUEST :: Host: "+server.hostname+":"+server.port);
			sendLine("Host: "+server.hostname+":"+server.port);
			
			String authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
			sendLine(authorize);
			sendLine("");
			
			
			try {
				if(!(checkResponse("200 OK", 1))){
					throw new FilesAndSizesException("Received an unknown response when connecting to the HTTP server: ");
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw new FilesAndSizesException("Can't read line");
			}
			
			
			try {
				String tempStr;
				int begin = -1;
				
				//
				// Citam liniju po liniju header-a,
				// dok ne dodjem do prve prazne linije
			 	while((tempStr = readLine()) != null && tempStr.trim().length() != 0);
			 	
				// A null here means the stream ended inside the headers, so there is no listing
				// and null is returned.
				if(tempStr != null){
					 // U while uslovu citam dalje vrednost iz streama u tempStr
					 while ((tempStr = readLine()) != null ) {
						 // Tek sada imam jednu liniju oblika: ime fajla<TAB>velicina
						 if((begin = tempStr.trim().indexOf("\t")) != -1) {
							//
							// Izvlace se ime fajla i velicina
							String tempFileName = "";
							long tempFileName_long = 0L;
							
							long tempFileSize = 0L;
							// Requiring the dot past position 0 excludes names such as ".dat", so
							// the digit check below never sees an empty string.
							if(tempStr.trim().indexOf(".") > 0){
								tempFileName = tempStr.trim().substring(0, tempStr.trim().indexOf("."));

								System.out.println("File name: "+tempFileName);

								// Kontrolna promenljiva za ramatranje;
								// tj. za detektovanje fajlova sa imenima koja nisu brojevi
								boolean iskoci1 = false;
								
								// Prolazim kroz to ime
								for(int i = 0; i < tempFileName.length(); i++){
									// Ako se neko slovo ne nalazi u rasponu brojeva
									// izlazimo iz petlje, a promenljiva koja kontrolise petlju
									// nam govori da nije ceo broj
									if(!(tempFileName.charAt(i) >= '0' && tempFileName.charAt(i) <= '9')){
										iskoci1 = true;
										break;
									}
								}
								if(iskoci1 == true)
									continue;
								// Ako je fajl
								try {
									// An all-digit name too long for a long, more than 18 or 19
									// digits, fails here and is skipped like a malformed size.
									tempFileName_long = Long.parseLong(tempFileName);
									// The size is everything after the tab of the trimmed line;
									// any extra text makes the parse fail and the line is skipped.
									tempFileSize = Long.parseLong(tempStr.trim().substring(begin + "\t".length()));
								}
								catch(NumberFormatException e){
									e.printStackTrace();
									continue;
								}
								FileSizeBean fsb = new FileSizeBean(tempFileName_long, tempFileSize);
								if(fileSizeTable == null)
									fileSizeTable = new FilesAndSizes();
								fileSizeTable.add(fsb);
							}
						}
					}
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw new FilesAndSizesException("Reading HEAD error!!!");
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				disconnect();
			}
			catch(DisconnectException e){
				e.printStackTrace();
			}
		}

		return fileSizeTable;
	}
	

	
	//
	// HELP
	//
	
	/**
	 * Returns true if the given file name is relative to the repository or
	 * an absolute URL pointing to the configured server.
	 */
	private boolean isServerUrl(String url)
	{
		if(!url.startsWith("http://"))
			return true;
		String authority = url.substring("http://".length());
		for(char c : new char[] {'/', '?', '#'}) {
			int end = authority.indexOf(c);
			if(end != -1)
				authority = authority.substring(0, end);
		}
		// Matching ignores case and must include the configured port, e.g. "host:8080" for port
		// 8080.
		if(authority.equalsIgnoreCase(server.getHostname() + ":" + server.getPort().intValue()))
			return true;
		return server.getPort().intValue() == 80 && authority.equalsIgnoreCase(server.getHostname());
	}
	
	/**
	 * Function reads the given line of the response and returns true if it contains
	 * the given command, false if it doesn't
	 * 
	 * @param command
	 *            - command word we are searching for
	 * @param count
	 *            - line of the response to check
	 * @return - boolean
	 * @throws IOException 
	 */
	protected boolean checkResponse(String command, int count) throws IOException
	{
		
		boolean   checker  = false;
		String 	  response = null;

		// The match ignores case, so "HTTP/1.0 200 ok" satisfies "200 OK"; reading the line
		// consumes it, and later readLine calls continue with the next line.
		response = readLine(count).toUpperCase();
		
		if(response.indexOf(command.toUpperCase()) != -1)
			checker = true;

		return checker;
	}
	
	/**
	 * Function returns true, while reading from the stream, it finds the given command
	 * and false if it doesn't find it
	 * 
	 * @param command
	 *            - command word we are searching for
	 * @return - boolean
	 * @throws IOException 
	 */
	protected boolean checkResponse(String command) throws IOException
	{
		
		boolean   checker  = false;
		String 	  response = null;
		//
		// Read from the stream, while temp has a value
		// and while the command is not found
	    
		do {
			// Every line up to and including the first match is consumed; with no match, or a null
			// command, the stream is read to its end and false is returned.
			response = readLine();
			if (response != null && command != null) {
				if(response.toUpperCase().indexOf(command.toUpperCase()) != -1)
					checker = true;
			}
		}while(response != null && checker == false);
		
		return checker;
	}
	
	
	/**
	 * Classifies a status line by the first substring that matches, in the order below, so a line
	 * containing "200 OK" anywhere is OK_200. Matching is case-sensitive on the reason phrase, so
	 * "HTTP/1.1 404 not found" gives UNKNOWN, while 401 needs only "401 ", so "HTTP/1.1 401
	 * Authorization Required" gives UNAUTHORIZED_401.
	 */
	protected HTTP_response checkHTTPResponse(String command){
		HTTP_response response;
		if (command.indexOf("200 OK") != -1)
			response = HTTP_response.OK_200;
		else if (command.indexOf("301 Moved Permanently") != -1)
			response = HTTP_response.MOVED_PERMANENTLY_301;
		else if (command.indexOf("302 Found") != -1)
			response = HTTP_response.FOUND_302;
		else if (command.indexOf("307 Temporary Redirect") != -1)
			response = HTTP_response.TEMPORARY_REDIRECT_307;
		else if (command.indexOf("400 Bad Request") != -1)
			response = HTTP_response.BAD_REQUEST_400;
		else if (command.indexOf("401 ") != -1)
			response = HTTP_response.UNAUTHORIZED_401;
		else if (command.indexOf("403 Forbidden") != -1)
			response = HTTP_response.FORBIDDEN_403;
		else if (command.indexOf("404 Not Found") != -1)
			response = HTTP_response.NOT_FOUND_404;
		else if (command.indexOf("405 Method Not Allowed") != -1)
			response = HTTP_response.METHOD_NOT_ALLOWED_405;
		else if (command.indexOf("406 Not Acceptable") != -1)
			response = HTTP_response.NOT_ACCEPTABLE_406;
		else if (command.indexOf("407 Proxy Authentication Required") != -1)
			response = HTTP_response.BAD_PROXY_AUTHENTICATION_407;
		else if (command.indexOf("408 Request Timeout") != -1)
			response = HTTP_response.REQUEST_TIMEOUT_408;
		else if (command.indexOf("410 Gone") != -1)
			response = HTTP_response.GONE_410;
		else if (command.indexOf("411 Length Required") != -1)
			response = HTTP_response.LENGTH_REQUIRED_411;
		else if (command.indexOf("413 Request Entity Too Large") != -1)
			response = HTTP_response.ENTITY_TOO_LARGE_413;
		else if (command.indexOf("414 Request-URI Too Long") != -1)
			response = HTTP_response.URI_TOO_LONG_414;
		else if (command.indexOf("415 Unsupported Media Type") != -1)
			response = HTTP_response.UNSUPPORTED_MEDIA_TYPE_415;
		else if (command.indexOf("500 Internal Server Error") != -1)
			response = HTTP_response.INTERNAL_SERVER_ERROR_500;
		else if (command.indexOf("502 Bad Gateway") != -1)
			response = HTTP_response.BAD_GATEWAY_502;
		else if (command.indexOf("503 Service Unavailable") != -1)
			response = HTTP_response.SERVICE_UNAVAILABLE_503;
		else if (command.indexOf("504 Gateway Timeout") != -1)
			response = HTTP_response.GATEWAY_TIMEOUT_504;
		else if (command.indexOf("505 HTTP Version Not Supported") != -1)
			response = HTTP_response.HTTP_VERSION_NOT_SUPPORTED_505;
		else
			response = HTTP_response.UNKNOWN;
		
		return response;
	}
	
}
