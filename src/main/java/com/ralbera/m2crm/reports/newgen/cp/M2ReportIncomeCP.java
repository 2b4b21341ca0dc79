/*
 * Swing control panel for an income report: the user picks a valuation currency, a date range and
 * whether to include short holdings, then builds the report. The constructor creates the widgets,
 * fills the currency and date-range controls, and shows or hides them depending on report package
 * mode. The short-holdings choice is kept as a config item on the report type bean, copied from
 * the checkbox by updateReportConfigItems and back by updateUIFromReportConfigItems. Building a
 * report validates the input, opens a progress dialog, turns the widget values into base
 * parameters, asks ReportsController for a content provider and shows the layout dialog.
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
import com.ralbera.m2crm.DateRangeSelector;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class M2ReportIncomeCP extends M2ReportControlPanelImpl {
	private static final Logger logger = Logger.getLogger(M2ReportIncomeCP.class);

	/**
	 * Created in setupDateRanges during construction; getBaseReportParams and initForNewClient
	 * read and drive it, so both depend on init having run.
	 */
	private DateRangeSelector dateRangeSelector = null;
	/**
	 * Typed as Object and cast back in getDatePickerGUI; one picker is created lazily and shared
	 * by the From and To date buttons.
	 */
	private Object moPicker = null;
	/**
	 * Cached top-level window, cast to Frame; a null ancestor (panel not yet in a window) is not
	 * cached and is looked up again on the next call.
	 */
	private Object moTopLevelParentFrame = null;

    /**
     * Creates new GUI
     */
    public M2ReportIncomeCP(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
    	super(reportTypeBean, reportPackageMode);
        // initComponents must run before init, because init configures and reads the widgets it
        // creates.
        initComponents();
        init();
    }

    private void init() {
		setupDateRanges();
        setupValuationCurrencyCombo();
        hideComponents();
        // Registers the panel itself, through its superclass, as a second listener on the
        // checkbox, besides the empty handler wired in initComponents.
        ckIncludeShortHoldings.addActionListener(this);
    }
    
	/**
	 * In package mode the inputs and Build button are hidden and only Confirm is shown; standalone
	 * it is the reverse. The short-holdings checkbox is visible in both modes.
	 */
	public void hideComponents() {
		if (isReportPackageMode()) {
			showComponents(false);
			pbConfirmChange.setVisible(true);
		} else {
			showComponents(true);
			pbConfirmChange.setVisible(false);
		}
	}
	
	/**
	 * Covers the currency, date and Build controls only; the checkbox and Confirm button are
	 * handled by the caller.
	 */
	private void showComponents(boolean show) {
		laValCurrency.setVisible(show);
		cbValCurrency.setVisible(show);
		laDateSelection.setVisible(show);
		cbDateSelection.setVisible(show);
		laFromDate.setVisible(show);
        pbFromDate.setVisible(show);
        edFromDate.setVisible(show);
        laToDate.setVisible(show);
        pbToDate.setVisible(show);
        edToDate.setVisible(show);
        pbBuildReportNow.setVisible(show);
	}

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void setupValuationCurrencyCombo() {
        // The model is a snapshot of the data source's currency list when this runs; currencies
        // added later will not appear.
        ComboBoxModel model = new DefaultComboBoxModel(CRMControl.getDataSource().getCurrencies().toArray());
        cbValCurrency.setModel(model);
        // Prefers the selected client's reporting currency and falls back to the user's default.
        // Selection depends on the Currency object matching a list entry by equals, unlike
        // setDefaultValuationCurrency, which matches by code.
        if (getSelectedClient() != null) {
	        cbValCurrency.setSelectedItem(getSelectedClient().getReportingCurrency());
        } else {
	        cbValCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
        }
    }
    
    private void setupDateRanges() {
	    // The selector ties the choice combo to both date fields and their picker buttons.
	    dateRangeSelector = new DateRangeSelector(1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate);
	    cbDateSelection.setSelectedItem(dateRangeSelector.LAST_12_MONTHS);
	    // A synthetic event makes the selector react to the preset choice as if the user had
	    // picked it, so the date fields match Last 12 Months from the start.
	    dateRangeSelector.actionPerformed(new ActionEvent(this, 1, "action"));
    }
    
	
    /**
     * Expects a selected client. Scans the combo for the currency whose code equals the client's
     * reporting currency code; if none matches, the current selection stays.
     */
    private void setDefaultValuationCurrency() {
	    Currency oCurr = getSelectedClient().getReportingCurrency();
	    for (int i = 0; i < cbValCurrency.getItemCount(); i++) {
		    Currency oCurr2 = (Currency) cbValCurrency.getItemAt(i);
		    if (oCurr.getCode().equals(oCurr2.getCode())) {
			    cbValCurrency.setSelectedIndex(i);
			    break;
		    }
	    }
    }

    /**
     * Stops silently apart from the validation message; only valid input reaches the progress
     * dialog.
     */
    private void buildReport() {
		if (validateBuildReportData() == false) {
		    return;
		}
	    ReportConfig.showProgressDialog("Retrieving Results...Please Wait", new LongIndeterminateTask() {
		    @Override
		    public void start() {
				try {
					// The Build button is disabled first so a second build cannot start meanwhile.
					// It is re-enabled here on an exception, a null provider or a cancel, but not
					// after a successful build.
					enablePrintButton(false);
					initReportDialog();
				} catch (Exception e) {
					logger.error("Building report failed.", e);
					enablePrintButton(true);
				    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while building the report.");
				}
				// Marked done before the cancel check, so a cancelled run also closes the layout
				// dialog it may have opened and re-enables Build.
				setDone(true);
				if (isCancelled()) {
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton(true);
				}
		    }
	    });
    }
 
    
    private void initReportDialog() throws Exception {
	    // Parameters are rebuilt from the widgets at this moment, so the dialog reflects the
	    // latest currency and dates.
	    M2ReportContentProvider reportContentProvider = ReportsController.instance().getReportContentProvider(getBaseReportParams(), getUpdatedReportTypeBean(), true);
	    // A null provider means there is nothing to lay out; the button is re-enabled and no
	    // dialog opens.
	    if (reportContentProvider != null) {
	    	ReportsController.instance().initReportLayoutDialog(getSelectedClient(), reportContentProvider.getReportFilename(), reportContentProvider, "Income");
		    ReportsController.instance().showReportLayoutDialog();
	    } else {
	    	enablePrintButton(true);
	    }
    }



    private boolean validateBuildReportData() {
        // Checks CRMControl's client state, not getSelectedClient; a failure shows an error and
        // stops the build.
        if (CRMControl.isClientSelected() == false) {
            CRMControl.getCRMFrame().handleError("Please select a client.");
            return false;
        }

        String sDateSelection = (String) cbDateSelection.getSelectedItem();
        // Only the Specified Date Range choice has its fields checked; other choices rely on the
        // dates the selector filled in.
        if (sDateSelection.equals("Specified Date Range")) {
            // validateDate returns null for text that is not a date. From is checked before To, so
            // only the first bad field is reported, each with a translated message.
            if (edFromDate.validateDate() == null) {
                ReportConfig.handleMessage(translate("LAB0819"));
                return false;
            }
            if (edToDate.validateDate() == null) {
                ReportConfig.handleMessage(translate("LAB0820"));
                return false;
            }
        }
        return true;
    }

        /**
         * Seeds the picker with the field's current date (null if the text is invalid) and writes
         * the result back formatted only when a date was chosen.
         */
        private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
                getDatePickerGUI().setLocationRelativeTo(oDateButton);
                Date oDate = oDateField.validateDate();
                oDate = getDatePickerGUI().selectDate(oDate);
                if (oDate != null) {
                        oDateField.setText(M2Formatter.formatDate(oDate));
                }
                // Focus leaves the picker for the parent first; a cancelled pick then sends it
                // back to the date field so the user can type instead.
                getParent().requestFocusInWindow();

                // If the selection was cancelled, return focus to the date field
                if (getDatePickerGUI().cancelled()) {
                        oDateField.requestFocusInWindow();
                }
        }

        private DatePickerGUI getDatePickerGUI() {
                // Created once, on first use, with the top-level frame as owner, so the panel must
                // already be inside a Frame window.
                if (moPicker == null ) {
                        moPicker = new DatePickerGUI(getTopLevelParentFrame());
                }
                return (DatePickerGUI) moPicker;
        }

        private Frame getTopLevelParentFrame() {
                if (moTopLevelParentFrame == null) {
                        moTopLevelParentFrame = (Frame) getTopLevelAncestor();
                }
                return (Frame) moTopLevelParentFrame;
        }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds every widget, wires each button to its private handler, and lays them out with
        // GroupLayout.
        laValCurrency = new JLabel();
        pbBuildReportNow = new FancyButton();
        cbValCurrency = new M2ComboBox();
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        pbFromDate = new FancyButton();
        pbToDate = new FancyButton();
        laFromDate = new JLabel();
        laToDate = new JLabel();
        // Each date field is given its picker button.
        edToDate = new DateTextField(pbToDate);
        edFromDate = new DateTextField(pbFromDate);
        ckIncludeShortHoldings = new JCheckBox();
        pbConfirmChange = new FancyButton();

        laValCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laValCurrency.setText("Valuation Currency");

        pbBuildReportNow.setText("Build Report Now");
        pbBuildReportNow.setFancySize(100);
        pbBuildReportNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBuildReportNowActionPerformed(evt);
            }
        });

        laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateSelection.setText("Date Selection");

        pbFromDate.setText("...");
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        pbToDate.setText("...");
        pbToDate.setFancySize(20);
        pbToDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbToDateActionPerformed(evt);
            }
        });

        laFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laFromDate.setText("From Date");

        laToDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laToDate.setText("To Date");

        ckIncludeShortHoldings.setText("Include Short Holdings (negative Income)");
        // The handler this calls does nothing; the checkbox state is only read later, in
        // updateReportConfigItems.
        ckIncludeShortHoldings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckIncludeShortHoldingsActionPerformed(evt);
            }
        });

        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
        pbConfirmChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbConfirmChangeActionPerformed(evt);
            }
        });

        // Horizontally: currency combo with the checkbox below it, then date labels, then date
        // buttons and fields. Build sits behind a fixed 448 gap and Confirm aligns to the trailing
        // edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(laValCurrency)
                                    .addGap(18, 18, 18)
                                    .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                                .addComponent(ckIncludeShortHoldings))
                            .addGap(27, 27, 27)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(laDateSelection, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                                .addComponent(laFromDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laToDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGap(18, 18, 18)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(edFromDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                                .addComponent(cbDateSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(448, 448, 448)
                            .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(19, Short.MAX_VALUE))
        );
        // Vertically: currency and date-choice row, From row (with the checkbox), To row, then
        // Build above Confirm.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laValCurrency)
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laDateSelection)
                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laFromDate)
                    .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckIncludeShortHoldings))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laToDate)
                    .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

    }

    private void pbFromDateActionPerformed(ActionEvent evt) {
        showDatePicker(pbFromDate, edFromDate);
    }

    private void pbToDateActionPerformed(ActionEvent evt) {
        showDatePicker(pbToDate, edToDate);
    }

    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
        buildReport();
    }

    private void pbConfirmChangeActionPerformed(ActionEvent evt) {
        // Passes the Confirm button to the superclass handler.
        changeConfirmed(pbConfirmChange);
    }

    private void ckIncludeShortHoldingsActionPerformed(ActionEvent evt) {
    }


    // Variables declaration - do not modify
    private M2ComboBox cbDateSelection;
    private M2ComboBox cbValCurrency;
    private JCheckBox ckIncludeShortHoldings;
    private DateTextField edFromDate;
    private DateTextField edToDate;
    private JLabel laDateSelection;
    private JLabel laFromDate;
    private JLabel laToDate;
    private JLabel laValCurrency;
    private FancyButton pbBuildReportNow;
    private FancyButton pbConfirmChange;
    private FancyButton pbFromDate;
    private FancyButton pbToDate;
    // End of variables declaration

	private ReportsBaseParameters getBaseReportParams() {
		// From and To come from the date range selector rather than the text fields. The choice
		// label is passed along too, so the report can tell a preset from a specified range.
		ReportsBaseParameters oParams = new ReportsBaseParameters();
		oParams.setClient(getSelectedClient());
		oParams.setValuationCurrency((Currency) cbValCurrency.getSelectedItem());
		oParams.setFromDate(dateRangeSelector.getFromDate());
		oParams.setToDate(dateRangeSelector.getToDate());
		oParams.setDateSelection((String) cbDateSelection.getSelectedItem());
		return oParams;
	}


	public void updateReportConfigItems() {
       // The key must match the one used in initReportConfigItems and
       // updateUIFromReportConfigItems; otherwise the checkbox and the stored setting drift apart.
       getReportTypeBean().setConfigItem("includeShortHoldings", ckIncludeShortHoldings.isSelected());
    }

	public void initReportConfigItems() {
    	 // create the config items
	     ReportConfigItemBean[] reportConfigItems = new ReportConfigItemBean[2];
	     // Defaults: short holdings off and date selector set to range. This class writes the
	     // dateSelector item but no widget here reads it back.
	     reportConfigItems[0] = new ReportConfigItemBean("includeShortHoldings", "false");
	     reportConfigItems[1] = new ReportConfigItemBean("dateSelector", "range");

	     // Replaces any existing config items. The UI is synced right after, so the checkbox ends
	     // up unchecked from the "false" default.
	     getReportTypeBean().setReportConfigItems(reportConfigItems);
	     updateUIFromReportConfigItems();
	}

	public void updateUIFromReportConfigItems() {
		// Only the checkbox is restored from config; currency and dates come from the client, not
		// from config items.
		ckIncludeShortHoldings.setSelected(getReportTypeBean().getConfigItemBoolean("includeShortHoldings"));
	}

	/**
	 * Exposes the Confirm button so callers can work with it in package mode.
	 */
	public FancyButton getConfirmChangeBtn() {
		return pbConfirmChange;
	}

	public void initForNewClient() {
		// Expects a selected client: the currency is reset to the client's reporting currency
		// (matched by code), and DateUtils sets the date range selector for that client.
		setDefaultValuationCurrency();
		DateUtils.setDateRangeSelector(getSelectedClient(), dateRangeSelector);
	}

	@Override
	public void enablePrintButton(boolean enable) {
		// Here the print button is the Build Report Now button; buildReport's task disables it and
		// re-enables it through this method.
		pbBuildReportNow.setEnabled(enable);
	}

}
