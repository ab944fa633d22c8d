// Stand-in for the host framework: loads the contacts (CHSC_CONTACTS rows with an e-mail address)
// of a customer or a representative.
package istad.chs.contacts;

import istad.chs.UserContext;
import istad.sql.DBObject;
import norian.email.IAddress;

import java.sql.SQLException;

public class CHSC_CONTACTS_Factory {

    private static final CHSC_CONTACTS_Factory instance = new CHSC_CONTACTS_Factory();
    private static final String HAS_EMAIL = " AND EMAIL IS NOT NULL AND TRIM(EMAIL) <> ''";

    public static CHSC_CONTACTS_Factory getInstance() {
        return instance;
    }

    /** The customer's contacts with an e-mail address; bPricingOnly keeps those flagged RECEIVEPRICING = 'Y'. */
    public IAddress[] getCustomerContacts(UserContext context, String strDistributorID, boolean bPricingOnly) throws SQLException {
        String sql = "SELECT * FROM CHSC_CONTACTS WHERE DISTRIBUTORID = ?" + HAS_EMAIL
            + (bPricingOnly ? " AND RECEIVEPRICING = 'Y'" : "") + " ORDER BY CONTACTNAME";
        return DBObject.load(context.getAnyConnection(), CHSC_CONTACTS::new, sql, strDistributorID).toArray(new IAddress[0]);
    }

    /** The representative's contacts with an e-mail address. */
    public IAddress[] getRepresentativeContacts(UserContext context, String strRepresentativeID) throws SQLException {
        String sql = "SELECT * FROM CHSC_CONTACTS WHERE REPRESENTATIVEID = ?" + HAS_EMAIL + " ORDER BY CONTACTNAME";
        return DBObject.load(context.getAnyConnection(), CHSC_CONTACTS::new, sql, strRepresentativeID).toArray(new IAddress[0]);
    }
}
