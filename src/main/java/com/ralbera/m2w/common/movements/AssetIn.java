/*
 * Describes an incoming asset movement as a Movement subclass. It holds account, quantity, price,
 * cost and charge fields, a cash-posting string and the asset itself. Each accessor only stores or
 * returns its field, and none of the cost or charge fields is derived from the others here.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class AssetIn extends Movement implements Serializable
{
private String accountName;
private double quantity;
private double marketPrice;
private m2Currency currency;
private double grossCost;
private double netCost;
private double adminCharges;
private double charge1;
private double charge2;
private double netCharges;
private String cashPosting;
/**
 * Starts as a new Asset, so getAsset returns a non-null object on a fresh instance. setAsset can
 * still replace it with null. The getter returns the stored object itself, so changes made to it
 * apply to this movement.
 */
private Asset asset = new Asset();

public String getAccountName() {
	return accountName;
}

public void setAccountName(String accountName) {
	this.accountName = accountName;
}

public double getQuantity() {
	return quantity;
}

public void setQuantity(double quantity) {
	this.quantity = quantity;
}

public double getMarketPrice() {
	return marketPrice;
}

public void setMarketPrice(double marketPrice) {
	this.marketPrice = marketPrice;
}

public m2Currency getCurrency() {
	return currency;
}

public void setCurrency(m2Currency currency) {
	this.currency = currency;
}

public double getGrossCost() {
	return grossCost;
}

public void setGrossCost(double grossCost) {
	this.grossCost = grossCost;
}

public double getNetCost() {
	return netCost;
}

public void setNetCost(double netCost) {
	this.netCost = netCost;
}

public double getAdminCharges() {
	return adminCharges;
}

public void setAdminCharges(double adminCharges) {
	this.adminCharges = adminCharges;
}

public double getCharge1() {
	return charge1;
}

public void setCharge1(double charge1) {
	this.charge1 = charge1;
}

public double getCharge2() {
	return charge2;
}

public void setCharge2(double charge2) {
	this.charge2 = charge2;
}

public double getNetCharges() {
	return netCharges;
}

public void setNetCharges(double netCharges) {
	this.netCharges = netCharges;
}

public String getCashPosting() {
	return cashPosting;
}

public void setCashPosting(String cashPosting) {
	this.cashPosting = cashPosting;
}

public Asset getAsset() {
	return asset;
}

public void setAsset(Asset asset) {
	this.asset = asset;
}
}
