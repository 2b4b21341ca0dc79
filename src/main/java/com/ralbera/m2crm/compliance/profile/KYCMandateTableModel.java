/*
 * Supplies two columns for client mandate advice groups: the group's short name, fetched through
 * the RPC client, and a date. The date is the effective date if present, otherwise the latest SoA
 * despatch date; each is parsed from its string and reformatted for display.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateClientAdviceGroupBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.util.DateUtils;

public class KYCMandateTableModel extends GenericTableModel<MandateClientAdviceGroupBean> {

    private final AdvisorServiceRPCClient rpcClient;

    public KYCMandateTableModel(AdvisorServiceRPCClient rpcClient) {
        this.rpcClient = rpcClient;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MandateClientAdviceGroupBean instance = getInstance(rowIndex);

        if (0 == columnIndex) {
            // The lookup runs every time this cell is read, including on each repaint, and must
            // return a non-null group.
            return rpcClient.getMandateAdviceGroupByUid(instance.getAdviceGroupUid()).getShort_name();
        } else {
            // Every column other than 0 is treated as the date column; null and empty strings both
            // count as missing, and a blank is shown when neither date exists.
            if ((null != instance.getEffectiveDate()) && (instance.getEffectiveDate().length() > 0)) {
                return M2Formatter.formatDate(DateUtils.parseString(instance.getEffectiveDate()));
            } else if ((null != instance.getLatestSoADespatchDate()) && (instance.getLatestSoADespatchDate().length() > 0)) {
                return M2Formatter.formatDate(DateUtils.parseString(instance.getLatestSoADespatchDate()));
            } else {
                return "";
            }
        }
    }
}
