/*
 * Swing control panel for the Australian income report: it lays out date-range, valuation-currency
 * and stock-dividend controls and turns their values into report parameters. The constructor
 * builds the widgets, then hands the date combo, date fields and picker buttons to a
 * DateRangeSelector, which later supplies the from and to dates. Pressing Build Report checks that
 * a client is selected, then runs initReportDialog inside a progress-dialog task; that method asks
 * ReportsController for a content provider and opens the layout dialog. The build button is
 * re-enabled on an error, on a missing provider or on cancel. The checkbox round-trips through the
 * report type bean's "stockDivsDRP" config item, and setupComboBoxes, reached through
 * initForNewClient, is the only code here that fills the currency combo.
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
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Class to display Control Panel for "Income" report.
 */
public class M2ReportIncomeAustraliaCP extends M2ReportControlPanelImpl
{	
	/**
	 * Date picker dialog, created on first use by getDatePickerGUI and then reused by both the
	 * from and to picker buttons.
	 */
	private DatePickerGUI moPicker = null;	
	/**
	 * Cached top-level window, held as Object and cast to Frame on every read; filled by
	 * getTopLevelParentFrame.
	 */
	private Object moTopLevelParentFrame = null;	
	/**
	 * Owns the date-selection combo, both date fields and both picker buttons; getBaseReportParams
	 * reads the from and to dates from here rather than from the fields directly.
	 */
	private DateRangeSelector dateRangeSelector = null;	
	private static final Logger logger = Logger.getLogger(M2ReportIncomeAustraliaCP.class);

	private M2ComboBox cbDateSelection;
	private M2ComboBox cbValCurrency;
	private JCheckBox ckStockDividends;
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
	
	/** Creates new form */
	public M2ReportIncomeAustraliaCP( ReportTypeBean reportTypeBean, boolean reportPackageMode )
	{
		super( reportTypeBean, reportPackageMode );
		// Components must exist before the DateRangeSelector below is built, because it receives
		// them as arguments.
		initComponents();
		
		dateRangeSelector = new DateRangeSelector( 1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate );
        // Runs last, so that visibility is set on components that already exist and the mode
        // passed to super is already stored.
        hideComponents();
	}

	private void initComponents()
	{
		laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        laFromDate = new JLabel();
        pbFromDate = new FancyButton();
        // Each date field is given its own picker button.
        edFromDate = new DateTextField( pbFromDate );
        laToDate = new JLabel();
        pbToDate = new FancyButton();
        edToDate = new DateTextField( pbToDate );
        cbValCurrency = new M2ComboBox();
        laValCurrency = new JLabel();
        ckStockDividends = new JCheckBox();
        pbConfirmChange = new FancyButton();
        pbBuildReportNow = new FancyButton();

        laDateSelection.setHorizontalAlignment( SwingConstants.RIGHT );
        laDateSelection.setText( "Date Selection" );

        laFromDate.setHorizontalAlignment( SwingConstants.RIGHT );
        laFromDate.setText( "From Date" );

        pbFromDate.setText( "..." );
        pbFromDate.setFancySize( 20 );
        // The anonymous listeners only forward to the private handler methods further down.
        pbFromDate.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                pbFromDateActionPerformed( evt );
            }
        });

        laToDate.setHorizontalAlignment( SwingConstants.RIGHT );
        laToDate.setText( "To Date" );

        pbToDate.setText( "..." );
        pbToDate.setFancySize( 20 );
        pbToDate.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                pbToDateActionPerformed( evt );
            }
        });

        laValCurrency.setHorizontalAlignment( SwingConstants.RIGHT );
        laValCurrency.setText( "Valuation Currency" );

        ckStockDividends.setText( "Include Stock Dividends (DRP)" );
        // The checkbox state reaches the report bean only through updateReportConfigItems.
        ckStockDividends.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                ckStockDividendsActionPerformed( evt );
            }
        });

        pbConfirmChange.setText( "Confirm" );
        pbConfirmChange.setFancySize( 100 );
        pbConfirmChange.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                pbConfirmChangeActionPerformed( evt );
            }
        });

        pbBuildReportNow.setText( "Build Report Now" );
        pbBuildReportNow.setFancySize( 100 );
        pbBuildReportNow.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                pbBuildReportNowActionPerformed( evt );
            }
        });

        // Horizontally there are three columns: labels, then the date controls, then a right-hand
        // block with currency, checkbox, Confirm and Build Report (the buttons offset 187 pixels).
        GroupLayout layout = new GroupLayout( this );
        setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                    .addComponent( laToDate, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE )
                    .addComponent( laFromDate, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE )
                    .addComponent( laDateSelection, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE ) )
                .addGap( 18, 18, 18 )
                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                    .addComponent( cbDateSelection, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE )
                    .addGroup( layout.createSequentialGroup()
                        .addComponent( pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                        .addComponent( edFromDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE ) )
                    .addGroup( layout.createSequentialGroup()
                        .addComponent( pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                        .addComponent( edToDate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE ) ) )
                .addGap( 44, 44, 44 )
                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
                    .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                        .addComponent( ckStockDividends, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE )
                        .addGroup( layout.createSequentialGroup()
                            .addComponent( laValCurrency, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE )
                            .addGap( 18, 18, 18 )
                            .addComponent( cbValCurrency, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE ) )
                        .addGroup( layout.createSequentialGroup()
                            .addGap( 187, 187, 187 )
                            .addComponent( pbConfirmChange, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE ) ) )
                    .addGroup( GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap( 187, 187, 187 )
                        .addComponent( pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE ) ) )
                .addContainerGap( 19, Short.MAX_VALUE ) )
        );
        // Vertically the currency block and the date block sit side by side, and the Build Report
        // button sits below both.
        layout.setVerticalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                    .addGroup( layout.createSequentialGroup()
                        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                            .addComponent( laValCurrency )
                            .addComponent( cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                        .addComponent( ckStockDividends )
                        .addGap( 26, 26, 26 )
                        .addComponent( pbConfirmChange, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE ) )
                    .addGroup( layout.createSequentialGroup()
                        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                            .addComponent( cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                            .addComponent( laDateSelection ) )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                            .addComponent( edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                            .addComponent( pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                            .addComponent( laFromDate ) )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                        .addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                            .addComponent( edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                            .addComponent( pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                            .addComponent( laToDate ) ) ) )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                .addComponent( pbBuildReportNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );
	}
	
	private void pbFromDateActionPerformed( ActionEvent evt )
	{
		// Anchors the picker to the from button and writes the chosen date into the from field.
		showDatePicker( pbFromDate, edFromDate );
	}	
	private void pbToDateActionPerformed( ActionEvent evt )
	{
		showDatePicker( pbToDate, edToDate );
	}	
	private void ckStockDividendsActionPerformed( ActionEvent evt ) {}	
	private void pbConfirmChangeActionPerformed( ActionEvent evt )
	{ 
		// Passes the Confirm button to the inherited changeConfirmed handler.
		changeConfirmed( pbConfirmChange );
	}	
	private void pbBuildReportNowActionPerformed( ActionEvent evt )
	{
		buildReport();
	}	

	/**
	 * Implementation of the datePicker.
	*/
	private void showDatePicker( FancyButton pbToDate, DateTextField dateTextField )
	{
		// The button argument, whichever field it belongs to, only positions the dialog; the text
		// field is what gets read and written.
		getDatePickerGUI().setLocationRelativeTo( pbToDate );
		// The field's current text is parsed into the picker's starting date.
		Date oDate = dateTextField.validateDate();
		oDate = getDatePickerGUI().selectDate( oDate );
		
		// A null result from selectDate leaves the field text unchanged; otherwise the date is
		// written back in M2Formatter's format.
		if( oDate != null )
			dateTextField.setText( M2Formatter.formatDate( oDate ) );
		
		// Focus goes to the parent first and returns to the field only when the picker was
		// cancelled.
		getParent().requestFocusInWindow();
		
		if( getDatePickerGUI().cancelled() )
			dateTextField.requestFocusInWindow();
	}

	private DatePickerGUI getDatePickerGUI()
	{
		// The dialog is bound to the top-level frame found at first use and is not recreated if
		// the panel later moves.
		if( moPicker == null )
			moPicker = new DatePickerGUI( getTopLevelParentFrame() );
		
		return moPicker;
	}

	private Frame getTopLevelParentFrame()
	{
		// getTopLevelAncestor gives null while the panel is not inside a window; the cache then
		// stays null and is retried on the next call.
		if( moTopLevelParentFrame == null )
			moTopLevelParentFrame = (Frame)getTopLevelAncestor();
		
		return (Frame)moTopLevelParentFrame;	
	}

	/**
	 * Build the report.
	 */
	private void buildReport()
	{
		// With no client selected, an error is shown and no progress dialog or task is started.
		if( !validateBuildReportData() ) return;

        // Show progress dialog and update the report.
		ReportConfig.showProgressDialog( "Retrieving Results...Please Wait", new LongIndeterminateTask()
        {
			@Override
			public void start()
            {
				try
				{	
					// Disabling the build button first stops a second build from being started
					// while this one runs; the catch block re-enables it.
					enablePrintButton( false );
					initReportDialog();
				}
				catch( Exception e )
				{
					// Any exception from building is logged and reported to the user later through
					// the main frame, rather than being thrown out of the task.
					logger.error( "Building report failed.", e );
					enablePrintButton( true );
					CRMControl.getCRMFrame().handleMessageLater( "An unexpected error occurred while building the report." );
				}
				
				// The task is marked done whether or not building threw.
				setDone( true );
				
				// On cancel, the layout dialog is stopped and the build button made usable again.
				if( isCancelled() )
                {
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton( true );
				}
			}
		});
	}

	/**
	 * Initialise Report Dialog.
	 */
	private void initReportDialog()
	{
		// Parameters are rebuilt from the current control values on every build, via
		// getBaseReportParams and getUpdatedReportTypeBean.
		M2ReportContentProvider reportContentProvider = ReportsController.instance()
        		.getReportContentProvider( getBaseReportParams(), getUpdatedReportTypeBean(), true );

		// With no provider there is no dialog to show, so only the build button is re-enabled.
		if( reportContentProvider != null )
		{
			// The layout dialog is set up for the selected client with the provider's file name
			// and the fixed title "Income Australia" before it is shown.
			ReportsController.instance().initReportLayoutDialog( getSelectedClient(),
					reportContentProvider.getReportFilename(), reportContentProvider, "Income Australia" );
			ReportsController.instance().showReportLayoutDialog();
		}
		else
			enablePrintButton( true );
	}

	/**
	 * Validate for Income Report.
	 * @return boolean success.
	 */
	private boolean validateBuildReportData()
	{
		// The client check is the only validation here; dates and currency are not checked before
		// building.
		if( !CRMControl.isClientSelected() )
		{
			CRMControl.getCRMFrame().handleError( "Please select a client." );
			return false;
		}
		
		return true;
	}
	
	private void setupComboBoxes()
	{
		// Sets the wait cursor on the main CRM frame while the currency list is loaded.
		CRMControl.getCRMFrame().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        // Each call replaces the currency combo's model with a fresh one built from the data
        // source's currency list.
        ComboBoxModel model = new DefaultComboBoxModel<>( 
        		 CRMControl.getDataSource().getCurrencies().toArray() );
        cbValCurrency.setModel( model );

        // Default to the client's reporting currency, otherwise the user's default currency
        if( getSelectedClient() != null )
        	cbValCurrency.setSelectedItem( getSelectedClient().getReportingCurrency() );
        else
        	cbValCurrency.setSelectedItem( CRMControl.getDataSource().getUser().getDefaultCurrency() );
	}

	/** Return the model for the reports controller */
	private ReportsBaseParameters getBaseReportParams()
	{
		// The casts assume the currency combo holds Currency items and the date combo holds
		// Strings; any other item type throws ClassCastException here.
		ReportsBaseParameters params = new ReportsBaseParameters();
		
		params.setClient( getSelectedClient() );
		params.setValuationCurrency( (Currency)cbValCurrency.getSelectedItem() );
		params.setFromDate( dateRangeSelector.getFromDate() );
		params.setToDate( dateRangeSelector.getToDate() );
		params.setDateSelection( (String)cbDateSelection.getSelectedItem() );
		
		return params;
	}
	
	/**
	 * Hide the components when the parent frame isn't being
	 * used - report package mode.
	 */
	public void hideComponents()
	{
		// In report package mode the editing controls and Build Report are hidden and only Confirm
		// shows; otherwise the reverse. Example: package mode true gives showComponents(false)
		// plus a visible Confirm.
		if( isReportPackageMode() )
		{
			showComponents( false );
			pbConfirmChange.setVisible( true );
		}
		else
		{
			showComponents( true );
			pbConfirmChange.setVisible( false );
		}
	}
	
	private void showComponents( boolean show )
	{
		// The stock-dividends checkbox is not in this list, so it stays visible in both modes.
		laValCurrency.setVisible( show );
		cbValCurrency.setVisible( show );
		
		laDateSelection.setVisible( show );
		cbDateSelection.setVisible( show );
		laFromDate.setVisible( show );
		pbFromDate.setVisible( show );
		edFromDate.setVisible( show );
		laToDate.setVisible( show );
		pbToDate.setVisible( show );
		edToDate.setVisible( show );
		
		pbBuildReportNow.setVisible( show );
	}
	
	/**
	 * Update the report bean.
	 */
	public void updateReportConfigItems()
	{
		// Stored under "stockDivsDRP", the key that updateUIFromReportConfigItems reads and
		// initReportConfigItems seeds.
		getReportTypeBean().setConfigItem( "stockDivsDRP", ckStockDividends.isSelected() );
	}

	/**
	 * Update the UI from the ReportTypeBean.
	 */
	public void updateUIFromReportConfigItems()
	{
		// Sets the checkbox from the bean, so whatever value was last stored under "stockDivsDRP"
		// shows in the UI.
		ckStockDividends.setSelected( getReportTypeBean().getConfigItemBoolean( "stockDivsDRP" ) );
	}

	/**
	 * Return the pbConfirmChange Button.
	 * @return FancyButton pbConfirmChange
	 */
	public FancyButton getConfirmChangeBtn()
	{
		return pbConfirmChange;
	}

	/**
	 * Initialise Report Items in the report config for this control panel.
	 */
	public void initReportConfigItems()
	{
    	// Replaces the bean's whole config item array with a single "stockDivsDRP" entry
    	// defaulting to "false".
    	ReportConfigItemBean[] reportConfigItems = { new ReportConfigItemBean( "stockDivsDRP", "false" ) };
    	getReportTypeBean().setReportConfigItems( reportConfigItems );
    
    	// Refreshes the checkbox from the new default, so it shows unchecked after initialisation.
    	updateUIFromReportConfigItems();
	}

   /**
    * Init the report control panel for a new client.
    */
   public void initForNewClient()
   {
	   // The currency combo is filled and defaulted for the new client before DateUtils sets the
	   // client's date range on the selector.
	   setupComboBoxes();
	   DateUtils.setDateRangeSelector( getSelectedClient(), dateRangeSelector );
   }
   
   /**
    * Enable/Disable the Build Report button.
    * @param enable
    */
   @Override
   public void enablePrintButton( boolean enable )
   {
	   // Only the Build Report button is toggled; the build task disables it on start and enables
	   // it again on failure, on a missing provider or on cancel.
	   pbBuildReportNow.setEnabled( enable );
   }
}
