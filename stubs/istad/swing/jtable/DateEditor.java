// Stand-in for the host framework: cell editor and renderer for dates (yyyy-MM-dd; also reads MM/dd/yyyy; the edited value is a Date).
package istad.swing.jtable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("serial")
public class DateEditor extends TextEditor {
    private static final String[] FORMATS = { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy", "MM/dd/yy" };

    @Override
    protected String format(Object value) {
        if (value instanceof String) {
            try {
                return super.format(parse((String) value));
            } catch (ParseException ex) {
                return (String) value;
            }
        }
        return super.format(value);
    }

    @Override
    protected Object parse(String str) throws ParseException {
        if (str == null || str.trim().isEmpty()) return null;
        String s = str.trim();
        for (String f : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(f);
            sdf.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = sdf.parse(s, pos);
            if (d != null && (pos.getIndex() == s.length() || f.equals("yyyy-MM-dd") && s.charAt(pos.getIndex()) == ' ')) return d;
        }
        throw new ParseException("Not a date: " + str, 0);
    }
}
