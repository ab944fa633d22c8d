/*
 * Writes one manufacturer's price list for one distributor or representative as a comma-separated
 * temp file and offers it as an email attachment item. On the first call, getContent builds the
 * file through outputCSV; later calls return the same File. The subject and file name are built
 * from the manufacturer display ID and the company name. outputCSV fills a PriceListContext
 * according to the recipient's type, then writes a header row and one row per part. Both clean
 * overloads keep each text value inside a single column.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURER_PARTS_DATA_joined;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.print.Styles;
import istad.util.StringExtras;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import norian.email.IMessageItem;
import norian.io.FileName;
import norian.io.TempFile;

public class CSV implements IMessageItem
{
    /**
     * Shared by every instance to format date cells as two-digit month, two-digit day and
     * four-digit year, separated by slashes.
     */
    static SimpleDateFormat sdfPD = new SimpleDateFormat("MM/dd/yyyy");
    static Styles styles = Styles.getInstance();
    UserContext _context;
    istad.chs.supervisor.CHSC_MANUFACTURERS _mfg;
    ingen.oasis.interapp.supervisor.ICustomerOrRepresentative _cr;
    /**
     * Passed straight to outputCSV as bShowSelected; when true, only parts whose ShowInPricer
     * value is "Y" are written.
     */
    boolean _bPrint;
    /**
     * Holds the finished file once getContent has written it. It stays null until then, and also
     * stays null after a write that threw.
     */
    File _file = null;
    
    public CSV(UserContext context, istad.chs.supervisor.CHSC_MANUFACTURERS mfg, ICustomerOrRepresentative cr, boolean bPrint)
    {
        _context = context;
        _mfg    = mfg;
        _cr     = cr;
        _bPrint = bPrint;
    }
    
    @Override
    public void setSubject(String subject) throws Exception
    {
    }

    @Override
    public String getSubject() throws Exception
    {
        // With display ID X and company name Y this yields PRICING.X_Y.csv. The company name is
        // used as is, whereas the temp file prefix in getContent goes through
        // FileName.zapBadCharacters.
        return "PRICING." + _mfg.getDisplayID() + "_" + _cr.getCompanyName() + ".csv";
    }

    @Override
    public String getContentType() throws Exception
    {
        return "CSV";
    }

    @Override
    public String getFileName() throws Exception
    {
        return "PRICING." + _mfg.getDisplayID() + "_" + _cr.getCompanyName() + ".csv";
    }

    @Override
    public Object getContent(boolean bFlag) throws Exception
    {
        // The file is written once and then cached, and bFlag plays no part. If outputCSV throws,
        // _file is not set, so the next call writes a fresh temp file.
        if (_file==null)
        {
            File fileT = TempFile.createTempFile(FileName.zapBadCharacters(_mfg.getDisplayID() + "_" + _cr.getCompanyName()), ".csv");
            outputCSV(fileT, _bPrint);
            // Assigned only after outputCSV returns normally, so a partly written file is never
            // cached.
            _file = fileT;
        }
        return _file;
    }

    @Override
    public boolean isAlternate() throws Exception
    {
        return false;
    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public IMessageItem addItem() throws Exception
    {
        return null;
    }

    @Override
    public void removeItem(IMessageItem item) throws Exception
    {
    }

    @Override
    public ArrayList<IMessageItem> getItems() throws Exception
    {
        return null;
    }

    @Override
    public void setContent(String contentType, Object content) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    void outputCSV(File file, boolean bShowSelected) throws Exception
    {
        // This one flag adds the four representative-only columns to both the header and every
        // row, which keeps their counts equal: 7 columns for a distributor, 11 for a
        // representative.
        boolean bIsRep = _cr instanceof CHSC_REPRESENTATIVES;
        // Opening the stream creates or truncates the file. The finally block closes it even when
        // a query or a getter throws part way through.
        PrintStream ps = new PrintStream(file);
        try
        {
            PriceListContext plc = new PriceListContext(_context);
            plc.setManufacturerID(_mfg.getManufacturerID());
            // A distributor fills the customer ID and a representative fills the representative
            // ID. Any other ICustomerOrRepresentative leaves both unset, and only the
            // manufacturer, quotes flag and territory are set.
            if (_cr instanceof istad.chs.supervisor.CHSC_DISTRIBUTORS)
            {
                istad.chs.supervisor.CHSC_DISTRIBUTORS dist = (istad.chs.supervisor.CHSC_DISTRIBUTORS)_cr;
                plc.setCustomerID(dist.getDistributorID());
            }
            else if (_cr instanceof istad.chs.supervisor.CHSC_REPRESENTATIVES)
            {
                istad.chs.supervisor.CHSC_REPRESENTATIVES rep = (istad.chs.supervisor.CHSC_REPRESENTATIVES)_cr;
                plc.setRepresentativeID(rep.getRepresentativeID());
            }
            plc.setForQuotes(false);
            plc.setTerritoryID(_context.getAssignedTerritoryID());
            // With no price list, the file holds only this one line and no header.
            if (plc.getPriceList()==null)
            {
                ps.println("No list found");
            }
            else
            {
                // A marker line is written before the column header row.
                ps.println("ADD/UPDATE");
                ps.print("PartNumber");
                ps.print(",");
                ps.print("Description");
                ps.print(",");
                ps.print("UPC");
                ps.print(",");
                ps.print("SubstitutionNotes");
                ps.print(",");
                ps.print("MFGPart");
                ps.print(",");
                // The price column header carries the list name, cleaned so that a comma in the
                // name cannot split the header.
                ps.print("P1:" + clean(plc.getPriceList().getName()));
                if (bIsRep)
                {
                    ps.print(",");
                    ps.print("C1:" + clean(plc.getPriceList().getName()));
                    ps.print(",");
                    ps.print("P2:Overageable");
                    ps.print(",");
                    ps.print("C2:Overageable");
                    ps.print(",");
                    ps.print("OverageSplit");
                }
                ps.print(",");
                ps.print("EffectiveEnd");
                ps.println();
                // Rows are written in the order getAllParts returns them.
                CHSC_MANUFACTURER_PARTS_DATA_joined[] aParts = CHSC_MANUFACTURER_PARTS_DATA_joined.getAllParts(plc);
                for(int nRow=0; nRow<aParts.length; nRow++)
                {
                    CHSC_MANUFACTURER_PARTS_DATA_joined part = aParts[nRow];
                    // With bShowSelected false, every part is written; otherwise ShowInPricer is
                    // compared to "Y" through StringExtras.compareNULL and only matches are
                    // written.
                    if (!bShowSelected ||
                        StringExtras.compareNULL(part.getShowInPricer(), "Y")==0)
                    {
                        ps.print(clean(part.getPartNumber()));
                        ps.print(",");
                        ps.print(clean(part.getDescription()));
                        ps.print(",");
                        ps.print(clean(part.getUPC()));
                        ps.print(",");
                        ps.print(clean(part.getSubstitutionNotes()));
                        ps.print(",");
                        ps.print(clean(part.getMFGPart()));
                        ps.print(",");
                        // Numeric cells go through the shared Styles formatters instead of clean,
                        // so they are not comma-stripped.
                        ps.print(styles.CFormat(part.getQPrice()));
                        if (bIsRep)
                        {
                            ps.print(",");
                            ps.print(styles.P2Format100(part.getQCommission()));
                            ps.print(",");
                            ps.print(styles.CFormat(part.getOverageablePrice()));
                            ps.print(",");
                            ps.print(styles.P2Format100(part.getOverageableCommission()));
                            ps.print(",");
                            ps.print(styles.P2Format(part.getOverageSplit()));
                        }
                        ps.print(",");
                        // The clean overload is chosen by the getter's declared type; the Date
                        // overload writes an empty cell for null.
                        ps.print(clean(part.getExceptionEffectiveEnd()));
                        ps.println();
                    }
                }
            }
        }
        finally
        {
            ps.close();
        }

    }
    

    String clean(String str)
    {
        // Null becomes an empty cell instead of the text "null" that PrintStream.print would
        // write.
        if (str == null)
            return "";
        // Fields are not quoted, so each comma becomes a space: "Bolt, hex" becomes "Bolt  hex"
        // before trimming.
        str = str.replace(',', ' ');
        str = StringExtras.trimANSINoControls(str);
        return str;
    }

    String clean(Date date)
    {
        if (date == null)
        {
            return "";
        }
        else
        {
            return sdfPD.format(date);
        }
    }

    @Override
    public void setContentId(String id) throws Exception 
    {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public String getContentId() throws Exception 
    {
        return null; 
    }

}
