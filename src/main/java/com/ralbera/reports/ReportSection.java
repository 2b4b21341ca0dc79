/*
 * Groups what one section of a report needs: sub-header texts for the left, centre and right of
 * the page, a landscape flag, the column definitions, the row data and three column-span counts.
 * The arrays are stored and returned by reference, so changes made to them after setCols or
 * setReportData show up in this section. The spans start at 5, 2 and 5 and keep those values
 * unless a setter replaces them.
 */
package com.ralbera.reports;

import java.io.Serializable;

public class ReportSection implements Serializable
{
	private String pageSubHeaderTextLeft;
	private String pageSubHeaderTextRight;
	private String pageSubHeaderTextCenter;
	private boolean landscape;
	/**
	 * Assigned directly by the setters with no copy and no null check, so callers share these
	 * arrays with the section.
	 */
	private ReportColumnBean[] cols;
	private GenericReportRowBean[] reportData;

	/**
	 * Defaults apply when no setter is called; no setter checks the span against the number of
	 * columns.
	 */
	private int subHeaderColSpan = 5;
	private int subTotalColSpan = 2;
	private int groupHeaderColSpan = 5;
	

	public String getPageSubHeaderTextLeft()
	{
		return pageSubHeaderTextLeft;
	}

	public void setPageSubHeaderTextLeft(String pageSubHeaderTextLeft)
	{
		this.pageSubHeaderTextLeft = pageSubHeaderTextLeft;
	}

	public String getPageSubHeaderTextRight()
	{
		return pageSubHeaderTextRight;
	}

	public void setPageSubHeaderTextRight(String pageSubHeaderTextRight)
	{
		this.pageSubHeaderTextRight = pageSubHeaderTextRight;
	}

	public boolean isLandscape()
	{
		return landscape;
	}

	public void setLandscape(boolean landscape)
	{
		this.landscape = landscape;
	}

	public ReportColumnBean[] getCols()
	{
		return cols;
	}

	public void setCols(ReportColumnBean[] cols)
	{
		this.cols = cols;
	}

	public GenericReportRowBean[] getReportData()
	{
		return reportData;
	}

	public void setReportData(GenericReportRowBean[] reportData)
	{
		this.reportData = reportData;
	}

	public String getPageSubHeaderTextCenter()
	{
		return pageSubHeaderTextCenter;
	}

	public void setPageSubHeaderTextCenter(String pageSubHeaderTextCenter)
	{
		this.pageSubHeaderTextCenter = pageSubHeaderTextCenter;
	}

	public int getSubHeaderColSpan()
	{
		return subHeaderColSpan;
	}

	public void setSubHeaderColSpan(int subHeaderColSpan)
	{
		this.subHeaderColSpan = subHeaderColSpan;
	}

	public int getSubTotalColSpan()
	{
		return subTotalColSpan;
	}

	public void setSubTotalColSpan(int subTotalColSpan)
	{
		this.subTotalColSpan = subTotalColSpan;
	}

	public int getGroupHeaderColSpan()
	{
		return groupHeaderColSpan;
	}

	public void setGroupHeaderColSpan(int groupHeaderColSpan)
	{
		this.groupHeaderColSpan = groupHeaderColSpan;
	}

}
