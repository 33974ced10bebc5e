package com.synevio.paragraph.common.gui;

/**
 * each updatable frame must implement this interface
 */
public interface Updating {
	public void appendProgressText(String text);
}
