/*
 * A month-and-year dialog for end dates that moves the chosen date to the last day of its month;
 * its close button, labelled "No End Date", clears the date.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.util.DateUtils;

import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;

public class MonthNoEndDatePicker extends MonthYearPicker
{
	public MonthNoEndDatePicker(Frame parent, boolean modal) 
	{
		super(parent, modal);
		init();
	}

	protected Date formatDate(Date date)
	{
		if(date!=null)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// getActualMaximum gives the month's real length, so February yields 29 in a leap year
			// and 28 otherwise.
			int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			cal.set(Calendar.DAY_OF_MONTH, lastDay);
			date = cal.getTime(); 
			date = DateUtils.setToZeroTime(date);
		}
		return date;
	}
	
	private void init()
	{
		setSaveName("OK");
		setCloseName("No End Date");
		setTitle("Select End Date");
	}
	
	protected void saveDialog()
	{
		mbCancelled = false;
		this.hide();
	}

	protected void cancelDialog()
	{
		mbCancelled = true;
		// A null end date is what FeeListTableModel treats as having no end when it works out the
		// status.
		moNewDate = null; 
		this.hide();
	}
}
