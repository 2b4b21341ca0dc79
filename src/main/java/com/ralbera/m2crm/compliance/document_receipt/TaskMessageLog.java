package com.ralbera.m2crm.compliance.document_receipt;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the messages of the tasks done in one receipt so they can be shown to the user in one
 * message: the heading given at creation followed by one line per message.
 */
public class TaskMessageLog
{
	private String msHeading;
	private List<String> moMessages = new ArrayList<String>();

	public TaskMessageLog(String sHeading)
	{
		msHeading = sHeading;
	}

	public void addMessage(String sMessage)
	{
		moMessages.add(sMessage);
	}

	public boolean messagesAdded()
	{
		return !moMessages.isEmpty();
	}

	/**
	 * The heading is kept.
	 */
	public void clear()
	{
		moMessages.clear();
	}

	public String toString()
	{
		// No line break is added after the heading: heading "Done:\n" with messages "a" and "b"
		// gives "Done:\na\nb\n".
		StringBuilder oResult = new StringBuilder(msHeading);
		for (String sMessage : moMessages) {
			oResult.append(sMessage).append("\n");
		}
		return oResult.toString();
	}
}
