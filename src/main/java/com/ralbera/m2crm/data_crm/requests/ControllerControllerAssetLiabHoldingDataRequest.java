/*
 * Overrides the inherited holding search to send a controllerControllerAssetLiabHoldingData
 * request. getHoldingSearchResult first resets inherited instance fields: the result object, the
 * default exchange, the report flag, the group and report totals and the valuation currency. It
 * then builds and submits the request. parse sends the matching result set through buildObjects to
 * the inherited handleControllerAssetLiabHoldingData, which fills moResult. Because this state
 * lives in fields, two calls on the same instance at the same time would share it.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data_crm.HoldingSearchResultImpl;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 *
 *  This is to download the holdings using the controller service.
 */
public class ControllerControllerAssetLiabHoldingDataRequest extends ControllerAssetLiabHoldingDataRequest {
	
	/**
	 * Downloads the holding search results
	 *
	 * @param sToken the authentication token
	 * @param oParameters the parameter list
	 *
	 * @return the holding search results
	 *
	 * @throws java.lang.Exception if an error occurs
	 */
	@Override
	public HoldingSearchResultImpl getHoldingSearchResult( String sToken, HoldingSearchParameters oParameters )
		throws Exception
	{
		moLogger.info("ControllerControllerAssetLiabHoldingDataRequest");		
		moResult = new HoldingSearchResultImpl();

		// The default exchange comes from the current user and is read again on every call.
		moDefaultExchange = CRMControl.getDataSource().getUser().getDefaultExchange();
		
		mbForReport = oParameters.isForReport();

		// reset totals
		mdGroupAcccruedIntTotal = 0;
		mdGroupCostTotal = 0;
		mdGroupMktValueTotal = 0;
		mdGroupGainLossTotal = 0;

		mdReportCostTotal = 0;
		mdReportMktValueTotal = 0;
		mdReportGainLossTotal = 0;
		mdReportAcccruedIntTotal = 0;

		StringBuffer oBuffer = new StringBuffer( 1024 );
		addHeader( oBuffer );

		oBuffer.append( "<M2RequestBatch Service=\"controllerService\">" );
		oBuffer.append( "<M2Request Id=\"controllerControllerAssetLiabHoldingData\">" );

		oBuffer.append( "<M2Param Name=\"token\" Value=\"" + sToken + "\"/>" );
		addSupportUserParameter(oBuffer);
		
		addM2Param( oBuffer, "assetLiab", oParameters.getAsset() );
		Date oAsAtDate = oParameters.getAsAtDate();
		// An as-at date of today is sent as null, so the service receives a blank asAtDate. Any
		// other date is passed through unchanged.
		if( CSRUtils.isToday( oAsAtDate ) )
		{
			oAsAtDate = null;
			moLogger.debug("sending a blank asAtDate value");
		}

		addM2Param( oBuffer, "asAtDate", oAsAtDate );
		addM2Param( oBuffer, "majorGrouping", oParameters.getMajorGrouping() );
		addM2Param( oBuffer, "minorGrouping", oParameters.getMinorGrouping() );
		addM2Param( oBuffer, "valCurrency", oParameters.getValuationCurrency() );
		// The valuation currency is also kept in a field for the inherited handler to use while
		// parsing.
		moValuationCurrency = oParameters.getValuationCurrency();

		oBuffer.append ("</M2Request>");
		oBuffer.append( "</M2RequestBatch>" );

		String sXML = oBuffer.toString();
		String sResults = CSRUtils.submitRequest( sXML );

		// A null list is passed because results go into moResult rather than into a list.
		parse( null, sResults );

		return moResult;
	}

	/**
	 * Processes the request results
	 */
	@Override
	protected void buildObjects( List oResultList, String sID, Element oResultSetElement )
		throws Exception
	{
		// Result sets with any other ID are ignored.
		if( sID.equals( "controllerControllerAssetLiabHoldingData" ) )
		{
			handleControllerAssetLiabHoldingData( oResultSetElement );
		}
	}

	private static final Logger moLogger = Logger.getLogger( ControllerControllerAssetLiabHoldingDataRequest.class );

}
