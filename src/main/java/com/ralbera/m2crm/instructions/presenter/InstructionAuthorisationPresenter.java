/*
 * Presenter for authorising an instruction, with typed model and view, a validate step and a
 * submit step that takes a confirm flag, a call that copies data to the clipboard, and a check for
 * whether an executive is selected.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.InstructionAuthorisationModel;
import com.ralbera.m2crm.instructions.view.InstructionAuthorisationView;

public interface InstructionAuthorisationPresenter extends InstructionPresenter {
    InstructionAuthorisationModel getModel();
    
    void setModel(InstructionAuthorisationModel model);
    
    InstructionAuthorisationView getView();
    
    void setView(InstructionAuthorisationView view);
    
    void submitInstruction(boolean confirm);
    
    void validateSubmitInstruction();

    void copyDataToClipboard();

    boolean isExecutiveSelected();
}
