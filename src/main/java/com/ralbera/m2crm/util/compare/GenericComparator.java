package com.ralbera.m2crm.util.compare;

import com.ralbera.m2crm.util.DateUtils;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Generic comparator which compares objects of specific types based on a specific method name.
 */
public class GenericComparator implements Comparator {

  /**
   * Log4j - logger object.
   */
  private static final Logger logger = Logger.getLogger(GenericComparator.class);

  /**
   * Enum of object types.
   *
   */
  public enum ObjectType {

    /**
     * Char has no branch in compare, so using it always yields 0.
     */
    Integer,
    Double,
    Long,
    Float,
    Short,
    Date,
    Char,
    String
  }

  // The method to be compared on.
  private String methodName = null;

  // An optional method name for inner objects.
  private String innerClassMethodName = null;

  // A flag to determine the sortAscending or descending order.
  private boolean sortAscending = false;

  // The object type.
  private ObjectType objectType = null;

  // The methods resolved for the current comparison.
  private Method method1 = null;
  private Method method2 = null;

  // The objects being compared in the current comparison.
  private Object o1 = null;
  private Object o2 = null;

  /**
   * Constructor.
   *
   * @param methodName
   * @param sortAscending
   */
  public GenericComparator(String methodName, boolean sortAscending, ObjectType objectType) {
    this.methodName = methodName;
    this.sortAscending = sortAscending;
    this.objectType = objectType;
  }

  /**
   * Constructor for comparing on objects inside an object.
   *
   * @param methodName
   * @param innerClassMethodName
   * @param sortAscending
   */
  public GenericComparator(String methodName, String innerClassMethodName, boolean sortAscending, ObjectType objectType) {
    this.methodName = methodName;
    this.innerClassMethodName = innerClassMethodName;
    this.sortAscending = sortAscending;
    this.objectType = objectType;
  }

  /**
   * Initialise for this comparison.
   *
   * @param object1
   * @param object2
   * @throws Exception
   */
  private void init(Object object1, Object object2) throws Exception {

    o1 = object1;
    o2 = object2;

    // Check the classes implement the method for MethodName.
    method1 = o1.getClass().getMethod(methodName, null);
    method2 = o2.getClass().getMethod(methodName, null);

    // If there's additional methods on inner objects, then use those methods instead.
    if (innerClassMethodName != null) {
      // A null inner object keeps the outer method; the type comparers treat a null object as the
      // minimum value, so it is never invoked.
      o1 = method1.invoke(o1);
      o2 = method2.invoke(o2);

      if (o1 != null) {
        method1 = o1.getClass().getMethod(innerClassMethodName, null);
      }
      if (o2 != null) {
        method2 = o2.getClass().getMethod(innerClassMethodName, null);
      }
    }
  }

  /**
   * Compare.
   *
   * @param object1
   * @param object2
   * @return int
   */
  public int compare(Object object1, Object object2) {

    // Any reflection or cast failure is logged and treated as equal, so sorting carries on instead
    // of throwing.
    try {

      // Initialise for this comparison.
      init(object1, object2);

      // Now perform the comparison based on whether we need to compare ints, strings or dates.
      switch (objectType) {

        case Integer:
          return compareInteger();

        case Double:
          return compareDouble();

        case Long:
          return compareLong();

        case Float:
          return compareFloat();

        case Short:
          return compareShort();

        case Date:
          return compareDate();

        case String:
          return compareString();
      }

    } catch (Exception e) {
      logger.error("Comparing objects failed.", e);
    }

    return 0;
  }

  /**
   * Compares integers.
   *
   * @return int
   * @throws Exception
   */
  private int compareInteger() throws Exception {

    // Nulls map to the type's minimum, so they sort first ascending and last descending. They tie
    // with a real MIN_VALUE.
    Integer minVal = Integer.MIN_VALUE;

    Integer i1 = (o1 != null) ? (Integer) method1.invoke(o1) : minVal;
    Integer i2 = (o2 != null) ? (Integer) method2.invoke(o2) : minVal;

    if (i1 == null) {
      i1 = minVal;
    }
    if (i2 == null) {
      i2 = minVal;
    }

    int result = i1.compareTo(i2);

    if (!sortAscending) {
      // Negation is safe because compareTo on boxed numbers returns only -1, 0 or 1.
      result = result * -1;
    }

    return result;
  }

  /**
   * Compares doubles.
   *
   * @return int
   * @throws Exception
   */
  private int compareDouble() throws Exception {

    // -MAX_VALUE is the most negative finite double; Double.MIN_VALUE would be the smallest
    // positive one.
    Double minVal = -Double.MAX_VALUE;

    Double d1 = (o1 != null) ? (Double) method1.invoke(o1) : minVal;
    Double d2 = (o2 != null) ? (Double) method2.invoke(o2) : minVal;

    if (d1 == null) {
      d1 = minVal;
    }
    if (d2 == null) {
      d2 = minVal;
    }

    int result = d1.compareTo(d2);

    if (!sortAscending) {
      result = result * -1;
    }

    return result;
  }

  /**
   * Compares longs.
   *
   * @return int
   * @throws Exception
   */
  private int compareLong() throws Exception {

    Long minVal = Long.MIN_VALUE;

    Long l1 = (o1 != null) ? (Long) method1.invoke(o1) : minVal;
    Long l2 = (o2 != null) ? (Long) method2.invoke(o2) : minVal;

    if (l1 == null) {
      l1 = minVal;
    }
    if (l2 == null) {
      l2 = minVal;
    }

    int result = l1.compareTo(l2);

    if (!sortAscending) {
      result = result * -1;
    }

    return result;
  }

  /**
   * Compares floats.
   *
   * @return int
   * @throws Exception
   */
  private int compareFloat() throws Exception {

    Float minVal = -Float.MAX_VALUE;

    Float f1 = (o1 != null) ? (Float) method1.invoke(o1) : minVal;
    Float f2 = (o2 != null) ? (Float) method2.invoke(o2) : minVal;

    if (f1 == null) {
      f1 = minVal;
    }
    if (f2 == null) {
      f2 = minVal;
    }

    int result = f1.compareTo(f2);

    if (!sortAscending) {
      result = result * -1;
    }

    return result;
  }

  /**
   * Compares shorts.
   *
   * @return int
   * @throws Exception
   */
  private int compareShort() throws Exception {

    Short minVal = Short.MIN_VALUE;

    Short s1 = (o1 != null) ? (Short) method1.invoke(o1) : minVal;
    Short s2 = (o2 != null) ? (Short) method2.invoke(o2) : minVal;

    if (s1 == null) {
      s1 = minVal;
    }
    if (s2 == null) {
      s2 = minVal;
    }

    int result = s1.compareTo(s2);

    if (!sortAscending) {
      result = result * -1;
    }

    return result;
  }

  /**
   * Compares strings.
   *
   * @return int
   * @throws Exception
   */
  private int compareString() throws Exception {

    String s1 = (o1 != null) ? (String) method1.invoke(o1) : "";
    String s2 = (o2 != null) ? (String) method2.invoke(o2) : "";

    // Upper-casing makes the order case-insensitive, and nulls become "" so they sort first
    // ascending.
    s1 = (s1 != null) ? s1.toUpperCase() : "";
    s2 = (s2 != null) ? s2.toUpperCase() : "";

    // Check the order of comparison.
    if (sortAscending) {
      return s1.compareTo(s2);
    }
    else {
      // Swapping the operands reverses the order without negating.
      return s2.compareTo(s1);
    }
  }

  /**
   * Compares dates.
   *
   * @return int
   * @throws Exception
   */
  private int compareDate() throws Exception {

    // Setup the minimum date.
    Date minDate = new Date(0);

    Object d1 = null;
    if (o1 != null) {
      d1 = method1.invoke(o1);

      // If this is a string, then parse it into a date object.
      if ((d1 != null) && (d1 instanceof String)) {
        // A full date-time parse is tried first, with the date-only parse as the fallback.
        Date tmpResult = DateUtils.parseDateTimeString((String) d1);
        if (tmpResult == null) {
          d1 = DateUtils.parseString((String) d1);
        }
        else {
          d1 = tmpResult;
        }
      }
    }

    Object d2 = null;
    if (o2 != null) {
      d2 = method2.invoke(o2);

      // If this is a string, then parse it into a date object.
      if ((d2 != null) && (d2 instanceof String)) {
        Date tmpResult = DateUtils.parseDateTimeString((String) d2);
        if (tmpResult == null) {
          d2 = DateUtils.parseString((String) d2);
        }
        else {
          d2 = tmpResult;
        }

      }
    }

    if (d1 == null) {
      d1 = minDate;
    }
    if (d2 == null) {
      d2 = minDate;
    }

    // Check the order of comparison.
    if (sortAscending) {
      // A getter returning a value that is neither a String nor a Date fails this cast, and
      // compare returns 0.
      return ((Date) d1).compareTo((Date) d2);
    }
    else {
      return ((Date) d2).compareTo((Date) d1);
    }
  }
}
