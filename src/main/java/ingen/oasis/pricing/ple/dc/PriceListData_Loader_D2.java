/*
 * Supplies price-list data rows to a factory that looks rows up by key strings rather than by
 * result set. loadObject opens a transaction from the stored user context and fetches one row of
 * the stored parts list by the first key string. newDBObject makes a new row whose effective start
 * and end are copied from the list.
 */
package ingen.oasis.pricing.ple.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBObjectFactoryLoader_D2;
import istad.util.Debug;

import java.sql.SQLException;

public class PriceListData_Loader_D2 implements DBObjectFactoryLoader_D2
{
    UserContext context;
    CHSC_MANUFACTURER_PARTS_LIST list;
	
    public PriceListData_Loader_D2(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list)
    {
        this.context = context;
        this.list = list;
    }
    
    // loads an existing DBObject by its non-normalized part number
	public DBObject loadObject(String[] strs) throws SQLException
	{
        // The try-with-resources closes the transaction context once the lookup returns. Any
        // exception, including an empty key array, is logged and turns into a null result instead
        // of propagating.
        try(UserContext contextL = context.startTransaction())
        {
            // Only strs[0] is used as the part number; any further strings are ignored.
            return CHSC_MANUFACTURERPARTSLISTDATA.getOnePartByNonNormalizedPartNumber
                (contextL.getAnyConnection(), list, strs[0]);
        }
        catch (Exception ex)
        {
            Debug.log(ex);
            return null;
        }
	}
	
    public DBObject newDBObject(Object object)
    {
        CHSC_MANUFACTURERPARTSLISTDATA d = null;
        try
        {
            d = new CHSC_MANUFACTURERPARTSLISTDATA(list);
            // The new row takes the list's effective dates so it is valid over the same period as
            // the list that owns it.
            d.setEffectiveEnd(list.getEffectiveEnd());
            d.setEffectiveStart(list.getEffectiveStart());
        }
        catch (SQLException ex)
        {
            Debug.log(ex);
        }
        // If the constructor throws, d is still null here and null is returned after logging.
        return d;
    }
}
