/*
 * Presenter for a client portfolio form that adds typed model and view access to the general
 * instruction presenter. It provides a validate step and a submit step that takes a confirm flag,
 * gives the selected client, holds audit log entries and returns two lists of mandatory tag names.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.instructions.model.ClientPortfolioFormModel;
import com.ralbera.m2crm.instructions.view.ClientPortfolioFormView;

import java.util.List;

public interface ClientPortfolioFormPresenter extends InstructionPresenter {
    ClientPortfolioFormModel getModel();
    
    void setModel(ClientPortfolioFormModel model);
    
    ClientPortfolioFormView getView();
    
    void setView(ClientPortfolioFormView view);
    
    void validateSubmitInstruction();
    
    void submitInstruction(boolean confirm);
    
    ClientProxy getSelectedClientProxy();
    
    void setAuditLogs(List<AuditLogBean> auditLogs);
    
    List<AuditLogBean> getAuditLogs();
    
    List<String> getMandatoryTagGroups();
    
    List<String> getMandatoryOneOfTags();
}
