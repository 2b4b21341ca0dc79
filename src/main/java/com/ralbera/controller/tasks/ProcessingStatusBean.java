/*
 * Tracks the state of one processing run: counters for items seen, adapted, submitted, other and
 * failed, a progress value, identifiers for the run, company and feed, scheduling and alert
 * settings, metric bounds, a running accumulator and a blocked flag. Callers fill it through
 * setters, may add to the accumulator over time, and can take a partial snapshot with copy(). JAXB
 * annotations let instances of this type or of ControllerStatusBean be marshalled as XML.
 */
package com.ralbera.controller.tasks;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement
@XmlSeeAlso({ControllerStatusBean.class})
public class ProcessingStatusBean implements Serializable {

    private String name;

    private int progress;

    // The five counters are set independently; none is derived from the others and no total is
    // computed here.
    private int count;

    private int adaptedCount;

    private int submitCount;

    private int otherCount;

    private int errorCount;

    private int type;

    private long uid;

    private long companyId;

    private String feed;

    private String feedCode;

    private String taskType;

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getFeedCode() {
        return feedCode;
    }

    public void setFeedCode(String feedCode) {
        this.feedCode = feedCode;
    }

    public double getAccumulator() {
        return accumulator;
    }

    public void setAccumulator(double accumulator) {
        this.accumulator = accumulator;
    }

    // Adds to the running total rather than replacing it: starting at 2.5, addAccumulator(1.5)
    // leaves 4.0, while setAccumulator resets the base.
    public void addAccumulator(double accumulator) {
        this.accumulator += accumulator;
    }

    public String getAlertNote() {
        return alertNote;
    }

    public void setAlertNote(String alertNote) {
        this.alertNote = alertNote;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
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

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public long getAutoRunUid() {
        return autoRunUid;
    }

    public void setAutoRunUid(long autoRunUid) {
        this.autoRunUid = autoRunUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Defaults to true, unlike the other boolean flags, which start false.
    private boolean metric = true;
    
    // Boxed so an unset bound stays null rather than 0; unboxing a null into an int throws
    // NullPointerException.
    private Integer minMetric;
    
    private Integer maxMetric;

	private int status = 0;

    private long autoRunUid = 0;

    private String cron;

    private String alertTime;

    private int alertFreq;

    private String alertNote;

    private boolean mandatory;

    // Accumulated value
    private double accumulator;

    // Whether this interface is blocked from execution
    private boolean blocked;

    // No-arg constructor, which JAXB needs to create instances when unmarshalling.
    public ProcessingStatusBean() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdaptedCount() {
        return adaptedCount;
    }

    public void setAdaptedCount(int adaptedCount) {
        this.adaptedCount = adaptedCount;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    // Builds a new ProcessingStatusBean from only ten values: uid, name, type, progress, the five
    // counters and companyId. Feed, task type, schedule, alert, metric, status, accumulator and
    // blocked settings come back at their defaults (for example metric true, accumulator 0.0), and
    // the result is always the base class, so calling it on a ControllerStatusBean drops the
    // subclass fields.
    public ProcessingStatusBean copy() {
        ProcessingStatusBean result = new ProcessingStatusBean();
        result.uid = uid;
        result.adaptedCount = adaptedCount;
        result.errorCount = errorCount;
        result.count = count;
        result.name = name;
        result.otherCount = otherCount;
        result.progress = progress;
        result.submitCount = submitCount;
        result.type = type;
        result.setCompanyId(this.getCompanyId());

        return result;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
    public String getFeed() {
        return feed;
    }
    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

	public boolean isMetric() {
		return metric;
	}

	public void setMetric(boolean metric) {
		this.metric = metric;
	}

	public Integer getMinMetric() {
		return minMetric;
	}

	public void setMinMetric(Integer minMetric) {
		this.minMetric = minMetric;
	}

	public Integer getMaxMetric() {
		return maxMetric;
	}

	public void setMaxMetric(Integer maxMetric) {
		this.maxMetric = maxMetric;
	}

}
