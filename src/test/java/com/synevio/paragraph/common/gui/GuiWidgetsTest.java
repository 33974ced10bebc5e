/*
 * Drives Swing widgets through java.awt.Robot, sending real mouse and key events to windows shown
 * on screen, then checks what the widgets hold. frame creates a window and shows it through show;
 * click and keys post input events. Each of these ends in idle, so the assertions that follow see
 * the handled result. Direct work on components goes through edt on the event thread, and after
 * every test closeWindows disposes all windows, so the next test starts with none.
 */
package com.synevio.paragraph.common.gui;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the widgets under Xvfb with real mouse and key events, as a program using them would. */
public class GuiWidgetsTest {

	/**
	 * Created once for the class; the 15 ms auto delay spaces out every event it generates.
	 */
	private static Robot robot;

	@BeforeClass
	public static void startRobot() throws Exception {
		robot = new Robot();
		robot.setAutoDelay(15);
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	/** Lets the X server deliver the events and the event thread handle them. */
	private static void idle() throws Exception {
		// invokeAndWait on an empty task returns only after the events queued before it have run;
		// the second round gives events posted by those handlers a turn as well.
		for (int i = 0; i < 2; i++) {
			robot.delay(40);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		idle();
	}

	/**
	 * The window is 500 by 300 at the top left; the 300 ms wait lets it appear before screen
	 * positions are read.
	 */
	private static void show(Window w, Component c) throws Exception {
		edt(() -> {
			((RootPaneContainer) w).getContentPane().add(c);
			w.setBounds(0, 0, 500, 300);
			w.setVisible(true);
		});
		robot.delay(300);
	}

	private static JFrame frame(Component c) throws Exception {
		// A one-element array lets the lambda hand the new frame back to this thread.
		JFrame[] f = new JFrame[1];
		edt(() -> f[0] = new JFrame("test"));
		show(f[0], c);
		return f[0];
	}

	private static void click(Component c, int x, int y) throws Exception {
		// getLocationOnScreen throws unless the component is showing, so c must already be in a
		// visible window; x and y are offsets inside it.
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		idle();
	}

	private static void click(Component c) throws Exception {
		click(c, c.getWidth() / 2, c.getHeight() / 2);
	}

	private static void keys(int... codes) throws Exception {
		// Keys are released in reverse order, so earlier codes act as held modifiers: Ctrl, A
		// gives press Ctrl, press A, release A, release Ctrl.
		for (int c : codes) robot.keyPress(c);
		for (int i = codes.length - 1; i >= 0; i--) robot.keyRelease(codes[i]);
		idle();
	}

	private static void type(String s) throws Exception {
		for (char ch : s.toCharArray()) {
			// Upper-case letters are sent with Shift held; every other character is sent as its
			// own key code without Shift.
			if (Character.isUpperCase(ch)) keys(KeyEvent.VK_SHIFT, KeyEvent.getExtendedKeyCodeForChar(ch));
			else keys(KeyEvent.getExtendedKeyCodeForChar(ch));
		}
	}

	/**
	 * Depth-first: each child is added before the matches inside it, so get(0) is the first match
	 * in component order.
	 */
	private static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) out.add(type.cast(c));
			if (c instanceof Container) out.addAll(find((Container) c, type));
		}
		return out;
	}

	@Test
	public void labeledTextFieldTakesTypingAndGreysOut() throws Exception {
		LabeledTextField field = new LabeledTextField();
		field.setLabelText("Ime: ");
		frame(field);
		click(field.getTextField());
		type("Pera");
		assertEquals("Pera", field.getText());
		edt(() -> field.setEnabled(false));
		assertFalse(field.isEnabled());
		// Disabling turns the inner field grey (230, 230, 230), and enabling turns it white again.
		assertEquals(new Color(230, 230, 230), field.getTextField().getBackground());
		edt(() -> field.setEnabled(true));
		assertEquals(Color.white, field.getTextField().getBackground());
	}

	@Test
	public void labeledPasswordFieldTakesTypingAndGreysOut() throws Exception {
		LabeledPasswordField field = new LabeledPasswordField();
		field.setLabelText("Lozinka: ");
		frame(field);
		click(find(field, JPasswordField.class).get(0));
		type("tajna1");
		assertEquals("tajna1", field.getText());
		// The yellow set before disabling is expected back on the inner password field after
		// re-enabling.
		edt(() -> { field.setBackground(Color.yellow); field.setEnabled(false); });
		assertFalse(field.isEnabled());
		edt(() -> field.setEnabled(true));
		assertEquals(Color.yellow, find(field, JPasswordField.class).get(0).getBackground());
	}

	@Test
	public void comboBoxKeepsIDsInStep() throws Exception {
		LabeledComboBox combo = new LabeledComboBox();
		combo.addItem("a", 1);
		combo.addItem("b", 2);
		// A repeated text is not added. After z goes first the items are z, a, b, c with IDs 7, 1,
		// 2, 3, so index 3 holds ID 3, and index -1 gives ID 0.
		combo.addItem("b", 9);
		combo.addItem("c", 3);
		combo.addItemFirst("z", 7);
		assertEquals(4, combo.getItemCount());
		assertEquals(7, combo.getID(0));
		assertEquals(3, combo.getID(3));
		assertEquals(3, combo.getIndex(3));
		assertEquals(0, combo.getID(-1));
		// The first entry and its ID are removed together, so b moves to index 1 and keeps ID 2.
		combo.removeBlankItem();
		assertEquals("b", combo.getItemAt(1));
		assertEquals(2, combo.getID(1));
		// a blank first item with ID 20 is all that is left
		combo.addBlankAndRemoveAllItems();
		assertEquals(1, combo.getItemCount());
		assertEquals("", combo.getSelectedItem());
		assertEquals(20, combo.getID(combo.getSelectedIndex()));
		combo.addItem("d", 4);
		assertEquals(4, combo.getID(1));
		// removeAllItems clears the IDs too, so e sits at index 0 with ID 5.
		combo.removeAllItems();
		combo.addItem("e", 5);
		assertEquals(5, combo.getID(0));
	}

	@Test
	public void editableComboScrollsToTypedPrefixAndMovesItOnEnter() throws Exception {
		LabeledComboBox combo = new LabeledComboBox();
		// Thirty items, stavka10 to stavka39, then zeta last at index 30.
		for (int i = 0; i < 30; i++) combo.addItem("stavka" + (10 + i));
		combo.addItem("zeta");
		combo.setEditable(true);
		combo.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				combo.keyReleasedOnEditableComboBox(e, 0);
			}
		});
		frame(combo);
		Component editor = combo.getEditor().getEditorComponent();
		click(editor);
		edt(() -> combo.getComboBox().setPopupVisible(true));
		// Ctrl+A selects the editor text so the typed letters replace it.
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
		type("ze");
		// The popup list is reached as the UI's first accessible child; after ze is typed it must
		// be scrolled fully down, where zeta lies.
		JList list = ((javax.swing.plaf.basic.ComboPopup) combo.getComboBox().getUI().getAccessibleChild(combo.getComboBox(), 0)).getList();
		JScrollBar bar = ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list)).getVerticalScrollBar();
		assertTrue(bar.getValue() > 0);
		assertEquals(bar.getMaximum() - bar.getVisibleAmount(), bar.getValue());
		edt(() -> combo.getComboBox().setPopupVisible(false));
		type("ta");
		// Enter on an existing item moves it to the top without adding one; new text such as novo
		// is added as a new first item.
		keys(KeyEvent.VK_ENTER);
		assertEquals("zeta", combo.getItemAt(0));
		assertEquals(31, combo.getItemCount());
		assertEquals(0, combo.getSelectedIndex());
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
		type("novo");
		keys(KeyEvent.VK_ENTER);
		assertEquals("novo", combo.getItemAt(0));
		assertEquals(32, combo.getItemCount());
	}

	@Test
	public void labeledTreeSelectsRootOnClickOutsideNodes() throws Exception {
		LabeledTree tree = new LabeledTree();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Propisi");
		root.add(new DefaultMutableTreeNode("Zakon"));
		tree.getTree().setModel(new DefaultTreeModel(root));
		tree.setTopLabelText("Stablo");
		frame(tree);
		edt(() -> tree.getTree().setSelectionRow(1));
		assertEquals("Zakon", tree.getTree().getSelectionPath().getLastPathComponent().toString());
		// The point 5 pixels inside the bottom-right corner lies below both rows, and a click
		// there selects the root.
		click(tree.getTree(), tree.getTree().getWidth() - 5, tree.getTree().getHeight() - 5);
		assertSame(root, tree.getTree().getSelectionPath().getLastPathComponent());
	}

	@Test
	public void boxedInputFiltersUpperCasesAndMovesOn() throws Exception {
		BoxedInput5Fields boxes = new BoxedInput5Fields();
		frame(boxes);
		List<JTextField> fields = find(boxes, JTextField.class);
		click(fields.get(0));
		// Letters become upper case, and - and space are dropped. The first box takes four
		// characters and input then goes on in the next, giving ABC1 and X9Z with three empty
		// boxes.
		type("ab-c1x9 z");
		assertEquals("ABC1-X9Z---", boxes.getText());
		assertTrue(fields.get(1).isFocusOwner());
		// back in the full first box, an arrow key keeps the focus there
		click(fields.get(0));
		keys(KeyEvent.VK_LEFT);
		assertTrue(fields.get(0).isFocusOwner());
		// setText keeps the case and fills the five boxes four characters at a time. It drops what
		// is left over (the final 66) and treats null as empty, so five empty boxes join as four
		// dashes.
		edt(() -> boxes.setText("ab12-cd34-ef"));
		assertEquals("ab12-cd34-ef--", boxes.getText());
		edt(() -> boxes.setText("1111222233334444555566"));
		assertEquals("1111-2222-3333-4444-5555", boxes.getText());
		edt(() -> boxes.setText(null));
		assertEquals("----", boxes.getText());
	}

	/**
	 * Six rows; column b includes an empty string, a null and catč, so the search meets each of
	 * them.
	 */
	private static final Object[][] ROWS = {{"x", "beta"}, {"alpha one", ""}, {"z", "cats and cat"},
			{"Alpha two", "catč"}, {"ALPHA", null}, {"beta", "a cat."}};

	/** Presses Ctrl+F on the table and returns the find dialog that opened. */
	private static JDialog openFind(KTable table) throws Exception {
		// The table must have focus for Ctrl+F to reach it; the dialog is then looked up among the
		// visible windows by its title.
		click(table);
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F);
		robot.delay(300);
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && "Find".equals(((JDialog) w).getTitle())) return (JDialog) w;
		fail("no find dialog");
		// Never reached, because fail throws; it only satisfies the compiler.
		return null;
	}

	/**
	 * Returns the first button whose text matches exactly, and throws with the text when none
	 * does.
	 */
	private static AbstractButton button(JDialog dialog, String text) {
		for (AbstractButton b : find(dialog.getContentPane(), AbstractButton.class))
			if (b.getText().equals(text)) return b;
		throw new AssertionError(text);
	}

	@Test
	public void kTableCtrlFOpensFindDialogAndEnterWalksDown() throws Exception {
		JFrame f = frame(new JPanel());
		JDialog owner = new JDialog(f);
		KTable table = new KTable(owner, new DefaultTableModel(ROWS, new Object[] {"a", "b"}));
		show(owner, new JScrollPane(table));
		JDialog find = openFind(table);
		click(find(find, JComboBox.class).get(0).getEditor().getEditorComponent());
		type("alpha");
		// Search ignores case by default. Enter in the text box steps to alpha one (row 1), then
		// to Alpha two (row 3); the search button goes on to ALPHA (row 4), and from begining
		// restarts at row 1.
		keys(KeyEvent.VK_ENTER);
		assertEquals(1, table.getSelectedRow());
		keys(KeyEvent.VK_ENTER);
		assertEquals(3, table.getSelectedRow());
		click(button(find, "search"));
		assertEquals(4, table.getSelectedRow());
		click(button(find, "from begining"));
		assertEquals(1, table.getSelectedRow());
		click(button(find, "quit"));
		assertFalse(find.isVisible());
		// a table on a panel gets the same dialog
		JPanel panel = new JPanel(new BorderLayout());
		// This KTable is built with a JPanel instead of a window as its first argument.
		KTable onPanel = new KTable(panel, new DefaultTableModel(ROWS, new Object[] {"a", "b"}));
		panel.add(new JScrollPane(onPanel));
		frame(panel);
		assertTrue(button(openFind(onPanel), "search").isShowing());
	}

	@Test
	public void findDialogNextCaseAndWholeWordRules() throws Exception {
		JFrame[] f = new JFrame[1];
		edt(() -> f[0] = new JFrame("test"));
		KTable table = new KTable(f[0], new DefaultTableModel(ROWS, new Object[] {"a", "b"}));
		show(f[0], new JScrollPane(table));
		JDialog find = openFind(table);
		JComboBox text = find(find, JComboBox.class).get(0);
		AbstractButton search = button(find, "search");
		int[] rows = new int[3];
		// doClick inside edt runs each search on the event thread and records the row straight
		// after it.
		edt(() -> {
			text.setSelectedItem("alpha");
			for (int i = 0; i < 3; i++) { search.doClick(); rows[i] = table.getSelectedRow(); }
		});
		assertArrayEquals(new int[] {1, 3, 4}, rows);
		// past the last match the selection stays; a new string starts from the top
		edt(() -> { search.doClick(); rows[0] = table.getSelectedRow();
			text.setSelectedItem("beta"); search.doClick(); rows[1] = table.getSelectedRow();
			search.doClick(); rows[2] = table.getSelectedRow(); });
		// Row 0 matches beta in column b and row 5 in column a; the combo then keeps two entries,
		// alpha and beta.
		assertArrayEquals(new int[] {4, 0, 5}, rows);
		assertEquals(2, text.getItemCount());
		edt(() -> { button(find, "case sensitive").doClick();
			text.setSelectedItem("ALPHA"); search.doClick(); rows[0] = table.getSelectedRow();
			button(find, "from begining").doClick(); rows[1] = table.getSelectedRow();
			button(find, "case sensitive").doClick(); button(find, "whole word").doClick();
			// Case-sensitive ALPHA matches only row 4, so from begining finds it again; with whole
			// word on, row 2 matches by its second cat, not by cats.
			text.setSelectedItem("cat"); search.doClick(); rows[2] = table.getSelectedRow(); });
		assertArrayEquals(new int[] {4, 4, 2}, rows);
		// "catč" in row 3 is no whole word; "a cat." in row 5 is
		edt(() -> { search.doClick(); rows[0] = table.getSelectedRow();
			text.setSelectedItem("alpha"); button(find, "from begining").doClick(); rows[1] = table.getSelectedRow();
			text.setSelectedItem("alp"); search.doClick(); rows[2] = table.getSelectedRow(); });
		// alp is no whole word in any row, so the selection stays on row 1.
		assertArrayEquals(new int[] {5, 1, 1}, rows);
	}
}
