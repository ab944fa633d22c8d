// Stand-in for the host framework: the manufacturer stock status window, a modal dialog showing the
// stock fields (STOCK, LEADTIMET, STANDARDCARTON) of the part in the manufacturer's active orders list.
package ingen.oasis.interapp.inventory;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Answers;

import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MFGStockStatus {

    private static final MFGStockStatus instance = new MFGStockStatus();

    public static MFGStockStatus getInstance() {
        return instance;
    }

    public void showStockStatus(Panel pnl, CHSC_MANUFACTURERS mfg, String strPartNumber) {
        if (Answers.hasNext()) {
            Answers.next();
            return;
        }
        if (Answers.isQuiet())
            return;
        UserContext context = UserLogin.getContext();
        CHSC_MANUFACTURER_PARTS_LIST list = Inventory.ordersList(context, mfg.getManufacturerID());
        Map<String, Object> row = Inventory.stockRow(context, list, strPartNumber);
        JPanel p = new JPanel(new GridLayout(0, 2, 12, 4));
        if (list == null)
            p.add(new JLabel(mfg.getManufacturerName() + " has no active orders price list."));
        else if (row == null)
            p.add(new JLabel("Part " + strPartNumber + " is not in price list " + list.getName() + "."));
        else {
            String[][] fields = { { "Part", "PARTNUMBER" }, { "Description", "DESCRIPTION" }, { "Stock", "STOCK" },
                    { "Lead time", "LEADTIMET" }, { "Standard carton", "STANDARDCARTON" } };
            for (String[] f : fields) {
                Object o = row.get(f[1]);
                p.add(new JLabel(f[0] + ":"));
                p.add(new JLabel(o == null ? "" : o instanceof java.math.BigDecimal ? ((java.math.BigDecimal) o).stripTrailingZeros().toPlainString() : o.toString()));
            }
        }
        JOptionPane.showMessageDialog(pnl, p, "Stock status: " + mfg.getManufacturerName() + " " + strPartNumber, JOptionPane.INFORMATION_MESSAGE);
    }
}
