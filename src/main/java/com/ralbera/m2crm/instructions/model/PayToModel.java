package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.impl.PayToBPayModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PayToBSBIntModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PayToBankACModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PayToBsbPlatformModelImpl;

/**
 * Pay-to component holding one details model per method; getters return the implementation
 * classes, not the interfaces.
 */
public interface PayToModel extends InstructionModel {

	/**
	 * @return PayToBankACModel
	 */
	PayToBankACModelImpl getBankACModel();

	void setBankACModel(PayToBankACModelImpl bankACModel);

	/**
	 * @return PayToBPayModel
	 */
	PayToBPayModelImpl getBPayModel();

	void setBPayModel(PayToBPayModelImpl bPayModel);

	PayToBSBIntModelImpl getBSBIntModel();

	void setBSBIntModel(PayToBSBIntModelImpl bsbIntModel);

	/*
	 * get the paytobank xml parser class name
	 */
	String getXmlParserClassName();

	/**
	 * @param paymentMethodType
	 * @param paymentProcessRuleUid
	 */
	void setPaymentProcessRuleUid(PaymentMethodType paymentMethodType, long paymentProcessRuleUid);

	/**
	 * The selected method decides which details model applies.
	 */
	PaymentMethodType getPaymentMethodType();

	/**
	 * @param methodType
	 */
	void setPaymentMethodType(PaymentMethodType methodType);

	/**
	 * @return PayToBsbPlaformModel
	 */
	PayToBsbPlatformModelImpl getBsbPlatformModel();

	void setBsbPlatformModel(PayToBsbPlatformModelImpl bsbPlatformModel);

	/*
	 * Getters for text values By Element type
	 */
	String getAccountDetailsText();

	String getClientReferenceText();

	String getPaymentTypeText();

	String getRecipientReferenceText();

	String getPaymentNarrativeText();

	/**
	 * @return the xml to persist for the instruction component's state
	 */
	String getXML();
}
