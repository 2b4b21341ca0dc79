/*
 * Acts as a group header row in the unrealised report, holding a group text, optional sub-group
 * text and an array of child rows that may include nested groups. Its own subHeaderLevel field
 * hides the parent's.
 */
package com.ralbera.regional.holdings.unrealised;

public class UnrealisedGroupingBean extends UnrealisedGainsLossesRowBean {

    /**
     * Both IDs are transient and reset to 0 after deserialization.
     */
    private transient int groupingID;
    private transient int parentGroupingID;

    private UnrealisedGainsLossesRowBean[] children;

    private String groupText;
    private String subGroupText;

    private int subHeaderLevel;
    

    public UnrealisedGroupingBean() {

    }

    public UnrealisedGainsLossesRowBean[] getChildren() {
        return children;
    }

    public void setChildren(UnrealisedGainsLossesRowBean[] children) {
        this.children = children;
    }

    public String getGroupText() {
        return groupText;
    }

    public void setGroupText(String groupText) {
        this.groupText = groupText;
    }

    public int getGroupingID() {
        return groupingID;
    }

    public void setGroupingID(int groupingID) {
        this.groupingID = groupingID;
    }

    public int getParentGroupingID() {
        return parentGroupingID;
    }

    public void setParentGroupingID(int parentGroupingID) {
        this.parentGroupingID = parentGroupingID;
    }

    public String getSubGroupText() {
        return subGroupText;
    }

    public void setSubGroupText(String subgroupText) {
        this.subGroupText = subgroupText;
    }

    /**
     * Counts children whose hasData is true, recursing into nested groups; a group whose only
     * child is an empty group reports false, while one plain row anywhere below makes it true.
     * Null or empty children give false.
     */
    public boolean hasData() {
        int dataCount = 0;
        if (children != null) {
            for (UnrealisedGainsLossesRowBean rowBean : children) {
                if (rowBean.hasData()) {
                    dataCount++;
                }
            }
        }
        return dataCount != 0;
    }

	public int getSubHeaderLevel() {
		return subHeaderLevel;
	}

	public void setSubHeaderLevel(int subHeaderLevel) {
		this.subHeaderLevel = subHeaderLevel;
	}

}
