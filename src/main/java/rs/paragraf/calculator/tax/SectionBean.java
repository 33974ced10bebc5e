/*
 * Holds one band of a tax item: the function number passed on to FunctionManager, the input range
 * it covers, and the named string parameters read from the XML.
 */
package rs.paragraf.calculator.tax;

import java.util.HashMap;
import java.util.Map;

public class SectionBean {
	public static final long serialVersionUID = 5000L;
	private int functionType = 1;
	/**
	 * With these defaults a section is open above and matches any x above -0.001, so an amount of
	 * 0 still falls inside.
	 */
	private double lowerXLimit = -0.001, upperXLimit = -1; // upper limit not above lower limit means no upper bound
	/**
	 * Starts empty, never null; setParameters can replace it, and setParameter then writes into
	 * whichever map is current.
	 */
	private Map<String, String> parameters = new HashMap<String, String>();

	// default constructor
	public SectionBean() {

	}

	/**
	 * @return the functionType
	 */
	public int getFunctionType() {
		return functionType;
	}

	/**
	 * @param functionType
	 *            the functionType to set
	 */
	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}

	/**
	 * @return the lowerXLimit
	 */
	public double getLowerXLimit() {
		return lowerXLimit;
	}

	/**
	 * @param lowerXLimit
	 *            the lowerXLimit to set
	 */
	public void setLowerXLimit(double lowerXLimit) {
		this.lowerXLimit = lowerXLimit;
	}

	/**
	 * @return the upperXLimit
	 */
	public double getUpperXLimit() {
		return upperXLimit;
	}

	/**
	 * @param upperXLimit
	 *            the upperXLimit to set
	 */
	public void setUpperXLimit(double upperXLimit) {
		this.upperXLimit = upperXLimit;
	}

	/**
	 * @return the parameters
	 */
	public Map<String, String> getParameters() {
		return parameters;
	}

	/**
	 * @param parameters
	 *            the parameters to set
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	/**
	 * adds parameter to the existing map
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	/**
	 * gets parameter by keyName
	 * 
	 * @param name
	 * @return
	 */
	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * returns a readable description of the section
	 */
	@Override
	public String toString() {
		// Printed for every section that calculateTax checks; the text ends with a newline.
		String result = "---   Section : ";
		result += "Function: " + functionType + " , ";
		result += "Xmin: " + lowerXLimit + " , ";
		result += "Xmax: " + upperXLimit + " , ";
		result += "Parameters: " + parameters;
		result += "---" + "\n";
		return result;
	}
}
