package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.MultiDocReceiptComponentModel;
import com.ralbera.m2crm.instructions.model.impl.MultiDocReceiptComponentModelImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>MultiDocReceiptComponentModel</code> implementation.
 */
public class MultiDocReceiptComponentXmlParser extends XmlSaxHandler {

	/**
	 * Null until a multiDocReceipt element appears, including for empty input.
	 */
	private MultiDocReceiptComponentModel model = null;
	String tmpValue;
	String xmlData;

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public MultiDocReceiptComponentXmlParser(String xmlData) throws Exception {
		this.xmlData = xmlData;

		// Parsing happens only for non-empty data. Errors are thrown from the constructor.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>MultiDocReceiptComponentModel</code>.
	 */
	public InstructionModel getModel() {
		return model;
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

		// Matching ignores case. A later multiDocReceipt element replaces the earlier model.
		if (elementName.equalsIgnoreCase("multiDocReceipt")) {
			model = new MultiDocReceiptComponentModelImpl();
		}

		tmpValue = "";
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.MultiDocReceiptComponentModelImpl</code>
	 * , Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return MultiDocReceiptComponentModelImpl.class.getCanonicalName();
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// The root element must come first, or the model is null when the ids are set.
		if (element.equalsIgnoreCase("libraryObjectIds")) {
				
			// Blank or whitespace-only content leaves the ids unset (null) rather than setting an
			// empty list.
			if(!tmpValue.trim().isEmpty()){
				// Ids are separated by ';' after the whole value is trimmed. "12;34;" gives [12,
				// 34], because trailing empty parts are dropped. "12;;34" or "12; 34" throws
				// NumberFormatException, since each part is parsed untrimmed.
				String[] libraryObjIdsTmp = tmpValue.trim().split(";");
				List<Long> libObjectIds = new ArrayList<Long>();
				for(String libObjId:libraryObjIdsTmp){
					libObjectIds.add(Long.parseLong(libObjId));
				}
				model.setLibraryObjectIds(libObjectIds);
			}						
		}

	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// Appends each text chunk, as one node may arrive in pieces.
		tmpValue = tmpValue + new String(ac, i, j);
	}

}
