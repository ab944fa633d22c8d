/*
 * Provides a find bar that searches text across the controls of a control factory, one control
 * after another in a circle. find keeps the last hit control index and the hit object so each Next
 * or Prev continues from the previous match. It first asks the same control again with that hit as
 * a hint and then moves on. The checkbox drives visibility, and hiding resets the search state.
 * Two inner menu features show the bar and run Find Next.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.sql.DBObject;
import istad.swing.GUI;
import istad.util.StringExtras;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements IControl only so the bar can be handed a control factory; most IControl methods are
 * empty.
 */
public class FindInTransaction extends JPanel implements IControl
{
	ControlFactory cf;

	public void adjust() {}

	public Object doFind(String strFind, int nP, Object oHint)
    {
        return null;
    }

	public void bind(DBObject dbo) {}

	public void commit() {}

	public String getValue() { return "none"; }

	public void getValues() {}

	public boolean isDataValid() { return true; }

	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}

	public void setEditable(int n) {}

	public void setParameters(String strParameters) {}

	public void setValues() {}

	public void setup(String strCaption, String strFieldName) {}

    public void setCaption(String str) { }

    public FindInTransaction()
	{
		initComponents();

        setVisible(false);

        // allow TAB to be used when in tf
        tf.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, new HashSet<AWTKeyStroke>());
        tf.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, new HashSet<AWTKeyStroke>());
	}

	/**
	 * Keeps panel visibility in step with the checkbox; unchecking clears nLast and oLast so the
	 * next search starts over from control 0.
	 */
	void visible()
	{
		setVisible(cb.isSelected());
        if (cb.isSelected())
        {
            tf.requestFocus();
            tf.selectAll();
        }
        else
        {
            nLast = -1;
            oLast = null;
        }
	}

    /**
     * Controls to search, fetched from cf once on the first search and reused afterwards.
     */
    ArrayList<IControl> al = null;
    /**
     * Index of the control with the last hit; -1 means no search has started.
     */
    int nLast = -1;
    /**
     * Last object returned by a control's doFind, passed back to it as a hint; null when no hit is
     * held.
     */
    Object oLast = null;

    /**
     * Steps the index by nP and wraps to the opposite end rather than by remainder, e.g. with 3
     * controls 0 + -1 becomes 2 and 2 + 1 becomes 0; the buttons pass only 1 and -1.
     */
    int bump(int nP, int nNext)
    {
        nNext += nP;
        if (nNext < 0)
            nNext = al.size() - 1;
        if (nNext >= al.size())
            nNext = 0;
        return nNext;
    }

    /**
     * Returns true when a new hit was found and its control brought to the front.
     * setControlFactory must have been called before the first search with text.
     */
    public boolean find(int nP)
    {
        // With empty text no search runs, and the result only reports whether a previous hit is
        // still held.
        String strFind = StringExtras.blankNULL(tf.getText());
        if (strFind.length() > 0)
        {
            // Controls receive the text upper-cased and passed through
            // StringExtras.trimANSINoControls.
            strFind = strFind.toUpperCase();
            strFind = StringExtras.trimANSINoControls(strFind);

            // Example on a fresh forward search with 3 controls: nLast becomes 0, and the controls
            // are asked in the order 1, 2, 0 before the loop gives up.
            int nNext = nLast;
            if (nNext == -1)
            {
                oLast = null;
                nLast = nNext = 0;
            }

            if (al == null)
                al = cf.getControls();

            boolean bHeld;
            do
            {
                // While a hit is held, the same control is asked again with the hint, so it can
                // return its next match before the search moves on. That ask does not count as a
                // step, so the search still goes once around the other controls and back.
                bHeld = oLast != null;
                if (!bHeld)
                    nNext = bump(nP, nNext);

                Object oNext = al.get(nNext).doFind(strFind, nP, oLast);
                if (oNext != null)
                {
                    // The same object coming back means that control has no further match, so the
                    // hint is dropped and the next pass steps to another control.
                    if (oNext == oLast)
                        oLast = null;
                    else
                    {
                        oLast = oNext;
                        nLast = nNext;

                        // Only controls that are Components can be raised, within the frame that
                        // holds this panel.
                        if (al.get(nNext) instanceof Component)
                        {
                            Component cmp = (Component) al.get(nNext);
                            GUI.bringToFront(GUI.locateJFrame(this), cmp);
                        }

                        return oLast != null;
                    }
                }
                else
                    oLast = null; // nor does one that returns null
            }
            while (bHeld || nNext != nLast);
            // A full circle found nothing new; nLast is kept, so the next search starts from the
            // same control.
            oLast = null;
        }
        return oLast != null;
    }

    private JCheckBox cb;
    private JButton cmdNext;
    private JButton cmdPrev;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField tf;

    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        tf = new JTextField();
        cmdNext = new JButton();
        cmdPrev = new JButton();
        cb = new JCheckBox();

        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jLabel1.setText("Find:  ");
        jPanel1.add(jLabel1);

        tf.setColumns(20);
        tf.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                tf_focusGained(evt);
            }
            public void focusLost(FocusEvent evt)
            {
                tf_focusLost(evt);
            }
        });
        tf.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                tf_KeyPressed(evt);
            }
        });

        jPanel1.add(tf);

        cmdNext.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        cmdNext.setText("Next");
        cmdNext.setMargin(new Insets(0, 2, 0, 2));
        cmdNext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdNextActionPerformed(evt);
            }
        });
        jPanel1.add(cmdNext);

        cmdPrev.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        cmdPrev.setText("Prev");
        cmdPrev.setMargin(new Insets(0, 2, 0, 2));
        cmdPrev.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdPrevActionPerformed(evt);
            }
        });
        jPanel1.add(cmdPrev);

        cb.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cbActionPerformed(evt);
            }
        });
        jPanel1.add(cb);

        add(jPanel1, null);
    }//GEN-END:initComponents

    private void cbActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbActionPerformed
    {//GEN-HEADEREND:event_cbActionPerformed
        visible();
    }//GEN-LAST:event_cbActionPerformed

    private void cmdNextActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdNextActionPerformed
    {//GEN-HEADEREND:event_cmdNextActionPerformed
        find(1);
    }//GEN-LAST:event_cmdNextActionPerformed

    private void cmdPrevActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdPrevActionPerformed
    {//GEN-HEADEREND:event_cmdPrevActionPerformed
        find(-1);
    }//GEN-LAST:event_cmdPrevActionPerformed

    private void tf_focusLost(FocusEvent evt)//GEN-FIRST:event_tf_focusLost
    {//GEN-HEADEREND:event_tf_focusLost
    }//GEN-LAST:event_tf_focusLost

    private void tf_focusGained(FocusEvent evt)//GEN-FIRST:event_tf_focusGained
    {//GEN-HEADEREND:event_tf_focusGained
        tf.selectAll();
    }//GEN-LAST:event_tf_focusGained

    private void tf_KeyPressed(KeyEvent evt)//GEN-FIRST:event_tf_KeyPressed
    {//GEN-HEADEREND:event_tf_KeyPressed
        // Enter acts like the Next button, and focus is requested back so typing can continue.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            cmdNext.doClick();
            tf.requestFocus();
        }
    }//GEN-LAST:event_tf_KeyPressed

    /** Menu feature that shows the find panel. */
    public ShowFindInTransaction show = new ShowFindInTransaction();
    /** Menu feature that shows the find panel. */
	public class ShowFindInTransaction extends FeatureWrapper
	{
		public ShowFindInTransaction()
		{
			super("ShowFindInTransaction", "Find", "1.0", "Find text in transaction.", null);
		}

		public void action(FeatureAction action)
		{
            // setSelected does not fire the checkbox's ActionListener, so visible is called
            // directly to show the panel and focus the field.
            cb.setSelected(true);
            visible();
		}
	}

    /** Menu feature that finds the next match. */
    public FindNextInTransaction next = new FindNextInTransaction();
    /** Menu feature that finds the next match. */
	public class FindNextInTransaction extends FeatureWrapper
	{
		public FindNextInTransaction()
		{
			super("FindNextInTransaction", "Find Next", "1.0", "Find next matching text in transaction.", null);
		}

		public void action(FeatureAction action)
		{
            // Shows the panel without checking the checkbox; when nothing is found, focus goes to
            // the text field so the user can type a search.
            FindInTransaction.this.setVisible(true);
            if (!find(1))
                tf.requestFocus();
		}
	}
}
