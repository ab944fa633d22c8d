/*
 * Tracks the warehouse codes seen across a price sheet's parts and looks up their warehouse
 * records. condition keeps one ordered list of codes in first-seen order, so each code always maps
 * to the same column pair in Tables. getState and getWarehouseTable resolve codes through a cache
 * keyed by manufacturer:code, and updateTable copies the code list onto each category table.
 */
package ingen.oasis.pricing.reports.pricesheets;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory;
import istad.print.templates.DynamicTable;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class WarehouseTable {
    static final int COL_CODE=0;
    static final int COL_City=1;
    static final int COL_State=2;
    static final int COL_Warehouse=3;
    static final int COL_Default=4;
    static final int COLS=5;
    String strWHSE_HDR=null;
    Vector vWHSE_HDR=new Vector();

    // Cached warehouses per manufacturer:code; "" marks a code with no warehouse
    Hashtable hWhse=new Hashtable();
    public WarehouseTable() {
        super();
    }
    /**
     * Splits on ';' or ','. Returns null for blank input or input with no tokens; otherwise
     * returns an array as long as all codes seen so far, with slot i holding code i only if this
     * input named it. Example: "A;B" gives [A,B]; then "C,A" gives [A,null,C] and the header
     * becomes A;B;C.
     */
    String[] condition(String strSet){
        String[] strs=null;
            if (!StringExtras.isBlankNULL(strSet)){
                HashSet hsHDR=new HashSet();
                StringTokenizer st=new StringTokenizer(strSet,";,");
                while (st.hasMoreElements()){
                    String strT=st.nextToken();
                    hsHDR.add(strT);
                    // A code repeated within one input is appended only once, because its second
                    // occurrence is already in the list.
                    if (indexOf(strT)==-1){
                        if (strWHSE_HDR==null)
                            strWHSE_HDR="";
                        else
                            strWHSE_HDR+=";";
                        strWHSE_HDR+=strT;
                        vWHSE_HDR.add(strT);
                    }
                }
                if (hsHDR.size()>0){
                    strs=new String[vWHSE_HDR.size()];
                    for (int nIndex=0;nIndex<vWHSE_HDR.size();nIndex++){
                        String strT=(String)vWHSE_HDR.get(nIndex);
                        if (hsHDR.contains(strT))
                            strs[nIndex]=strT;
                    }

                }
            }
        return strs;
    }
    int indexOf(String str){
        for (int nIndex=0;nIndex<vWHSE_HDR.size();nIndex++){
            String strT=(String)vWHSE_HDR.get(nIndex);
            if (strT.equals(str))
                return nIndex;
        }
        return -1;
    }
    String getState(UserContext context,String strManufacturerID,String strT) throws SQLException {
        CHSC_MANUFACTURER_WAREHOUSE whse=getWarehouse(context,strManufacturerID,strT);
        if (whse==null)
            return "";
        return whse.getShipState();
    }
    CHSC_MANUFACTURER_WAREHOUSE getWarehouse(UserContext context,String strManufacturer,String strT) throws SQLException{
        // Blank codes return null without touching the cache.
        if (StringExtras.isBlankNULL(strT))
            return null;
        String strKey=strManufacturer+":"+strT;
        CHSC_MANUFACTURER_WAREHOUSE whse=null;

        Object o=hWhse.get(strKey);
        if (o==null){
            whse=CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().getManufacturerWarehouse(context.getAnyConnection(),strManufacturer,strT);
            // The empty string records a lookup that found nothing, so that code is not queried
            // again; a cached value that is not a warehouse yields null.
            if (whse==null)
                hWhse.put(strKey, "");
            else
                hWhse.put(strKey,whse);
        }
        else if (o instanceof CHSC_MANUFACTURER_WAREHOUSE)
            whse=(CHSC_MANUFACTURER_WAREHOUSE)o;

        return whse;
    }

    void updateTable(DynamicTable dt,int nPos){
        // strWHSE_HDR stays null until condition has seen a code.
        dt.setData("WHSE_HDR", strWHSE_HDR);
        for (int nWHSE=0;nWHSE<vWHSE_HDR.size();nWHSE++){
            String strT=(String)vWHSE_HDR.get(nWHSE);
            dt.setData("WHSE_"+(nWHSE+1), strT);
        }
    }
    DynamicTable getWarehouseTable(UserContext context,String strManufacturer) throws SQLException{
        DynamicTable dt=new DynamicTable(COLS);
        dt.setHeader(COL_CODE, "CODE");
        dt.setHeader(COL_City, "City");
        dt.setHeader(COL_State, "State");
        dt.setHeader(COL_Warehouse, "Warehouse");
        dt.setHeader(COL_Default, "Default");


        // One row per seen code that has a warehouse record, in first-seen order; codes with no
        // record are skipped.
        for (int nIndex=0;nIndex<vWHSE_HDR.size();nIndex++){
            String strT=(String)vWHSE_HDR.get(nIndex);
            CHSC_MANUFACTURER_WAREHOUSE whse=getWarehouse(context,strManufacturer,strT);
            if (whse!=null){
                dt.addRow();
                dt.set(COL_CODE, whse.getCode());
                dt.set(COL_City, whse.getShipCity());
                dt.set(COL_State, whse.getShipState());
                dt.set("Warehouse", whse);
                // The Default column is left empty for non-default warehouses.
                if (whse.isDefault())
                    dt.set(COL_Default, "Default");
            }
        }
        return dt;
    }
}
