/*
 * Drives the Swing tax calculator on its real frame. Each test starts it with MainFrame.main,
 * reads private fields by reflection, and closes it with closing_action afterwards. Tree clicks
 * run on the JavaFX thread, because the navigation tree lives in a JFXPanel scene. Swing actions
 * go through invokeAndWait, so every assertion sees the state after its event has been handled.
 * Results are read as label text with comma decimals and dot thousands, and components are found
 * by type and visible text, depth first.
 */
package rs.paragraf.calculator.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.Event;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Swing calculator, on the frame MainFrame.main builds (taxes.cfg loaded, then
 * getInstance), with conf/taxes.xml from the working directory.
 */
public class MainFrameTest {
	private MainFrame frame;
	private JFormattedTextField in;
	private JLabel result;

	@BeforeClass
	public static void keepJavaFX() {
		// closing a frame removes its JFXPanel; the next test's frame needs JavaFX again
		Platform.setImplicitExit(false);
	}

	@Before
	public void start() throws Exception {
		MainFrame.main(new String[0]);
		frame = MainFrame.getInstance();
		in = (JFormattedTextField) field("in");
		result = (JLabel) field("result");
		// An empty JavaFX run, followed by a Swing flush, waits until both threads have finished
		// building the tree.
		fx(() -> {
		});
		// Enter commits through the field's own action, which works on the focused field
		long end = System.currentTimeMillis() + 10000;
		// Focus arrives asynchronously after the window shows, so the request is repeated for up
		// to 10 s.
		while (!in.isFocusOwner() && System.currentTimeMillis() < end) {
			edt(() -> in.requestFocusInWindow());
			Thread.sleep(100);
		}
		assertTrue("amount field focused", in.isFocusOwner());
	}

	@After
	public void close() throws Exception {
		edt(() -> frame.closing_action());
	}

	@Test
	public void startShowsFrameTreeAndContent() throws Exception {
		assertTrue(frame.isVisible());
		assertEquals(869, frame.getWidth());
		assertEquals(618, frame.getHeight());
		assertNotNull(frame.getIconImage());
		assertNotNull(find(frame, JLabel.class, "Osnov za plaćanje takse:"));
		// The start value is padded with spaces, unlike the "0,00" left after SKUPI STABLO.
		assertEquals(" 0,00 ", result.getText());
		assertEquals("0,00", in.getText());
		JFXPanel treePanel = (JFXPanel) ((JScrollPane) field("scrollPane")).getViewport().getView();
		// The JFXPanel's scene root is the tree itself.
		assertSame(frame.navTree, treePanel.getScene().getRoot());
		assertEquals("[Taksa za tužbe, Taksa za presude, Taksa za rešenja]", frame.navTree.getRoot().getChildren().toString());
		assertNotNull(find(frame.content, JLabel.class, "Odaberite taksu u stablu iznad"));
	}

	@Test
	public void treeNodeShowsItemsWithBranchPanels() throws Exception {
		clickTree("Taksa za tužbe");
		assertEquals(3, frame.content.getComponentCount());
		assertNotNull(find(frame.content, JLabel.class, "Taksa za tužbe"));
		JRadioButton appeal = find(frame.content, JRadioButton.class, "Žalba");
		// Branch panels start closed: this radio appears only after the "Tužba i protivtužba" and
		// "U privrednom sporu" labels are clicked.
		assertNull(find(frame.content, JRadioButton.class, "U parničnom postupku"));
		clickLabel("Tužba i protivtužba");
		clickLabel("U privrednom sporu");
		JRadioButton civil = find(frame.content, JRadioButton.class, "U parničnom postupku");
		JRadioButton domestic = find(frame.content, JRadioButton.class, "Domaća lica");
		assertNotNull(civil);
		assertNotNull(domestic);
		// one group across all levels
		edt(() -> appeal.doClick());
		edt(() -> domestic.doClick());
		assertFalse(appeal.isSelected());
		assertTrue(domestic.isSelected());
		// A second click on a label hides its branch, and reopening it shows the same radio
		// instance again.
		clickLabel("Tužba i protivtužba");
		assertNull(find(frame.content, JRadioButton.class, "Domaća lica"));
		clickLabel("Tužba i protivtužba");
		assertSame(civil, find(frame.content, JRadioButton.class, "U parničnom postupku"));
		// a node without items of its own keeps the content; its child node shows its items
		clickTree("Taksa za presude");
		assertNotNull(find(frame.content, JLabel.class, "Taksa za tužbe"));
		clickTree("Presude u sporu");
		assertNotNull(find(frame.content, JRadioButton.class, "Presuda na osnovu priznanja"));
	}

	@Test
	public void calculateWithButtonAndEnter() throws Exception {
		clickTree("Taksa za tužbe");
		radio("Žalba");
		// With an amount of 0, choosing an item shows this prompt instead of an amount.
		assertEquals("Unesite osnov za plaćanje takse", result.getText());
		edt(() -> in.setText("200"));
		press("");
		assertEquals("25,00", result.getText());
		edt(() -> in.setText("300000"));
		enter();
		assertEquals("20.000,00", result.getText());
		clickLabel("Tužba i protivtužba");
		radio("U parničnom postupku");
		// Picking a radio recalculates at once with the current amount, 300000, without the
		// button.
		assertEquals("4.000,00", result.getText());
		edt(() -> in.setText("10000"));
		enter();
		assertEquals("390,00", result.getText());
		clickLabel("U privrednom sporu");
		radio("Strana lica");
		assertEquals("Taksa se plaća u dvostrukom iznosu.", result.getText());
	}

	@Test
	public void itemsWithoutSectionsOrKnownFunction() throws Exception {
		// The amount entered before any selection stays when an item is picked. Configuration
		// problems then appear as result text rather than exceptions.
		edt(() -> in.setText("100"));
		enter();
		clickTree("Taksa za rešenja");
		radio("Rešenje bez taksene obaveze");
		assertEquals("U konfiguraciji ove takse ne postoji section", result.getText());
		radio("Rešenje o izvršenju");
		assertEquals("Ne postoji funkcija koja je navedena u konfiguraciji.", result.getText());
	}

	@Test
	public void noSelectionSetsTooltipOnly() throws Exception {
		edt(() -> in.setText("5000"));
		press("");
		// Without a selection the result text is unchanged, and only the tooltip explains why.
		assertEquals(" 0,00 ", result.getText());
		assertEquals("Molim Vas odaberite odgovarajuću taksu!", result.getToolTipText());
	}

	@Test
	public void emptyFieldCountsAsZero() throws Exception {
		clickTree("Taksa za tužbe");
		radio("Žalba");
		edt(() -> in.setText("200"));
		enter();
		assertEquals("25,00", result.getText());
		// emptied by a key: the release refills 0, and Enter calculates for 0
		edt(() -> in.setText(""));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED);
		assertEquals("0", in.getText());
		enter();
		// Enter at 0 gives the prompt, as the button does.
		assertEquals("Unesite osnov za plaćanje takse", result.getText());
		edt(() -> in.setText("200"));
		press("");
		assertEquals("25,00", result.getText());
		// emptied without a key: the button refills 0
		edt(() -> in.setText(""));
		press("");
		assertEquals("0", in.getText());
		assertEquals("Unesite osnov za plaćanje takse", result.getText());
	}

	@Test
	public void collapseAndCloseButtons() throws Exception {
		clickTree("Taksa za tužbe");
		radio("Žalba");
		edt(() -> in.setText("200"));
		press("");
		press("SKUPI STABLO");
		// Collapsing empties the content and resets both the field and the result to "0,00".
		assertEquals(0, frame.content.getComponentCount());
		assertEquals("0,00", in.getText());
		assertEquals("0,00", result.getText());
		press("ZATVORI KALKULATOR");
		// The closed frame is disposed, and getInstance then builds a new one.
		assertFalse(frame.isDisplayable());
		MainFrame next = MainFrame.getInstance();
		assertNotSame(frame, next);
		frame = next;
	}

	private Object field(String name) throws Exception {
		// The fields are private, so they are reached through reflection.
		java.lang.reflect.Field f = MainFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs on the JavaFX thread, then lets the Swing thread finish what that posted. */
	private static void fx(Runnable r) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Platform.runLater(() -> {
			r.run();
			done.countDown();
		});
		// The assertion fails if the JavaFX thread has not run the task within 10 s.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		edt(() -> {
		});
	}

	private void clickTree(String label) throws Exception {
		fx(() -> {
			TreeItem<String> node = node(frame.navTree.getRoot(), label);
			frame.navTree.getSelectionModel().select(node);
			// Selection alone is not enough: a single primary click is fired on the tree so that
			// its click handler runs.
			Event.fireEvent(frame.navTree, new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, false, false, true, null));
		});
	}

	private static TreeItem<String> node(TreeItem<String> parent, String label) {
		for (TreeItem<String> child : parent.getChildren()) {
			// The search is depth first over the children; the root itself is never matched.
			TreeItem<String> found = label.equals(child.getValue()) ? child : node(child, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void clickLabel(String text) throws Exception {
		JLabel label = find(frame.content, JLabel.class, text);
		// A one-click MOUSE_CLICKED event at (5,5) reaches the label's mouse listeners on the
		// Swing thread.
		edt(() -> label.dispatchEvent(new java.awt.event.MouseEvent(label, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	private void radio(String text) throws Exception {
		JRadioButton radio = find(frame.content, JRadioButton.class, text);
		edt(() -> radio.doClick());
	}

	/** The named button, or the calculate button, which has only an icon. */
	private void press(String text) throws Exception {
		JButton button = text.isEmpty() ? (JButton) field("calculate") : find(frame, JButton.class, text);
		edt(() -> button.doClick());
	}

	private void enter() throws Exception {
		// Both press and release are sent because the field reacts to each; a release is what
		// refills an empty field.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n');
	}

	private void key(int id, int code, char c) throws Exception {
		edt(() -> in.dispatchEvent(new KeyEvent(in, id, System.currentTimeMillis(), 0, code, c)));
	}

	/** The first showing component of that type and text, depth first. */
	private static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component c : parent.getComponents()) {
			// Only labels and buttons carry text here; other components give null, which never
			// equals the text. Hidden components are skipped, so closed branches do not match.
			if (c.isShowing() && type.isInstance(c) && text.equals(c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
