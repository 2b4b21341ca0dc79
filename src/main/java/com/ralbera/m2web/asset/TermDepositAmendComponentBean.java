/*
 * Pairs the term deposit event component from before an amend with the one from after it. It
 * implements the same empty PrivateAssetEventComponent interface as a single component, so an
 * amend can be passed wherever one event component is expected.
 */
package com.ralbera.m2web.asset;

/**
 * Represents a summary of Term Deposit amend event.
 * It's a combination of {@link TermDepositEventComponentBean} for previous and new position.
 */

public class TermDepositAmendComponentBean implements PrivateAssetEventComponent
{
	private TermDepositEventComponentBean previousEventComponent;
	
	private TermDepositEventComponentBean newEventComponent;
	
	public TermDepositAmendComponentBean()
	{
		
	}
	
	/**
	 * Stores both references as given without null checks; the no-argument form leaves both null.
	 */
	public TermDepositAmendComponentBean(TermDepositEventComponentBean previousEventComponent, TermDepositEventComponentBean newEventComponent)
	{
		this.previousEventComponent = previousEventComponent;
		this.newEventComponent = newEventComponent;
	}
	
	public TermDepositEventComponentBean getPreviousEventComponent()
	{
		return previousEventComponent;
	}


	public void setPreviousEventComponent(TermDepositEventComponentBean previousEventComponent)
	{
		this.previousEventComponent = previousEventComponent;
	}


	public TermDepositEventComponentBean getNewEventComponent()
	{
		return newEventComponent;
	}


	public void setNewEventComponent(TermDepositEventComponentBean newEventComponent)
	{
		this.newEventComponent = newEventComponent;
	}

	
}
