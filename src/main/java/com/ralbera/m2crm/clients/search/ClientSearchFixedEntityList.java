/*
 * Swing panel for editing one fixed list of client search results. It shows the list in a sortable
 * table and lets the user exclude or restore entries through the first column and add clients from
 * a combo box. It also edits the list's name, notes, access level and controlling user, while
 * saving, deleting and list changes are handed to a ClientResultPresenter. The constructor only
 * builds the widgets, so init must run before any other method, because it creates the table model
 * and the presenter that the remaining methods use. Edits to the name, notes and three combos are
 * tracked by a ModificationMgr that has the presenter as its listener.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.gui.MandatoryMgr;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.util.PlaceholderTextField;
import com.ralbera.regional.user.ApplicationPrivilege;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.table.TableColumnModel;

public class ClientSearchFixedEntityList extends javax.swing.JPanel implements ClientSearchResultView {

    /**
     * Created in init, replacing the placeholder model set by initComponents; shared with both
     * cell renderers and the click handler, and its instance list is indexed in model order, not
     * view order.
     */
    FixedResultTableModel searchResultModel;
    /**
     * Null until init creates it with this panel as its view; every user action below goes through
     * it.
     */
    ClientResultPresenter searchResultPresenter;
    /**
     * Last list passed to addResult, stored even when that list is null.
     */
    private List<CrmEntitySearchResultBean> resultList;
    /**
     * Receives close(); set only by init, so it is null on a panel that was never initialised.
     */
    private ClientEntityListMaintenancePanel container;
    /**
     * Tracks edits to the sources registered at the end of init and has the presenter as its
     * listener; setModified routes state changes through it.
     */
    private final ModificationMgr moModificationMgr = new ModificationMgr();
    /**
     * Holds the list-name field as a mandatory source; highLightField switches its highlighting on
     * and off.
     */
    private final MandatoryMgr moMandatoryMgr = new MandatoryMgr();

    /**
     * Only builds the widgets; the table still holds a SearchResultTableModel and the combos are
     * empty until init runs.
     */
    public ClientSearchFixedEntityList() {
        initComponents();
    }

    /**
     * Order matters here: the model goes in before the column model is read, renderers and the
     * sorter are set before the presenter exists, the combos are filled before results are loaded,
     * and modification tracking is wired last and then reset. The seven getColumn calls need the
     * fixed model to expose at least seven columns; a smaller model makes getColumn throw.
     */
    public void init(ClientEntityListMaintenancePanel container, CrmEntitySearchRequestBean request, List<CrmEntitySearchResultBean> resultList, String externalIndex, EntityListBean searchCriteria, List<SearchResultChangeListener> resultChangeListeners) {

        this.container = container;
        searchResultModel = new FixedResultTableModel();
        taEntityList.setModel(searchResultModel);

        // Read after setModel because JTable rebuilds its columns from a new model by default,
        // which would discard widths or renderers set earlier.
        TableColumnModel colModel = taEntityList.getColumnModel();

        // Column 0 holds the exclude toggle and is capped at 20 pixels; the other widths are only
        // preferences the table may stretch.
        colModel.getColumn(0).setPreferredWidth(20);
        colModel.getColumn(0).setMaxWidth(20);
        colModel.getColumn(1).setPreferredWidth(150);
        colModel.getColumn(2).setPreferredWidth(100);
        colModel.getColumn(3).setPreferredWidth(100);
        colModel.getColumn(4).setPreferredWidth(80);
        colModel.getColumn(5).setPreferredWidth(100);
        colModel.getColumn(6).setPreferredWidth(100);

        // One renderer serves column 0 and a second, shared one serves columns 1 to 6; both read
        // from the same model.
        FixedResultTableCellRenderer plusRenderer = new FixedResultTableCellRenderer(FixedResultTableCellRenderer.PLUS_COLUMN, searchResultModel);

        FixedResultTableCellRenderer normalRenderer = new FixedResultTableCellRenderer(FixedResultTableCellRenderer.NORMAL_COLUMN, searchResultModel);

        colModel.getColumn(0).setCellRenderer(plusRenderer);
        colModel.getColumn(1).setCellRenderer(normalRenderer);
        colModel.getColumn(2).setCellRenderer(normalRenderer);
        colModel.getColumn(3).setCellRenderer(normalRenderer);
        colModel.getColumn(4).setCellRenderer(normalRenderer);
        colModel.getColumn(5).setCellRenderer(normalRenderer);
        colModel.getColumn(6).setCellRenderer(normalRenderer);
        // A click in column 0 flips the row's excluded flag, tells the presenter, redraws the
        // table and marks the panel modified; clicks in other columns do nothing here.
        taEntityList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The view row is converted to a model row because the sorter installed below
                // reorders rows; for example, if sorting moves model row 3 to the top, a click on
                // view row 0 must act on model row 3.
                int row = taEntityList.convertRowIndexToModel(taEntityList.rowAtPoint(e.getPoint()));
                int col = taEntityList.columnAtPoint(e.getPoint());

                CrmEntitySearchResultBean bean = searchResultModel.getInstance(row);
                if (col == 0) {
                    bean.setExcluded(!bean.isExcluded());
                    searchResultPresenter.setExcludeClient(bean);
                    // Redraws every row, and with a row sorter present the sort is reapplied, so
                    // the toggled row keeps its sorted position.
                    searchResultModel.fireTableDataChanged();
                    setModified(true);
                }
            }
        });

        // No grid lines and no spacing, so the renderers' cell backgrounds meet without gaps.
        taEntityList.setShowGrid(false);
        taEntityList.setIntercellSpacing(new Dimension(0, 0));
        // Installs a row sorter, which is why getRowSorter is non-null afterwards and view and
        // model indexes can differ.
        taEntityList.setAutoCreateRowSorter(true);

        // Sorts by column 1 on first display; a first toggle on an unsorted column sorts
        // ascending.
        taEntityList.getRowSorter().toggleSortOrder(1);

        // Created after the table is set up; the click handler reads this field only when clicked,
        // so it sees the finished presenter.
        searchResultPresenter = new ClientResultPresenter(this);

        searchResultPresenter.setRequest(request);
        searchResultPresenter.addSearchResultChangeListener(resultChangeListeners);

        // Index 0 is a prompt string, not a client: addClientToFixed ignores selections at index 0
        // and removeFromCBEntityList starts its search at index 1.
        cbEntityList.addItem("Add Entity to Fixed List");
        // Fills the combo with known clients, leaving out those already in the result list; the
        // instances are copied into a new list first.
        addInstances(cbEntityList, new ArrayList<>(ClientProxyImpl.getInstances()), resultList);

        // Attaches a GenericFilter with length 20 to the list-name field.
        initFilter();
        // Only SearchCriteriaPermission values go into this combo, which getAccessType relies on
        // when it casts the selected item.
        cbListAccess.addItem(AdvisorLiterals.SearchCriteriaPermission.Private);
        cbListAccess.addItem(AdvisorLiterals.SearchCriteriaPermission.CompanyWide);
        cbListAccess.addItem(AdvisorLiterals.SearchCriteriaPermission.LinkedAdvisor);

        // The current user always sits at index 0; getControlledByUid and setControlledBy both
        // treat index 0 specially.
        cbControlledBy.addItem(CRMControl.getDataSource().getUser());

        // Added only when the presenter returns one, so when present the privilege is at index 1,
        // the position setControlledBy checks for a uid of 0.
        ApplicationPrivilege priv = searchResultPresenter.getListSupervisorPriv();
        if (priv != null) {
            cbControlledBy.addItem(priv);
        }

        // A null user list leaves the combo with only the current user and, when present, the
        // privilege.
        List<AdvisorUser> users = searchResultPresenter.getUsers();

        if (users != null)
            for (AdvisorUser user : users) {
                cbControlledBy.addItem(user);
            }

        // Only the list name is mandatory.
        moMandatoryMgr.addSource(tfListName);
        moMandatoryMgr.setMandatory(true);

        // Hands the initial results and criteria to the presenter with both tag flags false.
        searchResultPresenter.addResult(resultList, searchCriteria, false, false);
        // The component name is set to the external index passed in.
        setName(externalIndex);

        // Sources are registered only after the combos and results are filled in, and the state is
        // reset just after.
        moModificationMgr.addListener(searchResultPresenter);
        moModificationMgr.addSource(tfListName);
        moModificationMgr.addSource(taNotes);
        moModificationMgr.addSource(cbEntityList);
        moModificationMgr.addSource(cbControlledBy);
        moModificationMgr.addSource(cbListAccess);

        // The manager is set to false first, so the following setModified(false) finds the states
        // equal and takes the branch that notifies the presenter directly; the presenter therefore
        // always hears an explicit unmodified state at the end of init.
        moModificationMgr.setModified(false);
        setModified(false);
    }

    private void initFilter() {
        GenericFilter oFilter = null;

        oFilter = new GenericFilter(tfListName);
        oFilter.setLength(20);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bgListType = new javax.swing.ButtonGroup();
        spEntityListName = new javax.swing.JScrollPane();
        taEntityList = new javax.swing.JTable();
        laListName = new javax.swing.JLabel();
        tfListName = new javax.swing.JTextField();
        taNotes = new PlaceholderTextField();
        pbSave = new FancyButton();
        pbDelete = new FancyButton();
        laAddEntity = new javax.swing.JLabel();
        cbEntityList = new M2ComboBox();
        laListUpdatedHeading = new javax.swing.JLabel();
        laListCreatedTime = new javax.swing.JLabel();
        laListCreatedHeading = new javax.swing.JLabel();
        laListUpdatedTime = new javax.swing.JLabel();
        laControlledBy = new javax.swing.JLabel();
        cbListAccess = new M2ComboBox();
        pbClose = new FancyButton(75);
        cbControlledBy = new M2ComboBox();
        laListAccess = new javax.swing.JLabel();
        laEntityCount = new javax.swing.JLabel();
        laTotalEntities = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(950, 433));

        // Placeholder model only; init replaces it with a FixedResultTableModel.
        taEntityList.setModel(new SearchResultTableModel());
        spEntityListName.setViewportView(taEntityList);

        laListName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laListName.setText("List Name");

        taNotes.setPlaceholderText("Enter notes");

        pbSave.setText("Save List");
        pbSave.setColor(8);
        pbSave.setFancySize(100);
        pbSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveActionPerformed(evt);
            }
        });

        pbDelete.setText("Delete List");
        pbDelete.setColor(8);
        pbDelete.setFancySize(100);
        pbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });

        laAddEntity.setText("Add Entity");

        cbEntityList.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbEntityListItemStateChanged(evt);
            }
        });

        laListUpdatedHeading.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laListUpdatedHeading.setText("List Updated:");

        laListCreatedHeading.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laListCreatedHeading.setText("List Created:");

        laControlledBy.setText("Controlled By:");

        pbClose.setBackground(new java.awt.Color(255, 255, 255));
        pbClose.setText("Close");
        pbClose.setColor(8);
        pbClose.setFancySize(100);
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        laListAccess.setText("List Access:");

        laEntityCount.setText("Total Entities in List:");
        laEntityCount.setMaximumSize(new java.awt.Dimension(96, 15));
        laEntityCount.setMinimumSize(new java.awt.Dimension(96, 15));
        laEntityCount.setPreferredSize(new java.awt.Dimension(96, 15));

        laTotalEntities.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        // Rows from top to bottom: name and notes, the table, the add-entity combo with the delete
        // button, created and updated times with list access, total entities with controlled-by,
        // and close and save at the bottom. The notes field and the table stretch horizontally.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addComponent(laListName)
                .addGap(8, 8, 8)
                .addComponent(tfListName, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(taNotes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(spEntityListName, GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(laEntityCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laListCreatedHeading, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laListUpdatedHeading, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(laListCreatedTime, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laListUpdatedTime, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laListAccess))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laTotalEntities, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(laControlledBy)))
                        .addGap(8, 8, 8)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbControlledBy, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbListAccess, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout.createSequentialGroup()
                    .addGap(208, 208, 208)
                    .addComponent(laAddEntity)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(cbEntityList, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 295, Short.MAX_VALUE)
                    .addComponent(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        // The table's preferred height is 332 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laListName)
                    .addComponent(tfListName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(taNotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(spEntityListName, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laAddEntity)
                    .addComponent(cbEntityList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laListAccess, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbListAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(laListCreatedHeading, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laListCreatedTime, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(laListUpdatedTime, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laListUpdatedHeading, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))))
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laTotalEntities, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(cbControlledBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laControlledBy, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .addComponent(laEntityCount, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbSaveActionPerformed(ActionEvent evt) {
        saveFixList();
    }

    private void pbDeleteActionPerformed(ActionEvent evt) {
        deleteList();
    }

    /**
     * A combo selection change fires a DESELECTED event for the old item and a SELECTED event for
     * the new one; acting only on SELECTED adds each chosen client once.
     */
    private void cbEntityListItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            addClientToFixed();
        }
    }

    private void pbCloseActionPerformed(ActionEvent evt) {
        close();
    }

    /**
     * A null list leaves the table untouched; otherwise the model is cleared and refilled in list
     * order, so a list of three beans gives exactly three rows. The two tag flags are not used by
     * this view.
     */
    @Override
    public void addResult(List<CrmEntitySearchResultBean> resultList,
                          boolean hasEntityTags, boolean hasContactTags) {
        this.resultList = resultList;
        if (resultList != null) {
            searchResultModel.clear();

            for (CrmEntitySearchResultBean result : resultList) {
                searchResultModel.addInstance(result);
            }
        }
    }

    @Override
    public void setListCreatedLA(String listCreated) {
        laListCreatedTime.setText(listCreated);
    }

    @Override
    public void setListUpdatedLA(String listUpdated) {
        laListUpdatedTime.setText(listUpdated);
    }

    /**
     * Modal dialog centred on this panel; it blocks until dismissed.
     */
    @Override
    public void displayMessage(String errMsg) {
        JOptionPane.showMessageDialog(this, errMsg);
    }

    /**
     * Reports the static status for every list shown in this panel.
     */
    @Override
    public AdvisorLiterals.SearchStatus getStatus() {
        return AdvisorLiterals.SearchStatus.Static;
    }

    @Override
    public String getSearchName() {
        return tfListName.getText();
    }

    @Override
    public void setSearchName(String searchName) {
        tfListName.setText(searchName);
    }

    @Override
    public void highLightField(boolean highlight) {
        if (highlight) {
            moMandatoryMgr.highLightAll();
        } else {
            moMandatoryMgr.unhighLightAll();
        }

    }

    @Override
    public String getNotes() {
        return taNotes.getText();
    }

    @Override
    public void setNotes(String notes) {
        taNotes.setText(notes);
    }

    /**
     * The dialog returns the index of the chosen button, or -1 when it is closed: 0 ("Cancel
     * Delete") and -1 stop here, and any other value goes on to the presenter's delete.
     */
    @Override
    public void deleteList() {
        int result = CRMControl.getCRMFrame().showCustomOptionDialog(this, "Are you sure you want to delete this search result?",
                "Cancel Close", new Object[]{"Cancel Delete", "Yes Delete"});
        /**
         * 0 = cancel delete; 1 = yes delete; -1 = dialog closed
         */
        if (result == 0 || result == -1) {
            return;
        }

        searchResultPresenter.deleteList();
    }

    /**
     * Passes the client straight to the presenter; nothing in the table or the combo changes here.
     */
    public void addClient(ClientProxy client) {
        searchResultPresenter.addClient(client);
    }

    /**
     * Example: after init the manager reports false; the first exclude click calls
     * setModified(true), the states differ, so the manager is set. A second click finds the
     * manager already true and notifies the presenter directly instead.
     */
    public void setModified(boolean bModified) {
        // Notify the presenter directly if the manager already has this state
        if (moModificationMgr.isModified() == bModified) {
            searchResultPresenter.modificationStateChanged(bModified);
        } else {
            moModificationMgr.setModified(bModified);
        }

    }

    /**
     * The presenter saves first; only then is the modified state reset, which, when the manager
     * already reports false, notifies the presenter directly.
     */
    private void saveFixList() {

        searchResultPresenter.saveResult();
        setModified(false);
    }

    /**
     * Adds each instance unless it is a ClientProxy whose CRMUID equals the owner id of any
     * result; other objects are always added. A null instance list adds nothing, and a null result
     * list adds every instance. Example: clients with UIDs 5 and 7 and one result owned by 7 add
     * only client 5.
     */
    @SuppressWarnings("unchecked")
    private void addInstances(JComboBox oBox, List oInstances, List<CrmEntitySearchResultBean> resultList) {
        if (oInstances != null) {
            for (int i = 0; i < oInstances.size(); i++) {
                Object oInstance = oInstances.get(i);

                boolean include = true;
                if (resultList != null)
                    for (CrmEntitySearchResultBean result : resultList) {
                        if (oInstance instanceof ClientProxy) {
                            if (Long.valueOf(((ClientProxy) oInstance).getCRMUID()).longValue() == result.getOwnerId()) {
                                include = false;
                            }
                        }
                    }
                if (include)
                    oBox.addItem(oInstance);
            }
        }
    }

    /**
     * A null access type keeps the current selection.
     */
    @Override
    public void setAccessType(AdvisorLiterals.SearchCriteriaPermission accessType) {
        if (accessType != null) {
            cbListAccess.setSelectedItem(accessType);
        }
    }

    /**
     * Returns the numeric value of the selected permission.
     */
    @Override
    public long getAccessType() {
        return ((AdvisorLiterals.SearchCriteriaPermission) (cbListAccess.getSelectedItem())).value();
    }

    /**
     * Index 0 is the prompt, so it is ignored. Resetting to index 0 afterwards fires another
     * SELECTED event, which this same check ignores, and it lets the same client be picked again
     * later.
     */
    private void addClientToFixed() {
        if (cbEntityList.getSelectedIndex() > 0) {
            searchResultPresenter.addClient((ClientProxy) cbEntityList.getSelectedItem());
            cbEntityList.setSelectedIndex(0);

        }
    }

    /**
     * Closing is left entirely to the container panel.
     */
    @Override
    public void close() {
        container.close();
    }

    @Override
    public void setSaveEnabled(boolean enable) {
        pbSave.setEnabled(enable);
    }

    @Override
    public void setDeleteEnabled(boolean enable) {
        pbDelete.setEnabled(enable);
    }

    /**
     * Searches the model rows in order for the first bean with the same owner id, converts that
     * model index to a view index, selects and scrolls to the row, then removes the client from
     * the add combo. No match, or a null bean, changes nothing. Example: model row 2 sorted to the
     * top gives view row 0.
     */
    @Override
    public void selectResult(CrmEntitySearchResultBean newResult) {
        if (newResult != null) {
            int i = 0;
            for (CrmEntitySearchResultBean selectedResult : searchResultModel.getInstances()) {
                if (newResult.getOwnerId() == selectedResult.getOwnerId()) {
                    int j = 0;
                    // init always installs a sorter, but the check lets the model index be used
                    // directly if none is present.
                    if (taEntityList.getRowSorter() != null) {
                        j = taEntityList.getRowSorter().convertRowIndexToView(i);
                    } else {
                        j = i;
                    }
                    taEntityList.setRowSelectionInterval(j, j);
                    // The rectangle of the row's first cell is scrolled into view inside the
                    // enclosing scroll pane.
                    taEntityList.scrollRectToVisible(new Rectangle(taEntityList.getCellRect(j, 0, true)));

                    removeFromCBEntityList(newResult);

                    return;

                }

                i++;
            }
        }

    }

    /**
     * Index 0 doubles as "not found" because the prompt occupies it, so the search starts at 1.
     * Example: entries [prompt, client 5, client 7] with owner id 7 remove index 2. The prompt is
     * selected before removal so the removed entry is never the selected one; otherwise the model
     * could move the selection onto a neighbouring client and the item listener would add it.
     */
    private void removeFromCBEntityList(CrmEntitySearchResultBean result) {
        if (result != null) {
            int removedItemIndex = 0;
            for (int i = 1; i < cbEntityList.getItemCount(); i++) {
                if (Long.valueOf(((ClientProxy) cbEntityList.getItemAt(i)).getCRMUID()).longValue() == result.getOwnerId()) {
                    removedItemIndex = i;
                    break;
                }
            }
            cbEntityList.setSelectedIndex(0);

            if (removedItemIndex != 0) {
                cbEntityList.removeItemAt(removedItemIndex);
            }
        }

    }

    /**
     * The save and delete buttons are not covered here; they have their own setters.
     */
    @Override
    public void setEditEnabled(boolean enable) {
        tfListName.setEnabled(enable);
        taNotes.setEnabled(enable);
        taEntityList.setEnabled(enable);
        cbEntityList.setEnabled(enable);
        cbListAccess.setEnabled(enable);
        cbControlledBy.setEnabled(enable);
    }

    /**
     * Shows the count as given; it is not read back from the table.
     */
    @Override
    public void setTotalEntitiesCount(int size) {
        laTotalEntities.setText(Integer.toString(size));
    }

    /**
     * Index 0 maps to the current user's uid and the privilege entry maps to 0; any other item is
     * assumed to be an AdvisorUser. setControlledBy reads 0 back as the privilege.
     */
    @Override
    public long getControlledByUid() {
        if (cbControlledBy.getSelectedIndex() == 0) {
            return CRMControl.getDataSource().getUser().getUIDAsLong();
        } else if (cbControlledBy.getSelectedItem() instanceof ApplicationPrivilege) {
            return 0l;
        } else {

            return ((AdvisorUser) (cbControlledBy.getSelectedItem())).getUid();

        }
    }

    /**
     * A uid of 0 selects the privilege only when it sits at index 1; without one the current
     * selection is kept.
     */
    @Override
    public void setControlledBy(long controlledByUid) {
        if (controlledByUid == 0l) {
            if (cbControlledBy.getItemCount() > 1 && cbControlledBy.getItemAt(1) instanceof ApplicationPrivilege) {
                cbControlledBy.setSelectedIndex(1);
            }

        } else

            for (int i = 0; i < cbControlledBy.getItemCount(); i++) {
                // Index 0 is compared as a User and later AdvisorUser entries by uid; the privilege
                // entry, when present, holds neither type and is skipped. If no uid matches, the
                // selection is left as it was.
                if (i == 0 && ((User) cbControlledBy.getItemAt(0)).getUIDAsLong() == controlledByUid) {
                    cbControlledBy.setSelectedIndex(0);
                    break;
                }
                if (i > 0 && cbControlledBy.getItemAt(i) instanceof AdvisorUser && ((AdvisorUser) cbControlledBy.getItemAt(i)).getUid() == controlledByUid) {
                    cbControlledBy.setSelectedIndex(i);

                    break;
                }
            }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgListType;
    /**
     * Holds, in order, the current user, an optional ApplicationPrivilege, then AdvisorUser
     * entries.
     */
    private M2ComboBox cbControlledBy;
    /**
     * Index 0 is the prompt string; every later entry is a client added by addInstances.
     */
    private M2ComboBox cbEntityList;
    private M2ComboBox cbListAccess;
    private javax.swing.JLabel laAddEntity;
    private javax.swing.JLabel laControlledBy;
    private javax.swing.JLabel laEntityCount;
    private javax.swing.JLabel laListAccess;
    private javax.swing.JLabel laListCreatedHeading;
    private javax.swing.JLabel laListCreatedTime;
    private javax.swing.JLabel laListName;
    private javax.swing.JLabel laListUpdatedHeading;
    private javax.swing.JLabel laListUpdatedTime;
    private javax.swing.JLabel laTotalEntities;
    private com.ralbera.fancy.FancyButton pbClose;
    private com.ralbera.fancy.FancyButton pbDelete;
    private com.ralbera.fancy.FancyButton pbSave;
    private javax.swing.JScrollPane spEntityListName;
    /**
     * Shows the fixed list; its model and row sorter are installed in init.
     */
    private javax.swing.JTable taEntityList;
    private com.ralbera.m2crm.util.PlaceholderTextField taNotes;
    private javax.swing.JTextField tfListName;
    // End of variables declaration//GEN-END:variables
}
