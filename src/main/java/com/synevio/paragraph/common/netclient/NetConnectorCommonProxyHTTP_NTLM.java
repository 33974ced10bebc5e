/*
 * Implements a NetConnector that reaches an HTTP server through a proxy. It authenticates to the
 * proxy with an NTLM negotiate, challenge and authenticate exchange, and to the origin server with
 * Basic credentials. Each network operation (connect, download, getDate, getSize,
 * getFilesAndSizes) opens a fresh socket to the proxy, runs authorizeProxy on that socket, sends
 * its own request with an absolute URL, reads the reply and then closes the socket. The socket,
 * reader and writer fields are shared state: every operation refuses to start while socket is
 * non-null, so calls must not overlap, and a redirect disconnects before recursing. The message3
 * template is rewritten in place by each authentication.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.licencing.NTLMResponseManager;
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
import com.synevio.paragraph.common.util.ArrayUtitlity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class NetConnectorCommonProxyHTTP_NTLM extends NetConnector {


	/**
	 * Count of body bytes read by the current download. It is reset to 0 when the body copy starts
	 * and grows by each read's byte count.
	 */
	private int downloadProgress;
	// NTLM type 1 (negotiate) message
	private byte[] message1 = {
			0x4E, 0x54, 0x4C, 0x4D, 0x53, 0x53, 0x50, 0x00, 
			0x01, 0x00, 0x00, 0x00, 
			0x03, (byte) 0xB2, 
			0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x20, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x20, 0x00, 0x00, 0x00, 
			0x00 };

    // NTLM type 3 (authenticate) message header
    private byte[] message3 ={
            0x4E, 0x54, 0x4C, 0x4D, 0x53, 0x53, 0x50, 0x00,
            0x03, 0x00, 0x00, 0x00, 
            0x18, 0x00,
            0x18, 0x00,
            
            0x00, 0x00, 0x00, 0x00,
            0x18, 0x00,
            0x18, 0x00,
            
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            
            0x40, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            
            0x40, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            
            0x00, 0x00, 0x00, 0x00,
            
            0x01, (byte) 0x82, 0x00, 0x00
    };
	
	protected static final Logger logger = Logger.getLogger(NetConnectorCommonProxyHTTP_NTLM.class);

	
	/**
	 * Path prefix placed between "host:port/" and the file name in request URLs. After
	 * normalization it has no leading slash and ends with one; null or blank input is kept as
	 * given.
	 */
	private String repository = "";

	
	/**
	 * Status classes that checkHTTPResponse maps a status line onto. connect branches on them, and
	 * UNKNOWN covers any line that matches none of the listed phrases.
	 */
	public static enum HTTP_response {
		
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
		  UNKNOWN;
		}

	public String getRepository() {
		return repository;
	}
	
	@Override
	public int getDownloadProgress() {
		return downloadProgress;
	}


	@Override
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	
	/**
	 * Normalizes the prefix the same way as the three-argument constructor. For example, "/a/b"
	 * loses its first slash to give "a/b" and then gains a trailing one to give "a/b/", while
	 * "files/" is kept as is.
	 */
	public void setRepository(String repository) {
		String temp = repository;
		// The blank check also keeps charAt from running on an empty string, which would throw.
		if(temp != null && temp.trim().length() != 0 ) {
			if(temp.charAt(0) == '/')
				temp = temp.replaceFirst("/", "");
			if(temp.charAt(temp.length()-1) != '/')
				temp = temp + "/";		
		}
		this.repository = temp;
	}
	/**
	 * Runs the NTLM handshake on the already open socket and returns the full Proxy-Authorization
	 * header line for the real request. The negotiate request must be written before the challenge
	 * is read, because the challenge bytes feed both responses. Returns null when there is no
	 * proxy user or when any step fails.
	 */
	private String authorizeProxy(String requestLine, String authorize) {
		
		// Without a proxy user name no NTLM exchange happens. Callers then send their request with
		// no Proxy-Authorization line.
		if( proxy.getUsername()!= null && !proxy.getUsername().isEmpty()){
			String proxyAuthorize = "Proxy-Authorization: NTLM ";
		
			try{
				///////////////////////////// SALJE CHALANGE ////////////////////////////////////////
				/////////////////////////////////////////////////////////////////////////////////////		
				sendChallenge(requestLine, authorize);
			    //////////////////////////// PRIMA CHALANGE RESPONSE THAT CONTAINS NONCE ///////////
				/////////////////////////////////////////////////////////////////////////////////////
				byte[] nonce = receiveChallengeResponse();
				// A missing or malformed challenge ends the attempt with null. The caller's
				// request then goes out on the same socket without proxy authorization.
				if(nonce == null)
					return null;
				
		        //////////////////////////// GENERISANJE AUTORIZACIJE /////////////////////////////////////
		        /////////////////////////////////////////////////////////////////////////////////////
				 
				byte[] req = ArrayUtitlity.concatinate(ArrayUtitlity.concatinate(createAuthorizationMessage(),
						    		  NTLMResponseManager.getLMResponse(proxy.getPassword(), nonce)),  NTLMResponseManager.getNTLMResponse(proxy.getPassword(), nonce));
	            
	            // The authenticate message is built from the header made by
	            // createAuthorizationMessage, followed by the LM response and then the NTLM
	            // response. Both responses come from the proxy password and the eight challenge
	            // bytes, and the whole message is Base64-encoded after the scheme word.
	            proxyAuthorize += new String(Base64Codec.encode(req));
	            
	            ////////////////////////////////////// VRACANJE REZULTATA ////////////////////////////////////
	            //////////////////////////////////////////////////////////////////////////////////////////
	            }catch(IOException io){
	            	// Any failure, including runtime errors caught by the next handler, becomes a
	            	// null result rather than an exception, so the caller's request is still sent.
	            	io.printStackTrace();
	            	return null;
	            }catch(Throwable r){
	            	r.printStackTrace();
	            	return null;
	            }
	            
	            logger.debug("Request proxy authorization prepared");
	            return proxyAuthorize;
	     }
	     return null;
			
	}
	
	/**
	 * Writes the first leg of the handshake: the caller's request line, Host, the origin Basic
	 * authorization, a keep-alive request and the Base64 negotiate message.
	 */
	private void sendChallenge(String requestLine, String originAuthorize) throws IOException{
		
		logger.debug(" ----- PROXY CHALANGE ----- ");
		
		// Sent as HEAD, so the 407 carries no body to be left before the authenticated request,
		// and the HTTP/1.0 proxy is asked to keep the connection open for that request.
		sendLine(requestLine.replaceFirst("^GET ", "HEAD "));
		sendLine( "Host: " + server.getHostname() + ":" + server.getPort());
		sendLine(originAuthorize);
		sendLine("Proxy-Connection: Keep-Alive");


        String authorizeProxy = "Proxy-Authorization: NTLM " + new String(Base64Codec.encode(message1));
		sendLine(authorizeProxy);
        
		// The empty line ends the header block. Without it the proxy keeps waiting, and the read
		// in receiveChallengeResponse would block.
		sendLine("");
	}
	
	/**
	 * Reads the proxy's reply up to its Proxy-Authenticate header and returns eight challenge
	 * bytes from it. Returns null when the header is absent, does not start with NTLM, or fails
	 * the length checks below.
	 */
	private byte[] receiveChallengeResponse() throws IOException{
        //proxy response challange: 
        //mora <-  Proxy-Authenticate: NTLM TlRMTVNT ... Ugk0+DTU=
		logger.debug(" ----- PROXY CHALANGE RESPONSE ----- ");
      
        String responseHeader = readHeaderLine("Proxy-Authenticate");
        logger.debug("decoded chalange :: "+responseHeader);
        
        //nonce is positioned from 24th index on
        
		if(responseHeader != null && responseHeader.trim().startsWith("NTLM")){
			// Strips the scheme word and decodes the rest. Fewer than 32 decoded bytes cannot hold
			// the eight bytes copied from offset 24, so null is returned.
			byte[] responseArray = Base64Codec.decode(responseHeader.trim().substring("NTLM".length()).trim());
			if(responseArray == null || responseArray.length < 32)
				return null;
			
			  //calculate receive message length
	        int messageLength = (responseArray[16] & 0xFF) + 256 * (responseArray[17] & 0xFF);     
	        logger.debug("message length :: "+messageLength);
	        
	        // Bytes 16 and 17 are read little-endian: for example, 0x38 and 0x00 give 56. The
	        // check then requires at least 56 - 32 + 24 = 48 decoded bytes, and a value below 32
	        // is rejected outright.
	        if(messageLength < 32 || messageLength - 32 + 24 > responseArray.length)
	        	return null;
	        
	        byte[] result = new byte[8];
	         
	        //create result
	        for(int index=0; index < result.length; index++){
	        	// Copies decoded bytes 24 through 31 into the result that authorizeProxy passes to
	        	// both response calculations.
	        	result[index] = responseArray[index + 24];
	        }
	        return result;
		}		
	return null;
	}
	
	/**
	 * Builds the authenticate header by writing lengths and offsets into the shared message3
	 * template and appending the UTF-16LE name bytes. It returns null only if that encoding is
	 * reported unsupported.
	 */
	private byte[] createAuthorizationMessage(){

		try {
			// proxy user name is either "<user_name>" or "<domain>\<user_name>"
        	String[] username = proxy.getUsername().split("\\\\");
		    int domainLength = 0, userLength = 0; 
		    byte[] appendix = null;
		
		    if(username.length < 2){
		    	System.out.println("No Domain name detected >>"+proxy.getUsername());
		    	// With no domain, the whole name becomes the appended bytes and domainLength stays
		    	// 0.
		    	appendix = proxy.getUsername().getBytes("UTF-16LE");
		    
		    	userLength = appendix.length ;//default case
		    }else{
		    	System.out.println("Domain name detected >>"+username[0]+" "+username[1]);
		        // Domain bytes come before user bytes, which matches the offsets below where the
		        // user field starts right after the domain.
		        appendix = ArrayUtitlity.concatinate(username[0].getBytes("UTF-16LE"), username[1].getBytes("UTF-16LE"));
		      
		        userLength =  username[1].getBytes("UTF-16LE").length;
		        domainLength = username[0].getBytes("UTF-16LE").length;
		    }
		  
		    
			    // Each value is stored through a byte cast, so only its low eight bits are kept.
			    // For example, "DOM\bob" gives 6 and 6: index 40 gets 64+6=70, index 48 gets
			    // 70+6=76, and index 16 gets 76 plus byte 44, which nothing writes and so stays 0.
			    // Indices 24 and 56 then become 100 and 124. All written positions are reassigned
			    // on every call, so values from an earlier call never carry over.
			    message3[36] = (byte) userLength;//36
				message3[38]  = message3[36];					//36
				
				message3[28] = (byte) domainLength;//28
				message3[30] = message3[28];
				
				message3[40] = (byte) (64 + (byte) message3[28]);
				message3[48] = (byte) (message3[40] + (byte) message3[36]);
				message3[16] = (byte) (message3[48] + (byte) message3[44]);
				
				message3[24] = (byte)  (message3[16] + 24);
				message3[56] = (byte)  (message3[24] + 24);
			   
			   return ArrayUtitlity.concatinate(message3, appendix );
			    
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	//Constructor
	public NetConnectorCommonProxyHTTP_NTLM(ServerInfo proxy, ServerInfo server) {
		super(proxy, server);
	}
	/**
	 * Applies the same repository normalization as setRepository.
	 */
	public NetConnectorCommonProxyHTTP_NTLM(ServerInfo proxy, ServerInfo server, String repository) {
		super(proxy, server);
		
		String temp = repository;
		if(temp != null && temp.trim().length() != 0 ) {
			if(temp.charAt(0) == '/')
				temp = temp.replaceFirst("/", "");
			if(temp.charAt(temp.length()-1) != '/')
				temp = temp + "/";		
		}
		this.repository = temp;
	}
	
	
	
	//connector methods
	//common
	@Override
	public boolean connect()throws ConnectException {
		
		// Checks reachability and credentials with a HEAD request on the repository root. The NTLM
		// handshake and the request share one proxy socket, only the first response line is read,
		// and the socket is closed before the status is judged. Returns true for 200, throws for
		// the listed error statuses and returns false for any other status.
		boolean successful = false;	
		logger.debug("NetConnectorProxyHTTP_NTLM :: CONNECT funkcija ! ");
		// An open socket means another operation is running or was not disconnected. Starting
		// anyway would overwrite its streams.
		if (this.socket != null) {
			throw new ConnectException("Client is already connected. Disconnect first.");
		}
		
		try {
			this.socket = new Socket(this.proxy.getHostname(),this.proxy.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.	getOutputStream()));
			
		} catch (IOException e) {
			
			e.printStackTrace();
			throw new ConnectException("Create Socket Exception");
		}
		
		String requestLine = "HEAD " + "http://"  + server.hostname+":"+ server.port+"/"+repository +" HTTP/1.0";
		// The origin credentials go as Base64 user:password, both in the handshake request and in
		// the real request.
		String authorize = "Authorization: Basic " + Base64Codec.encodeString(server.getUsername() + ":" + server.getPassword());
		
		String authorizeProxy = null;
		try{ 
			try {
				// The whole NTLM exchange runs on this socket before the real request is written.
				// A failure here is only logged, and the request is then sent without proxy
				// authorization.
				authorizeProxy = authorizeProxy(requestLine, authorize);
			}catch(Exception e){
				e.printStackTrace();
			}
			///////////////////////// SALJEM HEAD ZAHTEV ZA KORISNIKA I LOZINKU ///////////////////
			
			logger.debug("Request :: " + requestLine);
			sendLine(requestLine);
			logger.debug("Request :: " + "Host: "+  server.getHostname()+":"+server.getPort());
			sendLine( "Host: "+  server.getHostname()+":"+server.getPort());
			if(authorizeProxy != null && !authorizeProxy.isEmpty()) {
				sendLine(authorizeProxy);
			}
			logger.debug("Request Basic origin authorization sent");
			sendLine( authorize);
			sendLine("");
				
			
		} catch (IOException e1) {
			e1.printStackTrace();
			try {
				this.disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
			// The socket is closed before ConnectException is thrown, so a later connect passes
			// the socket guard.
			throw new ConnectException("Send User Name error");
		}
		
		String response = "";
		try {
			// Reads only the status line. The finally block closes the socket whether or not the
			// read succeeded, so the checks below work only on the string already read.
			response = this.readLine(1);
		} catch (IOException e1) {
			logger.debug("IOException prilikom citanja responsa sa servera !!!");
			e1.printStackTrace();
			throw new ConnectException("Can't read line !");
		} finally {
			try {
				this.disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
				
		// For example, "HTTP/1.0 407 Proxy Authentication Required" maps to
		// BAD_PROXY_AUTHENTICATION_407 and raises WrongProxyHostException. A 404 or 500 status
		// reaches the final branch and just yields false.
		HTTP_response httpResponse = checkHTTPResponse(response);
		if(httpResponse  == HTTP_response.OK_200) {
			logger.debug("----------------------------------------------------");
			logger.debug("------------------- 200 OK -------------------------");
			logger.debug("----------------------------------------------------");
			successful = true;
		} else if (httpResponse  == HTTP_response.MOVED_PERMANENTLY_301){
			throw new WrongLoginException("ERROR HTTP 301 !\nZahtevani resursi su trajno premešteni! ");
		}else if (httpResponse  == HTTP_response.BAD_REQUEST_400){
			throw new WrongLoginException("ERROR HTTP 400 !\nBad Request!");
		}else if (httpResponse  == HTTP_response.UNAUTHORIZED_401){
			throw new WrongLoginException("Vaša licenca više nije važeca. \nMolimo vas obratite se našoj službi za produženje licence!");
		}else if (httpResponse  == HTTP_response.FORBIDDEN_403){
			throw new WrongProxyHostException("Proxy autorizacija nije validna!\nProverite unete podatke za autorizaciju!");
		}else if (httpResponse  == HTTP_response.BAD_PROXY_AUTHENTICATION_407){
			throw new WrongProxyHostException("Nije uspela proxy autorizacija!\nProverite unete podatke za autorizaciju!");
		}else if (httpResponse  == HTTP_response.BAD_GATEWAY_502){
			throw new WrongLoginException("ERROR HTTP 502 !\nBad Gateway!");
		}else if (httpResponse  == HTTP_response.HTTP_VERSION_NOT_SUPPORTED_505){
			throw new WrongLoginException("ERROR HTTP 505 !\nHTTP verzija nije podržana!");
		}else{
			successful = false;
		}
		
		try {
			// The socket was already closed above, so this call finds every field null and only
			// clears them again.
			this.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return successful;
		
		
	}
	@Override
	public boolean disconnect()throws DisconnectException {
		// Flushes and closes the writer, then the reader, then the socket, and clears all three so
		// the next operation passes its guard. If a close throws, the fields stay set and a
		// DisconnectException follows. With nothing open, the method simply returns true.
		boolean successful = false;
		logger.debug("NetConnectorProxyHTTP_NTLM :: DISCONNECT funkcija ! ");
		
		try
		{
			
				if(this.writer != null){
		    		this.writer.flush();
					this.writer.close();		
		    	}
		    	
		    	if(this.reader != null){
					this.reader.close();		
		    	}
			
				if(this.socket != null){
					this.socket.close();
			 	}
		    	this.socket = null;
				this.reader = null;
		    	this.writer = null;
				 
		}catch(Exception e){
				e.printStackTrace();
				throw new DisconnectException("Disconnect exception!");
		}
		
		successful = true;
		return successful;
	}
	@Override
	public boolean refresh()throws ConnectException, DisconnectException {
		// connect's boolean result is not consulted here; true is returned whenever neither call
		// throws.
		boolean successful = false;
		logger.debug("NetConnectorProxyHTTP_NTLM :: REFRESH funkcija ! ");
		this.disconnect();
		this.connect();
		
		successful = true;
		return successful;
	}
	//download
	@Override
	public InputStream download(String fileName) throws DownloadException {
		
		// Fetches a file with GET through the proxy and returns its whole body as an in-memory
		// stream. On a non-200 status it follows a Location header by recursion, and it returns
		// null when no Location header appears.
		InputStream theFile = null;
		logger.debug("NetConnectorProxyHTTP_NTLM :: DOWNLOAD funkcija ! ");
		if (this.socket != null) {
			throw new DownloadException("Client is already connected. Disconnect first.");
		}
		
		try {
			this.socket = new Socket(this.proxy.getHostname(),this.proxy.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new DownloadException("Create Socket Exception");
		}
		
		try {
			String requestLine = "";
			if(fileName.startsWith("http://")){
				requestLine = "GET " + fileName + " HTTP/1.0";
			}else{
				requestLine = "GET " + "http://"  + this.server.hostname+":"+ this.server.port+"/"+repository + fileName +" HTTP/1.0";
			}
			
			String authorize= "Authorization: Basic " + Base64Codec.encodeString(this.server.getUsername() + ":" + this.server.getPassword());
			
			
			String authorizeProxy = null;
			try {
				authorizeProxy = authorizeProxy(requestLine, authorize);
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			sendLine(requestLine);
			sendLine( "Host: " + this.server.getHostname()+ ":" + server.getPort());
			if(authorizeProxy != null && !authorizeProxy.isEmpty()) {
				sendLine(authorizeProxy);
			}
			sendLine( authorize);
			sendLine("");
			
					
		
			// Reads the status and headers from the raw socket stream. A BufferedReader fills its
			// buffer in blocks, so using reader here could pull body bytes out of the stream that
			// is copied below.
			if(checkStreamResponse("200 OK", socket.getInputStream())){
				ByteArrayOutputStream temp = new ByteArrayOutputStream();
				try {
					String tempStr = "";
					
					
					// A line of length 0 or 1 is taken as the end of the headers. For a
					// one-character line, one further byte is read and discarded before the body
					// copy.
					while(((tempStr =  this.readStreamLine(socket.getInputStream())) != null)  && (tempStr.length() != 0) && (tempStr.length() != 1)){
					// do nothing //
					}
					
					if((tempStr.length() == 1)){
						socket.getInputStream().read();
					}
					
					// Copies the body in 8 KB chunks until end of stream, with the end of stream
					// marking the end of the body. For example, reads of 8192, 8192 and 100 bytes
					// leave downloadProgress at 16484.
					byte[] buffer = new byte[8192];
					int bytesRead = 0;
					downloadProgress = 0;
					
					while ((-1 != (bytesRead = socket.getInputStream().read(buffer)))) {
						temp.write(buffer, 0, bytesRead);
						downloadProgress += bytesRead;
					}
					
					temp.close();
					socket.getInputStream().close();
					
				}catch (IOException e) {
					e.printStackTrace();
					throw new DownloadException("Reading HEAD error!!!");
				}
				
				try {
					// The whole body is held in memory, so a large file costs its full size in
					// heap before the caller reads any of it.
					theFile = new ByteArrayInputStream(temp.toByteArray());
				}catch (Exception e) {
					e.printStackTrace();
					throw new DownloadException("Ilegal socket action...");
				}
			}else{
				logger.debug("Received an unknown response when connecting to the HTTP server: ");
			    try {
					String tempStr = "";
					// Scans the remaining lines through reader for one starting with Location. If
					// the stream ends without one, the result is null.
					while(((tempStr = this.readLine()) != null) && (! tempStr.trim().startsWith("Location"))){/*do nothing*/}
					if(tempStr == null)
						theFile = null;
					else{
						String nextUrl = tempStr.trim().substring("Location :".length()).trim();
						// the redirected request needs its own connection
						try {
							this.disconnect();
						} catch (DisconnectException e) {
							e.printStackTrace();
						}
						// The recursive call meets the socket guard at its start, which passes
						// only because the disconnect above cleared the field.
						theFile = download(nextUrl);	
					}
				}catch (IOException e) {
					e.printStackTrace();
					 throw new DownloadException("Reading HEAD error!!!");
				}
			}

		}catch (IOException e) {
			e.printStackTrace();
			throw new DownloadException("Send request error");
		}finally{
			try {
				// Closes the connection on every path. After a redirect, the nested call has
				// already cleared the fields.
				this.disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
		
		return theFile;
	}
	//getDate
	@Override
	public Date getDate(String fileName)throws GetDateException {
		// Sends a HEAD request and parses the Last-Modified header. Like download, it follows
		// Location on a non-200 status, and it returns null when the header it looks for is
		// absent.
		Date fileDate = null;
		logger.debug("NetConnectorProxyHTTP_NTLM :: GetDate funkcija ! ");
		if (this.socket != null) {
			throw new GetDateException("Client is already connected. Disconnect first.");
		}
		
		try {
			this.socket = new Socket(this.proxy.getHostname(),this.proxy.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new GetDateException("Create Socket Exception");
		}
		
		try {
			String requestLine = "";
			if(fileName.startsWith("http://")){
				requestLine = "HEAD " + fileName + " HTTP/1.0";
			}else{
				requestLine = "HEAD " + "http://"  + this.server.hostname+":"+ this.server.port+"/"+ repository + fileName +" HTTP/1.0";
			}
			String authorize= "Authorization: Basic " + Base64Codec.encodeString(this.server.getUsername() + ":" + this.server.getPassword());
			
			
			String authorizeProxy = null;
			try {
				authorizeProxy = authorizeProxy(requestLine, authorize);
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			sendLine(requestLine);
			sendLine( "Host: " + this.server.getHostname()+":" + this.server.getPort());
			if(authorizeProxy != null && !authorizeProxy.isEmpty()) {
				sendLine(authorizeProxy);
			}
			sendLine( authorize);
			sendLine("");
			
			
			
				
		
			try {
				// Tests the line returned by readLine(1) for "200 OK", ignoring case.
				if(this.checkResponse("200 OK",1)){
					try {
						int begin = -1;
						String tempStr = "";
						// Stops at the first line whose trimmed text contains the header name and
						// records its position. Any text before the name on that line is skipped
						// by the substring below.
						while(((tempStr = this.readLine()) != null) && ((begin = tempStr.trim().indexOf("Last-Modified: ")) == -1)){/*do nothing*/}
						if(tempStr == null)
							fileDate = null;
						else{
							// Locale.ENGLISH lets the English day and month names parse whatever
							// the default locale is. A value that does not fit the pattern becomes
							// GetDateException.
							SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
							fileDate = sdf.parse(tempStr.trim().substring(begin + "Last-Modified: ".length()));
						}
					}catch (IOException e) {
						e.printStackTrace();
						throw new GetDateException("Reading HEAD error!!!");
					} catch (ParseException e) {
						e.printStackTrace();
						throw new GetDateException("Cannot parse file date!");
					}	
				}else{
					logger.debug("Received an unknown response when connecting to the HTTP server: ");
				    try {
						String tempStr = "";
						while(((tempStr = this.readLine()) != null) && (!tempStr.trim().startsWith("Location"))){/*do nothing*/}
						if(tempStr == null)
							fileDate = null;
						else{
							String nextUrl = tempStr.trim().substring("Location :".length()).trim();
							// the redirected request needs its own connection
							try {
								this.disconnect();
							} catch (DisconnectException e) {
								e.printStackTrace();
							}
							fileDate = getDate(nextUrl);	
						}
					}catch (IOException e) {
						e.printStackTrace();
						 throw new GetDateException("Reading HEAD error!!!");
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new GetDateException("Can't read line");
			}
	
		}catch (IOException e) {
			e.printStackTrace();
			throw new GetDateException("Send request error");
		}finally{
			try {
				this.disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}
		return fileDate;
	}
	//getSize
	@Override
	public long getSize(String fileName)throws GetSizeException {
		// Sends a HEAD request and returns the Content-Length value. A missing header gives 0, the
		// same as an empty file, and redirects are followed as in getDate.
		long fileSize = 0;	
		logger.debug("NetConnectorProxyHTTP_NTLM :: GetSize funkcija ! ");
		if (this.socket != null) {
			throw new GetSizeException("Client is already connected. Disconnect first.");
		}
		
		try {
			this.socket = new Socket(this.proxy.getHostname(),this.proxy.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new GetSizeException("Create Socket Exception");
		}
		
		try {
			
			String requestLine = "";
			if(fileName.startsWith("http://")){
				requestLine = "HEAD " + fileName + " HTTP/1.0";
			}else{
				requestLine = "HEAD " + "http://"  + this.server.hostname+":"+ this.server.port+"/"+repository + fileName +" HTTP/1.0";
			}
			String authorize= "Authorization: Basic " + Base64Codec.encodeString(this.server.getUsername() + ":" + this.server.getPassword());
			
			
			String authorizeProxy = null;
			try {
				authorizeProxy = authorizeProxy(requestLine, authorize);
			}catch(Exception e1){
				e1.printStackTrace();
			}
			sendLine(requestLine);
			sendLine("Host: "  + this.server.getHostname()+":"+this.server.getPort());
			if(authorizeProxy != null && !authorizeProxy.isEmpty()) {
				sendLine(authorizeProxy);
			}
			sendLine(authorize);
			sendLine("");
			
			
			
				
				try {
					if(this.checkResponse("200 OK",1)){
						try {
							int begin = -1;
							String tempStr = "";
							// For example, the line "Content-Length: 2048" gives begin 0, and the
							// text after the 16-character name parses to 2048.
							while(((tempStr = this.readLine()) != null) && ((begin = tempStr.trim().indexOf("Content-Length: ")) == -1)){/* do nothing */ }
							if(tempStr == null)
								fileSize = 0;
							else
								fileSize = Long.parseLong(tempStr.trim().substring(begin + "Content-Length: ".length()));
							
						}catch (IOException e) {
							e.printStackTrace();
							 throw new GetSizeException("Reading HEAD error!!!");
						}	
					}else{
						
						logger.debug("Received an unknown response when connecting to the HTTP server: ");
					    try {
							String tempStr = "";
							while(((tempStr = this.readLine()) != null) && (!tempStr.trim().startsWith("Location"))){/*do nothing*/}
							if(tempStr == null)
								fileSize = 0;
							else{
								String nextUrl = tempStr.trim().substring("Location :".length()).trim();
								// the redirected request needs its own connection
								try {
									this.disconnect();
								} catch (DisconnectException e) {
									e.printStackTrace();
								}
								fileSize = getSize(nextUrl);	
							}
							
						}catch (IOException e) {
							e.printStackTrace();
							 throw new GetSizeException("Reading HEAD error!!!");
						}
					
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					throw new GetSizeException("Can't read line");
				}
				
		}catch (IOException e) {
			e.printStackTrace();
			throw new GetSizeException("Send request error");
		}finally{
			try {
				this.disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}

		return fileSize;
	}
	
	//get files & sizes
	@Override
	public FilesAndSizes getFilesAndSizes()throws FilesAndSizesException {
		
		// Sends a GET for the repository root and parses a plain-text listing in the body into
		// FileSizeBean entries. It throws on a non-200 status instead of following redirects.
		FilesAndSizes fileSizeTable = null;
		logger.debug("NetConnectorProxyHTTP_NTLM :: GetFilesAndSizes funkcija ! ");
		if (this.socket != null) {
			throw new FilesAndSizesException("Client is already connected. Disconnect first.");
		}
		
		try {
			this.socket = new Socket(this.proxy.getHostname(),this.proxy.getPort().intValue());
			this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
			this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()));
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new FilesAndSizesException("Create Socket Exception");
		}
		
		try {
			String requestLine = "GET " + "http://"  + this.server.hostname+":" + this.server.port+"/"+ repository + " HTTP/1.0";
			String authorize = "Authorization: Basic " + Base64Codec.encodeString(this.server.getUsername() + ":" + this.server.getPassword());
			
			
			String authorizeProxy = null;
			try {
				authorizeProxy = authorizeProxy(requestLine, authorize);
			}catch(Exception e2) {
				e2.printStackTrace();
			}
			sendLine(requestLine);
			sendLine( "Host: " + this.server.getHostname()+":" + this.server.getPort());
			if(authorizeProxy != null && !authorizeProxy.isEmpty()) {
				sendLine(authorizeProxy);
			}
			sendLine( authorize);
			sendLine("");
			
			
			
			try {
				if(!this.checkResponse("200 OK",1)){
					throw new FilesAndSizesException("Received an unknown response when connecting to the HTTP server: ");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new FilesAndSizesException("Can't read line");
			}
			
			try {
				int begin = -1;
				String tempStr = "";
				// Skips the rest of the header block up to the first blank line. If the stream
				// ends first, nothing is parsed.
				while(((tempStr = this.readLine()) != null) && (tempStr.trim().length() != 0)){/* do nothing */}
				if(tempStr != null){
					while(((tempStr = this.readLine()) != null)){	
						// Only lines containing a tab are entries. For example, "12345.zip\t2048"
						// gives the name text "12345", taken up to the first dot, and the size
						// 2048, taken from after the tab.
						if(((begin = tempStr.trim().indexOf("\t")) != -1)){
							String tempFileName = "";
							long fileName = 0;
							long fileSize = 0;
							// A line with no dot, or with a dot at position 0, is skipped because
							// indexOf must be positive.
							if(tempStr.trim().indexOf(".") > 0){
								tempFileName = tempStr.trim().substring(0, tempStr.trim().indexOf("."));
								
							
							
								logger.debug("File name: " + tempFileName);
								
								
								// The name part must be all ASCII digits. Any other character sets
								// control, and the line is dropped.
								boolean control = false;
									for(int i=0; i<tempFileName.length(); i++ ){
										if(!(tempFileName.charAt(i) >= '0' && tempFileName.charAt(i) <= '9')){
											control = true;
											break;
										}
									}
								
								if(!control){
									try{
										fileName = Long.parseLong(tempFileName);
										fileSize = Long.parseLong(tempStr.trim().substring(begin + "\t".length()));
									}catch(NumberFormatException e){
										e.printStackTrace();
										// Digits too long for a long, or size text that is not a
										// number, skip just this line.
										continue;
									}
									FileSizeBean fsb = new FileSizeBean(fileName, fileSize);
									// The table is created on the first valid entry, so a listing
									// with no valid entries yields null rather than an empty
									// table.
									if(fileSizeTable == null){
										fileSizeTable = new FilesAndSizes();
									}
									fileSizeTable.add(fsb);
								}
							}
							
						}
					}
				}
			}catch (IOException e) {
				e.printStackTrace();
				throw new FilesAndSizesException("Reading HEAD error!!!");
			}
		}catch (IOException e) {
			e.printStackTrace();
			throw new FilesAndSizesException("Send request error");
		}finally{
			try {
				this.disconnect();
			} catch (DisconnectException e) {
				e.printStackTrace();
			}
		}

		return fileSizeTable;
	}
	
	/**
	 * Tests whether the line returned by readLine(n) contains command, ignoring case. For example,
	 * "200 ok" matches "HTTP/1.0 200 OK".
	 */
	protected boolean checkResponse(String command, int n)throws IOException{
		boolean checker = false;
		String response = null;
		response = this.readLine(n);
		if( response.toUpperCase().indexOf(command.toUpperCase()) != -1 ){
			checker = true;
		}
		return checker;
	}
	/**
	 * Reads line after line until one contains command, ignoring case, or the stream ends. It
	 * returns false only at end of stream, after consuming every line read; a null command never
	 * matches.
	 */
	protected boolean checkResponse(String command)throws IOException{
		boolean checker = false;
		String response = null;
		do{
			response = this.readLine();
			if( (response != null) && (command != null) && (response.toUpperCase().indexOf(command.toUpperCase()) != -1) ){
				checker = true;
			}
		} while ((response != null) && (checker != true));
		return checker;
	}
	
	/**
	 * Tests reason phrases in a fixed order and returns the first match. For 401 the text "401 "
	 * alone is enough, so "HTTP/1.1 401 Authorization Required" gives UNAUTHORIZED_401. The other
	 * statuses need their exact phrase and case, so "HTTP/1.0 404 not found" gives UNKNOWN.
	 */
	protected HTTP_response checkHTTPResponse(String command) {
		HTTP_response response;
		if(command.indexOf("200 OK") != -1){
			response = HTTP_response.OK_200;
		}else if(command.indexOf("301 Moved Permanently") != -1){
			response = HTTP_response.MOVED_PERMANENTLY_301;
		}else if(command.indexOf("302 Found") != -1){
			response = HTTP_response.FOUND_302;
		}else if(command.indexOf("307 Temporary Redirect") != -1){
			response = HTTP_response.TEMPORARY_REDIRECT_307;
		}else if(command.indexOf("400 Bad Request") != -1){
			response = HTTP_response.BAD_REQUEST_400;
		}else if(command.indexOf("401 ") != -1){
			response = HTTP_response.UNAUTHORIZED_401;
		}else if(command.indexOf("403 Forbidden") != -1){
			response = HTTP_response.FORBIDDEN_403;
		}else if(command.indexOf("404 Not Found") != -1){
			response = HTTP_response.NOT_FOUND_404;
		}else if(command.indexOf("405 Method Not Allowed") != -1){
			response = HTTP_response.METHOD_NOT_ALLOWED_405;
		}else if(command.indexOf("406 Not Acceptable") != -1){
			response = HTTP_response.NOT_ACCEPTABLE_406;
		}else if(command.indexOf("407 Proxy Authentication Required") != -1){
			response = HTTP_response.BAD_PROXY_AUTHENTICATION_407;
		}else if(command.indexOf("408 Request Timeout") != -1){
			response = HTTP_response.REQUEST_TIMEOUT_408;
		}else if(command.indexOf("410 Gone") != -1){
			response = HTTP_response.GONE_410;
		}else if(command.indexOf("411 Length Required") != -1){
			response = HTTP_response.LENGTH_REQUIRED_411;
		}else if(command.indexOf("413 Request Entity Too Large") != -1){
			response = HTTP_response.ENTITY_TOO_LARGE_413;
		}else if(command.indexOf("414 Request-URI Too Long") != -1){
			response = HTTP_response.URI_TOO_LONG_414;
		}else if(command.indexOf("415 Unsupported Media Type") != -1){
			response = HTTP_response.UNSUPPORTED_MEDIA_TYPE_415;
		}else if(command.indexOf("500 Internal Server Error") != -1){
			response = HTTP_response.INTERNAL_SERVER_ERROR_500;
		}else if(command.indexOf("502 Bad Gateway") != -1){
			response = HTTP_response.BAD_GATEWAY_502;
		}else if(command.indexOf("503 Service Unavailable") != -1){
			response = HTTP_response.SERVICE_UNAVAILABLE_503;
		}else if(command.indexOf("504 Gateway Timeout") != -1){
			response = HTTP_response.GATEWAY_TIMEOUT_504;
		}else if(command.indexOf("505 HTTP Version Not Supported") != -1){
			response = HTTP_response.HTTP_VERSION_NOT_SUPPORTED_505;
		}else{
			response = HTTP_response.UNKNOWN;
		}
		return response;
	}

}
