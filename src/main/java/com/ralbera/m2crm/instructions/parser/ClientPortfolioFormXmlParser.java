package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.ClientPortfolioFormModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.impl.ClientPortfolioFormModelImpl;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>ClientPortfolioFormModel</code>
 * implementation.
 */
public class ClientPortfolioFormXmlParser extends XmlSaxHandler {

	/**
	 * Stays null until a clientPortfolioForm start tag is seen, so getModel returns null for empty
	 * input or input without that element.
	 */
	private ClientPortfolioFormModel clientPortfolioFormModel = null;
	/**
	 * Text of the element being read. It is reset at every start tag, so only leaf elements yield
	 * their full text.
	 */
	String tmpValue;
	String xmlData;

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public ClientPortfolioFormXmlParser(String xmlData) throws Exception {
		// The data is parsed here in the constructor, so every handler field must already be set
		// up by this point.
		this.xmlData = xmlData;

		// Null or empty input skips parsing entirely and leaves the model null. Any other text is
		// parsed, and malformed XML throws from the constructor.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>ClientPortfolioFormModel</code>.
	 */
	public InstructionModel getModel() {
		return clientPortfolioFormModel;
	}

	/**
	 * This protected method start parsing the XML data.
	 */
	protected final void parseXML()
			throws Exception {

		// A new factory is made on each call. Element names reach the handlers as qualified names,
		// so a prefixed tag will not match the names tested below.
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

		// Names are matched ignoring case. A second clientPortfolioForm element replaces the model
		// and drops what was read before it.
		if (elementName.equalsIgnoreCase("clientPortfolioForm")) {
			clientPortfolioFormModel = new ClientPortfolioFormModelImpl();
		}

		// Starting a child element also clears any text its parent had gathered so far.
		tmpValue = "";
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.ClientPortfolioFormModelImpl</code>
	 * , Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return ClientPortfolioFormModelImpl.class.getCanonicalName();
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// The field elements assume the root element came first. Before that the model is null and
		// any field end tag throws.
		if (element.equalsIgnoreCase("clientCRMUID")) {
			clientPortfolioFormModel.setClientCRMUID(tmpValue);
		} else if (element.equalsIgnoreCase("infoItem")) {
			
			// The map is created lazily on the first infoItem, so getInfoItems stays null when the
			// form has no items.
			if(clientPortfolioFormModel.getInfoItems() == null){
				Map<String, String> infoItems = new HashMap<String, String>();
				clientPortfolioFormModel.setInfoItems(infoItems);
			}
			// Item is "name;value"; an empty value is kept
			String[] tmpResult = tmpValue.split(";", -1);
			// An item must contain ';'. For "risk;" the value is "". For "a;b;c" the value is "b"
			// and the rest is dropped. Without a ';' index 1 is out of range and parsing stops.
			String infoItemName = tmpResult[0];
			String infoItemValue = tmpResult[1];
			// A repeated item name keeps only the last value.
			clientPortfolioFormModel.getInfoItems().put(infoItemName, infoItemValue);
		}
	
	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// The parser may deliver one text node in several chunks, so the chunks are joined rather
		// than assigned.
		tmpValue = tmpValue + new String(ac, i, j);
	}

}
