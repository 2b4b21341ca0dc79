/*
 * View contract through which a presenter is attached to this view.
 */
package com.ralbera.m2crm.holdings.costbase.view;

import com.ralbera.m2crm.holdings.costbase.CostBasePresenter;

public interface CostBaseAnalysisView {

    public void setPresenter(CostBasePresenter presenter);
}
