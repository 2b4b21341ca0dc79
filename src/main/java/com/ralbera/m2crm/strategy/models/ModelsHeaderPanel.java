/*
 * Shows and edits the header fields of a model. It holds a model chooser that swaps with a name
 * entry field through a card layout, title and description fields, a version combo, a table of
 * versions, the advisor who controls the model and an availability checkbox. Changes to the model
 * and version combos go to the ModelController singleton. The focus-lost handlers compare each
 * field with the controller's current model and call setModified when they differ. While init,
 * setupForNewModel and setupForExistingModel fill the widgets, the inSetup flag makes the combo
 * listeners ignore the events those changes raise, and validateFields copies the entered values
 * back into a ModelBean.
 */
package com.ralbera.m2crm.strategy.models;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserSortByNameComparator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.models.ModelBean;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import jxl.biff.BaseCellFeatures;

public class ModelsHeaderPanel extends javax.swing.JPanel 
{
    /**
     * Table model installed by initComponents, cast once here so the setup methods can clear it or
     * fill it with versions; the cast holds only while initComponents installs a
     * ModelVersionTableModel.
     */
    private final ModelVersionTableModel versionTableModel;
    private final ActionListener modelListener;
    /** Creates new form ModelsHeaderPanel */
    public ModelsHeaderPanel() 
    {
        // Must run first: the listeners, the renderer and the table model read below all use
        // widgets that initComponents creates.
        initComponents();
        modelListener = new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                modelSelected();
            }
        };
        cbModel.addActionListener(modelListener);
        cbVersion.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                versionSelected();
            }
        });
        // Shows ModelBean items as their padded version and String items as they are, so the combo
        // can hold either kind.
        cbVersion.setRenderer(new VersionComboRenderer(cbVersion));
        versionTableModel = (ModelVersionTableModel) versionTable.getModel();
        initTable();
    }
    
    /**
     * Styles the version table: no grid or gaps, whole-row selection and fixed column order.
     * Columns 0, 1 and 2 get preferred widths 40, 140 and 90, which AUTO_RESIZE_ALL_COLUMNS then
     * scales to the viewport. The three columns share one right-aligned header renderer and one
     * right-aligned cell renderer. The table model must have at least three columns, or getColumn
     * throws.
     */
    private void initTable()
    {
        // A white viewport makes the empty area below the last row match the rows.
        paVersionScroller.getViewport().setBackground(Color.white);
        versionTable.setShowGrid(false);
        versionTable.setIntercellSpacing(new Dimension(0,0));
        versionTable.setCellSelectionEnabled(false);
        versionTable.setRowSelectionAllowed(true);
        versionTable.getTableHeader().setReorderingAllowed(false);
        versionTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        M2TableHeaderRenderer rightTableHeaderRenderer = new M2TableHeaderRenderer(10f);
        rightTableHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        M2TableCellRenderer rightRenderer = new ColourTableCellRenderer(10f);
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        TableColumn column = versionTable.getColumnModel().getColumn(0);
        column.setPreferredWidth(40);
        column.setHeaderRenderer(rightTableHeaderRenderer);
        column.setCellRenderer(rightRenderer);        
        column = versionTable.getColumnModel().getColumn(1);
        column.setPreferredWidth(140);
        column.setHeaderRenderer(rightTableHeaderRenderer);
        column.setCellRenderer(rightRenderer);        
        column = versionTable.getColumnModel().getColumn(2);
        column.setPreferredWidth(90);
        column.setHeaderRenderer(rightTableHeaderRenderer);
        column.setCellRenderer(rightRenderer);        
    }
    
    /**
     * True while code fills the widgets. modelSelected and versionSelected return at once while it
     * is set, so calls such as setSelectedIndex do not reach the controller. Each method that sets
     * it clears it in a finally block, so an exception cannot leave the listeners muted.
     */
    private boolean inSetup = false;
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        edTitle = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        edDescription = new javax.swing.JTextArea();
        jLabel3 = new javax.swing.JLabel();
        paVersionScroller = new javax.swing.JScrollPane();
        versionTable = new javax.swing.JTable();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        cbVersion = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        cbAdvisor = new javax.swing.JComboBox();
        ckAllExecutives = new javax.swing.JCheckBox();
        paName = new javax.swing.JPanel();
        cbModel = new javax.swing.JComboBox();
        edName = new javax.swing.JTextField();

        jLabel1.setText("Model");

        jLabel2.setText("Title");

        edTitle.setColumns(10);
        edTitle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edTitleActionPerformed(evt);
            }
        });
        edTitle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edTitleFocusLost(evt);
            }
        });

        edDescription.setColumns(20);
        edDescription.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        edDescription.setRows(1);
        edDescription.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edDescriptionFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(edDescription);

        jLabel3.setText("Description");

        // The constructor reads this model back with a cast, so its type must stay
        // ModelVersionTableModel.
        versionTable.setModel(new com.ralbera.m2crm.strategy.models.ModelVersionTableModel());
        paVersionScroller.setViewportView(versionTable);

        jLabel4.setText("Version");

        jLabel5.setText("Controlled By");

        cbAdvisor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cbAdvisorFocusLost(evt);
            }
        });

        ckAllExecutives.setText("Available to other Account Executives ?");
        ckAllExecutives.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        ckAllExecutives.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ckAllExecutivesFocusLost(evt);
            }
        });

        // The card named "cbModel" is for choosing an existing model and "edName" is for typing a
        // new name. displayNameEntryField and setupForExistingModel switch cards by these names.
        paName.setLayout(new java.awt.CardLayout());

        cbModel.setPreferredSize(new java.awt.Dimension(160, 20));
        paName.add(cbModel, "cbModel");

        edName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edNameFocusLost(evt);
            }
        });
        paName.add(edName, "edName");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel3))
                .add(24, 24, 24)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(paName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLabel2)
                        .add(10, 10, 10)
                        .add(edTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 158, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 358, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(89, 89, 89)
                .add(paVersionScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .add(262, 262, 262)
                .add(jLabel5)
                .add(10, 10, 10)
                .add(cbAdvisor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jLabel4))
            .add(layout.createSequentialGroup()
                .add(530, 530, 530)
                .add(ckAllExecutives, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 230, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(layout.createSequentialGroup()
                .add(87, 87, 87)
                .add(cbVersion, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 157, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 768, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(3, 3, 3)
                                .add(jLabel1))
                            .add(paName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(3, 3, 3)
                                .add(jLabel2))
                            .add(edTitle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(11, 11, 11)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3)))
                    .add(paVersionScroller, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(jLabel5))
                    .add(layout.createSequentialGroup()
                        .add(8, 8, 8)
                        .add(cbAdvisor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel4))
                    .add(layout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(ckAllExecutives))
                    .add(layout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(cbVersion, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(9, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    private void edTitleActionPerformed(java.awt.event.ActionEvent evt) {                                        
    }                                       

    /**
     * Marks the model modified only when the field text differs from the current model's title.
     * The controller must have a current model with a non-null title, because equals is called on
     * that title.
     */
    private void edTitleFocusLost(java.awt.event.FocusEvent evt) {                                  
        ModelController controller = ModelController.getInstance();
        ModelBean model = controller.getCurrentModel();
        
        if(!model.getTitle().equals(edTitle.getText()))
            controller.setModified();
    }                                 

    /**
     * Same check for the description: the current model's description must be non-null for the
     * comparison.
     */
    private void edDescriptionFocusLost(java.awt.event.FocusEvent evt) {                                        
        ModelController controller = ModelController.getInstance();
        ModelBean model = controller.getCurrentModel();
        
        if(!model.getDescription().equals(edDescription.getText()))
            controller.setModified();
    }                                       

    /**
     * Same check for the name typed into the edName card.
     */
    private void edNameFocusLost(java.awt.event.FocusEvent evt) {                                 
        ModelController controller = ModelController.getInstance();
        ModelBean model = controller.getCurrentModel();
        
        if(!model.getName().equals(edName.getText()))
            controller.setModified();
    }                                

    /**
     * No selection is treated as "no executive", giving uid 0, so a stored uid of 0 compares equal to
     * an empty choice.
     */
    private void cbAdvisorFocusLost(java.awt.event.FocusEvent evt) {                                    
        ModelController controller = ModelController.getInstance();
        ModelBean model = controller.getCurrentModel();
        long uid = 0;
        if(cbAdvisor.getSelectedIndex() >= 0)
            uid = ((AdvisorUser) cbAdvisor.getSelectedItem()).getUid();
        if(model.getControllerAdvisorUid() != uid)
            controller.setModified();
    }                                   

    /**
     * A boolean compare, so toggling the box twice before losing focus leaves the model
     * unmodified.
     */
    private void ckAllExecutivesFocusLost(java.awt.event.FocusEvent evt) {                                          
        ModelController controller = ModelController.getInstance();
        ModelBean model = controller.getCurrentModel();
        if(model.isAllExecutives() != ckAllExecutives.isSelected())
            controller.setModified();
    }                                  
    // Variables declaration - do not modify                     
    private javax.swing.JComboBox cbAdvisor;
    /**
     * Holds Strings only: a prompt at index 0 and model names after it. modelSelected and
     * setupForExistingModel rely on that layout.
     */
    private javax.swing.JComboBox cbModel;
    /**
     * Holds either one String (a padded version for a new or unsaved model) or ModelBean entries.
     * versionSelected acts only on ModelBean entries.
     */
    private javax.swing.JComboBox cbVersion;
    private javax.swing.JCheckBox ckAllExecutives;
    private javax.swing.JTextArea edDescription;
    private javax.swing.JTextField edName;
    private javax.swing.JTextField edTitle;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel paName;
    private javax.swing.JScrollPane paVersionScroller;
    private javax.swing.JTable versionTable;
    // End of variables declaration                   

    void init()
    {
        // Fills cbModel and cbAdvisor once. Nothing is removed first, so each call appends its
        // entries again. ModelsPanel calls this on first display, before any setup method, so that
        // selectControlledByCombo has advisors to match.
        inSetup = true;
        try
        {
            List<ModelBean> models = ModelController.getInstance().getModels();
            // The prompt takes index 0: modelSelected treats index 0 as no model, and
            // setupForExistingModel starts its search at 1.
            cbModel.addItem("Select a Model");
            List<String> nameList = ModelController.getInstance().getModelNames(models);
            for(String name : nameList)
                cbModel.addItem(name);

            List<AdvisorUser> advisorUsers = null;
            try {
               // If the fetch throws, advisorUsers stays null and becomes an empty list below,
               // leaving the advisor combo empty so validateFields rejects every save. If only the
               // sort throws, the unsorted list is still used.
               advisorUsers = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
               Collections.sort(advisorUsers, new AdvisorUserSortByNameComparator());
            } catch (Exception ex) {
               BaseCellFeatures.logger.error("Retrive Advisor user list failed.", ex);
            }
            // An empty list makes the filtering loop below run zero times, so nothing is removed
            // from it.
            if (advisorUsers == null) {
               advisorUsers = Collections.<AdvisorUser>emptyList();
            }
            // The logged-in user's name is matched against advisor user names so that user can be
            // preselected.
            User user = CRMControl.getDataSource().getUser();
            AdvisorUser selectedUser = null;
            // Only active users are kept. Removing shifts later entries left, so the index
            // steps back to avoid skipping one; for example removing entry 2 of 5 moves old entry
            // 3 to index 2, which is tested next. The list from the service must allow removal.
            for (int i=0; i< advisorUsers.size(); i++) {
               AdvisorUser advisorUser = advisorUsers.get(i);
               if (advisorUser.getStatus() != AdvisorUser.ACTIVE_STATUS) {
                   advisorUsers.remove(advisorUser);
                   // stay on this index, the next user has moved into it
                   i--;
               }
               else if (advisorUser.getUserName().equals(user.getName())) {
                   // Only active users can be preselected, because inactive ones are removed in
                   // the branch above.
                   selectedUser = advisorUser;
               }
            }
            // Items are added only after filtering, so the combo holds active AdvisorUser objects
            // only. selectControlledByCombo and validateFields cast its items on that basis.
            for (int i=0; i< advisorUsers.size(); i++) {
               cbAdvisor.addItem(advisorUsers.get(i));
            }
            if (selectedUser != null) {
                cbAdvisor.setSelectedItem(selectedUser);
            } else {
                // Index -1 shows no selection when the logged-in user is not an active advisor.
                // validateFields then asks for an executive.
                cbAdvisor.setSelectedIndex(-1);
            }
        } finally {
            inSetup = false;
        }
    }

    /**
     * Enables or disables the fields the user edits. cbModel and edName are left unchanged, so
     * choosing a model stays possible while the rest is read-only.
     */
    public void setEditable(boolean editable)
    {
        edTitle.setEditable(editable);
        edDescription.setEditable(editable);
        cbVersion.setEnabled(editable);
        cbAdvisor.setEnabled(editable);
        ckAllExecutives.setEnabled(editable);
    }
    
    public void setupForNewModel()
    {
        inSetup = true;
        try
        {
            setEditable(true);
            // A new model has only version 001, so the version combo is disabled right after
            // setEditable(true) enabled it.
            cbVersion.setEnabled(false);
            // Selects the prompt. Because inSetup is set, modelSelected does not pass this change
            // to the controller.
            cbModel.setSelectedIndex(0);
            edName.setText("");
            edDescription.setText("");
            edTitle.setText("");
            cbVersion.removeAllItems();
            // Added as a String, so versionSelected ignores it even without the inSetup guard.
            cbVersion.addItem("001");
            cbVersion.setSelectedIndex(0);
            User user = CRMControl.getDataSource().getUser();
            // Preselects the logged-in user by uid. If that uid is not in the combo, the previous
            // selection stays.
            selectControlledByCombo(user.getUIDAsLong());
            ckAllExecutives.setSelected(false);
            edName.requestFocusInWindow();
            // Removes the previous model's version rows.
            versionTableModel.clear();
        } finally {
            inSetup = false;
        }
    }

    /**
     * True shows the edName card for typing a new model name; false shows the cbModel chooser.
     */
    public void displayNameEntryField(boolean displayName)
    {
        CardLayout cl = (CardLayout)(paName.getLayout());
        if(displayName)
        {
            cl.show(paName, "edName");
        }
        else
            cl.show(paName, "cbModel");
    }

    /**
     * Loads an existing or unsaved model into every field with listeners muted. The version combo
     * and table come from the controller's version list for the model's name.
     */
    public synchronized void setupForExistingModel(ModelBean model)
    {
        inSetup = true;
        try
        {
            setEditable(true);
            cbVersion.setEnabled(false);
            CardLayout cl = (CardLayout)(paName.getLayout());
            cl.show(paName, "cbModel");
            boolean foundModel = false;
            // Starts at 1 to skip the prompt. Each item is cast to String, which holds because
            // init and this method add only names.
            for(int i=1;i < cbModel.getItemCount();i++)
                if(((String)cbModel.getItemAt(i)).equals(model.getName()))
                {
                    cbModel.setSelectedIndex(i);
                    foundModel = true;
                    break;
                }

            // A name missing from the combo (for example a model not yet saved under it) is
            // appended and selected. A null or empty name adds nothing and leaves the current
            // selection.
            if(!foundModel && model.getName() != null && model.getName().length() > 0)
            {
                cbModel.addItem(model.getName());
                cbModel.setSelectedIndex(cbModel.getItemCount() - 1);
            }
            cbVersion.removeAllItems();
            List<ModelBean> versions = ModelController.getInstance().getVersions(model.getName());
            versionTableModel.set(versions);
            // A uid of 0 marks an unsaved model: the combo gets its single padded version as a
            // String and stays disabled.
            if(model.getUid() == 0)
            {
                    cbVersion.addItem(model.padVersion());
                    cbVersion.setSelectedIndex(0);
                    cbVersion.setEnabled(false);
            }else
            {
                cbVersion.setEnabled(true);
                // selIndex becomes the position of the bean whose version equals the model's and
                // stays 0 if none matches. For example, with versions 1, 2 and 3 and a model at
                // version 2, the match is at index 1.
                int index = 0;
                int selIndex = 0;
                for(ModelBean modelBean : versions )
                {
                    try
                    {
                        cbVersion.addItem(modelBean);
                        if(model.getVersion() == modelBean.getVersion())
                            selIndex = index;
                    }catch(Exception e)
                    {
                        // A failed addItem is printed and skipped, and the loop goes on with the
                        // next version.
                        e.printStackTrace();
                    }
                    index++;
                }
                // With no versions returned, the model itself becomes the only entry, so
                // setSelectedIndex(0) below has an item to select.
                if(cbVersion.getItemCount() == 0)
                    cbVersion.addItem(model);
                cbVersion.setSelectedIndex(selIndex);
            }
            edName.setText(model.getName());
            edTitle.setText(model.getTitle());
            edDescription.setText(model.getDescription());
            selectControlledByCombo(model.getControllerAdvisorUid());
            ckAllExecutives.setSelected(model.isAllExecutives());
        } finally {
            inSetup = false;
        }
    }

    /**
     * Selects the first advisor whose uid equals forUserUid. If none matches, the selection stays
     * as it was. Every combo item must be an AdvisorUser for the cast.
     */
    private void selectControlledByCombo(long forUserUid)
    {
        for(int i = 0;i < cbAdvisor.getItemCount();i++)
        {
             AdvisorUser currentUser = (AdvisorUser) cbAdvisor.getItemAt(i);
             if(forUserUid == currentUser.getUid())
             {
                 cbAdvisor.setSelectedIndex(i);
                 break;
             }
        }
    }

    JComponent getAttachComponent()
    {
            return cbVersion;
    }

    /**
     * Checks the name, then the title, then the advisor. At the first failure it reports the
     * error, focuses that field and returns false, leaving the model untouched. When all pass, it
     * copies every field into the model, stamps the current time as last updated and sets the
     * creator to the logged-in user.
     */
    boolean validateFields(ModelBean model)
    {
        // edName is checked even when the cbModel card is showing. setupForExistingModel copies
        // the model's name into edName, so it is filled for existing models.
        if(edName.getText().length() == 0)
        {
            CRMControl.getCRMFrame().handleError("Please enter a model name.");
            edName.requestFocusInWindow();
            return false;
        }
        if(edTitle.getText().length() == 0)
        {
            CRMControl.getCRMFrame().handleError("Please enter a model title.");
            edTitle.requestFocusInWindow();
            return false;
        }
        // The combo holds only advisor users (no prompt entry), so only an index below 0 means
        // nothing selected.
        if(cbAdvisor.getSelectedIndex() < 0)
        {
            CRMControl.getCRMFrame().handleError("Please select an executive.");
            cbAdvisor.requestFocusInWindow();
            return false;
        }
        model.setAllExecutives(ckAllExecutives.isSelected());
        model.setControllerAdvisorUid(((AdvisorUser)cbAdvisor.getSelectedItem()).getUid());
        model.setDescription(edDescription.getText());
        // The timestamp is taken at validation time, not when the model is stored.
        model.setLastUpdatedDateTime(DateUtils.formatDateTime(new Date()));
        model.setName(edName.getText());
        model.setTitle(edTitle.getText());
        // Version 0 counts as unset, so a model saved for the first time becomes version 1. Any
        // other version is kept.
        if (model.getVersion() == 0) {
            model.setVersion(1);
        }
        // The creator is overwritten with the current user on every successful validation, not
        // only on first save.
        model.setCreatorUserID(CRMControl.getDataSource().getUser().getUserID());
        return true;
    }

    /**
     * An index above 0 is a model name, which goes to the controller by name. Index 0 (the prompt)
     * or -1 (no selection) sends a null model with version 1.
     */
    private void modelSelected()
    {
        if(inSetup) 
            return;
        if(cbModel.getSelectedIndex() > 0)
        {
            String name = (String)cbModel.getSelectedItem();
            ModelController.getInstance().modelSelectedByName(name);
        }
        else
            ModelController.getInstance().modelSelected(null, 1);
    }

    private void versionSelected()
    {
        // Skips String entries, such as the single padded version shown for a new or unsaved
        // model.
        if(inSetup || !(cbVersion.getSelectedItem() instanceof ModelBean)) 
            return;
        ModelBean selModel = (ModelBean) cbVersion.getSelectedItem();
        // The controller gets the chosen bean together with its version number.
        ModelController.getInstance().modelSelected(selModel, selModel.getVersion());
    }
}
