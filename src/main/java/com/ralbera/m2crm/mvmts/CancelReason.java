/*
 * Mutable holder pairing a cancel-permission flag with its reason, defaulting to not allowed.
 */
package com.ralbera.m2crm.mvmts;

public class CancelReason
{
	public boolean bCanCancel;
	public String sCancelReason;
	public CancelReason()
	{
		bCanCancel = false;
		sCancelReason = "";
	}
}
