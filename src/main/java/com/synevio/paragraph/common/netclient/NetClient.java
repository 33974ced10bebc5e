/*
 * Wraps a single NetConnector chosen at construction from a ServerInfo's authorization type, then
 * forwards every operation to it. Constructors taking a proxy switch on the proxy's type,
 * selecting FTP variants (direct, site, SOCKS4, SOCKS5) or HTTP variants (direct, common proxy,
 * NTLM proxy). The single-server constructors only distinguish direct FTP from direct HTTP. Every
 * switch branch assigns the connector, so it is never null once a constructor returns. Callers are
 * expected to connect before using the transfer methods and disconnect afterwards, as defined by
 * the connector.
 */
package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.DisconnectException;
import com.synevio.paragraph.common.netclient.exceptions.DownloadException;
import com.synevio.paragraph.common.netclient.exceptions.FilesAndSizesException;
import com.synevio.paragraph.common.netclient.exceptions.GetDateException;
import com.synevio.paragraph.common.netclient.exceptions.GetSizeException;

import java.io.InputStream;
import java.util.Date;

public class NetClient
{    
    /**
     * Set by exactly one constructor branch and never reassigned afterwards. All public methods
     * depend on it.
     */
    protected NetConnector theConnector = null;
    
    /**
     * Progress is stored in the connector, so reading it here reflects whatever the connector's
     * transfer code last set.
     */
    public int getDownloadProgress()
    {
        return theConnector.getDownloadProgress();
    }
    
    public void setDownloadProgress(int downloadProgress)
    {
        theConnector.setDownloadProgress(downloadProgress);
    }
    
    /**
     * Type 0 selects direct FTP. Type 100 and every unrecognised type fall through to direct HTTP.
     */
    public NetClient(ServerInfo server)
    {
        switch (server.getAuthorizationType())
        {
            case ServerInfo.DIRECT_ACCESS_FTP:
                theConnector = new NetConnectorDirectFTP(server);
                break;
                
            case ServerInfo.DIRECT_ACCESS_HTTP:
            default:                    
                theConnector = new NetConnectorDirectHTTP(server);
                break;
        }
    }
    
    /**
     * The folder is passed on only to the HTTP connector. The FTP branch ignores it.
     */
    public NetClient(ServerInfo server, String folder)
    {
        switch (server.getAuthorizationType())
        {
            case ServerInfo.DIRECT_ACCESS_FTP:
                theConnector = new NetConnectorDirectFTP(server);
                break;
                
            case ServerInfo.DIRECT_ACCESS_HTTP:
            default:                    
                theConnector = new NetConnectorDirectHTTP(server, folder);
                break;
        }
    }
    
    /**
     * The switch uses the proxy's type, not the server's. Type 0 connects straight to the server
     * and never uses the proxy.
     */
    public NetClient(ServerInfo proxy, ServerInfo server)
    {
        switch (proxy.getAuthorizationType())
        {
            case ServerInfo.DIRECT_ACCESS_FTP:
                theConnector = new NetConnectorDirectFTP(server);
                break;
                
            case ServerInfo.SITE_AUTHORIZATION_FTP:
                theConnector = new NetConnectorSiteFTP(proxy, server);
                break;
                
            case ServerInfo.SOCKS4_AUTHORIZATION_FTP:
                theConnector = new NetConnectorSocks4FTP(proxy, server);
                break;
                
            case ServerInfo.SOCKS5_AUTHORIZATION_FTP:
                theConnector = new NetConnectorSocks5FTP(proxy, server);
                break;
                
            // In this branch the proxy ServerInfo itself is the HTTP target, and server is not
            // passed on.
            case ServerInfo.DIRECT_ACCESS_HTTP:                    
                theConnector = new NetConnectorDirectHTTP(proxy);
                break;
                
            case ServerInfo.COMMON_PROXY_HTTP:                    
                theConnector = new NetConnectorCommonProxyHTTP(proxy, server);
                break;
                
            case ServerInfo.COMMON_PROXY_HTTP_NTLM:
                theConnector = new NetConnectorCommonProxyHTTP_NTLM(proxy, server);
                break;
                
            // An unrecognised proxy type falls back to direct HTTP to the server, ignoring the
            // proxy.
            default:                    
                theConnector = new NetConnectorDirectHTTP(server);
                break;
        }
    }
    
    /**
     * Same mapping as the two-argument constructor, except that the folder is passed on only to
     * the HTTP connectors.
     */
    public NetClient(ServerInfo proxy, ServerInfo server, String folder)
    {
        switch (proxy.getAuthorizationType())
        {
            case ServerInfo.DIRECT_ACCESS_FTP:
                theConnector = new NetConnectorDirectFTP(server);
                break;
                
            case ServerInfo.SITE_AUTHORIZATION_FTP:
                theConnector = new NetConnectorSiteFTP(proxy, server);
                break;
                
            case ServerInfo.SOCKS4_AUTHORIZATION_FTP:
                theConnector = new NetConnectorSocks4FTP(proxy, server);
                break;
                
            case ServerInfo.SOCKS5_AUTHORIZATION_FTP:
                theConnector = new NetConnectorSocks5FTP(proxy, server);
                break;
                
            case ServerInfo.DIRECT_ACCESS_HTTP:                    
                theConnector = new NetConnectorDirectHTTP(proxy, folder);
                break;
                
            case ServerInfo.COMMON_PROXY_HTTP:                    
                theConnector = new NetConnectorCommonProxyHTTP(proxy, server, folder);
                break;
                
            case ServerInfo.COMMON_PROXY_HTTP_NTLM:
                theConnector = new NetConnectorCommonProxyHTTP_NTLM(proxy, server, folder);
                break;
                
            default:                    
                theConnector = new NetConnectorDirectHTTP(server, folder);
                break;
        }
    }
    
    /**
     * Returns and throws exactly what the connector does. No extra state is kept here.
     */
    public boolean connect() throws ConnectException
    {
        return theConnector.connect();
    }
    
    public boolean disconnect() throws DisconnectException
    {
        return theConnector.disconnect();
    }
    
    public boolean refresh() throws ConnectException, DisconnectException
    {
        return theConnector.refresh();
    }
    
    public InputStream download(String fileName) throws DownloadException
    {
        return theConnector.download(fileName);
    }
    
    public Date getDate(String fileName) throws GetDateException
    {
        return theConnector.getDate(fileName);
    }
    
    public long getSize(String fileName) throws GetSizeException
    {
        return theConnector.getSize(fileName);
    }
    
    public FilesAndSizes getFilesAndSizes() throws FilesAndSizesException
    {
        return theConnector.getFilesAndSizes();
    }
}
