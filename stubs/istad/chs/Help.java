// Stand-in for the host framework: help. A web address opens in the browser; other topics are
// named in a message, as the host's help texts are not available.
package istad.chs;

import istad.swing.Answers;
import istad.swing.Message;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

public class Help {

    public static void showHelp(Component cmp, String strTopic) {
        if (strTopic != null && strTopic.matches("(?i)(https?|file):.*") && !Answers.isQuiet() && !GraphicsEnvironment.isHeadless()
                && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(strTopic));
                return;
            } catch (Exception ex) {
                Message.msg(cmp, "Could not open help " + strTopic, ex);
                return;
            }
        }
        Message.msg(cmp, "Help", "Help topic: " + (strTopic == null ? "(none)" : strTopic));
    }
}
