/*
 * Mutable bean for one auto-rec movement: identifiers, dates, amounts held as strings, a matching
 * set of "new" values, the action, audit fields, and links to a ClientProxy, Asset, Movement and
 * TypeOverride. The same class also serves as a client summary row, carrying client ID, name,
 * verify type, in/out/both counts and a list of auto-rec UIDs. AutoRecsForDateImpl treats a
 * non-null client ID as marking such a summary row. getCostRuleName turns the stored cost-rule
 * code into a description, and compareTo orders instances by the client's search name.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.TypeOverride;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class AutoRecMovementImpl  implements AutoRecMovement, java.lang.Comparable
{
	
	
	
	/**
	 * Most fields default to "" rather than null, so their getters return an empty string until a
	 * setter runs.
	 */
	private String			uid = "";
	private String			movementM2ID = "";
	private String			clientUID = "";
	private ClientProxy		client;
	private String			assetM2ID = "";
	private Asset			asset;
	private Date			movementDate;
	private String			movementType = "";
	private String			currency = "";
	/**
	 * Quantities, values and costs are kept as strings; nothing in this class parses or validates
	 * them.
	 */
	private String			adjustQty = "";
	private String			adjustVal = "";
	private String			costPerShare = "";
	private String			costRule = "";
	private String			companyID = "";
	private String			accountID = "";
	private String			comment = "";
	/**
	 * The new* fields sit beside the original values; this class never copies one over the other.
	 */
	private String			newCurrency = "";
	private String			newCostPerShare = "";
	private String			newComment = "";
	private String			newAdjustVal = "";
	private String			action = "";
	private String			createdByUser = "";
	private Date			createDate;
	private Date			verifyDate;
	
	private String			accountName = "";
	private String			accountShortName = "";
	
	private Movement		movement = null;
	private TypeOverride	typeOverride = null;
	
	/**
	 * Summary-row fields; unlike the fields above they start null, and a non-null clientID is what
	 * AutoRecsForDateImpl checks to treat this object as a client summary.
	 */
	private String 			clientID;
	private String			clientName;
	private String			verifyType;
	private int				in;
	private int				out;
	private int				both;
	/**
	 * Stays null until the first addAutoRecUID call.
	 */
	private List<String>	autoRecUIDs;
	private boolean			excluded = false;
	private int				costIndicator = 0;
	
	
	public  String getUid() 
	{
		return uid;
	}

	public  void setAccountName(String accountName) 
	{
		this.accountName = accountName;
	}

	/**
	 * Stores its argument in accountShortName, despite the parameter's name.
	 */
	public  void setAccountShortName(String accountName) 
	{
		this.accountShortName = accountName;
	}

	public  String getAccountName() 
	{
		return accountName;
	}

	public  String getAccountShortName() 
	{
		return accountShortName;
	}

	public void setCreatedByUser(String createdByUser) 
	{
		this.createdByUser = createdByUser;
	}

	public void setUid(String uid) 
	{
		this.uid = uid;
	}
	
	
	
	public String getMovementM2ID() 
	{
		return movementM2ID;
	}

	public  void setMovementM2ID(String movementID) 
	{
		this.movementM2ID = movementID;
	}

	public  String getClientUID() 
	{
		return clientUID;
	}

	public  void setClientUID(String clientUID) 
	{
		this.clientUID = clientUID;
	}
	
	public  String getAssetM2ID()
	{
		return assetM2ID;
	}

	public  void setAssetM2ID(String assetM2ID) 
	{
		this.assetM2ID = assetM2ID;
	}
	
	
	
	public  Date getMovementDate()
	{
		return movementDate;
	}
	
	/**
	 * Requires movementDate to be set, since toString is called on it directly; the text comes
	 * from Date.toString, not a custom format.
	 */
	public String getMovementDateAsString()
	{
		return movementDate.toString();
	}

	public  void setMovementDate(Date date)
	{
		movementDate = date;
	}

	public  String getMovementType() 
	{
		return movementType;
	}

	public  void setMovementType(String movementType) 
	{
		this.movementType = movementType;
	}

	public  String getCurrency()
	{
		return currency;
	}

	public  void setCurrency(String currency) 
	{
		this.currency = currency;
	}
	
	public  String getAdjustQty() 
	{
		return adjustQty;
	}

	public  void setAdjustQty(String adjustQty) 
	{
		this.adjustQty = adjustQty;
	}

	public  String getAdjustVal() 
	{
		return adjustVal;
	}

	public  void setAdjustVal(String adjustVal) 
	{
		this.adjustVal = adjustVal;
	}
	
	public  String getCostPerShare() 
	{
		return costPerShare;
	}

	public  void setCostPerShare(String costPerShare) 
	{
		this.costPerShare = costPerShare;
	}

	public  String getCostRule()
	{
		return costRule;
	}

	public  void setCostRule(String costRule)
	{
		this.costRule = costRule;
	}

	/**
	 * Descriptions for cost-rule codes "1" to "6", returned by getCostRuleName.
	 */
	private static String COSTRULE_1 = "Cost provided by I/F source";
	private static String COSTRULE_2 = "Cost based on Market Price";
	private static String COSTRULE_3 = "M2 Cost used to close position - no P&L";
	private static String COSTRULE_4 = "Cost is diff between M2 Cost and I/F source cost";
	private static String COSTRULE_5 = "Cost based on M2 Average Cost";
	private static String COSTRULE_6 = "Zero Cost used";
	
	/**
	 * Compares costRule by string equality against "0" to "6"; any other code, including the
	 * default "", gives "". For example, costRule "5" returns the M2 average-cost text. costRule
	 * must not be null, because equals is called on it.
	 */
	public  String getCostRuleName()
	{
		// Rule "0" takes its description from the associated movement
		if ( costRule.equals("0") )
		{
			// This local shadows the movement field; getMovement returns that same field.
			Movement movement = getMovement();
			if ( movement == null )
			{
				// A rule "0" row without a linked Movement is logged as an error and yields ""
				// instead of a description.
				moLogger.error("Autorec movement has been marked as being modified but has no associated mym2 movement with it.");
				return "";
			}
			return movement.getDescription();
		}
		else if ( costRule.equals("1") )
		{
			return COSTRULE_1;
		}
		else if ( costRule.equals("2") )
		{
			return COSTRULE_2;
		}
		else if ( costRule.equals("3") )
		{
			return COSTRULE_3;
		}
		else if ( costRule.equals("4") )
		{
			return COSTRULE_4;
		}
		else if ( costRule.equals("5") )
		{
			return COSTRULE_5;
		}
		else if ( costRule.equals("6") )
		{
			return COSTRULE_6;
		}
		else
		{
			return "";
		}
	}
	
	public  String getCompanyID()
	{
		return companyID;
	}
	
	public  void setCompanyID(String companyID) 
	{
		this.companyID = companyID;
	}
	
	public  String getAccountID()
	{
		return accountID;
	}
	
	public  void setAccountID(String accountID) 
	{
		this.accountID = accountID;
	}

	public  Asset getAsset()
	{
		return asset;
	}

	public  void setAsset(Asset assets) 
	{
		asset = assets;
	}

	public  ClientProxy getClient() 
	{
		return client;
	}

	public  void setClient(ClientProxy clients)
	{
		client = clients;
	}

	public  String getComment() 
	{
		return comment;
	}

	public  void setComment(String comment)
	{
		this.comment = comment;
	}

	public  String getNewCurrency() 
	{
		return newCurrency;
	}
	
	public  void setNewCurrency(String newCurrency) 
	{
		this.newCurrency = newCurrency;
	}

	public  String getNewCostPerShare()
	{
		return newCostPerShare;
	}

	public  void setNewCostPerShare(String newCostPerShare) 
	{
		this.newCostPerShare = newCostPerShare;
	}
	
	public  String getNewComment()
	{
		return newComment;
	}

	public  void setNewComment(String newComment) 
	{
		this.newComment = newComment;
	}
	
	public  String getNewAdjustVal() 
	{
		return newAdjustVal;
	}

	public  void setNewAdjustVal(String newAdjustVal)
	{
		this.newAdjustVal = newAdjustVal;
	}

	public  String getAction()
	{
		return action;
	}

	public  void setAction(String action) 
	{
		this.action = action;
	}

	public void setVerifyDate(Date verifyDate) 
	{
		this.verifyDate = verifyDate;
	}

	public Date getVerifyDate() 
	{
		return verifyDate;
	}
	
	/**
	 * Like the other AsString getters, this needs the date set first or the toString call fails.
	 */
	public String getVerifyDateAsString() 
	{
		return verifyDate.toString();
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}
	
	public String getCreateDateAsString() {
		return createDate.toString();
	}
	public String getCreatedByUser()
	{
		return createdByUser;
	}
	
	public Movement getMovement()
	{
		return movement;
	}
	
	public void setMovement(Movement movement)
	{
		this.movement = movement;
	}

	/**
	 * Used only by getCostRuleName, to report a rule "0" row with no linked Movement.
	 */
	private static final Logger moLogger = Logger.getLogger(AutoRecMovementImpl.class);

	

	/**
	 * Orders by the client's search name, e.g. "ADAMS" before "BAKER". It returns 0 when the
	 * argument is not an AutoRecMovementImpl or this object has no client. A null own search name
	 * equals a missing other client and sorts before a present one. A present name sorts after a
	 * missing other client. Otherwise the two names go through String.compareTo, which needs the
	 * other client's name to be non-null.
	 */
	public int compareTo(Object o) 
	{
		if ( o != null && o instanceof AutoRecMovementImpl && client != null )
		{
			AutoRecMovementImpl oAutoRecMovementImpl = (AutoRecMovementImpl) o;
			
			String searchName1 = client.getSearchName();
			ClientProxy otherClient = oAutoRecMovementImpl.getClient();
			if ( searchName1 == null && otherClient == null )
			{
				return 0;
			} 
			else if ( searchName1 == null && otherClient != null )
			{
				return -1;
			} 
			else if ( searchName1 != null && otherClient == null )
			{
				return 1;
			} 
			else
			{
				return searchName1.compareTo(otherClient.getSearchName());
			}
		}
		
		return 0;
	}

	
	
	public TypeOverride getTypeOverride() {
		return typeOverride;
	}

	public void setTypeOverride(TypeOverride typeOverride) {
		this.typeOverride = typeOverride;
	}

	

	public  String getClientID() {
		return clientID;
	}

	public  void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public  String getClientName() {
		return clientName;
	}

	public  void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public  String getVerifyType() {
		return verifyType;
	}

	public  void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public  int getIn() {
		return in;
	}

	public  void setIn(int in) {
		this.in = in;
	}

	public  int getOut() {
		return out;
	}

	public  void setOut(int out) {
		this.out = out;
	}

	public  int getBoth() {
		return both;
	}

	public  void setBoth(int both) {
		this.both = both;
	}

	/**
	 * Creates the list on first use; duplicate UIDs are kept, in the order they are added.
	 */
	public  void addAutoRecUID(String uid) {
		if ( autoRecUIDs == null )
		{
			autoRecUIDs = new ArrayList<String>();
		}
		
		autoRecUIDs.add(uid);
	}
	/**
	 * Returns null if addAutoRecUID was never called, not an empty list.
	 */
	public List<String> getClientAutoRecUIDs()
	{
		return autoRecUIDs;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setCostIndicator(int costIndicator) {
		this.costIndicator = costIndicator;
		
	}

	public int getCostIndicator() {
		return costIndicator;
	}
	
	
	
	
	
	
	
}
