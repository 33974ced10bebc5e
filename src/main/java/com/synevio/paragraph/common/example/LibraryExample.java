/*
 * The library's example: reads the settings, opens the database in file mode, applies an update
 * packet that adds one document with its HTML, finds the document by a word of its text, then
 * applies a packet that removes it and shows the word is no longer found. Run it from the folder
 * that holds conf/; it writes data/, repository/ and index/ there.
 */
package com.synevio.paragraph.common.example;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.CommandBean;
import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.PackageBean;
import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.FullTextSearchManager;
import com.synevio.paragraph.common.repository.Packet;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class LibraryExample {

	public static void main(String[] args) throws Exception {
		ConfigurationManager settings = ConfigurationManager.getInstance();
		System.out.println("Baza: data/" + settings.getProperty("DatabaseName") + ", repozitorijum: "
				+ settings.getProperty("RepositoryPath") + ", indeks: " + settings.getProperty("IndexPath"));
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		DBHandlerBase db = new DBHandlerBase();

		// the next packet: a PackageBean, then the document to add, with its HTML keyed by path
		PackageBean pack = new PackageBean();
		pack.setVersion(db.getLatesPackageNumber() + 1);
		pack.setPackageDate(new Date());
		DocumentBean doc = new DocumentBean();
		doc.setCommand(CommandBean.COMMAND_ADD);
		doc.setID(900001);
		doc.setTypeID(1);
		doc.setTitle("Zakon o sudskim taksama");
		doc.setPath("/primer/zakon.htm");
		Hashtable<String, InputStream> files = new Hashtable<String, InputStream>();
		files.put(doc.getPath(), new ByteArrayInputStream(
				"<html><body><h1>Zakon o sudskim taksama</h1><p>Taksa se plaća u dinarima.</p></body></html>".getBytes("UTF-8")));
		new Packet(List.of(pack, doc), files, pack.getVersion()).process(db, new Date());
		FullTextSearchManager.closeWriter();

		for (Integer id : FullTextSearchManager.search("dinarima")) {
			ResultSet rs = db.getDocument(id);
			try {
				if (rs.next())
					System.out.println("Pretraga \"dinarima\": ID " + id + ", naslov: " + rs.getString("Title"));
			} finally {
				rs.getStatement().close();
			}
		}

		doc.setCommand(CommandBean.COMMAND_REMOVE);
		new Packet(List.of(doc), null, pack.getVersion()).process(db, new Date());
		FullTextSearchManager.closeWriter();
		System.out.println("Posle brisanja, pretraga \"dinarima\": " + FullTextSearchManager.search("dinarima"));
		db.close();
	}
}
