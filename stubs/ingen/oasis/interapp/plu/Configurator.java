// Stand-in for the host framework: the configurator module's entry point. A part number is parsed
// against the manufacturer's series; with no part number (or one that does not parse, when the user
// asked on the event thread) a modal dialog lets the user pick a series and one item per list option.
package ingen.oasis.interapp.plu;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.configurator.data.Series;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Answers;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Configurator {

    private static final Configurator instance = new Configurator();

    public static Configurator getInstance() {
        return instance;
    }

    public Part getConfiguratorPart(UserContext context, int nLevel, String strManufacturerID, String strPartNumber) {
        try {
            PriceListContext plc = new PriceListContext(context);
            plc.setManufacturerID(strManufacturerID);
            CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
            CFG_SERIES[] series = CFG_SERIES.getSeriesForManufacturer(context, strManufacturerID, true);
            if (series == null || series.length == 0)
                return null;
            String strPart = strPartNumber == null ? "" : strPartNumber.trim();
            if (!strPart.isEmpty()) {
                Part part = parse(context, list, series, strPart);
                if (part != null || !SwingUtilities.isEventDispatchThread())
                    return part;
            }
            if (Answers.hasNext()) {
                Object o = Answers.next();
                return o instanceof String ? parse(context, list, series, (String) o) : (Part) o;
            }
            if (Answers.isQuiet())
                return null;
            Object[] choice = new Object[1];
            if (SwingUtilities.isEventDispatchThread())
                choice[0] = ask(context, strManufacturerID, series, strPart);
            else
                SwingUtilities.invokeAndWait(() -> choice[0] = ask(context, strManufacturerID, series, strPart));
            if (choice[0] == null)
                return null;
            Object[] sp = (Object[]) choice[0];
            return new Series(context, (CFG_SERIES) sp[0]).parseForPart(list, null, (String) sp[1]);
        } catch (Exception ex) {
            throw new IllegalStateException("Could not configure " + strPartNumber + " of manufacturer " + strManufacturerID, ex);
        }
    }

    /** The valid part the number gives in the series it starts with (longest series name first), or null. */
    private Part parse(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, CFG_SERIES[] series, String strPart) {
        CFG_SERIES[] sorted = series.clone();
        Arrays.sort(sorted, Comparator.comparingInt((CFG_SERIES s) -> s.getSeries() == null ? 0 : s.getSeries().length()).reversed());
        for (CFG_SERIES s : sorted) {
            if (s.getSeries() == null || !strPart.toUpperCase().startsWith(s.getSeries().trim().toUpperCase()))
                continue;
            try {
                ingen.oasis.configurator.data.Part part = new Series(context, s).parseForPart(list, null, strPart);
                if (part != null && part.isValid())
                    return part;
            } catch (Exception ex) {
                // the number does not configure in this series: try the next one
            }
        }
        return null;
    }

    /** The modal dialog: returns {series, part number} or null when cancelled. */
    private Object[] ask(UserContext context, String strManufacturerID, CFG_SERIES[] series, String strPart) {
        JComboBox<String> cbSeries = new JComboBox<>();
        int nSel = 0;
        for (int i = 0; i < series.length; i++) {
            String str = series[i].getSeries();
            cbSeries.addItem(series[i].getDescription() == null ? str : str + " - " + series[i].getDescription());
            if (str != null && strPart.toUpperCase().startsWith(str.trim().toUpperCase()))
                nSel = i;
        }
        cbSeries.setSelectedIndex(nSel);
        JPanel pnlOptions = new JPanel(new GridLayout(0, 2, 6, 4));
        JLabel lblPart = new JLabel();
        List<Supplier<String>> codes = new ArrayList<>();
        Runnable build = () -> {
            StringBuilder sb = new StringBuilder(series[cbSeries.getSelectedIndex()].getSeries());
            for (Supplier<String> c : codes)
                sb.append(c.get());
            lblPart.setText(sb.toString().replaceAll("-+$", ""));
        };
        Runnable fill = () -> {
            pnlOptions.removeAll();
            codes.clear();
            try {
                for (CFG_SERIES_OPTION opt : series[cbSeries.getSelectedIndex()].getOptions(context))
                    addOption(context, opt, pnlOptions, codes, build);
            } catch (Exception ex) {
                pnlOptions.add(new JLabel("Options could not be read: " + ex.getMessage()));
            }
            build.run();
            Window w = SwingUtilities.getWindowAncestor(pnlOptions);
            if (w != null)
                w.pack();
        };
        cbSeries.addActionListener(e -> fill.run());
        fill.run();
        JPanel pnl = new JPanel(new BorderLayout(0, 8));
        pnl.add(cbSeries, BorderLayout.NORTH);
        pnl.add(pnlOptions, BorderLayout.CENTER);
        pnl.add(lblPart, BorderLayout.SOUTH);
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        int n = JOptionPane.showConfirmDialog(owner, pnl, "Configure a part of " + strManufacturerID,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        return n == JOptionPane.OK_OPTION ? new Object[] { series[cbSeries.getSelectedIndex()], lblPart.getText() } : null;
    }

    /** One row of the dialog: a dash adds "-", a list option a choice of its items, any other option a text field. */
    private void addOption(UserContext context, CFG_SERIES_OPTION opt, JPanel pnl, List<Supplier<String>> codes, Runnable build) throws Exception {
        if ("D".equals(opt.getOptionType())) {
            codes.add(() -> "-");
            return;
        }
        pnl.add(new JLabel(opt.getDescription() == null ? opt.getOptionUID() : opt.getDescription()));
        if (opt.isListOption()) {
            List<String> values = new ArrayList<>();
            JComboBox<String> cb = new JComboBox<>();
            if (!opt.isRequired()) {
                values.add("");
                cb.addItem("(none)");
            }
            CFG_SERIES_OPTIONLIST[] items = opt.getOptionList(context);
            for (CFG_SERIES_OPTIONLIST item : items == null ? new CFG_SERIES_OPTIONLIST[0] : items) {
                values.add(item.getItemCode() == null ? "" : item.getItemCode());
                cb.addItem(item.getDescription() == null ? item.getItemCode() : item.getItemCode() + " - " + item.getDescription());
            }
            cb.addActionListener(e -> build.run());
            pnl.add(cb);
            codes.add(() -> cb.getSelectedIndex() < 0 ? "" : values.get(cb.getSelectedIndex()));
        } else {
            JTextField tf = new JTextField(8);
            tf.addActionListener(e -> build.run());
            tf.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    build.run();
                }
            });
            pnl.add(tf);
            codes.add(() -> tf.getText().trim());
        }
    }
}
