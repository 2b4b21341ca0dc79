/*
 * Drives a Swing manual-input screen: it loads manual input sources, and for the selected one its
 * portfolios, assets and event log, from the advisor web service, and fills the view's table
 * models. Remote calls run inside runnables handed to the CRM frame's startTask or
 * startBackgroundTask. Every action looks up the selected source again from the view's selected
 * row. The last fetched portfolio and asset lists are kept in fields, and the text and company
 * searches filter those lists locally without calling the server. A source must be selected before
 * portfolio, asset, search, save or dialog actions have data to work on.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.manual_input.ManualInputLogBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.home.manual_input.InterfaceManualInputHoldingDialog;
import com.ralbera.m2crm.home.manual_input.InterfacesManualInputAssetsDialog;
import com.ralbera.m2crm.home.manual_input.InterfacesManualPortfolioTableModel;
import com.ralbera.m2crm.home.manual_input.ManualInputAssetsTableModel;
import com.ralbera.m2crm.home.manual_inputs.ManualInputMirroredAccountsPanel;
import com.ralbera.m2crm.home.manual_inputs.views.AssetsTabView;
import com.ralbera.m2crm.home.manual_inputs.views.EventsTabView;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputView;
import com.ralbera.m2crm.home.manual_inputs.views.PortfolioTabView;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.home.PortfolioAssetBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implements ManualInputPresenter - coordinates data population and user event
 * response for all manual input views.
 */
public class ManualInputPresenterImpl implements ManualInputPresenter {
	
	/**
	 * Passes the user's master-company flag to the portfolio tab. Any exception while reading that
	 * flag is ignored, so construction still reaches init.
	 */
	public ManualInputPresenterImpl(ManualInputView view) {
		this.view = view;
				
		try {
			view.getPortfolioTabView().setMasterCompanySettings(CRMControl.getDataSource().getUser().isMasterCompany());
		} catch (Exception e) {
		}
		
		init();
	}

	private static final Logger logger = Logger.getLogger(ManualInputPresenterImpl.class);

	/**
	 * The passive view. Every tab view, table model and selected row is reached through it on each
	 * call, and none of them is cached here.
	 */
	private final ManualInputView view;
	
	/** Temporarily tracks client selected tab for each manual input source - the selected
	 * tab persists as each source is selected for the remainder of the Manual Input 
	 * control session but does not persist between sessions */
	private Map<Long,Integer> tabHistoryIndex = new HashMap<Long, Integer>();
	
	/** Holds currently retrieved full portfolio data set. */
	private List<ClientPortfolioBean> currentPortfolioData;
	
	/** Holds currently retrieved full assets data set. */
	private List<PortfolioAssetBean> currentAssetData;
	
	/**
	 * Called once from the constructor. It enables the event tab's controls only when the current
	 * user holds the manual-input update privilege, and disables them otherwise.
	 */
	public final void init() {
		User user = CRMControl.getDataSource().getUser();
		if(user.hasManualInputUpdatePrivilege()) {
			view.getEventsTabView().setControlsEnabled(true);
		} else {
			view.getEventsTabView().setControlsEnabled(false);
		}
	}
	
	/**
	 * Get manual input source list data and display in table model.
	 */
	@Override
	public void notifyGetManualInputSources() {
		
		// Clears the whole view before the task starts, so stale detail does not stay on screen
		// while sources are fetched.
		view.clear();
	
		// The fetch and table fill run inside this runnable. The string is the label the frame
		// gives the task. Failures are reported through handleError and logged, and the table is
		// left cleared.
		CRMControl.getCRMFrame().startTask(new Runnable(){
			
			@Override
			public void run() {
				
				view.getManualInputSourceTableModel().clear();
				
				try {				
					final AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
					view.getManualInputSourceTableModel().setData(advClient.getManualInputSources());
				} catch (Exception ex) {
					CRMControl.getCRMFrame().handleError("Error: Cannot retrieve manual input sources.");
					logger.error("Can't get manual input source records from the server", ex);
				}
			}
		}, "Get Manual Input Sources");
	}

	/**
	 * Gets list of portfolios for selected manual input account/controller.
	 * Populates portfolio data set and associated table model. 
	 */
	@Override
	public void notifyGetPortfolios() {
		
		CRMControl.getCRMFrame().startTask(new Runnable(){
			
			@Override
			public void run() {
				
				final PortfolioTabView portfolioView = view.getPortfolioTabView();
				// Clears the table before fetching, so a failed or skipped fetch leaves it empty
				// rather than showing the previous source's rows.
				portfolioView.getManualInputPortfolioTableModel().clear();
				
				ManualInputSourceBean source = getSelectedManualInputSource();
				if(source != null) {
					try {				
						final AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
						long accountId = source.getExternalSystem().getAccountM2Id();
						// Replaces the cached portfolio list that the text and company searches
						// filter. The fetch uses the as-at date currently typed in the portfolio
						// tab.
						currentPortfolioData = advClient.getClientPortfolioBeans(accountId, portfolioView.getPortfolioAsAtDate());
						portfolioView.getManualInputPortfolioTableModel().setData(currentPortfolioData);
					} catch (Exception ex) {
						CRMControl.getCRMFrame().handleError("Error: Cannot retrieve client portfolios.");
						logger.error("Can't retrieve client portfolios " + ex.getMessage(), ex);
					}
				}
			}
		}, "Get Manual Input Portfolio Data");
	}

	@Override
	public boolean isPriorToPreviousBusinessDay(String asAtDateString) {
		// A null, blank or unparseable date returns false. Otherwise the result is true only when
		// the date falls strictly before the previous working day computed from the current time.
		// The previous working day itself therefore returns false.
		if(asAtDateString != null && asAtDateString.trim().length() > 0) {
			Date previousWorkingDay = DateUtils.getPreviousWorkingDay(new Date());
			Date asAtDate = M2Formatter.parseDateString(asAtDateString);
			return asAtDate != null && asAtDate.before(previousWorkingDay);
		} else
			return false;
	}
	
	
	/** 
	 * Save selected tab index.
	 */
	@Override
	public void notifyTabSelected(int index) {
		// Remembers the chosen tab under the selected source's uid. loadManualInputSourceDetail
		// reads this back to reopen the same tab when that source is selected again during this
		// presenter's life.
		tabHistoryIndex.put(getSelectedManualInputSource().getUid(), index);	
	}
	
	/**
	 * Resolves the source from the view's currently selected row on every call.
	 * notifyGetPortfolios, notifyGetAssets and notifyManualInputSourceSelected test the result for
	 * null before using it.
	 */
	private ManualInputSourceBean getSelectedManualInputSource(){
		return view.getManualInputSourceTableModel().getInstance(view.getSelectedManualInputSourceRow());
	}
	
	/**
	 * Load relevant detail information for the selected manual input source
	 */
	@Override
	public void notifyManualInputSourceSelected() {
		final ManualInputSourceBean source = getSelectedManualInputSource();
		
		view.clear();
		// The tabs are enabled even when no source resolves. In that case no load task starts and
		// the tabs stay cleared.
		view.enableManualInputTabs(true);
		
		if(source != null) {		
			CRMControl.getCRMFrame().startTask(new Runnable(){
				
				@Override
				public void run() {
					try {
						// Any exception from the detail load ends the task. The view keeps
						// whatever was filled before the failure, and one generic error is shown.
						loadManualInputSourceDetail(source);
					} catch (Exception ex) {
						logger.error("Can't load manual input data", ex);
						CRMControl.getCRMFrame().handleError("Can't load manual input data");
					}
				}
			}, "Load Manual Input Data");
		}
	}
	
	@SuppressWarnings("deprecation")
	private void loadManualInputSourceDetail(ManualInputSourceBean source) throws Exception {
		
		AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
		
		final PortfolioTabView portfolioView = view.getPortfolioTabView();
		final AssetsTabView assetView = view.getAssetsTabView();
		
		// Both as-at fields are reset to the previous working day before any fetch. The portfolio
		// and asset fetches below read those fields back, so they always use that date for a newly
		// selected source.
		portfolioView.setPortfolioAsAtDate(M2Formatter.formatDate(DateUtils.getPreviousWorkingDay(new Date())));
		assetView.setAssetsAsAtDate(M2Formatter.formatDate(DateUtils.getPreviousWorkingDay(new Date())));
		
		// The log list is fetched on the task before the event-thread block and is captured by
		// that block for the events table.
		List<ManualInputLogBean> logBeanList = advClient.getManualInputLogs(source.getUid());
		
		// Get client portfolio data and display in table model.
		currentPortfolioData = advClient.getClientPortfolioBeans(source.getExternalSystem().getAccountM2Id(), portfolioView.getPortfolioAsAtDate());
		portfolioView.getManualInputPortfolioTableModel().setData(currentPortfolioData);
		
		// Get client assets and display in table model.
		currentAssetData = advClient.getAssetPortfolios(source.getExternalSystem().getAccountM2Id(), view.getAssetsTabView().getAssetsAsAtDate());
		assetView.getAssetsTableModel().setData(currentAssetData);
		
		// The view is set on the event thread: a text set from this task holds its document while
		// waiting for the tree lock, which the event thread holds laying out the progress dialog.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A source seen before reopens its remembered tab, and a new source opens the
				// first tab.
				if(tabHistoryIndex.containsKey(source.getUid()))
					view.selectTab(tabHistoryIndex.get(source.getUid()));
				else
					view.selectTab(0);
		
				// Builds the label shown on all three tabs as account name followed by short name
				// in parentheses.
				StringBuilder sbAccount = new StringBuilder();
				sbAccount.append(source.getExternalSystem().getAccountName());
				sbAccount.append(" (");
				sbAccount.append(source.getExternalSystem().getAccountShortName());
				sbAccount.append(")");
		
				view.getPortfolioTabView().setControllerAccountName(sbAccount.toString());
				view.getPortfolioTabView().setExternalSourceName(source.getExternalSystem().getName());
	
				// Asset tab.
				view.getAssetsTabView().setControllerAccountName(sbAccount.toString());
				view.getAssetsTabView().setExternalSourceName(source.getExternalSystem().getName());
		
				// Events tab.
				EventsTabView eventView = view.getEventsTabView();
		
				eventView.setAccountDetail(sbAccount.toString());
				eventView.setSource(source.getExternalSystem().getName());
				// When the reconciled-to date is empty, a placeholder text is shown instead.
				// notifySaveNewEventLog recognises this exact text and does not reject it as an
				// invalid date.
				if(source.getReconciledToDate() != null && source.getReconciledToDate().length() > 0) {
					eventView.setReconciledToDate(M2Formatter.formatDate(DateUtils.parseString(source.getReconciledToDate())));
				} else {
					eventView.setReconciledToDate("Not previously reconciled");
				}
		
				eventView.setLatestMovementDate(M2Formatter.formatDate(DateUtils.parseString(source.getExternalSystem().getLastMovementDate())));
				eventView.getManualInputEventLogTableModel().setData(logBeanList);
				eventView.setDailyProcedures(source.getProceduresText());
			}
		});
	}

	/** Saves new event log details */
	@SuppressWarnings("deprecation")
	@Override
	public void notifySaveNewEventLog() {
		
		final EventsTabView eventView = view.getEventsTabView();
		final ManualInputSourceBean source = getSelectedManualInputSource();
		
		// A blank note is allowed only after the user confirms the OK/Cancel prompt. Cancel aborts
		// without any change.
		String eventText = eventView.getEventNote().trim();
		if(eventText.length() == 0) {
			if((CRMControl.getCRMFrame().showOkCancelDialog("The event note is empty, are you sure you want to continue?")) == false)
				return;
		}
		
		Date currentDate = new Date();
				
		// The source's stored reconciled-to date, which serves as the baseline for the checks
		// below. The value parsed from the events tab field is the proposed new date.
		Date reconciledDate = DateUtils.parseString(source.getReconciledToDate());

		Date saveDate = M2Formatter.parseDateString(eventView.getReconciledToDate());
		
		// A non-empty field that neither parses nor equals the placeholder is rejected. An empty
		// field or the placeholder gives a null save date and passes on as a note-only entry.
		if(saveDate == null && eventView.getReconciledToDate().length() > 0
				&& !eventView.getReconciledToDate().equals("Not previously reconciled")) {
			CRMControl.getCRMFrame().handleError("Invalid Reconciled-To date value.");
			return;
		}
		
		// Only the first matching case applies. A future date is refused outright. A date earlier
		// than the stored one, or equal to today, needs confirmation. For example, a stored date D
		// and an entered date earlier than D produce only the "prior to" prompt, even if that
		// earlier date is also today.
		if(saveDate != null && DateUtils.isAfterToday(saveDate)) {
			CRMControl.getCRMFrame().handleError("You cannot enter future Reconciled-To dates.");
			return;
		} else if(reconciledDate != null && saveDate != null && saveDate.getTime() < (reconciledDate.getTime())) {
			if((CRMControl.getCRMFrame().showOkCancelDialog("The Reconciled To date is prior to the current Reconciled-To date for this source, do you wish to continue anyway ?")) == false)
				return;
		} else if(saveDate != null && DateUtils.isToday(saveDate)) {
			if((CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you wish to continue with a Reconciled-To date of today ?")) == false)
				return;
		}		
				
		StringBuilder dateChangeDetail = new StringBuilder();
		dateChangeDetail.append("Set Rec Date ");
		dateChangeDetail.append(M2Formatter.formatDate(saveDate));
		dateChangeDetail.append(" \n");
		
		StringBuilder eventTextDetail = new StringBuilder();
		eventTextDetail.append(eventText);
		eventTextDetail.append("\n");
		eventTextDetail.append(CRMControl.getDataSource().getUser().getName());
		eventTextDetail.append(" ");
		eventTextDetail.append(DateUtils.formatTime(currentDate));
		
		// The source's reconciled-to date is overwritten in memory before the save task runs. Both
		// log variants below record this new value.
		source.setReconciledToDate(DateUtils.formatDate(saveDate));
		final ManualInputLogBean eventLog;
		// A parsed date that differs from the stored one produces a SetReconcileDate entry whose
		// note starts with the "Set Rec Date" line. A null or unchanged date produces a NoteOnly
		// entry with just the note, the user's name and the time.
		if(saveDate != null && !saveDate.equals(reconciledDate)) {
			eventLog = new ManualInputLogBean();
			eventLog.setEventNote(dateChangeDetail.toString() + eventTextDetail.toString());
			eventLog.setLogType(AdvisorLiterals.ManualInputLogType.SetReconcileDate.value());
			eventLog.setReconcileToDate(source.getReconciledToDate());
		} else {
			eventLog = new ManualInputLogBean();
			eventLog.setEventNote(eventTextDetail.toString());
			eventLog.setLogType(AdvisorLiterals.ManualInputLogType.NoteOnly.value());
			eventLog.setReconcileToDate(source.getReconciledToDate());
		}
		
		// The creation stamp comes from a fresh Date, separate from currentDate, which supplies
		// the time shown in the note text.
		eventLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
				
		CRMControl.getCRMFrame().startTask(new Runnable(){
			
			@Override
			public void run() {
				try {
					AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
					advClient.saveManualInput(source, eventLog);	
					// After a successful save, the note field is cleared and the new log row is
					// appended on the event thread. If the save throws, the typed note stays in
					// place.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							eventView.setEventNote("");
							eventView.getManualInputEventLogTableModel().addInstance(eventLog);
						}
					});
				} catch (Exception ex) {
					CRMControl.getCRMFrame().handleError("Error: Could not save the Manual Input changes.");
					logger.error("Error: Could not save the Manual Input changes.", ex);
				}
			}				
		}, "Get Manual Input Event Log");
	}
	
	/** 
	 * Used to filter data in portfolio table model.
	 */
	@Override
	public void notifyPortfolioTextSearch() {

		// Filters the cached portfolio list by company and text together. notifyCompanySearch, by
		// contrast, applies the company alone.
		InterfacesManualPortfolioTableModel portfolioTableModel = view.getPortfolioTabView().getManualInputPortfolioTableModel();
		String searchText = view.getPortfolioTabView().getPortfolioSearchText();
		Object company = view.getPortfolioTabView().getCompanyFilter();
		List<ClientPortfolioBean> filteredPortfolios = new ArrayList<ClientPortfolioBean>();
		
		if(company != null) {
			// Do company filter search.
			List<ClientPortfolioBean> companyPortfolios = currentPortfolioData;
			// Only a Company entry narrows the list. Any other non-null filter value keeps the
			// full cached list as the base for the text match.
			if(company instanceof Company) {
				companyPortfolios = new ArrayList<ClientPortfolioBean>();
				for (ClientPortfolioBean clientPortfolio : currentPortfolioData) {
					if(clientPortfolio.getCompanyId() == ((Company)company).getUIDAsLong()) {
						companyPortfolios.add(clientPortfolio);
					}
				}
			}
			getSearchResults(companyPortfolios, filteredPortfolios, searchText);
			
			// Only a Company selection narrows by company here; a non-Company filter entry with
			// empty search text shows the full data set. Text matching is applied within the
			// selected company's portfolios.
			if(searchText.equals("") && (company instanceof Company == false)) 
				portfolioTableModel.setData(currentPortfolioData);
			else
				portfolioTableModel.setData(filteredPortfolios);
			
		} else {
			// With no company filter, an empty search text restores the full cached list.
			// Otherwise only the text matches are shown.
			getSearchResults(currentPortfolioData, filteredPortfolios, searchText);
			
			if(searchText.equals(""))
				portfolioTableModel.setData(currentPortfolioData);
			else 
				portfolioTableModel.setData(filteredPortfolios);
		}		
			
	}
	
	/** Used by search code to find matches in portfolio data */
	private void getSearchResults(List<ClientPortfolioBean> portfolios, List<ClientPortfolioBean> filteredPortfolios, String searchText) {
		// The match is case-insensitive and checks portfolio id, then name, then external account
		// reference. The else-if chain adds each portfolio at most once. An empty search text
		// matches every portfolio, because every string contains the empty string.
		searchText = searchText.toLowerCase();
		for (ClientPortfolioBean clientPortfolio : portfolios) {
			if (clientPortfolio.getPortfolioId().toLowerCase().contains(searchText)) {
				filteredPortfolios.add(clientPortfolio);
			} else if(clientPortfolio.getPortfolioName().toLowerCase().contains(searchText)) {
				filteredPortfolios.add(clientPortfolio);
			} else if(clientPortfolio.getAccountExtRef().toLowerCase().contains(searchText)) {
				filteredPortfolios.add(clientPortfolio);
			}
		}
	}

	/**
	 * Used to filter data by company in portfolio table model.
	 */
	@Override
	public void notifyCompanySearch() {
		
		InterfacesManualPortfolioTableModel portfolioTableModel = view.getPortfolioTabView().getManualInputPortfolioTableModel();
		Object company = view.getPortfolioTabView().getCompanyFilter();
		List<ClientPortfolioBean> filteredPortfolios = new ArrayList<ClientPortfolioBean>();
		
		// Ignores the search text. A Company selection shows that company's portfolios from the
		// cached list, and any other filter value restores the full cached list.
		if(company instanceof Company) {
			Company companyImpl = (Company)company;
			
			for (ClientPortfolioBean clientPortfolio : currentPortfolioData) {
				if(clientPortfolio.getCompanyId() == companyImpl.getUIDAsLong()) {
					filteredPortfolios.add(clientPortfolio);
				}
			}
		} 
		
		if(company instanceof Company)
			portfolioTableModel.setData(filteredPortfolios);
		else
			portfolioTableModel.setData(currentPortfolioData);
	}

	/** Opens the holding-level manual input data display and edit dialog for selected portfolio */
	public void notifyPortfolioSelected() {
		
		PortfolioTabView portfolioView = view.getPortfolioTabView();
		
		int row = portfolioView.getSelectedPortfolioTableRow();
		
		// The row indexes the table model's current contents, which may be a filtered subset of
		// the cached list.
		ClientPortfolioBean portfolio = portfolioView.getManualInputPortfolioTableModel().getInstance(row);
		
		if(portfolio != null){
			
			// The holding dialog gets its own presenter, seeded with the portfolio, the selected
			// source and the portfolio tab's as-at date. Passing null to setLocationRelativeTo
			// centres the dialog on the screen.
			InterfaceManualInputHoldingDialog dialog = new InterfaceManualInputHoldingDialog(CRMControl.getCRMFrame(), true);
			
			ManualInputHoldingPresenter presenter = new ManualInputHoldingPresenterImpl();
			
			presenter.setClientPortfolio(portfolio);
			presenter.setManualInputSource(getSelectedManualInputSource());
			presenter.setAsAtDate(portfolioView.getPortfolioAsAtDate());
			
			dialog.setPresenter(presenter);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);		
		}
	}

	@Override
	public void notifyMirroredAccountSelected() {
		PortfolioTabView portfolioView = view.getPortfolioTabView();
		
		int row = portfolioView.getSelectedPortfolioTableRow();
		
		ClientPortfolioBean portfolio = portfolioView.getManualInputPortfolioTableModel().getInstance(row);
		
		if(portfolio != null){
			try{
				ManualInputMirroredAccountsPanel mirroredAccountsPanel = new ManualInputMirroredAccountsPanel(CRMControl.getCRMFrame(), true);
							
				ManualInputMirroredAcountsPresenter presenter = new ManualInputMirroredAcountsPresenterImpl();
				
				presenter.setClientPortfolio(portfolio);
				presenter.setManualInputSource(getSelectedManualInputSource());
				
				mirroredAccountsPanel.setPresenter(presenter);
				// The mirrored accounts are requested through the presenter before the panel is
				// shown. Any exception while building or loading the panel is only logged, with no
				// message shown to the user.
				presenter.notifyGetMirroredAccounts();
				
				mirroredAccountsPanel.setLocationRelativeTo(null);
				mirroredAccountsPanel.setVisible(true);		
				
			 }catch(Exception e){
				logger.error("Error: ", e);	 
			 }
		}
	}
	
	/**
	 * Reads the mirrored flag of the portfolio at the given row of the table model's current,
	 * possibly filtered, contents.
	 */
	public boolean isMirroredAccount(int row){
		PortfolioTabView portfolioView = view.getPortfolioTabView();
		ClientPortfolioBean portfolio = portfolioView.getManualInputPortfolioTableModel().getInstance(row);
		
		return portfolio.isMirrored();
	}
	
	public void notifyAssetSelected(){
		AssetsTabView assetView = view.getAssetsTabView();

		int row = assetView.getSelectedAssetTableRow();
		
		// The asset at the selected row of the assets table model seeds a new assets presenter,
		// together with the selected source and the assets tab's as-at date.
		PortfolioAssetBean portfolio = assetView.getAssetsTableModel().getInstance(row);

		if (portfolio != null) {
			InterfacesManualInputAssetsDialog assetDialog = new InterfacesManualInputAssetsDialog(CRMControl.getCRMFrame(), true);

			ManualInputAssetsPresenter presenter = new ManualInputAssetsPresenterImpl();

			presenter.setAssetPortfolio(portfolio);
			presenter.setManualInputSource(getSelectedManualInputSource());
			presenter.setAsAtDate(assetView.getAssetsAsAtDate());

			assetDialog.setPresenter(presenter);
			assetDialog.setLocationRelativeTo(null);
			assetDialog.setVisible(true);
		}
	}

	/** Save any modifications to the daily procedures details */
	@Override
	public void notifyDailyProceduresSaved() {

		CRMControl.getCRMFrame().startTask(new Runnable(){
			
			@Override
			public void run() {
				
				try {
					final AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
					ManualInputSourceBean source = getSelectedManualInputSource();
					source.setProceduresText(view.getEventsTabView().getDailyProcedures());
					// Saves the source with its edited procedures text and no log entry. The
					// procedures field is disabled only after the save succeeds, so after a
					// failure it stays editable.
					advClient.saveManualInput(source, null);
					view.getEventsTabView().setDailyProceduresEnabled(false);
						
				} catch (Exception e) {
					CRMControl.getCRMFrame().handleError("Daily Procedure save failed.");
					logger.error("Manual input source daily procedure save failed ", e);
				}
			}
		}, "Get Manual Input Daily Procedures");
			
	}
	
	/**
	 * Gets list of asset data for selected manual input account/controller.
	 * Populates assets data set and associated table model. 
	 */
	@Override
	public void notifyGetAssets() {

		// Runs through startBackgroundTask rather than the startTask used by the other fetches. It
		// clears the assets table, then refills it and the cached asset list for the assets tab's
		// as-at date.
		CRMControl.getCRMFrame().startBackgroundTask(new Runnable(){

			@Override
			public void run() {
				
				final AssetsTabView assetsView = view.getAssetsTabView();
				assetsView.getAssetsTableModel().clear();
				
				ManualInputSourceBean source = getSelectedManualInputSource();
				if(source != null) {
					try {				
						final AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
						currentAssetData = advClient.getAssetPortfolios(source.getExternalSystem().getAccountM2Id(), view.getAssetsTabView().getAssetsAsAtDate());
						assetsView.getAssetsTableModel().setData(currentAssetData);
					} catch (Exception ex) {
						CRMControl.getCRMFrame().handleError("Error: Cannot retrieve client assets.");
						logger.error("Can't retrieve client assets " + ex.getMessage(), ex);
					}
				}
				
			}
		}, "Get Manual Input Asset Porfolios");
	}

	/** 
	 * Used to filter data in assets table model.
	 */
	@Override
	public void notifyAssetsTextSearch() {
		
		ManualInputAssetsTableModel assetsTableModel = view.getAssetsTabView().getAssetsTableModel();
		String searchText = view.getAssetsTabView().getAssetsSearchText();
		List<PortfolioAssetBean> filteredAssets = new ArrayList<PortfolioAssetBean>();

		getAssetsSearchResults(currentAssetData, filteredAssets, searchText);
			
		// An empty search text shows the full cached asset list. Otherwise only the matches are
		// shown.
		if(searchText.equals(""))
			assetsTableModel.setData(currentAssetData);
		else 
			assetsTableModel.setData(filteredAssets);
		
	}

	private void getAssetsSearchResults(List<PortfolioAssetBean> assets, List<PortfolioAssetBean> filteredAssets, String searchText) {
		
		// The match is case-insensitive and checks the asset symbol, then the asset name. Each
		// asset is added at most once.
		searchText = searchText.toUpperCase();
		
		for (PortfolioAssetBean clientAssets : assets) {

			if (clientAssets.getAssetSymbol().toUpperCase().contains(searchText)) {
				filteredAssets.add(clientAssets);

			} else if(clientAssets.getAssetName().toUpperCase().contains(searchText)) {
				filteredAssets.add(clientAssets);
			}
		}
	}

	/**
	 * Get the mirror state for the portfolio input row.
	 * @return MirrorState
	 */
	@Override
	public MirrorState getMirrorState(int row) {
		
		PortfolioTabView portfolioView = view.getPortfolioTabView();
		ClientPortfolioBean portfolio = portfolioView.getManualInputPortfolioTableModel().getInstance(row);
		
		// Maps the portfolio's numeric mirror state: 0 gives NotResolved, 1 gives MissingMovements
		// and 2 gives UpToDate. Any other value, for example 5, also falls back to NotResolved.
		switch(portfolio.getMirrorState()){
		case 0:
			return MirrorState.NotResolved;
		case 1:
			return MirrorState.MissingMovements;
		case 2:
			return MirrorState.UpToDate;
		default:
			return MirrorState.NotResolved;
		}	
	}
	
}
