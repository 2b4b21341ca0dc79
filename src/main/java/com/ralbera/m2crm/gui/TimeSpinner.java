package com.ralbera.m2crm.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.apache.log4j.Logger;

/**
 * Spinner for a time of day, shown and read as "HH:mm"; the arrows step the minutes.
 */
public class TimeSpinner extends JSpinner
{
	private static Logger moLogger = Logger.getLogger(TimeSpinner.class);

	private static final String TIME_FORMAT = "HH:mm";

	public TimeSpinner()
	{
		// There is no minimum or maximum, and the MINUTE step makes the arrows add or take one
		// minute. The start value is now, including today's date.
		super(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
		setEditor(new JSpinner.DateEditor(this, TIME_FORMAT));
	}

	/** Shows the time given as "HH:mm"; text that is no time leaves the spinner as it is. */
	public void setTime(String sTime)
	{
		if (sTime == null || sTime.trim().length() == 0)
			return;
		try
		{
			SimpleDateFormat oFormat = new SimpleDateFormat(TIME_FORMAT);
			// Not lenient, so text such as "25:00" or "12:60" is rejected instead of rolled over
			// into another hour or day.
			oFormat.setLenient(false);
			setValue(oFormat.parse(sTime.trim()));
		}
		catch (ParseException oException)
		{
			moLogger.warn("Not a time: " + sTime);
		}
	}

	/** The time shown, as "HH:mm". */
	public String getTime()
	{
		try
		{
			// This commits text typed but not yet committed, so the time returned is the one
			// shown.
			commitEdit();
		}
		catch (ParseException oException)
		{
			// the last valid value stays
		}
		return new SimpleDateFormat(TIME_FORMAT).format((Date) getValue());
	}
}
