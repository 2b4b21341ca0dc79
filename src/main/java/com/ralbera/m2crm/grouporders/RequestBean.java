/*
 * Carries a single token string, set through the constructor or setToken; it stays null until one
 * is given.
 */
package com.ralbera.m2crm.grouporders;

public class RequestBean 
{
	private String msToken = null;

	
	public RequestBean() {}
	
	public RequestBean(String sToken)
	{
		this.msToken = sToken;
	}
	
	public void setToken(String sToken)
	{
		this.msToken = sToken;
	}
	
	public String getToken()
	{
		return this.msToken;
	}
}
