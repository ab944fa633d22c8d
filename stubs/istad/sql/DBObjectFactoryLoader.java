// Stand-in for the host framework: makes the row objects of a DBTableModel_Dynamic from result-set rows.
package istad.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DBObjectFactoryLoader {

    /** The row object for the current row of the result set (null to skip the row). */
    DBObject loadObject(ResultSet res) throws SQLException;

    /** A new, empty row object; the argument is the model's parent object (may be null). */
    DBObject newDBObject(Object object);
}
