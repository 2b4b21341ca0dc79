/*
 * Fetches the list of location names from the CRM service. execute sends a CRM044 request that
 * carries nothing but the credentials. A reply starting with "Exception:" is rejected, and
 * anything else is parsed. A CRM544 reply fills moLocationsList from its locations/loc elements,
 * skipping empty texts. A CRM500 reply is raised as an exception, and the elapsed time is logged
 * on success.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetLocationsRequest {

	public CRMGetLocationsRequest(final M2DataSourceImpl oM2DataSourceImpl, final CRMCredentials oCRMCredentials) {
		moM2DataSourceImpl = oM2DataSourceImpl;
		moCRMCredentials = oCRMCredentials;
		moLocationsList = new ArrayList();
	}

	/**
	 * Returns the field itself, so the caller sees the list that each later execute clears and
	 * refills.
	 */
	public List getLocationsList()
	{ return moLocationsList; }

	private String buildXML() throws Exception {
		String sResult = "";

		final Document oDocument = CRMRequestUtils.createDocument("CRM044", "4.8.0", moCRMCredentials);

		sResult = CRMRequestUtils.buildXML(oDocument);

		return sResult;
	}

	private void parseLocations(final Element oRoot) throws Exception {
		// clear current list
		moLocationsList.clear();

		// parse the element
		final Element	oLocElem = oRoot.getChild("locations");
		// The list is cleared before this check, so a reply without a locations element leaves it
		// empty rather than stale.
		if (oLocElem == null) return;

		// get all the locations
		final List oList = oLocElem.getChildren("loc");
		if (oList == null) return;

		// add locations to list
		for (int i=0;i<oList.size();i++) {
			final Element	oElement = (Element)oList.get(i);
			final String sLocation = oElement.getText();
			// Text is not trimmed: <loc></loc> is skipped, but <loc> </loc> adds a one-space
			// entry.
			if (sLocation.length() > 0) moLocationsList.add(sLocation);
		}

		// debug info
		moLogger.debug("parseLocations: moLocationsList.size = " + moLocationsList.size());
	}

	private void parseResults(final String sXML) throws Exception {
		final Document	oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element	oRoot = oDocument.getRootElement();

		final String sRootName = oRoot.getName();
		// check if error
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		}
		// parse results
		else if (sRootName.equals("CRM544")) {
			parseLocations(oRoot);
		}
	}

	public void execute()
	throws Exception
	{
		final long iStart = System.currentTimeMillis();

		final String sXML = buildXML();
		moLogger.debug(sXML);
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

		final String sResults = oService.submitRequest(sXML);
		// This check runs before logXML, so a reply of this kind is raised without being logged by
		// logXML.
		if (sResults.startsWith("Exception:")) {
			// throw error as runtime exception
			throw new RuntimeException(sResults);
		}

		CRMRequestUtils.logXML(sXML, sResults);

		try { parseResults(sResults); }
		catch (final Exception e) {
			// The raw reply is logged at debug before the error, so a parse failure can be matched
			// to its input.
			moLogger.debug(sResults);
			moLogger.error("Exception", e);
			throw e;
		}

		// Reached only when parsing succeeds; a failure skips the timing log.
		final long iFinish = System.currentTimeMillis();
		final long iElapsed = (iFinish - iStart);
		moLogger.debug("elapsed " + CRMRequestUtils.elapsedTimeAsString(iElapsed));
	}

	private final M2DataSourceImpl moM2DataSourceImpl;
	private final CRMCredentials moCRMCredentials;
	private List moLocationsList;

	private final static Logger moLogger = Logger.getLogger(CRMLoginRequest.class);
}
