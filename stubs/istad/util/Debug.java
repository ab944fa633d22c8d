// Stand-in for the host framework: the error log (standard error, with the time).
package istad.util;

public class Debug {

    public static void log(Exception ex) {
        synchronized (System.err) {
            System.err.println(new java.util.Date() + " " + Thread.currentThread().getName() + ":");
            ex.printStackTrace();
        }
    }
}
