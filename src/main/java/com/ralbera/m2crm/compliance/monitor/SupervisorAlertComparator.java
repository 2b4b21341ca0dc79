/*
 * Orders SupervisorAlerts by the text of their Executive, using one shared instance handed out by
 * getInstance.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.util.Comparator;

public class SupervisorAlertComparator implements Comparator {
  private SupervisorAlertComparator(){}

  public int compare(Object o1, Object o2) {
    SupervisorAlert oAlert1 = (SupervisorAlert)o1;
    SupervisorAlert oAlert2 = (SupervisorAlert)o2;
    String s1 = oAlert1.getExecutive() + "";
    String s2 = oAlert2.getExecutive() + "";
    // Swapping in a run of Z's sends the unknown executive after names that start with an
    // uppercase letter. For example, "Smith" is compared with "ZZZ..." and sorts first.
    if (s1.equals("Unknown Executive")) s1 = "ZZZZZZZZZZZZZZZZZZZZZZZZ";
    if (s2.equals("Unknown Executive")) s2 = "ZZZZZZZZZZZZZZZZZZZZZZZZ";
    return s1.compareTo(s2);
  }

  private final static Comparator moComparator = new SupervisorAlertComparator();

  public static Comparator getInstance() {
    return moComparator;
  }
}
