/*
 * Integer codes, 0 to 5, naming the kinds of report row; interface fields are implicitly public.
 */
package com.ralbera.reports;

public interface RowType
{
	static final int ROW = 0;
	static final int GROUP_HEADER = 1;
	static final int GROUP_TOTAL = 2;
	static final int SUB_HEADER = 3;
	static final int SUB_TOTAL = 4;
	static final int GRAND_TOTAL = 5;
}
