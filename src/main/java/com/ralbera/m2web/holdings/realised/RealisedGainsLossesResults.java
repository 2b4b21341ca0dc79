/*
 * XML-bindable result of a realised gains and losses run, holding the grouped result rows and the
 * cost base adjustment groupings as two separate arrays.
 */
package com.ralbera.m2web.holdings.realised;

import com.ralbera.m2web.costadjust.CostBaseAdjustGroupingBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RealisedGainsLossesResults implements Serializable{


  public RealisedGroupingBean[] getResults() {
    return results;
  }
  public void setResults(RealisedGroupingBean[] results) {
    this.results = results;
  }
  /**
   * Both arrays are stored and returned as the same references the setters receive, and they are
   * null until set.
   */
  private RealisedGroupingBean[] results;
  private CostBaseAdjustGroupingBean[] costBaseAdjustments;
  public CostBaseAdjustGroupingBean[] getCostBaseAdjustments() {
    return costBaseAdjustments;
  }
  public void setCostBaseAdjustments(CostBaseAdjustGroupingBean[] costBaseAdjustments) {
    this.costBaseAdjustments = costBaseAdjustments;
  }

}
