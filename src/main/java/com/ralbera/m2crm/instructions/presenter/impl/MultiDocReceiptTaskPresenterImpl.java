/*
 * Presents a document-receipt milestone task. It binds a MultiDocReceiptTaskModel and a
 * MultiDocReceiptTaskView, which must be set through setModel and setView before init. init then
 * prepares the view and registers this presenter with the InstructionsController singleton, so
 * receipt-change notifications refresh the view's receipt list. On the OK action it asks the
 * advisor web service to auto-start the next milestone task, marks its own task bean OK, lets the
 * controller move on, reloads the milestone and refreshes the instruction details. It can also
 * re-read its task bean from the milestone's task list by sequence number, and it makes the view
 * read-only when the milestone is missing or Transferred.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.MultiDocReceiptTaskModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView;
import com.ralbera.m2crm.instructions.view.impl.MultiDocReceiptTaskViewImpl;
import com.ralbera.m2crm.library.receipt.MultiDocReceiptMilestoneTaskListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MultiDocReceiptTaskPresenterImpl extends InstructionPresenterImpl implements MultiDocReceiptTaskPresenter, MultiDocReceiptMilestoneTaskListener {
        private final static Logger logger = Logger.getLogger(MultiDocReceiptTaskPresenterImpl.class);
        private MultiDocReceiptTaskModel model;
        private MultiDocReceiptTaskView view;
        /**
         * Starts with this presenter as its only entry; getTaskComponents returns this same live
         * list, and requestFocus focuses the first entry's panel.
         */
        private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();

	public MultiDocReceiptTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		this.milestoneTaskDefBean = taskDef;
        this.taskComponents.add(this);
	}

    /**
     * setView and setModel must have been called first, since the view is used directly here. The
     * view is sized, filled from the model and has its receipts loaded before this presenter
     * registers as a receipt listener. componentParams is not used here.
     */
    @Override
    public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
        super.init(controller, m2componentId, instructionDefComponentId);
        view.setPresenter(this);
        view.setPanelWidth();
        view.updateViewFromModel();
        view.refreshDocReceipts();
        InstructionsController.instance().registerMultiDocReceiptMilestoneTaskListener(this);
    }
    
    public JPanel getPanel() {
		return view.getPanel();
    }

    public void setViewEditable(boolean editable) {
          view.setEditable(editable);  
    }
    
    public MultiDocReceiptTaskView getView(){
        return this.view;
    }
    
    @Override
    public InstructionModel createNewModel() {
    	// Tasks receive their model through setModel, so creating one here is refused with
    	// UnsupportedOperationException.
    	throw new UnsupportedOperationException("Not supported for Tasks.");
    }

    @Override
    public void setView(InstructionView instructionView) {
            // The cast makes the call resolve to the MultiDocReceiptTaskView overload; any other
            // view type is logged and rejected with IllegalArgumentException, and the current view
            // stays unchanged.
            if (instructionView instanceof MultiDocReceiptTaskView) {
                    setView((MultiDocReceiptTaskView) instructionView);
            } else {
                    String msg = "Instruction view provided is not compatible with the instruction presenter";
        			logger.error(msg);
        			throw new IllegalArgumentException(msg);
            }
    }

    @Override
    public void setModel(InstructionModel componentModel) {
            // The cast selects the MultiDocReceiptTaskModel overload; any other model type is
            // logged and rejected.
            if (componentModel instanceof MultiDocReceiptTaskModel) {
                    setModel((MultiDocReceiptTaskModel) componentModel);
            } else {
                    String msg = "Instruction model provided is not compatible with the instruction presenter";
        			logger.error(msg);
        			throw new IllegalArgumentException(msg);
            }
    }
    
    @Override
    public com.ralbera.m2crm.instructions.view.InstructionView createNewView() {
    	  return new MultiDocReceiptTaskViewImpl();
    }

    /**
     * @return the model
     */
	public MultiDocReceiptTaskModel getTaskModel() {
		return model;
	}

    @Override
    public InstructionModel getModel() {
        return this.model;
    }

	/**
	 * @param model the model to set
	 */
	public void setModel(MultiDocReceiptTaskModel model) {
		this.model = model;
	}

	/**
	 * @param view the view to set
	 */
	public void setView (MultiDocReceiptTaskView view) {
		this.view = view;
	}

	@Override
	public void handleAction(InstructionAction action) {
		// Only OK is handled; any other action is just logged as unsupported.
		if (InstructionAction.OK.equals(action)) {
			try {
				// The server starts the next milestone task before the local bean is marked OK and
				// the controller advances. If this service call throws, the bean keeps its
				// previous result and the catch block reports the error.
				WebServiceClientFactory.getAdvisorClient().autoStartNextMilestoneTask(milestoneTaskBean.getUid());
				// close the task
				milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
				getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
				// Reloads the milestone by uid after the controller has advanced, then refreshes
				// the instruction details.
				new MilestoneTaskManager().getMilestoneByUid(milestoneBean.getUid(), true);                                                  
                getInstructionsController().refreshInstructionDetails(true);
			} catch (Exception ex) {
				logger.error("Failed to handle Ok action", ex);
				// Any failure in the steps above ends here: the exception message is appended to
				// the user-facing error, and the view is set editable so the user can press OK
				// again.
				getView().showErrorMessage("Processing to the next step in the milestone failed. \n" + ex.getMessage()); 
				getView().setEditable(true);
			}
		} else {
			logger.error("Unsupported action " + action);
		}
	}

	@Override
    public void updateMilestoneTask()
    {
            if (milestoneBean != null)
            {
                // milestoneTaskSequenceNumber is 1-based while the task list is 0-based, so
                // sequence number 3 selects index 2. If the index falls outside the list, or
                // milestoneBean is null, milestoneTaskBean keeps its current value.
                int taskId = milestoneTaskSequenceNumber - 1;
                MilestoneTaskManager mgr = new MilestoneTaskManager();

                List<MilestoneTaskBean> milestoneTasks = mgr.getMilestoneTasksByMilestone(milestoneBean);
                for ( int i=0; i<milestoneTasks.size(); i++)
                {
                	if (i == taskId)
                	{
                		milestoneTaskBean = milestoneTasks.get(i);
                	}
                }
            }
    }
	
	@Override
	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {
		view.getPaHeader().setStatus(status.description());
	}
	
	@Override
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}
	
	@Override
	public void requestFocus() {
		// The constructor adds this presenter, so the list is only empty if a caller cleared the
		// list returned by getTaskComponents.
		if (!taskComponents.isEmpty()) {
			taskComponents.get(0).getView().getPanel().requestFocus();
		} else {
            logger.warn("DocReceipt task doesn't have any components!");
        }
	}
	
	@Override
	public void showTaskDetails(boolean visible) {
		// A missing or Transferred milestone forces the view read-only before it is shown; in
		// other states editability is left as it was.
		if (milestoneBean == null || milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate DocReceiptTask details.");
			setViewEditable(false);
		}
		getView().showTaskDetails(visible);
	}

	@Override
	public void notifyDocReceiptChanged() {
		// Called through the listener registration made in init; reloads the receipt list shown in
		// the view.
		view.refreshDocReceipts();
	}

    @Override
    public void refreshView() {
        view.refreshDocReceipts();
    }
}
