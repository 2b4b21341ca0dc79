package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * Search parameters for a holdings search.
 * Note that all values final values can be null to indicate that
 * they have not been filled in.
 *
 */
public class HoldingByAssetSearchParameters
{
	/**
	 * Null here means the criterion was not filled in; newGenReport defaults to false.
	 */
	private Asset moAsset = null;
	private Date moAsAtDate = null;
	/**
	 * Holds client uid Strings and is stored without copying.
	 */
	private List moClients = null;
    private boolean newGenReport = false;
	private String valCcyCode;

	/**
	 * @return Returns the oAsset.
	 */
	public Asset getAsset()
	{
		return moAsset;
	}

	/**
	 * @param oAsset The oAsset to set.
	 */
	public void setAsset(Asset oAsset)
	{
		moAsset = oAsset;
	}

	/**
	 * @return Returns the oAsAtDate.
	 */
	public Date getAsAtDate()
	{
		return moAsAtDate;
	}

	/**
	 * @param oAsAtDate The oAsAtDate to set.
	 */
	public void setAsAtDate(Date oAsAtDate)
	{
		moAsAtDate = oAsAtDate;
	}

	/**
	 * The list of client IDs that the search will be performed on.
	 *
	 * @return List a List of client UIDs (type = String).
	 */
	public List getClients()
	{
		return moClients;
	}

	/**
	 * Set the List of client IDs to search on.
	 *
	 * @param oClients the List of client UIDs.
	 */
	public void setClients(List oClients)
	{
		moClients = oClients;
	}

    public boolean isNewGenReport() {
        return newGenReport;
    }

    public void setNewGenReport(boolean newGenReport) {
        this.newGenReport = newGenReport;
    }
	public String getValCcyCode() {
		return valCcyCode;
	}

	public void setValCcyCode(String valCcyCode) {
		this.valCcyCode = valCcyCode;
	}
}
