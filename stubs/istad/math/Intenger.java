// Stand-in for the host framework: integer parsing (the host spells the class this way).
package istad.math;

import java.math.BigDecimal;

public class Intenger {

    /** The whole number in str ("2", " 2 ", "2.0"; decimals are cut off); 0 when blank. Throws NumberFormatException for other text. */
    public static int parse(String str) {
        if (str == null || str.trim().isEmpty())
            return 0;
        return new BigDecimal(str.trim()).intValue();
    }
}
