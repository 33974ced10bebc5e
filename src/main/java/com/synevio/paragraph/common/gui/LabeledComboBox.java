/*
 * Wraps a JComboBox in a panel with a label to its left and a second label above it, and forwards
 * most combo box calls to it. Alongside the items it keeps IDs, a list of integers meant to sit at
 * the same positions as the items. The methods that take an ID keep both lists in step, while the
 * plain addItem and the duplicate-removal methods change only the combo box.
 * keyReleasedOnEditableComboBox supports an editable combo: it scrolls the popup to the typed
 * prefix and, on Enter, moves or inserts the typed text in the list.
 */
package com.synevio.paragraph.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

public class LabeledComboBox extends JPanel {

	/**
	 * Parallel to the combo items: IDs.get(i) belongs to item i only as long as items are added
	 * and removed through ID-aware methods.
	 */
	private ArrayList<Integer> IDs;
	/**
	 * Popup visibility as of the previous key release handled by keyReleasedOnEditableComboBox;
	 * Enter uses it to tell whether a suggestion list was open.
	 */
	private boolean isPopupVisible = false;
	
	public LabeledComboBox() {
		super(new GridBagLayout());
		label = new JLabel ();
		topLabel = new JLabel ();
		comboBox = new JComboBox ();
		IDs = new ArrayList<Integer>();
		
		// Fixes the height at 20 pixels while keeping the natural width.
		comboBox.setPreferredSize(new Dimension (comboBox.getPreferredSize().width, 20));
		
		GridBagConstraints cLabel = new GridBagConstraints();
		cLabel.fill = GridBagConstraints.HORIZONTAL;
		cLabel.gridx = 0;
		cLabel.gridy = 1;
		
		GridBagConstraints cTopLabel = new GridBagConstraints();
		cTopLabel.fill = GridBagConstraints.HORIZONTAL;
		cTopLabel.gridx = 1;
		cTopLabel.gridy = 0;
		
		// Only the combo box gets horizontal weight, so it takes all extra width while the labels
		// keep their preferred size.
		GridBagConstraints cComboBox = new GridBagConstraints();
		cComboBox.fill = GridBagConstraints.HORIZONTAL;
		cComboBox.gridx = 1;
		cComboBox.gridy = 1;
		cComboBox.weightx = 1.0;
		
		add(label, cLabel);
		add(topLabel, cTopLabel);
		add(comboBox, cComboBox);
		
	}
	
	/**
	 * Same layout as the no-argument constructor; the initial strings get no IDs, so IDs starts
	 * empty and does not line up with them.
	 */
	public LabeledComboBox(String[] s) {
		super(new GridBagLayout());
		label = new JLabel ();
		topLabel = new JLabel();
		comboBox = new JComboBox (s);
		IDs = new ArrayList<Integer>();
		
		comboBox.setPreferredSize(new Dimension (comboBox.getPreferredSize().width, 20));
		
		GridBagConstraints cLabel = new GridBagConstraints();
		cLabel.fill = GridBagConstraints.HORIZONTAL;
		cLabel.gridx = 0;
		cLabel.gridy = 1;
		
		GridBagConstraints cTopLabel = new GridBagConstraints();
		cTopLabel.fill = GridBagConstraints.HORIZONTAL;
		cTopLabel.gridx = 1;
		cTopLabel.gridy = 0;
		
		GridBagConstraints cComboBox = new GridBagConstraints();
		cComboBox.fill = GridBagConstraints.HORIZONTAL;
		cComboBox.gridx = 1;
		cComboBox.gridy = 1;
		cComboBox.weightx = 1.0;
		
		add(label, cLabel);
		add(topLabel, cTopLabel);
		add(comboBox, cComboBox);
	}
	
	public void setLabelText (String text) {
		label.setText(text);
	}
	
	public void setTopLabelText (String text) {
		topLabel.setText(text);
	}
	
	public void setTopLabelTextFont(Font font) {
		topLabel.setFont(font);
	}
	
	public void setFont (Font font) {
		super.setFont(font);
		
		// JPanel's constructor can call this override before label is assigned, so the null check
		// avoids touching child components during construction.
		if (label == null) return;
		
		label.setFont(font);
		topLabel.setFont(font);
		comboBox.setFont(font);
	}
		
	public void setForeground (Color color) {
		super.setForeground(color);
		
		if (label == null) return;
		
		label.setForeground(color);
		topLabel.setForeground(color);
		comboBox.setForeground(color);
	}
	
	public void setBackground (Color color) {
		// Also guards against calls made during JPanel construction. The panel itself keeps its
		// background; only the combo box is recoloured, and its first child component gets back
		// its previous colour.
		if (comboBox == null) return;
		Color c = comboBox.getComponent(0).getBackground();
		comboBox.setBackground(color);
		comboBox.getComponent(0).setBackground(c);
	}
	
	/**
	 * Ignores null and any string already present (compared with equals), so a rejected duplicate
	 * adds no ID either.
	 */
	public void addItem (String string, int ID) {
		if (string == null) return;
		for (int i = 0; i < comboBox.getItemCount(); i++)
			if (comboBox.getItemAt(i).equals(string)) return;
		comboBox.addItem(string);
		IDs.add(new Integer(ID));
	}
	
	/**
	 * Adds no ID, so an item added this way has no matching entry in IDs.
	 */
	public void addItem(String string) {
		comboBox.addItem(string);
	}
	
	public void addItemFirst (String string, int ID) {
		comboBox.insertItemAt (string, 0);
		IDs.add(0, new Integer(ID));
	}
	
	/**
	 * The TreeSet drops repeats and sorts by String natural order, which is case-sensitive: ["b",
	 * "B", "a", "b"] becomes ["B", "a", "b"]. IDs are left as they were.
	 */
	public void removeDuplicatesAndSort() {
		 ArrayList<String> list = new ArrayList<String>();
		 for (int i = 0; i < comboBox.getItemCount(); i++)
			 list.add(comboBox.getItemAt(i).toString());
		 list = new ArrayList<String>(new TreeSet<String>(list));
		 
		 comboBox.removeAllItems();
		 for (int i = 0; i < list.size(); i++)
			 comboBox.addItem(list.get(i));
	}
	 
	/**
	 * Keeps the first occurrence of each text and preserves order; IDs are left as they were.
	 */
	public void removeDuplicates() {
		Set<String> items = new HashSet<String>();
		for (int i = 0; i < comboBox.getItemCount(); i++) { 
			if (items.contains(comboBox.getItemAt(i).toString())) {
				comboBox.removeItemAt(i);
				// the next item has moved to index i
				i--;
			}
			else items.add(comboBox.getItemAt(i).toString());
		}
	}
	 
	/**
	 * A negative index, such as getSelectedIndex() with nothing selected, yields 0 instead of an
	 * exception.
	 */
	public int getID (int index) {
		if (index < 0) return 0;
		return IDs.get(index).intValue();
	}
	
	/**
	 * Returns the position of the first matching ID, or 0 if none matches, which cannot be told
	 * apart from a match at position 0.
	 */
	public int getIndex (int ID) {
		for (int i = 0; i < IDs.size(); i++)
			if (ID == IDs.get(i).intValue())
				return i;
		return 0;
	}
	
	public int getItemCount () {
		return comboBox.getItemCount();
	}
	
	public Object getSelectedItem () {
		return comboBox.getSelectedItem();
	}
	
	public int getSelectedIndex() {
		return comboBox.getSelectedIndex();
	}
	
	public void setSelectedItem (Object item) {
		comboBox.setSelectedItem(item);
	}
	
	public void setSelectedIndex (int index) {
		comboBox.setSelectedIndex(index);
	}
	
	public void removeAllItems () {
		comboBox.removeAllItems();
		IDs.clear();
	}
	
	/**
	 * Removes position 1 from both lists, so at least two items are needed.
	 */
	public void removeBlankItem () {
		comboBox.removeItemAt(1);
		IDs.remove(1);
	}
	
	/**
	 * Needs at least one item. Makes sure a blank string is first and selected, then removes items
	 * from the end until only that first one remains.
	 */
	public void addBlankAndRemoveAllItems() {
		if (!comboBox.getItemAt(0).equals("")) {
			comboBox.insertItemAt ("", 0);
			IDs.add(0, new Integer(20));
			comboBox.setSelectedIndex(0);
		}
		while (comboBox.getItemCount() > 1) {
			IDs.remove(comboBox.getItemCount()-1);
			comboBox.removeItemAt(comboBox.getItemCount()-1);
		}
	}
	
	public void setEditable (boolean editable) {
		comboBox.setEditable(editable);
	}
	
	public ComboBoxEditor getEditor() {
		return comboBox.getEditor();
	}
	
	public void addActionListener (ActionListener al) {
		comboBox.addActionListener(al);
	}
	
	public void addKeyListener (KeyListener kl) {
		comboBox.getEditor().getEditorComponent().addKeyListener(kl);
	}
	
	public void addMouseListener (MouseListener ml) {
		comboBox.addMouseListener(ml);
	}
	
	public void setEnabled (boolean enabled) {
		comboBox.setEnabled(enabled);
	}
	
	public boolean isEnabled () {
		return comboBox.isEnabled();
	}
	
	public JComboBox getComboBox() {
		return comboBox;
	}
	
	/**
	 * -1 maps to an empty string, so the result of getSelectedIndex() can be passed in directly.
	 */
	public Object getItemAt(int index) {
		if (index != -1) return comboBox.getItemAt(index);
		else return "";
	}

	public void setIcon (Icon icon) {
		label.setIcon(icon);
	}
	
	/**
	 * Meant for key-release events from the editable combo's editor. The popup is fetched as
	 * accessible child 0 and cast to ComboPopup, and its first child to JScrollPane, which holds
	 * for the basic combo box UI.
	 */
	public void keyReleasedOnEditableComboBox (KeyEvent keyEvent, int indexForInsert) {
		JTextComponent  editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
        
		Object popup = comboBox.getUI().getAccessibleChild(comboBox, 0);
        JList jlist = ((ComboPopup)popup).getList();

        Rectangle rc = jlist.getCellBounds(0, 0);
 
        Component scrollPane = ((Container)popup).getComponent(0);
        JScrollPane sp = (JScrollPane)scrollPane;

        // sl ends as the last item starting with the typed text and s as the last item equal to
        // it; empty text is a prefix of every item.
        int sl = -1;
        int s = -1;
		for (int i = 0; i < comboBox.getItemCount(); i++) {
        	if (comboBox.getItemAt(i).toString().startsWith(editor.getText())) 
        		sl = i;
			if (comboBox.getItemAt(i).toString().equals(editor.getText())) 
				s = i; 
        }
		
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
			// An exact match is moved to indexForInsert. With items [x, abc, y], text "abc" and
			// indexForInsert 0, the insert gives [abc, x, abc, y], the old copy now at s+1 is
			// removed, and [abc, x, y] remains with index 0 selected. The s+1 step assumes
			// indexForInsert is not above s.
			if (s != -1) {
				comboBox.insertItemAt (editor.getText(), indexForInsert);
				comboBox.removeItemAt(s+1);
				if (s==0) comboBox.setSelectedIndex(0);
				else
					comboBox.setSelectedIndex(indexForInsert);
			}
			else
				if ((isPopupVisible) && (sl != -1) && (indexForInsert == 0)) {
					comboBox.setSelectedIndex(sl);
					editor.setSelectionStart(0);
					editor.setSelectionEnd(editor.getText().length());
				}
			// Text that matches nothing, not even as a prefix, is inserted as a new item.
			if ((s == -1) && (sl == -1))
				comboBox.insertItemAt (editor.getText(), indexForInsert);
			isPopupVisible = comboBox.isPopupVisible();
			return;
		}
		
		isPopupVisible = comboBox.isPopupVisible();
		
		// Scrolls the popup so that the last prefix match, or the first row when nothing matches,
		// sits at the top of the visible list.
		if (sl == -1)
			rc = jlist.getCellBounds(0, 0); 
        else 
        	rc = jlist.getCellBounds(sl, sl);
		
		if (rc != null)  
            sp.getVerticalScrollBar().setValue(rc.y);
	}
	
	public void setComboBoxUI(ComboBoxUI ui) {
		comboBox.setUI(ui);
	}
	
	
	private JLabel label;
	private JLabel topLabel;
	private JComboBox comboBox;
}
