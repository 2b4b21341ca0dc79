/*
 * Fetches one cash asset or liability by its m2id from the controller service and turns the
 * response into a CashAssetLiabImpl. getAsset writes the request XML, sends it through
 * CSRUtils.submitRequest, and hands the reply to the inherited parse. parse passes each result set
 * to buildObjects, which adds one object per row to the list. getAsset then reduces that list to a
 * single result.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.CashAssetLiabImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class downloads cash assets using the controller service
 *
 */
public class ControllerCashAssetLiabRequest extends ControllerServiceRequest {
	
	/**
	 * downloads the cash asset / liability
	 * 
	 * @param token the m2 token
	 * @param m2id the m2 id of the cash asset or liablity 
	 * @return the asset liab
	 */
	public CashAssetLiab getAsset( String token, String m2id) 
    	throws Exception
    {
    	StringBuffer oBuffer = new StringBuffer( 1024 );
    	addHeader( oBuffer );
		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append("<M2Request Id=\"controllerCashAssetLiab\">");

		oBuffer.append("<M2Param Name=\"token\" Value=\"" + token + "\"/>");
		addSupportUserParameter(oBuffer);
		oBuffer.append("<M2Param Name=\"m2id\" Value=\"" + m2id + "\"/>");

		oBuffer.append ("</M2Request>");
		oBuffer.append( "</M2RequestBatch>" );

		String sXML = oBuffer.toString();
		String sResults = CSRUtils.submitRequest(sXML);

		// create initial result list.
		List oResultList = new ArrayList();
		parse( oResultList, sResults );

		// Whenever at least one object comes back, the first one is returned. More than one is
		// also logged as a warning, and an empty list gives null.
		if( oResultList.size() == 1 )
			return (CashAssetLiab)oResultList.get( 0 );
		else if(oResultList.size()>1) {
			moLogger.warn("More than one cash asset returned in response - only expecting one");
			return (CashAssetLiab)oResultList.get( 0 );
		} else {
			return null;
		}
    }

	
	/**
	 * Processes the request results
	 */
	@Override
	protected void buildObjects( List oResultList, String sID, Element oResultSetElement ) throws Exception
	{
		// Only groupings named CASH_ASSET_LIAB produce objects, and other groupings are skipped. A
		// grouping with no Name attribute makes getAttribute return null, so getValue throws.
		List oGroupingElements = oResultSetElement.getChildren( "M2Grouping" );
		for( int i = 0; i < oGroupingElements.size(); i++ )
		{
			Element oGroupingElement = (Element)oGroupingElements.get( i );
			String sGroupingName = oGroupingElement.getAttribute( "Name" ).getValue();

			if( sGroupingName.equals( "CASH_ASSET_LIAB" ) )
			{
				List oRowList = oGroupingElement.getChildren( "M2Row" );
				for( int j = 0; j < oRowList.size(); j++ )
				{
					Element oRowElement = (Element)oRowList.get( j );
					List oRowValues = oRowElement.getChildren( "M2Col" );

					// Columns are read by position: 0 m2id, 1 interest rate, 2 maturity or expiry
					// date, 3 to 5 names, 6 cash type id, 7 country id. An empty or non-numeric
					// value in a numeric column throws NumberFormatException out of buildObjects.
					long m2id = Long.valueOf(extractColValue( oRowValues, 0));			
					double interestRate = Double.valueOf(extractColValue( oRowValues, 1));
					
					Date maturityOrExpiryDate = null;
					// An empty date column leaves the date null instead of trying to parse an
					// empty string.
					if(extractColValue( oRowValues, 2).length()>0)
						maturityOrExpiryDate = M2Formatter.parseDateString(extractColValue( oRowValues, 2));
					
					String name = extractColValue( oRowValues, 3);
					String shortName = extractColValue( oRowValues, 4);
					String longName = extractColValue( oRowValues, 5);
					long cashTypeM2Id =Long.valueOf(extractColValue( oRowValues, 6));					
					long countryM2Id = Long.valueOf(extractColValue( oRowValues, 7));		
					
					// The lookups take string UIDs, so the parsed longs are turned back into text.
					// For example, a column value "0042" becomes 42 and is looked up as "42".
					AssetType assetype = AssetTypeImpl.getByUID(cashTypeM2Id+"");
					Country country = CountryImpl.getByUID(countryM2Id + "");
					
					CashAssetLiabImpl cashAssetImpl = new CashAssetLiabImpl(shortName);
					cashAssetImpl.setM2id(m2id);
					cashAssetImpl.setMaturityOrExpiryDate(maturityOrExpiryDate);
					cashAssetImpl.setName(name);
					cashAssetImpl.setLongName(longName);
					cashAssetImpl.setAssetType(assetype);
					cashAssetImpl.setCountry(country);
					cashAssetImpl.setInterestRate(interestRate);
					
					oResultList.add( cashAssetImpl );
				}
			}
		}
	}
	
	private static final Logger moLogger = Logger.getLogger( ControllerCashAssetLiabRequest.class );
}
