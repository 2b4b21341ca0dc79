/*
 * Carries the values of a client search (CRM UID, client id, client name and search name) and
 * renders them as a small XML document with JDOM. Callers fill the fields through the setters,
 * then call getXML, which reads them back through the getters, so the output reflects whatever was
 * set last. Summary and status are not kept: their getters return null and their setters ignore
 * the argument.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.ClientSearchModel;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ClientSearchModelImpl implements ClientSearchModel {

  @Override
  public String getClientCRMUID() {
    return clientCRMUID;
  }

  @Override
  public void setClientCRMUID(String clientCRMUID) {
    this.clientCRMUID = clientCRMUID;
  }

  @Override
  public String getClientId() {
    return clientId;
  }

  @Override
  public void setClientId(String clientId) {
    if(clientId == null || clientId.equals("22024")){
        System.out.println("here");
    }
    this.clientId = clientId;
  }

  @Override
  public String getClientName() {
    return clientName;
  }

  @Override
  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  @Override
  public String getClientSearchName() {
    return clientSearchName;
  }

  @Override
  public void setClientSearchName(String clientSearchName) {
    this.clientSearchName = clientSearchName;
  }

  @Override
  public String getXmlParserClassName() {
    // The compiler does not check this string, so moving or renaming the named class needs a
    // matching edit here.
    return "com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser";
  }

  @Override
  public String getSummary() {
    return null;
  }

  @Override
  public void setSummary(String summary) {

  }

  @Override
  public String getStatus() {
    return null;
  }

  @Override
  public void setStatus(String status) {

  }

    @Override
    public String getXML() {

    // The document has root clientSearch, with children added in the fixed order uid, clientId,
    // clientSearchName, clientName.
    Element root = new Element("clientSearch");
    org.jdom.Document doc = new org.jdom.Document(root);
    doc.setRootElement(root);
    root.addContent(new org.jdom.Element("uid").setText(getClientCRMUID()));
    root.addContent(new org.jdom.Element("clientId").setText(getClientId()));
    root.addContent(new org.jdom.Element("clientSearchName").setText(getClientSearchName()));

    // strip characters that are not allowed in the client name
    String clientName = getClientName();
    if (clientName != null) {
      // Removes every parenthesis, comma, angle bracket, single quote and double quote. For
      // example, "Smith (Jr), <A>" becomes "Smith Jr A". Only the client name is filtered; the
      // other three values are written as given.
      clientName = clientName.replaceAll("[\\(\\),<>'\"]", "");
        } else {
            // A null client name gives an empty clientName element rather than a missing one.
            clientName = "";
        }
        root.addContent(new org.jdom.Element("clientName").setText(clientName));
        // A default XMLOutputter writes the document without added indentation and with the XML
        // declaration first.
        XMLOutputter xmlOutput = new XMLOutputter();
        return xmlOutput.outputString(doc);
    }

    private String clientId;
  private String clientName;
  private String clientSearchName;
  private String clientCRMUID;

}
