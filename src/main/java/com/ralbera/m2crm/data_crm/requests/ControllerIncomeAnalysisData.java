/*
 * Fetches an income analysis from the controller service and turns it into a sorted list of line
 * objects that ends with a totals line. getIncomes builds the request XML from a token and the
 * search parameters, submits it with CSRUtils.submitRequest and hands the raw response and a new
 * list to the inherited parse. buildObjects fills that list when called with the ID
 * controllerIncomeAnalysis: it creates one line per result row, computes two derived tax fields on
 * each, then appends a line that sums the rows. Amounts travel as strings and are parsed as
 * doubles at each step.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.LoggerConfigurator;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;
import com.ralbera.m2crm.data_crm.IncomeAnalysisLineImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerIncomeAnalysisData extends ControllerServiceRequest {
  
  /**
   * Each search parameter becomes one M2Param element via addM2Param, and the realised-gains flag
   * is written as the literal text true or false. A new list is created on every call, so callers
   * never share results. Exceptions from submitting the request or from parsing propagate to the
   * caller.
   */
  public List getIncomes(String sToken, IncomeAnalysisSearchParameters oParameters) throws Exception {
    List oResultList = null;
    StringBuffer oBuffer = new StringBuffer(1024);
    addHeader(oBuffer);
    oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
    oBuffer.append("<M2Request Id=\"controllerIncomeAnalysis\">");
    oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
    addSupportUserParameter(oBuffer);
    addM2Param(oBuffer, "owner", oParameters.getClient());
    addM2Param(oBuffer, "assetLiab", oParameters.getAsset());
    addM2Param(oBuffer, "currency", oParameters.getCurrency());
    addM2Param(oBuffer, "fromDate", oParameters.getFromDate());
    addM2Param(oBuffer, "toDate", oParameters.getToDate());
    addM2Param(oBuffer, "scheme", oParameters.getScheme());
    oBuffer.append("<M2Param Name=\"includeRealisedGains\" Value=\"" + Boolean.toString(oParameters.isIncludeRealisedGains()) + "\"/>");            
    oBuffer.append("</M2Request>");
    oBuffer.append("</M2RequestBatch>");
    String sXML = oBuffer.toString();
    // the token is masked so it does not end up in the log
    moLogger.debug("sending XML : " + (sToken == null || sToken.isEmpty() ? sXML : sXML.replace(sToken, "****")));
    String sResults = CSRUtils.submitRequest(sXML);
    moLogger.debug("results : " + sResults);
    oResultList = new ArrayList(50);
    parse(oResultList, sResults);    
    // The totals line is already in the list here and is sorted with the data lines, so its final
    // position depends on the natural ordering of IncomeAnalysisLineImpl. Every element must be
    // Comparable, or the sort throws ClassCastException.
    Collections.sort(oResultList);
    return oResultList;
  }
  
 
  /**
   * Only the first M2Grouping child is read, and a result set without one makes getChild return
   * null, which throws on the next line. Columns are matched by position over all child elements,
   * whatever their tag. Positions 0 to 22 and 24 are read, and position 23 is skipped.
   */
  private void handleControllerIncomeAnalysisData(List oResultList, Element oResultSetElement) {
    Element oGroupingElement = oResultSetElement.getChild("M2Grouping");    
    List oRowList = oGroupingElement.getChildren("M2Row");
    for (int i = 0; i < oRowList.size(); i++) {
      Element oRowElement = (Element) oRowList.get(i);
      List oColumns = oRowElement.getChildren();
      IncomeAnalysisLineImpl oIncomeAnalysisLine = new IncomeAnalysisLineImpl();
      oIncomeAnalysisLine.setDate(extractColValue(oColumns,0));
      oIncomeAnalysisLine.setAssetCode(extractColValue(oColumns,1));
      oIncomeAnalysisLine.setAssetName(extractColValue(oColumns,2));
      oIncomeAnalysisLine.setInterest(extractColValue(oColumns,3));
      oIncomeAnalysisLine.setInterestTax(extractColValue(oColumns,4));
      oIncomeAnalysisLine.setUnfrankedDividend(extractColValue(oColumns,5));
      oIncomeAnalysisLine.setDividendTax(extractColValue(oColumns,6));
      oIncomeAnalysisLine.setFrankedDividend(extractColValue(oColumns,7));
      oIncomeAnalysisLine.setImputationCredits(extractColValue(oColumns,8));
      oIncomeAnalysisLine.setDistrTaxFree(extractColValue(oColumns,9));
      oIncomeAnalysisLine.setDistrTaxDeferred(extractColValue(oColumns,10));
      oIncomeAnalysisLine.setDistrOther(extractColValue(oColumns,11));
      oIncomeAnalysisLine.setDistrTax(extractColValue(oColumns,12));
      oIncomeAnalysisLine.setDistrExpenses(extractColValue(oColumns,13));
      oIncomeAnalysisLine.setForeignGross(extractColValue(oColumns,14));
      oIncomeAnalysisLine.setForeignExpenses(extractColValue(oColumns,15));
      oIncomeAnalysisLine.setForeignTaxCredits(extractColValue(oColumns,16));
      oIncomeAnalysisLine.setCapitalGainIndexed(extractColValue(oColumns,17));
      oIncomeAnalysisLine.setCapitalGainDiscounted(extractColValue(oColumns,18));
      oIncomeAnalysisLine.setCapitalGainOther(extractColValue(oColumns,19));
      oIncomeAnalysisLine.setCapitalDistribution(extractColValue(oColumns,20));
      oIncomeAnalysisLine.setCGTConcession(extractColValue(oColumns,21));
      oIncomeAnalysisLine.setMvmtUID(extractColValue(oColumns, 22));
      // calculated fields
      oIncomeAnalysisLine.setTaxWithHeld(SumOfThreeField(oIncomeAnalysisLine.getInterestTax(), oIncomeAnalysisLine.getDividendTax(), oIncomeAnalysisLine.getDistrTax()));
      oIncomeAnalysisLine.setTaxCredits(SumOfTwoField(oIncomeAnalysisLine.getImputationCredits(), oIncomeAnalysisLine.getForeignTaxCredits()));
      oIncomeAnalysisLine.setOwner(extractColValue(oColumns, 24));
      oResultList.add(oIncomeAnalysisLine);      
    }

  }
  
  /**
   * Parses each value as a double, counting an empty or unparsable string as 0, and returns the sum
   * as Double.toString text. A null argument throws because equals is called on it. The values are
   * added as decimals so that cents are kept.
   */
  private String SumOfThreeField(String Field1, String Field2, String Field3) {
    double Field1Value = 0;
    double Field2Value = 0;
    double Field3Value = 0;
    
    // A value that cannot be parsed, such as "1,234.00", throws NumberFormatException and counts
    // as 0 rather than failing the whole row.
    if (!Field1.equals("")) {
      try {
        Field1Value = Double.parseDouble(Field1);   
      } catch (Exception e) {
        Field1Value = 0;  
      }
    }
    if (!Field2.equals("")) {
      try {
        Field2Value = Double.parseDouble(Field2);
      } catch (Exception e) {
        Field2Value = 0;  
      }
    }
    if (!Field3.equals("")) {
      try {
        Field3Value = Double.parseDouble(Field3);
      } catch (Exception e) {
        Field3Value = 0;  
      }
    }
    // return value
    return Double.toString(BigDecimal.valueOf(Field1Value).add(BigDecimal.valueOf(Field2Value)).add(BigDecimal.valueOf(Field3Value)).doubleValue());
  }
  
  private String SumOfTwoField(String Field1, String Field2) {
    // The third operand is fixed at "0.0", so the result is simply the sum of the two fields, in
    // the same text format.
    return SumOfThreeField(Field1, Field2, "0.0");
  }
  
  @Override
  protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
    // Any other result-set ID is ignored. handleSummary iterates over the whole list, so it must
    // run after the rows have been added.
    if (sID.equals("controllerIncomeAnalysis")) {
      handleControllerIncomeAnalysisData(oResultList, oResultSetElement);
      handleSummary(oResultList);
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
  
  /**
   * Adds two numeric strings through double parsing and formats the result with
   * CSRUtils.formatValue; the formatted text is then parsed again on the next pass through the
   * loop.
   */
  private String addStrValues(String Value1, String Value2) {
    // An unparsable or empty line value counts as 0, but a null value throws. For example, with
    // one line's interest "10.5" and the next line's interest empty, the total is 10.5 after the
    // first pass and stays 10.5 after the second.
    double d = Double.parseDouble(SumOfTwoField(Value1, Value2));
    return CSRUtils.formatValue(d);
  }
  
// sums the values of all lines into a totals line
  private void handleSummary(List oResultList) {    
    // The totals fields start as "0.0F", which Double.parseDouble accepts despite its float
    // suffix. CGTConcession is left unset and is never accumulated in the loop below.
    IncomeAnalysisLineImpl oIncomeAnalysisTotalLine = new IncomeAnalysisLineImpl();
    oIncomeAnalysisTotalLine.setInterest("0.0F");
    oIncomeAnalysisTotalLine.setInterestTax("0.0F");
    oIncomeAnalysisTotalLine.setUnfrankedDividend("0.0F");
    oIncomeAnalysisTotalLine.setDividendTax("0.0F");
    oIncomeAnalysisTotalLine.setFrankedDividend("0.0F");
    oIncomeAnalysisTotalLine.setImputationCredits("0.0F");
    oIncomeAnalysisTotalLine.setDistrTaxFree("0.0F");
    oIncomeAnalysisTotalLine.setDistrTaxDeferred("0.0F");
    oIncomeAnalysisTotalLine.setDistrOther("0.0F");
    oIncomeAnalysisTotalLine.setDistrTax("0.0F");
    oIncomeAnalysisTotalLine.setDistrExpenses("0.0F");
    oIncomeAnalysisTotalLine.setForeignGross("0.0F");
    oIncomeAnalysisTotalLine.setForeignExpenses("0.0F");
    oIncomeAnalysisTotalLine.setForeignTaxCredits("0.0F");
    oIncomeAnalysisTotalLine.setCapitalGainIndexed("0.0F");
    oIncomeAnalysisTotalLine.setCapitalGainDiscounted("0.0F");
    oIncomeAnalysisTotalLine.setCapitalGainOther("0.0F");
    oIncomeAnalysisTotalLine.setCapitalDistribution("0.0F");
    oIncomeAnalysisTotalLine.setTaxWithHeld("0.0F");
    oIncomeAnalysisTotalLine.setTaxCredits("0.0F");
    // AssetCode, MvmtUID, Owner and CGTConcession are left unset on this line, and the fixed asset
    // name TOTALS identifies it when displayed.
    oIncomeAnalysisTotalLine.setDate("");
    oIncomeAnalysisTotalLine.setAssetName("TOTALS");
          
    // The totals line is added only after this loop, so it is never summed into itself.
    for (int i = 0; i < oResultList.size(); i++) {
      // for each income analysis line, update the totals
      IncomeAnalysisLineImpl oCurrentIncomeAnalysisLine = (IncomeAnalysisLineImpl) oResultList.get(i); 
      oIncomeAnalysisTotalLine.setInterest(addStrValues(oCurrentIncomeAnalysisLine.getInterest(), oIncomeAnalysisTotalLine.getInterest()));
      oIncomeAnalysisTotalLine.setUnfrankedDividend(addStrValues(oCurrentIncomeAnalysisLine.getUnfrankedDividend(), oIncomeAnalysisTotalLine.getUnfrankedDividend()));
      oIncomeAnalysisTotalLine.setFrankedDividend(addStrValues(oCurrentIncomeAnalysisLine.getFrankedDividend(), oIncomeAnalysisTotalLine.getFrankedDividend()));
      oIncomeAnalysisTotalLine.setDistrTaxFree(addStrValues(oCurrentIncomeAnalysisLine.getDistrTaxFree(), oIncomeAnalysisTotalLine.getDistrTaxFree()));
      oIncomeAnalysisTotalLine.setDistrTaxDeferred(addStrValues(oCurrentIncomeAnalysisLine.getDistrTaxDeferred(), oIncomeAnalysisTotalLine.getDistrTaxDeferred()));
      oIncomeAnalysisTotalLine.setDistrOther(addStrValues(oCurrentIncomeAnalysisLine.getDistrOther(), oIncomeAnalysisTotalLine.getDistrOther()));
      oIncomeAnalysisTotalLine.setDistrExpenses(addStrValues(oCurrentIncomeAnalysisLine.getDistrExpenses(), oIncomeAnalysisTotalLine.getDistrExpenses()));
      oIncomeAnalysisTotalLine.setForeignGross(addStrValues(oCurrentIncomeAnalysisLine.getForeignGross(), oIncomeAnalysisTotalLine.getForeignGross()));
      oIncomeAnalysisTotalLine.setForeignExpenses(addStrValues(oCurrentIncomeAnalysisLine.getForeignExpenses(), oIncomeAnalysisTotalLine.getForeignExpenses()));
      oIncomeAnalysisTotalLine.setCapitalGainIndexed(addStrValues(oCurrentIncomeAnalysisLine.getCapitalGainIndexed(), oIncomeAnalysisTotalLine.getCapitalGainIndexed()));
      oIncomeAnalysisTotalLine.setCapitalGainDiscounted(addStrValues(oCurrentIncomeAnalysisLine.getCapitalGainDiscounted(), oIncomeAnalysisTotalLine.getCapitalGainDiscounted()));
      oIncomeAnalysisTotalLine.setCapitalGainOther(addStrValues(oCurrentIncomeAnalysisLine.getCapitalGainOther(), oIncomeAnalysisTotalLine.getCapitalGainOther()));
      oIncomeAnalysisTotalLine.setCapitalDistribution(addStrValues(oCurrentIncomeAnalysisLine.getCapitalDistribution(), oIncomeAnalysisTotalLine.getCapitalDistribution()));
      oIncomeAnalysisTotalLine.setInterestTax(addStrValues(oCurrentIncomeAnalysisLine.getInterestTax(), oIncomeAnalysisTotalLine.getInterestTax()));
      oIncomeAnalysisTotalLine.setImputationCredits(addStrValues(oCurrentIncomeAnalysisLine.getImputationCredits(), oIncomeAnalysisTotalLine.getImputationCredits()));
      oIncomeAnalysisTotalLine.setDividendTax(addStrValues(oCurrentIncomeAnalysisLine.getDividendTax(), oIncomeAnalysisTotalLine.getDividendTax()));
      oIncomeAnalysisTotalLine.setDistrTax(addStrValues(oCurrentIncomeAnalysisLine.getDistrTax(), oIncomeAnalysisTotalLine.getDistrTax()));
      oIncomeAnalysisTotalLine.setForeignTaxCredits(addStrValues(oCurrentIncomeAnalysisLine.getForeignTaxCredits(), oIncomeAnalysisTotalLine.getForeignTaxCredits()));

      // Totals the withheld tax and tax credits computed for each line in
      // handleControllerIncomeAnalysisData, instead of recomputing them from the summed component
      // fields.
      oIncomeAnalysisTotalLine.setTaxWithHeld(addStrValues(oCurrentIncomeAnalysisLine.getTaxWithheld(), oIncomeAnalysisTotalLine.getTaxWithheld()));
      oIncomeAnalysisTotalLine.setTaxCredits(addStrValues(oCurrentIncomeAnalysisLine.getTaxCredits(), oIncomeAnalysisTotalLine.getTaxCredits()));             

    }     
    // add the income analysis total line to the list
    oIncomeAnalysisTotalLine.setIsTotal(true);
    oResultList.add(oIncomeAnalysisTotalLine);
  }
  
  /**
   * This static logger is also used by the static main method.
   */
  private static final Logger moLogger = Logger.getLogger(ControllerIncomeAnalysisData.class);   

}
