/*
 * Raised when a tax cannot be calculated: no parameters, an unknown function or an item without
 * sections. Its message is shown to the user.
 */
package rs.paragraf.calculator.tax;

public class FunctionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FunctionException(String message) {
		super(message);
	}
}
