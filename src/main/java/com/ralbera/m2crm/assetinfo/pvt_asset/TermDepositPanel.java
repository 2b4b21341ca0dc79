/*
 * A Swing panel for editing the details of a term deposit or fixed loan advance: interest rate,
 * start date, term count and unit, maturity date, interest payment frequency and date, and
 * interest calculation method. Editing the term count, term unit or start date recomputes the
 * maturity date through PrivateAssetManager and then the interest payment date, which depends on
 * it. Leaving the start or maturity field compares the entry with a reference date and asks
 * whether to keep an entry 5 or more days off. populateGUI fills the widgets from a
 * PrivateAssetBean and an optional event component. deriveBeanFromGUI and deriveFromUI write the
 * widgets back. The transactionDate field is the reference for the start-date check.
 */
package com.ralbera.m2crm.assetinfo.pvt_asset;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InterestCalculationMethod;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InterestPaymentFrequency;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MoneyMarketTermType;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventComponent;
import com.ralbera.m2web.asset.TermDepositAmendComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Implements PrivateAssetPanelInterface. All state lives in the generated widgets plus
 * transactionDate and the optional edit dialog link, and every handler reads the current widget
 * text rather than cached values.
 */
public class TermDepositPanel extends javax.swing.JPanel implements PrivateAssetPanelInterface
{
	/**
	 * Used to report an event component of an unexpected type and a term selector holding a
	 * non-MoneyMarketTermType item.
	 */
	private static final Logger logger = Logger.getLogger(TermDepositPanel.class);
	private static int DAYS = 0;
	private static int MONTH = 1;
	private static int YEARS = 2;
	
	/**
	 * Reference date for checkStartDateDiff. It is set by setTransactionDate, or by populateGUI
	 * from the first non-empty event start date while it is still null. A null value turns the
	 * start-date check off.
	 */
	private Date transactionDate;
	/**
	 * Optional owner. When set, changes to term count, term unit and interest rate call its
	 * setAssetNameFields so the asset name fields follow the panel.
	 */
	private TermDepositEditDialog termDepositEditDialog;
	
	public TermDepositPanel()
	{
		// Must run before the combo setup below, because initComponents is what creates
		// cbFrequency, cbMethod and cbTermSelector. The item listeners are also registered in
		// initComponents, so they are already attached when PrivateAssetManager fills the combos.
		initComponents();
		PrivateAssetManager.getInstance().initIntPayFrequencyCombo(cbFrequency);
		PrivateAssetManager.getInstance().initIntCalcMethodCombo(cbMethod);
		PrivateAssetManager.getInstance().initTermSelectorCombo(cbTermSelector);
	}
	
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget and wires its listener to the matching handler method. The layout
        // lays them out in five rows: term count, unit and rate; start and maturity dates; payment
        // frequency; interest payment date; calculation method.
        jLabel1 = new javax.swing.JLabel();
        edInterestRate = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        edMaturityDate = new com.ralbera.m2crm.gui.DateTextField();
        pbInterestDate = new com.ralbera.fancy.FancyButton();
        edInterestDate = new com.ralbera.m2crm.gui.DateTextField();
        cbFrequency = new com.ralbera.gui.M2ComboBox();
        cbMethod = new com.ralbera.gui.M2ComboBox();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        edNumberOfTerms = new javax.swing.JTextField();
        cbTermSelector = new com.ralbera.gui.M2ComboBox();
        pbMaturityDate = new com.ralbera.fancy.FancyButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        edStartDate = new com.ralbera.m2crm.gui.DateTextField();
        pbStartDate = new com.ralbera.fancy.FancyButton();

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Int. Rate");

        edInterestRate.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The rate is not recalculated on focus loss; leaving the field only refreshes the
        // dialog's asset name fields.
        edInterestRate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edInterestRateFocusLost(evt);
            }
        });

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Int. Pay Frequency");

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Int. Pay Date");

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Int. Calc. Method");

        edMaturityDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edMaturityDateActionPerformed(evt);
            }
        });
        edMaturityDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edMaturityDateFocusLost(evt);
            }
        });

        pbInterestDate.setText("...");
        pbInterestDate.setFancySize(20);
        pbInterestDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbInterestDateActionPerformed(evt);
            }
        });

        cbFrequency.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbFrequencyItemStateChanged(evt);
            }
        });

        jLabel6.setText("% p.a.");

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Term");

        edNumberOfTerms.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edNumberOfTermsFocusLost(evt);
            }
        });

        cbTermSelector.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbTermSelectorItemStateChanged(evt);
            }
        });

        pbMaturityDate.setText("...");
        pbMaturityDate.setFancySize(20);
        pbMaturityDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbMaturityDateActionPerformed(evt);
            }
        });

        jLabel2.setText("Matures");

        jLabel8.setText("Starts");

        edStartDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edStartDateActionPerformed(evt);
            }
        });
        edStartDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edStartDateFocusLost(evt);
            }
        });

        pbStartDate.setText("...");
        pbStartDate.setFancySize(20);
        pbStartDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbStartDateActionPerformed(evt);
            }
        });

        // Horizontally, the label column sits left of the editor column. The start date's label
        // and picker button share the label cell with the Frequency and Term labels.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel7)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addGap(4)
                                .addComponent(pbStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(edNumberOfTerms, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(cbTermSelector, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jLabel1)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(edInterestRate, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(cbFrequency, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(edStartDate, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(edMaturityDate, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addGap(4)
                                .addComponent(pbInterestDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(edInterestDate, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbMethod, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE))))
                .addGap(0))
        );

        // Gives the frequency and method labels equal width, so the editors in the upper and lower
        // groups start at the same x position.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel3, jLabel5});

        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(edInterestRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(edNumberOfTerms, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(cbTermSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(jLabel2)
                    .addComponent(pbStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cbFrequency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(edInterestDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbInterestDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cbMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            )
        );
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Asks the interest date field to show its date picker, passing the button that requested it.
	 */
	private void pbInterestDateActionPerformed(final ActionEvent evt) {
    	edInterestDate.showDatePicker(pbInterestDate);
	}

	/**
	 * Recomputes the maturity date from the raw term count, the start date text and the selected
	 * unit, then recomputes the interest payment date from that new maturity. Unlike the date
	 * fields, this runs whatever component receives focus next. No maturity-difference check is
	 * made because the new value is the calculated one.
	 */
	private void edNumberOfTermsFocusLost(final FocusEvent evt) 
	{	
		AdvisorLiterals.MoneyMarketTermType termType = (AdvisorLiterals.MoneyMarketTermType) cbTermSelector.getSelectedItem();		
		edMaturityDate.setText(PrivateAssetManager.getInstance().getCalculatedMaturityDate(edNumberOfTerms.getText(), edStartDate.getText(), termType));
		setInterestPaymentDate();	
		if(this.getTermDepositEditDialog() != null)
			this.getTermDepositEditDialog().setAssetNameFields();
	}
	
	private void cbTermSelectorItemStateChanged(final ItemEvent evt)
	{
		// JComboBox sends a DESELECTED event for the old item and a SELECTED event for the new
		// one. Recalculating only on SELECTED avoids working from the outgoing unit.
		if(evt.getStateChange() == ItemEvent.SELECTED)
		{
			// The recalculation is skipped while the selector holds at most one item.
			if(cbTermSelector.getItemCount() > 1)
			{
				AdvisorLiterals.MoneyMarketTermType termType = (AdvisorLiterals.MoneyMarketTermType) cbTermSelector.getSelectedItem();		
				edMaturityDate.setText(PrivateAssetManager.getInstance().getCalculatedMaturityDate(edNumberOfTerms.getText(), edStartDate.getText(), termType));
				setInterestPaymentDate();
			}
		}
		// Outside the SELECTED check, so the dialog's name fields are refreshed on both the
		// deselect and the select event of each change.
		if(this.getTermDepositEditDialog() != null)
			this.getTermDepositEditDialog().setAssetNameFields();
	}
	
	private void pbMaturityDateActionPerformed(final ActionEvent evt) 
	{
		edMaturityDate.showDatePicker(pbMaturityDate);
	}
	
	private void edMaturityDateActionPerformed(final ActionEvent evt) 
	{
	}
	
	private void edStartDateActionPerformed(final ActionEvent evt) 
	{
	}
	
	private void pbStartDateActionPerformed(final ActionEvent evt) 
	{
		edStartDate.showDatePicker(pbStartDate);
	}
	
	private void edStartDateFocusLost(final FocusEvent evt) 
	{
		// When focus moves to the start date's own picker button, no date check or recalculation
		// runs merely because the picker was opened. A null opposite component, such as focus
		// leaving the window, still leads to onStartDateChange.
		if (evt.getOppositeComponent() != null)
		{
			if(evt.getOppositeComponent().equals(pbStartDate))
			{
				return;
			}
		}
		
		onStartDateChange();
	}

	private void edMaturityDateFocusLost(final FocusEvent evt) 
	{
		// Skipping the case where focus moves to the picker button keeps the yes/no dialog from
		// appearing just because the picker was opened.
		if(evt.getOppositeComponent() != null && evt.getOppositeComponent().equals(pbMaturityDate))
		{
			return;
		}
		
		// The difference check runs first because declining its dialog resets the maturity field.
		// The interest payment date is then derived from whichever maturity date remains.
		checkMaturityDateDiff();
		setInterestPaymentDate();
	}

	/**
	 * Called for every item event, so one frequency change recalculates the interest payment date
	 * twice: once for the deselect and once for the select.
	 */
	private void cbFrequencyItemStateChanged(final ItemEvent evt) {
		setInterestPaymentDate();
	}

	private void edInterestRateFocusLost(final FocusEvent evt) 
	{
		if(this.getTermDepositEditDialog() != null)
			this.getTermDepositEditDialog().setAssetNameFields();
	}

    /**
     * Returns nine components in focus order. edInterestDate is both the first and the eighth
     * entry. The initial capacity of 2 only sizes the backing array, which grows as entries are
     * added.
     */
    public List<Component> getTabSequenceComponents()
    {
    	List<Component> results = new ArrayList<Component>(2);
    	
    	results.add(edInterestDate);
    	results.add(edNumberOfTerms);
    	results.add(cbTermSelector);    
    	results.add(pbMaturityDate);
    	results.add(edMaturityDate);
    	results.add(cbFrequency);  
    	results.add(pbInterestDate);
    	results.add(edInterestDate);
    	results.add(cbMethod);    	
    	
    	return results;
    }
	
	/**
	 * Returns the message for the first failing check, or null when all pass. Checks run in screen
	 * order: rate, maturity date, frequency, interest date, method. Index 0 of each combo counts
	 * as no selection. A rate that getInterestRate reports as 0 fails, and an unparseable date
	 * fails because validateDate returns null. Start date and term count are not checked here.
	 */
	public String validateInput()
	{
		double interestRate = getInterestRate();
		if (interestRate == 0)
		{
			return "Please enter a non-zero decimal value for the Interest Rate.";
		}
		
		final Date maturityDate = edMaturityDate.validateDate();
		if (maturityDate == null)
		{
			return "Please enter a valid Maturity Date.";
		}
			
		if (cbFrequency.getSelectedIndex() == 0)
		{
			return "Please select an Interest Payment Frequency.";
		}
		
		final Date interestDate = edInterestDate.validateDate();
		if (interestDate == null)
		{
			return "Please enter a valid Interest Payment Date.";
		}	
		
		if (cbMethod.getSelectedIndex() == 0)
		{
			return "Please select an Interest Calculation Method";
		}
		
		return null;
	}
	
	/**
	 * Writes the rate, method, interest payment date, maturity date and frequency into the asset
	 * bean. The combo items are cast to their enum types and stored by value(). Dates go through
	 * validateDate and DateUtils.formatDate, so the bean gets the DateUtils format rather than the
	 * displayed text. Start date, term and unit go to the event component through the other
	 * overload.
	 */
	public void deriveBeanFromGUI(PrivateAssetBean privateAssetBean)
	{
		privateAssetBean.setInterestRate(getInterestRate());
		privateAssetBean.setInterestCalcMethod(((InterestCalculationMethod)cbMethod.getSelectedItem()).value());
		privateAssetBean.setInterestPaymentDate(DateUtils.formatDate(edInterestDate.validateDate()));
		privateAssetBean.setMaturityDate(DateUtils.formatDate(edMaturityDate.validateDate()));
		privateAssetBean.setInterestPaymentFrequency(((InterestPaymentFrequency) cbFrequency.getSelectedItem()).value()); 
	}
	
	public void populateGUI(PrivateAssetBean privateAssetBean, PrivateAssetEventComponent component)
	{
		if (privateAssetBean == null)
		{
			return;
		}
		edInterestRate.setText(M2Formatter.formatAmount(privateAssetBean.getInterestRate()));
		// A null or empty stored value selects index 0, which validateInput treats as no
		// selection. Each combo change fires its item listener, so selecting a frequency here also
		// recalculates the interest payment date.
		if (privateAssetBean.getInterestCalcMethod() == null || privateAssetBean.getInterestCalcMethod().length() == 0)
		{
			cbMethod.setSelectedIndex(0);
		}
		else
		{

			cbMethod.setSelectedItem(InterestCalculationMethod.getByStringValue(privateAssetBean.getInterestCalcMethod()));			
		}
		if (privateAssetBean.getInterestPaymentFrequency() == null || privateAssetBean.getInterestPaymentFrequency().length() == 0)
		{
			cbFrequency.setSelectedIndex(0);	
		
		}
		else
		{

			cbFrequency.setSelectedItem(InterestPaymentFrequency.getByStringValue(privateAssetBean.getInterestPaymentFrequency()));				
		
		}
		// A plain TermDepositEventComponentBean is used as given, while an amend component
		// contributes its new event component. With a null or other component, the start date,
		// term and unit widgets keep their current contents.
		TermDepositEventComponentBean eventComponentBean = null;
		if (component instanceof TermDepositAmendComponentBean)
		{
			TermDepositAmendComponentBean termDepositAmendComponentBean = (TermDepositAmendComponentBean) component;
			eventComponentBean = termDepositAmendComponentBean.getNewEventComponent();
		}
		if (component instanceof TermDepositEventComponentBean)
		{
			eventComponentBean = (TermDepositEventComponentBean) component;	
		}
		
		if (eventComponentBean != null)
		{
			if(eventComponentBean.getStartDate() != null && eventComponentBean.getStartDate().length() > 0)
			{
				edStartDate.setText(M2Formatter.formatDate(DateUtils.parseString(eventComponentBean.getStartDate())));
				// Only the first populated start date becomes the reference, so repopulating from
				// a later event does not move the baseline used by checkStartDateDiff.
				if (transactionDate == null)
				{
					 transactionDate = DateUtils.parseString(eventComponentBean.getStartDate());
				}
			}
			else
				edStartDate.setText("");
		
			if (eventComponentBean.getTerm() != null)
			{
				edNumberOfTerms.setText(Integer.toString(eventComponentBean.getTerm()));
				// The term and unit are copied back into the asset bean as well as shown. This
				// keeps both objects in step after loading.
				privateAssetBean.setTerm(eventComponentBean.getTerm());
			}
			if (eventComponentBean.getTermType() != null && !eventComponentBean.getTermType().isEmpty())
			{
				// valueOf needs the enum constant name, which is what
				// deriveBeanFromGUI(PrivateAssetEventComponent) and deriveFromUI store via name().
				// A string that is not a constant name throws IllegalArgumentException.
				cbTermSelector.setSelectedItem(MoneyMarketTermType.valueOf(eventComponentBean.getTermType()));
				privateAssetBean.setTermType(eventComponentBean.getTermType());
			}
		}
		// The maturity and interest payment dates are filled after the event component, so they show
		// the bean's stored values rather than ones recalculated from start date and term.
		if(privateAssetBean.getMaturityDate() != null && privateAssetBean.getMaturityDate().length() > 0)
			edMaturityDate.setText(M2Formatter.formatDate(DateUtils.parseString(privateAssetBean.getMaturityDate())));
		else
			edMaturityDate.setText("");
		// An empty stored date clears the field rather than leaving the value recalculated by the
		// combo listeners above.
		if(privateAssetBean.getInterestPaymentDate() != null && privateAssetBean.getInterestPaymentDate().length() > 0)
			edInterestDate.setText(M2Formatter.formatDate(DateUtils.parseString(privateAssetBean.getInterestPaymentDate())));
		else
			edInterestDate.setText("");

		// The border title depends on the asset type's code. Only the code "Loan Fixed" gets the
		// loan title; every other type is titled as a term deposit.
		if (AssetTypeImpl.getByUID(privateAssetBean.getAssetType()).getCode().equals("Loan Fixed"))
			this.setBorder(BorderFactory.createTitledBorder("Loan Fixed Advance Details:   "));
		else
			this.setBorder(BorderFactory.createTitledBorder("Term Deposit Details:   "));
	}
	
	/**
	 * Shows the term deposit title whenever the border is on, whatever the asset type; populateGUI
	 * is what chooses the loan title.
	 */
	public void showPanelBorder(final boolean show)
	{
		if(show)	
			this.setBorder(BorderFactory.createTitledBorder("Term Deposit Details:   "));
		else
			this.setBorder(null);
	}
	
	/**
	 * JPanel.setEnabled does not cascade to child components, so each editor and button is
	 * switched explicitly. Labels are left enabled.
	 */
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		edNumberOfTerms.setEnabled(enabled);
		pbStartDate.setEnabled(enabled);
		edStartDate.setEnabled(enabled);
		pbMaturityDate.setEnabled(enabled);
		cbTermSelector.setEnabled(enabled);  
        edInterestRate.setEnabled(enabled);
        edMaturityDate.setEnabled(enabled);
        cbFrequency.setEnabled(enabled);
        pbInterestDate.setEnabled(enabled);
        edInterestDate.setEnabled(enabled);
        cbMethod.setEnabled(enabled);
	}
	
	/**
	 * Counts the term from the current system date, not from the start date field. Calendar.add
	 * clamps to the month's end, so 31 January plus one month gives the last day of February. An
	 * empty term count returns early. Non-numeric text makes Integer.parseInt throw
	 * NumberFormatException. A unit matching none of the three constants leaves today's date.
	 */
	private void updateMaturityDate()
	{
		MoneyMarketTermType selectedTerm = (MoneyMarketTermType) cbTermSelector.getSelectedItem();	
		
		if (edNumberOfTerms.getText() == null || edNumberOfTerms.getText().trim().isEmpty())
			return;

		int numberOfTerms = Integer.parseInt(edNumberOfTerms.getText());
		
		Date movementStartDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(movementStartDate);
		
		if (MoneyMarketTermType.TermDays.equals(selectedTerm))
	 	{
			calendar.add(Calendar.DAY_OF_MONTH, numberOfTerms);
		}
		else if	(MoneyMarketTermType.TermMonth.equals(selectedTerm))
		{
			calendar.add(Calendar.MONTH, numberOfTerms);
		}
		else if	(MoneyMarketTermType.TermYears.equals(selectedTerm))
		{
			calendar.add(Calendar.YEAR, numberOfTerms);
		}
	
		edMaturityDate.setText(M2Formatter.formatDate(calendar.getTime()));
	}
	
	/**
	 * Compares the typed maturity date with the one PrivateAssetManager calculates from term
	 * count, start date and unit. An unparseable typed date always prompts.
	 */
	private void checkMaturityDateDiff()
	{
		if(edMaturityDate.getText() == null || edMaturityDate.getText().isEmpty())
			return;
		
		MoneyMarketTermType termType  = (MoneyMarketTermType) cbTermSelector.getSelectedItem();
		
		Date prevMaturityDate = M2Formatter.parseDateString(PrivateAssetManager.getInstance().getCalculatedMaturityDate(edNumberOfTerms.getText(), edStartDate.getText(), termType));
		Date currentMaturityDate = M2Formatter.parseDateString(edMaturityDate.getText());

		if(currentMaturityDate == null)
		{
			showMaturityDateDiffWarning();	
			return;
		}
		// With no calculated date (no term count, or a start date that is empty or not a date)
		// there is nothing to compare.
		if(prevMaturityDate == null)
			return;
		
		// the entered date may differ from the calculated one by less than 5 days without a warning
		Calendar prevMaturityDatePlus5 = Calendar.getInstance();
		prevMaturityDatePlus5.setTime(prevMaturityDate);
		prevMaturityDatePlus5.add(Calendar.DATE, 5);
		
		Calendar prevMaturityDateMinus5 = Calendar.getInstance();
		prevMaturityDateMinus5.setTime(prevMaturityDate);
		prevMaturityDateMinus5.add(Calendar.DATE, -5);
		
		// Prompts when the entered date is on or before the calculated date minus 5 days, or on or
		// after it plus 5 days. For a calculated date of 10 March, 6 to 14 March pass silently,
		// while 5 March or 15 March prompt.
		if(!prevMaturityDateMinus5.getTime().before(currentMaturityDate) || !prevMaturityDatePlus5.getTime().after(currentMaturityDate))
			showMaturityDateDiffWarning();	
	}
	
	/**
	 * Declining replaces the maturity field with the calculated date, while accepting keeps the
	 * typed value. Callers must recompute the interest payment date afterwards;
	 * edMaturityDateFocusLost does so.
	 */
	void showMaturityDateDiffWarning()
	{
		boolean acceptDate = CRMControl.getCRMFrame().showYesNoDialog("Maturity date does not equal calculated Maturity Date.\nWould you still like to accept selected date?");
		if(acceptDate == false)
		{
			MoneyMarketTermType termType  = (MoneyMarketTermType) cbTermSelector.getSelectedItem();
			edMaturityDate.setText(PrivateAssetManager.getInstance().getCalculatedMaturityDate(edNumberOfTerms.getText(), edStartDate.getText(), termType));
		}
	}
	
	/**
	 * Does nothing when the frequency combo's selection is not an InterestPaymentFrequency, such
	 * as the placeholder at index 0, or when the term count is empty. In those cases the interest
	 * date field keeps its old text. Otherwise the raw field texts and the selected unit are
	 * passed to PrivateAssetManager, and its string result goes straight into the field.
	 */
	public void setInterestPaymentDate()
	{		
		if(cbFrequency.getSelectedItem() instanceof InterestPaymentFrequency)
		{		
			InterestPaymentFrequency frequency = (InterestPaymentFrequency)cbFrequency.getSelectedItem();

			String startDate = edStartDate.getText();
			String maturityDate = edMaturityDate.getText();
			String numberOfTerms = edNumberOfTerms.getText();
			
			if (numberOfTerms == null || numberOfTerms.isEmpty())
				return;
			
			MoneyMarketTermType selectedTerm  = (MoneyMarketTermType) cbTermSelector.getSelectedItem();
			
			String interestPayDate = PrivateAssetManager.getInstance().getInterestPaymentDate(startDate, maturityDate, frequency, numberOfTerms, selectedTerm);
			edInterestDate.setText(interestPayDate);
		}		
	}

	/**
	 * With no event component, only the asset-bean fields are filled, and the start date, term and
	 * unit widgets are left unchanged.
	 */
	public void populateGUI(PrivateAssetBean privateAssetBean) {
		populateGUI(privateAssetBean, null);
	}

	/**
	 * Picks the target bean the same way populateGUI does. An amend component supplies its new
	 * event component; a plain event component is used directly.
	 */
	public void deriveBeanFromGUI(PrivateAssetEventComponent latestAssetDetailComponent) {
		TermDepositEventComponentBean bean = null;
		if (latestAssetDetailComponent instanceof TermDepositAmendComponentBean)
		{
			bean = ((TermDepositAmendComponentBean)latestAssetDetailComponent).getNewEventComponent();
		}
		if (latestAssetDetailComponent instanceof TermDepositEventComponentBean)
		{
			bean =  (TermDepositEventComponentBean)latestAssetDetailComponent;
		}
		
		if (bean != null) {
		
			// The start date text is stored exactly as displayed, unlike deriveFromUI, which
			// validates and reformats it. The term count must be numeric, or Integer.parseInt
			// throws NumberFormatException.
			bean.setStartDate(edStartDate.getText());
			bean.setTerm(Integer.parseInt(edNumberOfTerms.getText()));
			MoneyMarketTermType selectedTerm  = (MoneyMarketTermType) cbTermSelector.getSelectedItem();			
			// Stores the constant name, so populateGUI can restore the selection with
			// MoneyMarketTermType.valueOf.
			bean.setTermType(selectedTerm.name());
		}
		else
			logger.warn("PrivateAssetEventComponent don't have acceptable component bean to fill.");
	}

	/**
	 * Checks the start date against transactionDate first, because declining that dialog resets
	 * the start field. The maturity date is then recomputed from the start date that remains. The
	 * recomputed maturity overwrites any typed maturity without the maturity-difference check, and
	 * the interest payment date follows it.
	 */
	public void onStartDateChange() {
		checkStartDateDiff();
		MoneyMarketTermType termType = (MoneyMarketTermType)cbTermSelector.getSelectedItem();
		edMaturityDate.setText(PrivateAssetManager.getInstance().getCalculatedMaturityDate(edNumberOfTerms.getText(), edStartDate.getText(), termType));
		setInterestPaymentDate();		
	}

	public Date getTransactionDate()
	{
		return transactionDate;
	}

	/**
	 * A non-null date also overwrites the start field with its formatted value. A null date only
	 * clears the reference and leaves the field text alone.
	 */
	public void setTransactionDate(Date transactionDate)
	{
		this.transactionDate = transactionDate;
		if(transactionDate != null)
			edStartDate.setText(M2Formatter.formatDate(transactionDate));		
	}

	/**
	 * Uses the same window as checkMaturityDateDiff, but centred on transactionDate. With a
	 * transaction date of 1 June, a start between 27 May and 5 June passes, while 6 June prompts.
	 * An empty or unparseable start date, or no transaction date, skips the check.
	 */
	private void checkStartDateDiff()
	{
		if(edStartDate.getText() == null || edStartDate.getText().isEmpty())
			return;
		
		Date currentStartDate = M2Formatter.parseDateString(edStartDate.getText());
		if(currentStartDate == null || transactionDate == null)
			return;
		
		Calendar transactionDatePlus5 = Calendar.getInstance();
		transactionDatePlus5.setTime(transactionDate);
		transactionDatePlus5.add(Calendar.DATE, 5);
		
		Calendar transactionDateMinus5 = Calendar.getInstance();
		transactionDateMinus5.setTime(transactionDate);
		transactionDateMinus5.add(Calendar.DATE, -5);
		
		if(!transactionDateMinus5.getTime().before(currentStartDate) || !transactionDatePlus5.getTime().after(currentStartDate))
		{	
			boolean acceptDate = CRMControl.getCRMFrame().showYesNoDialog("Start date does not equal calculated Transaction Date.\nWould you still like to accept selected date?");
			if(acceptDate == false)
			{
				// Declining puts the start field back to the formatted transaction date.
				// onStartDateChange then computes the maturity date from it.
				edStartDate.setText(M2Formatter.formatDate(transactionDate));
			}
		}
	}
    // Variables declaration - do not modify
    private javax.swing.JTextField edInterestRate;
    /**
     * Free text that is passed as a string to PrivateAssetManager and turned into an int with
     * Integer.parseInt when deriving beans.
     */
    private javax.swing.JTextField edNumberOfTerms;
    /**
     * Its items are cast straight to MoneyMarketTermType throughout; only getTermTypeDescription
     * checks the type first.
     */
    private com.ralbera.gui.M2ComboBox cbTermSelector;
    /**
     * Index 0 is treated as no frequency by validateInput and deriveFromUI.
     */
    private com.ralbera.gui.M2ComboBox cbFrequency;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;    
    private com.ralbera.fancy.FancyButton pbInterestDate;
    /**
     * Index 0 is treated as no calculation method by validateInput and populateGUI.
     */
    private com.ralbera.gui.M2ComboBox cbMethod;
    private com.ralbera.m2crm.gui.DateTextField edInterestDate;
    private com.ralbera.m2crm.gui.DateTextField edMaturityDate;  
    private com.ralbera.m2crm.gui.DateTextField edStartDate;
    // End of variables declaration//GEN-END:variables
    private com.ralbera.fancy.FancyButton pbMaturityDate;   
    private com.ralbera.fancy.FancyButton pbStartDate;
    
    private TermDepositEditDialog getTermDepositEditDialog() {
		return termDepositEditDialog;
	}

	/**
	 * Passing null unlinks the panel, after which edits stop refreshing any dialog's asset name
	 * fields.
	 */
	public void setTermDepositEditDialog(TermDepositEditDialog termDepositEditDialog) {
		this.termDepositEditDialog = termDepositEditDialog;
	}

	/**
	 * Falls back to an empty string, after logging an error, when the selection is not a
	 * MoneyMarketTermType (for example when nothing is selected).
	 */
	public String getTermTypeDescription() {
		if(cbTermSelector.getSelectedItem() instanceof MoneyMarketTermType) 
		{
			return ((MoneyMarketTermType)cbTermSelector.getSelectedItem()).getDescription();
		}
		else
			logger.error("cbTermSelector should always have only MoneyMarketTermType items");
		
		return "";
	}

	/**
	 * Returns the raw text, which may be empty or non-numeric.
	 */
	String getNumberOfTerms() {
		return edNumberOfTerms.getText();		
	}

	/**
	 * Sets the text directly. No difference check runs and the interest payment date is not
	 * recomputed.
	 */
	void setMaturityDate(final String maturityDate) 
	{
		edMaturityDate.setText(maturityDate);		
	}

	/**
	 * Fills an event component bean from the panel. Both dates go through validateDate and
	 * DateUtils.formatDate, so an invalid date is passed to formatDate as null.
	 */
	void deriveFromUI(TermDepositEventComponentBean componentsBean) {
		componentsBean.setMaturityDate(DateUtils.formatDate(edMaturityDate.validateDate()));
        componentsBean.setInterestRate(getInterestRate());
        // The calculation basis is set from the frequency's description only for a real selection.
        // Otherwise the bean keeps its previous calcBasis.
        if(cbFrequency.getSelectedIndex() > 0 && cbFrequency.getSelectedItem() instanceof InterestPaymentFrequency)
        	componentsBean.setCalcBasis(((InterestPaymentFrequency)cbFrequency.getSelectedItem()).description());
        componentsBean.setStartDate(DateUtils.formatDate(edStartDate.validateDate()));
        MoneyMarketTermType selectedTerm  = (MoneyMarketTermType) cbTermSelector.getSelectedItem();
        componentsBean.setTermType(selectedTerm.name());
        // Throws NumberFormatException when the term count is empty or not an integer.
        componentsBean.setTerm(Integer.parseInt(edNumberOfTerms.getText()));  
		
	}
	
	/**
	 * Parsing of the rate text is left to PrivateAssetManager. validateInput and both derive
	 * methods read the rate through this method.
	 */
	public double getInterestRate()
	{
		return PrivateAssetManager.getInstance().getInterestRate(edInterestRate.getText());
	}
}
