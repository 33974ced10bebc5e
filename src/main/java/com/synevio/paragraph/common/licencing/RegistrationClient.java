/*
 * Builds registration requests from an application ID, an optional code, contact details,
 * subscription flags and a Hasher-derived check value, sends them to the origin server and returns
 * the server's text, or a numeric code when the request fails. The public query methods choose a
 * path segment by assigning reg_URL before calling register(), which appends the query string onto
 * that field. reregister() sends the stored licence as old_lic over a direct HttpURLConnection
 * instead of NetClient. A separate LAN path reads lines from a socket whose host and port come
 * from configuration. The static calc() fetches a comma-separated list of integers.
 */
package com.synevio.paragraph.common.licencing;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.NetClient;
import com.synevio.paragraph.common.netclient.ServerInfo;
import com.synevio.paragraph.common.netclient.exceptions.DisconnectException;
import com.synevio.paragraph.common.netclient.exceptions.DownloadException;
import com.synevio.paragraph.common.netclient.exceptions.GetSizeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class RegistrationClient {
    private static final Logger logger = Logger.getLogger(RegistrationClient.class);

    /**
     * Holds the request path below REG_FOLDER; register() and reregister() append the query
     * parameters to this field in place, so after a call it contains the full path that was
     * requested.
     */
    private String reg_URL = "registration/";
    /**
     * Passed to NetClient as its folder in register(), and used as the first path component of the
     * URL in reregister().
     */
    private static final String REG_FOLDER = "paragrafreg/";
    private String applicationID = "";
    private String applicationCode = "";
    private String userName = "";
    private String telephoneNumber = "";
    private String mobileTelephoneNumber = "";
    private String email = "";
    /**
     * Chooses the request in getLicence(): null leads to register(), any other value to
     * reregister(), which sends it as old_lic.
     */
    private String licence = null;
    /**
     * Set to null by every argument-taking constructor that receives a null ID or code, which
     * makes register() return "-8" without any network call; the no-argument constructor leaves it
     * "".
     */
    private String checkCode = "";

    private boolean emailSubscription = false;
    private boolean phoneSubscription = false;
    private boolean mobileSubscription = false;

    /**
     * Used only by reregister(), multiplied by 1000 for both the connect and read timeouts.
     */
    private int timeoutPeriodInSec = 10;

    //for LAN
    private String serverIPAdress = "";
    /**
     * socket and out are shared with sendMessage(), which needs out to be assigned first.
     */
    private Socket socket = null;
    private int port;
    private PrintWriter out = null;

    public static final int STATUS_OK = 0;
    public static final int STATUS_DEACTIVATED = 1;
    public static final int STATUS_LIC_EXPIRED = 2;
    public static final int STATUS_LIC_NOT_DEPLOYED = 4;

    /**
     * Loads the LAN host and port from configuration; a missing key keeps "" or 0, and a LanPort
     * that is not an integer is turned into an IOException with an empty message.
     */
    public RegistrationClient() throws IOException {

        if (ConfigurationManager.getInstance().getProperty("LanHost") != null) {
            this.setServerIPAdress(ConfigurationManager.getInstance().getProperty("LanHost"));
        }

        if (ConfigurationManager.getInstance().getProperty("LanPort") != null) {
            try {
                this.setPort(Integer.parseInt(ConfigurationManager.getInstance().getProperty("LanPort")));
            } catch (NumberFormatException e) {

                throw new IOException("");
            }
        }

    }

    /**
     * With no code given, applicationCode is null, so register() sends no code parameter, and the
     * check value is made by hashing the ID with itself.
     */
    public RegistrationClient(String applicationID) {
        this.applicationID = applicationID;
        this.applicationCode = null;
        if (applicationID == null) {
            checkCode = null;
        } else {
            Hasher hasher = new Hasher();
            checkCode = hasher.getCoded(applicationID, applicationID);
        }
    }

    /**
     * The check value is computed from the ID and code here, before any request is made.
     */
    public RegistrationClient(String applicationID, String applicationCode) {
        this.applicationID = applicationID;
        this.applicationCode = applicationCode;
        if (applicationID == null || applicationCode == null) {
            checkCode = null;
        } else {
            Hasher hasher = new Hasher();
            checkCode = hasher.getCoded(applicationID, applicationCode);
        }
    }

    /**
     * Stores the contact details and the three subscription flags; the flags add a "yes" parameter
     * in register() only when true.
     */
    public RegistrationClient(String applicationID, String applicationCode, String userName, String telephoneNumber, String mobileTelephoneNumber, String email, boolean emailSubscription, boolean phoneSubscription, boolean mobileSubscription) {
        this.applicationID = applicationID;
        this.applicationCode = applicationCode;
        this.userName = userName;
        this.telephoneNumber = telephoneNumber;
        this.mobileTelephoneNumber = mobileTelephoneNumber;
        this.email = email;
        this.emailSubscription = emailSubscription;
        this.phoneSubscription = phoneSubscription;
        this.mobileSubscription = mobileSubscription;
        if (applicationID == null || applicationCode == null) {
            checkCode = null;
        } else {
            Hasher hasher = new Hasher();
            checkCode = hasher.getCoded(applicationID, applicationCode);
        }
    }

    /**
     * The subscription flags keep their default false, so no subscription parameters are sent.
     */
    public RegistrationClient(String applicationID, String applicationCode, String userName, String telephoneNumber, String mobileTelephoneNumber, String email) {
        this.applicationID = applicationID;
        this.applicationCode = applicationCode;
        this.userName = userName;
        this.telephoneNumber = telephoneNumber;
        this.mobileTelephoneNumber = mobileTelephoneNumber;
        this.email = email;
        if (applicationID == null || applicationCode == null) {
            checkCode = null;
        } else {
            Hasher hasher = new Hasher();
            checkCode = hasher.getCoded(applicationID, applicationCode);
        }
    }

    /**
     * mobileTelephoneNumber keeps its default "", so register() leaves it out.
     */
    @Deprecated
    public RegistrationClient(String applicationID, String applicationCode, String userName, String telephoneNumber, String email) {
        this.applicationID = applicationID;
        this.applicationCode = applicationCode;
        this.userName = userName;
        this.telephoneNumber = telephoneNumber;
        this.email = email;
        if (applicationID == null || applicationCode == null) {
            checkCode = null;
        } else {
            Hasher hasher = new Hasher();
            checkCode = hasher.getCoded(applicationID, applicationCode);
        }
    }

    /**
     * A non-null licence given here makes getLicence() take the reregistration path.
     */
    public RegistrationClient(String applicationID, String applicationCode, String licence) {
        this.applicationID = applicationID;
        this.applicationCode = applicationCode;
        this.licence = licence;
        if (applicationID == null || applicationCode == null) {
            checkCode = null;
        } else {
            Hasher hasher = new Hasher();
            checkCode = hasher.getCoded(applicationID, applicationCode);
        }
    }

    /**
     * Returns whatever register() or reregister() produce, so the caller gets either the server
     * text or one of their error codes.
     */
    public String getLicence() {
        if (licence == null) {
            logger.debug("Registration performed!");
            return register();
        } else {
            logger.debug("Reregistration performed!");
            return reregister();
        }
    }

    /**
     * The segment must be assigned before register(), which appends the query to it.
     */
    public String getLicenceNumber() {

        reg_URL = "licence/";

        return register();
    }

    public String getAppLicationTypeMask() {

        reg_URL = "apptype/";
        return register();
    }

    /**
     * True only when the response parses to exactly 1; Integer.parseInt does not trim, so a reply
     * with a trailing newline, or an error string such as "# -6", falls into the catch and yields
     * false.
     */
    public boolean idDeactivated() {

        reg_URL = "deactivated/";
        try {
            int result = Integer.parseInt(register());
            if (result != 1) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 when the reply does not parse, for example "# -9" after a timeout; the null-ID
     * path of register() returns plain "-8", which parses and is returned as -8.
     */
    public int getStatus() {

        int status = -1;
        reg_URL = "deactivated/";
        try {
            status = Integer.parseInt(register());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return status;


    }

    /**
     * Only spaces are replaced: "My App" becomes "My%20App", while other characters pass through
     * unchanged.
     */
    private String escapeSpaces(String word) {
        return word.replace(" ", "%20");
    }

    /**
     * Asks for values starting one past the latest package version, so version 41 gives start=42;
     * a reply of "3, 5,7" becomes [3, 5, 7] after trimming each token.
     */
    public static List<Integer> calc() throws DownloadException, DisconnectException, GetSizeException {

        String url = "calc.php?start=" + (Configuration.latestPackageNumber.getVersion() + 1);
        List<Integer> output = new ArrayList<Integer>();
        try {
            NetClient nClient = null;
            String userFolder = ConfigurationManager.getInstance().getProperty("UserFolder");

            // The proxy is used only when FTPProxyUse is "yes" and host, port, username and
            // password are all present, with host and port non-blank; if FTPProxyUse is absent,
            // the equals call throws NullPointerException, which is caught below as -8.
            if (ConfigurationManager.getInstance().getProperty("FTPProxyUse").equals("yes")
                    &&
                    ConfigurationManager.getInstance().getProperty("FTPProxyHost") != null
                    && (ConfigurationManager.getInstance().getProperty("FTPProxyPort") != null)
                    && (ConfigurationManager.getInstance().getProperty("FTPProxyUsername") != null)
                    && (ConfigurationManager.getInstance().getProperty("FTPProxyPassword") != null)
                    && (ConfigurationManager.getInstance().getProperty("FTPProxyHost").trim().equals("") == false)
                    && (ConfigurationManager.getInstance().getProperty("FTPProxyPort").trim().equals("") == false)) {

                nClient = new NetClient(ServerInfo.getProxySeverInfo(), ServerInfo.getOriginSeverInfo(), userFolder);


            } else {

                nClient = new NetClient(ServerInfo.getOriginSeverInfo(), userFolder);
            }
            InputStream is = nClient.download(url);
            // A null stream skips parsing, so the method returns an empty list.
            if (is != null) {
                int c = 0;
                String buffer = "";
                while ((c = is.read()) != -1) {
                    // Each byte read is cast to one char, so the reply is treated as single-byte
                    // text.
                    buffer += (char) c;
                }
                is.close();
                System.out.println("Buffer :: " + buffer);
                String[] strings = buffer.split(",");
                try {
                    // The try wraps the whole loop, so the first token that is not an integer
                    // stops parsing while the values already added stay in the list.
                    for (int i = 0; i < strings.length; i++) {
                        output.add(Integer.valueOf(strings[i].trim()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            nClient.disconnect();
        } catch (MalformedURLException mue) {
            logger.debug("MalformedURLException: " + mue);
            output.add(Integer.valueOf(-5));
        } catch (SocketTimeoutException e) {
            logger.debug("SocketTimeoutException: " + e);
            output.add(Integer.valueOf(-9));
        } catch (IOException ioe) {
            logger.debug("IOException: " + ioe);
            output.add(Integer.valueOf(-6));
        } catch (IllegalArgumentException iea) {
            logger.debug("IllegalArgumentException: " + iea.getMessage());
            output.add(Integer.valueOf(-7));
        } catch (NullPointerException npe) {
            logger.debug("NullPointerException: " + npe.getMessage());
            npe.printStackTrace();
            output.add(Integer.valueOf(-8));
        }
        return output;
    }

    /**
     * Builds the query on reg_URL, downloads it through NetClient and returns the reply, or a "#
     * "-prefixed code for an empty reply or an exception; the null guard returns a bare "-8".
     */
    private String register() {
        String newLicence = "";
        if (applicationID == null || checkCode == null) {
            logger.debug("NullPointer...");
            return String.valueOf(-8);
        } else {
            // The escaped ID is stored back into the field, so later calls on the same instance
            // reuse it already escaped.
            applicationID = escapeSpaces(applicationID);
            reg_URL += "?id=" + applicationID;
            if (applicationCode != null)
                reg_URL += "&code=" + applicationCode;
            // userName, telephoneNumber, mobileTelephoneNumber and email must be non-null; a null
            // passed to a constructor makes trim() throw here, outside the try, so the exception
            // reaches the caller.
            if (userName.trim().equals("") == false) {
                reg_URL += "&userName=" + userName;
            }
            if (telephoneNumber.trim().equals("") == false) {
                reg_URL += "&telephoneNumber=" + telephoneNumber;
            }
            if (mobileTelephoneNumber.trim().equals("") == false) {
                reg_URL += "&mobileTelephoneNumber=" + mobileTelephoneNumber;
            }
            if (email.trim().equals("") == false) {
                reg_URL += "&email=" + email;
            }
            if (emailSubscription) {
                reg_URL += "&emailSubsc=yes";
            }
            if (phoneSubscription) {
                reg_URL += "&phoneSubsc=yes";
            }
            if (mobileSubscription) {
                reg_URL += "&mobileSubsc=yes";
            }

            // The check value goes last; clearing three of the contact fields afterwards means a
            // later call on this instance does not send them again.
            reg_URL += "&check=" + checkCode;
            userName = "";
            telephoneNumber = "";
            email = "";

            logger.debug("URL = " + reg_URL);


            try {

                NetClient nClient = null;


                // Unlike calc(), the NetClient folder is the fixed REG_FOLDER rather than the
                // configured UserFolder.
                String userFolder = REG_FOLDER;

                if (ConfigurationManager.getInstance().getProperty("FTPProxyUse").equals("yes")
                        &&
                        ConfigurationManager.getInstance().getProperty("FTPProxyHost") != null
                        && (ConfigurationManager.getInstance().getProperty("FTPProxyPort") != null)
                        && (ConfigurationManager.getInstance().getProperty("FTPProxyUsername") != null)
                        && (ConfigurationManager.getInstance().getProperty("FTPProxyPassword") != null)
                        && (ConfigurationManager.getInstance().getProperty("FTPProxyHost").trim().equals("") == false)
                        && (ConfigurationManager.getInstance().getProperty("FTPProxyPort").trim().equals("") == false)) {

                    nClient = new NetClient(ServerInfo.getProxySeverInfo(), ServerInfo.getOriginSeverInfo(), userFolder);


                } else {

                    nClient = new NetClient(ServerInfo.getOriginSeverInfo(), userFolder);

                }
                logger.debug("here3 ");
                InputStream is = nClient.download(reg_URL);
                String res = "";

                if (is != null) {
                    int c = 0;
                    while ((c = is.read()) != -1) {
                        res += (char) c;
                    }
                    is.close();
                }

                nClient.disconnect();

                // an empty response is reported as -8, a bare -3 is passed on as an error code
                if (res.isEmpty()) {
                    newLicence = "# " + String.valueOf(-8);
                } else if (res.trim().equalsIgnoreCase(String.valueOf(-3))) {
                    newLicence = "# " + String.valueOf(-3);
                } else {
                    newLicence = res;
                }

            } catch (MalformedURLException mue) {
                // MalformedURLException and SocketTimeoutException are subclasses of IOException,
                // so they have to be caught before it to get their own codes -5 and -9 rather than
                // -6.
                logger.debug("MalformedURLException: " + mue);
                newLicence = "# " + String.valueOf(-5);
            } catch (SocketTimeoutException e) {
                logger.debug("SocketTimeoutException: " + e);
                newLicence = "# " + String.valueOf(-9);
            } catch (IOException ioe) {
                logger.debug("IOException: " + ioe);
                newLicence = "# " + String.valueOf(-6);
            } catch (IllegalArgumentException iea) {
                logger.debug("IllegalArgumentException: " + iea.getMessage());
                newLicence = "# " + String.valueOf(-7);
            } catch (NullPointerException npe) {
                logger.debug("NullPointerException: " + npe.getMessage());
                npe.printStackTrace();
                newLicence = "# " + String.valueOf(-8);
            } catch (Exception e) {
                // Any other exception type is reported with the same code as an IOException.
                logger.debug("IOException: " + e);
                newLicence = "# " + String.valueOf(-6);
            }
            return newLicence;
        }
    }

    /**
     * Differs from register() in sending old_lic, leaving out the mobile number and subscription
     * flags, using a direct HTTP connection, and returning codes without the "# " prefix and no
     * special case for an empty reply.
     */
    private String reregister() {
        String newLicence = "";
        if (applicationID == null || checkCode == null || licence == null) {
            logger.debug("NullPointer...");
            return String.valueOf(-8);
        } else {
            applicationID = escapeSpaces(applicationID);
            reg_URL += "?id=" + applicationID;
            if (applicationCode != null)
                reg_URL += "&code=" + applicationCode;
            if (userName.trim().equals("") == false) {
                reg_URL += "&userName=" + userName;
            }
            if (telephoneNumber.trim().equals("") == false) {
                reg_URL += "&telephoneNumber=" + telephoneNumber;
            }
            if (email.trim().equals("") == false) {
                reg_URL += "&email=" + email;
            }
            reg_URL += "&check=" + checkCode;
            reg_URL += "&old_lic=" + licence;
            userName = "";
            telephoneNumber = "";
            email = "";

            logger.debug("URL = " + reg_URL);
            try {
                ServerInfo origin = ServerInfo.getOriginSeverInfo();
                URL url = new URL("http://" + origin.getHostname() + ":" + origin.getPort() + "/" + REG_FOLDER + reg_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // With the default 10 seconds both limits are 10000 ms; running past either raises
                // SocketTimeoutException, which becomes "-9".
                connection.setConnectTimeout(timeoutPeriodInSec * 1000);
                connection.setReadTimeout(timeoutPeriodInSec * 1000);
                connection.connect();
                // HttpURLConnection throws an IOException here for an HTTP error status, which is
                // returned as "-6".
                InputStream is = connection.getInputStream();

                int c;
                String res = "";
                while ((c = is.read()) != -1) {
                    res += (char) c;
                }
                is.close();
                connection.disconnect();
                newLicence = res;
            } catch (MalformedURLException mue) {
                logger.debug("MalformedURLException: " + mue);
                newLicence = String.valueOf(-5);
            } catch (SocketTimeoutException e) {
                logger.debug("SocketTimeoutException: " + e);
                newLicence = String.valueOf(-9);
            } catch (IOException ioe) {
                logger.debug("IOException: " + ioe);
                newLicence = String.valueOf(-6);
            } catch (IllegalArgumentException iea) {
                logger.debug("IllegalArgumentException: " + iea.getMessage());
                newLicence = String.valueOf(-7);
            } catch (NullPointerException npe) {
                logger.debug("NullPointerException: " + npe.getMessage());
                newLicence = String.valueOf(-8);
            } catch (Exception e) {
                logger.debug("IOException: " + e);
                newLicence = String.valueOf(-6);
            }
            return newLicence;
        }
    }

    /**
     * Connects to serverIPAdress:port, reads lines until the server closes its output and returns
     * them joined with "\n" (lines "A" and "B" give "A\nB\n"), or null when no line arrives or the
     * connection fails.
     */
    public String registerClientOverSocket() {
        System.out.println("registerClientOverSocket");
        System.out.println("IP>" + serverIPAdress);
        System.out.println("port>" + port);

        String result = null;

        BufferedReader in = null;


        try {


            socket = new Socket(serverIPAdress, port);


            if (socket.isBound() && socket.isConnected()) {
                System.out.println("socket OK");
            } else {
                System.out.println("socket not bounded");
                JOptionPane.showMessageDialog(null, "Problem sa lan konekcijom!");
            }


            // Auto-flush is on, so each println in sendMessage() is written out at once.
            out = new PrintWriter(socket.getOutputStream(), true);
            out.flush();
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            String line = "";
            while ((line = in.readLine()) != null) {

                if (result == null) {
                    // result starts as null and is created only on the first line, so an empty
                    // stream returns null rather than "".
                    result = new String();
                }
                result += line + "\n";

                System.out.println("server>" + line);

            }


            // This greeting is written only after the read loop ends, that is, after the server
            // has closed its output.
            sendMessage("Hi my server");

        } catch (UnknownHostException ex) {

            System.out.println("UnknownHostException");

            System.out.println("UnknownHostException");

        } catch (IOException e) {

            // A refused connection only prints messages; result stays null.
            if (e instanceof ConnectException) {
                System.out.println("server falure: ");

                System.out.println("setVisible ok");
            }

        } catch (Throwable e1) {
            System.out.println("Throwable");
            e1.printStackTrace();
        } finally {
            System.out.println("FINALY");
            // Closes the reader, writer and socket in that order; a failure while closing is
            // printed and does not change the returned result.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        System.out.println("result: " + result);
        return result;
    }

    /**
     * Relies on out already being assigned by registerClientOverSocket().
     */
    private void sendMessage(String msg) {
        out.println(msg);
        out.flush();
        System.out.println("client>" + msg);
    }

    public int getPort() {
        return port;
    }

    /**
     * The no-argument constructor also sets this from the LanPort configuration value.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public String getServerIPAdress() {
        return serverIPAdress;
    }

    public void setServerIPAdress(String serverIPAdress) {
        this.serverIPAdress = serverIPAdress;
    }

}
