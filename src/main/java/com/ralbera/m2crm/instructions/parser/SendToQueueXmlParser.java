package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>SendToQueueModel</code> implementation.
 */
public class SendToQueueXmlParser extends XmlSaxHandler {

	/**
	 * Stays null unless a sendToQueue element is parsed.
	 */
	private SendToQueueModel model = null;
	/**
	 * Current leaf text. It is cleared at each start tag.
	 */
	String tmpValue;
	/**
	 * The raw XML given to the constructor, which parses it once; it is kept afterwards.
	 */
	String xmlData;

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public SendToQueueXmlParser(String xmlData) throws Exception {
		this.xmlData = xmlData;

		// A null or empty string skips parsing and leaves the model null. Malformed XML throws out
		// of the constructor instead.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>SendToQueueModel</code>.
	 */
	public InstructionModel getModel() {
		return model;
	}

	/**
	 * This protected method start parsing the XML data.
	 */
	protected final void parseXML()
			throws Exception {

		// parseXML is final because the constructor calls it. If the factory rejects either
		// feature below, setFeature throws and construction fails rather than parsing.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		parser.parse(new InputSource(new StringReader(xmlData)), this);
	}

	/**
	 * This instance method handles the tags beginning ex &ltNODE_NAME attr1="" attr2=""&gt.
	 */
	public void startElement(String uri, String localName,
			String elementName, Attributes attributes) throws SAXException {

		// Names are matched on the qualified name, ignoring case. Each sendToQueue start tag
		// builds a new model, so a second one drops what the first collected.
		if (elementName.equalsIgnoreCase("sendToQueue")) {
			model = new SendToQueueModelImpl();
		}

		tmpValue = "";
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl</code>
	 * , Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return SendToQueueModelImpl.class.getCanonicalName();
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// Expects these field tags inside sendToQueue, after the model exists. Values are stored
		// untrimmed, and unknown tags are ignored.
		if (element.equalsIgnoreCase("originatingUser")) {
			model.setOriginatingUser(tmpValue);
		} else if (element.equalsIgnoreCase("originatingCompany")) {
			model.setOriginatingCompany(tmpValue);
		} else if (element.equalsIgnoreCase("toDoId")) {
			model.setToDoId(tmpValue);
		} else if (element.equalsIgnoreCase("toDoType")) {
			model.setToDoType(tmpValue);
		} else if (element.equalsIgnoreCase("recipient")) {
			model.setRecipient(tmpValue);
		} else if (element.equalsIgnoreCase("transferCompanyM2ID")) {
			model.setTransferCompanyM2ID(tmpValue);
		}
	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// One text node can come in several chunks, so they are appended.
		tmpValue = tmpValue + new String(ac, i, j);
	}

}
