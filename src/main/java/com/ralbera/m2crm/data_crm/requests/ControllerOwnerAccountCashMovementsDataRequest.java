/*
 * Fetches owner-account cash movements for a date range in a valuation currency, optionally
 * limited to one company and excluding the listed movement types. The rows come back in the
 * CASH_MOVEMENTS grouping and are turned into HmcInfoBeanImpl objects.
 * getControllerAccountCashMovements builds the request with JDOM in buildXml, submits it through
 * CSRUtils, and passes the response to the inherited parse with an empty list that buildObjects
 * fills. For each row, the movement type label comes from an explicit override when one is
 * present, or else from a MovementTypeImpl lookup by code.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.MovementType;
import com.ralbera.m2crm.data_crm.HmcInfoBeanImpl;
import com.ralbera.m2crm.data_crm.MovementTypeImpl;
import com.ralbera.m2crm.reports.cashMovements.CashMovementSearchCriteria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerOwnerAccountCashMovementsDataRequest extends ControllerServiceRequest {

  /**
   * searchCriteria must supply a valuation currency and both dates, because buildXml dereferences
   * or formats each one without a null check.
   */
  public List getControllerAccountCashMovements(String token, CashMovementSearchCriteria searchCriteria) throws Exception {
    String sXML = buildXml(token, searchCriteria);
    String sResults = CSRUtils.submitRequest(sXML);
    List oResultList = new ArrayList();
    parse(oResultList, sResults);
    return oResultList;
  }
  
  private String buildXml(String token, CashMovementSearchCriteria searchCriteria) {
    Document document = new Document();
    DocType docType = new DocType("M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd");
    document.setDocType(docType);
    Element root = new Element("M2RequestBatch");
    root.setAttribute("Service", "controllerService");
    document.setRootElement(root);

    Element m2Request = new Element("M2Request").setAttribute("Id", "controllerOwnerAccountCashMovementsData");
    root.addContent(m2Request);
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token));
    addSupportUserParameter(m2Request);
    
    // getValutationCurrency is the accessor's real name on the criteria class.
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "valCurrency").setAttribute("Value", searchCriteria.getValutationCurrency().getUID()));
    // Both dates use the day/month/four-digit-year pattern with no time part, from fresh
    // formatters made on each call.
    String fromDateValue = new SimpleDateFormat("dd/MM/yyyy").format(searchCriteria.getFromDate());
    String toDateValue = new SimpleDateFormat("dd/MM/yyyy").format(searchCriteria.getToDate());
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "fromDate").setAttribute("Value", fromDateValue));
    m2Request.addContent(new Element("M2Param").setAttribute("Name", "toDate").setAttribute("Value", toDateValue));

    // The companyId param is omitted entirely when no company is set, rather than sent empty.
    if ( searchCriteria.getCompanyId() != null ) {
      m2Request.addContent(new Element("M2Param").setAttribute("Name", "companyId").setAttribute("Value", Long.toString(searchCriteria.getCompanyId().longValue())));
    }
    
    // create list of restricted movementTypes
    if (searchCriteria.getRestrictMvmtTypes() != null &&
         searchCriteria.getRestrictMvmtTypes().size() > 0) {
      List excludedMvmtTypes = searchCriteria.getRestrictMvmtTypes();
      // create string list
      Element m2StringList = new Element("M2StringList").setAttribute("Id", "excludedMvmtTypes");
      for(int i = 0; i < excludedMvmtTypes.size(); i++) {
        m2StringList.addContent(new Element("M2StringParam")
            .setAttribute("Name", "MvmtType")
            .setAttribute("Value", (String) excludedMvmtTypes.get(i)));
      }
      m2Request.addContent(m2StringList);
    }
    
    return new XMLOutputter().outputString(document);
  }

  /**
   * One shared parser for the server's date-time column. SimpleDateFormat keeps mutable state, so
   * every use below synchronizes on it.
   */
  private static SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

  /**
   * Every result set is handled whatever its ID, but only groupings named CASH_MOVEMENTS are read.
   * Columns 0 to 14 are read by position, and a non-numeric value in any numeric column throws
   * NumberFormatException.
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
          long ownerM2Id = new Long(extractColValue(oRowValues,0)).longValue();
          long ownerExtRefM2Id = new Long(extractColValue(oRowValues,1)).longValue();
          long ownerAccountM2Id = new Long(extractColValue(oRowValues,2)).longValue();
          long holdingCcyM2Id = new Long(extractColValue(oRowValues,3)).longValue();
          Date hmcEffectiveDate;
          // The lock keeps concurrent parses from corrupting the shared formatter's internal
          // calendar.
          synchronized (serverFormat) {
            // Throws ParseException if column 4 does not match day/month/year followed by hours,
            // minutes and seconds.
            hmcEffectiveDate = serverFormat.parse(extractColValue(oRowValues,4));
          }
          
          String mvmtType = extractColValue(oRowValues,5);
          String mvmtDescription = extractColValue(oRowValues,6);
          
          double hmcNetAmount = new Double(extractColValue(oRowValues,7)).doubleValue();
          double hmcNetAmountInValCcy = new Double(extractColValue(oRowValues,8)).doubleValue();

          long valCcyM2Id = new Long(extractColValue(oRowValues,9)).longValue();
          double exchangeRate = new Double(extractColValue(oRowValues,10)).doubleValue();
          // Column 11 must be present: its length is read below, so a null value would throw.
          String mvmtTypeOverride = extractColValue(oRowValues, 11);
          long tradeCcyM2Id = new Long(extractColValue(oRowValues,12)).longValue();
          double tradePrice = new Double(extractColValue(oRowValues,13)).doubleValue();
          long mvmtHeaderUid = new Long(extractColValue(oRowValues,14)).longValue();
          
          
          HmcInfoBeanImpl hmcInfoBean = new HmcInfoBeanImpl();
          hmcInfoBean.setOwnerM2Id(ownerM2Id);
          hmcInfoBean.setOwnerExtRefM2Id(ownerExtRefM2Id);
          hmcInfoBean.setOwnerAccountM2Id(ownerAccountM2Id);
          hmcInfoBean.setHoldingCurrencyM2Id(holdingCcyM2Id);
          hmcInfoBean.setHmcEffectiveDate(hmcEffectiveDate);
          // set the movement type based on movement type override, if set
          if( mvmtTypeOverride.length() > 0 ) {
            hmcInfoBean.setMvmtHeaderMvmtType( mvmtTypeOverride );
          } else {
            // otherwise use the short name of the movement type, or its code when the type is unknown
            MovementType oMvmtType = MovementTypeImpl.getByCode(mvmtType);
            // When the code is not known to MovementTypeImpl, the raw code itself is stored as the
            // label.
            hmcInfoBean.setMvmtHeaderMvmtType( oMvmtType != null ? oMvmtType.getShortName() : mvmtType );
          }
          hmcInfoBean.setMvmtHeaderDesc(mvmtDescription);

          hmcInfoBean.setHmcNetAmount(hmcNetAmount);
          hmcInfoBean.setHmcNetAmountInValCcy(hmcNetAmountInValCcy);
          hmcInfoBean.setValuationCurrencyM2Id(valCcyM2Id);
          hmcInfoBean.setExchangeRate(exchangeRate);
          hmcInfoBean.setTradeCurrencyM2Id(tradeCcyM2Id);
          hmcInfoBean.setTradePrice(tradePrice);
          hmcInfoBean.setMvmtHeaderUid(mvmtHeaderUid);
          // Writes each movement header UID to standard output as the row is added.
          System.out.println("AKB#: " + mvmtHeaderUid);
          oResultList.add(hmcInfoBean);
        }
      }
    }    
  }
  
}
