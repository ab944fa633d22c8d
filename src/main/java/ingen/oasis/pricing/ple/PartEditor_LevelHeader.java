/*
 * A read-only heading row that labels the Cost, Price and Comm columns. It uses the same
 * right-aligned flow layout and column widths as PartEditor_Level, so it lines up above those
 * rows. setVisibles applies the same manufacturer and user rules, so the header hides the same
 * columns as each row.
 */
package ingen.oasis.pricing.ple;

import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PartEditor_LevelHeader extends JPanel {

	private JTextField tfCommission;
	private JTextField tfCost;
	private JTextField tfPrice;

	public void setVisibles(CHSC_MANUFACTURERS mfg) {
		// Same visibility rules as PartEditor_Level.setVisibles: cost follows resale, and
		// commission is hidden only for resale-only manufacturers when the user is not a
		// manufacturer.
		this.tfCost.setVisible(mfg.isResaleOk());
		if (Specialization.getApplication().isManufacturer()) {
			tfCommission.setVisible(true);
		}
		if (Specialization.getApplication().isManufacturer()) {
			this.tfCommission.setVisible(true);
		} else {
			this.tfCommission.setVisible(!mfg.isResaleOnly());
		}
	}

	/** Creates new form PartEditor_LevelHeader */
	public PartEditor_LevelHeader() {
		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() {//GEN-BEGIN:initComponents
		tfCost = new JTextField();
		tfPrice = new JTextField();
		tfCommission = new JTextField();

		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tfCost.setColumns(6);
		// Non-editable text fields with a light grey line border act as headings and take the same
		// sizes as the editable fields below.
		tfCost.setEditable(false);
		tfCost.setText("Cost");
		tfCost.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		add(tfCost);

		tfPrice.setColumns(6);
		tfPrice.setEditable(false);
		tfPrice.setText("Price");
		tfPrice.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		add(tfPrice);

		tfCommission.setColumns(4);
		tfCommission.setEditable(false);
		tfCommission.setText("Comm");
		tfCommission.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		add(tfCommission);

	}//GEN-END:initComponents
	// </editor-fold>
}
