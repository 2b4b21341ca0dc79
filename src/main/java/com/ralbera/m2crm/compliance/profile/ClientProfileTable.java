package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.gui.TextAreaLineRenderer;
import com.ralbera.m2crm.gui.TextAreaTableCellEditor;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Profile table whose renderers and editors are chosen per column from the category's column
 * types. Editing is allowed only while the profile version matches its category version.
 */
public class ClientProfileTable extends JTable
{
	private final ClientProfileTableModel moTableModel = new ClientProfileTableModel();
	public ClientProfileTableModel getClientProfileTableModel()
	{
		return moTableModel;
	}

	final ClientProfileComboCellEditor moComboCellEditor = new ClientProfileComboCellEditor();
	final TextAreaTableCellEditor moTextCellEditor;
	final ClientProfileNumericCellEditor moNumericCellEditor = new ClientProfileNumericCellEditor();

	final M2TableHeaderRenderer moRAHeaderRenderer = new M2TableHeaderRenderer();
	final M2TableHeaderRenderer moDefaultHeaderRenderer = new M2TableHeaderRenderer();

	final NumericCellRenderer moNumericCellRenderer;
	final TextAreaLineRenderer moTextCellRenderer;
	final PCDefaultTableCellRenderer moDefaultCellRenderer;

	// contains the currently selected category
	private final ProfCatSelectTable tbProfileCategory;
	
	/**
	 * Stops editing of the selected cell, if any.
	 */
	public void stopCellEditing()
	{
		// Works on the selected cell, which can differ from the cell being edited. -1 means
		// nothing is selected.
		int iRow = getSelectedRow();
		int iColumn = getSelectedColumn();
		if(iRow == -1 || iColumn == -1)
		{
			return; // nothing selected - return
		}
		
		TableCellEditor oEditor = getCellEditor(iRow, iColumn);
		if(oEditor != null)
		{
			moLogger.debug("stopCellEditing :" + iRow + " x " + iColumn);
			
			// there is a cell editor
			oEditor.stopCellEditing();
		}
	}
	
    /**
     * Only acts while an editor is shown. The timestamp makes removeEditor() do nothing for the
     * next 500ms, so resizing the row does not tear down the open editor.
     */
    public void setEditorHeight(int row, int height) {
        if (editorComp != null) {
            // remember when the height was set, so that removeEditor() calls
            // within the next 500ms are ignored
            ackRemoveEditor = (new Date()).getTime();
            
	        setRowHeight(row, height);
        }
    }
	
	/**
	 * Returns true when the enclosing viewport is taller than the table's
	 * preferred height, so that the table fills the viewport.
	 */
	public boolean getScrollableTracksViewportHeight() 
	{
		// Returning true makes the table stretch to fill a taller viewport, e.g. a 400 pixel
		// viewport over 100 pixels of rows.
		if (getParent() instanceof JViewport) 
		{
			JViewport port = (JViewport)getParent();
			return port.getHeight() > getPreferredSize().height;
		}

    	return false;
	}

    /**
     * Used to listen for focus transfers and terminate editing when
     * the focus permanently leaves the table or one of its ancestors
     * of focus cycle roots.
     */
    private PropertyChangeListener editorRemover = null;

    class CellEditorRemover implements PropertyChangeListener
    {
        KeyboardFocusManager focusManager;
        public CellEditorRemover(KeyboardFocusManager fm) {
            this.focusManager = fm;
        }
        
        public void propertyChange(PropertyChangeEvent ev) {
            // This is an identity comparison: the client property must be the Boolean.TRUE
            // instance for focus loss to end editing.
            if (!isEditing() || getClientProperty("terminateEditOnFocusLost") != Boolean.TRUE) {
                return;
            }
            
            // Walks up from the new focus owner until it reaches this table, a Window, or an
            // Applet with no parent.
            Component c = focusManager.getPermanentFocusOwner();
            while (c != null) {
                if (c == ClientProfileTable.this) {
                    // focus remains inside the table
                    return;
                } else if ((c instanceof Window) ||
                           (c instanceof Applet && c.getParent() == null)) {
                    // Editing ends only when focus moved elsewhere in this table's own window;
                    // focus in another window leaves the edit open. A refused stop falls back to
                    // cancel.
                    if (c == SwingUtilities.getRoot(ClientProfileTable.this)) {
                        if (!getCellEditor().stopCellEditing()) {
                            getCellEditor().cancelCellEditing();
                        }
                    }
                    break;
                }
                c = c.getParent();
            }
        }
    }

   public void removeEditor() 
   {		
		// don't bother if removing the editor within 500ms of the setHeight
		Date dateNow = new Date();
		// Within 500ms of setEditorHeight() the whole removal is skipped, including the focus
		// listener, the editor component and the editing row and column.
		if(dateNow.getTime() - ackRemoveEditor > 500L)
		{
	        // The focus listener is dropped here and is re-added lazily by the next editCellAt().
	        KeyboardFocusManager.getCurrentKeyboardFocusManager().
	            removePropertyChangeListener("permanentFocusOwner", editorRemover);
	        editorRemover = null;
	
			TableCellEditor editor = getCellEditor();
			if(editor != null) 
			{
				  editor.removeCellEditorListener(this);
	              Rectangle cellRect = getCellRect(editingRow, editingColumn, false);
	              if(editorComp != null) 
	              {
	            	  cellRect = cellRect.union(editorComp.getBounds());
	                  remove(editorComp);
	              }
	              setCellEditor(null);
	              setEditingColumn(-1);
	              setEditingRow(-1);
	              editorComp = null;
	              repaint(cellRect);
			}
       }
   }
	
	private long ackRemoveEditor = 0L;
	
	/**
	 * Constructs the client profile table
	 * @param tbProfileCategory the category view to which this profile belongs
	 */
	public ClientProfileTable(
		ProfCatSelectTable tbProfileCategory,
		Component otherFocusComponent)
	{
		this.tbProfileCategory = tbProfileCategory;

		moTextCellRenderer = new TextAreaLineRenderer();
		// the text cell editor is constructed here so that it refers to this table
		moTextCellEditor = new TextAreaTableCellEditor(otherFocusComponent, this);
		// The numeric renderer draws with the numeric editor's own text field.
		moNumericCellRenderer = new NumericCellRenderer(moNumericCellEditor.getTextField());
		moNumericCellRenderer.setShowZeroValues(true);
		
		moDefaultCellRenderer = new PCDefaultTableCellRenderer();
		
		moRAHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		setModel(moTableModel);
		
		setDefaultRenderer(String.class, moTextCellRenderer);
		
		// Reordering stays off because setupColumns() maps category column i to column model index
		// i.
		getTableHeader().setReorderingAllowed(false);
		
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
		
		// check for version changes when the user clicks on the table
		// i.e. this fires when the user selects a cell,
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// check version here - if invalid, prompt user
				if(moClientProfile != null && moClientProfile.getVersion() !=
					Integer.parseInt(
						moClientProfile.getProfileCategory().getVersion()))
				{
					if(CRMControl.getCRMFrame().showOkCancelDialog(
						"The saved profile category has a different version " +
						"number to the latest version.\n\nDo you wish to " +
						"upgrade the profile category ?"))
					{
						moClientProfile.upgradeToCategory();
						moTableModel.fireTableStructureChanged();
						setupColumns();
						CRMControl.getCRMFrame().handleMessage(
							"Profile Category upgraded successfully. Please " +
							"try to edit again, and then save the changes to " +
							"commit them.");
						
						// redisplay the category table, keeping its selection
						int selected = tbProfileCategory.getSelectionModel().getMinSelectionIndex();
						tbProfileCategory.redisplay();
						tbProfileCategory.getSelectionModel().setSelectionInterval(selected, selected);
					}
				}
			}
		});
	}
	

	/**
	 * Delegates to JTable.changeSelection().
	 */
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		// this is here for documentary purposes
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	/**
	 * Starts editing the given cell. Text area editors may extend beyond the
	 * cell to their preferred size.
	 */
	public boolean editCellAt(int row, int column, EventObject e) 
	{
		// A current edit must be committed first. If its editor refuses, the new cell is not
		// edited.
		if (cellEditor != null && !cellEditor.stopCellEditing()) {
		    return false;
		}

		if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
		    return false;
		}
		
		// The model allows editing only when the profile version matches its category version.
		if (!isCellEditable(row, column))
		    return false;
		if (editorRemover == null) {
		    KeyboardFocusManager fm =
			KeyboardFocusManager.getCurrentKeyboardFocusManager();
		    editorRemover = new CellEditorRemover(fm);
		    fm.addPropertyChangeListener("permanentFocusOwner", editorRemover);
		}
		
		TableCellEditor editor = getCellEditor(row, column);
		if (editor != null && editor.isCellEditable(e)) {
		    editorComp = prepareEditor(editor, row, column);
		    if (editorComp == null) {
				removeEditor();
				return false;
		    }
		    Rectangle cellRect = getCellRect(row, column, false);
		    
		    // Text area editors may grow past the cell but never shrink below it. For example, a
		    // 100x16 cell with a 200x60 preferred size gets 200x60 bounds.
		    if (editor instanceof TextAreaTableCellEditor){
		    	Dimension prefSize = editorComp.getPreferredSize();
		        // for text area editors we want this
		        editorComp.setBounds(cellRect.x, cellRect.y, Math.max(cellRect.width, prefSize.width), Math.max(cellRect.height,prefSize.height));
		    } else
		    	editorComp.setBounds(cellRect);
		    add(editorComp);
		    editorComp.validate();
		    // The editor is registered and listened to only after its component has been placed.
		    setCellEditor(editor);
		    setEditingRow(row);
		    setEditingColumn(column);
		    editor.addCellEditorListener(this);
		    return true;
		}
		return false;
    }
	
	/**
	 * Action method to set up column renderers and editors.
	 */
	private void setupColumns()
	{
		JTableHeader oHeader = getTableHeader();

		if(oHeader != null)
		{
			oHeader.setDefaultRenderer(moDefaultHeaderRenderer);
		}
		
		if(moClientProfile == null)
		{
			return;
		}

		// set editors and cell renderers
		ProfileCategory oProfileCategory = moClientProfile.getProfileCategory();
		for(int i=0;i<oProfileCategory.getColumnCount();i++)
		{
			ProfileColumn oProfileColumn = oProfileCategory.getColumn(i);
			ProfileColumnType oType = oProfileColumn.getType();

			// Relies on the column model having been rebuilt for this profile. setClientProfile()
			// does this through the model before calling here.
			TableColumn oTableColumn = getColumnModel().getColumn(i);

			if(oType.isNumeric())
			{
				if(oHeader != null)
					oTableColumn.setHeaderRenderer(moRAHeaderRenderer);

				oTableColumn.setCellRenderer(moNumericCellRenderer);
				oTableColumn.setCellEditor(moNumericCellEditor);
			}
			else if(oType.isFreeFormText())
			{
				oTableColumn.setCellEditor(moTextCellEditor);
				oTableColumn.setCellRenderer(moTextCellRenderer);
			}
			else
			{
				oTableColumn.setCellEditor(moComboCellEditor);
				// A new combo renderer is made per column, all sharing the single combo editor.
				// The mandatory flag decides the pink empty-cell colour.
				ClientProfileComboCellRenderer oComboRenderer =
					new ClientProfileComboCellRenderer(
						moComboCellEditor, oProfileCategory.isMandatory());
				oTableColumn.setCellRenderer(oComboRenderer);
			}
		}
	}
	
	
	protected void configureEnclosingScrollPane() 
	{
		super.configureEnclosingScrollPane();
	}
	
	private ClientProfile moClientProfile = null;
	public ClientProfile getClientProfile()
	{
		return moClientProfile;
	}
	
	/**
	 * Sets the client side profile. Causes the cell renderers and editors
	 * to be re-set up according to the profile category, and causes the table
	 * to be re-formatted.
	 * @param oClientProfile the profile to display, or null
	 */
	public void setClientProfile(ClientProfile oClientProfile)
	{
		moClientProfile = oClientProfile;
		// Must run before setupColumns(): the model's structure change rebuilds the columns that
		// setupColumns() then configures.
		moTableModel.setClientProfile(oClientProfile);
		boolean bMandatory = false;
		if(oClientProfile != null)
		{
			ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
			bMandatory = oProfileCategory.isMandatory();
		}
		moDefaultCellRenderer.setShowErrorColour(bMandatory);
		moNumericCellRenderer.setShowErrorColour(bMandatory);
		moTextCellRenderer.setShowErrorColour(bMandatory);
		setupColumns();
	}

	/**
	 * Returns the selected row instance
	 * @return selected profile row in this profile table (exception occurs
	 * if no row is currently selected).
	 */
	public ProfileRow getSelectedInstance()
	{
		// getSelectedRow() is -1 when nothing is selected, and it is passed straight to getRow().
		return moClientProfile.getRow(getSelectedRow());
	}
	
	public void redisplay()
	{
		moTableModel.redisplay();
	}
	
	public void redisplayRow(int iRow)
	{
		moTableModel.redisplayRow(iRow);
	}
	
	/**
	 * The Logger for this class.
	 */
	private static final Logger moLogger = Logger.getLogger(
		ClientProfileTable.class);
}
