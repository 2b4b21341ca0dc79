/*
 * Shows recent receipts for the owner of one private asset. The constructor seeds the view with a
 * date window ending today and the currency list. notifyRefresh then builds movement search
 * parameters from the view and runs the search as a background task. Only deposit, miscellaneous
 * payment, dividend received and cash interest movements become table rows, and the resulting list
 * replaces the table contents. The view must be set before refreshView or notifyRefresh runs.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsTableBean;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsView;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class RecentReceiptsPresenter
{
	private static final Logger logger = Logger.getLogger(RecentReceiptsPresenter.class);

	private RecentReceiptsView view;
	private WizardPanel dialog;
	PrivateAssetBean privateAsset;

	public RecentReceiptsPresenter(RecentReceiptsView view, WizardPanel dialog, PrivateAssetBean asset)
	{
		this.dialog = dialog;
		this.privateAsset = asset;
		this.view = view;
		// Fields must be filled before the first search, because notifyRefresh reads the from
		// date, to date and currency back out of the view.
		initUIFields();
		refreshView();
	}

	public void setView(RecentReceiptsView view)
	{
		this.view = view;
	}

	public void refreshView()
	{
		if (view != null)
		{
			notifyRefresh();
		}
	}

	public void notifyRefresh()
	{
		// first set up the search parameters
		final MovementSearchParameters params = new MovementSearchParameters();
		// Search parameters are built on the calling thread from the view's current values; only
		// the search and row building run in the background task.
		params.setFromDate(view.getFromDate());
		params.setToDate(view.getToDate());
		params.setCurrency(view.getCurrency());
		// just for recent receipts.
		params.setArchivedRecords("N");
		List<ClientProxy> proxys = new ArrayList<ClientProxy>();
		// The owner reference becomes a string UID by concatenation. The single proxy is then
		// loaded as a full client, so the search is limited to that one owner.
		proxys.add(CRMControl.getDataSource().getClientProxyByUID(privateAsset.getOwnerRef() + ""));
		List<Client> clients = CRMControl.getDataSource().loadClients(proxys, false);

		// force only the one client
		params.setClient(clients.get(0));
		// In the background loop, any movement whose type code is not in this list is skipped and
		// gets no table row.
		final List<String> typeCodes = Arrays.asList(new String[] { "DEPOSIT", "MISC_PYMT", "DIV_RCVD", "CASH_INT" });

		CRMControl.getM2UserInterface().startBackgroundTask(new Runnable()
		{
			public void run()
			{

				List<Movement> movements = CRMControl.getDataSource().getMovements(params);
				List<RecentReceiptsTableBean> beans = new ArrayList<RecentReceiptsTableBean>();
				if (movements != null && !movements.isEmpty())
				{
					logger.info(movements.size());
					for (Movement movement : movements)
					{
						if (!typeCodes.contains(movement.getTypeCode()))
							continue;
						RecentReceiptsTableBean bean = new RecentReceiptsTableBean();
						beans.add(bean);
						bean.setDate(DateUtils.parseString(movement.getDate()));
						bean.setAccount(movement.getAccountName());
						bean.setName(movement.getDescription());
						// The cash amount arrives as text and is parsed into the numeric amount
						// shown in the row.
						bean.setAmount(Double.parseDouble(movement.getCashAmt()));
						bean.setType(movement.getType());
						bean.setUid(movement.getUIDAsLong());
						bean.setCurrencyCode(movement.getCurrency());
						bean.setMovement(movement);
					}
				}
				// This runs even when no movements come back, so an empty list clears the table
				// instead of leaving old rows in place.
				view.updateTable(beans);
			}
		}, "Load movements for Recent Receipts");
	}

	private void deriveBeanFromGUI()
	{

	}

	public void initUIFields()
	{
		Calendar calendar = Calendar.getInstance();
		// Example: run on the 10th, the from date becomes the 5th, giving a window that ends
		// today.
		calendar.add(Calendar.DATE, -5);
		view.setFromDate(DateUtils.formatDate(calendar.getTime()));
		view.setToDate(DateUtils.formatDate(new Date()));
		view.populateCurrencyCombo(CRMControl.getDataSource().getCurrencies());

	}

	public void resetUIFields()
	{
		view.initUIFields();
	}

	public void setUIEnabled(boolean enabled)
	{
		view.setEnabled(enabled);
	}

	public void notifyClose()
	{
		// The dialog is nulled after it is stopped, so later calls do nothing.
		if (dialog != null)
		{
			dialog.stop(null);
			dialog = null;
		}
	}

}
