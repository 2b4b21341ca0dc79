/*
 * Gathers the rows of a portfolio search result in order and exposes them as a RowBean array,
 * alongside exchange index data and the valuation currency. Rows go into a working list through
 * addRowGrouping, addPortfolioRow and addConsolidatedRow. compile then copies that list into the
 * rows array that getRows returns, so callers must call compile after the last add. The list is
 * transient and the array is not, so a serialized copy carries only the compiled rows.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioSearchResults implements Serializable {

	/**
	 * A raw List, so any object can be added through getResults; compile casts each element to
	 * RowBean and throws ClassCastException at the first one that is not.
	 */
	private final transient List resultRows = new ArrayList();
	private String exchangeIndexDescription;
	private String exchangeMarketDataDetail;
	private double exchangeIndexValue;
	private double exchangeIndexTodayChange;
	private String exchangeTimeStamp;
	private String exchangeEffectiveDate;
	private String valuationCurrency;

	/**
	 * Appends the new grouping after the rows added so far. The returned bean is the same object
	 * held in the list, so later changes to it show in the results.
	 */
	public RowGroupingBean addRowGrouping(String rowName, int rowIndex) {
		RowGroupingBean rowBean = new RowGroupingBean(rowName);
		rowBean.setIndex(rowIndex);
		resultRows.add(rowBean);
		return rowBean;
	}

	public void addPortfolioRow(PortfolioRowBean row) {
		resultRows.add(row);
	}

	public void addConsolidatedRow(PortfolioConsolidationBean row) {
		resultRows.add(row);
	}

	/**
	 * Null until compile or setRows runs. setRows replaces it without touching resultRows, and a
	 * later compile overwrites it.
	 */
	private RowBean[] rows = null;
	public RowBean[] getRows() {
		return rows;
	}

	public void setRows(RowBean[] rows) {
		this.rows = rows;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes what the next compile produces.
	 */
	public List getResults() {
		return resultRows;
	}

	/**
	 * Call this method to convert the resultRowsList to the Rows array.
	 */
	public void compile() {
		// Builds a fresh array on each call. For example, one grouping followed by two portfolio
		// rows gives an array of length 3 holding them in insertion order. An empty list gives a
		// zero-length array, not null.
		this.rows=new RowBean[this.resultRows.size()];
		for (int i=0; i<this.resultRows.size(); i++) {
			Object row=this.resultRows.get(i);
			this.rows[i]=(RowBean) row;
		}
	}

	public String getExchangeIndexDescription() {
		return exchangeIndexDescription;
	}

	public void setExchangeIndexDescription(String exchangeIndexDescription) {
		this.exchangeIndexDescription = exchangeIndexDescription;
	}

	public String getExchangeMarketDataDetail() {
		return exchangeMarketDataDetail;
	}

	public void setExchangeMarketDataDetail(String exchangeMarketDataDetail) {
		this.exchangeMarketDataDetail = exchangeMarketDataDetail;
	}

	public double getExchangeIndexValue() {
		return exchangeIndexValue;
	}

	public void setExchangeIndexValue(double exchangeIndexValue) {
		this.exchangeIndexValue = exchangeIndexValue;
	}

	public double getExchangeIndexTodayChange() {
		return exchangeIndexTodayChange;
	}

	public void setExchangeIndexTodayChange(double exchangeIndexTodayChange) {
		this.exchangeIndexTodayChange = exchangeIndexTodayChange;
	}

	public String getExchangeTimeStamp() {
		return exchangeTimeStamp;
	}

	public void setExchangeTimeStamp(String exchangeTimeStamp) {
		this.exchangeTimeStamp = exchangeTimeStamp;
	}

	public String getExchangeEffectiveDate() {
		return exchangeEffectiveDate;
	}

	public void setExchangeEffectiveDate(String exchangeEffectiveDate) {
		this.exchangeEffectiveDate = exchangeEffectiveDate;
	}

	/**
	 * Lists the exchange fields between brackets, one per line, with the today change before the
	 * index value. Unset strings print as "null" and unset doubles as 0.0.
	 */
	public String toString() {
		StringBuilder results = new StringBuilder();
		results.append("[");
		results.append(exchangeIndexDescription);
		results.append("\n");
		results.append(exchangeIndexTodayChange);
		results.append("\n");
		results.append(exchangeIndexValue);
		results.append("\n");
		results.append(exchangeMarketDataDetail);
		results.append("\n");
		results.append(exchangeTimeStamp);
		results.append("\n");
		results.append(exchangeEffectiveDate);
		results.append("]\n");
		return results.toString();
	}

	public String getValuationCurrency() {
		return valuationCurrency;
	}

	public void setValuationCurrency(String valuationCurrency) {
		this.valuationCurrency = valuationCurrency;
	}
}
