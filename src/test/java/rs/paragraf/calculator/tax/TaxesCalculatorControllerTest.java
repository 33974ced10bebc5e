/*
 * The JavaFX calculator as TaxCalculator starts it: conf/fx/fxml/TaxesCalculator.fxml,
 * its controller and conf/taxes.xml, driven through the tree, the radio buttons, the amount field
 * and the buttons; then the controller's section-range rule. Needs a display (xvfb-run).
 */
package rs.paragraf.calculator.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TaxesCalculatorControllerTest {

	/**
	 * The window under test; start builds a new one before every test and close hides it
	 * afterwards, so no test sees another's tree selection, amounts or results.
	 */
	private Stage stage;

	@BeforeClass
	public static void startToolkit() throws Exception {
		// Platform.startup may run only once per JVM and throws IllegalStateException if the
		// toolkit is already up, so the catch counts the latch down itself; otherwise await would
		// block forever.
		CountDownLatch started = new CountDownLatch(1);
		try {
			Platform.startup(started::countDown);
		} catch (IllegalStateException alreadyStarted) {
			started.countDown();
		}
		started.await();
		// Without this, hiding the last window in close could shut the toolkit down, and later
		// runLater tasks would never run, so fx would time out.
		Platform.setImplicitExit(false);
	}

	/**
	 * Runs the callable on the JavaFX application thread and waits up to 20 seconds; an exception
	 * inside it comes back from get as ExecutionException and a hang as TimeoutException, so
	 * broken UI code fails the test instead of blocking it.
	 */
	static <T> T fx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Platform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	@Before
	public void start() throws Exception {
		stage = fx(() -> {
			Stage s = new Stage();
			new TaxCalculator().start(s);
			return s;
		});
	}

	@After
	public void close() throws Exception {
		fx(() -> {
			stage.hide();
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends Node> T node(String id) {
		// Looks the node up by its fx:id in the scene and returns null when it is absent; the cast
		// is unchecked, so a wrong type only fails where the caller assigns or uses the result.
		return (T) stage.getScene().lookup("#" + id);
	}

	/**
	 * Depth-first, pre-order search below the parent (the parent itself is not compared); it walks
	 * TreeItem children rather than visible cells, so collapsed branches are searched too, and it
	 * returns null when no label matches.
	 */
	private static TreeItem<String> find(TreeItem<String> parent, String label) {
		for (TreeItem<String> child : parent.getChildren()) {
			TreeItem<String> found = label.equals(child.getValue()) ? child : find(child, label);
			if (found != null) return found;
		}
		return null;
	}

	/** selects the tree entry and clicks the tree, as the mouse does */
	private void click(String label) throws Exception {
		fx(() -> {
			NavigationTree tree = node("treeViewPane");
			tree.getSelectionModel().select(find(tree.getRoot(), label));
			// A synthesized single primary click; the selection is made first so whatever handles
			// the click sees the new selection.
			tree.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
					false, false, false, false, true, false, false, true, false, false, null));
			return null;
		});
	}

	private RadioButton radio(String text) {
		// Only direct children of the content box with exactly this text match; for an unknown
		// text, choose throws NullPointerException inside fx, and the test sees it as
		// ExecutionException.
		for (Node n : ((VBox) node("content")).getChildren()) {
			if (n instanceof RadioButton && text.equals(((RadioButton) n).getText())) return (RadioButton) n;
		}
		return null;
	}

	/** chooses a radio button and returns the obligation field */
	private String choose(String text) throws Exception {
		return fx(() -> {
			// fire selects the button and runs its action as a click would, so the obligation is
			// read after any recalculation the selection causes.
			radio(text).fire();
			return ((TextField) node("taxObligationTextField")).getText();
		});
	}

	/** types the amount, presses the tax button and returns the obligation field */
	private String calculate(String amount) throws Exception {
		return fx(() -> {
			((TextField) node("valueBasisTextField")).setText(amount);
			((Button) node("taxObligationButton")).fire();
			return ((TextField) node("taxObligationTextField")).getText();
		});
	}

	private List<String> contentTexts() throws Exception {
		return fx(() -> {
			List<String> texts = new ArrayList<String>();
			for (Node n : ((VBox) node("content")).getChildren()) {
				// Radio buttons get an "o " prefix so expected lists can tell choices from plain
				// headings; every child is cast to Labeled.
				texts.add((n instanceof RadioButton ? "o " : "") + ((javafx.scene.control.Labeled) n).getText());
			}
			return texts;
		});
	}

	@Test
	public void startShowsWindowWithTreeAndButtons() throws Exception {
		assertTrue(stage.isShowing());
		assertEquals("Acme - Kalkulator Sudskih taksi", stage.getTitle());
		assertEquals(StageStyle.UTILITY, stage.getStyle());
		assertFalse(stage.isResizable());
		// Scene size is compared with a 0.1 tolerance because getWidth and getHeight are doubles.
		assertEquals(869, stage.getScene().getWidth(), 0.1);
		assertEquals(618, stage.getScene().getHeight(), 0.1);
		NavigationTree tree = node("treeViewPane");
		List<String> top = new ArrayList<String>();
		for (TreeItem<String> t : tree.getRoot().getChildren()) top.add(t.getValue());
		assertEquals(Arrays.asList("Taksa za tužbe", "Taksa za presude", "Taksa za rešenja"), top);
		for (String id : new String[] { "treeButton", "documentsButton", "helpButton", "closeButton", "taxObligationButton" }) {
			assertNotNull(id, node(id));
		}
		assertEquals("SKUPI STABLO", ((Button) node("treeButton")).getText());
		assertNotNull(node("headerTaxesPane"));
		assertNotNull(node("allTaxesPane"));
	}

	@Test
	public void pickNodeListsItemsWithOneSelection() throws Exception {
		click("Taksa za tužbe");
		assertEquals("Taksa za tužbe", ((Label) node("contentTitle")).getText());
		assertEquals(Arrays.asList("Tužba i protivtužba", "o U parničnom postupku", "U privrednom sporu",
				"o Domaća lica", "o Strana lica", "o Žalba"), contentTexts());
		// Choosing two buttons in a row checks that they share one toggle group: selecting Žalba
		// clears Domaća lica.
		choose("Domaća lica");
		choose("Žalba");
		assertFalse(radio("Domaća lica").isSelected());
		assertTrue(radio("Žalba").isSelected());
		// a node without items keeps the list
		click("Taksa za presude");
		assertEquals("Taksa za tužbe", ((Label) node("contentTitle")).getText());
		click("Presude u sporu");
		assertEquals(Arrays.asList("o Presuda bez održane rasprave", "o Presuda na osnovu priznanja"), contentTexts());
	}

	@Test
	public void calculateShowsTheObligation() throws Exception {
		click("Taksa za tužbe");
		assertEquals("", calculate("50000"));
		// After a calculation the amount field is reformatted with dots for thousands and a comma
		// for decimals: 50000 becomes 50.000,00.
		assertEquals("50.000,00", fx(() -> ((TextField) node("valueBasisTextField")).getText()));
		assertEquals("1.200,00", choose("U parničnom postupku"));
		assertEquals("4.000,00", calculate("300000"));
		assertEquals("20.000,00", choose("Žalba"));
		assertEquals("Taksa se plaća u dvostrukom iznosu.", choose("Strana lica"));
		// The amount stays in its field, so the next choose recalculates from 1234567.8 without
		// pressing the button.
		calculate("1234567.8");
		assertEquals("61.728,39", choose("Domaća lica"));
		// no section covers 0, an empty amount keeps the last result
		assertEquals("Unesite osnov za plaćanje takse", calculate("0"));
		assertEquals("Unesite osnov za plaćanje takse", calculate(""));
		click("Taksa za rešenja");
		calculate("100");
		assertEquals("U konfiguraciji ove takse ne postoji section", choose("Rešenje bez taksene obaveze"));
	}

	@Test
	public void amountWithThousandsDotsIsCalculated() throws Exception {
		click("Taksa za tužbe");
		calculate("50000");
		assertEquals("1.200,00", choose("U parničnom postupku"));
		// Dots are read as thousands separators: 1.234.567 is taken as 1234567.
		assertEquals("13.345,67", calculate("1.234.567"));
		assertEquals("2.234,56", calculate("123.456"));
	}

	@Test
	public void treeButtonCollapsesAndClears() throws Exception {
		fx(() -> {
			// Expanding a branch first gives the tree button something to collapse, which the
			// check after the button is fired relies on.
			find(((NavigationTree) node("treeViewPane")).getRoot(), "Taksa za presude").setExpanded(true);
			return null;
		});
		click("Presude u sporu");
		assertEquals(2, contentTexts().size());
		fx(() -> {
			((Button) node("treeButton")).fire();
			return null;
		});
		assertFalse(find(((NavigationTree) node("treeViewPane")).getRoot(), "Taksa za presude").isExpanded());
		assertTrue(contentTexts().isEmpty());
		assertEquals("", ((Label) node("contentTitle")).getText());
	}

	/**
	 * Builds one range of a tax by hand. With function type 1 the test expects the result to be n
	 * formatted as an amount: n "2" gives 2,00.
	 */
	private static SectionBean section(double xmin, double xmax, int function, String n) {
		SectionBean s = new SectionBean();
		s.setLowerXLimit(xmin);
		s.setUpperXLimit(xmax);
		s.setFunctionType(function);
		s.setParameter("n", n);
		return s;
	}

	@Test
	public void sectionRangeBoundedOpenEndedLastMatchWins() throws Exception {
		// bounded (xmin, xmax]: 10000 is the first section's, just above it the second's
		click("Taksa za tužbe");
		choose("U parničnom postupku");
		assertEquals("390,00", calculate("10000"));
		// A comma is the decimal separator here, so 10000,01 lies just above the first section's
		// upper limit of 10000.
		assertEquals("500,00", calculate("10000,01"));
		assertEquals("2.200,00", calculate("100000"));
		assertEquals("2.000,01", calculate("100001"));

		// A second copy of the view, never shown, gives direct access to its controller. The path
		// is relative to the working directory, so the test has to run from the project root.
		FXMLLoader loader = new FXMLLoader(new File("conf/fx/fxml/TaxesCalculator.fxml").toURI().toURL());
		Parent root = fx(() -> loader.load());
		TaxesCalculatorController controller = loader.getController();
		TextField amount = (TextField) root.lookup("#valueBasisTextField");
		TextField result = (TextField) root.lookup("#taxObligationTextField");
		ContentItem item = new ContentItem();
		// Trace: 300 lies only in section 1; 700 also lies in section 2 (from 500, no upper
		// limit), which comes later and wins. 900 also lies in section 3; 1000000 lies only in
		// sections 2 and 3, so 3 wins again.
		item.setSections(new ArrayList<SectionBean>(Arrays.asList(section(0, 1000, 1, "1"), section(500, -1, 1, "2"),
				section(800, 700, 1, "3"), section(0, 2000, 4, "4"))));
		String[] got = fx(() -> {
			List<String> r = new ArrayList<String>();
			for (String x : new String[] { "300", "700", "900", "1000000" }) {
				// The amount is set before the item is handed over, because setSelecteditem
				// calculates from whatever the amount field holds at that moment.
				amount.setText(x);
				controller.setSelecteditem(item);
				r.add(result.getText());
			}
			return r.toArray(new String[0]);
		});
		// 300: bounded only; 700: the later open-ended one; 900: xmax below xmin is open-ended too;
		// the unknown function 4 keeps the result before it
		assertEquals(Arrays.asList("1,00", "2,00", "3,00", "3,00"), Arrays.asList(got));
	}
}
