/*
 * Milestone task presenter for a manual task with typed model and view, a handler for user
 * actions, a shortcut that completes the task at once, and a to-do bean setter.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.ManualTaskModel;
import com.ralbera.m2crm.instructions.view.ManualTaskView;

public interface ManualTaskPresenter extends MilestoneTaskPresenter {
    ManualTaskModel getTaskModel();
    
    void setModel(ManualTaskModel model);
    
    void setView(ManualTaskView view);
    
    void handleManualTask(InstructionAction action);
    
    void quickCompleteManualTask();
    
    void setTodoBean(ToDoBean todoBean);
}
