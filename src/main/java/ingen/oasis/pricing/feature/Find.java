/*
 * Find feature for the pricing listing panel. It supplies the caption and icon, and it lazily
 * builds a Find_Controls for the panel that asks for components, handing out its named controls
 * through getComponent. Actions are forwarded to those controls only when they come from the same
 * panel.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.pricing.PricingListPanel;

import istad.util.StringExtras;

import java.awt.Component;

import javax.swing.ImageIcon;

import norian.swing.images.Icon;

public class Find extends FeatureWrapper {

	/**
	 * Holds controls for one panel only. When a different PricingListPanel asks for a component,
	 * they are replaced, and actions from the earlier panel are then ignored.
	 */
	Find_Controls ctrl = null;
	
	public Find() {
		super("ingen.oasis.pricing.feature.Find", "Find", "1.0", "Find manufacturers", "o5:binoculars");
	}

	public String getText(String strParameters) {
		// A blank parameter gives the default caption, and any other parameter text is used as the
		// caption itself, for example "Refresh".
		if (StringExtras.isBlankNULL(strParameters)) {
			return "Find";
		} else {
			return strParameters;
		}
	}

	public String getToolTip(String strParameters) {
		return super.getToolTip(strParameters);
	}
	
	public ImageIcon getImage(String strParameters) {
		// The "Refresh" parameter gets a 24-pixel refresh icon instead of the feature's default
		// image.
		if (StringExtras.isEqualNULL(strParameters, "Refresh")) {
			return Icon.getIcon(24, "o5:refresh");
		} else {
			return super.getImage(strParameters);
		}
	}
	
	public void action(FeatureAction action) {
		IPanelListing list = action.getPanelListing();
		if (ctrl != null && ctrl.getPricingPanel() == list) {
			ctrl.action(action);
		}
	}
	
	public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
		Component cmp = null;
		// Any panel that is not a PricingListPanel gets null.
		if (cmpPanel instanceof PricingListPanel) {
			PricingListPanel clp = (PricingListPanel)cmpPanel;
			if (ctrl == null || ctrl.getPricingPanel() != clp) {
				ctrl = new Find_Controls(clp);
			}
			// The "Find" parameter, or none (as in getText), gets the default feature component, and
			// other names go to the controls.
			if (StringExtras.isBlankNULL(strParameter) || strParameter.equals("Find")) {
				cmp = super.getComponent(cmpPanel, strParameter, nIndent);
			} else {
				cmp = ctrl.getComponent(strParameter, nIndent);
			}
		}
		return cmp;
	}
}
