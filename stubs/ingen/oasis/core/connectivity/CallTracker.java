// Stand-in for the host framework: one remote call counted by Statistics; records how it ended.
package ingen.oasis.core.connectivity;

public class CallTracker {

    private final Statistics stats;
    private final String strName;
    private final String strDetail;
    private final long nStart = System.currentTimeMillis();

    CallTracker(Statistics stats, String strName, String strDetail) {
        this.stats = stats;
        this.strName = strName;
        this.strDetail = strDetail;
    }

    public void success() {
        stats.count(strName, Statistics.SUCCESS);
    }

    public void noData() {
        stats.count(strName, Statistics.NO_DATA);
    }

    public void exception(Exception ex) {
        stats.count(strName, Statistics.EXCEPTION);
        System.err.println("Remote call " + this + " failed: " + ex);
    }

    @Override
    public String toString() {
        return strName + "(" + strDetail + ") after " + (System.currentTimeMillis() - nStart) + " ms";
    }
}
