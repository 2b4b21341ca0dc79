/*
 * Orders ControllerLoginBean objects alphabetically by name, ignoring case. As a raw Comparator,
 * it throws ClassCastException for any other type.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.regional.user.ControllerLoginBean;

import java.util.Comparator;

public class ControllerLoginBeanComparator implements Comparator {


   public int compare(Object o1, Object o2) {
      ControllerLoginBean c1 = (ControllerLoginBean) o1;
      ControllerLoginBean c2 = (ControllerLoginBean) o2;

      return c1.getName().compareToIgnoreCase(c2.getName());
   }


}
