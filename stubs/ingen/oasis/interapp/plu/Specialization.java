// Stand-in for the host framework: a manufacturer's remote price source. The remote systems can't be had,
// so a manufacturer is "synchronized" when the folder named by the setting oasis.pricefiles holds its price
// file <MANUFACTURERID>.csv (part number, description, book price, level 1..15 prices); updates copy that
// file into the manufacturer's active price list.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Specialization {

    private static final String TABLE = "CHSC_MANUFACTURERPARTSLISTDATA";
    private final String strManufacturerID;
    private final File file;

    private Specialization(String strManufacturerID, File file) {
        this.strManufacturerID = strManufacturerID;
        this.file = file;
    }

    /** The manufacturer's price source, or null when the manufacturer has no price file. */
    public static Specialization getManufacturerSpecialization(UserContext context, String strManufacturerID) {
        String strDir = System.getProperty("oasis.pricefiles");
        if (strDir == null || strManufacturerID == null || strManufacturerID.trim().isEmpty())
            return null;
        String id = strManufacturerID.trim();
        File f = new File(strDir, id + ".csv");
        if (!f.isFile())
            f = new File(strDir, id.toUpperCase() + ".csv");
        return f.isFile() ? new Specialization(id, f) : null;
    }

    /** Copies the whole price file into the manufacturer's active orders list and says how many rows. */
    public void updatePricing(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg) {
        try {
            CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, context.getAssignedTerritoryID());
            if (list == null) {
                Message.msg(cmp, "No active price list", "Manufacturer " + mfg.getManufacturerName()
                        + " has no active orders price list to update from " + file + ".");
                return;
            }
            int nAdded = 0, nUpdated = 0;
            for (String[] row : readFile()) {
                if (write(context, list, row))
                    nAdded++;
                else
                    nUpdated++;
            }
            context.commit();
            PriceList.getInstance().clearCacheAll(context);
            Message.msg(cmp, "Pricing updated", "Price list " + list.getName() + " of " + mfg.getManufacturerName() + ": "
                    + nUpdated + " rows updated, " + nAdded + " rows added from " + file + ".");
        } catch (Exception ex) {
            Message.msg(cmp, "Error updating pricing from " + file, ex);
        }
    }

    /** Updates one part of the lookup's price list from the file; true when the file has the part. */
    public boolean updatePricing(PriceListContext plc, String strPartNumber) {
        return updateOne(plc, strPartNumber);
    }

    /** The file's part numbers are the manufacturer's own, so this updates the part the same way. */
    public void updatePricingForMFGPart(PriceListContext plc, String strMFGPart) {
        updateOne(plc, strMFGPart);
    }

    /** True when the price file is not newer than the last update of the lookup's price list. */
    public boolean isSynchronized(PriceListContext plc) {
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        if (list == null)
            return false;
        try (PreparedStatement ps = plc.getContext().getAnyConnection().prepareStatement(
                "SELECT MAX(UPDATEDATE) FROM " + TABLE + " WHERE DBID = ? AND PARTSLISTIDN = ?")) {
            ps.setString(1, list.getDBID());
            ps.setInt(2, list.getPartsListIDN());
            try (ResultSet rs = ps.executeQuery()) {
                Timestamp ts = rs.next() ? rs.getTimestamp(1) : null;
                return ts != null && file.lastModified() <= ts.getTime();
            }
        } catch (SQLException ex) {
            plc.addMessage("Could not read the last update of " + list.getName() + ": " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        return "price file " + file + " of manufacturer " + strManufacturerID;
    }

    private boolean updateOne(PriceListContext plc, String strPart) {
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        if (list == null || strPart == null || strPart.trim().isEmpty())
            return false;
        String strWanted = Util.normalizePart(strPart.trim());
        try {
            for (String[] row : readFile()) {
                if (strWanted != null && strWanted.equals(Util.normalizePart(row[0]))) {
                    boolean bAdded = write(plc.getContext(), list, row);
                    plc.getContext().commit();
                    plc.addMessage("  : " + (bAdded ? "added " : "updated ") + row[0] + " from " + file);
                    return true;
                }
            }
            plc.addMessage("  : " + strPart + " is not in " + file);
            return false;
        } catch (IOException | SQLException ex) {
            throw new IllegalStateException("Could not update " + strPart + " from " + file, ex);
        }
    }

    /** Updates the row of the part in the list, or inserts it; true when it was inserted. */
    private boolean write(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, String[] row) throws SQLException {
        String strPart = row[0];
        Date now = context.getDBTime();
        List<String> cols = new ArrayList<>(List.of("DESCRIPTION", "BOOKPRICE"));
        List<Object> vals = new ArrayList<>();
        vals.add(row.length > 1 ? row[1].trim() : null);
        vals.add(row.length > 2 ? DBObject.toBigDecimal(row[2]) : null);
        for (int n = 1; n <= 15 && n + 2 < row.length; n++) {
            cols.add("LEVEL" + n + "PRICE");
            vals.add(DBObject.toBigDecimal(row[n + 2]));
        }
        cols.add("PARTNUMBERNORMALIZED");
        vals.add(Util.normalizePart(strPart));
        cols.add("UPDATEUSERID");
        vals.add(context.getUser());
        cols.add("UPDATEDATE");
        vals.add(new Timestamp(now.getTime()));
        if (list.getEffectiveEnd() != null) {
            cols.add("EFFECTIVEEND");
            vals.add(new Timestamp(list.getEffectiveEnd().getTime()));
        }
        Connection conn = context.getAnyConnection();
        StringBuilder sb = new StringBuilder("UPDATE " + TABLE + " SET ");
        for (String c : cols)
            sb.append(c).append(" = ?, ");
        sb.append("MFGPARTNUMBER = COALESCE(MFGPARTNUMBER, ?) WHERE DBID = ? AND PARTSLISTIDN = ? AND PARTNUMBER = ?");
        List<Object> params = new ArrayList<>(vals);
        params.addAll(List.of(strPart, list.getDBID(), list.getPartsListIDN(), strPart));
        if (execute(conn, sb.toString(), params) > 0)
            return false;
        Date start = list.getEffectiveStart() != null ? list.getEffectiveStart() : now;
        cols.addAll(List.of("DBID", "PARTSLISTIDN", "PARTNUMBER", "MFGPARTNUMBER", "SHOWINPRICEBOOK", "EFFECTIVESTART", "CREATEUSERID", "CREATEDATE"));
        vals.addAll(List.of(list.getDBID(), list.getPartsListIDN(), strPart, strPart, "Y", new Timestamp(start.getTime()),
                context.getUser() == null ? "" : context.getUser(), new Timestamp(now.getTime())));
        String strMarks = "?" + ",?".repeat(cols.size() - 1);
        execute(conn, "INSERT INTO " + TABLE + " (" + String.join(",", cols) + ") VALUES (" + strMarks + ")", vals);
        return true;
    }

    private static int execute(Connection conn, String sql, List<Object> params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++)
                ps.setObject(i + 1, params.get(i));
            return ps.executeUpdate();
        }
    }

    /** The file's rows with a part number; a header line (non-numeric book price) is left out. */
    private List<String[]> readFile() throws IOException {
        List<String[]> rows = new ArrayList<>();
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        for (String line : text.split("\r?\n")) {
            String[] row = parseCSVLine(line);
            if (row.length == 0 || row[0].trim().isEmpty())
                continue;
            if (row.length > 2 && !row[2].trim().isEmpty() && DBObject.toBigDecimal(row[2]) == null)
                continue;
            row[0] = row[0].trim();
            rows.add(row);
        }
        return rows;
    }

    /** One CSV line: fields split on commas, "quoted" fields may hold commas and doubled quotes. */
    private static String[] parseCSVLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean bQuoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (bQuoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    sb.append('"');
                    i++;
                } else if (c == '"')
                    bQuoted = false;
                else
                    sb.append(c);
            } else if (c == '"')
                bQuoted = true;
            else if (c == ',') {
                fields.add(sb.toString());
                sb.setLength(0);
            } else
                sb.append(c);
        }
        if (!line.trim().isEmpty())
            fields.add(sb.toString());
        return fields.toArray(new String[0]);
    }
}
