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
 * This is a class that encapsulates the web service request/response cycle
 * for fetching expired asset holdings from the controller.
 */
public class ControllerGetExpiredAssetHoldings extends ControllerServiceRequest{

	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_DATE = "date";
	
	public ControllerGetExpiredAssetHoldings(){}

	/**
	 * Sends no date parameter, leaving the date to the controller.
	 */
	public List getExpiredAssetHoldings(String token) throws Exception
	{
		return getExpiredAssetHoldings(null, token);
	}
	
	public List getExpiredAssetHoldings(Date date, String token) throws Exception
	{
		List resultList = new ArrayList();
		Document document = new Document();
		DocType docType = new DocType("M2RequestBatch","http://www.vendor.example/dtds/M2RequestBatch.dtd");
		document.setDocType(docType);
		Element root = new Element("M2RequestBatch");
		root.setAttribute("Service","controllerService");
		document.setRootElement(root);
		
		Element m2Request = new Element("M2Request").setAttribute("Id","controllerGetExpiredAssetHoldings");
		root.addContent(m2Request);
		m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_TOKEN).setAttribute("Value",token));
		addSupportUserParameter(m2Request);
		// Date is sent only when given, formatted day first, e.g. 5 March 2024 becomes
		// "05/03/2024".
		if (date != null) {
			m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_DATE).setAttribute("Value", new SimpleDateFormat("dd/MM/yyyy").format(date)));
		}

		String sXML = new XMLOutputter().outputString(document);
		String sResults = CSRUtils.submitRequest(sXML);
		this.parse(resultList, sResults);
		return resultList;
	}
	
	/**
	 * Marshall the controller response to ExpiredAssetHolding objects to 
	 * return back to GUI.
	 * 
	 * @see #getExpiredAssetHoldings(Date, String)
	 */
	protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception{

		// Every grouping is passed on, whatever its name; the marshaller decides which ones it
		// uses.
		List oGroupingElements = resultSetElement.getChildren("M2Grouping");
			
		// The conversion of the groupings is delegated to its own class.
		Marshalling marshall = new Marshalling();
		List expiredAssetHoldings = marshall.createExpiredAssetHoldings(oGroupingElements);
		resultList.addAll(expiredAssetHoldings);
	}
	
}
