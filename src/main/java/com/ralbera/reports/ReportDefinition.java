package com.ralbera.reports;

import java.io.Serializable;

/**
 * Everything the generic report runner needs to write one report file: the file name prefix and
 * format ("XLS" or PDF), the optional date range as text with its pattern, the titles, the
 * sections with their columns and rows, the JSON layout settings, the footer timestamp and the
 * logo address. All fields start null until set.
 */
public class ReportDefinition implements Serializable
{
	private String fileNamePrefix;
	private String reportFormat;
	/**
	 * Both range bounds are kept as text, written in dateFormatPattern, so a change to the pattern
	 * has to come with bounds written in it.
	 */
	private String fromDate;
	private String toDate;
	private String dateFormatPattern;
	private String title;
	private String subTitle1;
	private String subTitle2;
	/**
	 * The array is stored and returned as given, not copied, so changing its elements after
	 * setSections changes this definition too. Java serialization writes every section along with
	 * it, which needs ReportSection to be serializable.
	 */
	private ReportSection[] sections;
	/**
	 * JSON layout settings, held as unparsed text.
	 */
	private String reportSettings;
	private String reportTimestamp;
	private String reportLogoUrl;

	public String getFileNamePrefix()
	{
		return fileNamePrefix;
	}

	public void setFileNamePrefix(String fileNamePrefix)
	{
		this.fileNamePrefix = fileNamePrefix;
	}

	public String getReportFormat()
	{
		return reportFormat;
	}

	public void setReportFormat(String reportFormat)
	{
		this.reportFormat = reportFormat;
	}

	public String getFromDate()
	{
		return fromDate;
	}

	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	public String getToDate()
	{
		return toDate;
	}

	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	public String getDateFormatPattern()
	{
		return dateFormatPattern;
	}

	public void setDateFormatPattern(String dateFormatPattern)
	{
		this.dateFormatPattern = dateFormatPattern;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSubTitle1()
	{
		return subTitle1;
	}

	public void setSubTitle1(String subTitle1)
	{
		this.subTitle1 = subTitle1;
	}

	public String getSubTitle2()
	{
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2)
	{
		this.subTitle2 = subTitle2;
	}

	public ReportSection[] getSections()
	{
		return sections;
	}

	public void setSections(ReportSection[] sections)
	{
		this.sections = sections;
	}

	public String getReportSettings()
	{
		return reportSettings;
	}

	public void setReportSettings(String reportSettings)
	{
		this.reportSettings = reportSettings;
	}

	public String getReportTimestamp()
	{
		return reportTimestamp;
	}

	public void setReportTimestamp(String reportTimestamp)
	{
		this.reportTimestamp = reportTimestamp;
	}

	public String getReportLogoUrl()
	{
		return reportLogoUrl;
	}

	public void setReportLogoUrl(String reportLogoUrl)
	{
		this.reportLogoUrl = reportLogoUrl;
	}
}
