// Stand-in for the host framework: cell editor and renderer for centred text.
package istad.swing.jtable;

import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class CenterTextEditor extends TextEditor {
    @Override
    protected int alignment() {
        return SwingConstants.CENTER;
    }
}
