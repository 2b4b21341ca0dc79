/*
 * Models one row of a fee asset tree, where a row is a heading when its heading text is non-null
 * and is otherwise an asset line with a code, a name and an AssetBean. Heading rows group child
 * rows through the children list, and each child can point back through its parent link.
 * setChildren does not fill in those parent links, so callers set them separately. The children's
 * exclusion flags feed isAnyChildExcluded and isAllChildredExcluded, and headingExpanded records
 * whether a heading row is shown open.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2web.client.AssetBean;

import java.util.List;

public class FeeListAssetLine
{
    // heading
    private String                                msHeading           = null;
    public boolean isHeading()
    {
        // Setting the heading back to null turns the row into an asset line again.
        return msHeading != null;
    }

    public String getHeading()
    {
        return msHeading;
    }
    
    public void setHeading(String msHeading)
    {
        this.msHeading = msHeading;
    }
    
    public int getChildrenCount()
    {
        // A row whose children were never set reports zero rather than failing.
        if(children == null)
            return 0;
        else
            return children.size();
    }
    
    // asset
    private String msAssetName;
    /**
     * Starts as an empty string, while the asset name starts as null.
     */
    private String                               msAssetCode         = "";
    private boolean                             lineExcluded = false;
    
    public String getAssetCode()
    {
        return msAssetCode;
    }

    public void setAssetCode(String sAssetCode)
    {
        this.msAssetCode = sAssetCode;
    }
    
    public String getAssetName()
    {
        return msAssetName;
    }

    public void setAssetName(String sAssetName)
    {
        this.msAssetName = sAssetName;
    }
    
    // other stuff
    private List                            moSubItems          = null;
    private FeeListAssetLine                                    moParent            = null;

    public void setParent(FeeListAssetLine parent)
    {
        moParent = parent;
    }

    public FeeListAssetLine getParent()
    {
        return moParent;
    }

    public boolean isExcluded()
    {
        return lineExcluded;
    }

    public void setIsExcluded(boolean excluded)
    {
        this.lineExcluded = excluded;
    }

    private List<FeeListAssetLine> children;

    public void setChildren(List<FeeListAssetLine> children)
    {
        this.children = children;
    }
    public List<FeeListAssetLine> getChildren()
    {
        return children;
    }

    private AssetBean underlyingAssetBean;

    public AssetBean getUnderlyingAssetBean()
    {
        return underlyingAssetBean;
    }

    public void setUnderlyingAssetBean(AssetBean underlyingAsset)
    {
        this.underlyingAssetBean = underlyingAsset;
    }

    private boolean headingExpanded;

    public boolean isHeadingExpanded()
    {
        return headingExpanded;
    }

    public void setHeadingExpanded(boolean headingExpanded)
    {
        this.headingExpanded = headingExpanded;
    }

    public boolean isAnyChildExcluded()
    {
        for(FeeListAssetLine child: children)
        {
            if(child.isExcluded())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isAllChildredExcluded()
    {
        for(FeeListAssetLine child: children)
        {
            if(! child.isExcluded())
            {
                return false;
            }
        }
        // With an empty children list the loop never runs, so this returns true, whereas
        // isAnyChildExcluded returns false for the same list.
        return true;
    }
}
