/*
 * Holds one holding position as a mutable value bean: the holding key, an amount scheme, an
 * effective date, five quantities, five currency amounts, a position reference and optional FX
 * forward details. Every field starts null, and each setter stores the reference it is given
 * without checks, so passing null clears a value. Getters return those same objects, so a change
 * made through one, such as addAssetRef on the returned M001HoldingID, is seen by this position.
 */
package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

public class M005HoldingPos
{
  /**
   * Key of the holding; its portfolio, owner, account and asset getters are package-private, so
   * only code in this package can read them.
   */
  private M001HoldingID moHoldingID = null;
  /**
   * Plain string; nothing here checks it against a scheme such as M2_AMOUNT_SCHEME.
   */
  private String msAmtScheme = null;
  /**
   * The Date object itself is kept, so a caller that later mutates it changes this position's
   * date.
   */
  private Date moEffectiveDate;
  /**
   * Each M001Quantity wraps one double read through the package-private getQty.
   */
  private M001Quantity moPosnQty = null;
  private M001Quantity moSettQty = null;
  private M001CurrencyValue moPosAmt = null;
  private M001CurrencyValue moAvailAmt = null;
  private M001CurrencyValue moMktValAmt = null;
  private M001CurrencyValue moSrcMktValAmt = null;
  private M001CurrencyValue moAccrAmt = null;
  private M001Quantity moPendOutQty = null;
  private M001Quantity moPendInQty = null;
  private M001Quantity moPledgeQty = null;
  private String msPosRef = null;
  /**
   * Optional; its rates are held as strings and default to empty strings, not null.
   */
  private M001FXFwdDetails moFXFwdDetails = null;

	public Date getEffectiveDate()
	{
		return moEffectiveDate;
	}

	public void setEffectiveDate(Date oEffectiveDate)
	{
		this.moEffectiveDate = oEffectiveDate;
	}

	public M001HoldingID getHoldingID()
	{
		return moHoldingID;
	}

	public void setHoldingID(M001HoldingID oHoldingID)
	{
		this.moHoldingID = oHoldingID;
	}

	public M001Quantity getPosnQty()
	{
		return moPosnQty;
	}

	public void setPosnQty(M001Quantity oPosnQty)
	{
		this.moPosnQty = oPosnQty;
	}

  /**
   * @return the msAmtScheme
   */
  public String getAmtScheme() {
    return msAmtScheme;
  }

  /**
   * @param sAmtScheme the msAmtScheme to set
   */
  public void setAmtScheme(String sAmtScheme) {
    this.msAmtScheme = sAmtScheme;
  }

  public M001CurrencyValue getAvailAmt()
  {
    return moAvailAmt;
  }

  public void setAvailAmt(M001CurrencyValue oAvailAmt)
  {
    this.moAvailAmt = oAvailAmt;
  }

  public void setMktValAmt(M001CurrencyValue oMktValAmt)
  {
    this.moMktValAmt = oMktValAmt;
  }

  public void setPendInQty(M001Quantity oPendInQty)
  {
    this.moPendInQty = oPendInQty;
  }

  public void setPendOutQty(M001Quantity oPendOutQty)
  {
    this.moPendOutQty = oPendOutQty;
  }

  public void setPledgeQty(M001Quantity oPledgeQty)
  {
    this.moPledgeQty = oPledgeQty;
  }

  public void setPosAmt(M001CurrencyValue oPosAmt)
  {
    this.moPosAmt = oPosAmt;
  }

  public void setSettQty(M001Quantity oSettQty)
  {
    this.moSettQty = oSettQty;
  }

  public void setSrcMktValAmt(M001CurrencyValue oSrcMktValAmt)
  {
    this.moSrcMktValAmt = oSrcMktValAmt;
  }

  public void setAccrAmt(M001CurrencyValue oAccrAmt)
  {
    this.moAccrAmt = oAccrAmt;
  }


  public M001CurrencyValue getMktValAmt()
  {
    return moMktValAmt;
  }

  public M001Quantity getPendInQty()
  {
    return moPendInQty;
  }

  public M001Quantity getPendOutQty()
  {
    return moPendOutQty;
  }

  public M001Quantity getPledgeQty()
  {
    return moPledgeQty;
  }

  public M001CurrencyValue getPosAmt()
  {
    return moPosAmt;
  }

  public M001Quantity getSettQty()
  {
    return moSettQty;
  }

  public M001CurrencyValue getSrcMktValAmt()
  {
    return moSrcMktValAmt;
  }

  public M001CurrencyValue getAccrAmt()
  {
    return moAccrAmt;
  }

  /**
   * Method for getting the private String PosRef.
   *
   * @return the value of field private String PosRef.
   */
  public String getPosRef() {
    return msPosRef;
  }

  /**
   * Method for setting the private String PosRef.
   *
   * @param sPosRef The position reference to set.
   */
  public void setPosRef(String sPosRef) {
    this.msPosRef = sPosRef;
  }

  /**
   * Method for setting the M001FXFwdDetails.
   *
   * @param oFXFwdDetails The FX Forward to set.
   */
  public void setM001FXFwdDetails(M001FXFwdDetails oFXFwdDetails) {
    // Named after the type rather than the field, unlike the other setters here; the getter below
    // pairs with it.
    this.moFXFwdDetails = oFXFwdDetails;
  }

  /**
   * Method for getting the private M001FXFwdDetails.
   *
   * @return the value of field private M001FXFwdDetails.
   */
  public M001FXFwdDetails getM001FXFwdDetails() {
    return moFXFwdDetails;
  }

}
