/*
 * Keeps milestone and milestone task state in step with the advisor web service, which stores
 * every milestone, task, definition and instruction. The class completes, aborts or rolls back
 * tasks and milestones, and sends milestone instructions to another company or queue, or back to
 * the sender. It also reads and saves milestone definitions and task definitions and their child
 * items. The milestones, per-milestone task lists and definition lists are held in static fields,
 * so every instance shares them. Task lists come back from the service, get sort sequences from
 * their definitions, are sorted and then cached, and later changes are made on those same cached
 * objects. Definitions are loaded lazily on first use unless setStaticData has already supplied
 * them.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.intercompany.InstructionEnrichmentDataBean;
import com.ralbera.controller.intercompany.MilestoneInstructionTransferCompleteBean;
import com.ralbera.controller.intercompany.MilestoneInstructionTransferInitiateBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneDefTaskAuthoriseBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneInfoItemDefBean;
import com.ralbera.controller.milestones.MilestoneRequestBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.compliance.CompliancePanel;
import com.ralbera.m2crm.compliance.document_receipt.TaskMessageLog;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InstructionStatusType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneDefTaskType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneManualTaskResultValueType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneStatusType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskAutoExecuteIndicator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskNextStepIndicator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskStatusType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ToDoQueueType;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.MilestoneEventImpl;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;
import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.model.TextBoxModel;
import com.ralbera.m2crm.instructions.parser.SendToQueueXmlParser;
import com.ralbera.m2crm.instructions.parser.TextBoxXmlParser;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.CompanyBean;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Instances keep no state of their own, because all caching lives in the static fields. A fresh
 * MilestoneTaskManager, such as the one created in updateComplianceInvestorClass, sees the same
 * cached milestones and definitions as any other instance.
 */
public class MilestoneTaskManager {
    private static final Logger logger = Logger.getLogger(MilestoneTaskManager.class);

    /**
     * Marks the milestone Completed, stamps the current user and time, and saves it through the
     * service. It can then record a compliance event on the client. Finally it reports completion
     * either to the given message log or to the frame, and it can ask the client proxy to reload.
     */
    public void completeMilestone(MilestoneBean milestone, Client client, String notes,
                                  boolean reload, TaskMessageLog messageLog, boolean createComplianceEvent) {
        milestone.setStatus(MilestoneStatusType.Completed.value());
        milestone.setLastUpdateByUserName(new LibraryDataManager().getUsername());
        milestone.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
        // A null or empty notes value leaves the milestone's existing notes as they are. The event
        // text further down still appends the notes argument as given.
        if (notes != null && notes.length() > 0) {
            milestone.setNotes(notes);
        }
        // The regenerate flag is set before the save, so it is sent with the saved milestone.
        milestone.setRegenerateMilestone(true);
        saveMilestone(milestone);

        if (createComplianceEvent) {
            M2DataSource dataSource = CRMControl.getDataSource();
            MilestoneEventImpl milestoneEvent = (MilestoneEventImpl) dataSource.createMilestoneEvent();
            milestoneEvent.setDate(new Date());
            // The executive comes from getExecutive, which prefers the logged-in user's executive
            // over the client's.
            milestoneEvent.setExecutive(getExecutive(client));
            RefItem evtAction = dataSource.getRefItem("MSTONEACT", "MSTNENTCOM");
            milestoneEvent.setNotes("Client Milestone Completed : " + milestone.getShortName() + " "+ notes);
            // The source is the reference item's code, a comma and the milestone uid. For example,
            // code C and milestone uid 42 give "C,42".
            milestoneEvent.setSource(evtAction.getCode() + "," + milestone.getUid());
            // The created time reuses the event date, so both timestamps are identical.
            milestoneEvent.setCreatedDateTime(milestoneEvent.getDate());
            milestoneEvent.setCreatedUserName(new LibraryDataManager().getUsername());
            client.saveComplianceEvent(milestoneEvent, false);
        }

        // The due date string is parsed and then reformatted for display, so it must be in the
        // format DateUtils.parseString accepts.
        String message = "Milestone " + milestone.getName() + " " +
                M2Formatter.formatDate(DateUtils.parseString(milestone.getDueDate())) +
                " has been completed (all tasks complete).";

        // Without a log, the message goes to the frame to be shown later. With a log, it is
        // appended with a "- " prefix, which lets completeMilestoneTask collect it and show it in
        // a single message.
        if (messageLog == null) {
            CRMControl.getCRMFrame().handleMessageLater(message);
        } else {
            messageLog.addMessage("- " + message);
        }

        // The client's proxy is cast to ClientProxyImpl, so a proxy of any other type would throw
        // a ClassCastException here.
        if (reload) {
            ((ClientProxyImpl) client.getClientProxy()).notifyReload();
        }
    }

    /**
     * Uses the logged-in user's executive unless it is missing or has uid 0, in which case the
     * client's own executive is used.
     */
    private Executive getExecutive(Client client) {
        Executive result = CRMControl.getDataSource().getUser().getExecutive();
        if (result == null || result.getUIDAsLong() == 0) {
            result = client.getExecutive();
        }
        return result;
    }

    /**
     * Only Open and Pending count as unfinished, so any other status counts as finished. An empty
     * list returns true.
     */
    public boolean allTasksFinished(List<MilestoneTaskBean> tasks) {
        logger.info("Checking milestone tasks for completion.....");
        for (MilestoneTaskBean task : tasks) {
            if (task.getStatus() == MilestoneTaskStatusType.Open.value() ||
                    task.getStatus() == MilestoneTaskStatusType.Pending.value()) {
                logger.info("Milestone task " + task.getUid() + " still Open...");
                return false;
            }
        }

        logger.info("Milestone completed.");
        return true;
    }

    /**
     * Applies only when the task uses the OK/GoBack/Abort process and its manual result is NOK;
     * otherwise it returns null and nothing changes. It looks up the task's own definition, then
     * that definition's go-back target, and reopens tasks from the end of the milestone back to
     * the target step.
     */
    public MilestoneTaskDefBean getGoBackTaskDef(MilestoneTaskBean milestoneTask) {
        if (milestoneTask.getManualProcessType() == (short)MilestoneManualTaskResultType.OK_GoBack_Abort.value() &&
                milestoneTask.getManualResult().equals(MilestoneManualTaskResultValueType.NOK.value())) {
            // Two lookups are needed here. The first finds this task's definition, and the second
            // uses that definition's go-back id to find the target step definition.
            MilestoneTaskDefBean goBackStep = getMilestoneTaskDefinition(
                    getMilestoneTaskDefinition(milestoneTask.getMilestoneTaskDefId()).getGoBackMilestoneDefTaskId());

            logger.info("Re-opening milestone tasks due to user GoBack operation");
            MilestoneBean milestone = getMilestoneByUid(milestoneTask.getMilestoneUid());
            List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestone.getUid(), milestone.getMilestoneDefUid(), true);
            // The loop walks the cached, sorted task list from the last task backwards and reopens
            // and saves each one, including the one that matches the target. With tasks A, B, C, D
            // and a go-back to B, it reopens D, C and B in that order. If no task matches, every
            // task is reopened.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                MilestoneTaskBean rollbackTask = tasks.get(i);
                logger.info("reopening milestone task " + rollbackTask.getUid());
                rollbackTask.setStatus(MilestoneTaskStatusType.Open.value());
                saveMilestoneTask(rollbackTask);
                if (rollbackTask.getMilestoneTaskDefId() == goBackStep.getUid()) {
                    break;
                }
            }
            return goBackStep;
        }
        return null;
    }

    /**
     * Allowed only for tasks whose process type offers an abort (OK/NOK/Abort or OK/GoBack/Abort)
     * and whose result is ABORT or NOK. Any other combination shows an error and returns false
     * without saving anything.
     */
    public boolean abortMilestoneAtTask(MilestoneTaskBean milestoneTask) {
        if ((milestoneTask.getManualProcessType() == (short)MilestoneManualTaskResultType.OK_NOK_Abort.value() ||
                milestoneTask.getManualProcessType() == (short)MilestoneManualTaskResultType.OK_GoBack_Abort.value()) &&
                (milestoneTask.getManualResult().equals(MilestoneManualTaskResultValueType.ABORT.value()) ||
                        milestoneTask.getManualResult().equals(MilestoneManualTaskResultValueType.NOK.value()))) {

            try {
                logger.info("Aborting milestone tasks due to user Abort operation");
                // The task list comes from the shared cache. The status and result changes made
                // below therefore also show up for later readers of that cache, such as
                // transferInstructionReturn.
                MilestoneBean milestone = getMilestoneByUid(milestoneTask.getMilestoneUid());
                List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestone.getUid(), milestone.getMilestoneDefUid(), true);
                List<MilestoneTaskBean> returnTransfers = new ArrayList<>();
                // Walks backwards like the go-back loop, but closes tasks as Completed and copies
                // in the triggering result. The loop stops after closing the task whose
                // definition is milestoneTask's own definition.
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    MilestoneTaskBean rollbackTask = tasks.get(i);
                    logger.info("aborting milestone task " + rollbackTask.getUid());
                    rollbackTask.setStatus(MilestoneTaskStatusType.Completed.value());
                    rollbackTask.setManualResult(milestoneTask.getManualResult());
                    rollbackTask.setManualTaskNotes("Task aborted");
                    saveMilestoneTask(rollbackTask);
                    // Return-transfer tasks closed by the loop are collected here. They are sent
                    // only after every closed task has been saved, so each return message sees the
                    // final task states.
                    if (rollbackTask.getTaskType() == MilestoneDefTaskType.ReturnTransferInstruction.value()) {
                        returnTransfers.add(rollbackTask);
                    }
                    if (rollbackTask.getMilestoneTaskDefId() == milestoneTask.getMilestoneTaskDefId()) {
                        break;
                    }
                }

                // Each collected return task sends its result back to the company the instruction
                // came from. transferInstructionReturn reads the last Completed manual or payment
                // task, which now carries the abort result copied in above.
                for (MilestoneTaskBean returnTask : returnTransfers) {
                    logger.info("transferring instruction task " + returnTask.getUid());
                    transferInstructionReturn(returnTask);
                }
                // The milestone becomes Aborted, and then every task in the full list that has an
                // instruction has that instruction marked Completed, not only the tasks closed by
                // the loop.
                milestone.setStatus(MilestoneStatusType.Aborted.value());
                saveMilestone(milestone);
                completeMilestoneInstructionTasks(milestone, tasks);
                String message = "Milestone " + milestone.getName() + " " +
                        M2Formatter.formatDate(DateUtils.parseString(milestone.getDueDate())) +
                        " has been aborted (all tasks aborted).";
                CRMControl.getCRMFrame().handleMessageLater(message);
                return true;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An error occurred while trying to abort the instruction.  Could not abort it.\n\n" + e.getMessage());
                return false;
            }
        } else {
            CRMControl.getCRMFrame().handleError("Could not abort that milestone task because it does not have the correct abort settings on it.");
            return false;
        }
    }

    /**
     * Sends this milestone's instruction, the first Instruction-type task in sort order, to
     * another company or to a local queue. Only the first task of that type is used. Every failure
     * is thrown to the caller, which reports it to the user.
     */
    private void transferInstructionExternal(MilestoneTaskBean milestoneTask) {
        try {
            MilestoneBean milestone = getMilestoneByUid(milestoneTask.getMilestoneUid());
            // The tasks are sorted by sequence, so the first Instruction-type task found is the
            // earliest one in the milestone.
            List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestoneTask.getMilestoneUid(), milestone.getMilestoneDefUid(), true);
            InstructionBean instruction = null;
            for (int i = 0; i < tasks.size(); i++) {
                MilestoneTaskBean taskBean = tasks.get(i);
                if (taskBean.getTaskType() == MilestoneDefTaskType.Instruction.value()) {
                    instruction = WebServiceClientFactory.getAdvisorClient().getInstructionByUid(taskBean.getInstructionId());
                    break;
                }
            }
            if (instruction == null) {
                throw new IllegalStateException("instruction == null");
            }

            //check transfer permissions and set destination company
            MilestoneTaskDefBean taskDef = getMilestoneTaskDefinition(milestoneTask.getMilestoneTaskDefId());
            // Permissions are looked up centrally by the instruction's definition id. A null list
            // aborts the transfer before the milestone status is touched.
            List<InstructionPermissionM2Bean> permissions = WebServiceClientFactory.getM2CentralClient().getInstructionPermissions(instruction.getInstructionDefinitionId());
            if (permissions == null) {
                throw new IllegalStateException("Error could not find central Instruction Permission. Please contact Contoso support if this error persists. " + instruction.getInstructionDefinitionId());
            }
            InstructionPermissionM2Bean permission = null;
            //check if the To Do queue / Job queue was changed in the instruction
            SendToQueueModel queueModel = getSendToQueueModel(instruction);
            // The own company's numeric id is turned into a string for the comparison. For
            // example, an id of 17 matches a model company id of "17" but not "017".
            if (queueModel != null && queueModel.getTransferCompanyM2ID().equals("" + CRMControl.getDataSource().getUser().getCompany().getM2Id())) {
                //we are sending to queue in our own company - it's not an external transfer!
                logger.info("Transfer to queue is overridden in instruction, and being sent to local user within own company");

                //build local permission
                permission = createLocalTransferInstructionPermission(queueModel.getToDoId(), milestone, queueModel.getToDoType());
            } else if (queueModel != null) {
                //external queue, overriding the configured
                permission = getInstructionPermissionByJobQueue(permissions, Long.parseLong(queueModel.getToDoId()), Long.parseLong(queueModel.getTransferCompanyM2ID()));
            } else {

                permission = getInstructionPermissionByCompany(permissions, taskDef.getTransferCompanyM2Id());
            }

            if (permission == null) {
                throw new IllegalStateException("Error could not find central Instruction Permission for definition " + instruction.getInstructionDefinitionId() + "-" + taskDef.getTransferCompanyM2Id());
            }

            //check if notes (text box field) has been entered
            TextBoxModel notesModel = getTextBoxModel(instruction);
            // Without a text box component the notes sent are an empty string rather than null.
            String notes = "";
            if (notesModel != null) {
                notes = notesModel.getText();
            }
            // The milestone is saved as Transferred before the message is sent. If sending fails,
            // the inner catch below sets it back to Open and saves it again.
            milestone.setStatus(MilestoneStatusType.Transferred.value());
            saveMilestone(milestone);

            try {
                MilestoneInstructionTransferInitiateBean transferInitiate = new MilestoneInstructionTransferInitiateBean();
                transferInitiate.setInstruction(instruction);
                transferInitiate.setInstructionPermission(permission);
                transferInitiate.setDestCompanyM2id(permission.getOwnerCompanyM2Id());
                transferInitiate.setDestControllerM2id(permission.getOwnerControllerM2Id());
                // A destination job queue is set only when the permission's queue type is
                // JobQueue. Other queue types leave it unset.
                if (permission.getTransferToDoQueueType() == ToDoQueueType.JobQueue.value()) {
                    transferInitiate.setDestJobQueueId(permission.getTransferJobQueueId());
                }
                // The original controller and company here are the permission's permitted ones,
                // set against the owner ones used as the destination.
                transferInitiate.setOriginalControllerM2id(permission.getPermittedControllerM2Id());
                transferInitiate.setOriginalCompanyM2Id(permission.getPermittedCompanyM2Id());
                transferInitiate.setOriginalDatetime(DateUtils.formatDateTime(new Date()));
                // The entered notes go across as a single enrichment item under the key "notes".
                transferInitiate.setExtraData(new InstructionEnrichmentDataBean[]{new InstructionEnrichmentDataBean("notes", notes)});
                User user = CRMControl.getDataSource().getUser();
                transferInitiate.setOriginalUserId(user.getUIDAsLong());
                transferInitiate.setOriginalUserName(user.getName());

                WebServiceClientFactory.getAdvisorClient().sendInterCompanyMessageLocal(transferInitiate);

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                milestone.setStatus(MilestoneStatusType.Open.value());
                saveMilestone(milestone);
                throw new IllegalStateException("An error occurred while transferring the instruction. If this persists contact Contoso support.\n\n" + e.getMessage(), e);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new IllegalStateException("Could not transfer instruction.\n\n" + e.getMessage(), e);
        }
    }

    /**
     * Builds a permission in memory for a queue inside this company: the local company is both
     * owner and permitted company, and the web client's controller is both owner and permitted
     * controller. Both string arguments must be numeric or parsing throws. The milestone's
     * definition must be in the cached definition list, because its local definition id is read
     * from there.
     */
    private InstructionPermissionM2Bean createLocalTransferInstructionPermission(String todoUserId, MilestoneBean milestone, String todoType) {
        InstructionPermissionM2Bean result = new InstructionPermissionM2Bean();
        long localCompanyId = CRMControl.getDataSource().getUser().getCompany().getM2Id();
        result.setOwnerCompanyM2Id(localCompanyId);
        result.setPermittedCompanyM2Id(localCompanyId);
        result.setTransferJobQueueId(Long.parseLong(todoUserId));
        result.setTransferToDoQueueType(Integer.parseInt(todoType));
        // The controller uid comes back as a string and is parsed into the long id the permission
        // needs.
        long controllerId = Long.parseLong(WebServiceClientFactory.getM2WebClient().getController().getUid());
        result.setOwnerControllerM2Id(controllerId);
        result.setPermittedControllerM2Id(controllerId);
        result.setMilestoneDefinitionId(getMilestoneDefinitionByUid(milestone.getMilestoneDefUid()).getLocalMilestoneDefId());
        return result;
    }

    /**
     * Sends the result of a transferred milestone back to its sender, using the initiate data
     * stored against this milestone on the service. It returns false, without sending anything,
     * when that data holds no permission. completeMilestoneTask then reopens the task.
     */
    private boolean transferInstructionReturn(MilestoneTaskBean milestoneTask) {
        MilestoneBean milestone = getMilestoneByUid(milestoneTask.getMilestoneUid());
        List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestoneTask.getMilestoneUid(), milestone.getMilestoneDefUid(), true);
        // The stored service data is cast to the initiate bean type. Data of any other type throws
        // a ClassCastException, which callers catch.
        MilestoneInstructionTransferInitiateBean serviceData = (MilestoneInstructionTransferInitiateBean) WebServiceClientFactory.getAdvisorClient().getServiceDataBeanForMilestone(milestone.getUid());
        System.out.println("" + serviceData);
        InstructionPermissionM2Bean permission = serviceData.getInstructionPermission();
        //build X-Company message to return instruction to original user
        if (permission == null) {
            return false;
        }
        MilestoneInstructionTransferCompleteBean transferComplete = new MilestoneInstructionTransferCompleteBean();
        transferComplete.setInstructionPermission(permission);
        // Source and destination are swapped compared with the initiate message. The original
        // company, controller and user become the destination, and the initiate message's
        // destination becomes the original side of this reply.
        transferComplete.setDestCompanyM2id(serviceData.getOriginalCompanyM2Id());
        transferComplete.setDestControllerM2id(serviceData.getOriginalControllerM2id());
        transferComplete.setResultToDoUserId(serviceData.getOriginalUserId());
        transferComplete.setOriginatingInstructionUid(serviceData.getInstruction().getUid());
        transferComplete.setOriginalControllerM2id(serviceData.getDestControllerM2id());
        transferComplete.setOriginalCompanyM2Id(serviceData.getDestCompanyM2id());
        transferComplete.setOriginalDatetime(DateUtils.formatDateTime(new Date()));
        User user = CRMControl.getDataSource().getUser();
        transferComplete.setOriginalUserId(user.getUIDAsLong());
        transferComplete.setOriginalUserName(user.getName());
        //find last completed task
        MilestoneTaskBean lastCompletedTask = null;
        // The loop keeps overwriting its candidate, so the result is the last matching task in
        // sort order. With tasks M1 Completed, P1 Completed and M2 Open, P1's result and notes are
        // sent.
        for (int i = 0; i < tasks.size(); i++) {
            MilestoneTaskBean loopTask = tasks.get(i);
            if ((loopTask.getTaskType() == MilestoneDefTaskType.ManualTask.value() ||
                    loopTask.getTaskType() == MilestoneDefTaskType.PaymentCompletion.value()) &&
                    loopTask.getStatus() == MilestoneTaskStatusType.Completed.value()) {
                lastCompletedTask = tasks.get(i);
            }
        }
        // If no manual or payment task is Completed, the message goes out without a result code or
        // notes.
        if (lastCompletedTask != null) {
            transferComplete.setResultCode(lastCompletedTask.getManualResult());
            transferComplete.setResultNotes(lastCompletedTask.getManualTaskNotes());
        }
        WebServiceClientFactory.getAdvisorClient().sendInterCompanyMessageLocal(transferComplete);


        return true;
    }

    /**
     * Marks the task Completed and saves it, then runs any transfer the task type requires. When
     * the task is the last step of its milestone definition and no task is still open, the
     * milestone is completed too. It returns false only when saving or transferring fails, and
     * true in every other case, whether or not the milestone was completed.
     */
    public boolean completeMilestoneTask(MilestoneTaskBean milestoneTask, boolean autoCompleteMilestone,
                                         DocumentEvent event, boolean reloadClient, boolean showResultMessage) {

        milestoneTask.setStatus(MilestoneTaskStatusType.Completed.value());
        milestoneTask.setLastUpdateByUserName(new LibraryDataManager().getUsername());
        milestoneTask.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
        if (event != null) {
            milestoneTask.setComplianceEventUid(event.getUIDAsLong());
        }

        try {
            // The task is saved as Completed before the transfer runs. Each failure path below
            // therefore has to set it back to Open and save it again.
            saveMilestoneTask(milestoneTask);
            try {
                if (milestoneTask.getTaskType() == MilestoneDefTaskType.TransferInstruction.value()) {
                    transferInstructionExternal(milestoneTask);
                } else if (milestoneTask.getTaskType() == MilestoneDefTaskType.ReturnTransferInstruction.value()) {
                    // A false return means there was no stored permission to reply with. The task
                    // is reopened without showing an error.
                    if (!transferInstructionReturn(milestoneTask)) {
                        milestoneTask.setStatus(MilestoneTaskStatusType.Open.value());
                        saveMilestoneTask(milestoneTask);
                        return false;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while trying to transfer the instruction.\n\n" + e.getMessage());
                milestoneTask.setStatus(MilestoneTaskStatusType.Open.value());
                saveMilestoneTask(milestoneTask);
                return false;
            }
            //update the client's milestone status if this is the last task

            MilestoneBean milestone = getMilestoneByUid(milestoneTask.getMilestoneUid());
            //work out if this is last milestone def task
            List<MilestoneTaskDefBean> taskDefs = getMilestoneTaskDefinitions(milestone.getMilestoneDefUid());
            // The definitions are sorted, so the last element is the final step. Completing any
            // earlier task never completes the milestone. An empty definition list throws here and
            // ends in the outer catch, which reports the error and returns false.
            if (taskDefs.get(taskDefs.size() - 1).getUid() == milestoneTask.getMilestoneTaskDefId()) {
                // The false sort flag is passed only to the service. The method still sorts and
                // caches the tasks locally, and if a cached list exists it returns that list.
                List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestone.getUid(), milestone.getMilestoneDefUid(), false);
                if (allTasksFinished(tasks)) {
                    TaskMessageLog taskMessageLog = new TaskMessageLog("");
                    // A fresh log collects the completion message so it can be shown in one dialog
                    // below. A compliance event is created only when the task was completed with a
                    // document event.
                    completeMilestone(milestone, ClientImpl.getByCRMUID(milestone.getOwnerUid() + ""), "", reloadClient, taskMessageLog, event != null);

                    // Once the milestone is complete, every instruction linked to its tasks is
                    // marked Completed as well.
                    completeMilestoneInstructionTasks(milestone, tasks);
                    if (showResultMessage) {
                        CRMControl.getCRMFrame().handleMessage(taskMessageLog.toString());
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("That task could not be completed.\n\n" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Completes and saves each task in a batch. Unlike completeMilestoneTask, it runs no transfers
     * and never completes the milestone. A null or empty list does nothing.
     */
    public void completeMilestoneTasks(List<MilestoneTaskBean> milestoneTasks, DocumentEvent event) {
        if (milestoneTasks != null && !milestoneTasks.isEmpty()) {
            for (MilestoneTaskBean task : milestoneTasks) {
                task.setStatus(MilestoneTaskStatusType.Completed.value());
                task.setLastUpdateByUserName(new LibraryDataManager().getUsername());
                task.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
                if (event != null) {
                    task.setComplianceEventUid(event.getUIDAsLong());
                }
                saveMilestoneTask(task);
            }
        }
    }

    /**
     * The returned list is the same object the background task fills. Callers see the milestones
     * only after the task handed to startTask has run. On an error the list is left empty and a
     * message is queued for the frame.
     */
    public List<MilestoneBean> loadMilestonesForClient(final Client client, final MilestoneDefTaskType taskType) {
        final List<MilestoneBean> milestones = new ArrayList<MilestoneBean>();
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    MilestoneRequestBean request = new MilestoneRequestBean();

                    // The request asks for this client's Open milestones that have Open tasks.
                    // When a task type is given, it also narrows the search to that type.
                    request.setOwnerUid(Long.parseLong(client.getCRMUID()));
                    request.setStatus(MilestoneStatusType.Open.value());
                    request.setMilestoneTaskStatus(MilestoneTaskStatusType.Open.value());
                    if (taskType != null) {
                        request.setMilestoneTaskType(taskType.value());
                    }
                    milestones.addAll(getClientMilestones(request));

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while searching for client milestones.\n\n" + e.getMessage());
                }
            }
        }, "Get Client Milestones");

        return milestones;
    }

    /**
     * Takes the milestones already held in the detailed compliance bean instead of querying the
     * service, and indexes them in the shared milestone cache.
     */
    public List<MilestoneBean> loadMilestonesForClient(final Client client, final MilestoneDefTaskType taskType, final DetailedComplianceBean detailedCompliance){
        final List<MilestoneBean> milestones = new ArrayList<MilestoneBean>();
        CRMControl.getCRMFrame().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    milestones.addAll(getClientMilestones(detailedCompliance));

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred while searching for client milestones.\n\n" + e.getMessage());
                }
            }
        }, "Load Milestones For Client");
        return milestones;
    }

    /**
     * Returns null, not an empty list, when no milestones are given. Otherwise it queries tasks
     * for all the milestone uids in one call. Each fetched task then replaces the entry with the
     * same uid in that milestone's cached task list.
     */
    public List<MilestoneTaskBean> loadMilestoneTasks(List<MilestoneBean> milestones,
                                                      final MilestoneDefTaskType taskType) {

        if (!milestones.isEmpty()) {
            Long[] uids = new Long[milestones.size()];
            for (int i = 0; i < milestones.size(); i++) {
                uids[i] = milestones.get(i).getUid();
            }
            //run query to find the tasks of these milestones
            WebServiceClientFactory.getAdvisorClient();
            List<MilestoneTaskBean> results = null;
            if (taskType != null) { //search for open tasks of the given type
                // With a task type, only Open tasks of that type are fetched. Passing zero for
                // both type and status fetches the milestones' tasks without that filter.
                results = getMilestoneTasksByMilestoneUidAndType(uids, taskType.value(), MilestoneTaskStatusType.Open.value());
            } else { //search for tasks to link to events
                results = getMilestoneTasksByMilestoneUidAndType(uids, 0, 0);
            }

            //index results
            for (MilestoneTaskBean outerTask : results) {
                // Replacement keeps each cached list's order and length. For example, if milestone
                // 5 caches [t1, t2] and a fresh t2 arrives, index 1 now holds the fresh object.
                List<MilestoneTaskBean> tasks = milestoneTaskIndex.get(outerTask.getMilestoneUid());
                if (tasks != null) { //might not have been loaded if looking for the wrong type
                    for (int i = 0; i < tasks.size(); i++) {
                        MilestoneTaskBean innerTask = tasks.get(i);
                        if (innerTask.getUid() == outerTask.getUid()) {
                            tasks.set(i, outerTask);
                            break;
                        }
                    }
                }
            }
            return results;
        } else {
            return null;
        }
    }


    /**
     * Produces display text for where a transfer task sends its instruction. It gives fixed text
     * for return transfers, the company name when no queue is set, or the To Do queue user's name.
     * A job-queue-only definition, a missing company or a failed user lookup all give "Could not
     * determine To Do Queue".
     */
    public String getInstructionTransferDestination(MilestoneTaskDefBean taskDef) {

        if (taskDef.getTaskType() == MilestoneDefTaskType.ReturnTransferInstruction.value()) {
            return "originating company";
        } else {

            if (taskDef.getTodoQueueId() == 0 && taskDef.getJobQueueId() == 0) {
                CompanyBean company = WebServiceClientFactory.getM2WebClient().getCompanyByM2Id(taskDef.getTransferCompanyM2Id());
                if (company != null) {
                    return company.getName();
                }
            } else if (taskDef.getTodoQueueId() != 0) {
                try {
                    AdvisorUser user = WebServiceClientFactory.getAdvisorClient().getAdvisorUser(taskDef.getTodoQueueId());

                    return "To Do Queue : " + user.getUserName();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    return "Could not determine To Do Queue";
                }
            }
        }
        return "Could not determine To Do Queue";
    }

    /**
     * A To Do queue takes precedence over a job queue. It returns null when neither is set or when
     * any lookup fails.
     */
    public String getMilestoneTaskDefQueueName(MilestoneTaskDefBean taskDef) {
        try {
            if (taskDef.getTodoQueueId() != 0) {
                AdvisorUser user = WebServiceClientFactory.getAdvisorClient().getAdvisorUser(taskDef.getTodoQueueId());
                return user.getUserName();
            } else if (taskDef.getJobQueueId() == 0) {
                return null;
            }
            JobQueueBean jobQueue = WebServiceClientFactory.getAdvisorClient().getJobQueue(taskDef.getJobQueueId());
            return jobQueue.getSearchName();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns the document short name for dispatch and receipt tasks, the manual process name for
     * manual tasks, or the scheduled milestone's name. Every other task type returns an empty
     * string.
     */
    public String getMilestoneTaskDefinitionText(MilestoneTaskDefBean taskDef) {
        if (taskDef.getTaskType() == MilestoneDefTaskType.DocDispatch.value() ||
                taskDef.getTaskType() == MilestoneDefTaskType.DocReceipt.value()) {
            LibrarySpecifiedDocumentBean libSpecDoc = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocumentByUid(taskDef.getSpecifiedLibraryDocumentUid());
            return libSpecDoc.getShortName();
        } else if (taskDef.getTaskType() == MilestoneDefTaskType.ManualTask.value()) {
            return taskDef.getManualProcessName();
        } else if (taskDef.getTaskType() == MilestoneDefTaskType.ScheduledMilestone.value()) {
            MilestoneDefBean defBean = getMilestoneDefinitionByUid(taskDef.getScheduledMilestoneDefinitionUid());
            if (defBean != null) {
                return defBean.getShortName();
            } else {
                return "(Deleted Scheduled Milestone)";
            }
        }
        return "";
    }

    /**
     * Milestones keyed by uid, shared by all instances. Lookups, client milestone loads and
     * creation calls fill it. A stored null is still treated as a cache hit by getMilestoneByUid.
     */
    private static Map<Long, MilestoneBean> milestoneIndex = new HashMap<>();
    /**
     * Sorted task lists keyed by milestone uid. A null value here means the list must be reloaded,
     * the same as a missing key.
     */
    private static Map<Long, List<MilestoneTaskBean>> milestoneTaskIndex = new HashMap<>();
    /**
     * Both definition lists stay null until the first lookup loads them from the service or
     * setStaticData supplies them.
     */
    private static List<MilestoneDefBean> milestoneDefinitions = null;
    private static List<MilestoneTaskDefBean> milestoneTaskDefinitions = null;

    /**
     * A uid of 0 marks a new definition. The saved bean is added to the cached list and then given
     * the uid the service assigned, so the cached list must already be loaded. Saving an existing
     * definition does not change the cache.
     */
    public void saveMilestoneTaskDefinition(MilestoneTaskDefBean milestoneTaskDef) {
        MilestoneTaskDefBean result = WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneTaskDefinition(milestoneTaskDef);
        if (milestoneTaskDef.getUid() == 0) { //new, so update the cache
            milestoneTaskDefinitions.add(milestoneTaskDef);
            milestoneTaskDef.setUid(result.getUid());
        }
    }

    public void saveMilestoneDefinition(MilestoneDefBean milestoneDef) {
        MilestoneDefBean result = WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneDefinition(milestoneDef);
        // The same rule applies as for task definitions: only new definitions with uid 0 are added
        // to the already loaded cache, and the uid the service assigned is copied back onto the
        // bean.
        if (milestoneDef.getUid() == 0) { //new, so update the cache
            milestoneDefinitions.add(milestoneDef);
            milestoneDef.setUid(result.getUid());
        }
    }

    /**
     * Passing a null type only makes sure the cache is loaded. The search is linear and returns
     * null when no definition has the uid.
     */
    public MilestoneDefBean getMilestoneDefinitionByUid(long uid) {
        getMilestoneDefinitions((MilestoneType) null);//forces the cache to be populated
        for (MilestoneDefBean milestoneDefBean : milestoneDefinitions) {
            if (milestoneDefBean.getUid() == uid) {
                return milestoneDefBean;
            }
        }
        return null;
    }

    public MilestoneTaskDefBean getMilestoneTaskDefinition(long uid) {
        getMilestoneTaskDefinitions(); //force the cache to be populated
        for (MilestoneTaskDefBean milestoneTaskDefBean : milestoneTaskDefinitions) {
            if (milestoneTaskDefBean.getUid() == uid) {
                return milestoneTaskDefBean;
            }
        }
        return null;
    }

    /**
     * Filters the cached task definitions by their milestone definition and sorts them by their
     * own ordering. completeMilestoneTask treats the last element as the final step, and
     * getMilestoneTasksByMilestoneUid copies sort sequences from these definitions.
     */
    public List<MilestoneTaskDefBean> getMilestoneTaskDefinitions(long milestoneDefUid) {
        getMilestoneTaskDefinitions(); //force the cache to be populated
        List<MilestoneTaskDefBean> results = new ArrayList<>();
        for (MilestoneTaskDefBean milestoneTaskDefBean : milestoneTaskDefinitions) {
            if (milestoneTaskDefBean.getMilestoneDefintionUid() == milestoneDefUid) {
                results.add(milestoneTaskDefBean);
            }
        }
        Collections.sort(results);
        return results;
    }

    /**
     * Loads all task definitions from the service once and then returns the cached list itself.
     */
    public List<MilestoneTaskDefBean> getMilestoneTaskDefinitions() {
        if (milestoneTaskDefinitions == null) {
            milestoneTaskDefinitions = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTaskDefinitions();
        }
        return milestoneTaskDefinitions;
    }

    /**
     * Replaces both definition caches directly. Passing null for either one makes the next lookup
     * load it from the service again.
     */
    public void setStaticData(List<MilestoneDefBean> milestoneDefs, List<MilestoneTaskDefBean> milestoneTaskDefs) {
        milestoneDefinitions = milestoneDefs;
        milestoneTaskDefinitions = milestoneTaskDefs;
    }

    /*
     * If type is null returns all Milestones
     */
    public List<MilestoneDefBean> getMilestoneDefinitions(MilestoneType milestoneType) {
        // The null-type case returns the cached list itself rather than a copy. Any other type
        // builds a new list of definitions whose type equals the type's value, and definitions
        // without a type are skipped.
        if (milestoneDefinitions == null) {
            milestoneDefinitions = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneDefinitions();
        }
        if (milestoneType == null) {
            return milestoneDefinitions;
        }
        List<MilestoneDefBean> results = new ArrayList<>();
        for (MilestoneDefBean milestoneDef : milestoneDefinitions) {
            logger.info("milestone def type = " + milestoneType.value() + " " + milestoneDef.getMilestoneType());
            if (milestoneDef.getMilestoneType() != null) {
                if (milestoneDef.getMilestoneType().equals(milestoneType.value())) {
                    results.add(milestoneDef);
                }
            }
        }
        return results;
    }

    //Returns the milestone definitions of the given type for a company, loaded from the server
    public List<MilestoneDefBean> getMilestoneDefinitions(MilestoneType milestoneType, long companyId) {
        // Loads the company's definitions from the service on every call and never touches the
        // shared definition cache. The type must not be null, because its value is read for each
        // definition that has a type.
        List<MilestoneDefBean> defs = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneDefinitionsByCompany(companyId);
        List<MilestoneDefBean> results = new ArrayList<>();
        for (MilestoneDefBean milestoneDef : defs) {
            if (milestoneDef.getMilestoneType() != null) {
                if (milestoneDef.getMilestoneType().equals(milestoneType.value())) {
                    results.add(milestoneDef);
                }
            }
        }
        return results;
    }

    /**
     * Every returned milestone is put in the shared index, replacing any older cached object with
     * the same uid.
     */
    public List<MilestoneBean> getClientMilestones(MilestoneRequestBean request) {
        List<MilestoneBean> resultBeans = WebServiceClientFactory.getAdvisorClient().internalGetClientMilestones(request);
        for (MilestoneBean milestoneBean : resultBeans) {
            milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
        }

        return resultBeans;
    }

    public List<MilestoneBean> getClientMilestones(DetailedComplianceBean DetailedCompliance){
        // Arrays.asList gives a fixed-size list backed by the bean's array, so callers cannot add
        // to or remove from the result.
        List<MilestoneBean> resultBeans = Arrays.asList(DetailedCompliance.getMilestones());
        for (MilestoneBean milestoneBean : resultBeans){
            milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
        }
        return resultBeans;
    }

    public List<MilestoneBean> getClientMilestones(DetailedClientBean m2DetailedClientBean){
        List<MilestoneBean> resultBeans = Arrays.asList(m2DetailedClientBean.getMilestones());
        for (MilestoneBean milestoneBean : resultBeans){
            milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
        }
        return resultBeans;
    }


    /**
     * Deletes on the service first, then removes the first cached definition with that uid. The
     * definition cache must already be loaded.
     */
    public void deleteMilestoneDef(long milestoneDefUid) {
        WebServiceClientFactory.getAdvisorClient().internalDeleteMilestoneDef(milestoneDefUid);
        for (int i = 0; i < milestoneDefinitions.size(); i++) {
            MilestoneDefBean def = milestoneDefinitions.get(i);
            if (def.getUid() == milestoneDefUid) {
                milestoneDefinitions.remove(i);
                break;
            }
        }
    }

    /**
     * Same order as for milestone definitions: the service delete runs first, then the first
     * matching cached task definition is removed.
     */
    public void deleteMilestoneTaskDef(long milestoneTaskDefUid) {
        WebServiceClientFactory.getAdvisorClient().internalDeleteMilestoneTaskDef(milestoneTaskDefUid);
        for (int i = 0; i < milestoneTaskDefinitions.size(); i++) {
            MilestoneTaskDefBean def = milestoneTaskDefinitions.get(i);
            if (def.getUid() == milestoneTaskDefUid) {
                milestoneTaskDefinitions.remove(i);
                break;
            }
        }
    }

    public MilestoneBean getMilestoneByUid(long uid) {
        return getMilestoneByUid(uid, false);
    }

    /**
     * Without forceReload, a cached entry is returned, even a null one. Otherwise the milestone is
     * fetched and cached even if the fetch returns null. A forced reload of a found milestone also
     * drops and reloads its task list, so the milestone and its tasks stay consistent.
     */
    public MilestoneBean getMilestoneByUid(long uid, boolean forceReload) {
        if (!forceReload) {
            if (milestoneIndex.containsKey(uid)) {
                return milestoneIndex.get(uid);
            }
        }
        MilestoneBean resultBean = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneByUid(uid);
        milestoneIndex.put(uid, resultBean);
        if (forceReload && resultBean != null) {
            milestoneTaskIndex.remove(uid); //clear it so it forces a reload
            getMilestoneTasksByMilestone(resultBean); //this forces the tasks to be loaded
        }
        return resultBean;
    }

    /**
     * Only the service is updated. Cached entries are left unchanged.
     */
    public void saveMilestone(MilestoneBean milestone) {
        WebServiceClientFactory.getAdvisorClient().internalSaveMilestone(milestone);
    }

    public void saveMilestoneTask(MilestoneTaskBean milestoneTask) {
        WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneTask(milestoneTask);
    }

    /**
     * Queries the service for the owner's milestones with the given status. Each result is indexed
     * like the other client milestone loads.
     */
    public List<MilestoneBean> getClientMilestones(long ownerUid, int status) {
        List<MilestoneBean> results = WebServiceClientFactory.getAdvisorClient().internalGetClientMilestones(ownerUid, status);
        for (MilestoneBean milestoneBean : results) {
            milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
        }
        return results;
    }

    /**
     * A null milestone gives a new empty list rather than null.
     */
    public List<MilestoneTaskBean> getMilestoneTasksByMilestone(MilestoneBean milestone) {
        if (milestone != null) {
            return getMilestoneTasksByMilestoneUid(milestone.getUid(), milestone.getMilestoneDefUid(), true);
        }
        return new ArrayList<>();
    }

    /**
     * Stores null instead of removing the key. getMilestoneTasksByMilestoneUid treats null like a
     * miss, so the next read reloads the list.
     */
    public void invalidateMilestoneTaskCache(long milestoneUid) {
        milestoneTaskIndex.put(milestoneUid, null);
    }

    /**
     * The key is removed rather than set to null, because getMilestoneByUid checks containsKey and
     * would return a stored null as a hit.
     */
    public void invalidateMilestoneCache(long milestoneUid) {
        milestoneIndex.remove(milestoneUid);
    }

    public List<MilestoneTaskBean> getMilestoneTasksByMilestoneUid(long milestoneUid, long milestoneDefUid, boolean sort) {
        // A cache hit returns the cached list as it is, whatever milestoneDefUid and sort flag are
        // passed.
        List<MilestoneTaskBean> tasks = milestoneTaskIndex.get(milestoneUid);
        if (tasks != null) {
            return tasks;
        }
        tasks = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTasksByMilestoneUid(milestoneUid, milestoneDefUid, sort);

        //update sort sequence from task definition - only affects in memory version, not stored in db
        List<MilestoneTaskDefBean> taskDefs = getMilestoneTaskDefinitions(milestoneDefUid);
        // Each task takes the sort sequence of its definition before sorting. A task whose
        // definition sequence is 30 therefore sorts after one whose sequence is 20, whatever order
        // the service returned.
        for (MilestoneTaskBean task : tasks) {
            for (MilestoneTaskDefBean taskDef : taskDefs) {
                if (taskDef.getUid() == task.getMilestoneTaskDefId()) {
                    task.setSortSequence(taskDef.getSortSequence());
                }
            }
        }
        Collections.sort(tasks);
        milestoneTaskIndex.put(milestoneUid, tasks);
        return tasks;
    }

    /**
     * Returns null when the milestone cannot be found or none of its tasks has the given uid.
     */
    public MilestoneTaskBean getMilestoneTaskByUid(long milestoneUid, long milestoneTaskUid) {
        MilestoneBean milestone = getMilestoneByUid(milestoneUid);
        if (milestone != null) {
            List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestoneUid, milestone.getMilestoneDefUid(), true);

            if (tasks != null) {
                for (MilestoneTaskBean task : tasks) {
                    if (task.getUid() == milestoneTaskUid) {
                        return task;
                    }
                }
            }
        }
        return null;
    }

    private List<MilestoneTaskBean> getMilestoneTasksByMilestoneUidAndType(Long[] milestoneUids, int taskType, int taskStatus) {
        return WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTasksByMilestoneUidAndType(milestoneUids, taskType, taskStatus);
    }

    public MilestoneBean createNewClientMilestone(ClientProxy selectedClientProxy, MilestoneDefBean milestoneDef) {
        // The service returns an array of uids, and the first one is taken as the new milestone.
        // It is then loaded through getMilestoneByUid, so the new milestone also lands in the
        // shared index.
        long[] uids = WebServiceClientFactory.getAdvisorClient().internalCreateClientMilestone(selectedClientProxy, milestoneDef);
        return getMilestoneByUid(uids[0]);
    }

    public MilestoneBean createNewWorkflowMilestone(MilestoneDefBean milestoneDef) {
        // A workflow milestone is created the same way but with no client proxy.
        long[] uids = WebServiceClientFactory.getAdvisorClient().internalCreateClientMilestone(null, milestoneDef);
        return getMilestoneByUid(uids[0]);
    }

    /**
     * Marks the instruction of each task that has a nonzero instruction id as Completed and saves
     * it. Instructions the service cannot find are skipped.
     */
    private void completeMilestoneInstructionTasks(MilestoneBean milestone, List<MilestoneTaskBean> tasks) {
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        for (MilestoneTaskBean instrTask : tasks) {
            if (instrTask.getInstructionId() != 0) {
                InstructionBean instruction = rpcClient.getInstructionByUid(instrTask.getInstructionId());
                if (instruction == null) {
                    continue;
                }
                instruction.setStatus((short) InstructionStatusType.Completed.value());
                rpcClient.saveInstruction(instruction);
            }
        }
    }

    /**
     * Loads, in one call, the milestones of the given instructions that are not cached yet. An
     * empty list makes no call.
     */
    public void loadClientMilestones(List<InstructionBean> instructionBeans) {
        if (instructionBeans.size() > 0) {
            Long[] uids = new Long[instructionBeans.size()];
            for (int i = 0; i < instructionBeans.size(); i++) {
                long milestoneUid = instructionBeans.get(i).getMilestoneId();
                if (milestoneIndex.containsKey(milestoneUid)) {
                    // Cached uids are replaced by 0 instead of being removed, so the array stays
                    // the same length as the instruction list. For example, milestones 7 and 9
                    // with 7 already cached are sent as [0, 9].
                    uids[i] = 0l; //we already have it, so skip it
                } else {
                    uids[i] = milestoneUid;
                }
            }
            //run query to find all client milestones associated with these instruction beans
            List<MilestoneBean> results = WebServiceClientFactory.getAdvisorClient().internalGetMilestones(uids);
            //index results
            for (MilestoneBean milestoneBean : results) {
                milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
            }
        }
    }

    /**
     * Checks each pair of neighbouring definitions in list order and shows an error for the first
     * pair where an Auto Execute step follows a step whose next step is Auto. Lists of zero or one
     * definition always pass.
     */
    public boolean validateAutoExecuteOrder(List<MilestoneTaskDefBean> milestoneTaskDefs) {
        MilestoneTaskDefBean currentTask = null;
        MilestoneTaskDefBean priorTask = null;
        for (int i = 0; i < milestoneTaskDefs.size(); i++) {
            currentTask = milestoneTaskDefs.get(i);
            if (priorTask != null) {

                // For example, if definition 2 is auto-execute and definition 1 links on
                // automatically, the check fails at index 1.
                if (currentTask.getAutoExecuteIndicator() == (short) MilestoneTaskAutoExecuteIndicator.Yes.value() &&
                        priorTask.getNextStepIndicator() == (short) MilestoneTaskNextStepIndicator.Auto.value()) {
                    CRMControl.getCRMFrame().handleError("You cannot have an 'Auto Execute' task following a task which will link automatically to it as a 'Next Step'.");
                    return false;
                }
            }
            priorTask = currentTask;
        }
        return true;
    }

    /**
     * Returns the model parsed from the first component whose parser class is the send-to-queue
     * parser, or null if there is none. Parse exceptions are passed to the caller.
     */
    private SendToQueueModel getSendToQueueModel(InstructionBean instruction) throws Exception {
        InstructionComponentBean[] components = instruction.getComponents();
        for (InstructionComponentBean component : components) {
            if (SendToQueueXmlParser.class.getCanonicalName().equals(component.getXmlParserClassName())) {
                return (SendToQueueModel) (new SendToQueueXmlParser(component.getXmlData()).getModel());
            }
        }
        return null;
    }

    /**
     * Works like getSendToQueueModel, but for the text box component that holds the transfer
     * notes.
     */
    private TextBoxModel getTextBoxModel(InstructionBean instruction) throws Exception {
        InstructionComponentBean[] components = instruction.getComponents();
        for (InstructionComponentBean component : components) {
            if (TextBoxXmlParser.class.getCanonicalName().equals(component.getXmlParserClassName())) {
                return (TextBoxModel) (new TextBoxXmlParser(component.getXmlData()).getModel());
            }
        }
        return null;
    }

    /**
     * Returns the first permission owned by the given company, or null if none matches.
     */
    private InstructionPermissionM2Bean getInstructionPermissionByCompany(List<InstructionPermissionM2Bean> permissions, long transferCompanyM2Id) throws Exception {
        for (InstructionPermissionM2Bean permission : permissions) {
            if (permission.getOwnerCompanyM2Id() == transferCompanyM2Id) {
                return permission;
            }
        }
        return null;
    }

    /**
     * All three parts must match: the owning company, the job queue id, and a queue type of
     * JobQueue.
     */
    private InstructionPermissionM2Bean getInstructionPermissionByJobQueue(List<InstructionPermissionM2Bean> permissions, long jobQueueId, long transferCompanyM2Id) throws Exception {
        for (InstructionPermissionM2Bean permission : permissions) {
            if (permission.getOwnerCompanyM2Id() == transferCompanyM2Id && permission.getTransferJobQueueId() == jobQueueId && permission.getTransferToDoQueueType() == ToDoQueueType.JobQueue.value()) {
                return permission;
            }
        }
        return null;
    }

    /**
     * Fetches the central permissions for the definition. It returns null when there are none or
     * when none is owned by the given company.
     */
    public InstructionPermissionM2Bean getInstructionPermission(long instructDefBeanId, long transferCompanyId) throws Exception {
        List<InstructionPermissionM2Bean> permissions = WebServiceClientFactory.getM2CentralClient().getInstructionPermissions(instructDefBeanId);
        if (permissions != null) {
            return getInstructionPermissionByCompany(permissions, transferCompanyId);
        }
        return null;
    }

    /**
     * Loaded once and stored on the definition bean. Only a null value triggers a reload, so an
     * empty list stays cached.
     */
    public List<MilestoneDefTaskReceiptBean> getMilestoneDefTaskReceipts(MilestoneTaskDefBean taskDef) {
        if (taskDef.getTaskDefReceipts() == null) {
            List<MilestoneDefTaskReceiptBean> result = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneDefTaskReceipts(taskDef.getUid());
            taskDef.setTaskDefReceipts(result);
        }
        return taskDef.getTaskDefReceipts();
    }

    /**
     * Check items are loaded lazily and stored on the definition bean, following the same rule as
     * receipts.
     */
    public List<MilestoneTaskDefCheckItemBean> getMilestoneTaskDefCheckItems(MilestoneTaskDefBean taskDef) {
        if (taskDef.getCheckItems() == null) {
            List<MilestoneTaskDefCheckItemBean> result = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTaskDefCheckItems(taskDef.getUid());
            taskDef.setCheckItems(result);
        }
        return taskDef.getCheckItems();
    }

    /**
     * Info item definitions follow the same lazy rule: they are loaded once and kept on the bean.
     */
    public List<MilestoneInfoItemDefBean> getMilestoneInfoItemDefs(MilestoneTaskDefBean taskDef) {
        if (taskDef.getInfoItemDefs() == null) {
            List<MilestoneInfoItemDefBean> result = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneInfoItemDefs(taskDef.getUid());
            taskDef.setInfoItemDefs(result);
        }
        return taskDef.getInfoItemDefs();
    }

    /**
     * Receipts are loaded lazily and stored on the task bean itself, not in the shared task cache.
     */
    public List<MilestoneTaskReceiptBean> getMilestoneTaskReceipts(MilestoneTaskBean task) {
        if (task.getTaskReceipts() == null) {
            List<MilestoneTaskReceiptBean> result = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTaskReceipts(task.getUid());
            task.setTaskReceipts(result);
        }
        return task.getTaskReceipts();
    }

    /**
     * Stamps each receipt with the owning definition's uid before saving. The definition must have
     * been saved first, otherwise every receipt gets uid 0. A null list is still passed on to the
     * service.
     */
    public void saveMilestoneDefTaskReceipts(MilestoneTaskDefBean taskDef, List<MilestoneDefTaskReceiptBean> taskReceiptBeans) {
        if (taskReceiptBeans != null) {
            for (MilestoneDefTaskReceiptBean receiptBean : taskReceiptBeans) {
                receiptBean.setMilestoneDefTaskId(taskDef.getUid());
            }
        }
        WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneDefTaskReceipts(taskDef, taskReceiptBeans);
    }

    /**
     * Check items are stamped with the definition uid in the same way before the save call.
     */
    public void saveMilestoneTaskDefCheckItems(MilestoneTaskDefBean taskDef, List<MilestoneTaskDefCheckItemBean> checkItems) {
        if (checkItems != null) {
            for (MilestoneTaskDefCheckItemBean checkItem : checkItems) {
                checkItem.setMilestoneDefTaskId(taskDef.getUid());
            }
        }
        WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneTaskDefCheckItems(taskDef, checkItems);
    }

    /**
     * Info item definitions are stamped with the definition uid in the same way before the save
     * call.
     */
    public void saveMilestoneInfoItemDefs(MilestoneTaskDefBean taskDef, List<MilestoneInfoItemDefBean> infoItemDefs) {
        if (infoItemDefs != null) {
            for (MilestoneInfoItemDefBean infoItem : infoItemDefs) {
                infoItem.setMilestoneDefTaskId(taskDef.getUid());
            }
        }
        WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneInfoItemDefs(taskDef, infoItemDefs);
    }

    /**
     * Receipts are stamped with the task's uid before saving, so the task must already have its
     * service uid.
     */
    public void saveMilestoneTaskReceipts(MilestoneTaskBean task, List<MilestoneTaskReceiptBean> taskReceiptBeans) {
        if (taskReceiptBeans != null) {
            for (MilestoneTaskReceiptBean receiptBean : taskReceiptBeans) {
                receiptBean.setMilestoneTaskId(task.getUid());
            }
        }
        WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneTaskReceipts(task, taskReceiptBeans);
    }

    /**
     * Check items are read from the service on every call and are not cached.
     */
    public List<MilestoneTaskCheckItemBean> getMilestoneCheckItems(MilestoneTaskBean task) {
        return WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTaskCheckItems(task.getUid());
    }

    /**
     * Completion is left entirely to the service. No cached milestone or task is updated here.
     */
    public void forceMilestoneCompleted(long milestoneId, long instructionId) throws Exception {
        WebServiceClientFactory.getAdvisorClient().forceMilestoneCompleted(milestoneId, instructionId);
    }

    /**
     * Stamps each authorise entry with the definition uid and returns the list the service sends
     * back.
     */
    public List<MilestoneDefTaskAuthoriseBean> saveMilestoneTaskDefAuthoriseConfig(MilestoneTaskDefBean taskDef,
                                                                                   List<MilestoneDefTaskAuthoriseBean> milestoneTaskDefAuthoriseBeans) {
        if (milestoneTaskDefAuthoriseBeans != null) {
            for (MilestoneDefTaskAuthoriseBean bean : milestoneTaskDefAuthoriseBeans) {
                bean.setMilestoneDefTaskId(taskDef.getUid());
            }
        }
        return WebServiceClientFactory.getAdvisorClient().internalSaveMilestoneTaskDefAuthoriseConfig(milestoneTaskDefAuthoriseBeans);
    }

    /**
     * Only Completed tasks are reopened and saved. Tasks with any other status, and the
     * milestone's own status, are left as they are.
     */
    public void reopenAllMilestoneTasks(MilestoneBean milestone){
        List<MilestoneTaskBean> tasks = getMilestoneTasksByMilestoneUid(milestone.getUid(), milestone.getMilestoneDefUid(), true);
        for (MilestoneTaskBean bean : tasks) {
            if (bean.getStatus() == MilestoneTaskStatusType.Completed.value()) {
                bean.setStatus(MilestoneTaskStatusType.Open.value());
                saveMilestoneTask(bean);
            }
        }
    }

    public void  updateComplianceInvestorClass(Client client, final ComplianceGroupBean complianceGroupBean) {
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        final ClientExtensionBean clientExt = client.getClientExtension();
        // A current group id below 1 means no investor class was set before. Only in that case are
        // mandatory milestones created.
        boolean isFirstComplianceGroup = clientExt.getComplianceGroupId() < 1;
        // The old group is fetched before the id is overwritten, because the compliance group
        // event needs both the old and the new group.
        final ComplianceGroupBean fromComplGroup = rpcClient.getComplianceGroupById(clientExt.getComplianceGroupId());
        clientExt.setComplianceGroupId(complianceGroupBean.getUid());
        rpcClient.saveClientExtension(clientExt);
        rpcClient.generateKycIncompleteAlert(Long.parseLong(client.getCRMUID()));
        final CRMFrame crmFrame = CRMControl.getCRMFrame();

        client.createComplianceGroupEvent(fromComplGroup, complianceGroupBean);

        // When a class had already been set, only a notice is shown and no milestones are created.
        if(!isFirstComplianceGroup){
            crmFrame.handleMessage("Compliance Investor Class updated successfully. Note that no mandatory milestones " +
                    "have been created as this entity already had a previous Compliance Investor Class set.\n\nAny milestones required should be manually created.");
        }else {
            try {
                // The returned ids are looked up as milestone definition uids for the message. For
                // example, two ids produce "2 mandatory milestones created." followed by both
                // definition names.
                List<Long> ids = rpcClient.createMandatoryComplianceMilestones(client.getCRMUIDAsLong());
                if (ids.size() > 0) {
                    String plural = "";
                    if (ids.size() > 1) {
                        plural = "s";
                    }
                    StringBuilder msdefs = new StringBuilder();
                    MilestoneTaskManager msMgr = new MilestoneTaskManager();
                    for (Long id : ids) {
                        msdefs.append(msMgr.getMilestoneDefinitionByUid(id.longValue()).getName()).append("\n");
                    }

                    CompliancePanel compPane = crmFrame.getCompliancePanel();
                    if (compPane != null) {
                        compPane.refreshDocReceiptMilestones();
                        compPane.refreshClientAlerts();
                    }
                    crmFrame.handleMessage("Compliance Investor Class updated successfully. " + ids.size() + " mandatory milestone" + plural + " created.\n\n" + msdefs);
                } else {
                    crmFrame.handleMessage("Compliance Investor Class updated successfully. No mandatory milestones created for this client.");
                }
            } catch (Exception e) {
                String msg = "Compliance Investor Class Updated successfully.\n\nCould not check for mandatory milestones due to the following error:\n\n" + e.getMessage();
                crmFrame.handleError(msg);
                logger.error(msg, e);
            }
        }

        // The compliance view is refreshed on both paths, including after a milestone creation
        // error. Exceptions thrown before the creation step skip this refresh.
        CRMControl.getCRMFrame().refreshCompliance();
    }
}
