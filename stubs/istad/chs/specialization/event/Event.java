// Stand-in for the host framework: an event the Broadcaster passes to its listeners; the source is
// what was broadcast.
package istad.chs.specialization.event;

import java.util.EventObject;

public class Event extends EventObject {

    public Event(Object source) {
        super(source);
    }
}
