/*
 * Opens SeriesEditor to create a product series for the single selected manufacturer, then
 * refreshes the listing.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.configurator.SeriesEditor;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.swing.Message;

public class NewSeries extends FeatureWrapper
{
    public NewSeries()
    {
        super("ingen.oasis.pricing.feature.NewSeries", "New Series",
            "1.0", "Create a new product series", "Series.png");
    }
    public void action(FeatureAction action)
    {
		DBObject [] dbos = action.getSelected();
		// Exactly one selected manufacturer is required; other selections get the message.
		if (dbos != null && dbos.length == 1 && dbos[0] instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) dbos[0];			
			SeriesEditor.createNew(action.getComponent(), mfg);
		}
		else
		{
			Message.msg(action.getComponent(), "Nothing selected.", "Select a manufacturer name to create a new item.");
		}
	    // Refresh runs whether or not the editor was opened.
	    action.getPanelListing().CMDRefresh();	// as new records may have been created...
    }	    
}
