package com.ralbera.m2crm.instructions;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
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
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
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
import java.awt.Dimension;
import java.util.List;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class InstructionsController {

	private final static Logger logger = Logger.getLogger(InstructionsController.class);

	private InstructionsPanel instructionsPanel = null;

	private List<InstructionDefBean> instructionDefBeans = null;

	private Integer selectedTab = 0;

	/**
	 * This method adds new instruction to the specified milestone task.
	 */
	private MilestoneTaskPresenter addInstructionTask(InstructionDefBean instructionDef,
			InstructionBean instructionBean, String taskSummaryPrefix, int taskCounter, MilestoneTaskBean taskBean, MilestoneTaskDefBean taskDef,
			boolean readOnly)
	{
		if (instructionDef == null)
		{
			logger.error("addInstructionTask(): Instruction definition bean is NULL");
			return null;
		}

		logger.debug("addInstructionTask(): Creating new instruction '" + instructionDef.getSearchName() + "'");
		InstructionTaskView instructionTaskView = new InstructionTaskViewImpl();
		instructionTaskView.setShowResult(false);
		InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
		setInstructionModelStatus(taskBean, instructionTaskModel);
		instructionTaskModel.setSummary(taskSummaryPrefix + instructionDef.getSearchName());
		String instructionSummary = "";
		if (instructionBean != null)
		{
			instructionSummary = instructionBean.getSummary();
			// A stopped or cancelled recurring instruction is always shown read-only, whatever the
			// caller passed; only a cancelled one also marks the milestone task as not required
			// and overrides the status set from the task bean.
			if (instructionBean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.RecurringStopped.value()
					|| instructionBean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.RecurringCancelled.value())
			{
				readOnly = true;
				if (instructionBean.getStatus().shortValue() == (short) AdvisorLiterals.InstructionStatusType.RecurringCancelled.value())
				{
					// This changes the caller's task bean, not just the model, so the new status
					// is visible to anything else holding that bean.
					taskBean.setStatus(AdvisorLiterals.MilestoneTaskStatusType.NotRequired.value());
					instructionTaskModel.setStatus(AdvisorLiterals.InstructionStatusType.RecurringCancelled.description());
				}
			}

		}
		InstructionTaskPresenter instructionTaskPresenter = createInstructionTaskPresenter(instructionTaskModel, instructionTaskView,
				taskDef);
		// Components are built after the presenter exists because each one is added to the
		// presenter's task component list and to its view's body panel.
		createInstructionComponents(instructionDef.getComponents(), instructionBean, instructionDef, instructionSummary, taskCounter,
				instructionTaskPresenter, instructionTaskView, readOnly, taskDef);
		updateTaskPanel(instructionTaskView);
		return instructionTaskPresenter;
	}

	private MilestoneTaskPresenter addTransferInstructionTask(String taskSummaryPrefix, MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean)
	{
		logger.debug("addTransferInstructionTask(): Creating new TransferInstructionTask");
		InstructionTaskView instructionTaskView = new InstructionTaskViewImpl();
		instructionTaskView.setShowResult(true);
		InstructionTaskModel instructionTaskModel = new InstructionTaskModelImpl();
		setInstructionModelStatus(taskBean, instructionTaskModel);
		MilestoneTaskManager msMgr = getMilestoneTaskManager();
		String destination = "";
		// Inter company message milestones get a summary without a destination, e.g. "1. Transfer
		// Instruction" instead of "1. Transfer Instruction to ...".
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

	public void createInstructionComponents(InstructionDefComponentBean[] instructionDefComponentBeans,
			InstructionBean instructionBean, InstructionDefBean instructionDef, String instructionSummary, int taskCounter,
			InstructionTaskPresenter instructionTaskPresenter, InstructionTaskView instructionTaskView, boolean readOnly,
			MilestoneTaskDefBean taskDef)
	{
		ClientSearchPresenter clientSearchPresenter = null;
		boolean isTDOpenMilestone = false;
		// Components are created in definition order, so the order of the definition array is the
		// order they appear in the task panel.
		for (InstructionDefComponentBean defComponent : instructionDefComponentBeans)
		{
			// A definition whose component is missing aborts the whole loop; components already
			// added stay in place and the client selection event below is not fired.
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
				for (InstructionComponentBean currInstrComponentBean : instructionBean.getComponents())
				{
					// Saved components are matched first by the definition component uid and,
					// failing that, by its global id, so a saved instruction can still be matched
					// when only the global id lines up.
					if (defComponent.getUid() == currInstrComponentBean.getInstructionDefComponentId())
					{
						instructionComponentBean = currInstrComponentBean;
						break;
					}
				}
				// When no saved component matches, the component is still created with a null
				// bean, so it shows as if new.
				if (instructionComponentBean == null)
				{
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

			// The flag stays set for the rest of the loop, so only PayTo components that come
			// after the TD details component take the TD Open path.
			if (currentComponent instanceof TDDetailsComponentPresenter)
				isTDOpenMilestone = true;
			if (currentComponent instanceof ClientSearchPresenter)
			{
				clientSearchPresenter = (ClientSearchPresenter) currentComponent;
			}
			// On the TD Open path the PayTo component is registered with the presenter but not
			// added to the task panel, and none of the read-only or sequence number setup in
			// initNewInstructionComponent is applied to it.
			if (isTDOpenMilestone && currentComponent instanceof PayToPresenter)
			{
				// A new TD Open instruction gets fixed placeholder bank details so the PayTo
				// component has values even though it is not shown.
				if (instructionBean == null)
				{
					PayToModel payToModel = ((PayToPresenter) currentComponent).getModel();
					payToModel.setPaymentMethodType(AdvisorComponentLiterals.PaymentMethodType.AUBSB);

					payToModel.getBankACModel().setBankAccountBSB("0");
					payToModel.getBankACModel().setBankAccountNumber("0");
					payToModel.getBankACModel().setRecipientNote("Placeholder for TD Open Payment");
					payToModel.getBankACModel().setClientNote("Client Note placeholder");

					((PayToPresenter) currentComponent).getView().updateViewFromModel();
				}

				instructionTaskPresenter.getTaskComponents().add(currentComponent);
			}
			else
			{
				initNewInstructionComponent(currentComponent, taskCounter, instructionTaskPresenter, instructionTaskView, defComponent,
						instructionBean, readOnly);
			}

		}
		// For a saved instruction that is not completed, the selected client is replayed as a
		// selection event so dependent components load that client's data; completed instructions
		// are left as saved.
		if (clientSearchPresenter != null && instructionBean != null
				&& (short) AdvisorLiterals.InstructionStatusType.Completed.value() != instructionBean.getStatus().shortValue())
		{
			final ClientProxy clientProxy = clientSearchPresenter.getSelectedClientProxy();
			final ClientSelectedEvent event = new ClientSelectedEvent(clientProxy, true);

			final ClientSearchComponentPanel panel = (ClientSearchComponentPanel) clientSearchPresenter.getView().getPanel();
			// The event is sent through an M2Task rather than called directly, so it runs as a
			// separate task after the components are built.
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
	 * Adds one created component to the task body panel and registers it with the task presenter;
	 * a null component is only logged and is never registered.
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

			// In read-only mode the submit button is hidden; otherwise the copy button is hidden,
			// so only one of the two is ever shown.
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
					// Planned instructions are updated through the recurring update button, so
					// submit is disabled; the recurring message is shown only when the view is
					// editable.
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
						// Read-only scheduled components show an empty message.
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
			// This needs bean and its component to be non-null, otherwise logging the failure
			// itself throws.
			logger.error("Instruction component not created for bean " + bean.getM2Component().getClassName());
		}
	}

	private void updateTaskPanel(InstructionTaskView instructionTaskView)
	{
		// The panel is resized before it is added so the components panel lays it out at its new
		// size.
		MilestoneTaskPanel taskPanel = (MilestoneTaskPanel) instructionTaskView.getPanel();
		taskPanel.resizePanel();
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(taskPanel);
	}

	/**
	 * With no task bean the model starts Open with an empty result; otherwise status and result
	 * come from the saved task.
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

	public InstructionTaskPresenter createInstructionTaskPresenter(InstructionTaskModel instructionTaskModel,
			InstructionTaskView instructionTaskView, MilestoneTaskDefBean taskDef)
	{
		//create instructionTaskPresenter
		InstructionTaskPresenterImpl instructionTaskPresenter = new InstructionTaskPresenterImpl();
		instructionTaskPresenter.setMilestoneTaskDefBean(taskDef);
		instructionTaskPresenter.setModel(instructionTaskModel);
		instructionTaskPresenter.setView(instructionTaskView);
		// The presenter is initialised only after its task definition, model and view are set.
		instructionTaskPresenter.init(this, 0, 0, null);
		instructionTaskPresenter.showTaskDetails(true);
		return instructionTaskPresenter;
	}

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

	/**
	 * Always returns the fixed text "not implemented" whatever the id.
	 */
	public String findInstructionComponentBeanClass(int componentId)
	{
		return "not implemented";
	}

	/**
	 * Returns null when no definition has the given uid, after logging and showing an error;
	 * callers must handle null. Needs instructionDefBeans to be set before it is called.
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
		// Only the completed tab filters by date range, and then by completion date; other tabs
		// send statuses and company only.
		if (InstructionsPanel.COMPLETED_TAB.equals(selectedTab))
		{
			request.setStartDate(DateUtils.formatDate(this.instructionsPanel.getInstructionCompletedFilterPanel().getFromDate()));
			request.setEndDate(DateUtils.formatDate(this.instructionsPanel.getInstructionCompletedFilterPanel().getToDate()));
			request.setUseCompletedDate(true);
		}
		return request;
	}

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
		// The manual task presenter registers itself as its own task component.
		manualTaskPresenter.getTaskComponents().add(manualTaskPresenter);
		manualTaskPresenter.setModel(manualTaskModel);
		manualTaskPresenter.setView(manualTaskView);
		// A saved task replaces the Open status and restores its notes; a completed task is made
		// read-only before init.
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
		// Unlike the manual task, this view is initialised explicitly before the saved state is
		// applied and before the presenter's init.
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
		// The status set from the task bean above is overwritten with Open here and then set again
		// from the bean below, so for a saved task the final status is the bean's enum toString,
		// not its description as in setInstructionModelStatus.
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

}
