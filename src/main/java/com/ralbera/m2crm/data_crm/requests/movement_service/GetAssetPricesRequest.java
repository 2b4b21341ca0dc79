/*
 * Sends a batch of asset price references to the MOVEMENT_SERVICE connection as an M004 XML
 * request and writes the returned prices back into those same reference objects. execute clears
 * each reference's prices and indexes the references in a HashMap keyed by refType and ref. It
 * then builds the request with buildXML, submits it, and hands the reply to parseResults. In a
 * reply rooted at M504, each asstPrcRef is matched to a reference through the map, and every
 * prcDtl under it becomes an AssetPriceImpl added to that reference. A CRM500 root is turned into
 * a thrown exception instead.
 */
package com.ralbera.m2crm.data_crm.requests.movement_service;

import com.ralbera.m2crm.data.AssetPriceRef;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data_crm.AssetPriceImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class represents an m004 request
 *
 */
public class GetAssetPricesRequest
{

  //--------------------------------------------------------------------------------------------------------------------
  //class attributes
  //--------------------------------------------------------------------------------------------------------------------

  private static final Logger moLogger = Logger.getLogger(GetAssetPricesRequest.class);

  //--------------------------------------------------------------------------------------------------------------------
  //instance attributes
  //--------------------------------------------------------------------------------------------------------------------

  private final M2DataSourceImpl moM2DataSource;

  //--------------------------------------------------------------------------------------------------------------------
  //constructors
  //--------------------------------------------------------------------------------------------------------------------

  public GetAssetPricesRequest(M2DataSourceImpl oM2DataSource)
  {
    // The data source supplies the session token for requests and resolves currency and exchange
    // codes while replies are parsed.
    moM2DataSource = oM2DataSource;
  }

  //--------------------------------------------------------------------------------------------------------------------
  //instance methods --- private
  //--------------------------------------------------------------------------------------------------------------------

  private void addHeader(StringBuffer oBuffer)
  {
    // The root tag is opened here but not closed; buildXML must append the matching </m2:M004>
    // after the body.
    oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    oBuffer.append(" <m2:M004");
    oBuffer.append(" xmlns:m2=\"http://www.ralbera.com\" ");
    oBuffer.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    oBuffer.append(" xsi:schemaLocation=\"http://www.ralbera.com http://www.ralbera.com/schemas/M2RequestSchema.xsd\"");
    oBuffer.append(">");
  }

  //--------------------------------------------------------------------------------------------------------------------

  private String buildXML(List oAssetPriceRefList) throws Exception
  {
    StringBuffer oBuffer = new StringBuffer(250);

    addHeader(oBuffer);

    // The token goes first inside the root, ahead of the per-reference blocks.
    oBuffer.append("<tkn>" + moM2DataSource.getM2Token() + "</tkn>");

    // One asstPrcRef block is written per list entry, in list order. An empty list still produces
    // a root that holds only the token.
    for (int i = 0; i < oAssetPriceRefList.size(); i++)
    {
      AssetPriceRef oAssetPriceRef = (AssetPriceRef) oAssetPriceRefList.get(i);

      String sEffectiveDate = CRMRequestUtils.formatDate(oAssetPriceRef.getEffectiveDate());

      oBuffer.append("<asstPrcRef inclAsstDt=\"false\">");

      // The refType and ref written here are the same pair that execute uses for the map key,
      // which is how reply blocks are matched back to their request entry.
      oBuffer.append("" +

          "  <asstRef refType=\"" + oAssetPriceRef.getRefType() + "\">" +
          oAssetPriceRef.getRef() +
          "</asstRef>");
      oBuffer.append("  <prcRef>");
      // Each reference must carry a currency; its price is requested in that currency code as at
      // the effective date.
      oBuffer.append("  <ccy>" + oAssetPriceRef.getCurrency().getCode() + "</ccy>");
      oBuffer.append("  <effDt>" + sEffectiveDate + "</effDt>");
      oBuffer.append("  </prcRef>");

      oBuffer.append("</asstPrcRef>");
    }

    oBuffer.append("</m2:M004>");


    String sXML = oBuffer.toString();

    return sXML;
  }

  //--------------------------------------------------------------------------------------------------------------------

  private double parseDouble(String sValue)
  {
    // Throws NumberFormatException on text that is not a number, including an empty prc, srcPrc or
    // xRate value, which aborts parsing of the whole reply.
    return Double.parseDouble(sValue);
  }

  //--------------------------------------------------------------------------------------------------------------------

  private Currency getCurrencyByCode(String sCurrencyCode)
  {
    Currency oResult;

    // Whatever the data source returns for a code, including for an unknown one, is passed
    // straight into the new price.
    oResult = moM2DataSource.getCurrencyByCode(sCurrencyCode);

    return oResult;
  }

  //--------------------------------------------------------------------------------------------------------------------

  private Exchange getExchangeByCode(String sExchangeCode)
  {
    Exchange oResult;

    oResult = moM2DataSource.getExchangeByCode(sExchangeCode);

    return oResult;
  }

  //--------------------------------------------------------------------------------------------------------------------

  private AssetPriceRef getAssetPriceRef(HashMap oAssetPriceRefHash, String sRefType, String sRef)
  {
    AssetPriceRef oResult;

    String sKey = getHashKey(sRefType, sRef);

    // Returns null when the reply names an asset reference that was not in the request map.
    oResult = (AssetPriceRef) oAssetPriceRefHash.get(sKey);

    return oResult;
  }

  //--------------------------------------------------------------------------------------------------------------------

  private void parseAssetPriceDetail(Element oElement, AssetPriceRef oAssetPriceRef) throws Exception
  {
    //KEY INGREDIENTS:
    //oElement
    //oAssetPriceRef

    //ASSET PRICE REF ATTRIBUTES TO PARSE:
    //asset price type (e.g. BID, OFFER, MID, LAST etc) - e.g. <prcDtl type="OFFER" inclUndPrc="false">

    String sPriceType = oElement.getAttributeValue("type");


    //PRICE ELEMENT TO PARSE:
    //<prc ccy="GBP">649.050</prc>

    Element oPrcElement = oElement.getChild("prc");

    //prc attributes
    String sCurrency = oPrcElement.getAttributeValue("ccy");

    //prc content
    String sValue = oPrcElement.getText();


    //MIX OF SUB-ELEMENTS TO PARSE (EFF DT AND EXCHANGE ATTRIBUTES)
    //parse sub element text
    String sEffectiveDate = CRMRequestUtils.getSubElementText(oElement, "effDt");
    String sExchangeCode = CRMRequestUtils.getSubElementText(oElement, "exch");


    //SOURCE PRICE ELEMENT TO PARSE:
    //<srcPrc ccy="GBX">64905.000</srcPrc>

    Element oSrcPrcElement = oElement.getChild("srcPrc");

    //srcPrc attributes
    String sExchangeCurrency = oSrcPrcElement.getAttributeValue("ccy");

    //srcPrc content
    String sExchangeValue = oSrcPrcElement.getText();


    //FINAL SUB-ELEMENT TO PARSE:
    //<xRate>0.010000</xRate>

    String sExchangeRate = CRMRequestUtils.getSubElementText(oElement, "xRate");


    //CONVERT STRINGS INTO DATA OBJECTS USING THE DATASOURCE
    Currency oCurrency = getCurrencyByCode(sCurrency);

    double dValue = parseDouble(sValue);

    Date oEffectiveDate = CRMRequestUtils.parseDate(sEffectiveDate);

    Exchange oExchange = getExchangeByCode(sExchangeCode);

    Currency oExchangeCurrency = getCurrencyByCode(sExchangeCurrency);

    double dExchangeValue = parseDouble(sExchangeValue);

    // In the sample values above, 64905.000 GBX multiplied by the xRate of 0.010000 gives the
    // 649.050 GBP in prc. The code stores all three values as read and does not recompute or check
    // that relation.
    double dExchangeRate = parseDouble(sExchangeRate);


    //CREATE/ADD A NEW AssetPriceImpl TO THE AssetPriceRef
    AssetPriceImpl oAssetPrice = new AssetPriceImpl(oCurrency, dValue, oEffectiveDate, sPriceType, oExchange, oExchangeCurrency, dExchangeValue, dExchangeRate);

    // Prices accumulate on the reference across all of its prcDtl blocks; for example, a BID
    // detail and an OFFER detail give two entries. Because execute clears the prices first, no
    // entries from an earlier call remain.
    oAssetPriceRef.addAssetPrice(oAssetPrice);

  }

  //--------------------------------------------------------------------------------------------------------------------

  private void parseAssetPriceDetails(Element oParentElement, AssetPriceRef oAssetPriceRef) throws Exception
  {
    // A reference whose block has no prcDtl children gets no prices and stays empty after the
    // clear in execute.
    List oList = oParentElement.getChildren("prcDtl");

    for (int i = 0; i < oList.size(); i++)
    {
      Element oElement = (Element) oList.get(i);

      parseAssetPriceDetail(oElement, oAssetPriceRef);
    }
  }

  //--------------------------------------------------------------------------------------------------------------------

  private void parseAssetPriceRefs(HashMap oAssetPriceRefHash, Element oParentElement) throws Exception
  {

    // Only direct asstPrcRef children of the root are read.
    List oList = oParentElement.getChildren("asstPrcRef");

    for (int i = 0; i < oList.size(); i++)
    {
      Element oElement = (Element) oList.get(i);

      //PARSE ASSET REF

      //KEY INGREDIENTS
      //oElement
      //refType as found in <asstRef>
      //ref as found in <asstRef>

      Element oAsstRefElement = oElement.getChild("asstRef");

      String sRefType = oAsstRefElement.getAttributeValue("refType");
      String sRef = oAsstRefElement.getText();

      // When several asstPrcRef blocks in the reply carry the same key, all of their details land
      // on the same reference.
      AssetPriceRef oAssetPriceRef = getAssetPriceRef(oAssetPriceRefHash, sRefType, sRef);

      parseAssetPriceDetails(oElement, oAssetPriceRef);

    }

  }

  //--------------------------------------------------------------------------------------------------------------------

  private void parseResults(HashMap oAssetPriceRefHash, String sXML) throws Exception
  {
    Document oDocument;
    Element oRoot;
    String sRootName;

    oDocument = CRMRequestUtils.buildDocument(sXML);

    // Read and throw exceptions if found

    oRoot = oDocument.getRootElement();
    sRootName = oRoot.getName();

    // Any root name other than CRM500 or M504 is ignored, leaving every reference with no prices.
    if (sRootName.equals("CRM500")) //sample run-time exception
    {
      CRMRequestUtils.throwException(oRoot);
    }
    else if (sRootName.equals("M504"))
    {
      parseAssetPriceRefs(oAssetPriceRefHash, oRoot);
    }

  }

  //--------------------------------------------------------------------------------------------------------------------
  //instance methods --- private - hash methods

  private String getHashKey(String sRefType, String sRef)
  {
    // Keys join the type and the reference with a hyphen; for example, refType "TYPE" and ref "X1"
    // give "TYPE-X1".
    return sRefType + "-" + sRef;
  }

  //--------------------------------------------------------------------------------------------------------------------
  private String getHashKey(AssetPriceRef oAssetPriceRef)
  {
    return getHashKey(oAssetPriceRef.getRefType(), oAssetPriceRef.getRef());
  }

  //--------------------------------------------------------------------------------------------------------------------
  //instance methods --- public

  public void execute(List oAssetPriceRefList) throws Exception
  {
    String sXML;
    String sResults;

    //TO MATCH THE RESULTS BACK AGAINST THE REQUEST, ADD ASSET PRICE REFERENCES TO A HASHTABLE
    HashMap oAssetPriceRefHash = new HashMap();

    for (int i = 0; i < oAssetPriceRefList.size(); i++)
    {
      AssetPriceRef oAssetPriceRef = (AssetPriceRef) oAssetPriceRefList.get(i);

      // Clearing before the call means a reference matched by the reply holds only this reply's
      // prices, while one left unmatched ends with none.
      oAssetPriceRef.clearAssetPrices();

      // Two request entries with the same type and reference share one key, so the later one
      // replaces the earlier in the map and only the later one receives prices.
      oAssetPriceRefHash.put(getHashKey(oAssetPriceRef), oAssetPriceRef);
    }

    sXML = buildXML(oAssetPriceRefList);

    //mask the token before logging the request
    moLogger.debug("sXML: " + sXML.replaceFirst("<tkn>.*?</tkn>", "<tkn>****</tkn>"));

    M2ServiceConnection oService = M2ServiceConnection.getConnection("MOVEMENT_SERVICE");

    sResults = oService.submitRequest(sXML);

    moLogger.debug("results" + sResults);

    try
    {
      // Exceptions raised while parsing are logged with their stack trace and rethrown unchanged,
      // so callers still see the original failure. Exceptions from building or submitting the
      // request pass through without this logging.
      parseResults(oAssetPriceRefHash, sResults);
    }
    catch (Exception e)
    {
      moLogger.error("Exception", e);
      throw e;
    }

  }


  //--------------------------------------------------------------------------------------------------------------------

}
