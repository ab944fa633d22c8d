/*
 * Holds one line of part history read from either the quote query or the order query in
 * PartHistory_model, with getters that the table model reads per column. The constructor copies 22
 * columns by position, so its order must match both select lists. The distributor and user getters
 * look up display IDs on every call and fall back to the raw ID on any error. showTransaction
 * closes the dialog and then opens the matching quote or order editor on the Swing event thread.
 */
package ingen.oasis.pricing.pricehistory;

import ingen.oasis.interapp.orders.OrderEditor;
import ingen.oasis.interapp.quotes.QuoteEditor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.SwingUtilities;

public class PartHistory_row
{
    /**
     * Values for nSelectedColumn naming which price a caller picked; this class only stores and
     * returns it.
     */
    public static final int COL_NONE = 0;
    public static final int COL_SELL = 1;
    public static final int COL_LEVEL1 = 2;
    public static final int COL_LEVEL2 = 3;
    public static final int COL_LEVEL3 = 4;

    PartHistory_dialog dlg;
    UserContext context;
    /**
     * "Q" for quote rows and "P" for order rows; showTransaction uses it to choose the editor.
     */
    private String strQP;
    private String strDBID;
    /**
     * QuoteID or POID depending on strQP; together with strDBID it identifies the document to
     * open.
     */
    private int nID;
    private String strPart;
    private String strFixtureType;
    private String strDescription;
    private Date dateUpdateDate;
    private String strUpdateUserID;
    private String strDistributorID;
    private BigDecimal bdCost;
    private BigDecimal bdMFGOPrice;
    private BigDecimal bdSell;
    private BigDecimal bdLevel1;
    private BigDecimal bdLevel2;
    private BigDecimal bdLevel3;
    private BigDecimal bdCommission;
    private String strCommissionPD;
    private BigDecimal bdQuantity;
    private String strProject;
    private String strAgencyQuote;
    private String strMFGQuote;
    private String strPONumber;
    private int nSelectedColumn = COL_NONE;

    PartHistory_row(UserContext context, PartHistory_dialog dlg, ResultSet res) throws SQLException
    {
        this.context = context;
        this.dlg = dlg;
        // Positions follow the select lists: 10 is Sell, 20 the PO number, 21 MFGOPrice and 22 the
        // cost. The field order here therefore differs from the column order.
        strQP = res.getString(1);
        strDBID = res.getString(2);
        nID = res.getInt(3);
        strPart = res.getString(4);
        strFixtureType = res.getString(5);
        strDescription = res.getString(6);
        dateUpdateDate = res.getDate(7);
        strUpdateUserID = res.getString(8);
        strDistributorID = res.getString(9);
        bdSell = res.getBigDecimal(10);
        bdLevel1 = res.getBigDecimal(11);
        bdLevel2 = res.getBigDecimal(12);
        bdLevel3 = res.getBigDecimal(13);
        bdCommission = res.getBigDecimal(14);
        strCommissionPD = res.getString(15);
        bdQuantity = res.getBigDecimal(16);
        strProject = res.getString(17);
        strAgencyQuote = res.getString(18);
        strMFGQuote = res.getString(19);
        strPONumber = res.getString(20);
        bdMFGOPrice = res.getBigDecimal(21);
        bdCost = res.getBigDecimal(22);
    }

    public void setSelectedColumn(int column)
    {
        nSelectedColumn = column;
    }

    public int getSelectedColumn()
    {
        return nSelectedColumn;
    }

    public String getDistributorID()
    {
        try
        {
            // Any lookup failure shows the stored ID instead of propagating into the table model's
            // getValueAt.
            return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, strDistributorID, true);
        }
        catch(Exception ex)
        {
            return strDistributorID;
        }
    }

    public BigDecimal getCommission()
    {
        return bdCommission;
    }

    public String getCommissionPD()
    {
        return strCommissionPD;
    }

    public BigDecimal getQuantity()
    {
        return bdQuantity;
    }

    public String getProject()
    {
        return strProject;
    }

    public String getAgencyQuote()
    {
        return strAgencyQuote;
    }

    public String getMFGQuote()
    {
        return strMFGQuote;
    }

    public String getPONumber()
    {
        return strPONumber;
    }

    public BigDecimal getCost()
    {
        return bdCost;
    }

    public BigDecimal getMFGOPrice()
    {
        return bdMFGOPrice;
    }

    public java.math.BigDecimal getSell()
    {
        return bdSell;
    }

    public java.math.BigDecimal getLevel1()
    {
        return bdLevel1;
    }

    public java.math.BigDecimal getLevel2()
    {
        return bdLevel2;
    }

    public java.math.BigDecimal getLevel3()
    {
        return bdLevel3;
    }

    public String getPart()
    {
        return strPart;
    }

    public String getFixtureType()
    {
        return strFixtureType;
    }

    public String getDescription()
    {
        return strDescription;
    }

    public java.util.Date getUpdateDate()
    {
        return dateUpdateDate;
    }

    public String getUpdateUserID()
    {
        try
        {
            // If getUser returns null, the resulting NullPointerException is caught like any other
            // error, so it is logged and the raw ID is shown.
            CHSC_USERS user = CHSC_USERS.getUser(context, strUpdateUserID);
            return user.getDisplayID();
        }
        catch(Exception e)
        {
            Debug.log(e);
            return strUpdateUserID;
        }
    }

    public void showTransaction()
    {
        // The dialog is disposed first and the editor is opened in a later event on the Swing
        // thread, while dlg is still passed as the editor's owner.
        dlg.dispose();
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Only "Q" opens the quote editor; "P" or any other value, null included,
                        // opens the purchase-order editor.
                        if(StringExtras.isEqualNULL(strQP, "Q"))
                        {
                            QuoteEditor.getInstance().editQuote(dlg, context, strDBID, nID);
                        }
                        else
                        {
                            OrderEditor.getInstance().editPO(dlg, context, strDBID, nID);
                        }
                    }
                    catch(Exception ex)
                    {
                        // Errors while opening are reported in a message box owned by the dialog
                        // rather than thrown.
                        Message.msg(dlg, "Could not show transaction", ex);
                    }
                }
            });
    }
}
