package com.ralbera.m2crm.data;

/**
 * There are two things that should be immutable to this line, the first being the corresponding fund to the summed
 * fund line and the second being the misc line.
 */
public interface FundLine extends DataObject
{
	/**
	 * Fund name and fund id, both as Strings.
	 */
	public String getFundName();
	public String getFundID();
}
