// Stand-in for the host framework's item location report (another module): a modal list of the
// orders (CHSC_PO / CHSC_POLINE) that hold the manufacturer's part.
package istad.chs.reports.standard;

import istad.swing.Message;

import java.awt.Component;
import java.sql.SQLException;
import java.util.List;

public class ItemLocation_Dialog {

    public static void activate(Component cmp, String strManufacturerID, String strPartNumber) {
        List<Object[]> rows;
        try {
            rows = ReportTable.query("SELECT po.PONUMBER, po.PROJECT, po.DISTRIBUTORID, po.ENTRYDATE, l.QUANTITY, l.NETPRICE"
                    + " FROM CHSC_PO po, CHSC_POLINE l WHERE po.DBID = l.DBID AND po.POID = l.POID"
                    + " AND l.MANUFACTURERID = ? AND l.PARTNUMBER = ? ORDER BY po.ENTRYDATE DESC, po.PONUMBER",
                    strManufacturerID, strPartNumber);
        } catch (SQLException ex) {
            Message.msg(cmp, "Could not load the item locations", ex);
            return;
        }
        ReportTable.show(cmp, "Item Location: " + strPartNumber, "Orders holding " + strPartNumber + " of manufacturer " + strManufacturerID,
                new String[] { "PO Number", "Project", "Customer", "Entry Date", "Quantity", "Net Price" }, rows);
    }
}
