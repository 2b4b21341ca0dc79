/*
 * Supports a Swing CRM screen for term-deposit private assets through one shared instance that
 * checks maintenance rights, derives maturity and interest-payment dates from entered text, fills
 * combo boxes, builds names and account or asset records, and sends work to web-service clients.
 * Movement creation runs in a fixed order: create a MovementData with a type string, cast its
 * detail object, resolve the owner, currency, accounts and asset data, then pass it to
 * submitMovementTask, which submits it and turns error results into an exception. Amend events are
 * reduced to their changed fields by reflection before being saved. Issuer-list listeners live in
 * a static list shared by every caller. The date helpers parse through M2Formatter and return an
 * empty string or null when input is missing or does not parse.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.movements.ExpectedMovementBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.IncomeTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.data.TermDepositLoanData;
import com.ralbera.m2crm.movement_entry.data.ValidationResult;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.movement_entry.xml.XMLDataMgr;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.TermDepositAmendComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;
import com.ralbera.m2web.client.ClientIDGenerateBean;

import java.awt.Cursor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Shared through getInstance; the class declares no constructor, so the implicit public one also
 * exists. The loading icon is its only instance field; everything else it needs is fetched per
 * call from CRMControl or the web-service factories.
 */
public class PrivateAssetManager {
    private static final Logger logger = Logger.getLogger(PrivateAssetManager.class);
    private static int DAYS = 0;
    private static int MONTH = 1;
    private static int YEARS = 2;
    /**
     * Static, so a listener registered by any screen receives every issuer notification until it
     * is removed; the add method keeps equal listeners from being registered twice.
     */
    private static List<IssuerListUpdateListener> moIssuerListUpdateListeners = new ArrayList<>();
    /**
     * Loaded once when an instance is constructed, so the shared instance reuses the same icon
     * each time a progress label is shown.
     */
    private ImageIcon loadingImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
    /**
     * Created eagerly at class initialisation; the listener list is declared above it, so it is
     * already initialised when this constructor runs.
     */
    private static final PrivateAssetManager instance = new PrivateAssetManager();

    public static PrivateAssetManager getInstance() {
        return instance;
    }

    /**
     * Calls the registered listeners in registration order, passing each the same issuer bean.
     */
    public static void notifyIssuerListUpdateListeners(PrivateAssetIssuerBean oSelectedInstances) {
        for (int i = 0; i < moIssuerListUpdateListeners.size(); i++) {
            moIssuerListUpdateListeners.get(i).issuerListUpdated(oSelectedInstances);
        }
    }

    /**
     * indexOf compares with equals, so a listener equal to one already present is not added again
     * and is notified only once.
     */
    public static void addIssuerListUpdateListener(IssuerListUpdateListener oListener) {
        if (PrivateAssetManager.moIssuerListUpdateListeners.indexOf(oListener) == -1) {
            PrivateAssetManager.moIssuerListUpdateListeners.add(oListener);
        }
    }

    /**
     * List.remove takes out the first equal entry; removing a listener that was never added
     * changes nothing.
     */
    public static void removeIssuerListUpdateListener(IssuerListUpdateListener oListener) {
        PrivateAssetManager.moIssuerListUpdateListeners.remove(oListener);
    }

    /**
     * Sets the wait cursor on the main CRM frame, so it affects the whole window, and shows the
     * loading animation in the given label.
     */
    public void showProgressImage(JLabel laProgress) {
        // hideProgressImage restores the default cursor.
        CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        laProgress.setIcon(this.loadingImage);
    }

    /**
     * Reverses showProgressImage in the opposite order: clears the label icon first, then restores
     * the frame cursor.
     */
    public void hideProgressImage(JLabel laProgress) {
        laProgress.setIcon(null);
        CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Returns false at once if the current user lacks the maintenance privilege. With the
     * privilege, a null bean is allowed, and an existing asset is allowed for a support user, when
     * its controlling user id is null or empty, or when that id equals the current user's UID
     * string. For example, an asset controlled by "42" is editable by user "42" and by any support
     * user, but not by user "17".
     */
    public boolean canMaintainPrivateAsset(PrivateAssetBean privateAssetBean) {
        M2DataSource dataSource = CRMControl.getDataSource();
        boolean maint = dataSource.getUser().hasPrivateAssetMaintPrivilege();

        if (!maint) {
            return false;
        } else {
            String controllingUser = "0";
            if (privateAssetBean != null) {
                controllingUser = privateAssetBean.getControlledByUserId();
            } else {
                return true;
            }

            // The id comparison is a String equals against getUID, so both sides must use the same
            // text form of the user id.
            maint = maint && (dataSource.isSupportUser() || controllingUser == null || controllingUser.length() == 0
                    || controllingUser.equals(CRMControl.getDataSource().getUser().getUID()));
            return maint;
        }
    }

    /**
     * Overwrites 24 detail properties of destBean with the values read from originalBean; any
     * PrivateAssetBean property not listed here keeps the value destBean already had. Both beans
     * must be non-null.
     */
    void copyPrivateAssetDetailsBean(PrivateAssetBean destBean, PrivateAssetBean originalBean) {
        destBean.setUid(originalBean.getUid());
        destBean.setOwnerRef(originalBean.getOwnerRef());
        destBean.setShortName(originalBean.getShortName());
        destBean.setName(originalBean.getName());
        destBean.setDescription(originalBean.getDescription());
        destBean.setAssetType(originalBean.getAssetType());
        destBean.setDomicileCountry(originalBean.getDomicileCountry());
        destBean.setIssueCurrency(originalBean.getIssueCurrency());
        destBean.setPriceType(originalBean.getPriceType());
        destBean.setQuantityType(originalBean.getQuantityType());
        destBean.setControlledByUserId(originalBean.getControlledByUserId());
        destBean.setCompanyId(originalBean.getCompanyId());
        destBean.setInvestAssetExchangeUID(originalBean.getInvestAssetExchangeUID());
        destBean.setInvestAssetUID(originalBean.getInvestAssetUID());
        destBean.setUnderlyingAccessID(originalBean.getUnderlyingAccessID());
        destBean.setInterestCalcMethod(originalBean.getInterestCalcMethod());
        destBean.setInterestPaymentDate(originalBean.getInterestPaymentDate());
        destBean.setInterestPaymentFrequency(originalBean.getInterestPaymentFrequency());
        destBean.setInterestRate(originalBean.getInterestRate());
        destBean.setMaturityDate(originalBean.getMaturityDate());
        destBean.setHoldingQuantitySum(originalBean.getHoldingQuantitySum());
        destBean.setIssuerUid(originalBean.getIssuerUid());
        destBean.setIssuerRef(originalBean.getIssuerRef());
        destBean.setReferenceId(originalBean.getReferenceId());
    }

    /**
     * Walks the asset's events from the last array entry back to the first, so the event nearest
     * the end of the server's list wins. The first TDOpenNew or TDAmend event whose component has
     * a usable type decides the result: a plain event component is returned as it is, and an amend
     * component gives its new component. Returns null when no event matches.
     */
    public TermDepositEventComponentBean getLastTerDepositEventComponent(long privateAssetUid) {
        TermDepositEventComponentBean bean = null;
        PrivateAssetEventBean[] privateAssetEvents = WebServiceClientFactory.getM2WebClient()
                .getPrivateAssetEvents(privateAssetUid);

        if (privateAssetEvents.length > 0) {
            for (int i = privateAssetEvents.length - 1; i >= 0; --i) {
                PrivateAssetEventBean eventBean = privateAssetEvents[i];
                if (AdvisorLiterals.PrivateAssetEventType.getByValue(eventBean.getEventType())
                        .equals(AdvisorLiterals.PrivateAssetEventType.TDOpenNew) || AdvisorLiterals.PrivateAssetEventType
                        .getByValue(eventBean.getEventType()).equals(AdvisorLiterals.PrivateAssetEventType.TDAmend)) {
                    if (eventBean.getComponent() instanceof TermDepositEventComponentBean) {
                        bean = (TermDepositEventComponentBean) eventBean.getComponent();
                        break;
                    }

                    if (eventBean.getComponent() instanceof TermDepositAmendComponentBean) {
                        TermDepositAmendComponentBean amendBean = (TermDepositAmendComponentBean) eventBean
                                .getComponent();
                        bean = amendBean.getNewEventComponent();
                        break;
                    }

                    // Reached only for a TD open or amend event whose component is neither
                    // expected type; the warning is logged and the scan moves on to earlier
                    // events.
                    logger.warn("No TermDeposit related events foud for private asset with UID:" + privateAssetUid);
                }
            }
        }

        return bean;
    }

    /**
     * Returns null for null, empty or unparseable text; otherwise the day count from the current
     * moment to the parsed maturity date, as computed by PrivateAssetsTableModel.daysBetween.
     */
    public Long calcMaturityDaysFromNow(String maturityDate) {
        if (maturityDate != null && !maturityDate.isEmpty()) {
            Date currentMaturityDate = M2Formatter.parseDateString(maturityDate);
            if (currentMaturityDate == null) {
                return null;
            } else {
                Calendar matDate = Calendar.getInstance();
                matDate.setTime(currentMaturityDate);
                return PrivateAssetsTableModel.daysBetween(Calendar.getInstance(), matDate);
            }
        } else {
            return null;
        }
    }

    /**
     * Compares the maturity date typed by the user with the one calculated from the start date and
     * term. An empty field is not checked at all. Text that does not parse asks the user at once,
     * and a calculated date that does not parse skips the range check.
     */
    public void checkMaturityDateDiff(JTextField edMaturityDate, String numberOfTermsText, String startDateText,
            M2ComboBox cbTermSelector) {
        if (edMaturityDate.getText() != null && !edMaturityDate.getText().trim().isEmpty()) {
            AdvisorLiterals.MoneyMarketTermType termType = (AdvisorLiterals.MoneyMarketTermType) cbTermSelector
                    .getSelectedItem();
            Date prevMaturityDate = M2Formatter.parseDateString(this.getCalculatedMaturityDate(numberOfTermsText,
                    startDateText, termType));
            Date currentMaturityDate = M2Formatter.parseDateString(edMaturityDate.getText());
            if (currentMaturityDate == null) {
                AdvisorLiterals.MoneyMarketTermType selectedTermType = (AdvisorLiterals.MoneyMarketTermType) cbTermSelector
                        .getSelectedItem();
                // Unparseable entered text goes to the same yes/no dialog; answering no replaces
                // it with the calculated date.
                this.showMaturityDateDiffWarning(edMaturityDate, numberOfTermsText, startDateText, selectedTermType);
            } else if (prevMaturityDate != null) {
                // Accept the entered date only if it lies strictly within 5 days of the calculated one
                Calendar prevMaturityDatePlus5 = Calendar.getInstance();
                prevMaturityDatePlus5.setTime(prevMaturityDate);
                // This adds 5 calendar days.
                prevMaturityDatePlus5.add(Calendar.DATE, 5);
                Calendar prevMaturityDateMinus5 = Calendar.getInstance();
                prevMaturityDateMinus5.setTime(prevMaturityDate);
                prevMaturityDateMinus5.add(Calendar.DATE, -5);
                // True when the entered date is on or before the lower bound, or on or after the
                // upper bound. With a calculated date of 10 Mar the bounds are 5 Mar and 15 Mar,
                // so 6 Mar to 14 Mar pass silently, while 5 Mar or 15 Mar raise the dialog.
                if (!prevMaturityDateMinus5.getTime().before(currentMaturityDate) || !prevMaturityDatePlus5.getTime()
                        .after(currentMaturityDate)) {
                    AdvisorLiterals.MoneyMarketTermType selectedTermType = (AdvisorLiterals.MoneyMarketTermType) cbTermSelector
                            .getSelectedItem();
                    this.showMaturityDateDiffWarning(edMaturityDate, numberOfTermsText, startDateText,
                            selectedTermType);
                }
            }
        }
    }

    /**
     * Answering yes leaves the field as the user typed it. Answering no writes the calculated date
     * into the field, which is an empty string when no term count was entered or the start date
     * does not parse.
     */
    public void showMaturityDateDiffWarning(JTextField edMaturityDate, String numberOfTermsText,
            String startDateText, AdvisorLiterals.MoneyMarketTermType selectedTermId) {
        boolean acceptDate = CRMControl.getCRMFrame()
                .showYesNoDialog("Maturity date does not equal calculated Maturity Date.\nWould you still like to "
                        + "accept selected date?");
        if (!acceptDate) {
            edMaturityDate
                    .setText(this.getCalculatedMaturityDate(numberOfTermsText, startDateText, selectedTermId));
        }

    }

    /**
     * Adds numberOfTerms units of the selected term type to the start date and formats the result,
     * for example 15 Jan plus 3 with TermMonth gives 15 Apr. Calendar.add clamps month ends, so 31
     * Jan plus 1 month lands on the last day of February.
     */
    public String getCalculatedMaturityDate(String numberOfTermsText, String startDateText,
            AdvisorLiterals.MoneyMarketTermType selectedTermType) {
        if (numberOfTermsText != null && !numberOfTermsText.trim().isEmpty()) {
            // Only emptiness is checked on the trimmed text, and parseInt reads the untrimmed
            // text, so the caller must pass plain digits or a NumberFormatException is thrown.
            int numberOfTerms = Integer.parseInt(numberOfTermsText);
            Date movementStartDate = M2Formatter.parseDateString(startDateText);
            if (movementStartDate == null) {
                return "";
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(movementStartDate);
                // When the term type maps to no Calendar field, nothing is added and the start
                // date itself is returned, formatted.
                if (this.getSelectedTerm(selectedTermType) != null) {
                    calendar.add(this.getSelectedTerm(selectedTermType), numberOfTerms);
                }

                return M2Formatter.formatDate(calendar.getTime());
            }
        } else {
            return "";
        }
    }

    // Returns the Calendar field (DATE, MONTH or YEAR) for the term type, or null if unknown
    public Integer getSelectedTerm(AdvisorLiterals.MoneyMarketTermType selectedTermType) {
        if (AdvisorLiterals.MoneyMarketTermType.TermDays.equals(selectedTermType)) {
            // The values are passed directly to Calendar.add.
            return Calendar.DATE;
        } else if (AdvisorLiterals.MoneyMarketTermType.TermMonth.equals(selectedTermType)) {
            return Calendar.MONTH;
        } else {
            return AdvisorLiterals.MoneyMarketTermType.TermYears.equals(selectedTermType) ? Calendar.YEAR : null;
        }
    }

    /**
     * Gives the same mapping as getSelectedTerm and is the variant used by the interest-payment
     * date methods. A null or unknown term type matches no constant and yields null.
     */
    public Integer getSelectedTermCalendar(AdvisorLiterals.MoneyMarketTermType selectedTerm) {
        if (AdvisorLiterals.MoneyMarketTermType.TermDays.equals(selectedTerm)) {
            return Calendar.DATE;
        } else if (AdvisorLiterals.MoneyMarketTermType.TermMonth.equals(selectedTerm)) {
            return Calendar.MONTH;
        } else {
            return AdvisorLiterals.MoneyMarketTermType.TermYears.equals(selectedTerm) ? Calendar.YEAR : null;
        }
    }

    /**
     * Needs non-empty start and maturity text, a frequency, a known term type and non-empty
     * numberOfTerms, and otherwise returns an empty string. numberOfTerms is only checked for
     * presence and never added. The candidate date is the start date plus one unit of the term
     * type. It is capped at maturity, and the Maturity frequency returns the maturity date. Every
     * other frequency gets the candidate, so start 1 Jan with TermMonth and Quarterly gives 1 Feb.
     */
    public String calcInterestPaymentDate(String startDateText, String maturityDateText,
            AdvisorLiterals.MoneyMarketTermType termType, AdvisorLiterals.InterestPaymentFrequency selectedFrequency,
            String numberOfTerms) {
        if (startDateText != null && !startDateText.isEmpty() && maturityDateText != null && !maturityDateText.isEmpty()
                && selectedFrequency != null) {
            // Both dates are parsed first. Text that does not parse gives an empty result.
            Date currentStartDate = M2Formatter.parseDateString(startDateText);
            Date currentMaturityDate = M2Formatter.parseDateString(maturityDateText);
            if (currentStartDate == null || currentMaturityDate == null) {
                return "";
            }
            Calendar maturityDate = Calendar.getInstance();
            maturityDate.setTime(currentMaturityDate);
            if (this.getSelectedTermCalendar(termType) != null && numberOfTerms != null && !numberOfTerms.isEmpty()) {
                Calendar calculatedIntPaymentDate = Calendar.getInstance();
                calculatedIntPaymentDate.setTime(currentStartDate);
                calculatedIntPaymentDate.add(this.getSelectedTermCalendar(termType), 1);
                // If one term unit already passes maturity, as with start 1 Jan, TermYears and
                // maturity 1 Jul, the maturity date itself is returned whatever the frequency.
                if (calculatedIntPaymentDate.after(maturityDate)) {
                    calculatedIntPaymentDate.setTime(currentMaturityDate);
                    return M2Formatter.formatDate(calculatedIntPaymentDate.getTime());
                }

                if (selectedFrequency.equals(AdvisorLiterals.InterestPaymentFrequency.Maturity)) {
                    return M2Formatter.formatDate(currentMaturityDate);
                }

                return M2Formatter.formatDate(calculatedIntPaymentDate.getTime());
            }

            return "";
        }

        return "";
    }

    /**
     * Returns the index of the first issuer item whose uid matches. When none matches it returns
     * 0, which in a combo filled by setupIssuerCombo is the "Select Issuer" placeholder.
     */
    public int getPrivateAssetIssuerBeanComboId(long issuerUid, M2ComboBox cbIssuer) {
        for (int i = 0; i < cbIssuer.getItemCount(); ++i) {
            if (cbIssuer.getItemAt(i) instanceof PrivateAssetIssuerBean
                    && ((PrivateAssetIssuerBean) cbIssuer.getItemAt(i)).getUid() == issuerUid) {
                return i;
            }
        }

        return 0;
    }

    /**
     * The issuer list is fetched before the combo is cleared, so a failed fetch is logged and
     * leaves the combo's earlier items untouched. On success the placeholder sits at index 0,
     * followed by the issuers in server order.
     */
    public void setupIssuerCombo(M2ComboBox cbIssuer) {
        try {
            PrivateAssetIssuerBean[] issuers = this.getAssetIssuers();
            cbIssuer.removeAllItems();
            cbIssuer.addItem(new PrivateAssetIssuerBean("Select Issuer", ""));
            if (issuers != null) {
                for (PrivateAssetIssuerBean issuer : issuers) {
                    cbIssuer.addItem(issuer);
                }
            }
            return;
        } catch (Exception ex) {
            logger.error("Can't get Asset Issuers list from server", ex);
            return;
        }
    }

    /**
     * Calls the server on every use; nothing is cached, so each combo setup or issuer lookup makes
     * a fresh request.
     */
    public PrivateAssetIssuerBean[] getAssetIssuers() throws Exception {
        return WebServiceClientFactory.getM2WebClient().getAssetIssuers();
    }

    /**
     * Clears the combo first, so calling it again does not duplicate entries; the items come in
     * the order days, months, years.
     */
    public void initTermSelectorCombo(M2ComboBox cbTermSelector) {
        cbTermSelector.removeAllItems();
        List<AdvisorLiterals.MoneyMarketTermType> termTypes = this.getTermsForTermSelector();

        for (AdvisorLiterals.MoneyMarketTermType termType : termTypes) {
            cbTermSelector.addItem(termType);
        }

    }

    public List<AdvisorLiterals.MoneyMarketTermType> getTermsForTermSelector() {
        List<AdvisorLiterals.MoneyMarketTermType> result = new ArrayList<>();
        result.add(AdvisorLiterals.MoneyMarketTermType.TermDays);
        result.add(AdvisorLiterals.MoneyMarketTermType.TermMonth);
        result.add(AdvisorLiterals.MoneyMarketTermType.TermYears);
        return result;
    }

    /**
     * Unlike the term selector, this does not clear the combo, so it must be called once per
     * combo. Index 0 holds a placeholder string, followed by every calculation method, and
     * ActualActual is preselected.
     */
    public void initIntCalcMethodCombo(M2ComboBox cbMethod) {
        cbMethod.addItem("Select a Calculation Method");
        List<AdvisorLiterals.InterestCalculationMethod> methods = AdvisorLiterals.InterestCalculationMethod.all();
        for (AdvisorLiterals.InterestCalculationMethod method : methods) {
            cbMethod.addItem(method);
        }
        cbMethod.setSelectedItem(AdvisorLiterals.InterestCalculationMethod.ActualActual);
    }

    /**
     * Follows the same pattern as the calculation-method combo: no clearing, a placeholder string
     * at index 0, every frequency after it, and Maturity preselected.
     */
    public void initIntPayFrequencyCombo(M2ComboBox cbFrequency) {
        cbFrequency.addItem("Select a Frequency");
        List<AdvisorLiterals.InterestPaymentFrequency> frequencies = AdvisorLiterals.InterestPaymentFrequency.all();
        for (AdvisorLiterals.InterestPaymentFrequency freq : frequencies) {
            cbFrequency.addItem(freq);
        }
        cbFrequency.setSelectedItem(AdvisorLiterals.InterestPaymentFrequency.Maturity);
    }

    /**
     * Joins the parts with no separators, for example "ABC", "6" and "M" give "ABC6M". A null or
     * empty issuer is dropped, while a null term count or term type is appended by StringBuilder
     * as the text "null".
     */
    public String generateTDShortName(String issuerShortName, String numberOfTerms, String termType) {
        StringBuilder sb = new StringBuilder();
        if (issuerShortName != null && !issuerShortName.isEmpty()) {
            sb.append(issuerShortName);
        }

        sb.append(numberOfTerms);
        sb.append(termType);
        return sb.toString();
    }

    /**
     * Builds space-separated text, for example "ABC", "6" and "Months" give "ABC TermDep 6 Months
     * " followed by the rate as formatted by M2Formatter.formatAmount and a percent sign. A null
     * or empty issuer short name is left out together with its space.
     */
    public String generateTDName(String issuerShortName, String numberOfTerms, String termType,
            double interestRate) {
        StringBuilder sb = new StringBuilder();
        if (issuerShortName != null && !issuerShortName.isEmpty()) {
            sb.append(issuerShortName).append(" ");
        }

        sb.append("TermDep").append(" ");
        sb.append(numberOfTerms).append(" ");
        sb.append(termType).append(" ");
        sb.append(M2Formatter.formatAmount(interestRate)).append("%");
        return sb.toString();
    }

    /**
     * Laid out like generateTDName but with "Term Deposit" in place of "TermDep". Only null is
     * checked for the issuer name, so an empty name still adds a leading space.
     */
    public String generateTDDescription(String issuerName, String numberOfTerms, String termType,
            double interestRate) {
        StringBuilder sb = new StringBuilder();
        if (issuerName != null) {
            sb.append(issuerName).append(" ");
        }

        sb.append("Term Deposit").append(" ");
        sb.append(numberOfTerms).append(" ");
        sb.append(termType).append(" ");
        sb.append(M2Formatter.formatAmount(interestRate)).append("%");
        return sb.toString();
    }

    /**
     * Text that fails to parse gives 0.0, so callers cannot tell an unparseable rate from one
     * entered as zero.
     */
    public double getInterestRate(String interestRateText) {
        try {
            return M2Formatter.parseDouble(interestRateText);
        } catch (ParseException e) {
            return 0.0D;
        }
    }

    /**
     * Lets only digits plus the '.' and ',' characters into the field. The filter receives the
     * field at construction, and this method keeps no reference to it.
     */
    public void setAmountInputFilter(JTextField amountField) {
        GenericFilter amountFilter = new GenericFilter(amountField);
        amountFilter.setAllowOther(false);
        amountFilter.setAllowAlpha(false);
        amountFilter.setAllowDigits(true);
        amountFilter.setIncludedChars(".,".toCharArray());
    }

    /**
     * Keeps the client's accounts whose isCashAccount is true, in the order the client returns
     * them.
     */
    public List<Account> getClientCashAccounts(Client client) {
        List<Account> result = new ArrayList<>();
        List<Account> accounts = client.getAccounts();

        for (Account account : accounts) {
            if (account.isCashAccount()) {
                result.add(account);
            }
        }

        return result;
    }

    /**
     * Resolves the client by its numeric uid given as a string. An unknown uid is logged and
     * yields an empty list rather than null.
     */
    public List<Account> getClientCashAccounts(long clientUid) {
        ClientProxy clientProxy = ClientProxyImpl.getByUID("" + clientUid);
        if (clientProxy != null) {
            return this.getClientCashAccounts(clientProxy.getClient());
        } else {
            logger.info("Client for uid:" + clientUid + " not found");
            return new ArrayList<>();
        }
    }

    /**
     * The proxy is dereferenced directly, so the caller must pass a CRM UID that resolves to a
     * client.
     */
    public List<Account> getClientCashAccounts(String clientCrmUid) {
        ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(clientCrmUid);
        return this.getClientCashAccounts(clientProxy.getClient());
    }

    /**
     * The generated XML is used here only for the log. Each call sets the shared
     * MovementEntryService's owner URL from the MYM2_SERVER_URL system property before submitting.
     * After submission the results stored on the movement are read; only items flagged as errors
     * are gathered into the message that is logged and thrown, so warnings alone let the call
     * return normally.
     */
    public void submitMovementTask(MovementData oMovementData) throws Exception {
        String sXML = XMLDataMgr.generateXML(oMovementData, false);
        logger.info("Movement XML:\n" + sXML);
        MovementEntryService movementEntryService = MovementEntryService.getInstance();
        movementEntryService.setOwnerURL(System.getProperty("MYM2_SERVER_URL"));
        movementEntryService.submit(oMovementData);
        ValidationResult result = oMovementData.getSubmissionResults();
        if (result.hasErrors()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Movement service result with an error:").append("\n");

            for (int i = 0; i < result.getItemCount(); ++i) {
                if (result.getItem(i).isError()) {
                    sb.append(result.getItem(i).getMessage()).append("\n");
                }
            }

            logger.error(sb.toString());
            throw new Exception(sb.toString());
        }
    }

    /**
     * Tries the lookup by client UID first. On M2Exception it builds a new QuikOwnerData from the
     * client's name and family-group flag and looks it up again; a second failure is wrapped in a
     * plain Exception.
     */
    public QuikOwnerData getQuickOwnerData(ClientProxy client) throws Exception {
        QuikOwnerData owner = null;

        try {
            owner = QuikOwnerData.getByUID(client.getUID());
        } catch (M2Exception e) {
            logger.info("creating QuikOwnerData for client with uid = " + client.getUID());
            // Constructing the owner registers it, so it can be looked up afterwards
            new QuikOwnerData(client.getUID(), client.getName(), null, null, null, client.isFamilyGroup());

            try {
                owner = QuikOwnerData.getByUID(client.getUID());
            } catch (M2Exception ex) {
                logger.warn("could not determine category code data for client with uid = " + client.getUID(),
                        ex);
                throw new Exception(ex);
            }
        }

        return owner;
    }

    /**
     * Returns null when no cash posting account is given. Otherwise it reuses the first existing
     * AccountData with an equal UID, and only if none exists does it build one with the "No_Restr"
     * restriction and the currency's code, so the currency must be non-null on that path.
     */
    public AccountData getCashPostingAccountData(Account cashPostingAccount, QuikOwnerData owner, Currency currency) {
        if (cashPostingAccount == null) {
            return null;
        } else {
            AccountData cashAccount = null;
            List<AccountData> existingAccounts = AccountData.getInstances();

            for (AccountData account : existingAccounts) {
                if (account.getUID().equals(cashPostingAccount.getUID())) {
                    cashAccount = account;
                    break;
                }
            }

            if (cashAccount == null) {
                cashAccount = new AccountData("" + cashPostingAccount.getUID(), "", owner,
                        cashPostingAccount.getDescription(), "No_Restr", cashPostingAccount.getUID(),
                        currency.getCode(), cashPostingAccount.getShortName(), null);
            }

            return cashAccount;
        }
    }

    /**
     * Wraps the bean in a PrivateAssetData so that its asset type is resolved through the
     * asset_components AssetTypeData registry. That type is then copied into the movement_entry
     * AssetTypeData of the same simple name. Every asset built here carries the fixed private
     * exchange with id "0".
     */
    public AssetData createAssetData(PrivateAssetBean bean) {
        PrivateAssetData oAsset = new PrivateAssetData(bean.getUid() + "", bean.getShortName(), bean.getName(),
                AssetTypeData.getByUID(bean.getAssetType() + ""), bean.getDescription(), "", "", "");
        com.ralbera.m2crm.movement_entry.data.AssetTypeData assetType = new com.ralbera.m2crm.movement_entry.data.AssetTypeData(
                oAsset.getType().getUID(), oAsset.getType().getShortName(), oAsset.getType().getName(), "");
        ExchangeData exchangeData = new ExchangeData("0", "PRIVATE", "Private Assets");
        return new AssetData(oAsset.getUID(), exchangeData, oAsset.getCode(), oAsset.getName(),
                "", assetType, null, null);
    }

    /**
     * Builds and submits an "Income Invest" movement for term-deposit interest. The comment joins
     * the asset name, maturity date and reference id; the amount is passed as already formatted
     * text and stored as the net amount. The currency record carries the holding's M2 asset id as
     * its last argument. Any failure while resolving the owner or submitting is thrown to the
     * caller.
     */
    public void createInterestMovement(String formattedAmount, Account cashPostingAccount, PrivateAssetBean bean,
            TermDepositHoldingInfoBean tdInfo, Date startDate) throws Exception {
        MovementData oMovementData = new MovementData();
        oMovementData.setType("Income Invest");
        // The detail object is read only after setType and is cast to the receipt class for this
        // movement type; the deposit methods below follow the same order with TermDepositLoanData.
        ReceiptInvestData oReceiptData = (ReceiptInvestData) oMovementData.getDetailData();
        oReceiptData.setComment("Term Deposit Interest " + bean.getName() + " " + bean.getMaturityDate() + " "
                + bean.getReferenceId());
        ClientProxy client = ClientProxyImpl.getByUID("" + bean.getOwnerRef());
        QuikOwnerData owner = this.getQuickOwnerData(client);
        oReceiptData.setOwner(owner);
        Currency currency = CurrencyImpl.getByUID(bean.getIssueCurrency() + "");
        AccountData cashAccountData = this.getCashPostingAccountData(cashPostingAccount, owner, currency);
        oReceiptData.setAccount(cashAccountData);
        QuikCurrencyData currencyData = new QuikCurrencyData(currency.getUID(), currency.getCode(), currency.getName(),
                "" + tdInfo.getM2AssetId());
        oReceiptData.setCurrency(currencyData);
        oReceiptData.setNetAmount(formattedAmount);
        IncomeTypeData tdType = IncomeTypeData.getByName("Term Deposit");
        oReceiptData.setIncomeType(tdType);
        AssetData assetData = this.createAssetData(bean);
        oReceiptData.setAsset(assetData);
        oReceiptData.setDate(startDate);
        getInstance().submitMovementTask(oMovementData);
    }

    /**
     * First reuses an existing AccountData whose UID equals the term-deposit account's M2 id.
     * Otherwise it looks for that id among the owner's cash accounts, throws if it is missing, and
     * builds a new record whose sixth argument is the owner's cash account id. The owner's UID
     * must be numeric because it is parsed with Long.parseLong.
     */
    public AccountData getTDAccountDataByUid(QuikOwnerData owner, TermDepositHoldingInfoBean tdInfo)
            throws Exception {
        List<AccountData> existingAccounts = AccountData.getInstances();
        AccountData account = null;
        String termDepositAccountM2Id = Long.toString(tdInfo.getTermDepositAccountM2Id());

        for (AccountData existingAccount : existingAccounts) {
            if (existingAccount.getUID().equals(termDepositAccountM2Id)) {
                account = existingAccount;
                break;
            }
        }

        if (account == null) {
            Account tdAccount = null;
            List<Account> clientAccounts = getInstance()
                    .getClientCashAccounts(Long.parseLong(owner.getUID()));

            for (Account clientAccount : clientAccounts) {
                if (clientAccount.getUIDAsLong() == tdInfo.getTermDepositAccountM2Id()) {
                    tdAccount = clientAccount;
                    break;
                }
            }

            if (tdAccount == null) {
                throw new Exception("Term Deposit account with name: " + tdInfo.getTermDepositAccount()
                        + " not found for the current client.");
            }

            account = new AccountData("" + tdInfo.getTermDepositAccountM2Id(), "", owner,
                    tdAccount.getDescription(), "No_Restr", "" + tdInfo.getOwnerCashAccountM2Id(),
                    tdInfo.getTermDepositAccountCcy(), tdInfo.getTermDepositAccount(), null);
            return account;
        }

        return account;
    }

    /**
     * Fills the fields shared by the open and close deposit movements: owner, asset, date,
     * term-deposit account and currency. It propagates the exception from getTDAccountDataByUid
     * when the deposit account cannot be found.
     */
    public void setCommonReceiptData(TermDepositLoanData oReceiptData, PrivateAssetBean bean, QuikOwnerData owner,
            Currency currency, TermDepositHoldingInfoBean tdInfo, Date startDate) throws Exception {
        oReceiptData.setOwner(owner);
        AssetData assetData = this.createAssetData(bean);
        oReceiptData.setAsset(assetData);
        oReceiptData.setDate(startDate);
        AccountData tdAccountData = this.getTDAccountDataByUid(owner, tdInfo);
        oReceiptData.setAccountByUid(tdAccountData);
        QuikCurrencyData currencyData = new QuikCurrencyData(currency.getUID(), currency.getCode(),
                currency.getName(), "" + tdInfo.getM2AssetId());
        oReceiptData.setCurrency(currencyData);
    }

    /**
     * Submits an "Open (Dep & Loan)" movement. The gross amount and quantity take the formatted
     * amount as given, and the net amount is the same text with a leading minus sign, so
     * "1,000.00" gives a net of "-1,000.00". A null cash posting account leaves the cash account
     * null.
     */
    public void createIncreaseDepositMovement(String formattedAmount, PrivateAssetBean bean,
            Account cashPostingAccount, TermDepositHoldingInfoBean tdInfo, Date startDate,
            TermDepositEventComponentBean tdEventComponentBean, String comment) throws Exception {
        MovementData oMovementData = new MovementData();
        oMovementData.setType("Open (Dep & Loan)");
        TermDepositLoanData oReceiptData = (TermDepositLoanData) oMovementData.getDetailData();
        oReceiptData.setComment(comment);
        ClientProxy client = ClientProxyImpl.getByUID("" + bean.getOwnerRef());
        QuikOwnerData owner = this.getQuickOwnerData(client);
        Currency currency = CurrencyImpl.getByUID(bean.getIssueCurrency() + "");
        this.setCommonReceiptData(oReceiptData, bean, owner, currency, tdInfo, startDate);
        oReceiptData.setGrossAmount(formattedAmount);
        oReceiptData.setNetAmount("-" + formattedAmount);
        oReceiptData.setQuantity(formattedAmount);
        oReceiptData.setPrivateAssetEventComponent(tdEventComponentBean);
        AccountData cashAccount = this.getCashPostingAccountData(cashPostingAccount, owner, currency);
        oReceiptData.setCashAccount(cashAccount);
        getInstance().submitMovementTask(oMovementData);
    }

    /**
     * Submits a "Close (Dep & Loan)" movement with the same text for gross, net and quantity, and
     * a fixed rollover comment. The cash account is set only when a posting account is given, so
     * otherwise it keeps whatever the new detail object starts with.
     */
    public void createDecreaseDepositMovement(String formattedAmount, Account cashPostingAccount,
            PrivateAssetBean bean, TermDepositHoldingInfoBean tdInfo, Date startDate,
            TermDepositEventComponentBean tdEventComponentBean) throws Exception {
        ClientProxy client = ClientProxyImpl.getByUID("" + bean.getOwnerRef());
        MovementData movementData = new MovementData();
        movementData.setType("Close (Dep & Loan)");
        TermDepositLoanData oReceiptData = (TermDepositLoanData) movementData.getDetailData();
        oReceiptData.setComment("Term Deposit decreased at Rollover");
        QuikOwnerData owner = this.getQuickOwnerData(client);
        Currency currency = CurrencyImpl.getByUID(bean.getIssueCurrency() + "");
        this.setCommonReceiptData(oReceiptData, bean, owner, currency, tdInfo, startDate);
        oReceiptData.setGrossAmount(formattedAmount);
        oReceiptData.setNetAmount(formattedAmount);
        oReceiptData.setQuantity(formattedAmount);
        oReceiptData.setGrossAmount(formattedAmount);
        oReceiptData.setPrivateAssetEventComponent(tdEventComponentBean);
        if (cashPostingAccount != null) {
            AccountData cashAccount = this.getCashPostingAccountData(cashPostingAccount, owner, currency);
            oReceiptData.setCashAccount(cashAccount);
        }
        getInstance().submitMovementTask(movementData);
    }

    /**
     * A null event is returned as null. Otherwise the components are stripped of unchanged values
     * and the event is saved only when something differs, in which case the server's returned
     * event replaces the argument. With no change the same, already stripped event is returned
     * unsaved.
     */
    public PrivateAssetEventBean updateLatestPrivateAssetEvent(PrivateAssetEventBean amendEvent) throws Exception {
        if (amendEvent != null) {
            try {
                // The component is cast to TermDepositAmendComponentBean, so a different component
                // type throws ClassCastException. The catch below logs it and passes it on, so the
                // caller's save reports the failure.
                boolean changeFound = this
                        .removeAllMatchingValues((TermDepositAmendComponentBean) amendEvent.getComponent());
                if (changeFound) {
                    amendEvent = WebServiceClientFactory.getM2WebClient().savePrivateAssetEvent(amendEvent);
                } else {
                    logger.info("no changes to the asset found. Amend event not created.");
                }
            } catch (Exception ex) {
                logger.error("Can't save savePrivateAssetEvent", ex);
                throw ex;
            }
        }

        return amendEvent;
    }

    // Clears fields that are equal in the previous and new components; term, termType and startDate are
    // only compared and always kept. Returns whether any field differs.
    private boolean removeAllMatchingValues(TermDepositAmendComponentBean amendBean)
            throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        TermDepositEventComponentBean prevBean = amendBean.getPreviousEventComponent();
        TermDepositEventComponentBean newBean = amendBean.getNewEventComponent();
        boolean changeFound = false;

        // Only fields declared directly on the previous component's runtime class are visited, so
        // fields inherited from a superclass are neither compared nor cleared.
        for (Field field : prevBean.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if ((field.getName().equals("term") || field.getName().equals("termType")
                    || field.getName().equals("startDate")) && field.get(prevBean) != null) {
                // The field is looked up by name on the new component's class, which throws
                // NoSuchFieldException if that class does not declare it.
                Field newField = newBean.getClass().getDeclaredField(field.getName());
                newField.setAccessible(true);
                if (!field.get(prevBean).equals(newField.get(newBean))) {
                    changeFound = true;
                    logger.debug("Field:" + field.getName() + " changed. Old value: " + field.get(prevBean)
                            + " New value: " + newField.get(newBean));
                }
            } else if (field.get(prevBean) != null) {
                Field newField = newBean.getClass().getDeclaredField(field.getName());
                newField.setAccessible(true);
                // For example, rate 4.5 in both components is cleared on both sides, while
                // maturity 1 Jul against 1 Aug is kept and marks a change. Clearing assigns null,
                // which Field.set rejects on a primitive field, so these fields are expected to be
                // reference types.
                if (field.get(prevBean).equals(newField.get(newBean))) {
                    field.set(prevBean, null);
                    newField.set(newBean, null);
                } else {
                    changeFound = true;
                    logger.debug("Field:" + field.getName() + " changed. Old value: " + field.get(prevBean)
                            + " New value: " + newField.get(newBean));
                }
            }
        }

        return changeFound;
    }

    /**
     * Takes the same inputs as calcInterestPaymentDate, but returns null rather than an empty
     * string and does apply the frequency. The one-term-unit date is still checked first and
     * capped at maturity, and Maturity returns the maturity date. Quarterly, HalfYearly, Yearly
     * and Monthly then offset the start date by 3, 6, 12 or 1 months, and those offset dates are
     * not compared with maturity. Any other frequency falls back to start plus one term unit.
     */
    public String getInterestPaymentDate(String startDate, String maturityDate,
            AdvisorLiterals.InterestPaymentFrequency selectedFrequency, String numberOfTerms,
            AdvisorLiterals.MoneyMarketTermType selectedTerm) {
        if (startDate != null && !startDate.isEmpty() && maturityDate != null && !maturityDate.isEmpty()
                && selectedFrequency != null) {
            Date currentStartDate = M2Formatter.parseDateString(startDate);
            Date currentMaturityDate = M2Formatter.parseDateString(maturityDate);
            if (currentStartDate == null || currentMaturityDate == null) {
                return null;
            }
            Calendar matDate = Calendar.getInstance();
            matDate.setTime(currentMaturityDate);
            Calendar intPaymentDate = Calendar.getInstance();
            intPaymentDate.setTime(currentStartDate);
            if (this.getSelectedTermCalendar(selectedTerm) != null && numberOfTerms != null
                    && !numberOfTerms.isEmpty()) {
                Calendar calculatedIntPaymentDate = Calendar.getInstance();
                calculatedIntPaymentDate.setTime(currentStartDate);
                calculatedIntPaymentDate.add(this.getSelectedTermCalendar(selectedTerm), 1);
                if (calculatedIntPaymentDate.after(matDate)) {
                    calculatedIntPaymentDate.setTime(currentMaturityDate);
                    return M2Formatter.formatDate(calculatedIntPaymentDate.getTime());
                }

                if (AdvisorLiterals.InterestPaymentFrequency.Maturity.equals(selectedFrequency)) {
                    return M2Formatter.formatDate(currentMaturityDate);
                }

                if (AdvisorLiterals.InterestPaymentFrequency.Quarterly.equals(selectedFrequency)) {
                    // Quarterly adds 3 months and half-yearly adds 6; yearly adds a year. A start of
                    // 15 Jan gives 15 Apr, 15 Jul and 15 Jan of the next year.
                    intPaymentDate.add(Calendar.MONTH, 3);
                    return M2Formatter.formatDate(intPaymentDate.getTime());
                }

                if (AdvisorLiterals.InterestPaymentFrequency.HalfYearly.equals(selectedFrequency)) {
                    intPaymentDate.add(Calendar.MONTH, 6);
                    return M2Formatter.formatDate(intPaymentDate.getTime());
                }

                if (AdvisorLiterals.InterestPaymentFrequency.Yearly.equals(selectedFrequency)) {
                    intPaymentDate.add(Calendar.YEAR, 1);
                    return M2Formatter.formatDate(intPaymentDate.getTime());
                }

                if (AdvisorLiterals.InterestPaymentFrequency.Monthly.equals(selectedFrequency)) {
                    intPaymentDate.add(Calendar.MONTH, 1);
                    return M2Formatter.formatDate(intPaymentDate.getTime());
                }

                return M2Formatter.formatDate(calculatedIntPaymentDate.getTime());
            }

            return null;
        }

        return null;
    }

    /**
     * Fetches the full advisor user list on each call and returns the first user with status 1
     * whose uid equals the current user's numeric UID, or null if there is none.
     */
    public AdvisorUser findAdvisorUser() throws Exception {
        User user = CRMControl.getDataSource().getUser();
        List<AdvisorUser> allUsers = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();

        for (AdvisorUser advisorUser : allUsers) {
            if (advisorUser.getStatus() == 1 && advisorUser.getUid() == user.getUIDAsLong()) {
                return advisorUser;
            }
        }

        return null;
    }

    /**
     * Saves an expected inward cash movement for a maturing deposit and returns the bean sent back
     * by the server. The owner comes from the asset, the currency from the holding's cash account,
     * and the contra account from cashPostingAccount, which must be non-null. new
     * BigDecimal(double) keeps the exact binary value, so 0.1 becomes
     * 0.1000000000000000055511151231257827021181583404541015625.
     */
    public ExpectedMovementBean createExpectedMovement(PrivateAssetBean privateAssetBean,
            Account cashPostingAccount, TermDepositHoldingInfoBean tdInfo, double amount,
            Long originalClientSourceAccountUid) throws Exception {
        ExpectedMovementBean bean = new ExpectedMovementBean();
        bean.setStatus(AdvisorLiterals.ExpectedMovementStatus.Expected.value());
        bean.setExpectedType(AdvisorLiterals.ExpectedMovementType.CashInwards.value());
        bean.setExpectedOwnerId(privateAssetBean.getOwnerRef());
        bean.setExpectedOwnerAccountId(originalClientSourceAccountUid);
        bean.setExpectedCcy(tdInfo.getCashAccountCcy());
        bean.setExpectedAmount(new BigDecimal(amount));
        bean.setOriginatingInfo(privateAssetBean.getShortName() + " Matured");
        bean.setContraAccountId(cashPostingAccount.getUIDAsLong());
        bean.setCreatedBySystem(AdvisorLiterals.ExpectedMovementSource.TDMaturity.code());
        return WebServiceClientFactory.getAdvisorClient().saveExpectedMovement(bean);
    }

    /**
     * Fetches every issuer and returns the first whose uid equals the parsed text. Any exception,
     * including a NumberFormatException from a non-numeric uid, is logged and turned into null,
     * the same result as when no issuer matches.
     */
    public PrivateAssetIssuerBean findIssuerByUid(String issuerUid) {
        try {
            PrivateAssetIssuerBean[] issuers = this.getAssetIssuers();

            for (PrivateAssetIssuerBean issuer : issuers) {
                if (issuer.getUid() == Long.parseLong(issuerUid)) {
                    logger.info("Issuer found:" + issuer.getName());
                    return issuer;
                }
            }

            return null;
        } catch (Exception ex) {
            logger.error("Can't find issuer for uid: " + issuerUid);
            return null;
        }
    }

    /**
     * Uses the first generator with client type 6 whose next-number text is non-empty and requests
     * that generator's next number from the server. The reference is the prefix followed by that
     * number, so prefix "TD" with next number 1001 gives "TD1001". Type-6 generators with an empty
     * next number are skipped, and the exception is thrown when none qualifies.
     */
    public String generateTDOurRef() throws Exception {
        ClientIDGenerateBean[] generators = WebServiceClientFactory.getM2WebClient().getClientIdGenerators();
        if (generators != null) {
            for (ClientIDGenerateBean generator : generators) {
                if (generator.getClientType() == 6) {
                    WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
                    String id = generator.getIdPrefix();
                    if (generator.getIdNextNumber() != null && generator.getIdNextNumber().length() > 0) {
                        id = id + rpcClient.getNextClientIdNumber(generator.getUid());
                        return id;
                    }
                }
            }
        }

        throw new Exception("Our TD reference can not be generated. Please check generator configuration.");
    }

    /**
     * String.matches must match the whole text: six digits, a hyphen, then six to ten digits.
     * "123456-12345678" passes, while "123456-12345" with only five trailing digits and
     * "12345612345678" without the hyphen fail.
     */
    public boolean isAustralianBankAccountValid(String accoutExtReference) {
        return accoutExtReference != null && !accoutExtReference.isEmpty()
                && accoutExtReference.matches("\\d{6}-\\d{6,10}");
    }
}
