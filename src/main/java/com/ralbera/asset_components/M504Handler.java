/*
 * Converts an M504 market price response into MarketPriceData objects. buildObjects walks the
 * children of the root's asstPrcRef element, passes each child named prcDtl to handlePrice, and
 * handlePrice appends one price per element to the caller's list; children with other names are
 * printed and skipped.
 */
package com.ralbera.asset_components;

import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Handler for the M504 market price response.  Turns each prcDtl element under asstPrcRef
 * into a MarketPriceData object.
 */
class M504Handler
{

  private void handlePrice( Element oDetailElement, List oResultList )
  {
    if( oDetailElement != null )
    {
      String sType = oDetailElement.getAttributeValue( "type" );
      Date oDate = M2Formatter.parseXMLDateString(oDetailElement.getChildText( "effDt" ));
      String sExchangeCode = oDetailElement.getChildText( "exch" );
      String sPrice = oDetailElement.getChildText( "srcPrc" );
      // JDOM's getChild returns null when there is no srcPrc child, so such a prcDtl throws a
      // NullPointerException here and the whole parse fails.
      String sCcyCode = oDetailElement.getChild("srcPrc").getAttributeValue("ccy");

      // The asset ISIN is filled with "-1", and the type attribute becomes the value type that
      // MarketPriceData.isUnitPrice compares with "U".
      MarketPriceData oPrice = new MarketPriceData( "-1", sExchangeCode, sCcyCode, oDate, sPrice, sType );
      oResultList.add( oPrice );
    }
  }

  public void buildObjects( List oResultList, Document oDocument ) throws Exception
  {
    Element oRoot = oDocument.getRootElement();

    Element oParent = oRoot.getChild("asstPrcRef");
    List oList = oParent.getChildren();
    System.out.println( "got " + oList.size() + " price children back...." );

    for( int i=0; i<oList.size(); i++ )
    {
      Element oAssetElement = (Element)oList.get( i );
      System.out.println( "ANTS: " + oAssetElement.getName() );

      if( oAssetElement.getName().equals( "prcDtl" ) )
        handlePrice( oAssetElement, oResultList );
    }
	
  }
}
