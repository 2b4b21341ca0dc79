/*
 * Fills account combo boxes and builds the text shown for accounts: short name with sequence
 * suffix, sub-account code, external reference, tooltip HTML and report labels. Both
 * setAccountsFilter methods remember the selected account's CRM ID, clear the combo, add the data
 * source's all-accounts option first, and then add the accounts, reselecting the one whose CRM ID
 * matches. The display helpers share the suffix rule "short name, then '-' and the sequence suffix
 * when isShowSuffix is set and the suffix is non-empty". The tooltip combines that rule with
 * getAccountRestriction and getPandLMethod.
 */
package com.ralbera.m2crm.util;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.movement_entry.data.AccountData;

import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class AccountUtils
{
    /**
     * Items are either AccountExtRefComboRenderer wrappers or raw Account objects; anything else,
     * including the all-accounts option or no selection, gives null.
     */
    public Account getAccount(JComboBox cbAccount)
    {
        Object cbObject = cbAccount.getSelectedItem();
        if(cbObject instanceof AccountExtRefComboRenderer)
        {
            return ((AccountExtRefComboRenderer)cbObject).getAccount();
        }
        else if(cbObject instanceof Account)
        {
        	return (Account)cbObject;
        }
        else
        {
            return null;
        }
    }


	public void setAccountsFilter(ClientList oClientList, boolean bMaintainSelection, M2ComboBox cbAccount)
	{
		// The selection is kept as a CRM ID rather than an object, because every combo item is
		// recreated below.
		String sSelectedUID = "";
		if(bMaintainSelection)
		{
			Account oAccount = getAccount(cbAccount);
			if(oAccount != null)
				sSelectedUID = oAccount.getCRMID();
		}

		// When the list is null or empty, the combo stays completely empty, without even the
		// all-accounts option.
		cbAccount.clear();
		if(oClientList != null && oClientList.size() > 0)
		{
			// Support users also get accounts that getAccounts would otherwise leave out.
			boolean showExcludedAccs = CRMControl.getDataSource().isSupportUser();
			cbAccount.addItem(CRMControl.getDataSource().getAllAccountsOption());
			
			// Build list of all underlying accounts in oClientList
			List<Account> oInstances = new ArrayList<>();
			for(int i=0; i<oClientList.size(); i++)
			{
				Client oClient = oClientList.getClient(i);
				
				// Accounts from every client are concatenated into one list before sorting.
				oInstances.addAll(oClient.getAccounts(showExcludedAccs));
			}

			// Sort list of all underlying accounts
			AccountExtRefComboRenderer.sortInstances(oInstances);

			// Add account items to cbAccount
			for(int i=0; i<oInstances.size(); i++)
			{
				Account oAccount = oInstances.get(i);
				// Entries with an empty UID are skipped, so only real accounts appear.
				if(oAccount.getUID().length() != 0) // Ignore any non-account - i.e. client default instance
				{
					// In the multi-client list, every account is wrapped so that the renderer's
					// form is shown.
					Object cbObject = new AccountExtRefComboRenderer(oAccount);
					cbAccount.addItem(cbObject);

					if(bMaintainSelection && oAccount.getCRMID().equals(sSelectedUID))
					{
						cbAccount.setSelectedItem(cbObject);
					}
				}
			}
		}
	}


	/**
	 * Single-client variant: raw Account objects are used unless the client has several accounts
	 * or the account has a sub-account code.
	 */
	public void setAccountsFilter(Client oClient, boolean bMaintainSelection, M2ComboBox cbAccount)
	{
		String sSelectedUID = "";
		if(bMaintainSelection)
		{
			Account oAccount = getAccount(cbAccount);
			if(oAccount != null)
				sSelectedUID = oAccount.getCRMID();
		}

		cbAccount.clear();
		if(oClient != null)
		{
			boolean showExcludedAccs = CRMControl.getDataSource().isSupportUser();
			cbAccount.addItem(CRMControl.getDataSource().getAllAccountsOption());
			
			// Build list of underlying accounts
			List<Account> oInstances = new ArrayList<Account>(oClient.getAccounts(showExcludedAccs));

			// Build controller account data
			Set<String> controllerAccountSet = new HashSet<String>();
			// The call receives oInstances before the loop reads it, and its boolean result
			// decides whether the items below are wrapped.
			final boolean hasMultiAccounts = oClient.getMultiAccountsData(controllerAccountSet, oInstances);
			
			// Add account items to cbAccount
			for(int i=0; i<oInstances.size(); i++)
			{
				Account oAccount = oInstances.get(i);
				if(oAccount.getUID().length() != 0) // Ignore any non-account - i.e. client default instance
				{
					// Add M2 short name (with client suffix if more than one account)
					Object cbObject = oAccount;

					// Add ext ref if more than one account (otherwise default client instance display UID if no set Ext Ref)
					// OR if sub account exists for this account (otherwise sub account is not visible in drop-down)
					if(hasMultiAccounts || ((oAccount.getSubAccountCode() != null) && (!oAccount.getSubAccountCode().isEmpty())))
					{
						cbObject = new AccountExtRefComboRenderer(oAccount);
					}
					
					cbAccount.addItem(cbObject);

					if(bMaintainSelection && oAccount.getCRMID().equals(sSelectedUID))
					{
						cbAccount.setSelectedItem(cbObject);
					}
				}
			}
		}
	}
	
	public void setAccountRenderer(M2ComboBox cbAccount, final boolean includeExcludedAccounts)
	{
		// The renderer captures includeExcludedAccounts and cbAccount, so one instance is bound to
		// this combo.
		cbAccount.setRenderer(new DefaultListCellRenderer () {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                Account acc = null;
                if (value instanceof Account){
                    acc = (Account) value;
                } else if  (value instanceof AccountExtRefComboRenderer){
                    acc = ((AccountExtRefComboRenderer)value).getAccount();
                }
                // Only when excluded accounts are shown and this item is excluded: the combo's own
                // font gets a strikethrough and " EXCLUDED" is appended to the item's text; other
                // items keep the default rendering from super.
                if (includeExcludedAccounts && acc != null && acc.isExcludeFromPf() ){
                    Font normalFont = cbAccount.getFont();
                    Map  attributes = new HashMap(normalFont.getAttributes());
                    attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
                    Font strikeThrough = new Font(attributes);
                    setFont(strikeThrough);
                    setText(value + " EXCLUDED");
                }
                return this;
            }
        });
	}

	/**
	 * Counts the accounts in the list that have the same controller account UID as account and no
	 * sub-account M2 ID, and returns true as soon as a second one is found. For example, two plain
	 * accounts under controller 7 give true. An account without a controller account always gives
	 * false.
	 */
	public static boolean isSuffixRequired(List<Account> allClientAccounts, Account account){
		int accountCounter = 0;
		for (Account currentAccount : allClientAccounts){
			if (account.getControllerAccount() != null && currentAccount != null && currentAccount.getControllerAccount() != null &&
					account.getControllerAccount().getUIDAsLong() == currentAccount.getControllerAccount().getUIDAsLong() &&
					(currentAccount.getSubAccountM2Id() == null ||  currentAccount.getSubAccountM2Id().trim().length() == 0)){
				accountCounter ++;
				if (accountCounter > 1){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns "" when the client is null or has no account for the UID; the two wrappers below
	 * follow the same pattern.
	 */
	public static String getSubAccountCode(Client selectedClient, String ownerAccountUid){
		Account account = null;
		if (selectedClient != null){
			account = selectedClient.getAccount(ownerAccountUid);
		}
		if (account != null){
			return account.getSubAccountCode();
		}
		return "";
	}
	
	public static String getShortNameWithSuffix(Client selectedClient, String ownerAccountUid){
		Account account = null;
		if (selectedClient != null){
			account = selectedClient.getAccount(ownerAccountUid);
		}
		if (account != null){
			return getShortNameWithSuffix(account);
		}
		return "";
	}
	
	public static String getShortNameWithSuffixOrSubAccount(Client selectedClient, String ownerAccountUid){
		Account account = null;
		if (selectedClient != null){
			account = selectedClient.getAccount(ownerAccountUid);
		}
		if (account != null){
			return getShortNameWithSuffixOrSubAccount(account);
		}
		return "";
	}
	
	/**
	 * For example, short name "SMITH" with suffix "2" and isShowSuffix set gives "SMITH-2"; with
	 * isShowSuffix clear it gives "SMITH".
	 */
	public static String getShortNameWithSuffix(Account account){
		String result = account.getShortName();
		if (account.isShowSuffix() && account.getSequenceSuffix() != null && !account.getSequenceSuffix().isEmpty()){
			result += "-" + account.getSequenceSuffix();
		}
		return result;
	}
	
	/**
	 * A non-empty sub-account code replaces the whole name, suffix included.
	 */
	public static String getShortNameWithSuffixOrSubAccount(Account account){
		if (account.getSubAccountCode() != null && !account.getSubAccountCode().isEmpty()){
			return account.getSubAccountCode();
		}
		String result = account.getShortName();
		if (account.isShowSuffix() && account.getSequenceSuffix() != null && !account.getSequenceSuffix().isEmpty()){
			result += "-" + account.getSequenceSuffix();
		}
		return result;
	}
	
	
	/**
	 * A sub-account code takes the place of the external reference in the parentheses, for example
	 * "SMITH-2 (SUB1)" instead of "SMITH-2 (EXT9)".
	 */
	public static String getShortNameWithSuffixAndExtRef(Account account){
		String extRef = account.getExtReference();
		if (account.getSubAccountCode() != null && !account.getSubAccountCode().isEmpty()){
			extRef = account.getSubAccountCode();
		}
		return getShortNameWithSuffixAndExtRef(account.getShortName(), account.isShowSuffix(), account.getSequenceSuffix(), extRef);
	}
	
	/**
	 * When an AccountData has a sub-account, the external reference is dropped and the sub-account
	 * is appended in parentheses instead.
	 */
	public static String getShortNameWithSuffixAndExtRef(AccountData account){
		if (account.getSubAccount() != null){
			String result = getShortNameWithSuffixAndExtRef(account.getShortName(), account.isShowSuffix(), account.getSequenceSuffix(), null);
			result += " (" + account.getSubAccount() +")";
			return result;
		}
		return getShortNameWithSuffixAndExtRef(account.getShortName(), account.isShowSuffix(), account.getSequenceSuffix(), account.getExtReference());
	}
	
	
	/**
	 * The parenthesised part is added only for a non-null, non-empty extRef.
	 */
	private static String getShortNameWithSuffixAndExtRef(String shortName, boolean isShowSuffix, String sequenceSuffix, String extRef){
		StringBuilder sb = new StringBuilder();
		sb.append(shortName);
		if (isShowSuffix && sequenceSuffix != null && !sequenceSuffix.isEmpty()){
			sb.append("-").append(sequenceSuffix);
		}
		if (extRef != null && extRef.length() > 0){
			sb.append(" (").append(extRef).append(")");
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when there is no controller account; the two known codes become readable
	 * labels, and any other value is returned unchanged.
	 */
	public static String getPandLMethod(Account oAccount) {
		String sPandLMethod = null;
		ControllerAccount oControllerAccount = oAccount.getControllerAccount();
		if(oControllerAccount != null)
		{
			sPandLMethod = oControllerAccount.getPandLMethod();
			if(sPandLMethod.equalsIgnoreCase("Avg_Cost"))
				sPandLMethod = "Average Cost";
			else if(sPandLMethod.equalsIgnoreCase("FIFO"))
				sPandLMethod = "First In First Out(FIFO)";
		}
		return sPandLMethod;
	}

	/**
	 * Known restriction codes are mapped to labels, compared without regard to case; any other
	 * value is returned as it is.
	 */
	public static String getAccountRestriction(Account oAccount) {
		String sRestriction = oAccount.getAssetRestriction();
		if(sRestriction.equalsIgnoreCase("No_Restr"))
			sRestriction = "No Restriction";
		else if(sRestriction.equalsIgnoreCase("Invest"))
			sRestriction = "Invest Only";
		else if(sRestriction.equalsIgnoreCase("Cash"))
			sRestriction = "Cash Only";
		return sRestriction;
	}
	

	public static String buildAccountTooltipText(Client selectedClient, String ownerAccountUid) {
		
		Account account = null;
		if (selectedClient != null){
			account = selectedClient.getAccount(ownerAccountUid);
		}
		if (account != null){
			return buildAccountTooltipText(account);
		}
		return "";
	}
	
	/**
	 * Built as HTML so the Swing tooltip honours the <br> breaks. The Account and Type lines
	 * always appear; Ext Ref, P & L and Sub Account appear only when present.
	 */
	public static String buildAccountTooltipText(Account account) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
	    sb.append("Account: ").append(getShortNameWithSuffix(account));
		if (account.getExtReference() != null && !account.getExtReference().isEmpty()){
	    	sb.append("<br>").append("Ext Ref: ").append(account.getExtReference());			
		}
		
		String sRestriction = getAccountRestriction(account);
		sb.append("<br>").append("Type: ").append(sRestriction);			

		String sPandLMethod = getPandLMethod(account);
		if (sPandLMethod != null){
			sb.append("<br>").append("Realised P & L Calc: ").append(sPandLMethod);
		}
		
		if (account.getSubAccountCode() != null && !account.getSubAccountCode().isEmpty()){
	    	sb.append("<br>").append("Sub Account: ").append(account.getSubAccountCode());			
		}
		sb.append("</html>");
		return sb.toString();
	}
	
	/**
	 * A collapsed row that has sub-items and a blank account shows "multi". Otherwise the account
	 * is looked up by owner UID and owner account M2 ID, and its sub-account code or suffixed
	 * short name is used, falling back to the item's own account text.
	 */
	public static String getAccountForReport(HoldingLine item, boolean isExpanded, boolean isContainsNonValuationCurrencyHoldings) {
		String result = null;
		if (item.getSubItemCount() > 0 && !isExpanded){
			// Multi Account exists - so just show "multi" for the account related values
			if (item.getAccount() == null || item.getAccount().trim().length() == 0){
				result = "multi";
			}
		}
		
		if (result == null){
			String ref = item.getOwner();
			Client client = ClientImpl.getByUID(ref);
			Account account = null;
			if (client != null){
				account = client.getAccount(item.getOwnerAccountM2ID() +"");
			}
			if (account != null){
				if (account.getSubAccountCode() != null && !account.getSubAccountCode().isEmpty()){
					result = account.getSubAccountCode();
				}else{
					result = getShortNameWithSuffixOrSubAccount(account);
				}
			} else {
				result = item.getAccount();
			}
		}
		
		// When non-valuation currencies are present, the currency is appended: "SMITH-2" with
		// "USD" becomes "SMITH-2-USD". A blank result is replaced by the currency alone.
		if (isContainsNonValuationCurrencyHoldings){
			if (result != null && result.trim().length() > 0){
				if (item.getCcy() != null && !item.getCcy().isEmpty()){
					result += ("-"+item.getCcy());
				}
			}
			else{
				result = item.getCcy();
			}
		}
		
		return result;
	}
}
