// Stand-in for the host framework: a choice of a list option in an o2o price list.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface ISeriesOptionItem {
    String getItemCode();
    void setItemCode(String str);
    String getDescription();
    void setDescription(String str);
    BigDecimal getBaseSell();
    void setBaseSell(BigDecimal bd);
    BigDecimal getOverageableSell();
    void setOverageableSell(BigDecimal bd);
}
