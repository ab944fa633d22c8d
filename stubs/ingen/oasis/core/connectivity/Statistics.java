// Stand-in for the host framework: counts the calls made to remote systems, per name, in memory.
package ingen.oasis.core.connectivity;

import istad.chs.UserContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class Statistics {

    static final int CALLS = 0, SUCCESS = 1, NO_DATA = 2, EXCEPTION = 3;

    private static final Statistics instance = new Statistics();

    private final Map<String, int[]> counts = new LinkedHashMap<>();

    public static Statistics getInstance() {
        return instance;
    }

    /** Counts a new call named strClass.strMethod (strDetail: what it is for, e.g. a manufacturer id). */
    public CallTracker startNewCall(UserContext context, String strClass, String strMethod, String strDetail) {
        String strName = strClass + "." + strMethod;
        count(strName, CALLS);
        return new CallTracker(this, strName, strDetail);
    }

    synchronized void count(String strName, int nSlot) {
        counts.computeIfAbsent(strName, k -> new int[4])[nSlot]++;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        counts.forEach((k, n) -> sb.append(k).append(": ").append(n[CALLS]).append(" calls, ").append(n[SUCCESS])
                .append(" ok, ").append(n[NO_DATA]).append(" no data, ").append(n[EXCEPTION]).append(" failed\n"));
        return sb.toString();
    }
}
