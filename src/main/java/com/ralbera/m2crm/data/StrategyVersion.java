/*
 * Contract for one version of a strategy that holds a model, a raw list of nodes, last-update and
 * timestamp dates, an availability string, and a link back to its Strategy.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/**
 * The visible interface of an StrategyVersion.
 */
public interface StrategyVersion extends DataObject {
	public void setModel(StrategyModel model);

	public StrategyModel getModel();

	public Date getLastUpdate();

	public void setLastUpdate(Date oLastUpdate);

	public Date getTimestamp();

	public void setTimestamp(Date oTimestamp);

	public Executive getExecutive();

	/**
	 * The executive is set by UID string but read back through getExecutive as an Executive
	 * object, so that getter must resolve the UID.
	 */
	public void setExecutiveUID(String sExecutiveUID);

	public String getAvailability();

	public void setAvailability(String sAvailability);

	public List getNodeList();

	public void setNodeList(List oNodeList);

	public Strategy getStrategy();
}
