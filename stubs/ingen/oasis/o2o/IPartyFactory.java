// Stand-in for the host framework: makes the party strings stored in o2o documents.
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

public interface IPartyFactory {
    /** The brand (name) of a manufacturer. */
    String getManufacturer(UserContext context, String strManufacturerID);

    /** This company, named by its territory. */
    String getParty(String strTerritory);

    String getPartyMailTo(CHSC_REPRESENTATIVES rep);

    String getPartySoldTo(CHSC_DISTRIBUTORS dist);
}
