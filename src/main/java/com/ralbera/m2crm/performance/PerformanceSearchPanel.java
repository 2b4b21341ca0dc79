/*
 * Shows investment performance search results in a Swing panel. The panel swaps a traditional
 * table, a return-components table and three charts (pie, concentric and bar) in and out of one
 * shared scroll pane. The constructor builds the layout, creates the control panel that runs
 * searches, and picks the first chart from the print settings. Results then arrive through
 * updatePerformanceSummary and updatePerformanceChart, and changeCentralView moves the scroll pane
 * to the chosen view. Mouse handling on both tables opens movement, return-component and
 * extra-information dialogs, and right-click menus offer classification, cost base analysis and
 * unreconciled-amount diagnostics.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.ExtraInfoDialog;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.assetinfo.classification.ClassificationAssetClassifierDialog;
import com.ralbera.m2crm.assetinfo.classification.SchemeAccessRules;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.holdings.costbase.view.CostBaseAnalysisDialog;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.performance.charts.PerformanceBarChartPanel;
import com.ralbera.m2crm.performance.charts.PerformanceConcentricChartPanel;
import com.ralbera.m2crm.performance.charts.PerformanceDonutChartPanel;
import com.ralbera.m2crm.performance.return_components.PerformanceReturnComponentTableModel;
import com.ralbera.m2crm.performance.return_components.PerformanceReturnComponentsExpandDialog;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.strategy.JMultiLineToolTip;
import com.ralbera.m2crm.view_movement.ViewMovementListDialog;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.m2web.client.performance.PerformanceReturnCompRequest;
import com.ralbera.m2web.client.performance.UnreconciledCalcBean;
import com.ralbera.m2web.holdings.CostBaseAnalysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Listens for client selection, for mouse events on both tables and for changes of the scroll
 * viewport. Client changes are passed on to the summary panel and the control panel.
 */
public class PerformanceSearchPanel extends JPanel implements
		ClientSelectionListener, MouseListener, ChangeListener {
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout oPerfSummaryLayout = new BorderLayout();
	BorderLayout oValuationLayout = new BorderLayout();

	JPanel paValuation = new JPanel();
	JPanel paCentral = new JPanel();
	JPanel paTablePanel = new JPanel();
	JPanel paRetrunComponentTablePanel = new JPanel();

	JPanel paPieChartPanel = new JPanel();
	JPanel paCCPieChartPanel = new JPanel();
	JPanel paBarChartPanel = new JPanel();
	PerformanceDonutChartPanel paPieChart = new PerformanceDonutChartPanel();
	PerformanceConcentricChartPanel paCCPieChart = new PerformanceConcentricChartPanel();

	/**
	 * Radio-button panel shown above the central view; jbInit gives it this panel as its parent.
	 */
	PerformanceMiddlePanel paRadioButtonControlPanel = new PerformanceMiddlePanel();

	PerformanceBarChartPanel paBarChartPanelComponent = new PerformanceBarChartPanel();
	JScrollPane spPerformances = new JScrollPane();
	/**
	 * The traditional table takes this panel as owner, while the return-components table has its
	 * own model. Both stay loaded, so changeCentralView only swaps which one sits in the viewport.
	 */
	PerformanceTable tbPerformance = new PerformanceTable(this);
	PerformanceTable tbReturnComponents = new PerformanceTable(
			new PerformanceReturnComponentTableModel(), this);
	/**
	 * Used when a classification scheme is selected; it holds classify and declassify plus its own
	 * copies of the other actions.
	 */
	JPopupMenu performanceClassifierPopup = null;
	JMenuItem classifyMenuItem = null;
	JMenuItem deClassifyMenuItem = null;

	/**
	 * Static registry that every panel joins in bcInit; nothing in this class removes entries.
	 */
	public static List newPerformanceTableLists = new ArrayList();

	/**
	 * Title of the extra-information dialog, replaced by the translated label in internationalize.
	 */
	private String msExtraInformation = "Extra Information";

	/**
	 * Both tables register here in bcInit, and the notify methods below forward row selection and
	 * client-column toggles through this list.
	 */
	public List<PerformanceTableObserver> performanceTableObservers = new ArrayList();
	/**
	 * Used when no classification scheme is selected.
	 */
	private JPopupMenu rightClickPopupMenu = null;
	/**
	 * Each action exists as two menu items because a Swing component can have only one parent, so
	 * each popup gets its own copy.
	 */
	private JMenuItem analyseCostBaseMenuItemOne = null;
	private JMenuItem analyseCostBaseMenuItemTwo = null;
	private JMenuItem unreconciledCalcMenuItemOne = null;
	private JMenuItem unreconciledCalcMenuItemTwo = null;
	private JMenuItem findImbalanceMenuItemOne = null;
	private JMenuItem findImbalanceMenuItemTwo = null;
	/**
	 * Line under the pointer at the last mouse press or release; unreconciledCalcs and
	 * analyseCostBase act on it. It is updated even when no popup opens.
	 */
	private PerformanceLine performanceLine = null;

	/**
	 * Overrides createToolTip so the summary panel's tool tips can show several lines.
	 */
	PerformanceSummaryPanel2 mpaSummaryPanel = new PerformanceSummaryPanel2() {
		@Override
		public JToolTip createToolTip() {
			return new JMultiLineToolTip();
		}
	};

	/**
	 * Builds the layout, then decides whether the control panel shows all accounts. The capital
	 * flows setting decides when that section is on: showAll is true only if its account setting
	 * is 2. Errors are logged and leave a partly built panel.
	 */
	public PerformanceSearchPanel(PerformancePrintSettingBean printSetting) {
		try {
			jbInit();
			boolean showAll = printSetting.isCapitalFlowsReportSection()
					&& printSetting.getCapFlowAccountSetting() == 2;
			// The return-components account setting decides only when capital flows is off and
			// return components is on. For example, with that setting at 2 showAll becomes true,
			// and with both sections off it stays false.
			if (!printSetting.isCapitalFlowsReportSection()
					&& printSetting.isReturnComponentsReportSection()) {
				showAll = printSetting.getRetCompAccountSetting() == 2;
			}
			bcInit(showAll);

			tbPerformance.setAggregated(false);
			tbReturnComponents.setAggregated(false);

			JPanel chartDisplayPanel;
			JPanel chartComponentPanel;
			// Graph type 2 selects the concentric chart and 3 the pie chart; any other value falls
			// back to the bar chart. view is set to match, so displayCentralView later renders the
			// same chart.
			if (printSetting.getGraphType() == 2) {
				view = 2;
				chartDisplayPanel = paCCPieChartPanel;
				chartComponentPanel = paCCPieChart;
			} else if (printSetting.getGraphType() == 3) {
				view = 1;
				chartDisplayPanel = paPieChartPanel;
				chartComponentPanel = paPieChart;
			} else { // bar chart for any other setting
				view = 4;
				chartDisplayPanel = paBarChartPanel;
				chartComponentPanel = paBarChartPanelComponent;
			}

			paCentral.add(chartDisplayPanel, BorderLayout.CENTER);

			// Adding spPerformances to chartDisplayPanel moves it out of paBarChartPanel, where
			// jbInit placed it, since a Swing component has only one parent.
			spPerformances.getViewport().add(chartComponentPanel);
			chartDisplayPanel.add(spPerformances, BorderLayout.CENTER);

		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Puts the summary panel at the top and paCentral in the centre, with the radio-button panel
	 * above the central view. The control panel is added to the south later, in bcInit.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		spPerformances.getViewport().addChangeListener(this);
		add(mpaSummaryPanel, BorderLayout.NORTH);
		paCentral.setLayout(new BorderLayout());
		paRadioButtonControlPanel.setParentPanel(this);
		paCentral.add(paRadioButtonControlPanel, BorderLayout.NORTH);
		paTablePanel.setLayout(new BorderLayout());
		paPieChartPanel.setLayout(new BorderLayout());
		paCCPieChartPanel.setLayout(new BorderLayout());
		paBarChartPanel.setLayout(new BorderLayout());
		paBarChartPanel.add(spPerformances, BorderLayout.CENTER);
		paRetrunComponentTablePanel.setLayout(new BorderLayout());
		add(paCentral, BorderLayout.CENTER);
	}

	/**
	 * Held as Object and cast back in getPerformanceControlPanel. It stays null until bcInit runs.
	 */
	private Object moPerformanceControlPanel = null;

	public PerformanceControls getPerformanceControlPanel() {
		return (PerformanceControls) moPerformanceControlPanel;
	}

	/**
	 * internationalize runs first so msExtraInformation is translated. Then the control panel is
	 * created and given both tables, the scroll pane and this panel. Both tables are registered as
	 * observers and mouse listeners before the popups are built.
	 */
	private void bcInit(boolean showAllAccounts) {
		this.internationalize();

		spPerformances.getViewport().setBackground(Color.white);

		PerformanceControls oPerformanceControlPanel = new PerformanceControls(
				showAllAccounts);
		oPerformanceControlPanel.setPerformanceTable(tbPerformance,
				tbReturnComponents);
		registerPerformanceTableObserver(tbPerformance);
		registerPerformanceTableObserver(tbReturnComponents);
		oPerformanceControlPanel.setScrollPaneRef(spPerformances);
		oPerformanceControlPanel.setSearchPanelRef(this);
		moPerformanceControlPanel = oPerformanceControlPanel;

		add(oPerformanceControlPanel, BorderLayout.SOUTH);

		tbPerformance.addMouseListener(this);
		tbReturnComponents.addMouseListener(this);
		newPerformanceTableLists.add(this);

		setupHoldingTablePopupMenu();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Keeps the result's date range strings and cash account count for later dialogs and requests.
	 * It also sets redrawingSummary so the next chart render waits first (see pause).
	 */
	public void updatePerformanceSummary(PerformanceSearchResult oSearchResult) {
		this.startDate = oSearchResult.getStartDate();
		this.endDate = oSearchResult.getEndDate();
		this.cashAccountCount = oSearchResult.getCashAccountCount();
		mpaSummaryPanel.updatePerformanceSummary(oSearchResult);
		redrawingSummary = true;
	}

	private boolean redrawingSummary = false;
	private String startDate;
	private String endDate;
	/**
	 * Stays -1 until a summary has been received; it is passed to PerformanceAssetExpandDialog.
	 */
	private int cashAccountCount = -1;

	/**
	 * All three charts receive every result, so changeCentralView can switch charts without
	 * another search. The bar chart takes the result converted by ReportUtils.
	 */
	public void updatePerformanceChart(PerformanceSearchResult oSearchResult) {
		paPieChart.updatePerformanceChart(oSearchResult);
		paCCPieChart.updatePerformanceChart(oSearchResult);
		paBarChartPanelComponent.updatePerformanceChart(ReportUtils
				.getPerformanceSearchResults(oSearchResult));
	}

	/**
	 * Renders whatever view is current, which at first is the chart chosen from the print
	 * settings.
	 */
	public void displayCentralView() {
		changeCentralView(view);
	}

	public void setPrintAnnualisedPercentages(boolean bAnnualised) {
	}

	public Currency getValuationCurrency() {

		return mpaSummaryPanel.getValuationCurrency();
	}

	private Client moSelectedClient = null;
	private ClientList moSelectedClientList = null;

	/**
	 * An empty list clears the current table and returns, leaving the client selection and
	 * aggregation as they were. Otherwise the tables switch to aggregated rows and the summary and
	 * control panels get the list. The single-client field is cleared so the dialogs use the list.
	 */
	public void setMultipleClients(ClientList oClientList) {

		try {
			moLogger.debug("setMultipleClients called with Client List - count = "
					+ oClientList.size());
			if (oClientList.size() == 0) {
				this.getPerformanceTable().clear();
				return; // possible to invoke this in cases where no multiple
						// client interface elements required
			}
			this.getPerformanceTable().clear();
			tbPerformance.setAggregated(true);
			tbReturnComponents.setAggregated(true);
			mpaSummaryPanel.setMultipleClients(oClientList);
			getPerformanceControlPanel().setMultipleClients(oClientList);

			moSelectedClient = null;
			moSelectedClientList = oClientList;
			moLogger.debug("*** setting moSelectedClient to " + moSelectedClient);
		} catch (Exception e) {
			moLogger.error("Exception in setClient...", e);
		}

	}

	/**
	 * Returns early when the same non-null client is already selected, so repeated selection
	 * events do no work. Family groups get aggregated rows; other clients, and null, get plain
	 * rows. The client list is cleared only for a non-null client, so a null client leaves a
	 * multi-client list in use by the dialogs.
	 */
	public void setClient(Client oClient) {
		try {
			// Clients for which isSmaClient is true make both tables use the account header
			// renderer.
			if (oClient != null && oClient.isSmaClient()) {
				tbPerformance.setUseAccountHeaderRenderer(true);
				tbReturnComponents.setUseAccountHeaderRenderer(true);
			}
			moLogger.debug("setClient called with oClient = " + oClient
					+ " moSelectedClient = " + moSelectedClient);
			if (oClient != null && moSelectedClient != null
					&& oClient.equals(moSelectedClient)) {
				return;
			}

			mpaSummaryPanel.setClient(oClient);
			if (oClient instanceof FamilyGroup) {
				tbPerformance.setAggregated(true);
				tbReturnComponents.setAggregated(true);
			} else {
				tbPerformance.setAggregated(false);
				tbReturnComponents.setAggregated(false);
			}

			((PerformanceControls) moPerformanceControlPanel)
					.setPerformanceTable(tbPerformance, tbReturnComponents);

			getPerformanceControlPanel().setClient(oClient);
			moSelectedClient = oClient;
			if (oClient != null) {
				moSelectedClientList = null;
			}

			moLogger.debug("setting moSelectedClient to " + moSelectedClient);
		} catch (Exception e) {
			moLogger.error("Exception in setClient...", e);
		}
	}

	private M2UserInterface moM2UserInterface = null;

	/**
	 * Only the first non-null interface is kept and passed on; once the field is set, later calls
	 * are ignored.
	 */
	public void setM2UserInterface(M2UserInterface oM2UserInterface) {

		if (moM2UserInterface == null) {
			moM2UserInterface = oM2UserInterface;
			mpaSummaryPanel.setM2UserInterface(oM2UserInterface);
			getPerformanceControlPanel().setM2UserInterface(oM2UserInterface);
		}
	}

	void pbGo_actionPerformed(ActionEvent e) {

	}

	private void showMessage(Component oParent, String sMessage) {

		JOptionPane.showMessageDialog(oParent, sMessage);
	}

	private void showMessage(String sMessage) {

		showMessage(this, sMessage);
	}

	/**
	 * Only the extra-information title is translated here; menu labels are translated where their
	 * items are built.
	 */
	private void internationalize() {

		msExtraInformation = translate("LAB0990");

	}

	private Object moProgressBarDialog = null;

	JComboBox cbCalculation = new JComboBox();
	JPanel paPercentages = new JPanel();
	JLabel laPercentages = new JLabel();
	JLabel laPerformanceForPeriod = new JLabel();
	JLabel laPerformanceForPeriodValue = new JLabel();
	JLabel laAnnualised = new JLabel();
	JLabel laAnnualisedValue = new JLabel();
	AssetClassification _assetClassification;

	/**
	 * Stored as Object and cast back on read; it is null until setProgressBarDialog is called.
	 */
	public ProgressBarDialog getProgressBarDialog() {

		return (ProgressBarDialog) moProgressBarDialog;
	}

	/**
	 * Also forwards the dialog to the control panel, so bcInit must already have run.
	 */
	public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog) {

		moProgressBarDialog = (Object) oProgressBarDialog;
		getPerformanceControlPanel().setProgressBarDialog(oProgressBarDialog);
	}

	void pbOptions_actionPerformed(ActionEvent e) {
	}

	/**
	 * Registered on the scroll viewport in jbInit; it takes no action on view changes.
	 */
	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * Builds both popups. Classify and declassify go only into the classifier popup. The
	 * support-user items and cost base analysis go into both, each popup holding its own instance.
	 * The support check runs once here, at construction.
	 */
	private void setupHoldingTablePopupMenu() {
		performanceClassifierPopup = new JPopupMenu();
		rightClickPopupMenu = new JPopupMenu();
		classifyMenuItem = new JMenuItem(translate("LAB1287"));
		classifyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				classifyAsset();
			}
		});
		performanceClassifierPopup.add(classifyMenuItem);

		deClassifyMenuItem = new JMenuItem(translate("LAB1288"));
		deClassifyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				declassifyAsset();
			}
		});
		performanceClassifierPopup.add(deClassifyMenuItem);

		// Only support users get the unreconciled-calculation and imbalance-locating actions.
		if (CRMControl.getDataSource().isSupportUser()) {
			unreconciledCalcMenuItemOne = new JMenuItem(
					"View Unreconciled Calculation");
			unreconciledCalcMenuItemOne.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					unreconciledCalcs();
				}
			});
			rightClickPopupMenu.add(unreconciledCalcMenuItemOne);

			unreconciledCalcMenuItemTwo = new JMenuItem(
					"View Unreconciled Calculation");
			unreconciledCalcMenuItemTwo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					unreconciledCalcs();
				}
			});
			performanceClassifierPopup.add(unreconciledCalcMenuItemTwo);

			findImbalanceMenuItemOne = new JMenuItem(
					"Locate Imbalance/Unreconciled");
			findImbalanceMenuItemOne.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					findErrors();
				}
			});
			rightClickPopupMenu.add(findImbalanceMenuItemOne);

			findImbalanceMenuItemTwo = new JMenuItem(
					"Locate Imbalance/Unreconciled");
			findImbalanceMenuItemTwo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					findErrors();
				}
			});
			performanceClassifierPopup.add(findImbalanceMenuItemTwo);
		}

		analyseCostBaseMenuItemOne = new JMenuItem("Analyse Cost Base");
		analyseCostBaseMenuItemOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyseCostBase();
			}
		});
		rightClickPopupMenu.add(analyseCostBaseMenuItemOne);

		analyseCostBaseMenuItemTwo = new JMenuItem("Analyse Cost Base");
		analyseCostBaseMenuItemTwo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyseCostBase();
			}
		});
		performanceClassifierPopup.add(analyseCostBaseMenuItemTwo);
	}

	private void displayRightClickPopupMenu(MouseEvent event) {
		rightClickPopupMenu.show(event.getComponent(), event.getX(),
				event.getY());
	}

	/**
	 * A double-click opens a drill-down dialog for the row under the pointer, and a single click
	 * in column 3 may open extra information. Both read the row from the table that
	 * getPerformanceTable returns for the current view.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			PerformanceTable oTable = getPerformanceTable();
			Point oPoint = e.getPoint();
			int iRow = oTable.rowAtPoint(oPoint);
			PerformanceLine oPerformanceLine;
			// In the return-components view (view 3) the table holds a different model class, so
			// the row is read through that model.
			if (view == 3) {
				PerformanceReturnComponentTableModel oModel = (PerformanceReturnComponentTableModel) oTable.getModel();
				oPerformanceLine = (PerformanceLine) oModel.get(iRow);
			} else {
				PerformanceTableModel oModel = (PerformanceTableModel) oTable.getModel();
				oPerformanceLine = (PerformanceLine) oModel.get(iRow);
			}
			if (oPerformanceLine != null) {
				String sHoldingUIDs = oPerformanceLine.getHoldingUIDs();
				String sAssetCode = oPerformanceLine.getAssetCode();
				String sAssetName = oPerformanceLine.getAssetName();
				// Example: asset code "AAA" with name "Alpha" gives "Movements for AAA Alpha".
				// When the name equals the code, only the code appears.
				String sTitle = "Movements for " + sAssetCode;
				if (!sAssetCode.equals(sAssetName)) {
					sTitle = sTitle + " " + sAssetName;
				}
				PerformanceSearchParameters params = ((PerformanceControls) moPerformanceControlPanel).getSearchParameters();
				Date fromDate = params.getFromDate();
				Date toDate = params.getToDate();
				String assetTypeUID = oPerformanceLine.getAssetType();
				// Lines with an asset type open an expand dialog. Lines without one fall back to
				// the plain movement list for their holding UIDs.
				if (assetTypeUID != null && assetTypeUID.length() > 0) {
					AssetType assetType = AssetTypeImpl.getByUID(assetTypeUID);
					if (view == 3) {
						try {
							// A line counts as a cash holding search when the asset type code
							// equals "Cash", ignoring case. A type UID that resolves to no asset
							// type counts as non-cash.
							boolean isCashHoldingSearch = (assetType != null && assetType.getCode().equalsIgnoreCase("Cash"));

							String ccyCode = oPerformanceLine.getCcy();
							String assetDetail = oPerformanceLine.getAssetCode();
							String exchange = oPerformanceLine.getExchange();
							// Builds, for example, "AAA:EX Alpha" from code, exchange and name;
							// without an exchange the result is "AAA Alpha".
							if (exchange != null && exchange.length() > 0) {
								assetDetail += (":" + exchange);
							}
							assetDetail += (" " + oPerformanceLine.getAssetName());
							// Holding and account UIDs are comma-separated strings that are split
							// into arrays. The search to-date fills two of the date parameters.
							PerformanceReturnComponentsExpandDialog.show(
									sTitle,
									moSelectedClient,
									moSelectedClientList,
									sHoldingUIDs.split(","),
									new String[] { oPerformanceLine.getAssetUID() },
									oPerformanceLine.getAccountUIDs().split(","),
									fromDate, toDate, toDate,
									this.getValuationCurrency(),
									params.getIncomeTreatment(),
									isCashHoldingSearch, ccyCode, startDate,
									endDate, assetDetail,
									getPerformanceControlPanel()
											.isMarketBased());

						} catch (Exception ex) {
							// Failures are logged and reported in the main frame instead of
							// leaving the mouse handler.
							moLogger.error(ex.getMessage(), ex);
							CRMControl.getCRMFrame()
									.handleError(
											"An error occurred while loading the return components. "
													+ ex.getMessage());
						}
					} else {
						// A multi-client selection takes precedence over the single client. When
						// the dialog returns true, reloadPage runs the search again.
						if (moSelectedClientList != null) {
							if (PerformanceAssetExpandDialog.show(sTitle,
									moSelectedClientList, sHoldingUIDs,
									fromDate, toDate, assetType, toDate,
									this.getValuationCurrency(),
									cashAccountCount,
									getPerformanceControlPanel().isMarketBased())) {
								reloadPage();
							}
						} else {
							if (PerformanceAssetExpandDialog.show(sTitle,
									moSelectedClient, sHoldingUIDs, fromDate,
									toDate, assetType, toDate,
									this.getValuationCurrency(),
									cashAccountCount,
									getPerformanceControlPanel().isMarketBased())) {
								reloadPage();
							}
						}

					}
				} else {
					if (moSelectedClientList != null) {
						ViewMovementListDialog.show(sTitle, moSelectedClientList, sHoldingUIDs);
					} else {
						ViewMovementListDialog.show(sTitle, moSelectedClient, sHoldingUIDs);
					}
				}
			}
		} else if (e.getClickCount() == 1) {
			PerformanceTable oTable = getPerformanceTable();
			Point oPoint = e.getPoint();
			int iRow = oTable.rowAtPoint(oPoint);
			int iColumn = oTable.columnAtPoint(oPoint);
			// Only column 3 reacts. The dialog opens for lines with info note code "I" or "E" that
			// are not expanded in the table.
			if (iColumn == 3) {
				// The model is chosen by comparing table instances here, not by checking view.
				if (oTable == tbPerformance) {
					PerformanceTableModel oModel = (PerformanceTableModel) tbPerformance.getModel();
					PerformanceLine oPerformanceLine2 = (PerformanceLine) oModel.get(iRow);
					if (oPerformanceLine2 != null
							&& (oPerformanceLine2.getInfoNoteCode().equals("I")
							|| oPerformanceLine2.getInfoNoteCode().equals("E")) && !oTable.isExpanded(oPerformanceLine2)) {
						ExtraInfoDialog.showPerformanceAccrued(CRMControl.getCRMFrame(),
								msExtraInformation, oPerformanceLine2,
								this.getValuationCurrency().getCode());
					}
				} else {
					PerformanceReturnComponentTableModel oModel = (PerformanceReturnComponentTableModel) tbReturnComponents.getModel();
					PerformanceLine oPerformanceLine2 = (PerformanceLine) oModel.get(iRow);
					if (oPerformanceLine2 != null
							&& (oPerformanceLine2.getInfoNoteCode().equals("I")
							|| oPerformanceLine2.getInfoNoteCode().equals("E")) && !oTable.isExpanded(oPerformanceLine2)) {
						ExtraInfoDialog.showPerformanceAccrued(CRMControl.getCRMFrame(),
								msExtraInformation, oPerformanceLine2,
								this.getValuationCurrency().getCode());
					}
				}
			}
		}
	}

	/**
	 * Records the line under the pointer for the menu actions. A popup is shown only for a
	 * popup-trigger event on a data line, that is, not accrued interest, a total or a heading.
	 * Which popup appears depends on whether the control panel has a classification scheme
	 * selected.
	 */
	public void mousePressed(MouseEvent e) {
		PerformanceLine line = getPerformanceLineAtPoint(e.getPoint());
		performanceLine = line;
		if (e.isPopupTrigger() && line != null && !line.isAccruedInterest()
				&& !line.isTotal() && !line.isHeading()) {
			if (this.getPerformanceControlPanel().getClassificationScheme() != null) {
				displayClassifyAssetPopup(e);
			} else {
				displayRightClickPopupMenu(e);
			}
		}
	}

	/**
	 * Swing reports the popup trigger on press on some platforms and on release on others, so
	 * release repeats the press handling.
	 */
	public void mouseReleased(MouseEvent e) {
		mousePressed(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Ignored while the panel is hidden. The selection is reduced to getOnlyClient and passed to
	 * setClient.
	 */
	public void clientsSelected(final ClientList oSelectedClients) {
		if (!this.isVisible()) {
			return;
		}
		Client oClient = oSelectedClients.getOnlyClient();
		setClient(oClient);
	}

	/**
	 * This panel never blocks a change of client selection.
	 */
	public boolean permitClientSelectionChange() {
		return true;
	}

	/**
	 * Prints through the control panel, passing the current view number.
	 */
	public void print() throws Exception {
		((PerformanceControls) moPerformanceControlPanel).print(true, view);
	}

	/**
	 * Selects the row under the pointer first, because classifyAsset and declassifyAsset find the
	 * asset through the table's selected row. Both classify items start disabled and are enabled
	 * only if SchemeAccessRules lets the current user classify in the scheme.
	 */
	private void displayClassifyAssetPopup(MouseEvent e) {
		moLogger.debug("displaying popup");
		int selectedRow = getPerformanceTable().rowAtPoint(e.getPoint());
		getPerformanceTable().setRowSelectionInterval(selectedRow, selectedRow);
		classifyMenuItem.setEnabled(false);
		deClassifyMenuItem.setEnabled(false);

		AssetClassificationScheme scheme = this.getPerformanceControlPanel()
				.getClassificationScheme();

		if (scheme != null) {
			boolean classifyable = SchemeAccessRules.isClassifyable(scheme,
					CRMControl.getDataSource().getUser());
			classifyMenuItem.setEnabled(classifyable);
			deClassifyMenuItem.setEnabled(classifyable);
		}
		performanceClassifierPopup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Requires a selected scheme and a resolvable selected asset, and throws RuntimeException
	 * otherwise. It looks up the existing classification for the asset's numeric UID and opens the
	 * classifier dialog preloaded with it. The search runs again only when the dialog reports that
	 * the asset was classified.
	 */
	private void classifyAsset() {
		AssetClassificationScheme scheme = this.getPerformanceControlPanel()
				.getClassificationScheme();

		if (scheme == null) {
			throw new RuntimeException(
					"Attempting to classify asset when the selected scheme is null");
		}

		Object asset = getSelectedAsset();

		if (asset == null) {
			throw new RuntimeException(
					"Attempting to classify asset but asset is null");
		}

		// Becomes 0 if the asset is neither an Asset nor a CashAssetLiab.
		long assetUid = getAssetUid(asset);

		AssetClassification assetClassification = CRMControl
				.getDataSource()
				.getAssetClassification(scheme, assetUid);

		ClassificationAssetClassifierDialog assetClassifyDialog = new ClassificationAssetClassifierDialog(
				CRMControl.getCRMFrame(), true);
		
		assetClassifyDialog.setAsset(asset);
		
		assetClassifyDialog.setAssetClassificationScheme(scheme);
		assetClassifyDialog.setAssetClassification(assetClassification);
		assetClassifyDialog.setVisible(true);
		if (assetClassifyDialog.assetClassified()) {
			this.getPerformanceControlPanel().search();
		}
	}

	/**
	 * Has the same preconditions as classifyAsset, and fetches the classification through
	 * getAssetClassification. When one exists, it is removed inside a progress dialog task and the
	 * search runs again. When none exists, nothing happens.
	 */
	private void declassifyAsset() {
		AssetClassificationScheme scheme = this.getPerformanceControlPanel()
				.getClassificationScheme();

		if (scheme == null) {
			throw new RuntimeException(
					"Attempting to classify asset when the selected scheme is null");
		}
		Object asset = getSelectedAsset();

		if (asset == null) {
			throw new RuntimeException(
					"Attempting to classify asset but asset is null");
		}
		
		// Declared final so the anonymous task below can read it.
		final AssetClassification assetClassification = getAssetClassification(
				scheme, asset);
		if (assetClassification != null) {
			CRMControl.getM2UserInterface().showProgressDialog(translate("LAB1295"),
					new LongIndeterminateTask() {
						public void start() {
							try {
								CRMControl
										.getDataSource()
										.removeAssetClassification(
												assetClassification);
							} catch (Exception e) {
								// Errors during removal are reported through handleMessageLater
								// and logged. setDone runs either way, so the progress task ends.
								CRMControl.getCRMFrame().handleMessageLater(
										"An unexpected error occurred: "
												+ e.getMessage());

								moLogger.error("could not declassify asset", e);
							}
							setDone(true);
						}
					});
			// The search runs again even if the removal reported an error.
			this.getPerformanceControlPanel().search();
		}
	}

	/**
	 * Reads through AbstractPerformanceTableModel, so both the traditional and the
	 * return-components table work here.
	 */
	private PerformanceLine getPerformanceLineAtPoint(Point p) {
		PerformanceTable oTable = getPerformanceTable();
		int iRow = oTable.rowAtPoint(p);
		AbstractPerformanceTableModel oModel = (AbstractPerformanceTableModel) oTable
				.getModel();
		return (PerformanceLine) oModel.get(iRow);
	}

	/**
	 * Uses the selected row, not a pointer position; displayClassifyAssetPopup sets the selection
	 * before any menu action runs.
	 */
	private PerformanceLine getSelectedPerformanceLine() {
		PerformanceTable oTable = getPerformanceTable();
		int iRow = oTable.getSelectedRow();
		PerformanceTableModel oModel = (PerformanceTableModel) oTable
				.getModel();
		return (PerformanceLine) oModel.get(iRow);
	}

	/**
	 * Looks up the selected line's asset in the data source, as a cash or an investment
	 * asset/liability according to isCashAsset. A line with an empty asset UID but with sub-items
	 * borrows the UID and cash flag of its first sub-item. Throws when no UID is found, including
	 * when no line is selected.
	 */
	private Object getSelectedAsset() {
		Object asset = null;
		String assetUID = "";
		boolean isCashAsset = false;

		PerformanceLine performanceLine = getSelectedPerformanceLine();

		if (performanceLine != null) {
			if (performanceLine.getAssetUID().length() == 0
					&& performanceLine.getSubItemCount() > 0) {
				assetUID = ((PerformanceLine) performanceLine.getSubItem(0)).getAssetUID();
				isCashAsset = ((PerformanceLine) performanceLine.getSubItem(0)).isCashAsset();
			} else {
				assetUID = performanceLine.getAssetUID();
				isCashAsset = performanceLine.isCashAsset();
			}
		}

		if (assetUID.length() == 0) {
			throw new RuntimeException(
					"Could not determine UID of selected asset");
		}

		if (isCashAsset) {
			asset = CRMControl.getDataSource()
					.getCashAssetLiab(assetUID);
		} else {
			asset = CRMControl.getDataSource()
					.getInvestAssetLiab(assetUID);
		}

		return asset;
	}

	/**
	 * Investment assets hold their UID as a string, which is parsed to long; cash assets give
	 * getM2id. Any other object yields 0.
	 */
	private long getAssetUid(Object asset) {
		long uid = 0;
		if (asset instanceof Asset) {
			Asset investAssetLiab = (Asset) asset;
			uid = Long.valueOf(investAssetLiab.getUID()).longValue();
		} else if (asset instanceof CashAssetLiab) {
			CashAssetLiab cashAssetLiab = (CashAssetLiab) asset;
			uid = cashAssetLiab.getM2id();
		}
		return uid;
	}

	/**
	 * Uses the same UID rules as getAssetUid, but throws for an object of neither type instead of
	 * yielding 0. The lookup runs as a LongIndeterminateTask under a progress dialog. An anonymous
	 * class can only read final locals, so the result comes back through the _assetClassification
	 * field, which is reset to null first so that a failed lookup returns null.
	 */
	private AssetClassification getAssetClassification(
			final AssetClassificationScheme scheme, Object asset) {

		_assetClassification = null;

		final Long assetUid;

		if (asset instanceof CashAssetLiab) {
			assetUid = new Long(((CashAssetLiab) asset).getM2id());
		} else if (asset instanceof Asset) {
			assetUid = new Long(Long.valueOf(((Asset) asset).getUID()).longValue());
		} else {
			// safety
			assetUid = null;
		}

		if (assetUid == null) {
			throw new RuntimeException(
					"could not get asset classification for Asset as it is neither cash or invest assetliab");
		}

		CRMControl.getM2UserInterface().showProgressDialog("In Progress",
				new LongIndeterminateTask() {
					public void start() {
						try {
							_assetClassification = CRMControl
									.getDataSource()
									.getAssetClassification(scheme,
											assetUid.longValue());

						} catch (Exception e) {
							CRMControl.getCRMFrame().handleMessageLater(
									"An unexpected error occurred: "
											+ e.getMessage());

							moLogger.error("could not declassify asset", e);
						}
						setDone(true);
					}
				});
		// Read after showProgressDialog returns.
		return _assetClassification;
	}

	private static final Logger moLogger = Logger
			.getLogger(PerformanceSearchPanel.class);

	/**
	 * Follows changeCentralView's cases: 0 traditional table, 1 pie chart, 2 concentric chart, 3
	 * return-components table, 4 bar chart.
	 */
	private int view = 0;

	/**
	 * Returns the radio panel's selectedGraph1 component as the anchor for tool tips.
	 */
	public JComponent getMiddleComponentForToolTipAttachment() {
		return paRadioButtonControlPanel.selectedGraph1;
	}

	/**
	 * Detaches the scroll pane and empties its viewport, then places it in the host panel for
	 * newView with the matching table or chart in the viewport. Chart views render at once when
	 * the bar chart component holds a search result. Table views tell the control panel the table
	 * index, 0 or 3. view is updated only at the end, so each case can still compare against the
	 * previous view.
	 */
	synchronized void changeCentralView(int newView) {

		// Read before anything changes, and passed to every renderChart call below.
		String valCcy = this.getPerformanceControlPanel()
				.getValuationCurrency().getCode();

		this.clearScrollPanel(); // remove graph/table from scroll pane

		int width = 0, height = 0; // last scroll position of the table view

		int viewWidth = 0;

		switch (newView) {
		case 2: // concentric pie chart
			// The host panel is added to paCentral again only when coming from another view;
			// rendering the same chart again keeps it in place.
			if (view != 2) {
				this.clearCentralPanel();
				paCentral.add(paCCPieChartPanel, BorderLayout.CENTER);

			}
			getPerformanceControlPanel().notifyChartDrawn(2);

			paCCPieChartPanel.add(spPerformances, BorderLayout.CENTER);

			spPerformances.getViewport().add(paCCPieChart);

			// Waits if a summary update is pending, before the viewport is measured.
			this.pause();

			// Render size comes from the visible viewport. Width loses 18 when no vertical scroll
			// bar shows and is then held to at least 769; height minus 15 is held to at least 200.
			// Example: an extent of 1000 by 500 with no scroll bar gives 982 by 485, and 600 by
			// 150 gives 769 by 200.
			Dimension viewSize = spPerformances.getViewport().getExtentSize();
			viewWidth = viewSize.width;
			if (!spPerformances.getVerticalScrollBar().isVisible()) {
				viewWidth -= 18;
			}

			// Only the bar chart's hasSearchResult is checked, for all three charts;
			// updatePerformanceChart passes each result to all of them together.
			if (paBarChartPanelComponent.hasSearchResult()) {
				paCCPieChart.renderChart(valCcy, Math.max(769, viewWidth), Math
						.max(200, viewSize.height - 15));
			}

			break;
		case 1: // pie chart
			if (view != 1) {
				this.clearCentralPanel();
				paCentral.add(paPieChartPanel, BorderLayout.CENTER);
			}
			getPerformanceControlPanel().notifyChartDrawn(3);

			paPieChartPanel.add(spPerformances, BorderLayout.CENTER);
			spPerformances.getViewport().add(paPieChart);

			this.pause();
			Dimension ds = spPerformances.getViewport().getExtentSize();
			viewWidth = ds.width;
			if (!spPerformances.getVerticalScrollBar().isVisible()) {
				viewWidth -= 18;
			}
			if (paBarChartPanelComponent.hasSearchResult()) {
				paPieChart.renderChart(valCcy, Math.max(769, viewWidth), Math
						.max(200, ds.height - 15));
			}

			break;
		case 3: // return components table
			// Scroll offsets carry over only when coming from the traditional table. From a chart
			// view both stay 0 and the table opens at the top left.
			if (view == 0) {
				height = spPerformances.getVerticalScrollBar().getValue();
				width = spPerformances.getHorizontalScrollBar().getValue();
			}
			this.clearCentralPanel();
			paCentral
					.add(paRetrunComponentTablePanel, BorderLayout.CENTER);
			// Tells the control panel that the return-components table (3) is active, and sets the
			// search panel reference again.
			getPerformanceControlPanel().setPerformanceTable(3);
			paRetrunComponentTablePanel.add(spPerformances, BorderLayout.CENTER);

			spPerformances.getViewport().add(tbReturnComponents);
			spPerformances.getVerticalScrollBar().setValue(height);
			spPerformances.getHorizontalScrollBar().setValue(width);
			getPerformanceControlPanel().setSearchPanelRef(this);
			break;
		case 4: // bar chart
			if (view != 4) {
				this.clearCentralPanel();
				paCentral.add(paBarChartPanel, BorderLayout.CENTER);
			}
			this.getPerformanceControlPanel().notifyChartDrawn(1);
			paBarChartPanel.add(spPerformances, BorderLayout.CENTER);
			spPerformances.getViewport().add(paBarChartPanelComponent);

			this.pause();

			viewSize = spPerformances.getViewport().getExtentSize();
			viewWidth = viewSize.width;
			if (!spPerformances.getVerticalScrollBar().isVisible()) {
				viewWidth -= 18;
			}
			// The bar chart uses the full viewport height, without the 15 taken off for the pie
			// charts, still with a minimum of 200.
			if (paBarChartPanelComponent.hasSearchResult()) {
				paBarChartPanelComponent.renderChart(valCcy, Math.max(769, viewWidth),Math.max(200, viewSize.height));
			}
			break;

		default: // traditional
			// Mirrors case 3: offsets carry over only when leaving the return-components table.
			if (view == 3) {
				height = spPerformances.getVerticalScrollBar().getValue();
				width = spPerformances.getHorizontalScrollBar().getValue();
			}
			this.clearCentralPanel();
			paCentral.add(paTablePanel, BorderLayout.CENTER);
			getPerformanceControlPanel().setPerformanceTable(0);
			paTablePanel.add(spPerformances, BorderLayout.CENTER);

			spPerformances.getViewport().add(tbPerformance);

			spPerformances.getVerticalScrollBar().setValue(height);
			spPerformances.getHorizontalScrollBar().setValue(width);

			getPerformanceControlPanel().setSearchPanelRef(this);
		}
		// Assigned after the switch so the cases above could test the previous view; revalidate
		// and repaint then apply the new layout.
		view = newView;
		this.revalidate();
		this.repaint();
	}

	/*
	 * This method is only removing references to the performance graphs and
	 * tables
	 */
	private void clearCentralPanel() {
		// Removing every host panel avoids tracking which one is shown; Container.remove does
		// nothing for a component that is not a child.
		paCentral.remove(paTablePanel);
		paCentral.remove(paRetrunComponentTablePanel);
		paCentral.remove(paPieChartPanel);
		paCentral.remove(paCCPieChartPanel);
		paCentral.remove(paBarChartPanel);
		// The three chart components are also emptied of their child components.
		paPieChart.removeAll();
		paCCPieChart.removeAll();
		paBarChartPanelComponent.removeAll();
	}

	private void clearScrollPanel() {
		// The scroll pane is removed from all five hosts, since only one of them holds it at a
		// time.
		paPieChartPanel.remove(spPerformances);
		paBarChartPanel.remove(spPerformances);
		paCCPieChartPanel.remove(spPerformances);
		paTablePanel.remove(spPerformances);
		paRetrunComponentTablePanel.remove(spPerformances);
		spPerformances.getViewport().removeAll();
		spPerformances.getViewport().setBackground(Color.white);
	}

	/**
	 * Only view 3 returns the return-components table. Every other view, the charts included,
	 * yields the traditional table, so mouse and menu handling read rows from it.
	 */
	public PerformanceTable getPerformanceTable() {
		if (view == 3) {
			return tbReturnComponents;
		} else {
			return tbPerformance;
		}
	}

	public PerformanceTable getTraditionalTable() {
		return tbPerformance;
	}

	public PerformanceTable getExtendedTable() {
		return tbReturnComponents;
	}

	/**
	 * Runs the current search again through the control panel.
	 */
	private void reloadPage() {
		getPerformanceControlPanel().search();

	}

	public void registerPerformanceTableObserver(
			final PerformanceTableObserver observer) {
		performanceTableObservers.add(observer);
	}

	public List<PerformanceTableObserver> getPerformanceTableObservers() {
		return performanceTableObservers;
	}

	public JScrollPane getScrollPane() {
		return spPerformances;
	}

	/**
	 * Forwards a row selection to every observer except the source, so the selection is mirrored
	 * in the other table without echoing back.
	 */
	void notifyRowSelection(PerformanceTableObserver sourceObserver, int index0) {
		for (PerformanceTableObserver observer : performanceTableObservers) {
			if (sourceObserver != observer) {
				observer.notifyRowSelected(index0);
			}
		}

	}

	/**
	 * This overload notifies every observer, the source included.
	 */
	void notifyRowSelection(int index0, boolean isSelected) {
		for (PerformanceTableObserver observer : performanceTableObservers) {
			observer.notifyRowSelected(index0, isSelected);
		}
	}

	/**
	 * Like notifyRowSelection, forwards the toggle to all observers except the one that raised it.
	 */
	void notifyClientColumnToggled(PerformanceTableObserver sourceObserver,
			boolean isClientID) {
		for (PerformanceTableObserver observer : performanceTableObservers) {
			if (sourceObserver != observer) {
				observer.notifyClientColumnToggled(isClientID);
			}
		}
	}

	/**
	 * Sleeps the calling thread for 2000 ms only if updatePerformanceSummary has run since the
	 * last pause, then clears the flag. Only the first chart render after a new summary waits, and
	 * an interrupt ends the wait early without other effect.
	 */
	private void pause() {
		if (redrawingSummary) {
			try {
				Thread.currentThread();
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		redrawingSummary = false;
	}

	/**
	 * Applies the data source's client display setting to both tables.
	 */
	public void updateClientDisplayField() {
		AdvisorLiterals.HoldingsClientDisplayField clientField = CRMControl
				.getDataSource().getHoldingsClientDisplayField();
		if (tbPerformance != null) {
			tbPerformance.setClientDisplayField(clientField);
		}
		if (tbReturnComponents != null) {
			tbReturnComponents.setClientDisplayField(clientField);
		}
	}

	/**
	 * Tries to explain the total unreconciled and imbalance amounts of the current results by
	 * finding lines that carry the same figure. The scan runs through startTask and appends to
	 * three StringBuilders, which are final locals so the Runnable can reach them. The message is
	 * built from them after startTask returns. Amounts are compared with valuesEqual at two
	 * decimals.
	 */
	private void findErrors() {
		PerformanceSearchResult results = this.getPerformanceControlPanel()
				.getPerformanceSearchResult();
		if (results == null) {
			CRMControl.getM2UserInterface().handleError(
					"No search results currently available.");
			return;
		}
		// The totals arrive from the result as strings; when both are zero there is nothing to
		// locate.
		final double unreconciled = Double.parseDouble(results
				.getUnreconciled());
		final double imbalance = Double
				.parseDouble(results.getImbalanceTotal());
		if (imbalance == 0.0 && unreconciled == 0.0) {
			CRMControl
					.getM2UserInterface()
					.handleError(
							"There is no outstanding imbalance or unreconciled amounts for the current search results.");
			return;
		}

		final StringBuilder unreconciledData = new StringBuilder();
		final StringBuilder imbalanceData = new StringBuilder();
		final StringBuilder imbalanceDetailData = new StringBuilder();
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				PerformanceSearchParameters params = PerformanceSearchPanel.this
						.getPerformanceControlPanel().getSearchParameters();
				PerformanceSearchResult marketResults = PerformanceSearchPanel.this
						.getPerformanceControlPanel()
						.getPerformanceSearchResult();
				// Collects lines with a non-zero unreconciled amount that did not match the total
				// on their own. They feed the pairing and aggregation pass below.
				List<PerformanceLine> unreconcileds = new ArrayList<PerformanceLine>();
				for (int i = 0; i < marketResults
						.getPerformanceLineCount(); i++) {
					PerformanceLine line = marketResults.getPerformanceLine(i);
					String commonPrefix = getPerfLineCommonPrefix(line);
					// Headings and totals are skipped. Lines with sub-items are examined only
					// through their sub-items, and commonPrefix is recomputed so each message
					// names the sub-line.
					if (!line.isHeading() && !line.isTotal()) {
						if (line.getSubItemCount() > 0) {
							for (int j = 0; j < line.getSubItemCount(); j++) {
								PerformanceLine subLine = (PerformanceLine) line
										.getSubItem(j);
								commonPrefix = getPerfLineCommonPrefix(subLine);
								// Example: with a total unreconciled of 125.40, a sub-line holding
								// 125.40 adds "AAA Alpha ACC1 has a matching Unreconciled amount"
								// followed by the formatted amount.
								if (unreconciled != 0.0) {
									double compareUnreconciled = Double
											.parseDouble(subLine
													.getUnreconciled());
									if (valuesEqual(compareUnreconciled,
											unreconciled)) {
										unreconciledData
												.append(commonPrefix)
												.append(
														" has a matching Unreconciled amount ")
												.append(
														M2Formatter
																.formatAmount(unreconciled))
												.append("\n");
									} else if (compareUnreconciled != 0.0) {
										subLine.setMatched(false);
										unreconcileds.add(subLine);
									}
								}
								if (imbalance != 0.0) {
									if (valuesEqual(Double
											.parseDouble(subLine.getImbalance()),
											imbalance)) {
										imbalanceData
												.append(commonPrefix)
												.append(
														" has a matching Imbalance amount ")
												.append(
														M2Formatter
																.formatAmount(imbalance))
												.append("\n");
									}
								}
							}
						} else {
							// Leaf lines are checked the same way as sub-lines.
							double compareUnreconciled = Double.parseDouble(line
									.getUnreconciled());
							if (valuesEqual(compareUnreconciled, unreconciled)) {
								unreconciledData.append(commonPrefix).append(
										" has a matching Unreconciled amount ")
										.append(
												M2Formatter
														.formatAmount(unreconciled))
										.append("\n");
							} else if (compareUnreconciled != 0.0) {
								line.setMatched(false);
								unreconcileds.add(line);
							}
							if (imbalance != 0.0) {
								if (valuesEqual(Double.parseDouble(line
										.getImbalance()), imbalance)) {
									imbalanceData
											.append(commonPrefix)
											.append(
													" has a matching Imbalance amount ")
											.append(
													M2Formatter
															.formatAmount(imbalance))
											.append("\n");
								}

							}
						}
					}
				}
				// Aggregation runs only when no single line matched. Lines whose amounts are exact
				// negatives of each other are marked as matched pairs. The rest are summed, and if
				// the sum equals the total, each of them is listed with it. Example: leftover 50,
				// -50 and 30 with a total of 30 leaves 30 unpaired, so that line is reported.
				if (unreconciled != 0.0) {
					if (unreconciledData.length() == 0
							&& unreconcileds.size() > 0) {
						// pair off lines whose unreconciled amounts cancel each other
						for (int i = unreconcileds.size() - 1; i >= 0; i--) {
							PerformanceLine line = unreconcileds.get(i);
							if (!line.isMatched()) {
								double unreconciledCompare = Double
										.parseDouble(line.getUnreconciled());
								for (int k = 0; k < unreconcileds.size(); k++) {
									if (i != k) {
										PerformanceLine cmpLine = unreconcileds
												.get(k);
										if (!cmpLine.isMatched()) {
											// Uses exact double comparison, unlike valuesEqual.
											if (unreconciledCompare == (-1 * Double
													.parseDouble(cmpLine
															.getUnreconciled()))) {
												cmpLine.setMatched(true);
												line.setMatched(true);
											}
										}
									}
								}
							}
						}
						// BigDecimal sums the unpaired amounts; the listing is added to the
						// results only if the sum matches the total.
						BigDecimal totalUnrec = new BigDecimal(0.0);
						StringBuilder aggregateData = new StringBuilder();
						for (PerformanceLine unrecs : unreconcileds) {
							if (!unrecs.isMatched()) {
								double unrecsCompare = Double
										.parseDouble(unrecs.getUnreconciled());
								totalUnrec = totalUnrec.add(new BigDecimal(
										unrecsCompare));
								aggregateData
										.append(unrecs.getAssetCode())
										.append(" ")
										.append(unrecs.getAssetName())
										.append(" ")
										.append(unrecs.getAccount())
										.append(
												" has an aggregated matching Unreconciled amount ")
										.append(
												M2Formatter
														.formatAmount(unrecsCompare))
										.append("\n");
							}
						}

						if (valuesEqual(totalUnrec.doubleValue(), unreconciled)) {
							aggregateData
									.append(
											" ---------------------> Total unreconciled : ")
									.append(
											M2Formatter
													.formatAmount(unreconciled))
									.append("\n");
							unreconciledData.append(aggregateData.toString());
						}
					}
				}
				// Runs only for market-based searches with an unmatched imbalance, and only if the
				// user confirms. A cost-based search then runs with the same parameters, and each
				// cost line's imbalance is compared with the matching market line's.
				if (PerformanceSearchPanel.this.getPerformanceControlPanel()
						.isMarketBased()) {
					// compare the market based result against a cost based run
					if (imbalance != 0.0 && imbalanceData.length() == 0
							&& CRMControl
									.getM2UserInterface()
									.showOkCancelDialog(
											"The exact imbalance figure could not be"
													+ " matched, do you wish to run a Cost search to try and determine "
													+ "the imbalance (this will run a full cost version of this performance query) ?")) {
						// Switches the parameter object to cost based before getPerformanceData is
						// called.
						params.setCostBased(true);
						PerformanceSearchResult costResults = CRMControl
								.getDataSource().getPerformanceData(params);
						for (int i = 0; i < costResults
								.getPerformanceLineCount(); i++) {
							PerformanceLine line = costResults
									.getPerformanceLine(i);
							String commonPrefix = getPerfLineCommonPrefix(line);
							if (!line.isHeading() && !line.isTotal()) {
								if (line.getSubItemCount() > 0) {
									for (int j = 0; j < line
											.getSubItemCount(); j++) {
										PerformanceLine subLine = (PerformanceLine) line
												.getSubItem(j);
										commonPrefix = getPerfLineCommonPrefix(subLine);
										double compareImbalance = Double
												.parseDouble(subLine
														.getImbalance());
										// getMarketImbalance returns -1 when no market line
										// matches, so an unmatched cost line is compared with -1.
										double marketImbalance = getMarketImbalance(
												marketResults, subLine);
										// The difference is the gap between absolute values: cost
										// -120.00 against market 100.00 reports a difference of
										// 20.00.
										if (!valuesEqual(compareImbalance,
												marketImbalance))
											imbalanceData
													.append(commonPrefix)
													.append(
															" has differing Imbalance amounts ")
													.append(
															M2Formatter
																	.formatAmount(compareImbalance))
													.append(" & ")
													.append(
															M2Formatter
																	.formatAmount(marketImbalance))
													.append(
															" - difference = ")
													.append(
															M2Formatter
																	.formatAmount(Math
																			.abs(Math
																					.abs(compareImbalance)
																					- Math.abs(marketImbalance))))
													.append("\n");
									}
								} else {
									double compareImbalance = Double
											.parseDouble(line.getImbalance());
									double marketImbalance = getMarketImbalance(
											marketResults, line);
									if (!valuesEqual(compareImbalance,
											marketImbalance)) {
										String imbal = commonPrefix
												+ " has differing Imbalance amounts "
												+ M2Formatter
														.formatAmount(compareImbalance)
												+ " & "
												+ M2Formatter
														.formatAmount(marketImbalance)
												+ " - difference = "
												+ M2Formatter
														.formatAmount(Math
																.abs(Math
																		.abs(compareImbalance)
																		- Math
																				.abs(marketImbalance)))
												+ "\n";
										imbalanceData.append(imbal);

										// When a matching market line exists, leaf lines also get
										// an HTML breakdown of capital flows and return
										// components, cost against market.
										PerformanceLine marketLine = getMarketLine(
												marketResults, line);
										if (marketLine != null) {
											imbalanceDetailData
													.append("<p>" + imbal
															+ "</p>");
											imbalanceDetailData
													.append(getReturnDifferences(
															line, marketLine));
										}
									}
								}
							}
						}
					}
				}
			}
		}, "Determine performance errors");

		// Builds sections only for totals that are non-zero; each one either lists the matches or
		// says no direct match was found.
		StringBuilder message = new StringBuilder();
		if (unreconciled != 0.0) {
			if (unreconciledData.length() > 0) {
				message.append("Unreconciled matches:\n").append(
						"=====================\n\n").append(
						unreconciledData.toString()).append("\n\n");
			} else {
				message
						.append("Could not find a direct match for the outstanding unreconciled amount.\n\n");
			}
		}
		if (imbalance != 0.0) {
			if (imbalanceData.length() > 0) {
				message.append("Imbalance matches:\n").append(
						"=====================\n\n").append(
						imbalanceData.toString()).append("\n\n");
			} else {
				message
						.append("Could not find a direct match for the outstanding imbalance amount.\n\n");
			}
		}
		CRMControl.getM2UserInterface().handleMessage(message.toString());
		// Any HTML detail gathered opens in a separate TextAreaDialog after the message.
		if (imbalanceDetailData.length() > 0) {
			TextAreaDialog taDialog = new TextAreaDialog(CRMControl.getCRMFrame(), false);
			taDialog.displayTextContent(imbalanceDetailData.toString());
		}
	}

	/**
	 * Acts on the line recorded by the last mouse press and refuses rows with sub-items. The
	 * request covers the summary's date range, is always market based, and names the line's
	 * holdings with the selected client as owner. The result comes back through the calcData
	 * field, because the Runnable cannot assign a local.
	 */
	private void unreconciledCalcs() {
		if (performanceLine == null) {
			return;
		}
		if (this.performanceLine.getSubItemCount() > 0) { // consolidated or multi client row
			CRMControl
					.getCRMFrame()
					.handleError(
							"You cannot view capital flow calculations for consolidated holdings or for an aggregated (family group) holding with multiple clients on it.\n\n "
									+ "Please select a sub-row of this holding and try again, or if this is a family group, run performance for an individual client and try again.");
			return;
		}
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {
					calcData = null;
					PerformanceReturnCompRequest request = new PerformanceReturnCompRequest();
					request.setFromDate(startDate);
					request.setMarketBased(true);
					request.setToDate(endDate);
					request.setValCcyUID(PerformanceSearchPanel.this
							.getPerformanceControlPanel()
							.getValuationCurrency().getUIDAsLong());
					// getHoldingUIDs is a comma-separated list, split into an array here.
					request.setHoldingUIDs(performanceLine.getHoldingUIDs()
							.split(","));
					request
							.setOwnerExtRefs(new Long[] { moSelectedClient
									.getUIDAsLong() });
					request.setSupportUser(CRMControl.getDataSource()
							.isSupportUser());
					calcData = WebServiceClientFactory.getM2WebClient()
							.getPerformanceUnreconciledCalcs(request);
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					CRMControl.getM2UserInterface().handleMessageLater(
							e.getMessage());
				}
			}
		}, "Performance Unreconciled Calcs");
		// The dialog opens only when calcData is non-null after startTask returns; a failed
		// request leaves it null. The field is cleared afterwards.
		if (calcData != null) {
			new UnreconciledCalcsDialog(CRMControl.getCRMFrame(), true).displayCalcs(
					calcData, moSelectedClient, startDate, endDate,
					this.performanceLine.getAssetCode(),
					getPerformanceControlPanel().isMarketBased());
			calcData = null;
		}
	}

	private CostBaseAnalysis costBaseData = null;
	private List<UnreconciledCalcBean> calcData = null;

	/**
	 * Follows the same line and sub-item rules as unreconciledCalcs. Owner and holding UIDs are
	 * parsed as single longs, so the line must carry one holding UID; a comma list would fail to
	 * parse inside the task and be reported as a message. The result comes back through
	 * costBaseData, which is cleared before the task and after the dialog.
	 */
	private void analyseCostBase() {
		if (performanceLine == null) {
			return;
		}
		if (this.performanceLine.getSubItemCount() > 0) { // consolidated or multi client row
			CRMControl
					.getCRMFrame()
					.handleError(
							"You cannot run cost base analysis on a consolidated holding or an aggregated (family group) holding with multiple clients on it.\n\n "
									+ "Please select a sub-row of this holding and try again, or if this is a family group, run performance for an individual client and try again.");
			return;
		}
		costBaseData = null;
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {
					costBaseData = WebServiceClientFactory
							.getM2WebClient()
							.analyseCostBase(
									Long.parseLong(performanceLine.getOwner()),
									Long.parseLong(performanceLine
											.getHoldingUIDs()));
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					CRMControl.getM2UserInterface().handleMessageLater(
							e.getMessage());
				}
			}
		}, "Cost Base Analysis");
		if (costBaseData != null) {
			new CostBaseAnalysisDialog(CRMControl.getCRMFrame(), true).displayAnalysis(
					costBaseData, Long.parseLong(performanceLine.getOwner()),
					Long.parseLong(performanceLine.getHoldingUIDs()),
					moSelectedClient);
			costBaseData = null;
		}
	}

	/**
	 * Rounds costTwo once, HALF_UP to two decimals. costOne is rounded to two decimals under
	 * HALF_UP, HALF_DOWN, CEILING and FLOOR in turn, and true comes back at the first equal pair.
	 * Only costOne's rounding varies: 2.348 against 2.34 fails HALF_UP, HALF_DOWN and CEILING
	 * (2.35) but matches under FLOOR.
	 */
	private boolean valuesEqual(double costOne, double costTwo) {
		// compare at two decimals under several rounding modes
		boolean result = false;
		BigDecimal cost1 = (new BigDecimal(costOne)).setScale(2,
				RoundingMode.HALF_UP);
		BigDecimal cost2 = (new BigDecimal(costTwo)).setScale(2,
				RoundingMode.HALF_UP);
		if (cost1.equals(cost2)) {
			return true;
		}
		cost1 = (new BigDecimal(costOne)).setScale(2, RoundingMode.HALF_DOWN);
		if (cost1.equals(cost2)) {
			return true;
		}
		cost1 = (new BigDecimal(costOne)).setScale(2, RoundingMode.CEILING);
		if (cost1.equals(cost2)) {
			return true;
		}
		cost1 = (new BigDecimal(costOne)).setScale(2, RoundingMode.FLOOR);
		if (cost1.equals(cost2)) {
			return true;
		}
		return result;
	}

	/**
	 * Joins code, name and account with spaces, for example "AAA Alpha ACC1", to start each
	 * message line.
	 */
	private String getPerfLineCommonPrefix(PerformanceLine line) {
		return line.getAssetCode() + " " + line.getAssetName() + " "
				+ line.getAccount();
	}

	/**
	 * Searches the result as the scan does, looking at sub-items or else leaf lines and skipping
	 * headings and totals. It returns the first match's imbalance, or -1 when nothing matches.
	 */
	private double getMarketImbalance(PerformanceSearchResult results,
			PerformanceLine testLine) {
		for (int i = 0; i < results.getPerformanceLineCount(); i++) {
			PerformanceLine line = results.getPerformanceLine(i);
			if (!line.isHeading() && !line.isTotal()) {
				if (line.getSubItemCount() > 0) {
					for (int j = 0; j < line.getSubItemCount(); j++) {
						PerformanceLine subLine = (PerformanceLine) line
								.getSubItem(j);
						if (linesMatch(subLine, testLine)) {
							return Double.parseDouble(subLine.getImbalance());
						}
					}
				} else if (linesMatch(line, testLine)) {
					return Double.parseDouble(line.getImbalance());
				}
			}
		}
		return -1;
	}

	/**
	 * Same search as getMarketImbalance, but returns the line itself, or null.
	 */
	private PerformanceLine getMarketLine(PerformanceSearchResult results,
			PerformanceLine testLine) {
		for (int i = 0; i < results.getPerformanceLineCount(); i++) {
			PerformanceLine line = results.getPerformanceLine(i);
			if (!line.isHeading() && !line.isTotal()) {
				if (line.getSubItemCount() > 0) {
					for (int j = 0; j < line.getSubItemCount(); j++) {
						PerformanceLine subLine = (PerformanceLine) line
								.getSubItem(j);
						if (linesMatch(subLine, testLine)) {
							return subLine;
						}
					}
				} else if (linesMatch(line, testLine)) {
					return line;
				}
			}
		}
		return null;
	}

	/**
	 * Lines match only when the cash flag, asset UID, exchange, account UIDs, currency, owner and
	 * holding UIDs are all equal. The string getters on the first line must not return null.
	 */
	private boolean linesMatch(PerformanceLine line, PerformanceLine testLine) {
		return line.isCashAsset() == testLine.isCashAsset()
				&& line.getAssetUID().equals(testLine.getAssetUID())
				&& line.getExchange().equals(testLine.getExchange())
				&& line.getAccountUIDs().equals(testLine.getAccountUIDs())
				&& line.getCcy().equals(testLine.getCcy())
				&& line.getOwner().equals(testLine.getOwner())
				&& line.getHoldingUIDs().equals(testLine.getHoldingUIDs());
	}

	/**
	 * Builds two HTML tables, capital flows and return components, each with a Cost row and a
	 * Market row. Only opening and accrued interest go through M2Formatter; the other cells show
	 * the getters' values as returned.
	 */
	private String getReturnDifferences(PerformanceLine costLine,
			PerformanceLine marketLine) {
		StringBuilder result = new StringBuilder();
		result
				.append("<p><ul><b>Capital Flows :</b></ul></p><table border='1'>");
		result.append("<tr><td>Style</td><td>Opening</td><td>Contributed"
				+ "</td><td>Withdrawn</td><td>Finance/Fees</td><td>Closing"
				+ "</td><td>Return</td></tr>");
		result.append("<tr><td>Cost</td><td>").append(
				M2Formatter.formatAmount(costLine.getOpening())).append(
				"</td><td>");
		result.append(costLine.getContributed()).append("</td><td>").append(
				costLine.getWithdrawn()).append("</td><td>").append(
				costLine.getFinanceFees()).append("</td><td>").append(
				costLine.getClosing()).append("</td><td>").append(
				costLine.getReturnCapitalFlows()).append("</td></tr>");
		result.append("<tr><td>Market</td><td>").append(
				M2Formatter.formatAmount(marketLine.getOpening())).append(
				"</td><td>");
		result.append(marketLine.getContributed()).append("</td><td>").append(
				marketLine.getWithdrawn()).append("</td><td>").append(
				marketLine.getFinanceFees()).append("</td><td>").append(
				marketLine.getClosing()).append("</td><td>").append(
				marketLine.getReturnCapitalFlows()).append("</td></tr>");
		result
				.append("</table>");
		result
				.append("<br/><p><ul><b>Return Components :</b></ul></p><table border='1'>");
		result.append("<tr><td>Style</td><td>"
				+ "Accrued Interest</td><td>Interest</td><td>Dividends"
				+ "</td><td>Realised P/L</td><td>Unrealised P/L"
				+ "</td><td>FX Gains/Losses</td></tr>");
		result.append("<tr><td>Cost</td><td>").append(
				M2Formatter.formatAmount(costLine.getAccruedInterestVal()))
				.append("</td><td>");
		result.append(costLine.getInterestIncomeVal()).append("</td><td>")
				.append(costLine.getDividendIncomeVal()).append("</td><td>")
				.append(costLine.getRealisedProfitVal()).append("</td><td>")
				.append(costLine.getUnrealisedProfitVal()).append("</td><td>")
				.append(costLine.getFXGainLossVal()).append("</td></tr>");
		result.append("<tr><td>Market</td><td>").append(
				M2Formatter.formatAmount(marketLine.getAccruedInterestVal()))
				.append("</td><td>");
		result.append(marketLine.getInterestIncomeVal()).append("</td><td>")
				.append(marketLine.getDividendIncomeVal()).append("</td><td>")
				.append(marketLine.getRealisedProfitVal()).append("</td><td>")
				.append(marketLine.getUnrealisedProfitVal()).append("</td><td>")
				.append(marketLine.getFXGainLossVal()).append("</td></tr>");
		result.append("</table><br/><br/>");
		return result.toString();
	}

}
