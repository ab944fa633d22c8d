// Stand-in for the host framework's product sales report (another module): a modal list of the
// sales per manufacturer and part from the order lines (CHSC_POLINE).
package istad.chs.reports.standard;

import istad.swing.Message;

import java.awt.Component;
import java.sql.SQLException;
import java.util.List;

public class ProductSales {

    public static void activate(Component cmp) {
        List<Object[]> rows;
        try {
            rows = ReportTable.query("SELECT l.MANUFACTURERID, m.MANUFACTURERNAME, l.PARTNUMBER, SUM(l.QUANTITY), SUM(l.QUANTITY * l.NETPRICE)"
                    + " FROM CHSC_POLINE l LEFT JOIN CHSC_MANUFACTURERS m ON m.MANUFACTURERID = l.MANUFACTURERID"
                    + " GROUP BY l.MANUFACTURERID, m.MANUFACTURERNAME, l.PARTNUMBER ORDER BY l.MANUFACTURERID, l.PARTNUMBER");
        } catch (SQLException ex) {
            Message.msg(cmp, "Could not load the product sales", ex);
            return;
        }
        ReportTable.show(cmp, "Product Sales", "Sales by manufacturer and part (from orders)",
                new String[] { "Manufacturer", "Name", "Part", "Quantity", "Sales" }, rows);
    }
}
