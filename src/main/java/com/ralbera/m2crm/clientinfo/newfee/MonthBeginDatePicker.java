/*
 * A month-and-year dialog for start dates. formatDate moves a picked date to the first of its
 * month and passes it through DateUtils.setToZeroTime, and a null date stays null.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.util.DateUtils;

import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;

public class MonthBeginDatePicker extends MonthYearPicker
{
	public MonthBeginDatePicker(Frame parent, boolean modal) 
	{
		super(parent, modal);
		init();
	}

	private void init()
	{
		setSaveName("OK");
		setCloseName("Close");
		setTitle("Select Start Date");
	}
	
	protected Date formatDate(Date date)
	{
		if(date!=null)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			date = cal.getTime(); 
			date = DateUtils.setToZeroTime(date);
		}
		return date;
	}

	protected void saveDialog()
	{
		mbCancelled = false;
		this.hide();
	}

	protected void cancelDialog()
	{
		mbCancelled = true;
		// Cancelling puts moOldDate back as the result.
		moNewDate = moOldDate;
		this.hide();
	}
}
