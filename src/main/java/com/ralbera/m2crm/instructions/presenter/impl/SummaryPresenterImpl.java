/*
 * Presenter for the summary step of an instruction, tying a SummaryView and SummaryModel to the
 * shared InstructionsController. init registers this presenter as an event listener, fills the
 * view from the model, then enables or disables the cancel button from the displayed instruction's
 * milestone status. Submission disables the submit button and hands the work to a
 * SubmitInstructionTask started through CRMControl's user interface. Cancellation opens one
 * confirmation popup at a time, and confirming it cancels the instruction and records the typed
 * reason as an audit log. Instruction events rename the submit button and toggle the cancel
 * button; the view must be set before init, which calls it directly.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.events.InstructionTypeChangedEvent;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.SummaryModel;
import com.ralbera.m2crm.instructions.model.impl.SummaryModelImpl;
import com.ralbera.m2crm.instructions.presenter.SummaryPresenter;
import com.ralbera.m2crm.instructions.view.InstructionTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.SummaryView;
import com.ralbera.m2crm.instructions.view.impl.SummaryViewImpl;
import com.ralbera.m2crm.instructions.view.panels.ConfirmationPanel;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SummaryPresenterImpl extends InstructionPresenterImpl implements
		SummaryPresenter, InstructionEventListener {

	private static final Logger logger = Logger
			.getLogger(SummaryPresenterImpl.class);

	private SummaryModel model;
	private SummaryView view;
	/**
	 * Non-null while the cancellation popup is shown; showConfirmationDialog checks it so a second
	 * popup is not opened, and stopConfirmDialog resets it.
	 */
	private WizardPanel popupConfirmDialog;
	/**
	 * Panel inside the popup whose typed text becomes the cancellation reason when the confirm
	 * button is pressed.
	 */
	private ConfirmationPanel taskConfirmation;
	private InstructionTaskView instructionTaskView;

	public void init(InstructionsController controller, long m2componentId,
			long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		// Registration is what routes InstructionTypeChange and MilestoneTaskSubmitted events to
		// eventNotification below.
		getInstructionsController().registerInstructionEventListener(this);
		view.setPresenter(this);
		view.init();

		view.updateViewFromModel();
		//disabled the cancel button when the following conditions are true:
		// 1. There is a current instruction
		// 2. The Milestone Id of that instruction is > 0
		// 3. The MilestoneStatus is not Open
		// It is also disabled when there is no such instruction.
		if (getInstructionsController().getCurrentDisplayedInstruction() != null
				&& getInstructionsController()
						.getCurrentDisplayedInstruction().getMilestoneId() > 0L) {
			// Reached only when an instruction is displayed and its milestone id is positive; a
			// milestone id of 0 takes the else branch and disables the button.
			MilestoneBean milestone = getInstructionsController()
					.getMilestoneByInstruction(
							getInstructionsController()
									.getCurrentDisplayedInstruction());
			// Compares status values with !=; for an Open milestone the button keeps whatever
			// state view.init gave it.
			if (AdvisorLiterals.MilestoneStatusType.Open.value() != milestone.getStatus()) {
				view.enableCancelInstructionButton(false);
			}
		} else {
			view.enableCancelInstructionButton(false);
		}

	}

	public SummaryModel getModel() {
		return model;
	}

	public void setModel(SummaryModel model) {
		this.model = model;
	}

	public SummaryView getView() {
		return view;
	}

	public void setView(SummaryView view) {
		this.view = view;
	}

	public JPanel getPanel() {
		return getView().getPanel();
	}

	public void submitInstruction(boolean isPlannedInstruction) {
		// Disabled first so a second click cannot start another task while one runs;
		// SubmitInstructionTask re-enables it only when no milestone is generated.
		getView().enableSubmitButton(false);
			CRMControl.getM2UserInterface().startTask(
					new SubmitInstructionTask(this, isPlannedInstruction),
					"Summary Submit Instruction");
	}

	public void validateSubmitInstruction() {

		getView().enableSubmitButton(false);

		// milestoneTaskSequenceNumber is inherited from InstructionPresenterImpl; on success the
		// submit button stays disabled, and it is re-enabled only when the controller reports the
		// submission invalid.
		boolean isValid = getInstructionsController()
				.validateSubmitInstruction(milestoneTaskSequenceNumber);

		if (!isValid) {
			getView().enableSubmitButton(true);
		}

	}

	public void setSummaryText(String summaryText) {

		// Pulls pending edits into the model first, so the repaint below does not overwrite them
		// with stale model values; only the summary is then replaced.
		getView().updateModelFromView();
		getModel().setSummary(summaryText);
		view.updateViewFromModel();
	}

	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
		// all summary swing components in view should be called in
		// setEditable(boolean editable)
	}

	public void showSubmitButton(boolean visible) {
		view.showSubmitButton(visible);
	}

	public InstructionTaskView getInstructionTaskView() {
		return instructionTaskView;
	}

	public void setInstructionTaskView(InstructionTaskView instructionTaskView) {
		this.instructionTaskView = instructionTaskView;
	}

	public void setVisible(boolean visible) {
		getView().setVisible(visible);
	}

	@Override
	public InstructionView createNewView() {
		return new SummaryViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		return new SummaryModelImpl();
	}

	/**
	 * Overload used for a general InstructionView: a SummaryView is passed to the typed setter,
	 * anything else is logged and rejected with IllegalArgumentException.
	 */
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof SummaryView) {
			setView((SummaryView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Same check for models: only a SummaryModel is accepted, otherwise the error is logged and
	 * IllegalArgumentException thrown.
	 */
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof SummaryModel) {
			setModel((SummaryModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	public void handleCancelInstruction() {
		// Disable all actions in the Instruction tab.
		view.setEditable(false);
		// The view is already non-editable in both branches; with a displayed instruction the
		// reason popup opens, otherwise the controller's displayed instruction is set to null.
		if (getInstructionsController().getCurrentDisplayedInstruction() != null) {
			showConfirmationDialog(InstructionAction.OK);
		} else {
			getInstructionsController().setCurrentDisplayedInstruction(null);
		}
	}

	/**
	 * Shows a popup asking for the cancellation reason, unless one is
	 * already open.
	 */
	private void showConfirmationDialog(InstructionAction action) {
		if (popupConfirmDialog == null) {
			String confirmDialogHeaderText = "Provide cancellation reason";
			// Create panel asking for the cancellation reason
			taskConfirmation = new ConfirmationPanel();
			taskConfirmation.setHeaderText(confirmDialogHeaderText);
			taskConfirmation.setFocus();
			taskConfirmation.setInstructionAction(action);
			// Grey RGB 132,132,132 with alpha 244 of 255, so nearly opaque; the panel itself is
			// marked non-opaque and shows this background colour.
			Color panelColor = new Color(132, 132, 132, 244);
			Dimension size = new Dimension(365, 200);
			taskConfirmation.setOpaque(false);
			taskConfirmation.setBackground(panelColor);

			// add pbCancel ActionListener
			taskConfirmation.getPbCancel().addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Cancel only closes the popup; nothing is cancelled.
							stopConfirmDialog();
						}
					});

			// add pbConfirm ActionListener
			taskConfirmation.getPbConfirm().addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The reason is read before the popup is stopped, while the panel
							// still holds the typed text.
							cancelInstruction(taskConfirmation.getTaskText());
							stopConfirmDialog();
						}
					});

			// Create wizard popup
			popupConfirmDialog = new WizardPanel(taskConfirmation, panelColor,
					CRMControl.getCRMFrame().getSize().width / 2, 300,
					size.width, size.height);
			// Attached to the controller's wizard component, so the popup appears over that part
			// of the screen.
			popupConfirmDialog.start(getInstructionsController()
					.getWizardAttachComponent());
		}
	}

	private void cancelInstruction(String reasonText) {
		// The controller cancels first; the audit log is written only if a displayed instruction
		// still exists afterwards.
		getInstructionsController().cancelSelectedInstruction();
		if (getInstructionsController().getCurrentDisplayedInstruction() != null) {
			AuditLogBean auditLog = new AuditLogBean();
			if (getInstructionsController().getCurrentDisplayedInstruction()
					.isPlannedInstruction()) {
				auditLog
						.setAuditedTableId(AdvisorLiterals.M2Table.PlannedInstruction.value());
				auditLog.setAuditedItemId(getInstructionsController()
						.getCurrentDisplayedInstruction().getUid());
			} else {
				auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
				auditLog.setAuditedItemId(getInstructionsController()
						.getCurrentDisplayedInstruction().getMilestoneId());
			}
			// For example, a typed reason "client request" is stored as "Reason: client request".
			auditLog.setDescription("Reason: " + reasonText);
			WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
		}
	}

	private void stopConfirmDialog() {
		// Clearing the field after stopping lets the next cancel request build a fresh popup.
		popupConfirmDialog.stop(null);
		popupConfirmDialog = null;
	}

	/**
	 * Runnable passed to startTask; it carries the presenter and the planned-instruction flag into
	 * the controller calls made in run.
	 */
	class SubmitInstructionTask implements Runnable {

		SummaryPresenterImpl submitPresenter = null;
		boolean isPlannedInstruction = false;

		SubmitInstructionTask(SummaryPresenterImpl presenter, boolean isPlannedInstruction) {
			this.submitPresenter = presenter;
			this.isPlannedInstruction = isPlannedInstruction;
			
		}

		public void run() {

			// A null result means no milestone was created; a non-null one drives, in this order,
			// updating other milestone tasks, processing the next task, then refreshing the
			// instruction details and progress log.
			MilestoneBean milestoneBean = getInstructionsController().generateInstructionAndNewMilestone(
						submitPresenter, milestoneTaskSequenceNumber, isPlannedInstruction);
			if (milestoneBean != null) {
				getInstructionsController().updateOtherMilestoneTasks(
						milestoneBean, milestoneTaskSequenceNumber);
				getInstructionsController().processNextMilestoneTask(
						submitPresenter, milestoneTaskSequenceNumber,
						milestoneBean, false);
				getInstructionsController()
						.refreshInstructionDetails(true);
				getInstructionsController().refreshProgressLog();
			} else {
				// Restores the submit button that submitInstruction disabled, so the user can try
				// again.
				getView().enableSubmitButton(true);
				logger
						.warn("Aborted generation of new instruction due to milestone is Null");
			}
		}
	}

	@Override
	public void eventNotification(InstructionComponentPanel sourceComponent,
			InstructionEvent.InstructionEventType eventType, InstructionEvent event) {
		// An Instruction type names the button "Proceed" and a PlannedInstruction names it
		// "Submit"; any other type leaves the name unchanged.
		if (eventType.equals(InstructionEvent.InstructionEventType.InstructionTypeChange)) {
			InstructionTypeChangedEvent typeChangeEvent = (InstructionTypeChangedEvent) event;
			InstructionTypeChangedEvent.InstructionType type = typeChangeEvent.getInstructionType();
			if (InstructionTypeChangedEvent.InstructionType.Instruction.equals(type)) {
				getView().setSubmitBtnName("Proceed");
			} else if (InstructionTypeChangedEvent.InstructionType.PlannedInstruction.equals(type)) {
				getView().setSubmitBtnName("Submit");
			}
		}
		// Checked separately from the type change; after a milestone task is submitted the cancel
		// button follows the controller's flag.
		if (eventType.equals(InstructionEvent.InstructionEventType.MilestoneTaskSubmitted)) {
			if (getInstructionsController().isEnableCancelInstrucitonButton()) {
				getView().enableCancelInstructionButton(true);
			} else {
				getView().enableCancelInstructionButton(false);
			}
		}
	}

}
