package com.ralbera.m2crm.table;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 *
 * A custom table for the CRM that does not use a JTable. Each row is a panel whose cells
 * (labels, buttons, checkboxes or header combo boxes) are positioned explicitly.
 *
 * A table consists of a number of rows (horizontal) and columns (vertical) which in turn intersect
 * to form cells e.g.
 *
 * ------------------------------------>
 * |          C          |           O          |          L1           ...    | Header (Row 1)
 * ------------------------------------------------------------------------------------>
 * |          V          |           V          |          V                        | Body   (Row 2)
 * ------------------------------------------------------------------------------------>
 * .                  .                  .                                 | ...
 * .                  .                  .                                 |
 * .                  .                  .                                 |
 * V (derived from a POJO field)
 *
 * All data is read from the GenericTableModel and a cell component is generated for it. For example; L1 may be a
 * label describing the column name, or a button in order to capture click events.
 *
 */
public class M2PlainTable extends ScrollingDetailPanel implements TableModelListener {

    private static final Logger logger = Logger.getLogger(M2PlainTable.class);

    // Underlying data model
    private GenericTableModel tableModel;
    
    // Whether a header should be drawn or not
    private boolean displayHeader;
        
    // Visual attributes
    private M2PlainTableDecoration tableDecoration;
    
    // Rendering attributes
    private M2PlainTableRenderInfo renderInfo;
    
    // Component based matrix (JLabels/JButtons/...)
    private final ArrayList<ArrayList<JComponent>> componentMatrix = new ArrayList<>();
    // Panels used to represent a single row
    private final ArrayList<JPanel> rowPanels = new ArrayList<>();
    
    // Row panel that was last clicked
    private JPanel lastClickedRow;

    // MouseListener for mouse events
    private M2PlainTableMouseListener mouseListener;

    // Mouse events
    private int selectedTableRowIndex = -1;
    private int mouseHoveredRowIndex = -1;

    // If set to false the user wont be able to select rows in the table (UI changes)
    private boolean allowSelectRow = true;

    private M2PlainTableResizeListener resizeListener;
    
    // Listener for table based drawing (i.e when the table is drawn - whether it
    // is empty or not)
    private M2PlainTableDrawListener drawListener;
    
    // Sort status
    private List<Boolean> columnSortStatus = new ArrayList<>();

    // Label render components
    private JPanel headerPanel;
    private JViewport columnHeaderViewport;

    // Whether the table has been drawn at least once
    private boolean isTableDrawn = false;
    
    // Extra x offset for buttons and extra height for header combo boxes
    final private int BUTTON_OFFSET_X = 10;
    final private int COMBOBOX_OFFSET_Y = 5;
    // Listener registered via setComboBoxListener
    private ActionListener comboBoxActionListener;
    // Per-column values selected in the header combo boxes, used to filter rows
    private M2PlainTableComboFilter filterByColumn;
    

    // Set when a row does not match the combo box filter
    private boolean skipRow = false;
    // Set while a combo box is selected by code (as opposed to by the user), so its listener ignores the event
    boolean programTrigger = false;
    
    // Supports the possibility of reselecting a row upon table redraw
    // (i.e - for tables that continuously reload the underlying model,
    // the selected row as a user would expect should remain selected)
    private Object selectedObject;
    // Not to be confused with the existing 'allowSelectRow' method.
    private boolean  allowReselectAfterRedraw = false;
    
    public M2PlainTable() {
        initComponents();
        initialize();
    }
    
    public M2PlainTable(JLabel scrollUpLabel, JLabel scrollDownLabel) {
        super(scrollUpLabel, scrollDownLabel);
        initComponents();
        initialize();
    }
    
    private void initialize() {
        // Our layout will manage the rows of the table therefore it will of type BoxLayout in the y axis
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS) );
        setAlignmentX(LEFT_ALIGNMENT);
    }
    
    /**
     * Synchronized so that redraws triggered by model events, filter changes and callers cannot
     * interleave while the shared lists and child components are rebuilt. Every redraw throws away
     * all components and rebuilds them from the model, so listeners attached to old cells are
     * discarded with them.
     */
    public synchronized void drawTable()  {
        
        // Delete all existing rows and redraw using details in the renderInfo:
        
        if (renderInfo == null) {
            // cannot draw table without a render info..
            return;
        }
        // Before anything, clear all children:
        this.removeAll();
        this.repaint();
        componentMatrix.clear();
        rowPanels.clear();
        
        int xPosOffset = 0;
        int xBase= 0;
        int yBase = 0;
        
        int rowCount = getTableModel().getRowCount();
        int colCount = getTableModel().getColumnCount();
        // Table draw
        int bodyCellHeight = renderInfo.getBodyRowHeight();
        int colPadding = renderInfo.getColumnPadding();
        int totalHeight = 0;
        
        // Header
        if (isDisplayHeader()) {
            
            int headerCellHeight = renderInfo.getHeaderRowHeight();

            // Components of the header row
            ArrayList<JComponent> rowComps = new ArrayList<>();

            headerPanel = new JPanel();
            headerPanel.setBackground(getTableDecoration().getBackgroundColour());
            // Only the height is fixed here; the width stays whatever the panel already reports,
            // and the unbounded maximum width below lets the BoxLayout stretch the row
            // horizontally but never vertically.
            headerPanel.setPreferredSize(new Dimension(headerPanel.getPreferredSize().width, headerCellHeight) );                

            headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, headerCellHeight) );
            // Setting to null allows us to set the location of each cell explicitly
            headerPanel.setLayout(null);

            if( tableDecoration.isHeaderLine() ) {
                 headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));
            }
            for (int col = 0;col < colCount; col++) {
                M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
                int cellWidth = colDefn.getInitialColumnWidth();

                if (!colDefn.showColumn()) {
                    // Hidden columns still get a component of width 0, so rowComps always holds
                    // one entry per model column and componentMatrix.get(r).get(col) lines up with
                    // the column index.
                    cellWidth = 0;
                }

                // The header checkbox is only built when the column shows checkboxes and also asks
                // for a header checkbox; otherwise the column falls through to the button, combo
                // box or label branches.
                if( colDefn.showCheckbox() && colDefn.showCheckboxHeader() ) {
                    JCheckBox checkbox = new JCheckBox();
                    checkbox.setOpaque(false);
                    checkbox.setBorder(new EmptyBorder(colPadding, colPadding, colPadding, colPadding));
                    checkbox.setBackground(getTableDecoration().getBackgroundColour());                                
                    checkbox.setBounds(xBase+xPosOffset, yBase, cellWidth, headerCellHeight);

                    if(mouseListener != null) {
                        // A checkbox in the column header reports row -1 (the whole column)
                        final int rowIndex = -1;
                        final int colIndex = col;
                        checkbox.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                boolean selected = checkbox.isSelected();
                                // Row -1 tells the mouse listener that the click came from the
                                // header, so it can apply to the whole column.
                                mouseListener.notifyCellSelected(-1, colIndex, -1, selected, false, e.getModifiers() );
                            }
                        });
                    }        

                    headerPanel.add(checkbox);                                 
                    rowComps.add(checkbox);
                }
                else if (colDefn.showButton()) {
                    String value = tableModel.getColumnName(col);
                    // If we are showing a column of buttons, draw it as a column header button:
                    JButton button;
                    // Only visible button columns get a FancyButton; resizeTable casts visible
                    // button cells to FancyButton, so a visible column must never get a plain
                    // JButton.
                    if (colDefn.showColumn()) {
                        button = new FancyButton();
                        ((FancyButton) button).setFancySize(colDefn.getButtonSize());
                    }
                    else {
                        button = new JButton();
                    }
                    button.setText(value);
                    button.setOpaque(false);
                    button.setBorder(new EmptyBorder(colPadding, colPadding, colPadding, colPadding));
                    button.setBackground(getTableDecoration().getBackgroundColour());                                
                    button.setBounds(xBase+xPosOffset+BUTTON_OFFSET_X, yBase, cellWidth, headerCellHeight);

                    if(mouseListener != null) {
                        final int rowIndex = -1;
                        final int colIndex = col;    
                        button.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                mouseListener.notifyCellSelected(-1, colIndex, -1, true, false, e.getModifiers() );
                            }
                        });
                    }
                    // Header Button hidden by default
                    button.setVisible(false);
                    headerPanel.add(button);                                 
                    rowComps.add(button);
                }
                // Render a combo box in the header Row
                else if (colDefn.showComboBoxHeader()) {
                    M2ComboBox comboBox = new M2ComboBox();
                    comboBox.setOpaque(false);
                    comboBox.setBorder(new  EmptyBorder(colPadding, colPadding, colPadding, colPadding));
                    comboBox.setBackground(getTableDecoration().getBackgroundColour());
                    // The bounds are made taller by COMBOBOX_OFFSET_Y and the header panel grows
                    // by the same amount, giving the combo box room inside the row.
                    comboBox.setBounds(xBase+xPosOffset, yBase, cellWidth, headerCellHeight + COMBOBOX_OFFSET_Y);
                    // This resets the size back to the header row height, overriding the extra
                    // height in the bounds set just above.
                    comboBox.setSize(cellWidth, headerCellHeight);
                    headerPanel.setPreferredSize(new Dimension(headerPanel.getPreferredSize().width, headerCellHeight + COMBOBOX_OFFSET_Y) );                
                    // Populate combo with values
                    List<String> comboValues = colDefn.getComboBoxList();
                    if (comboValues != null) {
                        for (String name : comboValues) {
                            comboBox.addItem(name);
                        }
                    }

                    if(mouseListener != null) {
                        final int rowIndex = -1;
                        final int colIndex = col;    
                        comboBox.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // programTrigger is true while selectComboBoxNoEvent or
                                // selectComboBoxNoEventByItem change the selection by code.
                                // Without this guard, restoring the selection after a redraw would
                                // redraw again and loop.
                                if (!programTrigger) {
                                    // If a combo box is used to filter out records, remember this and use to limit items when
                                    // drawing...
                                    M2ComboBox source = (M2ComboBox)e.getSource();
                                    int selectedIndex = source.getSelectedIndex();
                                    if (filterByColumn == null) {
                                        filterByColumn = new M2PlainTableComboFilter(renderInfo);
                                    }
                                    // Index 0 is treated as the "no filter" entry, so picking it
                                    // clears the filter for this column instead of filtering on
                                    // its text.
                                    if (selectedIndex == 0) {
                                        filterByColumn.put(colIndex, null);
                                    }
                                    else {
                                        filterByColumn.put(colIndex, source.getSelectedItem().toString());
                                    }
                                    // The redraw builds new header combo boxes that start at index
                                    // 0, so the user's choice has to be put back on the new combo
                                    // box afterwards without firing its listener.
                                    drawTable();
                                    selectComboBoxNoEvent(colIndex, selectedIndex);
                                    // source is the combo box from before the redraw; the new one
                                    // has already been placed in the header by drawTable.
                                    source.repaint();
                                }
                            }
                        });
                    }      

                    headerPanel.add(comboBox);                                 
                    rowComps.add(comboBox);
                } else {
                    String value = tableModel.getColumnName(col);

                    JLabel label = new JLabel(value);
                    label.setBorder(new  EmptyBorder(colPadding, colPadding, colPadding, colPadding));
                    label.setBackground(getTableDecoration().getBackgroundColour());
                    label.setBounds(xBase+xPosOffset, yBase, cellWidth, headerCellHeight);
                    label.setHorizontalAlignment(colDefn.getHorizontalAlignment());

                    if( getTableDecoration().isBoldHeader() ) {
                        Font font = label.getFont();
                        label.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));                    
                    }

                    // Order by option
                    if(tableDecoration.showSortIcons() ) {                    
                        label.setHorizontalTextPosition(SwingConstants.LEADING);
                        label.setIconTextGap(10);
                        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        // Maintain true order and a false order by status for each column
                        // initially all true
                        while (columnSortStatus.size() <= col) {
                            columnSortStatus.add(Boolean.TRUE);
                        }
                    }

                    if(mouseListener != null) {
                        final int rowIndex = -1;
                        final int colIndex = col;    
                        label.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseClicked( MouseEvent e) {
                                notifyHeaderCellSelected(e, rowIndex, colIndex);
                            }
                        });
                    }        

                    // Add to the header JPanel/row
                    headerPanel.add(label);                    
                    // And again to our CRM structure
                    rowComps.add(label);
                }
                xPosOffset += cellWidth;                
            }

            // The header row is shown in its own column header viewport
            if( columnHeaderViewport == null) {
                columnHeaderViewport = new JViewport();
            }
            columnHeaderViewport.setView(headerPanel);

            componentMatrix.add(rowComps);

            // Add to the total height
            totalHeight += headerCellHeight;
            xPosOffset = 0;
        }

        // Next - the table rows...
        for (int row = 0; row < rowCount; row++) { 
            // Effectively final copy of the row for the listeners
            int rowIndex = row;

            // Keep a record of component rows (JCompnent row)
            ArrayList<JComponent> rowComps = new ArrayList<>();

            // Create panel to represent row and add to panel list
            JPanel rowPanel = new JPanel();
            // The panel is added to rowPanels before the filter check, so rowPanels keeps one
            // entry per model row and selectRow can index it by model row, even for rows the
            // filter hides.
            rowPanels.add(rowPanel);

            rowPanel.setBackground(getRowBackgroundColor(rowIndex) );

            // Again, explicit positioning (we will manually position the JLabels to account for dynamic column widths)
            rowPanel.setPreferredSize(new Dimension(rowPanel.getPreferredSize().width, bodyCellHeight) );                

            rowPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, bodyCellHeight) );
            rowPanel.setLayout(null);
            rowPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            for (int col = 0; col < colCount; col++) {
                M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
                int cellWidth = colDefn.getInitialColumnWidth();
                
                if (!colDefn.showColumn()) {
                    cellWidth = 0;
                }

                // Body checkboxes depend only on showCheckbox; showCheckboxHeader affects the
                // header row alone.
                if( colDefn.showCheckbox() ) {
                    JCheckBox checkbox = new JCheckBox();
                    checkbox.setOpaque(false);
                    checkbox.setBorder(new EmptyBorder(colPadding, colPadding, colPadding, colPadding));
                    checkbox.setBackground(getTableDecoration().getBackgroundColour());                                
                    checkbox.setBounds(xBase+xPosOffset, yBase, cellWidth, bodyCellHeight);
                    checkbox.setHorizontalAlignment(colDefn.getHorizontalAlignment());
                    
                    if(mouseListener != null) {
                        final int colIndex = col;
                        checkbox.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                boolean selected = checkbox.isSelected();
                                selectRow(rowIndex);
                                mouseListener.notifyCellSelected(rowIndex, colIndex, -1, selected, false, e.getModifiers() );
                            }
                        });
                    }        

                    rowPanel.add(checkbox);                                 
                    rowComps.add(checkbox);
                }    
                else if (colDefn.showButton()) {
                    JButton button;
                    if (colDefn.showColumn()) {
                        button = new FancyButton(colDefn.getButtonSize());
                    }
                    else {
                        button = new JButton();
                    }
                    // String concatenation turns a null cell into the text "null", so only a cell
                    // value whose string form is empty hides the button.
                    String value = "" + getTableModel().getValueAt(row, col);
                    if (value.isEmpty()) {
                        // Hide buttons without text
                        button.setVisible(false);
                    }
                    button.setText(value);
                    button.setOpaque(false);
                    button.setBorder(new EmptyBorder(colPadding, colPadding, colPadding, colPadding));
                    button.setBackground(getTableDecoration().getBackgroundColour());
                    button.setBounds(xBase+xPosOffset+BUTTON_OFFSET_X, yBase, cellWidth, bodyCellHeight);
                    if ( mouseListener != null) {
                        final int colIndex = col;    
                        button.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                selectRow(rowIndex);
                                mouseListener.notifyCellSelected(rowIndex, colIndex, -1, true, false, e.getModifiers() );
                            }
                        });
                    }        

                    rowPanel.add(button);
                    rowComps.add(button);

                }
                else {

                    // Draw the cell using the underlying data model
                    String value = "" + getTableModel().getValueAt(row, col);

                    // If we are using a combo box clause to filter out particular results, check this column in the
                    // filter - if it is a match then continue, otherwise ignore the row...
                    skipRow = false;
                    if (filterByColumn != null && filterByColumn.get(col) != null) {
                        if (!filterByColumn.get(col).startsWith(value)) { // the filter value must start with the cell value
                            skipRow = true;
                            // break leaves the column loop early. The partly built row is then
                            // neither added to the table nor to componentMatrix.
                            break;
                        }
                    }
                    String tooltip = getTableModel().getTooltipAt(row, col);

                    JLabel label = new JLabel(value);
                    // A listener is attached only when the label has a non-empty tooltip or the
                    // column shows an icon.
                    if( ! ( ( (tooltip == null) || (tooltip.isEmpty() ) ) && !colDefn.showIcon() ) ) {
                        label.setToolTipText(tooltip);
                        
                        final int rowForMouse = row;
                        final int colForMouse = col;
                        
                        // A label with a tooltip or icon receives the mouse events itself, so forward them to the row
                        label.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseExited(MouseEvent e) {
                                rowPanel.dispatchEvent( SwingUtilities.convertMouseEvent( e.getComponent(), e, rowPanel ) );
                            }
                            
                            @Override
                            public void mousePressed(MouseEvent e) {
                                rowPanel.dispatchEvent(SwingUtilities.convertMouseEvent( e.getComponent(), e, rowPanel ));
                            }
                            
                            @Override
                            public void mouseEntered(MouseEvent e) {
                                rowPanel.dispatchEvent(SwingUtilities.convertMouseEvent( e.getComponent(), e, rowPanel ));
                            }
                            
                            @Override
                            public void mouseClicked( MouseEvent e ) {
                                // rowForMouse comes from the body row loop, so it is never
                                // negative here.
                                if (rowForMouse > -1) {
                                    mouseListener.notifyCellSelected(rowForMouse, colForMouse,  e.getClickCount(), true, true, e.getModifiers() );
                                }
                                rowPanel.dispatchEvent(SwingUtilities.convertMouseEvent( e.getComponent(), e, rowPanel ));
                            }
                        });
                    }
                    label.setBorder(new EmptyBorder(colPadding, colPadding, colPadding, colPadding));                
                    label.setBackground(getTableDecoration().getBackgroundColour());
                    label.setBounds(xBase+xPosOffset, yBase, cellWidth, bodyCellHeight);
                    label.setHorizontalAlignment(colDefn.getHorizontalAlignment());

                    // Call renderer for each generated label(value). This should be used if you want to display
                    // some overridden labels based on actual values in your data structure
                    if (colDefn.getDynamicRenderer() != null && colDefn.showColumn() ) {
                        // Any dynamic renderer runs after the default text, border and bounds are
                        // set, so it can override them for this cell. It is skipped for hidden
                        // columns.
                        colDefn.getDynamicRenderer().renderCell(label, tableModel.getInstance(row), col, rowIndex);
                    }
                    rowPanel.add(label);                                 

                    rowComps.add(label);
                }
                
                xPosOffset += cellWidth;
                
            }
            
            // A filtered-out row adds no height and gets no row mouse listener. componentMatrix
            // then holds only the rows that are shown.
            if (skipRow) {
                skipRow = false;
                xPosOffset = 0;
            } else {
                // Once we have finished our interation of columns in this row, add the row to the main panel - which
                // will do all the work managing our rows for us...
                this.add(rowPanel);

                // Add to the total height
                totalHeight += bodyCellHeight;                

                if(mouseListener != null) {
                    rowPanel.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseExited(MouseEvent e) {                            
                            // The selected row keeps its selection colour. Other rows go back to
                            // the background of the row that was last hovered.
                            if (rowIndex != selectedTableRowIndex) {
                                // Restore the row background colour
                                rowPanel.setBackground(getRowBackgroundColor(mouseHoveredRowIndex));
                            }
                        }
                        @Override
                        public void mousePressed(MouseEvent e) {
                            selectRow(rowIndex);
                        }

                        @Override
                        public void mouseEntered(MouseEvent e) {                            
                            // Hover highlighting is not applied to the selected row, so its
                            // selection colour is not overwritten.
                            if (rowIndex != selectedTableRowIndex) {                          
                                mouseHoveredRowIndex = rowIndex;
                                rowPanel.setBackground(tableDecoration.getMouseOnRowColour());
                            }
                        }
                        
                        @Override
                        public void mouseClicked( MouseEvent e ) {
                                mouseListener.notifyRowSelected(rowIndex, e.getClickCount());
                        }
                    });
                }        
                componentMatrix.add(rowComps);
                xPosOffset = 0;
            }
        }
        
        // Finalise size
        this.setPreferredSize(new Dimension(this.getPreferredSize().width, totalHeight));
        // Cells are first laid out at their initial widths. resizeTable then spreads any spare
        // width to the columns that can grow.
        resizeTable();
        
        if (drawListener != null) {
            // Notify listeners that the table has been drawn
            drawListener.notifyTableDrawn();
        }
        
        // Draw the table
        this.repaint();
        
        // Reselection only happens when both selection and reselect-after-redraw are enabled and
        // an object was remembered by selectRow. The object is looked up again by indexOf, because
        // after a reload it may sit at a different row.
        if (allowSelectRow && selectedTableRowIndex >= 0 && selectedObject != null && allowReselectAfterRedraw) {
            // If the previous row that was selected 'is up for grabs' upon fully redrawing a table, and
            // we have indeed previously selected a row, reselect that row (i.e those that continuously reload
            // their underlying data model..)
            List<Object> instances = getTableModel().getInstances();
            int row = instances.indexOf(selectedObject);
            // If the object is no longer in the model, indexOf returns -1. selectRow then records
            // -1, and no panel is highlighted because -1 is out of range.
            selectRow(row);
        }
        isTableDrawn = true;
    }
    
    private void resizeTable() {
        // Nothing has been drawn yet, so there are no cells to move.
        if (componentMatrix.isEmpty()) {
            return;
        }
        // Helpers to remap column labels
        int currentWidth = this.getWidth();
        int rowCount = getTableModel().getRowCount();
        int colCount = getTableModel().getColumnCount();
        
        // The base width is the initial width plus the padding of each visible column. For
        // example, visible columns of 100 and 200 with padding 5 give 310.
        int initialRowWidth = 0;
        int labelPadding = renderInfo.getColumnPadding();
        for (int col = 0;col < colCount; col++) {
            M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
            if (colDefn.showColumn()) {
                initialRowWidth += (colDefn.getInitialColumnWidth() + labelPadding);
            }
        }
        
        // Only resize when there is spare width
        int rowWidthDelta = currentWidth - initialRowWidth;
        // The table never shrinks columns below their initial widths; it only hands out extra
        // width.
        if (rowWidthDelta <= 0) {
            return;
        }
        
        // Number of columns that can grow; each gets an equal share of the delta
        int countDynamicColumns = 0;
        for (int col = 0;col < colCount; col++) {
            M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
            if (!colDefn.hasFixedWidth() && colDefn.showColumn() &&
                    colDefn.getMaxColumnWidth() > colDefn.getInitialColumnWidth()) {
                countDynamicColumns += 1;
            }
        }
        
        // Split the extra width into even chunks
        int columnOffset= 0;
        if (countDynamicColumns > 0) {
            // Integer division spreads the extra width evenly. For example, width 800 minus 310
            // gives 490, and two growing columns get 245 each. The remainder is left unused. The
            // share is not capped at a column's maximum width.
            columnOffset = rowWidthDelta / countDynamicColumns;
        }
        
        int xPosOffset = 0;
        int xBase= 0;
        int yBase = 0;
        int heightLabel = renderInfo.getBodyRowHeight();
        if (isDisplayHeader()) {
            heightLabel = renderInfo.getHeaderRowHeight();
            ArrayList<JComponent> rowComps = componentMatrix.get(0);
            for (int col = 0;col < colCount; col++) {
                M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
                if (colDefn.showColumn()) {
                    int widthLabel = colDefn.getInitialColumnWidth();
                    
                    int columnOffsetNew = columnOffset;
                    // In the header, a column whose maximum width is not above its initial width
                    // keeps its initial width.
                    if (colDefn.hasFixedWidth() || colDefn.getMaxColumnWidth() <= widthLabel) {
                        // If fixed width or max width is less than initial columnwidth -or- equal
                        columnOffsetNew = 0;
                    }

                    if( colDefn.showCheckbox() && colDefn.showCheckboxHeader() ) {
                        JCheckBox checbox = (JCheckBox) rowComps.get(col);
                        checbox.setBounds(xBase+xPosOffset, yBase, widthLabel+ columnOffsetNew, heightLabel);
                    }
                    else if (colDefn.showComboBoxHeader()) {
                         M2ComboBox comboBox = (M2ComboBox) rowComps.get(col);
                         comboBox.setBounds(xBase+xPosOffset, yBase, widthLabel + columnOffsetNew, heightLabel);
                    }
                    else if (colDefn.showButton()) {
                        // Visible button columns always hold a FancyButton (see drawTable), so
                        // this cast matches what was built.
                        FancyButton button = (FancyButton) rowComps.get(col);
                        button.setBounds(xBase+xPosOffset+BUTTON_OFFSET_X, yBase, widthLabel + columnOffsetNew, heightLabel);
                    }
                    else {
                        JLabel label = (JLabel) rowComps.get(col);
                        label.setBounds(xBase+xPosOffset, yBase, widthLabel + columnOffsetNew, heightLabel);
                    }
                    
                    xPosOffset += widthLabel + columnOffsetNew;                    
                }
            }
            // The header row is shown in its own column header viewport
            columnHeaderViewport.setView(headerPanel);
            xPosOffset = 0;
            heightLabel = renderInfo.getBodyRowHeight();
        }
        
        
        for (int row = 0; row < rowCount; row++) {
            // Safety net
            int dataIdx = row;
            if (isDisplayHeader()) {
                dataIdx += 1;
            }
            // componentMatrix has no entries for rows removed by the filter, so it can be shorter
            // than the model's row count. This check keeps get() inside the list.
            if (dataIdx < componentMatrix.size()) {
                ArrayList<JComponent> rowComps = componentMatrix.get(dataIdx);
                for (int col = 0; col < colCount; col++) {
                    M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
                    if (colDefn.showColumn()) {
                        int widthLabel = colDefn.getInitialColumnWidth();
                        int columnOffsetNew = columnOffset;
                        // As in the header, a column whose maximum width is not above its initial
                        // width keeps its initial width.
                        if (colDefn.hasFixedWidth() || colDefn.getMaxColumnWidth() <= widthLabel) {
                            // Fixed width columns don't grow
                            columnOffsetNew = 0;
                        }
                        if( colDefn.showCheckbox() ) {
                            JCheckBox checbox = (JCheckBox) rowComps.get(col);
                            checbox.setBounds(xBase+xPosOffset, yBase, widthLabel+ columnOffsetNew, heightLabel);
                        }                    
                        else if (colDefn.showButton()) {
                            FancyButton button = (FancyButton)  rowComps.get(col);
                            button.setBounds(xBase+xPosOffset+BUTTON_OFFSET_X, yBase, widthLabel + columnOffsetNew, heightLabel);
                        }
                        else {
                            JLabel label = (JLabel) rowComps.get(col);
                            label.setBounds(xBase+xPosOffset, yBase, widthLabel+ columnOffsetNew, heightLabel);
                            // There are instances when a label may be 'resized' when a table is resized and a
                            // need to refit to ther new height/width/x/y whatever is merited...
                            if (colDefn.getDynamicRenderer() != null ) {
                                // The renderer may return its own bounds for the label. null keeps
                                // the evenly spread bounds just set.
                                Rectangle rect = colDefn.getDynamicRenderer().adjustBounds(
                                        label, xBase+xPosOffset, yBase, widthLabel+ columnOffsetNew, heightLabel);
                                if (rect != null) {
                                    label.setBounds(rect);
                                }
                            }
                        }
                        xPosOffset += widthLabel + columnOffsetNew;
                    }
                }
                xPosOffset = 0;
            }
        }
        // The row panels use a null layout, so the new bounds only appear after revalidate and
        // repaint.
        this.revalidate();
        this.repaint();

        if (resizeListener != null) {
            resizeListener.notifyTableResized();
        }

    }
    
    /**
     * Restores the default colours of the previously clicked row, unless it is currentRowPanel.
     * Passing null also clears the selected row index.
     */
    public void resetRowColour(JPanel currentRowPanel) {
        
        // The old row's index is taken from its position in rowPanels, so its background and
        // renderer see that row rather than the newly selected one.
        int lastClickedRowIdx = rowPanels.indexOf(lastClickedRow) >= 0 ? rowPanels.indexOf(lastClickedRow) : selectedTableRowIndex;
        if (currentRowPanel == null) {
            // Reset the last clicked row
            selectedTableRowIndex =-1;
        }
        if(lastClickedRow != null && !lastClickedRow.equals(currentRowPanel) ) {                        
            lastClickedRow.setBackground(getRowBackgroundColor(lastClickedRowIdx));
            // The component index is used as the column index. This holds because cells are added
            // to the panel in column order, one per column.
            for (int col = 0;col < lastClickedRow.getComponents().length;col++) {
                Component component = lastClickedRow.getComponents()[col];
                component.setForeground(getTableDecoration().getForegroundColour());
                
                M2PlainTableColumnDefinition colDefn = renderInfo.getColumnDefinition(col);
                if (colDefn.getDynamicRenderer() != null && colDefn.showColumn() && (component instanceof JLabel)) {
                    // The row panel index is the same as the table model index, so use it to find the instance
                    Object instance = null;

                    // The model row is found by the panel's identity in rowPanels, which holds one
                    // panel per model row.
                    for (int i=0;i < rowPanels.size();i++) {
                        JPanel rowPanel = rowPanels.get(i);
                        if (lastClickedRow.equals(rowPanel)) {
                            instance = tableModel.getInstance(i);
                            break;
                        }
                    }
                    if (instance != null) {
                        // Re-running the dynamic renderer restores any label styling the renderer
                        // applied, which the foreground reset above would otherwise overwrite.
                        colDefn.getDynamicRenderer()
                            .renderCell((JLabel)component, instance, col, lastClickedRowIdx);
                    }
                }
            }
        }
    }
    
    private void initComponents() {
        // The default GroupLayout set up here is replaced by the BoxLayout in initialize, so
        // initialize must run after this method.
        setBackground(new java.awt.Color(255, 255, 255));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
    
    private void formComponentResized(ComponentEvent evt) {
        // Resize events can arrive before the first draw; at that point there is no render info or
        // cell to resize.
        if (isTableDrawn) {
            resizeTable();
        }
    }

    public GenericTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Registers this table as a listener of the model, so model changes redraw the table.
     */
    public void setTableModel(GenericTableModel tableModel) {
        this.tableModel = tableModel;
        // The table redraws on every model change from now on. The model must not be null.
        tableModel.addTableModelListener(this);
    }

    public boolean isDisplayHeader() {
        return displayHeader;
    }

    public void setDisplayHeader(boolean displayHeader) {
        this.displayHeader = displayHeader;
    }

    public M2PlainTableDecoration getTableDecoration() {
        return tableDecoration;
    }

    public void setTableDecoration(M2PlainTableDecoration tableDecoration) {
        this.tableDecoration = tableDecoration;
    }

    public M2PlainTableRenderInfo getRenderInfo() {
        return renderInfo;
    }

    public void setRenderInfo(M2PlainTableRenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }

    public JPanel getLastClickedRow() {
        return lastClickedRow;
    }

    public void setLastClickedRow(JPanel lastClickedRow) {
        this.lastClickedRow = lastClickedRow;
    }

    public M2PlainTableMouseListener getMouseListener() {
        return mouseListener;
    }

    public void setMouseListener(M2PlainTableMouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    public void setComboBoxListener(ActionListener actionListener) {
        this.comboBoxActionListener = actionListener;
    }
    
    /**
     * Select a table row on condition of a cell click event (on or more of the visible columns associated with the row).
     */
    public void selectRow(final int rowIndex) {
        // Explicitly set the selected table row regardless of whether we are
        // permitting interactivity with the user (we may, for example. perform a
        // combo filter - but we must still know what row to highlight if a redraw
        // occurs...
        selectedTableRowIndex = rowIndex;
        // The instance is recorded before the range check below, so getInstance receives the row
        // index unchecked.
        if (allowReselectAfterRedraw) {
            selectedObject = getTableModel().getInstance(rowIndex);
        }
        if (allowSelectRow) {
            // rowPanels holds one panel per model row from the last draw. Indexes outside that
            // range record the index but highlight nothing.
            if (rowIndex >= 0 && rowIndex < rowPanels.size()) {
                JPanel rowPanel = rowPanels.get(rowIndex);
                if (rowPanel != null) {
                    // Set the colour 
                    rowPanel.setBackground(tableDecoration.getClickedOnRowBgColour());

                    for (Component comp : rowPanel.getComponents()) {
                        if (!(comp instanceof JButton)) {
                            // Buttons keep their own foreground colour
                            comp.setForeground(tableDecoration.getClickedOnRowFgColour());
                        }
                    }
                    // This runs before setLastClickedRow, so resetRowColour still sees the
                    // previous row and restores its colours.
                    resetRowColour(rowPanel);
                    setLastClickedRow(rowPanel);
                }
            }
        }
    }
    
    /**
     * Select a header cell, marshalling the selected row and column, as well as 
     * the mouse event that triggered the callback.
     */
    private void notifyHeaderCellSelected(MouseEvent e, final int rowIndex, final int colIndex) {
        
        if(tableDecoration.showSortIcons() ) { 
            // The stored flag decides the direction reported for this click and the arrow icon. It
            // is then flipped, so clicks on a column alternate between ascending and descending.
            boolean sortAscending = columnSortStatus.get( colIndex );
            mouseListener.notifyCellSelected(rowIndex, colIndex, e.getClickCount(), true, sortAscending, e.getModifiers() ); 

            ImageIcon newIcon;                
            if( sortAscending ) {
                // getResource returns null if the image is not on the classpath.
                newIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/uparrow3.png"));
            }
            else {
                newIcon = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/downarrow3.png"));
            }

            // The sort icons only appear on the header row
            ArrayList<JComponent> headerRowComps = componentMatrix.get(0);
            JLabel associatedLabel = (JLabel) headerRowComps.get( colIndex );
            
            associatedLabel.setIcon(newIcon);
            associatedLabel.revalidate();
            
            // Toggle the sort order for the next click
            columnSortStatus.set( colIndex, !sortAscending );
        }
        else {
            mouseListener.notifyCellSelected(rowIndex, colIndex, e.getClickCount(), true, true, e.getModifiers() );
        }
    }
    
    /**
     * When set to false, selecting a row no longer highlights it in the table.
     */
    public void setAllowSelectRow(boolean allowSelectRow) {
        this.allowSelectRow = allowSelectRow;
    }

    public ArrayList<ArrayList<JComponent>> getComponentMatrix() {
        return componentMatrix;
    }

    public void registerResizeListener(M2PlainTableResizeListener listener) {
        this.resizeListener = listener;
    }
    
    public void registerDrawListener(M2PlainTableDrawListener listener) {
        this.drawListener = listener;
    }

    /**
     * In this implementation a change in the TableModel should always trigger a 'drawTable()'.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Any model change, whatever its type or range, rebuilds the whole table.
        drawTable();
    }

    public JViewport getColumnHeaderViewport() {
        return columnHeaderViewport;
    }

    private Color getRowBackgroundColor(int rowIdx) {
        // A per-row colour from the render info takes priority; otherwise every row uses the
        // decoration's background.
        Color rowBgColor = renderInfo.getRowBackgroundColor(rowIdx);
        if (rowBgColor != null) {
            return rowBgColor;
        }
        return getTableDecoration().getBackgroundColour();
    }

    public boolean isAllowReselectAfterRedraw() {
        return allowReselectAfterRedraw;
    }

    public void setAllowReselectAfterRedraw(boolean allowReselectAfterRedraw) {
        this.allowReselectAfterRedraw = allowReselectAfterRedraw;
    }
    
    /**
     * Selects an index in the header combo box of the given column without triggering its filter listener.
     */
    private void selectComboBoxNoEvent(int col, int selectedIndex) {
        // Header combo boxes exist only when a header is drawn. The cast fails for columns that
        // hold another kind of component; that failure is caught and logged.
        if (isDisplayHeader()) {
            try {
                // The flag must be set before the selection changes, because setSelectedIndex
                // fires the combo box's action listener synchronously.
                programTrigger = true;
                M2ComboBox selectedCombo = (M2ComboBox) componentMatrix.get(0).get(col);
                selectedCombo.setSelectedIndex(selectedIndex);
                programTrigger = false;
            } catch (Exception e) {
                logger.error(e.getMessage());

            }
        }
    }    

    /**
     * Selects an item in the header combo box of the given column without triggering its filter listener.
     */
    private void selectComboBoxNoEventByItem(int col, Object selectedItem) {
        if (isDisplayHeader()) {
            try {
                // Same guard as selectComboBoxNoEvent, but the selection is made by item. The
                // value stored in the filter must therefore equal one of the combo box entries.
                programTrigger = true;
                M2ComboBox selectedCombo = (M2ComboBox) componentMatrix.get(0).get(col);
                selectedCombo.setSelectedItem(selectedItem);
                programTrigger = false;
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
    }    
    

    /**
     * Applies the given combo box filters, redraws the table and selects the matching header combo box values.
     */
    public void applyComboBoxFilters(M2PlainTableComboFilter filter) {
        this.filterByColumn = filter;
        if (filterByColumn != null) {
            // The iterator is taken before the redraw. drawTable only reads the filter, so the
            // iteration stays valid.
            Iterator it = filterByColumn.entrySet().iterator();
            // The redraw applies the filter first and builds fresh combo boxes at index 0. The
            // loop below then shows each column's filter value in its combo box without triggering
            // another redraw.
            drawTable();

            while (it.hasNext()) { 
                Map.Entry pair = (Map.Entry)it.next();
                int col = (int) pair.getKey();
               
                if (pair.getValue() != null) {
                    selectComboBoxNoEventByItem(col, pair.getValue());
                } else {
                    // A null filter value means the column is not filtered, which matches index 0
                    // in the combo box listener.
                    selectComboBoxNoEvent(col, 0);                
                }                
            }
        }
    }
    
    public M2PlainTableComboFilter getComboBoxFilters() {
        return filterByColumn;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }
}
