// Stand-in for the host framework: named values of an o2o document part, kept as text.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named values kept as text: numbers as plain decimals, dates as yyyy-MM-dd'T'HH:mm:ss.SSS. */
class Values {
    final Map<String, String> hValues = new LinkedHashMap<>();

    String str(String strKey) {
        return hValues.get(strKey);
    }

    void str(String strKey, String strValue) {
        if (strValue == null)
            hValues.remove(strKey);
        else
            hValues.put(strKey, strValue);
    }

    BigDecimal bd(String strKey) {
        String s = hValues.get(strKey);
        return s == null ? null : new BigDecimal(s);
    }

    void bd(String strKey, BigDecimal bd) {
        str(strKey, bd == null ? null : bd.toPlainString());
    }

    Date date(String strKey) {
        String s = hValues.get(strKey);
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(s);
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Bad date " + strKey + "=\"" + s + "\"");
        }
    }

    void date(String strKey, Date date) {
        str(strKey, date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(date));
    }
}
