/*
 * Milestone task presenter for an authorisation step, bound to its own model and view types. It
 * takes an action to handle and a to-do bean, and validateAuthorisation reports whether the
 * authorisation passes its checks.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.AuthoriseTaskModel;
import com.ralbera.m2crm.instructions.view.AuthoriseTaskView;

public interface AuthoriseTaskPresenter extends MilestoneTaskPresenter {
    AuthoriseTaskModel getTaskModel();
    
    void setModel(AuthoriseTaskModel model);
    
    void setView(AuthoriseTaskView view);
    
    void handleAction(InstructionAction action);
    
    void setTodoBean(ToDoBean todoBean);
    
    boolean validateAuthorisation();
}
