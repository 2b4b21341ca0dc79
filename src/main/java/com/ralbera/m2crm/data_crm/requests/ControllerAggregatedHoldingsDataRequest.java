/*
 * Builds an XML request for holdings aggregated across several client owners, submits it, and
 * turns the reply into an ordered list of HoldingLineImpl rows in moResult: grouping headings,
 * holding lines with their sub-items, and totals lines. getHoldingSearchResult zeroes the shared
 * totals and encodes the search parameters as M2Param and M2StringList elements. It then hands the
 * reply to the inherited parse, and buildObjects routes the controllerAssetLiabHoldingData result
 * set to its handler. That handler first computes each grouping's share of the total market value,
 * then walks the groupings in the same order, using those shares by index. In report mode it
 * accumulates group and report totals in fields and writes computed totals lines; otherwise it
 * copies the server's summary.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.aggregation.AggregatedAssetRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowBean;
import com.ralbera.m2crm.aggregation.AggregatedHoldingRowBean;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.data_crm.HoldingSearchResultImpl;
import com.ralbera.m2crm.util.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Per-search state lives in instance fields, so one search has to finish parsing before the next
 * one starts on the same instance.
 */
public class ControllerAggregatedHoldingsDataRequest extends ControllerServiceRequest {

	/**
	 * Result under construction: replaced at the start of each getHoldingSearchResult, then filled
	 * by the grouping and summary handlers in the order the response presents them.
	 */
	protected HoldingSearchResultImpl moResult = null;
	
	/**
	 * Each grouping's percentage of total market value, in grouping order with TESTING_MESSAGES
	 * groupings left out; filled by createHeadingPercentages.
	 */
	private Vector moPercentages = null;
	/**
	 * Index of the next moPercentages entry to use. It is reset to 0 once the percentages are
	 * built and advanced once per non-testing grouping, so both passes must skip exactly the same
	 * groupings.
	 */
	private int miCurrentPercentage = 0;
	
	/**
	 * In report lines, holdings on this exchange keep their plain asset code; a holding on any
	 * other non-blank exchange gets the exchange appended.
	 */
	protected Exchange moDefaultExchange = null;
	
	/**
	 * Report lines compare each row's currency code with this one to flag holdings held in another
	 * currency; its code and name also label the report totals line.
	 */
	protected Currency moValuationCurrency = null;
	
	/**
	 * Selects the report path (computed group and report totals) over the plain path (the server's
	 * summary); copied from the search parameters.
	 */
	protected boolean mbForReport = false;
	
	private static final String ASSET_EXCHANGE_SEPARATOR = ":";

	/**
	 * Asset type codes whose lines feed the group accrued interest total in report mode; both term
	 * deposit codes are accepted.
	 */
	private static final String SHARES_ORDS_TYPE = "18";
	private static final String MUTUAL_FUND_TYPE = "26";
	private static final String BOND_TYPE = "23";
	private static final String TERM_DEPOSIT_DEV = "41772589";
	private static final String TERM_DEPOSIT_PROD = "227874839";
	/**
	 * Sum of the column 10 market values of the top-level rows in all non-testing groupings; the
	 * divisor for heading and per-line portfolio percentages.
	 */
	private double mdTotalMarketVal = 0;
	
	/**
	 * Running totals for the current grouping in report mode. They are reset for each grouping,
	 * then rounded in place when that grouping's totals line is built.
	 */
	protected double mdGroupAcccruedIntTotal = 0;
	protected double mdGroupCostTotal = 0;
	protected double mdGroupMktValueTotal = 0;
	protected double mdGroupGainLossTotal = 0;

	/**
	 * Running totals for the whole report. They are fed with unrounded group totals and rounded in
	 * place by createSummaryLine.
	 */
	protected double mdReportCostTotal = 0;
	protected double mdReportMktValueTotal = 0;
	protected double mdReportGainLossTotal = 0;
	protected double mdReportAcccruedIntTotal = 0;
	
	/**
	 * Sends one controllerAggregatedHoldingData request and returns moResult populated from the
	 * reply. Anything thrown by submitRequest or by parsing propagates and leaves moResult partly
	 * filled.
	 */
	public HoldingSearchResultImpl getHoldingSearchResult(String sToken, HoldingSearchParameters oParameters) throws Exception {
	  	
	    System.out.println("DBG:HLD:SEARCH");		
		moResult = new HoldingSearchResultImpl();
		
		// Captured before parsing, because report lines compare each row's exchange with it.
		moDefaultExchange = CRMControl.getDataSource().getUser().getDefaultExchange();
		
		mbForReport = oParameters.isForReport();
		
		// Every total is zeroed here, so report totals cover only this search's groupings.
		mdGroupAcccruedIntTotal = 0.0;
		
	    mdGroupCostTotal = 0.0;
	    mdGroupMktValueTotal = 0.0;
	    mdGroupGainLossTotal = 0.0;

	    mdReportCostTotal = 0.0;
	    mdReportMktValueTotal = 0.0;
	    mdReportGainLossTotal = 0.0;
	    mdReportAcccruedIntTotal = 0.0;
	    
	    Document document = new Document();
	    DocType docType = new DocType("M2RequestBatch", "http://www.schemas.example/dtds/M2RequestBatch.dtd");
	    document.setDocType(docType);
	    
	    Element root = new Element("M2RequestBatch");
	    root.setAttribute("Service", "controllerService");
	    document.setRootElement(root);
	    
	    Element m2Request = new Element("M2Request").setAttribute("Id", "controllerAggregatedHoldingData");
	    root.addContent(m2Request);
	    
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", sToken));
	    
	    addSupportUserParameter(m2Request);
	    
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "view").setAttribute("Value", oParameters.getView()));		
	    // Boolean flags are sent in their string form, true or false.
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "includeAssetStrategyData").setAttribute("Value", "" + oParameters.getIncludeAssetStrategyData()));
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "includeAccruedInterestData").setAttribute("Value", "" + oParameters.getIncludeAccruedInterestData()));
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "allowClientListData").setAttribute("Value", "true"));
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "extendedData").setAttribute("Value", "true"));

	    //aggregated owners, their participation and any excluded holdings/assets
        Element ownersElement = new Element("M2StringList").setAttribute("Id", "owners");
        m2Request.addContent(ownersElement);

        Element participationListElement = new Element("M2StringList").setAttribute("Id", "participation");
        m2Request.addContent(participationListElement);
        
        // The single exclusion list takes its Id from the first child row seen across all clients:
        // holdingExclusions if that row is a holding row, assetExclusions otherwise. Exclusions of
        // both kinds then go into that one list.
        boolean holdingStringListIDSet = false;
        int exclusionCount = 0;
        Element holdingExclListEl = new Element("M2StringList");
        List<AggregatedClientRowBean> aggregatedClients = oParameters.getAggregatedClients();
        
        // Participation is written with up to six decimals and no trailing zeros. For example, 0.5
        // gives uid-0.5, 1.0 gives uid-1 and 0.3333333 gives uid-0.333333; DecimalFormat rounds
        // half-even.
        DecimalFormat decFormatter = new DecimalFormat("#.######");
        for (AggregatedClientRowBean client : aggregatedClients) {
            // A client with an empty UID is left out entirely, including its participation and its
            // exclusions.
            if (!client.getUID().equals("")) {
                Element ownerEl = new Element("M2StringParam").setAttribute("Name", "uid").setAttribute("Value", client.getUID());
                ownersElement.addContent(ownerEl);
                
                Element particpateEl = new Element("M2StringParam").setAttribute("Name", "ptc%").setAttribute("Value", client.getUID() + "-" + decFormatter.format(client.getParticipation()));
                participationListElement.addContent(particpateEl);
                
                List<AggregatedClientTableRowBean> holdings = client.getChildren();
                
                for (int i = 0; i < holdings.size(); i++) {
                    // Each child row is either a holding row or, in every other case, cast to an
                    // asset row.
                    if (holdings.get(i) instanceof AggregatedHoldingRowBean) {
                        if (!holdingStringListIDSet) {
                            holdingStringListIDSet = true;
                            holdingExclListEl.setAttribute("Id", "holdingExclusions");
                        }
                        
                        AggregatedHoldingRowBean holding = (AggregatedHoldingRowBean)holdings.get(i);
                        if (!holding.isIncluded()) {
                            // A holding exclusion carries the holding UIDs string as it is; an
                            // asset exclusion below prefixes the asset UID with the client UID and
                            // a dash.
                            Element holdingExclEl = new Element("M2StringParam").setAttribute("Name", "holdingExcl").setAttribute("Value", holding.getHoldingUIDs());
                            holdingExclListEl.addContent(holdingExclEl);
                            exclusionCount++;                           
                        }
                    } else {
                        if (!holdingStringListIDSet) {
                            holdingStringListIDSet = true;
                            holdingExclListEl.setAttribute("Id", "assetExclusions");
                        }
                        AggregatedAssetRowBean asset = (AggregatedAssetRowBean)holdings.get(i);
                        if (!asset.isIncluded()) {
                            Element holdingExclEl = new Element("M2StringParam").setAttribute("Name", "assetExcl").setAttribute("Value", client.getUID() + "-" + asset.getUID());
                            holdingExclListEl.addContent(holdingExclEl);
                            exclusionCount++;                           
                        }
                    }
                 }
            }
        }
        
	   // The list is attached only when at least one row is excluded, so a request with no
	   // exclusions has no exclusion list at all.
	   if (exclusionCount > 0) {
            m2Request.addContent(holdingExclListEl);
       }
             
	    // -1 stands for no filter; each optional lookup below uses the same convention.
	    String accountUid = "-1";
	    if (oParameters.getAccount() != null) {
	    	accountUid = oParameters.getAccount().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "account").setAttribute("Value", accountUid));
	    
	    String assetTypeUid = "-1";
	    if (oParameters.getAssetType() != null) {
	    	assetTypeUid = oParameters.getAssetType().getUID();
	    }        
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "assetType").setAttribute("Value", assetTypeUid));
	    
	    String assetGroupUid = "-1";
	    if (oParameters.getAssetGroup() != null) {
	    	assetGroupUid = oParameters.getAssetGroup().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "assetGroup").setAttribute("Value", assetGroupUid));
	    
	    String assetLiabUid = "-1";
	    if (oParameters.getAsset() != null) {
	    	assetLiabUid = oParameters.getAsset().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "assetLiab").setAttribute("Value", assetLiabUid));

	    String currencyUid = "-1";
	    if (oParameters.getCurrency() != null) {
	    	currencyUid = oParameters.getCurrency().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "currency").setAttribute("Value", currencyUid));
	    
	    
	    Date oAsAtDate = oParameters.getAsAtDate();
	    String date = "";
	    //a blank date is sent if the date is null or today
	    if (oAsAtDate != null && !CSRUtils.isToday(oAsAtDate)) {
	    	// Uses the dd/MM/yyyy pattern. The same string, possibly blank, is also sent as
	    	// accruedInterestValDate.
	    	date = new SimpleDateFormat("dd/MM/yyyy").format(oAsAtDate);
	    } else {
	    	moLogger.debug("sending a blank asAtDate value");
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "asAtDate").setAttribute("Value", date));

	    String majorGroupingUid = "-1";
	    if (oParameters.getMajorGrouping() != null) {
	    	majorGroupingUid = oParameters.getMajorGrouping().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "majorGrouping").setAttribute("Value", majorGroupingUid));

	    String minorGroupingUid = "-1";
	    if (oParameters.getMinorGrouping() != null) {
	    	minorGroupingUid = oParameters.getMinorGrouping().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "minorGrouping").setAttribute("Value", minorGroupingUid));

	    String valCurrencyUid = "-1";
	    if (oParameters.getValuationCurrency() != null) {
	    	valCurrencyUid = oParameters.getValuationCurrency().getUID();
	    }
	    m2Request.addContent(new Element("M2Param").setAttribute("Name", "valCurrency").setAttribute("Value", valCurrencyUid));
	
        // Kept for parsing, where report lines compare each row's currency code with it.
        moValuationCurrency = oParameters.getValuationCurrency();
        
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "accruedInterestValDate").setAttribute("Value", date));

        // When no classification scheme is set, this parameter is left out rather than sent as -1.
        if (oParameters.getAssetClassificationScheme() != null) {
            m2Request.addContent(new Element("M2Param").setAttribute("Name", "classificationSchemeM2Id").setAttribute("Value", "" + oParameters.getAssetClassificationScheme().getM2Id()));
        }

	    String sXML= new XMLOutputter().outputString(document);
        
	    // Reset before parsing, because only report lines ever set it to true.
	    containsOtherCurrencies = false;
	    
	    System.out.println("DBG:HLD:SEARCH:2");
        String sResults = CSRUtils.submitRequest(sXML);	    
	    // The inherited parser receives the raw response; the result set with Id
	    // controllerAssetLiabHoldingData reaches buildObjects and fills moResult.
	    parse(null, sResults);
	    // In non-report mode nothing sets the flag, so it is reported as false.
	    moResult.setContainsNonValuationCurrencyHoldings(containsOtherCurrencies);
	    return moResult;
	}
	
	/**
	 * Set to true once a report line with a non-blank account is in a currency other than the
	 * valuation currency.
	 */
	private boolean containsOtherCurrencies = false;
	
	/**
	 * Builds a plain-mode holding line from one M2Row. It reads fixed column positions first, then
	 * columns found by name through resultColumnIndex, which must already hold the current result
	 * set's columns.
	 */
	private HoldingLineImpl createHoldingLine(Element oRowElement) {
		
		HoldingLineImpl oHoldingLine = new HoldingLineImpl();
		
		List oColumns = oRowElement.getChildren("M2Col");
		
		//fixed position columns
		if (oColumns.size() >= 20) {
			// Positions 0 to 17 are read only when the row has at least 20 columns; a shorter row
			// gets only the named-column values.
			oHoldingLine.setAssetCode(extractColValue(oColumns, 0));
			oHoldingLine.setAssetName(extractColValue(oColumns, 1));
			oHoldingLine.setAssetType(extractColValue(oColumns, 2));
			oHoldingLine.setAccount(extractColValue(oColumns, 3));
			oHoldingLine.setQty(extractColValue(oColumns, 4));
			oHoldingLine.setCost(extractColValue(oColumns, 5));
			oHoldingLine.setCcy(extractColValue(oColumns, 6));
			oHoldingLine.setAvgPrice(extractColValue(oColumns, 7));
			oHoldingLine.setMktPrice(extractColValue(oColumns, 8));
			oHoldingLine.setValuationCost(extractColValue(oColumns, 9));
			oHoldingLine.setValuationMktVal(extractColValue(oColumns, 10));
			oHoldingLine.setDiff(extractColValue(oColumns, 11));
			oHoldingLine.setValuationPercent(extractColValue(oColumns, 12));
			oHoldingLine.setHoldingUIDs(extractColValue(oColumns, 13));
			oHoldingLine.setAssetUID(extractColValue(oColumns, 14));
			oHoldingLine.setExchange(extractColValue(oColumns, 15));
			oHoldingLine.setISIN(extractColValue(oColumns, 16));
			oHoldingLine.setAssetLongName(extractColValue(oColumns, 17));			
		}
		
		//owner column present
		if (oColumns.size() == 22) {
			// The named Owner lookup below runs later, so it is the last value passed to setOwner.
			oHoldingLine.setOwner(extractColValue(oColumns, 21));
		}
		
		oHoldingLine.setAssetIndustryUID(extractColValue(oColumns, "Asset Industry", resultColumnIndex));
		oHoldingLine.setAssetGroupUID(extractColValue(oColumns, "Asset Group", resultColumnIndex));
        oHoldingLine.setAssetCountryUID(extractColValue(oColumns, "Asset Country", resultColumnIndex));
		oHoldingLine.setAccruedInterest(extractColValue(oColumns, "Accrued Interest Amount", resultColumnIndex));
		oHoldingLine.setAccruedInterestVal(extractColValue(oColumns, "Accrued Interest Amount Valuation", resultColumnIndex));
		oHoldingLine.setAccruedInterestInd(extractColValue(oColumns, "Accrued Interest Calc Ind", resultColumnIndex));
		oHoldingLine.setAICalcMethod(extractColValue(oColumns, "Calculation Method", resultColumnIndex));
		oHoldingLine.setAIInterestRate(extractColValue(oColumns, "Interest Rate", resultColumnIndex));
		oHoldingLine.setAIPaymentFreq(extractColValue(oColumns, "Payment Frequency", resultColumnIndex));
		oHoldingLine.setAIPaymentCcy(extractColValue(oColumns, "Payment Currency", resultColumnIndex));
		oHoldingLine.setAIPaymentDate(extractColValue(oColumns, "Payment Date", resultColumnIndex));
		oHoldingLine.setAINoOfInterestDays(extractColValue(oColumns, "Number of Interest Days", resultColumnIndex));
		oHoldingLine.setAILastPaymentDate(extractColValue(oColumns, "Last Interest Payment", resultColumnIndex));
		oHoldingLine.setAINextPaymentDate(extractColValue(oColumns, "Next Interest Payment", resultColumnIndex));	
		oHoldingLine.setAIValuationCcy(extractColValue(oColumns, "Accrued Interest Valuation Currency", resultColumnIndex));
		oHoldingLine.setOwner(extractColValue(oColumns, "Owner", resultColumnIndex));
		
		String publicAsset = extractColValue(oColumns, "Is Public Asset", resultColumnIndex);
		// Only the exact value T marks a public asset; anything else, including blank, gives
		// false.
		oHoldingLine.setPublicAsset(publicAsset.equals("T") ? true : false );
		
		String faceValue = extractColValue(oColumns, "Accrued Interest Face Value", resultColumnIndex);
        String maturityDate = extractColValue(oColumns, "Accrued Interest Maturity Date", resultColumnIndex);
        // A blank face value or maturity date leaves that value unset. A non-blank face value that
        // is not numeric throws NumberFormatException.
        if (faceValue.length()>0) {
        	oHoldingLine.setFaceValue(Double.parseDouble(faceValue));
        }
        if (maturityDate.length()>0){
        	oHoldingLine.setMaturityDate(DateUtils.parseString(maturityDate));
        }
        
        String ownerAccountUID = extractColValue(oColumns, "Owner Account UID", resultColumnIndex);
        // Parsed as a long; a non-blank value that is not numeric throws NumberFormatException.
        if (ownerAccountUID.length() > 0) {
            oHoldingLine.setOwnerAccountM2ID(Long.parseLong(ownerAccountUID));
        }
        
        //Set info note letter for the UI
		if (!oHoldingLine.isAccruedInterest() && !oHoldingLine.getAccruedInterestInd().equals("")) {
			oHoldingLine.setInfoNoteCode("I");
		}
		else if(oHoldingLine.getExchangeRate().length()>0) {
			oHoldingLine.setInfoNoteCode("E");
		}
		else {
			oHoldingLine.setInfoNoteCode("");
		}
		
		oHoldingLine.setInfoNote(""); 
		return oHoldingLine;
	}
	
	/**
	 * Report-mode version of createHoldingLine. It also appends the exchange to the asset code,
	 * reads the exchange rate columns 18 to 20, computes the line's portfolio percentage, and adds
	 * the line's amounts to the current group totals unless bIsConsolidationLine is set.
	 */
	private HoldingLineImpl createHoldingLineForReport(Element oRowElement, boolean bIsConsolidationLine ) {
		
		HoldingLineImpl oHoldingLine = new HoldingLineImpl();
		
		List oColumns = oRowElement.getChildren("M2Col");
		
		String sMktPrice = "";
		String sAssetType = "";
		String sExchangeRate = "";
        String sValuationMktVal = "";

        //get these to check if this is an aggregated row not in the valuation currency
        String sQty = "";
        String sAccount = "";
		
		//fixed position columns
		if (oColumns.size() >= 20) {
			
			// Read first, because the exchange suffix, the currency flag and the accrued interest
			// rule all depend on them.
			String sAssetCode = extractColValue(oColumns, 0);
			String sExchange = extractColValue(oColumns, 15);
			sAssetType = extractColValue(oColumns, 2);            
            sQty = extractColValue(oColumns,4);
            sAccount = extractColValue(oColumns,3);
			
			//Asset code contains exchange appended to end, if needed
			if(!sAssetType.equals("32") && !sAssetCode.equals("Acr Int")){
				// Example: code ABC on exchange X, while the default exchange is Y, becomes ABC:X.
				// Type 32 lines and Acr Int lines never get a suffix, and neither do lines on the
				// default exchange or with a blank exchange.
				if(sExchange != null && sExchange.length() > 0 && !sExchange.equals(moDefaultExchange.getCode())){
					sAssetCode += ASSET_EXCHANGE_SEPARATOR + sExchange;
				}				
			}
		
			oHoldingLine.setAssetCode(sAssetCode);
			oHoldingLine.setAssetName(extractColValue(oColumns, 1));
			oHoldingLine.setAssetType(sAssetType);		
            oHoldingLine.setQty(sQty);
			oHoldingLine.setCost(extractColValue(oColumns, 5));
			
			String sCurrency = extractColValue(oColumns, 6);
			oHoldingLine.setCcy(sCurrency);
			
			String sAvgPrice = extractColValue(oColumns, 7);
			sMktPrice = extractColValue(oColumns, 8);
			sExchangeRate = extractColValue(oColumns, 18);
			
			//if asset is denominated in a different currency from user's valuation ccy...
			if(!moValuationCurrency.getCode().equals(sCurrency)){
				// The codes are compared as plain strings, so a blank currency column also counts
				// as another currency.
				oHoldingLine.setIsHeldInOtherCurrency(true);
				//if this is a rolled up holding (aggregated), remember this fact for the footer
		        //rolled up lines have a blank account
				if(!sAccount.equals("") ){
				    containsOtherCurrencies = true;
				}
			}
			oHoldingLine.setAccount(sAccount);
            sValuationMktVal = extractColValue(oColumns, 10);
            // Needs mdTotalMarketVal, which createHeadingPercentages sets before any grouping is
            // handled.
            String sPercentOfPortfolio = createHoldingPortfolioPercentage(sValuationMktVal);
            oHoldingLine.setPercentageOfPortfolio(sPercentOfPortfolio);
            //average price is shown in the asset's own currency, without exchange adjustment
			oHoldingLine.setAvgPrice(sAvgPrice);
			//market price is shown without exchange adjustment
            oHoldingLine.setMktPrice(sMktPrice);
            
			String sValuationCost = extractColValue(oColumns, 9);			
			oHoldingLine.setValuationCost(sValuationCost);
			oHoldingLine.setValuationMktVal(sValuationMktVal);
			String sDiff = extractColValue(oColumns, 11);
			oHoldingLine.setDiff(sDiff);
			oHoldingLine.setValuationPercent(extractColValue(oColumns, 12));
			oHoldingLine.setHoldingUIDs(extractColValue(oColumns, 13));
			oHoldingLine.setAssetUID(extractColValue(oColumns, 14));
			oHoldingLine.setExchange(extractColValue(oColumns, 15));
			oHoldingLine.setISIN(extractColValue(oColumns, 16));
			oHoldingLine.setAssetLongName(extractColValue(oColumns, 17));
			oHoldingLine.setExchangeRate(sExchangeRate);
			oHoldingLine.setExchangeRateDate(extractColValue(oColumns, 19));
			oHoldingLine.setExchangeRateSource(extractColValue(oColumns, 20));
			
			//if this line isn't a data only row for consolidation of rows
			//use it to update the group level totals
			if(!bIsConsolidationLine){
				// A blank or non-numeric amount leaves the total unchanged; see updateTotal.
				mdGroupCostTotal = updateTotal(mdGroupCostTotal,sValuationCost);
				mdGroupMktValueTotal = updateTotal(mdGroupMktValueTotal,sValuationMktVal);
				mdGroupGainLossTotal = updateTotal(mdGroupGainLossTotal,sDiff);
			}
		}
		
		//owner column present
		if (oColumns.size() == 22) {
			oHoldingLine.setOwner(extractColValue(oColumns, 21));
		}
				
		oHoldingLine.setAssetIndustryUID(extractColValue(oColumns, "Asset Industry", resultColumnIndex));
		oHoldingLine.setAssetGroupUID(extractColValue(oColumns, "Asset Group", resultColumnIndex));
        oHoldingLine.setAssetCountryUID(extractColValue(oColumns, "Asset Country", resultColumnIndex));
		oHoldingLine.setAccruedInterest(extractColValue(oColumns, "Accrued Interest Amount", resultColumnIndex));
		oHoldingLine.setAccruedInterestVal(extractColValue(oColumns, "Accrued Interest Amount Valuation", resultColumnIndex));
		oHoldingLine.setAccruedInterestInd(extractColValue(oColumns, "Accrued Interest Calc Ind", resultColumnIndex));
		oHoldingLine.setAICalcMethod(extractColValue(oColumns, "Calculation Method", resultColumnIndex));
		oHoldingLine.setAIInterestRate(extractColValue(oColumns, "Interest Rate", resultColumnIndex));
		oHoldingLine.setAIPaymentFreq(extractColValue(oColumns, "Payment Frequency", resultColumnIndex));
		oHoldingLine.setAIPaymentCcy(extractColValue(oColumns, "Payment Currency", resultColumnIndex));
		oHoldingLine.setAIPaymentDate(extractColValue(oColumns, "Payment Date", resultColumnIndex));
		oHoldingLine.setAINoOfInterestDays(extractColValue(oColumns, "Number of Interest Days", resultColumnIndex));
		oHoldingLine.setAILastPaymentDate(extractColValue(oColumns, "Last Interest Payment", resultColumnIndex));
		oHoldingLine.setAINextPaymentDate(extractColValue(oColumns, "Next Interest Payment", resultColumnIndex));		
		oHoldingLine.setAIValuationCcy(extractColValue(oColumns, "Accrued Interest Valuation Currency", resultColumnIndex));
		oHoldingLine.setOwner(extractColValue(oColumns, "Owner", resultColumnIndex));
		
		String publicAsset = extractColValue(oColumns, "Is Public Asset", resultColumnIndex);
		oHoldingLine.setPublicAsset(publicAsset.equals("T") ? true : false );
		
		String faceValue = extractColValue(oColumns, "Accrued Interest Face Value", resultColumnIndex);
        String maturityDate = extractColValue(oColumns, "Accrued Interest Maturity Date", resultColumnIndex);
        if (faceValue.length()>0) {
        	oHoldingLine.setFaceValue(Double.parseDouble(faceValue));
        }
        if (maturityDate.length()>0){
        	oHoldingLine.setMaturityDate(DateUtils.parseString(maturityDate));
        }
        
        String ownerAccountUID = extractColValue(oColumns, "Owner Account UID", resultColumnIndex);
        if (ownerAccountUID.length() > 0) {
            oHoldingLine.setOwnerAccountM2ID(Long.parseLong(ownerAccountUID));
        } 
			
        //if this line isn't a data only row for consolidation of rows
        //use it to update the group level accrued interest totals
        //update this if this record is shares, ords, mutual funds, bonds or term deposits
		if(!bIsConsolidationLine && !oHoldingLine.isAccruedInterest() && (sAssetType.equals(SHARES_ORDS_TYPE) || 
                                                                          sAssetType.equals(MUTUAL_FUND_TYPE) ||
                                                                          sAssetType.equals(BOND_TYPE) ||
                                                                          sAssetType.equals(TERM_DEPOSIT_DEV) || 
                                                                          sAssetType.equals(TERM_DEPOSIT_PROD))){
			
                // Only lines that are not themselves accrued interest lines, and only of the
                // listed asset types, add accrued interest. sAssetType stays blank for rows with
                // fewer than 20 columns, so those rows never count.
                mdGroupAcccruedIntTotal = updateTotal(mdGroupAcccruedIntTotal,oHoldingLine.getAccruedInterestVal());				
		}

        //Set info note letter for the UI
		if (!oHoldingLine.isAccruedInterest() && !oHoldingLine.getAccruedInterestInd().equals("")) {
			oHoldingLine.setInfoNoteCode("I");
		}
		else if(oHoldingLine.getExchangeRate().length()>0) {
			oHoldingLine.setInfoNoteCode("E");
		}
		else {
			oHoldingLine.setInfoNoteCode("");
		}
		
		oHoldingLine.setInfoNote(""); 

		return oHoldingLine;
	}

    /**
     * Adds each M2Row child of the row to the parent line as a sub-item built with
     * createHoldingLine. While every sub row so far is a cash asset in the parent's asset code,
     * its cost is parsed as a number, so a non-numeric cost on such a row throws
     * NumberFormatException.
     */
    private void handleSubRows(HoldingLineImpl oParent, Element oRowElement) throws Exception {
    	List oRowList = oRowElement.getChildren("M2Row");
    	
    	boolean bAllCashCcyMatch = oRowList.size() > 0;
    	String sCurrency = oParent.getAssetCode();
    	double dQuantityTotal = 0;
    	
		for (int i = 0; i<oRowList.size(); i++) {
			Element oSubRowElement = (Element)oRowList.get(i);
			HoldingLineImpl oHoldingLine = createHoldingLine(oSubRowElement);
			oParent.addSubItem(oHoldingLine);

			if (bAllCashCcyMatch && oHoldingLine.isCashAsset() && oHoldingLine.getAssetCode().equals(sCurrency)) {
				dQuantityTotal += Double.parseDouble(oHoldingLine.getCost());
			}
			else {
				bAllCashCcyMatch = false;
			}
			
		}	
    }

    /**
     * Works like handleSubRows but builds report lines, passing false so that each sub row adds
     * its amounts to the group totals. This is what lets the parent consolidation line skip its
     * own amounts without the group losing them.
     */
    private void handleSubRowsForReport(HoldingLineImpl oParent, Element oRowElement) throws Exception {
    	List oRowList = oRowElement.getChildren("M2Row");
    	
    	boolean bAllCashCcyMatch = oRowList.size() > 0;
    	String sCurrency = oParent.getAssetCode();
    	double dQuantityTotal = 0;
    	
		for (int i = 0; i<oRowList.size(); i++) {
			Element oSubRowElement = (Element)oRowList.get(i);

			//create holding line for the row, these rows should never
			//be consolidation lines as they are lower than the master rows
			//which are consolidation lines
			HoldingLineImpl oHoldingLine = createHoldingLineForReport(oSubRowElement,false);
			oParent.addSubItem(oHoldingLine);

			if (bAllCashCcyMatch && oHoldingLine.isCashAsset() && oHoldingLine.getAssetCode().equals(sCurrency)) {
				dQuantityTotal += Double.parseDouble(oHoldingLine.getCost());
			}
			else {
				bAllCashCcyMatch = false;
			}
			
		}			
    }
    /**
     * Builds the plain-mode totals line from the server's M2Summary fields. Field names that match
     * nothing are ignored, a repeated name keeps its last value, and any field that is absent
     * stays blank.
     */
    private void handleSummary(Element oSummaryElement) {
    	
    	String sAccruedInterestValAmount = "";
    	String sValuationCost = "";
    	String sValuationMktVal = "";
    	String sValuationDiff = "";
    	String sValuationPercent = "";
    	String sValCcy = "";
    	
    	List oFieldList = oSummaryElement.getChildren("M2Field");
    
    	for (int i = 0; i<oFieldList.size(); i++) {
    		Element oFieldElement = (Element)oFieldList.get(i);
    		String sName = oFieldElement.getAttribute("Name").getValue();
    		String sValue = oFieldElement.getAttribute("Value").getValue();
    		
    		if (sName.equals("Accrued Interest Amount")) {
    			sAccruedInterestValAmount = sValue;
    		}

    		if (sName.equals("Cost")) {
    			sValuationCost = sValue;
    		}

    		if (sName.equals("Market")) {
    			sValuationMktVal = sValue;
    		}

    		if (sName.equals("P & L")) {
    			sValuationDiff = sValue;
    		}

    		if (sName.equals("%")) {
    			sValuationPercent = sValue;
    		}

    		if (sName.equals("Valuation Ccy")) {
    			sValCcy = sValue;
    		}
    	}	
    	
    	HoldingLineImpl oSummaryLine = new HoldingLineImpl();
    	oSummaryLine.setIsTotal(true);
    	moResult.addHoldingLine(oSummaryLine);
    	
    	// Example: a Valuation Ccy field of ABC gives the asset code TOTAL (ABC); with no such
    	// field it becomes TOTAL ().
    	oSummaryLine.setAssetCode("TOTAL (" + sValCcy + ")");
		oSummaryLine.setAccruedInterestVal(sAccruedInterestValAmount);
		oSummaryLine.setValuationCost(sValuationCost);
		oSummaryLine.setValuationMktVal(sValuationMktVal);
		oSummaryLine.setDiff(sValuationDiff);
		oSummaryLine.setValuationPercent(sValuationPercent);
    }
    
    /**
     * Maps result column names to positions for the named lookups.
     * handleControllerAssetLiabHoldingData replaces it for each result set before any line is
     * built.
     */
    private Map<String, Integer> resultColumnIndex = new HashMap<String, Integer>();
      
    /**
     * The steps must run in this order: load the column index, build the heading percentages
     * (which also sets mdTotalMarketVal), handle the groupings in document order, then add one
     * totals line.
     */
    protected void handleControllerAssetLiabHoldingData(Element oResultSetElement) throws Exception {
    	
    	resultColumnIndex = loadResultColumns(oResultSetElement);
    	
        List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
        
        //create percentages for all the grouping headings
        createHeadingPercentages(oGroupingElements);
        
        // Reset so that the first non-testing grouping takes the first percentage; both grouping
        // handlers advance it.
        miCurrentPercentage = 0;
        
        for (int i = 0; i<oGroupingElements.size(); i++) {
            Element oGroupingElement = (Element)oGroupingElements.get(i);
            
            // The mode is fixed for the whole response, so every grouping in it takes the same
            // path.
            if(isForReport()) {
            	handleControllerGroupingElementForReport(oGroupingElement);
            }
            else {
            	handleControllerGroupingElement(oGroupingElement);
            }
        }
        
        
        // Report mode builds its totals line from the accumulated group totals; otherwise the
        // server's M2Summary element is used as given.
        if(isForReport()) {
        	//if meant for the report then
        	//we need to create a net totals line for all the group totals
        	createSummaryLine();
        }
        else{
        	Element oSummaryElement = oResultSetElement.getChild("M2Summary");
        	handleSummary(oSummaryElement);
        }
        
    }
    
    /**
     * Works in two passes. The first sums column 10 of each top-level row, per grouping and
     * overall; the second turns each grouping sum into a percentage of the overall sum. Example:
     * groupings worth 300 and 100 give 75.0 and 25.0.
     */
    private void createHeadingPercentages(List oGroupingElements) {
    	moPercentages = new Vector();
        Vector oGroupingMarketValTotals = new Vector();
    	
    	//go through all the groupings first
    	mdTotalMarketVal = 0;
        for (int i = 0; i<oGroupingElements.size(); i++) {
            Element oGroupingElement = (Element)oGroupingElements.get(i);
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
            // Testing groupings are skipped here and in both grouping handlers, which keeps
            // moPercentages aligned with miCurrentPercentage.
            if(sGroupingName.equals("TESTING_MESSAGES")){
            	continue;
            }
            double dGroupingTotalVal = 0.0;

        	//Go through rows to find market value total
            List oRowList = oGroupingElement.getChildren("M2Row");
            for (int j = 0; j<oRowList.size(); j++) {
                Element oRowElement = (Element)oRowList.get(j);
                List oColumns = oRowElement.getChildren("M2Col");
                // Rows with fewer than 16 columns add nothing. Sub rows are never visited, so only
                // top-level rows count.
                if (oColumns.size() >= 16) {
                    String sMktVal = extractColValue(oColumns, 10);
                    double dMktVal = 0.0;
                    try{
                    	// A non-numeric market value counts as 0 instead of failing the whole
                    	// result.
                    	dMktVal = Double.parseDouble(sMktVal);
                    }
                    catch(NumberFormatException ex){
                    }
                    dGroupingTotalVal = dGroupingTotalVal + dMktVal;
                    mdTotalMarketVal = mdTotalMarketVal + dMktVal;
                }

            }
            
            // One entry per non-testing grouping, added even when its sum is 0.
            oGroupingMarketValTotals.add(new Double(dGroupingTotalVal));
        }
        
        //go through the grouping market values and create percentages of the total
        for(int i=0; i<oGroupingMarketValTotals.size(); i++){
        	double dGroupVal = ((Double)oGroupingMarketValTotals.get(i)).doubleValue();
        	double dGroupPercent = ((dGroupVal)/mdTotalMarketVal)*100;
        	moPercentages.add(new Double(dGroupPercent));
        }
    }
    
    /**
     * Testing groupings are only logged at debug level, one entry per column value, and add no
     * lines to the result.
     */
    private void handleTestingMessages(Element oGroupingElement) {
    	
    	List oRowList = oGroupingElement.getChildren("M2Row");
    	
    	for(int iRow=0; iRow < oRowList.size(); iRow++) {
            Element oRowElement = (Element)oRowList.get(iRow);
            List oColumns = oRowElement.getChildren("M2Col");
            for(int iColumn=0; iColumn < oColumns.size(); iColumn++) {
	            Element oColumnElement = (Element)oColumns.get(iColumn);
	            String sValue = oColumnElement.getAttribute("Value").getValue();
	            moLogger.debug("Testing Message: " + sValue);
            }
    	}
    	
		
    }
    
    /**
     * Plain mode: adds a heading line with the grouping's share of the total market value, then
     * each top-level row followed by its sub-items.
     */
    private void handleControllerGroupingElement(Element oGroupingElement) throws Exception {
        String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
        
        if(sGroupingName.equals("TESTING_MESSAGES")){
        	handleTestingMessages(oGroupingElement);
        	return;
        }
        
        
        HoldingLineImpl oGroupingLine = new HoldingLineImpl();
       
        double dPercentOfTotal = ((Double)moPercentages.get(miCurrentPercentage)).doubleValue();
        miCurrentPercentage++;
        
        //round to one decimal place
        dPercentOfTotal = dPercentOfTotal * 10;
        // Example: 33.333 becomes 333.33, then 333.83, floors to 333, giving 33.3. Halves round
        // up, so 12.35 gives 12.4, subject to binary floating-point error.
        dPercentOfTotal = dPercentOfTotal + 0.5;
        dPercentOfTotal = Math.floor(dPercentOfTotal);
        dPercentOfTotal = dPercentOfTotal /10.0;
        
        // Produces headings of the form Name - 33.3%.
        oGroupingLine.setHeading(sGroupingName + " - " + dPercentOfTotal + "%");
        moResult.addHoldingLine(oGroupingLine);


        
        List oRowList = oGroupingElement.getChildren("M2Row");
        // Rows are copied into a second list and read back by the same index, so both lists hold
        // the same elements in the same order.
        List oSimpleRowList = new ArrayList();
        for(int i=0; i<oRowList.size(); i++) {
            Element oRowElement = (Element)oRowList.get(i);
            oSimpleRowList.add(oRowElement);
        }
        
        for(int i=0; i<oRowList.size(); i++) {
            Element oRowElement = (Element)oSimpleRowList.get(i);
            HoldingLineImpl oHoldingLine = createHoldingLine(oRowElement);
            moResult.addHoldingLine(oHoldingLine);
		
            handleSubRows(oHoldingLine,oRowElement);
        }
    }
    
    /**
     * Report mode: like handleControllerGroupingElement, plus group totals accumulated from the
     * rows and a group totals line added after the last row.
     */
    private void handleControllerGroupingElementForReport(Element oGroupingElement) throws Exception {
        String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
        
        if(sGroupingName.equals("TESTING_MESSAGES")){
        	handleTestingMessages(oGroupingElement);
        	return;
        }
        
        
        HoldingLineImpl oGroupingLine = new HoldingLineImpl();
       
        double dPercentOfTotal = ((Double)moPercentages.get(miCurrentPercentage)).doubleValue();
        // The unrounded share is kept for the group totals line, which rounds it to two decimals,
        // while the heading rounds a copy to one.
        double dHeaderPercentOfTotal = dPercentOfTotal;
        miCurrentPercentage++;
        
        //round to one decimal place
        dHeaderPercentOfTotal = dHeaderPercentOfTotal * 10;
        dHeaderPercentOfTotal = dHeaderPercentOfTotal + 0.5;
        dHeaderPercentOfTotal = Math.floor(dHeaderPercentOfTotal);
        dHeaderPercentOfTotal = dHeaderPercentOfTotal /10.0;
        
        oGroupingLine.setHeading(sGroupingName + " - " + dHeaderPercentOfTotal + "%");
        moResult.addHoldingLine(oGroupingLine);

        List oRowList = oGroupingElement.getChildren("M2Row");
        List oSimpleRowList = new ArrayList();
        for(int i=0; i<oRowList.size(); i++) {
            Element oRowElement = (Element)oRowList.get(i);
            oSimpleRowList.add(oRowElement);
        }
        
        //reset all group totals to zero
        mdGroupCostTotal = 0.0;
	    // Reset for each grouping so that each totals line covers only this grouping; the report
	    // totals are carried separately.
	    mdGroupMktValueTotal = 0.0;
	    mdGroupGainLossTotal = 0.0;
	    mdGroupAcccruedIntTotal = 0.0;
        for(int i=0; i<oRowList.size(); i++) {
            Element oRowElement = (Element)oSimpleRowList.get(i);
            //determine if the row is just for consolidation into a single line
            boolean bIsConsolidationLine = oRowElement.getChildren("M2Row").size() > 0;
            
            // A row with its own M2Row children is a consolidation line. Its amounts are not
            // added, because its sub rows add theirs in handleSubRowsForReport.
            HoldingLineImpl oHoldingLine = createHoldingLineForReport(oRowElement,bIsConsolidationLine);
            moResult.addHoldingLine(oHoldingLine);
		
            handleSubRowsForReport(oHoldingLine,oRowElement);
        }
        
        //Now that all rows have been added for this group, create a grouping totals line
        HoldingLineImpl oGroupingSummaryLine = new HoldingLineImpl();
        // The label text comes from the translator by key, with the grouping name appended after a
        // space.
        String sTotalsFor = translate("LAB1241");
        oGroupingSummaryLine.setGroupSummaryText(sTotalsFor + " " + sGroupingName);
        
        //add the unrounded group totals to the report totals
	    mdReportCostTotal += mdGroupCostTotal;
	    
	    //round to two decimal places
	    mdGroupCostTotal = mdGroupCostTotal * 100;
	    // The unrounded total goes into the report total first, so report totals are never built
	    // from rounded group values. The group value is then rounded to two decimals: 10.125 gives
	    // 1012.5, then 1013, so 10.13, while -10.125 gives -1012, so -10.12.
	    mdGroupCostTotal = mdGroupCostTotal + 0.5;
	    mdGroupCostTotal = Math.floor(mdGroupCostTotal);
	    mdGroupCostTotal = mdGroupCostTotal /100.0;
	    
	    String sGroupCostValueTotal = Double.toString(mdGroupCostTotal);
        oGroupingSummaryLine.setValuationCost(sGroupCostValueTotal);
        
        mdReportMktValueTotal += mdGroupMktValueTotal;
        
        //round to two decimal places
	    mdGroupMktValueTotal = mdGroupMktValueTotal * 100;
	    mdGroupMktValueTotal = mdGroupMktValueTotal + 0.5;
	    mdGroupMktValueTotal = Math.floor(mdGroupMktValueTotal);
	    mdGroupMktValueTotal = mdGroupMktValueTotal /100.0;
	    
        String sGroupMktValueTotal = Double.toString(mdGroupMktValueTotal);
        oGroupingSummaryLine.setValuationMktVal(sGroupMktValueTotal);
        
	    mdReportGainLossTotal += mdGroupGainLossTotal;
	    
	    //round to two decimal places
	    mdGroupGainLossTotal = mdGroupGainLossTotal * 100;
	    mdGroupGainLossTotal = mdGroupGainLossTotal + 0.5;
	    mdGroupGainLossTotal = Math.floor(mdGroupGainLossTotal);
	    mdGroupGainLossTotal = mdGroupGainLossTotal /100.0;
	    
        String sGroupGainLossTotal = Double.toString(mdGroupGainLossTotal);
	    oGroupingSummaryLine.setDiff(sGroupGainLossTotal);
        
        //calculate valuation percent from cost and gainloss totals
	    double dGainLossPercent = (mdGroupGainLossTotal/mdGroupCostTotal)*100;

        //round to  2 decimals here
	    dGainLossPercent = dGainLossPercent * 100;
	    // The gain percentage uses the group totals already rounded above. Example: a cost of 1000
	    // and a gain of 50 give 5.0.
	    dGainLossPercent = dGainLossPercent + 0.5;
	    dGainLossPercent = Math.floor(dGainLossPercent);
	    dGainLossPercent = dGainLossPercent /100.0;
        
	    String sGainLossPercent = Double.toString(dGainLossPercent);
        oGroupingSummaryLine.setValuationPercent(sGainLossPercent);
        
		
		//round to  2 decimals here
	    dPercentOfTotal = dPercentOfTotal * 100;
	    // Example: a share of 33.3333 shows as 33.33 here, while the heading above showed 33.3.
	    dPercentOfTotal = dPercentOfTotal + 0.5;
	    dPercentOfTotal = Math.floor(dPercentOfTotal);
	    dPercentOfTotal = dPercentOfTotal /100.0;
	    
		oGroupingSummaryLine.setPercentageOfPortfolio(Double.toString(dPercentOfTotal));
		
		mdReportAcccruedIntTotal += mdGroupAcccruedIntTotal;
		
		//round to  2 decimals here
		mdGroupAcccruedIntTotal = mdGroupAcccruedIntTotal * 100;
		// As with the other amounts, the unrounded accrued interest total has already gone into
		// the report total.
		mdGroupAcccruedIntTotal = mdGroupAcccruedIntTotal + 0.5;
		mdGroupAcccruedIntTotal = Math.floor(mdGroupAcccruedIntTotal);
		mdGroupAcccruedIntTotal = mdGroupAcccruedIntTotal /100.0;
		
		oGroupingSummaryLine.setAccruedInterestVal(Double.toString(mdGroupAcccruedIntTotal));
		
        moResult.addHoldingLine(oGroupingSummaryLine);
    }
    
    /**
     * Only the result set with Id controllerAssetLiabHoldingData is handled; any other Id is
     * ignored.
     */
    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
    	if (sID.equals("controllerAssetLiabHoldingData")) {
    		handleControllerAssetLiabHoldingData(oResultSetElement);
    	}
    }
    
    /**
     * Returns this line's market value as a percentage of mdTotalMarketVal, rounded to two
     * decimals. A null, blank, non-numeric or zero value returns blank. Example: 250 out of 1000
     * gives 25.0.
     */
    private String createHoldingPortfolioPercentage(String sValuationMktVal){
    	
    	if(sValuationMktVal == null || sValuationMktVal.equals("")){
    		return "";
    	}
    	
        double dValuationMktVal = 0.0;
        
        try{
        	dValuationMktVal = Double.parseDouble(sValuationMktVal);
        }
        catch(NumberFormatException ex){
        	//market value may be non-numeric
        	return "";
        }
        
        if(dValuationMktVal == 0){
        	return "";
        }
        
        double dPercentage = (dValuationMktVal/mdTotalMarketVal) * 100;
        
        //round to two decimal places
        dPercentage = dPercentage * 100;
        // Example: 12.3456 becomes 1234.56, then 1235.06, floors to 1235, giving 12.35.
        dPercentage = dPercentage + 0.5;
        dPercentage = Math.floor(dPercentage);
        dPercentage = dPercentage /100.0;
        
        return Double.toString(dPercentage); 
    }
	
	/**
	 * Builds the report-wide totals line after all groupings. It rounds the report totals in
	 * place, and the gain percentage again comes from the rounded totals.
	 */
	private void createSummaryLine(){
		
	    HoldingLineImpl oSummaryLine = new HoldingLineImpl();
	    String sTotals = translate("LAB1248");
	    
	    // The label is the translated text followed by the valuation currency code and name in
	    // parentheses.
	    sTotals = sTotals + " (" + moValuationCurrency.getCode() + " " + moValuationCurrency.getName() + ")";
	    oSummaryLine.setReportSummaryText(sTotals);
	    
	    //round to two decimal places
	    mdReportCostTotal = mdReportCostTotal * 100;
	    mdReportCostTotal = mdReportCostTotal + 0.5;
	    mdReportCostTotal = Math.floor(mdReportCostTotal);
	    mdReportCostTotal = mdReportCostTotal /100.0;
	    
	    // Double.toString writes values of ten million or more in E notation; for example,
	    // 12345678.9 becomes 1.23456789E7.
	    String sReportCostValueTotal = Double.toString(mdReportCostTotal);
	    oSummaryLine.setValuationCost(sReportCostValueTotal);
        
	    //round to two decimal places
	    mdReportMktValueTotal = mdReportMktValueTotal * 100;
	    mdReportMktValueTotal = mdReportMktValueTotal + 0.5;
	    mdReportMktValueTotal = Math.floor(mdReportMktValueTotal);
	    mdReportMktValueTotal = mdReportMktValueTotal /100.0;
	    
	    String sReportMarketValueTotal = Double.toString(mdReportMktValueTotal);
	    oSummaryLine.setValuationMktVal(sReportMarketValueTotal);
	    
	    //round to two decimal places
	    mdReportGainLossTotal = mdReportGainLossTotal * 100;
	    mdReportGainLossTotal = mdReportGainLossTotal + 0.5;
	    mdReportGainLossTotal = Math.floor(mdReportGainLossTotal);
	    mdReportGainLossTotal = mdReportGainLossTotal /100.0;
	    
	    String sReportGainLossTotal = Double.toString(mdReportGainLossTotal);
	    oSummaryLine.setDiff(sReportGainLossTotal);
	    
        //calculate valuation percent from cost amd gainloss totals
        double dGainLossPercent = (mdReportGainLossTotal/mdReportCostTotal)*100;
        
        //round to 2 decimals here
	    dGainLossPercent = dGainLossPercent * 100;
	    dGainLossPercent = dGainLossPercent + 0.5;
	    dGainLossPercent = Math.floor(dGainLossPercent);
	    dGainLossPercent = dGainLossPercent /100.0;
        
	    String sGainLossPercent = Double.toString(dGainLossPercent);
        oSummaryLine.setValuationPercent(sGainLossPercent);
        
		//round to  2 decimals here
		mdReportAcccruedIntTotal = mdReportAcccruedIntTotal * 100;
		mdReportAcccruedIntTotal = mdReportAcccruedIntTotal + 0.5;
		mdReportAcccruedIntTotal = Math.floor(mdReportAcccruedIntTotal);
		mdReportAcccruedIntTotal = mdReportAcccruedIntTotal /100.0;
		
		oSummaryLine.setAccruedInterestVal(Double.toString(mdReportAcccruedIntTotal));
	    
	    moResult.addHoldingLine(oSummaryLine);
	}
	
	/**
	 * Adds a numeric string to a running total; null, blank or non-numeric input returns the total
	 * unchanged. Example: 10.5 with 2.25 gives 12.75, while 10.5 with n/a stays 10.5.
	 */
	private double updateTotal(double dRunningTotal, String sAmountToAdd){

		if(sAmountToAdd == null || sAmountToAdd.equals("")){
			return dRunningTotal;
		}	
		
		try{
			double dAmountToAdd = Double.parseDouble(sAmountToAdd);
        	dRunningTotal += dAmountToAdd;
			return dRunningTotal;
		}
		catch(NumberFormatException ex){
			return dRunningTotal;
		}
	}
	
	private boolean isForReport(){
		return mbForReport;
	}
	
	private static String translate(String sIdentifier){
		return Translator.translate(sIdentifier);
	}
	
	private static final Logger moLogger = Logger.getLogger(ControllerAssetLiabHoldingDataRequest.class);

    /**
     * Parses response XML that has already been fetched, without sending a request. It relies on
     * moResult, moValuationCurrency and moDefaultExchange from an earlier getHoldingSearchResult,
     * and it resets neither the totals nor the other-currency flag, so both carry over from that
     * search.
     */
    public HoldingSearchResultImpl buildResultsFromXml(String documentXml) throws Exception {
        parse(null, documentXml);
        moResult.setContainsNonValuationCurrencyHoldings(containsOtherCurrencies);
        return moResult;
    }
	
}
