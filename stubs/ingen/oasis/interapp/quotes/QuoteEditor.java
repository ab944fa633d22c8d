// Stand-in for the host framework: the quoting module. Editing a quote shows a modal
// dialog with the quote's header (CHSC_QUOTE) and its lines (CHSC_QUOTELINE) in a table.
package ingen.oasis.interapp.quotes;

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

public class QuoteEditor {

    private static final QuoteEditor instance = new QuoteEditor();

    public static QuoteEditor getInstance() {
        return instance;
    }

    public void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID) {
        if (Answers.hasNext()) {
            Answers.next();
            return;
        }
        try {
            Connection conn = context.getAnyConnection();
            DefaultTableModel head = query(conn, "SELECT * FROM CHSC_QUOTE WHERE DBID = ? AND QUOTEID = ?", strDBID, nQuoteID);
            if (head.getRowCount() == 0) {
                Message.msg(cmp, "Quote not found", "Quote " + nQuoteID + " of database " + strDBID + " does not exist.");
                return;
            }
            if (Answers.isQuiet()) {
                // not shown: only the dialog's title is recorded (Answers.messages())
                Message.msg(cmp, "Quote " + nQuoteID + " (" + strDBID + ")");
                return;
            }
            JPanel pnlHead = new JPanel(new GridLayout(0, 4, 12, 2));
            for (int c = 0; c < head.getColumnCount(); c++) {
                Object o = head.getValueAt(0, c);
                pnlHead.add(new JLabel(head.getColumnName(c) + ":"));
                pnlHead.add(new JLabel(o == null ? "" : o.toString()));
            }
            JTable table = new JTable(query(conn, "SELECT * FROM CHSC_QUOTELINE WHERE DBID = ? AND QUOTEID = ? ORDER BY LINEIDN", strDBID, nQuoteID));
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            JScrollPane sp = new JScrollPane(table);
            sp.setPreferredSize(new Dimension(900, 300));
            JPanel pnl = new JPanel(new BorderLayout(0, 8));
            pnl.add(pnlHead, BorderLayout.NORTH);
            pnl.add(sp, BorderLayout.CENTER);
            JOptionPane.showMessageDialog(cmp, pnl, "Quote " + nQuoteID + " (" + strDBID + ")", JOptionPane.PLAIN_MESSAGE);
        } catch (SQLException ex) {
            Message.msg(cmp, "Could not show quote " + nQuoteID, ex);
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
