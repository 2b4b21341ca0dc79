package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.util.DateUtils;

import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;

public class MonthEndDatePicker extends MonthYearPicker
{
	/**
	 * Moves the date to the last day of its month, e.g. 28 or 29 in February, at midnight. Like
	 * the other pickers it returns null for a null date.
	 */
	protected Date formatDate(Date date)
	{
		if (date == null)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		date = cal.getTime(); 
		
		date = DateUtils.setToZeroTime(date);
		
		return date;
	}
	
	private void init()
	{
		setSaveName("OK");
		setCloseName("Close");
		setTitle("Select End Date");
	}
	
	public MonthEndDatePicker(Frame parent, boolean modal) 
	{
		super(parent, modal);
		init();
	}

	protected void saveDialog()
	{
		mbCancelled = false;
		this.hide();
	}

	protected void cancelDialog()
	{
		mbCancelled = true;
		moNewDate = moOldDate;
		this.hide();
	}
}
