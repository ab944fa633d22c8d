// Stand-in for the host framework: the in-memory o2o price list (prices, series, options, items
// and the two parties). Every value is kept as text under its name, which is also its XML
// attribute name (see XmlDocumentFactory).
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class PriceListDocument extends Values implements IPriceList {

    /** A company: name, city and state; as a string "name|city|state". */
    static class Party extends Values implements IParty {
        static Party parse(String str) {
            Party p = new Party();
            if (str != null) {
                String[] parts = str.split("\\|", -1);
                p.str("Name", parts[0]);
                p.str("City", parts.length > 1 ? parts[1] : "");
                p.str("State", parts.length > 2 ? parts[2] : "");
            }
            return p;
        }

        static String encode(String strName, String strCity, String strState) {
            return clean(strName) + "|" + clean(strCity) + "|" + clean(strState);
        }

        private static String clean(String s) {
            return s == null ? "" : s.replace('|', '/').trim();
        }

        public String getName() { return str("Name"); }
        public String getCity() { return str("City"); }
        public String getState() { return str("State"); }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(getName() == null ? "" : getName());
            for (String s : new String[] {getCity(), getState()})
                if (s != null && !s.isEmpty())
                    sb.append(", ").append(s);
            return sb.toString();
        }
    }

    static class Price extends Values implements IPrice {
        public String getCatalog() { return str("Catalog"); }
        public void setCatalog(String s) { str("Catalog", s); }
        public BigDecimal getBookPrice() { return bd("BookPrice"); }
        public void setBookPrice(BigDecimal b) { bd("BookPrice", b); }
        public BigDecimal getBookCommission() { return bd("BookCommission"); }
        public void setBookCommission(BigDecimal b) { bd("BookCommission", b); }
        public BigDecimal getLowPrice() { return bd("LowPrice"); }
        public void setLowPrice(BigDecimal b) { bd("LowPrice", b); }
        public BigDecimal getLowCommission() { return bd("LowCommission"); }
        public void setLowCommission(BigDecimal b) { bd("LowCommission", b); }
        public BigDecimal getOverageablePrice() { return bd("OverageablePrice"); }
        public void setOverageablePrice(BigDecimal b) { bd("OverageablePrice", b); }
        public BigDecimal getOverageableCommission() { return bd("OverageableCommission"); }
        public void setOverageableCommission(BigDecimal b) { bd("OverageableCommission", b); }
        public BigDecimal getOverageSplit() { return bd("OverageSplit"); }
        public void setOverageSplit(BigDecimal b) { bd("OverageSplit", b); }
        public BigDecimal getSpecialQuotedPrice() { return bd("SpecialQuotedPrice"); }
        public BigDecimal getSpecialQuotedCommission() { return bd("SpecialQuotedCommission"); }
        public Date getEffectiveStart() { return date("EffectiveStart"); }
        public Date getEffectiveEnd() { return date("EffectiveEnd"); }
        public void setEffectiveEnd(Date d) { date("EffectiveEnd", d); }
    }

    static class Series extends Values implements ISeries {
        final List<Option> aOptions = new ArrayList<>();

        public ISeriesOption addOption() {
            Option o = new Option();
            aOptions.add(o);
            return o;
        }

        public ISeriesOption[] getOptions() { return aOptions.toArray(new ISeriesOption[0]); }
        public String getSeries() { return str("Series"); }
        public void setSeries(String s) { str("Series", s); }
        public String getDescription() { return str("Description"); }
        public void setDescription(String s) { str("Description", s); }
        public String getProductClass() { return str("ProductClass"); }
        public void setProductClass(String s) { str("ProductClass", s); }
        public String getGenericRules() { return str("GenericRules"); }
        public void setGenericRules(String s) { str("GenericRules", s); }
        public Date getEffectiveEnd() { return date("EffectiveEnd"); }
        public void setEffectiveEnd(Date d) { date("EffectiveEnd", d); }
        public BigDecimal getBaseSell() { return bd("BaseSell"); }
        public void setBaseSell(BigDecimal b) { bd("BaseSell", b); }
        public BigDecimal getBaseCommission() { return bd("BaseCommission"); }
        public void setBaseCommission(BigDecimal b) { bd("BaseCommission", b); }
        public BigDecimal getOverageableSell() { return bd("OverageableSell"); }
        public void setOverageableSell(BigDecimal b) { bd("OverageableSell", b); }
        public BigDecimal getOverageableCommission() { return bd("OverageableCommission"); }
        public void setOverageableCommission(BigDecimal b) { bd("OverageableCommission", b); }
        public BigDecimal getOverageableSplit() { return bd("OverageableSplit"); }
        public void setOverageableSplit(BigDecimal b) { bd("OverageableSplit", b); }
    }

    static class Option extends Values implements ISeriesOption {
        final List<Item> aItems = new ArrayList<>();

        public ISeriesOptionItem addItem() {
            Item i = new Item();
            aItems.add(i);
            return i;
        }

        public ISeriesOptionItem[] getItems() { return aItems.toArray(new ISeriesOptionItem[0]); }
        public String getOptionUID() { return str("OptionUID"); }
        public void setOptionUID(String s) { str("OptionUID", s); }
        public String getDescription() { return str("Description"); }
        public void setDescription(String s) { str("Description", s); }
        public String getOptionType() { return str("OptionType"); }
        public void setOptionType(String s) { str("OptionType", s); }
        public String getRequired() { return str("Required"); }
        public void setRequired(String s) { str("Required", s); }
        public void setMinLength(BigDecimal b) { bd("MinLength", b); }
    }

    static class Item extends Values implements ISeriesOptionItem {
        public String getItemCode() { return str("ItemCode"); }
        public void setItemCode(String s) { str("ItemCode", s); }
        public String getDescription() { return str("Description"); }
        public void setDescription(String s) { str("Description", s); }
        public BigDecimal getBaseSell() { return bd("BaseSell"); }
        public void setBaseSell(BigDecimal b) { bd("BaseSell", b); }
        public BigDecimal getOverageableSell() { return bd("OverageableSell"); }
        public void setOverageableSell(BigDecimal b) { bd("OverageableSell", b); }
    }

    Party from = new Party();
    Party to = new Party();
    final List<IPrice> aPrices = new ArrayList<>();
    final List<Series> aSeries = new ArrayList<>();

    /** A new price list with a reference id of its own. */
    static PriceListDocument create() {
        PriceListDocument pl = new PriceListDocument();
        pl.str("Reference", UUID.randomUUID().toString());
        return pl;
    }

    public IPrice addPrice() {
        Price p = new Price();
        aPrices.add(p);
        return p;
    }

    public ISeries addSeries() {
        Series s = new Series();
        aSeries.add(s);
        return s;
    }

    public List<IPrice> getPriceList() { return aPrices; }
    public ISeries[] getAllSeries() { return aSeries.toArray(new ISeries[0]); }
    public String getName() { return str("Name"); }
    public void setName(String s) { str("Name", s); }
    public String getBrand() { return str("Brand"); }
    public void setBrand(String s) { str("Brand", s); }
    public IParty getFrom() { return from; }
    public void setFrom(String s) { from = Party.parse(s); }
    public void setTo(String s) { to = Party.parse(s); }
    public String getFromDBID() { return str("FromDBID"); }
    public void setFromDBID(String s) { str("FromDBID", s); }
    public String getMyManufacturerID() { return str("ManufacturerID"); }
    public void setMyManufacturerID(String s) { str("ManufacturerID", s); }
    public String getMyReferenceID() { return str("Reference"); }
    public void setDocumentDate(Date d) { date("DocumentDate", d); }
    /** This company works as a manufacturers' representative (the only model of this application). */
    public void setMyBusinessModel() { str("BusinessModel", "representative"); }
}
