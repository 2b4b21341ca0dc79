/*
 * Carries an unrealised gains and losses report as two arrays: top-level grouping beans, which
 * nest rows and further groups, and cost base adjustment groupings. @XmlRootElement lets JAXB
 * marshal it as a root element, using the no-argument constructor and accessor pairs.
 */
package com.ralbera.regional.holdings.unrealised;

import com.ralbera.m2web.costadjust.CostBaseAdjustGroupingBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UnrealisedGainsLossesResults implements Serializable {

    private UnrealisedGroupingBean[] results;
    private CostBaseAdjustGroupingBean[] costBaseAdjustments;
    
    public UnrealisedGainsLossesResults() {

    }

    public UnrealisedGroupingBean[] getResults() {
        return results;
    }

    public void setResults(UnrealisedGroupingBean[] results) {
        this.results = results;
    }

    public CostBaseAdjustGroupingBean[] getCostBaseAdjustments() {
        return costBaseAdjustments;
    }

    public void setCostBaseAdjustments(CostBaseAdjustGroupingBean[] costBaseAdjustments) {
        this.costBaseAdjustments = costBaseAdjustments;
    }
    
}
