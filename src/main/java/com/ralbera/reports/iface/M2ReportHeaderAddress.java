package com.ralbera.reports.iface;

/** This object defines the relevant address fields required for the header of the report.
 */
public class M2ReportHeaderAddress
{
	/**
	 * We use these fields for reports
	 */
	private M2ReportHeaderFieldString line1;
	private M2ReportHeaderFieldString line2;
	private M2ReportHeaderFieldString line3;
	private M2ReportHeaderFieldString townCity;
	private M2ReportHeaderFieldString stateProvince;
	private M2ReportHeaderFieldString zipPostcode;
	private M2ReportHeaderFieldString country;
	/**
	 * Off by default, so no address block is shown until it is enabled.
	 */
	private boolean enabled = false;

	public M2ReportHeaderAddress()
	{
		super();
	}

	/**
	 * If set to true then we will display an address block on the header.
	 * If set to false then we will not display any address block on the header.
	 * @return boolean
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Sets whether the address block should be displayed or not.
	 * @param b
	 */
	public void setEnabled(boolean b)
	{
		enabled = b;
	}

	/**
	 * Access method for the line1 field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getLine1()
	{
		return line1;
	}

	/**
	 * Rewrites the line1 field.
	 * @param sLine1 The line1 to set
	 */
	public void setLine1(M2ReportHeaderFieldString sLine1)
	{
		line1 = sLine1;
	}

	/**
	 * Access method for the line2 field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getLine2()
	{
		return line2;
	}

	/**
	 * Rewrites the line2 field.
	 * @param sLine2 The line2 to set
	 */
	public void setLine2(M2ReportHeaderFieldString sLine2)
	{
		line2 = sLine2;
	}

	/**
	 * Access method for the line3 field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getLine3()
	{
		return line3;
	}

	/**
	 * Rewrites the line3 field.
	 * @param sLine3 The line3 to set
	 */
	public void setLine3(M2ReportHeaderFieldString sLine3)
	{
		line3 = sLine3;
	}

	/**
	 * Access method for the townCity field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getTownCity()
	{
		return townCity;
	}

	/**
	 * Rewrites the townCity field.
	 * @param sTownCity The townCity to set
	 */
	public void setTownCity(M2ReportHeaderFieldString sTownCity)
	{
		townCity = sTownCity;
	}

	/**
	 * Access method for the stateProvince field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getStateProvince()
	{
		return stateProvince;
	}

	/**
	 * Rewrites the stateProvince field.
	 * @param sStateProvince The stateProvince to set
	 */
	public void setStateProvince(M2ReportHeaderFieldString sStateProvince)
	{
		stateProvince = sStateProvince;
	}

	/**
	 * Access method for the zipPostcode field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getZipPostcode()
	{
		return zipPostcode;
	}

	/**
	 * Rewrites the zipPostcode field.
	 * @param sZipPostcode The zipPostcode to set
	 */
	public void setZipPostcode(M2ReportHeaderFieldString sZipPostcode)
	{
		zipPostcode = sZipPostcode;
	}

	/**
	 * Access method for the country field.
	 * @return M2ReportHeaderFieldString
	 */
	public M2ReportHeaderFieldString getCountry()
	{
		return country;
	}

	/**
	 * Rewrites the country field.
	 * @param oCountry The country to set
	 */
	public void setCountry(M2ReportHeaderFieldString oCountry)
	{
		country = oCountry;
	}

	/**
	 * Returns true if the address is essentially empty.
	 * In other words every field contains only whitespace.
	 * @return boolean
	 */
	public boolean isEmpty()
	{
		if (isBlank(getLine1())
			&& isBlank(getLine2())
			&& isBlank(getLine3())
			&& isBlank(getTownCity())
			&& isBlank(getStateProvince())
			&& isBlank(getZipPostcode())
			&& isBlank(getCountry()))
			return true;
		else
			return false;
	}

	private static boolean isBlank(M2ReportHeaderFieldString field)
	{
		return field == null || field.getText().trim().length() == 0;
	}

}
