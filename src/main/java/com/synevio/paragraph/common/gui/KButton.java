/*
 * The push button used by KTable's find dialog.
 */
package com.synevio.paragraph.common.gui;

import javax.swing.JButton;

public class KButton extends JButton {

	private static final long serialVersionUID = 1L;
}
