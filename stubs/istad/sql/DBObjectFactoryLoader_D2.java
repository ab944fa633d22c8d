// Stand-in for the host framework: makes the row objects of a DBTableModel_Dynamic_D2 from the key strings of a row.
package istad.sql;

import java.sql.SQLException;

public interface DBObjectFactoryLoader_D2 {

    /** The row object named by the columns of one query row, as strings (null when it can't be loaded). */
    DBObject loadObject(String[] strs) throws SQLException;

    /** A new, empty row object; the argument is the model's parent object (may be null). */
    DBObject newDBObject(Object object);
}
