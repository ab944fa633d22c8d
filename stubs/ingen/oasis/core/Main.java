// Stand-in for the host framework: the start class. Signs in, boots the pricing module and shows the
// applications the user may open; each opens its panel in a window with the panel's menus and toolbar.
package ingen.oasis.core;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class Main {

    public static void main(String[] args) {
        UserContext context;
        try {
            context = UserLogin.login();
        } catch (SQLException ex) {
            Message.msg(null, "Could not sign in", ex);
            System.exit(1);
            return;
        }
        BootSequence bs = new BootSequence();
        new ingen.oasis.pricing.Boot().registerFeatures(bs);
        SwingUtilities.invokeLater(() -> showApplications(context, bs));
    }

    /** The "Oasis" window: the registered applications the user holds the rights for. */
    static JFrame showApplications(UserContext context, BootSequence bs) {
        DefaultListModel<IApplication> model = new DefaultListModel<>();
        for (IApplication app : bs.getApplications())
            if (app.hasSecurity(context))
                model.addElement(app);
        model.addElement(new Customers.Application()); // the host's own listing of customers and representatives
        JList<IApplication> list = new JList<>(model);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel, boolean focus) {
                super.getListCellRendererComponent(l, value, index, sel, focus);
                IApplication app = (IApplication) value;
                setText(app.getDisplayName());
                setIcon(app.getIcon(32));
                setFont(getFont().deriveFont(app.isBold() ? Font.BOLD : Font.PLAIN));
                return this;
            }
        });
        if (!model.isEmpty())
            list.setSelectedIndex(0);
        JFrame frame = new JFrame("Oasis");
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedValue() != null)
                    open(frame, list.getSelectedValue());
            }
        });
        JButton cmdOpen = new JButton("Open");
        cmdOpen.addActionListener(e -> {
            if (list.getSelectedValue() != null)
                open(frame, list.getSelectedValue());
        });
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdOpen);
        JLabel lblUser = new JLabel("Signed in as " + context.getUser() + " (" + context.getAssignedTerritory() + ")");
        lblUser.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        frame.add(lblUser, BorderLayout.NORTH);
        frame.add(new JScrollPane(list), BorderLayout.CENTER);
        frame.add(pnlButtons, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                UserLogin.logout();
            }
        });
        frame.setSize(360, 320);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    /** Opens the application's panel in a window of its own and refreshes its listing. */
    static void open(Component parent, IApplication app) {
        try {
            Panel pnl = app.getPanel();
            JFrame frame = new JFrame(app.getDisplayName());
            ImageIcon icon = app.getIcon(32);
            if (icon != null)
                frame.setIconImage(icon.getImage());
            frame.setJMenuBar(pnl.getNewMenuBar());
            JToolBar toolbar = pnl.getNewToolBar();
            if (toolbar != null)
                frame.add(toolbar, BorderLayout.NORTH);
            frame.add(pnl, BorderLayout.CENTER);
            JPopupMenu popup = pnl.getNewPopup();
            if (popup != null) {
                // A right-click anywhere in the panel (also on parts it adds later) shows its popup.
                AWTEventListener rightClick = ev -> {
                    MouseEvent me = (MouseEvent) ev;
                    if (me.isPopupTrigger() && SwingUtilities.isDescendingFrom(me.getComponent(), pnl))
                        popup.show(me.getComponent(), me.getX(), me.getY());
                };
                Toolkit.getDefaultToolkit().addAWTEventListener(rightClick, AWTEvent.MOUSE_EVENT_MASK);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(rightClick);
                    }
                });
            }
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setSize(1000, 700);
            frame.setLocationByPlatform(true);
            frame.setVisible(true);
            if (pnl instanceof IPanelListing listing)
                listing.CMDRefresh();
        } catch (RuntimeException ex) {
            Message.msg(parent, "Could not open " + app.getDisplayName(), ex);
        }
    }
}
