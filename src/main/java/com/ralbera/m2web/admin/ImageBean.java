package com.ralbera.m2web.admin;

import java.io.Serializable;

/*******************************************************************************************************************
 * This is an explicit transfer object used to hold ImageBean data from the database.
 ******************************************************************************************************************/
public class ImageBean implements Serializable {
  
  /** M2 ID of sponsor subject to this contact (i.e. Company). **/
  private long sponsorId;

  /** M2 ID of controller subject to this contact. **/
  private long controllerId;

  /** Company code. **/
  private String companyCode;
  
  /** Image type.
      0 = Banner
      1 = Logo
      2 = Icon    
   **/
  private int imageType;

  /** M2ID of the banner image (to distinguish between multiple banner images). **/
  private long bannerImageId;

  /** The name of this image file. **/
  private String filename;

  /** The default skin code. **/
  private String defaultSkin;

  /** The binary data associated with this image.  This is only populated on request. **/
  private byte[] binaryData;

  /** The same binary data as returned in binaryData, but uuencoded. **/
  private String binaryString;

  
  
//** Operations

  /** Gets sponsorId **/
  public long getSponsorId() {
    // Fields default to 0 or null; nothing keeps binaryData and binaryString in step, so each must
    // be set separately.
    return sponsorId;
  }
  /** Sets sponsorId **/
  public void setSponsorId(long sponsorId) {
    this.sponsorId = sponsorId;
  }

  /** Gets companyCode **/
  public String getCompanyCode() {
    return companyCode;
  }
  /** Sets companyCode **/
  public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
  }
  
  /** Gets imageType **/
  public int getImageType() {
    // Any int is accepted; the documented 0 to 2 range is not checked.
    return imageType;
  }
  /** Sets imageType **/
  public void setImageType(int imageType) {
    this.imageType = imageType;
  }

  /** Gets bannerImageId **/
  public long getBannerImageId() {
    return bannerImageId;
  }
  /** Sets bannerImageId **/
  public void setBannerImageId(long bannerImageId) {
    this.bannerImageId = bannerImageId;
  }

  /** Gets filename **/
  public String getFilename() {
    return filename;
  }
  /** Sets filename **/
  public void setFilename(String filename) {
    this.filename = filename;
  }

  /** Gets defaultSkin **/
  public String getDefaultSkin() {
    return defaultSkin;
  }
  /** Sets defaultSkin **/
  public void setDefaultSkin(String defaultSkin) {
    this.defaultSkin = defaultSkin;
  }

  /** Gets binaryData **/
  public byte[] getBinaryData() {
    // Returns the stored array itself, which may be null when the data was not requested.
    return binaryData;
  }
  /** Sets binaryData **/
  public void setBinaryData(byte[] binaryData) {
    this.binaryData = binaryData;
  }

  /** Gets binaryString **/
  public String getBinaryString() {
    return binaryString;
  }
  /** Sets binaryString **/
  public void setBinaryString(String binaryString) {
    this.binaryString = binaryString;
  }
  /** Gets controllerId **/
  public long getControllerId() {
  	// Declared near the top but its accessors sit last; order has no effect on behaviour.
  	return controllerId;
  }
  /** Sets controllerId **/
  public void setControllerId(long controllerId) {
  	this.controllerId = controllerId;
  }

}
