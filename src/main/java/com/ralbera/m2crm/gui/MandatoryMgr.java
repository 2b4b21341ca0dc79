package com.ralbera.m2crm.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Watches the mandatory fields of a form (text fields and combo boxes). While the fields are
 * mandatory, highLightAll colours the empty ones; the listeners are told whenever the form changes
 * between all filled in and not. A combo box counts as filled when an item other than a leading
 * "Select ..." entry is chosen.
 */
public class MandatoryMgr implements DocumentListener, ActionListener
{
	/**
	 * Light red background for empty mandatory fields.
	 */
	private static final Color HIGHLIGHT_COLOUR = new Color(241, 207, 207);

	private final List<Component> moSources = new ArrayList<Component>();
	/** The own colours of the sources now highlighted. */
	private final Map<Component, Color> moDefaultBackgrounds = new HashMap<Component, Color>();
	private final List<MandatoryMgrListener> moListeners = new ArrayList<MandatoryMgrListener>();
	private boolean mbMandatory = false;
	private boolean mbHighLighted = false;
	/**
	 * All filled while there are no sources; addSource recomputes it without telling the
	 * listeners.
	 */
	private boolean mbAllFieldsFilled = true;

	public MandatoryMgr()
	{
	}

	public void addListener(MandatoryMgrListener oListener)
	{
		// A listener is added once, however often it is passed.
		if (!moListeners.contains(oListener))
			moListeners.add(oListener);
	}

	/** Adds a mandatory text component or combo box. */
	public void addSource(Component oSource)
	{
		// Null and repeated sources are ignored, so each source gets this manager as a listener
		// only once.
		if (oSource == null || moSources.contains(oSource))
			return;
		moSources.add(oSource);
		if (oSource instanceof JTextComponent)
			((JTextComponent) oSource).getDocument().addDocumentListener(this);
		else if (oSource instanceof JComboBox)
			((JComboBox) oSource).addActionListener(this);
		mbAllFieldsFilled = computeAllFieldsFilled();
	}

	/** Whether the fields must be filled in; when not, none is highlighted. */
	public void setMandatory(boolean bMandatory)
	{
		mbMandatory = bMandatory;
		// Turning mandatory on highlights nothing until highLightAll is called.
		if (!bMandatory)
			unhighLightAll();
	}

	public boolean isMandatory()
	{
		return mbMandatory;
	}

	/** True when every source is filled in. */
	public boolean isAllFieldsFilled()
	{
		// Computed fresh each time, not read from mbAllFieldsFilled.
		return computeAllFieldsFilled();
	}

	/** Colours every empty source (while mandatory) and keeps doing so as they change. */
	public void highLightAll()
	{
		mbHighLighted = true;
		for (Component oSource : moSources)
			highLight(oSource);
	}

	/** Puts the sources' own background colours back. */
	public void unhighLightAll()
	{
		mbHighLighted = false;
		for (Component oSource : moSources)
			setHighLighted(oSource, false);
	}

	private void highLight(Component oSource)
	{
		// A filled source, or any source while not mandatory, loses its highlight.
		setHighLighted(oSource, mbMandatory && !isFilled(oSource));
	}

	/** Colours the source, keeping its own colour to put back; a source not coloured is left. */
	private void setHighLighted(Component oSource, boolean bHighLight)
	{
		// Being in the map means highlighted. The own colour is saved only once, so a second
		// highlight cannot save the highlight colour as the field's own.
		boolean bIsHighLighted = moDefaultBackgrounds.containsKey(oSource);
		if (bHighLight && !bIsHighLighted)
		{
			moDefaultBackgrounds.put(oSource, oSource.getBackground());
			oSource.setBackground(HIGHLIGHT_COLOUR);
		}
		else if (!bHighLight && bIsHighLighted)
		{
			oSource.setBackground(moDefaultBackgrounds.remove(oSource));
		}
	}

	private static boolean isFilled(Component oSource)
	{
		if (oSource instanceof JTextComponent)
			return ((JTextComponent) oSource).getText().trim().length() > 0;
		if (oSource instanceof JComboBox)
		{
			JComboBox oCombo = (JComboBox) oSource;
			Object oItem = oCombo.getSelectedItem();
			if (oItem == null || oItem.toString().trim().length() == 0)
				return false;
			// A first item that starts with "Select" after trimming counts as empty; the same text
			// at index 1 counts as filled.
			return !(oCombo.getSelectedIndex() == 0 && oItem.toString().trim().startsWith("Select"));
		}
		return true;
	}

	private boolean computeAllFieldsFilled()
	{
		for (Component oSource : moSources)
		{
			if (!isFilled(oSource))
				return false;
		}
		return true;
	}

	private void sourceChanged(Object oSource)
	{
		// After highLightAll, highlights follow every edit until unhighLightAll.
		if (mbHighLighted)
		{
			for (Component oComponent : moSources)
				highLight(oComponent);
		}
		boolean bAllFieldsFilled = computeAllFieldsFilled();
		// Listeners are told only when the all-filled state flips.
		if (bAllFieldsFilled != mbAllFieldsFilled)
		{
			mbAllFieldsFilled = bAllFieldsFilled;
			// A copy, so listeners may add listeners while being told.
			for (MandatoryMgrListener oListener : new ArrayList<MandatoryMgrListener>(moListeners))
				oListener.mandatoryStateChanged(bAllFieldsFilled);
		}
	}

	public void insertUpdate(DocumentEvent e)
	{
		// The event's document is not used to narrow the check; every source is checked again.
		sourceChanged(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e)
	{
		sourceChanged(e.getDocument());
	}

	public void changedUpdate(DocumentEvent e)
	{
		sourceChanged(e.getDocument());
	}

	public void actionPerformed(ActionEvent e)
	{
		sourceChanged(e.getSource());
	}
}
