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

/**
 * Controller for the instructions panel, shared as one instance: it tracks the displayed
 * instruction, the selected tab and the loaded instruction and milestone definitions.
 */
public class InstructionsController {

	private static final Logger logger = Logger.getLogger(InstructionsController.class);

	private InstructionsPanel instructionsPanel = null;
	private List<InstructionDefBean> instructionDefBeans = null;
	private List<InstructionBean> instructionBeans = null;
	private List<InstructionTableModelBean> instructionsTableBeans = null;
	private MilestoneDefBean currentMilestoneDef = null;
	private List<InstructionEventListener> instructionEventListener = new ArrayList<InstructionEventListener>();
	private long instructionDefinitionId;
	private JComponent attachComponent;

	private InstructionsController(InstructionsPanel instructionsPanel) {
		this.instructionsPanel = instructionsPanel;
	}

	public InstructionsController() {
	}

	/**
	 * Returns null until instance(InstructionsPanel) has run at least once.
	 */
	public static final InstructionsController instance() {
		return instance;
	}

	/**
	 * Creates the shared instance on the first call. Later calls only attach a panel when the
	 * instance has none and the argument is non-null; any other repeat call reports an error but
	 * still returns the existing instance.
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

	void init(InstructionsPanel instructionsPanel) {
		getInstructionsPanel().getInstructionDetailsPanel().resetVerticalScrollbar();
		initInstructionDefinitions();
		initNewInstructionCombo();
	}

	/**
	 * Redisplays the instruction whose uid is held in currentDisplayedInstructionUid, looking only
	 * in the table of the selected tab. If no row matches, or the uid is not positive, the details
	 * panel is cleared and the tracked instruction state is reset to -1 and null. The progress
	 * image is always hidden, even when an exception is thrown.
	 */
	public void reloadLastInstruction(boolean scrollToNextOpenTask) {
		// selectNewInstruction turns this off while it switches tabs, so that reloads started by
		// the tab change do nothing until the new uid is set.
		if (!enableReloadLastInstruction)
			return;
		try {
			boolean rowExists = false;
			// Selects the matching row first, so the highlighted table row agrees with the panel
			// built below.
			selectLastInstruction();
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
						InstructionBean instruction = ((InstructionTableModelBean) table.getTableModel()
								.getInstance(i)).getInstructionBean();
						if (currentDisplayedInstructionUid == instruction.getUid()) {
							rowExists = true;
							MilestoneDefBean milestoneDef = getMilestoneDefinitionByInstruction(instruction);
							createMilestoneTasksPanel(milestoneDef, instruction, scrollToNextOpenTask);
							break;
						}
					}
				}
			}
			if (!rowExists) {
				instructionsPanel.getInstructionDetailsPanel().resetPanel();
				currentMilestoneDef = null;
				currentSelectedMilestoneDef = null;
				currentDisplayedInstruction = null;
				setCurrentDisplayedInstructionUid(-1L);
				instructionDefinitionId = -1;
			}
		} finally {
			hideProgressImage();
		}
	}

	/**
	 * Highlights the row whose instruction uid equals currentDisplayedInstructionUid. Does nothing
	 * when the uid is -1 or 0, when the selected tab is not one of the three known tabs, or when
	 * no row matches.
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

	private void initNewInstructionCombo() {
		JComboBox cbInstructions = instructionsPanel.getCbInstructions();
		cbInstructions.removeAllItems();
		// Position 0 holds the "Add New Instruction" prompt string, so every later item is a
		// MilestoneDefBean.
		cbInstructions.setModel(new DefaultComboBoxModel<>(new String[] { "Add New Instruction" }));
		List<MilestoneDefBean> milestoneInstructions = getMilestoneTaskManager()
				.getMilestoneDefinitions(AdvisorLiterals.MilestoneType.Instruction);
		// Sorts the list returned by the manager in place, using MilestoneDefBean's natural
		// ordering.
		Collections.sort(milestoneInstructions);
		for (MilestoneDefBean bean : milestoneInstructions) {
			if (bean.isHidden())
				continue;
			cbInstructions.addItem(bean);
		}
	}

	private void initInstructionDefinitions() {
		instructionDefBeans = WebServiceClientFactory.getAdvisorClient().getInstructionDefinitions();
	}

	public void refreshInstructionsPanel() {
		instructionsPanel.revalidate();
		instructionsPanel.repaint();
	}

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

	public void createNewInstruction(MilestoneDefBean milestoneDef) {
		// New instructions are always built on the open tab, so switch to it unless the selected
		// tab is null or already open.
		if (getSelectedTab() != null && !getSelectedTab().equals(InstructionsPanel.OPEN_TAB))
			instructionsPanel.getInstructionsTabSheetPanel().setSelectedTab(InstructionsPanel.OPEN_TAB.intValue());
		createMilestoneTasksPanel(milestoneDef, null, true);
	}

	public void selectNewInstruction(InstructionBean instruction) {
		selectNewInstruction(instruction.getUid(), InstructionsPanel.OPEN_TAB.intValue());
	}

	/**
	 * The flag is set back to true only when no exception occurs first. After a failure,
	 * reloadLastInstruction stays disabled until a later call completes.
	 */
	public void selectNewInstruction(long instructionUid, int tab) {
		try {
			enableReloadLastInstruction = false;
			// Throws a NullPointerException when selectedTab is null, and that exception is caught
			// and reported below.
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

	private static InstructionsController instance = null;
	Map<Long, Long> instructionToProgressLog = new HashMap<>();
	List<AuditLogBean> auditLogToSave = new ArrayList<AuditLogBean>();

	/**
	 * -1 means no instruction is displayed, and only values above 0 are looked up.
	 */
	private long currentDisplayedInstructionUid = -1;
	private InstructionBean currentDisplayedInstruction = null;
	private MilestoneDefBean currentSelectedMilestoneDef = null;
	private Integer selectedTab = 0;
	private boolean enableReloadLastInstruction = true;
	private boolean enableInstructionDetailsScrolling = true;

	private Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<>();

	private ScheduledFuture<?> progressLogTimerHandle = null;

	private AdvisorLiterals.GroupAccessType selectedGroupType = AdvisorLiterals.GroupAccessType.Mine;

	private MilestoneTaskManager milestoneTaskManager = null;

	private String generatedOurRef;
}
