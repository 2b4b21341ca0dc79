/*
 * Deletes a compliance event on the remote CRM service, records the deletion details on the local
 * event, and for certain document events notifies an advisor web service. execute takes the client
 * proxy first, builds a request carrying the event UID, submits it through CRM_SERVICE, logs the
 * exchange and calls parseResults. parseResults throws unless the reply confirms success for this
 * exact event. The document-event branch runs only after parseResults returns normally, so a
 * failed delete never reaches the advisor call or the proxy reload.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.DocumentEventImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteEvent {

  public CRMDeleteEvent(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  /**
   * The UID is written twice: as the id attribute of <delEvnt>, which parseResults later compares
   * against the event, and as the text of its <cmplEvntID> child.
   */
  private String buildXML(String sEventUID) throws Exception {

    // cmplEvntID
    Document oDocument = CRMRequestUtils.createDocument("CRM008", "4.8.0", moCRMCredentials);
    Element oDeleteEventElement = new Element("delEvnt");
    oDocument.getRootElement().addContent(oDeleteEventElement);

    oDeleteEventElement.setAttribute("id", sEventUID);

    Element oEventIDElement = new Element("cmplEvntID");
    oEventIDElement.setText(sEventUID);
    oDeleteEventElement.addContent(oEventIDElement);

    return CRMRequestUtils.buildXML(oDocument);
  }

  private void parseClientProxy(Element oParentElement) throws Exception {
    Element oProxyElement = oParentElement.getChild("c");
    String sCRMID = (oProxyElement.getChild("u")).getText();
    ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);
    CRMRequestUtils.parseClientProxy(oProxyElement, oProxy, true);
  }

  private void parseResults(ComplianceEventImpl oEvent, String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM508")) {
      // <delEvnt id="cmplEvntID">
      //   <rslt>SUC</rslt>
      boolean bSuccessfull = false;

      Element oDelEvntElement = oRoot.getChild("delEvnt");

      // Check the ID to ensure that it matches the current event
      String sID = oDelEvntElement.getAttributeValue("id");
      moLogger.debug("sID = " + sID);
      // bSuccessfull becomes true only when the reply's id attribute equals this event's UID and
      // the <rslt> text is exactly SUC. A reply for another event, or any other result text, ends
      // in the RuntimeException below before client changes or the proxy are processed.
      if (sID.equals(oEvent.getUID())) {

        Element oResultElement = oDelEvntElement.getChild("rslt");
        if (oResultElement.getText().equals("SUC")) {
          bSuccessfull = true;

          // Get list of compliance event changes:
          // <cmplEvnt id="cmplEvntID">
          //   <deltnDT>DATETIME</deltnDT>
          List oEventList = oDelEvntElement.getChildren();
          moLogger.debug("oEventList.size = " + oEventList.size());
          // Should only be two elements
          if (oEventList.size() == 2) {
            for (int i = 0; i < oEventList.size(); i++) {
              Element oEventElement = (Element) oEventList.get(i);

              Element oDeletedDTElement = oEventElement.getChild("deltnDT");
              if (oDeletedDTElement != null) {
                oEvent.setDeletedDateTime(CRMRequestUtils.parseDateTime(oDeletedDTElement.getText()));
                oEvent.setDeleted(true);

                // <delUser>

                Element oDeletedByUserID = oEventElement.getChild("delUser");
                // When <deltnDT> is present, <delUser> and <delUserName> must be present too,
                // because their text is read without a null check.
                oEvent.setDeletedUserUID(oDeletedByUserID.getText());

                // <delUserName>

                Element oDeletedByUserName = oEventElement.getChild("delUserName");
                oEvent.setDeletedUserName(oDeletedByUserName.getText());

              }
            }
          }
        }
      }

      // Throw exception if delete failed:
      if (!bSuccessfull)
        throw new RuntimeException("Delete failed.");

      // Check for change in client
      CRMRequestUtils.processClientChanges(oRoot);

      // <c>
      parseClientProxy(oRoot);
    }
  }

  public void execute(ComplianceEventImpl oEvent) throws Exception {
    // The proxy is read from the event's client before the request is sent, and it is used only in
    // the document branch below.
    ClientProxyImpl proxy = (ClientProxyImpl) oEvent.getClient().getClientProxy();
    String sXML = buildXML(oEvent.getUID());
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    parseResults(oEvent, sResults);

    // Advisor Deregistration Processing Start

    if (oEvent instanceof DocumentEventImpl) {

      DocumentEventImpl docEvent = (DocumentEventImpl) oEvent;
      // Only a document event whose SOA status code is SOADSPCH and whose action code is SENT
      // triggers the advisor service call with the event's numeric UID. That call is followed by a
      // reload notice on the client proxy.
      if (docEvent.getSOAStatus().getCode().equals("SOADSPCH") &&
              docEvent.getAction().getCode().equals("SENT")) {
        WebServiceClientFactory.getAdvisorClient().documentDispatchDeleted(docEvent.getUIDAsLong());
        proxy.notifyReload();
      }

    }

    // Advisor Deregistration Processing End

  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMDeleteEvent.class);
}
