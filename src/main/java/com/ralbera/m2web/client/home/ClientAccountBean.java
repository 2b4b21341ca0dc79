/*
 * JAXB root element describing a client account by short name, name, an m2id and an array of
 * currency DataBeans, with a natural order on the short name alone.
 */
package com.ralbera.m2web.client.home;

import com.ralbera.m2web.client.DataBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ClientAccountBean implements Serializable, Comparable<ClientAccountBean>
{
	private String shortName;
	private String name;
	private String m2id;
	private DataBean[] currencies;
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getM2id() {
		return m2id;
	}
	public void setM2id(String m2id) {
		this.m2id = m2id;
	}
	public DataBean[] getCurrencies() {
		return currencies;
	}
	public void setCurrencies(DataBean[] currencies) {
		this.currencies = currencies;
	}
	/**
	 * Case-sensitive String order on shortName, which must be non-null on both beans. Two accounts
	 * with equal short names compare as 0 whatever their other fields hold.
	 */
	@Override
	public int compareTo(ClientAccountBean o) {
		return this.shortName.compareTo(o.shortName);
	}
	
	
}
