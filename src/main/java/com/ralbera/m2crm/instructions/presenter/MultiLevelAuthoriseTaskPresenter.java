/*
 * Milestone task presenter for authorisation across several levels. Each action is handled
 * together with the id of the level it applies to, validateAuthorisation reports whether the
 * checks pass, and a to-do bean can be attached.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.MultiLevelAuthoriseTaskModel;
import com.ralbera.m2crm.instructions.view.MultiLevelAuthoriseTaskView;

public interface MultiLevelAuthoriseTaskPresenter extends MilestoneTaskPresenter {
    MultiLevelAuthoriseTaskModel getTaskModel();
    
    void setModel(MultiLevelAuthoriseTaskModel model);
    
    void setView(MultiLevelAuthoriseTaskView view);
    
    void handleAction(InstructionAction action, String authLevelId);
    
    void setTodoBean(ToDoBean todoBean);
    
    boolean validateAuthorisation();
}
