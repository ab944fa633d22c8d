// Stand-in for the host framework: modal questions with buttons. A queued Answers entry is the
// answer; quiet or headless, nothing is shown and the question counts as cancelled.
package istad.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Question {

    /** Button flags of question(Component, String, String, int): combine them, e.g. 14 = Yes, No, Cancel. */
    private static final int[] FLAGS = { 1, 2, 4, 8 };
    private static final String[] LABELS = { "Ok", "Yes", "No", "Cancel" };

    /** Asks with the buttons named by the flags in nButtons; returns the chosen button's flag (Cancel's, or 0, when closed). */
    public static int question(Component cmp, String strTitle, String strText, int nButtons) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < FLAGS.length; i++)
            if ((nButtons & FLAGS[i]) != 0)
                labels.add(LABELS[i]);
        if (labels.isEmpty()) {
            labels.add(LABELS[1]);
            labels.add(LABELS[2]);
        }
        int nClosed = (nButtons & 8) != 0 ? 8 : 0;
        Object o = ask(cmp, strTitle, strText, labels.toArray(new String[0]));
        if (o instanceof Number n)
            return n.intValue();
        for (int i = 0; i < LABELS.length; i++)
            if (LABELS[i].equalsIgnoreCase(String.valueOf(o)))
                return FLAGS[i];
        return nClosed;
    }

    public static String question(Component cmp, String strTitle, String strText, String strButton1, String strButton2, String strButton3) {
        Object o = ask(cmp, strTitle, strText, new String[] { strButton1, strButton2, strButton3 });
        return o == null ? null : o.toString();
    }

    public static String question(Component cmp, String strTitle, String strText, String strButton1, String strButton2) {
        Object o = ask(cmp, strTitle, strText, new String[] { strButton1, strButton2 });
        return o == null ? null : o.toString();
    }

    /** The queued answer, else the text of the button chosen in a modal dialog (null when closed, quiet or headless). */
    private static Object ask(Component cmp, String strTitle, String strText, String[] buttons) {
        Answers.record(strTitle + ": " + strText);
        if (Answers.hasNext())
            return Answers.next();
        if (!Message.isShowing())
            return null;
        int[] chosen = { JOptionPane.CLOSED_OPTION };
        Message.onEDT(() -> chosen[0] = JOptionPane.showOptionDialog(cmp, strText, strTitle, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]));
        return chosen[0] >= 0 && chosen[0] < buttons.length ? buttons[chosen[0]] : null;
    }
}
