/*
 * Modal Swing dialog that collects markup settings for the selected manufacturers, runs the markup
 * steps on a background thread and reports progress in a status tab. activate finds the owning
 * frame or dialog, loads the user context and the selection through setValues, then shows the
 * dialog. Ok calls start, which runs a ProcessThread over this dialog. Cancel calls stop, which
 * either raises the stop flag the worker polls or closes the dialog. The worker reads its settings
 * through the getters here and calls setEnded when it finishes, which relabels Cancel as Close.
 */
package ingen.oasis.pricing.feature.price;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.LabeledDateField;
import istad.swing.LabeledNumberField;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class PriceIncrease_dialog extends JDialog {

    /**
     * Set by setValues before the dialog is shown; getContext returns null until then.
     */
    UserContext context;
    /**
     * Holds the manufacturers from the selection, in selection order, which is the order the
     * worker processes them.
     */
    ArrayList<CHSC_MANUFACTURERS> alManufacturers = new ArrayList<CHSC_MANUFACTURERS>();
    /**
     * Written on the event thread by stop and read by the worker through isStop, so volatile makes
     * the change visible across threads.
     */
    volatile boolean bStop = false;
    /**
     * Non-null once start has run and never cleared, so a run can start at most once per dialog.
     */
    ProcessThread pt;
    /**
     * Cleared by setEnded, so afterwards stop finds no live thread and disposes the dialog.
     */
    Thread th;
    /**
     * Database time when setValues ran; getStartDate returns it.
     */
    Date dateStart;

    public PriceIncrease_dialog(JFrame parent) {
        // True makes the dialog modal, so setVisible in activate blocks until the dialog is
        // disposed.
        super (parent, true);
        initComponents();
    }

    public PriceIncrease_dialog(JDialog parent) {
        super (parent, true);
        initComponents();
    }

    public static  void activate(Component cmp, DBObject[] dbos) {
        PriceIncrease_dialog dlg = null;
        // A frame owner is preferred; when neither owner is found, no dialog is shown.
        if (GUI.locateJFrame(cmp) != null)
            dlg = new PriceIncrease_dialog(GUI.locateJFrame(cmp));
        else if (GUI.locateJDialog(cmp) != null)
            dlg = new PriceIncrease_dialog(GUI.locateJDialog(cmp));
        if (dlg != null) {
            try {
                // A failure here or in any later setup step is reported to the user, and the
                // dialog is not shown.
                UserContext context = UserLogin.getContext(cmp, 2048, 2);
                dlg.setValues(context, dbos);
                // Enter presses Ok and Escape presses Cancel.
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            }
            catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    void setValues(UserContext context, DBObject dbos[]) {
        this.context = context;
        // The default expiration is one month after database time; Calendar clamps the day when
        // the next month is shorter.
        dateStart = context.getDBTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.MONTH, 1);
        tfDate.setValue(cal.getTime());
        // Entries that are not manufacturers are ignored.
        for (DBObject dbo : dbos)
            if (dbo instanceof CHSC_MANUFACTURERS) {
                CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) dbo;
                alManufacturers.add(mfg);
                addMessage("Selected: " + mfg.getManufacturerName());
            }
        // With nothing to process, Ok is disabled, so start cannot be reached.
        if (alManufacturers.isEmpty()) {
            cmdOk.setEnabled(false);
            cmdOk.setText("No Manufacturer Selected");
            addMessage("No manufacturer selected - unable to process.");
        }
    }

    /**
     * ProcessThread also calls this from its own thread, not only during setup.
     */
    public void addMessage(String message) {
        taStatus.append(message);
        taStatus.append("\n");
    }

    public UserContext getContext() {
        return context;
    }

    /**
     * These return raw field values; PriceIncreaseBase converts them with factor.
     */
    public BigDecimal getCostMarkup() {
        return tfCost.getBigDecimalValue(); }

    public BigDecimal getSellMarkup() {
        return tfSell.getBigDecimalValue(); }

    public BigDecimal getOverageableMarkup() {
        return tfOverageable.getBigDecimalValue(); }

    public Date getStartDate() {
        return dateStart; }

    /**
     * The field is read on each call, so the value reflects what it holds at that moment.
     */
    public Date getEndDate() {
        return tfDate.getDateValue(); }

    public boolean isPriceListSelected() {
        return cbPriceList.isSelected(); }

    public boolean isSeriesSelected() {
        return cbSeries.isSelected(); }

    public boolean isConfigurationsSelected() {
        return cbConfigurations.isSelected(); }

    public boolean isConfigurationCopySelected() {
        return cbConfigurationCopy.isSelected(); }

    public ArrayList<CHSC_MANUFACTURERS> getManufacturers() {
        return alManufacturers;
    }

    public boolean isStop() {
        return bStop;
    }

    /**
     * Ok is disabled and the Status tab (index 1) is shown before the worker thread starts.
     */
    void start() {
        if (pt == null) {
            cmdOk.setEnabled(false);
            cmdOk.setText("Running");
            tabs.setSelectedIndex(1);
            pt = new ProcessThread(this);
            th = new Thread(pt);
            th.start();
        }
    }

    /**
     * While the worker is alive, Cancel only requests a stop, which takes effect at the worker's
     * next isStop check; otherwise Cancel closes the dialog.
     */
    void stop() {
        if ((th != null) && (th.isAlive())) {
            addMessage("STOP REQUESTED!");
            bStop = true;
        }
        else
            this.dispose();
    }

    /**
     * With th null, the next press of the renamed button goes through stop and disposes the
     * dialog.
     */
    public void setEnded() {
        cmdCancel.setText("Close");
        th = null;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        tabs = new JTabbedPane();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        tfCost = new LabeledNumberField();
        tfSell = new LabeledNumberField();
        tfOverageable = new LabeledNumberField();
        jLabel1 = new JLabel();
        tfDate = new LabeledDateField();
        jPanel5 = new JPanel();
        cbPriceList = new JCheckBox();
        cbSeries = new JCheckBox();
        cbConfigurations = new JCheckBox();
        cbConfigurationCopy = new JCheckBox();
        jScrollPane1 = new JScrollPane();
        taStatus = new JTextArea();

        // The window's close control does nothing, so the only way out is Cancel or Close, which
        // goes through stop.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        jPanel1.setToolTipText("EMail Price Lists");
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Two rows: the markup panel sits above the selection panel.
        jPanel4.setLayout(new GridLayout(2, 0));

        jPanel3.setBorder(BorderFactory.createTitledBorder("Amount of Markup"));
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        tfCost.setCaption("Cost Fields Markup:  ");
        tfCost.setColumns(5);
        jPanel3.add(tfCost);

        tfSell.setCaption("Sell Fields Markup:  ");
        tfSell.setColumns(5);
        jPanel3.add(tfSell);

        tfOverageable.setCaption("Overageable Fields Markup:  ");
        tfOverageable.setColumns(5);
        jPanel3.add(tfOverageable);

        jLabel1.setFont(new Font("Tahoma", 0, 8));
        jLabel1.setText("(Markup of 1.03 is *1.03 or short; 3 is /.97 or long)");
        jPanel3.add(jLabel1);

        tfDate.setCaption("New Expiration Date:  ");
        jPanel3.add(tfDate);

        jPanel4.add(jPanel3);

        jPanel5.setBorder(BorderFactory.createTitledBorder("What to markup"));
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

        // All four steps start selected.
        cbPriceList.setSelected(true);
        cbPriceList.setText("Active Price Lists");
        jPanel5.add(cbPriceList);

        cbSeries.setSelected(true);
        cbSeries.setText("Active Series");
        jPanel5.add(cbSeries);

        cbConfigurations.setSelected(true);
        cbConfigurations.setText("Active Configurations");
        jPanel5.add(cbConfigurations);

        cbConfigurationCopy.setSelected(true);
        cbConfigurationCopy.setText("Copy Active Configurations to Active Price List");
        jPanel5.add(cbConfigurationCopy);

        jPanel4.add(jPanel5);

        jPanel2.add(jPanel4);

        tabs.addTab("Settings", jPanel2);

        taStatus.setColumns(20);
        taStatus.setEditable(false);
        taStatus.setRows(5);
        // Messages are appended after this text, not in place of it.
        taStatus.setText("Waiting on user ...\n");
        jScrollPane1.setViewportView(taStatus);

        // This is tab index 1, which start selects.
        tabs.addTab("Status", jScrollPane1);

        getContentPane().add(tabs, BorderLayout.CENTER);

        pack();
    }

    private void cmdOkActionPerformed(ActionEvent evt) {
        start();
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {
        stop();
    }

    private JCheckBox cbConfigurationCopy;
    private JCheckBox cbConfigurations;
    private JCheckBox cbPriceList;
    private JCheckBox cbSeries;
    private JButton cmdCancel;
    private JButton cmdOk;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTextArea taStatus;
    private JTabbedPane tabs;
    private LabeledNumberField tfCost;
    private LabeledDateField tfDate;
    private LabeledNumberField tfOverageable;
    private LabeledNumberField tfSell;

}
