package com.ralbera.m2crm.data;

/**
 * Used to specify what type of coupon type is associated with a particular asset.
 * For example Fixed, Floating.
 *
 */
public interface CouponType
{
	/**
	 * Both code and name are exposed.
	 */
	public String getCode();
	public String getName();
	public String toString();
}
