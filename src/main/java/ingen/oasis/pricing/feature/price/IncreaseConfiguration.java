/*
 * Applies the dialog's cost, sell and overageable markups to every active configuration of a
 * manufacturer's active series. When no markup is set, the entry method only logs a message.
 * Otherwise each configuration is scaled, end-dated, saved and committed, and then gets its own
 * note attachment holding the messages for that one configuration.
 */
package ingen.oasis.pricing.feature.price;

import ingen.oasis.configurator.data.CFG_CONFIGURATION;
import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.math.BDMath;
import istad.sql.DBObject;

public class IncreaseConfiguration extends PriceIncreaseBase {

	

    public IncreaseConfiguration(PriceIncrease_dialog dlg) {
        super(dlg);
    }
    
    /**
     * The stop flag is checked per series, so after a stop request the current series'
     * configurations still finish.
     */
    @Override
    public void process(CHSC_MANUFACTURERS mfg) throws Exception {

        // Update the value of the configurations.
        if(haveMarkup()) {
            CFG_SERIES[] series = CFG_SERIES.getSeriesForManufacturer(getContext(), mfg.getManufacturerID(), true); 
            
            for(CFG_SERIES s : series) {

                if(dlg.isStop())
                    break;
                
                if(!s.isActive()) {
                    addMessage("Skipping inactive series: " + s.getSeries() +" for " + mfg.getManufacturerName());
                    continue;
                }
                
                CFG_CONFIGURATION[] configs = CFG_CONFIGURATION.getSeriesConfigurations(getContext(), 
                                        							                                 s.getDBID(), 
                                        							                                 s.getSeriesID());                
                
                for(CFG_CONFIGURATION c : configs) {
                    
                    if(!c.isActive()) {
                        addMessage("Skipping inactive configuration: " + c.getCatalogNumber() + " - " + c.getExternalID() + " for " + mfg.getManufacturerName());
                        continue;                       
                    }

                    process(mfg, c);
                }
            }
        } else {
            addMessage("No markup. Skipping configuration update for " + mfg.getManufacturerName());
        }        
    }

    /**
     * Each markup that is not zero multiplies its field, and a zero markup leaves its field as it
     * is. For example, cost 200 with a cost markup of 1.1 becomes 220, while sell stays the same
     * if the sell markup is zero.
     */
    void process(CHSC_MANUFACTURERS mfg, CFG_CONFIGURATION config) throws Exception { 

        // The buffer is reset per configuration so that the attachment holds only this
        // configuration's messages.
        resetProcessMessages();
        addMessage("PROCESSING configuration: " + config.getCatalogNumber() + " - " + config.getExternalID() + " for " + mfg.getManufacturerName());
        
        // Add markups.
        addMessage("Cost Markup: " + getCostMarkup());
        addMessage("Sell Markup: " + getSellMarkup());
        addMessage("Overageable Markup: " + getOverageableMarkup());
        
        if(!isZero(getCostMarkup()))
            config.setCost(BDMath.multiply(config.getCost(), getCostMarkup()));
        
        if(!isZero(getSellMarkup()))
            config.setBaseSell(BDMath.multiply(config.getBaseSell(), getSellMarkup()));
        
        if(!isZero(getOverageableMarkup()))
            config.setOverageableSell(BDMath.multiply(config.getOverageableSell(), getOverageableMarkup()));

        // Endate the existing configuration.
        config.setEffectiveEnd(getEndDate());
        
        // Save the configuration.
        config.save(getContext().getAnyConnection());
        // The configuration is committed before its note is written. A failure while saving the
        // attachment therefore leaves the new prices in place without a log.
        getContext().commit();

        // Save process messages as attachment to this configuration
        IAttachment att = config.newAttachment(getContext());
        att.setDescription("Price increase on " + getStartDate());
        att.setFileName("[Note]");
        att.setNote(getProcessMessages());
        ((DBObject)att).save(getContext().getAnyConnection());
        getContext().commit();          
    }
}
