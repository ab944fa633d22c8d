/*
 * Applies the dialog's markups to each active series of a manufacturer and to the option list
 * entries under each series option. When no markup is set, only a log line is written. Otherwise
 * each series is scaled, end-dated, saved and committed, and then gets a note attachment holding
 * the messages of its own run.
 */
package ingen.oasis.pricing.feature.price;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.math.BDMath;
import istad.sql.DBObject;

public class IncreaseSeries extends PriceIncreaseBase {

    public IncreaseSeries(PriceIncrease_dialog dlg) {
        super(dlg);
    }

    /**
     * The stop flag is checked before each series.
     */
    @Override
    public void process(CHSC_MANUFACTURERS mfg) throws Exception {

        // Update the value of the series.
        if(haveMarkup()) {
            CFG_SERIES[] series = CFG_SERIES.getSeriesForManufacturer(getContext(),
        					mfg.getManufacturerID(), true); 
            
            for(CFG_SERIES s : series) {

                if(dlg.isStop())
                    break;
                
                if(!s.isActive()) {
                    addMessage("Skipping inactive series: " + s.getSeries() +" for " + mfg.getManufacturerName());
                    continue;
                }

                process(mfg, s);
            }
        } else {
            addMessage("No markup. Skipping series update for " + mfg.getManufacturerName());
        }

    }
    
    /**
     * Each non-zero markup scales one field on the series and the same field on every entry of
     * every option's option list, so a field changes at both levels together. For example, a sell
     * markup of 1.2 turns a series base sell of 50 into 60 and an entry's base sell of 10 into 12.
     */
    void process(CHSC_MANUFACTURERS mfg, CFG_SERIES series) throws Exception {

        resetProcessMessages();
        addMessage("PROCESSING series: " + series.getSeries() +" for " + mfg.getManufacturerName());
        
        // Add markups.
        addMessage("Cost Markup: " + getCostMarkup());
        addMessage("Sell Markup: " + getSellMarkup());
        addMessage("Overageable Markup: " + getOverageableMarkup());
        
        if(!isZero(getCostMarkup())) {
            series.setBaseCost(BDMath.multiply(series.getBaseCost(), getCostMarkup()));

            for(CFG_SERIES_OPTION o : series.getOptions(getContext())) {
                // Options whose option list is null are skipped. The option list is fetched once
                // for this check and again for the loop.
                if (o.getOptionList(getContext()) != null)
                    for(CFG_SERIES_OPTIONLIST l: o.getOptionList(getContext())) {
                        l.setBaseCost(BDMath.multiply(l.getBaseCost(), getCostMarkup()));
                    }
            }

        }
        
        if(!isZero(getSellMarkup())) {
            series.setBaseSell(BDMath.multiply(series.getBaseSell(), getSellMarkup()));

            for(CFG_SERIES_OPTION o : series.getOptions(getContext())) {
                if (o.getOptionList(getContext()) != null)
                    for(CFG_SERIES_OPTIONLIST l: o.getOptionList(getContext())) {
                        l.setBaseSell(BDMath.multiply(l.getBaseSell(), getSellMarkup()));
                    }
            }
        }
        
        if(!isZero(getOverageableMarkup())) {
            series.setOverageableSell(BDMath.multiply(series.getOverageableSell(), getOverageableMarkup()));

            for(CFG_SERIES_OPTION o : series.getOptions(getContext())) {
                if (o.getOptionList(getContext()) != null)
                    for(CFG_SERIES_OPTIONLIST l: o.getOptionList(getContext())) {
                        l.setOverageableSell(BDMath.multiply(l.getOverageableSell(), getOverageableMarkup()));
                    }
            }
        }

        // Endate the existing series.
        
        series.setEffectiveEnd(getEndDate());
        
        // Save the series.
        series.save(getContext().getAnyConnection());
        // The series is committed before the note is written, so the markups stay even if saving
        // the attachment fails.
        getContext().commit();
        // Save process messages as attachment to this series
        IAttachment att = series.newAttachment(getContext());
        att.setDescription("Price increase on " + getStartDate());
        att.setFileName("[Note]");
        att.setNote(getProcessMessages());
        ((DBObject)att).save(getContext().getAnyConnection());
        getContext().commit();        
    }
}
