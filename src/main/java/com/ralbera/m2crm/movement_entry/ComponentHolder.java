/*
 * Keeps an ordered list of AWT components so callers can count them, fetch them by position and
 * find a component's position. Duplicates are allowed.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ComponentHolder 
{
	public void add(Component oComponent)
	{
		moComponents.add(oComponent);
	}
	public int getComponentCount()
	{
		return moComponents.size();
	}
	public Component getComponent(int iIndex)
	{
		return (Component) moComponents.get(iIndex);
	}
	public boolean containsComponent(Component oComponent)
	{
		return getComponentIndex(oComponent) != -1;
	}
	public int getComponentIndex(Component oComponent)
	{
		// Lookup uses equals and returns the first match, or -1 when the component is absent.
		return moComponents.indexOf(oComponent);
	}
	private List moComponents = new ArrayList();	
}
