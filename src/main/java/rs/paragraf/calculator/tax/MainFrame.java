/*
 * Builds the Swing window of the tax calculator and computes a tax for an amount typed by the
 * user. main loads taxes.cfg into the shared properties, sets the look and feel and then creates
 * the single frame through getInstance. The constructor reads its size and label text from those
 * properties, so that order is required. The chosen ContentItem arrives through setSelecteditem,
 * and calculateTax picks the matching SectionBean for the committed amount and shows
 * FunctionManager's text in the result label. Closing disposes the frame and clears the singleton,
 * so a later getInstance builds a fresh one.
 */
package rs.paragraf.calculator.tax;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

public class MainFrame extends JFrame implements KeyListener {
	/**
	 * Base directory taken from the first program argument; NavigationTree prepends it directly to
	 * conf/taxes.xml, so it must end with a separator, or stay empty for a path relative to the
	 * working directory.
	 */
	public static String RUNTIME_PATH = "";
	/**
	 * Shared by every frame; the German locale uses a comma for decimals and a dot for grouping,
	 * so 1234.5 shows as 1.234,50 once the constructor fixes two fraction digits.
	 */
	public static final NumberFormat format = DecimalFormat.getInstance(Locale.GERMAN);
	private JFormattedTextField in;
	private JLabel result = null;
	private JButton calculate;
	/**
	 * Filled from taxes.cfg in main before any frame exists; the constructor reads
	 * mainframe.width, mainframe.heigth and mainframe.top.label from it.
	 */
	public static Properties properties = new Properties();
	public NavigationTree navTree;
	public ContentPanel content;
	private JScrollPane scrollPane;
	private ContentItem selectedItem = null;
	/**
	 * Single frame reference, set by getInstance and cleared by closing_action.
	 */
	private static MainFrame instance = null;

	/**
	 * Private constructor as this is singleton class.
	 * 
	 * @see #getInstance()
	 * @throws HeadlessException
	 */
	private MainFrame() throws HeadlessException {
		super();
		setTitle("Acme kalkulatori • KALKULATOR SUDSKIH TAKSI");
		setIconImage(((ImageIcon) ResourceManager.getImageIcon("application.icon")).getImage());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closing_action();
			}
		});

		// ! ------------------ top part
		// The JFXPanel starts the JavaFX toolkit, which the tree's icons need, and shows the tree in
		// the upper pane; a click on a node with items shows them below, on the Swing thread.
		JFXPanel treePanel = new JFXPanel();
		navTree = new NavigationTree();
		navTree.setOnMouseClicked(e -> {
			NavigationTree.NavigationTreeNode node = (NavigationTree.NavigationTreeNode) navTree.getSelectionModel().getSelectedItem();
			if (node != null && node.getItems() != null) {
				SwingUtilities.invokeLater(() -> content.showContent(node.getItems(), node.getLabel()));
			}
		});
		Platform.runLater(() -> treePanel.setScene(new Scene(navTree)));
		// These calls change the static format shared by every field that uses it, so each new
		// frame reapplies the same two fixed decimals.
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		in = new JFormattedTextField(format);
		content = new ContentPanel();
		result = new JLabel(" 0,00 ");
		result.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		result.setBackground(Color.WHITE);
		result.setOpaque(true);
		result.setPreferredSize(new Dimension(150, 20));
		result.setHorizontalAlignment(SwingConstants.RIGHT);
		calculate = new JButton(ResourceManager.getImageIcon("calculate.button"));
		calculate.setIconTextGap(0);
		calculate.setMargin(new Insets(0, 0, 0, 0));
		calculate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty field counts as zero, then leading zeros are stripped while more than
				// one character remains, so 007 becomes 7 and a lone 0 is kept.
				if (in.getText() == null || in.getText().isEmpty()) {
					in.setText("0");
				}
				while (in.getText().length() > 1 && in.getText().startsWith("0")) {
					in.setText(in.getText().substring(1));
				}
				// calculateTax reads the committed value, and a quick click can come before the
				// field's focus-lost commit, so the text is committed here; bad text stays uncommitted.
				try {
					in.commitEdit();
				} catch (ParseException e1) {
				}
				calculateTax();
			}
		});

		// Initial committed value, so calculateTax sees 0 before anything is typed.
		in.setValue(new Double(0.00));
		in.setPreferredSize(new Dimension(150, 20));
		in.setHorizontalAlignment(SwingConstants.RIGHT);
		in.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		// The frame itself listens for keys, so Enter in this field starts calculateTax through
		// keyReleased.
		in.addKeyListener(this);
		in.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				// Selecting all text on focus lets typing replace the old amount.
				in.selectAll();
			}
		});

		// ! ----------------- end top part

		JPanel main = new JPanel(new BorderLayout(0, 0));
		main.setBorder(BorderFactory.createEmptyBorder());
		JPanel north = new JPanel(new BorderLayout(0, 0));
		north.setBorder(BorderFactory.createEmptyBorder());
		JPanel upperNorth = new JPanel();
		upperNorth.setBorder(BorderFactory.createEmptyBorder());
		upperNorth.add(new JLabel(ResourceManager.getImageIcon("top.header")));
		JPanel lowernorthL = new JPanel();
		lowernorthL.add(ResourceManager.decorateComponent(new JLabel(properties.getProperty("mainframe.top.label")), "top.label"));
		lowernorthL.add(ResourceManager.decorateComponent(in, "top.in"));
		JPanel lowernorthR = new JPanel();
		lowernorthR.add(calculate);
		lowernorthR.add(ResourceManager.decorateComponent(result, "top.result"));
		JSplitPane lowernorth = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lowernorthL, lowernorthR);
		lowernorth.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));
		lowernorth.setDividerSize(0);
		north.add(upperNorth, BorderLayout.NORTH);
		north.add(lowernorth, BorderLayout.SOUTH);
		scrollPane = new JScrollPane(treePanel);
		JSplitPane center = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, new JScrollPane(content));
		// The top pane holds the tax tree and the bottom pane the ContentPanel; the divider starts
		// 160 pixels down.
		center.setDividerLocation(160);
		JButton restoreButton = new JButton(), documentsButton = new JButton(), helpButton = new JButton(), exitButton = new JButton();
		restoreButton.setText("SKUPI STABLO");
		documentsButton.setText("DOKUMENTI IZ BAZE");
		helpButton.setText("POMOĆ");
		exitButton.setText("ZATVORI KALKULATOR");
		GridLayout layout = new GridLayout(1, 5);
		layout.setHgap(10);
		JPanel south = new JPanel(layout);
		south.setBorder(BorderFactory.createEmptyBorder(5, 30, 5, 30));
		south.add(restoreButton);
		south.add(documentsButton);
		south.add(helpButton);
		south.add(exitButton);

		restoreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears the shown content and resets both texts; the selected item is kept, so
				// the next calculation still uses it.
				content.removeAll();
				content.repaint();
				in.setText("0,00");
				result.setText("0,00");
			}
		});
		documentsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Opens the page in the system browser; any failure, including a platform
					// without desktop support, is only printed.
					Desktop.getDesktop().browse(new URI("http://calculator.example/taxes/conf/document.htm"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Desktop.getDesktop().browse(new URI("http://calculator.example/taxes/conf/taxeshelp.pdf"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closing_action();
			}
		});
		main.add(north, BorderLayout.NORTH);
		main.add(new JScrollPane(center, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		main.add(south, BorderLayout.SOUTH);
		add(main);
		// Title-bar closing does nothing by default and is routed to the windowClosing listener,
		// which calls closing_action.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Integer.parseInt throws NumberFormatException if either key is missing, so the frame is
		// not built without these properties.
		setSize(new Dimension(Integer.parseInt(properties.getProperty("mainframe.width")), Integer.parseInt(properties.getProperty("mainframe.heigth"))));
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Action to be taken on window closing.
	 */
	protected void closing_action() {
		// Clearing the reference after dispose makes getInstance build a new frame instead of
		// returning the disposed one.
		dispose();
		instance = null;
	}

	/**
	 * @param args:
	 *            0 - base path
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			RUNTIME_PATH = args[0];
		}
		// The config is looked up next to this class on the classpath; a missing resource
		// gives null, load then throws, and the catch below handles it.
		try (InputStream fis = MainFrame.class.getResourceAsStream("taxes.cfg")) {
			properties.load(fis);
		} catch (Exception e1) {
			e1.printStackTrace();
			// Shows an error dialog and returns without creating the frame.
			JOptionPane.showMessageDialog(null, "Konfiguracijoni fajl za Takse nije odgovarajući");
			return;
		}
		// ! --- set look and feel
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		System.setProperty("sun.awt.noerasebackground", "true");
		try {
			// If this look and feel cannot be set, the error is ignored and the default stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
		} catch (Exception e) {
		}
		getInstance();
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on every key release: an emptied field is refilled with 0, and only Enter starts a
		// calculation.
		if (in.getText() == null || in.getText().isEmpty()) {
			in.setText("0");
		}
		if (e.getKeyChar() == '\n') {
			calculateTax();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * For provided base value, calculates tax listed in all the listed sections.
	 */
	private void calculateTax() {
		double inValue = 0;
		// Without a selected item only the result label's tooltip changes; its text stays as it
		// was.
		if (getSelecteditem() == null) {
			result.setToolTipText("Molim Vas odaberite odgovarajuću taksu!");
			return;
		}
		try {
			if (in.getText().isEmpty()) {
				return;
			}
			// getValue returns the last committed value; DecimalFormat parses whole numbers to
			// Long and others to Double, so both types are converted.
			if (in.getValue() instanceof Double) {
				inValue = ((Double) in.getValue()).doubleValue();
			}
			if (in.getValue() instanceof Long) {
				inValue = ((Long) in.getValue()).doubleValue();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unesite pravilnu brojnu vrednost!");
			return;
		}
		try {
			if (selectedItem.getSections() == null) {
				throw new FunctionException("U konfiguraciji ove takse ne postoji section");
			}
			Iterator<SectionBean> sectionIt = selectedItem.getSections().iterator();
			String functionResult = "Unesite osnov za plaćanje takse";
			// Every section is checked and the last match wins; if none matches, this prompt stays
			// as the result.
			while (sectionIt.hasNext()) {
				SectionBean section = sectionIt.next();
				System.out.println("CALCULATE Section ::" + section);
				// When the upper limit is above the lower, the section covers lower < x <= upper;
				// otherwise it is open above and covers every x above lower. With sections
				// (0,1000] and (1000, open), 1000 falls in the first and 1500 only in the second.
				if (section.getUpperXLimit() > section.getLowerXLimit()) {
					if (section.getLowerXLimit() < inValue && section.getUpperXLimit() >= inValue) {
						functionResult = FunctionManager.calculate(section, inValue);
					}
				} else {
					if (section.getLowerXLimit() < inValue) {
						functionResult = FunctionManager.calculate(section, inValue);
					}
				}
			}

			result.setText(functionResult);
		} catch (FunctionException e) {
			result.setText(e.getMessage());
		}
	}

	/**
	 * Setting the item recalculates at once, so the result follows the amount already in the
	 * field.
	 */
	public void setSelecteditem(ContentItem selecteditem) {
		this.selectedItem = selecteditem;
		calculateTax();
	}

	public ContentItem getSelecteditem() {
		return selectedItem;
	}

	/**
	 * Creates the frame on the first call or after closing_action cleared it; the constructor also
	 * makes the window visible.
	 */
	public static MainFrame getInstance() {
		if (instance == null) {
			instance = new MainFrame();
		}
		return instance;
	}

}
