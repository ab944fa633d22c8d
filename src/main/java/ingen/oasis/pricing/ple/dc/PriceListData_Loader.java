/*
 * Creates price-list data row objects for a database object factory, each tied to the parts list
 * given at construction. loadObject wraps the current result set row, while newDBObject makes a
 * blank row and ignores its argument.
 */
package ingen.oasis.pricing.ple.dc;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBObjectFactoryLoader;
import istad.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PriceListData_Loader implements DBObjectFactoryLoader
{
    CHSC_MANUFACTURER_PARTS_LIST list;
	
    public PriceListData_Loader(CHSC_MANUFACTURER_PARTS_LIST list)
    {
        this.list = list;
    }
    
    // loads an existing DBObject from the current result set row
	public DBObject loadObject(ResultSet res) throws SQLException
	{
		// The row is built from whatever row the result set is positioned on, so the caller must
		// have advanced the cursor first.
		return new CHSC_MANUFACTURERPARTSLISTDATA(list, res);
	}
	
    public DBObject newDBObject(Object object)
    {
        try
        {
            return new CHSC_MANUFACTURERPARTSLISTDATA(list);
        }
        catch (SQLException ex)
        {
            Debug.log(ex);
            // A failed construction is logged and returned as null, so callers of newDBObject must
            // handle null.
            return null;
        }
    }
}
