// Stand-in for the host framework: a component that hears Broadcaster events.
package istad.chs.specialization.event;

public interface EventListener {

    void event(Event event);
}
