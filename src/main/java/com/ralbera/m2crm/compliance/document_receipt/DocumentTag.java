package com.ralbera.m2crm.compliance.document_receipt;

/**
 * One row of the document tag table: a tag (its id is the library tag type, e.g. 7 for ID info)
 * with its shown name and whether it is ticked, can be ticked (enabled) and can have its value
 * chosen by the user (editable, as for the contact method row).
 */
public class DocumentTag
{
	private String msName;
	/**
	 * Fixed at creation; the table finds tags by it.
	 */
	private int miId;
	/**
	 * A new tag starts unticked, tickable and not editable.
	 */
	private boolean mbSelected = false;
	private boolean mbEnabled = true;
	private boolean mbEditable = false;

	public DocumentTag(String sName, int iId)
	{
		msName = sName;
		miId = iId;
	}

	public String getName()
	{
		return msName;
	}

	/**
	 * Set when the user chooses a contact method, so the row shows the method's name.
	 */
	public void setName(String sName)
	{
		msName = sName;
	}

	public int getId()
	{
		return miId;
	}

	public boolean isSelected()
	{
		return mbSelected;
	}

	public void setSelected(boolean bSelected)
	{
		mbSelected = bSelected;
	}

	public boolean isEnabled()
	{
		return mbEnabled;
	}

	public void setEnabled(boolean bEnabled)
	{
		mbEnabled = bEnabled;
	}

	public boolean isEditable()
	{
		return mbEditable;
	}

	public void setEditable(boolean bEditable)
	{
		mbEditable = bEditable;
	}
}
