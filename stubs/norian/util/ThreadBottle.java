// Stand-in for the host framework: a pool of worker threads that run queued Runnables in order.
package norian.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThreadBottle {

    private final String strName;
    private final Runnable[] working;
    private final LinkedList<Runnable> input = new LinkedList<>();
    private final List<Runnable> completed = new ArrayList<>();
    private boolean bAutoStop = true;
    private boolean bKeepCompleted = true;
    private boolean bStarted = false;
    private int nAlive = 0;

    public ThreadBottle(String strName, int nThreads) {
        this.strName = strName;
        this.working = new Runnable[Math.max(1, nThreads)];
    }

    /** Queues r; a started bottle whose workers stopped (auto stop) starts them again. */
    public synchronized void add(Runnable r) {
        input.add(r);
        if (bStarted && nAlive == 0)
            startWorkers();
        notifyAll();
    }

    /** How many queued Runnables no worker has taken yet. */
    public synchronized int getInputSize() {
        return input.size();
    }

    /** Logs what each worker is running. */
    public synchronized void logWorking() {
        Debug d = Debug.getInstance();
        d.log(strName + ": " + input.size() + " queued, " + nAlive + " workers");
        for (int i = 0; i < working.length; i++)
            if (working[i] != null)
                d.log(strName + " worker " + i + ": " + working[i]);
    }

    /** With true (the default), workers stop when the queue is empty. */
    public synchronized void setAutoStop(boolean b) {
        bAutoStop = b;
        notifyAll();
    }

    /** With true (the default), finished Runnables are kept. */
    public synchronized void setKeepCompletedWork(boolean b) {
        bKeepCompleted = b;
        if (!b)
            completed.clear();
    }

    public synchronized void start() {
        if (bStarted)
            return;
        bStarted = true;
        startWorkers();
    }

    private void startWorkers() {
        for (int i = 0; i < working.length; i++) {
            final int n = i;
            Thread t = new Thread(() -> work(n), strName + " " + (i + 1));
            t.setDaemon(true);
            nAlive++;
            t.start();
        }
    }

    private void work(int n) {
        while (true) {
            Runnable r;
            synchronized (this) {
                while (input.isEmpty()) {
                    if (bAutoStop) {
                        nAlive--;
                        return;
                    }
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        nAlive--;
                        return;
                    }
                }
                r = input.removeFirst();
                working[n] = r;
            }
            try {
                r.run();
            } catch (RuntimeException ex) {
                Debug.getInstance().log(ex);
            }
            synchronized (this) {
                working[n] = null;
                if (bKeepCompleted)
                    completed.add(r);
            }
        }
    }
}
