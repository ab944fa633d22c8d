// Stand-in for the host framework: an option of a series in an o2o price list ("D" dash, "L" list, ...).
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface ISeriesOption {
    ISeriesOptionItem addItem();
    ISeriesOptionItem[] getItems();
    String getOptionUID();
    void setOptionUID(String str);
    String getDescription();
    void setDescription(String str);
    String getOptionType();
    void setOptionType(String str);
    String getRequired();
    void setRequired(String str);
    void setMinLength(BigDecimal bd);
}
