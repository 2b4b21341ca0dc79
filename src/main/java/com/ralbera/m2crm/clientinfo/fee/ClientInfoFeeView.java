/*
 * Callbacks a fee view exposes for taking an error message, audit log rows, owner fee agreements
 * and a default fee-type filter.
 */
package com.ralbera.m2crm.clientinfo.fee;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;

import java.util.List;

public interface ClientInfoFeeView {

    void handleError(final String message);

    void setLogTable(final List<AuditLogBean> data);

    void displayFeeList(final List<OwnerFeeAgreement> feeList);

    void setFeeTypeDefaultFilter(final String feeType);
}
