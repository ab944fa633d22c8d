// Stand-in for the host framework: the attachment panel of a price list. Lists the rows of
// CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS for the list; Add reads a file (file chooser), Open
// writes it to a temporary file and opens it (a note is shown as text), Remove drops it; save()
// writes the additions and removals.
package ingen.oasis.swing.attachments;

import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Answers;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

class AttachmentPanel extends JPanel implements IAttachmentPanel {

    static final String TABLE = "CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS";

    /** One attachment; idn is null until it is saved, data is read on first open. */
    static final class Row {
        Integer idn;
        String strFile, strDescription, strNote, strUser;
        Timestamp created;
        byte[] data;
    }

    UserContext context;
    CHSC_MANUFACTURER_PARTS_LIST list;
    ControlFactory cf;
    boolean bReadOnly = false;
    boolean bDirty = false;
    final List<Row> rows = new ArrayList<>();
    final List<Integer> removed = new ArrayList<>();

    final DefaultTableModel model = new DefaultTableModel(new Object[] { "File", "Description", "Added By", "Added On" }, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    final JTable table = new JTable(model);
    final JButton cmdAdd = new JButton("Add...");
    final JButton cmdOpen = new JButton("Open");
    final JButton cmdRemove = new JButton("Remove");

    AttachmentPanel() {
        super(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    open();
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlButtons.add(cmdAdd);
        pnlButtons.add(cmdOpen);
        pnlButtons.add(cmdRemove);
        add(pnlButtons, BorderLayout.SOUTH);
        cmdAdd.addActionListener(e -> add());
        cmdOpen.addActionListener(e -> open());
        cmdRemove.addActionListener(e -> remove());
    }

    // ------------------------------------------------------------------ IAttachmentPanel

    public void setup(UserContext context, Object oOwner, CHSC_MANUFACTURER_PARTS_LIST list, boolean bReadOnly) throws SQLException {
        this.context = context;
        this.list = list;
        setReadOnly(bReadOnly);
        rows.clear();
        removed.clear();
        bDirty = false;
        if (context != null && list != null && list.getValue("DBID") != null && list.getValue("PARTSLISTIDN") != null) {
            String sql = "SELECT ATTACHMENTIDN, FILENAME, DESCRIPTION, NOTE, CREATEUSERID, CREATEDATE FROM " + TABLE
                    + " WHERE DBID = ? AND PARTSLISTIDN = ? ORDER BY ATTACHMENTIDN";
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(sql)) {
                ps.setObject(1, list.getValue("DBID"));
                ps.setObject(2, list.getValue("PARTSLISTIDN"));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Row r = new Row();
                        r.idn = rs.getInt(1);
                        r.strFile = rs.getString(2);
                        r.strDescription = rs.getString(3);
                        r.strNote = rs.getString(4);
                        r.strUser = rs.getString(5);
                        r.created = rs.getTimestamp(6);
                        rows.add(r);
                    }
                }
            }
        }
        refresh();
    }

    public boolean isDirty() {
        return bDirty;
    }

    public void save() throws SQLException {
        if (!bDirty || context == null || list == null)
            return;
        Connection conn = context.getAnyConnection();
        // A rollback of the transaction leaves the additions and removals unsaved again.
        List<Integer> removedBefore = new ArrayList<>(removed);
        List<Row> added = rows.stream().filter(r -> r.idn == null).toList();
        DBObject.onRollback(conn, () -> {
            removed.clear();
            removed.addAll(removedBefore);
            added.forEach(r -> r.idn = null);
            bDirty = true;
        });
        Object dbid = list.getValue("DBID"), idnList = list.getValue("PARTSLISTIDN");
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + TABLE + " WHERE DBID = ? AND PARTSLISTIDN = ? AND ATTACHMENTIDN = ?")) {
            for (Integer idn : removed) {
                ps.setObject(1, dbid);
                ps.setObject(2, idnList);
                ps.setInt(3, idn);
                ps.executeUpdate();
            }
        }
        removed.clear();
        String sql = "INSERT INTO " + TABLE + " (DBID, PARTSLISTIDN, ATTACHMENTIDN, FILENAME, DESCRIPTION, NOTE, ATTACHMENT,"
                + " CREATEUSERID, CREATEDATE, UPDATEUSERID, UPDATEDATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)";
        for (Row r : rows) {
            if (r.idn != null)
                continue;
            int idn;
            try (PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(MAX(ATTACHMENTIDN), 0) + 1 FROM " + TABLE + " WHERE DBID = ? AND PARTSLISTIDN = ?")) {
                ps.setObject(1, dbid);
                ps.setObject(2, idnList);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    idn = rs.getInt(1);
                }
            }
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setObject(1, dbid);
                ps.setObject(2, idnList);
                ps.setInt(3, idn);
                ps.setString(4, r.strFile);
                ps.setString(5, r.strDescription);
                ps.setString(6, r.strNote);
                ps.setBytes(7, r.data);
                ps.setString(8, r.strUser);
                ps.setString(9, r.strUser);
                ps.executeUpdate();
            }
            r.idn = idn;
        }
        bDirty = false;
    }

    // ------------------------------------------------------------------ actions

    void setReadOnly(boolean b) {
        bReadOnly = b;
        cmdAdd.setVisible(!b);
        cmdRemove.setVisible(!b);
    }

    void refresh() {
        model.setRowCount(0);
        for (Row r : rows)
            model.addRow(new Object[] { r.strFile, r.strDescription, r.strUser, r.created });
    }

    Row selected() {
        int n = table.getSelectedRow();
        return n < 0 ? null : rows.get(table.convertRowIndexToModel(n));
    }

    /** The file to attach: a queued answer, nothing when quiet, else a file chooser. */
    File chooseFile() {
        if (Answers.hasNext())
            return (File) Answers.next();
        if (Answers.isQuiet() || GraphicsEnvironment.isHeadless())
            return null;
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Attach file");
        return fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
    }

    void add() {
        if (bReadOnly)
            return;
        File f = chooseFile();
        if (f == null)
            return;
        try {
            Row r = new Row();
            r.data = Files.readAllBytes(f.toPath());
            r.strFile = f.getName();
            r.strDescription = f.getName();
            r.strUser = context == null ? null : context.getUser();
            rows.add(r);
            bDirty = true;
            refresh();
        } catch (Exception ex) {
            Message.msg(this, "Error attaching file", ex);
        }
    }

    /** A note is shown as text; a file is written to a temporary file and opened. */
    void open() {
        Row r = selected();
        if (r == null)
            return;
        try {
            if (r.data == null && r.idn != null && context != null) {
                try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                        "SELECT ATTACHMENT FROM " + TABLE + " WHERE DBID = ? AND PARTSLISTIDN = ? AND ATTACHMENTIDN = ?")) {
                    ps.setObject(1, list.getValue("DBID"));
                    ps.setObject(2, list.getValue("PARTSLISTIDN"));
                    ps.setInt(3, r.idn);
                    try (ResultSet rs = ps.executeQuery()) {
                        if (rs.next())
                            r.data = rs.getBytes(1);
                    }
                }
            }
            if (r.data == null || r.data.length == 0) {
                Message.msg(this, r.strDescription == null ? "Note" : r.strDescription, r.strNote == null ? "" : r.strNote);
                return;
            }
            String strName = r.strFile == null ? "attachment" : new File(r.strFile).getName();
            int nDot = strName.lastIndexOf('.');
            File f = Files.createTempFile(nDot > 0 ? strName.substring(0, nDot) + "_" : "attachment_", nDot > 0 ? strName.substring(nDot) : ".bin").toFile();
            f.deleteOnExit();
            Files.write(f.toPath(), r.data);
            if (!Answers.isQuiet() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                try {
                    Desktop.getDesktop().open(f);
                    return;
                } catch (java.io.IOException ex) {
                    // no application for the file type: say where it is instead
                }
            }
            Message.msg(this, "Attachment", "Attachment " + r.strFile + " written to " + f.getAbsolutePath());
        } catch (Exception ex) {
            Message.msg(this, "Error opening attachment", ex);
        }
    }

    void remove() {
        Row r = selected();
        if (r == null || bReadOnly)
            return;
        String strRC = Question.question(this, "Remove attachment?", "Remove attachment '" + r.strFile + "'?", "Remove", "Cancel");
        if (!"Remove".equals(strRC))
            return;
        if (r.idn != null)
            removed.add(r.idn);
        rows.remove(r);
        bDirty = true;
        refresh();
    }

    // ------------------------------------------------------------------ IControl

    public void adjust() {
        revalidate();
    }

    /** The panel is bound by setup, which also has the session. */
    public void bind(DBObject dbo) {
    }

    /** Changes are kept until save. */
    public void commit() {
    }

    /** Selects the next attachment whose file name or description holds the text; the hint is its row. */
    public Object doFind(String strFind, int nP, Object oHint) {
        int nStart = oHint instanceof Integer ? (Integer) oHint + 1 : 0;
        for (int i = nStart; i < rows.size(); i++) {
            Row r = rows.get(i);
            String str = (r.strFile + " " + r.strDescription).toUpperCase();
            if (strFind != null && str.contains(strFind.toUpperCase())) {
                table.getSelectionModel().setSelectionInterval(i, i);
                return i;
            }
        }
        return oHint;
    }

    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (Row r : rows)
            sb.append(sb.length() == 0 ? "" : ", ").append(r.strFile);
        return sb.toString();
    }

    /** Changes are written by save, not into the list row. */
    public void getValues() {
    }

    public boolean isDataValid() {
        return true;
    }

    public void setCaption(String strCaption) {
        setBorder(strCaption == null || strCaption.isEmpty() ? null : BorderFactory.createTitledBorder(strCaption));
    }

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    public void setEditable(int nEditable) {
        setReadOnly(nEditable <= 0);
    }

    public void setParameters(String strParameters) {
    }

    /** The rows are loaded by setup. */
    public void setValues() {
    }

    public void setup(String strCaption, String strFieldName) {
        setCaption(strCaption);
    }
}
