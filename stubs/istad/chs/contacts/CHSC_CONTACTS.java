// Stand-in for the host framework: a row of CHSC_CONTACTS, a person at a customer or representative
// who can be sent e-mail.
package istad.chs.contacts;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import norian.email.IAddress;

import java.sql.SQLException;

public class CHSC_CONTACTS extends DBObject implements IAddress {

    private static final String[] COLUMNS = { "CONTACTID", "DISTRIBUTORID", "REPRESENTATIVEID", "CONTACTNAME", "EMAIL",
        "RECEIVEPRICING", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_CONTACTS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "CONTACTID" };
    }

    /** The contact's distributor, or null. */
    public ICustomerOrRepresentative getDistributor(UserContext context) throws SQLException {
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, getString("DISTRIBUTORID"));
    }

    /** The contact's representative, or null. */
    public ICustomerOrRepresentative getRepresentative(UserContext context) throws SQLException {
        return CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, getString("REPRESENTATIVEID"));
    }

    /** The contact's name (IAddress). */
    public String getName() {
        return getString("CONTACTNAME");
    }

    /** The contact's e-mail address (IAddress). */
    public String getAddress() {
        return getString("EMAIL");
    }

    /** The e-mail address as "Name <address>" (just the address when there is no name). */
    @Override
    public String toString() {
        String name = getName();
        return name == null || name.trim().isEmpty() ? getAddress() : name.trim() + " <" + getAddress() + ">";
    }
}
