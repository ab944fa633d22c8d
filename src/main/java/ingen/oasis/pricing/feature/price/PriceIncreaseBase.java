/*
 * Abstract markup step that reads every setting from the dialog it is built with and reports
 * progress lines back to it. Markup inputs pass through factor, so callers get a multiplier or
 * null. checkUpdate turns each non-zero multiplier into a "field = field * n" term of a
 * comma-separated update list. Subclasses implement process for one manufacturer, and messages are
 * also kept in a string until reset.
 */
package ingen.oasis.pricing.feature.price;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.math.BigDecimal;
import java.util.Date;

public abstract class PriceIncreaseBase {

	PriceIncrease_dialog dlg;
	/**
	 * Holds every message added since the last reset, each ending with a newline.
	 */
	String strMessages = "";

	public PriceIncreaseBase (PriceIncrease_dialog dlg) {
		this.dlg = dlg;
	}

	public void addMessage(String message) {
		dlg.addMessage(message);
		strMessages += message + "\n";
	}

	public String getProcessMessages() {
		return strMessages;
	}

	public void resetProcessMessages() 
		{strMessages = ""; }

	public UserContext getContext() {
		return dlg.getContext();
	}

	public BigDecimal getCostMarkup() {
		return factor(dlg.getCostMarkup()); }

	public BigDecimal getSellMarkup() {
		return factor(dlg.getSellMarkup()); }

	public BigDecimal getOverageableMarkup() {
		return factor(dlg.getOverageableMarkup()); }

	public Date getStartDate() {
		return dlg.getStartDate(); }

	public Date getEndDate() {
		return dlg.getEndDate(); }

	public boolean isPriceListSelected() {
		return dlg.isPriceListSelected(); }

	public boolean isSeriesSelected() {
		return dlg.isSeriesSelected(); }

	public boolean isConfigurationsSelected() {
		return dlg.isConfigurationsSelected(); }

	public boolean isConfigurationCopySelected() {
		return dlg.isConfigurationCopySelected(); }

	public boolean isStop() {
		return dlg.isStop();
	}

	public abstract void process(CHSC_MANUFACTURERS manufacturer) throws Exception;

	public boolean isZero(BigDecimal bd) {
		// Null counts as zero, so a markup that factor turned into null is treated as absent.
		return (bd == null) || (bd.doubleValue() == 0);
	}

	public boolean haveMarkup() {
		// True when at least one of the three converted markups is present and non-zero.
		return  !isZero(getCostMarkup()) || !isZero(getSellMarkup()) || !isZero(getOverageableMarkup());
	}

	// values of 2 or more are percentages: 3 becomes 1 / (1 - .03);
	// smaller values are used as multipliers unchanged (1.03 stays 1.03);
	// a percentage of 100 or more has no factor and counts as no markup (null)

	BigDecimal factor(BigDecimal bd) {
		if ((bd != null) && (bd.doubleValue() >= 100))
			return null;
		if ((bd != null) && (bd.doubleValue() >= 2)) {
			double ratio = bd.doubleValue() / 100.0;
			ratio = 1.0 / (1.0 - ratio);
			// Example: 3 gives 0.03, then 1 / 0.97, about 1.0309; the BigDecimal takes the
			// double's full binary expansion.
			bd = new BigDecimal(ratio);
		}
		return bd;
	}

	String checkUpdate(String strUpdateList, String strField, BigDecimal bd) {
		// A zero or null multiplier adds nothing, and the list is returned as passed, possibly
		// still null.
		if (!isZero(bd)) {
			// Null means no term yet, so the first term gets no separator: COST with 1.05 gives
			// "COST = COST * 1.05", and a later SELL term is appended after ", ".
			if (strUpdateList == null)
				strUpdateList = "";
			else
				strUpdateList += ", ";
			strUpdateList += strField + " = " + strField + " * " + bd;
		}
		return strUpdateList;
	}
}
