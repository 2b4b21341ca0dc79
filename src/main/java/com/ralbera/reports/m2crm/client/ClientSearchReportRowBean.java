package com.ralbera.reports.m2crm.client;

import com.ralbera.m2web.client.RowBean;

import java.text.DecimalFormat;

/**
 * One line of the client search report: the client's ID, search name, first phone number,
 * town/city, compliance group, address and, when an asset was searched on, the quantity held
 * and the average cost price. Quantity and price arrive as plain number text and are shown
 * through the row's number format.
 */
public class ClientSearchReportRowBean implements RowBean {

	/**
	 * The format is not serialized, so a row read back from a stream has none and returns quantity
	 * and price as stored.
	 */
	private final transient DecimalFormat moNumberFormat;
	private final boolean mbTotalRow;
	private String id;
	private int index;
	private String clientId;
	private String searchName;
	private String phoneOne;
	private String townCity;
	private String compliance;
	private String address;
	private String quantity;
	private String avgCostPrice;

	/**
	 * @param numberFormat format of the quantity and average cost price
	 * @param totalRow     whether the row is a total line
	 * @param id           identifier of the row
	 */
	public ClientSearchReportRowBean(DecimalFormat numberFormat, boolean totalRow, String id) {
		this.moNumberFormat = numberFormat;
		this.mbTotalRow = totalRow;
		this.id = id;
	}

	public boolean isTotalRow() {
		return mbTotalRow;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getPhoneOne() {
		return phoneOne;
	}

	public void setPhoneOne(String phoneOne) {
		this.phoneOne = phoneOne;
	}

	public String getTownCity() {
		return townCity;
	}

	public void setTownCity(String townCity) {
		this.townCity = townCity;
	}

	public String getCompliance() {
		return compliance;
	}

	public void setCompliance(String compliance) {
		this.compliance = compliance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the quantity through the number format; text that is not a number is returned as
	 *         it is.
	 */
	public String getQuantity() {
		// Getter and setter do not round-trip: setting "1234.5" reads back formatted, for example
		// "1,234.50" with a "#,##0.00" pattern.
		return format(quantity);
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getAvgCostPrice() {
		return format(avgCostPrice);
	}

	public void setAvgCostPrice(String avgCostPrice) {
		this.avgCostPrice = avgCostPrice;
	}

	private String format(String sNumber) {
		// Null, empty text or no format return the stored value unchanged, so blank cells stay
		// blank.
		if (sNumber == null || sNumber.length() == 0 || moNumberFormat == null) {
			return sNumber;
		}
		try {
			// Double.parseDouble ignores leading and trailing whitespace. Any other unparseable
			// text lands in the catch and is shown as stored.
			return moNumberFormat.format(Double.parseDouble(sNumber));
		} catch (NumberFormatException ex) {
			return sNumber;
		}
	}
}
