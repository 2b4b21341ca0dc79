/*
 * Holds the inputs of one request in a serializable bean that JAXB can bind as a root XML element;
 * nothing here checks or defaults a field beyond Java's zeros and nulls.
 */
package com.ralbera.controller.movements;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FindOffsettingCashRequest implements Serializable {

	private DailyMovementBean[] dailyMovements;
	private int lookBackDays;
	private String userName;
	private int asyncPacketSize;
	
	/**
	 * Returns the stored array itself, not a copy, so a caller's changes to its elements show
	 * through this request.
	 */
	public DailyMovementBean[] getDailyMovements() {
		return dailyMovements;
	}
	public void setDailyMovements(DailyMovementBean[] dailyMovements) {
		this.dailyMovements = dailyMovements;
	}
	public int getLookBackDays() {
		return lookBackDays;
	}
	public void setLookBackDays(int lookBackDays) {
		this.lookBackDays = lookBackDays;
	}
	public int getAsyncPacketSize() {
		return asyncPacketSize;
	}
	public void setAsyncPacketSize(int asyncPacketSize) {
		this.asyncPacketSize = asyncPacketSize;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
