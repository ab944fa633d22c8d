/*
 * Row class for part types: the product type key is trimmed and upper-cased on every set, and a
 * row is blank when that key is null or blank. Both static readers, one for all rows and one for a
 * given product type, wrap each result-set row, close the set and copy the rows into a typed
 * array.
 */
package ingen.oasis.pricing.data;

import istad.chs.data._PROD_SELECTABLEPART_TYPE;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class PROD_SELECTABLEPART_TYPE extends _PROD_SELECTABLEPART_TYPE
{
    public PROD_SELECTABLEPART_TYPE()
        throws SQLException
    {
    }

    public PROD_SELECTABLEPART_TYPE( ResultSet res )
        throws SQLException
    {
        set( res );
    }

    public void setProductType( String strProductType )
    {
        // Normalizing here turns inputs such as " abc " into "ABC", the same form part rows give
        // their product type.
        if( strProductType != null )
            strProductType = strProductType.trim().toUpperCase();
            
        super.setProductType( strProductType );    
    }
    
    public boolean isBlank()
    {
        return StringExtras.isBlankNULL( getProductType() );
    } 

    public static PROD_SELECTABLEPART_TYPE[]
        getAllTypes( Connection conn )
        throws SQLException
    {
        ResultSet res = getAllRowsR( conn );
        Vector                   list = new Vector();
         
        while( res.next() )
            list.add( new PROD_SELECTABLEPART_TYPE( res ) );

        close( res );

        // Sized from the list, so an empty query gives an empty array, never null.
        PROD_SELECTABLEPART_TYPE[] rows =
            new PROD_SELECTABLEPART_TYPE[list.size()];

        for( int nIndex = 0 ; nIndex < list.size() ; nIndex++ )
            rows[nIndex] = (PROD_SELECTABLEPART_TYPE)list.get( nIndex );
  
        return rows;
    }

    public static PROD_SELECTABLEPART_TYPE[]
        getMatchingRows( Connection conn,
                         String     strKeyProductType )
        throws SQLException
    {
        ResultSet res =
            getMatchingRowsR( conn, strKeyProductType );

        Vector list = new Vector();
         
        while( res.next() )
            list.add( new PROD_SELECTABLEPART_TYPE( res ) );

        close( res );

        PROD_SELECTABLEPART_TYPE[] rows =
            new PROD_SELECTABLEPART_TYPE[list.size()];

        for( int nIndex = 0 ; nIndex < list.size() ; nIndex++ )
            rows[nIndex] = (PROD_SELECTABLEPART_TYPE)list.get( nIndex );
  
        return rows;
    }
}
