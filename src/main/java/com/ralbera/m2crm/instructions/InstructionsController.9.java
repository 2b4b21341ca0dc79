package com.ralbera.m2crm.instructions;

import com.google.gson.Gson;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.common.KeyValueBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.MultiLevelAuthoriseTaskModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.model.TDEmailRequestTaskModel;
import com.ralbera.m2crm.instructions.model.impl.MultiLevelAuthoriseTaskModelImpl;
import com.ralbera.m2crm.instructions.model.impl.TDEmailRequestTaskModelImpl;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiLevelAuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.TDEmailRequestTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.impl.MultiLevelAuthoriseTaskPresenterImpl;
import com.ralbera.m2crm.instructions.presenter.impl.TDEmailRequestTaskPresenterImpl;
import com.ralbera.m2crm.instructions.view.MultiLevelAuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.TDEmailRequestTaskView;
import com.ralbera.m2crm.instructions.view.impl.MultiLevelAuthoriseTaskViewImpl;
import com.ralbera.m2crm.instructions.view.impl.TDEmailRequestTaskViewImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class InstructionsController {
    private static final Logger logger = Logger.getLogger(InstructionsController.class);
    /** A panel for displaying instructions list and details. */
    private InstructionsPanel instructionsPanel = null;
    /** Definition of the milestone of the current instruction. */
    private MilestoneDefBean currentMilestoneDef = null;
    /**
     * Current editable instruction uid. Equals to -1 if no instruction is selected.
     */
    private long currentDisplayedInstructionUid = -1;
    private InstructionBean currentDisplayedInstruction = null;
    /**
     * Currently selected tab in instruction view.
     */
    private Integer selectedTab = Integer.valueOf(0);
    private boolean enableInstructionDetailsScrolling = true;
    private Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters = new HashMap<Integer, MilestoneTaskPresenter>();
    /**
     * Generated TD OurRef
     */
    private String generatedOurRef;
    List<AuditLogBean> auditLogToSave = new ArrayList<AuditLogBean>();

    
    /**
    * Refreshes the milestone task presenters
    * using the latest milestone data from the milestone task manager.
    */
    public void refreshInstructionDetails(boolean scrollToNextOpenTask) {
        // Refresh can be requested before the panel exists; it is then skipped instead of failing.
        if(instructionsPanel == null) {
            logger.info("No instruction panel, ignoring refresh");
            return;
        }
        MilestoneTaskManager miletoneMgr = getMilestoneTaskManager();
        boolean headerUpdated = false;
        //status of the previous task, two open tasks in a row are possible
        Integer prevTaskStatus = null;
        boolean isFirstOpenTask = true;
        
        // Tasks are visited in the map's value order, so the "first open task" and "previous task"
        // rules depend on that iteration order.
        for (MilestoneTaskPresenter presenter : milestoneTaskPresenters.values()) {
            InstructionModel model = presenter.getModel();
            MilestoneBean milestone = null;
            MilestoneTaskBean milestoneTask = null;
            MilestoneTaskDefBean milestoneTaskDef = null;
            //use milestone task manager to get the milestone and task
            //since milestone/task beans in the presenter might be not the latest version
            if (presenter.getMilestoneBean()!=null) {
                // Beans are re-read from the manager because the copies held by the presenter may
                // be stale; a uid the manager no longer knows leaves the presenter with null
                // beans.
                milestone = miletoneMgr.getMilestoneByUid(presenter.getMilestoneBean().getUid());
            }
            // The task is looked up under its milestone, so it is only refreshed when the
            // milestone itself was found.
            if (presenter.getMilestoneTaskBean()!=null && milestone!=null) {
                milestoneTask = miletoneMgr.getMilestoneTaskByUid(milestone.getUid(), presenter.getMilestoneTaskBean().getUid());
            }
            if (presenter.getMilestoneTaskDefBean()!=null) {
                milestoneTaskDef = miletoneMgr.getMilestoneTaskDefinition(presenter.getMilestoneTaskDefBean().getUid()); 
            }
            presenter.setMilestoneBean(milestone);
            presenter.setMilestoneTaskBean(milestoneTask);
            presenter.setMilestoneTaskDefBean(milestoneTaskDef);
            
            
            //update header from the first milestone found
            if (milestone!=null && !headerUpdated) {
                updateMilestoneViewStatus(AdvisorLiterals.MilestoneStatusType.getByIntValue(milestone.getStatus()));
                headerUpdated = true;
            }
            
            if (milestoneTask != null) {
                //convert status as we need string description
                AdvisorLiterals.MilestoneTaskStatusType taskStatus = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(milestoneTask.getStatus());
                model.setStatus(taskStatus.description());
                presenter.getView().updateViewFromModel();
                //disable completed tasks and open tasks following an open task
                //enable only first open task (if open task found)
                if (taskStatus.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)) {
                    //task already completed, disable it
                    presenter.setViewEditable(false);
                }
                // Two open tasks in a row can occur; every open task that directly follows another
                // open task is made read-only, so only the first of such a run stays editable.
                if (prevTaskStatus!=null 
                && prevTaskStatus.intValue() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()
                && milestoneTask.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value()
                ) {
                //disable: if prev task is open,
                    presenter.setViewEditable(false);
                }
                // Recorded after the check above so the next iteration compares against this task,
                // not the one before it.
                prevTaskStatus = milestoneTask.getStatus();
                
                // Only the first open task across the whole loop is made editable and expanded;
                // later open tasks keep whatever editable state the earlier checks gave them.
                if (milestoneTask.getStatus()==AdvisorLiterals.MilestoneTaskStatusType.Open.value() && isFirstOpenTask) {//open ready for edit
                    isFirstOpenTask = false;
                    //enable fields
                    presenter.setViewEditable(true);
                    presenter.showTaskDetails(true);
                }
            } else {
                //milestone task not found, make the first open task ready for edit
                if (AdvisorLiterals.MilestoneTaskStatusType.Open.description().equals(model.getStatus()) && isFirstOpenTask) {
                    isFirstOpenTask = false;
                    //enable fields
                    presenter.setViewEditable(true);
                    presenter.showTaskDetails(true);
                }
            }
            presenter.refreshView();
        
        }
        // Scrolling runs after all presenters are refreshed so it sees the final editable and
        // expanded states.
        if(scrollToNextOpenTask) {
            scrollToNextOpenTask();
        }
    }
    
    
    /**
     * @return the enableInstructionDetailsScrolling
     */
    public boolean isEnableInstructionDetailsScrolling() {
        return enableInstructionDetailsScrolling;
    }
    
    private MilestoneTaskPresenter addTDEmailRequestTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, MilestoneBean currentMilestoneBean) {
        TDEmailRequestTaskView tdEmailRequestView = new TDEmailRequestTaskViewImpl();
        TDEmailRequestTaskModel tdEmailRequestModel = new TDEmailRequestTaskModelImpl();
        tdEmailRequestModel.setSummary(taskSummaryPrefix);
        tdEmailRequestModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());
        tdEmailRequestModel.setTaskNote(taskDef.getUsageNotes());
        
        TDEmailRequestTaskPresenter tdEmailRequestPresenter  = new TDEmailRequestTaskPresenterImpl(taskDef);
        tdEmailRequestPresenter.setMilestoneTaskBean(taskBean);
        tdEmailRequestPresenter.setMilestoneBean(currentMilestoneBean);
        // The presenter lists itself among its own task components.
        tdEmailRequestPresenter.getTaskComponents().add(tdEmailRequestPresenter);
        tdEmailRequestPresenter.setView(tdEmailRequestView);
        tdEmailRequestPresenter.setModel(tdEmailRequestModel);
        
        if (taskBean != null) {
            taskBean.setTodoReason(taskDef.getTodoReason());
            
            //convert status as we need string description
            AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
            
            if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)) {
                //task already completed, disable editing
                tdEmailRequestPresenter.setViewEditable(false);
            }
        }
        tdEmailRequestPresenter.setMilestoneTaskSequenceNumber(taskCounter);
        // Zero ids and null params are passed for this task type.
        tdEmailRequestPresenter.init(this, 0L, 0L, null);
        getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(tdEmailRequestView.getPanel());
        return tdEmailRequestPresenter;
    }
    
    
    private MilestoneTaskPresenter addPaymentMultiLevelAuthoriseTask(MilestoneTaskDefBean taskDef, MilestoneTaskBean taskBean, String taskSummaryPrefix, int taskCounter, String plannedMetadata) {
        MultiLevelAuthoriseTaskModel multiAuthoriseTaskModel = new MultiLevelAuthoriseTaskModelImpl();
        MultiLevelAuthoriseTaskView multiAuthoriseTaskView = new MultiLevelAuthoriseTaskViewImpl();
        multiAuthoriseTaskModel.setSummary(taskSummaryPrefix);
        multiAuthoriseTaskModel.setTaskNote(taskDef.getUsageNotes());
        multiAuthoriseTaskModel.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Open.description());

        MultiLevelAuthoriseTaskPresenter multiAuthoriseTaskPresenter  = new MultiLevelAuthoriseTaskPresenterImpl(taskDef);
        multiAuthoriseTaskPresenter.setMilestoneTaskBean(taskBean);
        multiAuthoriseTaskPresenter.getTaskComponents().add(multiAuthoriseTaskPresenter);
        multiAuthoriseTaskPresenter.setModel(multiAuthoriseTaskModel);
        multiAuthoriseTaskPresenter.setView(multiAuthoriseTaskView);
        List<InstructionComponentParam>  componentParams = new ArrayList <>();
        // Stored task metadata wins over planned metadata; planned metadata is used only when the
        // task has none.
        String metadata = null;
        if (taskBean != null) {
            //convert status as we need string description
            AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(taskBean.getStatus());
            multiAuthoriseTaskModel.setStatus(status.description());
            multiAuthoriseTaskModel.setTaskText(taskBean.getManualTaskNotes());
            
            if (status.equals(AdvisorLiterals.MilestoneTaskStatusType.Completed)) {
                //task already completed, disable editing
                multiAuthoriseTaskPresenter.setViewEditable(false);
            }
            
            if(taskBean.getMetadata()!=null) {
                metadata = taskBean.getMetadata();
            }
        }
        if(metadata==null && plannedMetadata!=null) {
            metadata = plannedMetadata;
        }
        // Metadata is a JSON array of key/value pairs, e.g. [{"name":"a","value":"b"}], that
        // restores the earlier choice; null entries are skipped and an empty string yields no
        // params.
        if(metadata!=null && !metadata.isEmpty()) {
            //extract previous choice
            Gson gson = new Gson();
            KeyValueBean[] keyValues = gson.fromJson(metadata, KeyValueBean[].class);
            if(keyValues!=null && keyValues.length>0) {
                for(KeyValueBean bean: keyValues) {
                    if(bean!=null) {
                        componentParams.add(new InstructionComponentParam(bean.getName(), bean.getValue()));
                    }
                }
            }
        }
        // Params are passed to init so the view can be set up with the earlier choice.
        multiAuthoriseTaskPresenter.init(this, 0L, 0L, componentParams);
        multiAuthoriseTaskPresenter.setMilestoneTaskSequenceNumber(taskCounter);
        getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().add(multiAuthoriseTaskView.getPanel());
        
        return multiAuthoriseTaskPresenter;
    }
    
    
    public void updateInstructionComponentInTableModel(InstructionBean instructionBean, String componentPresenterClassName) {
        M2PlainTable table = null;
        // Only the open tab's table is updated; on any other tab nothing changes.
        if (InstructionsPanel.OPEN_TAB.equals(selectedTab)) {
            table = instructionsPanel.getTaOpenInstructions();
        }
        
        if(table!=null) {
            for(int i=0; i<table.getTableModel().getRowCount(); i++) {
                InstructionBean instructionBeanToUpdate = ((InstructionTableModelBean)table.getTableModel().getInstance(i)).getInstructionBean();
                // Matches on the displayed instruction's uid, not on the uid of the passed bean.
                if (currentDisplayedInstructionUid ==  instructionBeanToUpdate.getUid()) {
                    InstructionComponentBean destBean = getComponentByPresenter(instructionBeanToUpdate, componentPresenterClassName);
                    InstructionComponentBean sourceBean = getComponentByPresenter(instructionBean, componentPresenterClassName);
                    // The row is left as it is when either instruction lacks a component for that
                    // parser class; the loop stops at the first matching row either way.
                    if(destBean != null && sourceBean != null) {
                        destBean.setUid(sourceBean.getUid());
                        destBean.setXmlData(sourceBean.getXmlData());
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Returns the first component with that parser class name, or null if none has it.
     */
    private InstructionComponentBean getComponentByPresenter(InstructionBean instructionBean, String componentPresenterClassName) {
        for (InstructionComponentBean component : instructionBean.getComponents()) {
            // The presenter class name is compared with the component's parser class name; a null
            // parser name would throw here.
            if(component.getXmlParserClassName().equals(componentPresenterClassName)) {
                return component;
            }
        }
        return null;
    }
    
    
    
    private String getEnrichedSummary(InstructionBean currInstruction) {
        String currentSummary = currInstruction.getSummary();

        try {
            for (InstructionComponentBean instructionComponent : currInstruction.getComponents()) {
                try {
                    if(instructionComponent.getXmlParserClassName() != null && !instructionComponent.getXmlParserClassName().isEmpty()) {
                        // The parser class is loaded by name and must have a public constructor
                        // taking the XML string.
                        Class<?> clazz = Class.forName(instructionComponent.getXmlParserClassName());
                        XmlSaxHandler component = (XmlSaxHandler)clazz.getConstructor(String.class).newInstance(instructionComponent.getXmlData());
                        InstructionModel componentModel = component.getModel();
                        if(componentModel instanceof PaymentAmountModel) {
                            PaymentAmountModel paymentAmountModel = (PaymentAmountModel)componentModel; 
                            // Only the first payment amount component is appended, e.g. "Transfer"
                            // becomes "Transfer 1,000.00 GBP" if the formatter gives that text.
                            currentSummary += " " + M2Formatter.formatAmount(paymentAmountModel.getPaymentAmount()) + " " + paymentAmountModel.getPaymentCurrency();
                            break;
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing instruction component model model XML data.");
                }
            }
        } catch (Exception ex) {
            //can't get enriched summary
            logger.warn("Can't enrich instruction summary", ex);
        }
        
        return currentSummary;
    }

    /**
     * Updates instruction filter model while user enters the filter data.
     */
    public void updateFilterModel() {
        if (InstructionsPanel.OPEN_TAB.equals(getSelectedTab())) {
            // Index -1 means nothing is selected and leaves the instruction filter as it is; index
            // 0 is the empty first entry and clears it.
            if (instructionsPanel.getOpenInstructionsFilterCombo().getSelectedIndex() > -1) {
                if (instructionsPanel.getOpenInstructionsFilterCombo().getSelectedIndex() > 0) {
                    getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.INSTRUCTION, "" + instructionsPanel.getOpenInstructionsFilterCombo().getSelectedItem());
                } else {// First empty line is selected
                    getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
                }
            }
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.CLIENT, instructionsPanel.getOpenInstClientsFilterText());
            updateCompanyFilter(instructionsPanel.getOpenInstrFilterCompanyId());
        } else if (InstructionsPanel.COMPLETED_TAB.equals(getSelectedTab())) {
            JComboBox cbInstruction = instructionsPanel.getCompletedInstructionsFilterCombo();
            if (cbInstruction.getSelectedIndex() > -1) {
                if (cbInstruction.getSelectedIndex() > 0) {
                    getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.INSTRUCTION, "" + cbInstruction.getSelectedItem());
                } else {// First empty line is selected
                    getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
                }
            }
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.CLIENT, instructionsPanel.getCompletedInstClientsFilterText());
            updateCompanyFilter(instructionsPanel.getCompletedInstrFilterCompanyId());
        } else if (InstructionsPanel.RECURRING_TAB.equals(getSelectedTab())) {
            // Unlike the other tabs, no selection (-1) also clears the instruction filter here.
            if (instructionsPanel.getRecurringInstructionsFilterCombo().getSelectedIndex() > 0) {
                getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.INSTRUCTION, "" + instructionsPanel.getRecurringInstructionsFilterCombo().getSelectedItem());
            } else {// First empty line is selected
                getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.INSTRUCTION);
            }
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.CLIENT, instructionsPanel.getRecurringInstClientFilterText());
            updateCompanyFilter(instructionsPanel.getRecurringInstrFilterCompanyId());
        }        
        
    }
    
    private void updateCompanyFilter(String companyId) {
        // A null company id removes the company filter instead of setting it.
        if(companyId!=null) {
            getInstructionFilterModel().setValue(InstructionFilterModelImpl.FilterField.COMPANY, companyId);
        } else {
            getInstructionFilterModel().resetValue(InstructionFilterModelImpl.FilterField.COMPANY);
        } 
    }

    /**
     * @return OurRef generated for TD
     */
    public String getGeneratedOurRef() {
        return generatedOurRef;
    }

    /**
     * @param generateTDOurRef OurRef generated for TD
     */
    public void setGeneratedOurRef(String generateTDOurRef) {
        this.generatedOurRef = generateTDOurRef;
    }
    
    
    /**
     * Sets uid of the currently displayed instruction.
     * @param instructionToSelectUid
     */
    void setCurrentDisplayedInstructionUid(long instructionToSelectUid) {
        this.currentDisplayedInstructionUid = instructionToSelectUid;
    }
    
    
    
    /**
     * Cancels currently selected instruction.
     */
    public void cancelSelectedInstruction() {
        // Runs as a background task with a progress message; errors are reported later as a
        // message instead of being thrown.
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                try {
                    if(getCurrentDisplayedInstruction() != null) {
                        MilestoneTaskManager milestoneMgr = getMilestoneTaskManager();
                        WebServiceClientFactory.getAdvisorClient().terminateMilestone(getCurrentDisplayedInstruction().getMilestoneId(), getCurrentDisplayedInstruction().getUid(), AdvisorLiterals.MilestoneStatusType.Cancelled.value());
                        // The cache is invalidated after termination so later reads fetch the
                        // cancelled milestone state.
                        milestoneMgr.invalidateMilestoneCache(currentDisplayedInstruction.getMilestoneId());
                        updateCompletedMilestoneUI();
                    }
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleMessageLater("Could not complete instruction due to an unexpected error: " + e.getMessage());
                }

            }
        }, "Cancelling instruction...");
    }    
    
    /**
     * @return true if cancel instruction button can be enabled.
     * A planned instruction can be cancelled only while it is recurring.
     * Otherwise cancellableBeforeTaskNumber of the milestone definition must be positive;
     * then a new instruction can always be cancelled, a saved one only while
     * the task before task number cancellableBeforeTaskNumber is still open.
     */
    public boolean isEnableCancelInstrucitonButton() {
        // Planned instructions ignore the milestone rule and are cancellable only in a recurring
        // status.
        if(getCurrentDisplayedInstruction() != null && getCurrentDisplayedInstruction().isPlannedInstruction()) {
            if(getCurrentDisplayedInstruction().getStatus().shortValue() == AdvisorLiterals.InstructionStatusType.Recurring.value()
            || getCurrentDisplayedInstruction().getStatus().shortValue() == AdvisorLiterals.InstructionStatusType.RecurringRequiresAuthorisation.value()) {
                return true;
            }
            return false;
        }
        // Reached only when there is no displayed instruction or it is not planned;
        // currentMilestoneDef must be set by then.
        int cancellableBefore = currentMilestoneDef.getCancellableBeforeTaskNumber();
        // Presenters are looked up by task index counted from 0, so index cancellableBefore-2 is
        // the task just before task number cancellableBefore; e.g. with cancellableBefore 3 the
        // status of the presenter at index 1 decides. A size of at least cancellableBefore-1 is
        // required before that lookup.
        if(cancellableBefore > 0 && milestoneTaskPresenters.size() >= (cancellableBefore-1)) {
            // An instruction with no milestone id yet is treated as new and can always be
            // cancelled.
            if(getCurrentDisplayedInstruction() == null || getCurrentDisplayedInstruction().getMilestoneId()<= 0) { //new instruction can be cancelled
                return true;
            } else if(cancellableBefore <= 1) {//saved instruction, no task to check
                return false;
            } else {
                // The Integer cast makes the lookup use the map's Integer keys; a missing key
                // returns null from the map and the chained call would then throw.
                if(AdvisorLiterals.MilestoneTaskStatusType.Open.value() == milestoneTaskPresenters.get((Integer)(cancellableBefore-2)).getMilestoneTaskBean().getStatus()) {
                    return true;
                }
            }
            
        }
        return false;
    }

    
    public List<AuditLogBean> getAuditLogToSave() {
        return auditLogToSave;
    }
}
