/*
 * Adapts a list of MilestoneDefTaskAuthoriseBean rows to a seven-column table. getValueAt turns
 * bean fields into display values and setValueAt parses edited values back, both choosing a branch
 * by comparing the column index with the nested enum's ids. Several fields use display sentinels
 * that round-trip. A level of 0 shows empty. An amount of 0 or less shows "MAX", and "MAX" stores
 * 0.0. A job queue id of 0 shows "No Authorisation", and any non-bean choice stores 0.
 * setJobQueueList must be called before job queue cells are read.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.milestones.MilestoneDefTaskAuthoriseBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import java.util.List;

import org.apache.log4j.Logger;

public class PaymentMultilevelAuthoriseTableModel extends GenericTableModel<MilestoneDefTaskAuthoriseBean> 
{
    private static final Logger logger = Logger.getLogger(PaymentMultilevelAuthoriseTableModel.class);
    
    /**
     * Holds the job queue objects searched by findJobQueueById; it stays null until
     * setJobQueueList is called.
     */
    private List jobQueueList = null;
    
    /**
     * Ids run from 0 to 6 in declaration order, and PaymentMultilevelAuthoriseTable finds its
     * columns by these ids. Renumbering or reordering the constants therefore changes the column
     * mapping in both classes.
     */
    public static enum AuthRulesTableCloumn
    {
        LEVEL(0, "Group"),
        JOB_QUEUE(1, "Job Queue"),
        CALL_BACK(2, "Call Back"),
        AMOUNT(3, "Up to"),
        SELF_PAYEE_RULE(4, "Self-Payee"),
        RECURRING_RULE(5, "Recurring"),
        RULE_CONTROLS(6, "");

        private int id;
        private String name;
        
        AuthRulesTableCloumn(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
        
        /**
         * Scans the constants in order and returns null when no id matches, for example for 7.
         */
        public static AuthRulesTableCloumn getByIntValue(int value)
        {
            AuthRulesTableCloumn result = null;
            for(AuthRulesTableCloumn col : AuthRulesTableCloumn.values())
            {
                if(col.id == value)
                {
                    result = col;
                    break;
                }
            }
            return result;
        }

        public String getName()
        {
            return name;
        }
        
        public int getId()
        {
            return id;
        }
    }
    
    void setJobQueueList(List jobQueueItems)
    {
        jobQueueList = jobQueueItems;
    }
    
    /**
     * Returns the first JobQueueBean in the list whose uid equals jobQueueId, as the list element
     * itself. If none matches, id 0 gives the "No Authorisation" string and any other id gives
     * null. The list is scanned before the zero check, so a JobQueueBean with uid 0 is returned in
     * preference to the string.
     */
    private Object findJobQueueById(long jobQueueId)
    {
        for (Object obj : jobQueueList)
        {
            if (obj instanceof JobQueueBean && jobQueueId == ((JobQueueBean)obj).getUid())
                return obj;
        }
        
        if (jobQueueId == 0)
            return "No Authorisation";
        
        return null;
    }

    @Override
    public int getColumnCount()
    {        
        // Seven columns, one per enum constant.
        return AuthRulesTableCloumn.values().length;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // This default is used by branches that assign a result. The job queue and "MAX" branches
        // return directly instead.
        Object result = "";    
        
        MilestoneDefTaskAuthoriseBean instance = getInstance(rowIndex);
        
        if (AuthRulesTableCloumn.LEVEL.getId() == columnIndex) 
        {
            // A level of 0 is shown as an empty cell rather than the number.
            if(instance.getLevelSeq()==0)
                result = "";
            else
                result = instance.getLevelSeq();
        } 
        else if (AuthRulesTableCloumn.JOB_QUEUE.getId() == columnIndex) 
        {
            return findJobQueueById(instance.getJobQueueId());        
        } 
        else if (AuthRulesTableCloumn.CALL_BACK.getId() == columnIndex)
        {
            // Any nonzero indicator shows "Yes"; only 0 shows "No".
            if(instance.getCallBackIndicator()==0)
                result = "No";
            else
                result = "Yes";
        } 
        else if (AuthRulesTableCloumn.AMOUNT.getId() == columnIndex)
        {
            // A zero or negative amount is shown as "MAX" instead of a formatted number, so both
            // -5.0 and 0.0 display "MAX".
            if (instance.getAmount() <= 0.0)
                return "MAX";
            
            result = M2Formatter.formatAmount(instance.getAmount());
        }
        else if (AuthRulesTableCloumn.SELF_PAYEE_RULE.getId() == columnIndex)
        {
            result = instance.getSelfPayeeRule();
        }
        else if (AuthRulesTableCloumn.RECURRING_RULE.getId() == columnIndex)
        {
            result = instance.getRecurringRule();
        }
        else if (AuthRulesTableCloumn.RULE_CONTROLS.getId() == columnIndex)
        {
            result = "";
        }
        else 
        {
            // An unknown index logs a warning and yields null instead of throwing.
            logger.warn("Column with index " + columnIndex + " is not defined in the PaymentMultilevelAuthorise Table");
            result = null;
        }
        
        return result;
    }
    
    @Override
    public String getColumnName(int columnIndex) 
    {
        return AuthRulesTableCloumn.getByIntValue(columnIndex).getName();
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        // Every column except RULE_CONTROLS is editable, so the icon column never enters edit
        // mode.
        AuthRulesTableCloumn column = AuthRulesTableCloumn.getByIntValue(columnIndex);
        
        if (column.equals(AuthRulesTableCloumn.LEVEL) || column.equals(AuthRulesTableCloumn.JOB_QUEUE) || 
                column.equals(AuthRulesTableCloumn.CALL_BACK) || column.equals(AuthRulesTableCloumn.AMOUNT) ||
                column.equals(AuthRulesTableCloumn.SELF_PAYEE_RULE) || column.equals(AuthRulesTableCloumn.RECURRING_RULE)) 
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    {
        super.setValueAt(aValue,rowIndex,columnIndex); 
        MilestoneDefTaskAuthoriseBean bean = getInstance(rowIndex);
        
        // The bean fields are updated only when the row has an instance; this check comes after
        // the superclass call.
        if (bean == null)
        {
            logger.info("no bean for rowIndex="+rowIndex);
            return;
        }
        
        
        if (AuthRulesTableCloumn.LEVEL.getId() == columnIndex) 
        {
            // Only String values change the level. For example, "3" stores 3, and a non-numeric
            // string makes Integer.parseInt throw NumberFormatException. Values that are not
            // Strings are ignored.
            if (aValue instanceof String)
                bean.setLevelSeq(Integer.parseInt((String)aValue));
        } 
        else if (AuthRulesTableCloumn.JOB_QUEUE.getId() == columnIndex) 
        {
            // A JobQueueBean stores its uid. Anything else, such as the "No Authorisation" string
            // or null, stores 0, which getValueAt displays as "No Authorisation" again.
            if (aValue instanceof JobQueueBean)
                bean.setJobQueueId(((JobQueueBean)aValue).getUid());
            else
                bean.setJobQueueId(0);
        } 
        else if (AuthRulesTableCloumn.CALL_BACK.getId() == columnIndex) 
        {
            if (aValue instanceof String) 
            {
                String result = (String)aValue;
                
                // The match is exact and case-sensitive: "Yes" stores 1, and any other string,
                // including "yes", stores 0.
                if (result.equals("Yes"))
                {
                    bean.setCallBackIndicator((byte)1);
                }                        
                else
                {
                    bean.setCallBackIndicator((byte)0);
                }                        
            }
        } 
        else if (AuthRulesTableCloumn.AMOUNT.getId() == columnIndex)
        {
            if (aValue instanceof String)
            {
                String result = (String)aValue;
                // "MAX" maps back to 0.0, so the value round-trips through getValueAt. Any other
                // string is parsed by M2Formatter.parseNumber.
                if (result.equals("MAX"))
                    bean.setAmount(0.0);
                else
                    bean.setAmount(M2Formatter.parseNumber((String)aValue));
            }
        }
        else if (AuthRulesTableCloumn.SELF_PAYEE_RULE.getId() == columnIndex)
        {
            // The selected combo string is stored as is, so the rule holds the display text.
            bean.setSelfPayeeRule((String)aValue);
        }
        else if (AuthRulesTableCloumn.RECURRING_RULE.getId() == columnIndex)
        {
            bean.setRecurringRule((String)aValue);
        }
    }   
}
