package com.ralbera.asset_components;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Turns the M2ResultSet answers of the xml= form controller requests (asset searches and holdings)
 * into asset_components data objects appended to the caller's list. Rows are read by position:
 * column N is the Nth child of an M2Row, its value in the "Value" attribute.
 * <ul>
 * <li>controllerAssetLiabRequest: uid, code, name, currency, maturity date, country uid,
 * exchange uid, asset type uid, ISIN, exchange symbol, ceased trading date, then optionally
 * description, client id, price type, quantity type, controlled by (AssetData);</li>
 * <li>controllerAssetLiabHoldingData: leaf rows of asset code, asset name, asset type, account,
 * quantity, cost, currency, average price, market price, valuation cost, market value, profit and
 * loss, percent, holding uid, asset uid (HoldingData);</li>
 * <li>ERROR: code and message of the first row, thrown as M2Exception.</li>
 * </ul>
 */
class M2ResultSetBatchHandler
{
  private static Logger moLogger = Logger.getLogger(M2ResultSetBatchHandler.class);

  /** A missing attribute gives "". */
  private String getAttribute( Element oElement, String sAttributeName )
  {
    String sResult = "";
    Attribute oAttribute = oElement.getAttribute( sAttributeName );
    if( oAttribute != null )
      sResult = oAttribute.getValue();
    return sResult;
  }

  /** The value of the column at the index; a column past the end of the row gives "". */
  private String extractColValue( List oColumns, int iIndex )
  {
    // Short rows are allowed: missing trailing columns read as "", such as the optional columns 11
    // to 15 of an asset row.
    if( iIndex >= oColumns.size() )
      return "";
    return getAttribute( (Element)oColumns.get( iIndex ), "Value" );
  }

  private void handleAssetLiabRequest( List oResultList, Element oResultSetElement )
  {
    List oGroupings = oResultSetElement.getChildren( "M2Grouping" );
    for( int iGrouping = 0; iGrouping < oGroupings.size(); iGrouping++ )
    {
      List oRowList = ((Element)oGroupings.get( iGrouping )).getChildren( "M2Row" );
      for( int i = 0; i < oRowList.size(); i++ )
      {
        List oColumns = ((Element)oRowList.get( i )).getChildren( "M2Col" );
        String sUID = extractColValue( oColumns, 0 );
        String sCode = extractColValue( oColumns, 1 );
        String sName = extractColValue( oColumns, 2 );
        // Columns 3, 4 and 10 (currency, maturity date and ceased trading date) are not read.
        String sCountry = extractColValue( oColumns, 5 );
        String sExchangeUID = extractColValue( oColumns, 6 );
        String sAssetType = extractColValue( oColumns, 7 );
        String sISIN = extractColValue( oColumns, 8 );
        String sExchangeSymbol = extractColValue( oColumns, 9 );
        String sDescription = extractColValue( oColumns, 11 );
        String sClientId = extractColValue( oColumns, 12 );
        String sPriceType = extractColValue( oColumns, 13 );
        String sQuantityType = extractColValue( oColumns, 14 );
        String sControlledBy = extractColValue( oColumns, 15 );
        // The exchange symbol is the code shown for the asset; the plain code stands in when the
        // row has none.
        if( sExchangeSymbol.length() > 0 )
          sCode = sExchangeSymbol;
        AssetData oAsset = new AssetData( sUID, ExchangeData.getByUID( sExchangeUID ), sCode, sName, sISIN,
            AssetTypeData.getByUID( sAssetType ), CountryData.getByUID( sCountry ), null, sDescription,
            sClientId, "", sPriceType, sQuantityType, sControlledBy );
        oResultList.add( oAsset );
      }
    }
  }

  /** Only leaf rows become holdings; rows with nested rows are grouping levels. */
  private void createHoldingData( List oResultList, Element oRowElement )
  {
    List oSubRows = oRowElement.getChildren( "M2Row" );
    // Grouping rows may nest to any depth. Each leaf maps its columns 0 to 14, in order, onto the
    // HoldingData arguments.
    if( oSubRows.size() > 0 )
    {
      for( int i = 0; i < oSubRows.size(); i++ )
        createHoldingData( oResultList, (Element)oSubRows.get( i ) );
    }
    else
    {
      List oColumns = oRowElement.getChildren( "M2Col" );
      oResultList.add( new HoldingData( extractColValue( oColumns, 0 ), extractColValue( oColumns, 1 ),
          extractColValue( oColumns, 2 ), extractColValue( oColumns, 3 ), extractColValue( oColumns, 4 ),
          extractColValue( oColumns, 5 ), extractColValue( oColumns, 6 ), extractColValue( oColumns, 7 ),
          extractColValue( oColumns, 8 ), extractColValue( oColumns, 9 ), extractColValue( oColumns, 10 ),
          extractColValue( oColumns, 11 ), extractColValue( oColumns, 12 ), extractColValue( oColumns, 13 ),
          extractColValue( oColumns, 14 ) ) );
    }
  }

  private void handleHoldingData( List oResultList, Element oResultSetElement )
  {
    List oGroupings = oResultSetElement.getChildren( "M2Grouping" );
    for( int iGrouping = 0; iGrouping < oGroupings.size(); iGrouping++ )
    {
      List oRowList = ((Element)oGroupings.get( iGrouping )).getChildren( "M2Row" );
      for( int i = 0; i < oRowList.size(); i++ )
        createHoldingData( oResultList, (Element)oRowList.get( i ) );
    }
  }

  private void handleError( Element oResultSetElement ) throws M2Exception
  {
    String sErrorCode = "";
    String sErrorMessage = "";
    Element oGroupingElement = oResultSetElement.getChild( "M2Grouping" );
    if( oGroupingElement != null )
    {
      Element oRowElement = oGroupingElement.getChild( "M2Row" );
      if( oRowElement != null )
      {
        // Unlike the data rows, this reads every child, whatever its element name.
        List oColumns = oRowElement.getChildren();
        sErrorCode = extractColValue( oColumns, 0 );
        sErrorMessage = extractColValue( oColumns, 1 );
      }
    }
    // This throws even when the result set has no row, and then the code and message are empty.
    throw new M2Exception( sErrorCode, sErrorMessage );
  }

  /**
   * Adds the objects of every known result set of the document to the list; result sets of
   * other ids are skipped. An ERROR result set throws.
   */
  public void buildObjects( List oResultList, Document oDocument ) throws M2Exception
  {
    Element oRootElement = oDocument.getRootElement();
    List oResultSets = oRootElement.getChildren( "M2ResultSet" );
    // Result sets are handled in document order. Objects from sets before an ERROR stay in the
    // caller's list, and sets after it are not read.
    for( int i = 0; i < oResultSets.size(); i++ )
    {
      Element oResultSetElement = (Element)oResultSets.get( i );
      String sID = getAttribute( oResultSetElement, "Id" );
      // Ids are matched exactly and with case; a missing Id reads as "" and is skipped.
      if( sID.equals( "controllerAssetLiabRequest" ) )
        handleAssetLiabRequest( oResultList, oResultSetElement );
      else if( sID.equals( "controllerAssetLiabHoldingData" ) )
        handleHoldingData( oResultList, oResultSetElement );
      else if( sID.equals( "ERROR" ) )
        handleError( oResultSetElement );
      else
        moLogger.debug( "Result set skipped: " + sID );
    }
  }
}
