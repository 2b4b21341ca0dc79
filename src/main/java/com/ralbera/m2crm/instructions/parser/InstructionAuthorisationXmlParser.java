package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PaymentSummaryModel;
import com.ralbera.m2crm.instructions.model.impl.PaymentSummaryModelImpl;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>PaymentSummaryModel</code> implementation.
 */
public class InstructionAuthorisationXmlParser extends XmlSaxHandler {

	/**
	 * Created only by the auth element. Without it getModel returns null.
	 */
	private PaymentSummaryModel paymentSummaryModel = null;
	/**
	 * Holds only the current leaf text, because each start tag clears it.
	 */
	String tmpValue;
	String xmlData;

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public InstructionAuthorisationXmlParser(String xmlData) throws Exception {
		this.xmlData = xmlData;

		// Empty or null data leaves the model unset. Any parse failure propagates from the
		// constructor.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>PaymentSummaryModel</code>.
	 */
	public InstructionModel getModel() {
		return paymentSummaryModel;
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

		// Matching ignores case. Each auth element replaces the model built so far.
		if (elementName.equalsIgnoreCase("auth")) {
			paymentSummaryModel = new PaymentSummaryModelImpl();
		}

		tmpValue = "";
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.PaymentSummaryModelImpl</code>
	 * , Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return PaymentSummaryModelImpl.class.getCanonicalName();
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// The auth element must come before these fields, since the model is null until then.
		if (element.equalsIgnoreCase("execUser")) {
			// execUser must be a whole decimal number within long range. "42" gives 42, while ""
			// or " 42" throws NumberFormatException, which is not a SAXException.
			paymentSummaryModel.setExecUser(Long.parseLong(tmpValue));
		} else if (element.equalsIgnoreCase("execName")) {
			paymentSummaryModel.setExecName(tmpValue);
		}  else if (element.equalsIgnoreCase("timestamp")) {
			// The timestamp is stored as the raw text, with no parsing or validation.
			paymentSummaryModel.setTimestamp(tmpValue);
		}
	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// Chunks of one text node are concatenated, because SAX may split them.
		tmpValue = tmpValue + new String(ac, i, j);
	}

}
