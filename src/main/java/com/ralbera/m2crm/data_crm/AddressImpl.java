package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Country;

public final class AddressImpl extends DataObjectImpl implements Address {

	/**
	 * Construct instance of the AddressImpl class
	 */

	public AddressImpl() {
	}// constructor

	/* Address Interface Implmentation */

	/**
	 * msLine1 Line 1 component of this Address
	 */
	private String msLine1 = "";

	/**
	 * getLine1 Returns Line 1 component of this Address
	 *
	 * @return String Line 1 component of this Address
	 *
	 * @hibernate.property column="addressLine1" length="60" not-null="true"
	 */
	public String getLine1() {
		return msLine1;
	}// getLine1

	/**
	 * setLine1 Sets Line 1 component of this Address
	 *
	 * @param sLine1
	 *            Line 1 component of this Address
	 */
	public void setLine1(String sLine1) {
		msLine1 = sLine1;
	}// setLine1

	/**
	 * msLine2 Line 2 component of this Address
	 */
	private String msLine2 = "";

	/**
	 * getLine2 Returns Line 2 component of this Address
	 *
	 * @return String Line 2 component of this Address
	 *
	 * @hibernate.property column="addressLine2" length="60" not-null="true"
	 */
	public String getLine2() {
		return msLine2;
	}// getLine2

	/**
	 * setLine2 Sets Line 2 component of this Address
	 *
	 * @param sLine2
	 *            Line 2 component of this Address
	 */
	public void setLine2(String sLine2) {
		msLine2 = sLine2;
	}// setLine2

	/**
	 * msLine3 Line 3 component of Address - Optional
	 */
	private String msLine3 = "";

	/**
	 * getLine3 Returns Line 3 component of this Address - Optional
	 *
	 * @return String Line 3 component of this Address - Optional
	 *
	 * @hibernate.property column="addressLine3" length="60" not-null="true"
	 */
	public String getLine3() {
		return msLine3;
	}// getLine3

	/**
	 * setLine3 Sets Line 3 component of this Address - Optional
	 *
	 * @param sLine3
	 *            Line 3 component of this Address - Optional
	 */
	public void setLine3(String sLine3) {
		msLine3 = sLine3;
	}// setLine3

	/**
	 * msTownCity Town/City component of this Address
	 */
	private String msTownCity = "";

	/**
	 * getTownCity Returns Town/City component of this Address
	 *
	 * @return String Town/City component of this Address
	 *
	 * @hibernate.property column="addressTownCity" length="60" not-null="true"
	 */
	public String getTownCity() {
		return msTownCity;
	}// getTownCity

	/**
	 * setTownCity Sets Town/City component of this Address
	 *
	 * @param sTownCity
	 *            Town/City component of this Address
	 */
	public void setTownCity(String sTownCity) {
		msTownCity = sTownCity;
	}// setTownCity

	/**
	 * msStateProvince State/Province component of this Address
	 */
	private String msStateProvince = "";

	/**
	 * getStateProvince Returns State/Province component of this Address
	 *
	 * @return String State/Province component of this Address
	 *
	 * @hibernate.property column="addressStateProvince" length="60" not-null="true"
	 */
	public String getStateProvince() {
		return msStateProvince;
	}// getStateProvince

	/**
	 * setStateProvince Sets State/Province component of this Address
	 *
	 * @param sStateProvince
	 *            State/Province component of this Address
	 */
	public void setStateProvince(String sStateProvince) {
		msStateProvince = sStateProvince;
	}// setStateProvince

	/**
	 * msZipPostcode Zip/Postcode component of this Address
	 */
	private String msZipPostcode = "";

	/**
	 * getZipPostcode Returns Zip/Postcode component of this Address
	 *
	 * @return String Zip/Postcode component of this Address
	 *
	 * @hibernate.property column="addressZipPostcode" length="20" not-null="true"
	 */
	public String getZipPostcode() {
		return msZipPostcode;
	}// getZipPostcode

	/**
	 * setZipPostCode Sets Zip/PostCode component of this Address
	 *
	 * @param sZipPostcode
	 *            Zip/PostCode component of this Address
	 */
	public void setZipPostcode(String sZipPostcode) {
		msZipPostcode = sZipPostcode;
	}// setZipPostcode

	/**
	 * moCountry Country component of this Address
	 */
	private Country moCountry = null;

	/**
	 * getCountry Returns Country component of this Address
	 *
	 * @return Country Country component of this Address
	 *
	 * @hibernate.many-to-one column="countryUID" not-null="true"
	 */
	public Country getCountry() {
		return moCountry;
	}// getCountry

	/**
	 * setCountry Sets the Country component of this Address
	 *
	 * @param oCountry
	 *            Country component of this Address
	 */
	public void setCountry(Country oCountry) {
		moCountry = oCountry;
	}// setCountry

	/**
	 * Method isEmpty. Returns true if this address has no populated fields.
	 * 
	 * @return boolean
	 */
	public boolean isEmpty() {
		// Every string field is trimmed, so whitespace-only lines count as empty. A non-null
		// country alone makes the address non-empty. Null line fields would throw here.
		if (this.getLine1().trim().length() == 0 && this.getLine2().trim().length() == 0
				&& this.getLine3().trim().length() == 0 && this.getTownCity().trim().length() == 0
				&& this.getStateProvince().trim().length() == 0 && this.getZipPostcode().trim().length() == 0
				&& this.getCountry() == null)
			return true;
		return false;
	}

}// AddressImpl
