package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EscalationAction complex type.</p>
 */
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

    // Element order in the XML follows propOrder, not field order. Renaming a field means updating
    // its propOrder entry too.
    protected String assignedTo;
    protected String assignedToTemplate;
    // The enum is written as plain schema text, using the string its own mapping gives each
    // constant.
    @XmlSchemaType(name = "string")
    protected AssignToLookupValueType assignedToType;
    // Boxed, so an absent element stays null and is left out when marshalled, rather than being
    // written as 0.
    protected Integer minutesToEscalation;
    protected Boolean notifyCaseOwner;
    protected List<String> notifyEmail;
    protected String notifyTo;
    protected String notifyToTemplate;

    /**
     * Gets the value of the assignedTo property.
     */
    public String getAssignedTo() {
        return assignedTo;
    }

    /**
     * Sets the value of the assignedTo property.
     */
    public void setAssignedTo(String value) {
        this.assignedTo = value;
    }

    /**
     * Gets the value of the assignedToTemplate property.
     */
    public String getAssignedToTemplate() {
        return assignedToTemplate;
    }

    /**
     * Sets the value of the assignedToTemplate property.
     */
    public void setAssignedToTemplate(String value) {
        this.assignedToTemplate = value;
    }

    /**
     * Gets the value of the assignedToType property.
     */
    public AssignToLookupValueType getAssignedToType() {
        return assignedToType;
    }

    /**
     * Sets the value of the assignedToType property.
     */
    public void setAssignedToType(AssignToLookupValueType value) {
        this.assignedToType = value;
    }

    /**
     * Gets the value of the minutesToEscalation property.
     */
    public Integer getMinutesToEscalation() {
        return minutesToEscalation;
    }

    /**
     * Sets the value of the minutesToEscalation property.
     */
    public void setMinutesToEscalation(Integer value) {
        this.minutesToEscalation = value;
    }

    /**
     * Gets the value of the notifyCaseOwner property.
     */
    public Boolean isNotifyCaseOwner() {
        // Returns a Boolean that may be null. Assigning a null result to a boolean throws
        // NullPointerException.
        return notifyCaseOwner;
    }

    /**
     * Sets the value of the notifyCaseOwner property.
     */
    public void setNotifyCaseOwner(Boolean value) {
        this.notifyCaseOwner = value;
    }

    /**
     * Gets the value of the notifyEmail property.
     */
    public List<String> getNotifyEmail() {
        // Created on first call and returned live, with no setter. Addresses are added through
        // this list, and an empty list writes no notifyEmail elements.
        if (notifyEmail == null) {
            notifyEmail = new ArrayList<String>();
        }
        return this.notifyEmail;
    }

    /**
     * Gets the value of the notifyTo property.
     */
    public String getNotifyTo() {
        return notifyTo;
    }

    /**
     * Sets the value of the notifyTo property.
     */
    public void setNotifyTo(String value) {
        this.notifyTo = value;
    }

    /**
     * Gets the value of the notifyToTemplate property.
     */
    public String getNotifyToTemplate() {
        return notifyToTemplate;
    }

    /**
     * Sets the value of the notifyToTemplate property.
     */
    public void setNotifyToTemplate(String value) {
        this.notifyToTemplate = value;
    }

}
