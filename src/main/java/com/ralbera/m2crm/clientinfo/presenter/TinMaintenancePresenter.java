/*
 * Edits the tax identification numbers of one entity contact, keeping one TinByContactBin and one
 * view per integer view id. setView registers a view, loads the country list with the domicile
 * country moved to the top, and fills the view from any stored bin through updateView.
 * onCountrySelected and onTinChanged then keep the reason combo and usage note in step with the
 * chosen country and the entered TIN. onSaveTin copies the view fields into the bin, validates
 * them against every registered view and sends the bin to the advisor web service, while
 * onDeleteTin sends a delete; both close the parent panel on success.
 */
package com.ralbera.m2crm.clientinfo.presenter;

import com.ralbera.controller.client.TinByContactBin;
import com.ralbera.controller.client.TinReasonBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.view.TinMaintenanceContentPanel;
import com.ralbera.m2crm.clientinfo.view.TinMaintenanceView;
import com.ralbera.m2crm.clientinfo.view.TinMaintenanceViewImpl;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Presenter for TinMaintenanceContentPanel.
 *
 */
public class TinMaintenancePresenter {

  private static final Logger logger = Logger.getLogger(TinMaintenancePresenter.class);
  /**
   * Stored TIN records keyed by view id; onSaveTin may add one under tabId.
   */
  private Map<Integer, TinByContactBin> tinByContactBins = new HashMap<Integer, TinByContactBin>();
  private EntityContactBean entityContact;
  private TinMaintenanceContentPanel parentPanel;
  /**
   * Id of the tab last passed to setView or setTinByContact; onSaveTin files a newly created bin
   * under this id.
   */
  private int tabId = 0;
  private Map<Integer, TinMaintenanceView> views = new HashMap<Integer, TinMaintenanceView>();
  private boolean changed;
  /**
   * While true, onCountrySelected returns at once, so updateView can fill a view without that
   * handler reacting.
   */
  private boolean viewAutoUpdating = false;
  private boolean readOnly = true;

  /**
   * Each name is compared case-insensitively with Country.getCode() in setView to find the country
   * whose TINs get checksum validation.
   */
  private enum ValidatedCountry {
    AUS
  }

  /**
   * Enum value to country id, filled lazily in setView; stays empty while no country code matches
   * an enum name, and then the checksum rule is skipped.
   */
  private Map<ValidatedCountry, Long> countryToM2Id = new HashMap<ValidatedCountry, Long>();


  public TinMaintenancePresenter(TinMaintenanceContentPanel contentPanel, EntityContactBean entityContact) {
    parentPanel = contentPanel;
    this.entityContact = entityContact;
  }

  public void updateView(int viewId) {
    if (getTinByContact(viewId) != null) {
      // onTinChanged is still called directly below because it does not check this flag.
      viewAutoUpdating = true;
      TinByContactBin tbc = getTinByContact(viewId);
      TinMaintenanceView view = getView(viewId);
      view.setTin(tbc.getTin());
      onTinChanged(viewId, tbc.getTin());
      view.selectCountry(tbc.getTaxCountryM2id());
      view.setNote(tbc.getNote());
      viewAutoUpdating = false;
      // NB:  this must be AFTER viewAutoUpdating property set to false.
      onCountrySelected(viewId);
      // Runs after onCountrySelected has loaded the reasons for the stored country, so the stored
      // reason id can be found among them.
      view.selectTinReason(tbc.getTinReasonM2id(), tbc.getUid());
    }
  }

  /**
   * Save TIN.
   */
  public void onSaveTin(int viewId) {
    try {
      TinByContactBin tbc = getTinByContact(viewId);
      TinMaintenanceView view = getView(viewId);

      // No stored bin for this view: a new one is created and kept under tabId, the id from the
      // latest setView or setTinByContact call.
      if (tbc == null) {
        tbc = new TinByContactBin();
        tinByContactBins.put(tabId, tbc);
      }
      tbc.setEntityContactId(entityContact.getUid());
      tbc.setTaxCountryM2id(view.getCountryM2id());
      tbc.setTin(view.getTin());
      tbc.setTinReasonM2id(view.getTinReasonM2id());
      tbc.setNote(view.getNotes());

      // isValid never returns false; a failed check throws, the catch below shows its message, and
      // nothing is saved, flagged as changed or closed.
      if (isValid(viewId)) {
        TinByContactBin bean = getTinByContact(viewId);
        bean.setTaxCoutnryName(getView(viewId).getCountryName());
        WebServiceClientFactory.getAdvisorClient().saveTinForContact(bean);
      }
      changed = true;
      getView(viewId).handleMessage("Saved successfully.");
      parentPanel.close();
    } catch (Exception ex) {
      logger.error("Error during TinContact save", ex);
      getView(viewId).handleMessage(ex.getMessage());
    }
  }

  /**
   * Delete TIN
   */
  public void onDeleteTin(int viewId) {
    try {
      // With no stored bin for viewId the next line fails before the web service is reached, and
      // the generic error message is shown.
      TinByContactBin beanTodelete = getTinByContact(viewId);
      beanTodelete.setTaxCoutnryName(getView(viewId).getCountryName());
      WebServiceClientFactory.getAdvisorClient().deleteTinForContact(beanTodelete);
      changed = true;
      parentPanel.close();
    } catch (Exception ex) {
      logger.error("Can't delete Tin", ex);
      getView(viewId).handleMessage("Error occurred. Tin can not be deleted.");
    }
  }


  private TinMaintenanceView getView(int viewId) {
    return views.get(viewId);
  }


  /**
   * @return true if needed fields are valid; otherwise an exception is thrown.
   */
  private boolean isValid(int viewId) throws Exception {
    // Checks run in order and the first failure wins: Australian TIN checksum, then a country id
    // of 0 or less (including the separator entry), then an empty TIN with no reason selected.
    if (    (countryToM2Id.get(ValidatedCountry.AUS) != null) &&
            (getView(viewId).getCountryM2id() == countryToM2Id.get(ValidatedCountry.AUS)) &&
            (!getView(viewId).getTin().isEmpty()) &&
          (! isTfnValid(getView(viewId).getTin()))) {
      throw new Exception("TIN is not valid.");
    } else if (getView(viewId).getCountryM2id() <= 0) {
      throw new Exception("Please select country.");
    } else if (getView(viewId).getTin().isEmpty() && !getView(viewId).isTinReasonSelected()) {
      throw new Exception("Please populate TIN or provide reason.");
    }
    // Duplicate check across all views: the first view with a country id records it, and any later
    // view with the same id throws, so views 0 and 1 on the same country fail at view 1.
    Map<Long, Boolean> tinCountries = new HashMap<Long, Boolean>();
    // Views are looked up by the ids 0 to size-1, so this expects view ids to start at 0 with no
    // gaps.
    for (int i = 0; i < views.size(); i++) {
      if (tinCountries.get(getView(i).getCountryM2id()) == null) {
        tinCountries.put(getView(i).getCountryM2id(), true);
      } else if (tinCountries.get(getView(i).getCountryM2id())) {
        throw new Exception("Only one TIN Detail allowed per country. Please remove duplicate for: "+getView(i).getCountryName());
      }
    }
    return true;
  }

  /** Handle change of Country */
  public void onCountrySelected(int viewId) {
    if (viewAutoUpdating) return;
    long selectedCountryM2id = getView(viewId).getCountryM2id();
    if (selectedCountryM2id > 0) {
      // Reasons come from the parent panel's map keyed by country id; a country without its own
      // list gets a copy of the list stored under id 0.
      List<TinReasonBean> reasonsFound = parentPanel.getTinReasonsByCountry().get(selectedCountryM2id);
      if (reasonsFound == null) {
        reasonsFound = new ArrayList<TinReasonBean>();
        reasonsFound.addAll(parentPanel.getTinReasonsByCountry().get(0l));
      }
      getView(viewId).setTinReasons(reasonsFound);
        parentPanel.setCountryName(viewId, getView(viewId).getCountryName());
      if (    (countryToM2Id.get(ValidatedCountry.AUS) != null) &&
              (getView(viewId).getCountryM2id() == countryToM2Id.get(ValidatedCountry.AUS))) {
        getView(viewId).setTinUsageNote("*Australia - This is the TFN for individuals or an ABN for businesses");
      }

    } else {
      // No country chosen (id 0 or less, such as the separator entry): the usage note is blanked
      // and the reason list is left as it was.
      getView(viewId).setTinUsageNote(" ");
    }
    // Re-applies the TIN rule so the reason combo's enabled state and prompt match the current TIN
    // after the reasons were replaced.
    onTinChanged(viewId, getView(viewId).getTin());

  }

  /**
   * Set View instance.
   */
  public void setView(int viewId, TinMaintenanceViewImpl tinMaintenanceView) {
    long start = System.currentTimeMillis();
    // tabId is set first so a later onSaveTin on a new record stores it under this view's id; each
    // step's elapsed milliseconds are printed to standard output.
    setCurrentTab(viewId);
    views.put(viewId, tinMaintenanceView);
    long step1Time = System.currentTimeMillis();
    System.out.println("View step1"+viewId+" "+(step1Time-start));
    List<Country> countryList = CRMControl.getDataSource().getCountryList();
    System.out.println("View step2 country list load"+viewId+" "+(System.currentTimeMillis()-step1Time));
    Country domicileCountry = CountryImpl.getControllerCountryOfDomicile();
    int domicileCountryPosition = 0;
    long step3Time = System.currentTimeMillis();
    // The list is scanned only while a code has no cached id, and the domicile position is found
    // only inside that scan, so once the id is cached later calls leave the list in the order
    // loaded.
    for (ValidatedCountry validCountry : ValidatedCountry.values()) {
      if ((countryToM2Id.get(validCountry)) == null) {
        for (int i = 0; i < countryList.size(); i++) {
          Country country = countryList.get(i);
          if (country.getCode().equalsIgnoreCase(validCountry.name())) {
            countryToM2Id.put(validCountry, country.getUIDAsLong());
          }
          if (domicileCountry.getUIDAsLong() == country.getUIDAsLong()) {
            domicileCountryPosition = i;
          }
        }
      }
    }
    // Position 0 means the domicile country is already first or was not located in this call; in
    // both cases no separator is added.
    if (domicileCountryPosition > 0) {
      Country element = countryList.remove(domicileCountryPosition);
      countryList.add(0,element);
      // A separator entry with id 0 goes straight after the domicile country; that id makes
      // onCountrySelected treat it as no selection and isValid reject it.
      countryList.add(1,new Country() {
        @Override
        public Currency getCurrency() {
          return null;
        }
        @Override
        public String getUID() {
          return "0";
        }
        @Override
        public String getCode() {
          return "" ;
        }
        @Override
        public String getName() {
          return "SEPARATOR";
        }
        @Override
        public long getUIDAsLong() {
          return 0;
        }
        @Override
        public String toString() {
          return "SEPARATOR";
        }
      });
    }

    System.out.println("View step3 For "+viewId+" "+(System.currentTimeMillis()-step3Time));

    long step4Time = System.currentTimeMillis();
    tinMaintenanceView.setCountries(countryList);

    // An empty reason list is set first; updateView then loads the reasons for a stored country,
    // while a view without a stored bin keeps the empty list until a country is chosen.
    tinMaintenanceView.setTinReasons(new ArrayList<TinReasonBean>());
    updateView(viewId);
    System.out.println("View step4 set + update view "+viewId+" "+(System.currentTimeMillis()-step4Time));
    System.out.println("View "+viewId+" "+(System.currentTimeMillis()-start));
  }


  public TinByContactBin getTinByContact(int viewId) {
    return tinByContactBins.get(viewId);
  }

  public void setCurrentTab(int tab) {
    this.tabId = tab;
  }

  /**
   * Also makes tabId the current tab, as setView does.
   */
  public void setTinByContact(int tabId, TinByContactBin tinBin) {
    setCurrentTab(tabId);
    tinByContactBins.put(tabId, tinBin);
  }

  /**
   * Becomes true once a save or delete completes without an exception; nothing here resets it.
   */
  public boolean isChanged() {
    return changed;
  }

  public void onTinChanged(int viewId, String tin) {
    // A null TIN leaves the combo untouched; an empty one enables the reason combo with a prompt,
    // and any other text disables it as not applicable.
    if (tin == null) return;
    if (tin.isEmpty()) {
      getView(viewId).setTinComboItemText("Select TIN Reason");
      getView(viewId).enableTinReasonCombo(true);
    } else {
      getView(viewId).setTinComboItemText("Not Applicable");
      getView(viewId).enableTinReasonCombo(false);
    }

  }

  /** Static TFN validator. */
  public static boolean isTfnValid(String tfn) {
    int[] weights = {1, 4, 3, 7, 5, 8, 6, 9, 10};

    // Non-digits are stripped first, so spaces or dashes are allowed; exactly nine digits must
    // remain.
    tfn = tfn.replaceAll("[^\\d]","");

    if (tfn.length() == 9) {
      int sum = 0;
      for (int i = 0; i < weights.length; i++) {
        int weight = weights[i];
        int digit = Integer.parseInt(""+tfn.charAt(i));
        sum = sum + (weight*digit);
      }
      // The weighted sum must be a multiple of 11: for 123456782 it is 1+8+9+28+25+48+42+72+20 =
      // 253 = 11 × 23, so the number is valid.
      return (sum % 11 == 0 );
    } else {
      return false;
    }

  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }
}
