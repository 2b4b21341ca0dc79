/*
 * Builds one controllerAggregatedPerformanceData3 request for a set of aggregated clients, submits
 * it and parses the reply. The request carries calculation settings, three string lists filled in
 * a single pass over the clients (owner UIDs, excluded assets and participation percentages), then
 * filter, date, grouping and index parameters. The result object created at the start is returned
 * after parse runs on the reply.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.aggregation.AggregatedAssetRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowBean;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data_crm.PerformanceSearchResultImpl;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ControllerAggregatedPerformanceDataRequest extends ControllerPerformanceRequest {
	public PerformanceSearchResultImpl getPerformanceSearchResult(String sToken, PerformanceSearchParameters oParameters) throws Exception {
		moResult = new PerformanceSearchResultImpl();
		moParameters = oParameters;

		StringBuffer oBuffer = new StringBuffer(1024);
		addHeader(oBuffer);

		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");

		oBuffer.append("<M2Request Id=\"controllerAggregatedPerformanceData3\">");

		oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
		
		addSupportUserParameter(oBuffer);

		oBuffer.append("<M2Param Name=\"view\" Value=\"" + oParameters.getView() + "\"/>");
		oBuffer.append("<M2Param Name=\"calc\" Value=\"" + oParameters.getCalculation() + "\"/>");
		oBuffer.append("<M2Param Name=\"includeAccruedInterestData\" Value=\"" + oParameters.getIncludeAccruedInterestData() + "\"/>");
		
		// dayWeightedCalc is sent only when TWR is exactly "twr"; otherwise the parameter is
		// omitted.
		if( oParameters.getTWR().equals( "twr" ) ) {
			oBuffer.append("<M2Param Name=\"dayWeightedCalc\" Value=\"true\"/>");
		}

		if (oParameters.isCostBased())
			oBuffer.append("<M2Param Name=\"calculationMethod\" Value=\"cost\"/>");
		else
			oBuffer.append("<M2Param Name=\"calculationMethod\" Value=\"market\"/>");

		// Owners go straight into the request while participation and exclusions collect in their
		// own buffers, so one pass fills all three; they are appended after owners closes, in the
		// order owners, assetExclusions, participation.
		StringBuffer partBuffer =  new StringBuffer();
		partBuffer.append("<M2StringList Id=\"participation\">");
		StringBuffer exclBuffer =  new StringBuffer();
		exclBuffer.append("<M2StringList Id=\"assetExclusions\">");
		oBuffer.append("<M2StringList Id=\"owners\">");
		List<AggregatedClientRowBean> aggregatedClients = oParameters.getAggregatedClients();
		DecimalFormat decFormatter = new DecimalFormat("#.######");
		for(AggregatedClientRowBean client:aggregatedClients)
			{
			// A client with an empty UID is skipped entirely, adding no owner, participation or
			// exclusion.
			if(!client.getUID().equals("") )
				{
				oBuffer.append("<M2StringParam Name=\"uid\" Value=\"");
				oBuffer.append(client.getUID());
				oBuffer.append("\"/>");
				partBuffer.append("<M2StringParam Name=\"ptc%\" Value=\"");
				// Participation is the UID, a hyphen, then the value with up to six decimals:
				// client C1 at 33.3333333 gives "C1-33.333333", and at 50.0 gives "C1-50".
				partBuffer.append(client.getUID()+"-"+decFormatter.format(client.getParticipation()));
				partBuffer.append("\"/>");
				List<AggregatedClientTableRowBean> holdings = client.getChildren();
				for(int i=0;i<holdings.size();i++)
					{
					// Each child must be an AggregatedAssetRowBean or the cast throws; only
					// excluded assets are listed, as clientUID-assetUID.
					AggregatedAssetRowBean asset = (AggregatedAssetRowBean) holdings.get(i);
					if( asset.isIncluded() == false) 
						{
						exclBuffer.append("<M2StringParam Name=\"assetExcl\" Value=\"");
						exclBuffer.append(client.getUID()+"-"+asset.getUID());
						exclBuffer.append("\"/>");
						}
					}
				}
			}
		exclBuffer.append("</M2StringList>");
		partBuffer.append("</M2StringList>");
		oBuffer.append("</M2StringList>");
		oBuffer.append(exclBuffer.toString());
		oBuffer.append(partBuffer.toString());

		addM2Param(oBuffer, "account", oParameters.getAccount());
		addM2Param(oBuffer, "assetType", oParameters.getAssetType());
		addM2Param(oBuffer, "assetGroup", oParameters.getAssetGroup());
		addM2Param(oBuffer, "assetLiab", oParameters.getAsset());
		addM2Param(oBuffer, "currency", oParameters.getCurrency());
		addM2Param(oBuffer, "fromDate", oParameters.getFromDate());
		Date oToDate = oParameters.getToDate();
    	if (CSRUtils.isToday(oToDate)) {
    		oToDate = null; // today is sent as a blank toDate
    		moLogger.debug("sending a blank toDate value");
    	}
		addM2Param(oBuffer, "toDate", oToDate);
		addM2Param(oBuffer, "valCurrency", oParameters.getValuationCurrency());
		
		// The accrued-interest date reads toDate again, so it keeps today's date even when toDate
		// was blanked above, and falls back to the current date when no toDate is set.
		Date oAIValDate = oParameters.getToDate();
		if( oAIValDate == null ) {
			oAIValDate = new Date(); // defaults to today
		}
		addM2Param( oBuffer, "accruedInterestValDate", oAIValDate );
		
		addM2Param(oBuffer, "majorGrouping", oParameters.getMajorGrouping());
		addM2Param(oBuffer, "minorGrouping", oParameters.getMinorGrouping());
		
		if (oParameters.getAssetClassificationScheme()!=null) {
			addM2Param(oBuffer, "classificationSchemeM2Id", oParameters.getAssetClassificationScheme().getM2Id()+"");
		}

		addM2Param(oBuffer, "incomeTreatment", oParameters.getIncomeTreatment() + "" );
		
		addM2Param(oBuffer, "marketIndexOne", "" + oParameters.getMarketIndexOne() );
		addM2Param(oBuffer, "marketIndexTwo", "" + oParameters.getMarketIndexTwo() );
		oBuffer.append("</M2Request>");

		oBuffer.append("</M2RequestBatch>");

		String sXML = oBuffer.toString();

		String sResults = CSRUtils.submitRequest(sXML);
		// The FX-adjusted flag is set only for the "fxadj" calculation, before the reply is
		// parsed.
		moResult.setIsFXAdjusted(oParameters.getCalculation().equals("fxadj"));
		parse(null, sResults);
		return moResult;
	}

	/**
	 * Global reference to application logger.
	 */
	private static final Logger moLogger = Logger.getLogger(ControllerPerformanceDataRequest.class);
}
