/*
 * Groups price-sheet parts into one DynamicTable per manufacturer class and hands them to a
 * document. addToTable creates the class table on first use and writes a row of part number,
 * description, program, formatted price and up to five warehouse code and state pairs taken from
 * the shared WarehouseTable. setTables then orders the tables by class and by part number and adds
 * the warehouse summary.
 */
package ingen.oasis.pricing.reports.pricesheets;

import ingen.oasis.interapp.plu.Part;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.util.Hashtable;

public class Tables{
    final static Styles styles=Styles.getInstance();
    public final static int COL_PartNumber=0;
    public final static int COL_Description=1;
    public final static int COL_Program=2;
    public final static int COL_Price=3;
    public final static int COL_Part=4;
    /**
     * Warehouse pairs fill columns 5 to 14: a code at 5, 7, 9, 11 or 13 and its ship state in the
     * next column.
     */
    public final static int COL_WHSE=5;//First warehouse column
    public final static int COL_WHSE_MAX=15;
    public final static int COLS=16;


    UserContext context;
    CHSC_MANUFACTURERS mfg;
    Hashtable hTables=new Hashtable();
    WarehouseTable wt;
    public Tables(UserContext context,CHSC_MANUFACTURERS mfg) {
        this.context=context;
        wt=new WarehouseTable();
        this.mfg=mfg;
    }
    DynamicTable getTable(UserContext context,String strManufacturerID,String strClass) throws Exception{
        // A part with no class goes into the table keyed by the empty string.
        if (strClass==null)
            strClass="";
        DynamicTable dt=(DynamicTable)hTables.get(strClass);
        if (dt==null){
            //Create table
            dt=new DynamicTable(COLS);
            dt.setData("Category", strClass);

            dt.setHeader(COL_PartNumber, "PartNumber");
            dt.setHeader(COL_Description, "Description");
            dt.setHeader(COL_Program, "Program");
            dt.setHeader(COL_Price, "Price");


            dt.setHeader(COL_Part, "Part");
            // nIndex 5, 7, 9, 11, 13 gives nCol 1 to 5, producing headers WHSE_1 and WHSE_1_ST
            // through WHSE_5 and WHSE_5_ST.
            for (int nIndex=COL_WHSE;nIndex<COL_WHSE_MAX;nIndex+=2){
                int nCol=(nIndex-COL_WHSE)/2+1;
                dt.setHeader(nIndex, "WHSE_"+nCol);
                dt.setHeader(nIndex+1, "WHSE_"+nCol+"_ST");
            }


            hTables.put(strClass, dt);
        }
        return dt;
    }

    public void addToTable(Part part)throws Exception{
        DynamicTable dt=getTable(context,mfg.getManufacturerID(),part.getMFGClassID());
        dt.addRow();
        dt.set(COL_PartNumber,""+part.getPartNumber());
        dt.set(COL_Description,part.getDescription());
        dt.set(COL_Program,part.getProgram());
        dt.set(COL_Price,styles.CFormat(part.getOPrice()));

        String[] strs=wt.condition(part.getMFGWarehouse());


        if (strs!=null){

            for (int nElement=0;nElement<strs.length;nElement++){
                // Element n uses columns 5+2n and 6+2n; the bound 6+2n < 16 keeps n at most 4, so
                // a sixth code and any later ones are dropped. An entry is null where the part
                // lacks that code, and getState then returns an empty string.
                if (COL_WHSE+(nElement*2)+1<COLS){
                    dt.set(COL_WHSE+(nElement*2),strs[nElement]);
                    dt.set(COL_WHSE+(nElement*2)+1, wt.getState(context,mfg.getManufacturerID(),strs[nElement]));
                }
            }

        }
    }
    public void setTables(Document doc) throws Exception{
        DynamicTable[] dts=new DynamicTable[this.hTables.size()];
        // Tables are ordered by sorted class key, and each gets the warehouse header data as it
        // stands after every part was added.
        String[] strKeys=istad.util.Hashtable.getAndSortKeys(this.hTables);
        for (int nIndex=0;nIndex<strKeys.length;nIndex++){
            dts[nIndex]=(DynamicTable)hTables.get(strKeys[nIndex]);
            wt.updateTable(dts[nIndex],nIndex+1);
            dts[nIndex].sort(COL_PartNumber);
        }
        doc.setData("Tables", dts);
        doc.setData("WHSE_TABLE", wt.getWarehouseTable(context,mfg.getManufacturerID()));
    }
}
