package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.User;

/**
 * Name and system or user kind are fixed once constructed. Type, value and description stay
 * mutable.
 */
public class CTRLParamImpl
implements CTRLParam
{
    private final boolean mbIsSystemParam;
    private final String msName;

    private String msType        = "";
    private String msValue       = "";
    private String msDescription = "";
    private String msUserID      = "";

    /**
     *  Constructs an instance of this class.
     *  
     *  @param oUser       the user for which this parameter
     *                     is being defined
     *  @param sName       the name of this parameter
     */
    public CTRLParamImpl( User oUser, String sName )
    {
        // A user parameter takes its user ID from oUser, so oUser must not be null.
        mbIsSystemParam = false;
        msName  = sName;
        msUserID= oUser.getUID();
    }
    
    /**
     *  Constructs an instance of this class.
     *  
     *  @param sName       the name of this parameter
     */
    public CTRLParamImpl( String sName )
    {
        // A system parameter always carries an empty user ID.
        mbIsSystemParam = true;
        msName  = sName;
        msUserID= "";
    }

    /**
     *  Determines whether this parameter is a system
     *  defined parameter (rather than a user defined
     *  or user modified parameter)
     *  
     *  @return true, if this parameter is a system
     *             defined parameter; false, otherwise
     */
    @Override
    public boolean isSystemParam()
    {
        return mbIsSystemParam;
    }

    /**
     *  Determines the unique name of this CTRL parameter.
     *  
     *  @return the unique name of this CTRL parameter.
     */
    @Override
    public String getName()
    {
        return msName;
    }

    /**
     *  Determines the data type of the value of this parameter.
     *  
     *  @return the data type of the value of this parameter.
     */
    @Override
    public String getType()
    {
        return msType;
    }

    /**
     *  Assigns the data type of the value of this parameter.
     *  
     *  @param sType the data type of the value of this parameter.
     */
    public void setType( String sType )
    {
        msType = sType;
    }

    /**
     *  Gets the value of this parameter.
     *  
     *  @return the value of this parameter.
     */
    @Override
    public String getValue()
    {
        return msValue;
    }

    /**
     *  Sets the value of this parameter.
     *  
     *  @param sValue the value of this parameter.
     */
    @Override
    public void setValue(String sValue)
    {
        // A null value would make getValueAsBoolean throw.
        msValue = sValue;
    }

    /**
     *  Gets the description of this parameter.
     *  
     *  @return the description of this parameter.
     */
    @Override
    public String getDescription()
    {
        return msDescription;
    }

    /**
     * Sets the description of this parameter.
     * 
     * @param sDescription the description of this parameter.
     */
    @Override
    public void setDescription(String sDescription)
    {
        msDescription = sDescription;
    }
    
    /**
     * Gets the value of this parameter as a boolean
     * value.
     * 
     * @return the value of this parameter as a boolean.
     */
    public boolean getValueAsBoolean()
    {
        String sResult;

        sResult = getValue();
        // Only the exact string "1" is true. "true", "yes" or " 1" are all false.
        return sResult.equals("1");
    }
    
    /**
     * Gets the value of this parameter as a int
     * value.
     * 
     * @return the value of this parameter as a int.
     */
    public int getValueAsInt()
    {
        int iResult;

        // Throws NumberFormatException for an empty or non-numeric value, which includes the ""
        // default.
        iResult = Integer.parseInt(getValue());
        return iResult;
    }

    /**
     * Gets the UID of the User for this parameter.
     * Will be empty string if this CTRL parameter
     * is a system parameter.
     * 
     * @return the UID of the User for this parameter
     */
    public String getUserID()
    {
        return msUserID;
    }
}
