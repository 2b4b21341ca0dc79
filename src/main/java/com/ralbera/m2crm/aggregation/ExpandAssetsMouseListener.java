package com.ralbera.m2crm.aggregation;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AggregatedClientTableChangeObserver;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data_crm.ClientImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Mouse handler of the performance aggregation table: a click in column 0 expands or collapses a
 * client row, and a click in column 5 toggles whether an asset row is included. A client without
 * asset rows gets them from its loaded assets on its first expansion. The as-at date and
 * valuation currency are those of the holdings variant; asset rows need neither.
 */
public class ExpandAssetsMouseListener extends MouseAdapter
{
	private static final Logger logger = Logger.getLogger(ExpandAssetsMouseListener.class);

	private static final int EXPAND_COLUMN = 0;
	private static final int INCLUDE_COLUMN = 5;

	private final JTable table;
	private final AggregationTableModel model;
	private final AggregatedClientTableChangeObserver observer;

	public ExpandAssetsMouseListener(JTable table, AggregationTableModel model,
			Date asAtDate, Currency valCurrency, AggregatedClientTableChangeObserver observer)
	{
		this.table = table;
		this.model = model;
		this.observer = observer;
	}

	public void mouseClicked(MouseEvent me)
	{
		int row = table.rowAtPoint(me.getPoint());
		int col = table.columnAtPoint(me.getPoint());
		// rowAtPoint gives -1 for a click below the last row.
		if (row < 0)
			return;
		AggregatedClientTableRowBean bean = model.get(row);
		if (col == EXPAND_COLUMN && bean instanceof AggregatedClientRowBean)
		{
			AggregatedClientRowBean clientBean = (AggregatedClientRowBean) bean;
			if (!clientBean.isClientExpanded())
			{
				// Children are built on the first expansion only, so later expansions reuse them
				// and keep their include flags. If the client is not in memory, no children are
				// added and the row still expands; the next expansion tries again.
				if (clientBean.getChildren().size() == 0)
					loadAssets(clientBean);
				clientBean.setClientExpanded(true);
				model.expandClient(clientBean);
			}
			else
			{
				clientBean.setClientExpanded(false);
				model.contractClient(clientBean);
			}
		}
		else if (col == INCLUDE_COLUMN && bean instanceof AggregatedAssetRowBean)
		{
			AggregatedAssetRowBean asset = (AggregatedAssetRowBean) bean;
			AggregatedClientRowBean parent = asset.getParent();
			// the parent counts its excluded children, adjusted from the state before the toggle
			if (asset.isIncluded())
				parent.incExcludedChildRefCount();
			else
				parent.decExcludedChildRefCount();
			asset.setIncluded(!asset.isIncluded());
			// Repaints from the parent's row down to the clicked one, so the parent redraws with
			// its changed exclusion count.
			model.fireTableRowsUpdated(model.getIndex(parent), row);
			if (observer != null)
				observer.notifyTableChanged();
		}
	}

	/**
	 * Adds a row for each asset of the client, which must already be loaded into memory; the
	 * pseudo asset "All Assets" is skipped, as the row factory does.
	 */
	private void loadAssets(AggregatedClientRowBean bean)
	{
		Client client = ClientImpl.getByUID(bean.getUID());
		if (client == null)
		{
			CRMControl.getCRMFrame().handleError("Client " + bean.getSearchName() + " not loaded into memory.");
			return;
		}
		List assets = client.getAssets();
		int index = 0;
		for (Object object : assets)
		{
			DataObject data = (DataObject) object;
			if (data.getName().equals("All Assets"))
				continue;
			AggregatedAssetRowBean assetBean = new AggregatedAssetRowBean();
			bean.getChildren().add(assetBean);
			assetBean.setParent(bean);
			assetBean.setAssetName(data.getName());
			// The index counts only the rows added, so indices have no gaps: assets [A, All
			// Assets, B] give A=0 and B=1.
			assetBean.setHoldingIndex(index++);
			assetBean.setIncluded(true);
			assetBean.setUID(data.getUID());
			assetBean.setClientID(bean.getClientID());
			assetBean.setSearchName(bean.getSearchName());
		}
		logger.debug(index + " assets loaded for client " + bean.getSearchName());
	}
}
