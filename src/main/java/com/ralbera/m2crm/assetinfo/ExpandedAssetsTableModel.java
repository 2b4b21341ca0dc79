/*
 * Supplies the cells of an eight-column table whose rows are private asset beans, turning stored
 * references into readable text. Each cell is built on demand in getValueAt, which reads the row's
 * bean and resolves its asset type UID, company ID and owner reference by searching the data
 * source's asset types, the company instances and the client proxies. Column positions are fixed
 * integers shared by getColumnCount, getValueAt and getColumnName, so all three must change
 * together when a column is added or moved.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ExpandedAssetsTableModel extends GenericTableModel<PrivateAssetBean> {

    private static final Logger logger = Logger.getLogger(ExpandedAssetsTableModel.class);
    /**
     * Header texts, returned by getColumnName for indexes 0 to 7 in this order.
     */
    private final String NAME_COLUMN = "Asset Name";
    private final String TYPE_COLUMN = "Type";
    private final String COMPANY_ID_COLUMN = "Company";
    private final String PORTFOLIO_COLUMN = "Portfolio";
    private final String CLIENT_NAME_COLUMN = "Client Name";
    private final String TERM_COLUMN = "Term";
    private final String RATE_COLUMN = "Rate";
    private final String MATURITY_COLUMN = "Maturity";

    @Override
    public int getColumnCount() {
        // Must equal the number of cases handled in getValueAt and getColumnName.
        return 8;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object result = "";
        // Assumes rowIndex lies within the rows held by the generic model.
        PrivateAssetBean instance = getInstance(rowIndex);
        switch (columnIndex) {
            case 0:
                result = instance.getName();
                break;
            case 1:
                result = getAssetTypeCode(instance.getAssetType());
                break;
            case 2:
                result = getCompanyID(instance.getCompanyId()); // Get the Company Code
                break;
            case 3:
                // The Portfolio column shows the owning client's ID; the numeric owner reference
                // becomes a string because client proxies are looked up by string UID.
                result = getClientID(Long.toString(instance.getOwnerRef()));
                break;
            case 4:
                result = getClientName(Long.toString(instance.getOwnerRef()));
                break;
            case 5:
                // A missing term type gives an empty cell rather than a term with no unit; a
                // present one must be the exact name of a MoneyMarketTermType constant, since enum
                // valueOf rejects any other text, and the cell joins the term number and that
                // constant's description with a space.
                if (instance.getTermType() == null) {
                    return "";
                } else {
                    result = instance.getTerm() + " " + AdvisorLiterals.MoneyMarketTermType.valueOf(instance.getTermType()).getDescription();

                    break;
                }
            case 6:
                result = M2Formatter.formatAmount(instance.getInterestRate());
                break;
            case 7:
                // A zero holding quantity marks the asset as closed and hides its maturity date;
                // otherwise the stored date string is parsed and reformatted for display.
                if (instance.getHoldingQuantitySum() == 0) {
                    return "Closed";
                } else {
                    result = M2Formatter.formatDate(DateUtils.parseString(instance.getMaturityDate()));
                }
                break;
            default:
                // Unknown columns are logged and yield null rather than an empty string.
                logger.warn("Column with index " + columnIndex + " is not defined in PrivateAssetsTable");
                result = null;

        }
        return result;
    }

    @Override
    public String getColumnName(int iCol) {
        switch (iCol) {
            case 0:
                return NAME_COLUMN;
            case 1:
                return TYPE_COLUMN;
            case 2:
                return COMPANY_ID_COLUMN;
            case 3:
                return PORTFOLIO_COLUMN;
            case 4:
                return CLIENT_NAME_COLUMN;
            case 5:
                return TERM_COLUMN;
            case 6:
                return RATE_COLUMN;
            case 7:
                return MATURITY_COLUMN;
            default:
                // Indexes outside 0 to 7 get a blank header.
                return "";
        }
    }

    /**
     * Returns the code of the asset type with the given UID, or the UID
     * itself if no asset type matches
     *
     * @param assetTypeUid
     */
    public String getAssetTypeCode(long assetTypeUid) {
        // The asset type list is fetched and scanned in order on every call, so each Type cell
        // costs one pass; with no match, a UID of 42 is shown as "42".
        List<AssetTypeImpl> assetTypes = CRMControl.getDataSource().getAssetTypes();
        for (int i = 0; i < assetTypes.size(); i++) {
            AssetTypeImpl assetType = assetTypes.get(i);
            if (assetTypeUid ==assetType.getUIDAsLong()) {
                return assetType.getCode();
            }
        }
        return Long.toString(assetTypeUid);
    }

    /**
     * Returns the ID of the client
     *
     * @param ownerRef
     */
    public String getClientID(String ownerRef) {
        // Gives an empty string when no client proxy has this UID.
        ClientProxyImpl proxy = ClientProxyImpl.getByUID(ownerRef);
        if (proxy != null) {
            return proxy.getClientID();
        }
        return "";
    }

    /**
     * Returns the name of the client
     *
     * @param ownerRef
     */
    public String getClientName(String ownerRef) {
        ClientProxyImpl proxy = ClientProxyImpl.getByUID(ownerRef);
        if (proxy != null) {
            return proxy.getName();
        }

        return "";
    }

    /**
     * Returns the code of the company
     *
     * @param companyId
     */
    private String getCompanyID(String companyId) {
        // Compares each company's UID with the bean's company ID as strings and returns the first
        // match's code, or an empty string when none matches.
        List<Company> companies = CompanyImpl.getInstances();
        for (Company company : companies) {
            if (company.getUID().equals(companyId)) {
                return company.getCode();
            }
        }
        return "";


    }
    /**
     * Returns the number of days from now until the maturity date, or null
     * if no maturity date is given
     * @param maturityDate
     */
    private Long calcMaturityDaysFromNow(String maturityDate) {
        Date currentMaturityDate;
        // Null or empty dates return null before any parsing is attempted.
        if (maturityDate == null || maturityDate.isEmpty()) {
            return null;
        } else {
            currentMaturityDate = M2Formatter.parseDateString(maturityDate);
        }
        // The current date and time is the start point and the parsed maturity date the end, with
        // the day count taken from the daysBetween helper of PrivateAssetsTableModel.
        Calendar matDate = Calendar.getInstance();
        matDate.setTime(currentMaturityDate);
        return PrivateAssetsTableModel.daysBetween(Calendar.getInstance(), matDate);
    }
}
