/*
 * Drives the fee generation screen in two steps that must run in order. generateFee validates the
 * view's date range, builds a calculation request, and fetches the resulting fees on a background
 * task for the view to display. saveFeeSchedule then turns that same request and the view's
 * current result list into a schedule bean, and saves it on another background task. The request
 * and schedule bean are kept in fields shared between these steps and the background tasks.
 * setView must be called before any other method, because every method uses the view.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.fee.FeeCalculateRequestBean;
import com.ralbera.controller.fee.FeeCalculateResultBean;
import com.ralbera.controller.fee.FeeScheduleBean;
import com.ralbera.controller.fee.FeeScheduleItemBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class FeeGeneratePresenter {

	private FeeGenerateView view;
	/**
	 * Assigned on the background thread in generateFee; the save reads the view's list instead.
	 */
	List<FeeCalculateResultBean> feeList;
	FeeScheduleBean scheduleBean;
	/**
	 * Built by generateFee and required by extractViewData; it is null before the first valid
	 * calculation and after any failed validation.
	 */
	FeeCalculateRequestBean request;

	private static final Logger logger = Logger
			.getLogger(FeeGeneratePresenter.class);

	public FeeGeneratePresenter() {

	}

	public void setView(FeeGenerateView view) {
		this.view = view;
	}

	public void close() {
		this.view.close();

	}

	public void saveFeeSchedule() {
		try {
			// Created on the first save and reused afterwards; each later save overwrites its
			// fields.
			if (scheduleBean == null) {
				scheduleBean = new FeeScheduleBean();
			}
			scheduleBean = extractViewData(scheduleBean);
			// Validation errors thrown by extractViewData reach the outer catch before any task
			// starts. Service failures are reported from inside the task.
			CRMControl.getM2UserInterface().startBackgroundTask(new Runnable() {

				@Override
				public void run() {
					try {
						WebServiceClientFactory.getAdvisorClient()
								.saveFeeSchedule(scheduleBean);

					} catch (Exception ex) {
						logger.error("Exception in saving fee schedule", ex);

						view.displayMessage("Error in saving fee schedule:"
								+ ex.getMessage());
					}

				}
			}, "Saving Fee Schedules");
			// Called as soon as the task is started, not after the save has completed.
			view.saveFee();
		} catch (Exception e) {
			logger.error(e.getMessage());
			view.displayMessage("Error in saving fee schedule:"
					+ e.getMessage());
		}

	}

	/**
	 * Throws an Exception whose message the caller shows the user, first for a blank schedule name
	 * and then for a missing calculation. A null bean is returned unchanged.
	 */
	private FeeScheduleBean extractViewData(FeeScheduleBean scheduleBean)
			throws Exception {
		if (scheduleBean != null) {

			String scheduleName = view.getFeeScheduleName();
			if (scheduleName == null || scheduleName.isEmpty()) {
				throw new Exception("ScheduleName cannot be empty");
			}
			scheduleBean.setRunTitle(scheduleName);
			if (request == null) {
				throw new Exception("A schedule calculation needs to be made first");
			}
			// The fee date is the current time. The from and to dates come from the last request,
			// so the saved period is the one calculated, not whatever the view shows now.
			scheduleBean.setDateFeeString(DateUtils.formatDateTime(new Date()));
			scheduleBean.setDateFromString(request.getStartDate());
			scheduleBean.setDateToString(request.getEndDate());

			scheduleBean.setAumFeeInd(request.isAumFeeIncluded());
			scheduleBean.setFlatFeeInd(request.isFlatFeeIncluded());
			scheduleBean.setPerfFeeInd(request.isPerfFeeIncluded());
			scheduleBean
					.setStatus(Integer
							.toString(AdvisorLiterals.FeeScheduleStatus.Active
									.value()));
			// The short treatment is stored as a long in the request and narrowed to int here.
			scheduleBean.setShortTreatment((int)request.getShortTreatment());
			scheduleBean.setRunType(AdvisorLiterals.FeeScheduleType.Single
					.value());
			List<FeeCalculateResultBean> results = view.getFeeResultList();
			if (results == null) {
				scheduleBean.setFeeList(null);
			} else {
				int i = 0;
				FeeScheduleItemBean[] scheduleItems = new FeeScheduleItemBean[results
						.size()];
				for (FeeCalculateResultBean result : results) {
					FeeScheduleItemBean scheduleItem = new FeeScheduleItemBean();
					// Only the status differs between the two branches. Each item is stamped with
					// the current time as its authorised date time either way.
					if (result.isAuthorised()) {
						scheduleItem.setAuthorisedDateTime(DateUtils
								.formatDateTime(new Date()));
						scheduleItem
								.setStatus(AdvisorLiterals.FeeScheduleItemStatus.Authorised
										.value());
					} else {
						scheduleItem.setAuthorisedDateTime(DateUtils
								.formatDateTime(new Date()));
						scheduleItem
								.setStatus(AdvisorLiterals.FeeScheduleItemStatus.Calculated
										.value());
					}
					scheduleItem.setOwnerFeeAgreementId(result
							.getFeeAgreementId());

					scheduleItem.setFeeAmount(result.getAmount());
					scheduleItem.setTaxAmount(result.getTax());
					scheduleItem.setPeriod(result.getPeriod());
					scheduleItem.setCalcBean(result.getScheduleItemCalcBean());
					scheduleItems[i] = scheduleItem;
					i++;
				}
				scheduleBean.setFeeList(scheduleItems);
			}

		}

		return scheduleBean;
	}

	public void generateFee() {
		final Date startDate=view.getFromDate();
		final Date endDate=view.getToDate();
		// Equal dates pass this check but then fail validateDate. For example, with start and end
		// both on the 1st, end.after(start) is false, so the user sees "start date must precede
		// end date".
		if (startDate!=null&&endDate!=null&&!startDate.after(endDate)) {
			// The request is cleared before validation, so a failed validation still discards the
			// previous request.
			request = null;
			if(validateDate(startDate, endDate)){
				request = new FeeCalculateRequestBean();
				request.setStartDate(DateUtils
						.formatDateTime(startDate));
				request.setEndDate(DateUtils
						.formatDateTime(endDate));
				// The owner is the client currently selected in the CRM frame, read when the
				// request is built.
				request.setOwnerId(CRMControl.getCRMFrame().getSelectedClient()
						.getCRMUIDAsLong());
				request.setFlatFeeIncluded(view.getFlatFeeIncluded());
				request.setAumFeeIncluded(view.getAumFeeIncluded());
				request.setPerfFeeIncluded(view.getPerfFeeIncluded());
				request.setShortTreatment(view.getShortTreatment());
			CRMControl.getM2UserInterface().startBackgroundTask(
					new Runnable() {
						public void run() {
							try {
								feeList = WebServiceClientFactory
										.getAdvisorClient().getFees(request);
								view.displayFeeList(feeList);
							} catch (Exception ex) {
								logger.error(
										"Exception in displaying fee schedule", ex);

								view.displayMessage("Error in generating fee:"
										+ ex.getMessage());
							}

						}
					}, "Loadings Fee Schedules");
		}
		}else{
			
			view.displayMessage("Please insert valid date");
		}

	}

	/**
	 * Accepts only a range whose end is strictly after the start and strictly before the current
	 * time. An end date of tomorrow therefore gives "must be in the past". Each failure shows its
	 * own message and returns false.
	 */
	private boolean validateDate(Date startDate, Date endDate) {
		
		if(startDate!=null&&endDate!=null){
			if(!endDate.after(startDate)){
				view.displayMessage("Fee generation start date must precede end date ");
			return false;
			}
			if(!endDate.before(new Date())){
				
				view.displayMessage("Fee generation period must be in the past");
				return false;
			}
		}else{
			view.displayMessage("A valid start date and end date must be entered ");

			return false;
		}
		return true;
	}

}
