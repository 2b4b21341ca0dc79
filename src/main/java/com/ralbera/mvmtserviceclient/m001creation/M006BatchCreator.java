package com.ralbera.mvmtserviceclient.m001creation;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class is used to build up a batch of M006 messages together - by passing
 * in a list of M006 messages.
 * 
 * 
 */
public class M006BatchCreator {

	private Document moXMLDocument;
	private Element moRootNode;
	private static XMLOutputter moOutputter;

	private static DateFormat moFormat = null;
	private static NumberFormat moNbrFormat = new DecimalFormat("#.####");

	//Define the Document Builders
	private static SAXBuilder moSaxBuilder = null;

	/**
	 * Create the Builders and Outputters
	 */
	static {
			moSaxBuilder = new SAXBuilder(false);
			//Do not resolve external entities in the supplied XML
			moSaxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			moSaxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			moOutputter = new XMLOutputter();
			// The SimpleDateFormat and the NumberFormat (which rounds to at most four decimals,
			// for example 1.234567 to "1.2346") are shared and not thread safe. getDocument is
			// synchronized so that the shared builder is used by one thread at a time.
			moFormat = new SimpleDateFormat("yyyy-MM-dd");
		}

	/**
	 * Create the batch document with its root node and schema declarations
	 */
	public M006BatchCreator() {

		//Create the root element for the document
		moXMLDocument = new Document();
		// The root is in the m2 namespace, and the schema location is bound to the xsi prefix that
		// is declared before the attribute is set.
		moRootNode = new Element("M006", "m2", "http://www.ralbera.com");

		Namespace oXSINS = Namespace.getNamespace("xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		moRootNode.addNamespaceDeclaration(oXSINS);

		moRootNode.setAttribute("schemaLocation", "http://www.ralbera.com"
				+ " http://www.ralbera.com/schemas/M2RequestSchema.xsd", oXSINS);

		//Set the root element for the document
		moXMLDocument = new Document(moRootNode);
	}

	/**
	 * Useful utility method for getting a DOM doc for a string of XML
	 * 
	 * @param sXML
	 * @return the document
	 * @throws IllegalArgumentException if the XML could not be parsed
	 */
	private static synchronized Document getDocument(String sXML) {

		// Parse failures are reported with the underlying cause attached.
		Document oDocument = null;

		try {
			StringReader oReader = new StringReader(sXML);
			oDocument = moSaxBuilder.build(oReader);
		} catch (IOException iE) {
			throw new IllegalArgumentException("Could not read the supplied XML", iE);
		} catch (JDOMException jE) {
			throw new IllegalArgumentException("Could not parse the supplied XML", jE);
		}

		return oDocument;
	}

	/**
	 * Add the supplied string to the batch
	 * 
	 * @param sXML
	 */
	public void addToBatch(String sXML) {

		// If sXML cannot be parsed, getDocument throws IllegalArgumentException with the cause.
		Document oXMLDoc = getDocument(sXML);

		/* Get the root node for the XML */
		Element oRootNode = oXMLDoc.getRootElement();
		// The new element takes only the local name, without namespace or attributes, of the
		// parsed root.
		Element oNewRoot = new Element(oRootNode.getName());

		/* Move the children over to a new element with this name */
		List oChildren = oRootNode.getChildren();

		// getChildren is a live list, so each removal shrinks it and the loop ends once the list
		// is empty. Removing from the old parent first is needed because an element cannot be
		// added while it still has a parent.
		while (oChildren.size() > 0) {
			Element oChild = (Element) oChildren.get(0);
			if (oRootNode.removeContent(oChild))
				oNewRoot.addContent(oChild);
		}
		//Add the root in the document
		moRootNode.addContent(oNewRoot);
	}

	/**
	 * Output the batch document as an XML string
	 * 
	 * @return
	 */
	public String getXML() {
		// The document is set in the constructor, so the empty-string branch is not reached in
		// normal use.
		if (moXMLDocument != null) {
			return moOutputter.outputString(moXMLDocument);
		} else
			return "";
	}

	/**
	 * Output the current batch to the specified output file
	 * 
	 * @param sFilename
	 * @throws IOException
	 */
	public void output(String sFilename) throws IOException {
		writeToFile(sFilename, getXML());
	}

	/**
	 * 
	 * @param sFilename
	 * @param sContents
	 * @throws IOException
	 */
	private static void writeToFile(String sFilename, String sContents)
			throws IOException {

		// The file is created or truncated even when the contents are empty. The writer is not
		// closed if a write fails.
		FileWriter oXMLWriter = new FileWriter(sFilename);
		BufferedWriter oBufferedXMLWriter = new BufferedWriter(oXMLWriter);
		if (sContents != null && sContents.length() > 0) {
			oBufferedXMLWriter.write(sContents);
			oBufferedXMLWriter.flush();
		}
		oBufferedXMLWriter.close();
	}
}
