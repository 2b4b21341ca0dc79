/*
 * Provides the Swing control panel for a portfolio snapshot report: it collects valuation
 * currency, date range, grouping and income treatment, and turns them into report parameters or
 * stored config items. The constructor builds the widgets, wires the date range selector and
 * currency list, creates the grouping controller over a filtered list of major groupings, fills
 * the income choices and then sets visibility from the package mode. Building a report checks that
 * a client is selected, then, inside a progress task, asks ReportsController for a content
 * provider and opens its layout dialog. In report package mode the currency, date and build
 * controls are hidden and the Confirm button is shown. Config items move the grouping and income
 * choices between the report type bean and the UI.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Extends the shared report control panel and supplies its config item hooks, its per-client reset
 * and the enabling of the build button.
 */
public class M2ReportPortfolioSnapshotCP extends M2ReportControlPanelImpl {

	private static final Logger	logger = Logger.getLogger(M2ReportPortfolioSnapshotCP.class);

	/**
	 * Created in setup(); it stays null until then, so nothing that uses it may run earlier in the
	 * constructor.
	 */
	private PopupMenuController popupMenuController = null;
	/**
	 * Holds the date picker, created on first use by getDatePickerGUI(); it is stored as Object
	 * and cast back on every read.
	 */
	private Object   moPicker;
	/**
	 * Caches the top-level ancestor on the first call to getTopLevelParentFrame(), so later calls
	 * return that same frame.
	 */
	private Object   moTopLevelParentFrame;
	/**
	 * Created in init(); getBaseReportParams() reads the report's from and to dates from this
	 * selector, not from the text fields.
	 */
	private DateRangeSelector dateRangeSelector = null;

    private M2ComboBox cbDateSelection;
    private ComboBoxPopupMenu cbGroupBy;
    /**
     * Holds IncomeItem entries only; updateReportConfigItems() casts the selection to IncomeItem
     * to read its value.
     */
    public M2ComboBox cbIncome;
    private M2ComboBox cbValCurrency;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JLabel jLabel1;
    private JLabel laDateSelection;
    private JLabel laFromDate;
    private JLabel laIncome;
    private JLabel laToDate;
    private JLabel laValCurrency;
    private FancyButton pbBuildReportNow;
    private FancyButton pbConfirmChange;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;

    /**
     * The call order matters: widgets must exist before init() and setup() use them, and the
     * listener can only be attached after setup() has created popupMenuController.
     */
    public M2ReportPortfolioSnapshotCP(ReportTypeBean reportTypeBean, boolean bReportPackageMode) {
      super(reportTypeBean, bReportPackageMode);

      initComponents();
      init();
      setup();
      setupIncomeCombo();

      hideComponents();

	  popupMenuController.setMajorComboSelectionListener(this);
    }

    /**
     * Copies the data source's major groupings into a new list and walks it from the end, so
     * removing by index never skips an element. Only the codes TYPE and GROUP are kept. For
     * example, [TYPE, SECTOR, GROUP] is handled as i=2 GROUP kept, i=1 SECTOR removed, i=0 TYPE
     * kept, which gives [TYPE, GROUP] for the grouping popup.
     */
    private void setup(){
    	  List groupings =  new ArrayList(CRMControl.getDataSource().getAssetSearchMajorGroupings());
    	  for (int i=groupings.size()-1;i>=0;i--){
    		  DataObject dobj = (DataObject)groupings.get(i);
    		  if (dobj.getCode().equals("TYPE") || dobj.getCode().equals("GROUP")){
    			  continue;
    		  }
    		  else {
    			  groupings.remove(i);
    		  }

    	  }
    	  popupMenuController = new PopupMenuController(cbGroupBy, groupings);
    }

    private void init(){

        // The selector takes the date selection combo, both date fields and both picker buttons,
        // and drives the range from them.
        dateRangeSelector = new DateRangeSelector(1,cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
        setValuationCurrencyFilter(CRMControl.getM2UserInterface());
    }

    /**
     * Clearing first means repeated calls do not add duplicates. With a null user interface the
     * combo is left empty with nothing selected. Otherwise every currency is added and the data
     * source's default currency is selected.
     */
    private void setValuationCurrencyFilter(M2UserInterface moM2UserInterface){
        cbValCurrency.clear();
        if (moM2UserInterface != null){

            List oInstances = moM2UserInterface.getDataSource().getCurrencies();

            for (int i = 0; i < oInstances.size(); i++) {
                Currency oCurrency = (Currency)oInstances.get(i);
                cbValCurrency.addItem(oCurrency);
            }
            Currency oCurrency = moM2UserInterface.getDataSource().getDefaultCurrency();
            cbValCurrency.setSelectedItem(oCurrency);
        }
    }

    /**
     * Creates every widget and its listener, then lays them out. Each date text field is built
     * with its own picker button, so the button must be created before the field.
     */
    private void initComponents() {

        laValCurrency = new JLabel();
        cbValCurrency = new M2ComboBox();
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        laFromDate = new JLabel();
        pbFromDate = new FancyButton();
        edFromDate = new DateTextField(pbFromDate);
        laToDate = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField(pbToDate);
        pbBuildReportNow = new FancyButton();
        jLabel1 = new JLabel();
        cbGroupBy = new ComboBoxPopupMenu();
        pbConfirmChange = new FancyButton();
        laIncome = new JLabel();
        cbIncome = new M2ComboBox();

        laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laValCurrency.setText("Valuation Currency");

        laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateSelection.setText("Date Selection");
        laDateSelection.setHorizontalTextPosition(SwingConstants.LEFT);

        laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laFromDate.setText("From Date");

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        edFromDate.setHorizontalAlignment(SwingConstants.LEFT);

        laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laToDate.setText("To Date");

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        edToDate.setHorizontalAlignment(SwingConstants.LEFT);

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Group By");

        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
        pbConfirmChange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbConfirmChangeActionPerformed(evt);
            }
        });

        laIncome.setText("Income");

        // Bounds the income combo's width between 150 and 500 pixels, with 180 preferred, at a
        // fixed height of 20.
        cbIncome.setMaximumSize(new java.awt.Dimension(500, 20));
        cbIncome.setMinimumSize(new java.awt.Dimension(150, 20));
        cbIncome.setPreferredSize(new java.awt.Dimension(180, 20));

        // Horizontally, right-aligned labels sit in one column and the controls to their right.
        // Vertically there are three rows: currency with date selection, from date with group by,
        // and to date with income. Build Report Now and Confirm are stacked below them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(laValCurrency, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(laIncome))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laDateSelection, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(cbGroupBy, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                                .addComponent(cbIncome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(laFromDate, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laToDate, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))))
                        .addComponent(pbBuildReportNow, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbConfirmChange, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laValCurrency)
                    .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laDateSelection)
                    .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laFromDate)
                    .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(cbGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laToDate)
                    .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laIncome)
                    .addComponent(cbIncome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }


    /**
     * Opens the picker for the from date, anchored at its button.
     */
    private void pbFromDateActionPerformed(java.awt.event.ActionEvent evt) {
        showDatePicker(pbFromDate, edFromDate);
	}


	/**
	 * Opens the picker for the to date, anchored at its button.
	 */
	private void pbToDateActionPerformed(java.awt.event.ActionEvent evt) {
		showDatePicker(pbToDate, edToDate);
	}

    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {
    	buildReport();
    }

    private void pbConfirmChangeActionPerformed(java.awt.event.ActionEvent evt) {
    	changeConfirmed(pbConfirmChange);
    }

    /**
     * Seeds the picker with the field's current parsed date and writes the chosen date back,
     * formatted, only when the picker returns one, so the field keeps its old text when no date is
     * returned. Focus then goes back to the parent, and after a cancel it moves on to the date
     * field itself.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);

        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null){
        	oDateField.setText(M2Formatter.formatDate(oDate));
        }
		// Give focus back to the control panel.
        getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled()){
        	oDateField.requestFocusInWindow();
        }
    }

	/**
	 * Builds the picker once, owned by the panel's top-level frame, and reuses it on later calls.
	 */
	private DatePickerGUI getDatePickerGUI() {
	        if (moPicker == null){
	            moPicker = new DatePickerGUI(getTopLevelParentFrame());
	        }
	        return (DatePickerGUI)moPicker;
	}

	/**
	 * Only the first call looks up the top-level ancestor; the result is cast to Frame.
	 */
	private Frame getTopLevelParentFrame() {
            if (moTopLevelParentFrame == null){
                moTopLevelParentFrame = (Frame)getTopLevelAncestor();
            }
            return (Frame)moTopLevelParentFrame;
	}


	/**
	 * Returns at once when no client is selected. Otherwise the work runs as an indeterminate
	 * progress task: the build button is disabled while the dialog is prepared and re-enabled on
	 * an exception, a null content provider or a cancel.
	 */
	private void buildReport() {

	    if (!validateBuildReportData()){
	        return;
	    }

		ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {

			@Override
			public void start() {

				try {
					enablePrintButton(false);

					initReportDialog();

				} catch (Exception e) {
					// On failure the error is logged, the button is re-enabled and the user is
					// shown a general message.
					logger.error("Building report failed.", e);
					enablePrintButton(true);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
				}

				// Marks the task done whether the dialog was set up or an exception was caught.
				setDone(true);

				// If cancelled, clean up
				if (isCancelled()) {
					// After a cancel, the layout dialog is stopped and the button is re-enabled so
					// the user can try again.
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton(true);
				}

			}
		});
	}
	
	/**
	 * The only precondition checked is that a client is selected; without one the user gets an
	 * error and false is returned.
	 */
	private boolean validateBuildReportData(){
	    if (!CRMControl.isClientSelected()){
	        CRMControl.getCRMFrame().handleError("Please select a client.");
	        return false;
	    }
	    return true;
	}

	/**
	 * Derives the classification scheme and the major and minor groupings from the client's
	 * classification report settings. It pushes them into the grouping controller only outside
	 * report package mode, so in package mode the controller is left unchanged.
	 */
	private void setGroupingFilters(Client oClient) {
		ClassificationReportSettings cbs = ClassificationBusinessLogic.createClassificationReportSettings(oClient);
		AssetClassificationScheme classScheme = cbs.getScheme();
		AssetSearchMajorGrouping major = cbs.getMajorGrouping();
		AssetSearchMinorGrouping minor = cbs.getMinorGrouping();

		if (!super.isReportPackageMode()){
			popupMenuController.set(oClient, classScheme, major, minor);
		}

	}


	/**
	 * The content provider is built from the base parameters and the updated report type bean.
	 * When one comes back, the layout dialog is initialised for the selected client with the
	 * provider's file name and the title "Portfolio Snapshot", then shown. A null provider opens
	 * no dialog, so the build button is re-enabled here.
	 */
	private void initReportDialog() throws Exception {

	    ReportsController rc = ReportsController.instance();
	    ReportsBaseParameters baseParams = getBaseReportParams();

	    M2ReportContentProvider rcp = rc.getReportContentProvider(baseParams,
	            getUpdatedReportTypeBean(), true);

	    if (rcp != null){
	        ReportsController.instance().initReportLayoutDialog(
	                getSelectedClient(),
	                rcp.getReportFilename(),
	                rcp, "Portfolio Snapshot");
	        ReportsController.instance().showReportLayoutDialog();
	    }
	    else {
	        enablePrintButton(true);
	    }
	}

	/**
	 * Package mode hides the currency, date and build controls and shows Confirm; otherwise the
	 * reverse. Group By and Income are visible in both modes.
	 */
	public void hideComponents(){

		if (super.isReportPackageMode()){
			showComponents(false);
			pbConfirmChange.setVisible(true);
		}
		else {
			showComponents(true);
			pbConfirmChange.setVisible(false);
		}
	}

	/**
	 * Switches the currency, date selection, from and to date controls and the build button
	 * together; the grouping, income and Confirm controls are not touched.
	 */
	private void showComponents(boolean b){
		laValCurrency.setVisible(b);
		cbValCurrency.setVisible(b);
		laDateSelection.setVisible(b);
		cbDateSelection.setVisible(b);
		laFromDate.setVisible(b);
		pbFromDate.setVisible(b);
		edFromDate.setVisible(b);
		laToDate.setVisible(b);
		pbToDate.setVisible(b);
		edToDate.setVisible(b);
		pbBuildReportNow.setVisible(b);
	}

	/**
	 * Index 0 is "Entitlements + Cash Interest" with value 1 and index 1 is "Managed Income
	 * Received only" with value 0. When the controller's country of domicile has a name containing
	 * "Australia", index 0 is selected. If the country is null or its name does not match, index 1
	 * is selected.
	 */
	private void setupIncomeCombo(){
		cbIncome.clear();
		IncomeItem item = new IncomeItem();
		item.name = "Entitlements + Cash Interest";
		item.value = 1;
		cbIncome.addItem(item);

		item = new IncomeItem();
		item.name = "Managed Income Received only";
		item.value = 0;
		cbIncome.addItem(item);

		Country co = CountryImpl.getControllerCountryOfDomicile();
		if (co != null && co.getName().indexOf("Australia")>-1){
			cbIncome.setSelectedIndex(0);
		}
		else {
			cbIncome.setSelectedIndex(1);
		}
	}

	/**
	 * Pairs a display label with the number stored under the config item incomeTreatment;
	 * toString() returns the label so the combo shows it.
	 */
	private class IncomeItem {

		public String name;
		public int value;

		public String toString(){
			return name;
		}
	}

	private String getDateSubHeading(){
	    StringBuilder sb = new StringBuilder();

	    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
	    Date ddFrom = edFromDate.validateDate();
	    Date ddTo= edToDate.validateDate();
	    if (ddFrom == null || ddTo == null){
	        sb.append("All Dates");
	    }
	    else {
	        sb.append("From ").append(sdf.format(ddFrom)).append(" to ").append(sdf.format(ddTo));
	    }

	    return sb.toString();
	}

	/**
	 * Collects the selected client, the selected currency, the selector's from and to dates and
	 * the date selection, the last cast to String, into a fresh parameter object for each build.
	 */
	private ReportsBaseParameters getBaseReportParams(){

	    ReportsBaseParameters baseParams = new ReportsBaseParameters();
	    baseParams.setClient(getSelectedClient());
	    baseParams.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());
	    baseParams.setFromDate(dateRangeSelector.getFromDate());
	    baseParams.setToDate(dateRangeSelector.getToDate());
	    baseParams.setDateSelection((String)cbDateSelection.getSelectedItem());
	    return baseParams;
	}

	/**
	 * Sets four defaults: a fixed major grouping UID, incomeTreatment "1" (the value of the first
	 * income item), classificationScheme "0" and dateSelector "range". The new values are then
	 * pushed into the UI.
	 */
	@Override
	public void initReportConfigItems() {
		ReportConfigItemBean[] items = new ReportConfigItemBean[4];
		items[0] = new ReportConfigItemBean("majorGrouping","14757");
		items[1] = new ReportConfigItemBean("incomeTreatment","1");
		items[2] = new ReportConfigItemBean("classificationScheme","0");
		items[3] = new ReportConfigItemBean("dateSelector","range");

		getReportTypeBean().setReportConfigItems(items);

		updateUIFromReportConfigItems();
	}

	@Override
	public void updateReportConfigItems() {
		// Stores the UID of the currently chosen major grouping.
		getReportTypeBean().setConfigItem("majorGrouping",popupMenuController.getAssetSearchMajorGrouping().getUID());
		// Stores the numeric value of the selected income item, not its label.
		getReportTypeBean().setConfigItem("incomeTreatment", ((IncomeItem)cbIncome.getSelectedItem()).value);
		// minorGrouping is always written as the UID of the grouping with code NONE, whatever the
		// client's settings hold.
		getReportTypeBean().setConfigItem("minorGrouping",
				CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE").getUID());

		//If no Classif is configured, we should set its value as null
		if( popupMenuController.getAssetClassifictionScheme() != null) {
			getReportTypeBean().setConfigItem("classificationScheme",""+popupMenuController.getAssetClassifictionScheme().getM2Id());
		}
		else
			getReportTypeBean().setConfigItem("classificationScheme",null);
	}

	/**
	 * Reselects in the grouping controller only when the stored major grouping UID differs from
	 * the current one, passing both the stored scheme id and the major grouping id.
	 */
	@Override
	public void updateUIFromReportConfigItems() {
		if (popupMenuController.getAssetSearchMajorGrouping().getUIDAsLong() != getReportTypeBean().getConfigItemLong("majorGrouping")){
			popupMenuController.selectMajorItem(getReportTypeBean().getConfigItemLong("classificationScheme"), getReportTypeBean().getConfigItemLong("majorGrouping"));
		}
	}

	/**
	 * Exposes the Confirm button, which is only visible in report package mode.
	 */
	public FancyButton getConfirmChangeBtn() {
	  return pbConfirmChange;
	}

	@Override
	public void initForNewClient() {
		setGroupingFilters(getSelectedClient());
	}

    /**
     * Only the Build Report Now button is toggled; buildReport() disables it while working and
     * re-enables it on failure or cancel.
     */
    @Override
    public void enablePrintButton(boolean bEnabled) {
        pbBuildReportNow.setEnabled(bEnabled);
    }
}
