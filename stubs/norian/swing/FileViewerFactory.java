// Stand-in for the host framework: picks a viewer component for a file by its kind: PDF pages,
// images, or text.
package norian.swing;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FileViewerFactory {

    private static final FileViewerFactory instance = new FileViewerFactory();

    public static FileViewerFactory getInstance() {
        return instance;
    }

    /** A component showing file, or null for a kind of file it cannot show. */
    public Component getViewer(File file) {
        if (file == null || !file.isFile())
            return null;
        String strName = file.getName().toLowerCase();
        if (strName.endsWith(".pdf"))
            return new norian.pdf.viewer.Viewer(file);
        if (strName.matches(".*\\.(png|gif|jpe?g)"))
            return new JScrollPane(new JLabel(new ImageIcon(file.getAbsolutePath())));
        if (strName.matches(".*\\.(txt|csv|xml|log)")) {
            try {
                JTextArea ta = new JTextArea(Files.readString(file.toPath(), StandardCharsets.UTF_8));
                ta.setEditable(false);
                ta.setCaretPosition(0);
                return new JScrollPane(ta);
            } catch (IOException ex) {
                throw new UncheckedIOException("Could not read " + file, ex);
            }
        }
        return null;
    }
}
