/*
 * Runs a performance calculation as a background job on the controller service and returns the
 * parsed result. getPerformanceSearchResult first sends controllerPerformanceData4 with the search
 * parameters and reads the job id from the first summary field of the reply. It then repeats a
 * backgroundJob request every five seconds until the reply's first header column says something
 * other than Job Update. Job Error ends in an exception; any other header is treated as the
 * finished result, which parse writes into the inherited moResult. moParameters and moResult are
 * instance state, so concurrent calls on one object would overwrite each other.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data_crm.PerformanceSearchResultImpl;

import java.io.StringReader;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ControllerPerformanceDataRequest extends ControllerPerformanceRequest
{
  /**
   * 
   * @param sToken auth token
   * @param oParameters 
   * @return the performance result parsed from the completed background job
   * @throws Exception 
   */
  public PerformanceSearchResultImpl getPerformanceSearchResult(String sToken, PerformanceSearchParameters oParameters) throws Exception
  {
    // Both fields are set before anything is sent, because the later parse call fills moResult and
    // returns it to the caller.
    moParameters = oParameters;
    moResult = new PerformanceSearchResultImpl();
    StringBuffer oBuffer = new StringBuffer(1024);
    addHeader(oBuffer);
    oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
    oBuffer.append("<M2Request Id=\"controllerPerformanceData4\">");
    oBuffer.append("<M2Param Name=\"token\" Value=\"");
    oBuffer.append(sToken);
    oBuffer.append("\"/>");

    addSupportUserParameter(oBuffer);



    oBuffer.append("<M2Param Name=\"view\" Value=\"" + oParameters.getView() + "\"/>");
    oBuffer.append("<M2Param Name=\"calc\" Value=\"" + oParameters.getCalculation() + "\"/>");
    oBuffer.append("<M2Param Name=\"includeAccruedInterestData\" Value=\"" + oParameters.getIncludeAccruedInterestData() + "\"/>");
    
    // true TWR methodology: ask for the day-weighted calculation
    if (oParameters.getTWR().equals("twr"))
    {
    	oBuffer.append("<M2Param Name=\"dayWeightedCalc\" Value=\"true\"/>");
    }

    // will either send a 'cost' or 'market' flag
    if (oParameters.isCostBased())
    {
       	oBuffer.append("<M2Param Name=\"calculationMethod\" Value=\"cost\"/>");
    }
    else
    {
       	oBuffer.append("<M2Param Name=\"calculationMethod\" Value=\"market\"/>");    	
    }

    // without a single owner selected, send the list of owners instead
    if(oParameters.getClient() == null)
    {
        oBuffer.append("<M2StringList Id=\"owners\">");
        List oClients = oParameters.getClients();
        for(int i = 0; i < oClients.size(); i++)
        {
            DataObject oClient = (DataObject)oClients.get(i);
            if(!oClient.getUID().equals(""))
              oBuffer.append("<M2StringParam Name=\"uid\" Value=\"" + Long.parseLong(oClient.getUID()) + "\"/>");
        }
        oBuffer.append("</M2StringList>");
    }
    else
    {
		addM2Param(oBuffer, "owner", oParameters.getClient());
	}

		// Each parameter goes through the base addM2Param helper, whichever of its value types the
		// getter returns.
		addM2Param(oBuffer, "account", oParameters.getAccount());
		addM2Param(oBuffer, "assetType", oParameters.getAssetType());
		addM2Param(oBuffer, "assetGroup", oParameters.getAssetGroup());
		addM2Param(oBuffer, "assetLiab", oParameters.getAsset());
		addM2Param(oBuffer, "currency", oParameters.getCurrency());
		addM2Param(oBuffer, "fromDate", oParameters.getFromDate());
		
		// if the toDate is today, send a blank value for it
		Date oToDate = oParameters.getToDate();
		if (CSRUtils.isToday(oToDate))
		{
			oToDate = null;
			moLogger.debug("sending a blank toDate value");
		}
		addM2Param(oBuffer, "toDate", oToDate);
	
		addM2Param(oBuffer, "valCurrency", oParameters.getValuationCurrency());
		
		// This reads the toDate again, not the local copy, so when the toDate is today this date
		// still carries today even though toDate itself went out blank.
		Date oAIValDate = oParameters.getToDate();
		
		if (oAIValDate == null) 
		{
			oAIValDate = new Date();	
		}
			
		// the accrued interest valuation date is the report's toDate, or now when none is set
		addM2Param(oBuffer, "accruedInterestValDate", oAIValDate);
		
		addM2Param(oBuffer, "majorGrouping", oParameters.getMajorGrouping());
		addM2Param(oBuffer, "minorGrouping", oParameters.getMinorGrouping());

		// include the classification scheme in the groupings
		if(oParameters.getAssetClassificationScheme() != null)
		{
			// Concatenating with an empty string sends the M2Id as text.
			addM2Param(oBuffer, "classificationSchemeM2Id", oParameters.getAssetClassificationScheme().getM2Id() + "");
		}

		// String concatenation turns a null reference into the text null, so a getter returning
		// null sends that literal value.
		addM2Param(oBuffer, "incomeTreatment", oParameters.getIncomeTreatment() + "");
	    addM2Param(oBuffer, "marketIndexOne", "" + oParameters.getMarketIndexOne());
	    addM2Param(oBuffer, "marketIndexTwo", "" + oParameters.getMarketIndexTwo());
	    
		oBuffer.append("</M2Request>");
		oBuffer.append("</M2RequestBatch>");
	    
		String sXML = oBuffer.toString();
		String sResults = CSRUtils.submitRequest(sXML);
		
		// long-poll support: read the job id from the response
		
		boolean bValidating = false;
		// The job id is the Value of the first M2Field under M2Summary in the first M2ResultSet. A
		// reply missing any of these throws before polling starts.
		Element field = getSummaryField(getXmlDocument(sResults));
		String jobId = field.getAttribute("Value").getValue();
		moLogger.info("Performance long-poll job-ID = " + jobId);
		
		// poll for a perf result
		
		
		oBuffer = new StringBuffer(1024);
	    addHeader(oBuffer);
	    oBuffer.append("<M2RequestBatch Service=\"controllerService\"><M2Request Id=\"backgroundJob\">");
	    
	    oBuffer.append("<M2Param Name=\"token\" Value=\"");
	    oBuffer.append(sToken);
	    oBuffer.append("\"/>");
	    addSupportUserParameter(oBuffer);
	    // The param name contains a space, and the job id is inserted as received.
	    oBuffer.append("<M2Param Name=\"Job ID\" Value=\"").append(jobId).append("\"/>");
	    
		oBuffer.append("</M2Request>");
		oBuffer.append("</M2RequestBatch>");
	    
		sXML = oBuffer.toString();

		// The poll request is built once and resent unchanged on every pass; only xmlDoc and the
		// header name change between passes.
		boolean jobCompleted = false;
		Document xmlDoc = null;
		String error = null;
		
		moLogger.info(sXML);
		
		
		while (jobCompleted == false)
		{
			try
			{
				// The sleep comes first, so even the first poll waits five seconds; an interrupt
				// is only logged, and that poll then goes ahead at once.
				Thread.currentThread().sleep(5000); // do nothing for 5000 miliseconds (5 seconds)
			}
			catch(Exception e)
			{
				moLogger.error(e.getMessage(),e);
			}
			
			sResults = CSRUtils.submitRequest(sXML);
			xmlDoc = getXmlDocument(sResults);
			String name = getHeaderField(xmlDoc);

			moLogger.info("Perf poll:" + name);
			
			// Polling continues for as long as each reply reports Job Update.
			if(name.equals("Job Error"))
			{
				jobCompleted = true;
				error = field.getAttribute("Value").getValue();
			}
			else if (name.equals("Job Update"))
			{
				moLogger.info(sResults);
			}
			else
			{
				// Any other header name ends the loop, and this reply's document is the one parsed
				// into the result.
				jobCompleted = true;
			}
		}
		
		// The exception is raised after the loop, so no result is parsed for a failed job.
		if(error != null)
		{
			throw new Exception(error);
		}

		
				
	    // The flag is true only for the exact calculation string fxadj.
	    moResult.setIsFXAdjusted(oParameters.getCalculation().equals("fxadj"));
	    // parse is given no list and a ready document, so the output lands in moResult rather than
	    // in a list.
	    parse(null, xmlDoc);
	    return moResult;
	}
	
	private static final Logger moLogger = Logger.getLogger(ControllerPerformanceDataRequest.class);
	
	/**
	 * Parses response text without validation, using the Xerces SAX parser by class name, so
	 * Xerces must be on the classpath. External DTD loading is turned off, and any remaining
	 * entity lookups go through M2CentralEntityResolver.
	 */
	private Document getXmlDocument(String xml)
	throws Exception
	{
		boolean bValidating = false;
		SAXBuilder oBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", bValidating);
	    oBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    oBuilder.setEntityResolver(M2CentralEntityResolver.getInstance());

		return oBuilder.build(new java.io.StringReader(xml));
	}
	
	/**
	 * Returns the first M2Field of the first result set's M2Summary; the Id attribute read on the
	 * way is not used.
	 */
	private Element getSummaryField(Document xmlDoc) throws Exception
	{
		Element oRootElement = xmlDoc.getRootElement();
	    
	    List oResultSets = oRootElement.getChildren("M2ResultSet");

	    String jobId = null;
	    
	    {
	      Element oResultSetElement = (Element)oResultSets.get(0);
	      String sId = getAttibute(oResultSetElement, "Id");
	      Element oSummaryElement = oResultSetElement.getChild("M2Summary");
	      List oFieldList = oSummaryElement.getChildren("M2Field");
	      return (Element)oFieldList.get(0);
	    }
	}
	
	/**
	 * Returns the Value of the first M2Col in the first result set's M2HeaderRow, which the poll
	 * loop reads as the job status name.
	 */
	private String getHeaderField(Document xmlDoc) throws Exception
	{
		Element oRootElement = xmlDoc.getRootElement();
	    
	    List oResultSets = oRootElement.getChildren("M2ResultSet");

	    {
	      Element oResultSetElement = (Element)oResultSets.get(0);
	      Element oSummaryElement = oResultSetElement.getChild("M2HeaderRow");
	      List oFieldList = oSummaryElement.getChildren("M2Col");
	      Element oFieldElement = (Element)oFieldList.get(0);
	      return oFieldElement.getAttribute("Value").getValue();
	    }
	}
}
