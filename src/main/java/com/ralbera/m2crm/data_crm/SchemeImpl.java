package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Scheme;

public final class SchemeImpl extends DataObjectImpl implements Scheme
{
   /**
    * @see java.lang.Object#equals(Object)
    */
   public boolean equals(Object obj)
   {
      // Names are compared without regard to case, so "abc" and "ABC" are equal; hashCode is
      // overridden below to match.
      if (obj instanceof SchemeImpl)
         return (getName().toUpperCase()).equals(((Scheme)obj).getName().toUpperCase());
      else
         return false;
   }

   /**
    * @see java.lang.Object#hashCode()
    */
   public int hashCode()
   {
      return getName().toUpperCase().hashCode();
   }
}
