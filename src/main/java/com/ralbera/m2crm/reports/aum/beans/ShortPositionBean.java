/*
 * Builds a fixed set of short-position handling choices and marks one as the default. Each choice
 * is a ShortPositionMeta that pairs a numeric code with a display label. The constructor adds
 * codes 0, 1 and 2 in that order, so each code equals its index in the list.
 */
package com.ralbera.m2crm.reports.aum.beans;

import java.util.ArrayList;
import java.util.List;

public class ShortPositionBean {
    private List<ShortPositionMeta> shortPositionMetas = new ArrayList<ShortPositionMeta>();
    private ShortPositionMeta defaultShortPosition;
    private static final String TRATE_AS_LONG = "Treat as Longs (+AUM)";
    private static final String OFFSET_LONGS = "Offset Longs (-AUM)";
    private static final String EXCLUDE_SHORTS = "Exclude Shorts";

    /**
     * The default is the code 0 entry and is the same object stored at index 0, so an identity
     * comparison against the list finds it.
     */
    public ShortPositionBean() {
        defaultShortPosition = new ShortPositionMeta();
        defaultShortPosition.setShortPosition(0);
        defaultShortPosition.setShortPositionText(TRATE_AS_LONG);

        ShortPositionMeta shortPositionMeta = new ShortPositionMeta();
        shortPositionMeta.setShortPosition(1);
        shortPositionMeta.setShortPositionText(OFFSET_LONGS);

        shortPositionMetas.add(defaultShortPosition);
        shortPositionMetas.add(shortPositionMeta);

        shortPositionMeta = new ShortPositionMeta();
        shortPositionMeta.setShortPosition(2);
        shortPositionMeta.setShortPositionText(EXCLUDE_SHORTS);

        shortPositionMetas.add(shortPositionMeta);
    }

    public ShortPositionMeta getDefaultShortPosition() {
        return defaultShortPosition;
    }

    /**
     * Replaces only the default field and leaves the list unchanged, so the new default need not
     * be one of the list's entries.
     */
    public void setDefaultShortPosition(ShortPositionMeta defaultShortPosition) {
        this.defaultShortPosition = defaultShortPosition;
    }

    public List<ShortPositionMeta> getShortPositionMetas() {
        return shortPositionMetas;
    }

    public void setShortPositionMetas(List<ShortPositionMeta> shortPositionMetas) {
        this.shortPositionMetas = shortPositionMetas;
    }
}
