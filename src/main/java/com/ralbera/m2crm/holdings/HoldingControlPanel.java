/*
 * Builds the holdings control panel, a Swing strip of filters (net or gross view, major and minor
 * grouping, as-at date, asset group, asset type, account and currency) that drives a holdings
 * search and the holdings reports. setClient or setMultipleClients fill the filter combos from the
 * chosen client, family group or client list and record the selection in moSelectedClient or
 * moSelectedClientList. search validates the selection, possibly through an aggregation
 * confirmation dialog, and performSearchTask loads the holdings into the HoldingTable. print shows
 * a popup of report formats whose menu commands come back through actionPerformed to printReport.
 * The search panel, user interface and holding table must be wired in through their setters before
 * searching or printing.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowFactory;
import com.ralbera.m2crm.aggregation.AggregationLiterals;
import com.ralbera.m2crm.aggregation.ConfirmAggregationDialog;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.MenuItemFactory;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.AlternateSaveAsFormatHandler;
import com.ralbera.m2crm.reports.BaseReport;
import com.ralbera.m2crm.reports.DynamicJasperParameters;
import com.ralbera.m2crm.reports.DynamicJasperReportFactory;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.FileFormatList;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.ValuationByAssetGroupAusFormatReportType1a;
import com.ralbera.m2crm.reports.ValuationByAssetGroupAusFormatReportType1b;
import com.ralbera.m2crm.reports.ValuationByAssetGroupAusFormatReportType2a;
import com.ralbera.m2crm.reports.ValuationByAssetGroupAusFormatReportType2b;
import com.ralbera.m2crm.reports.jasper.ListDataSource;
import com.ralbera.m2crm.reports.jasper.ReportExporter;
import com.ralbera.m2crm.reports.jasper.ResourceLoader;
import com.ralbera.m2crm.reports.newgen.CurrencyTypeCostsIncomeAUReportDataProvider;
import com.ralbera.m2crm.reports.newgen.CurrencyTypeNoCostsIncomeAUReportDataProvider;
import com.ralbera.m2crm.reports.newgen.HoldingsMultiCurrencyReportDataProvider;
import com.ralbera.m2crm.reports.newgen.PortfolioValuationReportDataProvider;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2web.client.PortfolioSearchResults;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.reports.PortfolioReport;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.CurrencyTypeCostsIncomeAUReportContent;
import com.ralbera.reports.impl.CurrencyTypeNoCostsIncomeAUReportContent;
import com.ralbera.reports.impl.HoldingsMultiCurrencyReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.PortfolioValuationReportContent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.log4j.Logger;

/**
 * The panel has three listener roles: TranslationObserver relabels it in languageSet,
 * ClientListener refreshes accounts in clientChanged, and ActionListener receives the print
 * popup's menu commands, which carry the report names.
 */
public class HoldingControlPanel extends JPanel implements TranslationObserver, ClientListener, ActionListener {

    private static final Logger logger = Logger.getLogger(HoldingControlPanel.class);

    /**
     * bgSearchType makes Net and Gross exclusive; getHoldingView reads only rbGrossAmt, so any
     * state other than Gross selected means the "net" view.
     */
    private ButtonGroup bgSearchType;
    private M2ComboBox cbAccount;
    private M2ComboBox cbAssetGroup;
    private M2ComboBox cbAssetType;
    private M2ComboBox cbCurrency;
    /**
     * The two grouping combos are handed to the PopupMenuController built in bcInit, and search
     * parameters and report config take their grouping values from that controller rather than
     * from these fields.
     */
    private ComboBoxPopupMenu cbMajorGrouping;
    private ComboBoxPopupMenu cbMinorGrouping;
    private DateTextField edAsAtDate;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel laAccount;
    private JLabel laAsAtDate;
    private JLabel laCurrency;
    private JLabel laMajorGrouping;
    private JLabel laMinorGrouping;
    private JPanel pAccount;
    private JPanel pButtonSpacer;
    private JPanel pFilterPanel1;
    private JPanel pFilterPanel2;
    private JPanel pGroupingPanel;
    private JPanel pHideRefreshPanel;
    private JPanel pVertSpacer;
    private FancyButton pbAsAtDate;
    private FancyButton pbGo;
    private FancyButton pbHideControlPanel;
    private FancyButton pbSaveSettings;
    private JRadioButton rbGrossAmt;
    private JRadioButton rbNetAmt;

    /**
     * initComponents must run first because bcInit relabels these components and passes the
     * grouping combos to PopupMenuController; bcInit also registers the panel with Translator and
     * with the data source as a client listener.
     */
    public HoldingControlPanel() {
        initComponents();
        bcInit();
    }

    /**
     * Lays out three column panels side by side: grouping and view, then date and asset filters,
     * then account, currency and buttons. The texts set here are replaced by internationalize
     * during bcInit.
     */
    private void initComponents() {
        bgSearchType = new ButtonGroup();
        pGroupingPanel = new JPanel();
        rbNetAmt = new JRadioButton();
        rbGrossAmt = new JRadioButton();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        laMajorGrouping = new JLabel();
        laMinorGrouping = new JLabel();
        cbMajorGrouping = new ComboBoxPopupMenu();
        cbMinorGrouping = new ComboBoxPopupMenu();
        pFilterPanel1 = new JPanel();
        laAsAtDate = new JLabel();
        pbAsAtDate = new FancyButton();
        edAsAtDate = new DateTextField();
        cbAssetGroup = new M2ComboBox();
        cbAssetType = new M2ComboBox();
        jPanel3 = new JPanel();
        pAccount = new JPanel();
        pFilterPanel2 = new JPanel();
        laAccount = new JLabel();
        laCurrency = new JLabel();
        cbAccount = new M2ComboBox();
        cbCurrency = new M2ComboBox();
        pHideRefreshPanel = new JPanel();
        pbSaveSettings = new FancyButton();
        pbHideControlPanel = new FancyButton();
        pbGo = new FancyButton();
        pButtonSpacer = new JPanel();
        pVertSpacer = new JPanel();

        setLayout(new GridBagLayout());

        pGroupingPanel.setLayout(new GridBagLayout());

        bgSearchType.add(rbNetAmt);
        rbNetAmt.setText("Net Amount");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        pGroupingPanel.add(rbNetAmt, gridBagConstraints);

        bgSearchType.add(rbGrossAmt);
        rbGrossAmt.setText("Gross Amount");
        rbGrossAmt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbGrossAmtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        pGroupingPanel.add(rbGrossAmt, gridBagConstraints);

        // jPanel4 sits in row 2 below the grouping rows with weighty 1, so it soaks up the spare
        // height and keeps the radio buttons and combos at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        pGroupingPanel.add(jPanel4, gridBagConstraints);

        jPanel5.setLayout(new GridBagLayout());

        laMajorGrouping.setText("Major Grouping");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 3, 6);
        jPanel5.add(laMajorGrouping, gridBagConstraints);

        laMinorGrouping.setText("Minor Grouping");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        jPanel5.add(laMinorGrouping, gridBagConstraints);

        cbMajorGrouping.setText("comboBoxPopupMenu1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel5.add(cbMajorGrouping, gridBagConstraints);

        cbMinorGrouping.setText("comboBoxPopupMenu1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel5.add(cbMinorGrouping, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pGroupingPanel.add(jPanel5, gridBagConstraints);

        // With default constraints gridx is RELATIVE, so the three top-level panels line up left
        // to right in the order they are added; the 0.8 weight gives this first column most of any
        // extra width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        add(pGroupingPanel, gridBagConstraints);

        pFilterPanel1.setLayout(new GridBagLayout());

        // The label has default constraints and lands in cell (0,0); pbAsAtDate, added next with
        // RELATIVE gridx, follows it into cell (1,0).
        laAsAtDate.setText("As At Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 6);
        pFilterPanel1.add(laAsAtDate, gridBagConstraints);

        pbAsAtDate.setText("...");
        pbAsAtDate.setFancySize(20);
        pbAsAtDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAsAtDateActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        pFilterPanel1.add(pbAsAtDate, gridBagConstraints);

        // edAsAtDate shares cell (1,0) with the west-anchored button; its 23-pixel left inset
        // keeps the text clear of the button.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 23, 3, 0);
        pFilterPanel1.add(edAsAtDate, gridBagConstraints);

        // The asset group and asset type combos span both columns in rows 1 and 2, with fixed
        // 140x18 minimum and maximum sizes so the column does not resize with their contents.
        cbAssetGroup.setMaximumSize(new Dimension(140, 18));
        cbAssetGroup.setMinimumSize(new Dimension(140, 18));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        pFilterPanel1.add(cbAssetGroup, gridBagConstraints);

        cbAssetType.setMaximumSize(new Dimension(140, 18));
        cbAssetType.setMinimumSize(new Dimension(140, 18));
        cbAssetType.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pFilterPanel1.add(cbAssetType, gridBagConstraints);

        // jPanel3 is a vertical filler in row 3, like jPanel4 in the grouping column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        pFilterPanel1.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        add(pFilterPanel1, gridBagConstraints);

        pAccount.setLayout(new GridBagLayout());

        pFilterPanel2.setLayout(new GridBagLayout());

        // laAccount and cbAccount both use RELATIVE placement, giving cells (0,0) and (1,0); the
        // currency row is placed explicitly at row 1.
        laAccount.setText("Account");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        pFilterPanel2.add(laAccount, gridBagConstraints);

        laCurrency.setText("Currency");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        pFilterPanel2.add(laCurrency, gridBagConstraints);

        cbAccount.setMaximumSize(new Dimension(140, 18));
        cbAccount.setMinimumSize(new Dimension(140, 18));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        pFilterPanel2.add(cbAccount, gridBagConstraints);

        cbCurrency.setMaximumSize(new Dimension(140, 18));
        cbCurrency.setMinimumSize(new Dimension(140, 18));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pFilterPanel2.add(cbCurrency, gridBagConstraints);

        // pFilterPanel2 takes the top of pAccount with weighty 1 and NORTH anchor, and the button
        // row sits at gridy 2 below pVertSpacer.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(6, 0, 0, 6);
        pAccount.add(pFilterPanel2, gridBagConstraints);

        pHideRefreshPanel.setLayout(new GridBagLayout());

        // The buttons occupy columns 1 to 3 of the button row; pButtonSpacer in column 0 carries
        // weightx 1 and pushes them to the right edge.
        pbSaveSettings.setText("Save Settings");
        pbSaveSettings.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 0, 3, 10);
        pHideRefreshPanel.add(pbSaveSettings, gridBagConstraints);

        pbHideControlPanel.setText("Hide");
        pbHideControlPanel.setFancySize(50);
        pbHideControlPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbHideControlPanelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 0, 3, 10);
        pHideRefreshPanel.add(pbHideControlPanel, gridBagConstraints);

        pbGo.setText("Refresh");
        pbGo.setFancySize(50);
        pbGo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbGoActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 0, 3, 10);
        pHideRefreshPanel.add(pbGo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pHideRefreshPanel.add(pButtonSpacer, gridBagConstraints);

        // pHideRefreshPanel stays visible when the filters are hidden, so the Hide button remains
        // reachable to show them again.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        pAccount.add(pHideRefreshPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pAccount.add(pVertSpacer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        add(pAccount, gridBagConstraints);

    }

    private void rbGrossAmtActionPerformed(ActionEvent evt) {
    }

    /**
     * The anonymous listeners from initComponents forward here, and these forward again to the
     * package-private *_actionPerformed methods that hold the behaviour.
     */
    private void pbHideControlPanelActionPerformed(ActionEvent evt) {
        pbHideControlPanel_actionPerformed(evt);
    }

    private void pbGoActionPerformed(ActionEvent evt) {
        pbGo_actionPerformed(evt);
    }

    private void pbAsAtDateActionPerformed(ActionEvent evt) {
        pbAsAtDate_actionPerformed(evt);
    }

    ButtonGroup bgSearchType2 = new ButtonGroup();

    /**
     * printReport compares each menu command against the ms* report-name strings below, so a menu
     * label and its report only match while both come from the same current field values.
     */
    private JPopupMenu printPopupMenu = new JPopupMenu();
    /**
     * These English defaults hold until internationalize runs; msMultiCcyWithPriceSourceReportName
     * and msDefaultReportNameLegacy are not reassigned there and keep these literals.
     */
    private String msNoDataToPrint = "No data to print.";
    private String msSelectClient = "Please select a client.";
    private String msSelectReportFormat = "Select Report Format";
    private String msDefaultReportName = "Multi currency-Group as per screen selection [Global]";

    private String msMultiCcyWithPriceSourceReportName = "Multi-Currency as per screen + Price Source [Global]";
    private String msNoCostReportName = "Single currency-Group by Asset Group/Type-No costs-income [AU]";
    private String msCostReportName = "Single currency-Group by Asset Group/Type-Costs-income [AU]";
    private String msOtherReports = "Other Holdings/Valuation Reports (All Accounts etc)";
    private String msDefaultReportNameLegacy = "Multi currency-Group as per screen selection Old-Gen [Global]";

    /**
     * Supplies the valuation currency for searches and reports; it is read without a null check,
     * so setSearchPanelRef must run before any search or print.
     */
    private HoldingSearchPanel moSearchPanel = null;
    private PopupMenuController popupMenuController = null;

    /**
     * RGB (255, 255, 245), used as the print popup's background.
     */
    private static final Color VERY_PALE_YELLOW = new Color(255, 255, 245);

    /**
     * Runs once from the constructor, after the components exist.
     */
    private void bcInit() {

        internationalize();
        Translator.addObserver(this);
        CRMControl.getDataSource().addClientListener(this);
        initPrintPopupMenu();
        popupMenuController = new PopupMenuController(cbMajorGrouping, cbMinorGrouping);
        // Refresh stays disabled until setClient or setMultipleClients is given something
        // searchable.
        pbGo.setEnabled(false);
        setupRadioButtons();
        // ensure combo for account is rendered correctly with dark against light themes
        new AccountUtils().setAccountRenderer(cbAccount, true);
    }

    /**
     * Net is the starting view; searchCurrentHoldings selects it again before its search.
     */
    private void setupRadioButtons() {
        rbNetAmt.setSelected(true);
    }

    /**
     * removeAll lets languageSet rebuild the menu without doubling its items. The order is a
     * header, the two primary formats, a blank label as a gap, a second header and the three other
     * formats.
     */
    private void initPrintPopupMenu() {
        printPopupMenu.removeAll();
        printPopupMenu.add(MenuItemFactory.createMenuHeader(msSelectReportFormat));
        printPopupMenu.add(MenuItemFactory.createMenuItem(this, msDefaultReportName));

        printPopupMenu.add(MenuItemFactory.createMenuItem(this, msMultiCcyWithPriceSourceReportName));
        printPopupMenu.add(new JLabel(" "));
        printPopupMenu.add(MenuItemFactory.createMenuHeader(msOtherReports));
        printPopupMenu.add(MenuItemFactory.createMenuItem(this, msCostReportName));
        printPopupMenu.add(MenuItemFactory.createMenuItem(this, msNoCostReportName));
        printPopupMenu.add(MenuItemFactory.createMenuItem(this, msDefaultReportNameLegacy));
        printPopupMenu.setBackground(VERY_PALE_YELLOW);
    }

    /**
     * bMaintainSelection is false when a new client is chosen and true from clientChanged, where
     * the current account choice should survive the account list being rebuilt.
     */
    private void setAccountsFilter(Client oClient, boolean bMaintainSelection) {
        new AccountUtils().setAccountsFilter(oClient, bMaintainSelection, cbAccount);

    }

    private void setAccountsFilter(ClientList oClientList, boolean bMaintainSelection) {
        new AccountUtils().setAccountsFilter(oClientList, bMaintainSelection, cbAccount);
    }

    /**
     * A null client leaves the combo empty; otherwise the client's currencies are added in the
     * order the client returns them.
     */
    private void setCurrencyFilter(Client oClient) {
        // Reset all fields
        cbCurrency.clear();

        if (oClient != null) {
            // Populate with items from oClient
            List oInstances = oClient.getCurrencies();
            for (int i = 0; i < oInstances.size(); i++) {
                Currency oCurrency = (Currency) oInstances.get(i);
                cbCurrency.addItem(oCurrency);
            }
        }
    }

    /**
     * Merges the currencies of every client in the list, dropping repeats by UID and keeping
     * first-seen order. For example, [AUD, USD] and [USD, GBP] give AUD, USD, GBP. The list must
     * not be null.
     */
    private void setCurrencyFilter(ClientList oClientList) {
        cbCurrency.clear();
        List oInstances = new ArrayList();
        for (int i = 0; i < oClientList.size(); i++) {
            Client oClient = oClientList.getClient(i);
            aggregateDataObjects(oInstances, oClient.getCurrencies());
        }

        for (int i = 0; i < oInstances.size(); i++) {
            Currency oCurrency = (Currency) oInstances.get(i);
            cbCurrency.addItem(oCurrency);
        }
    }

    /**
     * Same pattern as setCurrencyFilter(Client), for asset groups.
     */
    private void setAssetGroupFilter(Client oClient) {
        // Reset all fields
        cbAssetGroup.clear();

        if (oClient != null) {
            // Populate with items from oClient
            List oInstances = oClient.getAssetGroups();
            for (int i = 0; i < oInstances.size(); i++) {
                AssetGroup oAssetGroup = (AssetGroup) oInstances.get(i);
                cbAssetGroup.addItem(oAssetGroup);
            }
        }
    }

    /**
     * Union by UID of every listed client's asset groups, in first-seen order.
     */
    private void setAssetGroupFilter(ClientList oClientList) {
        cbAssetGroup.clear();
        List oInstances = new ArrayList();
        for (int i = 0; i < oClientList.size(); i++) {
            Client oClient = oClientList.getClient(i);
            aggregateDataObjects(oInstances, oClient.getAssetGroups());
        }

        for (int i = 0; i < oInstances.size(); i++) {
            AssetGroup oAssetGroup = (AssetGroup) oInstances.get(i);
            cbAssetGroup.addItem(oAssetGroup);
        }
    }

    /**
     * Same pattern as setCurrencyFilter(Client), for asset types.
     */
    private void setAssetTypeFilter(Client oClient) {
        // Reset all fields
        cbAssetType.clear();

        if (oClient != null) {
            // Populate with items from oClient
            List oInstances = oClient.getAssetTypes();
            for (int i = 0; i < oInstances.size(); i++) {
                AssetType oAssetType = (AssetType) oInstances.get(i);
                cbAssetType.addItem(oAssetType);
            }
        }
    }

    /**
     * Union by UID of every listed client's asset types, in first-seen order.
     */
    private void setAssetTypeFilter(ClientList oClientList) {
        cbAssetType.clear();
        List oInstances = new ArrayList();
        for (int i = 0; i < oClientList.size(); i++) {
            Client oClient = oClientList.getClient(i);
            aggregateDataObjects(oInstances, oClient.getAssetTypes());
        }

        for (int i = 0; i < oInstances.size(); i++) {
            AssetType oAssetType = (AssetType) oInstances.get(i);
            cbAssetType.addItem(oAssetType);
        }
    }

    public void setSearchPanelRef(HoldingSearchPanel oSP) {
        moSearchPanel = oSP;
    }

    /**
     * Expects the search panel to return a non-null currency, since its code is read for the debug
     * line.
     */
    Currency getValuationCurrency() {
        Currency oCurrency = moSearchPanel.getValuationCurrency();
        logger.debug("getValuationCurrency: " + oCurrency.getCode());
        return oCurrency;
    }

    /**
     * Exactly which of these two is set decides single-client or aggregated searching:
     * moSelectedClient null means the client list is searched, and a FamilyGroup in
     * moSelectedClient is also searched as an aggregate.
     */
    private Client moSelectedClient = null;
    private ClientList moSelectedClientList = null;
    /**
     * Set to false on the first setClient call that reaches a first-time check; only that call can
     * trigger the automatic search.
     */
    private boolean mbFirstTime = true;

    /**
     * An empty list returns at once and leaves the previous combos and selection in place.
     * Otherwise the filters are rebuilt from all listed clients, the as-at date resets to today
     * and moSelectedClient is cleared so searches aggregate. Exceptions are logged, not thrown,
     * which can leave the filters partly filled.
     */
    public void setMultipleClients(ClientList oClientList) {
        
        System.out.println("DBG:HLD:setMultipleClients");
        
        try {

            logger.debug("setClient called with oClientList - count = " + oClientList.size());

            if (oClientList.size() == 0) {
                return;
            }

            // Past the early return the list is non-empty, so Refresh is enabled here.
            boolean bClientCanSearch = oClientList.size() > 0;
            pbGo.setEnabled(bClientCanSearch);

            // Populate controls with filters based on the client list
            setAccountsFilter(oClientList, false);
            setCurrencyFilter(oClientList);
            setAssetGroupFilter(oClientList);
            setAssetTypeFilter(oClientList);

            edAsAtDate.setText(M2Formatter.formatDate(new Date()));

            moSelectedClient = null;
            moSelectedClientList = oClientList;

            logger.debug("*** setting moSelectedClient to " + moSelectedClient);

        } catch (Exception e) {
            logger.error("Exception in setClient...", e);
        }
    }

    /**
     * Appends each source item whose UID is not yet in oDestList. Because oDestList grows as it
     * goes, repeats within the source are dropped too; the cost is source size times destination
     * size UID comparisons.
     */
    private void aggregateDataObjects(List oDestList, List oSourceList) {
        for (int i = 0; i < oSourceList.size(); i++) {
            DataObject oDataObject = (DataObject) oSourceList.get(i);
            if (!dataObjectExists(oDataObject, oDestList)) {
                oDestList.add(oDataObject);
            }
        }
    }

    /**
     * Matches on getUID().equals, not object identity, so two distinct objects with the same UID
     * count as one; oDataObject must have a non-null UID.
     */
    private boolean dataObjectExists(DataObject oDataObject, List oList) {
        boolean bExists = false;
        for (int i = 0; i < oList.size(); i++) {
            DataObject oDataObject2 = (DataObject) oList.get(i);
            if (oDataObject.getUID().equals(oDataObject2.getUID())) {
                bExists = true;
                break;
            }
        }

        return bExists;
    }
    
    
    /**
     * Selecting the client already selected (by equals) is a no-op. A FamilyGroup is handled as
     * the list of its members; any other client, including null, fills the filters from that
     * client. Exceptions are logged and swallowed.
     */
    public void setClient(Client oClient) {
        
        System.out.println("DBG:HLD:setClient:" + oClient + ":" + mbFirstTime);
        
        try {

            logger.debug("setClient called with oClient = " + oClient + " moSelectedClient = " + moSelectedClient);

            if (oClient != null && moSelectedClient != null) {
                if (oClient.equals(moSelectedClient)) {
                    // No need to change anything
                    return;
                }
            }

            if (oClient instanceof FamilyGroup) {
                
                System.out.println("DBG:HLD:setFamily:" + oClient + ":" + mbFirstTime);

                // regard this as list of clients where the client list is the family members
                ClientList familyMembers = ((FamilyGroup)oClient).getMembersAsClientList();
                // setMultipleClients clears moSelectedClient and sets the list, so the family must
                // be stored back after it, and the list cleared, for searches to take the family
                // branch.
                setMultipleClients(familyMembers);
                moSelectedClient = oClient;
                moSelectedClientList = null;
                // The grouping defaults come from the family itself, not from its members.
                setGroupingFilters(oClient);
                
                // For the first time search automatically
                if ( mbFirstTime ) {
                    mbFirstTime = false;
                    
                    System.out.println("DBG:HLD:firsttime:" + moSelectedClient.getUID());

                    // Only if client is not dummy
                    if (moSelectedClient.getUID().length() != 0) {
                        // Create and set the aggregated clients here
                        ClientList clientList = new ClientListImpl("hld.agg");
                        clientList.addClient(moSelectedClient.getClientProxy());
                        aggregatedClients = AggregatedClientTableRowFactory.buildTableRowBeans(clientList, false);
                        performSearchTask();
                    }
                    
                }
                return;
            }
            
            // determine if client is OK to search
            boolean bClientCanSearch = oClient != null && oClient.getUID().length() > 0;
            pbGo.setEnabled(bClientCanSearch);

            // Populate controls with filters based on oClient
            setAccountsFilter(oClient, false);
            setCurrencyFilter(oClient);
            setAssetGroupFilter(oClient);
            setAssetTypeFilter(oClient);
            
            setGroupingFilters(oClient);

            edAsAtDate.setText(M2Formatter.formatDate(new Date()));

            // moSelectedClientList is left as it was; with a client set, getSearchParameters and
            // performSearchTask take the client path and do not read it.
            moSelectedClient = oClient;
            logger.debug("setting moSelectedClient to " + moSelectedClient);
            if (moSelectedClient != null) {
                // The flag is cleared even when the UID is empty, so a client with an empty UID
                // uses up the one automatic search without running it.
                if (mbFirstTime) {
                    mbFirstTime = false;
                    // Only if client is not dummy
                    if (moSelectedClient.getUID().length() != 0) {
                        performSearchTask();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception in setClient...", e);
        }
    }

    /**
     * Derives scheme, major grouping and minor grouping for the client from
     * ClassificationBusinessLogic and pushes them into the grouping combos through
     * popupMenuController, whose getters later feed searches and report config.
     */
    private void setGroupingFilters(Client client) {
        ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(client);
        AssetClassificationScheme scheme = reportSettings.getScheme();
        AssetSearchMajorGrouping majorGrouping = reportSettings.getMajorGrouping();
        AssetSearchMinorGrouping minorGrouping = reportSettings.getMinorGrouping();

        popupMenuController.set(client, scheme, majorGrouping, minorGrouping);
    }

    /**
     * Needed by performSearchTask (startTask), validateSearchCriteria (messages), getDataSource
     * and getAuFormatHoldings.
     */
    private M2UserInterface moM2UserInterface = null;
    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        moM2UserInterface = oM2UserInterface;
    }

    /**
     * Null until setM2UserInterface is called; performSearchTask then does nothing.
     */
    private M2DataSource getDataSource() {
        if (moM2UserInterface != null) {
            return moM2UserInterface.getDataSource();
        }

        return null;
    }

    /**
     * The returned strings are stored in the search parameters and compared against "gross" again
     * in printReport.
     */
    private String getHoldingView() {
        if (rbGrossAmt.isSelected()) {
            return "gross";
        }
        return "net";
    }

    private Account getAccount() {
        // Need to return the account corresponding to the Account Name in cbAccount.
        return new AccountUtils().getAccount(cbAccount);
    }

    private AssetGroup getAssetGroup() {
        return (AssetGroup) cbAssetGroup.getSelectedItem();
    }

    private AssetType getAssetType() {
        return (AssetType) cbAssetType.getSelectedItem();
    }

    private Currency getCurrency() {
        return (Currency) cbCurrency.getSelectedItem();
    }

    /**
     * validateDate returns null for text that is not a valid date; the checks in
     * validateSearchCriteria rely on that.
     */
    private java.util.Date getAsAtDate() {
        return edAsAtDate.validateDate();
    }

    /**
     * Returns the raw field text without validating it.
     */
    public String getEffectiveDate() {
        return edAsAtDate.getText();
    }

    private HoldingTable moHoldingTable = null;

    public void setHoldingTable(HoldingTable oHoldingTable) {
        moHoldingTable = oHoldingTable;
    }

    private HoldingTable getHoldingTable() {
        return moHoldingTable;
    }

    /**
     * One instance is reused: getSearchParameters overwrites its fields on every call, and report
     * paths read it afterwards. Fields that getSearchParameters does not set, such as the
     * forReport flag the report paths set, keep their last values.
     */
    private HoldingSearchParameters moCurrentSearchParameters = new HoldingSearchParameters();

    /**
     * Reads every control at call time. With no single client the list must be non-null and its
     * clients and name are copied; otherwise the client is set. The asset filter is always
     * cleared, accrued interest is always requested, and aggregatedClients carries whatever the
     * last validation or first-time search built.
     */
    private HoldingSearchParameters getSearchParameters() {
        // Convert constraints into HoldingSearchParameters
        moCurrentSearchParameters.setView(getHoldingView());

        if (moSelectedClient == null) {
            moCurrentSearchParameters.setClients(moSelectedClientList.getClientsAsList());
            moCurrentSearchParameters.setClientListName(moSelectedClientList.getName());
        } else {
            moCurrentSearchParameters.setClient(moSelectedClient);
        }

        moCurrentSearchParameters.setAccount(getAccount());
        moCurrentSearchParameters.setAssetType(getAssetType());
        moCurrentSearchParameters.setAssetGroup(getAssetGroup());
        moCurrentSearchParameters.setAsset(null);
        moCurrentSearchParameters.setCurrency(getCurrency());
        moCurrentSearchParameters.setAsAtDate(getAsAtDate());

        moCurrentSearchParameters.setMajorGrouping(popupMenuController.getAssetSearchMajorGrouping());
        moCurrentSearchParameters.setMinorGrouping(popupMenuController.getAssetSearchMinorGrouping());
        moCurrentSearchParameters.setAssetClassificationScheme(popupMenuController.getAssetClassifictionScheme());
        moCurrentSearchParameters.setValuationCurrency(getValuationCurrency());
        moCurrentSearchParameters.setIncludeAccruedInterestData(true);
        moCurrentSearchParameters.setAggregatedClients(aggregatedClients);
        
        return moCurrentSearchParameters;
    }

    /**
     * Stops when validation fails, including when the user declines the aggregation dialog.
     */
    void search() {

        if (!validateSearchCriteria()) {
            return;
        }
        
        performSearchTask();
    }
    /**
     * The result of the last screen search; print offers the menu only once this is non-null.
     */
    private HoldingSearchResult moHoldingSearchResult = null;
    private Date lastRequestDate;

    public java.util.Date getLastRequestDate() {
        return lastRequestDate;
    }

    /**
     * Hands the work to moM2UserInterface.startTask under the title "Holding Search". Selection,
     * controls and search parameters are read when the runnable runs, not when it is queued.
     */
    private void performSearchTask() {

        moM2UserInterface.startTask(new Runnable() {

            public void run() {

                // Create a variable equal to the holding table
                HoldingTable oHoldingTable = getHoldingTable();

                // A client list (no selected client) or a family group is searched as an aggregate
                boolean isAggregated = moSelectedClient == null || (moSelectedClient instanceof FamilyGroup);
                                       
                System.out.println("DBG:HLD:performSearchTask:" + isAggregated);

                // With no table, no data source or no selection, the task ends without touching
                // the table.
                if (oHoldingTable != null && getDataSource() != null && (moSelectedClient != null || moSelectedClientList != null)) {

                System.out.println("DBG:HLD:performSearchTask:1");
                    
                    // Clear current data from holding table
                    oHoldingTable.clear();
                    oHoldingTable.setAggregated(isAggregated);

                    // Recorded before fetching; getLastRequestDate returns it, and it is null if
                    // the date text was invalid.
                    lastRequestDate = getAsAtDate();

                    if (isAggregated == false) {
                        moHoldingSearchResult = getDataSource().getHoldings(getSearchParameters());
                    } else {

                System.out.println("DBG:HLD:performSearchTask:2");
                
                        // Family Group is simply a set of clients
                        // This also applies to client list sidebar
                        // need the Aggregated list
                        moHoldingSearchResult = getDataSource().getAggregatedHoldings(getSearchParameters());
                    }

                    // The data source must return a non-null result, since its line count is read
                    // here.
                    logger.debug(moHoldingSearchResult.getHoldingLineCount() + " holding lines found.");

                    // Set the holding table with current holding data
                    oHoldingTable.set(moHoldingSearchResult, isAggregated);
                }
            }
        }, "Holding Search");
    }

    /**
     * Reset at the start of every validateSearchCriteria, then filled from the confirmation dialog
     * or the family group.
     */
    private List<AggregatedClientRowBean> aggregatedClients = null; // need to keep it after search for report print out

    /**
     * A single non-family client needs only a valid as-at date. A family group needs a valid date
     * and gets its aggregated rows without a dialog. A client list must be non-empty, and then the
     * user must confirm ConfirmAggregationDialog; its answer is returned. Each failure shows a
     * translated message and returns false.
     */
    private boolean validateSearchCriteria() {
        aggregatedClients = null;

        boolean isFamilyGroup = moSelectedClient != null && (moSelectedClient instanceof FamilyGroup);

        if (moSelectedClient == null || (moSelectedClient != null && isFamilyGroup)) {
            // Aggregated - Check clientList
            if (!isFamilyGroup && (moSelectedClientList == null || moSelectedClientList.size() <= 0)) {
                // Same translation key as msSelectClient.
                moM2UserInterface.handleMessage(translate("LAB0551"));
                return false;
            }
            // Check asAtDate
            if (edAsAtDate.validateDate() == null) {
                moM2UserInterface.handleMessage(translate("LAB0731"));
                return false;
            }

            ClientList clientList = moSelectedClientList;
            // create the Client List from the family group
            if ( isFamilyGroup ) {
                clientList = new ClientListImpl("hld.agg");
                clientList.addClient(moSelectedClient.getClientProxy());
                FamilyGroup familyGroup = (FamilyGroup)moSelectedClient;
                aggregatedClients = AggregatedClientTableRowFactory.buildTableRowBeans(clientList, false);
                return true;
            }
            // The dialog receives the client list, the validated date and the valuation currency;
            // userConfirmed is read after setVisible returns.
            ConfirmAggregationDialog aggDialog = new ConfirmAggregationDialog(
                    CRMControl.getCRMFrame(), true, clientList, edAsAtDate.validateDate(),
                    moSearchPanel.getValuationCurrency(),
                    AggregationLiterals.AggregationType.Holdings, null);

            aggDialog.setVisible(true);
            boolean result = aggDialog.userConfirmed();
            if (result) {
                aggregatedClients = aggDialog.getAggregatedClients();
            }
            // The dialog is cleared and disposed whether or not the user confirmed, after its
            // aggregated clients have been taken.
            aggDialog.clear();
            aggDialog.dispose();
            aggDialog = null;

            return result;

        } else {
            // Not aggregated - Check Client
            if (edAsAtDate.validateDate() == null) {
                moM2UserInterface.handleMessage(translate("LAB0731"));
                return false;
            }
        }

        return true;
    }

    /**
     * Print - when one of the menu items on the popup is pressed printReport assumes data are available 
     * and therefore prints the report for that menu item.
     * This method checks that there is something to print and then puts up the list of menu items.
     * @throws Exception
     */
    public void print() throws Exception {

        // && binds tighter than ||, so this reads (no client and no list) or no parameters or no
        // result; the prompt appears only when no single client is selected, otherwise nothing is
        // shown.
        if (moSelectedClient == null && moSelectedClientList == null || moCurrentSearchParameters == null || moHoldingSearchResult == null) {
            if (moSelectedClient == null) {
                showMessage(msSelectClient);
            }
        } else {
            CRMControl.getCRMFrame().showPrintPopMenu(printPopupMenu);
        }
    }

    /**
     * Dispatches on the menu command. The cost, no-cost, default and price-source names go to
     * buildReport and return; the legacy name builds a DynamicJasper report inline and returns.
     * Only a command matching none of these reaches the AU-format code below.
     */
    private void printReport(String reportName) throws Exception {

        if (reportName.equals(msCostReportName)) {

            buildReport(reportName);
            return;

        } else if (reportName.equals(msNoCostReportName)) {

            buildReport(reportName);
            return;
        }

        BaseReport holdingsReport = null;
        HoldingSearchResult holdingsSearchResult = null;

        if (reportName.equals(msDefaultReportName) || reportName.equals(msMultiCcyWithPriceSourceReportName)) {

            buildReport(reportName);
            return;
        } // old gen
        else if (reportName.equals(msDefaultReportNameLegacy)) {

            // sClientName is used only in the debug print.
            String sClientName = "";
            if (moSelectedClientList != null) {
                sClientName = moSelectedClientList.getName();
            }

            System.out.println("DBG:AKB:" + sClientName);

            // getHoldingsForReport refreshes the shared parameters from the controls; a null
            // result means the failure was already reported.
            moCurrentSearchParameters.setForReport(true);
            holdingsSearchResult = getHoldingsForReport(moCurrentSearchParameters);
            if (holdingsSearchResult == null) {
                return;
            }

            // The asset-code scheme preference is passed both to the converter and to the column
            // builder so rows and columns agree.
            int assetCodeScheme = CRMControl.getDataSource().getAssetCodeSchemePreferenceValue();
            HoldingSearchResultConverter converter = new HoldingSearchResultConverter(holdingsSearchResult, moHoldingTable, assetCodeScheme);
            converter.convert();

            Currency valCcy = getValuationCurrency();
            String subtitle;
            // The subtitle follows the view stored in the parameters by the last
            // getSearchParameters call.
            if (moCurrentSearchParameters.getView().equals("gross")) {
                subtitle = translate("LAB0514");
            } else { // net
                subtitle = translate("LAB0513");
            }
            DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();
            ReportLayoutSettings settings = factory.createReportLayoutSettings(
                    moSelectedClient, null, null, null, 
                    "Holdings - by Asset Group",
                    "As at " + new SimpleDateFormat("dd/MM/yyyy").format(getAsAtDate()), subtitle,
                    valCcy, "", "HldgsReport");
            settings.setValuationCurrency(moCurrentSearchParameters.getValuationCurrency().toString());

            PortfolioReport reportBuilder = new PortfolioReport(6, 12);
            reportBuilder.setOverrideHeadings(false);

            // The second argument is true for a client list or a family group, the same rule
            // performSearchTask uses for aggregation.
            List<TableColumn> tableColumns = new PortfolioTableBuilder(valCcy.getCode(),
                    (moSelectedClient == null || moSelectedClient instanceof FamilyGroup), assetCodeScheme).buildTableColumns();

            PortfolioSearchResults portfolioSearchResults = converter.getPortfolioSearchResult();

            reportBuilder.setIsUnderlineGroupedAmountTotals(true);
            // The last converted row is the grand total: with 5 rows, rows 0 to 3 become report
            // data and row 4 is passed as the total row. At least one row is required, since zero
            // rows gives count -1 and the array allocation throws.
            int count = portfolioSearchResults.getRows().length - 1;
            RowBean[] resultsNoTotal = new RowBean[count];
            for (int i = 0; i < count; i++) {
                resultsNoTotal[i] = portfolioSearchResults.getRows()[i];
            }
            reportBuilder.setSelectedCurrency(valCcy.toString());
            FileFormatList fileFormats = new FileFormatList(new FileFormat[]{FileFormat.PDF, FileFormat.XLS, FileFormat.CSV, FileFormat.TabSV});
            DynamicJasperParameters params = new DynamicJasperParameters();
            // Backslashes and slashes become spaces so the client name cannot add folders to the
            // save file name; "group" is used when the parameters hold no single client.
            String client = "group";
            if (moCurrentSearchParameters.getClient() != null) {
                client = moCurrentSearchParameters.getClient().toString().replace('\\', ' ').replace('/', ' ');
            }
            // For example "Holdings - by Asset Group - net - group - " followed by the as-at date
            // in M2Formatter's XML date format.
            String saveFileName = "Holdings - by Asset Group - " + moCurrentSearchParameters.getView() + " - " + client + " - " + M2Formatter.formatXMLDate(moCurrentSearchParameters.getAsAtDate());
            settings.setSaveFilename(saveFileName);
            params.setReportBuilder(reportBuilder).
                    setTableColumns(tableColumns).
                    setLayoutSettings(settings).
                    setClientReport(true).
                    setReportData(resultsNoTotal).
                    setTotalRow(portfolioSearchResults.getRows()[count]).
                    setValCcy(valCcy).
                    setShowDialog(true).
                    setReportStyleClassic(true).
                    setRenderTableHeaderBold(true).
                    setDisplayGroupTotalsInFooter(true).
                    setPackageReport(false).
                    setFooterText(settings.getFooterText()).
                    setRenameForPreview(true).
                    setFileFormats(fileFormats);

            // The handler captures this report's parameters and result so an alternate save
            // exports the same data.
            params.setSaveAsFormatHandler(new AlternateHoldingsSaveAsHandler(moCurrentSearchParameters, holdingsSearchResult));
            factory.buildReport(params);
            return;

        } else {
            holdingsSearchResult = getAuFormatHoldings(moCurrentSearchParameters);
        }
        if (reportName.equals(msCostReportName)) {
            if (moCurrentSearchParameters.getView().equals("gross")) {
                holdingsReport = new ValuationByAssetGroupAusFormatReportType1a(moCurrentSearchParameters, holdingsSearchResult, moHoldingTable);
            } else { // net
                holdingsReport = new ValuationByAssetGroupAusFormatReportType1b(moCurrentSearchParameters, holdingsSearchResult, moHoldingTable);
            }
        } else if (reportName.equals(msNoCostReportName)) {
            if (moCurrentSearchParameters.getView().equals("gross")) {
                holdingsReport = new ValuationByAssetGroupAusFormatReportType2a(moCurrentSearchParameters, holdingsSearchResult, moHoldingTable);
            } else { // net
                holdingsReport = new ValuationByAssetGroupAusFormatReportType2b(moCurrentSearchParameters, holdingsSearchResult, moHoldingTable);
            }
        }

        boolean bHasData = false;
        // bHasData is true once any line is neither heading, total nor report summary; results
        // with only such lines show msNoDataToPrint.
        for (int i = 0; i < holdingsSearchResult.getHoldingLineCount(); i++) {
            HoldingLine oLine = holdingsSearchResult.getHoldingLine(i);
            if (!oLine.isHeading() && !oLine.isTotal() && !oLine.isReportSummaryLine()) {
                bHasData = true;
                break;
            }
        }

        if (!bHasData) {
            showMessage(msNoDataToPrint);
        } else {
            holdingsReport.createReport();
        }
    }

    /**
     * Exports the captured holdings through the Hldgs-plain Jasper template instead of the
     * DynamicJasper layout, filling template parameters from the layout settings and the as-at
     * date from the captured search parameters.
     */
    private class AlternateHoldingsSaveAsHandler extends AlternateSaveAsFormatHandler {

        private final HoldingSearchParameters params;
        private final HoldingSearchResult results;

        public AlternateHoldingsSaveAsHandler(HoldingSearchParameters params, HoldingSearchResult results) {
            this.params = params;
            this.results = results;
        }

        @Override
        public void saveReportAsFormat(ReportLayoutSettings layoutSettings, FileFormat fileFormat) {

            // When the preference value is 1, each line with a non-blank ISIN gets its asset code
            // replaced by the ISIN, and so do its sub-items that have one. This changes the
            // captured result objects in place, and sub-items are only visited under a parent that
            // has an ISIN.
            if (CRMControl.getDataSource().getAssetCodeSchemePreferenceValue() == 1) {
                for (int i = 0; i < results.getHoldingLineCount(); i++) {
                    HoldingLineImpl line = (HoldingLineImpl) results.getHoldingLine(i);
                    if (line.getISIN() != null && line.getISIN().trim().length() > 0) {
                        line.setAssetCode(line.getISIN());

                        if (line.getSubItemCount() > 0) {
                            for (int j = 0; j < line.getSubItemCount(); j++) {
                                HoldingLineImpl subLine = (HoldingLineImpl) line.getSubItem(j);
                                if (subLine.getISIN() != null && subLine.getISIN().trim().length() > 0) {
                                    subLine.setAssetCode(subLine.getISIN());
                                }
                            }
                        }
                    }
                }
            }

            JRDataSource oDataSource = new ListDataSource(results);

            JasperReport subReport = null;
            HashMap oParams = new HashMap();
            // If the template lookup fails, the message is printed and the export still runs with
            // a null subReport parameter.
            try {
                subReport = ResourceLoader.findJasperReport("com/ralbera/m2crm/reports/jasper/templates/Hldgs-plain.jasper");
            } catch (Exception ex) {
                System.out.println("could not find holdings sub report");
            }
            oParams.put("accountName", layoutSettings.getAccountName());
            oParams.put("advisor", layoutSettings.getAdvisor());
            oParams.put("asAtDate", params.getAsAtDate());
            oParams.put("clientID", layoutSettings.getClientID());
            oParams.put("title", layoutSettings.getTitle());
            oParams.put("valuationCurrency", layoutSettings.getValuationCurrency());
            oParams.put("subReport", subReport);

            // Export failures are rethrown unchecked with the cause attached.
            try {
                ReportExporter.export("com/ralbera/m2crm/reports/jasper/templates/Hldgs-plain.jasper", oDataSource, oParams,
                        layoutSettings.getSaveFilenameWithExtension(), layoutSettings.getSaveFormat());
            } catch (Exception ex) {
                throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
            }

        }
    }
    
    /**
     * A field rather than a local so the anonymous task can store its result.
     */
    private HoldingSearchResult auHoldingSearchResult = null;

    /**
     * The fetch runs inside a LongIndeterminateTask under a progress dialog titled by the
     * translated text; setDone(true) is reached after both success and failure. A failure is
     * logged and its message queued with handleMessageLater.
     */
    private HoldingSearchResult getAuFormatHoldings(HoldingSearchParameters oParameters) {

        String sLoadingData = translate("TIT0028");

        moM2UserInterface.showProgressDialog(sLoadingData, new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    auHoldingSearchResult = getDataSource().getHoldingsAusFormat(oParameters);
                } catch (Exception e) {
                    logger.error("Exception", e);
                    moM2UserInterface.handleMessageLater(e.getMessage());
                }
                setDone(true);
            }
        });

        return auHoldingSearchResult;
    }

    private HoldingSearchResult holdingReportSearchResult = null;

    /**
     * A failed load is logged and reported, and null is returned.
     */
    private HoldingSearchResult getHoldingsForReport(HoldingSearchParameters oParameters) {

        try {

            if (moSelectedClient != null && !(moSelectedClient instanceof FamilyGroup)) {
                holdingReportSearchResult = getDataSource().getHoldings(getSearchParameters());
            } else {
                holdingReportSearchResult = getDataSource().getAggregatedHoldings(getSearchParameters());
            }
        } catch (Exception e) {
            holdingReportSearchResult = null;
            logger.error("Exception", e);
            moM2UserInterface.handleMessageLater(e.getMessage());
        }

        return holdingReportSearchResult;
    }

    private void showMessage(String sMessage) {
        CRMControl.getCRMFrame().handleMessage(sMessage);
    }

    /**
     * Refresh runs the validated search.
     */
    void pbGo_actionPerformed(ActionEvent e) {
        search();
    }

    /**
     * localization support
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * The trailing comments name the English text each key replaces.
     */
    private void internationalize() {

        laAccount.setText(translate("LAB0002")); // Account
        laCurrency.setText(translate("LAB0067")); // Currency

        laMajorGrouping.setText(translate("LAB0128")); // Major Grouping
        laAsAtDate.setText(translate("LAB0022")); // As At Date
        laMinorGrouping.setText(translate("LAB0133")); // Minor Grouping
        rbGrossAmt.setText(translate("LAB0101")); // Gross Amount
        rbNetAmt.setText(translate("LAB0139")); // Net Amount

        pbGo.setText(translate("LAB0599")); // Refresh
        pbHideControlPanel.setText(translate("LAB0565")); // Hide 


        // The report names are translated here, and printReport compares the menu command against
        // these fields, so the menu must be built after the first translation. The menu is rebuilt
        // after each language change so its labels match.
        msNoDataToPrint = translate("LAB1042");
        msSelectClient = translate("LAB0551");

        msSelectReportFormat = translate("LAB1254");
        msDefaultReportName = translate("LAB1255");
        msNoCostReportName = translate("LAB1256");
        msCostReportName = translate("LAB1257");
        msOtherReports = translate("LAB1258");

        pbSaveSettings.setText(translate("LAB0500"));
    }

    /**
     * pbGo's visibility serves as the shown-or-hidden state. Hiding hides the filter panels, Save
     * Settings, Refresh and pVertSpacer, and widens the toggle from size 50 to 125 for its other
     * label; validate re-lays out the panel.
     */
    void pbHideControlPanel_actionPerformed(ActionEvent e) {

        boolean visible = !pbGo.isVisible();

        pbGo.setVisible(visible);
        pbSaveSettings.setVisible(visible);
        pFilterPanel1.setVisible(visible);
        pFilterPanel2.setVisible(visible);
        pGroupingPanel.setVisible(visible);
        pVertSpacer.setVisible(visible);

        if (visible) {
            pbHideControlPanel.setText(translate("LAB0565"));
            pbHideControlPanel.setFancySize(50);
        } else {
            pbHideControlPanel.setText(translate("LAB1314"));
            pbHideControlPanel.setFancySize(125);
        }

        validate();
    }

    /**
     * Labels are translated before the menu is rebuilt.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
        initPrintPopupMenu();
    }

    /**
     * One date picker is created lazily and reused for the panel's lifetime.
     */
    private Object moPicker = null;

    private DatePickerGUI getDatePickerGUI() {
        if (moPicker == null) {
            moPicker = new DatePickerGUI(getTopLevelParentFrame());
        }
        return (DatePickerGUI) moPicker;
    }

    private Object moTopLevelParentFrame = null;

    /**
     * The cast requires the panel to sit in a Frame. If the panel is not yet in a window the
     * ancestor is null and the next call tries again.
     */
    private Frame getTopLevelParentFrame() {
        if (moTopLevelParentFrame == null) {
            moTopLevelParentFrame = (Frame) getTopLevelAncestor();
        }
        return (Frame) moTopLevelParentFrame;
    }

    /**
     * The picker is placed next to the button and seeded with the field's current date, or null
     * when the text is invalid; a returned date is written back in M2Formatter's format. Focus
     * goes to the parent, then back to the field if the picker was cancelled.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {

        getDatePickerGUI().setLocationRelativeTo(oDateButton);

        java.util.Date oDate = oDateField.validateDate();

        if (oDate != null) {
            oDate = getDatePickerGUI().selectDate(oDate);
        } else {
            oDate = getDatePickerGUI().selectDate(oDate);
        }

        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }

        getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }
    
    public AssetClassificationScheme getClassificationScheme() {
        
        return popupMenuController.getAssetClassifictionScheme();
    }

    void pbAsAtDate_actionPerformed(ActionEvent e) {
        showDatePicker(pbAsAtDate, edAsAtDate);
    }


    /**
     * Client listener interface method ...
     * @param iChangeType
     * @param oClient
     */
    public void clientChanged(int iChangeType, Client oClient) {

        if (moSelectedClient != null && oClient != null) {

            if (moSelectedClient.equals(oClient)) {

                // An update rebuilds the account list while keeping the current selection and
                // re-enables Refresh; other change types, or changes to a client that is not
                // selected, are ignored.
                if (iChangeType == ClientListener.UPDATED) {
                    setAccountsFilter(oClient, true);
                    pbGo.setEnabled(true);
                }
            }
        }
    }

    /**
     * Any exception from building a report is printed and shown in a message dialog with no parent
     * window.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            printReport(e.getActionCommand());
        } catch (Exception ex) {
            ex.printStackTrace();

            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Resets the view to Net, every filter combo to its first entry, the groupings to the selected
     * client's defaults and the date to today, then runs the normal validated search.
     */
    public void searchCurrentHoldings() {

        // Select Net amount
        rbNetAmt.setSelected(true);

        cbAccount.setSelectedIndex(0);
        cbCurrency.setSelectedIndex(0);
        cbAssetType.setSelectedIndex(0);
        cbAssetGroup.setSelectedIndex(0);

        setGroupingFilters(moSelectedClient);

        edAsAtDate.setText(M2Formatter.formatDate(new Date()));

        search();
    }

    /**
     * Runs the new-generation report builders as a "Holdings Report" task; the default format
     * shows gain/loss percent and the price-source format shows price date and source. Any
     * exception is logged and a generic message is shown later.
     */
    private void buildReport(final String reportName) {

        CRMControl.getM2UserInterface().startTask(new Runnable() {

            public void run() {

                try {
                    if (reportName.equals(msNoCostReportName)) {

                        initNoCostReportName();
                    } else if (reportName.equals(msCostReportName)) {

                        initReportDialog();
                    } else if (reportName.equals(msDefaultReportName)) {

                        initHoldingsMultiCurrencyReport(true, false);

                    } else if (reportName.equals(msMultiCcyWithPriceSourceReportName)) {

                        initHoldingsMultiCurrencyReport(false, true);
                    }
                } catch (Exception e) {
                    logger.error("Building report failed.", e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                }
            }
        }, "Holdings Report");
    }

    /**
     * Builds the costs-and-income provider with an immediate data search, then opens the shared
     * layout dialog through ReportsController.
     */
    private void initReportDialog() {

        M2ReportContentProvider reportContentProvider =
                createCurrencyTypeCostsIncomeAUContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);

        // With only a client list selected the file name uses "group" in place of a client ID.
        String reportFileName = reportContentProvider.getReportFilename() + "-" + getReportClientSuffix();
        ReportsController.instance().initReportLayoutDialog(
                moSelectedClient, reportFileName, reportContentProvider, "Currency Type Costs Income AU");
        ReportsController.instance().showReportLayoutDialog();

    }

    private void initNoCostReportName() {

        M2ReportContentProvider reportContentProvider =
                createCurrencyTypeNoCostsIncomeAUContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);

        String reportFileName = reportContentProvider.getReportFilename() + "-" + getReportClientSuffix();
        ReportsController.instance().initReportLayoutDialog(
                moSelectedClient, reportFileName, reportContentProvider, "Currency Type No Costs Income AU");
        ReportsController.instance().showReportLayoutDialog();

    }

    /**
     * The provider gets XLS as an extra output type and a data provider built from the shared
     * search parameters and holding table. multipleClients is true only for a FamilyGroup, so a
     * list search with no single client gives false. The valuation currency in params must be
     * non-null, since its code is read.
     */
    public M2ReportContentProvider createCurrencyTypeCostsIncomeAUContentProvider(
            ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        ReportDataProvider dataProvider = new CurrencyTypeCostsIncomeAUReportDataProvider(
                params, reportTypeBean, moCurrentSearchParameters, moHoldingTable);

        if (isDoDataSearch) {
            doSearch(dataProvider);
        }
        boolean multipleClients = false;
        if (params.getClient() instanceof FamilyGroup) {
            multipleClients = true;
        }

        CurrencyTypeCostsIncomeAUReportContent content = new CurrencyTypeCostsIncomeAUReportContent(
                dataProvider, multipleClients, params.getValuationCurrency().getCode(), M2Formatter.formatDate(params.getAsAtDate()));

        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Portfolio Valuation");
        reportContentProvider.setReportFilename("Holdings-Report");
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());

        reportContentProvider.setSubTitleTwo("Cost Amounts include Charges and Taxes");

        reportContentProvider.addContent(content);

        return reportContentProvider;
    }

    /**
     * Same as the costs variant except for the data provider and content classes; this content
     * takes no currency code or date.
     */
    public M2ReportContentProvider createCurrencyTypeNoCostsIncomeAUContentProvider(
            ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        ReportDataProvider dataProvider = new CurrencyTypeNoCostsIncomeAUReportDataProvider(
                params, reportTypeBean, moCurrentSearchParameters, moHoldingTable);

        if (isDoDataSearch) {
            doSearch(dataProvider);
        }
        boolean multipleClients = false;
        if (params.getClient() instanceof FamilyGroup) {
            multipleClients = true;
        }

        CurrencyTypeNoCostsIncomeAUReportContent content = new CurrencyTypeNoCostsIncomeAUReportContent(
                dataProvider, multipleClients);

        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Portfolio Valuation");
        reportContentProvider.setReportFilename("Holdings-Report");
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());

        reportContentProvider.setSubTitleTwo("Cost Amounts include Charges and Taxes");

        reportContentProvider.addContent(content);

        return reportContentProvider;
    }

    /**
     * Packs the current major grouping UID, minor grouping UID and classification scheme id into
     * config items; the scheme value is null when no scheme is chosen, while both groupings must
     * be non-null because their UIDs are read.
     */
    public ReportTypeBean getUpdatedReportTypeBean() {

        ReportTypeBean reportTypeBean = new ReportTypeBean();

        // Set the ReportTypeBean's Grouping, subgrouping and classification settings,
        List<ReportConfigItemBean> configItems = new ArrayList<ReportConfigItemBean>();

        configItems.add(
                new ReportConfigItemBean("majorGrouping", popupMenuController.getAssetSearchMajorGrouping().getUID()));
        configItems.add(
                new ReportConfigItemBean("minorGrouping", popupMenuController.getAssetSearchMinorGrouping().getUID()));
        if (popupMenuController.getAssetClassifictionScheme() != null) {
            configItems.add(
                    new ReportConfigItemBean("classificationScheme", popupMenuController.getAssetClassifictionScheme().getM2Id() + ""));
        } else {
            configItems.add(
                    new ReportConfigItemBean("classificationScheme", null));
        }

        reportTypeBean.setReportConfigItems(configItems.toArray(new ReportConfigItemBean[0]));

        return reportTypeBean;
    }

    private void initHoldingsMultiCurrencyReport(boolean showGainLossPercent, boolean showPriceDateSource) {
        M2ReportContentProvider reportContentProvider = createHoldingsMultiCurrencyReport(getBaseReportParams(), showGainLossPercent, showPriceDateSource);

        String reportFileName = reportContentProvider.getReportFilename() + "-" + getReportClientSuffix();
        ReportsController.instance().initReportLayoutDialog(
                moSelectedClient, reportFileName, reportContentProvider, "Holdings Multi-Currency");
        ReportsController.instance().showReportLayoutDialog();
    }

    /**
     * Holdings are fetched again through getHoldingsForReport, and that result, null if the fetch
     * failed, goes to the data provider before doSearch runs.
     */
    private M2ReportContentProvider createHoldingsMultiCurrencyReport(
            ReportsBaseParameters params, boolean showGainLossPercent, boolean showPriceDateSource) {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        
        moCurrentSearchParameters.setForReport(true);
        HoldingSearchResult holdingsSearchResult = getHoldingsForReport(moCurrentSearchParameters);

        ReportDataProvider dataProvider = new HoldingsMultiCurrencyReportDataProvider(
                params, holdingsSearchResult, moHoldingTable);

        doSearch(dataProvider);

        boolean multipleClients = false;
        if (params.getClient() instanceof FamilyGroup) {
            multipleClients = true;
        }

        HoldingsMultiCurrencyReportContent content = new HoldingsMultiCurrencyReportContent(
                dataProvider,
                multipleClients,
                showGainLossPercent,
                showPriceDateSource,
                params.getValuationCurrency().getCode());

        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Holdings - by Asset Group");
        reportContentProvider.setReportFilename("Holdings-Report");
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo("Cost Amounts include Charges & Taxes");

        reportContentProvider.addContent(content);

        return reportContentProvider;
    }

    /**
     * For example "123" for client ID 123, or "group" when only a client list is selected.
     */
    private String getReportClientSuffix() {
        return moSelectedClient != null ? String.valueOf(moSelectedClient.getClientID()) : "group";
    }

    /**
     * The as-at date comes from validateDate and is null if the field text is not a valid date.
     */
    private ReportsBaseParameters getBaseReportParams() {

        ReportsBaseParameters params = new ReportsBaseParameters();
        params.setClient(moSelectedClient);
        params.setValuationCurrency(getValuationCurrency());
        params.setAsAtDate(edAsAtDate.validateDate());

        return params;
    }

    /**
     * Income is included when an excludeIncome item is present and false, or otherwise when
     * includeIncome is true. For example, excludeIncome "false" includes it even with
     * includeIncome false, while a missing excludeIncome defers to includeIncome. Market data is
     * always included.
     */
    public M2ReportContentProvider createPortfolioValuationContentProvider(
            ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        ReportDataProvider dataProvider = new PortfolioValuationReportDataProvider(
                params, reportTypeBean);

        if (isDoDataSearch) {
            doSearch(dataProvider);
        }

        boolean multipleClients = false;
        if (params.getClient() instanceof FamilyGroup) {
            multipleClients = true;
        }

        boolean includeIncome = false;
        if (reportTypeBean.getConfigItem("excludeIncome") != null && !reportTypeBean.getConfigItemBoolean("excludeIncome")) {
            includeIncome = true;
        } else if (reportTypeBean.getConfigItemBoolean("includeIncome")) {
            includeIncome = true;
        }

        boolean includePriceSource = reportTypeBean.getConfigItemBoolean("includePriceSource");
        boolean includeAccount = reportTypeBean.getConfigItemBoolean("showUnderlyingAccount");

        boolean includeMarketData = true;

        PortfolioValuationReportContent content = new PortfolioValuationReportContent(
                dataProvider,
                multipleClients,
                includeIncome,
                includePriceSource,
                includeAccount,
                includeMarketData);

        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Portfolio Valuation");
        reportContentProvider.setReportFilename("Portfolio-Valuation");
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());

        reportContentProvider.setSubTitleTwo("Cost Amounts include Charges and Taxes");

        reportContentProvider.addContent(content);

        return reportContentProvider;
    }

    /**
     * A failed search is logged and reported through ReportConfig.handleMessage, and the callers
     * go on to build content from whatever the provider holds.
     */
    public void doSearch(ReportDataProvider dataProvider) {
        try {
            dataProvider.search();
        } catch (Exception ex) {
            logger.error("Error doing dataprovider.search()", ex);
            ReportConfig.handleMessage("Error during data search.");
        }
    }
}
