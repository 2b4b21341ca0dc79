/*
 * Builds a Swing options panel for a report: a date-selection combo with from/to date fields and
 * picker buttons, a valuation-currency combo, an allocation-view combo, a history checkbox, and
 * Confirm and Build Report Now buttons. The panel is laid out first, a DateRangeSelector is wired
 * to the date widgets, and visibility is set by report-package mode. initForNewClient fills the
 * combos from the data source and web service and sets the date range for the selected client.
 * Building a report validates the client, then runs a progress-dialog task that gathers parameters
 * and opens the report layout dialog. Config items keep the history flag and allocation view id
 * between the UI and the ReportTypeBean.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.cgt.CglAllocViewBean;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.AllocationView;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Report control panel whose options persist through the inherited ReportTypeBean config items and
 * whose build runs through ReportsController.
 */
public class M2ReportRealisedGainsLossesCP extends M2ReportControlPanelImpl {

	// date picker related
	private DatePickerGUI moPicker = null;
	/**
	 * Cached top-level frame; it is set only once a non-null ancestor has been found.
	 */
	private Object moTopLevelParentFrame = null;
	/**
	 * Created after initComponents, because it needs the date combo, date fields and picker
	 * buttons to exist.
	 */
	private DateRangeSelector dateRangeSelector = null;
    private static final Logger logger = Logger.getLogger(M2ReportRealisedGainsLossesCP.class);	

	/** Creates new realised gains/losses report control panel */
    public M2ReportRealisedGainsLossesCP(ReportTypeBean reportTypeBean,
											boolean reportPackageMode) {
    	// The order matters: the widgets must exist before the DateRangeSelector and
    	// hideComponents use them. The checkbox starts hidden until the allocation-view combo
    	// selects the entry whose value is -1.
    	super(reportTypeBean,reportPackageMode);
        initComponents();
        dateRangeSelector = new DateRangeSelector(1,cbDateSelection, edFromDate, edToDate,pbFromDate,pbToDate);
        hideComponents();
        ckShowHistory.setVisible(false);
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        laFromDate = new JLabel();
        pbFromDate = new FancyButton();
        // Each date field is given its picker button, so the two act as one input.
        edFromDate = new DateTextField(pbFromDate);
        laToDate = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField(pbToDate);
        pbConfirmChange = new FancyButton();
        pbBuildReportNow = new FancyButton();
        laValCurrency = new JLabel();
        cbValCurrency = new M2ComboBox();
        ckShowHistory = new JCheckBox();
        laAllocationView = new JLabel();
        cbAllocationView = new M2ComboBox();

        laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateSelection.setText("Date Selection");

        laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laFromDate.setText("From Date");

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        // Both picker buttons share showDatePicker, and each passes the text field it fills.
        pbFromDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
                pbFromDateActionPerformed(evt);
            }
        }
        );

        laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laToDate.setText("To Date");

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
                pbToDateActionPerformed(evt);
            }
        }
        );

        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
        pbConfirmChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
                pbConfirmChangeActionPerformed(evt);
            }
        }
        );

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
                pbBuildReportNowActionPerformed(evt);
            }
        }
        );

        laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laValCurrency.setText("Valuation Currency");

        ckShowHistory.setText("Show history");
        
        ckShowHistory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckShowHistoryActionPerformed(evt);
            }
        });

        laAllocationView.setHorizontalAlignment(SwingConstants.RIGHT);
        laAllocationView.setText("Allocation View");
        cbAllocationView.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent evt) {
                cbAllocationViewActionPerformed(evt);
            }
        });
        // The horizontal layout has two column pairs (date labels and inputs, then
        // allocation/currency labels and combos). The Confirm and Build buttons sit in a separate
        // row offset by a fixed 484-pixel gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(laDateSelection, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laFromDate, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laToDate, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                    .addGap(54, 54, 54)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(laAllocationView)
                        .addComponent(laValCurrency, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ckShowHistory))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbAllocationView, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                    .addGap(484, 484, 484)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbBuildReportNow, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laDateSelection)
                        .addComponent(laValCurrency)
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laFromDate)
                        .addComponent(laAllocationView)
                        .addComponent(cbAllocationView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laToDate)
                        .addComponent(ckShowHistory))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void pbFromDateActionPerformed(ActionEvent evt) {
    	showDatePicker(pbFromDate,edFromDate);
    }//GEN-LAST:event_pbFromDateActionPerformed

    private void pbToDateActionPerformed(ActionEvent evt) {
    	showDatePicker(pbToDate,edToDate);
    }//GEN-LAST:event_pbToDateActionPerformed

    /**
     * Confirm goes through the inherited changeConfirmed handler, which is used when the panel is
     * in report-package mode.
     */
    private void pbConfirmChangeActionPerformed(ActionEvent evt) {
    	changeConfirmed(pbConfirmChange);
    }//GEN-LAST:event_pbConfirmChangeActionPerformed

    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
    	buildReport();
    }//GEN-LAST:event_pbBuildReportNowActionPerformed

    private void ckShowHistoryActionPerformed(ActionEvent evt) {
    	// The message appears only when the box is being ticked, not when it is cleared.
    	if (ckShowHistory.isSelected()){
    	CRMControl.getM2UserInterface().handleMessage("Historical Values are for information purposes only and are not included in the totals");}
    		
    					
    }

    private void cbAllocationViewActionPerformed(ActionEvent evt) {
    	// The cast assumes every combo item is an AllocationView, as setupComboBoxes adds only
    	// those.
    	AllocationView selAllocView = (AllocationView)cbAllocationView.getSelectedItem();
		// The value -1 marks the Average Cost entry that setupComboBoxes inserts first, so the
		// history checkbox is only offered for that view.
		if (selAllocView.getValue() == -1) {
			ckShowHistory.setVisible(true);
		}else {
			ckShowHistory.setVisible(false);
		}
    }                                            

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private M2ComboBox cbAllocationView;
    private M2ComboBox cbDateSelection;
    private M2ComboBox cbValCurrency;
    private JCheckBox ckShowHistory;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JLabel laAllocationView;
    private JLabel laDateSelection;
    private JLabel laFromDate;
    private JLabel laToDate;
    private JLabel laValCurrency;
    private FancyButton pbBuildReportNow;
    private FancyButton pbConfirmChange;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;
    // End of variables declaration//GEN-END:variables
	
	/**
	 * Display a date picker next to the given button and write the
	 * chosen date into the given text field.
	 */
	private void showDatePicker(FancyButton pbToDate2,DateTextField dateTextField){
		// A single picker dialog is reused for both date fields and is moved next to whichever
		// button opened it.
		getDatePickerGUI().setLocationRelativeTo(pbToDate2);
		// The field's current date seeds the picker. A null result from selectDate leaves the
		// field text unchanged.
		Date oDate = dateTextField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if(oDate != null){
        	dateTextField.setText(M2Formatter.formatDate(oDate));
        }
        // Focus leaves the panel after picking; on cancel it is returned to the date field so the
        // user can type instead.
        getParent().requestFocusInWindow();
        if(getDatePickerGUI().cancelled()) dateTextField.requestFocusInWindow();
	}

    /**
     * The picker is created on first use, because its owner frame is only known once the panel is
     * inside a window.
     */
    private DatePickerGUI getDatePickerGUI(){
    	if (moPicker == null){
    		 moPicker = new DatePickerGUI(getTopLevelParentFrame());
    	}
        return moPicker;
    }

	private Frame getTopLevelParentFrame(){
		 if (moTopLevelParentFrame == null){
			 // The cast requires the top-level ancestor to be a Frame. A null ancestor is not
			 // cached, so the lookup repeats on the next call.
			 moTopLevelParentFrame = (Frame)getTopLevelAncestor();
		 }
		 return (Frame)moTopLevelParentFrame;
	}
	
	private void buildReport(){
		// Without a selected client, an error is shown and no progress dialog opens.
		if (!validateBuildReportData())
			return;
		// report generation can take a long time 
        // so we show a progress bar
		ReportConfig.showProgressDialog(
				"Retrieving Results...Please Wait",
                new LongIndeterminateTask(){
                    @Override
                    public void start(){
                        // The build button stays disabled while the report is prepared. Every
                        // failure path and a cancel re-enable it, and initReportDialog re-enables
                        // it when no content provider is returned.
                        try{
                            enablePrintButton(false);
                            initReportDialog();
                        }catch (Exception e) {
                            // Exceptions are logged and reported with handleMessageLater instead
                            // of being rethrown, so the progress task still reaches setDone.
                            logger.error("Building report failed.",e);
                            enablePrintButton(true);
                            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                        }

                        // The task is marked done before the cancel check, so a cancel made during
                        // the build closes the layout dialog that may just have opened.
                        setDone(true);

                        if (isCancelled()){
                                ReportsController.instance().stopReportLayoutDialog();
                                enablePrintButton(true);
                        }
                    }
                }
        );
	}
	
	/**
	 * Initialize report and report layout dialog.
	 */
	private void initReportDialog(){
		
		// The parameters are read from the widgets at build time, together with the updated report
		// type bean.
		M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(),getUpdatedReportTypeBean(),true);
		if (reportContentProvider != null) {
			// The content provider supplies the report file name, and the layout dialog is opened
			// for the currently selected client.
			ReportsController.instance().initReportLayoutDialog(getSelectedClient(),
					reportContentProvider.getReportFilename(), reportContentProvider,"Realised Gains Losses");
			ReportsController.instance().showReportLayoutDialog();
		}else {
			enablePrintButton(true);
		}
	}
	
	private boolean validateBuildReportData(){
		// This is the only precondition checked before a build. Empty or odd dates are left to the
		// DateRangeSelector and the report layer.
		if (!CRMControl.isClientSelected()){
        	CRMControl.getCRMFrame().handleError("Please select a client.");
        	return false;
        }	
		return true;
	}
	

	private ReportsBaseParameters getBaseReportParams(){
		ReportsBaseParameters oRepParams = new ReportsBaseParameters();
		oRepParams.setClient(getSelectedClient());
		oRepParams.setValuationCurrency((Currency)cbValCurrency.getSelectedItem());
		// The dates come from the DateRangeSelector, not straight from the text fields, so the
		// range follows the chosen date-selection mode.
		oRepParams.setFromDate(dateRangeSelector.getFromDate());
		oRepParams.setToDate(dateRangeSelector.getToDate());
		// Assumes the date-selection combo holds String items.
		oRepParams.setDateSelection((String)cbDateSelection.getSelectedItem());
		return oRepParams;
	}
	
	private void setupComboBoxes(){
		// Sets the wait cursor on the main frame while currencies and allocation views are loaded.
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// fill currency combo
		DefaultComboBoxModel dcbmCur = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
		// The currency model is rebuilt on every call from the data source's full list of
		// currencies.
		cbValCurrency.setModel(dcbmCur);
		// The default currency is the client's reporting currency, or the user's default currency
		// when no client is selected.
		if(getSelectedClient() != null )cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
		else cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
	    //fill allocation view combo		
	       if (getSelectedClient()!=null){
				// When no client is selected, the allocation-view combo keeps whatever model it
				// had before.
				CglAllocViewBean[] allocViewBeans = WebServiceClientFactory.getM2WebClient().getCglAllocationViewsByOwner(CRMControl.getCRMFrame().getSelectedClient().getUIDAsLong(), null);
				// The combo gets a new empty model first, so only this client's views are listed.
				cbAllocationView.setModel(new DefaultComboBoxModel());
				// The synthetic Average Cost entry always sits at index 0 with value -1;
				// getAllocViewUID and the checkbox handler rely on this position and value.
				cbAllocationView.addItem(new AllocationView("Average Cost", -1L));
				for (CglAllocViewBean allocViewBean:allocViewBeans){
					cbAllocationView.addItem(new AllocationView(allocViewBean.getShortName(), allocViewBean.getUid()));
				}
			}
	}
	
	public void hideComponents(){
		// In report-package mode only the Confirm button is shown from the options that
		// showComponents covers. Outside that mode, those options and Build are shown and Confirm
		// is hidden. The allocation-view label and combo are not affected either way.
		if (isReportPackageMode()) {
			// hide all
			showComponents(false);
			// then show confirm button
			pbConfirmChange.setVisible(true);
		}else {
			//show components 
			showComponents(true);
			// then hide confirm button
			pbConfirmChange.setVisible(false);
		}
	}
	
	/*
	 * Shows or hides the report option components.
	 */
	private void showComponents(boolean show) {
		// currency stuff
		laValCurrency.setVisible(show);
		// The allocation-view widgets and history checkbox are left out here; the checkbox's
		// visibility is managed by the allocation-view handler.
		cbValCurrency.setVisible(show);
		
		// date stuff
		laDateSelection.setVisible(show);
		cbDateSelection.setVisible(show);
		laFromDate.setVisible(show);
		pbFromDate.setVisible(show);
		edFromDate.setVisible(show);
		laToDate.setVisible(show);
		pbToDate.setVisible(show);
		edToDate.setVisible(show);
		
		// build report button
		pbBuildReportNow.setVisible(show);
	}
	
	/**
	 * This method updates report config items map from ui with the choosen
	 * properties for the report.
	 */
	public void updateReportConfigItems() {
		// update report type bean config items with current properties
		getReportTypeBean().setConfigItem("showHistory", ckShowHistory
				.isSelected());
		// Index 0 (Average Cost) is stored as 0, not as its -1 value (see getAllocViewUID).
		getReportTypeBean().setConfigItem("allocViewId", getAllocViewUID());

	}

	/**
	 * This method updates UI from the report config items.
	 */
	public void updateUIFromReportConfigItems() {
		ckShowHistory.setSelected(getReportTypeBean().getConfigItemBoolean(
				"showHistory"));
		// The stored id is matched against each item's key. If nothing matches, the current
		// selection is left as it is.
		String allocViewUid = getReportTypeBean().getConfigItem("allocViewId");
		for(int i=0; i<cbAllocationView.getItemCount();i++){
			AllocationView allocationView = (AllocationView)cbAllocationView.getItemAt(i);
			if (allocationView.getKey().equals(allocViewUid)) {
				cbAllocationView.setSelectedIndex(i);
				break;
			}
		}
	}
	
	public FancyButton getConfirmChangeBtn(){
		return pbConfirmChange;
	}

	public void initReportConfigItems() {
		// Seeds defaults for the history flag, date-selector mode and allocation view, then pushes
		// them into the widgets so the UI matches the bean.
		ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[3];
		reportConfigItems[0] = new ReportConfigItemBean("showHistory", "false");
		reportConfigItems[1] = new ReportConfigItemBean("dateSelector", "range");
		reportConfigItems[2] = new ReportConfigItemBean("allocViewId", "-1");
		getReportTypeBean().setReportConfigItems(reportConfigItems);
		updateUIFromReportConfigItems();
	}

	public void initForNewClient() {
		// Combos are filled before the date range is applied for the new client. The allocation
		// list must be present before updateUIFromReportConfigItems can select a stored view.
		setupComboBoxes();
		DateUtils.setDateRangeSelector(getSelectedClient(),dateRangeSelector);
	}
	
	@Override
	public void enablePrintButton(boolean bEnable){
		// The report-building button serves as the print button for this panel, so it is what the
		// build task disables and re-enables.
		pbBuildReportNow.setEnabled(bEnable);
	}
	
	/**
	 * This method returns allocView unique ID. 
	 */
	private long getAllocViewUID () {
		// Returns 0 when nothing is selected (index -1) or when Average Cost (index 0) is chosen.
		// Any other entry returns its own value; for example, selecting index 2 whose view uid is
		// 42 returns 42.
		long result = 0;
		if (cbAllocationView.getSelectedIndex() > 0) {
			result = ((AllocationView)cbAllocationView.getSelectedItem()).getValue();
		}
		return result;
	}
}
