/*
 * Holds the application's static settings and the helpers that act on them: date formats, a
 * Serbian-alphabet collator, log4j setup, the updater file list and HSQLDB backup and restore.
 * init is meant to run first, since it sets the formats' time zones, logging and the rule-based
 * collator that compareStringsSRB then uses. databaseInit reads the newest package from the
 * database into latestPackageNumber and saves its number as the PacketNumber property.
 * executeBackup has backupDatabase write an archive into backupTemp, then moves it into backupDB,
 * a rotating stack of at most 15 archives that restoreDatabase can extract from.
 */
package com.synevio.paragraph.common.configuration;

import com.synevio.paragraph.common.data.PackageBean;
import com.synevio.paragraph.common.database.DBHandlerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.hsqldb.lib.tar.DbBackupMain;

/**
 * Konfiguraciona klasa aplikacije.
 */
public abstract class Configuration {	
	public static final Logger logger = Logger
			.getLogger(Configuration.class);
	public static int SQL_DUPLICATE_KEY_ERROR_CODE = -104;
	public static int SQL_DATA_TOO_LONG_ERROR_CODE = 1406;
	/**
	 * Both paths are fixed once, when the class loads, from ConfigurationManager.COMMON_home_path;
	 * init names the rolling log file under LOG_PATH.
	 */
	public static final String WORK_PATH = ConfigurationManager.COMMON_home_path + "/work";
	public static final String LOG_PATH = ConfigurationManager.COMMON_home_path
			+ "/log";
	// konfiguracija za updater
	public static String UPDATERJARNAMES = "conf/updater.properties";	
	// verzija aplikacije
	public static final String VERSION = "16.5.";
	public static String APPLICATION_TITLE = "Paragraf Lex";
	public static final int APPLICATION_TYPE = 2;
	public static void setAPPLICATION_TITLE(String applicationTitle) {
		APPLICATION_TITLE = applicationTitle;
	}
	// Format za datume, niska i objekat
	public static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	public static final SimpleDateFormat sdfDBDate = new SimpleDateFormat("yyyy-MM-dd");
	// Sortiranje srpskog abecedom
	public static Collator colate = Collator.getInstance(new Locale("SR"));
	// poslednji paket u bazi
	public static PackageBean latestPackageNumber = new PackageBean();
	private static boolean libraryDownloaded = false; 
	// za download neophodnih biblioteka za rad programa
	public static boolean isLibraryDownloaded() {
		return libraryDownloaded;
	}
	
	public static void setLibraryDownloaded(boolean _libraryDownloaded) {
		libraryDownloaded = _libraryDownloaded;
	}

	/**
	 * Reads at most 8192 bytes of conf/updater.properties in one read. Any exception, including an
	 * empty file (read returns -1, so the String constructor throws), falls back to the default
	 * comma-separated list and writes it back to the file so later runs find it.
	 */
	public static void initUpdaterJARNames() throws IOException {
		FileInputStream fis = null;
		try {
			logger.debug("Ovde, init updater JAR names!");
			fis = new FileInputStream("conf/updater.properties");
			byte[] buff = new byte[8192];
			int length = fis.read(buff);
			UPDATERJARNAMES = new String(buff, 0, length);
			fis.close();
		} catch (Exception e1) {
			UPDATERJARNAMES = "ParagrafLex.jar,conf/updater.properties,conf/config.properties,lib/gnu-crypto.jar,lib/hsqldb2.jar";
			FileWriter fos = new FileWriter("conf/updater.properties");
			fos.write(UPDATERJARNAMES);
			fos.close();
		} finally {
			if (fis != null)
				fis.close();
		}
		System.out.println("UPDATERJARNAMES " + UPDATERJARNAMES);
	}

	public static String systemTimeZone;

	/**
	 * Throws only if writing the default updater file fails; collator and driver errors are caught
	 * here.
	 */
	public static void init(File configFile) throws Exception {
		sdf.setTimeZone(TimeZone.getDefault());
		sdfDBDate.setTimeZone(TimeZone.getDefault());
		systemTimeZone = TimeZone.getDefault().getID();
		FileInputStream fis = null;
		try {
			// Repeats initUpdaterJARNames, so calling both is not needed.
			fis = new FileInputStream("conf/updater.properties");
			byte[] buff = new byte[8192];
			int length = fis.read(buff);
			UPDATERJARNAMES = new String(buff, 0, length);
			fis.close();
		} catch (Exception e1) {
			UPDATERJARNAMES = "ParagrafLex.jar,conf/updater.properties,conf/config.properties,lib/gnu-crypto.jar,lib/hsqldb2.jar";
			FileWriter fos = new FileWriter("conf/updater.properties");
			fos.write(UPDATERJARNAMES);
			fos.close();
		} finally {
			if (fis != null)
				fis.close();
		}
		// Inicijalizacija logera
		Properties prop = new Properties();
		// Root logger at debug, writing to the console and to a daily rolling file under LOG_PATH.
		prop.setProperty("log4j.rootLogger", "debug, stdout, R");
		prop.setProperty("log4j.appender.stdout", ConsoleAppender.class.getName());
		prop.setProperty("log4j.appender.stdout.layout", PatternLayout.class.getName());
		prop.setProperty("log4j.appender.stdout.layout.ConversionPattern", "%5p %d [%t] %C.%M(%F:%L) - %m%n");
		prop.setProperty("log4j.appender.R", DailyRollingFileAppender.class.getName());
		prop.setProperty("log4j.appender.R.File", LOG_PATH + "/paragraflex.log");
		prop.setProperty("log4j.appender.R.layout", PatternLayout.class.getName());
		prop.setProperty("log4j.appender.R.layout.ConversionPattern", "%p %d %t %c - %m%n");
		PropertyConfigurator.configure(prop);
		// Provera da li je logger aktivan ili ne
		if (ConfigurationManager.getInstance().getProperty("LoggerActivityOn") != null)
		{
			// The property overrides the level only when present. Boolean.parseBoolean gives true
			// only for "true" in any case, so a value such as "yes" turns logging OFF; without the
			// property the debug level above stays.
			if (Boolean.parseBoolean(ConfigurationManager.getInstance().getProperty("LoggerActivityOn")))
				Logger.getRootLogger().setLevel(Level.DEBUG);
			else
				Logger.getRootLogger().setLevel(Level.OFF);
		}
		// Inicijalizacija RuleBasedCollatora (za sortiranje srpskom abecedom)
		try {
			// Sorts parentheses, then the double quote, then the Serbian Latin letters with č and
			// ć after c, dž and đ after d, lj after l, nj after n, š after s and ž after z; the
			// comma ranks lower and upper case as the same letter. For example "cvet" < "čaj" <
			// "ćup" and "lopta" < "ljubav". If parsing fails, the
			// Locale("SR") collator set at class load stays in use.
			colate = new RuleBasedCollator(" < '(',')' < '\"' < a,A < b,B < c,C < č,Č < ć,Ć < d,D < dž,Dž,DŽ < đ,Đ < e,E < f,F < g,G < h,H < i,I < j,J < k,K < l,L < lj,Lj,LJ < m,M < n,N < nj,Nj,NJ < o,O < p,P < q,Q < r,R < s,S < š,Š < t,T < u,U < v,V < w,W < x,X < y,Y < z,Z < ž,Ž");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			Class.forName("org.hsqldb.jdbcDriver");			
		} catch (Exception e) {
		}
		System.setProperty("file.encoding", "utf8");
	}

	/**
	 * Negative, zero or positive as with Collator.compare, using whichever collator init left in
	 * colate.
	 */
	public static int compareStringsSRB(String column1, String column2) {
		return colate.compare(column1, column2);
	}

	/**
	 * If the driver class is missing, the error is only logged and neither latestPackageNumber nor
	 * PacketNumber changes.
	 */
	public static void databaseInit() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");// ucitavanje driver-a
			DBHandlerBase db = new DBHandlerBase();
			latestPackageNumber.setVersion(db.getLatesPackageNumber());
			latestPackageNumber.setPackageDate(db.getPackageDate(latestPackageNumber.getVersion()));
			db.close();
			// Stores the version as text and saves the configuration at once, so the number
			// survives a restart.
			ConfigurationManager.getInstance().setProperty("PacketNumber",
					String.valueOf(latestPackageNumber.getVersion()));
			ConfigurationManager.getInstance().save();
		} catch (ClassNotFoundException e) {
			logger.info("Configuration init database exception: "+e.getMessage());
		}
	}
	
	public static void executeBackup(){
		backupDatabase("backupTemp");			
		
		// Sorted newest first, so index 0 is the archive backupDatabase has just written.
		File[] newArchive = getFilesByModificationDateDescending("backupTemp");
		File backupDirectory = new File("backupDB");
		if(backupDirectory.exists() && backupDirectory.isDirectory() && backupDirectory.listFiles().length > 0){			
			File[] backupFilesDesc = getFilesByModificationDateDescending("backupDB");				
			
			if(newArchive.length>0 && newArchive[0]!=null)
				System.out.println("Nova arhiva: "+newArchive[0].getAbsolutePath());
			if(backupFilesDesc[0]!=null)
				System.out.println("Najnovija bekap arhiva: "+backupFilesDesc[0].getAbsolutePath());
						
			// Dropping the oldest archive before the new one moves in keeps the stack at 15: with
			// 15 present one goes and one arrives; with 14 none goes and the count reaches 15.
			if(backupFilesDesc.length>=15 && newArchive.length>0 && newArchive[0]!=null){
				System.out.println("Stek pun, broj arhiva: "+backupFilesDesc.length);
				System.out.println("delete file "+backupFilesDesc[backupFilesDesc.length-1].getAbsolutePath()+": "+backupFilesDesc[backupFilesDesc.length-1].delete());
			}
			
			if(newArchive.length>0 && newArchive[0]!=null){
				System.out.println("Move file "+newArchive[0].getAbsolutePath());
				// The archive keeps its name and moves from backupTemp into backupDB.
				newArchive[0].renameTo(new File("backupDB", newArchive[0].getName()));			
			}
			backupFilesDesc = getFilesByModificationDateDescending("backupDB");
			System.out.println("Broj arhiva na steku: "+backupFilesDesc.length);
		}
		else{
			// First run, or an empty backupDB: the directory is created and the archive moved with
			// no rotation check.
			backupDirectory.mkdir();
			
			if(newArchive.length>0 && newArchive[0]!=null)
				newArchive[0].renameTo(new File("backupDB", newArchive[0].getName()));
			
			File[] backupFilesDesc = getFilesByModificationDateDescending("backupDB");
			System.out.println("Broj arhiva na steku: "+backupFilesDesc.length);
		}
	}
	
	public static void backupDatabase(String backupDestination){
		DBHandlerBase db = new DBHandlerBase();
		try {
			// The trailing slash makes HSQLDB take the destination as a directory and name the
			// archive itself; BLOCKING holds other database work until the backup ends. An SQL
			// error is only printed, and the handler is closed either way.
			db.executeSQL("BACKUP DATABASE TO '"+backupDestination+"/' COMPRESSED BLOCKING");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		db.close();
	}
	
	// Restoracija baze sa bekapa
	public static void restoreDatabase(String archiveName){
		try {	
			// Waits one second, then runs HSQLDB's DbBackup tool to extract the named archive from
			// backupDB into data, overwriting files already there. Every exception is printed and
			// none reaches the caller.
			Thread.sleep(1000); 
			String[] args = new String[4];
			args[0]="--extract";
			args[1]="--overwrite";		
			args[2]="backupDB/"+archiveName;	
			args[3]="data";
			DbBackupMain.main(args);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
		
	public static void copyDirectory(File srcPath, File dstPath) throws IOException {
		// Recurses into each directory entry, creating missing destination directories first.
		if (srcPath.isDirectory()) {
			if (!dstPath.exists()) {
				dstPath.mkdir();
			}
			String files[] = srcPath.list();
			for (int i = 0; i < files.length; i++) {
				copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
			}
		} else {
			if (!srcPath.exists()) {
				System.out.println("File or directory does not exist.");
			} else {
				// Lock, log and .old files are never copied.
				if (srcPath.getCanonicalPath().endsWith(".lck") || srcPath.getCanonicalPath().endsWith(".log") || srcPath.getCanonicalPath().endsWith(".old"))
					return;
				// Both branches copy the same way; FileOutputStream truncates an existing
				// destination, so it is overwritten in full.
				if (dstPath.exists()){
					InputStream in = new FileInputStream(srcPath);
					OutputStream out = null;
					try {
						out = new FileOutputStream(dstPath);
						// Transfer bytes from in to out
						byte[] buf = new byte[100000];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						try {
							in.close();
						} finally {
							if (out != null)
								out.close();
						}
					}
					logger.debug("File copied: "+ dstPath.getAbsolutePath());
				}
				else {
					InputStream in = new FileInputStream(srcPath);
					OutputStream out = null;
					try {
						out = new FileOutputStream(dstPath);
						// Transfer bytes from in to out
						byte[] buf = new byte[100000];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						try {
							in.close();
						} finally {
							if (out != null)
								out.close();
						}
					}
					logger.debug("File copied: "+dstPath.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * Returns an empty array when the directory does not exist.
	 */
	public static File[] getFilesByModificationDateDescending(String backupDirectory){
		
		File f = new File(backupDirectory);
		File[] files = new File[0];
		if(!f.exists())
			return files;
		
		files = f.listFiles();
		
		if (files.length>0) {	    
		  // Newest first by lastModified: files changed at 10:05, 10:01 and 09:50 come out in that
		  // order. Arrays.sort on objects is stable, so equal times keep listFiles order.
		  Arrays.sort(files, new Comparator(){
		    public int compare(Object o1, Object o2) {
		        if (((File)o1).lastModified() > ((File)o2).lastModified()) {
		            return -1;
		        } else if (((File)o1).lastModified() < ((File)o2).lastModified()) {
		            return +1;
		        } else {
		            return 0;
		        }
		    }
		  });
		}
		
		return files;
	}
	
	/**
	 * Deletes only the direct children. A subdirectory that still has files is not removed, and
	 * its false result is only logged.
	 */
	public static void deleteDirectoryContent(File directory, boolean deleteDirectory){
		if(!directory.isDirectory())
			return;
		
		File[] directoryFiles = directory.listFiles();
		for(int i=0;i<directoryFiles.length;i++){
			logger.debug("Deleted "+directoryFiles[i].getAbsolutePath()+" :"+directoryFiles[i].delete());
		}
		
		// Removing the directory itself fails if any child could not be deleted.
		if(deleteDirectory)
			directory.delete();
	}
}
