package com.ralbera.m2crm.aggregation;

/**
 * Subclass of AggregatedAssetRowBean that represents
 * a holding within a portfolio.
 */
public class AggregatedHoldingRowBean extends AggregatedAssetRowBean {

	private double quantity;

	/**
	 * @return the quantity
	 */
	public double getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	
	private String holdingUIDs;
	
	/**
	 * A row may stand for one or more holdings. This returns the comma
	 * separated set of all holding UIDs associated with this row.
	 */
	public String getHoldingUIDs()
	{
		return holdingUIDs;
	}
	
	public void setHoldingUIDs(String holdingUIDs)
	{
		this.holdingUIDs = holdingUIDs;
	}
	
	public void addHoldingUID(String holdingUID)
	{
		// Joins UIDs with commas and no spaces. A null or empty value starts a fresh list, so "h1"
		// then "h2" gives "h1,h2".
		if (holdingUIDs != null && holdingUIDs.length()>0) {
			holdingUIDs += ",";
		}
		else {
			holdingUIDs = "";
		}
		holdingUIDs += holdingUID;
	}
}
