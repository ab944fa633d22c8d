// Stand-in for the host framework: a captioned text field.
package istad.swing;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class LabeledField extends TextBox {

    public LabeledField() {
        super(false);
    }

    public String getValue() {
        return text();
    }

    public void setCaption(String str) {
        caption(str);
    }

    public void setColumns(int n) {
        columns(n);
    }

    /** With true, typed and set text turns to upper case. */
    public void setUpperCase(boolean b) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(!b ? null : new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
                super.insertString(fb, offs, str == null ? null : str.toUpperCase(), a);
            }

            @Override
            public void replace(FilterBypass fb, int offs, int len, String str, AttributeSet a) throws BadLocationException {
                super.replace(fb, offs, len, str == null ? null : str.toUpperCase(), a);
            }
        });
        if (b)
            text(text().toUpperCase());
    }

    public void setValue(String str) {
        text(str);
    }
}
