// Stand-in for the host framework: a configurator series in an o2o price list.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

public interface ISeries {
    ISeriesOption addOption();
    ISeriesOption[] getOptions();
    String getSeries();
    void setSeries(String str);
    String getDescription();
    void setDescription(String str);
    String getProductClass();
    void setProductClass(String str);
    String getGenericRules();
    void setGenericRules(String str);
    Date getEffectiveEnd();
    void setEffectiveEnd(Date date);
    BigDecimal getBaseSell();
    void setBaseSell(BigDecimal bd);
    BigDecimal getBaseCommission();
    void setBaseCommission(BigDecimal bd);
    BigDecimal getOverageableSell();
    void setOverageableSell(BigDecimal bd);
    BigDecimal getOverageableCommission();
    void setOverageableCommission(BigDecimal bd);
    BigDecimal getOverageableSplit();
    void setOverageableSplit(BigDecimal bd);
}
