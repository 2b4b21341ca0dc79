/*
 * Swing panel where a user browses report definitions, builds and edits named report packages from
 * them, and opens the criteria panel for a chosen report or package. jbInit lays out the report
 * tabs, the package table, the component table and their buttons, then fills them from
 * ReportConfig. bcInit then builds a CardLayout of control panels keyed by the string constants
 * below and places it in a lower tab pane. Inner adapter classes forward mouse, key, focus, action
 * and component events to handler methods. Those handlers share the current package, its component
 * list, the package list, the last-focused table and the button states, and the Save button's
 * enabled state serves as the unsaved-changes flag that selection, new-package and print handlers
 * check before switching packages.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.PackageComponent;
import com.ralbera.m2crm.data.Report;
import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.reports.assetsheld.AssetsHeldControlPanel;
import com.ralbera.m2crm.reports.cashBalances.RCPCashBalanceType1LoggedInAdvisor;
import com.ralbera.m2crm.reports.cashBalances.ReportsControlPanelCashBalanceType1;
import com.ralbera.m2crm.reports.cashMovements.RCPCashMovementsType1LoggedInAdvisor;
import com.ralbera.m2crm.reports.cashMovements.ReportsControlPanelCashMovementsType1;
import com.ralbera.m2crm.reports.compliance.ComplaintsRegisterReportControlPanel;
import com.ralbera.m2crm.reports.daybook.DayBookControlPanel;
import com.ralbera.m2crm.reports.expiredAssetHoldings.future.FutureExpiriesCtrlP;
import com.ralbera.m2crm.reports.expiredAssetHoldings.future.FutureExpiriesLoggedInExecutiveCtrlP;
import com.ralbera.m2crm.reports.expiredAssetHoldings.today.CurrentExpiriesCtrlP;
import com.ralbera.m2crm.reports.expiredAssetHoldings.today.CurrentExpiriesLoggedInExecutiveCtrlP;
import com.ralbera.m2crm.reports.fxrate.FxRateComboControlPanel;
import com.ralbera.m2crm.reports.income.IncomeEntitledCalendarReportControlPanel;
import com.ralbera.m2crm.reports.income.IncomeEntitledReportControlPanel;
import com.ralbera.m2crm.reports.income.IncomeReceivedReportControlPanel;
import com.ralbera.m2crm.reports.performance.PerformanceReportControlPanel;
import com.ralbera.m2crm.reports.trade_history.PricePerformanceCtrlP;
import com.ralbera.m2crm.reports.usage.UsageStatusReportControlPanel;
import com.ralbera.m2crm.unrealised.UnrealisedGainsLossesReportControlPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Listens for client selection, modification-state and language changes; each report or package
 * selection is turned into a card shown in the lower control area.
 */
public class ReportPackagesPanel extends ReportViewPanel implements ClientSelectionListener, ModificationListener, TranslationObserver
{
	/**
	 * Client stored by setClient; print reads its UID, so a client must have been set here before
	 * a client-dependent report or package passes print's checks.
	 */
	private Client moSelectedClient = null;
	/**
	 * Set by the focus-lost handlers to REPORTS or REPPKG; print uses it to choose between opening
	 * a report's criteria card and the package card, and while it is NOTHING print does neither.
	 */
	private int miLastFocused = NOTHING;
	/**
	 * Values for miLastFocused.
	 */
	private static final int NOTHING = 0;
	private static final int REPORTS = 1;
	private static final int REPPKG = 2;
	private static final int LIBDOCS = 3;

	//Control panels
	private static final String CLIENTSCHEDULEPANEL = "CLIENTSCHED";
	/**
	 * Card names for the package header editor and the package print control panel registered in
	 * bcInit.
	 */
	private static final String PKGHEADERPANEL = "PKGHEADER";
	private static final String PACKAGEPANEL = "PACKAGE";

	/**
	 * Card names under which bcInit registers each control panel; print passes a report's print
	 * type straight to displayReportControlPanel, so a print type only opens a panel when it
	 * equals one of these registered names.
	 */
	public static final String HOLDINGSPANELTYPE1A = "HLDGTYPE1A";
	public static final String HOLDINGSPANELTYPE1B = "HLDGTYPE1B";
	public static final String HOLDINGSPANELSUMM1 = "HLDGSUMM1";
	public static final String HOLDINGSPANELSUMM2 = "HLDGSUMM2";
	public static final String HOLDINGSPANELSUMM3 = "HLDGSUMM3";
	public static final String HOLDINGSPANELSUMM4 = "HLDGSUMM4";
	public static final String HOLDINGSPANELSUMM5 = "HLDGSUMM5";
	public static final String HOLDINGSPANELMODEL = "HLDGMODEL";
	public static final String HOLDINGSPANELTYPE2 = "HLDGTYPE2";
	public static final String HOLDINGSPANELTYPE3 = "HLDGTYPE3";

	public static final String MOVEMENTSPANELTYPE1A = "MVMTTYPE1A";
	public static final String MOVEMENTSPANELTYPE1B = "MVMTTYPE1B";
	public static final String MOVEMENTSPANELTYPE1C = "MVMTTYPE1C";
	public static final String MOVEMENTSPANELTYPE2 = "MVMTTYPE2";
	public static final String MOVEMENTSPANELTYPE3 = "MVMTTYPE3";
	public static final String MOVEMENTSPANELTYPE3A = "MVMTTYPE3A";

	public static final String REALISEDGLSUMGROSSPANEL = "REALGLSG";
	public static final String REALISEDGLSUMNETPANEL = "REALGLSN";
	public static final String REALISEDGLDETGROSSPANEL = "REALGLDG";
	public static final String REALISEDGLDETNETPANEL = "REALGLDN";

	public static final String VALBYASSETGRPAUSPANELTYPE1a = "VALASSTGRPAUS1a";
	public static final String VALBYASSETGRPAUSPANELTYPE1b = "VALASSTGRPAUS1b";
	public static final String VALBYASSETGRPAUSPANELTYPE2a = "VALASSTGRPAUS2a";
	public static final String VALBYASSETGRPAUSPANELTYPE2b = "VALASSTGRPAUS2b";

	/**
	 * CASHMOVEMENTSTYPE1a is also the print type that setReports leaves out of the advisor report
	 * list.
	 */
	public static final String CASHBALANCETYPE1 = "CASHBAL1";
	public static final String CASHMOVEMENTSTYPE1 = "CASHMVMT1";
	public static final String TRADEHISTORY_PRICEPERF ="TRADEHIST";
	public static final String CURRENT_EXP_MAT_HOLDINGS1 ="EXPIRED1";
	public static final String CURRENT_EXP_MAT_HOLDINGS1a ="EXPIRED1a";
	public static final String CASHBALANCETYPE1a = "CASHBAL1a";
	public static final String CASHMOVEMENTSTYPE1a = "CASHMVMT1a";
	public static final String FUTURE_EXP_MAT_HOLDINGS2 = "EXPIRED2";
	public static final String FUTURE_EXP_MAT_HOLDINGS2a = "EXPIRED2a";
	public static final String ASSETS_HELD = "ASSETHELD";
	public static final String FXRATECOMB = "FXRATECOMB";
	public static final String ASSETS_UNDER_MANAGEMENT = "ASSETMGBY";
	public static final String ASSET_UNDER_MANAGEMENT_BY_ASSET = "ASSETMGAS";
	public static final String ASSET_UNDER_MANAGEMENT_BY_AGENT_BANK ="ASSETMGAB";
	public static final String ASSET_UNDER_MANAGEMENT_BY_AGSSET_CLASSIFICATION_GROUP = "ASSETMGCG";
	public static final String TRADE_HISTORY_DAY_BOOK= "TRADEHISTDB";
	public static final String COMPLAINTS_REGISTER = "CMPLNTREG";

	/**
	 * Performance cards; the panels shown under them are built with codes 1 to 4, paired in bcInit
	 * as entitled net, entitled gross, received net and received gross.
	 */
	public static final String PERFORMANCE_ENTITLED_NET ="PERF.ENT.NET";
	public static final String PERFORMANCE_ENTITLED_GROSS ="PERF.ENT.GRS";
	public static final String PERFORMANCE_RECEIVED_NET ="PERF.REC.NET";
	public static final String PERFORMANCE_RECEIVED_GROSS ="PERF.REC.GRS";

	/**
	 * Income cards; the AU and international variants are separate panel instances distinguished
	 * by their constructor arguments.
	 */
	public static final String INCOME_RECEIVED_INTERNATIONAL_BY_MONTH ="INCR.INT.MON";
	public static final String INCOME_RECEIVED_INTERNATIONAL_BY_ASSET ="INCR.INT.AST";
	public static final String INCOME_RECEIVED_AU_BY_MONTH ="INCR.AU.MON";
	public static final String INCOME_RECEIVED_AU_BY_ASSET ="INCR.AU.AST";
	public static final String INCOME_ENTITLED_AU_BY_MONTH ="INCE.AU.MON";
	public static final String INCOME_ENTITLED_AU_BY_ASSET ="INCE.AU.AST";
	public static final String INCOME_RECEIVED_AU_WITH_DRPS_BY_MONTH ="INCR.ADP.MON";
	public static final String INCOME_RECEIVED_AU_WITH_DRPS_BY_ASSET ="INCR.ADP.AST";

	/**
	 * Card for the entitled-income calendar panel, registered in bcInit alongside the holdings
	 * summary cards.
	 */
	public static final String INCOME_ENTITLED_CALENDAR ="INCE.BY.CAL";

	/**
	 * Usage status cards, one panel per report kind from UsageStatusReportControlPanel.
	 */
	public static final String USAGE_STATUS_CLIENT ="M2WEB.STATS.CL";
	public static final String USAGE_STATUS_MANAGEMENT ="M2WEB.STATS.MG";
	
	/**
	 * Unrealised gains and losses cards; each maps to a panel built with a different net and
	 * history flag pair.
	 */
	public static final String UNREALISED_GROSS ="UNREAL.GROSS";
	public static final String UNREALISED_NET ="UNREAL.NET";
	public static final String UNREALISED_GROSS_HISTORY ="UNREAL.HIST.GROSS";
	public static final String UNREALISED_NET_HISTORY ="UNREAL.HIST.NET";

	BorderLayout oMainBorderLayout = new BorderLayout();
	BorderLayout oReportSectionsLayout = new BorderLayout();
	BorderLayout oWestSideLayout = new BorderLayout();
	BorderLayout oEastSideLayout = new BorderLayout();
	JLabel laReportsTitle = new JLabel();
	JLabel laReportPackagesTitle = new JLabel();
	JLabel laPackageComponentTitle = new JLabel();
	JPanel paReportSectionsPanel = new JPanel();
	JPanel paClientRepSchedPanel = new JPanel();
	JPanel paWestSide = new JPanel();
	JPanel paEastSide = new JPanel();
	JPanel paReportPackagesPanel = new JPanel();
	JPanel paPackageComponentPanel = new JPanel();
	JScrollPane spClientReports = new JScrollPane();
	JScrollPane spManagementReports = new JScrollPane();
	JScrollPane spAdvisorReports = new JScrollPane();
	JScrollPane spReportPackages = new JScrollPane();
	JScrollPane spPackageComponents = new JScrollPane();
	JTabbedPane tpReports = new JTabbedPane();
	/**
	 * Package buttons; Delete and Save start disabled in jbInit, and modificationStateChanged
	 * later switches Save against Delete and New.
	 */
	JButton pbDelete = new FancyButton(100);
	JButton pbNew = new FancyButton(100);
	JButton pbSave = new FancyButton(100);
	JButton pbRemoveComp = new FancyButton(125);
	JButton pbAddComp = new FancyButton(125);
	JPanel paRepPkgButtons = new JPanel();
	JPanel paPkgCompButtons = new JPanel();

	/**
	 * Lower tab pane: bcInit puts the client schedule panel at index 0 and the card panel at index
	 * 1, and displayReportControlPanel always selects index 1.
	 */
	JTabbedPane oControlPanelTab = new JTabbedPane();
	/**
	 * Blank card shown whenever the current selection no longer matches a criteria panel.
	 */
	final JPanel moEmptyPanel = new JPanel();
	/**
	 * Header editor for the current package; it is both a card and the source of modification
	 * events, because bcInit registers its components with moModificationMgr, and hiding it
	 * triggers moReportPackageHeaderPanel_componentHidden.
	 */
	final ReportPackageHeaderPanel moReportPackageHeaderPanel = new ReportPackageHeaderPanel();
	final ReportsControlPanelHoldingsType1a moReportsControlPanelHlgsType1a = new ReportsControlPanelHoldingsType1a();
	final ReportsControlPanelHoldingsType1b moReportsControlPanelHlgsType1b = new ReportsControlPanelHoldingsType1b();
	/**
	 * Five summary panels built with 1 to 5, registered in bcInit under HOLDINGSPANELSUMM1 to
	 * HOLDINGSPANELSUMM5 in the same order.
	 */
	final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_1 = new ReportsControlPanelHoldingsSummary(1);
	final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_2 = new ReportsControlPanelHoldingsSummary(2);
	final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_3 = new ReportsControlPanelHoldingsSummary(3);
	final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_4 = new ReportsControlPanelHoldingsSummary(4);
	final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_5 = new ReportsControlPanelHoldingsSummary(5);
	/**
	 * Registered under INCOME_ENTITLED_CALENDAR in bcInit.
	 */
	final IncomeEntitledCalendarReportControlPanel IncomeReportControlPanelIncomeEntitledCalendar = new IncomeEntitledCalendarReportControlPanel();
	final ReportsControlPanelHoldingsModel moReportsControlPanelHlgsModel = new ReportsControlPanelHoldingsModel();
	final ReportsControlPanelHoldingsType2 moReportsControlPanelHlgsType2 = new ReportsControlPanelHoldingsType2();
	final ReportsControlPanelMovementsType1a moReportsControlPanelMvmtsType1a = new ReportsControlPanelMovementsType1a();
	final ReportsControlPanelMovementsType1b moReportsControlPanelMvmtsType1b = new ReportsControlPanelMovementsType1b();
	final ReportsControlPanelMovementsType1c moReportsControlPanelMvmtsType1c = new ReportsControlPanelMovementsType1c();
	final ReportsControlPanelMovementsType2 moReportsControlPanelMvmtsType2 = new ReportsControlPanelMovementsType2();
	final ReportsControlPanelMovementsType3 moReportsControlPanelMvmtsType3 = new ReportsControlPanelMovementsType3();
	final ReportsControlPanelMovementsType3a moReportsControlPanelMvmtsType3a = new ReportsControlPanelMovementsType3a();
	final ReportsClientSchedulePanel moReportsClientSchedulePanel = new ReportsClientSchedulePanel();
	final ReportsControlPanelRealisedGainsSumGross moReportControlRealisedGainsSumGross = new ReportsControlPanelRealisedGainsSumGross();
	final ReportsControlPanelRealisedGainsSumNet moReportControlRealisedGainsSumNet = new ReportsControlPanelRealisedGainsSumNet();
	final ReportsControlPanelRealisedGainsDetGross moReportControlRealisedGainsDetGross = new ReportsControlPanelRealisedGainsDetGross();
	final ReportsControlPanelRealisedGainsDetNet moReportControlRealisedGainsDetNet = new ReportsControlPanelRealisedGainsDetNet();
	final ReportsPackageControlPanel moPackageControlPanel = new ReportsPackageControlPanel();
	final ReportsControlPanelValuationByAssetGroupAusFormat1a moReportsControlPanelValuationByAssetGroupAusFormat1a = new ReportsControlPanelValuationByAssetGroupAusFormat1a();
	final ReportsControlPanelValuationByAssetGroupAusFormat1b moReportsControlPanelValuationByAssetGroupAusFormat1b = new ReportsControlPanelValuationByAssetGroupAusFormat1b();
	final ReportsControlPanelValuationByAssetGroupAusFormat2a moReportsControlPanelValuationByAssetGroupAusFormat2a = new ReportsControlPanelValuationByAssetGroupAusFormat2a();
	final ReportsControlPanelValuationByAssetGroupAusFormat2b moReportsControlPanelValuationByAssetGroupAusFormat2b = new ReportsControlPanelValuationByAssetGroupAusFormat2b();
	final ReportsControlPanelCashBalanceType1 moReportsControlPanelCashBalanceType1 = new ReportsControlPanelCashBalanceType1();
	/**
	 * LoggedInAdvisor and LoggedInExecutive variants are registered under the names ending in a,
	 * next to their plain counterparts.
	 */
	final RCPCashBalanceType1LoggedInAdvisor moRCPCashBalanceType1LoggedInAdvisor = new RCPCashBalanceType1LoggedInAdvisor();
	final ReportsControlPanelCashMovementsType1 moReportsControlPanelCashMovementsType1 = new ReportsControlPanelCashMovementsType1();
	final RCPCashMovementsType1LoggedInAdvisor moRCPCashMovementsType1LoggedInAdvisor = new RCPCashMovementsType1LoggedInAdvisor();
	final PricePerformanceCtrlP moPricePerformanceControlP = new PricePerformanceCtrlP();
	final AssetsHeldControlPanel moAssetsHeldControlPanel = new AssetsHeldControlPanel();
	final FxRateComboControlPanel moFxRateControlPanel = new FxRateComboControlPanel();
	final DayBookControlPanel moDayBookControlPanel = new DayBookControlPanel();
	final FutureExpiriesCtrlP moReportsControlPanelFutureExpiredMaturedAssetHoldings= new FutureExpiriesCtrlP();
	final FutureExpiriesLoggedInExecutiveCtrlP  moAdvisorFutureExpiredMaturedCtrlP= new FutureExpiriesLoggedInExecutiveCtrlP();
	final CurrentExpiriesCtrlP moReportsControlPanelExpiredMaturedAssetHoldings= new CurrentExpiriesCtrlP();
	final CurrentExpiriesLoggedInExecutiveCtrlP  moAdvisorCurrentExpiredMaturedCtrlP= new CurrentExpiriesLoggedInExecutiveCtrlP();
	/**
	 * Code 2 goes to the entitled gross card, 1 to entitled net, 4 to received gross and 3 to
	 * received net.
	 */
	final PerformanceReportControlPanel performanceReportControlPanelIncomeEntitledGross = new PerformanceReportControlPanel(2);
	final PerformanceReportControlPanel performanceReportControlPanelIncomeEntitledNet = new PerformanceReportControlPanel(1);
	final PerformanceReportControlPanel performanceReportControlPanelIncomeReceivedGross = new PerformanceReportControlPanel(4);
	final PerformanceReportControlPanel performanceReportControlPanelIncomeReceivedNet = new PerformanceReportControlPanel(3);
	/**
	 * Entitled income panels: 1 is registered under the by-month card, 2 under the by-asset card.
	 */
	final IncomeEntitledReportControlPanel incomeEntitledReportControlPanelAUSByMonth = new IncomeEntitledReportControlPanel(1);
	final IncomeEntitledReportControlPanel incomeEntitledReportControlPanelAUSByAsset = new IncomeEntitledReportControlPanel(2);
	/**
	 * In bcInit the first argument is 1 for AU cards and 2 for international ones, the second is 1
	 * for by-month and 2 for by-asset, and the extra true argument marks the with-DRPs cards.
	 */
	final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSByMonth = new IncomeReceivedReportControlPanel(1, 1);
	final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSByAsset = new IncomeReceivedReportControlPanel(1, 2);
	final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelINTByMonth = new IncomeReceivedReportControlPanel(2, 1);
	final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelINTByAsset = new IncomeReceivedReportControlPanel(2, 2);
	final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSWithDRPsByMonth = new IncomeReceivedReportControlPanel(1, 1, true);
	final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSWithDRPsByAsset = new IncomeReceivedReportControlPanel(1, 2, true);
	/**
	 * Client and management usage panels, selected by the constants from
	 * UsageStatusReportControlPanel.
	 */
	final UsageStatusReportControlPanel usageStatusClientReportControlPanel = new UsageStatusReportControlPanel(UsageStatusReportControlPanel.CLIENT_REPORT);
	final UsageStatusReportControlPanel usageStatusManagementReportControlPanel = new UsageStatusReportControlPanel(UsageStatusReportControlPanel.MANAGEMENT_REPORT);
	/**
	 * In bcInit the first flag is true for the net cards and the second is true for the history
	 * cards.
	 */
	final UnrealisedGainsLossesReportControlPanel unrealisedHistoryNetReportControlPanel = new UnrealisedGainsLossesReportControlPanel(true, true);
	final UnrealisedGainsLossesReportControlPanel unrealisedHistoryGrossReportControlPanel = new UnrealisedGainsLossesReportControlPanel(false, true);
	final UnrealisedGainsLossesReportControlPanel unrealisedNetReportControlPanel = new UnrealisedGainsLossesReportControlPanel(true, false);
	final UnrealisedGainsLossesReportControlPanel unrealisedGrossReportControlPanel = new UnrealisedGainsLossesReportControlPanel(false, false);
	final ComplaintsRegisterReportControlPanel complaintsRegisterControlPanel = new ComplaintsRegisterReportControlPanel();

	/**
	 * Layout of mpaControlPanel; displayReportControlPanel reads it back from the panel rather
	 * than through this field.
	 */
	CardLayout oControlPanelLayout = new CardLayout();
	/**
	 * Created in bcInit, which the constructor runs after jbInit, so nothing reached from jbInit
	 * may call displayReportControlPanel before then.
	 */
	JPanel mpaControlPanel;
	ReportPackageTable moReportPackageTable = new ReportPackageTable();
	ReportTable moClientReportTable = new ReportTable();
	ReportTable moManagementReportTable = new ReportTable();
	ReportTable moAdvisorReportTable = new ReportTable();
	PackageComponentTable moPackageComponentTable = new PackageComponentTable();
	/**
	 * Default selection colour captured at construction; restorePackage and restoreOldPackageList
	 * put it back after moReportTable_focusGained greys the package selection.
	 */
	Color moDefaultBackgroundColor = moReportPackageTable.getSelectionBackground();
	/**
	 * Tracks edits in the package header; this panel is its listener, and setModified(false) is
	 * how each load, save or revert resets the buttons.
	 */
	private ModificationMgr moModificationMgr = new ModificationMgr();
	/**
	 * Package that Save, Delete and Add Component act on; null until a package row is loaded or a
	 * new one is created.
	 */
	ReportPackage moCurrentReportPackage = null;
	/**
	 * Components of the current package; restorePackage makes it a copy of the package's list,
	 * while pbNew uses the new package's own list, and save stores it back through setComponents.
	 */
	List moCurrentPackageComponentList = null;

	/**
	 * Package list first loaded from ReportConfig in jbInit; updateReportPackagesFromTable
	 * replaces it with the table's instance list before saves.
	 */
	List moCurrentReportPackageList = null;
	/**
	 * True when the current package is not company-wide or the user has the company-wide
	 * privilege; it gates the Add and Remove Component buttons.
	 */
	private boolean mbCanModifiyCurrentPackage = false;
	/**
	 * Card re-shown after a save prompted by hiding the header; it starts as CLIENTSCHEDULEPANEL
	 * and print's package branch switches it to PKGHEADERPANEL.
	 */
	private String msDefaultPanel = CLIENTSCHEDULEPANEL;

	/**
	 * English defaults that internationalize overwrites before jbInit applies them to labels and
	 * buttons.
	 */
	private String sReports = "Reports";
	private String sDelete = "Delete Package";
	private String sNew = "New Package";
	private String sSave = "Save Package";
	private String sReportPackages = "Report Packages";
	private String sPackageComponents = "Package Components";
	private String sLibraryDocuments = "Library Documents";
	private String sRemoveComponent = "Remove Component";
	private String sAddComponent = "Add Component";
	private String sEnterPkgName = "Please enter a package name.";
	private String sPleaseAddComponent = "Please add one or more components.";
	private String sSelectClient= "Please select a client.";
	private String msFamilyGroupError = "This function is only applicable to individual Clients and not Family Groups or Client List groups of multiple Clients.";
	private String sClientNotActivated = "The selected client is not activated for mym2 usage.";
	private String sWishToDelete = "Do you wish to delete this package?";
	private String sSelectReportOrPackage = "Please select a Report or a Report Package to print.";
	private String sWishToSavePackage = "Do you wish to save changes to modified package?";

	private String sReportControls = "Select Report Criteria";
	private String sClientReportSettings = "Client Report Settings";

	/**
	 * Tab titles are not translated; showManagementReportTab finds the management tab by this
	 * exact title.
	 */
	private static final String MANAGEMENT_TAB_TITLE = "Management Reports";
	private static final String ADVISOR_TAB_TITLE = "Advisor Reports";
	private static final String CLIENT_TAB_TITLE = "Client Reports";


	/**
	 * Card name for the blank panel.
	 */
	public static final String EMPTYPANEL = "EMPTY";
	/**
	 * Report group values that setReports matches to split reports across the three tables.
	 */
	public static final String ADVISOR_REPORT ="ADVISOR";
	public static final String MANAGEMENT_REPORT ="MANAGEMENT";
	public static final String CLIENT_REPORT ="CLIENT";

	/**
	 * internationalize must run before jbInit so the labels and buttons pick up translated text,
	 * and bcInit must follow jbInit because it adds the control area below the already built
	 * report sections.
	 */
	public ReportPackagesPanel()
	{
		try
		{
			internationalize();
			jbInit();
			bcInit();
		}
		catch(Exception ex)
		{
			// Any failure during construction is logged and swallowed, so the panel can be left
			// partly built.
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Builds the upper report-sections area with one GridBagLayout: titles on the first row, then
	 * the report tabs on the left and the package and component widgets stacked in the right
	 * column.
	 */
	void jbInit() throws Exception
	{
		// Main layout
		this.setLayout(new BorderLayout());
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// Plain 12-point font using the panel's current font name, shared by the three titles.
		Font oTitleFont = new Font(getFont().getFontName(), Font.PLAIN, 12);

		//Report Sections Panel
		paReportSectionsPanel.setLayout(gridbag);
		// One constraints object is reused for every cell; setConstraints takes a copy of its
		// current values, so each widget gets whatever fields were last changed before its
		// setConstraints call.
		c.fill = GridBagConstraints.BOTH;
		c.ipady = 10;
		c.ipadx = 10;
		c.gridwidth = 1;
		c.weightx = 1;
		c.insets = new Insets(0, 10, 0, 0);
		laReportsTitle.setText(sReports);
		laReportsTitle.setFont(oTitleFont);
		gridbag.setConstraints(laReportsTitle, c);
		paReportSectionsPanel.add(laReportsTitle);
		c.weightx = 1;
		laReportPackagesTitle.setText(sReportPackages);
		laReportPackagesTitle.setFont(oTitleFont);
		// REMAINDER ends the row, so the two titles sit side by side on the first row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(laReportPackagesTitle, c);
		paReportSectionsPanel.add(laReportPackagesTitle);

		// Report table panel
		moClientReportTable.addFocusListener(new ReportsManagementPanel_moReportTable_focusAdapter(this));
		moClientReportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		moClientReportTable.addMouseListener(new ReportsManagementPanel_moReportTable_mouseAdapter(this));
		spClientReports.getViewport().add(moClientReportTable);
		spClientReports.setPreferredSize(new Dimension(230,70));
		spClientReports.getViewport().setBackground(Color.WHITE);

		spManagementReports.getViewport().add(moManagementReportTable);
		spManagementReports.setPreferredSize(new Dimension(230,70));
		spManagementReports.getViewport().setBackground(Color.WHITE);

		spAdvisorReports.getViewport().add(moAdvisorReportTable);
		spAdvisorReports.setPreferredSize(new Dimension(230,70));
		spAdvisorReports.getViewport().setBackground(Color.WHITE);

		moManagementReportTable.addFocusListener(new ReportsManagementPanel_moReportTable_focusAdapter(this));
		moManagementReportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		moManagementReportTable.addMouseListener(new ReportsManagementPanel_moReportTable_mouseAdapter(this));

		moAdvisorReportTable.addFocusListener(new ReportsManagementPanel_moReportTable_focusAdapter(this));
		moAdvisorReportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		moAdvisorReportTable.addMouseListener(new ReportsManagementPanel_moReportTable_mouseAdapter(this));


		c.weightx = 1;
		c.gridwidth = 1;
		// gridheight 5 lets the report tabs span the five right-column rows: package table,
		// package buttons, component title, component table and component buttons.
		c.gridheight = 5;
		c.weighty = 1;
		c.insets = new Insets(0, 10, 10, 0);
		gridbag.setConstraints(tpReports, c);
		paReportSectionsPanel.add(tpReports);

		// Only the client tab is added in this method; getSelectedReportTable falls back to the
		// client table for any tab that is not the management or advisor pane.
		tpReports.addTab(CLIENT_TAB_TITLE, spClientReports);
		User loggedInUser= CRMControl.getDataSource().getUser();
		if(loggedInUser.getExecutive()!=null)
		{
		}
		// Changing report tab shows the blank card so criteria for a report from the previous tab
		// stay hidden.
		tpReports.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				displayReportControlPanel(EMPTYPANEL);
			}
		});

		//Package table
		moReportPackageTable.addMouseListener(new ReportsManagementPanel_moReportPackageTable_mouseAdapter(this));
		moReportPackageTable.addFocusListener(new ReportsManagementPanel_moReportPackageTable_focusAdapter(this));
		moReportPackageTable.addKeyListener(new ReportsManagementPanel_moReportPackageTable_keyAdapter(this));
		moReportPackageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		spReportPackages.getViewport().add(moReportPackageTable);
		paReportPackagesPanel.add(spReportPackages, null);
		spReportPackages.setPreferredSize(new Dimension(200,50));
		spReportPackages.getViewport().setBackground(Color.WHITE);

		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.insets = new Insets(0, 10, 0, 10);
		gridbag.setConstraints(spReportPackages, c);
		paReportSectionsPanel.add(spReportPackages);

		//package table buttons
		paRepPkgButtons.setLayout(new FlowLayout());
		pbDelete.setText(sDelete);
		// Delete and Save stay disabled until a package is loaded or edited.
		pbDelete.setEnabled(false);
		pbDelete.addActionListener(new ReportsManagementPanel_pbDelete_actionAdapter(this));
		pbNew.setText(sNew);
		pbNew.addActionListener(new ReportsManagementPanel_pbNew_actionAdapter(this));
		pbSave.setText(sSave);
		pbSave.setEnabled(false);
		pbSave.addActionListener(new ReportsManagementPanel_pbSave_actionAdapter(this));
		paRepPkgButtons.add(pbDelete);
		paRepPkgButtons.add(pbNew);
		paRepPkgButtons.add(pbSave);
		// weighty 0 keeps the button row at its preferred height while the tables take the spare
		// space.
		c.insets = new Insets(0, 10, 0, 0);
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(paRepPkgButtons, c);
		paReportSectionsPanel.add(paRepPkgButtons);

		// Package Components panel
		c.weightx = 1;
		c.gridwidth = 1;
		laPackageComponentTitle.setText(sPackageComponents);
		laPackageComponentTitle.setFont(oTitleFont);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(laPackageComponentTitle, c);
		paReportSectionsPanel.add(laPackageComponentTitle);

		c.weightx = 1;
		c.gridwidth = 1;
		c.gridheight = 2;
		c.weighty = 1;
		moPackageComponentTable.addMouseListener(new ReportsManagementPanel_moPackageComponentTable_mouseAdapter(this));
		spPackageComponents.getViewport().add(moPackageComponentTable);
		paReportPackagesPanel.add(spPackageComponents, null);
		spPackageComponents.setPreferredSize(new Dimension(200,50));
		spPackageComponents.getViewport().setBackground(Color.WHITE);

		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.insets = new Insets(0, 10, 0, 10);
		gridbag.setConstraints(spPackageComponents, c);
		paReportSectionsPanel.add(spPackageComponents);

		//package component buttons
		paPkgCompButtons.setLayout(new FlowLayout());
		pbRemoveComp.setText(sRemoveComponent);
		pbRemoveComp.setEnabled(false);
		pbRemoveComp.addActionListener(new ReportsManagementPanel_pbRemoveComponent_actionAdapter(this));
		pbAddComp.setText(sAddComponent);
		pbAddComp.setEnabled(false);
		pbAddComp.addActionListener(new ReportsManagementPanel_pbAddComponent_actionAdapter(this));
		paPkgCompButtons.add(pbRemoveComp);
		paPkgCompButtons.add(pbAddComp);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0;
		c.insets = new Insets(0, 10, 0, 0);
		gridbag.setConstraints(paPkgCompButtons, c);
		paReportSectionsPanel.add(paPkgCompButtons);

		add(paReportSectionsPanel, BorderLayout.CENTER);

		// Hiding the header card, which happens whenever another card is shown, is the hook that
		// asks whether to save pending package edits.
		moReportPackageHeaderPanel.addComponentListener(new ReportsManagementPanel_moReportPackageHeaderPanel_componentListener(this));

		// Set cover pages and trailer pages
		moReportPackageHeaderPanel.setCoverPages(ReportConfig.getReportCoverPages());
		moReportPackageHeaderPanel.setTrailerPages(ReportConfig.getReportCoverPages());

		// Populate report tables
		setReports(ReportConfig.getReports());
		// The same list object is handed to the table and kept here; delete and save edit this
		// list and then re-set the table from it.
		moCurrentReportPackageList = ReportConfig.getReportPackages();
		setReportPackages(moCurrentReportPackageList);

		// Single selection is required because the component handlers read only
		// getSelectedInstance.
		moPackageComponentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public Client getSelectedClient()
	{
		return moSelectedClient;
	}

	/**
	 * A null list empties the package table instead of being passed to set.
	 */
	private void setReportPackages(List oReportPackages)
	{
		if (oReportPackages == null)
			getReportPackageTable().clear();
		else
			getReportPackageTable().set(oReportPackages);
	}

	/**
	 * Splits the configured reports into three name-sorted lists: client reports except those of
	 * type N, every management report, and advisor reports except those with print type
	 * CASHMOVEMENTSTYPE1a; reports in any other group are dropped. For example, client report B of
	 * type R, client report A of type N and advisor report C with print type CASHMVMT1a give a
	 * client list of [B] and an empty advisor list.
	 */
	private void setReports(List oReports)
	{
		if (oReports == null)
		{
			moClientReportTable.clear();
			moManagementReportTable.clear();
		}
		else
		{

			// Fresh lists so each table gets its own sorted subset.
			List clientReports = new ArrayList();
			List managementReports = new ArrayList();
			List advisorReports = new ArrayList();
			for (int i = 0; i < oReports.size(); i++)
			{
				Report report = (Report)oReports.get(i);
				// Client reports of type N are left out of the client table.
				if (report.getReportGroup().equals(CLIENT_REPORT)
						&& !report.getType().equals("N"))
				{
					clientReports.add(report);
				}
				else if (report.getReportGroup().equals(MANAGEMENT_REPORT))
					managementReports.add(report);
				else if (report.getReportGroup().equals(ADVISOR_REPORT)
						&& !report.getPrintType().equals(CASHMOVEMENTSTYPE1a))
				{
					advisorReports.add(report);
				}
			}

			// Sort the three tables
			Comparator sorter = new Comparator() {
				public int compare(Object o1, Object o2)
				{
					Report oReport1 = (Report) o1;
					Report oReport2 = (Report) o2;
					return oReport1.getName().compareTo(oReport2.getName());
				}
			};

			Collections.sort(clientReports, sorter);
			Collections.sort(managementReports, sorter);
			Collections.sort(advisorReports, sorter);
			moClientReportTable.set(clientReports);
			moManagementReportTable.set(managementReports);
			moAdvisorReportTable.set(advisorReports);
		}
	}

	private ReportPackageTable getReportPackageTable()
	{
		return moReportPackageTable;
	}

	/**
	 * Second construction step: registers every control panel as a card, adds the lower tab pane,
	 * wires modification tracking and applies user rights to the New button.
	 */
	private void bcInit()
	{
		// Each add below names a card; displayReportControlPanel can only show panels registered
		// here.
		mpaControlPanel = new JPanel(oControlPanelLayout);
		mpaControlPanel.add(moEmptyPanel, EMPTYPANEL);
		mpaControlPanel.add(moReportPackageHeaderPanel, PKGHEADERPANEL);
		mpaControlPanel.add(moReportsControlPanelHlgsType1a, HOLDINGSPANELTYPE1A);
		mpaControlPanel.add(moReportsControlPanelHlgsType1b, HOLDINGSPANELTYPE1B);
		mpaControlPanel.add(moReportsControlPanelHlgsSumm_1, HOLDINGSPANELSUMM1);
		mpaControlPanel.add(moReportsControlPanelHlgsSumm_2, HOLDINGSPANELSUMM2);
		mpaControlPanel.add(moReportsControlPanelHlgsSumm_3, HOLDINGSPANELSUMM3);
		mpaControlPanel.add(moReportsControlPanelHlgsSumm_4, HOLDINGSPANELSUMM4);
		mpaControlPanel.add(moReportsControlPanelHlgsSumm_5, HOLDINGSPANELSUMM5);
		mpaControlPanel.add(IncomeReportControlPanelIncomeEntitledCalendar, INCOME_ENTITLED_CALENDAR);
		mpaControlPanel.add(moReportsControlPanelHlgsModel, HOLDINGSPANELMODEL);
		mpaControlPanel.add(moReportsControlPanelHlgsType2, HOLDINGSPANELTYPE2);
		mpaControlPanel.add(moReportsControlPanelMvmtsType1a, MOVEMENTSPANELTYPE1A);
		mpaControlPanel.add(moReportsControlPanelMvmtsType1b, MOVEMENTSPANELTYPE1B);
		mpaControlPanel.add(moReportsControlPanelMvmtsType1c, MOVEMENTSPANELTYPE1C);
		mpaControlPanel.add(moReportsControlPanelMvmtsType2, MOVEMENTSPANELTYPE2);
		mpaControlPanel.add(moReportsControlPanelMvmtsType3, MOVEMENTSPANELTYPE3);
		mpaControlPanel.add(moReportsControlPanelMvmtsType3a, MOVEMENTSPANELTYPE3A);
		mpaControlPanel.add(moReportControlRealisedGainsSumGross, REALISEDGLSUMGROSSPANEL);
		mpaControlPanel.add(moReportControlRealisedGainsSumNet, REALISEDGLSUMNETPANEL);
		mpaControlPanel.add(moReportControlRealisedGainsDetGross, REALISEDGLDETGROSSPANEL);
		mpaControlPanel.add(moReportControlRealisedGainsDetNet, REALISEDGLDETNETPANEL);
		mpaControlPanel.add(moPackageControlPanel, PACKAGEPANEL);
		mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat1a, VALBYASSETGRPAUSPANELTYPE1a);
		mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat1b, VALBYASSETGRPAUSPANELTYPE1b);
		mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat2a, VALBYASSETGRPAUSPANELTYPE2a);
		mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat2b, VALBYASSETGRPAUSPANELTYPE2b);

		mpaControlPanel.add(moReportsControlPanelCashBalanceType1, CASHBALANCETYPE1);
		mpaControlPanel.add(moRCPCashBalanceType1LoggedInAdvisor, CASHBALANCETYPE1a);
		mpaControlPanel.add(moReportsControlPanelCashMovementsType1, CASHMOVEMENTSTYPE1);
		mpaControlPanel.add(moPricePerformanceControlP, TRADEHISTORY_PRICEPERF);
		mpaControlPanel.add(moRCPCashMovementsType1LoggedInAdvisor, CASHMOVEMENTSTYPE1a);
		mpaControlPanel.add(moReportsControlPanelExpiredMaturedAssetHoldings, CURRENT_EXP_MAT_HOLDINGS1);
		mpaControlPanel.add(moAdvisorCurrentExpiredMaturedCtrlP, CURRENT_EXP_MAT_HOLDINGS1a);
		mpaControlPanel.add(moReportsControlPanelFutureExpiredMaturedAssetHoldings, FUTURE_EXP_MAT_HOLDINGS2);
		mpaControlPanel.add(moAdvisorFutureExpiredMaturedCtrlP, FUTURE_EXP_MAT_HOLDINGS2a );
		mpaControlPanel.add(moAssetsHeldControlPanel, ASSETS_HELD);
		mpaControlPanel.add(moFxRateControlPanel, FXRATECOMB);
		mpaControlPanel.add(moDayBookControlPanel, TRADE_HISTORY_DAY_BOOK);
		mpaControlPanel.add(performanceReportControlPanelIncomeEntitledGross, PERFORMANCE_ENTITLED_GROSS);
		mpaControlPanel.add(performanceReportControlPanelIncomeEntitledNet, PERFORMANCE_ENTITLED_NET);
		mpaControlPanel.add(performanceReportControlPanelIncomeReceivedGross, PERFORMANCE_RECEIVED_GROSS);
		mpaControlPanel.add(performanceReportControlPanelIncomeReceivedNet, PERFORMANCE_RECEIVED_NET);
		mpaControlPanel.add(incomeEntitledReportControlPanelAUSByMonth, INCOME_ENTITLED_AU_BY_MONTH);
		mpaControlPanel.add(incomeEntitledReportControlPanelAUSByAsset, INCOME_ENTITLED_AU_BY_ASSET);
		mpaControlPanel.add(incomeReceivedReportControlPanelAUSByMonth, INCOME_RECEIVED_AU_BY_MONTH);
		mpaControlPanel.add(incomeReceivedReportControlPanelAUSByAsset, INCOME_RECEIVED_AU_BY_ASSET);
		mpaControlPanel.add(incomeReceivedReportControlPanelINTByMonth, INCOME_RECEIVED_INTERNATIONAL_BY_MONTH);
		mpaControlPanel.add(incomeReceivedReportControlPanelINTByAsset, INCOME_RECEIVED_INTERNATIONAL_BY_ASSET);
		mpaControlPanel.add(incomeReceivedReportControlPanelAUSWithDRPsByMonth, INCOME_RECEIVED_AU_WITH_DRPS_BY_MONTH);
		mpaControlPanel.add(incomeReceivedReportControlPanelAUSWithDRPsByAsset, INCOME_RECEIVED_AU_WITH_DRPS_BY_ASSET);
		mpaControlPanel.add(usageStatusClientReportControlPanel, USAGE_STATUS_CLIENT);
		mpaControlPanel.add(usageStatusManagementReportControlPanel, USAGE_STATUS_MANAGEMENT);
		mpaControlPanel.add(unrealisedGrossReportControlPanel, UNREALISED_GROSS);
		mpaControlPanel.add(unrealisedNetReportControlPanel, UNREALISED_NET);
		mpaControlPanel.add(unrealisedHistoryGrossReportControlPanel, UNREALISED_GROSS_HISTORY);
		mpaControlPanel.add(unrealisedHistoryNetReportControlPanel, UNREALISED_NET_HISTORY);
		mpaControlPanel.add(complaintsRegisterControlPanel, COMPLAINTS_REGISTER);
		// Tab 0 holds the client schedule settings and tab 1 the criteria cards.
		oControlPanelTab.add(sClientReportSettings, moReportsClientSchedulePanel);
		oControlPanelTab.add(sReportControls, mpaControlPanel);
		this.add(oControlPanelTab, BorderLayout.SOUTH);
		// Opens on the criteria tab with the blank card, since displayReportControlPanel also
		// selects tab 1.
		displayReportControlPanel(EMPTYPANEL);
		// Registers as listener before the header components are attached, so this panel receives
		// modificationStateChanged for header edits.
		moModificationMgr.addListener(this);
		moReportPackageHeaderPanel.addComponentToModificationMgr(moModificationMgr);
		// Called last so the panel starts in the unmodified state.
		moModificationMgr.setModified(false);
		// Users who are not full CRM users cannot create packages; the package-table handlers also
		// return early for them.
		if (!CRMControl.getDataSource().getUser().isFullCRMUser())
			pbNew.setEnabled(false);
		// Starts on the first report tab, the client reports.
		tpReports.setSelectedIndex(0);
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * Re-runs internationalize, which refreshes the stored strings that later dialogs and messages
	 * use.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	/**
	 * Loads every user-visible string through Translator by its label key; the trailing comments
	 * give the English defaults.
	 */
	private void internationalize()
	{
		// Titles
		sReports = translate("LAB0543");// Reports
		sDelete = translate("LAB0584"); //Delete Package
		sNew = translate("LAB0582"); //New Package
		sSave = translate("LAB0583"); //Save Package
		sReportPackages = translate("LAB0544"); // Report Packages
		sPackageComponents = translate("LAB0545"); //Package Components
		sLibraryDocuments = translate("LAB0546"); // Library Documents
		sRemoveComponent = translate("LAB0547");// Remove Component
		sAddComponent = translate("LAB0548");// Add Component
		sEnterPkgName = translate("LAB0549"); // 'Please enter a package name.' message
		sPleaseAddComponent = translate("LAB0550");// 'Please add one or more components.' message
		sSelectClient = translate("LAB0551"); //'Please select a client.' message
		msFamilyGroupError = translate("LAB1520"); // family group / multiple clients message
		sClientNotActivated = translate("LAB0552"); // 'The selected client is not activated for mym2 usage.' message
		sWishToDelete = translate("LAB0553"); // 'Do you wish to delete this package?' question
		sSelectReportOrPackage = translate("LAB0554"); // 'Please select a Report or a Report Package to print.' message
		sWishToSavePackage = translate("LAB0555"); // 'Do you wish to save changes to modified package?' question

		sReportControls = translate("LAB0579");
		sClientReportSettings = translate("LAB0580");
	}

	/**
	 * Ignored while the panel is hidden; otherwise the value of getOnlyClient is passed to
	 * setClient, which may be null.
	 */
	public void clientsSelected(ClientList oSelectedClients)
	{

		if (!this.isVisible())
			return;
		Client oClient = oSelectedClients.getOnlyClient();
		setClient(oClient);
	}

	public boolean permitClientSelectionChange()
	{

		return true;
	}

	/**
	 * Appends the report selected in the current tab to the current package's component list, then
	 * refreshes the component table and shows the header card. The button is enabled only by
	 * moReportTable_mousePressed, when a package is selected, the report is not already in it, its
	 * package type is P and the package is modifiable.
	 */
	void pbAddComponent_actionPerformed(ActionEvent e)
	{
		ReportTable selectedReportTable = getSelectedReportTable();
		// This list is the one save later copies back through updatePackageComponentsFromTable.
		moCurrentPackageComponentList.add(selectedReportTable.getSelectedInstance());
		updatePackageComponentsTable(moCurrentPackageComponentList);
		displayReportControlPanel(PKGHEADERPANEL);
		// Add is turned off because the report is now in the package, and Remove waits for a
		// component to be clicked.
		pbAddComp.setEnabled(false);
		pbRemoveComp.setEnabled(false);
		pbSave.setEnabled(true);
		selectedReportTable.clearSelection();
		// Marks the package table as last focused so a following print opens the package card
		// rather than the report's criteria.
		miLastFocused = REPPKG;
	}

	/**
	 * Removes the selected component by name and enables Save; Remove is enabled only when a
	 * component is selected and the package is modifiable.
	 */
	void pbRemoveComponent_actionPerformed(ActionEvent e)
	{
		String msCompName  = moPackageComponentTable.getSelectedInstance().getName();
		removeComponentFromPackage(msCompName);
		pbRemoveComp.setEnabled(false);
		pbSave.setEnabled(true);
		ReportTable selectedReportTable = getSelectedReportTable();

		// Add is re-enabled only when the report still selected in the current tab is no longer
		// among the component table's rows.
		if (selectedReportTable.getSelectedInstance() != null
		        && !checkReportInPackage(selectedReportTable.getSelectedInstance().getName(), moPackageComponentTable.getInstances()))
			pbAddComp.setEnabled(true);
	}

	/**
	 * Removes the first component whose name equals sCompName and refreshes the table; for
	 * example, with [Holdings, Movements], removing Movements removes index 1. Names stay unique
	 * because Add is disabled for reports already in the package.
	 */
	private void removeComponentFromPackage(String sCompName)
	{
		for (int i = 0; i < moCurrentPackageComponentList.size(); i++)
		{
			if (((PackageComponent) moCurrentPackageComponentList.get(i)).getName().equals(sCompName))
			{
				moCurrentPackageComponentList.remove(i);
				updatePackageComponentsTable(moCurrentPackageComponentList);
				// Returns at once, since remove shifts the later indexes and only one match is
				// expected.
				return;
			}
		}
	}

	/**
	 * Builds an unsaved package with a placeholder name, both dates set to now and the creator and
	 * modifier taken from ReportConfig.getUser().toString().
	 */
	private ReportPackage createNewPackage()
	{
		ReportPackage oReportPackage = ReportConfig.createReportPackage();
		oReportPackage.setName("<New package>");
		oReportPackage.setLastModifiedDate(new Date());
		oReportPackage.setCreatedDate(new Date());
		User oUser = ReportConfig.getUser();
		oReportPackage.setCreatedUserName(oUser.toString());
		oReportPackage.setLastModifiedUserName(oUser.toString());

		return oReportPackage;
	}

	/**
	 * Creates a new package, appends it to the package table and opens its header for editing,
	 * after first resolving any pending edits on the previous package.
	 */
	void pbNew_actionPerformed(ActionEvent e)
	{
		//update the previously selected package if there are pending changes in the header
		if(pbSave.isEnabled())
		{
			boolean bSave = ReportConfig.showYesNoDialog(sWishToSavePackage);

			if (bSave)
			{
				saveReportPackage();
			}
			else
			{
				restoreOldPackageList();

			}
		}
		// A report selection would otherwise leave Add Component live for a package the user just
		// left.
		getSelectedReportTable().clearSelection();
		List oList = new Vector();
		moCurrentReportPackage = createNewPackage();
		moCurrentPackageComponentList = moCurrentReportPackage.getComponents();
		oList.add(moCurrentReportPackage);
		List oPackageList = moReportPackageTable.getInstances();
		// The new package is added to the table's own instance list, then the table is re-set with
		// it.
		oPackageList.add(moCurrentReportPackage);
		moReportPackageTable.set(oPackageList);
		// Selects the new row so the row-based handlers treat it as the current package.
		moReportPackageTable.setSelectedInstances(oList);
		moPackageComponentTable.clear();
		displayReportPackageControlPanel(moCurrentReportPackage);
		// Must come after displayReportPackageControlPanel, whose header load disables Save; the
		// unsaved new package needs Save on.
		pbSave.setEnabled(true);
		// New stays off until this package is saved or reverted, so only one unsaved package
		// exists at a time.
		pbNew.setEnabled(false);
		moReportPackageHeaderPanel.FocusOnPackageName();
		// Only users with the company-wide privilege may mark the new package for company-wide
		// use.
		moReportPackageHeaderPanel.setCompWideUseEnabled(ReportConfig.getUser().hasCompanyWidePrivilege());
	}

	/**
	 * Validates, copies the package list, components and header back from the UI into
	 * moCurrentReportPackage and persists it.
	 */
	private void save()
	{
		if (validatePackage())
		{
			// Keeps the package list from before the table copy so a failed save can put the table
			// back.
			List oTempReportPackageList = moCurrentReportPackageList;
			updateReportPackagesFromTable();
			updatePackageComponentsFromTable();
			updateReportPackageHeaderFromPanel();
			try
			{
				// On failure the error is logged and reported, the package table is reset to the
				// earlier list, the component table is cleared and the client schedule card is
				// requested.
				ReportConfig.saveReportPackage(moCurrentReportPackage);
			}
			catch(Exception ex)
			{
				moLogger.error("Exception", ex);
				ReportConfig.handleError(ex.getMessage());
				updateReportPackagesTable(oTempReportPackageList);
				moPackageComponentTable.clear();
				displayReportControlPanel(CLIENTSCHEDULEPANEL);
			}

			// Runs whether or not the save threw, resetting the buttons and the modified flag.
			pbNew.setEnabled(true);
			pbDelete.setEnabled(true);
			moModificationMgr.setModified(false);
		}
	}

	/**
	 * Rejects an empty package name first, then a package with no component rows, showing the
	 * matching message; for example, a named package with zero rows fails on the second check.
	 */
	private boolean validatePackage()
	{
		if (moReportPackageHeaderPanel.getPackageName().equals(""))
		{
			showMessage(sEnterPkgName);
			return false;
		}
		else if (moPackageComponentTable.getInstances().size() == 0)
		{
			showMessage(sPleaseAddComponent);
			return false;
		}

		return true;
	}

	/**
	 * Shows the wait cursor on the parent frame during save and restores the previous cursor in
	 * finally, even if save throws.
	 */
	void pbSave_actionPerformed()
	{
		Frame oParentFrame = ReportConfig.getParentFrame();
		Cursor oCursor = oParentFrame.getCursor();
		// The previous cursor was captured above so the finally block can restore it.
		oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			save();
		}
		catch(Exception e)
		{
			moLogger.error("Exception", e);
			ReportConfig.handleError(e.getMessage());
		}
		finally
		{
			// Runs on success and failure alike.
			oParentFrame.setCursor(oCursor);
		}
	}

	/**
	 * After confirmation, deletes the current package through ReportConfig, removes it from the
	 * package list and refreshes the table, leaving the blank card and Delete disabled until
	 * another package is loaded.
	 */
	void pbDelete_actionPerformed(ActionEvent e)
	{
		boolean bDelete = ReportConfig.showYesNoDialog(sWishToDelete);
		if (bDelete)
		{
			// Deletion goes to ReportConfig first; the local list and table are updated only after
			// that call returns.
			ReportConfig.deleteReportPackage(moCurrentReportPackage);
			moCurrentReportPackageList.remove(moCurrentReportPackage);
			updateReportPackagesTable(moCurrentReportPackageList);
			moPackageComponentTable.clear();
			displayReportControlPanel(EMPTYPANEL);
			pbDelete.setEnabled(false);
		}
	}

	/**
	 * Remove is enabled only when a component row is selected and the current package is
	 * modifiable.
	 */
	void moPackageComponentTable_mouseClicked(MouseEvent e)
	{
		if (moPackageComponentTable.getSelectedInstance() != null)
		{
			if(mbCanModifiyCurrentPackage)
				pbRemoveComp.setEnabled(true);
		}
		else
			pbRemoveComp.setEnabled(false);
	}

	/**
	 * Maps the selected tab to its table by comparing the selected index with the index of each
	 * scroll pane; indexOfComponent gives -1 for a pane not in the tab pane, so such a pane never
	 * matches and the client table is the fallback.
	 */
	private ReportTable getSelectedReportTable()
	{
		int index = tpReports.getSelectedIndex();
		ReportTable selectedTab = null;
		if (index == tpReports.indexOfComponent(spManagementReports))
			selectedTab = moManagementReportTable;
		else if (index == tpReports.indexOfComponent(spAdvisorReports))
			selectedTab = moAdvisorReportTable;
		else
			selectedTab = moClientReportTable;
		return selectedTab;
	}

	/**
	 * When a package is selected, enables Add Component only for a report that is not yet in the
	 * package, has package type P and the package is modifiable; every other case disables it.
	 */
	void moReportTable_mousePressed(MouseEvent e)
	{
		if (moReportPackageTable.getSelectedInstance() != null)
		{

			ReportTable currentTable = getSelectedReportTable();
			// With no report selected, the method returns before the blank card is shown.
			if(currentTable.getSelectedInstance()==null)return;
			if (!checkReportInPackage(currentTable.getSelectedInstance().getName(), moCurrentPackageComponentList)
			        && (currentTable.getSelectedInstance().getPackageType()).equals("P")){
				
				if(mbCanModifiyCurrentPackage)
					pbAddComp.setEnabled(true);
			}
			else
				pbAddComp.setEnabled(false);
		}
		// Any report press with a package loaded, or with no package selected, switches the
		// criteria area to the blank card.
		displayReportControlPanel(EMPTYPANEL);
	}

	//check if the report is already in the package.
	private boolean checkReportInPackage(String sReportName, List oReportCompList)
	{
		// A null list means no package is loaded, so no report counts as included; otherwise the
		// names are compared one by one.
		if (oReportCompList == null)
			return false;
		for (int i = 0; i < oReportCompList.size(); i++)
		{
			if (((PackageComponent) oReportCompList.get(i)).getName().equals(sReportName))
				return true;
		}
		return false;
	}

	/**
	 * Greys the package table's selection when the package table was the last to lose focus,
	 * showing that the report table is now the target; it also clears the component selection and
	 * disables Remove and Delete.
	 */
	void moReportTable_focusGained(FocusEvent e)
	{
		if (miLastFocused == REPPKG)
			moReportPackageTable.setSelectionBackground(Color.LIGHT_GRAY);

		clearPackageComponentTable();
		pbDelete.setEnabled(false);
	}

	/**
	 * Clears the component selection and disables Remove together, so the button never refers to a
	 * row that is no longer selected.
	 */
	private void clearPackageComponentTable()
	{
		moPackageComponentTable.clearSelection();
		pbRemoveComp.setEnabled(false);
	}

	/**
	 * Recorded on focus loss, so print, triggered from elsewhere, still knows which table the user
	 * used last.
	 */
	void moReportTable_focusLost(FocusEvent e)
	{
		miLastFocused = REPORTS;
	}

	void moReportPackageTable_focusLost(FocusEvent e)
	{
		miLastFocused = REPPKG;
	}

	/**
	 * When the header card is hidden with unsaved edits, the user is asked to save only if a
	 * package row is selected and the report table does not have focus.
	 */
	void moReportPackageHeaderPanel_componentHidden(ComponentEvent e)
	{

		// Yes saves without validation through saveReportPackage and re-shows msDefaultPanel; No
		// reverts the panels to the selected package through restoreOldPackageList.
		if(pbSave.isEnabled() && moReportPackageTable.getSelectedInstance() != null && !getSelectedReportTable().hasFocus())
		{

			boolean bSave = ReportConfig.showYesNoDialog(sWishToSavePackage);

			if (bSave)
			{
				saveReportPackage();
				// Re-shows the default card after saving.
				displayReportControlPanel(msDefaultPanel);
			}
			else
			{
				restoreOldPackageList();
			}
		}
	}

	/**
	 * Focusing the package table drops the report selection and disables Add, so print and Add no
	 * longer act on a report.
	 */
	void moReportPackageTable_focusGained(FocusEvent e)
	{
		getSelectedReportTable().clearSelection();
		pbAddComp.setEnabled(false);
	}

	/**
	 * Prompt used before switching packages and before print: Yes goes through save, which
	 * validates first, while No reverts through restoreOldPackageList.
	 */
	private void savePackage()
		{
			boolean bSave = ReportConfig.showYesNoDialog(sWishToSavePackage);

			if (bSave)
			{
				save();
			}
			else
				restoreOldPackageList();
		}

	/**
	 * Copies the header, components and package list back from the UI and persists the package. The
	 * selection is captured first because refilling the table clears it.
	 */
	private void saveReportPackage()
	{
		// Captured before the table is re-set, because re-setting clears the selection.
		List oSelectedItem = new Vector();
		oSelectedItem.add(moReportPackageTable.getSelectedInstance());
		updateReportPackageHeaderFromPanel();
		updatePackageComponentsFromTable();
		updateReportPackagesFromTable();
		ReportConfig.saveReportPackage(moCurrentReportPackage);
		// From here the selected row becomes the current package, and its header is loaded into
		// the panel, which also disables Save.
		moCurrentReportPackage = moReportPackageTable.getSelectedInstance();
		updateReportPackageHeaderPanel(moCurrentReportPackage);
		updatePackageComponentsTable(moCurrentPackageComponentList);
		updateReportPackagesTable(moCurrentReportPackageList);
		// Puts back the row selection that the table refresh removed.
		moReportPackageTable.setSelectedInstances(oSelectedItem);


	}

	/**
	 * Discards unsaved edits by reloading the selected package into the header and component
	 * table, restoring the normal highlight and button states, and clearing the modified flag.
	 */
	private void restoreOldPackageList()
	{
		// Read before the table is re-set, since the refresh clears the selection.
		ReportPackage oNewlySelectedPkg = moReportPackageTable.getSelectedInstance();
		moReportPackageTable.setSelectionBackground(moDefaultBackgroundColor);
		pbDelete.setEnabled(true);
		pbNew.setEnabled(true);
		pbSave.setEnabled(false);

		updatePackageComponentsTable(moCurrentReportPackageList);
		moCurrentReportPackage = oNewlySelectedPkg;
		moCurrentPackageComponentList = moCurrentReportPackage.getComponents();
		Vector oList = new Vector();
		oList.add(moCurrentReportPackage);
		updateReportPackageHeaderPanel(moCurrentReportPackage);
		updatePackageComponentsTable(moCurrentPackageComponentList);
		updateReportPackagesTable(moCurrentReportPackageList);
		moReportPackageTable.setSelectedInstances(oList);
		moModificationMgr.setModified(false);
	}

	/**
	 * Loads the selected package row into the panels: components into the component table, header
	 * into the header card, and clears the modified flag. With no row selected it clears the
	 * components and shows the blank card.
	 */
	private void restorePackage()
	{

		moReportPackageTable.setSelectionBackground(moDefaultBackgroundColor);
		pbDelete.setEnabled(true);
		moCurrentReportPackage = moReportPackageTable.getSelectedInstance();
		if (moCurrentReportPackage != null)
		{
			if ( moCurrentReportPackage.getComponents().size() == 0 )
			{
				moPackageComponentTable.clear();
			}
			else
			{
				// A copy, so edits in the component table do not change the package's own list
				// until save stores it.
				moCurrentPackageComponentList = new Vector(moCurrentReportPackage.getComponents());
				moPackageComponentTable.set(moCurrentPackageComponentList);
			}
			// The company-wide option in the header follows the user's privilege.
			moReportPackageHeaderPanel.setCompWideUseEnabled(ReportConfig.getUser().hasCompanyWidePrivilege());
			displayReportPackageControlPanel(moCurrentReportPackage);
		}
		else
		{
			moPackageComponentTable.clear();
			displayReportControlPanel(EMPTYPANEL);
		}
		// Reset after loading so filling the header fields is not counted as an edit.
		moModificationMgr.setModified(false);
		// A company-wide package cannot be deleted by a user without the company-wide privilege.
		if (moCurrentReportPackage != null && moCurrentReportPackage.getCompWideUse() && !ReportConfig.getUser().hasCompanyWidePrivilege())
			pbDelete.setEnabled(false);
	}

	/**
	 * Users who are not full CRM users cannot load packages; with pending edits the user is
	 * prompted to save, otherwise the clicked row is loaded.
	 */
	void moReportPackageTable_mouseClicked(MouseEvent e)
	{
		if (!CRMControl.getDataSource().getUser().isFullCRMUser()) return;
		if (pbSave.isEnabled())
		{
			savePackage();
		}
		else
			restorePackage();
	}

	/**
	 * Same flow as a click, reached through the up and down arrows forwarded by the key adapter.
	 */
	void moReportPackageTable_keyPressed(KeyEvent e)
	{
		if (!CRMControl.getDataSource().getUser().isFullCRMUser()) return;
		if (pbSave.isEnabled())
		{
			savePackage();
		}
		else
			restorePackage();
	}

	/**
	 * Resolves pending edits, then opens the criteria card for the item last used. In the report
	 * branch, a report with print type HLDGSUMM3 shows the third holdings summary panel; an empty
	 * print type shows nothing.
	 */
	public void print() throws Exception
	{
		if (pbSave.isEnabled())
		{
			savePackage();
		}

		ReportTable selectedReportTable = getSelectedReportTable();

		// With neither a report nor a package selected there is nothing to print.
		if (selectedReportTable.getSelectedInstance() == null
		        && moReportPackageTable.getSelectedInstance() == null)
		{
			showMessage(sSelectReportOrPackage);
			return;
		}

		if (miLastFocused == REPORTS)
		{

			if (selectedReportTable.getSelectedInstance() == null)
			{
				showMessage(sSelectReportOrPackage);
				return;
			}
			// Only package type P reports need a single, activated client; other reports skip
			// these checks.
			if (selectedReportTable.getSelectedInstance().getPackageType().equals("P"))
			{
				if (!CRMControl.isClientSelected())
				{
					showMessage(sSelectClient);
					return;
				}
				else if (CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected())
				{
					showMessage(msFamilyGroupError);
					return;
				}
				else if (moSelectedClient.getUID().length() == 0)
				{
					showMessage(sClientNotActivated);
					return;
				}
			}
			String sPrintType = selectedReportTable.getSelectedInstance().getPrintType();
			if (sPrintType.equals(""))
				return;
			else
			{

				System.out.println("*********************REPORT type:"+sPrintType);
				displayReportControlPanel(sPrintType);
				return;
			}
		}
		else if (miLastFocused == REPPKG)
		{
			// Set before the checks, so later saves prompted by hiding the header return to the
			// header card even when a check fails.
			msDefaultPanel = PKGHEADERPANEL;
			if (!CRMControl.isClientSelected())
			{
				showMessage(sSelectClient);
				return;
			}
			else if (CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected())
			{
				showMessage(msFamilyGroupError);
				return;
			}
			else if (moSelectedClient.getUID().length() == 0)
			{
				showMessage(sClientNotActivated);
				return;
			}
			// With no package row selected, the client schedule card is requested instead of the
			// package print panel.
			if (moReportPackageTable.getSelectedInstance() == null)
			{
				displayReportControlPanel(CLIENTSCHEDULEPANEL);
			}
			else
			{
				displayReportControlPanel(PACKAGEPANEL);
			}
		}
	}

	public boolean permitPanelChange()
	{
		return true;
	}

	/**
	 * Each time the panel opens, the management tab is enabled or disabled to match the user's
	 * right to run management reports.
	 */
	public void open() throws Exception
	{
		showManagementReportTab(CRMControl.getDataSource().getUser().canRunManagementReports());
	}

	public void close() throws Exception
	{
	}

	public void shutdown() throws Exception
	{
	}

	/**
	 * Only full CRM users may use this panel.
	 */
	public boolean userIsLicensed(User oUser)
	{
		return oUser.isFullCRMUser();
	}

	/**
	 * Modal JOptionPane message dialog positioned relative to oParent.
	 */
	private void showMessage(Component oParent, String sMessage)
	{
		JOptionPane.showMessageDialog(oParent, sMessage);
	}

	public void showMessage(String sMessage)
	{
		showMessage(this, sMessage);
	}

	/**
	 * Shows the named card and switches the lower tab pane to the criteria tab; CardLayout.show
	 * leaves the current card in place when no card has that name.
	 */
	private void displayReportControlPanel(String sControlPanelName)
	{
		CardLayout cl = (CardLayout)(mpaControlPanel.getLayout());
		cl.show(mpaControlPanel, sControlPanelName);
		
		oControlPanelTab.setSelectedIndex(1);
	}

	/**
	 * Loads the package into the header first, then shows the header card; the load also disables
	 * Save.
	 */
	private void displayReportPackageControlPanel(ReportPackage oReportPackage)
	{
		updateReportPackageHeaderPanel(oReportPackage);
		displayReportControlPanel(PKGHEADERPANEL);
	}

	/**
	 * The package list becomes the table's current instance list, so rows added in pbNew are
	 * included.
	 */
	private void updateReportPackagesFromTable()
	{
		moCurrentReportPackageList = moReportPackageTable.getInstances();
	}

	private void updateReportPackagesTable(List oReportPackagesList)
	{
		moReportPackageTable.set(oReportPackagesList);
	}

	private void updatePackageComponentsTable(List oPackageComponentList)
	{
		moPackageComponentTable.set(oPackageComponentList);
	}

	/**
	 * Takes the component table's rows as the current list, stores them on the current package and
	 * refills the table from the same list.
	 */
	private void updatePackageComponentsFromTable()
	{
		moCurrentPackageComponentList = moPackageComponentTable.getInstances();
		moCurrentReportPackage.setComponents(moCurrentPackageComponentList);
		updatePackageComponentsTable(moCurrentPackageComponentList);
	}

	/**
	 * Writes the header fields into the current package, then reloads the panel from it, which
	 * also turns Save off.
	 */
	private void updateReportPackageHeaderFromPanel()
	{
		moReportPackageHeaderPanel.PutInToReportPackage(moCurrentReportPackage);
		updateReportPackageHeaderPanel(moCurrentReportPackage);
	}

	/**
	 * Computes whether the package may be changed: a company-wide package viewed by a user without
	 * the privilege gives false, which disables the header fields and keeps Add and Remove off.
	 * Save is disabled because the panel now matches the package.
	 */
	private void updateReportPackageHeaderPanel(ReportPackage oReportPackage)
	{
		mbCanModifiyCurrentPackage = (!oReportPackage.getCompWideUse() || ReportConfig.getUser().hasCompanyWidePrivilege());
		moReportPackageHeaderPanel.enableReportPackageHeaderComponents(mbCanModifiyCurrentPackage);
		moReportPackageHeaderPanel.takeOutFromReportPackage(oReportPackage);
		// Repaint so a renamed package shows its new name in the table.
		moReportPackageTable.repaint();
		pbSave.setEnabled(false);
	}

	/**
	 * Ignores a reselection of the client already held (as decided by Client.equals); otherwise
	 * stores the new client, which may be null, passes it to the control panels and shows the
	 * blank card.
	 */
	@Override
	public void setClient(Client oClient)
	{
		if((oClient != null) && (moSelectedClient != null) && (oClient.equals(moSelectedClient)))
			return;

		moSelectedClient = oClient;
		updateClientForControlPanels(moSelectedClient);
		displayReportControlPanel(EMPTYPANEL);
	}

	/**
	 * Pushes the client to the schedule panel and the holdings, movements, realised gains, package
	 * and valuation panels; the other cards registered in bcInit are not given the client here,
	 * and a null client leaves every panel with its previous client.
	 */
	public void updateClientForControlPanels(Client oClient)
	{
		if (oClient != null)
		{
			moReportsClientSchedulePanel.setClient(oClient);
			moReportsControlPanelHlgsType1a.setClient(oClient);
			moReportsControlPanelHlgsType1b.setClient(oClient);
			moReportsControlPanelHlgsSumm_1.setClient(oClient);
			moReportsControlPanelHlgsSumm_2.setClient(oClient);
			moReportsControlPanelHlgsSumm_3.setClient(oClient);
			moReportsControlPanelHlgsSumm_4.setClient(oClient);
			moReportsControlPanelHlgsSumm_5.setClient(oClient);
			moReportsControlPanelHlgsModel.setClient(oClient);
			moReportsControlPanelHlgsType2.setClient(oClient);
			moReportsControlPanelMvmtsType1a.setClient(oClient);
			moReportsControlPanelMvmtsType1b.setClient(oClient);
			moReportsControlPanelMvmtsType1c.setClient(oClient);
			moReportsControlPanelMvmtsType2.setClient(oClient);
			moReportsControlPanelMvmtsType3.setClient(oClient);
			moReportsControlPanelMvmtsType3a.setClient(oClient);
			moReportControlRealisedGainsSumGross.setClient(oClient);
			moReportControlRealisedGainsSumNet.setClient(oClient);
			moReportControlRealisedGainsDetGross.setClient(oClient);
			moReportControlRealisedGainsDetNet.setClient(oClient);
			moPackageControlPanel.setClient(oClient);
			moReportsControlPanelValuationByAssetGroupAusFormat1a.setClient(oClient);
			moReportsControlPanelValuationByAssetGroupAusFormat1b.setClient(oClient);
			moReportsControlPanelValuationByAssetGroupAusFormat2a.setClient(oClient);
			moReportsControlPanelValuationByAssetGroupAusFormat2b.setClient(oClient);
		}
	}

	/**
	 * Called by moModificationMgr: a modified header enables Save and disables Delete and New, and
	 * an unmodified one does the reverse.
	 */
	public void modificationStateChanged(boolean bModified)
	{
		pbSave.setEnabled(bModified);
		pbDelete.setEnabled(!bModified);
		pbNew.setEnabled(!bModified);
	}

	/**
	 * Finds the management tab by title and enables or disables it rather than hiding it; when no
	 * tab has that title nothing changes.
	 */
	public void showManagementReportTab(boolean visible)
	{
		if (tpReports.indexOfTab(MANAGEMENT_TAB_TITLE) >= 0)
			tpReports.setEnabledAt(tpReports.indexOfTab(MANAGEMENT_TAB_TITLE), visible);
	}

	/** Forwards to pbAddComponent_actionPerformed */
	class ReportsManagementPanel_pbAddComponent_actionAdapter implements ActionListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_pbAddComponent_actionAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbAddComponent_actionPerformed(e);
		}
	}

	/** Forwards to pbRemoveComponent_actionPerformed */
	class ReportsManagementPanel_pbRemoveComponent_actionAdapter implements ActionListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_pbRemoveComponent_actionAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbRemoveComponent_actionPerformed(e);
		}
	}

	/** pbNew_actionPerformed */
	class ReportsManagementPanel_pbNew_actionAdapter implements ActionListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_pbNew_actionAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbNew_actionPerformed(e);
		}
	}

	/** pbSave_actionPerformed */
	class ReportsManagementPanel_pbSave_actionAdapter implements ActionListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_pbSave_actionAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbSave_actionPerformed();
		}
	}

	/** pbDelete_actionPerformed */
	class ReportsManagementPanel_pbDelete_actionAdapter implements ActionListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_pbDelete_actionAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbDelete_actionPerformed(e);
		}
	}

	/** moReportTable_focusGained / moReportTable_focusLost */
	class ReportsManagementPanel_moReportTable_focusAdapter implements FocusListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moReportTable_focusAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void focusGained(FocusEvent e)
		{
			adaptee.moReportTable_focusGained(e);
		}

		public void focusLost(FocusEvent e)
		{
			adaptee.moReportTable_focusLost(e);
		}
	}

	/**
	 * Key adapter for the package table that forwards only up and down arrow presses; other keys,
	 * including Page Up and Home, do not load a package.
	 */
	class ReportsManagementPanel_moReportPackageTable_keyAdapter implements KeyListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moReportPackageTable_keyAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void keyTyped(KeyEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
			// Filtering on key code keeps typing in the table from triggering the save prompt.
			if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
			{
				adaptee.moReportPackageTable_keyPressed(e);
			}
		}

		public void keyReleased(KeyEvent e)
		{
		}
	}

	/**
	 * Forwards clicks on the package table to moReportPackageTable_mouseClicked; other mouse
	 * events are ignored.
	 */
	class ReportsManagementPanel_moReportPackageTable_mouseAdapter implements MouseListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moReportPackageTable_mouseAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void mouseClicked(MouseEvent e)
		{
			adaptee.moReportPackageTable_mouseClicked(e);
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}
	}

	/**
	 * Forwards clicks on the component table to moPackageComponentTable_mouseClicked.
	 */
	class ReportsManagementPanel_moPackageComponentTable_mouseAdapter implements MouseListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moPackageComponentTable_mouseAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void mouseClicked(MouseEvent e)
		{
			adaptee.moPackageComponentTable_mouseClicked(e);
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}
	}

	/**
	 * Forwards presses, not clicks, from any of the three report tables to
	 * moReportTable_mousePressed.
	 */
	class ReportsManagementPanel_moReportTable_mouseAdapter implements MouseListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moReportTable_mouseAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			adaptee.moReportTable_mousePressed(e);
		}

		public void mouseReleased(MouseEvent e)
		{
		}
	}

	/**
	 * Forwards the package table's focus changes; focusLost is what marks the package table as
	 * last used for print.
	 */
	class ReportsManagementPanel_moReportPackageTable_focusAdapter implements FocusListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moReportPackageTable_focusAdapter(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void focusGained(FocusEvent e)
		{
			adaptee.moReportPackageTable_focusGained(e);
		}

		public void focusLost(FocusEvent e)
		{
			adaptee.moReportPackageTable_focusLost(e);
		}
	}

	/**
	 * Reacts only to the header card being hidden, which happens when any other card is shown in
	 * the CardLayout.
	 */
	class ReportsManagementPanel_moReportPackageHeaderPanel_componentListener implements ComponentListener
	{
		ReportPackagesPanel adaptee;

		ReportsManagementPanel_moReportPackageHeaderPanel_componentListener(ReportPackagesPanel adaptee)
		{
			this.adaptee = adaptee;
		}

		public void componentHidden(ComponentEvent e)
		{
			adaptee.moReportPackageHeaderPanel_componentHidden(e);
		}

		public void componentMoved(ComponentEvent e)
		{
		}

		public void componentResized(ComponentEvent e)
		{
		}

		public void componentShown(ComponentEvent e)
		{
		}
	}

	/**
	 * Class logger used by the constructor, save and the Save button handler to record exceptions.
	 */
	private static final Logger moLogger = Logger.getLogger(ReportPackagesPanel.class);
}
