/*
 * Holds the settings of one task step in a milestone definition as a serializable value object,
 * with plain accessors and an ordering by sortSequence. The scalar settings and the audits array
 * are serialized with the bean. The three child lists (receipts, info item definitions and check
 * items) are transient, so they come back null after Java deserialization and must be set again on
 * the rebuilt object. Getters hand out the stored list and array references themselves, so a
 * caller that changes them changes the bean. Sorting a collection of these beans puts them in
 * ascending sortSequence through compareTo.
 */
package com.ralbera.controller.milestones;

import com.ralbera.controller.instructions.AuditLogBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a member changes that id, and serialized forms made with the earlier
 * structure then fail to read back.
 */
public class MilestoneTaskDefBean implements Serializable, Comparable<MilestoneTaskDefBean>{
    
   /**
    * Numeric ids, codes and indicators that are never set stay 0 and strings stay null, so nothing
    * in the class tells an unset value from a stored 0.
    */
   private long uid;
   private int taskType;
   private long milestoneDefintionUid;
   private long specifiedLibraryDocumentUid;
   private long scheduledMilestoneDefinitionUid;
   private String manualProcessName;
   private String lastUpdateByUserName;
   private String lastUpdateDateTime;
   private long lastUpdateUserUid;
   private String usageNotes;
   /**
    * This is the only sort key compareTo uses, and ties are not broken by uid. Collections.sort
    * keeps tied beans in their input order, while a TreeSet or TreeMap treats them as one element
    * and keeps only the first.
    */
   private int sortSequence;
   private long instructionDefinitionId;
   private long todoQueueId;
   private String todoQueueControllerCode;
   private String todoReason;
   private short nextStepIndicator;
   private short manualProcessType;
   private long jobQueueId;
   private long goBackMilestoneDefTaskId;
   private long transferCompanyM2Id;
   private short autoExecuteIndicator;

    /**
     * This accessor is declared above the audits field it reads, which Java allows. It returns the
     * stored array itself, not a copy.
     */
    public AuditLogBean[] getAudits() {
        return audits;
    }

    public void setAudits(AuditLogBean[] audits) {
        this.audits = audits;
    }

    /**
     * Because this field is transient, Java serialization skips it, and after a round trip it is
     * null rather than an empty list, whatever it held before. Readers must allow for null here
     * and in infoItemDefs and checkItems below.
     */
    private transient List<MilestoneDefTaskReceiptBean> taskDefReceipts = null;
    private short taskSpecificSetting;
    private transient List<MilestoneInfoItemDefBean> infoItemDefs = null;
    private transient List<MilestoneTaskDefCheckItemBean> checkItems = null;   
    private boolean visibleAsAdvisorAlert;
    private long controllerAccountId;
    /**
     * This array is not transient, so it is written out with the bean. If the array holds
     * elements, AuditLogBean must be Serializable, otherwise writeObject throws
     * NotSerializableException.
     */
    private AuditLogBean[] audits;
    
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public long getMilestoneDefintionUid() {
        return milestoneDefintionUid;
    }

    public void setMilestoneDefintionUid(long milestoneDefintionUid) {
        this.milestoneDefintionUid = milestoneDefintionUid;
    }

    public long getSpecifiedLibraryDocumentUid() {
        return specifiedLibraryDocumentUid;
    }

    public void setSpecifiedLibraryDocumentUid(long specifiedLibraryDocumentUid) {
        this.specifiedLibraryDocumentUid = specifiedLibraryDocumentUid;
    }

    public long getScheduledMilestoneDefinitionUid() {
        return scheduledMilestoneDefinitionUid;
    }

    public void setScheduledMilestoneDefinitionUid(long scheduledMilestoneDefinitionUid) {
        this.scheduledMilestoneDefinitionUid = scheduledMilestoneDefinitionUid;
    }

    public String getManualProcessName() {
        return manualProcessName;
    }

    public void setManualProcessName(String manualProcessName) {
        this.manualProcessName = manualProcessName;
    }

    public String getLastUpdateByUserName() {
        return lastUpdateByUserName;
    }

    public void setLastUpdateByUserName(String lastUpdateByUserName) {
        this.lastUpdateByUserName = lastUpdateByUserName;
    }

    public String getLastUpdateDateTime() {
        return lastUpdateDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        this.lastUpdateDateTime = lastUpdateDateTime;
    }

    public long getLastUpdateUserUid() {
        return lastUpdateUserUid;
    }

    public void setLastUpdateUserUid(long lastUpdateUserUid) {
        this.lastUpdateUserUid = lastUpdateUserUid;
    }

    public String getUsageNotes() {
        return usageNotes;
    }

    public void setUsageNotes(String usageNotes) {
        this.usageNotes = usageNotes;
    }

     public int getSortSequence() {
        return sortSequence;
    }

    public void setSortSequence(int sortSequence) {
        this.sortSequence = sortSequence;
    }
    
       /**
        * The method boxes both ints and compares them with Integer.compareTo, so no subtraction
        * can overflow. Example: this bean at 3 against one at 7 gives a negative result, so 3
        * sorts first, and two beans at 5 give 0. A null argument throws NullPointerException when
        * getSortSequence is called on it.
        */
       public int compareTo(MilestoneTaskDefBean o) {
        return new Integer(sortSequence).compareTo(Integer.valueOf(o.getSortSequence()));
    }
       
    public long getInstructionDefinitionId() {
        return instructionDefinitionId;
    }

    public void setInstructionDefinitionId(long instructionDefinitionId) {
        this.instructionDefinitionId = instructionDefinitionId;
    }
     
    public long getTodoQueueId() {
        return todoQueueId;
    }

    public void setTodoQueueId(long todoQueueId) {
        this.todoQueueId = todoQueueId;
    }
    
    public String getTodoQueueControllerCode() {
        return todoQueueControllerCode;
    }

    public void setTodoQueueControllerCode(String todoQueueControllerCode) {
        this.todoQueueControllerCode = todoQueueControllerCode;
    }

    public short getNextStepIndicator() {
        return nextStepIndicator;
    }

    public void setNextStepIndicator(short nextStepIndicator) {
        this.nextStepIndicator = nextStepIndicator;
    }

    public short getManualProcessType() {
        return manualProcessType;
    }

    public void setManualProcessType(short manualProcessType) {
        this.manualProcessType = manualProcessType;
    }

    public long getJobQueueId() {
        return jobQueueId;
    }

    public void setJobQueueId(long jobQueueId) {
        this.jobQueueId = jobQueueId;
    }

     public long getGoBackMilestoneDefTaskId() {
        return goBackMilestoneDefTaskId;
    }

    public void setGoBackMilestoneDefTaskId(long goBackMilestoneDefTaskId) {
        this.goBackMilestoneDefTaskId = goBackMilestoneDefTaskId;
    }
    
     public long getTransferCompanyM2Id() {
        return transferCompanyM2Id;
    }

    public void setTransferCompanyM2Id(long transferCompanyM2Id) {
        this.transferCompanyM2Id = transferCompanyM2Id;
    }

    public short getAutoExecuteIndicator() {
        return autoExecuteIndicator;
    }

    public void setAutoExecuteIndicator(short autoExecuteIndicator) {
        this.autoExecuteIndicator = autoExecuteIndicator;
    }
    /**
     * This returns the live list, which is null when it was never set and after deserialization.
     */
    public List<MilestoneDefTaskReceiptBean> getTaskDefReceipts() {
        return taskDefReceipts;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to it show
     * through this bean.
     */
    public void setTaskDefReceipts(List<MilestoneDefTaskReceiptBean> taskDefReceipts) {
        this.taskDefReceipts = taskDefReceipts;
    }

    public String getTodoReason() {
        return todoReason;
    }

    public void setTodoReason(String todoReason) {
        this.todoReason = todoReason;
    }

    public short getTaskSpecificSetting() {
        return taskSpecificSetting;
    }

    public void setTaskSpecificSetting(short taskSpecificSetting) {
        this.taskSpecificSetting = taskSpecificSetting;
    }

    public List<MilestoneInfoItemDefBean> getInfoItemDefs() {
        return infoItemDefs;
    }

    public void setInfoItemDefs(List<MilestoneInfoItemDefBean> infoItemDefs) {
        this.infoItemDefs = infoItemDefs;
    }

    public List<MilestoneTaskDefCheckItemBean> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<MilestoneTaskDefCheckItemBean> checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * The is prefix follows the JavaBeans rule for boolean getters, so introspection finds a
     * property named visibleAsAdvisorAlert. The value defaults to false.
     */
    public boolean isVisibleAsAdvisorAlert() {
        return visibleAsAdvisorAlert;
    }

    public void setVisibleAsAdvisorAlert(boolean visibleAsAdvisorAlert) {
        this.visibleAsAdvisorAlert = visibleAsAdvisorAlert;
    }

    public long getControllerAccountId() {
        return controllerAccountId;
    }

    public void setControllerAccountId(long controllerAccountId) {
        this.controllerAccountId = controllerAccountId;
    }
}
