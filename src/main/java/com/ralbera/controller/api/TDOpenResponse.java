/*
 * Returns a single reference string, which JAXB marshals under the root element TDOpenResponse. It
 * stays null until set.
 */
package com.ralbera.controller.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TDOpenResponse")
public class TDOpenResponse {
  
  private String tdOurRef;

  public String getTdOurRef() {
    return tdOurRef;
  }

  public void setTdOurRef(String tdOurRef) {
    this.tdOurRef = tdOurRef;
  }
  

}
