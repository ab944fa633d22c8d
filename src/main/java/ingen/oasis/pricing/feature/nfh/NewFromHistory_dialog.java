/*
 * A modal dialog that takes a data source (orders or quotes) and a timeframe for one manufacturer,
 * then builds a price list from history on a background thread. activate finds a parent window,
 * gets a user context, fills in the manufacturer name and shows the dialog. Create starts run on a
 * worker thread. run picks OrderGenerator or QuoteGenerator from the radio buttons and gives it
 * this dialog for status updates. On success it opens the new list in the price list editor and
 * closes. setStatus also serves as a busy flag by disabling Create while work is in progress.
 */
package ingen.oasis.pricing.feature.nfh;

import ingen.oasis.interapp.plu.PriceListEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import norian.calendar.FromToTimeframe;

public class NewFromHistory_dialog
   extends JDialog
   implements Runnable
{
   /**
    * setValues sets these two fields before the dialog is shown, and run reads them. th holds the
    * current worker, so a second Create click cannot start another while one is alive.
    */
   UserContext context;
   String strManufacturerID;
   Thread th;

   /**
    * The parent is looked up first as an enclosing dialog, then as a frame; if the component has
    * neither, no dialog is created and nothing is shown. Because the dialog is modal, setVisible
    * blocks here until it closes. A failure while getting the context or the manufacturer name is
    * shown as a message.
    */
   public static void activate(Component cmp, String strManufacturerID)
   {
      NewFromHistory_dialog dlg = null;

      if(GUI.locateJDialog(cmp) != null)
         dlg = new NewFromHistory_dialog(GUI.locateJDialog(cmp));

      else if(GUI.locateJFrame(cmp) != null)
         dlg = new NewFromHistory_dialog(GUI.locateJFrame(cmp));

      if(dlg != null)
      {
         try
         {
            UserContext context = UserLogin.getContext(cmp, 2048, 1);
            dlg.setValues(context, strManufacturerID);

            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            dlg.setVisible(true);
         }
         catch(Exception e)
         {
            Message.msg(cmp, "Error creating parts list", e);
         }
      }
   }

   /**
    * A worker starts only when none exists or the last one has finished; the status call disables
    * Create before the thread starts.
    */
   public void create()
   {
      if(th == null || !th.isAlive())
      {
         setStatus("Initializing");
         th = new Thread(this, "Create Price List from History");
         th.start();
      }
   }

   public void run()
   {
      try
      {
         BaseGenerator gen;

         // Orders is selected by default in initComponents, so order history is used unless Quotes
         // is chosen.
         if(rbOrders.isSelected())
            gen = new OrderGenerator(context);
         else
            gen = new QuoteGenerator(context);

         gen.setDialog(this);
         gen.setManufacturerID(strManufacturerID);
         gen.setTimeframe(tf.getValueFrom(), tf.getValueTo());
         CHSC_MANUFACTURER_PARTS_LIST list = gen.createList();
         // createList returns null when the query found no rows; this is reported as missing data
         // and the dialog stays open.
         if(list == null)
         {
            Message.msg(this,
                        "No data found",
                        "Not enough data was found to create parts list.\n\n" +
                        "Ensure quotes have been entered for the selected " +
                        "timefram. Also set commission levels for all customers " +
                        "ordering from the manufacturer.");
         }
         else
         {
            // On success the editor opens the new list by its database ID and parts list ID, and
            // this dialog is disposed.
            setStatus("Launching price list editor");
            PriceListEditor.getInstance().edit(this, list.getDBID(), list.getPartsListIDN());
            dispose();
         }
      }
      catch(Exception ex)
      {
         Message.msg(this, "Error creating price list", ex);
      }

      // This runs after success or failure so that Create is enabled again; after dispose,
      // setStatus no longer calls pack.
      setStatus(null);
   }


   /**
    * This must run before a worker starts, because the generator takes the context and
    * manufacturer ID from these fields. The name lookup may throw SQLException, which activate
    * shows as a message.
    */
   public void setValues(UserContext context, String strManufacturerID)
      throws SQLException
   {
      this.context = context;
      this.strManufacturerID = strManufacturerID;

      String strManufacturerName =
         CHSC_MANUFACTURERS_Factory.getInstance()
         .getManufacturerName(context, strManufacturerID);

      tfManufacturer.setValue(strManufacturerName);
      setStatus(null);
   }

   /**
    * A non-null status shows the text and disables Create. Null hides and clears the label and
    * re-enables Create. pack resizes the dialog each time the label changes, unless it is disposed.
    */
   public void setStatus(String str)
   {
      if(str == null)
      {
         lblStatus.setVisible(false);
         cmdOk.setEnabled(true);
         lblStatus.setText("");
      }
      else
      {
         lblStatus.setVisible(true);
         lblStatus.setText(str);
         cmdOk.setEnabled(false);
      }

      if(isDisplayable())
         pack();
   }


   /**
    * Both constructors make the dialog modal to its owner and build the widgets; setValues is
    * still needed before use.
    */
   public NewFromHistory_dialog(JFrame frm)
   {
      super(frm, true);
      initComponents();
   }

   public NewFromHistory_dialog(JDialog frm)
   {
      super(frm, true);
      initComponents();
   }

   /**
    * The buttons sit at the bottom and the heading at the top. A vertical column in the centre
    * holds the manufacturer field, the Orders/Quotes choice, the timeframe picker and the status
    * label. The two radio buttons share a ButtonGroup, so only one can be selected.
    */
   private void initComponents()
   {
      bg = new ButtonGroup();
      jPanel1 = new JPanel();
      cmdOk = new JButton();
      cmdCancel = new JButton();
      jLabel1 = new JLabel();
      jPanel2 = new JPanel();
      jPanel3 = new JPanel();
      tfManufacturer = new LabeledField();
      jPanel4 = new JPanel();
      jLabel2 = new JLabel();
      rbOrders = new JRadioButton();
      rbQuotes = new JRadioButton();
      tf = new FromToTimeframe();
      jPanel5 = new JPanel();
      lblStatus = new JLabel();
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Create Price List from History");
      jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
      cmdOk.setText("Create");
      cmdOk.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt)
         {
            cmdOkActionPerformed(evt);
         }
      });
      jPanel1.add(cmdOk);
      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt)
         {
            cmdCancelActionPerformed(evt);
         }
      });
      jPanel1.add(cmdCancel);
      getContentPane().add(jPanel1, BorderLayout.PAGE_END);
      jLabel1.setText("Create new price list from a scan of the following history");
      getContentPane().add(jLabel1, BorderLayout.PAGE_START);
      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
      jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
      tfManufacturer.setCaption("Manufacturer:  ");
      tfManufacturer.setColumns(25);
      // The field is disabled because it only displays the manufacturer name that setValues fills
      // in.
      tfManufacturer.setEnabled(false);
      jPanel3.add(tfManufacturer);
      jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));
      jLabel2.setText("Data System:  ");
      jPanel4.add(jLabel2);
      bg.add(rbOrders);
      rbOrders.setSelected(true);
      rbOrders.setText("Orders");
      jPanel4.add(rbOrders);
      bg.add(rbQuotes);
      rbQuotes.setText("Quotes");
      jPanel4.add(rbQuotes);
      jPanel3.add(jPanel4);
      tf.setCaption("  Timeframe: ");
      jPanel3.add(tf);
      jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));
      lblStatus.setText("Ready ....");
      jPanel5.add(lblStatus);
      jPanel3.add(jPanel5);
      jPanel2.add(jPanel3);
      getContentPane().add(jPanel2, BorderLayout.CENTER);
      pack();
   }

   /**
    * Cancel only disposes the dialog; it does not touch th.
    */
   private void cmdCancelActionPerformed(ActionEvent evt)
   {
      dispose();
   }

   private void cmdOkActionPerformed(ActionEvent evt)
   {
      create();
   }

   private ButtonGroup bg;
   private JButton cmdCancel;
   private JButton cmdOk;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JPanel jPanel5;
   private JLabel lblStatus;
   private JRadioButton rbOrders;
   private JRadioButton rbQuotes;
   private FromToTimeframe tf;
   private LabeledField tfManufacturer;
}
