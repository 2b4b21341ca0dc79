/*
 * Holds the objects shown by BasicListTable in one list and reports one read-only String column
 * whose cell text is each object's string form. Every change to the list fires a model event so
 * the table repaints.
 */
package com.ralbera.m2crm.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class BasicListTableModel extends AbstractTableModel
  { public BasicListTableModel()
      { super();
      }


    private List moInstances = new ArrayList();
    

    /**
     * Returns a new list, so callers can change it without touching the model.
     */
    public List getInstances()
      { List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
      }


    public Object get(int iRow)
      { Object oResult = moInstances.get(iRow);
        return oResult;
      }


    public int getIndex(Object oInstance)
      { return moInstances.indexOf(oInstance);
      }


    public void clear()
      { moInstances.clear();
        fireTableDataChanged();
      }


    /**
     * Clearing and refilling fire one data-changed event, from the add that follows.
     */
    public void set(List oList)
      { moInstances.clear();
        add(oList);
      }


    public void add(Object oInstance)
      { moInstances.add(oInstance);
        fireTableDataChanged();
      }


    /**
     * Removes the first element equal to the argument; the event fires even if nothing matched.
     */
    public void remove(Object oInstance)
      { moInstances.remove(oInstance);
        fireTableDataChanged();
      }


    public void add(List oList)
      { moInstances.addAll(oList);
        fireTableDataChanged();
      }


    @Override
    public boolean isCellEditable(int iRow,int iCol)
      { return false;
      }


    @Override
    public Class getColumnClass(int iCol)
      { return String.class;
      }


    @Override
    public int getRowCount()
      { return moInstances.size();
      }


    @Override
    public int getColumnCount()
      { return 1;
      }


    @Override
    public String getColumnName(int iCol)
      { return "";
      }


    /**
     * Concatenating with an empty string gives toString's result, or the text null for a null
     * element.
     */
    @Override
    public Object getValueAt(int iRow,int iCol)
      { Object oResult = "";

        Object oInstance = get(iRow);
        oResult = oInstance + "";
        return oResult;
      }


    @Override
    public void setValueAt(Object oValue, int iRow, int iCol)
      { }


    public void redisplayRow(int iRow)
      { fireTableRowsUpdated(iRow,iRow);
      }
  }
