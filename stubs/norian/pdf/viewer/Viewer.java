// Stand-in for the host framework: shows the pages of a PDF file (rendered with PDFBox) one under
// the other in a scroll pane.
package norian.pdf.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Viewer extends JComponent {

    public Viewer(File file) {
        setLayout(new BorderLayout());
        JPanel pnlPages = new JPanel();
        pnlPages.setLayout(new BoxLayout(pnlPages, BoxLayout.Y_AXIS));
        pnlPages.setBackground(Color.GRAY);
        try (PDDocument pdf = Loader.loadPDF(file)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                BufferedImage img = renderer.renderImageWithDPI(i, 96);
                JLabel lbl = new JLabel(new ImageIcon(img));
                lbl.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
                lbl.setAlignmentX(CENTER_ALIGNMENT);
                pnlPages.add(Box.createVerticalStrut(8));
                pnlPages.add(lbl);
            }
        } catch (Exception ex) {
            JLabel lbl = new JLabel("Cannot show " + file.getName() + ": " + ex.getMessage());
            lbl.setForeground(Color.WHITE);
            pnlPages.add(lbl);
        }
        JScrollPane sp = new JScrollPane(pnlPages);
        sp.getVerticalScrollBar().setUnitIncrement(24);
        add(sp, BorderLayout.CENTER);
    }
}
