package com.ralbera.controller.mapping.domain.dto;

import com.ralbera.m2web.client.DataBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represent a data bean that contains the ClientInfo data along with
 * an array of client account data for a single client.
 *
 */
@XmlRootElement
public class ClientAccountBean extends ClientInfoBean implements Serializable{
	
	/**
	 * Both arrays may be null until set; callers must check before iterating.
	 */
	private ControllerOwnerAccountBean[] accounts;
	private DataBean[] currencies;
	
	public ControllerOwnerAccountBean[] getAccounts() {
		return accounts;
	}
	public void setAccounts(ControllerOwnerAccountBean[] accounts) {
		this.accounts = accounts;
	}
	public DataBean[] getCurrencies() {
		return currencies;
	}
	public void setCurrencies(DataBean[] currencies) {
		this.currencies = currencies;
	}
		
}
