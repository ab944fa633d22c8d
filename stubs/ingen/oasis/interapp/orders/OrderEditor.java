// Stand-in for the host framework: the order entry module. Editing a purchase order shows a modal
// dialog with the order's header (CHSC_PO) and its lines (CHSC_POLINE) in a table.
package ingen.oasis.interapp.orders;

import istad.chs.UserContext;
import istad.swing.Answers;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class OrderEditor {

    private static final OrderEditor instance = new OrderEditor();

    public static OrderEditor getInstance() {
        return instance;
    }

    public void editPO(Component cmp, UserContext context, String strDBID, int nPOID) {
        showDocument(cmp, context, "Purchase order", "CHSC_PO", "POID", strDBID, nPOID);
    }

    /** The document's header row (strTable) and its lines (strTable + "LINE"), keyed by DBID and strKey. */
    public static void showDocument(Component cmp, UserContext context, String strWhat, String strTable, String strKey, String strDBID, int nID) {
        if (Answers.hasNext()) {
            Answers.next();
            return;
        }
        String strTitle = strWhat + " " + nID + " (" + strDBID + ")";
        try {
            Connection conn = context.getAnyConnection();
            DefaultTableModel head = query(conn, "SELECT * FROM " + strTable + " WHERE DBID = ? AND " + strKey + " = ?", strDBID, nID);
            if (head.getRowCount() == 0) {
                Message.msg(cmp, strWhat + " not found", strWhat + " " + nID + " of database " + strDBID + " does not exist.");
                return;
            }
            if (Answers.isQuiet()) {
                // not shown: only the dialog's title is recorded (Answers.messages())
                Message.msg(cmp, strTitle);
                return;
            }
            JPanel pnlHead = new JPanel(new GridLayout(0, 4, 12, 2));
            for (int c = 0; c < head.getColumnCount(); c++) {
                Object o = head.getValueAt(0, c);
                pnlHead.add(new JLabel(head.getColumnName(c) + ":"));
                pnlHead.add(new JLabel(o == null ? "" : o.toString()));
            }
            JTable table = new JTable(query(conn, "SELECT * FROM " + strTable + "LINE WHERE DBID = ? AND " + strKey + " = ? ORDER BY LINEIDN", strDBID, nID));
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            JScrollPane sp = new JScrollPane(table);
            sp.setPreferredSize(new Dimension(900, 300));
            JPanel pnl = new JPanel(new BorderLayout(0, 8));
            pnl.add(pnlHead, BorderLayout.NORTH);
            pnl.add(sp, BorderLayout.CENTER);
            JOptionPane.showMessageDialog(cmp, pnl, strTitle, JOptionPane.PLAIN_MESSAGE);
        } catch (SQLException ex) {
            Message.msg(cmp, "Could not show " + strWhat.toLowerCase() + " " + nID, ex);
        }
    }

    private static DefaultTableModel query(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                DefaultTableModel model = new DefaultTableModel(0, 0) {
                    @Override
                    public boolean isCellEditable(int row, int col) {
                        return false;
                    }
                };
                for (int i = 1; i <= md.getColumnCount(); i++)
                    model.addColumn(md.getColumnLabel(i));
                while (rs.next()) {
                    Object[] row = new Object[md.getColumnCount()];
                    for (int i = 0; i < row.length; i++)
                        row[i] = rs.getObject(i + 1);
                    model.addRow(row);
                }
                return model;
            }
        }
    }
}
