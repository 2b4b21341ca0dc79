/*
 * Declares the events and queries a presenter for the main manual input screen handles: loading
 * and searching sources, portfolios and assets, tab and selection changes, event log and daily
 * procedure saves, and each row's mirror state.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

public interface ManualInputPresenter {

    void notifyGetManualInputSources();

    void notifyGetPortfolios();

    boolean isPriorToPreviousBusinessDay(String date);

    void notifyManualInputSourceSelected();

    void notifyTabSelected(int tabIndex);

    void notifySaveNewEventLog();

    void notifyPortfolioTextSearch();

    void notifyCompanySearch();

    void notifyPortfolioSelected();

    void notifyDailyProceduresSaved();

    void notifyGetAssets();

    void notifyAssetsTextSearch();

    void notifyAssetSelected();

    void notifyMirroredAccountSelected();

    boolean isMirroredAccount(int index);

    MirrorState getMirrorState(int index);

    public enum MirrorState { NotResolved, MissingMovements, UpToDate };
}
