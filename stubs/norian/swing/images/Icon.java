// Stand-in for the host framework's image library (not available): draws a plain icon of the asked
// size, a coloured tile with the first letter of the icon's name ("o5:help" -> "H").
package norian.swing.images;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class Icon {

    private static final Map<String, ImageIcon> cache = new HashMap<>();

    public static synchronized ImageIcon getIcon(int nSize, String strName) {
        int size = Math.max(8, nSize);
        String strBase = strName == null ? "?" : strName.substring(strName.indexOf(':') + 1);
        return cache.computeIfAbsent(size + "/" + strBase, k -> draw(size, strBase));
    }

    private static ImageIcon draw(int size, String strBase) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        float hue = (strBase.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.75f));
        g.fillRoundRect(1, 1, size - 2, size - 2, size / 3, size / 3);
        String strLetter = strBase.isEmpty() ? "?" : strBase.substring(0, 1).toUpperCase();
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(6, size * 2 / 3)));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(strLetter, (size - fm.stringWidth(strLetter)) / 2, (size - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        return new ImageIcon(img, strBase);
    }
}
