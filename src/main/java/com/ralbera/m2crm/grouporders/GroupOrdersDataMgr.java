/*
 * Chooses, from one static flag, which GroupOrdersData implementation the three createInstance
 * factories build. setOrderCriteria sets the flag, so it has to run before the factories for its
 * choice to take effect. Until then the flag is false and every factory builds
 * GroupOrdersDataDefaultImpl. The flag is shared by all callers, so a later setOrderCriteria call
 * changes what every following createInstance returns, while objects already built keep their
 * type. Each factory passes its arguments unchanged to the matching constructor of the chosen
 * class.
 */
package com.ralbera.m2crm.grouporders;

public class GroupOrdersDataMgr
{
   /**
    * Private constructor: the class is used only through its static members.
    */
   private GroupOrdersDataMgr() { }

   /**
    * Shared selection flag read by every createInstance overload: false means
    * GroupOrdersDataDefaultImpl, true means GroupOrdersDataDoubleQtyImpl.
    */
   private static boolean mbIsDoubleQtyImpl = false;

   public static boolean isDoubleQtyImpl()
   {
      return mbIsDoubleQtyImpl;
   }

   public static void setOrderCriteria(int iOrderCriteria)
   {
      // Reset first so that any criterion other than the three listed clears an earlier true
      // value; for example, calling with 4 and then with 5 leaves the flag false.
      mbIsDoubleQtyImpl = false;
      // Only criteria 3, 4 and 7 select GroupOrdersDataDoubleQtyImpl.
      if( 4 == iOrderCriteria
      ||  3 == iOrderCriteria
      ||  7 == iOrderCriteria )
          mbIsDoubleQtyImpl = true;

      // Logs the resulting flag to standard output on every call.
      System.out.println("GroupOrdersDataMgr.setOrderCriteria: mbIsDoubleQtyImpl = " + mbIsDoubleQtyImpl);
   }

   public static GroupOrdersData createInstance()
   {
      GroupOrdersData oResult = null;

      // Empty-object factory; the type follows the flag as it stands at the moment of this call.
      if( mbIsDoubleQtyImpl ) oResult = new GroupOrdersDataDoubleQtyImpl();
      else                    oResult = new GroupOrdersDataDefaultImpl();

      return oResult;
   }

   /**
    * Six-field factory; the strings go to the chosen constructor in the same order.
    */
   public static GroupOrdersData createInstance( String sClient
                                               , String sAgentBank
                                               , String sSugOrderType
                                               , String sSugOrderQty
                                               , String sCalQty
                                               , String sOrderValue )
   {
      GroupOrdersData oResult = null;

      if( mbIsDoubleQtyImpl )
      {
         oResult = new GroupOrdersDataDoubleQtyImpl( sClient
                                                   , sAgentBank
                                                   , sSugOrderType
                                                   , sSugOrderQty
                                                   , sCalQty
                                                   , sOrderValue);
      }
      else
      {
         oResult = new GroupOrdersDataDefaultImpl( sClient
                                                 , sAgentBank
                                                 , sSugOrderType
                                                 , sSugOrderQty
                                                 , sCalQty
                                                 , sOrderValue );
      }

      return oResult;
   }

   /**
    * Thirteen-field factory; the values are forwarded by position, so this order must match the
    * constructors of both implementations.
    */
   public static GroupOrdersData createInstance( String  sClientId
                                               , String  sClient
                                               , String  sAgentBank
                                               , String  sAccount
                                               , String  sAssetRestriction
                                               , String  sCcy
                                               , String  sAvFunds
                                               , String  sAssetUID
                                               , String  sHoldingQty
                                               , String  sHoldingValue
                                               , String  sPfPercent
                                               , String  sPfValue
                                               , String  sClientRef)
   {
      GroupOrdersData oResult = null;

      if( mbIsDoubleQtyImpl )
      {
         oResult = new GroupOrdersDataDoubleQtyImpl( sClientId
                                                   , sClient
                                                   , sAgentBank
                                                   , sAccount
                                                   , sAssetRestriction
                                                   , sCcy
                                                   , sAvFunds
                                                   , sAssetUID
                                                   , sHoldingQty
                                                   , sHoldingValue
                                                   , sPfPercent
                                                   , sPfValue
                                                   , sClientRef );
      }
      else
      {
         oResult = new GroupOrdersDataDefaultImpl( sClientId
                                                 , sClient
                                                 , sAgentBank
                                                 , sAccount
                                                 , sAssetRestriction
                                                 , sCcy
                                                 , sAvFunds
                                                 , sAssetUID
                                                 , sHoldingQty
                                                 , sHoldingValue
                                                 , sPfPercent
                                                 , sPfValue
                                                 , sClientRef );
      }

      return oResult;
   }
}
