/*
 * Realised Gains panel for the summary gross view. It builds search parameters with view "gross"
 * and detail "summary" plus the inherited options, and runs the search in a progress dialog. It
 * keeps the parameters and results in fields and passes both to the report manager.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;

import java.awt.event.ActionEvent;
import java.util.List;

import org.apache.log4j.Logger;

class ReportsControlPanelRealisedGainsSumGross
    extends ReportsControlPanelRealisedGains {

  private static final Logger moLogger =
     Logger.getLogger(ReportsControlPanelRealisedGainsSumGross.class);

  /**
   * Holds the last search result. It stays null when the search fails, and the build handler
   * checks that before building a report.
   */
  private List moRealisedGains;
  /**
   * Saved so that the report gets the exact parameters used for the search.
   */
  private RealisedGainsSearchParameters moSearchParams;

	public ReportsControlPanelRealisedGainsSumGross() {
	}

  /**
   * Both validations must pass before any search runs; the first failure ends the action.
   */
  protected void pbBuildReportNow_actionPerformed(ActionEvent e) {
    if (!validateIndividualReport()) {
      return;
    }

    if (!validateBuildReportData()) {
      return;
    }

    //Search in background
    ReportConfig.showProgressDialog(msRetrievingResults,
                                    new LongIndeterminateTask() {
      public void start() {
        try {
          // A caught exception is passed to the main frame as a message, and setDone is still
          // reached afterwards.
          search();
        } catch (Exception e) {
          CRMControl.getCRMFrame().
              handleMessageLater("An unexpected " +
                                 "error occurred: " + e.getMessage());
        }
        //Signal that long task is done.
        setDone(true);
      }
    });

		// Assumes the dialog blocks until the search finishes; if the search failed,
		// moRealisedGains is null and no report is built.
		if (moRealisedGains == null) {
		  return;
		}
		moLogger.debug("Movements found: " + moRealisedGains.size() );
    //print report
    try {
      // Report errors are only written to the log.
      ReportMgr.generateRealisedGainSumGrossReport(moSearchParams, moRealisedGains);
    } catch (Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  /**
   * Detail "summary" with view "gross" is what sets this panel apart from the detailed gross one;
   * the other values are read from the controls.
   */
  public RealisedGainsSearchParameters createSearchParams() {
    RealisedGainsSearchParameters oSearchParams =
        new RealisedGainsSearchParameters();
    oSearchParams.setView("gross");
    oSearchParams.setDetail("summary");
    oSearchParams.setClient(getSelectedClient());
    oSearchParams.setAccount(getAccount());
    oSearchParams.setValuationCurrency(getValCurrency());
    oSearchParams.setDateSelection(getDateSelection());
    oSearchParams.setFromDate(getFromDate());
    oSearchParams.setToDate(getToDate());
    oSearchParams.setGroupByAccount(isGroupByAccount());
    oSearchParams.setShowZeroGainClosingPositions(isShowZeroGainClosingPositions());
    return oSearchParams;
  }

  private void search() {
    // Cleared before searching, so an exception leaves null instead of a previous search's list.
    moRealisedGains = null;
    moSearchParams = createSearchParams();
    moRealisedGains =
        parseSearchResults(performSearch(moSearchParams));
  }

  public List performSearch(RealisedGainsSearchParameters oSearchParams) {
    return (ReportConfig.getRealisedGainsLosses(oSearchParams));
  }

  /**
   * Hands back the search list unchanged.
   */
  public List parseSearchResults(List oRealisedGains) {
    return oRealisedGains;
  }

  public String getPrintType() {
    return "REALGLSG";
  }
}
