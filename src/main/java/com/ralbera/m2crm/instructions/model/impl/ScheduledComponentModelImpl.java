/*
 * Holds the scheduling choices for an instruction: a single scheduled date, or a recurring plan
 * given by frequency, start date, last date and recurrence count, all as strings. getXML writes
 * them under a scheduled root, and isPlannedInstruction decides from the two start dates alone
 * whether any schedule is set. A main method, separate from the model itself, builds a sample
 * pay-to model and prints it as JSON.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.google.gson.Gson;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.ScheduledComponentModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ScheduledComponentModelImpl implements ScheduledComponentModel {

	// as planned instruction

	private String scheduledDate;

	// advanced option
	private String frequency;

	private String frequencyStartDate;

	private String frequencyLastDate;

	private String numberOfRecurrences;

	/**
	 * Plain flag set by callers; it defaults to false and is neither consulted by
	 * isPlannedInstruction nor written by getXML.
	 */
	private boolean selectedAsPlannedInstruction;

	public ScheduledComponentModelImpl() {
	}

	public boolean isSelectedAsPlannedInstruction() {
		return selectedAsPlannedInstruction;
	}

	public void setSelectedAsPlannedInstruction(
			boolean selectedAsPlannedInstruction) {
		this.selectedAsPlannedInstruction = selectedAsPlannedInstruction;
	}

	public String getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(String scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getFrequencyStartDate() {
		return frequencyStartDate;
	}

	public void setFrequencyStartDate(String frequencyStartDate) {
		this.frequencyStartDate = frequencyStartDate;
	}

	public String getFrequencyLastDate() {
		return frequencyLastDate;
	}

	public void setFrequencyLastDate(String frequencyLastDate) {
		this.frequencyLastDate = frequencyLastDate;
	}

	public String getNumberOfRecurrences() {
		return numberOfRecurrences;
	}

	public void setNumberOfRecurrences(String numberOfRecurrences) {
		this.numberOfRecurrences = numberOfRecurrences;
	}

	@Override
	public String getXmlParserClassName() {
		return "com.ralbera.m2crm.instructions.parser.ScheduledComponentXmlParser";
	}

	public String getXML() {

		Element document = new Element("scheduled");
		Document doc = new Document(document);
		doc.setRootElement(document);

		// Null dates and a null recurrence count are written as empty text, while frequency is
		// passed through as it is.
		document.addContent(new Element("scheduledDate")
				.setText(getScheduledDate() == null ? "" : getScheduledDate()));
		document.addContent(new Element("frequency").setText(getFrequency()));
		document.addContent(new Element("frequencyStartDate")
				.setText(getFrequencyStartDate() == null ? ""
						: getFrequencyStartDate()));
		document.addContent(new Element("frequencyLastDate")
				.setText(getFrequencyLastDate() == null ? ""
						: getFrequencyLastDate()));
		// The element is named numOfRecurrences, not numberOfRecurrences, so anything reading this
		// XML must use the short name.
		document.addContent(new Element("numOfRecurrences")
				.setText(getNumberOfRecurrences() == null ? ""
						: getNumberOfRecurrences()));

		XMLOutputter xmlOutput = new XMLOutputter();
		return xmlOutput.outputString(doc);
	}

	/**
	 * True when either the scheduled date or the frequency start date has non-blank text; text of
	 * only spaces counts as empty, and a frequency or last date alone never makes it true. For
	 * example, scheduledDate "  " with frequencyStartDate null gives false.
	 */
	public boolean isPlannedInstruction() {
		if (scheduledDate != null && scheduledDate.trim().length() > 0) {
			return true;
		} else if (frequencyStartDate != null
				&& frequencyStartDate.trim().length() > 0) {
			return true;
		}

		return false;

	}

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void setSummary(String summary) {

    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {

    }

    /**
     * Builds a pay-to model with the AUBSB payment method and a bank-account sub-model, prints it
     * as JSON serialised against PayToModelImpl, then ends the JVM with status 1.
     */
    public static void main(String s[]) throws Exception {
		PayToModel model = new PayToModelImpl();
        model.setPaymentMethodType(AdvisorComponentLiterals.PaymentMethodType.AUBSB);
        model.setPaymentProcessRuleUid(AdvisorComponentLiterals.PaymentMethodType.AUBSB,1L);

		PayToBankACModelImpl bsbModel = new PayToBankACModelImpl();
		bsbModel.setBankAccountBSB("123456");
		bsbModel.setBankAccountNumber("00000123");
		bsbModel.setClientNote("client note");
		bsbModel.setCtrlAccountM2Id("090838731");
		bsbModel.setPaymentProcessRuleUid(1L);
		bsbModel.setRecipientName("recipient");
		bsbModel.setRecipientNote("recipient note");
		model.setBankACModel(bsbModel);
		
		Gson gson = new Gson();
		System.out.println(gson.toJson(model,PayToModelImpl.class));
		System.exit(1);
	}

	

}
