/*
 * Fetches a single asset liability record from the controllerService by its m2id and maps the
 * reply into an AssetImpl. getAsset builds and submits the request XML, then the inherited parse
 * calls buildObjects, which reads each row of the INVEST_ASSET_LIAB grouping by column position.
 * Plain text columns are copied, numeric columns become Double or null, date columns go through
 * M2Formatter, and code or uid columns are resolved to shared objects through the data source from
 * CRMControl. getAsset then returns the first object built, or null when none was.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data_crm.AssetImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
  Utility methods for requesting and parsing data
  **/
public class ControllerInvestAssetLiabRequest extends ControllerServiceRequest
{
  /**
    Simple method signature. Pass the token, and the m2id of the asset liability record,
    not the UID
    **/
  public Asset getAsset( String token, String m2id ) throws Exception
  {
    StringBuffer oBuffer = new StringBuffer( 1024 );

    // The Request Header
    addHeader( oBuffer );
    oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
    // Only the request Id selects which server query runs; the parameters are the token, the
    // support user and the m2id.
    oBuffer.append("<M2Request Id=\"controllerInvestAssetLiab\">");
    oBuffer.append("<M2Param Name=\"token\" Value=\"" + token + "\"/>" );
    addSupportUserParameter(oBuffer);
    oBuffer.append("<M2Param Name=\"m2id\" Value=\"" + m2id + "\"/>" );
    oBuffer.append("</M2Request>");
    oBuffer.append("</M2RequestBatch>");

    String sXML = oBuffer.toString() ;
    String sResults = CSRUtils.submitRequest( sXML );

    List oResultList = new ArrayList();
    parse( oResultList, sResults );

    // One row is the expected case; with several, the first is still returned after a warning, and
    // with none the caller gets null, so callers must check for null.
    if ( oResultList.size() == 1 )
    {
      return (Asset)oResultList.get(0);
    }
    else if ( oResultList.size() > 1 )
    {
      moLogger.warn("More than one asset returned in response - only expecting one");
      return (Asset)oResultList.get(0);
    }
    else
      return null;
  }

  /**
    Parse method from super class calls in here.
    **/
  @Override
  protected void buildObjects( List oResultList, String sID, Element oResultSetElement ) throws Exception
  {
    List<Element> oGroupingElements = oResultSetElement.getChildren( "M2Grouping" );

    for( int i=0; i<oGroupingElements.size(); i++ )
    {
      Element oGroupingElement = oGroupingElements.get( i );

      String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

      if ( sGroupingName.equals("INVEST_ASSET_LIAB") )
      {
        List<Element> oRowList = oGroupingElement.getChildren( "M2Row" );

        for( int j=0; j<oRowList.size(); j++ )
        {
          Element oRowElement = oRowList.get(j);
          List<Element> oRowValues = oRowElement.getChildren( "M2Col" );

          // Columns are read by fixed position from 0 to 30, so any change in the server's column
          // order shifts every field below.
          String sUid = extractColValue( oRowValues, 0 );
          String sInterestRate = extractColValue( oRowValues, 1 );
          String sMaturityOrExpiryDate = extractColValue( oRowValues, 2 );
          String sName = extractColValue( oRowValues, 3 );
          String sShortName = extractColValue( oRowValues, 4 );
          String sLongName = extractColValue( oRowValues, 5 );
          String sAssetTypeUid = extractColValue( oRowValues, 6 );
          String sCountryUid = extractColValue( oRowValues, 7 );
          String sCeasedTrading = extractColValue( oRowValues, 8 );
          String sStatus = extractColValue( oRowValues, 9 );
          String sLastUpdateSource = extractColValue( oRowValues, 10 );
          String sLastUpdateTimestamp = extractColValue( oRowValues, 11 );
          String sTerminationCode = extractColValue( oRowValues, 12 );
          String sOwnedByExchangeUid = extractColValue( oRowValues, 13 );
          String sDefinitionLocked = extractColValue( oRowValues, 14 );
          String sStartDate = extractColValue( oRowValues, 15 );
          String sEndDate = extractColValue( oRowValues, 16 );
          String sDenominatedCcy = extractColValue( oRowValues, 17 );
          String sDefaultPriceType = extractColValue( oRowValues, 18 );
          String sInterestPayFreq = extractColValue( oRowValues, 19 );
          String sInterestPayDate = extractColValue( oRowValues, 20 );
          String sInterestPayCcy = extractColValue( oRowValues, 21 );
          String sInterestCalcMeth = extractColValue( oRowValues, 22 );
          String sQtyTtypeIndicator = extractColValue( oRowValues, 23 );
          String sContractSize = extractColValue( oRowValues, 24 );
          String sExercisePrice = extractColValue( oRowValues, 25 );
          String sHistDivRate = extractColValue( oRowValues, 26 );
          String sHistEarnRate = extractColValue( oRowValues, 27 );
          String sIssueCurrencyUid = extractColValue( oRowValues, 28 );
          String sCouponType = extractColValue( oRowValues, 29 );
          String sGicsCode = extractColValue( oRowValues, 30 );
          // Column 31 is optional: a row with 31 or fewer columns keeps the default of "A", while
          // a row with 32 or more takes its value from index 31.
          String sIncomeMaint = "A";
          if ( oRowValues.size() > 31 )
            sIncomeMaint = extractColValue( oRowValues, 31 );

          AssetImpl oAssetImpl = new AssetImpl();
          oAssetImpl.setUID( sUid );
          // Empty numeric text maps to null rather than zero; other text goes through new Double,
          // so "4.5" gives 4.5 and a non-numeric value throws NumberFormatException out of
          // buildObjects.
          if ( sInterestRate.length() > 0 )
            oAssetImpl.setInterestRate( new Double(sInterestRate) );
          else
            oAssetImpl.setInterestRate( null );
          // Date text is passed to M2Formatter.parseDateString without an emptiness check, unlike
          // the numeric columns, so handling of empty dates rests on that method.
          oAssetImpl.setMarturityOrExpiryDate( M2Formatter.parseDateString(sMaturityOrExpiryDate) );
          oAssetImpl.setName( sName );
          oAssetImpl.setShortName( sShortName );
          oAssetImpl.setLongName( sLongName );
          // Long.valueOf needs a numeric asset type uid: an empty column throws
          // NumberFormatException here, whereas the other lookups pass the raw text through.
          oAssetImpl.setAssetType( CRMControl.getDataSource().getAssetTypeByUid(Long.valueOf(sAssetTypeUid)));
          // Country and the owning exchange are looked up by uid, and status by code, each through
          // the same data source.
          oAssetImpl.setCountry( CRMControl.getDataSource().getCountry(sCountryUid));
          oAssetImpl.setCeasedTrading( M2Formatter.parseDateString(sCeasedTrading));
          oAssetImpl.setStatus( CRMControl.getDataSource().getAssetStatusByCode(sStatus));
          oAssetImpl.setLastUpdateSource( sLastUpdateSource );
          oAssetImpl.setLastUpdateTimestamp( M2Formatter.parseDateString(sLastUpdateTimestamp));
          oAssetImpl.setTerminationCode( sTerminationCode );
          oAssetImpl.setOwnedByExchange( CRMControl.getDataSource().getExchangeByUID(sOwnedByExchangeUid) );
          oAssetImpl.setDefinitionLocked( sDefinitionLocked );
          oAssetImpl.setStartDate( M2Formatter.parseDateString(sStartDate) );
          oAssetImpl.setEndDate( M2Formatter.parseDateString(sEndDate) );
          oAssetImpl.setDenominatedCcy( CRMControl.getDataSource().getCurrencyByCode(sDenominatedCcy) );
          oAssetImpl.setDefaultPriceType( CRMControl.getDataSource().getPriceTypeByCode(sDefaultPriceType));
          oAssetImpl.setInterestPayFreq( CRMControl.getDataSource().getInterestPaymentFrequencyByCode(sInterestPayFreq));
          oAssetImpl.setInterestPayDate( M2Formatter.parseDateString(sInterestPayDate) );
          oAssetImpl.setInterestPayCcy( CRMControl.getDataSource().getCurrencyByCode(sInterestPayCcy));
          oAssetImpl.setInterestCalcMeth( CRMControl.getDataSource().getInterestCalculationMethodByCode(sInterestCalcMeth) );
          oAssetImpl.setQtyTypeIndicator( CRMControl.getDataSource().getQuantityTypeByCode(sQtyTtypeIndicator) );
          oAssetImpl.setIncomeMaint( sIncomeMaint );
          // Contract size, exercise price and the two historical rates follow the same
          // empty-to-null rule as the interest rate.
          if ( sContractSize.length() > 0 )
            oAssetImpl.setContractSize( new Double(sContractSize) );
          else
            oAssetImpl.setContractSize( null );
          if ( sExercisePrice.length() > 0 )
            oAssetImpl.setExercisePrice( new Double(sExercisePrice) );
          else
            oAssetImpl.setExercisePrice( null );
          if ( sHistDivRate.length() > 0 )
            oAssetImpl.setHistDivRate( new Double(sHistDivRate) );
          else
            oAssetImpl.setHistDivRate( null );
          if ( sHistEarnRate.length() > 0 )
            oAssetImpl.setHistEarnRate( new Double(sHistEarnRate) );
          else
            oAssetImpl.setHistEarnRate( null );
          // Issue currency is looked up by uid, whereas the denominated and interest payment
          // currencies above are looked up by code.
          oAssetImpl.setIssueCurrency( CRMControl.getDataSource().getCurrencyByUID(sIssueCurrencyUid) );
          oAssetImpl.setCouponType( CRMControl.getDataSource().getCouponTypeByCode(sCouponType) );
          oAssetImpl.setGicsCode( CRMControl.getDataSource().getClassificationByCode(sGicsCode) );

          // Rows are added in reply order, so the entry getAsset returns is the first row the
          // server sent.
          oResultList.add( oAssetImpl );
        }
      }
    }
  }

  /**
   * Logger used by getAsset to warn when the reply holds more than one asset.
   */
  private static final Logger moLogger = Logger.getLogger(ControllerInvestAssetLiabRequest.class);
}
