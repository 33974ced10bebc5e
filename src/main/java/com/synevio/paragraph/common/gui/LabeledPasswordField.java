/*
 * Lays out a password field with one label to its left, one above it and one to its right, and
 * forwards text, font, colour and listener calls to the field. backgroundColor remembers the
 * enabled background, so setEnabled(false) can grey out the field and labels and setEnabled(true)
 * can restore them.
 */
package com.synevio.paragraph.common.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class LabeledPasswordField extends JPanel {
	
	private JLabel label;
	private JLabel topLabel;
	private JLabel endLabel;
	/**
	 * Last colour given to setBackground, white by default, reapplied whenever the field is
	 * enabled again.
	 */
	private Color backgroundColor;
	private JPasswordField textField;
	
	public LabeledPasswordField() {
		
		super(new GridBagLayout());
		
		label = new JLabel ();
		topLabel = new JLabel ();
		endLabel = new JLabel ();
		backgroundColor = Color.white; 
		textField = new JPasswordField();
		
		setBorder (BorderFactory.createEmptyBorder (4, 4, 4, 4));
		textField.setBackground(backgroundColor);
		textField.setPreferredSize(new Dimension (textField.getPreferredSize().width, 20));
		
		GridBagConstraints cLabel = new GridBagConstraints();
		cLabel.fill = GridBagConstraints.HORIZONTAL;
		cLabel.gridx = 0;
		cLabel.gridy = 1;
		
		GridBagConstraints cTopLabel = new GridBagConstraints();
		cTopLabel.fill = GridBagConstraints.HORIZONTAL;
		cTopLabel.gridx = 1;
		cTopLabel.gridy = 0;
		
		GridBagConstraints cTextField = new GridBagConstraints();
		cTextField.fill = GridBagConstraints.HORIZONTAL;
		cTextField.gridx = 1;
		cTextField.gridy = 1;
		// Only the field takes extra horizontal space; the three labels keep their preferred
		// widths.
		cTextField.weightx = 1.0;
		
		GridBagConstraints cEndLabel = new GridBagConstraints();
		cEndLabel.fill = GridBagConstraints.HORIZONTAL;
		cEndLabel.gridx = 2;
		cEndLabel.gridy = 1;
		
		add(label, cLabel);
		add(topLabel, cTopLabel);
		add(textField, cTextField);
		add(endLabel, cEndLabel);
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
	
	public void setEndLabelText(String text) {
		endLabel.setText(text);
	}
	
	public void setIcon (Icon icon) {
		label.setIcon(icon);
	}
	
	public void setFont (Font font) {
		super.setFont(font);
		
		// Guards against calls from JPanel's constructor, which can happen before the labels and
		// field exist.
		if (label == null) return;
		
		label.setFont(font);
		topLabel.setFont(font);
		endLabel.setFont(font);
		textField.setFont(font);
	}
		
	public void setForeground (Color color) {
		super.setForeground(color);
		
		if (label == null) return;
		
		label.setForeground(color);
		topLabel.setForeground(color);
		endLabel.setForeground(color);
		textField.setForeground(color);
	}
	
	/**
	 * Like setForeground, but leaves the field's text colour unchanged.
	 */
	public void setLabelForeground (Color color) {
		super.setForeground(color);

		if (label == null) return;
		
		label.setForeground(color);
		topLabel.setForeground(color);
		endLabel.setForeground(color);
	}

	/**
	 * The null check covers calls during JPanel construction; the panel's own background is never
	 * changed here.
	 */
	public void setBackground (Color color) {
		if (textField == null) return;
		backgroundColor = color;
		textField.setBackground(color);
	}
	
	public void setEditable (boolean editable) {
		textField.setEditable(editable);
	}
	
	public void setText (String newText) {
		textField.setText(newText);
		textField.setCaretPosition(0);
	}
	
	/**
	 * index must lie between 0 and the text length, otherwise setCaretPosition throws
	 * IllegalArgumentException.
	 */
	public void setText (String newText, int index) {
		textField.setText(newText);
		textField.setCaretPosition(index);
	}
	
	/**
	 * Returns the password as an ordinary String.
	 */
	public String getText () {
		return textField.getText();
	}
		
	/**
	 * Re-enabling gives the labels the field's text colour rather than whatever colour they had
	 * before disabling.
	 */
	public void setEnabled (boolean enabled) {
		if (enabled) {
			textField.setBackground(backgroundColor);
			label.setForeground(textField.getForeground());
			topLabel.setForeground(textField.getForeground());
			endLabel.setForeground(textField.getForeground());
		}
		else {
			textField.setBackground(new Color(230, 230, 230));
			topLabel.setForeground(Color.lightGray);
			endLabel.setForeground(Color.lightGray);
			label.setForeground(Color.lightGray);
		}
		textField.setEnabled(enabled);
	}
	
	public boolean isEnabled() {
		return textField.isEnabled();
	}
	
	public void setLabelWidth(int labelWidth) { 
		label.setPreferredSize(new Dimension (labelWidth, label.getPreferredSize().height));
	}
	
	public void setTextFieldWidth(int textFieldWidth) {
		textField.setPreferredSize(new Dimension(textFieldWidth, textField.getPreferredSize().height));
	}
	
	public void addActionListener (ActionListener al) {
		textField.addActionListener(al);
	}
	
	public Document getDocument() {
		return textField.getDocument();
	}
	
}
