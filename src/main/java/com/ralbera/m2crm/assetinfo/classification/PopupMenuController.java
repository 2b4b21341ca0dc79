/*
 * Drives a pair of combo-style popup menus, a major grouping and a minor grouping, built from the
 * data source's standard groupings and from the asset classification schemes the current user may
 * use. Building the major menu fills majorItems with "schemeId:groupingUID" keys, where standard
 * types use scheme id 0. Choosing a major item rebuilds the minor menu for that item's scheme and
 * fills minorItems the same way. Every item's listener goes through groupingChanged, which records
 * the chosen scheme and grouping and notifies the optional major or minor listener. set,
 * selectMajorItem and selectMinorItem select items through those keys, and scheme-change
 * notifications rebuild the major menu.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data_crm.AssetSearchMajorGroupingImpl;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.MenuItemFactory;
import com.ralbera.m2crm.gui.ScrollablePopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * class which serves as a generic controller for the grouping menus.
 * 
 *         Asset Classification may be standard or user defined.
 * 
 */

public class PopupMenuController implements AssetClassificationSchemeListener {

    /**
     * Delegates with no select entry, so the initial major pick is at position
     * FIRST_SELECTED_MAJOR_ITEM.
     */
    public PopupMenuController(ComboBoxPopupMenu majorGrouping, ComboBoxPopupMenu minorGrouping) {
        this(majorGrouping, minorGrouping, null);
    }


    public PopupMenuController(ComboBoxPopupMenu majorGrouping, List majorGroupingsCodes) {
        // Supplies a new, unattached minor component and limits the standard major items to the
        // given groupings.
        this(majorGrouping, new ComboBoxPopupMenu(), null, majorGroupingsCodes);
    }


    public PopupMenuController(ComboBoxPopupMenu majorGrouping, ComboBoxPopupMenu minorGrouping,
            String selectItem) {
        this(majorGrouping, minorGrouping, selectItem, null);
    }


    public PopupMenuController(ComboBoxPopupMenu majorGrouping, ComboBoxPopupMenu minorGrouping,
            String selectItem, List majorGroupingsCodes) {

        // Registers for scheme changes so that later changes reach notifyMessage.
        CRMControl.getDataSource().addAssetClassificationSchemeListener(this);

        this.majorGrouping = majorGrouping;

        this.minorGrouping = minorGrouping;

        // The scheme list must be loaded before setupMajorPopupMenu, which sorts it and walks it
        // to add the user-defined items.
        schemes = CRMControl.getDataSource().getAssetClassificationSchemesForController();

        // Must be set before setupMajorPopupMenu, because createStandardTypeMenuItems reads it to
        // add the select entry and to drop SRT_ codes.
        addSelectOption = selectItem != null;

        selectItemText = selectItem;

        setupMajorPopupMenu(majorGroupingsCodes);

        if (!addSelectOption) {

            // Picks the default major item by its position among enabled items; when a select
            // entry is present, position 1 is used instead.
            majorGrouping.selectNthEnabledItem(FIRST_SELECTED_MAJOR_ITEM);

        } else {

            majorGrouping.selectNthEnabledItem(1);

        }

    }


    /**
     * get the AssetClassificationScheme that is currently selected or null if a standard
     * AssetClassification has been selected
     * 
     * @return the selected scheme or null
     */
    public AssetClassificationScheme getAssetClassifictionScheme() {

        return classificationScheme;

    }


    public AssetSearchMajorGrouping getAssetSearchMajorGrouping() {
        return assetSearchMajorGrouping;
    }


    public AssetSearchMinorGrouping getAssetSearchMinorGrouping() {
        return assetSearchMinorGrouping;
    }

    /**
     * Maps "schemeId:groupingUID" keys to major menu items, with scheme id 0 for standard types;
     * rebuilt each time setupMajorPopupMenu runs.
     */
    private Map majorItems = null;


    private void setupMajorPopupMenu(List codes) {

        // A new popup replaces the old one on each call, so items from an earlier scheme list are
        // dropped rather than merged.
        majorPopupMenu = new ScrollablePopupMenu(majorGrouping);

        Map standardMenuItems = createStandardTypeMenuItems(true, codes);

        Map userDefineditItems = createUserDefinedTypeMenuItems(null, true);

        List menuItems = new ArrayList();

        // Standard types come first, followed by one headed block per usable scheme.
        menuItems.addAll((List) standardMenuItems.get(MENU_ITEMS));

        menuItems.addAll((List) userDefineditItems.get(MENU_ITEMS));

        for (Iterator i = menuItems.iterator(); i.hasNext();) {

            majorPopupMenu.add((Component) i.next());

        }

        // Merges both key maps; if a key occurs in both, the user-defined item wins because it is
        // put last.
        majorItems = new HashMap();

        majorItems.putAll((Map) standardMenuItems.get(MAPPINGS));

        majorItems.putAll((Map) userDefineditItems.get(MAPPINGS));

        majorGrouping.setPopupMenu(majorPopupMenu);

    }

    /**
     * Same key format as majorItems, for the minor menu last built; null until setupMinorPopupMenu
     * first runs.
     */
    private Map minorItems = null;


    private void setupMinorPopupMenu(AssetClassificationScheme scheme) {

        Map minorMenuItems = null;

        // A null scheme means a standard major item was chosen, so the standard minor groupings
        // are listed; otherwise only that scheme's four groups are listed, after a None item.
        if (scheme == null) {

            minorMenuItems = createStandardTypeMenuItems(false, null);

        } else {
            minorMenuItems = createUserDefinedTypeMenuItems(scheme, false);
        }

        minorPopupMenu = new ScrollablePopupMenu(minorGrouping);

        List menuItems = (List) minorMenuItems.get(MENU_ITEMS);

        for (Iterator i = menuItems.iterator(); i.hasNext();) {
            minorPopupMenu.add((Component) i.next());
        }

        minorItems = new HashMap();

        minorItems.putAll((Map) minorMenuItems.get(MAPPINGS));

        minorGrouping.setPopupMenu(minorPopupMenu);

    }


    public String getSelectedMajorGroupingText() {

        return majorGrouping.getText();

    }
    
    /**
     * Shared handler for every menu item; the event source decides whether the pick came from the
     * major or the minor popup. A major pick stores the scheme, rebuilds and enables the minor
     * menu, preselects a default minor item, records the major grouping, notifies the major
     * listener and, for scheme items, shows the label plus the scheme name, so item A under scheme
     * S reads "A (S)".
     */
    private void groupingChanged(ActionEvent evt, AssetClassificationScheme scheme, Object groupingCode) {
        
        Component c = (Component) evt.getSource();
        // Minor items carry the scheme their menu was built for, so a minor pick stores the same
        // scheme the major pick already set.
        classificationScheme = scheme;

        if (majorGrouping.getPopupMenu().containsMenuElement((JMenuItem) c) && majorGrouping.getPopupMenu() != null && c instanceof JMenuItem) {

            // Rebuilding here keeps the minor options matched to the chosen scheme, and replaces
            // the previous minor popup.
            setupMinorPopupMenu(scheme);

            minorGrouping.setEnabled(true);
            if (classificationScheme == null) {

                // The default minor position differs: the seventh enabled item for standard
                // groupings, the first for a scheme's menu.
                minorGrouping.selectNthEnabledItem(7);

            } else {
                minorGrouping.selectNthEnabledItem(1);
            }

            assetSearchMajorGrouping = (AssetSearchMajorGrouping) groupingCode;

            if (this.selectionListener != null) {
                // The listener receives this controller as source with command SELECT and can read
                // the new state through the getters.
                this.selectionListener.actionPerformed(new ActionEvent(PopupMenuController.this, 1, "SELECT"));
            }

            if (assetSearchMajorGrouping != null && scheme != null) {

                // Every scheme's items share the AS_GROUP groupings, so the scheme name is
                // appended to tell them apart in the combo text.
                majorGrouping.setText(((JMenuItem) c).getText() + " (" + scheme.getName() + ")");

            }

        } else if (minorGrouping.getPopupMenu().containsMenuElement((JMenuItem) c) && minorGrouping.getPopupMenu() != null && c instanceof JMenuItem) {

            // A minor pick changes only the minor grouping; the minor menu is not rebuilt.
            assetSearchMinorGrouping = (AssetSearchMinorGrouping) groupingCode;

            if (this.selectionMinorListener != null) {
                this.selectionMinorListener.actionPerformed(new ActionEvent(PopupMenuController.this, 1, "SELECT"));
            }

            if (assetSearchMinorGrouping != null && scheme != null) {
                minorGrouping.setText(((JMenuItem) c).getText() + " (" + scheme.getName() + ")");
            }

        }
        
    }


    /**
     * create the menu items
     * 
     * @param generateMajorGroupings
     *            are we major groupings
     * @param codes
     *            groupings to use instead of the data source's major groupings
     * @return map holding the menu items and their mappings
     */
    private Map createStandardTypeMenuItems(
            boolean generateMajorGroupings,
            List codes) {

        // Both builders return a map with two entries: MENU_ITEMS holds the components in display
        // order, and MAPPINGS maps each key to its item.
        List menuItems = new ArrayList();

        Map groupToMenuItems = new HashMap();

        List oInstances = null;

        if (generateMajorGroupings) {
            // Explicit codes replace the data source's major groupings entirely.
            if( codes != null ) {               
                oInstances = codes;
            } else {
                oInstances = CRMControl.getDataSource().getAssetSearchMajorGroupings();
            }
        } else {
            oInstances = CRMControl.getDataSource().getAssetSearchMinorGroupings();
        }

        if (this.addSelectOption && generateMajorGroupings) {
            // A synthetic "ALL" grouping with a null UID; its key becomes "0:null" because string
            // concatenation renders null as that text.
            final AssetSearchMajorGroupingImpl allAssets = new AssetSearchMajorGroupingImpl();
            allAssets.setCode("ALL");
            allAssets.setName(this.selectItemText);
            allAssets.setUID(null);

            JMenuItem menuItem = MenuItemFactory.createMenuItem(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    groupingChanged(evt, null, allAssets);    
                }
            }, allAssets.toString());

            menuItems.add(menuItem);

            groupToMenuItems.put("0" + ":" + allAssets.getUID(), menuItem);
        }

        // The header follows the select entry, so when a select option exists the first standard
        // grouping sits below both.
        menuItems.add(MenuItemFactory.createMenuHeader("M2 Standard Types"));

        for (int i = 0; i < oInstances.size(); i++) {

            final DataObject grouping = (DataObject) oInstances.get(i);

            if (grouping.getCode().startsWith("AS_GROUP")) {
                // These codes aren't used in the GUI, so they should never be shown
                // to users.
                continue;
            }

            // With a select entry present, groupings whose codes start with SRT_ are also left
            // out.
            if (this.addSelectOption && grouping.getCode().startsWith("SRT_")) {
                continue;
            }

            JMenuItem menuItem = MenuItemFactory.createMenuItem(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    groupingChanged(evt, null, grouping);    
                }
            }, grouping.toString());

            menuItems.add(menuItem);

            // Standard groupings use scheme id 0, matching the 0 that set uses when no scheme is
            // given.
            groupToMenuItems.put("0" + ":" + grouping.getUID(), menuItem);

        }

        Map results = new HashMap();

        results.put(MENU_ITEMS, menuItems);

        results.put(MAPPINGS, groupToMenuItems);

        return results;

    }
    

    private Map createUserDefinedTypeMenuItems(
            final AssetClassificationScheme specificScheme,
            boolean generateMajorGrouping) {

        // A null scheme lists every usable scheme, as for the major menu; a given scheme lists
        // only itself, as for a minor menu.
        final boolean listAllSchemes = specificScheme == null;

        List menuItems = new ArrayList();

        Map groupToMenuItems = new HashMap();

        if (!generateMajorGrouping) {

            // The None entry appears only in minor menus and is not added to the key map.
            final AssetSearchMinorGrouping noGrouping = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_0");
            JMenuItem menuItem = MenuItemFactory.createMenuItem(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    groupingChanged(evt, specificScheme, noGrouping);
                }
            }, "None");

            menuItems.add(menuItem);

        }

        // Sorts the scheme list in place, so the menu follows the schemes' natural ordering.
        Collections.sort(schemes);

        for (int i = 0; i < schemes.size(); i++) {
            final AssetClassificationScheme scheme = (AssetClassificationScheme) schemes.get(i);

            // only add the scheme to the GUI if the current user may use it
            if (!SchemeAccessRules.isUsable(scheme, CRMControl.getDataSource().getUser())) {
                continue;
            }

            // Matches by M2 id rather than by identity, so a reloaded copy of the same scheme
            // still matches.
            final boolean listOnlyThisScheme = specificScheme != null
                    && scheme.getM2Id() == specificScheme.getM2Id();

            if (listAllSchemes || listOnlyThisScheme) {

                menuItems.add(MenuItemFactory.createMenuHeader(scheme.getName()));

                // Each scheme contributes four items: their labels come from the scheme's four
                // group names, and they map in order to the groupings AS_GROUP_1 to AS_GROUP_4,
                // which all schemes share.
                for (int j = 0; j < 4; j++) {

                    String groupName = null;

                    DataObject grouping;

                    if (generateMajorGrouping) {
                        switch (j) {

                            case 0:
                                groupName = scheme.getGroupOneName();
                                grouping = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_1");
                                break;

                            case 1:
                                groupName = scheme.getGroupTwoName();
                                grouping = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_2");
                                break;

                            case 2:
                                groupName = scheme.getGroupThreeName();
                                grouping = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_3");
                                break;

                            case 3:
                                groupName = scheme.getGroupFourName();
                                grouping = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_4");
                                break;

                            default:
                                grouping = null;
                                break;

                        }

                    } else {
                        switch (j) {

                            case 0:
                                groupName = scheme.getGroupOneName();
                                grouping = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_1");

                                break;

                            case 1:
                                groupName = scheme.getGroupTwoName();
                                grouping = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_2");
                                break;

                            case 2:
                                groupName = scheme.getGroupThreeName();
                                grouping = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_3");
                                break;

                            case 3:
                                groupName = scheme.getGroupFourName();
                                grouping = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_4");

                                break;

                            default:

                                grouping = null;
                                break;

                        }
                    }

                    JMenuItem menuItem = MenuItemFactory.createMenuItem(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            groupingChanged(evt, scheme, grouping);    
                        }
                    }, groupName);
                    menuItems.add(menuItem);
                    // Keyed by this scheme's M2 id, so the same AS_GROUP grouping under two
                    // schemes gets distinct keys, for example "5:" followed by the UID of
                    // AS_GROUP_1 for scheme 5.
                    groupToMenuItems.put(scheme.getM2Id() + ":" + grouping.getUID(), menuItem);
                }
            }
        }

        Map results = new HashMap();

        results.put(MENU_ITEMS, menuItems);

        results.put(MAPPINGS, groupToMenuItems);

        return results;

    }


    /**
     * called when a scheme has been changed
     */
    public void notifyMessage(List schemes) {
        
        moLogger.debug("asset classification scheme changed notification");

        // Replaces the scheme list, then rebuilds only the major menu, passing no codes so its
        // standard items come from the data source.
        this.schemes = schemes;

        setupMajorPopupMenu(null);

    }


    /**
     * Delegates with override false, so nothing changes if this client is already set.
     */
    public void set(
            Client client,
            AssetClassificationScheme scheme,
            AssetSearchMajorGrouping major,
            AssetSearchMinorGrouping minor) {
        set(client, scheme, major, minor, false);
    }


    public void set(
            Client client,
            AssetClassificationScheme scheme,
            AssetSearchMajorGrouping major,
            AssetSearchMinorGrouping minor,
            boolean override) {

        // Compares clients by reference; override true forces reselection for the same client.
        if (this.client != client || override) {

            this.client = client;

            if (scheme != null) {

                // Under a scheme, the standard codes GROUP, TYPE, COUNTRY and CURRENCY become
                // AS_GROUP_1 to AS_GROUP_4, because scheme items are keyed by those groupings; any
                // other code passes through unchanged.
                if (major != null && !major.getCode().startsWith("AS_GROUP")) {
                    String code = major.getCode();

                    if (code.equals("GROUP")) {
                        major = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_1");
                    } else if (code.equals("TYPE")) {
                        major = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_2");
                    } else if (code.equals("COUNTRY")) {
                        major = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_3");
                    } else if (code.equals("CURRENCY")) {
                        major = CRMControl.getDataSource().getAssetSearchMajorGroupingByCode("AS_GROUP_4");
                    }

                }

                if (minor != null && !minor.getCode().startsWith("AS_GROUP")) {
                    String code = minor.getCode();

                    if (code.equals("NONE")) {
                        // The minor side also maps NONE to AS_GROUP_0.
                        minor = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_0");
                    } else if (code.equals("GROUP")) {
                        minor = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_1");
                    } else if (code.equals("TYPE")) {
                        minor = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_2");
                    } else if (code.equals("COUNTRY")) {
                        minor = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_3");
                    } else if (code.equals("CURRENCY")) {
                        minor = CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("AS_GROUP_4");
                    }
                }

            }

            // Zero targets the standard items, which were keyed with 0; for a scheme with M2 id 5
            // and major AS_GROUP_2, the lookup key is "5:" followed by that grouping's UID.
            long m2StandardSchemeId = 0;

            if (scheme != null) {
                m2StandardSchemeId = scheme.getM2Id();
            }

            // major is dereferenced here without a check, so callers must pass one; an unknown key
            // leaves the current selection unchanged.
            JMenuItem majorMenuItem = (JMenuItem) majorItems.get(m2StandardSchemeId + ":" + major.getUID());

            if (majorMenuItem != null) {
                majorGrouping.selectItem(majorMenuItem);
            }

            if (minor != null) {
                // Looks the key up in the minor map from the most recent minor menu build.
                JMenuItem minorMenuItem = (JMenuItem) minorItems.get(m2StandardSchemeId + ":" + minor.getUID());

                if (minorMenuItem != null) {
                    minorGrouping.selectItem(minorMenuItem);
                }

            }

        }

    }

    /**
     * the two components that hold the menu info
     */
    private ComboBoxPopupMenu majorGrouping = null;

    private ComboBoxPopupMenu minorGrouping = null;

    /**
     * the scheme that was selected
     */
    private AssetClassificationScheme classificationScheme = null;

    /**
     * The grouping from the last major pick; null until a major item fires.
     */
    private AssetSearchMajorGrouping assetSearchMajorGrouping = null;

    private AssetSearchMinorGrouping assetSearchMinorGrouping = null;

    /**
     * list of AssetClassificationScheme objects
     */
    private List schemes = new ArrayList();

    /**
     * Enabled-item position selected at construction when there is no select entry.
     */
    private final static int FIRST_SELECTED_MAJOR_ITEM = 2;

    /**
     * Keys of the map returned by both menu builders.
     */
    private static final String MAPPINGS = "mappings";

    private static final String MENU_ITEMS = "menuItems";

    private ScrollablePopupMenu majorPopupMenu;

    private boolean forceBottom;

    private ScrollablePopupMenu minorPopupMenu;

    private Client client;

    private List majorGroupings;

    /**
     * Fixed at construction; decides whether the major menu starts with a select-all entry.
     */
    final private boolean addSelectOption;

    /**
     * text of the extra select entry added at the top of the major grouping menu
     */
    private String selectItemText;

    private static final Logger moLogger = Logger.getLogger(PopupMenuController.class);
    
    /**
     * Optional callbacks that groupingChanged fires after a major or a minor pick; each setter
     * replaces the previous one.
     */
    private ActionListener selectionListener;
    
    private ActionListener selectionMinorListener;

    
    public void setMajorComboSelectionListener(ActionListener action) {
    	this.selectionListener = action;
    }
    
    /**
     * Overwrites the displayed major text without changing the selected grouping.
     */
    public void setTextData(String data) {
    	this.majorGrouping.setText(data);
    }

    public void setMinorComboSelectionListener(ActionListener action) {
    	this.selectionMinorListener = action;
    }
    
    /**
     * Scheme ids -1 and -2 select the first or second enabled item by position; any other id is
     * looked up as "schemeId:itemId", where 0 means standard types.
     */
    public void selectMajorItem(long schemeId, long itemId) { 
    	if(schemeId == -1) {
    		this.majorGrouping.selectNthEnabledItem(1);
    	} else if (schemeId == -2) {
        	this.majorGrouping.selectNthEnabledItem(2);
    	} else {
        	
            JMenuItem majorMenuItem = (JMenuItem) majorItems.get((schemeId) + ":" + itemId);
    
            if (majorMenuItem != null) {
                majorGrouping.selectItem(majorMenuItem);
            }
    	
        }
        
    }

    /**
     * Same rules as selectMajorItem, applied to the minor key map.
     */
    public void selectMinorItem(long schemeId, long itemId) { 
    	if(schemeId == -1) {
    		this.minorGrouping.selectNthEnabledItem(1);
    	} else if (schemeId == -2) {
        	this.minorGrouping.selectNthEnabledItem(2);
    	} else {
        	
            JMenuItem minorMenuItem = (JMenuItem) minorItems.get((schemeId) + ":" + itemId);
    
            if (minorMenuItem != null) {
                minorGrouping.selectItem(minorMenuItem);
            }
    	
        }
        
    }

    /**
     * Needs the major popup built in the constructor; the minor popup exists only after a major
     * pick, hence its null check.
     */
    public void setForceBottom(boolean forceBottom) {

        this.forceBottom = forceBottom;

        majorPopupMenu.setForceBottom(forceBottom);

        if (minorPopupMenu != null) {
            minorPopupMenu.setForceBottom(forceBottom);
        }

    }

}
