/*
 * Declares the contract for a view that edits a TIN entry: a presenter fills it with countries,
 * reasons and notes through the setters and reads the user's choices back through the getters.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.client.TinReasonBean;
import com.ralbera.m2crm.clientinfo.presenter.TinMaintenancePresenter;
import com.ralbera.m2crm.data.Country;

import java.util.List;

public interface TinMaintenanceView {

    void setCountries(List<Country> countries);

    void setTin(String taxid);

    void setTinReasons(List<TinReasonBean> tinReasons);

    void setNote(String note);

    void selectCountry(long countryM2id);

    void selectTinReason(long countryM2id, long selectionM2Id);

    long getCountryM2id();

    String getTin();

    long getTinReasonM2id();

    String getNotes();

    String getCountryName();

    /**
     * Links the view to the presenter that drives it, so the view can send user actions back.
     */
    void setPresenter(TinMaintenancePresenter tinMaintenancePresenter);

    void handleMessage(String string);

    int getViewId();

    void setTinUsageNote(String tinUsageNote);

    boolean isTinReasonSelected();

    void setTinComboItemText(String lastItemText);

    /**
     * Lets the presenter switch the reason list on or off.
     */
    void enableTinReasonCombo(boolean enable);
}
