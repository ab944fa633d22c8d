/*
 * Tests the part price-history dialog against rows seeded before each test: four quotes and three
 * purchase orders for ACME part LX-100 and the near match LX100B, spread over two workgroups and
 * ages of 3 to 500 days. Tests either build PartHistory_dialog directly with open(), or go through
 * PriceHistory as other modules do with pick(), where a Swing timer acts on the modal dialog. The
 * helpers find components by class and text and read cells by column name. sortAndSelect() makes
 * view and model rows differ, so every selection checks that the dialog converts indexes.
 */
package ingen.oasis.pricing.pricehistory;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.BootSequence;
import ingen.oasis.interapp.plu.PriceHistory;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.TestDB;
import istad.chs.UserContext;
import istad.swing.Answers;
import istad.util.Preferences;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.*;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.*;

class PartHistoryTest {

    UserContext context;
    /**
     * Owner of every dialog the tests open; it is never shown.
     */
    JFrame frame = new JFrame();

    @BeforeEach
    void data() throws Exception {
        context = TestDB.open();
        // Fixes the visible columns and their order, so that lookups by name find Qty, Part, Sell
        // and the three levels.
        Preferences.set("PartHistory_dlg.projection", "<PROJECTIONMODEL><COL>Qty</COL><COL>Part</COL><COL>Sell</COL><COL>Level 1</COL><COL>Level 2</COL><COL>Level 3</COL></PROJECTIONMODEL>");
        // Clears any saved territory choice, so the combo box starts from its default.
        Preferences.set("istad.chs.plu.PartHistory.cmbTerritory", (String) null);
        TestDB.manufacturer(context, "ACME", "Acme Lighting");
        TestDB.exec(context, "INSERT INTO CHSC_TERRITORY (TERRITORYID) VALUES ('EAST')");
        // Quote 14's part LX100B only matches with approximate search, and quote 13 at 500 days
        // only shows once the 365-day limit is off.
        quote(11, "MAIN", 10, "LX-100", "150");
        quote(12, "EAST", 40, "LX-100", "160");
        quote(13, "MAIN", 500, "LX-100", "140");
        quote(14, "MAIN", 5, "LX100B", "155");
        // Sell for an order is net plus overage plus markup, with null counted as 0: 115, 105 and
        // 104. Order 23 is 400 days old.
        order(21, "MAIN", 3, "100", "10", "5");
        order(22, "EAST", 30, "101", null, "4");
        order(23, "MAIN", 400, "102", "2", null);
        context.commit();
    }

    @AfterEach
    void close() throws Exception {
        TestDB.closeWindows();
        // Cleared after each test, because several tests expect an empty message list or index
        // into it from the start.
        Answers.clear();
    }

    /** Qty = document id; levels = sell - 1, 2, 10; cost = sell - 50. */
    void quote(int id, String strWG, int nDays, String strPart, String strSell) throws Exception {
        BigDecimal s = new BigDecimal(strSell);
        // The quote line's quantity is the quote id, which lets tests map a row back to its
        // document.
        TestDB.exec(context, "INSERT INTO CHSC_QUOTE (DBID, QUOTEID, CREATETERRITORYID, UPDATEDATE) VALUES ('1', ?, ?, ?)", id, strWG, daysAgo(nDays));
        TestDB.exec(context, "INSERT INTO CHSC_QUOTELINE (DBID, QUOTEID, LINEIDN, MANUFACTURERID, PARTNUMBER, BASEQUANTITY, DISTRIBUTORPRICE, LEVEL1, LEVEL2, LEVEL3, COST) VALUES ('1', ?, 1, 'ACME', ?, ?, ?, ?, ?, ?, ?)",
                id, strPart, id, s, s.subtract(BigDecimal.ONE), s.subtract(new BigDecimal(2)), s.subtract(BigDecimal.TEN), s.subtract(new BigDecimal(50)));
    }

    void order(int id, String strWG, int nDays, String strNet, String strOverage, String strMarkup) throws Exception {
        // Order 23's PO header has no manufacturer, while its line still names ACME. Each order
        // line's quantity is its order id.
        TestDB.exec(context, "INSERT INTO CHSC_PO (DBID, POID, MANUFACTURERID, CREATETERRITORYID, UPDATEDATE) VALUES ('1', ?, ?, ?, ?)", id, id == 23 ? null : "ACME", strWG, daysAgo(nDays));
        TestDB.exec(context, "INSERT INTO CHSC_POLINE (DBID, POID, LINEIDN, MANUFACTURERID, PARTNUMBER, QUANTITY, NETPRICE, OVERAGE, MARKUP) VALUES ('1', ?, 1, 'ACME', 'LX-100', ?, ?, ?, ?)",
                id, id, strNet, strOverage, strMarkup);
    }

    static Timestamp daysAgo(int n) {
        // The long literal makes the product long, so 500 days (43,200,000,000 ms) does not
        // overflow int.
        return new Timestamp(System.currentTimeMillis() - n * 86400000L);
    }

    PartHistory_dialog open(boolean bQuotes) throws Exception {
        PartHistory_dialog dlg = new PartHistory_dialog(frame);
        // bQuotes picks quotes over purchase orders; part LX-100 is the search term.
        dlg.setValues(context, bQuotes, "ACME", "LX-100");
        return dlg;
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        // The empty second call returns only after everything r posted with invokeLater has run,
        // so table updates are finished when edt() returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The first component of the class (and text) inside c, menus included. */
    static <T extends Component> T find(Container c, Class<T> cls, String strText) {
        // A JMenu keeps its items in its popup, not among its children, so getMenuComponents() is
        // searched instead. The text check casts to AbstractButton, so pass strText only when
        // looking for buttons.
        for (Component k : c instanceof JMenu m ? m.getMenuComponents() : c.getComponents()) {
            T t = cls.isInstance(k) && (strText == null || strText.equals(((AbstractButton) k).getText())) ? cls.cast(k)
                    : k instanceof Container ct ? find(ct, cls, strText) : null;
            if (t != null) return t;
        }
        return null;
    }

    static void click(Container c, String strText) throws Exception {
        edt(() -> find(c, AbstractButton.class, strText).doClick());
    }

    static JTable table(Container c) {
        return find(c, JTable.class, null);
    }

    /**
     * Throws rather than returning -1, so a missing column fails the test with its name.
     */
    static int col(JTable t, String strName) {
        for (int i = 0; i < t.getColumnCount(); i++)
            if (t.getColumnName(i).equals(strName)) return i;
        throw new AssertionError(strName);
    }

    static String cell(JTable t, int nRow, String strColumn) {
        return String.valueOf(t.getValueAt(nRow, col(t, strColumn)));
    }

    /** Sorts so that view row 0 is not model row 0, and selects a cell of it. */
    static void sortAndSelect(JTable t, String strSort, String strColumn) {
        // If the first toggle leaves model row 0 on top, the second reverses the order; the
        // assertion then makes sure view row 0 really comes from another model row.
        t.getRowSorter().toggleSortOrder(col(t, strSort));
        if (t.convertRowIndexToModel(0) == 0) t.getRowSorter().toggleSortOrder(col(t, strSort));
        assertNotEquals(0, t.convertRowIndexToModel(0));
        t.changeSelection(0, col(t, strColumn), false, false);
    }

    /** The price history other modules open (Boot registers it); act runs on the dialog. */
    PartHistory_selection pick(Consumer<PartHistory_dialog> act) throws Exception {
        // Registers the pricing features so that PriceHistory.getInstance() can serve this dialog.
        new Boot().registerFeatures(new BootSequence());
        Timer timer = new Timer(50, null);
        // showPriceHistory blocks on the modal dialog, so this timer fires on the event thread
        // inside the modal loop. It stops itself, runs act and always disposes the dialog, which
        // lets the call return.
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows())
                if (w instanceof PartHistory_dialog d && d.isShowing()) {
                    timer.stop();
                    try { act.accept(d); } finally { d.dispose(); }
                }
        });
        timer.start();
        PartHistory_selection[] sel = new PartHistory_selection[1];
        // Yields null when the dialog closes without a choice.
        SwingUtilities.invokeAndWait(() -> sel[0] = (PartHistory_selection) PriceHistory.getInstance().showPriceHistory(frame, true, "ACME", "LX-100"));
        return sel[0];
    }

    @Test
    void showsTheHistoryFromOrdersOrQuotesByYearApproximatePartAndWorkgroup() throws Exception {
        PartHistory_dialog dlg = open(false);
        JTable t = table(dlg);
        List<TableModelEvent> events = new ArrayList<>();
        dlg.model.addTableModelListener(events::add);
        // Sorts by Sell ascending. The 365-day limit starts on, so only orders 21 (115) and 22
        // (105) show.
        edt(() -> t.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(col(t, "Sell"), SortOrder.ASCENDING))));
        assertEquals(List.of("105.0000", "115.0000"), List.of(cell(t, 0, "Sell"), cell(t, 1, "Sell")));
        // Clicking turns the limit off and lets the 400-day-old order 23 in with 102 + 2 = 104.
        click(dlg, "Within 365 days");
        assertEquals(List.of(3, "104.0000"), List.of(t.getRowCount(), cell(t, 0, "Sell")));
        // Quotes 11, 12 and 13 match LX-100 exactly; approximate search adds quote 14 (LX100B).
        click(dlg, "From Quotes");
        assertEquals(3, t.getRowCount());
        click(dlg, "Approximate search");
        assertEquals(4, t.getRowCount());
        JComboBox<?> cmb = find(dlg, JComboBox.class, null);
        edt(() -> cmb.setSelectedItem(cmb.getItemAt(1)));  // EAST
        // Only quote 12 belongs to EAST.
        assertEquals(1, t.getRowCount());
        // Quote 15 is added after the load, so Refresh must query again; approximate search still
        // matches LX-100-2.
        quote(15, "EAST", 1, "LX-100-2", "170");
        click(dlg, "Refresh");
        assertEquals(List.of("160.0000", "170.0000"), List.of(cell(t, 0, "Sell"), cell(t, 1, "Sell")));
        assertEquals(List.of(), Answers.messages());
        // A TableModelEvent for the whole table reports lastRow Integer.MAX_VALUE, so Refresh must
        // announce a full data change rather than single rows.
        assertEquals(Integer.MAX_VALUE, events.get(events.size() - 1).getLastRow());
    }

    @Test
    void useItemReturnsTheSelectedRowToTheCallerAfterSorting() throws Exception {
        String[] seen = new String[2];
        // act runs on the event thread inside the modal dialog, so it reads the view directly.
        PartHistory_selection item = pick(d -> {
            sortAndSelect(table(d), "Qty", "Level 1");
            seen[0] = cell(table(d), 0, "Qty");
            seen[1] = cell(table(d), 0, "Level 1");
            d.acceptSelectedItem();
        });
        PartHistory_row row = item.getSelectedRow();
        // The selection prints as the Level 1 cell, but its price is that cell plus 1, which is
        // the row's Sell (levels are sell - 1), and its cost is Sell - 50, following quote().
        assertEquals(List.of(seen[1], new BigDecimal(seen[0]), PartHistory_row.COL_LEVEL1, new BigDecimal(seen[1]).add(BigDecimal.ONE), row.getSell().subtract(new BigDecimal(50))),
                List.of(item.toString(), row.getQuantity(), row.getSelectedColumn(), item.getPrice(), item.getCost()));
    }

    @Test
    void usePriceGivesTheCellAndRecordsTheLevelOfItsColumnAfterSorting() throws Exception {
        PartHistory_dialog dlg = open(true);
        JTable t = table(dlg);
        // Selects Qty only to sort; the loop then moves the selection along view row 0.
        sortAndSelect(t, "Qty", "Qty");
        List<Integer> levels = new ArrayList<>();
        for (String strCol : new String[] { "Sell", "Level 1", "Level 2", "Level 3", "Qty" }) {
            t.changeSelection(0, col(t, strCol), false, false);
            dlg.acceptSelectedPrice();
            assertEquals(cell(t, 0, strCol), dlg.sel.toString());
            // A price pick carries no row.
            assertNull(dlg.sel.getSelectedRow());
            levels.add(dlg.model.getRow(t.convertRowIndexToModel(0)).getSelectedColumn());
        }
        // Sell records level 1, Level 1 to Level 3 record 2 to 4, and Qty records 0.
        assertEquals(List.of(1, 2, 3, 4, 0), levels);
    }

    @Test
    void showTransactionOpensTheOrderOrQuoteOfTheSelectedRow() throws Exception {
        for (boolean bQuotes : new boolean[] { false, true }) {
            PartHistory_dialog dlg = open(bQuotes);
            JTable t = table(dlg);
            // Turning the limit off lets the 400- and 500-day documents be picked too.
            click(dlg, "Within 365 days");
            edt(() -> sortAndSelect(t, "Qty", "Part"));
            // Qty equals the document id; toBigInteger drops any fraction digits of the cell.
            String strID = new BigDecimal(cell(t, 0, "Qty")).toBigInteger().toString();
            edt(() -> dlg.showSelectedQuote());
            assertFalse(dlg.isDisplayable());
            assertEquals((bQuotes ? "Quote " : "Purchase order ") + strID + " (1)", Answers.messages().get(Answers.messages().size() - 1));
        }
    }

    @Test
    void printPreferencesAndCopy() throws Exception {
        PartHistory_dialog dlg = open(false);
        click(dlg, "Print");
        // Print reports its output path in a message, and that file must not be empty.
        assertTrue(new File(Answers.messages().get(0).replace("ACME item history: Printed to ", "")).length() > 0);

        // The queued answer chooses the columns at the Preferences prompt, and a newly opened
        // dialog then shows only those three.
        Answers.add("Qty, Part, Level 1");
        click(dlg, "Preferences");
        JTable t = table(open(false));
        assertEquals(List.of(3, "Level 1"), List.of(t.getColumnCount(), t.getColumnName(2)));

        edt(() -> sortAndSelect(t, "Qty", "Qty"));
        // The copied row is tab-separated and ends with an empty Level 1 and a newline, because
        // order rows give no Level 1.
        click(SwingUtilities.getWindowAncestor(t), "Copy");
        assertEquals(cell(t, 0, "Qty") + "\tLX-100\t\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void nothingSelectedOrANonNumericCellKeepsTheDialogOpen() throws Exception {
        PartHistory_dialog dlg = open(false);
        JTable t = table(dlg);
        // With no selection, none of the three actions records a message or closes the dialog.
        dlg.acceptSelectedPrice();
        dlg.acceptSelectedItem();
        dlg.showSelectedQuote();
        // Neither the Part text nor an order row's Level 1 cell is a number, so no price is taken.
        for (String strCol : new String[] { "Part", "Level 1" }) {
            t.changeSelection(0, col(t, strCol), false, false);
            dlg.acceptSelectedPrice();
        }
        assertNull(dlg.sel);
        assertTrue(dlg.isDisplayable());
        // Accepting the item still works on that empty Level 1 cell: the selection prints as null
        // and the dialog closes.
        dlg.acceptSelectedItem();
        assertEquals("null", dlg.sel.toString());
        assertEquals(PartHistory_row.COL_LEVEL1, dlg.sel.getSelectedRow().getSelectedColumn());
        assertFalse(dlg.isDisplayable());
        // Closing with the Close button yields no selection.
        assertNull(pick(d -> find(d, AbstractButton.class, "Close").doClick()));
        assertEquals(List.of(), Answers.messages());
    }
}
