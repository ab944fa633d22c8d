// Stand-in for the host framework: builds a window's menu bar, popup, toolbar, taskbar and content
// from its *_Configuration.xml (a resource beside the window's class).
//
// The form of every *_Configuration.xml (each section optional):
//   <window help="help URL or topic">
//     <menubar>
//       <menu text="File">
//         <item feature="feature.id" parameter="..." text="caption (optional)"/>
//         <item command="CMDSave" text="Save"/>
//         <separator/>
//         <menu text="Submenu"> ... </menu>
//       </menu>
//     </menubar>
//     <popup> items, separators and menus, as in a menu </popup>
//     <toolbar> items and separators </toolbar>
//     <taskbar> items (indent="n" optional), <label text="..."/>, <separator/> </taskbar>
//     <content>
//       <row><control name="Name"/><control name="Description"/></row>  a line of controls
//       <control name="Grid"/>                                           fills the free space
//       <tabs><tab title="Items"> rows, controls, tabs </tab></tabs>     fills the free space
//       (<tab title="Levels" scroll="true"> scrolls when its rows do not fit)
//     </content>
//   </window>
// A feature entry is looked up in the window's local ControlFactory first, then in the global
// FeatureRegistry, and runs FeatureWrapper.action; a command entry calls the named public no-arg
// CMD* method of the window's IPanelListing. In the taskbar a feature places its own component
// (FeatureWrapper.getComponent). Content places the named controls of the local ControlFactory.
package ingen.oasis.core;

import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.Frame;
import istad.chs.Panel;
import istad.chs.UserContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WindowConfiguration {

    private final String strName;
    private final Element root;
    private ControlFactory local;

    /** Reads strXMLName beside panelClass; a missing file is reported and gives empty bars. */
    public WindowConfiguration(UserContext context, Class<?> panelClass, String strXMLName) {
        strName = panelClass.getSimpleName() + "/" + strXMLName;
        URL url = panelClass.getResource(strXMLName);
        if (url == null) {
            report("window configuration " + strXMLName + " not found beside " + panelClass.getName());
            root = null;
        } else {
            root = readRoot(url, "window");
        }
    }

    /** The window's own features and controls (looked up before the global registry). */
    public void setLocalRegistry(ControlFactory cf) {
        this.local = cf;
    }

    /** The help attribute of the window, "" when there is none. */
    public String getHelpURL() {
        return root == null ? "" : root.getAttribute("help");
    }

    public JMenuBar newMenuBar(Panel source, Panel listing) {
        return menuBar(source, asListing(listing));
    }

    public JMenuBar newMenuBar(Frame source, Frame listing) {
        return menuBar(source, asListing(listing));
    }

    public JPopupMenu newPopup(Panel source, Panel listing) {
        return popup(source, asListing(listing));
    }

    public JPopupMenu newPopup(Frame source, Frame listing) {
        return popup(source, asListing(listing));
    }

    public JToolBar newToolbar(Panel source, Panel listing) {
        return toolbar(source, asListing(listing));
    }

    public JToolBar newToolbar(Frame source, Frame listing) {
        return toolbar(source, asListing(listing));
    }

    /** A vertical panel of the taskbar entries; features place their own components. */
    public Component newTaskbar(Component cmp, IPanelListing listing) {
        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.setOpaque(false);
        int nRow = 0;
        for (Element e : children(section("taskbar"))) {
            Component c = null;
            switch (e.getTagName()) {
                case "item" -> {
                    if (e.hasAttribute("feature")) {
                        String strParameter = attribute(e, "parameter");
                        FeatureWrapper fw = findFeature(e.getAttribute("feature"), strParameter);
                        int nIndent = e.hasAttribute("indent") ? Integer.parseInt(e.getAttribute("indent")) : 0;
                        if (fw != null)
                            c = fw.getComponent(cmp, strParameter, nIndent);
                    } else {
                        Entry en = entry(e, cmp, listing);
                        if (en != null)
                            c = button(en);
                    }
                }
                case "label" -> {
                    JLabel lbl = new JLabel(e.getAttribute("text"));
                    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
                    c = lbl;
                }
                case "separator" -> c = new JSeparator();
                default -> report("unknown taskbar entry <" + e.getTagName() + ">");
            }
            if (c != null)
                pnl.add(c, new GridBagConstraints(0, nRow++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
        }
        pnl.add(Box.createGlue(), new GridBagConstraints(0, nRow, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return pnl;
    }

    public Component newContent(Panel source, Panel listing) {
        return content();
    }

    public Component newContent(Frame source, Frame listing) {
        return content();
    }

    // ---- building -------------------------------------------------------------------------

    private record Entry(String text, ImageIcon icon, String toolTip, Consumer<Object> run) {
    }

    private static IPanelListing asListing(Object o) {
        return o instanceof IPanelListing ? (IPanelListing) o : null;
    }

    private JMenuBar menuBar(Component source, IPanelListing listing) {
        JMenuBar bar = new JMenuBar();
        for (Element e : children(section("menubar"))) {
            if (e.getTagName().equals("menu"))
                bar.add(menu(e, source, listing));
            else
                report("unknown menubar entry <" + e.getTagName() + ">");
        }
        return bar;
    }

    private JPopupMenu popup(Component source, IPanelListing listing) {
        JPopupMenu popup = new JPopupMenu();
        fillMenu(popup, section("popup"), source, listing);
        return popup;
    }

    private JMenu menu(Element e, Component source, IPanelListing listing) {
        JMenu menu = new JMenu(e.getAttribute("text"));
        fillMenu(menu, e, source, listing);
        return menu;
    }

    /** Adds the items, separators and submenus of e to a JMenu or JPopupMenu. */
    private void fillMenu(Container target, Element e, Component source, IPanelListing listing) {
        for (Element ch : children(e)) {
            switch (ch.getTagName()) {
                case "item" -> {
                    Entry en = entry(ch, source, listing);
                    if (en != null) {
                        JMenuItem mi = new JMenuItem(en.text(), en.icon());
                        mi.setToolTipText(en.toolTip());
                        mi.addActionListener(ev -> en.run().accept(ev.getSource()));
                        target.add(mi);
                    }
                }
                case "separator" -> target.add(new JPopupMenu.Separator());
                case "menu" -> target.add(menu(ch, source, listing));
                default -> report("unknown menu entry <" + ch.getTagName() + ">");
            }
        }
    }

    private JToolBar toolbar(Component source, IPanelListing listing) {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        for (Element e : children(section("toolbar"))) {
            switch (e.getTagName()) {
                case "item" -> {
                    Entry en = entry(e, source, listing);
                    if (en != null) {
                        JButton cmd = button(en);
                        cmd.setFocusable(false);
                        tb.add(cmd);
                    }
                }
                case "separator" -> tb.addSeparator();
                default -> report("unknown toolbar entry <" + e.getTagName() + ">");
            }
        }
        return tb;
    }

    private static JButton button(Entry en) {
        JButton cmd = new JButton(en.text(), en.icon());
        cmd.setToolTipText(en.toolTip());
        cmd.addActionListener(ev -> en.run().accept(ev.getSource()));
        return cmd;
    }

    /** The caption, icon, tip and action of a feature or command item; null (reported) when unknown. */
    private Entry entry(Element e, Component source, IPanelListing listing) {
        String strText = e.getAttribute("text");
        if (e.hasAttribute("feature")) {
            String strParameter = attribute(e, "parameter");
            FeatureWrapper fw = findFeature(e.getAttribute("feature"), strParameter);
            if (fw == null)
                return null;
            return new Entry(strText.isEmpty() ? fw.getText(strParameter) : strText, fw.getImage(strParameter),
                    fw.getToolTip(strParameter), src -> fw.action(new FeatureAction(src, source, listing, strParameter)));
        }
        if (e.hasAttribute("command")) {
            String strCommand = e.getAttribute("command");
            Method m = command(strCommand, listing);
            if (m == null)
                return null;
            return new Entry(strText.isEmpty() ? strCommand.replaceFirst("^CMD", "") : strText, null,
                    attribute(e, "tooltip"), src -> invoke(m, listing));
        }
        report("item without feature or command");
        return null;
    }

    private FeatureWrapper findFeature(String strID, String strParameter) {
        FeatureWrapper fw = local == null ? null : local.getFeature(strID);
        if (fw == null) {
            Feature f = FeatureRegistry.getInstance().getFeature(strID);
            if (f != null)
                fw = f.getImplementation(strParameter);
        }
        if (fw == null)
            report("feature " + strID + " is not registered");
        return fw;
    }

    private Method command(String strCommand, IPanelListing listing) {
        if (listing == null) {
            report("command " + strCommand + " needs a listing");
            return null;
        }
        try {
            return IPanelListing.class.getMethod(strCommand);
        } catch (NoSuchMethodException ex) {
            try {
                return listing.getClass().getMethod(strCommand);
            } catch (NoSuchMethodException ex2) {
                report(listing.getClass().getName() + " has no public method " + strCommand + "()");
                return null;
            }
        }
    }

    private static void invoke(Method m, IPanelListing listing) {
        try {
            m.invoke(listing);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException re)
                throw re;
            if (t instanceof Error err)
                throw err;
            throw new IllegalStateException(m.getName() + " failed", t);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(m.getName() + " is not accessible", ex);
        }
    }

    private Component content() {
        JPanel pnl = new JPanel(new GridBagLayout());
        fillContent(pnl, section("content"));
        return pnl;
    }

    /** Lays out rows (a line each), controls and tabs (filling the free space) top to bottom. */
    private void fillContent(JPanel pnl, Element e) {
        int nRow = 0;
        boolean bGrows = false;
        for (Element ch : children(e)) {
            Component c = null;
            boolean bFill = false;
            switch (ch.getTagName()) {
                case "row" -> {
                    JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
                    for (Element ctl : children(ch)) {
                        Component cc = ctl.getTagName().equals("label") ? new JLabel(ctl.getAttribute("text")) : control(ctl);
                        if (cc != null)
                            row.add(cc);
                    }
                    c = row;
                }
                case "control" -> {
                    c = control(ch);
                    bFill = true;
                }
                case "label" -> c = new JLabel(ch.getAttribute("text"));
                case "tabs" -> {
                    JTabbedPane tabs = new JTabbedPane();
                    for (Element tab : children(ch)) {
                        // a tab of one control is that control, so it is shown and hidden with the tab
                        List<Element> inTab = children(tab);
                        Component cOnly = inTab.size() == 1 && inTab.get(0).getTagName().equals("control")
                                && !"true".equals(tab.getAttribute("scroll")) ? control(inTab.get(0)) : null;
                        if (cOnly != null) {
                            tabs.addTab(tab.getAttribute("title"), cOnly);
                            continue;
                        }
                        JPanel pnlTab = new JPanel(new GridBagLayout());
                        fillContent(pnlTab, tab);
                        tabs.addTab(tab.getAttribute("title"), "true".equals(tab.getAttribute("scroll")) ? scroll(pnlTab) : pnlTab);
                    }
                    c = tabs;
                    bFill = true;
                }
                default -> report("unknown content entry <" + ch.getTagName() + ">");
            }
            if (c == null)
                continue;
            bGrows |= bFill;
            pnl.add(c, new GridBagConstraints(0, nRow++, 1, 1, 1, bFill ? 1 : 0, GridBagConstraints.NORTHWEST,
                    bFill ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        }
        if (!bGrows)
            pnl.add(Box.createGlue(), new GridBagConstraints(0, nRow, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /** A tab's panel in a scroll pane (<tab scroll="true">), for content taller or wider than the window. */
    private static Component scroll(JPanel pnlTab) {
        javax.swing.JScrollPane sp = new javax.swing.JScrollPane(pnlTab);
        sp.setBorder(null);
        sp.getVerticalScrollBar().setUnitIncrement(16);
        return sp;
    }

    /** The local ControlFactory's control named by a <control name="..."/> entry, or null (reported). */
    private Component control(Element e) {
        String strControl = e.getAttribute("name");
        Object o = local == null ? null : local.getControl(strControl);
        if (o instanceof Component c) {
            if (c instanceof JComponent jc)
                jc.setAlignmentX(Component.LEFT_ALIGNMENT);
            return c;
        }
        report("control " + strControl + " not found");
        return null;
    }

    // ---- XML ------------------------------------------------------------------------------------

    private Element section(String strSection) {
        if (root != null)
            for (Element e : children(root))
                if (e.getTagName().equals(strSection))
                    return e;
        return null;
    }

    private static String attribute(Element e, String strName) {
        return e.hasAttribute(strName) ? e.getAttribute(strName) : null;
    }

    private void report(String str) {
        System.err.println("WindowConfiguration " + strName + ": " + str);
    }

    /** Parses url; throws IllegalArgumentException when it is unreadable or its root is not strRoot. */
    static Element readRoot(URL url, String strRoot) {
        try (InputStream in = url.openStream()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
            if (!root.getTagName().equals(strRoot))
                throw new IllegalArgumentException(url + ": root element is <" + root.getTagName() + ">, not <" + strRoot + ">");
            return root;
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalArgumentException("Cannot read " + url + ": " + ex.getMessage(), ex);
        }
    }

    /** The child elements of e (none when e is null). */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        if (e != null)
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element ch)
                    list.add(ch);
        return list;
    }
}
