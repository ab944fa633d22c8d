/*
 * Builds a price list document sent from the user's assigned territory to either a distributor or
 * a representative, chosen by which constructor is used. The price list is then filled by addList,
 * which adds a price line for each current part of a manufacturer parts list, and by addSeries,
 * which copies a configurator series with its options and option items. Whichever of dist or rep
 * the constructor set decides whose account the part prices in addList are looked up for. The
 * brand and manufacturer come from the first list or series added. getDocument hands back the
 * document being built.
 */
package ingen.oasis.pricing.o2o;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.IPrice;
import ingen.oasis.o2o.IPriceList;
import ingen.oasis.o2o.ISeries;
import ingen.oasis.o2o.ISeriesOption;
import ingen.oasis.o2o.ISeriesOptionItem;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PriceList {
    UserContext context;
    IPriceList list;

    /**
     * Set only by the distributor constructor and null after the representative one, so addList
     * can tell which kind of recipient this list is for.
     */
    CHSC_DISTRIBUTORS dist;
    CHSC_DISTRIBUTORACCOUNTS acctD;

    /**
     * Set only by the representative constructor and null after the distributor one.
     */
    CHSC_REPRESENTATIVES rep;
    CHSC_REPRESENTATIVEACCOUNTS acctR;

    // Create a distributor pricing catalog
    public PriceList(UserContext context,
                     CHSC_DISTRIBUTORS dist,
                     CHSC_DISTRIBUTORACCOUNTS acctD) throws Exception {
        this.context = context;
        this.dist = dist;
        this.acctD = acctD;

        list = (IPriceList)Routines.getDocumentFactory().newDocument(13);
        IPartyFactory pf = Routines.getPartyFactory();

        list.setDocumentDate(context.getDBTime());
        list.setFrom(pf.getParty(context.getAssignedTerritory()));
        list.setFromDBID(context.getDBID());
        list.setMyBusinessModel();
        list.setName("Price List");
        // The distributor's sold-to party is the recipient, while the representative constructor
        // uses the representative's mail-to party instead.
        list.setTo(pf.getPartySoldTo(dist));
    }

    // Create a representative pricing catalog
    public PriceList(UserContext context,
                     CHSC_REPRESENTATIVES rep,
                     CHSC_REPRESENTATIVEACCOUNTS acctR) throws Exception {
        this.context = context;
        this.rep = rep;
        this.acctR = acctR;

        list = (IPriceList)Routines.getDocumentFactory().newDocument(13);
        IPartyFactory pf = Routines.getPartyFactory();

        list.setDocumentDate(context.getDBTime());
        list.setFrom(pf.getParty(context.getAssignedTerritory()));
        list.setFromDBID(context.getDBID());
        list.setMyBusinessModel();
        list.setName("Price List");
        list.setTo(pf.getPartyMailTo(rep));
    }

    /**
     * Selects the part numbers of the given parts list, prices each through the shared interapp
     * PriceList using a context that names the manufacturer, the list and this list's customer or
     * representative, and adds one price line per part found. When bPrintOnly is true, only rows
     * flagged ShowInPriceBook = 'Y' are read.
     */
    public void addList(CHSC_MANUFACTURER_PARTS_LIST listX, boolean bPrintOnly) throws Exception {
        ingen.oasis.interapp.plu.PriceList pl = ingen.oasis.interapp.plu.PriceList.getInstance();
        PriceListContext plc = new PriceListContext(context);

        plc.setManufacturerID(listX.getManufacturerID());
        plc.setPriceList(listX);

        // Each constructor sets only one of dist and rep, so exactly one of these two blocks runs.
        if (dist != null) {
            plc.setCustomerID(dist.getDistributorID());
            plc.setCustomerAccount(acctD);
        }
        if (rep != null) {
            plc.setRepresentativeID(rep.getRepresentativeID());
            plc.setRepresentativeAccount(acctR);
        }
        plc.setForQuotes(false);

        // The DBID goes through DBObject.quote, but PartsListIDN is added to the query text as it
        // is.
        String strQuery =
            " SELECT PartNumber " +
            " FROM CHSC_MANUFACTURERPARTSLISTDATA " +
            " WHERE DBID = " + DBObject.quote(listX.getDBID()) +
            " AND PartsListIDN = " + listX.getPartsListIDN();
        if (bPrintOnly) {
            strQuery += " AND ShowInPriceBook = 'Y' ";
        }
        Statement stmt = context.getAnyConnection().createStatement();
        try {
            ResultSet res = stmt.executeQuery(strQuery);
            while (res.next()) {
                String strPartNumber = res.getString(1);
                Part part = pl.getPart(plc, strPartNumber);

                // A part number that getPart cannot resolve (null), or whose part is out of date,
                // adds no line.
                if (part != null && part.isOutOfDate(context.getAnyConnection()) == false) {
                    IPrice price = list.addPrice();
                    price.setCatalog(part.getPartNumber());
                    price.setBookPrice(part.getBookPrice());
                    price.setBookCommission(part.getBookComm());
                    price.setLowPrice(part.getOPrice());
                    price.setLowCommission(part.getOCommission());
                    price.setOverageablePrice(part.getOverageablePrice());
                    price.setOverageableCommission(part.getOverageableCommission());

                    // A part's own overage split wins only if it is set and non-zero. For example,
                    // a part split of 0 or null takes the manufacturer's split instead.
                    if (part.getOverageSplit() != null && part.getOverageSplit().doubleValue() != 0) {
                        price.setOverageSplit(part.getOverageSplit());
                    } else {
                        price.setOverageSplit(listX.getManufacturer(context).getOverageSplit());
                    }
                    price.setEffectiveEnd(part.getEffectiveEnd());
                }
            }
        } finally {
            // Closing the statement closes its result set too.
            stmt.close();
        }
        // Only the first list or series added sets the brand. A later list from another
        // manufacturer leaves the brand and manufacturer ID as they are.
        if (list.getBrand() == null) {
            IPartyFactory pf = Routines.getPartyFactory();
            list.setBrand(pf.getManufacturer(context, listX.getManufacturerID()));
            list.setMyManufacturerID(listX.getManufacturerID());
        }
    }

    /**
     * Adds one series line with its options. Sell values go through addMultiplier, while
     * commissions and the overage split are copied unchanged. Items are added only for options
     * that are list options.
     */
    public void addSeries(CFG_SERIES seriesX) throws Exception {
        ISeries series = list.addSeries();
        series.setSeries(seriesX.getSeries());
        series.setDescription(seriesX.getDescription());
        series.setProductClass(seriesX.getProductClass());
        series.setGenericRules(seriesX.getGenericRules());
        series.setEffectiveEnd(seriesX.getEffectiveEnd());
        series.setBaseSell(addMultiplier(seriesX.getBaseSell()));
        series.setBaseCommission(seriesX.getBaseCommission());
        series.setOverageableSell(addMultiplier(seriesX.getOverageableSell()));
        series.setOverageableCommission(seriesX.getOverageableCommission());
        series.setOverageableSplit(seriesX.getOverageableSplit());

        // Options and their item lists are read through the user context, one option line per
        // CFG_SERIES_OPTION returned.
        for(CFG_SERIES_OPTION oX: seriesX.getOptions(context)) {
            ISeriesOption o = series.addOption();
            o.setOptionUID(oX.getOptionUID());
            o.setDescription(oX.getDescription());
            o.setOptionType(oX.getOptionType());
            o.setMinLength(oX.getMinLength());
            o.setRequired(oX.getRequired());

            if (oX.isListOption()) {
                for(CFG_SERIES_OPTIONLIST lX: oX.getOptionList(context)) {
                    ISeriesOptionItem l = o.addItem();
                    l.setItemCode(lX.getItemCode());
                    l.setDescription(lX.getDescription());
                    l.setBaseSell(addMultiplier(lX.getBaseSell()));
                    l.setOverageableSell(addMultiplier(lX.getOverageableSell()));
                }
            }
        }
        if (list.getBrand() == null) {
            IPartyFactory pf = Routines.getPartyFactory();
            list.setBrand(pf.getManufacturer(context, seriesX.getManufacturerID()));
            list.setMyManufacturerID(seriesX.getManufacturerID());
        }
    }

    // Price adjustment hook; currently returns the value unchanged
    BigDecimal addMultiplier(BigDecimal bd) {
        return bd;
    }

    /**
     * Returns the same document object this class keeps filling, so later addList or addSeries
     * calls also change what the caller holds.
     */
    public IDocument getDocument() throws SQLException {
        return list;
    }
}
