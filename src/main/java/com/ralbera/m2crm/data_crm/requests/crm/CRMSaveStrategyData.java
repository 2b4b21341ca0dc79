/*
 * Sends one strategy, one of its versions and all of that version's nodes to the CRM service as an
 * XML request, then checks the reply for an error. execute has buildXML create the request
 * document and fill it through addStrategy. It submits the document over the "CRM_SERVICE"
 * connection, logs the request and reply together, and passes the reply to parseResults.
 * addStrategy is static and public, so it writes the same strategy element under whatever parent
 * element it is given. The credentials set in the constructor are the only instance state, and
 * each request built here reuses them.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveStrategyData {

	/**
	 * Passed to CRMRequestUtils.createDocument for every request this instance builds; assigned
	 * once in the constructor.
	 */
	private final CRMCredentials moCRMCredentials;

	public CRMSaveStrategyData(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}

	/**
	 * Appends one "strategy" element holding a single "version" child, which in turn holds one
	 * "model_node" child per entry of the version's node list, in list order. The version's
	 * "strategy_id" comes from oStrategy, not from the version, so a version paired with another
	 * strategy is sent under that strategy's UID. Any exception from the CRMRequestUtils helpers
	 * propagates to the caller.
	 */
	public static void addStrategy(final Element oParentElement, final Strategy oStrategy, final StrategyVersion oStrategyVersion)
			throws Exception {
		final Element oElement = new Element("strategy");
		oParentElement.addContent(oElement);

		CRMRequestUtils.addValueTag(oElement, "crmID", oStrategy.getUID());
		CRMRequestUtils.addValueTag(oElement, "name", oStrategy.getName());
		CRMRequestUtils.addValueTag(oElement, "code", oStrategy.getCode());
		CRMRequestUtils.addValueTag(oElement, "description", oStrategy.getDescription());

		final Element oVersionElement = new Element("version");
		oElement.addContent(oVersionElement);

		CRMRequestUtils.addValueTag(oVersionElement, "crmID", oStrategyVersion.getUID());
		CRMRequestUtils.addValueTag(oVersionElement, "availability", oStrategyVersion.getAvailability());
		CRMRequestUtils.addValueTag(oVersionElement, "last_update", CRMRequestUtils.formatDateTime(oStrategyVersion.getLastUpdate()));
		CRMRequestUtils.addValueTag(oVersionElement, "strategy_id", oStrategy.getUID());
		CRMRequestUtils.addValueTag(oVersionElement, "version_nbr", oStrategyVersion.getCode());
		// getExecutive() is dereferenced without a check, so a version with no executive ends in a
		// NullPointerException here.
		CRMRequestUtils.addValueTag(oVersionElement, "executive_uid", oStrategyVersion.getExecutive().getUID());
		CRMRequestUtils.addValueTag(oVersionElement, "ts", CRMRequestUtils.formatDateTime(oStrategyVersion.getTimestamp()));

		// Raw list: each entry is cast to StrategyNode, so an entry of another type raises
		// ClassCastException, and an empty list leaves the version element with no "model_node"
		// children.
		final List oNodeList = oStrategyVersion.getNodeList();

		for (int i = 0; i < oNodeList.size(); i++) {
			final StrategyNode oStrategyNode = (StrategyNode) oNodeList.get(i);

			final Element oNodeElement = new Element("model_node");
			oVersionElement.addContent(oNodeElement);

			CRMRequestUtils.addValueTag(oNodeElement, "crmID", oStrategyNode.getUID());
			CRMRequestUtils.addValueTag(oNodeElement, "percentage", oStrategyNode.getPercentage());
			CRMRequestUtils.addValueTag(oNodeElement, "strategy_version_id", oStrategyNode.getStrategyVersionId());
			CRMRequestUtils.addValueTag(oNodeElement, "parent_node_id", oStrategyNode.getParentNodeId());
			CRMRequestUtils.addValueTag(oNodeElement, "item_code", oStrategyNode.getItemCode());
			CRMRequestUtils.addValueTag(oNodeElement, "item_id", oStrategyNode.getItemId());
			CRMRequestUtils.addValueTag(oNodeElement, "ts", CRMRequestUtils.formatDateTime(oStrategyNode.getTimestamp()));
			CRMRequestUtils.addValueTag(oNodeElement, "asset_display_code", oStrategyNode.getAssetDisplayCode());
			CRMRequestUtils.addValueTag(oNodeElement, "name", oStrategyNode.getName());
			CRMRequestUtils.addValueTag(oNodeElement, "asset_location_id", oStrategyNode.getAssetLocationId());
			CRMRequestUtils.addValueTag(oNodeElement, "asset_industry_sector_id", oStrategyNode.getAssetIndustrySectorId());
			CRMRequestUtils.addValueTag(oNodeElement, "asset_exchange_code", oStrategyNode.getAssetExchangeCode());
			CRMRequestUtils.addValueTag(oNodeElement, "asset_isin", oStrategyNode.getAssetIsin());
			CRMRequestUtils.addValueTag(oNodeElement, "asset_type_id", oStrategyNode.getAssetTypeId());
			CRMRequestUtils.addValueTag(oNodeElement, "asset_m2id", oStrategyNode.getAssetId());
		}
	}

	/**
	 * The document is created with the codes "CRM034" and "4.8.0" and this instance's credentials,
	 * and the strategy element goes directly under its root before the whole document is
	 * serialised to a string.
	 */
	private String buildXML(final Strategy oStrategy, final StrategyVersion oStrategyVersion) throws Exception {
		final Document oDocument = CRMRequestUtils.createDocument("CRM034", "4.8.0", moCRMCredentials);
		final Element oRootElement = oDocument.getRootElement();

		addStrategy(oRootElement, oStrategy, oStrategyVersion);

		return CRMRequestUtils.buildXML(oDocument);
	}

	/**
	 * A "CRM500" root is handed to CRMRequestUtils.throwException together with its content; a
	 * reply with any other root name returns normally.
	 */
	private void parseResults(final String sXML) throws Exception {
		final Document oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element oRoot = oDocument.getRootElement();
		final String sRootName = oRoot.getName();

		if (sRootName.equals("CRM500")) { // Error
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM534")) {

		}
	}

	/**
	 * The request is built completely before a connection is fetched, so a failure while building
	 * sends nothing.
	 */
	public void execute(final Strategy oStrategy, final StrategyVersion oStrategyVersion) throws Exception {
		final String sXML = buildXML(oStrategy, oStrategyVersion);
				
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		final String sResults = oService.submitRequest(sXML);

		// Logging comes before parsing, so the exchange is recorded even when the reply turns out
		// to be an error.
		CRMRequestUtils.logXML(sXML, sResults);

		try {
		 	parseResults(sResults);
		} catch (final Exception e) {
		 	// The parse exception is logged with its stack trace and then rethrown unchanged to
		 	// the caller of execute.
		 	moLogger.error("Exception in parseResults", e);
		 	throw e;
		}
	}

	private static final Logger moLogger = Logger.getLogger(CRMSaveStrategyData.class);
}
