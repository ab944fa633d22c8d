// Stand-in for the host framework: the shared display formats (currency, date, percent).
package istad.print;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Styles {
    private static final Styles instance = new Styles();
    private static final DecimalFormatSymbols US = DecimalFormatSymbols.getInstance(Locale.US);

    public static Styles getInstance() {
        return instance;
    }

    /** Currency, e.g. "$1,234.56" and "-$5.00"; null gives "". */
    public String CFormat(BigDecimal bd) {
        return bd == null ? "" : new DecimalFormat("$#,##0.00;-$#,##0.00", US).format(bd);
    }

    public String CFormat(double d) {
        return new DecimalFormat("$#,##0.00;-$#,##0.00", US).format(d);
    }

    /** Date as MM/dd/yyyy; null gives "". */
    public String DFormat(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(date);
    }

    /** A fraction as a percent with up to two decimals: 0.15 gives "15%", 0.155 gives "15.5%". */
    public String PFormat(double d) {
        return new DecimalFormat("#,##0.##%", US).format(d);
    }

    /** A fraction as a percent with two decimals: 0.15 gives "15.00%". */
    public String P2Format(double d) {
        return new DecimalFormat("#,##0.00%", US).format(d);
    }

    /** A whole percent with two decimals: 15 gives "15.00%"; null gives "". */
    public String P2Format100(BigDecimal bd) {
        return bd == null ? "" : new DecimalFormat("#,##0.00", US).format(bd) + "%";
    }
}
