/*
 * Bundles a PaymentBean, a PaymentFMSFile and a PaymentProcessLegBean in one serializable holder.
 * No field is transient, so serializing the holder writes all three referenced objects. The
 * setters keep the caller's objects, not copies.
 */
package com.ralbera.controller.instructions;

import com.ralbera.controller.fms.PaymentFMSFile;

import java.io.Serializable;

public class PaymentExportBean implements Serializable {

	private PaymentBean paymentBean;
	private PaymentFMSFile bankFile;
	private PaymentProcessLegBean paymentProcessLegBean;


	public PaymentFMSFile getBankFile() {
		return bankFile;
	}


	public void setBankFile(PaymentFMSFile bankFile) {
		this.bankFile = bankFile;
	}

	public PaymentBean getPaymentBean() {
		return paymentBean;
	}


	public void setPaymentBean(PaymentBean paymentBean) {
		this.paymentBean = paymentBean;
	}



	public PaymentProcessLegBean getPaymentProcessLegBean() {
		return paymentProcessLegBean;
	}



	public void setPaymentProcessLegBean(PaymentProcessLegBean paymentProcessLegBean) {
		this.paymentProcessLegBean = paymentProcessLegBean;
	}
}
