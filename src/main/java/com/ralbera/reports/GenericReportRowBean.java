/*
 * Holds one report row as a type code, an optional header name and an array of cell strings, with
 * getCell giving indexed access that fails with a descriptive message when the index runs past the
 * array's end.
 */
package com.ralbera.reports;

import java.io.Serializable;

public class GenericReportRowBean implements Serializable
{
	private int rowType;
	private String[] cellData;
	private String headerName;
	public String getCell(int index)
	{
		// An index equal to the array length, e.g. 3 on three cells, throws here with "3/3" in the
		// message; a negative index is not caught here and falls through to the array access.
		if (index >= cellData.length)
		{
			throw new RuntimeException("Error: report row does not contain enough cells. Index out of bounds:"
				+ index + "/" + cellData.length);
		}
		return cellData[index];
	}
	
	public String[] getCellData()
	{
		return cellData;
	}
	public void setCellData(String[] cellData)
	{
		this.cellData = cellData;
	}
	public int getRowType()
	{
		return rowType;
	}
	public void setRowType(int rowType)
	{
		this.rowType = rowType;
	}
	public String getHeaderName()
	{
		return headerName;
	}
	public void setHeaderName(String headerName)
	{
		this.headerName = headerName;
	}
}
