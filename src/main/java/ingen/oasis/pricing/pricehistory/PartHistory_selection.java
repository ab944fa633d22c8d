/*
 * Wraps a chosen history row with display text for the PriceHistory_selection base. Each accessor
 * returns null when the text-only constructor was used, and otherwise returns the row's part, sell
 * price, cost or commission.
 */
package ingen.oasis.pricing.pricehistory;

import ingen.oasis.interapp.plu.PriceHistory_selection;

import java.math.BigDecimal;

public class PartHistory_selection extends PriceHistory_selection
{
    PartHistory_row row;

    public PartHistory_selection(String text)
    {
        super(text);
    }

    public PartHistory_selection(PartHistory_row row, String text)
    {
        super(text);
        this.row = row;
    }

    public PartHistory_row getSelectedRow()
    {
        return row;
    }

    public String getPart()
    {
        return row == null ? null : row.getPart();
    }

    /**
     * The price is the row's Sell value: the distributor price for quotes, or netprice plus
     * overage plus markup for orders.
     */
    public BigDecimal getPrice()
    {
        return row == null ? null : row.getSell();
    }

    public BigDecimal getCost()
    {
        return row == null ? null : row.getCost();
    }

    public BigDecimal getCommission()
    {
        return row == null ? null : row.getCommission();
    }
}
