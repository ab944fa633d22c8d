// Stand-in for the host framework: a right-aligned text field for a number.
package istad.swing;

import java.math.BigDecimal;

public class NumberField extends TextBox {

    public NumberField() {
        super(true);
    }

    /** The number shown (currency signs and commas ignored), or null when blank or not a number. */
    public BigDecimal getBigDecimalValue() {
        return number();
    }

    public void setColumns(int n) {
        columns(n);
    }

    public void setText(String str) {
        text(str);
    }

    public void setValue(BigDecimal bd) {
        text(bd == null ? "" : bd.toPlainString());
    }
}
