/*
 * A Swing row panel for one recipient in the price-list email dialog: a checkbox carrying the
 * company name, a label summarising the chosen formats and a label listing manufacturers.
 * Subclasses supply the recipient, its contacts, the manufacturer list and the attachments. Each
 * format or print setter stores its flag and then calls update to refresh the labels. getMessage
 * returns the result of createMessage only while the checkbox is ticked, and createMessage asks
 * the subclass for addresses and attachments.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.sql.SQLException;

import javax.swing.JPanel;

import norian.email.IAddress;

public abstract class Customer extends JPanel
{
    UserContext _context;
    /**
     * Format flags start as PDF only; subclasses and the dialog change them through the setters,
     * and each setter refreshes the labels.
     */
    boolean _bPDF = true;
    boolean _bCSV = false;
    boolean _bExcel = false;
    /**
     * Passed to each attachment item; for CSV items it limits the rows to parts marked
     * ShowInPricer "Y".
     */
    boolean _bPrint = false;

    public void setCustomerName(String str)
    {
        // The checkbox text also serves as the company name that createMessage writes into the
        // message body.
        cb.setText(str);
    }

    public UserContext getContext()
    {
        return _context;
    }

    public void setPrint(boolean b)
    {
        _bPrint = b;
        update();
    }
    public boolean isPrint()
    {
        return _bPrint;
    }
    
    public void setPDF(boolean b)
    {
        _bPDF = b;
        update();
    }
    public boolean isPDF()
    {
        return _bPDF;
    }
    
    public void setExcel(boolean b)
    {
        _bExcel = b;
        update();
    }
    public boolean isExcel()
    {
        return _bExcel;
    }
    
    public void setCSV(boolean b)
    {
        _bCSV = b;
        update();
    }
    public boolean isCSV()
    {
        return _bCSV;
    }

    /**
     * Calls getManufacturerNameList, which subclasses may back with database lookups, so every
     * setter call can query again. A null list marks the row unable whatever the format flags are.
     * Any exception is logged, and the labels keep their previous text.
     */
    void update()
    {
        try
        {
            String strManufacturers = getManufacturerNameList();
            if (strManufacturers==null)
            {
                lblFormat.setText("unable");
                lblManufacturers.setText("company has no account for any manufacturer entry in OASIS");
            }
            else
            {
                // Chosen formats are joined in the fixed order PDF, Excel, CSV: PDF and CSV on
                // gives "(PDF, CSV)", and none on gives "no email".
                String str = null;
                if (_bPDF)
                {
                    if (str==null) str = "("; else str += ", ";
                    str += "PDF";
                }
                if (_bExcel)
                {
                    if (str==null) str = "("; else str += ", ";
                    str += "Excel";
                }
                if (_bCSV)
                {
                    if (str==null) str = "("; else str += ", ";
                    str += "CSV";
                }
                if(str==null)
                {
                    str = "no email";
                }
                else 
                {
                    str += ")";
                }
                lblFormat.setText(str);
                lblManufacturers.setText(strManufacturers);
            }
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }
    }
    
    public Message getMessage() throws Exception
    {
        // Returns null for an unticked row; the dialog skips null results.
        Message message = null;
        if (cb.isSelected())
        {
            message = createMessage();
        }
        return message;
    }

    protected abstract IAttachmentFactory getAttachmentFactory();

    protected abstract IAddress[] getContactList() throws SQLException;

    protected abstract String getManufacturerNameList() throws SQLException;

    protected abstract void addAttchments(Message msg) throws SQLException;

    public abstract String getDisplayID();

    public abstract ICustomerOrRepresentative getCustomerOrRepresentative();
    
    public Message createMessage() throws Exception
    {
        // The subclass's attachment factory is handed to the message when it is constructed.
        Message xml = new Message(_context, getAttachmentFactory());
        for(IAddress addr : getContactList())
        {
            xml.addTo(addr);
        }
        xml.setFrom(_context.getUser());
        String strCompanyName = cb.getText();
        // A blank or null signature is left out, so the body then starts directly with the blank
        // lines and the reference block.
        String strSignature = Preferences.get("istad_swing_Message_Signature");
        String strMessage = "";
        if (!StringExtras.isBlankNULL(strSignature))
        {
            strMessage += "\n\n" + strSignature;
        }
        // getManufacturerNameList is called again here, so the names reflect the data at send time
        // rather than what the label shows.
        strMessage += "\n\n\nReference: " +
                    "\n  Price list: " + getManufacturerNameList() +
                    "\n  To: " + strCompanyName;
        xml.setContent("text/plain", strMessage);
        xml.setSubject("Active price lists");
        // Attachments are added last, after the addresses, sender, body and subject are set.
        addAttchments(xml);
        return xml;
    }
    
    public boolean hasActivePriceList(CHSC_MANUFACTURERS mfg) throws SQLException
    {
        boolean bRet = false;
        // A manufacturer counts as active when a quotes parts list exists for it in the user's
        // assigned territory; a null result gives false.
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(_context, mfg, _context.getAssignedTerritoryID());
        if (list!=null)
        {
            bRet = true;
        }
        return bRet;
    }


    /** Creates new form Customer */
    public Customer(UserContext context)
    {
        // Labels are created here, before any subclass constructor body runs, so a setter called
        // from a subclass constructor can safely refresh them.
        _context = context;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        cb = new javax.swing.JCheckBox();
        lblFormat = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblManufacturers = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        cb.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Starts ticked, so every recipient row is included until the user clears it.
        cb.setSelected(true);
        cb.setText("jCheckBox1");
        jPanel1.add(cb);

        lblFormat.setFont(new java.awt.Font("Tahoma", 2, 10));
        lblFormat.setText("()");
        jPanel1.add(lblFormat);

        add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel1.setText("      for:  ");
        jPanel2.add(jLabel1);

        lblManufacturers.setText("Manufacturers ...");
        jPanel2.add(lblManufacturers);

        add(jPanel2);

        jLabel2.setText("   ");
        add(jLabel2);

    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cb;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblFormat;
    private javax.swing.JLabel lblManufacturers;
    // End of variables declaration//GEN-END:variables

}
