// Stand-in for the host framework: a cell value wrapped with the colours and tool tip the istad.swing.jtable renderers show it with.
package istad.swing.jtable;

import java.awt.Color;

public class ColorableEditorMarker {
    protected Object value;
    protected Color colorFG;
    protected Color colorBG;
    protected String strToolTip;

    /** The wrapped cell value. */
    public Object getValue() {
        return value;
    }

    static Object unwrap(Object o) {
        return o instanceof ColorableEditorMarker ? ((ColorableEditorMarker) o).value : o;
    }
}
