package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data_crm.requests.expiredAssetHoldings.Marshalling;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * This class has the same responsibility as the GetExpiredAssetHoldings service,
 * viz. it is a facilitator to marshall the controller response to CRM data objects
 * back to the gui.
 * 
 * Except in this service the data returned from the controller contains the
 * ExpiredAssetHolding objects that expire <b>from</b> and <b>to</b> two given dates.
 * 
 * @see ControllerGetExpiredAssetHoldings
 */

public class ControllerGetFutureExpiredAssetHoldings extends ControllerServiceRequest
{
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_FROM_DATE = "fromDate";
	private static final String PARAM_TO_DATE = "toDate";
	
	
	public ControllerGetFutureExpiredAssetHoldings() {}

	/**
	 * Get future expired holdings between the fromDate and the toDate.
	 * 
	 * @throws IllegalArgumentException if either date is null
	 */
	public List getFutureExpiredAssetHoldings(Date fromDate, Date toDate, String token) throws Exception
	{
		// Checked before any request is built, so no call is made with a missing bound.
		if ((fromDate == null) || (toDate == null)) {
			throw new IllegalArgumentException("inputs Dates can not be null");
		}
		

		List resultList = new ArrayList();
		Document document = new Document();
		DocType docType = new DocType("M2RequestBatch","http://www.vendor.example/dtds/M2RequestBatch.dtd");
		document.setDocType(docType);
		Element root = new Element("M2RequestBatch");
		root.setAttribute("Service","controllerService");
		document.setRootElement(root);
		
		Element m2Request = new Element("M2Request").setAttribute("Id","controllerGetFutureExpiredAssetHoldings");
		root.addContent(m2Request);
		m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_TOKEN).setAttribute("Value",token));
		addSupportUserParameter(m2Request);
		// Both dates use the day-first "dd/MM/yyyy" form, e.g. 31 January 2025 as "31/01/2025"; no
		// check is made that fromDate precedes toDate.
		m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_FROM_DATE).setAttribute("Value", new SimpleDateFormat("dd/MM/yyyy").format(fromDate)));
		m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_TO_DATE).setAttribute("Value", new SimpleDateFormat("dd/MM/yyyy").format(toDate)));

		String sXML = new XMLOutputter().outputString(document);
		String sResults = CSRUtils.submitRequest(sXML);
		this.parse(resultList, sResults);
		return resultList;
	
	}
	
	/**
	 * Creating the ExpiredAssetHolding objects from the groupings is the job
	 * of the marshaller.
	 * 
	 * @see com.ralbera.m2crm.data_crm.requests.expiredAssetHoldings.Marshalling
	 */
	protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception
	{

		// Uses the same marshaller as the non-future service, so both responses must share
		// grouping layout.
		List oGroupingElements = resultSetElement.getChildren("M2Grouping");
		
		// The conversion of the groupings is delegated to its own class.
		Marshalling marshall = new Marshalling();
		List expiredAssetHoldings = marshall.createExpiredAssetHoldings(oGroupingElements);
		resultList.addAll(expiredAssetHoldings);
	}

}
