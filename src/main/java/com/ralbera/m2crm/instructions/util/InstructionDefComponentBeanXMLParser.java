/*
 * Reads a config XML string with SAX into a list of InstructionComponentParam name/value pairs,
 * and does the parsing once, inside the constructor. The object is both the SAX handler and the
 * holder of the result. startElement creates the list on a config tag and a new param on each
 * param tag, characters buffers text, and endElement stores the buffered text as that param's
 * value. getComponentConfigParams returns null for null or empty input, because no parse takes
 * place. Parse failures are logged and reported through the CRM frame's handleError instead of
 * being thrown.
 */
package com.ralbera.m2crm.instructions.util;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.InstructionComponentParam;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class is used to parse XML data found in InstructionDefComponentBean
 * XML_DATA.
 *
 */

public class InstructionDefComponentBeanXMLParser extends DefaultHandler {

	private static final Logger logger = Logger
			.getLogger(InstructionDefComponentBeanXMLParser.class);

	// these represent the elements in the xml for this component.
	private static final String CONFIG_ELEMENT = "config";
	private static final String PARAM_ELEMENT = "param";

	/**
	 * A new list is created on each config start tag, so a second config element would replace the
	 * first list. A param that comes before any config finds no list to join.
	 */
	private List<InstructionComponentParam> componentConfigParams;

	private InstructionComponentParam currentComponentConfig;

	/**
	 * Holds the text of the element that is currently open. It is null between an end tag and the
	 * next start tag.
	 */
	StringBuilder tmpValue;

	String xmlData;

	public InstructionDefComponentBeanXMLParser(String xmlData) {
		this.xmlData = xmlData;
		if ((this.xmlData != null) && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	public List<InstructionComponentParam> getComponentConfigParams() {
		return componentConfigParams;
	}

	private void parseXML() {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(new StringReader(xmlData)), this);
		} catch (Exception e) {
			// Logs the error with its stack trace and shows the user a general message. The list
			// keeps whatever was built before the failure, or stays null.
			logger.error(e.getMessage(),e);
			CRMControl
					.getCRMFrame()
					.handleError(
							"An unexpected error occurred while parsing InstructionDefComponentBean XML data.");
		}

	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each start tag restarts the buffer, so only text that follows the latest start tag is
		// kept.
		tmpValue = new StringBuilder();
		if (qName.equalsIgnoreCase(CONFIG_ELEMENT)) {
			componentConfigParams = new ArrayList<InstructionComponentParam>();
		}
		if (qName.equalsIgnoreCase(PARAM_ELEMENT)) {
			// create a new component config param and add it to the list
			currentComponentConfig = new InstructionComponentParam();
			componentConfigParams.add(currentComponentConfig);
			// initialize the param object
			String value = attributes.getValue("name");
			currentComponentConfig.setName(value);
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals(PARAM_ELEMENT)) {
			// The value is all the text between the param's tags, for example 59851050 for
			// acct-m2id in the first sample below.
			currentComponentConfig.setValue(tmpValue.toString());
		}
		tmpValue = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// text between a closing tag and the next element is ignored
		if (tmpValue != null) {
			// A SAX parser may deliver one text node in several pieces, so each chunk is appended
			// rather than assigned.
			tmpValue.append(new String(ch, start, length));
		}
	}

	/**
	 * Parses two sample configs and prints each pair. The first gives acct-m2id=59851050, ccy=AUD
	 * and validateBalance=no. The second shows that a repeated name such as payMeth stays as
	 * separate entries, in document order.
	 */
	public static void main(String[] args) {

		StringBuilder xml1 = new StringBuilder();
		xml1.append("<config>");
		xml1.append("<param name=\"acct-m2id\">59851050</param>");
		xml1.append("<param name=\"ccy\">AUD</param>");
		xml1.append("<param name=\"validateBalance\">no</param>");
		xml1.append("</config>");

		StringBuilder xml2 = new StringBuilder();
		xml2.append("<config>");
		xml2.append("<param name=\"payMeth\">AU-BSB</param>");
		xml2.append("<param name=\"payMeth\">AU-BPAY</param>");
		xml2.append("</config>");

		InstructionDefComponentBeanXMLParser handler = new InstructionDefComponentBeanXMLParser(
				xml1.toString());

		for (InstructionComponentParam param : handler
				.getComponentConfigParams()) {
			System.out.println("Name: " + param.getName() + " | Value: "
					+ param.getValue());
		}

		handler = new InstructionDefComponentBeanXMLParser(xml2.toString());

		for (InstructionComponentParam param : handler
				.getComponentConfigParams()) {
			System.out.println("Name: " + param.getName() + " | Value: "
					+ param.getValue());
		}

	}

}
