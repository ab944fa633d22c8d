// Stand-in for the host framework: the quoting module. Editing a quote shows a modal
// dialog with the quote's header (CHSC_QUOTE) and its lines (CHSC_QUOTELINE) in a table.
package ingen.oasis.interapp.quotes;

import ingen.oasis.interapp.orders.OrderEditor;

import istad.chs.UserContext;

import java.awt.Component;

public class QuoteEditor {

    private static final QuoteEditor instance = new QuoteEditor();

    public static QuoteEditor getInstance() {
        return instance;
    }

    public void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID) {
        OrderEditor.showDocument(cmp, context, "Quote", "CHSC_QUOTE", "QUOTEID", strDBID, nQuoteID);
    }
}
