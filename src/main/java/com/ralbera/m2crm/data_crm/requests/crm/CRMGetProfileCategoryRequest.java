/*
 * Sends a CRM014 request listing the UIDs of the given profile categories, and fills the caller's
 * result list from a CRM514 reply. Each returned prflCat whose crmID matches an input category's
 * UID reuses that same object, which is updated in place; a prflCat without a match gets a new
 * ProfileCategoryImpl. execute clears the result list first, then builds, submits, logs and
 * parses. A CRM500 reply goes to throwException, and any other root leaves the result list empty.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetProfileCategoryRequest {

  public CRMGetProfileCategoryRequest(CRMCredentials oCRMCredentials) {
    this.moCRMCredentials = oCRMCredentials;
  }

  /*********************************************************************/
  /**
   * Adds profile category information to the supplied element
   */
  /*********************************************************************/
  private void addProfileCategories(Element oParentElement, List oProfCatList) throws Exception {
    // Each category adds one prflCatM2ID value tag, in list order, and an empty list sends a
    // request with no ids. Every element must be a ProfileCategoryImpl, or the cast fails.
    for (int i = 0; i < oProfCatList.size(); i++) {
      ProfileCategoryImpl oProfileCategory = (ProfileCategoryImpl)oProfCatList.get(i);
      CRMRequestUtils.addValueTag(oParentElement, "prflCatM2ID", oProfileCategory.getUID());
    }
  }

  /*********************************************************************/
  /**
   * Returns the profile category from the list that has same UID as
   * supplied
   */
  /*********************************************************************/
  private final ProfileCategoryImpl getProfileCategory(List oProfCatList, String sUID) {
    // The search is linear and the first match wins, so matching n reply entries against m
    // categories costs about n times m comparisons.
    ProfileCategoryImpl oResult = null;
    for (int i = 0; i < oProfCatList.size(); i++) {
      ProfileCategoryImpl oProfileCategory = (ProfileCategoryImpl)oProfCatList.get(i);
      if (oProfileCategory.getUID().equals(sUID)) {
        oResult = oProfileCategory;
        break;
      }
    }
    // Both outcomes are logged at debug level with the searched UID.
    if (oResult != null) {
      moLogger.debug("FOUND PROFILE CATEGORY : " + sUID);
    } else {
      moLogger.debug("DID NOT FIND PROFILE CATEGORY : " + sUID);
    }
    return oResult;
  }

  /*********************************************************************/
  /**
   * Parses the profile categories from the child elements of the parent
   * element and adds them to the result list.
   */
  /*********************************************************************/
  private void parseProfileCategories(Element oParentElement, List oProfCatList, List oResultList) throws Exception {
    List oList = oParentElement.getChildren("prflCat");
    for (int i = 0; i < oList.size(); i++) {
      Element oElement = (Element)oList.get(i);
      String sUID = CRMRequestUtils.getSubElementText(oElement, "crmID");
      // A match is the caller's own instance, so parseProfileCategory below changes the object in
      // the input list, and the result list holds that same object. For example, input UID "7" and
      // reply crmID "7" give one shared instance.
      ProfileCategoryImpl oProfileCategory = getProfileCategory(oProfCatList, sUID);
      boolean bNew = (oProfileCategory == null);
      if (bNew) {
        oProfileCategory = new ProfileCategoryImpl();
      }
      // Reused and new objects go through the same parse, so a reused object gets the values from
      // the reply.
      CRMRequestUtils.parseProfileCategory(oElement, oProfileCategory);
      // Each prflCat element adds one entry, so a reply that repeats a crmID puts the same
      // instance in the list twice.
      oResultList.add(oProfileCategory);
    }
  }

  /*********************************************************************/
  /**
   * Builds the XML to send
   */
  /*********************************************************************/
  private String buildXML(List oProfCatList) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM014", "4.8.0", moCRMCredentials);
    Element oRootElement = oDocument.getRootElement();
    addProfileCategories(oRootElement, oProfCatList);
    return CRMRequestUtils.buildXML(oDocument);
  }

  /*********************************************************************/
  /**
   * Parses the results and updates the contents of the supplied profile
   * category list
   */
  /*********************************************************************/
  private void parseResults(String sXML, List oProfCatList, List oResultList) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);
    Element oRoot = oDocument.getRootElement();
    String sRootName = oRoot.getName();
    if (sRootName.equals("CRM500")) {
      //Error response
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM514")) {
      //success response
      parseProfileCategories(oRoot, oProfCatList, oResultList);
    }
  }

  /*********************************************************************/
  /**
   * Executes the request
   */
  /*********************************************************************/
  public void execute(List oProfCatList, List oResultList) throws Exception {
    // Cleared before the request is built, so old contents never mix with this call's results; if
    // a later step fails, the list holds only what was parsed up to that point.
    oResultList.clear();

    String sXML = buildXML(oProfCatList);

    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    // Exceptions from submitRequest pass straight to the caller without being logged here; only
    // parse failures are logged below.
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);

    try {
      parseResults(sResults, oProfCatList, oResultList);
    } catch (Exception e) {
      // The exception is logged and rethrown unchanged, so the caller still receives the original
      // exception.
      moLogger.error("Exception", e);
      throw e;
    }
  } /** execute **/

  final private CRMCredentials moCRMCredentials;
  private final static Logger moLogger = Logger.getLogger(CRMGetProfileCategoryRequest.class);

} /** CRMGetProfileCategoryRequest **/
