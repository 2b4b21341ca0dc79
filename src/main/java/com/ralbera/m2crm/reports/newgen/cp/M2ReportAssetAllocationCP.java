/*
 * Swing panel where the user picks valuation currency, as-at date and asset grouping for an asset
 * allocation report, then either builds it or confirms the choice for a report package. The
 * constructor creates the widgets, fills the group-by popup and currency list, then shows or hides
 * controls according to package mode. Building first validates the client and date. A progress
 * task then asks ReportsController for a content provider from the collected parameters and opens
 * its layout dialog. updateReportConfigItems and updateUIFromReportConfigItems keep the group-by
 * selection in step with the report type bean's config items in both directions.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportConfigItemBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/*
 * Asset Allocation Report Control Panel
 */
public class M2ReportAssetAllocationCP extends M2ReportControlPanelImpl implements ActionListener  {

	private static final Logger logger = Logger.getLogger( M2ReportAssetAllocationCP.class );
    
    // Classification and Major Grouping
    private PopupMenuController popupMenuController = null;

    // Begin of variables declaration
    public com.ralbera.m2crm.gui.ComboBoxPopupMenu cbGroupBy;
    private com.ralbera.gui.M2ComboBox cbValCurrency;
    private com.ralbera.m2crm.gui.DateTextField edAsAtDate;
    private javax.swing.JLabel laAsAtDate;
    private javax.swing.JLabel laGroupBy;
    private javax.swing.JLabel laValCurrency;
    private com.ralbera.fancy.FancyButton pbAsAtDate;
    private com.ralbera.fancy.FancyButton pbBuildReportNow;
    private com.ralbera.fancy.FancyButton pbConfirmChange;
    // End of variables declaration

    /** Creates new form M2ReportAssetAllocationCP */
    public M2ReportAssetAllocationCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        super(reportTypeBean, reportPackageMode);
        // Order matters: setup reads cbGroupBy and edAsAtDate, which initComponents creates, and
        // popupMenuController only exists after setup, so the listener registration must come
        // last.
        initComponents();

        setup();

        hideComponents();
        
        popupMenuController.setMajorComboSelectionListener(this);
    }

    // Setup GUI items
    private void setup() {
    	// Copies the data source list so removals leave the source untouched, then cuts the copy
    	// down to the TYPE and GROUP groupings. The loop runs backwards so a removal never shifts
    	// an index not yet visited: for [A, TYPE, B], index 2 drops B, index 1 keeps TYPE and
    	// index 0 drops A.
    	List groupings = new ArrayList( CRMControl.getDataSource().getAssetSearchMajorGroupings() );
    	// keep only the "TYPE" and "GROUP" groupings
    	for ( int i = groupings.size() - 1; i >= 0; i-- ) {
			DataObject grouping = (DataObject) groupings.get(i);
			if ( !grouping.getCode().equals("TYPE") && !grouping.getCode().equals("GROUP") ) {
				groupings.remove(i);
			}
		}
    	
    	// Binds cbGroupBy to the filtered groupings; this panel receives the major selection
    	// events.
    	popupMenuController = new PopupMenuController( cbGroupBy, groupings );
    	popupMenuController.setMajorComboSelectionListener(this);
        
        setupComboBoxes();
        // Defaults the as-at date to today.
        edAsAtDate.setText(M2Formatter.formatDate(new Date()));
    }

    /**
     * Package mode shows only the group-by row and Confirm. Standalone mode shows currency, date
     * and Build Report Now, and hides Confirm. The group-by label and combo are visible in both
     * modes.
     */
    public void hideComponents() {
        if (isReportPackageMode()) {
            showComponents( false );
            pbConfirmChange.setVisible(true);
        } else {
            showComponents( true );
            pbConfirmChange.setVisible(false);
        }
    }

    private void showComponents(boolean show) {
        laValCurrency.setVisible(show);
        cbValCurrency.setVisible(show);

        laAsAtDate.setVisible(show);
        pbAsAtDate.setVisible(show);
        edAsAtDate.setVisible(show);

        pbBuildReportNow.setVisible(show);
    }

    private void initComponents() {
    	laValCurrency = new javax.swing.JLabel();
        laAsAtDate = new javax.swing.JLabel();
        pbAsAtDate = new com.ralbera.fancy.FancyButton();
        edAsAtDate = new com.ralbera.m2crm.gui.DateTextField();
        pbBuildReportNow = new com.ralbera.fancy.FancyButton();
        laGroupBy = new javax.swing.JLabel();
        cbGroupBy = new com.ralbera.m2crm.gui.ComboBoxPopupMenu();
        pbConfirmChange = new com.ralbera.fancy.FancyButton();
        cbValCurrency = new M2ComboBox();

        laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laValCurrency.setText("Valuation Currency");

        laAsAtDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laAsAtDate.setText("As At Date");

        pbAsAtDate.setText("...");
        pbAsAtDate.setFancySize(20);
        pbAsAtDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAsAtDateActionPerformed(evt);
            }
        });

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laGroupBy.setText("Group by");

        cbGroupBy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbGroupByActionPerformed(evt);
            }
        });

        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
        pbConfirmChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbConfirmChangeActionPerformed(evt);
            }
        });

        // Horizontal layout: a label column, then the currency and group-by combos sharing one
        // width (group-by preferred at 222), then the date label, picker button and field on the
        // first row. Both buttons sit in one column indented 460 pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laValCurrency)
                    .addComponent(laGroupBy))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cbGroupBy, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                    .addComponent(cbValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(laAsAtDate, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(460, 460, 460)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical layout: currency and date controls share the first baseline row and group-by
        // takes the second, then Build Report Now sits above Confirm. One of the two buttons is
        // hidden in either mode.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laValCurrency)
                    .addComponent(laAsAtDate)
                    .addComponent(pbAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edAsAtDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laGroupBy))
                .addGap(18, 18, 18)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );        
    }                        

    private void pbAsAtDateActionPerformed(java.awt.event.ActionEvent evt) {                                           
        displayFromDatePicker();        
    }                                          

    private void pbBuildReportNowActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        buildReport();
    }                                                

    private void cbGroupByActionPerformed(java.awt.event.ActionEvent evt) {                                          
    }                                         

    private void pbConfirmChangeActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        changeConfirmed(pbConfirmChange);
    }

    public String getTitle() {
        return "Select Report Criteria";
    }

    /**
     * Set grouping filters
     */
    private void setGroupingFilters(Client oClient) {
    	// Derives scheme, major grouping and minor grouping from the client's classification
    	// settings; they are passed to the popup only outside package mode.
    	ClassificationReportSettings reportSettings 
    		= ClassificationBusinessLogic.createClassificationReportSettings(oClient);

    	AssetClassificationScheme scheme = reportSettings.getScheme();

    	AssetSearchMajorGrouping majorGrouping = reportSettings.getMajorGrouping();

    	AssetSearchMinorGrouping minorGrouping = reportSettings.getMinorGrouping();

    	if ( !super.isReportPackageMode() ) {
    		popupMenuController.set(oClient, scheme, majorGrouping, minorGrouping);
    	}
    }

    private void setupComboBoxes() {
        try {
            // The wait cursor covers the data source lookups. The finally block restores the
            // default cursor even when a lookup throws, and any exception is only logged.
            CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Valuation Currency
            ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());

            cbValCurrency.setModel(model);
            if (getSelectedClient() != null) {
                // A selected client's reporting currency is preselected; without a client, the
                // user's default currency is used.
                cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
            } else {
                cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
            }

        } catch (Exception ex) {
            logger.error("Can't set combo values", ex);
        } finally {
            CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }    

    private void displayFromDatePicker() {
        edAsAtDate.showDatePicker(pbAsAtDate);
    }

    private void buildReport() {
        // Returns before any progress dialog opens when no client is selected or the date does not
        // parse.
        if (!validateBuildReportData())
            return;

        ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    // The build button stays disabled while the task runs. It is re-enabled here
                    // on an exception or cancellation, or in initReportDialog when no content
                    // provider comes back.
                    enablePrintButton(false);

                    initReportDialog();
                } catch (Exception e) {
                    logger.error("Building report failed.", e);
                    enablePrintButton(true);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
                }

                // Cancellation is checked only after the work has returned, and it then stops the
                // layout dialog and re-enables the button.
                if (this.isCancelled()) {
                    ReportsController.instance().stopReportLayoutDialog();
                    enablePrintButton(true);
                }

                // Also reached after any Exception from the work, since those are caught above, so
                // the task is marked done in those cases too.
                setDone(true);
            }
        });
    }

    private void initReportDialog() {
        // For example, client ID 42 gives the file name AssetAllocation-42.
        final String reportFileName = "AssetAllocation-" + getSelectedClient().getClientID();

        final M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);
        // A null provider opens no dialog; the button is re-enabled so the user can try again.
        if (reportContentProvider != null) {
            ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportFileName, reportContentProvider, "Asset Allocation");
            ReportsController.instance().showReportLayoutDialog();
        } else {
            enablePrintButton(true);
        }
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private boolean validateBuildReportData() {
        // The client check comes first, so the date is validated only once a client is selected; a
        // date that validateDate cannot parse gives null and a translated message.
        if (CRMControl.isClientSelected() == false) {
            CRMControl.getCRMFrame().handleError("Please select a client.");
            return false;
        }

        if (edAsAtDate.validateDate() == null) {
            ReportConfig.handleMessage(translate("LAB0731"));
            return false;
        }

        return true;
    }

    public String getFromDate() {
        // An empty field gives an empty string rather than a formatted date.
        if (edAsAtDate.getText().length() > 0) {
            return DateUtils.formatDate(edAsAtDate.validateDate());
        } else {
            return "";
        }
    }

    private ReportsBaseParameters getBaseReportParams() {
        // Fresh parameters for each build, taken from the current selections; the as-at date is
        // parsed again from the field.
        ReportsBaseParameters params = new ReportsBaseParameters();

        params.setClient(getSelectedClient());
        params.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
        params.setAsAtDate(edAsAtDate.validateDate());
        
        return params;
    }
    
    /**
     * Initialize ReportConfigs to default group criteria
     */
    public void initReportConfigItems() {
    	// The call to updateReportConfigItems below writes majorGrouping and classificationScheme
    	// again from the current popup selection.
    	ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[] {
    		new ReportConfigItemBean( "majorGrouping", "14757" ),
    		new ReportConfigItemBean( "classificationScheme", "0" ),
    		new ReportConfigItemBean( "dateSelector", "asAt" ),
    	};
    	getReportTypeBean().setReportConfigItems(reportConfigItems);
    	updateReportConfigItems();
    }
    /**
     * Update the reportConfig from the current group by selection.
     */
    public void updateReportConfigItems() {
    	// Stores the UID of the major grouping selected in the popup; a major grouping must be
    	// selected there.
    	getReportTypeBean().setConfigItem(
    			"majorGrouping", 
    			popupMenuController.getAssetSearchMajorGrouping().getUID());
    	// The scheme's M2 id is stored as text, or null when no classification scheme is selected.
    	if (popupMenuController.getAssetClassifictionScheme() != null)
			getReportTypeBean().setConfigItem(
				"classificationScheme", 
				popupMenuController.getAssetClassifictionScheme().getM2Id()+"");
    	else
    		getReportTypeBean().setConfigItem(
				"classificationScheme", 
				null);
    }
    /**
     * Update the group by selection from the reportConfig when it differs.
     */
	public void updateUIFromReportConfigItems() {
		// Reselects only when the stored major grouping differs from the popup's, passing the
		// stored scheme id and major grouping id together.
		if (popupMenuController.getAssetSearchMajorGrouping().getUIDAsLong() != getReportTypeBean().getConfigItemLong("majorGrouping")) {
			popupMenuController.selectMajorItem(
					getReportTypeBean().getConfigItemLong("classificationScheme"),
					getReportTypeBean().getConfigItemLong("majorGrouping"));
		}
	}

	public FancyButton getConfirmChangeBtn() {
		return pbConfirmChange;
	}
    
	// Re-initialize the panel for a newly selected client
    public void initForNewClient() {
        // Currency comes first so the new client's reporting currency is selected; the grouping
        // filters are then taken from the client's classification settings.
        setupComboBoxes();
        setGroupingFilters(getSelectedClient());
    }

	@Override
	public void enablePrintButton(boolean enable) {
		// Only Build Report Now is toggled; the Confirm button is left as it is.
		pbBuildReportNow .setEnabled(enable);
	}
}
