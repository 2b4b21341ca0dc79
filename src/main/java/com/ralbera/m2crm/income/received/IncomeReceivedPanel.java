/*
 * Swing panel that shows received income for one selected client, keeping one IncomeSearchPanel
 * per client UID so that returning to a client reuses the panel already loaded for it. A client
 * selection goes from clientsSelected to setClient to setIncomeSearchPanel, which swaps the panel
 * in the CENTER slot. A newly created panel gets its client loaded on a background task. A
 * separate empty search panel is swapped in when the client is null. Search, print and currency
 * calls go to whichever panel paIncomes currently holds.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.income.IncomeManagementPanel;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IncomeReceivedPanel
	extends JPanel
	implements CRMClientBasedPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Panel currently in the CENTER slot; it is replaced by a cached per-client panel on each
	 * non-null client selection.
	 */
	IncomeSearchPanel paIncomes;
	/**
	 * Shown when no client is selected; it is never put in the per-client cache.
	 */
	IncomeSearchPanel paIncomesEmpty;

	ClientList		moClientList = null;
	Client			moClient = null;
	private IncomeManagementPanel parentRef;

	public IncomeReceivedPanel(IncomeManagementPanel parentRef)
	{
		// Any failure while building the sub-panels is logged and swallowed, which can leave the
		// panel only partly built.
		try
		{
			this.parentRef = parentRef;
			paIncomes = new IncomeSearchPanel(parentRef);
			paIncomesEmpty = new IncomeSearchPanel(parentRef);

			jbInit();

			bcInit();
		}
		catch (Exception ex)
		{
			moLogger.error( "Exception", ex);
		}
	}

	void jbInit()
		throws Exception
	{
		setLayout( borderLayout1);
		add( paIncomes, BorderLayout.CENTER);
		
		// Register the empty panel for UI updates
		CRMControl.registerUpdateUIComponent( paIncomesEmpty);
	}

	public void notifyValuationCurrencyChanged(Currency currencyCode)
	{
		if( moClient != null)
		{
		}

		// Only the panel currently held in paIncomes is renamed; other cached per-client panels
		// are not touched by this call.
		paIncomes.changeTableColumnNames( currencyCode.getCode());

	}

	public void search()
	{
		paIncomes.search();
	}

	private void bcInit()
	{
		paIncomes.setVisible( true);
	}

	void updateCurrency()
	{
		paIncomes.updateCurrency();
	}

	public void clientsSelected( ClientList oSelectedClients)
	{
		moLogger.debug( "CurrentStrategyPanel.clientsSelected");
		// Selections made while hidden are dropped, not queued, so the previous client stays in
		// place.
		if (!isVisible())
		{
			return;
		}

		Client oClient = oSelectedClients.getOnlyClient();

		setClient( oClient);
	}

	public boolean permitClientSelectionChange()
	{
		return true;
	}
	public boolean permitPanelChange()
	{
		return true;
	}

	// Income search panels keyed by client UID
	private Hashtable moIncomeSearchPanelsByClient = new Hashtable();

	/**
	 * Returns true only when a panel was created for this UID, which tells setClient to start a
	 * data load; a null client leaves the layout unchanged and returns false.
	 */
	private boolean setIncomeSearchPanel( Client oClient)
	{
		boolean bResult = false;
		if (oClient != null)
		{
			IncomeSearchPanel oPanel = (IncomeSearchPanel) moIncomeSearchPanelsByClient.get( oClient.getUID());
			if (oPanel == null)
			{
				// Create New Panel
				oPanel = new IncomeSearchPanel(parentRef);
				CRMControl.registerUpdateUIComponent( oPanel);
				oPanel.setM2UserInterface( CRMControl.getM2UserInterface());
				moIncomeSearchPanelsByClient.put( oClient.getUID(), oPanel);
				bResult = true;
			}

			// Removing before adding keeps a single component in the CENTER slot.
			remove(paIncomes);
			paIncomes = oPanel;
			add( paIncomes, BorderLayout.CENTER);
		}
		return bResult;
	}

	private synchronized void setClient( final Client oClient)
	{
		try
		{
			if (oClient == null)
			{
				// Show Empty
				moLogger.debug( "paIncomesEmpty.setVisible( true)");
				remove(paIncomes);
				add(paIncomesEmpty, BorderLayout.CENTER);
				return;
			}

			// Drops the empty panel if it was showing; removing a component that is not a child
			// has no effect.
			remove(paIncomesEmpty);

			moClient = oClient;

			// Display Incomes for correct client
			boolean bNewPanelCreated = setIncomeSearchPanel( oClient);
			// A reused panel already holds this client's data, so no reload starts; the finally
			// block still revalidates.
			if (!bNewPanelCreated)
			{
				return;
			}

			translate( "TIT0028");
			// Load the client into the new panel in a background task
			final IncomeSearchPanel oTargetPanel = paIncomes;
			Runnable oThread = new Runnable()
			{
				public void run()
				{
					try
					{
						oTargetPanel.setClient( oClient);
					}
					catch( Exception e)
					{
					}
				}
			};

			CRMControl.getCRMFrame().startTask( oThread, "Income Received Set Client 2");
		}
		finally
		{
			// Runs on every path, including the early returns, so the swapped component is laid
			// out and redrawn.
			revalidate();
			repaint();
		}
	}

	public void open()
		throws Exception
	{
		// Ensure that m2userinterface is up to date
		if (!CRMControl.isApplicationInitialising())
		{
			// Only the current and empty panels are refreshed here; cached panels are given the
			// interface when they are created.
			paIncomes.setM2UserInterface( CRMControl.getM2UserInterface());
			paIncomesEmpty.setM2UserInterface( CRMControl.getM2UserInterface());
		}
	}

	public void setValuationPanel( IncomeManagementPanel vp)
	{
		paIncomes.setValuationPanel( vp);
		paIncomesEmpty.setValuationPanel( vp);
	}

	public void close()
		throws Exception
	{
	}

	public void shutdown()
		throws Exception
	{
	}

	public void print()
		throws Exception
	{
		paIncomes.print();
	}

	public boolean userIsLicensed( User oUser)
	{
		// Any one of these three licence kinds is enough.
		return (oUser.isFullCRMUser() ||
												oUser.isPlatformAdminLicense()
												 || oUser.isPortfolioAdminLicense());
	}

	/**
	 * Translate
	 * I18N
	 */
	private String translate( String sIdentifier)
	{
		return Translator.translate( sIdentifier);
	}

	private static final Logger moLogger = Logger.getLogger( IncomeReceivedPanel.class);
}
