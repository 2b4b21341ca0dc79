/*
 * Supervisor screen that lists system settings in a filterable table beside a read-only table of
 * compliance groups, with New and Update buttons below. The constructor lays out the widgets in
 * jbInit and then loads data and wires listeners in bcInit; errors from either are only logged.
 * Selecting a row stores it in moCurrentSetting through valueChanged, which also enables Update.
 * Update or a double-click opens the edit dialog for that setting, and New opens it with null.
 * After either dialog call, displaySystemSettings reloads settings from the data source and
 * rebuilds the type filter, which resets it to all settings.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class SupervisorSettingsPanel extends JPanel
        implements TranslationObserver, ListSelectionListener, MouseListener
{
    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////
    public SupervisorSettingsPanel()
    {
        try
        {
            // A failure in jbInit skips bcInit, leaving the panel without data or listeners; the
            // exception is logged and the constructor returns normally.
            jbInit();
            bcInit();
        }
        catch (Exception ex)
        {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        // The south panel has no layout manager, so the buttons and combo are placed only by the
        // pixel bounds set on them.
        paSouth.setLayout(null);
        pbNew.setBounds(new Rectangle(181, 6, 75, 20));
        pbNew.setText("New");
        pbNew.addActionListener(new SupervisorSettingsPanel_pbNew_actionAdapter(this));
        pbUpdate.setBounds(new Rectangle(263, 6, 75, 20));
        pbUpdate.setText("Update");
        pbUpdate.addActionListener(new SupervisorSettingsPanel_pbUpdate_actionAdapter(this));

        cbFilter.setBounds(new Rectangle(6, 6, 150, 21));

        // Both scroll panes come from the center panel, so the tables end up inside it rather than
        // added to this panel directly.
        spSettings = paCenter.getMainScrollPane();

        spComplianceGroups = paCenter.getRightScrollPane();


        spSettings.getViewport().setBackground(Color.white);
        spComplianceGroups.getViewport().setBackground(Color.white);
        paSouth.setPreferredSize(new Dimension(30, 30));
        this.add(paCenter, java.awt.BorderLayout.CENTER);
        this.add(paSouth, java.awt.BorderLayout.SOUTH);
        spSettings.setViewportView(tbSettings);
        spComplianceGroups.setViewportView(tbComplianceGroups);
        paSouth.add(pbNew, null);
        paSouth.add(pbUpdate, null);
        paSouth.add(cbFilter, null);

        // Replaces the literal "New" and "Update" labels set above with translations.
        internationalize();
    }


    private void bcInit()
    {
        // The table is filled before the selection listener is added, so loading the first rows
        // calls no valueChanged.
        displaySystemSettings();

        ListSelectionModel oLSM = tbSettings.getSelectionModel();
        oLSM.addListSelectionListener(this);
        // Update stays disabled until valueChanged sees a selected row.
        pbUpdate.setEnabled(false);

        tbSettings.addMouseListener(this);

        // Must run before setData, as complianceGroupTableModel stays null until
        // setupComplianceGroupTable creates it.
        setupComplianceGroupTable();

        List<ComplianceGroupBean> groups = WebServiceClientFactory.getAdvisorClient().getComplianceGroups();
        // A null result from the web service leaves the compliance group table empty.
        if (groups != null) {
            complianceGroupTableModel.setData(groups);
        }
    }

    /**
     * Rebuilds both the table rows and the filter items from a fresh read of the data source;
     * called at start and after each edit dialog.
     */
    private void displaySystemSettings()
    {
        final M2DataSource oDataSource = CRMControl.getDataSource();
        final List<SystemSetting> settings = oDataSource.getSystemSettings();
        getSettingTable().setInstances(settings);

        // Set up filter drop down
        if (moFilterListener != null) {
            cbFilter.removeActionListener(moFilterListener);
        }
        cbFilter.removeAllItems();
        cbFilter.addItem("All Settings");
        // One item per distinct type code, in the order first met: for types with codes A, B, A
        // the combo holds "All Settings", A, B. The type object itself is the item, so its
        // toString gives the text shown.
        Set<String> settingTypeSet = new HashSet<String>();
        for (SystemSetting systemSetting : settings) {
            if (!settingTypeSet.contains(systemSetting.getType().getCode())) {
                settingTypeSet.add(systemSetting.getType().getCode());
                cbFilter.addItem(systemSetting.getType());
            }
        }

        // Each filter choice reads the settings again from the data source; index 0 shows them
        // all, and any other index keeps only settings whose type code equals the chosen type's
        // code.
        moFilterListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                List<SystemSetting> settings = oDataSource.getSystemSettings();
                if (cbFilter.getSelectedIndex() == 0) {
                    getSettingTable().setInstances(settings);
                } else {
                    // Only one selection allowed
                    RefItem settingType = (RefItem) cbFilter.getSelectedItem();
                    List<SystemSetting> filtered = new ArrayList<SystemSetting>();
                    for (SystemSetting systemSetting : settings) {
                        if (systemSetting.getType().getCode().equals(settingType.getCode())) {
                            filtered.add(systemSetting);
                        }
                    }
                    getSettingTable().setInstances(filtered);
                }
            }
        };
        cbFilter.addActionListener(moFilterListener);
    }

    private Client moClient = null;

    private SupervisorTopPanel paCenter = new SupervisorTopPanel();
    private JPanel paSouth = new JPanel();

    BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JButton pbNew = new FancyButton(75);
    private JButton pbUpdate = new FancyButton(75);

    private JScrollPane spSettings;
    private JScrollPane spComplianceGroups;
    private JTable tbSettings = new SupervisorSettingTable();
    private JTable tbComplianceGroups = new JTable();

    private GenericTableModel<ComplianceGroupBean> complianceGroupTableModel;

    private JComboBox cbFilter = new JComboBox();
    private ActionListener moFilterListener = null;

    /**
     * tbSettings is declared as JTable but is only ever given a SupervisorSettingTable, so this
     * cast holds.
     */
    private SupervisorSettingTable getSettingTable()
    {
        return (SupervisorSettingTable) tbSettings;
    }

    private final List moEmptyList = new ArrayList();
    private SystemSetting moCurrentSetting = null;

    /**
     * Tracks the setting that Update and a double-click act on; null disables Update.
     */
    private void displaySetting(SystemSetting oSetting)
    {
        moCurrentSetting = oSetting;
        pbUpdate.setEnabled(moCurrentSetting != null);
    }

/// MouseListener Interface
    public void mouseClicked(MouseEvent e)
    {
        // The first click of a double-click has already selected the row, so updateSelectedSetting
        // works on the setting valueChanged stored.
        if (e.getClickCount() == 2) {
            Point oPoint = e.getPoint();
            SystemSetting oSetting = getSettingTable().getSelectedInstance();
            updateSelectedSetting();
        }
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

/// ListSelectionEvent Implementation
    public void valueChanged(ListSelectionEvent e)
    {
        // Runs on every selection change, including one that empties the selection, so
        // moCurrentSetting and the Update button follow the table.
        SystemSetting oSetting = getSettingTable().getSelectedInstance();
        displaySetting(oSetting);
    }

    void pbNew_actionPerformed(ActionEvent e)
    {
        // Null asks the edit dialog for a new setting; the reload that follows also puts the
        // filter back to all settings.
        EditSettingGUI.showGUI(null);
        displaySystemSettings();
    }

    private void updateSelectedSetting()
    {
        // Does nothing when no setting is stored.
        if (moCurrentSetting != null) {
            EditSettingGUI.showGUI(moCurrentSetting);
            displaySystemSettings();
        }
    }

    void pbUpdate_actionPerformed(ActionEvent e)
    {
        updateSelectedSetting();
    }

/// Internationalization Implementation
    public void languageSet(String sLanguageCode)
    {
        internationalize();
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Only the two button labels are translated; the filter's "All Settings" item and the
     * compliance group headers keep their literal English text.
     */
    private void internationalize()
    {
        pbNew.setText(translate("LAB0143"));
        pbUpdate.setText(translate("LAB0231"));
    }

    private static final Logger moLogger =
            Logger.getLogger(SupervisorSettingsPanel.class);

    private void setupComplianceGroupTable() {
        // Anonymous model mapping each group to its name and three Yes/No rule flags.
        complianceGroupTableModel = new GenericTableModel<ComplianceGroupBean>() {
            @Override
            public int getColumnCount() {
                return 4; // The group name plus one column for each rule
            }

            @Override
            public String getColumnName(int index) {
                switch(index) {
                    case 0 : return "Rules";
                    case 1 : return "KYC Reqd";
                    case 2 : return "SoA Reqd";
                    case 3 : return "Mand.Adv.Reqd";
                    default : return "";
                }
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                ComplianceGroupBean group = getInstance(rowIndex);
                switch(columnIndex) {
                    case 0 : return group.getName();
                    case 1 : {
                        // Only a rule value of exactly 1 shows "Yes"; 0, 2 or any other value
                        // shows "No".
                        if (group.getRule1() == 1) {
                            return "Yes";
                        } else {
                            return "No";
                        }
                    }
                    case 2 : {
                        if (group.getRule2() == 1) {
                            return "Yes";
                        } else {
                            return "No";
                        }
                    }
                    case 3 : {
                        if (group.getRule3() == 1) {
                            return "Yes";
                        } else {
                            return "No";
                        }
                    }
                    default : return "";
                }
            }
        };

        // The model is installed before columns are configured, since JTable creates the four
        // columns from it and getColumn(3) would throw otherwise.
        tbComplianceGroups.setModel(complianceGroupTableModel);
        tbComplianceGroups.setShowGrid(false);
        tbComplianceGroups.setIntercellSpacing(new Dimension(0, 0));
        tbComplianceGroups.setCellSelectionEnabled(false);
        tbComplianceGroups.setRowSelectionAllowed(true);
        tbComplianceGroups.getTableHeader().setReorderingAllowed(false);
        tbComplianceGroups.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbComplianceGroups.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        tbComplianceGroups.setDefaultRenderer(String.class, new ColourTableCellRenderer());

        // Each column gets this renderer directly, and JTable uses a column's own renderer ahead
        // of the default set above, whatever class the model reports.
        TableCellRenderer cellRenderer = new ColourTableCellRenderer();
        M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();

        TableColumn column;

        // Equal min, max and preferred widths fix the name column at 100 pixels; the other columns
        // share the remaining width under AUTO_RESIZE_ALL_COLUMNS.
        column = tbComplianceGroups.getColumnModel().getColumn(0);
        column.setPreferredWidth(100);
        column.setMaxWidth(100);
        column.setMinWidth(100);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);

        column = tbComplianceGroups.getColumnModel().getColumn(1);
        column.setPreferredWidth(60);
        column.setMinWidth(60);
        column.setCellRenderer(cellRenderer);
        column.setHeaderRenderer(headerRenderer);

        column = tbComplianceGroups.getColumnModel().getColumn(2);
        column.setPreferredWidth(60);
        column.setMinWidth(60);
        column.setCellRenderer(cellRenderer);
        column.setHeaderRenderer(headerRenderer);

        column = tbComplianceGroups.getColumnModel().getColumn(3);
        column.setPreferredWidth(95);
        column.setMinWidth(95);
        column.setCellRenderer(cellRenderer);
        column.setHeaderRenderer(headerRenderer);

    }
}
