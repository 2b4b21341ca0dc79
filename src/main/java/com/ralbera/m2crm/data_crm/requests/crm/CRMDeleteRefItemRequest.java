/*
 * Deletes one reference list item on the remote CRM service and, on a matching reply, marks the
 * local item deleted. execute wraps the item in a <deleteRefListItems> element through
 * CRMRequestUtils.addRefItem, submits the document through CRM_SERVICE, logs the exchange and
 * passes the reply to parseResults.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteRefItemRequest {

  public CRMDeleteRefItemRequest(CRMCredentials oCRMCredentials) {
    moCRMCredentials = oCRMCredentials;
  }

  private String buildXML(RefItem oRefItem) throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM049", "4.8.0", moCRMCredentials);

    Element oRootElement = oDocument.getRootElement();

    Element oRefItemElement = new Element("deleteRefListItems");
    oRootElement.addContent(oRefItemElement);

    CRMRequestUtils.addRefItem(oRefItemElement, oRefItem);

    return CRMRequestUtils.buildXML(oDocument);
  }

  private void parseResults(RefItem oRefItem, String sXML) throws Exception {
    // <CRM549>
    // <refListItmRslt>
    // <rslt>SUC</rslt>

    Document oDocument = CRMRequestUtils.buildDocument(sXML);

    Element oRoot = oDocument.getRootElement();
    // If an error occurs, the name of the root element will be <CRM500>
    String sRootName = oRoot.getName();

    if (sRootName.equals("CRM500")) {
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM549")) {
      // The <refListItmRslt> content is not inspected, so a CRM549 root alone is enough to call
      // delete on the item. Only RefItemImpl instances are updated locally, and other RefItem
      // implementations are left as they are.
      if (oRefItem instanceof RefItemImpl) {
        RefItemImpl oRefItemImpl = (RefItemImpl) oRefItem;
        oRefItemImpl.delete();
      }
    }
  }

  public void execute(RefItem oRefItem) throws Exception {
    String sXML = buildXML(oRefItem);
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    // Parse errors are logged with their stack trace and rethrown unchanged.
    try {
      parseResults(oRefItem, sResults);
    } catch (Exception e) {
      moLogger.error("Exception in parseResults", e);
      throw e;
    }
  }

  private final CRMCredentials moCRMCredentials;

  private static final Logger moLogger = Logger.getLogger(CRMUpdateComplianceEvents.class);
}
