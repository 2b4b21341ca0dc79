/*
 * Holds milestone task definitions in display order in one list and shows them as a one- or
 * two-column table. Column 0 numbers each row and shows its task type. Column 1 shows detail text
 * built by getDetail, which may query the advisor web service or a new MilestoneTaskManager
 * whenever the cell is read. The methods that change the list fire a full data-changed event.
 * reorder moves a row, renumbers every sortSequence from its position, and saves the new order
 * remotely only when the auto-execute order passes validation.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.Reorderable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class MilestoneTaskDefTableModel extends AbstractTableModel implements Reorderable {

    /**
     * When true, only the "Task Type" column is reported. The public constructor always sets it to
     * false.
     */
    private final boolean singleColumn;

    public MilestoneTaskDefTableModel() { singleColumn = false; }

    private MilestoneTaskDefTableModel(boolean singleColumn) { this.singleColumn = singleColumn; }

    /**
     * Row order here is the display order and the source of the sort sequences written by
     * setSortOrdersOnTasks.
     */
    private List<MilestoneTaskDefBean> flatRowData = new ArrayList<>();

    @Override
    public int getRowCount() {
        return flatRowData.size();
    }

    @Override
    public int getColumnCount() {
        if(singleColumn) { return 1; }
        return 2;
    }

    @Override
    public String getColumnName(int index) {
        switch (index) {
            case 0: return "Task Type";
            case 1: return "Detail";
            default: return "";
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MilestoneTaskDefBean taskDef = getInstance(rowIndex);

        switch(columnIndex)
        {
            case 0: {
                // getByIntValue can return null for an unknown type code. In that case the error
                // is logged and the cell shows an empty string.
                AdvisorLiterals.MilestoneDefTaskType taskType = AdvisorLiterals.MilestoneDefTaskType.getByIntValue(taskDef.getTaskType());
                if(taskType == null) {
                    logger.error("Missing literal for MilestoneTaskType " + taskDef.getTaskType());
                    return "";
                }

                // Numbers come from the row position, not from sortSequence. Example: the first
                // row shows "1. " followed by the type description.
                return (rowIndex + 1) + ". " + taskType.description();
            }
            case 1: return getDetail(taskDef);
            default: return "";
        }
    }

    void clear(){
        flatRowData.clear();
        fireTableDataChanged();
    }

    /**
     * Copies the given elements into this model's own list rather than keeping the caller's list,
     * so later changes to that list do not reach the table.
     */
    public void setData(List<MilestoneTaskDefBean> data){
        flatRowData.clear();
        flatRowData.addAll(data);
        fireTableDataChanged();
    }

    public MilestoneTaskDefBean getInstance(int row){
        // An out-of-range row, including -1 from a table with no selection, returns null rather
        // than throwing.
        if (row > -1 && row < flatRowData.size())
            return flatRowData.get(row);
        else
            return null;
    }

    /**
     * Returns the row before the first matching instance at an index above 0. A match at row 0 is
     * skipped, so the loop keeps looking. Returns null when there is no earlier row or no equal
     * entry.
     */
    public MilestoneTaskDefBean getPreviousInstance(MilestoneTaskDefBean instance)
    {
        for(int i = 0; i < flatRowData.size(); i++)
        {
            if(flatRowData.get(i).equals(instance) && i > 0)
                return flatRowData.get(i - 1);
        }

        return null;
    }

    public List<MilestoneTaskDefBean> getInstances(){
        // Returns the live backing list. Changes made through it fire no table events and also
        // change the sort sequences that reorder saves.
        return flatRowData;
    }

    public void addInstance(MilestoneTaskDefBean instance){
        flatRowData.add(instance);
        fireTableDataChanged();
    }

    public String getDetail(MilestoneTaskDefBean taskDef){

        try {
            // The client is obtained before the null check, so even a null task goes through the
            // factory call.
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            if(taskDef == null) {
                return "";
            }

            // Both document dispatch and document receipt show the short name of the library
            // document fetched by its uid.
            if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocDispatch.value()
                    || taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value()) {
                LibrarySpecifiedDocumentBean libSpecDoc = rpcClient.getLibrarySpecifiedDocumentByUid(taskDef.getSpecifiedLibraryDocumentUid());
                return libSpecDoc.getShortName();
            }

            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ManualTask.value()) {
                return taskDef.getManualProcessName();
            }
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ScheduledMilestone.value())
            {
                // A scheduled milestone whose definition cannot be found is shown as deleted
                // instead of failing.
                MilestoneDefBean defBean = (new MilestoneTaskManager()).getMilestoneDefinitionByUid(taskDef.getScheduledMilestoneDefinitionUid());
                if(defBean != null) {
                    return defBean.getShortName();
                } else {
                    return "(Deleted Scheduled Milestone)";
                }
            }
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Instruction.value()
                    || taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ReviewInstruction.value()) {
                InstructionDefBean instructionDef = rpcClient.getInstructionDefinitionByUid(taskDef.getInstructionDefinitionId());
                if (instructionDef!= null) {
                    return instructionDef.getSearchName();
                } else {
                    return "Unknown instruction!";
                }
            }

            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value()) {
                return (new MilestoneTaskManager()).getInstructionTransferDestination(taskDef);
            }

            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ReturnTransferInstruction.value()) {
                return "Return transfer to originating company";
            }

            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToQueue.value()) {
                return "Transfer to Payments Queue";
            }
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion.value()) {
                return "Confirm Payment Completed";
            }

            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                // A null or whitespace-only reason adds nothing. Example: the reason "Missing ID"
                // gives "<Multiple Document Receipts> : Missing ID".
                String reason = taskDef.getTodoReason() == null || taskDef.getTodoReason().trim().isEmpty() ? "" : " : " + taskDef.getTodoReason();
                return "<Multiple Document Receipts>" + reason;
            }

            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentAuthorise.value()) {
                return "Authorise via Job Queue";
            }
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.PaymentMultiLevelAuthorise.value()) {
                return "Authorise Multi-Level Payment via Job Queue";
            }

            // Verify receipted documents
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.VerifyReceiptedDocuments.value()) {
                String reason = taskDef.getTodoReason() == null || taskDef.getTodoReason().trim().isEmpty() ? "" : " : " + taskDef.getTodoReason();
                return "Verify Document Receipts" + reason;
            }

            // Not reached: MultipleDocReceipt is matched by an earlier branch
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
                StringBuilder details = new StringBuilder();
                List<MilestoneDefTaskReceiptBean> defReceipts = (new MilestoneTaskManager()).getMilestoneDefTaskReceipts(taskDef);
                for(int i = 0; i < defReceipts.size(); i++) {
                    MilestoneDefTaskReceiptBean defReceipt = defReceipts.get(i);
                    LibrarySpecifiedDocumentBean libSpecDoc = rpcClient.getLibrarySpecifiedDocumentByUid(defReceipt.getLibrarySpecifiedDocId());
                    details.append(libSpecDoc.getShortName());
                    if (i < defReceipts.size() - 1) details.append(", ");
                }
                return details.toString();
            }

            // ToDo configuration
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.CreateToDo.value()) {

                String toDoQueue = (new MilestoneTaskManager()).getMilestoneTaskDefQueueName(taskDef);
                // Shows the queue name from MilestoneTaskManager, then " : ", then the to-do
                // reason.
                return toDoQueue + " : " + taskDef.getTodoReason();
            }
            else if(taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.Checklist.value()) {

                return taskDef.getTodoReason() != null ? taskDef.getTodoReason() : "";
            }

            else
                return AdvisorLiterals.MilestoneDefTaskType.getByIntValue(taskDef.getTaskType()).description();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
            return "";
        }
    }

    void removeInstance(int row) {
        // ArrayList.remove throws IndexOutOfBoundsException for a row outside the list, and no
        // event is fired in that case.
        flatRowData.remove(row);
        fireTableDataChanged();
    }

    private static final Logger logger = Logger.getLogger(MilestoneTaskDefTableModel.class);

    @Override
    public void reorder(int fromIndex, int toIndex){
        // toIndex is an insertion point in the list as it was before the removal. Moving up:
        // [A,B,C,D] from 3 to 1 gives [A,D,B,C]. Moving down, the removal shifts later rows, hence
        // toIndex - 1: from 0 to 3 gives [B,C,A,D], and from 0 to 4 puts A last. Equal indexes
        // move nothing but still renumber and may save.
        if (toIndex < fromIndex) {
            MilestoneTaskDefBean row = flatRowData.remove(fromIndex);
            flatRowData.add(toIndex, row);
        }
        else if (fromIndex < toIndex) {
            MilestoneTaskDefBean row = flatRowData.remove(fromIndex);
            flatRowData.add(toIndex - 1, row);
        }

        fireTableDataChanged();

        // Sort sequences are assigned only after the move, so they match the new positions.
        setSortOrdersOnTasks();
        logger.info("Saving milestone-task-def sort orders");

        // When validation fails, the new order and sequences stay in memory, but the save call is
        // skipped.
        if((new MilestoneTaskManager()).validateAutoExecuteOrder(flatRowData)) {
            WebServiceClientFactory.getAdvisorClient().saveMilestoneTaskDefinitionSortOrders(flatRowData);
        }
    }

    /**
     * Sequences are zero-based positions: three rows get 0, 1 and 2.
     */
    public void setSortOrdersOnTasks() { for(int i = 0; i < flatRowData.size(); i++) flatRowData.get(i).setSortSequence(i); }
}
