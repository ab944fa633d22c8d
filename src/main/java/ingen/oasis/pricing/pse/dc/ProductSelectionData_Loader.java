/*
 * Creates the PROD_SELECTABLEPART records for the table model. It makes one record per result row
 * when loading, and a blank record when a row is added.
 */
package ingen.oasis.pricing.pse.dc;

import ingen.oasis.pricing.data.PROD_SELECTABLEPART;

import istad.sql.DBObject;
import istad.sql.DBObjectFactoryLoader;
import istad.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ProductSelectionData_Loader implements DBObjectFactoryLoader
    {
    public ProductSelectionData_Loader()
        {
        }

    public DBObject loadObject(ResultSet res)
        throws SQLException
        {
        return new PROD_SELECTABLEPART(res);
        }

    /**
     * If the blank record cannot be built, the error is logged and null is returned instead of a
     * record.
     */
    public DBObject newDBObject(Object oArg)
        {
        try
          {
          return new PROD_SELECTABLEPART();
          }
        catch (SQLException ex)
          {
          Debug.log(ex);
          }  
        return null;
        }
    }
