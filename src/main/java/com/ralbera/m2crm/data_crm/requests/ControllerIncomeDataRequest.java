/*
 * Fetches owner income data from the controller service into an IncomeSearchResultImpl. getIncomes
 * resets two fields, the result and the major grouping as an integer, then builds and submits the
 * request. It passes the response to the inherited parse with no list, so buildObjects writes into
 * the result field instead. Each M2Grouping is processed in turn: one named TESTING_MESSAGES is
 * only logged, while the others yield one income line per row, with nested rows attached as
 * sub-items. The M2Summary then yields a totals line whose label column depends on the grouping.
 * Because each call's state lives in instance fields, calls on one instance must not overlap.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.LoggerConfigurator;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data_crm.IncomeLineImpl;
import com.ralbera.m2crm.data_crm.IncomeSearchResultImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerIncomeDataRequest extends ControllerServiceRequest {
  
  /**
   * These constants are compared with the parsed major-grouping UID: 3 puts the totals label in
   * the account column, 1 puts it in the month column, and any other value puts it in the asset
   * code column.
   */
  private static final int NOCONSOLIDATION = 0;
  private static final int BYACCOUNT = 3;
  private static final int BYASSET = 2;
  private static final int BYMONTH = 1;
  private int miGrouping = NOCONSOLIDATION;
  private IncomeSearchResultImpl moResult = null;
  
  public IncomeSearchResultImpl getIncomes(String sToken, IncomeSearchParameters oParameters) throws Exception {
    moResult = new IncomeSearchResultImpl();
    // A UID that is not an integer throws NumberFormatException before any request is sent.
    miGrouping = Integer.parseInt(oParameters.getMajorGrouping().getUID());    
    StringBuffer oBuffer = new StringBuffer(1024);
    addHeader(oBuffer);
    oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
    oBuffer.append("<M2Request Id=\"controllerOwnerIncomeData\">");
    oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
    addSupportUserParameter(oBuffer);
    addM2Param(oBuffer, "owner", oParameters.getClient());
    addM2Param(oBuffer, "assetLiab", oParameters.getAsset());    
    addM2Param(oBuffer, "account", oParameters.getAccount());
    addM2Param(oBuffer, "currency", oParameters.getCurrency());
    addM2Param(oBuffer, "majorGrouping", oParameters.getMajorGrouping());
    addM2Param(oBuffer, "minorGrouping", oParameters.getMinorGrouping());
    addM2Param(oBuffer, "valCurrency", oParameters.getValuationCurrency());
    addM2Param(oBuffer, "fromDate", oParameters.getFromDate());
    addM2Param(oBuffer, "toDate", oParameters.getToDate());
    oBuffer.append("<M2Param Name=\"includeRealisedGains\" Value=\"" + Boolean.toString(oParameters.isIncludeRealisedGains()) + "\"/>");
    oBuffer.append("</M2Request>");
    oBuffer.append("</M2RequestBatch>");
    String sXML = oBuffer.toString();
    // the token is masked so it does not end up in the log
    moLogger.debug("sending XML : " + (sToken == null || sToken.isEmpty() ? sXML : sXML.replace(sToken, "****")));
    String sResults = CSRUtils.submitRequest(sXML);
    moLogger.debug("results : " + sResults);
    // No list is passed here, because buildObjects stores everything in moResult.
    parse(null, sResults);
    return moResult;
  }
  
  /**
   * Totals come after every grouping, so the summary line ends up last in the result. A missing
   * M2Summary makes getChild return null, which then throws inside handleSummary.
   */
  private void handleControllerIncomeData(Element oResultSetElement) {
    List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
    for (int i = 0; i < oGroupingElements.size(); i++) {
      Element oGroupingElement = (Element) oGroupingElements.get(i);
      handleControllerGroupingElement(oGroupingElement);    
    }
    Element oSummaryElement = oResultSetElement.getChild("M2Summary");
    handleSummary(oSummaryElement);
  }
  
  /**
   * Rows with fewer than 10 M2Col children come back as an empty line with no fields set. Later
   * columns are read only when the row is wide enough: indexes 11 to 14 need at least 15 columns,
   * and index 22 needs more than 22.
   */
  private IncomeLineImpl createIncomeLine(Element oRowElement) {
    IncomeLineImpl oIncomeLine = new IncomeLineImpl();
    List oColumns = oRowElement.getChildren("M2Col");
    if (oColumns.size() >= 10) {
      oIncomeLine.setAssetCode(extractColValue(oColumns, 0));
      oIncomeLine.setDate(extractColValue(oColumns, 15));
      oIncomeLine.setAssetName(extractColValue(oColumns, 1));
      oIncomeLine.setAccount(extractColValue(oColumns, 2));
      oIncomeLine.setMonth(extractColValue(oColumns, 4));
      oIncomeLine.setDividends(extractColValue(oColumns, 6));
      oIncomeLine.setInterest(extractColValue(oColumns, 7));
      oIncomeLine.setGrossInc(extractColValue(oColumns, 8));
      oIncomeLine.setExpenses(extractColValue(oColumns, 9));
      oIncomeLine.setNetInc(extractColValue(oColumns, 10));
      oIncomeLine.setAmount(extractColValue(oColumns, 5));
      oIncomeLine.setCurrency(extractColValue(oColumns, 3));   
      if (oColumns.size() >= 15) {
        oIncomeLine.setMvmtUIDs(extractColValue(oColumns, 11));
        oIncomeLine.setAssetUIDs(extractColValue(oColumns, 12));
        oIncomeLine.setExchange(extractColValue(oColumns, 13));
        oIncomeLine.setOther(extractColValue(oColumns, 14));
      }
      if (oColumns.size() > 22) {
        oIncomeLine.setOwnerAccountUid(extractColValue(oColumns, 22));
      }
    }
    return oIncomeLine;
  }
  
  /**
   * Each column value is only written to the debug log, and nothing is added to the result. A
   * column without a Value attribute throws.
   */
  private void handleTestingMessages(Element oGroupingElement) {
    List oRowList = oGroupingElement.getChildren("M2Row");
    for (int iRow = 0; iRow < oRowList.size(); iRow++) {
      Element oRowElement = (Element) oRowList.get(iRow);
      List oColumns = oRowElement.getChildren("M2Col");
      for (int iColumn = 0; iColumn < oColumns.size(); iColumn++) {
        Element oColumnElement = (Element) oColumns.get(iColumn);
        String sValue = oColumnElement.getAttribute("Value").getValue();
        moLogger.debug("Testing Message: " + sValue);
      }
    }
  }
  
  /**
   * Only direct child rows are read, and each is built by createIncomeLine alone, so any rows
   * nested deeper are ignored. The parent is flagged only when at least one sub-row exists.
   */
  private void handleSubRows(IncomeLineImpl oParent, Element oRowElement) {
    List oRowList = oRowElement.getChildren("M2Row");
    for (int i = 0; i < oRowList.size(); i++) {      
      Element oSubRowElement = (Element) oRowList.get(i);
      IncomeLineImpl oIncomeLine = createIncomeLine(oSubRowElement);
      oParent.addSubItem(oIncomeLine);
      oParent.setIsParent(true);
    }
  }
  
  private void handleControllerGroupingElement(Element oGroupingElement) {    
    // Every grouping must carry a Name attribute, or getAttribute returns null and the call
    // throws.
    String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
    if (sGroupingName.equals("TESTING_MESSAGES")) {
      handleTestingMessages(oGroupingElement);
    } else {
      List oRowList = oGroupingElement.getChildren("M2Row");
      for (int i = 0; i < oRowList.size(); i++) {      
        Element oRowElement = (Element) oRowList.get(i);
        IncomeLineImpl oIncomeLine = createIncomeLine(oRowElement);
        moResult.addIncomeLine(oIncomeLine);
        handleSubRows(oIncomeLine, oRowElement);
      }
    }
  }
  
  /**
   * A total missing from the summary stays an empty string, unknown field names are skipped, and a
   * repeated name keeps the last value. The line is added to the result before its fields are set,
   * and because the same object is held by the result, the later setters still apply to it. For
   * example, with grouping 3 the account column reads Totals.
   */
  private void handleSummary(Element oSummaryElement) {    
    String sDividends = "";
    String sInterest = "";
    String sGrossInc = "";
    String sOther = "";
    String sExpenses = "";
    String sNetInc = "";
    List oFieldList = oSummaryElement.getChildren("M2Field");
    for (int i = 0; i < oFieldList.size(); i++) {      
      Element oFieldElement = (Element) oFieldList.get(i);
      String sName = oFieldElement.getAttribute("Name").getValue();
      String sValue = oFieldElement.getAttribute("Value").getValue();
      if (sName.equals("Total Dividend")) {
        sDividends = sValue;
      } else if (sName.equals("Total Interest")) {
        sInterest = sValue;
      } else if (sName.equals("Total Gross")) {
        sGrossInc = sValue;
      } else if (sName.equals("Total Other")) {
        sOther = sValue;
      } else if (sName.equals("Total Expense")) {
        sExpenses = sValue;
      } else if (sName.equals("Total Net")) {
        sNetInc = sValue;
      }
    }
    IncomeLineImpl oSummaryLine = new IncomeLineImpl();
    oSummaryLine.setIsTotal(true);
    moResult.addIncomeLine(oSummaryLine);
    switch (miGrouping) {
      case BYACCOUNT :
        oSummaryLine.setAccount("Totals");
        break;
      case BYMONTH :
        oSummaryLine.setMonth("Totals");
        break;
      default :
        oSummaryLine.setAssetCode("Totals");
        break;
    }
    oSummaryLine.setDividends(sDividends);
    oSummaryLine.setInterest(sInterest);
    oSummaryLine.setGrossInc(sGrossInc);
    oSummaryLine.setOther(sOther);
    oSummaryLine.setExpenses(sExpenses);
    oSummaryLine.setNetInc(sNetInc);
  }
  
  
  @Override
  protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
    // The list argument is ignored here, and only the controllerOwnerIncomeData result set is
    // handled.
    if (sID.equals("controllerOwnerIncomeData")) {
      handleControllerIncomeData(oResultSetElement);
    }
  }
  
  /**
   * Only configures logging and opens the CONTROLLER_SERVICE connection, exiting with status 1 if
   * that fails.
   */
  public static void main(String[] args) {
    LoggerConfigurator.configure();
    try {
      M2ServiceConnection.establishConnection("CONTROLLER_SERVICE", "https://proto.service-host.example:8443/app/services/service.jsp");    
    } catch (Exception e) {
      moLogger.error("Exception", e);
      System.exit(1);     
    }   
  }   
  
  private static final Logger moLogger = Logger.getLogger(ControllerIncomeDataRequest.class);  
  
}
