/*
 * Builds price-sheet print documents, one for each customer and manufacturer pair added before
 * getDocuments is called. For each pair, print loads the PriceSheets.xml template or the custom
 * document, fills header data from the manufacturer, and sets up a PriceListContext for the
 * distributor or representative. It then finds that party's parts list and feeds each listed,
 * current part to a Tables instance that builds per-category tables. Title, custom document and
 * show-selected are read at print time, so they must be set before rendering.
 */
package ingen.oasis.pricing.reports.pricesheets;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class PriceSheets_renderer {
    final static Styles styles=Styles.getInstance();

    UserContext context;
    /**
     * When true, only list lines flagged ShowInPriceBook = 'Y' are printed.
     */
    boolean bShowSelected=true;
    ArrayList<CHSC_MANUFACTURERS> aManufacturers=new ArrayList<CHSC_MANUFACTURERS>();
    ArrayList<ICustomerOrRepresentative> aCustomers=new ArrayList<ICustomerOrRepresentative>();

    public PriceSheets_renderer(UserContext context) {
        this.context=context;
    }
    public void setShowSelected(boolean b){
        bShowSelected=b;
    }
    public boolean isShowSelected(){
        return bShowSelected;
    }
    public void addManufacturer(CHSC_MANUFACTURERS mfg){
        aManufacturers.add(mfg);
    }
    public void addCustomer(ICustomerOrRepresentative cor){
        aCustomers.add(cor);
    }
    String strCustomDocument=null;
    public void setCustomDocument(String strCustomDocument){ this.strCustomDocument = strCustomDocument; }
    String strTitle="Price Sheet";
    public void setTitle(String strTitle){
        this.strTitle=strTitle;
    }

    /**
     * Customers form the outer loop, so with customers C1, C2 and manufacturers M1, M2 the order
     * is C1/M1, C1/M2, C2/M1, C2/M2; an empty list on either side yields an empty vector.
     */
    public Vector getDocuments() throws Exception{
        Vector v=new Vector();
        for (ICustomerOrRepresentative dbo: aCustomers){
            for (CHSC_MANUFACTURERS mfg: aManufacturers){
                v.add(print(mfg,dbo));
            }
        }
        return v;
    }

    public Document print(CHSC_MANUFACTURERS mfg, ICustomerOrRepresentative dbo) throws Exception{
        PriceList pl=PriceList.getInstance();
        // A fresh price context per document, so customer or representative IDs from an earlier
        // pair never carry over.
        PriceListContext plc=new PriceListContext(context);

        Document doc= ingen.oasis.documents.Document.getDocument(context,context.getAssignedTerritoryID(),this,"PriceSheets.xml",strCustomDocument);
        doc.setData("Title", this.strTitle);
        CHSC_CONTACTS cnt=null;
        // A contact is printed for its distributor, or for its representative when it has no
        // distributor; the contact itself goes under the contact key, which stays null for other
        // inputs.
        if (dbo instanceof CHSC_CONTACTS){
            cnt=(CHSC_CONTACTS)dbo;
            dbo=cnt.getDistributor(context);
            if (dbo==null)
                dbo=cnt.getRepresentative(context);
        }

            doc.setData("MFGLogo", mfg.getLogo());

            doc.setData("manufacturer", mfg);
            doc.setData("customer", dbo);
            doc.setData("contact", cnt);
            doc.setData("Terms", mfg.getPriceSheetTerms());
            doc.setData("FreightAllowed", styles.CFormat(mfg.getAllowanceAmount()));
            doc.setData("MinimumOrder", styles.CFormat(mfg.getMinAmount()));

            Tables tables=new Tables(context,mfg);
            CHSC_MANUFACTURER_PARTS_LIST list=null;
            // The matching account ties pricing to this customer or representative for this
            // manufacturer; any other type leaves the price context without a party.
            if (dbo instanceof CHSC_DISTRIBUTORS){ //Customer
                CHSC_DISTRIBUTORS dist=(CHSC_DISTRIBUTORS)dbo;
                CHSC_DISTRIBUTORACCOUNTS acctD=CHSC_DISTRIBUTORACCOUNTS.getAccount(context,dist.getDistributorID(),mfg.getManufacturerID());
                plc.setCustomerID(dist.getDistributorID());
                plc.setCustomerAccount(acctD);
            }
            else if (dbo instanceof CHSC_REPRESENTATIVES){ //Representative
                CHSC_REPRESENTATIVES rep=(CHSC_REPRESENTATIVES)dbo;
                CHSC_REPRESENTATIVEACCOUNTS acctR=CHSC_REPRESENTATIVEACCOUNTS.getAccount(context,rep.getRepresentativeID(),mfg.getManufacturerID());
                plc.setRepresentativeID(rep.getRepresentativeID());
                plc.setRepresentativeAccount(acctR);
            }
            list=CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context,mfg,dbo,context.getAssignedTerritoryID());
            // Without a list the document keeps its header data but gets no start date, list or
            // tables.
            if (list==null){
                doc.setData("EndDate", "No list found");
            }
            else{
                plc.setManufacturerID(list.getManufacturerID());
                plc.setPriceList(list);

                doc.setData("list", list);
                doc.setData("EndDate", styles.DFormat(list.getEffectiveEnd()));
                doc.setData("StartDate", styles.DFormat(list.getEffectiveStart()));

                // Lines are selected by the list's DBID and PartsListIDN, in whatever order the
                // database returns them; Tables sorts them later.
                String strQuery=" SELECT PartNumber  FROM CHSC_MANUFACTURERPARTSLISTDATA  WHERE DBID = "+DBObject.quote(list.getDBID())+" AND PartsListIDN = "+list.getPartsListIDN();
                if (bShowSelected)
                    strQuery+=  " AND ShowInPriceBook = 'Y' ";
                Statement stmt=context.getAnyConnection().createStatement();
                try{
                    ResultSet res=stmt.executeQuery(strQuery);
                    while (res.next()){
                        String strPartNumber=res.getString(1);
                        Part part=pl.getPart(plc,strPartNumber);
                        // Parts unknown to the price list or reported out of date are left off the
                        // sheet.
                        if (part!=null){
                            if (!part.isOutOfDate(context.getAnyConnection()))
                                tables.addToTable(part);
                        }
                    }
                }
                finally{
                    stmt.close();
                }
                // Called once after all parts are added, because the warehouse headers are only
                // complete then.
                tables.setTables(doc);
            }


        return doc;
    }
}
