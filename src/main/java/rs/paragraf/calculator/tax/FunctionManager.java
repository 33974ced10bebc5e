/*
 * Evaluates a SectionBean's configured function for an input value x and returns the result as a
 * string. The section's function type selects the behaviour, and its named parameters supply the
 * inputs, which are read as text and parsed as doubles. Unknown types and missing parameters are
 * reported as FunctionException.
 */
package rs.paragraf.calculator.tax;

public abstract class FunctionManager {

    public static String calculate(SectionBean section, double x) throws FunctionException {
        double result = -1;

        // Without any parameters nothing can be computed, so this is reported as an error rather
        // than defaulting.
        if (section.getParameters() == null) {
            throw new FunctionException("Ne postoje prosledjeni parametri!");
        }

        switch (section.getFunctionType()) {
            // linear function k * x + n, clamped to the optional limits
            case 1:
                double k = 0;
                double n = 0;

                // A missing k or n counts as 0. A value that cannot be parsed makes Double.valueOf
                // throw NumberFormatException.
                if (section.getParameter("k") != null) {
                    k = Double.valueOf(section.getParameter("k"));
                }
                if (section.getParameter("n") != null) {
                    n = Double.valueOf(section.getParameter("n"));
                }

                result = k * x + n;

                // For example, k=0.1, n=5 and x=200 give 25. With upperLimit 20 the result becomes
                // 20, and with lowerLimit 30 it would become 30.
                if (section.getParameter("lowerLimit") != null) {
                    if (result < Double.valueOf(section.getParameter("lowerLimit"))) {
                        result = Double.valueOf(section.getParameter("lowerLimit"));
                    }
                }
                if (section.getParameter("upperLimit") != null) {
                    if (result > Double.valueOf(section.getParameter("upperLimit"))) {
                        result = Double.valueOf(section.getParameter("upperLimit"));
                    }
                }

                // Rendering goes through MainFrame's shared format object, so the returned string
                // follows its pattern.
                return MainFrame.format.format(result);

            // plain text message
            case 2:
                return section.getParameter("message");

            default:
                throw new FunctionException("Ne postoji funkcija koja je navedena u konfiguraciji.");
        }
    }
}
