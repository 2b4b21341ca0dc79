package com.ralbera.m2crm.aggregation;

/**
 * AggregatedAssetRowBean contains information for an asset based in the
 * aggregation table.
 */
public class AggregatedAssetRowBean extends AggregatedClientTableRowBean {

	private final int id;

	public int getID() { return id; }

	/**
	 * The counter is static and unsynchronized, so IDs rise across every asset row built in the
	 * process, starting at 1 and never reset. They tell rows apart but say nothing about order
	 * within a client.
	 */
	private static int internalID = 1;
	public AggregatedAssetRowBean()
	{
		super();
		id = internalID++;	
	}

	/**
	 * The index of the holding in the client portfolio.
	 */
	private int holdingIndex;
	
	/**
	 * @return the holdingIndex
	 */
	public int getHoldingIndex() {
		return holdingIndex;
	}

	/**
	 * @param holdingIndex the holdingIndex to set
	 */
	public void setHoldingIndex(int holdingIndex) {
		this.holdingIndex = holdingIndex;
	}

	/**
	 * Rows start included. The factory clears this flag only for excluded assets and counts each
	 * of them on the parent row.
	 */
	private boolean included = true;

	public boolean isIncluded() {
		return included;
	}

	public void setIncluded(boolean included) {
		this.included = included;
	}

	private String exchSymbol;

	public String getExchSymbol() {
		return exchSymbol;
	}

	public void setExchSymbol(String exchSymbol) {
		this.exchSymbol = exchSymbol;
	}

	private String assetName;

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * Set by the factory right after the row is added to the parent's children, so parent and
	 * child point at each other.
	 */
	private AggregatedClientRowBean parent;
	public AggregatedClientRowBean getParent()
	{
		return parent;
	}
	
	public void setParent(AggregatedClientRowBean parent)
	{
		this.parent = parent;
	}
}
