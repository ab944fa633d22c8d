/*
 * Drives the pricing module's features through the same FeatureAction a menu entry builds. The
 * database holds two manufacturers, one price list of two items, a series with a two-item Length
 * option, and two purchase orders. Each test clicks the listing or a Price Lookup panel, runs a
 * feature on the event thread with run, and answers any modal dialog from a helper thread with
 * onDialog. It then checks the messages recorded by Answers and the stored prices. Price files
 * come from a temporary folder named by oasis.pricefiles. Panel searches run on their own threads,
 * so waitForSearches comes before reading a refreshed listing and in teardown.
 */
package ingen.oasis.pricing.feature;

import static org.junit.jupiter.api.Assertions.*;
import static ingen.oasis.pricing.TestDB.all;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.PricingListPanel;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.dc.pricing.PriceList;
import ingen.oasis.pricing.plu.PLUPanel;
import ingen.oasis.swing.dc.LabeledManufacturer;
import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Answers;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import javax.swing.*;

import org.junit.jupiter.api.*;

class HostModuleFeaturesTest {

    UserContext ctx;
    PricingListPanel pnl;
    File dir;
    /**
     * Holds values read inside dialog steps, which run on the event thread, so the test thread can
     * assert on them afterwards.
     */
    final List<Object> seen = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        ctx = TestDB.open();
        TestDB.manufacturer(ctx, "ACME", "Acme Lighting");
        TestDB.manufacturer(ctx, "BETA", "Beta Fixtures");
        TestDB.priceList(ctx, 1, "ACME", "Spring");
        TestDB.item(ctx, 1, "A-100", "Lamp", "100", "80");
        TestDB.item(ctx, 1, "A-200", "Shade", "50", "40");
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, DESCRIPTION, ACTIVE) VALUES ('1', 1, 'ACME', 'LX', 'Linear', 'Y')");
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES_OPTION (DBID, SERIESID, OPTIONIDN, OPTIONUID, DESCRIPTION, OPTIONTYPE, REQUIRED) VALUES ('1', 1, 1, 'LEN', 'Length', 'L', 'Y')");
        // The Length option has items coded 4 and 8. The Configurator test picks the second and
        // expects the series followed by that code, LX8.
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES_OPTIONLIST (DBID, SERIESID, OPTIONIDN, ITEMIDN, ITEMCODE, DESCRIPTION, BASESELL) VALUES ('1', 1, 1, 1, '4', '4 ft', 10), ('1', 1, 1, 2, '8', '8 ft', 18)");
        TestDB.exec(ctx, "INSERT INTO CHSC_PO (DBID, POID, PONUMBER, MANUFACTURERID, ENTRYDATE, PROJECT) VALUES ('1', 1, 'PO-1', 'ACME', DATE '2024-03-01', 'Library'), ('1', 2, 'PO-2', 'ACME', DATE '2024-05-10', 'School')");
        // A-100 is on two orders, 10 at 80 and 25 at 78, and A-200 is on one, 4 at 40. Both
        // reports are checked against these rows.
        TestDB.exec(ctx, "INSERT INTO CHSC_POLINE (DBID, POID, LINEIDN, MANUFACTURERID, PARTNUMBER, QUANTITY, NETPRICE) VALUES ('1', 1, 1, 'ACME', 'A-100', 10, 80), ('1', 1, 2, 'ACME', 'A-200', 4, 40), ('1', 2, 1, 'ACME', 'A-100', 25, 78)");
        ctx.commit();
        dir = Files.createTempDirectory("pricefiles").toFile();
        // UpdatePricing looks in this folder for a file named after the manufacturer id, such as
        // ACME.csv.
        System.setProperty("oasis.pricefiles", dir.getPath());
        // The BootSequence is thrown away; only the feature registration this call performs is
        // needed.
        new Boot().registerFeatures(new BootSequence());
        pnl = new PricingListPanel();
        // Fills the listing straight from the manufacturers table instead of through a Find
        // search.
        pnl.setData(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx, null, null, false), "");
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Quiet is set again because some tests turn it off to have their dialogs shown.
        Answers.setQuiet(true);
        System.clearProperty("oasis.pricefiles");
        waitForSearches(); // one still running would report on the next test's database
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    void updatePricingCopiesThePriceFileIntoTheActiveListOrSaysThereIsNone() throws Exception {
        // A header row, one existing part and one new part, so the expected result is 1 row
        // updated and 1 added.
        Files.writeString(new File(dir, "ACME.csv").toPath(), "Part,Description,Book,Level1\nA-100,Lamp LED,110,85\nA-400,Pendant,300,210\n");
        UpdatePricing up = new UpdatePricing();
        // BETA has no file in the folder, so the run must end with the no-source message.
        click(label("Beta Fixtures")); // no price file: no price source
        run(up, pnl);
        assertEquals(List.of("No remote pricing: There is no remote pricing source for Beta Fixtures."), Answers.messages());
        waitForSearches(); // the listing is refreshed
        click(label("Acme Lighting"));
        click(listIcon());
        run(up, pnl);
        // UpdatePricing does its work on its own thread, th. Joining that thread makes the message
        // and the prices final before they are checked.
        up.th.join();
        // Index 1 is checked because the message from the first run is still at index 0.
        assertTrue(Answers.messages().get(1).startsWith("Pricing updated: Price list Spring of Acme Lighting: 1 rows updated, 1 rows added from "));
        assertEquals("85", price("A-100", "LEVEL1PRICE"));
        assertEquals("300", price("A-400", "BOOKPRICE"));
    }

    @Test
    void updatePricingWithFileLoadsTheChosenFileIntoTheSelectedList() throws Exception {
        File csv = File.createTempFile("prices", ".csv");
        // The quoted field keeps its comma, so the description is "Shade, linen". The assertions
        // expect the last column, headed Price 1, to land in level 1.
        Files.writeString(csv.toPath(), "Part,Description,Book,Price 1\nA-200,\"Shade, linen\",55,42\nA-500,Strip,88,60\n");
        File bad = File.createTempFile("prices", ".csv");
        Files.writeString(bad.toPath(), "A-200,Shade,55,42\nA-500,Strip,eighty,60\n");
        click(label("Acme Lighting"));
        click(listIcon());
        for (File f : new File[] { bad, csv }) {
            // The watcher starts before run because the file chooser is modal and run only returns
            // after the feature does.
            onDialog("Import pricing file", d -> {
                all(d, JFileChooser.class).get(0).setSelectedFile(f);
                all(d, JFileChooser.class).get(0).approveSelection();
            });
            run(new UpdatePricingWithFile(), pnl);
            if (f == bad) // nothing of a file with a bad price is loaded
                assertEquals("40", price("A-200", "LEVEL1PRICE"));
        }
        assertTrue(Answers.messages().get(0).startsWith("Failed to update pricing with file.: Line 2: a price is not a number"));
        assertEquals("Pricing file loaded: " + csv.getName() + " loaded into price list Spring of Acme Lighting: 1 parts added, 1 updated.", Answers.messages().get(1));
        assertEquals("42", price("A-200", "LEVEL1PRICE"));
        assertEquals("60", price("A-500", "LEVEL1PRICE"));
        // The file now carries 45, so a load after Cancel would show up as a change.
        Files.writeString(csv.toPath(), "A-200,Shade,55,45\n");
        waitForSearches(); // the listing is refreshed
        click(label("Acme Lighting"));
        click(listIcon());
        onDialog("Import pricing file", d -> { // a highlighted file, then Cancel: nothing is loaded
            all(d, JFileChooser.class).get(0).setSelectedFile(csv);
            all(d, JFileChooser.class).get(0).cancelSelection();
        });
        run(new UpdatePricingWithFile(), pnl);
        assertEquals("42", price("A-200", "LEVEL1PRICE"));
        // The cancelled import adds no third message.
        assertEquals(2, Answers.messages().size());
    }

    @Test
    void findPlacesItsButtonWithoutAParameterAndItsControlsWithoutTheViewRight() throws Exception {
        // With no parameter, Find returns its button.
        assertEquals("Find", ((JButton) new Find().getComponent(pnl, null, 0)).getText());
        // With RIGHTS set to 0 for application code 2048, each control's search reports an error,
        // yet every control must still be built.
        TestDB.exec(ctx, "UPDATE CHSC_USER_ACCESS SET RIGHTS = 0 WHERE APPLICATIONCODE = 2048");
        ctx.commit();
        Find f = new Find();
        for (String str : new String[] { "SearchStatus", "Name", "Workgroup", "ActiveOnly" })
            assertNotNull(f.getComponent(pnl, str, 0), str);
        assertTrue(Answers.messages().get(0).startsWith("Message Search Error"), Answers.messages().toString());
    }

    @Test
    void configuratorConfiguresAPartOfTheChosenManufacturer() throws Exception {
        // A lookup with no manufacturer picked must stop with the no-manufacturer message.
        PLUPanel plu = plu(null);
        run(new Configurator(), plu);
        assertEquals(List.of("No manufacturer: Select manufacturer and try again."), Answers.messages());
        plu = plu("ACME");
        // Quiet is turned off before each test that answers a real dialog through onDialog.
        Answers.setQuiet(false);
        onDialog("Configure a part of ACME", d -> {
            // Index 1 of the second combo box is expected to choose the 8 ft item, giving the part
            // code LX8 in a label.
            all(d, JComboBox.class).get(1).setSelectedIndex(1);
            seen.add(all(d, JLabel.class).stream().map(JLabel::getText).filter(s -> s != null && s.matches("LX\\w*")).findFirst().get());
            button(d, "OK").doClick();
        });
        run(new Configurator(), plu);
        assertEquals(List.of("LX8"), seen);
        // The only message is the one from the run without a manufacturer.
        assertEquals(1, Answers.messages().size());
    }

    @Test
    void productSalesReportTotalsTheOrderLinesPerPart() throws Exception {
        Answers.setQuiet(false);
        onDialog("Product Sales", d -> seen.addAll(rows(d)));
        run(new ProductSalesReport(), pnl);
        // A-100 has 10 + 25 = 35 units and 10 × 80 + 25 × 78 = 800 + 1950 = 2750. A-200 has 4
        // units and 4 × 40 = 160.
        assertEquals(List.of("ACME Acme Lighting A-100 35 2750", "ACME Acme Lighting A-200 4 160"), seen);
    }

    @Test
    void itemLocationReportListsTheOrdersHoldingTheSelectedPart() throws Exception {
        PLUPanel plu = plu("ACME");
        run(new ItemLocationReport(), plu);
        // The report refuses to run before a part row is highlighted.
        assertEquals(List.of("Must select item first: Select a manufacturer / customer and then highlight an existing item."), Answers.messages());
        // The part search runs on a QuickLookup thread, so its rows appear only after
        // waitForSearches.
        plu.findPartNow("A-100");
        waitForSearches();
        JTable t = all(plu.getControls().getQuickLookup(), JTable.class).get(0);
        Answers.setQuiet(false);
        onDialog("Item Location: A-100", d -> seen.addAll(rows(d)));
        // The row is selected on the event thread just before the feature runs, as a user would
        // select it.
        run(new ItemLocationReport(), plu, () -> t.setRowSelectionInterval(0, 0));
        // The newest order comes first: PO-2 before PO-1. The null is a column the inserted order
        // rows leave empty.
        assertEquals(List.of("PO-2 School null 2024-05-10 00:00:00.0 25 78", "PO-1 Library null 2024-03-01 00:00:00.0 10 80"), seen);
    }

    @Test
    void theLookupPricesWithTheUpdatedPricesAfterEachUpdate() throws Exception {
        ingen.oasis.interapp.plu.PriceList.getInstance().clearCacheAll(ctx); // parts cached by other tests
        assertEquals("80", lookup("A-100"));
        // This time there is no header line, so the first row is data.
        Files.writeString(new File(dir, "ACME.csv").toPath(), "A-100,Lamp LED,110,85\nA-400,Pendant,300,210\n");
        click(label("Acme Lighting"));
        click(listIcon());
        UpdatePricing up = new UpdatePricing();
        run(up, pnl);
        up.th.join();
        assertEquals("85", lookup("A-100"));
        // A part added by the update must be marked to show in the price book.
        assertEquals("Y", TestDB.value(ctx, "SELECT SHOWINPRICEBOOK FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER = 'A-400'"));
        File csv = File.createTempFile("prices", ".csv");
        Files.writeString(csv.toPath(), "A-100,Lamp,120,90\n");
        waitForSearches(); // the listing is refreshed
        click(label("Acme Lighting"));
        click(listIcon());
        onDialog("Import pricing file", d -> {
            all(d, JFileChooser.class).get(0).setSelectedFile(csv);
            all(d, JFileChooser.class).get(0).approveSelection();
        });
        run(new UpdatePricingWithFile(), pnl);
        // The lookup must return the file's 90 without its cache being cleared again.
        assertEquals("90", lookup("A-100"));
    }

    // ---------------------------------------------------------------- helpers

    static void waitForSearches() throws Exception {
        // Waits up to 200 × 50 ms while any thread's stack has a frame whose text contains
        // Find_Thread or QuickLookup_thread.
        for (int n = 0; n < 200 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> List.of(t.getStackTrace()).toString().matches(".*(Find_Thread|QuickLookup_thread).*")); n++)
            Thread.sleep(50);
    }

    /** Runs the feature on the event thread, as its menu entry does, and waits for it. */
    static void run(FeatureWrapper f, Panel p) throws Exception {
        run(f, p, () -> { });
    }

    static void run(FeatureWrapper f, Panel p, Runnable before) throws Exception {
        // An exception on the event thread is passed back through the future, so get rethrows it
        // wrapped in an ExecutionException. A feature still running after 60 seconds fails the
        // test with a TimeoutException.
        CompletableFuture<Void> done = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                before.run();
                f.action(new FeatureAction(null, p, p, null));
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        done.get(60, TimeUnit.SECONDS);
    }

    /** The rows of the report dialog (onDialog closes it). */
    static List<String> rows(Dialog d) {
        JTable t = all(d, JTable.class).get(0);
        List<String> al = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            StringJoiner sj = new StringJoiner(" ");
            for (int c = 0; c < t.getColumnCount(); c++)
                sj.add(String.valueOf(t.getModel().getValueAt(r, c) instanceof BigDecimal bd ? bd.stripTrailingZeros().toPlainString() : t.getModel().getValueAt(r, c)));
            al.add(sj.toString());
        }
        return al;
    }

    /** Runs step on the event thread once a dialog with this title shows (inside its modal loop). */
    static void onDialog(String strTitle, Consumer<Dialog> step) {
        // The caller is blocked while a modal dialog is shown, so a separate daemon thread finds
        // the dialog. It queues the step to the event thread, where the dialog's modal loop runs
        // it.
        Thread th = new Thread(() -> {
            // 400 rounds of 50 ms, about 20 seconds, before giving up.
            for (int n = 0; n < 400; n++) {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog d && w.isShowing() && strTitle.equals(d.getTitle())) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                step.accept(d);
                            } finally {
                                // The dialog is disposed even if the step throws, so the blocked
                                // feature and run can return.
                                d.dispose();
                            }
                        });
                        return;
                    }
                LockSupport.parkNanos(50_000_000);
            }
            for (Window w : Window.getWindows()) // not shown: close what blocks instead
                if (w instanceof Dialog && w.isShowing())
                    SwingUtilities.invokeLater(w::dispose);
        });
        th.setDaemon(true);
        th.start();
    }

    /** A Price Lookup in a window, with the manufacturer picked in its Manufacturer box as the user does. */
    static PLUPanel plu(String strMfgID) throws Exception {
        PLUPanel plu = new PLUPanel();
        JFrame f = new JFrame();
        f.add(plu);
        f.pack();
        // Uses the combo box of the first LabeledManufacturer; its items end with the manufacturer
        // id in parentheses.
        JComboBox<?> cb = all(all(plu, LabeledManufacturer.class).get(0), JComboBox.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < cb.getItemCount(); i++)
                if (cb.getItemAt(i).toString().endsWith("(" + strMfgID + ")"))
                    cb.setSelectedIndex(i);
        });
        return plu;
    }

    /** The part's level 1 price as the lookup engine gives it. */
    String lookup(String strPart) throws Exception {
        PriceListContext plc = new PriceListContext(ctx);
        plc.setManufacturerID("ACME");
        // Compared as plain text without trailing zeros, so 85.00 reads as 85.
        return ingen.oasis.interapp.plu.PriceList.getInstance().getPart(plc, strPart).getPriceAtLevel(1).stripTrailingZeros().toPlainString();
    }

    String price(String strPart, String strCol) throws Exception {
        Object o = TestDB.value(ctx, "SELECT " + strCol + " FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTSLISTIDN = 1 AND PARTNUMBER = ?", strPart);
        // Returns null when list 1 has no row for the part.
        return o == null ? null : ((BigDecimal) o).stripTrailingZeros().toPlainString();
    }

    JLabel label(String strText) {
        return all(pnl, JLabel.class).stream().filter(l -> strText.equals(l.getText())).findFirst().get();
    }

    JLabel listIcon() {
        // The list icon is the label with an icon inside the first PriceList of the listing.
        return all(all(pnl, PriceList.class).get(0), JLabel.class).stream().filter(l -> l.getIcon() != null).findFirst().get();
    }

    static void click(Component c) {
        // A synthetic single click at (1,1), dispatched straight to the component rather than
        // posted to the event queue.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    static JButton button(Container c, String strText) {
        return all(c, JButton.class).stream().filter(b -> strText.equals(b.getText())).findFirst().get();
    }
}
