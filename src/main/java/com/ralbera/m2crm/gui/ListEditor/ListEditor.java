package com.ralbera.m2crm.gui.ListEditor;

import com.ralbera.fancy.NavigationButton;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.ClassificationGroupItemFactory;
import com.ralbera.m2crm.gui.ClearableTextField;

import furbelow.ListAnimator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Swing list editor that records each add, rename, delete and reorder in create, update and delete
 * lists, so the caller can persist only the changes.
 */
public class ListEditor extends JPanel {

    /** Creates new form ListEditor */
    public ListEditor() {
        initComponents();
        // Must follow initComponents, because it replaces the list's placeholder model and sets
        // the initial button state on the created components.
        bcInit();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        edEditField = new ClearableTextField();
        pbRemove = new NavigationButton();
        pbAdd = new NavigationButton();
        spScrollPane = new JScrollPane();
        lbList = new JList();
        pTitlePanel = new JPanel();
        lbTitle = new JLabel();
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        edEditField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edEditFieldActionPerformed(evt);
            }
        });
        edEditField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                edEditFieldKeyTyped(evt);
            }
            public void keyReleased(KeyEvent evt) {
                edEditFieldKeyReleased(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(2, 0, 0, 0);
        add(edEditField, gridBagConstraints2);

        pbRemove.setText("-");
        pbRemove.setMaximumSize(new Dimension(18, 18));
        pbRemove.setMinimumSize(new Dimension(18, 18));
        pbRemove.setPreferredSize(new Dimension(18, 18));
        pbRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbRemoveActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        add(pbRemove, gridBagConstraints);

        pbAdd.setText("+");
        pbAdd.setMaximumSize(new Dimension(18, 18));
        pbAdd.setMinimumSize(new Dimension(18, 18));
        pbAdd.setPreferredSize(new Dimension(18, 18));
        pbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        add(pbAdd, gridBagConstraints);

        spScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Placeholder model only; bcInit swaps in listModel before the editor is used.
        lbList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "1" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lbList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lbList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lbListMouseClicked(evt);
            }
        });

        spScrollPane.setViewportView(lbList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(spScrollPane, gridBagConstraints);

        pTitlePanel.setLayout(new GridBagLayout());

        lbTitle.setText("Title");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        pTitlePanel.add(lbTitle, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        add(pTitlePanel, gridBagConstraints);

    }//GEN-END:initComponents

    private void edEditFieldKeyTyped(KeyEvent evt)//GEN-FIRST:event_edEditFieldKeyTyped
    {//GEN-HEADEREND:event_edEditFieldKeyTyped
    }//GEN-LAST:event_edEditFieldKeyTyped

    /**
     * Remove is only enabled in the select state, so there is a selected index here.
     */
    private void pbRemoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbRemoveActionPerformed
    {//GEN-HEADEREND:event_pbRemoveActionPerformed

        // With no selection this is -1, and listModel.get(-1) would throw.
        int selectedIndex = lbList.getSelectedIndex();
        deleteListItem(selectedIndex);
        // Returning to init clears the selection and the edit field whether or not the delete
        // validator allowed the removal.
        enterInit();
    }//GEN-LAST:event_pbRemoveActionPerformed

    /**
     * This method will be called if the user clicks the Add button.
     * In the create state a new item with the edit field's text is added;
     * in the update state the selected item is renamed. Afterwards the
     * control returns to the initial state.
     */
    private void pbAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbAddActionPerformed
    {//GEN-HEADEREND:event_pbAddActionPerformed
        if (currentState == STATE_CREATE) {
            addListItem(edEditField.getText());
        } else if (currentState == STATE_UPDATE) {
            // The update state is reached only from the select state, so the selected index still
            // refers to the item being renamed.
            int selectedIndex = lbList.getSelectedIndex();
            updateListItem(edEditField.getText(), selectedIndex);
        }
        // Runs even when validation rejected the change, so the typed text is discarded either
        // way.
        enterInit();
    }//GEN-LAST:event_pbAddActionPerformed

    /**
     * This method is used to add a new list item with the supplied name to the list.
     * The supplied name is applied to a new ListEditorItem (via ListEditorItemFactory),
     * validation is performed on the add (if a validator has been set), and if
     * validation completes add the newly created item to the list.
     * @param listItemName name for new list item
     */
    public void addListItem(String listItemName) {
        //check if we have a factory
        if (factory == null) {
            // Adding needs a factory, because items are created only through it.
            throw(new RuntimeException("factory is not set - cannot create new list items"));
        }

        //create new ListEditorItem and set name
        ListEditorItem newListItem = factory.createNewListItem();
        // Validators receive the snapshot from getInstances(), which does not yet hold the new
        // item.
        newListItem.setListItemName(listItemName);

        //validate
        if ((addItemValidator == null) ||
                (addItemValidator != null
                && addItemValidator.validate(getInstances(), null, newListItem))) {
            //update the list
            listModel.addElement(newListItem);

            //ensure item added to list is visible
            lbList.ensureIndexIsVisible(listModel.getSize() - 1);

            //notify changes
            processListItemAdded(newListItem);

            //may need to recompute item positions
            processListItemPositions();

        }
    }

    /**
     * The validator gets a throwaway item from the factory so it can compare old and new without
     * touching the real item; the real item is renamed only if validation passes.
     */
    private void updateListItem(String newName, int listPosition) {
        //get list item
        ListEditorItem item = (ListEditorItem) listModel.get(listPosition);

        //apply updates
        ListEditorItem modifiedItem = factory.createNewListItem();
        modifiedItem.setListItemName(newName);
        modifiedItem.setListItemPosition(listPosition);

        //validate
        if ((updateItemValidator == null) || (updateItemValidator != null
                && updateItemValidator.validate(getInstances(), item, modifiedItem))) {
            //if valid then apply updates
            item.setListItemName(newName);
            // Setting the same instance back fires a contents-changed event so the cell repaints;
            // ListEditorModel.set unregisters and re-registers the same listener.
            listModel.set(listPosition, item);

            //notify change
            processListItemUpdate(item);

            //update positions
            processListItemPositions();
        }

    }

    /**
     * A removed item goes into the delete list unless it was created in this session, in which
     * case it is simply dropped from the create list.
     */
    private void deleteListItem(int selectedIndex) {
        //get element from list model
        ListEditorItem e = (ListEditorItem) listModel.get(selectedIndex);

        //validate before deleting
        if ((deleteItemValidator == null)
                || (deleteItemValidator != null && deleteItemValidator.validate(getInstances(), e, null))) {
            //process delete
            listModel.removeElementAt(selectedIndex);

            //notify deletion
            processListItemRemoved(e);
        }
    }

    /**
     * Uses key release, so the first keystroke in the field moves init to create, or select to
     * update, and enables the Add button.
     */
    private void edEditFieldKeyReleased(KeyEvent evt)//GEN-FIRST:event_edEditFieldKeyReleased
    {//GEN-HEADEREND:event_edEditFieldKeyReleased
        if (currentState == STATE_INIT) {
            enterCreate();
        } else if (currentState == STATE_SELECT) {
            enterUpdate();
        }
    }//GEN-LAST:event_edEditFieldKeyReleased

    /**
     * Pressing Enter cancels the current edit rather than committing it.
     */
    private void edEditFieldActionPerformed(ActionEvent evt)//GEN-FIRST:event_edEditFieldActionPerformed
    {//GEN-HEADEREND:event_edEditFieldActionPerformed
        enterInit();
    }//GEN-LAST:event_edEditFieldActionPerformed

    private void lbListMouseClicked(MouseEvent evt)//GEN-FIRST:event_lbListMouseClicked
    {//GEN-HEADEREND:event_lbListMouseClicked
        // The result is discarded; selection changes on left click go through handleListLeftClick.
        lbList.locationToIndex(evt.getPoint());
    }//GEN-LAST:event_lbListMouseClicked

    // Start of header
    /**
     * State for the control. Currently the following states are supported
     * STATE_INIT:          no selection, empty edit field
     * STATE_CREATE:        text entered with no selection, add button enabled
     * STATE_SELECT:        item selected, its name shown in the edit field
     * STATE_UPDATE:        name of the selected item being edited, add button enabled
     * STATE_DISABLED:      control disabled
     */
    private static int STATE_UNKNOWN = -1;
    private static int STATE_INIT = 0;
    private static int STATE_CREATE = 1;
    private static int STATE_SELECT = 2;
    private static int STATE_UPDATE = 3;
    private static int STATE_DISABLED = 4;
    /**
     * Stays STATE_UNKNOWN only until bcInit calls setEnabled(true), which enters init.
     */
    private int currentState = STATE_UNKNOWN;

    /**
     * Initialiser for the control.
     */
    private void bcInit() {
        setupList();
        // Hidden by default; callers show it with setTitleVisible(true) after setTitle.
        setTitleVisible(false);
        // Installs the click and drag listeners and enters the init state.
        setEnabled(true);
    }

    /**
     * Binds the list to the list model and installs the cell renderer.
     */
    private void setupList() {
        // Every mutation of the list has to go through listModel so that item listeners are
        // registered and removed.
        lbList.setModel(listModel);
        lbList.setAutoscrolls(true);
        //this code sets the list renderer
        lbList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(
                    JList list,
                    Object value, // value to display
                    int index, // cell index
                    boolean isSelected, // is the cell selected
                    boolean cellHasFocus) // the list and the cell have the focus
            {
                setComponentOrientation(list.getComponentOrientation());
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                // Icon values are drawn without text; ListEditorItem values get their icon to the
                // left of their text, with a 10-pixel gap.
                if (value instanceof Icon) {
                    setIcon((Icon) value);
                    setText("");
                } else {
                    if (value instanceof ListEditorItem) {
                        javax.swing.Icon icon = ((ListEditorItem) value).getIcon();
                        setHorizontalTextPosition(SwingConstants.RIGHT);
                        setIconTextGap(10);
                        setIcon(icon);
                    }
                    setText((value == null) ? "" : value.toString());
                }

                setEnabled(list.isEnabled());
                setFont(list.getFont());
                setBorder(noFocusBorder);

                return this;
            }
        });
    }

    private ListEditorDragListener dragListener = null;

    private void enableDragAndDrop(boolean enabled) {

        if (enabled) {
            // ListAnimator calls move when a drag is dropped; afterwards positions are renumbered
            // so reordered items enter the update list.
            ListAnimator smoother = new ListAnimator(lbList) {

                protected void move(int fromIndex, int toIndex) {
                    try {
                        //move element in list model
                        Object o = listModel.remove(fromIndex);
                        // The element is removed first, so toIndex counts positions in the
                        // shortened list.
                        listModel.add(toIndex, o);

                        //update list
                        lbList.revalidate();
                        lbList.repaint();

                        //update item positions
                        processListItemPositions();

                        // Clears the selection, because the selected index no longer matches the
                        // item that moved.
                        enterInit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            // Listeners are stored in fields so a later setEnabled(false) can remove the same
            // instances.
            dragListener = new ListEditorDragListener(smoother);
            // Calling setEnabled(true) twice adds a second drag listener and overwrites the stored
            // reference; setEnabled(false) then removes only the most recent one.
            lbList.addMouseListener(dragListener);
            lbList.addMouseMotionListener(dragListener);
        } else {
            lbList.removeMouseListener(dragListener);
            lbList.removeMouseMotionListener(dragListener);
        }
    }

    private MouseListener rightClickMouseLIstener = null;

    private void enableRightClickMenu(boolean enabled) {
        if (enabled) {
            // Mouse listener for the list that sends right clicks to handleListRightClick and left
            // clicks to handleListLeftClick.
            rightClickMouseLIstener = new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    //right click shows the item's popup menu
                    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
                        handleListRightClick(e);
                    //otherwise left click (change item selection)
                    } else if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {
                        handleListLeftClick(e);
                    }
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }
            };

            lbList.addMouseListener(rightClickMouseLIstener);
        } else {
            lbList.removeMouseListener(rightClickMouseLIstener);
        }
    }

    /**
     * Selects the item under a right click, shows its popup menu if it has one, and moves to the
     * select state.
     */
    private void handleListRightClick(MouseEvent e) {
        //determine which item a right click occurred over
        int index = lbList.locationToIndex(e.getPoint());

        // locationToIndex returns the nearest cell, so a click below the last item still gives
        // that item's index; only -1 means the list is empty.
        if (index >= 0) {
            //get the occuring items bounds
            Rectangle cellBounds = lbList.getCellBounds(index, index);

            //make sure click is inside the item bounds
            if (e.getPoint().getY() < cellBounds.getY() + cellBounds.getHeight()) {
                //show the item's popup menu where clicked
                ListEditorItem selectedItem = (ListEditorItem) listModel.get(index);
                // Showing a popup records the item as updated, on the assumption that the menu may
                // change it.
                if (selectedItem.getPopupMenu() != null) {
                    //first set the selected item
                    lbList.setSelectedIndex(index);

                    //display popup menu
                    selectedItem.getPopupMenu().show(lbList, e.getX(), e.getY());

                    //process that update to the list editor item
                    processListItemUpdate(selectedItem);

                    //repaint item
                    lbList.paintImmediately(cellBounds);
                }
                //change state to select, showing the item's name in the
                //edit field
                enterSelect(index);
            }
        }
    }

    /**
     * Selects the clicked item, but only while the list is enabled.
     */
    private void handleListLeftClick(MouseEvent e) {
        int index = lbList.locationToIndex(e.getPoint());

        // For example, clicking the empty area below three items still gives index 2, so the last
        // item is selected.
        if (index > -1 && lbList.isEnabled()) {
            enterSelect(index);
        }
    }

    private ListEditorModel listModel = new ListEditorModel();

    /**
     * Loads the list with the specified items, sorted.
     * Note:
     *  1. setting the instances does not load their details, this is the responsibility of the caller
     *  2. this method resets the creation/update/deletion lists
     * @param instances list of ListEditorItem
     */
    public void setInstances(List instances) {
        // clear() on DefaultListModel goes through removeAllElements in the shown override, which
        // unregisters the model from the old items.
        listModel.clear();
        if (instances != null) {
            // Sorts the caller's list in place; every element must be Comparable, or this throws
            // ClassCastException.
            Collections.sort(instances);
            for (int i = 0; i < instances.size(); i++) {
                Object item = instances.get(i);
                listModel.addElement(item);
            }
        }

        //initialise the change lists - as this should now be representative
        //of the backing model (local control, + backing model)
        initChangeLists();
    }

    /**
     * Returns a new list each call, so changes to it do not affect the editor.
     */
    public List getInstances() {
        List instances = new ArrayList();

        for (int i = 0; i < listModel.getSize(); i++) {
            instances.add(listModel.get(i));
        }

        return instances;
    }

    /**
     * Must be set before adding or renaming, or those actions fail; a null factory makes a rename
     * throw NullPointerException.
     */
    ListEditorItemFactory factory = null;

    public void setFactory(ListEditorItemFactory factory) {
        this.factory = factory;
    }

    public void addListDataListener(javax.swing.event.ListDataListener l) {
        listModel.addListDataListener(l);
    }

    public void removeListDataListener(javax.swing.event.ListDataListener l) {
        listModel.removeListDataListener(l);
    }

    //currentState computation methods

    /**
     * Enter the initial state for the control
     */
    private void enterInit() {
        //change state
        currentState = STATE_INIT;

        //reset the button states
        pbAdd.setEnabled(false);
        pbRemove.setEnabled(false);

        //ensure no selected item
        ListSelectionModel selectionModel = lbList.getSelectionModel();
        selectionModel.clearSelection();

        //reset edit field
        edEditField.setText("");
        edEditField.setEditable(true);
        edEditField.setEnabled(true);

        //set list to enabled
        lbList.setEnabled(true);
    }

    private void enterCreate() {
        //change state
        currentState = STATE_CREATE;

        //set add button to enabled
        pbAdd.setEnabled(true);
        pbRemove.setEnabled(false);

        //enable text entry
        edEditField.setEditable(true);
        edEditField.setEnabled(true);
    }

    private void enterSelect(int selectedIndex) {
        moLogger.debug("enter select state");
        currentState = STATE_SELECT;
        pbAdd.setEnabled(false);
        pbRemove.setEnabled(true);

        //get the element at the index from the list
        ListEditorItem selectItem = (ListEditorItem) listModel.getElementAt(selectedIndex);
        edEditField.setText(selectItem.toString());

        //enable text entry
        edEditField.setEditable(true);
        edEditField.setEnabled(true);
    }

    private void enterUpdate() {
        currentState = STATE_UPDATE;
        pbAdd.setEnabled(true);
        pbRemove.setEnabled(false);

        //enable text entry
        edEditField.setEditable(true);
        edEditField.setEnabled(true);
    }

    //update computation method

    /**
     * Initialises internal change lists
     */
    private void initChangeLists() {
        updateList.clear();
        deleteList.clear();
        createList.clear();
    }

    private final List updateList = new ArrayList();

    /**
     * Returns the live list, not a copy; it is cleared again by setInstances.
     */
    public List getUpdateList() {
        return updateList;
    }

    private final List deleteList = new ArrayList();

    public List getDeleteList() {
        return deleteList;
    }

    private final List createList = new ArrayList();

    public List getCreateList() {
        return createList;
    }

    /**
     * Items created in this session are already reported through the create list, so they are not
     * added to the update list again.
     */
    private void processListItemUpdate(ListEditorItem e) {
        if (!createList.contains(e) && !updateList.contains(e)) {
            // An item already in updateList is not added again.
            updateList.add(e);
        }
        moLogger.debug(toString());
    }

    private void processListItemAdded(ListEditorItem e) {
        // Re-adding an item that was deleted in this session is recorded as an update, not a
        // create.
        if (deleteList.contains(e)) {
            updateList.add(e);
        } else {
            createList.add(e);
        }
        moLogger.debug(toString());
    }

    private void processListItemRemoved(ListEditorItem e) {
        // An item that was only ever created locally leaves no trace in any list once it is
        // removed.
        boolean inCreateList = createList.remove(e);
        updateList.remove(e);
        if (!inCreateList) {
            deleteList.add(e);
        }
        moLogger.debug(toString());
    }

    /**
     * Renumbers positions to match list indexes, recording changed items for update; an item
     * already in the create or update list has its position changed without being added again.
     */
    private void processListItemPositions() {
        //for each list item, verify that its current position is correct
        for (int i = 0; i < listModel.size(); i++) {
            ListEditorItem listItem =  (ListEditorItem) listModel.get(i);
            //if position doesnt match add to the update list
            if (listItem.getListItemPosition() != i) {
                //update list item position
                listItem.setListItemPosition(i);

                //only add if not currently in the create or update list
                if (!(createList.contains(listItem) || updateList.contains(listItem))) {
                    //it would be very bad if we tried to change order of a deleted item
                    if(deleteList.contains(listItem)) {
                        String msg = "Attempting to change the position of a deleted ListEditorItem!";
                        moLogger.error(msg);
                        throw new RuntimeException(msg);
                    }

                    //add to update list
                    updateList.add(listItem);
                }

            }
        }
    }

    private void enterDisable() {
        //change state flag
        currentState = STATE_DISABLED;

        //reset edit field
        edEditField.setText("");
        edEditField.setEditable(false);
        edEditField.setEnabled(false);

        //disable list
        lbList.setEnabled(false);

        pbAdd.setEnabled(false);
        pbRemove.setEnabled(false);
    }

    /**
     * Overrides JPanel.setEnabled without calling super; it toggles the child components and
     * listeners instead.
     */
    public void setEnabled(boolean enabled) {
        enableDragAndDrop(enabled);
        enableRightClickMenu(enabled);

        if (enabled) {
            enterInit();
        } else {
            enterDisable();
        }
    }

    public void setTitleVisible(boolean titleVisible) {
        pTitlePanel.setVisible(titleVisible);
    }

    public void setTitle(String title) {
        lbTitle.setText(title);
    }

    //validators
    private ListEditorItemValidator addItemValidator = null;
    private ListEditorItemValidator deleteItemValidator = null;
    private ListEditorItemValidator updateItemValidator = null;

    public void setAddItemValidator(ListEditorItemValidator validator) {
        this.addItemValidator = validator;
    }

    public void setDeleteItemValidator(ListEditorItemValidator validator) {
        this.deleteItemValidator = validator;
    }

    public void setUpdateItemValidator(ListEditorItemValidator validator) {
        this.updateItemValidator = validator;
    }

    // End of header

    //convenience methods
    public String toString() {
        // String concatenation in a loop; this is used for debug logging after each change.
        String me = "---- create list ----\n";
        for (int i = 0; i < createList.size(); i++) {
            Object obj = createList.get(i);
            me += obj.getClass() + " " +  obj.toString() + "\n";
        }
        me += "---- update list ----\n";
        for (int i = 0; i < updateList.size(); i++) {
            Object obj = updateList.get(i);
            me += obj.getClass() + " " +  obj.toString() + "\n";
        }
        me += "---- delete list ----\n";
        for (int i = 0; i < deleteList.size(); i++) {
            Object obj = deleteList.get(i);
            me += obj.getClass() + " " +  obj.toString() + "\n";
        }

        return me;
    }

    public static void main(String[] args) {
        // Manual test harness that shows three sample items in a frame.
        moLogger.addAppender(new ConsoleAppender(new PatternLayout()));
        moLogger.setLevel(Level.DEBUG);
        JFrame testFrame = new JFrame();
        testFrame.getContentPane().setLayout(null);
        ListEditor ed = new ListEditor();
        ed.setFactory(new ClassificationGroupItemFactory());
        com.ralbera.m2crm.data.AssetClassificationGroupItem gi1 =  new AssetClassificationGroupItemImpl();
        gi1.setName("group item 1");

        com.ralbera.m2crm.data.AssetClassificationGroupItem gi2 =  new AssetClassificationGroupItemImpl();
        gi2.setName("group item 2");

        com.ralbera.m2crm.data.AssetClassificationGroupItem gi3 =  new AssetClassificationGroupItemImpl();
        gi3.setName("group item 4");

        List instances = new ArrayList();
        instances.add(gi1);
        instances.add(gi2);
        instances.add(gi3);
        ed.setInstances(instances);

        testFrame.setLayout(new BorderLayout());
        testFrame.add(ed, BorderLayout.CENTER);
        testFrame.setSize(500, 250);
        testFrame.setVisible(true);
        testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    private static final Logger moLogger = Logger.getLogger(ListEditor.class);

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public ClearableTextField edEditField;
    public javax.swing.JList lbList;
    public JLabel lbTitle;
    public JPanel pTitlePanel;
    public com.ralbera.fancy.NavigationButton pbAdd;
    public com.ralbera.fancy.NavigationButton pbRemove;
    public JScrollPane spScrollPane;
    // End of variables declaration//GEN-END:variables

}
