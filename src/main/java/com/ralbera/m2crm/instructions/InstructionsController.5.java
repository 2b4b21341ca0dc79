package com.ralbera.m2crm.instructions;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.ScheduledComponentModel;
import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;
import com.ralbera.m2crm.instructions.presenter.ClientPortfolioFormPresenter;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
import com.ralbera.m2crm.instructions.presenter.ScheduledComponentPresenter;
import com.ralbera.m2crm.instructions.presenter.SummaryPresenter;
import com.ralbera.m2crm.instructions.presenter.TDDetailsComponentPresenter;
import com.ralbera.m2crm.instructions.presenter.impl.InstructionTaskPresenterImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.todo.ToDoMessagePanel;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InstructionsController {
	private static final Logger logger = Logger.getLogger(InstructionsController.class);

	private InstructionsPanel instructionsPanel = null;

	private MilestoneDefBean currentMilestoneDef = null;
	/**
	 * -1 means no instruction is displayed.
	 */
	private long currentDisplayedInstructionUid = -1;
	private InstructionBean currentDisplayedInstruction = null;
	private Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<>();
	private String generatedOurRef;

	/**
	 * Audit entries collect here until a submit can attach them to a milestone and save them.
	 */
	List<AuditLogBean> auditLogToSave = new ArrayList<>();

	/**
	 * Falls back to a fresh model when there is no stored component, when the parser gives no
	 * model, or when parsing fails after the error is shown.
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
	 * The parser class must be a XmlSaxHandler with a public String constructor. It is loaded even
	 * for empty data, so a bad class name is reported before the empty-data check. Returns null
	 * for no parser class, empty data, or an error.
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
					return ((XmlSaxHandler) xmpParser).getModel();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing Client Search model XML data.");
			}
		}
		return null;
	}

	private void alignView(InstructionPresenter presenter) {
		if (presenter != null && presenter.getPanel() != null) {
			// Capping the maximum size at the preferred size keeps a box layout from stretching
			// the panel.
			presenter.getPanel().setMaximumSize(presenter.getPanel().getPreferredSize());
			presenter.getPanel().setAlignmentX(Component.LEFT_ALIGNMENT);
		}
	}

	public boolean validateAuthoriseInstruction(int milestoneTaskSequenceNumber) {
		boolean isValid = true;

		// Task sequence numbers start at 1 while the presenter map is keyed from 0, so sequence 1
		// reads key 0. The sequence must have a presenter, since the result is used without a null
		// check.
		MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);// match task sequence to list index
		StringBuilder errorMessage = new StringBuilder();

		List<InstructionPresenter> taskComponents = currentMilestoneTaskPresenter.getTaskComponents(); // validate
		try {

			// Only the first task component is checked here. The finally block still shows any
			// collected message, whether the result is true or false.
			return taskComponents.get(0).isValid(errorMessage, false);
		} finally {
			if (!errorMessage.toString().isEmpty()) {
				CRMControl.getCRMFrame().handleError(errorMessage.toString());
			}
		}
	}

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
				// Every view is copied into its model before any validation. This way isValid, the
				// scheduling flag and the TD recipient step below all read what the user last
				// entered.
				presenter.getView().updateModelFromView();

				// Track if planned instruction for the validation
				if (presenter instanceof ScheduledComponentPresenter) {
					ScheduledComponentModel model = ((ScheduledComponentPresenter) presenter).getModel();
					logger.info("freq = " + model.getFrequency());
					logger.info("start = " + model.getFrequencyStartDate());
					logger.info("last = " + model.getFrequencyLastDate());
					logger.info("number = " + model.getNumberOfRecurrences());
					logger.info("sched date = " + model.getScheduledDate());
					// If several scheduled components exist, the last one decides whether the
					// instruction is planned.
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
				// Validation stops at the first invalid component, so only that component's
				// message is shown. An empty message shows no dialog but still fails.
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
					// Runs only after validation has passed, so the recipient name built here is
					// never itself validated. With issuer "Issuer A" and generatedOurRef "R1" the
					// name becomes "Issuer A R1".
					payToModel.getBankACModel().setRecipientName(tdDetailsModel.getIssuerName() + " " + generatedOurRef);
					payToPresenter.getView().updateViewFromModel();
				}
				// submit
				submitInstruction(milestoneTaskSequenceNumber, plannedInstruction);
				//for the next transaction
				if (tdDetailsPresenter != null) {
					// Cleared once the submit task has been started, not finished, so the next TD
					// transaction does not reuse the reference.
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

	public void submitInstruction(final int milestoneTaskSequenceNumber, final boolean plannedInstruction) {
		// Computed outside the Runnable so the background task captures a final index. Sequence 3
		// reads map key 2.
		final int taskSequence = milestoneTaskSequenceNumber - 1; // match task sequence to list index
		// Shown before the task starts and hidden in the finally below, so it is hidden even when
		// a presenter's submit throws.
		showProgressImage();
		M2Task task = new M2Task(new Runnable() {

			@Override
			public void run() {
				try {
					//add a flag to check if instruction audit log is saved. if it is saved in audit log, then we don't have to re-do the log refresh
					boolean doLogRefresh = true;

					MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(taskSequence);

					for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
						if (presenter instanceof PaymentSummaryPresenter) {
							((PaymentSummaryPresenter) presenter).submitInstruction(plannedInstruction);
						} else if (presenter instanceof SummaryPresenter) {
							// These presenters are submitted without a log refresh here. The
							// refresh is turned back on only if queued audit logs are saved below.
							doLogRefresh = false;
							((SummaryPresenter) presenter).submitInstruction(plannedInstruction);
						} else if (presenter instanceof ClientPortfolioFormPresenter) {
							doLogRefresh = false;
							((ClientPortfolioFormPresenter) presenter).submitInstruction(plannedInstruction);
						}
					}
					// Queued audit logs are saved only for an InstructionTaskPresenterImpl that
					// has a milestone. Otherwise they stay queued for a later submit.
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

	public void refreshProgressLog() {
		if (currentDisplayedInstruction != null) {
			loadProgressItemsForMilestone(currentDisplayedInstruction.getMilestoneId());
		}
	}

	public MilestoneBean generateInstructionAndNewMilestone(InstructionPresenter calledFromPresenter, int milestoneTaskSequenceNumber, boolean isPlannedInstruction) {
		try {
			// A presenter that is not an InstructionTaskPresenter throws ClassCastException, which
			// the catch below reports. An out-of-range sequence gives a null presenter here and is
			// rejected further down.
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
					// Only the first Instruction-type task of the milestone is used to find an
					// existing instruction.
					if (task.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Instruction.value()) {
						newInstructionBean = WebServiceClientFactory.getAdvisorClient().getInstructionByUid(task.getInstructionId());
						isExisting = (newInstructionBean != null);
						break;
					}
				}
			} else {
				// With no milestone, a planned submit reuses the displayed instruction only when
				// that instruction is itself planned. Otherwise a new bean is built.
				if (isPlannedInstruction) {
					if (currentDisplayedInstruction != null && currentDisplayedInstruction.isPlannedInstruction()) {
						newInstructionBean = currentDisplayedInstruction;
						isExisting = true;
					}
				}
			}

			if (newInstructionBean == null) {
				newInstructionBean = new InstructionBean();
				// New instructions start as InProgress. Planned ones that have never been saved
				// are switched to Recurring further down.
				newInstructionBean.setStatus((short) AdvisorLiterals.InstructionStatusType.InProgress.value());
				newInstructionBean.setInstructionDefinitionId(getInstructionDefinitionId());
				newInstructionBean.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
			}
			String summaryText = "";
			PaymentSummaryPresenter summaryComponent = null;

			if (milestoneTaskSequenceNumber <= 0) {
				throw new IllegalArgumentException("Milestone task sequence number should be one or more");
			} else if (milestoneTaskSequenceNumber > milestoneTaskPresenters.size()) {
				throw new IllegalArgumentException("Milestone task is not defined for sequence number: " + milestoneTaskSequenceNumber + " Total tasks: " + milestoneTaskPresenters.size());
			}
			MilestoneTaskPresenter currentMilestoneTaskPresenter = milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);// match task sequence to list index
			List<InstructionComponentBean> instructionComponentBeans = new ArrayList<>();
			ClientProxy clientProxy = null;
			for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
				if (!(presenter instanceof ManualTaskPresenter)) {
					InstructionComponentBean instructionComponentBean = new InstructionComponentBean();
					if (isExisting) {
						// For an existing instruction the stored component bean is reused and
						// updated in place.
						instructionComponentBean = newInstructionBean.getComponent(presenter.getInstructionDefComponentId());
						// The break leaves the whole presenter loop. Later presenters then add no
						// component, summary text, executive or client.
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
				if (presenter instanceof PaymentAmountPresenter) {
					PaymentAmountPresenter paymentAmountPresenter = (PaymentAmountPresenter) presenter;
					String amountText = paymentAmountPresenter.getModel().getPaymentAmount();
					// The formatted amount and its currency are appended, for example "100.00
					// GBP".
					summaryText += getFormattedPaymentAmount(amountText);
					summaryText += " " + ((PaymentAmountPresenter) presenter).getModel().getPaymentCurrency();
				}
				if (presenter instanceof PayToPresenter) {
					String recipient = ((PayToPresenter) presenter).getSelectedRecipientName();
					if (recipient != null && !recipient.isEmpty()) {
						// This replaces the whole summary, so the final text depends on presenter
						// order. An amount followed by a recipient ends as "Pay to R" only.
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

				// When both a search and a portfolio presenter select a client, the later one in
				// the list wins.
				if (presenter instanceof ClientPortfolioFormPresenter) {
					clientProxy = ((ClientPortfolioFormPresenter) presenter).getSelectedClientProxy();
				}
			}
			if (clientProxy != null) {
				// The CRM UID must be a numeric string, or Long.parseLong throws and the save is
				// reported as failed.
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
				// A uid of 0 means the instruction has never been saved, so the planned setup and
				// permission lookup run only on the first save.
				if (newInstructionBean.getUid() == 0) {
					newInstructionBean.setPlannedInstruction(true);
					newInstructionBean.setStatus((short) AdvisorLiterals.InstructionStatusType.Recurring.value());
					newInstructionBean.setPlannedMilestoneDefinitionId(getCurrentMilestoneDef().getUid());

					InstructionPermissionM2Bean permission = null;

					WebServiceClientFactory.getM2CentralClient().getInstructionPermissions(newInstructionBean.getInstructionDefinitionId());

					MilestoneTaskManager ms = getMilestoneTaskManager();

					List<MilestoneTaskDefBean> taskDefs = ms.getMilestoneTaskDefinitions(currentMilestoneDef.getUid());

					long transferCompanyId = 0;

					for (MilestoneTaskDefBean taskDef : taskDefs) {
						// Only the first TransferInstruction task definition supplies the transfer
						// company.
						if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value()) {
							transferCompanyId = taskDef.getTransferCompanyM2Id();
							break;
						}
					}

					// A permission is attached only when a transfer company id greater than 0 was
					// found.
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
						// A non-empty scheduled date means a one-off planned instruction with
						// frequency 0. Without one, the frequency must be an integer string.
						if (model.getScheduledDate() != null && model.getScheduledDate().length() > 0) {
							newInstructionBean.setPlannedFrequency(0);
						} else {
							newInstructionBean.setPlannedFrequency(Integer.parseInt(model.getFrequency()));
						}
						// A one-off has a single planned instruction and an empty end date.
						if (model.getScheduledDate() != null && model.getScheduledDate().trim().length() > 0) {
							newInstructionBean.setPlannedStartDate(model.getScheduledDate());
							newInstructionBean.setPlannedEndDate("");
							newInstructionBean.setNumberOfPlannedInstructions(1);
						} else {
							newInstructionBean.setPlannedStartDate(model.getFrequencyStartDate());
							newInstructionBean.setPlannedEndDate(model.getFrequencyLastDate());
							// An explicit recurrence count wins. Otherwise a recurring instruction
							// with no last date and an earlier count above 0 has that count reset
							// to 0, meaning no limit.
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

				// The planned path saves without creating a milestone and returns null after
				// switching to the recurring tab.
				InstructionBean savedInstructionBean = wsClient.saveInstruction(newInstructionBean);
				currentDisplayedInstruction = savedInstructionBean;

				setCurrentDisplayedInstructionUid(savedInstructionBean.getUid());

				instructionsPanel.getInstructionsTabSheetPanel().setSelectedTab(InstructionsPanel.RECURRING_TAB, currentDisplayedInstructionUid);
			} else {
				MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
				if (!isExisting) {
					// isExisting can only be true here when a milestone was found above, so
					// milestoneBean is not null when reused. A new instruction gets a newly
					// created client milestone.
					milestoneBean = milestoneMgr.createNewClientMilestone(clientProxy, getCurrentMilestoneDef());
				}

				// The milestone id is set before saving so the saved instruction is linked to it.
				newInstructionBean.setMilestoneId(milestoneBean.getUid());
				InstructionBean savedInstructionBean = wsClient.saveInstruction(newInstructionBean);

				currentDisplayedInstruction = savedInstructionBean;
				setCurrentDisplayedInstructionUid(savedInstructionBean.getUid());

				for (InstructionPresenter presenter : currentMilestoneTaskPresenter.getTaskComponents()) {
					if (presenter instanceof ManualTaskPresenter) {
						((ManualTaskPresenter) presenter).setMilestoneBean(milestoneBean);
					}
				}

				List<MilestoneTaskBean> milestoneTasks = milestoneMgr.getMilestoneTasksByMilestone(milestoneBean);
				// Only the first Instruction-type task is linked to the saved uid, saved and
				// marked complete.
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
					// The table is reloaded first. The row with the saved uid is then given the
					// saved bean and selected.
					loadInstructionsTable();
					// select the displayed instruction
					for (int i = 0; i < instructionsPanel.getTableModelOpenInstr().getRowCount(); i++) {
						if (((InstructionTableModelBean) instructionsPanel.getTableModelOpenInstr().getInstance(i)).getInstructionBean().getUid() == savedInstructionBean.getUid()) {
							((InstructionTableModelBean) instructionsPanel.getTableModelOpenInstr().getInstance(i)).setInstructionBean(savedInstructionBean);
							instructionsPanel.getTaOpenInstructions().selectRow(i);
							currentDisplayedInstruction = savedInstructionBean;
							break;
						}
					}
				}
				return milestoneBean;
			}
			return null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving the instruction.\n\n" + e.getMessage());
			return null;
		}
	}

}
