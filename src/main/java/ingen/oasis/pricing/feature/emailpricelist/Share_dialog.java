/*
 * Modal dialog that lets the user pick recipients for one manufacturer's pricing and send each
 * picked row's message in one batch. activate builds it under the nearest dialog or frame, wires
 * Escape and the default button, loads the table model and then shows it. share reads the selected
 * rows, copies the two checkbox options into every PDF-based and O2O attachment, and hands the
 * messages to SendMessage. The All and None buttons toggle selection through the model.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.SendMessage;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.Message;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.email.IMessage;

public class Share_dialog extends javax.swing.JDialog {
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	Share_dialog_model model;

	public Share_dialog(JDialog parent) {
		super(parent,true);
		initComponents();
	}

	public Share_dialog(JFrame parent) {
		super(parent,true);
		initComponents();
	}
	public static void activate(java.awt.Component cmp,UserContext context,CHSC_MANUFACTURERS mfg) {
		try {
			Share_dialog dlg=null;
			// A dialog ancestor is preferred over a frame. If neither is found, no dialog is shown
			// and nothing happens.
			if (GUI.locateJDialog(cmp)!=null) {
				dlg=new Share_dialog(GUI.locateJDialog(cmp));
			}
			else if (GUI.locateJFrame(cmp)!=null) {
				dlg=new Share_dialog(GUI.locateJFrame(cmp));
			}
			if (dlg!=null) {
				dlg.pack();
				GUI.centerWindowOnWindow(dlg,cmp);
				GUI.addESCListener(dlg,dlg.cmdCancel);
				dlg.getRootPane().setDefaultButton(dlg.cmdOk);
				// Values are set before setVisible because the dialog is modal and setVisible
				// blocks until it closes. The buttons rely on model already being set.
				dlg.setValues(context,mfg);
				dlg.setVisible(true);
			}
		}
		catch (Exception ex) {
			// Any failure while building or loading the dialog is reported against the calling
			// component rather than thrown.
			Message.msg(cmp,"Error sharing pricing/series",ex);
		}
	}
	/**
	 * Replaces the table's model with a fresh one for this manufacturer each time it is called.
	 */
	public void setValues(UserContext context,CHSC_MANUFACTURERS mfg) throws SQLException  {
		this.context=context;
		this.mfg=mfg;
		lblManufacutrer.setText(" Manufacturer: "+ mfg.getManufacturerName());
		model=new Share_dialog_model(context,mfg);
		table.setModel(model);
	}







	void share() {
		try {
			ArrayList<IMessage> aMessages=new ArrayList();
			for (Share_dialog_model_row r:model.getSelected()) {
				ingen.oasis.interapp.messaging.Message message=r.getMessage();
				// Rows whose message is null are left out without notice.
				if (message!=null) {
					// The options say which parts the attachments hold (Excel is a PDF).
					for (norian.email.IMessageItem item:message.getItems()) {
						// Excel extends PDF, so this branch also covers Excel items. The flags
						// only matter if the attachment has not yet built its cached file.
						if (item instanceof PDF) { ((PDF) item).bPriceList=cbActivePriceLists.isSelected(); ((PDF) item).bSeries=cbActiveSeries.isSelected(); }
						if (item instanceof O2O) { ((O2O) item).bPriceList=cbActivePriceLists.isSelected(); ((O2O) item).bSeries=cbActiveSeries.isSelected(); }
					}
					aMessages.add(message);
				}
			}
			// With nothing to send, the dialog stays open so the user can select rows. It is
			// disposed only after sendMessage returns without an exception.
			if (aMessages.isEmpty()) {
				Message.msg(this,"Nobody selected","No company was selected to send priing to.");
			}
			else{
				SendMessage.getInstance().sendMessage(this,true,context,null,null,aMessages);
				dispose();
			}
		}
		catch (Exception ex) {
			// A failed send leaves the dialog open.
			Message.msg(this,"Error emailing price lists.",ex);
		}
	}






	private IntegratedTable table;
	private JButton cmdCancel;
	private JButton cmdOk;
	private JCheckBox cbActivePriceLists;
	private JCheckBox cbActiveSeries;
	private JButton cmdNone;
	private JButton cmdAll;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JLabel lblManufacutrer;
	/**
	 * Lays out the options panel at the top, the selectable table with its All and None buttons in
	 * the centre, and Share and Cancel at the bottom.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		cmdOk = new JButton();
		cmdCancel = new JButton();
		jPanel2 = new JPanel();
		lblManufacutrer = new JLabel();
		cbActivePriceLists = new JCheckBox();
		cbActiveSeries = new JCheckBox();
		jPanel3 = new JPanel();
		table = new IntegratedTable();
		jPanel4 = new JPanel();
		jLabel2 = new JLabel();
		cmdAll = new JButton();
		cmdNone = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Share Pricing");

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cmdOk.setText("Share");
		cmdOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdOkActionPerformed(evt);
			}
		});
		jPanel1.add(cmdOk);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});
		jPanel1.add(cmdCancel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		// Three rows hold the manufacturer label and the two option checkboxes.
		jPanel2.setLayout(new java.awt.GridLayout(3, 0));

		lblManufacutrer.setFont(new java.awt.Font("Tahoma", 1, 14));
		lblManufacutrer.setText("Manfuacturer:");
		jPanel2.add(lblManufacutrer);

		// Both options start checked, matching the default true flags on the PDF and O2O items.
		cbActivePriceLists.setSelected(true);
		cbActivePriceLists.setText("Share active price list at assigned account level");
		jPanel2.add(cbActivePriceLists);

		cbActiveSeries.setSelected(true);
		cbActiveSeries.setText("Share active series at assigned account level");
		jPanel2.add(cbActiveSeries);

		getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

		jPanel3.setLayout(new java.awt.BorderLayout());
		jPanel3.add(table, java.awt.BorderLayout.CENTER);

		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		jLabel2.setText("Select:  ");
		jPanel4.add(jLabel2);

		cmdAll.setText("All");
		cmdAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cmdAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAllActionPerformed(evt);
			}
		});
		jPanel4.add(cmdAll);

		cmdNone.setText("None");
		cmdNone.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cmdNone.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdNoneActionPerformed(evt);
			}
		});
		jPanel4.add(cmdNone);

		jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

		getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
		share();
	}

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void cmdAllActionPerformed(java.awt.event.ActionEvent evt) {
		model.selectAll(true);
	}

	private void cmdNoneActionPerformed(java.awt.event.ActionEvent evt) {
		model.selectAll(false);
	}
}
