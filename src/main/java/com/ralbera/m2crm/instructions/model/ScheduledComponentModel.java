package com.ralbera.m2crm.instructions.model;

/**
 * Schedule component state; dates, frequency and recurrence count are all strings.
 */
public interface ScheduledComponentModel extends InstructionModel {

	/**
	 * @return the scheduled date of instruction
	 */
	public String getScheduledDate();

	/**
	 * override the default value for scheduled date
	 * 
	 * @param date
	 */
	public void setScheduledDate(String date);

	/**
	 * @return the Frequency of recurrences of a instruction
	 */
	public String getFrequency();

	/**
	 * @param frequency
	 *            select the frequency
	 */
	public void setFrequency(String frequency);

	/**
	 * @return the start date for recurrences of a instruction
	 */
	public String getFrequencyStartDate();

	/**
	 * Start date of recurrences, read back by getFrequencyStartDate.
	 */
	public void setFrequencyStartDate(String frequencyStartDate);

	/**
	 * @return the end date for recurrences of a instruction
	 */
	public String getFrequencyLastDate();

	/**
	 * End date of recurrences, read back by getFrequencyLastDate.
	 */
	public void setFrequencyLastDate(String frequencyLastDate);

	/**
	 * @return the number of recurrences
	 */
	public String getNumberOfRecurrences();

	/**
	 * @param recurrences
	 *            the number of recurrences
	 */
	public void setNumberOfRecurrences(String recurrences);

	/**
	 * @return value to distinguish between planned and scheduled instruction visually.
	 */
	public boolean isPlannedInstruction();

	/**
	 * @return the xml parser class name for the component
	 */
	public String getXmlParserClassName();

	/**
	 * @return the XML to persist for the component's state
	 */
	public String getXML();
}
