// Stand-in for the host framework: queue of answers for stand-in dialogs, so tests never block on one.
package istad.swing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Answers {
    private static final LinkedList<Object> queue = new LinkedList<>();
    private static final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean quiet = Boolean.getBoolean("oasis.quiet");

    /** Queues the answer the next stand-in dialog returns (null is a valid answer: cancel). */
    public static synchronized void add(Object answer) {
        queue.add(answer);
    }

    public static synchronized boolean hasNext() {
        return !queue.isEmpty();
    }

    public static synchronized Object next() {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    public static boolean isQuiet() {
        return quiet;
    }

    public static void setQuiet(boolean q) {
        quiet = q;
    }

    /** Every message and question text shown so far. */
    public static List<String> messages() {
        return shown;
    }

    /** Forgets the queued answers and the messages shown. */
    public static synchronized void clear() {
        queue.clear();
        shown.clear();
    }

    static void record(String text) {
        shown.add(text);
    }
}
