/*
 * Describes one report type and holds its settings as ReportConfigItemBean entries keyed by id.
 * Two views of those settings coexist: the reportConfigItems array, which is the serialized state,
 * and the transient configItems map, which the lookups and setConfigItem work on.
 * setReportConfigItems rebuilds the map from a new array, getConfigItem builds it lazily from the
 * array when it is absent, and getReportConfigItems rewrites the array from the map. Edits made
 * through the map reach the array only when getReportConfigItems is called, because default Java
 * serialization writes the array field as it stands.
 */
package com.ralbera.controller.reports;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReportTypeBean implements Serializable{
	
	private long uid;
	private boolean isPackage;
	private String internalCode;
	private String name;
	private String groupType;
	private int componentType;
	private boolean oldGenReport;
	private long controllerM2Id;
	private String javaReportClassName;
	private int sequenceNumber;

	private boolean userDefined  = false;
	private ReportConfigItemBean[] reportConfigItems;
	
	/**
	 * Shares its item objects with the array, so changing a value on an item updates both views.
	 */
	private transient Map<String, ReportConfigItemBean> configItems;
	/**
	 * Java deserialization doesn't run this initializer for a Serializable class, so after a round
	 * trip through an object stream the flag reads false rather than true.
	 */
	private transient boolean isConfirmed = true;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getInternalCode() {
		return internalCode;
	}
	public void setInternalCode(String internalCode) {
		this.internalCode = internalCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	/**
	 * When the map exists, a new array is built from its values in HashMap order, so items passed
	 * as [a, b] can come back as [b, a]; when the map is null, the stored array is returned
	 * unchanged.
	 */
	public ReportConfigItemBean[] getReportConfigItems() {		
		if(configItems!=null){
			reportConfigItems = new ReportConfigItemBean[configItems.size()];
			int i = 0;
			for(ReportConfigItemBean itemBean : configItems.values()){
				reportConfigItems[i] = itemBean;
				i = i + 1;
			}
		}
		return reportConfigItems;
	}
	public void setReportConfigItems(ReportConfigItemBean[] reportConfigItems) {
		this.reportConfigItems = reportConfigItems;
		this.configItems = null;
		// A null array leaves the map null, so every getConfigItem call then returns null.
		setupConfigIntemsMap(reportConfigItems);
	}
	
	/**
	 * Only builds the map when none exists; setReportConfigItems clears the old map first, so a
	 * later array passed to it replaces the old items. Duplicate ids keep the last item.
	 */
	private void setupConfigIntemsMap(ReportConfigItemBean[] reportConfigItemArray){
		if(configItems==null && reportConfigItemArray!=null){
			configItems = new HashMap<String, ReportConfigItemBean>();
			for(ReportConfigItemBean itemBean : reportConfigItemArray){
				// Each element must be non-null, since getId is called on it.
				configItems.put(itemBean.getId(), itemBean);
			}			
		}
	}
	
	public void updateReportConfigItem(String key, String value){
	}
	
	public String getConfigItem(String key){
		// An empty array is skipped, which leaves the map null; the lookup below then returns null
		// for any key.
		if(this.configItems==null && reportConfigItems!=null && reportConfigItems.length>0){
			this.configItems = new HashMap<String, ReportConfigItemBean>();
			for(ReportConfigItemBean itemBean : reportConfigItems){
				this.configItems.put(itemBean.getId(), itemBean);
			}			
		}
		if(configItems!=null && configItems.containsKey(key)){
			// The item's value itself may be null, which callers see the same way as a missing
			// key.
			return configItems.get(key).getValue();
		}else{
			return null;
		}
	}
	
	/**
	 * Turns both a missing key and a null value into "", so callers can't tell those apart from an
	 * empty value.
	 */
	public String getConfigItemNormalised(String key){
		String result = getConfigItem(key);
		if(result==null){
			return "";
		}else{
			return result;
		}
	}
	
	/**
	 * Boolean.valueOf yields true only for "true", in any case, so a stored "yes" gives false
	 * rather than defaultValue; defaultValue is used only for a missing, null or empty value.
	 */
	public boolean getConfigItemBoolean(String key, boolean defaultValue){
		try{
			String s = getConfigItem(key);
			if(s!=null && s.length()>0){
				return Boolean.valueOf(s);
			}else{
				return defaultValue;
			}
		}catch(Exception e){
			return defaultValue;
		}
	}
	

	/**
	 * Boolean.valueOf(null) returns false, so a missing key reads as false.
	 */
	public boolean getConfigItemBoolean(String key){
		try{
			String s = getConfigItem(key);
			return Boolean.valueOf(s);
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Returns -1 for a missing, empty or non-numeric value, for example "12a", so a stored "-1"
	 * can't be told apart from those cases.
	 */
	public long getConfigItemLong(String key){
		String s = getConfigItem(key);
		if(s!=null && s.length()>0){
			try{
				return Long.valueOf(s);
			}catch(Exception e){
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	/**
	 * Long.valueOf(null) throws NumberFormatException, so missing, empty and non-numeric values
	 * all come back as null rather than a number.
	 */
	public Long getConfigItemLongInclNull(String key){
		String s = getConfigItem(key);
		try{
			return Long.valueOf(s);
		}catch(Exception e){
			return null;
		}

	}
	
	/**
	 * An existing key has its item's value changed in place, which also shows in the array because
	 * both hold the same object; a new key gets a new item whose id is the key.
	 */
	public void setConfigItem(String key, String value){
		if(configItems==null){
			configItems = new HashMap<String, ReportConfigItemBean>();
		}
		if(configItems.containsKey(key)){
			configItems.get(key).setValue(value);
		}else{
			configItems.put(key, new ReportConfigItemBean(key, value));
		}
	}
	
	/**
	 * Only the map loses the entry; the array still holds the item until getReportConfigItems
	 * rebuilds it.
	 */
	public void removeConfigItem(String key){
		if(configItems!=null){
			configItems.remove(key);
		}
	}
	
	/**
	 * Stored as decimal text, so setConfigItem("n", 5L) stores "5", and getConfigItemLong reads it
	 * back as 5.
	 */
	public void setConfigItem(String key, long value){
		setConfigItem(key,Long.toString(value));
	}
	
	/**
	 * Stored as "true" or "false", which the getConfigItemBoolean methods read back.
	 */
	public void setConfigItem(String key, boolean value){
		setConfigItem(key,Boolean.toString(value));
	}
	
	public int getComponentType() {
		return componentType;
	}
	
	public void setComponentType(int componentId) {
		this.componentType = componentId;
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNo) {
		this.sequenceNumber = sequenceNo;
	}
	
	/**
	 * The isIsPackage and setIsPackage names give the bean property the name "isPackage";
	 * isIsConfirmed below follows the same pattern.
	 */
	public boolean isIsPackage() {
		return isPackage;
	}
	public void setIsPackage(boolean isPackage) {
		this.isPackage = isPackage;
	}	
	
	public boolean isUserDefined() {
		return userDefined;
	}
	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}
	
	public boolean isIsConfirmed() {
		return isConfirmed;
	}
	public void setIsConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}
	
	public boolean isOldGenReport() {
		return oldGenReport;
	}
	public void setOldGenReport(boolean oldGenReport) {
		this.oldGenReport = oldGenReport;
	}
	public long getControllerM2Id() {
		return controllerM2Id;
	}
	public void setControllerM2Id(long controllerM2Id) {
		this.controllerM2Id = controllerM2Id;
	}
	public String getJavaReportClassName() {
		return javaReportClassName;
	}
	public void setJavaReportClassName(String javaReportClassName) {
		this.javaReportClassName = javaReportClassName;
	}
	
}
