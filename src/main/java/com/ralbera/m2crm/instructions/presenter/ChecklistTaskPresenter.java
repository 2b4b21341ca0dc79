/*
 * Milestone task presenter for a checklist task with typed model and view, accepting actions and
 * offering a separate call to push changes to the milestone task.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.ChecklistTaskModel;
import com.ralbera.m2crm.instructions.view.ChecklistTaskView;

public interface ChecklistTaskPresenter extends MilestoneTaskPresenter {
    ChecklistTaskModel getTaskModel();
    
    void setModel(ChecklistTaskModel model);
    
    void setView(ChecklistTaskView view);
    
    void handleAction(InstructionAction action);
    
    void updateMilestoneTask();
}
