package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * CRMGetUsersWithDefaultSchemeRequest is used to retrieve the UIDs
 * of the users that have the specified scheme as their default scheme.
 */
public class CRMGetUsersWithDefaultSchemeRequest {
    private final CRMCredentials moCRMCredentials;
    /**
     * Filled by parseUserUIDs with Long values; each execute clears it first, so it holds only the
     * latest response's UIDs.
     */
    private List moUserUIDList = new ArrayList();

    public CRMGetUsersWithDefaultSchemeRequest(CRMCredentials oCRMCredentials) {
        super();
        moCRMCredentials = oCRMCredentials;
    }

    /**
     * Returns the live list, so a later execute changes what a caller already holds.
     */
    public List getUserUIDList() {
        return moUserUIDList;
    }

    /**
     * <pre>
     * &lt;?xml version="1.0" encoding="UTF-8" standalone="yes"?&gt;
     * &lt;CRM000&gt;
     *     &lt;acsn&gt;0000&lt;/acsn&gt;
     *     &lt;apwd&gt;0000&lt;/apwd&gt;
     *     &lt;cver&gt;4.8.0&lt;/cver&gt;
     *     &lt;crid&gt;CRM052&lt;/crid&gt;
     *     &lt;userSearch&gt;
     *         &lt;schemeID&gt;1234&lt;/schemeID&gt;
     *     &lt;/userSearch&gt;
     * &lt;/CRM000&gt;
     * </pre>
     *
     * @param schemeID the scheme to search for
     * @return the xml
     */
    private String buildXML(long schemeID) throws Exception {
        String sResult = "";
        Document oDocument = CRMRequestUtils.createDocument("CRM052", "4.8.0", moCRMCredentials);

        // <userSearch>
        Element oClientSearchElement = new Element("userSearch");
        oDocument.getRootElement().addContent(oClientSearchElement);
        String schemeIDString = Long.toString(schemeID);

        CRMRequestUtils.addValueTag(oClientSearchElement, "schemeID", schemeIDString);

        sResult = CRMRequestUtils.buildXML(oDocument);
        return sResult;
    }

    /**
     * user_uids
     * <user_uids>
     * 	<u>2589454</u>
     *  <u>2589456</u>
     * 	<u>2589455</u>
     *</user_uids>
     */
    private void parseUserUIDs(Element oRoot) throws Exception {
        // Cleared before parsing, so a CRM500 reply or an unrecognised root still leaves the
        // results of any earlier call in place.
        moUserUIDList.clear();

        // getChild returns null when the reply has no user_uids element, and this line then throws
        // NullPointerException, which the null check below never reaches.
        List oList = oRoot.getChild("user_uids").getChildren("u");

        if (oList == null) {
            return;
        }

        for (int i = 0; i < oList.size(); i++) {
            Element oElement = (Element) oList.get(i);
            String sCRMID = oElement.getText();
            // Each u element must hold plain decimal digits; a blank or non-numeric entry throws
            // NumberFormatException and stops the parse.
            Long userUID = Long.valueOf(sCRMID);

            moUserUIDList.add(userUID);
        }

        moLogger.debug("parseClientUIDs: moUserUIDList.size = " + moUserUIDList.size());
    }

    private void parseResults(String sXML) throws Exception {
        Document oDocument = CRMRequestUtils.buildDocument(sXML);

        Element oRoot = oDocument.getRootElement();
        String sRootName = oRoot.getName();
        // CRM500 is the service's error reply; any root other than CRM500 or CRM552 is silently
        // ignored and leaves the list empty.
        if (sRootName.equals("CRM500")) {
            CRMRequestUtils.throwException(oRoot);
        } else if (sRootName.equals("CRM552")) {
            parseUserUIDs(oRoot);
        }
    }

    /**
     * Executes a request for the users whose default scheme is the specified scheme
     *
     * @throws Exception if the request or the parsing of the results fails
     */
    public void execute(long schemeID) throws Exception {
        long iStart = System.currentTimeMillis();

        String sXML = buildXML(schemeID);

        moLogger.debug(sXML);

        M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

        String sResults = oService.submitRequest(sXML);

        // The connection reports transport failures as text starting with "Exception:" rather than
        // throwing, so this is checked before the text is parsed as XML.
        if (sResults.startsWith("Exception:")) {
            throw new RuntimeException(sResults);
        }

        CRMRequestUtils.logXML(sXML, sResults);

        // Logs the raw reply before rethrowing so that malformed responses can be inspected.
        try {
            parseResults(sResults);
        } catch (Exception e) {
            moLogger.debug(sResults);
            moLogger.error("Exception", e);
            throw e;
        }

        long iFinish = System.currentTimeMillis();
        long iElapsed = iFinish - iStart;
        moLogger.debug("elapsed " + CRMRequestUtils.elapsedTimeAsString(iElapsed));
    }

    private static final Logger moLogger = Logger.getLogger(CRMGetUsersWithDefaultSchemeRequest.class);
}
