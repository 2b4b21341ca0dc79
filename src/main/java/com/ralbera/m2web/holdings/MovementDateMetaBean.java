package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * count of movements for a single date
 */
public class MovementDateMetaBean implements Serializable {

  /**
   * date yyyy/mm/dd
   */
  private String date;
  
  /**
   * number of movements
   */
  private int movementCount;

  /**
   * date yyyy/mm/dd
   * @return date yyyy/mm/dd
   */
  public String getDate() {
    // The format is yyyy/mm/dd as a String, so dates in this format sort in order when compared as
    // text.
    return this.date;
  }

  /**
   * date yyyy/mm/dd
   * @param date1
   */
  public void setDate(String date1) {
    this.date = date1;
  }

  /**
   * number of movements
   * @return number of movements
   */
  public int getMovementCount() {
    return this.movementCount;
  }

  /**
   * number of movements
   * @param movementCount1
   */
  public void setMovementCount(int movementCount1) {
    this.movementCount = movementCount1;
  }
  
}
