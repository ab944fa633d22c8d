/*
 * Deletes, after the user confirms, every parts list that has no workgroup rows. A correlated
 * count subquery finds the lists with zero matching workgroup rows by database ID and parts list
 * number. Each match is reloaded, deleted and committed one at a time, and then the count is
 * shown, the price list cache is cleared and the listing is refreshed.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.PriceList;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;
import istad.swing.Question;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Delete all price lists which are not assigned to any workgroup.
 */
public class DeleteOldPriceLists extends FeatureWrapper {


	// Definition

	public DeleteOldPriceLists() {
		super(
			"ingen.oasis.pricing.feature.DeleteOldPriceLists", 
			"Delete Old Price Lists", 
			"1.0",
			"Delete old out of date price lists.", 
			null);
	}
	

	// Action
	
	public void action(FeatureAction action) {
		try {
			UserContext context = UserLogin.getContext(action.getComponent(),
				2048, 32);
			String str = Question.question(action.getComponent(), "Delete old price lists?", 
				"About to delete old price lists. This will only be price lists that are not active for anyone to use.", "No", "Delete");
			// Only the exact "Delete" answer proceeds. A dismissed dialog (null) or "No" goes
			// straight to the refresh.
			if (str != null && str.equals("Delete")) {
				int nCount = 0;
				// The statement and result set are closed by try-with-resources before the final
				// commit and the count message.
				try (Statement stmt = context.getAnyConnection().createStatement()) {
					// select all price lists without workgroups
					String strQuery = 
						"SELECT DISTINCT DBID, PartsListIDN " +
						 " FROM CHSC_MANUFACTURER_PARTS_LIST " +
						 " WHERE (" +
						 "    SELECT COUNT(*)" +
						 "    FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP" +
						 "    WHERE CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.DBID = CHSC_MANUFACTURER_PARTS_LIST.DBID" +
						 "    AND CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.PartsListIDN = CHSC_MANUFACTURER_PARTS_LIST.PartsListIDN" +
						 "   ) = 0 ";
					
					try (ResultSet rset = stmt.executeQuery(strQuery)) {
						while (rset.next()) {
							String strDBID = rset.getString(1);
							int nPartsListIDN = rset.getInt(2);
			
							// get list 
							CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(context, strDBID, nPartsListIDN);
							// A list that no longer loads is skipped and not counted. Each
							// deletion is committed at once, so lists deleted before a failure
							// stay deleted, and the failure shows the error message instead of the
							// count.
							if (list != null) {
								// delete
								list.delete(context.getAnyConnection());
			
								// commit changes
								context.commit();
			
								// counter
								nCount++;
							}
						}
					}
				}
		
				// commit changes
				context.commit();
				
				// return message
				Message.msg(action.getComponent(), nCount + " old price lists deleted");
				
				// Clear cache
				PriceList.getInstance().clearCacheAll(context);
			}
			// The listing is refreshed whether or not the user confirmed.
			action.getPanelListing().CMDRefresh();
		} catch(Exception ex) {
			Message.msg(action.getComponent(), "Error deleting old lists", ex);
		}
	}
	
}
