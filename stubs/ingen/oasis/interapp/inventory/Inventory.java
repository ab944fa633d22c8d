// Stand-in for the host framework: the inventory module. Available-to-promise is read from the stock
// column (STOCK) of the part in the manufacturer's active orders price list.
package ingen.oasis.interapp.inventory;

import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {

    private static final Inventory instance = new Inventory();

    public static Inventory getInstance() {
        return instance;
    }

    /** The part's STOCK in the manufacturer's active orders list as a whole number; 0 when blank or not numeric. */
    public int getAvailableToPromise(UserContext context, int nWarehouse, Object location, String strManufacturerID, String strPartNumber) {
        Map<String, Object> row = stockRow(context, ordersList(context, strManufacturerID), strPartNumber);
        Object o = row == null ? null : row.get("STOCK");
        if (o == null)
            return 0;
        try {
            return new BigDecimal(o.toString().trim().replace(",", "")).intValue();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** The manufacturer's active orders price list for the user's territory, or null. */
    static CHSC_MANUFACTURER_PARTS_LIST ordersList(UserContext context, String strManufacturerID) {
        PriceListContext plc = new PriceListContext(context);
        plc.setManufacturerID(strManufacturerID);
        plc.setForQuotes(false);
        return plc.getPriceList();
    }

    /** The stock columns (PARTNUMBER, DESCRIPTION, STOCK, LEADTIMET, STANDARDCARTON) of the part in the list, or null. */
    static Map<String, Object> stockRow(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) {
        if (list == null || strPartNumber == null)
            return null;
        String sql = "SELECT PARTNUMBER, DESCRIPTION, STOCK, LEADTIMET, STANDARDCARTON FROM CHSC_MANUFACTURERPARTSLISTDATA"
                + " WHERE DBID = ? AND PARTSLISTIDN = ? AND PARTNUMBER = ?";
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(sql)) {
            ps.setString(1, list.getDBID());
            ps.setInt(2, list.getPartsListIDN());
            ps.setString(3, strPartNumber.trim());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next())
                    return null;
                Map<String, Object> row = new LinkedHashMap<>();
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                return row;
            }
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not read the stock of " + strPartNumber, ex);
        }
    }
}
