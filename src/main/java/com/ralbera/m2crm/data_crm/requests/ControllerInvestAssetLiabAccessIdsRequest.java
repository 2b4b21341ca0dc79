/*
 * Builds a controllerService request for the access ids of one asset liability record, submits it
 * through CSRUtils and turns the reply into a list of AssetAccessIdImpl objects. getAssetAccessIds
 * writes the request XML, sends it, and hands the reply to the inherited parse, which calls back
 * into buildObjects to fill the list it was given. Only rows under the
 * INVEST_ASSET_LIAB_ACCESS_IDS grouping are read.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data_crm.AssetAccessIdImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
  Utility methods for requesting and parsing data
  **/
public class ControllerInvestAssetLiabAccessIdsRequest extends ControllerServiceRequest
{
  /**
    Simple method signature. Pass the token, and the m2id of the asset liability record,
    not the UID
    **/
  public List getAssetAccessIds( String token, String m2id ) throws Exception
  {
    StringBuffer oBuffer = new StringBuffer( 1024 );

    // The Request Header
    addHeader( oBuffer );
    // The request Id names the server query; the token and m2id go in as parameters, with the
    // support-user parameter written between them by the superclass.
    oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
    oBuffer.append("<M2Request Id=\"controllerInvestAssetLiabAccessIds\">");
    oBuffer.append("<M2Param Name=\"token\" Value=\"" + token + "\"/>" );
    addSupportUserParameter(oBuffer);
    oBuffer.append("<M2Param Name=\"m2id\" Value=\"" + m2id + "\"/>" );
    oBuffer.append("</M2Request>");
    oBuffer.append("</M2RequestBatch>");

    String sXML = oBuffer.toString() ;
    String sResults = CSRUtils.submitRequest( sXML );

    List oResultList = new ArrayList();
    // The list is created here before parsing, so when the reply holds no matching rows the caller
    // gets an empty list rather than null.
    parse( oResultList, sResults );

    return oResultList;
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

      // Every grouping must carry a Name attribute for this call; groupings with any other name
      // are skipped.
      String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

      if ( sGroupingName.equals("INVEST_ASSET_LIAB_ACCESS_IDS") )
      {
        List<Element> oRowList = oGroupingElement.getChildren( "M2Row" );

        for( int j=0; j<oRowList.size(); j++ )
        {
          Element oRowElement = oRowList.get(j);
          List<Element> oRowValues = oRowElement.getChildren( "M2Col" );

          // Columns are read by fixed position, 0 for the uid through 6 for the ceased date, so
          // the server must keep this order; every value stays a string.
          String sUid = extractColValue( oRowValues, 0 );
          String sAlternateId = extractColValue( oRowValues, 1 );
          String sAuthorityUid = extractColValue( oRowValues, 2 );
          String sAuthorityName = extractColValue( oRowValues, 3 );
          String sAssetUid = extractColValue( oRowValues, 4 );
          String sStatus = extractColValue( oRowValues, 5 );
          String sCeasedDate = extractColValue( oRowValues, 6 );

          AssetAccessIdImpl oAssetAccessIdImpl = new AssetAccessIdImpl();
          oAssetAccessIdImpl.setUid( sUid );
          oAssetAccessIdImpl.setAlternateId( sAlternateId );
          oAssetAccessIdImpl.setAuthorityUid( sAuthorityUid );
          oAssetAccessIdImpl.setAuthorityName( sAuthorityName );
          oAssetAccessIdImpl.setAssetUid( sAssetUid );
          oAssetAccessIdImpl.setStatus( sStatus );
          oAssetAccessIdImpl.setCeasedDate( sCeasedDate );

          // One object is added per row, in the order the rows arrive.
          oResultList.add( oAssetAccessIdImpl );
        }
      }
    }
  }

  private static final Logger moLogger = Logger.getLogger(ControllerInvestAssetLiabAccessIdsRequest.class);
}
