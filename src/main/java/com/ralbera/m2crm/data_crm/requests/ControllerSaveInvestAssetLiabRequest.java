/*
 * Turns one Asset into a controllerSaveInvestAssetLiab request, sends it, and rebuilds the saved
 * asset from the reply. saveAsset builds a JDOM request batch in which every asset property
 * becomes a string M2Param, with null properties sent as empty strings and dates as dd/MM/yyyy. It
 * serializes the batch, posts it through CSRUtils.submitRequest and passes the reply to the
 * inherited parse method. parse calls buildObjects here for each result set that is not an error.
 * buildObjects turns each INVEST_ASSET_LIAB row into an AssetImpl by fixed column position, and
 * saveAsset returns the first of them or null.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data_crm.AssetImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Saves an investment asset or liability through the controller service.
 */
public class ControllerSaveInvestAssetLiabRequest extends ControllerServiceRequest
{
    /**
     * Formats every date parameter of the request as two-digit day, two-digit month and four-digit
     * year. It belongs to this instance, unlike the static formatter the base class synchronizes
     * on.
     */
    private DateFormat dateFormatter= new SimpleDateFormat("dd/MM/yyyy");
    
    /** Creates a new instance of ControllerSaveInvestAssetLiabRequest */
    public ControllerSaveInvestAssetLiabRequest()
    {
    }
    
    /**
     * Requires a non-null oAsset, because its getters are called directly. sToken is sent
     * unchanged as the token parameter. Any exception from submitting or parsing propagates,
     * including the one the base class throws for an ERROR result set. The return value is
     * whatever the server sent back, not the asset that was passed in.
     */
    public Asset saveAsset(String sToken, Asset oAsset) throws Exception
    {
        // Left raw and empty here; parse fills it through buildObjects, in response row order.
        List oResultList = new ArrayList();

        // The DOCTYPE set here gives the serialized request the same declaration that addHeader
        // writes for requests built as strings.
        Document oDocument = new Document();
        DocType oDocType = new DocType("M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd");
        oDocument.setDocType(oDocType);
        
        Element oRootElement = new Element("M2RequestBatch");
        // The Service attribute on the root names the service that handles the whole batch.
        oRootElement.setAttribute("Service", "controllerService");
        oDocument.setRootElement(oRootElement);
        
        // The Id names the operation; the result set Id in the reply reaches buildObjects as sID,
        // but buildObjects does not check it.
        Element oM2Request = new Element("M2Request").setAttribute("Id", "controllerSaveInvestAssetLiab");
        oRootElement.addContent(oM2Request);
        // JDOM writes children in the order addContent is called, so the request lists token, then
        // supportUser, then m2id, then the asset fields.
        oM2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", sToken));
        addSupportUserParameter(oM2Request);

        // m2id is always sent with an empty value.
        oM2Request.addContent(new Element("M2Param").setAttribute("Name", "m2id").setAttribute("Value", ""));   
        
        // Each of the following blocks defaults to an empty string and replaces it only when the
        // getter is non-null, so every parameter below is always emitted with a Value attribute.
        // This keeps the getters' null results away from setAttribute.
        String uid = "";
        if ( oAsset.getUID() != null ) {
            uid = oAsset.getUID();
        }
        String name = "";
        if ( oAsset.getName() != null ) {
            name = oAsset.getName();
        }
        String short_name = "";
        if ( oAsset.getShortName() != null ) {
            short_name = oAsset.getShortName();
        }
        String long_name = "";
        if ( oAsset.getLongName() != null ) {
            long_name = oAsset.getLongName();
        }
        String country_uid = "";
        // Referenced objects such as country, exchange and asset type are sent by their UID rather
        // than by code.
        if ( oAsset.getCountry() != null ) {
            country_uid = oAsset.getCountry().getUID();
        }
        String home_exch_uid = "";
        if ( oAsset.getHomeExchange() != null ) {
            home_exch_uid = oAsset.getHomeExchange().getUID();
        }
        String invest_type_uid = "";
        if ( oAsset.getAssetType() != null ) {
            invest_type_uid = oAsset.getAssetType().getUID( );
        }
        // The save is always marked ADVISOR, whatever source the asset itself records;
        // buildObjects later reads the stored source back from the reply.
        String last_update_source = "ADVISOR";
        
        String ceased_trading = "";
        if (oAsset.getCeasedTrading() != null ) {
            // Dates go through this instance's formatter, so a null date becomes an empty
            // parameter and never a formatted value.
            ceased_trading = dateFormatter.format(oAsset.getCeasedTrading());
        }
        String definition_locked = "";
        if ( oAsset.getDefinitionLocked() != null ) {
            definition_locked = oAsset.getDefinitionLocked() ;
        }
        String start_trading_date = "";
        if ( oAsset.getStartDate()!= null ) {
            start_trading_date = dateFormatter.format(oAsset.getStartDate());
        }
        String expiry_date = "";
        if ( oAsset.getMarturityOrExpiryDate() != null ) {
            expiry_date = dateFormatter.format( oAsset.getMarturityOrExpiryDate() );
        }
        
        String gics_code = "";
        if ( oAsset.getGicsCode() != null ) {
            // Classification-style values (GICS code, status, frequencies, price and quantity
            // types, coupon type) are sent by their getCode() value.
            gics_code = oAsset.getGicsCode().getCode();
        }
        String status = "";
        if ( oAsset.getStatus() != null ) {
            status = oAsset.getStatus().getCode();
        }
        String interest_rate = "";
        if ( oAsset.getInterestRate() != null ) {
            // Numbers are sent with toString. For a Double, 0.05 gives "0.05", but 12345678.0
            // gives "1.2345678E7", because Double.toString switches to exponent form from ten
            // million upward.
            interest_rate = oAsset.getInterestRate().toString();
        }
        String interest_pay_freq = "";
        if ( oAsset.getInterestPayFreq()!= null ) {
            interest_pay_freq = oAsset.getInterestPayFreq().getCode();
        }
        String interest_pay_date = "";
        if ( oAsset.getInterestPayDate() != null ) {
            interest_pay_date = dateFormatter.format( oAsset.getInterestPayDate() );
        }
        String interest_calc_meth = "";
        if ( oAsset.getInterestCalcMeth() != null ) {
            interest_calc_meth = oAsset.getInterestCalcMeth().getCode();
        }
        String interest_pay_ccy = "";
        if ( oAsset.getInterestPayCcy() != null ) {
            interest_pay_ccy = oAsset.getInterestPayCcy().getCode();
        }
        String default_price_type = "";
        if ( oAsset.getDefaultPriceType() != null ) {
            default_price_type = oAsset.getDefaultPriceType().getCode();
        }
        String qty_type_indicator = "";
        if ( oAsset.getQtyTypeIndicator() != null ) {
            qty_type_indicator = oAsset.getQtyTypeIndicator().getCode();
        }
        String contract_size = "";
        if ( oAsset.getContractSize() != null ) {
            contract_size = oAsset.getContractSize().toString();
        }
        String exercise_price = "";
        if ( oAsset.getExercisePrice() != null ) {
            exercise_price = oAsset.getExercisePrice().toString();
        }
        String hist_div_rate = "";
        if ( oAsset.getHistDivRate() != null ) {
            hist_div_rate = oAsset.getHistDivRate().toString();
        }
        String hist_earn_rate = "";
        if ( oAsset.getHistEarnRate() != null ) {
            hist_earn_rate = oAsset.getHistEarnRate().toString();
        }
        String fk_issue_currency = "";
        if ( oAsset.getIssueCurrency() != null ) {
            // The issue currency is sent by UID, while interest_pay_ccy and denominated_ccy are
            // sent by getCode().
            fk_issue_currency = oAsset.getIssueCurrency().getUID();
        }
        String coupon_type = "";
        if ( oAsset.getCouponType() != null ) {
            coupon_type = oAsset.getCouponType().getCode();
        }
        String income_maint = "";
        if (oAsset.getIncomeMaint() != null ) {
            income_maint = oAsset.getIncomeMaint();
        }
        String denominated_ccy = "";
        if ( oAsset.getDenominatedCCy() != null ) {
            denominated_ccy = oAsset.getDenominatedCCy().getCode();
        }
        

            // From here the parameters are appended in a fixed order. That order is unrelated to
            // the column order of the reply, which buildObjects reads by position.
            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "uid")
                                                                .setAttribute("Value", uid)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "name")
                                                                .setAttribute("Value", name)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "short_name")
                                                                .setAttribute("Value", short_name)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "long_name")
                                                                .setAttribute("Value", long_name)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "country_uid")
                                                                .setAttribute("Value", country_uid)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "home_exch_uid")
                                                                .setAttribute("Value", home_exch_uid)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "invest_type_uid")
                                                                .setAttribute("Value", invest_type_uid)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "last_update_source")
                                                                .setAttribute("Value", last_update_source)
            );

            // Empty unless the asset has a ceased-trading date, in which case it holds that date
            // as dd/MM/yyyy.
            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "ceased_trading")
                                                                .setAttribute("Value", ceased_trading)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "definition_locked")
                                                                .setAttribute("Value", definition_locked)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "start_trading_date")
                                                                .setAttribute("Value", start_trading_date)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "expiry_date")
                                                                .setAttribute("Value", expiry_date)
            );

      oM2Request.addContent( new Element("M2Param").setAttribute("Name", "gics_code")
                                                                .setAttribute("Value", gics_code)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "status")
                                                                .setAttribute("Value", status)
            );

            // Carries the toString of the interest rate; the reply's column 1 is read back into
            // the same property.
            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "interest_rate")
                                                                .setAttribute("Value", interest_rate)
            );

      oM2Request.addContent( new Element("M2Param").setAttribute("Name", "interest_pay_freq")
                                                                .setAttribute("Value", interest_pay_freq)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "interest_pay_date")
                                                                .setAttribute("Value", interest_pay_date)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "interest_pay_ccy")
                                                                .setAttribute("Value", interest_pay_ccy)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "interest_calc_meth")
                                                                .setAttribute("Value", interest_calc_meth)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "default_price_type")
                                                                .setAttribute("Value", default_price_type)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "qty_type_indicator")
                                                                .setAttribute("Value", qty_type_indicator)
            );

     oM2Request.addContent( new Element("M2Param").setAttribute("Name", "contract_size")
                                                               .setAttribute("Value", contract_size)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "exercise_price")
                                                                .setAttribute("Value", exercise_price)
            );

     oM2Request.addContent( new Element("M2Param").setAttribute("Name", "hist_div_rate")
                                                                .setAttribute("Value", hist_div_rate)
            );

      oM2Request.addContent( new Element("M2Param").setAttribute("Name", "hist_earn_rate")
                                                                .setAttribute("Value", hist_earn_rate)
            );

            // The only currency parameter carrying a UID; the two other currency parameters carry
            // codes.
            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "fk_issue_currency")
                                                                .setAttribute("Value", fk_issue_currency)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "coupon_type")
                                                                .setAttribute("Value", coupon_type)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "income_maint")
                                                                .setAttribute("Value", income_maint)
            );

            oM2Request.addContent( new Element("M2Param").setAttribute("Name", "denominated_ccy")
                                                                .setAttribute("Value", denominated_ccy)
            );


            // Serializes with XMLOutputter's default settings, so the string includes the XML
            // declaration and the DOCTYPE set above.
            String sXML = new XMLOutputter().outputString(oDocument);

        // Sends the request batch and blocks until the reply comes back as one XML string.
        String sResults = CSRUtils.submitRequest(sXML);

        // Fills oResultList with one AssetImpl per INVEST_ASSET_LIAB row. If an ERROR result set
        // is found, it throws instead, leaving any assets already added.
        parse(oResultList, sResults);
        
        // One row is the normal case. Extra rows are logged and ignored, and only the first is
        // returned; no rows gives null rather than an exception.
        if ( oResultList.size() == 1 )
            return (Asset)oResultList.get(0);
        else if ( oResultList.size() > 1 ) {
            moLogger.warn("More than one asset returned in response - only expecting one");
            return (Asset)oResultList.get(0);
        } else
            return null;
    }
    
    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception
    {
        // Handles a reply shaped as result set, then M2Grouping, then M2Row, then M2Col. Groupings
        // with any other Name are skipped. Every grouping must carry a Name attribute, because its
        // value is read without a null check.
        List<Element> oGroupingElements = oResultSetElement.getChildren(CSR_M2GROUPING);
        for(int i = 0; i < oGroupingElements.size(); i++)
        {
            Element oGroupingElement = oGroupingElements.get(i);

            String sGroupingName = oGroupingElement.getAttribute(CSR_NAME).getValue();
            if(sGroupingName.equals("INVEST_ASSET_LIAB"))
            {
                // Each row becomes exactly one AssetImpl, added in document order.
                List<Element> oRowList = oGroupingElement.getChildren(CSR_M2ROW);

                for(int j = 0; j < oRowList.size(); j++)
                {
                    Element oRowElement = oRowList.get(j);

                    // M2Col children are read in document order; only their Value attributes are
                    // used.
                    List<Element> oRowValues = (List<Element>)oRowElement.getChildren(CSR_M2COL);

                    // Columns are read by position 0 to 31, not by header name. A row with fewer
                    // than 32 M2Col children throws IndexOutOfBoundsException, and a reordered
                    // reply would put values into the wrong properties.
                    String sUid = extractColValue(oRowValues,0);
                    String sInterestRate = extractColValue(oRowValues,1);
                    String sMaturityOrExpiryDate = extractColValue(oRowValues,2);
                    String sName = extractColValue(oRowValues,3);
                    String sShortName = extractColValue(oRowValues,4);
                    String sLongName = extractColValue(oRowValues,5);
                    String sAssetTypeUid = extractColValue(oRowValues,6);
                    String sCountryUid = extractColValue(oRowValues,7);
                    String sCeasedTrading = extractColValue(oRowValues,8);
                    String sStatus = extractColValue(oRowValues,9);
                    String sLastUpdateSource = extractColValue(oRowValues,10);
                    String sLastUpdateTimestamp = extractColValue(oRowValues,11);
                    String sTerminationCode = extractColValue(oRowValues,12);
                    String sOwnedByExchangeUid = extractColValue(oRowValues,13);
                    String sDefinitionLocked = extractColValue(oRowValues,14);
                    String sStartDate = extractColValue(oRowValues,15);
                    String sEndDate = extractColValue(oRowValues,16);
                    String sDenominatedCcyUid = extractColValue(oRowValues,17);
                    String sDefaultPriceType = extractColValue(oRowValues,18);
                    String sInterestPayFreq = extractColValue(oRowValues,19);
                    String sInterestPayDate = extractColValue(oRowValues,20);
                    String sInterestPayCcyUid = extractColValue(oRowValues,21);
                    String sInterestCalcMeth = extractColValue(oRowValues,22);
                    String sQtyTtypeIndicator = extractColValue(oRowValues,23);
                    String sContractSize = extractColValue(oRowValues,24);
                    String sExercisePrice = extractColValue(oRowValues,25);
                    String sHistDivRate = extractColValue(oRowValues,26);
                    String sHistEarnRate = extractColValue(oRowValues,27);
                    String sIssueCurrencyUid = extractColValue(oRowValues,28);
                    String sCouponType = extractColValue(oRowValues,29);
                    String sGicsCode = extractColValue(oRowValues,30);
                    String sIncomeMaint = extractColValue(oRowValues,31);
                    
                    AssetImpl oAssetImpl = new AssetImpl();
                    oAssetImpl.setUID(sUid);
                    // An empty column becomes a null rate, not zero. Text that is not a number
                    // makes new Double throw NumberFormatException and aborts the whole parse.
                    if ( sInterestRate.length() > 0 ) {
                        oAssetImpl.setInterestRate(new Double(sInterestRate));
                    } else {
                        oAssetImpl.setInterestRate(null);
                    }
                    // Each date column is handed to M2Formatter.parseDateString, including the
                    // empty ones.
                    oAssetImpl.setMarturityOrExpiryDate(M2Formatter.parseDateString(sMaturityOrExpiryDate));
                    oAssetImpl.setName(sName);
                    oAssetImpl.setShortName(sShortName);
                    oAssetImpl.setLongName(sLongName);
                    // The asset type UID must be numeric, because Long.valueOf throws
                    // NumberFormatException for an empty or non-numeric column. The other lookups
                    // take the raw string.
                    oAssetImpl.setAssetType(CRMControl.getDataSource().getAssetTypeByUid(Long.valueOf(sAssetTypeUid)));
                    oAssetImpl.setCountry(CRMControl.getDataSource().getCountry(sCountryUid));
                    oAssetImpl.setCeasedTrading(M2Formatter.parseDateString(sCeasedTrading));
                    oAssetImpl.setStatus(CRMControl.getDataSource().getAssetStatusByCode(sStatus));
                    // Unlike the request, which always sends ADVISOR, this is the stored source as
                    // the reply reports it.
                    oAssetImpl.setLastUpdateSource(sLastUpdateSource);
                    oAssetImpl.setLastUpdateTimestamp(M2Formatter.parseDateString(sLastUpdateTimestamp));
                    oAssetImpl.setTerminationCode(sTerminationCode);
                    // Owner exchange, termination code, last update timestamp and end date are
                    // read only from the reply; saveAsset does not send them.
                    oAssetImpl.setOwnedByExchange(CRMControl.getDataSource().getExchangeByUID(sOwnedByExchangeUid));
                    oAssetImpl.setDefinitionLocked(sDefinitionLocked);
                    oAssetImpl.setStartDate(M2Formatter.parseDateString(sStartDate));
                    oAssetImpl.setEndDate(M2Formatter.parseDateString(sEndDate));
                    // Both currencies here are looked up by UID, although saveAsset sends them by
                    // code.
                    oAssetImpl.setDenominatedCcy(CRMControl.getDataSource().getCurrencyByUID(sDenominatedCcyUid));
                    oAssetImpl.setDefaultPriceType(CRMControl.getDataSource().getPriceTypeByCode(sDefaultPriceType));
                    oAssetImpl.setInterestPayFreq(CRMControl.getDataSource().getInterestPaymentFrequencyByCode(sInterestPayFreq));
                    oAssetImpl.setInterestPayDate(M2Formatter.parseDateString(sInterestPayDate));
                    oAssetImpl.setInterestPayCcy(CRMControl.getDataSource().getCurrencyByUID(sInterestPayCcyUid));
                    oAssetImpl.setInterestCalcMeth(CRMControl.getDataSource().getInterestCalculationMethodByCode(sInterestCalcMeth));
                    oAssetImpl.setQtyTypeIndicator(CRMControl.getDataSource().getQuantityTypeByCode(sQtyTtypeIndicator));
                    // The same empty-to-null rule as the interest rate applies to contract size,
                    // exercise price and both historical rates.
                    if ( sContractSize.length() > 0 ) {
                        oAssetImpl.setContractSize(new Double(sContractSize));
                    } else {
                        oAssetImpl.setContractSize(null);
                    }
                    if ( sExercisePrice.length() > 0 ) {
                        oAssetImpl.setExercisePrice(new Double(sExercisePrice));
                    } else {
                        oAssetImpl.setExercisePrice(null);
                    }
                    if ( sHistDivRate.length() > 0 ) {
                        oAssetImpl.setHistDivRate(new Double(sHistDivRate));
                    } else {
                        oAssetImpl.setHistDivRate(null);
                    }
                    if ( sHistEarnRate.length() > 0 ) {
                        oAssetImpl.setHistEarnRate(new Double(sHistEarnRate));
                    } else {
                        oAssetImpl.setHistEarnRate(null);
                    }
                    // The issue currency is looked up by UID, matching how saveAsset sends it.
                    oAssetImpl.setIssueCurrency(CRMControl.getDataSource().getCurrencyByUID(sIssueCurrencyUid));
                    oAssetImpl.setCouponType(CRMControl.getDataSource().getCouponTypeByCode(sCouponType));
                    oAssetImpl.setGicsCode(CRMControl.getDataSource().getClassificationByCode(sGicsCode));
                    oAssetImpl.setIncomeMaint(sIncomeMaint);

                    // saveAsset uses only the first asset added; any later rows are only counted
                    // for its warning.
                    oResultList.add(oAssetImpl);
                }
            }
        }
    }
    
    
    /**
     * Static logger shared by all instances; used here only for the warning about several returned
     * assets.
     */
    private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger.getLogger(ControllerInvestAssetLiabRequest.class);
}
