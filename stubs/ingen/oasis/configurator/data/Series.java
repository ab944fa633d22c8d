// Stand-in for the host framework (configurator module): reads a configured part number against a
// series: "<SERIES>" then, option by option, a '-' for a dash and an item code for a list option.
package ingen.oasis.configurator.data;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Series {

    private final UserContext context;
    private final CFG_SERIES series;

    public Series(UserContext context, CFG_SERIES series) {
        this.context = context;
        this.series = series;
    }

    /**
     * The configured part for a part number of this series, priced against the list (which may be
     * null), or null when the number does not start with the series code. The part is valid when
     * every required list option has a matching item code and nothing is left over; otherwise
     * getInvalidExplaination says why. Dashes in the number are optional. The customer account does
     * not change series prices (no per-customer series pricing is stored).
     */
    public Part parseForPart(CHSC_MANUFACTURER_PARTS_LIST list, String strCustomerAccount, String strPartNumber) throws SQLException {
        String strCode = series.getSeries() == null ? "" : series.getSeries().trim();
        if (strPartNumber == null || strCode.isEmpty())
            return null;
        String strPart = strPartNumber.trim();
        if (!strPart.toUpperCase().startsWith(strCode.toUpperCase()))
            return null;

        String strRest = strPart.substring(strCode.length());
        List<CFG_SERIES_OPTIONLIST> alChosen = new ArrayList<>();
        String strInvalid = series.isActive() ? null : "Series " + strCode + " is not active";
        for (CFG_SERIES_OPTION o : series.getOptions(context)) {
            if (strInvalid != null)
                break;
            if (o.isDash()) {
                if (strRest.startsWith("-"))
                    strRest = strRest.substring(1);
                continue;
            }
            CFG_SERIES_OPTIONLIST item = match(o, strRest);
            if (item == null && strRest.startsWith("-")) {
                item = match(o, strRest.substring(1));
                if (item != null)
                    strRest = strRest.substring(1);
            }
            if (item != null) {
                alChosen.add(item);
                strRest = strRest.substring(item.getItemCode().trim().length());
            } else if (o.isRequired()) {
                String strOption = o.getDescription() != null ? o.getDescription() : o.getOptionUID();
                strInvalid = strRest.isEmpty() ? "Option '" + strOption + "' of series " + strCode + " is required"
                    : "'" + strRest + "' is not a choice of option '" + strOption + "' of series " + strCode;
            }
        }
        if (strInvalid == null && !strRest.isEmpty())
            strInvalid = "'" + strRest + "' is not part of series " + strCode;

        CFG_CONFIGURATION config = CFG_CONFIGURATION.getByCatalogNumber(context, series.getDBID(), series.getSeriesID(), strPart);
        return new Part(series, list, strPart, alChosen, strInvalid, config);
    }

    /** The item of the option whose code starts the text (the longest such code), or null. */
    private CFG_SERIES_OPTIONLIST match(CFG_SERIES_OPTION o, String strText) throws SQLException {
        CFG_SERIES_OPTIONLIST best = null;
        String strUpper = strText.toUpperCase();
        for (CFG_SERIES_OPTIONLIST item : o.getOptionList(context)) {
            String strItem = item.getItemCode() == null ? "" : item.getItemCode().trim().toUpperCase();
            if (!strItem.isEmpty() && strUpper.startsWith(strItem)
                    && (best == null || strItem.length() > best.getItemCode().trim().length()))
                best = item;
        }
        return best;
    }
}
