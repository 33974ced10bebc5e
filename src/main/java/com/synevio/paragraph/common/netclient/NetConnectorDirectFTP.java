/*
 * Talks to an FTP server straight over a TCP socket, writing text commands and reading numbered
 * replies through the inherited reader and writer. connect logs in. download, getDate, getSize and
 * getFilesAndSizes then reuse that control connection; each transfer sends PASV first, keeping the
 * data host and port in inherited fields, and opens a fresh data socket to them. Sockets come from
 * openSocket, which the SOCKS connectors override. connect must be called first, and disconnect
 * must run before connecting again.
 * checkResponse reads complete replies and, after a successful login, updates the shared SuperMask
 * setting.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.database.DocumentFilter;
import com.synevio.paragraph.common.netclient.common.FileSizeBean;
import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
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
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class NetConnectorDirectFTP extends NetConnector{
	private static final Logger logger = Logger.getLogger(NetConnectorDirectFTP.class);
	
	/**
	 * Bytes received so far by the current download; it is reset to zero at the start of each
	 * download and raised after every read.
	 */
	private int downloadProgress;
	
	/**
	 * Builds a connector that reaches the server with no proxy in between.
	 */
	public NetConnectorDirectFTP(ServerInfo server){
		super(server);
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
	 * Takes a proxy as well as the server; subclasses such as NetConnectorSiteFTP use it.
	 */
	protected NetConnectorDirectFTP(ServerInfo proxy, ServerInfo server) {
		super(proxy, server);
	}

	
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#connect()
	 */
	@Override
	public boolean connect() throws ConnectException {
		logger.debug("NetConnectorDirectFTP :: CONNECT funkcija !");
		//TODO: Fix the return of this method (now returns always true);
		if (socket != null) {
            throw new ConnectException("FTP is already connected. Disconnect first.");
		}

		//connecting to ftp host
	       
        boolean successful = false;
        try {
        try {
        	socket = openSocket(server.getHostname(), server.getPort().intValue());
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException("Create Socket Exception");
		}
		
        try {
        	// The greeting must carry code 220 before any login command is sent; checkResponse
        	// reads through every line of a multi-line greeting.
        	if (!checkResponse("220")) {
                throw new ConnectException("FTP received an unknown response when connecting to the FTP server: ");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        	throw new ConnectException("Can't read line");
        }
		//sending username to ftp
        
        try {
			sendLine("USER " + server.getUsername());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException("Send User Name error");
		}
        
        try {
			// 331 means the server wants a password next; any other code stops the login.
			if (!checkResponse("331")) {
	            throw new ConnectException("FTP received an unknown response after sending the user: ");
	        }
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConnectException("Can't read line");
		}

        
        //sending password to ftp
        try {
			sendLine("PASS " + server.getPassword());
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException("Send User Password error");
		}
        
        
        try {
			// The 230 reply passes through checkResponse, which also stores the reply's text as
			// the SuperMask setting.
			if (!checkResponse("230")) {
			    throw new WrongLoginException("FTP was unable to log in with the supplied password: ");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConnectException("Can't read line");
		}

	    // Failures above leave by an exception, so the normal end always returns true.
	    successful = true;
	    return true;
        } finally {
            // A failed step leaves no half-open control socket behind.
            if (!successful) {
                closeControlSocket();
            }
        }
	}

	
	/**
	 * Opens a TCP connection for the control or a data channel; the SOCKS connectors open it
	 * through their proxy instead.
	 */
	protected Socket openSocket(String host, int port) throws IOException {
		return new Socket(host, port);
	}

	/**
	 * Asks for passive mode. Servers open one data port per PASV, so every transfer calls this
	 * first.
	 */
	protected void passiveMode() throws ConnectException {
        //enabling passive mode of ftp
        String response=null;
        try {
			sendLine("PASV ");
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new ConnectException("Can't send PASV to ftp server");
		}
        try {
			response=readLine();
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConnectException("Can't read line");
		}
        // setting address for data transfer
        if(response!=null){
        	logger.debug("Response :: "+response);
			if(!response.startsWith("227")) {
	            throw new ConnectException("FTP received an unknown response when connecting to the FTP server: ");
	        }
			
			// Takes the text between '(' and the last character, which assumes the reply ends with
			// ')', and splits it into six comma-separated numbers.
			serverAddress = response.substring(response.indexOf('(') + 1, response.length() - 1).split(",");
			
			// The data host comes from the control socket's remote address, not from the first
			// four numbers of the reply.
			address = socket.getInetAddress().getHostAddress();
			// The port is the high byte times 256 plus the low byte; for final fields 19 and 136
			// that is 19*256+136 = 5000.
			dataPort = Integer.parseInt(serverAddress[4]) * 256 + Integer.parseInt(serverAddress[5]);
		}
        
	}

	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#disconnect()
	 */
	@Override
	public boolean disconnect() throws DisconnectException {
		logger.debug("NetConnectorDirectFTP :: DISCONNECT funkcija ! ");
		
	    // sending QUIT to FTP server
		try {
			// QUIT is written before the references are dropped; if the write fails, the socket is
			// closed and cleared before the exception so a later connect can still run.
			sendLine("QUIT");
		} catch (IOException e) {
			e.printStackTrace();
			closeControlSocket();
			throw new DisconnectException("send quit error - disconnect");
		}
	    
		// Setting socket to null is what lets connect run again.
		if (socket != null) {
	            closeControlSocket();
	        }
	    if (reader != null) {
	            reader = null;
	        }
	    if (writer != null) {
	            writer = null;
	        }
	    
		return true;
	}

	
	/**
	 * Closes the control socket, which also closes its streams, and clears socket, reader and writer.
	 */
	private void closeControlSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
		reader = null;
		writer = null;
	}

	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#refresh()
	 */
	@Override
	public boolean refresh() throws ConnectException, DisconnectException {
		boolean successful = false;

		logger.debug("NetConnectorDirectFTP :: REFRESH funkcija ! ");
		// disconnect must come first because connect refuses while socket is set; if disconnect
		// throws, connect is not attempted.
		disconnect();
		connect();
		successful = true;
		
		return successful;
	}

	
	
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#download(java.lang.String)
	 */
	@Override
	public InputStream download(String fileName) throws DownloadException {
		logger.debug("NetConnectorDirectFTP :: DOWNLOAD funkcija ! ");
		
	    InputStream in = null;
	    
	    try {
	    	passiveMode();
	    } catch (ConnectException e) {
	    	throw new DownloadException(e.getMessage());
	    }
	    //setting file transfer to binary
	    String response=null;
	    try {
			// type i switches the server to binary transfer so the file bytes arrive unchanged;
			// the reply must start with 200.
			sendLine("type i");
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new DownloadException("Can't send list to ftp server");
		}
	    try {
			response=readLine();
		} catch (IOException e) {
			e.printStackTrace();
			throw new DownloadException("Can't read line");
		}
	    if(response!=null){
		    if(!response.startsWith("200")) {
	            throw new DownloadException("FTP received an unknown response when connecting to the FTP server: " + response);
	        }
		}

	    
	    ByteArrayInputStream result = null;
	    // RETR goes out on the control connection, and then the data socket connects to the host
	    // and port saved from the last PASV reply.
	    try {
	    	//requesting file
			sendLine("retr " + fileName);
			Socket dataSocket = null;
			dataSocket = openSocket(address, dataPort);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n = 0;
			in = dataSocket.getInputStream();
			byte[] buffer = new byte[8192];
			downloadProgress = 0;
			// Reads up to 8192 bytes per call until end of stream; downloadProgress grows by each
			// count, so getDownloadProgress reports the bytes received so far.
			while (-1 != (n = in.read(buffer))) {
			    out.write(buffer, 0, n);
			    
			    downloadProgress+=n;
			}
			out.close();
			in.close();
			dataSocket.close();
			// The whole file is held in memory and handed back as a byte stream; closing a
			// ByteArrayInputStream has no effect, so the returned stream can still be read.
			result = new ByteArrayInputStream(out.toByteArray());
			logger.debug("RESULT SIZE :: " + result.available());
			result.close();
		    // Control replies are read after the data: a line starting with 150, then one starting
		    // with 226. A mismatch returns null instead of the data, while a missing reply keeps
		    // the result.
		    response = readLine();
			if(response!=null){
				if(!response.startsWith("150")) {
					logger.debug("FTP received an unknown response when connecting to the FTP server: " + response);
					result = null;
		        }else{
		        	response = readLine();
		        	if(response!=null && !response.startsWith("226")) {
		        		logger.debug("FTP received an unknown response when connecting to the FTP server: " + response);
		        		result = null;
		        	}
		        }
			}
		} catch (IOException e1) {
			// Any I/O failure during the transfer gives null rather than an exception.
			result = null;
			e1.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	    
	    return result;
	}

	
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getDate(java.lang.String)
	 */
	@Override
	public Date getDate(String fileName) throws GetDateException {
		logger.debug("NetConnectorDirectFTP :: GET_DATE funkcija ! ");
		Date result = null;
        
		try {
			// MDTM asks for the file's modification time; a good reply is 213, a space, and
			// fourteen digits.
			sendLine("mdtm " + fileName);
		
	        String response = null;
			try {
				response = readLine();
			} catch (IOException e) {
				e.printStackTrace();
				throw new GetDateException("Can't read line");
			}
	        if(response!=null){
	        	logger.debug("Response :: "+response);
	        	if(!response.startsWith("213")){
		        	logger.debug("FTP received an unknown response when connecting to the FTP server: " + response);
		        	result = null;
	        	}else{
	        		// The digits after '213 ' are read as year, month, day, hour, minute and
	        		// second in UTC, as MDTM gives them; a parse failure leaves result null.
	        		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	        		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	        		try {
						result = sdf.parse(response.substring(4).trim());
					} catch (ParseException e) {
						e.printStackTrace();
					}
	        	}
	        }
		} catch (IOException e1) {
			// A failure to send gives null, while a failure to read the reply throws
			// GetDateException.
			e1.printStackTrace();
		}
	    return result;
	}

	
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getSize(java.lang.String)
	 */
	@Override
	public long getSize(String fileName) throws GetSizeException {
		logger.debug("NetConnectorDirectFTP :: GET_SIZE funkcija ! ");
		long result = 0;
	        try {
				// SIZE replies 213 and a byte count, so a reply of '213 1234' gives 1234.
				sendLine("size " + fileName);
				String response = null;
				try {
					response = readLine();
				} catch (IOException e) {
					e.printStackTrace();
					throw new GetSizeException("Can't read line");
				}
				if(response!=null){
					logger.debug(response);
					if(!response.startsWith("213")){
			        	logger.debug("FTP received an unknown response when connecting to the FTP server: " + response);
			        	// Any other code, or no reply at all, yields 0, the same value an empty
			        	// file gives.
			        	result =  0;
			        }else{
				        result = Long.parseLong(response.substring(4));
			        }
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        return result;
	}

	
	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.netclient.NetConnector#getFilesAndSizes()
	 */
	@Override
	public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException {
		logger.debug("NetConnectorDirectFTP :: GET_FILES_AND_SIZES funkcija ! ");
		FilesAndSizes fileSizeTable = null;
        
	    try {
	    	passiveMode();
	    } catch (ConnectException e) {
	    	throw new FilesAndSizesException(e.getMessage());
	    }
		try {
			// LIST output arrives on a separate data socket to the stored PASV host and port, one
			// line per entry.
			sendLine("list ");
			
	        fileSizeTable = new FilesAndSizes();
			Socket dataSocket = null;
			BufferedReader dataReader = null;
			
			String list;
			try {
				System.out.println(address + " " + dataPort);
				dataSocket = openSocket(address, dataPort);
				dataReader = new BufferedReader(
				new InputStreamReader(dataSocket.getInputStream()));
				list = null;
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new FilesAndSizesException("Create data socket");
			}
		    // continue inside a do-while jumps to the loop test, so a null line ends the loop and
		    // an empty line moves on to the next read.
		    try {
		    do {
		    	try {
					list = dataReader.readLine();
				} catch (IOException e) {
					e.printStackTrace();
					throw new FilesAndSizesException("Can't read from data socket");
				}
		        System.out.println(list);
		        
		        if(list==null || list.length()==0)
		        	continue;
		        
		        // skip directories
		        if (list.charAt(0) == 'd') 
		        {
		            continue;
		        }
		        // Splitting on runs of spaces drops the padding, so fields are counted from the
		        // end, and the last token is the name.
		        String[] parseLine = list.split(" +");
		        // Keeps the name up to its first dot, so '00123.pdf' becomes '00123'; a name with no
		        // dot is skipped.
		        if (parseLine[parseLine.length-1].trim().indexOf(".") <= 0)
		        	continue;
		        String tempFileName = parseLine[parseLine.length-1].trim().substring(0, parseLine[parseLine.length-1].trim().indexOf("."));
		        // only files with a numeric name are taken
		        boolean control = false;
		        	// Any non-digit character sets control, and the entry is skipped.
		        	for(int i=0; i<tempFileName.length(); i++)
		        		if(tempFileName.charAt(i)<'0' || tempFileName.charAt(i)>'9'){
		        			control = true;
		        			break;
		        		}
		        if(control)
		        	continue;
		        // Leading zeros drop out, so '00123' becomes 123.
		        Long nameFile = Long.parseLong(tempFileName);
		        Long sizeFile = 0L;
		        // Counting back from the name, the columns are time or year, day, month and size, as
		        // in '4096 Jan 15 10:30 123.pdf' or '4096 Jan  5  2024 123.pdf', where the size is
		        // fifth from the end.
		        sizeFile = Long.parseLong(parseLine[parseLine.length-5]);
		        FileSizeBean theBean = new FileSizeBean(nameFile, sizeFile);
		        fileSizeTable.add(theBean);
		    } while (list != null);
		    } finally {
		    	try {
		    		dataSocket.close();
		    	} catch (IOException e2) {
		    		e2.printStackTrace();
		    	}
		    }
		    
			// The data socket is closed before the control reply is read.
			try {
				dataReader.close();
				dataSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new FilesAndSizesException("Can't close data socket");
			}
			
			
	
			try {
				// After the listing, the control replies must start with 150 and then 226.
				if(!checkResponse("150") || !checkResponse("226")) {
					throw new FilesAndSizesException("FTP received an unknown response when connecting to the FTP server: ");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new FilesAndSizesException("FTP received an unknown response when connecting to the FTP server: ");
			}
		} catch (IOException e1) {
			// If sending LIST fails the method returns null; later failures throw
			// FilesAndSizesException.
			e1.printStackTrace();
		}
		return fileSizeTable;
	}

	/**
	 * Checks the response of the FTP server.
	 *
	 * @param command the FTP command in question
	 * @return True if the command was successful.
	 * @throws IOException
	 */
	protected boolean checkResponse(String command) throws IOException {
		return checkResponse(command, true);
	}

	/**
	 * As checkResponse(command), but a 230 reply updates SuperMask only when login is true.
	 */
	protected boolean checkResponse(String command, boolean login) throws IOException {
        // checker starts true and turns false as soon as any line lacks the expected code.
        boolean checker = true;
        String response = null;
        
        // Reads lines until one whose fourth character is a space, the form that ends an FTP
        // reply, while lines such as '230-...' continue it. A null line ends the loop and fails
        // the check.
        do {
            response = readLine();
            if(response==null || !response.startsWith(command)) {
            	checker = false;
            }
        } while (response != null && (response.charAt(3) != ' '));
        
        // Only a successful 230 reply to a server login updates SuperMask, and the text after the
        // code on the last line becomes the new value.
        if(login && command.equals("230") && checker){
        	/**
        	 * Set the correct Super ID mask from the response
        	 */
        	
        	int superMaskOld = 0;
			try {
				// A missing or non-numeric stored value leaves the old mask at 0.
				superMaskOld = Long.valueOf(ConfigurationManager.getInstance().getProperty("SuperMask")).intValue();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        	ConfigurationManager.getInstance().setProperty("SuperMask", response.substring(3).trim());
        	// The new mask is read back, parsed as a long and cut to int, so the reply text after
        	// 230 must be a number. DocumentFilter gets the old mask and then the new one.
        	DocumentFilter.getInstance().changeSuperMask(superMaskOld, Long.valueOf(ConfigurationManager.getInstance().getProperty("SuperMask")).intValue());
        }
        
        return checker;
    }
	
	
}
