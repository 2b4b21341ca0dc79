/*
 * Swing panel for choosing the parameters of a report and starting it: a currency, a valuation
 * currency, a date selection and a from/to date range. It has two modes, chosen by
 * isReportPackageMode(). In package mode only the currency combo and a Confirm button show, and
 * the choice is stored in the report type bean as a "currencyUid" config item. Otherwise the full
 * parameter set shows, and Build Report Now validates the input, collects it into a
 * ReportsBaseParameters and opens the report layout dialog inside a progress task. The combos are
 * refilled by initForNewClient once a client is selected, so updateUIFromReportConfigItems is only
 * useful after that call.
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
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/*
 * Control panel for the movements statement report.
 */
public class M2ReportMovementsCP extends M2ReportControlPanelImpl
{
    //////////////////////////////////////////////////////////////////////
    // 				Immutables
    //////////////////////////////////////////////////////////////////////

	private static final Logger logger = Logger.getLogger( M2ReportMovementsCP.class );
	
    //////////////////////////////////////////////////////////////////////
    // 				Instance Variables
    //////////////////////////////////////////////////////////////////////

	private DateRangeSelector dateRangeSelector = null;
	/**
	 * Lazily created DatePickerGUI, held as Object and cast back on each use in getDatePickerGUI;
	 * null until the first date button click.
	 */
	private Object moPicker = null;
	/**
	 * Cached top-level Frame, filled on the first getTopLevelParentFrame call and never replaced
	 * after that.
	 */
	private Object moTopLevelParentFrame = null;
	
	/**
	 * Currency persisted through the "currencyUid" config item; in package mode it is the only
	 * parameter shown.
	 */
	private M2ComboBox cbCurrency; 
    private M2ComboBox cbDateSelection; 
    /**
     * Valuation currency passed into ReportsBaseParameters; filled with every currency from
     * ReportConfig, whatever the mode.
     */
    private M2ComboBox cbValCurrency; 
    private DateTextField edFromDate; 
    private DateTextField edToDate; 
    private JLabel laCurrency; 
    private JLabel laDateSelection; 
    private JLabel laFromDate; 
    private JLabel laToDate; 
    private JLabel laValCurrency; 
    private FancyButton pbBuildReportNow; 
    private FancyButton pbConfirmChange; 
    private FancyButton pbFromDate; 
    private FancyButton pbToDate; 

    //////////////////////////////////////////////////////////////////////////////////////
   	//                                CONSTRUCTORS Section
	//////////////////////////////////////////////////////////////////////////////////////

    /** Creates new form M2ReportMovementsCP */
    public M2ReportMovementsCP( ReportTypeBean reportTypeBean, boolean reportPackageMode )
    {
    	// initComponents must run before init, because init fills and hides the components it
    	// creates; a null combo would throw a NullPointerException in setAllCurrencies.
    	super( reportTypeBean, reportPackageMode );
        initComponents();

        // Assign any other components
        init();
        // Registers the panel itself as a second listener on the currency combo, next to the
        // anonymous one added in initComponents; this compiles only because the panel is an
        // ActionListener through its superclass.
        cbCurrency.addActionListener( this );
    }
   
   
	//////////////////////////////////////////////////////////////////////
	//                 Initializers
	/////////////////////////////////////////////////////////////////////
	// Init the dialog
    private void init()
    {   
    	// Hands the date combo, both fields and both picker buttons to one DateRangeSelector,
    	// which getBaseReportParams later reads the from and to dates back from.
    	dateRangeSelector = new DateRangeSelector( 1, cbDateSelection, edFromDate, edToDate, pbFromDate, pbToDate );
        setValuationCurrencyFilter();
        if ( isReportPackageMode() )
        {
            // In normal mode the currency combo stays empty here and is filled only by
            // initForNewClient with the selected client's currencies.
            setAllCurrencies( cbCurrency );
        }
        hideComponents();
    }
   
     /**
      * Switches between the two layouts: package mode hides the statement parameters and shows
      * Confirm, normal mode does the reverse. The currency label and combo stay visible in both
      * modes.
      */
     public void hideComponents() {
        if ( isReportPackageMode() )
        {
            showComponents( false ); // hides statement specific param components
            pbConfirmChange.setVisible( true );
        }
        else
        {
            showComponents( true ); // shows statement specific param components
            pbConfirmChange.setVisible( false );
        }
       
    }
     
    /**
     * Toggles every statement-specific control, Build Report Now included, but leaves the currency
     * row and the Confirm button alone.
     */
    private void showComponents( boolean show )
    {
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

     
    private String translate( String sIdentifier )
    {
        return Translator.translate( sIdentifier );
    }
    
    /**
     * Clears the combo first, so repeated calls (init, then initForNewClient) replace the list
     * rather than append to it. Each entry is cast to Currency, so the list is expected to hold
     * only Currency objects.
     */
    private void setAllCurrencies( M2ComboBox combo )
    {
        // Add currencies
        combo.clear();
        List oInstances = ReportConfig.getCurrencies();
        for ( int i = 0; i < oInstances.size(); i++ )
        {
            Currency oCurrency = (Currency)oInstances.get( i );
            combo.addItem( oCurrency );
        }
    }
    
    private void setValuationCurrencyFilter()
    {
        setAllCurrencies( cbValCurrency );
    }

    /**
     * Matches the client's reporting currency by code, not by object identity, so an equal-coded
     * Currency from a different list still matches. If no code matches, the previous selection is
     * left as it was.
     */
    private void setDefaultValuationCurrency()
    {
        Currency oCurr = this.getSelectedClient().getReportingCurrency();
        for ( int i = 0; i < cbValCurrency.getItemCount(); i++ )
        {
            Currency oCurr2 = (Currency) cbValCurrency.getItemAt( i );
            if ( oCurr.getCode().equals( oCurr2.getCode() ) )
            {
                // Select this
                cbValCurrency.setSelectedIndex( i );
                break;
            }
            
        }
        
    }
    
    /**
     * Fills the currency combo only with the selected client's own currencies; used outside
     * package mode, where package mode uses the full list instead.
     */
    private void setCurrencyFilter()
    {
        // Add currencies
        cbCurrency.clear();
        List oInstances = this.getSelectedClient().getCurrencies();
        for ( int i = 0; i < oInstances.size(); i++ )
        {
            Currency oCurrency = (Currency)oInstances.get( i );
            cbCurrency.addItem( oCurrency );
        }	
    }
	
	
	//////////////////////////////////////////////////////////////////////////////////////
	//                 GUI Support Functions
	//////////////////////////////////////////////////////////////////////////////////////

	private void buildReport()
	{
		// A failed validation returns before any progress dialog opens; the message has already
		// been shown by validateBuildReportData.
		if ( validateBuildReportData() == false )
			{ return; }
		
		ReportConfig.showProgressDialog( "Retrieving Results...Please Wait", new LongIndeterminateTask()
		{
			// Runs inside the progress dialog task; the whole build happens in initReportDialog.
			@Override
			public void start()
			{
				try
				{
					initReportDialog();
				}
				catch ( Exception e )
				{
					// Any exception is logged and reported to the user through handleMessageLater,
					// and the build button is re-enabled so another attempt can be made.
					logger.error( "Building report failed.", e );
					// report building failed or got cancelled.
					enablePrintButton( true );
					CRMControl.getCRMFrame().handleMessageLater( "An unexpected error occurred while building the report." );
				}
				
				// Reached on both the success and the failure path, since the catch block does not
				// return.
				setDone( true ); // mark task as complete.
				// On cancellation the layout dialog is stopped and the build button is re-enabled,
				// as pbBuildReportNowActionPerformed disabled it.
				if ( isCancelled() ) // task was cancelled. Reset screen.
				{
					ReportsController.instance().stopReportLayoutDialog();
					enablePrintButton( true );
				}
			}
		} );
	}

	private void initReportDialog() throws Exception
	{
		// Takes the refreshed report type bean, whose name becomes the title passed to the layout
		// dialog.
		ReportTypeBean reportType = this.getUpdatedReportTypeBean();

		// The true argument is passed through to ReportsController unchanged; a null provider
		// means no report can be laid out.
		M2ReportContentProvider reportContentProvider =
			ReportsController.instance().getReportContentProvider( getBaseReportParams(), reportType, true );

		if ( reportContentProvider != null )
		{
			// The layout dialog is initialised with the client, the provider's report file name
			// and the provider itself, and only then shown.
			ReportsController.instance().initReportLayoutDialog( this.getSelectedClient(),
																 reportContentProvider.getReportFilename(),
																 reportContentProvider,
																 reportType.getName() );
			ReportsController.instance().showReportLayoutDialog();
		}
		else
		{
			//	let's re-enable the button
			enablePrintButton( true );
		}
	}
	
	private boolean validateBuildReportData()
	{
		// A client must be selected first, because getBaseReportParams and initReportDialog both
		// read getSelectedClient().
		if ( CRMControl.isClientSelected() == false )
		{
			CRMControl.getCRMFrame().handleError( "Please select a client." );
			return false;
		}
		
		// Handle from and to dates etc
		String sDateSelection = (String) cbDateSelection.getSelectedItem();
		// Only the "Specified Date Range" choice requires both typed dates to parse; for any other
		// choice the dates come from the DateRangeSelector. The from date is checked first, so
		// with two bad fields only the from-date message appears.
		if ( sDateSelection.equals( "Specified Date Range" ) )
		{
			Date oFromDate = edFromDate.validateDate();
			if ( oFromDate == null )
			{
				// The message text is looked up by translation key through Translator.
				ReportConfig.handleMessage( this.translate( "LAB0819" ) );
				return false;
			}
			Date oToDate = edToDate.validateDate();
			if ( oToDate == null )
			{
				ReportConfig.handleMessage( this.translate( "LAB0820" ) );
				return false;
			}
		}
		return true;
	}
	
    /**
     * Positions the shared picker beside the button that opened it and seeds it with the field's
     * current date, which is null when the text does not parse.
     */
    private void showDatePicker( JButton oDateButton, DateTextField oDateField )
    {
    	//	GUI management
		this.getDatePickerGUI().setLocationRelativeTo( oDateButton );
		Date oDate = oDateField.validateDate();
		oDate = this.getDatePickerGUI().selectDate( oDate );

		// A null result leaves the field text unchanged; otherwise the date is written back in
		// M2Formatter's date format.
		if ( oDate != null )
		{
			oDateField.setText( M2Formatter.formatDate( oDate ) );
		}
		
		//	requests focus
		this.getParent().requestFocusInWindow();
		//	let's reassing focus to previous control (field or button), in case of cancel
		if ( this.getDatePickerGUI().cancelled() )
		{
			// After a cancel, focus goes back to the date field instead of staying on the parent
			// set just above.
			oDateField.requestFocusInWindow();
		}
    }
    
    /**
     * One picker is created and then reused for both date buttons.
     */
    private DatePickerGUI getDatePickerGUI()
    {
    	if ( moPicker == null )
    	{
    		moPicker = new DatePickerGUI( this.getTopLevelParentFrame() );
    	}
    	return (DatePickerGUI) moPicker;
    }

    /**
     * The first call needs the panel already placed in a window whose top-level ancestor is a
     * Frame, since the ancestor is cast to Frame and cached.
     */
    private java.awt.Frame getTopLevelParentFrame()
    {
    	if ( moTopLevelParentFrame == null )
    	{
    		moTopLevelParentFrame = (java.awt.Frame) this.getTopLevelAncestor();
    	}
    	return (java.awt.Frame) moTopLevelParentFrame;
    }
	
	
   

    /**
     * Builds and lays out every control. Each DateTextField is given its own "..." button, and
     * each button's handler opens the picker for the matching field.
     */
    private void initComponents()
    {
        laValCurrency = new JLabel();
        pbBuildReportNow = new FancyButton();
        cbValCurrency = new M2ComboBox();
        laCurrency = new JLabel();
        cbCurrency = new M2ComboBox();
        laDateSelection = new JLabel();
        cbDateSelection = new M2ComboBox();
        pbFromDate = new FancyButton();
        pbToDate = new FancyButton();
        laFromDate = new JLabel();
        laToDate = new JLabel();
        edToDate = new DateTextField(pbToDate);
        edFromDate = new DateTextField( pbFromDate );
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

        laCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        laCurrency.setText("Currency");

        cbCurrency.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCurrencyActionPerformed(evt);
            }
        });

        laDateSelection.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateSelection.setText("Date Selection");

        pbFromDate.setText("..."
        );
        pbFromDate.setFancySize(20);
        pbFromDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbFromDateActionPerformed(evt);
            }
        });

        pbToDate.setText("..."
        );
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

        pbConfirmChange.setText("Confirm");
        pbConfirmChange.setFancySize(100);
        pbConfirmChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbConfirmChangeActionPerformed(evt);
            }
        });

        // Horizontally there are four columns: currency labels, currency combos, date labels, and
        // date buttons with their fields. Both action buttons sit in a separate row after a fixed
        // 458-pixel gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(laCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laValCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cbValCurrency, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                    .addComponent(cbCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                    .addComponent(cbDateSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(20, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(458, 458, 458)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pbConfirmChange, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbBuildReportNow, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically the rows are: currency beside date selection, valuation currency beside from
        // date, to date, then Build Report Now, then Confirm.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laCurrency)
                        .addComponent(cbCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laDateSelection)
                        .addComponent(cbDateSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laValCurrency)
                        .addComponent(cbValCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laFromDate)
                        .addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laToDate)
                    .addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(pbBuildReportNow, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbConfirmChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void pbFromDateActionPerformed(ActionEvent evt)
    {
        showDatePicker( pbFromDate, edFromDate );
    }

    private void pbToDateActionPerformed(ActionEvent evt)
    {
    	showDatePicker( pbToDate, edToDate );
    }

    private void pbBuildReportNowActionPerformed(ActionEvent evt) {
    	// The button is disabled before the build starts; buildReport and initReportDialog
    	// re-enable it on an exception, a null content provider or a cancelled task.
    	enablePrintButton( false ); // disable button to prevent user from clicking multiple times while building report
        buildReport();
    }

    private void pbConfirmChangeActionPerformed(ActionEvent evt)
    {
        // Passes the Confirm button to the superclass's changeConfirmed handler.
        changeConfirmed( pbConfirmChange );
    }

    private void cbCurrencyActionPerformed(ActionEvent evt)
    {
    }
    
    /**
     * Collects the report inputs: the selected client, the valuation currency, the date selection
     * text and the from/to dates from the DateRangeSelector rather than from the raw text fields.
     */
    private  ReportsBaseParameters getBaseReportParams()
    {
    	ReportsBaseParameters params = new ReportsBaseParameters();

    	params.setClient(this.getSelectedClient());
        params.setValuationCurrency((Currency)cbValCurrency.getSelectedItem() );
    	params.setFromDate(dateRangeSelector.getFromDate());
    	params.setToDate(dateRangeSelector.getToDate());
        params.setDateSelection((String)cbDateSelection.getSelectedItem());
        return params;
    }
    
    public void updateReportConfigItems()
    {
		// With no currency selected, the config item keeps whatever value it held before.
		if(cbCurrency.getSelectedItem()!= null)
			getReportTypeBean().setConfigItem( "currencyUid", ((Currency)cbCurrency.getSelectedItem()).getUID() );
    }
    
    /**
     * Replaces every config item with two defaults: currencyUid "-1" and dateSelector "range".
     */
    public void initReportConfigItems()
    {
    	ReportConfigItemBean[] reportConfigItems;
    	reportConfigItems = new ReportConfigItemBean[2];
    		
		reportConfigItems[0] = new ReportConfigItemBean( "currencyUid", "-1" );
		reportConfigItems[1] = new ReportConfigItemBean( "dateSelector", "range" );
			
		getReportTypeBean().setReportConfigItems( reportConfigItems );
    }
    /**
     * Selects the currency whose UID equals the stored "currencyUid"; the combo must already be
     * filled. With the default "-1" and combo UIDs such as "7" and "9", no entry matches, so the
     * loop ends and index 0 ("7") is selected. An empty combo is left with no selection.
     */
    public void updateUIFromReportConfigItems() 
    {   
    	String accountUID = getReportTypeBean().getConfigItem( "currencyUid" );
    	
    	//	selects the specified account within the accounts combo 
        for ( int i = 0; i < cbCurrency.getItemCount(); i++ )
        {
        	Currency account = (Currency) cbCurrency.getItemAt( i );
            //	it matches with the specified account
            if ( account.getUID().equals( accountUID ) )
            {
            	//	then we select it
            	cbCurrency.setSelectedIndex( i );
                return;
            }
        }
        // failed to find specified account
		if ( cbCurrency.getItemCount() > 0 ) // select first account if valid.
			cbCurrency.setSelectedIndex( 0 );
    }

    public FancyButton getConfirmChangeBtn()
    {
        return pbConfirmChange;
    }
    
    
    /**
     * Runs after a client is chosen. It picks the default valuation currency, refills the currency
     * combo (every currency in package mode, the client's own currencies otherwise) and then
     * applies the client's default date range to the selector.
     */
    public void initForNewClient()
    {
        // Select default valuation currency
        setDefaultValuationCurrency();
        if ( isReportPackageMode() )
        {
            setAllCurrencies( cbCurrency );
        }
        else
        {
            setCurrencyFilter();
        }

        DateUtils.setDateRangeSelector( this.getSelectedClient(), dateRangeSelector );
    }
     
    /**
     * The "print" button for this panel is Build Report Now; Confirm is never toggled here.
     */
    @Override
    public void enablePrintButton( boolean enable )
    {
    	pbBuildReportNow.setEnabled(enable);
    }

}
