/*
 * Builds a small Swing panel that shows one manufacturer parts list in the pricing view: an icon,
 * the list name and description, its expiry date and the workgroups it is assigned to. The
 * constructor reads the list and its workgroup rows from the database. It colours the expiry line
 * red or green and the workgroup line black or green, and it shows the name in bold only when the
 * list is both in date and assigned. Clicking the icon selects the panel through the pricing
 * view's shared selection model. A double left click also opens the editor, and a right click
 * shows the pricing popup menu.
 */
package ingen.oasis.pricing.dc.pricing;

import ingen.oasis.pricing.PriceListEditor;
import ingen.oasis.pricing.dc.Pricing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;
import istad.print.Styles;
import istad.sql.DBObject;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

/**
 * PriceList icon in pricing panel
 */
public class PriceList extends javax.swing.JPanel implements ISelectable {


	// Definition

	UserContext context;
	Pricing pricing;
	CHSC_MANUFACTURER_PARTS_LIST list;

	static final Color colorGreen = new Color(0x00, 0xB0, 0x00);
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel lblExpires;
	private javax.swing.JLabel lblPriceList;
	private javax.swing.JLabel lblWorkgroups;


	// constructor

	public PriceList(UserContext context, Pricing pricing, CHSC_MANUFACTURER_PARTS_LIST list) throws SQLException {
		// The constructor throws SQLException because both the out-of-date check and the workgroup
		// lookup query the database, so a database failure means no panel is built.
		super();
		this.context = context;
		this.pricing = pricing;
		this.list = list;

		boolean bInDate = false;
		boolean bAssigned = false;

		// initComponents must run first because it creates the labels. Each of the three
		// placeholder texts it sets is replaced below.
		initComponents();

		// set list
		lblPriceList.setText(list.getName() + " - " + list.getDescription());

		// set expires
		lblExpires.setText("Expires: " + Styles.getInstance().DFormat(list.getEffectiveEnd()));
		// The out-of-date check uses whichever connection the context supplies. When the list is
		// out of date, the expiry line turns red and bInDate stays false.
		if (list.isOutOfDate(context.getAnyConnection())) {
			lblExpires.setForeground(Color.red);
		} else {
			lblExpires.setForeground(colorGreen);
			bInDate = true;
		}

		// set workgroups
		String strWorkgroups = null;
		// Workgroup rows are looked up by the list's database ID and parts list number, the same
		// key pair passed to the editor on double click.
		CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getForPriceList(context,
				list.getDBID(), list.getPartsListIDN());
		for (CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP w : wgs) {
			// Rows with a null workgroup ID are skipped, so they do not count as an assignment.
			if (w.getWorkgroupID() != null) {
				// strWorkgroups stays null until the first usable row, which is how the code later
				// tells none from some, and the first entry gets no leading comma. Example: row A
				// with orders and row B with orders and quotes give "A Orders, B Orders Quotes".
				if (strWorkgroups == null) {
					strWorkgroups = "";
				} else {
					strWorkgroups += ", ";
				}
				strWorkgroups += w.getWorkgroupID();
				if (w.isOrders()) {
					strWorkgroups += " Orders";
				}
				if (w.isQuotes()) {
					strWorkgroups += " Quotes";
				}
			}
		}
		// An empty array, or one holding only null workgroup IDs, shows the warning text in black
		// and leaves bAssigned false.
		if (strWorkgroups == null) {
			lblWorkgroups.setText("NONE ASSIGNED!");
			lblWorkgroups.setForeground(Color.black);
		} else {
			lblWorkgroups.setText("WG: " + strWorkgroups);
			lblWorkgroups.setForeground(colorGreen);
			bAssigned = true;
		}

		// Font
		if (bInDate && bAssigned) {
			// Font style 1 is bold and 0 is plain, so a bold name marks a list that is current and
			// assigned to at least one workgroup.
			lblPriceList.setFont(new java.awt.Font("Tahoma", 1, 12));
		} else {
			lblPriceList.setFont(new java.awt.Font("Tahoma", 0, 12));
		}
	}


	// DBO

	@Override
	public DBObject getDBO() throws SQLException {
		// Exposes the parts list behind this panel through ISelectable.
		return list;
	}


	// Generated code

	private void initComponents() {

        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        lblPriceList = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        lblExpires = new javax.swing.JLabel();
        lblWorkgroups = new javax.swing.JLabel();

        // The selection model recolours this outer panel's background, which is why every inner
        // panel below is set non-opaque so that colour shows through.
        setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 2));

        jPanel5.setOpaque(false);
        jPanel5.setLayout(new java.awt.BorderLayout());

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/pricing/dc/pricing/PriceList.png")));
        // Only the icon label listens for clicks, so clicking the name or expiry text does not
        // select the panel.
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
                click(evt);
            }
        });
        jPanel5.add(jLabel1, java.awt.BorderLayout.LINE_START);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 0));

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));

        lblPriceList.setFont(new java.awt.Font("Tahoma", 0, 12));
        lblPriceList.setText("Series, Description");
        jPanel4.add(lblPriceList);

        jPanel2.add(jPanel4);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 0));

        lblExpires.setFont(new java.awt.Font("Tahoma", 0, 8));
        lblExpires.setText("Expires 12/31/2011");
        // The fixed 100 by 14 size keeps the workgroup text starting at the same place in every
        // row.
        lblExpires.setMaximumSize(new java.awt.Dimension(100, 14));
        lblExpires.setPreferredSize(new java.awt.Dimension(100, 14));
        jPanel3.add(lblExpires);

        lblWorkgroups.setFont(new java.awt.Font("Tahoma", 0, 8));
        lblWorkgroups.setText("Workgroups");
        jPanel3.add(lblWorkgroups);

        jPanel2.add(jPanel3);

        jPanel1.add(jPanel2);

        jPanel5.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(jPanel5);

    }


	// Event handler

    private void click(MouseEvent evt) {

    	// select
    	pricing.getSelectionModel().setSelected(this);

    	// double click (edit)
    	if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
    		// The first click of a double click has already selected this panel, because Swing
    		// reports a click count of 1 before 2. The editor is keyed by database ID and parts
    		// list number.
    		PriceListEditor.edit(this, list.getDBID(), list.getPartsListIDN());
    	}

    	// right click (popup menu)
    	if (evt.getButton() == MouseEvent.BUTTON3) {
    		// The popup is requested fresh from the pricing view and shown at the click point,
    		// after selection has moved to this panel.
    		pricing.getNewPopupMenu().show(this, evt.getX(), evt.getY());
    	}

    }

}
