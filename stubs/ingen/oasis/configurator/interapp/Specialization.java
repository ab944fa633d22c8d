// Stand-in for the host framework: manufacturer-specific configurators of the configurator module.
// No manufacturer has a configurator specialization in this stand-in, so getManufacturerSpecialization
// answers null and the callers run the generic configurator (ingen.oasis.interapp.plu.Configurator).
package ingen.oasis.configurator.interapp;

import istad.chs.Panel;
import istad.chs.UserContext;

public class Specialization {

    /** The configurator specialization of the manufacturer: none exists here, so always null. */
    public static Specialization getManufacturerSpecialization(UserContext context, String strManufacturerID) {
        return null;
    }

    /** Configures a part for the manufacturer with the generic configurator. */
    public void configure(Panel pnl, UserContext context, Object oSelection, int nApplication, String strManufacturerID,
            String strPartNumber, boolean bReadOnly) throws Exception {
        ingen.oasis.interapp.plu.Configurator.getInstance().getConfiguratorPart(context, nApplication, strManufacturerID, strPartNumber);
    }
}
