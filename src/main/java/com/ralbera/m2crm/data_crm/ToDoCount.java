package com.ralbera.m2crm.data_crm;

/**
 * The to-do counts shown on the main window's badges: urgent and soon to-dos, and payments
 * awaiting the user (only sent for users with the payments privilege).
 */
public class ToDoCount
{
	/**
	 * The counts start at 0, so a count that is never sent, such as payments for users without the
	 * privilege, reads as 0. The setters accept any int, including negatives.
	 */
	private int miUrgentCount = 0;
	private int miSoonCount = 0;
	private int miPaymentCount = 0;

	public ToDoCount()
	{
	}

	public int getUrgentCount()
	{
		return miUrgentCount;
	}

	public void setUrgentCount(int iUrgentCount)
	{
		miUrgentCount = iUrgentCount;
	}

	public int getSoonCount()
	{
		return miSoonCount;
	}

	public void setSoonCount(int iSoonCount)
	{
		miSoonCount = iSoonCount;
	}

	public int getPaymentCount()
	{
		return miPaymentCount;
	}

	public void setPaymentCount(int iPaymentCount)
	{
		miPaymentCount = iPaymentCount;
	}
}
