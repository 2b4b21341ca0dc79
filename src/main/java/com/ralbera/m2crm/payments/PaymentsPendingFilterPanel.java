/*
 * A row of four filter combo boxes (instructions, bank file types, companies, file IDs) and a
 * label, placed by absolute coordinates. Choosing an entry either writes it into the controller's
 * PaymentFilterModel or, for the leading "All ..." entry at index 0, clears that field, and then
 * asks the controller to refresh the table. initCombobox refills a combo with that leading entry
 * followed by the supplied values. populateFilterCombos copies values held in a filter model back
 * into the combos.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.m2crm.util.M2DynamicComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class PaymentsPendingFilterPanel extends JPanel {

	private static final Logger logger = Logger.getLogger(PaymentsPendingFilterPanel.class);
	
	/**
	 * Every selection handler uses this with no null check, so setController must be called before
	 * the user or code can change a selection.
	 */
	private PaymentsController controller;
	/**
	 * Within this panel it is read only for the ALL_COMPANIES label when the company combo is
	 * refilled.
	 */
	private PaymentsPanel paymentsPanel;
	
    private M2DynamicComboBox cbBankFileTypes;
    private JComboBox cbCompanies;
    private M2DynamicComboBox cbFileId;
    private M2DynamicComboBox cbInstructions;
    private JLabel laFilters;
    
    public PaymentsPendingFilterPanel() {
        initComponents();
        // Swaps the GroupLayout from initComponents for absolute positioning, so the setBounds
        // calls below and in setComboBounds decide where each component sits.
        setLayout(null);
        setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(0, 0, 0)));
        
        laFilters.setBounds(30, 5, 40, 20);
        cbInstructions.setBounds(150, 5, 120, 20);
        cbBankFileTypes.setBounds(290, 5, 176, 20);
        cbCompanies.setBounds(500, 5, 100, 20);
        cbFileId.setBounds(650, 5, 80, 20);
        revalidate();
    }

    private void initComponents() {

        laFilters = new JLabel();
        cbCompanies = new JComboBox<>();
        cbInstructions = new M2DynamicComboBox();
        cbBankFileTypes = new M2DynamicComboBox();
        cbFileId = new M2DynamicComboBox();

        setPreferredSize(new Dimension(525, 30));

        laFilters.setText("FILTERS");

        cbCompanies.setModel(new DefaultComboBoxModel<>(new String[]{"All Companies"}));
        cbCompanies.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCompaniesActionPerformed(evt);
            }
        });

        cbInstructions.setModel(new DefaultComboBoxModel<>(new String[]{"All Instructions"}));
        cbInstructions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbInstructionsActionPerformed(evt);
            }
        });

        cbBankFileTypes.setModel(new DefaultComboBoxModel<>(new String[]{"ANZ Bank File"}));
        cbBankFileTypes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBankFileTypesActionPerformed(evt);
            }
        });
        
        cbFileId.setModel(new DefaultComboBoxModel<>(new String[]{"All File IDs"}));
        cbFileId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbFileIdActionPerformed(evt);
            }
        });
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(laFilters)
                .addGap(18, 18, 18)
                .addComponent(cbInstructions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cbBankFileTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cbFileId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(318, 318, 318))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laFilters)
                    .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbInstructions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbBankFileTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbFileId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    )
                .addContainerGap())
        );
        
    }

    /**
     * Index -1 means nothing is selected, as when removeAllItems empties the list, and then the
     * model and table are left alone. Index 0 clears COMPANY, and any higher index stores the item
     * as a String (the + "" concatenation), e.g. picking "Acme" at index 3 sets COMPANY to "Acme".
     */
    private void cbCompaniesActionPerformed(ActionEvent evt) {
    	if (cbCompanies.getSelectedIndex() > -1) {
			if (cbCompanies.getSelectedIndex() > 0) { // index 0 is the "All ..." entry
				controller.getPaymentFilterModel().setValue(PaymentFilterModel.FilterField.COMPANY, cbCompanies.getSelectedItem() + "");
			} else {
				controller.getPaymentFilterModel().resetValue(PaymentFilterModel.FilterField.COMPANY);
			}
	    	getController().refreshTable();
    	}
    }

    /**
     * Same scheme as the company handler, applied to INSTRUCTION.
     */
    private void cbInstructionsActionPerformed(ActionEvent evt) {
    	if (cbInstructions.getSelectedIndex() > -1) {
    		if (cbInstructions.getSelectedIndex() > 0) { // index 0 is the "All ..." entry
    			controller.getPaymentFilterModel().setValue(PaymentFilterModel.FilterField.INSTRUCTION, cbInstructions.getSelectedItem() + "");
    		} else {
    			controller.getPaymentFilterModel().resetValue(PaymentFilterModel.FilterField.INSTRUCTION);
    		}
    		getController().refreshTable();
    	}
    }

    /**
     * With the constructor's one-entry model, index 0 is "ANZ Bank File", so choosing it clears
     * BANK_FILE_TYPE rather than storing it. initCombobox puts "All Bank Files" at index 0
     * instead.
     */
    private void cbBankFileTypesActionPerformed(ActionEvent evt) {
        if (cbBankFileTypes.getSelectedIndex() > -1) {
			if (cbBankFileTypes.getSelectedIndex() > 0) { // index 0 is the "All ..." entry
				controller.getPaymentFilterModel().setValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE, cbBankFileTypes.getSelectedItem() + "");
			} else {
				controller.getPaymentFilterModel().resetValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE);
			}
	    	getController().refreshTable();
    	}
    }

    /**
     * Same scheme for FILE_NUMBER, storing the chosen ID as text.
     */
    private void cbFileIdActionPerformed(ActionEvent evt) {
        if (cbFileId.getSelectedIndex() > -1) {
			if (cbFileId.getSelectedIndex() > 0) { // index 0 is the "All ..." entry
				controller.getPaymentFilterModel().setValue(PaymentFilterModel.FilterField.FILE_NUMBER, cbFileId.getSelectedItem() + "");
			} else {
				controller.getPaymentFilterModel().resetValue(PaymentFilterModel.FilterField.FILE_NUMBER);
			}
	    	getController().refreshTable();
    	}
    }

	public PaymentsPanel getPaymentsPanel() {
		return paymentsPanel;
	}

	public void setPaymentsPanel(PaymentsPanel paymentsPanel) {
		this.paymentsPanel = paymentsPanel;
	}

	public PaymentsController getController() {
		return controller;
	}

	public void setController(PaymentsController controller) {
		this.controller = controller;
	}

	public JComboBox getCbCompanies() {
		return cbCompanies;
	}
    
	public JComboBox getCbInstructions() {
		return cbInstructions;
	}

	public JComboBox getCbBankFileTypes() {
		return cbBankFileTypes;
	}

	public void showFilterLabel(boolean show) {
		laFilters.setVisible(show);
	}

	/**
	 * Needs a selection: on an empty combo getSelectedItem returns null and toString throws
	 * NullPointerException.
	 */
	public String getSelectedBankFileType() {
		return cbBankFileTypes.getSelectedItem().toString();
	}
	
	/**
	 * Each setSelectedIndex(0) can fire that combo's handler, which clears its field and refreshes
	 * the table, so one reset may refresh four times. JComboBox throws IllegalArgumentException if
	 * a combo is empty.
	 */
	public void resetFiltersSelection(){
		this.getCbInstructions().setSelectedIndex(0);
		this.getCbCompanies().setSelectedIndex(0);
		this.getCbBankFileTypes().setSelectedIndex(0);
		this.getCbFileId().setSelectedIndex(0);
	}

	/**
	 * Company, instruction and bank file type are read before the reset because the reset runs the
	 * handlers, which clear those fields on the controller's model if that is the model passed in.
	 * A saved value is reselected only when getIndexOf finds an equal item, so a value no longer
	 * offered leaves its combo on "All ...". The file ID combo is only reset.
	 */
	public void populateFilterCombos(PaymentFilterModel filterModel) {
		
		Object company = filterModel.getValue(PaymentFilterModel.FilterField.COMPANY);
		Object instruction = filterModel.getValue(PaymentFilterModel.FilterField.INSTRUCTION);
		Object bankFileType = filterModel.getValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE);
		this.resetFiltersSelection();
		
		// The casts rely on the combo holding a DefaultComboBoxModel, which is what initComponents
		// and initCombobox install.
		DefaultComboBoxModel cbCompanyModel = (DefaultComboBoxModel)this.getCbCompanies().getModel();
		if (company != null
				&& cbCompanyModel.getIndexOf(company) != -1) { 
			this.getCbCompanies().setSelectedItem(company);
		}
		
		DefaultComboBoxModel cbInstructionModel = (DefaultComboBoxModel)this.getCbInstructions().getModel();
		if (instruction != null
				&& cbInstructionModel.getIndexOf(instruction) != -1) {  
			this.getCbInstructions().setSelectedItem(instruction);
		}
		
		DefaultComboBoxModel cbBankFileTypeModel = (DefaultComboBoxModel)this.getCbBankFileTypes().getModel();
		if (bankFileType != null
				&& cbBankFileTypeModel.getIndexOf(bankFileType) != -1) { 
			this.getCbBankFileTypes().setSelectedItem(bankFileType);
		}
		
	}

	/**
	 * Moves one combo and changes its width while keeping y and height. For example, COMPANY with
	 * posX 480 and width 120 turns the constructor's (500, 5, 100, 20) into (480, 5, 120, 20). A
	 * field with no combo on this panel is logged at debug level and ignored.
	 */
	public void setComboBounds(PaymentFilterModel.FilterField filterField, int posX,
			int width) {
		JComboBox currentCombo = null;
		if (PaymentFilterModel.FilterField.COMPANY.equals(filterField)) {
			currentCombo = getCbCompanies();
		} else if (PaymentFilterModel.FilterField.INSTRUCTION.equals(filterField)) {
			currentCombo = getCbInstructions();
		} else if (PaymentFilterModel.FilterField.BANK_FILE_TYPE.equals(filterField)) {
			currentCombo = getCbBankFileTypes();
		} else if (PaymentFilterModel.FilterField.FILE_NUMBER.equals(filterField)) {
			currentCombo = getCbFileId();
		} else {
			logger.debug("No such field on this panel: " + filterField.toString());
			return;
		}
		
		Rectangle rect = currentCombo.getBounds();
		rect.x = posX;
		rect.width = width;
		currentCombo.setBounds(rect);
		
	}

	/**
	 * Rebuilds one combo from a fresh model whose index 0 is the "All ..." entry, then appends
	 * values in order without removing duplicates, keeping the index-0 rule the handlers depend
	 * on. For INSTRUCTION with [A, B] the list becomes [All Instructions, A, B], and picking B
	 * (index 2) sets INSTRUCTION to "B". A field matching no branch leaves currentCombo null, and
	 * values go unused.
	 */
	@SuppressWarnings("unchecked")
	void initCombobox(PaymentFilterModel.FilterField filterField, List<String> values) {
		JComboBox currentCombo = null;
		if (PaymentFilterModel.FilterField.INSTRUCTION.equals(filterField)) {
			currentCombo = getCbInstructions();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel<>(new String[]{"All Instructions"}));
		}
		if (PaymentFilterModel.FilterField.BANK_FILE_TYPE.equals(filterField)) {
			currentCombo = getCbBankFileTypes();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel<>(new String[]{"All Bank Files"}));
		}
		if (PaymentFilterModel.FilterField.COMPANY.equals(filterField)) {
			currentCombo = getCbCompanies();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel<>(new String[]{paymentsPanel.ALL_COMPANIES}));
		}
		if (PaymentFilterModel.FilterField.FILE_NUMBER.equals(filterField)) {
			currentCombo = getCbFileId();
			currentCombo.removeAllItems();
			currentCombo.setModel(new DefaultComboBoxModel<>(new String[]{"All File IDs"}));
		}
		if (currentCombo != null) {
			for (String value : values) {
				currentCombo.addItem(value);
			}
		}
	}

	public M2DynamicComboBox getCbFileId() {
		return cbFileId;
	}
	
}
