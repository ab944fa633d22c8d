/*
 * Row class for selectable parts that adds input rules and array-returning readers on top of its
 * base class. Product type and part number are trimmed and upper-cased when set. A part number of
 * "&" is replaced by a generated one, so setProductType has to be called before setPartNumber for
 * that to happen. Every part-number set also stores a normalized copy beside it, and the static
 * readers turn a base-class result set into a plain array.
 */
package ingen.oasis.pricing.data;

import istad.chs.DBLogin;
import istad.chs.data._PROD_SELECTABLEPART;
import istad.chs.plu.Util;
import istad.util.Debug;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import norian.sql.query.Sequence;

public class PROD_SELECTABLEPART extends _PROD_SELECTABLEPART
{
    public PROD_SELECTABLEPART()
        throws SQLException
    {
    }

    public PROD_SELECTABLEPART( ResultSet res )
        throws SQLException
    {
        set( res );
    }
 
    /**
     * A row counts as blank when either key field is null or blank, unlike the source row, which
     * needs all three of its fields blank.
     */
    public boolean isBlank()
    {
        return StringExtras.isBlankNULL( getProductType() ) ||
               StringExtras.isBlankNULL( getPartNumber() );
    }

    public void setProductType( String strProductType )
    {
        if( strProductType != null )
            strProductType = strProductType.trim().toUpperCase();

        super.setProductType( strProductType );
    }

    public void setPartNumber( String strPartNumber )
    {
        if( strPartNumber != null )
            strPartNumber = strPartNumber.trim().toUpperCase();

        // "&" asks for a generated part number: <ProductType>-<next sequence value>
        if( "&".equals( strPartNumber ) &&
            !StringExtras.isBlankNULL( getProductType() ) )
        {
            // With product type "ABC" and a next sequence value of 42, the stored part number
            // becomes "ABC-42"; with no product type yet, "&" is stored as typed.
            try
            {
                Sequence seq =
                    new Sequence( DBLogin.getAnyConnection(),
                                  "PROD_SELECTABLEPART_NEXT",
                                  "CHSC_SQL_SEQUENCE" );

                int nextValue = seq.getNextValue( true );

                strPartNumber =
                    getProductType() +
                    "-" +
                    nextValue;
            }
            catch( Exception ex )
            {
                // On any failure the error is only logged and the literal "&" is kept as the part
                // number.
                Debug.log( ex );
            }
        }

        super.setPartNumber( strPartNumber );
        // The normalized value is taken from the final string, so a generated number is normalized
        // too.
        super.setPartNumberNORMALIZED( Util.normalizePart( strPartNumber ) );
    }

    public static PROD_SELECTABLEPART[] getAllRows( Connection conn )
        throws SQLException
    {
        ResultSet          res  = getAllRowsR( conn );
        Vector             list = new Vector();
         
        while( res.next() )
            list.add( new PROD_SELECTABLEPART( res ) );

        // The result set is closed once all rows are wrapped, before the array is built.
        close( res );

        PROD_SELECTABLEPART[] rows = new PROD_SELECTABLEPART[list.size()];

        for( int nIndex = 0 ; nIndex < list.size() ; nIndex++ )
            rows[nIndex] = (PROD_SELECTABLEPART)list.get( nIndex );
  
        return rows;
    }

    public static PROD_SELECTABLEPART[]
        getMatchingRows( Connection conn,
                         String     strKeyPartNumber )
        throws SQLException
    {
        // Returns the rows for one part number; an empty result gives an empty array, not null.
        ResultSet res = getMatchingRowsR( conn, strKeyPartNumber );
    
        Vector             list = new Vector();
         
        while( res.next() )
            list.add( new PROD_SELECTABLEPART( res ) );

        close( res );

        PROD_SELECTABLEPART[] rows = new PROD_SELECTABLEPART[list.size()];

        for( int nIndex = 0 ; nIndex < list.size() ; nIndex++ )
            rows[nIndex] = (PROD_SELECTABLEPART)list.get( nIndex );
  
        return rows;
    }
}
