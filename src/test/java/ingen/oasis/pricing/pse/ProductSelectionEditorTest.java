/*
 * Tests the selectable-product editor and its product-type dialog through their Swing tables
 * against a test database. data() seeds two types, registers the features and puts a panel in a
 * frame. open() runs the editor feature on the event thread and picks up the window left showing,
 * while the modal type dialog is started on its own thread. Edits go through setValueAt by column
 * name, prompts are answered through Answers.add, and db() reads results back on a connection that
 * only sees committed rows.
 */
package ingen.oasis.pricing.pse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.feature.ProdutSelectionEditor;
import ingen.oasis.pricing.feature.ProdutSelectionTypeEditor;
import ingen.oasis.pricing.pse.feature.SelectableProductTypes_dialog;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.swing.Answers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProductSelectionEditorTest {

    UserContext c;
    /**
     * Source component of every FeatureAction here; data() places it in a frame.
     */
    Panel panel = new Panel();

    @AfterEach
    void dispose() throws Exception {
        TestDB.closeWindows();
    }

    /** Types LAMP and FIX; the Pricing panel stand-in sits in a frame, as features are run from it. */
    void data() throws Exception {
        c = TestDB.open();
        new Boot().registerFeatures(new BootSequence());
        TestDB.exec(c, "INSERT INTO PROD_SELECTABLEPART_TYPE (PRODUCTTYPE, DESCRIPTION) VALUES ('LAMP', 'Lamps'), ('FIX', 'Fixtures')");
        c.commit();
        // The frame is never shown; it only gives the panel a window ancestor.
        new JFrame().add(panel);
    }

    /** Opens the editor as the Tools menu does. */
    ProductSelectionEditor open() throws Exception {
        // The editor is not modal: action() returns on the event thread and leaves the editor
        // window showing.
        SwingUtilities.invokeAndWait(() -> new ProdutSelectionEditor().action(new FeatureAction(null, panel, panel, null)));
        // Null if no editor window is showing.
        return (ProductSelectionEditor) showing(ProductSelectionEditor.class);
    }

    static Window showing(Class<?> cls) {
        return List.of(Window.getWindows()).stream().filter(w -> cls.isInstance(w) && w.isShowing()).findFirst().orElse(null);
    }

    /** Committed data, read on a connection of its own. */
    static List<String> db(String sql) throws Exception {
        List<String> l = new ArrayList<>();
        // A connection of its own on the oasis.db URL, so it reads only what has been committed
        // and never the editor's pending work.
        try (Connection conn = DriverManager.getConnection(System.getProperty("oasis.db"), "sa", ""); ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next())
                l.add(rs.getString(1));
        }
        return l;
    }

    static void put(JTable t, int row, String col, Object v) {
        t.setValueAt(v, row, col(t, col));
    }

    /**
     * Returns -1 when no column has that name.
     */
    static int col(JTable t, String name) {
        for (int i = 0; i < t.getColumnCount(); i++)
            if (t.getColumnName(i).equals(name)) return i;
        return -1;
    }

    static <T> List<T> find(Container c, Class<T> cls) {
        List<T> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k)) l.add(cls.cast(k));
            if (k instanceof Container) l.addAll(find((Container) k, cls));
        }
        return l;
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s.
     */
    static <T> T waitFor(Supplier<T> s) throws Exception {
        for (int i = 0; i < 100; i++) {
            T t = s.get();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    void editorSavesRowsWithNumberedAmpersandPartsAndShowsThemOnReopening() throws Exception {
        data();
        ProductSelectionEditor ed = open();
        JTable t = find(ed, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // The type is typed in lower case and the part as '&'; the editor turns '&' into the
            // upper-case type plus a sequence number, 1 for the first row and 2 for the second.
            put(t, 0, "Type", "lamp");
            put(t, 0, "Part", "&");
            put(t, 0, "Description", "Desk lamp");
            put(t, 0, "Price", new BigDecimal("25"));
            put(t, 1, "Type", "FIX");
            put(t, 1, "Part", "&");
        });
        assertEquals("LAMP-1", t.getValueAt(0, col(t, "Part")));
        assertEquals("FIX-2", t.getValueAt(1, col(t, "Part")));
        // Queues Yes for the save prompt that CMDClose raises over unsaved edits.
        Answers.add("Yes");
        SwingUtilities.invokeAndWait(ed::CMDClose);
        assertFalse(ed.isDisplayable());
        // The price of 25 comes back with four decimals, and the row without a price stores NULL.
        assertEquals(List.of("FIX-2|FIX|null", "LAMP-1|LAMP|25.0000"), db("SELECT PARTNUMBER || '|' || PRODUCTTYPE || '|' || COALESCE(CAST(PRICE AS VARCHAR), 'null') FROM PROD_SELECTABLEPART ORDER BY 1"));
        // Numbers 1 and 2 have been used, so the sequence's next value is 3.
        assertEquals(List.of("3"), db("SELECT NEXTVALUE FROM CHSC_SQL_SEQUENCE WHERE SEQUENCENAME = 'PROD_SELECTABLEPART_NEXT'"));
        JTable t2 = find(open(), JTable.class).get(0);
        assertEquals(3, t2.getRowCount());
        assertEquals("Desk lamp", t2.getValueAt(0, col(t2, "Description")));
    }

    /** The shown pick list entry of type LAMP, or null. */
    static JMenuItem lampItem() {
        // Pick-list entries read type, dash, description; only a showing item counts.
        return List.of(Window.getWindows()).stream().flatMap(w -> find(w, JMenuItem.class).stream())
                .filter(m -> m.isShowing() && m.getText().equals("LAMP - Lamps")).findFirst().orElse(null);
    }

    @Test
    void typeColumnOffersTheTypesList() throws Exception {
        data();
        JTable t = find(open(), JTable.class).get(0);
        // Starting an edit on the Type cell opens the pick list, which appears later and so is
        // polled for.
        SwingUtilities.invokeAndWait(() -> t.editCellAt(0, col(t, "Type")));
        JMenuItem mi = waitFor(ProductSelectionEditorTest::lampItem);
        SwingUtilities.invokeAndWait(mi::doClick);
        assertEquals("LAMP", t.getValueAt(0, col(t, "Type")));
    }

    @Test
    void typesDialogSavesTypedTypesIncludingTheCellBeingEdited() throws Exception {
        data();
        // The type dialog is modal, so the feature runs on its own thread, which Ok lets finish.
        Thread th = new Thread(() -> new ProdutSelectionTypeEditor().action(new FeatureAction(null, panel, panel, null)));
        th.start();
        Window d = waitFor(() -> showing(SelectableProductTypes_dialog.class));
        JTable t = find((Container) d, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(3, t.getRowCount());
            // The row filled here comes after the two seeded types.
            put(t, 2, "Type", " sw ");
            // The description is only typed into the open cell editor and not yet committed to the
            // table; Ok must stop the edit and keep the text.
            t.editCellAt(2, col(t, "Description"));
            ((JTextField) t.getEditorComponent()).setText("Switches");
        });
        AbstractButton ok = find((Container) d, AbstractButton.class).stream().filter(b -> "Ok".equals(b.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(ok::doClick);
        th.join(5000);
        assertFalse(d.isDisplayable());
        // ' sw ' is saved trimmed and upper-cased as SW.
        assertEquals(List.of("FIX|Fixtures", "LAMP|Lamps", "SW|Switches"), db("SELECT PRODUCTTYPE || '|' || DESCRIPTION FROM PROD_SELECTABLEPART_TYPE ORDER BY 1"));
    }

    @Test
    void saveRefusesDuplicatesAHiddenPartColumnAndAMissingRight() throws Exception {
        data();
        ProductSelectionEditor ed = open();
        JTable t = find(ed, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // 'a-1' and ' A-1 ' count as the same part once trimmed and upper-cased.
            put(t, 0, "Part", "a-1");
            put(t, 1, "Part", " A-1 ");
        });
        SwingUtilities.invokeAndWait(ed::CMDSave);
        assertTrue(Answers.messages().get(0).startsWith("Duplicate part"), Answers.messages().toString());

        SwingUtilities.invokeAndWait(() -> put(t, 1, "Part", "B-2"));
        // The queued answer lists the columns to show; with Part hidden, the next save refuses.
        Answers.add("Type, Description");
        SwingUtilities.invokeAndWait(ed::CMDPreferences);
        SwingUtilities.invokeAndWait(ed::CMDSave);
        assertTrue(Answers.messages().get(1).startsWith("Missing required 'Part' column"), Answers.messages().toString());

        Answers.add("Part, Type");
        SwingUtilities.invokeAndWait(ed::CMDPreferences);
        // Lowering RIGHTS to 2 for application 4096 makes the next save refuse; the change is
        // committed so the editor reads it.
        TestDB.exec(c, "UPDATE CHSC_USER_ACCESS SET RIGHTS = 2 WHERE APPLICATIONCODE = 4096");
        c.commit();
        SwingUtilities.invokeAndWait(ed::CMDSave);
        assertTrue(Answers.messages().get(2).startsWith("No Access!"), Answers.messages().toString());
        // None of the three refused saves wrote a row.
        assertEquals(List.of(), db("SELECT PARTNUMBER FROM PROD_SELECTABLEPART"));

        // Cancel keeps the window and its edits; No closes without saving.
        Answers.add("Cancel");
        SwingUtilities.invokeAndWait(ed::CMDClose);
        assertTrue(ed.isDisplayable());
        Answers.add("No");
        SwingUtilities.invokeAndWait(ed::CMDClose);
        assertFalse(ed.isDisplayable());
        assertEquals(List.of(), db("SELECT PARTNUMBER FROM PROD_SELECTABLEPART"));
    }

    /** Remove selected removes the row on save; a save failing on its last row writes nothing, not even at a later commit, and a retry writes every change. */
    @Test
    void aFailedSaveWritesNothingAndARetryWritesItAll() throws Exception {
        data();
        // Two existing parts without descriptions.
        TestDB.exec(c, "INSERT INTO PROD_SELECTABLEPART (PARTNUMBER) VALUES ('P-1'), ('P-2')");
        c.commit();
        ProductSelectionEditor ed = open();
        JTable t = find(ed, JTable.class).get(0);
        JButton remove = find(ed, JButton.class).stream().filter(b -> "Remove selected".equals(b.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(() -> {
            // Removes P-1, so P-2 becomes row 0.
            t.setRowSelectionInterval(0, 0);
            remove.doClick();
            put(t, 0, "Description", "Changed");
            put(t, 1, "Part", "A-1");
            // A 51-character part number makes the save fail at this last row.
            put(t, 2, "Part", "B".repeat(51));
            ed.CMDSave();
        });
        assertTrue(Answers.messages().get(0).startsWith("Error saving list"), Answers.messages().toString());
        // Committing the test's own context must still not bring in any row of the failed save.
        c.commit();
        String sql = "SELECT PARTNUMBER || '|' || COALESCE(DESCRIPTION, '') FROM PROD_SELECTABLEPART ORDER BY 1";
        assertEquals(List.of("P-1|", "P-2|"), db(sql));
        SwingUtilities.invokeAndWait(() -> {
            // The retry writes the removal, the description change and both new parts together.
            put(t, 2, "Part", "B-2");
            ed.CMDSave();
        });
        assertEquals(List.of("A-1|", "B-2|", "P-2|Changed"), db(sql));
    }
}
