/*
 * Builds and runs a Swing form for editing one owner fee agreement, acting as the view that
 * FeeEditPresenter drives. The form covers fee name, type, value, min/max, currency, tax rate,
 * frequency, period end, start/end dates and description, plus two exclusion tables, one for
 * assets grouped by classification and one for accounts. The one-argument constructor creates the
 * presenter, and init() later hands it this panel on a background task. The presenter then works
 * through the public setters, getters and initialize methods. Combo, label and search-box
 * listeners route user actions back to the presenter, and a mandatory-field manager decides
 * whether the save label is live. Saved or deleted agreements leave through panelListener as
 * one-element lists, so setPanelListener must be called before any save, delete or close.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.autoreconcile.FormattedTextFieldVerifier;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.JTextFieldWithIcon;
import com.ralbera.m2crm.gui.MandatoryMgr;
import com.ralbera.m2crm.gui.MandatoryMgrListener;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DateInputVerifier;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.util.PlaceholderTextArea;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class FeeEditPanel extends JPanel implements FeeEditView, MandatoryMgrListener, ActionListener {

	/**
	 * Receives close, save and delete notifications; close(), delete() and saveFeeAgreement()
	 * dereference it without a null check.
	 */
	private WizardPanelListener<OwnerFeeAgreement> panelListener;
	/**
	 * Assigned only by the one-argument constructor. init(), the fee type, frequency, save and
	 * close handlers, and mandatoryStateChanged all call through it.
	 */
	private FeeEditPresenter feeEditPresenter;
	/**
	 * Background of the save label while saving is allowed; NORMAL_COLOR is used otherwise. Both
	 * are applied by mandatoryStateChanged.
	 */
	private static final Color SAVEFEE_COLOR = new Color(51, 153, 102);
	private static final Color NORMAL_COLOR = new Color(105, 105, 105);
	/**
	 * Set by mandatoryStateChanged: true only when every mandatory field is filled and the
	 * presenter says the fee is not deleted.
	 */
	private boolean enableHighlightSaving;
	/**
	 * Created in initializeAssetClassificationCB. actionPerformed and setAssetClassificationGroup
	 * use it, so that call has to come first.
	 */
	private PopupMenuController popupMenuController = null;
	/**
	 * Second gate on the save click, mirrored from the argument of setEnabledAllFields; it starts
	 * true.
	 */
	private boolean saveFeeEnabled = true;
	private boolean deleteFeeEnabled = true;
	/**
	 * Holds the focus order that initTabSequence fills and installs as this panel's traversal
	 * policy.
	 */
	private final GenericFocusPolicy tabPolicy = new GenericFocusPolicy();
	AssetSearchMajorGrouping currentSelectedMajorGrouping;

	/**
	 * Builds and formats the components only. The presenter stays null, so the presenter-backed
	 * paths described above need the other constructor.
	 */
	public FeeEditPanel() {
		initComponents();
		setup();
	}

	/**
	 * Components exist before the presenter is created. The presenter is not linked to this view
	 * until init() calls setView.
	 */
	public FeeEditPanel(OwnerFeeAgreement selectedFeeAgreement) {
		initComponents();
		setup();
		feeEditPresenter = new FeeEditPresenter(selectedFeeAgreement);
	}

	/**
	 * Runs after initComponents and replaces the "#0" formatters installed there with a grouped
	 * pattern of up to four decimals. For example, 1234.56789 displays as 1,234.5679. Fee value
	 * and tax rate get a plain NumberFormatter, while min and max get AllowEmptyNumberFormatter
	 * with the same pattern.
	 */
	private void setup() {
		tfFeeValue.setFormatterFactory(new DefaultFormatterFactory(
				new NumberFormatter(new DecimalFormat("#,##0.####"))));
		tfTaxRate.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.####"))));
		tfMinFeeValue.setFormatterFactory(new DefaultFormatterFactory(new AllowEmptyNumberFormatter(new DecimalFormat(
				"#,##0.####"))));
		tfMaxFeeValue.setFormatterFactory(new DefaultFormatterFactory(new AllowEmptyNumberFormatter(new DecimalFormat(
				"#,##0.####"))));

	}

	/**
	 * The order inside the task matters. setView comes first so the presenter has this view when
	 * initUIFields and initUIWithData run. initMandatory follows, so its first isAllFieldsFilled
	 * check sees the values those calls put in the fields. Tab order and input verifiers are
	 * installed last.
	 */
	public void init() {
		CRMControl.getM2UserInterface().startBackgroundTask(new Runnable() {
			public void run() {
				feeEditPresenter.setView(FeeEditPanel.this);
				feeEditPresenter.initUIFields();
				feeEditPresenter.initUIWithData();
				initMandatory();
				initTabSequence();
				initInputVerifier();
			}
		}, "Initializing Fee Edit Dialog");
	}

	/**
	 * Creates every component, hooks listeners to the private handlers below, and lays the panel
	 * out with GroupLayout. The fee form sits in the left column, the exclusion tables and search
	 * box in the right column, and the CLOSE and SAVE labels in a bottom row.
	 */
	private void initComponents() {

		jLayeredPane1 = new JLayeredPane();
		jColorChooser1 = new JColorChooser();
		laClose = new JLabel();
		laVersionId = new JLabel();
		laFeeAgreement1 = new JLabel();
		laFeeName = new JLabel();
		laFeeValue = new JLabel();
		laCurrency = new JLabel();
		laFeeFrequency = new JLabel();
		laTaxRate = new JLabel();
		laPeriodEnd = new JLabel();
		laDescription = new JLabel();
		laStartDate = new JLabel();
		spContactNote = new JScrollPane();
		edDescription = new PlaceholderTextArea();
		cbPeriodEnd = new M2ComboBox();
		cbFeeType = new M2ComboBox();
		cbFeeFrequency = new M2ComboBox();
		cbCurrency = new M2ComboBox();
		tfFeeName = new JTextField();
		pbStartDatePicker = new FancyButton();
		edStartDate = new DateTextField();
		laSaveFee = new JLabel();
		laCloseText = new JLabel();
		laAssetExclusionDetails = new JLabel();
		laAssetClassificationGroup = new JLabel();
		spAssetClassificationGroup = new JScrollPane();
		taAssetClassificationGroup = new FeeAssetSelectionTable();
		tfSearchBox = new JTextFieldWithIcon();
		cbAssetClassficationGroup = new ComboBoxPopupMenu();
		tfMinFeeValue = new JFormattedTextField();
		tfTaxRate = new JFormattedTextField();
		laFeeType = new JLabel();
		laMinFee = new JLabel();
		tfFeeValue = new JFormattedTextField();
		laFeeValue2 = new JLabel();
		tfMaxFeeValue = new JFormattedTextField();
		laAccountExclusion = new JLabel();
		spAssetExclusion = new JScrollPane();
		taFeeAccountExclusion = new FeeAccountExclusionTable();
		pbEndDatePicker = new FancyButton();
		edEndDate = new DateTextField();
		laEndDate = new JLabel();

		GroupLayout jLayeredPane1Layout = new GroupLayout(jLayeredPane1);
		jLayeredPane1.setLayout(jLayeredPane1Layout);
		jLayeredPane1Layout.setHorizontalGroup(jLayeredPane1Layout.createParallelGroup(Alignment.LEADING).addGap(0,
				100, Short.MAX_VALUE));
		jLayeredPane1Layout.setVerticalGroup(jLayeredPane1Layout.createParallelGroup(Alignment.LEADING).addGap(0, 100,
				Short.MAX_VALUE));

		// The white panel background shows behind the form. Acting as focus traversal policy
		// provider lets the policy set in initTabSequence take effect.
		setBackground(new Color(255, 255, 255));
		setFocusTraversalPolicyProvider(true);

		laClose.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
		laClose.setHorizontalAlignment(SwingConstants.CENTER);
		laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
		laClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// Clicking the close icon calls close() directly and bypasses the presenter. The CLOSE
		// text label instead goes through presenter.closeDelete.
		laClose.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				FeeEditPanel.this.laCloseMouseClicked(evt);
			}
		});

		laVersionId.setHorizontalAlignment(SwingConstants.RIGHT);
		laVersionId.setText("Version:1");

		laFeeAgreement1.setFont(new Font("Tahoma", Font.BOLD, 12));
		laFeeAgreement1.setText("Fee Agreement Maintenance");

		laFeeName.setHorizontalAlignment(SwingConstants.RIGHT);
		laFeeName.setText("Fee Name");

		laFeeValue.setHorizontalAlignment(SwingConstants.RIGHT);
		laFeeValue.setText("Fee Value");

		laCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		laCurrency.setText("Currency");

		laFeeFrequency.setHorizontalAlignment(SwingConstants.RIGHT);
		laFeeFrequency.setText("Fee Frequency");

		laTaxRate.setHorizontalAlignment(SwingConstants.RIGHT);
		laTaxRate.setText("Fee Tax Rate %");

		laPeriodEnd.setHorizontalAlignment(SwingConstants.RIGHT);
		laPeriodEnd.setText("Period End");

		laDescription.setHorizontalAlignment(SwingConstants.RIGHT);
		laDescription.setText("Description");
		laDescription.setVerticalAlignment(SwingConstants.TOP);

		laStartDate.setHorizontalAlignment(SwingConstants.RIGHT);
		laStartDate.setText("Start Date");

		edDescription.setColumns(20);
		edDescription.setRows(3);
		edDescription.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		edDescription.setPlaceholderText("Enter description for this fee");

		spContactNote.setViewportView(edDescription);

		// JComboBox item listeners fire for both DESELECTED and SELECTED. This handler does not
		// filter, so one change reaches the presenter twice.
		cbFeeType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				FeeEditPanel.this.cbFeeTypeItemStateChanged(evt);
			}
		});

		// Unlike fee type, the frequency handler reacts only to the SELECTED half of each change.
		cbFeeFrequency.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				FeeEditPanel.this.cbFeeFrequencyItemStateChanged(evt);
			}
		});

		cbCurrency.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				FeeEditPanel.this.cbCurrencyItemStateChanged(evt);
			}
		});

		// The start date is read-only text (setEditable(false) below). This button is the way a
		// user changes it.
		pbStartDatePicker.setText("...");
		pbStartDatePicker.setColor(8);
		pbStartDatePicker.setFancySize(20);
		pbStartDatePicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FeeEditPanel.this.pbStartDatePickerActionPerformed(evt);
			}
		});

		edStartDate.setEditable(false);
		edStartDate.setHorizontalAlignment(JTextField.LEFT);

		// Starts grey. mandatoryStateChanged recolours it green when saving becomes possible.
		laSaveFee.setBackground(new Color(105, 105, 105));
		laSaveFee.setFont(new Font("Tahoma", Font.BOLD, 11));
		laSaveFee.setForeground(new Color(255, 255, 255));
		laSaveFee.setHorizontalAlignment(SwingConstants.CENTER);
		laSaveFee.setText("SAVE AGREEMENT");
		laSaveFee.setCursor(new Cursor(Cursor.HAND_CURSOR));
		laSaveFee.setOpaque(true);
		// A label serves as the save button. Its click does nothing unless both
		// enableHighlightSaving and saveFeeEnabled are true.
		laSaveFee.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				FeeEditPanel.this.laSaveFeeMouseClicked(evt);
			}
		});

		laCloseText.setBackground(new Color(105, 105, 105));
		laCloseText.setFont(new Font("Tahoma", Font.BOLD, 11));
		laCloseText.setForeground(new Color(255, 255, 255));
		laCloseText.setHorizontalAlignment(SwingConstants.CENTER);
		laCloseText.setText("CLOSE");
		laCloseText.setCursor(new Cursor(Cursor.HAND_CURSOR));
		laCloseText.setOpaque(true);
		// The CLOSE label's text and colour can be changed later through setCloseText and
		// setCloseColor.
		laCloseText.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				FeeEditPanel.this.laCloseTextMouseClicked(evt);
			}
		});

		laAssetExclusionDetails.setFont(new Font("Tahoma", Font.BOLD, 12));
		laAssetExclusionDetails.setText("Asset Exclusion Details");

		laAssetClassificationGroup.setText("Classification Group");

		// The vertical scroll bar is always shown. A zero preferred size keeps the table's content
		// from widening the right column, which the horizontal layout lets stretch to fill the
		// space instead.
		spAssetClassificationGroup.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		spAssetClassificationGroup.setColumnHeader(null);
		spAssetClassificationGroup.setPreferredSize(new java.awt.Dimension(0, 0));

		// The asset model is installed here. Later methods cast getModel() to
		// FeeAssetSelectionTableModel, so swapping in another model type would make those casts
		// throw.
		taAssetClassificationGroup.setModel(new FeeAssetSelectionTableModel());
		taAssetClassificationGroup.setTableHeader(null);
		spAssetClassificationGroup.setViewportView(taAssetClassificationGroup);

		tfSearchBox.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/search-icon-hi-35x35.png"))); // NOI18N
		tfSearchBox.setPlaceholderText("Asset Quick Search\n");
		tfSearchBox.setWithPlaceHolderText(true);
		// Filtering is driven both by input method text changes and by key releases, so the table
		// is refiltered on each keystroke. Only the full box text is passed on, not the event.
		tfSearchBox.addInputMethodListener(new InputMethodListener() {
			public void caretPositionChanged(InputMethodEvent evt) {
			}

			public void inputMethodTextChanged(InputMethodEvent evt) {
				FeeEditPanel.this.tfSearchBoxInputMethodTextChanged(evt);
			}
		});
		tfSearchBox.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				FeeEditPanel.this.tfSearchBoxKeyReleased(evt);
			}
		});

		cbAssetClassficationGroup.setText("AssetClassification");
		cbAssetClassficationGroup
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						FeeEditPanel.this.cbAssetClassficationGroupActionPerformed(evt);
					}
				});

		// This and the other formatter factories set in initComponents are overwritten by setup(),
		// which both constructors call right afterwards.
		tfMinFeeValue.setFormatterFactory(new DefaultFormatterFactory(new AllowEmptyNumberFormatter(new DecimalFormat(
				"#0"))));

		tfTaxRate.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));

		laFeeType.setHorizontalAlignment(SwingConstants.RIGHT);
		laFeeType.setText("Fee Type");

		laMinFee.setHorizontalAlignment(SwingConstants.RIGHT);
		laMinFee.setText("Min Fee");

		tfFeeValue.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));

		laFeeValue2.setHorizontalAlignment(SwingConstants.RIGHT);
		laFeeValue2.setText("Max Fee");

		tfMaxFeeValue.setFormatterFactory(new DefaultFormatterFactory(new AllowEmptyNumberFormatter(new DecimalFormat(
				"#0"))));

		laAccountExclusion.setBackground(new java.awt.Color(255, 255, 255));
		laAccountExclusion.setFont(new Font("Tahoma", Font.BOLD, 12));
		laAccountExclusion.setText("Account Exclusion Details");

		spAssetExclusion.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		spAssetExclusion.setColumnHeader(null);

		// The account table gets its model here. The account exclusion methods cast getModel()
		// back to FeeAccountSelectionTableModel.
		taFeeAccountExclusion.setModel(new FeeAccountSelectionTableModel());
		taFeeAccountExclusion.setTableHeader(null);
		spAssetExclusion.setViewportView(taFeeAccountExclusion);

		// The end date uses MonthNoEndDatePicker, whereas the start date uses
		// MonthBeginDatePicker. The two fields are filled by different picker types.
		pbEndDatePicker.setText("...");
		pbEndDatePicker.setColor(8);
		pbEndDatePicker.setFancySize(20);
		pbEndDatePicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbEndDatePickerActionPerformed(evt);
			}
		});

		edEndDate.setEditable(false);
		edEndDate.setHorizontalAlignment(JTextField.LEFT);

		laEndDate.setHorizontalAlignment(SwingConstants.RIGHT);
		laEndDate.setText("End Date");

		// Horizontal layout. Left-column labels are fixed at about 90-91 px. Min and max fees
		// share one row at 98 and 99 px. Start and end dates share one row at 72 px each. The
		// right column follows a 20 px gap. CLOSE and SAVE are each 130 px wide and pushed to
		// opposite ends by a stretchable gap.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(Alignment.LEADING).addGroup(
								Alignment.TRAILING,
								layout.createSequentialGroup().addComponent(laFeeAgreement1).addPreferredGap(
										ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
										laVersionId, PREFERRED_SIZE, 94, PREFERRED_SIZE)
								).addGroup(
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(Alignment.TRAILING, false).addComponent(
														laMinFee, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
														laFeeName, DEFAULT_SIZE, 91, Short.MAX_VALUE).addComponent(
														laFeeValue, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
												.addGap(10, 10, 10)
												.addGroup(
														layout.createParallelGroup(Alignment.LEADING)
																.addGroup(
																		Alignment.TRAILING,
																		layout.createSequentialGroup()
																				.addComponent(tfMinFeeValue,
																						PREFERRED_SIZE, 98,
																						PREFERRED_SIZE)
																				.addGap(10, 10, 10)
																				.addComponent(laFeeValue2)
																				.addPreferredGap(
																						ComponentPlacement.UNRELATED)
																				.addComponent(tfMaxFeeValue,
																						PREFERRED_SIZE, 99,
																						PREFERRED_SIZE
																						))
																.addComponent(tfFeeValue).addComponent(tfFeeName  
																		)))
								.addGroup(
										Alignment.TRAILING,
										layout.createSequentialGroup().addComponent(laFeeType, PREFERRED_SIZE, 91,
												PREFERRED_SIZE).addGap(10, 10, 10).addComponent(cbFeeType,
												DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(Alignment.LEADING).addGroup(
														Alignment.TRAILING,
														layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
																.addComponent(laCurrency, PREFERRED_SIZE, 90,
																		PREFERRED_SIZE)
																.addGap(11, 11, 11))
														.addGroup(
																layout.createSequentialGroup().addGroup(
																		layout.createParallelGroup(Alignment.LEADING)
																				.addComponent(laFeeFrequency,
																						PREFERRED_SIZE, 91,
																						PREFERRED_SIZE)
																				.addComponent(laTaxRate, PREFERRED_SIZE,
																						90, PREFERRED_SIZE).addComponent(
																						laStartDate, Alignment.TRAILING,
																						PREFERRED_SIZE, 91, PREFERRED_SIZE).addComponent( 
																						laPeriodEnd, PREFERRED_SIZE, 91,
																						PREFERRED_SIZE)
																				.addComponent(laDescription,
																						Alignment.TRAILING,
																						PREFERRED_SIZE, 91, PREFERRED_SIZE))
																		.addPreferredGap(ComponentPlacement.RELATED,
																				DEFAULT_SIZE, Short.MAX_VALUE)))
												.addGroup(
														layout.createParallelGroup(Alignment.LEADING, false).addComponent(
																tfTaxRate).addComponent(cbFeeFrequency, DEFAULT_SIZE,
																DEFAULT_SIZE, Short.MAX_VALUE).addComponent(cbPeriodEnd,
																DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
																.addGroup(
																		layout.createSequentialGroup()
																				.addComponent(pbStartDatePicker,
																						PREFERRED_SIZE, DEFAULT_SIZE,
																						PREFERRED_SIZE)
																				.addPreferredGap(ComponentPlacement.RELATED)
																				.addComponent(edStartDate,
																						PREFERRED_SIZE, 72,
																						PREFERRED_SIZE).addGap(9, 9,
																						9).addComponent(laEndDate)
																				.addPreferredGap(ComponentPlacement.UNRELATED)
																				.addComponent(pbEndDatePicker,
																						PREFERRED_SIZE, DEFAULT_SIZE,
																						PREFERRED_SIZE)
																				.addPreferredGap(ComponentPlacement.RELATED)
																			.addComponent(edEndDate, PREFERRED_SIZE, 72,
																			PREFERRED_SIZE))
																.addComponent(cbCurrency, DEFAULT_SIZE, DEFAULT_SIZE,
																		Short.MAX_VALUE).addComponent(spContactNote)))) 
						.addGap(20, 20, 20).addGroup(
								layout.createParallelGroup(Alignment.LEADING).addGroup(
										layout.createSequentialGroup()
												.addComponent(laAssetExclusionDetails)
												.addPreferredGap(ComponentPlacement.RELATED,
                                                          DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(laClose)
												)
										.addGroup(
												Alignment.TRAILING,
												layout.createSequentialGroup().addGroup(
														layout
																.createParallelGroup(Alignment.LEADING)
																.addGroup(
																		layout.createSequentialGroup()
																				.addComponent(
																						laAssetClassificationGroup,
																						DEFAULT_SIZE, DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addPreferredGap(
																						ComponentPlacement.UNRELATED)
																				.addComponent(
																						cbAssetClassficationGroup,
																						PREFERRED_SIZE, 175,
																						PREFERRED_SIZE)
																)
														.addComponent(spAssetClassificationGroup,
																Alignment.TRAILING, DEFAULT_SIZE, DEFAULT_SIZE,
																Short.MAX_VALUE)
																.addComponent(laAccountExclusion, Alignment.TRAILING,
																DEFAULT_SIZE, DEFAULT_SIZE,
																							Short.MAX_VALUE)														
														.addComponent(spAssetExclusion, Alignment.TRAILING,PREFERRED_SIZE,0,Short.MAX_VALUE)
														.addComponent(tfSearchBox,DEFAULT_SIZE,DEFAULT_SIZE,Short.MAX_VALUE))
														
												.addGap(20, 20, 20))))
								.addGroup(
										layout.createSequentialGroup()
												.addComponent(laCloseText, PREFERRED_SIZE, 130, PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(laSaveFee, PREFERRED_SIZE, 130, PREFERRED_SIZE)));
		// Vertical layout. Fee type is baseline-aligned with the classification combo. The 168 px
		// asset table runs beside the fee name through tax rate rows. The search box, the account
		// label and the 129 px account table sit beside period end, the dates and the 137 px
		// description. A stretchable gap pushes the 26 px CLOSE and SAVE row to the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGroup(
						layout.createParallelGroup(Alignment.LEADING).addGroup(
								layout.createSequentialGroup().addGroup(
										layout.createParallelGroup(Alignment.LEADING).addComponent(
												laFeeAgreement1, PREFERRED_SIZE, 30, PREFERRED_SIZE)
												.addComponent(laClose)).addGap(20, 20, 20)).addGroup(
												Alignment.TRAILING,
												layout.createSequentialGroup().addGap(3, 3, 3).addGroup(
														layout.createParallelGroup(Alignment.LEADING, false).addComponent(
																laAssetExclusionDetails, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
																laVersionId, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
														).addGap(6,6,6)))
								.addGroup(
										layout.createParallelGroup(Alignment.BASELINE).addComponent(cbFeeType, PREFERRED_SIZE, 21,
										PREFERRED_SIZE).addComponent(laAssetClassificationGroup).addComponent(
										cbAssetClassficationGroup, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
										.addComponent(laFeeType, PREFERRED_SIZE, 18, PREFERRED_SIZE)) 
								.addGap(8, 8, 8).addGroup(
										layout.createParallelGroup(Alignment.LEADING).addComponent(spAssetClassificationGroup,
										PREFERRED_SIZE, 168, PREFERRED_SIZE).addGroup(
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(Alignment.BASELINE).addComponent(laFeeName,PREFERRED_SIZE,18,PREFERRED_SIZE)
														.addComponent(tfFeeName,PREFERRED_SIZE,DEFAULT_SIZE,PREFERRED_SIZE)) 										
											
							.addGap(8, 8, 8).addGroup(
													layout.createParallelGroup(Alignment.BASELINE).addComponent(
															laFeeValue, PREFERRED_SIZE, 18, PREFERRED_SIZE).addComponent(
															tfFeeValue, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
											.addGap(8, 8, 8).addGroup(
															layout.createParallelGroup(Alignment.BASELINE).addComponent(
																	laMinFee, PREFERRED_SIZE, 18, PREFERRED_SIZE)
																	.addComponent(tfMinFeeValue, PREFERRED_SIZE,
																			DEFAULT_SIZE, PREFERRED_SIZE)
																	.addComponent(laFeeValue2, PREFERRED_SIZE, 18,
																			PREFERRED_SIZE)
																	.addComponent(tfMaxFeeValue, PREFERRED_SIZE,
																			DEFAULT_SIZE, PREFERRED_SIZE))
											.addGap(8, 8, 8).addGroup(
																	layout.createParallelGroup(Alignment.LEADING)
																			.addGroup(
																					layout.createSequentialGroup()
																							.addGroup(
																									layout.createParallelGroup(Alignment.BASELINE)
																											.addComponent(
																													laCurrency,
																													PREFERRED_SIZE,
																													18,
																													PREFERRED_SIZE)
																											.addComponent(
																													cbCurrency,
																													PREFERRED_SIZE,
																													20,
																													PREFERRED_SIZE))
																							.addGap(8, 8, 8)
																							.addGroup(
																									layout.createParallelGroup(Alignment.BASELINE)
																											.addComponent(
																													laTaxRate,
																													PREFERRED_SIZE,
																													18,
																													PREFERRED_SIZE)
																											.addComponent(
																													tfTaxRate,
																													PREFERRED_SIZE,
																													DEFAULT_SIZE,
																													PREFERRED_SIZE))).addGroup(
																			layout.createSequentialGroup().addGap(56,
																					56, 56)
																					.addGroup(
																							layout.createParallelGroup(Alignment.BASELINE).addComponent(
																									cbFeeFrequency,
																									PREFERRED_SIZE,
																									DEFAULT_SIZE,
																									PREFERRED_SIZE)
																									.addComponent(
																											laFeeFrequency,
																											PREFERRED_SIZE,
																											18,
																											PREFERRED_SIZE))
																					.addGap(8, 8, 8)
																					.addGroup(
																							layout.createParallelGroup(Alignment.LEADING)
																									.addGroup(
																											layout.createSequentialGroup()
																													.addGap(8,8,8)
																													.addComponent(tfSearchBox,PREFERRED_SIZE,25,PREFERRED_SIZE)
																													.addGap(8,8,8)
																													.addComponent(laAccountExclusion)
																													.addPreferredGap(ComponentPlacement.RELATED)
																													.addComponent(
																													spAssetExclusion, PREFERRED_SIZE, 129,
																													PREFERRED_SIZE))	 
																									.addGroup(
																											layout.createSequentialGroup()
																															.addGroup(
																																	layout.createParallelGroup(Alignment.BASELINE)
																																			.addComponent(
																																					cbPeriodEnd,
																																					PREFERRED_SIZE,
																																					DEFAULT_SIZE,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					laPeriodEnd,
																																					PREFERRED_SIZE,
																																					18,
																																					PREFERRED_SIZE))
																															.addGap(8, 8, 8)
																															.addGroup(
																																	layout.createParallelGroup(Alignment.BASELINE)
																																			.addComponent(
																																					edEndDate,
																																					PREFERRED_SIZE,
																																					DEFAULT_SIZE,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					pbEndDatePicker,
																																					PREFERRED_SIZE,
																																					DEFAULT_SIZE,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					laEndDate,
																																					PREFERRED_SIZE,
																																					18,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					edStartDate,
																																					PREFERRED_SIZE,
																																					DEFAULT_SIZE,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					pbStartDatePicker,
																																					PREFERRED_SIZE,
																																					DEFAULT_SIZE,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					laStartDate,
																																					PREFERRED_SIZE,
																																					18,
																																					PREFERRED_SIZE))
																															.addGap(8, 8, 8)
																															.addGroup(
																																	layout.createParallelGroup(Alignment.LEADING)
																																			.addComponent(
																																					spContactNote,
																																					PREFERRED_SIZE,
																																					137,
																																					PREFERRED_SIZE)
																																			.addComponent(
																																					laDescription,
																																					PREFERRED_SIZE,
																																					18,
																																					PREFERRED_SIZE))))))))
				.addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
						layout.createParallelGroup(Alignment.TRAILING).addComponent(laCloseText, PREFERRED_SIZE, 26,
								PREFERRED_SIZE).addComponent(laSaveFee, PREFERRED_SIZE, 26, PREFERRED_SIZE)).addGap(0,
						0, 0)));
	}

	private void laCloseMouseClicked(MouseEvent evt) {
		close();
	}

	/**
	 * The ItemEvent is not inspected, so the presenter's label and min/max refresh runs for
	 * deselect as well as select.
	 */
	private void cbFeeTypeItemStateChanged(ItemEvent evt) {
		feeEditPresenter.setFeeValueLabel();
		feeEditPresenter.setMinMaxTFEnabled();
	}

	/**
	 * The cast assumes the frequency combo holds Strings, as initializeFeeFrequency adds them.
	 */
	private void cbFeeFrequencyItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			feeEditPresenter.cbFeeFrequencyChange((String) evt.getItem());
		}
	}

	private void cbCurrencyItemStateChanged(ItemEvent evt) {
	}

	/**
	 * A click while either flag is false is ignored silently; no message is shown.
	 */
	private void laSaveFeeMouseClicked(MouseEvent evt) {
		if (enableHighlightSaving && saveFeeEnabled) {
			feeEditPresenter.saveFee();
		}
	}

	/**
	 * Leaves the close-or-delete decision to the presenter. That is why this label's text and
	 * colour are settable from outside.
	 */
	private void laCloseTextMouseClicked(MouseEvent evt) {
		feeEditPresenter.closeDelete();
	}

	/**
	 * A new picker is built on every click, owned by the CRM frame. The field shows the chosen
	 * month through showMonthYearPicker.
	 */
	private void pbStartDatePickerActionPerformed(ActionEvent evt) {
		MonthYearPicker monthPicker = new MonthBeginDatePicker(CRMControl.getCRMFrame(), true);
		edStartDate.showMonthYearPicker(pbStartDatePicker, monthPicker);
	}

	private void cbAssetClassficationGroupActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void tfSearchBoxKeyReleased(java.awt.event.KeyEvent evt) {
		filterAsset(tfSearchBox.getText());

	}

	/**
	 * Same filtering as on key release, for text that arrives through an input method.
	 */
	private void tfSearchBoxInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
		filterAsset(tfSearchBox.getText());
	}

	private void pbEndDatePickerActionPerformed(ActionEvent evt) {
		MonthYearPicker monthPicker = new MonthNoEndDatePicker(CRMControl.getCRMFrame(), true);
		edEndDate.showMonthYearPicker(pbEndDatePicker, monthPicker);
	}

	/**
	 * Eight fields are watched. Min fee, max fee, start and end dates and the exclusion tables are
	 * not mandatory. The direct call at the end sets the save label from the values already
	 * loaded, instead of waiting for the first edit.
	 */
	private void initMandatory() {
		MandatoryMgr mandatoryFieldsMgr = new MandatoryMgr();
		mandatoryFieldsMgr.setMandatory(true);
		mandatoryFieldsMgr.addListener(this);
		mandatoryFieldsMgr.addSource(cbFeeType);
		mandatoryFieldsMgr.addSource(tfFeeName);
		mandatoryFieldsMgr.addSource(tfFeeValue);
		mandatoryFieldsMgr.addSource(cbCurrency);
		mandatoryFieldsMgr.addSource(tfTaxRate);
		mandatoryFieldsMgr.addSource(cbFeeFrequency);
		mandatoryFieldsMgr.addSource(cbPeriodEnd);
		mandatoryFieldsMgr.addSource(edDescription);
		mandatoryStateChanged(mandatoryFieldsMgr.isAllFieldsFilled());
	}

	public void setCloseText(String text) {
		laCloseText.setText(text);
	}

	public void setCloseColor(Color labelColor) {
		laCloseText.setBackground(labelColor);

	}

	/**
	 * Must be called before close, delete or save, since those methods call the listener
	 * unchecked.
	 */
	public void setPanelListener(WizardPanelListener<OwnerFeeAgreement> panelListener) {
		this.panelListener = panelListener;
	}

	/**
	 * Appends items in list order without clearing the box first. A null list adds nothing, and
	 * calling an initialize method twice leaves duplicate entries.
	 */
	protected void addInstances(JComboBox oBox, List oInstances) {
		if (oInstances != null) {
			/* Place the instances in the combo box */
			for (int i = 0; i < oInstances.size(); i++) {
				Object oInstance = oInstances.get(i);
				oBox.addItem(oInstance);
			}
		}
	}

	/**
	 * The renderer is replaced after the items are added. Every combo filled here uses the same
	 * FeeEditListRenderer.
	 */
	public void initializeCurrencyCombo(List<String> currencyStr) {
		addInstances(cbCurrency, currencyStr);
		cbCurrency.setRenderer(new FeeEditListRenderer());
	}

	public void initializeFeeTypeCombo(ArrayList<String> feeValues) {
		addInstances(cbFeeType, feeValues);
		cbFeeType.setRenderer(new FeeEditListRenderer());
	}

	public void initializeFeeFrequency(ArrayList<String> frequencyValues) {
		addInstances(cbFeeFrequency, frequencyValues);
		cbFeeFrequency.setRenderer(new FeeEditListRenderer());

	}

	/**
	 * Bill frequency has no control in this panel, so the list is accepted and ignored.
	 * getSelectedBillFrequency always answers 1.
	 */
	public void initializeBillFrequency(ArrayList<String> billFrequencyValues) {
	}

	public void initializePeriodEnd(ArrayList<String> periodEnd) {
		addInstances(cbPeriodEnd, periodEnd);
		cbPeriodEnd.setRenderer(new FeeEditListRenderer());

	}

	/**
	 * The search starts at index 1, so the item at index 0 is never matched by value; it is what a
	 * null argument selects. A non-null value with no match leaves the current selection
	 * unchanged. For example, with items at 0, 1 and 2, a value equal to item 2 selects index 2,
	 * and null selects index 0.
	 */
	private void setStringCombo(String selectedItem, M2ComboBox combo) {
		if (selectedItem != null) {
			for (int i = 1; i < combo.getItemCount(); i++) {
				if (combo.getItemAt(i).equals(selectedItem)) {
					combo.setSelectedIndex(i);
					break;
				}
			}
		} else {
			combo.setSelectedIndex(0);
		}
	}

	public void setFeeTypeCombo(String feeTypeNameById) {
		setStringCombo(feeTypeNameById, cbFeeType);
	}

	public void setFeeName(String feeName) {
		tfFeeName.setText(feeName);
	}

	/**
	 * Double.toString writes 1500 as "1500.0", and values of 10^7 or more in exponent form such as
	 * "1.0E7".
	 */
	public void setFeeValue(double convertFeeValue) {
		tfFeeValue.setText(Double.toString(convertFeeValue));
	}

	/**
	 * Currency items are compared by getCode(), so this combo has to hold Currency objects. It
	 * follows the same index-1 start, null-selects-0 and no-match-keeps-selection rules as
	 * setStringCombo.
	 */
	public void setCurrencyCombo(String currencyCode) {
		if (currencyCode != null) {
			for (int i = 1; i < cbCurrency.getItemCount(); i++) {
				if (((Currency) cbCurrency.getItemAt(i)).getCode().equals(currencyCode)) {
					cbCurrency.setSelectedIndex(i);
					break;
				}
			}
		} else {
			cbCurrency.setSelectedIndex(0);
		}
	}

	public void setFeeFrequencyCombo(String convertFromFrequencyCode) {
		setStringCombo(convertFromFrequencyCode, cbFeeFrequency);
	}

	public void setPeriodEndCombo(String selectedEndPeriod) {
		setStringCombo(selectedEndPeriod, cbPeriodEnd);
	}

	public void setFeeDescription(String shortDescription) {
		edDescription.setText(shortDescription);
	}

	/**
	 * Notifies the listener with no payload, unlike save and delete, which pass the agreement.
	 */
	public void close() {
		panelListener.notifyPanelClosed();
	}

	/**
	 * The dialog's parent is the root pane's parent cast to JFrame, so the panel has to be shown
	 * inside a JFrame or the cast throws.
	 */
	public boolean deleteCofirm() {
		return CRMControl.getM2UserInterface().confirmNew("Are you sure?",
				"Do you want to delete this Fee Agreement", (JFrame) getRootPane().getParent(), "No, don't delete",
				"Yes, continue with Deletion");
	}

	/**
	 * Uses the same listener callback as saveFeeAgreement, wrapping the agreement in a one-element
	 * list. The success message is shown after the listener has been notified.
	 */
	public void delete(OwnerFeeAgreement selectedFeeAgreement) {
		List<OwnerFeeAgreement> deletedFees = new ArrayList<OwnerFeeAgreement>();
		deletedFees.add(selectedFeeAgreement);
		this.panelListener.notifyPanelClosedWithObjectsAdded(deletedFees);
		CRMControl.getM2UserInterface().handleMessageNew("", "Fee Agreement deleted successfully",
				(JFrame) getRootPane().getParent());
	}

	/**
	 * Returns an index, not the item. Index 0 is the entry selected by setStringCombo for null.
	 */
	public int getSelectedType() {
		return cbFeeType.getSelectedIndex();
	}

	public String getFeeName() {
		return tfFeeName.getText();
	}

	/**
	 * Returns the raw field text. After the formatter reformats a committed value it can contain
	 * grouping separators, such as "1,500".
	 */
	public String getFeeValue() {
		return tfFeeValue.getText();
	}

	public int getSelectedCurrency() {
		return cbCurrency.getSelectedIndex();
	}

	public int getSelectedFeeFrequency() {
		return cbFeeFrequency.getSelectedIndex();
	}

	public int getSelectedBillFrequency() {
		return 1;
	}

	/**
	 * Messages are parented to the CRM frame itself, unlike deleteCofirm and delete, which use
	 * this panel's window.
	 */
	public void displayMessage(String errorMsg) {
		CRMControl.getCRMFrame().handleMessageNew("", errorMsg, CRMControl.getCRMFrame());
	}

	public void saveFeeAgreement(OwnerFeeAgreement feeAgreement) {
		List<OwnerFeeAgreement> savedFees = new ArrayList<OwnerFeeAgreement>();
		savedFees.add(feeAgreement);
		this.panelListener.notifyPanelClosedWithObjectsAdded(savedFees);
	}

	public String getFeeNotes() {
		return edDescription.getText();
	}

	public int getPeriodEnd() {
		return cbPeriodEnd.getSelectedIndex();
	}

	/**
	 * Converts the read-only field text back to a Date with M2Formatter, the same helper
	 * setStartDate formats with.
	 */
	public Date getStartDate() {
		return M2Formatter.parseDateString(edStartDate.getText());
	}

	public String getTaxRate() {
		return tfTaxRate.getText();
	}

	public void setBillFrequencyCombo(String convertFromFrequencyCode) {
	}

	public void setTaxRate(double taxRate) {
		tfTaxRate.setText(Double.toString(taxRate));
	}

	public void setSearchBox(String text) {
		tfSearchBox.setText(text);
	}

	/**
	 * A null date clears the field rather than formatting null.
	 */
	public void setStartDate(Date startDate) {
		if (startDate != null) {
			edStartDate.setText(M2Formatter.formatDate(startDate));
		} else {
			edStartDate.setText("");
		}
	}

	/**
	 * This panel becomes the controller's selection listener, so picking a classification group
	 * ends up in actionPerformed below.
	 */
	public void initializeAssetClassificationCB(List assetGrouping) {
		this.popupMenuController = new PopupMenuController(cbAssetClassficationGroup, assetGrouping);
		this.popupMenuController.setMajorComboSelectionListener(this);
		popupMenuController.setForceBottom(true);
		this.popupMenuController.setTextData("Select Classification Group");
	}

	/**
	 * Indicate if the given state has changed whether the mandatory or tabs have been filled.
	 * 
	 * @param bMandatory
	 *            true if mandatory fields have been filled
	 */
	public void mandatoryStateChanged(boolean bMandatory) {
		// The save label turns green only when all mandatory fields are filled and the presenter
		// reports the fee is not deleted. Every other case greys it and blocks the save click.
		if (bMandatory && !feeEditPresenter.isFeeDeleted()) {
			this.enableHighlightSaving = true;
			laSaveFee.setBackground(SAVEFEE_COLOR);
		} else {
			this.enableHighlightSaving = false;
			laSaveFee.setBackground(NORMAL_COLOR);
		}
	}

	/**
	 * The event is ignored. The controller is asked for its current scheme and grouping, which
	 * both go to the presenter together. This needs initializeAssetClassificationCB to have run
	 * first.
	 */
	public void actionPerformed(ActionEvent e) {
		if (feeEditPresenter != null) {
			AssetClassificationScheme currentSelectedScheme = popupMenuController.getAssetClassifictionScheme();
			AssetSearchMajorGrouping currentSelectedMajorGrouping = popupMenuController.getAssetSearchMajorGrouping();
			feeEditPresenter.schemeSelected(currentSelectedScheme, currentSelectedMajorGrouping);
		}
	}

	/**
	 * Covers min fee, max fee and end date only; the other inputs keep their own background.
	 */
	public void setTextFieldBackgroundColor(Color background) {
		tfMinFeeValue.setBackground(background);
		tfMaxFeeValue.setBackground(background);
		edEndDate.setBackground(background);
	}

	/**
	 * Toggles every input and both tables. The search box and the two close labels stay active, so
	 * a disabled panel can still be filtered and closed. saveFeeEnabled follows b, so disabling
	 * also blocks the save click.
	 */
	public void setEnabledAllFields(boolean b) {
		cbAssetClassficationGroup.setEnabled(b);
		cbCurrency.setEnabled(b);
		cbFeeFrequency.setEnabled(b);
		cbFeeType.setEnabled(b);
		cbPeriodEnd.setEnabled(b);
		tfTaxRate.setEnabled(b);
		tfFeeValue.setEnabled(b);
		tfMinFeeValue.setEnabled(b);
		tfMaxFeeValue.setEnabled(b);
		tfTaxRate.setEnabled(b);
		tfFeeName.setEnabled(b);
		edDescription.setEnabled(b);
		edStartDate.setEnabled(b);
		edEndDate.setEnabled(b);
		pbStartDatePicker.setEnabled(b);
		pbEndDatePicker.setEnabled(b); 
		taAssetClassificationGroup.setEnabled(b);
		taFeeAccountExclusion.setEnabled(b);
		
		this.saveFeeEnabled = b;
	}

	/**
	 * The cast relies on the model installed in initComponents.
	 */
	public void updateAssetLinesTable(List<FeeListAssetLine> feeListAssetLines) {
		((FeeAssetSelectionTableModel) taAssetClassificationGroup.getModel()).setData(feeListAssetLines);
	}

	public void initAssetListTable() {
		taAssetClassificationGroup.init();
	}

	public void initAccountListTable() {
		taFeeAccountExclusion.init();
	}

	/**
	 * With both values present, the controller selects them for the CRM frame's current client.
	 * Otherwise the combo falls back to selectNthEnabledItem(1).
	 */
	public void setAssetClassificationGroup(AssetClassificationScheme scheme, AssetSearchMajorGrouping grouping) {
		if (scheme != null && grouping != null) {
			popupMenuController.set(CRMControl.getCRMFrame().getSelectedClient(), scheme, grouping, null, true);
		} else {
			cbAssetClassficationGroup.selectNthEnabledItem(1);
		}
	}

	/**
	 * Walks the top-level lines. A non-heading line that is excluded gives its own id. Any other
	 * line, whether a heading or a leaf that is not excluded, has its excluded children checked
	 * instead, so a heading's own id is never added. For example, a heading with excluded child 5
	 * and included child 7, plus an excluded leaf 9, gives {5, 9}. The set removes duplicates, and
	 * the array follows HashSet order, not table order.
	 */
	public long[] getExcludedAssets() {
		Set<Long> excludedAsset = new HashSet<Long>();
		FeeAssetSelectionTableModel assetSelectionTableModel = (FeeAssetSelectionTableModel) taAssetClassificationGroup
				.getModel();
		List<FeeListAssetLine> lines = assetSelectionTableModel.getInstances();

		if (lines != null) {
			for (FeeListAssetLine line : lines) {
				if (!line.isHeading() && line.isExcluded()) {
					excludedAsset.add(Long.valueOf(line.getUnderlyingAssetBean().getM2ID()));
				} else {
					List<FeeListAssetLine> children = line.getChildren();
					if(children != null){
						for(FeeListAssetLine child: children){
							if(child.isExcluded()){
								 excludedAsset.add(Long.valueOf(child.getUnderlyingAssetBean().getM2ID()));
							}
						}
					}
				}
			}
			return toArray(excludedAsset);
		}
		return new long[0];
	}

	/**
	 * Unboxes each element, writing 0 for a null entry. The array length equals the set size.
	 */
	private long[] toArray(Set<Long> values) {
		if (values == null)
			return new long[0];
		long[] result = new long[values.size()];
		int i = 0;
		for (Long excludeId : values) {
			if(excludeId == null){
				result[i++] = 0L;
			}else{
			    result[i++] = (long) excludeId;
			}
		}
		return result;
	}

	/**
	 * For each id, every line is scanned. A matching non-excluded leaf is marked. For a heading, a
	 * matching child is marked and its parent's flag is recomputed from isAllChildredExcluded.
	 * Lines are only marked, never cleared, so earlier exclusions survive. The same list is then
	 * handed back through setData so the table redraws. A null array leaves the table untouched.
	 */
	public void setExcludedAssets(long[] excludedAssets) {
		if (excludedAssets != null) {
			List<FeeListAssetLine> instances = ((FeeAssetSelectionTableModel) taAssetClassificationGroup.getModel())
					.getInstances();
			for (int i = 0; i < excludedAssets.length; i++) {
				long excludedAssetId = excludedAssets[i];
				if (instances != null) {
					for (FeeListAssetLine line : instances) {
						if (!line.isHeading()) {
							if (!line.isExcluded()) {
								if (Long.valueOf(line.getUnderlyingAssetBean().getM2ID()).longValue() == excludedAssetId) {
									line.setIsExcluded(true);
								}
							}						
						}else{
							//it's a parent line
							List<FeeListAssetLine> children = line.getChildren();
							if(children != null){
								for(FeeListAssetLine child : children){
									if(!child.isExcluded()){
										if(Long.valueOf(child.getUnderlyingAssetBean().getM2ID()).longValue() == excludedAssetId){
											child.setIsExcluded(true);
											FeeListAssetLine parentLine = child.getParent();
											if(parentLine != null){
												parentLine.setIsExcluded(parentLine.isAllChildredExcluded());
											}
										}
									}
								}
							}
						}
					}
				}
			}
			((FeeAssetSelectionTableModel) taAssetClassificationGroup.getModel()).setData(instances);
		}

	}

	/**
	 * Flat version of setExcludedAssets: lines whose getUIDAsLong equals an id are marked excluded
	 * and never cleared. The list is then pushed back to the model so the table redraws.
	 */
	public void setExcludedAccounts(long[] excludedAccounts) {
		if (excludedAccounts != null) {
			List<FeeListAccountLine> instances = ((FeeAccountSelectionTableModel) taFeeAccountExclusion.getModel())
					.getInstances();
			for (int i = 0; i < excludedAccounts.length; i++) {
				long excludedAccountId = excludedAccounts[i];
				if (instances != null) {
					for (FeeListAccountLine line : instances) {
						if (!line.isExcluded()) {
							if (line.getUnderlyingAccountBean().getUIDAsLong() == excludedAccountId) {
								line.setIsExcluded(true);
							}
						}
					}
				}
			}
			((FeeAccountSelectionTableModel) taFeeAccountExclusion.getModel()).setData(instances);
		}

	}

	/**
	 * Both scroll bars reset to 0 so the filtered result is shown from its first row and column.
	 */
	private void filterAsset(String text) {
		((FeeAssetSelectionTableModel) taAssetClassificationGroup.getModel()).filterAsset(text);
		spAssetClassificationGroup.getHorizontalScrollBar().setValue(0);
		spAssetClassificationGroup.getVerticalScrollBar().setValue(0);
	}

	/**
	 * Tab order follows the add sequence. Combos contribute their edit fields rather than the
	 * combo itself. The end date, both picker buttons and the two tables are left out of the
	 * cycle. Becoming a focus cycle root keeps tabbing inside this panel.
	 */
	private void initTabSequence() {
		ComponentHolder oComponents = new ComponentHolder();
		tabPolicy.add(oComponents);

		oComponents.add(cbFeeType.getEditField());
		oComponents.add(tfFeeName);
		oComponents.add(tfFeeValue);
		oComponents.add(tfMinFeeValue);
		oComponents.add(tfMaxFeeValue);
		oComponents.add(cbCurrency.getEditField());
		oComponents.add(tfTaxRate);
		oComponents.add(cbFeeFrequency.getEditField());
		oComponents.add(cbPeriodEnd.getEditField());
		oComponents.add(edStartDate);
		oComponents.add(edDescription);
		
		oComponents.add(cbAssetClassficationGroup);
		oComponents.add(tfSearchBox);

		setFocusCycleRoot(true);
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(this.tabPolicy);

	}

	/**
	 * Only the start date, fee value and tax rate get verifiers, each wrapping a generic checker
	 * in GenericFeeInputVerifier. Min and max fee are not verified.
	 */
	private void initInputVerifier() {
		edStartDate.setInputVerifier(new GenericFeeInputVerifier(new DateInputVerifier()));
		tfFeeValue.setInputVerifier(new GenericFeeInputVerifier(new FormattedTextFieldVerifier()));
		tfTaxRate.setInputVerifier(new GenericFeeInputVerifier(new FormattedTextFieldVerifier()));
	}

	private PlaceholderTextArea edDescription;
	private DateTextField edEndDate;
	private DateTextField edStartDate;
	private FancyButton pbEndDatePicker;
	private FancyButton pbStartDatePicker;
	private JScrollPane spAssetClassificationGroup;
	private ComboBoxPopupMenu cbAssetClassficationGroup;
	private M2ComboBox cbCurrency;
	private M2ComboBox cbFeeFrequency;
	private M2ComboBox cbFeeType;
	private M2ComboBox cbPeriodEnd;
	private JColorChooser jColorChooser1;
	private JLayeredPane jLayeredPane1;
	private JLabel laAccountExclusion;
	private JLabel laAssetClassificationGroup;
	private JLabel laAssetExclusionDetails;
	private JLabel laClose;
	private JLabel laCloseText;
	private JLabel laCurrency;
	private JLabel laDescription;
	private JLabel laEndDate;
	private JLabel laFeeAgreement1;
	private JLabel laFeeFrequency;
	private JLabel laFeeName;
	private JLabel laFeeType;
	private JLabel laFeeValue;
	private JLabel laFeeValue2;
	private JLabel laMinFee;
	private JLabel laPeriodEnd;
	private JLabel laSaveFee;
	private JLabel laStartDate;
	private JLabel laTaxRate;
	private JLabel laVersionId;
	private JScrollPane spAssetExclusion;
	private JScrollPane spContactNote;
	private FeeAssetSelectionTable taAssetClassificationGroup;
	private FeeAccountExclusionTable taFeeAccountExclusion;
	private JTextField tfFeeName;
	private JFormattedTextField tfFeeValue;
	private JFormattedTextField tfMaxFeeValue;
	private JFormattedTextField tfMinFeeValue;
	private JTextFieldWithIcon tfSearchBox;
	private JFormattedTextField tfTaxRate;

	/**
	 * Sets the colour directly, regardless of enableHighlightSaving. The next
	 * mandatoryStateChanged call overwrites it.
	 */
	public void setSaveColor(Color saveColor) {
		laSaveFee.setBackground(saveColor);
	}

	public void setPeriodEndEnabled(boolean b) {
		cbPeriodEnd.setEnabled(b);
	}

	public void setFeeValueLabel(String feeValueLabel) {
		laFeeValue.setText(feeValueLabel);

	}

	/**
	 * For example, 3 displays as "Version:3".
	 */
	public void setVersionId(int version) {
		laVersionId.setText("Version:" + version);
	}

	/**
	 * Replaces the account rows. setExcludedAccounts and getExcludedAccounts then work on the list
	 * held by this model.
	 */
	public void setClientAccountTable(List<FeeListAccountLine> ownerAccountList) {

		((FeeAccountSelectionTableModel) taFeeAccountExclusion.getModel()).setData(ownerAccountList);

	}

	public void setEnabledMax(boolean b) {
		tfMaxFeeValue.setEnabled(b);
	}

	public void setEnabledMin(boolean b) {
		tfMinFeeValue.setEnabled(b);
	}

	public Date getEndDate() {
		return M2Formatter.parseDateString(edEndDate.getText());
	}

	public void setEndDate(Date endDate) {
		if (endDate != null) {
			edEndDate.setText(M2Formatter.formatDate(endDate));
		} else {
			edEndDate.setText("");
		}
	}

	/**
	 * Collects getUIDAsLong of every excluded line into a set, which removes duplicates. It
	 * returns an empty array when the model has no list.
	 */
	public long[] getExcludedAccounts() {
		Set<Long> excludedAccount = new HashSet<Long>();
		FeeAccountSelectionTableModel accountSelectionTableModel = (FeeAccountSelectionTableModel) taFeeAccountExclusion
				.getModel();
		List<FeeListAccountLine> lines = accountSelectionTableModel.getInstances();

		if (lines != null) {
			for (FeeListAccountLine line : lines) {
				if (line.isExcluded()) {
					excludedAccount.add(line.getUnderlyingAccountBean().getUIDAsLong());
				}
			}
			return toArray(excludedAccount);
		}
		return new long[0];
	}

	/**
	 * Sets the text as given, without formatting, unlike setFeeValue, which converts a double.
	 */
	public void setMinFee(String minFee) {
		tfMinFeeValue.setText(minFee);
	}

	public void setMaxFee(String maxFee) {
		tfMaxFeeValue.setText(maxFee);
	}

	/**
	 * Returns the raw text, which may be empty or contain grouping separators. Parsing it is left
	 * to the caller.
	 */
	public String getMinFee() {
		return tfMinFeeValue.getText();
	}

	public String getMaxFee() {
		return tfMaxFeeValue.getText();
	}

}
