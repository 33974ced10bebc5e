/*
 * Base for connectors: holds the server and proxy descriptions, one socket with its reader and
 * writer, and helpers for line-based protocol exchanges. Every sendLine replaces the timer and
 * schedules a task that closes the socket after DELAY ms. Each read helper cancels that timer, so
 * a reply arriving in time stops the close. Subclasses open the socket and create the reader and
 * writer; the helpers only use them.
 */
package com.synevio.paragraph.common.netclient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class NetConnector implements NetConnectorInterface
{
    private static final int DELAY = 1000000; //time after a sent line before the socket is closed (ms)
    protected static final Logger logger = Logger.getLogger(NetConnector.class);
    
    protected ServerInfo server;
    protected ServerInfo proxy;
    protected Socket socket = null;
    protected BufferedReader reader = null;
    protected BufferedWriter writer = null;
    protected String[] serverAddress;
    protected String address;
    protected int dataPort = 0;
    /**
     * Replaced on every sendLine, because a Timer cannot schedule new tasks once cancel has been
     * called on it.
     */
    protected Timer timer = new Timer(true);
    
    public NetConnector(ServerInfo server)
    {
        super();
        this.server = server;
    }
    
    public NetConnector(ServerInfo proxy, ServerInfo server)
    {
        super();
        this.proxy = proxy;
        this.server = server;
    }
    
    /**
     * Runs on the timer's thread. It catches every Throwable, because an exception escaping a
     * TimerTask would end that thread.
     */
    class SocketCloseTimerTask extends TimerTask
    {
        @Override
        public void run() 
        {
            try
            {
                if ((socket != null) && (!socket.isClosed()))
                {
                    logger.debug("Closing connection from client side");
                    socket.close();
                }
            } catch (Throwable t) {
            }
        }
    }
    /**
     * The close timer is rescheduled before the null check, so it is armed even when this call
     * throws. The task's own null check handles that case.
     */
    protected void sendLine(String line) throws IOException
    {
        timer.cancel();
        timer.purge();
        timer = new Timer(true);
        timer.schedule(new SocketCloseTimerTask(), (long) DELAY);
        
        if(socket == null) 
            throw new IOException("Client is not connected.");
        try
        {
            logger.debug(line);
            writer.write(line + "\r\n");
            writer.flush();
        } catch(IOException e) {
            // Dropping the socket after a failed write makes later sendLine calls fail at once
            // with "Client is not connected."
            try
            {
                socket.close();
            } catch(IOException ignored) {
            }
            socket = null;
            throw e;
        }
    }
    
    /**
     * Reads up to the first blank line or end of stream, so the whole header block is consumed.
     * The last matching header wins, and null is returned when none matches or the reader is null.
     */
    protected String readHeaderLine(String headerName) throws IOException
    {
        timer.cancel();
        String line = null;
        String result = null;
        
        if(reader != null)
        {
            logger.debug("reader :: " + reader);
            line = reader.readLine(); 
            while(line != null && !line.trim().isEmpty())
            {
                logger.debug("reader :: " + line);
                if (line.trim().startsWith(headerName))
                {
                    // Skips the name plus one separator character. For "Content-Length: 42" with
                    // name "Content-Length" (14 chars), substring(15) gives " 42", with the
                    // leading space kept.
                    result = line.trim().substring(headerName.length() + 1);
                }
                line = reader.readLine();
            }
        }
        
        logger.debug("Response :: " + result);
        return result;
    }
    
    protected String readLine() throws IOException
    {
        timer.cancel();
        String line = null;
        
        if(reader != null)
        {
            logger.debug("reader :: " + reader);
            line = reader.readLine();
        }
        
        logger.debug("Response :: " + line);
        return line;
    }
    
    /**
     * Discards n-1 lines and returns the nth; any n of 1 or less returns the next line. Unlike
     * readLine(), this needs a non-null reader.
     */
    protected String readLine(int n) throws IOException
    {
        timer.cancel();
        String line = "";
        
        if (n >= 2) {
            for (int i = 0; i < n - 1; i ++) {
                line = reader.readLine();
                logger.debug("Response :: " + line);
            }
        }
        line = reader.readLine();
        logger.debug("Response :: " + line);
        return line;
    }
    
    /**
     * Reads bytes until end of stream or a carriage return (13), which is consumed but not
     * included. A following line feed stays in the stream and becomes the first byte of the next
     * result.
     */
    protected String readStreamLine(InputStream in) throws IOException
    {
        timer.cancel();
        String result = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        int n = 0;
        while((-1 != (n = in.read())) && (n != 13))
        {
            out.write(n);
        }
        out.close();
        // Decodes the bytes with the platform's default charset.
        result = new String(out.toByteArray());
        
        logger.debug("!!!!!!!!!!! RESULT - MASALA: " + result);
        logger.debug("!!!!!!!!!!!! RESULT SIZE: " + result.length() + " !!!!!!!!!!!!");
        
        return result;
    }
    
    /**
     * True when the command text appears anywhere in the next stream line, not only at its start.
     */
    protected boolean checkStreamResponse(String command, InputStream in) throws IOException
    {
        boolean result = false;
        String temp = "";
        temp = readStreamLine(in);
        if(temp.indexOf(command) >= 0)
            result = true;
        return result;
    }
    
    /**
     * Copies in 4096-byte chunks until read returns 0 or -1. Neither stream is flushed or closed
     * here; the caller owns both.
     */
    protected void transferData(InputStream in, OutputStream out) throws IOException
    {
        byte[] b = new byte[4096];
        int amount;
        while((amount = in.read(b)) > 0)
        {
            out.write(b, 0, amount);
        }
    }
}
