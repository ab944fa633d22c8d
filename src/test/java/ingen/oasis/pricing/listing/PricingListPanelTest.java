/*
 * Tests the manufacturer listing: its Find task bar and dialog, the show-search toggle, opening,
 * deleting and creating price lists and series, and the messages for missing or wrong selections.
 * setUp builds four manufacturers that differ in active flag, territory, price lists and series.
 * It then refreshes the panel as the host does and waits for the search thread. waitFor polls the
 * listing's ids until they match and no Find_Thread frame is running. Answers supplies queued
 * replies to prompts and records the messages shown.
 */
package ingen.oasis.pricing.listing;

import static org.junit.jupiter.api.Assertions.*;
import static ingen.oasis.pricing.TestDB.all;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.pricing.Boot;
import ingen.oasis.pricing.PricingListPanel;
import ingen.oasis.pricing.TestDB;
import ingen.oasis.pricing.dc.pricing.Manufacturer;
import ingen.oasis.pricing.dc.pricing.PriceList;
import ingen.oasis.pricing.dc.pricing.Series;
import ingen.oasis.pricing.feature.*;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Answers;
import istad.util.Preferences;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PricingListPanelTest {

    UserContext ctx;
    PricingListPanel pnl;

    @BeforeEach
    void setUp() throws Exception {
        ctx = TestDB.open();
        TestDB.exec(ctx, "INSERT INTO CHSC_TERRITORY (TERRITORYID) VALUES ('WEST')");
        TestDB.manufacturer(ctx, "ACME", "Acme Lighting");
        TestDB.manufacturer(ctx, "COLUX", "Colux Fixtures");
        TestDB.manufacturer(ctx, "DELTA", "Delta Poles");
        TestDB.manufacturer(ctx, "BRITE", "Brite Lamps");
        // COLUX is made inactive, so an active-only search leaves it out.
        TestDB.exec(ctx, "UPDATE CHSC_MANUFACTURERS SET ACTIVE = 'N' WHERE MANUFACTURERID = 'COLUX'");
        // BRITE is moved to WEST, so searches limited to MAIN leave it out.
        TestDB.exec(ctx, "UPDATE CHSC_MANUFACTURER_REPED_AT SET TERRITORYID = 'WEST' WHERE MANUFACTURERID = 'BRITE'");
        TestDB.priceList(ctx, 1, "ACME", "Spring");
        TestDB.priceList(ctx, 2, "ACME", "Winter");
        TestDB.priceList(ctx, 3, "BRITE", "Brite");
        // Only list 1 keeps its workgroups, which makes lists 2 and 3 the old lists
        // DeleteOldPriceLists removes.
        TestDB.exec(ctx, "DELETE FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP WHERE PARTSLISTIDN > 1");
        // The inactive COLUX gets a series, so it counts as having pricing once Active Only is
        // off.
        TestDB.exec(ctx, "INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, DESCRIPTION, ACTIVE) VALUES ('1', 1, 'ACME', 'S100', 'Downlights', 'Y'), ('1', 2, 'COLUX', 'C5', 'Wall packs', 'Y')");
        ctx.commit();
        // Active Only starts checked, and the new panel's Find controls read it from preferences.
        Preferences.set("ingen.oasis.manufacturers.feature.Find.chActiveOnly", true);
        new Boot().registerFeatures(new BootSequence());
        pnl = new PricingListPanel();
        pnl.CMDRefresh(); // as the host does on opening: "With Pricing", active only
        // COLUX is inactive and DELTA has no pricing, which leaves these two in this order.
        waitFor("ACME", "BRITE");
    }

    @AfterEach
    void dispose() throws Exception {
        TestDB.closeWindows();
    }

    @Test
    void findTaskbarSearchesAndFindDialog() throws Exception {
        // The test expects the wildcard pattern c*x to match only COLUX.
        first(JTextField.class).setText("c*x");
        first(JTextField.class).postActionEvent();
        waitFor("COLUX");
        first(JTextField.class).setText("lamp");
        button(pnl, "go").doClick();
        waitFor("BRITE");
        first(JComboBox.class).setSelectedItem("MAIN");
        // With MAIN picked, My Manufacturers gives ACME and DELTA. BRITE is in WEST and COLUX is
        // inactive.
        click(label("My Manufacturers"), 1);
        waitFor("ACME", "DELTA");
        first(JCheckBox.class).setSelected(false);
        // Active Only is now cleared and MAIN is still picked, so With Pricing gives ACME through
        // its lists and COLUX through its series. DELTA has no pricing and BRITE is in WEST.
        click(label("With Pricing"), 1);
        waitFor("ACME", "COLUX");
        first(JComboBox.class).setSelectedItem("WEST");
        // Repeat Search reruns the last kind of search, With Pricing, now for WEST, which gives
        // BRITE.
        button(pnl.getNewToolBar(), "Repeat Search").doClick();
        waitFor("BRITE");
        assertEquals("Showing: My MFGs With Pricing", label("Showing").getText());
        // Queues the array the Find dialog returns. The listing shows it in that order, not
        // sorted.
        Answers.add(new CHSC_MANUFACTURERS[] { mfg("DELTA"), mfg("ACME") });
        button(pnl, "Find").doClick();
        assertEquals(List.of("DELTA", "ACME"), ids());
        pnl = new PricingListPanel(); // the search saved Active Only under the key the next panel reads
        assertFalse(first(JCheckBox.class).isSelected());
    }

    @Test
    void showSearchToggleHidesAndSideLabelShowsTheSearch() {
        // The search panel sits in the east area of the panel's BorderLayout.
        Component search = ((BorderLayout) pnl.getLayout()).getLayoutComponent(BorderLayout.EAST);
        JToolBar bar = pnl.getNewToolBar();
        JToggleButton tb = all(bar, JToggleButton.class).get(0);
        assertEquals("Show Search", tb.getToolTipText());
        tb.doClick();
        assertFalse(search.isVisible());
        click(bar.getComponent(bar.getComponentIndex(tb) + 1), 1); // the side label
        assertTrue(search.isVisible());
    }

    @Test
    void openPriceListByDoubleClickAndSeriesByCMDOpen() throws Exception {
        click(label("Acme Lighting"), 1);
        click(icon(PriceList.class, "Spring"), 2);
        // Double-clicking the Spring icon opens the editor on list 1.
        assertEquals(1, editor().getPriceList().getPartsListIDN());
        click(icon(Series.class, "S100"), 1);
        // Queued as the reply to the description prompt that CMDOpen shows for a series.
        Answers.add("Recessed downlights");
        pnl.CMDOpen();
        assertEquals("Recessed downlights", TestDB.value(ctx, "SELECT DESCRIPTION FROM CFG_SERIES WHERE SERIESID = 1"));
    }

    @Test
    void deleteAPriceListAndASeriesAfterConfirmation() throws Exception {
        click(label("Acme Lighting"), 1);
        click(icon(PriceList.class, "Winter"), 1);
        // Confirms the deletion prompt; each CMDDelete uses one queued answer.
        Answers.add("Delete");
        pnl.CMDDelete();
        click(icon(Series.class, "S100"), 1);
        Answers.add("Delete");
        pnl.CMDDelete();
        assertEquals(1L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST WHERE MANUFACTURERID = 'ACME'"));
        assertEquals(0L, TestDB.value(ctx, "SELECT COUNT(*) FROM CFG_SERIES WHERE MANUFACTURERID = 'ACME'"));
        assertEquals(1, all(pnl, PriceList.class).size()); // refreshed: only Spring is left
        assertTrue(all(pnl, Series.class).isEmpty());
    }

    @Test
    void deleteWithoutTheDeleteRightSaysSoAndKeepsTheList() throws Exception {
        // With RIGHTS set to 7 for application code 2048, the deletion is expected to fail with a
        // message.
        TestDB.exec(ctx, "UPDATE CHSC_USER_ACCESS SET RIGHTS = 7 WHERE APPLICATIONCODE = 2048");
        click(label("Acme Lighting"), 1);
        click(icon(PriceList.class, "Winter"), 1);
        Answers.add("Delete");
        pnl.CMDDelete();
        assertTrue(Answers.messages().get(0).startsWith("Error deleting pricing information: "));
        // All three lists remain.
        assertEquals(3L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST"));
    }

    @Test
    void newPriceListOpensAnUnsavedUntitledList() throws Exception {
        click(label("Acme Lighting"), 1);
        new NewPriceList().action(fa());
        assertEquals("(Untitled)", editor().getPriceList().getName());
        assertEquals("ACME", editor().getPriceList().getManufacturerID());
        // The editor opens the list unsaved, so the table still holds three lists.
        assertEquals(3L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST"));
    }

    @Test
    void deleteOldPriceListsDeletesOnlyListsWithoutWorkgroups() throws Exception {
        // Answering No leaves both old lists in place.
        Answers.add("No");
        new DeleteOldPriceLists().action(fa());
        assertEquals(3L, TestDB.value(ctx, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST"));
        Answers.add("Delete");
        new DeleteOldPriceLists().action(fa());
        assertTrue(Answers.messages().contains("2 old price lists deleted"));
        // Only list 1, the one that has workgroups, is left.
        assertEquals(1, TestDB.value(ctx, "SELECT PARTSLISTIDN FROM CHSC_MANUFACTURER_PARTS_LIST"));
    }

    @Test
    void newSeriesIsSavedAndShownInTheListing() throws Exception {
        // The panel is shown in a sized frame so it is laid out and the row height can be
        // compared.
        JFrame f = new JFrame();
        f.add(pnl);
        f.setSize(800, 600);
        f.setVisible(true);
        // Only DELTA is shown, so the first Manufacturer component is its row.
        pnl.setData(new CHSC_MANUFACTURERS[] { mfg("DELTA") }, "");
        click(label("Delta Poles"), 1);
        // Replies to the series code prompt and then to the description prompt, in that order.
        Answers.add("D7");
        Answers.add("Poles");
        // Run on the event thread, since the action changes the listing's components.
        SwingUtilities.invokeAndWait(() -> new NewSeries().action(fa()));
        assertEquals("Poles", TestDB.value(ctx, "SELECT DESCRIPTION FROM CFG_SERIES WHERE MANUFACTURERID = 'DELTA' AND SERIES = 'D7'"));
        assertNotNull(icon(Series.class, "D7"));
        // Lets the relayout queued after the new series row was added finish before the height is
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        Manufacturer m = all(pnl, Manufacturer.class).get(0);
        assertEquals(m.getPreferredSize().height, m.getHeight()); // laid out again, not clipped
    }

    @Test
    void wrongOrNoSelectionGivesItsMessage() {
        String strMfg = "Nothing selected.: Select a manufacturer name to create a new item.";
        pnl.CMDOpen();
        new NewSeries().action(fa());
        click(label("Acme Lighting"), 1);
        pnl.CMDOpen();
        new NewPriceListLike().action(fa());
        click(icon(PriceList.class, "Spring"), 1);
        new NewPriceList().action(fa());
        // Five messages in call order: CMDOpen and NewSeries with nothing selected, CMDOpen and
        // NewPriceListLike with a manufacturer selected, and NewPriceList with a price list
        // selected.
        assertEquals(List.of(strMfg, strMfg, strMfg, "Nothing selected.: Select an existing price list new item.", strMfg), Answers.messages());
    }

    @Test
    void aSelectionWhoseRowCannotBeReadGivesNoRows() throws Exception {
        click(label("Acme Lighting"), 1);
        ctx.getAnyConnection().close(); // the selected manufacturer's row cannot be read
        assertNull(pnl.getSelected());
    }

    CHSC_MANUFACTURERS mfg(String strID) throws Exception {
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx, strID);
    }

    List<String> ids() {
        return all(pnl, Manufacturer.class).stream().map(Manufacturer::getManufacturerID).toList();
    }

    /** Waits for the search thread's result in the listing, then for the thread to end. */
    void waitFor(String... astrIDs) throws Exception {
        // Waits until the ids match and no search thread is running, so a later result of the same
        // search cannot replace them; at most 200 × 50 ms.
        for (int n = 0; n < 200 && (!ids().equals(List.of(astrIDs)) || searching()); n++)
            Thread.sleep(50);
        assertEquals(List.of(astrIDs), ids());
    }

    static boolean searching() {
        // True while any thread has a stack frame whose class name ends in Find_Thread.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(e -> e.getClassName().endsWith("Find_Thread"));
    }

    FeatureAction fa() {
        return new FeatureAction(null, pnl, pnl, null);
    }

    JLabel label(String strPrefix) {
        for (JLabel l : all(pnl, JLabel.class))
            if (l.getText() != null && l.getText().replace("<html><u>", "").startsWith(strPrefix))
                return l;
        return null;
    }

    /** The clickable icon of the series or price list whose text starts with strPrefix. */
    JLabel icon(Class<? extends Component> k, String strPrefix) {
        for (Component c : all(pnl, k))
            if (all(c, JLabel.class).stream().anyMatch(l -> l.getText() != null && l.getText().startsWith(strPrefix)))
                return all(c, JLabel.class).stream().filter(l -> l.getIcon() != null).findFirst().get();
        return null;
    }

    JButton button(Component c, String strText) {
        return all(c, JButton.class).stream().filter(b -> strText.equals(b.getText())).findFirst().get();
    }

    <T> T first(Class<T> k) {
        return all(pnl, k).get(0);
    }

    static void click(Component c, int nCount) {
        // nCount is the click count, so 2 makes a double click.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, nCount, false, MouseEvent.BUTTON1));
    }

    static ingen.oasis.pricing.ple.PriceListEditor editor() {
        for (Frame f : Frame.getFrames())
            if (f instanceof ingen.oasis.pricing.ple.PriceListEditor ed && f.isDisplayable())
                return ed;
        return null;
    }
}
