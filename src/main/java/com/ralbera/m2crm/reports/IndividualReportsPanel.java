/*
 * Builds the reports screen: a tabbed set of report tables (client, an optional advisor tab, and
 * management) sits above a bottom tab pane that shows the criteria panel for whichever report row
 * is pressed. jbInit lays out the tables and fills them from ReportConfig plus a new-gen report
 * list fetched through the advisor web-service client. bcInit links every legacy control panel
 * back to this panel and registers each one as a CardLayout card keyed by its print type. A mouse
 * press on a row then shows either that card or, for a new-gen ReportTypeBean, swaps in the single
 * shared M2ReportControlPanelBase tab. Client selection arrives through clientsSelected and
 * setClient, is pushed to a subset of the control panels, and is checked by validateBuildReport
 * together with the focus state before a report is built.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.PackageComponent;
import com.ralbera.m2crm.data.Report;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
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
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanelBase;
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
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Acts as the client-selection, modification and translation listener for the reports screen:
 * clientsSelected and permitClientSelectionChange serve client changes, modificationStateChanged
 * serves the ModificationMgr, and languageSet re-runs the text lookup.
 */
public class IndividualReportsPanel
    extends ReportViewPanel
    implements
        ClientSelectionListener,
        ModificationListener,
        TranslationObserver {

  /**
   * Logger for report-loading and new-gen worker failures; the constructor logs through moLogger
   * instead, and both loggers use this class as their category.
   */
  private static final Logger logger = Logger.getLogger(IndividualReportsPanel.class);

  /**
   * Values for miLastFocused: it starts at NOTHING and becomes REPORTS once any report table has
   * lost focus, which validateBuildReport requires before it returns true.
   */
  private static final int NOTHING = 0;
  private static final int REPORTS = 1;
  private static final int LIBDOCS = 3;
  /**
   * Client last accepted by setClient; validateBuildReport reads its UID and
   * displayNewGenControlPanel hands it to the new-gen panel, so it is null until a client is set.
   */
  private Client moSelectedClient = null;
  private int miLastFocused = NOTHING;

  private static final String CLIENTSCHEDULEPANEL = "CLIENTSCHED";
  /**
   * Each of these strings is both the CardLayout key a control panel is registered under in bcInit
   * and the value moReportTable_mousePressed compares with Report.getPrintType, so a report's
   * configured print type must match one exactly for its card to appear.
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
  public static final String MOVEMENTS_CONTRIBUTIONS_WITHDRAWALS_PANEL = "MVMTCTWD";

  public static final String REALISEDGLSUMGROSSPANEL = "REALGLSG";
  public static final String REALISEDGLSUMNETPANEL = "REALGLSN";
  public static final String REALISEDGLDETGROSSPANEL = "REALGLDG";
  public static final String REALISEDGLDETNETPANEL = "REALGLDN";
  public static final String VALBYASSETGRPAUSPANELTYPE1a = "VALASSTGRPAUS1a";
  public static final String VALBYASSETGRPAUSPANELTYPE1b = "VALASSTGRPAUS1b";
  public static final String VALBYASSETGRPAUSPANELTYPE2a = "VALASSTGRPAUS2a";
  public static final String VALBYASSETGRPAUSPANELTYPE2b = "VALASSTGRPAUS2b";
  public static final String CASHBALANCETYPE1 = "CASHBAL1";
  public static final String CASHMOVEMENTSTYPE1 = "CASHMVMT1";
  public static final String TRADEHISTORY_PRICEPERF = "TRADEHIST";
  public static final String CURRENT_EXP_MAT_HOLDINGS1 = "EXPIRED1";
  public static final String CURRENT_EXP_MAT_HOLDINGS1a = "EXPIRED1a";
  /**
   * CASHMOVEMENTSTYPE1a is also checked in setReports, where advisor-group reports with this print
   * type are left out of the advisor table.
   */
  public static final String CASHBALANCETYPE1a = "CASHBAL1a";
  public static final String CASHMOVEMENTSTYPE1a = "CASHMVMT1a";
  public static final String FUTURE_EXP_MAT_HOLDINGS2 = "EXPIRED2";
  public static final String FUTURE_EXP_MAT_HOLDINGS2a = "EXPIRED2a";
  public static final String ASSETS_HELD = "ASSETHELD";
  public static final String FXRATECOMB = "FXRATECOMB";
  public static final String ASSETS_UNDER_MANAGEMENT = "ASSETMGBY";
  public static final String ASSET_UNDER_MANAGEMENT_BY_ASSET = "ASSETMGAS";
  public static final String ASSET_UNDER_MANAGEMENT_BY_AGENT_BANK = "ASSETMGAB";
  public static final String ASSET_UNDER_MANAGEMENT_BY_AGSSET_CLASSIFICATION_GROUP = "ASSETMGCG";
  public static final String TRADE_HISTORY_DAY_BOOK = "TRADEHISTDB";
  public static final String COMPLAINTS_REGISTER = "CMPLNTREG";

  public static final String PERFORMANCE_ENTITLED_NET = "PERF.ENT.NET";
  public static final String PERFORMANCE_ENTITLED_GROSS = "PERF.ENT.GRS";
  public static final String PERFORMANCE_RECEIVED_NET = "PERF.REC.NET";
  public static final String PERFORMANCE_RECEIVED_GROSS = "PERF.REC.GRS";

  public static final String INCOME_RECEIVED_INTERNATIONAL_BY_MONTH = "INCR.INT.MON";
  public static final String INCOME_RECEIVED_INTERNATIONAL_BY_ASSET = "INCR.INT.AST";
  public static final String INCOME_RECEIVED_AU_BY_MONTH = "INCR.AU.MON";
  public static final String INCOME_RECEIVED_AU_BY_ASSET = "INCR.AU.AST";
  public static final String INCOME_ENTITLED_AU_BY_MONTH = "INCE.AU.MON";
  public static final String INCOME_ENTITLED_AU_BY_ASSET = "INCE.AU.AST";
  public static final String INCOME_RECEIVED_AU_WITH_DRPS_BY_MONTH = "INCR.ADP.MON";
  public static final String INCOME_RECEIVED_AU_WITH_DRPS_BY_ASSET = "INCR.ADP.AST";
  public static final String INCOME_ENTITLED_CALENDAR = "INCE.BY.CAL";

  public static final String USAGE_STATUS_CLIENT = "M2WEB.STATS.CL";
  public static final String USAGE_STATUS_MANAGEMENT = "M2WEB.STATS.MG";

  public static final String UNREALISED_GROSS = "UNREAL.GROSS";
  public static final String UNREALISED_NET = "UNREAL.NET";

  public static final String UNREALISED_GROSS_HISTORY = "UNREAL.HIST.GROSS";
  public static final String UNREALISED_NET_HISTORY = "UNREAL.HIST.NET";


  BorderLayout oMainBorderLayout = new BorderLayout();
  BorderLayout oReportSectionsLayout = new BorderLayout();
  BorderLayout oWestSideLayout = new BorderLayout();
  BorderLayout oEastSideLayout = new BorderLayout();
  JLabel laReportsTitle = new JLabel();

  JPanel paReportSectionsPanel = new JPanel();
  JPanel paClientRepSchedPanel = new JPanel();

  JPanel paWestSide = new JPanel();
  JPanel paEastSide = new JPanel();

  /**
   * One scroll pane per report group; getSelectedReportTable maps the selected tab back to its
   * table by looking up which of these scroll panes the tab holds.
   */
  JScrollPane spClientReports = new JScrollPane();

  JScrollPane spManagementReports = new JScrollPane();

  JScrollPane spAdvisorReports = new JScrollPane();

  /**
   * Upper tab pane holding the report tables; any tab change resets the criteria area to the empty
   * card through the listener added in jbInit.
   */
  JTabbedPane tpReports = new JTabbedPane();

  /**
   * Lower tab pane: the first tab is the client schedule panel, and the last tab is either
   * mpaControlPanel or newGenControlPanel, which displayReportControlPanel and
   * displayNewGenControlPanel swap between.
   */
  JTabbedPane oControlPanelTab = new JTabbedPane();
  /**
   * One new-gen control panel instance is reused for every new-gen report; setCp reconfigures it
   * rather than a new panel being built per selection.
   */
  M2ReportControlPanelBase newGenControlPanel = new M2ReportControlPanelBase();

  /**
   * Blank card registered as EMPTYPANEL, shown whenever no report is selected or after a tab
   * change.
   */
  final JPanel moEmptyPanel = new JPanel();
  final ReportsControlPanelHoldingsType1a moReportsControlPanelHlgsType1a =
      new ReportsControlPanelHoldingsType1a();
  final ReportsControlPanelHoldingsType1b moReportsControlPanelHlgsType1b =
      new ReportsControlPanelHoldingsType1b();
  /**
   * The five summary panels are the same class built with arguments 1 to 5, each registered under
   * its own HOLDINGSPANELSUMM card name.
   */
  final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_1 =
      new ReportsControlPanelHoldingsSummary(1);
  final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_2 =
      new ReportsControlPanelHoldingsSummary(2);
  final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_3 =
      new ReportsControlPanelHoldingsSummary(3);
  final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_4 =
      new ReportsControlPanelHoldingsSummary(4);
  final ReportsControlPanelHoldingsSummary moReportsControlPanelHlgsSumm_5 =
      new ReportsControlPanelHoldingsSummary(5);

  final IncomeEntitledCalendarReportControlPanel incomeReportControlPanelIncomeEntitledCalendar =
      new IncomeEntitledCalendarReportControlPanel();


  final ReportsControlPanelHoldingsModel moReportsControlPanelHlgsModel =
      new ReportsControlPanelHoldingsModel();
  final ReportsControlPanelHoldingsType2 moReportsControlPanelHlgsType2 =
      new ReportsControlPanelHoldingsType2();
  final ReportsControlPanelMovementsType1a moReportsControlPanelMvmtsType1a =
      new ReportsControlPanelMovementsType1a();

  final ReportsControlPanelMovementsType1b moReportsControlPanelMvmtsType1b =
      new ReportsControlPanelMovementsType1b();
  final ReportsControlPanelMovementsType1c moReportsControlPanelMvmtsType1c =
      new ReportsControlPanelMovementsType1c();
  final ReportsControlPanelMovementsType2 moReportsControlPanelMvmtsType2 =
      new ReportsControlPanelMovementsType2();
  final ReportsControlPanelMovementsType3 moReportsControlPanelMvmtsType3 =
      new ReportsControlPanelMovementsType3();
  final ReportsControlPanelMovementsType3a moReportsControlPanelMvmtsType3a =
      new ReportsControlPanelMovementsType3a();
  final ReportsClientSchedulePanel moReportsClientSchedulePanel = new ReportsClientSchedulePanel();
  final ReportsControlPanelRealisedGainsSumGross moReportControlRealisedGainsSumGross =
      new ReportsControlPanelRealisedGainsSumGross();
  final ReportsControlPanelRealisedGainsSumNet moReportControlRealisedGainsSumNet =
      new ReportsControlPanelRealisedGainsSumNet();
  final ReportsControlPanelRealisedGainsDetGross moReportControlRealisedGainsDetGross =
      new ReportsControlPanelRealisedGainsDetGross();
  final ReportsControlPanelRealisedGainsDetNet moReportControlRealisedGainsDetNet =
      new ReportsControlPanelRealisedGainsDetNet();

  final ReportsControlPanelValuationByAssetGroupAusFormat1a moReportsControlPanelValuationByAssetGroupAusFormat1a =
      new ReportsControlPanelValuationByAssetGroupAusFormat1a();

  final ReportsControlPanelValuationByAssetGroupAusFormat1b moReportsControlPanelValuationByAssetGroupAusFormat1b =
      new ReportsControlPanelValuationByAssetGroupAusFormat1b();

  final ReportsControlPanelValuationByAssetGroupAusFormat2a moReportsControlPanelValuationByAssetGroupAusFormat2a =
      new ReportsControlPanelValuationByAssetGroupAusFormat2a();

  final ReportsControlPanelValuationByAssetGroupAusFormat2b moReportsControlPanelValuationByAssetGroupAusFormat2b =
      new ReportsControlPanelValuationByAssetGroupAusFormat2b();

  final ReportsControlPanelCashBalanceType1 moReportsControlPanelCashBalanceType1 =
      new ReportsControlPanelCashBalanceType1();
  final RCPCashBalanceType1LoggedInAdvisor moRCPCashBalanceType1LoggedInAdvisor =
      new RCPCashBalanceType1LoggedInAdvisor();
  final ReportsControlPanelCashMovementsType1 moReportsControlPanelCashMovementsType1 =
      new ReportsControlPanelCashMovementsType1();
  final RCPCashMovementsType1LoggedInAdvisor moRCPCashMovementsType1LoggedInAdvisor =
      new RCPCashMovementsType1LoggedInAdvisor();

  final PricePerformanceCtrlP moPricePerformanceControlP = new PricePerformanceCtrlP();
  final AssetsHeldControlPanel moAssetsHeldControlPanel = new AssetsHeldControlPanel();

  final FxRateComboControlPanel moFxRateControlPanel = new FxRateComboControlPanel();

  final DayBookControlPanel moDayBookControlPanel = new DayBookControlPanel();
  final FutureExpiriesCtrlP moReportsControlPanelFutureExpiredMaturedAssetHoldings =
      new FutureExpiriesCtrlP();

  final FutureExpiriesLoggedInExecutiveCtrlP moAdvisorFutureExpiredMaturedCtrlP =
      new FutureExpiriesLoggedInExecutiveCtrlP();

  final CurrentExpiriesCtrlP moReportsControlPanelExpiredMaturedAssetHoldings =
      new CurrentExpiriesCtrlP();
  final CurrentExpiriesLoggedInExecutiveCtrlP moAdvisorCurrentExpiredMaturedCtrlP =
      new CurrentExpiriesLoggedInExecutiveCtrlP();

  /**
   * The performance, income and unrealised panels below are several instances of a few classes
   * that differ only in their constructor arguments, each tied to its own card name in bcInit.
   */
  final PerformanceReportControlPanel performanceReportControlPanelIncomeEntitledGross =
      new PerformanceReportControlPanel(2);
  final PerformanceReportControlPanel performanceReportControlPanelIncomeEntitledNet =
      new PerformanceReportControlPanel(1);

  final PerformanceReportControlPanel performanceReportControlPanelIncomeReceivedGross =
      new PerformanceReportControlPanel(4);
  final PerformanceReportControlPanel performanceReportControlPanelIncomeReceivedNet =
      new PerformanceReportControlPanel(3);

  final IncomeEntitledReportControlPanel incomeEntitledReportControlPanelAUSByMonth =
      new IncomeEntitledReportControlPanel(1);
  final IncomeEntitledReportControlPanel incomeEntitledReportControlPanelAUSByAsset =
      new IncomeEntitledReportControlPanel(2);

  final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSByMonth =
      new IncomeReceivedReportControlPanel(1, 1);
  final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSByAsset =
      new IncomeReceivedReportControlPanel(1, 2);
  final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelINTByMonth =
      new IncomeReceivedReportControlPanel(2, 1);
  final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelINTByAsset =
      new IncomeReceivedReportControlPanel(2, 2);

  final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSWithDRPsByMonth =
      new IncomeReceivedReportControlPanel(1, 1, true);

  final IncomeReceivedReportControlPanel incomeReceivedReportControlPanelAUSWithDRPsByAsset =
      new IncomeReceivedReportControlPanel(1, 2, true);


  final UsageStatusReportControlPanel usageStatusClientReportControlPanel =
      new UsageStatusReportControlPanel(UsageStatusReportControlPanel.CLIENT_REPORT);
  final UsageStatusReportControlPanel usageStatusManagementReportControlPanel =
      new UsageStatusReportControlPanel(UsageStatusReportControlPanel.MANAGEMENT_REPORT);

  final UnrealisedGainsLossesReportControlPanel unrealisedHistoryNetReportControlPanel =
      new UnrealisedGainsLossesReportControlPanel(true, true);
  final UnrealisedGainsLossesReportControlPanel unrealisedHistoryGrossReportControlPanel =
      new UnrealisedGainsLossesReportControlPanel(false, true);

  final UnrealisedGainsLossesReportControlPanel unrealisedNetReportControlPanel =
      new UnrealisedGainsLossesReportControlPanel(true, false);
  final UnrealisedGainsLossesReportControlPanel unrealisedGrossReportControlPanel =
      new UnrealisedGainsLossesReportControlPanel(false, false);

  final ComplaintsRegisterReportControlPanel complaintsRegisterControlPanel =
      new ComplaintsRegisterReportControlPanel();

  /**
   * CardLayout behind mpaControlPanel; mpaControlPanel itself is created in bcInit, so it is null
   * while jbInit runs.
   */
  CardLayout oControlPanelLayout = new CardLayout();
  JPanel mpaControlPanel;
  /**
   * Tables for the three report groups, filled by setReports; the advisor table is shown only when
   * the logged-in user has an executive.
   */
  ReportTable moClientReportTable = new ReportTable();
  ReportTable moManagementReportTable = new ReportTable();
  ReportTable moAdvisorReportTable = new ReportTable();

  /**
   * A fresh ModificationMgr with this panel as its only listener, reset to unmodified at the end
   * of bcInit.
   */
  private ModificationMgr moModificationMgr = new ModificationMgr();
  private boolean mbCanModifiyCurrentPackage = false;

  private String msDefaultPanel = CLIENTSCHEDULEPANEL;

  /**
   * The order matters: internationalize sets the label strings that jbInit and bcInit read, and
   * bcInit creates mpaControlPanel, which the tab-change listener added in jbInit needs. Any
   * exception is logged, leaving the panel partly built.
   */
  public IndividualReportsPanel() {
    try {
      internationalize();
      System.currentTimeMillis();
      jbInit();
      bcInit();
    } catch(Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  /**
   * Lays out the report-section area and loads the report lists; the lower criteria tab pane is
   * added later by bcInit.
   */
  void jbInit() {
    setLayout(new BorderLayout());
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // The title font takes the panel's current font family at plain 12 point.
    Font oTitleFont = new Font(getFont().getFontName(), Font.PLAIN, 12);
    paReportSectionsPanel.setLayout(gridbag);
    c.fill = GridBagConstraints.BOTH;
    c.ipady = 10;
    c.ipadx = 10;

    // First grid row: the title label gets one cell and a spacer with REMAINDER ends the row, so
    // the tab pane starts on a new row.
    c.gridwidth = 1;
    c.weightx = 1;
    c.insets = new Insets(0, 10, 0, 0);

    laReportsTitle.setText(sReports);
    laReportsTitle.setFont(oTitleFont);
    gridbag.setConstraints(laReportsTitle, c);
    paReportSectionsPanel.add(laReportsTitle);
    JLabel spacer = new JLabel();
    c.weightx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(spacer, c);
    paReportSectionsPanel.add(spacer);
    // All three tables share the same adapter classes, so focus loss and mouse presses on any of
    // them reach the same handlers on this panel.
    moClientReportTable.addFocusListener(
        new ReportsManagementPanel_moReportTable_focusAdapter(this));
    moClientReportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    moClientReportTable.addMouseListener(
        new ReportsManagementPanel_moReportTable_mouseAdapter(this));
    spClientReports.getViewport().add(moClientReportTable);
    // Each scroll pane asks for 230 by 70 pixels, with a white viewport behind the table.
    spClientReports.setPreferredSize(new Dimension(230, 70));
    spClientReports.getViewport().setBackground(Color.WHITE);

    spManagementReports.getViewport().add(moManagementReportTable);
    spManagementReports.setPreferredSize(new Dimension(230, 70));
    spManagementReports.getViewport().setBackground(Color.WHITE);

    spAdvisorReports.getViewport().add(moAdvisorReportTable);
    spAdvisorReports.setPreferredSize(new Dimension(230, 70));
    spAdvisorReports.getViewport().setBackground(Color.WHITE);

    moManagementReportTable.addFocusListener(
        new ReportsManagementPanel_moReportTable_focusAdapter(this));
    moManagementReportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    moManagementReportTable.addMouseListener(
        new ReportsManagementPanel_moReportTable_mouseAdapter(this));

    moAdvisorReportTable.addFocusListener(
        new ReportsManagementPanel_moReportTable_focusAdapter(this));
    moAdvisorReportTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    moAdvisorReportTable.addMouseListener(
        new ReportsManagementPanel_moReportTable_mouseAdapter(this));


    // The report tab pane spans 5 grid rows and takes all spare vertical space through weighty 1.
    c.weightx = 1.;
    c.gridwidth = 1;
    c.gridheight = 5;
    c.weighty = 1;
    c.insets = new Insets(0, 10, 10, 0);
    gridbag.setConstraints(tpReports, c);
    paReportSectionsPanel.add(tpReports);

    tpReports.addTab(CLIENT_TAB_TITLE, spClientReports);
    // The advisor tab is added only for a user with an executive, so tab indexes shift: with it,
    // client is 0, advisor 1 and management 2; without it, management is 1.
    User oLoggedUser = CRMControl.getDataSource().getUser();
    if (oLoggedUser.getExecutive() != null) {
      tpReports.addTab(ADVISOR_TAB_TITLE, spAdvisorReports);
    }
    tpReports.addTab(MANAGEMENT_TAB_TITLE, spManagementReports);
    // Added after the tabs so that adding them fires no reset while mpaControlPanel is still null.
    tpReports.addChangeListener(
        new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        displayReportControlPanel(IndividualReportsPanel.EMPTYPANEL);
      }
    });

    add(paReportSectionsPanel, BorderLayout.CENTER);

    // The outer try covers getting the web-service client and reading ReportConfig; a failure
    // there leaves the tables empty and only logs.
    try {
      AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();

      // Starts as an empty list so that a failed new-gen fetch still lets the legacy reports load.
      List<ReportTypeBean> newGenReports = new ArrayList<>();
      try {
        newGenReports = advisorClient.getNewGenReports();
      } catch (Exception e) {
        logger.error("Can't load new reports", e);
      }
      setReports(ReportConfig.getReports(), newGenReports);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }

  }

  public Client getSelectedClient() {
    return moSelectedClient;
  }

  /**
   * Splits legacy Report objects by their report group and new-gen ReportTypeBean objects by their
   * group type into the three tables, each sorted by name. The lists hold both types mixed, so the
   * tables receive raw lists.
   */
  private void setReports(List oReports, List<ReportTypeBean> newReports) {
    // With no legacy list, only the client and management tables are cleared and the new-gen list
    // is not read.
    if (oReports == null) {
      moClientReportTable.clear();
      moManagementReportTable.clear();
    }
    else {
      List clientReports = new ArrayList();
      List managementReports = new ArrayList();
      List advisorReports = new ArrayList();

      for (int i = 0; i < oReports.size(); i++) {
        Report report = (Report)oReports.get(i);
        if (report.getReportGroup().equals("CLIENT")) {
          clientReports.add(report);
        }
        else if (report.getReportGroup().equals("MANAGEMENT")) {
          managementReports.add(report);
        } else if (report.getReportGroup().equals("ADVISOR") && !report.getPrintType().equals(CASHMOVEMENTSTYPE1a)) {
          advisorReports.add(report);
        }
      }

      // New-gen reports use the single-letter codes C, M and A; any other group type is dropped.
      for (ReportTypeBean reportTypeBean : newReports) {

        if (CLIENT_REPORT_NEW.equals(reportTypeBean.getGroupType())) {
          clientReports.add(reportTypeBean);
        } else if (MANAGEMENT_REPORT_NEW.equals(reportTypeBean.getGroupType())) {
          managementReports.add(reportTypeBean);
        } else if (ADVISOR_REPORT_NEW.equals(reportTypeBean.getGroupType())) {
          advisorReports.add(reportTypeBean);
        }

      }

      //sort client, advisor and management report list
      Comparator sorter = new Comparator() {
        // Orders by display name across both report types; an object of any other type compares as
        // an empty name and so sorts first. String.compareTo is case-sensitive, so "Zeta" sorts
        // before "alpha".
        public int compare(Object o1, Object o2) {
          String name1 = "";
          String name2 = "";
          if (o1 instanceof Report) {
            name1 = ((Report) o1).getName();
          } else if (o1 instanceof ReportTypeBean) {
            name1 = ((ReportTypeBean) o1).getName();
          }
          if (o2 instanceof Report) {
            name2 = ((Report) o2).getName();
          } else if (o2 instanceof ReportTypeBean) {
            name2 = ((ReportTypeBean) o2).getName();
          }
          return name1.compareTo(name2);
        }
      };

      Collections.sort(clientReports, sorter);
      Collections.sort(managementReports, sorter);
      Collections.sort(advisorReports, sorter);

      // set replaces each table's contents; sorting happens first, so the tables show rows in name
      // order.
      moClientReportTable.set(clientReports);
      moManagementReportTable.set(managementReports);
      moAdvisorReportTable.set(advisorReports);
    }
  }

  /**
   * Links every legacy control panel to this panel, registers them as cards and builds the lower
   * tab pane, then shows the empty card and selects the first report tab.
   */
  private void bcInit() {
    // setup back links between panel and controlling panel
    moReportsControlPanelHlgsType1a.setIndivReportsPanel(this);
    moReportsControlPanelHlgsType1b.setIndivReportsPanel(this);
    moReportsControlPanelHlgsSumm_1.setIndivReportsPanel(this);
    moReportsControlPanelHlgsSumm_2.setIndivReportsPanel(this);
    moReportsControlPanelHlgsSumm_3.setIndivReportsPanel(this);
    moReportsControlPanelHlgsSumm_4.setIndivReportsPanel(this);
    moReportsControlPanelHlgsSumm_5.setIndivReportsPanel(this);
    incomeReportControlPanelIncomeEntitledCalendar.setIndivReportsPanel(this);

    moReportsControlPanelHlgsModel.setIndivReportsPanel(this);
    moReportsControlPanelHlgsType2.setIndivReportsPanel(this);
    moReportsControlPanelMvmtsType1a.setIndivReportsPanel(this);
    moReportsControlPanelMvmtsType1b.setIndivReportsPanel(this);
    moReportsControlPanelMvmtsType1c.setIndivReportsPanel(this);
    moReportsControlPanelMvmtsType2.setIndivReportsPanel(this);
    moReportsControlPanelMvmtsType3.setIndivReportsPanel(this);
    moReportsControlPanelMvmtsType3a.setIndivReportsPanel(this);
    moReportControlRealisedGainsSumGross.setIndivReportsPanel(this);
    moReportControlRealisedGainsSumNet.setIndivReportsPanel(this);
    moReportControlRealisedGainsDetGross.setIndivReportsPanel(this);
    moReportControlRealisedGainsDetNet.setIndivReportsPanel(this);
    moReportsControlPanelValuationByAssetGroupAusFormat1a.setIndivReportsPanel(this);
    moReportsControlPanelValuationByAssetGroupAusFormat1b.setIndivReportsPanel(this);
    moReportsControlPanelValuationByAssetGroupAusFormat2a.setIndivReportsPanel(this);
    moReportsControlPanelValuationByAssetGroupAusFormat2b.setIndivReportsPanel(this);
    moReportsControlPanelCashBalanceType1.setIndivReportsPanel(this);
    moRCPCashBalanceType1LoggedInAdvisor.setIndivReportsPanel(this);
    moReportsControlPanelCashMovementsType1.setIndivReportsPanel(this);
    moPricePerformanceControlP.setIndivReportsPanel(this);
    moRCPCashMovementsType1LoggedInAdvisor.setIndivReportsPanel(this);
    moReportsControlPanelExpiredMaturedAssetHoldings.setIndivReportsPanel(this);
    moAdvisorCurrentExpiredMaturedCtrlP.setIndivReportsPanel(this);
    moReportsControlPanelFutureExpiredMaturedAssetHoldings.setIndivReportsPanel(this);
    moAdvisorFutureExpiredMaturedCtrlP.setIndivReportsPanel(this);
    moAssetsHeldControlPanel.setIndivReportsPanel(this);
    moFxRateControlPanel.setIndivReportsPanel(this);
    moDayBookControlPanel.setIndivReportsPanel(this);
    performanceReportControlPanelIncomeEntitledGross.setIndivReportsPanel(this);
    performanceReportControlPanelIncomeEntitledNet.setIndivReportsPanel(this);
    performanceReportControlPanelIncomeReceivedGross.setIndivReportsPanel(this);
    performanceReportControlPanelIncomeReceivedNet.setIndivReportsPanel(this);

    incomeEntitledReportControlPanelAUSByMonth.setIndivReportsPanel(this);
    incomeEntitledReportControlPanelAUSByAsset.setIndivReportsPanel(this);

    incomeReceivedReportControlPanelAUSByMonth.setIndivReportsPanel(this);
    incomeReceivedReportControlPanelAUSByAsset.setIndivReportsPanel(this);
    incomeReceivedReportControlPanelINTByMonth.setIndivReportsPanel(this);
    incomeReceivedReportControlPanelINTByAsset.setIndivReportsPanel(this);
    incomeReceivedReportControlPanelAUSWithDRPsByMonth.setIndivReportsPanel(this);
    incomeReceivedReportControlPanelAUSWithDRPsByAsset.setIndivReportsPanel(this);
    usageStatusClientReportControlPanel.setIndivReportsPanel(this);
    usageStatusManagementReportControlPanel.setIndivReportsPanel(this);

    unrealisedGrossReportControlPanel.setIndivReportsPanel(this);
    unrealisedNetReportControlPanel.setIndivReportsPanel(this);

    unrealisedHistoryGrossReportControlPanel.setIndivReportsPanel(this);
    unrealisedHistoryNetReportControlPanel.setIndivReportsPanel(this);

    complaintsRegisterControlPanel.setIndivReportsPanel(this);

    // Every card name used here must be unique; CardLayout keeps one component per name.
    mpaControlPanel = new JPanel(oControlPanelLayout);
    mpaControlPanel.add(moEmptyPanel, EMPTYPANEL);
    mpaControlPanel.add(moReportsControlPanelHlgsType1a, HOLDINGSPANELTYPE1A);
    mpaControlPanel.add(moReportsControlPanelHlgsType1b, HOLDINGSPANELTYPE1B);
    mpaControlPanel.add(moReportsControlPanelHlgsSumm_1, HOLDINGSPANELSUMM1);
    mpaControlPanel.add(moReportsControlPanelHlgsSumm_2, HOLDINGSPANELSUMM2);
    mpaControlPanel.add(moReportsControlPanelHlgsSumm_3, HOLDINGSPANELSUMM3);
    mpaControlPanel.add(moReportsControlPanelHlgsSumm_4, HOLDINGSPANELSUMM4);
    mpaControlPanel.add(moReportsControlPanelHlgsSumm_5, HOLDINGSPANELSUMM5);

    mpaControlPanel.add(incomeReportControlPanelIncomeEntitledCalendar,
                        INCOME_ENTITLED_CALENDAR);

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
    mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat1a,
                        VALBYASSETGRPAUSPANELTYPE1a);
    mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat1b,
                        VALBYASSETGRPAUSPANELTYPE1b);
    mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat2a,
                        VALBYASSETGRPAUSPANELTYPE2a);
    mpaControlPanel.add(moReportsControlPanelValuationByAssetGroupAusFormat2b,
                        VALBYASSETGRPAUSPANELTYPE2b);
    mpaControlPanel.add(moReportsControlPanelCashBalanceType1, CASHBALANCETYPE1);
    mpaControlPanel.add(moRCPCashBalanceType1LoggedInAdvisor, CASHBALANCETYPE1a);
    mpaControlPanel.add(moReportsControlPanelCashMovementsType1, CASHMOVEMENTSTYPE1);
    mpaControlPanel.add(moPricePerformanceControlP, TRADEHISTORY_PRICEPERF);
    mpaControlPanel.add(moRCPCashMovementsType1LoggedInAdvisor, CASHMOVEMENTSTYPE1a);
    mpaControlPanel.add(moReportsControlPanelExpiredMaturedAssetHoldings,
                        CURRENT_EXP_MAT_HOLDINGS1);
    mpaControlPanel.add(moAdvisorCurrentExpiredMaturedCtrlP, CURRENT_EXP_MAT_HOLDINGS1a);
    mpaControlPanel.add(moReportsControlPanelFutureExpiredMaturedAssetHoldings,
                        FUTURE_EXP_MAT_HOLDINGS2);
    mpaControlPanel.add(moAdvisorFutureExpiredMaturedCtrlP, FUTURE_EXP_MAT_HOLDINGS2a);
    mpaControlPanel.add(moAssetsHeldControlPanel, ASSETS_HELD) ;
    mpaControlPanel.add(moFxRateControlPanel, FXRATECOMB);
    mpaControlPanel.add(moDayBookControlPanel, TRADE_HISTORY_DAY_BOOK);
    mpaControlPanel.add(performanceReportControlPanelIncomeEntitledGross,
                        PERFORMANCE_ENTITLED_GROSS);
    mpaControlPanel.add(performanceReportControlPanelIncomeEntitledNet,
                        PERFORMANCE_ENTITLED_NET);

    mpaControlPanel.add(performanceReportControlPanelIncomeReceivedGross,
                        PERFORMANCE_RECEIVED_GROSS);
    mpaControlPanel.add(performanceReportControlPanelIncomeReceivedNet,
                        PERFORMANCE_RECEIVED_NET);

    mpaControlPanel.add(incomeEntitledReportControlPanelAUSByMonth,
                        INCOME_ENTITLED_AU_BY_MONTH);
    mpaControlPanel.add(incomeEntitledReportControlPanelAUSByAsset,
                        INCOME_ENTITLED_AU_BY_ASSET);

    mpaControlPanel.add(incomeReceivedReportControlPanelAUSByMonth,
                        INCOME_RECEIVED_AU_BY_MONTH);
    mpaControlPanel.add(incomeReceivedReportControlPanelAUSByAsset,
                        INCOME_RECEIVED_AU_BY_ASSET);
    mpaControlPanel.add(incomeReceivedReportControlPanelINTByMonth,
                        INCOME_RECEIVED_INTERNATIONAL_BY_MONTH);
    mpaControlPanel.add(incomeReceivedReportControlPanelINTByAsset,
                        INCOME_RECEIVED_INTERNATIONAL_BY_ASSET);
    mpaControlPanel.add(incomeReceivedReportControlPanelAUSWithDRPsByMonth,
                        INCOME_RECEIVED_AU_WITH_DRPS_BY_MONTH);
    mpaControlPanel.add(incomeReceivedReportControlPanelAUSWithDRPsByAsset,
                        INCOME_RECEIVED_AU_WITH_DRPS_BY_ASSET);

    mpaControlPanel.add(usageStatusClientReportControlPanel,
      USAGE_STATUS_CLIENT);
    mpaControlPanel.add(usageStatusManagementReportControlPanel,
      USAGE_STATUS_MANAGEMENT);

    mpaControlPanel.add(unrealisedGrossReportControlPanel, UNREALISED_GROSS);
    mpaControlPanel.add(unrealisedNetReportControlPanel, UNREALISED_NET);

    mpaControlPanel.add(unrealisedHistoryGrossReportControlPanel, UNREALISED_GROSS_HISTORY);
    mpaControlPanel.add(unrealisedHistoryNetReportControlPanel, UNREALISED_NET_HISTORY);

    mpaControlPanel.add(complaintsRegisterControlPanel, COMPLAINTS_REGISTER);

    // The criteria tab is added last, which displayReportControlPanel relies on when it treats the
    // last tab as the criteria area.
    oControlPanelTab.add(sClientReportSettings, moReportsClientSchedulePanel);
    oControlPanelTab.add(sReportControls, mpaControlPanel);
    add(oControlPanelTab, BorderLayout.SOUTH);
    // Shows the empty card once both lower tabs exist; the modification manager is then reset so
    // the screen starts unmodified.
    displayReportControlPanel(EMPTYPANEL);
    moModificationMgr.addListener(this);
    moModificationMgr.setModified(false);
    // Runs after mpaControlPanel exists, so a resulting tab change can safely reset the criteria
    // area.
    tpReports.setSelectedIndex(0);
  }

  /**
   * @param sIdentifier The string identifier used to access the translated text
   * @return The translation
   */
  private String translate(String sIdentifier) {
    // Looks up the text for an identifier through the shared Translator.
    return Translator.translate(sIdentifier);
  }

  /**
   * A language change refreshes the string fields, which later messages and any re-added criteria
   * tab title read.
   */
  public void languageSet(String sLanguageCode) {
    internationalize();
  }

  /**
   * Initialize all the presented text
   */
  private void internationalize() {
    // Overwrites the English defaults declared at the end of the class with translated text for
    // each identifier.
    sReports = translate("LAB0543");
    sDelete = translate("LAB0584");
    sNew = translate("LAB0582");
    sSave = translate("LAB0583");
    sLibraryDocuments = translate("LAB0546");
    sRemoveComponent = translate("LAB0547");
    sAddComponent = translate("LAB0548");
    sEnterPkgName = translate("LAB0549");
    sPleaseAddComponent = translate("LAB0550");
    sSelectClient = translate("LAB0551");
    msFamilyGroupError = translate("LAB1520");
    sClientNotActivated = translate("LAB0552");
    sWishToDelete = translate("LAB0553");
    sSelectReportOrPackage = translate("LAB0554");
    sWishToSavePackage = translate("LAB0555");
    sReportControls = translate("LAB0579");
    sClientReportSettings = translate("LAB0580");
  }

  /**
   * A list of Clients has been selected.  If it is not the same as the Client selected then notify
   * the panel of the new Client selection.
   */

  public void clientsSelected(ClientList oSelectedClients) {
    // Selections made while the panel is hidden are ignored, so the panel keeps the client it had
    // before.
    if(!isVisible()) {
      return;
    }
    // The result of getOnlyClient, which may be null, goes straight to setClient.
    Client oClient = oSelectedClients.getOnlyClient();

    setClient(oClient);
  }

  /**
   * Is permission for the Client selection to change granted.
   */
  public boolean permitClientSelectionChange() {
    // Always allows the client selection to change.
    return true;
  }


  /**
   * Maps the selected report tab to its table by comparing indexes. For example, with the advisor
   * tab present and index 2 selected, index 2 equals the management pane's index, so the
   * management table is returned; any index matching neither management nor advisor falls back to
   * the client table.
   */
  private ReportTable getSelectedReportTable() {
    int index  = tpReports.getSelectedIndex();

    ReportTable selectedTab = null;
    if (index == tpReports.indexOfComponent(spManagementReports)) {
      selectedTab = moManagementReportTable;
    }
    else if (index == tpReports.indexOfComponent(spAdvisorReports)) {
      selectedTab = moAdvisorReportTable;
    }
    else { // spClientReports
      selectedTab = moClientReportTable;
    }
    return selectedTab;

  }

  /**
   * Handles a press on a report row: a legacy report shows its print-type card, otherwise a
   * new-gen report gets the new-gen criteria tab.
   */
  void moReportTable_mousePressed(MouseEvent e) {
    // Resetting first puts the legacy criteria tab back and shows the blank card, so a report with
    // no matching card leaves the criteria area empty, and the new-gen worker finds the legacy tab
    // last and reconfigures its panel.
    displayReportControlPanel(EMPTYPANEL);
    ReportTable selectedReportTable = getSelectedReportTable();
    if(selectedReportTable.getSelectedInstance() != null) {
      String sPrintType = selectedReportTable.getSelectedInstance().getPrintType();
      // An empty print type means the legacy report has no criteria card, so the blank card stays.
      if(!sPrintType.equals("")) {
        displayReportControlPanel(sPrintType);
      }
    } else {
      // Only when no legacy report is selected is the row checked for a new-gen report.
      ReportTypeBean reportTypeBean = selectedReportTable.getSelectedInstanceNewReportOnly();
      if (reportTypeBean != null) {
        displayNewGenControlPanel(reportTypeBean);
      }
    }
  }
   /**
    * @param sReportName String
    * @param oReportCompList List
    * @return boolean
    */
  private boolean checkReportInPackage(String sReportName, List oReportCompList) {
    // Linear search of package components by name; a null list counts as not found, and the first
    // match returns true.
    if (oReportCompList == null) {
      return false;
    }
    for (int i = 0; i < oReportCompList.size(); i++) {
      if ( ( (PackageComponent) oReportCompList.get(i)).getName().equals(sReportName)) {
        return true;
      }
    }
    return false;
  }

  void moReportTable_focusGained(FocusEvent e) {
  }

  /**
   * Records that the report tables have had focus at least once, which validateBuildReport
   * requires.
   */
  void moReportTable_focusLost(FocusEvent e) {
    miLastFocused = REPORTS; //0 means other, might be controlpanel
  }

  /**
   * Printing does nothing on this panel.
   */
  public void print() throws Exception {
  }

  /**
   * Shows a modal message dialog centred on the given parent.
   */
  private void showMessage(Component oParent, String sMessage) {
    JOptionPane.showMessageDialog(oParent, sMessage);
  }

  public void showMessage(String sMessage) {
    showMessage(this, sMessage);
  }

  /**
   * Returns true only when a row is selected, a report table has lost focus at least once, and,
   * for a legacy report of package type P or any new-gen report, exactly one activated client is
   * selected; each failing check shows its message.
   */
  public boolean validateBuildReport() {
    ReportTable selectedReportTable = getSelectedReportTable();

    // With nothing selected, the user is told to pick a report whatever the focus state.
    if(selectedReportTable.getSelectedInstance() == null &&
       selectedReportTable.getSelectedInstanceNewReportOnly() == null) {
      showMessage(sSelectReportOrPackage);
      return false;
    }

    // validate selection only if report has been gained focused,
    //otherwise selection is irrelevant
    if(miLastFocused == REPORTS) {
      if(selectedReportTable.getSelectedInstance() == null &&
         selectedReportTable.getSelectedInstanceNewReportOnly() == null) {
        showMessage(sSelectReportOrPackage);
        return false;
      } else {
        // The client checks apply to a legacy report whose package type is P and to every new-gen
        // report; other legacy reports pass straight to true.
        if ((selectedReportTable.getSelectedInstance() != null &&
            selectedReportTable.getSelectedInstance().getPackageType().equals("P")) ||
            selectedReportTable.getSelectedInstanceNewReportOnly() != null) {
          if(!CRMControl.isClientSelected()) {
            showMessage(sSelectClient);
            return false;
          }
          // A family group or a multi-client list fails even though a client is selected.
          if(CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected()) {
            showMessage(msFamilyGroupError);
            return false;
          }
          // A client whose UID is empty counts as not activated.
          if(moSelectedClient.getUID().length() == 0) {
            showMessage(sClientNotActivated);
            return false;
          }
        }
      }
      return true;
    }
    return false;
  }

 /**
  * A panel change is about to occur
  */
 public boolean permitPanelChange() {
   // Always allows switching away from this panel.
   return true;
 }

  /**
   * The panel is opening
   */

  public void open() throws Exception {
    // Each time the panel opens, the management tab is enabled or disabled according to the
    // logged-in user's right to run management reports.
    showManagementReportTab(CRMControl.getDataSource().getUser().canRunManagementReports());
  }

  /**
   * The panel is closing
   */
  public void close() throws Exception {
  }

  /**
   * Shutdown the panel
   */
  public void shutdown() throws Exception {
  }

  /**
   * A user is licensed if any one of the three licence checks holds.
   */
  public boolean userIsLicensed(User oUser) {
    return oUser.isFullCRMUser() || oUser.isPlatformAdminLicense()
    || oUser.isPortfolioAdminLicense();
  }

  /**
   * Set up the control panel for a specific report type
   */
  private void displayReportControlPanel(String sControlPanelName) {

    // Shows the named legacy card and makes the criteria tab current, first putting
    // mpaControlPanel back as the last tab if a new-gen panel had replaced it.
    if (oControlPanelTab.getComponentAt(oControlPanelTab.getTabCount() - 1) instanceof M2ReportControlPanelBase ) {
      //revert to old control panels
      oControlPanelTab.remove(oControlPanelTab.getTabCount() - 1);
      // The re-added tab takes the current sReportControls text, so it reflects the latest
      // language.
      oControlPanelTab.add(sReportControls, mpaControlPanel);
    }

    CardLayout cl = (CardLayout) mpaControlPanel.getLayout();
    // CardLayout.show does nothing for a name with no card, so the previously shown card stays
    // visible.
    cl.show(mpaControlPanel, sControlPanelName);
    // Selecting the last tab moves the user from the client schedule tab to the criteria tab.
    oControlPanelTab.setSelectedIndex(oControlPanelTab.getTabCount() - 1);

  }

  @Override
  public void setClient(Client oClient) {
    if ((oClient != null) && (moSelectedClient != null) &&
        oClient.equals(moSelectedClient)) {
      return;
    }
    moSelectedClient = oClient;

    updateClientForControlPanels(moSelectedClient);
  }

  /**
   * Pushes a non-null client to the schedule panel and the holdings, movements, realised-gains and
   * valuation panels; the other control panels are not given the client here.
   */
  public void updateClientForControlPanels(Client oClient) {
    if (oClient != null) {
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
      moReportsControlPanelValuationByAssetGroupAusFormat1a.setClient(oClient);
      moReportsControlPanelValuationByAssetGroupAusFormat1b.setClient(oClient);
      moReportsControlPanelValuationByAssetGroupAusFormat2a.setClient(oClient);
      moReportsControlPanelValuationByAssetGroupAusFormat2b.setClient(oClient);
    }
  }

  /**
   * Enables or disables the management tab, found by its title, rather than adding or removing it;
   * nothing happens if no tab has that title.
   */
  public void showManagementReportTab(boolean visible) {
    if (tpReports.indexOfTab(MANAGEMENT_TAB_TITLE) >= 0) {
      tpReports.setEnabledAt(tpReports.indexOfTab(MANAGEMENT_TAB_TITLE), visible);
    }
  }



  public void modificationStateChanged(boolean bModified) {
  }


  /**
   * Tab titles are fixed English text; showManagementReportTab finds the management tab by
   * matching this exact title.
   */
  private static final String MANAGEMENT_TAB_TITLE = "Management Reports";
  private static final String ADVISOR_TAB_TITLE = "Advisor Reports";
  private static final String CLIENT_TAB_TITLE = "Client Reports";

  /**
   * Card name of the blank criteria panel.
   */
  public static final String EMPTYPANEL = "EMPTY";

  //Report Category Type
  public static final String ADVISOR_REPORT = "ADVISOR";
  /**
   * Legacy report groups; setReports compares against the same literal strings.
   */
  public static final String MANAGEMENT_REPORT = "MANAGEMENT";
  public static final String CLIENT_REPORT = "CLIENT";


  //New Report Category Type
  public static final String CLIENT_REPORT_NEW = "C";
  /**
   * Group codes that ReportTypeBean.getGroupType returns for new-gen reports, used by setReports
   * to place them.
   */
  public static final String MANAGEMENT_REPORT_NEW = "M";
  public static final String ADVISOR_REPORT_NEW = "A";


  /**
   * English defaults, used until internationalize replaces them in the constructor and on each
   * language change.
   */
  private String sReports = "Reports";
  private String sDelete = "Delete Package";
  private String sNew = "New Package";
  private String sSave = "Save Package";
  private String sLibraryDocuments = "Library Documents";
  private String sRemoveComponent = "Remove Component";
  private String sAddComponent = "Add Component";
  private String sEnterPkgName = "Please enter a package name.";
  private String sPleaseAddComponent =
      "Please add one or more components.";
  private String sSelectClient = "Please select a client.";
  private String msFamilyGroupError =
      "This function is only applicable to individual Clients and not Family Groups or Client List groups of multiple Clients.";
  private String sClientNotActivated =
      "The selected client is not activated for mym2 usage.";
  private String sWishToDelete = "Do you wish to delete this package?";
  private String sSelectReportOrPackage =
      "Please select a Report or a Report Package to print.";
  private String sWishToSavePackage =
      "Do you wish to save changes to modified package?";

  private String sReportControls = "Select Report Criteria";
  private String sClientReportSettings = "Client Report Settings";

  /**
   * The work below runs on the event thread when the SwingWorker completes, and adds, removes and
   * selects tabs. The cursor is reset in the finally block, so it returns to the default even when
   * setCp throws.
   */
  private void displayNewGenControlPanel(final ReportTypeBean reportTypeBean) {
    // Sets the wait cursor on the main frame; done() restores the default cursor.
    CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // doInBackground does no work, so done() follows right away on the event thread and the tab
    // changes happen there.
    new SwingWorker() {

      @Override
      protected Object doInBackground() throws Exception {
        return null;
      }

      @Override
      protected void done() {
        try {
          // The old-style control panel tab is swapped out only when it is the last tab. When a
          // new-gen panel is already the last tab, the else path adds newGenControlPanel again.
          // Because a Swing component has only one parent, add() moves the existing tab rather
          // than creating a second one.
          if (!(oControlPanelTab.getComponentAt(oControlPanelTab.getTabCount() - 1) instanceof M2ReportControlPanelBase)) {
            newGenControlPanel.setVisible(false);
            boolean isPackageMode = false;
            // Configures the shared panel for the chosen report and current client, never in
            // package mode; it is hidden during setCp and shown again afterwards.
            newGenControlPanel.setCp(reportTypeBean, moSelectedClient, isPackageMode);
            oControlPanelTab.remove(oControlPanelTab.getTabCount() - 1);
            newGenControlPanel.setVisible(true);
          }

          // The tab title is read from the panel after setCp, so it matches the chosen report.
          oControlPanelTab.add(newGenControlPanel.getTitle(), newGenControlPanel);
          oControlPanelTab.setSelectedIndex(oControlPanelTab.getTabCount() - 1);
          CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception e) {
          // Errors from setCp or the tab changes are only logged, and the criteria area may be
          // left without its criteria tab.
          logger.error(e.getMessage(), e);
        } finally {
          CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
    }.execute();
  }


/**
 * Forwards focus events from a report table to the panel; one instance is created per table in
 * jbInit.
 */
class ReportsManagementPanel_moReportTable_focusAdapter
    implements FocusListener {
  IndividualReportsPanel adaptee;

  ReportsManagementPanel_moReportTable_focusAdapter(
      IndividualReportsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.moReportTable_focusGained(e);
  }

  public void focusLost(FocusEvent e) {
    adaptee.moReportTable_focusLost(e);
  }
}

/**
 * Forwards only mouse presses from a report table to the panel; clicks, enters, exits and releases
 * are ignored.
 */
class ReportsManagementPanel_moReportTable_mouseAdapter
    implements MouseListener {
  IndividualReportsPanel adaptee;

  ReportsManagementPanel_moReportTable_mouseAdapter(
      IndividualReportsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    adaptee.moReportTable_mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
  }
}

  /**
   * Logger used by the constructor's exception handler; it shares its category with logger.
   */
  private static final Logger moLogger = Logger.getLogger(IndividualReportsPanel.class);

}
