// Stand-in for the host framework's manufacturer finder (another module): a modal list of the
// manufacturers in CHSC_MANUFACTURERS, narrowed by a filter, to pick one or more from.
package ingen.oasis.manufacturers;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Answers;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ManufacturerFind {

    /**
     * The manufacturers picked, or null when cancelled. A queued Answers entry (an array of
     * manufacturers, one manufacturer, or null) is returned instead; quiet or headless, null.
     */
    public static CHSC_MANUFACTURERS[] activate(Component cmp) {
        if (Answers.hasNext()) {
            Object o = Answers.next();
            return o instanceof CHSC_MANUFACTURERS m ? new CHSC_MANUFACTURERS[] { m } : (CHSC_MANUFACTURERS[]) o;
        }
        if (Answers.isQuiet() || GraphicsEnvironment.isHeadless())
            return null;
        CHSC_MANUFACTURERS[] all;
        try {
            all = CHSC_MANUFACTURERS_Factory.getInstance().loadObjects(UserLogin.getContext(),
                    "SELECT " + CHSC_MANUFACTURERS.getSelectListS() + " FROM CHSC_MANUFACTURERS ORDER BY MANUFACTURERNAME");
        } catch (SQLException ex) {
            Message.msg(cmp, "Could not load the manufacturers", ex);
            return null;
        }
        DefaultListModel<CHSC_MANUFACTURERS> model = new DefaultListModel<>();
        JList<CHSC_MANUFACTURERS> list = new JList<>(model);
        JTextField tfFilter = new JTextField(20);
        Runnable filter = () -> {
            String str = tfFilter.getText().trim().toLowerCase();
            model.clear();
            for (CHSC_MANUFACTURERS m : all)
                if (str.isEmpty() || contains(m.getManufacturerName(), str) || contains(m.getManufacturerID(), str) || contains(m.getDisplayID(), str))
                    model.addElement(m);
        };
        filter.run();
        tfFilter.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { filter.run(); }
            public void removeUpdate(DocumentEvent e) { filter.run(); }
            public void changedUpdate(DocumentEvent e) { filter.run(); }
        });
        JDialog dlg = new JDialog(cmp == null ? null : SwingUtilities.getWindowAncestor(cmp), "Find Manufacturers", JDialog.ModalityType.APPLICATION_MODAL);
        CHSC_MANUFACTURERS[][] chosen = { null };
        JButton cmdOk = new JButton("Ok");
        JButton cmdCancel = new JButton("Cancel");
        cmdOk.addActionListener(e -> {
            List<CHSC_MANUFACTURERS> sel = list.getSelectedValuesList();
            chosen[0] = sel.toArray(new CHSC_MANUFACTURERS[0]);
            dlg.dispose();
        });
        cmdCancel.addActionListener(e -> dlg.dispose());
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    cmdOk.doClick();
            }
        });
        JPanel pnlTop = new JPanel(new BorderLayout(6, 6));
        pnlTop.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        pnlTop.add(new JLabel("Name or ID contains:"), BorderLayout.WEST);
        pnlTop.add(tfFilter, BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);
        dlg.add(pnlTop, BorderLayout.NORTH);
        dlg.add(new JScrollPane(list), BorderLayout.CENTER);
        dlg.add(pnlButtons, BorderLayout.SOUTH);
        dlg.getRootPane().setDefaultButton(cmdOk);
        istad.swing.GUI.addESCListener(dlg, cmdCancel);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setSize(420, 440);
        dlg.setLocationRelativeTo(cmp);
        dlg.setVisible(true);
        return chosen[0];
    }

    private static boolean contains(String str, String strLower) {
        return str != null && str.toLowerCase().contains(strLower);
    }
}
