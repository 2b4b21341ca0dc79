/*
 * Milestone task presenter for creating a to-do task, with typed model and view setters and a
 * single entry point for user actions.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.CreateToDoTaskModel;
import com.ralbera.m2crm.instructions.view.CreateToDoTaskView;

public interface CreateToDoTaskPresenter extends MilestoneTaskPresenter {
    CreateToDoTaskModel getTaskModel();
    
    void setModel(CreateToDoTaskModel model);
    
    void setView(CreateToDoTaskView view);
    
    void handleAction(InstructionAction action);
}
