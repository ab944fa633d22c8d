// Stand-in for the host framework: a panel that lists a price list's attachments, lets the user
// add, open and remove them, and saves the changes.
package ingen.oasis.swing.attachments;

import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;

public interface IAttachmentPanel extends IControl {

    /** Loads the attachments of the list. oOwner is not used; bReadOnly hides add and remove. */
    void setup(UserContext context, Object oOwner, CHSC_MANUFACTURER_PARTS_LIST list, boolean bReadOnly) throws SQLException;

    /** True when attachments were added or removed since setup or the last save. */
    boolean isDirty();

    /** Writes the added and removed attachments (the caller commits). */
    void save() throws SQLException;
}
