/*
 * Sends a controller-service request asking for proposal figures for a list of mock holdings and
 * turns the reply into ProposalBean objects. getProposalInfo builds an M2RequestBatch XML document
 * carrying the token and one item per holding, serializes it, submits it through CSRUtils and
 * passes the reply to the inherited parse along with the result list. buildObjects overrides the
 * ControllerServiceRequest method named in its @see tag and reads the PROPOSAL_INFO grouping row
 * by row, building one bean per row.
 */
package com.ralbera.m2crm.data_crm.requests.proposal;

import com.ralbera.m2crm.data_crm.requests.CSRUtils;
import com.ralbera.m2crm.data_crm.requests.ControllerServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerGetProposalInfoForMockHoldings extends ControllerServiceRequest {

	/**
	 * Returns whatever parse adds to a fresh list, so each call starts empty. Every element of
	 * mockHoldings must be a MockHoldingBean or the cast in the loop throws ClassCastException. An
	 * empty list still sends an M2List with no items.
	 */
	public List getProposalInfo(String token, List mockHoldings) throws Exception {
		List resultList = new ArrayList();
				
		String xml2;
		Document doc = new Document();
		DocType docType = new DocType("M2RequestBatch",  "http://www.ralbera.com/dtds/M2RequestBatch.dtd");
		doc.setDocType(docType);
		
		Element elmM2RequestBatch = new Element("M2RequestBatch");
		elmM2RequestBatch.setAttribute("Service", "controllerService");
		doc.setRootElement(elmM2RequestBatch);
	
		// Process element
		Element elmM2Request = new Element("M2Request").setAttribute("Id", "controllerGetProposalInfoForMockHoldings");
		elmM2RequestBatch.addContent(elmM2Request);
		
		// Token param
		Element param = new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token);
		elmM2Request.addContent(param);

		// List holding one item per mock holding.
		Element ilRoot = new Element("M2List").setAttribute("Id", "mock_holdings");

		// Item Ids are list positions turned into strings, so two holdings give items "0" and "1".
		// Each item carries four params named by the PARAM_ string constants.
		for(int i = 0; i < mockHoldings.size(); i++) {
			MockHoldingBean queryBean = (MockHoldingBean) mockHoldings.get(i);
			// Each row is an Item
			Element ilItem = new Element("M2Item").setAttribute("Id", i+"");
			ilItem.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_CODE).setAttribute("Value", queryBean.getAssetCode()));
			ilItem.addContent(new Element("M2Param").setAttribute("Name", PARAM_CURRENCY_CODE).setAttribute("Value", queryBean.getCurrencyCode()));
			ilItem.addContent(new Element("M2Param").setAttribute("Name", PARAM_EXCHANGE_CODE).setAttribute("Value", queryBean.getExchangeCode()));
			// The quantity is turned into its text form by concatenating it with an empty string.
			ilItem.addContent(new Element("M2Param").setAttribute("Name", PARAM_QUANTITY).setAttribute("Value", queryBean.getQuantity()+""));
			ilRoot.addContent(ilItem);
		}
		
		elmM2Request.addContent(ilRoot);

		// Create xml string
		XMLOutputter o = new XMLOutputter();
		xml2 = o.outputString(doc);
		
		// Execute
    	String sResults = CSRUtils.submitRequest(xml2);
        
        // Parse response
        parse(resultList, sResults);

		return resultList;
	}
	
	
	/**
	 * @see com.ralbera.m2crm.data_crm.requests.ControllerServiceRequest#buildObjects(java.util.List, java.lang.String, org.jdom.Element)
	 */
	protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception {

		List oGroupingElements = resultSetElement.getChildren("M2Grouping");

		List<ProposalBean> beans = new ArrayList<ProposalBean>();
		ProposalBean bean;
		
		String sGroupingName;
		Element oGroupingElement;
		List oRowList;
		Element oRowElement;
		List oRowValues;
		
		String incomeText = "";
		String yieldText = "";
		String gicsCode = "";
		String assetM2IdText = "";
		String assetCode = "";
		String exchangeCode = "";
		
		for(int i = 0; i < oGroupingElements.size(); i++) {
			oGroupingElement = (Element) oGroupingElements.get(i);
			sGroupingName = oGroupingElement.getAttribute("Name").getValue();
			// Only groupings named PROPOSAL_INFO contribute beans, and every other grouping is
			// skipped.
			if(sGroupingName.equals(GROUPING_PROPOSAL_INFO)) {
				oRowList = oGroupingElement.getChildren("M2Row");
				for(int j = 0; j < oRowList.size(); j++) {
					oRowElement = (Element) oRowList.get(j);
					oRowValues = oRowElement.getChildren("M2Col");
					
					//Build a new object and add it to our list.
					assetM2IdText = extractColValue(oRowValues, PARAM_ASSET_M2ID_ROW);
					incomeText = extractColValue(oRowValues, PARAM_INCOME_ROW);
					yieldText = extractColValue(oRowValues, PARAM_YIELD_ROW);
					gicsCode = extractColValue(oRowValues, PARAM_GICS_CODE_ROW);
					assetCode = extractColValue(oRowValues, PARAM_ASSET_CODE_ROW);
					exchangeCode = extractColValue(oRowValues, PARAM_EXCHANGE_CODE_ROW);
					
					// Income and yield are parsed as doubles and the id as a long, so a column
					// whose text is not a valid number throws NumberFormatException out of
					// buildObjects.
					bean = new ProposalBean();
					bean.setAnnualIncome(Double.parseDouble(incomeText));
					bean.setAnnualYield(Double.parseDouble(yieldText));
					bean.setGicsCode(gicsCode);
					bean.setAssetM2Id(Long.parseLong(assetM2IdText));
					bean.setAssetCode(assetCode);
					bean.setExchangeCode(exchangeCode);
					beans.add(bean);
				}
			}
		}
		// Beans reach resultList only after every row has parsed, so a failure part-way leaves
		// resultList without any of this call's beans.
		resultList.addAll(beans);
	}
	
	/**
	 * Parameter names written on each M2Item of the request.
	 */
	private static final String PARAM_ASSET_CODE		= "asset_code";
	private static final String PARAM_CURRENCY_CODE		= "currency_code";
	private static final String PARAM_EXCHANGE_CODE		= "exchange_code";
	private static final String PARAM_QUANTITY			= "quantity";
	/**
	 * Column positions inside an M2Row that are passed to extractColValue: the id is at 0,
	 * followed by asset code, exchange code, GICS code and income, with yield at 5.
	 */
	private static final int    PARAM_ASSET_M2ID_ROW	= 0;
	private static final int	PARAM_ASSET_CODE_ROW	= 1;
	private static final int	PARAM_EXCHANGE_CODE_ROW = 2;
	private static final int	PARAM_GICS_CODE_ROW		= 3;
	private static final int    PARAM_INCOME_ROW		= 4;
	private static final int	PARAM_YIELD_ROW			= 5;
	private static final String GROUPING_PROPOSAL_INFO	= "PROPOSAL_INFO";

	private static final Logger moLogger = Logger.getLogger(ControllerGetProposalInfoForMockHoldings.class);
}
