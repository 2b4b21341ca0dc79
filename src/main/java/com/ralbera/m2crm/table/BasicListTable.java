/*
 * Shows a list of arbitrary objects as a single-column, headerless, single-selection Swing table,
 * with each row showing an object's string form. The table owns a BasicListTableModel and sends
 * every list change through it, so the model's change events refresh the view. Selection is read
 * and written by mapping selected rows to list positions and back.
 */
package com.ralbera.m2crm.table;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class BasicListTable extends JTable
  { private final BasicListTableModel moTableModel;    

    public BasicListTable()
      { super();
        moTableModel = new BasicListTableModel();
        // The model reports every column as String, so this renderer draws every cell.
        setDefaultRenderer(String.class, new BasicListCellRenderer());
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0,0));
        setModel(moTableModel);
        setupColumns();
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      }



     @Override
    public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
      { super.changeSelection(iRow,iColumn,bToggle,bExtend);
      }


    private boolean mbBold = false;
    public void setBold (boolean bBold)
      { mbBold = bBold;
      }


    /**
     * Row and column are ignored; every cell gets the single flag set by setBold.
     */
    public boolean isBold(int iRow,int iColumn)
      { return mbBold ;
      }


    private void setupColumns()
      { 
      }


    public void setInstances(List oInstances)
      { moTableModel.set(oInstances);
      }



    public List getInstances()
      { return moTableModel.getInstances();
      }


    /**
     * The instance is found by equals in the model's list, and only that one row is repainted.
     */
    public void redisplayInstance(Object oInstance)
      { int iRow = moTableModel.getIndex(oInstance);
        moTableModel.redisplayRow(iRow);
      }


    public void addInstance(Object oInstance)
      { moTableModel.add(oInstance);
      }


    public void removeInstance(Object oInstance)
      { moTableModel.remove(oInstance);
      }


   

    /**
     * Returns the model object at the lowest selected row, or null when nothing is selected; the
     * loop stops after the first entry.
     */
    public Object getSelectedInstance()
      { Object oResult = null;
        int[] oSelectedRows = getSelectedRows();

        for (int i=0; i<oSelectedRows.length; i++)
          { int iSelectedRow = oSelectedRows[i];
            Object oInstance = moTableModel.get(iSelectedRow);
            oResult = oInstance;
            break;
          }

        return oResult;
      }


    public List getSelectedInstances()
      { List oResult = new ArrayList();
        int[] oSelectedRows = getSelectedRows();

        for (int i=0; i<oSelectedRows.length; i++)
          { int iSelectedRow = oSelectedRows[i];
            Object oInstance = moTableModel.get(iSelectedRow);
            oResult.add(oInstance);
          }
        return oResult;
      }


      public void clear()
        { moTableModel.clear();
        }

    
      /**
       * Each instance is found by equals and added as a one-row interval; with the default
       * selection model in the single-selection mode set by the constructor, each add replaces the
       * previous one, so only the last instance stays selected.
       */
      public void setSelectedInstances(List oInstances)
        { ListSelectionModel oLSM = getSelectionModel();
          oLSM.clearSelection();

          for (int i=0; i<oInstances.size();i++)
            { Object oInstance = oInstances.get(i);
              int iSelectedIndex = moTableModel.getIndex(oInstance);
              oLSM.addSelectionInterval(iSelectedIndex,iSelectedIndex);
            }
        }


    public void addListSelectionListener(ListSelectionListener oListener)
      { getSelectionModel().addListSelectionListener(oListener);
      }


    @Override
    protected void configureEnclosingScrollPane()
      { super.configureEnclosingScrollPane();
      }

    
    /**
     * Returning null leaves the table without a header, since JTable.configureEnclosingScrollPane
     * puts this value in the scroll pane's column header.
     */
    public JTableHeader getTableHeader()
      { return null;
      }

  }
