/*
 * JAXB root element for an asset left out of the results, holding two long identifiers and an
 * asset string, sorted naturally by that string.
 */
package com.ralbera.controller.sungard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ExcludedAssetBean implements Serializable, Comparable<ExcludedAssetBean> {
    private long uid;
    private long m2id;
    private String asset;

    public long getM2id() {
        return m2id;
    }

    public void setM2id(long m2id) {
        this.m2id = m2id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    /**
     * Compares asset strings case-sensitively; a null asset throws NullPointerException during a
     * sort.
     */
    @Override
    public int compareTo(ExcludedAssetBean o) {
        return asset.compareTo(o.asset);
    }
}
