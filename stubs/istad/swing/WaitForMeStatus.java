// Stand-in for the host framework: a long task that WaitForMe runs while it shows progress.
package istad.swing;

public interface WaitForMeStatus {

    /** Asks the task to stop; true when it will. */
    boolean cancel();

    void run();

    void setMonitor(WaitForMeMonitor monitor);
}
