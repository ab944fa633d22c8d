// Stand-in for the host framework: a taskbar link (underlined text); a click fires the listeners.
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class Link extends JComponent {

    private final JLabel lbl = new JLabel();
    private String strCaption = "";
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public Link() {
        setLayout(new BorderLayout());
        lbl.setForeground(new Color(0, 0, 204));
        lbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ActionEvent ae = new ActionEvent(Link.this, ActionEvent.ACTION_PERFORMED, strCaption);
                for (ActionListener l : listeners)
                    l.actionPerformed(ae);
            }
        });
        add(lbl, BorderLayout.CENTER);
    }

    /** The link's text, indented nIndent steps. */
    public void setCaption(String str, int nIndent) {
        strCaption = str;
        lbl.setText("<html><u>" + str + "</u></html>");
        lbl.setBorder(BorderFactory.createEmptyBorder(0, 12 * Math.max(0, nIndent), 0, 0));
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }
}
