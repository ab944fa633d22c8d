// Stand-in for the host framework: a table of text cells (with column headers, named values of
// its own and named objects per row) that a template Document prints.
package istad.print.templates;

import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicTable {
    private static final class Row {
        final String[] cells;
        final Map<String, Object> objects = new HashMap<>();

        Row(int n) {
            cells = new String[n];
        }
    }

    private final String[] aHeader;
    private final List<Row> aRows = new ArrayList<>();
    private final Map<String, String> hData = new LinkedHashMap<>();

    public DynamicTable(int nColumns) {
        aHeader = new String[nColumns];
    }

    public void setHeader(int nCol, String strHeader) {
        aHeader[nCol] = strHeader;
    }

    /** Appends an empty row; the set methods fill it. */
    public void addRow() {
        aRows.add(new Row(aHeader.length));
    }

    public void set(int nCol, String strText) {
        current().cells[nCol] = strText;
    }

    /** Keeps an object with the current row under a name. */
    public void set(String strKey, CHSC_MANUFACTURER_WAREHOUSE whse) {
        current().objects.put(strKey, whse);
    }

    /** A named value of the table (e.g. its caption). */
    public void setData(String strKey, String strValue) {
        hData.put(strKey, strValue);
    }

    /** Sorts the rows by the text of a column (case-insensitive, empty first). */
    public void sort(int nCol) {
        aRows.sort(Comparator.comparing((Row r) -> r.cells[nCol] == null ? "" : r.cells[nCol], String.CASE_INSENSITIVE_ORDER));
    }

    private Row current() {
        if (aRows.isEmpty())
            throw new IllegalStateException("DynamicTable: addRow() must come before set()");
        return aRows.get(aRows.size() - 1);
    }

    int getColumnCount() {
        return aHeader.length;
    }

    String getHeader(int nCol) {
        return aHeader[nCol];
    }

    int getRowCount() {
        return aRows.size();
    }

    String get(int nRow, int nCol) {
        return aRows.get(nRow).cells[nCol];
    }

    String getData(String strKey) {
        return hData.get(strKey);
    }

    boolean hasData(String strKey) {
        return hData.containsKey(strKey);
    }
}
