/*
 * Shows a list of entity and contact search results in a headerless JTable and lets the user
 * export them as CSV or XLS. The column titles and a row of "include in extract" checkboxes sit in
 * separate panels. Their labels are placed at pixel offsets computed from the same width constants
 * that fix the table's column widths, so the three rows line up. Callers build the panel and then
 * call init to supply the parent container, the search request and the results. Clicking the first
 * column toggles a row's excluded flag, and the export buttons turn the checkbox states into a
 * column mask that goes to CrmEntityContactExporter with the table's rows.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.search.export.CrmEntityContactExporter;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * For doing entity contacts searching of emails
 */
public class ClientEmailListPanel extends javax.swing.JPanel {
    
	
	/**
	 * Left inset in pixels shared with ClientEmailListTableCellRenderer, which gives every text
	 * cell a left border of this size; setColumnHeaderLabels adds it to the title offsets so each
	 * title starts where its cell text starts.
	 */
	public static final int INDENTATION = 5 ; 
	
    /**
     * Column widths in pixels. Each one is applied to the table column in the same position in
     * setColumnWidth and reused as the label or checkbox width in the title and checkbox rows, so
     * changing one value moves all three rows together.
     */
    private int COL_ICON = 20;
    private final int COL_ENTITY_SEARCHNAME = 210 ; 
    private final int COL_ENTITY_ID = 100 ; 
    /**
     * 310 pixels, the combined width of the two entity text columns (210 + 100).
     */
    private final int COL_TOTAL_ENTITY =  COL_ENTITY_SEARCHNAME + COL_ENTITY_ID;
    
    private final int COL_CONTACT_NAME = 145 ; 
    private final int COL_CONTACT_TITLE = 50 ; 
    private final int COL_CONTACT_FIRST_NAME = 135 ; 
    private final int COL_CONTACT_INITIALS = 60 ; 
    private final int COL_CONTACT_FAMILY_NAME = 135 ; 
    private final int COL_CONTACT_EMAIL = 150 ; 
    
    /**
     * 675 pixels: 145 + 50 + 135 + 60 + 135 + 150.
     */
    private final int COL_TOTAL_CONTACT =   COL_CONTACT_NAME + COL_CONTACT_TITLE + COL_CONTACT_FIRST_NAME + 
    										COL_CONTACT_INITIALS + COL_CONTACT_FAMILY_NAME + COL_CONTACT_EMAIL;
    
    
    
    // initialise this before creating the JCheckBoxModel
    private int COL_INCLUDEIN = COL_ICON + COL_ENTITY_SEARCHNAME + COL_ENTITY_ID;
       
    /**
     * Parent panel set by init; close calls through it, so init has to run before close.
     */
    private ClientEntityListMaintenancePanel container;

    /**
     * The same model instance the table uses, cast once in the constructor; the mouse listener and
     * both cell renderers read row beans through it.
     */
    ClientEmailListTableModel emailListTableModel ;
    
    /**
     * Bold 11-point font applied to every label made by addColumnHeader.
     */
    public static final Font HEADERFont = new Font("Tahoma", Font.BOLD, 11); 
    
    private static final Logger logger = Logger.getLogger(ClientEmailListPanel.class);
    
    private List<JLabel> columnHeaders = new ArrayList<JLabel>();

    /**
     * One flag per exported column, rebuilt by setPrintableCols before each export and null until
     * the first one.
     */
    private ArrayList<Boolean> printableCols;  
    
    /**
     * Request handed in by init and passed to the exporter's processSaveFile together with the
     * generated file.
     */
    private CrmEntitySearchRequestBean searchRequest ; 
     
    /** Creates new form EmailListPanel */
    public ClientEmailListPanel() {
        // initComponents creates the table and its ClientEmailListTableModel, and every step below
        // works on those components.
        initComponents();
        // A zero preferred size leaves the horizontal scroll bar with no height, so it takes no
        // room under the table.
        this.paMailingListScroller.getHorizontalScrollBar().setPreferredSize(new Dimension(0,0));
        this.paMailingListScroller.setBorder(new EmptyBorder(0,0,0,0));
        // The table draws no header of its own; its column titles come from the labels that
        // setColumnHeaderLabels places in paLabelsHeader.
        this.taEmailListTable.setTableHeader(null);    
        this.taEmailListTable.setRowHeight(20);
        this.taEmailListTable.setBorder(new EmptyBorder(0,0,0,0));
        this.taEmailListTable.setShowHorizontalLines(true);
        this.taEmailListTable.setShowVerticalLines(true);
        // Has to be assigned before setColumnRenderer, which hands this model to both renderers.
        emailListTableModel = (ClientEmailListTableModel)this.taEmailListTable.getModel();
        setColumnRenderer();
        setColumnWidth();
        setColumnHeaderLabels();
        addCheckBoxRow();
        this.taEmailListTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
        		// The click point gives a view row, but getInstance indexes the model, so the row
        		// is converted first.
        		int row = taEmailListTable.convertRowIndexToModel(taEmailListTable.rowAtPoint(e.getPoint()));
        		int col = taEmailListTable.columnAtPoint(e.getPoint());
        		
        		CrmEntitySearchResultBean bean = emailListTableModel.getInstance(row);
        		if (col == 0) { // only want to toggle excluded if clicking on icon column
	        		// Flips the row between excluded and included; the renderer then draws an
	        		// excluded row struck through with the include icon and an included row with
	        		// the stop icon.
	        		boolean oldExcluded = bean.isExcluded();
	        		bean.setExcluded(!oldExcluded);
	                // A full data-changed event makes every visible cell repaint with the new icon
	                // and strike-through state.
	                emailListTableModel.fireTableDataChanged() ;
        		}
            }
        });   
        
    }

    /**
     * sets the column width after form is added
     */
    private void setColumnWidth(){
        // Columns 0 to 7 get equal min, max and preferred widths, so they cannot be resized and
        // stay under their titles and checkboxes; for example, column 1 is fixed at 210 pixels.
        TableColumnModel model = this.taEmailListTable.getColumnModel();
        model.getColumn(0).setPreferredWidth(COL_ICON);
        model.getColumn(0).setMaxWidth(COL_ICON);
        model.getColumn(0).setMinWidth(COL_ICON);
        
        model.getColumn(1).setPreferredWidth(COL_ENTITY_SEARCHNAME);
        model.getColumn(1).setMaxWidth(COL_ENTITY_SEARCHNAME);
        model.getColumn(1).setMinWidth(COL_ENTITY_SEARCHNAME);
        
        model.getColumn(2).setPreferredWidth(COL_ENTITY_ID);
        model.getColumn(2).setMaxWidth(COL_ENTITY_ID);
        model.getColumn(2).setMinWidth(COL_ENTITY_ID);
        
        model.getColumn(3).setPreferredWidth(COL_CONTACT_NAME);
        model.getColumn(3).setMaxWidth(COL_CONTACT_NAME);
        model.getColumn(3).setMinWidth(COL_CONTACT_NAME);
        
        model.getColumn(4).setPreferredWidth(COL_CONTACT_TITLE );
        model.getColumn(4).setMaxWidth(COL_CONTACT_TITLE);
        model.getColumn(4).setMinWidth(COL_CONTACT_TITLE);
        
        model.getColumn(5).setPreferredWidth(COL_CONTACT_FIRST_NAME );
        model.getColumn(5).setMaxWidth(COL_CONTACT_FIRST_NAME);
        model.getColumn(5).setMinWidth(COL_CONTACT_FIRST_NAME);
       
        model.getColumn(6).setPreferredWidth(COL_CONTACT_INITIALS );
        model.getColumn(6).setMaxWidth(COL_CONTACT_INITIALS);
        model.getColumn(6).setMinWidth(COL_CONTACT_INITIALS);
       
        model.getColumn(7).setPreferredWidth(COL_CONTACT_FAMILY_NAME );
        model.getColumn(7).setMaxWidth(COL_CONTACT_FAMILY_NAME);
        model.getColumn(7).setMinWidth(COL_CONTACT_FAMILY_NAME);
        
        // Column 8 only gets a preferred width, so it is the one column left free to change size
        // when the table's width changes.
        model.getColumn(8).setPreferredWidth(COL_CONTACT_EMAIL );
        model.getColumn(8).setPreferredWidth(COL_CONTACT_EMAIL);
        model.getColumn(8).setPreferredWidth(COL_CONTACT_EMAIL);
        
    }
    
    /**
     * sets the jp column header labels
     */
    private void setColumnHeaderLabels(){
    	
        // Clearing first keeps a repeated call from stacking a second set of labels;
        // paLabelsHeader has a null layout, so each label keeps the bounds addColumnHeader gives
        // it.
        this.paLabelsHeader.removeAll();
        // Fixes the preferred width at 985 pixels and keeps the current height.
        this.paLabelsHeader.setPreferredSize(new Dimension(985, this.paLabelsHeader.getPreferredSize().height));
        
        // Titles start past the 20-pixel icon column plus the 5-pixel inset, so x = 25. Each call
        // returns x + width, giving Entity Search Name 25–235, Entity ID 235–335 and Contact Name
        // 335–480, and so on to Email Business at 860–1010. Each title sits 5 pixels right of its
        // table column.
        int x = COL_ICON + INDENTATION; // add 5 for indentation
        x = addColumnHeader("Entity Search Name", x, COL_ENTITY_SEARCHNAME, JLabel.LEFT, this.paLabelsHeader);
        x = addColumnHeader("Entity ID", x, COL_ENTITY_ID, JLabel.LEFT, this.paLabelsHeader);
        
        x = addColumnHeader("Contact Name", x, COL_CONTACT_NAME, JLabel.LEFT, this.paLabelsHeader);
        x = addColumnHeader("Title", x, COL_CONTACT_TITLE, JLabel.LEFT, this.paLabelsHeader);
        x = addColumnHeader("First Name", x, COL_CONTACT_FIRST_NAME, JLabel.LEFT, this.paLabelsHeader);
        x = addColumnHeader("Initials", x, COL_CONTACT_INITIALS, JLabel.LEFT, this.paLabelsHeader);
        x = addColumnHeader("Family Name", x, COL_CONTACT_FAMILY_NAME, JLabel.LEFT, this.paLabelsHeader);
        x = addColumnHeader("Email Business", x, COL_CONTACT_EMAIL, JLabel.LEFT, this.paLabelsHeader);
    }
    
    /**
     * Checkboxes that choose which contact columns go into an export; setPrintableCols reads their
     * selected state.
     */
    JCheckBox contactNameCheckBox = new JCheckBox();
    JCheckBox titleCheckBox = new JCheckBox();
    JCheckBox firstNameCheckBox = new JCheckBox();
    JCheckBox initialsCheckBox = new JCheckBox();
    JCheckBox familyNameCheckBox = new JCheckBox();
    JCheckBox emailBusinessCheckBox = new JCheckBox();
    
    /**
     * adds the checkbox row under column headers
     */
    private void addCheckBoxRow(){
        // Cleared first so a repeated call does not add a second label and set of checkboxes.
        this.paCheckBoxRow.removeAll();
        this.paCheckBoxRow.setPreferredSize(new Dimension(985, this.paCheckBoxRow.getPreferredSize().height));
        // x starts at 0 because the "Include in Extract:" label spans COL_INCLUDEIN = 20 + 210 +
        // 100 = 330 pixels and is right-aligned, so it ends where table column 3 begins. Each
        // checkbox then sits exactly over its contact column: Contact Name 330–475, Title 475–525,
        // First Name 525–660, Initials 660–720, Family Name 720–855, Email 855–1005.
        int x = 0; 
        
        // Five boxes are replaced with fresh instances here, while the email box keeps the one
        // made by its field initializer; all six are then selected, so by default an export
        // includes every contact column.
        contactNameCheckBox = new JCheckBox();
        titleCheckBox = new JCheckBox();
        firstNameCheckBox = new JCheckBox();
        initialsCheckBox = new JCheckBox();
        familyNameCheckBox = new JCheckBox();
        contactNameCheckBox.setSelected(true);
        titleCheckBox.setSelected(true);;
        firstNameCheckBox.setSelected(true);
        initialsCheckBox.setSelected(true);
        familyNameCheckBox.setSelected(true);
        emailBusinessCheckBox.setSelected(true);
        
        // entity columns
        x = addColumnHeader("Include in  Extract:", x, COL_INCLUDEIN, JLabel.RIGHT, this.paCheckBoxRow);
      
        // contact columns
        x = addCheckBox(x, COL_CONTACT_NAME, JCheckBox.CENTER, contactNameCheckBox, this.paCheckBoxRow);
        x = addCheckBox(x, COL_CONTACT_TITLE, JCheckBox.CENTER, titleCheckBox, this.paCheckBoxRow);
        x = addCheckBox(x, COL_CONTACT_FIRST_NAME, JCheckBox.CENTER, firstNameCheckBox, this.paCheckBoxRow);
        x = addCheckBox(x, COL_CONTACT_INITIALS, JCheckBox.CENTER, initialsCheckBox, this.paCheckBoxRow);
        x = addCheckBox(x, COL_CONTACT_FAMILY_NAME, JCheckBox.CENTER, familyNameCheckBox, this.paCheckBoxRow);
        x = addCheckBox(x, COL_CONTACT_EMAIL, JCheckBox.CENTER, emailBusinessCheckBox, this.paCheckBoxRow);
    }
    
    /**
     * Places the checkbox at xpos with the given width and a height of 22, and returns the x where
     * the next cell starts.
     */
    private int addCheckBox(int xpos, int width, int align, JCheckBox checkbox, JPanel panel){
        checkbox.setHorizontalAlignment(align);
        panel.add(checkbox);
        checkbox.setBounds(xpos, 0, width, 22);
        return xpos + width;
    }
    
    /**
     * Makes a bold label, places it at xpos with the given width and a height of 22, and records
     * it in columnHeaders. It returns xpos + width so calls can be chained left to right.
     */
    private int addColumnHeader(String text, int xpos, int width, int align, JPanel panel){
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(align);
        label.setFont(ClientEmailListPanel.HEADERFont);
        panel.add(label);
        label.setBounds(xpos, 0, width, 22);
        this.columnHeaders.add(label);
        return xpos + width;
    }
    
    /**
     * Binds the panel to its parent, keeps the search request for the export step, loads the
     * result rows and names the component with externalIndex.
     */
    public void init(ClientEntityListMaintenancePanel container, CrmEntitySearchRequestBean request, 
    		List<CrmEntitySearchResultBean> resultList, String externalIndex){

        this.container = container;
        this.searchRequest = request ; 
        addResult(resultList);
        this.setName(externalIndex);
    }

    /**
     * Builds the components and the GroupLayout. From top to bottom come the 20-pixel title row,
     * the table scroller taking the spare height (320 preferred), the checkbox row, the save
     * caption, the XLS and CSV buttons side by side, and the red audit notice. The caption,
     * buttons and notice are pushed to the right by a flexible gap with a preferred width of 739.
     */
    private void initComponents() {

        bgListType = new ButtonGroup();
        laSaveResult = new JLabel();
        fbCsv = new FancyButton();
        fbXls = new FancyButton();
        paMailingListScroller = new JScrollPane();
        taEmailListTable = new JTable();
        paLabelsHeader = new JPanel();
        paCheckBoxRow = new JPanel();
        jLabel1 = new JLabel();

        setPreferredSize(new Dimension(950, 433));

        laSaveResult.setText("Save Results Grid");

        fbCsv.setText(".CSV");
        fbCsv.setColor(8);
        fbCsv.setFancySize(100);
        fbCsv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fbCsvActionPerformed(evt);
            }
        });

        fbXls.setText(".XLS");
        fbXls.setColor(8);
        fbXls.setFancySize(100);
        fbXls.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fbXlsActionPerformed(evt);
            }
        });

        paMailingListScroller.setPreferredSize(new Dimension(0, 0));

        // Setting the model makes the table build its nine columns from getColumnCount, which
        // setColumnRenderer and setColumnWidth index into later.
        taEmailListTable.setModel(new ClientEmailListTableModel());
        paMailingListScroller.setViewportView(taEmailListTable);

        paLabelsHeader.setMaximumSize(new Dimension(32767, 22));
        paLabelsHeader.setOpaque(false);
        // Null layout so the absolute bounds set by addColumnHeader are kept.
        paLabelsHeader.setLayout(null);

        GroupLayout paCheckBoxRowLayout = new GroupLayout(paCheckBoxRow);
        paCheckBoxRow.setLayout(paCheckBoxRowLayout);
        paCheckBoxRowLayout.setHorizontalGroup(
            paCheckBoxRowLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        paCheckBoxRowLayout.setVerticalGroup(
            paCheckBoxRowLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 20, Short.MAX_VALUE)
        );

        jLabel1.setForeground(new Color(255, 0, 0));
        jLabel1.setText("All save activity is logged for audit purposes");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(paMailingListScroller, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paLabelsHeader, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(paCheckBoxRow, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 739, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(laSaveResult)
                            .addGap(126, 126, 126))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(fbXls, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(fbCsv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabel1)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(paLabelsHeader, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(paMailingListScroller, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(paCheckBoxRow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(1, 1, 1)
                    .addComponent(laSaveResult)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(fbCsv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(fbXls, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel1)
                    .addGap(0, 0, 0))
        );
    }

    /**
     * Builds the column mask and then exports; exportCSV rebuilds the mask itself as well, from
     * the same checkbox states.
     */
    private void fbCsvActionPerformed(ActionEvent evt) {                                      
        setPrintableCols();
        exportCSV();
    }                                     

    private void fbXlsActionPerformed(ActionEvent evt) {                                      
        setPrintableCols();
        exportXLS();
    }                                     
    
    /**
     * Add a list of emails to the form for display
     * @param resultList
     */
    public void addResult(List<CrmEntitySearchResultBean> resultList) {
        
        // A null list leaves the table's current rows in place; otherwise setData replaces them.
        if (resultList != null) {
            ((GenericTableModel<CrmEntitySearchResultBean>) this.taEmailListTable.getModel()).setData(resultList);
        }
 
    }
    
    public void displayMessage(String errMsg){
        JOptionPane.showMessageDialog(this,errMsg);
    }
    
    public void close() {
        container.close();
    }

    /** Registers the default editors and renders. */
    private void setColumnRenderer() {
        
        // Both renderers share the panel's table model so they can read the row bean behind each
        // cell.
        ClientEmailListTableCellRenderer plusRenderer = new ClientEmailListTableCellRenderer(ClientEmailListTableCellRenderer.PLUS_COLUMN,emailListTableModel);
        ClientEmailListTableCellRenderer normalRenderer = new ClientEmailListTableCellRenderer(ClientEmailListTableCellRenderer.NORMAL_COLUMN,emailListTableModel); 
        
        Enumeration<TableColumn> columns = this.taEmailListTable.getColumnModel().getColumns();
        // The first column, the include/exclude icon, gets the icon renderer and every later
        // column gets the text renderer; this relies on the nine columns the model provides.
        TableColumn col = columns.nextElement();
        col.setCellRenderer(plusRenderer);
        while(columns.hasMoreElements()){
            col = columns.nextElement();
            col.setCellRenderer(normalRenderer);
        }
    }

    private void exportCSV(){
    	
        // Takes every row held by the model, in model order, not just the visible or selected
        // ones.
        List<CrmEntitySearchResultBean> data = ((GenericTableModel<CrmEntitySearchResultBean>) taEmailListTable.getModel()).getInstances();
        // The nearest enclosing JDialog becomes the parent for messages and the save step; it is
        // null when the panel is not inside a dialog.
        JDialog ancestor = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
        File file = null;
        // A missing or empty list only shows a message and creates no file.
        if (data != null && data.size() != 0) {
            try {
                CrmEntityContactExporter exporter = new CrmEntityContactExporter();
                CrmEntityContactExporter.FileVersion fileVersion = CrmEntityContactExporter.FileVersion.v002 ; 
                setPrintableCols();
                // Generates a CSV in file version v002 with a comma separator and the current
                // column mask; processSaveFile then receives it together with the search request
                // and the dialog.
                file = new CrmEntityContactExporter().generateExportFile(CrmEntityContactExporter.FileType.CSV,fileVersion,
                		",", data, printableCols,false);
                exporter.processSaveFile(searchRequest, file, ancestor,"CSV");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getM2UserInterface().handleMessageNew("An error occurred during the file generation",e.getMessage(), ancestor);
                
            }
        } else {
            CRMControl.getCRMFrame().handleMessageNew("There are no results to export.","",  ancestor);
        }

    }
    
    /**
     * Same flow as exportCSV, differing only in FileType.XLS and the "XLS" label passed to
     * processSaveFile; the comma separator is still supplied.
     */
    private void exportXLS(){
    	
        List<CrmEntitySearchResultBean> data = ((GenericTableModel<CrmEntitySearchResultBean>) taEmailListTable.getModel()).getInstances();
        JDialog ancestor = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
        File file = null;
        
        if (data != null && data.size() != 0) {
            try {
                CrmEntityContactExporter exporter = new CrmEntityContactExporter();
                CrmEntityContactExporter.FileVersion fileVersion = CrmEntityContactExporter.FileVersion.v002 ; 
                setPrintableCols();
                file = new CrmEntityContactExporter().generateExportFile(CrmEntityContactExporter.FileType.XLS, fileVersion,
                		",", data, printableCols,false);
                exporter.processSaveFile(this.searchRequest, file, ancestor,"XLS");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getM2UserInterface().handleMessageNew("An error occurred during the file generation", e.getMessage(), ancestor);
                
            }
        } else {
            CRMControl.getCRMFrame().handleMessageNew("There are no results to export.","", ancestor);
        }

    }
    
    /**
     * Builds eight flags in the order of table columns 1 to 8. The first two, for Entity Search
     * Name and Entity ID, are always true, and the next six follow the checkboxes. For example,
     * unticking only Title gives true, true, true, false, true, true, true, true. The icon column
     * has no entry.
     */
    private void setPrintableCols(){
        this.printableCols = new ArrayList<Boolean>();
        printableCols.add(Boolean.TRUE);
        printableCols.add(Boolean.TRUE);
        printableCols.add(Boolean.valueOf(contactNameCheckBox.isSelected()));
        printableCols.add(Boolean.valueOf(titleCheckBox.isSelected()));
        printableCols.add(Boolean.valueOf(firstNameCheckBox.isSelected()));
        printableCols.add(Boolean.valueOf(initialsCheckBox.isSelected()));
        printableCols.add(Boolean.valueOf(familyNameCheckBox.isSelected()));
        printableCols.add(Boolean.valueOf(emailBusinessCheckBox.isSelected()));
    }
    
    // Variables declaration - do not modify                     
    private ButtonGroup bgListType;
    private FancyButton fbCsv;
    private FancyButton fbXls;
    private JLabel jLabel1;
    private JLabel laSaveResult;
    private JPanel paCheckBoxRow;
    private JPanel paLabelsHeader;
    private JScrollPane paMailingListScroller;
    private JTable taEmailListTable;
    // End of variables declaration                   
}
