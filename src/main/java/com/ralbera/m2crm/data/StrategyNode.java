/*
 * Contract for one node in a strategy model. A node links to its version and its parent through
 * string ids rather than object references. It carries identifying fields for the asset it stands
 * for, and it collects holding lines added one at a time. copy returns a separate node, and a flag
 * marks nodes outside the strategy.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * The interface of an StrategyModel node.
 */
public interface StrategyNode extends DataObject {
	public void setUID(String uid);

	public void setName(String sName);

	public String getPercentage();

	public void setPercentage(String sStrategyPercentage);

	public String getStrategyVersionId();

	public void setStrategyVersionId(String sStrategyVersionId);

	/**
	 * The parent is held only as an id string, so walking up the tree needs a lookup by id outside
	 * this interface.
	 */
	public String getParentNodeId();

	public void setParentNodeId(String sParentNodeId);

	public String getItemCode();

	public void setItemCode(String sItemCode);

	/**
	 * The item id and item code are held as two separate fields with their own setters, so they
	 * can be set independently of each other.
	 */
	public String getItemId();

	public void setItemId(String sItemId);

	public Date getTimestamp();

	public void setTimestamp(Date oTimestamp);

	public String getAssetDisplayCode();

	public void setAssetDisplayCode(String sAssetDisplayCode);

	public String getAssetExchangeCode();

	public void setAssetExchangeCode(String sAssetExchangeCode);

	public String getAssetId();

	public void setAssetId(String sAssetId);

	public void setAssetLocationId(String sLocationId);

	public String getAssetLocationId();

	public void setAssetTypeId(String sAssetTypeId);

	public String getAssetTypeId();

	public void setAssetIndustrySectorId(String sAssetIndustrySectorId);

	public String getAssetIndustrySectorId();

	public String toString();

	public void setCode(String code);

	public void setAssetIsin(String isin);

	public String getAssetIsin();

	/**
	 * Returns a new StrategyNode rather than filling in an existing one.
	 */
	public StrategyNode copy();

	/**
	 * Lines are added one at a time and read back together through getHoldingLines as a raw List.
	 */
	public void addHoldingLine(HoldingLine line);

	public boolean isNonStrategyNode();

	public void setIsNonStrategyNode(boolean isNonStrategyNode);
	
	public List getHoldingLines();
}
