/*
 * Sends an asset/liability holding query to the controllerService and turns the XML reply into a
 * HoldingSearchResultImpl made of heading, holding, sub-holding and total lines.
 * getHoldingSearchResult builds and submits the request. buildResultsFromXml parses a reply that
 * is already in hand. Both hand the reply to the inherited parse, and its data reaches this class
 * through the buildObjects override, which runs the grouping handlers. Instance fields hold the
 * result, the grouping percentages, the column-name index, the valuation currency and the running
 * group and report totals. Each entry point resets this state before parsing, so one object holds
 * one parse result at a time.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data_crm.ExchangeImpl;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.data_crm.HoldingSearchResultImpl;
import com.ralbera.m2crm.util.DateUtils;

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
 * Has two modes chosen by mbForReport. Screen mode keeps the server's summary. Report mode
 * computes group and report totals itself while reading the rows.
 */
public class ControllerAssetLiabHoldingDataRequest
    extends ControllerServiceRequest {


  /**
   * Builds a request batch whose root carries Service controllerService and holds one M2Request
   * with Id controllerAssetLiabHoldingData. Each filter is added as an M2Param and the XML is
   * submitted. The reply is parsed into moResult, which is returned.
   */
  public HoldingSearchResultImpl getHoldingSearchResult(String sToken, HoldingSearchParameters oParameters) throws Exception
  {
    // A new result each call, because the grouping handlers append lines to moResult while
    // parsing.
    moResult = new HoldingSearchResultImpl();

    // createHoldingLineForReport compares each row's exchange with this exchange's code to decide
    // whether the asset code gets an exchange suffix.
    moDefaultExchange = CRMControl.getDataSource().getUser().getDefaultExchange();

    // Decides later whether groupings go through the report handlers, with computed totals, or the
    // screen handlers, with the server summary.
    this.mbForReport = oParameters.isForReport();

    // These totals are fields that outlive a call, so they are zeroed here; otherwise a second
    // search would add onto the first one's sums.
    mdGroupAcccruedIntTotal = 0;
    mdGroupCostTotal = 0;
    mdGroupMktValueTotal = 0;
    mdGroupGainLossTotal = 0;
    mdReportCostTotal = 0;
    mdReportMktValueTotal = 0;
    mdReportGainLossTotal = 0;
    mdReportAcccruedIntTotal = 0;

    Document document = new Document();
    DocType docType = new DocType("M2RequestBatch", "http://www.crm-vendor.example/dtds/M2RequestBatch.dtd");
    document.setDocType(docType);

    Element root = new Element("M2RequestBatch");
    root.setAttribute("Service", "controllerService");
    document.setRootElement(root);

    Element m2Request = new Element("M2Request").setAttribute("Id", "controllerAssetLiabHoldingData");
    root.addContent(m2Request);

    // The token goes first; the inherited addSupportUserParameter then appends its own element to
    // the same request.
    m2Request.addContent( new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", sToken) );
    addSupportUserParameter(m2Request);
    m2Request.addContent( new Element("M2Param").setAttribute("Name", "view").setAttribute("Value", oParameters.getView()) );

    // Concatenating with an empty string sends the value as text, so a boolean arrives as "true"
    // or "false".
    m2Request.addContent( new Element("M2Param").setAttribute("Name", "includeAssetStrategyData").setAttribute("Value", ""+oParameters.getIncludeAssetStrategyData()) );

    m2Request.addContent( new Element("M2Param").setAttribute("Name", "includeAccruedInterestData").setAttribute("Value", ""+oParameters.getIncludeAccruedInterestData()) );
    // Both flags are always sent as "true", whatever the search parameters say.
    m2Request.addContent( new Element("M2Param").setAttribute("Name", "allowClientListData").setAttribute("Value", "true"));
    m2Request.addContent( new Element("M2Param").setAttribute("Name", "extendedData").setAttribute("Value", "true"));

    // With no single client chosen, the owners are sent as an M2StringList of uid entries;
    // otherwise one owner M2Param is sent instead.
    if (oParameters.getClient()==null)
    {
      Element ownersElement = new Element("M2StringList").setAttribute("Id", "owners");
      m2Request.addContent(ownersElement);

      List oClients = oParameters.getClients();
      for (int i=0; i<oClients.size(); i++)
      {
        DataObject oClient = (DataObject) oClients.get(i);

        // Clients with an empty UID are skipped. If every client is skipped, an empty owners list
        // is still sent.
        if (!oClient.getUID().equals(""))
        {
          ownersElement.addContent(new Element("M2StringParam").setAttribute("Name", "uid").setAttribute("Value", oClient.getUID()));
        }
      }
    }
    else
    {
      String uidString = "-1";
      if (oParameters.getClient() != null) {
        uidString = oParameters.getClient().getUID();
      }
      m2Request.addContent(new Element("M2Param").setAttribute("Name", "owner").setAttribute("Value", uidString));
    }

    // An unset account is still sent, with the value "-1"; the filters below follow the same
    // pattern.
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
    // asAtDate stays blank when no date is given or the date is today; otherwise it is written as
    // dd/MM/yyyy, with day and month padded to two digits.
    if (oAsAtDate!=null && !CSRUtils.isToday(oAsAtDate))
    {
      // A new SimpleDateFormat is made on each call, since that class keeps parse state and is not
      // meant for sharing across threads.
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      date = sdf.format(oAsAtDate);
    }
    else {
      moLogger.debug("sending a blank asAtDate value");
    }
    m2Request.addContent( new Element("M2Param").setAttribute("Name", "asAtDate").setAttribute("Value", date) );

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
    // Kept for report mode: createHoldingLineForReport compares each row's currency code with it,
    // and createSummaryLine prints its code and name. Report mode needs it to be non-null.
    moValuationCurrency = oParameters.getValuationCurrency();

    // accruedInterestValDate is sent with the same value as asAtDate,
    // but applies only to the accrued interest valuation.
    m2Request.addContent(new Element("M2Param")
                         .setAttribute("Name", "accruedInterestValDate")
                         .setAttribute("Value", date) );

    // Unlike the other filters, the classification scheme is left out entirely when not set,
    // rather than sent as "-1".
    if (oParameters.getAssetClassificationScheme() != null)
    {
       m2Request.addContent( new Element("M2Param")
          .setAttribute("Name", "classificationSchemeM2Id")
          .setAttribute("Value", ""+oParameters.getAssetClassificationScheme().getM2Id()) );
    }

    String sXML = new XMLOutputter().outputString(document);
    // Cleared before parsing because only createHoldingLineForReport raises it, and it must
    // reflect this reply alone.
    containsOtherCurrencies = false;
    String sResults = CSRUtils.submitRequest(sXML);


    // The reply goes through the inherited parse; lines arrive in moResult through buildObjects.
    parse(null, sResults);
    // In screen mode nothing sets the flag, so it stays false there.
    moResult.setContainsNonValuationCurrencyHoldings(containsOtherCurrencies);
    return moResult;
  }
  
  /**
   * Parses reply XML that is already available, always in report mode, with the valuation currency
   * supplied by the caller. Group totals are not reset here because the report grouping handler
   * zeroes them for each grouping. valuationCurrency must be non-null, since report rows and the
   * summary line read its code.
   */
  public HoldingSearchResultImpl buildResultsFromXml(String documentXml, Currency valuationCurrency) throws Exception {
    
    moResult = new HoldingSearchResultImpl();

    moValuationCurrency = valuationCurrency;
    containsOtherCurrencies = false;
    mdReportCostTotal = 0;
    mdReportMktValueTotal = 0;
    mdReportGainLossTotal = 0;
    mdReportAcccruedIntTotal = 0;
    // A fixed exchange with code ASX is used here instead of the user's default. Rows on any other
    // non-empty exchange therefore get a ":" suffix on their asset code.
    moDefaultExchange = new ExchangeImpl();
    ((ExchangeImpl)moDefaultExchange).setCode("ASX");
    ((ExchangeImpl)moDefaultExchange).setUID("37");
    ((ExchangeImpl)moDefaultExchange).setName("ASX");
    // Forces report mode, so grouping summary lines and a report total line are always produced
    // for this path.
    mbForReport = true;
    
    parse(null, documentXml);
    moResult.setContainsNonValuationCurrencyHoldings(containsOtherCurrencies);
    return moResult;
  }

  /**
   * Becomes true when a report row with a non-empty account has a currency code that differs from
   * the valuation currency.
   */
  private boolean containsOtherCurrencies = false;

  /**
   * Maps one M2Row to a screen-mode line. Positional columns 0 to 17 are read only when the row
   * has at least 20 columns, and column 21 is read as owner only when there are exactly 22. Named
   * columns are then looked up through resultColumnIndex. The method does not touch any totals.
   */
  private HoldingLineImpl createHoldingLine(Element oRowElement)
  {
    HoldingLineImpl oHoldingLine = new HoldingLineImpl();

    List oColumns = oRowElement.getChildren("M2Col");
    if (oColumns.size()>=20)
    {
      oHoldingLine.setAssetCode       ( extractColValue(oColumns, 0) );
      oHoldingLine.setAssetName       ( extractColValue(oColumns, 1) );
      oHoldingLine.setAssetType       ( extractColValue(oColumns, 2) );
      oHoldingLine.setAccount         ( extractColValue(oColumns, 3) );
      oHoldingLine.setQty             ( extractColValue(oColumns, 4) );
      oHoldingLine.setCost            ( extractColValue(oColumns, 5) );
      oHoldingLine.setCcy             ( extractColValue(oColumns, 6) );
      oHoldingLine.setAvgPrice        ( extractColValue(oColumns, 7) );
      oHoldingLine.setMktPrice        ( extractColValue(oColumns, 8) );
      oHoldingLine.setValuationCost   ( extractColValue(oColumns, 9) );
      oHoldingLine.setValuationMktVal ( extractColValue(oColumns, 10) );
      oHoldingLine.setDiff            ( extractColValue(oColumns, 11) );
      oHoldingLine.setValuationPercent( extractColValue(oColumns, 12) );
      oHoldingLine.setHoldingUIDs     ( extractColValue(oColumns, 13) );
      oHoldingLine.setAssetUID        ( extractColValue(oColumns, 14) );
      oHoldingLine.setExchange        ( extractColValue(oColumns, 15) );
      oHoldingLine.setISIN            ( extractColValue(oColumns, 16) );
      oHoldingLine.setAssetLongName   ( extractColValue(oColumns, 17) );
    }
    if (oColumns.size()==22)
    {
      // The named "Owner" lookup below runs later and replaces whatever is set here.
      oHoldingLine.setOwner           ( extractColValue(oColumns, 21) );
    }

    // Name-based lookups use the header-to-position map that loadResultColumns built for the
    // current result set.
    oHoldingLine.setAssetIndustryUID(     extractColValue(oColumns, "Asset Industry", resultColumnIndex) );
    oHoldingLine.setAssetGroupUID(        extractColValue(oColumns, "Asset Group",    resultColumnIndex) );
    oHoldingLine.setAssetCountryUID(      extractColValue(oColumns, "Asset Country",  resultColumnIndex) );
    oHoldingLine.setAccruedInterest(      extractColValue(oColumns, "Accrued Interest Amount", resultColumnIndex) );
    oHoldingLine.setAccruedInterestVal(   extractColValue(oColumns, "Accrued Interest Amount Valuation", resultColumnIndex) );
    oHoldingLine.setAccruedInterestInd(   extractColValue(oColumns, "Accrued Interest Calc Ind", resultColumnIndex) );

    oHoldingLine.setAICalcMethod(         extractColValue(oColumns, "Calculation Method",    resultColumnIndex) );
    oHoldingLine.setAIInterestRate(       extractColValue(oColumns, "Interest Rate",         resultColumnIndex) );
    oHoldingLine.setAIPaymentFreq(        extractColValue(oColumns, "Payment Frequency",     resultColumnIndex) );
    oHoldingLine.setAIPaymentCcy(         extractColValue(oColumns, "Payment Currency",      resultColumnIndex) );
    oHoldingLine.setAIPaymentDate(        extractColValue(oColumns, "Payment Date",          resultColumnIndex) );
    oHoldingLine.setAINoOfInterestDays(   extractColValue(oColumns, "Number of Interest Days", resultColumnIndex) );
    oHoldingLine.setAILastPaymentDate(    extractColValue(oColumns, "Last Interest Payment", resultColumnIndex) );
    oHoldingLine.setAINextPaymentDate(    extractColValue(oColumns, "Next Interest Payment", resultColumnIndex) );
    oHoldingLine.setAIValuationCcy(       extractColValue(oColumns, "Accrued Interest Valuation Currency", resultColumnIndex) );
    oHoldingLine.setOwner(                extractColValue(oColumns, "Owner", resultColumnIndex) );

    String publicAsset = extractColValue(oColumns, "Is Public Asset", resultColumnIndex);
    // Only the exact text "T" marks a public asset; anything else, including an empty value, gives
    // false.
    oHoldingLine.setPublicAsset(publicAsset.equals("T"));

    String faceValue = extractColValue(oColumns, "Accrued Interest Face Value", resultColumnIndex);

    String maturityDate = extractColValue(oColumns, "Accrued Interest Maturity Date", resultColumnIndex);

    // Empty values are skipped; any other non-numeric text makes Long.parseLong throw a
    // NumberFormatException out of this method.
    String ownerAccountUID = extractColValue(oColumns, "Owner Account UID",    resultColumnIndex);
    if (ownerAccountUID.length()>0)
    {
      oHoldingLine.setOwnerAccountM2ID(Long.parseLong(ownerAccountUID));
    }

    // Double.parseDouble runs only on non-empty text; text that is not a number throws a
    // NumberFormatException.
    if (faceValue.length()>0)
    {
      oHoldingLine.setFaceValue(Double.parseDouble(faceValue));
    }

    if (maturityDate.length()>0)
    {
      oHoldingLine.setMaturityDate(DateUtils.parseString(maturityDate));
    }

        //info note code: "I" for accrued interest, "E" for exchange rate
    if (!oHoldingLine.isAccruedInterest() && !oHoldingLine.getAccruedInterestInd().equals(""))
    {
      // Code "I" is chosen when the line is not itself accrued interest but carries an
      // accrued-interest indicator. Otherwise "E" is chosen when an exchange rate is present, and
      // otherwise the code is blank.
      oHoldingLine.setInfoNoteCode( "I" );
    }
    else
    if (oHoldingLine.getExchangeRate().length()>0)
    {
      oHoldingLine.setInfoNoteCode( "E" );
    }
    else
    {
      oHoldingLine.setInfoNoteCode( "" );
    }
    // Only the code is set; the note text is always left empty here.
    oHoldingLine.setInfoNote("");

    // Price Source is always copied, but the remaining price details are read only when Price Date
    // is non-empty.
    String priceDate = extractColValue(oColumns, "Price Date", resultColumnIndex);
    oHoldingLine.setPriceSource(extractColValue(oColumns, "Price Source", resultColumnIndex));
    if (priceDate!=null && priceDate.length()>0)
    {
      oHoldingLine.setPriceDate(DateUtils.parseString(priceDate));
      oHoldingLine.setPriceCcy(extractColValue(oColumns, "Price Ccy", resultColumnIndex));
      oHoldingLine.setPriceFxRate(extractColValue(oColumns, "Price FX", resultColumnIndex));
      oHoldingLine.setSourcePrice(extractColValue(oColumns, "Price Raw", resultColumnIndex));
      oHoldingLine.setPriceUID(extractColValue(oColumns, "Price UID", resultColumnIndex));
      oHoldingLine.setPrintSource(extractColValue(oColumns, "Print Source", resultColumnIndex));
      oHoldingLine.setPrefMethod(extractColValue(oColumns, "Pref Method", resultColumnIndex));
      oHoldingLine.setActMethod(extractColValue(oColumns, "Actual Method", resultColumnIndex));
    }
    return oHoldingLine;
  }


  /**
   * The report-mode version of createHoldingLine. It also suffixes the asset code with the
   * exchange, flags foreign-currency holdings, computes the line's share of the portfolio, and
   * reads the exchange-rate columns 18 to 20. For non-consolidation rows it adds the line's values
   * into the group running totals.
   */
  private HoldingLineImpl createHoldingLineForReport(Element oRowElement, boolean bIsConsolidationLine)
  {
	  final HoldingLineImpl oHoldingLine = new HoldingLineImpl();

	  // These default to empty so that rows with fewer than 20 columns still have values for the
	  // later asset-type and exchange-rate checks.
	  String sMktPrice = "";
	  String sAssetType = "";
	  String sExchangeRate = "";
	  String sValuationMktVal = "";
	  String sQty = "";
	  String sAccount = "";

	  List oColumns = oRowElement.getChildren("M2Col");
	  if (oColumns.size()>=20)
	  {
		  final String sAssetCode = extractColValue(oColumns, 0);
		  String sExchange = extractColValue(oColumns, 15);
		  sAssetType = extractColValue(oColumns, 2);
		  sQty = extractColValue(oColumns, 4);
		  sAccount = extractColValue(oColumns, 3);

		  // Type "32" and "Acr Int" rows never get a suffix. For example, with the default
		  // exchange "ASX", code "ABC" on exchange "XYZ" becomes "ABC:XYZ", while on "ASX" or a
		  // blank exchange it stays "ABC".
		  if (!sAssetType.equals("32") 
				  && !sAssetCode.equals("Acr Int")
				  && sExchange!=null
				  && sExchange.length()>0
				  && !sExchange.equals(moDefaultExchange.getCode()) )
		  {
			  oHoldingLine.setAssetCode( sAssetCode + ASSET_EXCHANGE_SEPARATOR + sExchange );
		  }
		  else
		  {
			  oHoldingLine.setAssetCode( sAssetCode );
		  }

		  oHoldingLine.setAssetName ( extractColValue(oColumns, 1) );
		  oHoldingLine.setAssetType ( sAssetType );

		  oHoldingLine.setQty( sQty );
		  oHoldingLine.setCost( extractColValue(oColumns, 5) );
		  final String sCurrency = extractColValue(oColumns, 6);
		  oHoldingLine.setCcy( sCurrency );
		  final String sAvgPrice = extractColValue(oColumns, 7);
		  sMktPrice = extractColValue(oColumns, 8);
		  sExchangeRate = extractColValue(oColumns, 18);

		  // The comparison is by currency code, so moValuationCurrency must be set before report
		  // parsing starts.
		  if (!moValuationCurrency.getCode().equals(sCurrency)) 
		  {
			  oHoldingLine.setIsHeldInOtherCurrency(true);
			  // Rows with an empty account are still marked on the line, but they do not raise the
			  // result-wide flag.
			  if (!sAccount.equals(""))
			  {
				  containsOtherCurrencies = true;
			  }
		  }


		  oHoldingLine.setAccount(sAccount );

		  sValuationMktVal = extractColValue(oColumns, 10);
		  // The percentage divides by mdTotalMarketVal, which createHeadingPercentages fills
		  // before any grouping is handled; calling this earlier would divide by a stale total.
		  String sPercentOfPortfolio = createHoldingPortfolioPercentage(sValuationMktVal);
		  oHoldingLine.setPercentageOfPortfolio(sPercentOfPortfolio);

		  oHoldingLine.setAvgPrice( sAvgPrice );
		  oHoldingLine.setMktPrice( sMktPrice );
		  final String sValuationCost = extractColValue(oColumns, 9);
		  oHoldingLine.setValuationCost( sValuationCost );
		  oHoldingLine.setValuationMktVal( sValuationMktVal );
		  final String sDiff = extractColValue(oColumns, 11);
		  oHoldingLine.setDiff( sDiff );
		  oHoldingLine.setValuationPercent( extractColValue(oColumns, 12) );
		  oHoldingLine.setHoldingUIDs( extractColValue(oColumns, 13) );
		  oHoldingLine.setAssetUID( extractColValue(oColumns, 14) );
		  oHoldingLine.setExchange( extractColValue(oColumns, 15) );
		  oHoldingLine.setISIN( extractColValue(oColumns, 16) );
		  oHoldingLine.setAssetLongName( extractColValue(oColumns, 17) );
		  oHoldingLine.setExchangeRate( sExchangeRate );
		  oHoldingLine.setExchangeRateDate( extractColValue(oColumns, 19) );
		  oHoldingLine.setExchangeRateSource( extractColValue(oColumns, 20) );

		  // A consolidation row's children are each added through handleSubRowsForReport with
		  // false. Adding the parent's values as well would count the same holdings twice.
		  if (!bIsConsolidationLine)
		  {
			  mdGroupCostTotal = updateTotal(mdGroupCostTotal, sValuationCost );
			  mdGroupMktValueTotal = updateTotal(mdGroupMktValueTotal, sValuationMktVal );
			  mdGroupGainLossTotal = updateTotal(mdGroupGainLossTotal, sDiff );
		  }
	  }
	  // The named "Owner" lookup further down runs afterwards and replaces this value.
	  if (oColumns.size()==22)
	  {
		  oHoldingLine.setOwner         ( extractColValue(oColumns, 21) );
	  }

	  oHoldingLine.setAssetIndustryUID(    extractColValue(oColumns, "Asset Industry", resultColumnIndex) );
	  oHoldingLine.setAssetGroupUID(       extractColValue(oColumns, "Asset Group", resultColumnIndex) );
	  oHoldingLine.setAssetCountryUID(     extractColValue(oColumns, "Asset Country", resultColumnIndex) );
	  oHoldingLine.setAccruedInterest(     extractColValue(oColumns, "Accrued Interest Amount", resultColumnIndex) );
	  oHoldingLine.setAccruedInterestVal(  extractColValue(oColumns, "Accrued Interest Amount Valuation", resultColumnIndex) );
	  oHoldingLine.setAccruedInterestInd(  extractColValue(oColumns, "Accrued Interest Calc Ind", resultColumnIndex) );

	  oHoldingLine.setAICalcMethod(        extractColValue(oColumns, "Calculation Method",    resultColumnIndex) );
	  oHoldingLine.setAIInterestRate(      extractColValue(oColumns, "Interest Rate",         resultColumnIndex) );
	  oHoldingLine.setAIPaymentFreq(       extractColValue(oColumns, "Payment Frequency",     resultColumnIndex) );
	  oHoldingLine.setAIPaymentCcy(        extractColValue(oColumns, "Payment Currency",      resultColumnIndex) );
	  oHoldingLine.setAIPaymentDate(       extractColValue(oColumns, "Payment Date",          resultColumnIndex) );
	  oHoldingLine.setAINoOfInterestDays(  extractColValue(oColumns, "Number of Interest Days", resultColumnIndex) );
	  oHoldingLine.setAILastPaymentDate(   extractColValue(oColumns, "Last Interest Payment", resultColumnIndex) );
	  oHoldingLine.setAINextPaymentDate(   extractColValue(oColumns, "Next Interest Payment", resultColumnIndex) );
	  oHoldingLine.setAIValuationCcy(      extractColValue(oColumns, "Accrued Interest Valuation Currency", resultColumnIndex) );
	  oHoldingLine.setOwner(               extractColValue(oColumns, "Owner", resultColumnIndex) );

	  String publicAsset = extractColValue(oColumns, "Is Public Asset", resultColumnIndex);
	  oHoldingLine.setPublicAsset(publicAsset.equals("T"));


	  String faceValue = extractColValue(oColumns, "Accrued Interest Face Value", resultColumnIndex);

	  String maturityDate = extractColValue(oColumns, "Accrued Interest Maturity Date", resultColumnIndex);

	  // Empty face value and maturity date are skipped; non-numeric or unparseable text throws
	  // instead.
	  if (faceValue.length()>0)
	  {
		  oHoldingLine.setFaceValue(Double.parseDouble(faceValue));
	  }

	  if (maturityDate.length()>0)
	  {
		  oHoldingLine.setMaturityDate(DateUtils.parseString(maturityDate));
	  }

	  String ownerAccountUID = extractColValue(oColumns, "Owner Account UID",    resultColumnIndex);
	  if (ownerAccountUID.length()>0)
	  {
		  oHoldingLine.setOwnerAccountM2ID(Long.parseLong(ownerAccountUID));
	  }


	  String priceDate = extractColValue(oColumns, "Price Date", resultColumnIndex);
	  oHoldingLine.setPriceSource(extractColValue(oColumns, "Price Source", resultColumnIndex));
	  if (priceDate!=null && priceDate.length()>0)
	  {
		  oHoldingLine.setPriceDate(DateUtils.parseString(priceDate));
		  oHoldingLine.setPriceCcy(extractColValue(oColumns, "Price Ccy", resultColumnIndex));
		  oHoldingLine.setPriceFxRate(extractColValue(oColumns, "Price FX", resultColumnIndex));
		  oHoldingLine.setSourcePrice(extractColValue(oColumns, "Price Raw", resultColumnIndex));
		  oHoldingLine.setPriceUID(extractColValue(oColumns, "Price UID", resultColumnIndex));
		  oHoldingLine.setPrintSource(extractColValue(oColumns, "Print Source", resultColumnIndex));
		  oHoldingLine.setPrefMethod(extractColValue(oColumns, "Pref Method", resultColumnIndex));
		  oHoldingLine.setActMethod(extractColValue(oColumns, "Actual Method", resultColumnIndex));
	  }

	  // Accrued interest is added to the group total only for the five listed asset-type codes.
	  // Rows with fewer than 20 columns have an empty type, so they never match.
	  if (!bIsConsolidationLine)
	  {
		  if (!oHoldingLine.isAccruedInterest() 
				  && (sAssetType.equals(SHARES_ORDS_TYPE) || sAssetType.equals(MUTUAL_FUND_TYPE) || sAssetType.equals(BOND_TYPE) 
						  || sAssetType.equals(TERM_DEPOSIT_DEV) || sAssetType.equals(TERM_DEPOSIT_PROD)) )
		  {
			  mdGroupAcccruedIntTotal = updateTotal(mdGroupAcccruedIntTotal, oHoldingLine.getAccruedInterestVal());
		  }
	  }

	  // Same note-code rule as createHoldingLine. Here column 18 supplies the exchange rate, so
	  // "E" can actually result.
	  if (!oHoldingLine.isAccruedInterest() && 
			  !oHoldingLine.getAccruedInterestInd().equals(""))
	  {
		  oHoldingLine.setInfoNoteCode( "I" );
	  }
	  else
		  if (oHoldingLine.getExchangeRate().length()>0)
		  {
			  oHoldingLine.setInfoNoteCode( "E" );
		  }
		  else
		  {
			  oHoldingLine.setInfoNoteCode( "" );
		  }

	  oHoldingLine.setInfoNote("");
	  return oHoldingLine;
  }

  /**
   * Each child M2Row of a screen row becomes a sub item of oParent through createHoldingLine. Only
   * one level is read; grandchild rows are not visited.
   */
  private void handleSubRows(HoldingLineImpl oParent, Element oRowElement)
      throws Exception
  {
    List oRowList = oRowElement.getChildren("M2Row");
    boolean bAllCashCcyMatch = oRowList.size()>0;

    String sCurrency = oParent.getAssetCode();
    double dQuantityTotal = 0;

    for (int i = 0; i < oRowList.size(); i++) {
         Element oSubRowElement = (Element) oRowList.get(i);

         HoldingLineImpl oHoldingLine = createHoldingLine(oSubRowElement);

         oParent.addSubItem(oHoldingLine);

         // bAllCashCcyMatch starts true only when there are children. It turns false at the first
         // child that is not a cash line with the parent's asset code, and no further costs are
         // summed after that.
         if (bAllCashCcyMatch && oHoldingLine.isCashAsset() && oHoldingLine.getAssetCode().equals(sCurrency))
         {
           // The cost must parse as a number; a NumberFormatException leaves through the method's
           // throws clause.
           dQuantityTotal = dQuantityTotal + Double.parseDouble(oHoldingLine.getCost());
         }
         else
         {
           bAllCashCcyMatch = false;
         }
    }
  }

  /**
   * Report-mode counterpart of handleSubRows. Children are built with bIsConsolidationLine false,
   * so each child adds into the group totals.
   */
  private void handleSubRowsForReport(HoldingLineImpl oParent, Element oRowElement)
  throws Exception
  {
	  final List oRowList = oRowElement.getChildren("M2Row");
	  boolean bAllCashCcyMatch = oRowList.size()>0;

	  final String sCurrency = oParent.getAssetCode();
	  double dQuantityTotal = 0;

	  for (int i = 0; i < oRowList.size(); i++) {
		  final Element oSubRowElement = (Element) oRowList.get(i);

		  final HoldingLineImpl oHoldingLine = createHoldingLineForReport(oSubRowElement,false);

		  oParent.addSubItem(oHoldingLine);

		  if (bAllCashCcyMatch && oHoldingLine.isCashAsset() && oHoldingLine.getAssetCode().equals(sCurrency))
		  {
			  dQuantityTotal = dQuantityTotal + Double.parseDouble(oHoldingLine.getCost());
		  }
		  else
		  {
			  bAllCashCcyMatch = false;
		  }
	  }
  }

  /**
   * Reads the server's M2Summary fields by name into a single total line. Unknown names are
   * ignored, and a repeated name keeps its last value. Each field needs Name and Value attributes,
   * because JDOM's getAttribute returns null for a missing one and getValue is then called on it.
   */
  private void handleSummary(Element oSummaryElement)
  {
    String sAccruedInterestValAmount = "";
    String sValuationCost = "";
    String sValuationMktVal = "";
    String sValuationDiff = "";
    String sValuationPercent = "";
    String sValCcy = "";

    List oFieldList = oSummaryElement.getChildren("M2Field");
    for (int i = 0; i < oFieldList.size(); i++) {
         Element oFieldElement = (Element) oFieldList.get(i);

         String sName = oFieldElement.getAttribute("Name").getValue();
         String sValue  = oFieldElement.getAttribute("Value").getValue();

         if (sName.equals("Accrued Interest Amount"))
         {
           sAccruedInterestValAmount = sValue;
         }
         else
         if (sName.equals("Cost"))
         {
           sValuationCost = sValue;
         }
         else
         if (sName.equals("Market"))
         {
           sValuationMktVal = sValue;
         }
         else
         if (sName.equals("P & L"))
         {
           sValuationDiff = sValue;
         }
         else
         if (sName.equals("%"))
         {
           sValuationPercent = sValue;
         }
         else
         if (sName.equals("Valuation Ccy"))
         {
           sValCcy = sValue;
         }
    }

    HoldingLineImpl oSummaryLine = new HoldingLineImpl();
    oSummaryLine.setIsTotal(true);
    moResult.addHoldingLine(oSummaryLine);

    // For example, a "Valuation Ccy" field of "AUD" gives "TOTAL (AUD)"; without that field the
    // code reads "TOTAL ()".
    oSummaryLine.setAssetCode( "TOTAL (" + sValCcy + ")" );
    oSummaryLine.setAccruedInterestVal( sAccruedInterestValAmount );
    oSummaryLine.setValuationCost( sValuationCost );
    oSummaryLine.setValuationMktVal( sValuationMktVal );
    oSummaryLine.setDiff( sValuationDiff );
    oSummaryLine.setValuationPercent( sValuationPercent );
  }

  /**
   * Maps column header names to column positions. It is replaced for each result set and read by
   * every name-based extractColValue call.
   */
  private Map<String, Integer> resultColumnIndex = new HashMap<>();

  /**
   * The order matters. Column names are indexed first, then percentages are computed over all
   * groupings, then each grouping is turned into lines, and last comes the total line. Report mode
   * builds its total from the accumulated sums; screen mode copies the server's M2Summary.
   */
  protected void handleControllerAssetLiabHoldingData(Element oResultSetElement) throws Exception
  {
	 resultColumnIndex = loadResultColumns(oResultSetElement);
      List oGroupingElements = oResultSetElement.getChildren("M2Grouping");

      // We need to get the percentage of each grouping before we can show the headings
      // hence create the moPercentages list.
      createHeadingPercentages(oGroupingElements);
      // The cursor is reset so that the n-th non-testing grouping reads the n-th percentage.
      // TESTING_MESSAGES are skipped both here and in the percentage pass, which keeps the indexes
      // aligned.
      miCurrentPercentage = 0;

      for (int i = 0; i < oGroupingElements.size(); i++) {
           Element oGroupingElement = (Element) oGroupingElements.get(i);

           if (isForReport())
           {
         	  handleControllerGroupingElementForReport(oGroupingElement);
           }
           else
           {
              handleControllerGroupingElement(oGroupingElement);
           }
      }
      if (isForReport())
      {
    	  createSummaryLine();
      }
      else
      {
    	  Element oSummaryElement = oResultSetElement.getChild("M2Summary");
    	  handleSummary(oSummaryElement);
      }
  }

  // Get the market value totals for each grouping and then make the percentages for the
  // group headings.
  private void createHeadingPercentages(List oGroupingElements) {

    // One percentage per non-testing grouping, in document order. Only top-level rows with at
    // least 16 columns count, using their column 10 value; text that does not parse counts as 0.
    // For example, group sums of 300 and 100 give 75.0 and 25.0. If the overall total is 0, then
    // 0/0 gives NaN.
    moPercentages = new Vector();

    Vector oGroupingMarketValTotals = new Vector();
    mdTotalMarketVal = 0;

    for (int i = 0; i < oGroupingElements.size(); i++) {
       Element oGroupingElement = (Element) oGroupingElements.get(i);

       String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

       if (sGroupingName.equals("TESTING_MESSAGES")) continue;

       double dGroupingTotalVal = 0;

       List oRowList = oGroupingElement.getChildren("M2Row");
       for(int j=0; j<oRowList.size(); j++)
       {
          Element oRowElement = (Element) oRowList.get(j);
  
          List oColumns = oRowElement.getChildren("M2Col");
          if (oColumns.size()>=16)
          {
            String sMktVal     = extractColValue(oColumns, 10);
            double dMktVal = 0;
            try
            {
               dMktVal = Double.parseDouble(sMktVal);
            }
            catch(NumberFormatException ex)
            {
               dMktVal = 0;     
            }            
            dGroupingTotalVal += dMktVal;
            mdTotalMarketVal  += dMktVal;
            
          }
          
       }

       oGroupingMarketValTotals.add( new Double(dGroupingTotalVal) );
    }

    for (int i=0; i<oGroupingMarketValTotals.size(); i++)
    {
       double dGroupVal = ((Double) oGroupingMarketValTotals.get(i)).doubleValue();
       double dGroupPercent = dGroupVal/mdTotalMarketVal*100d;
      
       moPercentages.add( new Double(dGroupPercent) );
    }

  }

  /**
   * Writes every column value of every row to the debug log and adds nothing to the result.
   */
  private void handleTestingMessages(Element oGroupingElement) {

    List oRowList = oGroupingElement.getChildren("M2Row");

    for( int iRow = 0; iRow<oRowList.size(); iRow++)
    {
       Element oRowElement = (Element) oRowList.get(iRow);

       List oColumns = oRowElement.getChildren("M2Col");
       for( int iColumn = 0; iColumn<oColumns.size(); iColumn++)
       {
          Element oColumnElement = (Element) oColumns.get(iColumn);
          String sValue  = oColumnElement.getAttribute("Value").getValue();

          moLogger.debug( "Testing Message: " + sValue );

       }
    }
  }

  /**
   * Screen mode. Adds a heading line whose text is the grouping name plus its share rounded half
   * up to one decimal, then one line per top-level row with that row's children attached as sub
   * items.
   */
  private void handleControllerGroupingElement(Element oGroupingElement)
      throws Exception {

     String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

     // Testing messages are only logged; no heading line is added for them.
     if ( sGroupingName.equals("TESTING_MESSAGES") )
     {
        handleTestingMessages(oGroupingElement);
        return;
     }

     // place the dGroupPercent into the heading text.
     HoldingLineImpl oGroupingLine = new HoldingLineImpl();

     // Relies on createHeadingPercentages having run over the same grouping list, with the cursor
     // advanced once per heading.
     double dPercentOfTotal = ((Double) moPercentages.get(miCurrentPercentage)).doubleValue();
     miCurrentPercentage++;
     
     // Rounds to one decimal: 66.666 becomes 666.66, plus 0.5 is 667.16, the floor is 667, and
     // dividing gives 66.7, so the heading reads "Name - 66.7%".
     dPercentOfTotal = dPercentOfTotal*10d;
     dPercentOfTotal = dPercentOfTotal + 0.5;
     dPercentOfTotal = Math.floor(dPercentOfTotal);
     dPercentOfTotal = dPercentOfTotal/10d;
     
     oGroupingLine.setHeading( sGroupingName + " - " + dPercentOfTotal + "%");

     moResult.addHoldingLine(oGroupingLine);

     List oRowList = oGroupingElement.getChildren("M2Row");
     List oSimpleRowList = new ArrayList();

     for (int i = 0; i < oRowList.size(); i++) {
       Element oRowElement = (Element) oRowList.get(i);

       oSimpleRowList.add(oRowElement);
     }

     // Each top-level row is added to the result, while its child rows go under it through
     // addSubItem rather than into the result list.
     for (int i = 0; i < oRowList.size(); i++) {
         Element oRowElement = (Element) oSimpleRowList.get(i);

         HoldingLineImpl oHoldingLine = createHoldingLine(oRowElement);

         moResult.addHoldingLine(oHoldingLine);

         handleSubRows(oHoldingLine, oRowElement);
      }

  }


  /**
   * Report mode. Works like the screen handler, but also resets and fills the group totals, then
   * appends a grouping summary line. Before rounding, each group total is also added into the
   * matching report total.
   */
  private void handleControllerGroupingElementForReport(Element oGroupingElement)
          throws Exception 
  {

	  final String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

	  // Testing messages are only logged; no heading line is added for them.
	  if ( sGroupingName.equals("TESTING_MESSAGES") )
	  {
		  handleTestingMessages(oGroupingElement);
		  return;
	  }

	  // place the dGroupPercent into the heading text.
	  final HoldingLineImpl oGroupingLine = new HoldingLineImpl();

	  double dPercentOfTotal = ((Double) moPercentages.get(miCurrentPercentage)).doubleValue();
	  // The unrounded value is kept so that the heading can show one decimal while the summary
	  // line shows two. For example, 12.345 gives 12.3 in the heading and 12.35 in the summary.
	  double dHeaderPercentOfTotal = dPercentOfTotal;

	  miCurrentPercentage++;

	  dHeaderPercentOfTotal = dHeaderPercentOfTotal*10d;
	  dHeaderPercentOfTotal = dHeaderPercentOfTotal + 0.5;
	  dHeaderPercentOfTotal = Math.floor(dHeaderPercentOfTotal);
	  dHeaderPercentOfTotal = dHeaderPercentOfTotal/10d;


	  oGroupingLine.setHeading( sGroupingName + " - " + dHeaderPercentOfTotal + "%");

	  moResult.addHoldingLine(oGroupingLine);

	  final List oRowList = oGroupingElement.getChildren("M2Row");
	  final List oSimpleRowList = new ArrayList();

	  for (int i = 0; i < oRowList.size(); i++) {
		  final Element oRowElement = (Element) oRowList.get(i);
		  oSimpleRowList.add(oRowElement);
	  }

	  //for grouping summary totals
	  mdGroupCostTotal = 0;
	  // Zeroed for each grouping because createHoldingLineForReport adds into these fields while
	  // rows are read.
	  mdGroupMktValueTotal = 0;
	  mdGroupGainLossTotal = 0;
	  mdGroupAcccruedIntTotal = 0;

	  for (int i = 0; i < oRowList.size(); i++) {
		  Element oRowElement = (Element) oSimpleRowList.get(i);

		  // A row that has its own M2Row children counts as a consolidation line.
		  final boolean bIsConsolidationLine = (oRowElement.getChildren("M2Row").size()>0); //dont add consolidation values to group summaries

		  final HoldingLineImpl oHoldingLine = createHoldingLineForReport(oRowElement,bIsConsolidationLine);

		  moResult.addHoldingLine(oHoldingLine);

		  handleSubRowsForReport(oHoldingLine, oRowElement);
	  }

	  // add grouping summary line
	  final HoldingLineImpl oGroupingSummaryLine = new HoldingLineImpl();
	  // The summary text is the translated label followed by a space and the grouping name.
	  String sTotalsFor = translate("LAB1241");
	  oGroupingSummaryLine.setGroupSummaryText(sTotalsFor + " " + sGroupingName );
	  // Cost total
	  mdReportCostTotal += mdGroupCostTotal;
	  // The report total takes the unrounded group value on the line above, so report totals are
	  // rounded only once, in createSummaryLine. Here the value is rounded half up to two
	  // decimals; for example, 10.004 gives 1000.4, plus 0.5 is 1000.9, the floor is 1000, giving
	  // 10.0. Double.toString prints "10.0", not "10.00".
	  mdGroupCostTotal = mdGroupCostTotal*100d;
	  mdGroupCostTotal = mdGroupCostTotal + 0.5;
	  mdGroupCostTotal = Math.floor(mdGroupCostTotal);
	  mdGroupCostTotal = mdGroupCostTotal/100d;
	  final String sGroupCostValueTotal = Double.toString(mdGroupCostTotal);
	  oGroupingSummaryLine.setValuationCost(sGroupCostValueTotal);
	  // Market value total.
	  mdReportMktValueTotal += mdGroupMktValueTotal;
	  mdGroupMktValueTotal = mdGroupMktValueTotal*100d;
	  mdGroupMktValueTotal = mdGroupMktValueTotal + 0.5;
	  mdGroupMktValueTotal = Math.floor(mdGroupMktValueTotal);
	  mdGroupMktValueTotal = mdGroupMktValueTotal/100d;
	  final String sGroupMktValueTotal = Double.toString(mdGroupMktValueTotal);
	  oGroupingSummaryLine.setValuationMktVal(sGroupMktValueTotal);
	  // Gain/Loss total
	  mdReportGainLossTotal += mdGroupGainLossTotal;
	  mdGroupGainLossTotal = mdGroupGainLossTotal*100d;
	  // floor(x+0.5) rounds halves toward positive infinity, so a loss of -2.345 gives -234.5,
	  // plus 0.5 is -234, which yields -2.34.
	  mdGroupGainLossTotal = mdGroupGainLossTotal + 0.5;
	  mdGroupGainLossTotal = Math.floor(mdGroupGainLossTotal);
	  mdGroupGainLossTotal = mdGroupGainLossTotal/100d;
	  final String sGroupGainLossTotal = Double.toString(mdGroupGainLossTotal);
	  oGroupingSummaryLine.setDiff(sGroupGainLossTotal);
	  // Gain/Loss percent.
	  double dGainLossPercent = mdGroupGainLossTotal/mdGroupCostTotal*100d;
	  // The percentage uses the already rounded gain/loss and cost. For example, 25.0 over 200.0
	  // gives 12.5. A zero cost produces Infinity or NaN.
	  dGainLossPercent = dGainLossPercent*100d;
	  dGainLossPercent = dGainLossPercent + 0.5;
	  dGainLossPercent = Math.floor(dGainLossPercent);
	  dGainLossPercent = dGainLossPercent/100d;
	  final String sGainLossPercent = Double.toString(dGainLossPercent);
	  oGroupingSummaryLine.setValuationPercent(sGainLossPercent);
	  // Percentage of portfolio.
	  dPercentOfTotal = dPercentOfTotal*100d;
	  // The portfolio share is rounded to two decimals here, against one in the heading.
	  dPercentOfTotal = dPercentOfTotal + 0.5;
	  dPercentOfTotal = Math.floor(dPercentOfTotal);
	  dPercentOfTotal = dPercentOfTotal/100d;
	  oGroupingSummaryLine.setPercentageOfPortfolio(Double.toString(dPercentOfTotal));
	  //Accrued Interest total
	  mdReportAcccruedIntTotal += mdGroupAcccruedIntTotal;
	  // The accrued interest total follows the same pattern: it is added unrounded to the report
	  // total, then rounded for this line.
	  mdGroupAcccruedIntTotal = mdGroupAcccruedIntTotal*100d;
	  mdGroupAcccruedIntTotal = mdGroupAcccruedIntTotal + 0.5;
	  mdGroupAcccruedIntTotal = Math.floor(mdGroupAcccruedIntTotal);
	  mdGroupAcccruedIntTotal = mdGroupAcccruedIntTotal/100d;
	  oGroupingSummaryLine.setAccruedInterestVal(Double.toString(mdGroupAcccruedIntTotal));

	  moResult.addHoldingLine(oGroupingSummaryLine);
  }

  /**
   * Handles only the result set with id controllerAssetLiabHoldingData; any other id is ignored.
   */
  @Override
  protected void buildObjects(List oResultList, String sID, Element oResultSetElement)
      throws Exception {

    if (sID.equals("controllerAssetLiabHoldingData"))
    {
      handleControllerAssetLiabHoldingData(oResultSetElement);
    }
  }

  /**
   * Returns the line's share of mdTotalMarketVal, rounded to two decimals. Empty, unparseable or
   * zero values give "". For example, 250 out of 1000 gives 25.0, then 2500, plus 0.5 is 2500.5,
   * the floor is 2500, and the result is "25.0".
   */
  private String createHoldingPortfolioPercentage(String sValuationMktVal) {
    if (sValuationMktVal != null && !sValuationMktVal.equals("")) {
      double dValuationMktVal;
      try {
        dValuationMktVal = Double.parseDouble(sValuationMktVal);
      }
      catch (NumberFormatException ex) {
        return "";
      }

      if (dValuationMktVal == 0)
      {
    	  return "";
      }
     
      double dPercentage = dValuationMktVal / mdTotalMarketVal * 100;
      dPercentage = dPercentage*100d;
      dPercentage = dPercentage + 0.5;
      dPercentage = Math.floor(dPercentage);
      dPercentage = dPercentage/100d;
      
      return Double.toString(dPercentage);
    }

    else
    {
    	return "";
    }
  }

  /**
   * Adds the final report line after all groupings have been handled. The text is the translated
   * label followed by the valuation currency's code and name in brackets. Each report total is
   * rounded half up to two decimals in place, so the fields hold rounded values afterwards.
   */
  private void createSummaryLine()
  { 
	 final HoldingLineImpl oSummaryLine = new HoldingLineImpl();
	 String sTotals = translate("LAB1248");
	 sTotals = sTotals + " (" + moValuationCurrency.getCode() + " " + moValuationCurrency.getName() + ")";
	 oSummaryLine.setReportSummaryText(sTotals);
	 
	 // Totals are rounded half up to two decimal places.
	 // Total Cost.
	 mdReportCostTotal = mdReportCostTotal*100d;
	 mdReportCostTotal = mdReportCostTotal + 0.5;
	 mdReportCostTotal = Math.floor(mdReportCostTotal);
	 mdReportCostTotal = mdReportCostTotal/100d;
	 final String sReportCostValueTotal = Double.toString(mdReportCostTotal);
	 oSummaryLine.setValuationCost(sReportCostValueTotal);
	 
	 // Total Market Value.
	 mdReportMktValueTotal = mdReportMktValueTotal*100d;
	 mdReportMktValueTotal = mdReportMktValueTotal + 0.5;
	 mdReportMktValueTotal = Math.floor(mdReportMktValueTotal);
	 mdReportMktValueTotal = mdReportMktValueTotal/100d;
	 final String sReportMarketValueTotal = Double.toString(mdReportMktValueTotal);
	 oSummaryLine.setValuationMktVal(sReportMarketValueTotal);
	 
	 // Total Gain/Loss.
	 mdReportGainLossTotal = mdReportGainLossTotal*100d;
	 mdReportGainLossTotal = mdReportGainLossTotal + 0.5;
	 mdReportGainLossTotal = Math.floor(mdReportGainLossTotal);
	 mdReportGainLossTotal = mdReportGainLossTotal/100d;
	 final String sReportGainLossTotal = Double.toString(mdReportGainLossTotal);
	 oSummaryLine.setDiff(sReportGainLossTotal);
	 
	 // Total Gain/Loss percentage.
	 double dGainLossPercent = mdReportGainLossTotal/mdReportCostTotal*100d;
	 dGainLossPercent = dGainLossPercent*100d;
	 dGainLossPercent = dGainLossPercent + 0.5;
	 dGainLossPercent = Math.floor(dGainLossPercent);
	 dGainLossPercent = dGainLossPercent/100d;
	 final String sGainLossPercent = Double.toString(dGainLossPercent);
	 oSummaryLine.setValuationPercent(sGainLossPercent);
	 
     //Total Accrued Interest Valuation
	 mdReportAcccruedIntTotal = mdReportAcccruedIntTotal*100d;
	 mdReportAcccruedIntTotal = mdReportAcccruedIntTotal + 0.5;
	 mdReportAcccruedIntTotal = Math.floor(mdReportAcccruedIntTotal);
	 mdReportAcccruedIntTotal = mdReportAcccruedIntTotal/100d;
	 final String sAcruedIntValTotal = Double.toString(mdReportAcccruedIntTotal);
	 oSummaryLine.setAccruedInterestVal(sAcruedIntValTotal);

	 // Appended last, so it follows every grouping's lines and summary.
	 moResult.addHoldingLine(oSummaryLine);
  }
  
  /**
   * Adds the parsed amount to the running total. Null, empty or unparseable text leaves the total
   * unchanged. For example, 100.5 with "20.25" gives 120.75, while 100.5 with "n/a" stays 100.5.
   */
  private double updateTotal(double dRunningTotal, String sAmountToAdd)
  {
    if (sAmountToAdd != null && !sAmountToAdd.equals("")) {
      double dAmountToAdd;
      try {
        dAmountToAdd = Double.parseDouble(sAmountToAdd);
      }
      catch (NumberFormatException ex) {
        return dRunningTotal;
      }
      dRunningTotal += dAmountToAdd;
      return dRunningTotal;
    }

    else
    	return dRunningTotal;
  }

  private boolean isForReport()
  {
    return mbForReport;
  }

  /**
   * Filled during parsing and returned by both public entry points.
   */
  protected HoldingSearchResultImpl moResult = null;
  /**
   * One Double per non-testing grouping, in document order; miCurrentPercentage is the read cursor
   * into it.
   */
  private Vector moPercentages = null;
  private int miCurrentPercentage = 0;
  protected Exchange moDefaultExchange = null;
  protected Currency moValuationCurrency = null;

  protected boolean mbForReport = false;
  
  /**
   * Placed between asset code and exchange code in report lines.
   */
  private static final String ASSET_EXCHANGE_SEPARATOR = ":";
  /**
   * Asset-type codes compared as text with column 2, to select rows whose accrued interest goes
   * into the group total.
   */
  private static final String SHARES_ORDS_TYPE = "18";
  private static final String MUTUAL_FUND_TYPE = "26";
  private static final String BOND_TYPE = "23";
  private static final String TERM_DEPOSIT_DEV = "41772589";
  private static final String TERM_DEPOSIT_PROD = "227874839";
  /**
   * Sum of column 10 over all counted top-level rows, set by createHeadingPercentages and used as
   * the divisor for every percentage.
   */
  private double mdTotalMarketVal = 0;

  // for group summary entry
  protected double mdGroupAcccruedIntTotal = 0;
  /**
   * Fed by createHoldingLineForReport and rounded in place when the grouping summary is written.
   */
  protected double mdGroupCostTotal = 0;
  protected double mdGroupMktValueTotal = 0;
  protected double mdGroupGainLossTotal = 0;

  //for Report Total summary entry
  protected double mdReportCostTotal = 0;
  /**
   * Accumulated across groupings from the unrounded group values and rounded in place by
   * createSummaryLine.
   */
  protected double mdReportMktValueTotal = 0;
  protected double mdReportGainLossTotal = 0;
  protected double mdReportAcccruedIntTotal = 0;

  private static String translate(String sIdentifier)
  {
	    // Label keys are resolved through the shared Translator.
	    return Translator.translate(sIdentifier);
  }

  private static final Logger moLogger = Logger.getLogger( ControllerAssetLiabHoldingDataRequest.class );

}
