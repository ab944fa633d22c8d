/*
 * Tests the price list editor's New Like copy, and checks that closing an unchanged list asks no
 * question. Both tests build one manufacturer with one price list in a fresh TestDB database, and
 * every window is disposed afterwards.
 */
package ingen.oasis.pricing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;


import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PriceListEditorTest {

    @AfterEach
    void closeWindows() throws Exception {
        TestDB.closeWindows();
    }

    @Test
    void createNewLikeCopiesEveryRowIntoTheNewList() throws Exception {
        UserContext context = TestDB.open();
        TestDB.manufacturer(context, "ACME", "Acme Lighting");
        TestDB.priceList(context, 1, "ACME", "Spring");
        TestDB.item(context, 1, "A-100", "Lamp", "100", "80");
        TestDB.item(context, 1, "B-200", "Shade", "50", "40");
        TestDB.item(context, 1, "C-300", "Bulb", "5", "4");
        context.commit();

        // The only existing list is number 1, so the copy is expected to be number 2, named (New
        // Like), holding all three item rows with their level 1 prices.
        PriceListEditor.createNewLike(null, CHSC_MANUFACTURER_PARTS_LIST.getList(context, "1", 1));

        Object nNew = TestDB.value(context, "SELECT PARTSLISTIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE NAME = '(New Like)'");
        assertEquals(2, ((Number) nNew).intValue());
        assertEquals(3L, ((Number) TestDB.value(context, "SELECT COUNT(*) FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTSLISTIDN = 2")).longValue());
        // compareTo is used instead of equals because BigDecimal equals also compares scale, and
        // the column may return 40 with decimal places.
        assertEquals(0, new java.math.BigDecimal("40").compareTo((java.math.BigDecimal) TestDB.value(context,
                "SELECT LEVEL1PRICE FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PARTSLISTIDN = 2 AND PARTNUMBER = 'B-200'")));
    }

    @Test
    void closingAListThatWasNotChangedAsksNothing() throws Exception {
        UserContext context = TestDB.open();
        TestDB.manufacturer(context, "ACME", "Acme Lighting");
        TestDB.priceList(context, 1, "ACME", "Spring");
        TestDB.item(context, 1, "A-100", "Lamp", "100", "80");
        // Lists made by New Like or New From History leave every level code empty (read as "Price").
        StringBuilder sb = new StringBuilder("UPDATE CHSC_MANUFACTURER_PARTS_LIST SET BOOKMFGQUOTE = 'Book', BOOKCODE = NULL");
        for (int n = 1; n <= 15; n++)
            sb.append(", LEVEL" + n + "CODE = NULL");
        TestDB.exec(context, sb.toString());
        context.commit();

        PriceListEditor.edit(null, "1", 1);
        // A one-element array lets the event-thread lambda hand back closeWindow's result.
        boolean[] closed = new boolean[1];
        // invokeAndWait runs closeWindow on the event thread and returns only after it finishes,
        // so closed[0] is set before the assertion.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Frame f : java.awt.Frame.getFrames())
                if (f instanceof ingen.oasis.pricing.ple.PriceListEditor && f.isDisplayable())
                    closed[0] = ((ingen.oasis.pricing.ple.PriceListEditor) f).closeWindow();
        });
        assertTrue(closed[0]);
        // No recorded message means closing raised no question about unsaved changes.
        assertEquals(List.of(), istad.swing.Answers.messages());
    }
}
