/*
 * Read-only table model of ClientPortfolioBean rows whose layout depends on whether the current
 * user belongs to the master company. Master users get seven columns including Company, and other
 * users get six. The flag is read once in the constructor and becomes false if the lookup throws.
 * For other users, view indices from 4 upward are shifted by one, so the holdings and mirrored
 * flags still land on data columns 5 and 6.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.CompanyImpl;

import org.apache.log4j.Logger;

public class InterfacesManualPortfolioTableModel extends GenericTableModel<ClientPortfolioBean> {

    public InterfacesManualPortfolioTableModel(){
        try {
            // Any Throwable from the data-source chain leaves the model in the six-column layout
            // rather than failing construction.
            isMasterCompany = CRMControl.getDataSource().getUser().isMasterCompany();
        }catch (Throwable ex){
            isMasterCompany = false;
        }
    }

    private static final Logger logger = Logger.getLogger(InterfacesManualPortfolioTableModel.class);

    private final String PORTFOLIOID = "Portfolio ID";
    private final String NAME = "Name";
    private final String AMOUNTREF = "Account Ref";
    private final String CCY = "CCY";
    private final String COMPANY = "Company";

    private boolean isMasterCompany;

    public int getColumnCount() {
        // The count follows the flag read in the constructor, so the column set never changes for
        // the life of the model.
        return isMasterCompany ? 7 : 6;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        ClientPortfolioBean instance = getInstance(rowIndex);

        // Non-master companies have no company column, so skip it
        if((!isMasterCompany) && (columnIndex >= 4))
            columnIndex++;

        switch (columnIndex) {
            case 0:
                result = instance.getPortfolioId();
                break;
            case 1:
                result = instance.getPortfolioName();
                break;
            case 2:
                result = instance.getAccountExtRef();
                break;
            case 3:
                result = instance.getCcyCode();
                break;
            case 4:
                // The company id is narrowed to int for the lookup, and the company object's
                // toString is displayed.
                result = CompanyImpl.getById((int)instance.getCompanyId()).toString();
                break;
            case 5:
                // "Z" marks a portfolio that holds nothing, and portfolios with holdings show
                // blank.
                result = instance.isContainsHoldings() ? "" : "Z";
                break;
            case 6:
                result = instance.isMirrored() ? "M" : "";
                break;
            default:
                logger.warn("Column with index " + columnIndex + " is not defined in Manual Input Source Table");
                result = null;
        }

        return result;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Only index 4 is shifted, and the shifted value 5 has no header. Both flag columns
        // therefore get blank headers in either layout.
        if((!isMasterCompany) && (columnIndex == 4))
            columnIndex++;

        switch (columnIndex) {
            case 0:
                return PORTFOLIOID;
            case 1:
                return NAME;
            case 2:
                return AMOUNTREF;
            case 3:
                return CCY;
            case 4:
                return COMPANY;
            default:
                return "";
        }
    }
}
