// Stand-in for the host framework: the log (standard error, with the time).
package norian.util;

import java.util.Date;

public class Debug {

    private static final Debug instance = new Debug();

    public static Debug getInstance() {
        return instance;
    }

    public void log(Exception ex) {
        synchronized (System.err) {
            System.err.println(new Date() + " " + Thread.currentThread().getName() + ":");
            ex.printStackTrace();
        }
    }

    public void log(String str) {
        System.err.println(new Date() + " " + Thread.currentThread().getName() + ": " + str);
    }
}
