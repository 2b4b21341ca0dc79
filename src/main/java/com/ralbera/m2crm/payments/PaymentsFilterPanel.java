/*
 * Shows a one-row strip of filter combos for instruction, bank file type and company above the
 * payments table. Each combo's index 0 is an 'all' entry; picking it clears that field in the
 * controller's PaymentFilterModel, while any other pick stores the item's text, and both then call
 * refreshTable. The owner fills the combos through initCombobox, positions them through
 * setComboBounds and restores a saved filter through populateFilterCombos. setController and
 * setPaymentsPanel must be called first, as the handlers and initCombobox use those fields
 * directly.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.m2crm.payments.PaymentFilterModel.FilterField;
import com.ralbera.m2crm.util.M2DynamicComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class PaymentsFilterPanel extends JPanel
{
	private final static Logger logger = Logger.getLogger(PaymentsFilterPanel.class);
	/**
	 * Used by all three action handlers, so it must be set before any combo selection event.
	 */
	private PaymentsController controller;
	private PaymentsPanel paymentsPanel;
	private M2DynamicComboBox cbBankFileTypes;
	private JComboBox cbCompanies;
	private M2DynamicComboBox cbInstructions;
	private JLabel laFilters;

	/** Creates new form PaymentsFilterPanel */
	public PaymentsFilterPanel()
	{
		// The GroupLayout built here is swapped for absolute positioning right after, so the
		// setBounds values below are what place each control.
		initComponents();
		// Reset the layout to null, which means absolute positioning!
		setLayout(null);
		setBorder(BorderFactory.createMatteBorder(1,0,1,0,Color.BLACK));
		laFilters.setBounds(30, 5, 40, 20);
		cbInstructions.setBounds(150, 5, 120, 20);
		cbBankFileTypes.setBounds(290, 5, 90, 20);
		cbCompanies.setBounds(500, 5, 100, 20);
		revalidate();
	}

	/*
	 * This method is called from within the constructor to Initialize the form.
	 */
	private void initComponents()
	{

		laFilters = new JLabel();
		cbCompanies = new JComboBox();
		cbInstructions = new M2DynamicComboBox();
		cbBankFileTypes = new M2DynamicComboBox();

		setPreferredSize(new Dimension(525, 30));

		laFilters.setText("FILTERS");

		cbCompanies.setModel(new DefaultComboBoxModel(new String[] { "All Companies" }));
		cbCompanies.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbCompaniesActionPerformed(evt);
			}
		});

		cbInstructions.setModel(new DefaultComboBoxModel(new String[] { "All Instructions" }));
		cbInstructions.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbInstructionsActionPerformed(evt);
			}
		});

		cbBankFileTypes.setModel(new DefaultComboBoxModel(new String[] { "ANZ Bank File" }));
		cbBankFileTypes.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbBankFileTypesActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
					.addGap(22, 22, 22)
					.addComponent(laFilters)
					.addGap(18, 18, 18)
					.addComponent(cbInstructions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(cbBankFileTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(468, 468, 468)));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(laFilters)
						.addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(cbInstructions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(cbBankFileTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap()));
		
	}

	/**
	 * Index -1 means nothing is selected and does nothing, 0 is the all-companies entry and clears
	 * the COMPANY filter, and any higher index filters on the item's text.
	 */
	private void cbCompaniesActionPerformed(ActionEvent evt)
	{
		// only do refresh table if a line is selected...
		if (cbCompanies.getSelectedIndex() > -1)
		{
			if (cbCompanies.getSelectedIndex() > 0)
				// selected company
				controller.getPaymentFilterModel().setValue(FilterField.COMPANY, ""+cbCompanies.getSelectedItem());
			else 
				// selected all companies
				controller.getPaymentFilterModel().resetValue(FilterField.COMPANY);
			getController().refreshTable();
		}
	}

	/**
	 * Example: choosing index 2 sets INSTRUCTION to that item's text and reloads the table;
	 * choosing index 0 removes the INSTRUCTION filter.
	 */
	private void cbInstructionsActionPerformed(ActionEvent evt)
	{
		// only do refresh table if a line is selected...
		if (cbInstructions.getSelectedIndex() > -1)
		{
			if (cbInstructions.getSelectedIndex() > 0)
				// selected instruction
				controller.getPaymentFilterModel().setValue(FilterField.INSTRUCTION, ""+cbInstructions.getSelectedItem());
			else 
				// selected all instructions
				controller.getPaymentFilterModel().resetValue(FilterField.INSTRUCTION);
			getController().refreshTable();
		}
	}

	/**
	 * Follows the same index rules as the company handler, on the BANK_FILE_TYPE field.
	 */
	private void cbBankFileTypesActionPerformed(ActionEvent evt)
	{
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

	public JComboBox getCbCompanies()
	{
		return cbCompanies;
	}

	public JComboBox getCbInstructions()
	{
		return cbInstructions;
	}

	public JComboBox getCbBankFileTypes()
	{
		return cbBankFileTypes;
	}

	public void showFilterLabel(boolean show)
	{
		laFilters.setVisible(show);
	}

	/**
	 * Throws if nothing is selected, since getSelectedItem then returns null.
	 */
	public String getSelectedBankFileType()
	{
		return cbBankFileTypes.getSelectedItem().toString();
	}

	/**
	 * Each setSelectedIndex fires that combo's handler, so this clears all three filter fields and
	 * refreshes the table once per combo.
	 */
	public void resetFiltersSelection()
	{
		cbInstructions.setSelectedIndex(0);
		cbCompanies.setSelectedIndex(0);
		cbBankFileTypes.setSelectedIndex(0);
	}

	public void populateFilterCombos(PaymentFilterModel filterModel)
	{
		// All three saved values are read before the reset, because resetting fires the handlers
		// that clear these fields in the model.
		Object company = filterModel.getValue(FilterField.COMPANY);
		Object instruction = filterModel.getValue(FilterField.INSTRUCTION);
		Object bankFileType = filterModel.getValue(FilterField.BANK_FILE_TYPE);
		resetFiltersSelection();
		// select the company
		DefaultComboBoxModel cbCompanyModel = (DefaultComboBoxModel) getCbCompanies().getModel();
		// A value is reselected only if the combo still lists it by equals; otherwise the 'all'
		// entry stays and the field stays cleared. A match fires the handler, which writes the
		// value back and refreshes again.
		if (company!=null && 
				cbCompanyModel.getIndexOf(company) != -1)
			getCbCompanies().setSelectedItem(company);
		// select the instruction
		DefaultComboBoxModel cbInstructionModel = (DefaultComboBoxModel) getCbInstructions().getModel();
		if (instruction!=null && 
				cbInstructionModel.getIndexOf(instruction) != -1)
			getCbInstructions().setSelectedItem(instruction);
		// select the bank file type
		DefaultComboBoxModel cbBankFileTypeModel = (DefaultComboBoxModel) getCbBankFileTypes().getModel();
		if (bankFileType!=null && 
				cbBankFileTypeModel.getIndexOf(bankFileType) != -1)
			getCbBankFileTypes().setSelectedItem(bankFileType);
	}

	/**
	 * Moves one combo to posX and sets its width, keeping y and height; the width is applied as
	 * given, so 0 leaves the combo zero pixels wide. Other fields return without logging.
	 */
	public void setComboBounds(FilterField filterField, int posX,
			int width)
	{
		JComboBox currentCombo = null;
		if (FilterField.COMPANY.equals(filterField))
		{
			currentCombo = getCbCompanies();
		}
		else if (FilterField.INSTRUCTION.equals(filterField))
		{
			currentCombo = getCbInstructions();
		}
		else if (FilterField.BANK_FILE_TYPE.equals(filterField))
		{
			currentCombo = getCbBankFileTypes();
		}
		else
			return;
		// set the combo bounds
		Rectangle rect = currentCombo.getBounds();
		rect.x = posX;
		rect.width = width;
		currentCombo.setBounds(rect);
	}

	/**
	 * Each recognised field gets a new model whose first entry is its 'all' constant, followed by
	 * the values in list order; a field outside the three leaves currentCombo null, so the values
	 * are ignored.
	 */
	void initCombobox(FilterField filterField, List<String> values)
	{
		JComboBox currentCombo = null;
		if (FilterField.INSTRUCTION.equals(filterField))
		{
			currentCombo = getCbInstructions();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel(new String[] {paymentsPanel.ALL_INSTRUCTIONS}));
		}
		if (FilterField.BANK_FILE_TYPE.equals(filterField))
		{
			currentCombo = getCbBankFileTypes();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel(new String[] {paymentsPanel.ALL_BANK_FILE_TYPES}));
		}
		if (FilterField.COMPANY.equals(filterField))
		{
			currentCombo = getCbCompanies();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel(new String[] {paymentsPanel.ALL_COMPANIES}));
		}
		if (currentCombo != null)
			for (String value : values)
			{
				currentCombo.addItem(value);
			}
	}
}
