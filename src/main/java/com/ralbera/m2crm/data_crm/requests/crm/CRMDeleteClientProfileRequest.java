/*
 * Deletes a client profile on the remote CRM service and folds the reply back into the local
 * client objects. execute builds the request from the profile's UID, submits it through the
 * connection named CRM_SERVICE, logs the sent and received XML, and passes the reply to
 * parseResults. parseResults branches on the reply's root name. A CRM500 root goes to
 * CRMRequestUtils.throwException, and a CRM518 root updates the client's profile event, any
 * returned profile and the client proxy. Any other root name is left unprocessed.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProfileImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ProfileUpdateEventImpl;
import com.ralbera.m2crm.data_crm.requests.crm.event_handlers.EventHandler;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteClientProfileRequest {

  /**
   * Keeps the credentials that buildXML passes into each request document this instance creates.
   */
  public CRMDeleteClientProfileRequest(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  private String buildXML(ClientProfile oClientProfile) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM018", "4.8.0", moCRMCredentials);
    Element oRootElement = oDocument.getRootElement();

    // <clntPrflM2ID>ID no.</clntPrflM2ID>
    CRMRequestUtils.addValueTag(oRootElement, "clntPrflM2ID", oClientProfile.getUID());

    return CRMRequestUtils.buildXML(oDocument);
  }

  /**
   * Takes the <c> child of the reply and looks up the local proxy by the text of its <u> child,
   * then refreshes that proxy from the element. Both <c> and <u> must be present in a CRM518 reply
   * for this step to work.
   */
  private void parseClientProxy(Element oParentElement) throws Exception {
    Element oProxyElement = oParentElement.getChild("c");
    String sCRMID = (oProxyElement.getChild("u")).getText();
    ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);
    CRMRequestUtils.parseClientProxy(oProxyElement, oProxy, true);
  }

  private void parseResults(ClientProfile oProfileToDelete, String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM518")) {
      ClientImpl oClient = (ClientImpl) oProfileToDelete.getClient();

      // <profEvnt>
      Element oDeletedEventElement = oRoot.getChild("profEvnt");
      // The event block is optional. When it is present, the profile's existing update event
      // object is filled in by the handler that EventHandler selects for the element, and only
      // then is the client told the event was deleted. If no handler is found, the event is
      // neither updated nor reported.
      if (oDeletedEventElement != null) {
        ProfileUpdateEventImpl oEvent = (ProfileUpdateEventImpl) oProfileToDelete.getProfileUpdateEvent();
        EventHandler oEventHandler = EventHandler.getEventHandler(oDeletedEventElement);
        if (oEventHandler != null) {
          oEventHandler.parseEvent(oDeletedEventElement, oEvent);
          oClient.eventDeleted(oEvent);
        }
      }

      // <clntPrfl>
      //  Note: This element may be absent from the response.
      Element oProfileElement = oRoot.getChild("clntPrfl");
      // A returned profile is parsed into a new ClientProfileImpl and added to the owning client.
      if (oProfileElement != null) {
        ClientProfileImpl oClientProfile = new ClientProfileImpl();
        CRMRequestUtils.parseClientProfile(oProfileElement, oClientProfile);
        oClient.addClientProfile(oClientProfile);
      }
      // <c>
      parseClientProxy(oRoot);
    }
  }

  public void execute(ClientProfile oClientProfile) throws Exception {
    String sXML = buildXML(oClientProfile);
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    // Parse failures are logged with their stack trace and rethrown unchanged, so callers still
    // receive the original exception.
    try {
      parseResults(oClientProfile,  sResults);
    } catch (Exception e) {
      moLogger.error("exception in parseResults", e);
      throw e;
    }
  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMDeleteClientProfileRequest.class);
}
