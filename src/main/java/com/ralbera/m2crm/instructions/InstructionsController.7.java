package com.ralbera.m2crm.instructions;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.events.MilestoneTaskSubmittedEvent;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.export.impl.ANZCAExportDataModelImpl;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.model.TextBoxModel;
import com.ralbera.m2crm.instructions.model.impl.ClientSearchModelImpl;
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TextBoxModelImpl;
import com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser;
import com.ralbera.m2crm.instructions.parser.SendToQueueXmlParser;
import com.ralbera.m2crm.instructions.parser.TextBoxXmlParser;
import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.holdings.HoldingBean;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class InstructionsController {
	private final static Logger logger = Logger.getLogger(InstructionsController.class);
	private InstructionsPanel instructionsPanel = null;

	private List<InstructionEventListener> instructionEventListener = new ArrayList<InstructionEventListener>();
	private JComponent attachComponent;
	private long currentDisplayedInstructionUid = -1;
	private InstructionBean currentDisplayedInstruction = null;

	private Integer selectedTab = 0;

	private Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<Integer, MilestoneTaskPresenter>();

	private MilestoneTaskManager milestoneTaskManager = null;

	private void updateMilestoneManualTask(MilestoneBean milestone, MilestoneTaskDefBean taskDef,
			String taskText, boolean taskDone) {
		// A null milestone does nothing. If no task matches the definition, the null task throws,
		// which is caught and reported as a save error.
		if (milestone != null) {
			try {
				List<MilestoneTaskBean> tasks = getMilestoneTaskManager().getMilestoneTasksByMilestone(milestone);
				// The task is matched by its definition uid, and the first match wins.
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

	private boolean updateCompleteMilestoneTask(MilestoneTaskBean task, MilestoneBean milestone) {
		MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
		// The result of this call decides whether the caller moves on to further tasks.
		boolean result = milestoneMgr.completeMilestoneTask(task, true, null, false, true);
		updateAllTaskStatuses(milestone);
		notifyInstructionEvent(new MilestoneTaskSubmittedEvent(), null);

		return result;
	}

	public MilestoneTaskManager getMilestoneTaskManager() {
		// The manager is created lazily on first use and then reused for the life of this
		// controller.
		if (milestoneTaskManager == null) {
			milestoneTaskManager = new MilestoneTaskManager();
		}
		return milestoneTaskManager;
	}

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
	 * Returns null when no task has the given definition.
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
	 * A missing component or XML that fails to parse gives an empty default model. A parse failure
	 * is also shown to the user.
	 */
	private ClientSearchModel getClientSearchModel(InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				ClientSearchModel clientSearchModel = (ClientSearchModel) new ClientSearchXmlParser(
						instructionComponentBean.getXmlData()).getModel();
				return clientSearchModel;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame()
						.handleError("An unexpected error occurred while parsing Client Search model XML data.");
			}
		}
		return new ClientSearchModelImpl();
	}

	private SendToQueueModel getSendToQueueModel(InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				SendToQueueModel sendToQueueModel = (SendToQueueModel) new SendToQueueXmlParser(
						instructionComponentBean.getXmlData()).getModel();
				return sendToQueueModel;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame()
						.handleError("An unexpected error occurred while parsing Send To Queue model XML data.");
			}
		}
		return new SendToQueueModelImpl();
	}

	private TextBoxModel getTextBoxModel(InstructionComponentBean instructionComponentBean) {
		if (instructionComponentBean != null) {
			try {
				TextBoxModel textBoxModel = (TextBoxModel) new TextBoxXmlParser(instructionComponentBean.getXmlData())
						.getModel();
				return textBoxModel;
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

	public List<HoldingBean> getCashHoldings(ClientProxy client, ControllerAccount controllerAccount) {
		List<Account> accounts = null;
		List<HoldingBean> results = new ArrayList<HoldingBean>();
		// No client, no underlying client, or no controller account gives an empty list without
		// any web service call.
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

	public void notifyInstructionEvent(InstructionEvent event, InstructionComponentPanel sourceComponent) {
		// Listeners are called in the order they were registered. Duplicate registrations are
		// notified more than once.
		for (int i = 0; i < instructionEventListener.size(); i++) {
			InstructionEventListener listener = instructionEventListener.get(i);
			logger.debug("Send event notification for listener=" + listener + " , listeners="
					+ instructionEventListener.size());
			listener.eventNotification(sourceComponent, event.getType(), event);
		}
	}

	public void copyDataToClipboard(InstructionPresenter calledFromPresenter, int milestoneTaskSequenceNumber) {
		// Presenters are keyed by zero-based position while callers pass a one-based sequence
		// number, so task 1 maps to key 0. An unknown number yields null and the loop below fails.
		MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters
				.get(milestoneTaskSequenceNumber - 1);
		// The export model gathers data from each component of the task in presenter order, and
		// the joined text is then placed on the system clipboard.
		InstructionExportDataModel model = new ANZCAExportDataModelImpl();

		for (InstructionPresenter component : currentMilestoneTaskPresenter.getTaskComponents()) {
			component.fillClipboardDataModel(model);
		}

		StringSelection stringSelection = new StringSelection(model.getClipboardData());
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, null);
	}

	private String getFormattedPaymentAmount(String unformattedAmount) {
		String amountText = unformattedAmount;
		// Any input that parses to zero is shown as a plain "0" and skips the amount formatter.
		// Other values are parsed first and formatted again, so "1000" and "1,000.0" give the same
		// text.
		double number = M2Formatter.parseNumber(unformattedAmount);
		if (number == 0) {
			amountText = "0";
		} else {
			amountText = M2Formatter.formatAmount("" + number);
		}
		return amountText;
	}

	public void processNextMilestoneTask(InstructionPresenter calledFromPresenter, int calledFromTaskNumber,
			MilestoneBean milestoneBean, boolean completeCurrentManualTask) {
		MilestoneTaskManager milestoneTaskManager = getMilestoneTaskManager();

		if (milestoneBean == null) {
			logger.error("MilestoneBean is NULL.");
			return;
		}

		// Task numbers are one-based and presenters are zero-based. A number outside the presenter
		// range skips all processing, and only the progress log is refreshed.
		int calledFromTaskId = calledFromTaskNumber - 1;
		if (calledFromTaskId >= 0 && calledFromTaskId < milestoneTaskPresenters.size()) {
			List<MilestoneTaskBean> currentMilestoneTasks = milestoneTaskManager
					.getMilestoneTasksByMilestone(milestoneBean);

			// The walk starts at the task that made the call and carries on through the tasks that
			// follow. It stops at the first task that needs user action, fails, hands the
			// milestone on, or opens the next task for editing.
			for (int i = calledFromTaskId; i < currentMilestoneTasks.size(); i++) {

				boolean currentTask = (calledFromTaskId == i);
				MilestoneTaskBean currentMilestoneTask = currentMilestoneTasks.get(i);
				AdvisorLiterals.MilestoneDefTaskType currentTaskType = AdvisorLiterals.MilestoneDefTaskType
						.getByIntValue(currentMilestoneTask.getTaskType());

				{

					// Without completeCurrentManualTask, a manual-style task only reopens its
					// screen and is not completed. If it has no presenter, processing falls
					// through to the completion logic below.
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

					// This task type is neither acted on nor stopped here. It still reaches the
					// completion check below.
					if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToQueue) {

					} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToToDo) {
						AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
						advClient.transferInstructionToToDo(
								generateMilestoneTransferBean(currentMilestoneTask.getUid(),
										currentDisplayedInstruction.getUid()));
					} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.PaymentAuthorise) {
						// An authorisation task is completed only when it is the task that made
						// the call. When it is reached later in the walk, the loop stops so that
						// the task waits for its own user action.
						if (!currentTask) {
							break;
						}
					} else if (currentTaskType == AdvisorLiterals.MilestoneDefTaskType.CreateToDo) {
						milestoneTaskPresenters.get(i).showTaskDetails(true);

						reloadLastInstruction(true);
						break;

					}
				}

				// Only the calling task or an auto-complete task is completed. The first later
				// task that is neither ends the walk.
				if ((currentTaskType.isAutoComplete() || currentTask)) {
					// Completing a task also refreshes every task status and sends a submitted
					// event to the listeners. A false result stops the walk.
					if (updateCompleteMilestoneTask(currentMilestoneTask, milestoneBean)) {

						MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(i);
						// A transfer hands the milestone on, so this task and every later
						// presenter become read-only and the walk ends.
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

							// Every completed task type is made read-only. The else branch covers
							// unknown types the same way but also logs a warning.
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

							// Tasks marked Auto, and the last task, do not open the next view.
							// Instead the loop goes on so that later auto tasks can complete.
							if ((currentMilestoneTask.getNextStepIndicator() == AdvisorLiterals.MilestoneTaskNextStepIndicator.Auto
									.value() || i + 1 >= milestoneTaskPresenters.size())) {

								// don't display anything for non user editable
								// tasks
								// if no more task don't display anything

							} else {
								if (currentMilestoneTask
										.getTaskType() != AdvisorLiterals.MilestoneDefTaskType.TransferInstruction
												.value()) {
									// This opens the next task for the user and ends the walk.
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
				milestoneTaskManager.invalidateMilestoneCache(milestoneBean.getUid());
				updateCompletedMilestoneUI();
			}
		}
		refreshProgressLog();
	}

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

	public void updateSaveMilestoneManualTask(MilestoneTaskBean task, MilestoneTaskDefBean taskDef, String taskText) {
		task.setManualTaskNotes(taskText);
		MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
		try {
			milestoneMgr.saveMilestoneTask(task);
		} catch (Exception e) {
			logger.error("Can't update milestone task. UID:" + task.getUid(), e);
		}
	}

	public void goBackToTask(MilestoneBean milestone, MilestoneTaskDefBean goBackMilestoneTaskDefBean) {
		if (goBackMilestoneTaskDefBean == null) {
			logger.error("Can not go back to undefined task - NULL");
			return;
		}
		List<MilestoneTaskBean> tasks = getMilestoneTaskManager().getMilestoneTasksByMilestone(milestone);
		// The task list index and the presenter key must line up. The first task whose definition
		// matches is reopened for editing, and its status is refreshed before the view is shown.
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

	private void updateAllTaskStatuses(MilestoneBean milestone) {
		// The header is refreshed first, and then each task's status and beans are pushed to the
		// presenter at the same index. Positions without a presenter are skipped.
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
				// Some presenters hold their own task model, which also needs the status text. An
				// instruction presenter may have no model yet.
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

	public void showProgressImage() {
		// The wait cursor is set before the panel spinner, and hideProgressImage undoes this in
		// the reverse order.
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

	public void updateCompletedMilestoneUI() {
		updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.Completed);
		loadInstructionTableWithProgressIcon(true);
		// The detail and progress panels are cleared after the table reload starts, and the reload
		// itself runs as a background task.
		InstructionDetailsPanel instructionDetailsPanel = getInstructionsPanel().getInstructionDetailsPanel();
		instructionDetailsPanel.removeAllComponents();
		instructionDetailsPanel.resetVerticalScrollbar();
		getInstructionsPanel().getProgressPanel().removeAllComponents();
	}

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

}
