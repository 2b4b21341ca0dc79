package com.ralbera.m2crm.instructions.model;

import java.util.Map;

/**
 * Client portfolio form state: client id, parser class name and account info map.
 */
public interface ClientPortfolioFormModel extends InstructionModel {
	/**
	 * 
	 * @return the id of the client
	 */
	String getClientCRMUID();

	/**
	 * 
	 * @param clientCRMUID
	 *            the id of the client
	 */
	void setClientCRMUID(String clientCRMUID);

	/*
	 * get the portfolio xml parser class name
	 */
	String getXmlParserClassName();

	/**
	 * 
	 * @return the details common to accounts
	 */
	Map<String, String> getInfoItems();

	/**
	 * The map holds details common to all accounts of the client.
	 */
	void setInfoItems(Map<String, String> infoItems);

}
