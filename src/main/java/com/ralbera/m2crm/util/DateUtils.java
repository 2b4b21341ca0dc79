package com.ralbera.m2crm.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Client;

/**
 * Date helpers shared by the screens: the fixed date ("dd/MM/yyyy"), date-time
 * ("dd/MM/yyyy HH:mm:ss") and time ("HH:mm") text forms the beans and the servers carry (formatted
 * by M2Formatter), date arithmetic on calendar days, months and years, and the month and year
 * combo boxes. Months are numbered 1 to 12 throughout.
 */
public class DateUtils
{
	private static Logger moLogger = Logger.getLogger(DateUtils.class);

	/** Also read: the XML forms some services send. */
	private static final String[] XML_DATE_TIME_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss" };

	/** First year offered by the year combos; callers read the year back as index + 1990. */
	private static final int FIRST_COMBO_YEAR = 1990;

	/**
	 * A fixed 24-hour day. It is only used on times already corrected for daylight saving, as in
	 * getCountOfDaysInPeriod.
	 */
	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	private DateUtils()
	{
	}

	/**
	 * A new format on every call, because SimpleDateFormat is not thread-safe. Non-lenient, so
	 * 31/02 fails instead of rolling into March.
	 */
	private static DateFormat createFormat(String sPattern)
	{
		SimpleDateFormat oFormat = new SimpleDateFormat(sPattern);
		oFormat.setLenient(false);
		return oFormat;
	}

	/**
	 * Parses a date in the "dd/MM/yyyy" form (or the XML form "yyyy-MM-dd"); text after the date
	 * (a time part) is ignored. Returns null for null, empty or unparsable text.
	 */
	public static Date parseString(String sDate)
	{
		return M2Formatter.parseDateString(sDate);
	}

	/**
	 * Parses a date-time in the "dd/MM/yyyy HH:mm:ss" form (or the XML forms "yyyy-MM-dd HH:mm:ss"
	 * and "yyyy-MM-dd'T'HH:mm:ss"). Returns null for null, empty or unparsable text (a date
	 * without a time does not parse).
	 */
	public static Date parseDateTimeString(String sDateTime)
	{
		Date oResult = parse(sDateTime, M2Formatter.DATE_TIME_PATTERN, XML_DATE_TIME_FORMATS[0], XML_DATE_TIME_FORMATS[1]);
		// Only non-blank failures are logged; null and empty input are expected.
		if (oResult == null && sDateTime != null && sDateTime.trim().length() > 0)
			moLogger.debug("Unparsable date time: " + sDateTime);
		return oResult;
	}

	/** The text parsed by the first pattern that reads it, or null. */
	private static Date parse(String sText, String... asPatterns)
	{
		if (sText == null || sText.trim().length() == 0)
			return null;
		// Patterns are tried in order and the first that reads the text wins. parse(String) reads
		// from the start and ignores any text after the match.
		for (String sPattern : asPatterns)
		{
			try
			{
				return createFormat(sPattern).parse(sText.trim());
			}
			catch (ParseException oException)
			{
				// try the next form
			}
		}
		return null;
	}

	/** Formats a date as "dd/MM/yyyy"; a null date gives "". */
	public static String formatDate(Date oDate)
	{
		return M2Formatter.formatDate(oDate);
	}

	/** Formats a date-time as "dd/MM/yyyy HH:mm:ss"; a null date gives "". */
	public static String formatDateTime(Date oDate)
	{
		return M2Formatter.formatDateTime(oDate);
	}

	/** Formats the time of day as "HH:mm"; a null date gives "". */
	public static String formatTime(Date oDate)
	{
		return M2Formatter.formatTime(oDate);
	}

	/**
	 * Shows the time of day for a date from today (on or after todaysMorningDate) and the date for
	 * an earlier one. A null date gives "".
	 */
	public static String getDateOrTime(Date oDate, Date oTodaysMorningDate)
	{
		if (oDate == null)
			return "";
		// A date exactly at midnight counts as today. Without a morning date, every date is shown
		// as a date.
		if (oTodaysMorningDate != null && !oDate.before(oTodaysMorningDate))
			return formatTime(oDate);
		return formatDate(oDate);
	}

	/**
	 * Returns the start of today: the given date when it already is today's midnight, else a new
	 * one (so a screen left open overnight moves on to the new day).
	 */
	public static Date updateTodaysMorningDate(Date oTodaysMorningDate)
	{
		Date oToday = setToZeroTime(new Date());
		// Compared by milliseconds, so the given object is kept while it is still today's
		// midnight.
		if (oTodaysMorningDate != null && oTodaysMorningDate.getTime() == oToday.getTime())
			return oTodaysMorningDate;
		return oToday;
	}

	/** Builds the date day/month/year at 00:00, month 1 to 12. */
	public static Date createDate(int iDay, int iMonth, int iYear)
	{
		// Calendar months are 0-based, hence the -1. The calendar is lenient, so day 32 of month 1
		// gives 1 February instead of failing.
		Calendar oCalendar = new GregorianCalendar(iYear, iMonth - 1, iDay);
		return oCalendar.getTime();
	}

	public static Date currentDate()
	{
		return new Date();
	}

	/** The current month, 1 to 12. */
	public static int currentMonth()
	{
		return getMonthInDate(currentDate());
	}

	public static int currentYear()
	{
		return getYearInDate(currentDate());
	}

	public static int getDayInDate(Date oDate)
	{
		return toCalendar(oDate).get(Calendar.DAY_OF_MONTH);
	}

	/** The month of the date, 1 to 12. */
	public static int getMonthInDate(Date oDate)
	{
		// The +1 turns Calendar's 0-based month into 1 to 12.
		return toCalendar(oDate).get(Calendar.MONTH) + 1;
	}

	public static int getYearInDate(Date oDate)
	{
		return toCalendar(oDate).get(Calendar.YEAR);
	}

	private static Calendar toCalendar(Date oDate)
	{
		// Uses the default time zone and locale, so all day arithmetic here is in local time.
		Calendar oCalendar = new GregorianCalendar();
		oCalendar.setTime(oDate);
		return oCalendar;
	}

	private static Date roll(Date oDate, int iField, int iAmount)
	{
		Calendar oCalendar = toCalendar(oDate);
		oCalendar.add(iField, iAmount);
		return oCalendar.getTime();
	}

	/** The date moved by a number of days (negative goes back). */
	public static Date rollDay(Date oDate, int iDays)
	{
		// Adding to DAY_OF_YEAR carries across the year end: 31/12 plus 1 day gives 1/1 of the
		// next year.
		return roll(oDate, Calendar.DAY_OF_YEAR, iDays);
	}

	/** The date moved by a number of months; a day past the new month's end becomes its last day. */
	public static Date rollMonth(Date oDate, int iMonths)
	{
		return roll(oDate, Calendar.MONTH, iMonths);
	}

	public static Date rollYear(Date oDate, int iYears)
	{
		return roll(oDate, Calendar.YEAR, iYears);
	}

	/** The date a number of days earlier. */
	public static Date rollDateBack(Date oDate, int iDays)
	{
		return M2Formatter.rollDateBack(oDate, iDays);
	}

	/** The same day at 00:00:00.000. */
	public static Date setToZeroTime(Date oDate)
	{
		if (oDate == null)
			return null;
		Calendar oCalendar = toCalendar(oDate);
		setToZeroTime(oCalendar);
		return oCalendar.getTime();
	}

	/** Sets the calendar to 00:00:00.000 of its day. */
	public static Calendar setToZeroTime(Calendar oCalendar)
	{
		oCalendar.set(Calendar.HOUR_OF_DAY, 0);
		oCalendar.set(Calendar.MINUTE, 0);
		oCalendar.set(Calendar.SECOND, 0);
		oCalendar.set(Calendar.MILLISECOND, 0);
		return oCalendar;
	}

	/**
	 * The number of calendar days from the start date to the end date (times of day ignored);
	 * negative when the end lies before the start. The 12 months to 1 March 2025 count 365 days.
	 */
	public static int getCountOfDaysInPeriod(Date oStartDate, Date oEndDate)
	{
		Calendar oStart = setToZeroTime(toCalendar(oStartDate));
		Calendar oEnd = setToZeroTime(toCalendar(oEndDate));
		// Offsets are added so a daylight saving change does not lose or gain a day.
		long lStart = oStart.getTimeInMillis() + oStart.get(Calendar.DST_OFFSET);
		long lEnd = oEnd.getTimeInMillis() + oEnd.get(Calendar.DST_OFFSET);
		// Rounded, not truncated, so a remaining hour of zone difference still lands on a whole
		// day: 23/24 rounds to 1.
		return (int) Math.round((double) (lEnd - lStart) / MILLIS_PER_DAY);
	}

	/**
	 * The number of whole months from the start date to the end date: a month counts once the end
	 * day reaches the start day (15 January to 14 March is 1 month, to 15 March 2 months).
	 */
	public static int getCountOfMonthsInPeriod(Date oStartDate, Date oEndDate)
	{
		Calendar oStart = toCalendar(oStartDate);
		Calendar oEnd = toCalendar(oEndDate);
		// The difference in calendar months comes first. For 15 January to 14 March that is 2, and
		// one is then taken off because day 14 is before day 15.
		int iMonths = (oEnd.get(Calendar.YEAR) - oStart.get(Calendar.YEAR)) * 12
				+ (oEnd.get(Calendar.MONTH) - oStart.get(Calendar.MONTH));
		if (iMonths > 0 && oEnd.get(Calendar.DAY_OF_MONTH) < oStart.get(Calendar.DAY_OF_MONTH))
			iMonths--;
		return iMonths;
	}

	/** True when the period from start to end is at most one year; false if either is null. */
	public static boolean dateRangeIsYearOrLess(Date oStartDate, Date oEndDate)
	{
		if (oStartDate == null || oEndDate == null)
			return false;
		// Both sides are at midnight, so times of day do not matter. 10 March to 10 March of the
		// next year gives true; to 11 March it gives false.
		return !setToZeroTime(oEndDate).after(setToZeroTime(rollYear(oStartDate, 1)));
	}

	/** The last day number (28 to 31) of the date's month. */
	public static int getLastDayOfMonth(Date oDate)
	{
		return toCalendar(oDate).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The last day of the date's month, same time of day. */
	public static Date getLastDateOfMonth(Date oDate)
	{
		Calendar oCalendar = toCalendar(oDate);
		// getActualMaximum follows leap years: February gives 29 in a leap year and 28 otherwise.
		oCalendar.set(Calendar.DAY_OF_MONTH, oCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return oCalendar.getTime();
	}

	/** The last Monday-to-Friday day of the date's month, same time of day. */
	public static Date getLastWeekDateOfMonth(Date oDate)
	{
		Calendar oCalendar = toCalendar(getLastDateOfMonth(oDate));
		rollBackToNearestWeekDay(oCalendar);
		return oCalendar.getTime();
	}

	public static boolean isLastDayOfMonth(Date oDate)
	{
		return getDayInDate(oDate) == getLastDayOfMonth(oDate);
	}

	public static boolean isLastWeekDayOfMonth(Date oDate)
	{
		return getDayInDate(oDate) == getDayInDate(getLastWeekDateOfMonth(oDate));
	}

	/** Moves a Saturday or Sunday back to the Friday before; weekdays stay. */
	public static void rollBackToNearestWeekDay(Calendar oCalendar)
	{
		int iDayOfWeek = oCalendar.get(Calendar.DAY_OF_WEEK);
		if (iDayOfWeek == Calendar.SATURDAY)
			oCalendar.add(Calendar.DAY_OF_YEAR, -1);
		else if (iDayOfWeek == Calendar.SUNDAY)
			oCalendar.add(Calendar.DAY_OF_YEAR, -2);
	}

	/** The last Monday-to-Friday day before the date. */
	public static Date getPreviousWorkingDay(Date oDate)
	{
		Calendar oCalendar = toCalendar(oDate);
		// Steps back one day first so that a weekday gives the day before, not itself: a Monday
		// gives the Friday before.
		oCalendar.add(Calendar.DAY_OF_YEAR, -1);
		rollBackToNearestWeekDay(oCalendar);
		return oCalendar.getTime();
	}

	private static int compareToToday(Date oDate)
	{
		// Positive when the date is after today, negative when before, and 0 for any time today.
		return getCountOfDaysInPeriod(new Date(), oDate);
	}

	public static boolean isToday(Date oDate)
	{
		return compareToToday(oDate) == 0;
	}

	public static boolean isTodayOrLater(Date oDate)
	{
		return compareToToday(oDate) >= 0;
	}

	public static boolean isTodayOrEarlier(Date oDate)
	{
		return compareToToday(oDate) <= 0;
	}

	public static boolean isBeforeToday(Date oDate)
	{
		return compareToToday(oDate) < 0;
	}

	public static boolean isAfterToday(Date oDate)
	{
		return compareToToday(oDate) > 0;
	}

	/** The month's name in the default locale, month 1 to 12 ("January"). */
	public static String getMonthName(int iMonth)
	{
		// The index is month - 1; a month of 0 or below throws ArrayIndexOutOfBoundsException.
		return new DateFormatSymbols().getMonths()[iMonth - 1];
	}

	/** The month's short name in the default locale, month 1 to 12 ("Jan"). */
	public static String getThreeLetterMonthName(int iMonth)
	{
		return new DateFormatSymbols().getShortMonths()[iMonth - 1];
	}

	/**
	 * The month number (1 to 12) of a full or short month name, ignoring case; 0 when the name is
	 * no month.
	 */
	public static int getMonthIndex(String sMonth)
	{
		if (sMonth == null)
			return 0;
		DateFormatSymbols oSymbols = new DateFormatSymbols();
		String[] asMonths = oSymbols.getMonths();
		String[] asShortMonths = oSymbols.getShortMonths();
		// Only the first 12 entries are checked; the symbol arrays carry a 13th entry for 13-month
		// calendars.
		for (int i = 0; i < 12; i++)
		{
			// Names match only in the default locale; a name in another language gives 0.
			if (asMonths[i].equalsIgnoreCase(sMonth.trim()) || asShortMonths[i].equalsIgnoreCase(sMonth.trim()))
				return i + 1;
		}
		return 0;
	}

	/** Fills the combo with the twelve month names, January at index 0. */
	public static void setupMonthComboBox(JComboBox oMonthCombo)
	{
		oMonthCombo.removeAllItems();
		for (int i = 1; i <= 12; i++)
			oMonthCombo.addItem(getMonthName(i));
	}

	/** Fills the combo with the years (Integer) from 1990 to next year, 1990 at index 0. */
	public static void setupYearComboBox(JComboBox oYearCombo)
	{
		setupYearComboBox(oYearCombo, FIRST_COMBO_YEAR, currentYear() + 1);
	}

	/** Fills the combo with the years (Integer) from the first to the last, inclusive. */
	public static void setupYearComboBox(JComboBox oYearCombo, int iFirstYear, int iLastYear)
	{
		oYearCombo.removeAllItems();
		for (int iYear = iFirstYear; iYear <= iLastYear; iYear++)
			oYearCombo.addItem(Integer.valueOf(iYear));
	}

	/** Selects the current month and year in combos filled by the two methods above. */
	public static void setMonthAndYearCombos(JComboBox oMonthCombo, JComboBox oYearCombo)
	{
		// The month combo is selected by index (month - 1) and the year combo by value, since its
		// items are Integers.
		oMonthCombo.setSelectedIndex(currentMonth() - 1);
		oYearCombo.setSelectedItem(Integer.valueOf(currentYear()));
	}

	/**
	 * Sets the selector's financial year start to the client's fiscal year start month (1 to 12,
	 * January when the client gives none or no number).
	 */
	public static void setDateRangeSelector(Client oClient, DateRangeSelector oDateRangeSelector)
	{
		if (oDateRangeSelector == null)
			return;
		int iFinYearStartMonth = 1;
		if (oClient != null && oClient.getFiscalYearStart() != null)
		{
			try
			{
				// The code must be a plain number once trimmed. Anything else, such as a month
				// name, goes to the catch and January stays.
				int iMonth = Integer.parseInt(oClient.getFiscalYearStart().getCode().trim());
				// Numbers outside 1 to 12 are dropped without a log entry, leaving January.
				if (iMonth >= 1 && iMonth <= 12)
					iFinYearStartMonth = iMonth;
			}
			catch (Exception oException)
			{
				moLogger.warn("Fiscal year start is not a month: " + oClient.getFiscalYearStart().getCode());
			}
		}
		try
		{
			oDateRangeSelector.updateFinYearStartMonth(iFinYearStartMonth);
		}
		catch (Exception oException)
		{
			moLogger.error("Could not set the financial year start month", oException);
		}
	}

	/** An elapsed time in milliseconds as "H:MM:SS.mmm". */
	public static String elapsedTimeAsString(long lMillis)
	{
		// Hours do not wrap at 24: 90061001 ms gives "25:01:01.001".
		long lHours = lMillis / 3600000L;
		long lMinutes = (lMillis / 60000L) % 60;
		long lSeconds = (lMillis / 1000L) % 60;
		long lRest = lMillis % 1000L;
		return String.format("%d:%02d:%02d.%03d", lHours, lMinutes, lSeconds, lRest);
	}
}
