package com.ralbera.gui;

/**
 * Supplies an item's text in place of toString(), for list matching and for the editor text.
 */
public interface M2ComboItemTextRenderer {
	
	/**
	 * This method is similar to rendering a List with ListCellRenderer
	 * @param itemInstance to return the text for
	 * @return String of item to display in ComboBox
	 */
	public String getItemText(Object itemInstance);

}
