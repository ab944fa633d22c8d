// Stand-in for the host framework: one priced item of an o2o price list.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

public interface IPrice {
    String getCatalog();
    void setCatalog(String str);
    BigDecimal getBookPrice();
    void setBookPrice(BigDecimal bd);
    BigDecimal getBookCommission();
    void setBookCommission(BigDecimal bd);
    BigDecimal getLowPrice();
    void setLowPrice(BigDecimal bd);
    BigDecimal getLowCommission();
    void setLowCommission(BigDecimal bd);
    BigDecimal getOverageablePrice();
    void setOverageablePrice(BigDecimal bd);
    BigDecimal getOverageableCommission();
    void setOverageableCommission(BigDecimal bd);
    BigDecimal getOverageSplit();
    void setOverageSplit(BigDecimal bd);
    BigDecimal getSpecialQuotedPrice();
    BigDecimal getSpecialQuotedCommission();
    Date getEffectiveStart();
    Date getEffectiveEnd();
    void setEffectiveEnd(Date date);
}
