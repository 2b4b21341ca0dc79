package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.InstructionModel;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the instruction component XML parsers. Each parser is made by class name with the
 * component's XML string, parses it as a SAX handler and hands back the instruction model it
 * built.
 */
public abstract class XmlSaxHandler extends DefaultHandler {

	/**
	 * The instruction model read from the XML, or null when the XML held none.
	 */
	public abstract InstructionModel getModel();

	/**
	 * Canonical name of the instruction model implementation class this parser builds.
	 */
	public abstract String getModelClassName();
}
