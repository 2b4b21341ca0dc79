package com.ralbera.asset_components;

import java.util.Date;
import java.util.List;

/**
 * Sends the M004 market price request for an asset on a date and parses the response.
 */
class MarketPriceDataRequest
{
  private MarketPriceDataRequest() {}

  static List getMarketPricesByAssetAndDate(String sAssetISIN, Date oDate, String sExchangeCode) throws Exception
  {
    StringBuffer oBuffer = new StringBuffer();
		
    oBuffer.append("<?xml version=\"1.0\"?>");
    oBuffer.append("<m2:M004");
    oBuffer.append(" xmlns:m2=\"http://www.ralbera.com\"");	
    oBuffer.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    oBuffer.append(" xsi:schemaLocation=\"http://www.ralbera.com http://www.ralbera.com/schemas/M2RequestSchema.xsd\">");
    // The token is inserted without escaping, unlike the ISIN and exchange code.
    oBuffer.append(" <tkn>" + ServiceConnectionSettings.getToken() + "</tkn>");
    oBuffer.append("<asstPrcRef inclAsstDt=\"false\">");
    oBuffer.append("<asstRef refType=\"ISIN\">" + escapeXml( sAssetISIN ) + "</asstRef>");
    oBuffer.append("<prcRef>");
		
    // A null exchange code omits the exch element entirely rather than sending it empty.
    if(sExchangeCode != null)
    {
      oBuffer.append("<exch>" + escapeXml( sExchangeCode ) + "</exch>");		
    }
		
    oBuffer.append("<effDt>" + M2Formatter.formatXMLDate( oDate ) + "</effDt>");
    oBuffer.append("</prcRef>");
    oBuffer.append("</asstPrcRef>");
    oBuffer.append("</m2:M004>");

    String sXML = oBuffer.toString();

    System.out.println( "sending XML..." );

    // The XML is sent unencoded after "xml=", so any form encoding is left to submitRequest.
    String sResult = ServiceConnectionSettings.getMovementsConnection().submitRequest("xml=" + sXML);

    System.out.println( "results = " + sResult );

    return MovementServiceParser.loadFromString( sResult );
  }

  /**
   * Escapes the XML markup characters in a value placed into the request.
   */
  private static String escapeXml( String sValue )
  {
    if( sValue == null )
      return null;

    // The ampersand is replaced first so the entities added by later replacements are not escaped
    // twice; e.g. "A<B" becomes "A&lt;B", not "A&amp;lt;B".
    return sValue.replace( "&", "&amp;" )
                 .replace( "<", "&lt;" )
                 .replace( ">", "&gt;" )
                 .replace( "\"", "&quot;" )
                 .replace( "'", "&apos;" );
  }
}
