/*
 * Checks three things. Boot registers the two applications and the global features into a fresh
 * BootSequence. Those applications accept or refuse the signed-in user by that user's access rows.
 * The Pricing panel's listing shows only manufacturers that have a price list or a series. Tests
 * that need data open a new TestDB database, and closeWindows clears the user override and
 * disposes every window so the next test starts clean.
 */
package ingen.oasis.pricing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IApplication;
import ingen.oasis.pricing.dc.pricing.Manufacturer;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BootTest {

    @AfterEach
    void closeWindows() throws Exception {
        // This stops the CLERK login set by the rights test from carrying over into the next test.
        System.clearProperty("oasis.user");
        TestDB.closeWindows();
    }

    static List<IApplication> boot() {
        // A new BootSequence per call holds only what this registration adds, so the list is
        // exactly Boot's applications in registration order.
        BootSequence bs = new BootSequence();
        new Boot().registerFeatures(bs);
        return bs.getApplications();
    }

    @Test
    void bootRegistersBothApplicationsAndTheGlobalFeatures() {
        List<String> names = new ArrayList<>();
        for (IApplication app : boot())
            names.add(app.getDisplayName());
        // The names are compared as an ordered list, so registration order is part of what is
        // tested.
        assertEquals(List.of("Pricing", "Price Lookup"), names);
        for (String strFeature : new String[] { "Find", "NewPriceList", "NewPriceListLike", "NewSeries", "NewFromHistory",
                "DeleteOldPriceLists", "SharePricing", "EmailPriceList", "PriceIncrease", "UpdatePricing", "UpdatePricingWithFile",
                "ProdutSelectionEditor", "ProdutSelectionTypeEditor", "ProductSalesReport", "ItemLocationReport", "Configurator" })
            assertNotNull(FeatureRegistry.getInstance().getFeature("ingen.oasis.pricing.feature." + strFeature), strFeature);
        // Boot is expected to install the pricing module's editor as the shared PriceListEditor
        // instance.
        assertTrue(ingen.oasis.interapp.plu.PriceListEditor.getInstance() instanceof ingen.oasis.pricing.interapp.PriceListEditor);
    }

    @Test
    void applicationsAreShownOnlyToAUserWithThePricingRights() throws Exception {
        UserContext context = TestDB.open();
        TestDB.exec(context, "INSERT INTO CHSC_USERS (USERID, DISPLAYID, TERRITORYID) VALUES ('CLERK', 'Clerk', 'MAIN')");
        TestDB.exec(context, "INSERT INTO CHSC_USER_ACCESS (USERID, APPLICATIONCODE, RIGHTS) VALUES ('CLERK', 65536, 2)");
        context.commit();
        // While signed in as the database's first user, each application must grant access.
        for (IApplication app : boot())
            assertTrue(app.hasSecurity(UserLogin.getContext()), app.getName());
        // The next context is taken with oasis.user set to CLERK. That user's single access row
        // must not be enough for either application.
        UserLogin.logout();
        System.setProperty("oasis.user", "CLERK");
        for (IApplication app : boot())
            assertFalse(app.hasSecurity(UserLogin.getContext()), app.getName());
    }

    @Test
    void pricingPanelListsTheManufacturersThatHavePricing() throws Exception {
        UserContext context = TestDB.open();
        TestDB.manufacturer(context, "ACME", "Acme Lighting");
        TestDB.manufacturer(context, "BOLT", "Bolt Electric");
        // This manufacturer has neither a price list nor a series, so the listing must leave it
        // out.
        TestDB.manufacturer(context, "NONE", "No Pricing");
        TestDB.priceList(context, 1, "ACME", "Spring");
        // BOLT qualifies through a series alone, with no price list.
        TestDB.exec(context, "INSERT INTO CFG_SERIES (DBID, SERIESID, MANUFACTURERID, SERIES, ACTIVE) VALUES ('1', 1, 'BOLT', 'AB', 'Y')");
        context.commit();
        IApplication pricing = boot().get(0);
        Panel pnl = pricing.getPanel();
        JFrame frame = new JFrame();
        frame.add(pnl);
        frame.setVisible(true);
        ((PricingListPanel) pnl).CMDRefresh();
        assertEquals(new TreeSet<>(List.of("ACME", "BOLT")), waitForManufacturers(pnl));
    }

    /** The manufacturers the listing shows once the Find thread has filled it. */
    static TreeSet<String> waitForManufacturers(Container pnl) throws Exception {
        TreeSet<String> ids = new TreeSet<>(), last = null; // filled when two reads in a row agree
        // Polls every 100 ms for at most 100 rounds, about 10 seconds. It stops once a non-empty
        // read equals the previous one, so an empty listing keeps it waiting.
        for (int n = 0; n < 100 && (ids.isEmpty() || !ids.equals(last)); n++) {
            Thread.sleep(100);
            // An empty task run through invokeAndWait lets pending event-thread work finish, so
            // components added by the Find thread are in the tree before it is read.
            SwingUtilities.invokeAndWait(() -> { });
            last = ids;
            // A new set each round leaves last holding the previous read for the comparison.
            collect(pnl, ids = new TreeSet<>());
        }
        return ids;
    }

    /**
     * Walks the component tree depth first. The children of a Manufacturer are not searched.
     */
    static void collect(Container c, TreeSet<String> ids) {
        for (Component cmp : c.getComponents()) {
            if (cmp instanceof Manufacturer)
                ids.add(((Manufacturer) cmp).getManufacturerID());
            else if (cmp instanceof Container)
                collect((Container) cmp, ids);
        }
    }
}
