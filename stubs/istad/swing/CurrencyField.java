// Stand-in for the host framework: a right-aligned text field for money amounts.
package istad.swing;

public class CurrencyField extends TextBox {

    public CurrencyField() {
        super(true);
    }

    public String getText() {
        return text();
    }

    public void setColumns(int n) {
        columns(n);
    }

    public void setText(String str) {
        text(str);
    }
}
