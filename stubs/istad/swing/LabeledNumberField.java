// Stand-in for the host framework: a captioned, right-aligned number field.
package istad.swing;

import java.math.BigDecimal;

public class LabeledNumberField extends TextBox {

    public LabeledNumberField() {
        super(true);
    }

    /** The number shown (currency signs, commas and % ignored), or null when blank or not a number. */
    public BigDecimal getBigDecimalValue() {
        return number();
    }

    public void setCaption(String str) {
        caption(str);
    }

    public void setColumns(int n) {
        columns(n);
    }

    public void setValue(BigDecimal bd) {
        text(bd == null ? "" : bd.toPlainString());
    }

    public void setValue(String str) {
        text(str);
    }
}
