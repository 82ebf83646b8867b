/*
 * Carries the settings of one escalation action as a plain JAXB bean, with every field bound
 * directly and serialized in the propOrder sequence. All scalars use wrapper or reference types,
 * so a null leaves that element out of the XML. The only list, notifyEmail, is built on demand by
 * its getter and filled through the returned reference.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.AssignToLookupValueType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EscalationAction", propOrder = {
    "assignedTo",
    "assignedToTemplate",
    "assignedToType",
    "minutesToEscalation",
    "notifyCaseOwner",
    "notifyEmail",
    "notifyTo",
    "notifyToTemplate"
})
public class EscalationAction {

    protected String assignedTo;
    protected String assignedToTemplate;
    // The enum is written in its xs:string form rather than as a separate schema type.
    @XmlSchemaType(name = "string")
    protected AssignToLookupValueType assignedToType;
    // Nullable, so an unset count stays distinct from zero and is omitted when marshalled.
    protected Integer minutesToEscalation;
    protected Boolean notifyCaseOwner;
    protected List<String> notifyEmail;
    protected String notifyTo;
    protected String notifyToTemplate;

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String value) {
        this.assignedTo = value;
    }

    public String getAssignedToTemplate() {
        return assignedToTemplate;
    }

    public void setAssignedToTemplate(String value) {
        this.assignedToTemplate = value;
    }

    public AssignToLookupValueType getAssignedToType() {
        return assignedToType;
    }

    public void setAssignedToType(AssignToLookupValueType value) {
        this.assignedToType = value;
    }

    public Integer getMinutesToEscalation() {
        return minutesToEscalation;
    }

    public void setMinutesToEscalation(Integer value) {
        this.minutesToEscalation = value;
    }

    public Boolean isNotifyCaseOwner() {
        return notifyCaseOwner;
    }

    public void setNotifyCaseOwner(Boolean value) {
        this.notifyCaseOwner = value;
    }

    // Returns the live backing list, creating it if absent; with no setter, replacing the list
    // means clearing it and adding again.
    public List<String> getNotifyEmail() {
        if (notifyEmail == null) {
            notifyEmail = new ArrayList<String>();
        }
        return this.notifyEmail;
    }

    public String getNotifyTo() {
        return notifyTo;
    }

    public void setNotifyTo(String value) {
        this.notifyTo = value;
    }

    public String getNotifyToTemplate() {
        return notifyToTemplate;
    }

    public void setNotifyToTemplate(String value) {
        this.notifyToTemplate = value;
    }

}
