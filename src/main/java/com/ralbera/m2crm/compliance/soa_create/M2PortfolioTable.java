package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds the m2PortfolioTable merged into a generated document: one row per account of the
 * client's portfolio (accounts excluded from the portfolio are left out), giving its short name
 * and description.
 */
public class M2PortfolioTable {

	private static final Logger moLogger = Logger.getLogger(M2PortfolioTable.class);

	/**
	 * Adds the table to the merge data; false when the client's portfolio is not available.
	 */
	public boolean buildTable(Client oClient, Element oRoot) {
		try {
			List oAccounts = oClient.getAccounts();
			// With no accounts nothing is added and the caller gets false.
			if (oAccounts == null || oAccounts.isEmpty()) {
				return false;
			}
			Element oTable = new Element("m2Table");
			oTable.setAttribute("id", "m2PortfolioTable");
			oTable.setAttribute("border", "0");
			Element oHeader = new Element("tr");
			oHeader.setAttribute("class", "HEADER");
			oHeader.addContent(new Element("td").setText("Account"));
			oHeader.addContent(new Element("td").setText("Description"));
			oTable.addContent(oHeader);
			for (int i = 0; i < oAccounts.size(); i++) {
				Account oAccount = (Account) oAccounts.get(i);
				// Excluded accounts are skipped. If all are excluded, the table still has its
				// header row and true is returned.
				if (oAccount.isExcludeFromPf()) {
					continue;
				}
				Element oRow = new Element("tr");
				oRow.addContent(new Element("td").setText(nvl(oAccount.getShortName())));
				oRow.addContent(new Element("td").setText(nvl(oAccount.getDescription())));
				oTable.addContent(oRow);
			}
			// The table is attached only after all rows are built, so a failure part way never
			// leaves a partial table in the document.
			oRoot.addContent(oTable);
			return true;
		} catch (Exception e) {
			moLogger.error(e.getMessage(), e);
			return false;
		}
	}

	private static String nvl(String sValue) {
		return sValue == null ? "" : sValue;
	}
}
