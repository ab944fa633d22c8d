/*
 * Drives the share-pricing and e-mail-price-list features end to end against a seeded test
 * database and checks what they write to a temporary outbox. Each test calls data() first to open
 * the database into c, register the features, point the outbox property at the temp directory and
 * insert one manufacturer with two parts and several accounts. open() starts a feature on a helper
 * thread, because its modal dialog blocks, and polls until that dialog shows. click() presses its
 * buttons on the event thread, and waitFor() polls for the result. outbox() and the pdf/xls/gz
 * readers turn the mailed files into text for the assertions.
 */
package ingen.oasis.pricing.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.Customers;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.PricingListPanel;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.dc.Pricing;
import ingen.oasis.pricing.dc.pricing.Manufacturer;
import ingen.oasis.pricing.feature.EmailPriceList;
import ingen.oasis.pricing.feature.SharePricing;
import ingen.oasis.pricing.feature.emailpricelist.EmailPriceList_dialog;
import ingen.oasis.pricing.feature.emailpricelist.O2O;
import ingen.oasis.pricing.feature.emailpricelist.Share_dialog;
import ingen.oasis.pricing.logic.Cache;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.Answers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SharePricingTest {

    /**
     * JUnit injects a fresh empty directory for each test; data() routes mail output here, and
     * outbox() expects one subdirectory per sent message.
     */
    @TempDir
    Path outbox;
    /**
     * Database context opened by data(); pricingPanel(), customers() and the direct lookups in the
     * tests all reuse it, so data() must run first.
     */
    UserContext c;

    /**
     * Runs after every test, including failing ones, so frames and dialogs a test opened are
     * handed to TestDB.closeWindows before the next test starts.
     */
    @AfterEach
    void closeWindows() throws Exception {
        TestDB.closeWindows();
    }

    /** SHR (list Spring, warehouses DAL, REN); customers Alpha (Excel, level 1), Beta (raw, level 2), Gamma (nothing); rep Rep Co (level 2). */
    void data() throws Exception {
        c = TestDB.open();
        new Boot().registerFeatures(new BootSequence());
        // Cache is a process-wide singleton, so entries from an earlier test's database would
        // otherwise survive into this one.
        Cache.getInstance().clearCacheAll();
        System.setProperty("oasis.outbox", outbox.toString());
        TestDB.manufacturer(c, "SHR", "Share Lighting");
        TestDB.priceList(c, 1, "SHR", "Spring");
        TestDB.item(c, 1, "LED-100", "Downlight", "100", "80");
        TestDB.item(c, 1, "HID-9", "Old fixture", "90", "72");
        // LEVEL2PRICE is 0.7 × book price, so LED-100 (book 100) gives 70 at level 2, which is the
        // LowPrice and $70.00 the tests expect. SHOWINPRICEBOOK is set to N for every part, then
        // to Y for LED-100 only, which is why HID-9 is missing from the shared sheets but still
        // listed in the CSV. Gamma gets no account and no contact.
        for (String sql : new String[] { "UPDATE CHSC_MANUFACTURERS SET PRICESHEETTERMS = 'Net 30', ALLOWANCEAMOUNT = 2500, MINAMOUNT = 500",
                "UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET LEVEL2PRICE = BOOKPRICE * 0.7, MFGCLASSID = 'DOWN', SHOWINPRICEBOOK = 'N'",
                "UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET UPC = '0123', MFGWAREHOUSE = 'DAL;REN', SHOWINPRICEBOOK = 'Y' WHERE PARTNUMBER = 'LED-100'",
                "INSERT INTO CHSC_MANUFACTURER_WAREHOUSE (MANUFACTURERID, CODE, SHIPCITY, SHIPSTATE, ISDEFAULT) VALUES ('SHR', 'DAL', 'Dallas', 'TX', 'Y'), ('SHR', 'REN', 'Reno', 'NV', 'N')",
                "INSERT INTO CHSC_DISTRIBUTORS (DISTRIBUTORID, DISTRIBUTORNAME, SENDEXCEL, SENDRAW) VALUES ('D1', 'Alpha Supply', 'Y', 'N'), ('D2', 'Beta Electric', 'N', 'Y'), ('D3', 'Gamma', 'N', 'N')",
                "INSERT INTO CHSC_DISTRIBUTORACCOUNTS (DISTRIBUTORID, MANUFACTURERID, DISCOUNTLEVEL) VALUES ('D1', 'SHR', 1), ('D2', 'SHR', 2)",
                "INSERT INTO CHSC_REPRESENTATIVES (REPRESENTATIVEID, REPRESENTATIVENAME) VALUES ('R1', 'Rep Co')",
                "INSERT INTO CHSC_REPRESENTATIVEACCOUNTS (REPRESENTATIVEID, MANUFACTURERID, DISCOUNTLEVEL) VALUES ('R1', 'SHR', 2)",
                "INSERT INTO CHSC_CONTACTS (CONTACTID, DISTRIBUTORID, REPRESENTATIVEID, CONTACTNAME, EMAIL, RECEIVEPRICING) VALUES"
                        + " ('C1', 'D1', NULL, 'Ann', 'ann@a.example', 'Y'), ('C2', 'D2', NULL, 'Ben', 'b@b.example', 'Y'), ('C3', NULL, 'R1', 'Rita', 'r@r.example', 'Y')" })
            TestDB.exec(c, sql);
        c.commit();
    }

    @Test
    void sharePricingMailsEachChosenAccountItsPriceSheetWithExcelOrO2o() throws Exception {
        data();
        // "All" picks every account, so Alpha, Beta and Rep Co should each get a message; Gamma
        // has no recipient, and outbox(3) checks that.
        Window d = open(new SharePricing(), pricingPanel(), Share_dialog.class);
        click(d, "All");
        click(d, "Share");
        // The supplier returns the dialog, which is non-null, only once it stops showing, so this
        // waits until sharing has finished and the dialog has closed.
        waitFor(() -> d.isShowing() ? null : d);
        TreeMap<String, File> files = outbox(3);
        // TreeMap order puts "PRICING." before "SHR_" because 'P' sorts before 'S'. Excel goes to
        // Alpha and Rep Co, and the raw o2oz file goes to Beta, matching the SENDEXCEL/SENDRAW
        // flags.
        assertEquals(List.of("PRICING.SHR_Beta Electric.o2oz", "SHR_Alpha Supply.pdf", "SHR_Alpha Supply.xls", "SHR_Beta Electric.pdf",
                "SHR_Rep Co.pdf", "SHR_Rep Co.xls"), new ArrayList<>(files.keySet()));
        String pdf = pdf(files.get("SHR_Alpha Supply.pdf"));
        assertTrue(pdf.contains("Price Sheet\nShare Lighting\nPrepared for: Alpha Supply\nContact:\nPrice list: Spring\nGood through: 12/31/2099   Starting: 01/01/2020\n"
                + "Terms: Net 30\nFreight allowed: $2,500.00   Minimum order: $500.00\nDOWN   Warehouses: DAL;REN\nPart Number Description Program Price DAL DAL St REN REN St\n"
                + "LED-100 Downlight $80.00 DAL TX REN NV\nWarehouses\nCode City State Default\nDAL Dallas TX Default\nREN Reno NV\n"), pdf);
        // The empty third cell is the Program column from the sheet header; the price is a numeric
        // cell, so POI prints it as 80.0.
        assertTrue(xls(files.get("SHR_Alpha Supply.xls")).contains("[LED-100, Downlight, , 80.0, DAL, TX, REN, NV]"));
        String xml = gz(files.get("PRICING.SHR_Beta Electric.o2oz"));
        assertTrue(xml.contains("Catalog=\"LED-100\"") && xml.contains("LowPrice=\"70.0000\"") && !xml.contains("HID-9"), xml);
    }

    @Test
    void emailPriceListsMailsEachCompanyThePdfAndCsvOfItsManufacturers() throws Exception {
        data();
        // Rows 0 and 3 are Alpha and Rep Co, so two messages are expected.
        Window d = open(new EmailPriceList(), customers(0, 3), EmailPriceList_dialog.class);
        click(d, "Ok");
        TreeMap<String, File> files = outbox(2);
        assertEquals(List.of("PRICING.SHR_Alpha Supply.csv", "PRICING.SHR_Rep Co.csv", "SHR_Alpha Supply.pdf", "SHR_Rep Co.pdf"),
                new ArrayList<>(files.keySet()));
        assertEquals(List.of("ADD/UPDATE", "PartNumber,Description,UPC,SubstitutionNotes,MFGPart,P1:Spring,EffectiveEnd",
                "HID-9,Old fixture,,,,$72.00,12/31/2099", "LED-100,Downlight,0123,,,$80.00,12/31/2099"),
                Files.readAllLines(files.get("PRICING.SHR_Alpha Supply.csv").toPath()));
        List<String> rep = Files.readAllLines(files.get("PRICING.SHR_Rep Co.csv").toPath());
        assertTrue(rep.get(1).contains(",P1:Spring,C1:Spring,P2:Overageable,C2:Overageable,OverageSplit,") && rep.get(3).startsWith("LED-100,Downlight,0123,,,$70.00,"), rep.toString());
        assertTrue(Files.readString(files.get("SHR_Alpha Supply.pdf").toPath().resolveSibling("message.txt")).startsWith("To: Ann <ann@a.example>"));
    }

    @Test
    void nothingSelectedAndCompaniesWithoutAccountOrContactsAreReported() throws Exception {
        data();
        Customers none = customers();
        // With an empty selection the feature is expected to report without opening a dialog, so
        // it is called on this thread instead of through open(), which would wait for a dialog.
        new EmailPriceList().action(new FeatureAction(null, none, none, null));
        // Row 2 is Gamma, which has neither an account nor a contact.
        Window d = open(new EmailPriceList(), customers(2), EmailPriceList_dialog.class);
        assertTrue(find(d, JLabel.class).stream().anyMatch(l -> l.getText().equals("unable")));
        click(d, "Ok");
        Window s = open(new SharePricing(), pricingPanel(), Share_dialog.class);
        // "All" is not clicked here, so no account is chosen.
        click(s, "Share");
        String shown = Answers.messages().toString();
        for (String str : new String[] { "Nothing selected: Please select (highlight) one or more companies", "to Gamma has no recipient", "Nobody selected" })
            assertTrue(shown.contains(str), shown);
        // Both dialogs must stay open after only reporting, and outbox(0) then confirms nothing
        // was mailed.
        assertTrue(s.isShowing() && d.isShowing());
        outbox(0);
    }

    @Test
    void aPartThePriceLookupCannotFindIsLeftOutOfTheO2oFile() throws Exception {
        data();
        PriceListContext plc = new PriceListContext(c);
        plc.setManufacturerID("SHR");
        plc.setCustomerID("D2");
        // This lookup runs before NEW-1 exists. The O2O file built afterwards is expected to omit
        // NEW-1 even though it has been inserted and committed by then.
        assertEquals(null, ingen.oasis.interapp.plu.PriceList.getInstance().getPart(plc, "NEW-1"));
        TestDB.item(c, 1, "NEW-1", "Added after the lookup", "10", "8");
        c.commit();
        O2O o2o = new O2O(c, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(c, "SHR"), CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(c, "D2"), true);
        String xml = gz((File) o2o.getContent(false));
        assertTrue(xml.contains("Catalog=\"LED-100\"") && !xml.contains("NEW-1"), xml);
    }

    @Test
    void aClearedShareOptionLeavesItsPartOutOfTheAttachments() throws Exception {
        data();
        TestDB.exec(c, "INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, DESCRIPTION, ACTIVE, EFFECTIVEEND) VALUES ('1', 1, 'SHR', 'SX', 'Slim', 'Y', DATE '2099-12-31')");
        c.commit();
        List<String> seen = new ArrayList<>();
        for (String option : new String[] { "Share active price list at assigned account level", "Share active series at assigned account level" }) {
            // Each option writes to its own subfolder so the two runs' files do not mix;
            // Files.walk is used instead of outbox() because of that nesting.
            System.setProperty("oasis.outbox", outbox.resolve(option).toString());
            Window d = open(new SharePricing(), pricingPanel(), Share_dialog.class);
            // Clicking the option's button clears it, leaving the other kind of content as the
            // only one shared.
            click(d, option);
            click(d, "All");
            click(d, "Share");
            waitFor(() -> d.isShowing() ? null : d);
            try (var files = Files.walk(outbox.resolve(option))) {
                // Only Alpha's PDF and Beta's o2oz file are read. Sorting by name makes each run
                // contribute the o2oz file first, then the PDF, which fixes the order of the
                // expected list.
                for (File f : files.map(Path::toFile).filter(f -> f.getName().matches("SHR_Alpha Supply.pdf|.*Beta Electric.o2oz")).sorted(java.util.Comparator.comparing(File::getName)).toList()) {
                    String str = f.getName().endsWith(".pdf") ? pdf(f) : gz(f);
                    seen.add(str.contains("Price Sheet") + " " + str.contains("Catalog=") + " " + str.contains("Slim"));
                }
            }
        }
        assertEquals(List.of("false false true", "false false true", "false true false", "true false false"), seen); // o2o, then pdf
    }

    PricingListPanel pricingPanel() throws Exception {
        PricingListPanel p = new PricingListPanel();
        // The panel is placed in a never-shown frame, so it has a top-level window ancestor as it
        // would inside the application.
        new JFrame().add(p);
        p.setData(new DBObject[] { CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(c, "SHR") }, "");
        // Selecting the manufacturer node in the Pricing tree is what makes SHR the subject of the
        // feature.
        find(p, Pricing.class).get(0).getSelectionModel().setSelected(find(p, Manufacturer.class).get(0));
        return p;
    }

    /** The host's customer listing in a frame, with these rows (Alpha, Beta, Gamma, Rep Co) selected. */
    Customers customers(int... rows) throws Exception {
        Customers p = new Customers(c);
        new JFrame().add(p);
        // Loads the rows before selecting; setSelectedIndices with no indices leaves nothing
        // selected, which is what the nothing-selected test relies on.
        p.CMDRefresh();
        find(p, JList.class).get(0).setSelectedIndices(rows);
        return p;
    }

    /** Runs the feature as the menu does; its modal dialog blocks the helper thread. */
    static Window open(ingen.oasis.core.FeatureWrapper f, istad.chs.Panel p, Class<? extends Window> type) throws Exception {
        // FeatureAction gets the panel both as source and as selection holder. The modal dialog
        // would block the calling thread until closed, so the action runs on a throwaway thread.
        new Thread(() -> f.action(new FeatureAction(null, p, p, null))).start();
        // Polls until a showing window of the requested type appears and returns the first one
        // Window.getWindows lists.
        return waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null));
    }

    TreeMap<String, File> outbox(int nMessages) {
        File[] dirs = outbox.toFile().listFiles();
        // Asserts the number of messages (subdirectories) before collecting their attachments. A
        // file name used in two messages keeps only the last one seen, but the names here include
        // the company.
        assertEquals(nMessages, dirs.length);
        TreeMap<String, File> files = new TreeMap<>();
        for (File dir : dirs)
            for (File f : dir.listFiles())
                if (!f.getName().equals("message.txt"))
                    files.put(f.getName(), f);
        return files;
    }

    static String pdf(File f) throws Exception {
        try (var doc = Loader.loadPDF(f)) {
            // PDFTextStripper ends lines with the platform separator, so carriage returns are
            // dropped to let the expected "\n" text match on every system.
            return new PDFTextStripper().getText(doc).replace("\r", "");
        }
    }

    static String gz(File f) throws Exception {
        return new String(new GZIPInputStream(new FileInputStream(f)).readAllBytes());
    }

    static String xls(File f) throws Exception {
        List<String> rows = new ArrayList<>();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            for (Row r : wb.getSheetAt(0))
                rows.add(java.util.stream.IntStream.range(0, r.getLastCellNum()).mapToObj(i -> r.getCell(i) == null ? "" : r.getCell(i).toString()).toList().toString());
        }
        return rows.toString();
    }

    static void click(Window w, String strText) throws Exception {
        // Runs on the event thread and waits for the click to be handled; if no button has that
        // exact text, get() throws and the test fails.
        SwingUtilities.invokeAndWait(() -> find(w, AbstractButton.class).stream().filter(b -> b.getText().equals(strText)).findFirst().get().doClick());
    }

    static <T> T waitFor(Supplier<T> s) throws Exception {
        // Checks at once, then every 50 ms, up to 200 times (about 10 s). On success it calls the
        // supplier a second time and returns that value.
        for (int n = 0; n < 200; n++, Thread.sleep(50))
            if (s.get() != null)
                return s.get();
        throw new AssertionError("timed out");
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> l = new ArrayList<>();
        // Depth-first walk in pre-order, so get(0) is the first matching component in the
        // on-screen hierarchy; matches inside a matching container are included too.
        for (Component cmp : c.getComponents()) {
            if (type.isInstance(cmp))
                l.add(type.cast(cmp));
            if (cmp instanceof Container)
                l.addAll(find((Container) cmp, type));
        }
        return l;
    }
}
