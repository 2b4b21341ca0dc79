/*
 * Describes one column of the movement entry grid: its header name, whether it is shown, and
 * whether it is editable. It also holds flags that mark it as a category or category amount
 * column, and the index of the category it holds. Editability is decided per row in isEditable,
 * which checks that row's detail data.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data.MovementData;

public class MovementColumn
{
	
	public MovementColumn(String sName, boolean bVisible, boolean bIsEditable)
	{
		msName = sName;
		mbVisible = bVisible;
		mbIsEditable = bIsEditable;
	}
	
	private String msName = "";
	public String getName()
	{
		return msName;
	}
	public void setName(String sName)
	{
		msName = sName;
	}
	
	private boolean mbVisible = false;
	public boolean isVisible()
	{
		return mbVisible;
	}
	public void setVisible(boolean bVisible)
	{
		mbVisible = bVisible;
	}
	
	private boolean mbIsEditable = false;
	/**
	 * A row with no detail data is never editable. A column with a category index of 0 or more is
	 * locked when the row's detail cannot have categories; for example, index 2 on such a row
	 * returns false even if the column was built editable. Otherwise the constructor's flag
	 * decides.
	 */
	public boolean isEditable(MovementData oItem)
	{
		if (oItem.getDetailData() == null)
			return false;

		{
			// categories are not editable when they don't have effect
			if (miCategoryIndex>=0)
				if (!oItem.getDetailData().canHaveCategories())
					return false;
		}

		return mbIsEditable;
	}
	
	private boolean mbIsCategoryColumn = false;
	public boolean isCategoryColumn()
	{
		return mbIsCategoryColumn;
	}
	public void setIsCategoryColumn(boolean bValue)
	{
		mbIsCategoryColumn = bValue;
	}

	private boolean mbIsCategoryAmountColumn = false;
	public boolean isCategoryAmountColumn()
	{
		return mbIsCategoryAmountColumn;
	}
	public void setIsCategoryAmountColumn(boolean bValue)
	{
		mbIsCategoryAmountColumn = bValue;
	}


	/**
	 * -1 means the column holds no category; isEditable treats any value of 0 or more as a
	 * category column.
	 */
	private int miCategoryIndex = -1;
	public int getCategoryIndex()
	{
		return miCategoryIndex;
	}
	public void setCategoryIndex(int iIndex)
	{
		miCategoryIndex = iIndex;
	}
}
