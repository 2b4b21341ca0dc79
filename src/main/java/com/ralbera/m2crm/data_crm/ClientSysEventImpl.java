package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ClientSysEvent;

import java.util.Date;

/**
* 
* Use with Client
* 
*/

public class ClientSysEventImpl implements ClientSysEvent
{

  public ClientSysEventImpl()
  {
  }//----------end Constructor

  private String msType = "";

  public String getType()
  {
    return this.msType;
  }//----------end getType

  public void setType(String sType)
  {
    this.msType = sType;
  }//----------end setType


  private String msDetail = "";

  public String getDetail()
  {
    return this.msDetail;
  }//----------end getDetail

  public void setDetail(String sDetail)
  {
    this.msDetail = sDetail;
  }//----------end setDetail


  private Date moDate = null;

  public Date getDate()
  {
    return this.moDate;
  }//----------end getDate

  public void setDate(Date oDate)
  {
    this.moDate = oDate;
  }//----------end setDate

  private String moCode = "";

  public String getCode()
  {
    return this.moCode;
  }//----------end getCode

  public void setCode(String sCode)
  {
    this.moCode = sCode;
  }//----------end setCode


  private String msClientId = "";

  public String getClientId()
  {
    return this.msClientId;
  }//----------end getClientId

  public void setClientId(String sClientId)
  {
    this.msClientId = sClientId;
  }//----------end setClientId


   private String msCreatedByUser = "";

  public String getCreatedByUser()
  {
    return this.msCreatedByUser;
  }//----------end getCreatedByUser

  public void setCreatedByUser(String sCreatedByUser)
  {
    this.msCreatedByUser = sCreatedByUser;
  }//----------end setCreatedByUser

}//----------end class ClientSysEventImpl
