package com.ralbera.m2crm.instructions.model;

/**
 * Trade payment component whose state is a single details string.
 */
public interface TradePaymentComponentModel extends InstructionModel {

	/*
	 * get the trade payment xml parser class name
	 */
	String getXmlParserClassName();

	String getDetails();

	void setDetails(String details);
}
