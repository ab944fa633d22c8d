/*
 * Marks up all part rows of each of a manufacturer's price lists with one SQL UPDATE per list,
 * then end-dates the list and records the run as a note on it. The entry method skips lists that
 * have no workgroup rows, and when no markup is set it only logs a message. The SET clause is
 * built by threading one string through a series of checkUpdate calls. Fixed columns come first,
 * then the price and cost columns of each level that has a label, each with the markup chosen by
 * that level's code.
 */
package ingen.oasis.pricing.feature.price;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Statement;

public class IncreasePriceList extends PriceIncreaseBase {

    public IncreasePriceList(PriceIncrease_dialog dlg) {
        super(dlg);
    }

    /**
     * The stop flag is checked before each list.
     */
    @Override
    public void process(CHSC_MANUFACTURERS mfg) throws Exception {

        // Update the value of the parts.
        if(haveMarkup()) {
            CHSC_MANUFACTURER_PARTS_LIST[] lists = CHSC_MANUFACTURER_PARTS_LIST.getManufacturerLists(getContext(), mfg.getManufacturerID());
            
            for(CHSC_MANUFACTURER_PARTS_LIST list : lists) {

                if(dlg.isStop())
                    break;
                
                // Just in case, lets only update active workgroups
                CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getForPriceList(getContext(), 
                                        list.getDBID(), 
                                        list.getPartsListIDN());
                if(wgs == null || wgs.length == 0) {
                    addMessage("Skipping inactive list: " + list.getName() + " for " + mfg.getManufacturerName());
                    continue;
                }
                
                process(mfg, list);
            }
        
        } else {
            addMessage("No markup. Skipping price list update for " + mfg.getManufacturerName());
        }

    }

    /**
     * Builds the SET clause for one list, runs it against that list's part rows, then saves the
     * list with a note.
     */
    void process(CHSC_MANUFACTURERS mfg, CHSC_MANUFACTURER_PARTS_LIST list) throws Exception { 

        // Update parts.
        list.setEffectiveEnd(getEndDate());

        // The clause starts as null and stays null only if none of the checkUpdate calls adds a
        // column.
        String strUpdateList = null;
        
        // Expense
        strUpdateList = checkUpdate(strUpdateList, "Expense", getCostMarkup());
                
        // Level Prices
        strUpdateList = checkUpdate(strUpdateList, "BookPrice", getSellMarkup());

        // 0 = base sell, 1 = overageable sell, 2 = base cost
        // 3 = Minimum, 4 = Maximum
        strUpdateList = checkUpdate(strUpdateList, 1, list.getLevel1Code(), list.getLevel1Label());
        strUpdateList = checkUpdate(strUpdateList, 2, list.getLevel2Code(), list.getLevel2Label());
        strUpdateList = checkUpdate(strUpdateList, 3, list.getLevel3Code(), list.getLevel3Label());
        strUpdateList = checkUpdate(strUpdateList, 4, list.getLevel4Code(), list.getLevel4Label());
        strUpdateList = checkUpdate(strUpdateList, 5, list.getLevel5Code(), list.getLevel5Label());
        strUpdateList = checkUpdate(strUpdateList, 6, list.getLevel6Code(), list.getLevel6Label());
        strUpdateList = checkUpdate(strUpdateList, 7, list.getLevel7Code(), list.getLevel7Label());
        strUpdateList = checkUpdate(strUpdateList, 8, list.getLevel8Code(), list.getLevel8Label());
        strUpdateList = checkUpdate(strUpdateList, 9, list.getLevel9Code(), list.getLevel9Label());
        strUpdateList = checkUpdate(strUpdateList, 10, list.getLevel10Code(), list.getLevel10Label());
        strUpdateList = checkUpdate(strUpdateList, 11, list.getLevel11Code(), list.getLevel11Label());
        strUpdateList = checkUpdate(strUpdateList, 12, list.getLevel12Code(), list.getLevel12Label());
        strUpdateList = checkUpdate(strUpdateList, 13, list.getLevel13Code(), list.getLevel13Label());
        strUpdateList = checkUpdate(strUpdateList, 14, list.getLevel14Code(), list.getLevel14Label());
        strUpdateList = checkUpdate(strUpdateList, 15, list.getLevel15Code(), list.getLevel15Label());
        
        // This returns before the buffer is reset and before anything is saved. The end date set
        // above stays in memory only, and this message joins whatever the buffer already holds.
        if(strUpdateList == null) {
            addMessage("No labeled columns to be marked up ... skipping.");
            return;
        }
        
        resetProcessMessages();
        addMessage("PROCESSING list: " + list.getName() + " for " + mfg.getManufacturerName());
        addMessage(strUpdateList);

        // The update covers every part row of the list, matched by DBID and PartsListIDN. The DBID
        // is passed through DBObject.quote, while the numeric IDN is appended as is.
        String strQuery = " UPDATE CHSC_ManufacturerPartsListData " +
			              " SET " + strUpdateList +
			              "  WHERE DBID = " + DBObject.quote(list.getDBID()) + 
                          " AND PartsListIDN = " + list.getPartsListIDN();


        // The statement is closed in the finally block even when executeUpdate throws; the commit
        // runs only after a successful update.
        Statement stmt = getContext().getAnyConnection().createStatement();
        int nChanges;
        try {
            nChanges = stmt.executeUpdate(strQuery);
        } finally {
            stmt.close();
        }
        getContext().commit();
        
        // nChanges is the row count that executeUpdate reported.
        addMessage("Changed " + nChanges + " rows.");

        // Endate the existing list.
        
        list.setEffectiveEnd(getEndDate());
        // This description is also reused below as the attachment's description.
        list.setDescription("Price increase on " + getStartDate());
                
        // Save the list.
        list.save(getContext().getAnyConnection());
        getContext().commit();

        // Save process messages as attachment to this list
        IAttachment att = list.newAttachment(getContext());
        att.setDescription(list.getDescription());
        att.setFileName("[Note]");
        att.setNote(getProcessMessages());
        ((DBObject)att).save(getContext().getAnyConnection());
        getContext().commit();        
        
    }

    /**
     * Adds the price and cost columns of level nCol to the clause, with the markup chosen by the
     * level's code, and returns the clause. A null or blank label returns the clause unchanged,
     * and so does a code outside 0 to 4. For example, nCol 3 with code 1 adds Level3Price with the
     * overageable markup and Level3Cost with the cost markup. With code 2, Level3Price would use
     * the sell markup instead.
     */
    String checkUpdate(String strUpdateList, int nCol, int nCode, String strLabel) {

        if(StringExtras.isBlankNULL(strLabel))
            return(strUpdateList);

        switch(nCode) { 
        case 0:
        case 2:
        case 3:
        case 4:
            strUpdateList = checkUpdate(strUpdateList, "Level" + nCol + "Price", getSellMarkup());
            strUpdateList = checkUpdate(strUpdateList, "Level" + nCol + "Cost", getCostMarkup());
            break;
        case 1:
            strUpdateList = checkUpdate(strUpdateList, "Level" + nCol + "Price", getOverageableMarkup());
            strUpdateList = checkUpdate(strUpdateList, "Level" + nCol + "Cost", getCostMarkup());
            break;
        }

        return(strUpdateList);
    }    
}
