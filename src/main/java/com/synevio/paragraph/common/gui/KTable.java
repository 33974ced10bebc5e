/*
 * Adds a find dialog to a JTable: pressing F while Ctrl is held opens a non-modal, always-on-top
 * SearchTextDialog. That dialog scans cell text row by row and selects the first row that matches.
 * The table listens to its own key events and uses the field key to remember whether Ctrl is down.
 * The dialog keeps its own index, the row where the next scan starts, so repeated searches walk
 * down the table; the from-beginning button and every Ctrl+F reset it to 0. Search strings that
 * were entered are kept as history in the dialog's combo box.
 */
package com.synevio.paragraph.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class KTable extends JTable implements KeyListener {
		
	public static final Logger logger = Logger.getLogger(KTable.class);
	/**
	 * Holds VK_CONTROL while Ctrl is down and -1 otherwise; releasing any key clears it, so Ctrl+F
	 * is seen only when F is pressed before any key is released.
	 */
	private int key = -1;
	private SearchTextDialog searchTextDialog;
	
	/**
	 * Non-modal find window that reads and selects rows of the enclosing table through
	 * KTable.this, so it must never outlive or be shared between tables.
	 */
	private class SearchTextDialog extends JDialog {
		
		/**
		 * The component fields are initialised before this body runs, so they can be laid out
		 * here; the listener on the editable search box lets Enter in it start a search just like
		 * the search button. A commit on focus loss and the change event that Enter also fires
		 * are left out, so one press or click searches once.
		 */
		public SearchTextDialog (JDialog owner) {
			super(owner, false);
			setSize(380, 120);
			setAlwaysOnTop(true);
			// A null argument centres the dialog on the screen; callers can move it later with
			// setLocationRelativeToOwner.
			setLocationRelativeTo(null);
			
			JPanel panelCenter = new JPanel (new GridLayout(3, 1));
			panelCenter.add(searchText);
			panelCenter.add(caseSensitive);
			panelCenter.add(wholeWord);
			
			JPanel panelRight = new JPanel (new GridLayout(3, 1));
			panelRight.add(search);
			panelRight.add(searchFromBeginning);
			panelRight.add(quit);
			
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBorder (BorderFactory.createEmptyBorder(4, 4 ,4 ,4));
			mainPanel.add(panelCenter, BorderLayout.CENTER);
			mainPanel.add(panelRight, BorderLayout.EAST);
			
			searchText.setEditable(true);
			searchText.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ke) {
					if ("comboBoxEdited".equals(ke.getActionCommand()) && searchText.getEditor().getEditorComponent().isFocusOwner())
						searchButton_action();
				} 
			});
			
			search.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					searchButton_action();
				}
			});
			
			searchFromBeginning.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fromBeginningButtonAction();
				}
			});
			
			quit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			
			getContentPane().add(mainPanel);
			init();
		}
		
		/**
		 * Builds the same layout as the JDialog constructor but attaches no listener to
		 * searchText, so here a search starts only from the buttons.
		 */
		public SearchTextDialog (JFrame owner) {
			super(owner, false);
			setSize(380, 120);
			setAlwaysOnTop(true);
			setLocationRelativeTo(null);
			
			JPanel panelCenter = new JPanel (new GridLayout(3, 1));
			panelCenter.add(searchText);
			panelCenter.add(caseSensitive);
			panelCenter.add(wholeWord);
			
			JPanel panelRight = new JPanel (new GridLayout(3, 1));
			panelRight.add(search);
			panelRight.add(searchFromBeginning);
			panelRight.add(quit);
			
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBorder (BorderFactory.createEmptyBorder(4, 4 ,4 ,4));
			mainPanel.add(panelCenter, BorderLayout.CENTER);
			mainPanel.add(panelRight, BorderLayout.EAST);
			
			searchText.setEditable(true);
			
			search.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					searchButton_action();
				}
			});
			
			searchFromBeginning.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fromBeginningButtonAction();
				}
			});
			
			quit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			
			getContentPane().add(mainPanel);
			init();
		}
		
		public SearchTextDialog(JPanel owner) {
			this((JFrame) null);
		}
			
		public void init() {
			setTitle("Find");
			searchText.setLabelText("Search for: ");
			caseSensitive.setText("case sensitive");
			wholeWord.setText("whole word");
			search.setText("search");
			searchFromBeginning.setText("from begining");
			quit.setText("quit");
		}
		
		/**
		 * Scans rows from index to the end, column by column, and selects the first row where some
		 * cell's toString contains the trimmed text; index is then set past that row, so the next
		 * call continues below it. Null cells are skipped, and nothing happens for a null
		 * selection, blank text or an empty table. Once index reaches the row count, later calls
		 * find nothing until it is reset.
		 */
		public void searchButton_action() {
			if (searchText.getComboBox().getSelectedItem() == null)
				return;
			String text = searchText.getComboBox().getSelectedItem().toString().trim();
	        logger.debug("Searching for: " + text);
	        
	        if (text.equals("")) return;
	        
	        if (KTable.this.getRowCount() == 0) 
	            return;
	        
	        // A new search string joins the combo box history, and index returns to 0 before the
	        // scan, so a new string is searched from the top row.
	        boolean itemExists = false;
	        for (int j1 = 0; j1 < searchText.getItemCount(); j1++) {
				if (((String)searchText.getItemAt(j1)).equals(text)) {
					itemExists = true;
					break;
				}
			}
			if (!itemExists) {
				searchText.addItem(text);
				index = 0;
			}
	        
	        int rowCount = KTable.this.getRowCount();
	        int columnCount = KTable.this.getColumnCount();
	        int i = 0;
	       	int j;
	        
	        if (!wholeWord.isSelected()) {
		        outer:
		        for (i = index; i < rowCount; i++) {
		        	for (j = 0; j < columnCount; j++) {
		        		if (KTable.this.getValueAt(i, j) == null) continue;
		        		int pos;
		        		// Without case sensitivity both sides are lower-cased, so "Abc" matches a
		        		// cell holding "xABCx".
		        		if (caseSensitive.isSelected())
		        			pos = KTable.this.getValueAt(i, j).toString().indexOf(text);
		        		else
		        			pos = KTable.this.getValueAt(i, j).toString().toLowerCase().indexOf(text.toLowerCase());
		        	    if (pos >= 0) {
		        	    	KTable.this.changeSelection(i, 0, false, false);
		        	    	index = i + 1;
		        	    	break outer;
		        	    }
			        }
		        }
	        }
	        else {
	        	// A match here counts only if the characters just before and after it are not
	        	// letters; digits, spaces and punctuation all act as boundaries. A rejected match
	        	// moves on to the next occurrence in the same cell.
	        	boolean skip = true;
	        	outer:
	        	while (skip) {
	        		skip = false;
	        		for (i = index; i < rowCount; i++) {
	        			for (j = 0; j < columnCount; j++) {
	    		        	if (KTable.this.getValueAt(i, j) == null) continue;
	    		        	int pos;
	    		        	if (caseSensitive.isSelected())
	    		        		pos = KTable.this.getValueAt(i, j).toString().indexOf(text);
	    		        	else
	    		        		pos = KTable.this.getValueAt(i, j).toString().toLowerCase().indexOf(text.toLowerCase());
	    		        	while (pos >= 0) {
	    		        		// Positions outside the cell text count as a space, so a match at
	    		        		// the very start or end of the cell passes the check.
	    		        		char ch1 = ' ';
	    		        		if (pos > 0) ch1 = (KTable.this.getValueAt(i, j).toString().charAt(pos - 1));
	    		        		char ch2 = ' ';
	    		        		if (KTable.this.getValueAt(i, j).toString().length() > pos + text.length())
	    		        			ch2 = KTable.this.getValueAt(i, j).toString().charAt(pos + text.length());
	    		        		
	    		        		// Example: searching "cat" in "cats" finds 's' after the match and
	    		        		// tries the next occurrence, so "cats and cat" is selected, as are
	    		        		// "cat1" and "a cat.", while "catč" is not.
	    		        		if (Character.isLetter(ch1) || Character.isLetter(ch2)) {
	    		        			if (caseSensitive.isSelected())
	    		        				pos = KTable.this.getValueAt(i, j).toString().indexOf(text, pos + 1);
	    		        			else
	    		        				pos = KTable.this.getValueAt(i, j).toString().toLowerCase().indexOf(text.toLowerCase(), pos + 1);
	    		        		}
	    		        		else {
	    		        			// After a selection skip is still false, so continuing outer
	    		        			// leaves the while loop.
	    		        			KTable.this.changeSelection(i, 0, false, false);
	    		        			index = i + 1;
	    		        			continue outer;
	    		        		}
	    		        	}
	    		        }
	    		    }
	        	}
	        }
		}
		
		/**
		 * Restarts the scan at row 0 and then searches with the current text and options.
		 */
		public void fromBeginningButtonAction () {
			index = 0;
			searchButton_action();
		}
		
		private LabeledComboBox  searchText = new LabeledComboBox ();
		private JCheckBox caseSensitive = new JCheckBox ();
		private JCheckBox wholeWord = new JCheckBox ();
		private KButton search = new KButton();
		private KButton searchFromBeginning = new KButton();
		private KButton quit = new KButton();
		/**
		 * Row where the next scan begins; moved past each accepted or rejected match, and reset to
		 * 0 by the from-beginning button, by Ctrl+F and when a new search string is entered.
		 */
		private int index = 0; 
	}
	
	/**
	 * Each table owns one search dialog, created hidden, with the given window as its owner.
	 */
	public KTable(JDialog owner, TableModel dm) {
		super(dm);
		addKeyListener(this);
		searchTextDialog = new SearchTextDialog(owner);
	}
	
	public KTable(JFrame owner, TableModel dm) {
		super(dm);
		addKeyListener(this);
		searchTextDialog = new SearchTextDialog(owner);
	}
	
	public KTable(JPanel owner, DefaultTableModel dm) {
		super(dm);
		addKeyListener(this);
		searchTextDialog = new SearchTextDialog(owner);
	}
	
	public void setSearchTextDialogInvisible() {
		searchTextDialog.setVisible(false);
	}
	
	public void setSearchTextDialogSize(int length, int width) {
		searchTextDialog.setSize(length, width);
	}
	
	public void setLocationRelativeToOwner(JPanel owner) {
		searchTextDialog.setLocationRelativeTo(owner);
	}
	
	public void setLocationRelativeToOwner(JFrame owner) {
		searchTextDialog.setLocationRelativeTo(owner);
	}
	
	public void setLocationRelativeToOwner(JDialog owner) {
		searchTextDialog.setLocationRelativeTo(owner);
	}
	
	/**
	 * Applies the font to the search box only, and the colour to the dialog's foreground.
	 */
	public void setFontAndColor(Color color, Font font) {
		searchTextDialog.searchText.setFont(font);
		searchTextDialog.setForeground(color);
	}
	
	/**
	 * Releasing any key, not only Ctrl, forgets the Ctrl state.
	 */
	public void keyReleased(KeyEvent e) {
		key = -1;
	}
	
	public void keyTyped(KeyEvent ke) {
		
	}
	
	/**
	 * Ctrl+F resets the scan position before showing the dialog, so every freshly opened search
	 * starts at the first row.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) key = KeyEvent.VK_CONTROL;
		else
        if ((e.getKeyCode() == KeyEvent.VK_F) && (key == KeyEvent.VK_CONTROL)) {
        	searchTextDialog.index = 0;
        	searchTextDialog.setVisible(true);
        }
	}
}
