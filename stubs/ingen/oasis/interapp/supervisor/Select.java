// Stand-in for the host framework: the supervisor module's pickers. selectManufacturer is a modal pick
// list over CHSC_MANUFACTURERS.
package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Answers;
import istad.swing.Message;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class Select {

    private static final Select instance = new Select();

    public static Select getInstance() {
        return instance;
    }

    /**
     * Lets the user pick a manufacturer (active ones only when bActiveOnly; only those represented in
     * the territory when bTerritoryOnly and a territory is given). Null when cancelled. A queued answer
     * may be the manufacturer or its id.
     */
    public CHSC_MANUFACTURERS selectManufacturer(UserContext context, Component cmp, boolean bActiveOnly, boolean bTerritoryOnly,
            String strTerritoryID, int nType) {
        try {
            if (Answers.hasNext()) {
                Object o = Answers.next();
                return o instanceof String ? CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, (String) o) : (CHSC_MANUFACTURERS) o;
            }
            if (Answers.isQuiet())
                return null;
            boolean bTerritory = bTerritoryOnly && strTerritoryID != null && !strTerritoryID.trim().isEmpty();
            String sql = "SELECT MANUFACTURERID, MANUFACTURERNAME FROM CHSC_MANUFACTURERS m WHERE 1 = 1"
                    + (bActiveOnly ? " AND ACTIVE IN ('Y', 'S')" : "")
                    + (bTerritory ? " AND EXISTS (SELECT 1 FROM CHSC_MANUFACTURER_REPED_AT r WHERE r.MANUFACTURERID = m.MANUFACTURERID AND r.TERRITORYID = ?)" : "")
                    + " ORDER BY MANUFACTURERNAME";
            List<String> ids = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(sql)) {
                if (bTerritory)
                    ps.setString(1, strTerritoryID.trim());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        ids.add(rs.getString(1));
                        labels.add(rs.getString(2) + " (" + rs.getString(1) + ")");
                    }
                }
            }
            if (ids.isEmpty()) {
                Message.msg(cmp, "No manufacturers", "There is no manufacturer to select.");
                return null;
            }
            Object o = JOptionPane.showInputDialog(cmp, "Manufacturer:", "Select manufacturer", JOptionPane.QUESTION_MESSAGE, null,
                    labels.toArray(), labels.get(0));
            int n = labels.indexOf(o);
            return n < 0 ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, ids.get(n));
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Could not select a manufacturer", ex);
        }
    }
}
