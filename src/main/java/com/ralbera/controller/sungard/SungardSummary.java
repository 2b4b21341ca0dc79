/*
 * JAXB root element that summarises a run: recent file names and recent CA file names, each with a
 * last timestamp, the creating user, run and business dates as strings, and three counts for the
 * maximum universe size and the holdings included and excluded. Values are stored and returned
 * through plain accessors, with no checks or derived values.
 */
package com.ralbera.controller.sungard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SungardSummary implements Serializable {
    /**
     * The array is stored by reference and stays null until it is set.
     */
    private String [] recentFiles;
    /**
     * Timestamps and dates are plain Strings, so no format is enforced and any comparison between
     * them is textual.
     */
    private String lastTimeStamp;
    private String [] recentCAFiles;
    private String lastCATimeStamp;
    private String createdUser;

    private String runDate;
    private String businessDate;
    /**
     * The int counts stay 0 when unset, and nothing here ties holdingsIncluded plus
     * holdingsExcluded to any total.
     */
    private int maxUniverseCount;
    private int holdingsIncluded;
    private int holdingsExcluded;

    public String [] getRecentFiles() {
        return recentFiles;
    }

    public void setRecentFiles(String[] recentFiles) {
        this.recentFiles = recentFiles;
    }

    public String getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(String lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public int getMaxUniverseCount() {
        return maxUniverseCount;
    }

    public void setMaxUniverseCount(int maxUniverseCount) {
        this.maxUniverseCount = maxUniverseCount;
    }

    public int getHoldingsIncluded() {
        return holdingsIncluded;
    }

    public void setHoldingsIncluded(int holdingsIncluded) {
        this.holdingsIncluded = holdingsIncluded;
    }

    public int getHoldingsExcluded() {
        return holdingsExcluded;
    }

    public void setHoldingsExcluded(int holdingsExcluded) {
        this.holdingsExcluded = holdingsExcluded;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String [] getRecentCAFiles() {
        return recentCAFiles;
    }

    public void setRecentCAFiles(String [] recentCAFiles) {
        this.recentCAFiles = recentCAFiles;
    }

    public String getLastCATimeStamp() {
        return lastCATimeStamp;
    }

    public void setLastCATimeStamp(String lastCATimeStamp) {
        this.lastCATimeStamp = lastCATimeStamp;
    }
}
