/*
 * Drives a manual milestone task that confirms a payment: `init` binds the view to this presenter
 * and fills it from the model, and `handlePaymentCompletionTask` turns a user action into
 * milestone work through the controller and a `MilestoneTaskManager`. OK and NOK record a result
 * and advance to the next task, GO_BACK saves the task and returns to an earlier one, and CHECK
 * hands off to `SwingWorkerImpl`. That worker looks up the current instruction among Pending
 * payments, checks its movements and advances the milestone only when the payment shows as
 * completed. `setView` and `setModel` must run before `init`, because `init` and the action
 * handlers dereference `view` and `model` directly.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentRequest;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PaymentCompletionTaskModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView;
import com.ralbera.m2crm.instructions.view.impl.PaymentCompletionTaskViewImpl;
import com.ralbera.m2crm.instructions.view.panels.PaymentCompletionTaskPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Concrete implementation of the PaymentCompletionTask presenter to handle the:
 * 1. Processing of the MilestoneTask Payment processes
 * 2. Interaction of the view element and the model data
 * 3. Processing to verify if the payment was made 
 */
public class PaymentCompletionTaskPresenterImpl extends InstructionPresenterImpl implements
        PaymentCompletionTaskPresenter
{
    private static final Logger logger = Logger.getLogger(PaymentCompletionTaskPresenterImpl.class);

    /**
     * This class never creates a model, since `createNewModel` throws, so this field is filled
     * only through `setModel`.
     */
    private PaymentCompletionTaskModel model;
    private PaymentCompletionTaskView view;
    /**
     * Returned live by `getTaskComponents`, so callers see and can change this same list.
     */
    private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();

    /**
     * Public constructor 
     * 
     * @param taskDef - the associated milestone task definition of that instruction task 
     */
    public PaymentCompletionTaskPresenterImpl(MilestoneTaskDefBean taskDef)
    {
        // Inherited field; the GO_BACK branch later passes it to `updateSaveMilestoneManualTask`
        // when saving the task.
        milestoneTaskDefBean = taskDef;
        // The presenter registers itself as its only task component, so `requestFocus` targets
        // this presenter's own panel unless a caller empties the list returned by
        // `getTaskComponents`.
        taskComponents.add(this);
    }
    
    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#init(com.ralbera.m2crm.instructions.InstructionsController, long, long, java.util.List)
     */
    public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId,
            List<InstructionComponentParam> componentParams)
    {
        // The base `init` runs first; the next lines then dereference `view`, so `setView` must
        // already have been called or a `NullPointerException` follows.
        super.init(controller, m2componentId, instructionDefComponentId);
        view.setPresenter(this);
        view.setPanelWidth();
        // Pushes the current model state into the freshly bound view so the panel opens with the
        // stored task text.
        view.updateViewFromModel();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter#getTaskModel()
     */
    public PaymentCompletionTaskModel getTaskModel()
    {
        return model;
    }
    
    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#getModel()
     */
    @Override
    public InstructionModel getModel()
    {
        return model;
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter#setModel(com.ralbera.m2crm.instructions.model.PaymentCompletionTaskModel)
     */
    public void setModel(final PaymentCompletionTaskModel model)
    {
        this.model = model;
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter#getView()
     */
    public PaymentCompletionTaskView getView()
    {
        return view;
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter#setView(com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView)
     */
    public void setView(final PaymentCompletionTaskView view)
    {
        this.view = view;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter#handlePaymentCompletionTask(com.ralbera.m2crm.instructions.InstructionAction)
     */
    public void handlePaymentCompletionTask(final InstructionAction instructionAction)
    {
        // A fresh manager is built on each call, but only the NOK and GO_BACK branches use it.
        MilestoneTaskManager milestoneTaskManager = new MilestoneTaskManager();
        // Copies what the user typed back into the model first, so the notes stored on the task on
        // the next line reflect the latest edits for every action, CHECK included.
        getView().updateModelFromView();
        final InstructionsController controller = getInstructionsController();
        milestoneTaskBean.setManualTaskNotes(getTaskModel().getTaskText());
        if (InstructionAction.OK.equals(instructionAction))
        {
            try
            {
                milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
                // If advancing throws, the catch skips the header update, so the header shows
                // Completed only after `processNextMilestoneTask` succeeded.
                controller.processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
                getView().getPaHeader().setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.description());
            }
            catch (Exception e)
            {
                // An OK failure is only logged; unlike the NOK branch, the user gets no error
                // dialog.
                logger.error("Failed to confirm milestone task with UID: "
                        + milestoneTaskBean.getUid(), e);
            }
        }
        else if (InstructionAction.CHECK.equals(instructionAction))
        {
            // check in the background whether the payment has been made
            new SwingWorkerImpl(this, controller, milestoneBean, milestoneTaskSequenceNumber).execute();
        }
        else if (InstructionAction.NOK.equals(instructionAction))
        {
            try
            {
                // Set the result on the task
                milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
                // NOK completes the task explicitly through the manager before refreshing the
                // milestone UI and advancing, whereas the OK branch goes straight to
                // `processNextMilestoneTask`.
                milestoneTaskManager.completeMilestoneTask(milestoneTaskBean, true, null, false, true);
                controller.updateCompletedMilestoneUI();
                controller.processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
            }
            catch (Exception e)
            {
                logger.error("Failed to abort milestone task with UID: "
                        + milestoneTaskBean.getUid(), e);
                // Any failure in the three NOK steps reaches the user through the main frame's
                // error handler, as well as the log.
                CRMControl.getCRMFrame().handleError("An error occurred while cancelling the payment instruction.");
                  
            }
        }
        else if (InstructionAction.GO_BACK.equals(instructionAction))
        {
        	try
        	{
        		milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());//Set result of this task to NOK. Task is to be reopened later
        		getInstructionsController().updateSaveMilestoneManualTask(milestoneTaskBean, milestoneTaskDefBean, getTaskModel().getTaskText());//Save updated milestone task
        		MilestoneTaskDefBean goBackMilestoneTaskDefBean = milestoneTaskManager.getGoBackTaskDef(milestoneTaskBean);//Get the task def on which the user needs to go back to

        		controller.goBackToTask(milestoneBean, goBackMilestoneTaskDefBean);//Go back to specified task
        	}
        	catch (Exception e)
        	{
        		// Failures are only logged; if the save succeeded but a later step threw, the task
        		// stays stored as NOK and no move back happens.
        		logger.error("GoBack action failed for milestone task with UID: "
                        + milestoneTaskBean.getUid(), e);
        	}
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralbera.m2crm.instructions.presenter.InstructionPresenter#showTaskDetails(boolean)
     */
    @Override
    public void showTaskDetails(boolean visible)
    {
        // Editing is switched off when there is no milestone or it is Transferred, but the details
        // are still shown or hidden below; this method never turns editing back on.
        if (milestoneBean == null
                || milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value())
        {
            logger
                    .debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate PaymentCompletionTask details.");
            setViewEditable(false);
        }

        getView().showTaskDetails(visible);
    }
     
    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#getPanel()
     */
    public JPanel getPanel()
    {
        return view.getPanel();
    }

    /**
     * @see
     * com.ralbera.m2crm.instructions.presenter.InstructionPresenter
     * #setViewEditable(boolean)
     */
    public void setViewEditable(boolean editable)
    {
        view.setEditable(editable);
    }
    
    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#setStatus(com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskStatusType)
     */
    public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status)
    {
        // Only the header label changes; the task bean and the milestone are left untouched.
        view.getPaHeader().setStatus(status.description());
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#getTaskComponents()
     */
    public List<InstructionPresenter> getTaskComponents()
    {
        return taskComponents;
    }

    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#requestFocus()
     */
    public void requestFocus()
    {
        if (!taskComponents.isEmpty())
        {
            // Focuses the panel of the first registered component, which with the constructor's
            // setup is this presenter's own view panel.
            taskComponents.get(0).getView().getPanel().requestFocus();
        }
        else
        {
            logger.warn("Manual task don't have any components!");
        }
    }
    
    /**
     * Only the notes are written, onto the task passed in; a null task is ignored, and a failure
     * is logged and reported through the frame's error handler.
     */
    public void setPaymentCompletionTaskResults(MilestoneTaskBean task, String taskText, boolean taskDone)
    {
        if (task != null)
        {
            try
            {
                task.setManualTaskNotes(taskText);
            }
            catch (Exception ex)
            {
                logger.error(ex.getMessage(), ex);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving Instructions task.");
            }
        }

    }

    /**
     * Checks the payment status off the event thread. It looks for the current instruction among
     * the Pending payments and asks the web client to check the movements for it. What it shows,
     * and the move on to the next task, run on the event thread.
     */
    private static class SwingWorkerImpl extends SwingWorker
    {
        private final PaymentCompletionTaskPresenterImpl presenter;
        private final InstructionsController controller;
        /**
         * The milestone and sequence number are captured when CHECK is pressed, so the worker
         * advances that milestone even if the presenter's fields change while it runs.
         */
        private final MilestoneBean milestone;
        private final int milestoneTaskSequenceNumber;

        private SwingWorkerImpl(PaymentCompletionTaskPresenterImpl presenter, InstructionsController controller,
                                MilestoneBean milestone, int milestoneTaskSequenceNumber)
        {
            this.controller = controller;
            this.presenter = presenter;
            this.milestone = milestone;
            this.milestoneTaskSequenceNumber = milestoneTaskSequenceNumber;
        }

        @Override
        protected Object doInBackground() throws Exception
        {
            // Declared outside the try so the catch block can include the payment UID in its log
            // line when a payment was already found.
            PaymentBean paymentBeenToCheck = null;
            try
            {
                // `invokeAndWait` blocks this background thread until the progress indicator is
                // shown on the event thread, so the indicator appears before the slow remote calls
                // start.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        presenter.getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().showProgress();
                    }
                });
                AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                // Only payments in Pending status are requested, so the search below can match
                // only a payment in that status.
                AdvisorLiterals.PaymentStatusType status = AdvisorLiterals.PaymentStatusType.Pending;

                PaymentRequest request = new PaymentRequest();
                request.setStatus(status.value());
                List<PaymentBean> paymentBeans = rpcClient.getPayments(request);

                for (PaymentBean paymentBean : paymentBeans)
                {
                    // Matches on the instruction UID of the instruction currently displayed, and
                    // the first match wins; for example, with displayed UID 42 and pending
                    // payments for instructions 17 and 42, the second bean is picked.
                    if (presenter.getInstructionsController().getCurrentDisplayedInstructionUid() == paymentBean.getInstruction().getUid())
                    {
                        paymentBeenToCheck = paymentBean;
                        break;
                    }
                }
                if (paymentBeenToCheck == null)
                {
                    // A payment that is not in Pending status is never found here. The error is
                    // shown on the event thread, and hideProgress still runs in finally.
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            CRMControl.getCRMFrame().handleError(
                                    "Curent payment could not be found in payment instructions pending list.\n" +
                                    "Confirm paid to the bank first.");
                        }
                    });
                    
                    return null;
                }

                // The status read afterwards comes from this same bean object passed to
                // `checkPaymentMovements`.
                WebServiceClientFactory.getM2WebClient().checkPaymentMovements(new PaymentBean[] {paymentBeenToCheck});

                // Copied into a final local so the anonymous `Runnable` can read it.
                final PaymentBean paymentChecked = paymentBeenToCheck;
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        // Both a Completed status and a non-null completion time are required; for
                        // example, Completed with a null time still shows "Not paid" and does not
                        // advance the milestone.
                        if (paymentChecked.getStatus() == AdvisorLiterals.PaymentStatusType.Completed.value()
                                && paymentChecked.getCompletedDatetime() != null)
                        {
                            ((PaymentCompletionTaskPanel) presenter.getView().getTaskBodyPanel())
                                    .setCheckMessage("Paid on " + paymentChecked.getCompletedDatetime());
                            controller.processNextMilestoneTask(presenter, milestoneTaskSequenceNumber, milestone,
                                    true);
                        }
                        else
                        {
                            ((PaymentCompletionTaskPanel) presenter.getView().getTaskBodyPanel())
                                    .setCheckMessage("Not paid");
                        }
                    }
                });

            }
            catch (Exception e)
            {
                // Exceptions are logged and not rethrown, including ones from `invokeAndWait`, so
                // a caller of `get()` would not see them.
                if (paymentBeenToCheck != null)
                {
                    logger.error(
                            "Failed to check payment for payment UID: " + paymentBeenToCheck.getUid(),
                            e);
                }
                else
                {
                    logger.error("Failed to check payments", e);
                }
            }
            finally 
            {
                // Runs on a normal finish, after the early return and after a logged failure, so
                // progress is always hidden; an exception thrown here leaves `doInBackground`
                // through its `throws` clause.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        presenter.getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().hideProgress();
                    }
                });
            }
            return null;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#createNewView()
     */
    @Override
    public InstructionView createNewView()
    {
        // Each call returns a new view instance; binding it to this presenter is left to `setView`
        // and `init`.
        return new PaymentCompletionTaskViewImpl();
    }
    
    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#createNewModel()
     */
    @Override
    public InstructionModel createNewModel()
    {
        //Model not supported for tasks
        throw new UnsupportedOperationException("Not supported for Tasks.");
    }

    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#setView(com.ralbera.m2crm.instructions.view.InstructionView)
     */
    @Override
    public void setView(InstructionView instructionView)
    {
        // Narrows the general view type to the typed field; a view of the wrong type is logged and
        // rejected with `IllegalArgumentException`, leaving the current view in place.
        if (instructionView instanceof PaymentCompletionTaskView)
        {
            setView((PaymentCompletionTaskView) instructionView);
        }
        else
        {
            String msg = "Instruction view provided is not compatible with the instruction presenter";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }
    
    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#setModel(com.ralbera.m2crm.instructions.model.InstructionModel)
     */
    @Override
    public void setModel(InstructionModel componentModel)
    {
        // Same narrowing for the model: anything other than a `PaymentCompletionTaskModel` is
        // logged and rejected, and the field keeps its previous value.
        if (componentModel instanceof PaymentCompletionTaskModel)
        {
            setModel((PaymentCompletionTaskModel) componentModel);
        }
        else
        {
            String msg = "Instruction model provided is not compatible with the instruction presenter";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /*  (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#refreshView()
     */
    @Override
    public void refreshView()
    {
        //no refresh needed for payment completion view
        
    }
}
