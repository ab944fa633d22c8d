// Stand-in for the host framework: what the user picked in a price history (the text of the choice).
package ingen.oasis.interapp.plu;

public class PriceHistory_selection {

    protected final String strText;

    public PriceHistory_selection(String strText) {
        this.strText = strText;
    }

    @Override
    public String toString() {
        return strText;
    }
}
