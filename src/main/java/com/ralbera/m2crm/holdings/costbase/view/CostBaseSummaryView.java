/*
 * Contract for a cost base summary screen: its presenter is attached to it, pushes the selected
 * movements to it and reports error notices to it.
 */
package com.ralbera.m2crm.holdings.costbase.view;

import com.ralbera.m2crm.holdings.costbase.CostBasePresenter;
import com.ralbera.m2web.holdings.CostBaseMovementBean;

import java.util.List;

public interface CostBaseSummaryView {
   
    
    public void setSelections(List<CostBaseMovementBean> selections);
    
    
    public void handleError(String notification);

    public void setPresenter(CostBasePresenter presenter);

    
}
