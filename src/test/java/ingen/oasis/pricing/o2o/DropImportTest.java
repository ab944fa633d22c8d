/*
 * Tests dropping a shared .o2oz price list, a gzip-compressed XML document, onto the Pricing
 * panel's drop handler. share() builds such a file from the seeded ACME list and its series, and
 * dropped() hands it to the handler on the event thread, blocking until processing returns. The
 * drop opens modal dialogs, an Import Pricing preview and then the Create new price list dialog,
 * so each test first starts onDialog watchers that act inside those dialogs. What the watchers
 * observe goes into seen and is asserted only after dropped returns, together with the database
 * rows and the Answers messages.
 */
package ingen.oasis.pricing.o2o;

import static org.junit.jupiter.api.Assertions.*;
import static ingen.oasis.pricing.TestDB.all;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.core.BootSequence;
import ingen.oasis.o2o.IPrice;
import ingen.oasis.o2o.IPriceList;
import ingen.oasis.o2o.Routines;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.PricingListPanel;
import ingen.oasis.pricing.PricingListPanel_drop;
import ingen.oasis.pricing.TestDB;
import istad.chs.UserContext;
import istad.chs.supervisor.*;
import istad.swing.Answers;
import istad.swing.LabeledField;

import java.awt.*;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;
import javax.swing.*;

import org.junit.jupiter.api.*;

/** A shared .o2oz price list dropped on the Pricing panel (jobs.md §10). */
class DropImportTest {

    UserContext ctx;
    PricingListPanel_drop drop;
    /**
     * Written by dialog steps on the event thread and read by the test thread after dropped() or
     * the future has returned.
     */
    final List<Object> seen = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        ctx = TestDB.open();
        TestDB.manufacturer(ctx, "ACME", "Acme Lighting");
        TestDB.manufacturer(ctx, "BETA", "Beta Fixtures");
        TestDB.priceList(ctx, 1, "ACME", "Spring");
        // List 1 holds two parts; B-200's decimals check that prices travel through the file
        // unchanged.
        TestDB.item(ctx, 1, "A-100", "Lamp", "100", "80");
        TestDB.item(ctx, 1, "B-200", "Shade", "50.5", "40.25");
        // Series LX with two options, and option 1 with two items; the create test checks that
        // these come back under the imported series.
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, DESCRIPTION, ACTIVE, BASESELL) VALUES ('1', 1, 'ACME', 'LX', 'Linear', 'Y', 50)");
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES_OPTION (DBID, SERIESID, OPTIONIDN, OPTIONUID, DESCRIPTION, OPTIONTYPE, REQUIRED) VALUES ('1', 1, 1, 'LEN', 'Length', 'L', 'Y'), ('1', 1, 2, '-', 'Dash', 'D', 'N')");
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES_OPTIONLIST (DBID, SERIESID, OPTIONIDN, ITEMIDN, ITEMCODE, DESCRIPTION, BASESELL) VALUES ('1', 1, 1, 1, '4', '4 ft', 10), ('1', 1, 1, 2, '8', '8 ft', 18)");
        // Distributor D1 and its ACME account are what share() builds the shared document for.
        TestDB.exec(ctx, "INSERT INTO CHSC_DISTRIBUTORS (DISTRIBUTORID, DISPLAYID, DISTRIBUTORNAME) VALUES ('D1', 'D1', 'Bright Supply')");
        TestDB.exec(ctx, "INSERT INTO CHSC_DISTRIBUTORACCOUNTS (DISTRIBUTORID, MANUFACTURERID, DISCOUNTLEVEL) VALUES ('D1', 'ACME', 1)");
        ctx.commit();
        new Boot().registerFeatures(new BootSequence());
        // The drop handler wraps a panel that is not shown in any window.
        drop = new PricingListPanel_drop(new PricingListPanel());
    }

    @AfterEach
    void closeWindows() throws Exception {
        // on the event thread: from here it can race the shared owner frame's own dispose and hang
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    void dropShowsThePreviewPrintsItAndCreateOpensTheNewPriceListDialog() throws Exception {
        File pdf = File.createTempFile("printed", ".pdf");
        // Queued before the drop, so the print step, set to 'PDF file', writes this file; its
        // non-zero length later shows the preview printed.
        Answers.add(pdf);
        onDialog("Import Pricing", d -> {
            // Records how many PDF viewers the preview holds; 1 is expected.
            seen.add(all(d, norian.pdf.viewer.Viewer.class).size());
            ((JComboBox<?>) all(d, istad.chs.swing.PrinterSelector.class).get(0).getComponent(0)).setSelectedItem("PDF file");
            button(d, "Print").doClick();
            button(d, "Create").doClick();
        });
        onDialog("Create new price list ...", d -> {
            seen.add(manufacturerField(d).getText());
            button(d, "Cancel").doClick();
        });
        // The watchers are already running; dropped() blocks until both modal dialogs have closed.
        dropped(share(null));
        assertEquals(List.of(1, "Acme Lighting"), seen);
        assertTrue(pdf.length() > 0);
        // Cancel in the second dialog leaves only the seeded Spring list.
        assertEquals(1L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST"));
    }

    @Test
    void createWritesTheSharedPricesAndReplacesTheSeries() throws Exception {
        File file = share(null);
        onDialog("Import Pricing", d -> button(d, "Create").doClick());
        onDialog("Create new price list ...", d -> {
            all(d, LabeledField.class).get(0).setValue("Shared Acme");
            button(d, "Create").doClick();
        });
        dropped(file);
        // One message lists both import actions: the new list and the series.
        assertEquals(List.of("Import actions.: Create price list: Shared Acme\nCreate series: LX\n"), Answers.messages());
        Object nIDN = TestDB.value(ctx, "SELECT PARTSLISTIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE NAME = 'Shared Acme' AND MANUFACTURERID = 'ACME'");
        // The dropped file is read back, so the stored prices are compared with what the file
        // holds.
        IPriceList pl = (IPriceList) Routines.getDocumentFactory().readDocument(file);
        assertEquals(List.of("A-100", "B-200"), pl.getPriceList().stream().map(IPrice::getCatalog).toList());
        for (IPrice p : pl.getPriceList()) {
            String where = " FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTSLISTIDN = ? AND PARTNUMBER = ?";
            // The file's book price maps to BOOKPRICE, its overageable price to LEVEL1PRICE and
            // its low price to LEVEL2PRICE.
            assertEquals(num(p.getBookPrice()), num(TestDB.value(ctx, "SELECT BOOKPRICE" + where, nIDN, p.getCatalog())));
            assertEquals(num(p.getOverageablePrice()), num(TestDB.value(ctx, "SELECT LEVEL1PRICE" + where, nIDN, p.getCatalog())));
            assertEquals(num(p.getLowPrice()), num(TestDB.value(ctx, "SELECT LEVEL2PRICE" + where, nIDN, p.getCatalog())));
        }
        assertEquals("High", TestDB.value(ctx, "SELECT LEVEL1LABEL FROM CHSC_MANUFACTURER_PARTS_LIST WHERE PARTSLISTIDN = ?", nIDN));
        // LX already existed, yet there is still exactly one row, so the import replaced the
        // series instead of adding a second.
        assertEquals(1L, TestDB.value(ctx, "SELECT COUNT(*) FROM CFG_SERIES WHERE MANUFACTURERID = 'ACME' AND SERIES = 'LX'"));
        assertEquals(2L, TestDB.value(ctx, "SELECT COUNT(*) FROM CFG_SERIES_OPTION o, CFG_SERIES s WHERE o.SERIESID = s.SERIESID AND s.SERIES = 'LX'"));
        assertEquals("18", num(TestDB.value(ctx, "SELECT i.BASESELL FROM CFG_SERIES_OPTIONLIST i, CFG_SERIES s WHERE i.SERIESID = s.SERIESID AND i.ITEMCODE = '8'")));
    }

    @Test
    void notAPriceListOrNoManufacturerChosenCreatesNothingUntilOneIsPicked() throws Exception {
        // One file is plain text and the other gzip XML that is not a price list; both must be
        // rejected the same way.
        File txt = File.createTempFile("notes", ".o2oz");
        Files.writeString(txt.toPath(), "just text");
        File xml = File.createTempFile("other", ".o2oz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(xml))) {
            out.write("<other/>".getBytes());
        }
        dropped(txt);
        dropped(xml);
        String strMsg = "Could not process drop: OASIS evaluates files based first on file extension then by file content. Was the file renamed?";
        assertEquals(List.of(strMsg, strMsg), Answers.messages());

        onDialog("Import Pricing", d -> button(d, "Create").doClick());
        onDialog("Create new price list ...", d -> {
            seen.add(manufacturerField(d).getText());
            button(d, "Create").doClick(); // asks for a manufacturer: none chosen, stays open
            seen.add(d.isShowing());
            // Queued before "..." is clicked, so the manufacturer picker yields BETA.
            Answers.add("BETA");
            button(d, "...").doClick();
            button(d, "Create").doClick();
        });
        // ZETA is not a known manufacturer, so the dialog opens with an empty manufacturer field.
        dropped(share("ZETA"));
        assertEquals(List.of("", true), seen);
        assertEquals(1L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST WHERE MANUFACTURERID = 'BETA'"));
        // Two lists in all: Spring and the new BETA list.
        assertEquals(2L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST"));
    }

    @Test
    void thePreviewTellsWhetherThePriceListWasCreated() throws Exception {
        // Read once and reused for both runs of the loop.
        IPriceList pl = (IPriceList) Routines.getDocumentFactory().readDocument(share(null));
        for (String strButton : new String[] { "Cancel", "Create" }) {
            onDialog("Import Pricing", d -> button(d, "Create").doClick());
            onDialog("Create new price list ...", d -> button(d, strButton).doClick());
            CompletableFuture<Boolean> done = new CompletableFuture<>();
            // activate runs on the event thread, and its result comes back through the future. It
            // returns false after Cancel and true after Create.
            SwingUtilities.invokeLater(() -> done.complete(ingen.oasis.pricing.o2o.actions.CreatePricing_dialog.activate(new PricingListPanel(), ctx, pl)));
            seen.add(done.get(60, TimeUnit.SECONDS));
        }
        assertEquals(List.of(false, true), seen);
    }

    // ---------------------------------------------------------------- helpers

    /** The .o2oz file Share Pricing attaches for D1 (as emailpricelist.O2O builds it); strMfgID renames the sender's manufacturer. */
    File share(String strMfgID) throws Exception {
        // Builds the document for D1's ACME account from list 1 and every series the ACME query
        // returns.
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx, "D1");
        PriceList pl = new PriceList(ctx, dist, CHSC_DISTRIBUTORACCOUNTS.getAccount(ctx, "D1", "ACME"));
        pl.addList(CHSC_MANUFACTURER_PARTS_LIST.getList(ctx, "1", 1), false);
        for (CFG_SERIES s : CFG_SERIES.getSeriesForManufacturer(ctx, "ACME", true))
            pl.addSeries(s);
        // A non-null ID replaces the sender's manufacturer ID and brand in the document, so the
        // receiving side cannot match it to a local manufacturer.
        if (strMfgID != null) {
            ((IPriceList) pl.getDocument()).setMyManufacturerID(strMfgID);
            ((IPriceList) pl.getDocument()).setBrand("Zeta Lamps");
        }
        // The file is gzip-compressed XML text of the document, written under the .o2oz suffix
        // that the drop handler checks first.
        File file = File.createTempFile("PRICING.ACME", ".o2oz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(Routines.getDocumentFactory().getXML(pl.getDocument()).getBytes());
        }
        return file;
    }

    /** Hands the file to the panel's Dropper on the event thread, as a drop does, and waits until it is processed. */
    void dropped(File file) throws Exception {
        // A failure inside process is passed back through the future, so get rethrows it here as
        // an ExecutionException instead of losing it on the event thread.
        CompletableFuture<Void> done = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                drop.process(file);
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        // A drop still blocked after 60 s ends the test with a TimeoutException.
        done.get(60, TimeUnit.SECONDS);
    }

    /** Runs step on the event thread once a dialog with this title shows (inside its modal loop). */
    static void onDialog(String strTitle, Consumer<Dialog> step) {
        // Polls every 50 ms up to 400 times (about 20 s) for a showing dialog with this exact
        // title. The step is queued with invokeLater, which runs because the modal dialog keeps
        // pumping events.
        Thread t = new Thread(() -> {
            for (int n = 0; n < 400; n++) {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog d && w.isShowing() && strTitle.equals(d.getTitle())) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                step.accept(d);
                            } catch (RuntimeException | Error ex) {
                                // Disposing the dialog ends its modal loop, so the drop can return
                                // and the error surfaces instead of the test hanging.
                                d.dispose();
                                throw ex;
                            }
                        });
                        // Stops after the first match, so each call runs its step on one dialog
                        // once.
                        return;
                    }
                LockSupport.parkNanos(50_000_000);
            }
            for (Window w : Window.getWindows()) // not shown: close what blocks instead
                if (w instanceof Dialog && w.isShowing())
                    SwingUtilities.invokeLater(w::dispose);
        });
        // A daemon thread, so a watcher whose dialog never appears cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    static String num(Object o) {
        // Normalises numbers for comparison; for example 18.00 becomes "18", and null stays null.
        return o == null ? null : ((BigDecimal) o).stripTrailingZeros().toPlainString();
    }

    static JTextField manufacturerField(Container c) {
        // The manufacturer is shown in the dialog's first text field that is not editable.
        return all(c, JTextField.class).stream().filter(f -> !f.isEditable()).findFirst().get();
    }

    static JButton button(Container c, String strText) {
        // Exact text match on JButtons only; get() throws NoSuchElementException when no button
        // matches.
        return all(c, JButton.class).stream().filter(b -> strText.equals(b.getText())).findFirst().get();
    }
}
