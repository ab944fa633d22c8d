// Stand-in for the host framework: the series editor of the configurator module (another host module).
// edit shows the series with its options and lets the description be changed and saved; createNew asks
// for a series code and description and saves a new series of the manufacturer.
package ingen.oasis.configurator;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Answers;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class SeriesEditor {

    /** Application code of the configurator (access rights). */
    private static final int APP_CONFIGURATOR = 4096;

    /**
     * Shows the series with its options; the description can be changed and saved. A queued answer
     * (istad.swing.Answers) is taken as the new description (null: close without saving).
     */
    public static void edit(Component cmp, String strDBID, String strSeriesID) {
        try {
            UserContext context = UserLogin.getContext(cmp, APP_CONFIGURATOR, 2);
            CFG_SERIES series = CFG_SERIES.getSeries(context, strDBID, strSeriesID);
            if (series == null) {
                Message.msg(cmp, "Series not found", "Series " + strSeriesID + " of database " + strDBID + " does not exist.");
                return;
            }
            String strDescription;
            if (Answers.hasNext()) {
                Object o = Answers.next();
                strDescription = o == null ? null : o.toString();
            } else if (Answers.isQuiet()) {
                return;
            } else {
                strDescription = showEditor(cmp, context, series);
            }
            if (strDescription != null) {
                UserContext contextSave = UserLogin.getContext(cmp, APP_CONFIGURATOR, 4);
                series.setDescription(strDescription);
                series.save(contextSave.getAnyConnection());
                contextSave.commit();
            }
        } catch (Exception ex) {
            Message.msg(cmp, "Could not edit series", ex);
        }
    }

    /**
     * Asks for the code and description of a new series and saves it for the manufacturer. Queued
     * answers (istad.swing.Answers) are the series code (null: cancel), then the description.
     */
    public static void createNew(Component cmp, CHSC_MANUFACTURERS mfg) {
        try {
            UserContext context = UserLogin.getContext(cmp, APP_CONFIGURATOR, 1);
            String strCode;
            String strDescription;
            if (Answers.hasNext()) {
                Object o = Answers.next();
                strCode = o == null ? null : o.toString();
                Object d = strCode != null && Answers.hasNext() ? Answers.next() : null;
                strDescription = d == null ? "" : d.toString();
            } else if (Answers.isQuiet()) {
                return;
            } else {
                String[] astr = askNew(cmp, mfg);
                strCode = astr == null ? null : astr[0];
                strDescription = astr == null ? null : astr[1];
            }
            if (mfg == null || strCode == null || strCode.trim().isEmpty())
                return;
            strCode = strCode.trim();
            for (CFG_SERIES s : CFG_SERIES.getSeriesForManufacturer(context, mfg.getManufacturerID(), false)) {
                if (s.getSeries() != null && s.getSeries().trim().equalsIgnoreCase(strCode)) {
                    Message.msg(cmp, "Series exists", "Series " + strCode + " already exists for " + mfg.getManufacturerName() + ".");
                    return;
                }
            }
            CFG_SERIES series = new CFG_SERIES(context, mfg);
            series.setSeries(strCode);
            series.setDescription(strDescription);
            series.setActive(true);
            series.save(context.getAnyConnection());
            context.commit();
        } catch (Exception ex) {
            Message.msg(cmp, "Could not create new series", ex);
        }
    }

    private static JDialog newDialog(Component cmp, String strTitle) {
        Window owner = cmp == null ? null : cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp);
        JDialog dlg = new JDialog(owner, strTitle, JDialog.DEFAULT_MODALITY_TYPE);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        return dlg;
    }

    /** The modal editor; returns the description to save, or null when closed without saving. */
    private static String showEditor(Component cmp, UserContext context, CFG_SERIES series) throws SQLException {
        JDialog dlg = newDialog(cmp, "Series Editor: " + series.getSeries());
        JPanel pnlTop = new JPanel(new GridLayout(0, 2, 6, 2));
        pnlTop.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JTextField tfDescription = new JTextField(series.getDescription(), 40);
        String[][] astrInfo = { { "Series", series.getSeries() }, { "Manufacturer", series.getManufacturerID() },
            { "Product class", series.getProductClass() }, { "Active", series.isActive() ? "Yes" : "No" },
            { "Effective end", String.valueOf(series.getEffectiveEnd()) }, { "Base cost", String.valueOf(series.getBaseCost()) },
            { "Base sell", String.valueOf(series.getBaseSell()) }, { "Overageable sell", String.valueOf(series.getOverageableSell()) } };
        for (String[] astr : astrInfo) {
            pnlTop.add(new JLabel(astr[0]));
            pnlTop.add(new JLabel(astr[1]));
        }
        pnlTop.add(new JLabel("Description"));
        pnlTop.add(tfDescription);

        DefaultTableModel model = new DefaultTableModel(new String[] { "#", "Type", "UID", "Description", "Required", "Items" }, 0) {
            @Override
            public boolean isCellEditable(int nRow, int nCol) {
                return false;
            }
        };
        int n = 1;
        for (CFG_SERIES_OPTION o : series.getOptions(context)) {
            StringBuilder sb = new StringBuilder();
            for (CFG_SERIES_OPTIONLIST item : o.getOptionList(context))
                sb.append(sb.length() == 0 ? "" : "; ").append(item.getItemCode()).append(" = ").append(item.getDescription());
            model.addRow(new Object[] { n++, o.isListOption() ? "List" : "Dash", o.getOptionUID(), o.getDescription(),
                o.isRequired() ? "Yes" : "No", sb.toString() });
        }

        String[] astrResult = new String[1];
        JButton cmdSave = new JButton("Save");
        cmdSave.addActionListener(e -> {
            astrResult[0] = tfDescription.getText();
            dlg.dispose();
        });
        JButton cmdClose = new JButton("Close");
        cmdClose.addActionListener(e -> dlg.dispose());
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(cmdSave);
        pnlButtons.add(cmdClose);

        dlg.getContentPane().add(pnlTop, BorderLayout.NORTH);
        dlg.getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        dlg.setSize(700, 450);
        dlg.setLocationRelativeTo(cmp);
        dlg.setVisible(true);
        return astrResult[0];
    }

    /** The modal question for a new series; returns { code, description }, or null when cancelled. */
    private static String[] askNew(Component cmp, CHSC_MANUFACTURERS mfg) {
        JDialog dlg = newDialog(cmp, "New series" + (mfg == null ? "" : " for " + mfg.getManufacturerName()));
        JTextField tfCode = new JTextField(15);
        JTextField tfDescription = new JTextField(40);
        JPanel pnlFields = new JPanel(new GridLayout(0, 2, 6, 2));
        pnlFields.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        pnlFields.add(new JLabel("Series"));
        pnlFields.add(tfCode);
        pnlFields.add(new JLabel("Description"));
        pnlFields.add(tfDescription);

        String[][] aastrResult = new String[1][];
        JButton cmdOk = new JButton("OK");
        cmdOk.addActionListener(e -> {
            aastrResult[0] = new String[] { tfCode.getText(), tfDescription.getText() };
            dlg.dispose();
        });
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> dlg.dispose());
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);

        dlg.getContentPane().add(pnlFields, BorderLayout.CENTER);
        dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        dlg.getRootPane().setDefaultButton(cmdOk);
        dlg.pack();
        dlg.setLocationRelativeTo(cmp);
        dlg.setVisible(true);
        return aastrResult[0];
    }
}
