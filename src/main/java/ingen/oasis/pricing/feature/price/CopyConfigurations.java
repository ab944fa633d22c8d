/*
 * Copies each active catalog configuration of a manufacturer into that manufacturer's price lists
 * as part rows, then logs the run on each list. The entry method walks the manufacturer's lists,
 * skips any list with no workgroup rows, and hands each remaining list to a per-list pass. That
 * pass walks the active series and their active configurations. Each configuration becomes a new
 * or updated part, priced either by the series pricing engine or from the configuration's own sell
 * values scaled by the list's per-level series markups. The messages gathered during each list's
 * pass are saved as a note attachment on that list.
 */
package ingen.oasis.pricing.feature.price;

import ingen.oasis.configurator.data.CFG_CONFIGURATION;
import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.Series;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;
import istad.math.BDMath;
import istad.sql.DBObject;

import java.math.BigDecimal;

public class CopyConfigurations extends PriceIncreaseBase {

    public CopyConfigurations(PriceIncrease_dialog dlg) {
        super(dlg);
    }
    
    /**
     * Entry point per manufacturer. The dialog's stop flag is checked before each list, so a stop
     * request takes effect between lists and never inside one.
     */
    @Override
    public void process(CHSC_MANUFACTURERS mfg) throws Exception {

        CHSC_MANUFACTURER_PARTS_LIST[] lists = CHSC_MANUFACTURER_PARTS_LIST.getManufacturerLists(getContext(), mfg.getManufacturerID());
        
        for(CHSC_MANUFACTURER_PARTS_LIST list : lists) {

            if(dlg.isStop())
                break;
            
            // Just in case, lets only update active workgroups
            CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getForPriceList(getContext(), list.getDBID(), list.getPartsListIDN());
            // A list with a null or empty workgroup array is logged and left untouched; only lists
            // with at least one workgroup row reach the per-list pass.
            if(wgs == null || wgs.length == 0) {
                addMessage("Skipping inactive list: " + list.getName() + " for " + mfg.getManufacturerName());
                continue;
            }
            
            process(mfg, list);
        }
    }

    /**
     * Builds one list's part rows from the manufacturer's series and configurations, then stores
     * that run's messages as a note on the list.
     */
    public void process(CHSC_MANUFACTURERS mfg, CHSC_MANUFACTURER_PARTS_LIST list) throws Exception {

        
        // The message buffer is reset before anything for this list is logged, so the note saved
        // at the end covers this list's pass.
        resetProcessMessages();
        addMessage("Copying active configurations to list: " + list.getName() + " for " + mfg.getManufacturerName());
        
        
        CFG_SERIES[] series = CFG_SERIES.getSeriesForManufacturer(getContext(), mfg.getManufacturerID(), false); 
        for(CFG_SERIES s : series) {
            
            // The stop flag is checked per series only. Once a series has started, all of its
            // configurations are copied before a stop request is seen.
            if(dlg.isStop())
                break;
            
            if(!s.isActive()) {
                addMessage("Skipping inactive series: " + s.getSeries() +" for " + mfg.getManufacturerName());
                continue;
            }
            
            // Configurations are fetched by the series' DBID and series ID pair.
            CFG_CONFIGURATION[] configs = CFG_CONFIGURATION.getSeriesConfigurations(getContext(),
																                               s.getDBID(), 
																                               s.getSeriesID());
            for(CFG_CONFIGURATION c : configs) {
                
                if(!c.isActive()) {
                    addMessage("Skipping inactive configuration: " + c.getCatalogNumber() + " - " + c.getExternalID() + " for " + mfg.getManufacturerName());
                    continue;                    
                }

                if(c.isActive()) {
                    process(mfg, list, s, c);
                }
            }
        }

        // Save process messages as attachment to this list assembly
        IAttachment att = list.newAttachment(getContext());
        // The attachment is created and saved even when a stop request ended the loops early, so a
        // partial run still leaves its log on the list.
        att.setDescription("Copy configurations on " + getStartDate());
        att.setFileName("[Note]");
        att.setNote(getProcessMessages());
        ((DBObject)att).save(getContext().getAnyConnection());
        // Only the attachment is committed here; the parts were already committed one at a time in
        // the per-configuration pass.
        getContext().commit();
    }

    /**
     * Upserts one part, keyed by the configuration's catalog number within the list, and commits
     * it at once. A failure later in the run therefore leaves the earlier parts saved.
     */
    void process(CHSC_MANUFACTURERS mfg, 
                 CHSC_MANUFACTURER_PARTS_LIST list, 
                 CFG_SERIES series, 
                 CFG_CONFIGURATION config) throws Exception {

        // Copy configuration to price list.
        CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(getContext().getAnyConnection(),
                                                                                                         list,
                                                                                                         config.getCatalogNumber());
        // When no row is found, a new part is built for this list with the catalog number as its
        // part number; otherwise the found row is overwritten in place.
        if(part == null) {
            addMessage("Added part: " + config.getCatalogNumber());
            part = new CHSC_MANUFACTURERPARTSLISTDATA(list);
            part.setPartNumber(config.getCatalogNumber());
        } else {
            addMessage("Updated part: " + config.getCatalogNumber());
        }

        // Description and end date are set on both new and existing parts, whichever pricing
        // branch follows.
        part.setDescription(config.getDescription());
        part.setEffectiveEnd(getEndDate());
        
        // Series pricing asks the series engine to price this catalog number against the list. It
        // copies the cost, all fifteen level prices, all fifteen commissions and the series'
        // overage split.
        if (config.isUseSeriesPricing()) {
            Series s = new Series(getContext(), series );
            Part p = s.parseForPart(list, null, config.getCatalogNumber());
            // When the engine returns no part, no price field is touched. A new part is saved with
            // only its number, description and end date, and an existing part keeps its old
            // prices.
            if(p != null) {
                part.setExpense(p.getCost());
                part.setLevel1Price(p.getPriceAtLevel(1));
                part.setLevel2Price(p.getPriceAtLevel(2));
                part.setLevel3Price(p.getPriceAtLevel(3));
                part.setLevel4Price(p.getPriceAtLevel(4));
                part.setLevel5Price(p.getPriceAtLevel(5));
                part.setLevel6Price(p.getPriceAtLevel(6));
                part.setLevel7Price(p.getPriceAtLevel(7));
                part.setLevel8Price(p.getPriceAtLevel(8));
                part.setLevel9Price(p.getPriceAtLevel(9));
                part.setLevel10Price(p.getPriceAtLevel(10));
                part.setLevel11Price(p.getPriceAtLevel(11));
                part.setLevel12Price(p.getPriceAtLevel(12));
                part.setLevel13Price(p.getPriceAtLevel(13));
                part.setLevel14Price(p.getPriceAtLevel(14));
                part.setLevel15Price(p.getPriceAtLevel(15));
                part.setLevel1Commission(p.getCommissionAtLevel(1));
                part.setLevel2Commission(p.getCommissionAtLevel(2));
                part.setLevel3Commission(p.getCommissionAtLevel(3));
                part.setLevel4Commission(p.getCommissionAtLevel(4));
                part.setLevel5Commission(p.getCommissionAtLevel(5));
                part.setLevel6Commission(p.getCommissionAtLevel(6));
                part.setLevel7Commission(p.getCommissionAtLevel(7));
                part.setLevel8Commission(p.getCommissionAtLevel(8));
                part.setLevel9Commission(p.getCommissionAtLevel(9));
                part.setLevel10Commission(p.getCommissionAtLevel(10));
                part.setLevel11Commission(p.getCommissionAtLevel(11));
                part.setLevel12Commission(p.getCommissionAtLevel(12));
                part.setLevel13Commission(p.getCommissionAtLevel(13));
                part.setLevel14Commission(p.getCommissionAtLevel(14));
                part.setLevel15Commission(p.getCommissionAtLevel(15));                
                part.setOverageSplit(series.getOverageableSplit());
            }
        } else {

            // Without series pricing, cost comes from the configuration's current cost, and each
            // level price is recomputed by checkUpdate from that level's code and series markup on
            // the list. Commissions are not set on this path.
            part.setExpense(config.getCurrentCost(getContext()));
            
            // 0 = base sell, 1 = overageable sell, 2 = base cost
            // 3 = Minimum, 4 = Maximum
            part.setLevel1Price(checkUpdate(list.getLevel1Code(), config, part.getLevel1Price(), list.getLevel1SeriesMarkup()));
            part.setLevel2Price(checkUpdate(list.getLevel2Code(), config, part.getLevel2Price(), list.getLevel2SeriesMarkup()));
            part.setLevel3Price(checkUpdate(list.getLevel3Code(), config, part.getLevel3Price(), list.getLevel3SeriesMarkup()));
            part.setLevel4Price(checkUpdate(list.getLevel4Code(), config, part.getLevel4Price(), list.getLevel4SeriesMarkup()));
            part.setLevel5Price(checkUpdate(list.getLevel5Code(), config, part.getLevel5Price(), list.getLevel5SeriesMarkup()));
            part.setLevel6Price(checkUpdate(list.getLevel6Code(), config, part.getLevel6Price(), list.getLevel6SeriesMarkup()));
            part.setLevel7Price(checkUpdate(list.getLevel7Code(), config, part.getLevel7Price(), list.getLevel7SeriesMarkup()));
            part.setLevel8Price(checkUpdate(list.getLevel8Code(), config, part.getLevel8Price(), list.getLevel8SeriesMarkup()));
            part.setLevel9Price(checkUpdate(list.getLevel9Code(), config, part.getLevel9Price(), list.getLevel9SeriesMarkup()));
            part.setLevel10Price(checkUpdate(list.getLevel10Code(), config, part.getLevel10Price(), list.getLevel10SeriesMarkup()));
            part.setLevel11Price(checkUpdate(list.getLevel11Code(), config, part.getLevel11Price(), list.getLevel11SeriesMarkup()));
            part.setLevel12Price(checkUpdate(list.getLevel12Code(), config, part.getLevel12Price(), list.getLevel12SeriesMarkup()));
            part.setLevel13Price(checkUpdate(list.getLevel13Code(), config, part.getLevel13Price(), list.getLevel13SeriesMarkup()));
            part.setLevel14Price(checkUpdate(list.getLevel14Code(), config, part.getLevel14Price(), list.getLevel14SeriesMarkup()));
            part.setLevel15Price(checkUpdate(list.getLevel15Code(), config, part.getLevel15Price(), list.getLevel15SeriesMarkup()));

            // On this path the overage split comes from the configuration, not from the series as
            // in the other branch.
            part.setOverageSplit(config.getOverageableSplit());
        }
        
        // Each part is saved and committed on its own.
        part.save(getContext().getAnyConnection());
        getContext().commit();        
    }
    
    /**
     * Returns the new price for one level. The result is the configuration's base sell or
     * overageable sell multiplied by the level's markup, or else the current price bdPrice
     * unchanged.
     */
    BigDecimal checkUpdate(int nCode, CFG_CONFIGURATION config, BigDecimal bdPrice, BigDecimal bdMarkup) throws Exception {

        BigDecimal bd = bdPrice;
        
        // A zero markup keeps the level's current price, so a level without a markup on the list
        // is never recomputed.
        if(isZero(bdMarkup))
            return(bd);
        
        // Codes 0, 2, 3 and 4 all use base sell; only code 1 uses overageable sell. Any other code
        // matches no case and keeps bdPrice. For example, code 3 with base sell 100 and markup
        // 1.05 gives 105, while code 7 returns the old price.
        switch(nCode) { 
        case 0:
        case 2:
        case 3:
        case 4:
            bd = BDMath.multiply(config.getBaseSell(), bdMarkup);
            break;
        case 1:
            bd = BDMath.multiply(config.getOverageableSell(), bdMarkup);
            break;
        }
        
        return(bd);
    }
}
