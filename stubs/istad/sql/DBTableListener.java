// Stand-in for the host framework: told when the user opens a row of an IntegratedTable (double click or Enter).
package istad.sql;

public interface DBTableListener {

    /** nRow is the model row; nCount the click count (2 for a double click or Enter). dbtm is null for other table models. */
    void action(DBTableModel dbtm, int nRow, int nCount);
}
