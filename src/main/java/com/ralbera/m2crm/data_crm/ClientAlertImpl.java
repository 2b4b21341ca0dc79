/*
 * Represents a client alert with a count and a client, optionally built from a milestone. Setting
 * the code also sets a fixed display name for codes "1" to "4". toString shows the name and
 * appends the count when the count is not zero.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.data.ClientAlert;
import com.ralbera.m2crm.data.ClientProxy;

public class ClientAlertImpl extends DataObjectImpl implements ClientAlert {

    private MilestoneBean milestone;
    
    public ClientAlertImpl() {
        
    }

    public ClientAlertImpl(MilestoneBean milestone) {
        this.milestone = milestone;
        // setName must follow setCode so that the milestone's own name replaces any fixed name
        // setCode applied.
        this.setCode(milestone.getShortName());
        this.setName(milestone.getName());
    }

    /**  The number of alerts */
    private int miCount = 0;
    private ClientProxy moClientProxy;

    public int getCount()
    {
        return miCount;
    }
    
    public void setCount( int iCount )
    {
        miCount = iCount;
    }
    
    @Override
    public ClientProxy getClientProxy()
    {
        return moClientProxy;
    }
    
    public void setClientProxy( ClientProxy oClientProxy )
    {
        moClientProxy = oClientProxy;
    }

    /**
     * True only for alerts built through the milestone constructor with a non-null milestone.
     */
    public boolean isMilestone() {
        return this.milestone !=null;
    }
    
    public MilestoneBean getMilestone() {
        return this.milestone;
    }
    
    /**  
     *  Returns a string representation of the client alert.
     * 
     *  @return a string representation of the client alert.
     */
    @Override
    public String toString()
    {
        int iCount = getCount();
        
        // Example: the name "KYC - Incomplete" with count 3 gives "KYC - Incomplete 3"; with count
        // 0 it gives just the name.
        if ( iCount == 0 )
        {
            return getName();
        }
        
        return getName() + " " + getCount();
    }
    
    /** 
     *  Sets the alert type code, which defines the name 
     *  of the alert.
     * 
     *  @param sCode the alert type code
     */
    @Override
    public void setCode( String sCode )
    {
        // The code must be stored first, because the checks below read it back through getCode.
        super.setCode(sCode);
        
        // Codes other than these four leave the current name unchanged.
        if ( isSOAsNotCreated() )
        {
            setName("SoA's not created");
        }
        else if ( isSOAsNotDispatched() )
        {
            setName("SoA's not dispatched");
        }
        else if ( isKYCNotCreated() )
        {
            setName("KYC - Not Created");
        }
        else if( isKYCIncomplete() )
        {    
            setName("KYC - Incomplete");
        }
    }
    
    /**
     * @see ClientAlert#isSOAsNotCreated()
     */
    public boolean isSOAsNotCreated()
    {
        // Uses an exact string match, so only "1" counts, not " 1" or "01".
        return getCode().equals("1");
    }

    /**
     * @see ClientAlert#isSOAsNotDispatched() 
     */
    public boolean isSOAsNotDispatched()
    {
        return getCode().equals("2");
    }
    
    public boolean isKYCNotCreated()
    {
        return getCode().equals("3");
    }
    
    public boolean isKYCIncomplete()
    {
        return getCode().equals("4");
    }
    
}
