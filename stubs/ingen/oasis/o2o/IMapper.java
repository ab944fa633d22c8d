// Stand-in for the host framework: maps ids in a received document to this company's records.
package ingen.oasis.o2o;

import istad.chs.UserContext;

import java.awt.Component;

public interface IMapper {
    /** The local manufacturer id for the sender's manufacturer id; null when none is chosen. */
    String getManufactuerID(Component cmp, UserContext context, IPriceList pl, String strSenderManufacturerID, Object hint);
}
