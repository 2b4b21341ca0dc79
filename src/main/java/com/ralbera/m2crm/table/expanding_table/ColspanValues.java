package com.ralbera.m2crm.table.expanding_table;

/**
 * The TableCellRenderer interface only passes the Row and Column index,
 * which is no problem if all of the columns being rendered relate to 
 * the same object. But where there is an AbstractTableModel that
 * holds heterogeneous data, it is not possible to know what kind of
 * object is being processed until you look up the value by Row and 
 * Column within the TableModel.
 * 
 * In this data model, this class will provide a means to return
 * several pieces of information about the cell currently being 
 * renderered.
 */
public class ColspanValues
{
	/**
	 * Cell being rendered, along with the range of columns it spans.
	 */
	private int miRow = 0;
	public int getRow()
	{
		return miRow;
	}
	
	private int miColumn = 0;
	public int getColumn()
	{
		return miColumn;
	}
	/**
	 * Only sets the cell; the span must be set separately with setColspanColumnValues.
	 */
	public void setCell(int iRow, int iColumn)
	{
		miRow = iRow;
		miColumn = iColumn;
	}
	
	private int miStartColumn = 0;
	public int getStartColumn()
	{
		return miStartColumn;
	}
	
	private int miEndColumn = 0;
	public int getEndColumn()
	{
		return miEndColumn;
	}
	public void setColspanColumnValues(int iStartColumn, int iEndColumn)
	{
		miStartColumn = iStartColumn;
		miEndColumn = iEndColumn;
	}
	
	/**
	 * A span whose start equals its end is not a colspan, so this returns false for every column.
	 */
	public boolean columnIsCoveredByColspan(int iColumn)
	{
		return ((miStartColumn != miEndColumn) && 
				(iColumn >= miStartColumn) && 
				(iColumn <= miEndColumn));
	}
	
	
	public String toString()
	{
		return "ColspanValues: " + miRow + "," + miColumn + " --> " + miStartColumn + "," + miEndColumn;
	}
}
