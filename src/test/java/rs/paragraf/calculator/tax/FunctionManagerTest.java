/*
 * FunctionManager's two functions with their limits, and its errors for a section without
 * parameters and for an unknown function.
 */
package rs.paragraf.calculator.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FunctionManagerTest {

	@Before
	public void twoDecimals() {
		// as both programs set the shared format before calculating
		MainFrame.format.setMinimumFractionDigits(2);
		MainFrame.format.setMaximumFractionDigits(2);
	}

	@After
	public void germanDefaults() {
		// back to the format's own digits, so other tests see what their program sets
		MainFrame.format.setMinimumFractionDigits(0);
		MainFrame.format.setMaximumFractionDigits(3);
	}

	private static SectionBean section(int function, String... nameValues) {
		SectionBean s = new SectionBean();
		s.setFunctionType(function);
		for (int i = 0; i < nameValues.length; i += 2) {
			s.setParameter(nameValues[i], nameValues[i + 1]);
		}
		return s;
	}

	@Test
	public void linearFunctionClampedToLimits() throws Exception {
		assertEquals("25,00", FunctionManager.calculate(section(1, "k", "0.1", "n", "5"), 200));
		assertEquals("20,00", FunctionManager.calculate(section(1, "k", "0.1", "n", "5", "upperLimit", "20"), 200));
		assertEquals("30,00", FunctionManager.calculate(section(1, "k", "0.1", "n", "5", "lowerLimit", "30"), 200));
		assertEquals("25,00", FunctionManager.calculate(section(1, "k", "0.1", "n", "5", "lowerLimit", "10", "upperLimit", "30"), 200));
		assertEquals("1.234,50", FunctionManager.calculate(section(1, "k", "1", "n", "0.5"), 1234));
		// a missing k or n counts as 0
		assertEquals("0,00", FunctionManager.calculate(section(1), 1000));
		assertEquals("7,00", FunctionManager.calculate(section(1, "n", "7"), 1000));
	}

	@Test
	public void messageFunction() throws Exception {
		assertEquals("Ne plaća se taksa.", FunctionManager.calculate(section(2, "message", "Ne plaća se taksa.", "k", "3"), 1000));
	}

	@Test
	public void errorsForNoParametersAndUnknownFunction() {
		SectionBean none = section(1);
		none.setParameters(null);
		try {
			FunctionManager.calculate(none, 100);
			fail();
		} catch (FunctionException e) {
			assertEquals("Ne postoje prosledjeni parametri!", e.getMessage());
		}
		try {
			FunctionManager.calculate(section(3, "k", "1"), 100);
			fail();
		} catch (FunctionException e) {
			assertEquals("Ne postoji funkcija koja je navedena u konfiguraciji.", e.getMessage());
		}
	}
}
