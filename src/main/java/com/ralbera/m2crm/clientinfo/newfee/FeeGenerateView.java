/*
 * The screen contract that FeeGeneratePresenter works against. It supplies the date range,
 * fee-type flags, short treatment and schedule name, shows the calculated list and messages, and
 * hands back the list to be saved.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.fee.FeeCalculateResultBean;

import java.util.Date;
import java.util.List;

public interface FeeGenerateView {

	public void close();

	public void displayMessage(String string);

	public Date getToDate();

	public Date getFromDate();

	public void displayFeeList(List<FeeCalculateResultBean> feeList);

	public boolean getFlatFeeIncluded();

	public boolean getAumFeeIncluded();

	public boolean getPerfFeeIncluded();

	public String getFeeScheduleName();

	public List<FeeCalculateResultBean> getFeeResultList();

	/**
	 * The presenter calls this right after starting the background save.
	 */
	public void saveFee();

	long getShortTreatment();
}
