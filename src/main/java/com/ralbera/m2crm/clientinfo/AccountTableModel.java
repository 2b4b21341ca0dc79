/*
 * Supplies a read-only Swing table of accounts with seven columns: bank, account name, alias,
 * client reference and three short marker columns. All accounts are held in one list in insertion
 * order. Row indices seen by the table skip accounts excluded from the portfolio unless the data
 * source reports a support user; getRowCount and get(int) apply the same rule, so rows and counts
 * agree. Every list change fires a data-changed event, and the first four headers are translated
 * at construction and again on each language notification.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.util.AccountUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

public class AccountTableModel extends AbstractTableModel implements TranslationObserver {
    
    private String sBankManager="Bank - Manager";
    private String sAccount="Account";
    private String sClientRef="Client Ref";
    private String sAccountAlias="Account Alias";
    
    /**
     * The array captures the English defaults at field initialisation; internationalize()
     * reassigns the label fields and these entries, so headers follow a language change.
     */
    private String[] sColumnNames = {sBankManager, sAccount, sAccountAlias, sClientRef, "", "", ""};
    
    public AccountTableModel() {
        internationalize();
        
    }

    /**
     * Backing list of all accounts, including portfolio-excluded ones. getIndex() returns
     * positions in this list, which for non support users can differ from the visible row index.
     */
    private List moInstances = new ArrayList();
    private Map moAccountIndex = new TreeMap();    

    /**
     * Returns a new list, so callers can add or remove entries without changing the model or
     * bypassing its change events.
     */
    public List getInstances() {
      List oResult = new ArrayList();
      
      oResult.addAll(moInstances);
      
      return oResult;
    }

    /**
     * Row indices count only visible accounts; for non support users this walks the full list
     * counting non-excluded accounts until the requested row is reached.
     */
    public Account get(int iRow) {
      // accounts excluded from the portfolio are skipped for non support users
      Account oResult = (Account)moInstances.get(iRow);
          
      // The raw list position is the result for support users. It is also the fallback when the
      // scan finds no match or the data source call throws, and it requires iRow to be below the
      // full list size. Example: with [A excluded, B, C], row 1 is C for a non support user and B
      // for a support user.
      try {
        boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
        if (!isSupportUser) {
            int i = -1;
            // Count visible accounts until the requested row is reached.
            for (Iterator oIter = moInstances.iterator(); oIter.hasNext();) {
                Account oTempAccount = (Account) oIter.next();
                // The pre-increment runs only for visible accounts, so i ends as the visible row
                // index of oTempAccount.
                if (!oTempAccount.isExcludeFromPf() && ++i == iRow) {
                    oResult = oTempAccount;
                    break;
                }
            }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return oResult;
    }
    
    public int getIndex(Account oInstance) {
        return moInstances.indexOf(oInstance);
    }
    
    public void clear() {
        moInstances.clear();
        fireTableDataChanged();
    }
    
    /**
     * Clears without firing; add(List) then fires a single data-changed event for the whole
     * replacement.
     */
    public void set(List oList) {
      moInstances.clear();
      add(oList);
    }
    
    void add(Account oInstance) {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }

    public void remove(Account oInstance) {
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList) {
        moInstances.addAll(oList);
        fireTableDataChanged();
    }

    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

    public Class getColumnClass(int iCol) {
      return String.class;
    }

    public int getRowCount() {
        // accounts excluded from the portfolio are only counted for support users
        int rowCount = 0;
        // If the support-user lookup or an exclusion flag read throws, the exception is printed
        // and the rows counted so far are returned.
        try {
            boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
            for (Iterator oIter = moInstances.iterator(); oIter.hasNext();) {
                Account oTempAccount = (Account) oIter.next();
                if (!oTempAccount.isExcludeFromPf() || isSupportUser) {
                    ++rowCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowCount;
    }

    /**
     * Seven columns; the last three keep empty headers because internationalize() only rewrites
     * the first four.
     */
    public int getColumnCount() {
    	return sColumnNames.length;
    }

    public String getColumnName(int iCol) {
      return sColumnNames[iCol];
    }

    public Object getValueAt(int iRow, int iCol) {
        Account oInstance = get(iRow);
        // Columns 4 to 6 return a one- or two-letter marker from the linked-interface flag, mirror
        // type or exclusion type, or an empty string when none applies; any column outside 0 to 6
        // also yields an empty string.
        if (iCol == 0) {
            return getBank(oInstance);
        } else if (iCol == 1) {
            return oInstance.getName();
        } else if (iCol == 2) {
            // The sub-account code replaces the alias only when the sub-account M2 id is non-null
            // and non-empty and the code is non-empty; otherwise AccountUtils builds a short name
            // with suffix.
            if(oInstance.getSubAccountM2Id() != null &&  oInstance.getSubAccountM2Id().length() > 0 &&
                oInstance.getSubAccountCode().length() > 0)
              return oInstance.getSubAccountCode();
            else
              return AccountUtils.getShortNameWithSuffix(oInstance);
        } else if (iCol == 3) {
            return oInstance.getExtReference();
        } else if (iCol == 4) {
          if(oInstance.hasLinkedInterface())
            return "L";
          else
            return "";
        }else if (iCol == 5) {
          AdvisorLiterals.AccountMirrorType mirrorType = oInstance.getAccountMirrorType();
          if (AdvisorLiterals.AccountMirrorType.MirroredFrom == mirrorType) {  
            return "MT";
          } else if (AdvisorLiterals.AccountMirrorType.MirroredTo == mirrorType) {  
            return "MF";
          }
          return "";
        }else if (iCol == 6) {
          AdvisorLiterals.AccountPortfolioExclusionType exclType = oInstance.getPortfolioExclusionType();
          if (AdvisorLiterals.AccountPortfolioExclusionType.AllExcluded == exclType) {
            return "XA";
          } else if (AdvisorLiterals.AccountPortfolioExclusionType.CashExcluded == exclType) {
            return "XC";
          } else if (AdvisorLiterals.AccountPortfolioExclusionType.StockExcluded == exclType) {
            return "XS";
          }
          return "";
        }

        return "";
	  }

    /**
     * Each link in the chain may be null; a missing controller account or agent bank gives an
     * empty cell rather than an exception.
     */
    private String getBank(Account oInstance) {
        ControllerAccount oControllerAccount = oInstance.getControllerAccount();
        if (oControllerAccount != null) {
            AgentBank oBank = oControllerAccount.getAgentBank();
            if (oBank != null) {
                return oBank.toString();
            }
        }
        return "";
    }

    /**
     * iRow is a visible row index, the same index get(int) resolves.
     */
    public void redisplayRow(int iRow) {
        fireTableRowsUpdated(iRow, iRow);
    }

    /**
     * Left empty because isCellEditable() returns false for every cell, so the table never writes
     * values back.
     */
    public void setValueAt(Object oValue, int iRow, int iCol) {
    }
    
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Rewrites the header labels in place.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    /**
     * Called from the constructor and on each language change; the label fields and column names are updated.
     */
    private void internationalize() {
        sBankManager = translate("LAB0594");
        sAccount = translate("LAB0002");
        sClientRef = translate("LAB0043");
        sAccountAlias = translate("LAB1125");
        sColumnNames[0] = sBankManager;
        sColumnNames[1] = sAccount;
        sColumnNames[2] = sAccountAlias;
        sColumnNames[3] = sClientRef;
    }    
}
