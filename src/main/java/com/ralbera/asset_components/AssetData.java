/*
 * Holds the reference data of one asset, on top of the UID kept by M2DataObject: its exchange,
 * code, name, ISIN, type, country and industry sector, plus descriptive, client, price and
 * quantity strings. Three constructors take growing sets of fields. Each string field a
 * constructor does not take is set to "", except msIncomeMaint and considerationType, which stay
 * null until their setters run. Exchange, code, ISIN, type, country and sector have no setters, so
 * they are fixed once the object is built.
 */
package com.ralbera.asset_components;

public class AssetData extends M2DataObject
{
    private ExchangeData moExchange;
	private String msCode;
	private String msName;
    private String msISIN;
	private AssetTypeData moType;
    private CountryData moCountry;
    private String msDescription;
	private String msClientId;
	private String msClientSearchName;
	private String msPriceType;
	private String msQuantityType;
	private String msIncomeMaint;
    private String msControlledBy;
    private String considerationType;
	/**
	 * Final, so the sector given to a constructor is the only one the asset ever has; a null
	 * passed in stays null.
	 */
	private final ClassificationData moIndustrySector;

    /**
     * Returns the consideration type of this asset.
     *
     * @return the consideration type.
     */
    public String getConsiderationType()
    {
        return considerationType;
    }

    /**
     * Sets the consideration type of this asset.
     *
     * @param considerationType The consideration type
     */
    public void setConsiderationType(String considerationType)
    {
        this.considerationType = considerationType;
    }

    /**
     * Minimal form: description, client, controller, price and quantity strings start as "", so
     * their getters return an empty string rather than null.
     */
    public AssetData( String sUID, ExchangeData oExchange, String sCode, String sName, String sISIN, AssetTypeData oType, CountryData oCountry,
					  ClassificationData oIndustrySector )
	{
		super( sUID );

        moExchange = oExchange;
		msCode = sCode;
		msName = sName;
        msISIN = sISIN;
		moType = oType;
        moCountry = oCountry;
		moIndustrySector = oIndustrySector;
        msDescription = "";
		msClientId = "";
		msClientSearchName = "";
		msControlledBy = "";
		msPriceType = "";
		msQuantityType = "";


	}
    
	/**
	 * Adds description, client id, client search name and controller; price and quantity types
	 * still start as "" and can be filled later through their setters.
	 */
	public AssetData( String sUID, ExchangeData oExchange, String sCode, String sName, String sISIN, AssetTypeData oType, CountryData oCountry,
			  ClassificationData oIndustrySector, String sDescription, String sClientId, String sClientSearchName, String sControlledBy )
	{
		super( sUID );

	    moExchange = oExchange;
		msCode = sCode;
		msName = sName;
	    msISIN = sISIN;
		moType = oType;
	    moCountry = oCountry;
		moIndustrySector = oIndustrySector;
	    msDescription = sDescription;
		msClientId = sClientId;
		msClientSearchName = sClientSearchName;
		msControlledBy = sControlledBy;
		msPriceType = "";
		msQuantityType = "";
	}
	

	/**
	 * Full form: every string field except the income maintenance value and the consideration type
	 * comes from the arguments as given, with no check for null.
	 */
	public AssetData( String sUID, ExchangeData oExchange, String sCode, String sName, String sISIN, AssetTypeData oType, CountryData oCountry,
					  ClassificationData oIndustrySector, String sDescription, String sClientId, String sClientSearchName, String sPriceType,
					  String sQuantityType ,String sControlledBy )
	{
		super( sUID );

	    moExchange = oExchange;
		msCode = sCode;
		msName = sName;
	    msISIN = sISIN;
		moType = oType;
	    moCountry = oCountry;
		moIndustrySector = oIndustrySector;
	    msDescription = sDescription;
		msClientId = sClientId;
		msClientSearchName = sClientSearchName;
	    msControlledBy = sControlledBy;
		msPriceType = sPriceType;
		msQuantityType = sQuantityType;


	}
	
	/**
	 * Name is the one identifying field that can change after construction; code and ISIN cannot.
	 */
	public void setName( String sName )
	{
		msName = sName;
	}

    public ExchangeData getExchange()
	{
		return moExchange;
	}
    
    public String getCode()
	{
		return msCode;
	}

	public String getName()
	{
		return msName;
	}
	
	public String getISIN()
	{
		return msISIN;
	}

    public AssetTypeData getType()
	{
		return moType;
	}
    
    public CountryData getCountry()
	{
		return moCountry;
	}	

	public ClassificationData getIndustrySector()
	{
		return moIndustrySector;
	}	

	public String getDescription()
	{
		return msDescription;
	}
	
	public String getClientId()
	{
		return msClientId;
	}
	
	public String getClientSearchName()
	{
		return msClientSearchName;
	}

	public void setClientSearchName( String name )
	{
		msClientSearchName = name;
	}

	public void setClientId( String id )
	{
		msClientId = id;
	}



	public String getPriceType()
	{
		return msPriceType;
	}
	
	public void setPriceType( String msPriceType )
	{
		this.msPriceType = msPriceType;
	}	
	public String getQuantityType()
	{
		return msQuantityType;
	}

	public void setQuantityType( String msQuantityType )
	{
		this.msQuantityType = msQuantityType;
	}	
	
	public void setIncomeMaint( String incomeMaint )
	{
		msIncomeMaint = incomeMaint;
	}

	public String getIncomeMaint()
	{
		return msIncomeMaint;
	}

    public String getControlledBy()
    {
        return msControlledBy;
    }

    public void setControlledBy( String controlledBy )
    {
        msControlledBy = controlledBy;
    }
}
