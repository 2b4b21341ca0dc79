/*
 * Swing editor panel for entering a property asset: a property type, code, short and long names,
 * purchase cost, and a latest valuation with its date. The constructor builds the layout in
 * jbInit, registers the price and date fields with a ValidationManager, then fills the type combo
 * from InvestTypeData. setPurchaseDate must be called with a date before validateData whenever a
 * valuation date may be entered, since validateData compares the two dates. Once validateData has
 * passed, setData copies the fields into a BuySellData; displayDetailData loads them back from
 * one, and clearGUI resets them.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.BuySellData;
import com.ralbera.m2crm.movement_entry.data.InvestTypeData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This is the editor panel for the PROPERTY family of STTSIDs.
 * 
 */
public class PropertyPanel extends JPanel 
{
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gblValueInformation =new GridBagLayout();
	GridBagLayout gblPropertyDescription =new GridBagLayout();
	JLabel laPropertyType = new JLabel();
	JComboBox cbPropertyType = new JComboBox();
	JPanel paPropertyDescription = new JPanel();
	JLabel laCode = new JLabel();
	JLabel laCodeDesc = new JLabel();
	JLabel laShortNameDesc = new JLabel();
	JTextField edCode = new JTextField();
	JLabel laShortName = new JLabel();
	JTextField edShortName = new JTextField();
	JLabel laLongName = new JLabel();
	JTextField edLongName = new JTextField();
	JPanel paValueInformation = new JPanel();
	JLabel laPurchaseCost = new JLabel();
	JLabel laDate = new JLabel();
	JLabel laPurchaseDate = new JLabel();
	PriceTextField edPurchaseCost = new PriceTextField( true );
	JLabel laLatestValuation = new JLabel();
	PriceTextField edLatestValuation = new PriceTextField( false );
	
	JButton pbDatePicker = new JButton();
	DateTextField edLatestValuationDate = new DateTextField( pbDatePicker );
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    
    /**
     * Owner dialog for the DatePickerGUI, which is created on first use in getDatePickerGUI.
     */
    private JDialog moParent = null;
	
    public PropertyPanel( JDialog oParent )
	{
		super();
		try
		{
		    moParent = oParent;
			jbInit();
			// These three fields are checked as a group by moValidationManager.validate() as the
			// last step of validateData. moValidationManager is a field initializer, so it already
			// exists when the constructor body runs.
			moValidationManager.add( edPurchaseCost );
			moValidationManager.add( edLatestValuation );
			moValidationManager.add( edLatestValuationDate );
			setupStaticData();
			
			// Makes the picker button a square whose side equals the valuation field's preferred
			// height, so the button matches the date field next to it.
			int iHeight = (int)edLatestValuation.getPreferredSize().getHeight();
		    pbDatePicker.setPreferredSize( new Dimension( iHeight, iHeight ) );
		}
		catch( Exception ex )
		{
			// Any failure during construction is only printed, so the panel may be left partly
			// built.
			ex.printStackTrace();
		}
	}

    private void setupStaticData()
    {
        // Items are added in list order; clearGUI later selects index 0 of this list.
        List oPropertyTypes = InvestTypeData.getPropertyTypes();
        for( int i = 0; i < oPropertyTypes.size(); i++ )
        {
            cbPropertyType.addItem( oPropertyTypes.get( i ) );
        }
    }

    private void setup()
    {
        
    }
    
	/**
	 * Builds the borders, label texts and length filters, sizes the components, then places
	 * everything on GridBagLayouts: the type row at the top, then the description panel, then the
	 * value panel, each panel spanning two columns.
	 */
	void jbInit() throws Exception
	{
	    border1 = BorderFactory.createEtchedBorder( Color.white,new Color( 148, 145, 140) );
        titledBorder1 = new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color( 148, 145, 140) ), "Property Description...   Create a Private Asset" );
        border2 = BorderFactory.createEtchedBorder( Color.white,new Color( 148, 145, 140) );
        titledBorder2 = new TitledBorder(border2,"Property Value Information");
    
        laPropertyType.setText( "Property Type" );
		setLayout( gridBagLayout1 );
	    paValueInformation.setLayout( gblValueInformation );
		paPropertyDescription.setLayout( gblPropertyDescription );
		laCode.setText( "Asset Code" );
		laCodeDesc.setText( "Assign a code to this asset (max 10 chars)" );
		laShortNameDesc.setText( "Assign a short name to this asset (max 25 chars)" );
		laShortName.setText("Short Name");
		edShortName.setText("");
		laLongName.setText("Long Name");
		edLongName.setText("");
		laPurchaseCost.setText("Purchase Cost");
		laDate.setText("Date");
		laPurchaseDate.setText("[purchase date]");
		edPurchaseCost.setText("");
		laLatestValuation.setText("Latest Valuation");
		edLatestValuation.setText("");
	    edLatestValuationDate.setText("");
	    
	    // Each filter is built on its field with a maximum length: 10 for the code, 25 for the
	    // short name and 100 for the long name. The first two match the hints shown in laCodeDesc
	    // and laShortNameDesc.
	    GenericFilter oFilter = new GenericFilter( edCode );
	    oFilter.setLength( 10 );
	    oFilter = new GenericFilter( edShortName );
	    oFilter.setLength( 25 );
	    oFilter = new GenericFilter( edLongName );
	    oFilter.setLength( 100 );
	    
	    paPropertyDescription.setBorder(titledBorder1);
        paValueInformation.setBorder(titledBorder2);
        pbDatePicker.setText("");
        pbDatePicker.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                pbDatePicker_actionPerformed( e );
            }
        });
        
	    // edCode gets a fixed 130-pixel preferred and minimum width before its width group is
	    // normalized below.
	    GUIManager.setPreferredWidth( edCode, 130 );
	    GUIManager.setMinimumWidth( edCode, 130 );
	    
	    GUIManager.normalizeComponentWidths( new JComponent[] 
		   {
	        cbPropertyType, 
	        edCode, 
	        edShortName, 
	        edPurchaseCost, 
	        edLatestValuation,
		   }
		);
	    GUIManager.normalizeComponentWidths( new JComponent[] 
	   {
	        laPurchaseDate,
	        edLatestValuationDate,
	        laDate
	   }
		);
	    GUIManager.normalizeComponents( new JComponent[]
   		{
	        laCode,
	        laLatestValuation,
	        laLongName,
	        laPropertyType,
	        laPurchaseCost,
	        laShortName
   		}
	    );
	    
		// Column 0 holds labels and column 1 holds inputs. The combo's weightx of 1.0 gives all
		// extra width to column 1, and the WEST anchor keeps the controls left-aligned.
		add( laPropertyType,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
        add( cbPropertyType,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0          
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 12, 0, 0), 0, 0));
        add( paPropertyDescription, 
                               new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 3, 5), 0, 0));
		// Three rows: code, short name and long name. Column 2 carries the hint labels. The long
		// name field spans columns 1 and 2 and stretches horizontally.
		paPropertyDescription.add( laCode,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 0, 0));
        paPropertyDescription.add( edCode,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 0), 0, 0));
        paPropertyDescription.add( laCodeDesc, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 4, 3, 0), 0, 0));
        paPropertyDescription.add( laShortName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 0, 0));
        paPropertyDescription.add( edShortName,     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 0), 0, 0));
        paPropertyDescription.add( laShortNameDesc, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 4, 3, 0), 0, 0));
		paPropertyDescription.add( laLongName,       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 5, 0), 0, 0));
		paPropertyDescription.add( edLongName,     new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 5, 10), 0, 0));
		// The value panel has three rows. Row 0 holds only the "Date" heading in column 2. Row 1
		// has the purchase cost and the read-only purchase date label. Row 2 has the valuation,
		// its date field and the picker button. The button's column has weightx 1.0, so spare
		// width lands to its right.
		add( paValueInformation, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 3, 5), 0, 0));
		paValueInformation.add( laPurchaseCost, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 0, 0));
		paValueInformation.add( laDate,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 0, 0));
		paValueInformation.add( laPurchaseDate,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 3, 0), 0, 0));
		paValueInformation.add( edPurchaseCost, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 0), 0, 0));
		paValueInformation.add( laLatestValuation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 10, 20, 0), 0, 0));
		paValueInformation.add( edLatestValuation, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 20, 0), 0, 0));
		paValueInformation.add( edLatestValuationDate, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 20, 0), 0, 0));
        paValueInformation.add( pbDatePicker, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 20, 10), 0, 0));
        
	}
	
	/**
	 * Shows the panel on its own through GUIManager, outside any movement-entry dialog.
	 */
	public static void main( String[] args )
	{
	   GUIManager.displayPanel( PropertyPanel.class );
	}
	/**
	 * Set only through setPurchaseDate; validateData uses it as the lower bound for the valuation
	 * date.
	 */
	private Date moPurchaseDate = null;
    public void setPurchaseDate( Date oPurchaseDate )
    {
        moPurchaseDate = oPurchaseDate;
        laPurchaseDate.setText( M2Formatter.formatDate( oPurchaseDate ) );
    }
    
    private DatePickerGUI moPicker = null;
    /**
     * Creates the picker once and reuses it. The cancelled() check in pbDatePicker_actionPerformed
     * then queries the same instance that just ran selectDate.
     */
    private DatePickerGUI getDatePickerGUI()
    {
    	if( moPicker == null )
    	{
    	    moPicker = new DatePickerGUI( moParent );
    	}
    	return moPicker;
    }
    /**
     * Captured during field initialization, before jbInit runs. It is restored after each picker
     * use.
     */
    private Border moDefaultBorder = pbDatePicker.getBorder();
	void pbDatePicker_actionPerformed(ActionEvent e)
	{
	    // The field's current date, as returned by validateDate, is passed in as the picker's
	    // starting date. A null result from the picker leaves the field text unchanged.
	    getDatePickerGUI().setLocationRelativeTo( pbDatePicker );
	    Date oDate = edLatestValuationDate.validateDate();
		oDate = getDatePickerGUI().selectDate( oDate );
		if( oDate != null )
		{
		    edLatestValuationDate.setText( M2Formatter.formatDate( oDate ) );
		}
		pbDatePicker.setBorder( moDefaultBorder );  
	    // Focus first moves to the parent container. It returns to the date field only when the
	    // picker was cancelled.
	    getParent().requestFocusInWindow();
	    if( getDatePickerGUI().cancelled() )
	    {
	        edLatestValuationDate.requestFocusInWindow();
	    }
  	}
    
    /**
	 * This method overrides the default focus resolution of requestFocus
	 * so that the focus is passed on to the latest valuation date field.
	 */
	@Override
	public void requestFocus()
	{
		// Focus requested on the panel is passed on to the valuation date field; the println is a
		// trace only.
		super.requestFocus();
		System.out.println("DateEditorPanel.moDateField.requestFocus()");
		edLatestValuationDate.requestFocus();
	}
	
	/**
     * Populate the oSTTSComponents collection with the components in the order
     * in which we want them TAB to behave.
     */
    public void setupFocusPolicy( ComponentHolder oSTTSComponents )
    {
        // The order of these adds defines the TAB order: type, code, names, cost, valuation,
        // valuation date.
        oSTTSComponents.add( cbPropertyType );
        oSTTSComponents.add( edCode );
        oSTTSComponents.add( edShortName );
        oSTTSComponents.add( edLongName );
        oSTTSComponents.add( edPurchaseCost );
        oSTTSComponents.add( edLatestValuation );
        oSTTSComponents.add( edLatestValuationDate );
    }
    
    private void showError( String sMessage )
    {
        JOptionPane.showMessageDialog( this, sMessage );
    }

        
    /**
     * Checks run in a fixed order, and the first failure shows a message and returns false. The
     * order is: type selected, code, short name, long name, valuation date after purchase date,
     * valuation value and date given together, then the registered field validators.
     */
    public boolean validateData()
    {
        boolean bResult = true;
        InvestTypeData oType = (InvestTypeData)cbPropertyType.getSelectedItem();
        
        // An item whose UID is "-1" counts as no selection, the same as null.
        if (oType == null || oType.getUID().equals( "-1" ))
        {
            showError( "Please select a property type." );
            cbPropertyType.requestFocus();
            return false;
        }
        // The text is trimmed, so a name or code made only of spaces is rejected.
        if( edCode.getText().trim().length() == 0 )
        {
            showError( "Please enter an asset code." );
            edCode.requestFocus();
            return false;
        }
        if( edShortName.getText().trim().length() == 0 )
        {
            showError( "Please enter an asset short name." );
            edShortName.requestFocus();
            return false;
        }
        if( edLongName.getText().trim().length() == 0 )
        {
            showError( "Please enter an asset long name." );
            edLongName.requestFocus();
            return false;
        }
        // The valuation date must be strictly later than the purchase date, so an equal date
        // fails. Date.after throws NullPointerException on a null argument, so moPurchaseDate must
        // be set before a valuation date reaches this check.
        Date oDate = edLatestValuationDate.validateDate();
        if( oDate != null )
        {
            if( !oDate.after( moPurchaseDate ) )
            {
                showError( "Valuation date must be more recent than the purchase date." );
                System.out.println( "oPurchaseDate = "+moPurchaseDate );
                System.out.println( "oValuationDate = "+oDate );
                edLatestValuationDate.requestFocus();
                return false;
            }
        }
        // These lengths are not trimmed, so spaces count as content. Example: date "" and value
        // "1000" gives the first message. Neither of these two failures moves focus.
        int iDateLength = edLatestValuationDate.getText().length();
        int iValueLength = edLatestValuation.getText().length();
        if( iDateLength == 0 && iValueLength > 0 )
        {
            showError( "If a valuation price is entered, a valuation date is required." );
            return false;
        }
        if( iDateLength > 0 && iValueLength == 0 )
        {
            showError( "If a valuation date is entered, valuation price is required." );
            return false;
        }
        // Runs only when every earlier check passed; the result decides validity from here on.
        return moValidationManager.validate( );
    }

    /**
     * Meant to be called after validateData: the selected type is dereferenced without a null
     * check. The purchase cost text is stored as both the gross and the net amount.
     */
    public void setData( BuySellData oBuySellData )
    {
        oBuySellData.setAssetCode( edCode.getText() );
        oBuySellData.setAssetShortName( edShortName.getText() );
        oBuySellData.setAssetLongName( edLongName.getText() );
        oBuySellData.setLatestValuation( edLatestValuation.getText() );
        oBuySellData.setGrossAmount( edPurchaseCost.getText() );
        oBuySellData.setNetAmount( edPurchaseCost.getText() );
        InvestTypeData oType = (InvestTypeData)cbPropertyType.getSelectedItem();
        oBuySellData.setPropertyTypeUID( oType.getUID() );
        // The date is parsed from the field text rather than from the picker.
        oBuySellData.setLatestValuationDate( M2Formatter.parseDateString( edLatestValuationDate.getText() ) );
    }
    private ValidationManager moValidationManager = new ValidationManager();
    
    /**
     * Reverses setData. The purchase cost is read back from the gross amount, and the combo is
     * selected by looking up the stored type UID.
     */
    public void displayDetailData( BuySellData oBuySellData )
    {
        edCode.setText( oBuySellData.getAssetCode() );
        edShortName.setText( oBuySellData.getAssetShortName() );
        edLongName.setText( oBuySellData.getAssetLongName() );
        edLatestValuation.setText( oBuySellData.getLatestValuation() );
        edLatestValuationDate.setText( M2Formatter.formatDate( 
                oBuySellData.getLatestValuationDate() ) );
        edPurchaseCost.setText( oBuySellData.getGrossAmount() );
        InvestTypeData oType = InvestTypeData.getByUID( oBuySellData.getPropertyTypeUID() );
        cbPropertyType.setSelectedItem( oType );
    }
    /**
     * Selects the first property type. The purchase date label and moPurchaseDate are left
     * unchanged.
     */
    public void clearGUI()
    {
        edCode.setText( "" );
        edShortName.setText( "" );
        edLongName.setText( "" );
        edLatestValuation.setText( "" );
        edLatestValuationDate.setText( "" );
        edPurchaseCost.setText( "" );
        cbPropertyType.setSelectedIndex( 0 );
    }
 }
