// Stand-in for the host framework: a priced part as the price lookup hands it to the other modules.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public interface Part {

    boolean isOutOfDate(Connection conn);

    String getPartNumber();

    String getDescription();

    String getMFGClassID();

    String getMFGWarehouse();

    String getProgram();

    String getStock();

    String getSubstitutionNotes();

    String getUnitQuantity();

    String getOPricingNotes();

    BigDecimal getBookPrice();

    BigDecimal getBookComm();

    BigDecimal getBasePrice();

    BigDecimal getBaseCost();

    BigDecimal getBaseCommission() throws SQLException;

    BigDecimal getCost();

    BigDecimal getPriceAtLevel(int nLevel);

    BigDecimal getCostAtLevel(int nLevel);

    BigDecimal getCommissionAtLevel(int nLevel) throws SQLException;

    BigDecimal getCountOnHand(UserContext context) throws SQLException;

    BigDecimal getExceptionCost();

    BigDecimal getExceptionPrice();

    BigDecimal getOPrice();

    BigDecimal getOPriceCost();

    BigDecimal getOCommission() throws SQLException;

    BigDecimal getOverageSplit();

    BigDecimal getOverageablePrice();

    BigDecimal getOverageableCommission() throws SQLException;

    Date getEffectiveEnd();

    Date getExceptionEffectiveEnd();

    Date getItemEffectiveEnd();

    Date getRequeryGrayDate();

    void setLevelHint(int nLevel);
}
