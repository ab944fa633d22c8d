// Stand-in for the host framework: loads a plain CSV pricing file into a price list. Each line is
// part number, description, book price, then level 1, 2, ... prices (at most 15); an empty price
// cell leaves that price as it is. A first line whose price cells are not numbers is taken as a
// header. Parts already in the list are updated, others are added; all in one transaction.
package istad.chs.plu.loader;

import ingen.oasis.interapp.plu.PriceList;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProcessFile {

    private static final int MAX_LEVELS = 15;

    private final Component cmp;
    private final UserContext context;
    private final CHSC_MANUFACTURERS mfg;
    private final CHSC_MANUFACTURER_PARTS_LIST list;

    public ProcessFile(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, CHSC_MANUFACTURER_PARTS_LIST list) {
        this.cmp = cmp;
        this.context = context;
        this.mfg = mfg;
        this.list = list;
    }

    /** Loads file into the list and commits, then says how many parts were added and updated. */
    public void process(File file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not read " + file, ex);
        }
        Connection conn = context.getAnyConnection();
        int nAdded = 0, nUpdated = 0, nLine = 0;
        try {
            for (String strLine : lines) {
                nLine++;
                if (strLine.isBlank())
                    continue;
                List<String> cells = split(strLine.replace("\uFEFF", ""));
                String strPart = cells.get(0).trim();
                List<BigDecimal> prices = new ArrayList<>();
                boolean bNumbers = true;
                for (int i = 2; i < cells.size() && i < 3 + MAX_LEVELS; i++) {
                    String str = cells.get(i).replaceAll("[$,\\s]", "");
                    try {
                        prices.add(str.isEmpty() ? null : new BigDecimal(str));
                    } catch (NumberFormatException ex) {
                        bNumbers = false;
                    }
                }
                if (!bNumbers && nLine == firstLine(lines))
                    continue;   // the header
                if (!bNumbers)
                    throw new IllegalArgumentException("Line " + nLine + ": a price is not a number: " + strLine);
                if (strPart.isEmpty())
                    throw new IllegalArgumentException("Line " + nLine + ": no part number");
                CHSC_MANUFACTURERPARTSLISTDATA part = (CHSC_MANUFACTURERPARTSLISTDATA) CHSC_MANUFACTURERPARTSLISTDATA
                        .getOnePartByNonNormalizedPartNumber(conn, list, strPart);
                if (part == null) {
                    part = new CHSC_MANUFACTURERPARTSLISTDATA(list, strPart);
                    part.setEffectiveStart(list.getEffectiveStart());
                    part.setEffectiveEnd(list.getEffectiveEnd());
                    nAdded++;
                } else {
                    nUpdated++;
                }
                if (cells.size() > 1 && !cells.get(1).isBlank())
                    part.setDescription(cells.get(1).trim());
                for (int i = 0; i < prices.size(); i++) {
                    if (prices.get(i) == null)
                        continue;
                    if (i == 0)
                        part.setBookPrice(prices.get(i));
                    else
                        part.setValue("LEVEL" + i + "PRICE", prices.get(i));
                }
                part.save(conn);
            }
            context.commit();
            PriceList.getInstance().clearCacheAll(context);
        } catch (SQLException ex) {
            try {
                conn.rollback();
            } catch (SQLException exRollback) {
                ex.addSuppressed(exRollback);
            }
            throw new IllegalStateException("Line " + nLine + ": " + ex.getMessage(), ex);
        } catch (RuntimeException ex) {
            try {
                conn.rollback();
            } catch (SQLException exRollback) {
                ex.addSuppressed(exRollback);
            }
            throw ex;
        }
        Message.msg(cmp, "Pricing file loaded", file.getName() + " loaded into price list " + list.getName()
                + (mfg == null ? "" : " of " + mfg.getManufacturerName()) + ": " + nAdded + " parts added, " + nUpdated + " updated.");
    }

    private static int firstLine(List<String> lines) {
        for (int i = 0; i < lines.size(); i++)
            if (!lines.get(i).isBlank())
                return i + 1;
        return 0;
    }

    /** The cells of one CSV line; a cell may be quoted ("a, b" and "" for a quote). */
    private static List<String> split(String strLine) {
        List<String> cells = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean bQuoted = false;
        for (int i = 0; i < strLine.length(); i++) {
            char c = strLine.charAt(i);
            if (bQuoted) {
                if (c == '"' && i + 1 < strLine.length() && strLine.charAt(i + 1) == '"') {
                    sb.append('"');
                    i++;
                } else if (c == '"') {
                    bQuoted = false;
                } else {
                    sb.append(c);
                }
            } else if (c == '"') {
                bQuoted = true;
            } else if (c == ',') {
                cells.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        cells.add(sb.toString());
        return cells;
    }
}
