/*
 * Builds the list of row-limit choices for a report and keeps one as the default. Each choice is a
 * ShowValueMeta holding a count and a label. Entries are added in the order 30, 60, 100, then the
 * caller's count for the all-pages choice.
 */
package com.ralbera.m2crm.reports.aum.beans;

import java.util.ArrayList;
import java.util.List;

public class ShowValueBean {
    private List<ShowValueMeta> showValueMeatas = new ArrayList<ShowValueMeta>();
    private ShowValueMeta defaultShowValue;
    private static final String TOP_THIRTY = "Top 30";
    private static final String TOP_SIXTY = "Top 60";
    private static final String TOP_HUNDRED = "Top 100";
    private static final String ALL_VALUES = "All (max 20 pages)";
    public ShowValueBean() {
        // Uses 712 as the count for the last, all-pages entry.
        this(712);
    }
    public ShowValueBean(int allPagesCount) {
        ShowValueMeta oShowValueMeta = new ShowValueMeta();
        oShowValueMeta.setShowValue(30);
        oShowValueMeta.setShowValueText(TOP_THIRTY);
        showValueMeatas.add(oShowValueMeta);

        oShowValueMeta = new ShowValueMeta();
        oShowValueMeta.setShowValue(60);
        oShowValueMeta.setShowValueText(TOP_SIXTY);
        showValueMeatas.add(oShowValueMeta);

        // The default is the 100 entry and is the same object stored at index 2 of the list.
        defaultShowValue = new ShowValueMeta();
        defaultShowValue.setShowValue(100);
        defaultShowValue.setShowValueText(TOP_HUNDRED);
        showValueMeatas.add(defaultShowValue);

        oShowValueMeta = new ShowValueMeta();
        // The count is stored as given with no check, so a value below 100 would leave the list no
        // longer in ascending order.
        oShowValueMeta.setShowValue(allPagesCount);
        oShowValueMeta.setShowValueText(ALL_VALUES);
        showValueMeatas.add(oShowValueMeta);

    }

    public ShowValueMeta getDefaultShowValue() {
        return defaultShowValue;
    }

    public void setDefaultShowValue(ShowValueMeta defaultShowValue) {
        this.defaultShowValue = defaultShowValue;
    }

    public List<ShowValueMeta> getShowValueMeatas() {
        return showValueMeatas;
    }

    public void setShowValueMeatas(List<ShowValueMeta> showValueMeatas) {
        this.showValueMeatas = showValueMeatas;
    }
}
