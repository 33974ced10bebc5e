/*
 * Picks the bean subclass that represents a document, based on its numeric type code, and returns
 * it holding only the given ID. The caller can pass the type code directly, or the second overload
 * reads it from the document's database row. Both overloads use the same table of codes. Any code
 * that is not listed falls back to a plain DocumentBean, so the result is never null.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * Factory class for creating document beans specialized for some document type
 *
 */
public class DocumentBeanFactory
{

	/**
	 * Creates a new bean specialized for some Document type
	 * @param ID int
	 * @param documentTypeID int
	 * @return DocumentBean
	 */
	public static DocumentBean createDocumentBean( int ID, int documentTypeID ) {
		// Several codes share one subclass: 10000 and 12000 both give OfficialAdviceBean, and
		// every code from 37000 to 93000 gives EPressBean. Any other value, including 0 or a
		// negative number, gives a plain DocumentBean. This table must be kept identical to the
		// one in the overload below.
		switch ( documentTypeID ) {
			case 5000: return new ActVersionBean( ID );
			case 10000: return new OfficialAdviceBean( ID );
			case 12000: return new OfficialAdviceBean( ID );
			case 15000: return new LawPracticeBean( ID );
			case 20000: return new InternationalLawPracticeBean( ID );
			case 25000: return new ModelBean( ID );
			case 30000: return new EuropeLawBean( ID );
			case 35000: return new TariffBean( ID );
			case 37000: return new EPressBean( ID );
			case 38000: return new EPressBean( ID );
			case 39000: return new EPressBean( ID );
			case 40000: return new EPressBean( ID );
			case 45000: return new EPressBean( ID );
			case 50000: return new EPressBean( ID );
			case 51000: return new EPressBean( ID );
			case 52000: return new EPressBean( ID );
			case 55000: return new EPressBean( ID );
			case 60000: return new EPressBean( ID );
			case 65000: return new EPressBean( ID );
			case 70000: return new EPressBean( ID );
			case 75000: return new EPressBean( ID );
			case 80000: return new EPressBean( ID );
			case 85000: return new EPressBean( ID );
			case 86000: return new EPressBean( ID );
			case 90000: return new EPressBean( ID );
			case 91000: return new EPressBean( ID );
			case 92500: return new EPressBean( ID );
			case 93000: return new EPressBean( ID );
			case 95000: return new PatternBean( ID );
			case 1001000: return new RegisterBean(ID);
			default: return new DocumentBean( ID );
		}
	}

	/**
	 * Creates a new bean specialized for some Document type and loads other properties from database
	 * @param ID int
	 * @return DocumentBean
	 */
	public static DocumentBean createDocumentBean( int ID ) {
		// Non-positive IDs never reach the database. They get a bean from the no-argument
		// constructor, so the ID is not set.
		if ( ID <= 0 ) {
			return new DocumentBean();
		}
		DBHandlerBase dbHandlerBase = new DBHandlerBase();
		try {
			ResultSet rs = dbHandlerBase.getDocument( ID );
			if (rs.next()) {
			}
			// Once the cursor has moved past the last row, the bean is built from the ID alone,
			// without a specialized type.
			if ( rs.isAfterLast() ) {
				return new DocumentBean( ID );
			}
			// The type code comes from the DocumentTypeID column of the current row. It goes
			// through the same mapping as the overload above.
			switch ( rs.getInt( "DocumentTypeID" ) ) {
				case 5000: return new ActVersionBean( ID );
				case 10000: return new OfficialAdviceBean( ID );
				case 12000: return new OfficialAdviceBean( ID );
				case 15000: return new LawPracticeBean( ID );
				case 20000: return new InternationalLawPracticeBean( ID );
				case 25000: return new ModelBean( ID );
				case 30000: return new EuropeLawBean( ID );
				case 35000: return new TariffBean( ID );
				case 37000: return new EPressBean( ID );
				case 38000: return new EPressBean( ID );
				case 39000: return new EPressBean( ID );
				case 40000: return new EPressBean( ID );
				case 45000: return new EPressBean( ID );
				case 50000: return new EPressBean( ID );
				case 51000: return new EPressBean( ID );
				case 52000: return new EPressBean( ID );
				case 55000: return new EPressBean( ID );
				case 60000: return new EPressBean( ID );
				case 65000: return new EPressBean( ID );
				case 70000: return new EPressBean( ID );
				case 75000: return new EPressBean( ID );
				case 80000: return new EPressBean( ID );
				case 85000: return new EPressBean( ID );
				case 86000: return new EPressBean( ID );
				case 90000: return new EPressBean( ID );
				case 91000: return new EPressBean( ID );
				case 92500: return new EPressBean( ID );
				case 93000: return new EPressBean( ID );
				case 95000: return new PatternBean( ID );
				case 1001000: return new RegisterBean(ID);
				default: return new DocumentBean( ID );
			}
		} catch (SQLException e) {
			// SQL failures are only printed. Control then falls through, after the finally block,
			// to the plain-bean return at the end.
			e.printStackTrace();
		} finally {
			// Runs on every path, including the returns inside the switch, so the handler opened
			// above is always closed.
			dbHandlerBase.close();
		}
		// Reached only when an SQLException was caught. Every other path has already returned.
		return new DocumentBean( ID );
	}

}
