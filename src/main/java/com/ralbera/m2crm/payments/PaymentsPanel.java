/*
 * Swing panel that lists payments in an M2PlainTable under four tab sheets (New, Pending, History,
 * Bank Files), swapping in a tab-specific filter panel and action panel for each tab. Selecting a
 * tab starts a CRM frame task that builds the table on first use, has PaymentsController load
 * payments, and fills the filter combo boxes from them. It then redraws the table with that tab's
 * hidden-column list and the controller's filtered rows, and reapplies the last sort. The
 * anonymous table model turns each PaymentsTableModelBean into display values, while the mouse and
 * draw listeners handle header sorting, milestone-linked checkboxes kept by payment Uid across
 * redraws, and the Match/Copy buttons. On the Bank Files tab, selecting a row picks a target file
 * status, and changeBankFileStatus recounts cancelled payments over the web service before
 * applying it.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.fms.PaymentFMSFile;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetPanel;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetSelectionListener;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableDrawListener;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.table.M2PlainTableResizeListener;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Implements RoundedTabSheetSelectionListener so that tsPayments calls tabSelected; the
 * constructor registers the panel on the tab sheet.
 */
public class PaymentsPanel extends JPanel implements RoundedTabSheetSelectionListener {

    /**
     * Reference date handed to DateUtils.updateTodaysMorningDate each time getDateOrTime formats a
     * create date.
     */
    private Date todaysMorningDate;
    /**
     * Set by showPanel. When false, updateRenderInfo hides the COMPANY column. The value is also
     * passed to the controller on every Match or Copy button click.
     */
    private boolean isMasterCompany;
    /**
     * Used as the table's column padding in the render info. adjustFilterPanelBounds also
     * subtracts it from the instruction combo width, so that combo fits inside its column.
     */
    private final int COLUMN_PADDING = 5;
    private PaymentsController controller;
    /**
     * Raised at the start of tabSelected's task and lowered in its finally block. isTableDrawing()
     * returns this AtomicBoolean itself, so other code can read the live value while a tab is
     * loading.
     */
    private AtomicBoolean isTableDrawing = new AtomicBoolean(false);
    /**
     * Computed by determineBankFileTargetStatus when a row is selected on the Bank Files tab.
     * changeBankFileStatus applies it and then sets it back to null, so each status change needs a
     * fresh row selection.
     */
    private String fileTargetStatus;
    /**
     * Local storage for checkboxes statuses. It is needed for table redraw. Key is the Uid, value is a checkboxStatus
     */
    private final ConcurrentHashMap<Long, Boolean> paymentsCheckboxStatus = new ConcurrentHashMap<>();
    /**
     * Current sort column and direction, defaulting to create date descending. sortTable stores
     * each header click here, redrawPaymentsTable reapplies them after every data load, and
     * resetSorting restores the default when the tab changes.
     */
    private Integer selectedSortColIdx = PaymentsTableColumnDef.CREATEDATE.getColIdx();
    private Boolean selectedSortOrderAsc = false;
    private static final Logger logger = Logger.getLogger(PaymentsPanel.class);
    // WebService access
    final private AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    //possible optimization - we could build this based on TabId
    private PaymentsTableColumnDef[] hideNewTableColumns = new PaymentsTableColumnDef[]{
	    PaymentsTableColumnDef.COMPLETEDDATE, PaymentsTableColumnDef.COMPLETION_INDICATOR, PaymentsTableColumnDef.FILE_ID,
	    PaymentsTableColumnDef.FILE_STATUS, PaymentsTableColumnDef.FILE_TOTAL, PaymentsTableColumnDef.FILE_REJECTS,
	    PaymentsTableColumnDef.FILE_COMPLETE, PaymentsTableColumnDef.FILE_CREATEDBY, PaymentsTableColumnDef.FILE_MODIFIEDBY};
    /**
     * Columns hidden on the Pending tab. Compared with the New tab list, this one also hides
     * WARNING, CHECKBOX and RECURRING, but it leaves FILE_ID visible, which matches the file
     * number combo that initComboBoxes fills for Pending.
     */
    private PaymentsTableColumnDef[] hidePendingTableColumns = new PaymentsTableColumnDef[]{
	    PaymentsTableColumnDef.WARNING, PaymentsTableColumnDef.COMPLETEDDATE, PaymentsTableColumnDef.COMPLETION_INDICATOR,
	    PaymentsTableColumnDef.CHECKBOX, PaymentsTableColumnDef.RECURRING, PaymentsTableColumnDef.FILE_STATUS,
	    PaymentsTableColumnDef.FILE_TOTAL, PaymentsTableColumnDef.FILE_REJECTS, PaymentsTableColumnDef.FILE_COMPLETE,
	    PaymentsTableColumnDef.FILE_CREATEDBY, PaymentsTableColumnDef.FILE_MODIFIEDBY};
    /**
     * Columns hidden on the History tab. Unlike Pending, it keeps COMPLETEDDATE and
     * COMPLETION_INDICATOR visible and drops the INSTRUCTION and BUTTON columns, so no Match or
     * Copy action is offered here.
     */
    private PaymentsTableColumnDef[] hideHistoryTableColumns = new PaymentsTableColumnDef[]{
	    PaymentsTableColumnDef.WARNING, PaymentsTableColumnDef.INSTRUCTION, PaymentsTableColumnDef.CHECKBOX,
	    PaymentsTableColumnDef.BUTTON, PaymentsTableColumnDef.RECURRING, PaymentsTableColumnDef.FILE_STATUS,
	    PaymentsTableColumnDef.FILE_TOTAL, PaymentsTableColumnDef.FILE_REJECTS, PaymentsTableColumnDef.FILE_COMPLETE,
	    PaymentsTableColumnDef.FILE_CREATEDBY, PaymentsTableColumnDef.FILE_MODIFIEDBY};
    /**
     * Columns hidden on the Bank Files tab. It removes the per-payment columns (amount, account,
     * company and so on) and leaves the FILE_* count and status columns visible, so each row is
     * read as a bank file.
     */
    private PaymentsTableColumnDef[] hideBankFilesTableColumns = new PaymentsTableColumnDef[]{
	    PaymentsTableColumnDef.WARNING, PaymentsTableColumnDef.COMPLETEDDATE, PaymentsTableColumnDef.INSTRUCTION,
	    PaymentsTableColumnDef.RECURRING, PaymentsTableColumnDef.AMOUNT, PaymentsTableColumnDef.CURRENCY,
	    PaymentsTableColumnDef.COMPANY, PaymentsTableColumnDef.PAYMETHOD, PaymentsTableColumnDef.BSB,
	    PaymentsTableColumnDef.ACCOUNT, PaymentsTableColumnDef.SEARCHNAME, PaymentsTableColumnDef.SUMMARY,
	    PaymentsTableColumnDef.CHECKBOX, PaymentsTableColumnDef.COMPLETION_INDICATOR, PaymentsTableColumnDef.BUTTON};
    public final String ALL_BANK_FILE_TYPES = "All Bank Files";
    public final String ALL_COMPANIES = translate("LAB1682");
    public final String ALL_INSTRUCTIONS = "All Instructions";
    public final String ALL_FILE_IDS = "All File IDs";

    /**
     * initComponents must run first because the tab sheet, scroller and container panels it
     * creates are used by the following lines. The filter and action panel fields are already
     * built by their initializers at that point. The table itself is only created on the first
     * tabSelected call.
     */
    public PaymentsPanel() {
	initComponents();

	loadingImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");

	tsPayments.addTabSheetListener(this);

	// The panel keeps the controller singleton and passes itself to it through init. The
	// controller can then call back into the panel, for example to enable manual control buttons.
	controller = PaymentsController.instance();
	controller.init(this);

	paPaymentAction.setController(controller);
	paymentsHistoryActionPanel.setController(controller);

	//set controller for FilterPanels, 
	paPaymentsNewTabFilter.setController(controller);
	paPaymentsNewTabFilter.setPaymentsPanel(this);

	paPendingFilterPanel.setController(controller);
	paPendingFilterPanel.setPaymentsPanel(this);

	paHistoryFilterPanel.setController(controller);
	paHistoryFilterPanel.setPaymentsPanel(this);

	paBankFilesFilterPanel.setController(controller);
	paBankFilesFilterPanel.setPaymentsPanel(this);

	// The New tab's filter and action panels are added as defaults before any tab is selected.
	// Each container is revalidated and repainted after the add so that Swing lays out and paints
	// the new child.
	initialize();
	//fill panel with filter
	paBaseFilterPanel.add(paPaymentsNewTabFilter);

	paBaseFilterPanel.revalidate();
	paBaseFilterPanel.repaint();

	//add default Actionpanel, its visible only in New tab
	paPaymentAction.add(paymentNewActionPanel);

	paPaymentAction.revalidate();
	paPaymentAction.repaint();
    }

    /**
     * The zero preferred size stops the always-present vertical scrollbar from taking any width,
     * while the viewport can still scroll. The arrow labels laScrollUp and laScrollDown sit beside
     * the scroller and are handed to the table when it is built.
     */
    private void initialize() {
	//scroll in steps of 10 px and hide the vertical scrollbar itself
	paPaymentsScroller.getVerticalScrollBar().setUnitIncrement(10);
	paPaymentsScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
    }

    /**
     * Adapter between the controller's filtered payment list and M2PlainTable. Rows enter through
     * setData in redrawPaymentsTable and sortTable. Every PaymentsTableColumnDef value is reported
     * as a column, and the render info decides which columns are shown.
     */
    private final GenericTableModel<PaymentsTableModelBean> paymentsTableModel = new GenericTableModel<PaymentsTableModelBean>() {

	@Override
	public int getColumnCount() {
	    // Hidden columns are still counted, so column indexes always match
	    // PaymentsTableColumnDef.getColIdx whichever tab is showing.
	    return PaymentsTableColumnDef.values().length;
	}

	@Override
	public String getColumnName(int index) {

	    PaymentsTableColumnDef colDef = PaymentsTableColumnDef.getByColumnIdx(index);
	    if (colDef != null) {
		return colDef.getColName();
	    }
	    return "";
	}

	@Override
	public String getTooltipAt(int rowIndex, int columnIndex) {
	    PaymentsTableModelBean payment = getInstance(rowIndex);
	    PaymentsTableColumnDef def = PaymentsTableColumnDef.getByColumnIdx(columnIndex);

	    if (payment != null) {
		// Only WARNING, PAYMETHOD, SEARCHNAME and SUMMARY supply tooltip text; every other column
		// falls through to the empty string. For WARNING, a failed balance check wins over
		// multi-cash overflow. The error log is reached only when the balance is sufficient and
		// the row has no PaymentBean.
		switch (def) {
		    case WARNING:
			boolean sufficientBalance = getController().checkBalance(payment);
			if (!sufficientBalance) {
			    return "Insufficient funds";
			} else if (payment.getPaymentBean() != null) {
			    if (payment.getPaymentBean().isMultiCashOverflow()) {
				return "Insufficient funds for all payment requests for the same account. Avaliable amount is: $"
					+ M2Formatter.formatAmount(payment.getPaymentBean().getCashBalance());
			    }
			} else if (payment.getPaymentBean() == null) {
			    logger.error("Payment table model bean don't have PaymentBean associated with it. Created Date is:" + payment.getCreateDate());
			}
			break;
		    case PAYMETHOD:
			// The tooltip shows the source account, while the cell itself shows the payment
			// method, so the account is visible only on hover.
			return payment.getFromAccount() != null ? "Payment from: " + payment.getFromAccount() : "";
		    case SEARCHNAME:
			return payment.getSearchName();
		    case SUMMARY:
			return payment.getSummary();
		}
	    }
	    return "";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
	    // Missing values are mapped to empty strings so cells never show "null". Most text columns
	    // return strings, whereas the bank file count columns return their numbers and CHECKBOX
	    // returns the bean's boolean flag.
	    PaymentsTableModelBean payment = getInstance(rowIndex);
	    PaymentsTableColumnDef def = PaymentsTableColumnDef.getByColumnIdx(columnIndex);

	    if (payment != null) {
		PaymentFMSFile bankFile = payment.getBankFile();
		switch (def) {
		    // A "$" marks a row when checkBalance fails or the PaymentBean reports multi-cash
		    // overflow. These are the same two conditions the tooltip and the amount renderer
		    // test. Sorting this column uses getPriority instead of the displayed marker.
		    case WARNING:
			boolean sufficientBalance = getController().checkBalance(payment);
			if (!sufficientBalance || (payment.getPaymentBean() != null && payment.getPaymentBean().isMultiCashOverflow())) {
			    return "$";
			} else {
			    return "";
			}
		    case PAYMETHOD:
			return payment.getPaymentMethod() != null ? payment.getPaymentMethod() : "";
		    case SEARCHNAME:
			return payment.getSearchName() != null ? payment.getSearchName() : "";
		    case SUMMARY:
			return payment.getSummary() != null ? payment.getSummary() : "";
		    case CREATEDATE:
			// The displayed create date goes through getDateOrTime, whereas sortTable compares the
			// raw Date from getCreateDate, so the order does not depend on the shown text.
			return getDateOrTime(payment.getCreateDate());
		    case COMPLETEDDATE:
			if (payment.getCompletedDate() != null) {
			    return M2Formatter.formatDate(payment.getCompletedDate());
			} else {
			    return "";
			}
		    case INSTRUCTION:
			return payment.getInstruction() != null ? payment.getInstruction() : "";
		    case RECURRING:
			return payment.getRecurring() != null ? payment.getRecurring() : "";
		    case AMOUNT:
			return payment.getAmount() != null ? payment.getAmount() : "";
		    case CURRENCY:
			return payment.getCurrency() != null ? payment.getCurrency() : "";
		    case COMPANY:
			return payment.getCompany() != null ? payment.getCompany() : "";
		    case FILE_ID:
			// A file id of "0" is shown blank. initComboBoxes lists the same value as "N/A" in the
			// file number combo.
			return (payment.getFileId() != null && payment.getFileId().equals("0")) ? "" : payment.getFileId();
		    case FILE_STATUS:
			return (bankFile != null && bankFile.getStatus() != null) ? bankFile.getStatus() : "";
		    case FILE_TOTAL:
			// Each bank file count is returned as its number, or as an empty string when the row
			// has no bank file.
			return bankFile != null ? bankFile.getTotalCount() : "";
		    case FILE_REJECTS:
			return bankFile != null ? bankFile.getRejectCount() : "";
		    case FILE_COMPLETE:
			return bankFile != null ? bankFile.getCompletedCount() : "";
		    case FILE_CREATEDBY:
			return payment.getBankFileCreatedByDateTime() != null ? payment.getBankFileCreatedByDateTime() : "";
		    case FILE_MODIFIEDBY:
			return payment.getBankFileModifiedByDateTime() != null ? payment.getBankFileModifiedByDateTime() : "";
		    case BSB:
			return payment.getBSB() != null ? payment.getBSB() : "";
		    case ACCOUNT:
			return payment.getAccount() != null ? payment.getAccount() : "";
		    case CHECKBOX:
			return payment.isCheckboxSelected();
		    case BANK_OUTPUT_FILETYPE:
			// "No File" is the same label initComboBoxes uses for rows without a process leg, so
			// the bank file type filter can select those rows.
			return payment.getPaymentProcessLegBean() == null ? "No File" : payment.getPaymentProcessLegBean().getOutputFileName();
		    case COMPLETION_INDICATOR:
			// Completion codes are compared case-insensitively: "x" becomes a cross mark (U+2715)
			// and "s" becomes a check mark (U+2713). Any other code is shown unchanged, and null
			// is shown blank.
			if(payment.getCompletedIndicator() != null){
			    if(payment.getCompletedIndicator().equalsIgnoreCase("x")){
				return "\u2715";
			    }else if(payment.getCompletedIndicator().equalsIgnoreCase("s")){
				return "\u2713";
			    }else{
				return payment.getCompletedIndicator();
			    }
			}else{
			    return "";
			}
		    // The button label depends on the leg type and the current tab. A BPAY_MATCH leg shows
		    // "Match" on New and "Unmatch" on Pending; elsewhere it falls out of the switch to "".
		    // A BSB_COPY leg, or no leg at all, shows "Copy" only on New. Any other leg type shows
		    // nothing.
		    case BUTTON:
			if (payment.getPaymentProcessLegBean() != null) {
			    int legType = payment.getPaymentProcessLegBean().getLegType();
			    if (legType == AdvisorComponentLiterals.PaymentLegType.BPAY_MATCH.value()) {
				if (PaymentsController.NEW_TAB.equals(controller.getSelectedTab())) {
				    return "Match";
				} else if (PaymentsController.PENDING_TAB.equals(controller.getSelectedTab())) {
				    return "Unmatch";
				}
			    } else if (legType == AdvisorComponentLiterals.PaymentLegType.BSB_COPY.value() && PaymentsController.NEW_TAB.equals(controller.getSelectedTab())) {
				return "Copy";
			    } else {
				return "";
			    }
			} else {
			    if (PaymentsController.NEW_TAB.equals(controller.getSelectedTab())) {
				return "Copy";
			    } else {
				return "";
			    }
			}
		}
	    }
	    return "";
	}
    };
    /**
     * Mouse handling for the payments table. A row selection refreshes the manual buttons and the
     * Bank Files status prompt. A cell selection handles sorting, checkboxes and the per-row
     * action button.
     */
    private final M2PlainTableMouseListener paymentsTableSelectionListener = new M2PlainTableMouseListener() {

	@Override
	public void notifyRowSelected(int rowIndex, int clickCount) {
	  
	    // Manual control buttons are enabled on every row selection, and the Bank Files message
	    // and change action are hidden first, so a prompt from an earlier row never lingers.
	    getController().enableManualControllButtons(true);
	    paBankFilesFilterPanel.showMessage(false);

	    paBankFilesFilterPanel.showChangeStatusAction(false);

	    if (PaymentsController.BANK_FILES_TAB.equals(controller.getSelectedTab())) {
		// On the Bank Files tab, the selected row and its bank file must be present. Example: a
		// file with Submitted status and 0 rejects yields Accepted, and the panel shows "Change
		// Status from Submitted to Accepted" with the change action. A null target leaves both
		// hidden.
		String currentFileStatus = getCurrentSelectedPayment().getBankFile().getStatus();
		int rejectCount = getCurrentSelectedPayment().getBankFile().getRejectCount();
		fileTargetStatus = determineBankFileTargetStatus(currentFileStatus, rejectCount);

		if (fileTargetStatus != null) {
		    paBankFilesFilterPanel.setMessage("Change Status from " + currentFileStatus + " to " + fileTargetStatus);

		    paBankFilesFilterPanel.showMessage(true);
		    paBankFilesFilterPanel.showChangeStatusAction(true);
		}
	    }
	}

	@Override
	public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {
	    // row index -1 means the header row was clicked
	    if (rowIndex == -1) {
		// The header checkbox sets every loaded row at once. Each bean's flag and its Uid entry in
		// paymentsCheckboxStatus are set, and every component in that column of the matrix that is
		// a JCheckBox (the header included) is set to the same state.
		if (PaymentsTableColumnDef.CHECKBOX.getColIdx() == columnIndex) {
		    List<PaymentsTableModelBean> payments = paymentsTableModel.getInstances();
		    for (PaymentsTableModelBean payment : payments) {
			payment.setCheckboxSelected(isSelected);
			paymentsCheckboxStatus.put(payment.getPaymentBean().getUid(), isSelected);
			ArrayList<ArrayList<JComponent>> tableComponents = getPaymentsTable().getComponentMatrix();
			for (ArrayList<JComponent> rowComponents : tableComponents) {
			    JComponent colComponent = rowComponents.get(columnIndex);
			    if (colComponent instanceof JCheckBox) {
				((JCheckBox) colComponent).setSelected(isSelected);
			    }
			}
		    }
		} else if (PaymentsTableColumnDef.BUTTON.getColIdx() != columnIndex) {
		    //sort only if no button was clicked
		    sortTable(rowIndex, columnIndex, sortAscending, paPaymentsTable);
		}
	    } else {
		// Ticking a row also ticks every other row with the same milestone id, so a milestone's
		// payments are always selected together. Each change is recorded by Uid so that the draw
		// listener can restore it after a redraw.
		if (PaymentsTableColumnDef.CHECKBOX.getColIdx() == columnIndex) {

		    PaymentsTableModelBean payment = paymentsTableModel.getInstance(rowIndex);
		    payment.setCheckboxSelected(isSelected);
		    paymentsCheckboxStatus.put(payment.getPaymentBean().getUid(), isSelected);
		    List<PaymentsTableModelBean> payments = paymentsTableModel.getInstances();
		    for (int i = 0; i < payments.size(); i++) {
			PaymentsTableModelBean otherPayment = payments.get(i);
			if (payment.getPaymentBean().getUid() != otherPayment.getPaymentBean().getUid()
				&& payment.getPaymentBean().getMilestoneId() == otherPayment.getPaymentBean().getMilestoneId()) {

			    otherPayment.setCheckboxSelected(isSelected);
			    paymentsCheckboxStatus.put(otherPayment.getPaymentBean().getUid(), isSelected);
			    // Model rows and component rows differ by one when a header is shown, because
			    // matrix row 0 holds the header. Example: model row 2 is matrix row 3. The size
			    // check skips rows the matrix does not contain.
			    int rowIdx = i;
			    if (paPaymentsTable.isDisplayHeader()) {
				rowIdx++;
			    }
			    ArrayList<ArrayList<JComponent>> componentMatrix = getPaymentsTable().getComponentMatrix();

			    if (rowIdx < componentMatrix.size()) {
				ArrayList<JComponent> rowComponents = componentMatrix.get(rowIdx);
				for (JComponent colComponent : rowComponents) {
				    if (colComponent instanceof JCheckBox) {
					((JCheckBox) colComponent).setSelected(isSelected);
				    }
				}
			    }
			}
		    }
		    // Unticking any row also unticks the header checkbox, because not all rows are
		    // selected any more. Ticking a row never ticks the header.
		    if (paPaymentsTable.isDisplayHeader() && !isSelected) {
			ArrayList<JComponent> headerComponents = getPaymentsTable().getComponentMatrix().get(0);
			for (JComponent col : headerComponents) {
			    if (col instanceof JCheckBox) {
				JCheckBox checkbox = (JCheckBox) col;
				checkbox.setSelected(isSelected);
			    }
			}
		    }
		} else if (PaymentsTableColumnDef.BUTTON.getColIdx() == columnIndex) {
		    // The action uses the table's current selection, not rowIndex. The row's leg type
		    // picks the action, not the button label: BPAY_MATCH legs go to handleMultyLegMatch
		    // and all others are copied to the clipboard. Failures are only logged.
		    PaymentsTableModelBean payment = getCurrentSelectedPayment();
		    if (payment != null) {
			try {
			    if (payment.getPaymentProcessLegBean() != null
				    && AdvisorComponentLiterals.PaymentLegType.BPAY_MATCH.value() == payment.getPaymentProcessLegBean().getLegType()) {
				controller.handleMultyLegMatch(payment, isMasterCompany);
			    } else {
				controller.copyDataToClipboard(payment, isMasterCompany, false);
			    }
			} catch (Exception ex) {
			    logger.error("Can not copy data to clipboard", ex);
			}
		    }
		}
	    }
	}
    };

    /**
     * Builds a new render info for every redraw. It captures the current tab's hide list and sets
     * the table's row heights, padding, per-column renderers and visibility.
     */
    private void updateRenderInfo(PaymentsTableColumnDef[] hideColumns) {

	final PaymentsTableColumnDef[] hideColumnsTmp = hideColumns;

	renderInfo = new M2PlainTableRenderInfo() {

	    @Override
	    public int getHeaderRowHeight() {
		return 20;
	    }

	    @Override
	    public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
		PaymentsTableColumnDef colDef = PaymentsTableColumnDef.getByColumnIdx(columnIndex);
		if (colDef != null) {
		    M2PlainTableColumnDefinition def;
		    // WARNING and COMPLETION_INDICATOR use the coloured renderer. AMOUNT is right-aligned
		    // and coloured by balance only on the New tab; other tabs get plain text. Every other
		    // column uses the default definition.
		    if (PaymentsTableColumnDef.WARNING.getColIdx() == colDef.getColIdx()) {
			def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(),
				colDef.hasFixedWidth(),
				0, SwingConstants.LEFT,
				paymentsWarningColumnCellRenderer);
		    } else if (PaymentsTableColumnDef.AMOUNT.getColIdx() == colDef.getColIdx()) {
			if (controller.getSelectedTab() == PaymentsController.NEW_TAB) {
			    def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(),
				    colDef.hasFixedWidth(),
				    0, SwingConstants.RIGHT, paymentsAmountColumnCellRenderer);
			} else {
			    def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(),
				    colDef.hasFixedWidth(),
				    0, SwingConstants.RIGHT,
				    null);
			}
		    } else if (PaymentsTableColumnDef.COMPLETION_INDICATOR.getColIdx() == colDef.getColIdx()) {
			def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(),
				colDef.hasFixedWidth(),
				0, SwingConstants.LEFT,
				paymentsCompletionIndicatorColumnCellRenderer);
		    }else {
			def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(),
				colDef.hasFixedWidth());
		    }
		    // Visibility is applied after the definition is built: COMPANY is hidden for
		    // non-master companies, then any column in the tab's hide list is hidden. A column
		    // that is in neither stays visible.
		    if (PaymentsTableColumnDef.COMPANY.getColIdx() == colDef.getColIdx() && !isMasterCompany) {
			def.setShowColumn(false);
		    }
		    for (PaymentsTableColumnDef hideColumn : hideColumnsTmp) {
			if (hideColumn.getColIdx() == colDef.getColIdx()) {
			    def.setShowColumn(false);
			    break;
			}
		    }
		    // The CHECKBOX and BUTTON columns get controls in place of text, and the button's size
		    // is taken from the BUTTON column's initial width.
		    if (PaymentsTableColumnDef.CHECKBOX.getColIdx() == colDef.getColIdx()) {
			def.setShowCheckbox(true);
		    }
		    if (PaymentsTableColumnDef.BUTTON.getColIdx() == colDef.getColIdx()) {
			def.setShowButton(true);
			def.setButtonSize(PaymentsTableColumnDef.BUTTON.getInitialColWidth());
		    }
		    return def;
		}
		// Returns null for an index that PaymentsTableColumnDef does not know.
		return null;
	    }

	    @Override
	    public int getBodyRowHeight() {
		return 20;
	    }

	    @Override
	    public int getColumnPadding() {
		return COLUMN_PADDING;
	    }

	    @Override
	    public Color getRowBackgroundColor(int rowIndex) {
		return null;
	    }
	};
	// The new render info takes effect on the next table draw, which follows the setData call in
	// redrawPaymentsTable.
	paPaymentsTable.setRenderInfo(renderInfo);
    }

    /**
     * Filter combos are lined up with the header labels, so they are realigned each time the
     * table's columns are resized.
     */
    private final M2PlainTableResizeListener paymentsTableResizeListener = new M2PlainTableResizeListener() {

	@Override
	public void notifyTableResized() {
	    adjustFilterPanelBounds();
	}
    };
    /**
     * Runs after each table draw. It first reselects the previously selected payment. On the New
     * tab it then either clears every checkbox (when enableCheckboxes says they are disabled) or
     * restores bean flags from paymentsCheckboxStatus by Uid and ticks the matching row
     * checkboxes.
     */
    private final M2PlainTableDrawListener paymentsTableDrawListener = new M2PlainTableDrawListener() {

	@Override
	public void notifyTableDrawn() {
	    selectLastPayment();

	    if (PaymentsController.NEW_TAB.equals(controller.getSelectedTab())) {
		boolean enabled = enableCheckboxes();
		if (!enabled) {
		    resetCheckboxStatus();
		} else {
		    List<PaymentsTableModelBean> payments = paymentsTableModel.getInstances();

		    for (Map.Entry<Long, Boolean> entry : paymentsCheckboxStatus.entrySet()) {
			for (PaymentsTableModelBean payment : payments) {
			    if (payment.getPaymentBean().getUid() == entry.getKey()) {
				payment.setCheckboxSelected(entry.getValue());
			    }
			}
		    }
		    // Only ticked rows are pushed to their components, using the same header offset as in
		    // the mouse listener. Unticked rows are left as the fresh draw made them.
		    for (int i = 0; i < payments.size(); i++) {
			PaymentsTableModelBean payment = payments.get(i);
			if (payment.isCheckboxSelected()) {
			    int rowIdx = i;
			    if (paPaymentsTable.isDisplayHeader()) {
				rowIdx++;
			    }
			    ArrayList<ArrayList<JComponent>> componentMatrix = getPaymentsTable().getComponentMatrix();

			    if (rowIdx < componentMatrix.size()) {
				ArrayList<JComponent> rowComponents = componentMatrix.get(rowIdx);
				for (JComponent colComponent : rowComponents) {
				    if (colComponent instanceof JCheckBox) {
					((JCheckBox) colComponent).setSelected(true);
				    }
				}
			    }
			}
		    }
		}
	    }
	}
    };
    /**
     * Shared coloured renderers for the warning and completion indicator columns. They are given
     * this panel and their column definition.
     */
    private final M2PlainTableCellRenderer paymentsWarningColumnCellRenderer = new PaymentsColoredCellRenderer(this, PaymentsTableColumnDef.WARNING);
    private final M2PlainTableCellRenderer paymentsCompletionIndicatorColumnCellRenderer = new PaymentsColoredCellRenderer(this, PaymentsTableColumnDef.COMPLETION_INDICATOR);

    /**
     * Foreground colours for the New tab amount column: red for a failed balance check, orange
     * when the PaymentBean reports multi-cash overflow. Otherwise the label's foreground is left
     * unchanged.
     */
    private final M2PlainTableCellRenderer paymentsAmountColumnCellRenderer = new M2PlainTableCellRenderer() {

	@Override
	public void renderCell(JLabel cellLabel, Object instance, int columnIndex, int rowIndex) {
	    PaymentsTableModelBean payment = (PaymentsTableModelBean) instance;
	    boolean sufficientBalance = getController().checkBalance(payment);
	    if (!sufficientBalance) {
		java.awt.Color fgColor = new java.awt.Color(244, 44, 19);
		cellLabel.setForeground(fgColor);
	    } else if (payment.getPaymentBean().isMultiCashOverflow()) {
		java.awt.Color fgColor = new java.awt.Color(255, 125, 0);
		cellLabel.setForeground(fgColor);
	    }
	}

	@Override
	public Rectangle adjustBounds(JLabel label, int x, int y, int width, int height) {
	    return null;
	}
    };
    private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, true,
	    Color.black, Color.white, Color.black, new Color(231, 229, 233), new Color(59, 184, 227), Color.white);
    /**
     * Null until the first tabSelected call builds it. resetCheckboxStatus, enableCheckboxes and
     * the listeners dereference it, so they rely on that call having run.
     */
    private M2PlainTable paPaymentsTable;
    /**
     * Replaced on every redraw by updateRenderInfo.
     */
    private M2PlainTableRenderInfo renderInfo;
    private ImageIcon loadingImage;
    private JLabel laPayments;
    private JLabel laProgress;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private PaymentsActionPanel paBaseFilterPanel; //provide common space for inserting FilterPanels
    private RoundedCornerPanel paInstructionsRoundedCorner;
    private PaymentsActionPanel paPaymentAction;
    private JScrollPane paPaymentsScroller;
    private RoundedTabSheetPanel tsPayments;
    /**
     * Action panels for the New, Pending and History tabs. tabSelected puts one of them into
     * paPaymentAction, and the Bank Files tab adds none.
     */
    private PaymentsNewActionPanelAlt paymentNewActionPanel = new PaymentsNewActionPanelAlt();
    private PaymentsPendingActionPanel paymentPendingActionPanel = new PaymentsPendingActionPanel();
    private PaymentsHistoryActionPanel paymentsHistoryActionPanel = new PaymentsHistoryActionPanel();

    /**
     * One filter panel per tab. tabSelected puts the current tab's panel into paBaseFilterPanel,
     * and setComboBounds and initComboBoxes address only that tab's panel.
     */
    private PaymentsFilterPanel paPaymentsNewTabFilter = new PaymentsFilterPanel();
    private PaymentsPendingFilterPanel paPendingFilterPanel = new PaymentsPendingFilterPanel();
    private PaymentsHistoryFilterPanel paHistoryFilterPanel = new PaymentsHistoryFilterPanel();
    private PaymentsBankFilesFilterPanel paBankFilesFilterPanel = new PaymentsBankFilesFilterPanel();

    /**
     * Stores the master-company flag that updateRenderInfo and the button actions read. For
     * non-master companies it hides the company combo on the New, Pending and History filter
     * panels, then asks the tab sheet to select the controller's current tab.
     */
    public void showPanel(boolean isMasterCompany) {
	this.isMasterCompany = isMasterCompany;
	if (!isMasterCompany) {
	    paPaymentsNewTabFilter.getCbCompanies().setVisible(false);
	    paPendingFilterPanel.getCbCompanies().setVisible(false);
	    paHistoryFilterPanel.getCbCompanies().setVisible(false);
	}
	tsPayments.setSelectedTab(getController().getSelectedTab());
    }

    /**
     * Payments are requested before the combos are built, because initComboBoxes reads the
     * controller's current payments. The controller's selected tab must already be set, since it
     * decides which filter panel receives the values.
     */
    private synchronized void loadPayments() {
	getController().requestPayments();
	initComboBoxes();
    }

    /**
     * The order matters. The render info is replaced first, so the tab's hidden columns apply. The
     * filtered rows are then set, and the stored sort is reapplied as a header-style call (row
     * -1). Finally the view is refreshed and scrolled to the top, and the table's column header
     * viewport, if any, is placed in the scroller.
     */
    public void redrawPaymentsTable(PaymentsTableColumnDef[] hideColumns, PaymentFilterModel filterModel) {
	updateRenderInfo(hideColumns);
	List<PaymentsTableModelBean> filterResult = getController().filterPayments(filterModel);
	paymentsTableModel.setData(filterResult);

	if (selectedSortColIdx != null && selectedSortOrderAsc != null) {
	    sortTable(-1, selectedSortColIdx, selectedSortOrderAsc, paPaymentsTable);
	}
	revalidate();
	repaint();
	resetVerticalScrollbar();

	if (paPaymentsTable.getColumnHeaderViewport() != null) {
	    paPaymentsScroller.setColumnHeaderView(paPaymentsTable.getColumnHeaderViewport());
	}

    }

    /**
     * Collects distinct values from the current payments in first-seen order. Null or empty
     * companies, file ids and instructions are skipped, and a missing leg counts as "No File".
     * File id "0" collapses to a single "N/A" entry; for example ids "0", "17", "0", "17" give
     * ["N/A", "17"].
     */
    private void initComboBoxes() {

	List<String> instructions = new ArrayList<>();
	List<String> bankFileTypes = new ArrayList<>();
	List<String> companies = new ArrayList<>();
	List<String> fileIds = new ArrayList<>();
	List<String> bankFiles = new ArrayList<>();
	Collection<PaymentsTableModelBean> payments = getController().getCurrentPayments();
	if (payments != null) {
	    for (PaymentsTableModelBean payment : payments) {
		String bankFileType = "No File";
		if (payment.getPaymentProcessLegBean() != null) {
		    bankFileType = payment.getPaymentProcessLegBean().getOutputFileName();
		}
		if (!bankFileTypes.contains(bankFileType)) {
		    bankFileTypes.add(bankFileType);
		}
		String company = payment.getCompany();
		if (company != null && !company.isEmpty() && !companies.contains(company)) {
		    companies.add(company);
		}
		String fileId = payment.getFileId();
		if (fileId != null && !fileId.isEmpty() && !fileIds.contains(fileId)) {
		    if (fileId.equals("0")) {
			if (!fileIds.contains("N/A")) {
			    fileIds.add("N/A");
			}
		    } else {
			fileIds.add(fileId);
		    }
		}
		String instruction = payment.getInstruction();
		if (instruction != null && !instruction.isEmpty() && !instructions.contains(instruction)) {
		    instructions.add(instruction);
		}
		String bankFile = payment.getBankFile() != null ? payment.getBankFile().getType() : null;
		if (bankFile != null && !bankFile.isEmpty() && !bankFiles.contains(bankFile)) {
		    bankFiles.add(bankFile);
		}
	    }

	}

	// Each tab fills only the combos its filter panel uses: New gets instruction, bank file type
	// and company; Pending adds file number; History drops instruction; Bank Files gets only the
	// bank file type.
	if (PaymentsController.NEW_TAB.equals(controller.getSelectedTab())) {
	    paPaymentsNewTabFilter.initCombobox(PaymentFilterModel.FilterField.INSTRUCTION, instructions);
	    paPaymentsNewTabFilter.initCombobox(PaymentFilterModel.FilterField.BANK_FILE_TYPE, bankFileTypes);
	    paPaymentsNewTabFilter.initCombobox(PaymentFilterModel.FilterField.COMPANY, companies);
	} else if (PaymentsController.PENDING_TAB.equals(controller.getSelectedTab())) {
	    paPendingFilterPanel.initCombobox(PaymentFilterModel.FilterField.INSTRUCTION, instructions);
	    paPendingFilterPanel.initCombobox(PaymentFilterModel.FilterField.BANK_FILE_TYPE, bankFileTypes);
	    paPendingFilterPanel.initCombobox(PaymentFilterModel.FilterField.COMPANY, companies);
	    paPendingFilterPanel.initCombobox(PaymentFilterModel.FilterField.FILE_NUMBER, fileIds);
	} else if (PaymentsController.HISTORY_TAB.equals(controller.getSelectedTab())) {
	    paHistoryFilterPanel.initCombobox(PaymentFilterModel.FilterField.BANK_FILE_TYPE, bankFileTypes);
	    paHistoryFilterPanel.initCombobox(PaymentFilterModel.FilterField.COMPANY, companies);
	    paHistoryFilterPanel.initCombobox(PaymentFilterModel.FilterField.FILE_NUMBER, fileIds);
	} else if (PaymentsController.BANK_FILES_TAB.equals(controller.getSelectedTab())) {
	    paBankFilesFilterPanel.initCombobox(PaymentFilterModel.FilterField.BANK_FILE_TYPE, bankFileTypes);
	}
    }

    /**
     * Builds the rounded container that holds the tab sheet, title, progress label, table scroller
     * with its scroll arrows, and the action panel. paBaseFilterPanel sits in its own parallel
     * group, so it overlays the container instead of stacking with the other parts, with its
     * bottom 45 px above the bottom edge.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paInstructionsRoundedCorner = new com.ralbera.m2crm.home.homedetail.RoundedCornerPanel();
        tsPayments = new com.ralbera.m2crm.home.homedetail.RoundedTabSheetPanel();
        paPaymentsScroller = new javax.swing.JScrollPane();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paPaymentAction = new com.ralbera.m2crm.payments.PaymentsActionPanel();
        laPayments = new javax.swing.JLabel();
        paBaseFilterPanel = new com.ralbera.m2crm.payments.PaymentsActionPanel();
        laProgress = new javax.swing.JLabel();

        paInstructionsRoundedCorner.setBackground(new java.awt.Color(255, 255, 255));
        paInstructionsRoundedCorner.setBorder(true);

        tsPayments.setOpaque(true);
        tsPayments.setPreferredSize(new java.awt.Dimension(370, 37));
        // The four sheet names. tabSelected receives the chosen tab's index and compares it with
        // the controller's tab constants.
        tsPayments.setTabSheetNames(new String [] {"New", "Pending", "History", "Bank Files"});

        javax.swing.GroupLayout tsPaymentsLayout = new javax.swing.GroupLayout(tsPayments);
        tsPayments.setLayout(tsPaymentsLayout);
        tsPaymentsLayout.setHorizontalGroup(
            tsPaymentsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 414, Short.MAX_VALUE)
        );
        tsPaymentsLayout.setVerticalGroup(
            tsPaymentsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 37, Short.MAX_VALUE)
        );

        paPaymentsScroller.setBackground(new java.awt.Color(255, 255, 255));
        paPaymentsScroller.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paPaymentsScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paPaymentsScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paPaymentsScroller.setDoubleBuffered(true);

        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        paPaymentAction.setBackground(new java.awt.Color(255, 255, 255));

        laPayments.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laPayments.setText("PAYMENTS");

        paBaseFilterPanel.setBackground(new java.awt.Color(255, 255, 255));

        laProgress.setText(" ");

        javax.swing.GroupLayout paInstructionsRoundedCornerLayout = new javax.swing.GroupLayout(paInstructionsRoundedCorner);
        paInstructionsRoundedCorner.setLayout(paInstructionsRoundedCornerLayout);
        paInstructionsRoundedCornerLayout.setHorizontalGroup(
            paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paInstructionsRoundedCornerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paPaymentAction, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paInstructionsRoundedCornerLayout.createSequentialGroup()
                        .addComponent(paPaymentsScroller)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(paInstructionsRoundedCornerLayout.createSequentialGroup()
                        .addComponent(tsPayments, javax.swing.GroupLayout.PREFERRED_SIZE, 414, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(paInstructionsRoundedCornerLayout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 232, Short.MAX_VALUE)
                                .addComponent(laPayments)
                                .addGap(32, 32, 32))
                            .addGroup(paInstructionsRoundedCornerLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(laProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
            .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paInstructionsRoundedCornerLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(paBaseFilterPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        paInstructionsRoundedCornerLayout.setVerticalGroup(
            paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paInstructionsRoundedCornerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(laPayments)
                        .addComponent(tsPayments, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(laProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(paPaymentsScroller, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paPaymentAction, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(paInstructionsRoundedCornerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paInstructionsRoundedCornerLayout.createSequentialGroup()
                    .addContainerGap(329, Short.MAX_VALUE)
                    .addComponent(paBaseFilterPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(45, 45, 45)))
        );

        // The rounded container fills the panel, with a 5 px margin on every side.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(paInstructionsRoundedCorner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(paInstructionsRoundedCorner, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Finds header labels by comparing their text with the column names and moves each filter
     * combo to that label's x position and width, so the combos sit over their columns. A combo
     * whose header label is not found keeps its old bounds. The change-now button goes 220 px
     * right of the FILE_TOTAL header; for example, a header at x=300 puts it at 520.
     */
    private void adjustFilterPanelBounds() {
	if (paPaymentsTable != null && paPaymentsTable.getComponentMatrix().size() > 0) {
	    ArrayList<JComponent> headerComponents = paPaymentsTable.getComponentMatrix().get(0);

	    JLabel instructionHeaderLabel = null;
	    JLabel bankHeaderLabel = null;
	    JLabel createDateHeaderLabel = null;
	    JLabel companyHeaderLabel = null;
	    JLabel fileIdHeaderLabel = null;
	    JLabel fileTotalHeaderLabel = null;

	    for (JComponent col : headerComponents) {
		if (col instanceof JLabel) {
		    JLabel label = (JLabel) col;
		    if (PaymentsTableColumnDef.INSTRUCTION.getColName().equals(label.getText())) {
			instructionHeaderLabel = label;
		    } else if (PaymentsTableColumnDef.BANK_OUTPUT_FILETYPE.getColName().equals(label.getText())) {
			bankHeaderLabel = label;
		    } else if (PaymentsTableColumnDef.CREATEDATE.getColName().equals(label.getText())) {
			createDateHeaderLabel = label;
		    } else if (PaymentsTableColumnDef.COMPANY.getColName().equals(label.getText())) {
			companyHeaderLabel = label;
		    } else if (PaymentsTableColumnDef.FILE_ID.getColName().equals(label.getText())) {
			fileIdHeaderLabel = label;
		    } else if (PaymentsTableColumnDef.FILE_TOTAL.getColName().equals(label.getText())) {
			fileTotalHeaderLabel = label;
		    }
		}

	    }
	    if (instructionHeaderLabel != null) {

		setComboBounds(PaymentFilterModel.FilterField.INSTRUCTION,
			instructionHeaderLabel.getX(), instructionHeaderLabel.getWidth() - COLUMN_PADDING);
	    }
	    if (bankHeaderLabel != null) {
		setComboBounds(PaymentFilterModel.FilterField.BANK_FILE_TYPE,
			bankHeaderLabel.getX(), bankHeaderLabel.getWidth());
	    }

	    if (createDateHeaderLabel != null) {
		setComboBounds(PaymentFilterModel.FilterField.CREATION_DATE,
			createDateHeaderLabel.getX(), createDateHeaderLabel.getWidth());
	    }
	    if (companyHeaderLabel != null) {
		setComboBounds(PaymentFilterModel.FilterField.COMPANY,
			companyHeaderLabel.getX(), companyHeaderLabel.getWidth());
	    }
	    if (fileIdHeaderLabel != null) {
		setComboBounds(PaymentFilterModel.FilterField.FILE_NUMBER,
			fileIdHeaderLabel.getX(), fileIdHeaderLabel.getWidth());
	    }
	    if (fileTotalHeaderLabel != null) {
		setComboBounds(PaymentFilterModel.FilterField.MESSAGE_LBL,
			fileTotalHeaderLabel.getX(), 0);
		int x = fileTotalHeaderLabel.getX() + 220;
		setComboBounds(PaymentFilterModel.FilterField.CHANGENOW_BTN,
			x, 0);

	    }
	    revalidate();
	    paBaseFilterPanel.revalidate();
	    paBaseFilterPanel.repaint();
	}
    }

    /**
     * Checkboxes are enabled only when a bank file type filter value is set and the first
     * displayed row's leg has a positive output external-system id. The decision rests on that
     * single row. The result is applied to every JCheckBox in the matrix, the header included.
     */
    private boolean enableCheckboxes() {
	boolean enable = false;
	if (!getController().getPaymentFilterModel().getValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE).isEmpty()) {
	    List<PaymentsTableModelBean> payments = paymentsTableModel.getInstances();
	    if (payments != null && payments.size() > 0 && payments.get(0).getPaymentProcessLegBean() != null
		    && payments.get(0).getPaymentProcessLegBean().getOutputFileExternalSystemM2id() > 0) {
		enable = true;
	    }
	}
	for (ArrayList<JComponent> components : paPaymentsTable.getComponentMatrix()) {
	    for (JComponent col : components) {
		if (col instanceof JCheckBox) {
		    ((JCheckBox) col).setEnabled(enable);
		}
	    }
	}
	return enable;
    }

    public PaymentsController getController() {
	return controller;
    }

    public void setController(PaymentsController controller) {
	this.controller = controller;
    }

    public List<PaymentsTableModelBean> getPaymentsTableModelBeans() {
	return paymentsTableModel.getInstances();
    }

    /**
     * Each getter returns the field array itself, not a copy, so callers share it with later
     * redraws.
     */
    public PaymentsTableColumnDef[] getHideNewTableColumns() {
	return hideNewTableColumns;
    }

    public PaymentsTableColumnDef[] getHidePendingTableColumns() {
	return hidePendingTableColumns;
    }

    public PaymentsTableColumnDef[] getHideHistoryTableColumns() {
	return hideHistoryTableColumns;
    }

    public PaymentsTableColumnDef[] getHideBankFilesTableColumns() {
	return hideBankFilesTableColumns;
    }

    public PaymentsBankFilesFilterPanel getBankFilesFilterPanel() {
	return paBankFilesFilterPanel;
    }

    public M2PlainTable getPaymentsTable() {
	return paPaymentsTable;
    }

    public PaymentsHistoryActionPanel getPaymentsHistoryActionPanel() {
	return paymentsHistoryActionPanel;
    }

    /**
     * May return null; selectLastPayment, changeBankFileStatus and the button handler check for
     * null before using it. It requires the table to exist.
     */
    public PaymentsTableModelBean getCurrentSelectedPayment() {
	return (PaymentsTableModelBean) getPaymentsTable().getSelectedObject();
    }

    /**
     * Reloads payments and combos first, then clears the current filter values, and only then has
     * the controller refresh the table, so the refresh sees the new data without filters.
     */
    public void reloadTableContent() {
	loadPayments();
	controller.getPaymentFilterModel().resetAll();
	getController().refreshTable();
    }

    /**
     * enable action Panel buttons depends on if any row is selected
     *
     * @param isEnable whether the manual control buttons are enabled
     */
    void enableNewManualControllButtons(boolean isEnable) {
	paymentNewActionPanel.enableManualControlButtons(isEnable);
    }

    void enablePendingManualControllButtons(boolean isEnable) {
	paymentPendingActionPanel.enableManualControlButtons(isEnable);
    }

    /**
     * The progress image is shown at once. The rest runs as a CRM frame task named "Payments
     * Load", and its finally block clears the progress image and the drawing flag even if loading
     * throws.
     */
    @Override
    public void tabSelected(final int tab, String name, long recordUidToSelect) {
	showProgressImage();

	CRMControl.getCRMFrame().startTask(new Runnable() {
	    @Override
	    public void run() {
		try {
		    // tabChanged must be worked out before setSelectedTab stores the new tab, or it would
		    // always be false. Selecting the current tab again reloads the data but keeps checkbox
		    // memory, sort and messages.
		    boolean tabChanged = tab != getController().getSelectedTab();
		    isTableDrawing.set(true);
		    // The table and its listeners are created and registered once. Later tab selections
		    // reuse the same table and only swap its render info and data.
		    if (paPaymentsTable == null) {
			paPaymentsTable = new M2PlainTable(laScrollUp, laScrollDown);
			paPaymentsTable.setTableModel(paymentsTableModel);
			paPaymentsTable.setDisplayHeader(true);
			paPaymentsTable.setTableDecoration(tableDecoration);
			paPaymentsTable.setMouseListener(paymentsTableSelectionListener);
			paPaymentsTable.registerResizeListener(paymentsTableResizeListener);
			paPaymentsTable.registerDrawListener(paymentsTableDrawListener);
			paPaymentsTable.setAllowReselectAfterRedraw(true);
			paPaymentsScroller.setViewportView(paPaymentsTable);
		    }

		    // setup tab 
		    getController().setSelectedTab(tab);

		    // clear existing payment panels 
		    paPaymentAction.removeAll();
		    // Both containers are emptied before the tab's panels are added, so only one filter
		    // panel and at most one action panel show at a time.
		    paBaseFilterPanel.removeAll();

		    //load payments into controller.payments
		    loadPayments();
		    //set current filtermodel, after loadPayments
		    PaymentFilterModel filterModel = controller.getPaymentFilterModel(tab);

		    // The tab's filter model is taken first, then the values of the controller's current
		    // filter model are cleared before the redraw. The tab's filter panel then resets its
		    // combo selections to match.
		    getController().getPaymentFilterModel().resetAll();
		    // setup tab specific draw changes
		    if (tab == PaymentsController.NEW_TAB) {
			// Fill table and draw filterPanel
			redrawPaymentsTable(hideNewTableColumns, filterModel);
			paPaymentsNewTabFilter.resetFiltersSelection();
			paBaseFilterPanel.add(paPaymentsNewTabFilter);
			//draw Actionpanel
			paPaymentAction.add(paymentNewActionPanel);
		    } else if (tab == PaymentsController.PENDING_TAB) {
			redrawPaymentsTable(hidePendingTableColumns, filterModel);
			paPendingFilterPanel.resetFiltersSelection();
			paBaseFilterPanel.add(paPendingFilterPanel);

			paPaymentAction.add(paymentPendingActionPanel);

		    } else if (tab == PaymentsController.HISTORY_TAB) {
			redrawPaymentsTable(hideHistoryTableColumns, filterModel);
			paHistoryFilterPanel.resetFiltersSelection();
			paBaseFilterPanel.add(paHistoryFilterPanel);

			paPaymentAction.add(paymentsHistoryActionPanel);
		    } else if (tab == PaymentsController.BANK_FILES_TAB) {
			redrawPaymentsTable(hideBankFilesTableColumns, filterModel);
			paBankFilesFilterPanel.resetFiltersSelection();
			paBaseFilterPanel.add(paBankFilesFilterPanel);
		    }

		    paPaymentAction.revalidate();
		    paPaymentAction.repaint();

		    // Only a real tab change clears the remembered checkboxes, restores the default sort,
		    // hides the bank file prompt and disables the manual buttons.
		    if (tabChanged) {
			resetCheckboxStatus();
			resetSorting();
			paBankFilesFilterPanel.setMessage("");
			paBankFilesFilterPanel.showMessage(false);
			paBankFilesFilterPanel.showChangeStatusAction(false);
			getController().enableManualControllButtons(false);
		    }

		    // Runs after the redraw and after the new filter panel is added, because the combos
		    // are positioned from the freshly drawn header labels.
		    adjustFilterPanelBounds();

		} finally {
		    hideProgressImage();
		    isTableDrawing.set(false);
		}
	    }
	}, "Payments Load");

    }

    /**
     * Only header clicks (row -1) sort. Each column maps to a GenericComparator built from a bean
     * getter name, or a getter chain such as getBankFile then getTotalCount, plus a value type.
     * AMOUNT sorts on the PaymentBean amount as a Double. Columns without a comparator keep their
     * order, but their index and direction are still stored.
     */
    private void sortTable(int rowIndex, int columnIndex, boolean sortAscending, M2PlainTable table) {
	// only a click on the header row (index -1) sorts
	if (-1 == rowIndex) {
	    selectedSortColIdx = columnIndex;
	    selectedSortOrderAsc = sortAscending;
	    Comparator comparator = null;

	    if (columnIndex == PaymentsTableColumnDef.WARNING.getColIdx()) {
		comparator = new GenericComparator("getPriority", sortAscending,
			GenericComparator.ObjectType.Integer);
	    } else if (columnIndex == PaymentsTableColumnDef.CREATEDATE.getColIdx()) {
		comparator = new GenericComparator("getCreateDate", sortAscending,
			GenericComparator.ObjectType.Date);
	    } else if (columnIndex == PaymentsTableColumnDef.COMPLETEDDATE.getColIdx()) {
		comparator = new GenericComparator("getCompletedDate", sortAscending,
			GenericComparator.ObjectType.Date);
	    } else if (columnIndex == PaymentsTableColumnDef.INSTRUCTION.getColIdx()) {
		comparator = new GenericComparator("getInstruction", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.RECURRING.getColIdx()) {
		comparator = new GenericComparator("getRecurring", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.AMOUNT.getColIdx()) {
		comparator = new GenericComparator("getPaymentBean", "getAmount", sortAscending,
			GenericComparator.ObjectType.Double);
	    } else if (columnIndex == PaymentsTableColumnDef.CURRENCY.getColIdx()) {
		comparator = new GenericComparator("getCurrency", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.COMPANY.getColIdx()) {
		comparator = new GenericComparator("getCompany", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.PAYMETHOD.getColIdx()) {
		comparator = new GenericComparator("getPaymentMethod", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.BSB.getColIdx()) {
		comparator = new GenericComparator("getBSB", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.ACCOUNT.getColIdx()) {
		comparator = new GenericComparator("getAccount", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.SEARCHNAME.getColIdx()) {
		comparator = new GenericComparator("getSearchName", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.SUMMARY.getColIdx()) {
		comparator = new GenericComparator("getSummary", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.COMPLETION_INDICATOR.getColIdx()) {
		comparator = new GenericComparator("getCompletedIndicator", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_ID.getColIdx()) {
		comparator = new GenericComparator("getFileId", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.BANK_OUTPUT_FILETYPE.getColIdx()) {
		comparator = new GenericComparator("getPaymentProcessLegBean", "getOutputFileName", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_STATUS.getColIdx()) {
		comparator = new GenericComparator("getBankFile", "getStatus", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_TOTAL.getColIdx()) {
		comparator = new GenericComparator("getBankFile", "getTotalCount", sortAscending,
			GenericComparator.ObjectType.Integer);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_REJECTS.getColIdx()) {
		comparator = new GenericComparator("getBankFile", "getRejectCount", sortAscending,
			GenericComparator.ObjectType.Integer);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_COMPLETE.getColIdx()) {
		comparator = new GenericComparator("getBankFile", "getCompletedCount", sortAscending,
			GenericComparator.ObjectType.Integer);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_CREATEDBY.getColIdx()) {
		comparator = new GenericComparator("getBankFileCreatedByDateTime", sortAscending,
			GenericComparator.ObjectType.String);
	    } else if (columnIndex == PaymentsTableColumnDef.FILE_MODIFIEDBY.getColIdx()) {
		comparator = new GenericComparator("getBankFileModifiedByDateTime", sortAscending,
			GenericComparator.ObjectType.String);
	    }

	    if (comparator != null) {
		// The sorted list is passed back through setData so the table redraws in the new order.
		List<PaymentsTableModelBean> payments = table.getTableModel().getInstances();
		Collections.sort(payments, comparator);
		table.getTableModel().setData(payments);
	    }
	}
    }

    /**
     * This function will move the focus back to the top of the table when it is reloaded
     */
    private void resetVerticalScrollbar() {
	paPaymentsScroller.getVerticalScrollBar().setValue(paPaymentsScroller.getVerticalScrollBar().getMinimum());
    }

    /**
     * Sets a wait cursor on the CRM frame and shows the loading image in laProgress.
     * hideProgressImage reverses both, and tabSelected wraps its whole task between the two calls.
     */
    public void showProgressImage() {
	CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	laProgress.setIcon(loadingImage);
    }

    public void hideProgressImage() {
	laProgress.setIcon(null);
	CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
    }

    private String translate(String sIdentifier) {
	return Translator.translate(sIdentifier);
    }

    public AtomicBoolean isTableDrawing() {
	return isTableDrawing;
    }

    /**
     * Passes the morning date, refreshed through DateUtils.updateTodaysMorningDate, together with
     * the create date to DateUtils.getDateOrTime.
     */
    private String getDateOrTime(Date instructionStartDate) {
	return DateUtils.getDateOrTime(instructionStartDate, DateUtils.updateTodaysMorningDate(todaysMorningDate));
    }

    /**
     * Acts only on the Bank Files tab with a computed target and a selected row. It recounts
     * Cancelled payments in the file over the web service and compares the result with the cached
     * reject count. Example: cached 0 with target Accepted and 1 now cancelled leaves the status
     * unchanged and shows "Reject count has changed". A Submitted target is applied even when the
     * count changed.
     */
    public void changeBankFileStatus() {
	if (PaymentsController.BANK_FILES_TAB.equals(controller.getSelectedTab())
		&& fileTargetStatus != null
		&& getCurrentSelectedPayment() != null) {
	    boolean rejectCountChanged = false;
	    try {
		int rejectCount = 0;
		int origRejectCount = getCurrentSelectedPayment().getBankFile().getRejectCount();
		// A null result counts as zero rejects, so a file whose cached count is zero still passes
		// the check.
		List<PaymentBean> filePayments = rpcClient.getPaymentsByFileId(getCurrentSelectedPayment().getBankFile().getUid());
		if (filePayments != null) {

		    for (PaymentBean payment : filePayments) {
			if (AdvisorLiterals.PaymentStatusType.Cancelled.value() == payment.getStatus()) {
			    rejectCount++;
			}
		    }
		}
		if (origRejectCount != rejectCount) {
		    rejectCountChanged = true;
		}
		if (!rejectCountChanged || AdvisorLiterals.FMSFileStatus.Submitted.description().equals(fileTargetStatus)) {
		    rpcClient.changeFMSFileStatus(getCurrentSelectedPayment().getBankFile().getUid(), fileTargetStatus);
		    // Refusing a file reopens each of its Pending payments as New with no completion
		    // indicator, and writes one audit log entry per reopened payment. The table is then
		    // reloaded so the new statuses appear.
		    if (AdvisorLiterals.FMSFileStatus.Refused.description().equals(fileTargetStatus) && filePayments != null) {
			for (PaymentBean payment : filePayments) {
			    if (AdvisorLiterals.PaymentStatusType.Pending.value() == payment.getStatus()) {
				logger.info("Reopening payment with Uid=" + payment.getUid());
				controller.updatePaymentStatus(payment, AdvisorLiterals.PaymentStatusType.New, AdvisorLiterals.PaymentCompletionIndicator.None);
				StringBuilder paymentDesc = new StringBuilder();
				paymentDesc.append("Changed status from submitted to accepted");
				AuditLogBean auditLogBean = createAuditLogBean(0, paymentDesc.toString());
				WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
			    }
			}
		    }
		    reloadTableContent();
		}
	    } catch (Exception e) {
		logger.error("An error occurred while updating the bank file status: " + e.getMessage(), e);
		CRMControl.getCRMFrame().handleError("An error occurred while updating the bank file status.");
	    } finally {

		// Whether the change succeeded, was skipped or failed, the change action is hidden and the
		// target is cleared. The reject-count message stays visible only when the check stopped a
		// change to a status other than Submitted.
		if (rejectCountChanged && !AdvisorLiterals.FMSFileStatus.Submitted.description().equals(fileTargetStatus)) {
		    paBankFilesFilterPanel.setMessage("Reject count has changed. Try again.");
		    paBankFilesFilterPanel.showMessage(true);
		    paBankFilesFilterPanel.showChangeStatusAction(false);

		} else {
		    paBankFilesFilterPanel.setMessage("");
		    paBankFilesFilterPanel.showMessage(false);
		    paBankFilesFilterPanel.showChangeStatusAction(false);
		}
		fileTargetStatus = null;
	    }
	}
    }

    /**
     * Transitions: Submitted with 0 rejects becomes Accepted, Submitted with more than 0 rejects
     * becomes Refused, and Accepted goes back to Submitted. Any other status, or Submitted with a
     * negative count, gives null, which means no action is offered.
     */
    private String determineBankFileTargetStatus(String currentFileStatus, int rejectCount) {
	String retVal = null;

	if (AdvisorLiterals.FMSFileStatus.Submitted.description().equals(currentFileStatus) && rejectCount == 0) {
	    retVal = AdvisorLiterals.FMSFileStatus.Accepted.description();
	} else if (AdvisorLiterals.FMSFileStatus.Submitted.description().equals(currentFileStatus) && rejectCount > 0) {
	    retVal = AdvisorLiterals.FMSFileStatus.Refused.description();
	} else if (AdvisorLiterals.FMSFileStatus.Accepted.description().equals(currentFileStatus)) {
	    retVal = AdvisorLiterals.FMSFileStatus.Submitted.description();
	}

	return retVal;
    }

    /**
     * Clears the Uid memory and every bean flag, then unticks the component at the CHECKBOX index
     * in every matrix row, the header included. The cast has no instanceof check, so every row
     * must hold a JCheckBox at that index.
     */
    private void resetCheckboxStatus() {
	paymentsCheckboxStatus.clear();
	List<PaymentsTableModelBean> payments = paymentsTableModel.getInstances();
	for (PaymentsTableModelBean payment : payments) {
	    payment.setCheckboxSelected(false);
	}
	ArrayList<ArrayList<JComponent>> tableComponents = getPaymentsTable().getComponentMatrix();

	for (ArrayList<JComponent> rowComponents : tableComponents) {
	    JCheckBox checkbox = (JCheckBox) rowComponents.get(PaymentsTableColumnDef.CHECKBOX.getColIdx());
	    checkbox.setSelected(false);
	}

    }

    /**
     * Restores create date descending, which the next redrawPaymentsTable call applies.
     */
    private void resetSorting() {
	selectedSortColIdx = PaymentsTableColumnDef.CREATEDATE.getColIdx();
	selectedSortOrderAsc = false;
    }

    /**
     * Routes combo positioning to the filter panel of the controller's current tab. An unknown tab
     * does nothing.
     */
    private void setComboBounds(PaymentFilterModel.FilterField filterField, int posX, int width) {
	if (PaymentsController.NEW_TAB.equals(controller.getSelectedTab())) {
	    paPaymentsNewTabFilter.setComboBounds(filterField, posX, width);
	} else if (PaymentsController.PENDING_TAB.equals(controller.getSelectedTab())) {
	    paPendingFilterPanel.setComboBounds(filterField, posX, width);
	} else if (PaymentsController.HISTORY_TAB.equals(controller.getSelectedTab())) {
	    paHistoryFilterPanel.setComboBounds(filterField, posX, width);
	} else if (PaymentsController.BANK_FILES_TAB.equals(controller.getSelectedTab())) {
	    paBankFilesFilterPanel.setComboBounds(filterField, posX, width);
	}
    }

    /**
     * Finds the previously selected payment in the new row order and selects it again. A row
     * matches on equal payment Uid or, failing that, on equal bank file Uid, and the first
     * matching row wins, so a row sharing the bank file can be picked if it comes before the exact
     * payment.
     */
    public void selectLastPayment() {
	if (getCurrentSelectedPayment() != null) {
	    for (int i = 0; i < paymentsTableModel.getInstances().size(); i++) {
		PaymentsTableModelBean payment = paymentsTableModel.getInstances().get(i);
		if (getCurrentSelectedPayment().getPaymentBean() != null && payment.getPaymentBean() != null
			&& getCurrentSelectedPayment().getPaymentBean().getUid() == payment.getPaymentBean().getUid()) {
		    paPaymentsTable.selectRow(i);
		    break;
		} else if (getCurrentSelectedPayment().getBankFile() != null && payment.getBankFile() != null
			&& getCurrentSelectedPayment().getBankFile().getUid() == payment.getBankFile().getUid()) {
		    paPaymentsTable.selectRow(i);
		    break;
		}
	    }
	}
    }
    
    /**
     * Fills an audit entry with the logged-in user's Uid and user id from the data source, the
     * current time formatted by DateUtils, source "M2A" and the Milestone table id.
     */
    private AuditLogBean createAuditLogBean(long auditItemUid, String description) {
	AuditLogBean auditLog = new AuditLogBean();
	auditLog.setAuditedItemId(auditItemUid);
	auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
	auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
	auditLog.setDescription(description);
	auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
	auditLog.setSource("M2A");
	auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
	return auditLog;
    }
}
