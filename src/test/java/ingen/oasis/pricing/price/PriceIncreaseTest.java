/*
 * Drives the price-increase feature end to end against a test database. data() seeds one
 * manufacturer with three price lists, two series, option items and three configurations. panel()
 * builds the Pricing panel with a selection. open(), start() and finish() then run the feature's
 * modal dialog from a helper thread, fill its Settings tab, press Ok and wait for the Close
 * button, and the tests read the changed columns back through num() and count(). Call data()
 * first, since it sets the shared UserContext c that panel() and every query use; finish() closes
 * each dialog before the next open().
 */
package ingen.oasis.pricing.price;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.pricing.PricingListPanel;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.dc.Pricing;
import ingen.oasis.pricing.dc.pricing.Manufacturer;
import ingen.oasis.pricing.dc.pricing.PriceList;
import ingen.oasis.pricing.feature.PriceIncrease;
import ingen.oasis.pricing.feature.price.PriceIncrease_dialog;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.Answers;
import istad.swing.LabeledDateField;
import istad.swing.LabeledNumberField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PriceIncreaseTest {

    /**
     * Template for one item column that num() fills with the column name, the list id and the part
     * number; the part number is inserted inside quotes.
     */
    static final String ITEM = "SELECT %s FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTSLISTIDN = %d AND PARTNUMBER = '%s'";
    /**
     * Set by data(); panel(), num() and count() all read through it.
     */
    UserContext c;

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @AfterEach
    void dispose() throws Exception {
        TestDB.closeWindows();
    }

    /** ACME: active lists 1, 2, inactive list 3; active series S1 (items L1, L2), inactive S9; configurations. */
    void data() throws Exception {
        c = TestDB.open();
        TestDB.manufacturer(c, "ACME", "Acme Lighting");
        // Each of the three lists gets item A-100; the assertions treat its last two values as
        // BOOKPRICE 100 and LEVEL1PRICE 80.
        for (int n = 1; n <= 3; n++) {
            TestDB.priceList(c, n, "ACME", "List " + n);
            TestDB.item(c, n, "A-100", "Lamp", "100", "80");
        }
        // Removing list 3's workgroup row is its only difference from lists 1 and 2, and it alone
        // makes list 3 the inactive list the tests expect to stay unchanged.
        TestDB.exec(c, "DELETE FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP WHERE PARTSLISTIDN = 3");
        // Only list 1 gets series markups and level settings: level 2 is labelled 'Over' with code
        // 1, and level 3 has code 0 and no label, so list 2 keeps its level-2 price in the first
        // test.
        TestDB.exec(c, "UPDATE CHSC_MANUFACTURER_PARTS_LIST SET LEVEL1SERIESMARKUP = 1.2, LEVEL2LABEL = 'Over', LEVEL2CODE = 1, LEVEL2SERIESMARKUP = 1.5, LEVEL3CODE = 0 WHERE PARTSLISTIDN = 1");
        // With no WHERE clause, this gives A-100 in all three lists the same expense, costs and
        // level prices.
        TestDB.exec(c, "UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET EXPENSE = 40, LEVEL1COST = 50, LEVEL2PRICE = 90, LEVEL2COST = 60, LEVEL3PRICE = 70");
        // S1 and S9 have equal prices, so only ACTIVE decides whether a series changes.
        TestDB.exec(c, "INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, ACTIVE, BASECOST, BASESELL, OVERAGEABLESELL) VALUES ('1', 1, 'ACME', 'S1', 'Y', 60, 100, 120), ('1', 2, 'ACME', 'S9', 'N', 60, 100, 120)");
        TestDB.exec(c, "INSERT INTO CFG_SERIES_OPTION (DBID, SERIESID, OPTIONIDN, OPTIONTYPE, REQUIRED) VALUES ('1', 1, 1, 'D', 'N'), ('1', 1, 2, 'L', 'Y')");
        // Option 2 of series 1 holds items L1 and L2; the copy test adds L2's sell 40, overage 50
        // and cost 20 to the series base for configuration S1-L2.
        TestDB.exec(c, "INSERT INTO CFG_SERIES_OPTIONLIST (DBID, SERIESID, OPTIONIDN, ITEMIDN, ITEMCODE, BASECOST, BASESELL, OVERAGEABLESELL) VALUES ('1', 1, 2, 1, 'L1', 10, 20, 25), ('1', 1, 2, 2, 'L2', 20, 40, 50)");
        // Configuration 1 has its own prices, 2 uses series pricing with NULL prices, and 3 is
        // inactive and must keep its cost of 80.
        TestDB.exec(c, "INSERT INTO CFG_CONFIGURATION (DBID, CONFIGURATIONID, SERIESID, CATALOGNUMBER, ACTIVE, USESERIESPRICING, COST, BASESELL, OVERAGEABLESELL)"
                + " VALUES ('1', 1, 1, 'S1-L1', 'Y', 'N', 70, 120, 150), ('1', 2, 1, 'S1-L2', 'Y', 'Y', NULL, NULL, NULL), ('1', 3, 1, 'S1-X', 'N', 'N', 80, 140, 170)");
        // Committed so that another connection, such as the locking one in the cancel test, sees
        // these rows.
        c.commit();
    }

    /** The Pricing panel in a frame with Acme selected (with bList: its first price list). */
    PricingListPanel panel(boolean bList) throws Exception {
        PricingListPanel p = new PricingListPanel();
        // The frame is never shown; it only gives the panel a window ancestor.
        new JFrame().add(p);
        p.setData(new DBObject[] { CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(c, "ACME") }, "");
        Manufacturer m = find(p, Manufacturer.class).get(0);
        // With bList, the manufacturer's items are toggled before any PriceList node is looked up,
        // and the first one is selected instead of the manufacturer;
        // nothingSelectedOrNoManufacturerChosen relies on this.
        if (bList)
            m.toggleItems();
        find(p, Pricing.class).get(0).getSelectionModel().setSelected(bList ? find(p, PriceList.class).get(0) : m);
        return p;
    }

    /** Runs the feature as the menu does; its modal dialog blocks the helper thread. */
    static PriceIncrease_dialog open(PricingListPanel p) throws Exception {
        List<Window> before = List.of(Window.getWindows()); // not a dialog an earlier run showed late
        // The helper thread is never joined. This method returns as soon as the dialog is found,
        // while action() still waits for the dialog to close.
        new Thread(() -> new PriceIncrease().action(new FeatureAction(null, p, p, null))).start();
        // Only a showing PriceIncrease_dialog missing from the snapshot counts; waitFor gives up
        // after about 20 s.
        return waitFor(() -> List.of(Window.getWindows()).stream().filter(w -> w instanceof PriceIncrease_dialog && w.isShowing() && !before.contains(w))
                .map(w -> (PriceIncrease_dialog) w).findFirst().orElse(null));
    }

    /** Fills the Settings tab (targets in checkbox order; end date 2027-06-30) and presses Ok. */
    static void start(PriceIncrease_dialog d, String cost, String sell, String over, boolean... targets) throws Exception {
        // All settings are applied in one event-thread task, before Ok is pressed.
        SwingUtilities.invokeAndWait(() -> {
            List<LabeledNumberField> f = find(d, LabeledNumberField.class);
            // Number fields are taken in component order as cost factor, sell markup and overage
            // markup; an empty string leaves that value out, so the cost stays 40 in the markup
            // test.
            f.get(0).setValue(cost);
            f.get(1).setValue(sell);
            f.get(2).setValue(over);
            find(d, LabeledDateField.class).get(0).setValue(java.sql.Date.valueOf("2027-06-30"));
            // Only as many checkboxes as there are targets are set, by index. Passing no targets
            // keeps the dialog's own checkbox states.
            for (int i = 0; i < targets.length; i++)
                find(d, JCheckBox.class).get(i).setSelected(targets[i]);
        });
        // click() waits only for Ok's handler; the run goes on afterwards, which is why the cancel
        // test can still poll the status.
        click(d, "Ok");
    }

    /** Waits for the run to end, closes the dialog and returns its log. */
    static String finish(PriceIncrease_dialog d) throws Exception {
        // The run counts as over once the second button reads Close. The log is captured at that
        // moment, before the click disposes the dialog.
        String log = waitFor(() -> find(d, AbstractButton.class).get(1).getText().equals("Close") ? status(d) : null);
        click(d, "Close");
        return log;
    }

    /**
     * The dialog's first text area holds the log that finish() returns and the tests search.
     */
    static String status(PriceIncrease_dialog d) {
        return find(d, JTextArea.class).get(0).getText();
    }

    static void click(Container c, String text) throws Exception {
        // Takes the first button whose text matches exactly, anywhere in the tree, and fails
        // through orElseThrow if none does; the click itself runs on the event thread.
        AbstractButton b = find(c, AbstractButton.class).stream().filter(x -> text.equals(x.getText())).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * Searches depth-first in child order, so indexes such as get(1) depend on the dialog's
     * layout; a matching container is searched inside as well.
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
     * Polls s every 50 ms, up to 400 times (about 20 s), and returns its first non-null result;
     * null means not yet.
     */
    static <T> T waitFor(Supplier<T> s) throws InterruptedException {
        for (int n = 0; n < 400; n++) {
            T t = s.get();
            if (t != null)
                return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    void num(String expected, String sql, Object... args) throws Exception {
        String q = String.format(sql, args);
        Object o = TestDB.value(c, q);
        // compareTo ignores scale, so '44' matches 44.0000. The column must come back as a
        // BigDecimal or the cast fails.
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) o), q + " gave " + o);
    }

    void count(long expected, String from) throws Exception {
        // from is a table name, optionally followed by a WHERE clause; reading the count through
        // Number accepts any integral type the driver returns.
        assertEquals(expected, ((Number) TestDB.value(c, "SELECT COUNT(*) FROM " + from)).longValue(), from);
    }

    @Test
    void raisePricesOfActiveListsSeriesAndConfigurationsWithNewEndDateAndNotes() throws Exception {
        data();
        PriceIncrease_dialog d = open(panel(false));
        // Sets a cost factor of 1.1, a sell markup of 10 (a percentage) and an overage markup of
        // 1.05, with the first three targets on and the configuration copy off.
        start(d, "1.1", "10", "1.05", true, true, true, false);
        finish(d);
        // costs *1.1; Book and Net (code 0) sell 10% = /0.9; Over (code 1) *1.05; unlabelled level 3 kept
        String[] l1 = { "EXPENSE", "44", "BOOKPRICE", "111.1111", "LEVEL1PRICE", "88.8889", "LEVEL1COST", "55", "LEVEL2PRICE", "94.5", "LEVEL2COST", "66", "LEVEL3PRICE", "70" };
        // Worked: 40*1.1 = 44, 100/0.9 = 111.1111, 80/0.9 = 88.8889 and 90*1.05 = 94.5, while
        // level 3 stays at 70.
        for (int i = 0; i < l1.length; i += 2)
            num(l1[i + 1], ITEM, l1[i], 1, "A-100");
        // List 2 is active but has no level-2 code, so its level-2 price stays at 90; list 3 is
        // inactive and keeps its book price of 100.
        num("90", ITEM, "LEVEL2PRICE", 2, "A-100");
        num("100", ITEM, "BOOKPRICE", 3, "A-100");
        // Only the two active lists get the new end date and a description.
        count(2, "CHSC_MANUFACTURER_PARTS_LIST WHERE EFFECTIVEEND = DATE '2027-06-30' AND DESCRIPTION LIKE 'Price increase on %'");
        // 60*1.1 = 66 on the active series S1, while S9 keeps its sell of 100.
        num("66", "SELECT BASECOST FROM CFG_SERIES WHERE SERIESID = 1 AND EFFECTIVEEND = DATE '2027-06-30'");
        num("100", "SELECT BASESELL FROM CFG_SERIES WHERE SERIESID = 2");
        // Option item L1: 20/0.9 = 22.2222.
        num("22.2222", "SELECT BASESELL FROM CFG_SERIES_OPTIONLIST WHERE ITEMIDN = 1");
        // 150*1.05 = 157.5 on configuration 1, while inactive configuration 3 keeps its cost of
        // 80.
        num("157.5", "SELECT OVERAGEABLESELL FROM CFG_CONFIGURATION WHERE CONFIGURATIONID = 1 AND EFFECTIVEEND = DATE '2027-06-30'");
        num("80", "SELECT COST FROM CFG_CONFIGURATION WHERE CONFIGURATIONID = 3");
        // Expects one note per active list, each reporting its single changed item, one note for
        // series S1, and one note per active configuration (1 and 2).
        count(2, "CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS WHERE FILENAME = '[Note]' AND NOTE LIKE '%Changed 1 rows.%'");
        count(1, "CFG_SERIES_ATTACHMENTS WHERE SERIESID = 1 AND NOTE LIKE 'PROCESSING series: S1%'");
        count(2, "CFG_CONFIGURATION_ATTACHMENTS WHERE FILENAME = '[Note]'");
    }

    @Test
    void copyActiveConfigurationsIntoActiveLists() throws Exception {
        data();
        PriceIncrease_dialog d = open(panel(false));
        // With no markups and only the fourth target on, the copy is the only step that runs.
        start(d, "", "", "", false, false, false, true);
        finish(d);
        // own prices: 120 * 1.2, 150 * 1.5; series pricing: (100 + 40) * 1.2, (120 + 50) * 1.5, cost 60 + 20
        num("144", ITEM, "LEVEL1PRICE", 1, "S1-L1");
        num("225", ITEM, "LEVEL2PRICE", 1, "S1-L1");
        num("168", ITEM, "LEVEL1PRICE", 1, "S1-L2");
        num("255", ITEM, "LEVEL2PRICE", 1, "S1-L2");
        num("80", ITEM, "EXPENSE", 1, "S1-L2");
        // Both active lists get the two active configurations, while S1-X and list 3 get nothing:
        // 2 per list, 4 in all.
        count(2, "CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER IN ('S1-L1', 'S1-L2') AND PARTSLISTIDN = 2");
        count(4, "CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTNUMBER LIKE 'S1-%'");
        // One note per active list.
        count(2, "CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS WHERE DESCRIPTION LIKE 'Copy configurations on %'");
    }

    @Test
    void statusShowsTheLogAndCancelStopsBetweenSteps() throws Exception {
        data();
        PriceIncrease_dialog d = open(panel(false));
        // A second connection updates every item row without committing, so the run blocks inside
        // list 1 until the rollback releases the rows.
        try (Connection other = DBLogin.openConnection()) {
            other.createStatement().executeUpdate("UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET EXPENSE = EXPENSE"); // holds the rows
            start(d, "1.1", "", "");
            // Cancel is pressed while list 1 is still blocked; after the rollback the run finishes
            // list 1 and stops before list 2 and the series.
            waitFor(() -> status(d).contains("PROCESSING list: List 1") ? "" : null);
            click(d, "Cancel");
            other.rollback();
        }
        assertTrue(finish(d).contains("STOP REQUESTED!"));
        // List 1 got 40*1.1 = 44, while list 2 keeps 40 and series 1 keeps its cost of 60, which
        // shows the stop came between steps.
        num("44", ITEM, "EXPENSE", 1, "A-100");
        num("40", ITEM, "EXPENSE", 2, "A-100");
        num("60", "SELECT BASECOST FROM CFG_SERIES WHERE SERIESID = 1");
    }

    @Test
    void nothingSelectedOrNoManufacturerChosen() throws Exception {
        data();
        PricingListPanel p = new PricingListPanel();
        // A panel with no data has nothing selected, so action() only records a message and
        // returns on this thread without a dialog.
        new PriceIncrease().action(new FeatureAction(null, p, p, null));
        assertEquals(List.of("Nothing selected: Please select (highlight) one or more companies first and retry command"), Answers.messages());
        // Selecting a price list instead of a manufacturer opens the dialog but disables its first
        // button.
        PriceIncrease_dialog d = open(panel(true));
        AbstractButton ok = find(d, AbstractButton.class).get(0);
        assertEquals("No Manufacturer Selected", ok.getText());
        assertFalse(ok.isEnabled());
        assertTrue(status(d).contains("No manufacturer selected - unable to process."));
        // Cancel still works and disposes the dialog.
        click(d, "Cancel");
        assertFalse(d.isDisplayable());
    }

    @Test
    void markupOfTwoOrMoreIsAPercentageSmallerAMultiplierAndNoneSkips() throws Exception {
        data();
        PriceIncrease_dialog d = open(panel(false));
        // A sell markup of 1.03 is below 2, so it multiplies: 100*1.03 = 103. An overage markup of
        // 2 is a percentage: 90/0.98 = 91.8367. The empty cost leaves the expense at 40.
        start(d, "", "1.03", "2", true, false, false, false);
        finish(d);
        num("103", ITEM, "BOOKPRICE", 1, "A-100");
        num("91.8367", ITEM, "LEVEL2PRICE", 1, "A-100");
        num("40", ITEM, "EXPENSE", 1, "A-100");
        d = open(panel(false));
        // A cost of 0 with empty markups counts as no markup: the list and series steps both log a
        // skip, and the book price stays at 103.
        start(d, "0", "", "");
        String log = finish(d);
        assertTrue(log.contains("No markup. Skipping price list update for Acme Lighting") && log.contains("No markup. Skipping series update"), log);
        num("103", ITEM, "BOOKPRICE", 1, "A-100");
        d = open(panel(false)); // a percentage of 100 or more has no factor: no markup either
        start(d, "100", "150", "");
        log = finish(d);
        assertTrue(log.contains("No markup. Skipping price list update for Acme Lighting") && !log.contains("Error"), log);
        num("103", ITEM, "BOOKPRICE", 1, "A-100");
    }
}
