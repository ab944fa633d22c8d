// Stand-in for the host framework (configurator module): a configured part of a series. Its cost and
// sell prices are the series' plus those of the chosen option items (or a matching configuration's own
// prices); the level prices follow the price list's level codes and series markups.
package ingen.oasis.configurator.data;

import ingen.oasis.interapp.inventory.Inventory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class Part implements ingen.oasis.interapp.plu.Part {

    /** Level codes of a price list level (see LevelCode): -1 unused, 1 overageable; the others price from base sell. */
    private static final int CODE_UNUSED = -1;
    private static final int CODE_OVERAGEABLE = 1;

    private final CFG_SERIES series;
    private CHSC_MANUFACTURER_PARTS_LIST list;
    private final String strPartNumber;
    private final List<CFG_SERIES_OPTIONLIST> alChosen;
    private final String strInvalid;
    private final CFG_CONFIGURATION config;

    Part(CFG_SERIES series, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber,
            List<CFG_SERIES_OPTIONLIST> alChosen, String strInvalid, CFG_CONFIGURATION config) {
        this.series = series;
        this.list = list;
        this.strPartNumber = strPartNumber;
        this.alChosen = alChosen;
        this.strInvalid = strInvalid;
        this.config = config;
    }

    /** Prices the part against another price list (its level codes and markups). */
    public void setPriceList(CHSC_MANUFACTURER_PARTS_LIST list) {
        this.list = list;
    }

    public boolean isValid() {
        return strInvalid == null;
    }

    public String getInvalidExplaination() {
        return strInvalid;
    }

    /** The configuration whose catalog number is this part number, or null. */
    public CFG_CONFIGURATION getConfiguration() {
        return config;
    }

    public String getPartNumber() {
        return strPartNumber;
    }

    public String getDescription() {
        if (config != null && config.getDescription() != null)
            return config.getDescription();
        StringBuilder sb = new StringBuilder(series.getDescription() == null ? series.getSeries() : series.getDescription());
        for (CFG_SERIES_OPTIONLIST item : alChosen)
            if (item.getDescription() != null)
                sb.append(", ").append(item.getDescription());
        return sb.toString();
    }

    // ---------------------------------------------------------------- amounts

    /** True when a configuration gives this part its own prices. */
    private boolean isConfigPriced() {
        return config != null && !config.isUseSeriesPricing();
    }

    /** The series amount plus the chosen items' amounts (null when none of them has one). */
    private BigDecimal sum(BigDecimal bdSeries, Function<CFG_SERIES_OPTIONLIST, BigDecimal> f) {
        BigDecimal bd = bdSeries;
        for (CFG_SERIES_OPTIONLIST item : alChosen) {
            BigDecimal bdItem = f.apply(item);
            if (bdItem != null)
                bd = bd == null ? bdItem : bd.add(bdItem);
        }
        return bd;
    }

    public BigDecimal getCost() {
        if (isConfigPriced() && config.getCost() != null)
            return config.getCost();
        return sum(series.getBaseCost(), CFG_SERIES_OPTIONLIST::getBaseCost);
    }

    public BigDecimal getBaseCost() {
        return getCost();
    }

    public BigDecimal getBasePrice() {
        if (isConfigPriced() && config.getBaseSell() != null)
            return config.getBaseSell();
        return sum(series.getBaseSell(), CFG_SERIES_OPTIONLIST::getBaseSell);
    }

    public BigDecimal getOverageablePrice() {
        if (isConfigPriced() && config.getOverageableSell() != null)
            return config.getOverageableSell();
        return sum(series.getOverageableSell(), CFG_SERIES_OPTIONLIST::getOverageableSell);
    }

    public BigDecimal getBaseCommission() {
        return series.getBaseCommission();
    }

    public BigDecimal getOverageableCommission() {
        return series.getOverageableCommission();
    }

    public BigDecimal getOverageSplit() {
        if (isConfigPriced() && config.getOverageableSplit() != null)
            return config.getOverageableSplit();
        return series.getOverageableSplit();
    }

    // ---------------------------------------------------------------- levels

    /** The list's code of a level (0 book, 1-15), or null when the list leaves it unset. */
    private Integer levelCode(int nLevel) {
        Object o = list.getValue(nLevel == 0 ? "BOOKCODE" : "LEVEL" + nLevel + "CODE");
        BigDecimal bd = DBObject.toBigDecimal(o);
        return bd == null ? null : bd.intValue();
    }

    private boolean isUnused(int nLevel) {
        Integer nCode = levelCode(nLevel);
        return nCode != null && nCode == CODE_UNUSED;
    }

    private boolean isOverageable(int nLevel) {
        Integer nCode = levelCode(nLevel);
        return nCode != null && nCode == CODE_OVERAGEABLE;
    }

    /**
     * -6 cost, -5 base, -4 the order price; 0 (book) to 15: with a list, the overageable sell for an
     * overageable level and the base sell for the others, times the level's series markup when it has
     * one (none for an unused level); without a list only the book level, at base sell.
     */
    public BigDecimal getPriceAtLevel(int nLevel) {
        switch (nLevel) {
            case -6: return getCost();
            case -5: return getBasePrice();
            case -4: return getOPrice();
        }
        if (nLevel < 0 || nLevel > 15)
            return null;
        if (list == null)
            return nLevel == 0 ? getBasePrice() : null;
        if (isUnused(nLevel))
            return null;
        BigDecimal bd = isOverageable(nLevel) ? getOverageablePrice() : getBasePrice();
        BigDecimal bdMarkup = DBObject.toBigDecimal(list.getValue(nLevel == 0 ? "BOOKSERIESMARKUP" : "LEVEL" + nLevel + "SERIESMARKUP"));
        if (bd != null && bdMarkup != null && bdMarkup.signum() != 0)
            bd = bd.multiply(bdMarkup).setScale(2, RoundingMode.HALF_UP);
        return bd;
    }

    /** The overageable commission for an overageable level, the base commission for the others. */
    public BigDecimal getCommissionAtLevel(int nLevel) {
        switch (nLevel) {
            case -6: return null;
            case -5: return getBaseCommission();
            case -4: return getOCommission();
        }
        if (nLevel < 0 || nLevel > 15)
            return null;
        if (list == null)
            return nLevel == 0 ? getBaseCommission() : null;
        if (isUnused(nLevel))
            return null;
        return isOverageable(nLevel) ? getOverageableCommission() : getBaseCommission();
    }

    /** The part's cost, at every level the list uses. */
    public BigDecimal getCostAtLevel(int nLevel) {
        if (nLevel > 0 && nLevel <= 15 && list != null && isUnused(nLevel))
            return null;
        return nLevel >= -6 && nLevel <= 15 ? getCost() : null;
    }

    public BigDecimal getBookPrice() {
        return getPriceAtLevel(0);
    }

    public BigDecimal getBookComm() {
        return getCommissionAtLevel(0);
    }

    /** The first level of the list's order search path with a price, else the base level (-5). */
    private int getOLevel() {
        if (list != null)
            for (int nColumn = 1; nColumn <= 15; nColumn++) {
                int nLevel = list.getLevelForOPathColumn(nColumn);
                BigDecimal bd = getPriceAtLevel(nLevel);
                if (bd != null && bd.signum() != 0)
                    return nLevel;
            }
        return -5;
    }

    public BigDecimal getOPrice() {
        return getPriceAtLevel(getOLevel());
    }

    public BigDecimal getOCommission() {
        return getCommissionAtLevel(getOLevel());
    }

    public BigDecimal getOPriceCost() {
        return getCost();
    }

    public String getOPricingNotes() {
        int nLevel = getOLevel();
        String strLevel = nLevel == -5 ? "base sell" : list.getLevelName(nLevel) == null ? "level " + nLevel : list.getLevelName(nLevel);
        return "Series " + series.getSeries() + " priced at " + strLevel + (isValid() ? "" : " (" + strInvalid + ")");
    }

    /** A configured part's prices do not depend on a level hint. */
    public void setLevelHint(int nLevel) {
    }

    // ---------------------------------------------------------------- other data

    public BigDecimal getCountOnHand(UserContext context) throws SQLException {
        return new BigDecimal(Inventory.getInstance().getAvailableToPromise(context, 0, null, series.getManufacturerID(), strPartNumber));
    }

    /** The configuration's end date when it has one, else the series'. */
    public Date getEffectiveEnd() {
        return config != null && config.getEffectiveEnd() != null ? config.getEffectiveEnd() : series.getEffectiveEnd();
    }

    public Date getItemEffectiveEnd() {
        return getEffectiveEnd();
    }

    /** True when the part has no end date or it is before the database time. */
    public boolean isOutOfDate(Connection conn) {
        Date dateEnd = getEffectiveEnd();
        return dateEnd == null || dateEnd.before(DBObject.getDBTime(conn));
    }

    /** Series parts carry no customer exceptions. */
    public BigDecimal getExceptionCost() {
        return null;
    }

    public BigDecimal getExceptionPrice() {
        return null;
    }

    public Date getExceptionEffectiveEnd() {
        return null;
    }

    public Date getRequeryGrayDate() {
        return null;
    }

    public String getMFGClassID() {
        return series.getProductClass();
    }

    /** Configured parts are built to order: no warehouse, program, stock code, unit quantity or substitution. */
    public String getMFGWarehouse() {
        return null;
    }

    public String getProgram() {
        return null;
    }

    public String getStock() {
        return null;
    }

    public String getSubstitutionNotes() {
        return null;
    }

    public String getUnitQuantity() {
        return null;
    }
}
