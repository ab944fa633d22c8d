// Stand-in for the host framework: cell editor and renderer for percentages (5 shows as 5.00%; the edited value is a BigDecimal).
package istad.swing.jtable;

@SuppressWarnings("serial")
public class PercentEditor extends NumberEditor {
    @Override
    protected String pattern() {
        return "#,##0.00##";
    }

    @Override
    protected String format(Object value) {
        String s = super.format(value);
        return number(value) == null || value instanceof java.util.Date ? s : s + "%";
    }
}
