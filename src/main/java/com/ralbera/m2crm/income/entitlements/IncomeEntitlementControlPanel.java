/*
 * Swing control panel that gathers search settings for income entitlements and shows the results
 * for the selected client. Its combos and date fields are read into web service request objects,
 * and the returned results are sorted and given to one of several result tables placed into a
 * shared scroll pane's viewport. Three views are chosen by scheme name: Standard, Calendar Grid
 * and Australia Tax and Income. Switching views saves the combo indexes of the view being left,
 * shows or hides controls, restores the new view's saved indexes and swaps the visible table.
 * Search parameters are cached per client UID, and the parameters object last filled from the
 * panel also supplies the dates for printed reports. setM2UserInterface must run before any
 * data-source lookup, and the scroll pane, results panel and tables must be attached before
 * searching or printing.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchMajorGrouping;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Scheme;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.income.DateComparator;
import com.ralbera.m2crm.income.IncomeReportMgr;
import com.ralbera.m2crm.income.received.IncomeSearchPanel;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitledSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * To view Income Entitlements
 */
public class IncomeEntitlementControlPanel extends JPanel
        implements TranslationObserver, ClientListener {

    /**
     * Used for the unsupported-account warning and for report build failures; moLogger below uses
     * the same category.
     */
    private static final Logger logger = Logger.getLogger(IncomeEntitlementControlPanel.class);

    /**
     * Report kind picked by print() and read later by the report task: "standard", "calendar" or
     * "australian".
     */
    private String typeIncomeReport="";
    /**
     * Shown by the sort helpers when a search returns no result rows. It is not passed through the
     * translator.
     */
    private static final String NO_INCOME_RESULTS = "No Income Events available for the holdings for this client.";

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Account filter. Its items may be Account objects or AccountExtRefComboRenderer wrappers, and
     * getAccount unwraps either kind.
     */
    M2ComboBox cbAccount = new M2ComboBox();
    JButton pbFromDate = new FancyButton(20);
    JButton pbToDate = new FancyButton(20);
    JLabel laAccount = new JLabel();
    JLabel laCurrency = new JLabel();
    JLabel laView = new JLabel();
    M2ComboBox cbCurrency = new M2ComboBox();
    JLabel laGroup = new JLabel();
    M2ComboBox cbMajGroup = new M2ComboBox();

    /**
     * Label for the date preset combo. It shares its position with laMonthView, and only one of
     * the two is visible at a time.
     */
    JLabel laDateSelection = new JLabel();
    //	added for calendar view
    JLabel laMonthView = new JLabel();
    /**
     * Calendar-view label that sits where laFrom sits in the other views; setGUIToCalenderView
     * swaps which one is visible.
     */
    JLabel laEnding = new JLabel();
    M2ComboBox cbMonth = new M2ComboBox();
    M2ComboBox cbYear = new M2ComboBox();
    //	End
    M2ComboBox cbDateSelection = new M2ComboBox();
    M2ComboBox cbView = new M2ComboBox();

    JLabel laAsset = new JLabel();
    M2ComboBox cbAsset = new M2ComboBox();

    JLabel laFrom = new JLabel();
    JLabel laTo = new JLabel();

    /**
     * Each date field is built with its picker button. The DateRangeSelector created in bcInit
     * reads these fields for the from and to dates.
     */
    JTextField edFromDate = new DateTextField( pbFromDate );
    JTextField edToDate   = new DateTextField( pbToDate );
    JButton pbGo = new FancyButton(50);

    JButton pbHideControlPanel = new FancyButton(50);

    ButtonGroup bgSearchType = new ButtonGroup();
    JCheckBox ckSummaryFormat = new JCheckBox();
    JCheckBox ckShortPositions = new JCheckBox();

    /**
     * Chosen at the start of each search: when the expand button is selected, search() expands
     * every group after the results are loaded.
     */
    private JRadioButton rbExpandAll;
    private JRadioButton rbCollapseAll;

    private String msNoDataToPrint = "No data to print.";
    private String msSelectClient = "Please select a client.";

    /**
     * Scheme whose settings are currently on screen. viewItemChanged uses it to decide which
     * settings slot to save into before switching; it stays null until the first view change.
     */
    private Scheme prevScheme; //	added for calendar view


    /**
     * constructor
     */
    public IncomeEntitlementControlPanel() {
        // Layout first, then binding: bcInit needs the components that jbInit created.
        try {
            jbInit();
            bcInit();
        }
        catch ( Exception exception ) {
            // Failures are logged and not rethrown, so a construction error leaves a partly
            // initialised panel rather than stopping the caller.
            moLogger.error( "Exception", exception );
        }
    }

    /**
     * Lays out the control panel components.
     * @throws Exception
     */
    void jbInit() throws Exception {

        // CONTROL PANEL SETTINGS
        setPreferredSize(new Dimension(100, 139));
        // Absolute layout: each component is placed by setBounds. Several pairs share a rectangle
        // (date preset vs month view, From vs Ending, summary checkbox vs group row), and
        // visibility decides which one shows.
        setLayout(null);
        laView.setText("VIEW");
        laView.setBounds(new Rectangle(16, 11, 48, 21));
        cbView.setBounds(new Rectangle(56, 11, 213, 21));
        // View changes go through the adapter to cbView_itemStateChanged, which rebuilds the panel
        // for the chosen scheme.
        cbView.addItemListener(new IncomeEntitlementsControlPanel_cbView_itemAdapter(this));
        laGroup.setText("Group");
        laGroup.setBounds(new Rectangle(16, 44, 44, 21));
        cbMajGroup.setBounds(new Rectangle(56, 44, 213, 21));
        cbMajGroup.addItemListener(new IncomeEntitlementsControlPanel_cbMajGroup_itemAdapter(this));
        ckSummaryFormat.setText("Summarised format");
        // Placed over the group row and hidden. Its item listener builds a fresh analysis table on
        // every state change.
        ckSummaryFormat.setBounds(new Rectangle(16, 44, 252, 23));
        ckSummaryFormat.setVisible(false);
        ckSummaryFormat.addItemListener(new IncomeEntitlementsControlPanel_ckSummaryFormat_itemAdapter(this));
        laAsset.setText("Asset");
        laAsset.setBounds(new Rectangle(16, 78, 44, 21));
        cbAsset.setBounds(new Rectangle(56, 77, 213, 21));

        // Expand starts selected, so a first search expands its groups unless the user picks
        // collapse.
        rbExpandAll = new JRadioButton( "Expand All Groups" , true);
        rbCollapseAll = new JRadioButton( "Collapse All Groups" , false);

        // Both buttons act on whichever table setIncomeTable last recorded, so one must have been
        // recorded before either is clicked.
        rbExpandAll.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                IncomeEntitlementControlPanel.this.expandAll();
            }
        });
        rbCollapseAll.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                IncomeEntitlementControlPanel.this.collapseAll();
            }
        });
        rbExpandAll.setBounds(new Rectangle(16, 108, 130, 21));
        rbCollapseAll.setBounds(new Rectangle(150, 108, 130, 21));
        // Local group that makes the two radio buttons exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add( rbExpandAll );
        buttonGroup.add( rbCollapseAll );
        laDateSelection.setText("Dates");
        laDateSelection.setBounds(new Rectangle(297, 11, 40, 21));
        cbDateSelection.setBounds(new Rectangle(329, 11, 134, 21));

        //	added for calendar view
        laMonthView.setText( "12 Month View" );
        // Wider than the date label it overlays so that the full "12 Month View" text fits; it is
        // hidden until the calendar view is shown.
        laMonthView.setBounds( new Rectangle(297, 11, 174, 21) );
        laMonthView.setVisible( false );
        //	End

        laFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        laFrom.setText("From");
        laFrom.setBounds(new Rectangle(273, 44, 63, 21));
        pbFromDate.setBounds(new Rectangle(351, 44, 20, 20));
        pbFromDate.setText("...");
        pbFromDate.addActionListener(new IncomeEntitlementsControlPanel_pbFromDate_actionAdapter(this));
        edFromDate.setBounds(new Rectangle(379, 44, 84, 21));
        laTo.setHorizontalAlignment(SwingConstants.RIGHT);
        laTo.setText("To");
        laTo.setBounds(new Rectangle(278, 77, 58, 21));
        pbToDate.setBounds(new Rectangle(351, 77, 20, 20));
        pbToDate.setText("...");
        pbToDate.addActionListener(new IncomeEntitlementsControlPanel_pbToDate_actionAdapter(this));
        edToDate.setBounds(new Rectangle(379, 77, 84, 21));

        //	added for calendar view
        laEnding.setText( "Ending" );
        // Same bounds as laFrom, so the calendar view's Ending label replaces From in place.
        laEnding.setBounds( new Rectangle(273, 44, 63, 21) );
        laEnding.setVisible( false );
        laEnding.setHorizontalAlignment( SwingConstants.RIGHT );

        // Month and year combos together cover the From button and field area and are hidden until
        // the calendar view is selected.
        cbMonth.setBounds( new Rectangle( 351, 44, 50, 20 ) );
        cbMonth.setVisible( false );
        cbYear.setBounds( new Rectangle( 409, 44, 54, 21 ) );
        cbYear.setVisible( false );
        //	End

        ckShortPositions.setText("Include Short Holdings (negative Income)");
        ckShortPositions.setBounds(new Rectangle(297, 108, 252, 23));
        ckShortPositions.setVisible(true);
        // Shares the summary-format adapter, but that handler acts only when the source is
        // ckSummaryFormat. Toggling this box therefore does nothing at once; its state is read
        // when the next search or report is built.
        ckShortPositions.addItemListener(new IncomeEntitlementsControlPanel_ckSummaryFormat_itemAdapter(this));
        laAccount.setHorizontalAlignment(SwingConstants.RIGHT);
        laAccount.setText("Account");
        laAccount.setBounds(new Rectangle(463, 12, 67, 21));
        cbAccount.setBounds(new Rectangle(547, 12, 170, 21));
        laCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laCurrency.setText("Currency");
        laCurrency.setBounds(new Rectangle(463, 45, 67, 21));
        cbCurrency.setBounds(new Rectangle(547, 45, 170, 21));
        pbHideControlPanel.setText("Hide");
        pbHideControlPanel.addActionListener(new IncomeEntitlementsControlPanel_pbHideControlPanel_actionAdapter(this));
        pbHideControlPanel.setBounds(new Rectangle(591, 109, 50, 20));
        pbGo.setText("Refresh");
        pbGo.addActionListener(new IncomeEntitlementsControlPanel_pbGo_actionAdapter(this));
        pbGo.setBounds(new Rectangle(651, 109, 50, 20));
        // Adding components here fixes their z-order. Overlapping pairs still show correctly
        // because one of each pair is always hidden.
        add(laView, null);
        add(cbView, null);
        add(cbDateSelection, null);
        add(laDateSelection, null);
        add( laMonthView, null );
        add(laAccount, null);
        add(cbAccount, null);
        add(rbExpandAll, null);
        add(rbCollapseAll, null);
        add(laGroup, null);
        add(cbMajGroup, null);
        add(ckSummaryFormat);
        add(pbFromDate, null);
        add(cbCurrency, null);
        add(laCurrency, null);
        add(edFromDate, null);
        add(laFrom, null);
        add( laEnding, null );
        add( cbMonth, null );
        add( cbYear, null );
        add(laAsset, null);
        add(cbAsset, null);
        add(laTo, null);
        add(pbToDate, null);
        add(edToDate, null);
        add(ckShortPositions, null);
        add(pbHideControlPanel, null);
        add(pbGo, null);

        // Tab order runs view, group, asset, expand/collapse, dates, month/year, short holdings,
        // account, currency, then the buttons. Combos contribute their edit fields so focus lands
        // in the editable part.
        ComponentHolder tabComponents = new ComponentHolder();
        GenericFocusPolicy tabPolicy = new GenericFocusPolicy();
        tabComponents.add( cbView.getEditField() );
        tabComponents.add( cbMajGroup.getEditField() );
        tabComponents.add( cbAsset.getEditField() );
        tabComponents.add( rbExpandAll );
        tabComponents.add( rbCollapseAll );
        tabComponents.add( cbDateSelection.getEditField() );
        tabComponents.add( pbFromDate );
        tabComponents.add( edFromDate );
        tabComponents.add( pbToDate );
        tabComponents.add( edToDate );
        tabComponents.add( cbMonth.getEditField() );
        tabComponents.add( cbYear.getEditField() );
        tabComponents.add( ckShortPositions );
        tabComponents.add( cbAccount.getEditField() );
        tabComponents.add( cbCurrency.getEditField() );
        tabComponents.add( pbGo );
        tabComponents.add( pbHideControlPanel );
        tabPolicy.add( tabComponents );
        // With this panel as its own focus cycle root, Tab stays within these controls in the
        // order given above.
        setFocusCycleRoot( true );
        setFocusTraversalPolicyProvider( true );
        setFocusTraversalPolicy( tabPolicy );

    }

    /** Date range presets. */
    private DateRangeSelector moDateRangeSelector = null;

    /**
     * initialisation
     */
    private void bcInit() throws Exception{
        // Labels are translated before the observer is registered; later language changes arrive
        // through languageSet.
        internationalize();
        Translator.addObserver( this );

        // The selector takes over the preset combo, the two date fields and their picker buttons,
        // and from then on supplies getFromDate and getToDate.
        moDateRangeSelector = new DateRangeSelector( 1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate );
        cbDateSelection.setSelectedItem( moDateRangeSelector.LAST_12_MONTHS ); // Override default.
        // The handler is called directly so that the fields are filled from the last-twelve-months
        // preset now, without waiting for a user action.
        moDateRangeSelector.actionPerformed(new ActionEvent( this, 1, "action" ) );

        // The month and year combos are filled first, then given their initial month and year
        // selection.
        DateUtils.setupMonthComboBox( cbMonth );
        DateUtils.setupYearComboBox( cbYear );
        DateUtils.setMonthAndYearCombos( cbMonth, cbYear );

        // Registration lets clientChanged refresh the account list when the selected client's
        // accounts change.
        CRMControl.getDataSource().addClientListener( this );
    }

    /**
     * getter method for currency field
     * @return
     */
    Currency getCurrency() {
        // Cast of the selected item; gives null when the currency combo has no selection.
        return (Currency)cbCurrency.getSelectedItem();
    }

    /**
     * getter method for Income Grouping field
     */
    public int getCurrentMajorGrouping() {
        // Combo index, not a grouping id. performSearchTask maps this index to a server grouping
        // id per view.
        return cbMajGroup.getSelectedIndex();
    }

    /**
     * Builds a search request from the panel's current selections plus the given grouping id and
     * sends it through the shared web service client. Account, asset and currency must each be
     * selected with a numeric UID, otherwise the parse or dereference throws and search() reports
     * the error. Owner token and valuation currency are set only when a client is held, and the
     * valuation currency comes from the management panel reached through the results panel, so
     * that panel must be attached.
     */
    private IncomeEntitledSearchResults populateEntitlementResult(int groupingId) {

        // A new request is built on every call; nothing from an earlier search is reused.
        IncomeEntitledSearchRequest request = new IncomeEntitledSearchRequest();
        request.setSupportUser( CRMControl.getDataSource().isSupportUser() );
        // UIDs are strings; parseLong throws NumberFormatException if one is not a decimal number.
        request.setAccountId( Long.parseLong( getAccount().getUID() ) );
        request.setAssetId( Long.parseLong( getAsset().getUID() ) );
        request.setCurrencyId( Long.parseLong( getCurrency().getUID() ) );
        request.setFromDate( getFromDate() );
        request.setToDate( getToDate() );
        request.setGroupingId( groupingId );
        request.setIncludeShortPositions( ckShortPositions.isSelected() );

        // Without a selected client the request goes out without owner token and valuation
        // currency.
        if ( moSelectedClient != null ) {
            request.setOwnerToken( moSelectedClient.getUID() );
            request.setValuationCurrencyId(
                    Long.parseLong( moEntitlementResultPanel.getIncomeManagementPanelRef().getValuationCurrency().getUID() ) );
        }

        // The returned object is sorted in place by the caller and then given to a table.
        return WebServiceClientFactory.getM2WebClient().getIncomeEntitledSearchResults( request );
    }

    /**
     * Last calendar request sent, kept in a field rather than a local by
     * populateEntitlementCalendarResult.
     */
    private IncomeEntitledCalendarSearchRequest calendarSearchRequest=null;

    /**
     * Calendar counterpart of populateEntitlementResult. It sends account, currency, end month,
     * year and the short-position flag, and no asset, dates or grouping.
     */
    private IncomeEntitledCalendarSearchResults populateEntitlementCalendarResult() {

        calendarSearchRequest = new IncomeEntitledCalendarSearchRequest();
        calendarSearchRequest.setSupportUser( CRMControl.getDataSource().isSupportUser() );
        calendarSearchRequest.setAccountId( Long.parseLong( getAccount().getUID() ) );
        calendarSearchRequest.setCurrencyId( Long.parseLong( getCurrency().getUID() ) );
        // The request takes a 1-based month: combo index 0 is sent as 1 and index 11 as 12.
        calendarSearchRequest.setEndMonth( cbMonth.getSelectedIndex() + 1 );
        // The year is parsed from the selected item's text, so an item "2030" becomes 2030. A
        // non-numeric or null item throws.
        calendarSearchRequest.setYear( Integer.parseInt( cbYear.getSelectedItem()+"" ) );
        calendarSearchRequest.setIncludeShortPositions( ckShortPositions.isSelected() );

        if ( moSelectedClient != null ) {
            calendarSearchRequest.setOwnerToken( moSelectedClient.getUID() );
            calendarSearchRequest.setValuationCurrencyId(
                    Long.parseLong( moEntitlementResultPanel.getIncomeManagementPanelRef().getValuationCurrency().getUID() ) );
        }

        return WebServiceClientFactory.getM2WebClient().getIncomeEntitledCalendarSearchResults( calendarSearchRequest );
    }

    /**
     * @param     iLineList A list of top level IncomeLine objects
     * any top level IncomeLine objects and any sub items are then sorted
     * by date in chronological order
     * only parent line items are eligible for sorting
     */

    private void applySecondarySort(List iLineList) {
        // Only parent lines are touched; leaf lines at the top level keep their place, and the
        // order of the top-level list itself is left unchanged.
        IncomeLine subItem = null;
        List subItemList = null;
        Iterator it = iLineList.listIterator();
        while(it.hasNext()) {
            IncomeLine element = (IncomeLine)it.next();
            // Each parent's children are copied into a new list, sorted by DateComparator and set
            // back. Collections.sort is stable, so children with equal dates keep their relative
            // order.
            if(element.isParent()) {

                // A fresh list is built for each parent so that two parents never share a sub-item
                // list.
                subItemList = new ArrayList();
                for(int i=0; i<element.getSubItemCount(); i++) {
                    subItem = (IncomeLine)element.getSubItem(i);
                    subItemList.add(i,subItem);
                }

                // Sorts into the order DateComparator defines.
                Collections.sort(subItemList,new DateComparator());
                element.setSubItems(subItemList);
            }
        }
    }

    /**
     * set filter for Income Grouping field
     */
    private void setMajorGroupingFilter() {
        // The combo is emptied before refilling, so the selected index from before is lost.
        // viewItemChanged therefore saves settings before this runs and restores them after.
        cbMajGroup.clear();

        if (getDataSource() != null) {

            // Fallback selection is index 1 when no entry is coded "No Consolidation".
            int iDefaultIndex = 1;
            List oInstances = getDataSource().getIncomeSearchMajorGroupings();
            for (int i = 0; i < oInstances.size(); i++){

                IncomeSearchMajorGrouping oMajorGrouping = (IncomeSearchMajorGrouping) oInstances.get(i);


                // The last entry whose code equals "No Consolidation" becomes the default
                // selection.
                if ( oMajorGrouping.getCode().equals("No Consolidation") )
                    iDefaultIndex = i;

                cbMajGroup.addItem( oMajorGrouping );
            }

            // The bound check skips selection for short lists: with an empty list, or a single
            // entry that is not "No Consolidation", the default of 1 is out of range and nothing
            // is selected.
            if (iDefaultIndex < oInstances.size()) cbMajGroup.setSelectedIndex( iDefaultIndex );
        }
    }

    /**
     * Same as setMajorGroupingFilter except that the entry coded "by Account" is left out of the
     * combo, so combo indexes in the Australian view do not match those of the standard view.
     */
    private void setMajorGroupingFilterForAuView() {
        cbMajGroup.clear();

        if (getDataSource() != null) {

            // Same fallback of 1 as the standard filter.
            int iDefaultIndex = 1;
            List oInstances = getDataSource().getIncomeSearchMajorGroupings();
            for (int i = 0; i < oInstances.size(); i++){

                IncomeSearchMajorGrouping oMajorGrouping = (IncomeSearchMajorGrouping) oInstances.get(i);


                if ( oMajorGrouping.getCode().equals("No Consolidation") )
                    iDefaultIndex = i;

                // The default index is checked before this skip, so it counts positions in the
                // source list, not in the combo.
                if(oMajorGrouping.getCode().equals("by Account"))
                    continue;

                cbMajGroup.addItem( oMajorGrouping );
            }

            // The bound is taken against the source list size, which counts the skipped "by
            // Account" entry.
            if (iDefaultIndex < oInstances.size()) cbMajGroup.setSelectedIndex( iDefaultIndex );
        }
    }

    /**
     * get method for major grouping
     * @return
     */
    private IncomeSearchMajorGrouping getMajorGrouping() {
        return (IncomeSearchMajorGrouping) cbMajGroup.getSelectedItem();
    }


    /**
     * set filter for View field
     */
    private void setViewGroupingFilter() {
        // Refilling the view combo happens from setM2UserInterface, once the data source is
        // reachable.
        cbView.clear();


        if ( getDataSource() != null ) {

            // Every scheme is added. The three locals remember which one to select by substring
            // match on the name, checking "Standard" before "Australia" before "Calendar"; a later
            // match of the same kind replaces an earlier one.
            List oInstances = getDataSource().getIncomeSearchSchemes();
            Scheme auScheme=null;
            Scheme stdScheme=null;
            Scheme calScheme=null;
            for ( int i = 0; i < oInstances.size(); i++) {
                Scheme oScheme = (Scheme) oInstances.get(i);

                // indexOf is case-sensitive, so only names that contain these exact words are
                // recognised.
                if ( oScheme.getName().indexOf("Standard") > -1 )
                    stdScheme = oScheme;
                else if ( oScheme.getName().indexOf("Australia") > -1 )
                    auScheme = oScheme;
                else if ( oScheme.getName().indexOf("Calendar") > -1 )
                    calScheme = oScheme;
                cbView.addItem( oScheme );
            }

            // The view chosen at start depends on the controller's country of domicile rather than
            // on the client's.
            Country country = CountryImpl.getControllerCountryOfDomicile();

            String countryName = "";
            if ( country != null )
                countryName = country.getName();
            // A null country gives an empty name and so selects the Standard scheme. Any case of
            // "Australia" matches after toUpperCase.
            if ( countryName.toUpperCase().equals( "AUSTRALIA" ) )
                cbView.setSelectedItem( auScheme );
            else
                cbView.setSelectedItem( stdScheme );
            // Called directly so that controls and table match the selected scheme even if the
            // combo did not fire a selection event.
            viewItemChanged();
        }
    }

    /**
     * A generic M2ComboBox field filter method
     * @param oBox
     * @param oInstances
     * @param oSelected
     */
    private void setFilter(M2ComboBox oBox, List oInstances, DataObject oSelected ) {

        // Generic refill used for currency and asset: clears, adds every instance in list order,
        // then reselects the remembered object if there is one.
        oBox.clear();

        for (int i = 0; i < oInstances.size(); i++){
            DataObject oInstance = (DataObject) oInstances.get(i);
            oBox.addItem( oInstance );
        }

        // With no remembered object the combo keeps whatever selection adding the items produced.
        if (oSelected != null)
            oBox.setSelectedItem( oSelected );
    }

    /** Currently selected client. */
    private Client moSelectedClient = null;

    /**
     * setter method for client
     * @param	oClient currently selected client
     */
    public void setClient(Client oClient) {

        // Any exception in this sequence is logged rather than propagated, so a failure partway
        // leaves some controls updated for the new client and others not.
        try {

            //Only need to do this if the selected client has actually changed.
            if ( oClient != null && moSelectedClient != null){
                // Same client again: return early so the account, currency and asset selections
                // and the dates are not reset.
                if ( oClient.equals( moSelectedClient ) ) return;
            }

            // Refresh is enabled only for a client with a non-empty UID; a null client or an empty
            // UID disables it.
            boolean bClientCanSearch = ( oClient != null && oClient.getUID().length() > 0 );
            pbGo.setEnabled( bClientCanSearch );

            // Accounts are refilled without keeping the old selection, because the list now
            // belongs to a different client.
            setAccountsFilter( oClient , false );
            // Restores or creates this client's cached parameters. It needs getDataSource, so
            // setM2UserInterface must already have run for a non-null client.
            setCurrentSearchParameters( oClient );

            // The date presets are adjusted for the client after the cached dates have been
            // written into the fields.
            DateUtils.setDateRangeSelector( oClient, moDateRangeSelector );

            // The new client is stored before viewItemChanged, whose settings restore falls back
            // to this client's reporting currency.
            moSelectedClient = oClient;
            // Re-runs the view set-up so that saved indexes are applied to the freshly filled
            // lists and the right table is put in view.
            viewItemChanged();
            // The entitlement view table must have been attached by then; the cast and getModel
            // throw otherwise.
            IncomeEntitlementViewTable incomeByAccountTable = (IncomeEntitlementViewTable)getIncomeEntitlementViewTable();
            ((IncomeEntitlementViewTableModel)incomeByAccountTable.getModel()).setClient(moSelectedClient);
            // The account header renderer is turned on for SMA clients; this method does not turn
            // it off for other clients.
            if(oClient != null && oClient.isSmaClient())
                incomeByAccountTable.setUseAccountHeaderRenderer(true);
        }
        catch ( Exception e ) {
            moLogger.error("Exception in setClient...",e);
        }
    }



    /** The user interface instance for this M2Looksee FRAME. */
    private M2UserInterface moM2UserInterface = null;

    /**
     * setter method for user interface
     */
    public void setM2UserInterface( M2UserInterface oM2UserInterface ) {

        // The user interface supplies the data source; setMajorGroupingFilter and
        // setViewGroupingFilter depend on it.
        moM2UserInterface = oM2UserInterface;
        // The grouping combo is filled before the view filter, because selecting a view reads the
        // grouping index.
        setMajorGroupingFilter(); // The data source is now ok!
        // This ends in viewItemChanged. The null checks on the tables there let it run before any
        // table has been attached.
        setViewGroupingFilter();

    }

    /**
     * private method to get the M2DataSource object
     * @return
     */
    private M2DataSource getDataSource() {
        // Throws NullPointerException until setM2UserInterface has been called.
        return moM2UserInterface.getDataSource();
    }


    /**
     * private method to get the value of the Income Grouping field
     * @return
     */
    private int getMajGrouping() {
        // Same value as getCurrentMajorGrouping; both give the selected combo index, or -1 when
        // nothing is selected.
        return cbMajGroup.getSelectedIndex();
    }


    /**
     * private method to get Account object selected
     * @return
     */
    private Account getAccount() {
        // The account combo may hold plain accounts or external-reference wrappers, depending on
        // how AccountUtils filled it.
        Object value = cbAccount.getSelectedItem();
        // A null selection fails both instanceof tests and falls through to the warning branch.
        if (value instanceof Account) {
            return (Account) value;
        } else if (value instanceof AccountExtRefComboRenderer) {
            return ((AccountExtRefComboRenderer) value).getAccount();
        } else {
            // Unknown item types and an empty selection both end here and give null; callers that
            // dereference the result then throw.
            logger.warn("Type of selected item is not supported for the account combo");
            return null;
        }
    }

    /**
     * private method to get Asset object selected
     * @return
     */
    private Asset getAsset() {
        // Cast of the selected item; gives null when nothing is selected.
        return (Asset) cbAsset.getSelectedItem();
    }
    /**
     * private method to get From Date
     * @return
     */
    private Date getFromDate() {

        // Dates come from the range selector, not from the text fields directly. It gives null
        // when a field cannot be parsed, which validateSearchCriteria uses to spot bad input.
        return moDateRangeSelector.getFromDate();
    }
    /**
     * private method to get To Date
     * @return
     */
    private Date getToDate() {
        return moDateRangeSelector.getToDate();
    }
    /**
     * private method to get View selected
     * @return
     */
    public Scheme getScheme() {
        // Gives null while the view combo is empty. Most callers read getName() straight away and
        // so require a selected scheme.
        return (Scheme) cbView.getSelectedItem();
    }


    /**
     * The currently shown table and the tables available for each view.
     */
    private IncomeTable moIncomeTable = null;
    /**
     * Table for the Standard view, used for all four standard groupings.
     */
    private IncomeTable incomeEntitlementViewTable = null;
    /**
     * Table for the Calendar Grid view.
     */
    private IncomeTable incomeEntitlementCalenderTable = null;
    /**
     * Table for the Australian view's asset grouping and its default grouping.
     */
    private IncomeTable moIncomeAnalysisTable = null;
    /**
     * Table for the Australian view's second grouping, which is fetched with grouping id 1 and
     * sorted by date.
     */
    private IncomeTable moIncomeAnalysisByMonthTable = null;

    /**
     * setter method for currently selected scheme table
     * @param oIncomeTable
     */
    public void setIncomeTable(IncomeTable oIncomeTable) {


        // Writes a marker line to standard output naming which of the four known tables is being
        // made current.
        if (oIncomeTable.equals(incomeEntitlementViewTable)) System.out.println("DBG:ENT:INC:VIEW:TABLE");
        else if (oIncomeTable.equals(incomeEntitlementCalenderTable)) System.out.println("DBG:ENT:INC:CAL:TABLE");
        else if (oIncomeTable.equals(moIncomeAnalysisByMonthTable)) System.out.println("DBG:ENT:INC:ANAL:MONTH");
        else if (oIncomeTable.equals(moIncomeAnalysisTable)) System.out.println("DBG:ENT:INC:ANAL:STD");

        // The recorded table is what expand, collapse and print act on.
        moIncomeTable = oIncomeTable;
    }

    /**
     * private method to get current scheme table
     * @return
     */
    private IncomeTable getIncomeTable() {
        // Null until a view change or search has recorded a table.
        return moIncomeTable;
    }
    /**
     * private method to get the entitlement view table
     * @return
     */
    private IncomeTable getIncomeEntitlementViewTable() {
        return incomeEntitlementViewTable;
    }

    /**
     * private method to get the calendar table
     * @return
     */
    private IncomeTable getIncomeEntitlementCalenderTable() {
        return incomeEntitlementCalenderTable;
    }

    /**
     * setter method for the analysis table
     * @param oIncomeAnalysisTable
     */
    public void setIncomeAnalysisTable(IncomeTable oIncomeAnalysisTable) {
        moIncomeAnalysisTable = oIncomeAnalysisTable;
    }

    /**
     * private method to get the analysis table
     * @return
     */
    private IncomeTable getIncomeAnalysisTable() {
        return moIncomeAnalysisTable;
    }

    /**
     * setter method for the analysis by month table
     * @param oIncomeAnalysisMonthTable
     */
    public void setIncomeAnalysisMonthTable(IncomeTable oIncomeAnalysisMonthTable) {
        moIncomeAnalysisByMonthTable = oIncomeAnalysisMonthTable;
    }

    /**
     * private method to get the analysis by month table
     * @return
     */
    private IncomeTable getIncomeAnalysisMonthTable() {
        return moIncomeAnalysisByMonthTable;
    }

    /**
     * setter method for the entitlement view table
     * @param oIncomeMonthTable
     */
    public void setIncomeMonthTable(IncomeTable oIncomeMonthTable) {
        // Despite its name this setter fills the Standard view's table slot.
        incomeEntitlementViewTable = oIncomeMonthTable;
    }

    /**
     * setter method for the calendar table
     * @param oIncomeMonthTable
     */
    public void setIncomeEntitlementCalenderTable(IncomeTable oIncomeMonthTable) {
        incomeEntitlementCalenderTable = oIncomeMonthTable;
    }


    /** Stores the current search parameters for each client. */
    private Hashtable moSearchParametersByClient =
            new Hashtable();

    /**
     * This method manages the search parameters.
     * Each client must remember its search parameter settings.
     * @param oClient
     */
    private void setCurrentSearchParameters(Client oClient) {

        // Nothing is cached for a null client, and moCurrentParameters keeps the previous client's
        // object.
        if (oClient == null) return;

        // The cache is keyed by client UID, so two Client objects with the same UID share one
        // parameters object.
        IncomeSearchParameters oParameters =
                (IncomeSearchParameters) moSearchParametersByClient.get( oClient.getUID() );

        // First visit for this client: the new entry starts on the last-twelve-months preset with
        // the selector's current dates.
        if (oParameters == null){
            oParameters = new IncomeSearchParameters();
            moSearchParametersByClient.put( oClient.getUID(), oParameters );

            // These defaults are written into the same object that was just put in the cache, so
            // they persist for the client.
            oParameters.setDateSelection( moDateRangeSelector.LAST_12_MONTHS );
            oParameters.setFromDate( moDateRangeSelector.getFromDate() );
            oParameters.setToDate( moDateRangeSelector.getToDate() );
        }

        // Builds an "all accounts" list for the client; the account combo itself is filled by
        // setAccountsFilter.
        List oAccounts = new ArrayList();
        oAccounts.add( getDataSource().getAllAccountsOption() );
        oAccounts.addAll( oClient.getAccounts() );

        // Currency and asset lists come from the client, each reselecting the choice remembered
        // for this client.
        setFilter( cbCurrency, oClient.getCurrencies(), oParameters.getCurrency() );
        setFilter( cbAsset, oClient.getAssets()  , oParameters.getAsset() );

        // The preset is restored only when the preset combo has items.
        if ( cbDateSelection.getItemCount() > 0 )
            cbDateSelection.setSelectedItem( oParameters.getDateSelection() );

        /* Format dates.*/
        String sFromDate = moDateRangeSelector.formatDate( oParameters.getFromDate() );
        // The cached dates are formatted by the selector so the fields show them in the same
        // format the selector parses.
        String sToDate   = moDateRangeSelector.formatDate( oParameters.getToDate() );

        edFromDate.setText( sFromDate );
        edToDate.setText( sToDate );

        // The current parameters now point at the cached object, so later writes from
        // getSearchParameters are remembered for this client.
        moCurrentParameters = oParameters;


    }

    /** The current search parameters. */
    private IncomeSearchParameters moCurrentParameters =
            new IncomeSearchParameters();


    /**
     * This method fills the current search parameters from the panel.
     * @return IncomeSearchParameters object
     */
    private IncomeSearchParameters getSearchParameters() {

        // Writes into the shared object, which is also the cache entry for the client, so each
        // search records the client's last selections.
        moCurrentParameters.setClient( moSelectedClient );
        moCurrentParameters.setAccount( getAccount() );
        moCurrentParameters.setMajorGrouping( getMajorGrouping() );
        moCurrentParameters.setAsset( getAsset() );
        moCurrentParameters.setCurrency( getCurrency() );
        moCurrentParameters.setDateSelection( (String)cbDateSelection.getSelectedItem() );
        moCurrentParameters.setFromDate( getFromDate() );
        moCurrentParameters.setToDate( getToDate() );
        // Needs the results panel to be attached; the valuation currency is read from its
        // management panel.
        moCurrentParameters.setValuationCurrency( moEntitlementResultPanel.getIncomeManagementPanelRef().getValuationCurrency() );
        return moCurrentParameters;
    }

    /** The current income analysis parameters. */
    private IncomeAnalysisSearchParameters moCurrentAnalysisParameters =
            new IncomeAnalysisSearchParameters();

    /**
     * This method fills the current analysis search parameters from the panel.
     * @return IncomeAnalysisSearchParameters object
     */
    private IncomeAnalysisSearchParameters getAnalysisSearchParameters() {

        // Fills the analysis parameters that print() passes to IncomeReportMgr.
        moCurrentAnalysisParameters.setClient( moSelectedClient );
        moCurrentAnalysisParameters.setAsset( getAsset() );
        moCurrentAnalysisParameters.setCurrency( getCurrency() );
        moCurrentAnalysisParameters.setFromDate( getFromDate() );
        moCurrentAnalysisParameters.setToDate( getToDate() );
        moCurrentAnalysisParameters.setScheme( getScheme() );
        // The hidden summary checkbox decides whether analysis reports use the summarised format.
        moCurrentAnalysisParameters.setSummaryFormat( ckSummaryFormat.isSelected() );
        return moCurrentAnalysisParameters;
    }

    /**
     *called on search
     *
     */
    void search() {
        // Looks up the translation for the search title; the result is not used here.
        translate("TIT0028");
        // The search runs as a task of the user interface under the name "Income Entitlements
        // Search".
        moM2UserInterface.startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expanding happens after the search so that it applies to the rows just
                    // loaded.
                    performSearchTask();
                    // The radio button is read when the task runs, not when Refresh is pressed.
                    if ( rbExpandAll.isSelected() ){
                        expandAll();
                    }
                } catch (Exception e) {
                    // Errors are logged with their stack trace and shown to the user through
                    // handleMessageLater.
                    moLogger.error( "Exception " + e.getMessage(), e );
                    CRMControl.getCRMFrame().handleMessageLater( "An unexpected error occurred: " + e.getMessage() );
                }
            }}, "Income Entitlements Search"
        );
    }

    /**
     * setter function for scrollable pane
     * @param 	oSP Scroll pane
     */
    public void setScrollPaneRef(JScrollPane oSP) {
        // Every result table is shown by adding it to this pane's viewport. A JViewport holds a
        // single view, so each add replaces the table shown before.
        moScrollPaneRef = oSP;
    }

    /**
     * setter method for search panel reference
     * @param oSP
     */
    public void setSearchPanelRef(IncomeSearchPanel oSP) {
        // The search panel supplies the overlay attach point used when a summary-format table is
        // created.
        moSearchPanel = oSP;
    }

    /**
     * setter method for results panel reference
     * @param oSP
     */
    void setEntitlementsResultsPanelRef(IncomeEntitlementResultsPanel oSP) {
        // Must be set before searching with a selected client, before printing and before
        // parameters are gathered, since all of these read the valuation currency through it.
        moEntitlementResultPanel = oSP;
    }

    /**
     * Source of the valuation currency through getIncomeManagementPanelRef.
     */
    private IncomeEntitlementResultsPanel moEntitlementResultPanel = null;

    /**
     * Returns the results panel reference.
     */
    private IncomeEntitlementResultsPanel getEntitlementsResultsPanel() {
        return moEntitlementResultPanel;
    }

    /**
     * Checked by print() only when no client is held; it decides whether "no data" is shown.
     */
    private IncomeSearchResult moIncomeSearchResult = null;
    /**
     * Last Standard-view results. print() builds the standard report only when this is non-null.
     */
    private IncomeEntitledSearchResults stdSearchResults = null;
    /**
     * Last Australian-view results, also the condition for building the Australian report.
     */
    private IncomeEntitledSearchResults ausSearchResults = null;
    /**
     * Analysis results for the non-expanding table path of print().
     */
    private List moIncomeAnalysisSearchResult = null;
    /**
     * Last calendar results, the condition for building the calendar report.
     */
    private IncomeEntitledCalendarSearchResults calendarSearchResults =null;

    /**
     * This method provides various income search criteria and generates income data on controller
     * @throws Exception
     */
    private void performSearchTask() throws Exception {
        // Writes a marker line to standard output each time a search starts.
        System.out.println("entering performSearchTask ...............");

        // The view is chosen by exact scheme name; any scheme other than these two names goes to
        // the standard branch.
        if( getScheme().getName().equals("Australia Tax and Income")
                && getDataSource() != null && moSelectedClient != null) {
            // Called for its side effect of refreshing moCurrentParameters, which report building
            // reads later.
            getSearchParameters();
            // In the Australian view combo index 1 is sent as grouping id 2 and sorted by asset,
            // index 2 as id 1 sorted by date, and any other index as id 0 with no consolidation.
            switch ( getMajGrouping() ) {
                // Asset grouping on the analysis table.
                case 1:
                {
                    IncomeEntitlementAnalysisTable oIncomeAnalysisAssetTable =
                            (IncomeEntitlementAnalysisTable) getIncomeAnalysisTable();
                    // A missing table or client skips the search entirely, with no message.
                    if ( oIncomeAnalysisAssetTable != null && getDataSource() != null && moSelectedClient != null ) {

                        // The table is emptied before the request, so a failed request leaves it
                        // empty rather than showing old rows.
                        oIncomeAnalysisAssetTable.clear();
                        // Puts this table into the viewport, replacing whatever table was shown.
                        getScrollPaneRef().getViewport().add( oIncomeAnalysisAssetTable );

                        // The results field is replaced even when the reply is empty, so print()
                        // then builds from the empty reply.
                        ausSearchResults = populateEntitlementResult(2);
                        sortResultsForAssetGrouping(ausSearchResults);
                        oIncomeAnalysisAssetTable.setSearchResults(ausSearchResults);

                        setIncomeTable( oIncomeAnalysisAssetTable );
                    }

                    break;
                }
                // Month grouping on the separate analysis-by-month table.
                case 2:
                {
                    IncomeEntitlementAnalysisByMonthTable oIncomeAnalysisMonthTable =
                            (IncomeEntitlementAnalysisByMonthTable) getIncomeAnalysisMonthTable();
                    if (oIncomeAnalysisMonthTable != null && getDataSource() != null && moSelectedClient != null ) {

                        oIncomeAnalysisMonthTable.clear();
                        getScrollPaneRef().getViewport().add( oIncomeAnalysisMonthTable );

                        // The by-month table is fed grouping id 1 results sorted by date.
                        ausSearchResults = populateEntitlementResult(1);
                        sortResultsByDate(ausSearchResults);
                        oIncomeAnalysisMonthTable.setSearchResults(ausSearchResults);
                        setIncomeTable( oIncomeAnalysisMonthTable );
                    }

                    break;
                }
                // Index 0, -1 or anything else takes the no-consolidation path on the same table
                // as the asset grouping.
                default:
                {
                    IncomeEntitlementAnalysisTable oIncomeDefaultTable =
                            (IncomeEntitlementAnalysisTable) getIncomeAnalysisTable();
                    if (oIncomeDefaultTable != null && getDataSource() != null && moSelectedClient != null ) {
                        oIncomeDefaultTable.clear();
                        getScrollPaneRef().getViewport().add( oIncomeDefaultTable );

                        // Grouping id 0 is sent for no consolidation.
                        ausSearchResults = populateEntitlementResult(0);
                        sortResultsByDateNoConsolidation(ausSearchResults);
                        oIncomeDefaultTable.setSearchResults(ausSearchResults);
                        setIncomeTable( oIncomeDefaultTable );
                    }

                    break;
                }
            }
        }
        else if( getScheme().getName().equals("Calendar Grid View") && getDataSource() != null && moSelectedClient != null ) {
            // Calendar view: one table, no grouping and no date range.
            IncomeEntitlementCalendarTable incomeCalendarTable =
                    (IncomeEntitlementCalendarTable) getIncomeEntitlementCalenderTable();
            // Same guard as the other branches; without a table or client nothing happens.
            if (incomeCalendarTable != null && getDataSource() != null && moSelectedClient != null ) {

                incomeCalendarTable.clear();
                getScrollPaneRef().getViewport().add( incomeCalendarTable );
                // The table receives the 1-based month and the selected year index plus 1990,
                // while the request below parses the selected year item.
                incomeCalendarTable.setEndingMonths( cbMonth.getSelectedIndex()+1, cbYear.getSelectedIndex()+1990 );

                // Calendar results are not sorted and raise no empty-result message here.
                calendarSearchResults = populateEntitlementCalendarResult();
                incomeCalendarTable.setSearchResults(calendarSearchResults);
                setIncomeTable( incomeCalendarTable);

            }
        } else {

            // Standard view: refreshes the shared parameters before the request.
            getSearchParameters();
            // Standard mapping from combo index to grouping id: 1 becomes id 3 sorted by account,
            // 2 becomes id 2 sorted by asset, 3 becomes id 1 sorted by date, and anything else
            // becomes id 0.
            switch ( getMajGrouping() ) {
                // Account grouping.
                case 1:
                {
                    IncomeEntitlementViewTable incomeByAccountTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (incomeByAccountTable != null && getDataSource() != null && moSelectedClient != null ) {

                        incomeByAccountTable.clear();
                        getScrollPaneRef().getViewport().add( incomeByAccountTable );

                        // Grouping id 3 asks for account-grouped results.
                        stdSearchResults = populateEntitlementResult(3);
                        sortResultsForAccountGrouping(stdSearchResults);
                        incomeByAccountTable.setSearchResults(stdSearchResults);
                        setIncomeTable( incomeByAccountTable );
                    }

                    break;
                }
                // Asset grouping; all four standard groupings use the same table.
                case 2:
                {
                    IncomeEntitlementViewTable oIncomeByAssetTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (oIncomeByAssetTable != null && getDataSource() != null && moSelectedClient != null ) {

                        oIncomeByAssetTable.clear();
                        getScrollPaneRef().getViewport().add( oIncomeByAssetTable );

                        // Grouping id 2 asks for asset-grouped results.
                        stdSearchResults = populateEntitlementResult(2);
                        sortResultsForAssetGrouping(stdSearchResults);
                        oIncomeByAssetTable.setSearchResults(stdSearchResults);
                        setIncomeTable( oIncomeByAssetTable );
                    }

                    break;
                }
                // Month grouping.
                case 3:
                {
                    IncomeEntitlementViewTable incomeByMonthTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (incomeByMonthTable != null && getDataSource() != null && moSelectedClient != null ) {

                        incomeByMonthTable.clear();
                        getScrollPaneRef().getViewport().add( incomeByMonthTable );

                        // Grouping id 1 asks for month-grouped results.
                        stdSearchResults = populateEntitlementResult(1);
                        sortResultsByDate(stdSearchResults);
                        // This is the only call that passes a second argument, 3, to
                        // setSearchResults.
                        incomeByMonthTable.setSearchResults( stdSearchResults, 3 );
                        setIncomeTable( incomeByMonthTable);
                    }

                    break;
                }
                // Fallback grouping, index 0 or any unmatched index.
                default:
                {
                    IncomeEntitlementViewTable oIncomeByNoConsolidationTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (oIncomeByNoConsolidationTable != null && getDataSource() != null && moSelectedClient != null ) {
                        oIncomeByNoConsolidationTable.clear();
                        getScrollPaneRef().getViewport().add( oIncomeByNoConsolidationTable);

                        // Grouping id 0 asks for results with no consolidation.
                        stdSearchResults = populateEntitlementResult(0);
                        sortResultsByDateNoConsolidation(stdSearchResults);
                        oIncomeByNoConsolidationTable.setSearchResults(stdSearchResults);
                        setIncomeTable( oIncomeByNoConsolidationTable);
                    }

                    break;
                }
            }
        }

    }

    /**
     * Sorts in place through the shared sorter when there is at least one result row; a null or
     * empty array only shows the no-results message. The results object itself must be non-null.
     */
    private void sortResultsForAssetGrouping(IncomeEntitledSearchResults results ) {
        // A null array and a zero-length array are handled the same way.
        if( results.getResults() != null && results.getResults().length > 0 ) {
            IncomeEntitledResultsSorter.getInstance().sortResultByAssetGrouping(results);
        } else {
            showMessage( NO_INCOME_RESULTS );
        }
    }

    /**
     * Account-grouping counterpart with the same empty-result rule.
     */
    private void sortResultsForAccountGrouping(IncomeEntitledSearchResults results ) {
        if( results.getResults() != null && results.getResults().length > 0 ) {
            IncomeEntitledResultsSorter.getInstance().sortResultByAccountGrouping( results );
        } else {
            showMessage( NO_INCOME_RESULTS );
        }
    }

    /**
     * Date-order sort, used for month grouping in both the standard and the Australian views.
     */
    private void sortResultsByDate(IncomeEntitledSearchResults results) {
        if( results.getResults() != null && results.getResults().length > 0 ) {
            // The sorter is called with a second argument of 0.
            IncomeEntitledResultsSorter.getInstance().sortResultByMonthGrouping(results,0);
        } else {
            showMessage( NO_INCOME_RESULTS );
        }
    }


    /**
     * Sort used for the no-consolidation grouping in both views.
     */
    private void sortResultsByDateNoConsolidation(IncomeEntitledSearchResults results) {
        if( results.getResults() != null && results.getResults().length > 0 ) {
            IncomeEntitledResultsSorter.getInstance().sortResultByNoGrouping(results);
        } else {
            showMessage( NO_INCOME_RESULTS );
        }
    }


    /**
     * This method validates the search criteria.
     * @return boolean true if validated
     */
    private boolean validateSearchCriteria() {

        // The check asks the global control whether a client is selected, not the local
        // moSelectedClient.
        if (  !CRMControl.isClientSelected() ) {
            moM2UserInterface.handleMessage( msSelectClient );
            return false;
        }

        // Null dates mean either an empty field or text the selector could not parse; the next two
        // checks tell these apart.
        Date oFromDate = getFromDate();
        Date oToDate   = getToDate();


        // A null date with non-empty text means the text is not a valid date. The message quotes
        // the text followed by the translated reason. An empty field passes and leaves that end of
        // the range open.
        if ( oFromDate == null && edFromDate.getText().length() > 0  ) {
            showMessage("'" + edFromDate.getText() + "' " +
                    translate("LAB0733"));
            return false;
        }

        // Same rule for the to date.
        if ( oToDate == null && edToDate.getText().length() > 0  ) {
            showMessage("'" + edToDate.getText() + "' " +
                    translate("LAB0734"));
            return false;
        }

        // Order is compared only when both ends are present.
        if (oFromDate != null && oToDate != null ){
            // Date.after is strict, so equal from and to dates pass and give a single-day range.
            if ( oFromDate.after( oToDate ) ) {
                showMessage( translate( "LAB0735" ) ); // From Date is after To Date.
                return false;
            }
        }

        return true;
    }

    // ACTION METHODS.

    /**
     * This method runs a search with the current search parameters.
     * @param e ActionEvent object
     */
    void pbGo_actionPerformed(ActionEvent e) {

        // Invalid criteria show their own message and stop here before any search task starts.
        if ( validateSearchCriteria() == false )
            return;

        // Both branches start the search; the translation lookup when a progress dialog is set has
        // no effect on the search.
        if (  moProgressBarDialog == null)
            search();
        else {
            translate("TIT0028");
            search();
        }
    }

    /**
     * showMessage.
     * @param oParent
     * @param sMessage
     */
    private void showMessage( Component oParent, String sMessage ) {
        // Modal message box centred on the given parent.
        JOptionPane.showMessageDialog( oParent, sMessage );
    }

    /**
     * showMessage.
     * @param sMessage
     */
    private void showMessage( String sMessage ) {
        // Sends the message to the main frame's message handler.
        CRMControl.getCRMFrame().handleMessage( sMessage );
    }

    /** Progress bar dialog. */
    private Object moProgressBarDialog = null;

    /**
     * This is optional.
     * @return ProgressBarDialog object
     */
    public ProgressBarDialog getProgressBarDialog() {
        // The field is declared as Object, so this cast returns null when nothing was set.
        return (ProgressBarDialog) moProgressBarDialog;
    }

    /**
     * This method allows the progress bar dialog to be set.
     * @param oProgressBarDialog the progress bar dialog
     */
    public void setProgressBarDialog( ProgressBarDialog oProgressBarDialog ) {
        // Stored for pbGo_actionPerformed to test.
        moProgressBarDialog = oProgressBarDialog;
    }

    /**
     * private method to translate String to configured language
     * @param sIdentifier identifier
     * @return translated string
     */
    private String translate( String sIdentifier ) {
        // Every label and message goes through the shared Translator with identifier keys.
        return Translator.translate( sIdentifier );
    }

    /**
     * This method provides internationalisation of all of the GUI components on this panel.
     * Method is additional to the constructor.
     */
    private void internationalize() {

        // Identifier keys map to the labels noted at the end of each line; the Translator supplies
        // the text for the current language.
        laAsset.setText      ( translate( "LAB0023" )  );// Asset
        laView.setText       ( translate( "LAB0385" )  );// View
        laGroup.setText      ( translate( "LAB0106" )  );// Group
        laCurrency.setText   ( translate( "LAB0067" )  );// Currency
        laAccount.setText    ( translate( "LAB0002" )  );// Account
        laDateSelection.setText( translate( "LAB0600" ) );// Dates
        laMonthView.setText    ( translate( "LAB1642" ) );// Month View
        laEnding.setText     ( translate( "LAB1643" )  );// Ending
        laFrom.setText       ( translate( "LAB0097" )  );// From
        laTo.setText         ( translate( "LAB0222" )  );// To

        pbGo.setText  ( translate( "LAB0599" ) ); // Refresh
        pbHideControlPanel.setText  ( translate( "LAB0565" ) ); // Hide

        rbExpandAll.setText    ( translate( "LAB1534" ) ); // Expand all groups
        rbCollapseAll.setText  ( translate( "LAB1535" ) ); // Collapse all groups

        // Messages are kept in fields so later dialogs use the language current when they appear.
        msNoDataToPrint        = translate( "LAB1042" ); // No data to print.
        msSelectClient         = translate( "LAB0551" ); // Please select a client.

        // Applied again on each language change, since translated button text can differ in
        // length.
        GUIManager.normalizeComponents(new JComponent[]{pbGo, pbHideControlPanel});
    }

    /**
     * getter method HideControlPanel button
     * @return
     */
    public JButton getHideButton() {
        // Exposes the Hide button; its own action handler here does nothing.
        return pbHideControlPanel;
    }

    /**
     * event method for HideControlPanel button, does nothing
     * @param e Action event
     */
    void pbHideControlPanel_actionPerformed( ActionEvent e ) {
    }

    /**
     * method to set grid language
     * @param sLanguageCode code
     */
    public void languageSet( String sLanguageCode ) {
        // Re-applies every translated label and message whenever the language changes.
        internationalize();
    }

    /** The date picker dialog. */
    private Object moPicker = null;

    /**
     * private method to get date picker ui component
     * @return DatePickerGUI
     */
    private DatePickerGUI getDatePickerGUI() {
        // The picker is built on first use, once the panel sits in a window that can act as its
        // owner.
        if ( moPicker == null )
            moPicker = new DatePickerGUI( getTopLevelParentFrame() );
        return (DatePickerGUI) moPicker;
    }

    /** The top level parent frame. */
    private Object moTopLevelParentFrame = null;

    /**
     * private method to get top level frame component
     * @return Frame
     */
    private Frame getTopLevelParentFrame() {
        // Cached after the first non-null lookup. While the panel has no top-level ancestor the
        // value stays null and the lookup is repeated. The ancestor must be a Frame, or the cast
        // throws.
        if ( moTopLevelParentFrame == null )
            moTopLevelParentFrame = (Frame) getTopLevelAncestor();
        return (Frame) moTopLevelParentFrame;
    }

    /**
     * show date picker
     * @param oDateButton date button
     * @param oDateField date text field
     */
    private void showDatePicker( JButton oDateButton, DateTextField oDateField ) {
        // The dialog is positioned next to the button that opened it.
        getDatePickerGUI().setLocationRelativeTo( oDateButton );
        // The field's current date, if it parses, becomes the picker's starting date.
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate( oDate );
        // A null date, as from a cancelled pick, leaves the field text as it was.
        if ( oDate != null ) {
            oDateField.setText( M2Formatter.formatDate( oDate ) );
        }
        // Focus goes back to the parent first, and to the field afterwards if the picker was
        // cancelled.
        getParent().requestFocusInWindow();
        // After a cancel the user lands back in the date field to type a date instead.
        if( getDatePickerGUI().cancelled() )
            oDateField.requestFocusInWindow();
    }

    /**
     * Method is invoked from the GUI in case of pressing pbFromDate
     * @param e
     */
    void pbFromDate_actionPerformed(ActionEvent e) {
        // The cast needs edFromDate to be a DateTextField, which is how it was built.
        showDatePicker( pbFromDate, (DateTextField) edFromDate );
    }

    /**
     * Method is invoked from the GUI in case of pressing pbToDate
     * @param e
     */
    void pbToDate_actionPerformed(ActionEvent e) {
        // Same for the to date.
        showDatePicker( pbToDate, (DateTextField) edToDate );
    }

    /**
     * This method is triggered when the view selection is changed, e.g, across Standard/Calendar/AU
     * @param e ItemEvent
     */
    public void cbView_itemStateChanged( ItemEvent e ) {

        // A JComboBox fires a DESELECTED event and a SELECTED event on each change, so filtering
        // to SELECTED runs the view set-up once per change.
        if (	(e.getSource() == cbView) &&
                (e.getStateChange() == ItemEvent.SELECTED) )
            viewItemChanged();
    }

    /**
     * method to configure GUI for Calender View
     */
    private void setGUIToCalenderView() {

        // The group combo stays visible in the calendar view but is disabled.
        laGroup.setVisible(true);

        cbMajGroup.setVisible(true);
        // Disabled and forced to the first entry, because the calendar request has no grouping.
        cbMajGroup.setEnabled(false);
        // The first grouping entry is forced on; restoreControlPanelSettings can then apply the
        // calendar view's saved index.
        cbMajGroup.setSelectedIndex(0);

        // The calendar request sends no asset, so the asset combo is disabled and reset.
        cbAsset.setEnabled(false);
        // A JComboBox rejects index 0 when it has no items, so an empty list is cleared with -1
        // instead.
        if(cbAsset.getItemCount() > 0){
            cbAsset.setSelectedIndex(0);
        }
        else
            cbAsset.setSelectedIndex(-1);

        // Expand and collapse are hidden in the calendar view.
        rbExpandAll.setVisible(false);
        rbCollapseAll.setVisible(false);

        // The date preset and the From/To fields give way to the month view label and the
        // month/year combos placed at the same bounds.
        laDateSelection.setVisible(false);
        cbDateSelection.setVisible(false);
        laMonthView.setVisible(true);

        // From controls hidden; laEnding, cbMonth and cbYear take their place.
        laFrom.setVisible(false);
        pbFromDate.setVisible(false);
        edFromDate.setVisible(false);

        laTo.setVisible(false);
        pbToDate.setVisible(false);
        edToDate.setVisible(false);

        // Ending month and year become the only date inputs in this view.
        laEnding.setVisible(true);
        cbMonth.setVisible(true);
        cbYear.setVisible(true);
    }

    /**
     * method to configure GUI for Standard View
     */
    private void setGUIFromCalenderView(){
        // Reverses setGUIToCalenderView for the Standard and Australian views. It does not touch
        // laGroup or reset the group selection.
        cbMajGroup.setEnabled(true);
        cbAsset.setEnabled(true);

        // Expand and collapse are shown again for grouped tables.
        rbExpandAll.setVisible(true);
        rbCollapseAll.setVisible(true);

        laDateSelection.setVisible(true);
        cbDateSelection.setVisible(true);
        laMonthView.setVisible(false);

        laFrom.setVisible(true);
        pbFromDate.setVisible(true);
        edFromDate.setVisible(true);

        laTo.setVisible(true);
        pbToDate.setVisible(true);
        edToDate.setVisible(true);

        laEnding.setVisible(false);
        cbMonth.setVisible(false);
        cbYear.setVisible(false);
    }



    /**
     *
     * @return true if current view is Standard View
     */
    public boolean isStandardView(){
        // Exact name match; a null scheme throws.
        return "Standard View".equals(getScheme().getName());
    }


    /**
     * Snapshot of one view's control selections, stored as combo indexes plus the valuation
     * currency and the date text. The Standard, Australian and Calendar views each keep their own
     * snapshot.
     */
    private class ControlPanelSettings {

        /**
         * -1 means no saved selection; setComboIndex ignores it and leaves the combo as it is.
         */
        private int asset = -1;
        private int account = -1;
        private int ccy = -1;
        private Currency valCcy = null;
        /**
         * The date preset starts at index 4 and is applied only when the preset combo has more
         * than four items.
         */
        private int date = 4;
        /**
         * Date text starts empty and is written back only when no results panel is attached.
         */
        private String fromDate = "";
        private String toDate = "";
        private int group = 0;
        /**
         * Month and year indexes start at -1, so a first visit to a view keeps the combos' current
         * values.
         */
        private int month = -1;
        private int year = -1;


        /**
         * Field defaults above give the first-visit state.
         */
        public ControlPanelSettings() {
        }
    }	// End ControlPanelSettings



    /**
     * Changes of grouping are ignored here; a new grouping takes effect at the next view change or
     * search.
     */
    public void cbMajGroup_itemStateChanged(ItemEvent e) {
    }



    // Storage spaces for each of the control panel states.

    private ControlPanelSettings auControlPanelSettings  = new ControlPanelSettings();
    /**
     * Snapshot for the Standard view.
     */
    private ControlPanelSettings stdControlPanelSettings = new ControlPanelSettings();
    /**
     * Snapshot for the Calendar Grid view.
     */
    private ControlPanelSettings calControlPanelSettings = new ControlPanelSettings();



    /**
     * Saves indexes rather than items. A later restore, possibly after the lists were refilled for
     * another client, selects whatever item sits at each saved position.
     */
    private void storeControlPanelSettings(ControlPanelSettings settings) {
        // -1 is saved for any combo with no selection.
        settings.asset = cbAsset.getSelectedIndex();
        settings.account = cbAccount.getSelectedIndex();
        settings.ccy = cbCurrency.getSelectedIndex();
        settings.date = cbDateSelection.getSelectedIndex();
        settings.group = cbMajGroup.getSelectedIndex();
        settings.month = cbMonth.getSelectedIndex();
        settings.year = cbYear.getSelectedIndex();

        // Without a results panel the saved valuation currency is left as it was.
        if ( moEntitlementResultPanel != null ) {
            settings.valCcy = moEntitlementResultPanel.getIncomeManagementPanelRef().getValuationCurrency();
        }

        // The raw field text is saved, including text that does not parse as a date.
        settings.fromDate = edFromDate.getText();
        settings.toDate = edToDate.getText();
    }	// End storeControlPanelSettings()






    /**
     * Selects the given index if it is within the combo's range.
     * @param comboBox
     * @param index
     */
    private void setComboIndex(JComboBox comboBox, int index){
        // Out-of-range indexes are skipped, so -1 or a saved 5 on a list that now has 3 items
        // leaves the combo unchanged instead of throwing.
        if( index > -1 && index < comboBox.getItemCount() ){
            comboBox.setSelectedIndex(index);
        }
    }

    /**
     *
     * @param settings
     */
    private void restoreControlPanelSettings(ControlPanelSettings settings) {
        // Restores in the same order the fields were saved; each index goes through the range
        // check.
        setComboIndex(cbAsset, settings.asset);
        setComboIndex(cbAccount, settings.account);
        setComboIndex(cbCurrency, settings.ccy);
        setComboIndex(cbDateSelection, settings.date);
        setComboIndex(cbMajGroup, settings.group);
        setComboIndex(cbMonth, settings.month);
        setComboIndex(cbYear, settings.year);

        // With a results panel the valuation currency is restored and the date fields are left
        // alone; without one only the date text is restored.
        if ( moEntitlementResultPanel != null) {
            // The saved currency wins. A view never saved, whose valCcy is still null, falls back
            // to the client's reporting currency.
            if ( settings.valCcy != null )
                moEntitlementResultPanel.getIncomeManagementPanelRef().setValuationCurrency( settings.valCcy );
            else if ( moSelectedClient != null ) {
                // With no saved currency and no client, the valuation currency is left as it is.
                moEntitlementResultPanel.getIncomeManagementPanelRef().setValuationCurrency( moSelectedClient.getReportingCurrency() );
            }
        } else {
            // Writes back the text saved for this view, which is empty on a first visit.
            edFromDate.setText( settings.fromDate );
            edToDate.setText( settings.toDate );
        }
    }	// End restoreControlPanelSettings()



    /**
     * Rebuilds the panel for the selected scheme in a fixed order: save the settings of the view
     * being left, record the new view, refill the group combo, show or hide controls, restore the
     * new view's settings, then put the matching table in the viewport. Saving must come before
     * the refill because refilling clears the group selection, and restoring must come after so
     * that the saved index applies to the new list.
     */
    private void viewItemChanged() {

        // On the first call the previous view is taken to be the current one, so nothing is saved.
        if ( prevScheme == null )
            prevScheme = getScheme();

        // Names are compared exactly. Any scheme that is neither "Standard View" nor "Calendar
        // Grid View" takes the Australian branch.
        if(getScheme().getName().equals("Standard View")) {
            // When the previous view is the same as the current one, no snapshot is written.
            if ( prevScheme.getName().equals("Calendar Grid View") )
                storeControlPanelSettings(calControlPanelSettings);
            else if ( prevScheme.getName().equals("Australia Tax and Income") )
                storeControlPanelSettings(auControlPanelSettings);
            // Recorded before the filters run, so a nested change sees the new view as current.
            prevScheme = getScheme();

            // The standard filter includes "by Account", unlike the Australian one.
            setMajorGroupingFilter();
            // Shows the range controls and hides the calendar ones.
            setGUIFromCalenderView();
            // Restoring here may set the group index that the switch below reads.
            restoreControlPanelSettings(stdControlPanelSettings);

            // Only the table is swapped here; no search runs, so it shows whatever it last held
            // until Refresh is pressed.
            switch ( getMajGrouping() ) {
                case 1:
                {
                    IncomeEntitlementViewTable oIncomeByAccountTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (oIncomeByAccountTable != null && getDataSource() != null ) {
                        // Only the Standard table is used, whatever the grouping; the checks let
                        // this run before tables are attached.
                        getScrollPaneRef().getViewport().add(oIncomeByAccountTable);
                        setIncomeTable(oIncomeByAccountTable);
                    }
                    break;
                }
                case 2:
                {
                    IncomeEntitlementViewTable oIncomeByAssetTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (oIncomeByAssetTable != null && getDataSource() != null ) {
                        getScrollPaneRef().getViewport().add(oIncomeByAssetTable);
                        setIncomeTable(oIncomeByAssetTable);
                    }
                    break;
                }
                case 3:
                {
                    IncomeEntitlementViewTable oIncomeByMonthTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (oIncomeByMonthTable != null && getDataSource() != null ) {
                        getScrollPaneRef().getViewport().add(oIncomeByMonthTable);
                        setIncomeTable(oIncomeByMonthTable);
                    }
                    break;
                }
                default:
                {
                    IncomeEntitlementViewTable oIncomeByNoConsolidationTable = (IncomeEntitlementViewTable) getIncomeEntitlementViewTable();
                    if (oIncomeByNoConsolidationTable != null && getDataSource() != null ) {
                        getScrollPaneRef().getViewport().add(oIncomeByNoConsolidationTable);
                        setIncomeTable(oIncomeByNoConsolidationTable);
                    }
                    break;
                }
            }

        } else if (getScheme().getName().equals("Calendar Grid View")){

            // Leaving Standard or Australian for the calendar saves that view's snapshot.
            if (prevScheme.getName().equals("Standard View"))
                storeControlPanelSettings(stdControlPanelSettings);
            else if ( prevScheme.getName().equals("Australia Tax and Income") )
                storeControlPanelSettings(auControlPanelSettings);
            prevScheme = getScheme();

            // The group combo is refilled even though the calendar view disables it, so it holds
            // entries to show.
            setMajorGroupingFilter();
            // The calendar layout forces group index 0 and resets the asset before the calendar
            // snapshot is restored.
            setGUIToCalenderView();
            // The calendar snapshot restores month and year, plus any other saved indexes.
            restoreControlPanelSettings(calControlPanelSettings);

            // The calendar table is put in view only when attached and when the data source is
            // available.
            IncomeEntitlementCalendarTable oIncomeCalenderTable = (IncomeEntitlementCalendarTable) getIncomeEntitlementCalenderTable();
            if (oIncomeCalenderTable != null && getDataSource() != null ) {
                getScrollPaneRef().getViewport().add(oIncomeCalenderTable);
                setIncomeTable( oIncomeCalenderTable);
            }

        } else {

            // Australian branch, also reached for any unrecognised scheme name.
            if (prevScheme.getName().equals("Standard View"))
                storeControlPanelSettings(stdControlPanelSettings);
            else if (prevScheme.getName().equals("Calendar Grid View"))
                storeControlPanelSettings(calControlPanelSettings);
            prevScheme = getScheme();

            // The Australian filter leaves out "by Account", so the saved Australian index refers
            // to this shorter list.
            setMajorGroupingFilterForAuView();
            setGUIFromCalenderView();
            // Restoring follows the layout change, as in the other branches.
            restoreControlPanelSettings(auControlPanelSettings);

            // Same index-to-table mapping as the Australian search: 2 uses the by-month analysis
            // table, anything else uses the analysis table.
            switch ( getMajGrouping() ) {
                // Asset grouping on the analysis table.
                case 1:
                {
                    IncomeEntitlementAnalysisTable oIncomeByAssetTable =
                            (IncomeEntitlementAnalysisTable) getIncomeAnalysisTable();
                    if (oIncomeByAssetTable != null && getDataSource() != null ) {
                        getScrollPaneRef().getViewport().add(oIncomeByAssetTable);
                        setIncomeTable( oIncomeByAssetTable );
                    }

                    break;
                }
                // Month grouping on the separate by-month table.
                case 2:
                {
                    IncomeEntitlementAnalysisByMonthTable oIncomeByMonthTable =
                            (IncomeEntitlementAnalysisByMonthTable) getIncomeAnalysisMonthTable();
                    if (oIncomeByMonthTable != null && getDataSource() != null ) {
                        getScrollPaneRef().getViewport().add(oIncomeByMonthTable);
                        setIncomeTable(oIncomeByMonthTable);
                    }

                    break;
                }
                default:
                {
                    IncomeEntitlementAnalysisTable oIncomeByNoConsolidationTable = (IncomeEntitlementAnalysisTable) getIncomeAnalysisTable();
                    if (oIncomeByNoConsolidationTable != null && getDataSource() != null ) {
                        getScrollPaneRef().getViewport().add(oIncomeByNoConsolidationTable);
                        setIncomeTable( oIncomeByNoConsolidationTable );
                    }

                    break;
                }
            }
        }
    }


    /**
     * summary format check box control
     * @param e
     */
    public void ckSummaryFormat_itemStateChanged( ItemEvent e ) {

        // The summary and short-holdings checkboxes share this handler, and only the summary
        // checkbox gets through this check. It acts on every state change, checked or unchecked.
        if ( e.getSource() == ckSummaryFormat ) {

            // Needs the search panel reference; the overlay point comes from its management panel.
            JComponent attachPoint = moSearchPanel.getIncomeManagementPanelRef().getOverlayAttachPoint();
            // A new table is created each time rather than reusing the attached one.
            IncomeEntitlementAnalysisTable oIncomeAnalysisTable = new IncomeEntitlementAnalysisTable( attachPoint );
            getScrollPaneRef().getViewport().add(
                    oIncomeAnalysisTable );
            // The new table replaces the analysis table used by later Australian searches, but
            // moIncomeTable still refers to the previous table until the next view change or
            // search.
            setIncomeAnalysisTable( oIncomeAnalysisTable );

        }
    }


    /**
     * Needs a current table; throws if none has been recorded.
     */
    private void expandAll() {
        getIncomeTable().expandAll();
    }

    /**
     * Same requirement as expandAll.
     */
    private void collapseAll() {
        getIncomeTable().collapseAll();
    }

    /**
     * print
     * @throws Exception
     */
    public void print() throws Exception {

        // Like validateSearchCriteria, this checks the global selection state.
        if (  CRMControl.isClientSelected() == false ) {
            showMessage( msSelectClient );
            return;
        }

        // The table shown last decides which kind of report is built.
        IncomeTable currentTable = getIncomeTable();

        // Expanding tables build entitlement reports through the reports controller; any other
        // table goes to IncomeReportMgr with the analysis parameters.
        if ( currentTable instanceof RowBeanExpandingTable ) {

            // moCurrentParameters is created with the panel and so is not null here; the client
            // test is the one that matters.
            if (moSelectedClient!=null && moCurrentParameters!=null){

                boolean bHasData = false;
                Currency moValuationCurrency = moEntitlementResultPanel.getIncomeManagementPanelRef().getValuationCurrency();

                // Table identity picks the report: the Standard table gives the standard report,
                // the calendar table the calendar report, any other table the Australian report.
                if (currentTable.equals(incomeEntitlementViewTable)){

                    // No report is built and no message is shown when no standard search has run.
                    if(stdSearchResults != null){
                        typeIncomeReport="standard";
                        buildIncomeEntitlementReports();
                    }

                }else if (currentTable.equals(incomeEntitlementCalenderTable)){

                    // Same rule for calendar results.
                    if(calendarSearchResults!=null){
                        typeIncomeReport="calendar";
                        buildIncomeEntitlementReports();
                    }
                }else{

                    // Same rule for Australian results.
                    if(ausSearchResults != null){
                        typeIncomeReport="australian";
                        buildIncomeEntitlementReports();
                    }
                }

            } else {
                // When no client is held, the no-data message depends only on moIncomeSearchResult
                // being null.
                if ( moIncomeSearchResult == null )
                    showMessage( msNoDataToPrint );
            }
        } else {

            // Writes a marker line to standard output on the non-expanding table path.
            System.out.println("DBG:!ROWEXPANDINGTABLE");
            // The analysis report needs a client, parameters and analysis results.
            if( moSelectedClient != null && moCurrentAnalysisParameters != null && moIncomeAnalysisSearchResult != null ) {
                // IncomeReportMgr reports whether there was anything to print; false shows the
                // no-data message.
                boolean bHasData = IncomeReportMgr.generate( moCurrentAnalysisParameters,moIncomeAnalysisSearchResult );
                if ( bHasData == false )
                    showMessage( msNoDataToPrint );
            } else {
                // Without a client, the no-data message appears only when there are no analysis
                // results.
                if ( moIncomeAnalysisSearchResult == null )
                    showMessage( msNoDataToPrint );
            }
        }

        return;
    }

    /**
     * Runs the report set-up as a user interface task. The three checks are independent, and
     * typeIncomeReport is read when the task runs, not when it is started.
     */
    private void buildIncomeEntitlementReports() {

        // Uses the user interface obtained from CRMControl rather than moM2UserInterface.
        CRMControl.getM2UserInterface().startTask( new Runnable(){

            @Override
            public void run() {

                try{

                    // Exactly one branch runs for the values print() sets; any other value builds
                    // nothing.
                    if( typeIncomeReport.equals("standard") ) {
                        initIncomeEntitlementStandardReport();
                    }
                    if( typeIncomeReport.equals("australian") ) {
                        initIncomeEntitlementAustralianReport();
                    }
                    if( typeIncomeReport.equals("calendar") ) {
                        initIncomeEntitlementCalendarReport();
                    }
                }catch(Exception e){
                    logger.error("Building report failed.",e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                }
            }
        }, "Income Entitlements Report");

    }

    /**
     * Builds the standard entitlement report: common config items, the initialiser class name and
     * the account column flag, then a content provider and the layout dialog.
     */
    private void initIncomeEntitlementStandardReport(){
        // Config items are taken from the controls as they are now, which may differ from the last
        // search.
        ReportTypeBean reportTypeBean = getUpdatedReportConfigItems();

        // The report initialiser is named by fully qualified class name; the reports controller
        // uses it to build the report.
        reportTypeBean.setJavaReportClassName("com.ralbera.reports.initialiser.IncomeEntitlementsStdReportInit");
        // Standard and Australian reports set showAccount; the calendar report does not.
        reportTypeBean.setConfigItem("showAccount", true);

        // The final true is passed to the controller along with the base parameters and the report
        // type.
        M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), reportTypeBean, true);

        // A null provider means no dialog opens and nothing is shown to the user.
        if (reportContentProvider!= null){
            // File names add the client ID after a hyphen, so a provider name "X" and client ID
            // "42" give "X-42".
            String reportFileName = reportContentProvider.getReportFilename() + "-" + moSelectedClient.getClientID();
            ReportsController.instance().initReportLayoutDialog(moSelectedClient, reportFileName, reportContentProvider,"Income Entitlements");

            ReportsController.instance().showReportLayoutDialog();
        }
    }

    /**
     * Australian counterpart: same steps with a different initialiser class and dialog title.
     */
    private void initIncomeEntitlementAustralianReport(){
        ReportTypeBean reportTypeBean = getUpdatedReportConfigItems();

        reportTypeBean.setJavaReportClassName("com.ralbera.reports.initialiser.IncomeEntitlementsAusReportInit");
        reportTypeBean.setConfigItem("showAccount", true);

        M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), reportTypeBean, true);

        if (reportContentProvider!= null){
            String reportFileName = reportContentProvider.getReportFilename() + "-" + moSelectedClient.getClientID();
            ReportsController.instance().initReportLayoutDialog(moSelectedClient, reportFileName, reportContentProvider,"Income Entitlements - AU Tax and Income");

            ReportsController.instance().showReportLayoutDialog();
        }

    }

    /**
     * Calendar counterpart; it has no showAccount item, and its config still carries the month
     * index and year text.
     */
    private void initIncomeEntitlementCalendarReport(){
        ReportTypeBean reportTypeBean = getUpdatedReportConfigItems();

        // Initialiser class for the calendar report.
        reportTypeBean.setJavaReportClassName("com.ralbera.reports.initialiser.IncomeEntitlementsCalReportInit");

        // Same base parameters, so the calendar report also receives the range dates cached for
        // the client.
        M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), reportTypeBean, true);

        if (reportContentProvider!= null){
            String reportFileName = reportContentProvider.getReportFilename() + "-" + moSelectedClient.getClientID();
            ReportsController.instance().initReportLayoutDialog(moSelectedClient, reportFileName, reportContentProvider,"Income Entitlements  - Calendar");

            ReportsController.instance().showReportLayoutDialog();
        }
    }

    /**
     * Dates come from the parameters last written by getSearchParameters, or from the client's
     * cached defaults; the valuation currency is read live from the management panel.
     */
    private ReportsBaseParameters getBaseReportParams(){
        ReportsBaseParameters params = new ReportsBaseParameters();
        // Needs the results panel to be attached.
        params.setValuationCurrency(moEntitlementResultPanel.getIncomeManagementPanelRef().getValuationCurrency());
        // The calendar view does not refresh these dates when it searches, so they can date from
        // an earlier standard or Australian search.
        params.setFromDate(moCurrentParameters.getFromDate());
        params.setToDate(moCurrentParameters.getToDate());
        params.setClient(moSelectedClient);

        return params;
    }

    /**
     * Packs the current selections into string key/value items for the report. Account, asset,
     * currency and grouping must all be selected, otherwise getUID or getName throws.
     */
    private ReportTypeBean getUpdatedReportConfigItems(){
        ReportTypeBean reportTypeBean= new ReportTypeBean();

        // Every value is converted to a string; booleans and indexes are concatenated with an
        // empty string.
        List<ReportConfigItemBean> configItems = new ArrayList<>();

        // Key spelling is mixed ("accountUID", "assetUid") and must match what the report
        // initialisers read.
        configItems.add(new ReportConfigItemBean("accountUID",getAccount().getUID()));
        configItems.add(new ReportConfigItemBean("assetUid",getAsset().getUID()));
        configItems.add(new ReportConfigItemBean("currencyUid",getCurrency().getUID()));
        configItems.add(new ReportConfigItemBean("majorGrouping",getMajorGrouping().getUID()));
        configItems.add(new ReportConfigItemBean("dateSelectorText",moCurrentParameters.getDateSelection()));

        configItems.add(new ReportConfigItemBean("incomeViewText",getScheme().getName()));
        configItems.add(new ReportConfigItemBean("incomeGroupingText",getMajorGrouping().getName()));
        // The combo index is sent as well as the grouping's UID and name; in the Australian view
        // the index refers to the list without "by Account".
        configItems.add(new ReportConfigItemBean("incomeGroupingIndex",cbMajGroup.getSelectedIndex()+""));

        configItems.add(new ReportConfigItemBean("includeShortHoldings",ckShortPositions.isSelected()+""));

        // The month goes as a 0-based index here, whereas the calendar request sends index plus
        // one.
        configItems.add(new ReportConfigItemBean("monthIncome",cbMonth.getSelectedIndex()+""));
        // The year goes as the selected item's text; a null selection becomes "null".
        configItems.add(new ReportConfigItemBean("yearIncome",cbYear.getSelectedItem()+""));

        // The list is copied into an array sized by toArray.
        reportTypeBean.setReportConfigItems(configItems.toArray(new ReportConfigItemBean[]{}));

        return reportTypeBean;
    }
    /**
     * Runs a report data provider's search; any exception is logged and reported through
     * ReportConfig instead of reaching the caller.
     */
    public void doSearch(ReportDataProvider dataProvider){
        try {
            // Exceptions from the provider's search are caught below.
            dataProvider.search();
        } catch (Exception ex) {
            // The stack trace goes to the log; the user sees only a short message.
            logger.error("Error doing dataprovider.search()", ex);
            ReportConfig.handleMessage("Error during data search.");
        }
    }


    /**
     * Refills the account combo for a client through AccountUtils. A null client leaves the combo
     * empty.
     */
    private void setAccountsFilter(Client oClient, boolean bMaintainSelection){
        String sSelectedUID = "";

        // When keeping the selection, the current item is cast to Account; a wrapper item in the
        // combo would make this cast throw.
        if(bMaintainSelection){
            Account oAccount = (Account) cbAccount.getSelectedItem();
            if (oAccount != null){
                sSelectedUID = oAccount.getCRMID();
            }
        }

        // Cleared first, so a null client ends with no accounts.
        cbAccount.clear();
        // AccountUtils fills the combo, with its flag argument set to false.
        if ( oClient != null){
            AccountUtils util = new AccountUtils();
            util.setAccountsFilter(oClient, false, cbAccount);
        }
    }

    /**
     * Reacts only to changes of the client currently shown, and of those only to change type 3,
     * which refreshes the account list while keeping the selection. Other types and other clients
     * are ignored.
     */
    @Override
    public void clientChanged(int iChangeType, Client oClient) {

        // Equality, not identity, decides whether the notice concerns the current client.
        if ( moSelectedClient != null && oClient != null){
            if ( moSelectedClient.equals(oClient) ){
                switch (iChangeType){
                    // Change type 3 triggers an account list refresh.
                    case 3:
                        setAccountsFilter( oClient, true );
                        break;
                    default:
                }
            }
        }
    }
    // end of clientChanged


    /** The protected reference to the CRM search panel. */
    private IncomeSearchPanel moSearchPanel = null;

    /**
     *  Reference to the CRM search panel.
     * @return IncomeSearchPanel object
     */
    private IncomeSearchPanel getSearchPanel() {
        // Returns the search panel reference.
        return moSearchPanel;
    }


    /** The scroll pane that shows the result tables. */
    private Object moScrollPaneRef = null;


    /**
     * The field is declared as Object, so the cast gives null until setScrollPaneRef has been
     * called.
     */
    private JScrollPane getScrollPaneRef() {
        return (JScrollPane) moScrollPaneRef;
    }

    /**
     * Same logger category as logger above; the constructor, search and setClient log through this
     * one.
     */
    private static final Logger moLogger = Logger.getLogger(IncomeEntitlementControlPanel.class);


    // GUI LISTENERS

    class IncomeEntitlementsControlPanel_pbGo_actionAdapter implements java.awt.event.ActionListener {
        /**
         * Adapter fields hold the panel so each event is forwarded to its handler method.
         */
        IncomeEntitlementControlPanel adaptee;

        IncomeEntitlementsControlPanel_pbGo_actionAdapter(IncomeEntitlementControlPanel adaptee) {
            this.adaptee = adaptee;
        }

        /**
         * Refresh goes through pbGo_actionPerformed, which validates before searching.
         */
        public void actionPerformed(ActionEvent e) {
            adaptee.pbGo_actionPerformed(e);
        }
    }

    /**
     * Forwards Hide clicks to pbHideControlPanel_actionPerformed, which is empty.
     */
    class IncomeEntitlementsControlPanel_pbHideControlPanel_actionAdapter implements java.awt.event.ActionListener {
        IncomeEntitlementControlPanel adaptee;

        IncomeEntitlementsControlPanel_pbHideControlPanel_actionAdapter(IncomeEntitlementControlPanel adaptee) {
            this.adaptee = adaptee;
        }

        /**
         * Forwards to the empty hide handler.
         */
        public void actionPerformed(ActionEvent e) {
            adaptee.pbHideControlPanel_actionPerformed(e);
        }
    }
    // ---------------------------------------------------------------
    class IncomeEntitlementsControlPanel_pbFromDate_actionAdapter implements java.awt.event.ActionListener {
        /**
         * Forwards From-button clicks to the date picker for edFromDate.
         */
        IncomeEntitlementControlPanel adaptee;

        IncomeEntitlementsControlPanel_pbFromDate_actionAdapter(IncomeEntitlementControlPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.pbFromDate_actionPerformed(e);
        }
    }

    /**
     * Forwards To-button clicks to the date picker for edToDate.
     */
    class IncomeEntitlementsControlPanel_pbToDate_actionAdapter implements java.awt.event.ActionListener {
        IncomeEntitlementControlPanel adaptee;

        IncomeEntitlementsControlPanel_pbToDate_actionAdapter(IncomeEntitlementControlPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.pbToDate_actionPerformed(e);
        }
    }
    // ---------------------------------------------------------------
    class IncomeEntitlementsControlPanel_cbView_itemAdapter implements java.awt.event.ItemListener {
        /**
         * Forwards every item event of the view combo; the handler keeps only SELECTED events.
         */
        private IncomeEntitlementControlPanel adaptee;

        IncomeEntitlementsControlPanel_cbView_itemAdapter(IncomeEntitlementControlPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee.cbView_itemStateChanged(e);
        }
    }

    /**
     * Forwards grouping changes to the empty grouping handler.
     */
    class IncomeEntitlementsControlPanel_cbMajGroup_itemAdapter implements ItemListener {
        private IncomeEntitlementControlPanel adaptee;
        IncomeEntitlementsControlPanel_cbMajGroup_itemAdapter(IncomeEntitlementControlPanel adaptee) {
            this.adaptee = adaptee;
        }
        public void itemStateChanged(ItemEvent e) {
            adaptee.cbMajGroup_itemStateChanged(e);
        }
    }

    /**
     * Used by both the summary and the short-holdings checkboxes; the handler checks the event
     * source.
     */
    class IncomeEntitlementsControlPanel_ckSummaryFormat_itemAdapter implements java.awt.event.ItemListener {
        private IncomeEntitlementControlPanel adaptee;

        IncomeEntitlementsControlPanel_ckSummaryFormat_itemAdapter( IncomeEntitlementControlPanel adaptee ) {
            this.adaptee = adaptee;
        }

        /**
         * Every state change is passed on; ckSummaryFormat_itemStateChanged filters by source.
         */
        public void itemStateChanged( ItemEvent e ) {
            adaptee.ckSummaryFormat_itemStateChanged( e );
        }
    }

} // end of class IncomeEntitlementControlPanel
