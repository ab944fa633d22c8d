/*
 * Tests the New From History feature, which builds a price list from a manufacturer's past order
 * or quote lines in a date range and opens it in the PriceListEditor. Each test first calls data()
 * to fill the database, then create() to run the feature from a PricingListPanel. The feature
 * action runs on its own thread, while the test finds the dialog, fills it on the event thread and
 * presses Create. The results are read back through parts() as min, avg and max columns, or
 * through the messages recorded by Answers.
 */
package ingen.oasis.pricing.nfh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.PricingListPanel;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.dc.Pricing;
import ingen.oasis.pricing.dc.pricing.Manufacturer;
import ingen.oasis.pricing.dc.pricing.PriceList;
import ingen.oasis.pricing.feature.NewFromHistory;
import ingen.oasis.pricing.feature.nfh.NewFromHistory_dialog;
import ingen.oasis.pricing.ple.PriceListEditor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.Answers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NewFromHistoryTest {

    /**
     * Connection opened by data(); every test calls data() before create() or parts() use it.
     */
    UserContext c;

    /**
     * Closes the windows a test leaves open, because find(Class) returns the first showing window
     * of a class and would otherwise pick up a leftover dialog or editor.
     */
    @AfterEach
    void dispose() throws Exception {
        TestDB.closeWindows();
    }

    /** ACME orders and quotes in 2025 (and older ones), a list to select, and another manufacturer's line. */
    void data() throws Exception {
        c = TestDB.open();
        new Boot().registerFeatures(new BootSequence());
        TestDB.manufacturer(c, "ACME", "Acme Lighting");
        TestDB.priceList(c, 1, "ACME", "Spring");
        // Two orders fall inside the first test's timeframe, one of them late on its last day, so
        // the end date must cover the whole day; the third is late on the day before the start and
        // must stay out.
        TestDB.exec(c, "INSERT INTO CHSC_PO (DBID, POID, ENTRYDATE) VALUES ('1', 1, TIMESTAMP '2025-03-10 10:00:00'), ('1', 2, TIMESTAMP '2025-12-31 23:00:00'), ('1', 3, TIMESTAMP '2024-12-31 23:00:00')");
        String po = "INSERT INTO CHSC_POLINE (DBID, POID, LINEIDN, MANUFACTURERID, PARTNUMBER, DESCRIPTION, NETPRICE, COMMISSION, COMMISSIONPD, BUYSELL) VALUES ('1', ?, ?, ?, ?, 'x', ?, ?, ?, ?)";
        // Columns are POID, LINEIDN, manufacturer, part, net price, commission, commission type
        // and buy/sell. The expected lists leave out LOT-1, D-400 (a '$' commission), E-500 (net
        // price 0) and F-600 (manufacturer BOLT).
        Object[][] lines = { { 1, 1, "ACME", "A-100", 100, 10, "%", "Y" }, { 2, 1, "ACME", "A-100", 120, 8, "%", "Y" }, { 2, 2, "ACME", "B-200", 30, 5, "%", "N" },
            { 3, 1, "ACME", "A-100", 500, 5, "%", "Y" }, { 3, 2, "ACME", "C-300", 7, 5, "%", "N" }, { 1, 2, "ACME", "LOT-1", 9, 5, "%", "N" },
            { 1, 3, "ACME", "D-400", 9, 5, "$", "N" }, { 1, 4, "ACME", "E-500", 0, 5, "%", "N" }, { 1, 5, "BOLT", "F-600", 9, 5, "%", "N" } };
        for (Object[] l : lines)
            TestDB.exec(c, po, l);
        // Only quote 1 lies in the quotes test's one-day range; quote 2 is years older, so its
        // E-500 line never counts.
        TestDB.exec(c, "INSERT INTO CHSC_QUOTE (DBID, QUOTEID, BIDDATE) VALUES ('1', 1, TIMESTAMP '2025-05-01 09:00:00'), ('1', 2, TIMESTAMP '2022-05-01 09:00:00')");
        String q = "INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEIDN, MANUFACTURERID, PARTNUMBER, DISTRIBUTORPRICE, DISTRIBUTORCOMMISSION, DISTRIBUTORCOMMISSIONPD, COST, BUYSELL)"
                + " VALUES ('1', ?, ?, 'ACME', ?, ?, ?, ?, ?, ?)";
        // Columns are QUOTEID, LINEIDN, part, price, commission, commission type, cost and
        // buy/sell; D-400 has three lines and the '$' line is left out of the result.
        Object[][] qlines = { { 1, 1, "A-100", 90, 10, "%", 60, "Y" }, { 1, 2, "D-400", 45, 6, "%", 30, "Y" }, { 1, 3, "D-400", 55, 8, "%", 40, "N" },
            { 1, 4, "D-400", 99, 8, "$", 40, "Y" }, { 1, 5, "LOT-2", 9, 5, "%", 3, "Y" }, { 2, 1, "E-500", 9, 6, "%", 3, "Y" } };
        for (Object[] l : qlines)
            TestDB.exec(c, q, l);
        c.commit();
    }

    /** Runs the feature from the Pricing panel with Acme (or its list) selected; fills the dialog and presses Create. */
    NewFromHistory_dialog create(boolean bList, boolean bQuotes, String from, String to) throws Exception {
        PricingListPanel p = new PricingListPanel();
        new JFrame().add(p);
        p.setData(new DBObject[] { CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(c, "ACME") }, "");
        Manufacturer m = find(p, Manufacturer.class).get(0);
        // Expands the manufacturer node, so its PriceList child exists among the panel's
        // components for the find below.
        if (bList)
            m.toggleItems();
        find(p, Pricing.class).get(0).getSelectionModel().setSelected(bList ? find(p, PriceList.class).get(0) : m);
        // The action runs on a separate thread so this thread can find, fill and submit the dialog
        // while the action waits on it.
        new Thread(() -> new NewFromHistory().action(new FeatureAction(null, p, p, null))).start();
        NewFromHistory_dialog d = (NewFromHistory_dialog) waitFor(() -> find(NewFromHistory_dialog.class));
        // The radio choice, both dates and the Create click are done together on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            button(d, bQuotes ? "Quotes" : "Orders").setSelected(true);
            List<JTextField> f = find(d, JTextField.class); // manufacturer, from, to
            f.get(1).setText(from);
            f.get(2).setText(to);
            button(d, "Create").doClick();
        });
        return d;
    }

    /**
     * Matches the exact button text; orElseThrow fails the test with NoSuchElementException when
     * no such button exists.
     */
    static AbstractButton button(Container d, String text) {
        return find(d, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /**
     * Depth-first walk in component order, including nested containers; create() relies on this
     * order when it takes text fields 1 and 2.
     */
    static <T> List<T> find(Container c, Class<T> cls) {
        List<T> al = new ArrayList<>();
        for (Component cmp : c.getComponents()) {
            if (cls.isInstance(cmp))
                al.add(cls.cast(cmp));
            if (cmp instanceof Container)
                al.addAll(find((Container) cmp, cls));
        }
        return al;
    }

    /**
     * Skips hidden or disposed windows and returns null when none matches, which lets waitFor keep
     * polling.
     */
    static Window find(Class<?> cls) {
        for (Window w : Window.getWindows())
            if (cls.isInstance(w) && w.isShowing())
                return w;
        return null;
    }

    /**
     * Polls at most 400 times, 50 ms apart (about 20 s). Any non-null result ends the wait, so
     * callers return "" to signal that a condition holds.
     */
    static Object waitFor(java.util.function.Supplier<Object> s) throws InterruptedException {
        for (int n = 0; n < 400; n++) {
            Object o = s.get();
            if (o != null)
                return o;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Each part of the newest list: part, then min, avg and max of price, commission and cost. */
    List<String> parts() throws Exception {
        List<String> al = new ArrayList<>();
        // The highest PARTSLISTIDN is the list just created, because data() starts with list 1
        // only.
        try (var rs = c.getAnyConnection().createStatement().executeQuery("SELECT PARTNUMBER, LEVEL1PRICE, LEVEL2PRICE, LEVEL3PRICE, LEVEL1COMMISSION,"
                + " LEVEL2COMMISSION, LEVEL3COMMISSION, LEVEL1COST, LEVEL2COST, LEVEL3COST FROM CHSC_MANUFACTURERPARTSLISTDATA"
                + " WHERE PARTSLISTIDN = (SELECT MAX(PARTSLISTIDN) FROM CHSC_MANUFACTURER_PARTS_LIST) ORDER BY 1")) {
            while (rs.next()) {
                StringBuilder sb = new StringBuilder(rs.getString(1));
                for (int i = 2; i <= 10; i++)
                    sb.append(' ').append(rs.getBigDecimal(i).stripTrailingZeros().toPlainString());
                al.add(sb.toString());
            }
        }
        return al;
    }

    @Test
    void ordersInTheTimeframeBecomeAMinAvgMaxListOpenedInTheEditor() throws Exception {
        data();
        NewFromHistory_dialog d = create(false, false, "2025-01-01", "2025-12-31");
        PriceListEditor ple = (PriceListEditor) waitFor(() -> find(PriceListEditor.class));
        // The new list gets IDN 2, after the existing Spring list 1.
        assertEquals("PriceList:1:2", ple.getFrameID());
        // Waits for the dialog to hide before counting lists in the database.
        waitFor(() -> d.isVisible() ? null : ""); // the dialog closes itself
        // A-100 has in-range prices 100 and 120, giving 100 110 120, and commissions 10 and 8,
        // giving 8 9 10. B-200 is not buy/sell, so its cost is 0.
        assertEquals(1L, TestDB.value(c, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST WHERE PARTSLISTIDN = 2 AND MANUFACTURERID = 'ACME'"
                + " AND NAME LIKE 'Order history on %' AND LEVEL1LABEL = 'Min' AND LEVEL2LABEL = 'Avg' AND LEVEL3LABEL = 'Max'"));
        // cost counts the net price of buy/sell lines only
        assertEquals(List.of("A-100 100 110 120 8 9 10 100 110 120", "B-200 30 30 30 5 5 5 0 0 0"), parts());
    }

    @Test
    void quotesFromAListSelectionSkipLotDollarCommissionAndOtherDates() throws Exception {
        data();
        // Only quote 1 is in range. A-100 is a single line, 90/10/60. D-400 keeps prices 45 and
        // 55, giving 45 50 55, and commissions 6 and 8, giving 6 7 8.
        create(true, true, "2025-05-01", "2025-05-01");
        waitFor(() -> find(PriceListEditor.class));
        assertEquals(1L, TestDB.value(c, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST WHERE NAME LIKE 'Quote history on %' AND MANUFACTURERID = 'ACME'"));
        // D-400's costs are 30 for the buy/sell line and 0 for the other line, giving min 0, avg
        // 15 and max 30.
        assertEquals(List.of("A-100 90 90 90 10 10 10 60 60 60", "D-400 45 50 55 6 7 8 0 15 30"), parts());
    }

    @Test
    void noRowsInTheTimeframeSaysNoDataFound() throws Exception {
        data();
        // The only order outside the first test's range falls one day after this range ends, so no
        // line qualifies.
        NewFromHistory_dialog d = create(false, false, "2024-01-01", "2024-12-30");
        waitFor(() -> Answers.messages().stream().filter(m -> m.startsWith("No data found: ")).findFirst().orElse(null));
        // Still only the Spring list: nothing was written.
        assertEquals(1L, TestDB.value(c, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST"));
        // The dialog stays open and re-enables Create, so the user can try another range.
        waitFor(() -> button(d, "Create").isEnabled() ? "" : null);
        assertEquals(null, find(PriceListEditor.class));
    }
}
