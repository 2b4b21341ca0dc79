/*
 * Presenter for pay-to details that also listens for instruction events. It offers typed model and
 * view, the selected recipient's name, and payee details filtered by a usage type.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.view.PayToView;

import java.util.List;

public interface PayToPresenter extends InstructionPresenter,
		InstructionEventListener {

    /**
     * A shared string key that every implementation of this interface can use.
     */
    public final static String PAY_METH = "payMeth";
    
	PayToModel getModel();
	
	void setModel(PayToModel model);
	
	PayToView getView();
	
	void setView(PayToView view);
	
	String getSelectedRecipientName();
	
	List<PayeeDetailBean> getPayeeDetails(AdvisorLiterals.PayeeUsageType usageType);
}
