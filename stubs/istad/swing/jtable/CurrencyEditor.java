// Stand-in for the host framework: cell editor and renderer for money (two decimals at least; the edited value is a BigDecimal).
package istad.swing.jtable;

@SuppressWarnings("serial")
public class CurrencyEditor extends NumberEditor {
    @Override
    protected String pattern() {
        return "#,##0.00##";
    }
}
