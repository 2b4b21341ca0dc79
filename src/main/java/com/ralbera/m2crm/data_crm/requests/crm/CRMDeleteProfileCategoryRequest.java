/*
 * Deletes a profile category on the remote CRM service, optionally asking for it to be made
 * obsolete, and returns the service's verdict. execute builds the request from the category UID
 * and the flag, submits it through CRM_SERVICE, logs the exchange and turns the reply into a
 * ProfileCategoryDeletionResult. No local category object is modified here.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileCategoryDeletionResult;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteProfileCategoryRequest {

  public CRMDeleteProfileCategoryRequest(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  /**
   * The request carries two child tags under the root, the makeObsolete flag followed by the
   * category id.
   */
  private String buildXML(ProfileCategory oProfCategory, boolean bMakeObsolete) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM015", "4.8.0", moCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    // <makeObsolete>

    CRMRequestUtils.addValueTag(oRootElement, "makeObsolete", bMakeObsolete);

    // <prflCatM2ID>ID no.</prflCatM2ID>

    CRMRequestUtils.addValueTag(oRootElement, "prflCatM2ID", oProfCategory.getUID());

    return CRMRequestUtils.buildXML(oDocument);
  }

  /**
   * Returns null when the reply root is neither CRM500 nor CRM515. For CRM515 the result and
   * message texts are passed on as read, so the caller decides what a value such as SUC means.
   */
  private ProfileCategoryDeletionResult parseResults(String sXML) throws Exception {
    ProfileCategoryDeletionResult oResult = null;
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM515")) {
      // <DELETION_RESULT> SUC </DELETION_RESULT>
      String sResult = CRMRequestUtils.getSubElementText(oRoot, "DELETION_RESULT");
      // <DELETION_MESSAGE></DELETION_MESSAGE>
      String sMessage = CRMRequestUtils.getSubElementText(oRoot, "DELETION_MESSAGE");
      oResult = new ProfileCategoryDeletionResult(sResult, sMessage);
    }
    return oResult;
  }

  public ProfileCategoryDeletionResult execute(ProfileCategory oProfCategory, boolean bMakeObsolete) throws Exception {
    ProfileCategoryDeletionResult oResult = null;
    String sXML = buildXML(oProfCategory, bMakeObsolete);
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    // Parse errors are logged and rethrown, while a null result from an unrecognised reply is
    // returned to the caller without any error.
    try {
      oResult = parseResults(sResults);
    } catch (Exception e) {
      moLogger.error("exception in parseResults", e);
      throw e;
    }
    return oResult;
  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMDeleteProfileCategoryRequest.class);
}
