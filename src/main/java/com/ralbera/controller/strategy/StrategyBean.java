/*
 * Serializable description of one strategy version: a name, a code, strategy and version
 * identifiers and an array of StrategyAssetBean entries, ordered naturally by name.
 */
package com.ralbera.controller.strategy;

import java.io.Serializable;

public class StrategyBean implements Serializable, Comparable<StrategyBean> {

    private String name;

    private String code;

    private long strategyUid;

    private String versionNumber;
    private long versionUid;

    /**
     * The setter stores the caller's array reference and the getter returns it unchanged, so both
     * sides share one array.
     */
    private StrategyAssetBean[] assets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getStrategyUid() {
        return strategyUid;
    }

    public void setStrategyUid(long strategyUid) {
        this.strategyUid = strategyUid;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public long getVersionUid() {
        return versionUid;
    }

    public void setVersionUid(long versionUid) {
        this.versionUid = versionUid;
    }

    public StrategyAssetBean[] getAssets() {
        return assets;
    }

    public void setAssets(StrategyAssetBean[] assets) {
        this.assets = assets;
    }

    /**
     * Orders by name with String.compareTo, which is case-sensitive, so "Zeta" sorts before
     * "alpha"; a null name on either side throws NullPointerException during a sort.
     */
    @Override
    public int compareTo(StrategyBean o) {
        return name.compareTo(o.name);
    }
}
