package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.RegisteredPayeeTaskModel;
import com.ralbera.m2crm.instructions.model.impl.RegisteredPayeeTaskModelImpl;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>RegisteredPayeeTaskModel</code>
 * implementation.
 */
public class RegisteredPayeeXmlParser extends XmlSaxHandler {

	/**
	 * Null until a registeredPayee element is parsed, including for empty input.
	 */
	private RegisteredPayeeTaskModel model = null;
	/**
	 * Holds the text of the current leaf element. Each start tag clears it.
	 */
	String tmpValue;
	String xmlData;

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public RegisteredPayeeXmlParser(String xmlData) throws Exception {
		this.xmlData = xmlData;

		// Null or empty data skips parsing. Parse errors are thrown from the constructor.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>RegisteredPayeeTaskModel</code>.
	 */
	public InstructionModel getModel() {
		return model;
	}

	/**
	 * This protected method start parsing the XML data.
	 */
	protected void parseXML() throws Exception {

		// This method is not final and is called from the constructor, so an override runs before
		// the subclass's own fields are initialised.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		parser.parse(new InputSource(new StringReader(xmlData)), this);
	}

	/**
	 * This instance method handles the tags beginning ex &ltNODE_NAME attr1=""
	 * attr2=""&gt.
	 */
	public void startElement(String uri, String localName, String elementName,
			Attributes attributes) throws SAXException {

		// Matching ignores case. A second registeredPayee element discards fields read earlier.
		if (elementName.equalsIgnoreCase("registeredPayee")) {
			model = new RegisteredPayeeTaskModelImpl();
		}

		tmpValue = "";
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.RegisteredPayeeTaskModelImpl</code>
	 * , Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return RegisteredPayeeTaskModelImpl.class.getCanonicalName();
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// Every field requires the registeredPayee root first, since the model is null until then.
		if (element.equalsIgnoreCase("payeeName")) {
			model.setPayeeName(tmpValue);
		} else if (element.equalsIgnoreCase("payeeBankname")) {
			model.setPayeeBankname(tmpValue);
		} else if (element.equalsIgnoreCase("bsb")) {
			model.setBsb(tmpValue);
		} else if (element.equalsIgnoreCase("accountNumber")) {
			model.setAccountNumber(tmpValue);
		} else if (element.equalsIgnoreCase("payeeTypeIndicator")) {
			// The indicator is stored as raw text, with no check against allowed values.
			model.setPayeeTypeIndicator(tmpValue);
		} else if (element.equalsIgnoreCase("reference")) {
			model.setReference(tmpValue);
		} else if (element.equalsIgnoreCase("actionType")) {
			model.setActionType(tmpValue);
		} else if (element.equalsIgnoreCase("registeredPayeeId")) {
			// The id is kept as a string, so no numeric parsing can fail here.
			model.setRegisteredPayeeId(tmpValue);
		}
	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// Appends each chunk, because SAX may split one text node.
		tmpValue = tmpValue + new String(ac, i, j);
	}

}
