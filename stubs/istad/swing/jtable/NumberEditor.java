// Stand-in for the host framework: cell editor and renderer for numbers (right-aligned; the edited value is a BigDecimal).
package istad.swing.jtable;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class NumberEditor extends TextEditor {
    @Override
    protected int alignment() {
        return SwingConstants.RIGHT;
    }

    /** The display pattern of the numbers. */
    protected String pattern() {
        return "#,##0.######";
    }

    @Override
    protected String format(Object value) {
        java.math.BigDecimal bd = value instanceof java.util.Date ? null : number(value);
        return bd == null ? super.format(value) : new DecimalFormat(pattern()).format(bd);
    }

    @Override
    protected Object parse(String str) throws ParseException {
        if (str == null || str.trim().isEmpty()) return null;
        java.math.BigDecimal bd = number(str);
        if (bd == null) throw new ParseException("Not a number: " + str, 0);
        return bd;
    }
}
