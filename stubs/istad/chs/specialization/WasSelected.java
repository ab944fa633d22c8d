// Stand-in for the host framework: a view whose selection the host's features act on.
package istad.chs.specialization;

import istad.sql.DBObject;

public interface WasSelected {

    /** dbo was changed (strAction says how) by a feature. */
    void altered(DBObject dbo, String strAction);

    /** The selected rows, or null. */
    DBObject[] getSelected();
}
