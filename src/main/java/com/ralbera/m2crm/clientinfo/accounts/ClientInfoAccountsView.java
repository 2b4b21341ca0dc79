/*
 * Declares what an accounts view for a client must offer: showing messages, an account table with
 * add, selection and clearing, display of one account or a client's accounts, and a modified flag.
 */
package com.ralbera.m2crm.clientinfo.accounts;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;

public interface ClientInfoAccountsView
{
    public void handleMessage(String message);
    
    public void setLinkedInterface(String interfaceName);
    
    public Account getSelectedAccount();
    
    public void addAccountToTable(Account account);
    
    public void displayAccount(Account account);
    
    public void clearTableSelection();
    
    public void accountSelected();
    
    public void setModified(boolean bModified);
    
    public void displayAccounts(Client oClient);
}
