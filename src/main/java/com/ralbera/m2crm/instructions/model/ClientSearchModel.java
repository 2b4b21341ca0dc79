package com.ralbera.m2crm.instructions.model;

/**
 * Client search component state; the xml and parser class name persist and reload it.
 */
public interface ClientSearchModel extends InstructionModel {
	/**
	 * @return the clientId the client id
	 */
	String getClientId();

	/**
	 * @param clientId
	 *            the client id to set
	 */
	void setClientId(String clientId);

	/**
	 * 
	 * @return the client name
	 */
	String getClientName();

	/**
	 * 
	 * @param name
	 *            the client name to set
	 */
	void setClientName(String name);

	/**
	 * 
	 * @return the search name
	 */
	String getClientSearchName();

	/**
	 * 
	 * @param name
	 *            the search name to set
	 */
	void setClientSearchName(String name);

	/**
	 * @return the clientCRM UID
	 */
	String getClientCRMUID();

	/**
	 * @param clientCRMUID
	 *            the clientCRM UID to set
	 */
	void setClientCRMUID(String clientCRMUID);

	/**
	 * 
	 * @return the xml parser class name for the component
	 */
	String getXmlParserClassName();

	/**
	 * 
	 * @return the xml to be stored for the component state
	 */
	String getXML();

}
