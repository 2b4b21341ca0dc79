/*
 * Presenter for a payment amount that also listens for instruction events. It offers typed model
 * and view, a lookup of a linked account's name by id, and access to the milestone task sequence
 * number.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.view.PaymentAmountView;

public interface PaymentAmountPresenter extends InstructionEventListener, InstructionPresenter {
    public PaymentAmountModel getModel();
    
    public void setModel(PaymentAmountModel model);
    
    public PaymentAmountView getView();
    
    public void setView(PaymentAmountView view);
    
    public String getLinkedAccountName(long accountId);

    public int getMilestoneTaskSequenceNumber();
}
