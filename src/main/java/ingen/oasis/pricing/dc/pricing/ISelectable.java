/*
 * Implemented by panels that can be selected and can load their database row.
 */
package ingen.oasis.pricing.dc.pricing;

import istad.sql.DBObject;

import java.sql.SQLException;

public interface ISelectable
{
// ISelectable Methods
// -------------------
    public DBObject getDBO()
        throws SQLException;
}
