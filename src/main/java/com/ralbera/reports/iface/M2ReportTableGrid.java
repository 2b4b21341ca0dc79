package com.ralbera.reports.iface;

import java.io.Serializable;

/** The grid defines in a hierarchical manner the font elements that are defined for a table.
 */
public class M2ReportTableGrid implements Serializable
{
	private String tableName;
	private M2ReportFont colHeadFont;
	private M2ReportFont bodyFont;
	/**
	 * These arrays may be null, and a new array replaces the old one rather than merging with it.
	 */
	private M2ReportFont[] subHeadFonts;
	private M2ReportFont[] subTotalFonts;
	private M2ReportFont[] tableTotalFonts;

	/**
	 * Returns the name we associate with this table.
	 * @return Returns the tableName.
	 */
	public String getTableName()
	{
		return tableName;
	}
	/**
	 * Sets the name we associate with this table.
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	/**
	 * @return Returns the colHeadFont.
	 */
	public M2ReportFont getColHeadFont()
	{
		return colHeadFont;
	}
	/**
	 * @param colHeadFont The colHeadFont to set.
	 */
	public void setColHeadFont(M2ReportFont colHeadFont)
	{
		this.colHeadFont = colHeadFont;
	}
	/**
	 * @return Returns the subHeadFonts.
	 */
	public M2ReportFont[] getSubHeadFonts()
	{
		return subHeadFonts;
	}
	/**
	 * @param subHeadFonts The subHeadFonts to set.
	 */
	public void setSubHeadFonts(M2ReportFont[] subHeadFonts)
	{
		this.subHeadFonts = subHeadFonts;
	}
	/**
	 * @return Returns the subTotalFonts.
	 */
	public M2ReportFont[] getSubTotalFonts()
	{
		return subTotalFonts;
	}
	/**
	 * @param subTotalFonts The subTotalFonts to set.
	 */
	public void setSubTotalFonts(M2ReportFont[] subTotalFonts)
	{
		this.subTotalFonts = subTotalFonts;
	}
	/**
	 * @return Returns the tableTotalFonts.
	 */
	public M2ReportFont[] getTableTotalFonts()
	{
		return tableTotalFonts;
	}
	/**
	 * @param tableTotalFonts The tableTotalFonts to set.
	 */
	public void setTableTotalFonts(M2ReportFont[] tableTotalFonts)
	{
		this.tableTotalFonts = tableTotalFonts;
	}
	/**
	 * @return Returns the bodyFont.
	 */
	public M2ReportFont getBodyFont()
	{
		return bodyFont;
	}

	/**
	 * @param bodyFont The bodyFont to set.
	 */
	public void setBodyFont(M2ReportFont bodyFont)
	{
		this.bodyFont = bodyFont;
	}

}
