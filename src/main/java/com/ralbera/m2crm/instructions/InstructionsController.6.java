package com.ralbera.m2crm.instructions;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.controller.instructions.ToDoQueueBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.GroupAccessType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InstructionStatusType;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.model.ClientPortfolioFormModel;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.model.TextBoxModel;
import com.ralbera.m2crm.instructions.parser.ClientPortfolioFormXmlParser;
import com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser;
import com.ralbera.m2crm.instructions.parser.SendToQueueXmlParser;
import com.ralbera.m2crm.instructions.parser.TextBoxXmlParser;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.StringUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class InstructionsController {
    private static final Logger logger = Logger.getLogger(InstructionsController.class);
    private InstructionsPanel instructionsPanel = null;
    private List<InstructionTableModelBean> instructionsTableBeans = null;
    private long instructionDefinitionId;
    private InstructionBean currentDisplayedInstruction = null;
    private Integer selectedTab = 0;
    private ScheduledFuture<?> progressLogTimerHandle = null;

    Map<Long, Long> instructionToProgressLog = new HashMap<Long, Long>();

    private static InstructionsController instance;

    /**
     * Runs only when a planned instruction is on display. The save runs off the calling thread,
     * and the progress image stays up until the finally block hides it, whether the save worked or
     * failed.
     */
    public void stopRecurringInstruction(int milestoneTaskSequenceNumber) {
        if (currentDisplayedInstruction != null && currentDisplayedInstruction.isPlannedInstruction()) {
            showProgressImage();
            M2Task task = new M2Task(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The status is changed on the displayed bean before saving. On success,
                        // the bean the server returns replaces it, so later reads see the saved
                        // state.
                        currentDisplayedInstruction.setStatus((short) InstructionStatusType.RecurringStopped.value());
                        AdvisorServiceRPCClient wsClient = WebServiceClientFactory.getAdvisorClient();
                        InstructionBean savedInstructionBean = wsClient.saveInstruction(currentDisplayedInstruction);
                        logger.debug("Stopped recurring instruction with Uid=" + savedInstructionBean.getUid());
                        currentDisplayedInstruction = savedInstructionBean;
                        setCurrentDisplayedInstructionUid(savedInstructionBean.getUid());
                        loadInstructionsTable();
                        reloadLastInstruction(true);
                    } catch (Exception e) {
                        logger.error("Error while stopping recurring instruction with Uid=" + currentDisplayedInstruction.getUid(), e);
                        CRMControl.getCRMFrame().handleError("An unexpected error occurred while stopping recurring instruction." );
                    } finally {
                        hideProgressImage();
                    }
                }
            }, null, "Stop Recurring Instruction");
            task.execute();
        }
    }

    public MilestoneBean getMilestoneByInstruction(InstructionBean instruction) {
        // Looks up the cached milestone first. A server reload happens only when the progress log
        // for this instruction has moved on.
        MilestoneBean milestone = getMilestoneTaskManager().getMilestoneByUid(instruction.getMilestoneId());
        milestone = reloadMilestoneIfChanged(milestone, instruction);
        return milestone;
    }

//PROGRESS LOGS:
    private ProgressLogTableModelBean generateProgressItem(AuditLogBean auditLogBean) {
        ProgressLogTableModelBean logItem = new ProgressLogTableModelBean();
        Date logItemDate = DateUtils.parseDateTimeString(auditLogBean.getCreatedDatetime());
        logItem.setDate(M2Formatter.formatDateTime(logItemDate));
        logItem.setLogItem(auditLogBean.getDescription());

        if (auditLogBean.getCreatedByUserName() != null) {
            logItem.setClientSearchName(auditLogBean.getCreatedByUserName());
        } else {
            logItem.setClientSearchName("");
        }

        String src = auditLogBean.getSource();
        String localCompany = CRMControl.getDataSource().getUser().getCompany().getName();
        // A numeric source is read as a company id on the remote service. Any other source,
        // including null or empty, is shown as the local user's company.
        if (src != null && !src.isEmpty() && StringUtils.isNumber(src)) {
            try {
                logItem.setSource(WebServiceClientFactory.getM2WebClient().getCompanyByM2Id(Long.parseLong(auditLogBean.getSource())).getName());
            } catch (NullPointerException e) {
                logItem.setSource(localCompany);
            }
        } else
            logItem.setSource(localCompany);
        logItem.setUid(auditLogBean.getUid());
        return logItem;
    }

    /**
     * An id of 0 means "use the displayed planned instruction". For milestones the caller must
     * pass a real milestone id.
     */
    public void loadProgressItemsForMilestone(long auditedItemId) {
        if (instructionsPanel == null) {
            logger.info("Instructions panel is not visible, progress can't be shown there");
            return;
        }
        AdvisorLiterals.M2Table table = AdvisorLiterals.M2Table.Milestone;
        if (currentDisplayedInstruction != null
                && currentDisplayedInstruction.isPlannedInstruction())
        {
            table = AdvisorLiterals.M2Table.PlannedInstruction;
            // Planned instructions keep their audit log against the PlannedInstruction table under
            // their own uid, not against a milestone.
            if (auditedItemId == 0)
                auditedItemId = currentDisplayedInstruction.getUid();
        }
        List<AuditLogBean> auditLogBeans = WebServiceClientFactory.getAdvisorClient().getAuditLogsByObject(
                table, auditedItemId);
        // The table is cleared before the new rows are set, so an empty server list leaves an
        // empty table rather than stale rows.
        instructionsPanel.getProgressPanel().getProgressLogTableModel().clear();
        List<ProgressLogTableModelBean> tableBeans = new ArrayList<ProgressLogTableModelBean>();
        for (AuditLogBean logBean : auditLogBeans) {
            tableBeans.add(generateProgressItem(logBean));
        }
        instructionsPanel.getProgressPanel().getProgressLogTableModel().setData(tableBeans);
        if (auditLogBeans.size() > 0) {
            // The last entry in the list is taken as the newest. reloadMilestoneIfChanged later
            // compares against this id to spot new activity.
            long latestAuditLogId = auditLogBeans.get(auditLogBeans.size() - 1).getUid();
            instructionToProgressLog.put(currentDisplayedInstruction.getUid(), latestAuditLogId);
        }
        // The refresh is posted to the Swing event thread, because this method may run on a
        // background worker.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshProgressTablePanel();
            }
        });
    }

    /**
     * Reloads the progress table only when the server's newest log id differs from the uid of the
     * last row shown. A non-positive id is treated as "no id available" and only logged.
     */
    private void checkForUpdatedProgressLogRecord(long milestoneID) {
        long currentId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.Milestone, milestoneID);
        if (currentId > 0) {
            int rowCount = instructionsPanel.getProgressPanel().getProgressLogTableModel().getRowCount();
            if (rowCount > 0) {
                ProgressLogTableModelBean lastTableBean = (ProgressLogTableModelBean) instructionsPanel.getProgressPanel().getProgressLogTableModel().getInstance(rowCount - 1);
                if (lastTableBean.getUid() != currentId) {
                    loadProgressItemsForMilestone(milestoneID);
                }
            } else {
                // The table is empty but the server has log entries
                loadProgressItemsForMilestone(milestoneID);
            }
        } else {
            logger.warn("Can not retreive latest progress log item id for Milestone:" + milestoneID);
        }
    }

    /**
     * Starts a single recurring poll. The handle guard means repeated calls never schedule a
     * second job. The first run is immediate, then it repeats 2 minutes after each run ends.
     */
    private void startProgressLogTimer() {
        if (progressLogTimerHandle == null) {
            progressLogTimerHandle = CRMControl.getTimedJobScheduler().scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Polls only while the Instructions screen is current and an instruction is
                    // shown. The network check runs in a SwingWorker so the scheduler thread is
                    // not held by the call.
                    if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions
                            && currentDisplayedInstruction != null) {
                        SwingWorker worker = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                checkForUpdatedProgressLogRecord(currentDisplayedInstruction.getMilestoneId());
                                return null;
                            }
                        };
                        worker.execute();
                    }
                }
            }, 0, 2, TimeUnit.MINUTES);
        }
    }

    public void loadInstructionsTable() {
        loadInstructionsTable(true);
    }

    /**
     * With forceReloadInstructions false, the beans already loaded are only re-filtered. No server
     * call is made.
     */
    public void loadInstructionsTable(boolean forceReloadInstructions) {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                // Locks on the shared instance so that overlapping reload tasks rebuild
                // instructionsTableBeans and the visible table one at a time.
                synchronized(instance)
                {
                    InstructionStatusType[] statuses = null;
                    M2PlainTable table = null;
                    // Each tab maps to a fixed set of statuses. An unknown tab leaves the table
                    // null and nothing is reloaded.
                    if (InstructionsPanel.OPEN_TAB.equals(selectedTab)) {
                        statuses = new InstructionStatusType[] {
                                InstructionStatusType.InProgress,
                                InstructionStatusType.RequiresAuthorisation
                        };
                        table = instructionsPanel.getTaOpenInstructions();
                    } else if (InstructionsPanel.COMPLETED_TAB.equals(selectedTab)) {
                        statuses = new InstructionStatusType[] {
                                InstructionStatusType.Completed,
                                InstructionStatusType.Cancelled
                        };
                        table = instructionsPanel.getTaCompletedInstructions();
                    } else if (InstructionsPanel.RECURRING_TAB.equals(selectedTab)) {
                        statuses = new InstructionStatusType[] {
                                InstructionStatusType.Recurring,
                                InstructionStatusType.RecurringStopped,
                                InstructionStatusType.RecurringRequiresAuthorisation,
                                InstructionStatusType.RecurringCancelled
                        };
                        table = instructionsPanel.getRecurringInstructionsTable();
                    }
                    if (table != null) {
                        if (forceReloadInstructions) {
                            createInstructionsTableBeans(statuses, getSelectedGroupAccessType());
                            initFilterComboBoxes();
                        }
                        List<InstructionTableModelBean> instructions = filterInstructions();
                        table.getTableModel().setData(instructions);
                        instructionsPanel.resetScrollbar();
                        // Clearing the map stops reloadMilestoneIfChanged from checking for
                        // updates until a progress log is loaded again for an instruction.
                        instructionToProgressLog.clear();
                        if (table.getColumnHeaderViewport() != null)
                            instructionsPanel.getInstructionsScroller().setColumnHeaderView(table.getColumnHeaderViewport());
                    }
                }
            }
        }, "Reloading instructions to the currently visible tab");
    }

    /**
     * Builds one table row. Components are read in order, so a later component can overwrite the
     * client name or summary set by an earlier one. A TextBox component always replaces the
     * enriched summary.
     */
    private InstructionTableModelBean createTableModelInstructionBean(InstructionBean instruction, AdvisorServiceRPCClient rpcClient) {
        InstructionTableModelBean instructionTableBean = new InstructionTableModelBean();
        Date startDate;
        String recurring = "";
        MilestoneBean milestone;
        if (instruction.isPlannedInstruction()) {
            startDate = DateUtils.parseString(instruction.getPlannedStartDate());
            milestone = null;
            // Only planned instructions with a frequency above 1 are marked "R" as recurring.
            if (instruction.getPlannedFrequency() > 1)
                recurring = "R";
        } else {
            // Non-planned rows take their date and status from the milestone, so the milestone
            // must resolve here.
            milestone = getMilestoneByInstruction(instruction);
            startDate = DateUtils.parseDateTimeString(milestone.getCreatedDateTime());
        }

        InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(instruction.getInstructionDefinitionId());

        instructionTableBean.setInstructionBean(instruction);
        instructionTableBean.setDate(startDate);
        instructionTableBean.setSummary(getEnrichedSummary(instruction));
        instructionTableBean.setInstruction(instructionDef.getSearchName());
        instructionTableBean.setRecurring(recurring);
        if (milestone != null) {
            instructionTableBean.setStatus(milestone.getStatus());
        } else {
            instructionTableBean.setStatus(instruction.getStatus().shortValue());
        }
        if (instruction.getComponents() != null) {
            for (InstructionComponentBean instrComponent : instruction.getComponents()) {
                if (isComponentOfGivenClass(instrComponent, ClientSearchXmlParser.class.getCanonicalName())) {
                    ClientSearchModel clientSearchModel = getClientSearchModel(instrComponent);
                    if (clientSearchModel != null) {
                        ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(clientSearchModel.getClientCRMUID(), true);
                        if (clientProxy != null) {
                            instructionTableBean.setCompanyId(clientProxy.getCompanyId());
                            instructionTableBean.setClientID(clientProxy.getClientID());
                            instructionTableBean.setClientSearchName(clientProxy.getSearchName());
                        } else {
                            instructionTableBean.setClientSearchName(clientSearchModel.getClientSearchName());
                            instructionTableBean.setClientID(clientSearchModel.getClientId());
                            instructionTableBean.setCompanyId(instruction.getCompanyId());
                        }
                    }
                } else if (instrComponent.getXmlParserClassName()
                        .equals(ClientPortfolioFormXmlParser.class.getCanonicalName())) {
                    try {
                        // The parser class is made through its first public constructor, which is
                        // given the component's XML string.
                        XmlSaxHandler saxHandler = (XmlSaxHandler) Class.forName(instrComponent.getXmlParserClassName()).
                                getConstructors()[0].newInstance(instrComponent.getXmlData());
                        ClientPortfolioFormModel model = (ClientPortfolioFormModel) saxHandler.getModel();
                        ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(model.getClientCRMUID());
                        // The plain lookup is tried first. The second call, with the true flag,
                        // runs only when the first finds no client.
                        if (clientProxy == null)
                            clientProxy = ClientProxyImpl.getByCRMUID(model.getClientCRMUID(), true);
                        if (clientProxy != null) {
                            instructionTableBean.setClientID(clientProxy.getClientID());
                            instructionTableBean.setCompanyId(clientProxy.getCompanyId());
                            instructionTableBean.setClientSearchName(clientProxy.getSearchName());
                        }
                    } catch (Exception e) {
                        logger.error("Error while initialising instruction client details", e);
                    }
                } else if (isComponentOfGivenClass(instrComponent, SendToQueueXmlParser.class.getCanonicalName())) {
                    SendToQueueModel sendToQueueModel = getSendToQueueModel(instrComponent);
                    if (sendToQueueModel != null) {
                        String toDoVal = sendToQueueModel.getToDoId();
                        // An empty or missing to-do id leaves the queue name unset. A non-numeric
                        // id throws from parseLong.
                        long toDoId = 0;
                        if (toDoVal != null && toDoVal.length() > 0) {
                            toDoId = Long.parseLong(toDoVal);
                            ToDoQueueBean toDoQueue = null;
                            List<ToDoQueueBean> queues = getToDoQueues(instructionDef.getUid());
                            // The queue is searched at the top level and one level of children
                            // only. Deeper descendants are never matched.
                            for (ToDoQueueBean queue : queues) {
                                if (queue.getUid() == toDoId) {
                                    toDoQueue = queue;
                                    break;
                                } else {
                                    ToDoQueueBean[] children = queue.getChildren();
                                    for (ToDoQueueBean childQueue : children) {
                                        if (childQueue.getUid() == toDoId) {
                                            toDoQueue = childQueue;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (toDoQueue != null) {
                                instructionTableBean.setClientSearchName(toDoQueue.getName());
                            }
                        }
                    }
                } else if (isComponentOfGivenClass(instrComponent, TextBoxXmlParser.class.getCanonicalName())) {
                    TextBoxModel textBoxModel = getTextBoxModel(instrComponent);
                    if (textBoxModel != null) {
                        instructionTableBean.setSummary(textBoxModel.getText());
                    }
                }
            }
        } else {
            logger.error("No components found for instruction with Uid=" + instruction.getUid());
        }
        return instructionTableBean;
    }

    /**
     * Returns false when the component has no parser class name, so null names never match any
     * parser.
     */
    private boolean isComponentOfGivenClass(InstructionComponentBean beanToCheck, String classNameCompare) {
        try {
            if (beanToCheck.getXmlParserClassName() == null
                    || !beanToCheck.getXmlParserClassName().equals(classNameCompare)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError( "An unexpected error occurred while parsing Instruction component model XML data. XML:'"
                    + beanToCheck.getXmlData() + "'" );
            return false;
        }
    }

    /**
     * Replaces the stored bean list on every call. When the server returns null, the list stays
     * empty instead of null.
     */
    private List<InstructionTableModelBean> createInstructionsTableBeans(InstructionStatusType[] statuses,
                                                                         GroupAccessType groupAccessType) {
        logger.debug("Creating instruction table beans for status=" + Arrays.toString(statuses));
        instructionsTableBeans = new ArrayList<InstructionTableModelBean>();
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        InstructionRequestBean request = buildInstructionRequest(statuses, groupAccessType);
        List<InstructionBean> loadedInstructionBeans = rpcClient.getInstructionBeans(request);
        // Milestones are loaded in bulk before the rows are built, because each non-planned row
        // looks its milestone up through the task manager.
        getMilestoneTaskManager().loadClientMilestones(loadedInstructionBeans);
        if (loadedInstructionBeans != null) {
            logger.debug("Server replied " + loadedInstructionBeans.size()
                + " instruction beans with status=" + Arrays.toString(statuses));
            for (InstructionBean instruction : loadedInstructionBeans) {
                InstructionTableModelBean instructionTableBean = createTableModelInstructionBean(instruction, rpcClient);
                instructionsTableBeans.add(instructionTableBean);
            }
        }
        return instructionsTableBeans;
    }

    public MilestoneDefBean getMilestoneDefinitionByInstruction(InstructionBean instruction) {
        return getMilestoneDefinitionByInstruction(instruction, false);
    }

    public MilestoneDefBean getMilestoneDefinitionByInstruction(InstructionBean instruction, boolean isReloadMilestone) {
        MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
        MilestoneDefBean milestoneDef = null;
        if (instruction.isPlannedInstruction()) {
            milestoneDef = milestoneMgr.getMilestoneDefinitionByUid(instruction.getPlannedMilestoneDefinitionId());
        } else {
            MilestoneBean milestone = milestoneMgr.getMilestoneByUid(instruction.getMilestoneId());
            if (milestone != null) {

                milestone = reloadMilestoneIfChanged(milestone, instruction, isReloadMilestone);

                milestoneDef = milestoneMgr.getMilestoneDefinitionByUid(milestone.getMilestoneDefUid());
                if (milestoneDef == null) {
                    logger.error("No milestone definition found for milestoneDefUid = " + milestone.getMilestoneDefUid());
                }

            } else {
                logger.error("No milestone found for milestoneId = " + instruction.getMilestoneId());
            }

        }
        return milestoneDef;
    }


    private MilestoneBean reloadMilestoneIfChanged (MilestoneBean milestone, InstructionBean instruction) {
        return reloadMilestoneIfChanged(milestone, instruction, false);
    }
    /**
     * Reloads only when the instruction is tracked in instructionToProgressLog and its newest
     * milestone log id has changed, or when forceReload is set for an untracked one.
     */
    private MilestoneBean reloadMilestoneIfChanged (MilestoneBean milestone, InstructionBean instruction, boolean forceReload) {
        MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();

        if (instructionToProgressLog.containsKey(instruction.getUid())) {
            long currentLogId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.Milestone, milestone.getUid());
            Long prevLogId = instructionToProgressLog.get(instruction.getUid());
            // The boxed Long is unboxed here, so this compares numeric values rather than object
            // identity.
            if (prevLogId != null && currentLogId != prevLogId) {
                milestone = milestoneMgr.getMilestoneByUid(instruction.getMilestoneId(), true);
                // The new log id is stored before reloadInstructionInTable runs. That call
                // rebuilds the row through getMilestoneByInstruction, which comes back here.
                // Because the ids now match, it stops instead of reloading again.
                instructionToProgressLog.put(instruction.getUid(), currentLogId);
                reloadInstructionInTable(instruction);
            }
        } else if (forceReload) {
            milestone = milestoneMgr.getMilestoneByUid(instruction.getMilestoneId(), true);
            long currentLogId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.Milestone, milestone.getUid());
            // The same ordering applies: the instruction is tracked before the row rebuild comes
            // back through this method, so that pass takes the comparison branch rather than
            // forcing another reload.
            instructionToProgressLog.put(instruction.getUid(), currentLogId);
            reloadInstructionInTable(instruction);
        }
        return milestone;
    }

    /**
     * Fetches the instruction fresh, swaps its row in the visible table, and makes it the
     * displayed and selected instruction.
     */
    private void reloadInstructionInTable(InstructionBean instruction) {
        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
        instruction = advClient.getInstructionByUid(instruction.getUid(), true);
        InstructionTableModelBean newTableBean = createTableModelInstructionBean(instruction, advClient);
        instructionsPanel.replaceTableModelBean(newTableBean);
        setCurrentDisplayedInstruction(instruction);
        setCurrentDisplayedInstructionUid(instruction.getUid());
        selectLastInstruction();
    }

    /**
     * The planned-instruction version of the milestone check. It reads the PlannedInstruction
     * audit table, reloads only tracked instructions whose newest log id changed, and records the
     * new id.
     */
    private InstructionBean reloadPlannedInstructionIfChanged (InstructionBean instruction) {
        if (instruction.isPlannedInstruction()) {
            if (instructionToProgressLog.containsKey(instruction.getUid())) {
                long currentLogId = WebServiceClientFactory.getAdvisorClient().getLatestAuditLogId(AdvisorLiterals.M2Table.PlannedInstruction, instruction.getUid());
                Long prevLogId = instructionToProgressLog.get(instruction.getUid());
                if (prevLogId != null && currentLogId != prevLogId) {
                    AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
                    instruction = advClient.getPlannedInstructionByUid(instruction.getUid(), true);
                    instructionToProgressLog.put(instruction.getUid(), currentLogId);
                }
            }
        }
        return instruction;
    }

    public void setInstructionDefinitionId(long instructionDefinitionId) {
        this.instructionDefinitionId = instructionDefinitionId;
    }

    public long getInstructionDefinitionId() {
        return instructionDefinitionId;
    }
}
