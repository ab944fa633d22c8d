// Stand-in for the host framework: shared constants.
package istad.math;

import java.math.BigDecimal;

public class Constants {

    public static final BigDecimal bd0 = BigDecimal.ZERO;
}
