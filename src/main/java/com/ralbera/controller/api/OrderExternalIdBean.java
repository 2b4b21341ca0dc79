/*
 * Pairs an external order number with the source that issued it, as a serializable bean that JAXB
 * marshals under the root element OrderExternalIdBean. Both values are free text and may be null.
 */
package com.ralbera.controller.api;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "OrderExternalIdBean")
public class OrderExternalIdBean implements Serializable{
  private String extOrderNumber;
  private String extIdSource;
  
  public String getExtOrderNumber() {
    return extOrderNumber;
  }
  public void setExtOrderNumber(String extOrderNumber) {
    this.extOrderNumber = extOrderNumber;
  }
  public String getExtIdSource() {
    return extIdSource;
  }
  public void setExtIdSource(String extIdSource) {
    this.extIdSource = extIdSource;
  }
  
  
}
