/*
 * Builds an XML request for a purchases-and-sales report from a session token and search
 * parameters, submits it through CSRUtils, and turns the reply into PurchasesAndSalesMovementImpl
 * objects. getMovements writes the request batch and logs it with the token masked. It then
 * submits the request and hands the raw reply, with a new list, to the inherited parse.
 * buildObjects only handles result sets with the ID salesAndPurchasesReportData, and
 * handleSalesAndPurchaseData reads each grouping's rows by column position. A static
 * day/month/year formatter converts server dates for display, and main only configures logging and
 * opens a service connection.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.LoggerConfigurator;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data_crm.PurchasesAndSalesMovementImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerPurchasesAndSalesDataRequest extends ControllerServiceRequest
{
	/**
	 * Replaced on every getMovements call, so it always holds the parameters of the latest request
	 * made on this instance.
	 */
	private PurchasesAndSalesSearchParameters moParameters = null;

    public List getMovements(String sToken, PurchasesAndSalesSearchParameters oParameters) throws Exception
	{	
		this.moParameters = oParameters;
        List oResultList = null;
		// Initial capacity of 1024 characters; the buffer grows if the request is longer.
		StringBuffer oBuffer = new StringBuffer(1024);
		
		addHeader(oBuffer);
		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");

		oBuffer.append("<M2Request Id=\"salesAndPurchasesReport\">");
		// The token is written as the exact text Value="<token>", which is what the masking
		// replace before the debug log searches for; changing this format would let the raw token
		// reach the log.
		oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
        addSupportUserParameter(oBuffer);
		addM2Param(oBuffer, "owner", oParameters.getClient());
		addM2Param(oBuffer, "account", oParameters.getAccount());
		addM2Param(oBuffer, "assetType", oParameters.getAssetType());
		addM2Param(oBuffer, "assetGroup", oParameters.getAssetGroup());
		addM2Param(oBuffer, "assetLiab", oParameters.getAsset());
        // A currency name takes precedence over a currency UID, and both are sent under the same
        // "currency" parameter. For example, a null name and a UID of 42 send Value "42". If both
        // are null, no currency parameter is sent at all.
        if(oParameters.getCurrency() != null)
		    addM2Param(oBuffer, "currency", oParameters.getCurrency());
        else if(oParameters.getCurrencyUid() != null)
            addM2Param(oBuffer, "currency", Long.toString(oParameters.getCurrencyUid().longValue()));

        addM2Param(oBuffer, "fromDate", oParameters.getFromDate());
        addM2Param(oBuffer, "toDate", oParameters.getToDate());
        // Concatenating the boolean with "" renders it as "true" or "false".
        addM2Param(oBuffer, "includeAdjustments", oParameters.isIncludeAdjustments() + "");
       	oBuffer.append("</M2Request>");
		
		oBuffer.append("</M2RequestBatch>");

		String sXML = oBuffer.toString();
		// the session token is masked in the log output
		moLogger.debug("sending XML : " + sXML.replace("Value=\"" + sToken + "\"", "Value=\"****\""));
		String sResults = CSRUtils.submitRequest(sXML);

        moLogger.debug("results : " + sResults);


        // A new list is made on each call with room for 50 entries, and parse fills it in place.
        oResultList = new ArrayList(50);
        parse(oResultList, sResults);

        return oResultList;
	}

    /**
     * The server sends dates as day/month/year. SimpleDateFormat is not thread-safe, so every use
     * of this shared static instance is synchronized on it. Unlike the realised-gains class, no
     * time zone is set here.
     */
    private static SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy");

    private void handleSalesAndPurchaseData(List oResultList, Element oResultSetElement)
	{
		// Each M2Grouping's Name attribute becomes the movement type of every row inside that
		// grouping.
		List oGroupingList = oResultSetElement.getChildren("M2Grouping");

        for(int j = 0; j < oGroupingList.size(); j++)
		{
			Element oGroupingElement = (Element)oGroupingList.get(j);
			List oRowList = oGroupingElement.getChildren("M2Row");
			String sMovementType = oGroupingElement.getAttributeValue("Name");

			for(int i = 0; i < oRowList.size(); i++)
			{
				Element oRowElement = (Element)oRowList.get(i);
				// getChildren() with no name returns every child element, so columns are picked
				// purely by position, 0 to 15.
				List oColumns = oRowElement.getChildren();

                String sTradeDate = "";
                // The trade date is parsed as day/month/year under the shared formatter's lock and
                // then reformatted by M2Formatter. Any failure, such as a missing column or text
                // that does not parse, is swallowed and leaves the date as an empty string.
                try {synchronized(serverFormat) {sTradeDate = M2Formatter.formatDate(serverFormat.parse(extractColValue(oColumns, 0)));}} catch(Exception e) {}
                String sSettleDate = "";
                try {synchronized(serverFormat) {sSettleDate = M2Formatter.formatDate(serverFormat.parse(extractColValue(oColumns, 1)));}} catch(Exception e) {}
                // The remaining columns are passed on as raw strings, with no numeric parsing or
                // checking.
                String sQty = extractColValue(oColumns, 2);
				String sCode =extractColValue(oColumns, 3);
                String sName = extractColValue(oColumns, 4);
                String sTradeCcy = extractColValue(oColumns, 5);
                String sTradeCcyUnitPrice = extractColValue(oColumns, 6);
                String sSettleCcy = extractColValue(oColumns, 7);
                String sSettleCcyGrossValue = extractColValue(oColumns, 8);
                String sCommission = extractColValue(oColumns, 9);

                String sTax = extractColValue(oColumns, 10);
                String sOtherCharges = extractColValue(oColumns, 11);
                String sNetAmount = extractColValue(oColumns, 12);
                String sDisplayMovementType = extractColValue(oColumns, 13);
                String sSettleCcyUnitPrice = extractColValue(oColumns, 14);
                String sExchangeCode = extractColValue(oColumns, 15);

				// The constructor order differs from the column order: the grouping name goes
				// between the net amount and the display movement type (column 13).
				PurchasesAndSalesMovementImpl oPurchasesAndSalesMvmt = new PurchasesAndSalesMovementImpl(sTradeDate, sSettleDate, sQty,
											sCode, sName, sTradeCcy, sTradeCcyUnitPrice, sSettleCcy, sSettleCcyGrossValue,
											sCommission, sTax, sOtherCharges, sNetAmount, sMovementType, sDisplayMovementType,
                                            sSettleCcyUnitPrice, sExchangeCode);

                oResultList.add(oPurchasesAndSalesMvmt);
			}
		}
	}

    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception
    {
        // Any other result-set ID is ignored, so it adds nothing to the list.
        if(sID.equals("salesAndPurchasesReportData"))
            handleSalesAndPurchaseData(oResultList, oResultSetElement);
    }

    public static void main(String[] args)
    {
        LoggerConfigurator.configure();

        try
        {
            // The connection is registered under the name CONTROLLER_SERVICE. On failure, main
            // logs the exception and exits with status 1; on success it returns without sending
            // any request.
            M2ServiceConnection.establishConnection("CONTROLLER_SERVICE", "https://crm-server.example:8443/m2/services/service.jsp");
        }
        catch(Exception e)
        {
            moLogger.error("Exception", e);
            System.exit(1);
        }

    }

    /**
     * Shared by every instance; it writes the masked request and the raw reply at debug level.
     */
    private static final Logger moLogger = Logger.getLogger(ControllerPurchasesAndSalesDataRequest.class);
}
