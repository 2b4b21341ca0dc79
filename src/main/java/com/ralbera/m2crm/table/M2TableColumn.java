package com.ralbera.m2crm.table;

/**
 * A column a table model shows: its id (which value it holds), its heading, and whether it is
 * shown.
 */
public class M2TableColumn
{
	private final int miId;
	private final String msLabel;
	private final boolean mbVisible;

	/**
	 * All fields are final. To change visibility or label, create a new column.
	 */
	public M2TableColumn(int iId, String sLabel, boolean bVisible)
	{
		miId = iId;
		msLabel = sLabel;
		mbVisible = bVisible;
	}

	public int getId()
	{
		return miId;
	}

	public String getLabel()
	{
		return msLabel;
	}

	public boolean isVisible()
	{
		return mbVisible;
	}
}
