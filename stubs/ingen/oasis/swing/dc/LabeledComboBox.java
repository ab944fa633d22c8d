// Stand-in for the host framework: a captioned combo box bound to a text column of the row (the
// selected item's text). Choosing an item writes it to the row and fires the control's event.
package ingen.oasis.swing.dc;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class LabeledComboBox extends BoundControl {

    final JComboBox<Object> cb = new JComboBox<>();
    /** True while the program (not the user) changes the selection. */
    boolean bLoading = false;

    public LabeledComboBox() {
        add(cb);
        cb.addActionListener(e -> {
            if (!bLoading)
                userChanged();
        });
    }

    JComponent valueComponent() {
        return cb;
    }

    void userChanged() {
        if (dbo != null)
            getValues();
        fire();
    }

    public ControlFactory getControlFactory() {
        return cf;
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (cb != null)
            cb.setFont(font);
        if (lblCaption != null)
            lblCaption.setFont(font);
    }

    public void setModel(String[] strs) {
        setItems(Arrays.asList((Object[]) strs));
    }

    void setItems(List<?> items) {
        bLoading = true;
        try {
            cb.setModel(new DefaultComboBoxModel<>(items.toArray()));
        } finally {
            bLoading = false;
        }
    }

    public String getSelectedItem() {
        Object o = cb.getSelectedItem();
        return o == null ? null : o.toString();
    }

    public void setSelectedItem(String str) {
        select(str);
    }

    /** Selects the item equal to o (or whose text is o); none when there is no such item. */
    void select(Object o) {
        bLoading = true;
        try {
            for (int i = 0; i < cb.getItemCount(); i++) {
                Object item = cb.getItemAt(i);
                if (Objects.equals(item, o) || (o != null && item != null && item.toString().equals(o.toString()))) {
                    cb.setSelectedIndex(i);
                    return;
                }
            }
            cb.setSelectedIndex(-1);
        } finally {
            bLoading = false;
        }
    }

    public void setValues() {
        if (dbo != null && column() != null)
            select(dbo.get(column()));
    }

    public void getValues() {
        if (dbo == null || column() == null || !bEditable)
            return;
        String str = getSelectedItem();
        if (!Objects.equals(str, dbo.get(column())))
            dbo.setByName(column(), str);
    }

    public String getValue() {
        return getSelectedItem();
    }
}
