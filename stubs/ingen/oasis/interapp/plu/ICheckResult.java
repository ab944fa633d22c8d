// Stand-in for the host framework: the outcome of checking one part (item and pricing-date warnings).
package ingen.oasis.interapp.plu;

import java.awt.Color;

public interface ICheckResult {

    String getItemMessage();

    Color getItemMessageColor();

    String getPricingDateMessage();

    Color getPricingDateMessageColor();
}
