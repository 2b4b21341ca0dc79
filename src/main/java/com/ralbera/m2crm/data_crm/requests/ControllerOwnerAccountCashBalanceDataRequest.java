/*
 * Fetches owner-account cash balances as at a date, expressed in a valuation currency, and turns
 * the CASH_MOVEMENTS rows into OwnerAccountBalanceImpl objects. getControllerAccountCashBalance
 * builds the request with JDOM in buildXml, submits it through CSRUtils, and passes the response
 * to the inherited parse with an empty list that buildObjects fills. XMLOutputter escapes
 * attribute values itself, so the token needs no manual escaping here.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.OwnerAccountBalanceImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerOwnerAccountCashBalanceDataRequest extends ControllerServiceRequest {

  /**
   * valuationCurrency must not be null, because buildXml calls getCode and getUID on it. asAtDate
   * may be null.
   */
  public List getControllerAccountCashBalance(String token, Currency valuationCurrency, Date asAtDate) throws Exception {
    String sXML = buildXml(token, valuationCurrency, asAtDate);
    String sResults = CSRUtils.submitRequest(sXML);
    List oResultList = new ArrayList();
    parse(oResultList, sResults);
    return oResultList;
  }
  
  private String buildXml(String token, Currency valuationCurrency, Date asAtDate) {
    // Written to standard output, not to a logger.
    System.out.println("owner account cash balance request parameters: val ccy = " + valuationCurrency.getCode() + ", date = " + asAtDate);
    Document document = new Document();
    DocType docType = new DocType("M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd");
    document.setDocType(docType);
    Element root = new Element("M2RequestBatch");
    root.setAttribute("Service", "controllerService");
    document.setRootElement(root);

    Element m2Request = new Element("M2Request").setAttribute("Id", "controllerOwnerAccountCashBalanceData");
    root.addContent(m2Request);
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token));
    // The support-user parameter is added before the currency and date params.
    addSupportUserParameter(m2Request);
    
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "valCurrency").setAttribute("Value", valuationCurrency.getUID()));    
    // A null asAtDate is still sent, as an asAtDate param with an empty value.
    String dateValue = "";
    if ( asAtDate != null ) {
      // The pattern gives a two-digit day, two-digit month and four-digit year separated by
      // slashes. A new formatter is made on each call, so nothing is shared between threads.
      dateValue = new SimpleDateFormat("dd/MM/yyyy").format(asAtDate);
    }
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "asAtDate").setAttribute("Value", dateValue));
    
    return new XMLOutputter().outputString(document);
  }

  /**
   * Used only to timestamp the balance-mismatch message written to standard output.
   */
  private static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");


  /**
   * Every result set is handled the same way whatever its ID. Within it, only groupings named
   * CASH_MOVEMENTS are read, and each grouping must carry a Name attribute.
   */
  @Override
  protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
    List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
    for (int i = 0; i < oGroupingElements.size(); i++) {
      Element oGroupingElement = (Element) oGroupingElements.get(i);  
      String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
      if ( sGroupingName.equals("CASH_MOVEMENTS") ) {
        List oRowList = oGroupingElement.getChildren("M2Row");
        for (int j = 0; j < oRowList.size(); j++) {
          Element oRowElement = (Element) oRowList.get(j);
          List oRowValues = oRowElement.getChildren("M2Col");
          // Columns 0 to 8 are read by position. new Long and new Double throw
          // NumberFormatException on empty or non-numeric text, which stops the whole parse.
          long ownerM2Id = new Long(extractColValue(oRowValues,0)).longValue();
          long ownerAccountM2Id = new Long(extractColValue(oRowValues,1)).longValue();
          long currencyM2Id = new Long(extractColValue(oRowValues,2)).longValue();
          double accountBalance = new Double(extractColValue(oRowValues,3)).doubleValue();
          long ownerExternalRefM2Id = new Long(extractColValue(oRowValues,4)).longValue();
          long ownerAccountExternalRefM2Id = new Long(extractColValue(oRowValues,5)).longValue();
          long valuationCcyM2Id = new Long(extractColValue(oRowValues,6)).longValue();
          double accountBalanceInValCcy = new Double(extractColValue(oRowValues,7)).doubleValue();
          double exchangeRate = new Double(extractColValue(oRowValues,8)).doubleValue();

          // This is an exact double comparison. A balance of 100.0 shown as 150.0 in the valuation
          // currency prints the message, and the row is still added.
          if ( accountBalance != accountBalanceInValCcy ) {
            System.out.println(dateFormat.format(new Date()) + " **** account (m2id = " + ownerAccountM2Id + "), balance (" + accountBalance + ")!= account Balance in valuation ccy (" + accountBalanceInValCcy + ")");
          }
          
          // Every parsed value is copied onto the bean unchanged; the exchange rate is stored as
          // received and is not applied here.
          OwnerAccountBalanceImpl ownerAccountBalance = new OwnerAccountBalanceImpl();
          ownerAccountBalance.setAccountBalance(accountBalance);
          ownerAccountBalance.setCurrencyM2Id(currencyM2Id);
          ownerAccountBalance.setOwnerAccountM2Id(ownerAccountM2Id);
          ownerAccountBalance.setOwnerM2Id(ownerM2Id);
          ownerAccountBalance.setOwnerExternalReferenceM2Id(ownerExternalRefM2Id);
          ownerAccountBalance.setOwnerAccountExternalReferenceM2Id(ownerAccountExternalRefM2Id);
          ownerAccountBalance.setValuationCcyM2Id(valuationCcyM2Id);
          ownerAccountBalance.setAccountBalanceInValCcy(accountBalanceInValCcy);
          ownerAccountBalance.setExchangeRate(exchangeRate);
          oResultList.add(ownerAccountBalance);
        }
      }
    }    
  }
  
}
