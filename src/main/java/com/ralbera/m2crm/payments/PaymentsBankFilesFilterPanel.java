/*
 * Shows a one-row strip of controls for the bank-file view of payments: a button holding the
 * creation-date filter, a bank-file-type combo, a message label and a Change Now button. Combo and
 * date changes write into the controller's PaymentFilterModel or the button text and then call
 * refreshTable, while Change Now hands off to the owning PaymentsPanel. setController and
 * setPaymentsPanel must be called before any event fires or initCombobox runs, since the handlers
 * and initCombobox use both fields directly. The owner moves controls by FilterField through
 * setComboBounds and rebuilds the combo's entries through initCombobox.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.payments.PaymentFilterModel.FilterField;
import com.ralbera.m2crm.util.M2DynamicComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class PaymentsBankFilesFilterPanel extends JPanel
{
	private final static Logger logger = Logger.getLogger(PaymentsBankFilesFilterPanel.class);
	/**
	 * Read by the combo handler and by showDatePicker without a null check, so it must be set
	 * before the user interacts with the panel.
	 */
	private PaymentsController controller;
	private PaymentsPanel paymentsPanel;
	/**
	 * Created on the first date-button click and reused for every later click.
	 */
	private DatePickerGUI    moPicker = null;           // date picker
	/**
	 * Resolved once from the top-level ancestor on first use and kept afterwards.
	 */
	private Frame            moTopLevelParentFrame = null;  
	private M2DynamicComboBox cbBankFileTypes;
	private JLabel laMessage;
	private FancyButton pbChangeNow;
    private FancyButton pbCreateDateFilter;

	
	/** Creates new form PaymentsBankFilesFilterPanel */
	public PaymentsBankFilesFilterPanel()
	{
		// initComponents installs a GroupLayout, but the next step replaces it with absolute
		// positioning, so only the setBounds calls below decide where the controls sit.
		initComponents();
		// Reset the layout to null, which means absolute positioning!
		setLayout(null);
		setBorder(BorderFactory.createMatteBorder(1,0,1,0,Color.BLACK));
		cbBankFileTypes.setBounds(290, 5, 176, 20);
		// The date filter starts at today: this text is what getCreateDate parses until the user
		// picks another day.
		pbCreateDateFilter.setText(M2Formatter.formatDate(new Date()));
        pbCreateDateFilter.setBounds(260, 5, 75, 20);		
		laMessage.setBounds(440, 5, 210, 20);
	    pbChangeNow.setBounds(460, 5, 75, 20);
		revalidate();
					
	}
	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

	    cbBankFileTypes = new M2DynamicComboBox();
        pbCreateDateFilter = new FancyButton();
        laMessage = new JLabel();
        pbChangeNow = new FancyButton();

        setPreferredSize(new Dimension(525, 30));

        // initCombobox later replaces this model with one whose index 0 is the all-bank-files
        // entry, which the action handler relies on.
        cbBankFileTypes.setModel(new DefaultComboBoxModel(new String[] { "ANZ Bank File" }));
        cbBankFileTypes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBankFileTypesActionPerformed(evt);
            }
        });

        pbCreateDateFilter.setText("dd/mm/yyyy");
        pbCreateDateFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCreateDateFilterActionPerformed(evt);
            }
        });

        laMessage.setText("Change Status from submitted to accepted");

        pbChangeNow.setText("Change Now");
        pbChangeNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbChangeNowActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pbCreateDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(26, 26, 26)
                .addComponent(cbBankFileTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(582, 582, 582))
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(246, 246, 246)
                    .addComponent(laMessage)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(pbChangeNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cbBankFileTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbCreateDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(laMessage)
                        .addComponent(pbChangeNow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
    }

	/**
	 * Index 0 is the 'all' entry and removes the BANK_FILE_TYPE filter, any higher index stores
	 * the item's text as the filter value, and -1 (nothing selected) skips both the model and the
	 * refresh. Example: selecting index 2 sets BANK_FILE_TYPE to that item's string and reloads
	 * the table.
	 */
	private void cbBankFileTypesActionPerformed(ActionEvent evt) {
		// only do refresh table if a line is selected...
		if (cbBankFileTypes.getSelectedIndex() > -1)
		{
			if (cbBankFileTypes.getSelectedIndex() > 0)
				// selected bank file type
				controller.getPaymentFilterModel().setValue(FilterField.BANK_FILE_TYPE, ""+cbBankFileTypes.getSelectedItem());
			else 
				// selected all bank files
				controller.getPaymentFilterModel().resetValue(FilterField.BANK_FILE_TYPE);
			getController().refreshTable();
		}
	}

    private void pbCreateDateFilterActionPerformed(ActionEvent evt) {
        showDatePicker(pbCreateDateFilter);
	}

	private void pbChangeNowActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The button is disabled while changeBankFileStatus runs, and the finally block re-enables
		// it even if that call throws.
		try
	    {
		    pbChangeNow.setEnabled(false);
	    	paymentsPanel.changeBankFileStatus();
	    }
		finally
	    {
	    	pbChangeNow.setEnabled(true);
	    }
	}

	/**
	 * @return the paymentsPanel
	 */
	public PaymentsPanel getPaymentsPanel()
	{
		return paymentsPanel;
	}

	/**
	 * @param paymentsPanel
	 *            the paymentsPanel to set
	 */
	public void setPaymentsPanel(PaymentsPanel paymentsPanel)
	{
		this.paymentsPanel = paymentsPanel;
	}

	/**
	 * @return the controller
	 */
	public PaymentsController getController()
	{
		return controller;
	}

	/**
	 * @param controller
	 *            the controller to set
	 */
	public void setController(PaymentsController controller)
	{
		this.controller = controller;
	}

	public JComboBox getCbBankFileTypes()
	{
		return cbBankFileTypes;
	}

	/**
	 * Assumes a selection exists: with none, getSelectedItem returns null and toString throws.
	 */
	public String getSelectedBankFileType()
	{
		return cbBankFileTypes.getSelectedItem().toString();
	}

	/**
	 * Selecting index 0 fires the combo's action handler, which clears the BANK_FILE_TYPE filter
	 * and refreshes the table.
	 */
	public void resetFiltersSelection()
	{
		cbBankFileTypes.setSelectedIndex(0);
	}

	public void populateFilterCombos(PaymentFilterModel filterModel)
	{
		// The saved value is read before the reset because resetting selects index 0, whose
		// handler clears BANK_FILE_TYPE in the model.
		Object bankFileType = filterModel.getValue(FilterField.BANK_FILE_TYPE);
		resetFiltersSelection();
		// select the bank file type
		DefaultComboBoxModel cbBankFileTypeModel = (DefaultComboBoxModel) getCbBankFileTypes().getModel();
		// getIndexOf matches with equals, so a value no longer in the list leaves the 'all' entry
		// selected; a match fires the handler again, which writes the value back and refreshes.
		if (bankFileType!=null && 
				cbBankFileTypeModel.getIndexOf(bankFileType) != -1)
			getCbBankFileTypes().setSelectedItem(bankFileType);
	}

	/**
	 * Only x and, optionally, width change; y and height keep their current values.
	 */
	public void setComboBounds(FilterField filterField, int posX,
			int width)
	{
		JComponent currentComponent = null;
		if (FilterField.BANK_FILE_TYPE.equals(filterField))
		{
			currentComponent = getCbBankFileTypes();
		}
        else if (FilterField.CREATION_DATE.equals(filterField))
        {
            currentComponent = getPbCreateDateFilter();
        }
        else if (FilterField.MESSAGE_LBL.equals(filterField))
        {
            currentComponent = laMessage;
        }
        else if (FilterField.CHANGENOW_BTN.equals(filterField))
        {
            currentComponent = pbChangeNow;
        }
		else
		{
			// Fields this panel does not show are logged and ignored, leaving every control where
			// it was.
			logger.debug("No such field on this panel: " + filterField.toString());
			return;
		}
		// set the bounds
		Rectangle rect = currentComponent.getBounds();
		rect.x = posX;
		// A width of 0 keeps the current width; e.g. setComboBounds(CREATION_DATE, 100, 0) moves
		// the date button to x=100 and leaves it 75 wide as set in the constructor.
		if (width != 0)
		{
			rect.width = width;
		}
		currentComponent.setBounds(rect);
	}

	/**
	 * Only BANK_FILE_TYPE is handled; for any other field currentCombo stays null and the values
	 * are ignored.
	 */
	void initCombobox(FilterField filterField, List<String> values)
	{
		JComboBox currentCombo = null;
		if (FilterField.BANK_FILE_TYPE.equals(filterField))
		{
			currentCombo = getCbBankFileTypes();
			currentCombo.removeAllItems();
			// A fresh model with the all-types entry first keeps index 0 meaning 'all', which the
			// action handler and resetFiltersSelection depend on; the given values follow in list
			// order.
			currentCombo.setModel(new DefaultComboBoxModel(new String[] {paymentsPanel.ALL_BANK_FILE_TYPES}));
		}
		if (currentCombo != null)
			for (String value : values)
			{
				currentCombo.addItem(value);
			}
	}

    public FancyButton getPbCreateDateFilter()
    {
        return pbCreateDateFilter;
    }

    /*
     * Show the date picker dialog.
     * This will render the date picker
     */
    private void showDatePicker(JButton oDateButton)
    {
        // position the dialog with respect to the current button
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        // show the date picker
        Date oDate = getDatePickerGUI().selectDate(null);
        // oDate will be non-null if a date was chosen,
        // otherwise no date has been selected so there is
        // no point attempting to change the label
        if(oDate != null)
        {
        	oDateButton.setText(M2Formatter.formatDate(oDate));
        }
        
        // Focus goes back to the parent container, and the table is refreshed whether or not a
        // date was chosen, so the filter then uses the button text as it stands.
        this.getParent().requestFocusInWindow();
		// refresh the table
		getController().refreshTable();
    } 
    
    /** creates and cache DatepickerGUI Component */
    private DatePickerGUI getDatePickerGUI()
    {
        // Built once with the window found on first use, so the panel must already be inside a
        // window when the date button is first clicked.
        if(moPicker == null)
        {    
            moPicker = new DatePickerGUI(getTopLevelParentFrame());
        }
        return moPicker;
    }

    private Frame getTopLevelParentFrame()
    {
        if(moTopLevelParentFrame == null)
        {
            // The cast requires the top-level ancestor to be a Frame; the result is kept for all
            // later calls.
            moTopLevelParentFrame = (Frame)getTopLevelAncestor();
        }
        return moTopLevelParentFrame;
    }
    
    public void setMessage(String text)
    {
    	laMessage.setText(text);
    }

    public void showMessage(boolean show)
    {
    	laMessage.setVisible(show);
    }
    
    public void showChangeStatusAction(boolean show)
    {
    	pbChangeNow.setVisible(show);
    }
    
	public Date getCreateDate()
	{
		// The button text doubles as the filter's value: formatDate writes it in the constructor
		// and after each pick, and it is parsed back here.
		return M2Formatter.parseDateString(pbCreateDateFilter.getText());
	}
}
