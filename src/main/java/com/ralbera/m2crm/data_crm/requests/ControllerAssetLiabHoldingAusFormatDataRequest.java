/*
 * Builds an XML request to the controller service for asset and liability holdings in the
 * Australian layout, submits it, and turns the reply into an ordered list of heading, holding,
 * sub-holding and total lines on a HoldingSearchResultImpl. getHoldingSearchResult resets the
 * running totals, writes the request parameters and submits the request, then calls parse, which
 * hands each result set to buildObjects. For the holdings result set, each grouping's share of the
 * overall market value is computed first. Each grouping then yields a heading line, its sorted
 * holding lines and a group total line, and a report total line comes last. The totals,
 * percentages and counters are instance fields shared by these methods, so calls must follow this
 * order.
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
import com.ralbera.m2crm.reports.HoldingRowElementComparator;
import com.ralbera.m2crm.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Requests the asset/liability holdings in the Australian format from the controller service
 * and builds the holding lines together with group and report totals.
 */
public class ControllerAssetLiabHoldingAusFormatDataRequest extends ControllerServiceRequest
{
    /**
     * The result being filled during one search; it is replaced at the start of each
     * getHoldingSearchResult call, and the handlers append lines to it in the order they are
     * produced.
     */
    private HoldingSearchResultImpl moResult = null;
    /**
     * One Double percentage per grouping that produces lines, filled by createHeadingPercentages
     * before any grouping is processed and then read in order through miCurrentPercentage.
     */
    private Vector moPercentages = null;
    /**
     * Index of the next unused entry in moPercentages; it is reset to 0 after the percentages are
     * built and advanced once for each grouping that emits a heading.
     */
    private int miCurrentPercentage = 0;
    /**
     * Copied from the search parameters; when true, rows whose asset type is CASH_ASSET_LIAB are
     * left out of both the percentage pass and the holding lines.
     */
    private boolean mbExcludeCashBalances = false;
    /**
     * Default exchange of the current user; an asset code is suffixed with its exchange only when
     * the exchange differs from this one.
     */
    private Exchange moDefaultExchange = null;
    /**
     * Group totals are reset for each grouping and accumulate unrounded values from
     * non-consolidation lines; they are rounded only when the group total line is written.
     */
    private double mdGroupCostValueTotal = 0;
    private double mdGroupMarketValueTotal = 0;
    private double mdGroupGainLossTotal = 0;
    private double mdGroupIncomeTheoreticalTotal = 0;
    /**
     * Report totals receive each group's unrounded totals before the group values are rounded, so
     * the rounding error of one group is not carried into the report figures.
     */
    private double mdReportCostValueTotal = 0;
    private double mdReportMarketValueTotal = 0;
    private double mdReportGainLossTotal = 0;
    private double mdReportIncomeTheoreticalTotal = 0;
    /**
     * Market value of yield-bearing asset types only; it serves as the denominator for the group
     * yield and, through the report figure, for the report yield.
     */
    private double mdGroupMarketValueYieldTotal = 0;
    private double mdReportMarketValueYieldTotal = 0;
    /**
     * Joins an asset code to a non-default exchange code, for example "XYZ" on exchange "EX2"
     * becomes "XYZ:EX2".
     */
    private static final String ASSET_EXCHANGE_SEPARATOR = ":";
    /**
     * Compared as an int after parsing column 2, so a non-numeric asset type in that column makes
     * Integer.parseInt throw.
     */
    private static final int CASH_ASSET_LIAB = 32;
    /**
     * This and the following type codes select the yield path in createHoldingLine, where the
     * interest rate is processed and a yield percentage is computed; any other type only adds its
     * accrued interest to the income total.
     */
    private static final String SHARES_ORDS_TYPE = "18";
	private static final String MUTUAL_FUND_TYPE = "26";
    private static final String BOND_TYPE = "23";
    private static final String CONVERTIBLE_BOND_TYPE = "22";
    private static final String BOND_ASX_TYPE = "77569";
    /**
     * A trailing marker on an interest rate string that processInterestRate removes before parsing
     * and puts back afterwards.
     */
    private static final String DIVIDEND_INDICATOR = "D";
    private static final String TERM_DEPOSIT_DEV="41772589";
    private static final String TERM_DEPOSIT_PROD="227874839";
    
    /**
     * Kept from the parameters so that createHoldingLine can tell which lines are held in another
     * currency and createSummaryLine can label the report total.
     */
    private Currency moValuationCurrency = null;
    /**
     * Sum of column 10 over all counted rows in all groupings; it must be filled by
     * createHeadingPercentages before createHoldingPortfolioPercentage divides by it.
     */
    double mdTotalMarketVal = 0;
    /**
     * Reset to false before parsing and set by createHoldingLine when a line that has an account
     * is held in a currency other than the valuation currency.
     */
    boolean containsOtherCurrencies;

    /**
     * Runs one search: it clears all totals, writes the request batch, submits it synchronously,
     * parses the reply into moResult and returns that result.
     */
    public HoldingSearchResultImpl getHoldingSearchResult(String sToken, HoldingSearchParameters oParameters) throws Exception
    {
        mdGroupCostValueTotal = 0;
        mdGroupMarketValueTotal = 0;
        mdGroupGainLossTotal = 0;
        mdGroupIncomeTheoreticalTotal = 0;
        mdReportCostValueTotal = 0;
        mdReportMarketValueTotal = 0;
        mdReportGainLossTotal = 0;
        mdReportIncomeTheoreticalTotal = 0;
        mdGroupMarketValueYieldTotal = 0;
        mdReportMarketValueYieldTotal = 0;
        moResult = new HoldingSearchResultImpl();
        mbExcludeCashBalances = oParameters.isExcludeCashBalances();
        moDefaultExchange = CRMControl.getDataSource().getUser().getDefaultExchange();

        // The request is a single M2RequestBatch for controllerService that holds one M2Request;
        // the closing tags are appended only after all the parameters.
        StringBuffer oBuffer = new StringBuffer(1024);
        addHeader(oBuffer);

        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");

        // An aggregated search needs a non-empty client list; it then uses a different request id
        // and sends owners, participation and exclusion lists in place of a single owner.
        boolean isAggregated = oParameters.getAggregatedClients()!=null && oParameters.getAggregatedClients().size()>0;
        if (isAggregated)
        {
            oBuffer.append("<M2Request Id=\"controllerAggregatedHoldingDataAusFormat\">");
        } else
        {
            oBuffer.append("<M2Request Id=\"controllerAssetLiabHoldingDataAusFormat\">");
        }
        oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");

        addSupportUserParameter(oBuffer);
        oBuffer.append("<M2Param Name=\"view\" Value=\"" + oParameters.getView() + "\"/>");
        oBuffer.append("<M2Param Name=\"includeAssetStrategyData\" Value=\"" + oParameters.getIncludeAssetStrategyData() + "\"/>");
        oBuffer.append("<M2Param Name=\"includeAccruedInterestData\" Value=\"" + oParameters.getIncludeAccruedInterestData() + "\"/>");
        oBuffer.append("<M2Param Name=\"allowClientListData\" Value=\"true\"/>");
        oBuffer.append("<M2Param Name=\"extendedData\" Value=\"true\"/>");

        if (isAggregated)
        {
            addAggregationElements(oBuffer, oParameters);
        } else
        {
            addM2Param(oBuffer, "owner", oParameters.getClient());
        }
        addM2Param(oBuffer, "account", oParameters.getAccount());
        addM2Param(oBuffer, "assetType", oParameters.getAssetType());
        addM2Param(oBuffer, "assetGroup", oParameters.getAssetGroup());
        addM2Param(oBuffer, "assetLiab", oParameters.getAsset());

        // The currency filter prefers the currency object, then its uid, and otherwise sends "-1".
        if (oParameters.getCurrency() != null)
        {
            addM2Param(oBuffer, "currency", oParameters.getCurrency());
        } else if (oParameters.getCurrencyUid() != null)
        {
            addM2Param(oBuffer, "currency", Long.toString(oParameters.getCurrencyUid()));
        } else
        {
            addM2Param(oBuffer, "currency", "-1");
        }

        Date oAsAtDate = oParameters.getAsAtDate();

        // When the as-at date is today, a null date is sent so the service treats the request as
        // current; accruedInterestValDate below still receives the original date.
        if( CSRUtils.isToday(oAsAtDate))
        {
            oAsAtDate = null;
            moLogger.debug("sending a blank asAtDate value");
        }
            
        addM2Param(oBuffer, "asAtDate", oAsAtDate);
        // A grouping object is sent through addM2Param; without one, its uid is written directly
        // into the XML.
        if (oParameters.getMajorGrouping() != null)
        {
            addM2Param(oBuffer, "majorGrouping", oParameters.getMajorGrouping());
        } else
        {
            oBuffer.append("<M2Param Name=\"majorGrouping\" Value=\"" + oParameters.getMajorGroupingUid() + "\"/>");
        }

        if (oParameters.getMinorGrouping() != null)
        {
            addM2Param(oBuffer, "minorGrouping", oParameters.getMinorGrouping());
        } else
        {
            oBuffer.append("<M2Param Name=\"minorGrouping\" Value=\"" + oParameters.getMinorGroupingUid() + "\"/>");
        }

        addM2Param(oBuffer, "valCurrency", oParameters.getValuationCurrency());
        moValuationCurrency = oParameters.getValuationCurrency();

        addM2Param(oBuffer, "accruedInterestValDate", oParameters.getAsAtDate());

        // A classification scheme is sent only when the object is present or its uid is positive;
        // otherwise the parameter is omitted.
        if (oParameters.getAssetClassificationScheme() != null)
        {
            oBuffer.append("<M2Param Name=\"classificationSchemeM2Id\" Value=\"" + oParameters.getAssetClassificationScheme().getM2Id() + "\"/>");
        } else if (oParameters.getAssetClassificationSchemeUid() != null && oParameters.getAssetClassificationSchemeUid() > 0)
        {
            oBuffer.append("<M2Param Name=\"classificationSchemeM2Id\" Value=\"" + oParameters.getAssetClassificationSchemeUid() + "\"/>");
        }

        oBuffer.append("</M2Request>");
        oBuffer.append("</M2RequestBatch>");

        String sXML = oBuffer.toString();
        // Blocks until the service replies; the raw XML reply is then parsed, and the parse
        // reaches buildObjects for each result set.
        String sResults = CSRUtils.submitRequest(sXML);

        // Must be cleared before parse, because createHoldingLine only ever sets it to true.
        containsOtherCurrencies = false;

        parse(null, sResults);

        // set while parsing when an account holding is in a currency other than the valuation currency
        moResult.setContainsNonValuationCurrencyHoldings( containsOtherCurrencies );

        return moResult;
    }

    /**
     * Turns one M2Row into a holding line, reading fixed positions for the core columns and named
     * columns via resultColumnIndex for the extra data. Unless the row is a consolidation line,
     * its valuation cost, market value, gain or loss, income and yield base are added to the
     * current group totals, which is why consolidation parents are excluded: their sub-rows are
     * counted separately through handleSubRows.
     */
    private HoldingLineImpl createHoldingLine(Element oRowElement, boolean bIsConsolidationLine)
    {

        HoldingLineImpl oHoldingLine = new HoldingLineImpl();


        List oColumns = oRowElement.getChildren("M2Col");
        String sMktPrice = "";
        String sAssetType = "";
        String sExchangeRate = "";
        String sValuationMktVal = "";
        String sQty = "";
        String sAccount = "";

        // The fixed-position core columns are read only when the row has at least 20 columns;
        // shorter rows keep empty strings for asset type, quantity and market value, and these
        // blanks affect the income logic below.
        if (oColumns.size() >= 20)
        {
            String sAssetCode = extractColValue(oColumns, 0);
            String sExchange = extractColValue(oColumns, 15);
            sAssetType = extractColValue(oColumns, 2);
            sQty = extractColValue(oColumns, 4);
            sAccount = extractColValue(oColumns,3 );

            // Cash rows (type "32") never receive an exchange suffix, and neither does an asset on
            // the user's default exchange.
            if (!sAssetType.equals("32") && sExchange != null && sExchange.length() > 0 && !sExchange.equals(moDefaultExchange.getCode()))
            {
                sAssetCode = sAssetCode + ASSET_EXCHANGE_SEPARATOR + sExchange;
            }

            oHoldingLine.setAssetCode(sAssetCode);
            oHoldingLine.setAssetName(extractColValue(oColumns, 1));
            oHoldingLine.setAssetType(sAssetType);
            oHoldingLine.setQty(sQty);
            oHoldingLine.setCost(extractColValue(oColumns, 5));
            String sCurrency =  extractColValue(oColumns, 6);
            oHoldingLine.setCcy(sCurrency);
            String sAvgPrice = extractColValue(oColumns, 7);
            sMktPrice = extractColValue(oColumns, 8);
            sExchangeRate = extractColValue(oColumns, 18);
            // Market price and average price are multiplied by the column 18 exchange rate when
            // the line's currency is not the valuation currency, for example a price of 2.5 at a
            // rate of 0.75 becomes "1.875".
            if( ! moValuationCurrency.getCode().equals(sCurrency) )
            {
                oHoldingLine.setIsHeldInOtherCurrency( true );
                sMktPrice = convertCurrency(sMktPrice, sExchangeRate);
                sAvgPrice = convertCurrency(sAvgPrice, sExchangeRate);

                // Only lines with an account mark the result as holding non-valuation currencies;
                // lines without an account are flagged individually but leave the result flag
                // unchanged.
                if( ! sAccount.equals("") )
                {
                    containsOtherCurrencies = true;
                }
            }
            oHoldingLine.setAccount(sAccount);
            sValuationMktVal = extractColValue(oColumns, 10);
            // Column 10 is the valuation market value, and its share of mdTotalMarketVal becomes
            // the line's percentage of portfolio.
            String sPercentOfPortfolio = createHoldingPortfolioPercentage(sValuationMktVal);
            oHoldingLine.setPercentageOfPortfolio(sPercentOfPortfolio);
            oHoldingLine.setAvgPrice(sAvgPrice);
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
            
            if (!bIsConsolidationLine )
            {
                mdGroupCostValueTotal = updateTotal(mdGroupCostValueTotal, sValuationCost);
                mdGroupMarketValueTotal = updateTotal(mdGroupMarketValueTotal, sValuationMktVal);
                mdGroupGainLossTotal = updateTotal(mdGroupGainLossTotal, sDiff);
            }
        }
        // These lookups go by column name through the index loaded for this result set, so they do
        // not depend on column positions.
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
        
        // The owner account id is parsed only when present; a non-numeric value makes
        // Long.parseLong throw out of this method.
        String ownerAccountUID = extractColValue(oColumns, "Owner Account UID", resultColumnIndex);
        if( ownerAccountUID.length()>0) 
        {
        	oHoldingLine.setOwnerAccountM2ID( Long.parseLong(ownerAccountUID));
        }
                
        String priceDate = extractColValue(oColumns, "Price Date", resultColumnIndex);
        oHoldingLine.setPriceSource(extractColValue(oColumns, "Price Source", resultColumnIndex));
       
        // The price details are read only when a price date is present.
        if( priceDate!=null && priceDate.length()>0 )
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
        
        String publicAsset = extractColValue(oColumns, "Is Public Asset", resultColumnIndex);
        // Only the exact value "T" marks the asset as public.
        oHoldingLine.setPublicAsset(publicAsset.equals("T"));
        
        String faceValue = extractColValue(oColumns, "Accrued Interest Face Value", resultColumnIndex);
        String maturityDate = extractColValue(oColumns, "Accrued Interest Maturity Date", resultColumnIndex);
        
        // A non-numeric face value makes Double.parseDouble throw here; an empty value leaves the
        // face value unset.
        if( faceValue.length() > 0) oHoldingLine.setFaceValue( Double.parseDouble(faceValue));
        if( maturityDate.length() > 0) oHoldingLine.setMaturityDate(DateUtils.parseString(maturityDate));
        
        // Stays empty for consolidation lines, and for non-yield types it stays empty too; the
        // yield branch sets it to a rate string or "a".
        String sInterestRate = "";
        
        if( ! bIsConsolidationLine )
        {
            // Asset types outside the yield-bearing list add their accrued interest value, of any
            // sign, straight to the group income total and get no yield percentage.
            if (!sAssetType.equals(SHARES_ORDS_TYPE) && !sAssetType.equals(MUTUAL_FUND_TYPE) && !sAssetType.equals(BOND_TYPE) && !sAssetType.equals(CONVERTIBLE_BOND_TYPE) && !sAssetType.equals(BOND_ASX_TYPE) && !sAssetType.equals(TERM_DEPOSIT_PROD) && !sAssetType.equals(TERM_DEPOSIT_DEV))
            {
                 mdGroupIncomeTheoreticalTotal = updateTotal(mdGroupIncomeTheoreticalTotal, oHoldingLine.getAccruedInterestVal());
            }  else
            {
                // An unparseable accrued interest value counts as 0, which makes
                // processInterestRate return "a".
                double dAccruedInterestVal = 0;
    
                try
                {
                    dAccruedInterestVal = Double.parseDouble(oHoldingLine.getAccruedInterestVal());
                } catch (Exception e)
                {
                    dAccruedInterestVal = 0;
                }
    
                sInterestRate = processInterestRate(oHoldingLine.getAIInterestRate(), dAccruedInterestVal);
                // The market value of every yield-bearing line is added to the yield denominator,
                // including lines whose quantity turns out to be negative below.
                mdGroupMarketValueYieldTotal = updateTotal(mdGroupMarketValueYieldTotal, sValuationMktVal);
    
                // -1 marks an unparseable quantity, so that an empty or invalid quantity takes the
                // same path as a negative one.
                double dQty = - 1;
    
                try
                {
                    dQty = Double.parseDouble(sQty);
                } catch (Exception e)
                {
                    dQty = - 1;
                }
    
                // With a quantity of zero or more, only positive accrued interest is added to
                // income, and the yield is accrued interest over market value; with a negative or
                // invalid quantity, both fields are cleared.
                if (dQty >= 0)
                {
                    if (dAccruedInterestVal > 0)
                    {
                        mdGroupIncomeTheoreticalTotal = updateTotal(mdGroupIncomeTheoreticalTotal, oHoldingLine.getAccruedInterestVal());
                    }
    
                    oHoldingLine.setYieldPercentage(calculateYieldPercentage(oHoldingLine.getAccruedInterestVal(), sValuationMktVal));
                } else
                {
                    oHoldingLine.setAccruedInterestVal("");
                    oHoldingLine.setYieldPercentage("");
                }
            }
        }

        // The rate and the payment fields read by name above are overwritten here by the processed
        // rate and by the values at fixed positions 26 to 33.
        oHoldingLine.setAIInterestRate(sInterestRate);
        oHoldingLine.setAIPaymentFreq(extractColValue(oColumns, 26));
        oHoldingLine.setAIPaymentCcy(extractColValue(oColumns, 27));
        oHoldingLine.setAIPaymentDate(extractColValue(oColumns, 28));
        oHoldingLine.setAINoOfInterestDays(extractColValue(oColumns, 29));
        oHoldingLine.setAILastPaymentDate(extractColValue(oColumns, 30));
        oHoldingLine.setAINextPaymentDate(extractColValue(oColumns, 31));
        oHoldingLine.setAIValuationCcy(extractColValue(oColumns, 32));
        oHoldingLine.setOwner(extractColValue(oColumns, 33));
        oHoldingLine.setAIInterestRate(sInterestRate);

        // The info note code is "I" when an accrued interest indicator is present but the line is
        // not flagged as accrued interest, "E" when an exchange rate exists, and empty otherwise;
        // the "I" case takes priority.
        if( ! oHoldingLine.isAccruedInterest() && ! oHoldingLine.getAccruedInterestInd().equals("") )
        {
            oHoldingLine.setInfoNoteCode("I");
        }
        else if( oHoldingLine.getExchangeRate().length() > 0 )
        {
            oHoldingLine.setInfoNoteCode("E"); // information note code for exchange rate
        }
        else
        {
            oHoldingLine.setInfoNoteCode("");
        }
        oHoldingLine.setInfoNote("");

        return oHoldingLine;
    }

    /**
     * Returns the amount multiplied by the rate as a string; it returns the original text when
     * either value is blank, unparseable or zero, so the line keeps its unconverted value in those
     * cases.
     */
    private  String convertCurrency(String sAmount, String  sExchangeRate)
    {
        if( sAmount == null || sExchangeRate == null || sAmount.equals("") || sExchangeRate.equals("") )
        {
            return sAmount;
        }
        double dAmount = 0;
        double dExchangeRate = 0;
        try
        {
            dAmount = Double.parseDouble( sAmount);
            dExchangeRate = Double.parseDouble( sExchangeRate);
        }
        catch( NumberFormatException ex)
        {
            return  sAmount;
        }
        if( dAmount != 0 && dExchangeRate != 0 )
        {
            dAmount = dAmount * dExchangeRate;
            return Double.toString( dAmount);
        } else
        {
            return  sAmount;
        }
    }

    /**
     * Rounds the line's share of the overall market value to two decimals, for example 2500 of
     * 10000 gives "25.0"; blank, unparseable or zero values give "".
     */
    private String createHoldingPortfolioPercentage(String sValuationMktVal)
    {
        if (sValuationMktVal == null || sValuationMktVal.equals(""))
        {
            return "";
        }

        double dValuationMktVal = 0;

        try
        {
            dValuationMktVal = Double.parseDouble(sValuationMktVal);
        } catch (NumberFormatException ex)
        {
            return "";
        }

        if (dValuationMktVal == 0)
        {
            return "";
        }

        // This depends on mdTotalMarketVal having been set by createHeadingPercentages for the
        // current response.
        double dPercentage = (dValuationMktVal / mdTotalMarketVal) * 100;

        // round to two decimal places
        dPercentage *= 100;
        dPercentage += .5;
        dPercentage = Math.floor(dPercentage);
        dPercentage /= 100;

        return Double.toString(dPercentage);
    }

    /**
     * The yield is income divided by market value, times 100, rounded to two decimals; for example
     * 450 over 10000 gives "4.5". Blank, "a", unparseable or zero inputs give "".
     */
    private String calculateYieldPercentage(String sAnnualIncome, String sMarketVal)
    {
        if (sAnnualIncome == null || sMarketVal == null || sAnnualIncome.equals("") || sAnnualIncome.equals("a") || sMarketVal.equals(""))
        {
            return "";
        }

        double dAnnualIncome = 0;
        double dMktVal = 0;

        try
        {
            dAnnualIncome = Double.parseDouble(sAnnualIncome);
            dMktVal = Double.parseDouble(sMarketVal);
        } catch (NumberFormatException ex)
        {
            return "";
        }

        if (dAnnualIncome == 0 || dMktVal == 0)
        {
            return "";
        }

        double dYield = (dAnnualIncome / dMktVal) * 100;

        // round to two decimal places
        dYield *= 100;
        dYield += .5;
        dYield = Math.floor(dYield);
        dYield /= 100;

        return Double.toString(dYield);
    }

    /**
     * Returns "a" when there is no usable rate or no interest amount; otherwise it returns the
     * caller's rate text unchanged, keeping a trailing dividend marker, for example "5.25D" is
     * checked as 5.25 and comes back as "5.25D".
     */
    private String processInterestRate(String sInterestRate, double dInterestAmount)
    {
        if (sInterestRate == null || sInterestRate.equals("") || dInterestAmount == 0)
        {
            return "a";
        }

        boolean bDividend = false;

        // The marker is removed before parsing because Double.parseDouble would reject "5.25D".
        if (sInterestRate.endsWith(DIVIDEND_INDICATOR))
        {
            bDividend = true;
            sInterestRate = sInterestRate.substring(0, sInterestRate.length() - DIVIDEND_INDICATOR.length());
        }

        double dInterestRate = 0;

        try
        {
            dInterestRate = Double.parseDouble(sInterestRate);
        } catch (NumberFormatException ex)
        {
            return "a";
        }

        if (dInterestRate == 0)
        {
            return "a";
        }

        if (bDividend)
        {
            sInterestRate = sInterestRate + DIVIDEND_INDICATOR;
        }

        return sInterestRate;
    }

    /**
     * Builds a line for each nested M2Row and attaches it to the parent through addSubItem rather
     * than to moResult; because each sub-line is built as a non-consolidation line, it adds to the
     * group totals.
     */
    private void handleSubRows(HoldingLineImpl oParent, Element oRowElement) throws Exception
    {
        List oRowList = oRowElement.getChildren("M2Row");
        // The check starts true only when sub-rows exist and becomes false at the first sub-line
        // that is not a cash asset whose code equals the parent's code; matching lines sum their
        // quantity, or their cost when the quantity is blank.
        boolean bAllCashCcyMatch = (oRowList.size() > 0);
        String sCurrency = oParent.getAssetCode();
        double dQuantityTotal = 0;

        for (int i = 0; i < oRowList.size(); i++)
        {
            Element oSubRowElement = (Element) oRowList.get(i);
            HoldingLineImpl oHoldingLine = createHoldingLine(oSubRowElement, false);
            oParent.addSubItem(oHoldingLine);

            if (bAllCashCcyMatch && oHoldingLine.isCashAsset() && oHoldingLine.getAssetCode().equals(sCurrency))
            {
                String sCost = oHoldingLine.getQty();

                if (sCost.equals(""))
                {
                    sCost = oHoldingLine.getCost();
                }

                // A non-numeric quantity or cost makes Double.parseDouble throw here, which ends
                // the processing of the whole result set.
                dQuantityTotal += Double.parseDouble(sCost);
            } else
            {
                bAllCashCcyMatch = false;
            }
        }
    }

    /**
     * Collects the named M2Field values of a summary element into a total line labelled with the
     * valuation currency, for example "TOTAL (AUD)"; fields with other names are ignored, and any
     * that are missing stay blank.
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

        for (int i = 0; i < oFieldList.size(); i++)
        {
            Element oFieldElement = (Element) oFieldList.get(i);
            // An M2Field without a Name or Value attribute would make getAttribute return null and
            // getValue throw.
            String sName = oFieldElement.getAttribute("Name").getValue();
            String sValue = oFieldElement.getAttribute("Value").getValue();

            if (sName.equals("Accrued Interest Amount"))
            {
                sAccruedInterestValAmount = sValue;
            } else if (sName.equals("Cost"))
            {
                sValuationCost = sValue;
            } else if (sName.equals("Market"))
            {
                sValuationMktVal = sValue;
            } else if (sName.equals("P & L"))
            {
                sValuationDiff = sValue;
            } else if (sName.equals("%"))
            {
                sValuationPercent = sValue;
            } else if (sName.equals("Valuation Ccy"))
            {
                sValCcy = sValue;
            }
        }


        HoldingLineImpl oSummaryLine = new HoldingLineImpl();
        oSummaryLine.setIsTotal(true);
        // The line is added before its fields are set; because the result holds the same object,
        // the later setters still apply to it.
        moResult.addHoldingLine(oSummaryLine);
        oSummaryLine.setAssetCode("TOTAL (" + sValCcy + ")");
        oSummaryLine.setAccruedInterestVal(sAccruedInterestValAmount);
        oSummaryLine.setValuationCost(sValuationCost);
        oSummaryLine.setValuationMktVal(sValuationMktVal);
        oSummaryLine.setDiff(sValuationDiff);
        oSummaryLine.setValuationPercent(sValuationPercent);
    }

    /**
     * Maps column names to positions for the current result set; it is replaced at the start of
     * each holdings result set, before any line reads named columns.
     */
    private Map<String, Integer> resultColumnIndex = new HashMap<String, Integer>();
    /**
     * The order matters: the column index must be loaded and the grouping percentages and overall
     * market value computed before the first holding line is built, and the report total line is
     * written only after every grouping has been processed.
     */
    private void handleControllerAssetLiabHoldingData(Element oResultSetElement) throws Exception
    {
    	resultColumnIndex = loadResultColumns(oResultSetElement);
        List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
        createHeadingPercentages(oGroupingElements);
        miCurrentPercentage = 0;

        for (int i = 0; i < oGroupingElements.size(); i++)
        {
            Element oGroupingElement = (Element) oGroupingElements.get(i);
            handleControllerGroupingElement(oGroupingElement);
        }
        createSummaryLine();
    }

    /**
     * Rounds the report totals in place to two decimals, derives the gain or loss percentage from
     * the rounded cost and gain, and appends the report total line labelled with the translated
     * text and the valuation currency code and name.
     */
    private void createSummaryLine()
    {
        HoldingLineImpl oSummaryLine = new HoldingLineImpl();
        String sTotals = translate("LAB1248");
        sTotals = sTotals + " (" + moValuationCurrency.getCode() + " " + moValuationCurrency.getName() + ")";
        oSummaryLine.setReportSummaryText(sTotals);
        // round these two decimal places
        mdReportCostValueTotal *= 100;
        mdReportCostValueTotal += .5;
        mdReportCostValueTotal = Math.floor(mdReportCostValueTotal);
        mdReportCostValueTotal /= 100;

        String sReportCostValueTotal = Double.toString(mdReportCostValueTotal);
        oSummaryLine.setValuationCost(sReportCostValueTotal);

        mdReportMarketValueTotal *= 100;
        mdReportMarketValueTotal += .5;
        mdReportMarketValueTotal = Math.floor(mdReportMarketValueTotal);
        mdReportMarketValueTotal /= 100;

        String sReportMarketValueTotal = Double.toString(mdReportMarketValueTotal);
        oSummaryLine.setValuationMktVal(sReportMarketValueTotal);

        mdReportGainLossTotal *= 100;
        mdReportGainLossTotal += .5;
        mdReportGainLossTotal = Math.floor(mdReportGainLossTotal);
        mdReportGainLossTotal /= 100;

        String sReportGainLossTotal = Double.toString(mdReportGainLossTotal);
        oSummaryLine.setDiff(sReportGainLossTotal);
        // The percentage uses the already rounded totals, for example a gain of 150.0 on a cost of
        // 1000.0 gives 15.0.
        double dGainLossPercent = (mdReportGainLossTotal / mdReportCostValueTotal) * 100;

        dGainLossPercent *= 100;
        dGainLossPercent += .5;
        dGainLossPercent = Math.floor(dGainLossPercent);
        dGainLossPercent /= 100;

        String sGainLossPercent = Double.toString(dGainLossPercent);
        oSummaryLine.setValuationPercent(sGainLossPercent);

        mdReportIncomeTheoreticalTotal *= 100;
        mdReportIncomeTheoreticalTotal += .5;
        mdReportIncomeTheoreticalTotal = Math.floor(mdReportIncomeTheoreticalTotal);
        mdReportIncomeTheoreticalTotal /= 100;
        oSummaryLine.setAccruedInterestVal(Double.toString(mdReportIncomeTheoreticalTotal));

        // As the group yield, the report yield divides by the market value of yield-bearing types
        // only, and is blank when there are none.
        double dYieldPercent = (mdReportIncomeTheoreticalTotal / mdReportMarketValueYieldTotal) * 100;

        dYieldPercent *= 100;
        dYieldPercent += .5;
        dYieldPercent = Math.floor(dYieldPercent);
        dYieldPercent /= 100;
        // Only a yield denominator of zero blanks the report yield.
        oSummaryLine.setYieldPercentage(mdReportMarketValueYieldTotal != 0 ? Double.toString(dYieldPercent) : "");

        moResult.addHoldingLine(oSummaryLine);
    }

    /**
     * First pass over the groupings: it sums column 10 per grouping and overall, skipping
     * TESTING_MESSAGES, rows with fewer than 16 columns and, when requested, cash rows. It then
     * stores each grouping's share of the overall value in moPercentages, for example groups of
     * 3000 and 7000 give 30.0 and 70.0.
     */
    private void createHeadingPercentages(List oGroupingElements)
    {
        moPercentages = new Vector();

        Vector oGroupingMarketValTotals = new Vector();
        mdTotalMarketVal = 0;

        // Find out the total market val before we can show the percentage of that total in each category
        for (int i = 0; i < oGroupingElements.size(); i++)
        {
            boolean bCashExcludedInThisGroup = false;
            Element oGroupingElement = (Element) oGroupingElements.get(i);
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

            if (sGroupingName.equals("TESTING_MESSAGES"))
            {
                continue;
            }

            double dGroupingTotalVal = 0;
            List oRowList = oGroupingElement.getChildren("M2Row");

            for (int j = 0; j < oRowList.size(); j++)
            {
                Element oRowElement = (Element) oRowList.get(j);
                List oColumns = oRowElement.getChildren("M2Col");

                if (oColumns.size() >= 16)
                {
                    if (mbExcludeCashBalances)
                    {
                        String sAssetType = extractColValue(oColumns, 2);
                        int assetType = Integer.parseInt(sAssetType);
    
                        if (assetType == CASH_ASSET_LIAB)
                        {
                            bCashExcludedInThisGroup = true;
                            continue;
                        }
                    }

                    String sMktVal = extractColValue(oColumns, 10);
                    double dMktVal = 0;

                    try
                    {
                        // An unparseable market value counts as 0 but the row still counts for its
                        // group.
                        dMktVal = Double.parseDouble(sMktVal);
                    } catch (NumberFormatException ex)
                    {
                    }

                    dGroupingTotalVal += dMktVal;
                    mdTotalMarketVal += dMktVal;
                }
            }

            // A group that had cash rows removed and sums to 0 gets no percentage entry, for
            // example a grouping holding only cash balances.
            if (bCashExcludedInThisGroup && dGroupingTotalVal == 0)
            {
                //then this group (bank balances) would have only contained cash, so don't
                //include it
            } else
            {
                oGroupingMarketValTotals.add(new Double(dGroupingTotalVal));
            }
        }

        // Now we have the total market value
        // Now go through the categories again saving the percentages in the group
        for (int i = 0; i < oGroupingMarketValTotals.size(); i++)
        {
            double dGroupVal = ((Double) oGroupingMarketValTotals.get(i)).doubleValue();
            double dGroupPercent = (dGroupVal / mdTotalMarketVal) * 100;
            moPercentages.add(new Double(dGroupPercent));
        }
    }

    /**
     * Handle the testing messages contained within the grouping element.
     */
    private void handleTestingMessages(Element oGroupingElement)
    {
        List oRowList = oGroupingElement.getChildren("M2Row");

        for (int iRow = 0; iRow < oRowList.size(); iRow++)
        {
            Element oRowElement = (Element) oRowList.get(iRow);
            List oColumns = oRowElement.getChildren("M2Col");
            
            for (int iColumn = 0; iColumn < oColumns.size(); iColumn++)
            {
                Element oColumnElement = (Element) oColumns.get(iColumn);
                String sValue = oColumnElement.getAttribute("Value").getValue();

                moLogger.debug("Testing Message: " + sValue);
            }
        }
    }

    /**
     * Second pass over one grouping: the TESTING_MESSAGES grouping is only logged, and any other
     * grouping with rows left after cash filtering emits a heading line, its sorted holding lines
     * and a group total line, then adds its unrounded totals to the report totals.
     */
    private void handleControllerGroupingElement(Element oGroupingElement) throws Exception
    {
        String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

        if (sGroupingName.equals("TESTING_MESSAGES"))
        {
            handleTestingMessages(oGroupingElement);
        } else
        {
            List oRowList = oGroupingElement.getChildren("M2Row");
            List oFilteredRowList = new ArrayList();
            for (int i = 0; i < oRowList.size(); i++)
            {
                Element oRowElement = (Element) oRowList.get(i);
                List oColumns = oRowElement.getChildren("M2Col");
                String sAssetType = extractColValue(oColumns, 2);

                // The asset type is parsed for every row even when cash is not excluded, so a
                // non-numeric type makes Integer.parseInt throw.
                int assetType = Integer.parseInt(sAssetType);
                if (!mbExcludeCashBalances || assetType != CASH_ASSET_LIAB)
                {
                    oFilteredRowList.add(oRowElement);
                }
            }
            
            // A grouping left with no rows emits nothing and does not consume a percentage entry.
            if (oFilteredRowList.size() > 0)
            {
                HoldingLineImpl oGroupingLine = new HoldingLineImpl();

                // Takes the next percentage in order; this relies on the groupings kept here
                // matching the entries created in createHeadingPercentages.
                double dPercentOfTotal = ((Double) moPercentages.get(miCurrentPercentage)).doubleValue();
                miCurrentPercentage ++;

                // now have the percentage of portfolio
                dPercentOfTotal *= 100;
                dPercentOfTotal += .5;
                dPercentOfTotal = Math.floor(dPercentOfTotal);
                dPercentOfTotal /= 100;

                oGroupingLine.setHeading(sGroupingName);
                oGroupingLine.setPercentageOfPortfolio(Double.toString(dPercentOfTotal));
                moResult.addHoldingLine(oGroupingLine);

                //Start counting here
                mdGroupCostValueTotal = 0;
                mdGroupMarketValueTotal = 0;
                mdGroupGainLossTotal = 0;
                mdGroupIncomeTheoreticalTotal = 0;
                mdGroupMarketValueYieldTotal = 0;

                Collections.sort(oFilteredRowList, new HoldingRowElementComparator());
                for (int i = 0; i < oFilteredRowList.size(); i++)
                {
                    Element oRowElement = (Element) oFilteredRowList.get(i);
                    // A row with nested M2Row children is a consolidation line, whose own figures
                    // stay out of the totals because handleSubRows counts its children.
                    boolean bIsConsolidationLine = (oRowElement.getChildren("M2Row").size() > 0);
                    HoldingLineImpl oHoldingLine = createHoldingLine(oRowElement, bIsConsolidationLine);
                    oRowElement.getChildren("M2Row");
                    moResult.addHoldingLine(oHoldingLine);
                    handleSubRows(oHoldingLine, oRowElement);
                }
                
                // The total lines
                HoldingLineImpl oGroupingSummaryLine = new HoldingLineImpl();                     
                String sTotalsFor = translate("LAB1241");
                oGroupingSummaryLine.setGroupSummaryText(sTotalsFor + " " + sGroupingName);

                // The report total receives the unrounded group value before the rounding below.
                mdReportCostValueTotal += mdGroupCostValueTotal;

                // round these two decimal places
                mdGroupCostValueTotal *= 100;
                mdGroupCostValueTotal += .5;
                mdGroupCostValueTotal = Math.floor(mdGroupCostValueTotal);
                mdGroupCostValueTotal /= 100;

                String sGroupCostValueTotal = Double.toString(mdGroupCostValueTotal);
                oGroupingSummaryLine.setValuationCost(sGroupCostValueTotal);

                // round these two decimal places
                mdReportMarketValueTotal += mdGroupMarketValueTotal;

                mdGroupMarketValueTotal *= 100;
                mdGroupMarketValueTotal += .5;
                mdGroupMarketValueTotal = Math.floor(mdGroupMarketValueTotal);
                mdGroupMarketValueTotal /= 100;

                String sGroupMarketValueTotal = Double.toString(mdGroupMarketValueTotal);
                oGroupingSummaryLine.setValuationMktVal(sGroupMarketValueTotal);

                // round these two decimal places
                mdReportGainLossTotal += mdGroupGainLossTotal;

                mdGroupGainLossTotal *= 100;
                mdGroupGainLossTotal += .5;
                mdGroupGainLossTotal = Math.floor(mdGroupGainLossTotal);
                mdGroupGainLossTotal /= 100;

                String sGroupGainLossTotal = Double.toString(mdGroupGainLossTotal);
                oGroupingSummaryLine.setDiff(sGroupGainLossTotal);
                // The group gain or loss percentage is the rounded gain over the rounded cost, for
                // example -50.0 on 400.0 gives -12.5.
                double dGainLossPercent = (mdGroupGainLossTotal / mdGroupCostValueTotal) * 100;

                dGainLossPercent *= 100;
                dGainLossPercent += .5;
                dGainLossPercent = Math.floor(dGainLossPercent);
                dGainLossPercent /= 100;

                String sGainLossPercent = Double.toString(dGainLossPercent);
                oGroupingSummaryLine.setValuationPercent(sGainLossPercent);

                // The group total line repeats the heading's rounded percentage of portfolio.
                oGroupingSummaryLine.setPercentageOfPortfolio(Double.toString(dPercentOfTotal));

                mdReportIncomeTheoreticalTotal += mdGroupIncomeTheoreticalTotal;

                mdReportMarketValueYieldTotal += mdGroupMarketValueYieldTotal;

                mdGroupIncomeTheoreticalTotal *= 100;
                mdGroupIncomeTheoreticalTotal += .5;
                mdGroupIncomeTheoreticalTotal = Math.floor(mdGroupIncomeTheoreticalTotal);
                mdGroupIncomeTheoreticalTotal /= 100;
                oGroupingSummaryLine.setAccruedInterestVal(Double.toString(mdGroupIncomeTheoreticalTotal));

                // The group yield is the rounded income over the market value of yield-bearing
                // lines only; when that value is zero the yield is left blank.
                double dYieldPercent = (mdGroupIncomeTheoreticalTotal / mdGroupMarketValueYieldTotal) * 100;

                dYieldPercent *= 100;
                dYieldPercent += .5;
                dYieldPercent = Math.floor(dYieldPercent);
                dYieldPercent /= 100;
                oGroupingSummaryLine.setYieldPercentage(mdGroupMarketValueYieldTotal != 0 ? Double.toString(dYieldPercent) : "");

                moResult.addHoldingLine(oGroupingSummaryLine);
            }
        }
    }

    /**
     * Adds a numeric string to the running total, for example 100 plus "25.5" gives 125.5; blank
     * or unparseable text leaves the total unchanged.
     */
    private double updateTotal(double dRunningTotal, String sAmountToAdd)
    {
        if (sAmountToAdd == null || sAmountToAdd.equals(""))
        {
            return dRunningTotal;
        }

        try
        {
            double dAmountToAdd = Double.parseDouble(sAmountToAdd);
            return dRunningTotal += dAmountToAdd;
        } catch (NumberFormatException ex)
        {
            return dRunningTotal;
        }
    }

    /**
     * Looks up a label by its identifier through the shared Translator.
     */
    private static String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Called while parsing for each result set; only the result set with this id is turned into
     * holding lines, and all others are ignored.
     */
    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception
    {
        if (sID.equals("controllerAssetLiabHoldingData"))
        {
            handleControllerAssetLiabHoldingData(oResultSetElement);
        }
    }

    private static final Logger moLogger = Logger.getLogger(ControllerAssetLiabHoldingAusFormatDataRequest.class);

    /**
     * Writes the owners list directly into the request and builds the participation and exclusion
     * lists separately, because they can only be appended after owners is closed; the final order
     * is owners, holdingExclusions, participation.
     */
    private void addAggregationElements(StringBuffer oBuffer, HoldingSearchParameters oParameters)
    {
        StringBuilder partBuffer = new StringBuilder();
        partBuffer.append("<M2StringList Id=\"participation\">");
        StringBuilder exclBuffer = new StringBuilder();
        exclBuffer.append("<M2StringList Id=\"holdingExclusions\">");
        oBuffer.append("<M2StringList Id=\"owners\">");
        List<AggregatedClientRowBean> aggregatedClients = oParameters.getAggregatedClients();

        // Participation is written with at most six decimals and no trailing zeros, so client "42"
        // at 0.5 is sent as "42-0.5", and 0.3333333 is sent as "0.333333".
        DecimalFormat decFormatter = new DecimalFormat("#.######");

        for (AggregatedClientRowBean client : aggregatedClients)
        {
            // Clients with an empty UID are skipped completely, together with their participation
            // and exclusions.
            if (!client.getUID().equals(""))
            {
                oBuffer.append("<M2StringParam Name=\"uid\" Value=\"");
                oBuffer.append(client.getUID());
                oBuffer.append("\"/>");
                partBuffer.append("<M2StringParam Name=\"ptc%\" Value=\"");
                partBuffer.append(client.getUID());
                partBuffer.append("-");
                partBuffer.append(decFormatter.format(client.getParticipation()));

                partBuffer.append("\"/>");
                List<AggregatedClientTableRowBean> holdings = client.getChildren();

                for (int i = 0; i < holdings.size(); i++)
                {
                    // Excluded holding rows are sent by their holding UIDs; any other child is
                    // cast to an asset row and, when excluded, is sent as the client UID and asset
                    // UID joined by "-".
                    if (holdings.get(i) instanceof AggregatedHoldingRowBean)
                    {
                        AggregatedHoldingRowBean holding = (AggregatedHoldingRowBean) holdings.get(i);

                        if (! holding.isIncluded())
                        {
                            exclBuffer.append("<M2StringParam Name=\"holdingExcl\" Value=\"");
                            exclBuffer.append(holding.getHoldingUIDs());
                            exclBuffer.append("\"/>");
                        }
                    } else
                    {
                        AggregatedAssetRowBean asset = (AggregatedAssetRowBean) holdings.get(i);

                        if (! asset.isIncluded())
                        {
                            exclBuffer.append("<M2StringParam Name=\"assetExcl\" Value=\"");
                            exclBuffer.append(client.getUID());
                            exclBuffer.append("-");
                            exclBuffer.append(asset.getUID());
                            exclBuffer.append("\"/>");
                        }
                    }
                }
            }
        }
        exclBuffer.append("</M2StringList>");
        partBuffer.append("</M2StringList>");
        oBuffer.append("</M2StringList>");
        oBuffer.append(exclBuffer.toString());
        oBuffer.append(partBuffer.toString());
    }
}
