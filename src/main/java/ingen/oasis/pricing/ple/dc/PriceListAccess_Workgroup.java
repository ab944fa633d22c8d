package ingen.oasis.pricing.ple.dc;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One territory's row: Orders and Quotes check boxes plus a bold label with the ID and
 * description.
 */
public class PriceListAccess_Workgroup extends JPanel {
    CHSC_TERRITORY trty;
    PriceListAccess pla;

public void setOrdersSelected(boolean b ) {
cbOrders.setSelected(b);
}

public void setQuotesSelected(boolean b ) {
this.cbQuotes.setSelected(b);
}

public boolean isOrdersSelected() {
return cbOrders.isSelected();
}

public boolean isQuotesSelected(){
return cbQuotes.isSelected();
}

/**
 * The territory's ID is what save() stores as WorkgroupID.
 */
public CHSC_TERRITORY getWorkgroup() {return trty;}


  /** Creates new form PriceListAccess_Workgroup */
    public PriceListAccess_Workgroup(PriceListAccess pla,CHSC_TERRITORY trty, CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wgOrders, CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wgQuotes ) {
        this.pla = pla;
        this.trty = trty;
        // This must come before the setters below, which use the components it creates.
        initComponents();
        lblWorkgroup.setText(trty.getTerritoryID() + " - " + trty.getDescription() );
        cbOrders.setSelected(wgOrders != null);
        cbQuotes.setSelected(wgQuotes != null);
        // Any later change of a box, by the user or by selectAll, leaves the access unsaved.
        cbOrders.addItemListener(e -> pla.bDirty = true);
        cbQuotes.addItemListener(e -> pla.bDirty = true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        cbOrders = new JCheckBox();
        cbQuotes = new JCheckBox();
        lblWorkgroup = new JLabel();

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        cbOrders.setText("Orders");
        add(cbOrders);
        cbQuotes.setText("Quotes");
        add(cbQuotes);

        // Style 1 is Font.BOLD.
        lblWorkgroup.setFont(new Font("Tahoma", 1, 12));
        lblWorkgroup.setText("jLabel1");
        add(lblWorkgroup);

    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cbOrders;
    private JCheckBox cbQuotes;
    private JLabel lblWorkgroup;
    // End of variables declaration//GEN-END:variables

}
