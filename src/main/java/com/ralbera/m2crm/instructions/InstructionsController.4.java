package com.ralbera.m2crm.instructions;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.AuthoriseTaskModel;
import com.ralbera.m2crm.instructions.model.ChecklistTaskModel;
import com.ralbera.m2crm.instructions.model.CreateTDTaskModel;
import com.ralbera.m2crm.instructions.model.CreateToDoTaskModel;
import com.ralbera.m2crm.instructions.model.InstructionTaskModel;
import com.ralbera.m2crm.instructions.model.MultiDocCheckItemTaskModel;
import com.ralbera.m2crm.instructions.model.MultiDocReceiptTaskModel;
import com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel;
import com.ralbera.m2crm.instructions.model.impl.AuthoriseTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.ChecklistTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.CreateTDTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.CreateToDoTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.InstructionTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.MultiDocCheckItemTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.MultiDocReceiptTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TDOpenPaymentTaskModelImpl;
import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.ChecklistTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.CreateTDTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.CreateToDoTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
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
import com.ralbera.m2crm.instructions.view.InstructionTaskView;
import com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView;
import com.ralbera.m2crm.instructions.view.TDOpenPaymentTaskView;
import com.ralbera.m2crm.instructions.view.impl.AuthoriseTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.ChecklistTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.CreateTDTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.CreateToDoTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.InstructionTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.MultiDocCheckItemTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.MultiDocReceiptTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.TDOpenPaymentTaskViewImpl;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class InstructionsController {

	private static final Logger logger = Logger.getLogger(InstructionsController.class);

	/**
	 * Create payment transfer to-do component display
	 * @param taskDef - the MilestoneTaskDefBean
	 * @param taskBean - the MilestoneTaskBean
	 * @param taskSummaryPrefix - the text representing the task summary
	 * @param taskCounter - the task sequence number
	 */
	private MilestoneTaskPresenter addPaymentTransferToToDoTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter) {
		// Builds a read-only style instruction task panel for a payment transfer step. The final
		// status is the stored task status when taskBean is present, otherwise Open. The earlier
		// status set inside the first null check is overwritten by the later assignments.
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
		
		// The model must carry its summary and status before the presenter is created, because
		// createInstructionTaskPresenter receives the model already filled in.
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
		
		// Each milestone task builder follows the same order: fill the model with defaults from
		// the definition, wire the presenter to its bean, model and view, overlay the stored task
		// state, then call init and add the panel. Calling init before the model and view are set
		// would leave the presenter without them.
		AuthoriseTaskModel authoriseTaskModel = new AuthoriseTaskModelImpl();
		AuthoriseTaskView authoriseTaskView = new AuthoriseTaskViewImpl();
		
		authoriseTaskModel.setSummary(taskSummaryPrefix);
		authoriseTaskModel.setTaskNote(taskDef.getUsageNotes());
		authoriseTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());

		AuthoriseTaskPresenter authoriseTaskPresenter = new AuthoriseTaskPresenterImpl(taskDef);
		authoriseTaskPresenter.setMilestoneTaskBean(taskBean);
		
		// The presenter registers itself as one of its own task components. Code that walks
		// getTaskComponents therefore reaches this presenter as well.
		authoriseTaskPresenter.getTaskComponents().add(authoriseTaskPresenter);
		authoriseTaskPresenter.setModel(authoriseTaskModel); 
		authoriseTaskPresenter.setView(authoriseTaskView);
		
		// taskBean is null when the task has not been stored yet. In that case the defaults from
		// the definition stand and the status stays Open.
		if (taskBean != null){						
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			authoriseTaskModel.setStatus(status.description());
			authoriseTaskModel.setTaskText(taskBean.getManualTaskNotes());
			// A Completed task is made read-only before init, so the view is built in its final
			// editable state.
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){					
				authoriseTaskPresenter.setViewEditable(false);
			}
		}
		
		// Milestone tasks have no m2 component id, no instruction definition component id and no
		// config params, so zeros and null are passed.
		authoriseTaskPresenter.init(this, 0, 0, null);
		// The sequence number is set after init here, as it is in the document, to-do and
		// checklist builders. The TD builders set it before init, so moving this line changes what
		// init can see.
		authoriseTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(authoriseTaskView.getPanel());
		return authoriseTaskPresenter;
	}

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
		
		// The to-do queue name comes from the task definition through the milestone task manager,
		// not from the stored task bean.
		String toDoQueue = getMilestoneTaskManager().getMilestoneTaskDefQueueName(taskDef);	
		  
		createToDoTaskModel.setSummary(taskSummaryPrefix);
		createToDoTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		createToDoTaskModel.setToDoQueue(toDoQueue);
		// The "sent at" field is hidden by default and only shown once the task is Completed.
		createToDoTaskView.showToDoSentAt(false);	
				
		CreateToDoTaskPresenter createToDoTaskPresenter = new CreateToDoTaskPresenterImpl(taskDef);
		createToDoTaskPresenter.setMilestoneTaskBean(taskBean);
		
		createToDoTaskPresenter.getTaskComponents().add(createToDoTaskPresenter);
		createToDoTaskPresenter.setModel(createToDoTaskModel);
		createToDoTaskPresenter.setView(createToDoTaskView);
		
		if (taskBean != null){
			// This writes the definition's to-do reason into the caller's task bean, so the bean
			// is changed as a side effect of building the display.
			taskBean.setTodoReason(taskDef.getTodoReason());
			AdvisorLiterals.MilestoneTaskStatusType status =  AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
			createToDoTaskModel.setStatus(status.description());
			if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)){
				createToDoTaskPresenter.setViewEditable(false);					
				createToDoTaskView.showToDoSentAt(true);
				// For a completed to-do, the bean's last update time is shown as the time the
				// to-do was sent.
				createToDoTaskModel.setToDoSentAt(taskBean.getLastUpdateDateTime());
			}
		}
		createToDoTaskPresenter.init(this, 0, 0, null);
		createToDoTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
		getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(createToDoTaskView.getPanel());
		return createToDoTaskPresenter;
		
		
	}
	
	private MilestoneTaskPresenter  addChecklistTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, MilestoneBean milestoneBean){
		ChecklistTaskModel checklistTaskModel = new ChecklistTaskModelImpl();
		ChecklistTaskView checklistTaskView = new ChecklistTaskViewImpl();
		 
		checklistTaskModel.setSummary(taskSummaryPrefix);
		checklistTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
		checklistTaskModel.setTaskNote(taskDef.getUsageNotes());
		// The manual process type on the definition is mapped to a result type, which decides what
		// kind of answer the checklist collects.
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
		// Here the sequence number is set before init, unlike in the document, to-do and checklist
		// builders.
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
		// The sequence number is set before init, as in the TD open payment builder.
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
		
	    // Creates an instruction presenter by reflection from className and returns it
	    // initialised. The result is null if the class cannot be loaded, cannot be instantiated
	    // through a no-argument constructor, or is not an InstructionPresenter.
	    InstructionPresenter component = null;
	    // The params of every component of the instruction definition are gathered into this one
	    // list. Each component therefore receives the params of its siblings as well as its own.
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
				// A component whose XML yields no params adds nothing here. It does not stop the
				// loop.
				if(tmpParams != null){
					componentParams.addAll(tmpParams);
				}				
			}

			Class<?> clazz = Class.forName(className); 
			// If the class is not an InstructionPresenter, the cast fails before component is
			// assigned. component then stays null, and the finally block skips init.
			component = (InstructionPresenter) clazz.newInstance();
			component.setMilestoneTaskDefBean(taskDef);

			/*
			 * Set the appropriate view and model onto the component.							
			 */					
			setViewModel(component, instructionComponentBean);

			// The summary can only be set after setViewModel, because the model does not exist
			// before that call.
			if (component instanceof PaymentSummaryPresenter) {
				((PaymentSummaryPresenter)component).getModel().setSummary(summary);								
			}
				

		} catch (ClassNotFoundException e) {			
			logger.error(e.getMessage(),  e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while creating Instructions component.");
			// This return still passes through the finally block. If the failure came after the
			// instance was created, for example inside setViewModel, the partly set-up component
			// is still initialised and aligned before it is returned.
			return component; 
		} catch (Exception e) {		
			logger.error(e.getMessage(),  e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while creating Instructions component.");
			return component;
		} finally {
			// init and alignView run here on both the success and the failure path whenever an
			// instance exists. An exception thrown by init or alignView leaves this method
			// unhandled, because it is outside the catch blocks.
			if (component != null){
				// The collected params are handed over only at init, so init must come after the
				// parsing loop and after the view and model are set.
				component.init(this, m2componentId, instructionDefComponentId, componentParams);
				alignView(component);	
			}
		}
		
		return component;
	}
	
	private void setViewModel(InstructionPresenter component, InstructionComponentBean instructionComponentBean){
		// The view is created by the component itself and set before the model. This means
		// getComponentModel receives a component that already has its view.
		component.setView(component.createNewView());		
		component.setModel(getComponentModel(component, instructionComponentBean));		
	}

}
