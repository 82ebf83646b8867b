/*
 * Holds the outcome of a retrieve: done and success flags, an error message and status code, an
 * id, a status, per-file properties and messages, and the zip file bytes. propOrder fixes the XML
 * element order, so a new field must be added there as well. The two lists are created lazily and
 * have no setters, while every other field has a plain getter and setter.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveResult", propOrder = { "done", "errorMessage", "errorStatusCode", "fileProperties", "id", "messages", "status", "success", "zipFile" })
public class RetrieveResult
{

    // A primitive, so it reads false until set. Nothing here checks that done, success and status
    // agree.
    protected boolean done;
    protected String errorMessage;
    protected String errorStatusCode;
    protected List<FileProperties> fileProperties;
    protected String id;
    protected List<RetrieveMessage> messages;
    protected RetrieveStatus status;
    protected boolean success;
    // The getter and setter pass the same array reference, so changes a caller makes to the array
    // show through in this object.
    protected byte[] zipFile;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean value) {
        this.done = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public String getErrorStatusCode() {
        return errorStatusCode;
    }

    public void setErrorStatusCode(String value) {
        this.errorStatusCode = value;
    }

    public List<FileProperties> getFileProperties() {
        // Lazy creation means this getter never returns null; callers add entries to the returned
        // list.
        if (fileProperties == null) {
            fileProperties = new ArrayList<>();
        }
        return this.fileProperties;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public List<RetrieveMessage> getMessages() {
        // Same lazy creation as getFileProperties.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return this.messages;
    }

    public RetrieveStatus getStatus() {
        return status;
    }

    public void setStatus(RetrieveStatus value) {
        this.status = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }

    public byte[] getZipFile() {
        return zipFile;
    }

    public void setZipFile(byte[] value) {
        this.zipFile = value;
    }
}
