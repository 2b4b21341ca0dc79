/*
 * Drives a report's date filter: a combo box of five named ranges and two text fields holding the
 * range's start and end. getFilterDates builds label, from-date, to-date triples,
 * initDateRangeSelect loads the labels and picks the default, and actionPerformed copies the
 * chosen triple's dates into the fields and allows editing only for the specified range.
 */
package com.ralbera.m2crm;

import com.ralbera.m2crm.util.DateUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ReportDateRangeSelector implements ActionListener {

  private JComboBox moDateRangeCombo = new JComboBox();
  private JButton moFromDateButton = null;
  private JButton moToDateButton = null;
  
  private JTextField moFromDateEdit = new JTextField();
  private JTextField moToDateEdit = new JTextField();
  private int miFinYearStartMonth = 1;         
  
  public final String ALL;
  public final String LAST_CALENDAR_MONTH;
  public final String LAST_QUARTER;
  public final String YEAR_TO_DATE;
  public final String SPECIFIED_DATE_RANGE;
  
  /**
   * Rejects a financial-year start month outside 1 to 12 before touching any component. The label
   * constants are assigned before initDateRangeSelect because getFilterDates stores them in the
   * list and actionPerformed compares against them.
   */
  public ReportDateRangeSelector(int iFinYearStartMonth, JComboBox oDateRangeCombo, JTextField oFromDateEdit, JTextField oToDateEdit, JButton oFromDateButton, JButton oToDateButton) throws Exception {
    if (iFinYearStartMonth < 1 || iFinYearStartMonth > 12) {
      throw new RuntimeException("ReportDateRangeSelector constructor : Invalid iFinYearStartMonth value of "+iFinYearStartMonth+" valid values are between 1 and 12 inclusive.");
    }
    moDateRangeCombo = oDateRangeCombo;
    moFromDateEdit = oFromDateEdit;
    moToDateEdit = oToDateEdit;
    moFromDateButton = oFromDateButton;
    moToDateButton = oToDateButton;
    moDateRangeCombo.addActionListener(this);
    miFinYearStartMonth = iFinYearStartMonth;
    
    ALL = getLocal("All Dates");
    LAST_CALENDAR_MONTH = getLocal("Last Calendar Month");
    LAST_QUARTER = getLocal("Last Quarter");
    YEAR_TO_DATE = getLocal("Year To Date");
    SPECIFIED_DATE_RANGE = getLocal("Specified Date Range");
    
    initDateRangeSelect();
  }

  /**
   * Flat list read in steps of three: index i holds a label, i+1 its from-date and i+2 its
   * to-date, with empty strings meaning no bound.
   */
  private List moFilterDates = null;
  
  private void initDateRangeSelect() throws SQLException {
    moDateRangeCombo.removeAllItems();
    // Assigned before any item is added, since the combo's listener is already registered and
    // actionPerformed reads this list if the combo fires while being filled.
    moFilterDates = getFilterDates();
    int iDefaultIndex = -1;
    // i walks the triples while iIndex counts combo entries, so the 15-entry list gives i = 0, 3,
    // 6, 9, 12 and entries 0 to 4.
    for (int i=0,iIndex=0;i < moFilterDates.size();i+=3,iIndex++) {
      String sType = (String)moFilterDates.get(i);
      if (sType.equals(msDefaultDateType)) {
        iDefaultIndex = iIndex;
      }
      String sFromDate = (String)moFilterDates.get(i+1);
      String sToDate = (String)moFilterDates.get(i+2);
      moDateRangeCombo.addItem(sType);
    }
    // getFilterDates sets the default type to All Dates, so entry 0 is selected and both fields
    // get the default dates, which are still empty strings.
    if (iDefaultIndex != -1) {
      moDateRangeCombo.setSelectedIndex(iDefaultIndex);
      moFromDateEdit.setText(msDefaultStartDate);
      moToDateEdit.setText(msDefaultEndDate);
    }
  }

  private int miDefaultIndex = -1;
  private String msDefaultDateType  = "";
  private String msDefaultStartDate = "";
  private String msDefaultEndDate   = "";
  
  private List getFilterDates() {
    List oDateInfo = new ArrayList();
    Date oCurrentDate = DateUtils.currentDate();
    String sCurrentDate = DateUtils.formatDate(oCurrentDate);
    int iCurrentDay = DateUtils.getDayInDate(oCurrentDate);
    int iCurrentMonth = DateUtils.getMonthInDate(oCurrentDate);
    int iCurrentYear = DateUtils.getYearInDate(oCurrentDate);

    oDateInfo.add(ALL);
    oDateInfo.add("");
    oDateInfo.add("");
    
    oDateInfo.add(LAST_CALENDAR_MONTH);
    // Spans from day 1 to the last day of the month of the date rollMonth(-1) returns, taking the
    // year from that same date rather than from today.
    Date oRollDate = DateUtils.rollMonth(oCurrentDate, -1);
    Date oStartDate = DateUtils.createDate(1, DateUtils.getMonthInDate(oRollDate), DateUtils.getYearInDate(oRollDate));
    Date oFinishDate = DateUtils.createDate(DateUtils.getLastDayOfMonth(oRollDate), DateUtils.getMonthInDate(oRollDate), DateUtils.getYearInDate(oRollDate));
    oDateInfo.add(DateUtils.formatDate(oStartDate));
    oDateInfo.add(DateUtils.formatDate(oFinishDate));
    
    oDateInfo.add(LAST_QUARTER);
    setLastQuarter(oCurrentDate, oDateInfo);
    
    oDateInfo.add(YEAR_TO_DATE);
    // Starts on 1 January of the current year (createDate takes day, month, year), not at the
    // financial-year start month, and ends today.
    Date oStartOfYear = DateUtils.createDate(1, 1, iCurrentYear);
    oDateInfo.add(DateUtils.formatDate(oStartOfYear));
    oDateInfo.add(sCurrentDate);
    
    msDefaultDateType = ALL;
    miDefaultIndex = -1;

    oDateInfo.add(SPECIFIED_DATE_RANGE);
    oDateInfo.add("");
    oDateInfo.add("");
    
    return oDateInfo;
  }
  
  /**
   * Appends the two dates completing the Last Quarter triple, using calendar quarters: for month 5
   * they are 1 January and 31 March of this year, and in months 1 to 3 they are 1 October and 31
   * December of last year.
   */
  private void setLastQuarter(Date oCurrentDate, List oDateInfo) {
    int iCurrentMonth = DateUtils.getMonthInDate(oCurrentDate);
    int iCurrentYear = DateUtils.getYearInDate(oCurrentDate);
    // Handle January, February and March
    Date oStartDate;
    Date oFinishDate;
    if (iCurrentMonth >= 1 && iCurrentMonth < 4) {
      oStartDate = DateUtils.createDate(1,10,iCurrentYear-1);
      oFinishDate = DateUtils.createDate(31,12,iCurrentYear-1);
    }
    else if (iCurrentMonth > 3 && iCurrentMonth < 7) {
      oStartDate = DateUtils.createDate(1,1,iCurrentYear);
      oFinishDate = DateUtils.createDate(31,3,iCurrentYear);
    }
    else if (iCurrentMonth > 6 && iCurrentMonth < 10) {
      oStartDate = DateUtils.createDate(1,4,iCurrentYear);
      oFinishDate = DateUtils.createDate(30,6,iCurrentYear);
    }
    else {
      oStartDate = DateUtils.createDate(1,7,iCurrentYear);
      oFinishDate = DateUtils.createDate(30,9,iCurrentYear);
    }    
    oDateInfo.add(DateUtils.formatDate(oStartDate));
    oDateInfo.add(DateUtils.formatDate(oFinishDate));
  }
  
  private String getLocal(String sValue) {
    return sValue;
  }
  
  public void actionPerformed(ActionEvent e) {
    // The date fields are only editable when "Specified Date Range" is selected.
    boolean bDatesAreEditable = false;
    String sFromDate = "";
    String sToDate = "";
    // The selection is null after removeAllItems, in which case both fields are cleared and
    // locked.
    String sSelectedValue = (String)moDateRangeCombo.getSelectedItem();
    if (sSelectedValue == null) {
      sSelectedValue = "";
    }
    else {
      // The entries after the label's position are its dates; this relies on no date string
      // equalling a label.
      int iIndex = moFilterDates.indexOf(sSelectedValue);
      sFromDate = (String)moFilterDates.get(iIndex+1);
      sToDate = (String)moFilterDates.get(iIndex+2);
    }
    bDatesAreEditable = sSelectedValue.equals(SPECIFIED_DATE_RANGE);
    moFromDateEdit.setEditable(bDatesAreEditable);
    moToDateEdit.setEditable(bDatesAreEditable);
    if (moFromDateButton != null) {
      moFromDateButton.setEnabled(bDatesAreEditable);
    }
    if (moToDateButton != null) {
      moToDateButton.setEnabled(bDatesAreEditable);
    }
    moFromDateEdit.setText(sFromDate);
    moToDateEdit.setText(sToDate);
  }
  
  public Date getFromDate() {
    return DateUtils.parseString(moFromDateEdit.getText());
  }
  
  public Date getToDate() {
    // For All Dates the end comes from msDefaultEndDate rather than the text field.
    if (moDateRangeCombo.getSelectedIndex() == 0) { // All Dates
      return DateUtils.parseString(msDefaultEndDate);
    }
    return DateUtils.parseString(moToDateEdit.getText());
  }
  
  public String formatDate(Date oDate) {
    if (oDate == null) {
      return "";
    }
    return DateUtils.formatDate(oDate);
  }

}
