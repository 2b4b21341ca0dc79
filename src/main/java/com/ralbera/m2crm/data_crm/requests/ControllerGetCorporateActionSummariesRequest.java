/*
 * Lists the corporate action summaries held for one asset. getCorporateActionSummaries sends the
 * asset's UID, together with the token and the support-user parameter, to the controller service
 * and returns the list that parse fills. buildObjects reads only the CORPORATE_ACTION_SUMMARIES
 * grouping and appends one CorporateActionSummaryImpl per M2Row, keeping the reply's row order.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.CorporateActionSummary;
import com.ralbera.m2crm.data_crm.CorporateActionSummaryImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerGetCorporateActionSummariesRequest extends ControllerServiceRequest{
	
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_ASSET_M2ID = "assetM2ID";
	
	/**
	 * Column positions within each M2Row, passed to extractColValue: 0 is the type and 4 the
	 * source reference.
	 */
	private static final int PARAM_CA_TYPE_ROW = 0;
	private static final int PARAM_CANCELLED_ROW = 1;
	private static final int PARAM_EFFECTIVE_DATE_ROW = 2;
	private static final int PARAM_INVEST_ASSET_LIAB_M2ID_ROW = 3;
	private static final int PARAM_SOURCE_REFERENCE_ROW = 4;
	
	private static final String GROUP_CORPORATE_ACTION_SUMMARIES = "CORPORATE_ACTION_SUMMARIES";
	
	public List getCorporateActionSummaries(Asset asset, String token) throws Exception{

		List resultList = new ArrayList();
		
		Document document = new Document();
		DocType docType = new DocType("M2RequestBatch","http://www.vendor.example/dtds/M2RequestBatch.dtd");
		document.setDocType(docType);
		Element root = new Element("M2RequestBatch");
		root.setAttribute("Service","controllerService");
		document.setRootElement(root);

		Element m2Request = new Element("M2Request").setAttribute("Id","controllerGetCorporateActionSummaries");				
		root.addContent(m2Request);
		
		// Concatenation with "" turns the UID into text whatever its type; a null UID would be
		// sent as the string "null".
		String assetM2IdValue = asset.getUID() + "";

		// Add the token element 
		m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_TOKEN).setAttribute("Value",token));
		
		// Add other parameter
		this.addSupportUserParameter(m2Request);
		
		// Add the asset m2id element 
		m2Request.addContent(new Element("M2Param").setAttribute("Name", "assetM2ID").setAttribute("Value",assetM2IdValue));
		
		String sXML = new XMLOutputter().outputString(document);
		
		String sResults = CSRUtils.submitRequest(sXML);
		
		this.parse(resultList, sResults);
		
		// An empty list comes back when the reply has no summaries grouping or that grouping has
		// no rows.
		return resultList;
		
	}
	
	/**
	 * The id argument is not checked, so every result set is scanned for the summaries grouping,
	 * and groupings with other names are skipped.
	 */
	protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception{
		
		List oGroupingElements = resultSetElement.getChildren("M2Grouping");
		
		for (int i=0;i<oGroupingElements.size();i++){
			
			Element oGroupingElement = (Element)oGroupingElements.get(i);
			String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
			
			if (sGroupingName.equals(GROUP_CORPORATE_ACTION_SUMMARIES)){

				List oRowList = oGroupingElement.getChildren("M2Row");
				for (int j=0;j<oRowList.size();j++){
					Element oRowElement = (Element)oRowList.get(j);
					
					List oRowValues = oRowElement.getChildren("M2Col");
					
					String caType = this.extractColValue(oRowValues,this.PARAM_CA_TYPE_ROW);
					// The Boolean(String) constructor gives true only for "true" in any letter
					// case; anything else, including empty text, gives false.
					boolean cancelled = new Boolean(this.extractColValue(oRowValues,this.PARAM_CANCELLED_ROW));
					Date effectiveDate = M2Formatter.parseDateTimeString(this.extractColValue(oRowValues,this.PARAM_EFFECTIVE_DATE_ROW));
					// Long.valueOf throws NumberFormatException on empty or non-numeric text,
					// which aborts the build; rows appended before that stay in resultList.
					long investAssetLiabM2Id = Long.valueOf(this.extractColValue(oRowValues,this.PARAM_INVEST_ASSET_LIAB_M2ID_ROW));
					String sourceReference = this.extractColValue(oRowValues,this.PARAM_SOURCE_REFERENCE_ROW);
					
					CorporateActionSummary cas = new CorporateActionSummaryImpl(); 
					cas.setCaType(caType);
					cas.setCancelled(cancelled);
					cas.setEffectiveDate(effectiveDate);
					cas.setInvestAssetLiabM2Id(investAssetLiabM2Id);
					cas.setSourceReference(sourceReference);
					
					resultList.add(cas);
					
				}
				
			}
			
		}
		
	}

}
