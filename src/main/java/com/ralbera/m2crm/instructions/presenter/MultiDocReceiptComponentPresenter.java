/*
 * Instruction presenter for a multi-document receipt component that only narrows the model and
 * view types to their receipt-specific forms.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.MultiDocReceiptComponentModel;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptComponentView;

public interface MultiDocReceiptComponentPresenter extends InstructionPresenter {
    MultiDocReceiptComponentModel getModel();
    
    void setModel(MultiDocReceiptComponentModel model);
    
    MultiDocReceiptComponentView getView();
    
    void setView(MultiDocReceiptComponentView view);
}
