// Stand-in for the host framework: passes broadcast events to every registered component that is an
// EventListener, on the event dispatch thread. Components are held weakly, so one never removed
// does not stay in memory.
package istad.chs.specialization.event;

import java.awt.Component;
import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Broadcaster {

    private static final List<WeakReference<Component>> listeners = new ArrayList<>();

    public static synchronized void addListener(Component cmp) {
        listeners.removeIf(r -> r.get() == null || r.get() == cmp);
        listeners.add(new WeakReference<>(cmp));
    }

    public static synchronized void removeListener(Component cmp) {
        listeners.removeIf(r -> r.get() == null || r.get() == cmp);
    }

    public static void broadcast(ingen.oasis.swing.WindowEvent we) {
        Object o = we;
        Event event = o instanceof Event e ? e : new Event(we);
        List<EventListener> targets = new ArrayList<>();
        synchronized (Broadcaster.class) {
            for (WeakReference<Component> r : listeners)
                if (r.get() instanceof EventListener l)
                    targets.add(l);
        }
        Runnable deliver = () -> targets.forEach(l -> l.event(event));
        if (EventQueue.isDispatchThread())
            deliver.run();
        else
            EventQueue.invokeLater(deliver);
    }
}
