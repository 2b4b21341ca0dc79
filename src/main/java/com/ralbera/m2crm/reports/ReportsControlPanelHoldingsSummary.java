/*
 * Builds holdings summary reports for a selected client. It runs a net holdings search as at a
 * chosen date and folds the returned holding lines into four sorted maps. It then works out totals
 * and percentages and passes the maps to one of five ReportMgr report generators. Control runs
 * from the build button handler through validation, a search under a progress dialog,
 * processSearchResults, and finally the generator chosen by the report type. Holdings with a
 * negative market value are summed per currency as liabilities and the rest as assets; each
 * holding is also summed by country, and qualifying ordinary shares are summed by industry group.
 * The maps are instance state that processSearchResults clears and refills, and the generator
 * reads them afterwards.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Classification;
import com.ralbera.m2crm.data.ClassificationGroup;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ReportsControlPanelHoldingsSummary extends ReportsControlPanelHoldingsType1 {
   /**
    * Asset lines keyed by the holding's getCcy value, plus a "Gross Assets" total line that
    * calculateAssetTotals adds under its own key.
    */
   private TreeMap moHoldingSummaryAssetMap = new TreeMap();
   /**
    * Liability lines keyed by getCcy value, for holdings whose market value is below zero, plus
    * the "Net Assets" line added by calculateLiabTotals.
    */
   private TreeMap moHoldingSummaryLiabMap = new TreeMap();
   /**
    * Lines keyed by country name, or "Unknown" when no country resolves; only their country value
    * and country percentage are summed and set for this map.
    */
   private TreeMap moHoldingSummaryByCountryMap = new TreeMap();
   /**
    * Lines keyed by industry group short name, or "Unclassified"; only their industry value and
    * industry percentage are summed and set for this map.
    */
   private TreeMap moHoldingSummaryByIndustryMap = new TreeMap();
   private List moHoldingSearchResult = new Vector();
   /**
    * Chooses both the generator and the print type. Only 1 to 5 have a case, so the default 0
    * builds no report and yields an empty print type.
    */
   private int miReportType = 0;

   public ReportsControlPanelHoldingsSummary() {
   }

   public ReportsControlPanelHoldingsSummary(int iReportType) {
      miReportType = iReportType;
   }

   public void setReportType(int iReportType) {
      miReportType = iReportType;
   }

   /**
    * Both validations must pass before any search runs. A failed search stops the build, so the
    * generator never sees maps from a failed run.
    */
   void pbBuildReportNow_actionPerformed(ActionEvent e) {
      if (!validateIndividualReport()) {
         return;
      }

      if (!validateBuildReportData()) {
         return;
      }

      // A one-element array lets the anonymous task record a failure that this method reads after
      // showProgressDialog returns, because a captured local variable cannot be reassigned from
      // the inner class.
      final boolean[] abSearchFailed = {false};
      ReportConfig.showProgressDialog(msRetrievingResults,
            new LongIndeterminateTask() {
                public void start() {
                   try {
                      ReportsControlPanelHoldingsSummary.this.search();
                   } catch (Exception e) {
                      abSearchFailed[0] = true;
                      CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "+e.getMessage());
                   }
                   // Reached after both success and failure, so the task reports itself done
                   // either way.
                   setDone(true);
                }
      });
      if (abSearchFailed[0]) {
         return;
      }


      try {
         // Every generator gets the search parameters and the asset, liability and country maps;
         // only report 5 also gets the industry map. Generator exceptions are logged here and not
         // reported to the user.
         switch (miReportType) {
            case 1:
               ReportMgr.generateHoldingsSummaryReport_1(moSearchParameters,moHoldingSummaryAssetMap, moHoldingSummaryLiabMap, moHoldingSummaryByCountryMap);
               break;
            case 2:
               ReportMgr.generateHoldingsSummaryReport_2(moSearchParameters,moHoldingSummaryAssetMap, moHoldingSummaryLiabMap, moHoldingSummaryByCountryMap);
               break;
            case 3:
               ReportMgr.generateHoldingsSummaryReport_3(moSearchParameters,moHoldingSummaryAssetMap, moHoldingSummaryLiabMap, moHoldingSummaryByCountryMap);
               break;
            case 4:
               ReportMgr.generateHoldingsSummaryReport_4(moSearchParameters,moHoldingSummaryAssetMap, moHoldingSummaryLiabMap, moHoldingSummaryByCountryMap);
               break;
            case 5:
               ReportMgr.generateHoldingsSummaryReport_5(moSearchParameters,moHoldingSummaryAssetMap, moHoldingSummaryLiabMap, moHoldingSummaryByCountryMap, moHoldingSummaryByIndustryMap);
               break;
         }
      } catch (Exception ex) {
         moLogger.error("Exception", ex);
      }

   }

   /**
    * Maps report type n to "HLDGSUMMn" for 1 to 5; any other value returns an empty string.
    */
   public String getPrintType() {
      String sResult = "";

      switch (miReportType) {
         case 1:
            sResult = "HLDGSUMM1";
            break;
         case 2:
            sResult = "HLDGSUMM2";
            break;
         case 3:
            sResult = "HLDGSUMM3";
            break;
         case 4:
            sResult = "HLDGSUMM4";
            break;
         case 5:
            sResult = "HLDGSUMM5";
            break;

      }

      return sResult;
   }

   /**
    * Stores the new parameters in moSearchParameters before searching, so the generators called
    * later receive the same parameters that produced the maps.
    */
   protected void search() {
      moSearchParameters = createSearchParams();
      moHoldingSearchResult = processSearchResults(performSearch(moSearchParameters));
   }

   public List processSearchResults(HoldingSearchResult oSearchResults) {
      int i, j;
      HoldingLine oLine, oSubLine;

      // Clearing first makes each run start from empty totals; without it, lines from an earlier
      // search would be added again.
      moHoldingSummaryAssetMap.clear();
      moHoldingSummaryLiabMap.clear();
      moHoldingSummaryByCountryMap.clear();
      moHoldingSummaryByIndustryMap.clear();

      for (i=0;i<oSearchResults.getHoldingLineCount();i++) {
         oLine = oSearchResults.getHoldingLine(i);
         // Total and heading lines are skipped because their amounts repeat values already in
         // detail lines. A line with sub-items is replaced by its sub-items, one level deep, and
         // only a line without sub-items is processed itself.
         if (!oLine.isTotal() && !oLine.isHeading()) {
            if (oLine.getSubItemCount() !=0) {
               for (j=0;j<oLine.getSubItemCount();j++) {
                  oSubLine = (HoldingLine)oLine.getSubItem(j);
                  processHoldingLine(oSubLine);
               }
            } else {
               processHoldingLine(oLine);
            }
         }
      }

      moLogger.debug("Asset Map Count: "+moHoldingSummaryAssetMap.size());
      moLogger.debug("Liab Map Count: "+moHoldingSummaryLiabMap.size());
      moLogger.debug("Country Map Count: "+moHoldingSummaryByCountryMap.size());

      // Totals and percentages are computed only after every holding line has been summed into the
      // maps.
      processAssetLiabMaps();
      processCountryMap();
      processIndustryMap();

      // Appends in a fixed order (assets, liabilities, country, industry), so callers of the list
      // can find each map by position.
      moHoldingSearchResult.add(moHoldingSummaryAssetMap);
      moHoldingSearchResult.add(moHoldingSummaryLiabMap);
      moHoldingSearchResult.add(moHoldingSummaryByCountryMap);
      moHoldingSearchResult.add(moHoldingSummaryByIndustryMap);

      return moHoldingSearchResult;
   }

   /**
    * Uses two passes: the first sums every country value, the second sets each line's share. For
    * example, 600 and 400 give a total of 1000 and the strings "60.0" and "40.0". The division is
    * float, so a zero total yields "NaN" or "Infinity" rather than an exception.
    */
   private void processCountryMap() {
      float fTotal = 0;
      Iterator oIterator;
      Set oKeys;
      HoldingsSummaryReportLine oLine;

      oKeys = moHoldingSummaryByCountryMap.keySet();
      oIterator = oKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)moHoldingSummaryByCountryMap.get((String)oIterator.next());
         fTotal = fTotal + oLine.getCountryValue();
      }

      oKeys = moHoldingSummaryByCountryMap.keySet();
      oIterator = oKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)moHoldingSummaryByCountryMap.get((String)oIterator.next());
         oLine.setCountryPercentage(Float.toString(((oLine.getCountryValue())/fTotal)*100));
      }
   }
   
   /**
    * Works like processCountryMap on industry values: the first pass sums them, the second sets
    * each line's percentage of that sum and prints it to standard output.
    */
   private void processIndustryMap() {
	
      float fTotal = 0;
      Iterator oIterator;
      Set oKeys;
      HoldingsSummaryReportLine oLine;
      
      oKeys = moHoldingSummaryByIndustryMap.keySet();
      oIterator = oKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)moHoldingSummaryByIndustryMap.get((String)oIterator.next());
         fTotal = fTotal + oLine.getIndustryValue();
      }

      oKeys = moHoldingSummaryByIndustryMap.keySet();
      oIterator = oKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)moHoldingSummaryByIndustryMap.get((String)oIterator.next());
         oLine.setIndustryPercentage(Float.toString(((oLine.getIndustryValue())/fTotal)*100));
         System.out.println("DBG:ANTS:SUMM:" + oLine.getAssetIndustry() + ":" + oLine.getIndustryPercentage());
      }
  
   }

   /**
    * The order matters. calculateAssetTotals sets each line's total value, which updatePercentages
    * reads, and it puts the "Gross Assets" line that calculateLiabTotals fetches. Liability
    * percentages are taken against the gross asset total, so liability cash of -200 against 1000
    * gives "-20.0".
    */
   private void processAssetLiabMaps() {
      float fTotal;

      fTotal = calculateAssetTotals(moHoldingSummaryAssetMap);
      updatePercentages(moHoldingSummaryAssetMap, fTotal);
      calculateLiabTotals(moHoldingSummaryLiabMap, (HoldingsSummaryReportLine)moHoldingSummaryAssetMap.get("Gross Assets"));
      updatePercentages(moHoldingSummaryLiabMap, fTotal);
   }

   /**
    * Sums each category across all lines in the map, sets each line's own total value on the way,
    * and stores a "Gross Assets" line with the sums and their shares. It returns the grand total
    * used as the percentage base.
    */
   private float calculateAssetTotals(TreeMap oMap) {
      Iterator oIterator;
      Set oKeys;
      HoldingsSummaryReportLine oLine, oTotalLine;
      float fCash = 0, fFunds = 0, fEquities = 0, fFixedIncome = 0, fOther = 0, fTotal = 0;

      oKeys = oMap.keySet();
      oIterator = oKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)oMap.get((String)oIterator.next());
         fCash += oLine.getCashValue();
         fFunds += oLine.getFundValue();
         fEquities += oLine.getEquityValue();
         fFixedIncome += oLine.getFixedIncomeValue();
         fOther += oLine.getOtherAssetValue();
         // A line's total is the sum of its five category values. For example, cash 100 and
         // equities 300 give 400.
         oLine.setTotalValue(oLine.getCashValue() + oLine.getFundValue() + oLine.getEquityValue() + oLine.getFixedIncomeValue() + oLine.getOtherAssetValue());
      }

      fTotal = fCash + fFunds + fEquities + fFixedIncome + fOther;
      oTotalLine = new HoldingsSummaryReportLine();
      oTotalLine.setIsTotal(true);
      oTotalLine.setCurrency("Gross Assets");
      oTotalLine.setCashValue(fCash);
      // Each category share is taken against the grand total. For example, cash 250 of 1000
      // becomes "25.0".
      oTotalLine.setCashPercentage(Float.toString((fCash/fTotal) * 100));
      oTotalLine.setFundValue(fFunds);
      oTotalLine.setFundPercentage(Float.toString((fFunds/fTotal) * 100));
      oTotalLine.setFixedIncomeValue(fFixedIncome);
      oTotalLine.setFixedIncomePercentage(Float.toString((fFixedIncome/fTotal) * 100));
      oTotalLine.setEquityValue(fEquities);
      oTotalLine.setEquityPercentage(Float.toString((fEquities/fTotal) * 100));
      oTotalLine.setOtherAssetValue(fOther);
      oTotalLine.setOtherAssetsPercentage(Float.toString((fOther/fTotal) * 100));
      oTotalLine.setTotalValue(fTotal);
      // Fixed at "100". updatePercentages skips lines marked as totals, so it never overwrites
      // this value or the category shares set above.
      oTotalLine.setTotalPercentage("100");
      oMap.put("Gross Assets", oTotalLine);
      return fTotal;
   }

   /**
    * Sums the liability lines the same way as calculateAssetTotals, then stores a "Net Assets"
    * line whose values are the liability sums plus the gross asset values. The liability sums are
    * negative, so they reduce the gross figures.
    */
   private float calculateLiabTotals(TreeMap oLiabMap, HoldingsSummaryReportLine oGrossTotalLine) {
      Iterator oIterator;
      Set oKeys;
      HoldingsSummaryReportLine oLine, oTotalLine;
      float fCash = 0, fFunds = 0, fEquities = 0, fFixedIncome = 0, fOther = 0, fTotal = 0;

      oKeys = oLiabMap.keySet();
      oIterator = oKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)oLiabMap.get((String)oIterator.next());
         fCash += oLine.getCashValue();
         fFunds += oLine.getFundValue();
         fEquities += oLine.getEquityValue();
         fFixedIncome += oLine.getFixedIncomeValue();
         fOther += oLine.getOtherAssetValue();
         oLine.setTotalValue(oLine.getCashValue() + oLine.getFundValue() + oLine.getEquityValue() + oLine.getFixedIncomeValue() + oLine.getOtherAssetValue());
      }

      fTotal = fCash + fFunds + fEquities + fFixedIncome + fOther;
      oTotalLine = new HoldingsSummaryReportLine();
      oTotalLine.setIsTotal(true);
      oTotalLine.setCurrency("Net Assets");
      // For example, gross cash 1000 and liability cash -200 give net cash 800.
      oTotalLine.setCashValue(fCash + oGrossTotalLine.getCashValue());
      oTotalLine.setFundValue(fFunds + oGrossTotalLine.getFundValue());
      oTotalLine.setFixedIncomeValue(fFixedIncome + oGrossTotalLine.getFixedIncomeValue());
      oTotalLine.setEquityValue(fEquities + oGrossTotalLine.getEquityValue());
      oTotalLine.setOtherAssetValue(fOther + oGrossTotalLine.getOtherAssetValue());
      oTotalLine.setTotalValue(fTotal + oGrossTotalLine.getTotalValue());
      oLiabMap.put("Net Assets", oTotalLine);

      return fTotal;

   }

   /**
    * Sets each non-total line's five category shares and its total share as percentages of fTotal.
    * It relies on the line's total value being set beforehand by calculateAssetTotals or
    * calculateLiabTotals.
    */
   private void updatePercentages(TreeMap oMap, float fTotal) {
      Iterator oIterator;
      Set oAssetKeys;
      HoldingsSummaryReportLine oLine;

      oAssetKeys = oMap.keySet();
      oIterator = oAssetKeys.iterator();

      while (oIterator.hasNext()) {
         oLine = (HoldingsSummaryReportLine)oMap.get((String)oIterator.next());
         if (!oLine.isTotal()) {
            oLine.setCashPercentage(Float.toString((oLine.getCashValue()/fTotal) * 100));
            oLine.setFixedIncomePercentage(Float.toString((oLine.getFixedIncomeValue()/fTotal)*100));
            oLine.setEquityPercentage(Float.toString((oLine.getEquityValue()/ fTotal)*100));
            oLine.setFundPercentage(Float.toString((oLine.getFundValue()/fTotal)*100));
            oLine.setOtherAssetsPercentage(Float.toString((oLine.getOtherAssetValue()/fTotal) *100));
            oLine.setTotalPercentage(Float.toString((oLine.getTotalValue()/fTotal)*100));
         }
      }

   }

   /**
    * Builds a new line holding one holding's market value in its category, plus its currency,
    * country name, industry group and country value. processHoldingLine stores it in a map only
    * when no line yet exists for that key.
    */
   private HoldingsSummaryReportLine createHoldingSummaryReportLine(HoldingLine oLine) {
      HoldingsSummaryReportLine oReportLine = new HoldingsSummaryReportLine();
      AssetType oAssetType;
      String sAssetGroup;
      String sQty;
      float fQty=0.0f;

      oAssetType = ReportConfig.getAssetType(oLine.getAssetType());
      sAssetGroup = oAssetType.getAssetGroup().getName();
      sQty = oLine.getValuationMktVal();

      try    {
         // A null or non-numeric market value throws, is caught, and leaves the amount at 0.
         fQty = Float.parseFloat(sQty);
      } catch (Exception ex) {
         ;
      }

      // Here both "Cash At Call" and "Cash" count as cash and the fund group is named "Fund".
      // updateReportSummaryLine uses the same names, so a holding lands in the same category
      // whether or not it is the first line for its currency.
      if (sAssetGroup.equals("Cash At Call") || sAssetGroup.equals("Cash")) {
         oReportLine.setCashValue(fQty);
      } else if (sAssetGroup.equals("Fixed Income")) {
         // Accrued interest lines in the Fixed Income group are booked as other assets, not fixed
         // income.
         if (oLine.isAccruedInterest()) {
            oReportLine.setOtherAssetValue(fQty);
         } else {
            oReportLine.setFixedIncomeValue(fQty);
         }
      } else if (sAssetGroup.equals("Fund")) {
         oReportLine.setFundValue(fQty);
      } else if (sAssetGroup.equals("Equities")) {
         oReportLine.setEquityValue(fQty);
      } else {
         oReportLine.setOtherAssetValue(fQty);
      }

      oReportLine.setCurrency(oLine.getCcy());
 
		// Falls back to "Unknown" when the country UID is null or blank, or when ReportConfig
		// finds no country for it.
		oReportLine.setCountry("Unknown");
		if (oLine.getAssetCountryUID() != null && !(oLine.getAssetCountryUID().trim().equals(""))) {
			Country oCountry = ReportConfig.getCountry(oLine.getAssetCountryUID());
			if (oCountry != null) {
				oReportLine.setCountry(oCountry.getName());
			}
		}
      
		// Stays "Unclassified" unless the industry UID resolves to a classification whose group
		// exists; in that case the group's short name is used. The UID must parse as a long.
		oReportLine.setAssetIndustry("Unclassified");
	
            // puts in the value of the industry  
       String industryUID = oLine.getAssetIndustryUID();
       if (industryUID != null && industryUID.trim().length() > 0) {
       	M2DataSource dataSource = CRMControl.getDataSource();
       	Classification classification = dataSource.getClassificationByUid(Long.parseLong(industryUID));
       	if (classification != null) {
       		ClassificationGroup group = dataSource.getClassificationGroupByUid(classification.getFkClassificationGroup());
       		if (group != null) {
       			oReportLine.setAssetIndustry(group.getShortName()); // we put in the classificationGroup
       		}
       	}
       }   
           
      // Seeds the country total with this holding's value, so a line placed new in the country map
      // already counts its own holding.
      oReportLine.setCountryValue(fQty);

      return oReportLine;
   }

   /**
    * Adds one holding's market value into the matching category of an existing currency line,
    * using the same group tests as createHoldingSummaryReportLine. A market value that fails to
    * parse adds nothing.
    */
   private void updateReportSummaryLine(HoldingsSummaryReportLine oSumLine, HoldingLine oLine) {
      String sQty;
      String sAccruedIntVal;
      float fQty=0.0f;
      float fAccruedInt=0.0f;
      AssetType oAssetType;
      String sAssetGroup;

      sQty = oLine.getValuationMktVal();
      sAccruedIntVal = oLine.getAccruedInterestVal();

      try {
         fQty = Float.parseFloat(sQty);
         fAccruedInt = Float.parseFloat(sAccruedIntVal);
      } catch (Exception ex) {
         ;
      }

      oAssetType = ReportConfig.getAssetType(oLine.getAssetType());
      sAssetGroup = oAssetType.getAssetGroup().getName();

      if (sAssetGroup.equals("Cash At Call") || sAssetGroup.equals("Cash")) {
         oSumLine.setCashValue(fQty + oSumLine.getCashValue());
      } else if (sAssetGroup.equals("Fixed Income")) {
         if (oLine.isAccruedInterest()) {
            oSumLine.setOtherAssetValue(fQty + oSumLine.getOtherAssetValue());
         } else {
            oSumLine.setFixedIncomeValue(fQty + oSumLine.getFixedIncomeValue());
         }
      } else if (sAssetGroup.equals("Fund")) {
         oSumLine.setFundValue(fQty + oSumLine.getFundValue());
      } else if (sAssetGroup.equals("Equities")) {
         oSumLine.setEquityValue(fQty + oSumLine.getEquityValue());
      } else {
         oSumLine.setOtherAssetValue(fQty + oSumLine.getOtherAssetValue());
      }

   }

    /**
     * Adds one holding's market value into an existing country line's country value; an
     * unparseable value adds 0.
     */
    private void updateReportCountryLine(HoldingsSummaryReportLine oCountryLine, HoldingLine oLine) {
      String sQty;
      float fQty=0.0f;

      sQty = oLine.getValuationMktVal();

      try {
         fQty = Float.parseFloat(sQty);
      } catch (Exception ex) {
         ;
      }

      oCountryLine.setCountryValue(fQty + oCountryLine.getCountryValue());

   }

    /**
     * Adds one holding's market value into the line's industry value; an unparseable value adds 0.
     */
    private void updateReportIndustryLine(HoldingsSummaryReportLine oIndustryLine, HoldingLine oLine) {
     
        String sQty;
        float nMarketValue = 0.0f;
        sQty = oLine.getValuationMktVal();
        
        try {
          nMarketValue = Float.parseFloat(sQty);
        } catch (Exception ex) {
          ;
        }        
        oIndustryLine.setIndustryValue(nMarketValue + oIndustryLine.getIndustryValue());
      
    }

   /**
    * Merges one holding into the currency map given, the country map and possibly the industry
    * map. The first holding for a key is stored as its line; later holdings are added into that
    * line. One object can therefore be the stored line in several maps at once, each map using its
    * own fields.
    */
   private void processHoldingLine(HoldingLine oLine, TreeMap oMap, boolean bLiab) {
      HoldingsSummaryReportLine oSumLine;
      HoldingsSummaryReportLine oReportLine;
      HoldingsSummaryReportLine oCountryLine;
      HoldingsSummaryReportLine oIndustryLine;
   
      oSumLine = (HoldingsSummaryReportLine)oMap.get(oLine.getCcy());
      oReportLine = createHoldingSummaryReportLine(oLine);

      if (oSumLine == null) {
         oMap.put(oLine.getCcy(), oReportLine);
      } else {
         updateReportSummaryLine(oSumLine, oLine);
      }

      oCountryLine = (HoldingsSummaryReportLine)moHoldingSummaryByCountryMap.get(oReportLine.getCountry());

      // The first holding for a country is stored with the country value already set; later
      // holdings for that country are added through updateReportCountryLine.
      if (oCountryLine == null) { 
         moHoldingSummaryByCountryMap.put(oReportLine.getCountry(), oReportLine);
      } else {
         updateReportCountryLine(oCountryLine, oLine);
         }  

      // industry
      // only non-negative quantities of ordinary shares are counted
        double qty = 0.0d;
        // An absent or empty quantity counts as 0, which passes the non-negative test below.
        String sQty = oLine.getQty();
        if (sQty != null && sQty.length() > 0) {
          qty = Double.parseDouble(sQty);
        }
      
      AssetTypeData assetType = AssetTypeData.getByUID(oLine.getAssetType() );
        System.out.println("DBG:SUMM1:"+oReportLine.getAssetIndustry()+":" + qty + ":" + assetType );

      // Only holdings whose quantity is at least 0 and whose asset type resolves to the name
      // "Shares - Ords" enter the industry map.
      if ((qty >= 0.0) &&
          (assetType != null) && 
          (assetType.getName().equals("Shares - Ords"))) {
          System.out.println("DBG:SUMM:"+oReportLine.getAssetIndustry());    		  
          
          // createHoldingSummaryReportLine sets no industry value. The holding's amount is
          // therefore added through updateReportIndustryLine even when its line is newly stored
          // here.
          oIndustryLine = (HoldingsSummaryReportLine)moHoldingSummaryByIndustryMap.get(oReportLine.getAssetIndustry());
          if (oIndustryLine == null) { 
             moHoldingSummaryByIndustryMap.put(oReportLine.getAssetIndustry(), oReportLine);
         	oIndustryLine = oReportLine;
          } 
          
          updateReportIndustryLine(oIndustryLine, oLine);
          
          System.out.println("DBG:SUMM:"+ oIndustryLine.getIndustryValue() + ":" +
             oIndustryLine.getIndustryPercentage());   
  	    
  }   

  }

   /**
    * Routes by the sign of the market value: -50 goes to the liability map, while 0 or any
    * positive value goes to the asset map.
    */
   private void processHoldingLine(HoldingLine oLine) {
      String sMktVal;
      float fQty = 0.0f;

      sMktVal = oLine.getValuationMktVal();
      // As in the other parsers, a null or non-numeric market value leaves the amount at 0.
      try {
         fQty = Float.parseFloat(sMktVal);
      } catch (Exception ex) {
         ;
      }

      if (fQty < 0) {
         processHoldingLine(oLine, moHoldingSummaryLiabMap, fQty<0);
      } else {
         processHoldingLine(oLine, moHoldingSummaryAssetMap, fQty<0);
      }
   }

   /**
    * Requests a net view for the selected client with no account, asset type, asset group, asset
    * or currency filter. The as-at date comes from the date field and the valuation currency from
    * the combo box.
    */
   protected HoldingSearchParameters createSearchParams() {
      moSearchParameters = new HoldingSearchParameters();

      moSearchParameters.setView("net");
      moSearchParameters.setClient(moSelectedClient);
      moSearchParameters.setAccount(null);
      moSearchParameters.setAssetType(null);
      moSearchParameters.setAssetGroup(null);
      moSearchParameters.setAsset(null);
      moSearchParameters.setCurrency(null);
      moSearchParameters.setAsAtDate(
            ((DateTextField)edAsAtDate).validateDate());

      // Grouping...
      moSearchParameters.setMajorGrouping((AssetSearchMajorGrouping)ReportConfig.getAssetSearchMajorGroupings().get(3));
      moSearchParameters.setMinorGrouping((AssetSearchMinorGrouping)ReportConfig.getAssetSearchMinorGroupings().get(5));

      moSearchParameters.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());

      moSearchParameters.setIncludeAssetStrategyData(true);

      // Includes accrued interest lines in the results; the Fixed Income branches above book these
      // as other assets.
      moSearchParameters.setIncludeAccruedInterestData(true);

      return moSearchParameters;
   }


   private static final Logger moLogger = Logger.getLogger(ReportsControlPanelHoldingsSummary.class);
}
