/*
 * Composite Swing input: a JTextField in a GridBagLayout panel, with one label to its left, one
 * above it and one after it, all starting empty. Setters pass text, fonts, colours and listeners
 * on to the inner components. The backgroundColor field remembers the field's normal background,
 * so the enable and editable toggles can swap in a grey (230,230,230) background and later restore
 * it. Several overrides skip their work while the fields are still null, because the JPanel
 * constructor can call them before the field initializers run.
 */
package com.synevio.paragraph.common.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

public class LabeledTextField extends JPanel {
	private JLabel label = new JLabel();
	private JLabel topLabel = new JLabel();
	private JLabel endLabel = new JLabel();
	/**
	 * Normal text field background, white until setBackground runs; setEnabled,
	 * setEnabledTextField and setEditableTextField restore it when they turn the field back on.
	 */
	private Color backgroundColor = Color.white;
	private JTextField textField = new JTextField();

	public LabeledTextField() {
		super(new GridBagLayout());
		
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		textField.setBackground(backgroundColor);
		// Keeps the field's natural preferred width but fixes the preferred height at 20 pixels.
		textField.setPreferredSize(new Dimension(textField.getPreferredSize().width, 20));
		
		// Grid: row 0 holds only topLabel in column 1, so it sits directly above the text field;
		// row 1 holds label, text field and endLabel in columns 0 to 2.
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
		// Only the text field has horizontal weight, so any extra width the panel receives goes to
		// it while the labels keep their preferred widths.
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

	public void setLabelText(String text) {
		label.setText(text);
	}

	/**
	 * Sets the same text as setLabelText but right-aligns it, which shows once setLabelWidth makes
	 * the label wider than its text.
	 */
	public void setLabelTextRight(String text) {
		label.setText(text);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public void setTopLabelText(String text) {
		topLabel.setText(text);
	}
	
	public void setTopLabelTextFont(Font font)
	{
		topLabel.setFont(font);
	}
	
	public void setLabelTextFont(java.awt.Font font)
	{
		label.setFont(font);
	}
	
	public void setEndLabelText(String text)
	{
		endLabel.setText(text);
	}
	
	public void setIcon(javax.swing.Icon icon)
	{
		label.setIcon(icon);
	}
	
	/**
	 * Applies one font to the panel and all four children; the null check covers calls made by the
	 * JPanel constructor before the fields are assigned.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if(label!=null)
		{
			label.setFont(font);
			topLabel.setFont(font);
			endLabel.setFont(font);
			textField.setFont(font);
		}
	}
	
	/**
	 * Changes the panel's own font as well, but among the children only the text field.
	 */
	public void setFontTextField(Font font) {
		super.setFont(font);
		if(label!=null)
		{
			textField.setFont(font);
		}
	}

	public void setForeground(Color color) {
		super.setForeground(color);

		if(label!=null)
		{
			label.setForeground(color);
			topLabel.setForeground(color);
			endLabel.setForeground(color);
			textField.setForeground(color);
		}
	}

	/**
	 * Changes only the text field, not the panel itself, and remembers the colour so the enable
	 * toggles can restore it; calls made during construction, while textField is still null, are
	 * ignored.
	 */
	public void setBackground(Color color) {
		if(textField!=null)
		{
			backgroundColor = color;
			textField.setBackground(color);
		}
	}

	public void setEditable(boolean editable)
	{
		textField.setEditable(editable);
	}

	public void setText(String text) {
		textField.setText(text);
		// Moves the caret to the start so that text longer than the field shows its beginning.
		textField.setCaretPosition(0);
	}

	public void setText(String text, int caretPosition)
	{
		textField.setText(text);
		// JTextComponent rejects a caret position outside 0..text length with
		// IllegalArgumentException.
		textField.setCaretPosition(caretPosition);
	}

	public String getText() {
		return textField.getText();
	}
	
	public JTextField getTextField()
	{
		return textField;
	}
	
	/**
	 * Greys the background when disabling and restores backgroundColor when enabling; the labels
	 * are left unchanged, unlike in setEnabled.
	 */
	public void setEnabledTextField(boolean enabled)
	{
		if(enabled == true) {
			textField.setBackground(backgroundColor);
		}	else {
			textField.setBackground(new Color(230, 230, 230));
		}
		
		textField.setEnabled(enabled);
	}
	
	/**
	 * Like setEditable, but it also greys the background while the field is read-only.
	 */
	public void setEditableTextField(boolean enabled)
  {
    if(enabled == true) {
      textField.setBackground(backgroundColor);
    } else {
      textField.setBackground(new Color(230, 230, 230));
    }
    
    textField.setEditable(enabled);
  }

	/**
	 * Enabling copies the text field's foreground onto the three labels, so a colour set on one
	 * label alone is overwritten; disabling greys the labels. Only the text field's enabled flag
	 * changes, not the panel's.
	 */
	public void setEnabled(boolean enabled) {
		if (enabled == true) {
			textField.setBackground(backgroundColor);
			label.setForeground(textField.getForeground());
			topLabel.setForeground(textField.getForeground());
			endLabel.setForeground(textField.getForeground());
		} else {
			textField.setBackground(new Color(230, 230, 230));
			topLabel.setForeground(Color.lightGray);
			endLabel.setForeground(Color.lightGray);
			label.setForeground(Color.lightGray);
		}

		textField.setEnabled(enabled);
	}

	/**
	 * Reports the text field's state, matching what setEnabled changes.
	 */
	public boolean isEnabled() {
		return textField.isEnabled();
	}

	public void setLabelWidth(int width) {
		// Fixes only the width; the label keeps its current preferred height.
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
	}

	public void setTextFieldWidth(int width) {
		textField.setPreferredSize(new Dimension(width, textField.getPreferredSize().height));
	}
	
	public void setTextFieldDimension(int width, int height) {
		textField.setPreferredSize(new Dimension(width, height));
	}

	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}
	
	/**
	 * Overrides the panel method so key listeners go to the text field, where typing happens, and
	 * not to the panel.
	 */
	public void addKeyListener(KeyListener l) {
		textField.addKeyListener(l);
	}
	
	public Document getDocument() {
		return textField.getDocument();
	}
}
