/*
 * Pairs a free-text contact detail with a reference-list type item, both plain fields on top of
 * DataObjectImpl.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ContactMethod;
import com.ralbera.m2crm.data.RefItem;

public final class ContactMethodImpl extends DataObjectImpl implements ContactMethod {


   /**
    * Contact Detail
    */
   private String msDetail = "";

   public String getDetail() {
      return msDetail;
   }

   public void setDetail(String sDetail) {
      msDetail = sDetail;
   }


   /**
    * Contact Type e.g Telephone, Fax, Email, Mobile
    */
   private RefItem moType = null;

   /**
    * The type is null until setType is called, while the detail starts as an empty string.
    */
   public RefItem getType() {
      return moType;
   }

   public void setType(RefItem oType) {
      moType = oType;
   }

}
