/*
 * Builds new AssetClassificationGroupItemImpl items for a list editor, stamping each with the
 * scheme, type and position held as defaults. The setters affect only items created after them.
 * Defaults that were never set give a null scheme and type and a position of 0.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItem;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItemFactory;

/**
 *  A factory class for creating classification group items.
 */


public class ClassificationGroupItemFactory
    implements ListEditorItemFactory
{
    private String msDefaultType = null;
    private int miDefaultPosition = 0;
    private AssetClassificationScheme moDefaultClassifiedByScheme = null;
    
    /**
     * Creates a new list editor object
     * 
     * @return a new list editor object.
     */
    public ListEditorItem createNewListItem()
    {
        AssetClassificationGroupItemImpl oNewGroupItem;

        // The defaults are copied into the item when it is created, so later factory changes leave
        // existing items as they are.
        oNewGroupItem = new AssetClassificationGroupItemImpl();
        oNewGroupItem.setClassifiedBy(moDefaultClassifiedByScheme);
        oNewGroupItem.setType(msDefaultType);
        oNewGroupItem.setPosition(miDefaultPosition);
        return oNewGroupItem;
    }

    public void setDefaultType(String sDefaultType) {
        this.msDefaultType = sDefaultType;
    }

    public void setDefaultPosition(int iDefaultPosition) {
        this.miDefaultPosition = iDefaultPosition;
    }

    public void setDefaultClassifiedByScheme( AssetClassificationScheme 
                                              oDefaultClassifiedByScheme )
    {
        this.moDefaultClassifiedByScheme = oDefaultClassifiedByScheme;
    }

}
