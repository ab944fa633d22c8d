/*
 * Shows fifteen combo boxes, one per path step, and moves their choices to and from a bound
 * price-list record through the IControl cycle. bind stores the record and rebuilds the choices
 * from its level labels, setValues copies each path column into a box, and getValues (also reached
 * through commit) writes back only the columns whose level differs. bQuotes chooses both the
 * heading and the column family the field names use. Each box's selected index is the level number
 * itself, with index 0 for book.
 */
package ingen.oasis.pricing.ple.dc;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the order (O) or quote (Q) level search path of the bound price list: for each path
 * column 1 to 15, the level whose price is tried at that step. The choices are stored in the
 * list's LEVELnOPATH or LEVELnQPATH columns, which APart.getPriceLevelFromOPath/QPath read.
 */
public class LevelSearchPath extends JPanel implements IControl {

    /**
     * This is both the number of steps and the highest level, so each box holds COLUMNS + 1 items
     * and index 15 is level 15.
     */
    static final int COLUMNS = 15;

    UserContext context;
    boolean bQuotes;
    DBObject dbo;
    ControlFactory cf;
    /**
     * Step n lives at index n - 1. getLevel and setLevel depend on a box's selected index being
     * equal to its level.
     */
    JComboBox<String>[] cmbSteps;

    @SuppressWarnings("unchecked")
    public LevelSearchPath(UserContext context, boolean bQuotes) {
        this.context = context;
        this.bQuotes = bQuotes;
        setLayout(new BorderLayout());
        add(new JLabel(bQuotes ? "Quote level search path" : "Order level search path"), BorderLayout.NORTH);
        JPanel pnlSteps = new JPanel(new GridLayout(COLUMNS, 2, 4, 2));
        // A generic array cannot be created directly, so a raw array is used and the constructor
        // suppresses the unchecked warning.
        cmbSteps = new JComboBox[COLUMNS];
        for (int n = 0; n < COLUMNS; n++) {
            cmbSteps[n] = new JComboBox<String>();
            cmbSteps[n].setFont(new Font("Tahoma", Font.PLAIN, 10));
            pnlSteps.add(new JLabel("Step " + (n + 1)));
            pnlSteps.add(cmbSteps[n]);
        }
        add(pnlSteps, BorderLayout.CENTER);
    }

    /** The list column that holds path column n (1-based). */
    String getFieldName(int n) {
        // For example, n = 3 with bQuotes false gives LEVEL3OPATH.
        return "LEVEL" + n + (bQuotes ? "QPATH" : "OPATH");
    }

    /** Item 0 is the book price (level 0), item n is level n, named by its label when it has one. */
    void fillChoices() {
        String[] strs = new String[COLUMNS + 1];
        strs[0] = "Book";
        for (int n = 1; n <= COLUMNS; n++) {
            // Before bind the record is null, so every level falls back to its generic "Level n"
            // name.
            String strLabel = dbo == null ? null : dbo.get("LEVEL" + n + "LABEL");
            strs[n] = n + ": " + (StringExtras.isBlankNULL(strLabel) ? "Level " + n : strLabel);
        }
        for (JComboBox<String> cmb : cmbSteps) {
            // The selection is read before the items are cleared and is restored by index
            // afterwards, so relabelling keeps each step's level. A box with no selection yet, as
            // on the first fill, starts at Book.
            int nSel = cmb.getSelectedIndex();
            cmb.removeAllItems();
            for (String str : strs)
                cmb.addItem(str);
            cmb.setSelectedIndex(nSel < 0 ? 0 : nSel);
        }
    }

    /** The level chosen at path column n (1-based). */
    public int getLevel(int n) {
        int nSel = cmbSteps[n - 1].getSelectedIndex();
        // No selection reads as level 0, the book price.
        return nSel < 0 ? 0 : nSel;
    }

    public void setLevel(int n, int nLevel) {
        // A level outside 0..15 is ignored, and the box keeps what it showed. n is not checked, so
        // it must be 1..15.
        if (nLevel >= 0 && nLevel <= COLUMNS)
            cmbSteps[n - 1].setSelectedIndex(nLevel);
    }

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    public void adjust() {
    }

    public void setup(String strCaption, String strFieldName) {
    }

    public void setCaption(String strCaption) {
    }

    public void setParameters(String strParameters) {
    }

    @Override
    public void bind(DBObject dbo) {
        this.dbo = dbo;
        fillChoices();
    }

    /** The choices reach the list here too, so closing the editor sees a changed path as unsaved. */
    public void commit() {
        getValues();
    }

    public void setEditable(int nEditable) {
        // Any nonzero nEditable enables every step.
        for (JComboBox<String> cmb : cmbSteps)
            cmb.setEnabled(nEditable != 0);
    }

    /** Shows the bound list's path; a column without a value shows the book price. */
    public void setValues() {
        if (dbo == null)
            return;
        // The choices are refilled first so the labels match this record before any selection is
        // set.
        fillChoices();
        for (int n = 1; n <= COLUMNS; n++) {
            try {
                String str = dbo.get(getFieldName(n));
                // A stored "4" selects item 4. A value that fails to parse is only logged, and
                // that step keeps its previous selection.
                setLevel(n, StringExtras.isBlankNULL(str) ? 0 : Intenger.parse(str));
            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
    }

    /** Writes the chosen levels into the bound list; they are stored when the list is saved. */
    public void getValues() {
        if (dbo == null)
            return;
        for (int n = 1; n <= COLUMNS; n++) {
            String strOld = dbo.get(getFieldName(n));
            String strNew = "" + getLevel(n);
            // A blank stored value counts as "0". So an old null with a new 0 writes nothing and
            // the record stays unchanged, while an old "2" with a new 5 writes "5".
            if (!strNew.equals(StringExtras.isBlankNULL(strOld) ? "0" : strOld))
                dbo.setByName(getFieldName(n), strNew);
        }
    }

    public boolean isDataValid() {
        return true;
    }

    public String getValue() {
        return bQuotes ? "Quote Level Search Path" : "Order Level Search Path";
    }

    @Override
    public Object doFind(String strFind, int nP, Object oFind) {
        return null;
    }
}
