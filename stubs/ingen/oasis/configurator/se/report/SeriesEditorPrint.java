// Stand-in for the host framework: the printout of a series from the configurator's series editor,
// as plain text lines (series, prices, then each option with its items) for the PrinterJob stand-in.
package ingen.oasis.configurator.se.report;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

public class SeriesEditorPrint {

    private final UserContext context;
    private final CFG_SERIES series;

    public SeriesEditorPrint(UserContext context, CFG_SERIES series) {
        this.context = context;
        this.series = series;
    }

    private static String text(Object o) {
        if (o == null)
            return "";
        if (o instanceof BigDecimal)
            return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        return o.toString();
    }

    /** The series sheet as text, one printed line per line. */
    public String getDocument() throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("Series ").append(text(series.getSeries())).append(" - ").append(text(series.getDescription())).append('\n');
        sb.append("Manufacturer: ").append(text(series.getManufacturerID()))
            .append("   Product class: ").append(text(series.getProductClass())).append('\n');
        sb.append("Effective end: ")
            .append(series.getEffectiveEnd() == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(series.getEffectiveEnd()))
            .append("   Active: ").append(series.isActive() ? "Yes" : "No").append('\n');
        sb.append("Base sell: ").append(text(series.getBaseSell()))
            .append("   Base commission: ").append(text(series.getBaseCommission())).append('%')
            .append("   Overageable sell: ").append(text(series.getOverageableSell()))
            .append("   Overageable commission: ").append(text(series.getOverageableCommission())).append('%')
            .append("   Overageable split: ").append(text(series.getOverageableSplit())).append('%').append('\n');
        if (series.getGenericRules() != null)
            sb.append("Rules: ").append(series.getGenericRules()).append('\n');
        sb.append('\n').append("Options").append('\n');
        int n = 1;
        for (CFG_SERIES_OPTION o : series.getOptions(context)) {
            if (!o.isListOption()) {
                sb.append(n++).append(". -").append('\n');
                continue;
            }
            sb.append(n++).append(". ").append(text(o.getOptionUID())).append(' ').append(text(o.getDescription()))
                .append(o.isRequired() ? " (required)" : " (optional)").append('\n');
            for (CFG_SERIES_OPTIONLIST item : o.getOptionList(context))
                sb.append("      ").append(text(item.getItemCode())).append("  ").append(text(item.getDescription()))
                    .append("   sell ").append(text(item.getBaseSell()))
                    .append("   overageable ").append(text(item.getOverageableSell())).append('\n');
        }
        return sb.toString();
    }
}
