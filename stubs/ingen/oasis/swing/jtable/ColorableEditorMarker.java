// Stand-in for the host framework: a cell value with the foreground/background colour and tool tip the table shows it with.
package ingen.oasis.swing.jtable;

import java.awt.Color;

public class ColorableEditorMarker extends istad.swing.jtable.ColorableEditorMarker {

    public void setValue(Object value) {
        this.value = value;
    }

    public void setRendererFG(Color color) {
        colorFG = color;
    }

    public void setRendererBG(Color color) {
        colorBG = color;
    }

    public void setToolTipText(String str) {
        strToolTip = str;
    }
}
