/*
 * Names one security by its identifier and the authority that issued that identifier, as a
 * serializable bean that JAXB marshals under OrderSecurityBean. Both strings are unchecked and may
 * be null.
 */
package com.ralbera.controller.api;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "OrderSecurityBean")
public class OrderSecurityBean implements Serializable{
  private String securityId;
  private String securityIdIssuingAuthority;
  
  public String getSecurityId() {
    return securityId;
  }
  public void setSecurityId(String securityId) {
    this.securityId = securityId;
  }
  public String getSecurityIdIssuingAuthority() {
    return securityIdIssuingAuthority;
  }
  public void setSecurityIdIssuingAuthority(String securityIdIssuingAuthority) {
    this.securityIdIssuingAuthority = securityIdIssuingAuthority;
  }
  
  
}
