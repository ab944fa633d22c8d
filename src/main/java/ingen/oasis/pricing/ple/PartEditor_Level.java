/*
 * A right-aligned row that shows one price level as a caption, then cost, price and commission
 * fields. Setters format a BigDecimal into field text through Styles, and getters parse that text
 * back after removing "$", "," and "%". Any parse failure returns Constants.bd0. setVisibles hides
 * cost and commission for one manufacturer. The fields are added in the order cost, price,
 * commission, with the same widths (6, 6, 4) as PartEditor_LevelHeader.
 */
package ingen.oasis.pricing.ple;

import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.math.Constants;
import istad.print.Styles;
import istad.swing.CurrencyField;
import istad.swing.PercentField;
import istad.util.StringExtras;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PartEditor_Level extends JPanel {

	private JLabel lblCaption;
	private PercentField tfCommission;
	private CurrencyField tfCost;
	private CurrencyField tfPrice;

	/**
	 * Set the controls that should be visible for this manufacturer.
	 * Cost is visible if resale is OK. Commission is visible if
	 * the manufacturer is not resale only or if user is a manufacturer.
	 * @param mfg The manufacturer.
	 */
	public void setVisibles(CHSC_MANUFACTURERS mfg) {
		// Cost is shown only when the manufacturer allows resale.
		this.tfCost.setVisible(mfg.isResaleOk());
		if (Specialization.getApplication().isManufacturer()) {
			tfCommission.setVisible(true);
		}
		// Manufacturer users always see commission; other users lose it when the manufacturer is
		// resale only.
		if (Specialization.getApplication().isManufacturer()) {
			this.tfCommission.setVisible(true);
		} else {
			this.tfCommission.setVisible(!mfg.isResaleOnly());
		}
	}

	public void setCommissionVisible(boolean b) {
		this.tfCommission.setVisible(b);
	}

	public boolean getCommissionVisible() {
		return this.tfCommission.isVisible();
	}

	public void setCostVisible(boolean b) {
		this.tfCost.setVisible(b);
	}

	public boolean getCostVisible() {
		return this.tfCost.isVisible();
	}

	public void setCaption(String s) {
		// The ": " suffix is kept in the label, so getCaption returns it too: setCaption("Level
		// 2") gives "Level 2: ".
		lblCaption.setText(s + ": ");
	}

	public String getCaption() {
		return lblCaption.getText();
	}

	public void setPrice(BigDecimal b) {
		tfPrice.setText(Styles.getInstance().CFormat(b));
	}

	public BigDecimal getPrice() {
		try {
			// Symbols are stripped before parsing, so "$1,234.50" parses as 1234.50. Blank or
			// non-numeric text gives zero rather than an exception.
			return new BigDecimal(StringExtras.removeChars(tfPrice.getText(), "$,%"));
		} catch (Exception ex) {
			return Constants.bd0;
		}
	}

	public void setCost(BigDecimal b) {
		tfCost.setText(Styles.getInstance().CFormat(b));
	}

	public BigDecimal getCost() {
		try {
			return new BigDecimal(StringExtras.removeChars(tfCost.getText(), "$,%"));
		} catch (Exception ex) {
			return Constants.bd0;
		}
	}

	public void setCommission(BigDecimal b) {
		if (b != null) {
			// The value is read as a whole-number percent and divided by 100 before PFormat, so 15
			// is passed as 0.15. A null value leaves the field text unchanged.
			tfCommission.setText(Styles.getInstance().PFormat(b.doubleValue() / 100));
		}
	}

	public BigDecimal getCommission() {
		try {
			// The number is returned as it appears with "%" removed. It is not multiplied back by
			// 100.
			return new BigDecimal(StringExtras.removeChars(tfCommission.getText(), "$,%"));
		} catch (Exception ex) {
			return Constants.bd0;
		}
	}

	/** Creates new form PartEditor_Level */
	public PartEditor_Level() {
		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() {//GEN-BEGIN:initComponents
		lblCaption = new JLabel();
		tfCost = new CurrencyField();
		tfPrice = new CurrencyField();
		tfCommission = new PercentField();

		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		lblCaption.setHorizontalAlignment(SwingConstants.RIGHT);
		// Placeholder text that setCaption replaces.
		lblCaption.setText("  Price Level 15:  ");
		// A fixed 90-pixel label width keeps the fields of stacked rows lined up.
		lblCaption.setPreferredSize(new Dimension(90, 14));
		add(lblCaption);

		tfCost.setColumns(6);
		add(tfCost);

		tfPrice.setColumns(6);
		add(tfPrice);

		tfCommission.setColumns(4);
		// Starting at "0%" makes getCommission parse to zero before any value is set.
		tfCommission.setText("0%");
		add(tfCommission);

	}//GEN-END:initComponents
	// </editor-fold>
}
