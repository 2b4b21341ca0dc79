/*
 * Describes a scheduled interface task job: its name, type, class name, cron expression,
 * controller interface, an optional next job to run, its control accounts, controller parameters,
 * file connector, metric bounds, status and alert settings. It is a plain serializable bean whose
 * setters store values as given and whose getters return them. It is not annotated for XML
 * binding, unlike the FileConnectorBean it holds. Java serialization of a populated job also
 * serialises the nested connector, parameter and account beans.
 */
package com.ralbera.m2web.task;

import com.ralbera.m2web.client.CtrlAccountBean;

import java.io.Serializable;

public class InterfaceTaskJobBean implements Serializable {
	
	private long uid;

	private String name;

	private String taskType;
	
	private String className;
	
	private String cronExpression;
	
	/**
	 * The numeric id and the string form of the controller interface are set separately, and
	 * nothing here keeps the two consistent.
	 */
	private long controllerInterfaceId;

	private String controllerInterface;

	/**
	 * This id defaults to 0 when it is never set, and the bean neither checks that the id exists
	 * nor prevents it from pointing back to its own uid.
	 */
	private long autoRunNextInterfaceTaskJobId;
	
	/**
	 * Both arrays are held by reference and are null until they are set.
	 */
	private CtrlAccountBean[] ctrlAccounts;
	
	private M2DControllerParamBean[] params;
	
	private FileConnectorBean fileConn;
	
	private long companyId;
	
	/**
	 * The minimum and maximum metrics are independent ints that default to 0, with no check that
	 * the minimum is not above the maximum.
	 */
	private int minMetric;
	
	private int maxMetric;
	
	private String status;

	/**
	 * The mandatory flag defaults to false when it is not set.
	 */
	private boolean mandatory;
	
	/**
	 * The alert time is a String, so its format is left to whatever code fills and reads it.
	 */
	private String alertTime;

	/**
	 * The alert frequency is a bare int with default 0, and nothing here defines its unit.
	 */
	private int alertFreq; 

	private String alertNote;

	public String getAlertNote() {
		return alertNote;
	}

	public void setAlertNote(String alertNote) {
		this.alertNote = alertNote;
	}
    
	
	
	public String getAlertTime() {
		return alertTime;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public int getAlertFreq() {
		return alertFreq;
	}

	public void setAlertFreq(int alertFreq) {
		this.alertFreq = alertFreq;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public long getControllerInterfaceId() {
		return controllerInterfaceId;
	}

	public void setControllerInterfaceId(long controllerInterfaceId) {
		this.controllerInterfaceId = controllerInterfaceId;
	}

	public long getAutoRunNextInterfaceTaskJobId() {
		return autoRunNextInterfaceTaskJobId;
	}

	public void setAutoRunNextInterfaceTaskJobId(long autoRunNextInterfaceTaskJobId) {
		this.autoRunNextInterfaceTaskJobId = autoRunNextInterfaceTaskJobId;
	}

	public CtrlAccountBean[] getCtrlAccounts() {
		return ctrlAccounts;
	}

	public void setCtrlAccounts(CtrlAccountBean[] ctrlAccounts) {
		this.ctrlAccounts = ctrlAccounts;
	}

	public M2DControllerParamBean[] getParams() {
		return params;
	}

	public void setParams(M2DControllerParamBean[] params) {
		this.params = params;
	}

	public FileConnectorBean getFileConn() {
		return fileConn;
	}

	public void setFileConn(FileConnectorBean fileConn) {
		this.fileConn = fileConn;
	}

	public String getControllerInterface() {
		return controllerInterface;
	}

	public void setControllerInterface(String controllerInterface) {
		this.controllerInterface = controllerInterface;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public int getMinMetric() {
		return minMetric;
	}

	public void setMinMetric(int minMetric) {
		this.minMetric = minMetric;
	}

	public int getMaxMetric() {
		return maxMetric;
	}

	public void setMaxMetric(int maxMetric) {
		this.maxMetric = maxMetric;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
}
