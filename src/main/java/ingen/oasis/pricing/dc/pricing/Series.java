/*
 * Builds a Swing panel that shows one configurator series in the pricing view, with an icon, the
 * series code and description, and a status line below. An inactive series shows "Inactive" in
 * red. An active series shows its expiry date in red when it is out of date and in green
 * otherwise, and only that last case makes the name bold. Clicks on the icon select the panel
 * through the pricing view's selection model, open the series editor on double left click and show
 * the pricing popup on right click.
 */
package ingen.oasis.pricing.dc.pricing;

import ingen.oasis.configurator.SeriesEditor;
import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.pricing.dc.Pricing;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.sql.DBObject;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

/**
 * Icon for series within Pricing tab
 */
public class Series extends javax.swing.JPanel implements ISelectable {


	// Definition

	UserContext context;
	Pricing pricing;
	CFG_SERIES series;

	static final Color colorGreen = new Color(0x00, 0xB0, 0x00);
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel lblExpires;
	private javax.swing.JLabel lblSeries;


	// constructor

	public Series(UserContext context, Pricing pricing, CFG_SERIES series) {
		super();
		this.context = context;
		this.pricing = pricing;
		this.series = series;

		// initComponents creates the labels, so it must run before any text or font is set on
		// them.
		initComponents();

		// set series
		lblSeries.setText(series.getSeries() + "   " + series.getDescription());
		// This plain 12-point font replaces the bold 11-point one from initComponents, so the name
		// is plain unless the in-date branch below makes it bold.
		lblSeries.setFont(new Font("Tahoma", 0, 12));

		// expires
		if (series.isActive()) {
			// The out-of-date check runs only for active series, so an inactive series never
			// touches the database here.
			lblExpires.setText("Expires: " + Styles.getInstance().DFormat(series.getEffectiveEnd()));
			if (series.isOutOfDate(context.getAnyConnection())) {
				lblExpires.setForeground(Color.red);
			} else {
				lblExpires.setForeground(colorGreen);
				// Bold marks the one good state: active and not out of date.
				lblSeries.setFont(new Font("Tahoma", 1, 12));
			}
		} else {
			lblExpires.setText("Inactive");
			lblExpires.setForeground(Color.red);
		}

	}


	// DBO

	@Override
	public DBObject getDBO() throws SQLException {
		// Exposes the series behind this panel through ISelectable.
		return series;
	}


	// Generated code

	private void initComponents() {

        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        lblSeries = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        lblExpires = new javax.swing.JLabel();

        // The selection model recolours this outer panel, and the non-opaque inner panels let that
        // background show through.
        setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 1));

        jPanel5.setOpaque(false);
        jPanel5.setLayout(new java.awt.BorderLayout());

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/pricing/dc/pricing/Series.png")));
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

        lblSeries.setFont(new java.awt.Font("Tahoma", 1, 11));
        lblSeries.setText("Series, Description");
        jPanel4.add(lblSeries);

        jPanel2.add(jPanel4);

        jPanel3.setOpaque(false);
        // Unlike the price list panel, the status row is centred, and its label is 150 pixels wide
        // because it holds only the expiry or inactive text.
        jPanel3.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 0));

        lblExpires.setFont(new java.awt.Font("Tahoma", 0, 8));
        lblExpires.setText("Expires 12/31/2011");
        lblExpires.setMaximumSize(new java.awt.Dimension(150, 14));
        lblExpires.setPreferredSize(new java.awt.Dimension(150, 14));
        jPanel3.add(lblExpires);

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
    		// A double left click opens the series editor by database ID and series ID. The panel
    		// was already selected by the first click of the pair.
    		SeriesEditor.edit(this, series.getDBID(), series.getSeriesID());
    	}

    	// right click (popup menu)
    	if (evt.getButton() == MouseEvent.BUTTON3) {
    		// A right click shows the pricing view's popup at the click point, after selection has
    		// moved to this panel.
    		pricing.getNewPopupMenu().show(this, evt.getX(), evt.getY());
    	}

    }

}
