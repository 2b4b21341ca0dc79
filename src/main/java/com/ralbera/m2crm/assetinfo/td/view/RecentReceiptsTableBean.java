package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.m2crm.data.Movement;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the recent receipts table: a receipt movement of the term deposit's owner. It is
 * also the object dragged onto the interest and maturity tabs, which mark it disabled once it has
 * been linked.
 */
public class RecentReceiptsTableBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Date date;
	private String type;
	private String account;
	private String name;
	private String currencyCode;
	/**
	 * Wrapper types let a row carry no amount or no UID as null.
	 */
	private Double amount;
	private Long uid;
	/**
	 * The receipt movement that a drop on the interest or maturity tab links.
	 */
	private Movement movement;
	/**
	 * Once set, the view's transfer handler refuses to start a drag of this row. Nothing shown
	 * here clears it again.
	 */
	private boolean disabled;

	public RecentReceiptsTableBean()
	{
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getAccount()
	{
		return account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public Double getAmount()
	{
		return amount;
	}

	public void setAmount(Double amount)
	{
		this.amount = amount;
	}

	public Long getUid()
	{
		return uid;
	}

	public void setUid(Long uid)
	{
		this.uid = uid;
	}

	public Movement getMovement()
	{
		return movement;
	}

	public void setMovement(Movement movement)
	{
		this.movement = movement;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
}
