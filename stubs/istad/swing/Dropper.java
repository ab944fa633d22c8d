// Stand-in for the host framework: makes a panel a drop target for files (java.awt.dnd) and hands
// each dropped file, or dropped text, to process().
package istad.swing;

import istad.chs.Panel;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class Dropper {

    private final Panel pnl;

    public Dropper(Panel pnl) {
        this.pnl = pnl;
        addDropTarget(pnl);
    }

    /** Handles one dropped item: a File, or the dropped text. */
    public abstract void process(Object transferData) throws Exception;

    public void addDropTarget(Panel p) {
        if (p == null || GraphicsEnvironment.isHeadless() || p.getDropTarget() instanceof Target)
            return;
        p.setDropTarget(new Target(p));
    }

    private class Target extends DropTarget {
        Target(Panel p) {
            super(p, DnDConstants.ACTION_COPY_OR_MOVE, null, true);
            try {
                addDropTargetListener(new DropTargetAdapter() {
                    @Override
                    public void dragEnter(DropTargetDragEvent e) {
                        if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || e.isDataFlavorSupported(DataFlavor.stringFlavor))
                            e.acceptDrag(DnDConstants.ACTION_COPY);
                        else
                            e.rejectDrag();
                    }

                    @Override
                    public void drop(DropTargetDropEvent e) {
                        dropped(e);
                    }
                });
            } catch (java.util.TooManyListenersException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private void dropped(DropTargetDropEvent e) {
        List<Object> items = new ArrayList<>();
        try {
            Transferable t = e.getTransferable();
            if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                items.addAll((List<?>) t.getTransferData(DataFlavor.javaFileListFlavor));
            } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                String str = (String) t.getTransferData(DataFlavor.stringFlavor);
                // File managers on Linux drop a text/uri-list: one file: URI a line.
                for (String line : str.split("\\r?\\n")) {
                    if (line.startsWith("file:"))
                        items.add(new File(URI.create(line.trim())));
                }
                if (items.isEmpty())
                    items.add(str);
            } else {
                e.rejectDrop();
                return;
            }
            e.dropComplete(true);
        } catch (Exception ex) {
            e.dropComplete(false);
            Message.msg(pnl, "Could not read the drop", ex);
            return;
        }
        // Processed after the drop has finished, so dialogs it opens do not hold up the drag source.
        SwingUtilities.invokeLater(() -> {
            for (Object o : items) {
                try {
                    process(o);
                } catch (Exception ex) {
                    Message.msg(pnl, "Could not process drop", ex);
                }
            }
        });
    }
}
