// Stand-in for the host framework: a captioned date field (yyyy-MM-dd; M/d/yyyy is read too).
package istad.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LabeledDateField extends TextBox {

    public LabeledDateField() {
        super(false);
        field.setColumns(10);
        field.setToolTipText("yyyy-mm-dd");
    }

    /** The date shown, or null when blank or not a date. */
    public Date getDateValue() {
        String str = text().trim();
        if (str.isEmpty())
            return null;
        for (String strFormat : new String[] { "yyyy-MM-dd", "M/d/yyyy" }) {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
            sdf.setLenient(false);
            try {
                return sdf.parse(str);
            } catch (ParseException ex) {
                // try the next form
            }
        }
        return null;
    }

    public void setCaption(String str) {
        caption(str);
    }

    public void setValue(Date date) {
        text(date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date));
    }
}
