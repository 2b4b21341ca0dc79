/*
 * Exports every row of the result list in 46 fixed columns: entity data in columns 0 to 10,
 * position data in 11 to 17 and contact data in 18 to 45. The caller sets the data, advances with
 * nextLine and reads cells with getBodyField, which always reads the row at the shared cursor.
 * Position and contact columns are empty when the row has no position or contact, and null contact
 * values become empty strings. The printable-column list is ignored, so all columns are always
 * exported.
 */
package com.ralbera.m2crm.clients.search.export;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.CrmContactBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.client.CrmPositionBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrmEntityContactExportV1 implements CrmEntityContactExportInterface {
	private List<CrmEntitySearchResultBean> data;
	/**
	 * Starts before the first row, so the first nextLine moves to row 0; getBodyField needs at
	 * least one nextLine call first.
	 */
	private int lineCursor = -1;
	/**
	 * When set, non-cash positions export their ISIN instead of their symbol in column 15.
	 */
	private boolean showIsins = false;

	@Override
    public String getFileName() {
		Date date = new Date();
		// The file name is "CRMExport-" followed by the current time in the pattern
		// yyyyMMdd-hhmmss.
		DateFormat format = new SimpleDateFormat("yyyyMMdd-hhmmss");
		return "CRMExport-" + format.format(date);
	}

	@Override
    public int getFieldCount() {
		// Headers and cells share the headerFields order, so this count is 46.
		return headerFields.length;
	}

	@Override
    public String getHeaderField(int column) {
		return headerFields[column];
	}

	@Override
    public String getBodyField(int column) {
		CrmEntitySearchResultBean bean = data.get(lineCursor);
		CrmPositionBean pos = bean.getPosition();
		CrmContactBean contact = bean.getContact();
		// Columns 11 to 17 need a position and columns from 18 up need a contact; without one the
		// cell is empty, which also keeps the switch from reading a null bean.
		if ((column > 10) && (column < 18) && (pos == null)) return "";
		if ((column > 17 ) && (contact == null)) return "";
		String result = "";
		switch(column) {
		// Entity headers
		case 0:
			ClientProxy client = ClientProxyImpl.getByCRMUID(""+bean.getOwnerId());
			return client.getSearchName();
		case 1:
			client = ClientProxyImpl.getByCRMUID(""+bean.getOwnerId());
			return client.getClientID();
		case 2:
			// The row number stored in the bean, written as text.
			return bean.getEntityRowNumber()+"";
		case 3:
			// Every line carries the size of the whole data list.
			return data.size()+"";
		case 4:
			return bean.getEntityType();
		case 5:
			return bean.getEntityStatus();
		case 6:
			// The executive is found by a UID built from the bean's executive id, and only its
			// name is exported.
			return ExecutiveImpl.getByUID(bean.getExecutiveId()+"").getName();
		case 7:
			return bean.getBranchOffice();
		case 8:
			return bean.getDepartment();
		case 9:
			return bean.getLegalType();
		case 10:
			return printTagData(bean.getEntityTags());

		//Position data
		case 11:
			return pos.getType();
		case 12:
			return pos.getCcy();
		case 13:
			return M2Formatter.formatAmount(pos.getMarketValue());
		case 14:
			return pos.getExchange();
		case 15:
			// Cash positions always use the symbol; other positions use the ISIN only when
			// showIsins is set.
			if (isShowIsins() && !pos.getType().equals("Cash"))
				return pos.getIsin();
			else
				return pos.getSymbol();
		case 16:
			return pos.getAssetName();
		case 17:
			// Cash quantities use the amount format; other quantities use the quantity format.
			if (pos.getType().equals("Cash"))
				return M2Formatter.formatAmount(pos.getQuantity());
			else
				return M2Formatter.formatQuantity(pos.getQuantity());

		//Contact data
		case 18:
			result = contact.getName();
			break;
		case 19:
			result = contact.getTabName();
			break;
		case 20:
			return printTagData(contact.getContactTags());
		case 21:
			result = contact.getTitle();
			break;
		case 22:
			// Uses the organisation name when it is non-empty, otherwise the first name.
			result = contact.getOrgName() == null || contact.getOrgName().length() <= 0 ? contact.getFirstName() : contact.getOrgName();
			break;
		case 23:
			result = contact.getInitials();
			break;
		case 24:
			result = contact.getFamilyName();
			break;
		case 25:
			result = contact.isBeneficialOwner() ? "Y":"N";
			break;
		case 26:
			// The date-of-birth string is parsed with DateUtils and then reformatted with
			// M2Formatter.
			result = M2Formatter.formatDate(DateUtils.parseString(contact.getDateOfBirth()));
			break;
		case 27:
			result = contact.getPhoneHome();
			break;
		case 28:
			result = contact.getPhoneBusiness();
			break;
		case 29:
			result = contact.getPhoneMobile();
			break;
		case 30:
			result = contact.getPhoneCar();
			break;
		case 31:
			result = contact.getPhoneAssistant();
			break;
		case 32:
			result = contact.getEmailPrivate();
			break;
		case 33:
			result = contact.getEmailBusiness();
			break;
		case 34:
			result = contact.getFaxHome();
			break;
		case 35:
			result = contact.getFaxBusiness();
			break;
		case 36:
			result = contact.getAddressPostal();
			break;
		case 37:
			result = contact.getAddressResidence();
			break;
		case 38:
			result = contact.getAddressBusiness();
			break;
		case 39:
			result = contact.getPagerNumber();
			break;
		case 40:
			result = contact.getSMSTextMessage();
			break;
		case 41:
			result = contact.getSkypeTextMessage();
			break;
		case 42:
			result = contact.getAIMTextMessage();
			break;
		case 43:
			result = contact.getWhatsAppTextMessage();
			break;
		case 44:
			result = contact.getMethod19();
			break;
		case 45:
			result = contact.getMethod20();
			break;
		}
		// Contact cases reach this point through break; a null value from them becomes an empty
		// string, and a column with no case keeps the initial empty string.
		if (result == null) {
			result = "";
		}
		return result;
	}

	@Override
    public boolean nextLine() {
		// Advances before checking, so each row is visited once and false is returned once the
		// cursor passes the end.
		lineCursor++;
		if (lineCursor < data.size()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
    public void setData(List<CrmEntitySearchResultBean> data) {
		this.data = data;
	}

	/**
	 * This order sets both the exported column order and the case numbers in getBodyField, so the
	 * two must change together.
	 */
	private static final String[] headerFields = new String[] { "Entity Search Name", "EntityID", "Entity Row Number", "Total of Entity Rows",
												"Entity Type", "Entity Status", "Entity Executive", "Entity Branch Office", "Entity Department",
												"Entity Legal Type", "Entity Tags",
												"Position Type", "Position Currency",
												"Position Value", "Position Exchange Code", "Position Asset Symbol Code",
												"Position Asset Name", "Position Quantity",
												"Contact Name", "Contact Tab Name", "Contact Tags", "Contact Title", "Contact First name",
												"Contract Middle Initials", "Contact Family Name", "Contact Benefical Owner of a Portfolio Indicator",
												"Contact Date of Birth",
												"Contact Phone Home", "Contact Phone Business", "Contact Phone Mobile", "Contact Phone Car",
												"Contact Phone Assistant",
												"Contact Email Private", "Contact Email Business",
												"Contact Fax Home", "Contact Fax Business",
												"Contact Address Postal", "Contact Address Residence", "Contact Address Business",
												"Contact Pager Number",
												"Contact SMS Text Message", "Contact Skype Text Message", "Contact AIM Text Message",
												"Contact WhatsApp Text Message",
												"Contact Method 19", "Contact Method 20"
											};

	/**
	 * Joins the data of non-null tags with commas and strips commas inside each tag, so the
	 * separator stays unambiguous. For example, tags "a,b", null and "c" give "ab,c". A null array
	 * gives an empty string.
	 */
	private String printTagData(ObjectTagBean[] tags){
		if (tags != null) {
			StringBuilder result = new StringBuilder();
			String comma = "";
			for(ObjectTagBean tag : tags) {
				if (tag != null){
					result.append(comma).append(tag.getTagData().replace(",", ""));
					comma = ",";
				}
			}
			return result.toString();
		}
		return "";
	}

	public boolean isShowIsins() {
		return showIsins;
	}

	@Override
	public void setShowIsins(boolean showIsins) {
		this.showIsins = showIsins;
	}

	@Override
	public int getPositionIndex() {
		// First position column, matching case 11 in getBodyField.
		return 11;
	}

	@Override
	public int getContactIndex() {
		// First contact column, matching case 18 in getBodyField.
		return 18;
	}

 	@Override
    public void setPrintableCols(List<Boolean> printable) {
 		//Do nothing
 	}
}
