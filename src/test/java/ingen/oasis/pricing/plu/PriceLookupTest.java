/*
 * Tests the price lookup panel, its dialog and the pricing engine against a test database. Before
 * each test the database is seeded with two manufacturers and one ACME price list of four items.
 * It also gets distributor D1 with an ACME account, a D1 exception for A-100 and a D1 multiplier
 * for class SHADES. UI tests start a search and then poll with await, because lookups finish on
 * other threads. Results are read from the status label and from whatever table the panel holds at
 * that moment. Engine tests build a fresh PriceListContext through plc for each call, then assert
 * order prices, checker messages, caching and callbacks.
 */
package ingen.oasis.pricing.plu;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.*;
import ingen.oasis.interapp.plu.*;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.logic.APart;
import ingen.oasis.pricing.logic.StaticProductData;
import ingen.oasis.pricing.plu.feature.*;
import istad.chs.UserContext;
import istad.chs.supervisor.*;
import istad.swing.Answers;
import java.awt.*;
import java.awt.event.FocusEvent;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import javax.swing.*;
import org.junit.jupiter.api.*;

class PriceLookupTest {

    UserContext ctx;
    PLUPanel panel;
    ingen.oasis.pricing.logic.PriceList engine;
    /**
     * Records what the stub editor and stub history receive, in call order, so a test can compare
     * the whole sequence at once.
     */
    List<Object> calls = new ArrayList<>();
    /**
     * Completed by cb; a CompletableFuture keeps only its first completion, so later callbacks in
     * the same test are ignored.
     */
    CompletableFuture<Object> found = new CompletableFuture<>();
    /**
     * Reduces either callback form to one value: the Part itself, or the part number of the first
     * item, which is what the wildcard and list tests compare against.
     */
    SyncCallback cb = new SyncCallback() {
        public void found(Part part) {
            found.complete(part);
        }

        public void found(Item[] items) {
            found.complete(items[0].getPartNumber());
        }
    };

    @BeforeEach
    void data() throws Exception {
        ctx = TestDB.open();
        new ingen.oasis.pricing.Boot().registerFeatures(new BootSequence());
        engine = (ingen.oasis.pricing.logic.PriceList) PriceList.getInstance();
        // Clears the engine's caches so lookups read the rows seeded below; the engine test shows
        // a cached part keeps its old book price until cleared.
        engine.clearCacheAll(ctx);
        TestDB.manufacturer(ctx, "ACME", "Acme");
        TestDB.manufacturer(ctx, "GAMMA", "Gamma");
        TestDB.priceList(ctx, 1, "ACME", "Spring");
        // The two prices appear as Book and Base; A-100 shows as $100.00 and $80.00.
        TestDB.item(ctx, 1, "A-100", "Wall lamp", "100", "80");
        TestDB.item(ctx, 1, "A-200", "Lamp", "200", "160");
        TestDB.item(ctx, 1, "B-200", "Shade", "50", "40");
        TestDB.item(ctx, 1, "C-300", "Bulb", "5", "4");
        sql("UPDATE CHSC_MANUFACTURER_PARTS_LIST SET LEVEL1QPATH = 1");
        // Stock and unit quantity feed the Stock and UQ columns; M-5 is the manufacturer number
        // that getByMFGPart maps back to A-100.
        sql("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET STOCK = '12', UNITQUANTITY = 'EA', MFGPARTNUMBER = 'M-5' WHERE PARTNUMBER = 'A-100'");
        // Puts B-200 in SHADES, so D1's multiplier prices it at 50 × 0.5 = 25.00 with commission
        // 7.
        sql("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET MFGCLASSID = 'SHADES' WHERE PARTNUMBER = 'B-200'");
        sql("INSERT INTO CHSC_DISTRIBUTORS (DISTRIBUTORID, DISPLAYID) VALUES ('D1', 'D1')");
        // D1's account level for ACME; C-300, with no exception or multiplier, is priced at this
        // level, giving 4.00.
        sql("INSERT INTO CHSC_DISTRIBUTORACCOUNTS (DISTRIBUTORID, MANUFACTURERID, DISCOUNTLEVEL) VALUES ('D1', 'ACME', 1)");
        // The part exception that gives D1 A-100 at 65 with 6 commission, ahead of every other
        // rule.
        sql("INSERT INTO CHSC_MANUFACTURERPARTSLISTEX (DBID, PARTSLISTIDN, PARTNUMBER, DISTRIBUTORID, PRICE, COMMISSION) VALUES ('1', 1, 'A-100', 'D1', 65, 6)");
        sql("INSERT INTO CHSC_MANUFACTURERMULTIPLIEREX (MANUFACTURERID, MFGCLASSID, DISTRIBUTORID, MULTIPLIER, COMMISSION) VALUES ('ACME', 'SHADES', 'D1', 0.5, 7)");
        panel = new PLUPanel();
        panel.setSelectedManufacturerID("ACME");
    }

    @AfterEach
    void close() throws Exception {
        TestDB.closeWindows();
    }

    /**
     * Commits after every statement, so each change is in place before the next lookup reads it.
     */
    void sql(String s, Object... p) throws Exception {
        TestDB.exec(ctx, s, p);
        ctx.commit();
    }

    static void await(String what, BooleanSupplier b) throws Exception {
        boolean bMet = false; // asked once a round: a second read may catch the next change
        for (int i = 0; i < 600 && !(bMet = b.getAsBoolean()); i++) // up to 30 s: a loaded machine can hold the event thread
            Thread.sleep(50);
        // Asserts the last value read, so the failure message names the condition that never came
        // true.
        assertTrue(bMet, what);
    }

    /**
     * Depth first, in child order; with text given, only a JButton whose text is exactly that text
     * matches, whatever k is.
     */
    static <T> T find(Component c, Class<T> k, String text) {
        if (k.isInstance(c) && (text == null || c instanceof JButton b && text.equals(b.getText())))
            return k.cast(c);
        for (Component ch : c instanceof Container ct ? ct.getComponents() : new Component[0])
            if (find(ch, k, text) != null)
                return find(ch, k, text);
        return null;
    }

    /**
     * The status label is the PAGE_END child of the quick lookup's BorderLayout; the cast fails if
     * anything else sits there.
     */
    String status() {
        return ((JLabel) ((BorderLayout) panel.getControls().getQuickLookup().getLayout()).getLayoutComponent(BorderLayout.PAGE_END)).getText();
    }

    void search(String part) throws Exception {
        panel.findPartNow(part);
        // The find button is enabled again only once the search has ended, which makes it the
        // end-of-search signal.
        await("search ends", () -> find(panel, JButton.class, "find").isEnabled());
    }

    /** The cell of the row's named column, once the lookup has filled it. */
    static String cell(Component c, int row, String col) throws Exception {
        // One-element array so the lambda can hand out the value it read.
        Object[] o = new Object[1];
        await(col, () -> {
            JTable t = find(c, JTable.class, null); // the current one: a search may replace the table
            // The row test stops the loop while the table still has too few rows, so a half-filled
            // table is read again later instead of failing.
            for (int n = 0; n < t.getColumnCount() && row < t.getRowCount(); n++)
                if (t.getColumnName(n).equals(col))
                    o[0] = t.getValueAt(row, n) instanceof istad.swing.jtable.ColorableEditorMarker m ? m.getValue() : t.getValueAt(row, n);
            // An empty cell counts as not yet filled, so a cell that stays empty fails after the
            // full wait.
            return o[0] != null && !o[0].toString().isEmpty();
        });
        return o[0].toString();
    }

    /** Selects the rows, shows the tab and runs the features as the panel's menu does. */
    void select(int nTab, FeatureWrapper... features) throws Exception {
        JTable t = find(panel, JTable.class, null);
        // Selection and tab changes run on the event thread and are finished before the features
        // run.
        SwingUtilities.invokeAndWait(() -> t.getSelectionModel().setSelectionInterval(0, t.getRowCount() - 1));
        SwingUtilities.invokeAndWait(() -> find(panel, JTabbedPane.class, null).setSelectedIndex(nTab));
        for (FeatureWrapper f : features)
            f.action(new FeatureAction(null, panel, panel, null));
    }

    @Test
    void lookUpShowsBookLevelsStockAndUnitQuantityOrWhyNothing() throws Exception {
        search("a*0");
        // The wildcard matches A-100 and A-200 only.
        assertEquals("Found 2 items for a*0  .", status());
        assertEquals("$100.00 $80.00 12 EA", cell(panel, 0, "Book") + " " + cell(panel, 0, "Base") + " " + cell(panel, 0, "Stock") + " " + cell(panel, 0, "UQ"));
        assertEquals("$160.00", cell(panel, 1, "Net"));
        search("zz");
        assertEquals("Found no matching items for zz  .", status());
        // GAMMA has no price list, which the status line reports instead of a count.
        panel.setSelectedManufacturerID("GAMMA");
        search("a");
        assertEquals("NO ACTIVE PRICE LIST!", status());
        panel.setSelectedManufacturerID(null);
        // With no manufacturer the panel only shows a message, which Answers records.
        search("a");
        assertTrue(Answers.messages().get(0).contains("Please select a manufacturer"));
    }

    @Test
    void customerPricesAndExceptionsTab() throws Exception {
        panel.setSelectedCustomerID("D1");
        search("A-100");
        // D1's exception for A-100 is shown with its commission and an EXCEPTION note.
        assertEquals("$65.00 @ 6.00% EXCEPTION", cell(panel, 0, "Price") + " " + cell(panel, 0, "Notes"));
        select(1);
        // Tab 1 holds the exception lookup, listing the customer the exception belongs to.
        assertEquals("D1", cell((Component) panel.getControls().getControl("ExceptionLookup"), 0, "Customer"));
    }

    @Test
    void attachmentsTabShowsTheListPdf() throws Exception {
        // A list attachment named as a PDF; tab 2 must open a viewer for it.
        sql("INSERT INTO CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS (DBID, PARTSLISTIDN, ATTACHMENTIDN, FILENAME, ATTACHMENT) VALUES ('1', 1, 1, 'a.pdf', ?)", "%PDF-1.4 sheet".getBytes());
        search("a");
        select(2);
        await("viewer", () -> find(panel, norian.pdf.viewer.Viewer.class, null) != null);
    }

    @Test
    void editNewAndNewLikeOpenThePartEditorAndSearchAgain() throws Exception {
        // Records each edited part and its description, renames it to A-100, and reports it as
        // saved only when it came in as C-500.
        PriceListEditor.setFactory(new PriceListEditor() {
            public void edit(Component c, String s, int n) {
            }

            public boolean editPart(Component c, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA p) {
                calls.add(p.getPartNumber() + " " + p.getDescription());
                boolean bSaved = p.getPartNumber().equals("C-500");
                p.setPartNumber("A-100"); // the user saved it as A-100
                return bSaved;
            }
        });
        search("A-200");
        // Edit and new-like both receive A-200 with its description Lamp.
        select(0, new EditItem(), new NewItemLike());
        search("C-500");
        // A new item for the unmatched C-500 comes with an empty description; it is saved as
        // A-100, so the panel searches for A-100.
        select(0, new NewItem());
        await("search again", () -> status().equals("Found 1 items for A-100  ."));
        assertEquals(List.of("A-200 Lamp", "A-200 Lamp", "C-500 "), calls);
    }

    @Test
    void historyAndStockGetTheSelectedPart() throws Exception {
        PriceHistory.setFactory(new PriceHistory() {
            public PriceHistory_selection showPriceHistory(Component c, boolean q, String m, String p) {
                calls.add(m + " " + p + " " + q);
                return null;
            }
        });
        search("A-100");
        // With no row selected, the stock feature only shows its message.
        new ShowStockStatus().action(new FeatureAction(null, panel, panel, null)); // no part highlighted
        assertTrue(Answers.messages().contains("Must select item first: Select a manufacturer / customer and then highlight an existing item."));
        // Queues one answer that the stock feature must use up; the last assertion checks none is
        // left.
        Answers.add("stock shown");
        select(0, new History(), new ShowStockStatus());
        // History gets the manufacturer, the selected part and false.
        assertEquals(List.of("ACME A-100 false"), calls);
        assertFalse(Answers.hasNext());
    }

    @Test
    void showPLUReturnsTheChosenPartsWithTheLevelOrNull() throws Exception {
        ingen.oasis.pricing.interapp.PLU plu = (ingen.oasis.pricing.interapp.PLU) PLU.getInstance();
        // First pass picks A-100 from the dialog; the second opens it with no part, cancels, and
        // ends the test.
        for (String strPart : new String[] { "a-100", null }) {
            CompletableFuture<Part[]> res = new CompletableFuture<>();
            // showPLU returns only when its dialog closes, so it runs later on the event thread
            // while this thread polls for the dialog.
            SwingUtilities.invokeLater(() -> res.complete(plu.showPLU(new JFrame(), ctx, null, "ACME", "D1", strPart, false, false)));
            await("dialog", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof PLUDialog && w.isShowing()));
            // The last showing window is taken to be the dialog just opened.
            PLUDialog dlg = (PLUDialog) Arrays.stream(Window.getWindows()).filter(Window::isShowing).reduce((a, b) -> b).get();
            if (strPart == null) {
                SwingUtilities.invokeAndWait(find(dlg, JButton.class, "Cancel")::doClick);
                assertNull(res.get(10, TimeUnit.SECONDS));
                return;
            }
            cell(dlg, 0, "Net"); // the dialog's table: the search may replace the first one
            await("search ends", () -> find(dlg, JButton.class, "find").isEnabled());
            JTable t = find(dlg, JTable.class, null);
            JTextField tf = find(dlg.pnlPLU.getControls().getQuickLookup(), JTextField.class, null);
            // The focus-lost event names the table as the opposite component, as when the user
            // tabs into the results.
            SwingUtilities.invokeAndWait(() -> { // the focus moves to the table: no new search
                for (var l : tf.getFocusListeners())
                    l.focusLost(new FocusEvent(tf, FocusEvent.FOCUS_LOST, false, t));
            });
            assertTrue(find(dlg, JButton.class, "find").isEnabled());
            SwingUtilities.invokeAndWait(() -> {
                t.changeSelection(0, t.getColumnModel().getColumnIndex("Net"), false, false);
                dlg.pnlPLU.getControls().getQuickLookup().action(null, 0, 2);
            });
            // Choosing the Net cell closes the dialog and completes the future with the chosen
            // parts.
            Part p = res.get(10, TimeUnit.SECONDS)[0];
            assertEquals("A-100 1", p.getPartNumber() + " " + ((APart) p).getLevelHint());
        }
    }

    PriceListContext plc(String strCustomer) {
        return plc(strCustomer, null, 0);
    }

    /**
     * Each call builds a new context for ACME; customer, callback and wait are passed through
     * unchanged.
     */
    PriceListContext plc(String strCustomer, SyncCallback cb, long nWait) {
        PriceListContext plc = new PriceListContext(ctx);
        plc.setManufacturerID("ACME");
        plc.setCustomerID(strCustomer);
        plc.setCallback(cb, nWait);
        return plc;
    }

    /** The order price level, price and commission. */
    String price(String strCustomer, String strPart) throws Exception {
        APart p = (APart) engine.getPart(plc(strCustomer), strPart);
        // Scaled to two places so 65 reads as 65.00; the commission prints as the engine holds it,
        // or null when there is none.
        return p.getOPriceLevel() + " " + p.getOPrice().setScale(2) + " " + p.getOCommission();
    }

    @Test
    void priceIsExceptionThenMultiplierThenAccountLevelThenBook() throws Exception {
        // Rule order: D1's exception gives level -1, 65 at 6 commission.
        assertEquals("-1 65.00 6.000000", price("D1", "A-100"));
        // No exception for B-200, so the SHADES multiplier applies: level -2, 50 × 0.5 = 25.00.
        assertEquals("-2 25.00 7.000000", price("D1", "B-200"));
        // Neither rule fits C-300, so D1's account level 1 applies, giving its price 4.00 and no
        // commission.
        assertEquals("1 4.00 null", price("D1", "C-300"));
        // Without a customer the book price 100 applies at level 0.
        assertEquals("0 100.00 null", price(null, "A-100"));
    }

    ICheckResult check(String strPart) throws Exception {
        // checkItem gives null until a result is ready, so the loop waits and the call is then
        // repeated to return that result.
        await("check", () -> engine.checkItem(plc(null), strPart) != null);
        return engine.checkItem(plc(null), strPart);
    }

    @Test
    void checkerFlagsOutOfDateAndReportsTheWildcardHit() throws Exception {
        // An effective end in the past marks C-300's pricing out of date.
        sql("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET EFFECTIVEEND = TIMESTAMP '2021-01-01 00:00:00' WHERE PARTNUMBER = 'C-300'");
        assertEquals("Pricing is out of date", check("C-300").getPricingDateMessage());
        assertNull(check("A-100").getPricingDateMessage());
        PriceListContext plc = plc(null, cb, 0);
        // With a callback and wait 0 the wildcard check answers null at once; the callback later
        // gets the first item, B-200.
        assertNull(engine.checkItem(plc, "B-*"));
        assertEquals("B-200", found.get(10, TimeUnit.SECONDS));
        await("the check gives the caller its connection back", () -> plc.getContext() == ctx);
        // Checking the wildcard itself reports a missing adder.
        assertEquals("Adder missing", check("B-*").getItemMessage());
    }

    @Test
    void ordersAndQuotesListsArePricedAndCheckedApart() throws Exception {
        // Removes list 1's quote assignment, leaving it for orders only.
        sql("DELETE FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP WHERE APPLICATION = 'Q'");
        TestDB.priceList(ctx, 2, "ACME", "Quotes");
        TestDB.item(ctx, 2, "A-100", "Wall lamp", "110", "90");
        TestDB.item(ctx, 2, "C-300", "Bulb", "5", "4");
        // Removes list 2's order assignment, so list 2 serves quotes only.
        sql("DELETE FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP WHERE PARTSLISTIDN = 2 AND APPLICATION = 'O'");
        sql("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET EFFECTIVEEND = TIMESTAMP '2021-01-01 00:00:00' WHERE PARTSLISTIDN = 1 AND PARTNUMBER = 'C-300'");
        PriceListContext quotes = plc(null);
        quotes.setForQuotes(true);
        assertEquals(100, engine.getPart(plc(null), "A-100").getBookPrice().intValue());
        // Orders read list 1 (book 100); quotes read list 2 (book 110).
        assertEquals(110, engine.getPart(quotes, "A-100").getBookPrice().intValue());
        assertEquals("Pricing is out of date", check("C-300").getPricingDateMessage());
        await("quotes check", () -> engine.checkItem(quotes, "C-300") != null);
        // C-300 is out of date only in list 1, so the quotes check has no date message.
        assertNull(engine.checkItem(quotes, "C-300").getPricingDateMessage());
    }

    @Test
    void checkerLooksUpACopyOfANoWaitLookup() throws Exception {
        PriceListContext plc = plc(null, cb, -1);
        plc.setNoWaitDirtyOk();
        // The check runs on a copy of the no-wait context and still finds A-200.
        await("check", () -> engine.checkItem(new PriceListContext(plc), "A-200") != null);
        assertTrue(((ingen.oasis.pricing.logic.checker.CheckResult) engine.checkItem(new PriceListContext(plc), "A-200")).exists());
    }

    @Test
    void everyCustomerChoiceIsPricedAsThatCustomer() throws Exception {
        sql("INSERT INTO CHSC_REPRESENTATIVES (REPRESENTATIVEID, DISPLAYID, REPRESENTATIVENAME) VALUES ('R1', 'R1', 'Rep Co')");
        // Representative R1 is added first; the combo must still offer only none and D1.
        JComboBox<?> choices = find((Component) panel.getControls().getControl("Customer"), JComboBox.class, null);
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.pack(); // the choices load when the panel is displayed
        assertEquals(2, choices.getItemCount()); // none, or D1
        // Index 0 is the no-customer entry, so only the real choices are checked.
        for (int i = 1; i < choices.getItemCount(); i++) {
            choices.setSelectedIndex(i);
            assertNotNull(panel.getSelectedCustomer(), choices.getItemAt(i).toString());
        }
    }

    @Test
    void lookupTableChangesOnTheEventThreadOnly() throws Exception {
        // Synchronized because the listener may run on any thread.
        List<String> offEventThread = Collections.synchronizedList(new ArrayList<>());
        // The listener is on the table that exists before the search and records any model change
        // made off the event thread.
        find(panel, JTable.class, null).getModel().addTableModelListener(e -> {
            if (!SwingUtilities.isEventDispatchThread())
                offEventThread.add(Thread.currentThread().getName());
        });
        search("a*0");
        cell(panel, 0, "Book");
        assertEquals(List.of(), offEventThread);
    }

    @Test
    void popupFollowsTheTextTypedWhileItWaits() throws Exception {
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.setSize(800, 600);
        frame.setVisible(true);
        JTextField tf = find(panel.getControls().getQuickLookup(), JTextField.class, null);
        // The first element of the first showing list in any window, or an empty string while none
        // shows.
        Callable<String> shown = () -> Arrays.stream(Window.getWindows()).flatMap(w -> TestDB.all(w, JList.class).stream()).filter(Component::isShowing)
                .map(l -> String.valueOf(l.getModel().getElementAt(0))).findFirst().orElse("");
        SwingUtilities.invokeAndWait(() -> tf.setText("A"));
        await("first popup", () -> { try { return shown.call().equals("A-100"); } catch (Exception e) { return false; } });
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { // typed while the popup waits to be rebuilt
            // Both changes land in one event-thread task, so the popup must end at C-300, not at
            // anything found for B.
            tf.setText("B");
            tf.setText("C-3");
        });
        await("popup for C-3", () -> { try { return shown.call().equals("C-300"); } catch (Exception e) { return false; } });
    }

    @Test
    void aLookupThatFailsLeavesLaterResultsAnnounced() throws Exception {
        // Holds the callback of the deferred A-100 lookup so the test can answer it.
        SyncCallback[] later = new SyncCallback[1];
        // The stub fails A-200, defers A-100 and passes every other part and call to the real
        // engine.
        PriceList.setFactory(new PriceList() {
            public Part getPart(PriceListContext plc, String s) throws Exception {
                if (s.equals("A-200"))
                    throw new Exception("lookup failed");
                if (!s.equals("A-100"))
                    return engine.getPart(plc, s);
                later[0] = plc.getCallback(); // answered later, as a threaded lookup is
                return null;
            }

            public Item[] getItemList(PriceListContext plc, String s) throws Exception {
                return engine.getItemList(plc, s);
            }

            public ICheckResult checkItem(PriceListContext plc, String s) {
                return engine.checkItem(plc, s);
            }

            public void clearCacheAll(UserContext c) {
                engine.clearCacheAll(c);
            }
        });
        try {
            search("a*0");
            JTable t = find(panel, JTable.class, null);
            int book = t.getColumnModel().getColumnIndex("Book");
            // Reading both Book cells starts the lookups of A-100 and A-200 through the stub.
            SwingUtilities.invokeAndWait(() -> {
                t.getValueAt(0, book);
                t.getValueAt(1, book);
            });
            List<Object> events = new ArrayList<>();
            t.getModel().addTableModelListener(events::add);
            // Answering A-100 after A-200 failed must still update the table.
            later[0].found(engine.getPart(plc(null), "A-100"));
            assertFalse(events.isEmpty());
        } finally {
            // Puts the real engine back so later tests use it.
            PriceList.setFactory(engine);
        }
    }

    @Test
    void roughPrefixMatchesReachPastTheFirst100RowsAndSeriesRootsOfferTheirOptions() throws Exception {
        // 120 rows with the same prefix, so XYZ-1119 lies past the first 100.
        for (int i = 0; i < 120; i++)
            TestDB.item(ctx, 1, "XYZ-" + (1000 + i), "Row", "1", "1");
        sql("INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, ACTIVE) VALUES ('1', 1, 'ACME', 'S1', 'Y')");
        sql("INSERT INTO CFG_SERIES_OPTION (DBID, SERIESID, OPTIONIDN, OPTIONTYPE, REQUIRED) VALUES ('1', 1, 1, 'L', 'Y')");
        sql("INSERT INTO CFG_SERIES_OPTIONLIST (DBID, SERIESID, OPTIONIDN, ITEMIDN, ITEMCODE) VALUES ('1', 1, 1, 1, '4'), ('1', 1, 1, 2, '8')");
        Item[] items = new ingen.oasis.pricing.logic.lookup.GenericLookup().getItemListOld(plc(null), "XYZ-1119", null);
        assertEquals("XYZ-1119", items[0].getPartNumber());
        assertFalse(items[0].isKit()); // a plain part: no adder codes
        ingen.oasis.configurator.data.CFG_SERIES s = ingen.oasis.configurator.data.CFG_SERIES.getSeriesLike(ctx, "ACME", "S1", true)[0];
        // Series S1 has one required option listing codes 4 and 8, so its next level is S14 and
        // S18.
        Item[] next = new ingen.oasis.pricing.logic.BaseSeriesItem(plc(null), s, null).getNextLevel();
        assertEquals("S14 S18", next[0].getPartNumber() + " " + next[1].getPartNumber());
    }

    @Test
    void engineCallsOfOtherModules() throws Exception {
        // M-5 maps to A-100; M-24 is unknown at first.
        assertEquals("A-100", engine.getByMFGPart(plc(null), "M-5").getPartNumber());
        assertNull(engine.getByMFGPart(plc(null), "M-24"));
        sql("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET MFGPARTNUMBER = 'M-24' WHERE PARTNUMBER = 'C-300'");
        assertNull(engine.getByMFGPart(plc(null), "M-24")); // the miss is remembered, not queried again
        sql("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET BOOKPRICE = 120, STOCK = '9' WHERE PARTNUMBER = 'A-100'");
        // The cached part keeps its book price of 100 until clearCache drops it.
        assertEquals(100, engine.getPart(plc(null), "A-100").getBookPrice().intValue());
        engine.clearCache(plc(null), "A-100");
        assertEquals(120, engine.getPart(plc(null), "A-100").getBookPrice().intValue());
        // Mixed case and a trailing space still find ACME's A-100, with its updated stock 9.
        assertEquals("9", ((StaticProductData) engine.getStaticProductData(ctx, "acme", "a-100 ")).getStock());
        assertNull(engine.getPart(plc(null), "ZZ-1"));
        assertNull(engine.getItemList(plc(null), "ZZ-1"));
        // With a callback and a wait the list is still returned, and the callback also receives
        // C-300.
        assertEquals("C-300", engine.getItemList(plc(null, cb, 5000), "C-300")[0].getPartNumber());
        assertEquals("C-300", found.get(1, TimeUnit.SECONDS));
        engine.clearCacheAll(ctx);
        // After clearCacheAll the same lookup gives an empty array instead of null.
        assertEquals(0, engine.getItemList(plc(null), "ZZ-1").length);
    }
}
