/*
 * Copies update files from a source directory into a local directory, but only when the local copy
 * is missing or older than the source. getFile handles one file. It may redirect the target into a
 * client repository, compares modification times, and asks the user once per instance before
 * copying verbose-marked names. It returns the copied bytes, or an empty stream when nothing was
 * copied. getFiles walks the comma-separated name list from Configuration, tries each name under
 * the silent prefix first and under the verbose prefix only when that copied nothing, and sums a
 * score; verboseFlag carries over between getFile calls, while filePath is set afresh for each name.
 */
package com.synevio.paragraph.common.service;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class UpdateManagerCD {
	/**
	 * Local target directory: a client repository path for a name containing clientPrefix, the
	 * working directory for any other name.
	 */
	private String filePath = ".";
    /**
     * Source directory prefix. getFile reads filePathCD + fileName, so the one-argument
     * constructor keeps it with a trailing slash.
     */
    private String filePathCD = "";
    /**
     * Matched with contains anywhere in the file name, so a directory part of the name also
     * triggers the dialog.
     */
    private static final String callQuestionDialog=new String("verbose");//deo naziva fajla kod koga se zove DA/NE dialog-zahtev
    private static final String filePathNoCD=new String("/");
    /**
     * When true, verbose names are copied like silent ones, with no dialog and no look at
     * verboseFlag.
     */
    private boolean serverUpdate = false;
    /**
     * Chooses whether ClassicClientRepositoryPath or NetClientRepositoryPath roots the target for
     * client-prefixed names.
     */
    private boolean classicServerUpdate = false;
    
    /**
     * Marker in a source name that sends the file to a client repository; getFiles also excludes
     * such names from the +100 score.
     */
    private static final String clientPrefix = new String("_client");
    
    private final static Logger logger = Logger.getLogger(UpdateManagerCD.class);

    /**
     * first means not yet asked, yes copies verbose files without asking again, and no skips every
     * later verbose file in this instance.
     */
    public enum flag { first, no, yes };
    
    /**
     * Being public, it can be preset or reset from outside; setting it back to first makes the
     * next verbose file ask again.
     */
    public flag verboseFlag;
    
    /**
     * Generise objekat za azuriranje.
     *
     */
    public UpdateManagerCD() {
    	verboseFlag=flag.first;
    }

    /**
     * Koristi get metode za dobavljanje arhiva sa lokalnog diska.
     * @param filePathCD putanja fajla na disku sa koga se dobavlja arhiva
     *
     */
    public UpdateManagerCD(String filePathCD) {
    	// Only the trimmed form is tested, but the slash goes onto the untrimmed string, e.g.
    	// "D:/upd" becomes "D:/upd/" while "D:/upd/" is kept. A null argument throws
    	// NullPointerException here.
    	if (!filePathCD.trim().endsWith("/"))
    		filePathCD+="/";   	    
        this.filePathCD = filePathCD;
        verboseFlag=flag.first;
    }

    /**
     * Metoda za dobavljanj jednog fajla.
     * @param fileName naziv fajla za download.
     *
     * @return vraca streem sa arhivom
     */
    public ByteArrayOutputStream getFile(String fileName, String JARName, JDialog parent)
    {
        // Doubles as the status: callers treat size() > 0 as copied, so every skip path returns
        // this stream empty. A zero-length source file also yields an empty stream.
        ByteArrayOutputStream result = new ByteArrayOutputStream();//rezultujuci stream
        if (this.filePathCD != "" && fileName != null && JARName != null)
        {
            //data for the file for download
            try 
            {
            	
            	//klijentski fajlovi se smestaju u repozitorijum klijenta
	            	if (fileName.contains(clientPrefix)) {
	            		String tempFilePath = fileName;
	            		
	            		int beginIndex = tempFilePath.indexOf(clientPrefix);
	            		int endIndex = tempFilePath.lastIndexOf("/");
	            		// Takes the part between the marker and the last slash. For example,
	            		// "s_client/lib/a.jar" gives beginIndex 1, endIndex 12 and tempFilePath
	            		// "/lib". A name with no slash after the marker makes substring throw,
	            		// which the outer catch reports.
	            		tempFilePath = tempFilePath.substring(beginIndex+clientPrefix.length(), endIndex);

	            		endIndex = JARName.lastIndexOf("/");
	            		// Keeps only the last path segment, e.g. "lib/a.jar" becomes "a.jar"; a
	            		// name without a slash is unchanged since lastIndexOf gives -1.
	            		JARName = JARName.substring(endIndex+1, JARName.length());
	            		
	            		if (this.classicServerUpdate)
	            			this.filePath = ConfigurationManager.getInstance().getProperty("ClassicClientRepositoryPath")+tempFilePath;
	            		else
	            			this.filePath = ConfigurationManager.getInstance().getProperty("NetClientRepositoryPath")+tempFilePath;	            		
	            	} else
	            		this.filePath = ".";				            
            	
            	
            	logger.debug("Putanja na serveru :: "+filePath);
            
            	// The freshness check runs only when the target exists; a missing target falls
            	// straight through to copying.
            	if(new File(filePath + "/" + JARName).exists()) {
	            	
	            	// skinuti fajl na disku lokalnog racunara
	            	logger.debug("Putanja lokalnog fajla :: "+filePath + "/" + JARName);
	            	logger.debug("Putanja remote fajla :: "+filePathCD + fileName);
	            	// Used only for the debug output below.
	            	SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
	            	java.util.Date localFileDate = new java.util.Date(new File(filePath + "/" + JARName).lastModified());
	            	// File.lastModified returns 0 for a missing file, so a missing source gives
	            	// the epoch date, which the next test rejects.
	            	java.util.Date remoteFileDate = new java.util.Date(new File(filePathCD + fileName).lastModified());
	            	logger.debug("Local file date: " + sdf.format(localFileDate) + "time: " + localFileDate.getTime());
	            	if (remoteFileDate != null)
            			logger.debug("Remote file date: " + sdf.format(remoteFileDate) + "time: " + remoteFileDate.getTime());
	            	// A missing source with an existing target returns an empty result here.
	            	if (remoteFileDate.after(new java.util.Date(0))) {
		            	// Copies only when the target is strictly older: with local at 1000 ms, a
		            	// remote at 900 or at 1000 skips, and a remote at 1100 goes on. A fresh
		            	// copy gets the current time as its modification time, so repeating the
		            	// call normally skips the same file.
		            	if (!localFileDate.before(remoteFileDate)) {
		            		logger.debug("File newer than the file on CD!!!");
		                	return result;
		            	}
	            	}
	            	else
	            		return result;
	            }
            	
            	//ako je u fajlu callQuestionDialog
                if (fileName.contains(callQuestionDialog) && !serverUpdate) 
                {
                   	// showOptionDialog returns the chosen index, and YES_OPTION is 0, so "Da"
                   	// counts as yes; closing the dialog returns CLOSED_OPTION and counts as no.
                   	Object[] options = { "Da", "Ne" };
                	// After an earlier yes, the file is copied without asking, with the same steps
                	// as the other branches.
                	if (verboseFlag==flag.yes)
                	{
            			//tekuci fajl--------------------
                		
                    	File sourceFile = new File(filePathCD + fileName);
                        try {
                            InputStream in = new FileInputStream(sourceFile);
                            int n = 0;
                            // Creates the target directory with its parents before the output file
                            // is opened, which would otherwise fail with FileNotFoundException.
                            File dir = new File(filePath + "/");
                            if (!dir.exists())
                            {          
                                dir.mkdirs();
                            }
                            // canWrite is also false when the target does not exist yet, so this
                            // message appears on every first copy; the copy goes ahead either way.
                            if (!new File(filePath + "/" + JARName).canWrite())
                            {
                                logger.debug("File couldn't be written!!!");
                            }
                            // The whole source is buffered before the target is opened, so a read
                            // failure leaves the existing target untouched.
                            byte[] buffer = new byte[8192];
                            try {
                                // Transfer bytes from in to out
                                while (-1 != (n = in.read(buffer)))
                                {
                                    result.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            // Closing a ByteArrayOutputStream has no effect; its bytes stay
                            // readable for toByteArray and for the caller.
                            result.close();
                            
                            // skinuti fajl na disku lokalnog racunara
                            FileOutputStream output= new FileOutputStream(new File(filePath + "/" + JARName)); 
                            // Opening FileOutputStream truncates an existing target, so the new
                            // bytes fully replace it.
                            try {
                                output.write(result.toByteArray());
                            } finally {
                                output.close();
                            }
                            logger.debug("File copied.");
                            return result;
                        }
                        catch(FileNotFoundException ex)
                        {
                            logger.debug(ex.getMessage() + " in the specified directory.");
                        }
                        catch(IOException e)
                        {
                            logger.debug(e.getMessage());
                        }            			
            			
                    	
                		// Reached only after a caught failure; the flag stays yes and control
                		// falls through, returning an empty result.
                		result.reset();
                		verboseFlag=flag.yes;
                	}
                	else if (verboseFlag==flag.first)
                	{
	                    // Asked only while the flag is first, and the answer is stored, so the
	                    // dialog appears at most once per instance unless the flag is reset.
	                    if (JOptionPane.YES_OPTION==JOptionPane.showOptionDialog(parent, 
	                    		"Da li želite da ažurirate vašu aplikaciju sa\n novijom verzijom sa servera ?", "Upozorenje", 
	                    		JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]))
	            		verboseFlag=flag.yes;
	            		else
	            		{
	            		//no download!
		            		verboseFlag=flag.no;
		                	// After a no, this and every later verbose file in the instance return
		                	// empty.
		                	return result;
	            		}	                   			
            			
                		
                    	File sourceFile = new File(filePathCD + fileName);
                        try {
                            InputStream in = new FileInputStream(sourceFile);
                            int n = 0;
                            File dir = new File(filePath + "/");
                            if (!dir.exists())
                            {          
                                dir.mkdirs();
                            }
                            if (!new File(filePath + "/" + JARName).canWrite())
                            {
                                logger.debug("File couldn't be written!!!");
                            }
                            byte[] buffer = new byte[8192];
                            try {
                                // Transfer bytes from in to out
                                while (-1 != (n = in.read(buffer)))
                                {
                                    result.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            result.close();
                            
                            // skinuti fajl na disku lokalnog racunara
                            FileOutputStream output= new FileOutputStream(new File(filePath + "/" + JARName)); 
                            try {
                                output.write(result.toByteArray());
                            } finally {
                                output.close();
                            }
                            logger.debug("File copied.");
                            return result;
                        }
                        catch(FileNotFoundException ex)
                        {
                            logger.debug(ex.getMessage() + " in the specified directory.");
                            // Unlike the yes branch, failures here return at once.
                            result.reset();
                            return result;
                        }
                        catch(IOException e)
                        {
                            logger.debug(e.getMessage());
                            result.reset();
                            return result;
                        }            			
                       	
		                    
                	}
	            	else
	            		{
	            		if (verboseFlag==flag.no)
	            			logger.debug("No download !!! ");
	            		// Both first-time refusal and later verbose names end here with nothing
	            		// copied.
	            		return result;
	            		}
                }//kraj if (fileName.contains(...))                
                else //ostali fajlovi se kopiraju bez pitanja
                {
                	//tekuci fajl
                	File sourceFile = new File(filePathCD + fileName);
                        // Non-verbose names, and verbose names during a server update, are copied
                        // without any question, subject only to the date check above.
                        try {
                            InputStream in = new FileInputStream(sourceFile);
                            int n = 0;
                            logger.debug("Pravimo fajl :: "+filePath + "/" + JARName);
                            
                            File dir = new File(filePath + "/");
                            if (!dir.exists())
                            {          
                                dir.mkdirs();
                            }
                            if (!new File(filePath + "/" + JARName).canWrite())
                            {
                                logger.debug("File couldn't be written!!!");
                            }
                            byte[] buffer = new byte[8192];
                            try {
                                // Transfer bytes from in to out
                                while (-1 != (n = in.read(buffer)))
                                {
                                    result.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            result.close();
                            
                            // skinuti fajl na disku lokalnog racunara
                            FileOutputStream output= new FileOutputStream(new File(filePath + "/" + JARName)); 
                            try {
                                output.write(result.toByteArray());
                            } finally {
                                output.close();
                            }
                            logger.debug("File copied.");
                            return result;
                        }
                        catch(FileNotFoundException ex)
                        {
                            logger.debug(ex.getMessage() + " in the specified directory.");
                            result.reset();
                        }
                        catch(IOException e)
                        {
                            logger.debug(e.getMessage());
                            result.reset();
                        }            			
                    	
                }//kraj else
            // Reached only after a caught failure in the yes or plain copy branches; successful
            // copies return earlier.
            logger.debug("Downloading... Size: " + result.size());                
                            
            }//kraj try
            catch (Exception e)
            {
            	// Any other failure, such as the substring on a malformed client name, is printed,
            	// and result is returned as it stands.
            	e.printStackTrace();
            }
        }//kraj if (filePathCD != "" && fileName != null && JARName != null)
        else
        {	
        	logger.debug("Uncompleted parameters for JAR download!!! ");
        }
        return result;
    }//kraj metode
    
    /**
     * Each copied file adds 1, and a copied ParagrafLex.jar, config.properties or
     * resource_classic.properties outside a client path adds 100 more. For example,
     * ParagrafLex.jar plus two other files gives 103. Verbose copies are also listed in textArea.
     */
    public int getFiles(JDialog parent, JTextArea textArea) {
    	
    	int result = 0;
    	
    	try {
    		// Read fresh on each call, so after initUpdaterJARNames the nested call sees the new
    		// list.
    		String strFiles = Configuration.UPDATERJARNAMES;
    		
    		if(strFiles.length() > 0) {
    			
    		
	    		// StringTokenizer skips empty tokens and each token is trimmed, so "a.jar,, b.jar"
	    		// yields a.jar and b.jar.
	    		StringTokenizer st = new StringTokenizer(strFiles, ",");
	    		
	    		int JARCount = st.countTokens();
	    		String[] JARs = new String[JARCount];
	    		
	    		System.out.println("JARs for download");
	    		
	    		for(int i = 0; i < JARCount; i++) {
	    			JARs[i] = st.nextToken().trim();
	    			System.out.println(JARs[i]);
	    		}
	    		
	    		for(int i = 0; i < JARCount; i++) {
	    			
	    			if (i == JARCount-1)
	    				logger.debug("get last file: " + JARs[i]+"\n\n\n");
	    			
	    			// svaku JAR arhivu pregledati pre skidanja na lokalnu particiju
	    				// ukoliko nema novih JAR arhiva skinuti silent arhive
	    				// ukoliko ima novih JAR arhiva skinuti verbose arhive
	    			
	    			String realPath = ConfigurationManager.getInstance().getProperty("SilentPrefix") + JARs[i];
	    			
	    			// The silent prefix is tried first; an empty result means missing, not newer,
	    			// or declined.
	    			if(getFile(realPath, JARs[i], parent).size() > 0) {
	    				
	    				// A contains test, so any name that merely includes one of these strings
	    				// also scores.
	    				if ( !realPath.contains(clientPrefix) && (JARs[i].contains("ParagrafLex.jar") || JARs[i].contains("config.properties") || JARs[i].contains("resource_classic.properties")) )
	    					result = result + 100;
	    				
	    				result++;
	    				logger.debug("Downloaded silent JAR");
	    				if (JARs[i].contains("updater.properties"))
	    				{
	    					try {
	    						Configuration.initUpdaterJARNames();
	    						// A new updater.properties may change the list, so it is reloaded
	    						// and the whole pass repeats, and this loop then continues with its
	    						// old list. The nested pass normally stops recursing because the
	    						// just-copied updater.properties is now newer than its source.
	    						result += this.getFiles(parent, textArea);
	    					} catch (IOException e) {
	    						e.printStackTrace();
	    					}
	    				}
	    			} else {
	    				
	    				logger.debug("Empty silent folder or old file");
	    				
	    				// The verbose fallback runs only when the silent copy yielded nothing and
	    				// a VerbosePrefix is configured.
	    				if(ConfigurationManager.getInstance().getProperty("VerbosePrefix") != null) {
	    				
		    				realPath = ConfigurationManager.getInstance().getProperty("VerbosePrefix") + JARs[i];
		    				
		    				if(getFile(realPath, JARs[i], parent).size() > 0) {
		    					
			    				if ( !realPath.contains(clientPrefix) && (JARs[i].contains("ParagrafLex.jar") || JARs[i].contains("config.properties") || JARs[i].contains("resource_classic.properties")) )
			    					result = result + 100;
			    				
			    				result++;
		    					logger.debug("Downloaded verbose JAR");
		    					// Only verbose copies are reported to the user; silent ones go to
		    					// the log alone.
		    					textArea.append("\nDownloaded: " + JARs[i]);
		    					if (JARs[i].contains("updater.properties"))
		    					{
		    						try {
										Configuration.initUpdaterJARNames();
										result += this.getFiles(parent, textArea);
									} catch (IOException e) {
										e.printStackTrace();
									}
		    					}
		    				} else {
		    					logger.debug("Empty verbose folder or old file");
		    				}
	    				} else {
		    				logger.debug("Server update only silent !");
		    			}
	    			}
	    		}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    /**
     * Runs the same pass as the two-argument getFiles, with the same score, but writes no progress
     * text and does not reload the list when updater.properties arrives.
     */
    public int getFiles(JDialog parent) {
    	
    	int result = 0;
    	
    	try {
    		String strFiles = Configuration.UPDATERJARNAMES;
    		
    		if(strFiles.length() > 0) {
    			
    		
	    		StringTokenizer st = new StringTokenizer(strFiles, ",");
	    		
	    		int JARCount = st.countTokens();
	    		String[] JARs = new String[JARCount];
	    		
	    		System.out.println("JARs for download");
	    		
	    		for(int i = 0; i < JARCount; i++) {
	    			JARs[i] = st.nextToken().trim();
	    			logger.debug(JARs[i]);
	    		}
	    		
	    		for(int i = 0; i < JARCount; i++) {
	    			
	    			if (i == JARCount-1)
	    				logger.debug("get last file: " + JARs[i]+"\n\n\n");
	    			
	    			// svaku JAR arhivu pregledati pre skidanja na lokalnu particiju
	    				// ukoliko nema novih JAR arhiva skinuti silent arhive
	    				// ukoliko ima novih JAR arhiva skinuti verbose arhive
	    			
	    			String realPath = ConfigurationManager.getInstance().getProperty("SilentPrefix") + JARs[i];
	    			
	    			if(getFile(realPath, JARs[i], parent).size() > 0) {
	    				
	    				if ( !realPath.contains(clientPrefix) && (JARs[i].contains("ParagrafLex.jar") || JARs[i].contains("config.properties") || JARs[i].contains("resource_classic.properties")) )
	    					result = result + 100;
	    				
	    				result++;
	    				logger.debug("Downloaded silent JAR");
	    			} else {
	    				
	    				logger.debug("Empty silent folder or old file");
	    				
	    				if(ConfigurationManager.getInstance().getProperty("VerbosePrefix") != null) {
	    				
		    				realPath = ConfigurationManager.getInstance().getProperty("VerbosePrefix") + JARs[i];
		    				
		    				if(getFile(realPath, JARs[i], parent).size() > 0) {
		    					
			    				if ( !realPath.contains(clientPrefix) && (JARs[i].contains("ParagrafLex.jar") || JARs[i].contains("config.properties") || JARs[i].contains("resource_classic.properties")) )
			    					result = result + 100;
			    				
			    				result++;
		    					logger.debug("Downloaded verbose JAR");
		    				} else {
		    					logger.debug("Empty verbose folder or old file");
		    				}
	    				}
	    			}
	    		}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    

    /**
     * Must be set before getFile reaches a verbose name to skip the dialog.
     */
    public void setServerUpdate(boolean serverUpdate) {    	
    	this.serverUpdate = serverUpdate;
    }
    
    public boolean getServerUpdate() {
    	return this.serverUpdate;
    }
    
    /**
     * Takes effect only for client-prefixed names handled after it is set.
     */
    public void setClassicServerUpdate(boolean classicServerUpdate) {    	
    	this.classicServerUpdate = classicServerUpdate;
    }
    
    public boolean getClassicServerUpdate() {
    	return this.classicServerUpdate;
    }
		
}
