/*
 * Gathers the options of a fee calculation, shows the calculated fees in a table and saves them as
 * a named schedule, acting as the view of its own FeeGeneratePresenter. Calculate and Save
 * Schedule only call the presenter, which can read the dates, fee-type ticks, short-position
 * treatment and schedule name through the getters here and answer through displayFeeList,
 * displayMessage and saveFee. The table model is the shared state: displayFeeList fills it and
 * getFeeResultList hands the same rows back. After construction, init builds the table and
 * setPanelListener must be called before the panel can close.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.fee.FeeCalculateResultBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.FeeShortTreatment;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Fee schedule generation dialog of the client's fee screen: calculates the fees of the selected
 * client's agreements for a period (from the start of a month to the end of a month), shows them,
 * and saves them under a schedule name through FeeGeneratePresenter.
 */
public class FeeGenerationPanel extends JPanel implements FeeGenerateView {

	/**
	 * Notified when the panel closes, from the close icon or after a save; it must be set before
	 * close is called.
	 */
	private WizardPanelListener<OwnerFeeAgreement> panelListener;
	private final FeeGeneratePresenter presenter = new FeeGeneratePresenter();
	/**
	 * Filled by displayFeeList and read back by getFeeResultList, so the rows handed out for
	 * saving are the ones on screen.
	 */
	private final FeeGenerateTableModel feeGenerateTableModel = new FeeGenerateTableModel();
	private final FeeGenerateTableRenderInfo feeGenerateTableRenderInfo = new FeeGenerateTableRenderInfo();
	private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, true,
			Color.black, Color.white, Color.black, new Color(231, 229, 233), new Color(59, 184, 227), Color.white);

	private JLabel laTitle;
	private JLabel laClose;
	private JLabel laFromDate;
	private DateTextField edFromDate;
	private FancyButton pbFromDatePicker;
	private JLabel laToDate;
	private DateTextField edToDate;
	private FancyButton pbToDatePicker;
	private JCheckBox ckFlatFee;
	private JCheckBox ckAumFee;
	private JCheckBox ckPerfFee;
	private JLabel laShortTreatment;
	private JComboBox cbShortTreatment;
	private FancyButton pbGenerate;
	private JLabel laScrollUp;
	private JLabel laScrollDown;
	private JScrollPane spFeeList;
	private M2PlainTable taFeeList;
	private JLabel laScheduleName;
	private JTextField tfScheduleName;
	private FancyButton pbSave;

	public FeeGenerationPanel() {
		initComponents();
		// Registered after initComponents, so every field the getters read already exists when the
		// presenter is given this view.
		presenter.setView(this);
	}

	private void initComponents() {
		laTitle = new JLabel();
		laClose = new JLabel();
		laFromDate = new JLabel();
		edFromDate = new DateTextField();
		pbFromDatePicker = new FancyButton();
		laToDate = new JLabel();
		edToDate = new DateTextField();
		pbToDatePicker = new FancyButton();
		ckFlatFee = new JCheckBox();
		ckAumFee = new JCheckBox();
		ckPerfFee = new JCheckBox();
		laShortTreatment = new JLabel();
		// Offers every FeeShortTreatment value; Short is selected further down as the default.
		cbShortTreatment = new JComboBox(FeeShortTreatment.values());
		pbGenerate = new FancyButton();
		laScrollUp = new JLabel();
		laScrollDown = new JLabel();
		spFeeList = new JScrollPane();
		laScheduleName = new JLabel();
		tfScheduleName = new JTextField();
		pbSave = new FancyButton();

		setBackground(new Color(255, 255, 255));
		setPreferredSize(new Dimension(760, 420));

		laTitle.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
		laTitle.setText("Generate Fee Schedule");

		laClose.setHorizontalAlignment(SwingConstants.CENTER);
		laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
		laClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
		laClose.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				close();
			}
		});

		laFromDate.setText("From");
		// Not typed into: the picker buttons set the text that getFromDate parses, and the same
		// holds for the To field.
		edFromDate.setEditable(false);
		pbFromDatePicker.setText("...");
		pbFromDatePicker.setColor(8);
		pbFromDatePicker.setFancySize(20);
		pbFromDatePicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The From field opens a MonthBeginDatePicker and the To field a
				// MonthEndDatePicker, each over the CRM frame and anchored at its button.
				edFromDate.showMonthYearPicker(pbFromDatePicker, new MonthBeginDatePicker(CRMControl.getCRMFrame(), true));
			}
		});

		laToDate.setText("To");
		edToDate.setEditable(false);
		pbToDatePicker.setText("...");
		pbToDatePicker.setColor(8);
		pbToDatePicker.setFancySize(20);
		pbToDatePicker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				edToDate.showMonthYearPicker(pbToDatePicker, new MonthEndDatePicker(CRMControl.getCRMFrame(), true));
			}
		});

		ckFlatFee.setText("Flat Fees");
		ckFlatFee.setBackground(Color.white);
		// All three fee types start ticked; each tick is read back through its getter.
		ckFlatFee.setSelected(true);
		ckAumFee.setText("AUM Fees");
		ckAumFee.setBackground(Color.white);
		ckAumFee.setSelected(true);
		ckPerfFee.setText("Performance Fees");
		ckPerfFee.setBackground(Color.white);
		ckPerfFee.setSelected(true);

		laShortTreatment.setText("Short Positions");
		cbShortTreatment.setSelectedItem(FeeShortTreatment.Short);

		pbGenerate.setText("Calculate");
		pbGenerate.setFancySize(100);
		pbGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				presenter.generateFee();
			}
		});

		laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
		laScrollUp.setCursor(new Cursor(Cursor.HAND_CURSOR));
		laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
		laScrollDown.setCursor(new Cursor(Cursor.HAND_CURSOR));

		spFeeList.setBackground(Color.white);
		spFeeList.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		spFeeList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		spFeeList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		laScheduleName.setText("Schedule Name");

		pbSave.setText("Save Schedule");
		pbSave.setFancySize(110);
		// Stays disabled until displayFeeList receives a non-empty fee list.
		pbSave.setEnabled(false);
		pbSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				presenter.saveFeeSchedule();
			}
		});

		// Five rows from top to bottom: title with the close icon, the date range with the
		// short-position choice, the fee-type ticks with Calculate, the fee table with its scroll
		// arrows on the right, and the schedule name with Save.
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(laTitle)
						.addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(laClose, PREFERRED_SIZE, 20, PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(laFromDate)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(edFromDate, PREFERRED_SIZE, 80, PREFERRED_SIZE)
						.addComponent(pbFromDatePicker, PREFERRED_SIZE, 20, PREFERRED_SIZE)
						.addGap(12)
						.addComponent(laToDate)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(edToDate, PREFERRED_SIZE, 80, PREFERRED_SIZE)
						.addComponent(pbToDatePicker, PREFERRED_SIZE, 20, PREFERRED_SIZE)
						.addGap(12)
						.addComponent(laShortTreatment)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(cbShortTreatment, PREFERRED_SIZE, 130, PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(ckFlatFee)
						.addComponent(ckAumFee)
						.addComponent(ckPerfFee)
						.addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pbGenerate))
					.addGroup(layout.createSequentialGroup()
						.addComponent(spFeeList, DEFAULT_SIZE, 700, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addComponent(laScrollUp)
							.addComponent(laScrollDown)))
					.addGroup(layout.createSequentialGroup()
						.addComponent(laScheduleName)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tfScheduleName, DEFAULT_SIZE, 300, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(pbSave)))
				.addContainerGap())
		);
		// Only the fee table row grows in height (280 preferred, no maximum); the flexible gap
		// between the arrows pushes them to the top and bottom of the table.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.CENTER)
					.addComponent(laTitle)
					.addComponent(laClose, PREFERRED_SIZE, 20, PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(laFromDate)
					.addComponent(edFromDate, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
					.addComponent(pbFromDatePicker, PREFERRED_SIZE, 20, PREFERRED_SIZE)
					.addComponent(laToDate)
					.addComponent(edToDate, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
					.addComponent(pbToDatePicker, PREFERRED_SIZE, 20, PREFERRED_SIZE)
					.addComponent(laShortTreatment)
					.addComponent(cbShortTreatment, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(ckFlatFee)
					.addComponent(ckAumFee)
					.addComponent(ckPerfFee)
					.addComponent(pbGenerate))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(spFeeList, DEFAULT_SIZE, 280, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(laScrollUp)
						.addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(laScrollDown)))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(laScheduleName)
					.addComponent(tfScheduleName, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
					.addComponent(pbSave))
				.addContainerGap())
		);
	}

	/**
	 * Sets up the fee table; called once after construction, as ClientInfoFeeNewPanel does.
	 */
	public void init() {
		// The table is built here, not in the constructor, so until init runs the scroll pane has
		// no view, though the model can already take data.
		taFeeList = new M2PlainTable(laScrollUp, laScrollDown);
		taFeeList.setTableModel(feeGenerateTableModel);
		taFeeList.setRenderInfo(feeGenerateTableRenderInfo);
		taFeeList.setDisplayHeader(true);
		taFeeList.setTableDecoration(tableDecoration);
		taFeeList.drawTable();
		// A zero-size vertical scrollbar hides the bar; the arrows scroll the table.
		spFeeList.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		// Sets each scroll step to 10 pixels.
		spFeeList.getVerticalScrollBar().setUnitIncrement(10);
		// A header is attached only when the table gives a header viewport.
		if (taFeeList.getColumnHeaderViewport() != null)
			spFeeList.setColumnHeaderView(taFeeList.getColumnHeaderViewport());
		spFeeList.setViewportView(taFeeList);
	}

	public void setPanelListener(WizardPanelListener<OwnerFeeAgreement> panelListener) {
		this.panelListener = panelListener;
	}

	public void close() {
		// The panel only notifies the listener; removing or hiding it is left to the listener.
		panelListener.notifyPanelClosed();
	}

	public void displayMessage(String string) {
		CRMControl.getCRMFrame().handleError(string);
	}

	public Date getToDate() {
		// Parsed afresh from the field on each call, so the presenter always sees the latest
		// picker choice.
		return M2Formatter.parseDateString(edToDate.getText());
	}

	public Date getFromDate() {
		return M2Formatter.parseDateString(edFromDate.getText());
	}

	/**
	 * Called from the presenter's background task, so the table is filled on the event thread.
	 * Saving is possible once a calculation has given fees.
	 */
	public void displayFeeList(final List<FeeCalculateResultBean> feeList) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				feeGenerateTableModel.setData(feeList);
				// A recalculation with no fees disables Save again; for example, after a run
				// giving 12 rows, a run giving 0 rows turns the button back off.
				pbSave.setEnabled(feeList != null && !feeList.isEmpty());
			}
		});
	}

	public boolean getFlatFeeIncluded() {
		return ckFlatFee.isSelected();
	}

	public boolean getAumFeeIncluded() {
		return ckAumFee.isSelected();
	}

	public boolean getPerfFeeIncluded() {
		return ckPerfFee.isSelected();
	}

	public String getFeeScheduleName() {
		// Trimmed, so a name of only spaces comes back empty.
		return tfScheduleName.getText().trim();
	}

	@SuppressWarnings("unchecked")
	public List<FeeCalculateResultBean> getFeeResultList() {
		// The cast is unchecked because the model returns a raw list; its rows are the list last
		// given to displayFeeList.
		return feeGenerateTableModel.getInstances();
	}

	/**
	 * The schedule has been handed to the server, so the dialog closes.
	 */
	public void saveFee() {
		close();
	}

	public long getShortTreatment() {
		// Returns the numeric value of the chosen treatment; the combo holds only
		// FeeShortTreatment values, so the cast holds.
		return ((FeeShortTreatment) cbShortTreatment.getSelectedItem()).value();
	}
}
