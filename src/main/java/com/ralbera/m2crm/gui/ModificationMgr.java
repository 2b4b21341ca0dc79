package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Tracks whether the data on a screen was changed: the screen adds its edit widgets as sources,
 * any edit in a source marks it modified, and the listeners are told each time the modified state
 * changes. disable and enable suspend the tracking while the screen fills its widgets itself.
 */
public class ModificationMgr implements DocumentListener, ActionListener, ItemListener, ChangeListener, ListSelectionListener
{
	private static Logger moLogger = Logger.getLogger(ModificationMgr.class);

	private final List<ModificationListener> moListeners = new ArrayList<ModificationListener>();
	private boolean mbModified = false;
	private boolean mbEnabled = true;

	public ModificationMgr()
	{
	}

	public void addListener(ModificationListener oListener)
	{
		// Adding the same listener twice has no effect, so each listener is told once per change.
		if (!moListeners.contains(oListener))
			moListeners.add(oListener);
	}

	/**
	 * Watches a widget for edits: text components (their document), combo boxes, buttons (check
	 * and radio buttons by their selection, other buttons by their action), spinners and lists.
	 */
	public void addSource(Component oSource)
	{
		// The order of the checks matters. JToggleButton must be tested before AbstractButton,
		// which it extends, so that check and radio buttons are watched by selection and not by
		// action. A null source falls through to the warning.
		if (oSource instanceof JTextComponent)
		{
			((JTextComponent) oSource).getDocument().addDocumentListener(this);
			// a field given a new document later (e.g. by a GenericFilter) is watched in that one
			oSource.addPropertyChangeListener("document", e -> {
				((Document) e.getOldValue()).removeDocumentListener(this);
				((Document) e.getNewValue()).addDocumentListener(this);
			});
		}
		else if (oSource instanceof JComboBox)
			((JComboBox) oSource).addActionListener(this);
		else if (oSource instanceof JToggleButton)
			((JToggleButton) oSource).addItemListener(this);
		else if (oSource instanceof AbstractButton)
			((AbstractButton) oSource).addActionListener(this);
		else if (oSource instanceof JSpinner)
			((JSpinner) oSource).addChangeListener(this);
		else if (oSource instanceof JList)
			((JList) oSource).addListSelectionListener(this);
		else
			moLogger.warn("Cannot watch " + (oSource == null ? "null" : oSource.getClass().getName()) + " for modifications");
	}

	public boolean isModified()
	{
		return mbModified;
	}

	/** Sets the state; listeners are told only when it changes. */
	public void setModified(boolean bModified)
	{
		// Further edits while already modified send no more notifications.
		if (mbModified == bModified)
			return;
		mbModified = bModified;
		// The loop runs over a copy, so a listener that adds listeners while being told does not
		// disturb it.
		for (ModificationListener oListener : new ArrayList<ModificationListener>(moListeners))
			oListener.modificationStateChanged(bModified);
	}

	/** Stops edits in the sources from counting until enable is called. */
	public void disable()
	{
		// This leaves the modified state as it is. A screen that has just filled its widgets
		// resets it with setModified(false) if needed.
		mbEnabled = false;
	}

	public void enable()
	{
		mbEnabled = true;
	}

	private void sourceChanged()
	{
		// Edits made while disabled are dropped; enable does not count them afterwards.
		if (mbEnabled)
			setModified(true);
	}

	public void insertUpdate(DocumentEvent e)
	{
		sourceChanged();
	}

	public void removeUpdate(DocumentEvent e)
	{
		sourceChanged();
	}

	public void changedUpdate(DocumentEvent e)
	{
		sourceChanged();
	}

	public void actionPerformed(ActionEvent e)
	{
		sourceChanged();
	}

	public void itemStateChanged(ItemEvent e)
	{
		sourceChanged();
	}

	public void stateChanged(ChangeEvent e)
	{
		sourceChanged();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// A mouse drag over a list fires many adjusting events; only the final selection counts as
		// an edit.
		if (!e.getValueIsAdjusting())
			sourceChanged();
	}
}
