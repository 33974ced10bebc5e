/*
 * Gives the Swing calculator its images and looks from taxes.cfg (MainFrame.properties). An image
 * key names a path beside this class; a look key has the optional sub-keys .font (as Font.decode
 * reads it), .foreground and .background (as Color.decode reads them).
 */
package rs.paragraf.calculator.tax;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ResourceManager {

	public static Icon getImageIcon(String key) {
		URL url = ResourceManager.class.getResource(MainFrame.properties.getProperty(key));
		return new ImageIcon(url);
	}

	public static <T extends JComponent> T decorateComponent(T component, String key) {
		String font = MainFrame.properties.getProperty(key + ".font");
		String foreground = MainFrame.properties.getProperty(key + ".foreground");
		String background = MainFrame.properties.getProperty(key + ".background");
		if (font != null)
			component.setFont(Font.decode(font));
		if (foreground != null)
			component.setForeground(Color.decode(foreground));
		if (background != null) {
			component.setBackground(Color.decode(background));
			component.setOpaque(true);
		}
		return component;
	}
}
