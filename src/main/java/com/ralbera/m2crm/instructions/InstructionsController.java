/*
 * Drives the instructions screen of the desktop client through one shared controller. It loads
 * instruction and milestone definitions from the advisor web service, fills the open, completed
 * and recurring tables, and rebuilds the details panel as one presenter per milestone task.
 * createMilestoneTasksPanel is the hub: it clears the presenter map and event listeners, then
 * builds each task's model, view and presenter in definition order, keyed by zero-based index.
 * Presenters call back with one-based task sequence numbers to validate, save, submit and advance
 * tasks, and every such method subtracts one to reach the map. The displayed instruction uid,
 * selected tab, last seen audit log ids and filter model are shared across these calls, while slow
 * work runs through M2Task, startTask, SwingWorker and a two-minute scheduled poll.
 */
package com.ralbera.m2crm.instructions;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.instructions.events.InstructionTypeChangedEvent;
import com.ralbera.m2crm.instructions.events.MilestoneTaskSubmittedEvent;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.InstructionTaskModel;
import com.ralbera.m2crm.instructions.model.ManualTaskModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentCompletionTaskModel;
import com.ralbera.m2crm.instructions.model.impl.InstructionTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.ManualTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PaymentCompletionTaskModelImpl;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
import com.ralbera.m2crm.instructions.presenter.ScheduledComponentPresenter;
import com.ralbera.m2crm.instructions.presenter.TDDetailsComponentPresenter;
import com.ralbera.m2crm.instructions.presenter.impl.InstructionTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.ManualTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.PaymentCompletionTaskPresenterImpl;
import com.ralbera.m2crm.instructions.view.InstructionTaskView;
import com.ralbera.m2crm.instructions.view.ManualTaskView;
import com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView;
import com.ralbera.m2crm.instructions.view.impl.InstructionTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.ManualTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.PaymentCompletionTaskViewImpl;
import com.ralbera.m2crm.instructions.view.panels.ClientSearchComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.util.DateUtils;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import com.ralbera.m2crm.instructions.model.AuthoriseTaskModel;
import com.ralbera.m2crm.instructions.model.ChecklistTaskModel;
import com.ralbera.m2crm.instructions.model.CreateTDTaskModel;
import com.ralbera.m2crm.instructions.model.CreateToDoTaskModel;
import com.ralbera.m2crm.instructions.model.MultiDocCheckItemTaskModel;
import com.ralbera.m2crm.instructions.model.MultiDocReceiptTaskModel;
import com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel;
import com.ralbera.m2crm.instructions.model.impl.AuthoriseTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.ChecklistTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.CreateTDTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.CreateToDoTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.MultiDocCheckItemTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.MultiDocReceiptTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TDOpenPaymentTaskModelImpl;
import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.ChecklistTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.CreateTDTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.CreateToDoTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.TDOpenPaymentTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.impl.AuthoriseTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.ChecklistTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.CreateTDTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.CreateToDoTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.MultiDocCheckItemTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.MultiDocReceiptTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.TDOpenPaymentTaskPresenterImpl;
import com.ralbera.m2crm.instructions.util.InstructionDefComponentBeanXMLParser;
import com.ralbera.m2crm.instructions.view.AuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.ChecklistTaskView;
import com.ralbera.m2crm.instructions.view.CreateTDTaskView;
import com.ralbera.m2crm.instructions.view.CreateToDoTaskView;
import com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView;
import com.ralbera.m2crm.instructions.view.TDOpenPaymentTaskView;
import com.ralbera.m2crm.instructions.view.impl.AuthoriseTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.ChecklistTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.CreateTDTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.CreateToDoTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.MultiDocCheckItemTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.MultiDocReceiptTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.TDOpenPaymentTaskViewImpl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.ScheduledComponentModel;
import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;
import com.ralbera.m2crm.instructions.presenter.ClientPortfolioFormPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter;
import com.ralbera.m2crm.instructions.presenter.SummaryPresenter;
import com.ralbera.m2crm.todo.ToDoMessagePanel;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;
import java.awt.Component;
import java.util.Iterator;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.ToDoQueueBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.GroupAccessType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InstructionStatusType;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.model.ClientPortfolioFormModel;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.model.TextBoxModel;
import com.ralbera.m2crm.instructions.parser.ClientPortfolioFormXmlParser;
import com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser;
import com.ralbera.m2crm.instructions.parser.SendToQueueXmlParser;
import com.ralbera.m2crm.instructions.parser.TextBoxXmlParser;
import com.ralbera.m2crm.util.StringUtils;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.export.impl.ANZCAExportDataModelImpl;
import com.ralbera.m2crm.instructions.model.impl.ClientSearchModelImpl;
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TextBoxModelImpl;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2web.holdings.HoldingBean;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneToDoTransferBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;
import com.ralbera.m2crm.library.receipt.MultiDocCheckItemMilestoneTaskListener;
import com.ralbera.m2crm.library.receipt.MultiDocReceiptMilestoneTaskListener;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.admin.CompanyBean;
import com.google.gson.Gson;
import com.ralbera.controller.common.KeyValueBean;
import com.ralbera.m2crm.instructions.model.MultiLevelAuthoriseTaskModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.model.TDEmailRequestTaskModel;
import com.ralbera.m2crm.instructions.model.impl.MultiLevelAuthoriseTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TDEmailRequestTaskModelImpl;
import com.ralbera.m2crm.instructions.presenter.MultiLevelAuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.TDEmailRequestTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.impl.MultiLevelAuthoriseTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.TDEmailRequestTaskPresenterImpl;
import com.ralbera.m2crm.instructions.view.MultiLevelAuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.TDEmailRequestTaskView;
import com.ralbera.m2crm.instructions.view.impl.MultiLevelAuthoriseTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.TDEmailRequestTaskViewImpl;

/**
 * Controller for the instructions panel, shared as one instance: it tracks the displayed
 * instruction, the selected tab and the loaded instruction and milestone definitions.
 *
 * Coordinates the instructions screen: builds to-do queue trees, tracks the displayed instruction
 * and milestone definition, holds the task presenters and listeners, and filters the instruction
 * table.
 */
public class InstructionsController {

	private static final Logger logger = Logger.getLogger(InstructionsController.class);
    /** A panel for displaying instructions list and details. */
	private InstructionsPanel instructionsPanel = null;
	/**
	 * Instruction definitions fetched by initInstructionDefinitions during init;
	 * getInstructiontDefBean searches this list linearly by uid, so the list stays null and
	 * unusable until init has run once.
	 */
	private List<InstructionDefBean> instructionDefBeans = null;
	private List<InstructionBean> instructionBeans = null;
	/**
	 * Unfiltered rows of the visible tab, rebuilt only when a forced reload calls
	 * createInstructionsTableBeans. filterInstructions copies the list before removing rows, so
	 * filtering never shrinks this field and a changed filter can be re-applied without a server
	 * call.
	 */
	private List<InstructionTableModelBean> instructionsTableBeans = null;
    /** Definition of the milestone of the current instruction. */
	private MilestoneDefBean currentMilestoneDef = null;
	/**
	 * Listeners for the instruction currently shown. createMilestoneTasksPanel empties the list
	 * before building new presenters, so listeners registered for an earlier instruction stop
	 * receiving events once another one is displayed.
	 */
	private List<InstructionEventListener> instructionEventListener = new ArrayList<InstructionEventListener>();
	/**
	 * Definition id of the last Instruction-type task met while the details panel was built, and
	 * -1 after reloadLastInstruction finds no matching row. New instruction beans take this id,
	 * and the multi-document and client search lookups run only while it is above 0.
	 */
	private long instructionDefinitionId;
	/**
	 * Component stored by registerWizardDialogAttachComponent and returned by
	 * getWizardAttachComponent; nothing else here reads it.
	 */
	private JComponent attachComponent;

	/**
	 * Reached only through instance(InstructionsPanel), so the shared controller is born with its
	 * panel already attached.
	 */
	private InstructionsController(InstructionsPanel instructionsPanel) {
		this.instructionsPanel = instructionsPanel;
	}

	/**
	 * Builds a controller without a panel and without touching the shared instance; the
	 * panel-dependent methods need setInstructionsPanel before they can be used on such an object.
	 */
	public InstructionsController() {
	}

	/**
	 * Returns the shared controller, or null while instance(InstructionsPanel) has not yet run;
	 * this overload never creates one.
	 */
	public static final InstructionsController instance() {
		return instance;
	}

	/**
	 * Creates the shared controller on the first call. A later call may only attach a panel when
	 * the existing instance has none and the argument is not null; any other repeated call reports
	 * an error to the user and still returns the existing instance unchanged.
	 */
	public static final InstructionsController instance(InstructionsPanel instructionsPanel) {

		if (instance == null) {
			instance = new InstructionsController(instructionsPanel);
		} else {
			// a panel may be attached later to an instance created without one
			if (instance.getInstructionsPanel() == null && instructionsPanel != null) {
				instance.setInstructionsPanel(instructionsPanel);
			} else
				CRMControl.getCRMFrame().handleError("This should not be being invoked twice.");
		}
		return instance;
	}

	/**
	 * Prepares the panel for use: resets the details scroll position, fetches the instruction
	 * definitions, then fills the new-instruction combo from milestone definitions. It works on
	 * the controller's own panel, so that panel must already be set.
	 */
	void init(InstructionsPanel instructionsPanel) {
		getInstructionsPanel().getInstructionDetailsPanel().resetVerticalScrollbar();
		initInstructionDefinitions();
		initNewInstructionCombo();
	}

	/**
	 * Re-displays the remembered instruction after the tables change. It selects the instruction's
	 * row, finds it again in the visible tab's table by uid, and rebuilds the details panel from
	 * its milestone definition. When nothing was remembered or no row matches, the details panel
	 * and all current-instruction fields are reset. Returns at once while
	 * enableReloadLastInstruction is false, which selectNewInstruction sets while it switches
	 * tabs, and the finally block hides the progress image on every path.
	 */
	public void reloadLastInstruction(boolean scrollToNextOpenTask) {
		if (!enableReloadLastInstruction)
			return;
		try {
			boolean rowExists = false;
			selectLastInstruction();
			// A uid of zero or below means nothing is displayed, so rowExists stays false and the
			// reset branch below clears the panel.
			if (currentDisplayedInstructionUid > 0) {
				M2PlainTable table = null;
				// Only the three known tab constants map to a table; any other selectedTab value
				// leaves table null and therefore also ends in the reset branch.
				if (InstructionsPanel.OPEN_TAB.equals(selectedTab))
					table = instructionsPanel.getTaOpenInstructions();
				else if (InstructionsPanel.COMPLETED_TAB.equals(selectedTab))
					table = instructionsPanel.getTaCompletedInstructions();
				else if (InstructionsPanel.RECURRING_TAB.equals(selectedTab))
					table = instructionsPanel.getRecurringInstructionsTable();
				if (table != null) {
					// Linear scan comparing uids; the first matching row wins and the loop stops
					// there.
					for (int i = 0; i < table.getTableModel().getRowCount(); i++) {
						InstructionBean instruction = ((InstructionTableModelBean) table.getTableModel()
								.getInstance(i)).getInstructionBean();
						if (currentDisplayedInstructionUid == instruction.getUid()) {
							rowExists = true;
							// For a saved instruction this passes through
							// reloadMilestoneIfChanged, so a milestone whose latest audit log id
							// has moved since it was last shown is fetched again before the panel
							// is rebuilt.
							MilestoneDefBean milestoneDef = getMilestoneDefinitionByInstruction(instruction);
							createMilestoneTasksPanel(milestoneDef, instruction, scrollToNextOpenTask);
							break;
						}
					}
				}
			}
			// -1 marks both the displayed uid and the definition id as empty, matching the checks
			// for values above 0 elsewhere in the class.
			if (!rowExists) {
				instructionsPanel.getInstructionDetailsPanel().resetPanel();
				currentMilestoneDef = null;
				currentSelectedMilestoneDef = null;
				currentDisplayedInstruction = null;
				setCurrentDisplayedInstructionUid(-1L);
				instructionDefinitionId = -1;
			}
		} finally {
			// Runs in the finally block so a progress image shown by callers such as
			// stopRecurringInstruction is always removed, even when the rebuild throws.
			hideProgressImage();
		}
	}

	/**
	 * Selects the row of the remembered instruction in the visible tab without rebuilding the
	 * details panel; does nothing when no uid above 0 is remembered, the tab has no table, or no
	 * row carries that uid.
	 */
	public void selectLastInstruction() {
		if (currentDisplayedInstructionUid > 0) {
			M2PlainTable table = null;
			if (InstructionsPanel.OPEN_TAB.equals(selectedTab))
				table = instructionsPanel.getTaOpenInstructions();
			else if (InstructionsPanel.COMPLETED_TAB.equals(selectedTab))
				table = instructionsPanel.getTaCompletedInstructions();
			else if (InstructionsPanel.RECURRING_TAB.equals(selectedTab))
				table = instructionsPanel.getRecurringInstructionsTable();
			if (table != null) {
				for (int i = 0; i < table.getTableModel().getRowCount(); i++) {
					InstructionBean instruction = ((InstructionTableModelBean) table.getTableModel().getInstance(i))
							.getInstructionBean();
					if (currentDisplayedInstructionUid == instruction.getUid()) {
						table.selectRow(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Fills the add-instruction combo with a fixed prompt at index 0 followed by the non-hidden
	 * instruction milestone definitions in their natural sort order. Collections.sort reorders the
	 * list object the manager returns, and definitions therefore start at combo index 1.
	 */
	private void initNewInstructionCombo() {
		JComboBox cbInstructions = instructionsPanel.getCbInstructions();
		cbInstructions.removeAllItems();
		cbInstructions.setModel(new DefaultComboBoxModel<>(new String[] { "Add New Instruction" }));
		List<MilestoneDefBean> milestoneInstructions = getMilestoneTaskManager()
				.getMilestoneDefinitions(AdvisorLiterals.MilestoneType.Instruction);
		Collections.sort(milestoneInstructions);
		for (MilestoneDefBean bean : milestoneInstructions) {
			// Hidden definitions are skipped and never offered as a new instruction.
			if (bean.isHidden())
				continue;
			cbInstructions.addItem(bean);
		}
	}

	/**
	 * Replaces the cached definitions with the server's current list; getInstructiontDefBean
	 * depends on this having run.
	 */
	private void initInstructionDefinitions() {
		instructionDefBeans = WebServiceClientFactory.getAdvisorClient().getInstructionDefinitions();
	}

	public void refreshInstructionsPanel() {
		instructionsPanel.revalidate();
		instructionsPanel.repaint();
	}

	/**
	 * Redraws the progress log table, revalidates and repaints the whole panel, then scrolls the
	 * log to its end so the newest entry is visible. loadProgressItemsForMilestone queues this on
	 * the Swing event thread after loading new rows.
	 */
	public void refreshProgressTablePanel() {
		instructionsPanel.getProgressPanel().getTaProgressLog().drawTable();
		refreshInstructionsPanel();
		instructionsPanel.getProgressPanel().scrollToProgressLogEnd();
	}

	public List<InstructionDefBean> getInstructionDefBeans() {
		return instructionDefBeans;
	}

	public MilestoneDefBean getCurrentMilestoneDef() {
		return currentMilestoneDef;
	}

	public void setCurrentMilestoneDef(MilestoneDefBean currentMilestoneDef) {
		this.currentMilestoneDef = currentMilestoneDef;
	}

	/**
	 * Starts an empty instruction from a milestone definition: switches to the open tab when
	 * another tab is showing, then builds the task panel with no instruction bean, so every task
	 * is new and the view jumps to the first open task.
	 */
	public void createNewInstruction(MilestoneDefBean milestoneDef) {
		// A null selected tab is left as it is; only a different, non-null tab triggers the
		// switch.
		if (getSelectedTab() != null && !getSelectedTab().equals(InstructionsPanel.OPEN_TAB))
			instructionsPanel.getInstructionsTabSheetPanel().setSelectedTab(InstructionsPanel.OPEN_TAB.intValue());
		createMilestoneTasksPanel(milestoneDef, null, true);
	}

	public void selectNewInstruction(InstructionBean instruction) {
		selectNewInstruction(instruction.getUid(), InstructionsPanel.OPEN_TAB.intValue());
	}

	/**
	 * Shows a freshly saved instruction: switches to the given tab if needed, remembers its uid,
	 * then reloads it and scrolls to its next open task. Reloads are blocked during the tab switch
	 * and enabled again just before the explicit reload, so only one rebuild happens. Any
	 * exception is logged and reported to the user with its message.
	 */
	public void selectNewInstruction(long instructionUid, int tab) {
		try {
			enableReloadLastInstruction = false;
			// getSelectedTab is unboxed here, so selectedTab must not be null when this runs.
			if (getSelectedTab().intValue() != tab)
				instructionsPanel.getInstructionsTabSheetPanel().setSelectedTab(tab);
			setCurrentDisplayedInstructionUid(instructionUid);
			enableReloadLastInstruction = true;
			reloadLastInstruction(true);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("Could not display new instruction.\n\n" + e.getMessage());
		}
	}

	/**
	 * The shared controller returned by both instance methods; assigned once by
	 * instance(InstructionsPanel) and read by loadInstructionsTable as its lock object.
	 */
	private static InstructionsController instance = null;
	
	/**
	 * Maps an instruction uid to the uid of the latest audit log entry seen for it.
	 * loadProgressItemsForMilestone writes it; reloadMilestoneIfChanged and
	 * reloadPlannedInstructionIfChanged compare it with the server's latest id to decide whether
	 * to refetch. loadInstructionsTable clears it, so after a table reload those checks stay quiet
	 * until progress is loaded again.
	 */
	Map<Long, Long> instructionToProgressLog = new HashMap<>();
	/**
	 * Audit entries handed out through getAuditLogToSave and written in one batch by
	 * submitInstruction once the task presenter has a milestone; the list is emptied after that
	 * write so entries are never sent twice.
	 */
	List<AuditLogBean> auditLogToSave = new ArrayList<AuditLogBean>();

	/**
	 * -1 means no instruction is displayed, and only values above 0 are looked up.
	 *
     * Current editable instruction uid. Equals to -1 if no instruction is selected.
     */
	private long currentDisplayedInstructionUid = -1;
	/**
	 * Bean of the instruction in the details panel, or null for a new instruction. Each save
	 * replaces it with the bean the server returns, so later saves update the same record instead
	 * of creating another.
	 */
	private InstructionBean currentDisplayedInstruction = null;
	/**
	 * Definition used by the last createMilestoneTasksPanel call; resetInstructionDetails rebuilds
	 * the panel from it.
	 */
	private MilestoneDefBean currentSelectedMilestoneDef = null;
    /**
     * Currently selected tab in instruction view.
     */
	private Integer selectedTab = 0;
	/**
	 * Gate for reloadLastInstruction; false only inside selectNewInstruction's tab switch, and
	 * forced back to true at the end of every createMilestoneTasksPanel call.
	 */
	private boolean enableReloadLastInstruction = true;
	/**
	 * False while createMilestoneTasksPanel replaces the task panels and true again in its finally
	 * block; other code reads it through isEnableInstructionDetailsScrolling.
	 */
	private boolean enableInstructionDetailsScrolling = true;
    // Used to determine whether or not we can display the submit button on the PaymentSummaryPresenter or not.
	private Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<>();

	/**
	 * Handle of the scheduled progress log poll. Once set it is not reset here, so
	 * startProgressLogTimer schedules at most one poll for the controller's lifetime.
	 */
	private ScheduledFuture<?> progressLogTimerHandle = null;

	/**
	 * Group access value sent with every instruction list request; starts at Mine until
	 * setSelectedGroupAccessType changes it.
	 */
	private AdvisorLiterals.GroupAccessType selectedGroupType = AdvisorLiterals.GroupAccessType.Mine;

	/**
	 * Created lazily by getMilestoneTaskManager and then reused, so its cached milestones and
	 * tasks live as long as this controller unless invalidated.
	 */
	private MilestoneTaskManager milestoneTaskManager = null;
    /**
     * Generated TD OurRef
     */
	private String generatedOurRef;
	
	/**
	 * Rebuilds the details panel for one milestone definition and, if given, an instruction.
	 * Existing tasks come from the milestone for a saved instruction, from one synthetic open
	 * Instruction task for a planned instruction, and not at all for a new one. Each task
	 * definition then gets a presenter built by the add method for its type, stored under its
	 * zero-based index, with an open task after another open task locked. Synchronized on the
	 * controller, the same monitor loadInstructionsTable holds on the shared instance, so a
	 * rebuild and a table load never interleave.
	 */
	public synchronized void createMilestoneTasksPanel(MilestoneDefBean milestoneDef,InstructionBean instructionBean,boolean scrollToNextOpenTask) { 
		try {

			// A null definition aborts before any field or panel is changed.
			if(milestoneDef == null) {
				logger.error("Milestone Definition not found.");
				CRMControl.getCRMFrame().handleError("Milestone Definition not found.");
				return;
			}
			
			// Reported false by isEnableInstructionDetailsScrolling while components are being
			// replaced; the finally block turns it back on.
			enableInstructionDetailsScrolling = false;			
			
			// Remember the current scroll position so it can be restored after the panel is rebuilt.
			int yScrollPos = 0;
			// The old scroll offset is only kept when not jumping to the next open task, so a
			// rebuild with scrollToNextOpenTask false returns the user to the same vertical
			// position.
			if(!scrollToNextOpenTask)
				yScrollPos = instructionsPanel.getInstructionDetailsPanel().getCurrentScrollVertical();			
			
			// Old progress rows are dropped now and reloaded for the new milestone near the end of
			// the method.
			instructionsPanel.getProgressPanel().getProgressLogTableModel().clear();
			// Remove map data relating to page
			clearMultiDocReceiptMilestoneTaskListeners();
			currentSelectedMilestoneDef = milestoneDef;
			// A new instruction is marked by uid -1 together with a null bean.
			setCurrentDisplayedInstructionUid(instructionBean!=null?instructionBean.getUid():-1);
			currentDisplayedInstruction = instructionBean;						
			
			setCurrentMilestoneDef(milestoneDef);	

			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();

			// loop through the milestone definitions
			List<MilestoneTaskDefBean> tasks = milestoneMgr.getMilestoneTaskDefinitions(milestoneDef.getUid());
			// Counts existing tasks from 1 so that currentTasks keys match the one-based counter
			// the definition loop uses below.
			int taskCounter = 0;
			// for each definition, get the corresponding task (exists only if instruction has already been submitted).
			Map<Integer,MilestoneTaskBean> currentTasks = new HashMap<Integer,MilestoneTaskBean>();
			MilestoneBean currentMilestoneBean = null;
			// Saved, non-planned instruction: the milestone's tasks are fetched fresh after
			// dropping the cached copy and numbered 1..n in the order the manager returns them.
			// Tasks are paired with definitions purely by position, so the third task pairs with
			// the third definition.
			if(instructionBean!=null && !instructionBean.isPlannedInstruction()) {				
				
				currentMilestoneBean = getMilestoneByInstruction(instructionBean);
				milestoneMgr.invalidateMilestoneTaskCache(currentMilestoneBean.getUid());
				List<MilestoneTaskBean> milestoneTasks = milestoneMgr.getMilestoneTasksByMilestone(currentMilestoneBean);
				for(MilestoneTaskBean taskBean : milestoneTasks) 
					currentTasks.put(++taskCounter, taskBean);				
				
			} else if(instructionBean!=null && instructionBean.isPlannedInstruction()) {
				// A planned instruction has no milestone, so one open Instruction task carrying
				// the instruction's definition id is created for position 1; every later
				// definition gets no task bean.
				MilestoneTaskBean plannedTask = new MilestoneTaskBean();
				plannedTask.setTaskType(AdvisorLiterals.MilestoneDefTaskType.Instruction.value());
				plannedTask.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.value());
				plannedTask.setInstructionDefinitionId(instructionBean.getInstructionDefinitionId());
				currentTasks.put(++taskCounter, plannedTask);				
			
			}
			
			// clean up prev model objects - remove not related to current instruction
			milestoneTaskPresenters.clear();
			// Dropping old listeners here means only listeners registered while the tasks below
			// are built hear events about this instruction.
			instructionEventListener.clear();			
			InstructionDetailsPanel instructionDetailsPanel = getInstructionsPanel().getInstructionDetailsPanel();
			instructionDetailsPanel.removeAllComponents();
			instructionDetailsPanel.resetVerticalScrollbar();
			// The header is shown even for a new instruction, whose status stays at the Open
			// default.
			instructionDetailsPanel.getPaMilestoneHeader().setVisible(true);
			// Header status: the milestone's own status when there is one; otherwise derived from
			// the instruction, and Open for a new instruction.
			AdvisorLiterals.MilestoneStatusType msStatus = AdvisorLiterals.MilestoneStatusType.Open;
			if(currentMilestoneBean!=null)
				msStatus = AdvisorLiterals.MilestoneStatusType.getByIntValue(currentMilestoneBean.getStatus());
			else if(instructionBean!=null) {
				
				// Planned instructions have no milestone, so the status is derived from the instruction.
				if(instructionBean.isPlannedInstruction()) {
					
					// if instruction is in the progress log, reload it in case it has changed.
					if(instructionToProgressLog.containsKey(instructionBean.getUid())) {
						// The status is compared before and after the reload so the table row is
						// rebuilt only when the server reports a change; for example, Recurring on
						// screen but RecurringStopped on the server replaces the row.
						int oldStatus = instructionBean.getStatus().shortValue();
						instructionBean = reloadPlannedInstructionIfChanged(instructionBean);
						int newStatus = instructionBean.getStatus().shortValue();
						if(oldStatus!=newStatus) {
							// Refresh the instruction's row in the instructions table.
							InstructionTableModelBean newTableBean = createTableModelInstructionBean(instructionBean,rpcClient);
							instructionsPanel.replaceTableModelBean(newTableBean);
						}						
					}										
					
					// Recurring states map onto header states: stopped to Stopped, awaiting
					// authorisation to Authorisation, cancelled to Cancelled; any other planned
					// status keeps Open.
					if(instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RecurringStopped.value())
						msStatus = AdvisorLiterals.MilestoneStatusType.Stopped;
					else if(instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RecurringRequiresAuthorisation.value()) 
						msStatus = AdvisorLiterals.MilestoneStatusType.Authorisation;
					else if( instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RecurringCancelled.value())
						msStatus = AdvisorLiterals.MilestoneStatusType.Cancelled;
				} else if(instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RequiresAuthorisation.value()) {
					msStatus = AdvisorLiterals.MilestoneStatusType.Authorisation;
				}
			}
			updateMilestoneViewStatus(msStatus);
			// Reset so the pre-increment in the loop produces task numbers 1..n that match the
			// currentTasks keys.
			taskCounter = 0;
			// Status of the last task that had a bean; feeds the rule that an open task following
			// an open task is shown read-only.
			Integer prevTaskStatus = null;
			for(int i=0;i<tasks.size();i++) { // loop the milestone definitions
				MilestoneTaskDefBean taskDef = tasks.get(i);
					
					// taskCounter is already 1 on the first pass, so a separator is added before
					// every task, the first included.
					if(++taskCounter > 0)
						this.addHorizontalLine();

					MilestoneTaskPresenter presenter = null;
					// Null when the instruction is new or the milestone holds fewer tasks than
					// there are definitions.
					MilestoneTaskBean taskBean = currentTasks.get(taskCounter);
					
					// Instruction task: remembers its definition id for new instruction beans,
					// builds the component form, and locks it once its task is no longer open. It
					// then tells every listener whether the form belongs to a planned or a one-off
					// instruction.
					if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Instruction.value()) {
						
						// With several Instruction tasks in one definition, the last one's
						// definition id is the one kept.
						setInstructionDefinitionId(taskDef.getInstructionDefinitionId());						
						String taskSummaryPrefix = taskCounter + ". Instruction Task - ";											
						InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(taskDef.getInstructionDefinitionId());
						
						presenter = addInstructionTask(instructionDef, instructionBean, taskSummaryPrefix, taskCounter,taskBean,taskDef);
												
						if(instructionBean!=null && taskBean!=null && taskBean.getStatus()!=AdvisorLiterals.MilestoneTaskStatusType.Open.value()) 
							// the task is no longer open, so it is shown read-only.
							presenter.setViewEditable(false);
							
						milestoneTaskPresenters.put(i,presenter);						
											
						// Broadcast to every listener registered so far in this rebuild, including
						// those of components just created for this task.
						if(instructionBean!=null && instructionBean.isPlannedInstruction())
							notifyInstructionEvent(new InstructionTypeChangedEvent(InstructionTypeChangedEvent.InstructionType.PlannedInstruction),null);
						else	
							notifyInstructionEvent(new InstructionTypeChangedEvent(InstructionTypeChangedEvent.InstructionType.Instruction),null);
						
					} else if( taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value() ||
							taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ReturnTransferInstruction.value()) { 
						
						// Transfer and return transfer tasks both use a result-showing instruction
						// view with no components; only the summary differs.
						String taskSummaryPrefix = taskCounter + ". ";
						presenter = addTransferInstructionTask(taskSummaryPrefix,taskDef, taskBean);
						milestoneTaskPresenters.put(i,presenter);
						
					} else 	if( taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ReviewInstruction.value()) { 
							// This task type reuses the instruction component form but always
							// read-only, and unlike an Instruction task it neither updates
							// instructionDefinitionId nor sends an instruction type event.
							String taskSummaryPrefix = taskCounter+ ". Review Instruction Task - ";
							InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(taskDef.getInstructionDefinitionId());
							
							boolean readOnly = true;							
							presenter = addInstructionTask(instructionDef, instructionBean, taskSummaryPrefix, taskCounter,taskBean,taskDef,readOnly);
							milestoneTaskPresenters.put(i,presenter);
						
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ManualTask.value()) {
						
						// Summary is the number, the fixed label and the definition's manual
						// process name, for example "3. Manual Task - " followed by that name.
						String taskSummaryPrefix = taskCounter + ". Manual Task - ";						
						presenter = addManualTask(taskDef, taskBean,currentMilestoneBean, taskSummaryPrefix, taskCounter);
						
						// A manual task that directly follows a completed task and is itself open
						// is expanded; for example task 2 Completed and task 3 Open shows task 3's
						// details.
						if(prevTaskStatus!=null 
							&& prevTaskStatus==AdvisorLiterals.MilestoneTaskStatusType.Completed.value()
							&& taskBean!=null
							&& taskBean.getStatus()==AdvisorLiterals.MilestoneTaskStatusType.Open.value()
							)
						presenter.showTaskDetails(true);
						
						milestoneTaskPresenters.put(i,presenter);
						
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion.value()) {
						
						String taskSummaryPrefix = taskCounter + ". Payment Completion - auto/manual";						
						presenter = addPaymentCompletionTask(taskDef, taskBean, taskSummaryPrefix, taskCounter);
						milestoneTaskPresenters.put(i,presenter);							
					
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToQueue.value()) {
						
						String taskSummaryPrefix = taskCounter + ". Transfer to Payments Queue";						
						presenter = addPaymentTransferToQueueTask(taskDef, taskBean, taskSummaryPrefix, taskCounter);
						milestoneTaskPresenters.put(i,presenter);							
					
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToToDo.value()) {
						
						String taskSummaryPrefix = taskCounter + ". Transfer to ToDo";						
						presenter = addPaymentTransferToToDoTask(taskDef, taskBean, taskSummaryPrefix, taskCounter);
						milestoneTaskPresenters.put(i,presenter);							
					
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentAuthorise.value()) {
						
						String taskSummaryPrefix = taskCounter + ". Authorise";						
						presenter = addPaymentAuthoriseTask(taskDef, taskBean, taskSummaryPrefix, taskCounter);
						milestoneTaskPresenters.put(i,presenter);							

					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
																		
						// The reason suffix is added only for non-blank to-do reason text; a
						// reason of "ID docs" on task 4 gives "4. Multiple Document Receipts : ID
						// docs".
						String reason = ((taskDef.getTodoReason() == null || taskDef.getTodoReason().trim().isEmpty()) ? "" : " : " + taskDef.getTodoReason());					
						String taskSummaryPrefix = taskCounter + ". Multiple Document Receipts" + reason;
						presenter = addMultipleDocReceiptTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						// Document receipt, verify, checklist, TD open, create TD and TD email
						// tasks are always expanded when built.
						presenter.showTaskDetails(true);
						milestoneTaskPresenters.put(i,presenter);				
						
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.VerifyReceiptedDocuments.value()) {
						
						String reason = ((taskDef.getTodoReason() == null || taskDef.getTodoReason().trim().isEmpty()) ? "" : " : " + taskDef.getTodoReason());					
						String taskSummaryPrefix = taskCounter + ". Verify Document Receipts" + reason;
						presenter = addVerifyDocReceiptTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						presenter.showTaskDetails(true);
						milestoneTaskPresenters.put(i,presenter);				
						
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.CreateToDo.value()) {
																		
						String taskSummaryPrefix = taskCounter + ". Create To Do : " + taskDef.getTodoReason();						
						presenter = addCreateToDoTask(taskDef, taskBean,taskSummaryPrefix,taskCounter);						
						milestoneTaskPresenters.put(i,presenter);							
	
						
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Checklist.value()) {
																		
						String reason = ((taskDef.getTodoReason() == null || taskDef.getTodoReason().trim().isEmpty()) ? "" : " : " + taskDef.getTodoReason());					
						String taskSummaryPrefix = taskCounter + ". Checklist" + reason;
						presenter = addChecklistTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						presenter.showTaskDetails(true);
						milestoneTaskPresenters.put(i,presenter);				
					
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TDOpenPayment.value()) {
						
						String reason = "";
						String taskSummaryPrefix = taskCounter + ". TD Open Payment to the Issuer" + reason;						
						presenter = addTDOpenPaymentTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						presenter.showTaskDetails(true);						
						milestoneTaskPresenters.put(i,presenter);				

					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.CreateTermDeposit.value()) {
						
						String reason = "";
						String taskSummaryPrefix = taskCounter + ". Create Term Deposit" + reason;						
						presenter = addCreateTDTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						presenter.showTaskDetails(true);						
						milestoneTaskPresenters.put(i,presenter);						

					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TDEmailRequest.value()) {
						
						String reason = "";
						// The summary uses the task type's description text after the number, e.g.
						// "6. " plus that description.
						String taskSummaryPrefix = taskCounter + ". "+AdvisorLiterals.MilestoneDefTaskType.TDEmailRequest.description() + reason;						
						presenter = addTDEmailRequestTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						presenter.showTaskDetails(true);						
						milestoneTaskPresenters.put(i,presenter);						

					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentMultiLevelAuthorise.value()) {
						String taskSummaryPrefix = taskCounter + ". Multi-Level Authorise";			
						// Multi-level authorise restores earlier choices from the task's metadata,
						// falling back to the instruction's metadata passed here; a new
						// instruction passes null.
						String metadata = null;
						if(instructionBean!=null)
							metadata = instructionBean.getMetadata();
						
						presenter = addPaymentMultiLevelAuthoriseTask(taskDef, taskBean, taskSummaryPrefix, taskCounter,metadata);							
						milestoneTaskPresenters.put(i,presenter);							
						
					} else {						
						// An unknown type stops the build part-way: presenters built so far stay
						// in the map, and the finally block still re-enables reloading and
						// scrolling.
						logger.error("Unknown Milestone Task Definition type="+taskDef.getTaskType());
						CRMControl.getCRMFrame().handleError("Unknown Milestone Task Definition type="+taskDef.getTaskType());
						return;
					}					
					
					// Every presenter receives the definition, milestone and task bean after its
					// add method, overwriting values set there, so refreshInstructionDetails
					// starts from these.
					if(presenter!=null) {
						presenter.setMilestoneTaskDefBean(taskDef);
						presenter.setMilestoneBean(currentMilestoneBean);
						presenter.setMilestoneTaskBean(taskBean);						
					}
					
					// Only tasks that exist on the server feed prevTaskStatus; a definition
					// without a task bean neither locks the next task nor is locked here.
					if(taskBean!=null) {
						
						// An open task that follows another open task stays read-only.
						if(presenter!=null 							
								&& prevTaskStatus!=null
								&& prevTaskStatus==AdvisorLiterals.MilestoneTaskStatusType.Open.value()
								&& taskBean.getStatus()==AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
							
							presenter.setViewEditable(false);
							
						}												
						prevTaskStatus = taskBean.getStatus();
						
					}					
				
			} // next milestone def task.

			// Complete instruction
			addCompleteInstructionButton(instructionBean, currentMilestoneBean,instructionDetailsPanel);
				
			// Add empty area for visual expandability.
			JPanel verticalFiller = new JPanel();
			verticalFiller.setBackground(Color.white);
			verticalFiller.setPreferredSize(new Dimension(instructionDetailsPanel.getComponentsPanel().getPreferredSize().width,200));
			instructionDetailsPanel.getComponentsPanel().add(verticalFiller);
			
			if(currentMilestoneBean != null) { // then may have transfer in and transfer out tasks
				// Passing 1 walks the presenters from index 0 and gives each the loaded milestone
				// bean.
				updateOtherMilestoneTasks(currentMilestoneBean,1);
			}
									
			// before activating the scrolling, update the components so it gets align properly.
			getInstructionsPanel().getInstructionDetailsPanel().updateComponentsView();						
			
			// Refreshes without scrolling because the scrolling choice is made just below from
			// scrollToNextOpenTask.
			this.refreshInstructionDetails(false);
			
			if(scrollToNextOpenTask) {
				
				scrollToNextOpenTask();
				
			} else {
				
				instructionsPanel.getInstructionDetailsPanel().scrollToVerticalPos(yScrollPos);
				
			}			
			// Broadcast once after all presenters exist, so every registered listener sees the
			// finished panel.
			notifyInstructionEvent(new MilestoneTaskSubmittedEvent(),null);									
			
			// Start off refresh of a progress panel, if user is viewing instruction that has been
			// transferred.
			if(currentMilestoneBean!=null) {
				// Polling starts only for a Transferred milestone; once started it keeps running
				// for whichever instruction is displayed later.
				if(AdvisorLiterals.MilestoneStatusType.Transferred.value()==currentMilestoneBean.getStatus()) 
					this.startProgressLogTimer();
				// load the progress items of the milestone being viewed
				this.loadProgressItemsForMilestone(currentMilestoneBean.getUid());
			} else if(instructionBean!=null && instructionBean.isPlannedInstruction()) {
				// Planned instructions log progress against their own uid rather than a milestone
				// id.
				this.loadProgressItemsForMilestone(instructionBean.getUid());
			}
																		
			} catch (Exception e) {
			// On any failure the panel is emptied and the presenter and listener state cleared, so
			// no half-built task stays on screen or receives events.
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while expanding the milestone instruction.\n\n"+e.getMessage());
			this.milestoneTaskPresenters.clear();
			instructionEventListener.clear();			
			milestoneTaskPresenters.clear();
			InstructionDetailsPanel instructionDetailsPanel = getInstructionsPanel().getInstructionDetailsPanel();
			instructionDetailsPanel.removeAllComponents();
			instructionDetailsPanel.resetVerticalScrollbar();						
			
			return;
			
		} finally {
			// Runs on every exit, including the early returns for a null definition and an unknown
			// task type.
			enableReloadLastInstruction = true;
			enableInstructionDetailsScrolling = true;			
		}
	}
	
	/**
	 * Adds a force-complete button only for a saved milestone that is still Open. Its action asks
	 * for confirmation and then calls forceInstructionCompletion, which acts on whatever
	 * instruction is displayed at click time.
	 */
	private void addCompleteInstructionButton(InstructionBean instruction,MilestoneBean milestone,InstructionDetailsPanel instructionDetailsPanel) {
		
		if(milestone!=null && milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value()) {
						
			FancyButton pbCompleteInstraction = new FancyButton();
			pbCompleteInstraction.setText("Force Complete of Instruction");
			pbCompleteInstraction.setFancySize(200);
			pbCompleteInstraction.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if(CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you want to force completion?"))						
						forceInstructionCompletion();
				}
			});
						
			JPanel buttonPanel = new JPanel();
			// The button panel is 50 pixels tall and as wide as the components panel, with the
			// button anchored at its bottom edge.
			buttonPanel.setPreferredSize(new Dimension(instructionDetailsPanel.getComponentsPanel().getPreferredSize().width,50));
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.add(pbCompleteInstraction, BorderLayout.SOUTH);
			instructionDetailsPanel.getComponentsPanel().add(buttonPanel);
		}
	}
	
	private MilestoneTaskPresenter addInstructionTask(InstructionDefBean instructionDef,InstructionBean instructionBean,String taskSummaryPrefix ,int taskCounter,MilestoneTaskBean taskBean,MilestoneTaskDefBean taskDef) {
		return addInstructionTask(instructionDef, instructionBean, taskSummaryPrefix, taskCounter,taskBean, taskDef,false);
	}

	/**
	 * This method adds new instruction to the specified milestone task.
	 */
	private MilestoneTaskPresenter addInstructionTask(InstructionDefBean instructionDef,
			InstructionBean instructionBean, String taskSummaryPrefix, int taskCounter, MilestoneTaskBean taskBean, MilestoneTaskDefBean taskDef,
			boolean readOnly)
	{
		// Returns null when the definition lookup found nothing, after logging; the caller stores
		// that null in the presenter map.
		if (instructionDef == null)
		{
			logger.error("addInstructionTask(): Instruction definition bean is NULL");
			return null;
		}

		logger.debug("addInstructionTask(): Creating new instruction '" + instructionDef.getSearchName() + "'");
		// Instruction task views hide the result area; transfer task views show it.
		InstructionTaskView instructionTaskView = new InstructionTaskViewImpl();
		instructionTaskView.setShowResult(false);
		InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
		setInstructionModelStatus(taskBean, instructionTaskModel);
		instructionTaskModel.setSummary(taskSummaryPrefix + instructionDef.getSearchName());
		String instructionSummary = "";
		if (instructionBean != null)
		{
			instructionSummary = instructionBean.getSummary();
			// A stopped or cancelled recurring instruction forces the form read-only. Cancelled
			// also marks its task NotRequired and shows the cancelled status; that path needs a
			// task bean, which createMilestoneTasksPanel always supplies for planned instructions.
			if (instructionBean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.RecurringStopped.value()
					|| instructionBean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.RecurringCancelled.value())
			{
				readOnly = true;
				if (instructionBean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.RecurringCancelled.value())
				{
					taskBean.setStatus(AdvisorLiterals.MilestoneTaskStatusType.NotRequired.value());
					instructionTaskModel.setStatus(AdvisorLiterals.InstructionStatusType.RecurringCancelled.description());
				}
			}

		}
		// Presenter first, then its components, then sizing and adding the panel, so the task body
		// is filled before resizePanel measures it.
		InstructionTaskPresenter instructionTaskPresenter = createInstructionTaskPresenter(instructionTaskModel, instructionTaskView,
				taskDef);
		createInstructionComponents(instructionDef.getComponents(), instructionBean, instructionDef, instructionSummary, taskCounter,
				instructionTaskPresenter, instructionTaskView, readOnly, taskDef);
		updateTaskPanel(instructionTaskView);
		return instructionTaskPresenter;
	}

	/**
	 * Builds a component-less task whose summary names the transfer destination, except when the
	 * milestone definition's short name starts with "Inter Company Message", which gets no
	 * destination.
	 */
	private MilestoneTaskPresenter addTransferInstructionTask(String taskSummaryPrefix, MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean)
	{
		logger.debug("addTransferInstructionTask(): Creating new TransferInstructionTask");
		InstructionTaskView instructionTaskView = new InstructionTaskViewImpl();
		instructionTaskView.setShowResult(true);
		InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
		setInstructionModelStatus(taskBean, instructionTaskModel);
		MilestoneTaskManager msMgr = getMilestoneTaskManager();
		String destination = "";
		if (!msMgr.getMilestoneDefinitionByUid(taskDef.getMilestoneDefintionUid()).getShortName().startsWith("Inter Company Message"))
		{
			destination = " to " + msMgr.getInstructionTransferDestination(taskDef);
		}
		instructionTaskModel.setSummary(taskSummaryPrefix + "Transfer Instruction" + destination);
		InstructionTaskPresenter instructionTaskPresenter = createInstructionTaskPresenter(instructionTaskModel, instructionTaskView,
				taskDef);
		updateTaskPanel(instructionTaskView);

		return instructionTaskPresenter;
	}

	/**
	 * Builds one component presenter per component definition, in definition order, filled from
	 * the matching saved component when an instruction is given. A definition without an M2
	 * component reports an error and stops the whole build, keeping components added so far. In a
	 * TD open milestone the PayTo component is listed in the task but not placed on the panel.
	 * Finally, a saved, not completed instruction with a client search component announces its
	 * selected client.
	 */
	public void createInstructionComponents(InstructionDefComponentBean[] instructionDefComponentBeans,
			InstructionBean instructionBean, InstructionDefBean instructionDef, String instructionSummary, int taskCounter,
			InstructionTaskPresenter instructionTaskPresenter, InstructionTaskView instructionTaskView, boolean readOnly,
			MilestoneTaskDefBean taskDef)
	{
		ClientSearchPresenter clientSearchPresenter = null;
		boolean isTDOpenMilestone = false;
		for (InstructionDefComponentBean defComponent : instructionDefComponentBeans)
		{
			if (defComponent.getM2Component() == null)
			{
				CRMControl.getM2UserInterface().handleError(
						"Component for Instruction Component Definition with id:" + defComponent.getUid() + " is not found");
				return;
			}
			String className = defComponent.getM2Component().getClassName();
			logger.debug("addReviewInstructionTask(): Adding '" + className + "' component");
			InstructionComponentBean instructionComponentBean = null;
			if (instructionBean != null)
			{
				// First pass matches saved components by the definition component uid.
				for (InstructionComponentBean currInstrComponentBean : instructionBean.getComponents())
				{
					if (defComponent.getUid() == currInstrComponentBean.getInstructionDefComponentId())
					{
						instructionComponentBean = currInstrComponentBean;
						break;
					}
				}
				if (instructionComponentBean == null)
				{
					// Second pass compares the definition's global component id with the saved
					// definition component id when the uid matched nothing.
					for (InstructionComponentBean currInstrComponentBean : instructionBean.getComponents())
					{
						if (defComponent.getInstructionComponentGlobalM2id() == currInstrComponentBean.getInstructionDefComponentId())
						{
							instructionComponentBean = currInstrComponentBean;
							break;
						}
					}

				}
				if (instructionComponentBean != null)
				{
					logger.debug("addReviewInstructionTask(): Found instruction component bean for instructiondefenintion "
							+ defComponent.getM2Component().getClassName());
				}
				else
				{
					logger.error("addReviewInstructionTask(): Instruction component not found for the definition bean "
							+ defComponent.getM2Component().getClassName());
				}
			}
			// create instruction component
			InstructionPresenter currentComponent = getInstructionComponent(className, defComponent.getM2Component().getUid(),
					defComponent.getUid(), instructionDef, instructionComponentBean, instructionSummary, taskDef);

			// Once a TD details component has been seen, isTDOpenMilestone stays true for the
			// remaining definitions, so only a PayTo that comes after it is treated specially.
			if (currentComponent instanceof TDDetailsComponentPresenter)
				isTDOpenMilestone = true;
			if (currentComponent instanceof ClientSearchPresenter)
			{
				clientSearchPresenter = (ClientSearchPresenter) currentComponent;
			}
			if (isTDOpenMilestone && currentComponent instanceof PayToPresenter)
			{
				if (instructionBean == null)
				{
					// For a new instruction the PayTo model gets the AUBSB method, BSB and account
					// number "0" and fixed note texts, which are then pushed into its view.
					PayToModel payToModel = ((PayToPresenter) currentComponent).getModel();
					payToModel.setPaymentMethodType(AdvisorComponentLiterals.PaymentMethodType.AUBSB);

					payToModel.getBankACModel().setBankAccountBSB("0");
					payToModel.getBankACModel().setBankAccountNumber("0");
					payToModel.getBankACModel().setRecipientNote("Placeholder for TD Open Payment");
					payToModel.getBankACModel().setClientNote("Client Note placeholder");

					((PayToPresenter) currentComponent).getView().updateViewFromModel();
				}

				// Added to the task's component list only, so it takes part in validation, saving
				// and clipboard export without a panel of its own.
				instructionTaskPresenter.getTaskComponents().add(currentComponent);
			}
			else
			{
				initNewInstructionComponent(currentComponent, taskCounter, instructionTaskPresenter, instructionTaskView, defComponent,
						instructionBean, readOnly);
			}

		}
		// For a saved, not completed instruction, a ClientSelectedEvent for the selected client is
		// sent from a background M2Task, with the client search panel as its source.
		if (clientSearchPresenter != null && instructionBean != null
				&& (short) AdvisorLiterals.InstructionStatusType.Completed.value() != instructionBean.getStatus().shortValue())
		{
			final ClientProxy clientProxy = clientSearchPresenter.getSelectedClientProxy();
			final ClientSelectedEvent event = new ClientSelectedEvent(clientProxy, true);

			final ClientSearchComponentPanel panel = (ClientSearchComponentPanel) clientSearchPresenter.getView().getPanel();
			M2Task task = new M2Task(new Runnable() {
				public void run()
				{
					InstructionsController.this.notifyInstructionEvent(event, panel);
				}
			}, null, "Notify Instruction Event");

			task.execute();
		}

	}

	/**
	 * Places a component presenter in the task body and applies read-only state and the task
	 * sequence number, then adjusts known component types: payment summary buttons, client search
	 * holdings, and the stop button and last date of a scheduled component for planned
	 * instructions. Every non-null presenter ends up in the task's component list; a null one is
	 * only logged.
	 */
	public static void initNewInstructionComponent(InstructionPresenter currentComponent, int taskCounter,
			InstructionTaskPresenter instructionTaskPresenter, InstructionTaskView instructionTaskView, InstructionDefComponentBean bean,
			InstructionBean instructionBean, boolean readOnly)
	{
		if (currentComponent != null)
		{
			((MilestoneTaskPanel) instructionTaskView.getPanel()).getTaskBodyPanel().add(currentComponent.getPanel());

			if (readOnly)
			{
				currentComponent.setViewEditable(false);
			}
			currentComponent.setMilestoneTaskSequenceNumber(taskCounter);

			// Read-only summaries lose the submit button and editable ones lose copy. For a
			// planned instruction, update-recurring is shown, submit disabled, and the recurring
			// message shown only when editable.
			if (currentComponent instanceof PaymentSummaryPresenter)
			{
				PaymentSummaryPresenter paymentSummaryPresenter = (PaymentSummaryPresenter) currentComponent;
				if (readOnly)
				{
					paymentSummaryPresenter.showSubmitButton(false);
				}
				else
				{
					paymentSummaryPresenter.showCopyButton(false);
				}
				if (instructionBean != null)
				{
					if (instructionBean.isPlannedInstruction())
					{
						paymentSummaryPresenter.showUpdateRecurringButton(true);
						paymentSummaryPresenter.enableSubmitButton(false);
						boolean showRecurringMsg = true;
						if (readOnly)
						{
							showRecurringMsg = false;
						}
						paymentSummaryPresenter.showRecurringPaymentMessage(showRecurringMsg);
					}
				}
			}
			if (currentComponent instanceof ClientSearchPresenter)
			{
				((ClientSearchPresenter) currentComponent).updateHoldingsInfo();
			}
			if (currentComponent instanceof ScheduledComponentPresenter)
			{
				ScheduledComponentPresenter scheduledComponentPresenter = (ScheduledComponentPresenter) currentComponent;
				if (instructionBean != null)
				{
					if (readOnly)
					{
						// A read-only scheduled component has its message emptied.
						scheduledComponentPresenter.setMessage("");
					}
					if (instructionBean.isPlannedInstruction())
					{
						scheduledComponentPresenter.showStopButton(true);
						scheduledComponentPresenter.setLastInstructionDate(instructionBean.getLastInstructionDate());
					}
				}
			}

			instructionTaskPresenter.getTaskComponents().add(currentComponent);
		}
		else
		{
			logger.error("Instruction component not created for bean " + bean.getM2Component().getClassName());
		}
	}

	/**
	 * Sizes the task panel and appends it to the details components panel, so the order of calls
	 * decides the order on screen.
	 */
	private void updateTaskPanel(InstructionTaskView instructionTaskView)
	{
		MilestoneTaskPanel taskPanel = (MilestoneTaskPanel) instructionTaskView.getPanel();
		taskPanel.resizePanel();
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(taskPanel);
	}

	/**
	 * Copies the status description and the notes and result from the task bean, or Open with an
	 * empty result for a task that does not exist yet.
	 */
	private void setInstructionModelStatus(MilestoneTaskBean taskBean, InstructionTaskModel instructionTaskModel)
	{
		if (taskBean != null)
		{
			instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus()).description());
			instructionTaskModel.setResult(taskBean.getManualTaskNotes(), taskBean.getManualResult());

		}
		else
		{
			instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
			instructionTaskModel.setResult("", "");
		}
	}

	/**
	 * Wires the task definition, model and view in that order, initialises with zero component ids
	 * and no parameters, and expands the task.
	 */
	public InstructionTaskPresenter createInstructionTaskPresenter(InstructionTaskModel instructionTaskModel,
			InstructionTaskView instructionTaskView, MilestoneTaskDefBean taskDef)
	{
		//create instructionTaskPresenter
		InstructionTaskPresenterImpl instructionTaskPresenter = new InstructionTaskPresenterImpl();
		instructionTaskPresenter.setMilestoneTaskDefBean(taskDef);
		instructionTaskPresenter.setModel(instructionTaskModel);
		instructionTaskPresenter.setView(instructionTaskView);
		instructionTaskPresenter.init(this, 0, 0, null);
		instructionTaskPresenter.showTaskDetails(true);
		return instructionTaskPresenter;
	}

	/**
	 * Separator as wide as the components panel, with preferred and maximum size both 1 pixel
	 * high.
	 */
	private void addHorizontalLine()
	{
		//add horizontal line
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		Dimension d = new Dimension(getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().width, 1);
		separator.setPreferredSize(d);
		separator.setMaximumSize(d);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(separator);
	}

	public InstructionsPanel getInstructionsPanel()
	{
		return instructionsPanel;
	}

	public void setInstructionsPanel(InstructionsPanel instructionsPanel)
	{
		this.instructionsPanel = instructionsPanel;
	}

	public String findInstructionComponentBeanClass(int componentId)
	{
		return "not implemented";
	}

	/**
	 * Linear search of the definitions loaded by init. A missing uid is logged, reported to the
	 * user and returns null; the list must be loaded first, since it starts null.
	 */
	public InstructionDefBean getInstructiontDefBean(long instructionUID)
	{
		InstructionDefBean instructionDefinition = null;
		for (InstructionDefBean defBean : instructionDefBeans)
		{
			if (instructionUID == defBean.getUid())
			{
				instructionDefinition = defBean;
				logger.debug("New instruction selected. UID: " + instructionUID);
				break;
			}
		}

		if (instructionDefinition == null)
		{
			logger.warn("Instruction with UID: " + instructionUID + " is not found. Can't create instruciton panel");
			CRMControl.getCRMFrame().handleError(
					"An unexpected error occurred while creating Instruction component. Definition not found.");
		}
		return instructionDefinition;
	}

	/**
	 * Request for the server's instruction list with group access, the user's company uid and the
	 * status values. Only on the completed tab are the filter panel's from and to dates added and
	 * matched against completion date, so a one-month range returns only instructions completed in
	 * that month.
	 */
	private InstructionRequestBean buildInstructionRequest(AdvisorLiterals.InstructionStatusType[] instructionStatusTypes,
			AdvisorLiterals.GroupAccessType groupAccessType)
	{
		InstructionRequestBean request = new InstructionRequestBean();
		request.setGroupAccess(groupAccessType.value());
		request.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
		int[] statuses = new int[instructionStatusTypes.length];
		for (int i = 0; i < instructionStatusTypes.length; i++)
		{
			statuses[i] = instructionStatusTypes[i].value();
		}
		request.setInstructionStatuses(statuses);
		if (InstructionsPanel.COMPLETED_TAB.equals(selectedTab))
		{
			request.setStartDate(DateUtils.formatDate(this.instructionsPanel.getInstructionCompletedFilterPanel().getFromDate()));
			request.setEndDate(DateUtils.formatDate(this.instructionsPanel.getInstructionCompletedFilterPanel().getToDate()));
			request.setUseCompletedDate(true);
		}
		return request;
	}

	/**
	 * Manual tasks start Open, then take the bean's status and notes when a task exists, and a
	 * Completed task is made read-only before init and the sequence number are applied.
	 */
	private MilestoneTaskPresenter addManualTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, MilestoneBean milestoneBean,
			String taskSummaryPrefix, int taskCounter)
	{
		ManualTaskModel manualTaskModel = new ManualTaskModelImpl();
		ManualTaskView manualTaskView = new ManualTaskViewImpl();
		manualTaskModel.setSummary(taskSummaryPrefix + taskDef.getManualProcessName());
		manualTaskModel.setTaskNote(taskDef.getUsageNotes());
		manualTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		manualTaskModel.setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(taskDef.getManualProcessType()));
		//crate manualTaskPresenter
		ManualTaskPresenter manualTaskPresenter = new ManualTaskPresenterImpl(taskDef);
		manualTaskPresenter.setMilestoneTaskBean(taskBean);
		manualTaskPresenter.setMilestoneBean(milestoneBean);
		// The presenter lists itself as its own component, so the loops over task components in
		// validation, submit and refresh reach it.
		manualTaskPresenter.getTaskComponents().add(manualTaskPresenter);
		manualTaskPresenter.setModel(manualTaskModel);
		manualTaskPresenter.setView(manualTaskView);
		if (taskBean != null)
		{
			AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			manualTaskModel.setStatus(status.description());
			manualTaskModel.setTaskText(taskBean.getManualTaskNotes());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed))
			{
				manualTaskPresenter.setViewEditable(false);
			}
		}
		manualTaskPresenter.init(this, 0, 0, null);
		manualTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(manualTaskView.getPanel());

		return manualTaskPresenter;

	}

	/**
	 * Same pattern as the manual task, except that the view is initialised before the presenter
	 * and no milestone bean is set here.
	 */
	private MilestoneTaskPresenter addPaymentCompletionTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean,
			String taskSummaryPrefix, int taskCounter)
	{
		PaymentCompletionTaskModel paymentCompletionTaskModel = new PaymentCompletionTaskModelImpl();
		PaymentCompletionTaskView paymentCompletionTaskView = new PaymentCompletionTaskViewImpl();
		paymentCompletionTaskModel.setSummary(taskSummaryPrefix);
		paymentCompletionTaskModel.setTaskNote(taskDef.getUsageNotes());
		paymentCompletionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		paymentCompletionTaskModel.setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(taskDef.getManualProcessType()));
		//crate paymentCompletionTaskPresenter
		PaymentCompletionTaskPresenter paymentCompletionTaskPresenter = new PaymentCompletionTaskPresenterImpl(taskDef);
		paymentCompletionTaskPresenter.setMilestoneTaskBean(taskBean);
		paymentCompletionTaskPresenter.getTaskComponents().add(paymentCompletionTaskPresenter);
		paymentCompletionTaskPresenter.setModel(paymentCompletionTaskModel);
		paymentCompletionTaskPresenter.setView(paymentCompletionTaskView);
		paymentCompletionTaskView.init();
		if (taskBean != null)
		{
			AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			paymentCompletionTaskModel.setStatus(status.description());
			paymentCompletionTaskModel.setTaskText(taskBean.getManualTaskNotes());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed))
			{
				paymentCompletionTaskPresenter.setViewEditable(false);
			}
		}
		paymentCompletionTaskPresenter.init(this, 0, 0, null);
		paymentCompletionTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(paymentCompletionTaskView.getPanel());
		return paymentCompletionTaskPresenter;
	}

	/**
	 * When a task exists, the final status text is the task status's toString rather than its
	 * description; without a task it is the Open description.
	 */
	private MilestoneTaskPresenter addPaymentTransferToQueueTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean,
			String taskSummaryPrefix, int taskCounter)
	{
		InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
		InstructionTaskView instructionTaskView = new InstructionTaskViewImpl();
		if (taskBean != null)
		{
			instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus()).toString());
			instructionTaskModel.setResult(taskBean.getManualTaskNotes(), taskBean.getManualResult());
		}
		instructionTaskModel.setSummary(taskSummaryPrefix);
		instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		if (taskBean != null)
		{
			instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus()).toString());
		}

		//create instructionTaskPresenter
		InstructionTaskPresenter instructionTaskPresenter = createInstructionTaskPresenter(instructionTaskModel, instructionTaskView,
				taskDef);
		updateTaskPanel(instructionTaskView);
		return instructionTaskPresenter;
	}

	/**
	 * Create payment transfer to-do component display
	 * @param taskDef - the MilestoneTaskDefBean
	 * @param taskBean - the MilestoneTaskBean
	 * @param taskSummaryPrefix - the text representing the task summary
	 * @param taskCounter - the task sequence number
	 */
	private MilestoneTaskPresenter addPaymentTransferToToDoTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter) {
		InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
		InstructionTaskView instructionTaskView = new InstructionTaskViewImpl();
		
		if (taskBean != null){
			instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.getByIntValue( taskBean.getStatus()).toString());
			instructionTaskModel.setResult(taskBean.getManualTaskNotes(), taskBean.getManualResult());
		}
		instructionTaskModel.setSummary(taskSummaryPrefix);
		instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		if (taskBean != null){			
			instructionTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus()).toString());
		}
		
		InstructionTaskPresenter instructionTaskPresenter = createInstructionTaskPresenter(instructionTaskModel, instructionTaskView, taskDef);
		updateTaskPanel(instructionTaskView);
		return instructionTaskPresenter;
	}
	/**
	 * Create Payment Authorise component display
	 * @param taskDef - the MilestoneTaskDefBean
	 * @param taskBean - the MilestoneTaskBean
	 * @param taskSummaryPrefix - the text representing the task summary
	 * @param taskCounter - the task sequence number
	 */
	private MilestoneTaskPresenter  addPaymentAuthoriseTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter){
		
		AuthoriseTaskModel authoriseTaskModel = new AuthoriseTaskModelImpl();
		AuthoriseTaskView authoriseTaskView = new AuthoriseTaskViewImpl();
		
		authoriseTaskModel.setSummary(taskSummaryPrefix);
		authoriseTaskModel.setTaskNote(taskDef.getUsageNotes());
		authoriseTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());

		// Like the manual task, the authorise presenter is its own component;
		// validateAuthoriseInstruction checks element 0 of the component list, which is this
		// presenter.
		AuthoriseTaskPresenter authoriseTaskPresenter = new AuthoriseTaskPresenterImpl(taskDef);
		authoriseTaskPresenter.setMilestoneTaskBean(taskBean);
		
		authoriseTaskPresenter.getTaskComponents().add(authoriseTaskPresenter);
		authoriseTaskPresenter.setModel(authoriseTaskModel); 
		authoriseTaskPresenter.setView(authoriseTaskView);
		
		if (taskBean != null){						
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			authoriseTaskModel.setStatus(status.description());
			authoriseTaskModel.setTaskText(taskBean.getManualTaskNotes());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){					
				authoriseTaskPresenter.setViewEditable(false);
			}
		}
		
		authoriseTaskPresenter.init(this, 0, 0, null);
		authoriseTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(authoriseTaskView.getPanel());
		return authoriseTaskPresenter;
	}

	/**
	 * Only the status and the Completed read-only rule come from the task bean; the notes are not
	 * copied for document receipt tasks.
	 */
	private MilestoneTaskPresenter addMultipleDocReceiptTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, MilestoneBean milestoneBean){
		
		MultiDocReceiptTaskModel docReceiptTaskModel = new MultiDocReceiptTaskModelImpl();
		MultiDocReceiptTaskView docReceiptTaskView = new MultiDocReceiptTaskViewImpl();
		
		docReceiptTaskModel.setSummary(taskSummaryPrefix);
		docReceiptTaskModel.setTaskNote(taskDef.getUsageNotes());
		docReceiptTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());

		MultiDocReceiptTaskPresenter docReceiptTaskPresenter = new MultiDocReceiptTaskPresenterImpl(taskDef);
		docReceiptTaskPresenter.setMilestoneTaskBean(taskBean);
		docReceiptTaskPresenter.setMilestoneBean(milestoneBean);
		docReceiptTaskPresenter.getTaskComponents().add(docReceiptTaskPresenter);
		docReceiptTaskPresenter.setModel(docReceiptTaskModel);
		docReceiptTaskPresenter.setView(docReceiptTaskView);
		
		if (taskBean != null){
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			docReceiptTaskModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				docReceiptTaskPresenter.setViewEditable(false);
			}
		}
		docReceiptTaskPresenter.init(this, 0, 0, null);
		docReceiptTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(docReceiptTaskView.getPanel());
		
		return docReceiptTaskPresenter;
	}
	
	/**
	 * Same build as the document receipt task, using the check-item model, view and presenter.
	 */
	private MilestoneTaskPresenter addVerifyDocReceiptTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, MilestoneBean milestoneBean){
		
		MultiDocCheckItemTaskModel docCheckItemTaskModel = new MultiDocCheckItemTaskModelImpl();
		MultiDocCheckItemTaskView docCheckItemTaskView = new MultiDocCheckItemTaskViewImpl();
		
		docCheckItemTaskModel.setSummary(taskSummaryPrefix);
		docCheckItemTaskModel.setTaskNote(taskDef.getUsageNotes());
		docCheckItemTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());

		MultiDocCheckItemTaskPresenter docCheckItemTaskPresenter = new MultiDocCheckItemTaskPresenterImpl(taskDef);
		docCheckItemTaskPresenter.setMilestoneTaskBean(taskBean);
		docCheckItemTaskPresenter.setMilestoneBean(milestoneBean);
		docCheckItemTaskPresenter.getTaskComponents().add(docCheckItemTaskPresenter);
		docCheckItemTaskPresenter.setModel(docCheckItemTaskModel);
		docCheckItemTaskPresenter.setView(docCheckItemTaskView);
		
		if (taskBean != null){
			
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			docCheckItemTaskModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				docCheckItemTaskPresenter.setViewEditable(false);
			}
		}
		
		docCheckItemTaskPresenter.init(this, 0, 0, null);
		docCheckItemTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(docCheckItemTaskView.getPanel());
		return docCheckItemTaskPresenter;
		
	}
	
	/**
	 * Create a Create To-Do task component
	 * @param taskDef - the MilestoneTaskDefBean
	 * @param taskBean - the MilestoneTaskBean
	 * @param taskSummaryPrefix - The text representing the task summary
	 * @param taskCounter - the task sequence number
	 * @return the task presenter
	 */
	private MilestoneTaskPresenter  addCreateToDoTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean,  String taskSummaryPrefix, int taskCounter){
		CreateToDoTaskModel createToDoTaskModel = new CreateToDoTaskModelImpl();
		CreateToDoTaskView createToDoTaskView = new CreateToDoTaskViewImpl();
		
		// The queue name is resolved from the definition before the model is built, and the
		// sent-at line is shown only for a Completed task, using the task's last update time.
		String toDoQueue = getMilestoneTaskManager().getMilestoneTaskDefQueueName(taskDef);	
		  
		createToDoTaskModel.setSummary(taskSummaryPrefix);
		createToDoTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		createToDoTaskModel.setToDoQueue(toDoQueue);
		createToDoTaskView.showToDoSentAt(false);	
				
		CreateToDoTaskPresenter createToDoTaskPresenter = new CreateToDoTaskPresenterImpl(taskDef);
		createToDoTaskPresenter.setMilestoneTaskBean(taskBean);
		
		createToDoTaskPresenter.getTaskComponents().add(createToDoTaskPresenter);
		createToDoTaskPresenter.setModel(createToDoTaskModel);
		createToDoTaskPresenter.setView(createToDoTaskView);
		
		if (taskBean != null){
			// The task bean receives the definition's to-do reason, so anything reading the bean
			// later sees the reason alongside the task.
			taskBean.setTodoReason(taskDef.getTodoReason());
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			createToDoTaskModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				createToDoTaskPresenter.setViewEditable(false);					
				createToDoTaskView.showToDoSentAt(true);
				createToDoTaskModel.setToDoSentAt(taskBean.getLastUpdateDateTime());
			}
		}
		createToDoTaskPresenter.init(this, 0, 0, null);
		createToDoTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(createToDoTaskView.getPanel());
		return createToDoTaskPresenter;
		
		
	}
	
	/**
	 * Checklist tasks take their result type from the definition's manual process type, and a
	 * Completed task is made read-only.
	 */
	private MilestoneTaskPresenter  addChecklistTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, MilestoneBean milestoneBean){
		ChecklistTaskModel checklistTaskModel = new ChecklistTaskModelImpl();
		ChecklistTaskView checklistTaskView = new ChecklistTaskViewImpl();
		 
		checklistTaskModel.setSummary(taskSummaryPrefix);
		checklistTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		checklistTaskModel.setTaskNote(taskDef.getUsageNotes());
		checklistTaskModel.setTaskResultType(AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(taskDef.getManualProcessType()));
		
		ChecklistTaskPresenter checklistTaskPresenter = new ChecklistTaskPresenterImpl(taskDef);
		checklistTaskPresenter.setMilestoneTaskBean(taskBean);
		checklistTaskPresenter.setMilestoneBean(milestoneBean);
		
		checklistTaskPresenter.getTaskComponents().add(checklistTaskPresenter);
		checklistTaskPresenter.setModel(checklistTaskModel);
		checklistTaskPresenter.setView(checklistTaskView);
		
		if (taskBean != null){
				taskBean.setTodoReason(taskDef.getTodoReason());
				AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
				checklistTaskModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				checklistTaskPresenter.setViewEditable(false);					
			}
		}
		checklistTaskPresenter.init(this, 0, 0, null);
		checklistTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(checklistTaskView.getPanel());
		return checklistTaskPresenter;
	}
	
	
	/**
	 * Create a TDOpenPayment component
	 * @param taskDef - the MilestoneTaskDefBean
	 * @param taskBean - the MilestoneTaskBean
	 * @param taskSummaryPrefix - The text representing the task summary
	 * @param taskCounter - the task sequence number
	 * @param milestoneBean - the MilestoneBean
	 */
	private MilestoneTaskPresenter  addTDOpenPaymentTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean,  String taskSummaryPrefix, int taskCounter, MilestoneBean milestoneBean){
		
		// The sequence number is set before init here, the reverse of the manual, authorise and
		// document tasks.
		TDOpenPaymentTaskModel tdOpenPaymentTaskModel = new TDOpenPaymentTaskModelImpl();
		TDOpenPaymentTaskView tdOpenPaymentTaskView = new TDOpenPaymentTaskViewImpl();
		tdOpenPaymentTaskModel.setSummary(taskSummaryPrefix);
		tdOpenPaymentTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		tdOpenPaymentTaskModel.setTaskNote(taskDef.getUsageNotes());
		
		TDOpenPaymentTaskPresenter tdOpenPaymentTaskPresenter = new TDOpenPaymentTaskPresenterImpl(taskDef);
		tdOpenPaymentTaskPresenter.setMilestoneTaskBean(taskBean);
		tdOpenPaymentTaskPresenter.setMilestoneBean(milestoneBean);
		tdOpenPaymentTaskPresenter.getTaskComponents().add(tdOpenPaymentTaskPresenter);
		tdOpenPaymentTaskPresenter.setModel(tdOpenPaymentTaskModel);
		tdOpenPaymentTaskPresenter.setView(tdOpenPaymentTaskView);
		
		if (taskBean != null){
			taskBean.setTodoReason(taskDef.getTodoReason());
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			tdOpenPaymentTaskModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				tdOpenPaymentTaskPresenter.setViewEditable(false);					
			}		
		}
		tdOpenPaymentTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		tdOpenPaymentTaskPresenter.init(this, 0, 0, null);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(tdOpenPaymentTaskView.getPanel());
		return tdOpenPaymentTaskPresenter;
	}
	
	/**
	 * Create a Create TD instruction component
	 * @param taskDef - the MilestoneTaskDefBean
	 * @param taskBean - the MilestoneTaskBean
	 * @param taskSummaryPrefix - The text representing the task summary
	 * @param taskCounter - the task sequence number
	 * @param milestoneBean - the MilestoneBean
	 */
	private MilestoneTaskPresenter  addCreateTDTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean,  String taskSummaryPrefix, int taskCounter, MilestoneBean milestoneBean){
	
		// Like the TD open payment task, the sequence number is set before init, and only the
		// Completed status locks the view.
		CreateTDTaskModel createTDTaskModelModel = new CreateTDTaskModelImpl();
		CreateTDTaskView createTDTaskView = new CreateTDTaskViewImpl();
		createTDTaskModelModel.setSummary(taskSummaryPrefix);
		createTDTaskModelModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		createTDTaskModelModel.setTaskNote(taskDef.getUsageNotes());
		
		CreateTDTaskPresenter createTDTaskPresenter = new CreateTDTaskPresenterImpl(taskDef);
		createTDTaskPresenter.setMilestoneTaskBean(taskBean);
		createTDTaskPresenter.setMilestoneBean(milestoneBean);
		
		createTDTaskPresenter.getTaskComponents().add(createTDTaskPresenter);
		createTDTaskPresenter.setModel(createTDTaskModelModel);
		createTDTaskPresenter.setView(createTDTaskView);
		
		if (taskBean != null){			
			taskBean.setTodoReason(taskDef.getTodoReason());
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			createTDTaskModelModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				createTDTaskPresenter.setViewEditable(false);																
			}		
		}
		createTDTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		createTDTaskPresenter.init(this, 0, 0, null);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(createTDTaskView.getPanel());
		return createTDTaskPresenter;
	}
	/**
	 * Returns the instruction details component
	 * @param className The class name
	 * @param m2componentId the m2ComponentId for the component
	 * @param instructionDefComponentId the instruction definition component id
	 * @param instructionDef the instruction definition
	 * @param instructionComponentBean the instruction component bean
	 * @param summary The text representing the task summary
	 * @param taskDef the MilestoneTaskDefBean
	 * @return the component
	 */
	private InstructionPresenter  getInstructionComponent( String className, long m2componentId, long instructionDefComponentId, InstructionDefBean instructionDef, InstructionComponentBean instructionComponentBean, String summary, MilestoneTaskDefBean taskDef){
		
	    // Creates a component presenter by reflection from its class name. The config parameters
	    // of all components of the definition are collected first and the whole list is given to
	    // this component. On failure the error is reported and the component is returned as far as
	    // it got, null when construction failed; the finally block still initialises and aligns
	    // any non-null component.
	    InstructionPresenter component = null;
	    List<InstructionComponentParam> componentParams = new ArrayList<InstructionComponentParam>();
		try {										
			
			/*
			 * Read the instruction xml to extract the config params.
			 * We cycle through all components of the instruction definition
			 * and collect the config params of each one.
			 */
			for (InstructionDefComponentBean defComponent : instructionDef.getComponents()){									
				InstructionDefComponentBeanXMLParser parser = new InstructionDefComponentBeanXMLParser(defComponent.getXmlData());
				List<InstructionComponentParam> tmpParams = parser.getComponentConfigParams();
				if(tmpParams != null){
					componentParams.addAll(tmpParams);
				}				
			}

			// The class needs an accessible no-argument constructor, as Class.newInstance
			// requires.
			Class<?> clazz = Class.forName(className); 
			component = (InstructionPresenter) clazz.newInstance();
			component.setMilestoneTaskDefBean(taskDef);

			/*
			 * Set the appropriate view and model onto the component.							
			 */					
			setViewModel(component, instructionComponentBean);

			// Payment summary components show the instruction's summary text.
			if (component instanceof PaymentSummaryPresenter) {
				((PaymentSummaryPresenter)component).getModel().setSummary(summary);								
			}
				

		} catch (ClassNotFoundException e) {			
			logger.error(e.getMessage(),  e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while creating Instructions component.");
			return component; 
		} catch (Exception e) {		
			logger.error(e.getMessage(),  e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while creating Instructions component.");
			return component;
		} finally {
			if (component != null){
				component.init(this, m2componentId, instructionDefComponentId, componentParams);
				alignView(component);	
			}
		}
		
		return component;
	}
	
	/**
	 * The view is set before the model, and the model is parsed from saved XML when available.
	 */
	private void setViewModel(InstructionPresenter component, InstructionComponentBean instructionComponentBean){
		component.setView(component.createNewView());		
		component.setModel(getComponentModel(component, instructionComponentBean));		
	}

	/**
	 * Parsed model for a saved component, with a fresh model when there is no parser, no XML, or
	 * parsing fails after reporting.
	 */
	private InstructionModel getComponentModel(InstructionPresenter component, InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				InstructionModel model = getComponentXmlParser(component, instructionComponentBean.getXmlData());
				if (model == null) {
					model = component.createNewModel();
				}
				return model;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while creating instruction component model.");
			}
		}
		return component.createNewModel();
	}

	/**
	 * The parser named by the presenter must be an XmlSaxHandler with a constructor taking the XML
	 * string. Null tells the caller to create a new model. The class is loaded before the XML
	 * check, so an unknown parser name is reported even for a component with no saved data.
	 */
	private InstructionModel getComponentXmlParser(InstructionPresenter component, String xmlData) {
		if (component.getXMLParserClassName() != null && !component.getXMLParserClassName().isEmpty()) {
			try {
				// instantiate the component xml parser class
				Class<?> clazz = Class.forName(component.getXMLParserClassName());
				if (xmlData == null || xmlData.isEmpty()) {
					//create new model
					return null;
				} else {
					//create model using xml data
					XmlSaxHandler xmpParser = (XmlSaxHandler) clazz.getDeclaredConstructor(String.class).newInstance(xmlData);
					return xmpParser.getModel();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing Client Search model XML data.");
			}
		}
		return null;
	}

	/**
	 * Caps the panel at its preferred size and left-aligns it so components stack at their natural
	 * width.
	 */
	private void alignView(InstructionPresenter presenter) {
		if (presenter != null && presenter.getPanel() != null) {
			presenter.getPanel().setMaximumSize(presenter.getPanel().getPreferredSize());
			presenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
		}
	}

	/**
	 * Validates only the first component of the task at the one-based sequence number, with
	 * planned mode off. Any message produced is shown in the finally block, even when the result
	 * is true.
	 */
	public boolean validateAuthoriseInstruction(int milestoneTaskSequenceNumber) {
		boolean isValid = true;

		MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);// match task sequence to list index
		StringBuilder errorMessage = new StringBuilder();

		List<InstructionPresenter> taskComponents = currentMilestoneTaskPresenter.getTaskComponents(); // validate
		try {

			return taskComponents.get(0).isValid(errorMessage, false);
		} finally {
			if (!errorMessage.toString().isEmpty()) {
				CRMControl.getCRMFrame().handleError(errorMessage.toString());
			}
		}
	}

	/**
	 * Copies every component's view into its model, detects planned mode and the TD and PayTo
	 * components, then validates components in order and stops at the first failure. On success it
	 * sets the PayTo recipient name, submits, clears the generated reference and stops an open
	 * To-Do maintenance dialog. The submit runs in the background, so true means it was started;
	 * exceptions give false after reporting.
	 */
	public boolean validateSubmitInstruction(int milestoneTaskSequenceNumber) {
		try {
			boolean isValid = true;

			MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1); // match task sequence to list index
			StringBuilder errorMessage = new StringBuilder();

			List<InstructionPresenter> taskComponents = currentMilestoneTaskPresenter.getTaskComponents();
			boolean plannedInstruction = false;
			// TD detail validation
			PayToPresenter payToPresenter = null;
			TDDetailsComponentPresenter tdDetailsPresenter = null;

			for (InstructionPresenter presenter : taskComponents) {
				// All views are flushed before any validation so each check sees every component's
				// current fields.
				presenter.getView().updateModelFromView();

				// Track if planned instruction for the validation
				if (presenter instanceof ScheduledComponentPresenter) {
					ScheduledComponentModel model = ((ScheduledComponentPresenter) presenter).getModel();
					logger.info("freq = " + model.getFrequency());
					logger.info("start = " + model.getFrequencyStartDate());
					logger.info("last = " + model.getFrequencyLastDate());
					logger.info("number = " + model.getNumberOfRecurrences());
					logger.info("sched date = " + model.getScheduledDate());
					// With several scheduled components, the last one decides planned mode.
					plannedInstruction = model.isPlannedInstruction();
				}

				// TD detail validation
				if (presenter instanceof TDDetailsComponentPresenter) {
					tdDetailsPresenter = (TDDetailsComponentPresenter) presenter;
				}

				if (presenter instanceof PayToPresenter) {
					payToPresenter = (PayToPresenter) presenter;
				}
			}

			// validate
			for (InstructionPresenter presenter : taskComponents) {
				if (!presenter.isValid(errorMessage, plannedInstruction)) {
					if (!errorMessage.toString().isEmpty()) {
						CRMControl.getCRMFrame().handleError(errorMessage.toString());
					}
					isValid = false;
					break;
				}
			}

			if (isValid) {
				// TD detail validation
				if (payToPresenter != null && tdDetailsPresenter != null) {
					PayToModel payToModel = payToPresenter.getModel();
					TDDetailsComponentModel tdDetailsModel = tdDetailsPresenter.getModel();
					// Recipient name is the issuer name, a space and the generated reference;
					// issuer "Bank A" with reference "TD123" gives "Bank A TD123", and a null
					// reference is written as "null".
					payToModel.getBankACModel().setRecipientName(tdDetailsModel.getIssuerName() + " " + generatedOurRef);
					payToPresenter.getView().updateViewFromModel();
				}
				// submit
				submitInstruction(milestoneTaskSequenceNumber, plannedInstruction);
				//for the next transaction
				if (tdDetailsPresenter != null) {
					generatedOurRef = null;
				}
				// Stop the To-Do maint if currently on it.
				if ((AlertsController.instance().getTodoMaintDialog() != null) && (AlertsController.instance().getTodoMaintDialog().getContentPanel() instanceof ToDoMessagePanel)) {
					AlertsController.instance().stopToDoMaint();
				}
			}
			return isValid;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An error occurred during the submit process.\n\n" + e.getMessage());
			return false;
		}
	}

	/**
	 * Runs the submit of every summary-type component in a background M2Task while the progress
	 * image is shown. Afterwards pending audit logs are stamped with the task's milestone uid and
	 * saved in one call. The progress log is reloaded unless a SummaryPresenter or
	 * ClientPortfolioFormPresenter submitted and no audit logs were saved.
	 */
	public void submitInstruction(final int milestoneTaskSequenceNumber, final boolean plannedInstruction) {
		final int taskSequence = milestoneTaskSequenceNumber - 1; // match task sequence to list index
		showProgressImage();
		M2Task task = new M2Task(new Runnable() {

			@Override
			public void run() {
				try {
					//add a flag to check if instruction audit log is saved. if it is saved in audit log, then we don't have to re-do the log refresh
					boolean doLogRefresh = true;

					// Looked up when the task runs, not when it is scheduled, so it uses the
					// presenter map as it is at that moment.
					MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(taskSequence);

					for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
						if (presenter instanceof PaymentSummaryPresenter) {
							((PaymentSummaryPresenter) presenter).submitInstruction(plannedInstruction);
						} else if (presenter instanceof SummaryPresenter) {
							doLogRefresh = false;
							((SummaryPresenter) presenter).submitInstruction(plannedInstruction);
						} else if (presenter instanceof ClientPortfolioFormPresenter) {
							doLogRefresh = false;
							((ClientPortfolioFormPresenter) presenter).submitInstruction(plannedInstruction);
						}
					}
					// Only instruction task presenters carry audit logs; when the milestone is
					// missing, pending entries stay queued for a later submit.
					if ((!auditLogToSave.isEmpty()) && (currentMilestoneTaskPresenter instanceof InstructionTaskPresenterImpl)) {
						InstructionTaskPresenterImpl currentInstructionTaskPresenter = (InstructionTaskPresenterImpl) currentMilestoneTaskPresenter;
						if (currentInstructionTaskPresenter.getMilestoneBean() != null) {
							// audit log should be within the started milestone
							for (AuditLogBean logBean : auditLogToSave)
								logBean.setAuditedItemId(currentInstructionTaskPresenter.getMilestoneBean().getUid());
							WebServiceClientFactory.getAdvisorClient().createAuditLogs(auditLogToSave.toArray(new AuditLogBean[0]));
							// initialise again so won't be confused with existing audit log
							auditLogToSave.clear();
							doLogRefresh = true;
						} else {
							//there should be a milestone for audit log to be added
							logger.warn("audit log is not empty, but can't find milestone for it");
						}
					}

					//refresh log
					if (doLogRefresh) {
						refreshProgressLog();
					}
				} finally {
					hideProgressImage();
				}
			}
		}, null, "Submit Instruction");
		task.execute();
	}

	/**
	 * Reloads progress for the displayed instruction's milestone id; for a planned instruction,
	 * loadProgressItemsForMilestone turns an id of 0 into the instruction uid.
	 */
	public void refreshProgressLog() {
		if (currentDisplayedInstruction != null) {
			loadProgressItemsForMilestone(currentDisplayedInstruction.getMilestoneId());
		}
	}

	/**
	 * Saves the form of the task at the one-based sequence number as an instruction. The existing
	 * instruction is reused when the task has a milestone whose Instruction task points to one, or
	 * when a planned instruction is being edited; otherwise a new in-progress bean is started.
	 * Planned instructions are saved with schedule fields, the recurring tab is shown and null is
	 * returned. Others get a new client milestone if new, are saved and linked to their completed
	 * Instruction task, and the milestone is returned.
	 */
	public MilestoneBean generateInstructionAndNewMilestone(InstructionPresenter calledFromPresenter, int milestoneTaskSequenceNumber, boolean isPlannedInstruction) {
		try {
			// The cast requires the task at this position, when present, to be an instruction task
			// presenter.
			InstructionTaskPresenter taskPresenter = (InstructionTaskPresenter) milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
			MilestoneBean milestoneBean = null;
			if (taskPresenter != null) {
				milestoneBean = taskPresenter.getMilestoneBean();
			}
			InstructionBean newInstructionBean = null;

			boolean isExisting = false;

			if (milestoneBean != null) {
				List<MilestoneTaskBean> tasks = getMilestoneTaskManager().getMilestoneTasksByMilestone(milestoneBean);
				for (MilestoneTaskBean task : tasks) {
					if (task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Instruction.value()) {
						newInstructionBean = WebServiceClientFactory.getAdvisorClient().getInstructionByUid(task.getInstructionId());
						isExisting = (newInstructionBean != null);
						break;
					}
				}
			} else {
				if (isPlannedInstruction) {
					if (currentDisplayedInstruction != null && currentDisplayedInstruction.isPlannedInstruction()) {
						newInstructionBean = currentDisplayedInstruction;
						isExisting = true;
					}
				}
			}

			if (newInstructionBean == null) {
				newInstructionBean = new InstructionBean();
				newInstructionBean.setStatus((short) AdvisorLiterals.InstructionStatusType.InProgress.value());
				newInstructionBean.setInstructionDefinitionId(getInstructionDefinitionId());
				newInstructionBean.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
			}
			String summaryText = "";
			PaymentSummaryPresenter summaryComponent = null;

			// Range checks come after the lookup above; sequence 0 maps to key -1, which yields no
			// presenter, and then this throws.
			if (milestoneTaskSequenceNumber <= 0) {
				throw new IllegalArgumentException("Milestone task sequence number should be one or more");
			} else if (milestoneTaskSequenceNumber > milestoneTaskPresenters.size()) {
				throw new IllegalArgumentException("Milestone task is not defined for sequence number: " + milestoneTaskSequenceNumber + " Total tasks: " + milestoneTaskPresenters.size());
			}
			MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);// match task sequence to list index
			List<InstructionComponentBean> instructionComponentBeans = new ArrayList<>();
			ClientProxy clientProxy = null;
			for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
				// Manual tasks carry no XML. For an existing instruction the saved component bean
				// is updated in place, and collection stops at the first component the instruction
				// lacks, so later components are not sent.
				if (!(presenter instanceof ManualTaskPresenter)) {
					InstructionComponentBean instructionComponentBean = new InstructionComponentBean();
					if (isExisting) {
						instructionComponentBean = newInstructionBean.getComponent(presenter.getInstructionDefComponentId());
						if (null == instructionComponentBean) {
							// For an existing instruction, stop at a component it does not hold
							break;
						}
					}
					instructionComponentBean.setInstructionDefComponentId(presenter.getInstructionDefComponentId());
					instructionComponentBean.setXmlParserClassName(presenter.getXMLParserClassName());
					instructionComponentBean.setXmlData(presenter.getXML());
					instructionComponentBeans.add(instructionComponentBean);
				}
				// The summary text depends on component order, because a PayTo component with a
				// recipient replaces the whole text, while an amount component appends amount and
				// currency to whatever is there.
				if (presenter instanceof PaymentAmountPresenter) {
					PaymentAmountPresenter paymentAmountPresenter = (PaymentAmountPresenter) presenter;
					String amountText = paymentAmountPresenter.getModel().getPaymentAmount();
					summaryText += getFormattedPaymentAmount(amountText);
					summaryText += " " + ((PaymentAmountPresenter) presenter).getModel().getPaymentCurrency();
				}
				if (presenter instanceof PayToPresenter) {
					String recipient = ((PayToPresenter) presenter).getSelectedRecipientName();
					if (recipient != null && !recipient.isEmpty()) {
						summaryText = "Pay to " + ((PayToPresenter) presenter).getSelectedRecipientName();
					}
				}
				if (presenter instanceof PaymentSummaryPresenter) {
					summaryComponent = (PaymentSummaryPresenter) presenter;
					if (summaryComponent.isExecutiveSelected()) {
						newInstructionBean.setAuthorisedByExecId(summaryComponent.getModel().getExecUser());
						newInstructionBean.setAuthorisedByExecName(summaryComponent.getModel().getExecName());
					}
				}
				if (presenter instanceof ClientSearchPresenter) {
					clientProxy = ((ClientSearchPresenter) presenter).getSelectedClientProxy();
				}

				if (presenter instanceof ClientPortfolioFormPresenter) {
					clientProxy = ((ClientPortfolioFormPresenter) presenter).getSelectedClientProxy();
				}
			}
			// The client's CRM uid must parse as a long to become the owner id.
			if (clientProxy != null) {
				newInstructionBean.setOwnerCrmId(Long.parseLong(clientProxy.getCRMUID()));
			}
			if (summaryComponent != null) {
				summaryComponent.setSummaryText(summaryText);
			}
			newInstructionBean.setSummary(summaryText);
			newInstructionBean.setComponents(instructionComponentBeans.toArray(new InstructionComponentBean[instructionComponentBeans.size()]));
			// submit instruction components
			AdvisorServiceRPCClient wsClient = WebServiceClientFactory.getAdvisorClient();

			if (isPlannedInstruction) {
				// Only a never-saved planned instruction, uid 0, gets the recurring status,
				// planned milestone definition and transfer permission; later edits keep what the
				// server stored.
				if (newInstructionBean.getUid() == 0) {
					newInstructionBean.setPlannedInstruction(true);
					newInstructionBean.setStatus((short) AdvisorLiterals.InstructionStatusType.Recurring.value());
					newInstructionBean.setPlannedMilestoneDefinitionId(getCurrentMilestoneDef().getUid());

					InstructionPermissionM2Bean permission = null;

					WebServiceClientFactory.getM2CentralClient().getInstructionPermissions(newInstructionBean.getInstructionDefinitionId());

					MilestoneTaskManager ms = getMilestoneTaskManager();

					List<MilestoneTaskDefBean> taskDefs = ms.getMilestoneTaskDefinitions(currentMilestoneDef.getUid());

					long transferCompanyId = 0;

					// The first TransferInstruction definition names the partner company whose
					// permission is attached; with none, no permission is set.
					for (MilestoneTaskDefBean taskDef : taskDefs) {
						if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value()) {
							transferCompanyId = taskDef.getTransferCompanyM2Id();
							break;
						}
					}

					if (transferCompanyId > 0) {
						permission = ms.getInstructionPermission(newInstructionBean.getInstructionDefinitionId(), transferCompanyId);
						newInstructionBean.setInstructionPermissionBean(permission);
					}
				}

				ScheduledComponentModel model;

				for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
					if (presenter instanceof ScheduledComponentPresenter) {
						model = ((ScheduledComponentPresenter) presenter).getModel();
						logger.info("freq = " + model.getFrequency());
						logger.info("start = " + model.getFrequencyStartDate());
						logger.info("last = " + model.getFrequencyLastDate());
						logger.info("number = " + model.getNumberOfRecurrences());
						logger.info("sched date = " + model.getScheduledDate());
						// A scheduled date means frequency 0, start on that date, no end and
						// exactly one instruction; otherwise frequency, start, end and recurrence
						// count come from the model. For example frequency "2" with no date, no
						// end and no count clears a previous positive count to 0.
						if (model.getScheduledDate() != null && model.getScheduledDate().length() > 0) {
							newInstructionBean.setPlannedFrequency(0);
						} else {
							newInstructionBean.setPlannedFrequency(Integer.parseInt(model.getFrequency()));
						}
						if (model.getScheduledDate() != null && model.getScheduledDate().trim().length() > 0) {
							newInstructionBean.setPlannedStartDate(model.getScheduledDate());
							newInstructionBean.setPlannedEndDate("");
							newInstructionBean.setNumberOfPlannedInstructions(1);
						} else {
							newInstructionBean.setPlannedStartDate(model.getFrequencyStartDate());
							newInstructionBean.setPlannedEndDate(model.getFrequencyLastDate());
							if (model.getNumberOfRecurrences().trim().length() > 0) {
								newInstructionBean.setNumberOfPlannedInstructions(Integer.parseInt(model.getNumberOfRecurrences()));
							} else if ((model.getFrequency() != null && Integer.parseInt(model.getFrequency()) > 0 && (model.getScheduledDate() == null || model.getScheduledDate().isEmpty())
									&& (model.getFrequencyLastDate() == null || model.getFrequencyLastDate().trim().isEmpty())) && newInstructionBean.getNumberOfPlannedInstructions() > 0) {
								// recurring with no end: clear the number of planned instructions
								newInstructionBean.setNumberOfPlannedInstructions(0);
							}
						}
					}
				}

				InstructionBean savedInstructionBean = wsClient.saveInstruction(newInstructionBean);
				currentDisplayedInstruction = savedInstructionBean;

				setCurrentDisplayedInstructionUid(savedInstructionBean.getUid());

				instructionsPanel.getInstructionsTabSheetPanel().setSelectedTab(InstructionsPanel.RECURRING_TAB, currentDisplayedInstructionUid);
			} else {
				MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
				if (!isExisting) {
					// A new instruction gets a fresh client milestone before saving, so the saved
					// bean already points at it.
					milestoneBean = milestoneMgr.createNewClientMilestone(clientProxy, getCurrentMilestoneDef());
				}

				newInstructionBean.setMilestoneId(milestoneBean.getUid());
				InstructionBean savedInstructionBean = wsClient.saveInstruction(newInstructionBean);

				currentDisplayedInstruction = savedInstructionBean;
				setCurrentDisplayedInstructionUid(savedInstructionBean.getUid());

				for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
					if (presenter instanceof ManualTaskPresenter) {
						((ManualTaskPresenter) presenter).setMilestoneBean(milestoneBean);
					}
				}

				// Only the first Instruction task is linked to the saved instruction and
				// completed, which also refreshes task statuses and notifies listeners.
				List<MilestoneTaskBean> milestoneTasks = milestoneMgr.getMilestoneTasksByMilestone(milestoneBean);
				for (MilestoneTaskBean taskBean : milestoneTasks) {
					if (taskBean.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Instruction.value()) {
						taskBean.setInstructionId(savedInstructionBean.getUid());
						milestoneMgr.saveMilestoneTask(taskBean);

						updateCompleteMilestoneTask(taskBean, milestoneBean);
						break;
					}
				}
				// refresh the left side instructions panel to display the updated instruction
				if (instructionsPanel != null) {
					loadInstructionsTable();
					// select the displayed instruction
					for (int i = 0; i < instructionsPanel.getTableModelOpenInstr().getRowCount(); i++) {
						// Selects the saved row in the open table and swaps in the saved bean so
						// the row reflects the latest data.
						if (instructionsPanel.getTableModelOpenInstr().getInstance(i).getInstructionBean().getUid() == savedInstructionBean.getUid()) {
							instructionsPanel.getTableModelOpenInstr().getInstance(i).setInstructionBean(savedInstructionBean);
							instructionsPanel.getTaOpenInstructions().selectRow(i);
							currentDisplayedInstruction = savedInstructionBean;
							break;
						}
					}
				}
				return milestoneBean;
			}
			// Reached only by the planned branch, which returns no milestone.
			return null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving the instruction.\n\n" + e.getMessage());
			return null;
		}
	}

    /**
     * Only for a displayed planned instruction: a background task marks it RecurringStopped, saves
     * it, then reloads the table and the details panel; the progress image is removed on every
     * path.
     */
    public void stopRecurringInstruction(int milestoneTaskSequenceNumber) {
        if (currentDisplayedInstruction != null && currentDisplayedInstruction.isPlannedInstruction()) {
            showProgressImage();
            M2Task task = new M2Task(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The status is changed on the shared bean before saving, so a failed save
                        // still leaves it marked stopped in memory.
                        currentDisplayedInstruction.setStatus((short) InstructionStatusType.RecurringStopped.value());
                        AdvisorServiceRPCClient wsClient = WebServiceClientFactory.getAdvisorClient();
                        InstructionBean savedInstructionBean = wsClient.saveInstruction(currentDisplayedInstruction);
                        logger.debug("Stopped recurring instruction with Uid=" + savedInstructionBean.getUid());
                        currentDisplayedInstruction = savedInstructionBean;
                        setCurrentDisplayedInstructionUid(savedInstructionBean.getUid());
                        loadInstructionsTable();
                        reloadLastInstruction(true);
                    } catch (Exception e) {
                        logger.error("Error while stopping recurring instruction with Uid=" + currentDisplayedInstruction.getUid(), e);
                        CRMControl.getCRMFrame().handleError("An unexpected error occurred while stopping recurring instruction." );
                    } finally {
                        hideProgressImage();
                    }
                }
            }, null, "Stop Recurring Instruction");
            task.execute();
        }
    }

    /**
     * Fetches the milestone through the manager, then refetches it when its audit log moved since
     * it was last displayed.
     */
    public MilestoneBean getMilestoneByInstruction(InstructionBean instruction) {
        MilestoneBean milestone = getMilestoneTaskManager().getMilestoneByUid(instruction.getMilestoneId());
        milestone = reloadMilestoneIfChanged(milestone, instruction);
        return milestone;
    }

//PROGRESS LOGS:
    private ProgressLogTableModelBean generateProgressItem(AuditLogBean auditLogBean) {
        ProgressLogTableModelBean logItem = new ProgressLogTableModelBean();
        Date logItemDate = DateUtils.parseDateTimeString(auditLogBean.getCreatedDatetime());
        logItem.setDate(M2Formatter.formatDateTime(logItemDate));
        logItem.setLogItem(auditLogBean.getDescription());

        if (auditLogBean.getCreatedByUserName() != null) {
            logItem.setClientSearchName(auditLogBean.getCreatedByUserName());
        } else {
            logItem.setClientSearchName("");
        }

        String src = auditLogBean.getSource();
        String localCompany = CRMControl.getDataSource().getUser().getCompany().getName();
        if (src != null && !src.isEmpty() && StringUtils.isNumber(src)) {
            try {
                logItem.setSource(WebServiceClientFactory.getM2WebClient().getCompanyByM2Id(Long.parseLong(auditLogBean.getSource())).getName());
            } catch (NullPointerException e) {
                logItem.setSource(localCompany);
            }
        } else
            logItem.setSource(localCompany);
        logItem.setUid(auditLogBean.getUid());
        return logItem;
    }

    /**
     * Replaces the progress table with audit entries of a milestone, or of the planned instruction
     * when the displayed instruction is planned, where an id of 0 becomes its uid. The uid of the
     * last entry returned is remembered for the displayed instruction. The redraw is queued on the
     * Swing event thread, so this may run on worker threads.
     */
    public void loadProgressItemsForMilestone(long auditedItemId) {
        if (instructionsPanel == null) {
            logger.info("Instructions panel is not visible, progress can't be shown there");
            return;
        }
        AdvisorLiterals.M2Table table = AdvisorLiterals.M2Table.Milestone;
        if (currentDisplayedInstruction != null
                && currentDisplayedInstruction.isPlannedInstruction())
        {
            table = AdvisorLiterals.M2Table.PlannedInstruction;
            if (auditedItemId == 0)
                auditedItemId = currentDisplayedInstruction.getUid();
        }
        List<AuditLogBean> auditLogBeans = WebServiceClientFactory.getAdvisorClient().getAuditLogsByObject(
                table, auditedItemId);
        instructionsPanel.getProgressPanel().getProgressLogTableModel().clear();
        List<ProgressLogTableModelBean> tableBeans = new ArrayList<ProgressLogTableModelBean>();
        for (AuditLogBean logBean : auditLogBeans) {
            tableBeans.add(generateProgressItem(logBean));
        }
        instructionsPanel.getProgressPanel().getProgressLogTableModel().setData(tableBeans);
        // Only a non-empty result updates the remembered id, and it then needs a displayed
        // instruction to key it under.
        if (auditLogBeans.size() > 0) {
            long latestAuditLogId = auditLogBeans.get(auditLogBeans.size() - 1).getUid();
            instructionToProgressLog.put(currentDisplayedInstruction.getUid(), latestAuditLogId);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshProgressTablePanel();
            }
        });
    }

    /**
     * Reloads only when the server's latest audit id differs from the last table row's uid, or the
     * table is empty; for example a table ending at 41 and a server reply of 43 triggers a reload.
     * A non-positive reply is only logged.
     */
    private void checkForUpdatedProgressLogRecord(long milestoneID) {
        long currentId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.Milestone, milestoneID);
        if (currentId > 0) {
            int rowCount = instructionsPanel.getProgressPanel().getProgressLogTableModel().getRowCount();
            if (rowCount > 0) {
                ProgressLogTableModelBean lastTableBean = instructionsPanel.getProgressPanel().getProgressLogTableModel().getInstance(rowCount - 1);
                if (lastTableBean.getUid() != currentId) {
                    loadProgressItemsForMilestone(milestoneID);
                }
            } else {
                // The table is empty but the server has log entries
                loadProgressItemsForMilestone(milestoneID);
            }
        } else {
            logger.warn("Can not retreive latest progress log item id for Milestone:" + milestoneID);
        }
    }

    /**
     * Schedules one poll every two minutes, starting at once, that acts only while the
     * instructions screen shows an instruction. The check itself runs in a SwingWorker and reads
     * the displayed instruction's milestone at each run, not the one that started the timer.
     */
    private void startProgressLogTimer() {
        if (progressLogTimerHandle == null) {
            progressLogTimerHandle = CRMControl.getTimedJobScheduler().scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions
                            && currentDisplayedInstruction != null) {
                        SwingWorker worker = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                checkForUpdatedProgressLogRecord(currentDisplayedInstruction.getMilestoneId());
                                return null;
                            }
                        };
                        worker.execute();
                    }
                }
            }, 0, 2, TimeUnit.MINUTES);
        }
    }

    public void loadInstructionsTable() {
        loadInstructionsTable(true);
    }

    /**
     * Picks statuses and table for the visible tab, optionally refetches rows from the server and
     * rebuilds the instruction filter combo, then shows the filtered rows. Runs through startTask
     * while holding the shared instance's monitor, the one createMilestoneTasksPanel also uses.
     * Without forceReloadInstructions only the existing rows are filtered again.
     */
    public void loadInstructionsTable(boolean forceReloadInstructions) {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                synchronized(instance)
                {
                    InstructionStatusType[] statuses = null;
                    M2PlainTable table = null;
                    // Open shows in-progress and awaiting authorisation; completed shows completed
                    // and cancelled; recurring shows all four recurring states.
                    if (InstructionsPanel.OPEN_TAB.equals(selectedTab)) {
                        statuses = new InstructionStatusType[] {
                                InstructionStatusType.InProgress,
                                InstructionStatusType.RequiresAuthorisation
                        };
                        table = instructionsPanel.getTaOpenInstructions();
                    } else if (InstructionsPanel.COMPLETED_TAB.equals(selectedTab)) {
                        statuses = new InstructionStatusType[] {
                                InstructionStatusType.Completed,
                                InstructionStatusType.Cancelled
                        };
                        table = instructionsPanel.getTaCompletedInstructions();
                    } else if (InstructionsPanel.RECURRING_TAB.equals(selectedTab)) {
                        statuses = new InstructionStatusType[] {
                                InstructionStatusType.Recurring,
                                InstructionStatusType.RecurringStopped,
                                InstructionStatusType.RecurringRequiresAuthorisation,
                                InstructionStatusType.RecurringCancelled
                        };
                        table = instructionsPanel.getRecurringInstructionsTable();
                    }
                    if (table != null) {
                        if (forceReloadInstructions) {
                            createInstructionsTableBeans(statuses, getSelectedGroupAccessType());
                            initFilterComboBoxes();
                        }
                        List<InstructionTableModelBean> instructions = filterInstructions();
                        table.getTableModel().setData(instructions);
                        instructionsPanel.resetScrollbar();
                        instructionToProgressLog.clear();
                        if (table.getColumnHeaderViewport() != null)
                            instructionsPanel.getInstructionsScroller().setColumnHeaderView(table.getColumnHeaderViewport());
                    }
                }
            }
        }, "Reloading instructions to the currently visible tab");
    }

    /**
     * Builds one table row. Planned instructions use the planned start date and their own status,
     * others the milestone's creation time and status. Components with a known parser class fill
     * client fields, each overwriting earlier ones: client search, client portfolio form,
     * send-to-queue, whose queue name goes into the client column, and text box, whose text
     * replaces the summary.
     */
    private InstructionTableModelBean createTableModelInstructionBean(InstructionBean instruction, AdvisorServiceRPCClient rpcClient) {
        InstructionTableModelBean instructionTableBean = new InstructionTableModelBean();
        Date startDate;
        String recurring = "";
        MilestoneBean milestone;
        if (instruction.isPlannedInstruction()) {
            startDate = DateUtils.parseString(instruction.getPlannedStartDate());
            milestone = null;
            // The "R" marker needs a planned frequency above 1; a frequency of 0 or 1 leaves the
            // column blank.
            if (instruction.getPlannedFrequency() > 1)
                recurring = "R";
        } else {
            milestone = getMilestoneByInstruction(instruction);
            startDate = DateUtils.parseDateTimeString(milestone.getCreatedDateTime());
        }

        InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(instruction.getInstructionDefinitionId());

        instructionTableBean.setInstructionBean(instruction);
        instructionTableBean.setDate(startDate);
        instructionTableBean.setSummary(getEnrichedSummary(instruction));
        instructionTableBean.setInstruction(instructionDef.getSearchName());
        instructionTableBean.setRecurring(recurring);
        if (milestone != null) {
            instructionTableBean.setStatus(milestone.getStatus());
        } else {
            instructionTableBean.setStatus(instruction.getStatus().shortValue());
        }
        if (instruction.getComponents() != null) {
            for (InstructionComponentBean instrComponent : instruction.getComponents()) {
                if (isComponentOfGivenClass(instrComponent, ClientSearchXmlParser.class.getCanonicalName())) {
                    ClientSearchModel clientSearchModel = getClientSearchModel(instrComponent);
                    if (clientSearchModel != null) {
                        ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(clientSearchModel.getClientCRMUID(), true);
                        if (clientProxy != null) {
                            instructionTableBean.setCompanyId(clientProxy.getCompanyId());
                            instructionTableBean.setClientID(clientProxy.getClientID());
                            instructionTableBean.setClientSearchName(clientProxy.getSearchName());
                        } else {
                            instructionTableBean.setClientSearchName(clientSearchModel.getClientSearchName());
                            instructionTableBean.setClientID(clientSearchModel.getClientId());
                            instructionTableBean.setCompanyId(instruction.getCompanyId());
                        }
                    }
                } else if (isComponentOfGivenClass(instrComponent,
                        ClientPortfolioFormXmlParser.class.getCanonicalName())) {
                    try {
                        // Uses the first public constructor of the parser class, passing the saved
                        // XML string.
                        XmlSaxHandler saxHandler = (XmlSaxHandler) Class.forName(instrComponent.getXmlParserClassName()).
                                getConstructors()[0].newInstance(instrComponent.getXmlData());
                        ClientPortfolioFormModel model = (ClientPortfolioFormModel) saxHandler.getModel();
                        ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(model.getClientCRMUID());
                        if (clientProxy == null)
                            clientProxy = ClientProxyImpl.getByCRMUID(model.getClientCRMUID(), true);
                        if (clientProxy != null) {
                            instructionTableBean.setClientID(clientProxy.getClientID());
                            instructionTableBean.setCompanyId(clientProxy.getCompanyId());
                            instructionTableBean.setClientSearchName(clientProxy.getSearchName());
                        }
                    } catch (Exception e) {
                        logger.error("Error while initialising instruction client details", e);
                    }
                } else if (isComponentOfGivenClass(instrComponent, SendToQueueXmlParser.class.getCanonicalName())) {
                    SendToQueueModel sendToQueueModel = getSendToQueueModel(instrComponent);
                    if (sendToQueueModel != null) {
                        String toDoVal = sendToQueueModel.getToDoId();
                        long toDoId = 0;
                        // The saved to-do id is searched among the top-level queues and their
                        // direct children from getToDoQueues, which makes several web service
                        // calls for this row.
                        if (toDoVal != null && toDoVal.length() > 0) {
                            toDoId = Long.parseLong(toDoVal);
                            ToDoQueueBean toDoQueue = null;
                            List<ToDoQueueBean> queues = getToDoQueues(instructionDef.getUid());
                            for (ToDoQueueBean queue : queues) {
                                if (queue.getUid() == toDoId) {
                                    toDoQueue = queue;
                                    break;
                                } else {
                                    ToDoQueueBean[] children = queue.getChildren();
                                    for (ToDoQueueBean childQueue : children) {
                                        if (childQueue.getUid() == toDoId) {
                                            toDoQueue = childQueue;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (toDoQueue != null) {
                                instructionTableBean.setClientSearchName(toDoQueue.getName());
                            }
                        }
                    }
                } else if (isComponentOfGivenClass(instrComponent, TextBoxXmlParser.class.getCanonicalName())) {
                    TextBoxModel textBoxModel = getTextBoxModel(instrComponent);
                    if (textBoxModel != null) {
                        instructionTableBean.setSummary(textBoxModel.getText());
                    }
                }
            }
        } else {
            logger.error("No components found for instruction with Uid=" + instruction.getUid());
        }
        return instructionTableBean;
    }

    /**
     * Exact match of the stored parser class name with a canonical class name; a null stored name
     * never matches.
     */
    private boolean isComponentOfGivenClass(InstructionComponentBean beanToCheck, String classNameCompare) {
        try {
            if (beanToCheck.getXmlParserClassName() == null
                    || !beanToCheck.getXmlParserClassName().equals(classNameCompare)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError( "An unexpected error occurred while parsing Instruction component model XML data. XML:'"
                    + beanToCheck.getXmlData() + "'" );
            return false;
        }
    }

    /**
     * Replaces instructionsTableBeans with rows for the server's instructions matching the
     * statuses, group access and, on the completed tab, the dates. The manager preloads milestones
     * for the whole list before each row looks up its own milestone; a null reply leaves an empty
     * list.
     */
    private List<InstructionTableModelBean> createInstructionsTableBeans(InstructionStatusType[] statuses,
                                                                         GroupAccessType groupAccessType) {
        logger.debug("Creating instruction table beans for status=" + Arrays.toString(statuses));
        instructionsTableBeans = new ArrayList<InstructionTableModelBean>();
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        InstructionRequestBean request = buildInstructionRequest(statuses, groupAccessType);
        List<InstructionBean> loadedInstructionBeans = rpcClient.getInstructionBeans(request);
        getMilestoneTaskManager().loadClientMilestones(loadedInstructionBeans);
        if (loadedInstructionBeans != null) {
            logger.debug("Server replied " + loadedInstructionBeans.size()
                + " instruction beans with status=" + Arrays.toString(statuses));
            for (InstructionBean instruction : loadedInstructionBeans) {
                InstructionTableModelBean instructionTableBean = createTableModelInstructionBean(instruction, rpcClient);
                instructionsTableBeans.add(instructionTableBean);
            }
        }
        return instructionsTableBeans;
    }

    public MilestoneDefBean getMilestoneDefinitionByInstruction(InstructionBean instruction) {
        return getMilestoneDefinitionByInstruction(instruction, false);
    }

    /**
     * Planned instructions name their definition directly; others go through their milestone,
     * refetched when its audit log changed or when isReloadMilestone is true. Returns null after
     * logging when the milestone or the definition is missing.
     */
    public MilestoneDefBean getMilestoneDefinitionByInstruction(InstructionBean instruction, boolean isReloadMilestone) {
        MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
        MilestoneDefBean milestoneDef = null;
        if (instruction.isPlannedInstruction()) {
            milestoneDef = milestoneMgr.getMilestoneDefinitionByUid(instruction.getPlannedMilestoneDefinitionId());
        } else {
            MilestoneBean milestone = milestoneMgr.getMilestoneByUid(instruction.getMilestoneId());
            if (milestone != null) {

                milestone = reloadMilestoneIfChanged(milestone, instruction, isReloadMilestone);

                milestoneDef = milestoneMgr.getMilestoneDefinitionByUid(milestone.getMilestoneDefUid());
                if (milestoneDef == null) {
                    logger.error("No milestone definition found for milestoneDefUid = " + milestone.getMilestoneDefUid());
                }

            } else {
                logger.error("No milestone found for milestoneId = " + instruction.getMilestoneId());
            }

        }
        return milestoneDef;
    }


    private MilestoneBean reloadMilestoneIfChanged (MilestoneBean milestone, InstructionBean instruction) {
        return reloadMilestoneIfChanged(milestone, instruction, false);
    }
    /**
     * For an instruction whose progress has been loaded, compares the server's latest milestone
     * audit id with the remembered one and, when they differ, refetches the milestone, remembers
     * the new id and rebuilds its table row. Without a remembered id it reloads only when forced,
     * and then starts tracking; remembered 120 and server 125 means reload and remember 125.
     */
    private MilestoneBean reloadMilestoneIfChanged (MilestoneBean milestone, InstructionBean instruction, boolean forceReload) {
        MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();

        if (instructionToProgressLog.containsKey(instruction.getUid())) {
            long currentLogId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.Milestone, milestone.getUid());
            Long prevLogId = instructionToProgressLog.get(instruction.getUid());
            // currentLogId is a long and prevLogId a Long, so the comparison unboxes and compares
            // values.
            if (prevLogId != null && currentLogId != prevLogId) {
                milestone = milestoneMgr.getMilestoneByUid(instruction.getMilestoneId(), true);
                instructionToProgressLog.put(instruction.getUid(), currentLogId);
                reloadInstructionInTable(instruction);
            }
        } else if (forceReload) {
            milestone = milestoneMgr.getMilestoneByUid(instruction.getMilestoneId(), true);
            long currentLogId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.Milestone, milestone.getUid());
            instructionToProgressLog.put(instruction.getUid(), currentLogId);
            reloadInstructionInTable(instruction);
        }
        return milestone;
    }

    /**
     * Refetches the instruction, replaces its table row, makes it the displayed instruction and
     * reselects its row, so the displayed instruction changes even if another one was shown.
     */
    private void reloadInstructionInTable(InstructionBean instruction) {
        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
        instruction = advClient.getInstructionByUid(instruction.getUid(), true);
        InstructionTableModelBean newTableBean = createTableModelInstructionBean(instruction, advClient);
        instructionsPanel.replaceTableModelBean(newTableBean);
        setCurrentDisplayedInstruction(instruction);
        setCurrentDisplayedInstructionUid(instruction.getUid());
        selectLastInstruction();
    }

    /**
     * Same audit id check as for milestones, against the planned instruction table; returns the
     * refetched bean or the given one. The table row is left alone here; createMilestoneTasksPanel
     * replaces it when the status changed.
     */
    private InstructionBean reloadPlannedInstructionIfChanged (InstructionBean instruction) {
        if (instruction.isPlannedInstruction()) {
            if (instructionToProgressLog.containsKey(instruction.getUid())) {
                long currentLogId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.PlannedInstruction, instruction.getUid());
                Long prevLogId = instructionToProgressLog.get(instruction.getUid());
                if (prevLogId != null && currentLogId != prevLogId) {
                    AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
                    instruction = advClient.getPlannedInstructionByUid(instruction.getUid(), true);
                    instructionToProgressLog.put(instruction.getUid(), currentLogId);
                }
            }
        }
        return instruction;
    }

    public void setInstructionDefinitionId(long instructionDefinitionId) {
        this.instructionDefinitionId = instructionDefinitionId;
    }

    public long getInstructionDefinitionId() {
        return instructionDefinitionId;
    }

	/**
	 * Writes the notes and an OK or NOK result into the milestone's task for the given definition,
	 * then completes it; any error, including a definition without a task, is logged and reported.
	 */
	private void updateMilestoneManualTask(MilestoneBean milestone, MilestoneTaskDefBean taskDef,
			String taskText, boolean taskDone) {
		if (milestone != null) {
			try {
				List<MilestoneTaskBean> tasks = getMilestoneTaskManager().getMilestoneTasksByMilestone(milestone);
				MilestoneTaskBean task = findMilestoneTaskByTaskDef(tasks, taskDef);
				task.setManualTaskNotes(taskText);

				if (taskDone) {
					task.setManualResult("OK");
				} else {
					task.setManualResult("NOK");
				}
				updateCompleteMilestoneTask(task, milestone);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving Instructions task.");
			}
		}
	}

	/**
	 * Completes the task through the manager, then refreshes every presenter from the milestone
	 * and notifies listeners whether or not completion succeeded; returns the manager's result.
	 */
	private boolean updateCompleteMilestoneTask(MilestoneTaskBean task, MilestoneBean milestone) {
		MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
		boolean result = milestoneMgr.completeMilestoneTask(task, true, null, false, true);
		updateAllTaskStatuses(milestone);
		notifyInstructionEvent(new MilestoneTaskSubmittedEvent(), null);

		return result;
	}

	/**
	 * The manager is created on first use and then shared by every method of this controller.
	 */
	public MilestoneTaskManager getMilestoneTaskManager() {
		if (milestoneTaskManager == null) {
			milestoneTaskManager = new MilestoneTaskManager();
		}
		return milestoneTaskManager;
	}

	/**
	 * Colours the milestone header per status and shows its description; NotRequired uses the
	 * force-completed colour and statuses without a colour of their own, such as Open, use the
	 * default. Does nothing without a panel.
	 */
	public void updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType status) {
		if (getInstructionsPanel() != null && getInstructionsPanel().getInstructionDetailsPanel() != null) {
			InstructionDetailsPanel detailPanel = getInstructionsPanel().getInstructionDetailsPanel();
			if (AdvisorLiterals.MilestoneStatusType.Transferred.equals(status)) {
				detailPanel.getPaMilestoneHeader().setTransferredBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.Completed.equals(status)) {
				detailPanel.getPaMilestoneHeader().setCompletedBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.Returned.equals(status)) {
				detailPanel.getPaMilestoneHeader().setReturnedBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.Aborted.equals(status)) {
				detailPanel.getPaMilestoneHeader().setAbortedBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.Stopped.equals(status)) {
				detailPanel.getPaMilestoneHeader().setStoppedBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.Authorisation.equals(status)) {
				detailPanel.getPaMilestoneHeader().setAuthorisationBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.NotRequired.equals(status)) {
				detailPanel.getPaMilestoneHeader().setForceCompletedBackground();
			} else if (AdvisorLiterals.MilestoneStatusType.Cancelled.equals(status)) {
				detailPanel.getPaMilestoneHeader().setBackgroundColor(MilestoneHeaderPanel.cancelledBackground);
			} else {
				detailPanel.getPaMilestoneHeader().setDefaultBackground();
			}
			detailPanel.getPaMilestoneHeader().setStatus(status.description());
		}
	}

	/**
	 * First task whose definition id matches the definition's uid, or null.
	 */
	private MilestoneTaskBean findMilestoneTaskByTaskDef(List<MilestoneTaskBean> tasks, MilestoneTaskDefBean taskDef) {
		for (MilestoneTaskBean task : tasks) {
			if (task.getMilestoneTaskDefId() == taskDef.getUid()) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Parses the component XML with the client search parser; a null bean, or a parse failure
	 * after reporting, gives an empty model, so callers never receive null.
	 */
	private ClientSearchModel getClientSearchModel(InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				return (ClientSearchModel) new ClientSearchXmlParser(
						instructionComponentBean.getXmlData()).getModel();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame()
						.handleError("An unexpected error occurred while parsing Client Search model XML data.");
			}
		}
		return new ClientSearchModelImpl();
	}

	/**
	 * Same rule as the client search model: a parse failure is reported and an empty send-to-queue
	 * model returned.
	 */
	private SendToQueueModel getSendToQueueModel(InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				return (SendToQueueModel) new SendToQueueXmlParser(
						instructionComponentBean.getXmlData()).getModel();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame()
						.handleError("An unexpected error occurred while parsing Send To Queue model XML data.");
			}
		}
		return new SendToQueueModelImpl();
	}

	/**
	 * Same rule again for the text box model, returning an empty one on a null bean or failure.
	 */
	private TextBoxModel getTextBoxModel(InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				return (TextBoxModel) new TextBoxXmlParser(instructionComponentBean.getXmlData())
						.getModel();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing TextBox model XML data.");
			}
		}
		return new TextBoxModelImpl();
	}

	void registerWizardDialogAttachComponent(JComponent attachComponent) {
		this.attachComponent = attachComponent;
	}

	public JComponent getWizardAttachComponent() {
		return attachComponent;
	}

	/**
	 * Collects cash holdings by web service for each account of the client under the given
	 * controller account; returns an empty list when the client, its data or the controller
	 * account is missing, or no accounts match.
	 */
	public List<HoldingBean> getCashHoldings(ClientProxy client, ControllerAccount controllerAccount) {
		List<Account> accounts = null;
		List<HoldingBean> results = new ArrayList<HoldingBean>();
		if (client != null && client.getClient() != null) {

			if (controllerAccount != null) {
				// Get client accounts for controller account
				accounts = client.getClient().getAccountByControllerAccountUID(controllerAccount.getUIDAsLong());
			}
		}
		if (accounts != null && accounts.size() > 0) {
			// Call web service to fill in model.
			for (Account account : accounts) {
				logger.debug("getCashHoldings(): Start calling WebService for client cash holding");
				results.addAll(WebServiceClientFactory.getM2WebClient()
						.getCashHoldings(client.getUID(), account.getUIDAsLong()));
			}
		}

		return results;
	}

	public void registerInstructionEventListener(InstructionEventListener listener) {
		logger.debug("Register new instruction event listener = " + listener);
		instructionEventListener.add(listener);
	}

	/**
	 * The indexed loop reads the size on every pass, so a listener added during notification is
	 * also called in the same pass.
	 */
	public void notifyInstructionEvent(InstructionEvent event, InstructionComponentPanel sourceComponent) {
		for (int i = 0; i < instructionEventListener.size(); i++) {
			InstructionEventListener listener = instructionEventListener.get(i);
			logger.debug("Send event notification for listener=" + listener + " , listeners="
					+ instructionEventListener.size());
			listener.eventNotification(sourceComponent, event.getType(), event);
		}
	}

	/**
	 * Every component of the task writes its fields into one export model, whose text then
	 * replaces the system clipboard contents.
	 */
	public void copyDataToClipboard(InstructionPresenter calledFromPresenter, int milestoneTaskSequenceNumber) {
		MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters
				.get(milestoneTaskSequenceNumber - 1);
		InstructionExportDataModel model = new ANZCAExportDataModelImpl();

		for (InstructionPresenter component : currentMilestoneTaskPresenter.getTaskComponents()) {
			component.fillClipboardDataModel(model);
		}

		StringSelection stringSelection = new StringSelection(model.getClipboardData());
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, null);
	}

	/**
	 * A zero value, including text the formatter parses as 0, becomes "0"; any other value is
	 * formatted again from its parsed double.
	 */
	private String getFormattedPaymentAmount(String unformattedAmount) {
		String amountText = unformattedAmount;
		double number = M2Formatter.parseNumber(unformattedAmount);
		if (number == 0) {
			amountText = "0";
		} else {
			amountText = M2Formatter.formatAmount("" + number);
		}
		return amountText;
	}

	/**
	 * Advances the milestone after the task at the one-based calledFromTaskNumber finishes,
	 * walking the server's tasks from that position. The calling task and auto-complete tasks are
	 * completed, locked and the next task opened; a transfer locks everything after it.
	 * Manual-style tasks, an authorise task other than the caller, and a CreateToDo task end the
	 * walk. When all tasks are finished the completed view is shown, and the progress log is
	 * reloaded in every case.
	 */
	public void processNextMilestoneTask(InstructionPresenter calledFromPresenter, int calledFromTaskNumber,
			MilestoneBean milestoneBean, boolean completeCurrentManualTask) {
		MilestoneTaskManager milestoneTaskManager = getMilestoneTaskManager();

		if (milestoneBean == null) {
			logger.error("MilestoneBean is NULL.");
			return;
		}

		int calledFromTaskId = calledFromTaskNumber - 1;
		// Task numbers outside the presenter map skip straight to the progress refresh.
		if (calledFromTaskId >= 0 && calledFromTaskId < milestoneTaskPresenters.size()) {
			List<MilestoneTaskBean> currentMilestoneTasks = milestoneTaskManager
					.getMilestoneTasksByMilestone(milestoneBean);

			for (int i = calledFromTaskId; i < currentMilestoneTasks.size(); i++) {

				boolean currentTask = (calledFromTaskId == i);
				MilestoneTaskBean currentMilestoneTask = currentMilestoneTasks.get(i);
				AdvisorLiterals.MilestoneDefTaskType currentTaskType = AdvisorLiterals.MilestoneDefTaskType
						.getByIntValue(currentMilestoneTask.getTaskType());

				{

					// Without completeCurrentManualTask, a manual, payment completion, document
					// receipt or verify task reopens its details and ends the walk, provided a
					// presenter exists at that position.
					if ((currentTaskType == AdvisorLiterals.MilestoneDefTaskType.ManualTask
							|| currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion
							|| currentTaskType == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt
							|| currentTaskType == AdvisorLiterals.MilestoneDefTaskType.VerifyReceiptedDocuments)
							&& !completeCurrentManualTask) {
						// in case of manual task go back to manual task screen
						if (milestoneTaskPresenters.get(i) != null) {

							milestoneTaskPresenters.get(i).showTaskDetails(true);
							break;
						}
					}

					if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToQueue) {

					} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToToDo) {
						AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
						advClient.transferInstructionToToDo(
								generateMilestoneTransferBean(currentMilestoneTask.getUid(),
										currentDisplayedInstruction.getUid()));
					} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentAuthorise) {
						if (!currentTask) {
							break;
						}
					} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.CreateToDo) {
						milestoneTaskPresenters.get(i).showTaskDetails(true);

						reloadLastInstruction(true);
						break;

					}
				}

				// Only the calling task or a task type marked auto-complete is completed; meeting
				// any other task ends the walk.
				if ((currentTaskType.isAutoComplete() || currentTask)) {
					if (updateCompleteMilestoneTask(currentMilestoneTask, milestoneBean)) {

						MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(i);
						// Completing a transfer locks this task and every later one and switches
						// the header to Transferred.
						if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.TransferInstruction) {
							// make all remaining views read-only

							for (int taskNumber = i; taskNumber < currentMilestoneTasks.size(); taskNumber++) {
								if (milestoneTaskPresenters.get(taskNumber) != null) {

									milestoneTaskPresenters.get(taskNumber).setViewEditable(false);
								}
							}

							updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.Transferred);
							break;
						} else {

							if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.ManualTask) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.Instruction) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.VerifyReceiptedDocuments) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.Checklist) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.TDOpenPayment) {

								currentMilestoneTaskPresenter.setViewEditable(false);
							} else {
								logger.warn("Unsupported milestone task type=" + currentMilestoneTask.getTaskType()
										+ ". Disable view by default.");
								currentMilestoneTaskPresenter.setViewEditable(false);
							}

							// An automatic next step, or the last task, opens nothing more;
							// otherwise the next presenter is opened for editing and the walk ends
							// there.
							if ((currentMilestoneTask.getNextStepIndicator() == AdvisorLiterals.MilestoneTaskNextStepIndicator.Auto
									.value() || i + 1 >= milestoneTaskPresenters.size())) {

								// don't display anything for non user editable
								// tasks
								// if no more task don't display anything

							} else {
								if (currentMilestoneTask
										.getTaskType() != AdvisorLiterals.MilestoneDefTaskType.TransferInstruction
												.value()) {
									MilestoneTaskPresenter nextTask = milestoneTaskPresenters.get(i + 1);
									nextTask.setViewEditable(true);
									nextTask.showTaskDetails(true);
									// update milestone status
									if (nextTask instanceof AuthoriseTaskPresenter) {
										MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
										milestoneBean.setStatus(AdvisorLiterals.MilestoneStatusType.Authorisation.value());
										milestoneMgr.saveMilestone(milestoneBean);

										updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.Authorisation);
										reloadInstructionInTable(currentDisplayedInstruction);
									}

								}
								break;
							}
						}
					} else {
						logger.error("Milestone task: " + currentMilestoneTask.getUid() + " failed to complete on request");
						break;
					}

				} else {
					// stop processing tasks if current task is not auto task. And
					// step out from the loop. Do not continue with next tasks
					logger.error("Milestone task: " + currentMilestoneTask.getUid() + " failed to complete on request");
					break;
				}

			}

			// transfer milestone to completed
			if (milestoneTaskManager.allTasksFinished(currentMilestoneTasks)) {
				// All tasks finished: the cached milestone is dropped and the completed view
				// replaces the task panels, even when the walk stopped early.
				milestoneTaskManager.invalidateMilestoneCache(milestoneBean.getUid());
				updateCompletedMilestoneUI();
			}
		}
		refreshProgressLog();
	}

	/**
	 * Gives the milestone bean to every presenter from the one-based number onward; a missing key
	 * is logged and skipped.
	 */
	public void updateOtherMilestoneTasks(MilestoneBean milestoneBean, int milestoneTaskSequenceNumber) {
		// update other tasks
		for (int taskNumber = milestoneTaskSequenceNumber - 1; taskNumber < milestoneTaskPresenters.size(); taskNumber++) {
			MilestoneTaskPresenter presenter = milestoneTaskPresenters.get(taskNumber);
			if (presenter != null) {
				presenter.setMilestoneBean(milestoneBean);
			} else {
				logger.error("No MilestoneTaskPresenter found for taskNumber " + taskNumber);
			}
		}
	}

	/**
	 * Saves the notes without completing the task; save errors are only logged.
	 */
	public void updateSaveMilestoneManualTask(MilestoneTaskBean task, MilestoneTaskDefBean taskDef, String taskText) {
		task.setManualTaskNotes(taskText);
		MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
		try {
			milestoneMgr.saveMilestoneTask(task);
		} catch (Exception e) {
			logger.error("Can't update milestone task. UID:" + task.getUid(), e);
		}
	}

	/**
	 * Reopens the presenter at the position of the task for the given definition, refreshes all
	 * statuses and scrolls to the next open task. The progress log is reloaded even when no task
	 * matches.
	 */
	public void goBackToTask(MilestoneBean milestone, MilestoneTaskDefBean goBackMilestoneTaskDefBean) {
		if (goBackMilestoneTaskDefBean == null) {
			logger.error("Can not go back to undefined task - NULL");
			return;
		}
		List<MilestoneTaskBean> tasks = getMilestoneTaskManager().getMilestoneTasksByMilestone(milestone);
		for (int i = 0; i < tasks.size(); i++) {
			MilestoneTaskBean loopTask = tasks.get(i);
			if (loopTask.getMilestoneTaskDefId() == goBackMilestoneTaskDefBean.getUid()) {

				MilestoneTaskPresenter presenter = milestoneTaskPresenters.get(i);
				presenter.setViewEditable(true);

				updateAllTaskStatuses(milestone);
				presenter.showTaskDetails(true);
				scrollToNextOpenTask();
				break;
			}
		}
		refreshProgressLog();
	}

	/**
	 * Pairs the milestone's tasks with presenters by position and pushes each status, task bean
	 * and milestone into them; manual and instruction task models receive the status's toString.
	 */
	private void updateAllTaskStatuses(MilestoneBean milestone) {
		updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.getByIntValue(milestone.getStatus()));
		List<MilestoneTaskBean> tasks = getMilestoneTaskManager().getMilestoneTasksByMilestone(milestone);
		for (int i = 0; i < tasks.size(); i++) {
			MilestoneTaskBean loopTask = tasks.get(i);
			MilestoneTaskPresenter presenter = milestoneTaskPresenters.get(i);
			if (presenter != null) {
				AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(loopTask.getStatus());
				presenter.setStatus(status); // update status

				presenter.setMilestoneTaskBean(loopTask);
				presenter.setMilestoneBean(milestone);
				if (presenter instanceof ManualTaskPresenter) {
					((ManualTaskPresenter) presenter).getTaskModel().setStatus(status.toString());
				} else if (presenter instanceof InstructionTaskPresenter) {
					if (((InstructionTaskPresenter) presenter).getTaskModel() != null) {
						((InstructionTaskPresenter) presenter).getTaskModel().setStatus(status.toString());
					}

				}
			}
		}
	}

	/**
	 * Wait cursor on the main frame plus the details panel's progress indicator; hideProgressImage
	 * undoes both.
	 */
	public void showProgressImage() {
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (instructionsPanel != null && instructionsPanel.getInstructionDetailsPanel() != null) {
			instructionsPanel.getInstructionDetailsPanel().showProgress();
		}
	}

	public void hideProgressImage() {
		if (instructionsPanel != null && instructionsPanel.getInstructionDetailsPanel() != null) {
			instructionsPanel.getInstructionDetailsPanel().hideProgress();
		}
		CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Shows Completed in the header, reloads the table in the background, and empties the details
	 * and progress panels.
	 */
	public void updateCompletedMilestoneUI() {
		updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.Completed);
		loadInstructionTableWithProgressIcon(true);
		InstructionDetailsPanel instructionDetailsPanel = getInstructionsPanel().getInstructionDetailsPanel();
		instructionDetailsPanel.removeAllComponents();
		instructionDetailsPanel.resetVerticalScrollbar();
		getInstructionsPanel().getProgressPanel().removeAllComponents();
	}

	/**
	 * Wraps the table load in an M2Task and shows the panel's own progress image until it ends,
	 * even on failure.
	 */
	public void loadInstructionTableWithProgressIcon(final boolean forceReloadInstructions) {
		instructionsPanel.showProgressImage();
		M2Task task = new M2Task(new Runnable() {
			@Override
			public void run() {
				try {
					loadInstructionsTable(forceReloadInstructions);
				} finally {
					instructionsPanel.hideProgressImage();
				}
			}
		}, null, "Load Instruciton Table Progress");
		task.execute();
	}

	public Integer getSelectedTab() {
		return selectedTab;
	}

	public void setSelectedTab(Integer selectedTab) {
		this.selectedTab = selectedTab;
	}

	public long getCurrentDisplayedInstructionUid() {
		return currentDisplayedInstructionUid;
	}

	public InstructionBean getCurrentDisplayedInstruction() {
		return currentDisplayedInstruction;
	}


    /**
     * Builds the to-do queue tree for an instruction definition: the active
     * local users, the local job queues and the queues of the companies
     * granted by the instruction permissions.
     * @param instructionDefinitionId the instruction definition to retrieve the
     * queues for.
     * @return A List containing the top level queue nodes.
     */
    public List<ToDoQueueBean> getToDoQueues(long instructionDefinitionId) {
        List<InstructionPermissionM2Bean> permissions =
                WebServiceClientFactory.getM2CentralClient().
                getInstructionPermissions(instructionDefinitionId);
        List<ToDoQueueBean> queue = new ArrayList<ToDoQueueBean>();
        // Top Level Node for local persons
        ToDoQueueBean localQueue = new ToDoQueueBean();
        // The local persons node always comes first, even when the user list cannot be loaded.
        queue.add(localQueue);
        // Config the Top Level Node.
        localQueue.setName("Local Persons");
        localQueue.setParent(true);
        // Group nodes use uid 0 and queue type 0; only leaf nodes carry real ids and queue types.
        localQueue.setUid(0);
        localQueue.setTodoQueueType(0);
        // Now config Level 2 Nodes
        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
        try {
            // A failure loading users is logged and leaves the local persons node without
            // children.
            List<AdvisorUser> users = filterActiveUsers(advClient.getAdvisorUsers());
            ToDoQueueBean[] localUsers = new ToDoQueueBean[users.size()];
            for (int i = 0; i < users.size(); i++) {
                AdvisorUser advisorUser = users.get(i);
                localUsers[i] = new ToDoQueueBean();
                localUsers[i].setName(advisorUser.getUserName());
                localUsers[i].setUid(advisorUser.getUid());
                localUsers[i].setParent(false);
                localUsers[i].setTodoQueueType(AdvisorLiterals.ToDoQueueType.PersonalQueue.value());
                localUsers[i].setCompanyM2Id(CRMControl.getDataSource().getUser().getCompany().getM2Id());
            }
            localQueue.setChildren(localUsers);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // Note: Since this is a remote call we should be more paranoid.
        if (permissions == null) {
            permissions = new ArrayList<InstructionPermissionM2Bean>();
        }
        // Now add all those juicy queues
        Map<Long, ToDoQueueBean> companyQueueGroupIndex = new HashMap<Long, ToDoQueueBean>();
        Map<Long, List<ToDoQueueBean>> companyQueueIndex = new HashMap<Long, List<ToDoQueueBean>>();
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        // Add all of my local queues.
        List<JobQueueBean> localQueues = advClient.getJobQueues();
        // The local company group exists only when it has job queues; it is indexed by M2 id, so
        // permission queues owned by the same company join it.
        if (localQueues.size() > 0) {
            long myCompanyM2Id = CRMControl.getDataSource().getUser().getCompany().getM2Id();
            rpcClient.getCompanyByM2Id(myCompanyM2Id);
            // Config the Top Level Node.
            ToDoQueueBean companyQueue = new ToDoQueueBean();
            companyQueue.setName("Local Queues");
            companyQueue.setParent(true);
            companyQueue.setUid(0L);
            companyQueue.setTodoQueueType(0);
            companyQueue.setCompanyM2Id(myCompanyM2Id);
            companyQueueGroupIndex.put(myCompanyM2Id, companyQueue);
            companyQueueIndex.put(myCompanyM2Id, new ArrayList<ToDoQueueBean>());
            queue.add(companyQueue);
            // Config sub child nodes.
            for (JobQueueBean jobQueue : localQueues) {
                ToDoQueueBean childQueue = new ToDoQueueBean();
                childQueue.setName(jobQueue.getSearchName());
                childQueue.setParent(false);
                childQueue.setTodoQueueType(AdvisorLiterals.ToDoQueueType.JobQueue.value());
                childQueue.setUid(jobQueue.getUid());
                childQueue.setCompanyM2Id(myCompanyM2Id);
                companyQueueIndex.get(myCompanyM2Id).add(childQueue);
            }
        }

        if (permissions != null && permissions.size() > 0) {
            for (InstructionPermissionM2Bean permission : permissions) {
                // A permission that names no job queue is no queue to list: the entry below is
                // always sent to as a job queue.
                if (permission.getTransferToDoQueueType() != AdvisorLiterals.ToDoQueueType.JobQueue.value()) {
                    continue;
                }
                CompanyBean company = rpcClient.getCompanyByM2Id(permission.getOwnerCompanyM2Id());
                ToDoQueueBean companyQueue = companyQueueGroupIndex.get(permission.getOwnerCompanyM2Id());
                // One group per owner company, created when its first permission is met, so groups
                // appear in permission order.
                if (companyQueue == null) {
                    // Config the Top Level Node.
                    companyQueue = new ToDoQueueBean();
                    companyQueue.setName(company.getName());
                    companyQueue.setParent(true);
                    companyQueue.setUid(0L);
                    companyQueue.setTodoQueueType(0);
                    companyQueue.setCompanyM2Id(permission.getOwnerCompanyM2Id());
                    companyQueueGroupIndex.put(permission.getOwnerCompanyM2Id(), companyQueue);
                    companyQueueIndex.put(permission.getOwnerCompanyM2Id(), new ArrayList<ToDoQueueBean>());
                    queue.add(companyQueue);
                }
                // Sub Level Node
                ToDoQueueBean childQueue = new ToDoQueueBean();
                childQueue.setName(permission.getTransferToDoQueueName());
                childQueue.setParent(false);
                childQueue.setTodoQueueType(AdvisorLiterals.ToDoQueueType.JobQueue.value());
                childQueue.setUid(permission.getTransferJobQueueId());
                childQueue.setCompanyM2Id(permission.getOwnerCompanyM2Id());
                companyQueueIndex.get(permission.getOwnerCompanyM2Id()).add(childQueue);
            }
        }
        // Add the children queues to the company level queues so they are properly displayed.
        Iterator<Long> companyIdIter = companyQueueIndex.keySet().iterator();
        while (companyIdIter.hasNext()) {
            Long companyId = companyIdIter.next();
            companyQueueGroupIndex.get(companyId).setChildren(companyQueueIndex.get(companyId).toArray(new ToDoQueueBean[0]));
        }

        return queue;
    }

    /**
     * Keeps users whose status equals 1; a null list gives an empty one.
     */
    private List<AdvisorUser> filterActiveUsers(List<AdvisorUser> users) {
        ArrayList<AdvisorUser> retVal = new ArrayList<AdvisorUser>();
        if (users != null) {
            for (AdvisorUser tmpUser : users) {
                if (tmpUser.getStatus() == 1) {
                    retVal.add(tmpUser);
                }
            }
        }
        return retVal;
    }

    /**
     * Applies only to payment summary components of the task at the one-based number; a missing
     * task is ignored.
     */
    public void enableSubmitButton(boolean enable,
            int milestoneTaskSequenceNumber) {
        MilestoneTaskPresenter currentMilestoneTaskPresenter =
                milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
        if (currentMilestoneTaskPresenter != null) {
            List<InstructionPresenter> taskComponents =
                    currentMilestoneTaskPresenter.getTaskComponents();
            for (InstructionPresenter presenter : taskComponents) {
                if (presenter instanceof PaymentSummaryPresenter) {
                    presenter.enableSubmitButton(enable);
                }
            }
        }
    }

    /**
     * Rebuilds from the remembered definition and instruction and jumps to the next open task.
     */
    public void resetInstructionDetails() {
        createMilestoneTasksPanel(currentSelectedMilestoneDef,
                currentDisplayedInstruction, true);
    }

    /**
     * Clearing the bean also resets the uid to -1 and empties the details and progress panels;
     * setting a bean leaves the uid unchanged.
     */
    public void setCurrentDisplayedInstruction(InstructionBean currentDisplayedInstruction) {
        this.currentDisplayedInstruction = currentDisplayedInstruction;
        if (currentDisplayedInstruction == null) {
            setCurrentDisplayedInstructionUid(-1);
            instructionsPanel.getInstructionDetailsPanel().resetPanel();
            instructionsPanel.getProgressPanel().getProgressLogTableModel().
                    clear();
        }
    }

    void setSelectedGroupAccessType(AdvisorLiterals.GroupAccessType selectedGroupType) {
        this.selectedGroupType = selectedGroupType;
    }

    public AdvisorLiterals.GroupAccessType getSelectedGroupAccessType() {
        return selectedGroupType;
    }

    public Map<Integer, MilestoneTaskPresenter> getMilestoneTaskPresenters() {
        return milestoneTaskPresenters;
    }

    /**
     * Identifies the task, the instruction, the local company and the controller for a to-do
     * transfer; the controller uid must parse as a long.
     */
    private MilestoneToDoTransferBean generateMilestoneTransferBean(long milestoneTaskUid,
            long instructionUid) {
        MilestoneToDoTransferBean bean = new MilestoneToDoTransferBean();
        bean.setMilestoneTaskUid(milestoneTaskUid);
        bean.setInstructionUid(instructionUid);
        long localCompanyId = CRMControl.getDataSource().getUser().getCompany().getM2Id();
        bean.setCompanyM2Id(localCompanyId);
        long controllerId = Long.parseLong(WebServiceClientFactory.getM2WebClient().getController().getUid());
        bean.setControllerM2Id(controllerId);
        return bean;
    }

    /**
     * Client owning the displayed instruction, only while the instructions screen is current and
     * its milestone is Open; otherwise null.
     */
    public Client getCurrentInstructionClient() {
        Client client = null;
        if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
            if (currentDisplayedInstruction != null) {
                MilestoneBean milestone = getMilestoneTaskManager().getMilestoneByUid(currentDisplayedInstruction.getMilestoneId());
                if (milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value()) {
                    client = ClientImpl.getByCRMUID(currentDisplayedInstruction.getOwnerCrmId() + "");
                }
            }
        }
        return client;
    }

    /**
     * Determines if the current milestone task is open to accept the drop of
     * documents or not.
     * @return a boolean value indicating whether or not the user can drop a
     * document on the instruction area.
     */
    public boolean isOpenMultipleDocReceiptMilestoneTask() {
        if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
            MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
            long currentInstructionUid = currentDisplayedInstructionUid;
            // Saved instruction: refetched, then a one-off instruction needs an Open document
            // receipt task on its milestone, while a planned one only needs such a task in its
            // definition. New instruction: its milestone definition needs one.
            if (currentInstructionUid > 0) {
                // Make sure that the current milestone task is open.
                InstructionBean currentInstruction =
                        WebServiceClientFactory.getAdvisorClient().getInstructionByUid(currentInstructionUid);
                if (currentInstruction != null && !currentInstruction.isPlannedInstruction()) {
                    MilestoneBean currentMilstone =
                            milestoneMgr.getMilestoneByUid(currentInstruction.getMilestoneId());
                    List<MilestoneTaskBean> milestoneTasks =
                            milestoneMgr.getMilestoneTasksByMilestone(currentMilstone);
                    for (MilestoneTaskBean milestoneTask : milestoneTasks) {
                        if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                            if (milestoneTask.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
                                return true;
                            }
                        }
                    }
                } else if (currentInstruction != null && currentInstruction.isPlannedInstruction()) {
                    List<MilestoneTaskDefBean> taskDefs = milestoneMgr.getMilestoneTaskDefinitions(currentInstruction.getPlannedMilestoneDefinitionId());
                    if (taskDefs != null) {
                        for (MilestoneTaskDefBean taskDef : taskDefs) {
                            if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                                return true;
                            }
                        }
                    }
                }
            } else if (currentMilestoneDef != null) {
                List<MilestoneTaskDefBean> milestoneTaskDefs =
                        milestoneMgr.getMilestoneTaskDefinitions(currentMilestoneDef.getUid());
                for (MilestoneTaskDefBean milestoneTaskDef : milestoneTaskDefs) {
                    if (milestoneTaskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks only at the first task, index 0, for a document receipt component, and only once an
     * instruction definition id above 0 is known; errors are reported and give null.
     */
    public MultiDocReceiptComponentPresenter getMultiDocReceiptInstructionComponent() {
        try {
            if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
                if (instructionDefinitionId > 0) {
                    int milestoneTaskSequenceNumber = 1;

                    MilestoneTaskPresenter currentMilestoneTaskPresenter =
                            milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
                    List<InstructionPresenter> taskComponents =
                            currentMilestoneTaskPresenter.getTaskComponents();
                    for (InstructionPresenter presenter : taskComponents) {
                        if (presenter instanceof MultiDocReceiptComponentPresenter) {
                            return (MultiDocReceiptComponentPresenter) presenter;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while trying to find a MultiDocReceipt component.");
        }
        return null;
    }

    /**
     * Same lookup as the document receipt component, returning the client of the first client
     * search component with a selection.
     */
    public Client getClientSearchInstructionComponentClient() {
        try {
            if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
                if (instructionDefinitionId > 0) {
                    int milestoneTaskSequenceNumber = 1;

                    MilestoneTaskPresenter currentMilestoneTaskPresenter =
                            milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
                    List<InstructionPresenter> taskComponents =
                            currentMilestoneTaskPresenter.getTaskComponents();
                    for (InstructionPresenter presenter : taskComponents) {
                        if (presenter instanceof ClientSearchPresenter) {
                            ClientProxy clientProxy =
                                    ((ClientSearchPresenter) presenter).getSelectedClientProxy();
                            if (clientProxy != null) {
                                return clientProxy.getClient();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while trying to find the Client Search component client.");
        }
        return null;
    }

    /**
     * Both listener lists are cleared on every panel rebuild, so only components of the displayed
     * instruction hear about document changes.
     */
    private final List<MultiDocReceiptMilestoneTaskListener> multiDocReceiptMilestoneTaskListeners =
            new ArrayList<MultiDocReceiptMilestoneTaskListener>();
    private final List<MultiDocCheckItemMilestoneTaskListener> multiDocCheckItemMilestoneTaskListeners =
            new ArrayList<MultiDocCheckItemMilestoneTaskListener>();

    public void registerMultiDocReceiptMilestoneTaskListener(
            MultiDocReceiptMilestoneTaskListener listener) {
        multiDocReceiptMilestoneTaskListeners.add(listener);
    }

    public void registerMultiDocCheckItemMilestoneTaskListener(
            MultiDocCheckItemMilestoneTaskListener listener) {
        multiDocCheckItemMilestoneTaskListeners.add(listener);
    }

    public void notifyMultiDocReceiptMilestoneTask() {
        // Notify listeners that a document was added so that they can
        // enable/disable an event if the required docs were provided.
        for (MultiDocReceiptMilestoneTaskListener listener : multiDocReceiptMilestoneTaskListeners) {
            listener.notifyDocReceiptChanged();
        }
        for (MultiDocCheckItemMilestoneTaskListener listener : multiDocCheckItemMilestoneTaskListeners) {
            listener.notifyDocReceiptChanged();
        }
    }

    public void clearMultiDocReceiptMilestoneTaskListeners() {
        multiDocReceiptMilestoneTaskListeners.clear();
        multiDocCheckItemMilestoneTaskListeners.clear();
    }

    /**
     * Notifies only when isOpenMultipleDocReceiptMilestoneTask allows a document drop.
     */
    public void refreshMultipleDocReceiptMilestoneTask() {
        if (isOpenMultipleDocReceiptMilestoneTask()) {
            notifyMultiDocReceiptMilestoneTask();
        }
    }

    /**
     * Inside a progress dialog, forces the displayed instruction's milestone complete, drops its
     * cache and shows the completed view; errors are reported later on the UI, and setDone always
     * ends the dialog.
     */
    private void forceInstructionCompletion() {
        CRMControl.getCRMFrame().showProgressDialog("Force instruction completion...",
                new LongIndeterminateTask() {
                    @Override
                    public void start() {
                        try {
                            if (currentDisplayedInstruction != null) {
                                MilestoneTaskManager milestoneMgr =
                                        getMilestoneTaskManager();
                                milestoneMgr.forceMilestoneCompleted(currentDisplayedInstruction.
                                        getMilestoneId(),
                                        currentDisplayedInstruction.getUid());
                                milestoneMgr.invalidateMilestoneCache(currentDisplayedInstruction.
                                        getMilestoneId());
                                updateCompletedMilestoneUI();
                            }
                        } catch (Exception e) {
                            CRMControl.getCRMFrame().handleMessageLater("Could not complete instruction due to an unexpected error: " + e.getMessage());
                            return;
                        } finally {
                            setDone(true);
                        }
                    }
                });
    }

    /**
     * Scrolls to the first task panel, in panel order, whose header shows the Open status
     * description; does nothing when none is open.
     */
    public void scrollToNextOpenTask() {
        JPanel detailsPanel = getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel();
        for (int i = 0; i < detailsPanel.getComponentCount(); i++) {
            Component comp = detailsPanel.getComponent(i);
            if (comp instanceof MilestoneTaskPanel) {
                MilestoneTaskPanel taskPanel = (MilestoneTaskPanel) comp;
                TaskHeaderPanel taskHeaderPanel = (TaskHeaderPanel) taskPanel.getTaskHeaderPanel();
                if (AdvisorLiterals.MilestoneTaskStatusType.Open.description().equals(taskHeaderPanel.getStatus())) {
                    // need to get the other panel, which contains the coordinates
                    instructionsPanel.getInstructionDetailsPanel().adjustPanelPosition((JPanel) comp, true);
                    return;
                }
            }
        }
    }

    /**
     * Works on a copy of the loaded rows; the three known tabs are filtered, any other tab value
     * shows every row.
     */
    private List<InstructionTableModelBean> filterInstructions() {
        List<InstructionTableModelBean> base = new ArrayList<InstructionTableModelBean>(instructionsTableBeans);
        if (InstructionsPanel.OPEN_TAB.equals(selectedTab)
                || InstructionsPanel.COMPLETED_TAB.equals(selectedTab)
                || InstructionsPanel.RECURRING_TAB.equals(selectedTab)) {
            return filterInstructionsInternal(base);
        } else {
            return base;
        }
    }

    /**
     * Applies the instruction filter as an exact, case-insensitive name match and the client
     * filter as a case-insensitive substring of client id or search name; null or empty filters
     * are skipped. For example client filter "b12" keeps a row with client id "AB123".
     */
    private List<InstructionTableModelBean> filterInstructionsInternal(List<InstructionTableModelBean> base) {
        Iterator<InstructionTableModelBean> it = base.iterator();
        while (it.hasNext()) {
            InstructionTableModelBean element = it.next();
            // instruction filter
            String instructionFilter = filterModel.getValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
            if (instructionFilter != null && !instructionFilter.isEmpty()) {
                String instruction = element.getInstruction() != null ? element.getInstruction() : "";
                if (!instruction.equalsIgnoreCase(instructionFilter)) {
                    it.remove();
                    continue;
                }
            }
            // client filter (contains, case-insensitive)
            String clientFilter = filterModel.getValue(InstructionFilterModelImpl.FilterField.CLIENT);
            if (clientFilter != null && !clientFilter.isEmpty()) {
                clientFilter = clientFilter.toUpperCase();
                String clientId = (element.getClientID() != null ? element.getClientID() : "").toUpperCase();
                String clientSearchName = (element.getClientSearchName() != null ? element.getClientSearchName() : "").toUpperCase();
                if (!(clientId.contains(clientFilter) || clientSearchName.contains(clientFilter))) {
                    it.remove();
                    continue;
                }
            }
            // company filter; a non-positive filter id keeps every instruction that has a company
            String companyFilter = filterModel.getValue(InstructionFilterModelImpl.FilterField.COMPANY);
            if (companyFilter != null && !companyFilter.isEmpty()) {
                // The company filter must be numeric. A row without a company id above 0 is always
                // removed, and a filter of 0 or below keeps all other rows; filter "7" keeps only
                // company 7.
                long companyId = Long.parseLong(companyFilter);
                if (element.getCompanyId() > 0 && (companyId <= 0 || element.getCompanyId() == companyId)) {
                } else {
                    it.remove();
                }
            }
        }
        return base;
    }

    /**
     * Shared filter values read on every filter pass and written by updateFilterModel and
     * updateCompanyFilter.
     */
    private InstructionFilterModelImpl filterModel = new InstructionFilterModelImpl();

    public InstructionFilterModelImpl getInstructionFilterModel() {
        return filterModel;
    }

    /**
     * Distinct instruction names, in row order, feed the instruction filter combo; the company
     * filter is shown only to a master company user.
     */
    private void initFilterComboBoxes() {
        // instructions
        List<String> instructions = new ArrayList<String>();
        if (instructionsTableBeans != null) {
            for (InstructionTableModelBean instructionBean : instructionsTableBeans) {
                String instruction = instructionBean.getInstruction();
                if (instruction != null && !instruction.isEmpty()) {
                    if (!instructions.contains(instruction)) {
                        instructions.add(instruction);
                    }
                }
            }
        }
        instructionsPanel.initFilterCombobox(InstructionFilterModelImpl.FilterField.INSTRUCTION, instructions);
        instructionsPanel.showCompanyFilterCombo(CRMControl.getDataSource().getUser().isMasterCompany());
    }

    
    /**
    * Refreshes the milestone task presenters
    * using the latest milestone data from the milestone task manager.
    */
    public void refreshInstructionDetails(boolean scrollToNextOpenTask) {
        if(instructionsPanel == null) {
            logger.info("No instruction panel, ignoring refresh");
            return;
        }
        MilestoneTaskManager miletoneMgr = getMilestoneTaskManager();
        boolean headerUpdated = false;
        //status of the previous task, two open tasks in a row are possible
        Integer prevTaskStatus = null;
        boolean isFirstOpenTask = true;
        
        // Each presenter's beans are replaced with the manager's copies, null when not found. The
        // header takes the first milestone found, completed tasks and open tasks after an open
        // task are locked, and the first open task is unlocked and expanded.
        for (MilestoneTaskPresenter presenter : milestoneTaskPresenters.values()) {
            InstructionModel model = presenter.getModel();
            MilestoneBean milestone = null;
            MilestoneTaskBean milestoneTask = null;
            MilestoneTaskDefBean milestoneTaskDef = null;
            //use milestone task manager to get the milestone and task
            //since milestone/task beans in the presenter might be not the latest version
            if (presenter.getMilestoneBean()!=null) {
                milestone = miletoneMgr.getMilestoneByUid(presenter.getMilestoneBean().getUid());
            }
            // The task is refetched only when its milestone was found; otherwise the presenter's
            // task bean becomes null.
            if (presenter.getMilestoneTaskBean()!=null && milestone!=null) {
                milestoneTask = miletoneMgr.getMilestoneTaskByUid(milestone.getUid(), presenter.getMilestoneTaskBean().getUid());
            }
            if (presenter.getMilestoneTaskDefBean()!=null) {
                milestoneTaskDef = miletoneMgr.getMilestoneTaskDefinition(presenter.getMilestoneTaskDefBean().getUid()); 
            }
            presenter.setMilestoneBean(milestone);
            presenter.setMilestoneTaskBean(milestoneTask);
            presenter.setMilestoneTaskDefBean(milestoneTaskDef);
            
            
            //update header from the first milestone found
            if (milestone!=null && !headerUpdated) {
                updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.getByIntValue(milestone.getStatus()));
                headerUpdated = true;
            }
            
            if (milestoneTask != null) {
                //convert status as we need string description
                AdvisorLiterals.MilestoneTaskStatusType taskStatus = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(milestoneTask.getStatus());
                model.setStatus(taskStatus.description());
                presenter.getView().updateViewFromModel();
                //disable completed tasks and open tasks following an open task
                //enable only first open task (if open task found)
                if (taskStatus.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)) {
                    //task already completed, disable it
                    presenter.setViewEditable(false);
                }
                if (prevTaskStatus!=null 
                && prevTaskStatus.intValue() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()
                && milestoneTask.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()
                ) {
                //disable: if prev task is open,
                    presenter.setViewEditable(false);
                }
                prevTaskStatus = milestoneTask.getStatus();
                
                if (milestoneTask.getStatus()==AdvisorLiterals.MilestoneTaskStatusType.Open.value() && isFirstOpenTask) {//open ready for edit
                    isFirstOpenTask = false;
                    //enable fields
                    presenter.setViewEditable(true);
                    presenter.showTaskDetails(true);
                }
            } else {
                //milestone task not found, make the first open task ready for edit
                if (AdvisorLiterals.MilestoneTaskStatusType.Open.description().equals(model.getStatus()) && isFirstOpenTask) {
                    // Without a server task the model's status text decides; a new instruction's
                    // first task reads Open and is unlocked.
                    isFirstOpenTask = false;
                    //enable fields
                    presenter.setViewEditable(true);
                    presenter.showTaskDetails(true);
                }
            }
            presenter.refreshView();
        
        }
        if(scrollToNextOpenTask) {
            scrollToNextOpenTask();
        }
    }
    
    
    /**
     * @return the enableInstructionDetailsScrolling
     */
    public boolean isEnableInstructionDetailsScrolling() {
        return enableInstructionDetailsScrolling;
    }
    
    /**
     * The status text stays Open even for an existing task; only a Completed task locks the view.
     * The view is set before the model here.
     */
    private MilestoneTaskPresenter addTDEmailRequestTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, MilestoneBean currentMilestoneBean) {
        TDEmailRequestTaskView tdEmailRequestView = new TDEmailRequestTaskViewImpl();
        TDEmailRequestTaskModel tdEmailRequestModel = new TDEmailRequestTaskModelImpl();
        tdEmailRequestModel.setSummary(taskSummaryPrefix);
        tdEmailRequestModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
        tdEmailRequestModel.setTaskNote(taskDef.getUsageNotes());
        
        TDEmailRequestTaskPresenter tdEmailRequestPresenter  = new TDEmailRequestTaskPresenterImpl(taskDef);
        tdEmailRequestPresenter.setMilestoneTaskBean(taskBean);
        tdEmailRequestPresenter.setMilestoneBean(currentMilestoneBean);
        tdEmailRequestPresenter.getTaskComponents().add(tdEmailRequestPresenter);
        tdEmailRequestPresenter.setView(tdEmailRequestView);
        tdEmailRequestPresenter.setModel(tdEmailRequestModel);
        
        if (taskBean != null) {
            taskBean.setTodoReason(taskDef.getTodoReason());
            
            //convert status as we need string description
            AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
            
            if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)) {
                //task already completed, disable editing
                tdEmailRequestPresenter.setViewEditable(false);
            }
        }
        tdEmailRequestPresenter.setMilestoneTaskSequenceNumber(taskCounter);
        tdEmailRequestPresenter.init(this, 0L, 0L, null);
        getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(tdEmailRequestView.getPanel());
        return tdEmailRequestPresenter;
    }
    
    
    /**
     * Earlier choices reach init as parameters parsed with Gson from a JSON array of name and
     * value entries, taken from the task or else the given metadata. Null entries are skipped, so
     * three non-null entries give three parameters, and empty metadata gives none.
     */
    private MilestoneTaskPresenter addPaymentMultiLevelAuthoriseTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, String plannedMetadata) {
        MultiLevelAuthoriseTaskModel multiAuthoriseTaskModel = new MultiLevelAuthoriseTaskModelImpl();
        MultiLevelAuthoriseTaskView multiAuthoriseTaskView = new MultiLevelAuthoriseTaskViewImpl();
        multiAuthoriseTaskModel.setSummary(taskSummaryPrefix);
        multiAuthoriseTaskModel.setTaskNote(taskDef.getUsageNotes());
        multiAuthoriseTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());

        MultiLevelAuthoriseTaskPresenter multiAuthoriseTaskPresenter  = new MultiLevelAuthoriseTaskPresenterImpl(taskDef);
        multiAuthoriseTaskPresenter.setMilestoneTaskBean(taskBean);
        multiAuthoriseTaskPresenter.getTaskComponents().add(multiAuthoriseTaskPresenter);
        multiAuthoriseTaskPresenter.setModel(multiAuthoriseTaskModel);
        multiAuthoriseTaskPresenter.setView(multiAuthoriseTaskView);
        List<InstructionComponentParam>  componentParams = new ArrayList <>();
        String metadata = null;
        if (taskBean != null) {
            //convert status as we need string description
            AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
            multiAuthoriseTaskModel.setStatus(status.description());
            multiAuthoriseTaskModel.setTaskText(taskBean.getManualTaskNotes());
            
            if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)) {
                //task already completed, disable editing
                multiAuthoriseTaskPresenter.setViewEditable(false);
            }
            
            if(taskBean.getMetadata()!=null) {
                metadata = taskBean.getMetadata();
            }
        }
        if(metadata==null && plannedMetadata!=null) {
            metadata = plannedMetadata;
        }
        if(metadata!=null && !metadata.isEmpty()) {
            //extract previous choice
            Gson gson = new Gson();
            KeyValueBean[] keyValues = gson.fromJson(metadata, KeyValueBean[].class);
            if(keyValues!=null && keyValues.length>0) {
                for(KeyValueBean bean: keyValues) {
                    if(bean!=null) {
                        componentParams.add(new InstructionComponentParam(bean.getName(), bean.getValue()));
                    }
                }
            }
        }
        multiAuthoriseTaskPresenter.init(this, 0L, 0L, componentParams);
        multiAuthoriseTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
        getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(multiAuthoriseTaskView.getPanel());
        
        return multiAuthoriseTaskPresenter;
    }
    
    
    /**
     * On the open tab only, copies the uid and XML of the component with the given parser class
     * name from the given bean into the displayed instruction's row bean.
     */
    public void updateInstructionComponentInTableModel(InstructionBean instructionBean, String componentPresenterClassName) {
        M2PlainTable table = null;
        if (InstructionsPanel.OPEN_TAB.equals(selectedTab)) {
            table = instructionsPanel.getTaOpenInstructions();
        }
        
        if(table!=null) {
            for(int i=0; i<table.getTableModel().getRowCount(); i++) {
                InstructionBean instructionBeanToUpdate = ((InstructionTableModelBean)table.getTableModel().getInstance(i)).getInstructionBean();
                if (currentDisplayedInstructionUid ==  instructionBeanToUpdate.getUid()) {
                    InstructionComponentBean destBean = getComponentByPresenter(instructionBeanToUpdate, componentPresenterClassName);
                    InstructionComponentBean sourceBean = getComponentByPresenter(instructionBean, componentPresenterClassName);
                    if(destBean != null && sourceBean != null) {
                        destBean.setUid(sourceBean.getUid());
                        destBean.setXmlData(sourceBean.getXmlData());
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Matches the stored parser class name exactly; returns the first match or null.
     */
    private InstructionComponentBean getComponentByPresenter(InstructionBean instructionBean, String componentPresenterClassName) {
        for (InstructionComponentBean component : instructionBean.getComponents()) {
            if(component.getXmlParserClassName().equals(componentPresenterClassName)) {
                return component;
            }
        }
        return null;
    }
    
    
    
    /**
     * Appends the formatted amount and currency from the first component whose parsed model is a
     * payment amount, e.g. summary "Pay to X" plus a space, the formatted amount, a space and
     * "AUD". Parse failures are reported per component and the remaining components are still
     * tried.
     */
    private String getEnrichedSummary(InstructionBean currInstruction) {
        String currentSummary = currInstruction.getSummary();

        try {
            for (InstructionComponentBean instructionComponent : currInstruction.getComponents()) {
                try {
                    if(instructionComponent.getXmlParserClassName() != null && !instructionComponent.getXmlParserClassName().isEmpty()) {
                        Class<?> clazz = Class.forName(instructionComponent.getXmlParserClassName());
                        XmlSaxHandler component = (XmlSaxHandler)clazz.getConstructor(String.class).newInstance(instructionComponent.getXmlData());
                        InstructionModel componentModel = component.getModel();
                        if(componentModel instanceof PaymentAmountModel) {
                            PaymentAmountModel paymentAmountModel = (PaymentAmountModel)componentModel; 
                            currentSummary += " " + M2Formatter.formatAmount(paymentAmountModel.getPaymentAmount()) + " " + paymentAmountModel.getPaymentCurrency();
                            break;
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing instruction component model model XML data.");
                }
            }
        } catch (Exception ex) {
            //can't get enriched summary
            logger.warn("Can't enrich instruction summary", ex);
        }
        
        return currentSummary;
    }

    /**
     * Updates instruction filter model while user enters the filter data.
     */
    public void updateFilterModel() {
        // On the open and completed tabs an unselected combo, index -1, leaves the instruction
        // filter unchanged and index 0, the blank entry, clears it; the recurring tab treats -1
        // like 0.
        if (InstructionsPanel.OPEN_TAB.equals(getSelectedTab())) {
            if (instructionsPanel.getOpenInstructionsFilterCombo().getSelectedIndex() > -1) {
                if (instructionsPanel.getOpenInstructionsFilterCombo().getSelectedIndex() > 0) {
                    getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.INSTRUCTION, "" + instructionsPanel.getOpenInstructionsFilterCombo().getSelectedItem());
                } else {// First empty line is selected
                    getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
                }
            }
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.CLIENT, instructionsPanel.getOpenInstClientsFilterText());
            updateCompanyFilter(instructionsPanel.getOpenInstrFilterCompanyId());
        } else if (InstructionsPanel.COMPLETED_TAB.equals(getSelectedTab())) {
            JComboBox cbInstruction = instructionsPanel.getCompletedInstructionsFilterCombo();
            if (cbInstruction.getSelectedIndex() > -1) {
                if (cbInstruction.getSelectedIndex() > 0) {
                    getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.INSTRUCTION, "" + cbInstruction.getSelectedItem());
                } else {// First empty line is selected
                    getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
                }
            }
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.CLIENT, instructionsPanel.getCompletedInstClientsFilterText());
            updateCompanyFilter(instructionsPanel.getCompletedInstrFilterCompanyId());
        } else if (InstructionsPanel.RECURRING_TAB.equals(getSelectedTab())) {
            if (instructionsPanel.getRecurringInstructionsFilterCombo().getSelectedIndex() > 0) {
                getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.INSTRUCTION, "" + instructionsPanel.getRecurringInstructionsFilterCombo().getSelectedItem());
            } else {// First empty line is selected
                getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
            }
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.CLIENT, instructionsPanel.getRecurringInstClientFilterText());
            updateCompanyFilter(instructionsPanel.getRecurringInstrFilterCompanyId());
        }        
        
    }
    
    /**
     * Null clears the company filter; any other text is stored as given.
     */
    private void updateCompanyFilter(String companyId) {
        if(companyId!=null) {
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.COMPANY, companyId);
        } else {
            getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.COMPANY);
        } 
    }

    /**
     * @return OurRef generated for TD
     */
    public String getGeneratedOurRef() {
        return generatedOurRef;
    }

    /**
     * @param generateTDOurRef OurRef generated for TD
     */
    public void setGeneratedOurRef(String generateTDOurRef) {
        this.generatedOurRef = generateTDOurRef;
    }
    
    
    /**
     * Sets uid of the currently displayed instruction.
     * @param instructionToSelectUid
     */
    void setCurrentDisplayedInstructionUid(long instructionToSelectUid) {
        this.currentDisplayedInstructionUid = instructionToSelectUid;
    }
    
    
    
    /**
     * Cancels currently selected instruction.
     */
    public void cancelSelectedInstruction() {
        // Asks the server in a background task to terminate the displayed instruction's milestone
        // as Cancelled, drops its cache and shows the completed view; errors are reported later.
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                try {
                    if(getCurrentDisplayedInstruction() != null) {
                        MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
                        WebServiceClientFactory.getAdvisorClient().terminateMilestone(getCurrentDisplayedInstruction().getMilestoneId(), getCurrentDisplayedInstruction().getUid(), AdvisorLiterals.MilestoneStatusType.Cancelled.value());
                        milestoneMgr.invalidateMilestoneCache(currentDisplayedInstruction.getMilestoneId());
                        updateCompletedMilestoneUI();
                    }
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleMessageLater("Could not complete instruction due to an unexpected error: " + e.getMessage());
                }

            }
        }, "Cancelling instruction...");
    }    
    
    /**
     * @return true if cancel instruction button can be enabled.
     * A planned instruction can be cancelled only while it is recurring.
     * Otherwise cancellableBeforeTaskNumber of the milestone definition must be positive;
     * then a new instruction can always be cancelled, a saved one only while
     * the task before task number cancellableBeforeTaskNumber is still open.
     */
    public boolean isEnableCancelInstrucitonButton() {
        if(getCurrentDisplayedInstruction() != null && getCurrentDisplayedInstruction().isPlannedInstruction()) {
            if(getCurrentDisplayedInstruction().getStatus().shortValue() == AdvisorLiterals.InstructionStatusType.Recurring.value()
            || getCurrentDisplayedInstruction().getStatus().shortValue() == AdvisorLiterals.InstructionStatusType.RecurringRequiresAuthorisation.value()) {
                return true;
            }
            return false;
        }
        // Needs currentMilestoneDef to be set whenever a one-off or new instruction is shown.
        int cancellableBefore = currentMilestoneDef.getCancellableBeforeTaskNumber();
        if(cancellableBefore > 0 && milestoneTaskPresenters.size() >= (cancellableBefore-1)) {
            if(getCurrentDisplayedInstruction() == null || getCurrentDisplayedInstruction().getMilestoneId()<= 0) { //new instruction can be cancelled
                return true;
            } else if(cancellableBefore <= 1) {//saved instruction, no task to check
                return false;
            } else {
                // Index cancellableBefore-2 is the zero-based position of task number
                // cancellableBefore-1; a value of 3 checks the presenter at index 1, the second
                // task.
                if(AdvisorLiterals.MilestoneTaskStatusType.Open.value() == milestoneTaskPresenters.get((Integer)(cancellableBefore-2)).getMilestoneTaskBean().getStatus()) {
                    return true;
                }
            }
            
        }
        return false;
    }

    
    /**
     * Returns the live list, so entries added by callers are saved by the next submit.
     */
    public List<AuditLogBean> getAuditLogToSave() {
        return auditLogToSave;
    }
}
