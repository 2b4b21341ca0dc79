/*
 * Holds net worth rows, a total row and a default currency string, and builds a total and
 * percentage breakdown from asset rows. The list form of calculate sums values into a new total
 * row and makes each row's value non-negative. It then sets each row's percentage of the absolute
 * total, folds rows under one percent into a single Remaining row, and stores the list as the
 * results array.
 */
package com.ralbera.m2web.client.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NetWorthResults implements Serializable{

	public NetWorthResults()
	{
		
	}
	private NetWorthRowBean[] results;
	private NetWorthRowBean totalRow;
	private String defaultCurrency;
	
	public String getDefaultCurrency() {
		return defaultCurrency;
	}
	
	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}
	
	
	
	public NetWorthRowBean[] getResults() {
		return results;
	}
	public void setResults(NetWorthRowBean[] results) {
		this.results = results;
	}
	public NetWorthRowBean getTotalRow() {
		return totalRow;
	}
	public void setTotalRow(NetWorthRowBean totalRow) {
		this.totalRow = totalRow;
	}
	
	/**
	 * Works on the current results array. It replaces totalRow with the signed sum of all values
	 * and flips negative row values to positive, but sets no percentages and leaves the array
	 * itself unchanged.
	 */
	public void calculate()
	{
		

		if (results != null && results.length > 0)
		{
			totalRow = new NetWorthRowBean();
			totalRow.setAssetName("total");
			double total = 0;
			for (NetWorthRowBean rowBean : results)
			{
				
				total += rowBean.getValue();
				if (rowBean.getValue() < 0)
				{
					rowBean.setValue(rowBean.getValue() * -1);
				}
			}
			
			totalRow.setValue(total);
			
			NetWorthRowBean otherRow = new NetWorthRowBean();
			otherRow.setAssetName("Other");
			double otherValue = 0;
			ArrayList<NetWorthRowBean> assetRows = new ArrayList<NetWorthRowBean>();
			
			for (NetWorthRowBean rowBean : results)
			{
				double percentage = (rowBean.getValue() / total ) * 100;
			}
						
		}
	}
	
	/**
	 * Does nothing for a null or empty list. The caller's list is changed in place, through
	 * flipped values, removed rows and the added Remaining row, and its final contents replace the
	 * results array.
	 */
	public void calculate(ArrayList<NetWorthRowBean> assetRows)
	{
		if (assetRows != null && assetRows.size() > 0)
		{
			totalRow = new NetWorthRowBean();
			totalRow.setAssetName("total");
			double total = 0;
			for (NetWorthRowBean rowBean : assetRows)
			{
				
				// The total is summed with the original sign before the value is made positive.
				// For example, values 100 and -30 give a total of 70, while the second row then
				// holds 30.
				total += rowBean.getValue();
				if (rowBean.getValue() < 0)
				{
					rowBean.setValue(rowBean.getValue() * -1);
				}
			}
			
			totalRow.setValue(total);
				
			ArrayList<NetWorthRowBean> otherRows =new ArrayList<NetWorthRowBean>();
			
			// calculate percentages and move small assets out of the list
			for (Iterator<NetWorthRowBean> iterator = assetRows.iterator(); iterator.hasNext();)
			{
				NetWorthRowBean rowBean = iterator.next();
				// Skipping when the total is zero avoids dividing by zero. The row then keeps its
				// existing percentage, such as the default 0, which sends it to Remaining.
				if (total != 0)
				{
					// Dividing by the absolute total keeps percentages positive when the net total
					// is negative. For example, a total of 70 and a row value of 30 give about
					// 42.86.
					rowBean.setPercentage((rowBean.getValue() * 100) / Math.abs(total));
				}
				// A row at exactly 1 percent stays in the list. The iterator's own remove is used
				// so the list can shrink while it is being walked.
				if (rowBean.getPercentage() < 1) // add  all records less than 1% of the total to other
				{
					otherRows.add(rowBean);
					iterator.remove();
				}
			}

			
			// total the other rows and add result as a row
			if (otherRows.isEmpty() == false)
			{
				double otherRowTotal = 0.0;
				for (NetWorthRowBean otherRowBean : otherRows)
				{
					otherRowTotal += otherRowBean.getValue();
				}
				NetWorthRowBean otherRow = new NetWorthRowBean();
				otherRow.setAssetName("Remaining");
				otherRow.setAssetShortName("Remaining");
				otherRow.setValue(otherRowTotal);
				if (total != 0)
				{
					// The Remaining row's value is a sum of already non-negative values, so its
					// percentage is measured against the same absolute total as the rows it
					// replaced.
					otherRow.setPercentage((otherRowTotal * 100) / Math.abs(total));
				}
				otherRow.setTodayChangePercent(0);
				otherRow.setTodayChangeValue(0);
				assetRows.add(otherRow);
			}
			
			setResults(assetRows.toArray(new NetWorthRowBean[assetRows.size()]));

			
		}
	}
}
