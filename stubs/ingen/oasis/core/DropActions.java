// Stand-in for the host framework: the registered drop handlers. A dropped file is read as an o2o
// document and offered to each handler until one takes it.
package ingen.oasis.core;

import ingen.oasis.o2o.Routines;

import istad.chs.Panel;
import istad.chs.UserContext;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DropActions {

    private static final DropActions instance = new DropActions();

    private final List<IDropAction> actions = new CopyOnWriteArrayList<>();

    public static DropActions getInstance() {
        return instance;
    }

    public void addAction(IDropAction action) {
        actions.add(action);
    }

    /**
     * Offers the dropped data (a File, a list of files, or any other object) to the registered
     * actions; true when every dropped item was taken by one of them.
     */
    public boolean gotDropped(UserContext context, Panel pnl, Object oHint, Object o) throws Exception {
        if (o instanceof Collection<?> items) {
            boolean bAll = !items.isEmpty();
            for (Object item : items)
                bAll &= offer(context, pnl, oHint, item);
            return bAll;
        }
        return offer(context, pnl, oHint, o);
    }

    private boolean offer(UserContext context, Panel pnl, Object oHint, Object o) throws Exception {
        Object data = o;
        if (o instanceof File file) {
            data = Routines.getDocumentFactory().readDocument(file);
            if (data == null)
                return false;   // not an o2o document
        }
        for (IDropAction action : actions) {
            if (action.gotDropped(context, pnl, oHint, data))
                return true;
        }
        return false;
    }
}
