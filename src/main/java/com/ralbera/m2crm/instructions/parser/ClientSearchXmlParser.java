package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.impl.ClientSearchModelImpl;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>ClientSearchModel</code> implementation.
 */
public class ClientSearchXmlParser extends XmlSaxHandler {

	/**
	 * Stays null unless a clientSearch element is parsed. Empty input gives a null model.
	 */
	private ClientSearchModel clientSearchModel = null;
	/**
	 * Reset at each start tag and built up by characters until the matching end tag.
	 */
	String tmpValue;
	String xmlData;

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public ClientSearchXmlParser(String xmlData) throws Exception {
		this.xmlData = xmlData;

		// Null or empty input is not parsed. Parse errors throw out of the constructor.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>ClientSearchModel</code>.
	 */
	public InstructionModel getModel() {
		return clientSearchModel;
	}

	/**
	 * This protected method start parsing the XML data.
	 */
	protected final void parseXML()
			throws Exception {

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

		// Matching ignores case. A repeated clientSearch element starts a new model and discards
		// fields read earlier.
		if (elementName.equalsIgnoreCase("clientSearch")) {
			clientSearchModel = new ClientSearchModelImpl();
		}

		tmpValue = "";
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.ClientSearchModelImpl</code>
	 * , Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return ClientSearchModelImpl.class.getCanonicalName();
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// The uid element fills the client CRM UID. Every field here needs the clientSearch root
		// first, or the null model throws.
		if (element.equalsIgnoreCase("uid")) {
			clientSearchModel.setClientCRMUID(tmpValue);
		} else if (element.equalsIgnoreCase("clientId")) {
			clientSearchModel.setClientId(tmpValue);
		} else if (element.equalsIgnoreCase("clientSearchName")) {
			clientSearchModel.setClientSearchName(tmpValue);
		} else if(element.equalsIgnoreCase("clientName")){
			clientSearchModel.setClientName(tmpValue);
		}
	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// Text can arrive in several calls for one node, so each chunk is appended.
		tmpValue = tmpValue + new String(ac, i, j);
	}

}
