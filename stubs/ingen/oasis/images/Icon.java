// Stand-in for the host framework's icon library: a named icon at a size, from the resources beside
// this class ("o5:help" -> ingen/oasis/images/o5/help.png or .gif) when present, else a plain
// generated square of that size.
package ingen.oasis.images;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class Icon {

    private static final Map<String, ImageIcon> cache = new HashMap<>();

    public static synchronized ImageIcon getIcon(int nSize, String strName) {
        int size = Math.max(1, nSize);
        return cache.computeIfAbsent(size + ":" + strName, k -> load(size, strName));
    }

    private static ImageIcon load(int size, String strName) {
        String strPath = strName.replace(':', '/');
        for (String strExt : new String[] { "", ".png", ".gif" }) {
            if (strExt.isEmpty() && !strPath.contains("."))
                continue;
            URL url = Icon.class.getResource(strPath + strExt);
            if (url != null) {
                ImageIcon icon = new ImageIcon(url);
                if (icon.getIconWidth() == size && icon.getIconHeight() == size)
                    return icon;
                return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
            }
        }
        return generated(size, strName);
    }

    /** A square in a colour taken from the name, with the name's first letter. */
    private static ImageIcon generated(int size, String strName) {
        String strBase = strName.substring(strName.lastIndexOf(':') + 1);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((strBase.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, size - 1, size - 1);
        if (size >= 10 && !strBase.isEmpty()) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size * 2 / 3));
            FontMetrics fm = g.getFontMetrics();
            String str = strBase.substring(0, 1).toUpperCase();
            g.drawString(str, (size - fm.stringWidth(str)) / 2, (size - fm.getHeight()) / 2 + fm.getAscent());
        }
        g.dispose();
        return new ImageIcon(img, strName);
    }
}
