// Stand-in for the host framework: the user's preferences, kept in a properties file (setting
// oasis.preferences, default ~/.oasis/preferences.properties). Components store their state:
// windows their bounds, toggles their selection, combo boxes their selected entry.
package istad.util;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;

public class Preferences {

    private static Properties props;
    private static File fileLoaded;

    private static File file() {
        String str = System.getProperty("oasis.preferences");
        return str != null ? new File(str) : new File(System.getProperty("user.home"), ".oasis/preferences.properties");
    }

    private static synchronized Properties props() {
        File f = file();
        if (props == null || !f.equals(fileLoaded)) {
            props = new Properties();
            fileLoaded = f;
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    props.load(in);
                } catch (IOException ex) {
                    Debug.log(ex);
                }
            }
        }
        return props;
    }

    private static synchronized void put(String strKey, String strValue) {
        Properties p = props();
        if (strValue == null)
            p.remove(strKey);
        else
            p.setProperty(strKey, strValue);
        File f = file();
        try {
            if (f.getParentFile() != null)
                f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                p.store(out, "OASIS user preferences");
            }
        } catch (IOException ex) {
            Debug.log(ex);
        }
    }

    /** The stored value, or null. */
    public static String get(String strKey) {
        return props().getProperty(strKey);
    }

    public static String get(String strKey, String strDefault) {
        return props().getProperty(strKey, strDefault);
    }

    public static int get(String strKey, int nDefault) {
        try {
            return Integer.parseInt(get(strKey, "" + nDefault).trim());
        } catch (NumberFormatException ex) {
            return nDefault;
        }
    }

    /** "true" or "false": the stored flag, or bDefault. */
    public static String get(String strKey, boolean bDefault) {
        return get(strKey, "" + bDefault);
    }

    /** Sets the toggle to the stored flag, or to bDefault; returns the flag. */
    public static String get(String strKey, JToggleButton tb, boolean bDefault) {
        String str = get(strKey, bDefault);
        tb.setSelected(Boolean.parseBoolean(str));
        return str;
    }

    /** Gives cmp its stored state (see the class comment); returns the stored value, or null. */
    public static String get(String strKey, Component cmp) {
        String str = get(strKey);
        if (str == null || cmp == null)
            return str;
        if (cmp instanceof AbstractButton b) {
            b.setSelected(Boolean.parseBoolean(str));
        } else if (cmp instanceof JComboBox<?> cb) {
            for (int i = 0; i < cb.getItemCount(); i++)
                if (str.equals(String.valueOf(cb.getItemAt(i))))
                    cb.setSelectedIndex(i);
        } else {
            String[] parts = str.split(",");
            try {
                if (parts.length == 4) {
                    int w = Integer.parseInt(parts[2].trim()), h = Integer.parseInt(parts[3].trim());
                    if (cmp instanceof Window)
                        cmp.setBounds(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), w, h);
                    else
                        cmp.setSize(w, h);
                }
            } catch (NumberFormatException ex) {
                // not a stored size
            }
        }
        return str;
    }

    public static void set(String strKey, String strValue) {
        put(strKey, strValue);
    }

    /** Stores cmp's state (see the class comment). */
    public static void set(String strKey, Component cmp) {
        if (cmp instanceof AbstractButton b)
            put(strKey, "" + b.isSelected());
        else if (cmp instanceof JComboBox<?> cb)
            put(strKey, cb.getSelectedItem() == null ? null : String.valueOf(cb.getSelectedItem()));
        else if (cmp != null)
            put(strKey, cmp.getX() + "," + cmp.getY() + "," + cmp.getWidth() + "," + cmp.getHeight());
    }

    public static void set(String strKey, int n) {
        put(strKey, "" + n);
    }

    public static void set(String strKey, boolean b) {
        put(strKey, "" + b);
    }
}
