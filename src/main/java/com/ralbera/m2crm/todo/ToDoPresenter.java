package com.ralbera.m2crm.todo;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.PlannedInstructionDocReceiptBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.common.MetadataManager;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneDefTaskType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ToDoStatus;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ToDoViewMode;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.todo.action_handler.ToDoActionHandler;
import com.ralbera.m2crm.todo.action_handler.ToDoAuthRejectActionHandler;
import com.ralbera.m2crm.todo.action_handler.ToDoCallbackActionHandler;
import com.ralbera.m2crm.todo.action_handler.ToDoDefaultActionHandler;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class ToDoPresenter {

    private static final Logger logger = Logger.getLogger(ToDoPresenter.class);

    private WizardPanel notesDialog;
    private ToDoBean todo;
    private ToDoMaintenanceView view;

    private InstructionBean instruction = null;
    /**
     * Library object id of the document offered by the details view; 0 means there is none, and
     * showNotes resets it on every call.
     */
    private long mostRecentLibraryUid = 0L;

    private ToDoDetailsView todoDetailsView;

    /**
     * Holds handlers only for the AuthCallback and AuthReject modes, which notifyActionToDo adds
     * the first time it needs them.
     */
    private final Map<ToDoViewMode, ToDoActionHandler> actionHandlers = new HashMap<ToDoViewMode, ToDoActionHandler>();
    private ToDoActionHandler defaultActionHandler;
    private ToDoViewMode mode;
    private MetadataManager metadataManager;

    /**
     * Set only inside getMode's authoriser branch, so it stays null for every other mode and until
     * getMode has run once.
     */
    private String callbackRequired;

    public ToDoPresenter(ToDoBean todo, ToDoMaintenanceViewImpl todoMaintPanel) {
        this.todo = todo;
        this.view = todoMaintPanel;
    }

    public void init() {
        // Outside New and Update the view is locked against editing.
        if (!isEditMode()) {
            view.editMode(false);
        }
    }

    private ToDoMaintenanceView getView() {
        return view;
    }

    /**
     * Get the mode depending on whether it is ToDoBean instance null That
     * indicates a new instance
     * 
     * @return - the view mode
     */
    public ToDoViewMode getMode() {

        // Have we already calculated the mode
        if (this.mode != null) {
            return this.mode;
        }

        if (this.todo == null) {
            this.mode = ToDoViewMode.New;
            return this.mode;
        }

        this.mode = ToDoViewMode.Update;

        // If this To do is an authorisation, then users who are not
        // authorisers cannot edit this ToDo
        if (this.todo.getDetail().getPlannedInstructionId() > 0L
                || this.todo.getDetail().getAuthInstructionId() > 0L) {

            User user = CRMControl.getDataSource().getUser();
            long userId = user.getUIDAsLong();
            if (todo.getDetail().getCreatedByUser() != userId
                    && user.hasInstructionAuthorisePrivilege()) {

                MetadataManager mm = new MetadataManager(
                        this.getToDo().getDetail().getMetadata());
                String isAuthReject = mm
                        .get(MetadataManager.MetadataKey.IsAuthRejected.getName());

                // The metadata value must be exactly "true" to select AuthReject.
                if (isAuthReject != null
                        && isAuthReject.equals(Boolean.TRUE.toString())) {
                    this.mode = ToDoViewMode.AuthReject;
                } else {
                    this.mode = ToDoViewMode.Auth;
                }
                callbackRequired = mm
                        .get(MetadataManager.MetadataKey.CallbackRequired
                                .getName());
                // Any callback-required entry takes priority over both AuthReject and Auth.
                if (callbackRequired != null) {
                    this.mode = ToDoViewMode.AuthCallback;
                }
            } else {
                logger.info("You cannot edit ToDos that you created the authorisation for");
                this.mode = ToDoViewMode.Readonly;
            }

        } else if (todo.getDetail().getGeneratedFromInstructionId() > 0L) {
            this.mode = ToDoViewMode.Instruction;
        }

        if (ToDoStatus.Open.value() != todo.getDetail().getStatus()) {
            this.mode = ToDoViewMode.Readonly;
        }

        return this.mode;
    }

    /**
     * Method that opens up the notes dialog that shows for a selected ToDo item
     */
    public void notifyVeiwToDoDetails() {

        // A non-null notesDialog means the dialog is already showing, so a repeated call opens
        // nothing new.
        if (this.notesDialog == null) {

            Color panelColor = Color.white;

            // The close callback both stops the dialog and nulls the field, so the next request
            // builds a fresh one.
            todoDetailsView = new ToDoDetailsViewImpl(new Runnable() {
                public void run() {
                    notesDialog.stop(null);
                    notesDialog = null;
                }
            });
            todoDetailsView.setPresenter(this);

            showNotes(todo.getNotes(), todo);
            notesDialog = new WizardPanel(
                    (ToDoDetailsViewImpl) this.todoDetailsView, panelColor, 638,
                    80, 650, 434);
            notesDialog.setPadding(0);
            notesDialog.start(this.getView().getAttachPoint());

        }
    }

    public void showNotes(String notes, ToDoBean todo) {

        mostRecentLibraryUid = 0L;
        this.getDetailsView().setViewDocumentVisible(false);
        this.getDetailsView().setViewInstructionVisible(false);

        notes = "<html><p>" + notes + "</p></html>";
        // Line breaks in the notes become HTML breaks so the label keeps the author's layout.
        notes = notes.replaceAll("(\\r\\n|\\n)", "<br>");

        this.getDetailsView().setNotes(notes);

        if (todo != null) {

            instruction = WebServiceClientFactory.getAdvisorClient()
                    .getInstructionForTodo(todo.getDetail());

            // An instruction with a milestone wins over a planned instruction id.
            if (instruction != null && instruction.getMilestoneId() > 0) {
                this.getDetailsView().setViewInstructionVisible(true);
                MilestoneTaskManager msMgr = new MilestoneTaskManager();
                MilestoneBean ms = msMgr.getMilestoneByUid(instruction
                        .getMilestoneId());
                List<MilestoneTaskBean> tasks = msMgr
                        .getMilestoneTasksByMilestone(ms);
                // Looks only at MultipleDocReceipt tasks and stops at the first one that yields a
                // document.
                for (MilestoneTaskBean task : tasks) {
                    if (task.getTaskType() == MilestoneDefTaskType.MultipleDocReceipt
                            .value()) {
                        List<MilestoneTaskReceiptBean> taskReceipts = msMgr
                                .getMilestoneTaskReceipts(task);
                        Collections.sort(taskReceipts);
                        // After sorting, the last receipt with a positive library id wins. For ids
                        // 5, 0 and 9 in sorted order, the result is 9.
                        for (MilestoneTaskReceiptBean taskReceipt : taskReceipts) {
                            if (taskReceipt.getLibraryObjectId() > 0) {
                                mostRecentLibraryUid = taskReceipt
                                        .getLibraryObjectId();
                            }
                        }
                        if (mostRecentLibraryUid > 0) {
                            break;
                        }
                    }
                }
                if (mostRecentLibraryUid > 0) {
                    this.getDetailsView().setViewDocumentVisible(true);
                }
            } else if (todo.getDetail().getPlannedInstructionId() > 0) {
                this.getDetailsView().setViewInstructionVisible(true);
                try {
                    List<PlannedInstructionDocReceiptBean> receipts = WebServiceClientFactory
                            .getAdvisorClient()
                            .getPlannedInstructionDocReceipts(
                                    todo.getDetail()
                                            .getPlannedInstructionId());
                    if (receipts != null) {
                        mostRecentLibraryUid = 0L;
                        for (PlannedInstructionDocReceiptBean receipt : receipts) {
                            if (receipt.getLibraryObjectId() > 0) {
                                // Here the highest id wins. Receipts with ids 0, 12 and 7 give 12,
                                // and any positive id turns the document button on.
                                mostRecentLibraryUid = Math.max(
                                        receipt.getLibraryObjectId(),
                                        mostRecentLibraryUid);
                                this.getDetailsView()
                                        .setViewDocumentVisible(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }

        this.getDetailsView().setVisible(true);
    }

    /**
     * Method that closes the notes dialog
     */
    public void hideToDoDetailsDialog() {
        if (notesDialog != null) {
            notesDialog.stop(null);
            notesDialog = null;
        }
    }

    /**
     * method that notifies the view that the user wishes to view the document
     * being displayed
     */
    public void notifyViewDocument() {
        // Does nothing until showNotes has found a document.
        if (this.mostRecentLibraryUid > 0) {
            LibraryObjectBean libObject = WebServiceClientFactory
                    .getAdvisorClient().getLibraryObject(mostRecentLibraryUid);
            new LibraryDataManager().viewDocument(libObject);
        }
    }

    /**
     * method that shows the instruction linked to this ToDo together with its
     * milestone tasks
     */
    public void notifyViewInstruction() {
        // Uses the instruction stored by the last showNotes call.
        if (this.instruction != null) {
            CRMControl.getCRMFrame().showInstructions(instruction);
            MilestoneTaskManager msMgr = new MilestoneTaskManager();

            MilestoneDefBean milestoneDef;
            // Planned instructions carry their definition id directly; other instructions reach it
            // through their milestone.
            if (instruction.isPlannedInstruction()) {
                milestoneDef = msMgr
                        .getMilestoneDefinitionByUid(instruction
                                .getPlannedMilestoneDefinitionId());

            } else {
                milestoneDef = msMgr
                        .getMilestoneDefinitionByUid(msMgr
                                .getMilestoneByUid(instruction.getMilestoneId())
                                .getMilestoneDefUid());
            }

            InstructionsController.instance().createMilestoneTasksPanel(
                    milestoneDef, this.instruction, true);
        }
    }

    private ToDoDetailsView getDetailsView() {
        return this.todoDetailsView;
    }

    public void notifyCloseToDoDialog() {
        AlertsController.instance().stopToDoMaint();
    }

    public void notifyDeleteToDo() {
        AlertsController.instance().startConfirm(200, 400);
    }

    public void notifySaveToDo() {
        CRMControl.getM2UserInterface().startBackgroundTask(new Runnable() {

            public void run() {
                AlertsController.instance().saveToDo();
            }
        }, "Saving ToDo");
    }

    public void notifyActionToDo() {
        ToDoActionHandler actionHandler = null;
        // Modes other than AuthCallback and AuthReject never get a map entry, so they always fall
        // through to the default handler.
        if (this.actionHandlers.get(this.getMode()) != null) {
            actionHandler = this.actionHandlers.get(this.getMode());
        } else if (ToDoViewMode.AuthCallback.equals(this.getMode())) {
            actionHandler = new ToDoCallbackActionHandler(this);
            this.actionHandlers.put(ToDoViewMode.AuthCallback, actionHandler);
        } else if (ToDoViewMode.AuthReject.equals(this.getMode())) {
            actionHandler = new ToDoAuthRejectActionHandler(this);
            this.actionHandlers.put(ToDoViewMode.AuthReject, actionHandler);
        }

        if (actionHandler == null) {
            actionHandler = this.getDefaultActionHandler();
        }

        actionHandler.handleActionToDo();
    }

    /**
     * Builds the default handler lazily. If its constructor throws, the stack trace is printed,
     * the field stays null and the next call tries again.
     */
    public ToDoActionHandler getDefaultActionHandler() {
        if (defaultActionHandler == null) {
            try {
                defaultActionHandler = new ToDoDefaultActionHandler(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultActionHandler;
    }

    public JComponent getAttachPoint() {
        return view.getAttachPoint();
    }

    public ToDoBean getToDo() {
        return todo;
    }

    public String getCallbackRequired() {
        return callbackRequired;
    }

    /**
     * Edit modes use 427 pixels; all other modes use 427 - 88 = 339.
     */
    public int getViewHeight() {
        int height = 427;
        if (!isEditMode()) {
            height -= 88;
        }
        return height;
    }

    /**
     * True only for New and Update, the two modes whose forms can be changed.
     */
    private boolean isEditMode() {
        if (getMode().equals(ToDoViewMode.New)
                || getMode().equals(ToDoViewMode.Update)) {
            return true;
        }
        return false;
    }
}
