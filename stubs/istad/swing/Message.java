// Stand-in for the host framework: modal message boxes (recorded in Answers.messages(); not shown when quiet or headless).
package istad.swing;

import istad.util.Debug;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Message {

    public static void msg(Component cmp, String strTitle, Exception ex) {
        if (ex != null)
            Debug.log(ex);
        String strText = ex == null ? "" : ex.getMessage() != null ? ex.getMessage() : ex.toString();
        show(cmp, strTitle, strText, JOptionPane.ERROR_MESSAGE);
    }

    public static void msg(Component cmp, String strTitle, String strText) {
        show(cmp, strTitle, strText, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void msg(Component cmp, String strText) {
        Answers.record(strText);
        if (!isShowing())
            return;
        onEDT(() -> JOptionPane.showMessageDialog(cmp, strText));
    }

    private static void show(Component cmp, String strTitle, String strText, int nType) {
        Answers.record(strTitle + ": " + strText);
        if (!isShowing())
            return;
        onEDT(() -> JOptionPane.showMessageDialog(cmp, strText, strTitle, nType));
    }

    /** False when dialogs must not appear (tests set Answers quiet; no display). */
    static boolean isShowing() {
        return !Answers.isQuiet() && !GraphicsEnvironment.isHeadless();
    }

    /** Runs r on the event dispatch thread and waits for it. */
    public static void onEDT(Runnable r) {
        if (EventQueue.isDispatchThread()) {
            r.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(r);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException ex) {
            throw new IllegalStateException(ex.getCause());
        }
    }
}
