package com.ralbera.m2crm.instructions.model;

/**
 * Free text component with its parser class name.
 */
public interface TextBoxModel extends InstructionModel {

	/**
	 * @return the textBoxText
	 */
	String getText();

	/**
	 * @param textBoxText
	 *            the textBoxText to set
	 */
	void setText(String textBoxText);

	/**
	 * 
	 * @return the xml parser class name for the component
	 */
	String getXmlParserClassName();

}
