/*
 * Reads client records from an XML string with a StAX event reader, one record per call of
 * getNextRecord. The first call opens the reader over the string's UTF-8 bytes with external
 * entities turned off. Later calls go on from where the last one stopped, so the factory, stream
 * and reader fields are state shared across calls until close releases them. For each start tag,
 * getNextRecord takes the tag's text through getNextTextNode and sets the matching field on a
 * ClientProxyImpl, returning it at a CRM536 end tag. While reading, getNextEvent and
 * getNextTextNode also echo events into a StringBuffer, with text entity-encoded.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Logger;

public class ClientProxyParser {
  /**
   * Holds the raw XML only until getNextRecord opens the reader, then becomes null; getNextEvent
   * and getNextTextNode echo into their buffer only while it is null.
   */
  private String recordXml;
  /**
   * Null until the first getNextRecord call, which treats null as the sign that the reader is not
   * yet open.
   */
  private XMLInputFactory inputFactory = null;
  private InputStream in = null;
  private XMLEventReader eventReader = null;
  private M2DataSourceImpl moM2DataSourceImpl;

  public ClientProxyParser(String recordXml,M2DataSourceImpl moM2DataSourceImpl) {
    this.recordXml = recordXml;
    this.moM2DataSourceImpl = moM2DataSourceImpl;
  }

  /**
   * Closes the event reader and then the stream, and nulls both so a second close does nothing.
   */
  public void close() throws Exception {
    if (eventReader != null) {
      eventReader.close();
    }
    if (in != null) {
      in.close();
      in = null;
    }
    eventReader = null;
    inputFactory = null;
  }


  /**
   * Reads one event and, once the reader is open, writes it into xmlBuffer, leaving out the XML
   * declaration and any event whose text contains m2:CRM536. Events whose text form starts with
   * '[' are rebuilt from name and attributes, as <name a="v"> or </name>; other events go in as
   * their toString text. The event is returned whether or not it was written.
   */
  protected XMLEvent getNextEvent(StringBuffer xmlBuffer) throws XMLStreamException {
    XMLEvent result = eventReader.nextEvent();
    if (recordXml == null && !result.toString().startsWith("<?xml") && result.toString().indexOf("m2:CRM536") == -1) {
      if (result.toString().charAt(0) == '[') {
        if (result.isStartElement()) {
          xmlBuffer.append("<" + result.asStartElement().getName());

          StartElement startEl = result.asStartElement();

          Iterator attrIter = startEl.getAttributes();
          while (attrIter.hasNext()) {
            Attribute attr = (Attribute) attrIter.next();
            xmlBuffer.append(" " + attr.getName());
            xmlBuffer.append("=\"");
            xmlBuffer.append(attr.getValue());
            xmlBuffer.append("\"");
          }
          xmlBuffer.append(">");

        } else if (result.isEndElement()) {
          xmlBuffer.append("</" + result.asEndElement().getName() + ">");
        }
      } else {
        xmlBuffer.append(result.toString());
      }
    }
    return result;
  }
  /**
   * Replaces every occurrence left to right, searching the original string. Each earlier change
   * shifts later positions by iDiff; replacing "&" with "&amp;" in "a&b&c" puts the second match
   * at 3 + 4 * 1 = 7.
   */
  public String replaceAll(String sValue, String sReplaceThis, String sWithThis) {
    if (sValue.indexOf(sReplaceThis) == -1) {
      return sValue;
    }
    // We have at least one occurrence, find all positions allowing for differences in the string
    // lengths.
    int iPos = 0;
    int iDiff = sWithThis.length() - sReplaceThis.length();
    int iChanges = 0;
    StringBuffer oResultBuffer = new StringBuffer(sValue);
    // The search always runs on the untouched sValue and resumes past each match, so text inserted
    // from sWithThis is never searched again; "&" to "&amp;" does not loop on its own output.
    for (int i = 0; (iPos = sValue.indexOf(sReplaceThis, i)) != -1; i = iPos + sReplaceThis.length()) {
      int iIndex = iPos + (iDiff * iChanges++);
      oResultBuffer.replace(iIndex, iIndex + sReplaceThis.length(), sWithThis);
    }
    return oResultBuffer.toString();
  }

  public String encodeTextNode(String textNode){
    // "&" must be encoded first; done later it would turn the "&" inside "&lt;" and the other
    // entities into "&amp;".
    textNode = replaceAll(textNode,"&", "&amp;");
    textNode = replaceAll(textNode,"<", "&lt;");
    textNode= replaceAll(textNode,">", "&gt;");
    textNode= replaceAll(textNode,"'", "&apos;");
    textNode= replaceAll(textNode,"\"", "&quot;");
    return textNode;
  }


  /**
   * Returns the current element's text and, once the reader is open, appends its entity-encoded
   * form to xmlBuffer. If the next event is not character data, as with an empty element, it
   * returns "" and consumes nothing.
   */
  public String getNextTextNode(StringBuffer xmlBuffer) throws XMLStreamException {
    XMLEvent peek = eventReader.peek();
    if (peek != null && !peek.isCharacters()) {
      return "";
    }

    XMLEvent result = eventReader.nextEvent();
    String resultString = result.asCharacters().getData();

    // One text run can arrive as several character events; the private overload joins the rest so
    // the value and the buffer get the whole text once.
    if (eventReader.peek() != null && eventReader.peek().isCharacters()) {
      resultString = resultString + getNextTextNode();
    }
    if (recordXml == null && !resultString.startsWith("<?xml") && resultString.indexOf("m2:CRM536") == -1) {
      xmlBuffer.append(encodeTextNode(resultString));
    }
    return resultString;
  }


  /**
   * Reads like the public method but writes nothing; each recursive call consumes one more
   * adjacent character event and appends its data.
   */
  private String getNextTextNode() throws XMLStreamException {
    XMLEvent peek = eventReader.peek();
    if (peek != null && !peek.isCharacters()) {
      return "";
    }

    XMLEvent result = eventReader.nextEvent();
    String resultString = result.asCharacters().getData();

    peek = eventReader.peek();
    if (peek != null && peek.isCharacters()) {
      resultString = resultString + getNextTextNode();
    }
    return resultString;


  }

  /**
   * Advances the shared reader to the next CRM536 end tag and returns the proxy filled from the
   * tags before it, or null when the input ends first. The proxy comes from the "u" tag: one found
   * by ClientProxyImpl.getByCRMUID is reused, else a new one is made. Every other field tag needs
   * a "u" tag earlier in the same record, since clientProxy is null until then.
   */
  public ClientProxyImpl getNextRecord() throws FileNotFoundException, XMLStreamException,
      UnsupportedEncodingException {
    ClientProxyImpl clientProxy = null;
    if (inputFactory == null) {
      inputFactory = XMLInputFactory.newInstance();
      inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      in = new ByteArrayInputStream(recordXml.getBytes("UTF-8"));
      recordXml = null;
      eventReader = inputFactory.createXMLEventReader(in);

    }
    StringBuffer xml = new StringBuffer();

    if (recordXml != null) {
      xml.append(recordXml);
    }

    String prefix = "";
    String tagName = "";
    // Counts "c" tags in this record: at even counts the tag is skipped, at odd counts its text is
    // read. Example: the first "c" moves counter from 0 to 1 unread, the second reads "t" and
    // moves it to 2.
    int counter = 0;
    while (eventReader.hasNext()) {
      XMLEvent event = getNextEvent(xml);
      if (event.isStartElement()) {
        StartElement startElement = event.asStartElement();
        prefix = startElement.getName().getPrefix();
        tagName = startElement.getName().getLocalPart();
        // A prefixed CRM500 tag is only logged; parsing goes on and the record can still be
        // returned.
        if (prefix.length() != 0 && tagName.equals("CRM500")) {
          // Just notify that an exception was returned.
          moLogger.debug("parseResults: Got Exception!!!");
        }
        if (tagName.equals("c") && counter % 2 == 0) { // skip first set
          counter++;
        } else {
          if (tagName.equals("u")) {

            String cRMID = getNextTextNode(xml);
            clientProxy = ClientProxyImpl.getByCRMUID(cRMID);
            if (clientProxy == null) {
              clientProxy = new ClientProxyImpl(moM2DataSourceImpl, cRMID);
            }
          } else {
            if (tagName.equals("m")) {
              clientProxy.setUID(getNextTextNode(xml));
            } else if (tagName.equals("i")) {
              clientProxy.setClientID(getNextTextNode(xml));
            } else if (tagName.equals("f")) {
              String category = getNextTextNode(xml);
              if (category == null) {
                category = "0";
              }
              // Category "1" marks a family group, "2" a new prospect, and any other value clears
              // both.
              clientProxy.setFamilyGroup(category.equals("1"));
              clientProxy.setNewProspect(category.equals("2"));
            } else if (tagName.equals("a")) {
              clientProxy.setName(getNextTextNode(xml));
            } else if (tagName.equals("z")) {
              String status = getNextTextNode(xml);
              clientProxy.setStatus(status);
            } else if (tagName.equals("s")) {
              clientProxy.setCode(getNextTextNode(xml));
            } else if (tagName.equals("c") && counter % 2 == 1) {
              String canBeMaintained = getNextTextNode(xml);
              if (canBeMaintained == null) {
                canBeMaintained = "";
              }
              counter++;
              clientProxy.setCanBeMaintained(canBeMaintained.equals("t"));
            } else if (tagName.equals("e")) {
              clientProxy.setExecutive(ExecutiveImpl.getByUID(getNextTextNode(xml)));
            } else if (tagName.equals("y")) {
              String company = getNextTextNode(xml);
              // parseInt throws NumberFormatException on empty or non-numeric text here, whereas
              // "r" below maps empty text to 0.
              clientProxy.setCompanyId(Integer.parseInt(company));
            } else if (tagName.equals("r")) {
              String defaultReportingCurrencyID = getNextTextNode(xml);
              if (defaultReportingCurrencyID == null || defaultReportingCurrencyID.length() == 0) {
                defaultReportingCurrencyID = "0";
              }
              clientProxy.setDefaultReportingCurrencyID(Long.parseLong(defaultReportingCurrencyID));
            } else if (tagName.equals("k")) {
              clientProxy.setKYCStatus(getNextTextNode(xml));
            } else if (tagName.equals("n")) {
              clientProxy.setSOAsNotCreatedCount(Integer.parseInt(getNextTextNode(xml)));
            } else if (tagName.equals("d")) {
              clientProxy.setSOAsNotDispatchedCount(Integer.parseInt(getNextTextNode(xml)));
            }

          }

        }
      }
      if (event.isEndElement()) {
        EndElement endElement = event.asEndElement();
        // Only the local part is compared, so this end tag closes the record whatever its prefix.
        if (endElement.getName().getLocalPart().equals("CRM536")) {
          return clientProxy;
        }
      }
    }
    // Reached when the input ends without another CRM536 end tag, as on every call after the last
    // record.
    return null;
  }


  private static final Logger moLogger = Logger
      .getLogger(ClientProxyParser.class);
}
