/*
 * Table model for a tag's capability checkboxes, with a Boolean Enable box in column 0 and the
 * capability name in column 1. Checked capabilities are kept as bits OR-ed into capFlag. The row
 * whose capability type is 0 is the exception: it is stored as systemAPIIndicator, either 'Y' or
 * null. Set the user flags, editable and mandatory before loading values, because setCapFlag
 * applies the mandatory mask when called and isCellEditable reads all of them.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

public class TagsCapabilitiesTableModel extends GenericTableModel<TagCapabilityBean> {
      
      private boolean editable;
      private long capFlag = 0L;
      //To check the selected tag is set to mandatory YES or NO.
      private boolean mandatory = false;
      private boolean isM2SupportUser;
      private boolean isMasterSupervisorUser;
      /**
       * 'Y' when the type-0 row is checked, otherwise null; it is kept apart from capFlag because
       * type 0 has no bit to set.
       */
      private String systemAPIIndicator = null;
      
      
        @Override
        public int getColumnCount() {
          return 2;
        }
        
        @Override
        public Class getColumnClass(int column) {
          switch (column) {
            case 0: return Boolean.class;
            default: return String.class;
          }
        }
        
        @Override
        public String getColumnName(int columnIndex) {
          
          switch (columnIndex) {
            case 0: return "Enable";
            case 1: return "Usage";
          }
          
          return "";
        }
        
        /**
         * Usage is never editable, and row 2 is locked while mandatory is set. The type-0 row is
         * editable only for master supervisor or support users, whatever editable says. Every
         * other row follows editable.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
          if (column == 1) {
            return false;
          }

          //If mandatory, row 2 can't be edited.
          if (mandatory && row == 2) {
            return false;
          }
        
          TagCapabilityBean tagCapability = getInstance(row);
          
          if (tagCapability.getCapabilityType() == 0) {
            
            if (!isMasterSupervisorUser && !isM2SupportUser) {
              return false;
            }
            
            return true;
          }
            
          return editable;
        }
        
        
        @Override
        public void setValueAt(Object data, int rowIndex, int columnIndex) {
  
          // Boolean.valueOf of the text is true only for 'true' in any case, so any other value
          // clears the box.
          if (columnIndex == 0) {
            
            TagCapabilityBean tagDef = getInstance(rowIndex);
            
            if (tagDef.getCapabilityType() == 0) {
              systemAPIIndicator = Boolean.valueOf(data.toString()) ? "Y" : null;
              return;
            }
            
            // For example, capFlag 5 with a type-2 row checked becomes 5|2 = 7, and unchecking a
            // type-4 row then gives 7 & ~4 = 3.
            if (Boolean.valueOf(data.toString())) {
              capFlag |= tagDef.getCapabilityType();
            } else {
              capFlag &= ~tagDef.getCapabilityType();
            }
          }
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
          
          TagCapabilityBean tagCapability = getInstance(rowIndex);
          
          // For the type-0 row, column 0 reflects systemAPIIndicator, while column 1 falls through
          // to the capability name.
          if (tagCapability.getCapabilityType() == 0) {
            if (columnIndex == 0) {
              return systemAPIIndicator == null ? false : true;
            }
          }
          
          switch (columnIndex) {
            case 0: return tagCapability.hasCapability(capFlag);
            case 1: return tagCapability.getName();
          }
          
          return "";
        }
        
        public long getCapFlag() {
          return capFlag;
        }
        
        public String getSystemApiIndicator() {
          return systemAPIIndicator;
        }
        
        public void setSystemAPIIndicator(String systemAPIIndicator) {
          
          this.systemAPIIndicator = systemAPIIndicator;    
        }
      
        /**
         * With mandatory set, 7 is stored as 6 and 5 as 4. The mask is applied only here, so
         * setMandatory must be called first for it to take effect.
         */
        public void setCapFlag(long capFlag) {
          //To check the selected tag is set to mandatory YES or NO.
          if(!mandatory) {
             this.capFlag = capFlag;
          }
          else {
            //Only the bits in mask 6 are kept for mandatory tags.
            this.capFlag = (capFlag & 6L );
          }    
        }
        
        public void setEditable(boolean editable) {
          this.editable = editable;
        }
        
        public boolean isEditable() {
          return editable;
        }
        
        public void setMandatory(boolean mandatory) {
          this.mandatory = mandatory;
        }
        
        public void setIsM2SupportUser(boolean isM2SupportUser) {
          this.isM2SupportUser = isM2SupportUser;
        }
        
        public void setIsMasterSupervisorUser(boolean isMasterSupervisorUser) {
          this.isMasterSupervisorUser = isMasterSupervisorUser;
        }
      } // End model definition
