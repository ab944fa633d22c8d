/*
 * Static entry points that open manufacturer price lists in the ple editor. Each first gets a user
 * context through UserLogin.getContext with an access level, then builds or loads a
 * CHSC_MANUFACTURER_PARTS_LIST and passes it, with that context, to the editor. createNew only
 * builds the list in memory, while createNewLike saves a copy and its data rows and commits before
 * opening it. Any exception is caught and shown to the user as a message, so callers never see a
 * failure.
 */
package ingen.oasis.pricing;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;
import java.sql.Statement;

public class PriceListEditor {

    /**
     * This will create a new, untitled price list for the given manufacturer
     * and open it in the editor.
     *
     * @param comp
     * @param mfg
     */
    public static void createNew( Component comp, CHSC_MANUFACTURERS mfg ) {
        try {
            // The context is obtained before the null check, so the access check runs even when
            // mfg is null; in that case nothing else happens.
            UserContext context = UserLogin.getContext( comp, 2048, 1 );
            if ( mfg != null ) {
                // Unlike createNewLike, nothing is saved here; the list exists only in memory when
                // the editor opens.
                CHSC_MANUFACTURER_PARTS_LIST newList = new CHSC_MANUFACTURER_PARTS_LIST( context, mfg, "(Untitled)", "" );
                ingen.oasis.pricing.ple.PriceListEditor.edit( comp, context, newList);
            }
        } catch ( Exception ex ) {
            Message.msg( comp, "Could not create new series", ex );
        }
    }

    /**
     * This will create a new price list (a copy) -- _like_ having a new one.
     *
     * @param comp
     * @param listFrom
     */
    public static void createNewLike( Component comp, CHSC_MANUFACTURER_PARTS_LIST listFrom ) {
        try {
            UserContext context = UserLogin.getContext( comp, 2048, 1 );
            // The manufacturer is looked up from the source list's ID; if none is found the method
            // returns quietly, with no message.
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, listFrom.getManufacturerID() );
            if ( mfg != null ) {
                CHSC_MANUFACTURER_PARTS_LIST listNew = new CHSC_MANUFACTURER_PARTS_LIST( context, mfg, "(New Like)", "Copied from: " + listFrom.getName() );
                // Saved on the connection the INSERT below also uses, so the commit or rollback
                // after the insert covers both the list and its rows.
                listNew.save( context.getAnyConnection() );
                // copy all rows of the old list, substituting the new list's keys
                String strList;
                strList = CHSC_MANUFACTURERPARTSLISTDATA.getSelectListS();
                // The select list names its columns in double quotes, so replacing "DBID" and
                // "PARTSLISTIDN" with literals makes the SELECT yield the new list's keys while
                // every other column copies through. For example, with PartsListIDN 42,
                // "PARTSLISTIDN" becomes 42.
                strList = StringExtras.replace( strList, "\"DBID\"", DBObject.quote( listNew.getDBID() ) );
                strList = StringExtras.replace( strList, "\"PARTSLISTIDN\"", "" + listNew.getPartsListIDN() );
                // The target columns come from the unmodified select list, so each one takes the
                // value at the same position in the substituted list.
                String strQueryPartsList = " INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA"
                        + " (" + CHSC_MANUFACTURERPARTSLISTDATA.getSelectListS() + ") "
                        + " SELECT " + strList
                        + " FROM CHSC_MANUFACTURERPARTSLISTDATA "
                        + " WHERE DBID = " + CHSC_MANUFACTURERPARTSLISTDATA.quote( listFrom.getDBID() )
                        + " AND PartsListIDN = " + listFrom.getPartsListIDN();
                Statement stmt = context.getAnyConnection().createStatement();
                try {
                    stmt.executeUpdate( strQueryPartsList );
                } catch ( SQLException ex ) {
                    // The new list goes with its rows, so no later commit stores it without them.
                    context.rollback();
                    throw ex;
                } finally {
                    // Closed on both paths, after a successful insert and after the rollback.
                    stmt.close();
                }
                // Commit runs only once the insert has succeeded; a failed insert has already been
                // rolled back and rethrown.
                context.commit();
                ingen.oasis.pricing.ple.PriceListEditor.edit( comp, context, listNew);

            }
        } catch ( Exception ex ) {
            Message.msg( comp, "Could not create new series", ex );
        }
    }

    public static void edit( Component comp, String strDBID, int nPartsListIDN ) {
        try {
            // Editing asks for level 2, while both create methods ask for level 1.
            UserContext context = UserLogin.getContext( comp, 2048, 2 );
            CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList( context, strDBID, nPartsListIDN );
            // An unknown DBID and IDN pair gives a null list and does nothing, with no message.
            if ( list != null ) {
                ingen.oasis.pricing.ple.PriceListEditor.edit( comp, context, list);
            }
        } catch ( Exception ex ) {
            Message.msg( comp, "Could not edit series", ex );
        }
    }
}
