/*
 * Shows one selected client's holdings against its model in a CurrentStrategyTable, under a header
 * with the client, the model name and version, a valuation currency combo and a refresh button.
 * clientsSelected keeps only a lone client and refreshes while the panel is visible. refresh loads
 * the holdings inside a progress dialog and builds a CurrentStrategyReportData from them and the
 * table, keeping that data and its search parameters for print. The currency combo is loaded the
 * first time open or refresh finds it empty. The user messages are held in fields that
 * internationalize replaces at construction and on each language change.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.reports.CurrentStrategyReportData;
import com.ralbera.m2crm.reports.ReportMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * The "Current" strategy screen: the selected client's holdings today against the model last
 * assigned to the client (its Model Assignment compliance events), shown in a
 * CurrentStrategyTable with the client's model sensitivity, in a chosen valuation currency.
 * Print gives the Current Strategy report of the same data.
 */
public class CurrentStrategyPanel extends JPanel implements CRMClientBasedPanel, TranslationObserver
{
	/**
	 * Null when nothing is selected or getOnlyClient gives null; refresh then shows the
	 * select-a-client message.
	 */
	private Client moSelectedClient = null;
	/**
	 * These two fields come from the last refresh, and print refuses to run when either is null.
	 */
	private HoldingSearchParameters moSearchParameters = null;
	private CurrentStrategyReportData moReportData = null;

	/**
	 * English defaults, replaced by translated text in internationalize.
	 */
	private String msSelectClient = "Please select a client";
	private String msNoModel = "No model is assigned to this client";
	private String msNoDataToPrint = "No data to print";

	public CurrentStrategyPanel()
	{
		try
		{
			jbInit();
			internationalize();
			// Registers the panel so that languageSet re-translates the labels and messages.
			Translator.addObserver(this);
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(800, 631));

		paHeader.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 4));
		laClient.setFont(laClient.getFont().deriveFont(Font.BOLD));
		cbValuationCurrency.setEditable(false);
		cbValuationCurrency.setPreferredSize(new Dimension(128, 21));
		pbRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refresh();
			}
		});
		paHeader.add(laClient);
		paHeader.add(laModel);
		paHeader.add(laModelValue);
		paHeader.add(laValuationCurrency);
		paHeader.add(cbValuationCurrency);
		paHeader.add(pbRefresh);

		spCurrentStrategy.getViewport().setBackground(Color.white);
		spCurrentStrategy.setBorder(BorderFactory.createLoweredBevelBorder());

		this.add(paHeader, BorderLayout.NORTH);
		this.add(spCurrentStrategy, BorderLayout.CENTER);
	}

	private void loadCurrencies()
	{
		// Returning when items exist keeps the user's chosen currency across refreshes; if the
		// data source gives no currencies, the combo stays empty and the load is tried again next
		// time.
		if (cbValuationCurrency.getItemCount() > 0)
			return;
		List oCurrencies = getDataSource().getCurrencies();
		for (int i = 0; oCurrencies != null && i < oCurrencies.size(); i++)
			cbValuationCurrency.addItem(oCurrencies.get(i));
		// createSearchParameters later reads this selection as the valuation currency.
		cbValuationCurrency.setSelectedItem(getDataSource().getDefaultCurrency());
	}

	public void clientsSelected(ClientList oSelectedClients)
	{
		// only a single client has a model to compare with
		moSelectedClient = (oSelectedClients == null) ? null : oSelectedClients.getOnlyClient();
		// A hidden panel only records the client; the table keeps its earlier content until the
		// next refresh.
		if (isVisible())
			refresh();
	}

	public boolean permitClientSelectionChange()
	{
		return true;
	}

	public boolean permitPanelChange()
	{
		return true;
	}

	/**
	 * Loads the client's holdings and measures them against its current model.
	 */
	private void refresh()
	{
		// The table and the report data are dropped first, so a failed or client-less refresh
		// leaves nothing to print.
		tbCurrentStrategy.clear();
		moReportData = null;
		if (moSelectedClient == null)
		{
			laClient.setText("");
			laModelValue.setText(msSelectClient);
			return;
		}
		loadCurrencies();
		laClient.setText(moSelectedClient.getClientID() + " " + moSelectedClient.getSearchName());
		laModelValue.setText("");

		final HoldingSearchParameters oParameters = createSearchParameters();
		final Client oClient = moSelectedClient;
		// A one-element array lets the anonymous task hand back its result, because locals
		// captured by an inner class must be final.
		final CurrentStrategyReportData[] aoResult = new CurrentStrategyReportData[1];
		// aoResult[0] is read straight after this call, so the result is only seen if start has
		// finished by the time showProgressDialog returns.
		CRMControl.getM2UserInterface().showProgressDialog(translate("LAB0401"), new LongIndeterminateTask()
		{
			public void start()
			{
				try
				{
					HoldingSearchResult oResult = getDataSource().getHoldings(oParameters);
					// A null search result produces no report data, and the header then shows the
					// no-model message.
					if (oResult != null)
					{
						CurrentStrategyReportData oReportData = new CurrentStrategyReportData(oParameters, oResult,
							new ReBalanceTableData(), tbCurrentStrategy, null);
						oReportData.generateReportData();
						aoResult[0] = oReportData;
					}
				}
				catch (Exception e)
				{
					moLogger.error("Could not load the current strategy of " + oClient.getSearchName(), e);
					// The error is logged and passed to the frame's handleMessageLater; setDone in
					// finally ends the task whether or not loading succeeded.
					CRMControl.getCRMFrame().handleMessageLater(e.getMessage());
				}
				finally
				{
					setDone(true);
				}
			}
		});
		moSearchParameters = oParameters;
		moReportData = aoResult[0];
		// Runs last because getModelText may itself discard the report data and clear the table.
		laModelValue.setText(getModelText());
	}

	/**
	 * "name version" of the model the data was measured against, or the no-model message.
	 */
	private String getModelText()
	{
		// Example: a model named Growth at version 3 shows "Growth 3". If reading the name or
		// version throws, the data is discarded, so print then reports that there is nothing to
		// print.
		if (moReportData == null)
			return msNoModel;
		try
		{
			return moReportData.getModelName() + " " + moReportData.getModelVersion();
		}
		catch (Exception e)
		{
			// no model version was found for the client
			moReportData = null;
			tbCurrentStrategy.clear();
			return msNoModel;
		}
	}

	private HoldingSearchParameters createSearchParameters()
	{
		HoldingSearchParameters oParameters = new HoldingSearchParameters();
		// Net view of all the client's accounts, asset types, groups, assets and currencies as at
		// now, with strategy and accrued interest data included.
		oParameters.setView("net");
		oParameters.setClient(moSelectedClient);
		oParameters.setAccount(null);
		oParameters.setAssetType(null);
		oParameters.setAssetGroup(null);
		oParameters.setAsset(null);
		oParameters.setCurrency(null);
		oParameters.setAsAtDate(new Date());
		// The groupings are chosen by list position (the second major and the sixth minor); a
		// shorter list throws here, before the progress dialog opens.
		oParameters.setMajorGrouping((com.ralbera.m2crm.data.AssetSearchMajorGrouping) getDataSource().getAssetSearchMajorGroupings().get(1));
		oParameters.setMinorGrouping((com.ralbera.m2crm.data.AssetSearchMinorGrouping) getDataSource().getAssetSearchMinorGroupings().get(5));
		oParameters.setValuationCurrency((Currency) cbValuationCurrency.getSelectedItem());
		oParameters.setIncludeAssetStrategyData(true);
		oParameters.setIncludeAccruedInterestData(true);
		return oParameters;
	}

	public void open() throws Exception
	{
		loadCurrencies();
	}

	public void close() throws Exception
	{
	}

	public void shutdown() throws Exception
	{
	}

	/**
	 * Prints the Current Strategy report of the data shown.
	 */
	public void print() throws Exception
	{
		// With no client the message asks for one; with a client but no data (no model, a failed
		// load, or no refresh yet) it says there is nothing to print.
		if (moReportData == null || moSearchParameters == null)
		{
			CRMControl.getCRMFrame().handleMessage(moSelectedClient == null ? msSelectClient : msNoDataToPrint);
			return;
		}
		ReportMgr.generateCurrentStrategyReport(moSearchParameters, moReportData);
	}

	public boolean userIsLicensed(User oUser)
	{
		return oUser.isFullCRMUser();
	}

	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	private void internationalize()
	{
		// Only the model label gets a trailing colon.
		laModel.setText(translate("LAB0824") + ":");
		laValuationCurrency.setText(translate("LAB0540"));
		pbRefresh.setText(translate("LAB0955"));
		msSelectClient = translate("LAB0551");
		msNoModel = translate("LAB1974");
		msNoDataToPrint = translate("LAB1042");
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private M2DataSource getDataSource()
	{
		return CRMControl.getDataSource();
	}

	JPanel paHeader = new JPanel();
	JLabel laClient = new JLabel();
	JLabel laModel = new JLabel();
	JLabel laModelValue = new JLabel();
	JLabel laValuationCurrency = new JLabel();
	M2ComboBox cbValuationCurrency = new M2ComboBox();
	FancyButton pbRefresh = new FancyButton(80);
	CurrentStrategyTable tbCurrentStrategy = new CurrentStrategyTable();
	JScrollPane spCurrentStrategy = new JScrollPane(tbCurrentStrategy);

	private static final Logger moLogger = Logger.getLogger(CurrentStrategyPanel.class);
}
