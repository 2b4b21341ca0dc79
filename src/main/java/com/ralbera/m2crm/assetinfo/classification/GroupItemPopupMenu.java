/*
 * Builds a popup menu whose four items each set one sort order on the single group item passed in:
 * asset name, maturity or expiry date, market value or symbol code. Choosing an item only calls
 * setSortOrder on that group item, and any reaction to the new order happens elsewhere. The four
 * icons are static, so every menu instance shares the same images.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.gui.MenuItemFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * class for constructing the SearchOrder menu
 * 
 */
public class GroupItemPopupMenu extends JPopupMenu {
    
    /**
     * Each item sets a sort order on the group item; menu order differs from code order.
     */
    public GroupItemPopupMenu(final AssetClassificationGroupItem groupItem) {
        
        // A header entry titles the menu above the four choices.
        add(MenuItemFactory.createMenuHeader("Select sort order"));
        
        // groupItem is final so that each anonymous listener can capture it, and all four
        // listeners act on that same object for as long as the menu exists.
        add(MenuItemFactory.createMenuItem(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                
                groupItem.setSortOrder(AssetClassificationGroupItem.GROUP_ITEM_SORT_ORDER_ASSET_NAME);
                
            }
        },
        "Asset Name", ASSET_NAME_ICON));
        
        add(MenuItemFactory.createMenuItem(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                groupItem.setSortOrder(AssetClassificationGroupItem.GROUP_ITEM_SORT_ORDER_MATURITY_EXPIRY_DATE);
            }
        },
        "Maturity/Expiry Date", MATURITY_EXPIRY_DATE_ICON));
        
        add(MenuItemFactory.createMenuItem(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                groupItem.setSortOrder(AssetClassificationGroupItem.GROUP_ITEM_SORT_ORDER_MARKET_VALUE);
            }
        },
        "Value (Market)", VALUE_ICON));

        add(MenuItemFactory.createMenuItem(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                groupItem.setSortOrder(AssetClassificationGroupItem.GROUP_ITEM_SORT_ORDER_SYMBOL_CODE);
            }
        },
        "Symbol Code", SYMBOL_ICON));

    }
    
    /**
     * Static icons are resolved from the classpath when the class is initialised, before any
     * constructor runs, so every menu reuses these four images.
     */
    private static final Icon ASSET_NAME_ICON = GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/n.gif");
    private static final Icon MATURITY_EXPIRY_DATE_ICON = GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/m.gif");    
    private static final Icon VALUE_ICON = GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/v.gif");
    private static final Icon SYMBOL_ICON = GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/s.gif");
    
}
