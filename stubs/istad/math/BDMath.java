// Stand-in for the host framework: null-safe BigDecimal arithmetic.
package istad.math;

import java.math.BigDecimal;

public class BDMath {

    /** a + b, a null taken as zero; null only when both are null. */
    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        if (a == null)
            return b;
        return b == null ? a : a.add(b);
    }

    /** The amount in str ($, commas and blanks ignored); null when blank or not a number. */
    public static BigDecimal convert(String str) {
        if (str == null)
            return null;
        String s = str.replaceAll("[$,\\s]", "");
        if (s.isEmpty())
            return null;
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** True for null or a value equal to zero. */
    public static boolean isZero(BigDecimal bd) {
        return bd == null || bd.signum() == 0;
    }

    /** a * b; null when either is null. */
    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return a == null || b == null ? null : a.multiply(b);
    }
}
