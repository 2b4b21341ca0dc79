/*
 * Builds a month-by-month income grid: symbol and asset name, then twelve month columns starting
 * with the start date's month, then a totals column. Each month header shows the month name and
 * its own year, and is tagged actual or estimate by comparing that column's date with the moment
 * of construction. setReportOverrides and clearReportOverrides change the fonts of the first table
 * grid. Each shifts the header size by one point, so an unpaired call leaves it changed.
 * getReportNotes applies the same forecast-end test as the payment-details table.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class EstimatedIncomeSummaryCalendarReportContent
  extends M2ReportTableContent
{
  /**
   * Sets the first month column and the forecast end used in getReportNotes.
   */
  private final Date startDate;
  
  public EstimatedIncomeSummaryCalendarReportContent(ReportDataProvider newDataProvider, Date startDate)
  {
    super(newDataProvider, true, true);
    
    this.startDate = startDate;
    
    List<M2ReportColumn> lReportColumns = new ArrayList();
    
    M2ReportColumn reportColumn = new M2ReportColumn();
    
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(7.0F).setColumnNameText(new String[] { "Symbol", "Code", "" }).setFontOverride(true));
    
    reportColumn = new M2ReportColumn();
    lReportColumns.add(reportColumn.setAlignment(0).setInitialWidth(14.0F).setColumnNameText(new String[] { "Asset Name", "", "" }).setFontOverride(true));
    
    // The calendar advances one month per loop and keeps the start's day and time. Calendar clamps
    // short months: a start on the 31st lands on the 28th or 29th in February and stays on that
    // day for the later months.
    Calendar colHeaderCal = new GregorianCalendar();
    colHeaderCal.setTime(startDate);
    
    // With no locale given, month names follow the JVM's default format locale.
    SimpleDateFormat monthFormatter = new SimpleDateFormat("MMMM");
    String info = null;
    
    // Taken once. A column is "estimate" only if its date is after this instant, so the current
    // month shows "actual" when its column date already lies before now.
    Calendar currentDate = new GregorianCalendar();
    currentDate.setTime(new Date());
    
    // One column per month, marked as actual or estimate
    for (int i = 0; i < 12; i++)
    {
      String monthName = monthFormatter.format(colHeaderCal.getTime());
      
      info = "actual";
      if (colHeaderCal.after(currentDate)) {
        info = "estimate";
      }
      reportColumn = new M2ReportColumn();
      // Each column shows its own year, so a grid that runs over the
      // year end shows both years.
      lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(6.0F).setColumnNameText(new String[] { monthName, "" + colHeaderCal.get(Calendar.YEAR), info }).setFontOverride(true).setNumericData(true));
      
      colHeaderCal.add(Calendar.MONTH, 1);
    }
    reportColumn = new M2ReportColumn();
    // Index 14 follows the twelve month columns and is marked as the total column.
    lReportColumns.add(reportColumn.setAlignment(2).setInitialWidth(8.0F).setColumnNameText(new String[] { "Totals", "", "" }).setFontOverride(true).setTotal(true).setNumericData(true));
    
    setReportColumns(lReportColumns);
  }
  
  public void setReportOverrides(M2Report report)
  {
    // Only grid 0 is changed: its body cells get a border colour and a 7-point font.
    M2ReportFont bodyFont = report.getTableGrid()[0].getBodyFont();
    bodyFont.setCellBorder(new M2Colour(215, 215, 215));
    bodyFont.setFontSize(7.0F);
    
    M2ReportFont colHeaderFont = report.getTableGrid()[0].getColHeadFont();
    
    // This is a relative change. Each call lowers the header size by one point, so repeated calls
    // without clearReportOverrides keep shrinking it.
    colHeaderFont.setFontSize(colHeaderFont.getFontSize() - 1.0F);
  }
  
  public void clearReportOverrides(M2Report report)
  {
    M2ReportFont bodyFont = report.getTableGrid()[0].getBodyFont();
    // The body font is reset to fixed values (no border, size 8), not to whatever it held before
    // setReportOverrides. The header gets back the point removed earlier.
    bodyFont.setCellBorder(null);
    bodyFont.setFontSize(8.0F);
    
    M2ReportFont colHeaderFont = report.getTableGrid()[0].getColHeadFont();
    
    colHeaderFont.setFontSize(colHeaderFont.getFontSize() + 1.0F);
  }
  
  public int getTableHeaderCellColSpan(int row, int col)
  {
    return 1;
  }
  
  public int getTotalReportRows()
  {
    return dataProvider.getRowCount();
  }
  
  public String getFormattedCellValue(int col)
  {
    return dataProvider.getFormattedCellValue(col);
  }
  
  public boolean hasPageCompleted()
  {
    return false;
  }
  
  public int getCellColSpan(int col)
  {
    return 1;
  }
  
  public List<String> getReportNotes()
  {
    Calendar currentDate = new GregorianCalendar();
    currentDate.setTime(new Date());
    
    Calendar forecastEndDateCal = new GregorianCalendar();
    forecastEndDateCal.setTime(this.startDate);
    
    forecastEndDateCal.add(Calendar.MONTH, 12);
    
    // Step back to the last day of the previous month
    forecastEndDateCal.set(Calendar.DAY_OF_MONTH, 1);
    forecastEndDateCal.add(Calendar.DAY_OF_MONTH, -1);
    // The note is returned only while the last day of the twelve-month period is after now.
    // Otherwise the method returns null.
    if (forecastEndDateCal.after(currentDate))
    {
      List<String> notesList = new ArrayList();
      notesList.add("The columns marked as 'Estimate' contain income amounts estimated based on the income announced by the company in the same period 12 months earlier and assume the same portfolio quantities as held at present.");
      return notesList;
    }
    return null;
  }
}
