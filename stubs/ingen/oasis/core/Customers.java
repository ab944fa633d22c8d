// Stand-in for the host framework: the plainest listing of the host's customers (distributors) and
// representatives, the rows that features such as "E-Mail Price list(s)" work on. Its menu bar and
// popup come from Customers_Configuration.xml beside this class; the main window lists it.
package ingen.oasis.core;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class Customers extends Panel implements IPanelListing {

    private final UserContext context;
    private final WindowConfiguration wc;
    private final DefaultListModel<DBObject> model = new DefaultListModel<>();
    final JList<DBObject> list = new JList<>(model);

    public Customers(UserContext context) {
        this.context = context;
        wc = new WindowConfiguration(context, Customers.class, "Customers_Configuration.xml");
        setLayout(new BorderLayout());
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel, boolean focus) {
                return super.getListCellRendererComponent(l, (value instanceof CHSC_REPRESENTATIVES ? "Representative: " : "Customer: ") + value, index, sel, focus);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        int n = list.locationToIndex(e.getPoint());
        if (n >= 0 && !list.isSelectedIndex(n))
            list.setSelectedIndex(n);
        wc.newPopup(this, this).show(list, e.getX(), e.getY());
    }

    @Override
    public JMenuBar getNewMenuBar() {
        return wc.newMenuBar(this, this);
    }

    /** Every distributor, then every active representative, by display ID. */
    @Override
    public void CMDRefresh() {
        model.clear();
        try {
            for (CHSC_DISTRIBUTORS dist : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, 0))
                model.addElement(dist);
            for (CHSC_REPRESENTATIVES rep : CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, true))
                model.addElement(rep);
        } catch (SQLException ex) {
            Message.msg(this, "Could not list the customers", ex);
        }
    }

    @Override
    public DBObject[] getSelected() {
        return list.getSelectedValuesList().toArray(new DBObject[0]);
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void CMDClose() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null)
            w.dispose();
    }

    @Override
    public void CMDOpen() {
    }

    @Override
    public void CMDSave() {
    }

    @Override
    public void CMDDelete() {
    }

    @Override
    public void CMDPrint() {
    }

    @Override
    public void CMDPrintListing() {
    }

    @Override
    public void CMDPreferences() {
    }

    @Override
    public String getPreferencesTag() {
        return "Customers";
    }

    @Override
    public void setData(DBObject[] rows, String strContent) {
    }

    @Override
    public void setData(TableModel model, String strContent) {
    }

    @Override
    public void setPreferencesFlavor(String strTag, String strFlavor) {
    }

    /** The main window's entry for this listing. */
    static class Application implements IApplication {
        @Override
        public String getName() {
            return "Customers";
        }

        @Override
        public String getDisplayName() {
            return "Customers";
        }

        @Override
        public ImageIcon getIcon(int size) {
            return null;
        }

        @Override
        public boolean isBold() {
            return false;
        }

        @Override
        public boolean hasSecurity(UserContext context) {
            return true;
        }

        @Override
        public Panel getPanel() {
            return new Customers(UserLogin.getContext());
        }
    }
}
