/*
 * JAXB root element for one working-list entry, holding an asset name, an ISIN, a count, an
 * included flag and a long id, sorted with the highest counts first.
 */
package com.ralbera.controller.sungard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WorkingListBean implements Serializable, Comparable<WorkingListBean> {
    private String asset;
    private String isin;
    private int count;
    private boolean included;
    private long m2id;

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * For example, counts 5 and 3 give -1 * 1 = -1, so the entry with 5 comes first; equal counts
     * fall back to case-sensitive asset order, and a null asset then throws NullPointerException.
     */
    @Override
    public int compareTo(WorkingListBean o) {
        // Descending count
        int result = -1 * new Integer(count).compareTo(o.count);
        if(result == 0) {
            // Then on asset
            result = asset.compareTo(o.asset);
        }
        return result;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public long getM2id() {
        return m2id;
    }

    public void setM2id(long m2id) {
        this.m2id = m2id;
    }
}
