// Stand-in for the host framework: a right-aligned text field for percentages.
package istad.swing;

public class PercentField extends TextBox {

    public PercentField() {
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
