/*
 * Plain mutable holder filled through setters after the no-argument constructor; the old and new
 * exchange IDs and symbols are stored independently, with no check that they differ.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.CodeChangeGroup;

/**
 * The detail of a code change corporate action: the old exchange and symbol and the new ones.
 */
public class CodeChangeGroupImpl implements CodeChangeGroup
{
	/**
	 * Exchange IDs default to 0 and symbols to empty text until set.
	 */
	private long miOldExchangeM2ID = 0;
	private String msOldSymbol = "";
	private long miNewExchangeM2ID = 0;
	private String msNewSymbol = "";

	public CodeChangeGroupImpl()
	{
	}

	public long getOldExchangeM2ID()
	{
		return miOldExchangeM2ID;
	}

	/**
	 * Stores the value as given, with no range check.
	 */
	public void setOldExchangeM2ID(long iM2ID)
	{
		miOldExchangeM2ID = iM2ID;
	}

	public String getOldSymbol()
	{
		return msOldSymbol;
	}

	public void setOldSymbol(String sOldSymbol)
	{
		msOldSymbol = sOldSymbol;
	}

	public long getNewExchangeM2ID()
	{
		return miNewExchangeM2ID;
	}

	public void setNewExchangeM2ID(long iM2ID)
	{
		miNewExchangeM2ID = iM2ID;
	}

	public String getNewSymbol()
	{
		return msNewSymbol;
	}

	public void setNewSymbol(String sNewSymbol)
	{
		msNewSymbol = sNewSymbol;
	}
}
