package com.ralbera.m2crm.instructions;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.events.InstructionTypeChangedEvent;
import com.ralbera.m2crm.instructions.events.MilestoneTaskSubmittedEvent;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class InstructionsController {
	private static final Logger logger = Logger.getLogger(InstructionsController.class);
	private InstructionsPanel instructionsPanel = null;
	private List<InstructionEventListener> instructionEventListener = new ArrayList<InstructionEventListener>();
	private InstructionBean currentDisplayedInstruction = null;	
	private MilestoneDefBean currentSelectedMilestoneDef = null;
	private boolean enableReloadLastInstruction = true;
	private boolean enableInstructionDetailsScrolling = true;
	private Map<Integer,MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<Integer,MilestoneTaskPresenter>();	
	
	/**
	 * The instruction uids held as keys here decide, further down, whether a planned instruction
	 * is reloaded before its status is used.
	 */
	Map<Long,Long> instructionToProgressLog = new HashMap<Long,Long>();
	
	/**
	 * Rebuilds the whole instruction details view for one milestone definition. It is synchronized
	 * so two rebuilds never interleave their clearing and adding of components. Every exit,
	 * including the early returns, passes through the finally block that turns both enable flags
	 * back on.
	 */
	public synchronized void createMilestoneTasksPanel(MilestoneDefBean milestoneDef,InstructionBean instructionBean,boolean scrollToNextOpenTask) { 
		try {

			if(milestoneDef == null) {
				logger.error("Milestone Definition not found.");
				CRMControl.getCRMFrame().handleError("Milestone Definition not found.");
				return;
			}
			
			// Detail scrolling stays off while components are removed and re-added. The finally
			// block switches it back on, even if the rebuild fails part way.
			enableInstructionDetailsScrolling = false;			
			
			// Remember the current scroll position so it can be restored after the panel is rebuilt.
			int yScrollPos = 0;
			// The position must be read before removeAllComponents and resetVerticalScrollbar
			// below, or it would always be the reset value.
			if(!scrollToNextOpenTask)
				yScrollPos = instructionsPanel.getInstructionDetailsPanel().getCurrentScrollVertical();			
			
			instructionsPanel.getProgressPanel().getProgressLogTableModel().clear();
			// Remove map data relating to page
			clearMultiDocReceiptMilestoneTaskListeners();
			currentSelectedMilestoneDef = milestoneDef;
			// -1 marks that no instruction is displayed, for example when only a milestone
			// definition is shown.
			setCurrentDisplayedInstructionUid(instructionBean!=null?instructionBean.getUid():-1);
			currentDisplayedInstruction = instructionBean;						
			
			setCurrentMilestoneDef(milestoneDef);	

			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();

			// loop through the milestone definitions
			List<MilestoneTaskDefBean> tasks = milestoneMgr.getMilestoneTaskDefinitions(milestoneDef.getUid());
			int taskCounter = 0;
			// for each definition, get the corresponding task (exists only if instruction has already been submitted).
			Map<Integer,MilestoneTaskBean> currentTasks = new HashMap<Integer,MilestoneTaskBean>();
			MilestoneBean currentMilestoneBean = null;
			if(instructionBean!=null && !instructionBean.isPlannedInstruction()) {				
				
				currentMilestoneBean = getMilestoneByInstruction(instructionBean);
				milestoneMgr.invalidateMilestoneTaskCache(currentMilestoneBean.getUid());
				List<MilestoneTaskBean> milestoneTasks = milestoneMgr.getMilestoneTasksByMilestone(currentMilestoneBean);
				for(MilestoneTaskBean taskBean : milestoneTasks) 
					currentTasks.put(++taskCounter, taskBean);				
				
			} else if(instructionBean!=null && instructionBean.isPlannedInstruction()) {
				MilestoneTaskBean plannedTask = new MilestoneTaskBean();
				plannedTask.setTaskType(AdvisorLiterals.MilestoneDefTaskType.Instruction.value());
				plannedTask.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.value());
				plannedTask.setInstructionDefinitionId(instructionBean.getInstructionDefinitionId());
				// A planned instruction has no stored tasks, so a single open Instruction task is
				// made up for it at key 1, the first definition.
				currentTasks.put(++taskCounter, plannedTask);				
			
			}
			
			// clean up prev model objects - remove not related to current instruction
			milestoneTaskPresenters.clear();
			instructionEventListener.clear();			
			InstructionDetailsPanel instructionDetailsPanel = getInstructionsPanel().getInstructionDetailsPanel();
			instructionDetailsPanel.removeAllComponents();
			instructionDetailsPanel.resetVerticalScrollbar();
			instructionDetailsPanel.getPaMilestoneHeader().setVisible(true);
			AdvisorLiterals.MilestoneStatusType msStatus = AdvisorLiterals.MilestoneStatusType.Open;
			if(currentMilestoneBean!=null)
				msStatus = AdvisorLiterals.MilestoneStatusType.getByIntValue(currentMilestoneBean.getStatus());
			else if(instructionBean!=null) {
				
				// Planned instructions have no milestone, so the status is derived from the instruction.
				if(instructionBean.isPlannedInstruction()) {
					
					// if instruction is in the progress log, reload it in case it has changed.
					if(instructionToProgressLog.containsKey(instructionBean.getUid())) {
						// The status is read before and after the reload. The table row is rebuilt
						// only when the two short values differ.
						int oldStatus = instructionBean.getStatus().shortValue();
						instructionBean = reloadPlannedInstructionIfChanged(instructionBean);
						int newStatus = instructionBean.getStatus().shortValue();
						if(oldStatus!=newStatus) {
							// Refresh the instruction's row in the instructions table.
							InstructionTableModelBean newTableBean = createTableModelInstructionBean(instructionBean,rpcClient);
							instructionsPanel.replaceTableModelBean(newTableBean);
						}						
					}										
					
					// Only the three recurring statuses change the milestone status here. Any
					// other planned status leaves it at Open.
					if(instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RecurringStopped.value())
						msStatus = AdvisorLiterals.MilestoneStatusType.Stopped;
					else if(instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RecurringRequiresAuthorisation.value()) 
						msStatus = AdvisorLiterals.MilestoneStatusType.Authorisation;
					else if( instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RecurringCancelled.value())
						msStatus = AdvisorLiterals.MilestoneStatusType.Cancelled;
				} else if(instructionBean.getStatus().shortValue() == (short)AdvisorLiterals.InstructionStatusType.RequiresAuthorisation.value()) {
					// For a non-planned instruction with no milestone, only RequiresAuthorisation
					// changes the status from Open.
					msStatus = AdvisorLiterals.MilestoneStatusType.Authorisation;
				}
			}
			updateMilestoneViewStatus(msStatus);
			// The counter is reset so task summaries are numbered from 1, like the keys of
			// currentTasks.
			taskCounter = 0;
			Integer prevTaskStatus = null;
			for(int i=0;i<tasks.size();i++) { // loop the milestone definitions
				MilestoneTaskDefBean taskDef = tasks.get(i);
					
					if(++taskCounter > 0)
						this.addHorizontalLine();

					MilestoneTaskPresenter presenter = null;
					// Null when there is no stored task for this position, for example when the
					// instruction has not been submitted yet. The add methods and the status
					// checks below must accept a null taskBean.
					MilestoneTaskBean taskBean = currentTasks.get(taskCounter);
					
					if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Instruction.value()) {
						
						setInstructionDefinitionId(taskDef.getInstructionDefinitionId());						
						String taskSummaryPrefix = taskCounter + ". Instruction Task - ";											
						InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(taskDef.getInstructionDefinitionId());
						
						presenter = addInstructionTask(instructionDef, instructionBean, taskSummaryPrefix, taskCounter,taskBean,taskDef);
												
						if(instructionBean!=null && taskBean!=null && taskBean.getStatus()!=AdvisorLiterals.MilestoneTaskStatusType.Open.value()) 
							// the task is no longer open, so it is shown read-only.
							presenter.setViewEditable(false);
							
						// Presenters are keyed by the 0-based definition index i, not by the
						// 1-based taskCounter used for currentTasks.
						milestoneTaskPresenters.put(i,presenter);						
											
						if(instructionBean!=null && instructionBean.isPlannedInstruction())
							notifyInstructionEvent(new InstructionTypeChangedEvent(InstructionTypeChangedEvent.InstructionType.PlannedInstruction),null);
						else	
							notifyInstructionEvent(new InstructionTypeChangedEvent(InstructionTypeChangedEvent.InstructionType.Instruction),null);
						
					} else if( taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value() ||
							taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ReturnTransferInstruction.value()) { 
						
						String taskSummaryPrefix = taskCounter + ". ";
						presenter = addTransferInstructionTask(taskSummaryPrefix,taskDef, taskBean);
						milestoneTaskPresenters.put(i,presenter);
						
					} else 	if( taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ReviewInstruction.value()) { 
							String taskSummaryPrefix = taskCounter+ ". Review Instruction Task - ";
							InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(taskDef.getInstructionDefinitionId());
							
							boolean readOnly = true;							
							// Review tasks reuse the instruction task view but are always
							// read-only.
							presenter = addInstructionTask(instructionDef, instructionBean, taskSummaryPrefix, taskCounter,taskBean,taskDef,readOnly);
							milestoneTaskPresenters.put(i,presenter);
						
					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ManualTask.value()) {
						
						String taskSummaryPrefix = taskCounter + ". Manual Task - ";						
						presenter = addManualTask(taskDef, taskBean,currentMilestoneBean, taskSummaryPrefix, taskCounter);
						
						// A manual task opens with its details expanded only when it is the first
						// open task directly after a completed one.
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
																		
						// The reason is appended only when it is not blank. A reason of "Tax" on
						// the third definition gives "3. Multiple Document Receipts : Tax".
						String reason = ((taskDef.getTodoReason() == null || taskDef.getTodoReason().trim().isEmpty()) ? "" : " : " + taskDef.getTodoReason());					
						String taskSummaryPrefix = taskCounter + ". Multiple Document Receipts" + reason;
						presenter = addMultipleDocReceiptTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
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
						String taskSummaryPrefix = taskCounter + ". "+AdvisorLiterals.MilestoneDefTaskType.TDEmailRequest.description() + reason;						
						presenter = addTDEmailRequestTask(taskDef, taskBean,taskSummaryPrefix,taskCounter,currentMilestoneBean);
						presenter.showTaskDetails(true);						
						milestoneTaskPresenters.put(i,presenter);						

					} else if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentMultiLevelAuthorise.value()) {
						String taskSummaryPrefix = taskCounter + ". Multi-Level Authorise";			
						// This stays null when no instruction is shown.
						String metadata = null;
						if(instructionBean!=null)
							metadata = instructionBean.getMetadata();
						
						presenter = addPaymentMultiLevelAuthoriseTask(taskDef, taskBean, taskSummaryPrefix, taskCounter,metadata);							
						milestoneTaskPresenters.put(i,presenter);							
						
					} else {						
						// An unknown type stops the rebuild. The tasks already added stay on
						// screen, and the finally block still turns the flags back on.
						logger.error("Unknown Milestone Task Definition type="+taskDef.getTaskType());
						CRMControl.getCRMFrame().handleError("Unknown Milestone Task Definition type="+taskDef.getTaskType());
						return;
					}					
					
					// The definition, milestone and task are set on the presenter after it is
					// created, so they reflect this loop pass. The milestone and task may be null.
					if(presenter!=null) {
						presenter.setMilestoneTaskDefBean(taskDef);
						presenter.setMilestoneBean(currentMilestoneBean);
						presenter.setMilestoneTaskBean(taskBean);						
					}
					
					if(taskBean!=null) {
						
						// An open task that follows another open task stays read-only.
						if(presenter!=null 							
								&& prevTaskStatus!=null
								&& prevTaskStatus==AdvisorLiterals.MilestoneTaskStatusType.Open.value()
								&& taskBean.getStatus()==AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
							
							presenter.setViewEditable(false);
							
						}												
						// Only tasks that have a bean update prevTaskStatus. A definition without
						// a stored task therefore does not break the chain between the tasks
						// around it.
						prevTaskStatus = taskBean.getStatus();
						
					}					
				
			} // next milestone def task.

			// Complete instruction
			addCompleteInstructionButton(instructionBean, currentMilestoneBean,instructionDetailsPanel);
				
			// Add empty area for visual expandability.
			JPanel verticalFiller = new JPanel();
			verticalFiller.setBackground(Color.white);
			// Filler 200 pixels tall, as wide as the components panel, so the last task can be
			// scrolled up.
			verticalFiller.setPreferredSize(new Dimension(instructionDetailsPanel.getComponentsPanel().getPreferredSize().width,200));
			instructionDetailsPanel.getComponentsPanel().add(verticalFiller);
			
			if(currentMilestoneBean != null) { // then may have transfer in and transfer out tasks
				updateOtherMilestoneTasks(currentMilestoneBean,1);
			}
									
			// before activating the scrolling, update the components so it gets align properly.
			getInstructionsPanel().getInstructionDetailsPanel().updateComponentsView();						
			
			this.refreshInstructionDetails(false);
			
			if(scrollToNextOpenTask) {
				
				scrollToNextOpenTask();
				
			} else {
				
				// This restores the position captured before the rebuild. It is used when the
				// caller does not ask to jump to the next open task.
				instructionsPanel.getInstructionDetailsPanel().scrollToVerticalPos(yScrollPos);
				
			}			
			// Listeners were cleared above, so this reaches only those registered during this
			// rebuild.
			notifyInstructionEvent(new MilestoneTaskSubmittedEvent(),null);									
			
			// Start off refresh of a progress panel, if user is viewing instruction that has been
			// transferred.
			if(currentMilestoneBean!=null) {
				// The progress log timer is started only for transferred milestones. The progress
				// items are loaded for any milestone.
				if(AdvisorLiterals.MilestoneStatusType.Transferred.value()==currentMilestoneBean.getStatus()) 
					this.startProgressLogTimer();
				// load the progress items of the milestone being viewed
				this.loadProgressItemsForMilestone(currentMilestoneBean.getUid());
			} else if(instructionBean!=null && instructionBean.isPlannedInstruction()) {
				// A planned instruction has no milestone, so its own uid is used as the key for
				// its progress items.
				this.loadProgressItemsForMilestone(instructionBean.getUid());
			}
																		
			} catch (Exception e) {
			// On failure the listeners and presenters are cleared and the details panel is
			// emptied, so no half-built view remains.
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
			enableReloadLastInstruction = true;
			enableInstructionDetailsScrolling = true;			
		}
	}
	
	private void addCompleteInstructionButton(InstructionBean instruction,MilestoneBean milestone,InstructionDetailsPanel instructionDetailsPanel) {
		
		// Force completion is offered only when the milestone is Open. Planned instructions have
		// no milestone, so they never get the button.
		if(milestone!=null && milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value()) {
						
			FancyButton pbCompleteInstraction = new FancyButton();
			pbCompleteInstraction.setText("Force Complete of Instruction");
			pbCompleteInstraction.setFancySize(200);
			pbCompleteInstraction.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Completion runs only if the user confirms the dialog. Cancelling does
					// nothing.
					if(CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you want to force completion?"))						
						forceInstructionCompletion();
				}
			});
						
			JPanel buttonPanel = new JPanel();
			// Fixed 50 pixel height. The button is placed in the south part, at the bottom of this
			// area.
			buttonPanel.setPreferredSize(new Dimension(instructionDetailsPanel.getComponentsPanel().getPreferredSize().width,50));
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.add(pbCompleteInstraction, BorderLayout.SOUTH);
			instructionDetailsPanel.getComponentsPanel().add(buttonPanel);
		}
	}
	
	/**
	 * Convenience overload that shows the instruction task as editable (readOnly false).
	 */
	private MilestoneTaskPresenter addInstructionTask(InstructionDefBean instructionDef,InstructionBean instructionBean,String taskSummaryPrefix ,int taskCounter,MilestoneTaskBean taskBean,MilestoneTaskDefBean taskDef) {
		return addInstructionTask(instructionDef, instructionBean, taskSummaryPrefix, taskCounter,taskBean, taskDef,false);
	}

}
