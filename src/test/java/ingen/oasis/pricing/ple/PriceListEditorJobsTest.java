/*
 * Tests the price list editor's jobs end to end against the test database. Each test opens list 1
 * (or another list) through the interapp factory and drives named controls with type, set and
 * click. Prompts are answered from values queued in Answers beforehand, and results are checked
 * with q(), which flattens a query into one string. Part editing goes through partEditor(), which
 * opens the modal PartEditor on a helper thread and fills it on the event thread. setUp seeds
 * territory WEST and list 1 Spring with parts A-100 and B-200; tearDown closes every window.
 */
package ingen.oasis.pricing.ple;

import static org.junit.jupiter.api.Assertions.*;
import static ingen.oasis.pricing.TestDB.all;

import ingen.oasis.core.BootSequence;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.swing.dc.IControl;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Answers;

import java.awt.*;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.Consumer;
import javax.swing.*;

import org.junit.jupiter.api.*;

class PriceListEditorJobsTest {

    UserContext ctx;
    /**
     * One factory serves every open, editPart and quickAdd call in a test.
     */
    ingen.oasis.pricing.interapp.PriceListEditor factory = new ingen.oasis.pricing.interapp.PriceListEditor();

    @BeforeEach
    void setUp() throws Exception {
        ctx = TestDB.open();
        // The WEST territory is the source of the WEST rows in the access test.
        TestDB.exec(ctx, "INSERT INTO CHSC_TERRITORY (TERRITORYID, DESCRIPTION) VALUES ('WEST', 'West')");
        TestDB.manufacturer(ctx, "ACME", "Acme Lighting");
        TestDB.priceList(ctx, 1, "ACME", "Spring");
        TestDB.item(ctx, 1, "A-100", "Lamp", "100", "80");
        TestDB.item(ctx, 1, "B-200", "Shade", "50", "40");
        ctx.commit();
        new Boot().registerFeatures(new BootSequence());
    }

    @AfterEach
    void dispose() throws Exception {
        TestDB.closeWindows();
    }

    /**
     * Opens the editor through the factory, then finds it among the frames. isDisplayable skips
     * editors disposed earlier in the same test, and the list IDN must match. If no editor
     * matches, an AssertionError is thrown.
     */
    PriceListEditor open(int n) {
        factory.edit(null, "1", n);
        for (Frame f : Frame.getFrames())
            if (f instanceof PriceListEditor e && e.isDisplayable() && e.getPriceList().getPartsListIDN() == n) return e;
        throw new AssertionError("no editor");
    }

    static void click(Component c, String text) {
        // Menus are skipped, so a menu that shares a button's text is never the one clicked; the
        // first remaining match wins.
        all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText()) && !(b instanceof JMenu)).findFirst().orElseThrow().doClick();
    }

    /**
     * Controls are looked up by name in the editor's control set.
     */
    static Component ctl(PriceListEditor ed, String name) { return (Component) ed.getControls().getControl(name); }

    static void type(PriceListEditor ed, String name, String s) {
        JTextField tf = all(ctl(ed, name), JTextField.class).get(0);
        tf.setText(s);
        // Firing the action event makes the control take the typed value, as if Enter had been
        // pressed; setText alone is not enough.
        tf.postActionEvent();
    }

    static JTable grid(PriceListEditor ed, String name) { return all(ctl(ed, name), JTable.class).get(0); }

    /**
     * The column is found by its identifier; getColumnIndex throws IllegalArgumentException when
     * no column has it.
     */
    static void set(JTable t, int r, String col, Object v) { t.setValueAt(v, r, t.getColumnModel().getColumnIndex(col)); }

    /**
     * Columns are joined by spaces and rows by commas. BigDecimals are stripped of trailing zeros
     * and nulls print as "null", so a result reads like "A-100 82 N,C-300 null Y".
     */
    String q(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (ResultSet rs = ctx.getAnyConnection().createStatement().executeQuery(sql)) {
            while (rs.next()) {
                List<String> v = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    v.add(rs.getObject(i) instanceof BigDecimal b ? b.stripTrailingZeros().toPlainString() : String.valueOf(rs.getObject(i)));
                rows.add(String.join(" ", v));
            }
        }
        return String.join(",", rows);
    }

    /**
     * Matches a substring of any message recorded so far in the test.
     */
    boolean said(String text) { return Answers.messages().stream().anyMatch(m -> m.contains(text)); }

    @Test
    void headerIsSavedAndEndDatePushedToItems() throws Exception {
        PriceListEditor ed = open(1);
        type(ed, "Name", "Spring 2024");
        type(ed, "Description", "Edited");
        // The answer to the prompt that follows the end-date change; the later count shows the
        // date was copied to both items.
        Answers.add("Change");
        type(ed, "EffectiveEnd", "06/30/2030");
        type(ed, "Level2Label", "Dist");
        all(ctl(ed, "Level2Code"), JComboBox.class).get(0).setSelectedItem("Manual");
        type(ed, "Level1MFGQuote", "Q-1");
        type(ed, "Level1SeriesMarkup", "15");
        click(ed, "Save");
        // 'Manual' is saved as code 2, and the markup typed as 15 is stored as 0.15.
        assertEquals("Spring 2024 Edited Dist 2 Q-1 0.15", q("SELECT NAME, DESCRIPTION, LEVEL2LABEL, LEVEL2CODE, LEVEL1MFGQUOTE, LEVEL1SERIESMARKUP FROM CHSC_MANUFACTURER_PARTS_LIST"));
        assertEquals("2", q("SELECT COUNT(*) FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE EFFECTIVEEND = DATE '2030-06-30'"));
        ed.dispose();
        // Reopening after dispose shows that the name came from the database, not from the old
        // window.
        assertEquals("Spring 2024", ((IControl) ctl(open(1), "Name")).getValue());
    }

    @Test
    void itemsGridCommands() throws Exception {
        PriceListEditor ed = open(1);
        JTable t = grid(ed, "PriceListData");
        set(t, 0, "Price 1", new BigDecimal("82"));
        t.setRowSelectionInterval(1, 1);
        click(ed, "Insert Row");
        set(t, 1, "Part", "A-100");
        Answers.add(2);
        click(ed, "Drop Duplicates (Keep One)");
        t.setRowSelectionInterval(1, 1);
        click(ed, "Remove selected");
        t.setRowSelectionInterval(0, 0);
        // The print flag on A-100 ends as N, while the newly discovered C-300 ends as Y.
        click(ed, "Toggle Print Flag");
        set(t, t.getRowCount() - 1, "Part", "C-300");
        click(ed, "Discover Data");
        // Fails the test if the Print column is missing.
        t.getColumnModel().getColumnIndex("Print");
        click(ed, "Save");
        assertEquals("A-100 82 N,C-300 null Y", q("SELECT PARTNUMBER, LEVEL1PRICE, SHOWINPRICEBOOK FROM CHSC_MANUFACTURERPARTSLISTDATA ORDER BY 1"));
    }

    @Test
    void customerExceptionsAreSavedWithoutDuplicates() throws Exception {
        PriceListEditor ed = open(1);
        JTable t = grid(ed, "ExceptionData");
        // Two exception rows share part and customer, with prices 90 and 89; only row 0 is saved,
        // with price 90 and its other fields.
        for (int r = 0; r < 2; r++) {
            set(t, r, "Part", "A-100");
            set(t, r, "Customer", "R1");
            set(t, r, "Price", new BigDecimal(90 - r));
        }
        set(t, 0, "Cost", new BigDecimal("70"));
        set(t, 0, "Commission", new BigDecimal("5"));
        set(t, 0, "MFGQuote", "MQ1");
        set(t, 0, "Effective End", "2029-12-31");
        click(ed, "Save");
        assertEquals("A-100 R1 70 90 5 MQ1 2029-12-31", q("SELECT PARTNUMBER, DISTRIBUTORID, COST, PRICE, COMMISSION, MFGQUOTE, CAST(EFFECTIVEEND AS DATE) FROM CHSC_MANUFACTURERPARTSLISTEX"));
    }

    @Test
    void customerPickListWithNoTypedTextListsEveryCustomer() throws Exception {
        // Customer D1 exists, so the pick list has at least two entries.
        TestDB.exec(ctx, "INSERT INTO CHSC_DISTRIBUTORS (DISTRIBUTORID, DISPLAYID) VALUES ('D1', 'D1')");
        ctx.commit();
        JTable t = grid(open(1), "ExceptionData");
        var l = new ingen.oasis.pricing.ple.dc.ExceptionData_ComboModelListener(ctx, (istad.sql.IntegratedTable) SwingUtilities.getAncestorOfClass(istad.sql.IntegratedTable.class, t));
        int c = t.getColumnModel().getColumnIndex("Customer");
        // Even with no typed text, the model has an element at index 1, and a menu item can be
        // built from it.
        assertNotNull(l.createMenuItem(c, 0, l.getModel(c, 0, "").getElementAt(1), null));
    }

    @Test
    void accessKeepsOneActiveListPerWorkgroupAndCloseAsks() throws Exception {
        TestDB.priceList(ctx, 2, "ACME", "Fall");
        // List 2 starts with no workgroup access rows.
        TestDB.exec(ctx, "DELETE FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP WHERE PARTSLISTIDN = 2");
        ctx.commit();
        // Answers the save prompt, which gives list 2 orders and quotes in both MAIN and WEST.
        Answers.add("Make Active");
        click(open(2), "Save");
        String wg = "SELECT PARTSLISTIDN, WORKGROUPID, APPLICATION FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP ORDER BY 2, 3, 1";
        assertEquals("2 MAIN O,2 MAIN Q,2 WEST O,2 WEST Q", q(wg));
        PriceListEditor ed = open(1);
        // The third checkbox is WEST orders; ticking it on list 1 takes that slot away from list
        // 2, so each workgroup and application keeps one active list.
        all(ctl(ed, "PriceListAccess"), JCheckBox.class).get(2).doClick(); // WEST orders
        // Answer 2 to the close prompt saves the changes, as the query afterwards shows.
        Answers.add(2);
        click(ed, "Close");
        assertTrue(said("Save changes to price list Spring?"));
        assertEquals("2 MAIN O,2 MAIN Q,1 WEST O,2 WEST Q", q(wg));
    }

    @Test
    void searchPathsAreSavedOnClose() throws Exception {
        PriceListEditor ed = open(1);
        // Index 2 of the first order-level combo is stored in LEVEL1OPATH; index 1 of the second
        // quote-level combo is stored in LEVEL2QPATH.
        all(ctl(ed, "OrderLevelSearchPath"), JComboBox.class).get(0).setSelectedIndex(2);
        all(ctl(ed, "QuoteLevelSearchPath"), JComboBox.class).get(1).setSelectedIndex(1);
        Answers.add(2);
        click(ed, "Close");
        assertEquals("2 1", q("SELECT LEVEL1OPATH, LEVEL2QPATH FROM CHSC_MANUFACTURER_PARTS_LIST"));
    }

    @Test
    void attachmentsAddOpenRemove() throws Exception {
        File f = File.createTempFile("spec", ".txt");
        Files.writeString(f.toPath(), "spec sheet");
        PriceListEditor ed = open(1);
        // The file queued here is the one Add... attaches.
        Answers.add(f);
        click(ctl(ed, "attachments"), "Add...");
        click(ed, "Save");
        ed.dispose();
        // The editor is reopened, so the attachment comes from the database.
        Component att = ctl(ed = open(1), "attachments");
        all(att, JTable.class).get(0).setRowSelectionInterval(0, 0);
        click(att, "Open");
        String msg = Answers.messages().get(Answers.messages().size() - 1);
        // The written path follows " written to ", which is 12 characters long, at the end of the
        // last message.
        assertEquals("spec sheet", Files.readString(new File(msg.substring(msg.indexOf(" written to ") + 12)).toPath()));
        // Confirms the removal; answer 2 at close then saves it.
        Answers.add("Remove");
        click(att, "Remove");
        Answers.add(2);
        click(ed, "Close");
        assertEquals("0", q("SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS"));
    }

    @Test
    void findAndFindNextSelectTheMatchingRow() throws Exception {
        PriceListEditor ed = open(1);
        click(ed, "Find");
        // Matches B-200's description "Shade" despite the case, so row 1 is selected.
        all(ctl(ed, "FindInTransaction"), JTextField.class).get(0).setText("shade");
        click(ed, "Find Next");
        assertEquals(1, grid(ed, "PriceListData").getSelectedRow());
        TestDB.item(ctx, 1, "C-300", "Lens", "9", "8");
        ctx.commit();
        ed.dispose();
        // Every part number contains '-', so Find Next visits rows 0, 1 and 2 of the items grid,
        // and the exceptions grid keeps no selection.
        all(ctl(ed = open(1), "FindInTransaction"), JTextField.class).get(0).setText("-"); // each row in turn
        for (int row = 0; row < 3; row++) {
            click(ed, "Find Next");
            assertEquals(row + " -1", grid(ed, "PriceListData").getSelectedRow() + " " + grid(ed, "ExceptionData").getSelectedRow());
        }
    }

    @Test
    void findNextGoesOnToTheNextControlWithAHit() {
        PriceListEditor ed = open(1);
        ingen.oasis.pricing.ple.feature.FindInTransaction f = (ingen.oasis.pricing.ple.feature.FindInTransaction) ctl(ed, "FindInTransaction");
        // Both true results show that the second call moves on to the next control holding a
        // match.
        all(f, JTextField.class).get(0).setText("spring"); // the name and the description
        assertTrue(f.find(1));
        assertTrue(f.find(1));
    }

    @Test
    void closeDiscardsThenPreferencesPrintAndSaveAndClose() throws Exception {
        PriceListEditor ed = open(1);
        type(ed, "Description", "changed");
        // Answer 4 to the close prompt discards the changes: the window closes and the description
        // stays 'Spring list'.
        Answers.add(4);
        click(ed, "Close");
        assertFalse(ed.isDisplayable());
        assertEquals("Spring list", q("SELECT DESCRIPTION FROM CHSC_MANUFACTURER_PARTS_LIST"));
        ed = open(1);
        Answers.add("Part,Book");
        // The chosen columns are stored as a layout preference keyed by manufacturer ACME.
        click(ed, "Columns...");
        assertEquals("true", q("SELECT PREFERENCEVALUE LIKE '<PROJECTIONMODEL><COL>Part</COL><COL>Book</COL></PROJECTIONMODEL>%' FROM CHSC_PREFERENCES WHERE PREFERENCEKEY = 'istad.chs.plu.layout.ACME'"));
        click(ed, "Print");
        assertTrue(said("Print RAW Price List: Printed to "));
        type(ed, "Name", "Spring B");
        click(ed, "Save and close");
        assertEquals("Spring B", q("SELECT NAME FROM CHSC_MANUFACTURER_PARTS_LIST"));
        // Two columns in a freshly opened editor show that the layout preference is applied when
        // the editor opens.
        assertEquals(2, grid(open(1), "PriceListData").getColumnCount());
    }

    @Test
    void aFailedSaveLeavesNothingForALaterCommitAndARetrySavesItAll() throws Exception {
        PriceListEditor ed = open(1);
        type(ed, "Description", "half saved");
        set(grid(ed, "PriceListData"), 0, "Price 1", new BigDecimal("82"));
        JTable t = grid(ed, "ExceptionData");
        set(t, 0, "Part", "A-100");
        set(t, 0, "Customer", "R1");
        set(t, 0, "MFGQuote", "Q".repeat(40)); // too long: the exceptions fail after the list and items are written
        click(ed, "Save");
        assertTrue(said("Error saving list"));
        // Committing on the test's own connection shows that nothing from the failed save was left
        // pending.
        ctx.commit();
        String sql = "SELECT DESCRIPTION, (SELECT LEVEL1PRICE FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER = 'A-100'),"
                + " (SELECT MAX(MFGQUOTE) FROM CHSC_MANUFACTURERPARTSLISTEX) FROM CHSC_MANUFACTURER_PARTS_LIST";
        // The original description, A-100's original Level 1 price of 80, and no exception row.
        assertEquals("Spring list 80 null", q(sql));
        set(t, 0, "MFGQuote", "Q-1");
        // The edits stay in the editor after the failure, so the retry writes all three.
        click(ed, "Save");
        assertEquals("half saved 82 Q-1", q(sql));
    }

    @Test
    void saveRefusesBlankNameHiddenPartDuplicatesAndMissingRight() throws Exception {
        PriceListEditor ed = open(1);
        type(ed, "Name", "");
        click(ed, "Save");
        assertTrue(said("List name required."));
        type(ed, "Name", "Spring");
        // A layout without the Part column makes Save refuse.
        Answers.add("Description,Book");
        click(ed, "Columns...");
        click(ed, "Save");
        assertTrue(said("Missing required 'Part' column"));
        Answers.add("Part,Description");
        click(ed, "Columns...");
        JTable t = grid(ed, "PriceListData");
        // Writes X-1 into the grid's last row eleven times, producing the duplicates that Save
        // reports.
        for (int i = 0; i < 11; i++)
            set(t, t.getRowCount() - 1, "Part", "X-1");
        click(ed, "Save");
        assertTrue(said("Duplicate part"));
        Answers.add(2);
        // Answer 2 here leaves 3 rows in the grid.
        click(ed, "Drop Duplicates");
        assertEquals(3, t.getRowCount());
        // With this rights value, Save answers "No Access!" and no X-1 row reaches the database.
        TestDB.exec(ctx, "UPDATE CHSC_USER_ACCESS SET RIGHTS = 3 WHERE APPLICATIONCODE = 2048");
        ctx.commit();
        click(ed, "Save");
        assertTrue(said("No Access!"));
        assertEquals("0", q("SELECT COUNT(*) FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER = 'X-1'"));
    }

    /**
     * open runs on its own thread because it blocks while the modal PartEditor is up. The loop
     * scans up to 200 times, 50 ms apart, for a showing editor. The fill and Ok then run on the
     * event thread, and the result of open is returned within 10 s.
     */
    boolean partEditor(Callable<Boolean> open, Consumer<PartEditor> fill) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(open);
        new Thread(task).start();
        PartEditor pe = null;
        for (int i = 0; i < 200 && pe == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof PartEditor p && p.isShowing()) pe = p;
        PartEditor found = pe;
        SwingUtilities.invokeAndWait(() -> {
            fill.accept(found);
            click(found, "Ok");
        });
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * The first level panel in the part editor is the book level.
     */
    static PartEditor_Level book(PartEditor pe) { return all(pe, PartEditor_Level.class).get(0); }

    @Test
    void editPartKeepsBookCommissionAndAsksOnClash() throws Exception {
        TestDB.exec(ctx, "UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET BOOKCOMMISSION = 7");
        ctx.commit();
        JFrame owner = new JFrame();
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(ctx, "1", 1);
        CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(ctx.getAnyConnection(), list, "A-100");
        assertTrue(partEditor(() -> factory.editPart(owner, list, part), pe -> {
            // The header's first text field is hidden in this editor.
            assertFalse(all(all(pe, PartEditor_LevelHeader.class).get(0), JTextField.class).get(0).isVisible());
            book(pe).setPrice(new BigDecimal("95"));
            all(pe, istad.swing.LabeledNumberField.class).get(0).setValue("2.5"); // unit weight
        }));
        // The book price and unit weight change, while the book commission of 7 set in the
        // database survives the edit.
        assertEquals("95 7 2.5", q("SELECT BOOKPRICE, BOOKCOMMISSION, UNITWEIGHT FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER = 'A-100'"));
        Answers.add("Save");
        // A new data object carrying an existing part number triggers the overwrite question,
        // answered "Save" from the queue.
        assertTrue(partEditor(() -> factory.editPart(owner, list, new CHSC_MANUFACTURERPARTSLISTDATA(list, "B-200")),
                pe -> all(pe, JTextField.class).get(1).setText("Shade v2")));
        assertTrue(said("Save over existing entry?"));
        assertEquals("Shade v2", q("SELECT DESCRIPTION FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER = 'B-200'"));
    }

    @Test
    void editPartWithANewNumberRenamesIt() throws Exception {
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(ctx, "1", 1);
        CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(ctx.getAnyConnection(), list, "A-100");
        assertTrue(partEditor(() -> factory.editPart(new JFrame(), list, part), pe -> all(pe, JTextField.class).get(0).setText("A-105")));
        // Only A-105 remains, with A-100's description, so the part was renamed and not copied.
        assertEquals("A-105 Lamp", q("SELECT PARTNUMBER, DESCRIPTION FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER LIKE 'A-%'"));
    }

    @Test
    void quickAddCreatesAnAutoAddListWhenThereIsNoOrdersList() throws Exception {
        // Without workgroup rows no list is active for orders, so quickAdd has to create the AUTO
        // ADD list to hold Z-9.
        TestDB.exec(ctx, "DELETE FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP");
        ctx.commit();
        assertTrue(partEditor(() -> factory.quickAdd(new JFrame(), "ACME", "Z-9"), pe -> book(pe).setPrice(new BigDecimal("12"))));
        assertEquals("AUTO ADD 12", q("SELECT l.NAME, d.BOOKPRICE FROM CHSC_MANUFACTURER_PARTS_LIST l JOIN CHSC_MANUFACTURERPARTSLISTDATA d ON d.PARTSLISTIDN = l.PARTSLISTIDN WHERE d.PARTNUMBER = 'Z-9'"));
    }
}
