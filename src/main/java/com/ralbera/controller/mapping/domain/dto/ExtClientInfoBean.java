/*
 * Extends ClientInfoBean with more client data: free-text and organisational strings, arrays of
 * tags, alerts, to-dos, contacts, milestones and notes, one account object, a financial-year start
 * and a reporting currency id. Each field is set and read through its own plain accessor pair,
 * with no logic linking the fields. The class is marked Serializable so the whole record can
 * travel as one object.
 */
package com.ralbera.controller.mapping.domain.dto;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.milestones.MilestoneBean;

import java.io.Serializable;

/**
 * Expanded object that contains additional client fields.
 *
 * @see ClientInfoBean
 */
public class ExtClientInfoBean extends ClientInfoBean implements Serializable {
    private String notes;
    private String reportName;
    private String accessControl;
    private String branchOffice;
    private String department;
    /**
     * The array fields default to null, not empty, until a setter runs. Getters return the stored
     * array itself, so changes made through a returned array show up in this bean.
     */
    private ObjectTagBean[] clientTags;
    private ClientAlertBean[] clientAlerts;
    private ToDoBean[] todos;
    private EntityContactBean[] contacts;
    private MilestoneBean[] milestones;
    private ObjectNoteBean[] objectNotes;
    /**
     * The field named accounts holds a single ClientAccountBean reference, not an array, and stays
     * null until set.
     */
    private ClientAccountBean accounts;

    /**
     * The primitive fields default to 0 rather than null, so an unset financial-year start or
     * report currency id cannot be told apart from a stored 0.
     */
    private int finYearStart;
    private long reportCcyId;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getAccessControl() {
        return accessControl;
    }

    public void setAccessControl(String accessControl) {
        this.accessControl = accessControl;
    }

    public String getBranchOffice() {
        return branchOffice;
    }

    public void setBranchOffice(String branchOffice) {
        this.branchOffice = branchOffice;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public ObjectTagBean[] getClientTags() {
        return clientTags;
    }

    /**
     * Stores the caller's array reference as is, so a caller that later changes its array also
     * changes this bean's tags. The same holds for each array setter below.
     */
    public void setClientTags(ObjectTagBean[] clientTags) {
        this.clientTags = clientTags;
    }

    public ClientAlertBean[] getClientAlerts() {
        return clientAlerts;
    }

    public void setClientAlerts(ClientAlertBean[] clientAlerts) {
        this.clientAlerts = clientAlerts;
    }

    public ToDoBean[] getTodos() {
        return todos;
    }

    public void setTodos(ToDoBean[] todos) {
        this.todos = todos;
    }

    public EntityContactBean[] getContacts() {
        return contacts;
    }

    public void setContacts(EntityContactBean[] contacts) {
        this.contacts = contacts;
    }

    public MilestoneBean[] getMilestones() {
        return milestones;
    }

    public void setMilestones(MilestoneBean[] milestones) {
        this.milestones = milestones;
    }

    public ObjectNoteBean[] getObjectNotes() {
        return objectNotes;
    }

    public void setObjectNotes(ObjectNoteBean[] objectNotes) {
        this.objectNotes = objectNotes;
    }

    public int getFinYearStart() {
        return finYearStart;
    }

    public void setFinYearStart(int finYearStart) {
        this.finYearStart = finYearStart;
    }

    public ClientAccountBean getAccounts() {
        return accounts;
    }

    public void setAccounts(ClientAccountBean accounts) {
        this.accounts = accounts;
    }

    public long getReportCcyId() {
        return reportCcyId;
    }

    public void setReportCcyId(long reportCcyId) {
        this.reportCcyId = reportCcyId;
    }
}
