// Stand-in for the host framework: the modal table window the stand-in reports show their rows in.
package istad.chs.reports.standard;

import istad.chs.UserLogin;
import istad.swing.Answers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

class ReportTable {

    /** The rows of the query (values as parameters), on the signed-in session. */
    static List<Object[]> query(String strSQL, Object... params) throws SQLException {
        List<Object[]> rows = new ArrayList<>();
        try (PreparedStatement ps = UserLogin.getContext().getAnyConnection().prepareStatement(strSQL)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                int nCols = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[nCols];
                    for (int i = 0; i < nCols; i++)
                        row[i] = rs.getObject(i + 1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Shows the rows in a modal window; a queued answer closes it at once, quiet or headless it is not shown. */
    static void show(Component cmp, String strTitle, String strHeading, String[] columns, List<Object[]> rows) {
        if (Answers.hasNext()) {
            Answers.next();
            return;
        }
        if (Answers.isQuiet() || GraphicsEnvironment.isHeadless())
            return;
        DefaultTableModel model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Class<?> getColumnClass(int c) {
                for (int r = 0; r < getRowCount(); r++)
                    if (getValueAt(r, c) != null)
                        return getValueAt(r, c).getClass();
                return Object.class;
            }
        };
        rows.forEach(model::addRow);
        JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        JDialog dlg = new JDialog(cmp == null ? null : SwingUtilities.getWindowAncestor(cmp), strTitle, JDialog.ModalityType.APPLICATION_MODAL);
        JLabel lbl = new JLabel(strHeading + " (" + rows.size() + " rows)");
        lbl.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JButton cmdClose = new JButton("Close");
        cmdClose.addActionListener(e -> dlg.dispose());
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdClose);
        dlg.add(lbl, BorderLayout.NORTH);
        dlg.add(new JScrollPane(table), BorderLayout.CENTER);
        dlg.add(pnlButtons, BorderLayout.SOUTH);
        dlg.getRootPane().setDefaultButton(cmdClose);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setSize(720, 420);
        dlg.setLocationRelativeTo(cmp);
        dlg.setVisible(true);
    }
}
