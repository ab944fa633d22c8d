/*
 * Connects a field, button or link to Find_Controls, starting the search mode fixed at
 * construction each time the component fires an action.
 */
package ingen.oasis.pricing.feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Find_ActionListener implements ActionListener {
	Find_Controls ctrls;
	int nSearch;
	
	public Find_ActionListener(Find_Controls ctrls, int nSearch) {
		this.ctrls = ctrls;
		this.nSearch = nSearch;
	}
	
	public void actionPerformed(ActionEvent ae) {
		this.ctrls.doSearch(nSearch);
	}
}
