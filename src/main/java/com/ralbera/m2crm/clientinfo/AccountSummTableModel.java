/*
 * Table model holding an ordered list of Account objects, shown as two read-only text columns: the
 * agent bank of the account's controller account and the account's short name. Every list change
 * fires a full data-changed event. The column headers are read through Translator at construction
 * and again whenever languageSet is called.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ControllerAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

public class AccountSummTableModel extends AbstractTableModel implements TranslationObserver
{
    private String sBankManager= "Bank - Manager";
    private String sAccountAlias= "Account Alias";
    /**
     * Starts with untranslated defaults; internationalize overwrites the array slots in place, so
     * the column count stays at two.
     */
    private String sColumnNames[] = {sBankManager, sAccountAlias};

    /**
     * Creates a new instance of AccountSummTableModel
     */
    public AccountSummTableModel()
    {
        internationalize();
    }

    //The list of instances of Account.
    private List moInstances;
    private Map moAccountIndex;

    {
        moInstances=new ArrayList();
        moAccountIndex=new TreeMap();
    }

    public List getInstances()
    {
        // Returns a shallow copy, so callers can change the list without changing the rows, though
        // the Account objects themselves are shared.
        List oResult;
        oResult=new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }

    //Regular methods
    public Account get(int iRow)
    {
        return (Account)moInstances.get(iRow);
    }

    /**
     * indexOf compares with equals and gives -1 when the account is not in the list.
     */
    public int getIndex(Account oInstance)
    {
        return moInstances.indexOf(oInstance);
    }

    public void clear()
    {
        moInstances.clear();
        fireTableDataChanged();
    }

    /**
     * Clears the list directly and then adds the whole list, so listeners get a single
     * data-changed event.
     */
    public void set(List oList)
    {
        moInstances.clear();
        add(oList);
    }

    void add(Account oInstance)
    {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    /**
     * Removes only the first equal account; an absent account leaves the list unchanged but still
     * fires an event.
     */
    public void remove(Account oInstance)
    {
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList)
    {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }

    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }

    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    public int getRowCount()
    {
        return moInstances.size();
    }

    public int getColumnCount()
    {
        return sColumnNames.length;
    }

    public String getColumnName(int iCol)
    {
        return sColumnNames[iCol];
    }

    /**
     * Column 0 shows the bank, column 1 the short name; any other column gives an empty string.
     */
    public Object getValueAt(int iRow, int iCol)
    {
        Account oInstance;
        oInstance = this.get(iRow);

        if (iCol == 0)
        {
            return getBank(oInstance);
        }
        else if (iCol == 1)
        {
            return oInstance.getShortName();
        }

        return "";
    }

    /**
     * Falls back to an empty string when either the controller account or its agent bank is null.
     */
    private String getBank(Account oInstance)
    {
        ControllerAccount oControllerAccount=oInstance.getControllerAccount();
        if(oControllerAccount!=null)
        {
            AgentBank oBank=oControllerAccount.getAgentBank();
            if(oBank!=null)
                return oBank.toString();
        }
        return "";
    }

    public void redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow,iRow);
    }

    public void setValueAt(Object oValue, int iRow, int iCol)
    {
    }

    //Implementation of TranslationObserver
    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Re-reads the header labels from Translator when the language changes.
     */
    public void languageSet(String sLanguageCode)
    {
        internationalize();
    }

    private void internationalize()
    {
        //ColumnNames
        sBankManager= translate("LAB0594");
        sAccountAlias= translate("LAB1125");
        sColumnNames[0]= sBankManager;
        sColumnNames[1]= sAccountAlias;
    }
}
