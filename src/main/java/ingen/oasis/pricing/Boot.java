/*
 * Installs the pricing module at startup. It points the shared price list, PLU and price history
 * interfaces at this module's implementations and adds this module's drop action to the shared
 * registry. It then reads the module's XML into the boot sequence and, after that, sets the price
 * list editor factory.
 */
package ingen.oasis.pricing;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.DropActions;
import ingen.oasis.core.IBoot;
import ingen.oasis.pricing.interapp.PLU;
import ingen.oasis.pricing.interapp.PriceHistory;
import ingen.oasis.pricing.logic.PriceList;
import ingen.oasis.pricing.o2o.DropAction;

import java.net.URL;

public class Boot implements IBoot {

    @Override
    public void registerFeatures( BootSequence bs ) {
        ingen.oasis.interapp.plu.PriceList.setFactory( new PriceList() );
        ingen.oasis.interapp.plu.PLU.setFactory( new PLU() );
        ingen.oasis.interapp.plu.PriceHistory.setFactory( new PriceHistory() );
        DropActions.getInstance().addAction( new DropAction() );
        // Class.getResource resolves the bare name against this class's package, so Boot.xml must
        // sit beside Boot in the same package on the classpath.
        URL url = this.getClass().getResource( "Boot.xml" );
        bs.readXML( url );
        ingen.oasis.interapp.plu.PriceListEditor.setFactory( new ingen.oasis.pricing.interapp.PriceListEditor() );
    }
}
