// Stand-in for the host framework: cell editor and renderer for right-aligned text.
package istad.swing.jtable;

import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class RightTextEditor extends TextEditor {
    @Override
    protected int alignment() {
        return SwingConstants.RIGHT;
    }
}
