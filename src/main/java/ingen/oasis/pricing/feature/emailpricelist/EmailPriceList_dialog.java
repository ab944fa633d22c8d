/*
 * A modal dialog that shows one row per given distributor or representative and emails each ticked
 * row the price lists of its manufacturers. activate finds a parent window, obtains a user
 * context, fills the rows through setValues and shows the dialog. The format and print checkboxes
 * at the top push their state into every row through the matching setters. Ok calls send, which
 * gathers one Message per ticked row and hands them all to SendMessage in a single call; Cancel
 * disposes the dialog.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.SendMessage;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.email.IMessage;

public class EmailPriceList_dialog extends JDialog
{
    /**
     * Set by setValues and reused by send; it is null until setValues runs.
     */
    UserContext _context;

    public static void activate(Component cmp, DBObject[] dbos)
    {
        EmailPriceList_dialog dlg = null;
        // A frame ancestor is preferred over a dialog ancestor. With neither, no dialog is created
        // and the call does nothing.
        if (GUI.locateJFrame(cmp) != null)
        {
            dlg = new EmailPriceList_dialog(GUI.locateJFrame(cmp));
        }
        else if (GUI.locateJDialog(cmp) != null)
        {
            dlg = new EmailPriceList_dialog(GUI.locateJDialog(cmp));
        }
        if (dlg!=null)
        {
            try
            {
                // The context is obtained before the rows are built. Any failure here or while
                // building rows is reported in a message, and the dialog is disposed unshown.
                UserContext context = UserLogin.getContext(cmp, 2048, 2);
                // Building Distributor rows runs their label updates, which query accounts and
                // price lists before the dialog appears.
                dlg.setValues(context, dbos);
                // Enter triggers Ok, and Escape triggers Cancel.
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.setSize(400, 300);
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until the dialog is closed.
                dlg.setVisible(true);
            }
            catch(Exception ex)
            {
                dlg.dispose();
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    /** Creates new form EmailPriceList_dialog */
    public EmailPriceList_dialog(JFrame parent)
    {
        super(parent, true);
        initComponents();
    }
    public EmailPriceList_dialog(JDialog parent)
    {
        super(parent, true);
        initComponents();
    }

    void setValues(UserContext context, DBObject[] dbos)
    {
        _context = context;
        // Rows are added in array order; objects that are neither distributors nor representatives
        // are skipped without notice.
        for(DBObject dbo : dbos)
        {
            if (dbo instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)dbo;
                this.pnlContent.add( new Distributor(context, dist));
            }
            else if (dbo instanceof CHSC_REPRESENTATIVES)
            {
                CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES)dbo;
                this.pnlContent.add( new Representative(context, rep) );
            }
        }
    }
    
    void send()
    {
        try
        {
            ArrayList<IMessage> aMessages = new ArrayList<IMessage>();
            // Only components that are Customer rows contribute; unticked rows return null and are
            // left out.
            for(Component cmp : pnlContent.getComponents())
            {
                if (cmp instanceof Customer)
                {
                    Customer cust = (Customer)cmp;
                    ingen.oasis.interapp.messaging.Message message = cust.getMessage();
                    if (message!=null)
                    {
                        aMessages.add(message);
                    }
                }
            }
            // Zero means that no row is ticked or that there are no rows at all; in either case
            // nothing is sent.
            if (aMessages.size()==0)
            {
                Message.msg(this, "Nobody selected", "No company was selected to send priing to.");
            }
            else
            {
                // All messages go out in one call. The dialog stays open afterwards, since send
                // does not dispose it.
                SendMessage.getInstance().sendMessage(this, true, _context, null, null, aMessages);
            }
        }
        catch (Exception ex)
        {
            // An exception from any row's createMessage stops the whole batch before anything is
            // sent.
            Message.msg(this, "Error emailing price lists.", ex);
        }
    }

    /**
     * Each setter passes the top checkbox state to every row, and each row refreshes its labels. A
     * row's flags change only through these setters, so until a box is toggled, rows keep their
     * constructor defaults. These can differ from the box: CSV starts ticked here, but a
     * Distributor row sets its CSV flag from the distributor's own flags.
     */
    public void setPDF(boolean b)
    {
        for(Component cmp : pnlContent.getComponents())
        {
            if (cmp instanceof Customer)
            {
                Customer cust = (Customer)cmp;
                cust.setPDF(b);
            }
        }
    }
    /**
     * This flag reaches each row's attachment items; for CSV items it keeps only parts whose
     * ShowInPricer is "Y".
     */
    public void setPrint(boolean b)
    {
        for(Component cmp : pnlContent.getComponents())
        {
            if (cmp instanceof Customer)
            {
                Customer cust = (Customer)cmp;
                cust.setPrint(b);
            }
        }
    }
    public void setExcel(boolean b)
    {
        for(Component cmp : pnlContent.getComponents())
        {
            if (cmp instanceof Customer)
            {
                Customer cust = (Customer)cmp;
                cust.setExcel(b);
            }
        }
    }
    public void setCSV(boolean b)
    {
        for(Component cmp : pnlContent.getComponents())
        {
            if (cmp instanceof Customer)
            {
                Customer cust = (Customer)cmp;
                cust.setCSV(b);
            }
        }
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cbPDF = new javax.swing.JCheckBox();
        cbExcel = new javax.swing.JCheckBox();
        cbCSV = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        cbPrintOnly = new javax.swing.JCheckBox();

        // Closing the window disposes the dialog, which ends the blocking setVisible call in
        // activate.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("EMail Price Lists");
        setModal(true);
        jPanel1.setToolTipText("EMail Price Lists");
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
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

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.add(pnlContent);

        jScrollPane1.setViewportView(jPanel2);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        jLabel1.setText("Include formats:  ");
        jPanel4.add(jLabel1);

        // PDF starts ticked, which matches the row default.
        cbPDF.setSelected(true);
        cbPDF.setText("PDF");
        cbPDF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPDFActionPerformed(evt);
            }
        });

        jPanel4.add(cbPDF);

        // Excel starts unticked, which matches the row default.
        cbExcel.setText("Excel");
        cbExcel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbExcelActionPerformed(evt);
            }
        });

        jPanel4.add(cbExcel);

        cbCSV.setSelected(true);
        cbCSV.setText("CSV");
        cbCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCSVActionPerformed(evt);
            }
        });

        jPanel4.add(cbCSV);

        jPanel6.add(jPanel4);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        // Toggling this box calls setPrint on every row.
        cbPrintOnly.setText("Only send pricing for items marked as \"Print\"");
        cbPrintOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbPrintOnlyActionPerformed(evt);
            }
        });

        jPanel5.add(cbPrintOnly);

        jPanel6.add(jPanel5);

        jPanel3.add(jPanel6);

        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_START);

        pack();
    }//GEN-END:initComponents

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
        // Ok only sends; a successful send leaves the dialog open.
        send();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cbPDFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbPDFActionPerformed
        this.setPDF(cbPDF.isSelected());
    }//GEN-LAST:event_cbPDFActionPerformed

    private void cbExcelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbExcelActionPerformed
        this.setExcel(cbExcel.isSelected());
    }//GEN-LAST:event_cbExcelActionPerformed

    private void cbCSVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCSVActionPerformed
        this.setCSV(cbCSV.isSelected());
    }//GEN-LAST:event_cbCSVActionPerformed

    private void cbPrintOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbPrintOnlyActionPerformed
        this.setPrint(cbPrintOnly.isSelected());
    }//GEN-LAST:event_cbPrintOnlyActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbCSV;
    private javax.swing.JCheckBox cbExcel;
    private javax.swing.JCheckBox cbPDF;
    private javax.swing.JCheckBox cbPrintOnly;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlContent;
    // End of variables declaration//GEN-END:variables

}
