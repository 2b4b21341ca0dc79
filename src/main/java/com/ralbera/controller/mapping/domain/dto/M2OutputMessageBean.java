package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A simple bean to pass data into the message view page for an M2 output
 * message.
 *
 */
public class M2OutputMessageBean implements Serializable, Comparable {

    /**
     * The fields are public as well as exposed through accessors, so they can be changed without
     * the setters.
     */
    public Long uid;
    public Short statusId;
    /**
     * Boxed types let each value be null when missing from the source.
     */
    public Long interface_id;
    public Short output_stream;
    public String output_filename;
    public String status_info;
    public Short m2MsgType;
    public String reference;
    public Timestamp timestamp;
    public String m2Message;
    public String msg_summary_desc;

    /**
     * Declares Comparable but throws on every call, so sorting a collection of these, or using
     * them in a sorted set, fails with UnsupportedOperationException.
     */
    @Override
    public int compareTo(Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return the uid
     */
    public Long getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * @return the statusId
     */
    public Short getStatusId() {
        return statusId;
    }

    /**
     * @param statusId the statusId to set
     */
    public void setStatusId(Short statusId) {
        this.statusId = statusId;
    }

    /**
     * @return the interface_id
     */
    public Long getInterface_id() {
        return interface_id;
    }

    /**
     * @param interface_id the interface_id to set
     */
    public void setInterface_id(Long interface_id) {
        this.interface_id = interface_id;
    }

    /**
     * @return the output_stream
     */
    public Short getOutput_stream() {
        return output_stream;
    }

    /**
     * @param output_stream the output_stream to set
     */
    public void setOutput_stream(Short output_stream) {
        this.output_stream = output_stream;
    }

    /**
     * @return the output_filename
     */
    public String getOutput_filename() {
        return output_filename;
    }

    /**
     * @param output_filename the output_filename to set
     */
    public void setOutput_filename(String output_filename) {
        this.output_filename = output_filename;
    }

    /**
     * @return the status_info
     */
    public String getStatus_info() {
        return status_info;
    }

    /**
     * @param status_info the status_info to set
     */
    public void setStatus_info(String status_info) {
        this.status_info = status_info;
    }

    /**
     * @return the m2MsgType
     */
    public Short getM2MsgType() {
        return m2MsgType;
    }

    /**
     * @param m2MsgType the m2MsgType to set
     */
    public void setM2MsgType(Short m2MsgType) {
        this.m2MsgType = m2MsgType;
    }

    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * @param reference the reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * @return the timestamp
     */
    public Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * @param time_stamp the timestamp to set
     */
    public void setTimestamp(Timestamp time_stamp) {
        this.timestamp = time_stamp;
    }

    /**
     * @return the m2Message
     */
    public String getM2Message() {
        return m2Message;
    }

    /**
     * @param m2Message the m2Message to set
     */
    public void setM2Message(String m2Message) {
        this.m2Message = m2Message;
    }

    /**
     * @return the msg_summary_desc
     */
    public String getMsg_summary_desc() {
        return msg_summary_desc;
    }

    /**
     * @param msg_summary_desc the msg_summary_desc to set
     */
    public void setMsg_summary_desc(String msg_summary_desc) {
        this.msg_summary_desc = msg_summary_desc;
    }

    

}
