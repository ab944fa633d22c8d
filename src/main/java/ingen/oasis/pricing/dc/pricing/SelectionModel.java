package ingen.oasis.pricing.dc.pricing;

import java.awt.Color;
import java.awt.Component;

/**
 * Selection model - only one icon selected at a time
 * Table series full of SeriesIcons with a SelectionModel
 */
public class SelectionModel {


	// Definition

	static Color colorNormal = new Color(0xf0, 0xf0, 0xf0);
	static Color colorSelected = new Color(0xcc, 0xff, 0xff);

	Component cmp = null;


	// Color support

	public static Color getSelectedColor() {
		return colorSelected;
	}


	// Selection support

	public void setSelected(Component cmp) {
		// Passing null just clears the selection. The previous component always goes back to the
		// normal color before the new one is highlighted.
		Component cmpLast = this.cmp;

		this.cmp = null;
		if (cmpLast != null) {
			cmpLast.setBackground(colorNormal);
			cmpLast.repaint();
		}

		this.cmp = cmp;
		if (cmp != null) {
			cmp.setBackground(colorSelected);
			cmp.repaint();
		}

	}
	
	public Component getSelected() {
		return this.cmp;
	}


	// helper

	public boolean isSelected(Component cmp) {
		// Compares identity, not equals, so only the exact registered component counts as
		// selected.
		return this.cmp == cmp;
	}

}
