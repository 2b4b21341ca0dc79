package com.ralbera.m2crm.instructions;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.ToDoQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneToDoTransferBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;
import com.ralbera.m2crm.library.receipt.MultiDocCheckItemMilestoneTaskListener;
import com.ralbera.m2crm.library.receipt.MultiDocReceiptMilestoneTaskListener;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.admin.CompanyBean;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Coordinates the instructions screen: builds to-do queue trees, tracks the displayed instruction
 * and milestone definition, holds the task presenters and listeners, and filters the instruction
 * table.
 */
public class InstructionsController {

    private static final Logger logger = Logger.getLogger(InstructionsController.class);

    private InstructionsPanel instructionsPanel = null;
    private List<InstructionTableModelBean> instructionsTableBeans = null;
    private MilestoneDefBean currentMilestoneDef = null;
    private long instructionDefinitionId;
    private long currentDisplayedInstructionUid = -1;
    private InstructionBean currentDisplayedInstruction = null;
    private MilestoneDefBean currentSelectedMilestoneDef = null;
    private Integer selectedTab = 0;
    // Used to determine whether or not we can display the submit button on the PaymentSummaryPresenter or not.
    private Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<Integer, MilestoneTaskPresenter>();
    private AdvisorLiterals.GroupAccessType selectedGroupType = AdvisorLiterals.GroupAccessType.Mine;


    /**
     * Builds the to-do queue tree for an instruction definition: the active
     * local users, the local job queues and the queues of the companies
     * granted by the instruction permissions.
     * @param instructionDefinitionId the instruction definition to retrieve the
     * queues for.
     * @return A List containing the top level queue nodes.
     */
    public List<ToDoQueueBean> getToDoQueues(long instructionDefinitionId) {
        List<InstructionPermissionM2Bean> permissions =
                WebServiceClientFactory.getM2CentralClient().
                getInstructionPermissions(instructionDefinitionId);
        List<ToDoQueueBean> queue = new ArrayList<ToDoQueueBean>();
        // Top Level Node for local persons
        ToDoQueueBean localQueue = new ToDoQueueBean();
        queue.add(localQueue);
        // Config the Top Level Node.
        localQueue.setName("Local Persons");
        localQueue.setParent(true);
        // Parent nodes use uid 0 and queue type 0. This separates them from leaf queues, which
        // carry a real uid and a PersonalQueue or JobQueue type.
        localQueue.setUid(0);
        localQueue.setTodoQueueType(0);
        // Now config Level 2 Nodes
        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
        // A failure while loading users is logged and swallowed. "Local Persons" is still
        // returned, with whatever children it had, and the queue nodes below are built anyway.
        try {
            List<AdvisorUser> users = filterActiveUsers(advClient.getAdvisorUsers());
            ToDoQueueBean[] localUsers = new ToDoQueueBean[users.size()];
            for (int i = 0; i < users.size(); i++) {
                AdvisorUser advisorUser = users.get(i);
                localUsers[i] = new ToDoQueueBean();
                localUsers[i].setName(advisorUser.getUserName());
                localUsers[i].setUid(advisorUser.getUid());
                localUsers[i].setParent(false);
                localUsers[i].setTodoQueueType(AdvisorLiterals.ToDoQueueType.PersonalQueue.value());
                // Every local user is tagged with the logged-in user's company, so personal queues
                // always belong to the local company.
                localUsers[i].setCompanyM2Id(CRMControl.getDataSource().getUser().getCompany().getM2Id());
            }
            localQueue.setChildren(localUsers);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // Note: Since this is a remote call we should be more paranoid.
        if (permissions == null) {
            permissions = new ArrayList<InstructionPermissionM2Bean>();
        }
        // Now add all those juicy queues
        Map<Long, ToDoQueueBean> companyQueueGroupIndex = new HashMap<Long, ToDoQueueBean>();
        Map<Long, List<ToDoQueueBean>> companyQueueIndex = new HashMap<Long, List<ToDoQueueBean>>();
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        // Add all of my local queues.
        List<JobQueueBean> localQueues = advClient.getJobQueues();
        if (localQueues.size() > 0) {
            long myCompanyM2Id = CRMControl.getDataSource().getUser().getCompany().getM2Id();
            rpcClient.getCompanyByM2Id(myCompanyM2Id);
            // Config the Top Level Node.
            ToDoQueueBean companyQueue = new ToDoQueueBean();
            companyQueue.setName("Local Queues");
            companyQueue.setParent(true);
            companyQueue.setUid(0L);
            companyQueue.setTodoQueueType(0);
            companyQueue.setCompanyM2Id(myCompanyM2Id);
            companyQueueGroupIndex.put(myCompanyM2Id, companyQueue);
            companyQueueIndex.put(myCompanyM2Id, new ArrayList<ToDoQueueBean>());
            queue.add(companyQueue);
            // Config sub child nodes.
            for (JobQueueBean jobQueue : localQueues) {
                ToDoQueueBean childQueue = new ToDoQueueBean();
                childQueue.setName(jobQueue.getSearchName());
                childQueue.setParent(false);
                childQueue.setTodoQueueType(AdvisorLiterals.ToDoQueueType.JobQueue.value());
                childQueue.setUid(jobQueue.getUid());
                childQueue.setCompanyM2Id(myCompanyM2Id);
                companyQueueIndex.get(myCompanyM2Id).add(childQueue);
            }
        }

        if (permissions != null && permissions.size() > 0) {
            for (InstructionPermissionM2Bean permission : permissions) {
                // The company is fetched for every permission, even when its node already exists,
                // because only a new node needs its name. A null result would fail at the setName
                // call below for a company that has no node yet.
                CompanyBean company = rpcClient.getCompanyByM2Id(permission.getOwnerCompanyM2Id());
                // Permissions from the same owner company share one top-level node. If the owner
                // is the local company and local job queues exist, its permitted queues join the
                // "Local Queues" node instead of getting a node named after the company.
                ToDoQueueBean companyQueue = companyQueueGroupIndex.get(permission.getOwnerCompanyM2Id());
                if (companyQueue == null) {
                    // Config the Top Level Node.
                    companyQueue = new ToDoQueueBean();
                    companyQueue.setName(company.getName());
                    companyQueue.setParent(true);
                    companyQueue.setUid(0L);
                    companyQueue.setTodoQueueType(0);
                    companyQueue.setCompanyM2Id(permission.getOwnerCompanyM2Id());
                    companyQueueGroupIndex.put(permission.getOwnerCompanyM2Id(), companyQueue);
                    companyQueueIndex.put(permission.getOwnerCompanyM2Id(), new ArrayList<ToDoQueueBean>());
                    queue.add(companyQueue);
                }
                // Sub Level Node
                ToDoQueueBean childQueue = new ToDoQueueBean();
                childQueue.setName(permission.getTransferToDoQueueName());
                childQueue.setParent(false);
                childQueue.setTodoQueueType(AdvisorLiterals.ToDoQueueType.JobQueue.value());
                childQueue.setUid(permission.getTransferJobQueueId());
                childQueue.setCompanyM2Id(permission.getOwnerCompanyM2Id());
                companyQueueIndex.get(permission.getOwnerCompanyM2Id()).add(childQueue);
            }
        }
        // Add the children queues to the company level queues so they are properly displayed.
        Iterator<Long> companyIdIter = companyQueueIndex.keySet().iterator();
        while (companyIdIter.hasNext()) {
            Long companyId = companyIdIter.next();
            // Children are attached only after every local queue and permission has been indexed,
            // so a company that appears in several permissions gets one node holding all its
            // queues rather than one node per permission.
            companyQueueGroupIndex.get(companyId).setChildren(companyQueueIndex.get(companyId).toArray(new ToDoQueueBean[0]));
        }

        return queue;
    }

    private List<AdvisorUser> filterActiveUsers(List<AdvisorUser> users) {
        ArrayList<AdvisorUser> retVal = new ArrayList<AdvisorUser>();
        if (users != null) {
            for (AdvisorUser tmpUser : users) {
                // Only users with status 1 are kept. A null list gives an empty result, which
                // leaves "Local Persons" with no children.
                if (tmpUser.getStatus() == 1) {
                    retVal.add(tmpUser);
                }
            }
        }
        return retVal;
    }

    public void enableSubmitButton(boolean enable,
            int milestoneTaskSequenceNumber) {
        // Presenters are keyed by zero-based position, while sequence numbers start at 1, so
        // sequence 1 reads key 0. An unknown sequence number does nothing.
        MilestoneTaskPresenter currentMilestoneTaskPresenter =
                milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
        if (currentMilestoneTaskPresenter != null) {
            List<InstructionPresenter> taskComponents =
                    currentMilestoneTaskPresenter.getTaskComponents();
            for (InstructionPresenter presenter : taskComponents) {
                // Only PaymentSummaryPresenter components are switched; every other component of
                // the task is left unchanged.
                if (presenter instanceof PaymentSummaryPresenter) {
                    presenter.enableSubmitButton(enable);
                }
            }
        }
    }

    public void resetInstructionDetails() {
        createMilestoneTasksPanel(currentSelectedMilestoneDef,
                currentDisplayedInstruction, true);
    }

    public void setCurrentDisplayedInstruction(InstructionBean currentDisplayedInstruction) {
        this.currentDisplayedInstruction = currentDisplayedInstruction;
        // Clearing the instruction also resets the uid to -1, which
        // isOpenMultipleDocReceiptMilestoneTask treats as "no instruction", and empties the
        // details and progress panels. A non-null instruction leaves the uid unchanged.
        if (currentDisplayedInstruction == null) {
            setCurrentDisplayedInstructionUid(-1);
            instructionsPanel.getInstructionDetailsPanel().resetPanel();
            instructionsPanel.getProgressPanel().getProgressLogTableModel().
                    clear();
        }
    }

    void setSelectedGroupAccessType(AdvisorLiterals.GroupAccessType selectedGroupType) {
        this.selectedGroupType = selectedGroupType;
    }

    public AdvisorLiterals.GroupAccessType getSelectedGroupAccessType() {
        return selectedGroupType;
    }

    public Map<Integer, MilestoneTaskPresenter> getMilestoneTaskPresenters() {
        return milestoneTaskPresenters;
    }

    private MilestoneToDoTransferBean generateMilestoneTransferBean(long milestoneTaskUid,
            long instructionUid) {
        MilestoneToDoTransferBean bean = new MilestoneToDoTransferBean();
        bean.setMilestoneTaskUid(milestoneTaskUid);
        bean.setInstructionUid(instructionUid);
        long localCompanyId = CRMControl.getDataSource().getUser().getCompany().getM2Id();
        bean.setCompanyM2Id(localCompanyId);
        // The controller uid is a string and is parsed as a long, so a non-numeric uid throws
        // NumberFormatException.
        long controllerId = Long.parseLong(WebServiceClientFactory.getM2WebClient().getController().getUid());
        bean.setControllerM2Id(controllerId);
        return bean;
    }

    public Client getCurrentInstructionClient() {
        Client client = null;
        if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
            if (currentDisplayedInstruction != null) {
                MilestoneBean milestone = getMilestoneTaskManager().getMilestoneByUid(currentDisplayedInstruction.getMilestoneId());
                // A client is returned only for an open milestone. The milestone returned by the
                // lookup is not null-checked, so a null milestone throws here.
                if (milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value()) {
                    // The CRM id is turned into a string by appending an empty string, because
                    // getByCRMUID takes a string key.
                    client = ClientImpl.getByCRMUID(currentDisplayedInstruction.getOwnerCrmId() + "");
                }
            }
        }
        return client;
    }

    /**
     * Determines if the current milestone task is open to accept the drop of
     * documents or not.
     * @return a boolean value indicating whether or not the user can drop a
     * document on the instruction area.
     */
    public boolean isOpenMultipleDocReceiptMilestoneTask() {
        if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
            MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
            long currentInstructionUid = currentDisplayedInstructionUid;
            // A uid above 0 means a saved instruction is displayed; -1 or 0 falls through to the
            // milestone definition being set up. A planned instruction has no milestone yet, so
            // its definition's task types are checked instead of live task statuses.
            if (currentInstructionUid > 0) {
                // Make sure that the current milestone task is open.
                InstructionBean currentInstruction =
                        WebServiceClientFactory.getAdvisorClient().getInstructionByUid(currentInstructionUid);
                if (currentInstruction != null && !currentInstruction.isPlannedInstruction()) {
                    MilestoneBean currentMilstone =
                            milestoneMgr.getMilestoneByUid(currentInstruction.getMilestoneId());
                    List<MilestoneTaskBean> milestoneTasks =
                            milestoneMgr.getMilestoneTasksByMilestone(currentMilstone);
                    for (MilestoneTaskBean milestoneTask : milestoneTasks) {
                        if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                            // For a live instruction the task type alone is not enough; the
                            // MultipleDocReceipt task must also still be open.
                            if (milestoneTask.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
                                return true;
                            }
                        }
                    }
                } else if (currentInstruction != null && currentInstruction.isPlannedInstruction()) {
                    List<MilestoneTaskDefBean> taskDefs = milestoneMgr.getMilestoneTaskDefinitions(currentInstruction.getPlannedMilestoneDefinitionId());
                    if (taskDefs != null) {
                        for (MilestoneTaskDefBean taskDef : taskDefs) {
                            if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                                return true;
                            }
                        }
                    }
                }
            } else if (currentMilestoneDef != null) {
                List<MilestoneTaskDefBean> milestoneTaskDefs =
                        milestoneMgr.getMilestoneTaskDefinitions(currentMilestoneDef.getUid());
                for (MilestoneTaskDefBean milestoneTaskDef : milestoneTaskDefs) {
                    if (milestoneTaskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public MultiDocReceiptComponentPresenter getMultiDocReceiptInstructionComponent() {
        try {
            if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
                if (instructionDefinitionId > 0) {
                    // Only the first task (sequence 1, key 0) is searched. A missing presenter
                    // causes a NullPointerException, which the catch below reports to the user as
                    // an error, and the method then returns null.
                    int milestoneTaskSequenceNumber = 1;

                    MilestoneTaskPresenter currentMilestoneTaskPresenter =
                            milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
                    List<InstructionPresenter> taskComponents =
                            currentMilestoneTaskPresenter.getTaskComponents();
                    for (InstructionPresenter presenter : taskComponents) {
                        if (presenter instanceof MultiDocReceiptComponentPresenter) {
                            return (MultiDocReceiptComponentPresenter) presenter;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while trying to find a MultiDocReceipt component.");
        }
        return null;
    }

    public Client getClientSearchInstructionComponentClient() {
        try {
            if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions) {
                if (instructionDefinitionId > 0) {
                    // As above, only the first task's components are searched. If the client
                    // search has no selection, the loop goes on to any other ClientSearchPresenter
                    // and returns null when none has one.
                    int milestoneTaskSequenceNumber = 1;

                    MilestoneTaskPresenter currentMilestoneTaskPresenter =
                            milestoneTaskPresenters.get(milestoneTaskSequenceNumber - 1);
                    List<InstructionPresenter> taskComponents =
                            currentMilestoneTaskPresenter.getTaskComponents();
                    for (InstructionPresenter presenter : taskComponents) {
                        if (presenter instanceof ClientSearchPresenter) {
                            ClientProxy clientProxy =
                                    ((ClientSearchPresenter) presenter).getSelectedClientProxy();
                            if (clientProxy != null) {
                                return clientProxy.getClient();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while trying to find the Client Search component client.");
        }
        return null;
    }

    private final List<MultiDocReceiptMilestoneTaskListener> multiDocReceiptMilestoneTaskListeners =
            new ArrayList<MultiDocReceiptMilestoneTaskListener>();
    private final List<MultiDocCheckItemMilestoneTaskListener> multiDocCheckItemMilestoneTaskListeners =
            new ArrayList<MultiDocCheckItemMilestoneTaskListener>();

    public void registerMultiDocReceiptMilestoneTaskListener(
            MultiDocReceiptMilestoneTaskListener listener) {
        multiDocReceiptMilestoneTaskListeners.add(listener);
    }

    public void registerMultiDocCheckItemMilestoneTaskListener(
            MultiDocCheckItemMilestoneTaskListener listener) {
        multiDocCheckItemMilestoneTaskListeners.add(listener);
    }

    public void notifyMultiDocReceiptMilestoneTask() {
        // Notify listeners that a document was added so that they can
        // enable/disable an event if the required docs were provided.
        for (MultiDocReceiptMilestoneTaskListener listener : multiDocReceiptMilestoneTaskListeners) {
            listener.notifyDocReceiptChanged();
        }
        for (MultiDocCheckItemMilestoneTaskListener listener : multiDocCheckItemMilestoneTaskListeners) {
            listener.notifyDocReceiptChanged();
        }
    }

    public void clearMultiDocReceiptMilestoneTaskListeners() {
        multiDocReceiptMilestoneTaskListeners.clear();
        multiDocCheckItemMilestoneTaskListeners.clear();
    }

    public void refreshMultipleDocReceiptMilestoneTask() {
        // Listeners are notified only while a document-receipt task can still accept documents.
        if (isOpenMultipleDocReceiptMilestoneTask()) {
            notifyMultiDocReceiptMilestoneTask();
        }
    }

    private void forceInstructionCompletion() {
        CRMControl.getCRMFrame().showProgressDialog("Force instruction completion...",
                new LongIndeterminateTask() {
                    @Override
                    public void start() {
                        try {
                            // This runs inside the progress task, so the displayed instruction is
                            // read when the task starts, not when it is scheduled. The cache is
                            // cleared after the forced completion so the UI update reads the new
                            // milestone state.
                            if (currentDisplayedInstruction != null) {
                                MilestoneTaskManager milestoneMgr =
                                        getMilestoneTaskManager();
                                milestoneMgr.forceMilestoneCompleted(currentDisplayedInstruction.
                                        getMilestoneId(),
                                        currentDisplayedInstruction.getUid());
                                milestoneMgr.invalidateMilestoneCache(currentDisplayedInstruction.
                                        getMilestoneId());
                                updateCompletedMilestoneUI();
                            }
                        } catch (Exception e) {
                            CRMControl.getCRMFrame().handleMessageLater("Could not complete instruction due to an unexpected error: " + e.getMessage());
                            return;
                        } finally {
                            // Marking the task done in finally closes the progress dialog even
                            // when completion fails and the error path returns early.
                            setDone(true);
                        }
                    }
                });
    }

    public void scrollToNextOpenTask() {
        JPanel detailsPanel = getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel();
        for (int i = 0; i < detailsPanel.getComponentCount(); i++) {
            Component comp = detailsPanel.getComponent(i);
            // Panels are scanned in display order, and scrolling stops at the first task whose
            // header shows the Open status text.
            if (comp instanceof MilestoneTaskPanel) {
                MilestoneTaskPanel taskPanel = (MilestoneTaskPanel) comp;
                TaskHeaderPanel taskHeaderPanel = (TaskHeaderPanel) taskPanel.getTaskHeaderPanel();
                if (AdvisorLiterals.MilestoneTaskStatusType.Open.description().equals(taskHeaderPanel.getStatus())) {
                    // need to get the other panel, which contains the coordinates
                    instructionsPanel.getInstructionDetailsPanel().adjustPanelPosition((JPanel) comp, true);
                    return;
                }
            }
        }
    }

    private List<InstructionTableModelBean> filterInstructions() {
        // The table is filtered on a copy, so the removals below never touch
        // instructionsTableBeans. Tabs other than open, completed and recurring get the copy with
        // no filtering.
        List<InstructionTableModelBean> base = new ArrayList<InstructionTableModelBean>(instructionsTableBeans);
        if (InstructionsPanel.OPEN_TAB.equals(selectedTab)
                || InstructionsPanel.COMPLETED_TAB.equals(selectedTab)
                || InstructionsPanel.RECURRING_TAB.equals(selectedTab)) {
            List<InstructionTableModelBean> result = filterInstructionsInternal(base);
            return result;
        } else {
            return base;
        }
    }

    private List<InstructionTableModelBean> filterInstructionsInternal(List<InstructionTableModelBean> base) {
        Iterator<InstructionTableModelBean> it = base.iterator();
        while (it.hasNext()) {
            InstructionTableModelBean element = it.next();
            // instruction filter
            String instructionFilter = filterModel.getValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
            if (instructionFilter != null && !instructionFilter.isEmpty()) {
                String instruction = element.getInstruction() != null ? element.getInstruction() : "";
                if (!instruction.equalsIgnoreCase(instructionFilter)) {
                    it.remove();
                    continue;
                }
            }
            // client filter (contains, case-insensitive)
            String clientFilter = filterModel.getValue(InstructionFilterModelImpl.FilterField.CLIENT);
            if (clientFilter != null && !clientFilter.isEmpty()) {
                clientFilter = clientFilter.toUpperCase();
                String clientId = (element.getClientID() != null ? element.getClientID() : "").toUpperCase();
                String clientSearchName = (element.getClientSearchName() != null ? element.getClientSearchName() : "").toUpperCase();
                if (!(clientId.contains(clientFilter) || clientSearchName.contains(clientFilter))) {
                    it.remove();
                    continue;
                }
            }
            // company filter; a non-positive filter id keeps every instruction that has a company
            String companyFilter = filterModel.getValue(InstructionFilterModelImpl.FilterField.COMPANY);
            if (companyFilter != null && !companyFilter.isEmpty()) {
                long companyId = Long.parseLong(companyFilter);
                // An instruction with no company (id 0 or below) is removed whenever a company
                // filter is set. A filter value that is not numeric throws NumberFormatException.
                if (element.getCompanyId() > 0 && (companyId <= 0 || element.getCompanyId() == companyId)) {
                } else {
                    it.remove();
                }
            }
        }
        return base;
    }

    private InstructionFilterModelImpl filterModel = new InstructionFilterModelImpl();

    public InstructionFilterModelImpl getInstructionFilterModel() {
        return filterModel;
    }

    private void initFilterComboBoxes() {
        // instructions
        List<String> instructions = new ArrayList<String>();
        if (instructionsTableBeans != null) {
            for (InstructionTableModelBean instructionBean : instructionsTableBeans) {
                String instruction = instructionBean.getInstruction();
                if (instruction != null && !instruction.isEmpty()) {
                    if (!instructions.contains(instruction)) {
                        instructions.add(instruction);
                    }
                }
            }
        }
        instructionsPanel.initFilterCombobox(InstructionFilterModelImpl.FilterField.INSTRUCTION, instructions);
        // The company filter combo box is shown only to users of the master company.
        instructionsPanel.showCompanyFilterCombo(CRMControl.getDataSource().getUser().isMasterCompany());
    }
}
