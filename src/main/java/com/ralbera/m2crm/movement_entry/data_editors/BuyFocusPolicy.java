/*
 * Focus traversal policy that moves focus within groups of components kept in ComponentHolder
 * objects rather than across the whole container. Forward and backward moves find the first holder
 * that contains the current component and step inside it. Default, first and last components come
 * only from the first holder added.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.m2crm.movement_entry.ComponentHolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

public class BuyFocusPolicy extends FocusTraversalPolicy
	{
		/**
		 * Holders are kept in the order added, and lookups stop at the first holder that contains
		 * a component.
		 */
		private List moHolders = new ArrayList();
		
		public BuyFocusPolicy()
			{
			}
		
		public void add(ComponentHolder oComponentHolder)
			{
				moHolders.add(oComponentHolder);
			}
		
		private ComponentHolder getDefaultComponentHolder()
			{
				ComponentHolder oResult = null;
				
				if(moHolders.size() > 0)
					{
						oResult = (ComponentHolder)moHolders.get(0);
					}
				
				return(oResult);
			}

		private ComponentHolder getComponentHolder(Component oComponent)
			{
				ComponentHolder oResult = null;
				
				for(int i=0;i<moHolders.size();i++)
					{
						ComponentHolder	oHolder	= (ComponentHolder)moHolders.get(i);
					
						if(oHolder.containsComponent(oComponent) == true)
							{
								oResult = oHolder;
								
								break;
							}
					}
				
				return(oResult);
				
			}
		/**
		 * Forward moves wrap: in a holder of three, index 2 becomes 3, which is not below the
		 * count, so focus returns to index 0. A component in no holder gives null.
		 */
		public Component getComponentAfter(Container oFocusCycleRoot, Component oComponent)
			{
				ComponentHolder oHolder = getComponentHolder(oComponent);
								
				if(oHolder != null)
					{
						int iIndex = oHolder.getComponentIndex(oComponent);		
						
						iIndex ++;
						
						if(iIndex < oHolder.getComponentCount())
							{
								return(oHolder.getComponent(iIndex));
							}
						else
							{
								return(oHolder.getComponent(0));
							}										
					}
				else
					{
						return(null);
					}				
			}

		/**
		 * Backward moves do not wrap: stepping back from index 0 gives -1, so null is returned.
		 */
		public Component getComponentBefore(Container oFocusCycleRoot, Component oComponent)
			{
				ComponentHolder oHolder = getComponentHolder(oComponent);				
				
				if(oHolder != null)
					{
						int iIndex = oHolder.getComponentIndex(oComponent);
						
						iIndex--;
						
						if(iIndex>=0)
							{
								return(oHolder.getComponent(iIndex));
							}
						else
							{
								return(null);
							}
					}
				else
					{
						return(null);
					}				
			}

		public Component getDefaultComponent(Container oFocusCycleRoot)
			{
				ComponentHolder oHolder = getDefaultComponentHolder();
				
				if(oHolder.getComponentCount() > 0)
					{
						return(oHolder.getComponent(0));						
					}
				else
					{
						return(null);
					}	
			}

		/**
		 * The last component is the final entry of the first holder, at its count minus one.
		 */
		public Component getLastComponent(Container oFocusCycleRoot)
			{
				ComponentHolder oHolder = getDefaultComponentHolder();
				
				int	iCount	= oHolder.getComponentCount();
				
				if(iCount > 0)
					{
						return(oHolder.getComponent(iCount - 1));						
					}
				else
					{
						return(null);
					}					
			}

		public Component getFirstComponent(Container oFocusCycleRoot)
			{
				ComponentHolder oHolder = getDefaultComponentHolder();
				
				if(oHolder.getComponentCount() > 0)
					{
						return(oHolder.getComponent(0));						
					}
				else
					{
						return(null);
					}	
			}
	}
