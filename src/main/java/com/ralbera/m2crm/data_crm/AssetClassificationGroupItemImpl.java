/*
 * Holds one item of a classification scheme's group: its name, type, position, id, owning scheme,
 * update count and a sort order that picks the icon shown for it. Every setter stores its value
 * and then calls notifyListEditorItemListeners, which passes the item to each registered
 * ListEditorItemListener. A flag stops a setter that a listener calls during that round from
 * starting a nested round. Items order by position through compareTo, and getPopupMenu builds a
 * new GroupItemPopupMenu bound to the item on each call.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.assetinfo.classification.GroupItemPopupMenu;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItem;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItemListener;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItemSubject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
* <p> AssetClassificationGroupItemImpl is a group item belonging
*     to an AssetClassificationScheme</p>
*/
public class AssetClassificationGroupItemImpl 
	implements AssetClassificationGroupItem, ListEditorItem, Comparable, ListEditorItemSubject
{

	private String type 	= null;
	private String name 	= null;
	private int position 	= GROUP_ITEM_DEFAULT_POSITION;
	private long m2id 		= 0;
	private int updateCount	= 0;
	private AssetClassificationScheme scheme	= null;
	private int sortOrder	= GROUP_ITEM_SORT_ORDER_SYMBOL_CODE;

	public AssetClassificationGroupItemImpl ()
	{
	}
	
	/**
	 * Loaded once when the class is initialised and shared by all items; getIcon picks one of
	 * these four by sortOrder.
	 */
	private static final Icon symbolCode		= GUIManager.getIcon ("/com/ralbera/m2crm/assetinfo/classification/icons/s.gif");
	private static final Icon assetName			= GUIManager.getIcon ("/com/ralbera/m2crm/assetinfo/classification/icons/n.gif");
	private static final Icon marketValue		= GUIManager.getIcon ("/com/ralbera/m2crm/assetinfo/classification/icons/v.gif");
	private static final Icon maturityExpiryDate= GUIManager.getIcon ("/com/ralbera/m2crm/assetinfo/classification/icons/m.gif");
	
	/**
	 * Copies type, name, position, id, owning scheme and update count. Sort order and listeners
	 * are not copied, so the copy starts with the symbol-code sort order and no listeners. Each
	 * setter here notifies, but the listener list is still null, so nothing is sent.
	 */
	public AssetClassificationGroupItemImpl (AssetClassificationGroupItem groupItem)
	{
		setType (groupItem.getType());
		setName (groupItem.getName());
		setPosition (groupItem.getPosition());
		setM2Id (groupItem.getM2Id());
		setClassifiedBy (groupItem.getClassifiedBy());
		setUpdateCount (groupItem.getUpdateCount());
	}	
	
	public AssetClassificationGroupItemImpl (
		String name, 
		String type, 
		AssetClassificationScheme classifiedBy)
	{
		setType (type);
		setName (name);
		// A new item starts at the default position and update count 0, and its id stays 0 until set.
		setPosition (GROUP_ITEM_DEFAULT_POSITION);
		setClassifiedBy (classifiedBy);
		setUpdateCount (0);
	}

	public void setType (String type)
	{
		this.type = type;
		notifyListEditorItemListeners();
	}
					
	public String getType ()
	{
		return type;
	}
	
	public void setName (String name)
	{
		this.name = name;
		notifyListEditorItemListeners();
	}
	
	public String getName ()
	{
		return name;
	}
	
	public void setPosition (int position)
	{
		this.position = position;
		notifyListEditorItemListeners();
	}
	
	public int getPosition ()
	{
		return position;
	}
	
	public long getM2Id ()
	{
		return m2id;
	}
	
	public void setM2Id (long m2id)
	{
		this.m2id = m2id ;
		notifyListEditorItemListeners();
	}
	
	/**
	 * Writes the same name field as setName, so getName, getListItemName and toString all see the
	 * change.
	 */
	public void setListItemName (String name)
	{
		this.name = name;
		notifyListEditorItemListeners();
	}
	public String getListItemName ()
	{
		return name;
	}
	public AssetClassificationScheme getClassifiedBy ()
	{
		return scheme;
	}
	public void setClassifiedBy (AssetClassificationScheme scheme)
	{
		this.scheme = scheme;
		notifyListEditorItemListeners();
	}
	public String toString ()
	{
		return getName();
	}
	
	public int getUpdateCount ()
	{
		return updateCount;
	}
	
	public void setUpdateCount (int updateCount)
	{
		this.updateCount = updateCount;
		notifyListEditorItemListeners();
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.gui.ListEditor.ListEditorItem#setListItemPosition(int)
	 */
	public void setListItemPosition (int position)
	{
		// This is the same field that setPosition writes, so compareTo ordering follows this value
		// too.
		this.position = position;
		notifyListEditorItemListeners();
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.gui.ListEditor.ListEditorItem#getListItemPosition()
	 */
	public int getListItemPosition ()
	{
		return position;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo (Object o)
	{
		// The result is this position minus the other's: positions 2 and 5 give -3, so this item
		// sorts first. A null or non-item argument leaves 0 and counts as equal.
		int difference = 0;
		if ((o != null) && (o instanceof AssetClassificationGroupItemImpl))
		{
			AssetClassificationGroupItemImpl other = (AssetClassificationGroupItemImpl)o;
			//compare using their position in the lists
			difference = this.getPosition() - other.getPosition();
		}
		return difference;
	}

	/**
	 * @return the icon for the current sort order, or null
	 */
	public Icon getIcon ()
	{
		Icon sortOrderIcon	= null;
		// A sortOrder outside the four known constants falls to default and returns no icon.
		switch (sortOrder)
		{
			case GROUP_ITEM_SORT_ORDER_SYMBOL_CODE :
				sortOrderIcon = symbolCode;
				break;
			case GROUP_ITEM_SORT_ORDER_ASSET_NAME :
				sortOrderIcon = assetName;
				break;
			case GROUP_ITEM_SORT_ORDER_MARKET_VALUE :
				sortOrderIcon = marketValue;
				break;
			case GROUP_ITEM_SORT_ORDER_MATURITY_EXPIRY_DATE :
				sortOrderIcon = maturityExpiryDate;
				break;
			default :
				sortOrderIcon = null;
				break;
		}
		return sortOrderIcon;
	}

	public int getSortOrder ()
	{
		return sortOrder;
	}

	public void setSortOrder (int i)
	{
		// Only the field changes here; the icon follows because getIcon reads sortOrder on each
		// call.
		sortOrder = i;
		notifyListEditorItemListeners();
	}


	public JPopupMenu getPopupMenu ()
	{
		return new GroupItemPopupMenu (this);
	}	
	
	//	ListEditorItemSubject interface implementation
	private List listeners = null;
	public void addListEditorItemListener(ListEditorItemListener listener) 
	{
		// The list is created on the first add. The same listener added twice is kept twice and is
		// told of each change twice.
		if (listeners == null)
		{
			listeners = new ArrayList();
		}
		listeners.add (listener);
	}

	public void removeListEditorItemListener(ListEditorItemListener listener) 
	{
		// Before any add the list is null, so removal is then a no-op.
		if (listeners != null)
		{
			listeners.remove (listener);
		}
	}

	/**
	 * True while listeners are being told of a change. A setter called by a listener during that
	 * round sees the flag and sends nothing, so that change is not announced on its own.
	 */
	private boolean notifyingObservers = false;
	public void notifyListEditorItemListeners() 
	{
		if (!notifyingObservers)
		{
			notifyingObservers = true;
			if (listeners != null)
			{
				// The loop reads size on each pass, so a listener added by an earlier listener in
				// the same round is also called.
				for (int i=0; i < listeners.size(); i++)
				{
					ListEditorItemListener observer = (ListEditorItemListener) listeners.get (i);
					observer.listEditorItemChanged(this);
				}
			}
			notifyingObservers = false;
		}
	}	
	
}
