package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.TextBoxModel;

/**
 * Model of the text box component: the free text entered with the instruction; TextBoxXmlParser
 * is named as its parser.
 */
public class TextBoxModelImpl implements TextBoxModel {

	private String text;

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getXmlParserClassName() {
		// The parser is named by a string, so renaming or moving TextBoxXmlParser also needs this
		// text changed; the compiler will not catch it.
		return "com.ralbera.m2crm.instructions.parser.TextBoxXmlParser";
	}

    /**
     * Summary and status are not kept: the getters return null and the setters do nothing.
     */
    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void setSummary(String summary) {

    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {

    }
}
