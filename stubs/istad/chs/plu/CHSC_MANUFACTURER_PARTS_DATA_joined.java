// Stand-in for the host framework: the parts of a price list joined with one customer's (or
// representative's) price exceptions, priced at the customer's level.
package istad.chs.plu;

import ingen.oasis.interapp.plu.PriceListContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CHSC_MANUFACTURER_PARTS_DATA_joined {

    private String strPartNumber, strDescription, strUPC, strSubstitutionNotes, strMFGPart, strShowInPricer;
    private BigDecimal bdQPrice, bdQCommission, bdOverageablePrice, bdOverageableCommission;
    private double dOverageSplit;
    private Date dateExceptionEffectiveEnd;

    /**
     * Every part of the context's price list, by part number. The Q price and commission are the
     * exception's when it has them, else those of the context's price level (0 = book); the
     * overageable ones are those of the list's overageable level (code 1). Text values are trimmed;
     * an empty column is null. No price list gives an empty array.
     */
    public static CHSC_MANUFACTURER_PARTS_DATA_joined[] getAllParts(PriceListContext plc) throws SQLException {
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        if (list == null)
            return new CHSC_MANUFACTURER_PARTS_DATA_joined[0];
        String strCustomer = plc.getCustomerID() != null ? plc.getCustomerID() : plc.getRepresentativeID();
        int nLevel = plc.getPriceLevel();
        int nOverageable = list.getLevelWithCode(1);
        String sql = "SELECT a.*, b.PRICE AS EX_PRICE, b.COMMISSION AS EX_COMMISSION, b.EFFECTIVEEND AS EX_EFFECTIVEEND"
            + " FROM CHSC_MANUFACTURERPARTSLISTDATA a LEFT OUTER JOIN CHSC_MANUFACTURERPARTSLISTEX b"
            + " ON a.DBID = b.DBID AND a.PARTSLISTIDN = b.PARTSLISTIDN AND a.PARTNUMBER = b.PARTNUMBER AND b.DISTRIBUTORID = ?"
            + " WHERE a.DBID = ? AND a.PARTSLISTIDN = ? ORDER BY a.PARTNUMBER";
        List<CHSC_MANUFACTURER_PARTS_DATA_joined> al = new ArrayList<>();
        try (PreparedStatement ps = plc.getContext().getAnyConnection().prepareStatement(sql)) {
            ps.setString(1, strCustomer);
            ps.setString(2, list.getDBID());
            ps.setInt(3, list.getPartsListIDN());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    CHSC_MANUFACTURER_PARTS_DATA_joined p = new CHSC_MANUFACTURER_PARTS_DATA_joined();
                    p.strPartNumber = text(rs, "PARTNUMBER");
                    p.strDescription = text(rs, "DESCRIPTION");
                    p.strUPC = text(rs, "UPC");
                    p.strSubstitutionNotes = text(rs, "SUBSTITUTIONNOTES");
                    p.strMFGPart = text(rs, "MFGPARTNUMBER");
                    p.strShowInPricer = text(rs, "SHOWINPRICEBOOK");
                    BigDecimal exPrice = rs.getBigDecimal("EX_PRICE");
                    BigDecimal exCommission = rs.getBigDecimal("EX_COMMISSION");
                    p.bdQPrice = exPrice != null ? exPrice : atLevel(rs, nLevel, "PRICE");
                    p.bdQCommission = exCommission != null ? exCommission : atLevel(rs, nLevel, "COMMISSION");
                    p.bdOverageablePrice = atLevel(rs, nOverageable, "PRICE");
                    p.bdOverageableCommission = atLevel(rs, nOverageable, "COMMISSION");
                    BigDecimal split = rs.getBigDecimal("OVERAGESPLIT");
                    p.dOverageSplit = split == null ? 0.0 : split.doubleValue();
                    Date start = rs.getTimestamp("EFFECTIVESTART");
                    Date end = rs.getTimestamp("EFFECTIVEEND");
                    if (end != null && end.equals(start))
                        end = null;
                    Date exEnd = rs.getTimestamp("EX_EFFECTIVEEND");
                    p.dateExceptionEffectiveEnd = exEnd == null ? end : end == null || exEnd.before(end) ? exEnd : end;
                    al.add(p);
                }
            }
        }
        return al.toArray(new CHSC_MANUFACTURER_PARTS_DATA_joined[0]);
    }

    private static String text(ResultSet rs, String strColumn) throws SQLException {
        String s = rs.getString(strColumn);
        return s == null ? null : s.trim();
    }

    /** BOOKPRICE / BOOKCOMMISSION for level 0, LEVELnPRICE / LEVELnCOMMISSION for 1..15, else null. */
    private static BigDecimal atLevel(ResultSet rs, int nLevel, String strWhat) throws SQLException {
        if (nLevel == 0)
            return rs.getBigDecimal("BOOK" + strWhat);
        if (nLevel >= 1 && nLevel <= 15)
            return rs.getBigDecimal("LEVEL" + nLevel + strWhat);
        return null;
    }

    public String getPartNumber() {
        return strPartNumber;
    }

    public String getDescription() {
        return strDescription;
    }

    public String getUPC() {
        return strUPC;
    }

    public String getSubstitutionNotes() {
        return strSubstitutionNotes;
    }

    public String getMFGPart() {
        return strMFGPart;
    }

    public String getShowInPricer() {
        return strShowInPricer;
    }

    public BigDecimal getQPrice() {
        return bdQPrice;
    }

    public BigDecimal getQCommission() {
        return bdQCommission;
    }

    public BigDecimal getOverageablePrice() {
        return bdOverageablePrice;
    }

    public BigDecimal getOverageableCommission() {
        return bdOverageableCommission;
    }

    public double getOverageSplit() {
        return dOverageSplit;
    }

    public Date getExceptionEffectiveEnd() {
        return dateExceptionEffectiveEnd;
    }
}
