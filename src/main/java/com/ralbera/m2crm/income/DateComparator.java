package com.ralbera.m2crm.income;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders income lines by their date ("dd/MM/yyyy" text, any time part ignored) in chronological
 * order. Lines without a readable date sort after the dated ones.
 */
public class DateComparator implements Comparator
{
	public DateComparator()
	{
	}

	public int compare(Object o1, Object o2)
	{
		Date oDate1 = DateUtils.parseString(((IncomeLine) o1).getDate());
		Date oDate2 = DateUtils.parseString(((IncomeLine) o2).getDate());
		// A null date from parseString sorts after any real date, and two null dates compare
		// equal.
		if (oDate1 == null || oDate2 == null)
		{
			if (oDate1 == oDate2)
				return 0;
			return (oDate1 == null) ? 1 : -1;
		}
		return oDate1.compareTo(oDate2);
	}
}
