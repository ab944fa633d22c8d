/*
 * Factory loader for PROD_SELECTABLEPART_TYPE rows: loadObject wraps the current result-set row,
 * while newDBObject builds an empty object, logging and returning null if its constructor throws
 * SQLException.
 */
package ingen.oasis.pricing.pse.feature;

import ingen.oasis.pricing.data.PROD_SELECTABLEPART_TYPE;

import istad.sql.DBObject;
import istad.sql.DBObjectFactoryLoader;
import istad.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SelectableProductTypes_Loader implements DBObjectFactoryLoader{

    public SelectableProductTypes_Loader() {
        super();
    }
    public DBObject loadObject(ResultSet res) throws SQLException {
        return new PROD_SELECTABLEPART_TYPE(res);
    }
    /**
     * The argument is not used; each call yields a new object.
     */
    public DBObject newDBObject(Object object) {
        try{
            return new PROD_SELECTABLEPART_TYPE();
        }
        catch(SQLException ex){
            Debug.log(ex);
            return null;
        }
    }
}
