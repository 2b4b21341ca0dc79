/*
 * Requests a realised gains and losses report and flattens the reply into a list of
 * RealisedGainLossLineImpl rows for display: account headings, asset headings, acquisition,
 * disposal and quantity-total lines, and then totals. getRealisedGainsLosses resets the running
 * cost-base and proceeds totals, stores the parameters, submits the XML and passes the reply to
 * the inherited parse. buildObjects sends the result set to handleRealisedGainsLossesData, which
 * goes down through account rows, asset rows and movement rows. When grouping by account, rows go
 * straight into the result list. Otherwise each asset's rows are collected under an upper-cased
 * key and appended in key order. SUMMARY totals use the disposal sums gathered earlier, so they
 * are complete only when that grouping follows REALISEDGAINSLOSSES.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.RealisedGainLossLineImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerRealisedGainsLossesDataRequest extends ControllerServiceRequest
{

    /**
     * Shared by all instances and used only inside getDate, where it is synchronized. The static
     * block below sets it to UTC, so parsing does not depend on the JVM's default time zone.
     */
    private static SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy");

    static

    {
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Read by the account and asset handlers to choose between grouping by account and per-asset
     * buckets, and to decide whether zero-gain disposals are filtered out. It must be set before
     * parse runs.
     */
    private RealisedGainsSearchParameters moParameters = null;

    /**
     * Running sum of the cost base of kept, in-date-range disposals; it is shown on the NET GAIN
     * line.
     */
    private double costBaseTotal = 0;

    private double proceedsTotal = 0;


    public List getRealisedGainsLosses(String sToken, RealisedGainsSearchParameters oParameters) throws Exception
    {
        this.moParameters = oParameters;
            // Reset so that a reused instance does not carry over sums from an earlier request.
            costBaseTotal = 0;
            proceedsTotal = 0;

        List oResultList = null;
        StringBuffer oBuffer = new StringBuffer(1024);

        addHeader(oBuffer);
        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");

        oBuffer.append("<M2Request Id=\"controllerRealisedGainsLossesData\">");
        oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
        addSupportUserParameter(oBuffer);
        addM2Param(oBuffer, "owner", oParameters.getClient());
        addM2Param(oBuffer, "account", oParameters.getAccount());
        addM2Param(oBuffer, "currency", oParameters.getValuationCurrency());
        addM2Param(oBuffer, "fromDate", oParameters.getFromDate());
        addM2Param(oBuffer, "toDate", oParameters.getToDate());
        // The three flags are sent as "true" or "false" through string concatenation.
        addM2Param(oBuffer, "groupByAccount", "" + oParameters.isGroupByAccount());
        addM2Param(oBuffer, "showZeroGainClosingPosns", "" + oParameters.isShowZeroGainClosingPositions());
        addM2Param(oBuffer, "nextGen", "" + oParameters.isNextGen());
        oBuffer.append("<M2Param Name=\"view\" Value=\"" + oParameters.getView() + "\"/>");
        oBuffer.append("<M2Param Name=\"detail\" Value=\"" + oParameters.getDetail() + "\"/>");
        // The P/L duration is an int and is rendered as decimal text; view and detail are written
        // as their string values.
        oBuffer.append("<M2Param Name=\"plDuration\" Value=\"" + Integer.toString(oParameters.getPLDuration()) + "\"/>");
        oBuffer.append("</M2Request>");

        oBuffer.append("</M2RequestBatch>");

        String sXML = oBuffer.toString();
        // the session token is masked in the log output
        moLogger.debug("sending XML : " + sXML.replace("Value=\"" + sToken + "\"", "Value=\"****\""));
        String sResults = CSRUtils.submitRequest(sXML);

        oResultList = new ArrayList(50);
        parse(oResultList, sResults);

        return oResultList;
    }



    /**
     * Acquisition rows use column 3 for the date, 4 for the type, 6 for the quantity, 7 for the
     * currency and 9 for the amount. Column 1 holding "inDateRange" marks the line as in range.
     * The flag is only ever set to true here, never cleared.
     */
    private void handleRealisedGLAcquisitnMvmtData(RealisedGainLossLineImpl oRealisedGLLine, List oMvmtColumns)
    {
        oRealisedGLLine.setAcquisitionDate(getDate(extractColValue(oMvmtColumns, 3)));
        oRealisedGLLine.setAcquisitionType(extractColValue(oMvmtColumns, 4));
        oRealisedGLLine.setAcquisitionQty(extractColValue(oMvmtColumns, 6));
        oRealisedGLLine.setAcquisitionAmt(extractColValue(oMvmtColumns, 9));
        oRealisedGLLine.setAcquisitionCcy(extractColValue(oMvmtColumns, 7));
        oRealisedGLLine.setIsAcquisitionMvmt(true);

        String sInDateRange = extractColValue(oMvmtColumns, 1);
        if (sInDateRange.equals("inDateRange")) 
        	oRealisedGLLine.setIsInDateRange(true);
    }
    
    /**
     * Blank or null input gives an empty string. A value that does not parse as day/month/year is
     * returned unchanged, so the raw server text is still shown.
     */
    private String getDate(String date)
    {
    	if(date == null || date.trim().length() == 0)
            return "";

        try
        {
            synchronized (serverFormat)
            {
                return M2Formatter.formatDate(serverFormat.parse(date));
            }
        }
        catch(Exception e)
        {

            return date;
        }

    }
    
    /**
     * Normalises near-zero amounts to "0.00". Blank or null input, text starting with "0.00" or
     * "-0.00", and any value whose magnitude is under 0.01 all give "0.00". For example, "-0.004"
     * gives "0.00" and "0.0" parses to 0 and also gives "0.00". "12.50" and non-numeric text are
     * returned as they are.
     */
    private String numberFixup(String number)
    {
    	if(number == null || number.trim().length() == 0)
            return "0.00";
        else if(number.startsWith("-0.00") || number.startsWith("0.00")) {
        	return "0.00";
        }

        try
        {
        	double value = Math.abs(Double.parseDouble(number));
        	if( value == 0 || value < 0.01)
            	return "0.00";
        }
        catch(NumberFormatException e)
        {
        	//expected
        }
        
        return number;
    }

    /**
     * Same column layout as acquisitions, plus column 10 for the cost base, 11 for the proceeds
     * and 12 to 14 for the gain/loss and the two P/L figures. Only the last three pass through
     * numberFixup. The cost base and proceeds stay raw because recalculateCostBaseProceedTotals
     * parses them.
     */
    private void handleRealisedGLDisposalMvmtData(RealisedGainLossLineImpl oRealisedGLLine, List oMvmtColumns)
    {
        oRealisedGLLine.setDisposalDate(getDate(extractColValue(oMvmtColumns, 3)));
        oRealisedGLLine.setDisposalType(extractColValue(oMvmtColumns, 4));
        oRealisedGLLine.setDisposalQty(extractColValue(oMvmtColumns, 6));
        oRealisedGLLine.setDisposalAmt(extractColValue(oMvmtColumns, 9));
        oRealisedGLLine.setDisposalCcy(extractColValue(oMvmtColumns, 7));
        oRealisedGLLine.setCostBase(extractColValue(oMvmtColumns, 10));
        oRealisedGLLine.setProceeds(extractColValue(oMvmtColumns, 11));
        oRealisedGLLine.setGainLoss(numberFixup(extractColValue(oMvmtColumns, 12)));
        oRealisedGLLine.setPLrecent(numberFixup(extractColValue(oMvmtColumns, 13)));
        oRealisedGLLine.setPLprevious(numberFixup(extractColValue(oMvmtColumns, 14)));
        oRealisedGLLine.setIsDisposalMvmt(true);

        String sInDateRange = extractColValue(oMvmtColumns, 1);
        if (sInDateRange.equals("inDateRange"))
        	oRealisedGLLine.setIsInDateRange(true);
    }

    /**
     * A quantity-total row carries only column 1, which is stored in the acquisition quantity
     * field.
     */
    private void handleRealisedGLQtyTotalMvmtData(RealisedGainLossLineImpl oRealisedGLLine, List oMvmtColumns)
    {
        oRealisedGLLine.setAcquisitionQty(extractColValue(oMvmtColumns, 1));
        oRealisedGLLine.setIsQtyTotal(true);
    }

    /**
     * Columns 0 to 2 of the asset row give the exchange, symbol and name. The heading code becomes
     * "(symbol:exchange)", for example "(ABC:XLON)".
     */
    private void handleRealisedGLAssetData(List oResultList, Element oElement, String accountName) throws Exception
    {
        List oColumns = oElement.getChildren("M2Col");
        String sExchange = extractColValue(oColumns, 0);
        String sAssetSymbol = extractColValue(oColumns, 1);
        String sAssetName = extractColValue(oColumns, 2);

        RealisedGainLossLineImpl oAssetHeading = new RealisedGainLossLineImpl();
        oAssetHeading.setAssetName(sAssetName);
		oAssetHeading.setAssetCode("(" + sAssetSymbol + ":" + sExchange + ")");
        if( !moParameters.isGroupByAccount())
        	oAssetHeading.setAcctHeading(accountName);
        
        // With per-asset buckets, the key joins the asset name and the account heading in upper
        // case. For example, "Alpha Corp" in account "Main" gives "ALPHA CORP MAIN", so the same
        // asset held in two accounts gets two separate buckets.
        String key = (sAssetName + " " + oAssetHeading.getAcctHeading()).toUpperCase();
        
        List<RealisedGainLossLineImpl> bucketList = assetGroupings.get(key);
        
        // A bucket is created only when not grouping by account. When grouping by account, rows go
        // to oResultList and the bucket is never used.
        if(!moParameters.isGroupByAccount() && bucketList == null)
		{
			bucketList = new ArrayList<RealisedGainLossLineImpl>();
    		assetGroupings.put(key, bucketList);
    		assetKeys.add(key);
		}

        
        RealisedGainLossLineImpl oRealisedGLLine = null;
        List oRowList = oElement.getChildren("M2Row");
        // Defaults to the last row, so every row is shown when the backward scan finds no
        // qualifying disposal.
        int endIndex = oRowList.size() - 1;
        
        RealisedGainLossLineImpl lastDisposal = null;
        boolean hasValidDisposal = false;
        
        // Scans backwards for the latest in-range disposal. With zero-gain positions shown, any
        // such disposal qualifies; otherwise its gain/loss must be non-zero. Rows after it are
        // dropped. For example, with rows [acquisition, disposal(in range, gain 5), acquisition]
        // and zero gains hidden, endIndex becomes 1 and the trailing acquisition is omitted.
        for(int i = oRowList.size() - 1; i >= 0; i--)
        {
        	Element oRowElement = (Element)oRowList.get(i);
        	List oMvmtColumns = oRowElement.getChildren("M2Col");
        	String sRealisedType = extractColValue(oMvmtColumns, 0);
        	
        	if(sRealisedType.equals("disposal"))
        	{
        		lastDisposal = new RealisedGainLossLineImpl();
        		handleRealisedGLDisposalMvmtData(lastDisposal, oMvmtColumns);
        		if(moParameters.isShowZeroGainClosingPositions() && lastDisposal.isInDateRange())
        		{
        			endIndex = i;
        			break;
        		}
				else if(!isZeroGainClosingPosition(lastDisposal.getGainLoss()) && lastDisposal.isInDateRange())
				{
        			hasValidDisposal = true;
        			endIndex = i;
					break;
				}
        		
        	}
        }
        
        // When zero gains are hidden and no non-zero in-range disposal exists, the whole asset,
        // heading included, is left out of the output.
        if(!moParameters.isShowZeroGainClosingPositions() && !hasValidDisposal)
        	return;

        if( moParameters.isGroupByAccount())
        	oResultList.add(oAssetHeading);
        else
        	bucketList.add(oAssetHeading);
        
        
        // Any other row type still adds an empty line, because the new line object is added
        // without a handler having filled it.
        for(int i = 0; i <= endIndex; i++)
        {
            Element oRowElement = (Element)oRowList.get(i);
            List oMvmtColumns = oRowElement.getChildren("M2Col");

            String sRealisedType = extractColValue(oMvmtColumns, 0);

            oRealisedGLLine = new RealisedGainLossLineImpl();
            if(sRealisedType.equals("acquisition"))
            {
                handleRealisedGLAcquisitnMvmtData(oRealisedGLLine, oMvmtColumns);
            }
            else if(sRealisedType.equals("disposal"))
            {
                handleRealisedGLDisposalMvmtData(oRealisedGLLine, oMvmtColumns);
                // The continue skips both adding the line and counting it toward the totals, so
                // hidden zero-gain disposals never affect cost base or proceeds.
                if(!moParameters.isShowZeroGainClosingPositions() && isZeroGainClosingPosition(oRealisedGLLine.getGainLoss()))
                    continue;
                else
                    this.recalculateCostBaseProceedTotals(oRealisedGLLine);
            }
            else if(sRealisedType.equals("qtyTotal"))
            {
                handleRealisedGLQtyTotalMvmtData(oRealisedGLLine, oMvmtColumns);
            }
                
            if( moParameters.isGroupByAccount())
            	oResultList.add(oRealisedGLLine);
            else
            	bucketList.add(oRealisedGLLine);
        }
    }

    /**
     * Account rows use column 4 for the name, 1 for the controller account UID, 2 for the account
     * code and 5 for the P/L calculation method. When the UID resolves to a controller account,
     * the name becomes that account's name plus " - " and the sub-account code, if there is one.
     * For example, "Growth" with sub-account "A1" becomes "Growth - A1".
     */
    private void handleRealisedGLAccountData(List oResultList, Element oElement) throws Exception
    {
        List oColumns = oElement.getChildren("M2Col");
        RealisedGainLossLineImpl oAccountHeading = new RealisedGainLossLineImpl();
        String accountName = extractColValue(oColumns, 4);
        
        String ctrlAcctUID = extractColValue(oColumns, 1);
        if (ctrlAcctUID != null && ctrlAcctUID.length() > 0) {
        	System.out.println("account name = " + accountName + " uid = " + ctrlAcctUID);
        	// find controller account 
        	ControllerAccountImpl ctrlAcct = ControllerAccountImpl.getByM2ID(ctrlAcctUID);
        	if (ctrlAcct != null) {
        		accountName = ctrlAcct.getName();
        		Account acc = moParameters.getClient().getAccount(extractColValue(oColumns, 2));
        		if (acc != null) {
        			if (acc.getSubAccountCode() != null && !acc.getSubAccountCode().isEmpty()) {
        				accountName += " - " + acc.getSubAccountCode();
					}
				}
			}
		}
        oAccountHeading.setAcctHeading(accountName);
        oAccountHeading.setPLcalcMethod(extractColValue(oColumns, 5));
        
        // When not grouping by account, no account heading line is emitted; instead the name is
        // carried onto each asset heading.
        if( moParameters.isGroupByAccount())
        	oResultList.add(oAccountHeading);

        List oRowList = oElement.getChildren("M2Row");
        for(int i = 0; i < oRowList.size(); i++)
        {
            Element oRowElement = (Element)oRowList.get(i);

            handleRealisedGLAssetData(oResultList, oRowElement, accountName);
        }

    }

    /**
     * Columns 0 to 2 hold the gains, 3 to 5 the losses and 8 to 10 the net figures. The NET GAIN
     * cost base and proceeds come from the running double totals, so they render as double text,
     * for example "1500.0".
     */
    private void handleRealisedGLTotalsData(List oResultList, Element oElement) throws Exception
    {
        List oColumns = oElement.getChildren("M2Col");
        RealisedGainLossLineImpl oTotalGains = new RealisedGainLossLineImpl();
        oTotalGains.setTotalHeading("Total GAINS");
        oTotalGains.setGainLoss(extractColValue(oColumns, 0));
        oTotalGains.setPLrecent(extractColValue(oColumns, 1));
        oTotalGains.setPLprevious(extractColValue(oColumns, 2));
        oResultList.add(oTotalGains);

        RealisedGainLossLineImpl oTotalLosses = new RealisedGainLossLineImpl();
        oTotalLosses.setTotalHeading("Total LOSSES");
        oTotalLosses.setGainLoss(extractColValue(oColumns, 3));
        oTotalLosses.setPLrecent(extractColValue(oColumns, 4));
        oTotalLosses.setPLprevious(extractColValue(oColumns, 5));
        oResultList.add(oTotalLosses);

        RealisedGainLossLineImpl oTotalNetGain = new RealisedGainLossLineImpl();
        oTotalNetGain.setTotalHeading("NET GAIN");
        oTotalNetGain.setCostBase(costBaseTotal+"");
        oTotalNetGain.setProceeds(proceedsTotal+"");
        oTotalNetGain.setGainLoss(extractColValue(oColumns, 8));
        oTotalNetGain.setPLrecent(extractColValue(oColumns, 9));
        oTotalNetGain.setPLprevious(extractColValue(oColumns, 10));
        oResultList.add(oTotalNetGain);

    }

    /**
     * Keys in first-seen order, sorted before output; each key maps to the heading and movement
     * lines of one asset in one account. Both are cleared after each REALISEDGAINSLOSSES grouping.
     */
    private List<String> assetKeys = new ArrayList<String>();
    private Map<String, List<RealisedGainLossLineImpl>> assetGroupings = new HashMap<String, List<RealisedGainLossLineImpl>>();

    private void handleRealisedGainsLossesData(List oResultList, Element oResultSetElement) throws Exception
    {
        List oGroupingList = oResultSetElement.getChildren("M2Grouping");
        // Set when the REALISEDGAINSLOSSES grouping has no rows; the SUMMARY rows are then
        // skipped, so an empty report has no total lines.
        boolean noData = false;

        for(int j = 0; j < oGroupingList.size(); j++)
        {
            Element oGroupingElement = (Element)oGroupingList.get(j);
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
            if(sGroupingName.equals("REALISEDGAINSLOSSES"))
            {
                List oRowList = oGroupingElement.getChildren("M2Row");
                if(oRowList.size() == 0)
                    noData = true;
                for(int i = 0; i < oRowList.size(); i++)
                {
                    Element oRowElement = (Element)oRowList.get(i);

                    handleRealisedGLAccountData(oResultList, oRowElement);
                }
                
                if(!moParameters.isGroupByAccount())
        		{
        			// Natural String order on the upper-cased keys sorts assets by name and then
        			// by account heading, whatever order the accounts arrived in.
        			Collections.sort(assetKeys);
        			
        			for(String key : assetKeys)
            		{
            			List<RealisedGainLossLineImpl> rows = assetGroupings.get(key);
                		for(RealisedGainLossLineImpl lineImpl : rows)
            			{
            				oResultList.add(lineImpl);
            			}
            		}
        		}
                
                // Cleared here so that a later request on the same instance starts with no
                // leftover buckets.
                assetGroupings.clear();
                assetKeys.clear();
                
            }
            else if(sGroupingName.equals("SUMMARY"))
            {
                List oRowList = oGroupingElement.getChildren("M2Row");
                if(!noData)
                    for(int i = 0; i < oRowList.size(); i++)
                    {
                        Element oRowElement = (Element)oRowList.get(i);

                        handleRealisedGLTotalsData(oResultList, oRowElement);
                    }
            }
        }
    }

    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception
    {
        if(sID.equals("controllerRealisedGainsLossesData"))
            handleRealisedGainsLossesData(oResultList, oResultSetElement);
    }



    /**
     * Returns true for null, blank, "0.0", text starting with "0.00" or "-0.00", and values whose
     * magnitude is under 0.01. For example, "0.004" gives true and "-3.20" gives false.
     * Non-numeric, non-blank text such as "n/a" gives false.
     */
    private boolean isZeroGainClosingPosition(String gainLoss) {
       if (gainLoss != null && gainLoss.trim().length() != 0 && !gainLoss.equals("0.0") && !gainLoss.startsWith("-0.00") && !gainLoss.startsWith("0.00")) {
		   try {
			   double value = Math.abs(Double.parseDouble(gainLoss));
			   if ((value == 0) || (value < 0.01)) return true;
		   }
		   catch (NumberFormatException e) {
			   //expected
		   }
		   return false;
		} else
           return true;

     }

    /**
     * Compares only column 0, the row type, of each row and returns true when the two types
     * differ.
     */
    private boolean isAcquisitionDisposalPair(Element rowElOne, Element rowElTwo) {
       List oMvmtColumns0 = rowElOne.getChildren("M2Col");
       String sRealisedTypeMvmtOne = extractColValue(oMvmtColumns0, 0);

       List oMvmtColumns1 = rowElTwo.getChildren("M2Col");
       String sRealisedTypeMvmtTwo = extractColValue(oMvmtColumns1, 0);

       return (!sRealisedTypeMvmtOne.equals(sRealisedTypeMvmtTwo));
     }


    /**
     * Only in-range lines are counted, and blank values are skipped. A non-numeric value makes
     * Double.parseDouble throw a NumberFormatException, which propagates out of the parse.
     */
    private void recalculateCostBaseProceedTotals(RealisedGainLossLineImpl oRealisedGLLine) {
       if(oRealisedGLLine.isInDateRange())
       {
        String costBase = oRealisedGLLine.getCostBase();
        String proceeds = oRealisedGLLine.getProceeds();
        if(costBase != null && costBase.trim().length() != 0)
            costBaseTotal += Double.parseDouble(costBase);
        if(proceeds != null && proceeds.trim().length() != 0)
            proceedsTotal += Double.parseDouble(proceeds);
    }
    }

    private static final Logger moLogger = Logger.getLogger(ControllerRealisedGainsLossesDataRequest.class);

}
