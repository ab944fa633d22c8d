// Stand-in for the host framework: the type-ahead popup under a part-number field. It lists the
// part numbers that start with the typed text, from the manufacturer's active price list (or, when
// not limited to it, from all of the manufacturer's lists); picking one fires an ActionEvent whose
// command is the part number.
package istad.chs.plu.display;

import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class ScrollablePopup extends JPopupMenu {

    /** At most this many part numbers are listed. */
    private static final int MAX_ROWS = 100;

    private final UserContext context;
    private final DBObject dboReference;
    private final boolean bActiveListOnly;
    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    private final Vector<ActionListener> listeners = new Vector<>();
    private JTextField tfInvoker;

    /** dboReference: the customer the lookup is for (or null); bActiveListOnly: only the list in force for this user. */
    public ScrollablePopup(UserContext context, DBObject dboReference, boolean bActiveListOnly) {
        this.context = context;
        this.dboReference = dboReference;
        this.bActiveListOnly = bActiveListOnly;
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(10);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                acceptSelected();
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    /** Hides the popup and reports the selected part number to the listeners. */
    public void acceptSelected() {
        String str = list.getSelectedValue();
        setVisible(false);
        if (str == null)
            return;
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, str);
        for (ActionListener l : new ArrayList<>(listeners))
            l.actionPerformed(e);
    }

    /** Puts the selected part number into the field (without accepting it), to type on from there. */
    public void expandSelected() {
        String str = list.getSelectedValue();
        if (str != null && tfInvoker != null)
            tfInvoker.setText(str);
    }

    /**
     * Loads the part numbers of the manufacturer's list that start with strPart ("*" matches any
     * run). Returns the index of the selected entry (the exact match, else the first), or -1 when
     * nothing matches.
     */
    public int locate(CHSC_MANUFACTURERS mfg, String strPart) {
        if (mfg == null || strPart == null || strPart.trim().isEmpty())
            return -1;
        List<String> parts = new ArrayList<>();
        try {
            List<String> pieces = new ArrayList<>();
            for (String strPiece : strPart.split("\\*", -1))
                pieces.add(Util.normalizePart(strPiece));
            String strPattern = String.join("%", pieces) + "%";
            String strSQL;
            Object[] params;
            if (bActiveListOnly) {
                PriceListContext plc = new PriceListContext(context);
                plc.setDBO(dboReference);
                plc.setManufacturerID(mfg.getManufacturerID());
                CHSC_MANUFACTURER_PARTS_LIST pl = plc.getPriceList();
                if (pl == null)
                    return -1;
                strSQL = "SELECT DISTINCT PARTNUMBER FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PARTSLISTIDN = ?"
                        + " AND PARTNUMBERNORMALIZED LIKE ? ORDER BY PARTNUMBER";
                params = new Object[] { pl.getDBID(), pl.getPartsListIDN(), strPattern };
            } else {
                strSQL = "SELECT DISTINCT d.PARTNUMBER FROM CHSC_MANUFACTURERPARTSLISTDATA d, CHSC_MANUFACTURER_PARTS_LIST l"
                        + " WHERE d.DBID = l.DBID AND d.PARTSLISTIDN = l.PARTSLISTIDN AND l.MANUFACTURERID = ?"
                        + " AND d.PARTNUMBERNORMALIZED LIKE ? ORDER BY d.PARTNUMBER";
                params = new Object[] { mfg.getManufacturerID(), strPattern };
            }
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strSQL)) {
                for (int i = 0; i < params.length; i++)
                    ps.setObject(i + 1, params[i]);
                ps.setMaxRows(MAX_ROWS);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next())
                        parts.add(rs.getString(1));
                }
            }
        } catch (Exception ex) {
            Debug.log(ex);
            return -1;
        }
        if (parts.isEmpty())
            return -1;
        int nFound = 0;
        for (int i = 0; i < parts.size(); i++)
            if (parts.get(i).equalsIgnoreCase(strPart.trim()))
                nFound = i;
        final int nSelected = nFound;
        onEDT(() -> {
            model.clear();
            parts.forEach(model::addElement);
            list.setSelectedIndex(nSelected);
            list.ensureIndexIsVisible(nSelected);
        });
        return nSelected;
    }

    public void selectNext() {
        move(1);
    }

    public void selectPrev() {
        move(-1);
    }

    private void move(int nStep) {
        if (model.isEmpty())
            return;
        int n = Math.max(0, Math.min(model.size() - 1, list.getSelectedIndex() + nStep));
        list.setSelectedIndex(n);
        list.ensureIndexIsVisible(n);
    }

    @Override
    public void setFocusable(boolean b) {
        super.setFocusable(b);
        list.setFocusable(b);
    }

    /** Shows the list under (x, y) of the part-number field; callable from any thread. */
    public void show(JTextField tf, int x, int y) {
        tfInvoker = tf;
        onEDT(() -> {
            if (tf.isShowing()) {
                setPopupSize(Math.max(tf.getWidth(), getPreferredSize().width), getPreferredSize().height);
                super.show(tf, x, y);
            }
        });
    }

    /** Callable from any thread (the lookup hides the popup from its own threads). */
    @Override
    public void setVisible(boolean b) {
        if (EventQueue.isDispatchThread())
            super.setVisible(b);
        else
            EventQueue.invokeLater(() -> super.setVisible(b));
    }

    private static void onEDT(Runnable r) {
        if (EventQueue.isDispatchThread())
            r.run();
        else
            EventQueue.invokeLater(r);
    }
}
