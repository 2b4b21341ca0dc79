/*
 * Swing panel for browsing and editing a compliance library. A table on the left lists library
 * items fetched from the advisor web service, and a detail area on the right shows and edits the
 * chosen item's name, notes, file format, usage type and company sharing. Selecting a row sets the
 * shared libObjectBean through selectTableRow and displayLibraryObject, and the Add, Replace,
 * Update, Delete and Download buttons all act on that bean. Adding reads a picked file into a new
 * bean and data bean, and a later press of the same Add button saves it. Replace keeps the old
 * bean in supercededBean, so the next Add press uploads a new version and swaps it into the table.
 * Loading and saving run inside progress dialogs as LongIndeterminateTask instances, and save
 * failures are passed back through the hasSaveError flag.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryObjFormat;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel's state is held in a few fields: libObjectBean is the item in the detail area,
 * supercededBean is an item waiting to be replaced, and libObjectDataBean holds the bytes of a
 * newly picked file. Every button handler reads or resets these fields, so each one has to leave
 * them consistent with what the detail area shows.
 */
public class DocumentTemplatePanel extends javax.swing.JPanel {

    /**
     * Creates new form DocumentTemplatePanel
     */
    public DocumentTemplatePanel() {
        // This must run first, because it creates every component that the rest of the constructor
        // configures; any call before it would find the widget fields still null.
        initComponents();

        // Row-only selection with no grid or cell spacing, so a click highlights the whole item
        // row that the selection listener below turns into the current bean.
        taTemplates.setShowGrid(false);
        taTemplates.setIntercellSpacing(new Dimension(0, 0));
        taTemplates.setCellSelectionEnabled(false);
        taTemplates.setRowSelectionAllowed(true);
        // Column order is fixed, so the per-index widths and renderers set in setupTableColumns
        // always line up with the same model columns the user sees.
        taTemplates.getTableHeader().setReorderingAllowed(false);
        taTemplates.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Paints the empty viewport area below the last row white so it matches the table
        // background.
        paTemplates.getViewport().setBackground(Color.white);

        // These labels start with placeholder words such as "VERSION", so they are blanked here
        // and stay empty until a row or a new file fills them.
        laCreatedByDetail.setText("");
        laCreatedDateTimeDetail.setText("");
        laFilenameDetail.setText("");
        laStatusDetail.setText("");
        laVersionDetail.setText("");

        // cbDocType is display-only: it is disabled, and displayLibraryObject selects the entry
        // matching the bean's stored format code, so the user can see the format but cannot change
        // it.
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Doc.value()));
        cbDocType.setEditable(false);
        cbDocType.setEnabled(false);
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Dot.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Html.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Txt.value()));

        // Index 0 of cbUsageType is the Select placeholder; saveLibraryObject rejects any index
        // below 1, so this entry stands for "no usage type chosen". displayLibraryObject rebuilds
        // the list for each item it shows.
        cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.Select.value()));
        cbUsageType.setEditable(false);
        cbUsageType.setEnabled(false);
        cbUsageType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Dot.value()));

        // The first company entry is a plain string, the user's company followed by " only". Index
        // 0 therefore means "not shared", and saveLibraryObject adds a third company tag only when
        // the index is above 0.
        User user = CRMControl.getDataSource().getUser();
        cbCompany.addItem(user.getCompany() + " only");

        List<Company> comps = CRMControl.getDataSource().getCompanyInstances();
        for (Company company : comps) {
            // Companies with a UID of 0 or less and the user's own company are skipped, so the own
            // company appears only as the first string entry. For example, with the user's UID 5
            // and companies with UIDs 0, 5 and 7, only 7 is added.
            if (company.getUIDAsLong() > 0 && company.getUIDAsLong() != user.getCompany().getUIDAsLong()) {
                cbCompany.addItem(company);
            }
        }
        // Stays disabled until displayLibraryObject enables it for users whose company is the
        // master company.
        cbCompany.setEnabled(false);

        edName.setDocument(new TextFieldLimiter(45));
        // On each key release the field is re-coloured, pink when empty while an item is loaded,
        // and the Update and Cancel states are recomputed, because those buttons depend on whether
        // the text now differs from the bean's stored value.
        edName.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                setFieldValidationColours(edName);
                setButtonEnabledStates();
            }
        });

        // Notes gets the same per-keystroke colouring and button refresh as the name field, since
        // setButtonEnabledStates compares both fields.
        edNotes.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                setFieldValidationColours(edNotes);
                setButtonEnabledStates();
            }
        });

        // Update stays off until a row is chosen; selectTableRow and setButtonEnabledStates set
        // its later state.
        pbUpdateTemplate.setEnabled(false);

        // Needs the table model installed by initComponents, because it reaches for columns 0 to 4
        // of that model's column set.
        setupTableColumns();
        // With single selection, getMinSelectionIndex in the listener below is the one selected
        // row.
        taTemplates.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taTemplates.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // An empty selection, for example after cancelCurrentEdit clears it, passes -1 to
                // selectTableRow so the detail area empties, and the three row actions are
                // disabled because there is no item for them to act on.
                if (lsm.isSelectionEmpty()) {
                    selectTableRow(-1);
                    pbReplace.setEnabled(false);
                    pbDelete.setEnabled(false);
                    pbDownload.setEnabled(false);
                } else {
                    // The view row index is handed straight to the model's getInstance, so the
                    // table's row order and the model's list order are expected to match.
                    int row = lsm.getMinSelectionIndex();
                    selectTableRow(row);
                    pbReplace.setEnabled(true);
                    pbDelete.setEnabled(true);
                    pbDownload.setEnabled(true);
                }
            }
        });

        // The file-format filter starts with the AllFormats entry, which docFileTypeFilterChanged
        // reads as "no format filter", followed by every known format.
        cbFilterFileType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.AllFormats.value()));
        List<LibraryObjFormat> filters = LibObjFormatUtil.instance().getAll();
        for (LibraryObjFormat libraryObjFilter : filters) {
            cbFilterFileType.addItem(libraryObjFilter);
        }

        // The usage filter likewise starts with the all-types entry, which
        // docFileTypeFilterChanged compares against AllTypes to skip usage filtering.
        cbFilterUsageType.addItem(LibUsageTypeUtil.instance().getAllTypesItem());
        List<LibraryUsageType> usageFilters = LibUsageTypeUtil.instance().getAll();
        for (LibraryUsageType usageFilter : usageFilters) {
            cbFilterUsageType.addItem(usageFilter);
        }

        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Pdf.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Dot.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Doc.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Html.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Xls.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Txt.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Jpg.value()));
        cbDocType.addItem(LibObjFormatUtil.instance().getByCode(AdvisorLiterals.LibraryObjFormatDef.Png.value()));

        // The filter listeners are attached only after both filter combos are filled, so filling
        // them does not set off a reload; after that, every change re-fetches the list from the
        // service and filters it.
        cbFilterFileType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                docFileTypeFilterChanged();
            }
        });

        cbFilterUsageType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                docFileTypeFilterChanged();
            }
        });
        
        // With no bean loaded yet, this leaves both Update and Cancel disabled.
        setButtonEnabledStates();
    
        // Now set up the file dialog utility.
        fileChooser.setFileFilter(uploadFileFilter);

    }
    /**
     * Directories are always accepted so the user can move through folders. Files are matched on a
     * lower-cased name, so "Guide.PDF" is shown; the extension list matches the one
     * isValidFileSelection enforces after a file is picked.
     */
    private FileFilter uploadFileFilter = new FileFilter() {

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String name = f.getName().toLowerCase();
            return name.endsWith(".dot") || name.endsWith(".pdf") || name.endsWith(".htm") || name.endsWith(".html") || name.endsWith(".txt");
        }

        @Override
        public String getDescription() {
            return "Library Document";
        }
    };

    /**
     * Accepts only directories, so a chooser using this filter shows folders and hides every file.
     */
    private FileFilter downloadFileFilter = new FileFilter() {

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            return false;
        }

        @Override
        public String getDescription() {
            return "Select a folder to download to";
        }
    };

    /**
     * The cast holds as long as the model installed in initComponents is not swapped for another
     * type.
     */
    private DocumentTemplateTableModel getTableModel() {
        return (DocumentTemplateTableModel) taTemplates.getModel();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget and lays out the list side and the detail side with GroupLayout; the
        // constructor then configures them further.
        jLabel1 = new javax.swing.JLabel();
        paTemplates = new javax.swing.JScrollPane();
        taTemplates = new javax.swing.JTable();
        paTemplateDetail = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        laVersionDetail = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        laStatusDetail = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        laCreatedByDetail = new javax.swing.JLabel();
        laCreatedDateTimeDetail = new javax.swing.JLabel();
        laFilenameDetail = new javax.swing.JLabel();
        edName = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        edNotes = new javax.swing.JTextArea();
        jLabel9 = new javax.swing.JLabel();
        cbDocType = new javax.swing.JComboBox<>();
        laWarning = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        cbUsageType = new javax.swing.JComboBox<>();
        jLabel12 = new javax.swing.JLabel();
        cbCompany = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        cbFilterUsageType = new javax.swing.JComboBox();
        pbDownload = new com.ralbera.fancy.FancyButton();
        pbReplace = new com.ralbera.fancy.FancyButton();
        pbDelete = new com.ralbera.fancy.FancyButton();
        pbAddTemplate = new com.ralbera.fancy.FancyButton();
        pbUpdateTemplate = new com.ralbera.fancy.FancyButton();
        pbCancelTemplate = new com.ralbera.fancy.FancyButton();
        cbFilterFileType = new javax.swing.JComboBox();

        jLabel1.setText("Compliance Library Items");

        // This model instance is the one getTableModel casts to and that every load, add and
        // remove goes through.
        taTemplates.setModel(new com.ralbera.m2crm.compliance.DocumentTemplateTableModel());
        paTemplates.setViewportView(taTemplates);

        jLabel2.setText("Name");

        jLabel3.setText("Notes");

        jLabel4.setText("Version");

        laVersionDetail.setText("VERSION");

        jLabel5.setText("Status");

        laStatusDetail.setText("STATUS");

        jLabel6.setText("Created by");

        jLabel7.setText("Created Datetime");

        jLabel8.setText("Original Filename");

        laCreatedByDetail.setText("CREATED-BY");

        laCreatedDateTimeDetail.setText("CREATED-DATETIME");

        laFilenameDetail.setText("FILENAME");

        edNotes.setColumns(20);
        edNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edNotes.setLineWrap(true);
        edNotes.setRows(5);
        edNotes.setWrapStyleWord(true);
        jScrollPane1.setViewportView(edNotes);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("File Format");

        laWarning.setForeground(new java.awt.Color(255, 0, 0));
        // The warning tells users that a new version of an existing item should go through Replace
        // Item, which keeps the document uuid and bumps the version, rather than through Add New
        // Item.
        laWarning.setText("<html>If this is a replacement for an existing document or template, then cancel this action (button below) and select the template you wish to update from the list on the left, and click on the 'Replace Item' button.</html>");

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Usage Type");

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Company Access");

        GroupLayout paTemplateDetailLayout = new GroupLayout(paTemplateDetail);
        paTemplateDetail.setLayout(paTemplateDetailLayout);
        paTemplateDetailLayout.setHorizontalGroup(
            paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paTemplateDetailLayout.createSequentialGroup()
                .addContainerGap()
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(jLabel3))
                .add(18, 18, 18)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(paTemplateDetailLayout.createSequentialGroup()
                        .add(31, 31, 31)
                        .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(jLabel6)
                            .add(jLabel8)
                            .add(jLabel7))
                        .add(7, 7, 7)
                        .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(paTemplateDetailLayout.createSequentialGroup()
                                .add(1, 1, 1)
                                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(laCreatedByDetail)
                                    .add(laStatusDetail)
                                    .add(laVersionDetail, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)))
                            .add(laFilenameDetail)
                            .add(laCreatedDateTimeDetail)))
                    .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(paTemplateDetailLayout.createSequentialGroup()
                            .add(jLabel12, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(cbCompany, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, laWarning, 0, 0, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, edName)
                        .add(GroupLayout.LEADING, jScrollPane1)
                        .add(GroupLayout.LEADING, paTemplateDetailLayout.createSequentialGroup()
                            .add(10, 10, 10)
                            .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(paTemplateDetailLayout.createSequentialGroup()
                                    .add(jLabel11, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(cbUsageType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(paTemplateDetailLayout.createSequentialGroup()
                                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(cbDocType, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap())
        );

        // Gives the five detail value labels the same width, so values line up even when the texts
        // differ in length.
        paTemplateDetailLayout.linkSize(new java.awt.Component[] {laCreatedByDetail, laCreatedDateTimeDetail, laFilenameDetail, laStatusDetail, laVersionDetail}, GroupLayout.HORIZONTAL);

        paTemplateDetailLayout.setVerticalGroup(
            paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paTemplateDetailLayout.createSequentialGroup()
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(edName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(cbDocType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cbUsageType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(cbCompany, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(2, 2, 2)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(laVersionDetail))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(laStatusDetail))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(laCreatedByDetail))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(laCreatedDateTimeDetail))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTemplateDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(laFilenameDetail))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(laWarning, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Filter by");

        // Each button forwards its click to one of the handler methods further down, which then
        // call the matching library action.
        pbDownload.setText("Download Item");
        pbDownload.setFancySize(125);
        pbDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDownloadActionPerformed(evt);
            }
        });

        pbReplace.setText("Replace Item");
        pbReplace.setFancySize(125);
        pbReplace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbReplaceActionPerformed(evt);
            }
        });

        pbDelete.setText("Delete Item");
        pbDelete.setFancySize(125);
        pbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });

        pbAddTemplate.setText("Add New Item");
        pbAddTemplate.setFancySize(125);
        pbAddTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddTemplateActionPerformed(evt);
            }
        });

        pbUpdateTemplate.setText("Update");
        pbUpdateTemplate.setFancySize(125);
        pbUpdateTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbUpdateTemplateActionPerformed(evt);
            }
        });

        pbCancelTemplate.setText("Cancel");
        pbCancelTemplate.setFancySize(125);
        pbCancelTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelTemplateActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(cbFilterUsageType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pbReplace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(pbDownload, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                            .add(cbFilterFileType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(paTemplates, 0, 0, Short.MAX_VALUE)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(paTemplateDetail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbCancelTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbUpdateTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbAddTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(paTemplateDetail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(pbCancelTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pbUpdateTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pbAddTemplate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(paTemplates, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(cbFilterUsageType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10)
                            .add(cbFilterFileType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(7, 7, 7)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(pbReplace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(pbDownload, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The Add button does several jobs, chosen by the panel state in addNewLibraryObject: it picks
     * a new file, saves a new unsaved item, or completes a pending replacement.
     */
    private void pbAddTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddTemplateActionPerformed
        addNewLibraryObject();
    }//GEN-LAST:event_pbAddTemplateActionPerformed

    private void pbCancelTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCancelTemplateActionPerformed
        cancelCurrentEdit();
    }//GEN-LAST:event_pbCancelTemplateActionPerformed

    private void pbUpdateTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbUpdateTemplateActionPerformed
        // Update, Replace, Delete and Download each act on the current bean and do nothing when
        // none is loaded, for example right after a cancel.
        if (libObjectBean != null) {
            saveLibraryObject();
        }
    }//GEN-LAST:event_pbUpdateTemplateActionPerformed

    private void pbReplaceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbReplaceActionPerformed
        if (libObjectBean != null) {
            replaceLibraryObject();
        }
    }//GEN-LAST:event_pbReplaceActionPerformed

    private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbDeleteActionPerformed
        if (libObjectBean != null) {
            deleteLibraryObject();
        }
    }//GEN-LAST:event_pbDeleteActionPerformed

    private void pbDownloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbDownloadActionPerformed
        if (libObjectBean != null) {
            downloadLibraryObject();
        }
    }//GEN-LAST:event_pbDownloadActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cbCompany;
    private javax.swing.JComboBox cbDocType;
    private javax.swing.JComboBox cbFilterFileType;
    private javax.swing.JComboBox cbFilterUsageType;
    private javax.swing.JComboBox cbUsageType;
    private javax.swing.JTextField edName;
    private javax.swing.JTextArea edNotes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel laCreatedByDetail;
    private javax.swing.JLabel laCreatedDateTimeDetail;
    private javax.swing.JLabel laFilenameDetail;
    private javax.swing.JLabel laStatusDetail;
    private javax.swing.JLabel laVersionDetail;
    private javax.swing.JLabel laWarning;
    private javax.swing.JPanel paTemplateDetail;
    private javax.swing.JScrollPane paTemplates;
    private com.ralbera.fancy.FancyButton pbAddTemplate;
    private com.ralbera.fancy.FancyButton pbCancelTemplate;
    private com.ralbera.fancy.FancyButton pbDelete;
    private com.ralbera.fancy.FancyButton pbDownload;
    private com.ralbera.fancy.FancyButton pbReplace;
    private com.ralbera.fancy.FancyButton pbUpdateTemplate;
    private javax.swing.JTable taTemplates;
    // End of variables declaration//GEN-END:variables

    private LibraryObjectBean libObjectBean = null;
    /**
     * Set by replaceLibraryObject to the item being replaced; while it is non-null the Add button
     * completes the replacement. selectTableRow clears it, dropping a pending replacement when the
     * selection moves.
     */
    private LibraryObjectBean supercededBean = null;
    /**
     * Holds the bytes of a newly picked file; it is null for items taken from the table, and
     * saveLibraryObject uploads file data only when it is non-null.
     */
    private LibraryObjectDataBean libObjectDataBean = null;
    /**
     * One chooser is shared by add and replace; each of them sets the filter, selection mode and
     * title before opening it, so the settings left by the other do not carry over.
     */
    private JFileChooser fileChooser = new JFileChooser();
    private File lastDir;
    private File lastDownloadDir;
    /**
     * The file most recently picked in the chooser; createLibraryObjectFromRawFile reads it, so it
     * must be set before that call.
     */
    private File lastFile;
    /**
     * Set to true inside a progress task through setSaveError and read by the caller once
     * showProgressDialog returns, so the error message is shown outside the task.
     */
    private boolean hasSaveError = false;
    private boolean hasDownloadError = false;

    /**
     * A method rather than a direct assignment, so the anonymous task classes can raise the outer
     * flag.
     */
    private void setSaveError() {
        hasSaveError = true;
    }

    private void setDownloadError() {
        hasDownloadError = true;
    }

    /**
     * Makes showPanel fetch the list only on its first call.
     */
    private boolean dataLoaded = false;

    /**
     * On the first call it loads every compliance object into the table inside a progress dialog;
     * later calls do nothing. A failed load is only logged, and dataLoaded is still set to true,
     * so the fetch is not retried on later calls.
     */
    public void showPanel() {

        if (!dataLoaded) {
            CRMControl.getCRMFrame().showProgressDialog("Loading library objects...", new LongIndeterminateTask() {

                @Override
                public void start() {
                    try {
                        AdvisorServiceRPCClient client = WebServiceClientFactory.getAdvisorClient();
                        // The same query arguments are used in docFileTypeFilterChanged, so the
                        // first load and the filter reloads start from the same list.
                        getTableModel().setData(
                                client.getSupervisorComplianceObjects(false, 0, null)
                        );
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    // Placed outside the try block so the dialog is told the task is finished even
                    // when the fetch throws.
                    setDone(true);
                }
            });
            dataLoaded = true;
        }
    }

    /**
     * Checks run in order: name, notes, then usage type. The first one that fails shows its
     * message, moves focus to that field and returns without saving anything.
     */
    private void saveLibraryObject() {
        if (edName.getText().length() == 0) {
            CRMControl.getCRMFrame().handleError("Name is mandatory.");
            edName.requestFocus();
            return;
        }
        if (edNotes.getText().length() == 0) {
            CRMControl.getCRMFrame().handleError("Notes is mandatory.");
            edNotes.requestFocus();
            return;
        }
        // Index 0 is the Select placeholder and -1 means nothing is selected, so both are
        // rejected.
        if (cbUsageType.getSelectedIndex() < 1) {
            CRMControl.getCRMFrame().handleError("Please select a Usage Type.");
            cbUsageType.requestFocus();
            return;
        }

        // Only new items (uid 0) go through this check, so editing an existing Compliance
        // Procedures Manual is still allowed. The service is asked whether an item with the HTML
        // format code and this usage type already exists, and if one does the save stops.
        if (((LibraryUsageType) cbUsageType.getSelectedItem()).value() == AdvisorLiterals.LibraryUsageTypeDef.ComplianceProceduresManual.value()) {
            // Only allow one of this type to exist - check we are not inserting a new one
            if (libObjectBean.getUid() == 0) {
                if (
                        WebServiceClientFactory.getAdvisorClient().complianceDocumentExists(
                                AdvisorLiterals.LibraryObjFormatDef.Html.value(),
                                LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ComplianceProceduresManual.value())
                        )
                ) {
                    CRMControl.getCRMFrame().handleError("There can only be one active Compliance Procedures Manual at a given time.");
                    return;
                }
            }
        }

        // Cleared before the task starts so that an error left over from an earlier save is not
        // reported again.
        hasSaveError = false;
        CRMControl.getCRMFrame().showProgressDialog("Saving template...", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    // The edited fields are copied into the bean inside the task, and the action
                    // time and user name are overwritten with the current values on every save.
                    libObjectBean.setNotes(edNotes.getText());
                    libObjectBean.setObjectName(edName.getText());
                    libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
                    libObjectBean.setUserName(new LibraryDataManager().getUsername());
                    libObjectBean.setUsageType(((LibraryUsageType) cbUsageType.getSelectedItem()).value());
                    if (cbCompany.getSelectedIndex() > 0) {
                    }

                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    // File bytes are uploaded only for a newly picked file; saving an existing row
                    // sends only its metadata. After the upload the data bean's uid is copied into
                    // the bean, linking the record to its stored file.
                    if (libObjectDataBean != null) {
                        rpcClient.saveLibraryObjectData(
                                libObjectDataBean, new File(libObjectBean.getLocalFileName())
                        );
                        libObjectBean.setDataUid(libObjectDataBean.getUid());
                    }

                    // Every save sends at least two tags: the user's own company code and an empty
                    // compliance tag. A third company tag is added only when another company
                    // is chosen in cbCompany, so the array length must match that count. For
                    // example, sharing with one other company gives three tags, indexes 0 to 2.
                    int tagcount = 2;
                    LibraryObjectTagBean otherCpyTag = null;
                    if (cbCompany.getSelectedIndex() > 0) {
                        tagcount++;
                        otherCpyTag = new LibraryObjectTagBean();
                        otherCpyTag.setTagData(((Company) cbCompany.getSelectedItem()).getCode().toUpperCase());
                        otherCpyTag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPANY);
                    }

                    LibraryObjectTagBean[] tags = new LibraryObjectTagBean[tagcount];
                    LibraryObjectTagBean tag = new LibraryObjectTagBean();
                    tags[0] = tag;
                    tag.setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
                    tag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPANY);

                    tag = new LibraryObjectTagBean();
                    tags[1] = tag;
                    tag.setTagData("");
                    tag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPLIANCE_GENERAL);

                    if (otherCpyTag != null) {
                        tags[2] = otherCpyTag;
                    }

                    // The bean returned by the service replaces the local one and is added to the
                    // table; cancelCurrentEdit then clears the detail area and selection, and the
                    // button label goes back to "Add New Item".
                    libObjectBean = rpcClient.saveLibraryObject(libObjectBean, true, tags, false);
                    pbAddTemplate.setText("Add New Item");
                    getTableModel().addInstance(libObjectBean);
                    cancelCurrentEdit();

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    setSaveError();
                }
                setDone(true);
            }
        });

        // Read only after showProgressDialog returns; the flag is reset before the message so the
        // next save starts clean.
        if (hasSaveError) {
            hasSaveError = false;
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
        }

    }

    /**
     * The Add button's state machine. A pending replacement is completed first. With no bean, a
     * file is picked and turned into a new unsaved item. With an unsaved bean already loaded, that
     * bean is saved.
     */
    private void addNewLibraryObject() {
        // A saved row (uid other than 0) is dropped, and its selection cleared, so that pressing
        // Add starts a fresh item instead of re-saving the selected row; the bean is then null and
        // the file-picking branch runs.
        if (libObjectBean != null && libObjectBean.getUid() != 0) {
            // new entry requested whilst current line selected, cancel selection
            libObjectBean = null;
            taTemplates.getSelectionModel().clearSelection();
            displayLibraryObject(libObjectBean);
        }

        // supercededBean is set only by replaceLibraryObject, so this branch runs on the second
        // press after a Replace.
        if (supercededBean != null) {
            supercedeLibraryObject();
        } else if (libObjectBean == null) {
            // else must be creating a new one
            try {
                fileChooser.setFileFilter(uploadFileFilter);
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setDialogTitle("Add New Item");
                if (lastDir != null) {
                    fileChooser.setCurrentDirectory(lastDir);
                }
                int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
                // Any answer other than approve, such as closing the dialog, resets the edit.
                if (iAnswer == JFileChooser.APPROVE_OPTION) {
                    lastFile = fileChooser.getSelectedFile();
                    // An invalid pick changes no state; isValidFileSelection has already shown the
                    // reason where one applies.
                    if (isValidFileSelection(lastFile)) {
                        // The new label shows that the next press saves; that press reaches the
                        // final else branch because the bean now exists with uid 0.
                        pbAddTemplate.setText("Save Item");
                        laFilenameDetail.setText(lastFile.getName());
                        createLibraryObjectFromRawFile();
                        // A freshly added item starts at version 1; replaceLibraryObject instead
                        // sets the old version plus one.
                        libObjectBean.setVersion(1); // since this is a new one
                        displayLibraryObject(libObjectBean);
                    }
                } else {
                    cancelCurrentEdit();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
            }
        } else {
            saveLibraryObject();
        }
    }

    private static final Logger logger = Logger.getLogger(DocumentTemplatePanel.class);

    /**
     * The parameter shadows the field of the same name. A null bean clears every detail field and
     * resets the combos; otherwise the fields are filled from the bean, the usage list is rebuilt
     * for its format, and the company combo is set from its tags. Both paths end by refreshing
     * field colours and button states.
     */
    private void displayLibraryObject(LibraryObjectBean libObjectBean) {
        if (libObjectBean == null) {
            laCreatedByDetail.setText("");
            laCreatedDateTimeDetail.setText("");
            laFilenameDetail.setText("");
            laStatusDetail.setText("");
            laVersionDetail.setText("");
            edNotes.setText("");
            edName.setText("");
            // Index -1 leaves cbDocType with nothing selected, since there is no item whose format
            // could be shown.
            cbDocType.setSelectedIndex(-1);
            cbUsageType.setSelectedIndex(0);
            cbUsageType.setEnabled(false);
            cbCompany.setEnabled(false);
            cbCompany.setSelectedIndex(0);
        } else {
            laCreatedByDetail.setText(libObjectBean.getUserName());
            laCreatedDateTimeDetail.setText(M2Formatter.formatDateTime(DateUtils.parseDateTimeString(libObjectBean.getCreatedDateTime())));
            laStatusDetail.setText(libObjectBean.getStatusText());
            laVersionDetail.setText(libObjectBean.getVersion() + "");
            laFilenameDetail.setText(libObjectBean.getResourceName());
            edNotes.setText(libObjectBean.getNotes());
            edName.setText(libObjectBean.getObjectName());

            cbDocType.setSelectedItem(LibObjFormatUtil.instance().getByIntValue(libObjectBean.getFormat()));
            // The usage list is rebuilt for each item shown: DOT files are offered only the
            // dynamic merge template type, and every other format gets seven types. The Select
            // placeholder is always re-added first so that index 0 keeps meaning "no choice".
            cbUsageType.removeAllItems();
            cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.Select.value()));
            if (libObjectBean.getFormat() == AdvisorLiterals.LibraryObjFormatDef.Dot.value()) {
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.DynamicMergeTemplate.value()));
            } else {
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ApplicationForm.value()));
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.BlankForms.value()));
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.CashMovementInstruction.value()));
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ComplianceEmailTemplate.value()));
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ComplianceProceduresManual.value()));
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.CorporatePublicDocument.value()));
                cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ExternalProcess.value()));
            }
            // The stored usage code is mapped back to its entry so the combo shows the item's
            // current type.
            cbUsageType.setSelectedItem(LibUsageTypeUtil.instance().getByIntValue(libObjectBean.getUsageType()));
            // Usage type stays editable unless the item is a dynamic merge template, whose type is
            // then locked.
            cbUsageType.setEnabled((libObjectBean.getUsageType() < 1 || libObjectBean.getUsageType() != AdvisorLiterals.LibraryUsageTypeDef.DynamicMergeTemplate.value()));

            User user = CRMControl.getDataSource().getUser();
            String companyCode = user.getCompany().getCode();
            // A missing company code becomes an empty string so that the upper-casing and the tag
            // comparison below work.
            if (companyCode == null) {
                companyCode = "";
            }
            companyCode = companyCode.toUpperCase();
            // Only users of the master company may change which other company an item is shared
            // with.
            cbCompany.setEnabled(
                    user.isMasterCompany()
            );
            // Defaults to the "own company only" entry before the tags are read, so an item with
            // no other company tag shows index 0.
            cbCompany.setSelectedIndex(0);

            // Select the other company this item is shared with, if any
            List<LibraryObjectTagBean> tags = WebServiceClientFactory.getAdvisorClient().getLibraryObjectTags(libObjectBean.getUid());
            for (LibraryObjectTagBean tag : tags) {
                // Company tags that differ from the user's own code mark sharing. Because saved
                // tags are upper-cased, company codes are upper-cased before comparing; with own
                // code "ABC" and tags "ABC" and "XYZ", the company whose code is "xyz" is
                // selected. If several tags match, the last match stays selected.
                if (tag.getTagType() == LibraryObjectTagBean.TAG_TYPE_COMPANY && !companyCode.equals(tag.getTagData())) {
                    List<Company> comps = CRMControl.getDataSource().getCompanyInstances();
                    for (Company company : comps) {
                        if (company.getCode() != null && company.getCode().toUpperCase().equals(tag.getTagData())) {
                            cbCompany.setSelectedItem(company);
                        }
                    }
                }
            }

        }
        // Run after the texts are set, so the colours and button states reflect the newly loaded
        // values.
        setFieldValidationColours(edName);
        setFieldValidationColours(edNotes);
        setButtonEnabledStates();
    }

    /**
     * Every filter change fetches the full list again from the service and then narrows it. With
     * both filters on "all", the fetched list goes straight to the table. Otherwise the format
     * filter builds a new list, and the usage filter then removes entries from it.
     */
    private void docFileTypeFilterChanged() {
        List<LibraryObjectBean> docs = WebServiceClientFactory.getAdvisorClient().getSupervisorComplianceObjects(false, 0, null);
        LibraryObjFormat filter = (LibraryObjFormat) cbFilterFileType.getSelectedItem();
        LibraryUsageType usageFilter = (LibraryUsageType) cbFilterUsageType.getSelectedItem();

        if (filter.value() == AdvisorLiterals.LibraryObjFormatDef.AllFormats.value() && usageFilter.value() == AdvisorLiterals.LibraryUsageTypeDef.AllTypes.value()) {
            getTableModel().setData(docs);
            return;
        }

        List<LibraryObjectBean> filtered = new ArrayList<LibraryObjectBean>();
        // A specific format keeps only beans whose format code equals the filter's; with
        // AllFormats selected, every fetched bean is carried forward to the usage step.
        if (filter.value() != AdvisorLiterals.LibraryObjFormatDef.AllFormats.value()) {
            for (LibraryObjectBean libraryObjectBean : docs) {
                if (libraryObjectBean.getFormat() == filter.value()) {
                    filtered.add(libraryObjectBean);
                }
            }
        } else {
            filtered.addAll(docs);
        }

        if (usageFilter.value() != AdvisorLiterals.LibraryUsageTypeDef.AllTypes.value()) {
            // The loop runs backwards so that removing an entry does not shift the entries still
            // to be checked; with three entries, removing index 2 leaves indexes 1 and 0 where
            // they were.
            for (int i = filtered.size() - 1; i >= 0; i--) {
                LibraryObjectBean libraryObjectBean = filtered.get(i);
                if (libraryObjectBean.getUsageType() != usageFilter.value()) {
                    filtered.remove(libraryObjectBean);
                }
            }
        }

        getTableModel().setData(filtered);
    }

    /**
     * The model's answer for the row becomes the current bean, and any pending replacement is
     * dropped. The Update state set here is provisional, because displayLibraryObject ends with
     * setButtonEnabledStates, which sets the final state.
     */
    private void selectTableRow(int row) {
        libObjectBean = getTableModel().getInstance(row);
        supercededBean = null;
        pbUpdateTemplate.setEnabled(libObjectBean != null);
        displayLibraryObject(libObjectBean);
    }

    /**
     * Guards cancelCurrentEdit against being entered again while a cancel is already under way.
     */
    private boolean inCancel = false;

    /**
     * Clears the current bean and the file data, empties the detail area, restores the Add label
     * and clears the table selection. The finally block resets the guard even if one of these
     * steps throws.
     */
    private void cancelCurrentEdit() {
        if (inCancel) {
            return;
        }
        inCancel = true;
        try {
            // The bean is cleared before displayLibraryObject runs so that the fields empty.
            // Clearing the selection afterwards fires the selection listener, which calls
            // selectTableRow with -1 and disables the row buttons.
            libObjectBean = null;
            libObjectDataBean = null;
            displayLibraryObject(libObjectBean);
            pbAddTemplate.setText("Add New Item");
            taTemplates.getSelectionModel().clearSelection();
            // Both text fields are set to a white background whatever state they were left in.
            edName.setBackground(Color.white);
            edNotes.setBackground(Color.white);
        } finally {
            inCancel = false;
        }
    }

    /**
     * A null, missing or directory file is rejected without a message. Names over 100 characters
     * are rejected with a message; otherwise only the five extensions the upload filter shows are
     * allowed, compared in lower case, so "notes.docx" is rejected with the format message while
     * "Notes.TXT" is accepted.
     */
    private boolean isValidFileSelection(File lastFile) {
        if (lastFile != null && lastFile.exists() && !lastFile.isDirectory()) {
            String name = lastFile.getName().toLowerCase();
            if (name.length() > 100) {
                CRMControl.getCRMFrame().handleError("The filename must be 100 characters or less - please change the filename and try again.");
                return false;
            }
            if (
                    name.endsWith(".pdf")
                    || name.endsWith(".dot")
                    || name.endsWith(".htm")
                    || name.endsWith(".html")
                    || name.endsWith(".txt")
                    ) {
                return true;
            } else {
                CRMControl.getCRMFrame().handleError("You can only currently add PDF, DOT, HTML or TXT files.");
            }
        }
        return false;
    }

    /**
     * An empty field turns pink only while an item is loaded; with nothing loaded, empty fields
     * stay white.
     */
    private void setFieldValidationColours(JTextComponent textComponent) {
        if (textComponent.getText().length() == 0 && libObjectBean != null) {
            textComponent.setBackground(editablePinkColour);
        } else {
            textComponent.setBackground(Color.white);
        }
    }

    private Color editablePinkColour = new Color(241, 207, 207);

    /**
     * Columns are set by index 0 to 4, so the model must provide at least five columns. Column 1
     * is fixed at 28 pixels and right-aligned, columns 3 and 4 are capped at 70 pixels, and the
     * others use the left-aligned striped renderer.
     */
    private void setupTableColumns() {
        M2TableHeaderRenderer leftHeaderRenderer = new M2TableHeaderRenderer();
        M2TableHeaderRenderer rightHeaderRenderer = new M2TableHeaderRenderer();
        rightHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);

        ColourTableCellRenderer leftCellRenderer = new ColourTableCellRenderer();
        leftCellRenderer.setRowColorOn(true);
        ColourTableCellRenderer rightCellRenderer = new ColourTableCellRenderer();
        rightCellRenderer.setHorizontalAlignment(JLabel.RIGHT);
        rightCellRenderer.setRowColorOn(true);

        taTemplates.setDefaultRenderer(String.class, leftCellRenderer);

        TableColumnModel model = taTemplates.getColumnModel();
        model.getColumn(0).setPreferredWidth(150);
        model.getColumn(0).setCellRenderer(leftCellRenderer);
        model.getColumn(0).setHeaderRenderer(leftHeaderRenderer);

        model.getColumn(1).setPreferredWidth(28);
        model.getColumn(1).setMaxWidth(28);
        model.getColumn(1).setMinWidth(28);
        model.getColumn(1).setHeaderRenderer(rightHeaderRenderer);
        model.getColumn(1).setCellRenderer(rightCellRenderer);

        model.getColumn(2).setPreferredWidth(80);
        model.getColumn(2).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(2).setCellRenderer(leftCellRenderer);

        model.getColumn(3).setPreferredWidth(45);
        model.getColumn(3).setMaxWidth(70);
        model.getColumn(3).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(3).setCellRenderer(leftCellRenderer);

        model.getColumn(4).setPreferredWidth(55);
        model.getColumn(4).setMaxWidth(70);
        model.getColumn(4).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(4).setCellRenderer(leftCellRenderer);

    }

    /**
     * For a saved item, Update and Cancel are enabled only while the name or notes differ from the
     * stored values: with stored notes "a", typing "ab" enables both and deleting back to "a"
     * disables them again. For a new unsaved item (uid 0), Update stays off because the Add button
     * saves it, and Cancel stays on. With no item, both are off.
     */
    private void setButtonEnabledStates() {
        if (libObjectBean != null && libObjectBean.getUid() != 0) {
            boolean madeChanges = !edNotes.getText().equals(libObjectBean.getNotes()) || !edName.getText().equals(libObjectBean.getObjectName());
            pbUpdateTemplate.setEnabled(madeChanges);
            pbCancelTemplate.setEnabled(madeChanges);
        } else {
            pbUpdateTemplate.setEnabled(false);
            pbCancelTemplate.setEnabled(libObjectBean != null);
        }
    }

    /**
     * After confirmation, the user picks a file and a new bean is built from it. That bean takes
     * the old item's name, notes and document uuid and the next version number, for example v3
     * becoming v4, and the old bean is kept in supercededBean. The Add button is relabelled, and
     * its next press runs supercedeLibraryObject. Cancelling the chooser or picking an invalid
     * file changes nothing.
     */
    private void replaceLibraryObject() {
        if (CRMControl.getCRMFrame().showOkCancelDialog("Are you sure wish to replace this template '" + libObjectBean.getObjectName() + "' v" + libObjectBean.getVersion() + " ?")) {
            try {
                fileChooser.setFileFilter(uploadFileFilter);
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setDialogTitle("Replace Existing Doc/Template");
                if (lastDir != null) {
                    fileChooser.setCurrentDirectory(lastDir);
                }
                int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
                if (iAnswer == JFileChooser.APPROVE_OPTION) {
                    lastFile = fileChooser.getSelectedFile();
                }
                // The approve test is repeated so that a cancelled chooser never reaches the file
                // check with an earlier lastFile.
                if (iAnswer == JFileChooser.APPROVE_OPTION && isValidFileSelection(lastFile)) {
                    pbAddTemplate.setText("Replace Doc/Template");
                    laFilenameDetail.setText(lastFile.getName());
                    // Saved before createLibraryObjectFromRawFile overwrites libObjectBean, so the
                    // item being replaced is kept.
                    supercededBean = libObjectBean;
                    createLibraryObjectFromRawFile();

                    libObjectBean.setObjectName(supercededBean.getObjectName());
                    libObjectBean.setNotes(supercededBean.getNotes());
                    libObjectBean.setDocumentUuid(supercededBean.getDocumentUuid());
                    // Put in next version number
                    libObjectBean.setVersion(supercededBean.getVersion() + 1);
                    displayLibraryObject(libObjectBean);
                }

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
                // On failure the pending replacement is dropped, so the next Add press does not
                // try to supersede.
                supercededBean = null;
            }
        }
    }

    /**
     * The picked file is copied to a local path from the data source and a new bean and data bean
     * are built from it; both fields are overwritten. If the copy or read throws, the IOException
     * goes to the caller's catch block. The copy runs before the bean is created, so a failed copy
     * leaves the previous libObjectBean in place.
     */
    private void createLibraryObjectFromRawFile() throws IOException {
        String username = new LibraryDataManager().getUsername();

        File localFile = CRMControl.getDataSource().getLibraryLocalFile(lastFile, true);
        // The local copy is deleted only when the JVM exits, because its path is still needed for
        // the upload at save time.
        localFile.deleteOnExit();
        logger.info("Source file = " + lastFile.getAbsolutePath());
        logger.info("Temp file = " + localFile.getAbsolutePath());

        // Work from a local copy; its path is kept for the later upload
        FileUtils.copyFile(lastFile, localFile);

        libObjectBean = new LibraryObjectBean();
        // The format code comes from the picked file's name through LibObjFormatUtil, which also
        // fixes the usage list that displayLibraryObject later offers.
        libObjectBean.setFormat(LibObjFormatUtil.instance().getByFileName(lastFile.getName()).value());

        libObjectDataBean = new LibraryObjectDataBean();
        byte[] bytes = FileUtils.readFileToByteArray(localFile);
        libObjectDataBean.setBinaryData(bytes);

        libObjectBean.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
        libObjectBean.setUserName(username);
        libObjectBean.setResourceName(lastFile.getName());
        libObjectBean.setStatus(1);

        // DOT files get usage type value 6 here; the bean's usage type is not set for other
        // formats.
        if (libObjectBean.getFormat() == AdvisorLiterals.LibraryObjFormatDef.Dot.value()) {
            libObjectBean.setUsageType(6);
        }

        // saveLibraryObject and supercedeLibraryObject both upload from this path.
        libObjectBean.setLocalFileName(localFile.getAbsolutePath());
    }

    /**
     * Completes a replacement: name and notes must be filled and the file data must exist. Then,
     * inside a progress task, the data is uploaded, the new bean is saved, the table shows the new
     * version instead of the old one, and the edit is cleared. Only two tags are sent, the user's
     * own company and the compliance tag, and there is no usage-type check.
     */
    private void supercedeLibraryObject() {
        if (edName.getText().length() == 0) {
            CRMControl.getCRMFrame().handleError("Name is mandatory.");
            edName.requestFocus();
            return;
        }
        if (edNotes.getText().length() == 0) {
            CRMControl.getCRMFrame().handleError("Notes is mandatory.");
            edNotes.requestFocus();
            return;
        }
        // Without the data bean there would be no file to upload, so the user is asked to cancel
        // and start the replacement again.
        if (libObjectDataBean == null) {
            CRMControl.getCRMFrame().handleError("Could not find the file locally, there may have been an error while preparing it.  Please press Cancel and try again.");
            return;
        }

        hasSaveError = false;
        CRMControl.getCRMFrame().showProgressDialog("Superceding library item...", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    // Captured when the task starts, so that the later removeInstance call gets
                    // the bean that was being replaced.
                    LibraryObjectBean localSupercededBean = supercededBean;

                    libObjectBean.setNotes(edNotes.getText());
                    libObjectBean.setObjectName(edName.getText());
                    libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
                    libObjectBean.setUsageType(((LibraryUsageType) cbUsageType.getSelectedItem()).value());

                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    rpcClient.saveLibraryObjectData(
                            libObjectDataBean, new File(libObjectBean.getLocalFileName())
                    );
                    libObjectBean.setDataUid(libObjectDataBean.getUid());

                    LibraryObjectTagBean[] tags = new LibraryObjectTagBean[2];
                    LibraryObjectTagBean tag = new LibraryObjectTagBean();
                    tags[0] = tag;
                    tag.setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
                    tag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPANY);

                    tag = new LibraryObjectTagBean();
                    tags[1] = tag;
                    tag.setTagData("");
                    tag.setTagType(LibraryObjectTagBean.TAG_TYPE_COMPLIANCE_GENERAL);

                    // Same call as in saveLibraryObject except for the final argument, which is
                    // true here.
                    libObjectBean = rpcClient.saveLibraryObject(libObjectBean, true, tags, true);
                    pbAddTemplate.setText("Add New Item");
                    getTableModel().addInstance(libObjectBean);
                    // The new version is added before the old one is removed, so the table ends up
                    // showing the new version in place of the old.
                    getTableModel().removeInstance(localSupercededBean);

                    cancelCurrentEdit();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    setSaveError();
                }
                setDone(true);
            }
        });

        // Same reporting pattern as saveLibraryObject: the flag set inside the task is read after
        // the dialog call returns, then reset.
        if (hasSaveError) {
            hasSaveError = false;
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
        }

    }

    /**
     * The actual download is done by LibraryDataManager, which receives the selected bean.
     */
    private void downloadLibraryObject() {
        new LibraryDataManager().downloadDocument(libObjectBean);
    }

    /**
     * After confirmation, the bean is stamped with the current time and user, deleted through the
     * service, removed from the table, and every edit field is cleared. If the service call
     * throws, the table is left unchanged and an error message is shown.
     */
    private void deleteLibraryObject() {
        if (CRMControl.getCRMFrame().showOkCancelDialog("Are you sure wish to delete this template '" + libObjectBean.getObjectName() + "' v" + libObjectBean.getVersion() + " ?")) {
            try {
                libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
                libObjectBean.setUserName(new LibraryDataManager().getUsername());
                WebServiceClientFactory.getAdvisorClient().deleteLibraryObject(libObjectBean);

                // Removed from the table while the reference still exists, before the fields are
                // cleared below.
                getTableModel().removeInstance(libObjectBean);
                libObjectBean = null;
                supercededBean = null;
                libObjectDataBean = null;
                cancelCurrentEdit();

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be deleted.");
                supercededBean = null;
            }
        }
    }
}
