/*
 * Table model for tag definitions of one tag type, fixed at construction. UserCreated tags show
 * name and capabilities; every other type adds a Tag Group column.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

public class TagsNameTableModel extends GenericTableModel<LibraryObjectTagBeanExtended> {
      
      private AdvisorLiterals.LibraryTagType tagType;
      
      
      TagsNameTableModel(AdvisorLiterals.LibraryTagType tagType) {
        super();
        this.tagType = tagType;
      }
      
      /**
       * The column count follows the type passed to the constructor, giving 2 columns for
       * UserCreated and 3 otherwise.
       */
      @Override
      public int getColumnCount() {
        if (tagType == AdvisorLiterals.LibraryTagType.UserCreated) {
          return 2;
        } else {
          return 3;
        }
      }
      
      @Override
      public String getColumnName(int columnIndex) {
        
        switch (columnIndex) {
          case 0: return "Tag Name";
          case 1: return "Capabilities";
          default: return tagType == AdvisorLiterals.LibraryTagType.UserCreated ? "" : 
            "Tag Group";
        }
      }
      
      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        
        LibraryObjectTagBeanExtended tag = getInstance(rowIndex);
        
        // Cells come from the extended bean's own text forms; column 2 is blank for UserCreated.
        switch (columnIndex) {  
          case 0: return tag.getTagData();
          case 1: return tag.getCapabilityStr();
          case 2: return tagType == AdvisorLiterals.LibraryTagType.UserCreated ? "" : 
            tag.getTagGroupIdStr();
        }
        
        return "";
      }
    }
