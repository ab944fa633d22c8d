// Stand-in for the host framework: an event a window broadcasts about a price list (e.g. "Save CMD").
package ingen.oasis.swing;

import istad.chs.Frame;
import istad.chs.specialization.event.Event;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

public class WindowEvent extends Event {

    private final Frame frame;
    private final CHSC_MANUFACTURER_PARTS_LIST list;
    private final String strCommand;

    /** frame: the window that sends it (the event's source). */
    public WindowEvent(Frame frame, CHSC_MANUFACTURER_PARTS_LIST list, String strCommand) {
        super(frame);
        this.frame = frame;
        this.list = list;
        this.strCommand = strCommand;
    }

    @Override
    public String toString() {
        return "WindowEvent[" + strCommand + ", " + (frame == null ? "" : frame.getTitle()) + ", " + list + "]";
    }
}
